/*
 * Checks source lookup when no plug-in contributes a locator, and the classpath provider used by
 * plain Java launches. Each test starts from a fresh "lookup" project that holds the shared
 * stylesheet and an input, with a configuration made by XSLLaunchUtils.createConfiguration. The
 * tests that launch wait for the transform VM to end before they check anything.
 */
package com.ibm.xsl.launch.tests;

import static com.ibm.xsl.launch.tests.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.DefaultSourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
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
		// No contribution is installed, so the locator wraps no director and uses its own path
		// computer.
		assertNull(locator.getWrappedSourceLookupDirector());
		assertEquals("com.ibm.xsl.launch.XSLSourcePathComputer", locator.getSourcePathComputer().getId());
		ISourceContainer[] containers = locator.getSourceContainers();
		// There is exactly one default container, and it holds what the path computer gave: the
		// project.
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
		// Naming a project that does not exist makes the computer return an empty array rather
		// than null or an error.
		noProject.setAttribute("com.ibm.debug.attr_project_name", "missing");
		assertEquals(0, new XSLSourcePathComputer().computeSourceContainers(noProject, null).length);
	}

	@Test
	public void classpathProviderRunsTheTransformerInAJavaLaunch() throws Exception {
		// This is a plain Java application configuration, not an XSL one; the classpath provider
		// supplies the transformer's classpath so that InvokeTransformation can be its main type.
		ILaunchConfigurationWorkingCopy java = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
			IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION).newInstance(null, "provider");
		java.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH_PROVIDER, "com.ibm.xsl.launch.TransformerClasspathProvider");
		java.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "com.ibm.xsl.transform.InvokeTransformation");
		String folder = project.getLocation().toOSString();
		java.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS,
			"-XSL " + folder + "/style.xsl -IN " + folder + "/in.xml -OUT " + folder + "/c.html");
		ILaunch launch = launchAndWait(java, "run");
		// The console output is the failure message, so a failed run shows the transformer's
		// errors; trim drops any surrounding whitespace in the HTML output.
		assertEquals(console(launch), "<p>Hello, world</p>", read(folder + "/c.html").trim());
	}
}
