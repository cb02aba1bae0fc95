/*
 * Declares persistence and query operations for File records. Lookups go by id, name, owner,
 * managed system, file repository and pre-published state. The owner and managed system ids are
 * Integer, and dedicated finders cover the cases where one of them is absent. Name searches come
 * both as a plain Collection and as a TruncatedCollection capped by an int limit. All methods run
 * on the caller's Connection and throw SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.File;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface FileDAO {

    public int insert(Connection conn, File bo)
    throws SQLException;

    public void update(Connection conn, File bo)
    throws SQLException;

    public void delete(Connection conn, int fileId)
    throws SQLException;

    public File findByPrimaryKey(Connection conn, int fileId) throws SQLException;

    /**
     * Overload of findByPrimaryKey with a boolean nullSafe flag before the id. The flag's effect
     * is decided by the implementation.
     */
    public File findByPrimaryKey(Connection conn, boolean nullSafe, int fileId) throws SQLException;

    public Collection findByName(Connection conn, String name) throws SQLException;

    /**
     * Name plus owner returns one File, while findByName alone returns a Collection.
     */
    public File findByNameAndOwnerId(Connection conn, String name, Integer ownerId)
            throws SQLException;

    public Collection findByOwnerId(Connection conn, Integer ownerId) throws SQLException;

    public Collection findByManagedSystemId(Connection conn, Integer managedSystemId)
            throws SQLException;

    public Collection findByOwnerIdAndManagedSystemId(Connection conn, Integer ownerId,
            Integer managedSystemId) throws SQLException;

    /**
     * Restricts the owner's files to those whose file repository reference is set.
     */
    public Collection findByOwnerIdAndNotNullFileRepository(Connection conn, Integer ownerId)
            throws SQLException;

    public Collection findAllInstallableFilesByFileRepositoryId(Connection conn, int fileRepositoryId)
    throws SQLException;

    /**
     * This method and findByManagedSystemAndNoOwner cover the two halves where one of the owner
     * and managed system links is absent. findByOwnerIdAndManagedSystemId covers the case where
     * both are given.
     */
    public Collection findByOwnerIdAndNullManagedSystem(Connection conn, Integer ownerId)
            throws SQLException;

    public Collection findByManagedSystemAndNoOwner(Connection conn, Integer managedSystemId)
            throws SQLException;

    public Collection findByNameSearch(Connection conn, String name) throws SQLException;
    
    /**
     * Limited overload of findByNameSearch returning a TruncatedCollection.
     */
    public TruncatedCollection findByNameSearch(Connection conn, int limit, String name) throws SQLException;

    /**
     * Further narrows the managed-system, no-owner case to files flagged as pre-published.
     */
    public Collection findAllPrePublishedFilesByManagedSystemAndNoOwner(Connection conn,
            Integer managedSystemId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;
}
