/*
 * Reads and writes Resource records stored across two tables: dcm_resource holds the resource
 * columns and dcm_object holds the shared object columns, joined on resource_id = id. Every finder
 * builds an anonymous SqlSelectStatementTemplate with the same 13-column list, binds its filter
 * values and turns each row into a Resource through newResource. Writes go through the static
 * entity methods, which handle the dcm_object row through DcmObjectDAO and the dcm_resource row
 * here. When AuditScope reports the table as auditable, each write also adds a row to
 * dcm_resource_AUD. Inserts and updates write the object row first, while deletes remove the
 * resource row before the object row.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Resource;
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
 * Each public finder is a thin wrapper that calls a private overload with forUpdate set to false,
 * so no public method exposes the forUpdate path.
 */
public class ResourceDAO implements com.quasavio.kanaha.datacentermodel.dao.ResourceDAO {

  /**
   * Reads columns by position, so the order here must match the select list used by every query in
   * this class: 1 resource_id, 2 name, 3 locked_until, through to 13 partitionable. Reordering
   * either side silently maps values into the wrong fields. Columns 1, 7, 9 and 10 use plain
   * getInt, so an SQL NULL there reads as 0. The nullable-looking columns are read through
   * SqlStatementHelper, which decides how NULL is handled.
   */
  public static Resource newResource(ResultSet rset) throws SQLException {
    Resource newObject = new Resource();
    newObject.setId(rset.getInt(1));
    newObject.setName(rset.getString(2));
    newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
    newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
    newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
    newObject.setLocale(rset.getString(6));
    newObject.setRowVersion(rset.getInt(7));
    // type_id is stored as an int and turned back into a DcmObjectType through its lookup method.
    newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
    newObject.setSystemId(rset.getInt(9));
    newObject.setResourceType(rset.getInt(10));
    newObject.setGroupName(rset.getString(11));
    newObject.setManaged(SqlStatementHelper.getBoolean(rset, 12));
    newObject.setPartitionable(SqlStatementHelper.getBoolean(rset, 13));
    return newObject;
  }

  /**
   * selectOne returns a single mapped row as Object, so the result is cast to Resource. The
   * forUpdate flag is passed to the template unchanged.
   */
  private Resource findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
    return (Resource) new SqlSelectStatementTemplate(conn) {
	  protected SqlStatement getSql() {
	    // The arguments to SqlStatement are the select list, the FROM tables with their aliases a1
	    // and a2, and the WHERE clause. The same id placeholder also constrains the join.
	    return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "a1.resource_id = ? AND a1.resource_id = a2.id", null);
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    // This binds the only placeholder, which is the requested resource id.
	    stmt.setInt(1, id);
	  }

