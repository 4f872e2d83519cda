/*
 * Works out a stylesheet and an XML input from a selection or an editor, then hands both to
 * XSLLaunchUIUtils.launchTransform. An editor launch is turned into a one-element selection and
 * follows the same path. Selected names are classified by content type. When only XML is found,
 * the stylesheet named in its processing instruction is used. When a stylesheet is found, a
 * default input can come from a marker on it. The returned configuration is kept for
 * getConfiguration.
 */
package com.ibm.xsl.launch.ui;

import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;
import com.ibm.xsl.launch.ui.plugin.XSLLaunchUIPlugin;

import java.net.URL;
import java.util.Iterator;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.editors.text.ILocationProvider;
import org.eclipse.webbrowser.IWebBrowserEditorInput;

public class XSLLaunchShortcut implements ILaunchShortcut {
	
    private final static String XSL_EXTENSION = "xsl";
    private final static String XML_EXTENSION = "xml";
    private final static String XSD_EXTENSION = "xsd";
    /**
     * Holds the configuration returned by the latest successful launchTransform call. It keeps its
     * previous value when the selection is unusable or launchTransform throws.
     */
    private ILaunchConfiguration fConfiguration = null;
    /**
     * Passed to launchTransform as showDialog, so by default a missing stylesheet or input opens
     * the launch configuration dialog.
     */
    private boolean fDialogMode = true;
    
	/**
	 * @see ILaunchShortcut#launch(ISelection, String)
	 */
	public void launch(ISelection selection, String mode) {
	    // launch if selected resources is an xml file or there is an associated xml file
    	if (selection == null || !(selection instanceof IStructuredSelection)) {
    		MessageDialog.openError(XSLLaunchUIUtils.getShell(), 
    		    XSLLaunchUIPlugin.getString("XSLLaunchShortcut.xslErrorDialog.title"), 
    		    XSLLaunchUIPlugin.getString("XSLLaunchShortcut.usage"));
    	} else {
            // Null means not yet found. The loop below fills each variable at most once.
            String resourceXML = null;
            String resourceXSL = null;
            IContentTypeManager contentTypeManager = Platform.getContentTypeManager();
            IContentType xslStylesheet = contentTypeManager.getContentType(XSLLaunchPlugin.XSL_STYLESHEET_CONTENT);
            IContentType xslTransform = contentTypeManager.getContentType(XSLLaunchPlugin.XSL_TRANSFORM_CONTENT);
            IContentType xml = contentTypeManager.getContentType(XSLLaunchPlugin.XML_CONTENT);
            Iterator it =  ((IStructuredSelection)selection).iterator();
            
            // Scanning stops as soon as both a stylesheet and an input are found, so later
            // selected elements are ignored.
            while (it.hasNext() && (resourceXML == null || resourceXSL == null)) {
                Object o = it.next();
                
                String resourceName = null;
                if (o instanceof IFile) {
                    // A workspace file contributes its local file-system location, and a String is
                    // taken as a path as it stands. A storage contributes its full path; any other
                    // element is skipped.
                    resourceName = ((IFile)o).getLocation().toOSString();
                } else if (o instanceof String) {
                    resourceName = (String)o;
                } else if (o instanceof IStorage) {
                    resourceName = ((IStorage)o).getFullPath().toOSString();
                }
                if(resourceName == null) {
                    continue;
                }
                // Content types are matched by name only; the file's contents are not read here.
                IContentType[] types = contentTypeManager.findContentTypesFor(resourceName);
                if(types != null && types.length != 0) {
                    for(int j = 0; j < types.length; j++) {
                        IContentType type = types[j];
                        // Only the first stylesheet is kept. If the same name was already recorded
                        // as the input, that record is cleared so a file is never both. For
                        // example, a.xsl with types [xml, xsl stylesheet] first sets resourceXML
                        // and then moves to resourceXSL.
                        if((type.isKindOf(xslStylesheet) || type.isKindOf(xslTransform)) && resourceXSL == null) {
                            resourceXSL = resourceName;
                            if(resourceXML != null &&
                               resourceXML.equals(resourceName)) {
                                resourceXML = null;
                            }
                            // Once a name is taken as the stylesheet, its remaining content types
                            // are not examined.
                            break;
                        } else if(type.isKindOf(xml)) {
                            if(resourceXML == null) {
                                resourceXML = resourceName;
                            }
                        }
                    }
                }
            }
            IProject project = null;
            
            // The project comes from the input file when it maps to a workspace file; a stylesheet
            // found below replaces it.
            if (resourceXML != null) {
                IFile iFile = XSLLaunchPlugin.getWorkspaceFileFromLocalLocation(resourceXML);
                if (iFile != null)
                    project = iFile.getProject();
            }

            if(resourceXSL == null && resourceXML != null) {
                try {
                    StreamSource input = new StreamSource(resourceXML);
                    TransformerFactory tfactory = TransformerFactory.newInstance();
                    // The JAXP lookup reads the xml-stylesheet processing instruction of the
                    // input, and null media, title and charset accept any match. Configuration
                    // failures are swallowed and leave resourceXSL null.
                    Source abstractXSL = tfactory.getAssociatedStylesheet(input, null, null, null);
                    if(abstractXSL != null) {
                        resourceXSL = abstractXSL.getSystemId();
                    }
                } catch(TransformerConfigurationException e) {
                } catch(TransformerFactoryConfigurationError e) {  
                }
            }
            // Stays empty when no stylesheet is known. getDefaultAssociation also returns an empty
            // string for a stylesheet outside the workspace.
            String resourceDefaultXML = new String();
            if (resourceXSL != null) {
                IFile iFile = XSLLaunchPlugin.getWorkspaceFileFromLocalLocation(resourceXSL);
                resourceDefaultXML = getDefaultAssociation(iFile);
                if (iFile != null)
                   project = iFile.getProject();
            }
            // if there is not any xsl associated, still bring up the
            // dlg
            if (resourceXSL == null)
                resourceXSL = new String();
                
            // The stylesheet's default input is used only when no XML was selected.
            if (resourceXML == null) {
                resourceXML = resourceDefaultXML;
            }
                    
            try {
                // Neither string is null here; an empty string tells launchTransform that a path
                // is missing.
                fConfiguration = XSLLaunchUIUtils.launchTransform(project, resourceXSL, resourceXML, mode, isDialogMode());
            } catch(CoreException e) {
                MessageDialog.openError(XSLLaunchUIUtils.getShell(), 
                	XSLLaunchUIPlugin.getString("XSLLaunchShortcut.xslErrorDialog.title"), 
                	e.getMessage());
            } 
    	}
	}

