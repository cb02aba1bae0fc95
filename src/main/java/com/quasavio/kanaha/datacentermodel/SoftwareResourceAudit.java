package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit record of a software resource.
 */
public class SoftwareResourceAudit extends AuditBase {

    /**
     * Copyright Notice
     */
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * One DAO instance is shared by every caller of this class; all static finders and writers go
     * through it.
     */
    private static SoftwareResourceAuditDAO dao = new SoftwareResourceAuditDAO();

    // Persistent fields
    private int id;
    /**
     * The nullable references are boxed Integer so that an absent link can be stored as null
     * rather than a sentinel number.
     */
    private Integer parentResourceId;
    private Integer softwareModuleId;
    private Integer srtDefinitionId;
    private Integer resourceTemplateId;
    private Integer managedSystemId;
    private boolean pending;
    private String displayName;
    private Integer observedStateId;
    private Integer desiredStateId;

    /**
     * Default constructor  for audit bean
     *  
     */
    public SoftwareResourceAudit() {
        // An audit id of -1 marks a bean that has not been inserted yet;
        // createSoftwareResourceAudit replaces it with the id returned by the DAO insert.
        this.setAuditId (-1);
    }
    
    
    /**
     * Constructor for audit bean
     */
    private SoftwareResourceAudit(int id, Integer parentResourceId, Integer softwareModuleId, Integer srtDefinitionId, 
            Integer resourceTemplateId, Integer managedSystemId, boolean pending, String displayName,
            Integer observedStateId, Integer desiredStateId, int auditId, Date auditTime, String auditUsername, 
            String auditBusinessContext, int auditOperationTypeId){
        
        // The audit columns are held by AuditBase; the auditId passed here is overwritten by the
        // DAO result once the row is inserted.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
                
        this.id = id;
        this.parentResourceId = parentResourceId;
        this.softwareModuleId = softwareModuleId;
        this.srtDefinitionId = srtDefinitionId;
        this.resourceTemplateId = resourceTemplateId;
        this.managedSystemId = managedSystemId;
        this.pending = pending;
        this.displayName = displayName;
        this.observedStateId = observedStateId;
        this.desiredStateId = desiredStateId;
        
    }

    /**
     * @return  Returns the id.
     */
    public int getId() {
        return this.id;
    }

    /**
     *  
     * 
     * @param id  The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return  Returns the parentResourceId.
     */
    public Integer getParentResourceId() {
        return this.parentResourceId;
    }

    /**
     *  
     * 
     * @param parentResourceId  The parentResourceId to set.
     */
    public void setParentResourceId(Integer parentResourceId) {
        this.parentResourceId = parentResourceId;
    }

    /**
     * @return  Returns the softwareModuleId.
     */
    public Integer getSoftwareModuleId() {
        return this.softwareModuleId;
    }

    /**
     *  
     * 
     * @param softwareModuleId  The softwareModuleId to set.
     */
    public void setSoftwareModuleId(Integer softwareModuleId) {
        this.softwareModuleId = softwareModuleId;
    }

    /**
     * @return  Returns the srtDefinitionId.
     */
    public Integer getSrtDefinitionId() {
        return this.srtDefinitionId;
    }

    /**
     *  
     * 
     * @param srtDefinitionId  The srtDefinitionId to set.
     */
    public void setSrtDefinitionId(Integer srtDefinitionId) {
        this.srtDefinitionId = srtDefinitionId;
    }

    /**
     * @return  Returns the resourceTemplateId.
     */
    public Integer getResourceTemplateId() {
        return this.resourceTemplateId;
    }

    /**
     *  
     * 
     * @param resourceTemplateId  The resourceTemplateId to set.
     */
    public void setResourceTemplateId(Integer resourceTemplateId) {
        this.resourceTemplateId = resourceTemplateId;
    }

    /**
     * @return  Returns the managedSystemId.
     */
    public Integer getManagedSystemId() {
        return this.managedSystemId;
    }

