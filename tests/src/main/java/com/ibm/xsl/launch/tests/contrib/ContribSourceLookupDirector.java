package com.ibm.xsl.launch.tests.contrib;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;

/** A contributed director; its id tells it apart from the wrapping XSLSourceLocator. */
public class ContribSourceLookupDirector extends AbstractSourceLookupDirector {

	public void initializeParticipants() {
	}

	public String getId() {
		return "contributed";
	}
}
