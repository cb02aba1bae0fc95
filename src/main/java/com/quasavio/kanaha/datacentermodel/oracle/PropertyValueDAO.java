/*
 * Reads and writes rows of the property_value table and, when AuditScope reports the table as
 * auditable, adds a snapshot row to property_value_AUD for each insert, update or delete. Those
 * audit rows use the same nine-column layout that PropertyValueAuditDAO reads back. The finders
 * map rows through newPropertyValue; the writers share bindEntity for the main statement and
 * bindEntityAudit for the audit row. Each public instance method delegates to a static entity
 * method or a private finder with forUpdate set to false. Within each write, the audit row and the
 * main statement run on the same connection, in an order that each method fixes.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.PropertyValue;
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

public class PropertyValueDAO implements com.quasavio.kanaha.datacentermodel.dao.PropertyValueDAO {

  /**
   * Reads by column index, so every select list in this class must keep the order
   * property_value_id, position, value, properties_id.
   */
  public static PropertyValue newPropertyValue( ResultSet rset ) throws SQLException {
    PropertyValue newObject = new PropertyValue();
    newObject.setId( rset.getInt( 1 ));
    newObject.setPosition( rset.getInt( 2 ));
    newObject.setValue( rset.getString( 3 ));
    newObject.setPropertyId( rset.getInt( 4 ));
    return newObject;
  }

  /**
   * Issues the same query as findByPrimaryKey; both return a single row through selectOne.
   */
  private PropertyValue findById( Connection conn, boolean forUpdate, final int id )
      throws SQLException {
    return (PropertyValue)new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            "a1.property_value_id, a1.position, a1.value, a1.properties_id",
            "property_value a1",
            "a1.property_value_id = ?",
            null );
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        stmt.setInt( 1, id );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return PropertyValueDAO.newPropertyValue( rset );
      }
    }.selectOne( forUpdate );
  }

  public PropertyValue findById( Connection conn, int id ) throws SQLException {
    return this.findById( conn, false, id );
  }

  /**
   * Ordered by position, so the returned collection follows each value's position within its
   * property.
   */
  private Collection findByPropertyId( Connection conn, boolean forUpdate, final int propertyId )
      throws SQLException {
    return new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            "a1.property_value_id, a1.position, a1.value, a1.properties_id",
            "property_value a1",
            "a1.properties_id = ?",
            "a1.position" );
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        stmt.setInt( 1, propertyId );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return PropertyValueDAO.newPropertyValue( rset );
      }
    }.select( forUpdate );
  }

  public Collection findByPropertyId( Connection conn, int propertyId ) throws SQLException {
    return this.findByPropertyId( conn, false, propertyId );
  }

  /**
   * Looks up the single value at one position of one property through selectOne.
   */
  private PropertyValue findByPropertyIdAndPosition(
      Connection conn,
      boolean forUpdate,
      final int propertyId,
      final int position )
      throws SQLException {
    return (PropertyValue)new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            "a1.property_value_id, a1.position, a1.value, a1.properties_id",
            "property_value a1",
            "(a1.properties_id = ? AND a1.position = ?)",
            null );
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        stmt.setInt( 1, propertyId );
        stmt.setInt( 2, position );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return PropertyValueDAO.newPropertyValue( rset );
      }
    }.selectOne( forUpdate );
  }

  public PropertyValue findByPropertyIdAndPosition(
      Connection conn,
      int propertyId,
      int position ) throws SQLException {
    return this.findByPropertyIdAndPosition( conn, false, propertyId, position );
  }

  private PropertyValue findByPrimaryKey( Connection conn, boolean forUpdate, final int id )
      throws SQLException {
    return (PropertyValue)new SqlSelectStatementTemplate( conn ) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            "a1.property_value_id, a1.position, a1.value, a1.properties_id",
            "property_value a1",
            "a1.property_value_id = ?",
            null );
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        stmt.setInt( 1, id );
      }

      protected Object getValueObject( ResultSet rset ) throws SQLException {
        return PropertyValueDAO.newPropertyValue( rset );
      }
    }.selectOne( forUpdate );
  }

  public PropertyValue findByPrimaryKey( Connection conn, int id ) throws SQLException {
    return this.findByPrimaryKey( conn, false, id );
  }

  /**
   * Parameter order position, value, properties_id, property_value_id fits both the INSERT column
   * list and the UPDATE's SET list followed by its WHERE key, so one binder serves both. Returns
   * the count of parameters bound, 4; the callers here ignore it.
   */
  protected static int bindEntity(
      PreparedStatement stmt, int id, final PropertyValue value )
      throws SQLException {
    stmt.setInt( 1, value.getPosition() );
    stmt.setString( 2, value.getValue() );
    stmt.setInt( 3, value.getPropertyId() );
    stmt.setInt( 4, id );
    return 4;
  }

  /**
   * Fills the nine audit columns. The audit time is the current moment rather than any stored
   * time, the user name comes from AuditManager, and the business context is fixed text. The
   * remaining four columns are a copy of value's fields.
   */
  protected static void bindEntityAudit(
      PreparedStatement stmt,
      int auditOperationTypeId,
      int auditOperationId,
      final PropertyValue value )
      throws SQLException {
    stmt.setInt( 1, auditOperationId );
    SqlStatementHelper.setDate( stmt, 2, new Date() );
    stmt.setString( 3, AuditManager.getAuditUserName() );
    stmt.setString( 4, "No business context" );
    stmt.setInt( 5, auditOperationTypeId );
    stmt.setInt( 6, value.getId() );
    stmt.setInt( 7, value.getPosition() );
    stmt.setString( 8, value.getValue() );
    stmt.setInt( 9, value.getPropertyId() );
  }

  /**
   * Binds value's id exactly as given, with no sequence lookup; insert is the method that assigns
   * ids. The audit row is written only after the main insert has run.
   */
  public static void insertEntity( Connection conn, final PropertyValue value ) throws SQLException {
    new SqlUpdateStatementTemplate( conn ) {
      protected String getSql() {
        return "INSERT INTO property_value (position, value, properties_id, property_value_id) VALUES (?, ?, ?, ?)";
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        PropertyValueDAO.bindEntity( stmt, value.getId(), value );
      }
    }.update();

    // Each audit row gets its own fresh id from sq_audit_id, independent of the property value id.
    if ( AuditScope.isTableAuditable( conn, "property_value", 1 )) {
      final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );

      new SqlUpdateStatementTemplate( conn ) {
        protected String getSql() {
          return "INSERT INTO property_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, property_value_id, position, value, properties_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams( PreparedStatement stmt ) throws SQLException {
          PropertyValueDAO.bindEntityAudit( stmt, AuditOperationType.INSERT.getId(), auditOperationId, value );
        }
      }.update();
    }
  }

  public int insert( Connection conn, PropertyValue value ) throws SQLException {
    // A negative id means none is assigned yet. For example, -1 is replaced by the next value of
    // sq_property_value_id, while 7 is kept.
    final int id = value.getId()>=0? value.getId(): DatabaseHelper.getNextId(conn, "sq_property_value_id");
    // Writing the id back before insertEntity matters because both the main binder and the audit
    // binder read value.getId().
    value.setId( id );
    insertEntity( conn, value );
    return id;
  }

  /**
   * The audit row records the values after the update, taken from value rather than re-read from
   * the table.
   */
  public static void updateEntity( Connection conn, final PropertyValue value ) throws SQLException {
    new SqlUpdateStatementTemplate( conn ) {
      protected String getSql() {
        return "UPDATE property_value SET position = ?, value = ?, properties_id = ? WHERE property_value_id = ?";
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        PropertyValueDAO.bindEntity( stmt, value.getId(), value );
      }
    }.update();

    if ( AuditScope.isTableAuditable( conn, "property_value", 1 )) {
      final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );

      new SqlUpdateStatementTemplate( conn ) {
        protected String getSql() {
          return "INSERT INTO property_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, property_value_id, position, value, properties_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams( PreparedStatement stmt ) throws SQLException {
          PropertyValueDAO.bindEntityAudit( stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value );
        }
      }.update();
    }
  }

  public void update( Connection conn, PropertyValue value ) throws SQLException {
    updateEntity( conn, value );
  }

  /**
   * When auditing is on, the row is read and audited before the DELETE, because afterwards nothing
   * would remain to snapshot.
   */
  public static void deleteEntity( Connection conn, final int id ) throws SQLException {
    if ( AuditScope.isTableAuditable( conn, "property_value", 1 )) {
      // Reads without forUpdate so the snapshot holds the row's current values for the audit
      // record.
      final PropertyValue pk_value = (PropertyValue)new SqlSelectStatementTemplate( conn ) {
        protected SqlStatement getSql() {
          return new SqlStatement(
              "a1.property_value_id, a1.position, a1.value, a1.properties_id",
              "property_value a1",
              "a1.property_value_id = ?",
              null );
        }

        protected void bindParams( PreparedStatement stmt ) throws SQLException {
          stmt.setInt( 1, id );
        }

        protected Object getValueObject( ResultSet rset ) throws SQLException {
          return PropertyValueDAO.newPropertyValue( rset );
        }
      }.selectOne( false );

      // If no row has this id, no audit row is written.
      if ( pk_value != null ) {
        final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );

        new SqlUpdateStatementTemplate( conn ) {
          protected String getSql() {
            return "INSERT INTO property_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, property_value_id, position, value, properties_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }

          protected void bindParams( PreparedStatement stmt ) throws SQLException {
            PropertyValueDAO.bindEntityAudit( stmt, AuditOperationType.DELETE.getId(), auditOperationId, pk_value );
          }
        }.update();
      }
    }

    // Runs whether or not auditing is enabled or the row existed, so deleting a missing id writes
    // no audit row.
    new SqlUpdateStatementTemplate( conn ) {
      protected String getSql() {
        return "DELETE FROM property_value WHERE property_value_id = ?";
      }

      protected void bindParams( PreparedStatement stmt ) throws SQLException {
        stmt.setInt( 1, id );
      }
    }.update();
  }

  public void delete( Connection conn, int id ) throws SQLException {
    deleteEntity( conn, id );
  }
}
