/*
 * Maps rows of the property_value_aud table to PropertyValueAudit objects and back, with an
 * insert, two kinds of delete and several finders that filter by audit id, time range or user
 * name. Every finder selects the same column list in FIELDS and rebuilds objects through
 * newPropertyValueAudit, so the select order and the read indexes must stay aligned. Each finder
 * orders its rows by audit_time DESC, newest first. Each operation builds an anonymous
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate that supplies the SQL and parameter
 * binding, then runs it at once on the caller's connection. Each public finder delegates to a
 * private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.PropertyValueAudit;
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

public class PropertyValueAuditDAO {

  /**
   * Column order is the contract with newPropertyValueAudit, which reads results by index 1 to 9
   * rather than by name, so reordering or inserting a column here shifts every value read back.
   */
  protected static final String FIELDS =
      " propertyvalue.audit_id ,propertyvalue.audit_time "
    + ",propertyvalue.audit_username ,propertyvalue.audit_business_context "
    + ",propertyvalue.audit_operation_type_id "
    + ",propertyvalue.property_value_id ,propertyvalue.position "
    + ",propertyvalue.value ,propertyvalue.properties_id";

  /**
   * Reads the current row positionally in FIELDS order; ints and strings are taken as the driver
   * returns them, with no null handling here.
   */
  protected PropertyValueAudit newPropertyValueAudit( ResultSet rset ) throws SQLException {
    PropertyValueAudit newObject = new PropertyValueAudit();
    newObject.setAuditId( rset.getInt( 1 ));
    newObject.setAuditTime( rset.getTimestamp( 2 ));
    newObject.setAuditUsername( rset.getString( 3 ));
    newObject.setAuditBusinessContext( rset.getString( 4 ));
    newObject.setAuditOperationTypeId( rset.getInt( 5 ));
    newObject.setId( rset.getInt( 6 ));
    newObject.setPosition( rset.getInt( 7 ));
    newObject.setValue( rset.getString( 8 ));
    newObject.setPropertyId( rset.getInt( 9 ));
    return newObject;
  }

  /**
   * Binds nine parameters in the column order of the INSERT statement in insert. The audit id
   * comes in as a separate argument so insert can supply a generated id instead of the one held in
   * value.
   */
  protected void bindPropertyValue(
      PreparedStatement stmt, int auditId, final PropertyValueAudit value )
      throws SQLException {
    stmt.setInt( 1, auditId );
    SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
    stmt.setString( 3, value.getAuditUsername() );
    stmt.setString( 4, value.getAuditBusinessContext() );
    stmt.setInt( 5, value.getAuditOperationTypeId() );
    stmt.setInt( 6, value.getId() );
    stmt.setInt( 7, value.getPosition() );
    stmt.setString( 8, value.getValue() );
    stmt.setInt( 9, value.getPropertyId() );
  }

  public int insert( Connection conn, final PropertyValueAudit value ) throws SQLException {
    // A negative audit id means none has been assigned yet. For example, -1 draws the next number
    // from the sq_audit_id sequence, while 0 or 42 is used as given. The chosen id is bound but
    // not written back into value, so the caller gets it only from the return value.
    final int auditId = value.getAuditId()>=0? value.getAuditId(): DatabaseHelper.getNextId(conn, "sq_audit_id");

    new SqlUpdateStatementTemplate( conn ) {
      protected String getSql() {
        return
          " INSERT INTO property_value_aud ("
          + "    audit_id,    audit_time,    audit_username"
          + ",    audit_business_context,    audit_operation_type_id"
          + ",    property_value_id,    position"
          + ",    value,    properties_id"
          + " ) VALUES ("
          + " ?, ?, ?, ?, ?, ?, ?, ?, ?"
          + ")";
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        // The qualified this reaches the outer DAO's binder from inside the anonymous template;
        // auditId and value are final so the inner class can capture them.
        PropertyValueAuditDAO.this.bindPropertyValue( stmt, auditId, value );
      }
    }.update();
    return auditId;
  }

  /**
   * Removes the audit row with the given audit id; this code does no existence check before the
   * DELETE runs.
   */
  public void delete( Connection conn, final int auditId ) throws SQLException {
    new SqlUpdateStatementTemplate( conn ) {
      protected String getSql() {
        return
          " DELETE FROM property_value_aud"
          + " WHERE audit_id = ?";
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        stmt.setInt( 1, auditId );
      }
    }.update();
  }

  /**
   * Purges by age. The bound is inclusive, so a row stamped exactly at endTime is deleted along
   * with all older ones.
   */
  public void obsolete( Connection conn, final Date endTime ) throws SQLException {
    new SqlUpdateStatementTemplate( conn ) {
      protected String getSql() {
        return
          " DELETE FROM property_value_aud"
          + " WHERE audit_time <= ?";
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        SqlStatementHelper.setDate( stmt, 1, endTime );
      }
    }.update();
  }

  /**
   * With a null where clause the template selects the whole table, newest audit_time first.
   */
  private Collection findAll( Connection conn, boolean forUpdate ) throws SQLException {
    return new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          PropertyValueAuditDAO.FIELDS,
          "property_value_aud propertyvalue",
          null,
          "propertyvalue.audit_time DESC" );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return newPropertyValueAudit( rset );
      }
    }.select( forUpdate );
  }

  /**
   * Delegates with forUpdate set to false.
   */
  public Collection findAll( Connection conn ) throws SQLException {
    return this.findAll( conn, false );
  }

  private PropertyValueAudit findByAuditId( Connection conn, boolean forUpdate, final int auditId )
      throws SQLException {
    // The template's selectOne result is cast to PropertyValueAudit, so getValueObject must keep
    // returning that type.
    return (PropertyValueAudit)new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          PropertyValueAuditDAO.FIELDS,
          "property_value_aud propertyvalue",
          "propertyvalue.audit_id = ?",
          "propertyvalue.audit_time DESC" );
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        stmt.setInt( 1, auditId );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return newPropertyValueAudit( rset );
      }
    }.selectOne( forUpdate );
  }

  public PropertyValueAudit findByAuditId( Connection conn, int auditId ) throws SQLException {
    return this.findByAuditId( conn, false, auditId );
  }

  /**
   * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows stamped at exactly
   * 10:00 or 11:00 are returned.
   */
  private Collection findByTime(
      Connection conn,
      boolean forUpdate,
      final Date startTime,
      final Date endTime )
      throws SQLException {
    return new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          PropertyValueAuditDAO.FIELDS,
          "property_value_aud propertyvalue",
          "propertyvalue.audit_time >= ? AND propertyvalue.audit_time <= ?",
          "propertyvalue.audit_time DESC" );
      }

      // Binding order must follow the placeholder order in the where clause above, start then end.
      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        SqlStatementHelper.setDate( stmt, 1, startTime );
        SqlStatementHelper.setDate( stmt, 2, endTime );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return newPropertyValueAudit( rset );
      }
    }.select( forUpdate );
  }

  public Collection findByTime(
      Connection conn,
      Date startTime,
      Date endTime ) throws SQLException {
    return this.findByTime( conn, false, startTime, endTime );
  }

  /**
   * Only a lower bound, inclusive, so every row from startTime onward is returned.
   */
  private Collection findByStartTime(
      Connection conn,
      boolean forUpdate,
      final Date startTime )
      throws SQLException {
    return new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          PropertyValueAuditDAO.FIELDS,
          "property_value_aud propertyvalue",
          "propertyvalue.audit_time >= ?",
          "propertyvalue.audit_time DESC" );
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        SqlStatementHelper.setDate( stmt, 1, startTime );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return newPropertyValueAudit( rset );
      }
    }.select( forUpdate );
  }

  public Collection findByStartTime( Connection conn, Date startTime ) throws SQLException {
    return this.findByStartTime( conn, false, startTime );
  }

  /**
   * Only an upper bound, inclusive; the same filter obsolete uses for deletion, so this shows what
   * obsolete would remove.
   */
  private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime )
      throws SQLException {
    return new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          PropertyValueAuditDAO.FIELDS,
          "property_value_aud propertyvalue",
          "propertyvalue.audit_time <= ?",
          "propertyvalue.audit_time DESC" );
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        SqlStatementHelper.setDate( stmt, 1, endTime );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return newPropertyValueAudit( rset );
      }
    }.select( forUpdate );
  }

  public Collection findByEndTime( Connection conn, Date endTime ) throws SQLException {
    return this.findByEndTime( conn, false, endTime );
  }

  /**
   * Matches the stored audit user name exactly.
   */
  private Collection findByUserName( Connection conn, boolean forUpdate, final String username )
      throws SQLException {
    return new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          PropertyValueAuditDAO.FIELDS,
          "property_value_aud propertyvalue",
          "propertyvalue.audit_username = ?",
          "propertyvalue.audit_time DESC" );
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        stmt.setString( 1, username );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return newPropertyValueAudit( rset );
      }
    }.select( forUpdate );
  }

  public Collection findByUserName( Connection conn, String username ) throws SQLException {
    return this.findByUserName( conn, false, username );
  }

  /**
   * Combines the user name filter with an inclusive time range.
   */
  private Collection findByUserNameAndTime(
      Connection conn,
      boolean forUpdate,
      final String username,
      final Date startTime,
      final Date endTime )
      throws SQLException {
    return new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          PropertyValueAuditDAO.FIELDS,
          "property_value_aud propertyvalue",
          "propertyvalue.audit_username = ? AND propertyvalue.audit_time >= ? AND propertyvalue.audit_time <= ?",
          "propertyvalue.audit_time DESC" );
      }

      // Parameters are bound in placeholder order: user name first, then start and end times.
      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        stmt.setString( 1, username );
        SqlStatementHelper.setDate( stmt, 2, startTime );
        SqlStatementHelper.setDate( stmt, 3, endTime );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return newPropertyValueAudit( rset );
      }
    }.select( forUpdate );
  }

  public Collection findByUserNameAndTime(
      Connection conn,
      String username,
      Date startTime,
      Date endTime )
      throws SQLException {
    return this.findByUserNameAndTime( conn, false, username, startTime, endTime );
  }
}
