/*
 * Supplies source lookup with a single directory container over the JVM's java.io.tmpdir, ignoring
 * the configuration and monitor. Subfolders are not searched.
 */
package com.ibm.xsl.launch.tests.contrib;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;
import org.eclipse.debug.core.sourcelookup.containers.DirectorySourceContainer;

/** A contributed path computer: the temporary folder, whatever the configuration. */
public class ContribSourcePathComputer implements ISourcePathComputerDelegate {

	public ISourceContainer[] computeSourceContainers(ILaunchConfiguration configuration, IProgressMonitor monitor) {
		// The false argument keeps lookup to the folder's top level.
		return new ISourceContainer[] {new DirectorySourceContainer(new Path(System.getProperty("java.io.tmpdir")), false)};
	}
}
