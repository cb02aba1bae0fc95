/*
 * Keeps audit records for group statistics, each holding a copy of the statistic's id, timestamp,
 * group id and total beside the audit fields from AuditBase. createRawGroupStatsAudit builds a
 * record from those values, inserts it through the shared Oracle DAO and keeps the insert result
 * as the audit id. Records can then be deleted, marked obsolete by date, or found by audit id,
 * time or user. Updates are refused, and each SQLException is rethrown wrapped in
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RawGroupStatsAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class RawGroupStatsAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * One DAO instance serves every static call of this class.
     */
    private static RawGroupStatsAuditDAO dao = new RawGroupStatsAuditDAO();

    /**
     * The four fields below mirror the fields of the statistic being audited and are filled by the
     * private constructor or the setters.
     */
    private int id;

    private Date timestamp;

    private Integer groupID;

    private int total;

    public RawGroupStatsAudit() {
        super(); // NOSONAR
        // A record built this way keeps audit id -1 until setAuditId is called.
        setAuditId(-1);
    }

    private RawGroupStatsAudit(int id, Date timestamp, Integer groupID, int total, int auditId, Date auditTime,
        String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.timestamp = timestamp;
        this.groupID = groupID;
        this.total = total;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getGroupID() {
        return this.groupID;
    }

    public void setGroupID(Integer groupID) {
        this.groupID = groupID;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    // ///////////////////////////////////////////////////////////////////////
    // CRUD Operations
    // ///////////////////////////////////////////////////////////////////////
    public static RawGroupStatsAudit createRawGroupStatsAudit(Connection connContext, int id, Date timestamp,
        Integer groupID, int total, int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
        int auditOperationTypeId) {
        // The statistic's values go to this object and the audit values to AuditBase; the auditId
        // passed in holds only until the insert result replaces it.
        RawGroupStatsAudit auditObject = new RawGroupStatsAudit(id, timestamp, groupID, total, auditId, auditTime,
            auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
            // After a successful insert the DAO's result replaces the audit id; a failed insert
            // throws, so no object is returned.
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
     * The date is passed on unchanged; the DAO decides which records become obsolete.
     */
    public static void obsolete(Connection connContext, Date auditTime) {
        try {
            dao.obsolete(connContext, auditTime);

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

    public static RawGroupStatsAudit findByAuditId(Connection connContext, boolean forUpdate, int key) {
        try {
            return dao.findByAuditId(connContext, key);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date auditTime) {
        try {
            return dao.findByEndTime(connContext, auditTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date auditTime) {
        try {
            return dao.findByStartTime(connContext, auditTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Both bounds reach the DAO as given; unlike the two finders above it, this one takes a start
     * and an end together.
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

    /**
     * Narrows the user search to a time window; the user name and both bounds are forwarded in
     * that order.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName,
        Date beginTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, beginTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    @Override
    protected void doUpdate(Connection connContext) {
        // This class never updates an audit row; any update attempt fails with the not-supported
        // error naming this class.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RawGroupStatsAudit");
    }

}
