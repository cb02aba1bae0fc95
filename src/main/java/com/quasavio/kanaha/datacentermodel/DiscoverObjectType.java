/*
 * Represents a stored link between a discovery id and a DCM object type id. Static methods build
 * or look up instances through one shared DAO. Each of them turns a SQLException into
 * DataCenterSystemException, so callers only see unchecked errors. delete and doUpdate act on the
 * current instance's fields through the same DAO.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoverObjectTypeDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class DiscoverObjectType extends DomainObject{

    /**
     * Shared by all instances; declared as the DAO interface type but backed by the implementation
     * in the oracle package.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.DiscoverObjectTypeDAO dao = new DiscoverObjectTypeDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
    "5724-F75\n" +
    "(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    private int id;
    private int discoveryId;
    private int dcmObjectTypeId;


    public DiscoverObjectType() {
        super();
    }

    public DiscoverObjectType(int id, int discoveryId, int dcmObjectTypeId) {
        this.id = id;
        this.discoveryId = discoveryId;
        this.dcmObjectTypeId = dcmObjectTypeId;
    }

    public DiscoverObjectType(int discoveryId, int dcmObjectTypeId) {
        // -1 stands for an id the caller did not supply.
        this.id = -1;
        this.discoveryId = discoveryId;
        this.dcmObjectTypeId = dcmObjectTypeId;
    }

    /**
     * Passes -1 as the id; the returned object keeps whatever id it has after the DAO insert.
     */
    public static DiscoverObjectType createDiscoveryObjectType(Connection conn, int discoveryId, int dcmObjectTypeId) {
        return createDiscoveryObjectType(conn, -1, discoveryId, dcmObjectTypeId);
    }

    /**
     * The object is built first and then handed to the DAO insert on the caller's connection; if
     * the insert fails, no object is returned and the error surfaces as DataCenterSystemException.
     */
    public static DiscoverObjectType createDiscoveryObjectType(Connection conn, int id, int discoveryId, int dcmObjectTypeId) {
        DiscoverObjectType discObjectType = new DiscoverObjectType(id, discoveryId, dcmObjectTypeId);
        try {
            dao.insert(conn, discObjectType);
            return discObjectType;
        } catch (SQLException e) {
             throw new DataCenterSystemException(e);
        }
    }

    /**
     * Writes the instance's current fields through the DAO on the given connection.
     */
    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Deletes by the stored id, so an instance still holding -1 passes -1 to the DAO.
     */
    public void delete(Connection conn) {
        deleteDiscoveryObjectType(conn, this.id);
    }

    public static void deleteDiscoveryObjectType(Connection conn, int id) {
        try {
            dao.delete(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static DiscoverObjectType findById(Connection context, int id) {
        try {
            return dao.findByPrimaryKey(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the collection the DAO builds for the discovery id.
     */
    public static Collection findByDicoveryId(Connection conn, int discoveryId) {
        try {
            return dao.findByDiscoveryId(conn, discoveryId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Looks up by both ids at once and returns the DAO's result unchanged.
     */
    public static DiscoverObjectType findByDicoveryIdAndDcmObjectTypeId(Connection conn, int discoveryId, int dcmObjectTypeId) {
        try {
            return dao.findByDiscoveryIdDcmObjectTypeId(conn, discoveryId, dcmObjectTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @return Returns the dcmObjectTypeId.
     */
    public int getDcmObjectTypeId() {
        return dcmObjectTypeId;
    }

    /**
     * @return Returns the discoveryId.
     */
    public int getDiscoveryId() {
        return discoveryId;
    }

    /**
     * @param dcmObjectTypeId The dcmObjectTypeId to set.
     */
    public void setDcmObjectTypeId(int dcmObjectTypeId) {
        this.dcmObjectTypeId = dcmObjectTypeId;
    }

    /**
     * @param discoveryId The discoveryId to set.
     */
    public void setDiscoveryId(int discoveryId) {
        this.discoveryId = discoveryId;
    }

    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(int id) {
        // Changing the id changes which row delete targets.
        this.id = id;
    }
}
