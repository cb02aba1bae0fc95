/*
 * Keeps one audit row for a software resource dependency template: the dependency's own id, its
 * dependency type id and its source and target template ids, plus the audit id, time, user name,
 * business context and operation type held by AuditBase. New rows come only through
 * createSoftwareResourceDependencyTemplateAudit, which builds the object with the private
 * constructor and stores it through the shared static DAO. The delete, obsolete and finder methods
 * are static pass-throughs to that same DAO, each using the caller's Connection. Every
 * SQLException from the DAO is rethrown wrapped in DataCenterSystemException, so none of the
 * public methods declares a checked exception. Updating an existing audit row is refused by
 * doUpdate.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDependencyTemplateAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareResourceDependencyTemplateAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    /**
     * One DAO instance shared by every method of this class; all database work for these audit
     * rows goes through it on the Connection the caller supplies.
     */
    private static SoftwareResourceDependencyTemplateAuditDAO dao = new SoftwareResourceDependencyTemplateAuditDAO();
    
    
    /**
     * Id of the audited dependency, kept apart from the audit id in AuditBase, which is the value
     * that insert assigns.
     */
    private int id;
    
    
    private int resourceDependencyTypeId;
    
    
    private int sourceTemplateId;
    
    
    private int targetTemplateId;
    
    
    /**
     * An audit id of -1 marks an object that has not been stored; a stored row gets its audit id
     * from the DAO insert instead.
     */
    public SoftwareResourceDependencyTemplateAudit() {
        setAuditId(-1);
    }
    
    
    /**
     * @param id
     * @param resourceDependencyTypeId
     * @param sourceTemplateId
     * @param targetTemplateId
     * @param auditId
     * @param auditTime
     * @param auditUsername
     * @param auditBusinessContext
     * @param auditOperationTypeId
     */
    private SoftwareResourceDependencyTemplateAudit(int id, int resourceDependencyTypeId, int sourceTemplateId, int targetTemplateId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        // The five audit fields go to AuditBase first, before the dependency fields of this class
        // are set.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        
        this.id = id;
        this.resourceDependencyTypeId = resourceDependencyTypeId;
        this.sourceTemplateId = sourceTemplateId;
        this.targetTemplateId = targetTemplateId;
    }
    
    
    public int getId() {
        return id;
    }
    
    
    public void setId(int id) {
        this.id = id;
    }
    
    
    public int getResourceDependencyTypeId() {
        return resourceDependencyTypeId;
    }
    
    
    public void setResourceDependencyTypeId(int resourceDependencyTypeId) {
        this.resourceDependencyTypeId = resourceDependencyTypeId;
    }
    
    
    public int getSourceTemplateId() {
        return sourceTemplateId;
    }
    
    
    public void setSourceTemplateId(int sourceTemplateId) {
        this.sourceTemplateId = sourceTemplateId;
    }
    
    
    public int getTargetTemplateId() {
        return targetTemplateId;
    }
    
    
    public void setTargetTemplateId(int targetTemplateId) {
        this.targetTemplateId = targetTemplateId;
    }
    
        
    /**
     * @param auditBusinessContext 
     * @param auditUsername 
     * @param targetTemplateId 
     * @param sourceTemplateId 
     * @param connContext
     * @param id
     * @param resourceDependencyTypeId
     * @return
     */
    public static SoftwareResourceDependencyTemplateAudit createSoftwareResourceDependencyTemplateAudit(Connection connContext, int id, int resourceDependencyTypeId, int sourceTemplateId, int targetTemplateId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        // The auditId passed in is only provisional: the next step replaces it with the value
        // dao.insert returns, so the caller gets back the key the DAO produced. Example: called
        // with auditId -1, if insert returns 57 the returned object's audit id is 57.
        SoftwareResourceDependencyTemplateAudit auditObject = new SoftwareResourceDependencyTemplateAudit(id, resourceDependencyTypeId, sourceTemplateId, targetTemplateId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    
        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            
            return auditObject;
        } catch (SQLException e) {
            // A failed insert ends in this unchecked exception wrapping the SQLException, and no
            // object is returned.
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     */
    public static void delete(Connection connContext, int id) {
        try {
            // Static, so no loaded audit object is needed; the id goes to the DAO unchanged and
            // the DAO decides which row it matches.
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param e_date
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // The date is passed straight to the DAO, which decides which audit rows it affects.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param forUpdate
     * @return
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param forUpdate
     * @param auditId
     * @return
     */
    public static SoftwareResourceDependencyTemplateAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // Returns the single audit object the DAO builds for this audit id.
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param forUpdate
     * @param endTime
     * @return
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param forUpdate
     * @param startTime
     * @return
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param forUpdate
     * @param startTime
     * @param endTime
     * @return
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            // Both bounds go to the DAO as given; nothing here checks that startTime precedes
            // endTime or that either is non-null.
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param forUpdate
     * @param userName
     * @return
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param forUpdate
     * @param userName
     * @param startTime
     * @param endTime
     * @return
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            // User name and both time bounds are handed over together, so the filter combining
            // them is applied in the DAO.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     */
    @Override
    protected void doUpdate(Connection connContext) {
        // Audit rows cannot be changed through this class: any update request ends here with the
        // update-not-supported error code and the class name as detail.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceDependencyTemplateAudit");
    }
}
