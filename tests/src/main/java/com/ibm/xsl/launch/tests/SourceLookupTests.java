package com.ibm.xsl.launch.tests;

import static com.ibm.xsl.launch.tests.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.DefaultSourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.StandardClasspathProvider;
import org.junit.Before;
import org.junit.Test;

import com.ibm.xsl.launch.XSLLaunchUtils;
import com.ibm.xsl.launch.internal.XSLSourceLocator;
import com.ibm.xsl.launch.internal.XSLSourcePathComputer;

/** Source lookup with no contributed locator, and the transformer classpath provider. */
public class SourceLookupTests {

	private IProject project;
	private ILaunchConfiguration configuration;

	@Before
	public void setUp() throws Exception {
		project = project("lookup");
		configuration = XSLLaunchUtils.createConfiguration(project, location(write(project, "style.xsl", STYLESHEET)),
			location(write(project, "in.xml", "<doc name='world'/>")));
	}

	@Test
	public void debugLaunchLooksUpSourcesInTheProject() throws Exception {
		ILaunch launch = launchAndWait(configuration, "debug");
		XSLSourceLocator locator = (XSLSourceLocator) launch.getSourceLocator();
		assertNull(locator.getWrappedSourceLookupDirector());
		assertEquals("com.ibm.xsl.launch.XSLSourcePathComputer", locator.getSourcePathComputer().getId());
		ISourceContainer[] containers = locator.getSourceContainers();
		assertEquals(1, containers.length);
		assertEquals(DefaultSourceContainer.class, containers[0].getClass());
		ISourceContainer[] computed = containers[0].getSourceContainers();
		assertEquals(project, ((ProjectSourceContainer) computed[0]).getProject());
	}

	@Test
	public void pathComputerGivesTheProjectOrNothing() throws Exception {
		ISourceContainer[] containers = new XSLSourcePathComputer().computeSourceContainers(configuration, null);
		assertEquals(1, containers.length);
		assertEquals(project, ((ProjectSourceContainer) containers[0]).getProject());
		ILaunchConfigurationWorkingCopy noProject = configuration.getWorkingCopy();
		noProject.setAttribute("com.ibm.debug.attr_project_name", "missing");
		assertEquals(0, new XSLSourcePathComputer().computeSourceContainers(noProject, null).length);
	}

	@Test
	public void classpathProviderAppendsTheTransformerJars() throws Exception {
		ILaunchConfigurationWorkingCopy copy = configuration.getWorkingCopy();
		copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH_PROVIDER, "com.ibm.xsl.launch.TransformerClasspathProvider");
		IRuntimeClasspathEntry[] entries = JavaRuntime.computeUnresolvedRuntimeClasspath(copy);
		IRuntimeClasspathEntry[] standard = new StandardClasspathProvider().computeUnresolvedClasspath(copy);
		assertEquals(standard.length + 2, entries.length);
		for (int i = 0; i < standard.length; i++) {
			assertEquals(standard[i], entries[i]);
		}
		String[] jars = {"dependencies/transform.jar", "dependencies/xalan.jar"};
		for (int i = 0; i < jars.length; i++) {
			IRuntimeClasspathEntry entry = entries[standard.length + i];
			assertTrue(entry.getPath().toString(), entry.getPath().toString().endsWith(jars[i]));
			assertEquals(IRuntimeClasspathEntry.BOOTSTRAP_CLASSES, entry.getClasspathProperty());
		}
	}
}
