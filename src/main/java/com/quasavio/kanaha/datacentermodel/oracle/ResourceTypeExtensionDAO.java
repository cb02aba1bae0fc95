/*
 * Maps the resource_type table to ResourceTypeExtension objects, reading id, name and description
 * by position, and keeps resource_type_AUD in step with every write. The static insertEntity,
 * updateEntity and deleteEntity methods each change resource_type. When AuditScope reports the
 * table auditable, they also insert an audit row stamped with a new sq_audit_id, the current time,
 * the AuditManager user name and an operation type. The instance methods insert and delete
 * delegate to these static methods, with insert first making sure the entity has an id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ResourceTypeExtension;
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
 * Oracle implementation of a DAO.
 */
public class ResourceTypeExtensionDAO implements com.quasavio.kanaha.datacentermodel.dao.ResourceTypeExtensionDAO {

    /**
     * Expects id, name and description at positions 1, 2 and 3, the order every select in this
     * class uses.
     */
    public static ResourceTypeExtension newResourceTypeExtension(ResultSet rset) throws SQLException {
        ResourceTypeExtension newObject = new ResourceTypeExtension();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setDescription(rset.getString(3));

        return newObject;
    }

    /**
     * Looks up one entity by id through selectOne. The public overload always passes forUpdate as
     * false.
     */
    private ResourceTypeExtension findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        ResourceTypeExtension result;
        result = (ResourceTypeExtension) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement(
                    "rt.id, rt.name, rt.description",
                    "resource_type rt",
                    "rt.id = ?",
                    null); }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException { return newResourceTypeExtension(rset); }
        } .selectOne(forUpdate);
        return result;
    }

    public ResourceTypeExtension findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Same lookup as findByPrimaryKey, but matching on the name column.
     */
    private ResourceTypeExtension findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        ResourceTypeExtension result;
        result = (ResourceTypeExtension) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement(
                    "rt.id, rt.name, rt.description",
                    "resource_type rt",
                    "rt.name = ?",
                    null); }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException { return newResourceTypeExtension(rset); }
        } .selectOne(forUpdate);
        return result;
    }

    public ResourceTypeExtension findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Passes an empty where clause and no order clause, so every row comes back in whatever order
     * the database returns them.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement(
                    "rt.id, rt.name, rt.description",
                    "resource_type rt",
                    "",
                    null); }
            protected Object getValueObject(ResultSet rset) throws SQLException { return newResourceTypeExtension(rset); }
        } .select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds name, description and then id. That one order fits both the INSERT column list and the
     * UPDATE's "SET name = ?, description = ? WHERE id = ?", which is why id comes last. Returns
     * 3, the count of bound parameters; the callers here ignore it.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ResourceTypeExtension value) throws SQLException {
        stmt.setString(1, value.getName());
        stmt.setString(2, value.getDescription());
        stmt.setInt(3, id);
        return 3;
    }

    /**
     * Positions 1 to 8 follow the resource_type_AUD column list of the audit inserts below. The
     * time is taken now, when the statement is bound, and the business context is always the same
     * fixed text.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ResourceTypeExtension value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setString(8, value.getDescription());
    }

    /**
     * Uses value.getId() as it stands and assigns no id, so callers must set it first, as insert
     * does. The audit insert comes after the main insert, so if the main insert throws, no audit
     * row is written.
     */
    public static void insertEntity(Connection conn, final ResourceTypeExtension value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return "INSERT INTO resource_type (name, description, id) VALUES (?, ?, ?)"; }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "resource_type", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() { return "INSERT INTO resource_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, name, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"; }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A negative id is replaced with the next sq_object_id value and stored back on value, so the
     * caller's object carries it. For example, -1 becomes the next sequence value and 42 stays 42.
     */
    public int insert(Connection conn, ResourceTypeExtension value) throws SQLException {
        int id = value.getId();
        if (id < 0) id = DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * The audit row records the new name and description taken from value, tagged with the UPDATE
     * operation type.
     */
    public static void updateEntity(Connection conn, final ResourceTypeExtension value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return "UPDATE resource_type SET name = ?, description = ? WHERE id = ?"; }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        } .update();
        if (AuditScope.isTableAuditable(conn, "resource_type", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() { return "INSERT INTO resource_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, name, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"; }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * When auditing is on, the current row is read before anything is deleted, so the DELETE audit
     * row records the name and description as they were. This read must come first, because after
     * the DELETE the values are gone.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "resource_type", 1)) {
            final ResourceTypeExtension value = (ResourceTypeExtension) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() { return new SqlStatement(
                        "rt.id, rt.name, rt.description",
                        "resource_type rt",
                        "rt.id = ?",
                        null); }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException { return newResourceTypeExtension(rset); }
            } .selectOne(false);
            // If the select returns no row, no audit row is written and the DELETE below still
            // runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() { return "INSERT INTO resource_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, name, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"; }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // Runs whether or not auditing is on.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return "DELETE FROM resource_type WHERE id = ?"; }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        } .update();
    }

    /**
     * Delegates to deleteEntity, which handles the audit step.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
