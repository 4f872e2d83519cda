/*
 * Opens and refreshes an XSL transform's output in the workspace once a launch reports its status.
 * When the source is a launch configuration, the output file attribute is mapped to a workspace
 * file, refreshed, and opened in the default editor registered for its path. The output folder
 * attribute is then refreshed the same way. Each attribute is optional, and the handler returns
 * null whenever it completes.
 */
package com.ibm.xsl.launch.ui;

import com.ibm.xsl.launch.IXSLLaunchConfigurationConstants;
import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;
import com.ibm.xsl.launch.ui.plugin.XSLLaunchUIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class XSLTransformSuccessStatusHandler implements IStatusHandler {
    public XSLTransformSuccessStatusHandler() {
        super();
    }
    /**
     * Any source that is not an ILaunchConfiguration is ignored, while a CoreException from
     * reading an attribute propagates to the caller.
     */
    public Object handleStatus(IStatus status, Object source) throws CoreException {
        if (source instanceof ILaunchConfiguration) {
            ILaunchConfiguration lc = (ILaunchConfiguration)source;
                 
            // Open the output file, if it exists, in the default editor
            // associated with its file type, and refresh the output file and/or
            // folder resources in the workspace.
            String outputAbsFilename = lc.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_FILE, (String)null);
            if (outputAbsFilename != null) {
                IFile outputWSFile = XSLLaunchPlugin.getWorkspaceFileFromLocalLocation(outputAbsFilename);
                // The refresh runs before the exists() check so that a file the transform wrote
                // straight to disk can be seen by the workspace.
                XSLLaunchPlugin.refreshLocalWorkspaceResource(outputWSFile, null);
                if (outputWSFile != null && outputWSFile.exists()) {
                    IEditorDescriptor desc = WorkbenchPlugin.getDefault().getEditorRegistry().getDefaultEditor(outputWSFile.getFullPath().toOSString());
                    // No editor is opened when the registry has no default editor for the file's
                    // path.
                    if (desc != null) {
                        // The editor is opened asynchronously on the display thread, so this call
                        // returns before the editor appears.
                        XSLLaunchUIPlugin.openEditor(outputWSFile, desc.getId());
                    }
                }
            }
                
            String outputAbsFoldername = lc.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_FOLDER, (String)null);
            if (outputAbsFoldername != null) {
                XSLLaunchPlugin.refreshLocalWorkspaceResource(XSLLaunchPlugin.getWorkspaceFolderFromLocalLocation(outputAbsFoldername), null);
            }
        }
        return null;
    }
}
