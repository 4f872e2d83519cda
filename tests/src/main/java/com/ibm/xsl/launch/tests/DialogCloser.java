package com.ibm.xsl.launch.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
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
				List labels = new ArrayList();
				Support.collect(shells[i], Label.class, labels);
				for (int j = 0; j < labels.size(); j++) {
					text += ((Label) labels.get(j)).getText() + "\n";
				}
				shells[i].close();
				return;
			}
		}
		Display.getCurrent().timerExec(200, this);
	}
}
