/*
 * Declares the persistence operations for DiscoveryLastScan records. Each record is looked up by
 * discovery id, an Integer system id and a String scan type. Separate finders target the cases
 * where the system id or the scan type is absent, next to the variants that take those values.
 * Every call uses the caller's Connection and throws SQLException on database failure.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DiscoveryLastScan;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public interface DiscoveryLastScanDAO  {

    public int insert(Connection conn, DiscoveryLastScan bo)
    throws SQLException;

    public void update(Connection conn, DiscoveryLastScan bo)
    throws SQLException;

    public void delete(Connection conn, int discoveryLastScanId)
    throws SQLException;

    /**
     * findById and findByPrimaryKey further down take the same int id. Any difference between them
     * lies in the implementation.
     */
    public DiscoveryLastScan findById(Connection conn, int discoveryLastScanId)
    throws SQLException;

    public Collection findByDiscoveryAndSystemId(Connection conn, int discoveryId,
                Integer systemId) throws SQLException;

    /**
     * Narrowest lookup: discovery, system and scan type together identify one DiscoveryLastScan
     * rather than a Collection.
     */
    public DiscoveryLastScan findByDiscoveryAndSystemIdAndScanType(Connection conn,
                int discoveryId, Integer systemId, String scanType) throws SQLException;

    public Collection findByDiscoveryId(Connection conn, int  discoveryId)
    throws SQLException;

    public Collection findBySystemId(Connection conn, Integer systemId)
    throws SQLException;

    /**
     * One of the finders whose names mark a NullScanType or NullSystemId. They exist alongside the
     * variants that accept an Integer or String. What the other finders do when handed null is
     * left to the implementation.
     */
    public DiscoveryLastScan findByDiscoveryAndSystemIdAndNullScanType(Connection conn,
                int discoveryId, Integer systemId) throws SQLException;

    public Collection findByDiscoveryAndNullSystemId(Connection conn, int discoveryId)
    throws SQLException;

    public DiscoveryLastScan findByDiscoveryAndNullSystemIdAndNullScanType(Connection conn,
                int discoveryId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    /**
     * Filters one discovery's records by scan type and by a java.util.Date window from
     * lastScanTimeFrom to lastScanTimeTo. Whether either bound is inclusive is decided by the
     * implementation.
     */
    public Collection findByDiscoveryAndLastScanRange(Connection conn, int discoveryId,
                String scanType, Date lastScanTimeFrom, Date lastScanTimeTo)
    throws SQLException;

    public DiscoveryLastScan findByPrimaryKey(Connection conn, int discoveryLastScanId)
    throws SQLException;
}
