/*
 * Reads and writes rows of the oa_parameter_aud table, which holds audit snapshots of OA parameter
 * records. Every query selects the FIELDS column list in a fixed order, and newOAParameterAudit
 * maps those ten positions back onto an OAParameterAudit. For inserts, bindOAParameter binds the
 * same ten values in the column order of the INSERT statement. Each operation builds an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate that supplies the SQL text and
 * parameter binding, then runs it on the caller's Connection; the DAO keeps no state of its own.
 * Lookups are by audit id, time range, user name or user name plus time range, all ordered newest
 * first, and the public finders always pass forUpdate as false to their private variants.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.OAParameterAudit;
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
 * DAO class for auditing for "OAParameterAudit" entity. Compatible with Oracle only.
 */
public class OAParameterAuditDAO {
  
    // SQL code for auditing for "OAParameterAudit" entity
  protected static final String FIELDS = " oaparameter.audit_id " +
    ",oaparameter.audit_time " +
    ",oaparameter.audit_username " +
    ",oaparameter.audit_business_context " +
    ",oaparameter.audit_operation_type_id " +
    ",oaparameter.id " +
    ",oaparameter.oa_type_id " +
    ",oaparameter.name " +
    ",oaparameter.description " +
    ",oaparameter.default_value_or_domain";

  /**
   * Builds one audit object from the current result-set row, reading columns by position 1 to 10.
   * The positions follow the order of FIELDS, so adding, removing or reordering a column there
   * requires changing these indexes too. The result set must already be positioned on a row.
   */
  protected OAParameterAudit newOAParameterAudit(ResultSet rset) throws SQLException {
    OAParameterAudit newObject = new OAParameterAudit();
    
    newObject.setAuditId(rset.getInt(1));
    
    // Column 2 is read with getTimestamp, so the time of day is kept as well as the date.
    newObject.setAuditTime(rset.getTimestamp(2));
    
    newObject.setAuditUsername(rset.getString(3));
    
    newObject.setAuditBusinessContext(rset.getString(4));
    
    newObject.setAuditOperationTypeId(rset.getInt(5));
    
    newObject.setId(rset.getInt(6));
    
    newObject.setOaTypeId(rset.getInt(7));
    
    newObject.setName(rset.getString(8));
    
    newObject.setDescription(rset.getString(9));
    
    newObject.setDefaultValueOrDomain(rset.getString(10));
    
    return newObject;
  }
  
  /**
   * Binds the ten placeholders of the insert statement in the column order of its VALUES list. The
   * audit id is passed separately rather than read from the value because insert may have drawn it
   * from a sequence while the value still holds a negative id.
   */
  protected void bindOAParameter(PreparedStatement stmt, int auditId, OAParameterAudit value) throws SQLException {
    stmt.setInt(1, auditId);
    
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    
    stmt.setString(3, value.getAuditUsername());
    
    stmt.setString(4, value.getAuditBusinessContext());
    
    stmt.setInt(5, value.getAuditOperationTypeId());
    
    stmt.setInt(6, value.getId());
    
    stmt.setInt(7, value.getOaTypeId());
    
    stmt.setString(8, value.getName());
    
    stmt.setString(9, value.getDescription());
    
    stmt.setString(10, value.getDefaultValueOrDomain());
    
  }
  
  /**
   * Writes one audit row and returns its audit id. A value whose audit id is zero or greater keeps
   * that id; a negative one, such as -1, is replaced by the next value of the sq_audit_id
   * sequence. The value object itself is not updated, so callers must use the returned id.
   */
  public int insert(Connection conn, final OAParameterAudit value) throws SQLException {
    
    // The id is resolved before the template is built because the anonymous class can only capture
    // a final local.
    final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
    
    new SqlUpdateStatementTemplate(conn) {
      
      protected String getSql() {
        return " INSERT" +
          " INTO oa_parameter_aud (" +
          "    audit_id," +
          "    audit_time," +
          "    audit_username," +
          "    audit_business_context," +
          "    audit_operation_type_id," +
          "    id," +
          "    oa_type_id," +
          "    name," +
          "    description," +
          "    default_value_or_domain" +
          " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindOAParameter(stmt, auditId, value);
      }
      
    }.update();
    return auditId;
  }

  /**
   * Removes the audit rows whose audit_id equals the given id. An id with no matching row leaves
   * the table unchanged.
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    
    new SqlUpdateStatementTemplate(conn) {
      
      protected String getSql() {
        return " DELETE FROM oa_parameter_aud" +
          " WHERE audit_id = ?";
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
      
    }.update();
  }

  /**
   * Purges audit history by deleting every row whose audit_time is at or before endTime, so a row
   * stamped exactly at endTime is removed too.
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    
    new SqlUpdateStatementTemplate(conn) {
      
      protected String getSql() {
        return " DELETE FROM oa_parameter_aud" +
          " WHERE audit_time <= ?";
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
      
    }.update();
  }

  /**
   * Returns every audit row, newest first by audit_time, with null passed as the condition. The
   * forUpdate flag is handed on to select, and the public overload always passes false.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "oa_parameter_aud oaparameter",
          null,
          "oaparameter.audit_time DESC");
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAParameterAudit(rset);
      }
      
    }.select(forUpdate);
  }
  
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Fetches the audit row for one id through selectOne. The ORDER BY only has an effect if several
   * rows share the same audit_id.
   */
  private OAParameterAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    return (OAParameterAudit)new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "oa_parameter_aud oaparameter",
          "oaparameter.audit_id = ?",
          "oaparameter.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAParameterAudit(rset);
      }
      
    }.selectOne(forUpdate);
  }
  
  public OAParameterAudit findByAuditId(Connection conn, int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Returns rows whose audit_time lies in the range from startTime to endTime, with both ends
   * inclusive. For a range of 10:00 to 11:00, a row stamped exactly 11:00 is returned. If
   * startTime is after endTime, no row can match.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "oa_parameter_aud oaparameter",
          "oaparameter.audit_time >= ? AND oaparameter.audit_time <= ?",
          "oaparameter.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAParameterAudit(rset);
      }
      
    }.select(forUpdate);
  }
  
  public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }

  /**
   * Open-ended variant of findByTime with only an inclusive lower bound.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "oa_parameter_aud oaparameter",
          "oaparameter.audit_time >= ?",
          "oaparameter.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAParameterAudit(rset);
      }
      
    }.select(forUpdate);
  }
  
  public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  /**
   * Only an inclusive upper bound. For the same endTime, these are exactly the rows that obsolete
   * would delete.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "oa_parameter_aud oaparameter",
          "oaparameter.audit_time <= ?",
          "oaparameter.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAParameterAudit(rset);
      }
      
    }.select(forUpdate);
  }
  
  public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  /**
   * Exact equality match on the stored audit user name, newest first.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "oa_parameter_aud oaparameter",
          "oaparameter.audit_username = ?",
          "oaparameter.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAParameterAudit(rset);
      }
      
    }.select(forUpdate);
  }
  
  public Collection findByUserName(Connection conn, String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  /**
   * Combines the user filter with the inclusive time range. The placeholders appear in the
   * condition in the order user name, start, end, and bindParams binds them at indexes 1, 2 and 3
   * in that same order, so both must change together.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
          "oa_parameter_aud oaparameter",
          "oaparameter.audit_username = ? AND oaparameter.audit_time >= ? AND oaparameter.audit_time <= ?",
          "oaparameter.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAParameterAudit(rset);
      }
      
    }.select(forUpdate);
  }
  
  /**
   * Non-locking entry point; it always passes forUpdate as false.
   */
  public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }

  
}
