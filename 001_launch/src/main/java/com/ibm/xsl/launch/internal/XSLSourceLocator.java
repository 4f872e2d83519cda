/*
 * Acts as the source lookup director for launches and forwards every overridden operation to a
 * wrapped director taken from the launch plug-in at construction. Each method checks the wrapper
 * for null and otherwise falls back to the superclass implementation. While a wrapper exists, all
 * lookup state lives in it: participants, containers, path computer, duplicate flag, mementos and
 * disposal never reach this object's own superclass state. Because the field is assigned after
 * super(), any override the superclass constructor might call would still see null and take the
 * superclass path.
 */
package com.ibm.xsl.launch.internal;

import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputer;

/**
 * Delegates to the contributed source lookup director, if there is one.
 */
public class XSLSourceLocator extends AbstractSourceLookupDirector {

	/**
	 * Assigned once in the constructor and never changed in this class. Null means every call uses
	 * the inherited behavior.
	 */
	ISourceLookupDirector wrappedSourceLookupDirector;
		
	public XSLSourceLocator() {
		super();
		wrappedSourceLookupDirector = XSLLaunchPlugin.getSourceLookupDirecor();
	}

	/**
	 * There is no superclass call here, so without a wrapper this method adds no participants.
	 */
	public void initializeParticipants() {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.initializeParticipants();
		}
	}
	
	/**
	 * Participants added here go only into the wrapper, which is also where getParticipants and
	 * removeParticipants look. This keeps the three calls consistent.
	 */
	public void addParticipants(ISourceLookupParticipant[] participants) {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.addParticipants(participants);
		} else {
			super.addParticipants(participants);
		}
	}

	public void clearSourceElements(Object element) {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.clearSourceElements(element);
		} else {
			super.clearSourceElements(element);
		}
	}

	/**
	 * With a wrapper present, only the wrapper is disposed and this object's inherited state is
	 * left alone.
	 */
	public void dispose() {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.dispose();
		} else {
			super.dispose();
		}
	}

	/**
	 * Source lookup for a debug element is answered entirely by the wrapper when there is one,
	 * with no fallback to the superclass if it finds nothing.
	 */
	public Object[] findSourceElements(Object element) throws CoreException {
		return wrappedSourceLookupDirector != null ? 
			wrappedSourceLookupDirector.findSourceElements(element) : super.findSourceElements(element);
	}

	public String getId() {
		return wrappedSourceLookupDirector != null ? 
			wrappedSourceLookupDirector.getId() : super.getId();
	}

	public ILaunchConfiguration getLaunchConfiguration() {
		return wrappedSourceLookupDirector != null ? 
			wrappedSourceLookupDirector.getLaunchConfiguration() : super.getLaunchConfiguration(); 
	}

	/**
	 * The memento comes from whichever director is active, and the two initializeFromMemento
	 * overloads send it back to the same one. Saving and restoring therefore round-trip only while
	 * the wrapper's presence stays the same.
	 */
	public String getMemento() throws CoreException {
		return wrappedSourceLookupDirector != null ? 
			wrappedSourceLookupDirector.getMemento() : super.getMemento();
	}

	public ISourceLookupParticipant[] getParticipants() {
		return wrappedSourceLookupDirector != null ? 
			wrappedSourceLookupDirector.getParticipants() : super.getParticipants();
	}

	public ISourceContainer[] getSourceContainers() {
		return wrappedSourceLookupDirector != null ?  
			wrappedSourceLookupDirector.getSourceContainers() : super.getSourceContainers();
	}

	public Object getSourceElement(IStackFrame frame) {
		return wrappedSourceLookupDirector != null ?  
			wrappedSourceLookupDirector.getSourceElement(frame) : super.getSourceElement(frame);
	}

	public Object getSourceElement(Object element) {
		return wrappedSourceLookupDirector != null ? 
			wrappedSourceLookupDirector.getSourceElement(element) : super.getSourceElement(element);
	}

	/**
	 * This returns the wrapper's computer, not one stored by this object. A computer set through
	 * setSourcePathComputer is read back from the same place.
	 */
	public ISourcePathComputer getSourcePathComputer() {
		return wrappedSourceLookupDirector != null ? 
			wrappedSourceLookupDirector.getSourcePathComputer() : super.getSourcePathComputer();
	}

	public void initializeDefaults(ILaunchConfiguration configuration) throws CoreException {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.initializeDefaults(configuration);
		} else {
			super.initializeDefaults(configuration);
		}
	}

	public void initializeFromMemento(String memento, ILaunchConfiguration configuration) throws CoreException {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.initializeFromMemento(memento, configuration);
		} else {
			super.initializeFromMemento(memento, configuration);
		}
	}

	public void initializeFromMemento(String memento) throws CoreException {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.initializeFromMemento(memento);
		} else {
			super.initializeFromMemento(memento);
		}
	}

	public boolean isFindDuplicates() {
		return wrappedSourceLookupDirector != null ? 
			wrappedSourceLookupDirector.isFindDuplicates() : super.isFindDuplicates();
	}

	public void removeParticipants(ISourceLookupParticipant[] participants) {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.removeParticipants(participants);
		} else {
			super.removeParticipants(participants);
		}
	}

	public void setFindDuplicates(boolean findDuplicates) {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.setFindDuplicates(findDuplicates);
		} else {
			super.setFindDuplicates(findDuplicates);
		}
	}

	public void setSourceContainers(ISourceContainer[] containers) {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.setSourceContainers(containers);
		} else {
			super.setSourceContainers(containers);
		}
	}

	public void setSourcePathComputer(ISourcePathComputer computer) {
		if (wrappedSourceLookupDirector != null) {
			wrappedSourceLookupDirector.setSourcePathComputer(computer);
		} else {
			super.setSourcePathComputer(computer);
		}
	}

	public boolean supportsSourceContainerType(ISourceContainerType type) {
		return wrappedSourceLookupDirector != null ?
			wrappedSourceLookupDirector.supportsSourceContainerType(type) : 
			super.supportsSourceContainerType(type);
	}
	
	/**
	 * May return null when no director was contributed. Callers must check for null before using
	 * the result.
	 */
	public ISourceLookupDirector getWrappedSourceLookupDirector() {
		return wrappedSourceLookupDirector;
	}
}
