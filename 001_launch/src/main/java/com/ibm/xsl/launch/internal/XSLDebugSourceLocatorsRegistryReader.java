/*
 * Fills a source locator registry from the plug-in registry's extension point. readRegistry walks
 * every contributed configuration element, and readElement turns each valid one into a two-name
 * class array plus the contributing plug-in's class loader, which it passes to put. readRegistry
 * must run before the registry's getters can return anything.
 */
package com.ibm.xsl.launch.internal;

import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;

public class XSLDebugSourceLocatorsRegistryReader {
 
 	protected static final String PLUGIN_ID = "com.ibm.xsl.launch";
 	protected static final String EXTENSION_POINT_ID = "XSLDebugSourceLocator";
 	protected static final String TAG_NAME = "XSLDebugSourceLocator";
 	protected static final String ATT_ID = "id";
 	protected static final String ATT_SOURCE_LOOKUP_DIRECTOR_CLASS = "sourceLookupDirector";
 	protected static final String ATT_SOURCE_PATH_COMPUTER_CLASS = "sourcePathComputer";
 	
 	protected XSLDebugSourceLocatorsRegistry registry;

	public XSLDebugSourceLocatorsRegistryReader(XSLDebugSourceLocatorsRegistry r) {
		super();
		registry = r;
	}
 	
 	public void readRegistry() {
 		IPluginRegistry pluginRegistry = Platform.getPluginRegistry();
		IExtensionPoint extensionPoint = pluginRegistry.getExtensionPoint(
			PLUGIN_ID, EXTENSION_POINT_ID);
		if (extensionPoint != null) {
			IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
			// Elements are registered in order, so with a duplicate id the first one keeps its
			// class names, and each later one only makes that entry current again.
			for (int i = 0; i < elements.length; i++) {
				readElement(elements[i]);
			}
		}
 	}
 	
 	protected void readElement(IConfigurationElement element) {
		// Elements with any other tag name are silently skipped.
		if (element.getName().equals(TAG_NAME)) {
			String id = element.getAttribute(ATT_ID);
			String sourceLookupDirector = element
				.getAttribute(ATT_SOURCE_LOOKUP_DIRECTOR_CLASS);
			String sourcePathComputer = element
				.getAttribute(ATT_SOURCE_PATH_COMPUTER_CLASS);
			// Only id and director are required. A missing path computer attribute is stored as
			// null at index 1, which the registry treats as having no path computer.
			if (id != null && sourceLookupDirector != null) {
				try {
					IExtension extension = element.getDeclaringExtension();
					Plugin plugin = Platform.getPlugin(extension.getNamespace());
					// The contributing plug-in's loader is used so that the class names resolve
					// against that plug-in rather than this one.
					ClassLoader classLoader = plugin.getClass()
						.getClassLoader();
					String[] classNames = new String[] {
						sourceLookupDirector, sourcePathComputer};
					registry.put(id, classNames, classLoader);
				} catch (Exception e) {
					XSLLaunchPlugin.logError(e);
				}
			}
		}
 	}
}
