/*
 * Declares JDBC persistence for LicenseAllocation records, keyed by an int allocation id.
 * Allocations can also be found by license pool or by software resource.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LicenseAllocation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface LicenseAllocationDAO {
 
    public int insert(Connection conn, LicenseAllocation value) throws SQLException;

    public void update(Connection conn, LicenseAllocation value) throws SQLException;

    public void delete(Connection conn, int allocationId) throws SQLException;

    public LicenseAllocation findByAllocationId(Connection conn, int allocationId) throws SQLException;

    /**
     * Takes the software resource as an Integer and returns one allocation, chosen by a null end
     * date-time as the method name states.
     */
    public LicenseAllocation findBySoftwareResourceIdAndNullEndDateTime(Connection conn, Integer softwareResourceId) throws SQLException;

    public Collection findByLicensePoolId(Connection conn, int licensePoolId) throws SQLException;

    /**
     * Unlike the method above, returns every allocation for the resource as a Collection.
     */
    public Collection findBySoftwareResourceId(Connection conn, Integer softwareResourceId) throws SQLException;

    // Base Value Object finder.
    public LicenseAllocation findByPrimaryKey(Connection conn, int allocationId) throws SQLException;

}
