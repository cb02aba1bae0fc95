/*
 * Declares JDBC operations for BackupSystem records on a caller-supplied Connection. It covers
 * insert, delete, lookup by key, and finders by software installation or by managed system, each
 * with a variant narrowed by a String backupSystemType.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.BackupSystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * BackupSystem DAO.
 */
public interface BackupSystemDAO {
    int insert(Connection c, BackupSystem bs) throws SQLException;

    void delete(Connection c, int id) throws SQLException;

    BackupSystem findByPrimaryKey(Connection c, int id) throws SQLException;

    /**
     * Returns one BackupSystem for the installation-and-type pair, whereas
     * findByManagedSystemAndType returns a Collection.
     */
    BackupSystem findBySoftwareInstallationAndType(Connection c, int softwareInstallationId, String backupSystemType)
            throws SQLException;

    Collection findBySoftwareInstallation(Connection c, int softwareInstallationId) throws SQLException;

    Collection findByManagedSystem(Connection c, int managedSystemId) throws SQLException;

    Collection findByManagedSystemAndType(Connection c, int managedSystemId, String backupSystemType)
            throws SQLException;

    Collection findAll(Connection c) throws SQLException;
}
