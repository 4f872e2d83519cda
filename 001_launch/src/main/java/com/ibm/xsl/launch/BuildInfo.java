package com.ibm.xsl.launch;

/**
 * Build Information.
 */
public class BuildInfo {

  /**
   * Current build level.
   */
  public final static String fgBuildLevel = "c:workingdir";

  public static final String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright " +
                                            "Sample Vendor Ltd., 2001,2003\n" +
	                                          "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
	                                          "Contract with Sample Vendor Ltd.";
	
  
  /**
   * Returns the current build level.
   * 
   * @return Current build level
   */
  public static String level() {
    // Both accessors return the same constant, fgBuildLevel, so changing that field changes what
    // level() and getWSABuildLevel() report.
    return getWSABuildLevel();
  }
  

  /**
   * Return the WSA build level.
   * 
   * @return The WSA Build Level
   */
  public static String getWSABuildLevel() {
      return fgBuildLevel;
  }
}
