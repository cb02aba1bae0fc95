/*
 * Reads, inserts and deletes rows of the dcm_policy_aud table by passing anonymous subclasses of
 * the select and update templates. Each subclass supplies its SQL, its parameter binding and, for
 * queries, the row mapping. FIELDS fixes the column order that newDcmPolicyAudit reads by
 * position, and bindDcmPolicy follows the same order for inserts. insert works out the audit id
 * before it writes the row and returns that id. Every finder sorts by audit_time, newest first,
 * and each public finder passes forUpdate as false. The caller supplies the Connection on every
 * call, and the DAO keeps no per-instance state.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DcmPolicyAudit;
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

//Data Access Object for table dcm_policy_aud
public class DcmPolicyAuditDAO {

  //default constructor
  public DcmPolicyAuditDAO() {
  }

  
  /**
   * Select list shared by every finder. Its positions 1 to 11 must match the indexes read in
   * newDcmPolicyAudit, so reordering or inserting a column shifts every mapping. The alias
   * "policy" must match the alias in each SqlStatement's table argument.
   */
  protected static final String FIELDS = " policy.audit_id "+
          ",policy.audit_time "+
          ",policy.audit_username "+
          ",policy.audit_business_context "+
          ",policy.audit_operation_type_id "+
          ",policy.dcm_policy_id "+
          ",policy.dcm_object_id "+
          ",policy.policy_type_id "+
          ",policy.policy_assertion_id "+
          ",policy.policy_action_id "+
          ",policy.dcm_object_type_id";



  //returns a new DcmPolicyAudit object for a DB result set
  protected DcmPolicyAudit newDcmPolicyAudit(ResultSet rset) throws SQLException {
    DcmPolicyAudit newObject = new DcmPolicyAudit();
    // Columns are read by position in FIELDS order. Columns 1 to 6 use JDBC primitive getters,
    // which return 0 for a SQL NULL. Columns 7 to 11 go through SqlStatementHelper.getInteger
    // instead. Column 6, dcm_policy_id, is stored with setId.
    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setId(rset.getInt(6));
    newObject.setDcmObjectId(SqlStatementHelper.getInteger(rset, 7));
    newObject.setPolicyTypeId(SqlStatementHelper.getInteger(rset, 8));
    newObject.setPolicyAssertionId(SqlStatementHelper.getInteger(rset, 9));
    newObject.setPolicyActionId(SqlStatementHelper.getInteger(rset, 10));
    newObject.setDcmObjectTypeId(SqlStatementHelper.getInteger(rset, 11));
    return newObject;
  }

  //helper to bind a DcmPolicyAudit object to a sql statement
  protected void bindDcmPolicy(PreparedStatement stmt, int auditId, DcmPolicyAudit value) throws SQLException {
    // Placeholders follow the column list of the INSERT in insert. The auditId argument is bound
    // here rather than value.getAuditId(), so a sequence-generated id is the one stored.
    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getId());
    SqlStatementHelper.setInteger(stmt, 7, value.getDcmObjectId());
    SqlStatementHelper.setInteger(stmt, 8, value.getPolicyTypeId());
    SqlStatementHelper.setInteger(stmt, 9, value.getPolicyAssertionId());
    SqlStatementHelper.setInteger(stmt, 10, value.getPolicyActionId());
    SqlStatementHelper.setInteger(stmt, 11, value.getDcmObjectTypeId());
  }


  //creates a new audit record in dcm_policy_aud
  //uses the given audit_id if it is not negative, otherwise a new one is requested from the sequence
  public int insert(Connection conn, final DcmPolicyAudit value) throws SQLException {
    // Zero counts as a supplied id, so getAuditId() of 0 is inserted as 0. Only a negative value
    // such as -1 draws the next value from sq_audit_id. The variable is final because the
    // anonymous template below captures it.
    final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

    // The update template is given its SQL and parameters through the two overrides, and update()
    // runs the statement.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return
          " INSERT INTO dcm_policy_aud (" +
          "    audit_id," +
          "    audit_time," +
          "    audit_username," +
          "    audit_business_context," +
          "    audit_operation_type_id," +
          "    dcm_policy_id," +
          "    dcm_object_id," +
          "    policy_type_id," +
          "    policy_assertion_id," +
          "    policy_action_id," +
          "    dcm_object_type_id" +
          " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindDcmPolicy(stmt, auditId, value);
      }
    }.update();

    // Returns the id actually written, so a caller that passed a negative id learns the generated
    // one. The value object itself is not given the new id.
    return auditId;
  }

  //deletes the audit record with the given audit Id
  public void delete(Connection conn,final int auditId) throws SQLException {
    // Deletes rows whose audit_id equals the argument. The result of update() is ignored, so a
    // missing row does not raise anything here.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM dcm_policy_aud WHERE audit_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  //Obsolete audit records up to a given time
  public void obsolete(Connection conn,final Date endTime) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        // The bound is inclusive, so a row stamped exactly at endTime is removed too. This is the
        // same condition findByEndTime uses to select rows.
        return " DELETE FROM dcm_policy_aud WHERE audit_time <= ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }

  //returns a collection of DcmPolicyAudit objects for all DcmPolicyAudit records in the table
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    // There is no bindParams override because the where argument is null and the statement has no
    // placeholders.
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // The SqlStatement arguments are, in order, the select list, the table with its alias, the
        // where clause (none here) and the order by clause.
        return new SqlStatement(FIELDS, "dcm_policy_aud policy", null, "policy.audit_time DESC");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicyAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Public form that reads without locking by passing forUpdate as false.
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }


  //returns a single DcmPolicyAudit object associated with the given audit Id
  private DcmPolicyAudit findByAuditId(Connection conn, boolean forUpdate,final int auditId) throws SQLException {
    // selectOne returns Object, so the cast relies on getValueObject always producing a
    // DcmPolicyAudit.
    return (DcmPolicyAudit) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "dcm_policy_aud policy", "policy.audit_id = ?", "policy.audit_time DESC");
      }

      //prepared statement parameters
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1,auditId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicyAudit(rset);
      }
    }.selectOne(forUpdate);
  }

  public DcmPolicyAudit findByAuditId(Connection conn,final int auditId) throws SQLException {
    return findByAuditId(conn, false,auditId);
  }

  //returns a collection of DcmPolicyAudit objects for all DcmPolicyAudit records between given start and end times
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Both ends are inclusive. With startTime 10:00 and endTime 12:00, rows at exactly 10:00
        // and 12:00 are returned. If startTime is after endTime, no row can match.
        return new SqlStatement(FIELDS, "dcm_policy_aud policy",
          "policy.audit_time >= ? AND policy.audit_time <= ?", "policy.audit_time DESC");
      }

      //prepared statement parameters
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Placeholder 1 takes the lower bound and placeholder 2 the upper, matching the order of
        // the conditions in the where clause.
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicyAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Public form with forUpdate false; the arguments pass through unchanged.
   */
  public Collection findByTime(Connection conn,final Date startTime, final Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  //returns a collection of DcmPolicyAudit objects for all DcmPolicyAudit records after the given start times
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Only a lower bound, inclusive: a row stamped exactly at startTime is included.
        return new SqlStatement(FIELDS, "dcm_policy_aud policy",
          "policy.audit_time >= ?", "policy.audit_time DESC");
      }

      //prepared statement parameters
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicyAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Public form with forUpdate false.
   */
  public Collection findByStartTime(Connection conn,final Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  //returns a collection of DcmPolicyAudit objects for all DcmPolicyAudit records before the given end times
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Inclusive upper bound. Checked at the same moment, findByEndTime(t) selects exactly the
        // rows that obsolete(t) would delete.
        return new SqlStatement(FIELDS, "dcm_policy_aud policy",
          "policy.audit_time <= ?", "policy.audit_time DESC");
      }

      //prepared statement parameters
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicyAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Public form with forUpdate false.
   */
  public Collection findByEndTime(Connection conn,final Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }


  //returns a collection of DcmPolicyAudit objects for the given user
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS, "dcm_policy_aud policy",
          "policy.audit_username = ?", "policy.audit_time DESC");
      }

      //prepared statement parameters
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // The username is bound as a string for an exact equality match in the where clause.
        stmt.setString(1,username);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicyAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Public form with forUpdate false.
   */
  public Collection findByUserName(Connection conn,final String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  //returns a collection of DcmPolicyAudit objects for the given user between given start and end times
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
                                   final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Combines the username match with the inclusive time range. All three conditions must
        // hold for a row to be returned.
        return new SqlStatement(FIELDS, "dcm_policy_aud policy",
          "policy.audit_username = ? AND policy.audit_time >= ? AND policy.audit_time <= ?", "policy.audit_time DESC");
      }

      //prepared statement parameters
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Binding order is username, then startTime, then endTime, matching the three placeholders
        // from left to right.
        stmt.setString(1,username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicyAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Public form with forUpdate false; the arguments are forwarded in the private method's order.
   */
  public Collection findByUserNameAndTime(Connection conn,final String username, final Date startTime, final Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
}
