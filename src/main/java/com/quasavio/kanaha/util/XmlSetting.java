package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.logging.LogConfigFile;

import java.io.File;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Gives access to the settings in tdnetwork.xml, which lies in the configuration directory named
 * by the system property kanaha.config (a file: URI or a plain path):
 * <pre>
 * &lt;config&gt;
 *   &lt;datacentermodel&gt;&lt;database&gt;...&lt;/database&gt;&lt;/datacentermodel&gt;
 *   &lt;crypto&gt;&lt;configuration-key/&gt;&lt;database-key&gt;...&lt;/database-key&gt;&lt;/crypto&gt;
 *   &lt;simulator enable="false"&gt;...&lt;/simulator&gt;
 * &lt;/config&gt;
 * </pre>
 * The file is read once for each value of kanaha.config.
 */
public class XmlSetting {

	private static final String KANAHA_CONFIG = "kanaha.config";
	private static final String CONFIG_FILENAME = "tdnetwork.xml";
	private static final String DATACENTERMODEL = "datacentermodel";
	private static final String CRYPTO = "crypto";
	private static final String SIMULATOR = "simulator";

	/** The kanaha.config value the document was read for. */
	private static String configPrefix = null;
	private static Document document = null;

	private XmlSetting() {
	}

	/**
	 * @return the configuration directory as given by kanaha.config
	 */
	public static String getConfigPrefix() {
		// Read on every call, so a changed property makes the next getRoot read the file again.
		return System.getProperty(KANAHA_CONFIG);
	}

	/**
	 * @return the datacentermodel element, which holds the database element
	 */
	public static Element getDataCenterModelConfig() {
		// Null when the configuration has no datacentermodel element.
		return getRoot().getChild(DATACENTERMODEL);
	}

	/**
	 * @return the crypto element, which holds configuration-key and database-key
	 */
	public static Element getCryptoConfig() {
		return getRoot().getChild(CRYPTO);
	}

	/**
	 * @return the simulator element, or null when the configuration has none
	 */
	public static Element getSimulatorElement() {
		return getRoot().getChild(SIMULATOR);
	}

	/**
	 * @return the value of the attribute, or "" when the element does not have it
	 */
	public static String getAttrStringValue(Element element, String attributeName) {
		String value = element.getAttributeValue(attributeName);
		return value == null ? "" : value;
	}

	/**
	 * The trace configuration, i.e. the log4j configuration file, may hold the traceLocale
	 * property.
	 *
	 * @return the name of the log4j configuration file, or null when there is none
	 */
	public static String getTraceLocalizationFilename() {
		return LogConfigFile.findLogConfigFile();
	}

	/**
	 * Synchronized so two threads never parse at once or see document and configPrefix out of
	 * step.
	 */
	private static synchronized Element getRoot() {
		String prefix = getConfigPrefix();
		// String.valueOf turns an unset property into the text "null", so the comparison needs no
		// null check and a change of the property forces a new read.
		if (document == null || !String.valueOf(prefix).equals(configPrefix)) {
			// An unset property reaches the path helper as the text "null".
			File file = new File(PathHelper.stripFileURLPrefix(String.valueOf(prefix)), CONFIG_FILENAME);
			try {
				document = new SAXBuilder().build(file);
			} catch (JDOMException e) {
				throw new KanahaSystemException(ErrorCode.COPCOM032EccInvalidconfigur_xmlconfiguration, file.getPath(), e);
			} catch (IOException e) {
				throw new KanahaSystemException(ErrorCode.COPCOM031EccFailedtoloadthe_eCannotreadfile_, file.getPath(), e);
			}
			// Set only after a successful parse, so after a failed read configPrefix still differs
			// from the property and the next call tries again.
			configPrefix = String.valueOf(prefix);
		}
		return document.getRootElement();
	}
}
