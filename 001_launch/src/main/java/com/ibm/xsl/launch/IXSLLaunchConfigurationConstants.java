/*
 * Attribute keys for XSL launch configurations, plus small integer codes and default strings for
 * transform mode, indentation and output method. Every string key except ATTR_PROJECT_NAME is
 * namespaced under PLUGIN_ID; ATTR_PROJECT_NAME uses a "com.ibm.debug" prefix.
 */
package com.ibm.xsl.launch;

/**
 *
 * Interface contains constants used to aid in XSL Launching.
 */
public interface IXSLLaunchConfigurationConstants {
  
  public static final String XSL_LAUNCH_ID = "com.ibm.xsl.launch.XSLLaunch"; //$NON-NLS-1$
  public static final String PLUGIN_ID   = "com.ibm.xsl.launch"; //$NON-NLS-1$

  //=========== launch config file attributes ================
  public static final String ATTR_PROJECT_NAME  = "com.ibm.debug.attr_project_name"; //$NON-NLS-1$
  public static final String ATTR_SOURCE_XSL    = "com.ibm.xsl.launch.attr_source_xsl"; //$NON-NLS-1$
  public static final String ATTR_INPUT_XML     = "com.ibm.xsl.launch.attr_input_xml"; //$NON-NLS-1$
  /**
   * The key strings for ATTR_INPUT_XML and ATTR_INPUT_XMLS differ only by the trailing "s", so
   * mixing them up reads the other attribute.
   */
  public static final String ATTR_INPUT_XMLS    = "com.ibm.xsl.launch.attr_input_xmls"; //$NON-NLS-1$
  /**
   * The key string is spelled "attr_transform" even though the constant name is not, so renaming
   * the constant leaves the key unchanged.
   */
  public static final String ATTR_TRANFORM      = "com.ibm.xsl.launch.attr_transform"; //$NON-NLS-1$
  public static final String ATTR_OUTPUT_FILE   = "com.ibm.xsl.launch.attr_output_file"; //$NON-NLS-1$
  
  public static final String ATTR_OUTPUT_FOLDER = "com.ibm.xsl.launch.attr_output_folder"; //$NON-NLS-1$
  
  public static final String ATTR_PARAMETER_NAMES = "com.ibm.xsl.launch.attr_parameter_names"; //$NON-NLS-1$
  public static final String ATTR_PARAMETER_VALUES = "com.ibm.xsl.launch.attr_parameter_values"; //$NON-NLS-1$
  public static final String ATTR_EXPRESSION_LIST = "com.ibm.xsl.launch.attr_expression_list"; //$NON-NLS-1$


  //=========== transform mode attributes ================
  public static final int SINGLE_TRANFORM = 0;
  /**
   * Together with SINGLE_TRANFORM above, this gives 0 for a single transform and 1 for a batch.
   */
  public static final int BATCH_TRANSFORM = 1;

  //=========== XSL attributes  ==================
  public static final int INDENT_ON = 0;
  /**
   * Zero means indentation is on, which is the reverse of a boolean-style reading.
   */
  public static final int INDENT_OFF = 1;

  /**
   * These output codes are integers, while DEFAULT_OUTPUT_METHOD below is the XSLT method name as
   * a string.
   */
  public static final int OUTPUT_XML = 0;
  public static final int OUTPUT_HTML = 1;
  public static final int OUTPUT_TEXT = 2;

  public static final String DEFAULT_OUTPUT_METHOD = "xml";
  /**
   * The XML and HTML versions are kept separately, as "1.0" and "4.0".
   */
  public static final String DEFAULT_XML_VERSION = "1.0";
  public static final String DEFAULT_HTML_VERSION = "4.0";

  /**
   * Output method, encoding and indent each pair an override-default key with a value key; output
   * version has only a value key.
   */
  public static final String ATTR_OUTPUT_METHOD_OVERRIDE_DEFAULT = "com.ibm.xsl.launch.attr_output_method_override_default";
  public static final String ATTR_OUTPUT_METHOD = "com.ibm.xsl.launch.attr_output_method";
  public static final String ATTR_OUTPUT_VERSION = "com.ibm.xsl.launch.attr_output_version";
  public static final String ATTR_ENCODING_OVERRIDE_DEFAULT = "com.ibm.xsl.launch.attr_encoding_override_default";
  public static final String ATTR_ENCODING      = "com.ibm.xsl.launch.attr_encoding";
  public static final String ATTR_INDENT_OVERRIDE_DEFAULT = "com.ibm.xsl.launch.attr_indent_override_default";
  public static final String ATTR_INDENT        = "com.ibm.xsl.launch.attr_indent";
  public static final String ATTR_RECURSION_LIMIT = "com.ibm.xsl.launch.attr_recursion_limit";
  public static final String ATTR_URI_BASE        = "com.ibm.xsl.launch.attr_uri_base";

  //=========== Debug Options Attributes  ==================
  public static final String ATTR_DEBUG_FIRST_TEMPLATE_STOP_OPTION  = "com.ibm.xsl.launch.attr_first_template_stop_option"; //$NON-NLS-1$

  // transformation status
  public final static int TRANSFORMATION_STATUS_OK = 0;
  
}
