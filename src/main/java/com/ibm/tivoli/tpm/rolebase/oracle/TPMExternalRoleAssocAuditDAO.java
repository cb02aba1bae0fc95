package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.TPMExternalRoleAssocAudit;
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

public class TPMExternalRoleAssocAuditDAO {
  /**
   * Every finder selects these columns in this fixed order, and newTPMExternalRoleAssocAudit reads
   * them by position 1 to 9.
   */
  protected static final String FIELDS = " tpmExternalRoleAssoc.audit_id ,tpmExternalRoleAssoc.audit_time ,tpmExternalRoleAssoc.audit_username ,tpmExternalRoleAssoc.audit_business_context ,tpmExternalRoleAssoc.audit_operation_type_id ,tpmExternalRoleAssoc.tpm_external_role_assoc_id ,tpmExternalRoleAssoc.tpm_role_id ,tpmExternalRoleAssoc.external_role_id ,tpmExternalRoleAssoc.disabled";

  /**
   * Retrieves object properties from the ResultSet passed in and assembles into 
   * the object.  It assumes the ResultSet is positioned on a row when called.
   * <p>
   * <b>WARNING:</b> This method does not close the ResultSet.
   */
  protected TPMExternalRoleAssocAudit newTPMExternalRoleAssocAudit(ResultSet rset) throws SQLException {
    TPMExternalRoleAssocAudit newObject = new TPMExternalRoleAssocAudit();
    // Column indexes follow the order of FIELDS, not the names, so FIELDS and this method must
    // change together. Column 6 is tpm_external_role_assoc_id and is stored through
    // setTpmExternalRoleId.
    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setTpmExternalRoleId(rset.getInt(6));
    newObject.setTpmRoleId(rset.getInt(7));
    newObject.setExternalRoleId(rset.getInt(8));
    // The disabled column is read through SqlStatementHelper rather than rset.getBoolean, matching
    // the way bindTPMExternalRoleAssoc writes it with SqlStatementHelper.setBoolean.
    newObject.setDisabled(SqlStatementHelper.getBoolean(rset, 9));
    return newObject;
  }

