package com.ibm.xsl.launch.ui.plugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class XSLLaunchUIPlugin extends AbstractUIPlugin {
    //The shared instance.
    private static XSLLaunchUIPlugin plugin;
    //Resource bundle.
    private ResourceBundle resourceBundle;
    
    /**
     * Plug-in ID.
    */
    public static final String PLUGIN_ID = "com.ibm.xsl.launch.ui"; //$NON-NLS-1$
    
    /**
     * Create a flag here to control whether to turn on logging
     */
    public static boolean logging = false;
    
    /**
     * The constructor.
     */
    public XSLLaunchUIPlugin(IPluginDescriptor descriptor) {
        super(descriptor);
        // The shared instance is set here, so getDefault() and getString() need the constructor to
        // have run first.
        plugin = this;
        try {
            resourceBundle = ResourceBundle.getBundle("com.ibm.xsl.launch.ui.plugin.messages");
        } catch (MissingResourceException x) {
            // A missing bundle is kept as null rather than failing startup; getString then returns
            // keys unchanged.
            resourceBundle = null;
        }
    }

    /**
     * Returns the plugin's resource bundle,
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }
    public static XSLLaunchUIPlugin getDefault() {
        return plugin;
    }

    /**
     * Returns the workspace instance.
     */
    public static IWorkspace getWorkspace() {
        return ResourcesPlugin.getWorkspace();
    }
   /**
     * Returns the workspace root (default IWorkspace instance).
     */
    public static IWorkspaceRoot getWorkspaceRoot() {
        return ResourcesPlugin.getWorkspace().getRoot();
    }
    /**
     * Get a reference to the specified project name in the local
     * workspace.
     */
    public static IProject getProject(String projectName) {
        // Linear scan with an exact, case-sensitive name match; returns null when no project
        // matches.
        IProject[] projects = XSLLaunchUIPlugin.getWorkspaceRoot().getProjects();
        for (int i=0; i<projects.length; i++) {
            if (projects[i].getName().equals(projectName)) {
                return projects[i];
            }
        }
        return null;
    }
    /**
     * Returns the image for the given plugin-relative path,
     * registering it on first use.
     */
    public Image getImage(String path) {
        ImageRegistry registry = getImageRegistry();
        // Registered images are reused, so only the first call per path creates a descriptor.
        if (registry.get(path) != null)
            return registry.get(path);
        
        try {
            // The path is resolved against the bundle root, e.g.
            // "icons/full/obj16/xsltransf_obj.gif" becomes that entry inside the plug-in. A
            // malformed URL is logged and null is returned.
            URL bundleStart = getBundle().getEntry("/"); //$NON-NLS-1$
            registry.put(path, ImageDescriptor.createFromURL(new URL(bundleStart, path)));
            return registry.get(path);
        }
        catch (MalformedURLException e) {
            log(e);
        }
        return null;    
    }
    /**
     * Throw an exception with the specified detail message.
     */
    public static void abort(String message)  throws CoreException {
        IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, message, null);
        throw new CoreException(status);  
    }
    /**
     * Logs the specified message if logging is turned on
     */
    public void log(String message) {
        // Info messages are dropped unless the static logging flag is set. When it is set, they
        // also go to standard output.
        if (logging) {
            message = getString("XSLLaunchUIPlugin.xslLaunchUI") + message;
            IStatus status = new Status(Status.INFO, PLUGIN_ID, Status.OK, message, null);
            getLog().log(status);
            System.out.println(message);
        }
    }
    /**
     * Logs the specified throwable with the given message
     */
    public void log(String message, Throwable t) {
        // Errors are always logged, whatever the logging flag says.
        IStatus status = newErrorStatus(message, t);
        getLog().log(status);
    }
    /**
     * Logs the specified throwable
     */
    public void log(Throwable t) {
        getLog().log(newErrorStatus("Internal error logged from External Tools UI: ", t)); //$NON-NLS-1$
    }
    public static IStatus newErrorStatus(String message, Throwable t) {
        // A null message becomes empty, so the status always carries a string.
        if (message == null) {
            message = ""; //$NON-NLS-1$
        }
        return new Status(IStatus.ERROR, PLUGIN_ID, IStatus.OK, message, t);
    }
    public static CoreException newError(String message, Throwable t) {
        return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.OK, message, t));
    }
    public static void openEditor(final IFile iFile, final String editorId) {
        if (iFile != null) {
            // The open is queued on the UI thread, so this can be called from any thread. It
            // returns before the editor opens, and a null file does nothing.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    try {
                        XSLLaunchUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new FileEditorInput(iFile), editorId);
                    } catch (Exception e) {
                        // Any failure, such as no active window or page, is logged rather than
                        // thrown.
                        XSLLaunchUIPlugin.getDefault().log(XSLLaunchUIPlugin.getString("XSLLaunchUIPlugin.fileError") + iFile, e);
                    }
                }

            });

        }
    }   
    /**
     * Returns the string from the plugin's resource bundle,
     * or 'key' if not found.
     */
    public static String getString(String key) {
        ResourceBundle bundle = XSLLaunchUIPlugin.getDefault().getResourceBundle();
        try {
            // With no bundle the key itself comes back. A missing key comes back wrapped in '!',
            // e.g. "foo" becomes "!foo!".
            return (bundle != null) ? bundle.getString(key) : key;
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
    /**
     * Returns the formatted string from the plugin's resource bundle.
     */
    public static String getFormattedString(String key, Object argument) {
        // The single argument is wrapped in a one-element array, so the pattern refers to it as
        // {0}.
        return MessageFormat.format(getString(key), new Object[]{argument});
    }
    /**
     * Returns the formatted string from the plugin's resource bundle.
     */
    public static String getFormattedString(String key, Object[] arguments) {
        return MessageFormat.format(getString(key), arguments);
    }
}
