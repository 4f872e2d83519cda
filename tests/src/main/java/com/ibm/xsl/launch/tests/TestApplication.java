package com.ibm.xsl.launch.tests;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPlatformRunnable;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Runs one suite of JUnit classes inside the started platform and prints "N passed, N failed".
 * The ui suite runs inside a started workbench, on its UI thread.
 */
public class TestApplication implements IPlatformRunnable {

	private static final Map SUITES = new HashMap();
	static {
		SUITES.put("core", new Class[] {HostTests.class, TransformLaunchTests.class, SourceLookupTests.class});
		SUITES.put("contrib", new Class[] {ContributedSourceLocatorTests.class});
		SUITES.put("ui", new Class[] {HostTests.class, ShortcutTests.class, TabTests.class});
	}

	public Object run(Object args) throws Exception {
		List arguments = Arrays.asList((String[]) args);
		String suite = (String) arguments.get(arguments.indexOf("-tests") + 1);
		final Class[] classes = (Class[]) SUITES.get(suite);
		if (!"ui".equals(suite)) {
			exit(runTests(classes));
		}
		final Display display = PlatformUI.createDisplay();
		final Object[] result = new Object[1];
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			public String getInitialWindowPerspectiveId() {
				return "org.eclipse.ui.resourcePerspective";
			}

			public void postStartup() {
				display.asyncExec(new Runnable() {
					public void run() {
						result[0] = runTests(classes);
						PlatformUI.getWorkbench().close();
					}
				});
			}
		});
		exit(result[0]);
		return null;
	}

	/**
	 * Ends the VM with the tests' result: the platform's job workers sometimes outlive its shutdown
	 * and keep a VM that returned from here running.
	 */
	private static void exit(Object result) {
		System.exit(EXIT_OK.equals(result) ? 0 : 1);
	}

	static Integer runTests(Class[] classes) {
		JUnitCore core = new JUnitCore();
		core.addListener(new TextListener(System.out));
		Result result = core.run(classes);
		System.out.println((result.getRunCount() - result.getFailureCount()) + " passed, " + result.getFailureCount() + " failed");
		return result.wasSuccessful() ? EXIT_OK : new Integer(1);
	}
}
