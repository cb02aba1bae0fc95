package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.EventFilterXprParam;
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
 * The Data Access Object (DAO) is responsible for managing the retrieval and storage of EventFilterXprParam objects.
 */
public class EventFilterXprParamDAO implements com.quasavio.kanaha.datacentermodel.dao.EventFilterXprParamDAO {
    /**
     * Column order must match the select list used by every query in this class: param id,
     * expression id, value.
     */
    public static EventFilterXprParam newEventFilterXprParam(ResultSet rset) throws SQLException {
         EventFilterXprParam newObject = new EventFilterXprParam();
         newObject.setId(rset.getInt(1));
         newObject.setEventFilterXprId(rset.getInt(2));
         newObject.setParamValue(rset.getString(3));
        return newObject;
    }

    /** Returns all default columns of the EventFilterXprParam row with the given primary key. */
    private EventFilterXprParam findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (EventFilterXprParam)new SqlSelectStatementTemplate(conn) { 
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.event_filter_xpr_param_id, a1.event_filter_xpr_id, a1.param_value",
                    "event_filter_xpr_param a1",
                    "a1.event_filter_xpr_param_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventFilterXprParam(rset);
            }
        }.selectOne(forUpdate);
    }

    /** Returns all default columns of the EventFilterXprParam row with the given primary key. */
    public EventFilterXprParam findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /** Returns default columns for all rows of the EventFilterXprParam table matching the given EventFilterXprId. */
    private Collection findByEventFilterXprId(Connection conn, boolean forUpdate, final int eventFilterXprId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) { 
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.event_filter_xpr_param_id, a1.event_filter_xpr_id, a1.param_value",
                    "event_filter_xpr_param a1",
                    "a1.event_filter_xpr_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, eventFilterXprId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventFilterXprParam(rset);
            }
        }.select(forUpdate);
    }

    /** Returns default columns for all rows of the EventFilterXprParam table matching the given EventFilterXprId. */
    public Collection findByEventFilterXprId(Connection conn, int eventFilterXprId) throws SQLException {
        return findByEventFilterXprId(conn, false, eventFilterXprId);
    }

    /** Returns all default columns for all rows of the EventFilterXprParam table. */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) { 
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.event_filter_xpr_param_id, a1.event_filter_xpr_id, a1.param_value",
                    "event_filter_xpr_param a1",
                    "",
                    "a1.event_filter_xpr_param_id");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventFilterXprParam(rset);
            }
        }.select(forUpdate);
    }

    /** Returns all default columns for all rows of the EventFilterXprParam table. */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * The binding order suits both the INSERT and the UPDATE, which both place the primary key
     * last. The return value is the index of the last parameter bound.
     */
    protected static int bindEntity(PreparedStatement stmt, final int id, final EventFilterXprParam value) throws SQLException {
        stmt.setInt(1, value.getEventFilterXprId());
        stmt.setString(2, value.getParamValue());
        stmt.setInt(3, id);
        return 3;
    }

    /**
     * The audit time is always the current time, not any time carried by the value, and the
     * business context is a fixed text.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, EventFilterXprParam value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // Records the entity's own primary key in the audit row, so the change can be traced back
        // to the audited row.
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getEventFilterXprId());
        stmt.setString(8, value.getParamValue());
    }

    /** Inserts a new EventFilterXprParam row using the values of the given instance,
     * and an audit record if the table is auditable.
     */
    public static void insertEntity(Connection conn, final EventFilterXprParam value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO event_filter_xpr_param (event_filter_xpr_id, param_value, event_filter_xpr_param_id) VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The id is taken from the value, so callers must have set it already, as insert()
                // does before calling this.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row is written only after the main insert succeeds; if the insert fails, the
        // exception prevents any audit record.
        if (AuditScope.isTableAuditable(conn, "event_filter_xpr_param", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO event_filter_xpr_param_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_filter_xpr_param_id, event_filter_xpr_id, param_value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /** Inserts a new EventFilterXprParam row using the values of the given instance.
     * If the given instance's primary key is negative, a sequence number is used to generate a new primary key,
     * which is assigned to the given instance; otherwise the given primary key is used.
     * Returns the primary key of the inserted row.
     */
    public int insert(Connection conn, EventFilterXprParam value) throws SQLException {
        // A negative id asks for a new key from sq_event_filter_xpr_param_id, and it is written
        // back into the value so the caller sees the stored key. Zero and positive ids are used as
        // given.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_event_filter_xpr_param_id");
        value.setId(id);

        insertEntity(conn, value);

        return id;
    }

    /** Updates an existing row from the EventFilterXprParam table using the values of the given instance, using primary key for tracking. */
    public static void updateEntity(Connection conn, final EventFilterXprParam value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE event_filter_xpr_param SET event_filter_xpr_id = ?, param_value = ? WHERE event_filter_xpr_param_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit snapshot is the new state, as given by the caller. It is written even if the
        // UPDATE matched no row.
        if (AuditScope.isTableAuditable(conn, "event_filter_xpr_param", 1)) {
           final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO event_filter_xpr_param_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_filter_xpr_param_id, event_filter_xpr_id, param_value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /** Updates an existing row from the EventFilterXprParam table using the values of the given instance, using primary key for tracking. */
    public void update(Connection conn, EventFilterXprParam value) throws SQLException {
        updateEntity(conn, value);
    }

    /** Deletes an existing row from the EventFilterXprParam table using the given primary key. */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {

        //Insert audit record first.
        if (AuditScope.isTableAuditable(conn, "event_filter_xpr_param", 1)) 
        {
            // The row is read before the delete so the audit record can capture the values being
            // removed; after the DELETE they could no longer be read.
            final EventFilterXprParam value = (EventFilterXprParam)new SqlSelectStatementTemplate(conn) { 
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.event_filter_xpr_param_id, a1.event_filter_xpr_id, a1.param_value",
                        "event_filter_xpr_param a1",
                        "a1.event_filter_xpr_param_id = ?",
                        null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newEventFilterXprParam(rset);
                }
            }.selectOne(false);
            
            // With no matching row there is nothing to audit, but the DELETE below still runs and
            // simply affects no rows.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO event_filter_xpr_param_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_filter_xpr_param_id, event_filter_xpr_id, param_value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }    
        // Runs whether or not auditing is enabled, always after any audit insert.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM event_filter_xpr_param WHERE event_filter_xpr_param_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /** Deletes an existing row from the EventFilterXprParam table using the given primary key. */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
