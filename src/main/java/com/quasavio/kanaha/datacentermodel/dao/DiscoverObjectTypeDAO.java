package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DiscoverObjectType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for DiscoverObjectType, which pairs a Discoverable with a DCM object type it can
 * discover. The lookup by discoveryId and type id returns null when no such pair exists. findAll
 * gives no guaranteed order.
 */
public interface DiscoverObjectTypeDAO {
    /**
     * Insert a new DiscoverObjectType object.
     *
     * @param conn JDBC connection
     * @param discoveryObjectType DiscoverObjectType
     * @return the id of the inserted DiscoverObjectType
     * @throws SQLException
     */
    public int insert(Connection conn, DiscoverObjectType discoveryObjectType) throws SQLException;

    /**
     * Update the DiscoverObjectType object.
     *
     * @param conn JDBC connection
     * @param discoveryObjectType DiscoverObjectType object
     * @throws SQLException
     */
    public void update(Connection conn, DiscoverObjectType discoveryObjectType) throws SQLException;

    /**
     * Delete the DiscoverObjectType by id.
     *
     * @param conn JDBC Connection
     * @param id the DiscoverObjectType id
     * @throws SQLException
     */
    public void delete(Connection conn, int id) throws SQLException;

    /**
     * Find a collection of DiscoverObjectType objects belonging to a Discoverable object.
     *
     * @param conn JDBC connection
     * @param discoveryId Discoverable id
     * @return Collection of DcmObjectTypes which can be discovered
     * @throws SQLException
     */
    public Collection findByDiscoveryId(Connection conn, int discoveryId) throws SQLException;

    /**
     * Find by id of a DiscoverObjectType
     * @param conn JDBC connection
     * @param discoveryObjectTypeId DiscoverObjectType id
     * @return a DiscoverObjectType
     * @throws SQLException
     */
    public DiscoverObjectType findByPrimaryKey(Connection conn, int discoveryObjectTypeId) throws SQLException;

    /**
     * Find by Discoverable and Object Type.
     *
     * @param conn JDBC connection
     * @param discoveryId Primary key of a Discoverable object
     * @param dcmObjectTypeId primary key of a specific object type
     * @return a DiscoverObjectType or null if not found
     * @throws SQLException
     */
    public DiscoverObjectType findByDiscoveryIdDcmObjectTypeId(Connection conn, int discoveryId, int dcmObjectTypeId) throws SQLException;

    /**
     * Return a collection of DiscoverObjectType objects. Order is not preserved.
     *
     * @param conn JDBC connection
     * @return collection of DiscoverObjectType objects
     * @throws SQLException
     */
    public Collection findAll(Connection conn) throws SQLException;

}
