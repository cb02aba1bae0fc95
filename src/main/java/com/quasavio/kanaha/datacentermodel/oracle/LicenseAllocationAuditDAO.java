/*
 * Maps rows of the license_allocation_aud table to LicenseAllocationAudit objects and back through
 * JDBC, always on a Connection supplied by the caller. Each write or query creates an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate that supplies the SQL text and binds
 * the placeholders, then runs it at once. All reads share FIELDS and newLicenseAllocationAudit, so
 * the column order in FIELDS must match the positional getters. The insert's column list and
 * bindLicenseAllocation must agree on the order of the eleven parameters. Every public finder
 * delegates to a private overload with forUpdate false, and every query sorts newest audit_time
 * first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.LicenseAllocationAudit;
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
 * Holds no instance state; each method works only on the connection and arguments it is given.
 */
public class LicenseAllocationAuditDAO {

  /**
   * Column positions 1 to 11 here are read by index in newLicenseAllocationAudit, so adding or
   * reordering a column means changing that method as well.
   */
  protected static final String FIELDS =
" la.audit_id ,la.audit_time ,la.audit_username ,la.audit_business_context ,la.audit_operation_type_id" + //$NON-NLS-1$
" ,la.license_allocation_id ,la.license_pool_id ,la.start_datetime ,la.end_datetime ,la.software_resource_id" + //$NON-NLS-1$
" ,la.broker_id"; //$NON-NLS-1$
  
  /**
   * Builds one audit object from the current row by column position. Only column 10 is read
   * through SqlStatementHelper.getInteger; the other integer columns use getInt, which under JDBC
   * yields 0 for SQL NULL.
   */
  protected LicenseAllocationAudit newLicenseAllocationAudit(final ResultSet rset) throws SQLException {
    final LicenseAllocationAudit newObject = new LicenseAllocationAudit();
    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setLicenseAllocationId(rset.getInt(6));
    newObject.setLicensePoolId(rset.getInt(7));
    newObject.setStartDateTime(rset.getTimestamp(8));
    newObject.setEndDateTime(rset.getTimestamp(9));
    newObject.setSoftwareResourceId(SqlStatementHelper.getInteger(rset, 10));
    newObject.setBrokerId(rset.getInt(11));
    return newObject;
  }

