package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.CustomSelectStatement;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.PatchCatalogItem;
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
 * This class handles SQL required to retrieve and maintain a patch catalog item from an update repository. It contains a set of
 * SqlSelectStatementTemplate subclasses designed to do the regular queries plus the insert, update and
 * delete SqlUpdateStatementTemplate parameters.
 */
public class PatchCatalogItemDAO implements com.quasavio.kanaha.datacentermodel.dao.PatchCatalogItemDAO {

	/**
	 * Creates a new PatchCatalogItem object and populates it with data from a RowSet at the current cursor. This is a utility
	 * method.
	 */
	public static PatchCatalogItem newPatchCatalogItem(ResultSet rset) throws SQLException {
		// Columns are read by position 1 to 10, so every SELECT list that feeds this method must
		// name the columns in exactly this order: id, name, repository, title, import flag,
		// description, vendor id, install URL, target product, import count.
		PatchCatalogItem newObject = new PatchCatalogItem();

		newObject.setPatchCatalogItemId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setRepositoryId(rset.getInt(3));
		newObject.setTitle(rset.getString(4));
		// The import flag goes through SqlStatementHelper rather than rset.getBoolean, so it reads
		// the same encoding that setBoolean writes in bindEntity and findByImport.
		newObject.setDoImport(SqlStatementHelper.getBoolean(rset, 5));
		newObject.setDescription(rset.getString(6));
		newObject.setVendorPatchIdentification(rset.getString(7));
		newObject.setInstallablePatchURL(rset.getString(8));
		newObject.setTargetSoftwareProductName(rset.getString(9));
		newObject.setImportCount(rset.getInt(10));

		return newObject;
	}

