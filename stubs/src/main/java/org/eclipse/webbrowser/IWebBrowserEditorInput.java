package org.eclipse.webbrowser;

import java.net.URL;

import org.eclipse.ui.IEditorInput;

/**
 * Stand-in for the old web browser plug-in's editor input: a page shown by URL.
 */
public interface IWebBrowserEditorInput extends IEditorInput {

	public URL getURL();
}
