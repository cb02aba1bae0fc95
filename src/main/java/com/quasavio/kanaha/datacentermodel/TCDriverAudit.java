package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TCDriverAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Represents an operation performed on TCDriver with the specified 
 * attributes at the specified time by the specified user
 * 
 * 
 */
public class TCDriverAudit extends AuditBase {
    
	/** IBM Source code notice */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
												"5724-F75\n" +
												"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
												"All Rights Reserved\n" +
												"US Government Users Restricted Rights -Use, duplication or \n" +
												"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * One DAO instance is shared by all TCDriverAudit objects.
	 */
	private static TCDriverAuditDAO dao = new TCDriverAuditDAO();
    
    /**
     * Holds the id of the audited TCDriver, kept apart from the audit row's own auditId.
     */
    private int id;

    private String version;
	
    private String descriptor; 
    
    /**
     * Construct a new, empty TCDriverAudit object.
     */
    public TCDriverAudit() {
        super();
        // -1 marks an audit entry that has not been inserted yet.
        setAuditId(-1);
    }
    
	
	/**
	 * Construct a TCDriverAudit filling in every field, including audit trail information
	 * 
     * @param id int
     * @param version String
     * @param descriptor String
     * @param auditId int
     * @param auditTime Date
     * @param auditUsername String
     * @param auditBusinessContext String
     * @param auditOperationTypeId int
	 */
	private TCDriverAudit(
        int id, 
        String version, 
        String descriptor,
        int auditId,
        Date auditTime,
        String auditUsername,
        String auditBusinessContext,
        int auditOperationTypeId)
    {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        
        this.id = id;
        this.version = version;
        this.descriptor = descriptor;
    }


    /**
     * Get the id of this entry
     * @return int
     */
    public int getId() {
        return id;
    }

    /**
     * Set the id of this entry
     * @param id 
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Get the version of this entry
     * @return java.lang.String
     */
    public String getVersion() {
        return version;
    }

    /**
     * Set the version of this entry
     * @param version 
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Get the descriptor of this entry
     * @return java.lang.String
     */
    public String getDescriptor() {
        return descriptor;
    }

