/*
 * Records and reads audit entries for the link between a software resource template and a
 * requirement; the class holds the two linked ids and inherits the other audit fields from
 * AuditBase. One static data-access object does all database work, using the Connection each
 * caller passes in. Entries are written once through the create factory and read back through the
 * finder methods, while the update hook always fails. Each SQLException is rethrown wrapped in
 * DataCenterSystemException, which must be unchecked since no method declares it, so callers have
 * no checked exceptions to handle.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceTemplateRequirementAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareResourceTemplateRequirementAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Shared by every static method; the class opens no connections of its own, so transaction
     * scope stays with the caller's Connection.
     */
    private static SoftwareResourceTemplateRequirementAuditDAO dao = new SoftwareResourceTemplateRequirementAuditDAO();
    private int softwareResourceTemplateId;
    private int requirementId;
    
    /**
     * Sets the audit id to -1 instead of the int default of 0; objects built by the factory get
     * the id returned by the insert.
     */
    public SoftwareResourceTemplateRequirementAudit() {
        super();
        setAuditId(-1);
    }

    /**
     * Called only from the factory below; the audit fields go to AuditBase and the two link ids
     * stay here.
     */
    private SoftwareResourceTemplateRequirementAudit(int softwareResourceTemplateId,
                                                     int requirementId,
                                                     int auditId,
                                                     Date auditTime,
                                                     String auditUsername,
                                                     String auditBusinessContext,
                                                     int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.softwareResourceTemplateId = softwareResourceTemplateId;
        this.requirementId = requirementId;
    }

    public int getSoftwareResourceTemplateId() {
        return softwareResourceTemplateId;
    }

    public void setSoftwareResourceTemplateId(int softwareResourceTemplateId) {
        this.softwareResourceTemplateId = softwareResourceTemplateId;
    }

    public int getRequirementId() {
        return requirementId;
    }

    public void setRequirementId(int requirementId) {
        this.requirementId = requirementId;
    }

    /**
     * Builds the object, inserts it, then replaces its audit id with the insert's return value, so
     * the auditId argument does not survive in the result. For example, with auditId 0 and an
     * insert that returns 42, the object reports 42. If the insert throws, no object is returned.
     */
    public static SoftwareResourceTemplateRequirementAudit createSoftwareResourceTemplateRequirementAudit(Connection connContext,
                                                                                                         int softwareResourceTemplateId,
                                                                                                         int requirementId,
                                                                                                         int auditId,
                                                                                                         Date auditTime,
                                                                                                         String auditUsername,
                                                                                                         String auditBusinessContext,
                                                                                                         int auditOperationTypeId) {
        SoftwareResourceTemplateRequirementAudit auditObject = new SoftwareResourceTemplateRequirementAudit(softwareResourceTemplateId, requirementId, auditId, 
            auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * The id goes to the data-access object unchecked; it decides what happens when no row
     * matches.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }        
    }
    
    /**
     * Only passes the cut-off date on; which entries count as obsolete is decided in the
     * data-access object.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }        
    }
    
    /**
     * Returns a raw Collection, so callers cast each element themselves.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareResourceTemplateRequirementAudit findByAuditId(Connection connContext, boolean forUpdate,
         int auditId) {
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
     * Both bounds go through unchanged; null bounds or a start after the end are handled, if at
     * all, by the data-access object.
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
    
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }      
    }     
    
    /**
     * Always throws the update-not-supported error naming this class, so a stored audit entry
     * cannot be changed through this hook.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceTemplateRequirementAudit");
    }
}
