/*
 * Reads and writes third-party software packages, each stored as one row in THIRD_PARTY_SFTW_PKG
 * joined by id to a software_product row and a dcm_object row. Every finder hands an anonymous
 * SqlSelectStatementTemplate its SQL, its bind values and a row mapper. All of them map rows
 * through newThirdPartySoftwarePackage, which reads 22 columns by position. Writes go through
 * SoftwareProductDAO for the shared product data, then write the package's own three columns. When
 * the table is auditable they also add a row to THIRD_PARTY_SFTW_PKG_AUD, and the public instance
 * methods pass straight through to the static or forUpdate-false versions.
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
import com.quasavio.kanaha.datacentermodel.ThirdPartySoftwarePackage;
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

public class ThirdPartySoftwarePackageDAO implements
	com.quasavio.kanaha.datacentermodel.dao.ThirdPartySoftwarePackageDAO {

    /**
     * Builds one package from the current row purely by column position, so each SELECT that feeds
     * it must list its 22 columns in exactly this order. The order is package id, then the
     * dcm_object columns, then the software_product columns, then the package's own creation,
     * distribution app id and registration status. Columns read with rset.getInt come back as 0
     * when the database value is NULL, so id, rowVersion, statusId and regStatusId never arrive as
     * null.
     */
    public static ThirdPartySoftwarePackage newThirdPartySoftwarePackage(
	    ResultSet rset) throws SQLException {
	ThirdPartySoftwarePackage newObject = new ThirdPartySoftwarePackage();
	newObject.setId(rset.getInt(1));
	newObject.setName(rset.getString(2));
	newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
	newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
	newObject
		.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
	newObject.setLocale(rset.getString(6));
	newObject.setRowVersion(rset.getInt(7));
	// Column 8 is dcm_object.type_id and is turned into a DcmObjectType. Column 18
	// (software_type_id) is the one stored as typeId.
	newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
	newObject.setDescription(rset.getString(9));
	newObject.setVersion(rset.getString(10));
	newObject.setBuildNumber(rset.getString(11));
	// Column 12 is installable_status_id, and column 13 (install_dir) feeds installPath.
	newObject.setStatusId(rset.getInt(12));
	newObject.setInstallPath(rset.getString(13));
	newObject.setConfigurationData(rset.getString(14));
	newObject.setLicenceFile(rset.getString(15));
	newObject.setService(SqlStatementHelper.getBoolean(rset, 16));
	newObject.setDraft(SqlStatementHelper.getBoolean(rset, 17));
	newObject.setTypeId(SqlStatementHelper.getInteger(rset, 18));
	newObject.setFileRepositoryId(SqlStatementHelper.getInteger(rset, 19));
	newObject.setCreationDatetime(rset.getTimestamp(20));
	newObject.setSoftwareDistAppId(SqlStatementHelper.getInteger(rset, 21));
	newObject.setRegStatusId(rset.getInt(22));
	return newObject;
    }

    /**
     * Looks up one package by id through the three-table join. A package row with no matching
     * software_product or dcm_object row is not found. The SQL is the same as findByPrimaryKey's.
     */
    private ThirdPartySoftwarePackage findByThirdPartySftwPkgId(
	    Connection conn, boolean forUpdate, final int id)
	    throws SQLException {
	return (ThirdPartySoftwarePackage) new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
		// The first three arguments hold the select list, the FROM list and the WHERE clause. The
		// null fourth argument appears in the same place where the collection finders pass their
		// ORDER BY column.
		return new SqlStatement(
			"a1.third_party_sftw_pkg_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation, a1.softw_dist_app_id, a1.reg_status_id",
			"THIRD_PARTY_SFTW_PKG a1, software_product a2, dcm_object a3",
			"a1.third_party_sftw_pkg_id = ? AND a1.third_party_sftw_pkg_id = a2.product_id AND a2.product_id = a3.id",
			null);
	    }

	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException {
		// Fills the single placeholder, the package id in the WHERE clause.
		stmt.setInt(1, id);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newThirdPartySoftwarePackage(rset);
	    }

	}.selectOne(forUpdate);
    }

    /**
     * Public lookup without row locking; it always passes forUpdate as false.
     */
    public ThirdPartySoftwarePackage findByThirdPartySftwPkgId(Connection conn,
	    int id) throws SQLException {
	return findByThirdPartySftwPkgId(conn, false, id);
    }

    /**
     * Returns every package that has matching software_product and dcm_object rows, sorted by
     * dcm_object.name.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
	    throws SQLException {
	return new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
		// No template parameters here, so this anonymous class overrides no bindParams.
		return new SqlStatement(
			"a1.third_party_sftw_pkg_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation, a1.softw_dist_app_id, a1.reg_status_id",
			"THIRD_PARTY_SFTW_PKG a1, software_product a2, dcm_object a3",
			"a1.third_party_sftw_pkg_id = a2.product_id AND a2.product_id = a3.id",
			"a3.name");
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newThirdPartySoftwarePackage(rset);
	    }

	}.select(forUpdate);
    }

    /**
     * Always passes forUpdate false.
     */
    public Collection findAll(Connection conn) throws SQLException {
	return findAll(conn, false);
    }

    /**
     * Finds the package whose dcm_object name equals the given name, using the same join as the
     * other finders.
     */
    private ThirdPartySoftwarePackage findByName(Connection conn,
	    boolean forUpdate, final String name) throws SQLException {
	return (ThirdPartySoftwarePackage) new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
		return new SqlStatement(
			"a1.third_party_sftw_pkg_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation, a1.softw_dist_app_id, a1.reg_status_id",
			"THIRD_PARTY_SFTW_PKG a1, software_product a2, dcm_object a3",
			"a1.third_party_sftw_pkg_id = a2.product_id AND a2.product_id = a3.id AND a3.name = ?",
			"a3.name");
	    }

	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException {
		stmt.setString(1, name);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newThirdPartySoftwarePackage(rset);
	    }

	}.selectOne(forUpdate);
    }

    /**
     * Always passes forUpdate false.
     */
    public ThirdPartySoftwarePackage findByName(Connection conn, String name)
	    throws SQLException {
	return findByName(conn, false, name);
    }

    /**
     * Collects the packages linked to one software distribution application id, sorted by name.
     * The id is an Integer, so it is bound through SqlStatementHelper.setInteger instead of
     * setInt.
     */
    private Collection findBySoftwareDistAppId(Connection conn,
	    boolean forUpdate, final Integer softwareDistAppId)
	    throws SQLException {
	return new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
		return new SqlStatement(
			"a1.third_party_sftw_pkg_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation, a1.softw_dist_app_id, a1.reg_status_id",
			"THIRD_PARTY_SFTW_PKG a1, software_product a2, dcm_object a3",
			"a1.softw_dist_app_id = ? AND a1.third_party_sftw_pkg_id = a2.product_id AND a2.product_id = a3.id",
			"a3.name");
	    }

	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException {
		SqlStatementHelper.setInteger(stmt, 1, softwareDistAppId);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newThirdPartySoftwarePackage(rset);
	    }

	}.select(forUpdate);
    }

    /**
     * Always passes forUpdate false.
     */
    public Collection findBySoftwareDistAppId(Connection conn,
	    Integer softwareDistAppId) throws SQLException {
	return findBySoftwareDistAppId(conn, false, softwareDistAppId);
    }

    /**
     * Finds the non-draft packages that are installation mechanisms of a software module, sorted
     * by sim.priority. The select list uses different aliases, but its columns keep the mapper's
     * order. With no DISTINCT, a package linked to the module by two sftw_installation_mech rows
     * is returned twice.
     */
    private Collection findByAssociatedModuleId(Connection conn,
	    boolean forUpdate, final int moduleId) throws SQLException {
	return new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
		return new SqlStatement(
			"thirdPartySoftwarePackage.third_party_sftw_pkg_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, thirdPartySoftwarePackage.creation, thirdPartySoftwarePackage.softw_dist_app_id, thirdPartySoftwarePackage.reg_status_id",
			"THIRD_PARTY_SFTW_PKG thirdPartySoftwarePackage, software_product sp, dcm_object DcmObject, sftw_installation_mech sim ",
			"thirdPartySoftwarePackage.third_party_sftw_pkg_id = sp.product_id AND sp.product_id = DcmObject.id AND thirdPartySoftwarePackage.third_party_sftw_pkg_id = sim.software_product_id AND sim.software_module_id = ? AND sp.is_draft = 'N'",
			"sim.priority");
	    }

	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException {
		stmt.setInt(1, moduleId);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newThirdPartySoftwarePackage(rset);
	    }

	}.select(forUpdate);
    }

    /**
     * Always passes forUpdate false.
     */
    public Collection findByAssociatedModuleId(Connection conn, int moduleId)
	    throws SQLException {
	return findByAssociatedModuleId(conn, false, moduleId);
    }

    /**
     * Same query as findByThirdPartySftwPkgId, keyed on the package id.
     */
    private ThirdPartySoftwarePackage findByPrimaryKey(Connection conn,
	    boolean forUpdate, final int id) throws SQLException {
	return (ThirdPartySoftwarePackage) new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
		return new SqlStatement(
			"a1.third_party_sftw_pkg_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation, a1.softw_dist_app_id, a1.reg_status_id",
			"THIRD_PARTY_SFTW_PKG a1, software_product a2, dcm_object a3",
			"a1.third_party_sftw_pkg_id = ? AND a1.third_party_sftw_pkg_id = a2.product_id AND a2.product_id = a3.id",
			null);
	    }

	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException {
		stmt.setInt(1, id);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newThirdPartySoftwarePackage(rset);
	    }

	}.selectOne(forUpdate);
    }

    /**
     * Always passes forUpdate false.
     */
    public ThirdPartySoftwarePackage findByPrimaryKey(Connection conn, int id)
	    throws SQLException {
	return findByPrimaryKey(conn, false, id);
    }


    /**
     * Metadata for the ThirdPartySoftwarePackage entity, fetched once when the DAO is built. It is
     * read only by findUsingSQL.
     */
    private Entity entity = MetadataSingleton.getInstance().getEntity(
	    "ThirdPartySoftwarePackage");

    /**
     * Runs a finder built by CustomSelectStatement from caller-supplied FROM, WHERE and ORDER BY
     * fragments. Each row still goes through newThirdPartySoftwarePackage, so the statement it
     * builds must return the 22 columns in the mapper's order. It is never run for update.
     */
    public Collection findUsingSQL(Connection conn, final String from,
	    final String where, final String orderBy) throws SQLException {
	return new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
		return CustomSelectStatement.customFinder(entity, from, where,
			orderBy).getSql();
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newThirdPartySoftwarePackage(rset);
	    }

	}.select(false);
    }

    /**
     * Binds the package's own columns in the order shared by the INSERT and UPDATE statements. The
     * id comes last because it is the fourth VALUES slot in the INSERT and the WHERE placeholder
     * in the UPDATE. It returns 4, the last index used, which the callers here ignore. Both
     * callers pass value.getId() as id.
     */
    protected static int bindEntity(PreparedStatement stmt, int id,
	    final ThirdPartySoftwarePackage value) throws SQLException {
	SqlStatementHelper.setDate(stmt, 1, value.getCreationDatetime());
	SqlStatementHelper.setInteger(stmt, 2, value.getSoftwareDistAppId());
	stmt.setInt(3, value.getRegStatusId());
	stmt.setInt(4, id);
	return 4;
    }

    /**
     * Binds the nine placeholders of the audit INSERT in its column order. That is the audit id,
     * the current time, the audit user, a fixed business-context text, the operation type and the
     * package id, then the same three package columns that bindEntity writes.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
	    int auditOperationTypeId, int auditOperationId,
	    final ThirdPartySoftwarePackage value) throws SQLException {
	stmt.setInt(1, auditOperationId);
	// The audit time is the moment of binding, not the package's creation time, which goes in slot
	// 7.
	SqlStatementHelper.setDate(stmt, 2, new Date());
	stmt.setString(3, AuditManager.getAuditUserName());
	stmt.setString(4, "No business context");
	stmt.setInt(5, auditOperationTypeId);
	stmt.setInt(6, value.getId());

	SqlStatementHelper.setDate(stmt, 7, value.getCreationDatetime());
	SqlStatementHelper.setInteger(stmt, 8, value.getSoftwareDistAppId());
	stmt.setInt(9, value.getRegStatusId());
    }

    /**
     * Writes a new package, whose id must already be set. SoftwareProductDAO.insertEntity runs
     * first with the same value, before the package row is added. The finders only return a
     * package row whose id matches both software_product and dcm_object rows.
     */
    public static void insertEntity(final Connection conn,
	    final ThirdPartySoftwarePackage value) throws SQLException {
	SoftwareProductDAO.insertEntity(conn, value);

	new SqlUpdateStatementTemplate(conn) {

	    protected String getSql() {
		return "INSERT INTO THIRD_PARTY_SFTW_PKG (creation, softw_dist_app_id, reg_status_id, third_party_sftw_pkg_id) VALUES (?, ?, ?, ?)";
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		bindEntity(stmt, value.getId(), value);
	    }

	}.update();

	// The audit row is added only when AuditScope reports the table as auditable, and only then is
	// an id drawn from sq_audit_id.
	if (AuditScope.isTableAuditable(conn, "THIRD_PARTY_SFTW_PKG", 1)) {
	    final int auditOperationId = DatabaseHelper.getNextId(conn,
		    "sq_audit_id");

	    new SqlUpdateStatementTemplate(conn) {

		protected String getSql() {
		    return "INSERT INTO THIRD_PARTY_SFTW_PKG_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, third_party_sftw_pkg_id, creation, softw_dist_app_id, reg_status_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException {
		    // Marks this audit row as an insert; the update and delete paths pass their own
		    // operation type through the same binder.
		    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
			    auditOperationId, value);
		}

	    }.update();
	}
    }

    /**
     * Keeps a caller-supplied id when it is zero or more; otherwise it draws one from
     * sq_object_id. For example, a value with id -1 gets the next sequence number, and a value
     * with id 0 is stored as 0. The id is set on the value before insertEntity runs, because
     * SoftwareProductDAO and bindEntity both read it from there.
     */
    public int insert(Connection conn, final ThirdPartySoftwarePackage value)
	    throws SQLException {
	int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper
		.getNextId(conn, "sq_object_id");
	value.setId(id);

	insertEntity(conn, value);

	return id;
    }

    /**
     * Updates the product data through SoftwareProductDAO first, then overwrites the package's
     * creation, distribution app id and registration status, keyed by its id.
     */
    public static void updateEntity(final Connection conn,
	    final ThirdPartySoftwarePackage value) throws SQLException {
	SoftwareProductDAO.updateEntity(conn, value);

	new SqlUpdateStatementTemplate(conn) {

	    protected String getSql() {
		return "UPDATE THIRD_PARTY_SFTW_PKG SET creation = ?, softw_dist_app_id = ?, reg_status_id = ? WHERE third_party_sftw_pkg_id = ?";
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		bindEntity(stmt, value.getId(), value);
	    }

	}.update();

	// When auditable, records the values just written as an UPDATE audit row. The update count of
	// the statement above is not consulted here.
	if (AuditScope.isTableAuditable(conn, "THIRD_PARTY_SFTW_PKG", 1)) {
	    final int auditOperationId = DatabaseHelper.getNextId(conn,
		    "sq_audit_id");

	    new SqlUpdateStatementTemplate(conn) {

		protected String getSql() {
		    return "INSERT INTO THIRD_PARTY_SFTW_PKG_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, third_party_sftw_pkg_id, creation, softw_dist_app_id, reg_status_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException {
		    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
			    auditOperationId, value);
		}

	    }.update();
	}
    }

    /**
     * Delegates to the static updateEntity.
     */
    public void update(Connection conn, final ThirdPartySoftwarePackage value)
	    throws SQLException {
	updateEntity(conn, value);
    }

    /**
     * Deletes the package row, then the product data through SoftwareProductDAO. This is the
     * reverse of the insert order, so the package row is gone before the row it joins to.
     */
    public static void deleteEntity(final Connection conn, final int id)
	    throws SQLException {
	// The current values must be read before the DELETE runs, because the audit row records them
	// and they cannot be read afterwards. This select repeats findByPrimaryKey's SQL inline, since
	// this method is static and cannot call the instance finder.
	if (AuditScope.isTableAuditable(conn, "THIRD_PARTY_SFTW_PKG", 1)) {
	    final ThirdPartySoftwarePackage value = (ThirdPartySoftwarePackage) new SqlSelectStatementTemplate(
		    conn) {

		protected SqlStatement getSql() {
		    return new SqlStatement(
			    "a1.third_party_sftw_pkg_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation, a1.softw_dist_app_id, a1.reg_status_id",
			    "THIRD_PARTY_SFTW_PKG a1, software_product a2, dcm_object a3",
			    "a1.third_party_sftw_pkg_id = ? AND a1.third_party_sftw_pkg_id = a2.product_id AND a2.product_id = a3.id",
			    null);
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException {
		    stmt.setInt(1, id);
		}

		protected Object getValueObject(ResultSet rset)
			throws SQLException {
		    return newThirdPartySoftwarePackage(rset);
		}

	    }.selectOne(false);

	    // If no package with this id exists, no audit row is written, but the DELETE statements
	    // below still run.
	    if (value != null) {
		final int auditOperationId = DatabaseHelper.getNextId(conn,
			"sq_audit_id");

		new SqlUpdateStatementTemplate(conn) {

		    protected String getSql() {
			return "INSERT INTO THIRD_PARTY_SFTW_PKG_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, third_party_sftw_pkg_id, creation, softw_dist_app_id, reg_status_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		    }

		    protected void bindParams(PreparedStatement stmt)
			    throws SQLException {
			bindEntityAudit(stmt, AuditOperationType.DELETE
				.getId(), auditOperationId, value);
		    }

		}.update();
	    }
	}

	// Removes only the package's own row; the joined product data is handled by the call after it.
	new SqlUpdateStatementTemplate(conn) {

	    protected String getSql() {
		return "DELETE FROM THIRD_PARTY_SFTW_PKG WHERE third_party_sftw_pkg_id = ?";
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		stmt.setInt(1, id);
	    }

	}.update();

	SoftwareProductDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates to the static deleteEntity.
     */
    public void delete(Connection conn, int id) throws SQLException {
	deleteEntity(conn, id);
    }

}
