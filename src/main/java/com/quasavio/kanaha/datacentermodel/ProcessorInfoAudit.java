/*
 * Records processor-info audit entries, each holding an id, a processor id and a cluster id next
 * to the audit fields kept by AuditBase. createProcessorInfoAudit builds and inserts an entry in
 * one step and adopts the audit id the insert returns. The time and user finders, delete and
 * obsolete pass straight through to one shared DAO. Every SQLException is rethrown as
 * DataCenterSystemException, and updating a stored entry always fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ProcessorInfoAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit trail entry for processor info.
 */
public class ProcessorInfoAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Shared by every static method here, so all calls read and write the same audit store.
     */
    private static ProcessorInfoAuditDAO dao = new ProcessorInfoAuditDAO();

    /**
     * Kept apart from the audit id in AuditBase; the private constructor receives the two as
     * separate arguments.
     */
    private int id;
    private int processorId;
    private int clusterId;

    /**
     * Creates an empty audit entry that has not been saved yet.
     */
    public ProcessorInfoAudit() {
        // -1 marks an entry that has not been inserted; createProcessorInfoAudit is where a real
        // audit id is set.
        this.setAuditId(-1);
    }

    /**
     * This constructor is private, so populated entries come only from createProcessorInfoAudit,
     * which stores them immediately.
     */
    private ProcessorInfoAudit(int id, int processorId, int clusterId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        this.id = id;
        this.processorId = processorId;
        this.clusterId = clusterId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProcessorId() {
        return processorId;
    }

    public void setProcessorId(int processorId) {
        this.processorId = processorId;
    }

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    /**
     * The auditId argument seeds the entry but is overwritten by dao.insert's return value once
     * the insert succeeds. For example, passing -1 gives back an entry holding the new row's id.
     * On SQLException, DataCenterSystemException is thrown and no entry is returned.
     */
    public static ProcessorInfoAudit createProcessorInfoAudit(Connection connContext , int id, int processorId, int clusterId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        ProcessorInfoAudit auditObject = new ProcessorInfoAudit(id, processorId, clusterId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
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
            // The cutoff date is forwarded unchanged, and the DAO decides how older entries are
            // obsoleted.
            dao.obsolete(connContext, e_date);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    /**
     * @return All audits.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // Returns the DAO's collection as is; nothing is filtered or copied here.
            return dao.findAll(connContext);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }


    public static ProcessorInfoAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        }catch(SQLException e) { throw new DataCenterSystemException(e); }
    }

    /**
     * This finder and the time and user finders after it forward their arguments to the same-named
     * DAO method and return its collection unchanged.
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
        // Stored entries cannot be updated through this class: any attempt throws
        // DataCenterSystemException with the not-supported error code and this class name.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ProcessorInfoAudit");
    }
}
