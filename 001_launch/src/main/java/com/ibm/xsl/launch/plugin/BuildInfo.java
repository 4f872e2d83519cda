package com.ibm.xsl.launch.plugin;

/**
 * Build information for the plug-in.
 */
public class BuildInfo {
	
	public static final String fgBuildLevel= "c:workingdir"; //$NON-NLS-1$
	public static final String copyright = "Licensed Materials -- Property of Acme Software\n(c)" //$NON-NLS-1$
			+ " Copyright Acme Software, 2001,2003\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$
	
	public static String level() {
		return fgBuildLevel;
	}
	
	public static String getWSABuildLevel() {
		return fgBuildLevel;
	}
}
