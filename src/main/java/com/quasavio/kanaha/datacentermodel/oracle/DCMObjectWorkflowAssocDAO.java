/*
 * Stores and removes associations between a DCM object id and a workflow name in
 * DCM_OBJECT_WORKFLOW. When AuditScope reports that table as auditable, it also writes inserts and
 * deletes into DCM_OBJECT_WORKFLOW_AUD. Every query is an anonymous SqlSelectStatementTemplate or
 * SqlUpdateStatementTemplate that supplies its SQL and binds its placeholders, and select rows are
 * mapped through newDCMObjectWorkflowAssoc. The two columns dcm_object_id and workflow_name
 * together identify a row, so single-row lookups and deletes bind both. Public instance methods
 * only delegate to static or private helpers, which take the caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DCMObjectWorkflowAssoc;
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

public class DCMObjectWorkflowAssocDAO implements
		com.quasavio.kanaha.datacentermodel.dao.DCMObjectWorkflowAssocDAO {

    /**
     * Maps the current row by position: column 1 must be dcm_object_id and column 2 workflow_name,
     * which is why every select list in this class names them in that order. The cursor is not
     * advanced here.
     */
    public static DCMObjectWorkflowAssoc newDCMObjectWorkflowAssoc(
            ResultSet rset) throws SQLException {
        DCMObjectWorkflowAssoc newObject = new DCMObjectWorkflowAssoc();
        newObject.setDcmObjectId(rset.getInt(1));
        newObject.setWorkflowName(rset.getString(2));
        return newObject;
    }

    /**
     * Looks up the row matching both key columns and casts selectOne's result to the entity; the
     * forUpdate flag is handed straight to the template, and the public overload below passes
     * false.
     */
    private DCMObjectWorkflowAssoc findByPrimaryKey(Connection conn,
            boolean forUpdate, final int dcmObjectId, final String workflowName)
            throws SQLException {
        return (DCMObjectWorkflowAssoc) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.dcm_object_id, a1.workflow_name",
                        "DCM_OBJECT_WORKFLOW a1",
                        "(a1.dcm_object_id = ? AND a1.workflow_name = ?)", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, workflowName);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DCMObjectWorkflowAssocDAO.newDCMObjectWorkflowAssoc(rset);
            }
        }.selectOne(forUpdate);
    }

    public DCMObjectWorkflowAssoc findByPrimaryKey(Connection conn,
            int dcmObjectId, String workflowName) throws SQLException {
        return findByPrimaryKey(conn, false, dcmObjectId, workflowName);
    }

    /**
     * Filters on dcm_object_id alone, so the collection holds one entity for each workflow name
     * linked to that object.
     */
    private Collection findByDCMObjectId(Connection conn, boolean forUpdate,
            final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.dcm_object_id, a1.workflow_name",
                        "DCM_OBJECT_WORKFLOW a1", "a1.dcm_object_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DCMObjectWorkflowAssocDAO.newDCMObjectWorkflowAssoc(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDCMObjectId(Connection conn, int dcmObjectId)
            throws SQLException {
        return findByDCMObjectId(conn, false, dcmObjectId);
    }

    /**
     * No placeholder appears in the query, so the template needs no bindParams override; no
     * ordering is requested, so rows come back in whatever order the database returns them.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.dcm_object_id, a1.workflow_name",
                        "DCM_OBJECT_WORKFLOW a1", "", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DCMObjectWorkflowAssocDAO.newDCMObjectWorkflowAssoc(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Parameter order must match the INSERT column list in insertEntity: dcm_object_id first,
     * workflow_name second.
     */
    protected static int bindEntity(PreparedStatement stmt, int dcmObjectId,
            String workflowName, final DCMObjectWorkflowAssoc value)
            throws SQLException {
        stmt.setInt(1, dcmObjectId);
        stmt.setString(2, workflowName);
        // number of bound parameters
        return 2;
    }

    /**
     * Fills the seven placeholders of the DCM_OBJECT_WORKFLOW_AUD insert in column order: the
     * audit id, the current time, the audit user from AuditManager, a fixed business-context text,
     * the operation type id, then the entity's two key values. The running index starts at 1
     * because JDBC parameters are 1-based.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            int auditOperationTypeId, int auditOperationId,
            DCMObjectWorkflowAssoc value) throws SQLException {
        int _nindex = 1;
        stmt.setInt(_nindex++, auditOperationId);
        SqlStatementHelper.setDate(stmt, _nindex++, new Date());
        stmt.setString(_nindex++, AuditManager.getAuditUserName());
        stmt.setString(_nindex++, "No business context");
        stmt.setInt(_nindex++, auditOperationTypeId);
        stmt.setInt(_nindex++, value.getDcmObjectId());
        stmt.setString(_nindex++, value.getWorkflowName());
    }

    /**
     * Writes the association row first and only then, if the table is auditable, writes an audit
     * row tagged INSERT; if the first update throws, the exception leaves before any audit row is
     * written.
     */
    public static void insertEntity(Connection conn,
            final DCMObjectWorkflowAssoc value) throws SQLException {
        // insert into db
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO DCM_OBJECT_WORKFLOW (dcm_object_id, workflow_name) VALUES (?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getDcmObjectId(),
                        value.getWorkflowName(), value);
            }
        }.update();
        // insert into audit db
        if (AuditScope.isTableAuditable(conn, "DCM_OBJECT_WORKFLOW", 1)) {
            // The id is drawn only inside the auditable branch, so inserts that are not audited
            // consume no sequence value.
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO DCM_OBJECT_WORKFLOW_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcm_object_id, workflow_name) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
                            auditOperationId, value);
                }
            }.update();
        }
    }

    public void insert(Connection conn, DCMObjectWorkflowAssoc value)
            throws SQLException {
        // insert into db and audit db
        insertEntity(conn, value);
    }

    public static void updateEntity(Connection conn,
            final DCMObjectWorkflowAssoc value) throws SQLException {
    }

    public void update(Connection conn, DCMObjectWorkflowAssoc value)
            throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes one association identified by both key columns. When auditing is on, it first reads
     * the current row so the audit record can copy its values, writes the DELETE-tagged audit row,
     * and only then removes the row; deleting first would leave nothing to read.
     */
    public static void deleteEntity(Connection conn, final int dcmObjectId,
            final String workflowName) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "DCM_OBJECT_WORKFLOW", 1)) {
            final DCMObjectWorkflowAssoc value = (DCMObjectWorkflowAssoc) new SqlSelectStatementTemplate(
                    conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.dcm_object_id, a1.workflow_name",
                            "DCM_OBJECT_WORKFLOW a1",
                            "(a1.dcm_object_id = ? AND a1.workflow_name = ?)",
                            null);
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    stmt.setInt(1, dcmObjectId);
                    stmt.setString(2, workflowName);
                }

                protected Object getValueObject(ResultSet rset)
                        throws SQLException {
                    return DCMObjectWorkflowAssocDAO
                            .newDCMObjectWorkflowAssoc(rset);
                }
            }.selectOne(false);

            // A missing row yields no audit entry, yet the DELETE below still runs and matches
            // nothing.
            if (value != null) {
                // insert into audit db
                final int auditOperationId = DatabaseHelper.getNextId(conn,
                        "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO DCM_OBJECT_WORKFLOW_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcm_object_id, workflow_name) VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                        bindEntityAudit(stmt,
                                AuditOperationType.DELETE.getId(),
                                auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not auditing is enabled and whether or not the row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM DCM_OBJECT_WORKFLOW WHERE dcm_object_id = ? AND workflow_name = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, workflowName);
            }
        }.update();
    }

    public void delete(Connection conn, int dcmObjectId, String workflowName)
            throws SQLException {
        deleteEntity(conn, dcmObjectId, workflowName);
    }
}
