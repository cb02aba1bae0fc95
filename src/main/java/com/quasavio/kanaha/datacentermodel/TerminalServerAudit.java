package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TerminalServerAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit row for a terminal server, holding only the server id plus the AuditBase fields. It is
 * insert, read and delete only.
 */
public class TerminalServerAudit extends AuditBase {
	
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * A shared static DAO is used by all callers, so it must not keep per-call state.
	 */
	private static TerminalServerAuditDAO dao = new TerminalServerAuditDAO();
     
    private int id;

	/**
	 * Constructor for TerminalServerAudit
	 */
	public TerminalServerAudit() {
		super();
		// -1 marks an audit object not yet inserted. createTerminalServerAudit overwrites it with
		// the insert result.
		setAuditId(-1); 
	}

     /**
     * Constructor for TerminalServerAudit
     */
    private TerminalServerAudit(int id, int auditId, Date auditTime, String auditUsername,
                                String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }
    
    
     /**
     * create a TerminalServerAudit object from 
     * the specified set of parameters
     */
    public static TerminalServerAudit createTerminalServerAudit
    	(Connection connContext, int id, int auditId, Date auditTime,
    		String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

		TerminalServerAudit auditObject = new TerminalServerAudit(id, auditId, auditTime,
										auditUsername, auditBusinessContext, auditOperationTypeId);
		
		try{
			// The returned auditId is the one from dao.insert, not the auditId argument. On
			// SQLException nothing is returned and the exception is wrapped unchecked.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			}catch(SQLException e){
			throw new DataCenterSystemException(e);
			}		
		return auditObject;
   		
	}
   
    /**
     * delete a TerminalServerAudit record from the audit table
     */    
    public static void delete(Connection connContext, int id) {
    	try{
    		dao.delete(connContext,id);
    		}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    		}
    }

    /**
     * delete the TerminalServerAudit records that have a start time 
     * older than the specified end time
     */    
    public static void obsolete(Connection connContext, java.util.Date e_date) {
    	try{
    		dao.obsolete(connContext,e_date);
    		}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    		}
    }
    
    /**
     * return all TerminalServerAudit records in the database
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
    	try{
    		return dao.findAll(connContext);
			}catch(SQLException e){
			throw new DataCenterSystemException(e);
			}
    }
    
    /**
     * return the TerminalServerAudit records in the database corresponding to a specific value of the
     * primary key.
     */
    public static TerminalServerAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
    	try{
    		return dao.findByAuditId(connContext, auditId);
    		}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    		}
    }


    /**
     * return all TerminalServerAudit records in the database that start before the
     * specified end time
     */

    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try{
        	return dao.findByEndTime(connContext, endTime);
        	}catch(SQLException e){
        	throw new DataCenterSystemException(e);
        	}
    }
    
    /**
     * return the TerminalServerAudit records in the database selected by the
     * specified start time
     */

    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
    	try{
    		return dao.findByStartTime(connContext, startTime);
    		}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    		}
    }
    
    
    /**
     * return all TerminalServerAudit records in the database that start and end within
     * the specified time period
     */

	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) { 
        try{
            return dao.findByTime(connContext, startTime, endTime);
        	}catch(SQLException e){
            throw new DataCenterSystemException(e);
            }
	}
	
	/**
	 * return all TerminalServerAudit records in the database for a user
	 */

	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {  
	    try{
	    	return dao.findByUserName(connContext, userName);
	        }catch(SQLException e){
	        throw new DataCenterSystemException(e);
	        }
	}
	 
	/**
	 * return all TerminalServerAudit records in the database for a user within a time period
	 */

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
    	try{
    		return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    		}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    		}
    }
    
    /**
	 * return the TerminalServerAudit records in the database whose DcmObjectID matches a value.
	 */

	public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {		
   		try{
  			return dao.findByDcmObjectID(connContext, dcmObjectId);
   			}catch(SQLException e){
   			throw new DataCenterSystemException(e);
   			}
	}

	/**
	 * return the TerminalServerAudit records in the database whose DcmObjectID matches a value
	 * and whose start time fall between the specified time range.
	 */

	public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {		
   		try{
  			return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
   			}catch(SQLException e){
   			throw new DataCenterSystemException(e);
   			}
	}

	/**
	 * return the TerminalServerAudit records in the database whose DcmObjectID matches a value
	 * for a user whose start time fall between the specified time range.
	 */

	public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {		
   		try{
  			return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
   			}catch(SQLException e){
   			throw new DataCenterSystemException(e);
   			}
	}
		
	
	/**
	 * does nothing, simply throws an exception
	 * we are not doing updates to terminalServerAudit records
	 */
	protected void doUpdate(Connection connContext) {
	    // Updating an audit row always fails with COPCOM168EdcmUpdateNotSupported, so audit
	    // history is only written once.
	    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "TerminalServerAudit");
	}

}
