/*
 * Checks that, with the test contribution plug-in installed, both a debug launch's source locator
 * and the XSL source path computer delegate to classes loaded from that plug-in. It also checks
 * that a registry entry without a path computer still yields a director. The first test launches a
 * real configuration and waits for it to end; the second fills an XSLDebugSourceLocatorsRegistry
 * directly.
 */
package com.ibm.xsl.launch.tests;

import static com.ibm.xsl.launch.tests.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.DirectorySourceContainer;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.ibm.xsl.launch.XSLLaunchUtils;
import com.ibm.xsl.launch.internal.XSLDebugSourceLocatorsRegistry;
import com.ibm.xsl.launch.internal.XSLSourceLocator;
import com.ibm.xsl.launch.internal.XSLSourcePathComputer;
import com.ibm.xsl.launch.tests.contrib.ContribSourceLookupDirector;
import com.ibm.xsl.launch.tests.contrib.ContribSourcePathComputer;

/** A plug-in's XSLDebugSourceLocator contribution takes over source lookup. */
public class ContributedSourceLocatorTests {

	@Test
	public void debugLaunchHandsSourceLookupToTheContribution() throws Exception {
		IProject project = project("contrib");
		ILaunchConfiguration configuration = XSLLaunchUtils.createConfiguration(project, location(write(project, "style.xsl", STYLESHEET)),
			location(write(project, "in.xml", "<doc name='world'/>")));
		// The bundle must be installed so that its class loader can be asked for the contributed
		// classes; if it is missing, getBundle gives null and the loadClass calls below fail.
		Bundle contributor = Platform.getBundle("com.ibm.xsl.launch.tests.contrib");

		XSLSourceLocator locator = (XSLSourceLocator) launchAndWait(configuration, "debug").getSourceLocator();
		// Created by the contributing plug-in's class loader, not by this plug-in's copy of the class.
		assertEquals(contributor.loadClass(ContribSourceLookupDirector.class.getName()), locator.getWrappedSourceLookupDirector().getClass());
		// The id the locator reports is the contribution's.
		assertEquals("contributed", locator.getId());
		// The setting made on the wrapper must reach the wrapped director.
		locator.setFindDuplicates(true);
		assertTrue(locator.getWrappedSourceLookupDirector().isFindDuplicates());

		// A computer created outside any launch still wraps the contributed delegate.
		XSLSourcePathComputer computer = new XSLSourcePathComputer();
		assertEquals(contributor.loadClass(ContribSourcePathComputer.class.getName()), computer.getWrappedPathComputerDelegate().getClass());
		ISourceContainer[] containers = computer.computeSourceContainers(configuration, null);
		// The contributed computer's first container is the JVM's temporary directory, which shows
		// that its result, not the project, is returned.
		assertEquals(System.getProperty("java.io.tmpdir"), ((DirectorySourceContainer) containers[0]).getDirectory().getPath());
	}

	@Test
	public void entryWithoutPathComputerKeepsItsDirector() throws Exception {
		XSLDebugSourceLocatorsRegistry registry = new XSLDebugSourceLocatorsRegistry();
		// The value holds the director class name followed by the path computer class name; null
		// in the second slot leaves the entry without a computer.
		registry.put("noComputer", new String[] {ContribSourceLookupDirector.class.getName(), null}, getClass().getClassLoader());
		assertNull(registry.getSourcePathComputer());
		assertNotNull(registry.getSourceLookupDirecor());
	}
}
