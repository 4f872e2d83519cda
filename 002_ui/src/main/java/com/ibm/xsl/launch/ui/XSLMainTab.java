/*
 * Builds the main tab of an XSL launch configuration and keeps its widgets in step with the launch
 * attributes. The tab holds a project, a stylesheet, and either one input XML file with an output
 * file and a debug check box, or a list of input files with an output folder. initializeFrom
 * copies attributes into the widgets while fInitializing is set, performApply writes them back,
 * and isValid checks them in a fixed order. All widget events reach modifyText or widgetSelected
 * on this object. The constructor's mode string hides the debug option in run mode and shuts off
 * the batch page in debug mode.
 */
package com.ibm.xsl.launch.ui;

import com.ibm.etools.xmlutility.uri.URIHelper;
import com.ibm.xsl.launch.IXSLLaunchConfigurationConstants;
import com.ibm.xsl.launch.ui.plugin.XSLLaunchUIPlugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.FileSystemElement;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.PageBook;

/**
 * Main tab of the XSL launch configuration.
 */
public class XSLMainTab extends AbstractLaunchConfigurationTab implements ModifyListener, SelectionListener {
  /**
   * chooseFile compares its argument with these two patterns using equals to decide which
   * extension list the file dialog offers.
   */
  private static final String XSL_FILTER = "*.xsl"; //$NON-NLS-1$
  private static final String XML_FILTER = "*.xml"; //$NON-NLS-1$  

  protected Text fProjectText;
  protected Button fProjectBrowseButton;
  protected Text fSourceXSLText;
  protected Button fSourceXSLBrowseButton;
  protected Button fSingleTransformButton;
  protected Composite fSingleInputXMLComposite;
  protected Text fSingleInputXMLText;
  protected Button fSingleInputXMLBrowseButton;
  protected Button fBatchTransformButton;
  protected Composite fBatchInputXMLComposite;
  /**
   * Its input is a mutable List holding FileSystemElement objects added through the batch dialog,
   * or path strings read from a configuration; the add and remove handlers change that list
   * directly.
   */
  protected ListViewer fBatchInputXMLsViewer;
  protected Button fBatchInputXMLAddButton;
  protected Button fBatchInputXMLRemoveButton;
  protected Text fOutputFolderText;
  protected Text fOutputFileText;
  protected Button fOutputFolderBrowseButton;
  protected Button fOutputFileBrowseButton;
  protected Composite fOutputBatchComposite;
  protected Composite fOutputSingleComposite;
  protected Group fDebugOptionGroup;
  protected Button fDebugOptionButton;
  /**
   * Holds the single and batch input pages in the same space; handleRadioButtonSelected decides
   * which of the two is shown.
   */
  protected PageBook fPageContainer;

  /**
   * Built on first use by getFileBatchSelectionDialog and reused for each later Add press.
   */
  protected FileBatchSelectionDialog fFileBatchSelectionDialog;

  /**
   * True only while initializeFrom runs; every listener checks it so that filling widgets from a
   * configuration does not call updateLaunchConfigurationDialog.
   */
  protected boolean fInitializing = false;
  /**
   * Compared only with "run" and "debug"; any other value leaves both the batch page and the debug
   * option as they were built.
   */
  protected String fMode;

  /**
   * The constructor.
   */
  public XSLMainTab(String mode) {
    super();
    fMode = mode;
  }

  /**
   * @see ILaunchConfigurationTab#createControl(Composite)
   */
  public void createControl(Composite parent) {
    // setControl must get this top composite so the launch dialog can show the tab; the three
    // sections below stack top to bottom in the one-column grid, in the order they are created.
    Composite mainComposite = new Composite(parent, SWT.NONE);
    setControl(mainComposite);
    GridLayout layout = new GridLayout();
    GridData gd = new GridData(GridData.FILL_BOTH);
    mainComposite.setLayout(layout);
    mainComposite.setLayoutData(gd);
    mainComposite.setFont(parent.getFont());
    createProjectComponent(mainComposite);
    createSourceXSLComponent(mainComposite);
    createInputXMLComponent(mainComposite);
    WorkbenchHelp.setHelp(mainComposite, "com.ibm.xsl.launch.ui.MainTabHelp"); //$NON-NLS-1$
  }

