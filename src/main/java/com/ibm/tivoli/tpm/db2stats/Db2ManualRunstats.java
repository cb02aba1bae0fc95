/*
 * Builds DB2 RUNSTATS commands from table names supplied by a Db2RunstatsTables and runs each
 * through the SYSPROC.ADMIN_CMD stored procedure, committing after each successful call. The
 * constructor detects whether the database is DB2 and, if so, immediately runs the initialization
 * table list. runStatsNow later runs the post-initialization list, with each name qualified by the
 * configured schema. On other databases every run returns without doing anything. Command arrays
 * are built lazily and cached per instance, while the provider made by the static factory is
 * cached in a static field and shared by every instance it creates.
 */
package com.ibm.tivoli.tpm.db2stats;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.db2.DB2Flavour;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour;
import com.quasavio.kanaha.datacentermodel.util.RetriableTransaction;
import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.exception.DatabaseDeadlockException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This is a generic class issuing tablewide RUNSTAT commands for the tables
 * involved. For more details on RUNSTAT usage check the DB2 documentation.
 */
public class Db2ManualRunstats {

	/**
	 * The table name goes between the two fragments, so table T1 yields "RUNSTATS ON TABLE T1 ON
	 * ALL COLUMNS AND SAMPLED DETAILED INDEXES ALL ALLOW WRITE ACCESS".
	 */
	private static String[] runstatsCommand = new String[] { "RUNSTATS ON TABLE ",
			" ON ALL COLUMNS AND SAMPLED DETAILED INDEXES ALL ALLOW WRITE ACCESS" };
	private static String execStoredProcedure = "CALL SYSPROC.ADMIN_CMD(?)";

	private boolean isDb2 = false;
	private String[] initialRunstatStrings = null;
	private String[] runstatStrings = null;
	final static TIOLogger log = TIOLogger.getTIOLogger(Db2ManualRunstats.class);
    private Db2RunstatsTables myTables;
    /* Db2 error codes */
    private static final String SQL_40001_DEADLOCK = "40001";
    /**
     * An error with this code is handled like SQLSTATE 40001: it leaves the retriable transaction
     * as a DatabaseDeadlockException wrapped in a RuntimeException.
     */
    private static final int SQL_2310_RUNSTATS_ERR = -2310;

    /**
     * isDb2 must be set before the initial run, because runStats returns at once when it is false;
     * myTables must be set too, because getInitialRunstatStrings reads it.
     */
    public Db2ManualRunstats(Db2RunstatsTables theTables) {
    	this.isDb2 = checkIfDb2();
    	this.myTables = theTables;
    	
    	if (isDb2) {
        	runStats(getInitialRunstatStrings());
    	}
    }

    
    /**
     * When no flavour is known yet, one connection is opened and closed so that ConnectionManager
     * can determine it before being asked again.
     */
    private static boolean checkIfDb2() {
        DatabaseFlavour dbFlavour = ConnectionManager.getFlavor();
        if (dbFlavour == null) {
            Connection conn = ConnectionManager.getConnection();
            ConnectionManager.closeConnection(conn);
            dbFlavour = ConnectionManager.getFlavor();
        }
        return (dbFlavour instanceof DB2Flavour);
    }
    
    public boolean isDb2() {
    	return isDb2;
    }

    /**
     * Initial table names are used without a schema prefix. The array is built on the first call
     * with a non-null list and reused afterwards. A null list returns null, which runStats treats
     * as nothing to run.
     */
    private String[] getInitialRunstatStrings() {
    	final String[] initialTables = myTables.getTablesOnInitialization();
        if (initialTables == null) { return null; }
    	if (initialRunstatStrings == null) {
    		initialRunstatStrings = new String[initialTables.length];
            for (int i = 0; i < initialRunstatStrings.length; i++) { 
            	initialRunstatStrings[i] = runstatsCommand[0] + initialTables[i] + runstatsCommand[1]; 
            }
    	}
    	return initialRunstatStrings;
    }

    /**
     * Each runtime table is prefixed with the DCM database username, so user tio and table T1 give
     * "RUNSTATS ON TABLE tio.T1 ...". The result is cached like the initial strings.
     */
    private String[] getRunstatStrings() {
    	final String[] runtimeTables = myTables.getTablesAfterInitialization(); 
        if (runtimeTables == null) { return null; }
        if (runstatStrings == null) {
            String schemaName = GenericConfig.getDCMDatabaseUsername();
    		runstatStrings = new String[runtimeTables.length];
            for (int i = 0; i < runstatStrings.length; i++) { 
            	runstatStrings[i] = runstatsCommand[0] + schemaName + "." + runtimeTables[i] + runstatsCommand[1]; 
            }
        }
    	return runstatStrings;
    }
    
    // This command can be used on each resource as needed.
    public void runStatsNow() {
    	runStats(getRunstatStrings());
    }
    
    // This method creates a DB2RunStats operator, which issues manual RUNSTATS on All applicable tables.
    private static Db2RunstatsTables allTables = null;
	/**
	 * The table lookup runs once and is reused by later calls. Each call still builds a new
	 * instance, whose constructor runs the initialization list; that list is null for this
	 * provider, so nothing runs.
	 */
	public static Db2ManualRunstats createWithAllTablesForDefaultUser() {
    	if (allTables == null) {
    		allTables = getAllTablesForDefaultUser();
    	}
    	return new Db2ManualRunstats(allTables);
    }
    
