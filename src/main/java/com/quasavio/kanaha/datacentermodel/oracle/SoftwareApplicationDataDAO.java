/*
 * Reads and writes software application data records, each spread over three tables that share one
 * id: dcm_object (name, lock, locale, row version, type), software_resource (parent, module,
 * template, system, pending flag, display name, states) and software_application_data (the id
 * alone). Every finder builds an anonymous SqlSelectStatementTemplate with the same 17-column
 * select list and turns each row into a value object through newSoftwareApplicationData, so that
 * list's order and the reader must change together. Inserts hand the parent layers to
 * SoftwareResourceDAO before adding the software_application_data row, and deletes remove that row
 * before calling SoftwareResourceDAO. Both insert and delete add a row to
 * software_application_data_AUD when AuditScope reports the table as auditable.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareApplicationData;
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
 * Implements the DAO interface of the same simple name; each public finder calls a private
 * overload with forUpdate set to false.
 */
public class SoftwareApplicationDataDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareApplicationDataDAO
{
	/**
	 * Returns a SoftwareApplicationData value object from the result set. Attributes from parent classes will be set.
	 */
	public static SoftwareApplicationData newSoftwareApplicationData(ResultSet rset) throws SQLException {

		// Builds the object column by column from the current row only; the caller or template
		// owns the result set and its cursor position.
		SoftwareApplicationData newObject = new SoftwareApplicationData();

		// Positions 1 to 17 follow the select list every query here uses: 1 is the id, 2 to 8 come
		// from dcm_object and 9 to 17 from software_resource. Reordering a select list without
		// this reader shifts every field.
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		// Nullable columns go through SqlStatementHelper getters that return wrapper types, while
		// id, row version and type id use getInt, which JDBC defines to return 0 for SQL NULL.
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setParentResourceId(SqlStatementHelper.getInteger(rset, 9));
		newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 10));
		newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 11));
		newObject.setResourceTemplateId(SqlStatementHelper.getInteger(rset, 12));
		newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 13));
		// is_pending is read through a helper that returns a Boolean rather than a raw column
		// value.
		newObject.setPending(SqlStatementHelper.getBoolean(rset, 14));
		newObject.setDisplayName(rset.getString(15));
		newObject.setObservedStateId(SqlStatementHelper.getInteger(rset, 16));
		newObject.setDesiredStateId(SqlStatementHelper.getInteger(rset, 17));

		return newObject;
	}

	/**
	 * With forUpdate false this is a plain lookup by id; selectOne gets false in both cases.
	 */
	public SoftwareApplicationData findByPrimaryKey(final Connection conn, boolean forUpdate, final int id) throws SQLException {
		if (forUpdate) {
			// When forUpdate is true, the dcm_object id is first looked up through DcmObjectIdDAO
			// with its own forUpdate flag set to true, and that result is discarded before the
			// select below runs.
			new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
		}
		return (SoftwareApplicationData) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// The id placeholder is the only parameter, bound at index 1; the remaining
				// conditions join the three tables on the shared id.
				return new SqlStatement("a1.software_application_data_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id", "software_application_data a1, software_resource a2, dcm_object a3", "a1.software_application_data_id = ? AND a1.software_application_data_id = a2.software_resource_id AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationData(rset);
			}
		}.selectOne(false);
	}

	public SoftwareApplicationData findByPrimaryKey(final Connection conn, final int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Returns every joined row whose software_resource.managed_system_id equals the argument;
	 * forUpdate is passed straight to the template's select.
	 */
	private Collection findByManagedSystemId(final Connection conn, boolean forUpdate, final Integer managedSystemId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.software_application_data_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id", "software_application_data a1, software_resource a2, dcm_object a3", "a1.software_application_data_id = a2.software_resource_id AND a2.managed_system_id = ? AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// setInteger is used instead of setInt because the argument is an Integer wrapper,
				// whose type allows null.
				SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationData(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByManagedSystemId(final Connection conn, final Integer managedSystemId) throws SQLException {
		return findByManagedSystemId(conn, false, managedSystemId);
	}

	/**
	 * Both conditions must hold, so a row with the right module but another managed system is left
	 * out.
	 */
	private Collection findByModuleIdAndSystemId(final Connection conn, boolean forUpdate, final Integer softwareModuleId, final Integer managedSystemId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.software_application_data_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id", "software_application_data a1, software_resource a2, dcm_object a3", "a1.software_application_data_id = a2.software_resource_id AND (a2.software_module_id = ? AND a2.managed_system_id = ?) AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binding order follows the placeholder order in the where clause: module at index
				// 1, system at index 2.
				SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
				SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationData(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByModuleIdAndSystemId(final Connection conn, final Integer softwareModuleId, final Integer managedSystemId) throws SQLException {
		return findByModuleIdAndSystemId(conn, false, softwareModuleId, managedSystemId);
	}

	/**
	 * Returns the rows whose parent_software_resource_id equals the argument, that is, the direct
	 * children of that resource.
	 */
	private Collection findByParentResourceId(final Connection conn, boolean forUpdate, final Integer parentResourceId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.software_application_data_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id", "software_application_data a1, software_resource a2, dcm_object a3", "a1.software_application_data_id = a2.software_resource_id AND a2.parent_software_resource_id = ? AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, parentResourceId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationData(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByParentResourceId(final Connection conn, final Integer parentResourceId) throws SQLException {
		return findByParentResourceId(conn, false, parentResourceId);
	}

	/**
	 * Limits the managed-system match to rows with no parent resource, so a child of another
	 * resource on the same system is left out.
	 */
	private Collection findAllInRootByManagedSystemId(final Connection conn, boolean forUpdate, final Integer managedSystemId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.software_application_data_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id", "software_application_data a1, software_resource a2, dcm_object a3", "a1.software_application_data_id = a2.software_resource_id AND (a2.managed_system_id = ? AND a2.parent_software_resource_id IS NULL) AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationData(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAllInRootByManagedSystemId(final Connection conn, final Integer managedSystemId) throws SQLException {
		return findAllInRootByManagedSystemId(conn, false, managedSystemId);
	}

	/**
	 * Adds software_module_id IS NULL to the root filter, so its result is a subset of
	 * findAllInRootByManagedSystemId for the same system.
	 */
	private Collection findAllUnidentfiedInRootByManagedSystemId(final Connection conn, boolean forUpdate, final Integer managedSystemId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.software_application_data_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id", "software_application_data a1, software_resource a2, dcm_object a3", "a1.software_application_data_id = a2.software_resource_id AND (a2.managed_system_id = ? AND a2.parent_software_resource_id IS NULL AND a2.software_module_id IS NULL) AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationData(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAllUnidentfiedInRootByManagedSystemId(final Connection conn, final Integer managedSystemId) throws SQLException {
		return findAllUnidentfiedInRootByManagedSystemId(conn, false, managedSystemId);
	}

	/**
	 * Starts from software_resource_dependency rows matching both targetId and srDependencyTypeId,
	 * then follows their software_resource_id to the application data.
	 */
	private Collection findByResourceDependencyAndType(final Connection conn, boolean forUpdate, final int targetId, final int srDependencyTypeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// Aliases shift by one here (a2 to a4 instead of a1 to a3), but the column order
				// is unchanged, so newSoftwareApplicationData can still read the row.
				return new SqlStatement("a2.software_application_data_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, a3.parent_software_resource_id, a3.software_module_id, a3.srt_definition_id, a3.resource_template_id, a3.managed_system_id, a3.is_pending, a3.display_name, a3.observed_state_id, a3.desired_state_id", "software_resource_dependency a1, software_application_data a2, software_resource a3, dcm_object a4", "(a1.target_id = ? AND a1.sr_dependency_type_id = ?) AND a1.software_resource_id = a2.software_application_data_id AND a2.software_application_data_id = a3.software_resource_id AND a3.software_resource_id = a4.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Both arguments are primitive ints, so plain setInt is enough and no null case
				// arises.
				stmt.setInt(1, targetId);
				stmt.setInt(2, srDependencyTypeId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationData(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByResourceDependencyAndType(final Connection conn, final int targetId, final int srDependencyTypeId) throws SQLException {
		return findByResourceDependencyAndType(conn, false, targetId, srDependencyTypeId);
	}

	/**
	 * Matches dcm_object.name exactly and expects a single row, using selectOne instead of select.
	 */
	private SoftwareApplicationData findByName(final Connection conn, boolean forUpdate, final String name) throws SQLException {
		return (SoftwareApplicationData) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.software_application_data_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id", "software_application_data a1, software_resource a2, dcm_object a3", "a1.software_application_data_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND a3.name = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationData(rset);
			}
		}.selectOne(forUpdate);
	}

	public SoftwareApplicationData findByName(final Connection conn, final String name) throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * The where clause only joins the tables and has no placeholders, so this template does not
	 * override bindParams.
	 */
	private Collection findAll(final Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.software_application_data_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id", "software_application_data a1, software_resource a2, dcm_object a3", "a1.software_application_data_id = a2.software_resource_id AND a2.software_resource_id = a3.id", null);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationData(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(final Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * The software_application_data insert has a single column, so only the id is bound at index
	 * 1; the value argument is not read. The return value 1 is the number of parameters bound.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, SoftwareApplicationData value) throws SQLException {

		stmt.setInt(1, id);
		return 1;
	}

	/**
	 * Parameter order follows the column list of the software_application_data_AUD insert: audit
	 * id, time, user, business context, operation type, then the record id.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final SoftwareApplicationData value) throws SQLException {

		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the parameters are bound, not when the row was read or
		// changed.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		// The business context column always gets this fixed text.
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);

		// Only the record id is written, so value must not be null; deleteEntity checks this
		// before calling.
		stmt.setInt(6, value.getId());
	}

	/**
	 * Expects value to carry its final id already; insert assigns it before calling here.
	 */
	public static void insertEntity(final Connection conn, final SoftwareApplicationData value) throws SQLException {

		// Insert the lowest of this class hierarchy
		SoftwareResourceDAO.insertEntity(conn, value);

		// Insert the highest of this class hierarchy

		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				// The table holds nothing but the id, which bindEntity binds.
				return "INSERT INTO software_application_data (software_application_data_id) VALUES (?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// Is the corresponding table auditable?
		if (AuditScope.isTableAuditable(conn, "software_application_data", 1)) {
			// We need to write one only audit record
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {

				protected String getSql() {
					return "INSERT INTO software_application_data_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_application_data_id) VALUES (?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Tags the audit row with the INSERT operation type id.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Keeps a caller-supplied id when it is zero or more and draws a new one otherwise. For
	 * example, id 42 stays 42, id 0 stays 0, and id -1 is replaced by the next value of
	 * sq_object_id.
	 */
	public int insert(final Connection conn, final SoftwareApplicationData value) throws SQLException {
		int id;
		if (value.getId() >= 0) {
			id = value.getId();
		} else {
			id = DatabaseHelper.getNextId(conn, "sq_object_id");
		}
		// The id is stored on the value before insertEntity runs, because insertEntity and the
		// parent insert both read it from the value.
		value.setId(id);
		insertEntity(conn, value);
		// Returns the id actually used, which differs from the caller's when a sequence value was
		// drawn.
		return id;
	}

	/**
	 * Only the parent layers are updated, since software_application_data holds no column but the
	 * id; no audit row is written here.
	 */
	public static void updateEntity(final Connection conn, final SoftwareApplicationData value) throws SQLException {

		// Update the lowest of this class hierarchy
		SoftwareResourceDAO.updateEntity(conn, value);

	}

	public void update(final Connection conn, final SoftwareApplicationData value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Writes the audit row before deleting, because the lookup it needs would find nothing once
	 * the rows are gone.
	 */
	public static void deleteEntity(final Connection conn, final int id) throws SQLException {

		// Audit the deletion if the table is auditable
		if (AuditScope.isTableAuditable(conn, "software_application_data", 1)) {
			// We need to write one audit record
			final SoftwareApplicationData value = (SoftwareApplicationData) new SqlSelectStatementTemplate(conn) {

				protected SqlStatement getSql() {
					// Uses the same select as findByPrimaryKey. Only the id of the result reaches
					// the audit record, so the read decides whether an audit row is written at
					// all.
					return new SqlStatement("a1.software_application_data_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id", "software_application_data a1, software_resource a2, dcm_object a3", "a1.software_application_data_id = ? AND a1.software_application_data_id = a2.software_resource_id AND a2.software_resource_id = a3.id", null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareApplicationData(rset);
				}
			}.selectOne(false);

			// If no row exists for the id, no audit row is written, but both deletes below still
			// run.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

				new SqlUpdateStatementTemplate(conn) {

					protected String getSql() {
						return "INSERT INTO software_application_data_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_application_data_id) VALUES (?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						// Tags the audit row with the DELETE operation type id.
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// Delete the highest of this class hierarchy
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				// The software_application_data row goes first, the reverse of insertEntity, so
				// the parent rows it joins to are still present while it is removed.
				return "DELETE FROM software_application_data WHERE software_application_data_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();

		// Then delete the lowest of this class hierarchy
		SoftwareResourceDAO.deleteEntity(conn, id);

	}

	/**
	 * Goes straight to deleteEntity, so the audit row and the deletes run through the same
	 * connection.
	 */
	public void delete(final Connection conn, final int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