  /**
   * Creates the widgets for specifying the Project name
   */
  protected void createProjectComponent(Composite parent) {
    Font font = parent.getFont();
    Label label = null;
    Composite body = null;

    body = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    // Two columns put the text field and its Browse button side by side, while the label above
    // spans both columns.
    layout.numColumns = 2;
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    body.setLayout(layout);
    body.setLayoutData(gridData);

    label = new Label(body, SWT.NONE);
    label.setText(XSLLaunchUIPlugin.getString("XSLMainTab.projectLabel")); //$NON-NLS-1$
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.horizontalSpan = 2;
    label.setLayoutData(gridData);
    label.setFont(font);

    fProjectText = new Text(body, SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.widthHint = 200;
    fProjectText.setLayoutData(gridData);
    fProjectText.setFont(font);
    // Every edit reaches modifyText, which refreshes the launch dialog unless the tab is
    // initializing.
    fProjectText.addModifyListener(this);
    fProjectBrowseButton = createPushButton(body,
                                            XSLLaunchUIPlugin.getString("XSLMainTab.browseLabel"),
                                            null); //$NON-NLS-1$
    fProjectBrowseButton.addSelectionListener(this);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    fProjectBrowseButton.setLayoutData(gridData);

  }

  /**
   * Creates the widgets for specifying the source XSL location
   */
  protected void createSourceXSLComponent(Composite parent) {
    Font font = parent.getFont();
    Label label = null;
    Composite body = null;

    body = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    body.setLayout(layout);
    body.setLayoutData(gridData);

    label = new Label(body, SWT.NONE);
    label.setText(XSLLaunchUIPlugin.getString("XSLMainTab.sourceLabel")); //$NON-NLS-1$
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.horizontalSpan = 2;
    label.setLayoutData(gridData);
    label.setFont(font);

    fSourceXSLText = new Text(body, SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.widthHint = 200;
    fSourceXSLText.setLayoutData(gridData);
    fSourceXSLText.setFont(font);
    // The field takes either a local path or a URL; validateSourceXSL tells the two apart.
    fSourceXSLText.addModifyListener(this);
    fSourceXSLBrowseButton = createPushButton(body,
                                              XSLLaunchUIPlugin.getString("XSLMainTab.browseLabel"),
                                              null); //$NON-NLS-1$
    fSourceXSLBrowseButton.addSelectionListener(this);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    fSourceXSLBrowseButton.setLayoutData(gridData);
  }

  /**
   * Creates the widgets for specifying the input XML
   */
  protected void createInputXMLComponent(Composite parent) {
    Composite body = null;

    body = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    GridData gd = new GridData(GridData.FILL_BOTH);
    body.setLayout(layout);
    body.setLayoutData(gd);

    // Radio button group
    createXMLInputButtonGroup(body);

    // Stacked composites
    fPageContainer = new PageBook(body, SWT.NONE);
    // The height hint is set after setLayoutData but still takes effect, because the PageBook
    // keeps this same GridData object.
    gd = new GridData(GridData.FILL_BOTH);
    fPageContainer.setLayoutData(gd);
    gd.heightHint = 250;
    // Both pages are children of the PageBook; which one is visible is settled later by
    // handleRadioButtonSelected, called from updateInputXMLInfo and updateForMode.
    createSingleXMLInputComponent(fPageContainer);
    createBatchXMLInputComponent(fPageContainer);
  }

  /**
   * Creates the radio button group widgets
   */
  protected Composite createXMLInputButtonGroup(Composite parent) {
    Label label = null;
    Composite body = null;
    Font font = parent.getFont();

    body = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.numColumns = 2;
    body.setLayout(layout);

    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    body.setLayoutData(gridData);

    label = new Label(body, SWT.NONE);
    label.setText(XSLLaunchUIPlugin.getString("XSLMainTab.inputXMLLabel"));
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.horizontalSpan = 2;
    label.setLayoutData(gridData);
    label.setFont(font);

    // Both radio buttons share one parent, so SWT keeps them exclusive. A switch fires selection
    // events on the newly selected button and on the deselected one, and both go to
    // widgetSelected.
    fSingleTransformButton = createRadioButton(body, XSLLaunchUIPlugin.getString("XSLMainTab.singleTransformButton"));
    fSingleTransformButton.addSelectionListener(this);
    fBatchTransformButton = createRadioButton(body, XSLLaunchUIPlugin.getString("XSLMainTab.batchTransformButton"));
    fBatchTransformButton.addSelectionListener(this);

    return body;
  }

  /**
   * Creates the widgets for specifying a single input XML file
   */
  protected void createSingleXMLInputComponent(Composite parent) {
    Font font = parent.getFont();
    Label label = null;
    Composite body = null;

    //Stacked area (Stacked layout)
    fSingleInputXMLComposite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.numColumns = 2;
    GridData gd = new GridData(GridData.FILL_BOTH);
    fSingleInputXMLComposite.setLayout(layout);
    fSingleInputXMLComposite.setLayoutData(gd);

    //XML file chooser
    body = new Composite(fSingleInputXMLComposite, SWT.NONE);
    layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.numColumns = 2;
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    body.setLayout(layout);
    body.setLayoutData(gridData);
    gridData.horizontalSpan = 2;

    label = new Label(body, SWT.NONE);
    label.setText(XSLLaunchUIPlugin.getString("XSLMainTab.xmlFileLabel")); //$NON-NLS-1$
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.horizontalSpan = 2;
    label.setLayoutData(gridData);
    label.setFont(font);

    fSingleInputXMLText = new Text(body, SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.widthHint = 200;
    fSingleInputXMLText.setLayoutData(gridData);
    fSingleInputXMLText.setFont(font);
    fSingleInputXMLText.addModifyListener(this);
    fSingleInputXMLBrowseButton = createPushButton(body,
                                                   XSLLaunchUIPlugin.getString("XSLMainTab.browseLabel"),
                                                   null); //$NON-NLS-1$
    fSingleInputXMLBrowseButton.addSelectionListener(this);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    fSingleInputXMLBrowseButton.setLayoutData(gridData);
    // The output file row and the debug option group exist only on the single page, so the debug
    // check box is out of sight whenever the batch page is shown.
    createVerticalSpacer(fSingleInputXMLComposite, 2);
    creteOutputSingleComponent(fSingleInputXMLComposite);
    createVerticalSpacer(fSingleInputXMLComposite, 2);
    createDebugOptionGroup(fSingleInputXMLComposite);
  }

  /**
   * Creates the widgets for specifying the batch input XML files
   */
  protected void createBatchXMLInputComponent(Composite parent) {
    Font font = parent.getFont();
    Label label = null;
    Composite body = null;

    //Stacked area (Stacked layout)
    fBatchInputXMLComposite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.numColumns = 1;
    GridData gd = new GridData(GridData.FILL_BOTH);
    fBatchInputXMLComposite.setLayout(layout);
    fBatchInputXMLComposite.setLayoutData(gd);

    //File list viewer
    body = new Composite(fBatchInputXMLComposite, SWT.NONE);
    layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.numColumns = 2;
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    body.setLayout(layout);
    body.setLayoutData(gridData);

    label = new Label(body, SWT.NONE);
    label.setText(XSLLaunchUIPlugin.getString("XSLMainTab.xmlFilesLabel")); //$NON-NLS-1$
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.horizontalSpan = 2;
    label.setLayoutData(gridData);
    label.setFont(font);

    // ArrayContentProvider takes the List given to setInput as the elements, and FileLabelProvider
    // turns each element into a path.
    fBatchInputXMLsViewer = new ListViewer(body);
    gd = new GridData(GridData.FILL_BOTH);
    gd.heightHint = 80;
    gd.widthHint = 200;
    fBatchInputXMLsViewer.getList().setLayoutData(gd);
    fBatchInputXMLsViewer.setLabelProvider(new FileLabelProvider());
    fBatchInputXMLsViewer.setContentProvider(new ArrayContentProvider());

    //Buttons
    Composite buttonBody = new Composite(body, SWT.NONE);
    layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.numColumns = 1;
    buttonBody.setLayout(layout);
    buttonBody.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING));

    fBatchInputXMLAddButton = createPushButton(buttonBody,
                                               XSLLaunchUIPlugin.getString("XSLMainTab.addLabel"),
                                               null); //$NON-NLS-1$
    fBatchInputXMLAddButton.addSelectionListener(this);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
    fBatchInputXMLAddButton.setLayoutData(gridData);

    fBatchInputXMLRemoveButton = createPushButton(buttonBody,
                                                  XSLLaunchUIPlugin.getString("XSLMainTab.removeLabel"),
                                                  null); //$NON-NLS-1$
    fBatchInputXMLRemoveButton.addSelectionListener(this);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
    fBatchInputXMLRemoveButton.setLayoutData(gridData);

    // In debug mode the whole batch page is disabled. This matches updateForMode, which also
    // disables the Batch radio button, and isValid, which rejects batch in debug mode.
    if ("debug".equals(fMode)) { //$NON-NLS-1$
      fBatchInputXMLComposite.setEnabled(false);
    }

    //File chooser for Output
    createVerticalSpacer(fBatchInputXMLComposite, 1);
    creteOutputBatchComponent(fBatchInputXMLComposite);

  }

  /**
   * Creates the widgets for specifying the output file location
   */
  protected void creteOutputSingleComponent(Composite parent) {
    Label label = null;
    Font font = parent.getFont();

    //Output group
    fOutputSingleComposite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.numColumns = 2;
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    fOutputSingleComposite.setLayout(layout);
    fOutputSingleComposite.setLayoutData(gd);
    gd.horizontalSpan = 2;

    label = new Label(fOutputSingleComposite, SWT.NONE);
    label.setText(XSLLaunchUIPlugin.getString("XSLMainTab.outputFileLabel")); //$NON-NLS-1$
    GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.horizontalSpan = 2;
    label.setLayoutData(gridData);
    label.setFont(font);

    // validateOutputInfo only checks that this path is not empty, so a file that does not exist
    // yet is accepted.
    fOutputFileText = new Text(fOutputSingleComposite, SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.widthHint = 200;
    fOutputFileText.setLayoutData(gridData);
    fOutputFileText.setFont(font);
    fOutputFileText.addModifyListener(this);
    fOutputFileBrowseButton = createPushButton(fOutputSingleComposite,
                                               XSLLaunchUIPlugin.getString("XSLMainTab.browseLabel"),
                                               null); //$NON-NLS-1$
    fOutputFileBrowseButton.addSelectionListener(this);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    fOutputFileBrowseButton.setLayoutData(gridData);

  }

  /**
   * Creates the widgets for specifying the output folder location
   */
  protected void creteOutputBatchComponent(Composite parent) {
    Label label = null;
    Font font = parent.getFont();

    //Output group
    fOutputBatchComposite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.numColumns = 2;
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    fOutputBatchComposite.setLayout(layout);
    fOutputBatchComposite.setLayoutData(gd);
    gd.horizontalSpan = 2;

    label = new Label(fOutputBatchComposite, SWT.NONE);
    label.setText(XSLLaunchUIPlugin.getString("XSLMainTab.outputFolderLabel")); //$NON-NLS-1$
    GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.horizontalSpan = 2;
    label.setLayoutData(gridData);
    label.setFont(font);

    // When batch is chosen, validateOutputInfo requires this path to exist and not to be a plain
    // file.
    fOutputFolderText = new Text(fOutputBatchComposite, SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.widthHint = 200;
    fOutputFolderText.setLayoutData(gridData);
    fOutputFolderText.setFont(font);
    fOutputFolderText.addModifyListener(this);
    fOutputFolderBrowseButton = createPushButton(fOutputBatchComposite,
                                                 XSLLaunchUIPlugin.getString("XSLMainTab.browseLabel"),
                                                 null); //$NON-NLS-1$
    fOutputFolderBrowseButton.addSelectionListener(this);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    fOutputFolderBrowseButton.setLayoutData(gridData);

    // Disabled in debug mode, like the rest of the batch page.
    if ("debug".equals(fMode)) { //$NON-NLS-1$
      fOutputBatchComposite.setEnabled(false);
    }

  }

  /**
   * Creates the check button used for selecting a debug option
   */
  protected void createDebugOptionGroup(Composite parent) {
    Composite body = null;

    //Group the check button
    body = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    body.setLayout(layout);
    body.setLayoutData(gd);

    fDebugOptionGroup = new Group(body, SWT.NONE);
    fDebugOptionGroup.setText(XSLLaunchUIPlugin.getString("XSLMainTab.debugOptionGroupLabel")); //$NON-NLS-1$    

    //Check button
    layout = new GridLayout();
    fDebugOptionGroup.setLayout(layout);
    body = new Composite(fDebugOptionGroup, SWT.NONE);
    layout = new GridLayout();
    layout.numColumns = 1;
    body.setLayout(layout);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    body.setLayoutData(gridData);
    // The check box maps to ATTR_DEBUG_FIRST_TEMPLATE_STOP_OPTION; updateDebugOption reads it with
    // a default of true, and performApply writes it back in every mode.
    fDebugOptionButton = createCheckButton(body,
                                           XSLLaunchUIPlugin.getString("XSLMainTab.debugOptionButton"));
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    fDebugOptionButton.setLayoutData(gridData);
    fDebugOptionButton.addSelectionListener(this);
  }

  /**
   * Convenience method for creating a check button
   */
  protected Button createCheckButton(Composite parent, String text) {
    Font font = parent.getFont();
    // Default grid data lets the check box take its natural size instead of filling the row.
    Button button = new Button(parent, SWT.CHECK);
    button.setText(text);

    GridData gd = new GridData();
    button.setLayoutData(gd);
    button.setFont(font);
    return button;
  }

  /**
   * Open a resource chooser for selecting projects
   */
  protected String chooseProject() {

    // getProjects lists every project in the workspace, open or closed, and all of them become
    // choices in a single-selection dialog.
    IProject[] projects = XSLLaunchUIPlugin.getWorkspaceRoot().getProjects();

    ILabelProvider labelProvider = new WorkbenchLabelProvider();
    ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
    dialog.setTitle(XSLLaunchUIPlugin.getString("XSLMainTab.projectBrowseTitle"));
    dialog.setMessage(XSLLaunchUIPlugin.getString("XSLMainTab.projectBrowseMessage"));
    dialog.setElements(projects);
    dialog.setIgnoreCase(false);
    dialog.setMultipleSelection(false);

    String projectName = null;
    // open the dialog and see what was selected:
    if (dialog.open() == Window.OK) {
      // With single selection the first result entry is the chosen project. Its name comes from
      // the workbench label provider, and null is returned if the dialog is cancelled.
      IProject proj = (IProject) dialog.getResult()[0];
      if (proj != null) {
        projectName = labelProvider.getText(proj);
      }

    }
    return projectName;
  }

  /**
   * Picks the start folder for file and folder dialogs: the workspace root by default, or the
   * location of the project whose name exactly equals the project field. For example, a field of
   * "demo" with a project named demo gives that project's folder, while "Demo" or an unknown name
   * falls back to the workspace root.
   */
  private String getSourceDirectoryName() {
    String sourceDir = XSLLaunchUIPlugin.getWorkspaceRoot().getLocation().toOSString();
    String projName = fProjectText.getText();
    if (projName != null) {
      IProject[] projs = XSLLaunchUIPlugin.getWorkspaceRoot().getProjects();
      for (int i = 0; i < projs.length; i++) {
        if (projs[i].getName().equals(projName)) {
          sourceDir = projs[i].getLocation().toOSString();
          break;
        }
      }
    }
    return sourceDir;
  }

  /**
   * Open a file dialog for selecting a file
   */
  protected String chooseFile(String filter) {

    String sourceDir = getSourceDirectoryName();

    FileDialog dialog = new FileDialog(getShell(), SWT.SINGLE);
    if (sourceDir != null)
      dialog.setFilterPath(sourceDir);

    // XSL_FILTER offers only *.xsl; XML_FILTER offers *.xml first and *.* as a second choice;
    // null, which the output file browse passes, sets no filter at all.
    if (filter != null) {
      if (filter.equals(XSL_FILTER)) {
        String[] filters = new String[1];
        filters[0] = filter;
        dialog.setFilterExtensions(filters);
      }
      else if (filter.equals(XML_FILTER)) {
        String[] filters = new String[2];
        filters[0] = filter;
        filters[1] = "*.*"; //$NON-NLS-1$
        dialog.setFilterExtensions(filters);
      }
    }
    // open returns the chosen path, or null on cancel, which every caller treats as "leave the
    // field unchanged".
    return dialog.open();
  }

  /**
   * Open a directory dialog for selecting the output folder
   */
  protected String chooseFolder() {

    String sourceDir = getSourceDirectoryName();

    // The dialog opens in the project or workspace folder; open returns null on cancel.
    DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SAVE);
    dialog.setMessage(XSLLaunchUIPlugin.getString("XSLMainTab.folderBrowseMessage"));
    dialog.setFilterPath(sourceDir);
    return dialog.open();
  }

  /**
   * @see ILaunchConfigurationTab#initializeFrom(ILaunchConfiguration)
   */
  public void initializeFrom(ILaunchConfiguration config) {
    // fInitializing stays set for the whole load, so the setText and setSelection calls below do
    // not call updateLaunchConfigurationDialog through the listeners. updateForMode runs last so
    // that debug mode can override the transform choice read from the configuration.
    fInitializing = true;
    updateProjectLocation(config);
    updateSourceXSLLocation(config);
    updateInputXMLInfo(config);
    updateOutputInfo(config);
    updateDebugOption(config);
    updateForMode();
    fInitializing = false;
  }

  /**
   * Mode specific control updating
   */
  protected void updateForMode() {
    // Run mode hides the debug option. Debug mode forces a single transform, disables the Batch
    // button and shows the single page, whatever the configuration says.
    if ("run".equals(fMode)) { //$NON-NLS-1$
      fDebugOptionGroup.setVisible(false);
      fDebugOptionButton.setVisible(false);
    }
    else if ("debug".equals(fMode)) { //$NON-NLS-1$
      fBatchTransformButton.setEnabled(false);
      fBatchTransformButton.setSelection(false);
      fSingleTransformButton.setSelection(true);
      handleRadioButtonSelected();
    }
  }

  /**
   * Update the widget from project name in the specified configuration
   * and store it in fProjectText
   * 
   * @param config the configuration to retrieve the project name
   */
  protected void updateProjectLocation(ILaunchConfiguration config) {
    // The empty string is both the attribute default and the fallback when reading fails; a
    // failure is logged, and the field is still set.
    String projName = ""; //$NON-NLS-1$
    try {
      projName = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_PROJECT_NAME,
                                     ""); //$NON-NLS-1$
    }
    catch (CoreException ce) {
      XSLLaunchUIPlugin.getDefault().log(XSLLaunchUIPlugin.getString("XSLMainTab.errorReadingConfiguration"), ce); //$NON-NLS-1$
    }
    fProjectText.setText(projName);
  }

  /**
   * Update the widget from the source xsl location in the specified configuration
   * and store it in fSourceXSLText
   * 
   * @param config the configuration to retrieve the source xsl
   */
  protected void updateSourceXSLLocation(ILaunchConfiguration config) {
    // Same read pattern as updateProjectLocation, with xslLocation passed in as its own default.
    String xslLocation = ""; //$NON-NLS-1$
    try {
      xslLocation = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_SOURCE_XSL,
                                        xslLocation);
    }
    catch (CoreException ce) {
      XSLLaunchUIPlugin.getDefault().log(XSLLaunchUIPlugin.getString("XSLMainTab.errorReadingConfiguration"), ce); //$NON-NLS-1$
    }
    fSourceXSLText.setText(xslLocation);
  }

