package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TCSessionAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Represents info about the specified TCSession
 * 
 * 
 */
public class TCSessionAudit extends AuditBase {
	/** IBM Source code notice */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
									    		"5724-F75\n" +
									    		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
									    		"All Rights Reserved\n" +
												"US Government Users Restricted Rights -Use, duplication or \n" +
												"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
												
	/**
	 * One DAO instance is shared by all TCSessionAudit objects.
	 */
	private static TCSessionAuditDAO dao = new TCSessionAuditDAO();
	/**
	 * Records whether the session succeeded; an object built with the no-argument constructor
	 * starts as false.
	 */
	private boolean success;
	private String entryPoint;
    
    /**
     * Construct a new, empty TCSessionAudit object.
     */
    public TCSessionAudit() {
        super();
        // -1 marks an audit entry that has not been inserted yet.
        setAuditId(-1);
    }
    
	
	/**
	 * Construct a TCSessionAudit filling in every field, including audit trail information
	 * 
     * @param success boolean
     * @param entryPoint String
     * @param auditId int
     * @param auditTime Date
     * @param auditUsername String
     * @param auditBusinessContext String
     * @param auditOperationTypeId int
	 */
	private TCSessionAudit(
        boolean success,
        String entryPoint,
        int auditId,
        Date auditTime,
        String auditUsername,
        String auditBusinessContext,
        int auditOperationTypeId)
    {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        
        this.success=success;
        this.entryPoint=entryPoint;
    }

    
    /**
     * Returns the success
     * @return boolean
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Sets the success
     * @param success The success to set
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }
    

	/**
	 * Returns the entryPoint
	 * @return String
	 */
	public String getEntryPoint() {
		return entryPoint;
	}

	/**
	 * Sets the entryPoint
	 * @param entryPoint The entryPoint to set
	 */
	public void setEntryPoint(String entryPoint) {
		this.entryPoint = entryPoint;
	}
	
	/**
	 * Create a new TCSessionAudit object using the designated connection,
	 * entering in every field, including audit trail information
	 * 
	 * @param connContext Connectivity object
     * @param success
     * @param entryPoint
     * @param auditId 
     * @param auditTime 
     * @param auditUsername 
     * @param auditBusinessContext
     * @param auditOperationTypeId 
     * 
	 * @return a new instance of TCSessionAudit representing the row just inserted into the 
	 * database
	 */
	public static TCSessionAudit createTCSessionAudit(
		Connection connContext,
        boolean success, 
        String entryPoint,
        int auditId,
        Date auditTime,
        String auditUsername,
        String auditBusinessContext, 
        int auditOperationTypeId) {

		// The auditId passed in is overwritten with the id the DAO returns after the insert.
		TCSessionAudit auditObject = 
            new TCSessionAudit(
                success, 
                entryPoint, 
                auditId,
                auditTime,
                auditUsername,
                auditBusinessContext,
                auditOperationTypeId);
		try {
			// If the insert throws, the object is discarded and the error is rethrown unchecked.
			auditObject.setAuditId(dao.insert(connContext, auditObject)) ;
			return auditObject;
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	/**
	 * Delete the record corresponding to the next argument
	 * 
	 * @param id
	 */
	public static void delete(Connection connContext, int id) {

		try {
			// Removes one audit row by its id; any SQLException is rethrown unchecked.
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	
	/**
	 * Perform garbage collection on the TCSession audit table, eliminating
	 * any entry older than the specified date
     * 
     * @param connContext Connectivity object
     * @param e_date Date
	 */
	public static void obsolete(Connection connContext, Date e_date) {

		try {
			// Rows older than e_date are removed in one DAO call.
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Return all of the TCSessionAudit records in the database
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * 
	 * @return A collection of all TCSessionAudit records
	 */
	public static Collection findAll(
        Connection connContext,
        boolean forUpdate)
    {
		try {
			// forUpdate is not used here, so no rows are locked.
			return dao.findAll(connContext);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	/**
	 * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
	 */
	protected void doUpdate(Connection connContext)
	{
		// Audit rows are write-once, so any update attempt fails and names this class in the
		// error.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
        	TCSessionAudit.class.getSimpleName());
	}

	/**
	 * Return the TCSessionAudit record corresponding to the next argument
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param auditId 
     *
	 * @return TCSessionAudit corresponding to the argument
	 */
	public static TCSessionAudit findByAuditId(
        Connection connContext, 
        boolean forUpdate, int auditId) {

		try {
			// forUpdate is ignored; the lookup goes only by auditId.
			return dao.findByAuditId(connContext, auditId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	/**
	 * Return all TCSessionAudit records with audit timestamp equal to
	 * or less than the next argument
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param endTime 
     *
	 * @return Collection of "early" TCSessionAudit records
	 */    
    public static Collection findByEndTime(Connection connContext, 
        boolean forUpdate,
        Date endTime) {

		try {
			// Only the end of the range is bounded; forUpdate is ignored.
			return dao.findByEndTime(connContext, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    

	/**
	 * Return all TCSessionAudit records with audit timestamp equal to
	 * or greater than the next argument
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param startTime 
	 *
	 * @return Collection of "later" TCSessionAudit records
	 */
    public static Collection findByStartTime(Connection connContext, 
        boolean forUpdate, 
        Date startTime) {
    
    		try {
    			// Only the start of the range is bounded; forUpdate is ignored.
    			return dao.findByStartTime(connContext, startTime);
    		}
    		catch (SQLException e) {
    			throw new DataCenterSystemException(e);
    		}
    	}


	/**
	 * Return all TCSessionAudit records with an audit timestamp between
	 * the two arguments
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param startTime 
     * @param endTime 
	 *
	 * @return Collection of TCSessionAudit records between the two dates
	 */
    public static Collection findByTime(Connection connContext, 
        boolean forUpdate, 
        Date startTime,
        Date endTime) {
		try {
			// No check is made here that startTime comes before endTime.
			return dao.findByTime(connContext, startTime, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Return all TCSessionAudit records with specified username
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param username String
     * 
	 * @return Collection of TCSessionAudit records for the user
	 */
    public static Collection findByUserName(
        Connection connContext,
        boolean forUpdate,
        String username) {

		try {
			// forUpdate is ignored; matching on the username is left to the DAO.
			return dao.findByUserName(connContext, username);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	/**
	 * Return all TCSessionAudit records with specified username and having
	 * an audit timestamp between the two dates (inclusive)
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param username String
     * @param startTime Date
     * @param endTime Date
     * 
	 * @return Collection of TCSessionAudit records for the user and time
	 */
    public static Collection findByUserNameAndTime(
        Connection connContext, 
        boolean forUpdate,
        String username,
        Date startTime, 
        Date endTime) 
    {
		try
        {
			// Both filters are combined by the DAO; no argument is checked here first.
			return dao.findByUserNameAndTime(
                connContext, username, startTime, endTime);
		}
		catch (SQLException e)
        {
			throw new DataCenterSystemException(e);
		}
	}
}
