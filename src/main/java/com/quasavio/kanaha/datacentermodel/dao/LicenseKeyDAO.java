/*
 * Declares JDBC persistence for LicenseKey records, keyed by an int key id. Keys can be filtered
 * by license pool, by in-use flag, or by both together.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LicenseKey;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface LicenseKeyDAO {
 
    public int insert(Connection conn, LicenseKey value) throws SQLException;

    public void update(Connection conn, LicenseKey value) throws SQLException;

    public void delete(Connection conn, int keyId) throws SQLException;

    public LicenseKey findByKeyId(Connection conn, int keyId) throws SQLException;

    /**
     * Overload that puts the boolean inUse before the key id, adding the in-use flag to the
     * single-key lookup.
     */
    public LicenseKey findByKeyId(Connection conn, boolean inUse, int keyId) throws SQLException;

    public Collection findByLicensePoolId(Connection conn, Integer licensePoolId) throws SQLException;

    public Collection findInUse(Connection conn, boolean inUse) throws SQLException;

    /**
     * Combines the pool filter, taken as an Integer, with the in-use flag and returns every match.
     */
    public Collection findByLicensePoolIdAndInUse(Connection conn, Integer licensePoolId, boolean inUse) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    // Base Value Object finder.
    public LicenseKey findByPrimaryKey(Connection conn, int keyId) throws SQLException;

}
