package com.quasavio.kanaha.util.exception;

import com.ibm.tivoli.orchestrator.resources.BundleBase;
import com.ibm.tivoli.tpm.common.resource.ResourceLoaderSingleton;
import com.quasavio.kanaha.util.XmlSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Resolves message keys to localized text. It reads the list of bundle names from every copy of
 * the descriptor found through ResourceLoaderSingleton.
 */
public class MessageExtractor implements Serializable{
	/** IBM Copyright*/
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Path to default message bundle descriptor*/
	private static final String BUNDLE_DESCRIPTOR =
		"META-INF/services/com.ibm.tivoli.tpm.messages";

	/** message bundle names*/
	private static Collection messageBundles;

	/**
	 * @return Collection&lt;String>
	 */
	private synchronized static Collection getMessageBundles() {
		// The bundle list is built once and cached for the life of the class. Descriptors added
		// later are not seen.
		if (messageBundles == null) {
			messageBundles = new HashSet();
			
			URL bundleDescriptors[] = ResourceLoaderSingleton.getInstance().getResources(BUNDLE_DESCRIPTOR);
			for (int i = 0; i < bundleDescriptors.length; i++) {
				URL nextDescriptor = bundleDescriptors[i];
				try {
					// One unreadable descriptor is logged and skipped, so the rest still load. If
					// every descriptor fails, the result is an empty set.
					messageBundles.addAll(getMessageBundles(nextDescriptor));
				} catch (IOException e) {
					log.error("Failed to load resources: "+nextDescriptor, e);
				}
			}
		}
		return messageBundles;
	}
	
	/**
	 * @return Collection&lt;String>
	 */
	private static Collection getMessageBundles(URL bundleDescriptor) throws IOException {

		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(bundleDescriptor.openStream());
			BufferedReader bufferedReader = new BufferedReader(reader);
			
			Collection bundles = new ArrayList();
			
			String nextLine;
			// Each line of a descriptor is taken as one bundle name, as-is. Blank lines and
			// surrounding spaces are kept.
			while((nextLine = bufferedReader.readLine()) != null) {
				bundles.add(nextLine);
			}
			return bundles;
		} finally {
			// Closing the InputStreamReader also closes the underlying URL stream, even when
			// reading fails.
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * return the localized message for the messageCode.
	 */
	public static String getMessage(Locale locale, String messageCode) {
		return getMessage(locale, messageCode, null);
	}

	/**
	 * Replaces string parameters that parse as dates with the parsed values.
	 */
	private static Object[] parseParams(Object[] obj) {
		if (null == obj)
			return null;
		else {
			ArrayList par = new ArrayList();
			// iterate through parameters and try to detect a date object
			for (int k = 0; k < obj.length; k++) {
				// A String parameter that parses under the default DateFormat is replaced by the
				// parsed Date, so the bundle formats it as a date. Anything that fails to parse is
				// passed through unchanged.
				if (obj[k] instanceof String) {
					try {
						par.add(DateFormat.getInstance().parseObject((String) obj[k]));
					} catch (ParseException e2) {
						par.add(obj[k]);
					}
				} else {
					par.add(obj[k]);
				}
			}// for
			return par.toArray();
		}
	}
	/**
	 * public String getMessage(String messageCode, Object[] messageParameters)
	 * 
	 * Gets the message for the error code in the trace locale, using 
	 * the provided Object[] array for providing message parameters.
	 * 
	 *@param messageCode Name of the error code which shoud be used.
	 *@param messageParameters Message parameters in Object[] array, which are 
	 * submitted to the message text.
	 */
	public static String getMessage(String messageCode, Object[] messageParameters) {
		// This overload uses the trace locale from the trace configuration file, not the JVM
		// default.
		return getMessage(traceLocalization(), messageCode, messageParameters);
	}

	/**
	 * return the localized message for the messageCode with parameter substitution.
	 */
	public static String getMessage(
		Locale locale,
		String messageCode,
		Object[] messageParameters) {
		Object[] mp = parseParams(messageParameters);
		return BundleBase.getString(
			getMessageBundles(),
			locale,
			messageCode, 
			mp);
	}

	//verify TraceLocalization property defined in the trace configuration
	private static Locale traceLocalization() {
		String traceConfig = XmlSetting.getTraceLocalizationFilename(); 

		// English is the fallback whenever there is no config name, the file cannot be read or
		// loaded, or it has no traceLocale property.
		if (traceConfig == null)
			return java.util.Locale.ENGLISH;

		File file = new File(traceConfig);

		if (!file.canRead())
			return java.util.Locale.ENGLISH;

			Properties properties = new Properties();

			FileInputStream in = null;
			try {
				// This stream is closed on every path.
				in = new FileInputStream(traceConfig);
				properties.load(in);
			} catch (IOException e) {
				log.error(e.getMessage(), e);
				return java.util.Locale.ENGLISH;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// ignore close failure
					}
				}
			}

			String traceLocale = properties.getProperty("traceLocale");

			if (traceLocale == null)
				return java.util.Locale.ENGLISH;

		// The property value is used as a language code only. A value like en_US becomes language
		// "en_us" with no country.
		return new Locale(traceLocale);

	}

  /** Load the given class using reflection without throwing Checked Exceptions.*/
  static /*synthetic*/ Class loadClass(String className)
  {
      try
      {
          return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

  /** Message Extractor Class*/
  static Class messageExtractorClass;

  /** Logger for MessageExtractor*/
  private static transient Logger log = Logger.getLogger(messageExtractorClass == null ? (messageExtractorClass = loadClass("com.quasavio.kanaha.util.exception.MessageExtractor")) : messageExtractorClass);
}
