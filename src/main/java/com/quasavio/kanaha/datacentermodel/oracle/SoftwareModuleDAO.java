/*
 * Maps software modules between JDBC and two joined tables. Each module is a software_module row
 * that shares its key with a dcm_object row, and the dcm_object row holds the name, lock,
 * location, locale, row version and type. Every finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the select list, tables and filter, binds the
 * placeholders and turns each row into a SoftwareModule through newSoftwareModule, so all select
 * lists written here keep the same fifteen-column order. Public finders delegate to private
 * variants with a forUpdate flag, always passing false, while the maxResults overloads return a
 * TruncatedCollection. Writes reach dcm_object through DcmObjectDAO before software_module on
 * insert and update and after it on delete, and add a software_module_AUD row when the table is
 * auditable.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.CustomSelectStatement;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareModule;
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
 * The interface is named by its fully qualified name because it has the same simple name as this
 * class, and Java cannot import a type whose simple name clashes with the class being declared.
 */
public class SoftwareModuleDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareModuleDAO {

	/**
	 * Reads one row by position: column 1 is the module id, columns 2 to 8 are the dcm_object
	 * fields (name through type_id) and columns 9 to 15 are the software_module fields. A finder
	 * that adds, drops or reorders a select column must change this method too, or values land in
	 * the wrong setters. The method is static because the static deleteEntity also maps its row
	 * through it.
	 */
	public static SoftwareModule newSoftwareModule(ResultSet rset) throws SQLException {

		SoftwareModule newObject = new SoftwareModule();
		// JDBC getInt returns 0 for SQL NULL, so id, row_version and type_id are read as
		// primitives, while locked_until, the two container ids, module_type_id and is_draft go
		// through the SqlStatementHelper getters.
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		// The stored type number in column 8 is turned into a DcmObjectType through its lookup,
		// not kept as a raw int.
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setVersion(rset.getString(9));
		newObject.setBuildNumber(rset.getString(10));
		newObject.setTitle(rset.getString(11));
		newObject.setDescription(rset.getString(12));
		newObject.setVendor(rset.getString(13));
		newObject.setModuleTypeId(SqlStatementHelper.getInteger(rset, 14));
		// is_draft is read through the helper's boolean getter; the finders below filter that same
		// column against the literals 'Y' and 'N'.
		newObject.setDraft(SqlStatementHelper.getBoolean(rset, 15));
		return newObject;

	}

	/**
	 * Looks up one module by key. When forUpdate is true, the dcm_object row with the same id is
	 * first fetched through DcmObjectIdDAO with its flag set to true, and that result is not kept.
	 * The join below then runs with selectOne(false) whether forUpdate is true or false, so the
	 * flag reaches only that first lookup.
	 */
	public SoftwareModule findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
		if (forUpdate) {
			(new DcmObjectIdDAO()).findByPrimaryKey(conn, true, id);
		}
		// A fresh anonymous template is created for each call. Its overrides supply the SQL parts,
		// the parameter binding, the row mapping, the key column and the entity metadata that
		// selectOne works from.
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				// SqlStatement takes the select list, the from list, the where clause and a fourth
				// argument that is null here, while the listing finders pass a sort column there.
				// The select list must follow the column order that newSoftwareModule reads.
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
							"software_module a1, dcm_object a2",
							"a1.module_id = ? AND a1.module_id = a2.id",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binds the only placeholder, the key compared with a1.module_id; the second
				// condition is the join to dcm_object and needs no binding.
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

				protected int getDcmObjectId(ResultSet rset) throws SQLException {
					// Column 1 is a1.module_id, so the object id is read from the same position
					// that newSoftwareModule uses for setId.
					return rset.getInt(1);//hardcoded from Select statement
				}
				protected String getPkAliasAndName(){
					// The key must carry the alias used in this from list, a1 for software_module;
					// the join finders below return a2, a3, a6 or sm to match their own aliases.
					return "a1.module_id";//hardcoded primary key name
				}

