package com.ibm.xsl.launch;

import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Listener used to notify clients when a
 * launch terminates (transformation engine).
 */
public interface ILaunchListener {
  
	/**
	 * Notifies this listener that the transformation associated with the specified
	 * launch configuration has terminated.
	 */
	public void launchTerminated(ILaunchConfiguration configuration);
	
}
