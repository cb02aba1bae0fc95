/*
 * Maps rows of the discoverable table to Discoverable objects and writes them back, with each
 * operation running on a caller-supplied Connection. Reads build an anonymous
 * SqlSelectStatementTemplate that supplies the select list, table and filter and binds any
 * parameters; each row becomes an object through newDiscoverable. Writes build an
 * SqlUpdateStatementTemplate. When AuditScope reports the table as auditable, insert and update
 * add a discoverable_AUD row after the change, and delete adds one before it. Each audit row is
 * keyed by a fresh value from the sq_audit_id sequence.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.Discoverable;
import com.quasavio.kanaha.datacentermodel.DiscoverableImpl;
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
 * Each public instance method forwards either to a private overload with forUpdate set to false or
 * to a static method that does the work, so the static methods can also be called without an
 * instance.
 */
public class DiscoverableDAO
    implements com.quasavio.kanaha.datacentermodel.dao.DiscoverableDAO {

    /**
     * Reads the current row by position, so the four columns must come in the order every query
     * here selects them: id, new_discovered, type_id, discovered_time. new_discovered goes through
     * SqlStatementHelper.getBoolean, and discovered_time is read as a timestamp so its time of day
     * is kept.
     */
    public static Discoverable newDiscoverable(ResultSet rset) throws SQLException {
         DiscoverableImpl newObject = new DiscoverableImpl();
         newObject.setId(rset.getInt(1));
         newObject.setNewDiscovered(SqlStatementHelper.getBoolean(rset, 2));
         newObject.setObjectTypeId(rset.getInt(3));
         newObject.setDiscoveredTime(rset.getTimestamp(4));
         return newObject;
    }

    /**
     * Looks up one row by id and casts the result of selectOne to Discoverable. deleteEntity runs
     * the same query and treats a null result as no matching row. The forUpdate flag is passed
     * straight to selectOne, and every caller in this class passes false.
     */
    private Discoverable findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
        throws SQLException {
        return (Discoverable) (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    "a1.id, a1.new_discovered, a1.type_id, a1.discovered_time",
                    "discoverable a1",
                    "a1.id = ?",
                    null);
             }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
             }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                 return newDiscoverable(rset);
             }
         }).selectOne(forUpdate);
    }

    public Discoverable findByPrimaryKey(Connection conn, int id)
        throws SQLException {
         return findByPrimaryKey(conn, false, id);
    }

    /**
     * Lists the table with an empty filter string and a null ordering argument. No bindParams
     * override is given because the query has no placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    "a1.id, a1.new_discovered, a1.type_id, a1.discovered_time",
                    "discoverable a1",
                    "",
                    null);
            }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                return newDiscoverable(rset);
            }
        }).select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
         return findAll(conn, false);
    }

    /**
     * Returns only rows whose new_discovered column holds the literal 'Y'. The value is written
     * into the SQL text, so there is nothing to bind.
     */
    private Collection findAllNewDiscovered(Connection conn, boolean forUpdate) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    "a1.id, a1.new_discovered, a1.type_id, a1.discovered_time",
                    "discoverable a1",
                    "a1.new_discovered = 'Y'",
                    null);
            }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                return newDiscoverable(rset);
            }
        }).select(forUpdate);
    }

    public Collection findAllNewDiscovered(Connection conn) throws SQLException {
         return findAllNewDiscovered(conn, false);
    }

    /**
     * Besides the type id, the filter also requires new_discovered = 'Y', so a row of the
     * requested type with any other new_discovered value is left out. For example, with
     * objectTypeId 7, only rows with type_id 7 and new_discovered 'Y' come back.
     */
    private Collection findByTypeId(Connection conn, boolean forUpdate, final int objectTypeId) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    "a1.id, a1.new_discovered, a1.type_id, a1.discovered_time",
                    "discoverable a1",
                    "(a1.new_discovered = 'Y' AND a1.type_id = ?)",
                    null);
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, objectTypeId);
            }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                return newDiscoverable(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByTypeId(Connection conn, int objectTypeId) throws SQLException {
         return findByTypeId(conn, false, objectTypeId);
    }

    /**
     * Binds the four placeholders shared by the INSERT and UPDATE below. Both statements list
     * new_discovered, type_id and discovered_time first and put id last; the INSERT column list is
     * ordered to line up with the UPDATE's trailing WHERE id = ?. The id comes from the separate
     * parameter, not from value, and the returned 4 is the count of bound parameters, which the
     * callers here ignore.
     */
    protected static int bindEntity (PreparedStatement stmt, int id,  final Discoverable value) throws SQLException {
        SqlStatementHelper.setBoolean(stmt, 1, value.isNewDiscovered());
        stmt.setInt (2, value.getObjectTypeId());
        SqlStatementHelper.setDate(stmt, 3, value.getDiscoveredTime());
        stmt.setInt (4, id);
        return 4;
    }

    /**
     * Binds the nine discoverable_AUD columns in the order of the audit INSERT column lists. These
     * are the audit id, the current time as audit_time, the user from AuditManager, a fixed
     * business-context text and the operation type, followed by a snapshot of the entity's four
     * fields. Unlike bindEntity, the id is taken from value.
     */
    protected static void bindEntityAudit (PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, final Discoverable value) throws SQLException {
        stmt.setInt (1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString (3, AuditManager.getAuditUserName());
        stmt.setString (4, "No business context");
        stmt.setInt (5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        SqlStatementHelper.setBoolean(stmt, 7, value.isNewDiscovered());
        stmt.setInt(8, value.getObjectTypeId());
        SqlStatementHelper.setDate(stmt, 9, value.getDiscoveredTime());
    }

    /**
     * Inserts the row first and writes the audit row only after that call returns, so a failing
     * insert throws before any audit id is drawn or any audit row is written.
     */
    public static void insertEntity(Connection conn,  final Discoverable value) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql () {
                return "INSERT INTO discoverable (new_discovered, type_id, discovered_time, id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                bindEntity (stmt, value.getId(), value);
            }
        }).update();
        // The auditable check runs on every call, and a sequence value is drawn only when it
        // passes. The id is final so the anonymous template can capture it.
        if (AuditScope.isTableAuditable(conn, "discoverable", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            (new SqlUpdateStatementTemplate(conn) {
                protected String getSql () {
                    return "INSERT INTO discoverable_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, new_discovered, type_id, discovered_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams (PreparedStatement stmt) throws SQLException {
                    bindEntityAudit (stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }).update();
        }

    }

    public void insert(Connection conn,  final Discoverable value) throws SQLException {
        insertEntity(conn, value);
    }

    /**
     * Same two-step flow as insertEntity, but the audit row is tagged with the UPDATE operation
     * type and holds the values as they are after the change.
     */
    public static void updateEntity(Connection conn,  final Discoverable value) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql () {
                return "UPDATE discoverable SET new_discovered = ?, type_id = ?, discovered_time = ? WHERE id = ?";
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                bindEntity (stmt, value.getId(), value);
            }
        }).update();
        if (AuditScope.isTableAuditable(conn, "discoverable", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            (new SqlUpdateStatementTemplate(conn) {
                protected String getSql () {
                    return "INSERT INTO discoverable_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, new_discovered, type_id, discovered_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams (PreparedStatement stmt) throws SQLException {
                    bindEntityAudit (stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }).update();
        }

    }

    public void update(Connection conn,  final Discoverable value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * The audit row is written before the delete because it is built from the row as currently
     * stored; reading it after the DELETE would find nothing. The select repeats the
     * findByPrimaryKey query without the forUpdate flag.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "discoverable", 1)) {
            final Discoverable value = (Discoverable) (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql () {
                    return new SqlStatement(
                        "a1.id, a1.new_discovered, a1.type_id, a1.discovered_time",
                        "discoverable a1",
                        "a1.id = ?",
                        null);
                 }

                protected void bindParams (PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                 }

                protected Object getValueObject (ResultSet rset) throws SQLException {
                     return newDiscoverable(rset);
                 }
             }).selectOne(false);
            // When no row has the id, no sequence value is drawn and no audit row is written, but
            // the DELETE below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                (new SqlUpdateStatementTemplate(conn) {
                    protected String getSql () {
                        return "INSERT INTO discoverable_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, new_discovered, type_id, discovered_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams (PreparedStatement stmt) throws SQLException {
                        bindEntityAudit (stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }).update();
            }
        }
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql () {
                return "DELETE FROM discoverable WHERE id = ?";
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }).update();
    }

    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
