package com.ibm.xsl.launch.ui;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * A node of the properties tree; its sub nodes are the tree children, and its label text and image
 * feed PropertiesNodeLabelProvider.
 */
public interface IPropertiesNode {
	
	public void add(IPropertiesNode node);
	
	/**
	 * In subclass, instantiate <code>fPage</code>
	 */
	public void createPage();
	
	/**
	 * Dispose resources such as widget controls and images in memory.
	 */
	public void disposeResources();
	
	public Image getLabelImage();
	
	public String getLabelText();
	
	public PropertiesNodePage getPage();
	
	/**
	 * PropertiesContentProvider reads this list for children and for parent lookup.
	 */
	public List getSubNodes();

	public boolean remove(IPropertiesNode node);
	
}
