package com.ibm.xsl.launch.plugin;

import com.ibm.xsl.launch.IXSLLaunchConfigurationConstants;
import com.ibm.xsl.launch.internal.XSLDebugSourceLocatorsRegistry;
import com.ibm.xsl.launch.internal.XSLDebugSourceLocatorsRegistryReader;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;

public class XSLLaunchPlugin extends Plugin {
	
	// The shared instance.
	private static XSLLaunchPlugin plugin;
	// Resource bundle.
	private ResourceBundle resourceBundle;
	
	private XSLDebugSourceLocatorsRegistry sourceLocatorsRegistry;
	
	public static final String ID = "com.ibm.xsl.launch";
	
	public static final String XSL_STYLESHEET_CONTENT = ID + ".xslcontent.stylesheet";
	public static final String XSL_TRANSFORM_CONTENT = ID + ".xslcontent.transform";
	public static final String XML_CONTENT = "org.eclipse.core.runtime.xml";
		
	// For logging and debugging
	public static boolean logging = false;
	
	public XSLLaunchPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// Static helpers such as getString, logText, logError and the source locator accessors
		// reach the plug-in through this field, so they need the constructor to have run first.
		plugin = this;
		try {
			resourceBundle = ResourceBundle.getBundle("com.ibm.xsl.launch.plugin.messages");
		} catch (MissingResourceException e) {
			// With no bundle, getString returns each key unchanged instead of failing.
			resourceBundle = null;
		}
	}
	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	
	/**
	 * Returns the shared instance.
	 */
	public static XSLLaunchPlugin getDefault() {
		return plugin;
	}
	
	/**
	 * Convenience method for getting a handle to the workspace.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
	
	/**
	 * Throws the <code>CoreException</code> exception with the given message.
	 */
	public static void abort(String message) throws CoreException {
		// IStatus.ERROR serves as both severity and status code.
		Status error = new Status(IStatus.ERROR, ID, IStatus.ERROR, message, null);
		throw new CoreException(error);
	}
	
	/**
	 * Logs a message.
	 * 
	 * @param message message
	 */
	public static void logText(String message) {
		// Off by default, so nothing is logged or printed unless logging is set to true.
		if (logging) {
			String text = "XSL Launch - " + message;
			Status info = new Status(IStatus.INFO, ID, IStatus.OK, text, null);
			XSLLaunchPlugin.getDefault().getLog().log(info);
			System.out.println(text);
		}
	}
	
	/**
	 * Logs an exception.
	 * 
	 * @param exception exception
	 */
	public static void logError(Exception exception) {
		if (logging) {
			String message = exception.getMessage();
			// Use an empty message for exceptions that carry none.
			if (message == null) {
				message = "";
			}
			Status ss = new Status(IStatus.ERROR, ID, IStatus.ERROR, message, exception);
			XSLLaunchPlugin.getDefault().getLog().log(ss);
			exception.printStackTrace();
		}
	}
	
	/**
	 * Convenience method for getting a handle to the workspace root.
	 */
	public static IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
	
	/**
	 * Return a handle to the IProject with the specified name.
	 * 
	 * @return IProject - null if the project name cannot be found
	 * 
	 */
	public static IProject getProject(String project_name) {
		IProject[] projects = getWorkspaceRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			// The match is exact and case-sensitive, and the first one wins. A null name matches
			// nothing, so the result is null.
			if (projects[i].getName().equals(project_name))
				return projects[i];
		}
		return null;
	}
	
	/**
	 * Given a file location in the workspace, return a handle to the IFile. Returns null if the specified location is not in the workspace.
	 */
	public static IFile getWorkspaceFileFromLocalLocation(String loc) {
		IPath fullPath = new Path(loc);
		// Null when the location lies outside the workspace.
		return getWorkspace().getRoot().getFileForLocation(fullPath);
	}
	
	/**
	 * Given a folder location in the workspace, return a handle to the IContainer. Returns null if the specified location is not in the workspace.
	 */
	public static IContainer getWorkspaceFolderFromLocalLocation(String loc) {
		IPath fullPath = new Path(loc);
		return getWorkspace().getRoot().getContainerForLocation(fullPath);
	}
	
	/**
	 * Refresh the specified resource within the workspace. The specified resource is refreshed synchronously.
	 */
	public static boolean refreshLocalWorkspaceResource(IResource resource, IProgressMonitor monitor) {
		
		try {
			if (resource != null) {
				// DEPTH_INFINITE also refreshes every descendant. The result is true only when the
				// refresh finished. A null resource gives false and logs nothing.
				resource.refreshLocal(IResource.DEPTH_INFINITE, monitor);
				return true;
			}
		} catch (CoreException ce1) {
			logError(ce1);
		}
		return false;
		
	}
	
	/**
	 * Returns the string from the plugin's resource bundle, 'key' if there is no bundle, or '!key!' if not found.
	 */
	public static String getString(String key) {
		ResourceBundle bundle = XSLLaunchPlugin.getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			// A key that is absent from the bundle comes back marked, e.g. "a.b" gives "!a.b!".
			return '!' + key + '!';
		}
	}
	
	/**
	 * Returns the formatted string from the plugin's resource bundle.
	 */
	public static String getFormattedString(String key, Object arg) {
		// The single argument fills only {0} in the pattern.
		return MessageFormat.format(getString(key), new Object[] { arg });
	}
	
	/**
	 * Returns the formatted string from the plugin's resource bundle.
	 */
	public static String getFormattedString(String key, Object[] args) {
		return MessageFormat.format(getString(key), args);
	}
	
	private XSLDebugSourceLocatorsRegistry internalGetSourceLocatorsRegistry() {
		// The registry is built and filled by the reader only on first request. Later calls reuse
		// the same instance without reading again.
		if (sourceLocatorsRegistry == null) {
			sourceLocatorsRegistry = new XSLDebugSourceLocatorsRegistry();
			XSLDebugSourceLocatorsRegistryReader reader = new XSLDebugSourceLocatorsRegistryReader(sourceLocatorsRegistry);
			reader.readRegistry();
		}
		
		return sourceLocatorsRegistry;
		
	}
	
	/**
	 * Accessors for the registered source locators.
	 */
	public static ISourceLookupDirector getSourceLookupDirecor() {
		return XSLLaunchPlugin.getDefault().internalGetSourceLocatorsRegistry().getSourceLookupDirecor();	
	}
	public static ISourcePathComputerDelegate getSourcePathComputer() {
		return XSLLaunchPlugin.getDefault().internalGetSourceLocatorsRegistry().getSourcePathComputer();
	}	
	
	public static IProject getProject(ILaunchConfiguration configuration) throws CoreException {
		// Returns null when the attribute is unset or no workspace project has that name. A
		// CoreException from reading the attribute propagates.
		String projectName = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String) null);
		if (projectName == null) {
			return null;
		}
		return getProject(projectName);
	}
		
}
