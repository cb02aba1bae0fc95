/*
 * Writes audit rows for zones and reads them back through one shared TpmZoneAuditDAO. Each audit
 * object mirrors the zone's fields (id, description, region id, zone type id, optional zone id)
 * beside the audit fields held by AuditBase. createTpmZoneAudit builds the object, inserts it and
 * replaces its audit id with the one insert returns. The finders, delete and obsolete delegate
 * directly and rethrow SQLException as DataCenterSystemException, while doUpdate refuses any
 * change to a stored audit row.
 */
package com.ibm.tivoli.tpm.infrastructure.model;

import com.ibm.tivoli.tpm.infrastructure.model.oracle.TpmZoneAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class TpmZoneAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule"
            + " Contract with IBM Corp.";

    /**
     * Built once when the class loads and used by every static method.
     */
    private static TpmZoneAuditDAO dao = new TpmZoneAuditDAO();

    /**
     * The record id copied into the audit, separate from the audit id kept in AuditBase.
     */
    private int id;

    private String description;

    private int tpmRegionId;

    private int zoneTypeId;

    /**
     * Boxed so a zone without a zone id can be recorded as null, matching TpmZone's zoneId.
     */
    private Integer zoneId;

    public TpmZoneAudit() {
        super();
        // -1 indicates the object has not been inserted into the audit table
        super.setAuditId(-1);
    }

    /**
     * Only createTpmZoneAudit calls this; the argument order (zone fields, then audit fields) must
     * match that call, since several adjacent parameters are plain ints.
     */
    private TpmZoneAudit(int id, java.lang.String description,
            int tpmRegionId, int zoneTypeId, java.lang.Integer zoneId,
            int auditId, Date auditTime, String auditUsername,
            String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext,
                auditOperationTypeId);
        this.id = id;
        this.description = description;
        this.tpmRegionId = tpmRegionId;
        this.zoneTypeId = zoneTypeId;
        this.zoneId = zoneId;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public int getTpmRegionId() {
        return tpmRegionId;
    }

    public void setTpmRegionId(int tpmRegionId) {
        this.tpmRegionId = tpmRegionId;
    }

    public int getZoneTypeId() {
        return zoneTypeId;
    }

    public void setZoneTypeId(int zoneTypeId) {
        this.zoneTypeId = zoneTypeId;
    }

    public java.lang.Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(java.lang.Integer zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * The auditId given is only a starting value, because after the insert the object's audit id
     * is whatever the DAO returned. Example: with auditId -1 and insert returning 812, the caller
     * gets an object with audit id 812.
     */
    public static TpmZoneAudit createTpmZoneAudit(Connection connContext,
            int id, java.lang.String description, int tpmRegionId,
            int zoneTypeId, java.lang.Integer zoneId, int auditId,
            Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {
        try {
            TpmZoneAudit auditObject = new TpmZoneAudit(id, description,
                    tpmRegionId, zoneTypeId, zoneId, auditId, auditTime,
                    auditUsername, auditBusinessContext, auditOperationTypeId);
            // The insert must run before setAuditId, since the new id is only known once insert
            // returns it.
            int newAuditId = dao.insert(connContext, auditObject);
            auditObject.setAuditId(newAuditId);
            return auditObject;
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }

    }

    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Passes the date to the DAO unchanged; which audit rows count as obsolete for that date is
     * decided in the DAO.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Returns the DAO's result for the audit id directly; no null or existence check is made here.
     */
    public static TpmZoneAudit findByAuditId(Connection connContext,
            boolean forUpdate, int id) {
        try {
            return dao.findByAuditId(connContext, id);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    public static Collection findByEndTime(Connection connContext,
            boolean forUpdate, Date end_time) {
        try {
            return dao.findByEndTime(connContext, end_time);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    public static Collection findByStartTime(Connection connContext,
            boolean forUpdate, Date start_time) {
        try {
            return dao.findByStartTime(connContext, start_time);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Both bounds are passed in start, end order; they share a type, so a swapped call would still
     * compile.
     */
    public static Collection findByTime(Connection connContext,
            boolean forUpdate, Date start_time, Date end_time) {
        try {
            return dao.findByTime(connContext, start_time, end_time);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    public static Collection findByUserName(Connection connContext,
            boolean forUpdate, String username) {
        try {
            return dao.findByUserName(connContext, username);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    public static Collection findByUserNameAndTime(Connection connContext,
            boolean forUpdate, String username, Date start_time, Date end_time) {
        try {
            return dao.findByUserNameAndTime(connContext, username, start_time,
                    end_time);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * These three finders key on the object id and take no forUpdate flag, unlike the ones above.
     */
    public static Collection findByDcmObjectID(Connection connContext, int id) {
        try {
            return dao.findByDcmObjectID(connContext, id);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    public static Collection findByDcmObjectIDAndTime(Connection connContext,
            int id, Date start_time, Date end_time) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, id, start_time,
                    end_time);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Combines the object id, user name and time range in one DAO call, passing each argument
     * through in the order it was received.
     */
    public static Collection findByDcmObjectIDUserAndTime(
            Connection connContext, int id, String username, Date start_time,
            Date end_time) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, id, username,
                    start_time, end_time);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Should not be invoked. Audit records cannot be updated, so this always
     * throws an exception.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(
                ErrorCode.COPCOM168EdcmUpdateNotSupported, "TpmZoneAudit");
    }
}
