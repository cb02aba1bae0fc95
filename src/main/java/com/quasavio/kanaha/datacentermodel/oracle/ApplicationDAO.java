/*
 * Reads and writes Application records kept across two tables: the shared dcm_object row and the
 * application row, linked by application_id equal to dcm_object id. Each query is an anonymous
 * SqlSelectStatementTemplate that supplies the joined SQL, binds its parameters and maps rows
 * through newApplication. Every finder's public overload passes forUpdate as false. Writes handle
 * the dcm_object part through DcmObjectDAO, write the application row, and then, if the
 * application table is auditable, add an application_AUD row whose id comes from sq_audit_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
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

public class ApplicationDAO
  implements com.quasavio.kanaha.datacentermodel.dao.ApplicationDAO {

  //
  // value object creation methods
  //
  
  public static Application newApplication (ResultSet rset)
    throws SQLException {
    Application newObject = new Application ();
    newObject.setId (rset.getInt (1));
    newObject.setName (rset.getString (2));
    newObject.setLockedUntil (SqlStatementHelper.getLong (rset, 3));
    newObject.setDeviceModelId (SqlStatementHelper.getInteger (rset, 4));
    newObject.setPhysicalContainerId (SqlStatementHelper.getInteger (rset, 5));
    newObject.setLocale (rset.getString (6));
    newObject.setRowVersion (rset.getInt (7));
    newObject.setObjectType (DcmObjectType.getDcmObjectType (rset.getInt (8)));
    newObject.setPriority (rset.getDouble (9));
    newObject.setCustomerId (rset.getInt (10));
    newObject.setIgnoredByResourceBroker (SqlStatementHelper.getBoolean (rset,11));
    return newObject;
  }

  //
  // accessor
  //
  
  public Application findByPrimaryKey (Connection conn, boolean forUpdate, final int id) 
    throws SQLException {
    
	if (forUpdate)
		new DcmObjectIdDAO ().findByPrimaryKey(conn, forUpdate, id);
	
	return (Application) new SqlSelectStatementTemplate (conn) {
      // The where clause filters on the id and also joins the two tables, so a row with no
      // matching dcm_object entry is not found. There is no ordering because at most one key
      // matches.
      protected SqlStatement getSql () {
        return new SqlStatement
          ("a1.application_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.priority, a1.customer_id, a1.resource_broker_ignore",
            "application a1, dcm_object a2",
            "a1.application_id = ? AND a1.application_id = a2.id",
            null);
      }
      protected void bindParams (PreparedStatement stmt) throws SQLException {
        stmt.setInt (1, id);
      }
      protected Object getValueObject (ResultSet rset) throws SQLException {
        return newApplication (rset);
      }
      // Column 1 is the application id, which is also the dcm_object id because of the join
      // condition.
      protected int getDcmObjectId (ResultSet rset) throws SQLException {
	  	return rset.getInt (1);
      }
      // This qualified name must match the alias used in the from clause ("application a1").
      protected String getPkAliasAndName () {
	  	return "a1.application_id";
      }
      // Looked up each time an anonymous template is created. Every template in this class asks
      // for the same "Application" entity.
      private final Entity entity = MetadataSingleton.getInstance ().getEntity ("Application");
      protected Entity getEntity () {
      	return entity;
      }
    }.selectOne (false);
  }

  /**
   * Reads without the extra DcmObjectIdDAO call, because forUpdate is false.
   */
  public Application findByPrimaryKey (Connection conn, int id) 
    throws SQLException {
    return findByPrimaryKey (conn, false, id);
  }

  /**
   * Returns every joined application row ordered by name, passing forUpdate to select.
   */
  private Collection findAll (Connection conn, boolean forUpdate) 
    throws SQLException {
    return new SqlSelectStatementTemplate (conn) {
      protected SqlStatement getSql () {
        return new SqlStatement
          ("a1.application_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.priority, a1.customer_id, a1.resource_broker_ignore",
            "application a1, dcm_object a2",
            "a1.application_id = a2.id", "a2.name");
      }
      protected Object getValueObject (ResultSet rset) throws SQLException {
        return newApplication (rset);
      }
      protected int getDcmObjectId (ResultSet rset) throws SQLException {
	  	return rset.getInt (1);
      }
      protected String getPkAliasAndName () {
	  	return "a1.application_id";
      }
      private final Entity entity = MetadataSingleton.getInstance ().getEntity ("Application");
      protected Entity getEntity () {
      	return entity;
      }
    }.select (forUpdate);
  }

  public Collection findAll (Connection conn) 
    throws SQLException {
    return findAll (conn, false);
  }

  /**
   * Finds by the dcm_object name and expects at most one row, because selectOne is used.
   */
  private Application findByName (Connection conn, boolean forUpdate, final String name) 
    throws SQLException {
    return (Application) new SqlSelectStatementTemplate (conn) {
      protected SqlStatement getSql () {
        return new SqlStatement
          ("a1.application_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.priority, a1.customer_id, a1.resource_broker_ignore",
            "application a1, dcm_object a2",
            "a1.application_id = a2.id AND a2.name = ?", "a2.name");
      }
      protected void bindParams (PreparedStatement stmt) throws SQLException {
        stmt.setString (1, name);
      }
      protected Object getValueObject (ResultSet rset) throws SQLException {
        return newApplication (rset);
      }
      protected int getDcmObjectId (ResultSet rset) throws SQLException {
	  	return rset.getInt (1);
      }
      protected String getPkAliasAndName () {
	  	return "a1.application_id";
      }
      private final Entity entity = MetadataSingleton.getInstance ().getEntity ("Application");
      protected Entity getEntity () {
      	return entity;
      }
    }.selectOne (forUpdate);
  }

  public Application findByName (Connection conn, String name) 
    throws SQLException {
    return findByName (conn, false, name);
  }

  /**
   * Returns all applications of one customer, ordered by name.
   */
  private Collection findByCustomerId (Connection conn, boolean forUpdate, final int customerId) 
    throws SQLException {
    return new SqlSelectStatementTemplate (conn) {
      protected SqlStatement getSql () {
        return new SqlStatement
          ("a1.application_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.priority, a1.customer_id, a1.resource_broker_ignore",
            "application a1, dcm_object a2",
            "a1.customer_id = ? AND a1.application_id = a2.id", "a2.name");
      }
      protected void bindParams (PreparedStatement stmt) throws SQLException {
        stmt.setInt (1, customerId);
      }
      protected Object getValueObject (ResultSet rset) throws SQLException {
        return newApplication (rset);
      }
      protected int getDcmObjectId (ResultSet rset) throws SQLException {
	  	return rset.getInt (1);
      }
      protected String getPkAliasAndName () {
	  	return "a1.application_id";
      }
      private final Entity entity = MetadataSingleton.getInstance ().getEntity ("Application");      
      protected Entity getEntity () {
      	return entity;
      }
    }.select (forUpdate);
  }

  public Collection findByCustomerId (Connection conn, int customerId) 
    throws SQLException {
    return findByCustomerId (conn, false, customerId);
  }

  /**
   * The flag is bound through SqlStatementHelper.setBoolean, the same helper used when writing the
   * column, so stored and searched values are in the same form. Results have no defined order
   * because the order argument is null.
   */
  private Collection findByIgnoredByResourceBroker (Connection conn, boolean forUpdate, final boolean ignoredByResourceBroker) 
    throws SQLException {
    return new SqlSelectStatementTemplate (conn) {
      protected SqlStatement getSql () {
        return new SqlStatement
          ("a1.application_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.priority, a1.customer_id, a1.resource_broker_ignore",
            "application a1, dcm_object a2",
            "a1.resource_broker_ignore = ? AND a1.application_id = a2.id", null);
      }
      protected void bindParams (PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setBoolean (stmt, 1, ignoredByResourceBroker);
      }
      protected Object getValueObject (ResultSet rset) throws SQLException {
        return newApplication (rset);
      }
      protected int getDcmObjectId (ResultSet rset) throws SQLException {
	  	return rset.getInt (1);
      }
      protected String getPkAliasAndName () {
	  	return "a1.application_id";
      }
      private final Entity entity = MetadataSingleton.getInstance ().getEntity ("Application");
      protected Entity getEntity () {
      	return entity;
      }
    }.select (forUpdate);
  }

  public Collection findByIgnoredByResourceBroker (Connection conn, boolean ignoredByResourceBroker) 
    throws SQLException {
    return findByIgnoredByResourceBroker (conn, false, ignoredByResourceBroker);
  }

  //
  // modifier
  //
  
  protected static int bindEntity (PreparedStatement stmt, int id, Application value) 
    throws SQLException {
    stmt.setDouble (1, value.getPriority ());
    stmt.setInt (2, value.getCustomerId ());
    SqlStatementHelper.setBoolean (stmt, 3, value.isIgnoredByResourceBroker ());
    stmt.setInt (4, id);
    return 4;
  }
  
  /**
   * Fills the nine application_AUD parameters in the order of that table's column list. The audit
   * time is the current time at binding, and the business context is always the fixed text shown.
   * The values come from the object passed in, not from the database.
   */
  protected static void bindEntityAudit (PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, Application value)
    throws SQLException {
    stmt.setInt (1, auditOperationId);
    SqlStatementHelper.setDate (stmt, 2, new Date ());
    stmt.setString (3, AuditManager.getAuditUserName ());
    stmt.setString (4, "No business context");
    stmt.setInt (5, auditOperationTypeId);
    stmt.setInt (6, value.getId ());
    stmt.setDouble (7, value.getPriority ());
    stmt.setInt (8, value.getCustomerId ());
    SqlStatementHelper.setBoolean (stmt, 9, value.isIgnoredByResourceBroker ());
  }
  
  /**
   * The dcm_object row is inserted first, then the application row with the same id, so the
   * object's id must already be set. insert() takes care of that.
   */
  public static void insertEntity (Connection conn, final Application value) 
    throws SQLException {
    DcmObjectDAO.insertEntity (conn, value);
    new SqlUpdateStatementTemplate (conn) {
      protected String getSql () {
        return "INSERT INTO application (priority, customer_id, resource_broker_ignore, application_id) VALUES (?, ?, ?, ?)";
      }
      protected void bindParams (PreparedStatement stmt) throws SQLException {
        bindEntity (stmt, value.getId (), value); 
      }
    }.update ();
    // Auditing is checked only after the application row is written. The audit row records the
    // inserted values with the INSERT operation type.
    if (AuditScope.isTableAuditable (conn, "application", 1)) {
      // Taken outside the anonymous class so the id is fixed once and captured as a final local by
      // bindParams.
      final int auditOperationId = DatabaseHelper.getNextId (conn, "sq_audit_id");
      new SqlUpdateStatementTemplate (conn) {
        protected String getSql () {
          return "INSERT INTO application_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, application_id, priority, customer_id, resource_broker_ignore) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams (PreparedStatement stmt) throws SQLException {
	  bindEntityAudit (stmt, AuditOperationType.INSERT.getId (), auditOperationId, value);
	}
      }.update ();
    }
  }
  
  /**
   * A negative id means no id has been assigned yet, so a new one is taken from sq_object_id. Any
   * id of zero or more is kept. For example, -1 gets the next sequence value, while 0 or 42 is
   * used as given. The chosen id is written back into the object before insertEntity runs, because
   * both tables bind it from there.
   */
  public int insert (Connection conn, Application value) 
    throws SQLException {
    int id = 
      value.getId () >= 0 ? 
      value.getId () :
      DatabaseHelper.getNextId (conn, "sq_object_id");
    value.setId (id);
    insertEntity (conn, value);
    return id;
  }
    
  /**
   * Updates the dcm_object columns first and then the application columns for the same id. The
   * WHERE clause uses the object's id, so a wrong id changes some other row or no row at all.
   */
  public static void updateEntity (Connection conn, final Application value) 
    throws SQLException {
    DcmObjectDAO.updateEntity (conn, value);
    new SqlUpdateStatementTemplate (conn) {
      protected String getSql () {
        return "UPDATE application SET priority = ?, customer_id = ?, resource_broker_ignore = ? WHERE application_id = ?";
      }
      protected void bindParams (PreparedStatement stmt) throws SQLException {
        bindEntity (stmt, value.getId (), value); 
      }
    }.update ();
    // The audit row stores the values after the update, taken from the object passed in, under the
    // UPDATE operation type.
    if (AuditScope.isTableAuditable (conn, "application", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId (conn, "sq_audit_id");
      new SqlUpdateStatementTemplate (conn) {
        protected String getSql () {
          return "INSERT INTO application_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, application_id, priority, customer_id, resource_broker_ignore) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams (PreparedStatement stmt) throws SQLException {
	  bindEntityAudit (stmt, AuditOperationType.UPDATE.getId (), auditOperationId, value);
	}
      }.update ();
    }
  }

  public void update (Connection conn, final Application value) 
    throws SQLException {
    updateEntity (conn, value);
  }

  /**
   * The row has to be read before anything is deleted, because the DELETE audit entry records its
   * last values. If the table is not auditable, the delete runs without that read.
   */
  public static void deleteEntity (Connection conn, final int id) 
    throws SQLException {
    if (AuditScope.isTableAuditable (conn, "application", 1)) {
      // This template overrides only the SQL, the binding and the row mapping. It does not supply
      // the entity metadata, dcm object id or key alias that the finders provide.
      final Application value = (Application) new SqlSelectStatementTemplate (conn) {
        protected SqlStatement getSql () {
          return new SqlStatement
            ("a1.application_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.priority, a1.customer_id, a1.resource_broker_ignore",
              "application a1, dcm_object a2",
              "a1.application_id = ? AND a1.application_id = a2.id",
              null);
        }
        protected void bindParams (PreparedStatement stmt) throws SQLException {
          stmt.setInt (1, id);
        }
        protected Object getValueObject (ResultSet rset) throws SQLException {
          return newApplication (rset);
        }
      }.selectOne (false);
      // If no row matches the id, no audit entry is written, but both delete statements below
      // still run.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId (conn, "sq_audit_id");
        new SqlUpdateStatementTemplate (conn) {
          protected String getSql () {
            return "INSERT INTO application_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, application_id, priority, customer_id, resource_broker_ignore) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams (PreparedStatement stmt) throws SQLException {
	    bindEntityAudit (stmt, AuditOperationType.DELETE.getId (), auditOperationId, value);
	  }
        }.update ();
      }
    }
    // Deletion runs in reverse order of insertion: the application row goes first and the shared
    // dcm_object row last.
    new SqlUpdateStatementTemplate (conn) {
      protected String getSql () {
        return "DELETE FROM application WHERE application_id = ?";
      }
      protected void bindParams (PreparedStatement stmt) throws SQLException {
        stmt.setInt (1, id);
      }
    }.update ();
    DcmObjectDAO.deleteEntity (conn, id);
  }

  /**
   * Delegates to deleteEntity, so auditing and the two-table delete order are the same for
   * instance and static callers.
   */
  public void delete (Connection conn, int id) 
    throws SQLException {
    deleteEntity (conn, id);
  }

}
