/*
 * Checks that the plug-ins the tests need are loaded and ACTIVE. When the UI plug-in is not
 * installed, only the core launch plug-in is checked; otherwise the UI and stubs plug-ins are
 * checked too.
 */
package com.ibm.xsl.launch.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** The host starts with the plug-ins of this run resolved and active. */
public class HostTests {

	@Test
	public void pluginsAreActive() {
		String[] ids = Platform.getBundle("com.ibm.xsl.launch.ui") == null
			? new String[] {"com.ibm.xsl.launch"}
			: new String[] {"com.ibm.xsl.launch", "com.ibm.xsl.launch.ui", "stubs"};
		for (int i = 0; i < ids.length; i++) {
			// Each id is used as the assertion message, so a failure names the plug-in.
			assertNotNull(ids[i], Platform.getPlugin(ids[i]));
			assertEquals(ids[i], Bundle.ACTIVE, Platform.getBundle(ids[i]).getState());
		}
	}
}
