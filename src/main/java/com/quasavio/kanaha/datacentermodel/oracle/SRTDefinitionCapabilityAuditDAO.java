package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionCapabilityAudit;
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
 * This class provides Data tier accessor methods against the SRT Definition
 * Capability Audit Table RDBMS, using Oracle SQL
 */
public class SRTDefinitionCapabilityAuditDAO
{

   /** Columns to Read */
   protected static final String FIELDS
      = " srtdc.audit_id "
      + ",srtdc.audit_time "
      + ",srtdc.audit_username "
      + ",srtdc.audit_business_context "
      + ",srtdc.audit_operation_type_id "
      + ",srtdc.srt_definition_id "
      + ",srtdc.capability_id";

   /** Construct a new SRT Definition Capability Audit Object from a Result Set */
   protected SRTDefinitionCapabilityAudit newSRTDefinitionCapabilityAudit(ResultSet rset) throws SQLException
   {
      // Column indexes 1 to 7 follow the order of FIELDS; reordering FIELDS without changing these
      // reads maps values into the wrong properties.
      SRTDefinitionCapabilityAudit newObject = new SRTDefinitionCapabilityAudit();
      // getInt returns 0 for a SQL NULL, so a null id column comes back as 0, not as a missing
      // value.
      newObject.setAuditId(rset.getInt(1));
      newObject.setAuditTime(rset.getTimestamp(2));
      newObject.setAuditUsername(rset.getString(3));
      newObject.setAuditBusinessContext(rset.getString(4));
      newObject.setAuditOperationTypeId(rset.getInt(5));
      newObject.setSrtDefinitionId(rset.getInt(6));
      newObject.setCapabilityId(rset.getInt(7));
      return newObject;
   }

   /** Provide values to the SQL statement */
   protected void bindSRTDefinitionCapability(
    PreparedStatement stmt, int auditId, SRTDefinitionCapabilityAudit value)
      throws SQLException
    {
       // Parameter positions 1 to 7 match the column list of the insert statement in insert();
       // both must change together.
       stmt.setInt(1, auditId);
       // The audit time goes through SqlStatementHelper.setDate, the same helper the time-range
       // queries use to bind their bounds, so stored and queried times are bound alike.
       SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
       stmt.setString(3, value.getAuditUsername());
       stmt.setString(4, value.getAuditBusinessContext());
       stmt.setInt(5, value.getAuditOperationTypeId());
       stmt.setInt(6, value.getSrtDefinitionId());
       stmt.setInt(7, value.getCapabilityId());
    }

