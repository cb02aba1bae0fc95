/*
 * Holds one audit snapshot of a resource (its id, owning system, type code, group name and managed
 * and partitionable flags) on top of the audit fields kept by AuditBase. All persistence goes
 * through one static ResourceAuditDAO. The static createResourceAudit builds the snapshot, inserts
 * it and stores the id the DAO returns as the audit id. delete, obsolete and every finder forward
 * straight to the same DAO. Each SQLException is rethrown as the unchecked
 * DataCenterSystemException, and doUpdate always refuses to change a stored entry.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ResourceAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ResourceAudit extends AuditBase 
{
    /**
     * Legal notice text kept as a public constant; no method in this class reads it.
     */
    public static final String IBM_COPYRIGHT         = "Licensed Materials - Property of Acme\n"+
                                                       "5724-F75\n"+
                                                       "(C) Copyright Acme Ltd.  2003, 2004, 2005, 2006\n"+
                                                        "All Rights Reserved\n"+
                                                        "US Government Users Restricted Rights -"+
                                                        "Use, duplication or \ndisclosure restricted by GSA "+
                                                        "ADP Schedule Contract with Acme Ltd.";
    
    /**
     * Static, so every instance and every static method share this single DAO, created when the
     * class is loaded.
     */
    private static ResourceAuditDAO dao = new ResourceAuditDAO();
    
    /**
     * Identifier of the audited resource, separate from the audit id held by AuditBase;
     * createResourceAudit copies it from its id argument unchanged.
     */
    private int id;
    
    /**
     * Id of the system the resource belonged to at audit time, stored exactly as the caller passed
     * it.
     */
    private int systemId;
    
    /**
     * Numeric resource type code; no range is checked here, so any int is stored as given.
     */
    private int resourceType;
    
    /**
     * May be null; it is copied without checks by the private constructor and the setter.
     */
    private String groupName;
    
    /**
     * The two flags record the resource's managed and partitionable settings at audit time and
     * default to false on the no-argument constructor.
     */
    private boolean managed;
    
    private boolean partitionable;
    
    /**
     * Builds an empty entry for callers that fill it through the setters; nothing is written to
     * the database until an insert is made.
     */
    public ResourceAudit()
    {
        super();
        // no audit id assigned yet
        this.setAuditId(-1);
    }
    
    /**
     * Only createResourceAudit calls this; it hands the audit fields to AuditBase and copies the
     * resource fields as given, with no checks on null strings or negative ids.
     */
    private ResourceAudit(int                id,
                          int                systemId,
                          int                resourceType,
                          String             groupName,
                          boolean            managed,
                          boolean            partitionable,
                          int                auditId,
                          java.util.Date     auditTime, 
                          String             auditUsername,
                          String             auditBusinessContext,
                          int                auditOperationTypeId)
    {
        // The auditId passed here is provisional, because createResourceAudit overwrites it with
        // the id the insert returns.
        super(auditId, auditTime, auditUsername, auditBusinessContext, 
                    auditOperationTypeId);
        
        this.id = id;
        this.systemId = systemId;
        this.resourceType = resourceType;
        this.groupName = groupName;
        this.managed = managed;
        this.partitionable = partitionable;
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
    
    public int getSystemId() 
    {
        return systemId;
    }

    /**
     * Sets the systemId.
     * 
     */
    public void setSystemId(int systemId) 
    {
        this.systemId = systemId;
    }
    
    public int getResourceType() 
    {
        return resourceType;
    }

    /**
     * Sets the resourceType.
     * 
     */
    public void setResourceType(int resourceType) 
    {
        this.resourceType = resourceType;
    }

    public String getGroupName() 
    {
        return groupName;
    }

    /**
     * Sets the groupName.
     * 
     */
    public void setGroupName(String groupName) 
    {
        this.groupName = groupName;
    }

    public boolean isManaged() 
    {
        return managed;
    }

    /**
     * Sets the managed.
     * 
     */
    public void setManaged(boolean managed) 
    {
        this.managed = managed;
    }

    public boolean isPartitionable() 
    {
        return partitionable;
    }

    /**
     * Sets the partitionable.
     * 
     */
    public void setPartitionable(boolean partitionable) 
    {
        this.partitionable = partitionable;
    }
    
    /**
     * Create a new ResourceAudit object and insert it into the database.
     * @param connContext JDBC Connection.
     * @param id Id
     * @param systemId systemId
     * @param resourceType resourceType
     * @param groupName groupName
     * @param managed managed
     * @param partitionable partitionable
     * @param auditId
     * @param auditTime
     * @param auditUsername
     * @param auditBusinessContext
     * @param auditOperationTypeId
     */
    public static ResourceAudit createResourceAudit(Connection     connContext,
                                                    int            id,
                                                    int            systemId,
                                                    int            resourceType,
                                                    String         groupName,
                                                    boolean        managed,
                                                    boolean        partitionable,
                                                    int            auditId,
                                                    java.util.Date auditTime,
                                                    String         auditUsername,
                                                    String         auditBusinessContext,
                                                    int            auditOperationTypeId)
    {
        // The snapshot is built before the insert because the DAO takes the whole object rather
        // than separate values.
        ResourceAudit auditObject = new ResourceAudit(id,
                                                      systemId,
                                                      resourceType,
                                                      groupName,
                                                      managed,
                                                      partitionable,
                                                      auditId,
                                                      auditTime,
                                                      auditUsername,
                                                      auditBusinessContext,
                                                      auditOperationTypeId);
        
        try
        {
            // The id from the insert replaces the auditId argument, so a caller who passes -1 gets
            // back an object carrying the audit id the insert produced.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        }
        catch (SQLException e)
        {
            // Wrapping means the caller gets an unchecked exception, and no object is returned
            // when the insert fails.
            throw new DataCenterSystemException(e);
        }

        return auditObject;
    }    
        
    /**
     * Static, so no loaded instance is needed; which rows match id is decided by the DAO's delete.
     */
    public static void delete(Connection connContext, int id)
    {
        try
        {
            // Runs on the caller's connection, so commit and rollback stay with the caller.
            dao.delete(connContext, id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Passes the cutoff date to the DAO in one call; which entries count as obsolete relative to
     * e_date is decided there.
     */
    public static void obsolete(Connection connContext, Date e_date)
    {
        try
        {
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
     * @return collection of ResourceAudit
     */
    public static Collection findAll(Connection connContext,
                                     boolean    forUpdate)
    {
        try
        {
            // Returns the DAO's Collection directly, with no copying or filtering here.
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
     * @return ResourceAudit
     */
    public static ResourceAudit findByAuditId(Connection connContext,
                                              boolean    forUpdate,
                                              int        auditId)
    {
        try
        {
            // Returns whatever the DAO yields for this audit id; the result when no entry matches
            // is the DAO's.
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
     * @return collection of ResourceAudit
     */
    public static Collection findByEndTime(Connection        connContext,
                                           boolean           forUpdate,
                                           java.util.Date    endTime)
    {
        try
        {
            // Only an upper bound is given, so the range is one-sided; the exact comparison
            // against endTime is the DAO's.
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
     * @return collection of ResourceAudit
     */
    public static Collection findByStartTime(Connection        connContext,
                                             boolean           forUpdate,
                                             java.util.Date    startTime)
    {
        try
        {
            // Only a lower bound is given; the DAO decides whether startTime itself is included.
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
     * @return collection of ResourceAudit
     */
    public static Collection findByTime(Connection        connContext,
                                        boolean           forUpdate,
                                        java.util.Date    startTime,
                                        java.util.Date    endTime)
    {
        try
        {
            // Both bounds go to the DAO in start, end order, so swapping the arguments changes the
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
     * @return collection of ResourceAudit
     */
    public static Collection findByUserName(Connection        connContext,
                                            boolean           forUpdate,
                                            String            userName)
    {
        try
        {
            // The user name is passed as given; matching rules such as case are the DAO's.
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
     * @return collection of ResourceAudit
     */
    public static Collection findByUserNameAndTime(Connection        connContext,
                                                   boolean          forUpdate,  
                                                   String           userName,
                                                   java.util.Date   startTime,
                                                   java.util.Date   endTime)
    {
        try
        {
            // Combines the user filter with the two time bounds in a single DAO query rather than
            // filtering in memory.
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
     * @return collection of ResourceAudit
     */
    public static Collection findByDcmObjectID(Connection    connContext,
                                               int           dcmObjectId)
    {
        try
        {
            // Looks entries up by the data center object id, not by the audit id used in
            // findByAuditId.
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
     * @return collection of ResourceAudit
     */
    public static Collection findByDcmObjectIDAndTime(Connection    connContext,
                                                      int           dcmObjectId,
                                                      java.util.Date   startTime,
                                                      java.util.Date   endTime)
    {
        try
        {
            // Same object filter as findByDcmObjectID, narrowed by the start and end times in one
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
     * @return collection of ResourceAudit
     */
    public static Collection findByDcmObjectIDUserAndTime(Connection    connContext,
                                                             int           dcmObjectId,
                                                             String        username,
                                                             java.util.Date   startTime,
                                                             java.util.Date   endTime)
    {
        try
        {
            // Applies the object, user and time filters together in one DAO call.
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection context)
    {
        // Stored audit entries cannot be changed through this class: any update attempt fails with
        // the update-not-supported code, with the class name as the message argument.
        throw new DataCenterSystemException(
                ErrorCode.COPCOM168EdcmUpdateNotSupported, 
                "ResourceAudit");
    }
}
