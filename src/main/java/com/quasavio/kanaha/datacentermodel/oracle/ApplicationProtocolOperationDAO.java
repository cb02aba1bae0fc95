/*
 * Maps rows of app_protocol_operation, each a pair of app_protocol_id and operation_type_id, and
 * keeps an optional audit trail in app_protocol_operation_AUD. The instance finders build
 * SqlSelectStatementTemplate queries that map rows with newApplicationProtocolOperation, with
 * private overloads taking forUpdate behind public ones that pass false. The static insertEntity
 * and deleteEntity change the table and, when AuditScope reports it auditable, add an audit row
 * through bindEntityAudit with a new id from the sq_audit_id sequence. Inserts are audited after
 * the row is written and deletes before it is removed, because the deleted row must be read while
 * it still exists.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperation;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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
 * Finders are instance methods, while the row mapper and the write methods are static and need
 * only a Connection.
 */
public class ApplicationProtocolOperationDAO
    implements
        com.quasavio.kanaha.datacentermodel.dao.ApplicationProtocolOperationDAO {

    /**
     * Return a new ApplicationProtocolOperation object.
     */
    public static ApplicationProtocolOperation newApplicationProtocolOperation(
        ResultSet rset) throws SQLException {
        // Reads column 1 as app_protocol_id and column 2 as operation_type_id. Every select in
        // this class, including the one in deleteEntity, lists those two columns in that order.
        ApplicationProtocolOperation newObject = new ApplicationProtocolOperation();
        newObject.setAppProtocolID(rset.getInt(1));
        newObject.setOperationTypeID(rset.getInt(2));
        return newObject;
    }
    /**
     * Finds one ApplicationProtocolOperation with the given AppProtocolID, OperationTypeID.
     */
    private ApplicationProtocolOperation findByPrimaryKey(
        Connection conn,
        boolean forUpdate,
        final int appProtocolID,
        final int operationTypeID)
        throws SQLException {
        // Both key columns must match. Placeholder 1 takes appProtocolID and placeholder 2 takes
        // operationTypeID, in the order they appear in the where clause. The result of selectOne
        // is cast, so the mapper must produce an ApplicationProtocolOperation.
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.app_protocol_id, a1.operation_type_id",
                    "app_protocol_operation a1",
                    "(a1.app_protocol_id = ? AND a1.operation_type_id = ?)",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, appProtocolID);
                stmt.setInt(2, operationTypeID);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationProtocolOperation(rset);
            }
        };
        return (ApplicationProtocolOperation) t.selectOne(forUpdate);
    }
    /**
     * Finds one ApplicationProtocolOperation with the given AppProtocolID, OperationTypeID.
     */
    public ApplicationProtocolOperation findByPrimaryKey(Connection conn, int appProtocolID, int operationTypeID) throws SQLException {
        return findByPrimaryKey(conn, false, appProtocolID, operationTypeID);
    }
    /**
     * Finds zero or more ApplicationProtocolOperations with the specified
     * AppProtocolID.
     */
    private Collection findByApplicationProtocol(
        Connection conn,
        boolean forUpdate,
        final int appProtocolID)
        throws SQLException {
        // No ordering clause is given (null), so rows come back in whatever order the database
        // produces.
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.app_protocol_id, a1.operation_type_id",
                    "app_protocol_operation a1",
                    "a1.app_protocol_id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, appProtocolID);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationProtocolOperation(rset);
            }
        };
        return t.select(forUpdate);
    }
    /**
     * Finds zero or more ApplicationProtocolOperations with the specified
     * AppProtocolID.
     */
    public Collection findByApplicationProtocol(Connection conn, int appProtocolID) throws SQLException {
        return findByApplicationProtocol(conn, false, appProtocolID);
    }
    /**
     * Finds zero or more ApplicationProtocolOperations with the specified
     * OperationTypeID.
     */
    private Collection findByOperationType(
        Connection conn,
        boolean forUpdate,
        final int operationTypeID)
        throws SQLException {
        // Same query shape as findByApplicationProtocol but filtered on operation_type_id, and
        // also unordered.
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.app_protocol_id, a1.operation_type_id",
                    "app_protocol_operation a1",
                    "a1.operation_type_id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, operationTypeID);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationProtocolOperation(rset);
            }
        };
        return t.select(forUpdate);
    }
    /**
     * Finds zero or more ApplicationProtocolOperations with the specified
     * OperationTypeID.
     */
    public Collection findByOperationType(Connection conn, int operationTypeID) throws SQLException {
        return findByOperationType(conn, false, operationTypeID);
    }
    /**
     * Bind an ApplicationProtocolOperation to a PreparedStatement.
     */
    protected static int bindEntity(final PreparedStatement stmt, final int appProtocolID, final int operationTypeID, final ApplicationProtocolOperation value) throws SQLException {
        // Fills the two placeholders of the INSERT in insertEntity and returns 2, the count of
        // parameters it set.
        stmt.setInt(1, appProtocolID);
        stmt.setInt(2, operationTypeID);
        return 2;
    }
    /**
     * Bind an ApplicationProtocolOperation to a PreparedStatement audit.
     */
    protected static void bindEntityAudit(final PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final ApplicationProtocolOperation value) throws SQLException {
        // Positions follow the audit INSERT column list. auditOperationId is the new audit_id at
        // position 1, and auditOperationTypeId is the insert or delete kind at position 5; the two
        // int arguments are easy to swap. The timestamp is taken when binding runs, the business
        // context is a fixed text, and the key values come from value.
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getAppProtocolID());
        stmt.setInt(7, value.getOperationTypeID());
    }
    /**
     * Insert a new ApplicationProtocolOperation within the database.
     */
    public static void insertEntity(Connection conn, final ApplicationProtocolOperation value) throws SQLException {
        // The table row is written first. If this update throws, the audit step below is never
        // reached, so a failed insert leaves no audit row.
        SqlUpdateStatementTemplate s = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    "INSERT INTO app_protocol_operation ("
                        + "app_protocol_id, "
                        + "operation_type_id"
                        + ") VALUES (?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getAppProtocolID(), value.getOperationTypeID(), value);
            }
        };
        s.update();
        // AuditScope decides on each call whether this table is audited; when it answers false,
        // only the table row is written.
        if (AuditScope.isTableAuditable(conn, "app_protocol_operation", 1)) {
            // The audit id is drawn before the template is built and held in a final local so
            // bindParams can capture it. Each audited insert consumes one sequence number.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            SqlUpdateStatementTemplate a = new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return
                        "INSERT INTO app_protocol_operation_AUD ("
                            + "audit_id, "
                            + "audit_time, "
                            + "audit_username, "
                            + "audit_business_context, "
                            + "audit_operation_type_id, "
                            + "app_protocol_id, "
                            + "operation_type_id"
                            + ") VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            };
            // Both writes use the same Connection, so whether they commit together depends on the
            // caller's transaction settings on it.
            a.update();
        }
    }
    /**
     * Nothing to update
     */
    public static void updateEntity(Connection conn, final ApplicationProtocolOperation value) throws SQLException { }
    /**
     * Delete an existing ApplicationProtocolOperation from the database based on the primary key.
     */
    public static void deleteEntity(Connection conn, final int appProtocolID, final int operationTypeID) throws SQLException {
        // The lookup must run before the DELETE below, because afterwards the row's key values
        // could no longer be read for the audit record.
        if (AuditScope.isTableAuditable(conn, "app_protocol_operation", 1)) {
            SqlSelectStatementTemplate s = new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.app_protocol_id, a1.operation_type_id",
                        "app_protocol_operation a1",
                        "(a1.app_protocol_id = ? AND a1.operation_type_id = ?)",
                        null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, appProtocolID);
                    stmt.setInt(2, operationTypeID);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newApplicationProtocolOperation(rset);
                }
            };
            // Reads without forUpdate. When the lookup gives null, no audit row is written, yet
            // the DELETE below still runs and matches nothing.
            final ApplicationProtocolOperation value = (ApplicationProtocolOperation) s.selectOne(false);
            if (value != null) {
                // A sequence number is drawn only when there is a row to audit.
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                SqlUpdateStatementTemplate a = new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return
                            "INSERT INTO app_protocol_operation_AUD ("
                                + "audit_id, "
                                + "audit_time, "
                                + "audit_username, "
                                + "audit_business_context, "
                                + "audit_operation_type_id, "
                                + "app_protocol_id, "
                                + "operation_type_id"
                                + ") VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                };
                a.update();
            }
        }
        // Runs whether or not the table is audited. Only rows matching both key values are
        // removed.
        SqlUpdateStatementTemplate s = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    "DELETE FROM app_protocol_operation WHERE app_protocol_id = ? AND operation_type_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, appProtocolID);
                stmt.setInt(2, operationTypeID);
            }
        };
        s.update();
   }
}
