/*
 * Checks the XSL launch tab group, the Main, Properties and Advanced tabs, and the name/value
 * dialog. setUp builds an unsaved working copy with every checked attribute set. open creates a
 * tab's controls on a throwaway shell and fills them from that copy. assertRoundTrip applies the
 * tab to a blank configuration and compares the attributes one by one, so a field that a tab fails
 * to read or write shows up as a mismatch. The validation checks break one attribute at a time and
 * expect the bundle message for the matching key.
 */
package com.ibm.xsl.launch.tests;

import static com.ibm.xsl.launch.tests.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationPresentationManager;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationTabGroup;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.xsl.launch.IXSLLaunchConfigurationConstants;
import com.ibm.xsl.launch.ui.NameValuePairDialog;
import com.ibm.xsl.launch.ui.XSLAdvancedTab;
import com.ibm.xsl.launch.ui.XSLMainTab;
import com.ibm.xsl.launch.ui.XSLPropertiesTab;
import com.ibm.xsl.launch.ui.plugin.XSLLaunchUIPlugin;

/** The XSL tab group and its tabs: fill from a configuration, validate, apply back. */
public class TabTests implements IXSLLaunchConfigurationConstants {

	/**
	 * The attributes the Main tab owns; assertRoundTrip checks each of them.
	 */
	private static final String[] MAIN_ATTRIBUTES = {ATTR_PROJECT_NAME, ATTR_SOURCE_XSL, ATTR_TRANFORM, ATTR_INPUT_XML, ATTR_INPUT_XMLS,
		ATTR_OUTPUT_FILE, ATTR_OUTPUT_FOLDER};
	/**
	 * The attributes of the Properties and Advanced tabs; both tabs are checked against the whole
	 * list.
	 */
	private static final String[] PROPERTIES_ATTRIBUTES = {ATTR_PARAMETER_NAMES, ATTR_PARAMETER_VALUES, ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT,
		ATTR_OUTPUT_METHOD, ATTR_OUTPUT_VERSION, ATTR_ENCODING_OVERRIDE_DEFAULT, ATTR_ENCODING, ATTR_INDENT_OVERRIDE_DEFAULT, ATTR_INDENT,
		ATTR_RECURSION_LIMIT, ATTR_URI_BASE};

	private Shell shell;
	private IProject project;
	private ILaunchConfigurationWorkingCopy configuration;

