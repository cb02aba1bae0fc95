/*
 * Stores, deletes and queries audit rows of the network_topology_template_aud table, and maps each
 * row to a NetworkTopologyTemplateAudit. Writes are anonymous SqlUpdateStatementTemplate
 * subclasses that supply SQL text and parameter binding; reads are SqlSelectStatementTemplate
 * subclasses that supply a SqlStatement (columns, aliased table, where clause, ordering), binding
 * and a row mapper. Every query reuses FIELDS and newNetworkTopologyTemplateAudit, and orders by
 * audit_time descending, so the newest entries come first. Each public finder delegates to a
 * private overload with forUpdate set to false. The caller owns the Connection; the class keeps no
 * per-instance state.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.NetworkTopologyTemplateAudit;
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

public class NetworkTopologyTemplateAuditDAO {
  /**
   * Column order here fixes the positional indexes 1 to 7 that newNetworkTopologyTemplateAudit
   * reads, so reordering or inserting a column shifts every read after it. The order also matches
   * the INSERT column list and the indexes in bindNetworkTopologyTemplate.
   */
  protected static final String FIELDS = " ntt.audit_id "
      + ",ntt.audit_time "
      + ",ntt.audit_username "
      + ",ntt.audit_business_context "
      + ",ntt.audit_operation_type_id "
      + ",ntt.ntt_id "
      + ",ntt.xml_content";

  /**
   * Builds one audit object from the current row by position, relying on the column order of
   * FIELDS. The ntt_id column becomes the object's id, and xml_content is read through the
   * helper's CLOB accessor rather than getString.
   */
  protected NetworkTopologyTemplateAudit newNetworkTopologyTemplateAudit(ResultSet rset) throws SQLException {
    NetworkTopologyTemplateAudit newObject = new NetworkTopologyTemplateAudit();

    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setId(rset.getInt(6));
    // Index 7 is the xml_content column, the one after ntt_id at index 6.
    newObject.setXml(SqlStatementHelper.getClob(rset, 6 + 1));
    return newObject;
  }

  /**
   * Binds the seven INSERT placeholders in the same order as the column list in insert. The audit
   * id comes in as a separate argument, not from value, because insert may have replaced a
   * negative id with a sequence value.
   */
  protected void bindNetworkTopologyTemplate(PreparedStatement stmt, final int auditId, final NetworkTopologyTemplateAudit value) throws SQLException {

    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getId());
    SqlStatementHelper.setClob(stmt, 7, value.getXml());
  }

  /**
   * Any audit id of zero or more on value is used as given; a negative id makes the code fetch the
   * next value of sq_audit_id. For example, getAuditId() returning -1 takes a sequence value,
   * while 0 is written as id 0. The chosen id is returned, and the code never writes it back into
   * value.
   */
  public int insert(final Connection conn, final NetworkTopologyTemplateAudit value) throws SQLException {
    final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

    // The anonymous subclass supplies only the statement text and its binding through getSql and
    // bindParams; the template handles running it via update().
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return
          " INSERT INTO network_topology_template_aud"
          +" (    audit_id"
          +",    audit_time"
          +",    audit_username"
          +",    audit_business_context"
          +",    audit_operation_type_id"
          +",    ntt_id"
          +",    xml_content"
          +" ) VALUES"
          +" ( ?, ?, ?, ?, ?, ?, ?)"
          ;
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Delegating keeps the parameter order for this INSERT in one method.
        bindNetworkTopologyTemplate(stmt, auditId, value);
      }
    }.update();

    return auditId;
  }

  /**
   * Removes the audit row with the given id. The result of update() is discarded here, so an id
   * that matches no row does not raise an error from this method.
   */
  public void delete(final Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return
          " DELETE FROM network_topology_template_aud"
          +" WHERE audit_id = ?"
          ;
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Deletes every audit row whose audit_time is at or before endTime, with the bound inclusive. A
   * row stamped exactly at endTime is removed too.
   */
  public void obsolete(final Connection conn, final Date endTime) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return
            " DELETE FROM network_topology_template_aud"
            +" WHERE audit_time <= ?"
          ;
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }

  /**
   * Passes null as the where clause, so the whole table is returned, newest first.
   */
  private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            FIELDS,
            "network_topology_template_aud ntt",
            null,
            "ntt.audit_time DESC"
            );
      }

      // Every finder maps its rows with the same method, so a change to FIELDS needs only one
      // matching change in the mapper.
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newNetworkTopologyTemplateAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Read-only entry point: the private overload is always called with forUpdate false.
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Unlike the other finders, this one calls selectOne and casts the single result to
   * NetworkTopologyTemplateAudit rather than returning a collection.
   */
  private NetworkTopologyTemplateAudit findByAuditId(final Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
    return (NetworkTopologyTemplateAudit) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement (
          FIELDS,
          "network_topology_template_aud ntt",
          "ntt.audit_id = ?",
          "ntt.audit_time DESC"
          );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt (1, auditId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newNetworkTopologyTemplateAudit(rset);
      }
    }.selectOne(forUpdate);
  }

  public NetworkTopologyTemplateAudit findByAuditId(final Connection conn, final int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Both bounds are inclusive. With start 10:00 and end 12:00, rows at exactly 10:00 and 12:00 are
   * included. A start later than the end matches no rows.
   */
  private Collection findByTime(final Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "network_topology_template_aud ntt",
          "ntt.audit_time >= ? AND ntt.audit_time <= ?",
          "ntt.audit_time DESC"
          );
      }

      // Binding indexes follow the placeholder order in the where clause: lower bound first, upper
      // bound second.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newNetworkTopologyTemplateAudit(rset);
      }

    }.select(forUpdate);
  }

  public Collection findByTime(final Connection conn, final Date startTime, final Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  /**
   * Lower bound only. It returns every row at or after startTime, including the boundary.
   */
  private Collection findByStartTime(final Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "network_topology_template_aud ntt",
          "ntt.audit_time >= ?",
          "ntt.audit_time DESC"
          );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newNetworkTopologyTemplateAudit(rset);
      }

    }.select(forUpdate);
  }

  public Collection findByStartTime(final Connection conn, final Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  /**
   * Selects the same rows that obsolete with the same endTime would delete, so it can preview a
   * purge.
   */
  private Collection findByEndTime(final Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "network_topology_template_aud ntt",
          "ntt.audit_time <= ?",
          "ntt.audit_time DESC"
          );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newNetworkTopologyTemplateAudit(rset);
      }

    }.select(forUpdate);
  }

  public Collection findByEndTime(final Connection conn, final Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  /**
   * Matches the user name exactly with SQL equality. A null username binds SQL NULL, and "= NULL"
   * is never true, so no rows come back.
   */
  private Collection findByUserName(final Connection conn, final boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "network_topology_template_aud ntt",
          "ntt.audit_username = ?",
          "ntt.audit_time DESC"
          );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newNetworkTopologyTemplateAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserName(final Connection conn, final String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  /**
   * Combines the exact user-name match with the inclusive time window. Parameters are bound in
   * placeholder order: name, then start, then end.
   */
  private Collection findByUserNameAndTime(final Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "network_topology_template_aud ntt",
          "ntt.audit_username = ? AND ntt.audit_time >= ? AND ntt.audit_time <= ?",
          "ntt.audit_time DESC"
          );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newNetworkTopologyTemplateAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserNameAndTime(final Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }

  /**
   * The dcmObjectId argument is compared with the ntt_id column, the same value the mapper stores
   * as the object's id.
   */
  private Collection findByDcmObjectID(final Connection conn, final boolean forUpdate, final int dcmObjectId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "network_topology_template_aud ntt",
          "ntt.ntt_id = ?",
          "ntt.audit_time DESC"
          );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, dcmObjectId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newNetworkTopologyTemplateAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByDcmObjectID(final Connection conn, final int dcmObjectId) throws SQLException {
    return findByDcmObjectID(conn, false, dcmObjectId);
  }

  /**
   * Filters on ntt_id plus the inclusive time window, binding the id at index 1 and the two dates
   * at 2 and 3.
   */
  private Collection findByDcmObjectIDAndTime(final Connection conn, final boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "network_topology_template_aud ntt",
          "ntt.ntt_id = ? AND ntt.audit_time >= ? AND ntt.audit_time <= ?",
          "ntt.audit_time DESC"
          );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, dcmObjectId);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newNetworkTopologyTemplateAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByDcmObjectIDAndTime(final Connection conn, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
    return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
  }

  /**
   * Narrowest filter: template id, exact user name and inclusive time window, all combined with
   * AND, so every condition must hold.
   */
  private Collection findByDcmObjectIDUserAndTime(final Connection conn, final boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "network_topology_template_aud ntt",
          "ntt.ntt_id = ? AND ntt.audit_username = ? AND ntt.audit_time >= ? AND ntt.audit_time <= ?",
          "ntt.audit_time DESC"
          );
      }

      // The four bind indexes must follow the placeholder order in the where clause above;
      // swapping them would compare the wrong columns.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, dcmObjectId);
        stmt.setString(2, username);
        SqlStatementHelper.setDate(stmt, 3, startTime);
        SqlStatementHelper.setDate(stmt, 4, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newNetworkTopologyTemplateAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Read-only wrapper that fixes forUpdate to false, like every other public finder.
   */
  public Collection findByDcmObjectIDUserAndTime(final Connection conn, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
    return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
  }
}
