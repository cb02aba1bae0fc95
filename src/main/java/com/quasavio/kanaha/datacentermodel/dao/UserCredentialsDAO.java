/*
 * Declares the database operations on UserCredentials rows through a caller-supplied JDBC
 * Connection: insert returning an int, update, delete, and lookups by credentialsID,
 * protocolEndPointID, credentialsType or combinations of these with a searchKey. Finders that take
 * a searchKey return a single object. Those filtering only by end point or type return raw
 * Collections.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.UserCredentials;

import java.sql.Connection;
import java.util.Collection;

public interface UserCredentialsDAO {
    public int insert(Connection conn, UserCredentials valueObject)
            throws java.sql.SQLException;

    public void update(Connection conn, UserCredentials valueObject)
            throws java.sql.SQLException;

    public void delete(Connection conn, int credentialsID)
            throws java.sql.SQLException;

    /**
     * findById and findByPrimaryKey have the same shape, each taking one int credentialsID and
     * returning one UserCredentials.
     */
    public UserCredentials findById(Connection conn, int credentialsID)
            throws java.sql.SQLException;

    public Collection findAll(Connection conn) throws java.sql.SQLException;

    public Collection findByProtocolEndPoint(Connection conn,
            int protocolEndPointID) throws java.sql.SQLException;

    public UserCredentials findByProtocolEndPointAndSearchKey(Connection conn,
            int protocolEndPointID, String searchKey)
            throws java.sql.SQLException;

    public Collection findByCredentialsType(Connection conn, int credentialsType)
            throws java.sql.SQLException;

    public Collection findByProtocolEndPointAndCredentialsType(Connection conn,
            int protocolEndPointID, int credentialsType)
            throws java.sql.SQLException;

    /**
     * The argument order is protocolEndPointID, credentialsType, searchKey; the first two are both
     * int, so swapping them compiles.
     */
    public UserCredentials findByAllAttributes(Connection conn,
            int protocolEndPointID, int credentialsType, String searchKey)
            throws java.sql.SQLException;

    public UserCredentials findByPrimaryKey(Connection conn, int credentialsID)
            throws java.sql.SQLException;
}