    /**
     * Set the descriptor of this entry
     * @param descriptor 
     */
    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    } 
    

	/**
	 * Create a new TCDriverAudit object using the designated connection,
	 * entering in every field, including audit trail information
	 * 
	 * @param connContext Connectivity object
     * @param id 
     * @param version 
     * @param descriptor 
     * @param auditId 
     * @param auditTime 
     * @param auditUsername 
     * @param auditBusinessContext
     * @param auditOperationTypeId 
     * 
	 * @return a new instance of TCDriverAudit representing the row just inserted into the 
	 * database
	 */
	public static TCDriverAudit createTCDriverAudit(
		Connection connContext,
        int id, 
        String version, 
        String descriptor,
        int auditId,
        Date auditTime,
        String auditUsername,
        String auditBusinessContext, 
        int auditOperationTypeId)
	{
		// The auditId passed in only lasts until the insert returns; it is then replaced by the id
		// the DAO returns.
		TCDriverAudit auditObject = 
            new TCDriverAudit(
                id, 
                version, 
                descriptor,
                auditId,
                auditTime,
                auditUsername,
                auditBusinessContext,
                auditOperationTypeId);
		try
		{
			// If the insert throws, the id is never set and no object is returned to the caller.
			auditObject.setAuditId(dao.insert(connContext, auditObject)) ;
			return auditObject;
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}


	/**
	 * Delete the record corresponding to the next argument
	 *
	 * @param connContext Connectivity object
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
	 * Perform garbage collection on the TCDriver audit table, eliminating
	 * any entry older than the specified date
     * 
     * @param connContext Connectivity object
     * @param e_date Date
	 */
	public static void obsolete(Connection connContext, Date e_date) {

		try {
			// Rows older than e_date are removed in a single DAO call, and nothing is returned.
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Return all of the TCDriverAudit records in the database
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * 
	 * @return A collection of all TCDriverAudit records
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
		// Audit records cannot be updated
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
        	TCDriverAudit.class.getSimpleName());
	}

	/**
	 * Return the TCDriverAudit record corresponding to the next argument
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param auditId 
     *
	 * @return TCDriverAudit corresponding to the argument
	 */
	public static TCDriverAudit findByAuditId(
        Connection connContext, 
        boolean forUpdate, int auditId) {

		try {
			// forUpdate is not used; the lookup goes only by auditId.
			return dao.findByAuditId(connContext, auditId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	/**
	 * Return all TCDriverAudit records with audit timestamp equal to
	 * or less than the next argument
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param endTime 
     *
	 * @return Collection of "early" TCDriverAudit records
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
	 * Return all TCDriverAudit records with audit timestamp equal to
	 * or greater than the next argument
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param startTime 
	 *
	 * @return Collection of "later" TCDriverAudit records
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
	 * Return all TCDriverAudit records with an audit timestamp between
	 * the two arguments
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param startTime 
     * @param endTime 
	 *
	 * @return Collection of TCDriverAudit records between the two dates
	 */
    public static Collection findByTime(Connection connContext, 
        boolean forUpdate, 
        Date startTime,
        Date endTime) {
		try {
			// Both bounds go to the DAO unchanged, with no check that startTime comes before
			// endTime.
			return dao.findByTime(connContext, startTime, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Return all TCDriverAudit records with specified username
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param username String
     * 
	 * @return Collection of TCDriverAudit records for the user
	 */
    public static Collection findByUserName(
        Connection connContext,
        boolean forUpdate,
        String username) {

		try {
			// forUpdate is ignored; matching on the username is left entirely to the DAO.
			return dao.findByUserName(connContext, username);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	/**
	 * Return all TCDriverAudit records with specified username and having
	 * an audit timestamp between the two dates (inclusive)
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * @param username String
     * @param startTime Date
     * @param endTime Date
     * 
	 * @return Collection of TCDriverAudit records for the user and time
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
			// The filters are combined by the DAO; no argument is checked here first.
			return dao.findByUserNameAndTime(
                connContext, username, startTime, endTime);
		}
		catch (SQLException e)
        {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Return all TCDriverAudit records for the specified DCM object
	 *
     * @param connContext Connectivity object
     * @param dcmObjectId int
     * 
	 * @return Collection of TCDriverAudit records for the object
	 */
    public static Collection findByDcmObjectID(
        Connection connContext, 
        int dcmObjectId) 
    {
		try
        {
			// No time filter is applied, so every audit row for the object is returned.
			return dao.findByDcmObjectID(connContext, dcmObjectId);
		}
		catch (SQLException e)
        {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Return all TCDriverAudit records for the specified DCM object having
	 * an audit timestamp between the two dates
	 *
     * @param connContext Connectivity object
     * @param dcmObjectId int
     * @param startTime Date
     * @param endTime Date
     * 
	 * @return Collection of TCDriverAudit records for the object and time
	 */
    public static Collection findByDcmObjectIDAndTime(
        Connection connContext, 
        int dcmObjectId,
        Date startTime, 
        Date endTime) 
    {
		try
        {
			// Narrows the object's audit rows to the given range; both dates are passed through
			// unchanged.
			return dao.findByDcmObjectIDAndTime(
                connContext, dcmObjectId, startTime, endTime);
		}
		catch (SQLException e)
        {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Return all TCDriverAudit records for the specified DCM object and username
	 * having an audit timestamp between the two dates
	 *
     * @param connContext Connectivity object
     * @param dcmObjectId int
     * @param username String
     * @param startTime Date
     * @param endTime Date
     * 
	 * @return Collection of TCDriverAudit records for the object, user and time
	 */
    public static Collection findByDcmObjectIDUserAndTime(
        Connection connContext, 
        int dcmObjectId,
        String username,
        Date startTime, 
        Date endTime) 
    {
		try
        {
			// All three filters go to the DAO together; none is checked here first.
			return dao.findByDcmObjectIDUserAndTime(
                connContext, dcmObjectId, username, startTime, endTime);
		}
		catch (SQLException e)
        {
			throw new DataCenterSystemException(e);
		}
	}
}
