/*
 * Reads and writes rows of the workflow_req_assoc_aud audit table through
 * SqlUpdateStatementTemplate and SqlSelectStatementTemplate, with each operation supplying its SQL
 * and parameter bindings in an anonymous subclass. Every query selects the FIELDS list and turns
 * each row into a WorkflowRequirementAudit with newWorkflowRequirementAudit, so the column order
 * in FIELDS and the reader's indexes must stay in step. The insert binds its parameters through
 * bindWorkflowRequirement, whose order follows the insert's column list. Each public finder
 * delegates to a private variant with forUpdate set to false, and every finder orders its rows by
 * audit_time descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.WorkflowRequirementAudit;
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

public class WorkflowRequirementAuditDAO {

  /**
   * Column order is positional: newWorkflowRequirementAudit reads index 1 as audit_id through
   * index 7 as requirement_id, so reordering or adding a column here means changing the getX
   * indexes there too.
   */
  protected static final String FIELDS =  " wr.audit_id"  + " ,wr.audit_time"  + " ,wr.audit_username"  + " ,wr.audit_business_context"  + " ,wr.audit_operation_type_id"  + " ,wr.workflow_name"  + " ,wr.requirement_id";
  /**
   * The cursor is never moved here, so the caller must already have positioned it on a row.
   * audit_time is read as a timestamp, so the time of day is kept along with the date.
   */
  protected WorkflowRequirementAudit newWorkflowRequirementAudit(ResultSet rset) throws SQLException {
    WorkflowRequirementAudit newObject = new WorkflowRequirementAudit();
    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setWorkflowName(rset.getString(6));
    newObject.setRequirementId(rset.getInt(7));
    return newObject;
  }

  /**
   * Binds the seven placeholders in the same order as the insert's column list. auditId is passed
   * separately, so the id chosen by insert is written and the id stored in value is not read here.
   */
  protected void  bindWorkflowRequirement(PreparedStatement stmt, int auditId, WorkflowRequirementAudit value) throws SQLException {
    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setString(6, value.getWorkflowName());
    stmt.setInt(7, value.getRequirementId());
  }



  /**
   * Returns the id actually written. A non-negative id in value is kept, so 0 counts as an
   * explicit id; any negative id draws the next number from the sq_audit_id sequence. For example,
   * auditId -1 becomes whatever the sequence yields next, while auditId 12 is inserted as 12. The
   * generated id is not stored back into value, so callers must use the return value.
   */
  public int insert(Connection conn, final WorkflowRequirementAudit value) throws SQLException {
    final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
    // The id is resolved before the template is built because the anonymous class can only capture
    // the final local auditId.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " INSERT INTO workflow_req_assoc_aud (" +
          "    audit_id,"+
          "    audit_time,"+
          "    audit_username,"+
          "    audit_business_context,"+
          "    audit_operation_type_id,"+
          "    workflow_name,"+
          "    requirement_id"+
          " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindWorkflowRequirement(stmt, auditId, value);
      }
    }.update();
    return auditId;
  }

  /**
   * Removes the audit row with this id; an unknown id simply matches no row.
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM workflow_req_assoc_aud WHERE audit_id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Purges entries at or before endTime. The bound is inclusive, so an entry stamped exactly at
   * endTime is removed too, which matches the upper bound used by findByEndTime.
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM workflow_req_assoc_aud WHERE audit_time <= ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }


  /**
   * Loads the whole table, since the null where clause applies no filter; nothing limits the
   * number of rows returned.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql(){
        return new SqlStatement(FIELDS,
          "workflow_req_assoc_aud wr", null, "wr.audit_time DESC");
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newWorkflowRequirementAudit(rset);
      }
    }.select(forUpdate);
  }


  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Expects at most one match on audit_id and returns it through selectOne, cast to
   * WorkflowRequirementAudit.
   */
  private WorkflowRequirementAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    return (WorkflowRequirementAudit)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "workflow_req_assoc_aud wr",
          "wr.audit_id = ?",
          "wr.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newWorkflowRequirementAudit(rset);
      }
    }.selectOne(forUpdate);
  }

  public WorkflowRequirementAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Both bounds are inclusive, so a startTime equal to endTime returns the entries stamped at
   * exactly that instant. Placeholders are bound in where-clause order: startTime at 1, endTime at
   * 2.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "workflow_req_assoc_aud wr",
          "wr.audit_time >= ?" +" AND wr.audit_time <= ?",
          "wr.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newWorkflowRequirementAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  /**
   * Open-ended toward newer entries: returns everything from startTime onward, including startTime
   * itself.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "workflow_req_assoc_aud wr",
          "wr.audit_time >= ?",
          "wr.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newWorkflowRequirementAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  /**
   * Open-ended toward older entries: returns everything up to and including endTime, which is the
   * same set that obsolete would delete for that date.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "workflow_req_assoc_aud wr",
          "wr.audit_time <= ?",
          "wr.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newWorkflowRequirementAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  /**
   * Matches the user name exactly, because it is bound as a plain string compared with equals
   * rather than with a pattern.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "workflow_req_assoc_aud wr",
          "wr.audit_username = ?",
          "wr.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newWorkflowRequirementAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserName(Connection conn, final String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  /**
   * Combines the user filter with the inclusive time window. The username is bound first because
   * it is the first placeholder in the where clause; startTime and endTime follow at 2 and 3.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "workflow_req_assoc_aud wr",
          "wr.audit_username = ?" +" AND wr.audit_time >= ?" +" AND wr.audit_time <= ?",
          "wr.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newWorkflowRequirementAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }



}
