/*
 * Declares JDBC operations for BackupSystemManagedSystemAssoc records on a caller-supplied
 * Connection. It covers insert, delete, lookup by key, and finders by backup system id, by managed
 * system id, or by both together.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.BackupSystemManagedSystemAssoc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * BackupSystemManagedSystemAssoc DAO.
 */
public interface BackupSystemManagedSystemAssocDAO {
    int insert(Connection c, BackupSystemManagedSystemAssoc bssma) throws SQLException;

    void delete(Connection c, int id) throws SQLException;

    BackupSystemManagedSystemAssoc findByPrimaryKey(Connection c, int id) throws SQLException;

    /**
     * Takes backupSystemId first and managedSystemId second, and returns a single record for that
     * pair.
     */
    BackupSystemManagedSystemAssoc findByBackupSystemAndManagedSystem(Connection c, int backupSystemId,
            int managedSystemId) throws SQLException;

    Collection findByBackupSystem(Connection c, int id) throws SQLException;

    Collection findByManagedSystem(Connection c, int id) throws SQLException;
}