		// The entity metadata is fetched from the singleton when each template instance is
		// created, so the lookup happens once per call.
		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(false);
	}

	/**
	 * Plain lookup: forUpdate is false, so the DcmObjectIdDAO step is skipped.
	 */
	public SoftwareModule findByPrimaryKey(Connection conn, final int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Unlike findByPrimaryKey, this hands forUpdate straight to selectOne. The match is exact on
	 * dcm_object.name. A null name binds SQL NULL, and because NULL = NULL is not true in SQL, it
	 * matches no row, even a module whose name is null.
	 */
	private SoftwareModule findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
							"software_module a1, dcm_object a2",
							"a1.module_id = a2.id AND a2.name = ?",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The single placeholder is the name, compared with a2.name without case folding.
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(forUpdate);
	}

	/**
	 * Public entry point that runs the name lookup with forUpdate set to false.
	 */
	public SoftwareModule findByName(Connection conn, final String name) throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * Both conditions must hold. A null vendor matches nothing, even for modules whose vendor
	 * column is null, because SQL equality with NULL is never true.
	 */
	private SoftwareModule findByNameAndVendor(Connection conn, boolean forUpdate, final String name,
			final String vendor) throws SQLException {
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
							"software_module a1, dcm_object a2",
							"a1.module_id = a2.id AND (a2.name = ? AND a1.vendor = ?)",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Indexes follow the placeholder order in the where clause, name at 1 and vendor
				// at 2; reordering the clause without changing these binds would compare name with
				// vendor.
				stmt.setString(1, name);
				stmt.setString(2, vendor);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(forUpdate);
	}

	public SoftwareModule findByNameAndVendor(Connection conn, final String name, final String vendor)
			throws SQLException {
		return findByNameAndVendor(conn, false, name, vendor);
	}

	/**
	 * Same shape as findByNameAndVendor with version in place of vendor. Version is compared
	 * exactly as stored, so a value such as 1.0 does not match 1.0.0.
	 */
	private SoftwareModule findByNameAndVersion(Connection conn, boolean forUpdate, final String name,
			final String version) throws SQLException {
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
							"software_module a1, dcm_object a2",
							"a1.module_id = a2.id AND (a2.name = ? AND a1.version = ?)",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Name goes to index 1 and version to index 2, in where-clause order.
				stmt.setString(1, name);
				stmt.setString(2, version);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(forUpdate);
	}

	public SoftwareModule findByNameAndVersion(Connection conn, final String name, final String version)
			throws SQLException {
		return findByNameAndVersion(conn, false, name, version);
	}

	/**
	 * Exact match on name and build number. Either argument being null yields no row under SQL
	 * NULL semantics.
	 */
	private SoftwareModule findByNameAndBuildNumber(Connection conn, boolean forUpdate, final String name,
			final String buildNumber) throws SQLException {
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
							"software_module a1, dcm_object a2",
							"a1.module_id = a2.id AND (a2.name = ? AND a1.build_number = ?)",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Name at index 1 and build number at index 2.
				stmt.setString(1, name);
				stmt.setString(2, buildNumber);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(forUpdate);
	}

	public SoftwareModule findByNameAndBuildNumber(Connection conn, final String name, final String buildNumber)
			throws SQLException {
		return findByNameAndBuildNumber(conn, false, name, buildNumber);
	}

	/**
	 * Three exact matches on name, vendor and version; a module matching only two of them is not
	 * returned.
	 */
	private SoftwareModule findByNameAndVendorAndVersion(Connection conn, boolean forUpdate, final String name,
			final String vendor, final String version) throws SQLException {
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
							"software_module a1, dcm_object a2",
							"a1.module_id = a2.id AND (a2.name = ? AND a1.vendor = ? AND a1.version = ?)",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binding order name, vendor, version must follow the three placeholders in the
				// where clause.
				stmt.setString(1, name);
				stmt.setString(2, vendor);
				stmt.setString(3, version);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(forUpdate);
	}

	public SoftwareModule findByNameAndVendorAndVersion(Connection conn, final String name, final String vendor,
			final String version) throws SQLException {
		return findByNameAndVendorAndVersion(conn, false, name, vendor, version);
	}

	/**
	 * Exact match on name, vendor and build number, returned through selectOne with the caller's
	 * forUpdate flag.
	 */
	private SoftwareModule findByNameAndVendorAndBuildNumber(Connection conn, boolean forUpdate, final String name,
			final String vendor, final String buildNumber) throws SQLException {
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
							"software_module a1, dcm_object a2",
							"a1.module_id = a2.id AND (a2.name = ? AND a1.vendor = ? AND a1.build_number = ?)",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Bound as name, vendor, build number, matching the order of the placeholders.
				stmt.setString(1, name);
				stmt.setString(2, vendor);
				stmt.setString(3, buildNumber);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(forUpdate);
	}

	public SoftwareModule findByNameAndVendorAndBuildNumber(Connection conn, final String name, final String vendor,
			final String buildNumber) throws SQLException {
		return findByNameAndVendorAndBuildNumber(conn, false, name, vendor, buildNumber);
	}

	/**
	 * Exact match on name, version and build number; vendor is not constrained, so modules from
	 * different vendors can satisfy the filter.
	 */
	private SoftwareModule findByNameAndVersionAndBuildNumber(Connection conn, boolean forUpdate, final String name,
			final String version, final String buildNumber) throws SQLException {
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
							"software_module a1, dcm_object a2",
							"a1.module_id = a2.id AND (a2.name = ? AND a1.version = ? AND a1.build_number = ?)",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Bound as name, version, build number.
				stmt.setString(1, name);
				stmt.setString(2, version);
				stmt.setString(3, buildNumber);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(forUpdate);
	}

	public SoftwareModule findByNameAndVersionAndBuildNumber(Connection conn, final String name, final String version,
			final String buildNumber) throws SQLException {
		return findByNameAndVersionAndBuildNumber(conn, false, name, version, buildNumber);
	}

	/**
	 * Returns every module with the given build number, drafts included, since there is no
	 * is_draft condition. It uses select rather than selectOne, so several modules may come back,
	 * and no sort order is requested.
	 */
	private Collection findByBuildNumber(Connection conn, boolean forUpdate, final String buildNumber)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
						"software_module a1, dcm_object a2",
						"a1.build_number = ? AND a1.module_id = a2.id",
						null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, buildNumber);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findByBuildNumber(Connection conn, final String buildNumber) throws SQLException {
		return findByBuildNumber(conn, false, buildNumber);
	}

	/**
	 * Lists non-draft modules only (is_draft = 'N'), sorted by module_id; drafts are listed by
	 * findAllDraft instead. There is no bindParams override because the where clause has no
	 * placeholder.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
						"software_module a1, dcm_object a2",
						"a1.is_draft = 'N' AND a1.module_id = a2.id",
						"a1.module_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	/**
	 * Same query and order as findAll, but maxResults is passed to select and the result comes
	 * back as a TruncatedCollection.
	 */
	public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
						"software_module a1, dcm_object a2",
						"a1.is_draft = 'N' AND a1.module_id = a2.id",
						"a1.module_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(maxResults);
	}

	/**
	 * Mirror of findAll for modules with is_draft = 'Y', also sorted by module_id.
	 */
	private Collection findAllDraft(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
						"software_module a1, dcm_object a2",
						"a1.is_draft = 'Y' AND a1.module_id = a2.id",
						"a1.module_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findAllDraft(Connection conn) throws SQLException {
		return findAllDraft(conn, false);
	}

	/**
	 * Walks from requirement type 'OS' and requirement name 'os.family' through capabilities and
	 * sftw_res_capab_assoc to software resources on the given managed system whose is_pending is
	 * 'N', then to their module and its dcm_object row. A resource that is still pending does not
	 * count as installed here.
	 */
	private SoftwareModule findOperatingSystemInstalledOnManagedSystemId(Connection conn, boolean forUpdate, 
		final Integer managedSystemId) throws  SQLException {
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				// DISTINCT folds the repeated rows that appear when several matching capabilities
				// or resources lead to the same module. The module columns come from a6 and a7 in
				// this query, so the key alias reported below is a6.module_id.
				return new SqlStatement("DISTINCT a6.module_id, "+
								"a7.name, "+
								"a7.locked_until, "+
								"a7.device_model_id, "+
								"a7.physical_container_id, "+
								"a7.locale, "+
								"a7.row_version, "+
								"a7.type_id, "+
								"a6.version, "+
								"a6.build_number, "+
								"a6.title, "+
								"a6.description, "+
								"a6.vendor, "+
								"a6.module_type_id, "+
								"a6.is_draft",
							"requirement_type a1, requirement_name a2, capability a3, sftw_res_capab_assoc a4, software_resource a5, software_module a6, dcm_object a7",
							"a1.value = 'OS' AND a1.requirement_type_id = a2.requirement_type_id AND a2.value = 'os.family' AND a2.name_id = a3.name_id AND a3.capability_id = a4.capability_id AND a4.software_resource_id = a5.software_resource_id AND (a5.managed_system_id = ? AND a5.is_pending = 'N') AND a5.software_module_id = a6.module_id AND a6.module_id = a7.id",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The id is an Integer. Passing it to setInt would unbox it and throw
				// NullPointerException when it is null, so it goes through the helper, which takes
				// the Integer as it is.
				SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				// Column 1 is a6.module_id in this select list.
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a6.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public SoftwareModule findOperatingSystemInstalledOnManagedSystemId(
		Connection conn,
		final Integer managedSystemId) 
		throws  SQLException {
		return findOperatingSystemInstalledOnManagedSystemId(conn, false, managedSystemId);
	}

	/**
	 * Finds the non-draft module that sftw_installation_mech links to the given software product
	 * id and returns it through selectOne. A draft module linked to the product is filtered out.
	 */
	private SoftwareModule findByAssociatedInstallableId(Connection conn, boolean forUpdate, 
		final Integer productId) throws  SQLException {
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a2.module_id, "+
								"a3.name, "+
								"a3.locked_until, "+
								"a3.device_model_id, "+
								"a3.physical_container_id, "+
								"a3.locale, "+
								"a3.row_version, "+
								"a3.type_id, "+
								"a2.version, "+
								"a2.build_number, "+
								"a2.title, "+
								"a2.description, "+
								"a2.vendor, "+
								"a2.module_type_id, "+
								"a2.is_draft",
						"sftw_installation_mech a1, software_module a2, dcm_object a3",
						"a1.software_product_id = ? AND a1.software_module_id = a2.module_id AND a2.is_draft = 'N' AND a2.module_id = a3.id",
						null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The product id is an Integer and is bound through the helper for the same reason
				// as the managed system id above.
				SqlStatementHelper.setInteger(stmt, 1, productId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				// The module table is a2 in this from list, so the key alias is a2.module_id.
				return "a2.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public SoftwareModule findByAssociatedInstallableId(
		Connection conn,
		final Integer productId) 
		throws  SQLException {
		return findByAssociatedInstallableId(conn, false, productId);
	}

	/**
	 * Joins software_category to software_category_assoc and keeps only non-draft modules assigned
	 * to the category. Because software_category itself is joined, a category id without a
	 * software_category row yields nothing, even when association rows exist.
	 */
	private Collection findByCategoryId(Connection conn, boolean forUpdate, final int categoryId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a3.module_id, "+
								"a4.name, "+
								"a4.locked_until, "+
								"a4.device_model_id, "+
								"a4.physical_container_id, "+
								"a4.locale, "+
								"a4.row_version, "+
								"a4.type_id, "+
								"a3.version, "+
								"a3.build_number, "+
								"a3.title, "+
								"a3.description, "+
								"a3.vendor, "+
								"a3.module_type_id, "+
								"a3.is_draft",
						"software_category a1, software_category_assoc a2, software_module a3, dcm_object a4",
						"a1.category_id = ? AND a1.category_id = a2.category_id AND a2.module_id = a3.module_id AND a3.is_draft = 'N' AND a3.module_id = a4.id",
						null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The category id is a primitive int, so plain setInt is used here, unlike the
				// Integer keys above.
				stmt.setInt(1, categoryId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				// The module table is a3 here, and column 1 is a3.module_id.
				return "a3.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findByCategoryId(Connection conn, final int categoryId) throws SQLException {
		return findByCategoryId(conn, false, categoryId);
	}

	/**
	 * Matches all four identifying fields exactly. Any null argument makes the match fail, because
	 * SQL equality with NULL is never true.
	 */
	private SoftwareModule findByUniqueIdentificationString(Connection conn, boolean forUpdate, final String name,
			final String vendor, final String version, final String buildNumber) throws SQLException {
		return (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
							"software_module a1, dcm_object a2",
							"a1.module_id = a2.id AND (a2.name = ? AND a1.vendor = ? AND a1.version = ? AND a1.build_number = ?)",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Bound as name, vendor, version, build number, the same order as the where
				// clause.
				stmt.setString(1, name);
				stmt.setString(2, vendor);
				stmt.setString(3, version);
				stmt.setString(4, buildNumber);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.selectOne(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public SoftwareModule findByUniqueIdentificationString(Connection conn, final String name, final String vendor,
			final String version, final String buildNumber) throws SQLException {
		return findByUniqueIdentificationString(conn, false, name, vendor, version, buildNumber);
	}

	/**
	 * Case-insensitive search over non-draft module names. The column is lowered in SQL and the
	 * argument is lowered in Java, so both sides compare in lower case. The caller supplies any
	 * LIKE wildcards: for example, 'Web%' is bound as 'web%' and matches a module named WebServer
	 * but not MyWeb.
	 */
	private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
								"software_module a1, dcm_object a2",
								"a1.module_id = a2.id AND (LOWER(a2.name) LIKE ? AND a1.is_draft = 'N')",
								null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// toLowerCase uses the default locale and throws NullPointerException when name is
				// null, before any SQL runs.
				stmt.setString(1, name.toLowerCase());
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findByNameSearch(Connection conn, final String name) throws SQLException {
		return findByNameSearch(conn, false, name);
	}
	/**
	 * Limited variant of findByNameSearch with the same lowering of the pattern; maxResults is
	 * passed to select and a TruncatedCollection is returned.
	 */
	public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.module_id, "+
								"a2.name, "+
								"a2.locked_until, "+
								"a2.device_model_id, "+
								"a2.physical_container_id, "+
								"a2.locale, "+
								"a2.row_version, "+
								"a2.type_id, "+
								"a1.version, "+
								"a1.build_number, "+
								"a1.title, "+
								"a1.description, "+
								"a1.vendor, "+
								"a1.module_type_id, "+
								"a1.is_draft",
								"software_module a1, dcm_object a2",
								"a1.module_id = a2.id AND (LOWER(a2.name) LIKE ? AND a1.is_draft = 'N')",
								null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name.toLowerCase());
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "a1.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(maxResults);
	}

	/**
	 * Searches non-draft modules by name pattern while leaving out any module whose id appears in
	 * software_patch, software_stack or application_module. The pattern is bound exactly as given
	 * and compared with the lowered dcm_object name.
	 */
	private Collection findByNameGenericSearch(Connection conn, boolean forUpdate, final String name)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				// This family uses the aliases sm and DcmObject, so getPkAliasAndName returns
				// sm.module_id and column 1 is sm.module_id.
				return new SqlStatement("sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
							"software_module sm, dcm_object DcmObject",
							"sm.module_id = DcmObject.id AND LOWER(DcmObject.name) LIKE ? AND sm.is_draft = 'N' AND sm.module_id NOT IN (SELECT software_patch_id FROM software_patch) AND sm.module_id NOT IN (SELECT stack_id FROM software_stack) AND sm.module_id NOT IN (SELECT application_module_id FROM application_module)",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findByNameGenericSearch(Connection conn, final String name) throws SQLException {
		return findByNameGenericSearch(conn, false, name);
	}
	/**
	 * Limited variant of findByNameGenericSearch: same filter and exclusions, with maxResults
	 * passed to select.
	 */
	public TruncatedCollection findByNameGenericSearch(Connection conn, int maxResults, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
							"software_module sm, dcm_object DcmObject",
							"sm.module_id = DcmObject.id AND LOWER(DcmObject.name) LIKE ? AND sm.is_draft = 'N' AND sm.module_id NOT IN (SELECT software_patch_id FROM software_patch) AND sm.module_id NOT IN (SELECT stack_id FROM software_stack) AND sm.module_id NOT IN (SELECT application_module_id FROM application_module)",
							null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(maxResults);
	}

	/**
	 * Lists non-draft modules that are not present in software_patch, software_stack or
	 * application_module, sorted by module_id.
	 */
	private Collection findAllGeneric(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
						"software_module sm, dcm_object DcmObject",
						"sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND sm.module_id NOT IN (SELECT software_patch_id FROM software_patch) AND sm.module_id NOT IN (SELECT stack_id FROM software_stack) AND sm.module_id NOT IN (SELECT application_module_id FROM application_module)",
						"sm.module_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findAllGeneric(Connection conn) throws SQLException {
		return findAllGeneric(conn, false);
	}
	/**
	 * Limited variant of findAllGeneric, returning a TruncatedCollection.
	 */
	public TruncatedCollection findAllGeneric(Connection conn, int maxResults) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
						"software_module sm, dcm_object DcmObject",
						"sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND sm.module_id NOT IN (SELECT software_patch_id FROM software_patch) AND sm.module_id NOT IN (SELECT stack_id FROM software_stack) AND sm.module_id NOT IN (SELECT application_module_id FROM application_module)",
						"sm.module_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(maxResults);
	}

	/**
	 * Draft counterpart of findAllGeneric, except that it excludes only patches and stacks, so a
	 * draft whose id is in application_module is still returned.
	 */
	private Collection findAllGenericDraft(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
						"software_module sm, dcm_object DcmObject",
						"sm.module_id = DcmObject.id AND sm.is_draft = 'Y' AND sm.module_id NOT IN (SELECT software_patch_id FROM software_patch) AND sm.module_id NOT IN (SELECT stack_id FROM software_stack)",
						"sm.module_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findAllGenericDraft(Connection conn) throws SQLException {
		return findAllGenericDraft(conn, false);
	}

	/**
	 * Non-draft modules minus patches only. Stacks and application modules stay in the result,
	 * unlike findAllGeneric.
	 */
	private Collection findAllNonPatchSoftwareModules(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
						"software_module sm, dcm_object DcmObject",
						"sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND sm.module_id NOT IN (SELECT software_patch_id FROM software_patch)",
						"sm.module_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findAllNonPatchSoftwareModules(Connection conn) throws SQLException {
		return findAllNonPatchSoftwareModules(conn, false);
	}

	/**
	 * Selects modules whose own capabilities, reached through SFTW_MODULE_CAPABILITY_ASSOC,
	 * include one whose requirement type value is 'OS'. Unlike the installed-OS finder, this uses
	 * the module-level association and no managed system. There is no is_draft condition, so
	 * drafts are included, and no sort order is set.
	 */
	private Collection findAllOperatingSystems(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("DISTINCT sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
						"software_module sm, dcm_object DcmObject",
						"sm.module_id = DcmObject.id AND sm.module_id IN (SELECT DISTINCT ModuleCapAssoc.software_module_id FROM Requirement_name RequirementName, Requirement_type RequirementType, capability Capability, SFTW_MODULE_CAPABILITY_ASSOC ModuleCapAssoc WHERE RequirementType.value = 'OS' AND RequirementType.requirement_type_id = RequirementName.requirement_type_id AND RequirementName.name_id = Capability.name_id AND Capability.capability_id = ModuleCapAssoc.capability_id)",
						null);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findAllOperatingSystems(Connection conn) throws SQLException {
		return findAllOperatingSystems(conn, false);
	}

	/**
	 * Filters non-draft modules by name, title, vendor and version patterns, sorted by name. Name,
	 * title and vendor are lowered on the column side only, and version is compared as stored;
	 * every pattern is bound as given.
	 */
	private Collection findToMatchCriteria(Connection conn, boolean forUpdate, final String name,
			final String title, final String titleNull, final String vendor, final String vendorNull,
			final String version, final String versionNull) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				// Each xNull argument decides whether rows with a null column pass, because (? =
				// '%' AND column is null) is true only when that argument is exactly '%'. For
				// example, title '%' with titleNull '%' accepts every title, null included. Title
				// 'db%' with titleNull 'db%' accepts titles starting with db and rejects null
				// ones.
				return new SqlStatement("sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
						"software_module sm, dcm_object DcmObject",
						"sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null)) AND (sm.version LIKE ? OR (? = '%' AND sm.version is null))",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Seven placeholders bound in where-clause order: name, then for each of title,
				// vendor and version its pattern followed by its null switch.
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				stmt.setString(6, version);
				stmt.setString(7, versionNull);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findToMatchCriteria(Connection conn, final String name, final String title,
			final String titleNull, final String vendor, final String vendorNull, final String version,
			final String versionNull) throws SQLException {
		return findToMatchCriteria(conn, false, name, title, titleNull, vendor, vendorNull, version, versionNull);
	}

	/**
	 * Adds to findToMatchCriteria a correlated test: typeId must equal the value of a requirement
	 * type reached from one of this module's capabilities through its requirement name. For
	 * example, typeId 'OS' keeps only modules with a capability whose requirement type value is
	 * 'OS'. The subqueries reuse the aliases a1 to a3 for other tables, and the outer sm.module_id
	 * ties them to each row.
	 */
	private Collection findByTypeAndMatchCriteria(Connection conn, boolean forUpdate, final String name,
			final String title, final String titleNull, final String vendor, final String vendorNull,
			final String version, final String versionNull, final String typeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
						"software_module sm, dcm_object DcmObject",
						"sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null)) AND (sm.version LIKE ? OR (? = '%' AND sm.version is null)) AND ? IN (SELECT a2.value FROM requirement_name a1, requirement_type a2 WHERE a1.name_id in (SELECT a3.name_id FROM software_module a1,sftw_module_capability_assoc a2, capability a3 WHERE a1.module_id = sm.module_id AND a1.module_id = a2.software_module_id AND a2.capability_id = a3.capability_id) AND a1.requirement_type_id = a2.requirement_type_id)",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				stmt.setString(6, version);
				stmt.setString(7, versionNull);
				// typeId is the eighth and last placeholder, matching the ? IN test at the end of
				// the where clause.
				stmt.setString(8, typeId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findByTypeAndMatchCriteria(Connection conn, final String name, final String title,
			final String titleNull, final String vendor, final String vendorNull, final String version,
			final String versionNull, final String typeId) throws SQLException {
		return findByTypeAndMatchCriteria(conn, false, name, title, titleNull, vendor, vendorNull, version, versionNull,
				typeId);
	}

	/**
	 * Adds a membership test to findToMatchCriteria: the module id must appear as dcm_object_id in
	 * group_membership for the given group, and the group id must itself exist as a dcm_object id.
	 */
	private Collection findByGroupAndMatchCriteria(Connection conn, boolean forUpdate, final String name,
			final String title, final String titleNull, final String vendor, final String vendorNull,
			final String version, final String versionNull, final Integer groupId) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
						"software_module sm, dcm_object DcmObject",
						"sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null)) AND (sm.version LIKE ? OR (? = '%' AND sm.version is null)) AND sm.module_id in (select dcm_object_id from group_membership,dcm_Object where group_id = ? and group_id=dcm_Object.id)",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				stmt.setString(6, version);
				stmt.setString(7, versionNull);
				// groupId is an Integer, so it is bound through the helper; setInt would unbox it
				// and fail on null.
				SqlStatementHelper.setInteger(stmt, 8, groupId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findByGroupAndMatchCriteria(Connection conn, final String name, final String title,
			final String titleNull, final String vendor, final String vendorNull, final String version,
			final String versionNull, final Integer groupId) throws SQLException {
		return findByGroupAndMatchCriteria(conn, false, name, title, titleNull, vendor, vendorNull, version,
				versionNull, groupId);
	}

	/**
	 * Combines the group and type filters on top of the match criteria; the group placeholder
	 * comes before the type placeholder in the where clause.
	 */
	private Collection findByTypeGroupAndMatchCriteria(Connection conn, boolean forUpdate, final String name,
			final String title, final String titleNull, final String vendor, final String vendorNull,
			final String version, final String versionNull, final Integer groupId, final String typeId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement("sm.module_id, "+
								"DcmObject.name, "+
								"DcmObject.locked_until, "+
								"DcmObject.device_model_id, "+
								"DcmObject.physical_container_id, "+
								"DcmObject.locale, "+
								"DcmObject.row_version, "+
								"DcmObject.type_id, "+
								"sm.version, "+
								"sm.build_number, "+
								"sm.title, "+
								"sm.description, "+
								"sm.vendor, "+
								"sm.module_type_id, "+
								"sm.is_draft",
						"software_module sm, dcm_object DcmObject",
						"sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null)) AND (sm.version LIKE ? OR (? = '%' AND sm.version is null)) AND sm.module_id in (select dcm_object_id from group_membership,dcm_Object where group_id = ? and group_id=dcm_Object.id) AND ? IN (SELECT a2.value FROM requirement_name a1, requirement_type a2 WHERE a1.name_id in (SELECT a3.name_id FROM software_module a1,sftw_module_capability_assoc a2, capability a3 WHERE a1.module_id = sm.module_id AND a1.module_id = a2.software_module_id AND a2.capability_id = a3.capability_id) AND a1.requirement_type_id = a2.requirement_type_id)",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				stmt.setString(6, version);
				stmt.setString(7, versionNull);
				// Index 8 is the group id and index 9 is the type value. Swapping them would
				// compare a group id with requirement type values.
				SqlStatementHelper.setInteger(stmt, 8, groupId);
				stmt.setString(9, typeId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModule(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName(){
				return "sm.module_id";
			}

		private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
		protected Entity getEntity() {
			return entity;
		}

		}.select(forUpdate);
	}

	/**
	 * Public entry point with forUpdate false.
	 */
	public Collection findByTypeGroupAndMatchCriteria(Connection conn, final String name, final String title,
			final String titleNull, final String vendor, final String vendorNull, final String version,
			final String versionNull, final Integer groupId, final String typeId) throws SQLException {
		return findByTypeGroupAndMatchCriteria(conn, false, name, title, titleNull, vendor, vendorNull, version,
				versionNull, groupId, typeId);
	}


	/**
	 * Shared by both findUsingSQL overloads, which pass it to CustomSelectStatement.customFinder
	 * and return it from getEntity. It is set once per DAO instance, when the instance is created.
	 */
	private Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareModule");
	/**
	 * Lets the caller supply the from, where and order-by text, and customFinder builds the select
	 * for this entity around them. Rows are still mapped positionally by newSoftwareModule, the id
	 * is read from column 1, and sm.module_id is reported as the key whatever the from text names.
	 * Results therefore map correctly only when the built select list keeps the fifteen-column
	 * order.
	 */
	public Collection findUsingSQL(Connection conn, final String from, final String where, final String orderBy) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {
		  protected SqlStatement getSql() {
		    // The SQL is rebuilt from the metadata and the caller's text each time the template
		    // asks for it.
		    return CustomSelectStatement.customFinder(SoftwareModuleDAO.this.entity, from, where, orderBy).getSql();
		  }
		  protected Object getValueObject(ResultSet rset) throws SQLException {
		    return newSoftwareModule(rset);
		  }
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);//hardcoded from Select statement
			}
			protected String getPkAliasAndName(){
				return "sm.module_id";//hardcoded primary key name
			}
		  protected Entity getEntity() {
		    return SoftwareModuleDAO.this.entity;
		  }
		}.select(false);
	}
	/**
	 * Same custom finder with a row limit, passing maxResults to select and returning a
	 * TruncatedCollection.
	 */
	public TruncatedCollection findUsingSQL(Connection conn, final int maxResults, final String from, final String where, final String orderBy) throws SQLException {
		return new SqlSelectStatementTemplate(conn ) {
		  protected SqlStatement getSql() {
		    return CustomSelectStatement.customFinder(SoftwareModuleDAO.this.entity, from, where, orderBy).getSql();
		  }
		  protected Object getValueObject(ResultSet rset) throws SQLException {
		    return newSoftwareModule(rset);
		  }
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);//hardcoded from Select statement
			}
			protected String getPkAliasAndName(){
				return "sm.module_id";//hardcoded primary key name
			}
		  protected Entity getEntity() {
		    return SoftwareModuleDAO.this.entity;
		  }
		}.select(maxResults);
	}

	/**
	 * Binds the seven software_module columns at indexes 1 to 7 and the id at 8. The INSERT and
	 * UPDATE statements below both put module_id last, so they can share this order. Returns 8,
	 * the index of the last parameter bound. Fields held in dcm_object are not bound here.
	 */
	protected static int bindEntity(PreparedStatement stmt, final int id, SoftwareModule value) throws SQLException {
		stmt.setString(1, value.getVersion());
		stmt.setString(2, value.getBuildNumber());
		stmt.setString(3, value.getTitle());
		stmt.setString(4, value.getDescription());
		stmt.setString(5, value.getVendor());
		SqlStatementHelper.setInteger(stmt, 6, value.getModuleTypeId());
		SqlStatementHelper.setBoolean(stmt, 7, value.isDraft());
		stmt.setInt(8, id);
		return 8;
	}

	/**
	 * Fills the thirteen software_module_AUD columns in their listed order: audit id, current
	 * time, audit user name from AuditManager, a fixed business-context text, operation type,
	 * module id and the seven software_module values. Only software_module fields are recorded, so
	 * a change to the name alone leaves these columns as they were.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId,
			final int auditOperationId, SoftwareModule value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the parameters are bound, not read from the value.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getVersion());
		stmt.setString(8, value.getBuildNumber());
		stmt.setString(9, value.getTitle());
		stmt.setString(10, value.getDescription());
		stmt.setString(11, value.getVendor());
		SqlStatementHelper.setInteger(stmt, 12, value.getModuleTypeId());
		SqlStatementHelper.setBoolean(stmt, 13, value.isDraft());
	}

	/**
	 * Expects value to carry its final id already, which insert sets. The dcm_object row is
	 * written first, because the software_module row shares that id and every finder joins on
	 * module_id = dcm_object.id.
	 */
	public static void insertEntity(Connection conn, final SoftwareModule value) throws SQLException {
		DcmObjectDAO.insertEntity(conn, value);

		new SqlUpdateStatementTemplate(conn ) {
			protected String getSql() {
				return "INSERT INTO software_module (version, build_number, title, description, vendor, module_type_id, is_draft, module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}

		}.update();

		// Auditing is checked per call through AuditScope. The audit key is drawn from sequence
		// sq_audit_id, separately from the object id sequence.
		if(AuditScope.isTableAuditable(conn, "software_module", 1)){
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn ) {
				protected String getSql() {
					return "INSERT INTO software_module_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, module_id, version, build_number, title, description, vendor, module_type_id, is_draft) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}

			}.update();
		}
	}

	public int insert(Connection conn, final SoftwareModule value) throws SQLException {

		// A caller-chosen id is kept when it is zero or more; otherwise one is drawn from
		// sq_object_id. For example, id -1 becomes the next sequence value, while id 0 is kept as
		// 0.
		int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id"));
		// The id is stored on value before insertEntity, because bindEntity and bindEntityAudit
		// read it from there, and the caller's object ends up holding the id that is returned.
		value.setId(id);
		insertEntity(conn, value);
		return id;

	}

	/**
	 * Updates dcm_object first, then the software_module row keyed by value's id. If the table is
	 * auditable, it then records the values just written with the UPDATE operation type.
	 */
	public static void updateEntity(Connection conn, final SoftwareModule value) throws SQLException {
		DcmObjectDAO.updateEntity(conn, value);

		new SqlUpdateStatementTemplate(conn ) {
			protected String getSql() {
				return "UPDATE software_module SET version = ?, build_number = ?, title = ?, description = ?, vendor = ?, module_type_id = ?, is_draft = ? WHERE module_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}

		}.update();

		if(AuditScope.isTableAuditable(conn, "software_module", 1)){
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn ) {
				protected String getSql() {
					return "INSERT INTO software_module_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, module_id, version, build_number, title, description, vendor, module_type_id, is_draft) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}

			}.update();
		}
	}

	/**
	 * Instance entry point that delegates to the static updateEntity, as insert and delete do with
	 * their static counterparts.
	 */
	public void update(Connection conn, final SoftwareModule value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Reads the current row before anything is deleted, so the audit entry keeps the values as
	 * they were; after the DELETE the row could no longer be read. The read is skipped when the
	 * table is not auditable.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		if(AuditScope.isTableAuditable(conn, "software_module", 1)){
			// This template overrides only the SQL, binding and mapping, and runs
			// selectOne(false).
			SoftwareModule value = (SoftwareModule) new SqlSelectStatementTemplate(conn ) {

				protected SqlStatement getSql() {
					return new SqlStatement("a1.module_id, "+
									"a2.name, "+
									"a2.locked_until, "+
									"a2.device_model_id, "+
									"a2.physical_container_id, "+
									"a2.locale, "+
									"a2.row_version, "+
									"a2.type_id, "+
									"a1.version, "+
									"a1.build_number, "+
									"a1.title, "+
									"a1.description, "+
									"a1.vendor, "+
									"a1.module_type_id, "+
									"a1.is_draft",
								"software_module a1, dcm_object a2",
								"a1.module_id = ? AND a1.module_id = a2.id",
								null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareModule(rset);
				}

			}.selectOne(false);
			// When no module with this id exists, no audit row is written, but the deletes below
			// still run.
			if(value != null){
			    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn ) {
					protected String getSql() {
						return "INSERT INTO software_module_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, module_id, version, build_number, title, description, vendor, module_type_id, is_draft) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}

				}.update();
			}
		}
		// software_module is deleted before dcm_object, the reverse of the insert order, because
		// the module row shares the dcm_object id.
		new SqlUpdateStatementTemplate(conn ) {
			protected String getSql() {
				return "DELETE FROM software_module WHERE module_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

		}.update();

		// The dcm_object row is removed last, through DcmObjectDAO.
		DcmObjectDAO.deleteEntity(conn, id);
	}

	/**
	 * Instance entry point for the static deleteEntity.
	 */
	public void delete(Connection conn, final int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