  /**
   * Fills the eleven insert placeholders in the order of the column list in insert. auditId is
   * passed separately because insert may have replaced the object's own id with a sequence value.
   */
  protected void bindLicenseAllocation(final PreparedStatement stmt, final int auditId, final LicenseAllocationAudit value) throws SQLException {
    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getLicenseAllocationId());
    stmt.setInt(7, value.getLicensePoolId());
    SqlStatementHelper.setDate(stmt, 8, value.getStartDateTime());
    SqlStatementHelper.setDate(stmt, 9, value.getEndDateTime());
    SqlStatementHelper.setInteger(stmt, 10, value.getSoftwareResourceId());
    stmt.setInt(11, value.getBrokerId());
  }

  public int insert(final Connection conn, final LicenseAllocationAudit value) throws SQLException {
    // A non-negative id on the object is used as is, including 0; a negative id draws the next
    // value from sequence sq_audit_id. For example, -1 takes a fresh sequence value, while 42
    // inserts audit_id 42. The chosen id is not written back into the object.
    final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"); //$NON-NLS-1$
    // getSql gives the statement text and bindParams fills its placeholders; update() is called
    // directly on the new template, so the insert runs before this method returns.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " INSERT INTO license_allocation_aud" + //$NON-NLS-1$
" (    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id" + //$NON-NLS-1$
",    license_allocation_id,    license_pool_id,    start_datetime,    end_datetime,    software_resource_id" + //$NON-NLS-1$
",    broker_id" + //$NON-NLS-1$
" ) VALUES (" + //$NON-NLS-1$
" ?, ?, ?, ?, ?" + //$NON-NLS-1$
", ?, ?, ?, ?, ?" + //$NON-NLS-1$
", ?" + //$NON-NLS-1$
")" + //$NON-NLS-1$
""; //$NON-NLS-1$
      }
      
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        bindLicenseAllocation(stmt, auditId, value);
      }
    }.update();
    // Returns the id actually stored, which differs from value.getAuditId() whenever a sequence
    // value was drawn.
    return auditId;
  }

  /**
   * Targets at most the single row whose audit_id equals the argument, since the WHERE clause
   * matches that one column.
   */
  public void delete(final Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM license_allocation_aud WHERE" + //$NON-NLS-1$
" audit_id = ?" + //$NON-NLS-1$
""; //$NON-NLS-1$
      }
      
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }
  
  
  /**
   * Clean-up of obsolete audit records (at or before given end time)
   * 
   * @param conn
   * @param endTime
   * @throws SQLException
   */
  public void obsolete(final Connection conn, final Date endTime) throws SQLException {
    // The filter is on audit_time, not on the end_datetime column, and is inclusive. With endTime
    // at 12:00, a row audited at exactly 12:00 is removed.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM license_allocation_aud WHERE" + //$NON-NLS-1$
" audit_time <= ?" + //$NON-NLS-1$
""; //$NON-NLS-1$
      }
      
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }
  
  
  /**
   * The null condition gives a query with no filter, so every audit row is returned, newest first.
   * forUpdate goes straight to select; the only caller passes false.
   */
  private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return
          new SqlStatement(
            FIELDS,
            "license_allocation_aud la", null, //$NON-NLS-1$
            "la.audit_time DESC"); //$NON-NLS-1$
      }
  
      // Row mapping is shared with every other finder through newLicenseAllocationAudit, so a
      // change to FIELDS affects all of them.
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newLicenseAllocationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /**
   * Read-only entry point; the locking variant stays private.
   */
  public Collection findAll(final Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Uses selectOne and casts its result to LicenseAllocationAudit. The ORDER BY is kept, although
   * a lookup by audit_id is meant to match one row.
   */
  private LicenseAllocationAudit findByAuditId(final Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
    return (LicenseAllocationAudit) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return
          new SqlStatement(
            FIELDS,
            "license_allocation_aud la", //$NON-NLS-1$
            "la.audit_id = ?", //$NON-NLS-1$
            "la.audit_time DESC"); //$NON-NLS-1$
      }
  
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        // The single placeholder in "la.audit_id = ?" is bound here.
        stmt.setInt(1, auditId);
      }
      
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newLicenseAllocationAudit(rset);
      }
    }.selectOne(forUpdate);
  }
  
  public LicenseAllocationAudit findByAuditId(final Connection conn, final int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Both bounds are inclusive. With startTime 10:00 and endTime 11:00, rows at 10:00, 10:30 and
   * 11:00 are returned in the order 11:00, 10:30, 10:00.
   */
  private Collection findByTime(final Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return
          new SqlStatement(
            FIELDS,
            "license_allocation_aud la", //$NON-NLS-1$
            "la.audit_time >= ? AND la.audit_time <= ?", //$NON-NLS-1$
            "la.audit_time DESC"); //$NON-NLS-1$
      }
  
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        // Binding order must follow the WHERE clause: start at position 1, end at position 2.
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }
      
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newLicenseAllocationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByTime(final Connection conn, final Date startTime, final Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  /**
   * Lower bound only: every row audited at or after startTime, newest first.
   */
  private Collection findByStartTime(final Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return
          new SqlStatement(
            FIELDS,
            "license_allocation_aud la", //$NON-NLS-1$
            "la.audit_time >= ?", //$NON-NLS-1$
            "la.audit_time DESC"); //$NON-NLS-1$
      }
  
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }
      
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newLicenseAllocationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByStartTime(final Connection conn, final Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  /**
   * Upper bound only: the same inclusive condition as obsolete, so it lists exactly the rows that
   * obsolete would delete for the same time.
   */
  private Collection findByEndTime(final Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return
          new SqlStatement(
            FIELDS,
            "license_allocation_aud la", //$NON-NLS-1$
            "la.audit_time <= ?", //$NON-NLS-1$
            "la.audit_time DESC"); //$NON-NLS-1$
      }
  
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
      
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newLicenseAllocationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByEndTime(final Connection conn, final Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  /**
   * Exact equality on audit_username, with no pattern matching.
   */
  private Collection findByUserName(final Connection conn, final boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return
          new SqlStatement(
            FIELDS,
            "license_allocation_aud la", //$NON-NLS-1$
            "la.audit_username = ?", //$NON-NLS-1$
            "la.audit_time DESC"); //$NON-NLS-1$
      }
  
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }
      
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newLicenseAllocationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByUserName(final Connection conn, final String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  /**
   * Combines the user filter with the inclusive time window of findByTime; all three conditions
   * must hold.
   */
  private Collection findByUserNameAndTime(final Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return
          new SqlStatement(
            FIELDS,
            "license_allocation_aud la", //$NON-NLS-1$
            "la.audit_username = ? AND la.audit_time >= ? AND la.audit_time <= ?", //$NON-NLS-1$
            "la.audit_time DESC"); //$NON-NLS-1$
      }
  
      // The placeholders are bound in WHERE order: username at 1, startTime at 2, endTime at 3.
      // Swapping them would compare times against the username column.
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }
      
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newLicenseAllocationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /**
   * Like the other public finders, this one always reads without forUpdate.
   */
  public Collection findByUserNameAndTime(final Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }

}
