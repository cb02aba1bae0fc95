package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceCapabilityAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit record of a software resource capability.
 */
public class SoftwareResourceCapabilityAudit extends AuditBase {

    /**
     * Copyright Notice
     */
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * One DAO instance is shared by every caller of this class.
     */
    private static SoftwareResourceCapabilityAuditDAO dao = new SoftwareResourceCapabilityAuditDAO();

    // Persistent fields
    private int softwareResourceId;
    private int capabilityId;
    

    /**
     * Default constructor  for audit bean
     *  
     */
    public SoftwareResourceCapabilityAudit() {
        // An audit id of -1 marks a bean that has not been inserted yet; the create method
        // replaces it with the id returned by the DAO insert.
        this.setAuditId (-1);
    }
    
    
    /**
     * Constructor for audit bean
     */
    private SoftwareResourceCapabilityAudit(int softwareResourceId, int capabilityId, int auditId, Date auditTime, String auditUsername, 
            String auditBusinessContext, int auditOperationTypeId){
        
        // The audit columns are held by AuditBase; the auditId passed here is overwritten by the
        // DAO result once the row is inserted.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.softwareResourceId = softwareResourceId;
        this.capabilityId = capabilityId;
    }

    /**
     * @return  Returns the softwareResourceId.
     */
    public int getSoftwareResourceId() {
        return this.softwareResourceId;
    }

    /**
     *  
     * 
     * @param softwareResourceId  The softwareResourceId to set.
     */
    public void setSoftwareResourceId(int softwareResourceId) {
        this.softwareResourceId = softwareResourceId;
    }

    /**
     * @return  Returns the capabilityId.
     */
    public int getCapabilityId() {
        return this.capabilityId;
    }

    /**
     *  
     * 
     * @param capabilityId  The capabilityId to set.
     */
    public void setCapabilityId(int capabilityId) {
        this.capabilityId = capabilityId;
    }

    /**
     * Create a new SoftwareResourceCapability audit object 
     * @param connContext
     * @param softwareResourceId
     * @param capabilityId
     * @param auditId
     * @param auditTime
     * @param auditUsername
     * @param auditBusinessContext
     * @param auditOperationTypeId
     * @return
     */
    public static SoftwareResourceCapabilityAudit createSoftwareResourceCapabilityAudit(Connection connContext, 
                                int softwareResourceId, int capabilityId, int auditId, Date auditTime, String auditUsername, 
                                String auditBusinessContext, int auditOperationTypeId)  {
        
        SoftwareResourceCapabilityAudit auditObject = new SoftwareResourceCapabilityAudit(softwareResourceId, capabilityId, 
                                auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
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
     * Removes the audit row with the given audit id, not a resource or capability id.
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
    public static SoftwareResourceCapabilityAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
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
     * Get the rows based on the user name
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
     * Audit rows are write-once: any attempt to update one always throws.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceCapabilityAudit");
    }

}
