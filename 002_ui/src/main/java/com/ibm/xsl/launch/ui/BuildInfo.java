/*
 * Holds build constants as static fields. Both static accessors return the same build-level
 * string, so a caller gets an identical value whichever one it asks for.
 */
package com.ibm.xsl.launch.ui;

/**
 * This class contains build information that changes for each build.
 */
public class BuildInfo {
    
    public static final String copyright = "Licensed Materials -- Property of IBM\n" +
                                           "(c) Copyright International Business Machines Corporation, 2001,2003\n" + 
                                           "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public final static String fgBuildLevel = "c:workingdir";
    
    /**
     * Returns fgBuildLevel unchanged, exactly as getWSABuildLevel below does.
     */
    public static String level() {
        return fgBuildLevel;
    }
    
    public static String getWSABuildLevel() {
        return fgBuildLevel;
    }
}