   /**
    * Insert a SRT Definition Capability Audit Object in the Audit Table.
    * A negative audit id is replaced by the next value of sq_audit_id.
    */
   public int insert(final Connection conn, final SRTDefinitionCapabilityAudit value) throws SQLException
   {
      // Zero counts as a valid caller-supplied id; only a negative id draws a new value from
      // sq_audit_id, which costs an extra round trip before the insert.
      final int auditId =
          value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn)
      {
         protected String getSql()
         {
            return " INSERT INTO srt_definition_capab_assoc_aud ("
             + "    audit_id,"
             + "    audit_time,"
             + "    audit_username,"
             + "    audit_business_context,"
             + "    audit_operation_type_id,"
             + "    srt_definition_id,"
             + "    capability_id"
             + " ) VALUES ("
             + " ?, ?, ?, ?, ?, ?, ?)";
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            // auditId is passed separately because it may differ from value.getAuditId() when a
            // sequence value was drawn; value itself is not updated with it.
            bindSRTDefinitionCapability(stmt, auditId, value);
         }
      }.update();
      // The id actually written is returned, since a caller that passed a negative id has no other
      // way to learn it.
      return auditId;
   }

   /** Delete the SRT Definition Capability Audit Object by Audit Id */
   public void delete(Connection conn, final int auditId) throws SQLException
   {
      new SqlUpdateStatementTemplate(conn)
      {
         protected String getSql()
         {
            return " DELETE FROM srt_definition_capab_assoc_aud WHERE audit_id = ?";
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setInt(1, auditId);
         }
      }.update();
   }

   /** Delete all SRT Definition Capability Audit Objects recorded up to endTime */
   public void obsolete(Connection conn, final Date endTime) throws SQLException
   {
      new SqlUpdateStatementTemplate(conn)
      {
         protected String getSql()
         {
            // The bound is inclusive, so a row whose audit_time equals endTime is removed too;
            // this matches findByEndTime, which would list exactly the rows deleted here.
            return " DELETE FROM srt_definition_capab_assoc_aud WHERE audit_time <= ?";
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            SqlStatementHelper.setDate(stmt, 1, endTime);
         }
      }.update();
   }

   /** Find all SRT Definition Capability Audit Objects */
   private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
   {
      // No where clause is given, so every audit row is read, newest first.
      return new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            return new SqlStatement(
               FIELDS,
               "srt_definition_capab_assoc_aud srtdc",
               null,
               "srtdc.audit_time DESC");
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapabilityAudit(rset);
         }
      }.select(forUpdate);
   }

   /** Find all SRT Definition Capability Audit Objects in a Collection */
   public Collection findAll(Connection conn) throws SQLException
   {
      return findAll(conn, false);
   }

   /** Find SRT Definition Capability Audit Object By Audit Id */
   private SRTDefinitionCapabilityAudit findByAuditId(
      Connection conn, boolean forUpdate, final int auditId)
      throws SQLException
   {
      // Several rows could share an audit_id only if ids were supplied twice by callers; the
      // descending time order decides which one selectOne would meet first.
      return (SRTDefinitionCapabilityAudit) new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            return new SqlStatement(
               FIELDS,
               "srt_definition_capab_assoc_aud srtdc",
               "srtdc.audit_id = ?",
               "srtdc.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setInt(1, auditId);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapabilityAudit(rset);
         }
      }.selectOne(forUpdate);
   }

   /** Find SRT Definition Capability Audit Object By Audit Id */
   public SRTDefinitionCapabilityAudit findByAuditId(Connection conn, final int auditId) throws SQLException
   {
      return findByAuditId(conn, false, auditId);
   }

   /** Find all SRT Definition Capability Audit Objects between start date and end date */
   private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
      throws SQLException
   {
      return new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            // Both bounds are inclusive; a startTime later than endTime yields an empty result
            // rather than an error.
            return new SqlStatement(
               FIELDS,
               "srt_definition_capab_assoc_aud srtdc",
               "srtdc.audit_time >= ? AND srtdc.audit_time <= ?",
               "srtdc.audit_time DESC");
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            SqlStatementHelper.setDate(stmt, 1, startTime);
            SqlStatementHelper.setDate(stmt, 2, endTime);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapabilityAudit(rset);
         }
      }.select(forUpdate);
   }

   /** Find all SRT Definition Capability Audit Objects between start date and end date */
   public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException
   {
      // Reads never lock rows; forUpdate is always false from the public methods.
      return findByTime(conn, false, startTime, endTime);
   }

   /** Find all SRT Definition Capability Audit Objects recorded from start date on */
   private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
      throws SQLException
   {
      return new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            return new SqlStatement(
               FIELDS,
               "srt_definition_capab_assoc_aud srtdc",
               "srtdc.audit_time >= ?",
               "srtdc.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            SqlStatementHelper.setDate(stmt, 1, startTime);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapabilityAudit(rset);
         }
      }.select(forUpdate);
   }

   /** Find all SRT Definition Capability Audit Objects recorded from start date on */
   public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException
   {
      return findByStartTime(conn, false, startTime);
   }

   /** Find all SRT Definition Capability Audit Objects recorded up to end date */
   private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
      throws SQLException
   {
      return new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            return new SqlStatement(
               FIELDS,
               "srt_definition_capab_assoc_aud srtdc",
               "srtdc.audit_time <= ?",
               "srtdc.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            SqlStatementHelper.setDate(stmt, 1, endTime);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapabilityAudit(rset);
         }
      }.select(forUpdate);
   }

   /** Find all SRT Definition Capability Audit Objects recorded up to end date */
   public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException
   {
      return findByEndTime(conn, false, endTime);
   }

   /** Find all SRT Definition Capability Audit Objects by userName */
   private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
      throws SQLException
   {
      return new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            return new SqlStatement(
               FIELDS,
               "srt_definition_capab_assoc_aud srtdc",
               "srtdc.audit_username = ?",
               "srtdc.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            // Equality match, so a null username binds SQL NULL and matches no rows.
            stmt.setString(1, username);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapabilityAudit(rset);
         }
      }.select(forUpdate);
   }

   /** Find all SRT Definition Capability Audit Objects by userName */
   public Collection findByUserName(Connection conn, final String username) throws SQLException
   {
      return findByUserName(conn, false, username);
   }

   /** Find all SRT Definition Capability Audit Objects by userName and time */
   private Collection findByUserNameAndTime(
      Connection conn,
      boolean forUpdate,
      final String username,
      final Date startTime,
      final Date endTime)
      throws SQLException
   {
      return new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            return new SqlStatement(
               FIELDS,
               "srt_definition_capab_assoc_aud srtdc",
               "srtdc.audit_username = ? AND srtdc.audit_time >= ? AND srtdc.audit_time <= ?",
               "srtdc.audit_time DESC");
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setString(1, username);
            SqlStatementHelper.setDate(stmt, 2, startTime);
            SqlStatementHelper.setDate(stmt, 3, endTime);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapabilityAudit(rset);
         }
      }.select(forUpdate);
   }

   /** Find all SRT Definition Capability Audit Objects by userName and time */
   public Collection findByUserNameAndTime(
      Connection conn, final String username, final Date startTime, final Date endTime)
      throws SQLException
   {
      return findByUserNameAndTime(conn, false, username, startTime, endTime);
   }

}
