package com.quasavio.kanaha.util.logging;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/** 
 * Helper class for monitoring of the log4j configuration file.
 */
public class LogConfigMonitor {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static boolean initialized = false;
    static Class logConfigMonitorClass;
    /**
     * The logger name is resolved through the cached class object rather than a literal, so the
     * name always follows the class's own fully qualified name.
     */
    private static Logger log = Logger.getLogger(logConfigMonitorClass == null ? (logConfigMonitorClass = classForName("com.quasavio.kanaha.util.logging.LogConfigMonitor")).getName() : logConfigMonitorClass.getName());

    /**
     * Starts the configuration file monitor for log4j.
     */
    public synchronized void start() {
        // allows start up only once
        if (!initialized) {
            String log4jConfigFilename = LogConfigFile.findLogConfigFile();
            // Monitor will be disabled if no configuration file is available.
            
            if (log4jConfigFilename != null) {
                // Installs a watchdog thread that rereads the file when it changes; calling it
                // twice would start a second watcher, hence the initialized guard.
                PropertyConfigurator.configureAndWatch(log4jConfigFilename);
                log.info("log4j configureAndWatch is started with configuration file: " + log4jConfigFilename);
            } else {
                log.error("log4j configuration file cannot be found. log4j configureAndWatch is aborted.");
            }
            
            // Set even when no file was found, so a later start() does not retry the search or log
            // the error again.
            initialized = true;
        }
    }

    
    /**
     * Stops the configuration file monitor.
     */
    public synchronized void stop() {
        // Shuts down every logger and appender in the repository, not only the watcher started
        // here; a later start() will not reconfigure because initialized stays true.
        LogManager.shutdown();
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
