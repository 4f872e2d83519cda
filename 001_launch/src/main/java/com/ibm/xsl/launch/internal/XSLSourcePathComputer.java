/*
 * Computes the source containers for an XSL launch. If a contributed path computer is available
 * from the launch plug-in, it is used as is. Otherwise the only container is the launch
 * configuration's project, or there is none at all.
 */
package com.ibm.xsl.launch.internal;

import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;

public class XSLSourcePathComputer implements ISourcePathComputerDelegate {

	ISourcePathComputerDelegate wrappedPathComputerDelegate;
	
	public XSLSourcePathComputer() {
		super();
		wrappedPathComputerDelegate = XSLLaunchPlugin.getSourcePathComputer();
	}

	public ISourceContainer[] computeSourceContainers(
			ILaunchConfiguration configuration, IProgressMonitor monitor) 
				throws CoreException {
				
		// The contributed computer's result is returned unchanged, with no project fallback.
		if (wrappedPathComputerDelegate != null) {
			return wrappedPathComputerDelegate
				.computeSourceContainers(configuration, monitor);	
		} else {
			IProject project = XSLLaunchPlugin.getProject(configuration);
			if (project != null) {
				// Passing false leaves out projects referenced by this one.
				ProjectSourceContainer container = 
					new ProjectSourceContainer(project, false);
				return new ISourceContainer[] {container};
			}
		}
		// Reached when no project is found for the configuration, and it gives an empty array
		// rather than null.
		return new ISourceContainer[0];
	}

	public ISourcePathComputerDelegate getWrappedPathComputerDelegate() {
		return wrappedPathComputerDelegate;
	}
}
