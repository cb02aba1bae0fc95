/*
 * Maps resource groups between Java objects and two tables joined on the same id: resource_group
 * holds the group-specific columns and dcm_object holds the shared ones such as name, lock time
 * and row version. Every read selects the same fourteen columns through an anonymous
 * SqlSelectStatementTemplate and turns each row into an object with newResourceGroup. Writes go
 * through DcmObjectDAO before resource_group on insert and update, and after it on delete. When
 * AuditScope reports the table as auditable, each write also adds a row to resource_group_AUD. The
 * public instance methods pass forUpdate as false to private variants or call the static entity
 * methods, all on the caller's connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ResourceGroup;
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

public class ResourceGroupDAO implements com.quasavio.kanaha.datacentermodel.dao.ResourceGroupDAO {

	/**
	 * Reads columns by position, so the select list in every getSql below must keep this exact
	 * order: 1 to 8 come from resource_group_id and the dcm_object columns, and 9 to 14 from the
	 * rest of resource_group. Column 8, type_id, is turned into a DcmObjectType. The possibly
	 * absent numeric columns 3, 4, 5, 11 and 12 are read through SqlStatementHelper instead of
	 * getInt or getLong.
	 */
	public static ResourceGroup newResourceGroup(ResultSet rset)
		throws SQLException {
		ResourceGroup newObject = new ResourceGroup();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setGroupType(rset.getString(9));
		newObject.setDisplayName(rset.getString(10));
		newObject.setParentGroupId(SqlStatementHelper.getInteger(rset, 11));
		newObject.setChildGroupId(SqlStatementHelper.getInteger(rset, 12));
		newObject.setObservedState(rset.getString(13));
		newObject.setDesiredState(rset.getString(14));
		return newObject;
	}

	/**
	 * Joins resource_group to dcm_object on the id and returns the single match through selectOne,
	 * passing forUpdate straight through to the template.
	 */
	private ResourceGroup findById(final Connection conn, final boolean forUpdate, final int id)
		throws SQLException {
		return (ResourceGroup) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.resource_group_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.group_type, a1.display_name, a1.parent_group_id, a1.child_group_id, a1.observed_state, a1.desired_state", "resource_group a1, dcm_object a2", "a1.resource_group_id = ? AND a1.resource_group_id = a2.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceGroup(rset);
			}
		}
		.selectOne(forUpdate);
	}

	/**
	 * Always reads with forUpdate false, so no row lock is requested here.
	 */
	public ResourceGroup findById(Connection conn, int id) throws SQLException {
		return findById(conn, false, id);
	}

	/**
	 * Matches on dcm_object.name, not on the group's own display_name column.
	 */
	private ResourceGroup findByName(final Connection conn, final boolean forUpdate, final String name)
		throws SQLException {
		return (ResourceGroup) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.resource_group_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.group_type, a1.display_name, a1.parent_group_id, a1.child_group_id, a1.observed_state, a1.desired_state", "resource_group a1, dcm_object a2", "a1.resource_group_id = a2.id AND a2.name = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceGroup(rset);
			}
		}
		.selectOne(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public ResourceGroup findByName(Connection conn, String name)
		throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * Matches on resource_group.display_name, which is a different column from the name used by
	 * findByName.
	 */
	private ResourceGroup findByDisplayName(final Connection conn, final boolean forUpdate, final String displayName)
		throws SQLException {
		return (ResourceGroup) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.resource_group_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.group_type, a1.display_name, a1.parent_group_id, a1.child_group_id, a1.observed_state, a1.desired_state", "resource_group a1, dcm_object a2", "a1.display_name = ? AND a1.resource_group_id = a2.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, displayName);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceGroup(rset);
			}
		}
		.selectOne(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public ResourceGroup findByDisplayName(Connection conn, String displayName)
		throws SQLException {
		return findByDisplayName(conn, false, displayName);
	}

	/**
	 * Uses select instead of selectOne, so it returns a Collection holding one ResourceGroup per
	 * matching row rather than a single object.
	 */
	private Collection findByGroupType(final Connection conn, final boolean forUpdate, final String groupType)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.resource_group_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.group_type, a1.display_name, a1.parent_group_id, a1.child_group_id, a1.observed_state, a1.desired_state", "resource_group a1, dcm_object a2", "a1.group_type = ? AND a1.resource_group_id = a2.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, groupType);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceGroup(rset);
			}
		}
		.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public Collection findByGroupType(Connection conn, String groupType)
		throws SQLException {
		return findByGroupType(conn, false, groupType);
	}

	/**
	 * Only the join condition filters rows. There is no placeholder, so bindParams is not
	 * overridden. This is the only query here that passes "a1.resource_group_id" as the fourth
	 * SqlStatement argument; the others pass null.
	 */
	private Collection findAll(final Connection conn, final boolean forUpdate)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.resource_group_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.group_type, a1.display_name, a1.parent_group_id, a1.child_group_id, a1.observed_state, a1.desired_state", "resource_group a1, dcm_object a2", "a1.resource_group_id = a2.id", "a1.resource_group_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceGroup(rset);
			}
		}
		.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * The Integer is bound through SqlStatementHelper.setInteger. If a null id is bound as SQL
	 * NULL, the equality test in the where clause matches no row, so groups without a parent are
	 * not returned this way.
	 */
	private Collection findByParentGroupId(final Connection conn, final boolean forUpdate, final Integer parentGroupId)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.resource_group_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.group_type, a1.display_name, a1.parent_group_id, a1.child_group_id, a1.observed_state, a1.desired_state", "resource_group a1, dcm_object a2", "a1.parent_group_id = ? AND a1.resource_group_id = a2.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, parentGroupId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceGroup(rset);
			}
		}
		.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public Collection findByParentGroupId(Connection conn, Integer parentGroupId)
		throws SQLException {
		return findByParentGroupId(conn, false, parentGroupId);
	}

	/**
	 * Runs the same SQL and binding as findById.
	 */
	private ResourceGroup findByPrimaryKey(final Connection conn, final boolean forUpdate, final int id)
		throws SQLException {
		return (ResourceGroup) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.resource_group_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.group_type, a1.display_name, a1.parent_group_id, a1.child_group_id, a1.observed_state, a1.desired_state", "resource_group a1, dcm_object a2", "a1.resource_group_id = ? AND a1.resource_group_id = a2.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceGroup(rset);
			}
		}
		.selectOne(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public ResourceGroup findByPrimaryKey(Connection conn, int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}
	
	/**
	 * The order of parameters fits both the INSERT column list and the UPDATE SET list, because
	 * each puts resource_group_id seventh: as the last inserted column in one, and as the WHERE
	 * key in the other. It returns 7, the index of the last parameter it bound.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, ResourceGroup value) throws SQLException {
		stmt.setString(1, value.getGroupType());
		stmt.setString(2, value.getDisplayName());
		SqlStatementHelper.setInteger(stmt, 3, value.getParentGroupId());
		SqlStatementHelper.setInteger(stmt, 4, value.getChildGroupId());
		stmt.setString(5, value.getObservedState());
		stmt.setString(6, value.getDesiredState());
		stmt.setInt(7, id);
		return 7;
	}

	/**
	 * Binds the twelve placeholders of the resource_group_AUD insert in column order. The audit
	 * time is the clock when binding runs, the business context is a fixed text, and the group id
	 * comes from value.getId(). The row holds the values carried by the object passed in.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ResourceGroup value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getGroupType());
		stmt.setString(8, value.getDisplayName());
		SqlStatementHelper.setInteger(stmt, 9, value.getParentGroupId());
		SqlStatementHelper.setInteger(stmt, 10, value.getChildGroupId());
		stmt.setString(11, value.getObservedState());
		stmt.setString(12, value.getDesiredState());
	}

	/**
	 * The caller must already have set the id on value, since both DcmObjectDAO and bindEntity
	 * read it; insert does this. The dcm_object row is written first, so the resource_group row is
	 * added under an id that already exists there.
	 */
	public static void insertEntity(final Connection conn, final ResourceGroup value)
		throws SQLException {
		DcmObjectDAO.insertEntity(conn, value);

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO resource_group (group_type, display_name, parent_group_id, child_group_id, observed_state, desired_state, resource_group_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// The audit check runs on every call, so whether an audit row is written follows the
		// current AuditScope answer for resource_group.
		if (AuditScope.isTableAuditable(conn, "resource_group", 1)) {
			// Each audit row takes its own id from the sq_audit_id sequence, separate from the
			// object id.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO resource_group_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resource_group_id, group_type, display_name, parent_group_id, child_group_id, observed_state, desired_state) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * An id of zero or more is kept as given. A negative one, such as -1, is replaced by the next
	 * sq_object_id value. The id is written back into value before insertEntity, because
	 * insertEntity binds value.getId(). The caller gets the same id back.
	 */
	public int insert(Connection conn, ResourceGroup value)
		throws SQLException {
		int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Updates dcm_object and then resource_group from the same object. The audit row stores the
	 * new values taken from value, not the values the row held before.
	 */
	public static void updateEntity(final Connection conn, final ResourceGroup value)
		throws SQLException {
		DcmObjectDAO.updateEntity(conn, value);

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE resource_group SET group_type = ?, display_name = ?, parent_group_id = ?, child_group_id = ?, observed_state = ?, desired_state = ? WHERE resource_group_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		if (AuditScope.isTableAuditable(conn, "resource_group", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO resource_group_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resource_group_id, group_type, display_name, parent_group_id, child_group_id, observed_state, desired_state) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Delegates to updateEntity.
	 */
	public void update(Connection conn, ResourceGroup value)
		throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * The audited row is read before any delete, because after the delete it can no longer be
	 * found. Rows are then removed in the reverse of insert order: resource_group first, then
	 * dcm_object.
	 */
	public static void deleteEntity(final Connection conn, final int id)
		throws SQLException {
		if (AuditScope.isTableAuditable(conn, "resource_group", 1)) {
			// Reads with selectOne(false), the same query as findById, to get the values for the
			// DELETE audit row.
			final ResourceGroup value = (ResourceGroup) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.resource_group_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.group_type, a1.display_name, a1.parent_group_id, a1.child_group_id, a1.observed_state, a1.desired_state", "resource_group a1, dcm_object a2", "a1.resource_group_id = ? AND a1.resource_group_id = a2.id", null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newResourceGroup(rset);
				}
			}
			.selectOne(false);
			// When no group has this id, no audit row is written, but both deletes below still
			// run.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO resource_group_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resource_group_id, group_type, display_name, parent_group_id, child_group_id, observed_state, desired_state) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// This runs whether or not auditing is on or a row was found.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM resource_group WHERE resource_group_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();

		// dcm_object is deleted last, after the resource_group row that shares its id is gone.
		DcmObjectDAO.deleteEntity(conn, id);
	}

	/**
	 * Delegates to deleteEntity.
	 */
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}
}
