/*
 * Declares a single query that lists all spare-pool group statistics as a raw Collection on the
 * caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface GroupStatsSparePoolDAO {

    public Collection findAll(Connection conn)
    throws SQLException;
}
