/*
 * Holds one audit record of a module-to-category link, that is the two ids plus the audit fields
 * kept by AuditBase, and provides static factory, delete, obsolete and query methods. The factory
 * inserts the record and adopts the audit id the insert returns. doUpdate rejects later changes,
 * so records are not edited through this class. All database work uses one shared DAO and the
 * caller's Connection. Every method rethrows SQLException as DataCenterSystemException, so callers
 * deal with a single exception type.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareModuleCategoryAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareModuleCategoryAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO instance is shared across all calls. Each method hands it the caller's Connection
     * rather than opening one.
     */
    private static SoftwareModuleCategoryAuditDAO dao = new SoftwareModuleCategoryAuditDAO();
    
    private int softwareModuleId;
    private int categoryId;

    public SoftwareModuleCategoryAudit() {
        // The audit id is set to -1 until one is assigned. Objects from
        // createSoftwareModuleCategoryAudit receive theirs from the insert instead.
        setAuditId(-1);
    }

    /**
     * Private, so inside this class populated records are made only by the factory. The five audit
     * values go to AuditBase and the two ids are stored as given.
     */
    private SoftwareModuleCategoryAudit(int softwareModuleId,int categoryId,int auditId, Date auditTime, String auditUsername,
            String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        
        this.softwareModuleId = softwareModuleId;
        this.categoryId = categoryId;
    }

    public int getSoftwareModuleId(){
        return softwareModuleId;
    }
    public void setSoftwareModuleId(int softwareModuleId){
        this.softwareModuleId =softwareModuleId;
    }
    public int getCategoryId(){
        return categoryId;
    }
    public void setCategoryId(int categoryId){
        this.categoryId =categoryId;
    }
    
    /**
     * Builds the record, inserts it, then overwrites the passed auditId with the value dao.insert
     * returns. For example, passing auditId -1 when the insert yields 88 gives back an object with
     * audit id 88. If the insert throws, the caller gets a DataCenterSystemException and no
     * object.
     */
    public static SoftwareModuleCategoryAudit createSoftwareModuleCategoryAudit(
            Connection connContext,
            int softwareModuleId,
            int categoryId,
            int auditId, Date auditTime, String auditUsername,
            String auditBusinessContext, int auditOperationTypeId)
        {
            SoftwareModuleCategoryAudit auditObject = 
                new SoftwareModuleCategoryAudit(softwareModuleId, categoryId,auditId, auditTime, auditUsername,
                        auditBusinessContext, auditOperationTypeId);
            try {
                // The audit id is assigned only after insert has returned, so the insert sees the
                // caller's auditId. A failed insert leaves the discarded object unchanged.
                auditObject.setAuditId(dao.insert(connContext, auditObject));
            } catch (SQLException e) {

                // Unchecked, because the method declares no throws clause. SQLException never
                // reaches callers directly.
                throw new DataCenterSystemException(e);
            }
            return auditObject;
        }
  
    /**
     * The id is passed straight to the DAO's delete, which decides which audit rows it removes.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
     /**
      * The date goes unchanged to the DAO, which decides which records it treats as obsolete.
      */
     public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Returns the DAO's collection of all records of this kind as is.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Returns the single record the DAO finds for this audit id.
     */
    public static SoftwareModuleCategoryAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Start and end are both sent to the DAO in one query, which settles how they bound the audit
     * time.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * User name and time range are filtered together in the DAO rather than by combining the
     * separate lookups here.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    protected void doUpdate(Connection connContext) {
        // Always throws DataCenterSystemException with the update-not-supported code and this
        // class's simple name, so no stored audit record is changed through this path.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, SoftwareModuleCategoryAudit.class.getSimpleName());
    }



}
