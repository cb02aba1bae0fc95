/*
 * Reads, writes and purges rows of the supported_requirement_type_aud audit table, one
 * SupportedRequirementTypeAudit object per row. Each query is an anonymous
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate subclass. It supplies the statement
 * text and binds its parameters, and for selects it turns each result row into an object through
 * newSupportedRequirementTypeAudit. Every select uses the FIELDS column list and orders by audit
 * time, newest first. Each public finder calls a private twin with forUpdate set to false, and
 * every statement runs on the caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SupportedRequirementTypeAudit;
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

public class SupportedRequirementTypeAuditDAO {

  /**
   * The column order here is a contract with newSupportedRequirementTypeAudit, which reads
   * positions 1 to 8. Reordering or inserting a column shifts every getter there. The srt alias
   * must match the table alias given in each query.
   */
  protected static final String FIELDS = " srt.audit_id "
      + ",srt.audit_time "
      + ",srt.audit_username "
      + ",srt.audit_business_context "
      + ",srt.audit_operation_type_id "
      + ",srt.id "
      + ",srt.value "
      + ",srt.module_id";

  /**
   * Builds a new object from the current row by column position, not by name, so it only fits
   * statements whose select list is FIELDS. It never moves the cursor itself. Position 6, srt.id,
   * is stored as typeId.
   */
  protected SupportedRequirementTypeAudit newSupportedRequirementTypeAudit(ResultSet rset)
      throws SQLException {
    SupportedRequirementTypeAudit newObject = new SupportedRequirementTypeAudit();

    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setTypeId(rset.getInt(6));
    newObject.setValue(rset.getString(7));
    newObject.setModuleId(rset.getInt(8));

    return newObject;
  }

  /**
   * Parameter positions follow the column list of the INSERT in insert. The audit id comes in as
   * its own argument so that a freshly drawn id can be bound in place of value.getAuditId().
   */
  protected void bindSupportedRequirementType(PreparedStatement stmt, final int auditId,
      final SupportedRequirementTypeAudit value) throws SQLException {
    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getTypeId());
    stmt.setString(7, value.getValue());
    stmt.setInt(8, value.getModuleId());
  }

  /**
   * Writes one audit row and returns the audit id it used. An id of zero or more on the value is
   * kept as it is. A negative id, for example -1, makes the method draw the next id through
   * DatabaseHelper.getNextId with the name sq_audit_id. The value object is not given the drawn
   * id, so callers must take it from the return value.
   */
  public int insert(Connection conn, final SupportedRequirementTypeAudit value) throws SQLException {
    final int auditId;
    if (value.getAuditId() >= 0) {
      auditId = value.getAuditId();
    } else {
      auditId = DatabaseHelper.getNextId(conn, "sq_audit_id");
    }

    // auditId and value are final so the anonymous template can capture them for bindParams.
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return " INSERT INTO supported_requirement_type_aud (" + "    audit_id,"
            + "    audit_time," + "    audit_username,"
            + "    audit_business_context," + "    audit_operation_type_id," + "    id,"
            + "    value," + "    module_id" + " ) VALUES ("
            + " ?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindSupportedRequirementType(stmt, auditId, value);
      }
    }.update();

    return auditId;
  }

  /**
   * Removes the audit row with this audit id; an id that matches no row deletes nothing.
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return " DELETE FROM supported_requirement_type_aud WHERE audit_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Purges every audit row whose audit_time is at or before endTime. The bound is inclusive, so a
   * row stamped exactly at endTime is removed too.
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return " DELETE FROM supported_requirement_type_aud WHERE audit_time <= ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }

  /**
   * The condition argument is null, unlike every other finder here, so the query has no filter and
   * only the audit_time DESC ordering applies. forUpdate is handed to select unchanged.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "supported_requirement_type_aud srt",
            null, "srt.audit_time DESC");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementTypeAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  private SupportedRequirementTypeAudit findByAuditId(Connection conn, boolean forUpdate,
      final int auditId) throws SQLException {
    // The cast is unchecked at compile time, so getValueObject must keep returning
    // SupportedRequirementTypeAudit or a ClassCastException follows.
    return (SupportedRequirementTypeAudit) new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "supported_requirement_type_aud srt",
            "srt.audit_id = ?", "srt.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementTypeAudit(rset);
      }
    }.selectOne(forUpdate);
  }

  public SupportedRequirementTypeAudit findByAuditId(Connection conn, final int auditId)
      throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Both bounds are inclusive, so rows stamped exactly at startTime or endTime are returned. If
   * startTime is later than endTime, no row can meet both conditions and nothing is returned.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime,
      final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "supported_requirement_type_aud srt",
            "srt.audit_time >= ? AND srt.audit_time <= ?", "srt.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // startTime goes to position 1 and endTime to position 2, matching the order of the
        // placeholders in the condition.
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementTypeAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByTime(Connection conn, final Date startTime, final Date endTime)
      throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  /**
   * Open-ended, inclusive lower bound: returns every row from startTime onward.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
      throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "supported_requirement_type_aud srt",
            "srt.audit_time >= ?", "srt.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementTypeAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  /**
   * Uses the same inclusive cutoff as obsolete, so findByEndTime(conn, t) lists exactly the rows
   * that obsolete(conn, t) would delete.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
      throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "supported_requirement_type_aud srt",
            "srt.audit_time <= ?", "srt.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementTypeAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  /**
   * Matches audit_username by plain SQL equality.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
      throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "supported_requirement_type_aud srt",
            "srt.audit_username = ?", "srt.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementTypeAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserName(Connection conn, final String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  /**
   * The placeholder order is username, then start, then end. bindParams must set the string at
   * position 1 before the two dates, or the values land in the wrong conditions.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
      final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "supported_requirement_type_aud srt",
            "srt.audit_username = ? AND srt.audit_time >= ? AND srt.audit_time <= ?",
            "srt.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementTypeAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime,
      final Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
}
