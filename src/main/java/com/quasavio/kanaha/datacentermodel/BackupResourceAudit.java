/*
 * Keeps audit records that describe a backup resource: its id, type, software resource id and
 * description, next to the audit fields held by AuditBase. Records are written once by
 * createBackupResourceAudit. After that they can only be read, deleted or passed to obsolete,
 * because doUpdate refuses any change. Every static method makes exactly one call on the shared
 * BackupResourceAuditDAO. Any SQLException from that call is rethrown inside a
 * DataCenterSystemException, which none of these methods declares, so it must be an unchecked
 * exception.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BackupResourceAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class BackupResourceAudit extends AuditBase {

    /**
     * Constant containing the copyright notice
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
	    + "5724-F75\n" //$NON-NLS-1$
	    + "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
	    + "All Rights Reserved\n" //$NON-NLS-1$
	    + "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
	    + "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    /**
     * Shared by all instances and static calls; it is the only route from this class to the
     * database.
     */
    private static BackupResourceAuditDAO dao = new BackupResourceAuditDAO();

    /**
     * Id of the audited backup resource, held apart from the audit record's own id that AuditBase
     * keeps.
     */
    private int id;
    private String type;
    private int softwareResourceId;
    private String description;
    
    /**
     * Sets the audit id to -1 rather than 0. createBackupResourceAudit is the method that sets a
     * DAO-generated audit key.
     */
    public BackupResourceAudit() {
        setAuditId(-1);
    }
    
    /**
     * Private, so that code outside this class can only build a full record through
     * createBackupResourceAudit, which inserts it as soon as it is built.
     */
    private BackupResourceAudit(
        int id, 
        String type, 
        int softwareResourceId, 
        String description,
        int auditId, 
        Date auditTime, 
        String auditUsername, 
        String auditBusinessContext, 
        int auditOperationTypeId) {
        
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        
        this.id = id; 
        this.type = type; 
        this.softwareResourceId = softwareResourceId; 
        this.description = description;
    }
    
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getSoftwareResourceId() { return softwareResourceId; }
    public void setSoftwareResourceId(int softwareResourceId) { this.softwareResourceId = softwareResourceId; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    
    /**
     * Builds the record and inserts it, then replaces the auditId argument with the key that the
     * DAO insert returns. For example, passing 0 and having insert return 517 gives back a record
     * whose audit id was set to 517, not 0.
     */
    public static BackupResourceAudit createBackupResourceAudit(
        Connection connContext,
        int id, 
        String type, 
        int softwareResourceId, 
        String description,
        int auditId, 
        Date auditTime, 
        String auditUsername, 
        String auditBusinessContext, 
        int auditOperationTypeId) {
        
        BackupResourceAudit auditObject = new BackupResourceAudit(
            id, 
            type, 
            softwareResourceId, 
            description,
            auditId, 
            auditTime, 
            auditUsername, 
            auditBusinessContext, 
            auditOperationTypeId);
        
        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        return auditObject;
        } catch (SQLException e) {
            // When the insert fails no record is returned; the caller gets only the wrapped
            // exception.
            throw new DataCenterSystemException(e);
        } 
    }
    
    /**
     * The id goes to the DAO unchanged. This method and the ones after it follow one pattern: a
     * single DAO call, with SQLException rethrown as DataCenterSystemException.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }    
    
    /**
     * Passes the date straight to the DAO's obsolete operation, which decides which rows that date
     * affects.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
    
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
    
    public static BackupResourceAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
     * Both time bounds are passed as given. Whether they are inclusive, or may be null, is up to
     * the DAO query.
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
     * Unlike the finders above, the three lookups by DcmObject id take no forUpdate argument.
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }

    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Always throws, so a stored audit record cannot be changed through the update hook. It can
     * only be removed, by delete or obsolete.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "BackupResourceAudit"); //$NON-NLS-1$
	}
}
