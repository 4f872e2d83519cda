package com.ibm.xsl.launch.tests.contrib;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;

/** Plug-in class of the contributing test plug-in: the class loader the locators come from. */
public class ContribPlugin extends Plugin {

	public ContribPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}
}
