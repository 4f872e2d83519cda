/*
 * Context help ids; the two tab ids carry the shared PREFIX, while HELP is used as it stands.
 */
package com.ibm.xsl.launch.ui;

/**
 * Context-sensitive help ids
 */
public interface XSLLaunchUIContextIds {	
	public static final String PREFIX= "com.ibm.xsl.launch.ui."; //$NON-NLS-1$
	
	public static final String HELP = "Help";
	public static final String MAIN_TAB = PREFIX + "MainTabHelp";
	public static final String PROPERTIES_TAB = PREFIX + "PropertiesTabHelp";
}
