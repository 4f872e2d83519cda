package com.ibm.xsl.launch.tests;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Closes the next dialog that opens over the workbench window, keeping its title and labels,
 * so that a test can go on past a modal dialog. A launch's progress dialog is left alone.
 */
public class DialogCloser implements Runnable {

	public String title;
	public String text = "";
	private final Shell workbenchShell;

	public DialogCloser(Shell workbenchShell) {
		this.workbenchShell = workbenchShell;
		Display.getCurrent().timerExec(500, this);
	}

	public void run() {
		Shell[] shells = Display.getCurrent().getShells();
		for (int i = 0; i < shells.length; i++) {
			if (shells[i].getParent() == workbenchShell && shells[i].isVisible() && !(shells[i].getData() instanceof ProgressMonitorDialog)) {
				title = shells[i].getText();
				collectLabels(shells[i]);
				shells[i].close();
				return;
			}
		}
		Display.getCurrent().timerExec(200, this);
	}

	private void collectLabels(Composite composite) {
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Label) {
				text += ((Label) children[i]).getText() + "\n";
			} else if (children[i] instanceof Composite) {
				collectLabels((Composite) children[i]);
			}
		}
	}
}
