/*
 * Declares JDBC operations for BackupResource records over a caller-supplied Connection. It covers
 * insert, delete with no update, lookup by key, and finders keyed by a software resource id.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.BackupResource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * BackupResource DAO.
 */
public interface BackupResourceDAO {
    int insert(Connection c, BackupResource be) throws SQLException;

    void delete(Connection c, int backupResourceId) throws SQLException;

    BackupResource findByPrimaryKey(Connection c, int backupResourceId) throws SQLException;

    Collection findBySoftwareResource(Connection c, int id) throws SQLException;

    /**
     * The only finder here that pairs the id with a String type and returns one BackupResource
     * rather than a Collection.
     */
    BackupResource findBySoftwareResourceAndType(Connection c, int id, String type) throws SQLException;

    Collection findAll(Connection c) throws SQLException;

    Collection findBySoftwareResourceForBackup(Connection c, int id) throws SQLException;
}
