package com.ibm.tivoli.orchestrator.resources;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized texts in resource bundles. A key that no bundle holds gives the key itself
 * back, with its parameters appended, so a caller always gets a text.
 */
public class BundleBase {

	private BundleBase() {
	}

	/**
	 * Returns the text of the key from the first of the named bundles that holds it, with the
	 * parameters put in by <code>MessageFormat</code>.
	 *
	 * @param bundleNames the base names of the bundles, searched in order
	 * @param locale the locale of the text
	 * @param key the key of the text
	 * @param params the parameters of the text, or null
	 * @return the text; the key followed by the parameters when no bundle holds the key
	 */
	public static String getString(Collection bundleNames, Locale locale, String key, Object[] params) {
		for (Iterator it = bundleNames.iterator(); it.hasNext();) {
			String text = findString((String) it.next(), locale, key);
			if (text != null) {
				// Without params the text is returned as written. With params it goes through
				// MessageFormat, where single quotes escape and braces mark arguments. An empty
				// array still goes through MessageFormat.
				return params == null ? text : new MessageFormat(text, locale).format(params);
			}
		}
		// Fallback when no bundle holds the key. For example, key "x" with params {1, "a"} gives
		// "x [1, a]".
		if (params == null || params.length == 0) {
			return key;
		}
		return key + " " + Arrays.asList(params);
	}

	/**
	 * Returns the text of the key in the named bundle.
	 *
	 * @param bundleName the base name of the bundle
	 * @param locale the locale of the text
	 * @param key the key of the text
	 * @return the text; the key itself when the bundle does not hold it
	 */
	public static String getString(String bundleName, Locale locale, String key) {
		String text = findString(bundleName, locale, key);
		return text == null ? key : text;
	}

	/**
	 * The text of the key in the bundle, or null when there is no such bundle or key.
	 */
	private static String findString(String bundleName, Locale locale, String key) {
		try {
			// The name is trimmed, so names given with surrounding blanks still resolve.
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName.trim(), locale);
			// Checking first keeps a missing key from throwing.
			if (bundle.containsKey(key)) {
				return bundle.getString(key);
			}
		} catch (MissingResourceException e) {
			// no such bundle
		}
		return null;
	}
}
