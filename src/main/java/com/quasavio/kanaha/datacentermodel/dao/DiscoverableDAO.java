package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Discoverable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for Discoverable. Unlike most DAOs here, insert returns no id, so any key must
 * come from the object or be read back afterwards. findAllNewDiscovered covers only the rows
 * flagged as newly discovered.
 */
public interface DiscoverableDAO {
    /**
     * Insert a new Discoverable object.
     *
     * @param conn JDBC connection
     * @param discovery Discoverable
     * @throws SQLException
     */
    public void insert(Connection conn, Discoverable discovery) throws SQLException;

    /**
     * Update the Discoverable object.
     *
     * @param conn JDBC connection
     * @param discovery Discoverable object
     * @throws SQLException
     */
    public void update(Connection conn, Discoverable discovery) throws SQLException;

    /**
     * Delete the Discoverable by id.
     *
     * @param conn JDBC Connection
     * @param id the Discoverable id
     * @throws SQLException
     */
    public void delete(Connection conn, int id) throws SQLException;

    /**
     * Find by id of a Discoverable
     * @param conn JDBC connection
     * @param discoveryId Discoverable id
     * @return a Discoverable
     * @throws SQLException
     */
    public Discoverable findByPrimaryKey(Connection conn, int discoveryId) throws SQLException;

    /**
     * Return a collection of Discoverable objects. Order is not preserved.
     *
     * @param conn JDBC connection
     * @return collection of Discoverable objects
     * @throws SQLException
     */
    public Collection findAll(Connection conn) throws SQLException;

    /**
     * Return a collection of Discoverable objects that are flagged as newly discovered.
     *
     * @param conn JDBC connection
     * @return collection of Discoverable objects
     * @throws SQLException
     */
    public Collection findAllNewDiscovered(Connection conn) throws SQLException;

    /**
     * Return a collection of Discoverable objects found for a particular type id
     *
     * @param conn JDBC connection
     * @param typeId DCM Object type id
     * @return collection of Discoverable objects
     * @throws SQLException
     */
    public Collection findByTypeId(Connection conn, int typeId) throws SQLException;

}
