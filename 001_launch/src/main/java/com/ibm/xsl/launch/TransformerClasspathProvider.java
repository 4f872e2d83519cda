package com.ibm.xsl.launch;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.StandardClasspathProvider;

/**
 * This <code>IRuntimeClasspathProvider</code> computes the default
 * classpath to be the standard classpath and then append the transformer
 *  classpaths after it.
 */
public class TransformerClasspathProvider extends StandardClasspathProvider {
	/**
	 * Returns the standard unresolved classpath appended with the classpaths
	 * for the transformer when the default classpath is used; otherwise
	 * returns the classpath stored in the launch configuration.
	 */
	public IRuntimeClasspathEntry[] computeUnresolvedClasspath(ILaunchConfiguration configuration) throws CoreException {
	    // When the attribute is absent it defaults to true, so configurations without it get the
	    // computed classpath.
	    if (configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, true)) {
			List entries= new ArrayList();
			// The standard entries come first and the transformer libraries are appended after
			// them.
			IRuntimeClasspathEntry[] base = super.computeUnresolvedClasspath(configuration);
			for (int i = 0; i < base.length; i++) {
				entries.add(base[i]);
			}
			IRuntimeClasspathEntry[] providerEntries =  computeTransformerLibraries(configuration);
			for (int i = 0; i < providerEntries.length; i++) {
			  entries.add(providerEntries[i]);
			}
			return (IRuntimeClasspathEntry[])entries.toArray(new IRuntimeClasspathEntry[entries.size()]);
	    } else {
			// A user-specified classpath is returned as stored, with no transformer libraries
			// added.
			return recoverRuntimePath(configuration, IJavaLaunchConfigurationConstants.ATTR_CLASSPATH);    	
	    }
	}
    /**
	 * Returns the transformer's classpath defined by this class
	 */
	private IRuntimeClasspathEntry[] computeTransformerLibraries(ILaunchConfiguration configuration) throws CoreException {			
		
		//Get the classpath for the transformer
		String[] entries = XSLLaunchUtils.getXSLClasspathEntries();
		
		List classpath = new ArrayList(10);
		//Add the transformer libraries.
		for (int i = 0; i < entries.length; i++) {
			// Each transformer entry is added as an archive entry with BOOTSTRAP_CLASSES, so it
			// goes on the boot path even though it is listed after the user entries.
			String entry = entries[i];
			//Set the entry appropriately
			IRuntimeClasspathEntry library = JavaRuntime.newArchiveRuntimeClasspathEntry(new Path(entry));
			library.setClasspathProperty(IRuntimeClasspathEntry.BOOTSTRAP_CLASSES);
			classpath.add(library);
		}
		//Update the classpath entry to be returned.
		return (IRuntimeClasspathEntry[])classpath.toArray(new IRuntimeClasspathEntry[classpath.size()]);
	}
}
