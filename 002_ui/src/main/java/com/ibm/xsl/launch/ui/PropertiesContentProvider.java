/*
 * Feeds a tree viewer from a tree of IPropertiesNode objects. Each node's children are its
 * getSubNodes list. The viewer's input is kept as the root, and getElements shows the root's
 * children rather than the root itself. Because nodes hold no parent link, getParent searches
 * downward from the stored root.
 */
package com.ibm.xsl.launch.ui;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class PropertiesContentProvider implements ITreeContentProvider {

	/**
	 * Root of the tree, set by inputChanged. It is null until the viewer receives an input.
	 */
	IPropertiesNode fRootNode;

	/**
	 * Constructor for PropertiesContentProvider
	 */
	public PropertiesContentProvider() {
		super();
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/**
	 * Depth-first search for the node whose sub-node list contains child. It returns null when
	 * node is child itself, which is how the root gets no parent, or when child is not found. For
	 * example, with root→A→B, findParent(root, B) fails at root's list, recurses into A, and
	 * returns A.
	 */
	private IPropertiesNode findParent(IPropertiesNode node, IPropertiesNode child) {
		if (node.equals(child)) {
			return null;
		} else {
			int index = node.getSubNodes().indexOf(child);
			if (index >= 0) {
				return node;
			} else {
				List subnodes = node.getSubNodes();
				for (int i = 0; i < subnodes.size(); i++) {
					IPropertiesNode parent = findParent((IPropertiesNode) subnodes.get(i), child);
					if (parent != null) {
						return parent;
					}
				}
				return null;
			}
		}
	}
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(Object)
	 */
	public Object[] getChildren(Object element) {
		IPropertiesNode node = (IPropertiesNode) element;
		// Copies the sub-node list into a typed array of exactly its size.
		return (IPropertiesNode[]) node.getSubNodes().toArray(
			new IPropertiesNode[node.getSubNodes().size()]);

	}

	/**
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren((IPropertiesNode) inputElement);
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(Object)
	 */
	public Object getParent(Object element) {
		IPropertiesNode node = (IPropertiesNode) element;
		return findParent(fRootNode, node);
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(Object)
	 */
	public boolean hasChildren(Object element) {
		// Builds the child array only to test whether its length is above zero.
		if (getChildren(element).length > 0) {
		    return true;
		}
		return false;
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	    fRootNode= (IPropertiesNode) newInput;
	}
}
