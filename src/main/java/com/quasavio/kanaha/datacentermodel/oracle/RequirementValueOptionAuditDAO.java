package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RequirementValueOptionAudit;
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
 * Data Access Object (DAO) for RequirementValueOptionAudit objects.
 * 
 */
public class RequirementValueOptionAuditDAO {

  /**
   * Column order here fixes the indexes used in newRequirementValueOptionAudit: audit_id is 1 and
   * value is 8. Every finder selects through this list, so reordering or inserting a column shifts
   * every getter after it.
   */
  protected static final String FIELDS = 
" rv.audit_id ,rv.audit_time ,rv.audit_username ,rv.audit_business_context ,rv.audit_operation_type_id ,rv.requirement_value_id ,rv.requirement_id ,rv.value";

  /**
   * Creates a RequirementValueOptionAudit object from the current row of a result set.
   */
  protected RequirementValueOptionAudit newRequirementValueOptionAudit(final ResultSet rset) throws SQLException {
    // Reads by position, not by name, so it depends on the result set starting with the FIELDS
    // columns in that order. A SQL NULL in an int column comes back as 0 from getInt, and a NULL
    // in a string column comes back as null.
    RequirementValueOptionAudit newObject = new RequirementValueOptionAudit();
    newObject.setAuditId(rset.getInt( 1));
    newObject.setAuditTime(rset.getTimestamp( 2));
    newObject.setAuditUsername(rset.getString( 3));
    newObject.setAuditBusinessContext(rset.getString( 4));
    newObject.setAuditOperationTypeId(rset.getInt( 5));
    newObject.setRequirementValueId(rset.getInt( 6));
    newObject.setRequirementId(rset.getInt( 7));
    newObject.setOptionValue(rset.getString( 8));
    return newObject;
  }

  /**
   * Binds the fields of a RequirementValueOptionAudit object to a prepared statement, in order.
   * 
   * @param stmt the prepared statement
   * @param auditId  set as field in value object
   * @param value    the value object
   * 
   * @throws SQLException if a database error occurs
   */
  protected void bindRequirementValueOption(final PreparedStatement stmt, final int auditId, final RequirementValueOptionAudit value) throws SQLException {
               // The auditId argument is bound here rather than value.getAuditId(), so insert can
               // pass a sequence id without changing the value object. Positions 1 to 8 follow the
               // column list in the INSERT statement of insert.
               stmt.setInt(1, auditId);
    // The audit time is bound through SqlStatementHelper, the same way the time filters in the
    // finders and obsolete are bound.
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
               stmt.setString(3, value.getAuditUsername());
               stmt.setString(4, value.getAuditBusinessContext());
               stmt.setInt(5, value.getAuditOperationTypeId());
               stmt.setInt(6, value.getRequirementValueId());
               stmt.setInt(7, value.getRequirementId());
               stmt.setString(8, value.getOptionValue());
  }

