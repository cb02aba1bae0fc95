/*
 * Hands out JDBC connections to the data center database, building a pooled DataSource on first
 * request from the configured database type, credentials and driver path. getConnection retries
 * the synchronized getConn, which on first use calls init to choose a DatabaseFlavour and
 * setFlavor to wrap its data source in a pool. Connections come back with auto-commit off, and
 * closeConnection rolls back before closing, so callers must commit any work they want kept.
 * Registered handlers get an event after each acquire, failed acquire and close. When the class
 * loads, its get and close methods are offered by reflection to an optional WebSphere helper
 * class.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

import com.ibm.tivoli.tpm.dbcpool.DatabaseConnectionPool;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.db2.DB2Flavour;
import com.quasavio.kanaha.datacentermodel.db2jcc.DB2JccFlavour;
import com.quasavio.kanaha.datacentermodel.derby.DerbyFlavour;
import com.quasavio.kanaha.datacentermodel.derby.DerbyNetworkFlavour;
import com.quasavio.kanaha.datacentermodel.oracle.OracleFlavour;
import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

/**
 * This class manages connections to internal Data Center database.
 * 
 */
public class ConnectionManager {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" 
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -"
        + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Declared before isDBConnForWebsphere so it is already set when setWebSphereConn logs during
     * static initialization, since static field initializers run in text order.
     */
    private static TIOLogger log = TIOLogger.getTIOLogger(ConnectionManager.class);
    
    /**
     * Number of extra attempts after the first; 0 means getConnection tries once.
     */
    private static int retry = 0;
 
    /**
     * Computed once when the class loads; true only if the WebSphere helper accepted both methods.
     */
    private static boolean isDBConnForWebsphere = setWebSphereConn();
    
    /**
     * This method sets connection to websphere implementation after
     * loading the class. If the class is not loaded
     * the DCM will get connection from its own implementation.
     */
    private static boolean setWebSphereConn() {
        Class claz;
        try {
	     // Any failure from here on, whether the helper class is absent or lacks a setter, lands
	     // in the catch and turns registration off; nothing escapes class initialization.
	     claz = ConnectionManager.class.getClassLoader()
	        .loadClass("com.ibm.tivoli.websphere.customSecurity.DBConnectionForWAS");
	     Method meth = claz
	        .getDeclaredMethod("setGetConn",
	                new Class[] { Method.class });
	     Method getConMeth = ConnectionManager.class.getDeclaredMethod(
	        "getConnection", new Class[] {});
	     // The null target means setGetConn must be static; otherwise invoke throws and
	     // registration fails.
	     meth.invoke(null, new Object[] { getConMeth });
	    
	    // The close method is registered only after the get method, so if this step fails the get
	    // method stays registered while the flag is false.
	    Method methForCloseConn = claz.getDeclaredMethod("setCloseConn",
	        new Class[] { Method.class });
	     Method getCloseConMeth = ConnectionManager.class.getDeclaredMethod(
	        "closeConnection", new Class[] { Connection.class });
	     methForCloseConn.invoke(null, new Object[] { getCloseConMeth });
	    
	    return true;
        } catch (Exception e) {
	     log.debug("Connection for Websphere is not loaded. ");
	     return false;
        }
    }
    
    /**
     * Get connection to Data Center database.
     * 
     * @return  a connection to Data Center database
     */
    public static Connection getConnection() {
        // Example: with retry 2, tries goes 0, 1, 2, so getConn runs up to three times in a row
        // with no pause, and the third failure's exception is thrown.
        int tries = 0;
        while (true) {
            try {
                // Only DataCenterSystemException is retried; each failed attempt has already fired
                // its own failure event, so handlers may see several before a success.
                return getConn();
            } catch (DataCenterSystemException dcse) {
                if (tries++ < retry) {
                    continue;
                } else {
                    throw dcse;
                }
            }
        }
    }
	/**
	 * This method will return if the connection pool for WebSphere is 
	 * registered.
	 * 
	 * @return true if the WebSphere connection methods were registered
	 */
    public static boolean isDBConnForWASSet() {
    	return isDBConnForWebsphere;
    }
    
