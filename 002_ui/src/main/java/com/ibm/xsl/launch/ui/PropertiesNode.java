package com.ibm.xsl.launch.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Represents an entry in the properties tree, with a label, an optional
 * image, an optional page and any number of sub nodes.
 */
public class PropertiesNode implements IPropertiesNode {

	private PropertiesNodePage fPage;
	private List fSubNodes= new ArrayList();
	private String fLabel;
	private ImageDescriptor fImageDescriptor;
	/**
	 * Created lazily from fImageDescriptor in getLabelImage and owned by this node;
	 * disposeResources releases it.
	 */
	private Image fImage;

	public PropertiesNode(String label, ImageDescriptor imageDescriptor) {
		fLabel= label;
		fImageDescriptor= imageDescriptor;
	}
	
	/**
	 * @see com.ibm.xsl.launch.ui.IPropertiesNode#add(IPropertiesNode)
	 */
	public void add(IPropertiesNode node) {
		fSubNodes.add(node);
	}
	
	/**
	 * @see com.ibm.xsl.launch.ui.IPropertiesNode#createPage()
	 */
	public void createPage() {
		// do nothing by default. In sublasses create your page.
	}

	/**
	 * @see com.ibm.xsl.launch.ui.IPropertiesNode#disposeResources()
	 */
	public void disposeResources() {
		// The fields are cleared after disposal. A second call then does nothing, and a later
		// getLabelImage creates a new image.
		if (fImage != null) {
			fImage.dispose();
			fImage= null;
		}
		if (fPage != null) {
			// The page's control must have been created and stored by then, since getControl
			// returns fControl as set by createControl.
			fPage.getControl().dispose();
			fPage= null;
		}
	}

	/**
	 * @see com.ibm.xsl.launch.ui.IPropertiesNode#getLabelImage()
	 */
	public Image getLabelImage() {
		if (fImage == null && fImageDescriptor != null) {
			fImage= fImageDescriptor.createImage();
		}
		return fImage;
	}

	/**
	 * @see com.ibm.xsl.launch.ui.IPropertiesNode#getLabelText()
	 */
	public String getLabelText() {
		return fLabel;
	}

	/**
	 * @see com.ibm.xsl.launch.ui.IPropertiesNode#getPage()
	 */
	public PropertiesNodePage getPage() {
		return fPage;
	}

	/**
	 * @see com.ibm.xsl.launch.ui.IPropertiesNode#getSubNodes()
	 */
	public List getSubNodes() {
		// Returns the live list, so callers that change it change this node's children directly.
		return fSubNodes;
	}

	/**
	 * @see com.ibm.xsl.launch.ui.IPropertiesNode#remove(IPropertiesNode)
	 */
	public boolean remove(IPropertiesNode pageNode) {
		if (fSubNodes == null)
			return false;
		return fSubNodes.remove(pageNode);
	}
	
	public void setPage(PropertiesNodePage page) {
		fPage= page;
	}
	
}