  /**
   * Update the widgets from the input XML source info 
   * in the specified configuration
   * 
   * @param config the configuration to retrieve the input XML source info
   */
  protected void updateInputXMLInfo(ILaunchConfiguration config) {
    String inputXMLLocation = ""; //$NON-NLS-1$
    List inputXMLsInfo = new Vector();
    try {
      // 0 = single transform, 1 = batch transform
      int inputSrc = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_TRANFORM,
                                         IXSLLaunchConfigurationConstants.SINGLE_TRANFORM);
      // A value other than the two known constants leaves both radio buttons as they were.
      switch (inputSrc) {
        case IXSLLaunchConfigurationConstants.SINGLE_TRANFORM:
          fBatchTransformButton.setSelection(false);
          fSingleTransformButton.setSelection(true);
          break;
        case IXSLLaunchConfigurationConstants.BATCH_TRANSFORM:
          fBatchTransformButton.setSelection(true);
          fSingleTransformButton.setSelection(false);
          break;
      }
      inputXMLLocation = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INPUT_XML, inputXMLLocation);
      // The default is the empty Vector above, so a configuration without this attribute gives an
      // empty batch list.
      inputXMLsInfo = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INPUT_XMLS, inputXMLsInfo);
    }
    catch (CoreException ce) {
      // On a read failure the Single button is selected, and the location and list keep their
      // empty defaults.
      fSingleTransformButton.setSelection(true);
      XSLLaunchUIPlugin.getDefault().log(XSLLaunchUIPlugin.getString("XSLMainTab.errorReadingConfiguration"), ce); //$NON-NLS-1$
    }
    // The viewer gets its own copy, since the list read may be the one the configuration holds. The
    // add and remove handlers change this copy in place and then pass it back to setInput to refresh
    // the viewer.
    fBatchInputXMLsViewer.setInput(new ArrayList(inputXMLsInfo));
    fSingleInputXMLText.setText(inputXMLLocation);
    // This order matters: the viewer input is set before setBatchButtonsEnableState counts the
    // list items, so Remove is enabled only when the loaded list has entries.
    handleRadioButtonSelected();
    setBatchButtonsEnableState();
  }

  /**
   * Update the widgets from the output folder info 
   * in the specified configuration
   * 
   * @param config the configuration to retrieve the output folder info
   */
  protected void updateOutputInfo(ILaunchConfiguration config) {
    String outputFolder = ""; //$NON-NLS-1$
    String outputFile = ""; //$NON-NLS-1$
    try {
      // Both outputs are read and shown whatever transform is selected, so switching pages keeps
      // both values.
      outputFolder = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_FOLDER,
                                         ""); //$NON-NLS-1$
      outputFile = config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_FILE,
                                       ""); //$NON-NLS-1$
    }
    catch (CoreException ce) {
      XSLLaunchUIPlugin.getDefault().log(XSLLaunchUIPlugin.getString("XSLMainTab.errorReadingConfiguration"), ce); //$NON-NLS-1$
    }
    fOutputFolderText.setText(outputFolder);
    fOutputFileText.setText(outputFile);

  }


  /**
   * Update the debug option from the config and store it in fDebugOptionButton
   */
  protected void updateDebugOption(ILaunchConfiguration config) {
    try {
      // When the attribute is absent, the check box starts checked.
      fDebugOptionButton.setSelection(config.getAttribute(IXSLLaunchConfigurationConstants.ATTR_DEBUG_FIRST_TEMPLATE_STOP_OPTION,
                                                          true));
    }
    catch (CoreException ce) {
      XSLLaunchUIPlugin.getDefault().log(XSLLaunchUIPlugin.getString("XSLMainTab.errorReadingConfiguration"), ce); //$NON-NLS-1$
    }
  }

  /**
   * @see ILaunchConfigurationTab#performApply(ILaunchConfigurationWorkingCopy)
   */
  public void performApply(ILaunchConfigurationWorkingCopy config) {

    // SWT getText does not return null, so an empty field is stored as an empty string under the
    // XSL project attribute.
    String projectName = fProjectText.getText().trim();
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName);
    String jproj = null;
    if (projectName != null && projectName.length() > 0) {
      IProject proj = XSLLaunchUIPlugin.getProject(projectName);
      try {
        // The Java project attribute is filled only for a project with the Java nature. For
        // example, project "p" without that nature stores "p" as the XSL project name and null as
        // the Java one. A CoreException from hasNature is logged and also leaves null.
        if (proj != null && proj.hasNature("org.eclipse.jdt.core.javanature")) { //$NON-NLS-1$
          jproj = projectName;
        }
      }
      catch (CoreException ce) {
        XSLLaunchUIPlugin.getDefault().log(ce);
      }
    }

    config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, jproj);
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_SOURCE_XSL, fSourceXSLText.getText().trim());

    // A single transform is written unless the Batch button is selected.
    int transform = IXSLLaunchConfigurationConstants.SINGLE_TRANFORM;
    if (fBatchTransformButton.getSelection())
      transform = IXSLLaunchConfigurationConstants.BATCH_TRANSFORM;
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_TRANFORM, transform);
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INPUT_XML, fSingleInputXMLText.getText().trim());

    // Each list element is turned into a path string. FileSystemElement entries give their File
    // path, and strings loaded earlier pass through LabelProvider.getText unchanged by way of
    // toString, so the stored attribute is a list of strings.
    List inputXMLs = (List) fBatchInputXMLsViewer.getInput();
    List inputXMLNames = new ArrayList();
    FileLabelProvider labelProvider = new FileLabelProvider();
    for (Iterator itr = inputXMLs.iterator(); itr.hasNext();) {
      inputXMLNames.add(labelProvider.getText(itr.next()));
    }
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INPUT_XMLS, inputXMLNames);

    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_FOLDER, fOutputFolderText.getText().trim());
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_FILE, fOutputFileText.getText().trim());
    // The debug option is stored in both modes, even when run mode hides the check box.
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_DEBUG_FIRST_TEMPLATE_STOP_OPTION, fDebugOptionButton.getSelection());
  }

  /**
   * @see ILaunchConfigurationTab#isValid(ILaunchConfiguration)
   */
  public boolean isValid(ILaunchConfiguration configuration) {

    // Messages are cleared first so that an error from an earlier call does not stay on screen
    // once every check passes.
    setErrorMessage(null);
    setMessage(null);

    //Debug Mode can not support BATCH transformation
    if ("debug".equals(fMode) && fBatchTransformButton.getSelection()) { //$NON-NLS-1$
      setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.batchNotSupported"));
      return false;
    }

    // The checks short-circuit in this order, so only the first failing check sets the error
    // message; later checks, including the stylesheet lookup, do not run.
    if (validateProject() &&
        validateSourceXSL() &&
        validateInputXMLInfo() &&
        validateOutputInfo()) {
      return true;
    }

    return false;

  }

  /**
   * Ensures that the project field, if set, names an existing project. 
   * 
   * @return true if the project name is empty or names an existing project.
   */
  protected boolean validateProject() {
    String projectName = fProjectText.getText().trim();
    // An empty project is allowed; only a non-empty name has to match an existing project.
    if (projectName == null || projectName.length() <= 0) {
      return true;
    }

    if (!projectExists(projectName)) {
      setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.projectNotExist"));
      return false;
    }

    return true;
  }

  /**
   * Ensures that the XSL source is specified and is valid. 
   * 
   * @return true if the XSL source is valid.
   */
  protected boolean validateSourceXSL() {
    String xslLocation = fSourceXSLText.getText().trim();
    // With no stylesheet given, JAXP is asked for the stylesheet that the input document names in
    // its xml-stylesheet processing instruction. Passing null media, title and charset lets any
    // candidate match.
    if (xslLocation.length() < 1) {
      // get stylesheet from input document
      String inputDocument = fSingleInputXMLText.getText().trim();
      if (inputDocument.length() > 0) {
        try {
          TransformerFactory factory = TransformerFactory.newInstance();
          Source source = new StreamSource(inputDocument);
          String media = null;
          String title = null;
          String charset = null;
          Source resolvedStylesheet = factory.getAssociatedStylesheet(source, media, title, charset);
          if (resolvedStylesheet != null) {
            xslLocation = resolvedStylesheet.getSystemId();
          }
        }
        catch (TransformerConfigurationException tce) {
        }
        catch (TransformerFactoryConfigurationError tfce) {
        }
      }

      // A found stylesheet is written into the field, which fires modifyText and a dialog refresh
      // unless the tab is initializing. The next isValid call then checks that value like a typed
      // one.
      if (xslLocation.length() > 1) {
        fSourceXSLText.setText(xslLocation);
        return true;
      }
      setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.noXSLSourceSpecified"));
      return false;
    }

    // Text that URIHelper takes for a URL is only checked for being well formed, not for being
    // reachable; anything else is treated as a local path that must exist and be a regular file.
    if (URIHelper.isURL(xslLocation)) {
      try {
        new URL(xslLocation);
      }
      catch (MalformedURLException mfue) {
        setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.xslSourceSpecifiedNotExist"));
        return false;
      }
    }
    else {
      //Check if it exists on the file system
      File file = new File(xslLocation);
      if (!file.exists()) {
        setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.xslSourceSpecifiedNotExist"));
        return false;
      }

      if (!file.isFile()) {
        setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.xslSourceSpecifiedIsNotFile"));
        return false;
      }

    }
    return true;
  }

  /**
   * Ensures that the XML input documents are specified and are valid. 
   * 
   * @return true if the Input XML info are valid.
   */
  protected boolean validateInputXMLInfo() {
    String inputXML = null;

    // A single transform needs a non-empty input that is a well-formed URL or an existing regular
    // file, the same checks validateSourceXSL applies to the stylesheet.
    if (fSingleTransformButton.getSelection()) {
      inputXML = fSingleInputXMLText.getText().trim();
      if (inputXML.length() < 1) {
        setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.noXMLInputSpecified"));
        return false;
      }

      if (URIHelper.isURL(inputXML)) {
        try {
          new URL(inputXML);
        }
        catch (MalformedURLException mfue) {
          setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.xmlInputSpecifiedNotExist"));
          return false;
        }
      }
      else {
        //Check if it exists on the file system
        File file = new File(inputXML);
        if (!file.exists()) {
          setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.xmlInputSpecifiedNotExist"));
          return false;
        }

        if (!file.isFile()) {
          setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.xmlInputSpecifiedIsNotFile"));
          return false;
        }
      }

    }
    else {
      // A batch transform only needs at least one entry; the entries themselves are not checked
      // here.
      if (((List) fBatchInputXMLsViewer.getInput()).isEmpty()) {
        setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.noXMLInputSpecified"));
        return false;
      }
    }

    return true;
  }

  /**
   * Ensures that the output are specified and are valid. 
   * 
   * @return true if the output are valid.
   */
  protected boolean validateOutputInfo() {

    // Batch needs an existing folder: an empty field, a missing path and a path naming a plain
    // file each fail with their own message.
    if (fBatchTransformButton.getSelection()) {
      // Batch mode
      //Validate output folder
      String outFolder = fOutputFolderText.getText().trim();
      if (outFolder.length() < 1) {
        setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.noOutputFolderSpecified"));
        return false;
      }

      //Check if it exists on the file system
      File folder = new File(outFolder);
      if (!folder.exists()) {
        setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.outputFolderSpecifiedNotExist"));
        return false;
      }

      if (folder.isFile()) {
        setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.outputFolderSpecifiedIsNotFolder"));
        return false;
      }

    }
    else {
      // Non-Batch mode
      //Validate output file
      String outFile = fOutputFileText.getText().trim();
      // A single transform only needs a non-empty output file name.
      if (outFile.length() < 1) {
        setErrorMessage(XSLLaunchUIPlugin.getString("XSLMainTab.noOutputSpecified"));
        return false;
      }

    }
    return true;
  }

  /**
   * Exact, case-sensitive match over all workspace projects; for example, "Demo" does not match a
   * project named demo.
   */
  private boolean projectExists(String projName) {
    IProject[] projs = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    for (int i = 0; i < projs.length; i++) {
      if (projs[i].getName().equals(projName)) {
        return true;
      }
    }
    return false;
  }

  /** 
   * Convenience method to display an ErrorDialog
   */
  protected void displayErrorDialog(String message) {
    // Opens a modal error box on this tab's shell, with a localized title and the given message.
    MessageDialog.openError(getShell(),
                            XSLLaunchUIPlugin.getString("XSLMainTab.errorDialogTitle"),
                            message); //$NON-NLS-1$
  }

  /**
   * @see ILaunchConfigurationTab#dispose()
   */
  public void dispose() {
    // Only drops the tab's references; the widgets are children of the tab's control, and the
    // dialog instance is created again on the next Add.
    fProjectText = null;
    fProjectBrowseButton = null;
    fSourceXSLText = null;
    fSourceXSLBrowseButton = null;
    fSingleTransformButton = null;
    fSingleInputXMLText = null;
    fSingleInputXMLBrowseButton = null;
    fBatchTransformButton = null;
    fBatchInputXMLAddButton = null;
    fBatchInputXMLRemoveButton = null;
    fBatchInputXMLsViewer = null;
    fOutputFolderText = null;
    fOutputFolderBrowseButton = null;
    fPageContainer = null;
    fFileBatchSelectionDialog = null;
  }

  /**
   * @see ILaunchConfigurationTab#setDefaults(ILaunchConfigurationWorkingCopy)
   */
  public void setDefaults(ILaunchConfigurationWorkingCopy config) {
    // For a new configuration, attributes not set here fall back to the defaults used when reading
    // them: a single transform, an empty output folder and a checked debug box.
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String) null);
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_SOURCE_XSL, (String) null);
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INPUT_XML, (String) null);
    // An empty list rather than null, so that updateInputXMLInfo loads an empty batch list.
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INPUT_XMLS, new ArrayList());
    config.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_FILE, (String) null);
    config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String) null);
  }

  /**            
   * @see ILaunchConfigurationTab#getName()
   */
  public String getName() {
    // The tab title comes from the plugin's resource bundle.
    return XSLLaunchUIPlugin.getString("XSLMainTab.name"); //$NON-NLS-1$
  }

  protected String newVariableExpression(String varName, String argument) {
    // Builds a string variable expression such as ${varName:argument}, or ${varName} when the
    // argument is null, through the platform string variable manager.
    return VariablesPlugin.getDefault()
      .getStringVariableManager().generateVariableExpression(varName, argument);
  }

  /**
   * Button has been pressed.
   */
  protected void handleProjectButtonSelected() {
    // A cancelled dialog gives null and leaves the field alone; otherwise setText triggers
    // modifyText and a dialog refresh.
    String projName = chooseProject();
    if (projName != null) {
      fProjectText.setText(projName);
    }
  }

  /**
   * Button has been pressed.
   */
  protected void handleSourceXSLButtonSelected() {
    // Opens with the *.xsl filter in the current project folder; the chosen path replaces the
    // field text.
    String xslLocation = chooseFile(XSL_FILTER);
    if (xslLocation != null) {
      fSourceXSLText.setText(xslLocation);
    }
  }

  /**
   * Button has been pressed.
   */
  protected void handleSingleInputXMLBrowseButtonSelected() {
    // Opens with *.xml and *.* filters; the chosen path replaces the field text.
    String inputXML = chooseFile(XML_FILTER);
    if (inputXML != null) {
      fSingleInputXMLText.setText(inputXML);
    }
  }

  /**
   * Get the resource selection dialog
   */
  public FileBatchSelectionDialog getFileBatchSelectionDialog() {

    // The dialog is built once and the same instance is reused for later Add presses until dispose
    // clears the reference.
    if (fFileBatchSelectionDialog == null) {
      fFileBatchSelectionDialog =
        new FileBatchSelectionDialog(getShell().getShell(),
                                     XSLLaunchUIPlugin.getString("XSLMainTab.selectResources"));

    }
    return fFileBatchSelectionDialog;
  }

  /**
   * Button has been pressed.
   */
  protected void handleBatchInputXMLAddButtonSelected() {
    //Open resource selection dialog
    FileBatchSelectionDialog dialog = getFileBatchSelectionDialog();
    // Each open starts at the current project folder, or at the workspace root, and opens with the
    // tree fully expanded.
    dialog.setDefaultSourceName(getSourceDirectoryName());
    dialog.setExpandAllOnOpen(true);
    try {
      // A RuntimeException from the dialog is logged rather than passed on, and the result check
      // below still runs.
      dialog.open();
    }
    catch (RuntimeException e) {
      XSLLaunchUIPlugin.getDefault().log(e);
    }
    if (dialog.getResult() != null) {
      // The chosen elements are appended to the viewer's list in place, so a file that is already
      // listed is added a second time. setInput is called again to refresh the viewer.
      List elements = Arrays.asList(dialog.getResult());
      List inputXMLs = (List) fBatchInputXMLsViewer.getInput();
      inputXMLs.addAll(elements);
      fBatchInputXMLsViewer.setInput(inputXMLs);
      if (!fInitializing) {
        updateLaunchConfigurationDialog();
      }
    }
    setBatchButtonsEnableState();
  }

  /**
   * Remove button has been pressed.
   */
  protected void handleBatchInputXMLRemoveButtonSelected() {

    // removeAll drops every element equal to a selected one, so all duplicate entries of a
    // selected file go at once; an empty selection removes nothing.
    StructuredSelection selection = (StructuredSelection) fBatchInputXMLsViewer.getSelection();

    List inputXMLs = (List) fBatchInputXMLsViewer.getInput();
    inputXMLs.removeAll(selection.toList());

    fBatchInputXMLsViewer.setInput(inputXMLs);
    if (!fInitializing) {
      updateLaunchConfigurationDialog();
    }
    setBatchButtonsEnableState();
  }

  protected void setBatchButtonsEnableState() {
    // Remove is enabled only when the list shows at least one item: 0 items disables it, 1 item
    // enables it. Add is enabled again on every call.
    if (fBatchInputXMLsViewer.getList().getItemCount() < 1)
      fBatchInputXMLRemoveButton.setEnabled(false);
    else
      fBatchInputXMLRemoveButton.setEnabled(true);
    fBatchInputXMLAddButton.setEnabled(true);
  }

  /**
   * Button has been pressed.
   */
  protected void handleOutputFolderBrowseButtonSelected() {
    String outputFolder = chooseFolder();
    if (outputFolder != null) {
      fOutputFolderText.setText(outputFolder);
    }
  }

  /**
   * Button has been pressed.
   */
  protected void handleOutputFileBrowseButtonSelected() {
    // No filter is passed, so the dialog lists all files.
    String outputFile = chooseFile(null);
    if (outputFile != null) {
      fOutputFileText.setText(outputFile);
    }
  }

  /**
   * Radio button has been selected.
   */
  protected void handleRadioButtonSelected() {
    // Shows the batch page when Batch is selected, and the single page in every other case,
    // including when neither button is selected.
    if (fBatchTransformButton.getSelection()) {
      fPageContainer.showPage(fBatchInputXMLComposite);
    }
    else {
      fPageContainer.showPage(fSingleInputXMLComposite);
    }
  }

  /**
   * Text field has been modified.
   */
  public void modifyText(ModifyEvent e) {
    // Shared by every text field. Any edit made after initialization makes the launch dialog
    // refresh, and that refresh calls isValid again.
    if (!fInitializing) {
      updateLaunchConfigurationDialog();
    }
  }

  /**
   * Event - User has selected something using up/down/page_up/page_down 
   * 
   * @see SelectionListener#widgetSelected(SelectionEvent)
   */
  public void widgetSelected(SelectionEvent e) {
    // The handler runs first, so a value picked in a dialog is in place before the launch dialog
    // refreshes.
    handleSelection(e);
    if (!fInitializing) {
      updateLaunchConfigurationDialog();
    }
  }

  /**
   * Event - User has selected something using up/down/page_up/page_down 
   * 
   * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
   */
  public void widgetDefaultSelected(SelectionEvent e) {
    handleSelection(e);
    if (!fInitializing) {
      updateLaunchConfigurationDialog();
    }
  }

  /**
   * Dispatches on the identity of the source widget. A source that matches none of these, such as
   * the debug check box, does nothing here, but its event still triggers the refresh in the
   * caller.
   */
  protected void handleSelection(SelectionEvent e) {
    Object eventSource = e.getSource();
    //Project button has been pressed
    if (eventSource == fProjectBrowseButton) {
      handleProjectButtonSelected();
    }
    else if (eventSource == fSourceXSLBrowseButton) {
      //Source XSL file button has been pressed
      handleSourceXSLButtonSelected();
    }
    else if (eventSource == fSingleTransformButton) {
      //Single source transform button has been selected
      handleRadioButtonSelected();

    }
    else if (eventSource == fBatchTransformButton) {
      //Batch source transform button has been selected
      handleRadioButtonSelected();
    }
    else if (eventSource == fSingleInputXMLBrowseButton) {
      //Input XML file button has been pressed
      handleSingleInputXMLBrowseButtonSelected();
    }
    else if (eventSource == fBatchInputXMLAddButton) {
      //Input XML file(s) add button has been pressed
      handleBatchInputXMLAddButtonSelected();
    }
    else if (eventSource == fBatchInputXMLRemoveButton) {
      //Input XML file(s) remove button has been pressed
      handleBatchInputXMLRemoveButtonSelected();
    }
    else if (eventSource == fOutputFolderBrowseButton) {
      //Output folder button has been pressed
      handleOutputFolderBrowseButtonSelected();
    }
    else if (eventSource == fOutputFileBrowseButton) {
      //Output file button has been pressed
      handleOutputFileBrowseButtonSelected();
    }
  }


  /**
   * @see ILaunchConfigurationTab#getImage()
   */
  public Image getImage() {
    return XSLLaunchUIPlugin.getDefault().getImage("icons/full/elcl16/xslmain_obj.gif"); //$NON-NLS-1$
  }

  //Label Provider for resource
  static private class FileLabelProvider extends LabelProvider {

    /**
     * Both images come from the workbench's shared images when the class is loaded, so the class
     * needs a running workbench on first use.
     */
    private static final Image IMG_FOLDER = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FOLDER"); //$NON-NLS-1$

    private static final Image IMG_FILE = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FILE"); //$NON-NLS-1$

    public Image getImage(Object element) {
      // Folders and files get different icons; elements that are not FileSystemElement objects,
      // such as path strings loaded from a configuration, get no icon.
      if (element instanceof FileSystemElement) {
        FileSystemElement fse = (FileSystemElement) element;

        if (fse.isDirectory()) {
          return IMG_FOLDER;
        }
        return IMG_FILE;
      }

      return null;
    }

    public String getText(Object element) {
      // Returns the full path of the underlying File. Anything else, including path strings read
      // from a configuration, falls back to the default label, which is the element's toString.
      if (element instanceof FileSystemElement) {
        FileSystemElement resource = (FileSystemElement) element;
        if (resource.getFileSystemObject() != null) {
          return ((File) resource.getFileSystemObject()).getPath();
        }
      }
      return super.getText(element);
    }
  }

}