  /**
   * Binds properties to the PrepareStatement passed in.  This is used
   * for the insert() method.  Note that the order in which properties are 
   * binded is very important.  It should be the same order as the
   * column list in the insert statement.
   */
  protected void bindTPMExternalRoleAssoc(PreparedStatement stmt, int auditId, final TPMExternalRoleAssocAudit value) throws SQLException {
    // Positions 1 to 9 must match the column list in insert(): audit id, time, user name, business
    // context, operation type, external role assoc id, role id, external role id, disabled.
    // Swapping two int binds such as 6 and 7 would still run but store the ids in the wrong
    // columns.
    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getTpmExternalRoleId());
    stmt.setInt(7, value.getTpmRoleId());
    stmt.setInt(8, value.getExternalRoleId());
    SqlStatementHelper.setBoolean(stmt, 9, value.isDisabled());
  }

  /**
   * Inserts a new TPMExternalRoleAssocAudit object into the database.
   */
  public int insert(Connection conn, final TPMExternalRoleAssocAudit value) throws SQLException {
    // A non-negative audit id on the value is kept as is, so a caller can preassign one; any
    // negative id draws a fresh one from the sq_audit_id sequence. The id actually written is
    // returned, and the value object itself is not updated with it.
    final int auditId = value.getAuditId() >= 0
      ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " INSERT INTO TPM_EXTERNAL_ROLE_ASSOC_aud ("
            + "    audit_id,"
            + "    audit_time,"
            + "    audit_username,"
            + "    audit_business_context,"
            + "    audit_operation_type_id,"
            + "    tpm_external_role_assoc_id,"
            + "    tpm_role_id,"
            + "    external_role_id,"
            + "    disabled"
            + " ) VALUES ("
            + " ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // The id is passed separately because insert() may have drawn it from the sequence instead
        // of taking it from the value.
        bindTPMExternalRoleAssoc(stmt, auditId, value);
      }
    }.update();
    return auditId;
  }

  /**
   * Deletes an object from the database.
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        // audit_id is the primary key per findByAuditId, so this removes at most one row; an
        // unknown id simply deletes nothing.
        return " DELETE FROM TPM_EXTERNAL_ROLE_ASSOC_aud WHERE audit_id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Deletes obsolete data from this audit table
   * @param endTime represents the end time for all records to be deleted
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        // The bound is inclusive: a record stamped exactly at endTime is deleted too, the same
        // boundary that findByEndTime reads.
        return " DELETE FROM TPM_EXTERNAL_ROLE_ASSOC_aud WHERE audit_time <= ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }

  /**
   * Each private finder takes forUpdate and passes it to the template's select; the public
   * overloads always pass false, so rows are never locked through this class.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // The null condition selects every row in the audit table, newest audit_time first.
        return new SqlStatement(FIELDS, "TPM_EXTERNAL_ROLE_ASSOC_aud tpmExternalRoleAssoc", null, "tpmExternalRoleAssoc.audit_time DESC");
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newTPMExternalRoleAssocAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Finds all TPMExternalRoleAssocAudit records, newest first.
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * selectOne is used because audit_id identifies one record; the audit_time ordering only matters
   * if several rows share an id.
   */
  private TPMExternalRoleAssocAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    return (TPMExternalRoleAssocAudit)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "TPM_EXTERNAL_ROLE_ASSOC_aud tpmExternalRoleAssoc", "tpmExternalRoleAssoc.audit_id = ?", "tpmExternalRoleAssoc.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newTPMExternalRoleAssocAudit(rset);
      }
    }.selectOne(forUpdate);
  }

  /**
   * Finds a TPMExternalRoleAssocAudit object by its primary key.
   */
  public TPMExternalRoleAssocAudit findByAuditId(Connection conn, int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Both bounds are inclusive, so a record stamped at startTime or at endTime is returned.
        // If startTime is later than endTime, no row can match and the result is empty.
        return new SqlStatement(FIELDS,
          "TPM_EXTERNAL_ROLE_ASSOC_aud tpmExternalRoleAssoc",
          "tpmExternalRoleAssoc.audit_time >= ? AND tpmExternalRoleAssoc.audit_time <= ?",
          "tpmExternalRoleAssoc.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Bind positions follow the placeholders in the condition: start time first, then end
        // time.
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newTPMExternalRoleAssocAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * finds all audit records between a start and end time.
   * @param startTime the start time
   * @param endTime the end time
   */
  public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Only a lower bound is applied, inclusive of startTime, so every later record is
        // returned.
        return new SqlStatement(FIELDS,
          "TPM_EXTERNAL_ROLE_ASSOC_aud tpmExternalRoleAssoc",
          "tpmExternalRoleAssoc.audit_time >= ?",
          "tpmExternalRoleAssoc.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newTPMExternalRoleAssocAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * finds all audit records at or after start time.
   * @param startTime the start time
   */
  public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Only an upper bound is applied, inclusive of endTime, so every earlier record is
        // returned.
        return new SqlStatement(FIELDS,
          "TPM_EXTERNAL_ROLE_ASSOC_aud tpmExternalRoleAssoc",
          "tpmExternalRoleAssoc.audit_time <= ?",
          "tpmExternalRoleAssoc.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newTPMExternalRoleAssocAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * finds all audit records at or before end time.
   * @param endTime the end time.
   */
  public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "TPM_EXTERNAL_ROLE_ASSOC_aud tpmExternalRoleAssoc",
          "tpmExternalRoleAssoc.audit_username = ?",
          "tpmExternalRoleAssoc.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newTPMExternalRoleAssocAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * finds all audit records for a user.
   * @param username the user name for which to find the audit records.
   */
  public Collection findByUserName(Connection conn, String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "TPM_EXTERNAL_ROLE_ASSOC_aud tpmExternalRoleAssoc",
          "tpmExternalRoleAssoc.audit_username = ? AND tpmExternalRoleAssoc.audit_time >= ? AND tpmExternalRoleAssoc.audit_time <= ?",
          "tpmExternalRoleAssoc.audit_time DESC");
      }
      // The three binds follow the placeholder order: user name, then start time, then end time.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newTPMExternalRoleAssocAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * finds all audit records for a user between a start and end time.
   * @param username the user name for which to find the audit records.
   * @param startTime the start time
   * @param endTime the end time
   */
  public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
}
