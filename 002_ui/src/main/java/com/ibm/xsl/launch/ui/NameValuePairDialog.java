/*
 * A modal dialog that collects a name and a value in two bordered text fields. A caller first sets
 * the title, message and initial text, then opens the dialog. configureShell applies the title,
 * createDialogArea builds the grid, and create fills the fields once the widgets exist. Every edit
 * runs modifyText, which re-checks whether OK may be enabled. okPressed stores the trimmed text
 * before the dialog closes, so getName and getValue return the edited pair after OK and the
 * initial pair after cancel.
 */
package com.ibm.xsl.launch.ui;

import com.ibm.xsl.launch.ui.plugin.XSLLaunchUIPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NameValuePairDialog extends Dialog implements ModifyListener {
	
    private String fTitle;
	private String fMessage;
    /**
     * Before the dialog opens these fields hold the initial text; after OK they hold the trimmed
     * text the user entered.
     */
    private String fName;
    private String fValue;
    private Text fNameText;
    private Text fValueText;

    private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003. All rights reserved.";

	/**
	 * Constructor for NameValuePairDialog
	 */
	public NameValuePairDialog(Shell parentShell) {
        super(parentShell);
    }

    public void setTitle(String title) {
        fTitle = title;
    }

    public void setMessage(String message) {
        fMessage = message;
    }

    /**
     * Takes effect only if called before create, because create copies these values into the text
     * fields. A null value leaves its field empty.
     */
    public void setInitialText(String name, String value) {
        fName = name;
        fValue = value;
    }
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        if (fTitle != null)
            shell.setText(fTitle);
    }
    
    public void create() {
        // super.create builds the dialog area and the button bar, so the text fields and the OK
        // button exist before the lines below use them.
        super.create();
        if (fName != null)
            fNameText.setText(fName);
        if (fValue != null)
            fValueText.setText(fValue);
        // Filling the fields fires modify events only when a value is set. This explicit call
        // therefore disables OK even when neither field was filled.
        updateButtons();
        // With no initial name the user starts in the name field; with an existing pair the focus
        // goes to the value field.
        if(fName == null) {
			fNameText.setFocus();
		} else {
			fValueText.setFocus();
		}
    }

    protected Control createDialogArea(Composite ancestor) {
        Composite parent = null;
        
        parent= new Composite(ancestor, SWT.NULL);
        GridLayout layout= new GridLayout();
        // Margins and spacing are converted from dialog units to pixels so that they scale with
        // the dialog font.
        layout.marginHeight= convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.marginWidth= convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.verticalSpacing= convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.horizontalSpacing= convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        // Each row is a label followed by its text field. The optional message label spans both
        // columns.
        layout.numColumns= 2;
        
        parent.setLayout(layout);
        parent.setLayoutData(new GridData(GridData.FILL_BOTH));
        parent.setFont(ancestor.getFont());
     
        if (fMessage != null) {
            Label message = new Label(parent, SWT.NONE);
            message.setText(fMessage);
            GridData messageData = new GridData();
            messageData.horizontalSpan = 2;
            message.setLayoutData(messageData);
        }
        Label nameLabel = new Label(parent, SWT.NONE);
        nameLabel.setText(XSLLaunchUIPlugin.getString("NameValuePairDialog.nameLabel")); //$NON-NLS-1$
        fNameText= new Text(parent, SWT.BORDER);
        fNameText.setEditable(true);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        // The hint asks for a field about 60 average characters wide; FILL_HORIZONTAL can still
        // stretch it.
        data.widthHint = convertWidthInCharsToPixels(60);
        fNameText.setLayoutData(data);
        fNameText.addModifyListener(this);
        Label valueLabel = new Label(parent, SWT.NONE);
        valueLabel.setText(XSLLaunchUIPlugin.getString("NameValuePairDialog.valueLabel")); //$NON-NLS-1$
        fValueText= new Text(parent, SWT.BORDER);
        fValueText.setEditable(true);
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = convertWidthInCharsToPixels(60);
        fValueText.setLayoutData(data);
        fValueText.addModifyListener(this);
        return parent;
    }
    
    protected void okPressed() {
        // The text is read before super.okPressed, because closing the dialog disposes the text
        // widgets.
        fName = fNameText.getText().trim();
        fValue = fValueText.getText().trim();
        super.okPressed();
    }
    
    public void modifyText(ModifyEvent e) {
        updateButtons();
    }

    protected void updateButtons() {
        String name = fNameText.getText().trim();
        String value = fValueText.getText().trim();
        // OK is enabled only when both trimmed strings are non-empty. For example, name "a" with
        // value "  " trims to "a" and "", which gives false.
        boolean enableOK = name != null && value != null && name.length() > 0 && value.length() > 0;
        // getButton finds the OK button only after the button bar exists, so this method must not
        // run before super.create.
        Button okButton = this.getButton(IDialogConstants.OK_ID);
        okButton.setEnabled(enableOK);
    }
    
    public String getName() {
        return fName;
    }

    public String getValue() {
        return fValue;
    }
}
