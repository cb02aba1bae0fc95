/*
 * Maps rows of the signal table to SignalTemplate objects and back: lookups by signal id or by
 * processor id, plus insert, update and delete. Each statement is an anonymous
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate subclass that supplies the SQL and
 * binds the parameters. For selects, it also turns each row into an object through
 * newSignalTemplate. When AuditScope reports the signal table as auditable, each write also puts a
 * row in signal_AUD, keyed by a fresh value from the sq_audit_id sequence and filled by
 * bindEntityAudit. Every method runs on the Connection the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SignalTemplate;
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

public class SignalTemplateDAO implements com.quasavio.kanaha.datacentermodel.dao.SignalTemplateDAO {
    /**
     * Reads columns by position, not by name, so any select feeding it must list signal_id,
     * processor_output_idx, aggregate_servers, aggregate_clusters, signal_type_id and processor_id
     * in exactly that order. All three selects in this class do.
     */
    public static SignalTemplate newSignalTemplate(ResultSet rset) throws SQLException {
        SignalTemplate newObject = new SignalTemplate();
        newObject.setId(                 rset.getInt   (1));
        newObject.setOutputIdx(          rset.getInt   (2));
        newObject.setServerAggregation(  rset.getString(3));
        newObject.setClusterAggregation( rset.getString(4));
        newObject.setSignalType(         rset.getInt   (5));
        newObject.setProcessorId(        rset.getInt   (6));
        return newObject;
    }

    /**
     * The forUpdate flag is handed straight to selectOne. The public overload below always passes
     * false, so only code inside this class could request the locking form.
     */
    private SignalTemplate findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (SignalTemplate) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.signal_id, a1.processor_output_idx, a1.aggregate_servers, a1.aggregate_clusters, a1.signal_type_id, a1.processor_id",
                    "signal a1",
                    "a1.signal_id = ?",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSignalTemplate(
                    rset
                );
            }
        }.selectOne(forUpdate);
    }

    public SignalTemplate findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Builds one SignalTemplate per row whose processor_id matches and returns the Collection
     * produced by select, typed as a raw Collection.
     */
    private Collection findByProcessorId(Connection conn, boolean forUpdate, final int processorId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.signal_id, a1.processor_output_idx, a1.aggregate_servers, a1.aggregate_clusters, a1.signal_type_id, a1.processor_id",
                    "signal a1",
                    "a1.processor_id = ?",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, processorId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSignalTemplate(
                    rset
                );
            }
        }.select(forUpdate);
    }

    public Collection findByProcessorId(Connection conn, int processorId) throws SQLException {
        return findByProcessorId(conn, false, processorId);
    }

    /**
     * Both the INSERT column list and the UPDATE SET clause put signal_id last, after the five
     * data columns. That lets this one binder serve both statements, with id landing in
     * placeholder 6. The returned 6 is the number of placeholders filled. Both callers pass
     * value.getId() as id.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SignalTemplate value) throws SQLException {
        stmt.setInt   (1, value.getOutputIdx());
        stmt.setString(2, value.getServerAggregation());
        stmt.setString(3, value.getClusterAggregation());
        stmt.setInt   (4, value.getSignalType());
        stmt.setInt   (5, value.getProcessorId());
        stmt.setInt   (6, id);
        return 6;
    }

    /**
     * Fills the 11 placeholders of the signal_AUD insert. Placeholders 1 to 5 carry audit
     * metadata: sequence id, current time, audit user name, a fixed business-context text and the
     * operation type. Placeholders 6 to 11 copy the entity's values in signal's own column order.
     * The timestamp is taken when binding, not when the main statement ran.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SignalTemplate value) throws SQLException {
        stmt.setInt   (1, auditOperationId);
        SqlStatementHelper.setDate    (stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt   (5, auditOperationTypeId);
        stmt.setInt   (6, value.getId());
        stmt.setInt   (7, value.getOutputIdx());
        stmt.setString(8, value.getServerAggregation());
        stmt.setString(9, value.getClusterAggregation());
        stmt.setInt   (10, value.getSignalType());
        stmt.setInt   (11, value.getProcessorId());
    }

    /**
     * Writes the main row first and the audit row second, so an exception from the insert stops
     * the method before any audit row is written.
     */
    public static void insertEntity(Connection conn, final SignalTemplate value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO signal (processor_output_idx, aggregate_servers, aggregate_clusters, signal_type_id, processor_id, signal_id) VALUES (?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit check runs only after the row write has returned. Each audit row draws its own
        // id from sq_audit_id, so repeated writes of the same signal yield distinct audit rows.
        if (AuditScope.isTableAuditable(conn, "signal", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO signal_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, signal_id, processor_output_idx, aggregate_servers, aggregate_clusters, signal_type_id, processor_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * The audit row records the values just written from value, not the values the row held before
     * the update.
     */
    public static void updateEntity(Connection conn, final SignalTemplate value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE signal SET processor_output_idx = ?, aggregate_servers = ?, aggregate_clusters = ?, signal_type_id = ?, processor_id = ? WHERE signal_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The row count from update() is not inspected, so this audit branch runs whether or not a
        // row with that signal_id existed.
        if (AuditScope.isTableAuditable(conn, "signal", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO signal_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, signal_id, processor_output_idx, aggregate_servers, aggregate_clusters, signal_type_id, processor_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * When auditing is on, the row is read before the DELETE, because the audit row must hold the
     * signal's last values and the row can no longer be selected once it is gone. When auditing is
     * off, no select is issued at all.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "signal", 1)) {
            // The select mirrors the private findByPrimaryKey with forUpdate false, written out
            // again inline within this static method.
            SignalTemplate value = (SignalTemplate) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.signal_id, a1.processor_output_idx, a1.aggregate_servers, a1.aggregate_clusters, a1.signal_type_id, a1.processor_id",
                        "signal a1",
                        "a1.signal_id = ?",
                        null
                    );
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSignalTemplate(
                        rset
                    );
                }
            }.selectOne(false);
            // If no row has this id, no audit row is written, but the DELETE below still executes.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                // value is not declared final, so it is copied into a final local that the
                // anonymous subclass can capture.
                final SignalTemplate _finalValue = value;
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO signal_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, signal_id, processor_output_idx, aggregate_servers, aggregate_clusters, signal_type_id, processor_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, _finalValue);
                    }
                }.update();
            }
        }
        // The delete runs on every call, after the optional audit write, whether or not the
        // auditable branch found the row.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM signal WHERE signal_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }
}
