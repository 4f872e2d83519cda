package com.ibm.xsl.launch.ui.plugin;

/**
 * Build level and copyright information.
 */
public class BuildInfo {
    public static final String fgBuildLevel = "c:workingdir";
    public static final String copyright = "Licensed Materials -- Property of Acme\n" + //$NON-NLS-1$
                     "(c) Copyright Acme Software Ltd, " +
                     "2001,2003\nUS Government Users Restricted Rights - Use, duplication "+
                     "or disclosure restricted by GSA ADP Schedule Contract with Acme.";  //$NON-NLS-1$
    /**
     * Delegates to level(), so changing fgBuildLevel changes both results.
     */
    public static String getWSABuildLevel() {
        return level();
    }
    public static String level() {
        return fgBuildLevel;
    }
}
