/*
 * Holds one audit snapshot of a resource group (id, group type, display name, parent and child
 * ids, observed and desired state) on top of the audit fields kept by AuditBase. All persistence
 * goes through one static ResourceGroupAuditDAO. The static createResourceGroupAudit builds the
 * snapshot, inserts it and replaces the audit id with the one the insert returns. delete, obsolete
 * and the finders forward straight to the DAO. SQLExceptions become the unchecked
 * DataCenterSystemException, and doUpdate always refuses changes. Setters here do not mark
 * anything dirty, unlike those on the group itself.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ResourceGroupAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ResourceGroupAudit extends AuditBase 
{
    /**
     * Legal notice text kept as a public constant; nothing in this class reads it.
     */
    public static final String IBM_COPYRIGHT         = "Licensed Materials - Property of Acme\n"+
                                                       "5724-F75\n"+
                                                       "(C) Copyright Acme Ltd.  2003, 2004, 2005, 2006\n"+
                                                        "All Rights Reserved\n"+
                                                        "US Government Users Restricted Rights -"+
                                                        "Use, duplication or \ndisclosure restricted by GSA "+
                                                        "ADP Schedule Contract with Acme Ltd.";
    
    /**
     * Static, so every instance and static method share this one DAO, created when the class is
     * loaded.
     */
    private static ResourceGroupAuditDAO dao = new ResourceGroupAuditDAO();
    
    /**
     * Id of the audited group, separate from the audit id held by AuditBase.
     */
    private int id;
    
    /**
     * Copies of the group's fields at audit time; the strings may be null, and none are checked
     * when set.
     */
    private String groupType;    
    
    private String displayName;    

	/**
	 * Integer rather than int, so an audited group can record the absence of a parent or child as
	 * null.
	 */
	private Integer parentGroupId;
	
	private Integer childGroupId;
	
	/**
	 * Both state strings are stored as given; no allowed values are enforced here.
	 */
	private String observedState;

	private String desiredState;

    public ResourceGroupAudit()
    {
        // Builds an empty entry to be filled through the setters; it is not stored until an insert
        // is made.
        super();
        // no audit id assigned yet
        this.setAuditId(-1);
    }
    
    private ResourceGroupAudit(
			int id, 
			String groupType, 
			String displayName,
			Integer parentGroupId, 
			Integer childGroupId,
			String observedState,
			String desiredState,
			int auditId,
			java.util.Date auditTime, 
			String auditUsername,
			String auditBusinessContext,
			int auditOperationTypeId) 
    {
        // The auditId given here is provisional, because createResourceGroupAudit overwrites it
        // after the insert.
        super(auditId, auditTime, auditUsername, auditBusinessContext, 
                    auditOperationTypeId);
        // Fields are copied directly, with no checks on null values or on the id.
        this.id = id;
        this.groupType = groupType;        
		this.displayName = displayName;
		this.parentGroupId = parentGroupId;
		this.childGroupId = childGroupId;
		this.observedState = observedState;
		this.desiredState = desiredState;
    }
    
    public int getId() 
    {
        return id;
    }
    
    /**
     * Sets the unique identifier.
     * 
     */
    public void setId(int id) 
    {
        this.id = id;
    }
       
    public String getGroupType() 
    {
        return groupType;
        
    }

    /**
     * Sets the groupType.
     * 
     */
    public void setGroupType(String groupType) 
    {
        // Plain setters: unlike ResourceGroup, nothing is marked dirty, and changes are never
        // written back because doUpdate rejects updates.
        this.groupType = groupType;
    }
   

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Integer getParentGroupId() {
		return parentGroupId;
	}

	/**
	 * @param parentGroupId
	 */
	public void setParentGroupId(Integer parentGroupId) {
		this.parentGroupId = parentGroupId;
	}

	public Integer getChildGroupId() {
		return childGroupId;
	}

	/**
	 * @param childGroupId
	 */
	public void setChildGroupId(Integer childGroupId) {
		this.childGroupId = childGroupId;
	}

	public String getObservedState() {
		return observedState;
	}

	/**
	 * @param observedState
	 */
	public void setObservedState(String observedState) {
		this.observedState = observedState;
	}

	public String getDesiredState() {
		return desiredState;
	}

	/**
	 * @param desiredState
	 */
	public void setDesiredState(String desiredState) {
		this.desiredState = desiredState;
	}

	/**
     * @param connContext
     * @param id
     * @param groupType
     * @param displayName
     * @param parentGroupId
     * @param childGroupId
     * @param observedState
     * @param desiredState
     * @param auditId
     * @param auditTime
     * @param auditUsername
     * @param auditBusinessContext
     * @param auditOperationTypeId
     */
    public static ResourceGroupAudit createResourceGroupAudit(Connection     connContext,
            int            id,
             String groupType,
            String         displayName,
			Integer parentGroupId,
			Integer childGroupId,
			String observedState,
			String desiredState,
            int            auditId,
            java.util.Date auditTime,
            String         auditUsername,
            String         auditBusinessContext,
            int            auditOperationTypeId)
    {
        // The whole snapshot is built first because the DAO insert takes the object itself.
        ResourceGroupAudit auditObject = new ResourceGroupAudit(id,
                                                    groupType,
													displayName,
													parentGroupId,
													childGroupId,
													observedState,
													desiredState,
                                                    auditId,
                                                    auditTime,
                                                    auditUsername,
                                                    auditBusinessContext,
                                                    auditOperationTypeId);
        
        try
        {
            // The id from the insert overwrites the auditId argument; for example, passing -1
            // gives back an object carrying the audit id the insert produced.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        }
        catch (SQLException e)
        {
            // On failure the caller gets an unchecked exception and no object.
            throw new DataCenterSystemException(e);
        }
        
        return auditObject;
    }
        
    public static void delete(Connection connContext, int id)
    {
        try
        {
            // Runs on the caller's connection, leaving commit and rollback with the caller; which
            // rows match id is the DAO's choice.
            dao.delete(connContext, id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static void obsolete(Connection connContext, Date e_date)
    {
        try
        {
            // One DAO call handles every entry affected by the cutoff; how e_date is compared is
            // decided there.
            dao.obsolete(connContext, e_date);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * @param connContext
     * @param forUpdate
     * @return collection of ResourceGroupAudit
     */
    public static Collection findAll(Connection connContext,
                                     boolean    forUpdate)
    {
        try
        {
            // Returns the DAO's Collection directly, without copying or filtering.
            return dao.findAll(connContext);                    
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * @param connContext
     * @param forUpdate
     * @param auditId
     * @return ResourceGroupAudit
     */
    public static ResourceGroupAudit findByAuditId(Connection connContext,
                                              boolean    forUpdate,
                                              int        auditId)
    {
        try
        {
            // Returns the DAO's result for this audit id; the outcome when no entry matches is the
            // DAO's.
            return dao.findByAuditId(connContext, auditId);                    
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param connContext
     * @param forUpdate
     * @param endTime
     * @return collection of ResourceGroupAudit
     */
    public static Collection findByEndTime(Connection        connContext,
                                           boolean           forUpdate,
                                           java.util.Date    endTime)
    {
        try
        {
            // Only an upper time bound is given, so the range searched is one-sided.
            return dao.findByEndTime(connContext, endTime);                    
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param connContext
     * @param forUpdate
     * @param startTime
     * @return collection of ResourceGroupAudit
     */
    public static Collection findByStartTime(Connection        connContext,
                                             boolean           forUpdate,
                                             java.util.Date    startTime)
    {
        try
        {
            // Only a lower time bound is given; whether startTime itself is included is decided by
            // the DAO.
            return dao.findByStartTime(connContext, startTime);                    
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param connContext
     * @param forUpdate
     * @param startTime
     * @param endTime
     * @return collection of ResourceGroupAudit
     */
    public static Collection findByTime(Connection        connContext,
                                        boolean           forUpdate,
                                        java.util.Date    startTime,
                                        java.util.Date    endTime)
    {
        try
        {
            // Both bounds go to the DAO in start, end order; swapping the arguments changes the
            // range searched.
            return dao.findByTime(connContext, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param connContext
     * @param forUpdate
     * @param userName
     * @return collection of ResourceGroupAudit
     */
    public static Collection findByUserName(Connection        connContext,
                                            boolean           forUpdate,
                                            String            userName)
    {
        try
        {
            // The user name is passed unchanged; matching rules belong to the DAO.
            return dao.findByUserName(connContext, userName);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param connContext
     * @param forUpdate
     * @param userName
     * @param startTime
     * @param endTime
     * @return collection of ResourceGroupAudit
     */
    public static Collection findByUserNameAndTime(Connection        connContext,
                                                   boolean          forUpdate,  
                                                   String           userName,
                                                   java.util.Date   startTime,
                                                   java.util.Date   endTime)
    {
        try
        {
            // User and time filters are applied together in one query rather than in memory.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param connContext
     * @param dcmObjectId
     * @return collection of ResourceGroupAudit
     */
    public static Collection findByDcmObjectID(Connection    connContext,
                                               int           dcmObjectId)
    {
        try
        {
            // Filters by the data center object id, not by the audit id used in findByAuditId.
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * @param connContext
     * @param dcmObjectId
     * @param startTime
     * @param endTime
     * @return collection of ResourceGroupAudit
     */
    public static Collection findByDcmObjectIDAndTime(Connection    connContext,
                                                      int           dcmObjectId,
                                                      java.util.Date   startTime,
                                                      java.util.Date   endTime)
    {
        try
        {
            // The same object filter as findByDcmObjectID, narrowed by the two time bounds in one
            // DAO call.
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param connContext
     * @param dcmObjectId
     * @param username
     * @param startTime
     * @param endTime
     * @return collection of ResourceGroupAudit
     */
    public static Collection findByDcmObjectIDUserAndTime(Connection    connContext,
                                                             int           dcmObjectId,
                                                             String        username,
                                                             java.util.Date   startTime,
                                                             java.util.Date   endTime)
    {
        try
        {
            // Applies the object, user and time filters together in a single DAO call.
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection context)
    {
        // Every update attempt fails with the update-not-supported code, naming this class as the
        // message argument, so stored audit entries can only be added, deleted or obsoleted
        // through this class.
        throw new DataCenterSystemException(
                ErrorCode.COPCOM168EdcmUpdateNotSupported, 
                "ResourceGroupAudit");
    }
}
