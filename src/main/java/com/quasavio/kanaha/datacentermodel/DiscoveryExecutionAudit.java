/*
 * Records audit rows for discovery executions: each object carries the execution's id, discovery
 * id, managed system id and last drift check time, alongside the audit fields kept by AuditBase.
 * Static methods pass a caller-supplied Connection to one shared DAO and turn each SQLException
 * into the unchecked DataCenterSystemException. Rows are added through
 * createDiscoveryExecutionAudit, removed by id or timestamp, and looked up by audit id, user or
 * time, while doUpdate always refuses changes.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoveryExecutionAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Data-access class for audit records of discovery executions.
 */

public class DiscoveryExecutionAudit extends AuditBase {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
											
    /**
     * This DAO is typed as the concrete class from the oracle package and is shared by every
     * static method, while each call names its own connection.
     */
    private static DiscoveryExecutionAuditDAO dao = new DiscoveryExecutionAuditDAO();

    private int id;
    private int discoveryId;
    private int managedSystemId;
    /**
     * Only lastDriftCheck may be null, since the three ids above are primitive ints.
     */
    private Date lastDriftCheck;

    /**
     * Default constructor.
     */
    public DiscoveryExecutionAudit () {
        // The audit id starts at -1, whereas createDiscoveryExecutionAudit uses the id the DAO
        // insert returns.
        setAuditId(-1);
    }

    /**
     * Private constructor.
     */
    
    private DiscoveryExecutionAudit (int id, int discoveryId, int managedSystemId, Date lastDriftCheck,
    		int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

      	// The super call must come first by Java's rules, and it stores audit time, user, business
      	// context and operation type in AuditBase.
      	super (auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

	    this.id = id;
	    this.discoveryId = discoveryId;
	    this.managedSystemId = managedSystemId;
	    this.lastDriftCheck = lastDriftCheck;
	}

    public int getId() {
		return id;
	}

    public void setId(int id) {
		this.id = id;
	}

    public int getDiscoveryId() {
		return discoveryId;
	}

    public void setDiscoveryId(int discoveryId) {
		this.discoveryId = discoveryId;
	}

    public int getManagedSystemId() {
		return managedSystemId;
	}

	public void setManagedSystemId(int managedSystemId) {
		this.managedSystemId = managedSystemId;
	}

    public Date getLastDriftCheck() {
		return lastDriftCheck;
	}
    
    public void setLastDriftCheck(Date lastDriftCheck) {
		this.lastDriftCheck = lastDriftCheck;
	}

    

	public static DiscoveryExecutionAudit createDiscoveryExecutionAudit (Connection connContext, int id, int discoveryId, int managedSystemId, Date lastDriftCheck,
            int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
    {
        DiscoveryExecutionAudit auditObject = new DiscoveryExecutionAudit(id, discoveryId,  managedSystemId, lastDriftCheck,
        		auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
        	// The audit id that callers see is the insert's return value, not the auditId
        	// argument: passing 0, getAuditId afterwards yields whatever insert returned. If
        	// insert throws, no object is returned.
        	auditObject.setAuditId(dao.insert(connContext, auditObject));
	    }
        catch (SQLException e)
        {
	        throw new DataCenterSystemException(e);
	    }
        return auditObject;
    }
    
	//delete the audit row with the given id.
    public static void delete(Connection connContext, int id) {
	    try {
	        dao.delete(connContext, id);
	    }
        catch (SQLException e)
        {
	        throw new DataCenterSystemException(e);
	    }
	}

    //delete obsolete audit rows, given a timestamp.
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // e_date goes to the DAO unchanged, including null, and the DAO decides which rows are
            // obsolete.
            dao.obsolete(connContext, e_date);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    
	//finding all
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // The result is an unchecked raw Collection, so callers must cast its elements
            // themselves.
            return dao.findAll(connContext);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    
    //findByAuditId
    public static DiscoveryExecutionAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // This single-record lookup is typed as DiscoveryExecutionAudit, unlike the Collection
            // finders.
            return dao.findByAuditId(connContext, auditId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    //find by audit end time
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    //find by audit start time
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }


    //find by audit time
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            // Start and end are forwarded unchecked, and nothing here verifies their order or
            // rejects null.
            return dao.findByTime(connContext, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }


    //find by username
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }


    //find by username and time
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            // User and time filters are combined in one DAO query, and execution audits have no
            // lookup by DCM object id.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection connContext) {
        // This always throws the update-not-supported error with this class name, so an existing
        // execution audit record cannot be changed, only deleted by id or timestamp.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DiscoveryExecutionAudit");
    }

}
