/*
 * Reads and writes audit rows of software resources in the software_resource_aud table over a JDBC
 * connection that the caller passes in. Writes are insert, delete by audit id, and a purge by
 * time, all run through SqlUpdateStatementTemplate. The finders pick rows by time range, username,
 * resource id or a mix of these, always newest first, and run through SqlSelectStatementTemplate.
 * Every finder selects the shared FIELDS list and maps rows with newSoftwareResourceAudit, while
 * insert binds through bindSoftwareResource. All of these use positional indexes, so the order of
 * FIELDS, the INSERT column list, the mapper and the binder must stay the same.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceAudit;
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
 * Has no instance fields, so each call depends only on the connection and the arguments given to
 * it.
 */
public class SoftwareResourceAuditDAO
{

   /* common fields */
   protected static final String FIELDS = " softwareResource.audit_id "
         + ",softwareResource.audit_time "
         + ",softwareResource.audit_username "
         + ",softwareResource.audit_business_context "
         + ",softwareResource.audit_operation_type_id "
         + ",softwareResource.software_resource_id "
         + ",softwareResource.parent_software_resource_id "
         + ",softwareResource.software_module_id "
         + ",softwareResource.srt_definition_id "
         + ",softwareResource.resource_template_id "
         + ",softwareResource.managed_system_id "
         + ",softwareResource.is_pending "
         + ",softwareResource.display_name "
         + ",softwareResource.observed_state_id "
         + ",softwareResource.desired_state_id";

