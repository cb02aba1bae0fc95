/*
 * Declares persistence operations for DiscoveryProfileChange records. Lookups go by primary key,
 * discovery id, profile type id, or a device id combined with both. All methods take the caller's
 * Connection and report database errors as SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DiscoveryProfileChange;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface DiscoveryProfileChangeDAO {

    public int insert(Connection conn, DiscoveryProfileChange bo)
    throws SQLException;

    public void update(Connection conn, DiscoveryProfileChange bo)
    throws SQLException;

    public void delete(Connection conn, int discoveryProfileChangeId)
    throws SQLException;

    public DiscoveryProfileChange findByPrimaryKey(Connection conn, int discoveryProfileChangeId)
    throws SQLException;

    /**
     * Overload of findByPrimaryKey that puts a boolean nullSafe flag before the id. How the flag
     * changes the result is set by the implementation.
     */
    public DiscoveryProfileChange findByPrimaryKey(Connection conn, boolean nullSafe, int discoveryProfileChangeId)
    throws SQLException;

    public Collection findByDiscoveryId(Connection conn, int discoveryId)
    throws SQLException;

    public Collection findByDiscoveryIdAndProfileTypeId(Connection conn, int discoveryId,
                int profileTypeId) throws SQLException;

    /**
     * Discovery, device and profile type together yield one DiscoveryProfileChange. The two-key
     * variant above returns a Collection.
     */
    public DiscoveryProfileChange findByDiscoveryIdAndDeviceIdAndProfileTypeId(Connection conn, int discoveryId,
                int deviceId, int profileTypeId) throws SQLException;

    public Collection findByProfileTypeId(Connection conn, int profileTypeId)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;
}
