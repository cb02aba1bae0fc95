/*
 * Declares JDBC persistence for LicenseKeyAllocation records, which have no single id. Each record
 * is addressed by the pair of license allocation id and license key id.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LicenseKeyAllocation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface LicenseKeyAllocationDAO {
 
    /**
     * Returns void, unlike most insert methods in this package, because the caller already holds
     * both key columns.
     */
    public void insert(Connection conn, LicenseKeyAllocation value) throws SQLException;

    public void update(Connection conn, LicenseKeyAllocation value) throws SQLException;

    /**
     * Both ints form the key, allocation id first, then key id; findByPrimaryKey uses the same
     * order.
     */
    public void delete(Connection conn, int licenseAllocationId, int licenseKeyId) throws SQLException;

    public LicenseKeyAllocation findByPrimaryKey(Connection conn, int licenseAllocationId, int licenseKeyId) throws SQLException;

    public Collection findByLicenseAllocationId(Connection conn, int licenseAllocationId) throws SQLException;

    /**
     * Lists records from the key side of the pair, the reverse of findByLicenseAllocationId.
     */
    public Collection findByLicenseKeyId(Connection conn, int licenseKeyId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

}
