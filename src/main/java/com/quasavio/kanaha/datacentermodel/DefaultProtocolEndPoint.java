package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DefaultProtocolEndPointDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Association table between ManagedSystem, OperationType and Endpoint
 * constituting a default endpoint on a managed system that data on a specific
 * operation type should get sent to
 */
public class DefaultProtocolEndPoint extends DomainObject {
    
    /**
     * One DAO instance is shared by every DefaultProtocolEndPoint and by all static finders, so it
     * must hold no per-call state.
     */
    private static DefaultProtocolEndPointDAO dao = new DefaultProtocolEndPointDAO();
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * The managed system and operation type ids together form the key used by delete, findById and
     * findByPrimaryKey; the end point id is the payload.
     */
    private int managedSystemId;
    private int operationTypeId;
    private int defaultEndPointId;

    /**
     * Constructor
     * 
    */
    public DefaultProtocolEndPoint() {
        // NO OP
    }
    
    /**
     * Constructor
     * 
     * @param managedSystemId
     * @param operationTypeId
     * @param defaultEndPointId
     */
    private DefaultProtocolEndPoint(int managedSystemId, int operationTypeId, int defaultEndPointId) {
        // The setters are used here, so any rule later added to them also applies to objects built
        // through createDefaultProtocolEndPoint.
        setManagedSystemId(managedSystemId);
        setOperationTypeId(operationTypeId);
        setDefaultEndPointId(defaultEndPointId);
    }

    public int getDefaultEndPointId() {
        return defaultEndPointId;
    }

    public int getManagedSystemId() {
        return managedSystemId;
    }

    public int getOperationTypeId() {
        return operationTypeId;
    }

    public void setDefaultEndPointId(int defaultEndPointId) {
        this.defaultEndPointId = defaultEndPointId;
    }
    
    public void setManagedSystemId(int managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    public void setOperationTypeId(int operationTypeId) {
        this.operationTypeId = operationTypeId;
    }
    
    /**
     * Writes the current field values through the DAO; a SQLException is rethrown unchecked as
     * DataCenterSystemException, as every method of this class does.
     */
    protected void doUpdate(Connection conn){
        try {
            dao.update(conn,this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find the default protocol end points for a given end point
     * 
     * @param conn
     * @param id The ID of the end point to find for
     * @return a Collection of DefaultProtocolEndPoint for the end point.
     */
    public static Collection findByEndPoint(Connection conn, int id) {
        try {
            return dao.findByDefaultEndPointId(conn,id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find the default protocol end points based on the operation type and the application protocol
     * 
     * @param conn
     * @param operationTypeId The ID of the operation type to find for 
     * @param protocolId The ID of the protocol to find for
     * @return a Collection of DefaultProtocolEndPoint objects.
     */
    public static Collection findByOperationTypeAndAppProtocol(Connection conn, int operationTypeId, int protocolId) {
        try {
            return dao.findByOperationProtocol(conn, operationTypeId, protocolId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * @param conn Connection
     * @param managedSystemId The ID of the managed system to find for
     * @param operationTypeId The operation type 
     * @return DefaultProtocolEndPoint The Default end point object for the managedSystem
     */
    public static DefaultProtocolEndPoint findByManagedSystemAndOperationType(Connection conn, int managedSystemId, int operationTypeId) {
        try {
            return dao.findBySystemOperation(conn, managedSystemId, operationTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Delete this default protocol end point from the data center model
     * 
     * @param conn The connection used for this operation
     */
    public void delete(Connection conn){
        // Deletes by the key pair only, so the row removed is the one for this system and
        // operation type whatever defaultEndPointId currently holds.
        DefaultProtocolEndPoint.delete(conn, getManagedSystemId(), getOperationTypeId());
    }

    /**
     * Delete the default protocol end point that sits between the ManagedSystem
     * defined by managedSystemId, and the operationTypeId
     * 
     * @param conn The connection used for this operation
     * @param managedSystemId The ID of the ManagedSystem for this end point
     * @param operationTypeId The ID of the OperationType for this end point
     */
    public static void delete( Connection conn, int managedSystemId, int operationTypeId){
        try {
            dao.delete(conn, managedSystemId, operationTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Create a DefaultProtocolEndPoint object
     * 
     * @param conn
     * @param managedSystemId
     * @param operationTypeId
     * @param defaultEndPointId
     * @return a newly constructed DefaultProtocolEndPoint
     */
    public static DefaultProtocolEndPoint createDefaultProtocolEndPoint( Connection conn, int managedSystemId, int operationTypeId, int defaultEndPointId ){
        DefaultProtocolEndPoint dpep = new DefaultProtocolEndPoint(managedSystemId, operationTypeId, defaultEndPointId);
        try {
            dao.insert(conn, dpep );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return dpep;
    }
    
    /**
     * Create the given DefaultProtocolEndPoint object
     * 
     * @param conn
     * @param dpep
     * @return the now persistent dpep
     */
    public static DefaultProtocolEndPoint createDefaultProtocolEndPoint( Connection conn, DefaultProtocolEndPoint dpep ){
        try {
            dao.insert(conn, dpep );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return dpep;
    }
    
    
    /**
     * Find the DefaultProtocolEndPoint object associated with
     * the given managed system and operation type.
     * 
     * @param conn
     * @param managedSystemId
     * @param operationTypeId
     * @return A DefaultProtocolEndPoint object.
     */
    public static DefaultProtocolEndPoint findById(Connection conn, int managedSystemId, int operationTypeId){
        try {
            return dao.findBySystemOperation(conn, managedSystemId, operationTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }  
    }
    
    /**
     * Find the DefaultProtocolEndPoint object associated with
     * the given managed system and operation type.
     * 
     * @param conn
     * @param managedSystemId
     * @param operationTypeId
     * @return A DefaultProtocolEndPoint object.
     */
    public static DefaultProtocolEndPoint findByPrimaryKey(Connection conn, int managedSystemId, int operationTypeId){
        try {
            return dao.findByPrimaryKey(conn, managedSystemId, operationTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }  
    }
    
    /**
     * Find all DefaultProtocolEndPoint objects in the Data Center Model
     * 
     * @param conn
     * @return A Collection of DefaultProtocolEndPoint objects.
     */
    public static Collection findAll(Connection conn){
        try {
            return dao.findAll(conn );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    

}
