package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoveryAssociationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit object for a DiscoveryAssociation entity.
 */
public class DiscoveryAssociationAudit extends AuditBase 
{
    /**
     * copyright statement.
     */
    public static final String IBM_COPYRIGHT 
        = "Licensed Materials - Property of Acme Systems\n5724-F75\n(C) Copyright Acme Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    /**
     * 'DiscoveryAssociationAudit Table' access class.
     */
    private static DiscoveryAssociationAuditDAO dao = 
        new DiscoveryAssociationAuditDAO();
    
    /**
     * id of the audited entry in the 'DiscoveryAssociation' table.
     */    
    private int id;
    
    /**
     * Discovery ID.
     */
    private int discoveryId;
    
    /**
     * Managed System ID.
     */
    private int managedSystemId;
    
    /**
     * Default constructor.
     */
    public DiscoveryAssociationAudit()
    {
        // Setting auditId to -1 marks the record as not yet inserted.
        // createDiscoveryAssociationAudit replaces it with the key returned by the insert.
        super();
        
        setAuditId(-1);
    }
    
    /**
     * Private constructor.
     */
    private DiscoveryAssociationAudit(int id, int discoveryId, int managedSystemId,
        int auditId, Date auditTime, String auditUsername, 
        String auditBusinessContext, int auditOperationTypeId) {
        
        // The audit fields are handled by AuditBase, and the association fields are copied as a
        // snapshot. The id is the id of the audited association, not the audit key.
        super(auditId, auditTime, auditUsername, auditBusinessContext,
            auditOperationTypeId);
        
        this.id = id;
        this.discoveryId = discoveryId;
        this.managedSystemId =managedSystemId;
    }
    
    /**
     * Getter for id.
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * Setter for id.
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Getter for discoveryId.
     * @return discoveryId
     */
    public int getDiscoveryId() {
        return discoveryId;
    }

    /**
     * Setter for discoveryId.
     * @param discoveryId the discoveryId to set
     */
    public void setDiscoveryId(int discoveryId) {
        this.discoveryId = discoveryId;
    }

    /**
     * Getter for managedSystemId.
     * @return managedSystemId
     */
    public int getManagedSystemId() {
        return managedSystemId;
    }

    /**
     * Setter for managedSystemId.
     * @param managedSystemId the managedSystemId to set
     */
    public void setManagedSystemId(int managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    /**
     * Creates an instance of <code>DiscoveryAssociationAudit</code>.
     * @param connContext 
     * The database connection to interact with the data center model.
     * @param id
     * @param discoveryId
     * @param managedSystemId
     * @param auditId
     * @param auditTime
     * @param auditUsername
     * @param auditBusinessContext
     * @param auditOperationTypeId
     * @return
     * DiscoveryAssociationAudit
     */
    public static DiscoveryAssociationAudit createDiscoveryAssociationAudit(
        Connection connContext, int id, int discoveryId, int managedSystemId,
        int auditId, Date auditTime, String auditUsername, 
        String auditBusinessContext, int auditOperationTypeId) {
        
        DiscoveryAssociationAudit auditObject = 
            new DiscoveryAssociationAudit(id, discoveryId, managedSystemId,
                auditId, auditTime, auditUsername, auditBusinessContext,
                auditOperationTypeId);
        
        try {
            // The auditId passed in is overwritten by the key that dao.insert returns. The object
            // is returned only if the insert succeeds.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
        
    /**
     * Deletes the entity representation in the data center model.
     * @param connContext 
     * The database connection to interact with the data center model.
     * @param id the id of the record to delete.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }        
        
    }   

    /**
     * Obsoletes audit records using the given end date.
     * @param connContext The database connection.
     * @param endDate The end date.
     */
    public static void obsolete(Connection connContext, Date endDate) {
        try {
            // Every record matched by endDate is handled by the DAO in a single call.
            dao.obsolete(connContext, endDate);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
    
    /**
     * Finds all <code>DiscoveryAssociationAudit</code> records.
     * @param connContext The database connection.
     * @param forUpdate Unused.
     * @return Collection of <code>DiscoveryAssociationAudit</code> records.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        // forUpdate is ignored in this finder and the ones that follow, so no row locking is
        // requested through it.
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Finds the <code>DiscoveryAssociationAudit</code> record with
     * specified auditId.
     * @param connContext
     * @param forUpdate Unused.
     * @param auditId The auditId to search for.
     * @return The matching <code>DiscoveryAssociationAudit</code> record.
     */
    public static DiscoveryAssociationAudit findByAuditId(Connection connContext,
            boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }  
    
    /**
     * Finds the <code>DiscoveryAssociationAudit</code> records with
     * specified obsoleteTime.
     * @param connContext The database connection.
     * @param forUpdate Unused.
     * @param endTime The obsolete time to search for.
     * @return
     * Collection of matching <code>DiscoveryAssociationAudit</code> records.
     */
    public static Collection findByEndTime(Connection connContext,
            boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Finds all existing <code>DiscoveryAssociationAudit</code> records with 
     * specified creationTime.
     * @param connContext The database connection.
     * @param forUpdate Unused.
     * @param startTime The creation time to search for.
     * @return Collection of matching <code>DiscoveryAssociationAudit</code>
     * records.
     */
    public static Collection findByStartTime(Connection connContext,
            boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Finds all existing <code>DiscoveryAssociationAudit</code> records with 
     * specified time.
     * @param connContext The database connection.
     * @param forUpdate Unused.
     * @param startTime The start time to search for.
     * @param endTime The end time to search for.
     * @return Collection of matching <code>DiscoveryAssociationAudit</code>
     * records.
     */
    public static Collection findByTime(Connection connContext,
            boolean forUpdate, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Finds all existing <code>DiscoveryAssociationAudit</code> records with 
     * specified user name.
     * @param connContext The database connection.
     * @param forUpdate Unused.
     * @param userName The user name to search for.
     * @return Collection of matching <code>DiscoveryAssociationAudit</code>
     * records.
     */
    public static Collection findByUserName(Connection connContext,
            boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Finds all existing <code>DiscoveryAssociationAudit</code> records 
     * with specified user name and time.
     * @param connContext The database connection.
     * @param forUpdate Unused.
     * @param userName The user name to search for.
     * @param startTime The start time to search for.
     * @param endTime The end time to search for.
     * @return Collection of matching <code>DiscoveryAssociationAudit</code>
     * records.
     */
    public static Collection findByUserNameAndTime(Connection connContext,
            boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, 
                    endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Updates this <code>DiscoveryAssociationAudit</code> object; not supported.
     * @param connContext The database connection.
     */
    protected void doUpdate(Connection connContext) {
        // Audit records can never be changed once written, so this always throws. They can only be
        // deleted or made obsolete.
        throw new DataCenterSystemException(
                ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "DiscoveryAssociationAudit");
    }
}
