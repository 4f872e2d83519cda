package com.ibm.xsl.launch.ui;

import com.ibm.sse.editor.xml.preferences.ui.EncodingSettings;
import com.ibm.sse.model.xml.XMLModelPlugin;
import com.ibm.xsl.launch.IXSLLaunchConfigurationConstants;
import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;
import com.ibm.xsl.launch.ui.plugin.XSLLaunchUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.part.PageBook;

/**
 * This is the tab used in XSL Launch configuration for
 * adding advanced properties.
 * 
 */
public class XSLPropertiesTab extends AbstractLaunchConfigurationTab implements ModifyListener, SelectionListener {

	private static int lastTreeWidth = 150;

	/**
	 * Parameter widgets
	 */
	protected Table fParametersTable;
	protected Button fParametersAddButton;
	protected Button fParametersEditButton;
	protected Button fParametersRemoveButton;
	
	/**
	 * Indent on/off stuff
	 */
	protected Button fIndentOverrideDefaultButton;
	protected Button fIndentOnButton;
	protected Button fIndentOffButton;
	
	/**
	* Output method stuff
	*/
	protected Button fOutputMethodOverrideDefaultButton;
	protected Button fXMLOutputMethodButton;
	protected Button fHTMLOutputMethodButton;
	protected Button fTextOutputMethodButton;
	protected Text fOutputMethodVersionText;

	/**
	* Encoding stuff
	*/
	protected Button fEncodingOverrideDefaultButton;
	protected EncodingSettings fEncodingSettings;
	
	/**
	 * Indentation
	 */
	protected Button fIndentButton;
	
	/**
	 * Recursion limit
	 */
	protected Text fRecursionLimitText;
	
	/**
	 * Base URI
	 */
	protected Text fURIBaseText;
	protected Button fURIBaseBrowseButton;
	
	/**
	 * This widget on the left for clicking on the tree of advanced properties
	 */
	protected TreeViewer fTreeViewer;
	
	/**
	 * The area of widgets that appears on the right
	 */
	protected PageBook fPageContainer;
	
	/**
	 * The tree model that underlies the tree viewer. The root will have
	 * as children the top-level nodes of the tree.
	 */
	protected PropertiesNode fRootNode;
	
	protected PropertiesNode fSelectedNode;
	/**
	 * Set while the widgets are being filled from a configuration,
	 * so text changes don't update the dialog.
	 */
	protected boolean fInitializing = false;

	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2003. All rights reserved.";

	/**
	 * Constructor for XSLPropertiesTab.
	 */
	public XSLPropertiesTab() {
		super();
	}

	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Font font = parent.getFont();
		Composite topComp = null;
		Composite propertiesComp = null;

		topComp = new Composite(parent, SWT.NONE);
		GridLayout topLayout = new GridLayout();
		topComp.setLayout(topLayout);
		setControl(topComp);
		
		// Ties the tab to its context help id.
		WorkbenchHelp.setHelp(topComp, "com.ibm.xsl.launch.ui.PropertiesTabHelp");

