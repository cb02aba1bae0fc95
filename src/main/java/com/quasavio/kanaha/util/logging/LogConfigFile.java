/*
 * Finds the log4j configuration file as a local path. It first tries the log4j.configuration
 * system property, then looks for log4j.prop on the class path through log4j's Loader. Each
 * candidate goes through extractAndValidateFilename, which strips a file: prefix and accepts the
 * path only if that file exists.
 */
package com.quasavio.kanaha.util.logging;

import java.io.File;
import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.helpers.Loader;

/**
 * A utility class for obtaining the name of the log configuration file.
 */
public class LogConfigFile {
    static final public String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n" +
        "5724-F75\n" +
        "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP" +
        " Schedule Contract with Example Vendor.";
    
    private static Logger log = Logger.getLogger(LogConfigFile.class.getName());

    private static final String LOG4J_CONFIG_PROPERTY =
        "log4j.configuration";

    private static final String FILE_CONFIG_PREFIX =
        "file:";
    
    private static final String LOG4J_CONFIG_FILENAME = "log4j.prop";
    
    /**
     * Shared static result, overwritten each time a candidate is checked, including with null when
     * the file is missing.
     */
    private static String configFilename = null;
    
    public static String findLogConfigFile() {
    	String log4jConfigProperty = System.getProperty(LOG4J_CONFIG_PROPERTY);
    	log.debug("log4jConfigProperty: " + log4jConfigProperty);
    	
    	// A blank property counts as unset. A property naming a missing file falls through to the
    	// class path search.
    	if (log4jConfigProperty != null &&
            log4jConfigProperty.trim().length() > 0) {
    		
			configFilename = extractAndValidateFilename(log4jConfigProperty);
			log.debug("configFilename1: " + configFilename);
			if (configFilename != null) {
				return configFilename;
			}
    	}
		
    	URL url=Loader.getResource(LOG4J_CONFIG_FILENAME);
		log.debug("log4j config. url: " + url);
    	if (url == null) {
    	    return null;
    	}
    	
    	configFilename = extractAndValidateFilename(url.toString());
    	log.debug("configFilename2: " + configFilename);
		if (configFilename != null) {
			return configFilename;
		}
    	
		return null;
    }

    
	private static String extractAndValidateFilename(String url) {
		// When "file:" is absent the whole string is used as the path; for
		// "file:/x/log4j.prop" the result is "/x/log4j.prop".
		int prefixIndex = url.lastIndexOf(FILE_CONFIG_PREFIX);
		// Taking the last file: means jar:file:/a.jar!/log4j.prop becomes /a.jar!/log4j.prop,
		// which is no existing file, so a resource inside an archive yields null.
		int startIndex = prefixIndex < 0 ? 0 : prefixIndex + FILE_CONFIG_PREFIX.length();
		String filename = url.substring(startIndex);
		
		// Ensure the log configuration file exists.
		if (new File(filename).exists()) {
			return filename;
		} else {
			return null;
		}
	}
}
