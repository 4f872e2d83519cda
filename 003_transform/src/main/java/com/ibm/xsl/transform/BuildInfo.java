package com.ibm.xsl.transform;

/**
 * Provides build-time information.
 */
public class BuildInfo {

    /**
     * Build-time copyright string.
     */
    public static final String copyright = "Licensed Materials -- Property of Example Co\n" +
      "(c) Copyright Example Co, 2001,2003\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";
}