	/**
	 * @see ILaunchShortcut#launch(IEditorPart, String)
	 */
	public void launch(IEditorPart editor, String mode) {
		// Each supported editor input is reduced to a one-element selection: a workspace file, a
		// storage, the file part of a browser URL as a String, or a location provider's OS path.
		IEditorInput object = editor.getEditorInput();
		if (object instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput)object).getFile();
			launch(new StructuredSelection(file), mode);
		} else if (object instanceof IStorageEditorInput) {
			IStorage storage;
			IStorageEditorInput input= (IStorageEditorInput)object;
			try {
				// If the storage cannot be obtained, the CoreException is swallowed and nothing is
				// launched.
				storage= input.getStorage();
				launch(new StructuredSelection(storage), mode);
			} catch(CoreException e) {
			}
		} else if(object instanceof IWebBrowserEditorInput) {
		    URL url = ((IWebBrowserEditorInput)object).getURL();
		    if (url != null)
		        launch(new StructuredSelection(url.getFile()), mode);
		} else if(object instanceof ILocationProvider) {
			IPath path =((ILocationProvider)object).getPath(object);
			if(path != null) {
				launch(new StructuredSelection(path.toOSString()), mode);
			}
		} else {
    		MessageDialog.openError(XSLLaunchUIUtils.getShell(), 
    		    XSLLaunchUIPlugin.getString("XSLLaunchShortcut.xslErrorDialog.title"), 
    		    XSLLaunchUIPlugin.getString("XSLLaunchShortcut.editorUsage"));
		}
	}

	public ILaunchConfiguration getConfiguration() {
		return fConfiguration;
	}
	
	public boolean isDialogMode() {
	    return fDialogMode;
	}
	
	public void setDialogMode(boolean mode) {
	    fDialogMode = mode;
	}
	
	/**
	 * Returns the "default" attribute of the first marker of the given type on the file, searching
	 * at depth one without marker subtypes. It returns an empty string for a null file, for no
	 * matching marker, or for any exception, including a non-String attribute failing the cast.
	 */
	public static String getDefaultAssociation(IFile file) {
	    //retrieve marker from IFile
	    String defaultValue = new String();
			
		try{
			if(file != null) {
				IMarker[] markerList = 
					file.findMarkers("com.ibm.etools.xsl.source.persistentmarker", 
						false, IResource.DEPTH_ONE);
				int count = 0;
				if((markerList != null) && ((count = markerList.length) > 0)) {
					for(int i = 0; i < count; i++) {
						Object value = 
							markerList[i].getAttribute("default");
						if(value != null) {
							defaultValue = (String)value;
							return defaultValue;
						}
					}
				}
			}
		} catch(Exception e) { }
		return defaultValue;
	}
}
