package com.ibm.xsl.transform;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides access to resource strings contained in the, "messages" 
 * properties file. These resources are typically messages to be 
 * displayed to the end user, either as error messages, dialog contents
 * or button labels. By centralizing all such messages, 
 * internationalization becomes easier.
 */
public class Resources {

    /**
     * The name of the resource file.
     */
    private static final String RESOURCE_BUNDLE =
		"com.ibm.xsl.transform.messages";

    /**
     * Singleton instance of resource bundle.
     */
    private static ResourceBundle fgResourceBundle =
		ResourceBundle.getBundle(RESOURCE_BUNDLE);

    /**
     * Private constructor to disallow instantiation.
     */
    private Resources() {
    }

    /**
     * Returns the resource object with the given key in
     * the resource bundle. If there isn't any value under
     * the given key, the key is returned surrounded with
     * exclamation marks.
     */
    public static String getString(String key) {
		// A missing key never throws. It comes back as the marked key, e.g.
		// "!InvokeTransformation.processing!", so a gap in the properties file shows up in the
		// output.
		try {
		    return fgResourceBundle.getString(key);
		} catch (MissingResourceException e) {
		    return new StringBuffer().append('!').append(key).append('!').toString();
		}
    }

    /**
     * Gets a string from the resource subtree using the key,
     * takes it as a format string given to 
     * <code>java.text.MessageFormat</code>, and uses
     * the result to format the substitution parameter.
     * <p>
     * This format is used only when one substitution value needs
     * to be made. Use <code>getFormattedString(String, Object[])</code>
     * if more than one substitution is required.
     */
    public static String getFormattedString(String key, Object arg) {
	// The single argument fills {0}, and a null argument prints as "null". As usual with
	// MessageFormat, single quotes in the message text must be doubled.
	return MessageFormat.format(getString(key), arg);
    }

    /**
     * Gets a string from the resource subtree using the key,
     * takes it as a format string given to 
     * <code>java.text.MessageFormat</code>, and uses
     * the result to format the substitution arguments. The
     * arguments are supplied in the same order as the
     * substitution values.
     */
    public static String getFormattedString(String key, Object[] args) {
		// args[0] fills {0}, args[1] fills {1}, and so on. Placeholders without a matching element
		// are left as written.
		return MessageFormat.format(getString(key), args);
    }

}
