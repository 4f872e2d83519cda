package com.ibm.xsl.launch.ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class PropertiesNodePage {
	
	/**
	 * Package-visible so page subclasses in this package can set it. It stays null until
	 * createControl stores the control.
	 */
	Control fControl;
	
	/**
	 * Creates the page's control under the given parent.
	 * Subclasses should store the created control in <code>fControl</code>
	 * so that <code>getControl()</code> returns it.
	 */
	public abstract Control createControl(Composite parent);
	
	public Control getControl() {
		return fControl;
	}
}
