/*
 * Builds and drives a launch-configuration tab for an XSL transform, where the user edits
 * stylesheet parameters as name/value rows, optional overrides for indent, output method with
 * version, and encoding, plus a recursion limit and a URI base folder. createControl lays out the
 * widgets once. initializeFrom then copies stored attributes into them, performApply writes the
 * widget state back, and setDefaults seeds a fresh configuration. Each text field, check box,
 * radio button and push button reports to this object as a listener, so edits pass through
 * modifyText or handleSelection and then ask the dialog to refresh. The fInitializing flag stops
 * text edits from requesting those refreshes while initializeFrom fills the fields.
 */
package com.ibm.xsl.launch.ui;

import com.ibm.sse.editor.xml.preferences.ui.EncodingSettings;
import com.ibm.sse.model.xml.XMLModelPlugin;
import com.ibm.xsl.launch.IXSLLaunchConfigurationConstants;
import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;
import com.ibm.xsl.launch.ui.plugin.XSLLaunchUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Implementation of ILaunchConfigurationTab that provides
 * mechanism for editing parameters.
 *
 */
public class XSLAdvancedTab extends AbstractLaunchConfigurationTab implements ModifyListener, SelectionListener {
	
	//Parameters table and buttons
	protected Table fParametersTable;
	/**
	 * Add stays enabled, Edit needs exactly one selected row, and Remove needs at least one, as
	 * setParametersButtonsEnableState decides each time the selection or table contents change.
	 */
	protected Button fParametersAddButton;	
	protected Button fParametersEditButton;	
	protected Button fParametersRemoveButton;

	//Indent group widgets
	protected Button fIndentOverrideDefaultButton;
	/**
	 * Radio pair whose choice is saved as ATTR_INDENT; enableIndentWidgets keeps both enabled only
	 * while the indent override box is ticked.
	 */
	protected Button fIndentOnButton;
	protected Button fIndentOffButton;
	
	//Output method group widgets
	protected Button fOutputMethodOverrideDefaultButton;
	/**
	 * Radios mapped to ATTR_OUTPUT_METHOD; performApply treats the XML value as the fallback when
	 * neither HTML nor Text is selected.
	 */
	protected Button fXMLOutputMethodButton;
	protected Button fHTMLOutputMethodButton;
	protected Button fTextOutputMethodButton;
	/**
	 * Output version text, enabled only when overriding with XML or HTML, and refilled with that
	 * method's default whenever a method radio is clicked.
	 */
	protected Text fOutputMethodVersionText;

	//Encoding group widgets
	protected Button fEncodingOverrideDefaultButton;
	/**
	 * Encoding chooser whose IANA tag is saved as ATTR_ENCODING; enabled only while the encoding
	 * override box is ticked.
	 */
	protected EncodingSettings fEncodingSettings;

	//Transform group widgets
	protected Button fIndentButton;
	/**
	 * Free text that isValid accepts when blank or a positive int; it is saved trimmed, as a
	 * string rather than a number.
	 */
	protected Text fRecursionLimitText;
	/**
	 * Filled by typing or by the folder chosen through the browse button; saved trimmed.
	 */
	protected Text fURIBaseText;
	protected Button fURIBaseBrowseButton;

	/**
	 * True only while initializeFrom runs, so the setText calls that load text fields do not each
	 * trigger a dialog refresh through modifyText.
	 */
	protected boolean fInitializing = false;
	
