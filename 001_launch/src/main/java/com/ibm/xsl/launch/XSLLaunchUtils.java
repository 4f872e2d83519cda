package com.ibm.xsl.launch;

import com.ibm.xsl.launch.plugin.XSLLaunchPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.xml.sax.InputSource;

public class XSLLaunchUtils
		{
		//Launch related strings
		protected static final String TRANSFORMER_PLUGIN_ID = "com.ibm.xsl.launch";
		/**
		 * These jar paths are relative to the plugin's installation directory and share the
		 * DEPENDENCIES_DIR prefix.
		 */
		protected static final String XERCES_IMPL_JAR = "dependencies/xercesImpl.jar";
		protected static final String XML_APIS_JAR = "dependencies/xml-apis.jar";
		protected static final String XALAN_JAR = "dependencies/xalan.jar";
		protected static final String BSF_JAR = "dependencies/bsf.jar";
		protected static final String TRANSFORM_JAR = "dependencies/transform.jar";
		
		/**
		 * Appended after the base name: "_" + "orders" + "_transform".
		 */
		public static final String FILE_SUFFIX = "_transform";
		
		protected static final String DEPENDENCIES_DIR = "dependencies";
		
		// transformer support
		protected static final String[][] XSL_JARS = { 
			{ TRANSFORMER_PLUGIN_ID, TRANSFORM_JAR },
			{ TRANSFORMER_PLUGIN_ID, XALAN_JAR }
			};
			
		/**
		 * Returns the arguments for the current jvm. None are needed: Xalan travels on the class path
		 * (XSL_JARS), since Java 9 and later refuse -Djava.endorsed.dirs.
		 */
		public static String[] getJVMArguments()
			{
			return new String[0];
			}
			
		/**
		 * Returns the classpath entries for an xsl transformation
		 */
		public static String[] getXSLClasspathEntries()
				throws CoreException
			{
			// One entry per XSL_JARS row, in the same order.
			String[] entries = new String[XSL_JARS.length];
			String jarFileName = null;
			for (int i = 0; i < XSL_JARS.length; i++)
				{
				jarFileName = null;
				try
					{
					jarFileName = getRequiredJar(XSL_JARS[i][0], XSL_JARS[i][1]);
					}
				catch (IOException ioe)
					{
					//Abort since required jars cannot be found, ergo, nothing will work.
					XSLLaunchPlugin.abort(ioe.getMessage());
					}
				// Both an IOException and a null result abort, so the returned array never holds
				// null.
				if (jarFileName == null)
					{
					//Abort since that jar is not found, nothing will work!
					XSLLaunchPlugin.abort(XSLLaunchPlugin.getFormattedString("XSLLaunchUtils.missingJarFile", XSL_JARS[i][1]));
					}
				entries[i] = jarFileName;
				}
			return entries;
			}
		
		/**
		 * Returns the full path to the specified jar. The specified path is relative to the plugin
		 * installation directory of the specified plugin.
		 *
		 * @param toolsPluginId the id of the plugin containing the jar
		 * @param jarPath the path of the jar relative to the plugin directory
		 * @return the full path to the jar, or <code>null</code> if it does not exist
		 */
		public static String getRequiredJar(String toolsPluginId, String jarPath) throws IOException
			{
			String jar = null;
			Plugin plugin = Platform.getPlugin(toolsPluginId);
			// A missing plugin is logged and yields null rather than an exception.
			if (plugin == null)
				{
				XSLLaunchPlugin.logText(new StringBuffer(XSLLaunchPlugin.getString("XSLLaunchUtils.pluginNotFoundError")).append(toolsPluginId).toString());
				}
			else
				{
				// The bundle root URL is resolved to a local URL so its path can be used as a file
				// path. The jar must exist on disk.
				URL toolsURL = plugin.getBundle().getEntry("/"); //$NON-NLS-1$
				IPath toolsPath = new Path(Platform.resolve(toolsURL).getPath());
				toolsPath = toolsPath.append(jarPath);
				File file = new File(toolsPath.toOSString());
				if (file.exists())
					{
					jar = toolsPath.toOSString();
					}
				}
			return jar;
			}  
			
		/**
		 * Method findLaunchConfiguration.
		 * @param project The project for testing (maybe null)
		 * @param xsl The xsl file
		 * @param xml The xml files
		 * @return ILaunchConfiguration[] All launch configurations of XSLLAUNCH with the specified project (or no project) and attributes xsl and xml
		 */
		public static ILaunchConfiguration[] findLaunchConfiguration(IProject project, String xsl, String xml) 
				throws CoreException
			{
			// Null stylesheet or input arguments abort at once.
			if ((xsl == null) || (xml == null))
				{
				XSLLaunchPlugin.abort(XSLLaunchPlugin.getString("XSLLaunchUtils.invalidParameters"));
				}
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfigurationType xslLaunch = manager.getLaunchConfigurationType(IXSLLaunchConfigurationConstants.XSL_LAUNCH_ID);
			if (xslLaunch == null)
				{
				XSLLaunchPlugin.abort(XSLLaunchPlugin.getString("XSLLaunchUtils.configTypeNotFound"));
				}
			ILaunchConfiguration[] existingConfigurations = manager.getLaunchConfigurations(xslLaunch);
			
			List bestMatches = new ArrayList(existingConfigurations.length);
			
			for (int i = 0; i < existingConfigurations.length; i++)
				{
				ILaunchConfiguration candidate = existingConfigurations[i];
				// A match needs the same stylesheet, input file and project name. Absent
				// attributes compare as "".
				if (xsl.equals(candidate.getAttribute(IXSLLaunchConfigurationConstants.ATTR_SOURCE_XSL, "")))
					{
					//We have a potential candidate
					if (xml.equals(candidate.getAttribute(IXSLLaunchConfigurationConstants.ATTR_INPUT_XML, "")))
						{
						//We have a strong candidate
						//Finally check for identical project names
						String projectName = candidate.getAttribute(IXSLLaunchConfigurationConstants.ATTR_PROJECT_NAME, "");
						// A null project, or one without a name, matches only configurations with
						// no project name.
						String newProjectName = (project != null) ? (project.getName() == null ? "" : project.getName()) : "";
						if (newProjectName.equals(projectName))
							{
							bestMatches.add(candidate);
							}
						}
					}
				}
			// Never returns an empty array. When nothing matches, a new configuration is created
			// and saved.
			if (bestMatches.size() < 1)
				{
				//Didn't find a configuration that matched the project, xsl and xml, so let`s create a new one.
				return new ILaunchConfiguration[] {createConfiguration(project, xsl, xml)};
				}
			return (ILaunchConfiguration[]) bestMatches.toArray(new ILaunchConfiguration[bestMatches.size()]); 
			}

		/**
		 * Creates a new launch configuration for the given xsl, xml and project. These can be null.
		 */
		public static ILaunchConfiguration createConfiguration(IProject project, final String xsl, final String xml)
				throws CoreException
			{
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfigurationType xslLaunch = manager.getLaunchConfigurationType(IXSLLaunchConfigurationConstants.XSL_LAUNCH_ID);
			if (xslLaunch == null)
				{
				//No XSL Launch configuration type found
				XSLLaunchPlugin.abort(XSLLaunchPlugin.getString("XSLLaunchUtils.configTypeNotFound"));
				}
			//Determine the a name for the new Launch configuration
			String name = "";
			// Nulls become "" for naming and the output file name, but the raw values are what get
			// stored in the attributes.
			final String xslSafe = (xsl == null) ? "" : xsl;
			final String xmlSafe = (xml == null) ? "" : xml;
			// The stylesheet name is preferred for the name, so "/p/style.xsl" gives "style". If
			// both inputs are empty, "" is handed to the unique-name generator.
			if (!xslSafe.equals(""))
				{
				IPath path = new Path(xslSafe);
				path = path.removeFileExtension();
				String lastSegment = path.lastSegment();
				if ((lastSegment != null))
						{
						name = lastSegment;
						}
				}
			else if (!xmlSafe.equals(""))
				{
				IPath path = new Path(xmlSafe);
				path = path.removeFileExtension();
				String lastSegment = path.lastSegment();
				if ((lastSegment != null))
						{
						name = lastSegment;	
						}
				}
			// A null container stores the configuration locally instead of in a workspace file.
			ILaunchConfigurationWorkingCopy workingCopy = xslLaunch.newInstance(null, manager.generateUniqueLaunchConfigurationNameFrom(name));
			if (workingCopy == null)
				{
				//The working copy could not be created
				XSLLaunchPlugin.abort(XSLLaunchPlugin.getString("XSLLaunchUtils.createConfigFailed"));
				}
			String projectName = null;
			String javaProjectName = null;
			if (project != null)
					{
					projectName = project.getName();
					// The Java project attribute is set only for projects with the Java nature;
					// otherwise it stays null.
					if (project.hasNature("org.eclipse.jdt.core.javanature"))
						{
						javaProjectName = projectName;
						}
					}
			//Try to find the output extension
			String outputMethod = determineOutputType(xsl);
			// A fresh working copy has none of these attributes, so this reads false and the
			// stylesheet's method stands.
			if (workingCopy.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT, false))
					{
					switch (workingCopy.getAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_METHOD, IXSLLaunchConfigurationConstants.OUTPUT_XML))
						{
						case IXSLLaunchConfigurationConstants.OUTPUT_XML :
							outputMethod = "xml"; break;
						case IXSLLaunchConfigurationConstants.OUTPUT_HTML :
							outputMethod = "html"; break;
						case IXSLLaunchConfigurationConstants.OUTPUT_TEXT :
							outputMethod = "text"; break;
						}
					}
			String outputFile = createOutputFilename(xslSafe, xmlSafe, outputMethod);
			//Initialise the generated configuration
			workingCopy.setAttribute(IXSLLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName);
			workingCopy.setAttribute(IXSLLaunchConfigurationConstants.ATTR_SOURCE_XSL, xsl);
			workingCopy.setAttribute(IXSLLaunchConfigurationConstants.ATTR_INPUT_XML, xml);
			workingCopy.setAttribute(IXSLLaunchConfigurationConstants.ATTR_OUTPUT_FILE, outputFile);
			workingCopy.setAttribute(IXSLLaunchConfigurationConstants.ATTR_DEBUG_FIRST_TEMPLATE_STOP_OPTION, true); //At first stop at the first Template rule of the XSL stylesheet
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, javaProjectName);
			// Returns the saved configuration, not the working copy.
			return workingCopy.doSave();
			}
			
		/**
		 * Builds the output file name next to the xml input (or else the xsl) from its base name and the given extension.
		 */
		public static String createOutputFilename(final String xsl, final String xml, final String extension)
			{
			String projectName = ""; //No base name
			String sourceName = "";
			IPath path = new Path(""); //Default empty path
			if ((xsl != null) && (!xsl.equals("")))
					{
					path = new Path(xsl);
					path = path.removeLastSegments(1);
					sourceName = new Path(xsl).removeFileExtension().lastSegment();
					}
			// Applied after the stylesheet, so the input file decides the folder and base name
			// when both are given.
			if ((xml != null) && (!xml.equals("")))
					{
					path = new Path(xml);
					path = path.removeLastSegments(1);
					sourceName = new Path(xml).removeFileExtension().lastSegment();
					}
			// With input "/p/data/orders.xml" and extension "html", the result is
			// "/p/data/_orders_transform.html". With both names empty, it is "__transform" plus
			// the extension.
			IPath transformFile = path.append(new StringBuffer(projectName).append("_").append(sourceName).append(XSLLaunchUtils.FILE_SUFFIX).toString());
			transformFile = transformFile.addFileExtension(extension);
			return transformFile.toString();
			}
			
		/**
		 * Find and return the supported output type. Return XML, if no outputType is found
		 */
		protected static String determineOutputType(String xsl)
			{
			String outputMethod = IXSLLaunchConfigurationConstants.DEFAULT_OUTPUT_METHOD;
			XSLContentHandler xslAnalyzer = new XSLContentHandler();
			try
				{
				// The string is treated as a system identifier. Any failure to parse or read it
				// leaves the default "xml".
				xslAnalyzer.parseContents(new InputSource(xsl));
				String method = xslAnalyzer.getOutputMethod();
				if ((method != null) && (!method.equals("")))
						{
						outputMethod =  method;
						}
				}
			catch (Exception e)
				{
				}
			return outputMethod;
			}
				
		/**
		 * Returns a qualified path to the specified plugin ID's installation directory or <code>null</code>
		 * if it could not be obtained.
		 */
		public static IPath getPluginPath(String pluginId)
			{
			Plugin plugin = Platform.getPlugin(pluginId);
			if (plugin != null)
					{
					try
						{
						URL entry = plugin.getBundle().getEntry("/"); //$NON-NLS-1$
						// An IOException while resolving is logged, and null is returned.
						return  new Path(Platform.resolve(entry).getPath());
						}
					catch (IOException e)
						{
						XSLLaunchPlugin.logError(e);
						}
					}
			//No plugin path returned
			return null;
			}
		}
