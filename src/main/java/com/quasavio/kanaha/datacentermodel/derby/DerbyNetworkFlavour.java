/*
 * Builds the Derby network data source for the DCM database. Each constructor takes a database
 * URL, either read from GenericConfig or passed in, and parses it into a server name and port with
 * getDbServer and getDbPort. It then hands these, along with the database name taken from the same
 * URL, to DerbyNetworkDatasourceFactory.createDataSource, and stores the result with setDs.
 */
package com.quasavio.kanaha.datacentermodel.derby;

import com.quasavio.kanaha.util.GenericConfig;

/**
 * DerbyNetworkFlavour is a wrapper around Derby's Network capabilities.
 */

public class DerbyNetworkFlavour extends DerbyFlavour {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Server name used when the URL has no "//host/" part.
     */
    private static final String LOCALHOST = "localhost";
    /**
     * Port used when the URL names no port between the host and the database path.
     */
    private static final int DEFAULT_DERBY_PORT = 1527;
    
    
    public DerbyNetworkFlavour(ClassLoader cl, String dcmUsername, String dcmPassword) {
        super();
        
        // The URL comes from the shared configuration, not from the caller.
        String dcmUrl = GenericConfig.getDCMDatabaseURL();
        String derbyDb = getDbFullName(dcmUrl);
        
        setDbClassLoader(cl);

        String networkServerName = getDbServer(dcmUrl);
        // getDbPort never returns null, so unboxing it for the int port parameter cannot fail.
        Integer networkPort = getDbPort(dcmUrl);
        setDs(new DerbyNetworkDatasourceFactory().createDataSource(cl, derbyDb, dcmUsername, dcmPassword, networkServerName, networkPort));
    }
    
    /**
     * Constructor
     * 
     * @param cl
     * @param derbyDb database URL
     * @param dcmUsername
     * @param dcmPassword
     */
    public DerbyNetworkFlavour(ClassLoader cl, String derbyDb, String dcmUsername, String dcmPassword) {
        super();
        
        String networkServerName = getDbServer(derbyDb);
        setDbClassLoader(cl);
        Integer networkPort = getDbPort(derbyDb);        
        setDs(new DerbyNetworkDatasourceFactory().createDataSource(cl, getDbFullName(derbyDb), dcmUsername, dcmPassword, networkServerName, networkPort));
    }
    

    /**
     * Get the server
     * 
     * @return String
     */
    public String getDbServer(String databaseURL) {
        String urlSpecificPart = getUrlSpecificPart(databaseURL);
        // Only a URL part starting with "//" carries a server; any other form falls through to
        // LOCALHOST.
        if (urlSpecificPart.startsWith("//")) { //$NON-NLS-1$
            String serverOptionalColon = urlSpecificPart.substring("//".length()); //$NON-NLS-1$
            int indexSlash = serverOptionalColon.indexOf('/');
            int indexColon = serverOptionalColon.indexOf(':');
            // A slash must follow the server, so "//dbhost" with no path still yields LOCALHOST.
            if (indexSlash != -1) {
                // For "//dbhost:1528/tcdb" the colon comes before the slash, giving "dbhost"; for
                // "//dbhost/tcdb" the whole text before the slash is used.
                if (indexColon != -1 && indexColon < indexSlash) {
                    return serverOptionalColon.substring(0, indexColon);
                } else {
                    return serverOptionalColon.substring(0, indexSlash);
                }
            }
        }
        return LOCALHOST;
    }
    
    
    /**
     * @return Integer
     */
    public Integer getDbPort(String databaseURL) {
        String urlSpecificPart = getUrlSpecificPart(databaseURL);
        if (urlSpecificPart.startsWith("//")) { //$NON-NLS-1$
            String serverOptionalColon = urlSpecificPart.substring("//".length()); //$NON-NLS-1$
            int indexSlash = serverOptionalColon.indexOf('/');
            int indexColon = serverOptionalColon.indexOf(':');
            // The port is read only when a colon comes before the first slash, as in
            // "//dbhost:1528/tcdb".
            if (indexSlash != -1 && indexColon != -1 && indexColon < indexSlash) {
                // Integer.decode also accepts hex such as "0x5F8", and throws
                // NumberFormatException on non-numeric text.
                return Integer.decode(serverOptionalColon.substring(indexColon + 1, indexSlash));
            }
        }
        return new Integer(DEFAULT_DERBY_PORT);
    }

}
