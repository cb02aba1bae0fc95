/*
 * Stores, deletes and queries rows of the interface_card_port_aud audit table through a JDBC
 * Connection that the caller supplies. Each operation builds an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate subclass that supplies its SQL and
 * binds its placeholders, then runs it. Selected rows go through newInterfaceCardPortAudit, which
 * depends on the column positions in FIELDS. Inserts bind through bindInterfaceCardPort in the
 * same twelve-position order as the INSERT column list. Every public finder delegates to a private
 * variant with forUpdate set to false, and every query orders results newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.InterfaceCardPortAudit;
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
 * Keeps no state between calls other than the constant FIELDS, so one instance can serve any
 * number of connections; transactions and connection lifetime belong to the caller.
 */
public class InterfaceCardPortAuditDAO
{
  /**
   * Column positions here define the indexes read in newInterfaceCardPortAudit (1 is audit_id, 6
   * is port_id, 12 is failed), so reordering or inserting a column shifts every later getter; the
   * icp alias must match the alias in each table clause below.
   */
  protected static final String FIELDS = " icp.audit_id " +
    ",icp.audit_time " +
    ",icp.audit_username " +
    ",icp.audit_business_context " +
    ",icp.audit_operation_type_id " +
    ",icp.port_id " +
    ",icp.ic_id " +
    ",icp.port_type " +
    ",icp.port_number " +
    ",icp.speed " +
    ",icp.enabled " +
    ",icp.failed";


  /**
   * Maps the result set's current row by column position, so the select must list columns exactly
   * as FIELDS does; the plain getInt calls return 0 for an SQL NULL, as JDBC specifies.
   */
  protected InterfaceCardPortAudit newInterfaceCardPortAudit(ResultSet rset)
    throws SQLException
  {
    InterfaceCardPortAudit newObject = new InterfaceCardPortAudit();

    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    // The port_id column becomes the object's id, which is why the findByDcmObjectID queries
    // filter on port_id.
    newObject.setId(rset.getInt(6));
    newObject.setInterfaceCardId(rset.getInt(7));
    newObject.setPortType(rset.getInt(8));
    newObject.setPortNumber(rset.getInt(9));
    // The last three columns are read through SqlStatementHelper instead of the primitive getters,
    // matching the helper setters used when binding them.
    newObject.setSpeed(SqlStatementHelper.getInteger(rset, 10));
    newObject.setEnabled(SqlStatementHelper.getBoolean(rset, 11));
    newObject.setFailed(SqlStatementHelper.getBoolean(rset, 12));

    return newObject;
  }

