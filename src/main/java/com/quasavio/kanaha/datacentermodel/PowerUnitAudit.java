/*
 * Records power-unit audit entries and offers static lookups over them through one shared DAO. An
 * entry keeps a single id of its own next to the audit fields held by AuditBase.
 * createPowerUnitAudit builds and inserts an entry in one step and adopts the audit id the insert
 * returns. The finders filter by time, user or recorded object id, and they, delete and obsolete
 * pass straight through to the DAO. Every SQLException is rethrown as DataCenterSystemException,
 * and updating a stored entry always fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PowerUnitAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit trail entry for power units.
 */
public class PowerUnitAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Shared by every static method here, so all inserts, deletes and lookups go to the same audit
     * store.
     */
    private static PowerUnitAuditDAO dao = new PowerUnitAuditDAO();

    /**
     * This id is distinct from the audit id in AuditBase: the private constructor takes the two as
     * separate arguments.
     */
    private int id;

    /**
     * Creates an empty audit entry that has not been saved yet.
     */
    public PowerUnitAudit() {
        // -1 marks an entry that has not been inserted; createPowerUnitAudit is where a real audit
        // id is assigned.
        this.setAuditId(-1);
    }

    /**
     * This constructor is private, so populated entries reach callers only after
     * createPowerUnitAudit has inserted them.
     */
    private PowerUnitAudit(int id, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The entry is built with the given auditId, but after dao.insert succeeds the audit id is
     * replaced by the value insert returns. For example, passing -1 yields an entry holding the
     * new row's id. On SQLException nothing is returned and DataCenterSystemException is thrown
     * instead.
     */
    public static PowerUnitAudit createPowerUnitAudit(Connection connContext , int id, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        PowerUnitAudit auditObject = new PowerUnitAudit(id, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    /**
     * Deletes through the DAO by the given id; a database failure becomes
     * DataCenterSystemException.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    /**
     * @param e_date audits preceding this date are obsoleted
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // The cutoff date is passed through unchanged; which rows count as preceding it is
            // decided by the DAO query.
            dao.obsolete(connContext, e_date);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    /**
     * @return All audits.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        // Returns the DAO's collection directly, with no filtering or copying here.
        try {
            return dao.findAll(connContext);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }


    public static PowerUnitAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    /**
     * This finder and the time and user finders after it each forward their arguments to the
     * same-named DAO method and return its collection unchanged.
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, java.util.Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    public static Collection findByStartTime(Connection connContext, boolean forUpdate, java.util.Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    public static Collection findByTime(Connection connContext, boolean forUpdate, java.util.Date startTime, java.util.Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, java.util.Date startTime, java.util.Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    /**
     * These three lookups key on the recorded object's id, optionally narrowed by a time range and
     * then by user name as well. Each one forwards to the DAO query of the same name.
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, java.util.Date startTime, java.util.Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, java.util.Date startTime, java.util.Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    protected void doUpdate(Connection connContext) {
        // Stored entries cannot be updated through this class: any attempt throws
        // DataCenterSystemException with the not-supported error code and this class name.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "PowerUnitAudit");
    }
}
