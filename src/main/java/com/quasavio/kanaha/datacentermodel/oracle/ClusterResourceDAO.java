/*
 * Reads and writes cluster resources, whose data is spread over three joined tables:
 * cluster_resource, software_resource and dcm_object. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL, binds the parameters and maps each row through
 * newClusterResource. Each public finder calls a private twin with forUpdate false. Insert and
 * update write the parent rows through SoftwareResourceDAO first and then the cluster_resource
 * row. Delete goes the other way: it removes its own row and then the parent rows. Every write
 * adds a row to cluster_resource_AUD when AuditScope reports the table as auditable.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ClusterResource;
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

/**
 * The interface is named in full because its simple name is the same as this class's own name, so
 * an import would clash.
 */
public class ClusterResourceDAO implements
		com.quasavio.kanaha.datacentermodel.dao.ClusterResourceDAO {
	/**
	 * Maps the current row by position, so columns 1 to 21 must stay in the order of the select
	 * list that every query here repeats. Column 1 comes from cluster_resource, 2 to 8 from
	 * dcm_object, 9 to 17 from software_resource and 18 to 21 from cluster_resource again. The
	 * cursor is not moved here; the caller must have positioned it.
	 */
	public static ClusterResource newClusterResource(ResultSet rset)
			throws SQLException {
		ClusterResource newObject = new ClusterResource();

		// Under the join conditions, cluster_resource_id equals both software_resource_id and
		// dcm_object.id, so this one value is the id for all three tables.
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		// Read with plain getInt, so under JDBC a SQL NULL here would arrive as 0.
		newObject.setRowVersion(rset.getInt(7));

		// The stored type_id integer is converted into a DcmObjectType through its lookup method
		// rather than kept as a raw number.
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setParentResourceId(SqlStatementHelper
				.getInteger(rset, 9));
		newObject.setSoftwareModuleId(SqlStatementHelper
				.getInteger(rset, 10));
		newObject
				.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 11));
		newObject.setResourceTemplateId(SqlStatementHelper
				.getInteger(rset, 12));
		newObject.setManagedSystemId(SqlStatementHelper
				.getInteger(rset, 13));
		newObject.setPending(SqlStatementHelper.getBoolean(rset, 14));
		newObject.setDisplayName(rset.getString(15));
		newObject.setObservedStateId(SqlStatementHelper
				.getInteger(rset, 16));
		newObject
				.setDesiredStateId(SqlStatementHelper.getInteger(rset, 17));

		// Read with getInt unlike the nullable-looking neighbours, so a NULL cluster_domain_id
		// would map to 0; bindEntity writes it back with setInt.
		newObject.setClusterDomainId(rset.getInt(18));
		newObject.setClusterNodeId(SqlStatementHelper.getInteger(rset, 19));
		newObject.setResourceType(rset.getString(20));
		newObject.setResourceGroupId(SqlStatementHelper.getInteger(rset, 21));

		return newObject;
	}

	/**
	 * selectOne yields a single mapped object, cast from the Object that getValueObject returns;
	 * the template decides what happens on zero rows or on several rows.
	 */
	private ClusterResource findById(Connection conn, final boolean forUpdate,
			final int id) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			// The WHERE clause joins the three tables by id and also filters on the bound id; the
			// fourth argument, null here, is left empty by most finders.
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"a1.cluster_resource_id = ? AND a1.cluster_resource_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
						null);
				return sql;
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// Fills the only placeholder, the cluster_resource_id filter.
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return (ClusterResource) template.selectOne(forUpdate);
	}

	/**
	 * The public lookup always reads without locking; only the private variant can pass forUpdate
	 * true.
	 */
	public ClusterResource findById(Connection conn, int id)
			throws SQLException {
		return findById(conn, false, id);
	}

	/**
	 * Filters on dcm_object.name, not on the display_name column of software_resource.
	 */
	private ClusterResource findByName(Connection conn,
			final boolean forUpdate, final String name) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"a1.cluster_resource_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND a3.name = ?",
						null);
				return sql;
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return (ClusterResource) template.selectOne(forUpdate);
	}

	public ClusterResource findByName(Connection conn, String name)
			throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * Returns a Collection from select because display_name is compared without any other key, so
	 * several rows can match.
	 */
	private Collection findByDisplayName(Connection conn,
			final boolean forUpdate, final String displayName)
			throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"a1.cluster_resource_id = a2.software_resource_id AND a2.display_name = ? AND a2.software_resource_id = a3.id",
						null);
				return sql;
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, displayName);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return template.select(forUpdate);
	}

	public Collection findByDisplayName(Connection conn, String displayName)
			throws SQLException {
		return findByDisplayName(conn, false, displayName);
	}

	/**
	 * Binds three placeholders in WHERE order: domain with setInt, node through
	 * SqlStatementHelper.setInteger because it is an Integer, then the display name.
	 */
	private ClusterResource findByDomainAndNodeAndDisplayName(Connection conn,
			final boolean forUpdate, final int clusterDomainId,
			final Integer clusterNodeId, final String displayName)
			throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"a1.cluster_resource_id = a2.software_resource_id AND (a1.cluster_domain_id = ? AND a1.cluster_node_id = ? AND a2.display_name = ?) AND a2.software_resource_id = a3.id",
						null);
				return sql;
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, clusterDomainId);
				SqlStatementHelper.setInteger(stmt, 2, clusterNodeId);
				stmt.setString(3, displayName);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return (ClusterResource) template.selectOne(forUpdate);
	}

	/**
	 * Non-locking entry point; the result is cast from selectOne in the private variant.
	 */
	public ClusterResource findByDomainAndNodeAndDisplayName(Connection conn,
			int clusterDomainId, Integer clusterNodeId, String displayName)
			throws SQLException {
		return findByDomainAndNodeAndDisplayName(conn, false, clusterDomainId,
				clusterNodeId, displayName);
	}

	/**
	 * Several resources in one domain may share a display name, so this variant returns a
	 * Collection from select rather than one object.
	 */
	private Collection findByDomainIdAndDisplayName(Connection conn,
			final boolean forUpdate, final int clusterDomainId,
			final String displayName) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"a1.cluster_resource_id = a2.software_resource_id AND (a1.cluster_domain_id = ? AND a2.display_name = ?) AND a2.software_resource_id = a3.id",
						null);
				return sql;
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, clusterDomainId);
				stmt.setString(2, displayName);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return template.select(forUpdate);
	}

	public Collection findByDomainIdAndDisplayName(Connection conn,
			int clusterDomainId, String displayName) throws SQLException {
		return findByDomainIdAndDisplayName(conn, false, clusterDomainId,
				displayName);
	}

	/**
	 * Lists the resources of one domain and node; the same null-node caveat as in
	 * findByDomainAndNodeAndDisplayName applies to the second placeholder.
	 */
	private Collection findByDomainIdAndClusterNodeId(Connection conn,
			final boolean forUpdate, final int clusterDomainId,
			final Integer clusterNodeId) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"(a1.cluster_domain_id = ? AND a1.cluster_node_id = ?) AND a1.cluster_resource_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
						null);
				return sql;
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, clusterDomainId);
				SqlStatementHelper.setInteger(stmt, 2, clusterNodeId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return template.select(forUpdate);
	}

	public Collection findByDomainIdAndClusterNodeId(Connection conn,
			int clusterDomainId, Integer clusterNodeId) throws SQLException {
		return findByDomainIdAndClusterNodeId(conn, false, clusterDomainId,
				clusterNodeId);
	}

	/**
	 * Returns every resource of the domain, whatever its node, with no ordering argument given.
	 */
	private Collection findByDomainId(Connection conn, final boolean forUpdate,
			final int clusterDomainId) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"a1.cluster_domain_id = ? AND a1.cluster_resource_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
						null);
				return sql;
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, clusterDomainId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return template.select(forUpdate);
	}

	public Collection findByDomainId(Connection conn, int clusterDomainId)
			throws SQLException {
		return findByDomainId(conn, false, clusterDomainId);
	}

	/**
	 * The group id is an Integer bound through SqlStatementHelper.setInteger. This query and
	 * findAll are the only ones that pass a1.cluster_resource_id as the fourth SqlStatement
	 * argument.
	 */
	private Collection findByResourceGroupId(Connection conn,
			final boolean forUpdate, final Integer resourceGroupId)
			throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"a1.resource_group_id = ? AND a1.cluster_resource_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
						"a1.cluster_resource_id");
				return sql;
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, resourceGroupId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return template.select(forUpdate);
	}

	public Collection findByResourceGroupId(Connection conn,
			Integer resourceGroupId) throws SQLException {
		return findByResourceGroupId(conn, false, resourceGroupId);
	}

	/**
	 * Has one placeholder, the domain; the node condition is written as IS NULL in the SQL text,
	 * so nothing is bound for it.
	 */
	private Collection findByDomainIdAndNullClusterNode(Connection conn,
			final boolean forUpdate, final int clusterDomainId)
			throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"(a1.cluster_domain_id = ? AND a1.cluster_node_id IS NULL) AND a1.cluster_resource_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
						null);
				return sql;
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, clusterDomainId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return template.select(forUpdate);
	}

	public Collection findByDomainIdAndNullClusterNode(Connection conn,
			int clusterDomainId) throws SQLException {
		return findByDomainIdAndNullClusterNode(conn, false, clusterDomainId);
	}

	/**
	 * The WHERE clause holds only the join conditions, so bindParams is not overridden and every
	 * joined cluster resource is returned.
	 */
	private Collection findAll(Connection conn, final boolean forUpdate)
			throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"a1.cluster_resource_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
						"a1.cluster_resource_id");
				return sql;
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return template.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Uses the same SQL and binding as findById, so both return the same row for the same id.
	 */
	private ClusterResource findByPrimaryKey(Connection conn,
			final boolean forUpdate, final int id) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				SqlStatement sql = new SqlStatement(
						"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
						"cluster_resource a1, software_resource a2, dcm_object a3",
						"a1.cluster_resource_id = ? AND a1.cluster_resource_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
						null);
				return sql;
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResource(rset);
			}
		};
		return (ClusterResource) template.selectOne(forUpdate);
	}

	public ClusterResource findByPrimaryKey(Connection conn, int id)
			throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Bind the given entity into the SQL statement.
	 * 
	 * @return the last bound param index.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id,
			ClusterResource value) throws SQLException {
		// Placeholders 1 to 4 follow the column order shared by the INSERT column list and the
		// UPDATE SET list. Both statements end with cluster_resource_id, so the id goes at
		// position 5.
		stmt.setInt(1, value.getClusterDomainId());
		SqlStatementHelper.setInteger(stmt, 2, value.getClusterNodeId());
		stmt.setString(3, value.getResourceType());
		SqlStatementHelper.setInteger(stmt, 4, value.getResourceGroupId());
		// The id comes from the parameter, not from value; both callers pass value.getId(), so the
		// two agree.
		stmt.setInt(5, id);

		// Five is the number of placeholders filled, so a caller could bind any further parameters
		// from 6.
		return 5;
	}

	/**
	 * Bind the given entity and auditing values into the SQL statement.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId,
			ClusterResource value) throws SQLException {
		// Ten placeholders in the column order of the cluster_resource_AUD INSERT: five audit
		// fields followed by the id and the four cluster_resource columns.
		stmt.setInt(1, auditOperationId);
		// The time is taken when the statement is bound, not read from the entity, so each audit
		// row is stamped with the moment of writing.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		// Every audit row written here stores this fixed business-context text.
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		// The audited id is read from value, so on delete it is the id of the row that was just
		// selected.
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getClusterDomainId());
		SqlStatementHelper.setInteger(stmt, 8, value.getClusterNodeId());
		stmt.setString(9, value.getResourceType());
		SqlStatementHelper.setInteger(stmt, 10, value.getResourceGroupId());
	}

	/**
	 * Insert the given ClusterResource and all dependant objects into the
	 * database.
	 * 
	 * @param conn
	 *            JDBC connection.
	 * @param value
	 *            the ClusterResource to insert.
	 */
	public static void insertEntity(Connection conn, final ClusterResource value)
			throws SQLException {
		// Insert parent objects
		SoftwareResourceDAO.insertEntity(conn, value);

		// Insert my persistent state
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// Must list its columns in the order bindEntity fills them, with
				// cluster_resource_id last at position 5.
				return "INSERT INTO cluster_resource (cluster_domain_id, cluster_node_id, resource_type, resource_group_id, cluster_resource_id) VALUES (?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// Relies on value already holding its final id; insert sets it before this method
				// runs, and the parent insert above used the same id.
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// Insert auditing record if necessary
		if (AuditScope.isTableAuditable(conn, "cluster_resource", 1)) {
			// An audit id is drawn from sq_audit_id only when auditing is on, so the audit
			// sequence is not used otherwise.
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					// Shares its column list with the update and delete audit inserts; all three
					// are bound by bindEntityAudit and differ only in the operation type.
					return "INSERT INTO cluster_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_resource_id, cluster_domain_id, cluster_node_id, resource_type, resource_group_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					// Records the INSERT operation type, binding the state that was just written
					// as the audited values.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
							auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Any id of zero or more is kept, so 0 counts as preset. For example, an id of -1 takes the
	 * next sq_object_id value, say 42, and 42 is returned.
	 */
	public int insert(Connection conn, final ClusterResource value)
			throws SQLException {
		// Keep a preset ID, otherwise get a new one from the global sequence
		int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper
				.getNextId(conn, "sq_object_id"));
		// Must run before insertEntity, because the parent insert, bindEntity and bindEntityAudit
		// all read the id from value.
		value.setId(id);

		insertEntity(conn, value);

		return id;
	}

	/**
	 * Update the given ClusterResource and all dependant objects in the
	 * database.
	 * 
	 * @param conn
	 *            JDBC connection.
	 * @param value
	 *            the ClusterResource to update.
	 */
	public static void updateEntity(Connection conn, final ClusterResource value)
			throws SQLException {
		// Update parent objects
		SoftwareResourceDAO.updateEntity(conn, value);

		// Update my persistent state
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// Overwrites all four cluster_resource columns from value; there is no version
				// check in this WHERE clause, which filters only on the id.
				return "UPDATE cluster_resource SET cluster_domain_id = ?, cluster_node_id = ?, resource_type = ?, resource_group_id = ? WHERE cluster_resource_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// Updates use the same binding as inserts, because the SET list and the WHERE id
				// follow the same column order.
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// Insert auditing record if necessary
		if (AuditScope.isTableAuditable(conn, "cluster_resource", 1)) {
			// Each audited update takes its own audit id, so repeated updates of one resource give
			// separate audit rows.
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO cluster_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_resource_id, cluster_domain_id, cluster_node_id, resource_type, resource_group_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					// Records the UPDATE operation type with the values after the change, since
					// value already holds them.
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
							auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Delegates to the static updateEntity, which other DAOs can also call directly for a subclass
	 * row.
	 */
	public void update(Connection conn, final ClusterResource value)
			throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Delete the given ClusterResource and all dependant objects from the
	 * database.
	 * 
	 * @param conn
	 *            JDBC connection.
	 * @param id
	 *            the ID of the ClusterResource to delete.
	 */
	public static void deleteEntity(Connection conn, final int id)
			throws SQLException {
		// Insert auditing record if necessary
		if (AuditScope.isTableAuditable(conn, "cluster_resource", 1)) {
			// Retrieve the latest state of the deleted object for auditing
			final ClusterResource value = (ClusterResource) new SqlSelectStatementTemplate(
					conn) {
				// The select is written inline because deleteEntity is static and cannot call the
				// private instance findById. It must run before the DELETE, while the join can
				// still find the row.
				protected SqlStatement getSql() {
					SqlStatement sql = new SqlStatement(
							"a1.cluster_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.cluster_domain_id, a1.cluster_node_id, a1.resource_type, a1.resource_group_id",
							"cluster_resource a1, software_resource a2, dcm_object a3",
							"a1.cluster_resource_id = ? AND a1.cluster_resource_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
							null);
					return sql;
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return newClusterResource(rset);
				}
			}.selectOne(false);

			// If no row exists for the id, no audit row is written, but the DELETE statements
			// below still run.
			if (value != null) {
				// Insert auditing record
				final int auditOperationId = DatabaseHelper.getNextId(conn,
						"sq_audit_id");

				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO cluster_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_resource_id, cluster_domain_id, cluster_node_id, resource_type, resource_group_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException {
						// The audit row records the state as it was just before deletion, with the
						// DELETE operation type.
						bindEntityAudit(stmt,
								AuditOperationType.DELETE.getId(),
								auditOperationId, value);
					}
				}.update();
			}
		}

		// Delete my persistent state
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// Removes the cluster_resource row before SoftwareResourceDAO removes the parent
				// rows, the reverse of the insert order.
				return "DELETE FROM cluster_resource WHERE cluster_resource_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// Binds the id parameter directly; no entity is needed for the delete itself.
				stmt.setInt(1, id);
			}
		}.update();

		// Delete parent objects
		SoftwareResourceDAO.deleteEntity(conn, id);
	}

	/**
	 * Delegates to the static deleteEntity. Callers pass only an id, so auditing depends on the
	 * row still being readable when the delete runs.
	 */
	public void delete(Connection conn, final int id) throws SQLException {
		deleteEntity(conn, id);
	}
}
