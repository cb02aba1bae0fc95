/*
 * Declares persistence and query operations for Discovery records, all run on a caller-supplied
 * Connection. Several queries come in pairs. One form returns a plain Collection. The other takes
 * an extra int limit and returns a TruncatedCollection. Database errors surface as SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Discovery;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface DiscoveryDAO  {

    public int insert(Connection conn, Discovery bo)
    throws SQLException;

    public void update(Connection conn, Discovery bo)
    throws SQLException;

    public void delete(Connection conn, int discoveryId)
    throws SQLException;

    public Discovery findByPrimaryKey(Connection conn, int discoveryId)
    throws SQLException;

    /**
     * Has the same parameter list as findByPrimaryKey. Any difference between the two lies in the
     * implementation, not in this interface.
     */
    public Discovery findByDiscoveryId(Connection conn, int discoveryId)
    throws SQLException;

    public Discovery findByName(Connection conn, String name)
    throws SQLException;

    public Collection findByNameSearch(Connection conn, String name)
    throws SQLException;
    
    /**
     * Overload of findByNameSearch that adds an int limit before the name and returns a
     * TruncatedCollection, not a raw Collection.
     */
    public TruncatedCollection findByNameSearch(Connection conn, int limit, String name)
            throws SQLException;

    /**
     * The id is an Integer, so unlike the int keys elsewhere it can be passed as null.
     */
    public Collection findByManagedSystem(Connection conn,
                Integer managedSystemId) throws SQLException;

    public Collection findByDeviceModelId(Connection conn,
            Integer deviceModelId) throws SQLException;

    /**
     * Limited counterpart of findByDeviceModelId, following the same pattern as the two
     * findByNameSearch methods.
     */
    public TruncatedCollection findByDeviceModelId(Connection conn, int limit, Integer deviceModelId)
            throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    public TruncatedCollection findAll(Connection conn, int limit)
    throws SQLException;
}
