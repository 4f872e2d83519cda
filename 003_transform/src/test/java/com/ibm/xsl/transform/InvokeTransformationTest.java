/*
 * Tests InvokeTransformation.main end to end on files in a JUnit temporary folder. The text-output
 * stylesheet prints the greeting parameter and the name attribute of doc, so each expected string
 * shows which input and which parameter value were used. The cases cover a single run with an
 * overriding parameter, the error when no input is given, -IN taking precedence over -BATCH_XML,
 * and a batch run that writes one file per input.
 */
package com.ibm.xsl.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InvokeTransformationTest {

	/**
	 * The text output method adds no XML declaration or markup, so the output file holds exactly
	 * "greeting, name"; the greeting defaults to Hello.
	 */
	private static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
		+ "<xsl:output method='text'/><xsl:param name='greeting' select=\"'Hello'\"/>"
		+ "<xsl:template match='/'><xsl:value-of select='$greeting'/>, <xsl:value-of select='doc/@name'/></xsl:template>"
		+ "</xsl:stylesheet>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates any missing folders in the name, such as x in x/b.xml, and returns the path as a
	 * string ready to pass to main.
	 */
	private String write(String name, String content) throws Exception {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void transformsInputIntoOutputFile() throws Exception {
		String out = new File(folder.getRoot(), "out.txt").getPath();
		InvokeTransformation.main(new String[] {"-XSL", write("style.xsl", XSL), "-IN", write("in.xml", "<doc name='world'/>"),
			"-OUT", out, "-PARAM", "greeting", "Bonjour"});
		assertEquals("Bonjour, world", read(out));
	}

	@Test
	public void noInputGivesItsMessage() throws Exception {
		try {
			InvokeTransformation.main(new String[] {"-XSL", write("style.xsl", XSL)});
			fail();
		} catch (IllegalArgumentException e) {
			// Compares against the bundle's text for the same key rather than a literal, so the
			// test follows the resource file.
			assertEquals(Resources.getString("InvokeTransformation.noXMLInputSpecified"), e.getMessage());
			assertFalse(e.getMessage().startsWith("!"));
		}
	}

	@Test
	public void inWinsOverBatch() throws Exception {
		String out = new File(folder.getRoot(), "out.txt").getPath();
		File dir = folder.newFolder("batch");
		// With both -IN and -BATCH_XML given, only the single input is transformed, and the batch
		// output folder must stay empty.
		InvokeTransformation.main(new String[] {"-XSL", write("style.xsl", XSL), "-IN", write("in.xml", "<doc name='single'/>"),
			"-OUT", out, "-OUTPUT_DIR", dir.getPath(), "-BATCH_XML", write("x/b.xml", "<doc name='batch'/>")});
		assertEquals("Hello, single", read(out));
		assertEquals(0, dir.list().length);
	}

	@Test
	public void batchWritesOneFilePerInputWithTheGivenExtension() throws Exception {
		File dir = folder.newFolder("batch");
		// The trailing ", " leaves an empty last entry in the list, which must not make the run
		// fail.
		String inputs = write("x/a.xml", "<doc name='a'/>") + ", " + write("x/b.xml", "<doc name='b'/>") + ", ";
		InvokeTransformation.main(new String[] {"-XSL", write("style.xsl", XSL), "-OUTPUT_DIR", dir.getPath(),
			"-BATCH_XML", inputs, "-OUTPUT_EXT", "txt"});
		// Each output is named after its input's base name with the -OUTPUT_EXT extension, so
		// x/a.xml becomes a.txt in the batch folder. No parameter is passed, so the default Hello
		// appears.
		assertEquals("Hello, a", read(new File(dir, "a.txt").getPath()));
		assertEquals("Hello, b", read(new File(dir, "b.txt").getPath()));
	}
}
