/*
 * Tests launch XSL transforms end to end in run mode. Each test builds a configuration, either
 * from XSLLaunchUtils.createConfiguration for one stylesheet and one input or from
 * newConfiguration with attributes set by hand, then launches it. The tests read the output right
 * after launchAndWait returns, so they rely on the transform having finished writing by then.
 * Messages the launch prints to its console are polled with waitFor until they appear.
 */
package com.ibm.xsl.launch.tests;

import static com.ibm.xsl.launch.tests.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Before;
import org.junit.Test;

import com.ibm.xsl.launch.IXSLLaunchConfigurationConstants;
import com.ibm.xsl.launch.XSLLaunchUtils;
import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;

/** XSL launch configurations run InvokeTransformation in a new VM from the default JRE. */
public class TransformLaunchTests implements IXSLLaunchConfigurationConstants {

	/**
	 * Fields are reassigned before every test by setUp.
	 */
	private IProject project;
	private IFile stylesheet;
	private IFile input;

	@Before
	public void setUp() throws Exception {
		project = project("transform");
		stylesheet = write(project, "style.xsl", STYLESHEET);
		input = write(project, "data/in.xml", "<doc name='world'/>");
	}

	@Test
	public void singleRunWritesTheOutputFile() throws Exception {
		ILaunchConfiguration configuration = XSLLaunchUtils.createConfiguration(project, location(stylesheet), location(input));
		String output = configuration.getAttribute(ATTR_OUTPUT_FILE, "");
		// Worked example: the input data/in.xml gives the default output data/_in_transform.html,
		// in the same folder as the input.
		assertEquals(project.getFile("data/_in_transform.html").getLocation().toOSString(), output);
		final ILaunch launch = launchAndWait(configuration, "run");
		assertTrue(read(output).contains("<p>Hello, world</p>"));
		// Console text is polled until the condition holds rather than read once.
		waitFor(new Condition() {
			public boolean holds() {
				return console(launch).contains("Processing:");
			}
		});
	}

	@Test
	public void singleRunWithoutOutputFileWritesBesideTheInput() throws Exception {
		ILaunchConfigurationWorkingCopy configuration = XSLLaunchUtils.createConfiguration(project, location(stylesheet), location(input)).getWorkingCopy();
		// With the output attribute empty, the expected file is the input's path with ".html"
		// appended, for example data/in.xml.html.
		configuration.setAttribute(ATTR_OUTPUT_FILE, "");
		launchAndWait(configuration, "run");
		assertTrue(read(location(input) + ".html").contains("<p>Hello, world</p>"));
	}

	@Test
	public void parameterReachesTheStylesheet() throws Exception {
		ILaunchConfigurationWorkingCopy configuration = XSLLaunchUtils.createConfiguration(project, location(stylesheet), location(input)).getWorkingCopy();
		// Names and values are parallel lists: index 0 pairs "greeting" with "Bonjour", which
		// replaces the default "Hello" in the output.
		configuration.setAttribute(ATTR_PARAMETER_NAMES, Arrays.asList(new String[] {"greeting"}));
		configuration.setAttribute(ATTR_PARAMETER_VALUES, Arrays.asList(new String[] {"Bonjour"}));
		launchAndWait(configuration, "run");
		assertTrue(read(configuration.getAttribute(ATTR_OUTPUT_FILE, "")).contains("<p>Bonjour, world</p>"));
	}

	@Test
	public void batchWritesOneFilePerInputInTheOutputFolder() throws Exception {
		IFile second = write(project, "data/second.xml", "<doc name='second'/>");
		project.getFolder("out").create(true, true, null);
		ILaunchConfigurationWorkingCopy configuration = newConfiguration("batch");
		configuration.setAttribute(ATTR_SOURCE_XSL, location(stylesheet));
		configuration.setAttribute(ATTR_TRANFORM, BATCH_TRANSFORM);
		configuration.setAttribute(ATTR_INPUT_XMLS, Arrays.asList(new String[] {location(input), location(second)}));
		configuration.setAttribute(ATTR_OUTPUT_FOLDER, project.getFolder("out").getLocation().toOSString());
		configuration.setAttribute(ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, true);
		configuration.setAttribute(ATTR_OUTPUT_METHOD, OUTPUT_XML);
		launchAndWait(configuration, "run");
		// Batch output keeps each input's file name inside the output folder: data/in.xml becomes
		// out/in.xml and data/second.xml becomes out/second.xml. The forced xml method is why the
		// second file is expected to start with an XML declaration.
		assertTrue(read(project.getFile("out/in.xml").getLocation().toOSString()).contains("<p>Hello, world</p>"));
		assertTrue(read(project.getFile("out/second.xml").getLocation().toOSString()).contains("<?xml"));
	}