    private static Db2RunstatsTables getAllTablesForDefaultUser() {
    	// On other databases both lists are null, so runStats has nothing to do.
    	if (!checkIfDb2()) {
    		return new Db2RunstatsTables() {
    			private String[] initTables = null;
    			private String[] afterTables = null;
    	    	public String[] getTablesOnInitialization() { return initTables; };
    	    	public String[] getTablesAfterInitialization() { return afterTables; };
    		};
    	}
        Connection conn = ConnectionManager.getConnection();
        String[] tables = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try {
            pstmt = conn.prepareStatement(getTablesSQL);
            // The configured username is upper-cased before it is matched against the creator
            // column.
            String schemaName = GenericConfig.getDCMDatabaseUsername().toUpperCase();
            pstmt.setString(1, schemaName);
            rset = pstmt.executeQuery();
            ArrayList names = new ArrayList();
            while (rset.next()) { names.add(rset.getString(1)); }
            tables = (String[]) names.toArray(new String[]{""});
        } catch (SQLException e) {
            // If the query fails, tables stays null, so runStatsNow on the resulting instance runs
            // nothing.
            log.error(new DataCenterSystemException(ErrorCode.COPCOM140EunexpectedKanahaException, e));
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                    rset = null;
                } 
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (SQLException e) {
                log.error(new DataCenterSystemException(ErrorCode.COPCOM140EunexpectedKanahaException, e));
            }
        	if (conn != null) { ConnectionManager.closeConnection(conn); }
        }
        final String[] theFinalTables = tables;
    	return new Db2RunstatsTables() {
        	private String[] initTables = null;
        	private String[] afterTables = theFinalTables;
        	public String[] getTablesOnInitialization() { return initTables; };
        	public String[] getTablesAfterInitialization() { return afterTables; };
    	};
    }
    
    private static final String getTablesSQL = 
    		"SELECT NAME FROM SYSIBM.SYSTABLES WHERE creator=? and type='T'";
    
    /**
     * A single CallableStatement is prepared once and reused for every command, each run inside
     * its own RetriableTransaction. Any other SQL failure is rethrown, which stops the remaining
     * tables. Every exception is logged here and never reaches the caller.
     */
    private void runStats(final String[] runstatsStrs) {
    	// RUNSTATS through ADMIN_CMD is only issued on DB2.
    	if (!isDb2 || runstatsStrs == null) { return; }
    	Connection conn = null;
    	Object e = null;
    	CallableStatement callStmt2 = null; 
    	try{
    		conn = ConnectionManager.getConnection();
    		callStmt2 = conn.prepareCall(execStoredProcedure);
    		final CallableStatement callStmt = callStmt2; // needs to be final for the anonymous class
    		for (int i = 0; i < runstatsStrs.length; i++) {
    		  final int j = i;
    		  e = new RetriableTransaction() {
  				public Object run() {
  					// A null entry counts as success, so the loop still commits for it.
  					if ( runstatsStrs[j] == null ) { return null; }
  					log.debug("Executing Runstats String " + j + ":" + runstatsStrs[j]);
  					try {
  						callStmt.setString(1, runstatsStrs[j]);
  						callStmt.execute();
  						return null;
  					} catch (SQLException ee) { //to catch deadlocks correctly
  						if (ee != null && ( ee.getSQLState().equals(SQL_40001_DEADLOCK) || ee.getErrorCode() == SQL_2310_RUNSTATS_ERR)) {
  							throw new RuntimeException(new DatabaseDeadlockException(ee));
  						}
  						// The error is returned instead of thrown, so the loop below can rethrow
  						// it and end the run.
  						return new DataCenterSystemException(ee);
  					}
  				}
  			}.execute();
    		  // commit only when the statement did not fail; deadlocks are skipped, other errors abort
    		  if (e == null || !(e instanceof Exception)) {
    			  // Any result set from ADMIN_CMD is closed before the commit.
    			  ResultSet rs = callStmt.getResultSet();
    			  if (rs != null) { rs.close(); }
    			  conn.commit();
    		  } else if (!(e instanceof DatabaseDeadlockException)) {
    			  throw (Exception) e;
    		  }
    	    } // ends for loop for each table
    	    // Nulled after closing so that the finally block does not close it a second time.
    	    if(callStmt2 != null) { callStmt2.close(); callStmt2 = null; }
    	} catch (Exception ex) {
    		log.error(new DataCenterSystemException(ErrorCode.COPCOM140EunexpectedKanahaException, ex));
    	} finally { 
    		if (callStmt2 != null) {       // close callable statement               
    			try {	callStmt2.close(); }
    			catch (SQLException sqle_close) {
    				log.error(new DataCenterSystemException(ErrorCode.COPCOM140EunexpectedKanahaException, sqle_close));
    			}
    	    }  	    
    	    // The connection is returned on every path, including an aborted loop.
    	    if (conn != null) { ConnectionManager.closeConnection(conn); conn = null; }
    	}
    }
}
