/*
 * Reads, writes and purges audit rows of the software_stack_entry_aud table through a Connection
 * the caller passes in. Every operation builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate that supplies the SQL and its parameter bindings, then runs it. Each
 * select lists the columns in FIELDS and turns rows into objects with newSoftwareStackEntryAudit,
 * which reads them by position. Inserts bind values in the same column order through
 * bindSoftwareStackEntry. Each public finder calls a private overload with forUpdate set to false,
 * and every finder orders rows by audit_time, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntryAudit;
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

public class SoftwareStackEntryAuditDAO {
   
   /**
    * Maps the current row by column index, so it depends on the select list being FIELDS in
    * exactly this order. Columns 9 (expected state) and 11 (installation mechanism) go through
    * SqlStatementHelper.getInteger. The others use plain getInt, which in JDBC yields 0 for an SQL
    * NULL.
    */
   protected SoftwareStackEntryAudit newSoftwareStackEntryAudit(ResultSet rset) throws SQLException {
      SoftwareStackEntryAudit newObject = new SoftwareStackEntryAudit();
      newObject.setAuditId(rset.getInt(1));
      newObject.setAuditTime(rset.getTimestamp(2));
      newObject.setAuditUsername(rset.getString(3));
      newObject.setAuditBusinessContext(rset.getString(4));
      newObject.setAuditOperationTypeId(rset.getInt(5));
      newObject.setEntryId(rset.getInt(6));
      newObject.setModuleId(rset.getInt(7));
      newObject.setPosition(rset.getInt(8));
      newObject.setExpectedState(SqlStatementHelper.getInteger(rset, 9));
      newObject.setStackId(rset.getInt(10));
      newObject.setInstallationMechanismId(SqlStatementHelper.getInteger(rset, 11));
      return newObject;
   }

   /**
    * Select list shared by every finder. Reordering or adding columns here also requires changing
    * the indexes in newSoftwareStackEntryAudit.
    */
   protected static final String FIELDS = " sse.audit_id " +
                                          ",sse.audit_time " +
                                          ",sse.audit_username " +
                                          ",sse.audit_business_context " +
                                          ",sse.audit_operation_type_id " +
                                          ",sse.id " +
                                          ",sse.module_id " +
                                          ",sse.position " +
                                          ",sse.expected_state_id " +
                                          ",sse.stack_id " +
                                          ",sse.sftw_installation_mech_id";
  
   /**
    * Fills the eleven INSERT placeholders in the column order written in insert. The audit id
    * comes from the auditId parameter rather than from value, so the id insert resolved is the one
    * stored. Positions 2, 9 and 11 are bound through SqlStatementHelper.
    */
   protected void bindSoftwareStackEntry(PreparedStatement stmt, final int auditId, final SoftwareStackEntryAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getEntryId());
        stmt.setInt(7, value.getModuleId());
        stmt.setInt(8, value.getPosition());
        SqlStatementHelper.setInteger(stmt, 9, value.getExpectedState());
        stmt.setInt(10, value.getStackId());
        SqlStatementHelper.setInteger(stmt, 11, value.getInstallationMechanismId());
   }
    
      
   public int insert(Connection conn, final SoftwareStackEntryAudit value) throws SQLException {
      // A non-negative audit id on the value is kept as given. A negative one is replaced by the
      // next number from sequence sq_audit_id. For example, -1 draws a new sequence number while 0
      // is stored as 0. The value object is not updated with a generated id.
      final int auditId = value.getAuditId()>=0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
         protected String getSql() {
            return " INSERT INTO software_stack_entry_aud (" +
                   "    audit_id," +
                   "    audit_time," +
                   "    audit_username," +
                   "    audit_business_context," +
                   "    audit_operation_type_id," +
                   "    id," +
                   "    module_id," +
                   "    position," +
                   "    expected_state_id," +
                   "    stack_id," +
                   "    sftw_installation_mech_id" +
                   " ) VALUES (" +
                   " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

         }
         // Runs once the template has prepared the INSERT, binding the resolved auditId and the
         // fields of value.
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindSoftwareStackEntry(stmt, auditId, value);
         }
      }.update();   
      // Callers should take the stored id from this return value, since value still holds whatever
      // id it was given.
      return auditId;
   }

   /**
    * Removes the rows whose audit_id equals the given id. An id with no matching row deletes
    * nothing.
    */
   public void delete(Connection conn, final int auditId) throws SQLException {
      new SqlUpdateStatementTemplate(conn) {
         protected String getSql() {
            return  " DELETE FROM software_stack_entry_aud WHERE audit_id = ?";
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setInt(1, auditId);
         }
      }.update();
   }

   /**
    * Purges audit history up to and including endTime. A row stamped exactly at endTime is deleted
    * as well.
    */
   public void obsolete(Connection conn, final Date endTime) throws SQLException {
      new SqlUpdateStatementTemplate(conn) {
         protected String getSql() {
            return  " DELETE FROM software_stack_entry_aud WHERE audit_time <= ?";
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            SqlStatementHelper.setDate(stmt, 1, endTime);
         }
      }.update();
   }
  
   /**
    * Shared body for findAll. It passes forUpdate through to the template's select.
    */
   private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
      return new SqlSelectStatementTemplate(conn) {
         protected SqlStatement getSql() {
            // A null where clause means no filter, so every audit row is returned, newest first.
            return new SqlStatement( FIELDS, "software_stack_entry_aud sse", null, "sse.audit_time DESC");
         }
         protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSoftwareStackEntryAudit(rset);
         }
      }.select(forUpdate);
   }
   /**
    * Always reads without requesting row locks.
    */
   public Collection findAll(Connection conn) throws SQLException {
      return findAll(conn, false);
   }
  
   /**
    * Uses selectOne and casts its result, since at most one audit row is expected for an id.
    */
   private SoftwareStackEntryAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
      return (SoftwareStackEntryAudit)new SqlSelectStatementTemplate(conn) {
         protected SqlStatement getSql() {
            // The ORDER BY only matters if several rows share the same audit_id.
            return new SqlStatement( FIELDS, "software_stack_entry_aud sse", "sse.audit_id = ?", "sse.audit_time DESC");
         }
         protected void bindParams( PreparedStatement stmt) throws SQLException {
            stmt.setInt(1, auditId);
         }
         protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSoftwareStackEntryAudit(rset);
         }
      }.selectOne(forUpdate);
   }
   /**
    * Public form of the single-row lookup, with forUpdate false.
    */
   public SoftwareStackEntryAudit findByAuditId(Connection conn, int auditId) throws SQLException {
      return findByAuditId(conn, false, auditId);
   }
  
   /**
    * Both bounds are inclusive. For example, a start and end of the same instant returns only rows
    * stamped exactly then. The two dates bind to placeholders 1 and 2 in that order.
    */
   private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
      return new SqlSelectStatementTemplate(conn) {
         protected SqlStatement getSql() {
            return new SqlStatement( FIELDS, "software_stack_entry_aud sse", "sse.audit_time >= ? AND sse.audit_time <= ?", "sse.audit_time DESC");
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            SqlStatementHelper.setDate(stmt, 1, startTime);
            SqlStatementHelper.setDate(stmt, 2, endTime);
         }
         protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSoftwareStackEntryAudit(rset);
         }
      }.select(forUpdate);
   }
   /**
    * Public time-window query without row locks.
    */
   public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
      return findByTime(conn, false, startTime, endTime);
   }
  
   /**
    * Open-ended window: returns every row at or after startTime.
    */
   private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
      return new SqlSelectStatementTemplate(conn) {
         protected SqlStatement getSql() {
            return new SqlStatement( FIELDS, "software_stack_entry_aud sse", "sse.audit_time >= ?", "sse.audit_time DESC");
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            SqlStatementHelper.setDate(stmt, 1, startTime);
         }
         protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSoftwareStackEntryAudit(rset);
         }
      }.select(forUpdate);
   }
   /**
    * Public form of the lower-bound query, with forUpdate false.
    */
   public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
      return findByStartTime(conn, false, startTime);
   }
  
   /**
    * Returns rows at or before endTime, the same rows obsolete would delete for that time.
    */
   private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
      return new SqlSelectStatementTemplate(conn) {
         protected SqlStatement getSql() {
            return new SqlStatement( FIELDS, "software_stack_entry_aud sse", "sse.audit_time <= ?", "sse.audit_time DESC");
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            SqlStatementHelper.setDate(stmt, 1, endTime);
         }
         protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSoftwareStackEntryAudit(rset);
         }
      }.select(forUpdate);
   }
   /**
    * Public form of the upper-bound query, with forUpdate false.
    */
   public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
      return findByEndTime(conn, false, endTime);
   }
  
   /**
    * Exact, case-as-stored match on audit_username, bound as placeholder 1.
    */
   private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
      return new SqlSelectStatementTemplate(conn) {
         protected SqlStatement getSql() {
            return new SqlStatement( FIELDS, "software_stack_entry_aud sse", "sse.audit_username = ?", "sse.audit_time DESC");
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setString(1, username);
         }
         protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSoftwareStackEntryAudit(rset);
         }
      }.select(forUpdate);
   }
   /**
    * Public form of the username query, with forUpdate false.
    */
   public Collection findByUserName(Connection conn, String username) throws SQLException {
      return findByUserName(conn, false, username);
   }
  
   /**
    * Combines the username match with the inclusive time window. Placeholders are bound in the
    * order username, startTime, endTime to match the where clause.
    */
   private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
      return new SqlSelectStatementTemplate(conn) {
         protected SqlStatement getSql() {
            return new SqlStatement( FIELDS, "software_stack_entry_aud sse", "sse.audit_username = ? AND sse.audit_time >= ? AND sse.audit_time <= ?", "sse.audit_time DESC");
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setString(1, username);
            SqlStatementHelper.setDate(stmt, 2, startTime);
            SqlStatementHelper.setDate(stmt, 3, endTime);
         }
         protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSoftwareStackEntryAudit(rset);
         }
      }.select(forUpdate);
   }
   /**
    * Public form of the combined username and time query, with forUpdate false.
    */
   public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
      return findByUserNameAndTime(conn, false, username, startTime, endTime);
   }
  
}
