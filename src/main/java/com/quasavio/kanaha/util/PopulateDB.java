package com.quasavio.kanaha.util;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstancePermission;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Creates the access control instance permissions in the database.
 */
public class PopulateDB {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** Logger for tracing */
    private static TIOLogger log = 
        TIOLogger.getTIOLogger(PopulateDB.class);
		
     /**
     * Main method that populates the database.
     * @param args  Unused
     */
    public static void main(String args[]) {
    	int exitCode = populate();
        System.exit(exitCode);
    }

    /**
     * Method that populates the database.
     * @return status of the database update
	 */
	public static int populate() {
		// Failures from getConnection are not caught here.
		Connection conn = ConnectionManager.getConnection();
		int exitCode = 0;
		try {
			// The commit runs only if every permission is created, so a failure leaves nothing
			// committed by this call.
			InstancePermission.createAllPermissions(conn);
			conn.commit();
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			// The -1 becomes the process exit status when populate is called from main.
			exitCode = -1;
		} finally {
			ConnectionManager.closeConnection(conn);
		}
		return exitCode;
	}
}
