package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.AuditScope;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * The Interface AuditScopeDAO.
 */
public interface AuditScopeDAO {

    /**
     * Insert.
     * 
     * @param connection the connection
     * @param auditScope the audit scope
     * 
     * @return the id of the inserted record
     * 
     * @throws SQLException the SQL exception
     */
    long insert(final Connection connection, final AuditScope auditScope) throws SQLException;

    /**
     * Update.
     * 
     * @param connection the connection
     * @param auditScope the audit scope
     * 
     * @throws SQLException the SQL exception
     */
    void update(final Connection connection, final AuditScope auditScope) throws SQLException;

    /**
     * Delete.
     * 
     * @param connection the connection
     * @param id the id of the audit scope record to delete
     * 
     * @throws SQLException the SQL exception
     */
    void delete(final Connection connection, final long id) throws SQLException;

    /**
     * Find by audit scope id.
     * 
     * @param connection the connection
     * @param id the id
     * 
     * @return the audit scope
     * 
     * @throws SQLException the SQL exception
     */
    AuditScope findByAuditScopeId(final Connection connection, final long id) throws SQLException;

    /**
     * Looks up by table name and returns a single scope, so at most one scope per table name is
     * expected.
     */
    AuditScope findByTableName(final Connection connection, final String tableName) throws SQLException;

    Collection findByAuditLevel(final Connection connection, final int auditLevel) throws SQLException;

    /**
     * Takes no key besides the connection and returns a single scope.
     */
    AuditScope findByDefaultMode(final Connection connection) throws SQLException;

    /**
     * Takes no key besides the connection and returns a collection.
     */
    Collection findByNondefaultTables(final Connection connection) throws SQLException;

    /**
     * Takes the same int audit level as findByAuditLevel but is a separate query. The two should
     * not be treated as interchangeable.
     */
    Collection findByInclusiveAuditLevel(final Connection connection, final int auditLevel) throws SQLException;

    /**
     * Ids in this interface are long, unlike the int ids used by most other DAOs.
     * findByAuditScopeId and this method have the same parameters.
     */
    AuditScope findByPrimaryKey(Connection connection, long id) throws SQLException;

}
