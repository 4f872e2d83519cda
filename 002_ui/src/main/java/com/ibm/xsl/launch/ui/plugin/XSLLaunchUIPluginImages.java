/*
 * Plugin-relative icon paths, suitable for XSLLaunchUIPlugin.getImage, which resolves a path
 * against the bundle root and caches it in the image registry.
 */
package com.ibm.xsl.launch.ui.plugin;

public interface XSLLaunchUIPluginImages {
    /**
     * The main, parameter and attach icons each appear as two paths with the same file name in
     * different folders, so renaming a file means changing both constants.
     */
    public static final String XSL_MAIN_OBJ_DLCL_ICON            = "icons/full/dlcl16/xslmain_obj.gif";   //$NON-NLS-1$
    public static final String XSL_PARAM_OBJ_DLCL_ICON        = "icons/full/dlcl16/xslparam_obj.gif"; //$NON-NLS-1$
    public static final String JAVA_ATTACH_DTOOL_ICON          = "icons/full/dtool16/java_attach.gif"; //$NON-NLS-1$
    public static final String XSL_MAIN_OBJ_ELCL_ICON            = "icons/full/elcl16/xslmain_obj.gif";   //$NON-NLS-1$
    public static final String XSL_PARAM_OBJ_ELCL_ICON        = "icons/full/elcl16/xslparam_obj.gif"; //$NON-NLS-1$
    public static final String JAVA_ATTACH_ETOOL_ICON          = "icons/full/etool16/java_attach.gif"; //$NON-NLS-1$
    /**
     * The two transform icons have one path each, both under obj16.
     */
    public static final String XSL_TRANSF_OBJ_ICON            = "icons/full/obj16/xsltransf_obj.gif"; //$NON-NLS-1$
    public static final String XSL_TRANSFDBG_OBJ_ICON        = "icons/full/obj16/xsltransfdbg_obj.gif"; //$NON-NLS-1$
}
