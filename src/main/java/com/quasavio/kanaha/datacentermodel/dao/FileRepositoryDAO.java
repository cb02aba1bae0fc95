/*
 * Declares persistence and query operations for FileRepository records. Lookups go by id, name,
 * boot server and discovered state. The full listing and the name search each come as a plain
 * Collection and as a TruncatedCollection capped by an int limit. All methods use the caller's
 * Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.FileRepository;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface FileRepositoryDAO {

    public int insert(Connection conn, FileRepository bo)
    throws SQLException;

    public void update(Connection conn, FileRepository bo)
    throws SQLException;

    public void delete(Connection conn, int fileRepositoryId)
    throws SQLException;

    public FileRepository findByPrimaryKey(Connection conn, int fileRepositoryId)
    throws SQLException;

    /**
     * Returns a single FileRepository, while findByNameSearch below returns Collections.
     */
    public FileRepository findByName(Connection conn, String name) throws SQLException;

    /**
     * bootServerId is an Integer, so null can be passed.
     */
    public Collection findByBootServerId(Connection conn, Integer bootServerId)
    throws SQLException;

    public Collection findAllDiscovered(Connection conn) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;
    
    /**
     * Capped counterpart of findAll, taking the int limit after the Connection.
     */
    public TruncatedCollection findAll(Connection conn, int limit) throws SQLException;

    public Collection findByNameSearch(Connection conn, String name) throws SQLException;
    
    public TruncatedCollection findByNameSearch(Connection conn, int limit, String name) throws SQLException;
}
