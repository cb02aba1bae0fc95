/*
 * Maps the power_outlet table, keyed by power unit id plus outlet number, to PowerOutlet objects
 * and mirrors writes into power_outlet_AUD. Reads build an anonymous SqlSelectStatementTemplate
 * and convert rows with newPowerOutlet. Writes go through the static insertEntity, updateEntity
 * and deleteEntity, which the interface methods call directly. When AuditScope reports the table
 * as auditable, each write also takes an id from sq_audit_id and inserts an audit row filled by
 * bindEntityAudit. Inserts and updates write the base row before the audit row, whereas deletes
 * read and audit the row before removing it.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.PowerOutlet;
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

public class PowerOutletDAO implements com.quasavio.kanaha.datacentermodel.dao.PowerOutletDAO{
   /**
    * Reads the four columns by position, so every select list here must keep the order
    * power_unit_id, outlet_number, device_id, powered. Being static lets the anonymous template
    * inside the static deleteEntity call it.
    */
   public static PowerOutlet newPowerOutlet( ResultSet rset ) throws SQLException
   {
      PowerOutlet newObject = new PowerOutlet();
      newObject.setPowerUnitId( rset.getInt( 1 ) );
      newObject.setOutletNumber( rset.getString( 2 ) );
      newObject.setDeviceId( SqlStatementHelper.getInteger( rset, 3 ) );
      newObject.setPowered( SqlStatementHelper.getBoolean( rset, 4 ) );
      return newObject;
   }

   /**
    * Fetches the outlet named by both key parts; selectOne's result is cast straight to
    * PowerOutlet.
    */
   private PowerOutlet findByPrimaryKey( Connection conn, boolean forUpdate, final int powerUnitId, final String outletNumber ) throws SQLException
   {
      return (PowerOutlet)new SqlSelectStatementTemplate( conn ) {
         protected SqlStatement getSql()
         {
            return new SqlStatement( "a1.power_unit_id, a1.outlet_number, a1.device_id, a1.powered",
                                     "power_outlet a1",
                                     "(a1.power_unit_id = ? AND a1.outlet_number = ?)",
                                     null );
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            stmt.setInt( 1, powerUnitId );
            stmt.setString( 2, outletNumber );
         }

         protected Object getValueObject( ResultSet rset ) throws SQLException
         {
            return newPowerOutlet( rset );
         }

      }.selectOne( forUpdate );
   }

   public PowerOutlet findByPrimaryKey( Connection conn, int powerUnitId, String outletNumber ) throws SQLException 
   {
      return findByPrimaryKey( conn, false, powerUnitId, outletNumber );
   }

   /**
    * Unlike the other finders, this variant that takes forUpdate is public. The id is bound
    * through SqlStatementHelper.setInteger because it arrives as an Integer object rather than an
    * int.
    */
   public Collection findByDeviceId( Connection conn, boolean forUpdate, final Integer deviceId ) throws SQLException
   {
      return new SqlSelectStatementTemplate( conn ) {
         protected SqlStatement getSql()
         {
            return new SqlStatement( "a1.power_unit_id, a1.outlet_number, a1.device_id, a1.powered",
                                     "power_outlet a1",
                                     "a1.device_id = ?",
                                     null );
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            SqlStatementHelper.setInteger( stmt, 1, deviceId );
         }

         protected Object getValueObject( ResultSet rset ) throws SQLException
         {
            return newPowerOutlet( rset );
         }

      }.select( forUpdate );
   }

   public Collection findByDeviceId( Connection conn, Integer deviceId ) throws SQLException   
   {
      return findByDeviceId( conn, false, deviceId );
   }

   /**
    * Lists the outlets of one power unit. Null goes in the ordering slot, unlike the audit
    * finders, which sort by time.
    */
   private Collection findByPowerUnitId( Connection conn, boolean forUpdate, final int powerUnitId ) throws SQLException
   {
      return new SqlSelectStatementTemplate( conn ) {
         protected SqlStatement getSql()
         {
            return new SqlStatement( "a1.power_unit_id, a1.outlet_number, a1.device_id, a1.powered",
                                     "power_outlet a1",
                                     "a1.power_unit_id = ?",
                                     null );
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            stmt.setInt( 1, powerUnitId );
         }

         protected Object getValueObject( ResultSet rset ) throws SQLException
         {
            return newPowerOutlet( rset );
         }

      }.select( forUpdate );
   }

   public Collection findByPowerUnitId( Connection conn, int powerUnitId ) throws SQLException
   {
      return findByPowerUnitId( conn, false, powerUnitId );
   }


   /**
    * Binds the two data columns first and the two key columns last. That order fits both the
    * INSERT column list and the UPDATE's SET-then-WHERE layout, so one binder serves both
    * statements. It returns 4, the number of placeholders it fills.
    */
   protected static int bindEntity( PreparedStatement stmt, int powerUnitId, String outletNumber, PowerOutlet value ) throws SQLException
   {
      int param = 0;
      SqlStatementHelper.setInteger( stmt, 1, value.getDeviceId() );
      SqlStatementHelper.setBoolean( stmt, 2, value.isPowered() );
      stmt.setInt( 3, powerUnitId );
      stmt.setString( 4, outletNumber );
      return param + 4;
   }

   /**
    * Fills the nine audit placeholders in the same column order that PowerOutletAuditDAO reads.
    * The audit time is the current moment, not anything taken from the value, the user name comes
    * from AuditManager, and the business context is always the fixed text given here. Key and data
    * columns are copied from value as passed in. For insert and update they therefore show the new
    * state; for delete they show the state read just before removal.
    */
   protected static void bindEntityAudit( PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, PowerOutlet value ) throws SQLException 
   {
      stmt.setInt( 1, auditOperationId );
      SqlStatementHelper.setDate( stmt, 2, new Date());
      stmt.setString( 3, AuditManager.getAuditUserName());
      stmt.setString( 4, "No business context" );
      stmt.setInt( 5, auditOperationTypeId );
      stmt.setInt( 6, value.getPowerUnitId() );
      stmt.setString( 7, value.getOutletNumber() );
      SqlStatementHelper.setInteger( stmt, 8, value.getDeviceId() );
      SqlStatementHelper.setBoolean( stmt, 9, value.isPowered() );
      
   }

   /**
    * Writes the base row first, so if that throws, no audit row is written. Only after it succeeds
    * is AuditScope asked whether power_outlet is auditable. Only then is an audit id drawn, so no
    * sequence number is taken when the table is not audited.
    */
   public static void insertEntity( Connection conn, final PowerOutlet value ) throws SQLException
   {
      new SqlUpdateStatementTemplate( conn ) {
         protected String getSql()   
         {
            return "INSERT INTO power_outlet (device_id, powered, power_unit_id, outlet_number) VALUES (?, ?, ?, ?)";
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            bindEntity( stmt, value.getPowerUnitId(), value.getOutletNumber(), value );
         }

         
      }.update();
      if (AuditScope.isTableAuditable(conn, "power_outlet", 1)) {
         final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
         new SqlUpdateStatementTemplate( conn ) {
            protected String getSql()   
            {
               return "INSERT INTO power_outlet_AUD (audit_id, audit_time, audit_username, audit_business_context, "
			+ "audit_operation_type_id, power_unit_id, outlet_number, device_id, powered) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
      
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException   
            {
               bindEntityAudit( stmt, AuditOperationType.INSERT.getId(), auditOperationId, value );
            }
         }.update();
      }
      
   }

   /**
    * The interface methods insert, update and delete only forward to the static versions, so both
    * entry routes run the same statements.
    */
   public void insert( Connection conn, PowerOutlet value ) throws SQLException   
   {
      insertEntity( conn, value );
   }

   /**
    * Overwrites device_id and powered on the row that matches both key parts. The key is used only
    * in the WHERE clause, so this method cannot change it. The audit row records the UPDATE
    * operation type with the values passed in.
    */
   public static void updateEntity( Connection conn, final PowerOutlet value ) throws SQLException   
   {
      new SqlUpdateStatementTemplate( conn ) {
         protected String getSql()   
         {
            return "UPDATE power_outlet SET device_id = ?, powered = ? WHERE power_unit_id = ? AND outlet_number "
                   + "= ?";
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            bindEntity( stmt, value.getPowerUnitId(), value.getOutletNumber(), value );
         }

      }.update();
      if (AuditScope.isTableAuditable(conn, "power_outlet", 1)) {
         final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
         new SqlUpdateStatementTemplate( conn ) {
            protected String getSql()   
            {
               return "INSERT INTO power_outlet_AUD (audit_id, audit_time, audit_username, audit_business_context, "
			+ "audit_operation_type_id, power_unit_id, outlet_number, device_id, powered) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
      
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException   
            {
               bindEntityAudit( stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value );
            }
         }.update();
      }
      
   }

   public void update( Connection conn, PowerOutlet value ) throws SQLException   
   {
      updateEntity( conn, value );
   }

   /**
    * The audit step runs before the DELETE because it has to read the row's current device id and
    * powered flag, which are gone afterwards. This read always passes forUpdate false to
    * selectOne.
    */
   public static void deleteEntity( Connection conn, final int powerUnitId, final String outletNumber ) throws SQLException
   {
      // audit power_outlet
      if (AuditScope.isTableAuditable(conn, "power_outlet", 1)) {
         final PowerOutlet value = (PowerOutlet)new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql()
            {
               return new SqlStatement( "a1.power_unit_id, a1.outlet_number, a1.device_id, a1.powered",
                                        "power_outlet a1",
                                        "(a1.power_unit_id = ? AND a1.outlet_number = ?)",
                                        null );
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException   
            {
               stmt.setInt( 1, powerUnitId );
               stmt.setString( 2, outletNumber );
            }
            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
               return newPowerOutlet( rset );
            }
         }.selectOne( false );
         // When no matching outlet was read, no audit row is written, but the DELETE below still
         // runs.
         if (value != null){
         final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
         new SqlUpdateStatementTemplate( conn ) {
            protected String getSql()   
            {
               return "INSERT INTO power_outlet_AUD (audit_id, audit_time, audit_username, audit_business_context, "
			+ "audit_operation_type_id, power_unit_id, outlet_number, device_id, powered) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
      
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException   
            {
               bindEntityAudit( stmt, AuditOperationType.DELETE.getId(), auditOperationId, value );
            }
         }.update();
         }
      }
      
      // Runs whether or not auditing is enabled and whether or not a row was found above.
      new SqlUpdateStatementTemplate( conn ) {
         protected String getSql()   
         {
            return "DELETE FROM power_outlet WHERE power_unit_id = ? AND outlet_number = ?";
         }

         protected void bindParams( PreparedStatement stmt ) throws SQLException   
         {
            stmt.setInt( 1, powerUnitId );
            stmt.setString( 2, outletNumber );
         }

      }.update();
   }

   public void delete( Connection conn, int powerUnitId, String outletNumber ) throws SQLException   
   {
      deleteEntity( conn, powerUnitId, outletNumber );
   }

}
