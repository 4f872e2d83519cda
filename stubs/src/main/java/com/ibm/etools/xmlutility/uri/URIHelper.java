package com.ibm.etools.xmlutility.uri;

/**
 * Stand-in for the XML utility plug-in's URI helper: tells a URL from a file path.
 */
public class URIHelper {

	/**
	 * True when the string starts with a URL scheme ("http:", "file:", "jar:"...). A plain path
	 * and a drive-letter path such as "c:\dir" (a one-letter scheme) are not URLs.
	 */
	public static boolean isURL(String string) {
		if (string == null) {
			return false;
		}
		int colon = string.indexOf(':');
		if (colon < 2) {
			return false;
		}
		if (!Character.isLetter(string.charAt(0))) {
			return false;
		}
		for (int i = 1; i < colon; i++) {
			char c = string.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.') {
				return false;
			}
		}
		return true;
	}
}
