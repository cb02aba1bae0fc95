/*
 * Maintains workflow_req_assoc, whose rows link a workflow name to a requirement id and are
 * handled purely as that pair. When AuditScope reports the table as auditable, it also writes
 * history rows into workflow_req_assoc_AUD. Reads map the two selected columns through
 * newWorkflowRequirement, and writes go through static entity methods that the interface methods
 * insert and delete delegate to. An insert writes the association first and then its audit row,
 * while a delete reads the existing row, audits it and only then removes it, all on the caller's
 * connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.WorkflowRequirement;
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

public class WorkflowRequirementDAO implements com.quasavio.kanaha.datacentermodel.dao.WorkflowRequirementDAO {

 /**
  * Reads by position: column 1 must be workflow_name and column 2 requirement_id, which is the
  * select order every query in this class uses.
  */
 public static WorkflowRequirement newWorkflowRequirement(ResultSet rset) throws SQLException {
   WorkflowRequirement newObject = new WorkflowRequirement();
    newObject.setWorkflowName(rset.getString(1));
    newObject.setRequirementId(rset.getInt(2));
    return newObject;
  }


    /**
     * Looks up one association by both key parts and casts the selectOne result.
     */
    private WorkflowRequirement findByPrimaryKey(Connection conn, boolean forUpdate, final String workflowName, final int requirementId) throws SQLException {
        return (WorkflowRequirement)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.workflow_name, a1.requirement_id",
                        "workflow_req_assoc a1",
                        "(a1.workflow_name = ?" +" AND a1.requirement_id = ?)",
                        null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, workflowName);			stmt.setInt(2, requirementId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return WorkflowRequirementDAO.newWorkflowRequirement(rset);			}
        }.selectOne(forUpdate);
    }
    public WorkflowRequirement findByPrimaryKey(Connection conn, final String workflowName, final int requirementId) throws SQLException {
        return findByPrimaryKey(conn, false, workflowName, requirementId);
    }

  /**
   * Returns every requirement linked to one workflow, in no defined order because no ordering
   * clause is given.
   */
  private Collection findByWorkflowName(Connection conn, boolean forUpdate, final String workflowName) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.workflow_name, a1.requirement_id",
          "workflow_req_assoc a1",
          "a1.workflow_name = ?",
          null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, workflowName); }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newWorkflowRequirement(rset); }
    }.select(forUpdate);
  }
  public Collection findByWorkflowName(Connection conn, final String workflowName) throws SQLException {
    return findByWorkflowName(conn, false, workflowName);
  }

  /**
   * Fetches an association by requirement id alone and returns it through selectOne.
   */
  private WorkflowRequirement findByRequirementId(Connection conn, boolean forUpdate, final int requirementId) throws SQLException {
    return (WorkflowRequirement)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.workflow_name, a1.requirement_id",
          "workflow_req_assoc a1",
          "a1.requirement_id = ?",
          null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, requirementId); }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newWorkflowRequirement(rset); }
    }.selectOne(forUpdate);
  }
  public WorkflowRequirement findByRequirementId(Connection conn, final int requirementId) throws SQLException {
    return findByRequirementId(conn, false, requirementId);
  }



 // returns the index of the last bound parameter
 protected static int bindEntity(PreparedStatement stmt, String workflowName, int requirementId, WorkflowRequirement value) throws SQLException {
    stmt.setString(1, workflowName);
    stmt.setInt(2, requirementId);
    return 2;
  }
 
    /**
     * Fills the seven audit placeholders in the column order of the AUD insert statements in this
     * class. The audit time is the moment of binding rather than a value from the entity, the user
     * comes from AuditManager, and the business context is always the fixed text shown. The caller
     * supplies the audit id and the operation type.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, WorkflowRequirement value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setString(6, value.getWorkflowName());
        stmt.setInt(7, value.getRequirementId());
    }
 
    /**
     * The association row is inserted before the audit check, so if that insert fails, no audit
     * row is written and no audit id is drawn. The audit id comes from the sq_audit_id sequence,
     * the same one WorkflowRequirementAuditDAO.insert falls back to, and the audit row records the
     * INSERT operation type.
     */
    public static void insertEntity(Connection conn, final WorkflowRequirement value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO workflow_req_assoc (workflow_name, requirement_id) VALUES (?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getWorkflowName(), value.getRequirementId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "workflow_req_assoc", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO workflow_req_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, workflow_name, requirement_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

  public void insert(Connection conn, WorkflowRequirement value) throws SQLException {
    WorkflowRequirementDAO.insertEntity(conn, value);
  }

  public static void updateEntity(Connection conn, final WorkflowRequirement value) throws SQLException {
    // nothing to update: the association consists only of its key
  }

  /**
   * Order matters here: the row is read and audited before it is removed, because after the DELETE
   * there would be nothing left to copy into the audit table. When the table is not auditable, the
   * read is skipped entirely.
   */
  public static void deleteEntity(Connection conn, final String workflowName, final int requirementId) throws SQLException {
    if (AuditScope.isTableAuditable(conn, "workflow_req_assoc", 1)) {
            WorkflowRequirement value = (WorkflowRequirement)new SqlSelectStatementTemplate(conn) {
              protected SqlStatement getSql() {
                  return new SqlStatement("a1.workflow_name, a1.requirement_id",
                                          "workflow_req_assoc a1",
                                          "(a1.workflow_name = ?" +" AND a1.requirement_id = ?)",
                                          null);
              }
              protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setString(1, workflowName);
                  stmt.setInt(2, requirementId);
              }
              protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newWorkflowRequirement(rset);
              }
          }.selectOne(false);

            // No matching row means there is nothing to audit, so no audit id is drawn; the DELETE
            // below still runs and simply matches nothing.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO workflow_req_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, workflow_name, requirement_id) VALUES (?, ?, ?, ?, ?, ?, ?)";

                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
    // Runs whether or not auditing applied, and deletes by the full two-part key.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM workflow_req_assoc WHERE workflow_name = ? AND requirement_id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, workflowName);
        stmt.setInt(2, requirementId);
      }
    }.update();
  }

  public void delete(Connection conn, String workflowName, int requirementId) throws SQLException {
    WorkflowRequirementDAO.deleteEntity(conn, workflowName, requirementId);
  }


}
