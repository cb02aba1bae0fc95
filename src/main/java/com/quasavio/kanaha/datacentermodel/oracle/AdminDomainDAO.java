/*
 * Reads and writes admin domains, whose data is spread over three tables: admin_domain,
 * software_resource and dcm_object, which share one id. Each finder builds an anonymous
 * SqlSelectStatementTemplate. It supplies the SQL, binds the parameter and turns each row into an
 * object through newAdminDomain, which reads the seventeen columns by position. Each public finder
 * calls a private variant with forUpdate set to false, apart from the two maxResults overloads,
 * which call select(maxResults) directly. Inserts write the software_resource part through
 * SoftwareResourceDAO before the admin_domain row, and deletes run in the reverse order. When
 * AuditScope reports the table as auditable, inserts and deletes also add an admin_domain_AUD row.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AdminDomain;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Implements the dao interface of the same simple name. Every select list in this class has the
 * same column order, so newAdminDomain can map rows from any finder by position.
 */
public class AdminDomainDAO implements com.quasavio.kanaha.datacentermodel.dao.AdminDomainDAO  {

	/**
	 * Builds one AdminDomain from the current row by column position, so positions 1 to 17 must
	 * stay in the same order as every select list in this class. Nullable ids and flags are read
	 * through SqlStatementHelper into wrapper types. Id, row version and type id use rset.getInt,
	 * which under JDBC gives 0 for SQL NULL.
	 */
	public static AdminDomain newAdminDomain(ResultSet rset) throws SQLException {
		AdminDomain newObject = new AdminDomain();
		// Column 1 is the admin domain id (a1 in most queries, a2 in the membership query). The
		// joins make it equal to the software_resource and dcm_object ids.
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		// The stored numeric type_id is turned into a DcmObjectType through its lookup method, not
		// kept as a raw int.
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setParentResourceId(SqlStatementHelper.getInteger(rset, 9));
		newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 10));
		newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 11));
		newObject.setResourceTemplateId(SqlStatementHelper.getInteger(rset, 12));
		newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 13));
		// is_pending is read as a Boolean through the helper rather than with rset.getBoolean.
		newObject.setPending(SqlStatementHelper.getBoolean(rset, 14));
		newObject.setDisplayName(rset.getString(15));
		newObject.setObservedStateId(SqlStatementHelper.getInteger(rset, 16));
		newObject.setDesiredStateId(SqlStatementHelper.getInteger(rset, 17));
		return newObject;
	}


	/**
	 * Looks up one domain by id through selectOne, passing forUpdate on to the template. The where
	 * clause ties the id to the single placeholder and chains the three-table join.
	 */
	private AdminDomain findById(Connection conn, boolean forUpdate, final int id) throws SQLException {

		return (AdminDomain) new SqlSelectStatementTemplate(conn) {

			// Arguments are the select list, the from list, the where clause, and a fourth value
			// that is null here; findAll passes the key column instead.
			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = ? AND a1.admin_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binds the id to the only placeholder, parameter 1.
				stmt.setInt(1, id);
			}

			// Each row is mapped by the shared positional mapper, so this select list must keep
			// its column order.
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			// Column 1 holds the key for this query, so the template receives the dcm object id
			// from it.
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			// Gives the aliased key column to the template. It must name the same column as select
			// position 1 for this query's aliases.
			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			// Looked up from the metadata singleton once per template instance, when the anonymous
			// object is created.
			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}

		}.selectOne(forUpdate);
	}

	/**
	 * Reads without locking by passing forUpdate false.
	 */
	public AdminDomain findById(Connection conn, int id) throws SQLException {

		return findById(conn, false, id);
	}

	/**
	 * Returns every domain whose software_resource row has the given managed system. The Integer
	 * argument is bound through SqlStatementHelper.setInteger rather than setInt.
	 */
	private Collection findByManagedSystemId(Connection conn, boolean forUpdate, final Integer managedSystemId) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND a2.managed_system_id = ? AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findByManagedSystemId(Connection conn, Integer managedSystemId) throws SQLException {

		// Non-locking read of all domains for one managed system.
		return findByManagedSystemId(conn, false, managedSystemId);
	}

	/**
	 * Matches the dcm_object name exactly and case-sensitively, and expects at most one row
	 * through selectOne.
	 */
	private AdminDomain findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {

		return (AdminDomain) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND a3.name = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binds the name as given, without case folding; compare findByNameSearch.
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(forUpdate);
	}

	public AdminDomain findByName(Connection conn, String name) throws SQLException {

		return findByName(conn, false, name);
	}

	/**
	 * Filters on software_resource.display_name rather than dcm_object.name. Several domains may
	 * share it, so this uses select and returns a collection.
	 */
	private Collection findByDisplayName(Connection conn, boolean forUpdate, final String displayName) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND a2.display_name = ? AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, displayName);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findByDisplayName(Connection conn, String displayName) throws SQLException {

		return findByDisplayName(conn, false, displayName);
	}

	/**
	 * Returns the direct children of one parent resource, comparing parent_software_resource_id
	 * with the bound Integer.
	 */
	private Collection findByParentResourceId(Connection conn, boolean forUpdate, final Integer parentResourceId) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND a2.parent_software_resource_id = ? AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, parentResourceId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findByParentResourceId(Connection conn, Integer parentResourceId) throws SQLException {

		return findByParentResourceId(conn, false, parentResourceId);
	}

	/**
	 * Lists every domain. The where clause holds only join conditions, so there is no placeholder
	 * and no bindParams override.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
						"a1.admin_domain_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {

		return findAll(conn, false);
	}

	/**
	 * Returns domains whose software_resource row points at the given software module.
	 */
	private Collection findByModuleId(Connection conn, boolean forUpdate, final Integer softwareModuleId) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND a2.software_module_id = ? AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findByModuleId(Connection conn, Integer softwareModuleId) throws SQLException {

		return findByModuleId(conn, false, softwareModuleId);
	}

	/**
	 * Returns top-level domains whose parent resource column IS NULL. The clause has no
	 * placeholder, so nothing is bound.
	 */
	private Collection findByNullParent(Connection conn, boolean forUpdate) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND a2.parent_software_resource_id IS NULL AND a2.software_resource_id = a3.id", null);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findByNullParent(Connection conn) throws SQLException {

		return findByNullParent(conn, false);
	}

	/**
	 * Same query as findByNullParent, but select(maxResults) returns a TruncatedCollection and no
	 * forUpdate flag is passed, so this overload has no locking variant.
	 */
	public TruncatedCollection findByNullParent(Connection conn, int maxResults) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND a2.parent_software_resource_id IS NULL AND a2.software_resource_id = a3.id", null);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Case-insensitive pattern search: both the stored name and the argument are lowercased before
	 * LIKE. The caller supplies any wildcards. For example, "Dom%" is bound as "dom%" and matches
	 * a stored name "DomainA".
	 */
	private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND LOWER(a3.name) LIKE ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// toLowerCase runs on the argument, so a null name throws NullPointerException
				// before the query runs.
				stmt.setString(1, name.toLowerCase());
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findByNameSearch(Connection conn, String name) throws SQLException {

		return findByNameSearch(conn, false, name);
	}

	/**
	 * Capped variant of the name search. It uses the same lowercased LIKE binding, but the
	 * template's select(maxResults) returns a TruncatedCollection.
	 */
	public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND LOWER(a3.name) LIKE ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name.toLowerCase());
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Finds the domains a resource belongs to through ADMIN_DOMAIN_MEMBERSHIP. Aliases shift by
	 * one (a2 to a4 for the domain tables), but the column order is unchanged, so newAdminDomain
	 * still applies. A domain appears once for each matching membership row.
	 */
	private Collection findByMemberResourceId(Connection conn, boolean forUpdate, final int memberResourceId) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a2.admin_domain_id, a4.name, a4.locked_until, a4.device_model_id, " +
						"a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, a3.parent_software_resource_id, " +
						"a3.software_module_id, a3.srt_definition_id, a3.resource_template_id, a3.managed_system_id, " +
						"a3.is_pending, a3.display_name, a3.observed_state_id, a3.desired_state_id",
						"ADMIN_DOMAIN_MEMBERSHIP a1, admin_domain a2, software_resource a3, dcm_object a4",
						"a1.resource_id = ? AND a1.admin_domain_id = a2.admin_domain_id AND a2.admin_domain_id = a3.software_resource_id AND a3.software_resource_id = a4.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, memberResourceId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				// Uses a2 here because a1 is the membership table in this query.
				return "a2.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findByMemberResourceId(Connection conn, int memberResourceId) throws SQLException {

		return findByMemberResourceId(conn, false, memberResourceId);
	}

	/**
	 * Both filters must hold together: same managed system and no parent. For example, a domain
	 * with managed system 5 and a parent set is excluded even when 5 is bound.
	 */
	private Collection findAllInRootByManagedSystemId(Connection conn, boolean forUpdate, final Integer managedSystemId) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = a2.software_resource_id AND (a2.managed_system_id = ? AND a2.parent_software_resource_id IS NULL) AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findAllInRootByManagedSystemId(Connection conn, Integer managedSystemId) throws SQLException {

		return findAllInRootByManagedSystemId(conn, false, managedSystemId);
	}

	
	/**
	 * Runs the same SQL and binding as findById through selectOne; the two differ only in name.
	 */
	private AdminDomain findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {

		return (AdminDomain) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
						"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
						"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
						"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
						"admin_domain a1, software_resource a2, dcm_object a3",
						"a1.admin_domain_id = ? AND a1.admin_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomain(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.admin_domain_id";
			}

			private final Entity entity = MetadataSingleton.getInstance().getEntity("AdminDomain");

			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(forUpdate);
	}

	public AdminDomain findByPrimaryKey(Connection conn, int id) throws SQLException {

		return findByPrimaryKey(conn, false, id);
	}


	/**
	 * Binds the only admin_domain column, its key, as parameter 1, and returns 1, the number of
	 * parameters it set. The INSERT into admin_domain has exactly that one placeholder.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, AdminDomain value) throws SQLException {
		stmt.setInt(1, id);
		return 1;
	}

	/**
	 * Binds the six audit columns in the order of the admin_domain_AUD INSERT column list. The
	 * time is taken when binding runs, the business context is fixed text, the user name comes
	 * from AuditManager, and the last parameter is the domain's id.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, AdminDomain value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
	}

	/**
	 * Expects value to already carry its id; insert assigns one. The software_resource part is
	 * written first through SoftwareResourceDAO, then the admin_domain row with the same id.
	 */
	public static void insertEntity(Connection conn, final AdminDomain value) throws SQLException {

		SoftwareResourceDAO.insertEntity(conn, value);
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return "INSERT INTO admin_domain (admin_domain_id) VALUES (?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		// The audit row is added only when AuditScope reports the table as auditable at level 1.
		// It is written after the base row insert.
		if (AuditScope.isTableAuditable(conn, "admin_domain", 1)) {
			// The audit id is drawn from sq_audit_id before the template is built, and is final so
			// the anonymous class can capture it.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {

				protected String getSql() {
					return "INSERT INTO admin_domain_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, admin_domain_id) VALUES (?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Tags the audit row with the INSERT operation type id.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Keeps a caller-supplied id when it is zero or more, and otherwise draws one from
	 * sq_object_id. For example, -1 becomes the next sequence value, while 0 is kept. The id is
	 * set on value before insertEntity, because bindEntity and the audit binding read it from
	 * there.
	 */
	public int insert(Connection conn, AdminDomain value) throws SQLException {

		final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		value.setId(id);

		insertEntity(conn, value);
		return id;
	}

	/**
	 * The only admin_domain column this class writes is the key, so an update only delegates to
	 * SoftwareResourceDAO for the shared columns.
	 */
	public static void updateEntity(Connection conn, final AdminDomain value) throws SQLException {

		SoftwareResourceDAO.updateEntity(conn, value);
	}

	public void update(Connection conn, final AdminDomain value) throws SQLException {

		updateEntity(conn, value);
	}

	/**
	 * When auditing is on, the domain is read first so the audit record is written before the row
	 * disappears. Then the admin_domain row is deleted, then the software_resource part, the
	 * reverse of insertEntity.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException {

		if (AuditScope.isTableAuditable(conn, "admin_domain", 1)) {
			// This template overrides only getSql, bindParams and getValueObject, and reads
			// without locking through selectOne(false).
			final AdminDomain value = (AdminDomain) new SqlSelectStatementTemplate(conn) {

				protected SqlStatement getSql() {
					return new SqlStatement("a1.admin_domain_id, a3.name, a3.locked_until, a3.device_model_id, " +
							"a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, " +
							"a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, " +
							"a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
							"admin_domain a1, software_resource a2, dcm_object a3",
							"a1.admin_domain_id = ? AND a1.admin_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id", null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newAdminDomain(rset);
				}
			}.selectOne(false);

			// If no domain has this id, no audit row is written, but both deletes below still run.
			if (value != null) {

				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

				new SqlUpdateStatementTemplate(conn) {

					protected String getSql() {
						return "INSERT INTO admin_domain_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, admin_domain_id) VALUES (?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						// Tags the audit row with the DELETE operation type id and the values read
						// just before deletion.
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		// Runs whether or not auditing is enabled and whether or not the row existed.
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return "DELETE FROM admin_domain WHERE admin_domain_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
		// Removes the shared software_resource part only after the admin_domain row is gone.
		SoftwareResourceDAO.deleteEntity(conn, id);
	}

	public void delete(Connection conn, final int id) throws SQLException {

		// Delegates to the static deleteEntity so callers without an instance share the same audit
		// and ordering rules.
		deleteEntity(conn, id);
	}
}