	/**
	 * Registers the root composite with setControl, then stacks three sections in a one-column
	 * grid, parameters on top, then output properties, then transform properties, each filling the
	 * width.
	 */
	public void createControl(Composite parent) {
		Font font = parent.getFont();
		Group group = null;

		Composite mainComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		mainComposite.setLayout(layout);
		setControl(mainComposite);

		Composite comp = createParametersComponent(mainComposite);
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		comp = createOutputPropertiesComponent(mainComposite);
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		comp = createTransformPropertiesComponent(mainComposite);
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	/**
	 * Uses two equal-width columns: the heading spans both, then the output method, indent and
	 * encoding groups fill cells in order, so the encoding group wraps to a second row beneath the
	 * output method group.
	 */
	protected Composite createOutputPropertiesComponent(Composite parent) {
		Font font = parent.getFont();
		Label label = null;
		GridData gd = null;

		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = true;
		comp.setLayout(layout);
		label = createLabel(comp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputGroupLabel"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		Composite outputMeth = createOutputMethodGroup(comp);
		outputMeth.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite indentGroup = createIndentGroup(comp);
		indentGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite encodingGroup = createEncodingGroup(comp);
		encodingGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		return comp;
	}

	/**
	 * The override check box and a nested two-column radio composite sit side by side; the radios
	 * are not enabled or disabled here, that is left to enableIndentWidgets once a configuration
	 * is loaded or the box is clicked.
	 */
	protected Composite createIndentGroup(Composite parent) {
		Font font = parent.getFont();
		GridData gd = null;
		Group group = null;
		Composite comp = null;
		group = new Group(parent, SWT.NONE);
		group.setText(XSLLaunchUIPlugin.getString("XSLAdvancedTab.indentGroupLabel"));
		group.setLayout(new GridLayout());

		comp = new Composite(group, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		fIndentOverrideDefaultButton = createCheckButton(comp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.indentDefaultButton"));
		fIndentOverrideDefaultButton.addSelectionListener(this);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fIndentOverrideDefaultButton.setLayoutData(gd);
		
		Composite radioComp = new Composite(comp, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		radioComp.setLayout(layout);
		radioComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		fIndentOnButton = createRadioButton(radioComp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.indentOnButton"));
		fIndentOnButton.addSelectionListener(this);
		gd = new GridData();
		fIndentOnButton.setLayoutData(gd);
		
		fIndentOffButton = createRadioButton(radioComp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.indentOffButton"));
		fIndentOffButton.addSelectionListener(this);
		gd = new GridData();
		fIndentOffButton.setLayoutData(gd);

		return group;
	}
	
	/**
	 * The override box and the three radios share the top row, with a version label and field
	 * spanning both columns beneath. It returns the outer framed Group rather than the inner
	 * composite, so the caller's layout data applies to the whole frame.
	 */
	protected Composite createOutputMethodGroup(Composite parent) {
		Font font = parent.getFont();
		GridData gd = null;
		Group group = null;
		Composite comp = null;
		group = new Group(parent, SWT.NONE);
		group.setText(XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodGroupLabel"));
		group.setLayout(new GridLayout());

		comp = new Composite(group, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		fOutputMethodOverrideDefaultButton = createCheckButton(comp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodDefaultButton"));
		fOutputMethodOverrideDefaultButton.addSelectionListener(this);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fOutputMethodOverrideDefaultButton.setLayoutData(gd);

		Composite radioComp = new Composite(comp, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 3;
		radioComp.setLayout(layout);
		radioComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		fXMLOutputMethodButton = createRadioButton(radioComp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodXMLButton"));
		fXMLOutputMethodButton.addSelectionListener(this);
		gd = new GridData();
		fXMLOutputMethodButton.setLayoutData(gd);
		
		fHTMLOutputMethodButton = createRadioButton(radioComp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodHTMLButton"));
		fHTMLOutputMethodButton.addSelectionListener(this);
		gd = new GridData();
		fHTMLOutputMethodButton.setLayoutData(gd);
		
		fTextOutputMethodButton = createRadioButton(radioComp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodTextButton"));
		fTextOutputMethodButton.addSelectionListener(this);
		gd = new GridData();
		fTextOutputMethodButton.setLayoutData(gd);
		
		radioComp = new Composite(comp, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 2;
		radioComp.setLayout(layout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		radioComp.setLayoutData(gd);
		Label label = createLabel(radioComp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodVersionLabel"));
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		fOutputMethodVersionText = createText(radioComp, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fOutputMethodVersionText.setLayoutData(gd);

		return group;
	}

	/**
	 * EncodingSettings is parented to the group itself, not to the inner composite, so the group's
	 * one-column layout stacks it below the override check box.
	 */
	protected Composite createEncodingGroup(Composite parent) {
		Font font = parent.getFont();
		GridData gd = null;
		Group group = null;
		Composite comp = null;
		group = new Group(parent, SWT.NONE);
		group.setText(XSLLaunchUIPlugin.getString("XSLAdvancedTab.encodingGroupLabel"));
		group.setLayout(new GridLayout());
		
		comp = new Composite(group, SWT.NONE);
		GridLayout layout = new GridLayout();
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fEncodingOverrideDefaultButton = createCheckButton(comp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.encodingDefaultButton"));
		fEncodingOverrideDefaultButton.addSelectionListener(this);
	
		fEncodingSettings = new EncodingSettings(group);
		
		return group;
	}

	/**
	 * The table sits beside a column of buttons. Its two equally weighted columns hold name and
	 * value, and text indices 0 and 1 are what performApply, the edit handler and
	 * findParametersTableItem read, so column order matters.
	 */
	protected Composite createParametersComponent(Composite parent) {
		Font font = parent.getFont();
		GridData gd = null;
		Label label = null;

		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		comp.setLayout(layout);
		label = createLabel(comp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersLabel"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		fParametersTable = new Table(comp, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		TableLayout tableLayout = new TableLayout();
		fParametersTable.setLayout(tableLayout);
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 70;
		gd.widthHint = 300;
		gd.horizontalSpan = 1;
		fParametersTable.setLayoutData(gd);
		// Keeps Edit and Remove in step with the row selection as the user clicks rows.
		fParametersTable.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				setParametersButtonsEnableState();
			}
		});
		// Recomputes button state first so that double-clicking opens the edit dialog only when
		// exactly one row is selected, since the edit handler reads selection index 0.
		fParametersTable.addMouseListener( new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent event) {
				setParametersButtonsEnableState();
				if (fParametersEditButton.isEnabled())
					handleParametersEditButtonPushed();
			}
		});
		TableColumn tc = new TableColumn(fParametersTable, SWT.NONE);
		tc.setText(XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersNameLabel"));
		tc = new TableColumn(fParametersTable, SWT.NONE);
		tc.setText(XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersValueLabel"));
		tableLayout.addColumnData(new ColumnWeightData(100));
		tableLayout.addColumnData(new ColumnWeightData(100));
		fParametersTable.setHeaderVisible(true);
		fParametersTable.setLinesVisible(true);
		// Also routes table selections through widgetSelected, so each selection change asks the
		// dialog to refresh; handleSelection matches none of its branches for the table itself.
		fParametersTable.addSelectionListener(this);
		
		createParametersButtonGroup(comp);
		
		return comp;
	}

	/**
	 * Stacks Add, Edit and Remove vertically, top aligned, each filling the column width.
	 */
	protected void createParametersButtonGroup(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.numColumns = 1;
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		fParametersAddButton = createPushButton(comp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersAddButton"), null);
		fParametersAddButton.addSelectionListener(this);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		fParametersAddButton.setLayoutData(gd);
		fParametersEditButton = createPushButton(comp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersEditButton"), null);
		fParametersEditButton.addSelectionListener(this);
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		fParametersEditButton.setLayoutData(gd);
		fParametersRemoveButton = createPushButton(comp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersRemoveButton"), null);
		fParametersRemoveButton.addSelectionListener(this);
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		fParametersRemoveButton.setLayoutData(gd);
	}
	/**
	 * Example: with zero selected rows Edit and Remove are disabled; with one row both are
	 * enabled; with three rows only Remove is enabled. Add is enabled in every case.
	 */
	protected void setParametersButtonsEnableState() {
		int[] selection = fParametersTable.getSelectionIndices();
		int selectionCount = selection.length;
		if (selectionCount < 1) {
			fParametersEditButton.setEnabled(false);
			fParametersRemoveButton.setEnabled(false);
		}
		else {
			fParametersRemoveButton.setEnabled(true);
			if (selectionCount == 1)
				fParametersEditButton.setEnabled(true);
			else
				fParametersEditButton.setEnabled(false);
		}
		fParametersAddButton.setEnabled(true);
	}
	
	/**
	 * The recursion limit and URI base rows share a three-column grid; the one-column spacer takes
	 * the third cell after the recursion field so the URI row starts on a new line, where the
	 * browse button then fills the third cell.
	 */
	protected Composite createTransformPropertiesComponent(Composite parent) {
		Font font = parent.getFont();
		GridData gd = null;
		Label label = null;
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		comp.setLayout(layout);

		label = createLabel(comp, 
			XSLLaunchUIPlugin.getString("XSLAdvancedTab.transformGroupLabel"));
		Composite c = new Composite(comp, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 3;
		c.setLayout(layout);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		label = createLabel(c, XSLLaunchUIPlugin.getString("XSLAdvancedTab.recursionLimitLabel"));
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		fRecursionLimitText = createText(c, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fRecursionLimitText.setLayoutData(gd);

		createVerticalSpacer(c, 1);

		label = createLabel(c, XSLLaunchUIPlugin.getString("XSLAdvancedTab.uriBaseLabel"));
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		fURIBaseText = createText(c, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fURIBaseText.setLayoutData(gd);
		fURIBaseBrowseButton = createPushButton(c, XSLLaunchUIPlugin.getString("XSLAdvancedTab.uriBrowseButton"), null);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fURIBaseBrowseButton.setLayoutData(gd);
		fURIBaseBrowseButton.addSelectionListener(this);

		return comp;
	}

	/**
	 * Create a label and have it reflect the given font.
	 */
	protected Label createLabel(Composite parent, String text) {
		// Copies the parent's font so the label matches the surrounding text; callers may replace
		// the layout data set here.
		Font font = parent.getFont();
		Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		label.setLayoutData(gd);
		label.setFont(font);
		return label;
	}

	/**
	 * Create a text field and have it reflect the given font.
	 */
	protected Text createText(Composite parent, int type) {
		Font font = parent.getFont();
		// Registers this tab as modify listener, so each edit reaches modifyText. Every caller in
		// this class replaces the 200-pixel width hint with its own layout data.
		Text text = new Text(parent, type);
		text.setText(""); //$NON-NLS-1$
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.widthHint = 200;
		text.setLayoutData(gd);
		text.addModifyListener(this);
		text.setEnabled(true);
		text.setFont(font);
		return text;
	}
	
	/**
	 * Create a checkbox and have it reflect the given font.
	 */
	protected Button createCheckButton(Composite parent, String label) {
		Font font = parent.getFont();
		// Unlike createText, attaches no listener; each caller adds this tab as a selection
		// listener itself.
		Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		button.setLayoutData(new GridData());
		button.setFont(font);
		return button;
	}

	/**
	 * Modify text field(s).
	 */
	public void modifyText(ModifyEvent evt) {
		// Returns early during initializeFrom so that loading stored values does not count as a
		// user edit.
		if (fInitializing)
			return;
		updateLaunchConfigurationDialog();
	}
		
	/**
	 * Handles the source first so widget enablement and table contents are current before the
	 * dialog refreshes.
	 */
	public void widgetSelected(SelectionEvent evt) {
		handleSelection(evt);
		updateLaunchConfigurationDialog();
	}
	
	/**
	 * Default selection, such as pressing Enter on a control, takes the same path as a normal
	 * selection.
	 */
	public void widgetDefaultSelected(SelectionEvent event) {
		handleSelection(event);
		updateLaunchConfigurationDialog();
	}

	/**
	 * The override test stands apart from the else-if chain, but no source can match both it and a
	 * radio, so at most one action runs per event. Clicking a method radio resets the version text
	 * to that method's default, so switching from XML to HTML replaces a typed version.
	 */
	protected void handleSelection(SelectionEvent evt) {
		Object source = evt.getSource();
		if (source == fOutputMethodOverrideDefaultButton) {
			enableOutputMethodWidgets();
		} 
		if (source == fXMLOutputMethodButton || source == fHTMLOutputMethodButton || source == fTextOutputMethodButton) {
			setDefaultOutputVersion();
			enableOutputMethodWidgets();
		}
		else if (source == fIndentOverrideDefaultButton) {
			enableIndentWidgets();
		}
 		else if (source == fEncodingOverrideDefaultButton) {
 			enableEncodingWidgets();
		}
		else if (source == fParametersAddButton) {
			handleParametersAddButtonPushed();
		}
		else if (source == fParametersEditButton) {
			handleParametersEditButtonPushed();
		}
		else if (source == fParametersRemoveButton) {
			handleParametersRemoveButtonPushed();
		} 
		else if (source == fURIBaseBrowseButton) {
			handleURIBaseBrowseButtonPushed();
		} 
	}

	/**
	 * Each loader catches its own CoreException, so those failures do not leave fInitializing set.
	 * The output method radios are loaded before the version, whose default depends on them.
	 */
	public void initializeFrom(ILaunchConfiguration config) {
		fInitializing = true;
		updateParametersFromConfig(config);
		updateIndentFromConfig(config);
		updateOutputMethodFromConfig(config);
		updateEncodingFromConfig(config);
		updateRecursionLimitFromConfig(config);
		updateURIBaseFromConfig(config);
		fInitializing = false;
	}

	protected void updateParametersFromConfig(ILaunchConfiguration config) {
		try {
			// Clears old rows first so that reloading a configuration does not append to the
			// previous rows.
			fParametersTable.removeAll();
			List parameterNames = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_NAMES, (List) null);
			List parameterValues = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_VALUES, (List) null);
			// Rows load only if both lists exist and have equal length; otherwise the table stays
			// empty. Example: three names with two values loads no rows.
			if (parameterNames != null && parameterValues != null && parameterNames.size() == parameterValues.size()) {
				TableItem tempTableItem;
				String[] tempArray;
				for (int i = 0; i < parameterNames.size(); i++) {
					tempTableItem = new TableItem(fParametersTable, SWT.NONE);
					tempArray = new String[2];
					tempArray[0] = (String) parameterNames.get(i);
					tempArray[1] = (String) parameterValues.get(i);
					tempTableItem.setText(tempArray);				
				}
			}
			// Runs even when nothing was loaded, so an empty table leaves Edit and Remove
			// disabled.
			setParametersButtonsEnableState();
		} catch (CoreException e) {
		}
	}

	/**
	 * Only the recursion limit is checked. Blank passes; 0, -5, 1.5, abc, or a number too large
	 * for int all fail with the same message. Example: " 12 " trims to 12 and passes.
	 */
	public boolean isValid(ILaunchConfiguration config) {
		this.setErrorMessage(null);
		this.setMessage(null);
		String recursionLimit = fRecursionLimitText.getText().trim();
		if (recursionLimit != null && recursionLimit.length() > 0) {
			try {
				int li = Integer.parseInt(recursionLimit);
				if (li <= 0) {
					setErrorMessage(XSLLaunchUIPlugin.getString("XSLAdvancedTab.recursionLimitNotPositiveInteger"));
					return false;
				}
			} catch (NumberFormatException e) {
				setErrorMessage(XSLLaunchUIPlugin.getString("XSLAdvancedTab.recursionLimitNotPositiveInteger"));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Clears the widget fields listed here; the parameters table, its buttons and the browse
	 * button keep their references.
	 */
	public void dispose() {
		fIndentOverrideDefaultButton = null;
		fIndentOnButton = null;
		fIndentOffButton = null;
		fOutputMethodOverrideDefaultButton = null;
		fXMLOutputMethodButton = null;
		fHTMLOutputMethodButton = null;
		fTextOutputMethodButton = null;
		fOutputMethodVersionText = null;
		fEncodingOverrideDefaultButton = null;
		fEncodingSettings = null;
		fIndentButton = null;
		fRecursionLimitText = null;
		fURIBaseText = null;
	}

	/**
	 * Maps radio state to constants: indent is on unless Off is selected, and output is XML unless
	 * HTML or Text is selected. Method, indent, version and encoding are saved whatever their
	 * override boxes say, with each override flag saved next to them.
	 */
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		int indentAttribute = IXSLLaunchConfigurationConstants.INDENT_ON;
		
		if (fIndentOffButton.getSelection())
			indentAttribute = IXSLLaunchConfigurationConstants.INDENT_OFF;

		int outputMethodAttribute = IXSLLaunchConfigurationConstants.OUTPUT_XML;
		if (fHTMLOutputMethodButton.getSelection())
			outputMethodAttribute = IXSLLaunchConfigurationConstants.OUTPUT_HTML;
		else if (fTextOutputMethodButton.getSelection())
			outputMethodAttribute = IXSLLaunchConfigurationConstants.OUTPUT_TEXT;

		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT_OVERRIDE_DEFAULT, fIndentOverrideDefaultButton.getSelection());
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT, indentAttribute);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, fOutputMethodOverrideDefaultButton.getSelection());
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD, outputMethodAttribute);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_VERSION, fOutputMethodVersionText.getText().trim());
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING_OVERRIDE_DEFAULT, fEncodingOverrideDefaultButton.getSelection());
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING, fEncodingSettings.getIANATag());
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_RECURSION_LIMIT, fRecursionLimitText.getText().trim());
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_URI_BASE, fURIBaseText.getText().trim());
		
		// An empty table saves null for both lists rather than empty lists, so a later load finds
		// no rows to show.
		TableItem[] items=fParametersTable.getItems(); 
		if (items == null || items.length == 0) {
			config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_NAMES, (List) null);
			config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_VALUES, (List) null);
		} else {
			List parameterNames = new ArrayList(items.length);
			List parameterValues = new ArrayList(items.length);
			String key, value;
			// Names and values are appended in step, so index i in one list pairs with index i in
			// the other, the equal-length shape updateParametersFromConfig requires when
			// reloading.
			for (int i = 0; i < items.length; i++) {
				key = items[i].getText(0);
				value = items[i].getText(1);
				if (key != null && value != null) {
					parameterNames.add(key);
					parameterValues.add(value);
				}
			}
			config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_NAMES, parameterNames);
			config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_VALUES, parameterValues);
		}
	}

	/**
	 * Seeds a new configuration with no overrides, indent on and XML output, and null for the
	 * version, encoding, recursion limit and URI base.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT_OVERRIDE_DEFAULT, false);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT, IXSLLaunchConfigurationConstants.INDENT_ON);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, false);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD, IXSLLaunchConfigurationConstants.OUTPUT_XML);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_VERSION, (String) null);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING_OVERRIDE_DEFAULT, false);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING, (String) null);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_RECURSION_LIMIT, (String) null);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_URI_BASE, (String) null);
		return;
	}	

	/**
	 * A stored value other than INDENT_ON or INDENT_OFF leaves both radios as they were. On
	 * CoreException the override box is cleared and On is selected, without running
	 * enableIndentWidgets.
	 */
	protected void updateIndentFromConfig(ILaunchConfiguration config) {
		try {
			boolean overrideDefault = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT_OVERRIDE_DEFAULT, false);
			fIndentOverrideDefaultButton.setSelection(overrideDefault);
			int attribute = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT, IXSLLaunchConfigurationConstants.INDENT_ON);
			switch (attribute) {
				case IXSLLaunchConfigurationConstants.INDENT_ON:
					fIndentOnButton.setSelection(true);
					fIndentOffButton.setSelection(false);
					break;
				case IXSLLaunchConfigurationConstants.INDENT_OFF:
					fIndentOffButton.setSelection(true);
					fIndentOnButton.setSelection(false);
					break;
			}
			enableIndentWidgets();
		} catch (CoreException e) {
			fIndentOverrideDefaultButton.setSelection(false);
			fIndentOnButton.setSelection(true);
		}
	}
	
	/**
	 * The radio switch must run before the version step, because setDefaultOutputVersion reads the
	 * radios. Example: HTML with no stored version fills the field with the HTML default, while
	 * Text with none leaves it empty.
	 */
	protected void updateOutputMethodFromConfig(ILaunchConfiguration config) {
		try {
			fOutputMethodOverrideDefaultButton.setSelection(config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, false));
			int attribute = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD, IXSLLaunchConfigurationConstants.OUTPUT_XML);
			switch (attribute) {
				case IXSLLaunchConfigurationConstants.OUTPUT_XML:
					fXMLOutputMethodButton.setSelection(true);
					fHTMLOutputMethodButton.setSelection(false);
					fTextOutputMethodButton.setSelection(false);
					break;
				case IXSLLaunchConfigurationConstants.OUTPUT_HTML:
					fHTMLOutputMethodButton.setSelection(true);
					fXMLOutputMethodButton.setSelection(false);
					fTextOutputMethodButton.setSelection(false);
					break;
				case IXSLLaunchConfigurationConstants.OUTPUT_TEXT:
					fTextOutputMethodButton.setSelection(true);
					fXMLOutputMethodButton.setSelection(false);
					fHTMLOutputMethodButton.setSelection(false);
					break;
			}
			String version = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_VERSION, (String) null);
			if (version == null || version.length() == 0) {
				setDefaultOutputVersion();
			}
			else {
				fOutputMethodVersionText.setText(version);
			}
			enableOutputMethodWidgets();
		} catch (CoreException e) {
			fXMLOutputMethodButton.setSelection(true);
		}
	}
	
	/**
	 * A missing tag, or one the chooser does not list, falls back to the model plugin's
	 * outputCodeset preference; a CoreException resets the chooser to its own default encoding.
	 */
	protected void updateEncodingFromConfig(ILaunchConfiguration config) {
		try {
			fEncodingOverrideDefaultButton.setSelection(config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING_OVERRIDE_DEFAULT, false));
			String tag = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING, (String) null);
			if (tag == null || ! fEncodingSettings.isIANATagInList(tag)) {
				Preferences prefs = getModelPreferences();
				String defaultOutputCodeset = prefs.getString("outputCodeset");
				fEncodingSettings.setIANATag(defaultOutputCodeset);
			}
			else {
				fEncodingSettings.setIANATag(tag);
			}
			enableEncodingWidgets();
		} catch (CoreException e) {
			fEncodingSettings.resetToDefaultEncoding();
		}
	}
	
	/**
	 * Gets the model preferences.
	 */
	protected Preferences getModelPreferences() {
		/* Fetch the model plugin preference descriptions */
		return XMLModelPlugin.getDefault().getPluginPreferences();
	}
	
	/**
	 * A missing attribute loads as blank, and a CoreException also blanks the field.
	 */
	protected void updateRecursionLimitFromConfig(ILaunchConfiguration config) {
		try {
			fRecursionLimitText.setText(config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_RECURSION_LIMIT, ""));
		} catch (CoreException e) {
			fRecursionLimitText.setText("");
		}
	}

	/**
	 * A missing attribute loads as blank, and a CoreException also blanks the field.
	 */
	protected void updateURIBaseFromConfig(ILaunchConfiguration config) {
		try {
			fURIBaseText.setText(config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_URI_BASE, ""));
		} catch (CoreException e) {
			fURIBaseText.setText("");
		}
	}

	protected void enableIndentWidgets() {
		boolean overriding = fIndentOverrideDefaultButton.getSelection();
		fIndentOnButton.setEnabled(overriding);
		fIndentOffButton.setEnabled(overriding);
	}
	
	/**
	 * Example: with the override ticked and Text selected, the version field is disabled; with XML
	 * or HTML it is enabled; with the override clear the three radios and the version field are
	 * all disabled.
	 */
	protected void enableOutputMethodWidgets() {
		boolean overriding = fOutputMethodOverrideDefaultButton.getSelection();
		fXMLOutputMethodButton.setEnabled(overriding);
		fHTMLOutputMethodButton.setEnabled(overriding);
		fTextOutputMethodButton.setEnabled(overriding);
		if (overriding) {
			if (fXMLOutputMethodButton.getSelection() || fHTMLOutputMethodButton.getSelection()) {
				fOutputMethodVersionText.setEnabled(true);
			}
			else {
				fOutputMethodVersionText.setEnabled(false);
			}
		}
		else {
			fOutputMethodVersionText.setEnabled(false);
		}
	}

	/**
	 * Called when a method radio is clicked and when no version is stored; with Text or no radio
	 * selected it clears the field.
	 */
	protected void setDefaultOutputVersion() {
		if (fXMLOutputMethodButton.getSelection()) {
			fOutputMethodVersionText.setText(IXSLLaunchConfigurationConstants.DEFAULT_XML_VERSION);
		}
		else if (fHTMLOutputMethodButton.getSelection()) {
			fOutputMethodVersionText.setText(IXSLLaunchConfigurationConstants.DEFAULT_HTML_VERSION);
		}
		else {
			fOutputMethodVersionText.setText("");
		}
	}
	

	protected void enableEncodingWidgets() {
		boolean overriding = fEncodingOverrideDefaultButton.getSelection();
		fEncodingSettings.setEnabled(overriding);
	}

	
	/**
	 * Returns the workspace root.
	 */
	protected IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
					
	/**
	 * If the dialog returns a name already in the table, that row is overwritten instead of adding
	 * a second one. Example: adding x=2 while row x=1 exists leaves one row x=2. The new or
	 * updated row becomes the only selection.
	 */
	protected void handleParametersAddButtonPushed() {
		NameValuePairDialog dialog = 
			new NameValuePairDialog(getShell());
		dialog.setTitle(
			XSLLaunchUIPlugin.getString(
				"XSLAdvancedTab.parametersAddDialogTitle"));
		if (Window.OK == dialog.open()) {
			String[] newParameters = 
				new String[] {dialog.getName(), dialog.getValue()};
			TableItem item = findParametersTableItem(newParameters[0]);
			if (item == null) {
				item = new TableItem(fParametersTable, SWT.NONE);
			}
			item.setText(newParameters);
			fParametersTable.setSelection(new TableItem[] { item });
			updateLaunchConfigurationDialog();
			setParametersButtonsEnableState();
		}
	}
	
	protected void handleParametersEditButtonPushed() {
		// Relies on a selected row at index 0; both callers reach here only when the Edit button
		// is enabled, which needs exactly one selected row.
		TableItem ti = fParametersTable.getSelection()[0];
		String currentName = ti.getText(0);
		String currentValue = ti.getText(1);
		NameValuePairDialog dialog = new NameValuePairDialog(getShell());
		dialog.setTitle(
			XSLLaunchUIPlugin.getString(
				"XSLAdvancedTab.parametersEditDialogTitle"));
		dialog.setInitialText(currentName, currentValue);
		if (Window.OK == dialog.open()) {
			ti.setText( new String[] {dialog.getName(), dialog.getValue()} );
			fParametersTable.setSelection(new TableItem[] { ti });
			updateLaunchConfigurationDialog();
		}
	}
	
	/**
	 * A cancelled dialog returns null and leaves the field unchanged; setting the text fires
	 * modifyText, which refreshes the dialog.
	 */
	protected void handleURIBaseBrowseButtonPushed() {
		String uriBase = chooseFolder();
		
		if (uriBase != null) {
			fURIBaseText.setText(uriBase);
		}
	}
	
	/**
	 * Show a dialog that lets the user select a URIBase folder. This in
	 * turn provides a default path for resolving references
	 */
	protected String chooseFolder() {
	
		DirectoryDialog folderChooser = new DirectoryDialog(getShell(), SWT.SAVE);
		
		// If the user already entered something, start from this location,
		// otherwise from the location of the current workspace/
		if ((fURIBaseText.getText() != null) && (!(fURIBaseText.getText().equals("")))) {
			folderChooser.setFilterPath(fURIBaseText.getText());
		} else {
			// With the field blank, the dialog starts at the workspace root's file-system
			// location.
			folderChooser.setFilterPath(XSLLaunchPlugin.
										getWorkspaceRoot().
										getLocation().
										toOSString());
		}
		
		folderChooser.setMessage(
			XSLLaunchUIPlugin.getString(
				"XSLAdvancedTab.uriBaseBrowseMessage"));
		// Returns the chosen folder path, or null if the user cancels.
		return folderChooser.open();
	}

	protected void handleParametersRemoveButtonPushed() {
		// Removes every selected row at once by index, then updates the buttons because the
		// selection is now empty.
		int[] selectedParameters = fParametersTable.getSelectionIndices();
		fParametersTable.remove(selectedParameters);
		updateLaunchConfigurationDialog();
		setParametersButtonsEnableState();
	}
	
	/**
	 * Matches the name column exactly and case-sensitively; a null key finds nothing, and the
	 * first matching row is returned.
	 */
	protected TableItem findParametersTableItem(String key) {
		if (key == null) {
			return null;
		}
		TableItem [] items=fParametersTable.getItems();
		for (int i = 0; i < items.length; i++) {
			if (key.equals(items[i].getText(0))){
				return items[i];
			}
		}
		return null;
	}

			
	public String getName() {
		return XSLLaunchUIPlugin.getString("XSLAdvancedTab.name");
	}
	
	public Image getImage() {
		return XSLLaunchUIPlugin.getDefault().getImage("icons/full/elcl16/xslparam_obj.gif");
	}
}
