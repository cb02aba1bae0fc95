/*
 * Declares the persistence operations for DiscoveredBy records: insert, update, delete and four
 * kinds of lookup. Every method works on a Connection the caller passes in, so opening, committing
 * and closing it stay with the caller, and any database failure reaches the caller as
 * SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DiscoveredBy;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface DiscoveredByDAO {

    public int insert(Connection conn, DiscoveredBy bo)
    throws SQLException;

    public void update(Connection conn, DiscoveredBy bo)
    throws SQLException;

    public void delete(Connection conn, int discoveredById)
    throws SQLException;

    public DiscoveredBy findByPrimaryKey(Connection conn, int discoveredById)
    throws SQLException;

    /**
     * Matches on the discovery id and the dcmObjectId together and returns one DiscoveredBy,
     * whereas each single-id finder below returns a raw Collection.
     */
    public DiscoveredBy findByDiscoveryIdDcmObjectId(Connection conn, int discoveryId,
                int dcmObjectId) throws SQLException;

    public Collection findByDcmObjectId(Connection conn, int dcmObjectId)
    throws SQLException;

    public Collection findByDiscoveryId(Connection conn, int discoveryId)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;
}
