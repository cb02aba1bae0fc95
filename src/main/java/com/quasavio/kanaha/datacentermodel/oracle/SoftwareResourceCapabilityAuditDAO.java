/*
 * Reads and writes rows of the sftw_res_capab_assoc_aud table, which holds audit entries for
 * software-resource/capability associations, and maps each row to a
 * SoftwareResourceCapabilityAudit. Every statement is an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate whose getSql, bindParams and getValueObject hooks supply the SQL, the
 * parameter values and the row mapping, all on the Connection the caller passes in. Each query
 * selects the FIELDS column list, so newSoftwareResourceCapabilityAudit can read by position, and
 * sorts on audit_time descending so the newest entries come first. Each public finder delegates to
 * a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceCapabilityAudit;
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

public class SoftwareResourceCapabilityAuditDAO {
  
  /**
   * Column order here is a contract: newSoftwareResourceCapabilityAudit reads columns 1 to 7 by
   * index, so audit_id must stay first and capability_id last, and adding or reordering a column
   * means renumbering every getter call there.
   */
  protected static final String FIELDS = " src.audit_id " +
    ",src.audit_time " +
    ",src.audit_username " +
    ",src.audit_business_context " +
    ",src.audit_operation_type_id " +
    ",src.software_resource_id " +
    ",src.capability_id";
  
  /**
   * Builds one value object from the current row of rset without advancing it, and the select
   * templates call it from getValueObject for each row they map. Indexes follow FIELDS, so index
   * 6, for example, is software_resource_id.
   */
  protected SoftwareResourceCapabilityAudit newSoftwareResourceCapabilityAudit(ResultSet rset) throws SQLException {
    SoftwareResourceCapabilityAudit newObject = new SoftwareResourceCapabilityAudit();
    newObject.setAuditId(rset.getInt(1));
    // audit_time is read with getTimestamp, which keeps the time of day that java.sql.Date would
    // drop.
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setSoftwareResourceId(rset.getInt(6));
    newObject.setCapabilityId(rset.getInt(7));
    return newObject;
  }
  
  /**
   * Fills the seven placeholders of the INSERT in insert, in its column order. auditId is passed
   * separately because insert may have replaced the id held in value, so value.getAuditId() must
   * not be bound here.
   */
  protected void bindSoftwareResourceCapability(PreparedStatement stmt, final int auditId, final SoftwareResourceCapabilityAudit value) throws SQLException {
    stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getSoftwareResourceId());
    stmt.setInt(7, value.getCapabilityId());
  }
  
  /**
   * Writes one audit row and returns the audit_id actually stored. A non-negative id in value is
   * kept, so 0 counts as supplied, while any negative id, such as -1, is replaced by getNextId on
   * sq_audit_id before the insert. Callers that leave the id negative need the return value to
   * find the row.
   */
  public int insert(Connection conn, final SoftwareResourceCapabilityAudit value) throws SQLException {

    // Determine the primary key
    // this way if we need to audit the key, it will be available
    final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

    // Execute insert statement
    new SqlUpdateStatementTemplate(conn) {

      // The column list must stay in the same order as the indexes set in
      // bindSoftwareResourceCapability, or values land in the wrong columns.
      protected String getSql() {
        return " INSERT INTO sftw_res_capab_assoc_aud (" +
          "    audit_id," + 
          "    audit_time," + 
          "    audit_username," + 
          "    audit_business_context," + 
          "    audit_operation_type_id," + 
          "    software_resource_id," + 
          "    capability_id" + 
          " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindSoftwareResourceCapability(stmt, auditId, value);
      }
    }.update();
    // Reached only after update() returns, so a failing insert throws instead of handing back an
    // id with no row behind it.
    return auditId;
  }
  
  /**
   * Removes the audit entry whose audit_id equals auditId.
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM sftw_res_capab_assoc_aud" +
          " WHERE audit_id = ?";
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }
  
  /**
   * Purges old audit history: every entry whose audit_time is at or before endTime is deleted, so
   * the boundary instant goes too. With endTime 12:00, an entry stamped exactly 12:00 is removed,
   * while one at 12:00:01 stays.
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM sftw_res_capab_assoc_aud" +
          " WHERE audit_time <= ?";
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }
  
  /**
   * Returns every audit entry, newest first. The query passes no where clause and has no
   * placeholders, so no bindParams is supplied.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "sftw_res_capab_assoc_aud src",
            null,
            "src.audit_time DESC");
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapabilityAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /**
   * Public entry points fix forUpdate to false, and the private overloads pass that flag on to
   * select or selectOne.
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }
  
  /**
   * Looks up one entry by audit_id through selectOne and casts the Object it returns. The DESC
   * ordering only matters if more than one row shares the id.
   */
  private SoftwareResourceCapabilityAudit findByAuditId(Connection conn, boolean forUpdate,final int auditId) throws SQLException {
    return (SoftwareResourceCapabilityAudit)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "sftw_res_capab_assoc_aud src",
            "src.audit_id = ?",
            "src.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapabilityAudit(rset);
      }
    }.selectOne(forUpdate);
  }
  
  public SoftwareResourceCapabilityAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }
  
  /**
   * Both bounds are inclusive, matching the >= and <= in the where clause, so if startTime is
   * later than endTime no row can satisfy both and nothing is returned. Placeholder 1 is the lower
   * bound and 2 the upper, so swapping the bind order would invert the window.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "sftw_res_capab_assoc_aud src",
            "src.audit_time >= ? AND src.audit_time <= ?",
            "src.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapabilityAudit(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }
  
  /**
   * Open-ended window: every entry at or after startTime, newest first.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "sftw_res_capab_assoc_aud src",
            "src.audit_time >= ?",
            "src.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapabilityAudit(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }
  
  /**
   * Every entry at or before endTime, newest first, which is the same set of rows obsolete would
   * delete for that time.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "sftw_res_capab_assoc_aud src",
            "src.audit_time <= ?",
            "src.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapabilityAudit(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }
  
  /**
   * Compares audit_username for equality with the bound username and sorts the matches newest
   * first.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "sftw_res_capab_assoc_aud src",
            "src.audit_username = ?",
            "src.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapabilityAudit(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByUserName(Connection conn, final String username) throws SQLException {
    return findByUserName(conn, false, username);
  }
  
  /**
   * Combines the user filter with the inclusive time window. Bind positions 1 to 3 follow the
   * left-to-right order of the placeholders in the where clause.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS,
            "sftw_res_capab_assoc_aud src",
            "src.audit_username = ? AND src.audit_time >= ? AND src.audit_time <= ?",
            "src.audit_time DESC");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapabilityAudit(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
}
