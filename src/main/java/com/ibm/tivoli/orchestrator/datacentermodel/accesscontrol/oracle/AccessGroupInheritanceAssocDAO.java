/*
 * Reads and writes rows of the inheritance_assoc table, each linking a parent id to a child id
 * with a description and an enabled flag. Every query selects the same five columns in the same
 * order, and a single row mapper turns each result row into an AccessGroupInheritanceAssoc.
 * Insert, update and delete change the main table and, when AuditScope reports the table as
 * auditable, also add a row to inheritance_assoc_AUD that copies the entity's values and records
 * the operation type. Static entity methods hold the SQL work, and the public instance methods of
 * the DAO interface delegate to them.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceAssoc;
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
 * Keeps no fields, so each call works only on the Connection it is given, and the caller controls
 * transactions and commits.
 */
public class AccessGroupInheritanceAssocDAO implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessGroupInheritanceAssocDAO {
    /**
     * Reads by column position rather than by name, so it relies on every select list here naming
     * inheritance_assoc_id, parent_id, child_id, description and enabled in exactly that order.
     * Reordering a select list would silently swap values, for example parent and child ids. The
     * enabled column goes through SqlStatementHelper.getBoolean instead of being read as a plain
     * JDBC boolean.
     */
    public static AccessGroupInheritanceAssoc newAccessGroupInheritanceAssoc(ResultSet rset) throws SQLException {
        AccessGroupInheritanceAssoc newObject = new AccessGroupInheritanceAssoc();
        newObject.setInheritanceAssocId(rset.getInt(1));
        newObject.setParentId(rset.getInt(2));
        newObject.setChildId(rset.getInt(3));
        newObject.setDescription(rset.getString(4));
        newObject.setEnabled(SqlStatementHelper.getBoolean(rset, 5));
        return newObject;
    }
    
