/*
 * Declares JDBC persistence for LicensePool records, keyed by an int pool id. Pools can also be
 * found by license type, by module, or by a name within a module.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LicensePool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface LicensePoolDAO {
 
    public int insert(Connection conn, LicensePool value) throws SQLException;

    public void update(Connection conn, LicensePool value) throws SQLException;

    public void delete(Connection conn, int poolId) throws SQLException;

    public LicensePool findByPoolId(Connection conn, int poolId) throws SQLException;

    public Collection findByLicenseType(Connection conn, int licenseType) throws SQLException;

    /**
     * The module id is an Integer here, while findByLicenseType takes a primitive int.
     */
    public Collection findByModuleId(Connection conn, Integer moduleId) throws SQLException;

    /**
     * Returns one pool, so a name is taken as unique within a module.
     */
    public LicensePool findByNameAndModule(Connection conn, String name, Integer moduleId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    // Base Value Object finder.
    public LicensePool findByPrimaryKey(Connection conn, int poolId) throws SQLException;

}
