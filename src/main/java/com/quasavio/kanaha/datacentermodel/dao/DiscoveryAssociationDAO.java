/*
 * Declares storage operations for DiscoveryAssociation records that link a discovery to a managed
 * system. The interface has insert, delete and lookups but no update method. Each call runs on the
 * caller's Connection and reports database errors as SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DiscoveryAssociation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface DiscoveryAssociationDAO  {

    public int insert(Connection conn, DiscoveryAssociation bo)
    throws SQLException;

    public void delete(Connection conn, int discoveryAssociationId)
    throws SQLException;

    public DiscoveryAssociation findByPrimaryKey(Connection conn, int discoveryAssociationId)
    throws SQLException;

    public Collection findByManagedSystemId(Connection conn, int managedSystemId)
    throws SQLException;

    public Collection findByDiscoveryId(Connection conn, int discoveryId)
    throws SQLException;

    /**
     * Takes both ids at once and yields a single DiscoveryAssociation, while the finders keyed by
     * only one of the ids return Collections.
     */
    public DiscoveryAssociation findByDiscoveryAndManagedSystemId(Connection conn, int discoveryId,
                int managedSystemId) throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;
}
