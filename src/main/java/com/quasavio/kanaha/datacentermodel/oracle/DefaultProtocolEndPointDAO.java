package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * This class implements the Data Access Object design pattern for the default_pep
 * database table.
 */
public class DefaultProtocolEndPointDAO implements com.quasavio.kanaha.datacentermodel.dao.DefaultProtocolEndPointDAO {
    
    /**
     * This method creates a Java object of class
     * {@link DefaultProtocolEndPoint}
     * from the current row of the specified {@link java.sql.ResultSet ResultSet}.
     * It does not advance to the next row or close the ResultSet.
     */
    public static DefaultProtocolEndPoint newDefaultProtocolEndPoint(ResultSet rset) throws SQLException {
    
        // Column positions 1 to 3 follow the select lists of this class: managed_system_id,
        // operation_type_id, default_pep_id. A query that reorders those columns would silently
        // swap the fields.
        DefaultProtocolEndPoint newObject = new DefaultProtocolEndPoint();
    
        newObject.setManagedSystemId(rset.getInt(1));
        newObject.setOperationTypeId(rset.getInt(2));
        newObject.setDefaultEndPointId(rset.getInt(3));
    
        return newObject;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * This method queries the default_pep table and returns a
     * java.util.Collection of {@link DefaultProtocolEndPoint}
     * objects matching the specified value for the managed_system_id column.
     * @return Collection of zero or more {@link DefaultProtocolEndPoint}
     * objects matching the specified value for the managed_system_id column.
     */
    private Collection findByManagedSystemId(Connection conn, boolean forUpdate, final int managedSystemId) throws SQLException {
        // Every select here uses the same three columns in the same order, so all of them can
        // share newDefaultProtocolEndPoint to read rows.
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.managed_system_id, a1.operation_type_id, a1.default_pep_id",
                        "default_pep a1",
                        "a1.managed_system_id = ?", // Where clause
                        null);
            }
    
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, managedSystemId);
            }
    
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DefaultProtocolEndPointDAO.newDefaultProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * The public finders always pass forUpdate as false, so they never ask the template to lock
     * rows.
     */
    public Collection findByManagedSystemId(Connection conn, int managedSystemId) throws SQLException {
        return findByManagedSystemId(conn, false, managedSystemId);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * This method queries the default_pep table and returns a
     * single {@link DefaultProtocolEndPoint} object matching the 
     * specified value for the managed_system_id and operation_type_id column.
     * @return {@link DefaultProtocolEndPoint} object matching the specified
     * value for the managed_system_id and operation_type_id column, or null if no row is found.
     */
    private DefaultProtocolEndPoint findBySystemOperation(Connection conn, boolean forUpdate, final int managedSystemId,
                                                        final int operationTypeId) throws SQLException {
        // selectOne is used because managed_system_id and operation_type_id together are the key
        // that updateEntity and deleteEntity match on. The result is null when no row matches.
        return (DefaultProtocolEndPoint) new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.managed_system_id, a1.operation_type_id, a1.default_pep_id",
                        "default_pep a1",
                        "(a1.managed_system_id = ? AND a1.operation_type_id = ?)", // Where clause
                        null);
            }
    
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, managedSystemId);
                stmt.setInt(2, operationTypeId);
            }
    
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DefaultProtocolEndPointDAO.newDefaultProtocolEndPoint(rset);
            }
        }.selectOne(forUpdate);
    }
    
    public DefaultProtocolEndPoint findBySystemOperation(Connection conn, int managedSystemId, int operationTypeId) throws SQLException {
        return findBySystemOperation(conn, false, managedSystemId, operationTypeId);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * This method queries the default_pep table and returns a
     * java.util.Collection of {@link DefaultProtocolEndPoint}
     * objects matching the specified value for the default_pep_id column.
     * @return Collection of zero or more {@link DefaultProtocolEndPoint}
     * objects matching the specified value for the default_pep_id column.
     */
    private Collection findByDefaultEndPointId(Connection conn, boolean forUpdate, final int defaultEndPointId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.managed_system_id, a1.operation_type_id, a1.default_pep_id",
                        "default_pep a1",
                        "a1.default_pep_id = ?", // Where clause
                        null);
            }
    
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, defaultEndPointId);
            }
    
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DefaultProtocolEndPointDAO.newDefaultProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByDefaultEndPointId(Connection conn, int defaultEndPointId) throws SQLException {
        return findByDefaultEndPointId(conn, false, defaultEndPointId);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * This method queries the default_pep table and returns a
     * java.util.Collection of {@link DefaultProtocolEndPoint}
     * objects matching the specified operation type whose default end point
     * uses the specified application protocol.
     * @return Collection of zero or more {@link DefaultProtocolEndPoint}
     * objects matching the specified operation type and application protocol.
     */
    private Collection findByOperationProtocol(Connection conn, boolean forUpdate, final int operationTypeId, int appProtocolId)
                                   throws SQLException {
        // This joins protocol_end_point to default_pep on the end point id, so only defaults whose
        // end point has the given app protocol are returned.
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                "a2.managed_system_id, a2.operation_type_id, a2.default_pep_id",
                "protocol_end_point a1, default_pep a2",
                 "a1.app_protocol_id = ? AND a1.id = a2.default_pep_id AND a2.operation_type_id = ?",
                        null);
            }
     
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The binding order is reversed on purpose: the first placeholder in the where
                // clause is app_protocol_id and the second is operation_type_id. Reordering the
                // where clause means swapping these indexes too.
                stmt.setInt(2, operationTypeId);
                stmt.setInt(1, appProtocolId);
            }
    
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DefaultProtocolEndPointDAO.newDefaultProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByOperationProtocol(Connection conn, int operationTypeId,int appProtocolId) throws SQLException {
        return findByOperationProtocol(conn, false, operationTypeId,appProtocolId);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * This method queries the default_pep table and returns a
     * java.util.Collection of all rows.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // The where clause is empty and there is no bindParams override, so every row of
        // default_pep is returned with nothing bound.
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                "a1.managed_system_id, a1.operation_type_id, a1.default_pep_id",
                "default_pep a1",
                "",
                        null);
            }
    
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DefaultProtocolEndPointDAO.newDefaultProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * This method queries the default_pep table and returns a
     * single object of class {@link DefaultProtocolEndPoint}.
     * @return a single object of class {@link DefaultProtocolEndPoint},
     *         or null if no matching row is found.
     */
    private DefaultProtocolEndPoint findByPrimaryKey(Connection conn, boolean forUpdate, final int managedSystemId, final int operationTypeId) throws SQLException {
        // This runs the same query as findBySystemOperation and also returns null when no row
        // matches.
        return (DefaultProtocolEndPoint) new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                                "a1.managed_system_id, a1.operation_type_id, a1.default_pep_id",
                                "default_pep a1",
                                "(a1.managed_system_id = ? AND a1.operation_type_id = ?)", // Where clause
                                        null);
            }
    
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, managedSystemId);
                stmt.setInt(2, operationTypeId);
            }
    
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDefaultProtocolEndPoint(rset);
            }
        }.selectOne(forUpdate);
    }
    
    public DefaultProtocolEndPoint findByPrimaryKey(Connection conn, int managedSystemId, int operationTypeId) throws SQLException {
        return findByPrimaryKey(conn, false, managedSystemId, operationTypeId);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Bind parameters to the PreparedStatement.
     * @return number of bound parameters
     */
    protected static int bindEntity(PreparedStatement stmt, int managedSystemId, int operationTypeId, DefaultProtocolEndPoint value)
    throws SQLException {
        // The order is default_pep_id, then managed_system_id, then operation_type_id. That order
        // fits both the INSERT column list and the UPDATE "SET default_pep_id = ? WHERE
        // managed_system_id = ? AND operation_type_id = ?", so one binder serves both statements.
        // It returns 3.
        int col = 1;
        stmt.setInt(col++, value.getDefaultEndPointId());
        stmt.setInt(col++, managedSystemId);
        stmt.setInt(col++, operationTypeId);
        return col-1;
    }
    
    /**
     * Bind parameters of an audit record to the PreparedStatement.
     * 
     * This method is called by the insert, update and delete methods.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, DefaultProtocolEndPoint value)
    throws SQLException {
        // The eight values follow the column order of the default_pep_AUD insert. The time is
        // taken when the bind runs, and the business context is always the fixed text "No business
        // context".
        int col = 1;
        stmt.setInt(col++, auditOperationId);
        SqlStatementHelper.setDate(stmt, col++, new Date());
        stmt.setString(col++, AuditManager.getAuditUserName());
        stmt.setString(col++, "No business context");
        stmt.setInt(col++, auditOperationTypeId);
        stmt.setInt(col++, value.getManagedSystemId());
        stmt.setInt(col++, value.getOperationTypeId());
        stmt.setInt(col++, value.getDefaultEndPointId());
    }
    
    /**
     * Insert a single object of class
     * {@link DefaultProtocolEndPoint}
     */
    public static void insertEntity(Connection conn, final DefaultProtocolEndPoint value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                // This column order matches bindEntity: the end point id comes first, then the two
                // key columns.
                return "INSERT INTO default_pep (default_pep_id, managed_system_id, operation_type_id"
                     + ") VALUES (?, ?, ?)";
            }
    
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getManagedSystemId(), value.getOperationTypeId(), value);
            }
        }.update();
    
        // If auditing is active for this table, store an audit record
        // for this database operation.
    
        if (AuditScope.isTableAuditable(conn, "default_pep", 1))
            {
            // The audit row is written after the data change, so it is only written if the insert
            // did not throw. The audit id comes from the sq_audit_id sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                @Override
                protected String getSql() {
                    return "INSERT INTO default_pep_AUD (audit_id, audit_time, audit_username, "
                    + "audit_business_context, audit_operation_type_id, "
                    + "managed_system_id, operation_type_id, default_pep_id"
                    + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                @Override
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
            }
    }
    
    /**
     * Insert a single object.
     */
    public void insert(Connection conn, final DefaultProtocolEndPoint value) throws SQLException {
        insertEntity(conn, value);
        }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Update a single object of class
     * {@link DefaultProtocolEndPoint}
     * matching the primary key of the specified object.
     */
    public static void updateEntity(Connection conn, final DefaultProtocolEndPoint value) throws SQLException {
        
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                // Only default_pep_id can change. The key columns are used to find the row, so
                // moving a default to a different system or operation type needs a delete followed
                // by an insert.
                return "UPDATE default_pep SET default_pep_id = ?"
                     + " WHERE managed_system_id = ?"
                     + " AND operation_type_id = ?";
            }
       
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getManagedSystemId(), value.getOperationTypeId(), value);
        }
        }.update();
    
        // If auditing is active for this table, store an audit record
        // for this database operation.
    
        if (AuditScope.isTableAuditable(conn, "default_pep", 1))
        {
            // The audit record is written from the passed object, not reread from the table. It is
            // written even if the UPDATE matched no row.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                @Override
                protected String getSql() {
                    return "INSERT INTO default_pep_AUD (audit_id, audit_time, audit_username, "
                        + "audit_business_context, audit_operation_type_id, "
                        + "managed_system_id, operation_type_id, default_pep_id"
                        + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                @Override
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    
    /**
     * Update a single object.
     */
    public void update(Connection conn, final DefaultProtocolEndPoint value) throws SQLException {
        updateEntity(conn, value);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Delete a single object of class
     * {@link DefaultProtocolEndPoint}
     * matching the primary key specified.
     */
    public static void deleteEntity(Connection conn, final int managedSystemId, final int operationTypeId) throws SQLException {
    
        // If auditing is active for this table, store an audit record
        // for this database operation.
    
        if (AuditScope.isTableAuditable(conn, "default_pep", 1))
        {
            // The row is read before it is deleted, because after the DELETE its default_pep_id
            // could no longer be recorded in the audit table.
            DefaultProtocolEndPoint value = (DefaultProtocolEndPoint)
            new SqlSelectStatementTemplate(conn) {
                @Override
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.managed_system_id, a1.operation_type_id, a1.default_pep_id",
                        "default_pep a1",
                        "(a1.managed_system_id = ? AND a1.operation_type_id = ?)", // Where clause
                        null);
                }
                @Override
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, managedSystemId);
                    stmt.setInt(2, operationTypeId);
                }
                @Override
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDefaultProtocolEndPoint(rset);
                }
            }.selectOne(false);
            // If no row exists, no audit record is written. The DELETE below still runs and
            // removes nothing.
            if (value != null)
            {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    @Override
                    protected String getSql() {
                        return "INSERT INTO default_pep_AUD (audit_id, audit_time, audit_username, "
                        + "audit_business_context, audit_operation_type_id, "
                        + "managed_system_id, operation_type_id, default_pep_id"
                        + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    @Override
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
    
        // The delete runs whether or not auditing is on. When auditing is on, it runs after the
        // audit insert.
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return "DELETE FROM default_pep WHERE managed_system_id = ? AND operation_type_id = ?";
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, managedSystemId);
                stmt.setInt(2, operationTypeId);
            }
        }.update();
    }
    
    /**
     * Delete a single object.
     */
    public void delete(Connection conn, int managedSystemId, int operationTypeId) throws SQLException {
        deleteEntity(conn, managedSystemId, operationTypeId);
    }
    
}
