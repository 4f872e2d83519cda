/*
 * Static helpers that find, or let the user choose, a launch configuration for a stylesheet and
 * input pair. They then either launch it or open the launch configuration dialog so the user can
 * complete it. getShell supplies the parent window for these dialogs and for callers' error
 * messages.
 */
package com.ibm.xsl.launch.ui;

import com.ibm.xsl.launch.XSLLaunchUtils;
import com.ibm.xsl.launch.ui.plugin.XSLLaunchUIPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class XSLLaunchUIUtils {
	
	/**
	 * Launch group ids that decide whether the launch configuration dialog opens in its run group
	 * or its debug group.
	 */
	public final static String RUN_GROUP = "org.eclipse.debug.ui.launchGroup.run"; //$NON-NLS-1$
	public final static String DEBUG_GROUP = "org.eclipse.debug.ui.launchGroup.debug"; //$NON-NLS-1$

	/**
	 * Same as the five-argument form with showDialog true.
	 */
	public static ILaunchConfiguration launchTransform(IProject project, String xsl, String xml, String mode) throws CoreException{
	    return launchTransform(project, xsl, xml, mode, true);
	}
	
	public static ILaunchConfiguration launchTransform(IProject project, String xsl, String xml, String mode, boolean showDialog) throws CoreException {
		ILaunchConfiguration[] config = XSLLaunchUtils.findLaunchConfiguration(project, xsl, xml);
		ILaunchConfiguration configuration = null;
		
		// An exactly single match is used directly. Any other count, including zero, goes through
		// the selection dialog.
		if(config.length == 1) {
			configuration = config[0];
		} else {
			configuration = chooseConfiguration(config);
		}

		if (configuration != null) {
			// Launches only when both paths are non-empty. For example, xml "" with xsl "a.xsl"
			// opens the dialog when showDialog is true; otherwise nothing runs, though the
			// configuration is still returned.
			if (xml.length() >= 1 && xsl.length() >= 1) {
				DebugUITools.launch(configuration, mode);
			} else if (showDialog){
				// Debug mode opens the debug group; every other mode opens the run group.
				if (mode.equals(ILaunchManager.DEBUG_MODE)) {
					DebugUITools.openLaunchConfigurationDialog(
						getShell(),
						configuration,
						DEBUG_GROUP,
						null);
				} else {
					DebugUITools.openLaunchConfigurationDialog(
						getShell(),
						configuration,
						RUN_GROUP,
						null);
				}
			} 
		}
		return configuration;
	}

	/**
	 * Lists the candidates in a single-selection dialog and returns the picked configuration, or
	 * null on cancel. The label provider is disposed right after the dialog closes.
	 */
	protected static ILaunchConfiguration chooseConfiguration(ILaunchConfiguration[] configs) {
		IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();
		ElementListSelectionDialog dialog= new ElementListSelectionDialog(getShell(), labelProvider);
		dialog.setElements(configs);
		dialog.setTitle(XSLLaunchUIPlugin.getString("XSLLaunchUIUtils.chooseConfigTitle")); //$NON-NLS-1$
		dialog.setMessage(XSLLaunchUIPlugin.getString("XSLLaunchUIUtils.chooseConfigMessage")); //$NON-NLS-1$
		dialog.setMultipleSelection(false);
		int result= dialog.open();
		labelProvider.dispose();
		if (result == ElementListSelectionDialog.OK) {
			return (ILaunchConfiguration) dialog.getFirstResult();
		}	
		return null;		
	}
  
	public static IWorkbench getWorkbench() {
		return XSLLaunchUIPlugin.getDefault().getWorkbench();
	}
	
	/**
	 * Returns the first workbench window's shell. It returns null when there is no workbench, no
	 * window, or the shell is disposed.
	 */
	public static Shell getShell() {
		IWorkbench wb = getWorkbench();
		if (wb == null)
		    return null;
		IWorkbenchWindow[] windows = wb.getWorkbenchWindows();
		if (windows == null || windows.length <= 0)
		    return null;
		Shell shell = windows[0].getShell();
		if (shell.isDisposed())
			return null;
		return shell;
	}

}
