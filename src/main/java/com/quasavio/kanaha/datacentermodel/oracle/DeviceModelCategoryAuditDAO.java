/*
 * Reads and writes rows of the device_model_category_aud table, where each row is a snapshot of
 * one device model category tied to an audit entry. Every finder builds its query from the shared
 * FIELDS column list and maps each row with newDeviceModelCategoryAudit, which reads columns by
 * position, so the list and the reader must change together. Writes are anonymous
 * SqlUpdateStatementTemplate subclasses that supply SQL and bind parameters. Reads are anonymous
 * SqlSelectStatementTemplate subclasses. Each public finder delegates to a private variant with
 * forUpdate fixed to false, and every finder orders by audit_time descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategoryAudit;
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

public class DeviceModelCategoryAuditDAO {
  /**
   * Column list shared by every select. Its positions 1 to 9 are the indexes
   * newDeviceModelCategoryAudit reads, so adding or reordering a column means changing that method
   * too. The dmc alias must match the table alias each finder passes to SqlStatement.
   */
  protected static final String FIELDS = " dmc.audit_id " +
      ",dmc.audit_time " +
      ",dmc.audit_username " +
      ",dmc.audit_business_context " +
      ",dmc.audit_operation_type_id " +
      ",dmc.category_id " +
      ",dmc.name " +
      ",dmc.description " +
      ",dmc.parent_category_id";

  /**
   * Copies the current result row into a new audit object by column index, in FIELDS order: 1
   * audit id, 2 time, 3 user, 4 business context, 5 operation type, 6 category id, then name,
   * description and parent. The parent id goes through SqlStatementHelper.getInteger rather than
   * getInt, pairing with the setInteger used when binding it.
   */
  protected DeviceModelCategoryAudit newDeviceModelCategoryAudit(ResultSet rset) throws SQLException {
    DeviceModelCategoryAudit newObject = new DeviceModelCategoryAudit();

    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setId(rset.getInt(6));
    newObject.setName(rset.getString(7));
    newObject.setDescription(rset.getString(8));
    newObject.setParentCategoryId(SqlStatementHelper.getInteger(rset, 9));

    return newObject;
  }

  /**
   * Binds the nine placeholders of the INSERT in insert, in the same order as its column list. The
   * audit id is passed in separately instead of read from value, because insert may have drawn a
   * fresh one from the sequence. The audit time is the one stored on value, not the current clock.
   */
  protected void bindDeviceModelCategory(PreparedStatement stmt, int auditId, DeviceModelCategoryAudit value) throws SQLException {
    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getId());
    stmt.setString(7, value.getName());
    stmt.setString(8, value.getDescription());
    SqlStatementHelper.setInteger(stmt, 9, value.getParentCategoryId());
  }

  /**
   * Inserts the specified value to the database.
   */
  public int insert(Connection conn, final DeviceModelCategoryAudit value) throws SQLException {
    // A non-negative audit id on value is kept as given, and a negative one draws the next value
    // from sq_audit_id. For example, getAuditId() of 42 inserts row 42, while -1 inserts whatever
    // number the sequence returns. The chosen id is not written back into value, so callers need
    // the returned number.
    final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return " INSERT INTO device_model_category_aud ( "
            + "   audit_id, "
            + "   audit_time, "
            + "   audit_username, "
            + "   audit_business_context, "
            + "   audit_operation_type_id, "
            + "   category_id, "
            + "   name, "
            + "   description, "
            + "   parent_category_id "
            + ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindDeviceModelCategory(stmt, auditId, value);
      }
    }.update();
    return auditId;
  }

  /**
   * Deletes the row with the specified key.
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return " DELETE FROM device_model_category_aud WHERE audit_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Deletes all audit rows recorded at or before the specified <code>endTime</code> date.
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    // The bound is inclusive. A row stamped exactly at endTime is removed, and so is every row
    // whose audit_time is not later than it.
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return " DELETE FROM device_model_category_aud WHERE audit_time <= ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }

  /**
   * Lists every audit row, newest first, with no where clause. forUpdate is handed straight to the
   * template's select.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "device_model_category_aud dmc", null, "dmc.audit_time DESC");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategoryAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Returns all rows from the <code>device_model_category_aud</code> table.
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Fetches one audit entry by key through selectOne and casts the template's Object result back
   * to the entity type. The descending ordering only matters if more than one row shared the id.
   */
  private DeviceModelCategoryAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    return (DeviceModelCategoryAudit) new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "device_model_category_aud dmc", "dmc.audit_id = ?", "dmc.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategoryAudit(rset);
      }
    }.selectOne(forUpdate);
  }

  /**
   * Returns the rows from the <code>device_model_category_aud</code> table that matches the specified primary key.
   */
  public DeviceModelCategoryAudit findByAuditId(Connection conn, int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Both ends of the range are inclusive (>= startTime and <= endTime), so a row stamped exactly
   * at either bound is returned. Placeholder 1 takes startTime and placeholder 2 takes endTime,
   * matching their order in the where clause.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "device_model_category_aud dmc", "dmc.audit_time >= ? AND "
            + "dmc.audit_time <= ?", "dmc.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategoryAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Returns the rows from the <code>device_model_category_aud</code> table that falls within the specified time range.
   */
  public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  /**
   * Open-ended range with an inclusive lower bound and no upper limit.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "device_model_category_aud dmc", "dmc.audit_time >= ?", "dmc.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategoryAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Returns the rows from the <code>device_model_category_aud</code> table that fall at or after the specified <code>
   * startTime</code> date.
   */
  public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  /**
   * Open-ended range with an inclusive upper bound and no lower limit.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "device_model_category_aud dmc", "dmc.audit_time <= ?", "dmc.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategoryAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Returns the rows from the <code>device_model_category_aud</code> table that fall at or before the specified
   * <code>endTime</code> date.
   */
  public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  /**
   * Matches audit_username with =, so the value is compared as given, with no pattern matching.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "device_model_category_aud dmc", "dmc.audit_username = ?", "dmc.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategoryAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Returns the rows from the <code>device_model_category_aud</code> table that match the specified
   * <code>username</code> value.
   */
  public Collection findByUserName(Connection conn, String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  /**
   * Combines the user filter with the inclusive time range. The three placeholders are bound in
   * where-clause order: username, then start, then end.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime,
      final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "device_model_category_aud dmc", "dmc.audit_username = ? AND dmc.audit_time >= ? AND "
            + "dmc.audit_time <= ?", "dmc.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategoryAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Returns the rows from the <code>device_model_category_aud</code> table that fall within specified
   * <code>startTime</code> , <code>endTime</code> dates and match <code>username</code> value.
   */
  public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }

}
