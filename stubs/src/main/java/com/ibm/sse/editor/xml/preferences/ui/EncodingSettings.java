package com.ibm.sse.editor.xml.preferences.ui;

import java.nio.charset.Charset;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Stand-in for the XML editor's encoding chooser: a labelled list of the IANA encoding names
 * that this Java runtime supports, UTF-8 by default.
 */
public class EncodingSettings extends Composite {

	private static final String DEFAULT_ENCODING = "UTF-8"; //$NON-NLS-1$

	private Combo fEncodingCombo;

	public EncodingSettings(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(2, false));
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(this, SWT.NONE).setText("Encoding:"); //$NON-NLS-1$
		fEncodingCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		fEncodingCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		for (Iterator it = Charset.availableCharsets().keySet().iterator(); it.hasNext();) {
			fEncodingCombo.add((String) it.next());
		}
		resetToDefaultEncoding();
	}

	public String getIANATag() {
		return fEncodingCombo.getText();
	}

	/**
	 * Selects the listed encoding of that name; a name that is not listed changes nothing.
	 */
	public void setIANATag(String tag) {
		int index = indexOf(tag);
		if (index >= 0) {
			fEncodingCombo.select(index);
		}
	}

	public boolean isIANATagInList(String tag) {
		return indexOf(tag) >= 0;
	}

	public void resetToDefaultEncoding() {
		setIANATag(DEFAULT_ENCODING);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		fEncodingCombo.setEnabled(enabled);
	}

	private int indexOf(String tag) {
		String[] items = fEncodingCombo.getItems();
		for (int i = 0; tag != null && i < items.length; i++) {
			if (items[i].equalsIgnoreCase(tag)) {
				return i;
			}
		}
		return -1;
	}
}
