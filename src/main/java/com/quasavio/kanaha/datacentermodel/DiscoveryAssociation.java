package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoveryAssociationDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A discovery association links a managed system to a discovery.
 */
public class DiscoveryAssociation extends DomainObject {
    /**
     * One shared DAO handles every association row.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.DiscoveryAssociationDAO dao = new DiscoveryAssociationDAO();
    /**
     * copyright statement.
     */
    public static final String IBM_COPYRIGHT 
        = "Licensed Materials - Property of Acme Systems\n5724-F75\n(C) Copyright Acme Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    
    /**
     * Associations are insert-and-delete only; doUpdate always throws. To change the discovery or
     * system, delete the association and create a new one.
     */
    private int  id;
    private int discoveryId;
    private int managedSystemId;
    /**
     * default empty constructor.
     */
    public DiscoveryAssociation() {
        super();
    }

    /**
     * Private constructor.
     */
    private DiscoveryAssociation (int id, int discoveryId, int managedSystemId) {
        this.id = id;
        this.discoveryId = discoveryId;
        this.managedSystemId = managedSystemId;
    }

    /**
     * The getter for discoveryId
     */
    public int getDiscoveryId() {
        return discoveryId;
    }

    /**
     * The getter for managedSystemId
     */
    public int getManagedSystemId() {
        return managedSystemId;
    }

    /**
     * The setter for discoveryId
     */
    public void setDiscoveryId(int discoveryId) {
        this.discoveryId = discoveryId;
    }

    /**
     * The setter for managedSystemId
     */
    public void setManagedSystemId(int managedSystemId) {
        this.managedSystemId = managedSystemId;
    }    
    
    /**
     * Finds the associations of a managed system.
     * @param context
     * @param systemId
     * @return
     */
    static Collection findByDcmObject(Connection context, int systemId) {
        // The name says DcmObject, but the lookup is by managed system id.
        try {
            return dao.findByManagedSystemId(context, systemId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * called to update all dirty objects.
     * @param context
     *
     * @see DomainObject#doUpdate(java.sql.Connection)
     */
    protected void doUpdate(Connection context) {
        /*
         * UnsupportedOperation
         */
        throw new DataCenterSystemException(
                ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "DiscoveryAssociation");
    }
    
    /**
     * Finds the associations of a discovery.
     * @param context
     * @param id
     * @return
     */
    public static Collection findByDiscovery(Connection context, int id) {
        try {
            return dao.findByDiscoveryId(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
        
    
    /**
     * Deletes this association.
     * @param context
     */
    public void delete(Connection context) {
        delete(context, id);
    }

    /**
     * Deletes the association with the given id.
     * @param context
     * @param id
     */
    public static void delete(Connection context, int id) {
        try {
            /*
             * Delete the row from the table.
             */
            dao.delete(context, id);              
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * 
     * @param conn
     * @param id
     * @return
     */
    public static DiscoveryAssociation findById(Connection conn, int id) {   
        try {
            return dao.findByPrimaryKey(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * 
     * @param context
     * @param id
     * @param systemId
     * @return
     */
    public static DiscoveryAssociation findByDiscoveryAndManagedSystem(Connection context, 
        int id, int systemId) {  
        try {
            return dao.findByDiscoveryAndManagedSystemId(context, id, systemId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
 

    /**
     * 
     * @param context
     * @param discoveryId
     * @param managedSystemId
     * @return
     */
    public static DiscoveryAssociation createDiscoveryAssociation(Connection context, 
        int discoveryId, int managedSystemId) {
        
        // Passing -1 leaves id assignment to the DAO, whose insert stores the new id back, so the
        // returned object's getId() is the id of the stored row.
        return createDiscoveryAssociation(context, -1, discoveryId, managedSystemId);
        
    }

    /**
     * 
     * @param context
     * @param id
     * @param discoveryId
     * @param managedSystemId
     * @return
     */
    public static DiscoveryAssociation createDiscoveryAssociation(Connection context, 
        int id, int discoveryId, int managedSystemId) {
        
        DiscoveryAssociation discoveryAssociation = 
            new DiscoveryAssociation(id, discoveryId, managedSystemId);
        
        try {
            /*
             * Insert into table.
             */
            dao.insert(context, discoveryAssociation);
            
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        
        return discoveryAssociation;
        
    }
    
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Getter for id.
     * @return int
     */
    public int getId() {
        return id;
    }

    /**
     * Setter for id.
     * @param id The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }
}
