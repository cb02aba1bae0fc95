package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TDMTopologyAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Represents info about the specified TDMTopology
 * 
 * 
 */
public class TDMTopologyAudit extends AuditBase {
	/** IBM Source code notice */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
										        "5724-F75\n" +
										        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
										        "All Rights Reserved\n" +
												"US Government Users Restricted Rights -Use, duplication or \n" +
												"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";												

	/**
	 * One DAO instance is shared by all TDMTopologyAudit objects.
	 */
	private static TDMTopologyAuditDAO dao = new TDMTopologyAuditDAO();
	
    /**
     * Holds the id of the audited topology, kept apart from the audit row's own auditId.
     */
    private int id;
    private String name;
    private String xml;

	/**
     * Construct a new, empty TDMTopologyAudit object.
     */
    public TDMTopologyAudit() {
        super();
        // -1 marks an audit entry that has not been inserted yet.
        setAuditId(-1);
    }    
	
	/**
	 * Construct a TDMTopologyAudit filling in every field, including audit trail information
	 * 
     * @param id 
     * @param name 
     * @param xml
     * @param auditId 
     * @param auditTime 
     * @param auditUsername 
     * @param auditBusinessContext
     * @param auditOperationTypeId 
     * 
	 */
	private TDMTopologyAudit(
        int id, 
        String name, 
        String xml,
        int auditId,
        Date auditTime,
        String auditUsername,
        String auditBusinessContext, 
        int auditOperationTypeId) {

		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
        this.id = id;
        this.name = name;
        this.xml = xml;
    }

    
    /**
     * Returns the id
     * @return int
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the id
     * @param id The id to set
     */
    public void setId(int id) {
        this.id = id;
    }
    

	/**
	 * Returns the name
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name
	 * @param name The name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	

	/**
	 * Returns the xml
	 * @return String
	 */
	public String getXml() {
		return xml;
	}

	/**
	 * Sets the xml
	 * @param xml The xml to set
	 */
	public void setXml(String xml) {
		this.xml = xml;
	}
	
	


	/**
	 * Create a new TDMTopologyAudit object using the designated connection,
	 * entering in every field, including audit trail information
	 * 
	 * @param connContext Connectivity object
     * @param id 
     * @param name 
     * @param xml 
     * @param auditId 
     * @param auditTime 
     * @param auditUsername 
     * @param auditBusinessContext
     * @param auditOperationTypeId 
     * 
	 * @return a new instance of TDMTopologyAudit representing the row just inserted into the 
	 * database
	 */
	public static TDMTopologyAudit createTDMTopologyAudit(
		Connection connContext,
        int id, 
        String name, 
        String xml,
        int auditId,
        Date auditTime,
        String auditUsername,
        String auditBusinessContext, 
        int auditOperationTypeId) {

		// The auditId passed in is replaced by the id the DAO returns after the insert.
		TDMTopologyAudit auditObject = 
            new TDMTopologyAudit(
                    id, 
                    name, 
                    xml,
                    auditId,
                    auditTime,
                    auditUsername,
                    auditBusinessContext,
                    auditOperationTypeId);
		try {
			// If the insert throws, no object is returned and the error is rethrown unchecked.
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
     * @param connContext Connectivity object
	 * @param id int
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
	 * Perform garbage collection on the TDMTopology audit table, eliminating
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
	 * Return all of the TDMTopologyAudit records in the database
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
     * 
	 * @return A collection of all TDMTopologyAudit records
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
        	TDMTopologyAudit.class.getSimpleName());
	}
	

	/**
	 * Return the TDMTopologyAudit record corresponding to the next argument
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
	 * @param auditId 
     *
	 * @return TDMTopologyAudit corresponding to the argument
	 */
	public static TDMTopologyAudit findByAuditId(
        Connection connContext, 
        boolean forUpdate, 
        int auditId) {

		try {
			// forUpdate is ignored; the lookup goes only by auditId.
			return dao.findByAuditId(connContext, auditId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Return all TDMTopologyAudit records with audit timestamp equal to
	 * or less than the next argument
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
	 * @param endTime 
     *
	 * @return Collection of "early" TDMTopologyAudit records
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
	 * Return all TDMTopologyAudit records with audit timestamp equal to
	 * or greater than the next argument
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
	 * @param startTime 
	 *
	 * @return Collection of "later" TDMTopologyAudit records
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
	 * Return all TDMTopologyAudit records with an audit timestamp between
	 * the two arguments
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
	 * @param startTime 
	 * @param endTime 
	 *
	 * @return Collection of TDMTopologyAudit records between the two dates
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
	 * Return all TDMTopologyAudit records with specified username
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
	 * @param username String
     * 
	 * @return Collection of TDMTopologyAudit records for the user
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
	 * Return all TDMTopologyAudit records with specified username and having
	 * an audit timestamp between the two dates (inclusive)
	 *
     * @param connContext Connectivity object
     * @param forUpdate 
	 * @param username String
	 * @param startTime Date
	 * @param endTime Date
     * 
	 * @return Collection of TDMTopologyAudit records for the user and time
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
