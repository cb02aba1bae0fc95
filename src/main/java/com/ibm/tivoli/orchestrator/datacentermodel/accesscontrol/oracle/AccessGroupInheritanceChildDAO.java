/*
 * Maintains the two-column child_inheritance table, pairing child_inheritance_id with dcm_type_id.
 * When AuditScope reports the table as auditable, each insert, update and delete also writes a row
 * to child_inheritance_AUD. The static insertEntity, updateEntity and deleteEntity do the work,
 * and the instance methods insert, update and delete delegate to them. insert first settles the
 * id. Every read selects the same two columns and maps them with newAccessGroupInheritanceChild.
 * Audit rows take their id from sq_audit_id and are stamped with the current time and
 * AuditManager's user name.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceChild;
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
 * Table: child_inheritance
 */
public class AccessGroupInheritanceChildDAO implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessGroupInheritanceChildDAO {
    public AccessGroupInheritanceChildDAO() {
    }

    /**
     * Reads column 1 as the id and column 2 as the type id; every select in this class lists the
     * columns in that order.
     */
    public static AccessGroupInheritanceChild newAccessGroupInheritanceChild(ResultSet rset) throws SQLException {
        int col = 1;
        AccessGroupInheritanceChild newObject = new AccessGroupInheritanceChild();
        newObject.setChildInheritanceId(rset.getInt(col++));
        newObject.setDcmTypeId(rset.getInt(col++));
        return newObject;
    }

    /**
     * Primary-key lookup through selectOne; the result is cast from Object.
     */
    private AccessGroupInheritanceChild findByPrimaryKey(Connection conn,
            boolean forUpdate, final int childInheritanceId) throws SQLException {
        return (AccessGroupInheritanceChild) new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.child_inheritance_id, a1.dcm_type_id",
                        "child_inheritance a1",
                        "a1.child_inheritance_id = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, childInheritanceId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceChild(rset);
            }
        }.selectOne(forUpdate);
    }

    public AccessGroupInheritanceChild findByPrimaryKey(Connection conn,
            int childInheritanceId) throws SQLException {
        return findByPrimaryKey(conn, false, childInheritanceId);
    }

    /**
     * Searches by dcm_type_id but, through selectOne, returns a single object rather than a
     * collection.
     */
    private AccessGroupInheritanceChild findByDcmTypeId(Connection conn,
            boolean forUpdate, final int dcmTypeId) throws SQLException {
        return (AccessGroupInheritanceChild) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.child_inheritance_id, a1.dcm_type_id",
                        "child_inheritance a1",
                        "a1.dcm_type_id = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmTypeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceChild(rset);
            }
        }.selectOne(forUpdate);
    }

    public AccessGroupInheritanceChild findByDcmTypeId(Connection conn,
            int dcmTypeId) throws SQLException {
        return findByDcmTypeId(conn, false, dcmTypeId);
    }

    /**
     * Returns every row, with no ordering clause.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.child_inheritance_id, a1.dcm_type_id",
                        "child_inheritance a1",
                        "",
                        null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceChild(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * This method is used internally for convenience.
     *
     * @param stmt
     * @param id
     * @param value
     *
     * @return the number of bound parameters
     *
     * @throws SQLException
     */
    protected static int bindEntity(PreparedStatement stmt,
            int id,
            final AccessGroupInheritanceChild value) throws SQLException {
        // Binds dcm_type_id first and the id second. That order fits both the INSERT, whose column
        // list is (dcm_type_id, child_inheritance_id), and the UPDATE, which sets dcm_type_id and
        // filters on child_inheritance_id. Changing either statement's placeholder order means
        // changing this. The return value is 2.
        int col = 1;

        stmt.setInt(col++, value.getDcmTypeId());
        stmt.setInt(col++,id);
        return col - 1;
    }

    protected static void bindEntityAudit(PreparedStatement stmt,
            int auditOperationTypeId, final int auditOperationId,
            final AccessGroupInheritanceChild value) throws SQLException {
        // Binds the seven child_inheritance_AUD columns in their listed order. The audit time is
        // taken from new Date() at bind time rather than from value, and the business-context
        // column always gets the same fixed text.
        int col = 1;

        stmt.setInt(col++, auditOperationId);
        SqlStatementHelper.setDate(stmt, col++, new Date());
        stmt.setString(col++, AuditManager.getAuditUserName());
        stmt.setString(col++, "No business context");
        stmt.setInt(col++, auditOperationTypeId);
        stmt.setInt(col++, value.getChildInheritanceId());
        stmt.setInt(col++, value.getDcmTypeId());
    }

    /**
     * Writes value's existing id without assigning one, so the caller must set childInheritanceId
     * first, as insert does.
     */
    public static void insertEntity(Connection conn,
            final AccessGroupInheritanceChild value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO child_inheritance (dcm_type_id, child_inheritance_id) VALUES (?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getChildInheritanceId(), value);
            }
        }.update();
        // The audit row is written after the main INSERT and records the INSERT operation type
        // with the values just stored.
        if (AuditScope.isTableAuditable(conn, "child_inheritance", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO child_inheritance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, child_inheritance_id, dcm_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A non-negative id is kept and a negative one draws from sq_object_id, a different sequence
     * from the audit ids. The id is written back to value before insertEntity so that both the row
     * and its audit copy use it. For example, -1 with the sequence at 57 stores, sets and returns
     * 57.
     */
    public int insert(Connection conn, final AccessGroupInheritanceChild value)
            throws SQLException {
        int childInheritanceId = (value.getChildInheritanceId() >= 0) ? value.getChildInheritanceId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setChildInheritanceId(childInheritanceId);
        insertEntity(conn, value);
        return childInheritanceId;
    }

    /**
     * Changes only dcm_type_id on the row matched by value's id. The audit row then records
     * value's fields under the UPDATE operation type.
     */
    public static void updateEntity(Connection conn, final AccessGroupInheritanceChild value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE child_inheritance SET dcm_type_id = ? WHERE child_inheritance_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getChildInheritanceId(), value);
            }
        }.update();
        // audit if true
        if (AuditScope.isTableAuditable(conn, "child_inheritance", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO child_inheritance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, child_inheritance_id, dcm_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, AccessGroupInheritanceChild value)
            throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Reads the row before deleting it so that the audit row captures the values being removed,
     * which are gone once the DELETE runs.
     */
    public static void deleteEntity(Connection conn, final int childInheritanceId) throws SQLException {
        //audit if true
        if (AuditScope.isTableAuditable(conn, "child_inheritance", 1)) {
            // get vo to audit
            AccessGroupInheritanceChild value = (AccessGroupInheritanceChild)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.child_inheritance_id, a1.dcm_type_id", "child_inheritance a1", "a1.child_inheritance_id = ?", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, childInheritanceId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newAccessGroupInheritanceChild(rset);
                }
            }.selectOne(false);

            // If no row has this id, no audit number is drawn and no audit row is written.
            if(value != null){
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO child_inheritance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, child_inheritance_id, dcm_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // This DELETE runs whether or not auditing applies or a row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM child_inheritance WHERE child_inheritance_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, childInheritanceId);
            }
        }.update();
    }

    /**
     * Delegates to the static deleteEntity.
     */
    public void delete(Connection conn, int childInheritanceId) throws SQLException {
        deleteEntity(conn, childInheritanceId);
    }
}
