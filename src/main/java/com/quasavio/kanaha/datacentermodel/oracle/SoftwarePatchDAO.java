/*
 * Reads and writes software patch records that span three tables joined on one id: dcm_object,
 * software_module and software_patch. Each finder builds an anonymous SqlSelectStatementTemplate
 * that supplies the select list, tables, where clause, parameter binding and row mapping through
 * newSoftwarePatch, then runs select, selectOne or a capped select on it. Inserts and updates
 * write the software_module part through SoftwareModuleDAO first, then the software_patch row,
 * then an audit row when auditing is on for the table. Deletes run in the reverse order: optional
 * audit snapshot, the software_patch row, then SoftwareModuleDAO.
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
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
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
 * The only instance state is the entity field used by findUsingSQL, and the mapping, binding and
 * write helpers are static, so one instance can serve any connection passed in.
 */
public class SoftwarePatchDAO implements
		com.quasavio.kanaha.datacentermodel.dao.SoftwarePatchDAO {
	/**
	 * Maps the current result row by position, so every select list in this class must keep the
	 * same 20-column order. Column 1 is the patch id, 2 to 8 come from dcm_object, 9 to 15 from
	 * software_module, and 16 to 20 from software_patch. Columns read through SqlStatementHelper
	 * go into setters that can take an absent value, while the plain getInt and getString reads
	 * cover the rest.
	 */
	public static SoftwarePatch newSoftwarePatch(ResultSet rset)
			throws SQLException {
		SoftwarePatch newObject = new SoftwarePatch();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		// type_id is stored as a number and turned back into a DcmObjectType here.
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setVersion(rset.getString(9));
		newObject.setBuildNumber(rset.getString(10));
		newObject.setTitle(rset.getString(11));
		newObject.setDescription(rset.getString(12));
		newObject.setVendor(rset.getString(13));
		newObject.setModuleTypeId(SqlStatementHelper.getInteger(rset, 14));
		newObject.setDraft(SqlStatementHelper.getBoolean(rset, 15));
		newObject.setRestart(SqlStatementHelper.getBoolean(rset, 16));
		newObject.setReboot(SqlStatementHelper.getBoolean(rset, 17));
		newObject.setCoexist(SqlStatementHelper.getBoolean(rset, 18));
		newObject.setStatusId(rset.getInt(19));
		newObject.setSeverity(SqlStatementHelper.getInteger(rset, 20));
		return newObject;
	}

	/**
	 * When forUpdate is true, DcmObjectIdDAO.findByPrimaryKey is called first with forUpdate and
	 * its result is not used. The joined select below always passes false, so forUpdate affects
	 * only that preceding call. The return value is the single patch with this id, drafts
	 * included.
	 */
	public SoftwarePatch findByPrimaryKey(Connection conn,
			final boolean forUpdate, final int id) throws SQLException {
		if (forUpdate) {
			new DcmObjectIdDAO().findByPrimaryKey(conn, forUpdate, id);
		}
		// The id parameter comes first in the where clause, so it is the only placeholder and is
		// bound at index 1. The two equalities that follow join the three tables on the shared id.
		return (SoftwarePatch) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.software_patch_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.restart, a1.reboot, a1.coexist, a1.software_patch_status_id, a1.severity",
						"software_patch a1, software_module a2, dcm_object a3",
						"a1.software_patch_id = ? AND a1.software_patch_id = a2.module_id AND a2.module_id = a3.id",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			// Column 1 is software_patch_id, which by the join equals both module_id and
			// dcm_object.id, so it serves as the object id the template asks for.
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			// Must name the key column with the same alias used in the from clause of getSql;
			// renaming an alias in one place and not the other breaks the pair.
			protected String getPkAliasAndName() {
				return "a1.software_patch_id";
			}

			// Each anonymous template looks up the SoftwarePatch metadata entity once, when it is
			// created, and hands it back through getEntity.
			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(false);
	}

	/**
	 * Plain lookup by id with no locking; the same as calling the three-argument form with false.
	 */
	public SoftwarePatch findByPrimaryKey(Connection conn, int id)
			throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Exact, case-sensitive match on dcm_object.name. Unlike the list finders there is no is_draft
	 * filter, so a draft patch is found too. forUpdate goes straight to selectOne here, whereas
	 * findByPrimaryKey routes it to DcmObjectIdDAO instead.
	 */
	private SoftwarePatch findByName(Connection conn,
			final boolean forUpdate, final String name) throws SQLException {
		return (SoftwarePatch) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.software_patch_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.restart, a1.reboot, a1.coexist, a1.software_patch_status_id, a1.severity",
						"software_patch a1, software_module a2, dcm_object a3",
						"a1.software_patch_id = a2.module_id AND a2.module_id = a3.id AND a3.name = ?",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "a1.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Non-locking name lookup.
	 */
	public SoftwarePatch findByName(Connection conn, String name)
			throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * Returns only published patches (is_draft = 'N'). Binds no parameters, so no bindParams
	 * override is given.
	 */
	private Collection findAll(Connection conn, final boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.software_patch_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.restart, a1.reboot, a1.coexist, a1.software_patch_status_id, a1.severity",
						"software_patch a1, software_module a2, dcm_object a3",
						"a1.software_patch_id = a2.module_id AND a2.is_draft = 'N' AND a2.module_id = a3.id",
						null);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "a1.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking form of the full listing of non-draft patches.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Same query as findAll, but select(maxResults) is used in place of select(forUpdate). That
	 * call returns a TruncatedCollection capped by the caller's limit and has no locking flag.
	 */
	public TruncatedCollection findAll(Connection conn, final int maxResults)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.software_patch_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.restart, a1.reboot, a1.coexist, a1.software_patch_status_id, a1.severity",
						"software_patch a1, software_module a2, dcm_object a3",
						"a1.software_patch_id = a2.module_id AND a2.is_draft = 'N' AND a2.module_id = a3.id",
						null);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "a1.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Mirror of findAll for drafts only: is_draft = 'Y' in place of 'N'.
	 */
	private Collection findAllDraft(Connection conn, final boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.software_patch_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.restart, a1.reboot, a1.coexist, a1.software_patch_status_id, a1.severity",
						"software_patch a1, software_module a2, dcm_object a3",
						"a1.software_patch_id = a2.module_id AND a2.is_draft = 'Y' AND a2.module_id = a3.id",
						null);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "a1.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking listing of draft patches.
	 */
	public Collection findAllDraft(Connection conn) throws SQLException {
		return findAllDraft(conn, false);
	}

	/**
	 * Case-insensitive LIKE search on dcm_object.name among non-draft patches. The caller supplies
	 * any wildcards. For example, "Sec%" is bound as "sec%" and matches a patch named
	 * "SECURITY_FIX". A null name fails in bindParams at toLowerCase with a NullPointerException.
	 */
	private Collection findByNameSearch(Connection conn,
			final boolean forUpdate, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.software_patch_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.restart, a1.reboot, a1.coexist, a1.software_patch_status_id, a1.severity",
						"software_patch a1, software_module a2, dcm_object a3",
						"a1.software_patch_id = a2.module_id AND a2.module_id = a3.id AND (LOWER(a3.name) LIKE ? AND a2.is_draft = 'N')",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// toLowerCase() without arguments uses the JVM default locale, while the database
				// LOWER uses its own rules. The two sides can therefore disagree for letters whose
				// case mapping depends on locale.
				stmt.setString(1, name.toLowerCase());
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "a1.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking, uncapped name search.
	 */
	public Collection findByNameSearch(Connection conn, String name)
			throws SQLException {
		return findByNameSearch(conn, false, name);
	}

	/**
	 * Same search as the private findByNameSearch, capped by maxResults through select(int) and
	 * without a locking flag.
	 */
	public TruncatedCollection findByNameSearch(Connection conn,
			final int maxResults, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.software_patch_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.restart, a1.reboot, a1.coexist, a1.software_patch_status_id, a1.severity",
						"software_patch a1, software_module a2, dcm_object a3",
						"a1.software_patch_id = a2.module_id AND a2.module_id = a3.id AND (LOWER(a3.name) LIKE ? AND a2.is_draft = 'N')",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name.toLowerCase());
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "a1.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Finds non-draft patches linked to a capability whose name_id and value both match. The walk
	 * goes capability, then sftw_module_capability_assoc, then software_patch by
	 * software_module_id. Because the capability tables take the first aliases, the patch table is
	 * a3 here, and getPkAliasAndName follows that. There is no DISTINCT, so a patch linked to two
	 * capability rows with the same name_id and value comes back twice.
	 */
	private Collection findByCapabilityNameAndValue(Connection conn,
			final boolean forUpdate, final int requirementNameId,
			final String requirementValue) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a3.software_patch_id, a5.name, a5.locked_until, a5.device_model_id, a5.physical_container_id, a5.locale, a5.row_version, a5.type_id, a4.version, a4.build_number, a4.title, a4.description, a4.vendor, a4.module_type_id, a4.is_draft, a3.restart, a3.reboot, a3.coexist, a3.software_patch_status_id, a3.severity",
						"capability a1, sftw_module_capability_assoc a2, software_patch a3, software_module a4, dcm_object a5",
						"(a1.name_id = ? AND a1.value = ?) AND a1.capability_id = a2.capability_id AND a2.software_module_id = a3.software_patch_id AND a3.software_patch_id = a4.module_id AND a4.is_draft = 'N' AND a4.module_id = a5.id",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// Placeholders are bound in the order they appear: name_id first, then value.
				stmt.setInt(1, requirementNameId);
				stmt.setString(2, requirementValue);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "a3.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking capability search.
	 */
	public Collection findByCapabilityNameAndValue(Connection conn,
			int requirementNameId, String requirementValue) throws SQLException {
		return findByCapabilityNameAndValue(conn, false, requirementNameId,
				requirementValue);
	}

	/**
	 * Filters non-draft patches by name, title and vendor LIKE patterns, sorted by DcmObject.name,
	 * which is the fourth SqlStatement argument. The patterns are bound as given and compared
	 * against LOWER(column), so they must already be lower case. titleNull and vendorNull decide
	 * whether a missing title or vendor still matches: only when that value is exactly '%'. For
	 * example, title "%" with titleNull "%" matches any title, including null, while title "win%"
	 * with titleNull "win%" leaves out patches with no title.
	 */
	private Collection findToMatchCriteria(Connection conn,
			final boolean forUpdate, final String name, final String title,
			final String titleNull, final String vendor,
			final String vendorNull) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// This query uses the aliases softwarePatch, sm and DcmObject in place of a1 to
				// a3. The select list keeps the same 20-column order that newSoftwarePatch
				// expects.
				return new SqlStatement(
						"softwarePatch.software_patch_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sm.version, sm.build_number, sm.title, sm.description, sm.vendor, sm.module_type_id, sm.is_draft, softwarePatch.restart, softwarePatch.reboot, softwarePatch.coexist, softwarePatch.software_patch_status_id, softwarePatch.severity",
						"software_patch softwarePatch, software_module sm, dcm_object DcmObject",
						"softwarePatch.software_patch_id = sm.module_id AND sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null))",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// The order of the five string binds follows the placeholders: name, title,
				// titleNull, vendor, vendorNull. Swapping a pair would test a pattern against the
				// '%' literal.
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "softwarePatch.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking form of the name, title and vendor search.
	 */
	public Collection findToMatchCriteria(Connection conn, String name,
			String title, String titleNull, String vendor, String vendorNull)
			throws SQLException {
		return findToMatchCriteria(conn, false, name, title, titleNull, vendor,
				vendorNull);
	}

	/**
	 * Same filter as findToMatchCriteria with an extra equality on softwarePatch.severity, bound
	 * at index 6 after the five pattern strings.
	 */
	private Collection findBySeverityAndMatchCriteria(Connection conn,
			final boolean forUpdate, final String name, final String title,
			final String titleNull, final String vendor,
			final String vendorNull, final Integer severity)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"softwarePatch.software_patch_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sm.version, sm.build_number, sm.title, sm.description, sm.vendor, sm.module_type_id, sm.is_draft, softwarePatch.restart, softwarePatch.reboot, softwarePatch.coexist, softwarePatch.software_patch_status_id, softwarePatch.severity",
						"software_patch softwarePatch, software_module sm, dcm_object DcmObject",
						"softwarePatch.software_patch_id = sm.module_id AND sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null)) AND softwarePatch.severity = ?",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				// severity is an Integer and goes through SqlStatementHelper.setInteger rather
				// than setInt, which would need a primitive.
				SqlStatementHelper.setInteger(stmt, 6, severity);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "softwarePatch.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking severity search.
	 */
	public Collection findBySeverityAndMatchCriteria(Connection conn,
			String name, String title, String titleNull, String vendor,
			String vendorNull, Integer severity) throws SQLException {
		return findBySeverityAndMatchCriteria(conn, false, name, title,
				titleNull, vendor, vendorNull, severity);
	}

	/**
	 * Same filter as findToMatchCriteria plus an equality on software_patch_status_id, bound as a
	 * primitive int at index 6.
	 */
	private Collection findByStatusAndMatchCriteria(Connection conn,
			final boolean forUpdate, final String name, final String title,
			final String titleNull, final String vendor,
			final String vendorNull, final int statusId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"softwarePatch.software_patch_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sm.version, sm.build_number, sm.title, sm.description, sm.vendor, sm.module_type_id, sm.is_draft, softwarePatch.restart, softwarePatch.reboot, softwarePatch.coexist, softwarePatch.software_patch_status_id, softwarePatch.severity",
						"software_patch softwarePatch, software_module sm, dcm_object DcmObject",
						"softwarePatch.software_patch_id = sm.module_id AND sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null)) AND softwarePatch.software_patch_status_id = ?",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				stmt.setInt(6, statusId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "softwarePatch.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking status search.
	 */
	public Collection findByStatusAndMatchCriteria(Connection conn,
			String name, String title, String titleNull, String vendor,
			String vendorNull, int statusId) throws SQLException {
		return findByStatusAndMatchCriteria(conn, false, name, title,
				titleNull, vendor, vendorNull, statusId);
	}

	/**
	 * Adds a group filter: the patch id must be a dcm_object_id in group_membership for the given
	 * group_id, and that group must exist in dcm_Object. The null test here uses substr(?,1,1) =
	 * '%', so a titleNull or vendorNull that merely starts with '%' admits missing values. For
	 * example, "%sql" admits a null title in this query but not in the other criteria finders,
	 * which need the value to be exactly '%'.
	 */
	private Collection findByGroupAndMatchCriteria(Connection conn,
			final boolean forUpdate, final String name, final String title,
			final String titleNull, final String vendor,
			final String vendorNull, final int groupId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"softwarePatch.software_patch_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sm.version, sm.build_number, sm.title, sm.description, sm.vendor, sm.module_type_id, sm.is_draft, softwarePatch.restart, softwarePatch.reboot, softwarePatch.coexist, softwarePatch.software_patch_status_id, softwarePatch.severity",
						"software_patch softwarePatch, software_module sm, dcm_object DcmObject",
						"softwarePatch.software_patch_id = sm.module_id AND sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (substr(?,1,1) = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (substr(?,1,1) = '%' AND sm.vendor is null)) AND sm.module_id in (select sp.software_patch_id from software_patch sp where sp.software_patch_id in (select dcm_object_id from group_membership,dcm_Object where group_id = ? and group_id=dcm_Object.id))",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				// groupId is the sixth and last placeholder, the one inside the nested subquery.
				stmt.setInt(6, groupId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "softwarePatch.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking group search.
	 */
	public Collection findByGroupAndMatchCriteria(Connection conn,
			String name, String title, String titleNull, String vendor,
			String vendorNull, int groupId) throws SQLException {
		return findByGroupAndMatchCriteria(conn, false, name, title, titleNull,
				vendor, vendorNull, groupId);
	}

	/**
	 * Combines the severity and status equalities with the pattern filters. The binds go in the
	 * order severity at 6, then status at 7, matching their order in the where clause.
	 */
	private Collection findBySeverityStatusAndMatchCriteria(Connection conn,
			final boolean forUpdate, final String name, final String title,
			final String titleNull, final String vendor,
			final String vendorNull, final Integer severity, final int statusId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"softwarePatch.software_patch_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sm.version, sm.build_number, sm.title, sm.description, sm.vendor, sm.module_type_id, sm.is_draft, softwarePatch.restart, softwarePatch.reboot, softwarePatch.coexist, softwarePatch.software_patch_status_id, softwarePatch.severity",
						"software_patch softwarePatch, software_module sm, dcm_object DcmObject",
						"softwarePatch.software_patch_id = sm.module_id AND sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null)) AND softwarePatch.severity = ? AND softwarePatch.software_patch_status_id = ?",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				SqlStatementHelper.setInteger(stmt, 6, severity);
				stmt.setInt(7, statusId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "softwarePatch.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking severity-and-status search.
	 */
	public Collection findBySeverityStatusAndMatchCriteria(Connection conn,
			String name, String title, String titleNull, String vendor,
			String vendorNull, Integer severity, int statusId)
			throws SQLException {
		return findBySeverityStatusAndMatchCriteria(conn, false, name, title,
				titleNull, vendor, vendorNull, severity, statusId);
	}

	/**
	 * Status equality plus group membership. statusId is bound at 6 before groupId at 7, because
	 * the status test comes before the subquery. This variant uses the exact ? = '%' test for
	 * missing title and vendor, unlike the group-only finder.
	 */
	private Collection findByStatusGroupAndMatchCriteria(Connection conn,
			final boolean forUpdate, final String name, final String title,
			final String titleNull, final String vendor,
			final String vendorNull, final int statusId, final int groupId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"softwarePatch.software_patch_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sm.version, sm.build_number, sm.title, sm.description, sm.vendor, sm.module_type_id, sm.is_draft, softwarePatch.restart, softwarePatch.reboot, softwarePatch.coexist, softwarePatch.software_patch_status_id, softwarePatch.severity",
						"software_patch softwarePatch, software_module sm, dcm_object DcmObject",
						"softwarePatch.software_patch_id = sm.module_id AND sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null)) AND softwarePatch.software_patch_status_id = ? AND sm.module_id in (select sp.software_patch_id from software_patch sp where sp.software_patch_id in (select dcm_object_id from group_membership,dcm_Object where group_id = ? and group_id=dcm_Object.id))",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				stmt.setInt(6, statusId);
				stmt.setInt(7, groupId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "softwarePatch.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking status-and-group search.
	 */
	public Collection findByStatusGroupAndMatchCriteria(Connection conn,
			String name, String title, String titleNull, String vendor,
			String vendorNull, int statusId, int groupId) throws SQLException {
		return findByStatusGroupAndMatchCriteria(conn, false, name, title,
				titleNull, vendor, vendorNull, statusId, groupId);
	}

	/**
	 * Severity equality plus group membership, with severity at index 6 and groupId at 7. Missing
	 * title and vendor use the exact '%' test.
	 */
	private Collection findBySeverityGroupAndMatchCriteria(Connection conn,
			final boolean forUpdate, final String name, final String title,
			final String titleNull, final String vendor,
			final String vendorNull, final Integer severity, final int groupId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"softwarePatch.software_patch_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sm.version, sm.build_number, sm.title, sm.description, sm.vendor, sm.module_type_id, sm.is_draft, softwarePatch.restart, softwarePatch.reboot, softwarePatch.coexist, softwarePatch.software_patch_status_id, softwarePatch.severity",
						"software_patch softwarePatch, software_module sm, dcm_object DcmObject",
						"softwarePatch.software_patch_id = sm.module_id AND sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null)) AND softwarePatch.severity = ? AND sm.module_id in (select sp.software_patch_id from software_patch sp where sp.software_patch_id in (select dcm_object_id from group_membership,dcm_Object where group_id = ? and group_id=dcm_Object.id))",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				SqlStatementHelper.setInteger(stmt, 6, severity);
				stmt.setInt(7, groupId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "softwarePatch.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking severity-and-group search.
	 */
	public Collection findBySeverityGroupAndMatchCriteria(Connection conn,
			String name, String title, String titleNull, String vendor,
			String vendorNull, Integer severity, int groupId)
			throws SQLException {
		return findBySeverityGroupAndMatchCriteria(conn, false, name, title,
				titleNull, vendor, vendorNull, severity, groupId);
	}

	/**
	 * Applies all three extra filters: severity, status and group membership. They are bound at
	 * indexes 6, 7 and 8 in the order they appear in the where clause.
	 */
	private Collection findBySeverityStatusGroupAndMatchCriteria(
			Connection conn, final boolean forUpdate, final String name,
			final String title, final String titleNull, final String vendor,
			final String vendorNull, final Integer severity, final int statusId,
			final int groupId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"softwarePatch.software_patch_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sm.version, sm.build_number, sm.title, sm.description, sm.vendor, sm.module_type_id, sm.is_draft, softwarePatch.restart, softwarePatch.reboot, softwarePatch.coexist, softwarePatch.software_patch_status_id, softwarePatch.severity",
						"software_patch softwarePatch, software_module sm, dcm_object DcmObject",
						"softwarePatch.software_patch_id = sm.module_id AND sm.module_id = DcmObject.id AND sm.is_draft = 'N' AND LOWER(DcmObject.name) LIKE ? AND (LOWER(sm.title) LIKE ? OR (? = '%' AND sm.title is null)) AND (LOWER(sm.vendor) LIKE ? OR (? = '%' AND sm.vendor is null)) AND softwarePatch.severity = ? AND softwarePatch.software_patch_status_id = ? AND sm.module_id in (select sp.software_patch_id from software_patch sp where sp.software_patch_id in (select dcm_object_id from group_membership,dcm_Object where group_id = ? and group_id=dcm_Object.id))",
						"DcmObject.name");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name);
				stmt.setString(2, title);
				stmt.setString(3, titleNull);
				stmt.setString(4, vendor);
				stmt.setString(5, vendorNull);
				SqlStatementHelper.setInteger(stmt, 6, severity);
				stmt.setInt(7, statusId);
				stmt.setInt(8, groupId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "softwarePatch.software_patch_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("SoftwarePatch");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking search that combines every filter.
	 */
	public Collection findBySeverityStatusGroupAndMatchCriteria(
			Connection conn, String name, String title, String titleNull,
			String vendor, String vendorNull, Integer severity, int statusId,
			int groupId) throws SQLException {
		return findBySeverityStatusGroupAndMatchCriteria(conn, false, name,
				title, titleNull, vendor, vendorNull, severity, statusId,
				groupId);
	}

	/**
	 * Shared by both findUsingSQL methods through SoftwarePatchDAO.this.entity. It is set when the
	 * DAO is constructed, so it is ready before either method runs, even though it is declared
	 * after the other finders.
	 */
	private Entity entity = MetadataSingleton.getInstance().getEntity(
			"SoftwarePatch");

	/**
	 * Builds the statement from caller-supplied from, where and orderBy text through
	 * CustomSelectStatement.customFinder for this entity, and binds no parameters. Rows are still
	 * mapped by newSoftwarePatch, which reads by position, so the generated select list must
	 * follow the same 20-column order. The key column is reported under the softwarePatch alias
	 * that the criteria finders use.
	 */
	public Collection findUsingSQL(Connection conn, String from, String where,
			String orderBy) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return CustomSelectStatement.customFinder(SoftwarePatchDAO.this.entity, from, where,
						orderBy).getSql();
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "softwarePatch.software_patch_id";
			}

			protected Entity getEntity() {
				return SoftwarePatchDAO.this.entity;
			}
		}.select(false);
	}

	/**
	 * Same custom query as the other findUsingSQL, capped by maxResults through select(int).
	 */
	public TruncatedCollection findUsingSQL(Connection conn,
			final int maxResults, final String from, final String where,
			final String orderBy) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return CustomSelectStatement.customFinder(SoftwarePatchDAO.this.entity, from, where,
						orderBy).getSql();
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatch(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return (rset.getInt(1));
			}

			protected String getPkAliasAndName() {
				return "softwarePatch.software_patch_id";
			}

			protected Entity getEntity() {
				return SoftwarePatchDAO.this.entity;
			}
		}.select(maxResults);
	}

	/**
	 * Fills the five software_patch columns and then the id, in the order shared by the INSERT
	 * column list and the UPDATE SET ... WHERE statement, both of which put software_patch_id
	 * last. Returns 6, the highest index bound.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id,
			SoftwarePatch value) throws SQLException {
		SqlStatementHelper.setBoolean(stmt, 1, value.isRestart());
		SqlStatementHelper.setBoolean(stmt, 2, value.isReboot());
		SqlStatementHelper.setBoolean(stmt, 3, value.isCoexist());
		stmt.setInt(4, value.getStatusId());
		SqlStatementHelper.setInteger(stmt, 5, value.getSeverity());
		stmt.setInt(6, id);
		return 6;
	}

	/**
	 * Binds the 11 placeholders of the software_patch_AUD insert. The first five are audit fields:
	 * the new audit id, the current time taken when binding, the audit user name, a fixed
	 * business-context text and the operation type. Then come the patch id and the same five
	 * software_patch values as bindEntity.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId, SoftwarePatch value)
			throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		SqlStatementHelper.setBoolean(stmt, 7, value.isRestart());
		SqlStatementHelper.setBoolean(stmt, 8, value.isReboot());
		SqlStatementHelper.setBoolean(stmt, 9, value.isCoexist());
		stmt.setInt(10, value.getStatusId());
		SqlStatementHelper.setInteger(stmt, 11, value.getSeverity());
	}

	/**
	 * The software_module part, written through SoftwareModuleDAO.insertEntity with the same value
	 * and id, goes in before the software_patch row. The audit row is written only when
	 * AuditScope.isTableAuditable reports the table as auditable. It takes its own id from the
	 * sq_audit_id sequence.
	 */
	public static void insertEntity(Connection conn, final SoftwarePatch value)
			throws SQLException {
		SoftwareModuleDAO.insertEntity(conn, value);
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO software_patch (restart, reboot, coexist, software_patch_status_id, severity, software_patch_id) VALUES (?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		// The audit row records the values just inserted and is tagged with
		// AuditOperationType.INSERT.
		if (AuditScope.isTableAuditable(conn, "software_patch", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO software_patch_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_patch_id, restart, reboot, coexist, software_patch_status_id, severity) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
							auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * An id of zero or more is kept as given, and only a negative id draws a new one from
	 * sq_object_id. For example, -1 becomes the next sequence value, while 0 is inserted as 0. The
	 * id is stored on value before insertEntity, since every bind reads value.getId().
	 */
	public int insert(Connection conn, SoftwarePatch value) throws SQLException {
		int id = value.getId() >= 0 ? value.getId() : DatabaseHelper
				.getNextId(conn, "sq_object_id");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Updates the software_module part through SoftwareModuleDAO.updateEntity first, then the
	 * software_patch row, then writes an UPDATE audit row when auditing is on for the table. The
	 * audit row copies the values from the passed object rather than reading them back from the
	 * database.
	 */
	public static void updateEntity(Connection conn, final SoftwarePatch value)
			throws SQLException {
		SoftwareModuleDAO.updateEntity(conn, value);
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE software_patch SET restart = ?, reboot = ?, coexist = ?, software_patch_status_id = ?, severity = ? WHERE software_patch_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		if (AuditScope.isTableAuditable(conn, "software_patch", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO software_patch_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_patch_id, restart, reboot, coexist, software_patch_status_id, severity) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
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
	 * Instance entry point for the interface; it only delegates to the static updateEntity.
	 */
	public void update(Connection conn, SoftwarePatch value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Removes the software_patch row, then the software_module part through
	 * SoftwareModuleDAO.deleteEntity, the reverse of the insert order.
	 */
	public static void deleteEntity(Connection conn, final int id)
			throws SQLException {
		// When auditing is on, the row is read back before anything is deleted, so the audit
		// record holds the values being removed.
		if (AuditScope.isTableAuditable(conn, "software_patch", 1)) {
			// This lookup template overrides only getSql, bindParams and getValueObject and does
			// not lock. The select list and join are the same as in findByPrimaryKey.
			SoftwarePatch value = (SoftwarePatch) new SqlSelectStatementTemplate(
					conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.software_patch_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.restart, a1.reboot, a1.coexist, a1.software_patch_status_id, a1.severity",
							"software_patch a1, software_module a2, dcm_object a3",
							"a1.software_patch_id = ? AND a1.software_patch_id = a2.module_id AND a2.module_id = a3.id",
							null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return newSoftwarePatch(rset);
				}
			}.selectOne(false);
			// If no patch has this id, no audit row is written. The delete statements below still
			// run.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn,
						"sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO software_patch_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_patch_id, restart, reboot, coexist, software_patch_status_id, severity) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(),
								auditOperationId, value);
					}
				}.update();
			}
		}
		// The software_patch row is deleted before the software_module part, mirroring
		// insertEntity, which writes the module part first.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM software_patch WHERE software_patch_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
		SoftwareModuleDAO.deleteEntity(conn, id);
	}

	/**
	 * Instance entry point for the interface; it only delegates to the static deleteEntity.
	 */
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}
}
