/*
 * Accesses the INSTANCE_PERMISSION table and, when auditing is switched on for it, records each
 * change as a row in INSTANCE_PERMISSION_AUD. Finders build SQL through SqlSelectStatementTemplate
 * and map rows with newInstancePermission, whose three column positions every select list must
 * follow. Writes go through the static insertEntity, updateEntity and deleteEntity, which the
 * instance methods wrap; each asks AuditScope.isTableAuditable on the same connection and, if
 * true, writes an audit row with an id from sq_audit_id, the current time, the audit user and an
 * operation type. Insert and update write the audit row after the change; delete writes it before,
 * from the row as it was read.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstancePermission;
import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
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

public class InstancePermissionDAO implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.InstancePermissionDAO {

    /**
     * Maps a row by position: 1 id, 2 description, 3 name. Every select list here, including the
     * a3 columns in findByRoleId, uses that order; being static lets the static deleteEntity reuse
     * it.
     */
    public static InstancePermission newInstancePermission(ResultSet rset) throws SQLException {
        InstancePermission newObject = new InstancePermission();
        newObject.setInstancePermissionId(rset.getInt(1));
        newObject.setDescription(rset.getString(2));
        newObject.setName(rset.getString(3));
        return newObject;
    }

    /**
     * Fetches one permission by id through selectOne; forUpdate comes from the public overload,
     * which passes false.
     */
    private InstancePermission findByPrimaryKey(Connection conn, boolean forUpdate, final int instancePermissionId) throws SQLException {
        return (InstancePermission) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.instance_permission_id, a1.description, a1.name", "INSTANCE_PERMISSION a1", "a1.instance_permission_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, instancePermissionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermission(rset);
            }
        }.selectOne(forUpdate);
    }

    public InstancePermission findByPrimaryKey(Connection conn, int instancePermissionId) throws SQLException {
        return findByPrimaryKey(conn, false, instancePermissionId);
    }

    /**
     * Same single-row lookup, keyed on name by equality instead of on id.
     */
    private InstancePermission findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (InstancePermission) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.instance_permission_id, a1.description, a1.name", "INSTANCE_PERMISSION a1", "a1.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermission(rset);
            }
        }.selectOne(forUpdate);
    }

    public InstancePermission findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Joins the role, association and permission tables: the role id is bound once to filter a1,
     * and the two equalities walk from the role through PERMISSION_ROLE_ASSOC to its permissions,
     * so a role with no associations yields no rows.
     */
    private Collection findByRoleId(Connection conn, boolean forUpdate, final int roleId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a3.instance_permission_id, a3.description, a3.name", "INSTANCE_ACCESS_ROLE a1, PERMISSION_ROLE_ASSOC a2, INSTANCE_PERMISSION a3", "a1.INSTANCE_ACCESS_ROLE_ID = ? AND a1.INSTANCE_ACCESS_ROLE_ID = a2.instance_access_role_id AND a2.instance_permission_id = a3.instance_permission_id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, roleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermission(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByRoleId(Connection conn, int roleId) throws SQLException {
        return findByRoleId(conn, false, roleId);
    }

    /**
     * Reads every permission row, with no condition and no ordering.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.instance_permission_id, a1.description, a1.name", "INSTANCE_PERMISSION a1", "", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermission(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds description, name and id as parameters 1, 2 and 3 and returns 3, the last index used.
     * That order fits both the INSERT column list in insertEntity and the UPDATE in updateEntity,
     * where the id is the WHERE parameter, so both statements must keep their placeholders in this
     * order.
     */
    protected static int bindEntity(PreparedStatement stmt, int instancePermissionId, InstancePermission value) throws SQLException {
    int parmIndex = 0;
        stmt.setString(++parmIndex, value.getDescription());
        stmt.setString(++parmIndex, value.getName());
        stmt.setInt(++parmIndex, instancePermissionId);
    return parmIndex;}

    /**
     * Fills the eight audit placeholders. The time is taken when binding runs, the user comes from
     * AuditManager.getAuditUserName, and the business context is a fixed text. Columns 6 to 8 copy
     * value, so the audit row records the permission as passed in.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, InstancePermission value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getInstancePermissionId());
        stmt.setString(7, value.getDescription());
        stmt.setString(8, value.getName());
    }

    /**
     * Inserts with the id already on value and draws no sequence number; insert() is the path that
     * resolves a negative id first.
     */
    public static void insertEntity(Connection conn, final InstancePermission value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO INSTANCE_PERMISSION (description, name, instance_permission_id) VALUES (?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getInstancePermissionId(), value);
            }
        }.update();
        // Auditing is decided on every call; when it is on, a fresh audit id is drawn from
        // sq_audit_id and an INSERT-type audit row is written after the entity row.
        boolean insertAudit = AuditScope.isTableAuditable(conn, "INSTANCE_PERMISSION", 1);
        if (insertAudit) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO INSTANCE_PERMISSION_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, instance_permission_id, description, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }

    }

    public int insert(Connection conn, InstancePermission value) throws SQLException {
        // A negative id means none is assigned yet: -1 draws the next sq_instance_permission_id,
        // say 42, while 0 or more is kept. The id is written back onto value before insertEntity
        // because both the entity row and the audit row read it from value.
        final int instancePermissionId = value.getInstancePermissionId() >= 0? value.getInstancePermissionId() : DatabaseHelper.getNextId(conn, "sq_instance_permission_id");
        value.setInstancePermissionId(instancePermissionId);
        insertEntity(conn, value);
        return instancePermissionId;
    }

    /**
     * Sets description and name on the row whose id is on value; when auditing is on, an
     * UPDATE-type audit row carrying the new values follows.
     */
    public static void updateEntity(Connection conn, final InstancePermission value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE INSTANCE_PERMISSION SET description = ?, name = ? WHERE instance_permission_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getInstancePermissionId(), value);
            }
        }.update();
        boolean insertAudit = AuditScope.isTableAuditable(conn, "INSTANCE_PERMISSION", 1);
        if (insertAudit) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO INSTANCE_PERMISSION_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, instance_permission_id, description, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }

    }

    /**
     * Instance entry point for the DAO interface; all the work is in the static updateEntity.
     */
    public void update(Connection conn, InstancePermission value) throws SQLException {
        updateEntity(conn, value);
    }

    public static void deleteEntity(Connection conn, final int instancePermissionId) throws SQLException {
        // Auditing a delete needs the values as they were, so when auditing is on the row is read
        // first, before the DELETE removes it.
        boolean insertAudit = AuditScope.isTableAuditable(conn, "INSTANCE_PERMISSION", 1);
        if (insertAudit) {
            final InstancePermission value = (InstancePermission) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.instance_permission_id, a1.description, a1.name", "INSTANCE_PERMISSION a1", "a1.instance_permission_id = ?", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, instancePermissionId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newInstancePermission(rset);
                }
            }.selectOne(false);
            // If no row has this id there is nothing to record and no audit id is drawn; the
            // DELETE below still runs and matches nothing.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO INSTANCE_PERMISSION_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, instance_permission_id, description, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The entity row is removed last, whether or not auditing ran.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM INSTANCE_PERMISSION WHERE instance_permission_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, instancePermissionId);
            }
        }.update();
    }

    /**
     * Instance entry point for the DAO interface; all the work is in the static deleteEntity.
     */
    public void delete(Connection conn, int instancePermissionId) throws SQLException {
        deleteEntity(conn, instancePermissionId);
    }
}