  /**
   * Inserts one audit row and returns the audit id that was stored. The value object is not
   * updated with a generated id, so callers must use the returned number.
   */
  public int insert(final Connection conn, final RequirementValueOptionAudit value) throws SQLException {
    // A negative audit id means a new one is taken from sq_audit_id. Zero or any positive id is
    // stored as given, so a caller that leaves the id at 0 writes audit_id 0 instead of a sequence
    // value.
    final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,"sq_audit_id");
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() { 
        return
" INSERT INTO requirement_value_aud (    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    requirement_value_id,    requirement_id,    value ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)"; 
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        bindRequirementValueOption(stmt, auditId, value);
      }
    }.update();
    return auditId;
  }

  /**
   * Removes at most the single row with this audit id. An id with no row deletes nothing and does
   * not throw.
   */
  public void delete(final Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return
" DELETE FROM requirement_value_aud WHERE audit_id = ?"; 
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Deletes all audit records created at or before the given time.
   */
  public void obsolete(final Connection conn, final Date endTime) throws SQLException {
    // The bound is inclusive, so a row whose audit_time equals endTime is deleted as well. This
    // matches findByEndTime, which returns exactly the rows that would be removed here.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return
" DELETE FROM requirement_value_aud WHERE audit_time <= ?"; 
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
         SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }

  /**
   * Finds all RequirementValueOptionAudit objects.
   * 
   * @param conn the database connection
   * @param forUpdate true if this method should use locking semantics
   * 
   * @return the collection of RequirementValueOptionAudit objects
   * 
   * @throws SQLException if a database error occurs
   */
  private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // With a null where clause every audit row is returned, newest first.
        return new SqlStatement(FIELDS, "requirement_value_aud rv", null, "rv.audit_time DESC");
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOptionAudit(rset);
      }
    }.select(forUpdate);
  }


  public Collection findAll(final Connection conn) throws SQLException {
    return findAll(conn, false);
  }


  /**
   * Finds a RequirementValueOptionAudit object based on its primary key.
   * 
   * @param conn the database connection
   * @param forUpdate true if this method should use locking semantics
   * @param auditId the key value associated with the desired object
   * 
   * @return the requested RequirementValueOptionAudit object
   * 
   * @throws SQLException if a database error occurs
   */
  private RequirementValueOptionAudit findByAuditId(final Connection conn, final boolean forUpdate, 
      final int auditId) throws SQLException {
    // selectOne is used because audit_id is treated as unique here. The cast assumes the template
    // returns either a RequirementValueOptionAudit or null.
    return (RequirementValueOptionAudit)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "requirement_value_aud rv",
          "rv.audit_id = ?",
          "rv.audit_time DESC"
        );
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOptionAudit(rset);
      }
    }.selectOne(forUpdate);
  }

  public RequirementValueOptionAudit findByAuditId(final Connection conn, final int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }


  /**
   * Finds thes RequirementValueOptionAudit objects between a time period.
   * 
   * @param conn the database connection
   * @param forUpdate true if this method should use locking semantics
   * @param startTime the start time of the time period
   * @param endTime the end time of the time period
   * 
   * @return the requested RequirementValueOptionAudit objects
   * 
   * @throws SQLException if a database error occurs
   */
  private Collection findByTime(final Connection conn, final boolean forUpdate, 
      final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Both ends are inclusive. If startTime is later than endTime, no rows match and the
        // collection is empty.
        return new SqlStatement(FIELDS,
          "requirement_value_aud rv",
          "rv.audit_time >= ? AND rv.audit_time <= ?",
          "rv.audit_time DESC"
        );
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOptionAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByTime(final Connection conn, final Date startTime, final Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }


  /**
   * Finds thes RequirementValueOptionAudit objects created after a certain time.
   * 
   * @param conn the database connection
   * @param forUpdate true if this method should use locking semantics
   * @param startTime the start time of the time period
   * 
   * @return the requested RequirementValueOptionAudit objects
   * 
   * @throws SQLException if a database error occurs
   */
  private Collection findByStartTime(final Connection conn, final boolean forUpdate, 
      final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // The lower bound is inclusive, so rows at exactly startTime are returned.
        return new SqlStatement(FIELDS,
          "requirement_value_aud rv",
          "rv.audit_time >= ?",
          "rv.audit_time DESC"
        );
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOptionAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByStartTime(final Connection conn, final Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }


  /**
   * Finds thes RequirementValueOptionAudit objects created before a certain time.
   * 
   * @param conn the database connection
   * @param forUpdate true if this method should use locking semantics
   * @param endTime the end time of the time period
   * 
   * @return the requested RequirementValueOptionAudit objects
   * 
   * @throws SQLException if a database error occurs
   */
  private Collection findByEndTime(final Connection conn, final boolean forUpdate, 
      final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // The upper bound is inclusive, matching the delete condition in obsolete.
        return new SqlStatement(FIELDS,
          "requirement_value_aud rv",
          "rv.audit_time <= ?",
          "rv.audit_time DESC"
        );
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOptionAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByEndTime(final Connection conn, final Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }


  /**
   * Finds thes RequirementValueOptionAudit objects created by a certain user.
   * 
   * @param conn the database connection
   * @param forUpdate true if this method should use locking semantics
   * @param username the user who created the RequirementValueOptionAudit objects
   * 
   * @return the requested RequirementValueOptionAudit objects
   * 
   * @throws SQLException if a database error occurs
   */
  private Collection findByUserName(final Connection conn, final boolean forUpdate, 
      final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "requirement_value_aud rv",
          "rv.audit_username = ?",
          "rv.audit_time DESC"
        );
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOptionAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserName(final Connection conn, final String username) throws SQLException {
    return findByUserName(conn, false, username);
  }


  /**
   * Finds thes RequirementValueOptionAudit objects of a certain user between a time period
   * 
   * @param conn the database connection
   * @param forUpdate true if this method should use locking semantics
   * @param username the user who created the RequirementValueOptionAudit objects
   * @param startTime the start time of the time period
   * @param endTime the end time of the time period
   * 
   * @return the requested RequirementValueOptionAudit objects
   * 
   * @throws SQLException if a database error occurs
   */
  private Collection findByUserNameAndTime(final Connection conn, final boolean forUpdate, 
      final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "requirement_value_aud rv",
          "rv.audit_username = ? AND rv.audit_time >= ? AND rv.audit_time <= ?",
          "rv.audit_time DESC"
        );
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        // the order of these statements must match the prepared statement
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOptionAudit(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByUserNameAndTime(final Connection conn, final String username, 
      final Date startTime, final Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }

}