		propertiesComp = createPropertiesComponent(topComp);
		GridData gd50 = new GridData(GridData.FILL_BOTH);
		propertiesComp.setLayoutData(gd50);
	}
	
	/**
	 * Creates the properties component: a tree of property groups on the
	 * left and the page of the selected group on the right.
	 * 
	 * @param topComp The Component that holds this one
	 * @return The composite for all properties components.
	 */
	protected Composite createPropertiesComponent(Composite topComp) {
		Font font = topComp.getFont();
		Composite container = null;
		Composite comp = null;

		container = new Composite(topComp, SWT.NONE);
		GridLayout topLayout = new GridLayout();
		topLayout.numColumns = 1;
		topLayout.makeColumnsEqualWidth = true;
		container.setLayout(topLayout);
		
		createVerticalSpacer(container, 1);
		
		// Create the SashForm widget as the holder
		SashForm sashForm= new SashForm(container, SWT.HORIZONTAL | SWT.NULL);
		// Put the tree contents on the left
		createTreeAreaContents(sashForm);
		// Create the wrapper for the pages that go on the right
		Composite pageWrapper = new Composite(sashForm, SWT.NONE);
		pageWrapper.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout pageLayout = new GridLayout(1, true);
		pageLayout.marginHeight = 0;
		pageLayout.marginWidth = 10;
		pageWrapper.setLayout(pageLayout);
		
		// Create the PageBook where the pages are shown
		fPageContainer = new PageBook(pageWrapper, SWT.BORDER);
		GridData d = new GridData(GridData.FILL_BOTH);
		fPageContainer.setLayoutData(d);
		
		// Build the pages and the tree model
		fRootNode = new PropertiesNode("root", null);
		PropertiesNodePage page = new ParametersPage();
		page.createControl(fPageContainer);
		PropertiesNode node = new PropertiesNode(XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersLabel"), null);
		node.setPage(page);
		fRootNode.add(node);

		PropertiesNodePage outputPropertiesPage = new OutputPropertiesPage();
		outputPropertiesPage.createControl(fPageContainer);
		PropertiesNode outputPropertiesNode = new PropertiesNode(XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputPropertiesLabel"), null);
		fRootNode.add(outputPropertiesNode);
		outputPropertiesNode.setPage(outputPropertiesPage);

		page = new OutputMethodPage();
		page.createControl(fPageContainer);
		PropertiesNode holder = new PropertiesNode(XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodGroupLabel"), null);
		outputPropertiesNode.add(holder);
		holder.setPage(page);
		
		page = new EncodingPropertiesPage();
		page.createControl(fPageContainer);
		holder = new PropertiesNode(XSLLaunchUIPlugin.getString("XSLAdvancedTab.encodingGroupLabel"), null);
		holder.setPage(page);
		outputPropertiesNode.add(holder);
		
		page = new IndentPropertiesPage();
		page.createControl(fPageContainer);
		holder = new PropertiesNode(XSLLaunchUIPlugin.getString("XSLAdvancedTab.indentGroupLabel"), null);
		holder.setPage(page);
		outputPropertiesNode.add(holder);
		
		page = new TransformPropertiesPage();
		page.createControl(fPageContainer);
		holder = new PropertiesNode(XSLLaunchUIPlugin.getString("XSLAdvancedTab.transformGroupLabel"), null);
		holder.setPage(page);
		fRootNode.add(holder);
		
		// Plug the model into the tree viewer
		fTreeViewer.setInput(fRootNode);
		// node still refers to the parameters node, because the later nodes are built in page and
		// holder. Selecting it after setInput makes the parameters page the first one shown;
		// reassigning node would change the starting page.
		fTreeViewer.setSelection(new StructuredSelection(node));
		
		// set the weights between the wrapper for the pages and the tree
		int[] weights = { 30, 70 };
		sashForm.setWeights(weights); 
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		sashForm.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		sashForm.setLayoutData(gridData);
		
		return container;
	}
	
	/**
	 * Create the tree area itself
	 *
	 * @param parent the parent composite
	 * @return the tree viewer control
	 */
	protected Control createTreeAreaContents(Composite parent) {
		fTreeViewer= createTreeViewer(parent);
		updateFont(fTreeViewer.getControl(), JFaceResources.getDialogFont());
		layoutTreeAreaControl(fTreeViewer.getControl());
		return fTreeViewer.getControl();
	}
	
	/**
	 * Update the control's font
	 * 
	 * @param control where the font is to be updated
	 */
	protected void updateFont(Control control, Font font) {
		if (control != null) {
			control.setFont(font);
		}		
	}
	
	/**
	 * Layout the tree viewer
	 *
	 * @param control the control to layout
	 */
	protected void layoutTreeAreaControl(Control control) {
		GridData gridData= new GridData(GridData.FILL_VERTICAL);
		gridData.verticalSpan= 1;
		control.setLayoutData(gridData);
	}
	
	/**
	 * Create the navigation tree viewer
	 */
	protected TreeViewer createTreeViewer(Composite parent) {
		final TreeViewer treeViewer= new TreeViewer(parent, SWT.BORDER);
		
		treeViewer.setLabelProvider(new PropertiesNodeLabelProvider());
		treeViewer.setContentProvider(new PropertiesContentProvider());
		
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			private void handleError() {
				try {
					treeViewer.removePostSelectionChangedListener(this);
				} finally {
					treeViewer.addPostSelectionChangedListener(this);
				}
			}

			public void selectionChanged(SelectionChangedEvent event) {
				IPropertiesNode selectedPage= getSingleSelection(event.getSelection());
				// The instanceof test also rejects null, which getSingleSelection returns for an
				// empty selection.
				if (selectedPage instanceof IPropertiesNode) {
					if (!showPage(selectedPage)) {
						handleError();
					}
					treeViewer.getControl().setFocus();
				}
			}});
		// Asks the viewer to show the tree expanded two levels deep.
		treeViewer.expandToLevel(2);
		
		return treeViewer;		
	}
	
	/**
	 * Make the page of the given node visible
	 * 
	 * @param page the node whose page is shown
	 */
	protected boolean showPage(IPropertiesNode page) {
		// Returns false without showing anything once the page book has been disposed.
		if (fPageContainer.isDisposed()) {
			return false;
		}
		fPageContainer.setVisible(true);
		// The node's page control must be a child of fPageContainer, because PageBook can only
		// show its own children.
		fPageContainer.showPage(page.getPage().getControl());
		return true;
	}
	
	/**
	 * If the selection isn't empty, return its first element, else return <code>null</code>.
	 * 
	 * @param selection selection to check
	 * @return selected node
	 */
	protected IPropertiesNode getSingleSelection(ISelection selection) {
		// The tree is created without SWT.MULTI, so the first element is the only one selected.
		if (!selection.isEmpty()) {
			return (IPropertiesNode) ((IStructuredSelection) selection).getFirstElement();	
		}
		return null;
	}

	/**
	 * Create the widgets related to indenting.
	 * 
	 * @param topComp The Component that holds this one
	 */
	protected Composite createIndentGroup(Composite topComp) {
		Font font = topComp.getFont();
		Label indentOnLabel = null;
		Label indentOffLabel = null;
		Composite container = null;

		container = new Composite(topComp, SWT.NONE);
		GridLayout topLayout = new GridLayout();
		topLayout.numColumns = 1;
		container.setLayout(topLayout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		container.setLayoutData(gd);
		
		Label indGroupLabel = createLabel(container, XSLLaunchUIPlugin.getString("XSLAdvancedTab.indentGroupLabel"));
		GridData indentGroupLabelGD= new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		indentGroupLabelGD.horizontalSpan = 2;
		indGroupLabel.setLayoutData(indentGroupLabelGD);
		createVerticalSpacer(container, 1);

		fIndentOverrideDefaultButton = createCheckButton(container, XSLLaunchUIPlugin.getString("XSLAdvancedTab.indentDefaultButton"));
		fIndentOverrideDefaultButton.addSelectionListener(this);
		GridData indentFirstGD= new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fIndentOverrideDefaultButton.setLayoutData(indentFirstGD);
		createVerticalSpacer(container, 1);

		// Create the holder for the on/off buttons
		Composite indentGroup = new Composite(container, SWT.NONE);
		GridLayout xmlLayout = new GridLayout();
		xmlLayout.numColumns = 2; 
		indentGroup.setLayout(xmlLayout);
		indentGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// On radio button
		final Button indentOnButton = createRadioButton(indentGroup, XSLLaunchUIPlugin.getString("XSLAdvancedTab.indentOnButton"));
		indentOnButton.addSelectionListener(this);
		GridData indentOnGD = new GridData();
		indentOnButton.setLayoutData(indentOnGD);
		fIndentOnButton = indentOnButton;
		
		// Off radio button
		final Button indentOffButton = createRadioButton(indentGroup, XSLLaunchUIPlugin.getString("XSLAdvancedTab.indentOffButton"));
		indentOffButton.addSelectionListener(this);
		GridData indentOffGD = new GridData();
		indentOffButton.setLayoutData(indentOffGD);
		fIndentOffButton = indentOffButton;
		
		return container;
	}

	/**
	 * Create the widgets related to output method.
	 * 
	 * @param topComp The Component that holds this one
	 */
	protected Composite createOutputMethodGroup(Composite topComp) {
		Font font = topComp.getFont();
		Composite container = null;

		container = new Composite(topComp, SWT.NONE);
		GridLayout topLayout = new GridLayout();
		topLayout.numColumns = 1;
		container.setLayout(topLayout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		container.setLayoutData(gd);
		
		Label label = createLabel(container, XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodGroupLabel"));
		GridData gd2 = new GridData();
		gd2.horizontalSpan = 1;
		label.setLayoutData(gd2);
		createVerticalSpacer(container, 1);

		fOutputMethodOverrideDefaultButton = createCheckButton(container, XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodDefaultButton"));
		fOutputMethodOverrideDefaultButton.addSelectionListener(this);
		GridData checkData = new GridData();
		fOutputMethodOverrideDefaultButton.setLayoutData(checkData);
		createVerticalSpacer(container, 1);

		// Create the holder for the output method buttons
		Composite outputMethodGroup = new Composite(container, SWT.NONE);
		GridLayout outputGroupLayout = new GridLayout();
		outputGroupLayout.numColumns = 3; 
		outputMethodGroup.setLayout(outputGroupLayout);
		outputMethodGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// XML output method radio button
		final Button xmlButton = createRadioButton(outputMethodGroup, XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodXMLButton"));
		xmlButton.addSelectionListener(this);
		GridData xmlGD = new GridData();
		xmlButton.setLayoutData(xmlGD);
		fXMLOutputMethodButton = xmlButton;
		
		// HTML output method radio button
		final Button htmlButton = createRadioButton(outputMethodGroup, XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodHTMLButton"));
		htmlButton.addSelectionListener(this);
		GridData htmlGD = new GridData();
		htmlButton.setLayoutData(htmlGD);
		fHTMLOutputMethodButton = htmlButton;
		
		// Text  output method radio button
		final Button textButton = createRadioButton(outputMethodGroup, XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodTextButton"));
		textButton.addSelectionListener(this);
		GridData textGD = new GridData();
		textButton.setLayoutData(textGD);
		fTextOutputMethodButton = textButton;
		
		// Create the output version text area.
		Composite outputMethodVersionGroup = new Composite(container, SWT.NONE);
		GridLayout outputVersionGroupLayout = new GridLayout();
		outputVersionGroupLayout.numColumns = 2; 
		outputMethodVersionGroup.setLayout(outputVersionGroupLayout);
		GridData omvgData = new GridData(GridData.FILL_HORIZONTAL);
		omvgData.horizontalSpan = 2;
		outputMethodVersionGroup.setLayoutData(omvgData);
		
		Label outputMethodVersionLabel = createLabel(outputMethodVersionGroup, XSLLaunchUIPlugin.getString("XSLAdvancedTab.outputMethodVersionLabel"));
		GridData versionLabelData = new GridData();
		outputMethodVersionLabel.setLayoutData(versionLabelData);

		fOutputMethodVersionText = createText(outputMethodVersionGroup, SWT.SINGLE | SWT.BORDER);
		GridData versionTextData = new GridData(GridData.FILL_HORIZONTAL);
		fOutputMethodVersionText.setLayoutData(versionTextData);

		return container;
	}

	/**
	 * Create the widgets related to encoding.
	 * 
	 * @param topComp The Component that holds this one
	 */
	protected Composite createEncodingGroup(Composite topComp) {
		Font font = topComp.getFont();
		Composite container = null;

		container = new Composite(topComp, SWT.NONE);
		GridLayout topLayout = new GridLayout();
		container.setLayout(topLayout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		container.setLayoutData(gd);
		
		Label label = createLabel(container, XSLLaunchUIPlugin.getString("XSLAdvancedTab.encodingGroupLabel"));
		GridData gd2 = new GridData();
		gd2.horizontalSpan = 2;
		label.setLayoutData(gd2);
		createVerticalSpacer(container, 1);

		fEncodingOverrideDefaultButton = createCheckButton(container, XSLLaunchUIPlugin.getString("XSLAdvancedTab.encodingDefaultButton"));
		fEncodingOverrideDefaultButton.addSelectionListener(this);
		createVerticalSpacer(container, 1);

		fEncodingSettings = new EncodingSettings(container);
		return container;
	}

	/**
	 * Create the widgets related to parameters
	 * 
	 * @param topComp The Component that holds this one
	 */
	protected Composite createParametersComponent(Composite topComp) {
		Font font = topComp.getFont();
		Label label = null;
		GridData gd = null;
		Composite comp = null;

		// Container for the entire component
		Composite container = new Composite(topComp, SWT.NULL);
		GridLayout containerLayout = new GridLayout();
		// Two columns: the table on the left and the button group on the right.
		containerLayout.numColumns = 2;
		container.setLayout(containerLayout);
		
		Label parametersGroupLabel = createLabel(container, XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersLabel"));
		GridData parametersGroupLabelGD= new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		parametersGroupLabelGD.horizontalSpan = 2;
		parametersGroupLabel.setLayoutData(parametersGroupLabelGD);
		createVerticalSpacer(container, 2);

		// Create the table
		fParametersTable = new Table(container, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		TableLayout tableLayout= new TableLayout();
		fParametersTable.setLayout(tableLayout);
		gd = new GridData(GridData.FILL_BOTH);
		// Size hints of 70 by 300 pixels give the table a starting size. FILL_BOTH lets it grow
		// beyond that.
		gd.heightHint = 70;
		gd.widthHint = 300;
		gd.horizontalSpan = 1;
		fParametersTable.setLayoutData(gd);
		fParametersTable.addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					setParametersButtonsEnableState();
				}
			}
		);
		fParametersTable.addMouseListener(
			new MouseAdapter() {
				public void mouseDoubleClick(MouseEvent e) {
					// The enable state is refreshed before it is checked, so a double-click acts
					// on the current selection and opens Edit only when exactly one row is
					// selected.
					setParametersButtonsEnableState();
					if (fParametersEditButton.isEnabled()) {
						handleParametersEditButtonPushed();
					}
				}
			}
		);

		// Create two columns
		(new TableColumn(fParametersTable, SWT.NONE)).setText(XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersNameLabel"));
		(new TableColumn(fParametersTable, SWT.NONE)).setText(XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersValueLabel"));
		// Equal weights of 100 split the table width evenly between the Name and Value columns.
		tableLayout.addColumnData(new ColumnWeightData(100));
		tableLayout.addColumnData(new ColumnWeightData(100));
		fParametersTable.setHeaderVisible(true);
		fParametersTable.setLinesVisible(true);
		
		// The tab also listens to the table, so a change of row selection also refreshes the
		// launch dialog through widgetSelected.
		fParametersTable.addSelectionListener(this);
		
		// Create the buttons to the right
		createParametersButtonGroup(container);

		return container;
	}

	/**
	 * Create the add/edit/remove parameter buttons 
	 * 
	 * @param topComp The Component that holds this one
	 */
	protected void createParametersButtonGroup(Composite topComp) {
		Label label = null;
		Composite container = topComp;

		// Create a holder for the buttons to this composite
		Composite xslParametersButtonGroup = new Composite(container, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.marginHeight= 0;
		layout.numColumns = 1;
		xslParametersButtonGroup.setLayout(layout);
		xslParametersButtonGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create the components in the holder
		fParametersAddButton = createPushButton(xslParametersButtonGroup, XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersAddButton"), null);
		fParametersAddButton.addSelectionListener(this);
		GridData addGD= new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		fParametersAddButton.setLayoutData(addGD);
		
		fParametersEditButton = createPushButton(xslParametersButtonGroup, XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersEditButton"), null);
		fParametersEditButton.addSelectionListener(this);
		GridData editGD = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		fParametersEditButton.setLayoutData(editGD);
		
		fParametersRemoveButton = createPushButton(xslParametersButtonGroup, XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersRemoveButton"), null);
		fParametersRemoveButton.addSelectionListener(this);
		GridData removeGD= new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		fParametersRemoveButton.setLayoutData(removeGD);
	}

	/**
	 * Set the relevent buttons in the group of buttons for the parameter list
	 */
	protected void setParametersButtonsEnableState() {
		// No rows selected disables Edit and Remove. One row enables both. Two or more enable only
		// Remove, since Edit works on a single row. Add is always enabled.
		int i = fParametersTable.getSelectionIndices().length;
		if (i < 1) {
			fParametersEditButton.setEnabled(false);
			fParametersRemoveButton.setEnabled(false);
		} else {
			fParametersRemoveButton.setEnabled(true);
			if (i == 1) {
				fParametersEditButton.setEnabled(true);
			} else {
				fParametersEditButton.setEnabled(false);
			}
		}
		fParametersAddButton.setEnabled(true);
	}

	/**
	 * Create the widgets related to the transform (recursion limit and base URI).
	 * 
	 * @param topComp The Component that holds this one
	 */
	protected Composite createTransformPropertiesComponent(Composite topComp) {
		Font font = topComp.getFont();
		Label indentOnLabel = null;
		Label indentOffLabel = null;
		Composite container = null;

		container = new Composite(topComp, SWT.NONE);
		GridLayout topLayout = new GridLayout();
		container.setLayout(topLayout);

		Label indGroupLabel = createLabel(container, XSLLaunchUIPlugin.getString("XSLAdvancedTab.transformGroupLabel"));
		createVerticalSpacer(container, 1);

		Composite holder = new Composite(container, SWT.NONE);
		GridLayout holderLayout = new GridLayout();
		holderLayout.marginWidth = 0;
		holderLayout.marginHeight = 0;
		// Three columns: label, text field, and a cell for the browse button. The recursion-limit
		// row fills its third cell with the spacer.
		holderLayout.numColumns = 3;
		holder.setLayout(holderLayout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		holder.setLayoutData(gd);

		// The recursion limit prompt
		Label recursionLimitLabel = createLabel(holder, XSLLaunchUIPlugin.getString("XSLAdvancedTab.recursionLimitLabel"));
		GridData rlLabelGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		recursionLimitLabel.setLayoutData(rlLabelGridData);

		// The text field accepting recursion values
		fRecursionLimitText = createText(holder, SWT.SINGLE | SWT.BORDER);
		GridData parametersTextData = new GridData(GridData.FILL_HORIZONTAL);
		fRecursionLimitText.setLayoutData(parametersTextData);
		createVerticalSpacer(holder, 1);

		createLabel(holder, XSLLaunchUIPlugin.getString("XSLAdvancedTab.uriBaseLabel")).setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		fURIBaseText = createText(holder, SWT.SINGLE | SWT.BORDER);
		GridData uriBaseTextData = new GridData(GridData.FILL_HORIZONTAL);
		fURIBaseText.setLayoutData(uriBaseTextData);
		fURIBaseBrowseButton = createPushButton(holder, XSLLaunchUIPlugin.getString("XSLAdvancedTab.uriBrowseButton"), null);
		GridData uriBaseBrowseButtonGD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fURIBaseBrowseButton.setLayoutData(uriBaseBrowseButtonGD);
		fURIBaseBrowseButton.addSelectionListener(this);
		
		return container;
	}

	/**
	 * Creates a standard label, allowing subclasses to define standards to be
	 * applied to labels for this page
	 */
	protected Label createLabel(Composite parent, String text) {
		Font font = parent.getFont();
		Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		label.setLayoutData(gd);
		label.setFont(font);
		return label;
	}

	/**
	 * Creates a standard text widget for this page.
	 */
	protected Text createText(Composite parent, int textFlags) {
		Font font = parent.getFont();
		Text text = new Text(parent, textFlags);
		text.setText("");
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.widthHint = 200;
		text.setLayoutData(gd);
		// Every text field made here reports edits to this tab, so typing in it updates the launch
		// dialog unless fInitializing is set.
		text.addModifyListener(this);
		text.setEnabled(true);
		text.setFont(font);
		return text;
	}

	/**
	 * Create a standard Check button for this page
	 */
	protected Button createCheckButton(Composite parent, String text) {
		Font font = parent.getFont();
		Button button= new Button(parent, SWT.CHECK);
		button.setText(text);
		button.setLayoutData(new GridData());
		button.setFont(font);
		return button;
	}

	/**
	 * @see ModifyListener#modifyText(ModifyEvent)
	 */
	public void modifyText(ModifyEvent evt) {
		// Edits made while initializeFrom fills the fields are ignored. Only user edits update the
		// launch dialog.
		if (!fInitializing) {
			updateLaunchConfigurationDialog();
		}
	}

	/**
	 * Handle when a button is selected
	 * @see SelectionListener.widgetSelected
	 */
	public void widgetSelected(SelectionEvent e) {
		// Any selection is handled first and then reported to the dialog, so the dialog sees the
		// new widget state.
		handleSelection(e);
		updateLaunchConfigurationDialog();
	}
	
	/**
	 * Handle selection of a widget on this page.
	 * @param e The event that was selected
	 */
	protected void handleSelection(SelectionEvent e) {
		Object source = e.getSource();
		// The override check box matches none of the branches in the chain below, so handling it
		// in a separate if changes nothing.
		if (source == fOutputMethodOverrideDefaultButton) {
			enableOutputMethodWidgets();
		}
		// Clicking a method radio resets the version field to that method's default and overwrites
		// any typed version. SWT also sends a selection event to the radio being deselected; that
		// is harmless here because the default is worked out from the current selection.
		if (source == fXMLOutputMethodButton || source == fHTMLOutputMethodButton || source == fTextOutputMethodButton) {
			setDefaultOutputVersion();
			enableOutputMethodWidgets();
		} else if (source == fIndentOverrideDefaultButton) {
			enableIndentWidgets();
		} else if (source == fEncodingOverrideDefaultButton) {
			enableEncodingWidgets();
		} else if (source == fParametersAddButton) {
			handleParametersAddButtonPushed();
		} else if (source == fParametersEditButton) {
			handleParametersEditButtonPushed();
		} else if (source == fParametersRemoveButton) {
			handleParametersRemoveButtonPushed();
		} else if (source == fURIBaseBrowseButton) {
			handleURIBaseBrowseButtonPushed();
		}
	}

	/**
	 * Handle default selection of a widget on this page.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// Default selection, such as pressing Enter, is handled the same way as a normal
		// selection.
		handleSelection(e);
		updateLaunchConfigurationDialog();
	}

	/**
	 * @see ILaunchConfigurationTab#initializeFrom(ILaunchConfiguration)
	 */
	public void initializeFrom(ILaunchConfiguration config) {
		// While this flag is set, modifyText skips updateLaunchConfigurationDialog, so filling the
		// text fields from a configuration doesn't count as a user edit. It must be cleared only
		// after the last update call, because updateOutputMethodFromConfig can also write the
		// version field through setDefaultOutputVersion.
		fInitializing = true;
		updateParametersFromConfig(config);
		updateIndentFromConfig(config);
		updateOutputMethodFromConfig(config);
		updateEncodingFromConfig(config);
		updateRecursionLimitFromConfig(config);
		updateURIBaseFromConfig(config);
		fInitializing = false;
	}
	
	/**
	 * Update the parameters fields from the specified launch configuration.
	 * 
	 * @param config the config to initialize from
	 */
	protected void updateParametersFromConfig(ILaunchConfiguration config) {
		try {
			fParametersTable.removeAll();
			// A missing attribute reads as null and ends up as an empty table.
			List names = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_NAMES, (List) null);
			List values = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_VALUES, (List) null);
			// Names and values are parallel lists: row i pairs names[i] with values[i]. If either
			// list is missing or the sizes differ (say 3 names and 2 values), no rows are loaded
			// at all rather than a partial pairing.
			if (names != null && values != null && names.size() == values.size()) {
				for (int i = 0; i < names.size(); i++) {
					TableItem tableItem = new TableItem(fParametersTable, SWT.NONE);
					tableItem.setText(new String[] {(String) names.get(i), (String) values.get(i)});
				}
			}
			// removeAll leaves no row selected, so after a reload Edit and Remove start disabled.
			setParametersButtonsEnableState();
		} catch (CoreException ce) {
			//do nothing
		}
	}

	/**
	 * @see ILaunchConfigurationTab#isValid(ILaunchConfiguration)
	 */
	public boolean isValid(ILaunchConfiguration config) {	
		// Messages are cleared first so an earlier error doesn't stay on screen once the field is
		// valid again.
		setErrorMessage(null);
		setMessage(null);
		
		String sLimit = fRecursionLimitText.getText().trim();
		if (sLimit != null && sLimit.length() > 0) {
			try {
				// Text that isn't a number gives a NumberFormatException;
				// zero and negative values are rejected as well. Both
				// get the "not a positive integer" message.
				int limit = Integer.parseInt(sLimit);
				if (limit <= 0) {
					setErrorMessage(XSLLaunchUIPlugin.getString("XSLAdvancedTab.recursionLimitNotPositiveInteger"));
					return false;
				}
			} catch (NumberFormatException exc) {
				setErrorMessage(XSLLaunchUIPlugin.getString("XSLAdvancedTab.recursionLimitNotPositiveInteger"));
				return false;
			}
		}
		
		return true;
	}

	/**
	 * @see ILaunchConfigurationTab#dispose()
	 */
	public void dispose()
	{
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

		return;
	}

	/**
	 * @see ILaunchConfigurationTab#performApply(ILaunchConfigurationWorkingCopy)
	 */
	public void performApply(ILaunchConfigurationWorkingCopy config)
	{	
		// 0 = indent on, 1 = indent off
		int indentMode = IXSLLaunchConfigurationConstants.INDENT_ON;
		if (fIndentOffButton.getSelection() == true) {
			indentMode = IXSLLaunchConfigurationConstants.INDENT_OFF;
		}
		
		// 0 = XML, 1 = HTML, 2 = text
		int outputMethodMode = IXSLLaunchConfigurationConstants.OUTPUT_XML;
		if (fHTMLOutputMethodButton.getSelection() == true) {
			outputMethodMode = IXSLLaunchConfigurationConstants.OUTPUT_HTML;
		}
		else if (fTextOutputMethodButton.getSelection() == true) {
			outputMethodMode = IXSLLaunchConfigurationConstants.OUTPUT_TEXT;
		}
		
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT_OVERRIDE_DEFAULT, fIndentOverrideDefaultButton.getSelection());
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT, indentMode);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, fOutputMethodOverrideDefaultButton.getSelection());
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD, outputMethodMode);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_VERSION, fOutputMethodVersionText.getText().trim());
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING_OVERRIDE_DEFAULT, fEncodingOverrideDefaultButton.getSelection());
		// Stores the IANA tag chosen in the encoding control.
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING, fEncodingSettings.getIANATag());
		// The recursion limit is stored as the trimmed text, not as a number. isValid is what
		// keeps it to a positive integer or empty.
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_RECURSION_LIMIT, fRecursionLimitText.getText().trim());
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_URI_BASE, fURIBaseText.getText().trim());

		//Save the parameters table data
		TableItem[] tableItems = fParametersTable.getItems();
		// An empty table writes null for both lists. On reload that reads as "no parameters", and
		// updateParametersFromConfig leaves the table empty.
		if (tableItems == null || tableItems.length == 0) {
			config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_NAMES, (List) null);
			config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_VALUES, (List) null);
		} else {
			List namesList = new ArrayList(tableItems.length);
			List valuesList = new ArrayList(tableItems.length);
			String name = null;
			String value = null;
			for (int i = 0; i < tableItems.length; i++) {
				name = tableItems[i].getText(0);
				value = tableItems[i].getText(1);
				// Names and values are added as a pair or not at all, so both lists keep the same
				// length. updateParametersFromConfig depends on that when it reads them back.
				if (name != null && value != null) {
					namesList.add(name);
					valuesList.add(value);
				}
			}
			config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_NAMES, namesList);
			config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_VALUES, valuesList);
		}
	}

	/**
	 * @see ILaunchConfigurationTab#setDefaults(ILaunchConfigurationWorkingCopy)
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {

		// Indent
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT_OVERRIDE_DEFAULT, false);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT, IXSLLaunchConfigurationConstants.INDENT_ON);

		// Output method
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, false);
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD, IXSLLaunchConfigurationConstants.OUTPUT_XML);

		// Output version
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_VERSION, (String) null);
		
		// Encoding
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING_OVERRIDE_DEFAULT, false);
		// With no stored encoding, the field is filled from the model preference on load.
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING, (String) null);
		
		// Recursion limit
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_RECURSION_LIMIT, (String) null);

		// Base URI
		config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_URI_BASE, (String) null);
}

	/**
	 * Update the indenting fields from the specified launch configuration.
	 * 
	 * @param config the config to initialize from
	 */
	protected void updateIndentFromConfig(ILaunchConfiguration config) {
		try {
			int indentMode;
			boolean override = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT_OVERRIDE_DEFAULT, false);
			fIndentOverrideDefaultButton.setSelection(override);
			indentMode = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT, IXSLLaunchConfigurationConstants.INDENT_ON);
			// Only 0 and 1 are recognised. Any other stored value leaves the radio buttons as they
			// were.
			switch (indentMode) {
				case IXSLLaunchConfigurationConstants.INDENT_ON :
					fIndentOnButton.setSelection(true);
					fIndentOffButton.setSelection(false);
					break;
				case IXSLLaunchConfigurationConstants.INDENT_OFF :
					fIndentOffButton.setSelection(true);
					fIndentOnButton.setSelection(false);
					break;
				default :
					// do nothing
			}
			enableIndentWidgets();
		}
		catch (CoreException ce) {
			// For some reason we couldn't read the configuration
			fIndentOverrideDefaultButton.setSelection(false);
			fIndentOnButton.setSelection(true); 
		}
	}

	/**
	 * Update the output method fields from the specified launch configuration.
	 * 
	 * @param config the config to initialize from
	 */
	protected void updateOutputMethodFromConfig(ILaunchConfiguration config) {
		try {
			boolean override = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, false);
			fOutputMethodOverrideDefaultButton.setSelection(override);
			int outputMethodMode = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD, IXSLLaunchConfigurationConstants.OUTPUT_XML);		
			// Only 0, 1 and 2 (XML, HTML, text) are recognised. Any other stored value leaves the
			// radio buttons as they were.
			switch (outputMethodMode) {
				case IXSLLaunchConfigurationConstants.OUTPUT_XML :
					fXMLOutputMethodButton.setSelection(true);
					fHTMLOutputMethodButton.setSelection(false);
					fTextOutputMethodButton.setSelection(false);
					break;
				case IXSLLaunchConfigurationConstants.OUTPUT_HTML :
					fHTMLOutputMethodButton.setSelection(true);
					fXMLOutputMethodButton.setSelection(false);
					fTextOutputMethodButton.setSelection(false);
					break;
				case IXSLLaunchConfigurationConstants.OUTPUT_TEXT :
					fTextOutputMethodButton.setSelection(true);
					fXMLOutputMethodButton.setSelection(false);
					fHTMLOutputMethodButton.setSelection(false);
					break;
				default :
					// do nothing
			}
			String outputVersion = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_VERSION, (String) null);
			if (outputVersion != null && outputVersion.length() != 0) {
				fOutputMethodVersionText.setText(outputVersion);
			}
			else {
				// A missing or empty stored version falls back to the default for the method just
				// selected. This must run after the radio buttons are set, since
				// setDefaultOutputVersion reads them.
				setDefaultOutputVersion();
			}
			enableOutputMethodWidgets();
		}
		catch (CoreException ce) {
			// For some reason we can't read the configuration
			fXMLOutputMethodButton.setSelection(true);
		}
	}

	/**
	 * Update the encoding fields from the specified launch configuration.
	 * 
	 * @param config the config to initialize from
	 */
	protected void updateEncodingFromConfig(ILaunchConfiguration config) {
		try {
			boolean override = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING_OVERRIDE_DEFAULT, false);
			fEncodingOverrideDefaultButton.setSelection(override);
			String configuredEncoding = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING, (String) null);
			// A stored tag is used only if EncodingSettings lists it. A missing or unknown tag
			// falls back to the XML model plug-in's "outputCodeset" preference.
			if (configuredEncoding != null && fEncodingSettings.isIANATagInList(configuredEncoding)) {
				fEncodingSettings.setIANATag(configuredEncoding);
			} else {
				// get it from preferences
				String encoding = getModelPreferences().getString("outputCodeset");
				fEncodingSettings.setIANATag(encoding);
			}
			enableEncodingWidgets();
		}
		catch (CoreException ce) {
			// If the configuration can't be read, the encoding control goes back to its own
			// default instead of the preference value.
			fEncodingSettings.resetToDefaultEncoding();
		}
	}

	/**
	 * Return the model preferences
	 * 
	 * @return the model preferences
	 */
	protected Preferences getModelPreferences() {
		// The XML model plug-in's preferences hold the output codeset default
		return XMLModelPlugin.getDefault().getPluginPreferences();
	}
	/**
	 * Update the recursion fields from the specified launch configuration.
	 * 
	 * @param config the config to initialize from
	 */
	protected void updateRecursionLimitFromConfig(ILaunchConfiguration config) {
		try {
			// A missing attribute gives an empty field.
			String limit = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_RECURSION_LIMIT, "");
			fRecursionLimitText.setText(limit);
		}
		catch (CoreException ce) {
			// For some reason we don't have a recursion limit in the configuration
			fRecursionLimitText.setText("");
		}
	}
	
	/**
	 * Update the URI base fields from the specified launch configuration.
	 * 
	 * @param config the config to initialize from
	 */
	protected void updateURIBaseFromConfig(ILaunchConfiguration config) {
		try {
			// A missing attribute gives an empty field.
			String base = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_URI_BASE, ""); 
			fURIBaseText.setText(base);
		}
		catch (CoreException ce) {
			// For some reason we don't have a URI base in the configuration
			fURIBaseText.setText("");
		}
	}
	
	
	/**
	 * Enable/Disable all the buttons related to indenting
	 */
	protected void enableIndentWidgets() {
		// The On/Off radios are editable only while the override check box is selected.
		boolean overrideDefault = fIndentOverrideDefaultButton.getSelection();
		fIndentOnButton.setEnabled(overrideDefault);
		fIndentOffButton.setEnabled(overrideDefault);
	}
	
	/**
	 * Set the default value in the output version field.
	 */
	protected void setDefaultOutputVersion() {
		// Default version per method: XML gives "1.0", HTML gives "4.0", and text gives an empty
		// field. The text method takes no version.
		if (fXMLOutputMethodButton.getSelection() == true) {
			fOutputMethodVersionText.setText(IXSLLaunchConfigurationConstants.DEFAULT_XML_VERSION);
		}
		else if (fHTMLOutputMethodButton.getSelection() == true) {
			fOutputMethodVersionText.setText(IXSLLaunchConfigurationConstants.DEFAULT_HTML_VERSION);
		}
		else {
			fOutputMethodVersionText.setText("");
		}
	}

	/**
	 * Enable/Disable all the buttons related to output method
	 */
	protected void enableOutputMethodWidgets() {
		// The three method radios follow the override check box. The version field has its own
		// rule below.
		boolean overrideDefault = fOutputMethodOverrideDefaultButton.getSelection();
		fXMLOutputMethodButton.setEnabled(overrideDefault);
		fHTMLOutputMethodButton.setEnabled(overrideDefault);
		fTextOutputMethodButton.setEnabled(overrideDefault);
		// The version field is editable only when the override is on and XML or HTML is chosen.
		// With the text method, or with the override off, it stays disabled.
		if (overrideDefault == true) {
			if (fXMLOutputMethodButton.getSelection() == true
			|| fHTMLOutputMethodButton.getSelection() == true) {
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
	 * Enable/Disable all the buttons related to encoding
	 */
	protected void enableEncodingWidgets() {
		// The encoding choices are editable only while the override check box is selected.
		boolean overrideDefault = fEncodingOverrideDefaultButton.getSelection();
		fEncodingSettings.setEnabled(overrideDefault);
	}

	/**
	* Handle add parameter button being pushed.
	* A dialog is opened to prompt the user for a name and value.
	* Add it to the table.
	*/
	protected void handleParametersAddButtonPushed() {
		NameValuePairDialog dialog = new NameValuePairDialog(getShell());
		dialog.setTitle(XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersAddDialogTitle"));
		// A cancelled dialog leaves the table unchanged.
		if (dialog.open() != Window.OK) {
			return;
		}
		String[] strings = {dialog.getName(), dialog.getValue()};
		// Parameter names are kept unique: adding a name that already exists (exact,
		// case-sensitive match) overwrites that row instead of adding a second one.
		TableItem tableItem = findParametersTableItem(strings[0]);
		if (tableItem == null) {
			// If the entry isn't in the table
			tableItem = new TableItem(fParametersTable, SWT.NONE);
		}
		// To set it
		tableItem.setText(strings);
		// The added or overwritten row becomes the only selection, so Edit and Remove act on it.
		fParametersTable.setSelection(new TableItem[] { tableItem });
		updateLaunchConfigurationDialog();
		setParametersButtonsEnableState();
	}

	/**
	 * Handle edit parameter button being pushed.
	 * A dialog is opened to prompt the user for a new name and value.
	 * Replace the name and value of the original entry in the table.
	 */
	protected void handleParametersEditButtonPushed() {
		// Precondition: at least one row is selected. The Edit button is enabled only when exactly
		// one row is selected, and double-click checks that too.
		TableItem tableItem = fParametersTable.getSelection()[0];
		String name = tableItem.getText(0);
		String value = tableItem.getText(1);
		NameValuePairDialog dialog = new NameValuePairDialog(getShell());
		dialog.setTitle(XSLLaunchUIPlugin.getString("XSLAdvancedTab.parametersEditDialogTitle"));
		dialog.setInitialText(name,value);
		// A cancelled dialog leaves the row unchanged.
		if (dialog.open() != Window.OK) {
			return;
		}
		String[] strings = {dialog.getName(), dialog.getValue()};
		tableItem.setText(strings);
		fParametersTable.setSelection(new TableItem[] { tableItem });
		updateLaunchConfigurationDialog();
	}
	
	/**
	* Handle the URI base browse button being pushed
	*/
	protected void handleURIBaseBrowseButtonPushed() {
		String f = chooseFolder();
		if (f != null) {
			// setText fires modifyText, which updates the launch dialog for the new base.
			fURIBaseText.setText(f);
		}
	}
	
	/**
	 * Browse for a folder to use as the URI base.
	 * 
	 * @return full path to the folder if one was selected, otherwise <code>null</code>.
	 */
	protected String chooseFolder() {
		DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SAVE);
		// The dialog opens at the current base URI text if there is any, and otherwise at the
		// workspace root's file system location.
		if (fURIBaseText.getText() != null && (!fURIBaseText.getText().equals(""))) {
			dialog.setFilterPath(fURIBaseText.getText());
		} else {
			IPath workspaceRoot= XSLLaunchPlugin.getWorkspaceRoot().getLocation();
			dialog.setFilterPath(workspaceRoot.toOSString());
		}
		dialog.setMessage(XSLLaunchUIPlugin.getString("XSLAdvancedTab.uriBaseBrowseMessage"));
		// Returns null when the dialog is cancelled. The browse handler then leaves the field
		// unchanged.
		return dialog.open();
	}

	/**
	 * Handle remove parameter button being pushed.
	 * The selection in the table is removed.
	 */
	protected void handleParametersRemoveButtonPushed() {
		// Every selected row is removed in one call, then the buttons are updated for the
		// now-empty selection.
		int[] indices = fParametersTable.getSelectionIndices();
		fParametersTable.remove(indices);
		updateLaunchConfigurationDialog();
		setParametersButtonsEnableState();
	}
	
	/**
	 * Find the parameters table entry that matches the name.
	 * 
	 * @param name The name of the parameter to find.
	 * @return The table item with that name or <code>null</code> 
	 * if one cannot be found.
	 */
	protected TableItem findParametersTableItem(String name) {
		// A null name matches no row, so the add handler then appends a new row.
		if (name == null) {
			return null;
		}
		TableItem[] items = fParametersTable.getItems();
		int i = 0;
		while (i < items.length) {
			// Linear scan on column 0; the first row with an equal name is returned.
			if (name.equals(items[i].getText(0))) {
				return items[i];
			}
			i++;
		}
		return null;
	}
	
	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getName()
	 */
	public String getName() {	
		return XSLLaunchUIPlugin.getString("XSLAdvancedTab.name");
	}
	
	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getImage()
	 */
	public Image getImage() {
		// Path of the tab icon within the UI plug-in.
		return XSLLaunchUIPlugin.getDefault().getImage("icons/full/elcl16/xslparam_obj.gif");
	}
	
	/** 
	 * A properties page for XSL parameters
	 */
	protected class ParametersPage extends PropertiesNodePage {
	
		/**
		 * Each page stores its control in fControl so showPage can bring it to the front.
		 */
		public Control createControl(Composite parent) {
			fControl = createParametersComponent(parent);
			return fControl;
		}
	
	}
	
	/** 
	 * A properties page for the output method
	 */
	protected class OutputMethodPage extends PropertiesNodePage {
			
		public Control createControl(Composite parent) {
			fControl = createOutputMethodGroup(parent);
			return fControl;
		}
	
	}
	
	/** 
	 * A properties page for the output properties
	 */
	protected class OutputPropertiesPage extends PropertiesNodePage {
	
		public Control createControl(Composite parent) {
			// This group page has no settings of its own. It holds an empty label, and its child
			// nodes carry the widgets.
			Composite holder = new Composite(parent, SWT.NONE);
			holder.setLayout(new FillLayout());
			Label l = new Label(holder, SWT.LEFT | SWT.TOP | SWT.WRAP);
			l.setText(""); //$NON-NLS-1$
			
			fControl = holder;
			return holder;
		}
	}

	/** 
	 * A properties page for the indent property
	 */
	protected class IndentPropertiesPage extends PropertiesNodePage {
	
		public Control createControl(Composite parent) {
			fControl = createIndentGroup(parent);
			return fControl;
		}
	}
	
	/** 
	 * A properties page for the encoding property
	 */
	protected class EncodingPropertiesPage extends PropertiesNodePage {
	
		public Control createControl(Composite parent) {
			fControl = createEncodingGroup(parent);
			return fControl;
		}
	}
	
	/** 
	 * A properties page for the transform property
	 */
	protected class TransformPropertiesPage extends PropertiesNodePage {
	
		public Control createControl(Composite parent) {
			fControl = createTransformPropertiesComponent(parent);
			return fControl;
		}
	}
	
}
