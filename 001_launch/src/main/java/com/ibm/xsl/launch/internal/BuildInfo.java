package com.ibm.xsl.launch.internal;

public class BuildInfo {
	
	public static final String copyright = 
	"Licensed Materials -- Property of Acme\n" +
	"(c) Copyright Acme Software Company, 2001,2003\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Acme.";
}
