/*
 * Declares JDBC operations for ApplicationModuleEntry records over a caller-supplied Connection.
 * It has list finders by moduleId or by applicationModuleId, and a single-result finder that takes
 * both ids together.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ApplicationModuleEntry;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ApplicationModuleEntryDAO {
    int insert(final Connection conn, final ApplicationModuleEntry applicationModuleEntry) throws SQLException;

    void update(final Connection conn, final ApplicationModuleEntry applicationModuleEntry) throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;

    ApplicationModuleEntry findByPrimaryKey(final Connection conn, final int id) throws SQLException;

    Collection findByModuleId(final Connection conn, final int moduleId) throws SQLException;

    Collection findByApplicationModuleId(final Connection conn, final int id) throws SQLException;

    /**
     * Takes applicationModuleId first and moduleId second; both are int, so a call with the two
     * swapped still compiles.
     */
    ApplicationModuleEntry findByApplicationModuleIdAndModuleId(final Connection conn, final int applicationModuleId, final int moduleId) throws SQLException;
}
