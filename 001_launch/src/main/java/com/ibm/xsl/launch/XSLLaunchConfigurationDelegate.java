package com.ibm.xsl.launch;

import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 * LaunchConfigurationDelegate used for launching the XSL transformation in an external Java VM.
 *
 */
public class XSLLaunchConfigurationDelegate implements ILaunchConfigurationDelegate
	{
	//The command-line arguments for the xsl transformer
	protected static final String TRANSFORM_CLASS = "com.ibm.xsl.transform.InvokeTransformation";
	protected static final String IN_ARG = "-IN";
	protected static final String XSL_ARG = "-XSL";
	protected static final String OUT_ARG = "-OUT";
	protected static final String PARAM_ARG = "-PARAM";
	protected static final String XML_ARG = "-XML";
	protected static final String HTML_ARG = "-HTML";
	protected static final String TEXT_ARG = "-TEXT";
	protected static final String VERSION_ARG = "-VERSION";
	protected static final String ENCODING_ARG = "-ENCODING";
	protected static final String INDENT_ARG = "-INDENT";
	protected static final String CONTEXT_ARG = "-CONTEXT";
	protected static final String RECURSION_LIMIT_ARG = "-RECURSION_LIMIT";
	protected static final String BATCH_XML = "-BATCH_XML";
	protected static final String OUTPUT_EXT = "-OUTPUT_EXT";
	protected static final String OUTPUT_DIR = "-OUTPUT_DIR";
	
	
	/**
	 * Daemon timer, so pending polling tasks never keep the JVM alive at shutdown. The one timer
	 * serves every launch made through this delegate instance.
	 */
	protected Timer timer=new Timer(true);

    /**
	 * @see ILaunchConfigurationDelegate#launch(ILaunchConfiguration, String, ILaunch, IProgressMonitor)
	 */
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
		{
        // Modes the launch configuration type does not declare are ignored silently rather than
        // reported as errors.
        if (!configuration.getType().supportsMode(mode))
            {
            //do not launch in this mode
            return;
            }
        getProject(configuration);
        //Collect all other information needed to launch the external JVM for the xsl transformation
        String[] xslClasspathEntries = XSLLaunchUtils.getXSLClasspathEntries();
		// The transformer jars are placed first. User classpath entries are appended after them.
		JVMConfiguration jvmConfig = new JVMConfiguration( TRANSFORM_CLASS, xslClasspathEntries);
		String[] userClasspathEntries = getUserClasspathEntries(configuration);
		if (userClasspathEntries != null)
			{
			jvmConfig.addClasspathEntries(userClasspathEntries);
			}
		// A null result means every boot entry is standard, so the VM's default boot path is kept.
		// An empty array means no located boot entries at all.
		String[] bootClasspathEntries = getBootClasspathEntries(configuration);
		if (bootClasspathEntries != null)
			{
			jvmConfig.addBootClasspathEntries(bootClasspathEntries);
			}
			
		//Build the program arguments using the configuration settings
		jvmConfig.addProgramArgs(getTransformArguments(configuration));
		//Build-up the JVM configuration using the previous information
		jvmConfig.addJVMArgs(XSLLaunchUtils.getJVMArguments());
		// getVMInstall aborts with a CoreException when the VM or its home directory is missing,
		// so no process is started in that case.
		jvmConfig.setVMInstall(getVMInstall(configuration));
		//Launch it
		IProcess process = launchJVM(launch, jvmConfig);
		// launchJVM returns null when exec throws an IOException. The error has already been
		// logged there.
		if (process == null)
				{
				XSLLaunchPlugin.abort(XSLLaunchPlugin.getFormattedString("XSLLaunchConfigurationDelegate.jvmFailed", TRANSFORM_CLASS));               	
				}
    	//Add the process to the launch (a console, if appropriate, will be created when the process is added to the launch)
    	launch.addProcess(process);
        // Polls once a second, starting one second after launch, until the task sees the launch
        // terminated and cancels itself.
        timer.schedule(new TerminationPollTask(this, configuration, launch), 1000, 1000);
		}		
		
	/**
	 * Polls the launch and reports to the status handler once it has terminated.
	 */
	protected static class TerminationPollTask extends TimerTask {

		final XSLLaunchConfigurationDelegate delegate;
		ILaunchConfiguration configuration;
		ILaunch launch;
		
		public TerminationPollTask(XSLLaunchConfigurationDelegate delegate, ILaunchConfiguration configuration, ILaunch launch)
		{
			super();
			this.delegate = delegate;
			this.configuration = configuration;
			this.launch = launch;
		}
		
		/**
		 * Runs on the timer thread. Cancelling first stops later ticks, so the OK status goes out
		 * once per launch.
		 */
		public void run() {
			if(launch.isTerminated())
			{
				cancel();
				// The status handler is looked up by this plugin id and code OK. The message is
				// deliberately empty.
				Status status = new Status(IStatus.OK, IXSLLaunchConfigurationConstants.PLUGIN_ID, IStatus.OK, "", null);
				// Guards against the debug plugin no longer being available when the timer fires.
				if(DebugPlugin.getDefault() != null)
				{
					IStatusHandler statusHandler = DebugPlugin.getDefault().getStatusHandler(status);
					try 
					{
						if(statusHandler != null)
							statusHandler.handleStatus(status, configuration);
					}
					catch (CoreException ce) 
					{
						XSLLaunchPlugin.logError(ce);
					}
				}
			}
		}
	}
	
	
	/**
	 * Launches the given JVM configuration
	 */
	protected IProcess launchJVM(ILaunch launch, JVMConfiguration configuration)
		{
		// The first command-line element labels the process, together with the launch time.
		String[] commandLine = configuration.getCommandLine();
		Process process = null;
		IProcess iProcess = null;
		try
			{
            process = Runtime.getRuntime().exec(commandLine);
            iProcess = DebugPlugin.newProcess(launch, process, XSLLaunchPlugin.getFormattedString("XSLLaunchConfigurationDelegate.processLabel", new String[]{commandLine[0], DateFormat.getInstance().format(new Date(System.currentTimeMillis()))}));            
            // Stored so the debug views can show the exact command line that was run.
            iProcess.setAttribute(IProcess.ATTR_CMDLINE, getCommandLineString(commandLine));
			}
    	catch (IOException ioe)
    			{
    			XSLLaunchPlugin.logError(ioe);
    			if (process != null)
    					{
    					process.destroy();
    					process = null;	
    					}
    			}
		return iProcess;
		}
	
	/**
	 * Returns the project associated with the specified launch configuration,
	 * or <code>null</code> if none.
	 */
	protected IProject getProject(ILaunchConfiguration configuration) throws CoreException
		{
      //Retrieve the XSL Project to find the paths of the source files
		String name= configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String)null);
		// A configuration without a project attribute yields null rather than an error.
		if (name == null)
		    {
			return null;
			}
		return XSLLaunchPlugin.getProject(name);
		}
		
	/**
	 * Returns the command-line arguments for the XSL transformer built from
	 * the given configuration
	 * @return the command-line arguments for a given run.
	 */
	protected String[] getTransformArguments(ILaunchConfiguration configuration) throws CoreException
		{
		Vector arguments = new Vector();
		// The stylesheet path is mandatory. An empty or whitespace-only value aborts the launch.
		String filePath = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_SOURCE_XSL, "").trim();
		if (filePath.length() < 1)
		    {
			//There must be an XSL to transform with
			XSLLaunchPlugin.abort(XSLLaunchPlugin.getString("XSLLaunchConfigurationDelegate.noXSLSourceSpecified"));
			}
		arguments.add(XSL_ARG);
		arguments.add(filePath);
		// The default extension comes from the stylesheet's own output method, or "xml" if none
		// can be read.
		String outputExtension = XSLLaunchUtils.determineOutputType(filePath);
		// The method flag and OUTPUT_EXT are passed only when the user overrides the default. With
		// an index outside 0..2, no method flag is added, but OUTPUT_EXT still carries the
		// stylesheet-derived extension.
		if (configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, false))
			{
			switch (configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD, IXSLLaunchConfigurationConstants.OUTPUT_XML))
				{
				case IXSLLaunchConfigurationConstants.OUTPUT_XML : //XML
					     arguments.add(XML_ARG);
					     outputExtension = "xml";
					     break;
				case IXSLLaunchConfigurationConstants.OUTPUT_HTML : //HTML
						 arguments.add(HTML_ARG);
						 outputExtension = "html";
						 break;
				case IXSLLaunchConfigurationConstants.OUTPUT_TEXT : //TEXT
						 arguments.add(TEXT_ARG);
						 outputExtension = "text";
						 break;
				}
                arguments.add(OUTPUT_EXT);
                arguments.add(outputExtension);
			//Output versions are irrelevant if no output method was specified
			String outputVersion = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_VERSION, "").trim();
			// The version is sent only within the override branch, next to an explicit method.
			if (outputVersion.length() > 0)
					{
					arguments.add(VERSION_ARG);
					arguments.add(outputVersion);
					}
			}
		//Determine the input files and output file(s)
		switch (configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_TRANFORM, IXSLLaunchConfigurationConstants.SINGLE_TRANFORM))
			{
			case IXSLLaunchConfigurationConstants.SINGLE_TRANFORM://single transform
					{
					// A single transform needs an input file; an empty value aborts.
					filePath = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INPUT_XML, "").trim();
					if (filePath.length() < 1)
                		{
               		 	XSLLaunchPlugin.abort(XSLLaunchPlugin.getString("XSLLaunchConfigurationDelegate.noXMLInputSpecified"));
						}
					arguments.add(IN_ARG);
					arguments.add(filePath);
					filePath = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_FILE, "").trim();
					if (filePath.length() < 1)
						{
						//No output file specified, so let the transform give it the name of IN + "." + the determined output extension
						filePath = new StringBuffer(arguments.lastElement().toString()).append('.').append(outputExtension).toString();
						}
					arguments.add(OUT_ARG);
					arguments.add(filePath);
					break;
                    }
			case IXSLLaunchConfigurationConstants.BATCH_TRANSFORM://batch transform
					{
					List inputFilePaths = new ArrayList();
					// Copied into a new list. An absent attribute gives an empty batch rather than
					// null.
					inputFilePaths.addAll(configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INPUT_XMLS, (new ArrayList())));
					//Get the output directory as well
					filePath = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_FOLDER, "").trim();
					// A batch transform must name an output folder; an empty value aborts.
					if (filePath.length() < 1)
						{
                        XSLLaunchPlugin.abort(XSLLaunchPlugin.getString("XSLLaunchConfigurationDelegate.noOutputFolderForBatchTransformSpecified"));
						}
                    arguments.add(OUTPUT_DIR);
					arguments.add(filePath);
					StringBuffer buffer = new StringBuffer();
					for(Iterator i = inputFilePaths.iterator();i.hasNext();)
						{
						// All input paths travel as one argument. Each path is followed by ", ",
						// so "a.xml" and "b.xml" give "a.xml, b.xml, ".
						buffer.append((String) i.next());
						buffer.append(", ");
						}
					arguments.add(BATCH_XML);
					arguments.add(buffer.toString());
                    break;
					}
			}
		List parameterNames = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_NAMES, (List)null);
		List parameterValues = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_PARAMETER_VALUES, (List)null);
		// Parameters are passed only when both lists exist and have the same size. Otherwise all
		// of them are dropped without notice.
		if ((parameterNames != null) && (parameterValues != null))
				{
				if (parameterNames.size() == parameterValues.size())
					{
					for (int i = 0; i < parameterNames.size(); i++)
						{
						// Each parameter becomes three arguments: -PARAM, name, value, in list
						// order.
						arguments.add(PARAM_ARG);
						arguments.add(parameterNames.get(i));
						arguments.add(parameterValues.get(i));
						}
					}
				}
		if (configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT_OVERRIDE_DEFAULT, false))
			{
			// 0 means yes and 1 means no, with the words read from the plugin's message strings.
			// Any other index adds no indent flag.
			switch (configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INDENT, IXSLLaunchConfigurationConstants.INDENT_ON))
				{
				case IXSLLaunchConfigurationConstants.INDENT_ON : //YES
						 arguments.add(INDENT_ARG);
						 arguments.add(XSLLaunchPlugin.getString("XSLLaunchConfigurationDelegate.yes"));
						 break;
				case IXSLLaunchConfigurationConstants.INDENT_OFF : //NO
						 arguments.add(INDENT_ARG);
						 arguments.add(XSLLaunchPlugin.getString("XSLLaunchConfigurationDelegate.no"));	  
				}
			}
		if (configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING_OVERRIDE_DEFAULT, false))
			{
			// Unlike the other text fields, the encoding is not trimmed before being passed on.
			String encoding = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_ENCODING, "");
			if (encoding.length() > 0)
					{
					arguments.add(ENCODING_ARG);
					arguments.add(encoding);
					}
			}
		// Passed through as text. It is not checked to be a number here.
		String recursionLimit = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_RECURSION_LIMIT, "").trim();
		if (recursionLimit.length() > 0)
			{
			arguments.add(RECURSION_LIMIT_ARG);
			arguments.add(recursionLimit);
			}
		String base = configuration.getAttribute(IXSLLaunchConfigurationConstants.ATTR_URI_BASE, "").trim();
		if (base.length() > 0)
			{
			arguments.add(CONTEXT_ARG);
			arguments.add(base);	
			}
		// Argument order is fixed: XSL first, then output method, input and output, parameters,
		// indent, encoding, recursion limit, context.
		return (String[]) arguments.toArray(new String[arguments.size()]);
		}

    /**
     * Returns a description of the VM to use for the debugger or cause an exception
     */
    public IVMInstall getVMInstall(ILaunchConfiguration configuration) throws CoreException
        {
         //Determine the VM to use for running the application
        IVMInstall vm= JavaRuntime.computeVMInstall(configuration);
        // computeVMInstall picks the VM from the configuration, or the workspace default.
        if (vm == null)
            {
            //Abort since called methods are strictly internal requiring a Java VM
            XSLLaunchPlugin.abort(XSLLaunchPlugin.getString("XSLLaunchConfigurationDelegate.jreNotExist"));
            }
        File installLocation = vm.getInstallLocation();
        if (installLocation == null)
            {
            //Abort since that VM must have a home directory
            XSLLaunchPlugin.abort(XSLLaunchPlugin.getFormattedString("XSLLaunchConfigurationDelegate.jreHomeNotSpecified", vm.getName()));
        }
        // Reached only with a non-null location, because the previous check aborts.
        if (!installLocation.exists())
            {
            //Cannot use a VM whose home directory does not exist
            XSLLaunchPlugin.abort(XSLLaunchPlugin.getFormattedString("XSLLaunchConfigurationDelegate.jreHomeNotExist", new String[]{vm.getName(), installLocation.getAbsolutePath()}));
            }
        return vm;
        }

    /**
	 * Returns the user classpath entries. Does not include boot path entries or
	 * dependent projects.
	 * 
	 * @param configuration
	 *            the configuration to compute the entries for
	 * @return an array of locations (Strings) representing the user classpah
	 *         entries for the given configuration
	 * @exception CoreException
	 *                if unable to compute the classpath
	 */
	protected String[] getUserClasspathEntries(
		ILaunchConfiguration configuration)
		throws CoreException {
		// Each call resolves the full runtime classpath. The boot path method repeats the same
		// resolution.
		IRuntimeClasspathEntry[] unresolved =
			JavaRuntime.computeUnresolvedRuntimeClasspath(configuration);
		IRuntimeClasspathEntry[] resolved =
			JavaRuntime.resolveRuntimeClasspath(unresolved, configuration);
		List userEntries = new ArrayList(resolved.length);
		for (int i = 0; i < resolved.length; i++) {
			// Only USER_CLASSES entries are kept here; all others go to the boot path method.
			if (resolved[i].getClasspathProperty()
				== IRuntimeClasspathEntry.USER_CLASSES) {
				userEntries.add(resolved[i].getLocation());
			}
		}
		return (String[])userEntries.toArray(new String[userEntries.size()]);
	}

	
	/**
	 * Returns the boot path entries.
	 * 
	 * @param configuration
	 *            the configuration to compute the entries for
	 * @return an array of locations (Strings) representing the boot path
	 *         entries for the given configuration
	 * @exception CoreException
	 *                if unable to compute the classpath
	 */
	protected String[] getBootClasspathEntries(
		ILaunchConfiguration configuration)
		throws CoreException {
		IRuntimeClasspathEntry[] unresolved =
			JavaRuntime.computeUnresolvedRuntimeClasspath(configuration);
		IRuntimeClasspathEntry[] resolved =
			JavaRuntime.resolveRuntimeClasspath(unresolved, configuration);
		List bootEntries = new ArrayList(resolved.length);
		boolean noBootpathEntries = true;
		boolean allStandardBootpath = true;
		for (int i = 0; i < resolved.length; i++) {
			if (resolved[i].getClasspathProperty()
				!= IRuntimeClasspathEntry.USER_CLASSES) {
				String pathEntry = resolved[i].getLocation();
				// Entries without a location are skipped and do not count as boot entries.
				if (pathEntry != null) {
					noBootpathEntries = false;
					bootEntries.add(pathEntry);
					// Stays true only if every located non-user entry is STANDARD_CLASSES.
					allStandardBootpath = allStandardBootpath && (resolved[i].getClasspathProperty() == IRuntimeClasspathEntry.STANDARD_CLASSES);
				}
			}
		}
		if (noBootpathEntries) {
			return new String[0];
		}
		if (allStandardBootpath) {
        	//all boot path entries come from a VM install or launched by a VM launch
        	//use the default
        	return null;
        }
		return (String[])bootEntries.toArray(new String[bootEntries.size()]);
	}

	/**
	 * Returns the command-line as a single string, with the arguments separated
	 * by spaces.
	 */
	protected String getCommandLineString(String[] commandLine) 
			{
			// An empty array gives "". Arguments are joined as they are, without quoting.
			int len = commandLine.length;
			if (len < 1)
				{
				return "";
				}
		    StringBuffer buf = new StringBuffer(commandLine[0]);
		    for (int i = 1; i < len; i++) {
		        buf.append(' ');
		        buf.append(commandLine[i]);
		        }
		    return buf.toString();
			}
	}
