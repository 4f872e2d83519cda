/*
 * Maps an id to the class names and class loader of a contributed source lookup director and an
 * optional source path computer, and builds those objects by reflection on request. put stores an
 * entry and also makes it the current one, which the id-less getters read. The id-taking getters
 * look up the map directly. Each getter call creates a new instance rather than caching one.
 */
package com.ibm.xsl.launch.internal;

import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;

import java.util.HashMap;

import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;

public class XSLDebugSourceLocatorsRegistry {

	protected HashMap map;
	/**
	 * This is the entry from the latest put call, whether new or existing. It stays null until put
	 * runs, so the id-less getters return null before then.
	 */
	protected XSLTDebugSourceLocatorInfo info;
	
	public XSLDebugSourceLocatorsRegistry() {
		super();
		map = new HashMap();
	}
	
	public void put(String id, String[] classNames, ClassLoader classLoader) {
		// A repeated id keeps the first entry's class names and loader and drops the new
		// arguments, but that entry still becomes current.
		info = (XSLTDebugSourceLocatorInfo)map.get(id);
		if (info == null) {
			info = new XSLTDebugSourceLocatorInfo(classNames, classLoader);
			map.put(id, info);
		}
	}
	
	public ISourceLookupDirector getSourceLookupDirecor() {
		return info != null ? info.getSourceLookupDirector() : null;
	}
	
	public ISourcePathComputerDelegate getSourcePathComputer() {
		return info != null ? info.getSourcePathComputer() : null;
	}

	public ISourceLookupDirector getSourceLookupDirecor(String id) {
		XSLTDebugSourceLocatorInfo i = (XSLTDebugSourceLocatorInfo)map.get(id);
		return i != null ? i.getSourceLookupDirector() : null;
	}
	
	public ISourcePathComputerDelegate getSourcePathComputer(String id) {
		XSLTDebugSourceLocatorInfo i = (XSLTDebugSourceLocatorInfo)map.get(id);
		return i != null ? i.getSourcePathComputer() : null;
	}

	class XSLTDebugSourceLocatorInfo {

		protected String[] classNames;
		protected ClassLoader classLoader;
		/**
		 * Set on any load or instantiation failure and never cleared. It blocks both getters, so
		 * one bad class disables the whole entry.
		 */
		protected boolean error;

		public XSLTDebugSourceLocatorInfo(String[] classNames, ClassLoader classLoader) {
			super();
			this.classNames = classNames;
			this.classLoader = classLoader;
		}

		public ISourceLookupDirector getSourceLookupDirector() {
			ISourceLookupDirector sourceLookupDirector = null;
			// Exactly two names are expected: index 0 is the director and index 1 is the path
			// computer. A null loader falls back to Class.forName.
			if (classNames != null && classNames.length == 2 && !error) {
				try {
					Class clazz = classLoader != null ? 
						classLoader.loadClass(classNames[0]) : Class.forName(classNames[0]);
					sourceLookupDirector = (ISourceLookupDirector)clazz.newInstance();
				} catch (Exception e) {
					error = true;
					XSLLaunchPlugin.logError(e);
				}
			}
			return sourceLookupDirector;	
		}
		
		public ISourcePathComputerDelegate getSourcePathComputer() {
			ISourcePathComputerDelegate sourcePathComputerDelegate = null;
			// The path computer class is optional: an entry without one has no path computer.
			if (classNames != null && classNames.length == 2 && classNames[1] != null && !error) {
				try {
					Class clazz = classLoader != null ? 
						classLoader.loadClass(classNames[1]) : Class.forName(classNames[1]);
					sourcePathComputerDelegate = (ISourcePathComputerDelegate)clazz.newInstance();
				} catch (Exception e) {
					error = true;
					XSLLaunchPlugin.logError(e);
				}
			}
			return sourcePathComputerDelegate;		
		}
	}
}
