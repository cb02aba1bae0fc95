/*
 * Declares JDBC persistence for LicenseBroker records, keyed by an int broker id. Brokers can be
 * listed per license pool or in full.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LicenseBroker;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface LicenseBrokerDAO {
 
    public int insert(Connection conn, LicenseBroker value) throws SQLException;

    public void update(Connection conn, LicenseBroker value) throws SQLException;

    public void delete(Connection conn, int brokerId) throws SQLException;

    public LicenseBroker findByBrokerId(Connection conn, int brokerId) throws SQLException;

    /**
     * The pool id is a boxed Integer, so null can be passed.
     */
    public Collection findByLicensePoolId(Connection conn, Integer licensePoolId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    // Base Value Object finder.
    public LicenseBroker findByPrimaryKey(Connection conn, int brokerId) throws SQLException;

}
