package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DefaultProtocolEndPointAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit for Association table between ManagedSystem, OperationType and Endpoint
 * constituting a default endpoint on a managed system that data on a specific
 * operation type should get sent to
 */
public class DefaultProtocolEndPointAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * One DAO instance is shared by all audit objects and static finders.
     */
    private static DefaultProtocolEndPointAuditDAO dao = new DefaultProtocolEndPointAuditDAO();

    private int managedSystemId;
    private int operationTypeId;
    private int defaultEndPointId;

    /**
     * Constructor
     * 
    */
    public DefaultProtocolEndPointAudit() {
        // An audit id of -1 marks an object that has not been inserted yet, because create
        // replaces the id with the value the DAO insert returns.
        setAuditId( -1 );
    }
    
    /**
     * Constructor
     * 
     * @param managedSystemId
     * @param operationTypeId
     * @param defaultEndPointId
     */
    private DefaultProtocolEndPointAudit(
            int managedSystemId
            , int operationTypeId
            , int defaultEndPointId
            , int auditId
            , Date auditTime
            , String auditUsername
            , String auditBusinessContext
            , int auditOperationTypeId) {
        // The audit metadata (id, time, user, business context, audit operation type) is held by
        // AuditBase; this class adds only the three association ids.
        super( auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
        this.managedSystemId = managedSystemId;
        this.operationTypeId = operationTypeId;
        this.defaultEndPointId = defaultEndPointId;
    }

    /**
     * @return Returns the managedSystemId.
     */
    public int getManagedSystemId() {
        return managedSystemId;
    }
    
    /**
     * @param managedSystemId The managedSystemId to set.
     */
    public void setManagedSystemId(int managedSystemId) {
        this.managedSystemId = managedSystemId;
    }
    
    /**
     * @return Returns the operationTypeId.
     */
    public int getOperationTypeId() {
        return operationTypeId;
    }
    
    /**
     * @param operationTypeId The operationTypeId to set.
     */
    public void setOperationTypeId(int operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    /**
     * @return Returns the defaultEndPointId.
     */
    public int getDefaultEndPointId() {
        return defaultEndPointId;
    }

    /**
     * @param defaultEndPointId The defaultEndPointId to set.
     */
    public void setDefaultEndPointId(int defaultEndPointId) {
        this.defaultEndPointId = defaultEndPointId;
    }

    /**
     * Create a DefaultProtocolEndPointAudit object
     * 
     * @param connContext
     * @param managedSystemId
     * @param operationTypeId
     * @param defaultEndPointId
     * @return a newly constructed DefaultProtocolEndPointAudit
     */
    public static DefaultProtocolEndPointAudit createDefaultProtocolEndPointAudit( 
            Connection connContext
            , int managedSystemId
            , int operationTypeId
            , int defaultEndPointId
            , int auditId
            , Date auditTime
            , String auditUsername
            , String auditBusinessContext
            , int auditOperationTypeId ){
        DefaultProtocolEndPointAudit auditObject = new DefaultProtocolEndPointAudit( 
                managedSystemId
                , operationTypeId
                , defaultEndPointId
                , auditId
                , auditTime
                , auditUsername
                , auditBusinessContext
                , auditOperationTypeId );
        try {
            // Whatever auditId the caller passed is overwritten by the id returned from the
            // insert, so the returned object always carries the persisted id.
            auditObject.setAuditId( dao.insert( connContext, auditObject ) );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return auditObject;
    }
    
    /**
     * Delete audit with the given id
     * 
     * @param connContext
     * @param auditId
     */
    public static void delete(Connection connContext, int auditId){
        try {
            dao.delete(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Delete audits with end time older than the given date
     * 
     * @param connContext
     * @param auditEndTime
     */
    public static void obsolete(Connection connContext, Date auditEndTime){
        try {
            dao.obsolete(connContext, auditEndTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find all DefaultProtocolEndPointAudit objects in the Data Center Model
     * 
     * @param connContext
     * @return A Collection of DefaultProtocolEndPointAudit objects.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate){
        try {
            return dao.findAll(connContext );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find audit by audit id.  This is guaranteed to be 0 or 1 rows of data,
     * since auditId is a primary key.
     * 
     * @param connContext
     * @param auditId
     * @return A DefaultProtocolEndPointAudit object.
     */
    public static DefaultProtocolEndPointAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId){
        try {
            return dao.findByAuditId(connContext, auditId );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find all DefaultProtocolEndPointAudit objects modified at the given end time
     * 
     * @param connContext
     * @return A Collection of DefaultProtocolEndPointAudit objects.
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime){
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find all DefaultProtocolEndPointAudit objects modified at the given start time
     * 
     * @param connContext
     * @return A Collection of DefaultProtocolEndPointAudit objects.
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime){
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find all objects modified in the given time period
     * 
     * @param connContext
     * @param startTime
     * @param endTime
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime){
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find all objects modified by the given user
     * 
     * @param conn
     * @param userName
     */
    public static Collection findByUserName( Connection conn, boolean forUpdate, String userName ){
        try {
            return dao.findByUserName( conn, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find all objects modified by the given time period by the given user
     * 
     * @param conn
     * @param userName
     * @param startTime
     * @param endTime
     */
    public static Collection findByUserNameAndTime( Connection conn, boolean forUpdate, String userName, Date startTime, Date endTime ){
        try {
            return dao.findByUserNameAndTime( conn, userName, startTime, endTime );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Audit rows are never changed after insertion, so any update attempt fails with the
     * update-not-supported error code.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DefaultProtocolEndPointAudit");
    }
}