    /**
     * Synchronized so only one thread runs the lazy init and the pool request at a time.
     */
    private static synchronized Connection getConn() {
        Connection conn = null;
        try {
            // ds is null on first use and after reset, so the flavour is then rebuilt from
            // configuration.
            if (ds == null) init();
            conn = ds.getConnection();
            // A null from the pool is reported as running out of connections, with event code 1,
            // before throwing.
            if (conn == null) {
                DataCenterSystemException e = new DataCenterSystemException(ErrorCode.COPCOM076EdcmNoMoreJDBCConnections);
                fireEvent(new ConnectionEvent(e, 1));
                throw e;
            }
            // Turning auto-commit off leaves commit to the caller; if this throws, the catch
            // closes the connection before reporting.
            conn.setAutoCommit(false);
            
            // Code 0 marks a successful acquire.
            fireEvent(new ConnectionEvent(null, 0));
            return conn;
        } catch (SQLException e) {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e1) {
                    // ignore
                }
            }
            // Wrapped in the unchecked DataCenterSystemException, which getConnection may retry.
            DataCenterSystemException e2 = new DataCenterSystemException(e);
            fireEvent(new ConnectionEvent(e2, 1));
            throw e2;
        }
    }
    
    /**
     * Handlers are called in registration order on the thread that acquires or closes; duplicates
     * are kept and called again.
     */
    private static List handlers = new ArrayList();
    
    public static void addConnectionEventHandler(ConnectionEventHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }
    
    /**
     * Event codes used: 0 acquired, 1 failed to acquire, 2 closed.
     */
    private static void fireEvent(ConnectionEvent event) {
        for (Iterator iter = handlers.iterator(); iter.hasNext();) {
            ConnectionEventHandler handler = (ConnectionEventHandler) iter.next();
            handler.handle(event);
        }
    }
    
    /**
     * Roll back connection to Data Center database.
     * @param connection    the connection to be rolled back  
     */
    public static void rollbackConnection(Connection connection) {
        try {
            // A null connection is ignored; rollback failures become the unchecked
            // DataCenterSystemException.
            if (connection != null) {
               connection.rollback(); 
            }
        } catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }
    }

    /**
     * Close connection to Data Center database.
     * Connection is rolled back before being closed.
     * @param connection    the connection to be closed
     */
    public static void closeConnection(Connection connection) {
       try {
            if (connection != null) {
               try {
                   // Discards any uncommitted work; the finally makes close run even if rollback
                   // fails.
                   connection.rollback();
               } finally {
                   connection.close();
               }
               // Code 2 is fired only when both rollback and close succeed.
               fireEvent(new ConnectionEvent(null, 2));
            }
        } catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }
    }
    
    //
    // Data Source Handling
    //
    
    private static DatabaseFlavour delegate;
    /**
     * Pool built by setFlavor; null until the first getConn or setFlavor, and again after reset.
     */
    private static DataSource ds;
    
    /**
     * Set database flavor.
     * @param flavor  the DatabaseFlavour implementation 
     */
    public static synchronized void setFlavor(DatabaseFlavour flavor) {
        // Both fields change together under the class lock, so getConn never pairs a new flavour
        // with the old pool.
        delegate = flavor;
        ds = DatabaseConnectionPool.getPoolFromSource(delegate.getDataSource());
    }
    
    /**
     * Set database flavor to null.
     */
    public static synchronized void reset(){
        // The cached class loader is kept, so a later init reuses the driver path loaded the first
        // time.
        delegate = null;
        ds = null;
    }
    
    /**
     * Get database flavor.
     * @return  the DatabaseFlavour implementation
     */
    public static synchronized DatabaseFlavour getFlavor() {
        return delegate;
    }
    
    /**
     * Runs only from getConn under its lock, which setFlavor re-enters. Types match without regard
     * to case: for example "DB2JCC" selects DB2JccFlavour, "derby" the network flavour and
     * "derby-embedded" the embedded one.
     */
    private static void init() {
        String dbType = GenericConfig.getDCMDatabaseType();
        String username = GenericConfig.getDCMDatabaseUsername();
        String password = GenericConfig.getDCMDatabasePassword();
        ClassLoader cl = getClassLoader(GenericConfig.getDCMPathElements());
        if (dbType.equalsIgnoreCase("oracle")) {
            setFlavor(new OracleFlavour(cl, username, password));
        } else if (dbType.equalsIgnoreCase("db2")) {
            setFlavor(new DB2Flavour(cl, username, password));
        } else if (dbType.equalsIgnoreCase("db2jcc")) {
            setFlavor(new DB2JccFlavour(cl, username, password));
        } else if (dbType.equalsIgnoreCase("derby")) {
            setFlavor(new DerbyNetworkFlavour(cl, username, password));
        } else if (dbType.equalsIgnoreCase("derby-embedded")) {
            setFlavor(new DerbyFlavour(cl, username, password));
        } else {
            // ds stays null here, so the next request runs init again and fails the same way until
            // the configuration changes.
            throw new DataCenterSystemException(ErrorCode.COPJEE032EdcmUnknownDatabaseType);
        }
    }

    /**
     * Built once and reused; path elements passed on later calls are ignored.
     */
    private static ClassLoader classLoader;
    
    private static ClassLoader getClassLoader(String[] pathElements) {
        if (classLoader == null) {
            ClassLoader parent = ConnectionManager.class.getClassLoader();
            // With no path elements the driver classes must be visible to this class's own loader.
            if ((pathElements == null) || (pathElements.length == 0)) {
                classLoader = parent;
            } else {
                List urls = new ArrayList();
                for (int i = 0; i < pathElements.length; i++) {
                    File file = new File(pathElements[i]);
                    // Unreadable entries are skipped with a warning; if none are readable the
                    // URLClassLoader has no URLs and finds classes only through its parent.
                    if (file.canRead()) {
                        try {
                            urls.add(file.toURL());
                            log.debug("Adding JDBC file " + pathElements[i] + " to classpath");
                        } catch (MalformedURLException e) {
                            log.warn(e.getMessage(), e);
                        }
                    } else {
                        log.warn("Can't access JDBC driver file " + pathElements[i]);
                    }
                }
                if (urls == null) {
                    classLoader = parent;
                } else {
                    // The parent is this class's loader, so anything it can see is still found.
                    classLoader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]), parent);
                }
            }
        }
        return classLoader;
    }
    
    /**
     * Set number to retry connecting to the database
     * @param cnt   the number to retry connecting to the database 
     */
    public static synchronized void setRetry(int cnt) {
        // Takes effect on the next getConnection; a negative count behaves like 0 and gives a
        // single attempt.
        retry = cnt;
    }
}
