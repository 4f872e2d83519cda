/*
 * Supplies tree labels by casting each element to IPropertiesNode and returning its label text and
 * image. This provider never disposes the images; releasing them is left to the nodes.
 */
package com.ibm.xsl.launch.ui;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class PropertiesNodeLabelProvider extends LabelProvider {
	/**
	 * Constructor for PropertiesNodeLabelProvider
	 */
	public PropertiesNodeLabelProvider() {
		super();
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(Object)
	 */
	public String getText(Object element) {
		return ((IPropertiesNode)element).getLabelText();
	}
	
	public Image getImage(Object element) {
	    return ((IPropertiesNode)element).getLabelImage();
	}
}