	@Test
	public void outputOptionsAndUriBaseTakeEffect() throws Exception {
		write(project, "lib/lookup.xml", "<v>looked up</v>");
		IFile lookup = write(project, "lookup.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:template match='/'><r><a><xsl:value-of select=\"document('lookup.xml')/v\"/></a></r></xsl:template></xsl:stylesheet>");
		ILaunchConfigurationWorkingCopy configuration = XSLLaunchUtils.createConfiguration(project, location(lookup), location(input)).getWorkingCopy();
		configuration.setAttribute(ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, true);
		configuration.setAttribute(ATTR_OUTPUT_METHOD, OUTPUT_XML);
		configuration.setAttribute(ATTR_OUTPUT_VERSION, "1.0");
		configuration.setAttribute(ATTR_INDENT_OVERRIDE_DEFAULT, true);
		configuration.setAttribute(ATTR_INDENT, INDENT_ON);
		configuration.setAttribute(ATTR_ENCODING_OVERRIDE_DEFAULT, true);
		configuration.setAttribute(ATTR_ENCODING, "ISO-8859-1");
		// lookup.xml exists only under lib, and the stylesheet sits at the project root, so
		// document('lookup.xml') finds it only through this base. The trailing "/" makes the
		// relative URI resolve inside lib rather than replace the "lib" segment.
		configuration.setAttribute(ATTR_URI_BASE, project.getFolder("lib").getLocationURI() + "/");
		launchAndWait(configuration, "run");
		String output = read(configuration.getAttribute(ATTR_OUTPUT_FILE, ""));
		// The declaration must carry both the forced version and the forced encoding.
		assertTrue(output, output.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\""));
		// (?s) lets ".*" span lines. With indentation on, a line break is required between <r> and
		// <a>.
		assertTrue(output, output.matches("(?s).*<r>\\s*\\n\\s*<a>looked up</a>.*"));
	}

	@Test
	public void recursionLimitReachesTheTransform() throws Exception {
		// The template "down" calls itself from 20 down to 0, so its nesting goes well past the
		// limit of 5 set below.
		IFile recursive = write(project, "recursive.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:output method='text'/><xsl:template match='/'><xsl:call-template name='down'><xsl:with-param name='n' select='20'/></xsl:call-template></xsl:template>"
			+ "<xsl:template name='down'><xsl:param name='n'/><xsl:value-of select='$n'/><xsl:if test='$n &gt; 0'>"
			+ "<xsl:call-template name='down'><xsl:with-param name='n' select='$n - 1'/></xsl:call-template></xsl:if></xsl:template></xsl:stylesheet>");
		ILaunchConfigurationWorkingCopy configuration = XSLLaunchUtils.createConfiguration(project, location(recursive), location(input)).getWorkingCopy();
		configuration.setAttribute(ATTR_RECURSION_LIMIT, "5");
		final ILaunch launch = launchAndWait(configuration, "run");
		waitFor(new Condition() {
			public boolean holds() {
				return console(launch).contains("nesting = 5");
			}
		});
	}

	@Test
	public void missingFilesAbortWithThePluginsMessage() throws Exception {
		// Each step supplies one more attribute, so the next check is reached: first no
		// stylesheet, then no XML input, then a batch transform with no output folder.
		ILaunchConfigurationWorkingCopy configuration = newConfiguration("errors");
		assertLaunchFails(configuration, "XSLLaunchConfigurationDelegate.noXSLSourceSpecified");
		configuration.setAttribute(ATTR_SOURCE_XSL, location(stylesheet));
		assertLaunchFails(configuration, "XSLLaunchConfigurationDelegate.noXMLInputSpecified");
		configuration.setAttribute(ATTR_TRANFORM, BATCH_TRANSFORM);
		assertLaunchFails(configuration, "XSLLaunchConfigurationDelegate.noOutputFolderForBatchTransformSpecified");
	}

	/**
	 * Passes only if launching throws a CoreException whose message equals the plug-in's text for
	 * the key.
	 */
	private void assertLaunchFails(ILaunchConfiguration configuration, String key) {
		try {
			configuration.launch("run", null);
			// Reaching this line means the launch did not fail. The key names the missing failure
			// in the report.
			fail(key);
		} catch (CoreException e) {
			assertEquals(XSLLaunchPlugin.getString(key), e.getMessage());
			assertTrue(!e.getMessage().startsWith("!"));
		}
	}
}
