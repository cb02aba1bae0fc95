/*
 * Stores, deletes and queries rows of the license_broker_aud table, each row a snapshot of a
 * license broker plus who changed it, when, and by which operation type. Every query selects the
 * FIELDS column list and maps rows through newLicenseBrokerAudit. The column order in FIELDS, the
 * INSERT column list, the reader and the binder must therefore stay aligned at positions 1 to 9.
 * Each query is an anonymous select template that supplies SQL, binds parameters in placeholder
 * order and orders rows by audit_time descending. Each public finder calls a private overload with
 * forUpdate set to false, while inserts, deletes and purges run update templates on the caller's
 * connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.LicenseBrokerAudit;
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

public class LicenseBrokerAuditDAO {

  /**
   * Column list shared by every finder. Position n here is read by index n in
   * newLicenseBrokerAudit, so reordering or adding a column means changing the reader as well.
   */
  protected static final String FIELDS = " lb.audit_id " + ",lb.audit_time " + ",lb.audit_username "
      + ",lb.audit_business_context " + ",lb.audit_operation_type_id " + ",lb.broker_id "
      + ",lb.jndi_name " + ",lb.license_pool_id " + ",lb.description";

  /**
   * Builds one audit object from the current row by column position, matching FIELDS. The license
   * pool id goes through SqlStatementHelper.getInteger, while the other numeric columns use
   * getInt, which in JDBC yields 0 for SQL NULL.
   */
  protected LicenseBrokerAudit newLicenseBrokerAudit(ResultSet rset) throws SQLException {
    LicenseBrokerAudit newObject = new LicenseBrokerAudit();
    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setBrokerId(rset.getInt(6));
    newObject.setJndiName(rset.getString(7));
    newObject.setLicensePoolId(SqlStatementHelper.getInteger(rset, 8));
    newObject.setDescription(rset.getString(9));

    return newObject;
  }

  /**
   * Binds parameters 1 to 9 in the order of the INSERT column list in insert. The audit id arrives
   * as its own argument instead of being read from value, so insert can bind an id drawn from the
   * sequence.
   */
  protected void bindLicenseBroker(PreparedStatement stmt, int auditId, final LicenseBrokerAudit value)
      throws SQLException {
    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getBrokerId());
    stmt.setString(7, value.getJndiName());
    SqlStatementHelper.setInteger(stmt, 8, value.getLicensePoolId());
    stmt.setString(9, value.getDescription());
  }

  public int insert(Connection conn, final LicenseBrokerAudit value) throws SQLException {
    // A supplied id of zero or more is used as given, and a negative one draws the next value of
    // sq_audit_id. For example, an id of -1 gets the next sequence value, while an id of 0 is
    // inserted as 0. The chosen id is not written back into value, so callers must use the return
    // value to learn it.
    final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " INSERT INTO license_broker_aud (" + "    audit_id," + "    audit_time,"
            + "    audit_username," + "    audit_business_context," + "    audit_operation_type_id,"
            + "    broker_id," + "    jndi_name," + "    license_pool_id," + "    description" + " ) VALUES (" + " ?, ?, ?, ?, ?, ?, ?, ?, ?"
            + ")";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindLicenseBroker(stmt, auditId, value);
      }
    }.update();

    // Returns the id actually stored, which differs from value.getAuditId() whenever the sequence
    // was used.
    return auditId;
  }

  /**
   * Removes the audit row whose audit_id matches. An id with no row deletes nothing.
   */
  public void delete(Connection conn, final int auditId) throws SQLException {

    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM license_broker_aud WHERE audit_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Purges every audit row whose audit_time is at or before endTime, so the bound is inclusive.
   * The time is bound through SqlStatementHelper.setDate, the same way the time finders bind it.
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {

    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM license_broker_aud WHERE audit_time <= ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }

  /**
   * Returns all audit rows, newest first. No where clause is passed to SqlStatement, so no row is
   * filtered out by this query.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "license_broker_aud lb", null, "lb.audit_time DESC");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBrokerAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Casts the single object produced by selectOne to LicenseBrokerAudit. The where clause filters
   * on audit_id alone.
   */
  private LicenseBrokerAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    return (LicenseBrokerAudit) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "license_broker_aud lb", "lb.audit_id = ?"
            + "", "lb.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBrokerAudit(rset);
      }
    }.selectOne(forUpdate);
  }

  public LicenseBrokerAudit findByAuditId(Connection conn, int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Both bounds are inclusive, so a row stamped exactly at startTime or at endTime is returned.
   * Placeholder 1 takes startTime and placeholder 2 takes endTime. If startTime is later than
   * endTime, no row can satisfy both conditions.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
      throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "license_broker_aud lb", "lb.audit_time >= ? AND lb.audit_time <= ?"
            + "", "lb.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBrokerAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  /**
   * Open-ended range that returns every row at or after startTime, newest first.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "license_broker_aud lb", "lb.audit_time >= ?"
            + "", "lb.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBrokerAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  /**
   * Mirror of findByStartTime: it returns every row at or before endTime, which is the same set of
   * rows that obsolete would delete for that time.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "license_broker_aud lb", "lb.audit_time <= ?"
            + "", "lb.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBrokerAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  /**
   * Exact string match on audit_username, bound as parameter 1.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "license_broker_aud lb", "lb.audit_username = ?"
            + "", "lb.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBrokerAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserName(Connection conn, String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  /**
   * Combines the user filter with the inclusive time range. Parameters bind as username, startTime
   * and endTime, following the placeholders from left to right.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
      final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "license_broker_aud lb", "lb.audit_username = ? AND lb.audit_time >= ? AND lb.audit_time <= ?"
            + "", "lb.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBrokerAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
      throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
}