   /* helper methods */
   protected SoftwareResourceAudit newSoftwareResourceAudit(ResultSet rset) throws SQLException
   {
      // Fills a new value object from the current row of rset without moving the cursor, so the
      // caller must already have positioned rset on a row.
      SoftwareResourceAudit newObject = new SoftwareResourceAudit();
      // JDBC columns start at 1, and each post-increment moves to the next FIELDS entry: audit_id
      // is 1, software_resource_id is 6 and desired_state_id is 15. Adding or moving a column in
      // FIELDS needs the same change here.
      int counter = 1;
      // Plain getInt gives 0 when the column is SQL NULL, so audit_id, audit_operation_type_id and
      // software_resource_id read as 0 in that case.
      newObject.setAuditId(rset.getInt(counter++));
      newObject.setAuditTime(rset.getTimestamp(counter++));
      newObject.setAuditUsername(rset.getString(counter++));
      newObject.setAuditBusinessContext(rset.getString(counter++));
      newObject.setAuditOperationTypeId(rset.getInt(counter++));
      // Column 6, software_resource_id, goes into the general id property rather than into a field
      // of its own.
      newObject.setId(rset.getInt(counter++));
      // Columns 7 to 15, apart from display_name, are read through SqlStatementHelper, which takes
      // the result set and the column index.
      newObject.setParentResourceId(SqlStatementHelper.getInteger(rset, counter++));
      newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, counter++));
      newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, counter++));
      newObject.setResourceTemplateId(SqlStatementHelper.getInteger(rset, counter++));
      newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, counter++));
      newObject.setPending(SqlStatementHelper.getBoolean(rset, counter++));
      newObject.setDisplayName(rset.getString(counter++));
      newObject.setObservedStateId(SqlStatementHelper.getInteger(rset, counter++));
      newObject.setDesiredStateId(SqlStatementHelper.getInteger(rset, counter++));
      return newObject;
   }

   /**
    * Binds parameters 1 to 15 in the same order as the column list in insert's INSERT statement.
    * The audit id comes in as a separate argument because insert may have drawn a new one that the
    * value object does not hold.
    */
   protected void bindSoftwareResource(final PreparedStatement stmt, final int auditId, final SoftwareResourceAudit value) throws SQLException
   {
      int counter = 1;
      // Uses the auditId argument, not value.getAuditId(), so a sequence-drawn id reaches the row
      // even though value still holds the negative id.
      stmt.setInt(counter++, auditId);
      SqlStatementHelper.setDate(stmt, counter++, value.getAuditTime());
      stmt.setString(counter++, value.getAuditUsername());
      stmt.setString(counter++, value.getAuditBusinessContext());
      stmt.setInt(counter++, value.getAuditOperationTypeId());
      stmt.setInt(counter++, value.getId());
      SqlStatementHelper.setInteger(stmt, counter++, value.getParentResourceId());
      SqlStatementHelper.setInteger(stmt, counter++, value.getSoftwareModuleId());
      SqlStatementHelper.setInteger(stmt, counter++, value.getSrtDefinitionId());
      SqlStatementHelper.setInteger(stmt, counter++, value.getResourceTemplateId());
      SqlStatementHelper.setInteger(stmt, counter++, value.getManagedSystemId());
      SqlStatementHelper.setBoolean(stmt, counter++, value.isPending());
      stmt.setString(counter++, value.getDisplayName());
      SqlStatementHelper.setInteger(stmt, counter++, value.getObservedStateId());
      SqlStatementHelper.setInteger(stmt, counter++, value.getDesiredStateId());
   }

   /*
    * Methods for SoftwareResourceAudit
    */

   public int insert(final Connection conn, final SoftwareResourceAudit value) throws SQLException
   {
      // A non-negative id on the value is kept: 0 or 42 is stored as given. A negative id, such as
      // -1, is replaced by the next number from the sq_audit_id sequence. The value object is not
      // updated, so callers must use the returned id.
      final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
      // The anonymous template supplies the SQL and the binding, and update() runs them on conn.
      new SqlUpdateStatementTemplate(conn) {

         protected String getSql()
         {
            // The three placeholder lines hold 6, 6 and 3 markers, 15 in all, one for each listed
            // column. Changing the column list means changing this count too.
            return " INSERT INTO software_resource_aud (     "
            + "   audit_id"
            + "   ,audit_time"
            + "   ,audit_username"
            + "   ,audit_business_context"
            + "   ,audit_operation_type_id"
            + "   ,software_resource_id"
            + "   ,parent_software_resource_id"
            + "   ,software_module_id"
            + "   ,srt_definition_id"
            + "   ,resource_template_id"
            + "   ,managed_system_id"
            + "   ,is_pending"
            + "   ,display_name"
            + "   ,observed_state_id"
            + "   ,desired_state_id"
            + " ) VALUES ("
            + " ?, ?, ?, ?, ?, ?,"
            + " ?, ?, ?, ?, ?, ?,"
            + " ?, ?, ?)";
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            bindSoftwareResource(stmt, auditId, value);
         }
      }.update();
      // Returns the id that was written, whether it came from the caller or the sequence.
      return auditId;
   }

   /**
    * Deletes at most the rows whose audit_id equals auditId. If none match, the statement changes
    * nothing.
    */
   public void delete(Connection conn, final int auditId) throws SQLException
   {
      new SqlUpdateStatementTemplate(conn) {

         protected String getSql()
         {
            return " DELETE FROM software_resource_aud "
            + " WHERE audit_id = ?";
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setInt(1, auditId);
         }
      }.update();
   }

   /**
    * Purges every audit row with audit_time at or before endTime, so the bound itself is included.
    */
   public void obsolete(Connection conn, final Date endTime) throws SQLException
   {
      new SqlUpdateStatementTemplate(conn) {

         protected String getSql()
         {
            return " DELETE FROM software_resource_aud "
            + " WHERE audit_time <= ?";
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            SqlStatementHelper.setDate(stmt, 1, endTime);
         }
      }.update();
   }

   /**
    * The condition argument is null and no bindParams is given, so no parameters are bound. Rows
    * come back in audit_time DESC order, newest first, and forUpdate goes on to select().
    */
   private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
   {
      return new SqlSelectStatementTemplate(conn) {

         protected SqlStatement getSql()
         {
            return new SqlStatement(SoftwareResourceAuditDAO.FIELDS,
                  "software_resource_aud softwareResource",
                  null,
                  "softwareResource.audit_time DESC");
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSoftwareResourceAudit(rset);
         }
      }
      .select(forUpdate);
   }

   /**
    * This public wrapper, like every public finder below, passes forUpdate as false.
    */
   public Collection findAll(Connection conn) throws SQLException
   {
      return findAll(conn, false);
   }

   /**
    * Uses selectOne rather than select and casts the single Object it returns to
    * SoftwareResourceAudit. The audit_time ordering is kept even though the query filters on a
    * single audit_id.
    */
   private SoftwareResourceAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
   {
      return (SoftwareResourceAudit)new SqlSelectStatementTemplate(conn) {

         protected SqlStatement getSql()
         {
            return new SqlStatement(SoftwareResourceAuditDAO.FIELDS,
                  "software_resource_aud softwareResource",
                  "softwareResource.audit_id = ?",
                  "softwareResource.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
              stmt.setInt(1, auditId);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSoftwareResourceAudit(rset);
         }
      }
      .selectOne(forUpdate);
   }

   /**
    * Read-only lookup of one audit row by its audit id.
    */
   public SoftwareResourceAudit findByAuditId(Connection conn, final int auditId) throws SQLException
   {
      return findByAuditId(conn, false, auditId);
   }

   /**
    * Both bounds are inclusive: with startTime at 10:00 and endTime at 11:00, rows stamped exactly
    * 10:00 or 11:00 are returned.
    */
   private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
   {
      return new SqlSelectStatementTemplate(conn) {

         protected SqlStatement getSql()
         {
            return new SqlStatement(SoftwareResourceAuditDAO.FIELDS,
                  "software_resource_aud softwareResource",
                  "softwareResource.audit_time >= ? AND softwareResource.audit_time <= ?",
                  "softwareResource.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            // Parameter indexes follow the order of the placeholders in the condition: 1 is the
            // lower bound and 2 is the upper.
            SqlStatementHelper.setDate(stmt, 1, startTime);
            SqlStatementHelper.setDate(stmt, 2, endTime);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSoftwareResourceAudit(rset);
         }
      }
      .select(forUpdate);
   }

   public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException
   {
      return findByTime(conn, false, startTime, endTime);
   }

   /**
    * Open-ended range that keeps rows at or after startTime, newest first.
    */
   private Collection findByStartTime(final Connection conn, boolean forUpdate, final Date startTime) throws SQLException
   {
      return new SqlSelectStatementTemplate(conn) {

         protected SqlStatement getSql()
         {
            return new SqlStatement(SoftwareResourceAuditDAO.FIELDS,
                  "software_resource_aud softwareResource",
                  "softwareResource.audit_time >= ?",
                  "softwareResource.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            SqlStatementHelper.setDate(stmt, 1, startTime);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSoftwareResourceAudit(rset);
         }
      }
      .select(forUpdate);
   }

   public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException
   {
      return findByStartTime(conn, false, startTime);
   }

   /**
    * Open-ended range that keeps rows at or before endTime. It uses the same bound that obsolete
    * deletes by, so it lists exactly the rows a purge with that time would remove.
    */
   private Collection findByEndTime(final Connection conn, final boolean forUpdate, final Date endTime) throws SQLException
   {
      return new SqlSelectStatementTemplate(conn) {

         protected SqlStatement getSql()
         {
            return new SqlStatement(SoftwareResourceAuditDAO.FIELDS,
                  "software_resource_aud softwareResource",
                  "softwareResource.audit_time <= ?",
                  "softwareResource.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            SqlStatementHelper.setDate(stmt, 1, endTime);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSoftwareResourceAudit(rset);
         }
      }
      .select(forUpdate);
   }

   public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException
   {
      return findByEndTime(conn, false, endTime);
   }

   /**
    * Matches audit_username with plain equality on the bound string.
    */
   private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
   {
      return new SqlSelectStatementTemplate(conn) {

         protected SqlStatement getSql()
         {
            return new SqlStatement(SoftwareResourceAuditDAO.FIELDS,
                  "software_resource_aud softwareResource",
                  "softwareResource.audit_username = ?",
                  "softwareResource.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setString(1, username);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSoftwareResourceAudit(rset);
         }
      }
      .select(forUpdate);
   }

   public Collection findByUserName(Connection conn, final String username) throws SQLException
   {
      return findByUserName(conn, false, username);
   }

   /**
    * Combines the username match with the inclusive time window. Bind order must follow the
    * placeholders: username, then start, then end.
    */
   private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
   {
      return new SqlSelectStatementTemplate(conn) {

         protected SqlStatement getSql()
         {
            return new SqlStatement(SoftwareResourceAuditDAO.FIELDS,
                  "software_resource_aud softwareResource",
                  "softwareResource.audit_username = ? AND softwareResource.audit_time >= ? AND softwareResource.audit_time <= ?",
                  "softwareResource.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setString(1, username);
            SqlStatementHelper.setDate(stmt, 2, startTime);
            SqlStatementHelper.setDate(stmt, 3, endTime);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSoftwareResourceAudit(rset);
         }
      }
      .select(forUpdate);
   }

   public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException
   {
      return findByUserNameAndTime(conn, false, username, startTime, endTime);
   }

   /**
    * The dcmObjectId argument is compared with software_resource_id, the value that
    * newSoftwareResourceAudit stores as the object's id.
    */
   private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException
   {
      return new SqlSelectStatementTemplate(conn) {

         protected SqlStatement getSql()
         {
            return new SqlStatement(SoftwareResourceAuditDAO.FIELDS,
                  "software_resource_aud softwareResource",
                  "softwareResource.software_resource_id = ?",
                  "softwareResource.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setInt(1, dcmObjectId);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSoftwareResourceAudit(rset);
         }
      }
      .select(forUpdate);
   }

   public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException
   {
      return findByDcmObjectID(conn, false, dcmObjectId);
   }

   /**
    * Filters one resource's audit trail to an inclusive time window, with parameters bound as id,
    * start and end.
    */
   private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException
   {
      return new SqlSelectStatementTemplate(conn) {

         protected SqlStatement getSql()
         {
            return new SqlStatement(SoftwareResourceAuditDAO.FIELDS,
                  "software_resource_aud softwareResource",
                  "softwareResource.software_resource_id = ? AND softwareResource.audit_time >= ? AND softwareResource.audit_time <= ?",
                  "softwareResource.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setInt(1, dcmObjectId);
            SqlStatementHelper.setDate(stmt, 2, startTime);
            SqlStatementHelper.setDate(stmt, 3, endTime);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSoftwareResourceAudit(rset);
         }
      }
      .select(forUpdate);
   }

   public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException
   {
      return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
   }

   /**
    * Applies all four filters. The bind indexes 1 to 4 follow the condition's placeholder order,
    * resource id, username, start, end, and must move with it if the condition is rewritten.
    */
   private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException
   {
      return new SqlSelectStatementTemplate(conn) {

         protected SqlStatement getSql()
         {
            return new SqlStatement(SoftwareResourceAuditDAO.FIELDS,
                  "software_resource_aud softwareResource",
                  "softwareResource.software_resource_id = ? AND softwareResource.audit_username = ? AND softwareResource.audit_time >= ? AND softwareResource.audit_time <= ?",
                  "softwareResource.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setInt(1, dcmObjectId);
            stmt.setString(2, username);
            SqlStatementHelper.setDate(stmt, 3, startTime);
            SqlStatementHelper.setDate(stmt, 4, endTime);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSoftwareResourceAudit(rset);
         }
      }
      .select(forUpdate);
   }

   /**
    * Read-only entry point for the four-filter query, passing forUpdate as false.
    */
   public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException
   {
      return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
   }
}
