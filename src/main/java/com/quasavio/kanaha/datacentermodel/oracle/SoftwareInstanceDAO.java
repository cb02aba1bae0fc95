/*
 * Reads and writes software instances, whose data spans three tables joined on one id: dcm_object
 * (common fields), software_resource (resource fields) and software_instance, which holds only the
 * id. Each finder has a private form taking a forUpdate flag and a public form that passes false.
 * The private form builds an anonymous SqlSelectStatementTemplate that supplies the select list,
 * tables and filter, binds the placeholders and maps each row through newSoftwareInstance. Inserts
 * and deletes hand the shared tables to SoftwareResourceDAO and handle the software_instance row
 * themselves, adding a software_instance_AUD row when AuditScope reports the table as auditable.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareInstance;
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
 * Data Access Object implementation class for SoftwareInstance 
 */
public class SoftwareInstanceDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareInstanceDAO {

	// Builds a SoftwareInstance from a row whose columns follow the select lists below
	public static SoftwareInstance newSoftwareInstance(ResultSet rset) throws SQLException {
		// Reads by column position, so every select list in this class must keep these 17 columns
		// in this exact order. Nullable columns go through SqlStatementHelper, while id, name,
		// locale, row version, type and display name are read directly; under JDBC, getInt yields
		// 0 for a SQL NULL.
		SoftwareInstance newObject = new SoftwareInstance();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		// The stored numeric type id is turned into a DcmObjectType through its lookup method
		// rather than kept as a raw int.
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setParentResourceId(SqlStatementHelper.getInteger(rset, 9));
		newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 10));
		newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 11));
		newObject.setResourceTemplateId(SqlStatementHelper.getInteger(rset, 12));
		newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 13));
		newObject.setPending(SqlStatementHelper.getBoolean(rset, 14));
		newObject.setDisplayName(rset.getString(15));
		newObject.setObservedStateId(SqlStatementHelper.getInteger(rset, 16));
		newObject.setDesiredStateId(SqlStatementHelper.getInteger(rset, 17));
		return newObject;
	}

	/**
	 * Joins the three tables on the shared id and keeps only the row whose id matches the bound
	 * value. selectOne returns a single mapped object, which is cast back to SoftwareInstance.
	 */
	private SoftwareInstance findByPrimaryKey(Connection conn, boolean forUpdate,
			final int id) throws SQLException {
		return (SoftwareInstance)
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					// The arguments are, in order, the select list, the table list and the where
					// clause; a1 is software_instance, a2 software_resource and a3 dcm_object.
					return new SqlStatement(
						"a1.software_instance_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"software_instance a1, software_resource a2, dcm_object a3",
						"a1.software_instance_id = ? AND a1.software_instance_id = a2.software_resource_id AND a2.software_resource_id = a3.id", 
						null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareInstance(rset);
				}
			}.selectOne(forUpdate);
	}

	/**
	 * Public entry point; it always passes forUpdate as false to the template.
	 */
	public SoftwareInstance findByPrimaryKey(Connection conn, int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Returns every instance whose resource row points at the given managed system, with each row
	 * mapped through newSoftwareInstance.
	 */
	private Collection findByManagedSystemId(Connection conn, boolean forUpdate,
			final Integer managedSystemId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.software_instance_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"software_instance a1, software_resource a2, dcm_object a3",
						"a1.software_instance_id = a2.software_resource_id AND a2.managed_system_id = ? AND a2.software_resource_id = a3.id",
						null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// The id is an Integer rather than an int, so it is bound through the helper
					// instead of a plain setInt.
					SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareInstance(rset);
				}
			}.select(forUpdate);
	}

	public Collection findByManagedSystemId(Connection conn, Integer managedSystemId) throws SQLException {
		return findByManagedSystemId(conn, false, managedSystemId);
	}

	/**
	 * Narrows the managed-system match to instances that also belong to the given software module;
	 * both conditions must hold.
	 */
	private Collection findByModuleIdAndSystemId(Connection conn, boolean forUpdate,
			final Integer softwareModuleId, final Integer managedSystemId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.software_instance_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"software_instance a1, software_resource a2, dcm_object a3",
						"a1.software_instance_id = a2.software_resource_id AND (a2.software_module_id = ? AND a2.managed_system_id = ?) AND a2.software_resource_id = a3.id",
						null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// The placeholder order is module id first and system id second, matching
					// their order in the where clause above.
					SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
					SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareInstance(rset);
				}
			}.select(forUpdate);
	}

	public Collection findByModuleIdAndSystemId(Connection conn, Integer softwareModuleId, Integer managedSystemId) throws SQLException {
		return findByModuleIdAndSystemId(conn, false, softwareModuleId, managedSystemId);
	}

	/**
	 * "Root" here means a resource with no parent resource (parent_software_resource_id IS NULL)
	 * on the given managed system.
	 */
	private Collection findAllInRootByManagedSystemId(Connection conn, boolean forUpdate,
			final Integer managedSystemId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.software_instance_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"software_instance a1, software_resource a2, dcm_object a3",
						"a1.software_instance_id = a2.software_resource_id AND (a2.managed_system_id = ? AND a2.parent_software_resource_id IS NULL) AND a2.software_resource_id = a3.id",
						null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareInstance(rset);
				}
			}.select(forUpdate);
	}

	public Collection findAllInRootByManagedSystemId(Connection conn, Integer managedSystemId) throws SQLException {
		return findAllInRootByManagedSystemId(conn, false, managedSystemId);
	}

	/**
	 * Same as the root query, but also requires software_module_id to be NULL, so only top-level
	 * instances that are not linked to any software module are returned.
	 */
	private Collection findAllUnidentfiedInRootByManagedSystemId(Connection conn, boolean forUpdate,
			final Integer managedSystemId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.software_instance_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"software_instance a1, software_resource a2, dcm_object a3",
						"a1.software_instance_id = a2.software_resource_id AND (a2.managed_system_id = ? AND a2.parent_software_resource_id IS NULL AND a2.software_module_id IS NULL) AND a2.software_resource_id = a3.id",
						null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareInstance(rset);
				}
			}.select(forUpdate);
	}

	public Collection findAllUnidentfiedInRootByManagedSystemId(Connection conn, Integer managedSystemId) throws SQLException {
		return findAllUnidentfiedInRootByManagedSystemId(conn, false, managedSystemId);
	}

	/**
	 * Returns the direct children of one parent resource; deeper descendants are not followed.
	 */
	private Collection findByParentResourceId(Connection conn, boolean forUpdate,
			final Integer parentResourceId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.software_instance_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"software_instance a1, software_resource a2, dcm_object a3",
						"a1.software_instance_id = a2.software_resource_id AND a2.parent_software_resource_id = ? AND a2.software_resource_id = a3.id",
						null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					SqlStatementHelper.setInteger(stmt, 1, parentResourceId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareInstance(rset);
				}
			}.select(forUpdate);
	}

	public Collection findByParentResourceId(Connection conn, Integer parentResourceId) throws SQLException {
		return findByParentResourceId(conn, false, parentResourceId);
	}

	/**
	 * Starts from software_resource_dependency rows that have the given target and dependency
	 * type, then joins to the instances that own those dependencies. The aliases shift by one here
	 * (a2 is the instance, a3 the resource, a4 dcm_object), but the column order is unchanged, so
	 * newSoftwareInstance still maps it correctly.
	 */
	private Collection findByResourceDependencyAndType(Connection conn, boolean forUpdate,
			final int targetId, final int srDependencyTypeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					// Because the query is a plain join, an instance that has several dependency
					// rows with the same target and type is returned once for each such row.
					return new SqlStatement(
						"a2.software_instance_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, a3.parent_software_resource_id, a3.software_module_id, a3.srt_definition_id, a3.resource_template_id, a3.managed_system_id, a3.is_pending, a3.display_name, a3.observed_state_id, a3.desired_state_id",
						"software_resource_dependency a1, software_instance a2, software_resource a3, dcm_object a4",
						"(a1.target_id = ? AND a1.sr_dependency_type_id = ?) AND a1.software_resource_id = a2.software_instance_id AND a2.software_instance_id = a3.software_resource_id AND a3.software_resource_id = a4.id",
						null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Both values are primitive ints, so neither can be bound as NULL here.
					stmt.setInt(1, targetId);
					stmt.setInt(2, srDependencyTypeId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareInstance(rset);
				}
			}.select(forUpdate);
	}

	public Collection findByResourceDependencyAndType(Connection conn, int targetId, int srDependencyTypeId) throws SQLException {
		return findByResourceDependencyAndType(conn, false, targetId, srDependencyTypeId);
	}

	/**
	 * Matches on dcm_object.name, the common name column, and expects a single row through
	 * selectOne.
	 */
	private SoftwareInstance findByName(Connection conn, boolean forUpdate,
			final String name) throws SQLException {
		return (SoftwareInstance)
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.software_instance_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"software_instance a1, software_resource a2, dcm_object a3",
						"a1.software_instance_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND a3.name = ?",
						null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setString(1, name);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareInstance(rset);
				}
			}.selectOne(forUpdate);
	}

	public SoftwareInstance findByName(Connection conn, String name) throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * The filter has no placeholders, so this template does not override bindParams.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.software_instance_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"software_instance a1, software_resource a2, dcm_object a3",
						"a1.software_instance_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
						null);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareInstance(rset);
				}
			}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	// Binds the software_instance columns; returns the index of the last bound parameter
	protected static int bindEntity(PreparedStatement stmt, int id, SoftwareInstance value) throws SQLException {
		// software_instance has only its id column, so the id is the only parameter bound and the
		// value argument is not read. Returning 1 tells the caller that parameter 1 was the last
		// index used.
		stmt.setInt(1, id);
		return 1;
	}

	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId,
			SoftwareInstance value) throws SQLException {
		// Binds parameters 1 to 6 in the column order of the software_instance_AUD INSERT
		// statements below: audit id, the current time, the audit user, a fixed business-context
		// text, the operation type and the instance id.
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
	}

	/**
	 * Writes the shared dcm_object and software_resource rows first through SoftwareResourceDAO,
	 * then the software_instance row under the same id. The value must already carry its final id,
	 * which insert() sets before calling this.
	 */
	public static void insertEntity(Connection conn, final SoftwareInstance value) throws SQLException {
		SoftwareResourceDAO.insertEntity(conn, value);
		new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO software_instance (software_instance_id) VALUES (?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntity(stmt, value.getId(), value);
				}
			}.update();
		// The audit row is written only when auditing is on for this table. Each audit row takes a
		// fresh id from the sq_audit_id sequence.
		if (AuditScope.isTableAuditable(conn, "software_instance", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO software_instance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_instance_id) VALUES (?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						// Records the operation as an INSERT, using the same binder that the
						// delete audit uses.
						bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
					}
				}.update();
		}
	}

	// A negative id means a new id is taken from the object sequence
	public int insert(Connection conn, SoftwareInstance value) throws SQLException {
		// A non-negative id is kept as given, while a negative one is replaced. For example, an id
		// of -1 becomes the next value of sq_object_id, and an id of 0 is kept as 0.
		int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		// The chosen id is written back to the object, so insertEntity binds it and the caller's
		// object reflects the stored id.
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	public static void updateEntity(Connection conn, SoftwareInstance value) throws SQLException {
		// software_instance has no columns besides its key, so an update only changes the shared
		// tables handled by SoftwareResourceDAO.
		SoftwareResourceDAO.updateEntity(conn, value);
	}

	public void update(Connection conn, SoftwareInstance value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * When auditing is on, the joined row is read before anything is deleted, because after the
	 * delete the three-table join can no longer find it. The audit row is inserted only if that
	 * read returned an instance.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "software_instance", 1)) {
			final SoftwareInstance value = (SoftwareInstance)
				new SqlSelectStatementTemplate(conn) {
					protected SqlStatement getSql() {
						return new SqlStatement(
							"a1.software_instance_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
							"software_instance a1, software_resource a2, dcm_object a3",
							"a1.software_instance_id = ? AND a1.software_instance_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
							null);
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						stmt.setInt(1, id);
					}
					protected Object getValueObject(ResultSet rset) throws SQLException {
						return newSoftwareInstance(rset);
					}
				}.selectOne(false);
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
						protected String getSql() {
							return "INSERT INTO software_instance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_instance_id) VALUES (?, ?, ?, ?, ?, ?)";
						}
						protected void bindParams(PreparedStatement stmt) throws SQLException {
							// Uses the same audit binder as insertEntity, marking the operation as
							// a DELETE.
							bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
						}
					}.update();
			}
		}
		// The delete runs whether or not auditing is on and whether or not the read found a row.
		// It removes the software_instance row before the shared rows, which is the reverse of the
		// order used on insert.
		new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "DELETE FROM software_instance WHERE software_instance_id = ?";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
			}.update();
		// SoftwareResourceDAO then deletes the software_resource and dcm_object rows for the same
		// id.
		SoftwareResourceDAO.deleteEntity(conn, id);
	}

	/**
	 * Instance method that satisfies the DAO interface by delegating to the static deleteEntity.
	 */
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}
}
