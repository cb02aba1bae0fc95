/*
 * Persists and queries audit rows for license key allocations in the license_key_allocation_aud
 * table. Each write or query builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate that supplies the SQL and binds its parameters. Every query selects
 * the FIELDS column list and turns each row into an object through newLicenseKeyAllocationAudit.
 * Query results come back newest first, ordered by audit_time descending. Every public finder
 * delegates to a private overload that takes a forUpdate flag and passes false to it.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.LicenseKeyAllocationAudit;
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
 * A class to manage the persistence for LicenseKeyAllocation Audit records.
 */
public class LicenseKeyAllocationAuditDAO {

  /**
   * The column order here is a contract: newLicenseKeyAllocationAudit reads columns by position 1
   * to 7, so reordering or inserting a column means changing those indexes too.
   */
  protected static final String FIELDS 
    = " lka.audit_id "
    + ",lka.audit_time "
    + ",lka.audit_username "
    + ",lka.audit_business_context "
    + ",lka.audit_operation_type_id "
    + ",lka.license_allocation_id "
    + ",lka.license_key_id";

  /**
   * Maps the current row by column index, not by name, so it only works with queries whose select
   * list is FIELDS. audit_time is read as a Timestamp, which keeps the time of day.
   */
  protected LicenseKeyAllocationAudit newLicenseKeyAllocationAudit(ResultSet rset) throws SQLException {
      LicenseKeyAllocationAudit newObject;

      newObject = new LicenseKeyAllocationAudit();
      newObject.setAuditId(rset.getInt(1));
      newObject.setAuditTime(rset.getTimestamp(2));
      newObject.setAuditUsername(rset.getString(3));
      newObject.setAuditBusinessContext(rset.getString(4));
      newObject.setAuditOperationTypeId(rset.getInt(5));
      newObject.setLicenseAllocationId(rset.getInt(6));
      newObject.setLicenseKeyId(rset.getInt(7));

      return newObject;
    }

  /**
   * Binds in the same order as the column list in insert's INSERT statement. The audit id comes
   * from the auditId argument rather than from value, so insert can supply an id generated from
   * the sequence.
   */
  protected void bindLicenseKeyAllocation(PreparedStatement stmt, int auditId,
      LicenseKeyAllocationAudit value) throws SQLException {

    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt,2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getLicenseAllocationId());
    stmt.setInt(7, value.getLicenseKeyId());
    }

  /**
   * Writes one audit row and returns the id it was stored under, which the caller needs when value
   * carried no usable id.
   */
  public int insert(Connection conn, final LicenseKeyAllocationAudit value) throws SQLException {
    // Any non-negative id is kept, including 0; only a negative id, for example -1, makes the
    // method draw the next value from the sq_audit_id sequence.
    final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
         return " INSERT INTO license_key_allocation_aud ("
                + "    audit_id,"
                + "    audit_time,"
                + "    audit_username,"
                + "    audit_business_context,"
                + "    audit_operation_type_id,"
                + "    license_allocation_id,"
                + "    license_key_id "
                + ") VALUES ( ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindLicenseKeyAllocation(stmt, auditId, value);
      }
    }.update();

    return auditId;
  }

  /**
   * Removes the single audit row with the given id; an id that matches no row is not treated as an
   * error here.
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM license_key_allocation_aud WHERE audit_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Delete all audit entries with audit_time <= endTime. These
   * auditing entries are considered obsolete and can be safely deleted.
   *
   * @param conn database connection
   * @param endTime - period end time
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    // Rows whose audit_time equals endTime are deleted too, so findByEndTime with the same date
    // returns exactly the rows this call removes.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM license_key_allocation_aud WHERE audit_time <= ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }

  /**
   * No WHERE clause is given, so the template binds no parameters and every audit row is returned,
   * newest first.
   */
  private Collection findAll(Connection conn, boolean forUpdate)
    throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "license_key_allocation_aud lka",
          null, "lka.audit_time DESC");
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException {
        return newLicenseKeyAllocationAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Uses selectOne and casts its result, so callers get a single mapped audit object rather than a
   * collection.
   */
  private LicenseKeyAllocationAudit findByAuditId(Connection conn,
      boolean forUpdate, final int auditId) throws SQLException {
    return (LicenseKeyAllocationAudit) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "license_key_allocation_aud lka",
          "lka.audit_id = ?", "lka.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException {
        stmt.setInt(1, auditId);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException {
        return newLicenseKeyAllocationAudit(rset);
      }
    }.selectOne(forUpdate);
  }

  public LicenseKeyAllocationAudit findByAuditId(Connection conn,
      int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Both bounds are inclusive: startTime 10:00 and endTime 11:00 return rows stamped at 10:00 and
   * at 11:00 as well as those in between.
   */
  private Collection findByTime(Connection conn, boolean forUpdate,
      final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "license_key_allocation_aud lka",
          "lka.audit_time >= ? AND lka.audit_time <= ?", "lka.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException {
        // Parameter positions follow the WHERE text, so startTime must stay at 1 and endTime at 2
        // for the two comparisons to match.
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException {
        return newLicenseKeyAllocationAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByTime(Connection conn,
      Date startTime, Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  /**
   * Returns every audit row at or after startTime, with no upper bound.
   */
  private Collection findByStartTime(Connection conn,
      boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "license_key_allocation_aud lka",
          "lka.audit_time >= ?", "lka.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException {
        return newLicenseKeyAllocationAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByStartTime(Connection conn, Date startTime)
    throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  /**
   * Returns every audit row at or before endTime, with no lower bound.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate,
      final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "license_key_allocation_aud lka",
          "lka.audit_time <= ?", "lka.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException {
        return newLicenseKeyAllocationAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByEndTime(Connection conn, Date endTime)
    throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  /**
   * Matches the stored user name exactly, through an equality test with no pattern matching.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate,
      final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "license_key_allocation_aud lka",
          "lka.audit_username = ?", "lka.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException {
        stmt.setString(1, username);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException {
        return newLicenseKeyAllocationAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserName(Connection conn, String username)
    throws SQLException {
    return findByUserName(conn, false, username);
  }

  /**
   * Find all audits performed by specified user within specified time
   * interval.
   *
   * @param conn
   * @param forUpdate
   * @param username
   * @param startTime - start of time interval
   * @param endTime - end of time interval
   * @return collection of LicenseKeyAllocationAudit objects
   * @throws SQLException
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
      final String username, final Date startTime, final Date endTime)
    throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "license_key_allocation_aud lka",
          "lka.audit_username = ? AND lka.audit_time >= ? AND lka.audit_time <= ?", "lka.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException {
        // Bind order follows the WHERE clause: the user name at 1, then the inclusive lower and
        // upper time bounds at 2 and 3.
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException {
        return newLicenseKeyAllocationAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserNameAndTime(Connection conn,
      String username,
      Date startTime,
      Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
}
