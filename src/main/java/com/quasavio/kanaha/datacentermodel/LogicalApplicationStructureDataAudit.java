/*
 * Holds one audit row for a logical application structure: an id, a name and an XML string, the
 * same three fields LogicalApplicationStructureData keeps, alongside the audit fields of
 * AuditBase. createLogicalApplicationStructureDataAudit builds the object through the private full
 * constructor, inserts it and stores the audit id the shared static DAO returns. The delete,
 * obsolete and find methods forward their arguments to that DAO unchanged. Each SQLException
 * becomes the unchecked DataCenterSystemException. doUpdate always throws, so this class offers no
 * way to update an audit row.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LogicalApplicationStructureDataAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Audit record for a logical application structure.  Matching DAO class is LogicalApplicationStructureDataAuditDAO.
 * 
 */

public class LogicalApplicationStructureDataAudit extends com.quasavio.kanaha.datacentermodel.AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Created once at class load; every static method below uses this same instance.
     */
    private static LogicalApplicationStructureDataAuditDAO dao = new LogicalApplicationStructureDataAuditDAO();

    /**
     * This id is the audited structure's id and is separate from the audit id held in AuditBase.
     */
    private int id;
    private java.lang.String name;
    private java.lang.String xml;

    /**
     * No-arg constructor for LogicalApplicationStructureDataAudit.
     */
    public LogicalApplicationStructureDataAudit() {
        // A blank object carries audit id -1 until setAuditId gives it another value.
        this.setAuditId(-1);
    }

    /**
     * Constructor taking all fields of LogicalApplicationStructureDataAudit.
     */
    private LogicalApplicationStructureDataAudit(int id, java.lang.String name, java.lang.String xml, int auditId, java.util.Date auditTime, java.lang.String auditUsername, java.lang.String auditBusinessContext, int auditOperationTypeId) {
        // The audit values are handed to AuditBase before the three structure fields are set, as
        // the super call has to come first.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.name = name;
        this.xml = xml;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.lang.String getName() {
        return this.name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getXml() {
        return this.xml;
    }

    public void setXml(java.lang.String xml) {
        this.xml = xml;
    }

    /**
     * Modifiable methods
     * 
     */

    /**
     * Inserts a new audit row.
     */
    public static LogicalApplicationStructureDataAudit createLogicalApplicationStructureDataAudit(java.sql.Connection connContext, int id, java.lang.String name, java.lang.String xml, int auditId, java.util.Date auditTime, java.lang.String auditUsername, java.lang.String auditBusinessContext, int auditOperationTypeId) {
        // Both ids are stored as given; then the auditId field alone is replaced by the int
        // dao.insert returns. For example, id 12 with auditId 0 and an insert result of 57 gives
        // an object with id 12 and audit id 57.
        LogicalApplicationStructureDataAudit auditObject = new LogicalApplicationStructureDataAudit(id, name, xml, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        }
        catch (java.sql.SQLException e) {
            // When the insert fails, the caller gets a DataCenterSystemException wrapping the
            // SQLException and no object.
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    /**
     * Deletes an audit log entry.
     */
    public static void delete(java.sql.Connection connContext, int id) {
        try {
            // This static method cannot see any instance's id field; the id parameter is passed to
            // the DAO's delete exactly as given.
            dao.delete(connContext, id);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    /**
     * obsolete Audit Logs
     */
    public static void obsolete(java.sql.Connection connContext, java.util.Date e_date) {
        try {
            // The cutoff date is forwarded unchanged, and the choice of affected rows is left to
            // the DAO.
            dao.obsolete(connContext, e_date);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    /**
     * Find methods
     * 
     */

    public static java.util.Collection findAll(java.sql.Connection connContext, boolean forUpdate) {
        try {
            // Returns the DAO's collection directly, with no copy or filtering in between.
            return dao.findAll(connContext);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static LogicalApplicationStructureDataAudit findByAuditId(java.sql.Connection connContext, boolean forUpdate, int auditId) {
        try {
            // The DAO's result for this audit id is returned as it is.
            return dao.findByAuditId(connContext, auditId);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static java.util.Collection findByEndTime(java.sql.Connection connContext, boolean forUpdate, java.util.Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static java.util.Collection findByStartTime(java.sql.Connection connContext, boolean forUpdate, java.util.Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static java.util.Collection findByTime(java.sql.Connection connContext, boolean forUpdate, java.util.Date startTime, java.util.Date endTime) {
        try {
            // startTime and endTime are passed in that order, and no check between them is made
            // here.
            return dao.findByTime(connContext, startTime, endTime);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static java.util.Collection findByUserName(java.sql.Connection connContext, boolean forUpdate, java.lang.String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static java.util.Collection findByUserNameAndTime(java.sql.Connection connContext, boolean forUpdate, java.lang.String userName, java.util.Date startTime, java.util.Date endTime) {
        try {
            // The user name and the two time bounds all go to one DAO call, which does any
            // combined filtering.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }

    }

    /**
     * Update cannot be allowed ever for an Audit Log. 
     */

    protected void doUpdate(java.sql.Connection connContext) {
        // Always throws with the error code and this class's name, so an update reaching this
        // object fails instead of rewriting an audit row.
        throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "LogicalApplicationStructureDataAudit");
    }
}
