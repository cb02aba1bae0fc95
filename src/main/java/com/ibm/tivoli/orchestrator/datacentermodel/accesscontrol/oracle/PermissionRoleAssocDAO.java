/*
 * Maps rows of PERMISSION_ROLE_ASSOC to PermissionRoleAssoc objects and back. Each row pairs an
 * instance permission id with an instance access role id under its own association id. Reads go
 * through SqlSelectStatementTemplate subclasses that share one three-column select list and build
 * each row with newPermissionRoleAssoc; each public finder delegates to a private overload with
 * forUpdate false. Writes go through SqlUpdateStatementTemplate. Insert, update and delete also
 * write a row to PERMISSION_ROLE_ASSOC_AUD when AuditScope reports the table as auditable, taking
 * the audit id from the sq_audit_id sequence.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.PermissionRoleAssoc;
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

/**
 * The static entity methods can be called without an instance, and the instance methods insert,
 * update and delete wrap them.
 */
public class PermissionRoleAssocDAO implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.PermissionRoleAssocDAO {
    /**
     * Reads columns by position, so any query handed here must select permission_role_assoc_id,
     * instance_permission_id and instance_access_role_id in that order, as every finder in this
     * class and deleteEntity do.
     */
    public static PermissionRoleAssoc newPermissionRoleAssoc(final ResultSet rset) throws SQLException {
        PermissionRoleAssoc newObject = new PermissionRoleAssoc();
        newObject.setPermissionRoleAssocId(rset.getInt(1));
        newObject.setInstancePermissionId(rset.getInt(2));
        newObject.setInstanceAccessRoleId(rset.getInt(3));
        return newObject;
    }

