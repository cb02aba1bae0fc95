/*
 * Declares JDBC operations for BackupEntry records on a Connection passed in by the caller. It
 * covers insert, delete, lookup by key, and list finders by backup resource, by backup system or
 * by both; it declares no update method.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.BackupEntry;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * BackupEntry DAO.
 */
public interface BackupEntryDAO {
    int insert(Connection c, BackupEntry be) throws SQLException;

    void delete(Connection c, int backupEntryId) throws SQLException;

    BackupEntry findByPrimaryKey(Connection c, int backupEntryId) throws SQLException;

    Collection findByBackupResource(Connection c, int id) throws SQLException;

    Collection findByBackupSystem(Connection c, int id) throws SQLException;

    /**
     * Takes backupResourceId before backupSystemId.
     */
    Collection findByBackupResourceAndBackupSystem(Connection c, int backupResourceId, int backupSystemId)
            throws SQLException;

    Collection findAll(Connection c) throws SQLException;
}