    /**
     *  
     * 
     * @param managedSystemId  The managedSystemId to set.
     */
    public void setManagedSystemId(Integer managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    /**
     * @return  Returns the pending.
     */
    public boolean isPending() {
        return this.pending;
    }

    /**
     *  
     * 
     * @param pending  The pending to set.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * @return  Returns the displayName.
     */
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     *  
     * 
     * @param displayName  The displayName to set.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return  Returns the observedStateId.
     */
    public Integer getObservedStateId() {
        return this.observedStateId;
    }

    /**
     *  
     * 
     * @param observedStateId  The observedStateId to set.
     */
    public void setObservedStateId(Integer observedStateId) {
        this.observedStateId = observedStateId;
    }

    /**
     * @return  Returns the desiredStateId.
     */
    public Integer getDesiredStateId() {
        return this.desiredStateId;
    }

    /**
     *  
     * 
     * @param desiredStateId  The desiredStateId to set.
     */
    public void setDesiredStateId(Integer desiredStateId) {
        this.desiredStateId = desiredStateId;
    }


    /**
     * Create a new resource audit object 
     * @param connContext
     * @param id
     * @param parentResourceId
     * @param softwareModuleId
     * @param srtDefinitionId
     * @param resourceTemplateId
     * @param managedSystemId
     * @param pending
     * @param displayName
     * @param observedStateId
     * @param desiredStateId
     * @param auditId
     * @param auditTime
     * @param auditUsername
     * @param auditBusinessContext
     * @param auditOperationTypeId
     * @return
     */
    public static SoftwareResourceAudit createSoftwareResourceAudit(Connection connContext, int id, Integer parentResourceId, 
            Integer softwareModuleId, Integer srtDefinitionId, Integer resourceTemplateId, Integer managedSystemId,
            boolean pending, String displayName, Integer observedStateId, Integer desiredStateId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId)  {
        
        // The bean is built before the try block so that only the insert can raise SQLException.
        SoftwareResourceAudit auditObject = new SoftwareResourceAudit(id, parentResourceId, softwareModuleId, srtDefinitionId, 
                resourceTemplateId, managedSystemId, pending, displayName, observedStateId, desiredStateId, auditId, auditTime, auditUsername, auditBusinessContext,
                auditOperationTypeId);
        try {
            // The id returned by the insert replaces the auditId the caller passed in; read
            // getAuditId() from the returned object.
            auditObject.setAuditId (dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            // SQLException is wrapped in the unchecked DataCenterSystemException, so no partial
            // object is returned on failure.
            throw new DataCenterSystemException(e);
        }        
    }
    
    /**
     * Removes the audit row with the given id; a database failure is rethrown as
     * DataCenterSystemException.
     */
    public static void delete(Connection connContext, int id){
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }  
    }
    
    /**
     * Delete old values fromt the auidt table
     * @param connContext
     * @param e_date
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // Rows older than e_date are removed by the DAO; the cutoff comparison is decided
            // there.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get all the rows from audit table. 
     * @param connContext
     * @param forUpdate
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // The forUpdate flag is accepted but not passed on, so rows are read the same way
            // either way.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get a row from audit table based on the auditId
     * @param connContext
     * @param auditId
     * @param forUpdate
     */
    public static SoftwareResourceAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // forUpdate is ignored here as well; only auditId reaches the DAO.
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the rows from audit table based on the End Time
     * @param connContext
     * @param endTime
     * @param forUpdate
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the rows from audit table based on the start time
     * @param connContext
     * @param startTime
     * @param forUpdate
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the rows between start time and end time.
     * @param connContext
     * @param startTime
     * @param endTime
     * @param forUpdate
     * @return
     */
    public static Collection findByTime (Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            // Both bounds go to the DAO unchanged; no check is made here that startTime precedes
            // endTime.
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the rolws based on the user name
     * @param connContext
     * @param userName
     * @param forUpdate
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the rows from the audit table between start Time and endtime and for the given user name
     * @param connContext
     * @param forUpdate
     * @param userName
     * @param startTime
     * @param endTime
     * @return
     */
    public static Collection findByUserNameAndTime (Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get all the operations for a given dcm object id
     * @param connContext
     * @param dcmObjectId
     * @return
     */
    public static Collection findByDcmObjectID (Connection connContext, int dcmObjectId) {
        try {
            // Unlike the other finders this takes no forUpdate flag; the DAO selects audit rows
            // for the given object id.
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get all the operations for a given dcm object id and for  a given time peroid
     * @param connContext
     * @param dcmObjectId
     * @param startTime
     * @param endTime
     * @return
     */
    public static Collection findByDcmObjectIDAndTime (Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the operations perormed by a user on a dcm object for the given time period
     * @param connContext
     * @param dcmObjectId
     * @param username
     * @param startTime
     * @param endTime
     * @return
     */
    public static Collection findByDcmObjectIDUserAndTime (Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Audit rows are write-once: any attempt to update one always throws.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceAudit");
    }
}
