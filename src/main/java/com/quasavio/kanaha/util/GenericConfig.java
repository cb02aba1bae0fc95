/*
 * Class-wide cache of runtime settings with no instances. init sets the simulator flag from
 * XmlSetting and logs the system properties. Each getDCM method reads one child of the database
 * element in the data center model configuration on first use and keeps it in a static field for
 * later calls. The password is decrypted before it is cached.
 */
package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.jdom.Element;

public class GenericConfig {
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Shared by all the static methods for info, debug and fatal messages.
     */
    private static TIOLogger log = TIOLogger.getTIOLogger(GenericConfig.class);

    // Element and attribute names of the database configuration in the data center model XML.
    public static final String DCM_DATABASE_URL = "url";
    public static final String DCM_DATABASE_TYPE = "type"; 
    public static final String DCM_DATABASE_USERNAME = "username";
    public static final String DCM_DATABASE_NAME = "name";
    public static final String DCM_DATABASE_PASSWORD = "password";
    public static final String DCM_DATABASE_HOME = "home";
    public static final String DCM_DATABASE = "database";
    public static final String DCM_DATABASE_PATHELEMENT_LOCATION = "location";
    public static final String DCM_DATABASE_PATHELEMENT = "pathelement";
    public static final String DCM_DATABASE_CLASSPATH = "classpath";

    /**
     * Starts false; only init or setSimulatorEnabled change it, and init leaves it alone when
     * there is no simulator element.
     */
    private static boolean bIsSimulatorEnabled = false;
    /**
     * Set after the first full print so later calls to printSystemProperties return at once.
     */
    private static boolean bPrintedSystemProperties = false;
    /**
     * Cached database settings, where null means not yet read; dbType and dbUrl are also reread
     * when blank, the others only when null.
     */
    private static String dbType = null;
    private static String userid = null;
    private static String password = null;
    private static String dbHome = null;
    private static String dbName = null;
    private static String dbUrl = null;
    private static String[] pathElements = null;

    private GenericConfig() {
    }

    /**
     * Writes the config prefix to standard output as well as to the log, then derives the
     * simulator flag.
     */
    public static void init() {
        System.out.println("kanaha.config=[" + XmlSetting.getConfigPrefix() + "]");
        printSystemProperties();
        log.info("kanaha.config=[" + XmlSetting.getConfigPrefix() + "]");

        Element simulatorElement = XmlSetting.getSimulatorElement();
        if (simulatorElement != null) {
            String res = XmlSetting.getAttrStringValue(simulatorElement, "enable");
            // Case-insensitive, so "TRUE" also enables; any other value, including a null
            // attribute value, disables.
            if ("true".equalsIgnoreCase(res)) {
                setSimulatorEnabled(true);
            } else {
                setSimulatorEnabled(false);
            }
        }
    }

    public static boolean isSimulatorEnabled() {
        return bIsSimulatorEnabled;
    }

    public static void setSimulatorEnabled(boolean enabled) {
        bIsSimulatorEnabled = enabled;
        log.debug("Simulator is " + (bIsSimulatorEnabled ? "enabled" : "disabled") + ".");
    }

    /**
     * Logs every system property as System.key=value, then the default locale.
     */
    public static void printSystemProperties() {

        if (bPrintedSystemProperties)
            return;

        log.info("System properties:");
        Properties systemProps = System.getProperties();
        Enumeration enumSystemProps = systemProps.keys();
        while (enumSystemProps.hasMoreElements()) {
            String propKey = (String) enumSystemProps.nextElement();
            log.info("System." + propKey + "=" + System.getProperty(propKey));
        }

        log.info("Default locale=" + Locale.getDefault());
        bPrintedSystemProperties = true;
    }

    ///////// Datacenter model config stuff ////////

    /**
     * @return the configured database type
     */
    public static String getDCMDatabaseType() {
        // A whitespace-only type counts as unset, so it is looked up again on every call; getChild
        // returns null when the database element is absent, so this chain needs that element.
        if (dbType == null || dbType.trim().length() == 0) {
            dbType = XmlSetting.getDataCenterModelConfig().getChild(GenericConfig.DCM_DATABASE).getChildText(GenericConfig.DCM_DATABASE_TYPE);
        }
        return dbType;

    }
    /**
     * @return the configured database URL
     */
    public static String getDCMDatabaseURL() {
        if(dbUrl == null || dbUrl.trim().length() == 0) {
            dbUrl = XmlSetting.getDataCenterModelConfig().getChild(GenericConfig.DCM_DATABASE).getChildText(GenericConfig.DCM_DATABASE_URL);
        }
        return dbUrl;
    }
    
    

    /**
     * @return the configured database user name
     */
    public static String getDCMDatabaseUsername() {
        // Only null triggers a read, so an empty username from the XML is cached, while a missing
        // username element leaves null and is read again next time.
        if (userid == null) {
            userid = XmlSetting.getDataCenterModelConfig().getChild(GenericConfig.DCM_DATABASE).getChildText(GenericConfig.DCM_DATABASE_USERNAME);
        }
        return userid;
    }

    /**
     * @return the decrypted database password, or null if it is not set or cannot be decrypted
     */
    public static String getDCMDatabasePassword() {
        // password stays null when the configured value is empty or cannot be decrypted, so every
        // later call repeats the lookup and the decrypt attempt.
        if (password == null) {
            String configPwd = XmlSetting.getDataCenterModelConfig().getChild(GenericConfig.DCM_DATABASE).getChildText(GenericConfig.DCM_DATABASE_PASSWORD);
            if (configPwd != null && configPwd.length() > 0) {
                try {
                    password = CryptoUtils.optionalDecrypt(configPwd);
                } catch (CryptoException e) {
                    // The failure is logged and not rethrown; the caller gets null instead of an
                    // exception.
                    log.fatal("Could not decrypt the database password, returning null. " + e.getMessage(), e);
                }
            }
        }
        return password;
    }
    /**
     * @return the configured database home
     */
    public static String getDCMDatabaseHome() {
        if (dbHome == null) {
            dbHome = XmlSetting.getDataCenterModelConfig().getChild(GenericConfig.DCM_DATABASE).getChildText(GenericConfig.DCM_DATABASE_HOME);
        }
        return dbHome;
    }

    public static String getDCMDatabaseName() {
        if (dbName == null) {
            dbName = XmlSetting.getDataCenterModelConfig().getChild(GenericConfig.DCM_DATABASE).getChildText(GenericConfig.DCM_DATABASE_NAME);
        }
        return dbName;
    }

    /**
     * Collects the location attribute of each pathelement under classpath, in document order; an
     * element without that attribute adds a null entry.
     */
    public static String[] getDCMPathElements() {
        if (pathElements == null) {
            ArrayList paths = new ArrayList();
            Element classpath = XmlSetting.getDataCenterModelConfig().getChild(GenericConfig.DCM_DATABASE).getChild(
                GenericConfig.DCM_DATABASE_CLASSPATH);
            if (classpath != null) {
                List elements = classpath.getChildren(GenericConfig.DCM_DATABASE_PATHELEMENT);
                for (int i = 0; i < elements.size(); i++) {
                    paths.add(((Element) elements.get(i)).getAttributeValue(GenericConfig.DCM_DATABASE_PATHELEMENT_LOCATION));
                }
            }
            // A missing classpath yields an empty array, which is non-null and so is cached like
            // any other result.
            pathElements = (String[]) paths.toArray(new String[paths.size()]);
        }
        return pathElements;
    }
}