	  protected Object getValueObject(ResultSet rset) throws SQLException {
	    return newResource(rset);
	  }
	}
	  .selectOne(forUpdate);
  }

  public Resource findByPrimaryKey(Connection conn, final int id) throws SQLException {
    return findByPrimaryKey(conn, false, id);
  }

  /**
   * Uses select rather than selectOne, so it returns every matching row as a raw Collection whose
   * elements are Resource objects built by newResource.
   */
  private Collection findBySystemId(Connection conn, boolean forUpdate, final int systemId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
	  protected SqlStatement getSql() {
	    return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "a1.system_id = ? AND a1.resource_id = a2.id", null);
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    stmt.setInt(1, systemId);
	  }

	  protected Object getValueObject(ResultSet rset) throws SQLException {
	    return newResource(rset);
	  }
	}
	  .select(forUpdate);
  }

  public Collection findBySystemId(Connection conn, final int systemId) throws SQLException {
    return findBySystemId(conn, false, systemId);
  }

  /**
   * Filters by system on dcm_resource and by name on dcm_object, so the name compared is the
   * shared object name and not a resource-specific column. The result is a single row through
   * selectOne.
   */
  private Resource findBySystemIdAndName(Connection conn, boolean forUpdate, final int systemId, final String name) throws SQLException {
    return (Resource) new SqlSelectStatementTemplate(conn) {
	  protected SqlStatement getSql() {
	    return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "a1.resource_id = a2.id AND (a1.system_id = ? AND a2.name = ?)", null);
	  }

	  // Placeholder order follows the WHERE clause: the system id comes first and the name second.
	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    stmt.setInt(1, systemId);
	    stmt.setString(2, name);
	  }

	  protected Object getValueObject(ResultSet rset) throws SQLException {
	    return newResource(rset);
	  }
	}
	  .selectOne(forUpdate);
  }

  public Resource findBySystemIdAndName(Connection conn, final int systemId, final String name) throws SQLException {
    return findBySystemIdAndName(conn, false, systemId, name);
  }

  /**
   * Both managed-filtered finders bind the boolean through SqlStatementHelper.setBoolean, so the
   * stored encoding matches what SqlStatementHelper.getBoolean reads back in newResource.
   */
  private Collection findByManagedAndSystemId(Connection conn, boolean forUpdate, final boolean managed, final int systemId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
	  protected SqlStatement getSql() {
	    return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "(a1.managed = ? AND a1.system_id = ?) AND a1.resource_id = a2.id", null);
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    SqlStatementHelper.setBoolean(stmt, 1, managed);
	    stmt.setInt(2, systemId);
	  }

	  protected Object getValueObject(ResultSet rset) throws SQLException {
	    return newResource(rset);
	  }
	}
	  .select(forUpdate);
  }

  public Collection findByManagedAndSystemId(Connection conn, final boolean managed, final int systemId) throws SQLException {
    return findByManagedAndSystemId(conn, false, managed, systemId);
  }

  /**
   * The group name is bound with setString. If groupName is null the comparison becomes group_name
   * = NULL, which under SQL rules matches no row and gives an empty collection.
   */
  private Collection findByManagedAndSystemIdAndGroupName(Connection conn, boolean forUpdate, final boolean managed, final int systemId, final String groupName) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
	  protected SqlStatement getSql() {
	    return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "(a1.managed = ? AND a1.system_id = ? AND a1.group_name = ?) AND a1.resource_id = a2.id", null);
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    SqlStatementHelper.setBoolean(stmt, 1, managed);
	    stmt.setInt(2, systemId);
	    stmt.setString(3, groupName);
	  }

	  protected Object getValueObject(ResultSet rset) throws SQLException {
	    return newResource(rset);
	  }
	}
	  .select(forUpdate);
  }

  public Collection findByManagedAndSystemIdAndGroupName(Connection conn, final boolean managed, final int systemId, final String groupName) throws SQLException {
    return findByManagedAndSystemIdAndGroupName(conn, false, managed, systemId, groupName);
  }

  /**
   * resourceType is compared as a raw int against a1.resource_type, the same int that newResource
   * copies into setResourceType.
   */
  private Collection findBySystemIdAndResourceType(Connection conn, boolean forUpdate, final int systemId, final int resourceType) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
	  protected SqlStatement getSql() {
	    return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "(a1.system_id = ? AND a1.resource_type = ?) AND a1.resource_id = a2.id", null);
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    stmt.setInt(1, systemId);
	    stmt.setInt(2, resourceType);
	  }

	  protected Object getValueObject(ResultSet rset) throws SQLException {
	    return newResource(rset);
	  }
	}
	  .select(forUpdate);
  }

  public Collection findBySystemIdAndResourceType(Connection conn, final int systemId, final int resourceType) throws SQLException {
    return findBySystemIdAndResourceType(conn, false, systemId, resourceType);
  }

  /**
   * This finder combines the managed, system and resource-type filters. The three placeholders are
   * bound in the order they appear in the WHERE clause.
   */
  private Collection findByManagedAndSystemIdAndResourceType(Connection conn, boolean forUpdate, final boolean managed, final int systemId, final int resourceType) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
	  protected SqlStatement getSql() {
	    return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "(a1.managed = ? AND a1.system_id = ? AND a1.resource_type = ?) AND a1.resource_id = a2.id", null);
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    SqlStatementHelper.setBoolean(stmt, 1, managed);
	    stmt.setInt(2, systemId);
	    stmt.setInt(3, resourceType);
	  }

	  protected Object getValueObject(ResultSet rset) throws SQLException {
	    return newResource(rset);
	  }
	}
	  .select(forUpdate);
  }

  public Collection findByManagedAndSystemIdAndResourceType(Connection conn, final boolean managed, final int systemId, final int resourceType) throws SQLException {
    return findByManagedAndSystemIdAndResourceType(conn, false, managed, systemId, resourceType);
  }
  
  /**
   * The WHERE clause filters on the physical container from dcm_object, the system id and the
   * resource type. It contains no condition on the managed column.
   */
  private Collection findByPhysicalContainerAndManagedSystemAndResourceType(Connection conn, boolean forUpdate, final Integer physicalContainerId, final int systemId, final int resourceType) throws SQLException {
	return new SqlSelectStatementTemplate(conn) {
	  protected SqlStatement getSql() {
	    return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "a1.resource_id = a2.id AND (a2.physical_container_id = ? AND a1.system_id = ? AND a1.resource_type = ?)", null);
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
		// The container id is an Integer and is bound through SqlStatementHelper.setInteger rather
		// than stmt.setInt. This keeps a boxed value out of a primitive setter.
		SqlStatementHelper.setInteger(stmt, 1, physicalContainerId);
		stmt.setInt(2, systemId);
		stmt.setInt(3, resourceType);
	  }

	  protected Object getValueObject(ResultSet rset) throws SQLException {
	    return newResource(rset);
	  }
	}
	  .select(forUpdate);
  }

  public Collection findByPhysicalContainerAndManagedSystemAndResourceType(Connection conn, final Integer physicalContainerId, final int systemId, final int resourceType) throws SQLException {
    return findByPhysicalContainerAndManagedSystemAndResourceType(conn, false, physicalContainerId, systemId, resourceType);
  }

  /**
   * This is the narrowest filter in the class, with four placeholders bound in order: managed,
   * system, resource type, then group name.
   */
  private Collection findByManagedAndSystemIdAndResourceTypeAndGroupName(Connection conn, boolean forUpdate, final boolean managed, final int systemId, final int resourceType, final String groupName) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
	  protected SqlStatement getSql() {
	    return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "(a1.managed = ? AND a1.system_id = ? AND a1.resource_type = ? AND a1.group_name = ?) AND a1.resource_id = a2.id", null);
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    SqlStatementHelper.setBoolean(stmt, 1, managed);
	    stmt.setInt(2, systemId);
	    stmt.setInt(3, resourceType);
	    stmt.setString(4, groupName);
	  }

	  protected Object getValueObject(ResultSet rset) throws SQLException {
	    return newResource(rset);
	  }
	}
	  .select(forUpdate);
  }

  public Collection findByManagedAndSystemIdAndResourceTypeAndGroupName(Connection conn, final boolean managed, final int systemId, final int resourceType, final String groupName) throws SQLException {
    return findByManagedAndSystemIdAndResourceTypeAndGroupName(conn, false, managed, systemId, resourceType, groupName);
  }

  /**
   * No bindParams override is needed here because the WHERE clause contains only the join
   * condition and no placeholders.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
	  protected SqlStatement getSql() {
	    return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "a1.resource_id = a2.id", null);
	  }

	  protected Object getValueObject(ResultSet rset) throws SQLException {
	    return newResource(rset);
	  }
	}
	  .select(forUpdate);
  }

  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Binds the five resource columns and then the id as parameter 6. This one order fits both the
   * INSERT column list and the UPDATE statement, whose WHERE resource_id = ? is also the sixth
   * placeholder. The returned 6 is the count of parameters bound.
   */
  protected static int bindEntity(PreparedStatement stmt, final int id, final Resource value) throws SQLException {
    stmt.setInt(1, value.getSystemId());
    stmt.setInt(2, value.getResourceType());
    stmt.setString(3, value.getGroupName());
    SqlStatementHelper.setBoolean(stmt, 4, value.isManaged());
    SqlStatementHelper.setBoolean(stmt, 5, value.isPartitionable());
    stmt.setInt(6, id);
    return 6;
  }

  /**
   * Fills all 11 placeholders of the dcm_resource_AUD insert in its column order. The first five
   * are audit metadata: the audit id, the current time taken at binding, the user name from
   * AuditManager, a fixed business-context text and the operation type. The last six copy the
   * resource id and the current field values of value.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final Resource value) throws SQLException {
    stmt.setInt(1, auditOperationId);
    SqlStatementHelper.setDate(stmt, 2, new Date());
    stmt.setString(3, AuditManager.getAuditUserName());
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    stmt.setInt(6, value.getId());
    stmt.setInt(7, value.getSystemId());
    stmt.setInt(8, value.getResourceType());
    stmt.setString(9, value.getGroupName());
    SqlStatementHelper.setBoolean(stmt, 10, value.isManaged());
    SqlStatementHelper.setBoolean(stmt, 11, value.isPartitionable());
  }

  /**
   * The caller must already have set value's id, because this method allocates none. The
   * dcm_object row is written before the dcm_resource row that shares its id.
   */
  public static void insertEntity(Connection conn, final Resource value) throws SQLException {
    DcmObjectDAO.insertEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
	  protected String getSql() {
	    return "INSERT INTO dcm_resource (system_id, resource_type, group_name, managed, partitionable, resource_id) VALUES (?, ?, ?, ?, ?, ?)";
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    bindEntity(stmt, value.getId(), value);
	  }
	}
	  .update();

    // The audit check runs after the data rows are written, so an audit row is only added once
    // both inserts succeed. The audit id comes from its own sequence, sq_audit_id.
    if(AuditScope.isTableAuditable(conn, "dcm_resource", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      
      new SqlUpdateStatementTemplate(conn) {
		protected String getSql() {
		  // The audit table repeats the five metadata columns followed by the resource columns, in
		  // the order bindEntityAudit binds them.
		  return "INSERT INTO dcm_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resource_id, system_id, resource_type, group_name, managed, partitionable) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		}

		protected void bindParams(PreparedStatement stmt) throws SQLException {
		  bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
		}
	  }
		.update();
    }
  }

  /**
   * An id of zero or more is kept as given, so a Resource with id 42 is inserted as 42 with no
   * sequence call. A negative id, such as -1, makes the method draw the next value from
   * sq_object_id. That id is written back onto value before insertEntity runs, so the caller's
   * object and the returned int both carry the stored key.
   */
  public int insert(Connection conn, final Resource value) throws SQLException {
    final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
    value.setId(id);
    insertEntity(conn, value);
    return id;
  }

  /**
   * Updates the shared dcm_object row first and then the dcm_resource row matched by value's id.
   * The audit row records the values just written, not the values the row held before.
   */
  public static void updateEntity(Connection conn, final Resource value) throws SQLException {
    DcmObjectDAO.updateEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
	  protected String getSql() {
	    return "UPDATE dcm_resource SET system_id = ?, resource_type = ?, group_name = ?, managed = ?, partitionable = ? WHERE resource_id = ?";
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    bindEntity(stmt, value.getId(), value);
	  }
	}
	  .update();

    if(AuditScope.isTableAuditable(conn, "dcm_resource", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      
      new SqlUpdateStatementTemplate(conn) {
		protected String getSql() {
		  return "INSERT INTO dcm_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resource_id, system_id, resource_type, group_name, managed, partitionable) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		}

		protected void bindParams(PreparedStatement stmt) throws SQLException {
		  // Apart from the operation type id, the audit insert is the same as in insertEntity.
		  bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
		}
	  }
		.update();
    }
  }

  /**
   * This instance method only forwards to the static updateEntity, so other static callers and
   * this DAO share one update path.
   */
  public void update(Connection conn, final Resource value) throws SQLException {
    updateEntity(conn, value);
  }

  /**
   * When auditing is on, the row is read before anything is deleted, because the audit entry must
   * hold the resource's values and they are gone after the DELETE. That read passes false for
   * forUpdate.
   */
  public static void deleteEntity(Connection conn, final int id) throws SQLException {
    if(AuditScope.isTableAuditable(conn, "dcm_resource", 1)) {
      final Resource value = (Resource) new SqlSelectStatementTemplate(conn) {
		protected SqlStatement getSql() {
		  return new SqlStatement("a1.resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.resource_type, a1.group_name, a1.managed, a1.partitionable", "dcm_resource a1, dcm_object a2", "a1.resource_id = ? AND a1.resource_id = a2.id", null);
		}

		protected void bindParams(PreparedStatement stmt) throws SQLException {
		  stmt.setInt(1, id);
		}

		protected Object getValueObject(ResultSet rset) throws SQLException {
		  return newResource(rset);
		}
	  }
	    .selectOne(false);
      // A missing row yields null. In that case no audit row is written, but the delete statements
      // below still run.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        
        new SqlUpdateStatementTemplate(conn) {
		  protected String getSql() {
		    return "INSERT INTO dcm_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resource_id, system_id, resource_type, group_name, managed, partitionable) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		  }

		  protected void bindParams(PreparedStatement stmt) throws SQLException {
		    bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
		  }
	    }
		  .update();
      }
    }
    // The delete runs whether or not auditing is enabled and whether or not the row was found. The
    // dcm_resource row is removed before its dcm_object row.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
	    return "DELETE FROM dcm_resource WHERE resource_id = ?";
	  }

	  protected void bindParams(PreparedStatement stmt) throws SQLException {
	    stmt.setInt(1, id);
	  }
	}
	  .update();
    // The shared object row is deleted last, which reverses the order used by insertEntity.
    DcmObjectDAO.deleteEntity(conn, id);
  }

  /**
   * This instance method only forwards to the static deleteEntity, so the audit snapshot and the
   * two-table delete also apply when the call goes through the DAO interface.
   */
  public void delete(Connection conn, final int id) throws SQLException {
    deleteEntity(conn, id);
  }
}
