/*
 * Helpers for the workbench-hosted tests: making fresh projects and files, reading results,
 * creating and launching XSL configurations, and waiting for conditions while keeping the UI
 * responsive. launchAndWait and the waits in the tests all go through waitFor, which polls a
 * Condition until it holds or a minute has passed.
 */
package com.ibm.xsl.launch.tests;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/** Workspace files, configurations and waiting, shared by the host tests. */
public class Support {

	public static final String STYLESHEET = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
		+ "<xsl:output method='html'/><xsl:param name='greeting' select=\"'Hello'\"/>"
		+ "<xsl:template match='/'><p><xsl:value-of select='$greeting'/>, <xsl:value-of select='doc/@name'/></p></xsl:template>"
		+ "</xsl:stylesheet>";

	/**
	 * A check that waitFor repeats until it returns true; an exception thrown from it ends the
	 * wait and fails the test.
	 */
	public interface Condition {
		boolean holds() throws Exception;
	}

	/** A new, open project of that name; an old one of the name is deleted first. */
	public static IProject project(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			// Deleting with content removes the files on disk too, so each test starts from an
			// empty project.
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		return project;
	}

	public static IFile write(IProject project, String path, String content) throws Exception {
		IFile file = project.getFile(path);
		// Only the immediate parent folder is created; a path such as a/b/c.xml with neither
		// folder present would fail in create.
		if (file.getParent() instanceof IFolder && !file.getParent().exists()) {
			((IFolder) file.getParent()).create(true, true, null);
		}
		// create fails if the file already exists, so callers rely on project() having emptied the
		// project first.
		file.create(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	public static String location(IFile file) {
		return file.getLocation().toOSString();
	}

	public static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	public static ILaunchConfigurationWorkingCopy newConfiguration(String name) throws Exception {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		return manager.getLaunchConfigurationType("com.ibm.xsl.launch.XSLLaunch").newInstance(null, name);
	}

	/** Launches and waits for the transform VM to end. */
	public static ILaunch launchAndWait(ILaunchConfiguration configuration, String mode) throws Exception {
		// launch returns once the VM has started; the transform's output exists only after the VM
		// ends, hence the wait.
		final ILaunch launch = configuration.launch(mode, null);
		waitFor(new Condition() {
			public boolean holds() {
				return launch.isTerminated();
			}
		});
		return launch;
	}

	/** What the transform printed, on both streams. */
	public static String console(ILaunch launch) {
		// Only the first process of the launch is read.
		return launch.getProcesses()[0].getStreamsProxy().getOutputStreamMonitor().getContents()
			+ launch.getProcesses()[0].getStreamsProxy().getErrorStreamMonitor().getContents();
	}

	/** Waits up to a minute, running the UI's events when called on the UI thread. */
	public static void waitFor(Condition condition) throws Exception {
		Display display = Display.getCurrent();
		// The deadline is fixed 60000 ms after the call and is checked before each retry.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// On the UI thread, pending events run first so that asynchronous UI work, such as
			// editors opening and DialogCloser's timers, can happen; the loop sleeps 50 ms only
			// when no event was waiting. Off the UI thread it always sleeps.
			if (display == null || !display.readAndDispatch()) {
				Thread.sleep(50);
			}
		}
	}

	/** Adds the widgets of that type under the composite, in tree order, to the list. */
	public static void collect(Composite composite, Class type, List found) {
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			// A match is added without looking inside it, so the children of a matching Composite
			// are not searched.
			if (type.isInstance(children[i])) {
				found.add(children[i]);
			} else if (children[i] instanceof Composite) {
				collect((Composite) children[i], type, found);
			}
		}
	}
}
