package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This environment configurator looks for the kanaha.config property (which may be passed as a VM argument, or defaulted) and a URI, and
 * then reads in the tpmenv.properties that it finds there. Properties not yet set in the system are copied to the system properties.
 */
public abstract class EnvironmentConfigurator {
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String ENCODED_COLON = "%3A";
    private static final String UTF_8 = "UTF-8";
    private static final String KANAHA_LOGS = "kanaha.logs";
    private static final String UNKNOWN_APPLICATION = "UnknownApplication";
    private static final String FILE_SCHEME = "file";
    private static final String TPMENV_PROPERTIES = "tpmenv.properties";
    private static final String KANAHA_CONFIG = "kanaha.config";

    /** Properties that the tpmenv.properties file is expected to contain; a warning is printed for each missing one. */
    private static final String[] ADD_TO_SYSTEM_PROPERTIES = { KANAHA_LOGS, "log4j.configuration"};

    /**
     * Constructs a new environment configurator by looking for the tpmenv.properties file at the location pointed to by the
     * kanaha.config property. The only location supported thus far is the file location.
     * 
     * Note that this can only be constructed from daughter classes.
     */
    public EnvironmentConfigurator() {
        String propKanahaConfig = System.getProperty(EnvironmentConfigurator.KANAHA_CONFIG);
        // Without kanaha.config no properties are loaded; the constructor reports and returns with
        // nothing set.
        if (propKanahaConfig == null) {
            (new EnvironmentConfiguratorException(ErrorCode.COPCOM509IUnsolvedURI, "")).printStackTrace();
            return;
        }
        try {
            // Escape and handle it as a UTF-8 URI
            String decodedStr = URLEncoder.encode(propKanahaConfig, UTF_8);
            // Only the first encoded colon is restored, the one after the scheme, so the URI still
            // parses with a scheme.
            String escapeSchemeStr = decodedStr.replaceFirst(ENCODED_COLON, ":"); // Must add the ':' back in
            URI tpmenvURI = new URI(escapeSchemeStr);

            // now process the scheme
            if (tpmenvURI.getScheme() != null && tpmenvURI.getScheme().equals(FILE_SCHEME)) {
                Properties tpmenvProperties = new Properties();
                // The scheme-specific part is still encoded, so it is decoded back to a file path;
                // tpmenv.properties is looked for inside that directory.
                File tpmenvFile = new File(java.net.URLDecoder.decode(tpmenvURI.getRawSchemeSpecificPart(), UTF_8), TPMENV_PROPERTIES);
                try {
                    tpmenvProperties.load(new FileInputStream(tpmenvFile));
                } catch (IOException e) {
                    EnvironmentConfiguratorException ece = new EnvironmentConfiguratorException(ErrorCode.COPCOM031EccFailedtoloadthe_eCannotreadfile_, tpmenvFile.getPath());
                    System.out.println(ece.getMessage());
                }
                // verify that required system properties are set.
                warnMissingRequiredProperties(tpmenvProperties, ADD_TO_SYSTEM_PROPERTIES);
                warnMissingRequiredProperties(tpmenvProperties, getRequiredPropertiesName());
                // Must run after the checks; values already set as system properties, such as VM
                // arguments, always win over the file.
                setMissingSystemProperties(tpmenvProperties);
            } else {
                EnvironmentConfiguratorException ece = new EnvironmentConfiguratorException(ErrorCode.COPCOM508IUnhandledURIScheme, tpmenvURI.getScheme());
                System.out.println(ece.getMessage());
            }
        } catch (URISyntaxException e) {
            EnvironmentConfiguratorException ece = new EnvironmentConfiguratorException(ErrorCode.COPCOM509IUnsolvedURI, propKanahaConfig);
            System.out.println(ece.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            EnvironmentConfiguratorException ece = new EnvironmentConfiguratorException(ErrorCode.COPCOM509IUnsolvedURI, propKanahaConfig);
            System.out.println(ece.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Prints a warning for each property that is not set in the tpmenv file.
     */
    private void warnMissingRequiredProperties(Properties tpmenvProperties, String[] requiredPropertiesName) {
        if (requiredPropertiesName == null) {
            return;
        }

        for (int iSystemPropertyIndex = 0; iSystemPropertyIndex < requiredPropertiesName.length; iSystemPropertyIndex++) {
            String requiredSystemProperty = requiredPropertiesName[iSystemPropertyIndex];
            String requiredPropertyValue = tpmenvProperties.getProperty(requiredSystemProperty);
            if (requiredPropertyValue == null) {
                EnvironmentConfiguratorException ece = new EnvironmentConfiguratorException(ErrorCode.COPCOM510IMissingRequiredProperties, requiredSystemProperty);
                System.out.println(ece.getMessage());
            }
        }
    }

    /**
     * Applies any non-set properties from "defaultProperties" to the system properties.
     */
    private void setMissingSystemProperties(Properties defaultProperties) {
        Iterator iterPropEntries = defaultProperties.entrySet().iterator();
        while (iterPropEntries.hasNext()) {
            Map.Entry propEntry = (Map.Entry) iterPropEntries.next();
            if (System.getProperty((String) propEntry.getKey()) == null) {
                String propValue = (String) propEntry.getValue();
                // Only kanaha.logs is changed, and only when a subclass names its application
                // directory.
                if (propEntry.getKey().equals(EnvironmentConfigurator.KANAHA_LOGS) &&
                    !getApplicationDirectoryName().equals(EnvironmentConfigurator.UNKNOWN_APPLICATION)) {
                    // append the application directory name which all log/trace files will end up in.
                    propValue = PathHelper.addEndSlash(propValue) + getApplicationDirectoryName();
                    // mkdir creates just the last directory and its result is ignored; a missing
                    // parent stays missing.
                    new File(propValue).mkdir();
                }
                System.setProperty((String) propEntry.getKey(), propValue);
            }
        }
    }

    /**
     * May override to indicate what directory name the application is running in.
     */
    protected String getApplicationDirectoryName() {
        return UNKNOWN_APPLICATION;
    }

    /**
     * May override to provide a list of properties that are expected in the tpmenv file; a warning is printed if a required property is
     * not found.
     * 
     * @return an array of required properties.
     */
    protected String[] getRequiredPropertiesName() {
        // Null means no extra required properties; warnMissingRequiredProperties treats it as
        // nothing to check.
        return null;
    }

    /**
     * The apps calling interface. The attributes are the same as for main; the "-pdelaunch" argument is filtered out before the
     * application is run. Re-ordering of the args should be accomplished by the daughter class.
     */
    public Object run(Object args) throws Exception {
        // args must be a String[] or this throws ClassCastException; every occurrence of
        // "-pdelaunch" is dropped, other order kept.
        String[] strargs = (String[]) args;

        List argSet = new ArrayList();
        for (int iArgs = 0; iArgs < strargs.length; iArgs++) {
            if (!(strargs[iArgs].equals("-pdelaunch"))) {
                argSet.add(new String(strargs[iArgs]));
            }
        }

        String[] filteredArray = new String[argSet.size()];
        int iOutputIdx = 0;

        for (Iterator iterArgs = argSet.iterator(); iterArgs.hasNext();) {
            String arg = (String) iterArgs.next();
            filteredArray[iOutputIdx++] = arg;
        }

        // Use this class's loader as the context class loader of the current thread
        Thread current = Thread.currentThread();
        // Set before the application runs so lookups through the context class loader find classes
        // this loader can see.
        current.setContextClassLoader(this.getClass().getClassLoader());

        return runApplication(filteredArray);
    }

    /**
     * Callback mechanism to call application specific 'main'.
     * 
     * @param args the filtered arguments
     * @return the application result
     * @throws Exception
     */
    public abstract Object runApplication(String[] args) throws Exception;
}