  /**
   * Fills all twelve placeholders in the INSERT column order; auditId comes in separately so that
   * an id drawn from the sequence replaces the one in value, which is not written back to value.
   */
  protected void bindInterfaceCardPort(PreparedStatement stmt, int auditId, InterfaceCardPortAudit value)
    throws SQLException
  {
    stmt.setInt(1, auditId);
    // Audit time is bound with SqlStatementHelper.setDate, and newInterfaceCardPortAudit reads it
    // back with getTimestamp.
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getId());
    stmt.setInt(7, value.getInterfaceCardId());
    stmt.setInt(8, value.getPortType());
    stmt.setInt(9, value.getPortNumber());
    SqlStatementHelper.setInteger(stmt, 10, value.getSpeed());
    SqlStatementHelper.setBoolean(stmt, 11, value.isEnabled());
    SqlStatementHelper.setBoolean(stmt, 12, value.isFailed());
  }

  /**
   * Inserts one audit row and returns the audit id actually used, for example 17 when value
   * carries 17, or the next sq_audit_id value when it carries -1; zero counts as a supplied id
   * because the test is >= 0.
   */
  public int insert(Connection conn, final InterfaceCardPortAudit value)
    throws SQLException
  {
    // a negative audit id means a new one is taken from the sequence
    final int auditId = (value.getAuditId() >= 0 ? value.getAuditId() :
                DatabaseHelper.getNextId(conn, "sq_audit_id"));

    // auditId and value are final so that the anonymous template subclass can capture them.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        // The order of this column list must match the indexes used in bindInterfaceCardPort.
        return " INSERT INTO interface_card_port_aud (" +
                  "    audit_id," +
                  "    audit_time," +
                  "    audit_username," +
                  "    audit_business_context," +
                  "    audit_operation_type_id," +
                  "    port_id," +
                  "    ic_id," +
                  "    port_type," +
                  "    port_number," +
                  "    speed," +
                  "    enabled," +
                  "    failed" +
                  " ) VALUES (" +
                  " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        bindInterfaceCardPort(stmt, auditId, value);
      }
    }.update();

    return auditId;
  }

  /**
   * Removes the row or rows whose audit_id equals auditId; an id with no row matches nothing.
   */
  public void delete(Connection conn, final int auditId)
    throws SQLException
  {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM interface_card_port_aud" +
                  " WHERE audit_id = ?" ;
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Purges every audit row stamped at or before endTime, so the boundary is inclusive.
   */
  public void obsolete(Connection conn, Date endTime)
    throws SQLException
  {
    // The parameter is not final, so this final copy lets the anonymous class capture it.
    final Date endTimeLocal = endTime;

    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM interface_card_port_aud" +
                  " WHERE audit_time <= ?" ;
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        SqlStatementHelper.setDate(stmt, 1, endTimeLocal);
      }
    }.update();
  }

  /**
   * forUpdate is passed unchanged to select; only the public wrapper, which passes false, calls
   * this.
   */
  private Collection findAll(Connection conn, boolean forUpdate)
    throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // The arguments are the select list, the table with its icp alias, the where clause (null
        // here, so every row is returned) and the order by clause.
        return new SqlStatement(FIELDS,
                                  "interface_card_port_aud icp",
                                  null, "icp.audit_time DESC");
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newInterfaceCardPortAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Returns every audit row, newest first, without asking for update.
   */
  public Collection findAll(Connection conn)
    throws SQLException
  {
    return findAll(conn, false);
  }

  /**
   * Uses selectOne and casts its result, since audit_id identifies a single entry.
   */
  private InterfaceCardPortAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
    throws SQLException
  {
    return (InterfaceCardPortAudit)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
                                  "interface_card_port_aud icp",
                                  "icp.audit_id = ?", "icp.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        // The only placeholder, in icp.audit_id = ?, receives the requested id.
        stmt.setInt(1, auditId);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newInterfaceCardPortAudit(rset);
      }
    }.selectOne(forUpdate);
  }

  /**
   * Read-only lookup of a single audit entry by its audit id.
   */
  public InterfaceCardPortAudit findByAuditId(Connection conn, int auditId)
    throws SQLException
  {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Both bounds are inclusive; with startTime 10:00 and endTime 11:00, rows stamped exactly 10:00
   * or 11:00 are included.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
    throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
                                  "interface_card_port_aud icp",
                                  "icp.audit_time >= ? AND icp.audit_time <= ?",
                                  "icp.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        // Binding order follows the where clause, start bound first and then end bound.
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newInterfaceCardPortAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Read-only form of the time-range query.
   */
  public Collection findByTime(Connection conn, Date startTime, Date endTime)
    throws SQLException
  {
    return findByTime(conn, false, startTime, endTime);
  }

  /**
   * Lower bound only and inclusive, so every row stamped at or after startTime is returned.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
    throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
                                  "interface_card_port_aud icp",
                                  "icp.audit_time >= ?",
                                  "icp.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newInterfaceCardPortAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Read-only form of the start-time query.
   */
  public Collection findByStartTime(Connection conn, Date startTime)
    throws SQLException
  {
    return findByStartTime(conn, false, startTime);
  }

  /**
   * Uses the same audit_time <= ? condition as obsolete, so at that moment it lists exactly the
   * rows that obsolete would delete for the same endTime.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
    throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
                                  "interface_card_port_aud icp",
                                  "icp.audit_time <= ?",
                                  "icp.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newInterfaceCardPortAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Read-only form of the end-time query.
   */
  public Collection findByEndTime(Connection conn, Date endTime)
    throws SQLException
  {
    return findByEndTime(conn, false, endTime);
  }

  /**
   * Exact equality on audit_username, so a null username matches no row under SQL comparison
   * rules.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
    throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
                                  "interface_card_port_aud icp",
                                  "icp.audit_username = ?",
                                  "icp.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        stmt.setString(1, username);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newInterfaceCardPortAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Read-only form of the username query.
   */
  public Collection findByUserName(Connection conn, String username)
    throws SQLException
  {
    return findByUserName(conn, false, username);
  }

  /**
   * Combines the username match with an inclusive time range; the three placeholders are bound in
   * where-clause order.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
    throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
                                  "interface_card_port_aud icp",
                                  "icp.audit_username = ? AND icp.audit_time >= ? AND icp.audit_time <= ?",
                                  "icp.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newInterfaceCardPortAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Read-only form of the username-and-time query.
   */
  public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
    throws SQLException
  {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }

  /**
   * dcmObjectId is matched against port_id, the column that newInterfaceCardPortAudit maps to the
   * object's id.
   */
  private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId)
    throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
                                  "interface_card_port_aud icp",
                                  "icp.port_id = ?",
                                  "icp.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        stmt.setInt(1, dcmObjectId);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newInterfaceCardPortAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Read-only form of the port id query.
   */
  public Collection findByDcmObjectID(Connection conn, int dcmObjectId)
    throws SQLException
  {
    return findByDcmObjectID(conn, false, dcmObjectId);
  }

  /**
   * Port id plus inclusive time range; the bind indexes 1 to 3 must keep the order port id, start,
   * end.
   */
  private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime)
    throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
                                  "interface_card_port_aud icp",
                                  "icp.port_id = ? AND icp.audit_time >= ? AND icp.audit_time <= ?",
                                  "icp.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        stmt.setInt(1, dcmObjectId);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newInterfaceCardPortAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Read-only form of the port-id-and-time query.
   */
  public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime)
    throws SQLException
  {
    return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
  }

  /**
   * The narrowest filter, by port id, username and inclusive time range; the four placeholders are
   * bound in where-clause order.
   */
  private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime)
    throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
                                  "interface_card_port_aud icp",
                                  "icp.port_id = ? AND icp.audit_username = ? AND icp.audit_time >= ? AND icp.audit_time <= ?",
                                  "icp.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        stmt.setInt(1, dcmObjectId);
        stmt.setString(2, username);
        SqlStatementHelper.setDate(stmt, 3, startTime);
        SqlStatementHelper.setDate(stmt, 4, endTime);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newInterfaceCardPortAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Read-only form of the port-id, user and time query; this wrapper also passes forUpdate as
   * false.
   */
  public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime)
    throws SQLException
  {
    return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
  }


}