    /**
     * The forUpdate flag is passed to selectOne, and every public caller passes false. The key is
     * looked up through the a1 alias, the same alias the other queries use.
     */
    private AccessGroupInheritanceAssoc findByPrimaryKey(Connection conn, boolean forUpdate, final int inheritanceAssocId) throws SQLException {
        return (AccessGroupInheritanceAssoc)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.inheritance_assoc_id, a1.parent_id, a1.child_id, a1.description, a1.enabled",
                    "inheritance_assoc a1",
                    "a1.inheritance_assoc_id = ?", null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, inheritanceAssocId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceAssoc(rset);
            }
        }.selectOne(forUpdate);
    }
    
    public AccessGroupInheritanceAssoc findByPrimaryKey(Connection conn, int inheritanceAssocId) throws SQLException {
        return findByPrimaryKey(conn, false, inheritanceAssocId);
    }
    
    /**
     * Can match many rows because several associations may share one parent, so this uses select,
     * which returns a Collection, rather than selectOne.
     */
    private Collection findByParentId(Connection conn, boolean forUpdate, final int parentId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.inheritance_assoc_id, a1.parent_id, a1.child_id, a1.description, a1.enabled",
                    "inheritance_assoc a1",
                    "a1.parent_id = ?", null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, parentId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceAssoc(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByParentId(Connection conn, int parentId) throws SQLException {
        return findByParentId(conn, false, parentId);
    }
    
    /**
     * Mirrors findByParentId but filters on child_id, returning every association in which the
     * given id is the child.
     */
    private Collection findByChildId(Connection conn, boolean forUpdate, final int childId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.inheritance_assoc_id, a1.parent_id, a1.child_id, a1.description, a1.enabled",
                    "inheritance_assoc a1",
                    "a1.child_id = ?", null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, childId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceAssoc(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByChildId(Connection conn, int childId) throws SQLException {
        return findByChildId(conn, false, childId);
    }
    
    /**
     * Binds parentId to the first placeholder and childId to the second, following their order in
     * the WHERE clause. It uses selectOne, so it treats a parent and child pair as naming at most
     * one association.
     */
    private AccessGroupInheritanceAssoc findByParentAndChildIds(Connection conn, boolean forUpdate, final int parentId, final int childId) throws SQLException {
        return (AccessGroupInheritanceAssoc)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.inheritance_assoc_id, a1.parent_id, a1.child_id, a1.description, a1.enabled",
                    "inheritance_assoc a1",
                    "(a1.parent_id = ? AND a1.child_id = ?)", null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, parentId);
                stmt.setInt(2, childId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceAssoc(rset);
            }
        }.selectOne(forUpdate);
    }
    
    public AccessGroupInheritanceAssoc findByParentAndChildIds(Connection conn, int parentId, int childId) throws SQLException {
        return findByParentAndChildIds(conn, false, parentId, childId);
    }
    
    /**
     * The empty WHERE string gives no filter. No bindParams override is supplied because the query
     * has no placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.inheritance_assoc_id, a1.parent_id, a1.child_id, a1.description, a1.enabled",
                    "inheritance_assoc a1",
                    "", null);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceAssoc(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    /**
     * Places the id last, at position 5, so the same binding fits both the INSERT column list,
     * where inheritance_assoc_id comes last, and the UPDATE statement, where the id is the WHERE
     * parameter after the four SET values. It returns 5, the number of parameters bound, and the
     * callers shown here ignore that value.
     */
    protected static int bindEntity(PreparedStatement stmt, int inheritanceAssocId, final AccessGroupInheritanceAssoc value) throws SQLException {
        stmt.setInt(1, value.getParentId());
        stmt.setInt(2, value.getChildId());
        stmt.setString(3, value.getDescription());
        SqlStatementHelper.setBoolean(stmt, 4, value.isEnabled());
        stmt.setInt(5, inheritanceAssocId);
        return 5;
    }
    
    /**
     * Binds the ten placeholders in the order of the inheritance_assoc_AUD column list. Position 2
     * gets the current time when the statement is bound, position 4 gets a fixed business-context
     * text, and position 6 takes the id from the value itself. That is why the id must already be
     * set on the entity before an audit row is written.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, final AccessGroupInheritanceAssoc value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getInheritanceAssocId());
        stmt.setInt(7, value.getParentId());
        stmt.setInt(8, value.getChildId());
        stmt.setString(9, value.getDescription());
        SqlStatementHelper.setBoolean(stmt, 10, value.isEnabled());
    }
    
    /**
     * The audit row is written only after the main INSERT returns, so an INSERT that throws leaves
     * no audit record. The entity's own id is inserted as given, so callers that need a new id
     * should use insert instead.
     */
    public static void insertEntity(Connection conn, final AccessGroupInheritanceAssoc value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO inheritance_assoc (parent_id, child_id, description, enabled, inheritance_assoc_id) VALUES (?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getInheritanceAssocId(), value);
            }
        }.update();
        // A fresh audit id is drawn from the sq_audit_id sequence for each audit row, so every
        // audited operation gets its own key.
        if (AuditScope.isTableAuditable(conn, "inheritance_assoc", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO inheritance_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, inheritance_assoc_id, parent_id, child_id, description, enabled) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    
    /**
     * Any id of zero or more is kept as given. A negative id means no id has been assigned yet, so
     * one is drawn from sq_object_id. For example, a value carrying -1 might receive 1042 from the
     * sequence; that number is written back into the value, inserted, and returned to the caller.
     * Writing it back before insertEntity runs lets the audit row record the same id.
     */
    public int insert(Connection conn, AccessGroupInheritanceAssoc value) throws SQLException {
        final int inheritanceAssocId = (value.getInheritanceAssocId() >= 0) ? value.getInheritanceAssocId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setInheritanceAssocId(inheritanceAssocId);
        insertEntity(conn, value);
        return inheritanceAssocId;
    }
    
    /**
     * The SQL changes every non-key column from the entity and finds the row by the entity's id.
     * The audit row written afterwards stores the new values, not the old ones, tagged with the
     * UPDATE operation type.
     */
    public static void updateEntity(Connection conn, final AccessGroupInheritanceAssoc value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE inheritance_assoc SET parent_id = ?, child_id = ?, description = ?, enabled = ? WHERE inheritance_assoc_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getInheritanceAssocId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "inheritance_assoc", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO inheritance_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, inheritance_assoc_id, parent_id, child_id, description, enabled) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    
    public void update(Connection conn, AccessGroupInheritanceAssoc value) throws SQLException {
        updateEntity(conn, value);
    }
    
    /**
     * When auditing is on, the row is read before the DELETE runs, because after the delete its
     * values can no longer be fetched for the audit record.
     */
    public static void deleteEntity(Connection conn, final int inheritanceAssocId) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "inheritance_assoc", 1)) {
            final AccessGroupInheritanceAssoc value = (AccessGroupInheritanceAssoc)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.inheritance_assoc_id, a1.parent_id, a1.child_id, a1.description, a1.enabled",
                        "inheritance_assoc a1",
                        "a1.inheritance_assoc_id = ?", null);
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, inheritanceAssocId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newAccessGroupInheritanceAssoc(rset);
                }
            }.selectOne(false);
            // If no row has this id, no audit row is written, but the DELETE below still runs and
            // simply matches nothing.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO inheritance_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, inheritance_assoc_id, parent_id, child_id, description, enabled) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not the table is auditable, so the audit step only adds a record and
        // never decides whether the delete happens.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM inheritance_assoc WHERE inheritance_assoc_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, inheritanceAssocId);
            }
        }.update();
    }
    
    /**
     * Takes only the id and not an entity, so any audit values come from the row as it is stored
     * in the database, not from a copy held by the caller.
     */
    public void delete(Connection conn, int inheritanceAssocId) throws SQLException {
        deleteEntity(conn, inheritanceAssocId);
    }
    
}
