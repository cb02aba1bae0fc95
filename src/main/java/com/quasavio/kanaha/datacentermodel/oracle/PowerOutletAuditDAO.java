/*
 * Reads and writes rows of the power_outlet_aud table, each holding one snapshot of a power outlet
 * along with who recorded it, when, and under which operation type. Every query builds an
 * anonymous SqlSelectStatementTemplate or SqlUpdateStatementTemplate: getSql supplies the
 * statement and bindParams fills its placeholders. For selects, getValueObject turns each row into
 * a PowerOutletAudit through newPowerOutletAudit. The FIELDS list, the column positions read in
 * newPowerOutletAudit and the placeholder order in bindPowerOutlet all depend on the same column
 * order. Each public finder forwards to a private twin with forUpdate set to false, and every
 * finder sorts by audit_time descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.PowerOutletAudit;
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

public class PowerOutletAuditDAO{
   /**
    * Select list shared by every finder. Each FROM clause aliases the table as power_outlet, so
    * these qualified names resolve against power_outlet_aud. The nine columns are read back by
    * position, so adding or reordering one here means renumbering newPowerOutletAudit as well.
    */
   protected static final String FIELDS = " power_outlet.audit_id ,power_outlet.audit_time ,power_outlet.audit_username ,power_outlet.audit_business_context ,power_outlet.audit_operation_type_id ,power_outlet.power_unit_id ,power_outlet.outlet_number ,power_outlet.device_id ,power_outlet.powered";

   /**
    * Builds one audit object from the current row by column index 1 to 9, following the order of
    * FIELDS. Only the device id and the powered flag go through SqlStatementHelper; the other
    * numeric columns use plain getInt.
    */
   protected PowerOutletAudit newPowerOutletAudit( ResultSet rset ) throws SQLException
   {
      PowerOutletAudit newObject = new PowerOutletAudit();
      newObject.setAuditId( rset.getInt( 1 ) );
      newObject.setAuditTime( rset.getTimestamp( 2 ) );
      newObject.setAuditUsername( rset.getString( 3 ) );
      newObject.setAuditBusinessContext( rset.getString( 4 ) );
      newObject.setAuditOperationTypeId( rset.getInt( 5 ) );
      newObject.setPowerUnitId( rset.getInt( 6 ) );
      newObject.setOutletNumber( rset.getString( 7 ) );
      newObject.setDeviceId( SqlStatementHelper.getInteger( rset, 8 ) );
      newObject.setPowered( SqlStatementHelper.getBoolean( rset, 9 ) );
      return newObject;
   }

   /**
    * Fills the nine placeholders of the insert in its column order. The id comes in as a separate
    * argument instead of value.getAuditId(), so insert can bind a freshly drawn sequence number
    * while the object itself is left unchanged.
    */
   protected void bindPowerOutlet( PreparedStatement stmt, int auditId, PowerOutletAudit value ) throws SQLException
   {
      stmt.setInt( 1, auditId );
      SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
      stmt.setString( 3, value.getAuditUsername() );
      stmt.setString( 4, value.getAuditBusinessContext() );
      stmt.setInt( 5, value.getAuditOperationTypeId() );
      stmt.setInt( 6, value.getPowerUnitId() );
      stmt.setString( 7, value.getOutletNumber() );
      SqlStatementHelper.setInteger( stmt, 8, value.getDeviceId() );
      SqlStatementHelper.setBoolean( stmt, 9, value.isPowered() );
   }

   /**
    * Writes one audit row and returns the id it was stored under. An audit id of zero or more is
    * kept as given; a negative one, for example -1, makes it take the next number from sq_audit_id
    * through DatabaseHelper. So an id of 0 is stored as 0 rather than replaced. The id is fixed in
    * a final local before the template is built because the anonymous bindParams captures it.
    */
   public int insert( Connection conn, final PowerOutletAudit value ) throws SQLException
   {
      final int auditId = ( value.getAuditId() >= 0 )?value.getAuditId():DatabaseHelper.getNextId( conn, "sq_audit_id" );
      new SqlUpdateStatementTemplate( conn ) {
         protected String getSql()
         {
            return " INSERT INTO power_outlet_aud ("
                 + "    audit_id,"
                 + "    audit_time,"
                 + "    audit_username,"
                 + "    audit_business_context,"
                 + "    audit_operation_type_id,"
                 + "    power_unit_id,"
                 + "    outlet_number,"
                 + "    device_id,"
                 + "    powered"
                 + " ) VALUES ("
                 + " ?, ?, ?, ?, ?, ?, ?, ?, ?"
                 + ")";
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            bindPowerOutlet( stmt, auditId, value );
         }

      }.update();
      // This can differ from value.getAuditId() whenever a sequence number was drawn, so callers
      // should use the returned id.
      return auditId;
   }

   /**
    * Removes the audit entry with this id; an id with no row matches nothing in the DELETE.
    */
   public void delete( Connection conn, final int auditId ) throws SQLException
   {
      new SqlUpdateStatementTemplate( conn ) {
         protected String getSql()
         {
            return " DELETE FROM power_outlet_aud WHERE audit_id = ?";
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            stmt.setInt( 1, auditId );
         }

      }.update();
   }

   /**
    * Purges audit history up to and including endTime, since the comparison is <=, so rows stamped
    * exactly at endTime are removed too. The bound goes through SqlStatementHelper.setDate, the
    * same path insert uses for audit_time.
    */
   public void obsolete( Connection conn, final Date endTime ) throws SQLException
   {
      new SqlUpdateStatementTemplate( conn ) {
         protected String getSql()
         {
            return " DELETE FROM power_outlet_aud WHERE audit_time <= ?";
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            SqlStatementHelper.setDate( stmt, 1, endTime );
         }

      }.update();
   }

   /**
    * Loads every audit row, newest first. Null goes in the condition slot of SqlStatement, and
    * bindParams is not overridden because this query has no placeholders.
    */
   private Collection findAll( Connection conn, boolean forUpdate ) throws SQLException
   {
      return new SqlSelectStatementTemplate( conn ) {
         protected SqlStatement getSql()
         {
            return new SqlStatement( PowerOutletAuditDAO.FIELDS,
                                     "power_outlet_aud power_outlet",
                                     null,
                                     "power_outlet.audit_time DESC" );
         }

         protected Object getValueObject( ResultSet rset ) throws SQLException
         {
            return newPowerOutletAudit( rset );
         }

      }.select( forUpdate );
   }

   /**
    * Public entry points always pass forUpdate false; the flag is only ever set inside the private
    * variants.
    */
   public Collection findAll( Connection conn ) throws SQLException
   {
      return findAll( conn, false );
   }

   /**
    * Looks up a single audit row by id through selectOne and casts the result straight to
    * PowerOutletAudit.
    */
   private PowerOutletAudit findByAuditId( Connection conn, boolean forUpdate, final int auditId ) throws SQLException
   {
      return (PowerOutletAudit)new SqlSelectStatementTemplate( conn ) {
         protected SqlStatement getSql()
         {
            return new SqlStatement( PowerOutletAuditDAO.FIELDS,
                                     "power_outlet_aud power_outlet",
                                     "power_outlet.audit_id = ?",
                                     "power_outlet.audit_time DESC" );
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            stmt.setInt( 1, auditId );
         }

         protected Object getValueObject( ResultSet rset ) throws SQLException
         {
            return newPowerOutletAudit( rset );
         }

      }.selectOne( forUpdate );
   }

   public PowerOutletAudit findByAuditId( Connection conn, int auditId ) throws SQLException
   {
      return findByAuditId( conn, false, auditId );
   }

   /**
    * Returns entries whose audit_time lies in the closed range from startTime to endTime. For a
    * start of 10:00 and an end of 11:00, rows at exactly 10:00 and at exactly 11:00 are both
    * returned. Placeholder 1 is the lower bound and placeholder 2 the upper, matching the WHERE
    * text.
    */
   private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime, final Date endTime ) throws SQLException
   {
      return new SqlSelectStatementTemplate( conn ) {
         protected SqlStatement getSql()
         {
            return new SqlStatement( PowerOutletAuditDAO.FIELDS,
                                     "power_outlet_aud power_outlet",
                                     "power_outlet.audit_time >= ? AND power_outlet.audit_time <= ?",
                                     "power_outlet.audit_time DESC" );
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            SqlStatementHelper.setDate( stmt, 1, startTime );
            SqlStatementHelper.setDate( stmt, 2, endTime );
         }

         protected Object getValueObject( ResultSet rset ) throws SQLException
         {
            return newPowerOutletAudit( rset );
         }

      }.select( forUpdate );
   }

   public Collection findByTime( Connection conn, Date startTime, Date endTime ) throws SQLException
   {
      return findByTime( conn, false, startTime, endTime );
   }

   /**
    * Open at the upper end: every entry at or after startTime.
    */
   private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime ) throws SQLException
   {
      return new SqlSelectStatementTemplate( conn ) {
         protected SqlStatement getSql()
         {
            return new SqlStatement( PowerOutletAuditDAO.FIELDS,
                                     "power_outlet_aud power_outlet",
                                     "power_outlet.audit_time >= ?",
                                     "power_outlet.audit_time DESC" );
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            SqlStatementHelper.setDate( stmt, 1, startTime );
         }

         protected Object getValueObject( ResultSet rset ) throws SQLException
         {
            return newPowerOutletAudit( rset );
         }

      }.select( forUpdate );
   }

   public Collection findByStartTime( Connection conn, Date startTime ) throws SQLException
   {
      return findByStartTime( conn, false, startTime );
   }

   /**
    * Open at the lower end: every entry at or before endTime, the same rows that obsolete would
    * delete for that time.
    */
   private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime ) throws SQLException
   {
      return new SqlSelectStatementTemplate( conn ) {
         protected SqlStatement getSql()
         {
            return new SqlStatement( PowerOutletAuditDAO.FIELDS,
                                     "power_outlet_aud power_outlet",
                                     "power_outlet.audit_time <= ?",
                                     "power_outlet.audit_time DESC" );
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            SqlStatementHelper.setDate( stmt, 1, endTime );
         }

         protected Object getValueObject( ResultSet rset ) throws SQLException
         {
            return newPowerOutletAudit( rset );
         }

      }.select( forUpdate );
   }

   public Collection findByEndTime( Connection conn, Date endTime ) throws SQLException
   {
      return findByEndTime( conn, false, endTime );
   }

   /**
    * Matches audit_username by plain equality, so the spelling and case must equal what was
    * stored.
    */
   private Collection findByUserName( Connection conn, boolean forUpdate, final String username ) throws SQLException
   {
      return new SqlSelectStatementTemplate( conn ) {
         protected SqlStatement getSql()
         {
            return new SqlStatement( PowerOutletAuditDAO.FIELDS,
                                     "power_outlet_aud power_outlet",
                                     "power_outlet.audit_username = ?",
                                     "power_outlet.audit_time DESC" );
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            stmt.setString( 1, username );
         }

         protected Object getValueObject( ResultSet rset ) throws SQLException
         {
            return newPowerOutletAudit( rset );
         }

      }.select( forUpdate );
   }

   public Collection findByUserName( Connection conn, String username ) throws SQLException
   {
      return findByUserName( conn, false, username );
   }

   /**
    * Combines the user filter with the inclusive time range. The three placeholders are bound in
    * WHERE order: username first, then the start time, then the end time.
    */
   private Collection findByUserNameAndTime( Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime ) throws SQLException
   {
      return new SqlSelectStatementTemplate( conn ) {
         protected SqlStatement getSql()
         {
            return new SqlStatement( PowerOutletAuditDAO.FIELDS,
                                     "power_outlet_aud power_outlet",
                                     "power_outlet.audit_username = ? AND power_outlet.audit_time >= ? AND power_outlet.audit_time <= ?",
                                     "power_outlet.audit_time DESC" );
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            stmt.setString( 1, username );
            SqlStatementHelper.setDate( stmt, 2, startTime );
            SqlStatementHelper.setDate( stmt, 3, endTime );
         }

         protected Object getValueObject( ResultSet rset ) throws SQLException
         {
            return newPowerOutletAudit( rset );
         }

      }.select( forUpdate );
   }

   public Collection findByUserNameAndTime( Connection conn, String username, Date startTime, Date endTime ) throws SQLException
   {
      return findByUserNameAndTime( conn, false, username, startTime, endTime );
   }

}