    /**
     * Looks up one association by its id and passes the forUpdate flag on to selectOne; the public
     * overload below passes false.
     */
    private PermissionRoleAssoc findByPrimaryKey(final Connection conn, boolean forUpdate, final int permissionRoleAssocId) throws SQLException {
        return (PermissionRoleAssoc)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.permission_role_assoc_id, a1.instance_permission_id, a1.instance_access_role_id",
                                        "PERMISSION_ROLE_ASSOC a1",
                                        "a1.permission_role_assoc_id = ?",
                                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, permissionRoleAssocId);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return PermissionRoleAssocDAO.newPermissionRoleAssoc(rset);                
            }
        }.selectOne(forUpdate);
    }
    
    /**
     * Finds {@link PermissionRoleAssoc} by primary key.
     * 
     * @return {@link PermissionRoleAssoc} object.
     */
    public PermissionRoleAssoc findByPrimaryKey(final Connection conn, final int permissionRoleAssocId) throws SQLException {
        return findByPrimaryKey(conn, false, permissionRoleAssocId);
    }
    
    /**
     * Matches on both ids together, binding the permission id to the first placeholder and the
     * role id to the second, in the order they appear in the where clause.
     */
    private PermissionRoleAssoc findByPermissionAndRole(final Connection conn, boolean forUpdate, final int instancePermissionId, final int instanceAccessRoleId) throws SQLException {
        return (PermissionRoleAssoc)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.permission_role_assoc_id, a1.instance_permission_id, a1.instance_access_role_id",
                                        "PERMISSION_ROLE_ASSOC a1",
                                        "(a1.instance_permission_id = ? AND a1.instance_access_role_id = ?)",
                                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, instancePermissionId);
                stmt.setInt(2, instanceAccessRoleId);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return PermissionRoleAssocDAO.newPermissionRoleAssoc(rset);                
            }
        }.selectOne(forUpdate);
    }

    /**
     * Finds {@link PermissionRoleAssoc} by permission and role.
     * 
     * @return {@link PermissionRoleAssoc} object.
     */
    public PermissionRoleAssoc findByPermissionAndRole(final Connection conn, final int instancePermissionId, final int instanceAccessRoleId) throws SQLException {
        return findByPermissionAndRole(conn, false, instancePermissionId, instanceAccessRoleId);
    }
    
    /**
     * Collects every association for one access role, building each PermissionRoleAssoc row by row
     * through newPermissionRoleAssoc.
     */
    private Collection findByInstanceAccessRoleId(final Connection conn, boolean forUpdate, final int instanceAccessRoleId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.permission_role_assoc_id, a1.instance_permission_id, a1.instance_access_role_id",
                                        "PERMISSION_ROLE_ASSOC a1",
                                        "a1.instance_access_role_id = ?",
                                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, instanceAccessRoleId);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return PermissionRoleAssocDAO.newPermissionRoleAssoc(rset);                
            }
        }.select(forUpdate);
    }

    /**
     * Finds {@link PermissionRoleAssoc} by role id.
     * 
     * @return a collection of {@link PermissionRoleAssoc} objects.
     */
    public Collection findByInstanceAccessRoleId(final Connection conn, final int instanceAccessRoleId) throws SQLException {
        return findByInstanceAccessRoleId(conn, false, instanceAccessRoleId);
    }
    
    /**
     * The query takes no parameters, so unlike the other finders this template overrides no
     * bindParams.
     */
    private Collection findAll(final Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.permission_role_assoc_id, a1.instance_permission_id, a1.instance_access_role_id",
                                        "PERMISSION_ROLE_ASSOC a1",
                                        "",
                                        null);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return PermissionRoleAssocDAO.newPermissionRoleAssoc(rset);                
            }
        }.select(forUpdate);
    }

    /**
     * Finds all {@link PermissionRoleAssoc} objects.
     * 
     * @return a collection of {@link PermissionRoleAssoc} objects.
     */
    public Collection findAll(final Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds the two foreign ids first and the association id third. This order fits both the
     * INSERT column list, which puts permission_role_assoc_id last, and the UPDATE, whose WHERE
     * placeholder follows the two SET placeholders, so one binder serves both statements. Returns
     * the count of parameters bound, 3.
     */
    protected static int bindEntity(final PreparedStatement stmt, final int permissionRoleAssocId, PermissionRoleAssoc value) throws SQLException {
        stmt.setInt(1, value.getInstancePermissionId());
        stmt.setInt(2, value.getInstanceAccessRoleId());
        stmt.setInt(3, permissionRoleAssocId);
        return 3;
    }

    /**
     * Binds the eight audit columns in the order of the PERMISSION_ROLE_ASSOC_AUD insert lists
     * below. The audit time is the moment of binding, the user name comes from AuditManager and
     * the business context is a fixed text. The association id is read from value, so it must
     * already be set.
     */
    protected static void bindEntityAudit(final PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, PermissionRoleAssoc value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getPermissionRoleAssocId());
        stmt.setInt(7, value.getInstancePermissionId());
        stmt.setInt(8, value.getInstanceAccessRoleId());
    }

    /**
     * Writes the row using the id already held in value, then adds an audit row of type INSERT.
     * Because the audit step comes second, an insert that throws leaves no audit row and draws no
     * audit id.
     */
    public static void insertEntity(final Connection conn, PermissionRoleAssoc value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            
            protected String getSql() {
                return "INSERT INTO PERMISSION_ROLE_ASSOC (instance_permission_id, instance_access_role_id, permission_role_assoc_id) VALUES (?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getPermissionRoleAssocId(), value);
            }
        }.update();
        // The audit sequence is only touched when the table is auditable, so inserts into a
        // non-audited table consume no audit ids.
        if (AuditScope.isTableAuditable(conn, "PERMISSION_ROLE_ASSOC", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO PERMISSION_ROLE_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, permission_role_assoc_id, instance_permission_id, instance_access_role_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public int insert(Connection conn, PermissionRoleAssoc value) throws SQLException {
        // A non-negative id in value is kept as given, zero included, and a negative one is
        // replaced by the next value of sq_permission_role_assoc_id. For example, an id of -1 with
        // the sequence returning 42 stores and returns 42, while an id of 7 stores and returns 7
        // without touching the sequence.
        final int permissionRoleAssocId = (value.getPermissionRoleAssocId() >= 0) ? value.getPermissionRoleAssocId() : DatabaseHelper.getNextId(conn, "sq_permission_role_assoc_id");
        // The id is written back before insertEntity because both the row binding and the audit
        // binding read it from value.
        value.setPermissionRoleAssocId(permissionRoleAssocId);
        insertEntity(conn, value);
        return permissionRoleAssocId;
    }

    /**
     * Rewrites both foreign ids of the row whose id is in value, then records an UPDATE audit row
     * carrying the new values.
     */
    public static void updateEntity(final Connection conn, PermissionRoleAssoc value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE PERMISSION_ROLE_ASSOC SET instance_permission_id = ?, instance_access_role_id = ? WHERE permission_role_assoc_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getPermissionRoleAssocId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "PERMISSION_ROLE_ASSOC", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO PERMISSION_ROLE_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, permission_role_assoc_id, instance_permission_id, instance_access_role_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, PermissionRoleAssoc value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * When the table is auditable, the row is read before it is deleted, because the DELETE audit
     * row needs the stored permission and role ids, which are gone once the DELETE runs.
     */
    public static void deleteEntity(final Connection conn, final int permissionRoleAssocId) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "PERMISSION_ROLE_ASSOC", 1)) {
            PermissionRoleAssoc value = (PermissionRoleAssoc)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.permission_role_assoc_id, a1.instance_permission_id, a1.instance_access_role_id",
                                            "PERMISSION_ROLE_ASSOC a1",
                                            "a1.permission_role_assoc_id = ?",
                                            null);
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, permissionRoleAssocId);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return PermissionRoleAssocDAO.newPermissionRoleAssoc(rset);                
                }
            }.selectOne(false);
            // When the lookup gives null, no audit row is written, but the delete below still
            // runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO PERMISSION_ROLE_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, permission_role_assoc_id, instance_permission_id, instance_access_role_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not auditing is on, after any audit row has been written.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM PERMISSION_ROLE_ASSOC WHERE permission_role_assoc_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, permissionRoleAssocId);
            }
        }.update();
    }

    /**
     * Goes through deleteEntity so instance and static callers share the same read, audit, then
     * delete order.
     */
    public void delete(Connection conn, int permissionRoleAssocId) throws SQLException {
        deleteEntity(conn, permissionRoleAssocId);
    }
}