	/**
	 * Locates the database record with the specified primary key and builds a PatchCatalogItem value object with data from it.
	 */
	private PatchCatalogItem findByPrimaryKey(Connection conn, boolean forUpdate, final int patchCatalogItemId)
			throws SQLException {
		// The primary key identifies at most one row, so selectOne is used. forUpdate is passed
		// through to selectOne.
		return (PatchCatalogItem) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.patch_catalog_item_id, a1.name, a1.repository_id, a1.title, a1.import_selected, a1.description, a1.vendor_identification, a1.install_url, a1.target_software_product_name, a1.import_count",
						"patch_catalog_item a1", "a1.patch_catalog_item_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, patchCatalogItemId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPatchCatalogItem(rset);
			}

		}.selectOne(forUpdate);
	}

	/**
	 * Locates the database record with the specified primary key and builds a PatchCatalogItem value object with data from it.
	 */
	public PatchCatalogItem findByPrimaryKey(Connection conn, int patchCatalogItemId) throws SQLException {
		// Public finders always read without locking the rows.
		return findByPrimaryKey(conn, false, patchCatalogItemId);
	}

	/**
	 * Locates the database record with the specified unique key and builds a PatchCatalogItem value object with data from it.
	 */
	private PatchCatalogItem findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
		// The name is treated as a unique key, so at most one row is expected.
		return (PatchCatalogItem) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.patch_catalog_item_id, a1.name, a1.repository_id, a1.title, a1.import_selected, a1.description, a1.vendor_identification, a1.install_url, a1.target_software_product_name, a1.import_count",
						"patch_catalog_item a1", "a1.name = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPatchCatalogItem(rset);
			}

		}.selectOne(forUpdate);
	}

	/**
	 * Locates the database record with the specified unique key and builds a PatchCatalogItem value object with data from it.
	 */
	public PatchCatalogItem findByName(Connection conn, String name) throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * Locates all database records for the specified non-unique key and builds a collection of corresponding PatchCatalogItem
	 * value objects.
	 */
	private Collection findByImport(Connection conn, boolean forUpdate, final boolean doImport, final int repositoryId)
			throws SQLException {
		// Both conditions must hold: the import flag must match and the repository must match. An
		// empty collection is returned when no rows qualify.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.patch_catalog_item_id, a1.name, a1.repository_id, a1.title, a1.import_selected, a1.description, a1.vendor_identification, a1.install_url, a1.target_software_product_name, a1.import_count",
						"patch_catalog_item a1",
						"(a1.import_selected = ? AND a1.repository_id = ?)", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The flag is bound through SqlStatementHelper so that it matches the stored
				// encoding of import_selected.
				SqlStatementHelper.setBoolean(stmt, 1, doImport);
				stmt.setInt(2, repositoryId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPatchCatalogItem(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Locates all database records for the specified non-unique key and builds a collection of corresponding PatchCatalogItem
	 * value objects.
	 */
	public Collection findByImport(Connection conn, boolean doImport, int repositoryId) throws SQLException {
		return findByImport(conn, false, doImport, repositoryId);
	}

	/**
	 * Locates all database records for the specified non-unique key and builds a collection of corresponding PatchCatalogItem
	 * value objects.
	 */
	private Collection findByRepositoryId(Connection conn, boolean forUpdate, final int repositoryId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.patch_catalog_item_id, a1.name, a1.repository_id, a1.title, a1.import_selected, a1.description, a1.vendor_identification, a1.install_url, a1.target_software_product_name, a1.import_count",
						"patch_catalog_item a1", "a1.repository_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, repositoryId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPatchCatalogItem(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Locates all database records for the specified non-unique key and builds a collection of corresponding PatchCatalogItem
	 * value objects.
	 */
	public Collection findByRepositoryId(Connection conn, int repositoryId) throws SQLException {
		return findByRepositoryId(conn, false, repositoryId);
	}

	/**
	 * Locates all database records in the table and builds a collection of corresponding PatchCatalogItem value objects.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The empty WHERE string means no filter is applied. Rows come back ordered by
				// name.
				return new SqlStatement(
						"a1.patch_catalog_item_id, a1.name, a1.repository_id, a1.title, a1.import_selected, a1.description, a1.vendor_identification, a1.install_url, a1.target_software_product_name, a1.import_count",
						"patch_catalog_item a1", "", "a1.name");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPatchCatalogItem(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Locates all database records in the table and builds a collection of corresponding PatchCatalogItem value objects.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	
	/**
	 * Metadata used by custom finders
	 */
	private Entity entity = MetadataSingleton.getInstance().getEntity("PatchCatalogItem");

	/**
	 * Finder using caller provided FROM, WHERE and ORDER BY clauses
	 * 
	 * @param from
	 *            From clause
	 * @param where
	 *            WHERE clause
	 * @param orderBy
	 *            Order by clause
	 * @return Collection PatchCatalogItem value objects
	 */	
	public Collection findUsingSQL(Connection conn, String from, String where, String orderBy) throws SQLException	{
		// The caller's FROM, WHERE and ORDER BY text is passed to CustomSelectStatement as given.
		// Rows are never locked, because select is called with false.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return CustomSelectStatement.customFinder(entity, from, where, orderBy).getSql();
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPatchCatalogItem(rset);
			}
		}.select(false);
	}

	/**
	 * Binds a PatchCatalogItem value object to a PreparedStatement. This is a utility method.
	 */
	protected static int bindEntity(PreparedStatement stmt, final int patchCatalogItemId, PatchCatalogItem value)
			throws SQLException {
		// Parameters 1 to 9 follow the column order shared by the INSERT column list and the
		// UPDATE SET list, and the id is always parameter 10. That lets one binder serve both
		// statements: in the INSERT the id is the last column, and in the UPDATE it is the WHERE
		// value.
		stmt.setString(1, value.getName());
		stmt.setInt(2, value.getRepositoryId());
		stmt.setString(3, value.getTitle());
		SqlStatementHelper.setBoolean(stmt, 4, value.isDoImport());
		stmt.setString(5, value.getDescription());
		stmt.setString(6, value.getVendorPatchIdentification());
		stmt.setString(7, value.getInstallablePatchURL());
		stmt.setString(8, value.getTargetSoftwareProductName());
		stmt.setInt(9, value.getImportCount());
		stmt.setInt(10, patchCatalogItemId);
		// Returns the number of parameters bound, which is 10.
		return 10;
	}

	/**
	 * Binds the audit fields and a PatchCatalogItem value object to a PreparedStatement for the audit table. This is a
	 * utility method.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId,
			final int auditOperationId, PatchCatalogItem value) throws SQLException {
		// Parameters 1 to 15 must follow the patch_catalog_item_AUD column list: five audit
		// fields, then the id, then the nine entity fields in the same order bindEntity uses.
		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the parameters are bound, not when the entity was read or
		// changed.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getPatchCatalogItemId());
		stmt.setString(7, value.getName());
		stmt.setInt(8, value.getRepositoryId());
		stmt.setString(9, value.getTitle());
		SqlStatementHelper.setBoolean(stmt, 10, value.isDoImport());
		stmt.setString(11, value.getDescription());
		stmt.setString(12, value.getVendorPatchIdentification());
		stmt.setString(13, value.getInstallablePatchURL());
		stmt.setString(14, value.getTargetSoftwareProductName());
		stmt.setInt(15, value.getImportCount());
	}

	/**
	 * Inserts a row into the table corresponding to the specified PatchCatalogItem value object.
	 */
	public static void insertEntity(Connection conn, final PatchCatalogItem value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO patch_catalog_item (name, repository_id, title, import_selected, description, vendor_identification, install_url, target_software_product_name, import_count, patch_catalog_item_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getPatchCatalogItemId(), value);
			}

		}.update();
		// The audit row is written only after the main insert has run, on the same connection. If
		// the main insert throws, no audit row is written.
		if (AuditScope.isTableAuditable(conn, "patch_catalog_item", 1)) {
			// Each audit row gets its own id from sq_audit_id, separate from the entity's id.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO patch_catalog_item_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, patch_catalog_item_id, name, repository_id, title, import_selected, description, vendor_identification, install_url, target_software_product_name, import_count) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}

			}.update();
		}

	}

	/**
	 * Inserts a row into the table corresponding to the specified PatchCatalogItem value object.
	 */
	public int insert(Connection conn, PatchCatalogItem value) throws SQLException {

		// An id of zero or more is kept as given, so an id of 0 is stored as 0. Only a negative
		// id, such as -1, draws the next value from sq_patch_catalog_item_id.
		int patchCatalogItemId = value.getPatchCatalogItemId() >= 0 ? value.getPatchCatalogItemId() : DatabaseHelper
				.getNextId(conn, "sq_patch_catalog_item_id");
		// The id is written back to the value before insertEntity runs, because bindEntity and the
		// audit row read it from the value. The caller's object therefore carries the new id
		// afterwards.
		value.setPatchCatalogItemId(patchCatalogItemId);

		insertEntity(conn, value);

		return patchCatalogItemId;
	}

	/**
	 * Updates a row in the table corresponding to the specified PatchCatalogItem value object.
	 */
	public static void updateEntity(Connection conn, final PatchCatalogItem value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE patch_catalog_item SET name = ?, repository_id = ?, title = ?, import_selected = ?, description = ?, vendor_identification = ?, install_url = ?, target_software_product_name = ?, import_count = ? WHERE patch_catalog_item_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getPatchCatalogItemId(), value);
			}

		}.update();
		// The audit row records the values held in the object passed in. It does not reread the
		// row, and it is written even if the UPDATE matched no rows.
		if (AuditScope.isTableAuditable(conn, "patch_catalog_item", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO patch_catalog_item_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, patch_catalog_item_id, name, repository_id, title, import_selected, description, vendor_identification, install_url, target_software_product_name, import_count) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}

			}.update();
		}

	}

	/**
	 * Updates a row in the table corresponding to the specified PatchCatalogItem value object.
	 */
	public void update(Connection conn, PatchCatalogItem value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Deletes a row in the table corresponding to the specified primary key.
	 */
	public static void deleteEntity(Connection conn, final int patchCatalogItemId) throws SQLException {
		// When auditing is on, the current row is read before the DELETE so that the audit row
		// keeps the last stored values. After the delete they can no longer be read.
		if (AuditScope.isTableAuditable(conn, "patch_catalog_item", 1)) {
			PatchCatalogItem value = (PatchCatalogItem) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.patch_catalog_item_id, a1.name, a1.repository_id, a1.title, a1.import_selected, a1.description, a1.vendor_identification, a1.install_url, a1.target_software_product_name, a1.import_count",
							"patch_catalog_item a1", "a1.patch_catalog_item_id = ?", null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, patchCatalogItemId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newPatchCatalogItem(rset);
				}

			}.selectOne(false);
			// If no row has this id, no audit row is written. The DELETE below still runs and
			// simply affects nothing.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO patch_catalog_item_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, patch_catalog_item_id, name, repository_id, title, import_selected, description, vendor_identification, install_url, target_software_product_name, import_count) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}

				}.update();
			}

		}

		// The DELETE runs whether or not the table is auditable, and always after any audit
		// insert.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM patch_catalog_item WHERE patch_catalog_item_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, patchCatalogItemId);
			}

		}.update();
	}

	/**
	 * Deletes a row in the table corresponding to the specified primary key.
	 */
	public void delete(Connection conn, int patchCatalogItemId) throws SQLException {
		deleteEntity(conn, patchCatalogItemId);
	}

}
