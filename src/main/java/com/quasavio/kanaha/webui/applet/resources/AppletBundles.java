package com.quasavio.kanaha.webui.applet.resources;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AppletBundles
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor Corp.  2003, 2004, 2005\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";
	public static final String APPLETS = "com.quasavio.kanaha.webui.applet.resources.Applets";
	public static final String APPLET_LOCALES = "com.quasavio.kanaha.webui.applet.resources.Locales";
	
	public static String getString(Locale locale, String key)
	{
		return getString(APPLETS, locale, key, null);
	}

	public static String getString(Locale locale, String key, String[] args)
	{
		return getString(APPLETS, locale, key, args);
	}

	/**
	 * Returns null when the bundle or key cannot be found; args are applied with MessageFormat
	 * only when both message and args are non-null.
	 */
	public static String getString(String bundleName, Locale locale, String key, String[] args)
	{
		// 1. Load the Locales resource bundle so that we can verify the locale is supported
		// 2. if the language isn't supported then check the country
		// 3. if both the language and country aren't supported then default to the basic english locale
		String message = null;
		ResourceBundle locales = null;
		try
		{
			locales = ResourceBundle.getBundle(APPLET_LOCALES);
		}
		catch (Exception e)
		{
			// proceed without verifying the locale
		}
		if (null != locales)
		{
			boolean languageNotSupported = false;
			boolean countryNotSupported = false;
			
			try
			{
				// Looks up the bare language, such as "fr".
				locales.getString(locale.getLanguage().toLowerCase());
			}
			catch (MissingResourceException e)
			{
				languageNotSupported = true;
			}
			try
			{
				// Looks up the full locale string, such as "fr_ca"; the locale is kept if either
				// key exists.
				locales.getString(locale.toString().toLowerCase());
			}
			catch (MissingResourceException e)
			{
				countryNotSupported = true;
			}
			if (languageNotSupported && countryNotSupported)
			{
				// Falls back to English only when the Locales bundle loaded and neither key was
				// found.
				locale = Locale.ENGLISH;
			}
		}
	
		// Load the message
		try
		{
			ResourceBundle messages = ResourceBundle.getBundle(bundleName, locale);
			message = messages.getString(key);
		}
		catch (Exception e2)
		{
			// defaulting to a null message
		}
		
		// If there were message arguments then compose the message
		if (null != message && null != args)
		{
			// MessageFormat treats single quotes as escapes, so a literal quote in the message
			// must be doubled.
			message = new MessageFormat(message).format(args);
		}
		return message;
	}

}
