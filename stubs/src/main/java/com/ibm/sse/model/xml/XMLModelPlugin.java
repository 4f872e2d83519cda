package com.ibm.sse.model.xml;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;

/**
 * Stand-in for the XML model plug-in: the plug-in class of the stand-in plug-in "stubs", whose
 * preferences hold the "outputCodeset" default (UTF-8) that the XSL launch tabs read.
 */
public class XMLModelPlugin extends Plugin {

	private static XMLModelPlugin plugin;

	public XMLModelPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		plugin = this;
	}

	public static XMLModelPlugin getDefault() {
		return plugin;
	}

	protected void initializeDefaultPluginPreferences() {
		getPluginPreferences().setDefault("outputCodeset", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