	@Before
	public void setUp() throws Exception {
		// A plain shell that is never opened; it only parents the tab controls, and tearDown
		// disposes it.
		shell = new Shell();
		project = project("tabs");
		configuration = newConfiguration("tabs");
		configuration.setAttribute(ATTR_PROJECT_NAME, "tabs");
		configuration.setAttribute(ATTR_SOURCE_XSL, location(write(project, "style.xsl", STYLESHEET)));
		configuration.setAttribute(ATTR_TRANFORM, SINGLE_TRANFORM);
		configuration.setAttribute(ATTR_INPUT_XML, location(write(project, "in.xml", "<doc/>")));
		configuration.setAttribute(ATTR_INPUT_XMLS, Arrays.asList(new String[] {location(write(project, "b.xml", "<doc/>"))}));
		configuration.setAttribute(ATTR_OUTPUT_FILE, project.getLocation() + "/out.html");
		configuration.setAttribute(ATTR_OUTPUT_FOLDER, project.getLocation().toOSString());
		configuration.setAttribute(ATTR_PARAMETER_NAMES, Arrays.asList(new String[] {"a", "b"}));
		configuration.setAttribute(ATTR_PARAMETER_VALUES, Arrays.asList(new String[] {"1", "2"}));
		configuration.setAttribute(ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, true);
		configuration.setAttribute(ATTR_OUTPUT_METHOD, OUTPUT_HTML);
		configuration.setAttribute(ATTR_OUTPUT_VERSION, "4.0");
		// With every override flag on, the tabs must carry the explicit method, encoding and
		// indent values through the round trip.
		configuration.setAttribute(ATTR_ENCODING_OVERRIDE_DEFAULT, true);
		configuration.setAttribute(ATTR_ENCODING, "ISO-8859-1");
		configuration.setAttribute(ATTR_INDENT_OVERRIDE_DEFAULT, true);
		configuration.setAttribute(ATTR_INDENT, INDENT_OFF);
		configuration.setAttribute(ATTR_RECURSION_LIMIT, "50");
		configuration.setAttribute(ATTR_URI_BASE, "file:/base/");
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private ILaunchConfigurationTab open(ILaunchConfigurationTab tab) {
		// createControl must come before initializeFrom, which fills the widgets it created.
		tab.createControl(shell);
		tab.initializeFrom(configuration);
		return tab;
	}

	/** Applies the tab to a new configuration and compares the given attributes with the original's. */
	private void assertRoundTrip(ILaunchConfigurationTab tab, String[] attributes) throws Exception {
		ILaunchConfigurationWorkingCopy applied = newConfiguration("applied");
		tab.performApply(applied);
		for (int i = 0; i < attributes.length; i++) {
			// Compares the raw values in the attribute maps, so an attribute present on one side
			// and missing on the other fails even where getAttribute would supply a default.
			assertEquals(attributes[i], configuration.getAttributes().get(attributes[i]), applied.getAttributes().get(attributes[i]));
		}
	}

	private void assertInvalid(ILaunchConfigurationTab tab, String key) {
		// The tab is refilled first so that the changed attribute reaches its widgets before
		// isValid runs.
		tab.initializeFrom(configuration);
		assertFalse(key, tab.isValid(configuration));
		// The error message must be exactly the bundle text for the key.
		assertEquals(XSLLaunchUIPlugin.getString(key), tab.getErrorMessage());
	}

	@Test
	public void tabGroupHasTheFiveTabs() throws Exception {
		// Uses the debug UI's presentation manager to get the tab group the launch dialog would
		// build for run mode.
		ILaunchConfigurationTabGroup group = LaunchConfigurationPresentationManager.getDefault().getTabGroup(
			DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(XSL_LAUNCH_ID), "run");
		// A null dialog is enough here because only the tab names, in order, are compared.
		group.createTabs(null, "run");
		List names = new ArrayList();
		for (int i = 0; i < group.getTabs().length; i++) {
			names.add(group.getTabs()[i].getName());
		}
		assertEquals(Arrays.asList(new String[] {"Main", "Properties", "JRE", "Classpath", "&Common"}), names);
	}

	@Test
	public void mainTabRoundTripsAndRejectsBadInput() throws Exception {
		ILaunchConfigurationTab tab = open(new XSLMainTab("run"));
		assertTrue(tab.getErrorMessage(), tab.isValid(configuration));
		assertRoundTrip(tab, MAIN_ATTRIBUTES);

		// Batch mode uses the input list and the output folder instead of the single input and
		// output file; all seven attributes must still survive the round trip.
		configuration.setAttribute(ATTR_TRANFORM, BATCH_TRANSFORM);
		tab.initializeFrom(configuration);
		assertTrue(tab.getErrorMessage(), tab.isValid(configuration));
		assertRoundTrip(tab, MAIN_ATTRIBUTES);
		// In batch mode the output folder is validated and must exist.
		configuration.setAttribute(ATTR_OUTPUT_FOLDER, "/no/such/folder");
		assertInvalid(tab, "XSLMainTab.outputFolderSpecifiedNotExist");

		// Bad values pile up, since none is reset. This case fails while the folder is still bad,
		// so the stylesheet error must be reported ahead of the folder error, and the project
		// error ahead of both.
		configuration.setAttribute(ATTR_SOURCE_XSL, "/no/such/style.xsl");
		assertInvalid(tab, "XSLMainTab.xslSourceSpecifiedNotExist");
		configuration.setAttribute(ATTR_PROJECT_NAME, "no such project");
		assertInvalid(tab, "XSLMainTab.projectNotExist");
	}

	@Test
	public void removingABatchInputChangesTheWorkingCopyOnly() throws Exception {
		String first = location(write(project, "a.xml", "<doc/>"));
		// The b.xml path that setUp stored as the only batch input.
		String second = (String) configuration.getAttribute(ATTR_INPUT_XMLS, (List) null).get(0);
		configuration.setAttribute(ATTR_TRANFORM, BATCH_TRANSFORM);
		configuration.setAttribute(ATTR_INPUT_XMLS, Arrays.asList(new String[] {first, second}));
		// Saving gives a stored configuration to compare against; the tab then edits a fresh
		// working copy of it.
		ILaunchConfiguration saved = configuration.doSave();
		configuration = saved.getWorkingCopy();
		ILaunchConfigurationTab tab = open(new XSLMainTab("run"));

		List lists = new ArrayList();
		// The batch input list is the first SWT List in the tab, and its first entry is selected.
		collect(shell, org.eclipse.swt.widgets.List.class, lists);
		((org.eclipse.swt.widgets.List) lists.get(0)).select(0);
		List buttons = new ArrayList();
		collect(shell, Button.class, buttons);
		// Finds the Remove button by its label and sends it a Selection event, as a click would,
		// so the selected first entry is removed.
		for (int i = 0; i < buttons.size(); i++) {
			Button button = (Button) buttons.get(i);
			if (button.getText().equals(XSLLaunchUIPlugin.getString("XSLMainTab.removeLabel"))) {
				button.notifyListeners(SWT.Selection, new Event());
			}
		}
		tab.performApply(configuration);
		assertEquals(Arrays.asList(new String[] {second}), configuration.getAttribute(ATTR_INPUT_XMLS, (List) null));
		assertEquals(Arrays.asList(new String[] {first, second}), saved.getAttribute(ATTR_INPUT_XMLS, (List) null));
		// The removal shows only in the working copy, which now differs from what was saved.
		assertFalse(configuration.contentsEqual(saved));
	}

	@Test
	public void debugModeTurnsABatchIntoASingleRun() throws Exception {
		configuration.setAttribute(ATTR_TRANFORM, BATCH_TRANSFORM);
		// A Main tab made for debug mode writes a single transform even though the configuration
		// says batch.
		ILaunchConfigurationTab tab = open(new XSLMainTab("debug"));
		ILaunchConfigurationWorkingCopy applied = newConfiguration("applied");
		tab.performApply(applied);
		// A default of -1 makes a missing attribute fail the comparison too.
		assertEquals(SINGLE_TRANFORM, applied.getAttribute(ATTR_TRANFORM, -1));
	}

	@Test
	public void propertiesTabsRoundTripAndRejectBadRecursionLimits() throws Exception {
		// Both tabs go through the same checks against the same attribute values.
		ILaunchConfigurationTab[] tabs = {new XSLPropertiesTab(), new XSLAdvancedTab()};
		for (int t = 0; t < tabs.length; t++) {
			ILaunchConfigurationTab tab = open(tabs[t]);
			assertTrue(tab.getErrorMessage(), tab.isValid(configuration));
			assertRoundTrip(tab, PROPERTIES_ATTRIBUTES);
			// XML output with indent on, shown after HTML with indent off: the radios follow it.
			configuration.setAttribute(ATTR_OUTPUT_METHOD, OUTPUT_XML);
			configuration.setAttribute(ATTR_INDENT, INDENT_ON);
			tab.initializeFrom(configuration);
			assertRoundTrip(tab, PROPERTIES_ATTRIBUTES);
			// HTML output and indent off are restored before the limit is broken, so that only the
			// limit makes the tab invalid.
			configuration.setAttribute(ATTR_OUTPUT_METHOD, OUTPUT_HTML);
			configuration.setAttribute(ATTR_INDENT, INDENT_OFF);
			// Zero and a non-number both give the not-positive-integer error; 50 is restored at
			// the end of the loop so the next tab starts from a valid state.
			configuration.setAttribute(ATTR_RECURSION_LIMIT, "0");
			assertInvalid(tab, "XSLAdvancedTab.recursionLimitNotPositiveInteger");
			configuration.setAttribute(ATTR_RECURSION_LIMIT, "many");
			assertInvalid(tab, "XSLAdvancedTab.recursionLimitNotPositiveInteger");
			configuration.setAttribute(ATTR_RECURSION_LIMIT, "50");
		}
	}

	@Test
	public void nameValuePairDialogEnablesOkOnlyWithBothFields() {
		final Button[] ok = new Button[1];
		// The override only captures the OK button once the superclass has created it.
		NameValuePairDialog dialog = new NameValuePairDialog(shell) {
			protected void createButtonsForButtonBar(Composite parent) {
				super.createButtonsForButtonBar(parent);
				ok[0] = getButton(IDialogConstants.OK_ID);
			}
		};
		// Opening without blocking returns at once, so the test can type into the fields.
		dialog.setBlockOnOpen(false);
		dialog.open();
		List texts = new ArrayList();
		collect(dialog.getShell(), Text.class, texts);
		// The name field is the first Text and the value field the second, in widget tree order.
		Text name = (Text) texts.get(0);
		Text value = (Text) texts.get(1);
		assertFalse(ok[0].isEnabled());
		name.setText("n");
		assertFalse(ok[0].isEnabled());
		value.setText("v");
		assertTrue(ok[0].isEnabled());
		// A name made only of spaces counts as empty and disables OK again.
		name.setText("  ");
		assertFalse(ok[0].isEnabled());
		dialog.close();
	}
}
