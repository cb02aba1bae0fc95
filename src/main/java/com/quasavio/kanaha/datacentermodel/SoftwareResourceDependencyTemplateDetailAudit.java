/*
 * Holds one audit record for a software resource dependency template detail: the detail's id,
 * template id and name, plus the audit id, time, user name, business context and operation type
 * kept by AuditBase. The static create method builds the record with the private constructor,
 * inserts it through the shared DAO, and stores the returned audit id on it before handing it
 * back. Deletion, obsolete and the finders all delegate to that one DAO with the caller's
 * Connection, and they turn any SQLException into DataCenterSystemException. doUpdate rejects
 * every update, so through this class a stored audit record is only read or removed.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDependencyTemplateDetailAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareResourceDependencyTemplateDetailAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    /**
     * A single static DAO shared by all instances and static methods of this class.
     */
    private static SoftwareResourceDependencyTemplateDetailAuditDAO dao = new SoftwareResourceDependencyTemplateDetailAuditDAO();
    
    
    /**
     * Id of the audited template detail; the audit row's own key is the audit id in AuditBase.
     */
    private int id;
    
    
    private int dependencyTemplateId;
    
    
    private String name;
    
    
    /**
     * An audit id of -1 marks a record that has not been inserted yet.
     */
    public SoftwareResourceDependencyTemplateDetailAudit() {
        setAuditId(-1);
    }
    
    
    /**
     * @param id
     * @param dependencyTemplateId
     * @param name
     */
    private SoftwareResourceDependencyTemplateDetailAudit(int id, int dependencyTemplateId, String name, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        // AuditBase receives the audit fields before the detail's id, template id and name are
        // copied in.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.dependencyTemplateId = dependencyTemplateId;
        this.name = name;
    }
    
    
    public int getId() {
        return id;
    }
    
    
    public void setId(int id) {
        this.id = id;
    }
    
    
    public int getDependencyTemplateId() {
        return dependencyTemplateId;
    }
    
    
    public void setDependencyTemplateId(int dependencyTemplateId) {
        this.dependencyTemplateId = dependencyTemplateId;
    }
    
    
    public String getName() {
        return name;
    }
    
    
    public void setName(String name) {
        this.name = name;
    }
    
    
    /**
     * @param connContext
     * @param id
     * @param dependencyTemplateId
     * @param name
     */
    public static SoftwareResourceDependencyTemplateDetailAudit createSoftwareResourceDependencyTemplateDetailAudit(Connection connContext, int id, int dependencyTemplateId, String name, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        // The record is fully built before the try block, so a failed insert leaves nothing for
        // the caller, only the exception.
        SoftwareResourceDependencyTemplateDetailAudit auditObject = new SoftwareResourceDependencyTemplateDetailAudit(id, dependencyTemplateId, name, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
            // Overwrites whatever auditId the caller passed with the value dao.insert returns.
            // Example: passing 0 and getting 88 back from insert yields a record whose audit id is
            // 88.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            // Turns the checked SQLException into DataCenterSystemException, so callers need no
            // throws clause.
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     */
    public static void delete(Connection connContext, int id) {
        try {
            // The id is passed to the DAO unchanged, and the DAO decides which rows it removes.
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param e_date
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // Only the date reaches the DAO; which records count as obsolete is decided there.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param forUpdate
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
     */
    public static SoftwareResourceDependencyTemplateDetailAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // Returns one record for the audit id, as the DAO builds it.
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param forUpdate
     * @param endTime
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
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            // Start and end are passed in that order without checks for null or for their order.
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * @param connContext
     * @param forUpdate
     * @param userName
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
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            // All three filters travel together to one DAO query.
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
        // Fails on every update with the update-not-supported code and this class name, which
        // keeps stored audit records unchanged.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceDependencyTemplateDetailAudit");
    }
}
