/*
 * Lets the user pick files under one folder in a resizable, multi-select tree and returns the
 * picked files as the dialog result. The caller sets the folder with setDefaultSourceName, and
 * expand-all if wanted, before the dialog area is built, because createDialogArea reads both
 * fields once. The tree's input is a FileSystemElement that wraps the folder. The nested content
 * provider creates child elements from listFiles the first time a folder is asked for, and
 * okPressed keeps only the non-directory elements of the selection before calling setResult.
 */
package com.ibm.xsl.launch.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.FileSystemElement;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Shows the file system below a folder as a tree and returns the chosen files as
 * <code>FileSystemElement</code>s whose file system object is the <code>java.io.File</code>.
 */
public class FileBatchSelectionDialog extends SelectionDialog {

	/**
	 * Folder path the tree is rooted at; it must be set before the dialog area is created, since
	 * new File(null) there throws a NullPointerException.
	 */
	private String fSourceName;
	private boolean fExpandAllOnOpen;
	private TreeViewer fTreeViewer;

	public FileBatchSelectionDialog(Shell parentShell, String title) {
		super(parentShell);
		setTitle(title);
		// Adds SWT.RESIZE to the inherited shell style so the tree can be enlarged.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Sets the folder whose contents the tree shows.
	 */
	public void setDefaultSourceName(String folder) {
		fSourceName = folder;
	}

	public void setExpandAllOnOpen(boolean expandAll) {
		fExpandAllOnOpen = expandAll;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// SWT.MULTI lets several files be selected at once; okPressed collects all of them.
		fTreeViewer = new TreeViewer(area, SWT.MULTI | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// 400 by 300 is only a preferred size; FILL_BOTH still lets the tree grow with the shell.
		gd.widthHint = 400;
		gd.heightHint = 300;
		fTreeViewer.getTree().setLayoutData(gd);
		fTreeViewer.setContentProvider(new FileTreeContentProvider());
		fTreeViewer.setLabelProvider(new WorkbenchLabelProvider());
		File root = new File(fSourceName);
		FileSystemElement rootElement = new FileSystemElement(root.getName(), null, true);
		// The content provider casts this object back to File to list the folder's children, so it
		// must be the File and not a path string.
		rootElement.setFileSystemObject(root);
		fTreeViewer.setInput(rootElement);
		// expandAll asks the content provider for every level, so every folder below the root is
		// read from disk at once.
		if (fExpandAllOnOpen) {
			fTreeViewer.expandAll();
		}
		return area;
	}

	/**
	 * The result is the selected files; selected folders are left out.
	 */
	protected void okPressed() {
		List files = new ArrayList();
		IStructuredSelection selection = (IStructuredSelection) fTreeViewer.getSelection();
		for (Iterator it = selection.iterator(); it.hasNext();) {
			FileSystemElement element = (FileSystemElement) it.next();
			// Folders can be selected but never reach the result; a selection that is empty or
			// holds only folders gives an empty list, not null.
			if (!element.isDirectory()) {
				files.add(element);
			}
		}
		// The result is stored before super.okPressed closes the dialog.
		setResult(files);
		super.okPressed();
	}

	/**
	 * Lists a folder's children the first time they are asked for: folders first, then files,
	 * each by name.
	 */
	private static class FileTreeContentProvider implements ITreeContentProvider {

		/**
		 * Parents whose children were already created. The FileSystemElement constructor adds each
		 * child to its parent, so without this check every getChildren call would add another copy
		 * of the children.
		 */
		private Set fRead = new HashSet();

		public Object[] getChildren(Object parentElement) {
			FileSystemElement parent = (FileSystemElement) parentElement;
			// Set.add returns false for a parent that is already present, so each folder is listed
			// from disk at most once per provider and later changes on disk are not picked up.
			if (fRead.add(parent)) {
				File[] children = ((File) parent.getFileSystemObject()).listFiles();
				// listFiles gives null when the path is not a readable directory; the parent is
				// then left with no children.
				if (children != null) {
					// Files compare by path name, so folders and files each end up in name order.
					Arrays.sort(children);
					for (int i = 0; i < children.length; i++) {
						// The result needs no variable: the constructor registers the child under
						// the parent's folders or files, as isDirectory decides.
						FileSystemElement child = new FileSystemElement(children[i].getName(), parent, children[i].isDirectory());
						child.setFileSystemObject(children[i]);
					}
				}
			}
			// Folders come first, then files, each in sorted order; for example, the children
			// b.xml, a and c.txt, with a being a folder, come out as a, b.xml, c.txt.
			List result = new ArrayList(Arrays.asList(parent.getFolders().getChildren()));
			result.addAll(Arrays.asList(parent.getFiles().getChildren()));
			return result.toArray();
		}

		public Object getParent(Object element) {
			return ((FileSystemElement) element).getParent();
		}

		public boolean hasChildren(Object element) {
			// A directory is reported as having children even when it is empty or unreadable.
			return ((FileSystemElement) element).isDirectory();
		}

		public Object[] getElements(Object inputElement) {
			// The input is the root element, so the top level of the tree is the root folder's
			// contents, not the folder itself.
			return getChildren(inputElement);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}
}
