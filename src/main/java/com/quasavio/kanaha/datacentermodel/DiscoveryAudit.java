/*
 * Stores and queries audit records of discoveries: each object pairs a discovery's id,
 * description, server id and default access domain id with the audit fields kept by AuditBase. All
 * reads and writes go through static methods that hand a caller-supplied Connection to one shared
 * DAO. Each method wraps any SQLException in DataCenterSystemException, which must be unchecked,
 * since none of these methods declares it. New rows come from createDiscoveryAudit, and rows can
 * be deleted by id or by timestamp. They can never be updated, because doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoveryAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Data-access class for audit records of discoveries.
 */

public class DiscoveryAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
                                                                                   							     
    /**
     * Every static method below uses this one DAO instance, while the connection is chosen by the
     * caller on each call.
     */
    private static DiscoveryAuditDAO dao = new DiscoveryAuditDAO();
    
    private int id;
    private String description;
    private Integer serverId;
    /**
     * These two are boxed, so unlike id they may hold null.
     */
    private Integer defaultAccessDomainId;

    /**
     * Default constructor.
     */
    public DiscoveryAudit () {
        // The audit id stays -1 until set, whereas createDiscoveryAudit replaces it with the value
        // the DAO insert returns.
        setAuditId(-1);
    }

    /**
     * Private constructor.
     */
    
    private DiscoveryAudit (int id, String description, Integer serverId, Integer defaultAccessDomainId,
    		int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

      	// Audit time, user, business context and operation type are held by AuditBase, not by this
      	// class.
      	super (auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

	    this.id = id;
	    this.description = description;
	    this.serverId = serverId;
	    this.defaultAccessDomainId = defaultAccessDomainId;

	}

    public int getId() {
		return id;
	}

    public void setId(int id) {
		this.id = id;
	}

    public String getDescription() {
		return description;
	}

    public void setDescription(String description) {
		this.description = description;
	}

    public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public Integer getDefaultAccessDomainId() {
		return defaultAccessDomainId;
	}
	
	public void setDefaultAccessDomainId(Integer defaultAccessDomainId) {
		this.defaultAccessDomainId = defaultAccessDomainId;
	}
	
    
	public static DiscoveryAudit createDiscoveryAudit (Connection connContext, int id, String description, Integer serverId, Integer defaultAccessDomainId,
            int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
    {
        DiscoveryAudit auditObject = new DiscoveryAudit(id, description, serverId, defaultAccessDomainId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
        	// The returned object's audit id is what insert returns, not the auditId argument:
        	// called with auditId 0, getAuditId afterwards gives the insert's result. If insert
        	// throws, no object is returned.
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
            // e_date is passed on unchanged, even if null, and the DAO decides which rows count as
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
            // The result is a raw Collection whose element type the compiler does not check, so
            // callers cast each element.
            return dao.findAll(connContext);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    //findByAuditId
    public static DiscoveryAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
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
            // Both bounds are forwarded as given, and nothing here checks that startTime precedes
            // endTime or rejects null.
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
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    //find by dcm object id
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            // Only this audit class offers lookups by DCM object id, and the execution audit class
            // has none.
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    //find by dcm object id and audit time
    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    //find by dcm object id, user and audit time
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
        try {
            // This is the narrowest DCM object query: object id, user and time range all reach the
            // DAO in a single call.
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }


    protected void doUpdate(Connection connContext) {
        // This always throws the update-not-supported error code with this class name, so saving
        // changes to an existing discovery audit record fails. Rows are only inserted or deleted
        // here.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DiscoveryAudit");

    }

}
