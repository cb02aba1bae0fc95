package com.quasavio.kanaha.datacentermodel.derby;

import com.ibm.tivoli.tpm.common.reflect.ReflectionHelper;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.sql.DataSource;

/**
 * This class act as a 'wrapper' to the 'Derby' API. It enables the ability to
 * select from what Derby flavour the code is executing by means of
 * "Reflection-API".
 */
public class DerbyNetworkDatasourceFactory {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Logger
     */
    private static TIOLogger log = TIOLogger.getTIOLogger(DerbyNetworkDatasourceFactory.class);

    /**
     * Derby server control class name
     */
    private static final String SERVER_CONTROL_CLASS_NAME = "org.apache.derby.drda.NetworkServerControl";

    // DataSources
    private static final String CLIENT_DATA_SOURCE = "org.apache.derby.jdbc.ClientDataSource";

    // Default ctor
    public DerbyNetworkDatasourceFactory() {
    }

	// Attempt to get DataSource
    public DataSource createDataSource(ClassLoader classLoader, String database, String user, String password, String networkServerName, int networkPort) {
        // These JVM-wide properties are set before the control object is built and stay set for
        // every later Derby start in this process; with startNetworkServer true, an embedded Derby
        // boot also brings up the network server on this host and port.
        System.setProperty("derby.drda.startNetworkServer", "true");
        System.setProperty("derby.drda.host", networkServerName);
        System.setProperty("derby.drda.portNumber", String.valueOf(networkPort));

        /* Create the derby network server control */
        Object networkServer = getDerbyNetworkServerControl(classLoader, networkServerName, networkPort);
        DataSource result;

        try {
        	// If the server is already there, ping should work the first time!
        
            pingDerbyServer(classLoader, networkServer, 1, 0);

            // Derby server already started. Use ClientDataSource to connect
            log.debug("Derby server already started, using ClientDataSource for connection.");
            // A server answered, so connect as a client over the network instead of booting Derby
            // in this JVM.
            result = (DataSource) ReflectionHelper.newInstance(classLoader, CLIENT_DATA_SOURCE);
            try{
            	ReflectionHelper.setAttribute(result, "DatabaseName", database);
            	ReflectionHelper.setAttribute(result, "ServerName", networkServerName);
            	// The port is passed as a string here, while the control object takes it as an
            	// int.
            	ReflectionHelper.setAttribute(result, "PortNumber", String.valueOf(networkPort));
            	ReflectionHelper.setAttribute(result, "User", user);
            	ReflectionHelper.setAttribute(result, "Password", password);
            } catch (NoSuchMethodException ex) {
                // setting attributes with reflection is best effort.  Ignore any error.
            }
            return result;

        } catch (DataCenterSystemException ex) {

            // No server reachable: load the embedded driver, then wait for
            // the network server before using the embedded data source

            if (ex.getErrorCode() == ErrorCode.COPTDM059EdatabaseConnectionError) {
                // Loading the embedded driver boots Derby in this JVM, which starts the network
                // server because of the properties set above.
                ReflectionHelper.newInstance(classLoader, "org.apache.derby.jdbc.EmbeddedDriver");
                // Up to 15 pings 2000 ms apart, so about 28 seconds at most before the call fails
                // with a connection error.
                pingDerbyServer(classLoader, networkServer, 15, 2000);
                DerbyDatasourceFactory localDert = new DerbyDatasourceFactory();
                result = localDert.createDataSource(classLoader, database, user, password);
            } else {
                throw ex;
            }
        }

        return result;
    }

    // End of createDataSource()

    /**
     * Attempt to locate derby server
     * 
     * @param derbyClassLoader
     * @param derbyNetworkServer
     * @param numberOfPings
     * @param waitBetweenPings
     */
    private static void pingDerbyServer(final ClassLoader derbyClassLoader, final Object derbyNetworkServer, final int numberOfPings, final int waitBetweenPings) 
    throws DataCenterSystemException {
        // Pings up to numberOfPings times and returns on the first success. The last failure is
        // thrown as a connection error. With 0 or fewer pings, it returns without pinging.
        log.debug("Derby Network Server Test started - " + System.currentTimeMillis());
        int iRetry = 0;
        while (iRetry < numberOfPings) {
            try {
                log.debug("Ping on Derby Network server - " + iRetry);
                ReflectionHelper.evaluate(derbyClassLoader,
                        SERVER_CONTROL_CLASS_NAME,
                        "ping",
                        new Object[] {},
                        derbyNetworkServer);
            } catch (Exception e) {
                // No sleep after the final attempt; the failure is thrown at once.
                if ((iRetry + 1) >= numberOfPings) {
                    log.debug("Derby Network ping failed! - " + iRetry);
                    throw new DataCenterSystemException(ErrorCode.COPTDM059EdatabaseConnectionError, e);

                }

                try {

                    Thread.sleep(waitBetweenPings);
                } catch (InterruptedException ee) {
                    // An interrupt only cuts this wait short and still counts as one attempt. The
                    // thread's interrupt status is not restored.
                    log.warn("Sleep method get interrupted - " + ee.getMessage());
                }
                iRetry++;
                continue;
            }
            break;
        }
        log.debug("Derby Network Server Successful! - " + System.currentTimeMillis());
    } // End of pingDerbyServer()

    /**
     * Attempt to locate derby server
     * 
     * @param derbyClassLoader
     * @param networkServerName
     * @param networkPort
     * @return Derby NetworkServerControl object
     */
    private static Object getDerbyNetworkServerControl(ClassLoader derbyClassLoader, String networkServerName, int networkPort) {
        Object result;
        try {
            // Host name resolution happens here, so an unknown host fails at once, before any ping
            // is tried.
            result = ReflectionHelper.newInstance(derbyClassLoader, SERVER_CONTROL_CLASS_NAME, new Object[] { InetAddress.getByName(networkServerName),
                    new Integer(networkPort) }, new Class[] { InetAddress.class, int.class });
        } catch (UnknownHostException e) {
            throw new DataCenterSystemException(ErrorCode.COPTDM059EdatabaseConnectionError, e);
        } catch (Exception e) {
            throw new DataCenterSystemException(ErrorCode.COPTDM059EdatabaseConnectionError, e);
        }

        return result;
    } // End of getDerbyNetworkServerControl()
}
