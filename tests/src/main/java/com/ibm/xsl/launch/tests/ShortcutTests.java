/*
 * Drives XSLLaunchShortcut on real workspace files: a selection of an input and a stylesheet, an
 * editor whose XML names its stylesheet, and selections that lead to dialogs. The tests run on the
 * UI thread against the active workbench page. Because runs finish asynchronously, the tests wait
 * for an editor on the output file. Where a modal dialog opens, a DialogCloser created before the
 * launch call dismisses it and records what it showed.
 */
package com.ibm.xsl.launch.tests;

import static com.ibm.xsl.launch.tests.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.Before;
import org.junit.Test;

import com.ibm.xsl.launch.IXSLLaunchConfigurationConstants;
import com.ibm.xsl.launch.ui.XSLLaunchShortcut;
import com.ibm.xsl.launch.ui.plugin.XSLLaunchUIPlugin;

/** Run As > XSL Transformation, on a selection and from an editor. */
public class ShortcutTests implements IXSLLaunchConfigurationConstants {

	private IProject project;
	private IFile stylesheet;
	private IFile input;
	private IWorkbenchPage page;
	private Shell shell;

	@Before
	public void setUp() throws Exception {
		project = project("shortcut");
		// XML output, which the text editor opens.
		stylesheet = write(project, "style.xsl", STYLESHEET.replaceFirst("'html'", "'xml'"));
		input = write(project, "data/in.xml", "<doc name='world'/>");
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		shell = page.getWorkbenchWindow().getShell();
	}

	/**
	 * Polls through waitFor, which runs UI events meanwhile, until some open editor's input equals
	 * a FileEditorInput on the file; it gives up after a minute.
	 */
	private void waitForEditorOn(final IFile file) throws Exception {
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				IEditorReference[] editors = page.getEditorReferences();
				for (int i = 0; i < editors.length; i++) {
					if (new FileEditorInput(file).equals(editors[i].getEditorInput())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void selectionCreatesRunsAndThenFindsItsConfiguration() throws Exception {
		XSLLaunchShortcut shortcut = new XSLLaunchShortcut();
		// The shortcut sorts the two files by role: the configuration takes its name from the
		// stylesheet and its input from in.xml.
		StructuredSelection selection = new StructuredSelection(new Object[] {input, stylesheet});
		shortcut.launch(selection, "run");
		ILaunchConfiguration configuration = shortcut.getConfiguration();
		assertEquals("style", configuration.getName());
		assertEquals(location(input), configuration.getAttribute(ATTR_INPUT_XML, ""));
		// The default output sits next to the input and is named from the input's base name, so
		// data/in.xml with XML output gives data/_in_transform.xml.
		IFile output = project.getFile("data/_in_transform.xml");
		// The status handler refreshes the output and opens it once the run has ended.
		waitForEditorOn(output);
		assertTrue(read(output.getLocation().toOSString()).contains("<p>Hello, world</p>"));

		// A second launch of the same selection reuses the saved configuration instead of making a
		// new one.
		shortcut.launch(selection, "run");
		assertEquals(configuration, shortcut.getConfiguration());

		// Now two configurations match, so the shortcut asks the user to choose. The closer must
		// exist before the blocking launch call so that it can close that dialog.
		configuration.copy("style copy").doSave();
		DialogCloser chooser = new DialogCloser(shell);
		shortcut.launch(selection, "run");
		assertEquals(XSLLaunchUIPlugin.getString("XSLLaunchUIUtils.chooseConfigTitle"), chooser.title);
	}

	@Test
	public void xmlEditorWhoseFileNamesItsStylesheetLaunches() throws Exception {
		// The href of the xml-stylesheet processing instruction points to style.xsl beside the
		// file, and the shortcut uses it as the stylesheet.
		IFile named = write(project, "named.xml", "<?xml-stylesheet type='text/xsl' href='style.xsl'?><doc name='named'/>");
		IEditorPart editor = IDE.openEditor(page, named, "org.eclipse.ui.DefaultTextEditor");
		XSLLaunchShortcut shortcut = new XSLLaunchShortcut();
		shortcut.launch(editor, "run");
		assertTrue(shortcut.getConfiguration().getAttribute(ATTR_SOURCE_XSL, "").endsWith("style.xsl"));
		// The input is at the project root, so the output lands there too.
		IFile output = project.getFile("_named_transform.xml");
		waitForEditorOn(output);
		assertTrue(read(output.getLocation().toOSString()).contains("<p>Hello, named</p>"));
	}

	@Test
	public void missingInputOpensTheDialogAndABadSelectionTheErrorDialog() throws Exception {
		DialogCloser dialog = new DialogCloser(shell);
		XSLLaunchShortcut shortcut = new XSLLaunchShortcut();
		// A stylesheet alone has no input, so a dialog opens; the configuration still records the
		// stylesheet.
		shortcut.launch(new StructuredSelection(stylesheet), "run");
		assertNotNull(dialog.title);
		assertEquals(location(stylesheet), shortcut.getConfiguration().getAttribute(ATTR_SOURCE_XSL, ""));

		DialogCloser error = new DialogCloser(shell);
		// An empty selection that is not structured is refused with the error dialog, whose text
		// includes the usage message.
		shortcut.launch(new ISelection() {
			public boolean isEmpty() {
				return true;
			}
		}, "run");
		assertEquals(XSLLaunchUIPlugin.getString("XSLLaunchShortcut.xslErrorDialog.title"), error.title);
		assertTrue(error.text, error.text.contains(XSLLaunchUIPlugin.getString("XSLLaunchShortcut.usage")));
	}
}
