/*
 * Holds audit records for Raid objects and reads and writes them through a shared Oracle DAO.
 * createRaidAudit writes a record once: it builds the record from the given values and stores the
 * DAO's insert result as its audit id. After that a record can be deleted, marked obsolete by
 * date, or read back by audit id, time range, user or audited object. Updates are refused, and
 * each SQLException is rethrown wrapped in DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RaidAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit record of a Raid object.
 * 
 */
public class RaidAudit extends AuditBase {

    /**
     * Copyright Notice.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static RaidAuditDAO dao = new RaidAuditDAO();

    /**
     * Id carried with the audit data; createRaidAudit fills it from its id argument, separate from
     * the audit id held by AuditBase.
     */
    private int id;

    public RaidAudit() {
        super();
        // A record built this way keeps audit id -1 until setAuditId is called.
        setAuditId(-1);
    }

    private RaidAudit(int id, int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
        int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // ///////////////////////////////////////////////////////////////////////
    // CRUD Operations
    // ///////////////////////////////////////////////////////////////////////
    public static RaidAudit createRaidAudit(Connection connContext, int id, int auditId, Date auditTime,
        String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        // The auditId given here is passed to AuditBase, but it is replaced once the insert
        // succeeds.
        RaidAudit auditObject = new RaidAudit(id, auditId, auditTime, auditUsername, auditBusinessContext,
            auditOperationTypeId);
        try {
            // The value returned by the insert becomes the audit id; if the insert fails, the
            // exception leaves before the object is returned, so the caller gets no object.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return auditObject;
    }

    public static void delete(Connection connContext, int key) {
        try {
            dao.delete(connContext, key);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Passes the date straight to the DAO's obsolete operation; the DAO decides which records it
     * affects.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // FINDERS

    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static RaidAudit findByAuditId(Connection connContext, boolean forUpdate, int key) {
        try {
            return dao.findByAuditId(connContext, key);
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
     * Both bounds go to the DAO as given; the DAO decides how a null bound is treated.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserName(Connection connContext, boolean forUpdate, String key) {
        try {
            return dao.findByUserName(connContext, key);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName,
        Date beginTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, beginTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Looks up audit records by the id of the audited DCM object, with no time limit; the two
     * methods below narrow this by time, and by user and time.
     */
    public static Collection findByDcmObjectID(Connection connContext, int key) {
        try {
            return dao.findByDcmObjectID(connContext, key);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date beginTime,
        Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, beginTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String userName,
        Date beginTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, userName, beginTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    @Override
    protected void doUpdate(Connection connContext) {
        // This class never updates an audit row; any update attempt fails with the not-supported
        // error naming this class.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RaidAudit");
    }
}
