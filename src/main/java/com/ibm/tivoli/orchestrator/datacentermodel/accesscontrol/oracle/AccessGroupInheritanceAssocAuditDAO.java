/*
 * Reads and writes rows of the inheritance_assoc_aud table, where each row is an audit record of a
 * parent/child access group inheritance link, and maps them to and from
 * AccessGroupInheritanceAssocAudit objects. Every query selects the columns listed in FIELDS and
 * turns each row into an object through newAccessGroupInheritanceAssocAudit, so the order of
 * FIELDS and the result-set indexes must stay in step. Inserts bind their values through
 * bindAccessGroupInheritanceAssoc in the same column order. Each operation builds an anonymous SQL
 * template on the caller's connection, supplies the SQL text and parameter binding, and runs it
 * once. Each public finder passes forUpdate as false to its private variant, and every query
 * orders rows newest audit_time first.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceAssocAudit;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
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

public class AccessGroupInheritanceAssocAuditDAO {

  /**
   * The position of each column here fixes the index read in newAccessGroupInheritanceAssocAudit,
   * so a new column must be appended here and read at the next index. The inheritanceAssoc prefix
   * must match the table alias given in every query's from clause.
   */
  protected static final String FIELDS
      = " inheritanceAssoc.audit_id ,"
      + "inheritanceAssoc.audit_time ,"
      + "inheritanceAssoc.audit_username ,"
      + "inheritanceAssoc.audit_business_context ,"
      + "inheritanceAssoc.audit_operation_type_id ,"
      + "inheritanceAssoc.inheritance_assoc_id ,"

      + "inheritanceAssoc.parent_id ,"
      + "inheritanceAssoc.child_id ,"
      + "inheritanceAssoc.description ,"
      + "inheritanceAssoc.enabled";

  /**
   * Reads the current row by position: audit columns 1 to 5, then the association id at 6, and
   * parent, child, description and enabled flag at 7 to 10. Under JDBC, getInt returns 0 for an
   * SQL NULL, so a null id column comes back as 0.
   */
  protected AccessGroupInheritanceAssocAudit newAccessGroupInheritanceAssocAudit(ResultSet rset) throws SQLException {
    AccessGroupInheritanceAssocAudit newObject = new AccessGroupInheritanceAssocAudit();
    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));

    newObject.setInheritanceAssocId(rset.getInt(6));

    newObject.setParentId(rset.getInt(7));
    newObject.setChildId(rset.getInt(8));
    newObject.setDescription(rset.getString(9));
    newObject.setEnabled(SqlStatementHelper.getBoolean(rset, 10));
    return newObject;
  }

  /**
   * Binds ten parameters in the insert statement's column order. auditId is passed separately so
   * that the id chosen by insert is bound, rather than the value's own id, which may be negative.
   */
  protected void bindAccessGroupInheritanceAssoc(PreparedStatement stmt, int auditId, final AccessGroupInheritanceAssocAudit value) throws SQLException {
    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getInheritanceAssocId());
    stmt.setInt(7, value.getParentId());
    stmt.setInt(8, value.getChildId());
    stmt.setString(9, value.getDescription());
    SqlStatementHelper.setBoolean(stmt, 10, value.isEnabled());
  }

  /**
   * A non-negative audit id already on the value is kept as is, including 0. A negative id draws
   * the next number from the sq_audit_id sequence. For example, if getAuditId() returns -1 and the
   * sequence yields 42, then 42 is bound and returned, but the value object still holds -1.
   */
  public int insert(Connection conn, final AccessGroupInheritanceAssocAudit value) throws SQLException {
    final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
    // auditId and value are final so the anonymous template can capture them for bindParams.
    SqlUpdateStatementTemplate sql = new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " INSERT INTO inheritance_assoc_aud ("
            + "    audit_id,"
            + "    audit_time,"
            + "    audit_username,"
            + "    audit_business_context,"
            + "    audit_operation_type_id,"
            + "    inheritance_assoc_id,"
            + "    parent_id,"
            + "    child_id,"
            + "    description,"
            + "    enabled"
            + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindAccessGroupInheritanceAssoc(stmt, auditId, value);
      }
    };
    // The returned id is the one the new row was written with, so callers should use it rather
    // than reading the value object.
    sql.update();
    return auditId;
  }

  /**
   * Removes the audit row whose audit_id equals the given id.
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    SqlUpdateStatementTemplate sql = new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM inheritance_assoc_aud"
            + " WHERE audit_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    };
    sql.update();
  }

  /**
   * Purges audit history up to a cutoff. The bound is inclusive, so a row stamped exactly at
   * endTime is deleted too.
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    SqlUpdateStatementTemplate sql = new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM inheritance_assoc_aud"
            + " WHERE audit_time <= ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    };
    sql.update();
  }

  /**
   * The null where clause means no filter, so every audit row is returned, newest first. forUpdate
   * is handed straight to the template's select.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "inheritance_assoc_aud inheritanceAssoc",
            null,
            "inheritanceAssoc.audit_time DESC");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessGroupInheritanceAssocAudit(rset);
      }
    };
    return sql.select(forUpdate);
  }

  /**
   * Callers outside this class only get the non-locking form.
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Matches on audit_id through selectOne and casts the result to the audit type. The ordering
   * clause is kept only so that this query has the same shape as the others.
   */
  private AccessGroupInheritanceAssocAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "inheritance_assoc_aud inheritanceAssoc",
            "inheritanceAssoc.audit_id = ?",
            "inheritanceAssoc.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessGroupInheritanceAssocAudit(rset);
      }
    };
    return (AccessGroupInheritanceAssocAudit) sql.selectOne(forUpdate);
  }

  /**
   * Non-locking lookup of a single audit record by its id.
   */
  public AccessGroupInheritanceAssocAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Both bounds are inclusive. For example, a start of 10:00 and an end of 11:00 returns rows
   * stamped exactly 10:00 and exactly 11:00. If startTime is after endTime, no row can satisfy
   * both conditions.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "inheritance_assoc_aud inheritanceAssoc",
            "inheritanceAssoc.audit_time >= ? AND inheritanceAssoc.audit_time <= ?",
            "inheritanceAssoc.audit_time DESC");
      }

      // Parameter indexes follow the placeholder order in the where clause: start first, then end.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessGroupInheritanceAssocAudit(rset);
      }
    };
    return sql.select(forUpdate);
  }

  /**
   * Non-locking form of the inclusive time-window query.
   */
  public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  /**
   * Has only a lower bound, so it returns everything from startTime onward, inclusive.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
    SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "inheritance_assoc_aud inheritanceAssoc",
            "inheritanceAssoc.audit_time >= ?",
            "inheritanceAssoc.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessGroupInheritanceAssocAudit(rset);
      }
    };
    return sql.select(forUpdate);
  }

  /**
   * Non-locking form of the open-ended query from startTime.
   */
  public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  /**
   * Uses the same predicate as obsolete, so at query time it lists exactly the rows that obsolete
   * would delete for the same endTime.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
    SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "inheritance_assoc_aud inheritanceAssoc",
            "inheritanceAssoc.audit_time <= ?",
            "inheritanceAssoc.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessGroupInheritanceAssocAudit(rset);
      }
    };
    return sql.select(forUpdate);
  }

  /**
   * Non-locking form of the query up to endTime.
   */
  public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  /**
   * Matches usernames by exact equality. A null username binds SQL NULL, and because NULL never
   * compares equal under SQL, that matches no row.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "inheritance_assoc_aud inheritanceAssoc",
            "inheritanceAssoc.audit_username = ?",
            "inheritanceAssoc.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessGroupInheritanceAssocAudit(rset);
      }
    };
    return sql.select(forUpdate);
  }

  /**
   * Non-locking form of the username query.
   */
  public Collection findByUserName(Connection conn, final String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  /**
   * Combines username equality with the inclusive time window, so all three conditions must hold
   * for a row to be returned.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
    SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "inheritance_assoc_aud inheritanceAssoc",
            "inheritanceAssoc.audit_username = ? AND inheritanceAssoc.audit_time >= ? AND inheritanceAssoc.audit_time <= ?",
            "inheritanceAssoc.audit_time DESC");
      }

      // Bound in placeholder order: username at 1, start at 2, end at 3. Reordering the where
      // clause requires reordering these calls to match.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessGroupInheritanceAssocAudit(rset);
      }
    };
    return sql.select(forUpdate);
  }

  /**
   * Non-locking form of the combined username and time query.
   */
  public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
}
