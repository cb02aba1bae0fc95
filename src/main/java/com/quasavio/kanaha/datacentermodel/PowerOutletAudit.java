/*
 * Records power-outlet audit entries and offers static lookups over them through one shared DAO.
 * An entry holds the outlet's power unit id, outlet number, device id and powered flag, plus the
 * audit fields kept by AuditBase. createPowerOutletAudit builds and stores an entry in one step
 * and adopts the audit id that the insert returns. The finders, delete and obsolete pass straight
 * through to the DAO, and every SQLException is rethrown as the unchecked
 * DataCenterSystemException. Updating a stored entry always fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PowerOutletAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit trail entry for power outlets.
 */
public class PowerOutletAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO instance shared by every static method in this class, so they all read and write the
     * same audit store.
     */
    private static PowerOutletAuditDAO dao = new PowerOutletAuditDAO();

    private int powerUnitId;
    private String outletNumber;
    /**
     * This is a boxed Integer rather than an int, so an entry can hold null for the device while
     * the outlet fields are still set.
     */
    private Integer deviceId;
    private boolean powered;

    /**
     * Creates an empty audit entry that has not been saved yet.
     */
    public PowerOutletAudit() {
        // -1 marks an entry that has not been inserted; only createPowerOutletAudit replaces it,
        // using the id the database insert returns.
        this.setAuditId(-1);
    }

    /**
     * This constructor is private, so fully populated entries come only from
     * createPowerOutletAudit, which stores them at once. The audit fields go to AuditBase and the
     * outlet fields are kept here.
     */
    private PowerOutletAudit(int powerUnitId, String outletNumber, Integer deviceId, boolean powered, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        this.powerUnitId = powerUnitId;
        this.outletNumber = outletNumber;
        this.deviceId = deviceId;
        this.powered = powered;
    }

    public int getPowerUnitId() {
        return powerUnitId;
    }

    public void setPowerUnitId(int powerUnitId) {
        this.powerUnitId = powerUnitId;
    }

    public String getOutletNumber() {
        return outletNumber;
    }

    public void setOutletNumber(String outletNumber) {
        this.outletNumber = outletNumber;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    /**
     * Builds the entry, inserts it, then overwrites its audit id with dao.insert's return value,
     * so the auditId argument does not survive a successful call. For example, passing -1 gives
     * back an entry carrying the inserted row's id. If the insert throws SQLException, no object
     * is returned and a DataCenterSystemException wrapping it is thrown.
     */
    public static PowerOutletAudit createPowerOutletAudit(Connection connContext , int powerUnitId, String outletNumber, Integer deviceId, boolean powered, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        PowerOutletAudit auditObject = new PowerOutletAudit(powerUnitId, outletNumber, deviceId, powered, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    /**
     * Removes the audit row for the given id through the DAO. A database error surfaces as
     * DataCenterSystemException, not as a checked exception.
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
            // The cutoff date goes to the DAO unchanged; the DAO query decides how the older
            // entries are marked or removed.
            dao.obsolete(connContext, e_date);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    /**
     * @return All audits.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        // Returns the collection the DAO builds, without filtering or copying it here.
        try {
            return dao.findAll(connContext);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }


    public static PowerOutletAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    /**
     * This finder and the time and user finders after it each hand their arguments to the DAO
     * method of the same name and return its collection. Whether a time bound is inclusive is
     * decided by that DAO query.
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

    protected void doUpdate(Connection connContext) {
        // Stored entries cannot be changed through this class: any update attempt throws
        // DataCenterSystemException with the not-supported error code and this class name.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "PowerOutletAudit");
    }
}
