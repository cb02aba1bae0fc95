/*
 * Persists the links between license allocations and license keys in the license_key_allocation
 * table, where each row holds one pair of ids. The pair is the primary key, which findByPrimaryKey
 * and deleteEntity use. Inserts and deletes also write to the license_key_allocation_AUD table
 * when AuditScope reports that the table is auditable. Such an audit row holds a new id from the
 * sq_audit_id sequence, the current time, the user name from AuditManager and the operation type.
 * These rows use the same seven-column layout that LicenseKeyAllocationAuditDAO reads. The static
 * entity methods do the work, and the instance methods required by the DAO interface delegate to
 * them.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.LicenseKeyAllocation;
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
 * Implements the interface of the same simple name, so the interface is referenced by its fully
 * qualified name.
 */
public class LicenseKeyAllocationDAO implements
		com.quasavio.kanaha.datacentermodel.dao.LicenseKeyAllocationDAO {

	/**
	 * Reads the two ids by position, so it relies on every select list here starting with
	 * license_allocation_id and then license_key_id.
	 */
	public static LicenseKeyAllocation newLicenseKeyAllocation(ResultSet rset)
			throws SQLException {
		LicenseKeyAllocation newObject;

		newObject = new LicenseKeyAllocation();
		newObject.setLicenseAllocationId(rset.getInt(1));
		newObject.setLicenseKeyId(rset.getInt(2));

		return newObject;
	}

	/**
	 * Looks a link up by both ids, which together identify it, and casts the single mapped result
	 * from selectOne.
	 */
	private LicenseKeyAllocation findByPrimaryKey(Connection conn,
			boolean forUpdate, final int licenseAllocationId,
			final int licenseKeyId) throws SQLException {
		return (LicenseKeyAllocation) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.license_allocation_id, a1.license_key_id",
						"license_key_allocation a1",
						"(a1.license_allocation_id = ? AND a1.license_key_id = ?)",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, licenseAllocationId);
				stmt.setInt(2, licenseKeyId);
			}

			protected Object getValueObject(ResultSet rset)
					throws SQLException {
				return newLicenseKeyAllocation(rset);
			}
		}.selectOne(forUpdate);
	}

	public LicenseKeyAllocation findByPrimaryKey(Connection conn,
			int licenseAllocationId, int licenseKeyId) throws SQLException {
		return findByPrimaryKey(conn, false, licenseAllocationId, licenseKeyId);
	}

	/**
	 * Returns every link for one allocation, that is, all the keys attached to it, in no
	 * particular order since no ORDER BY is given.
	 */
	private Collection findByLicenseAllocationId(Connection conn,
			boolean forUpdate, final int licenseAllocationId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.license_allocation_id, a1.license_key_id",
						"license_key_allocation a1",
						"a1.license_allocation_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, licenseAllocationId);
			}

			protected Object getValueObject(ResultSet rset)
					throws SQLException {
				return newLicenseKeyAllocation(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByLicenseAllocationId(Connection conn,
			int licenseAllocationId) throws SQLException {
		return findByLicenseAllocationId(conn, false, licenseAllocationId);
	}

	/**
	 * Returns every link for one key, that is, all the allocations that use it, unordered.
	 */
	private Collection findByLicenseKeyId(Connection conn, boolean forUpdate,
			final int licenseKeyId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.license_allocation_id, a1.license_key_id",
						"license_key_allocation a1",
						"a1.license_key_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, licenseKeyId);
			}

			protected Object getValueObject(ResultSet rset)
					throws SQLException {
				return newLicenseKeyAllocation(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByLicenseKeyId(Connection conn, int licenseKeyId)
			throws SQLException {
		return findByLicenseKeyId(conn, false, licenseKeyId);
	}

	/**
	 * Returns every row of the link table, unordered.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.license_allocation_id, a1.license_key_id",
						"license_key_allocation a1", "", null);
			}

			protected Object getValueObject(ResultSet rset)
					throws SQLException {
				return newLicenseKeyAllocation(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Binds the two key columns at positions 1 and 2 and returns 2, the number of placeholders it
	 * filled.
	 */
	protected static int bindEntity(PreparedStatement stmt,
			int licenseAllocationId, int licenseKeyId, LicenseKeyAllocation value)
			throws SQLException {
		stmt.setInt(1, licenseAllocationId);
		stmt.setInt(2, licenseKeyId);

		return 2;
	}

	/**
	 * This method prepares call for the audit record insertion.
	 *
	 * The prepared statement should be already created for the insertion
	 * into the license_key_allocation audit table.
	 *
	 * @param stmt
	 * @param auditOperationTypeId
	 * @param nextAuditOperationId
	 * @param value
	 * @throws SQLException
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int nextAuditOperationId,
			LicenseKeyAllocation value) throws SQLException {

		// audit_id
		stmt.setInt(1, nextAuditOperationId);

		// audit_time
		SqlStatementHelper.setDate(stmt, 2, new Date());

		// audit user
		stmt.setString(3, AuditManager.getAuditUserName());

		// business_context
		stmt.setString(4, "No business context");

		// audit_operation_type_id
		stmt.setInt(5, auditOperationTypeId);


		// Only these two columns come from value; the other five are derived at bind time, so
		// audit_time records when the audit row was bound, not when the entity was created.
		stmt.setInt(6, value.getLicenseAllocationId());
		stmt.setInt(7, value.getLicenseKeyId());

		return;
	}

	/**
	 * Inserts the link row first and writes its audit row afterwards, so an insert that throws
	 * leaves no audit row behind.
	 */
	public static void insertEntity(Connection conn, LicenseKeyAllocation value)
			throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO license_key_allocation (license_allocation_id, license_key_id) VALUES (?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getLicenseAllocationId(), value.getLicenseKeyId(), value);
			}
		}.update();

		// check that we need audit
		if (AuditScope.isTableAuditable(conn, "license_key_allocation", 1)) {

			// get unique id
			final int  auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			// create audit record
			new SqlUpdateStatementTemplate(conn) {
				// The unquoted table name resolves to the same table that
				// LicenseKeyAllocationAuditDAO reads in lower case. The column order must match
				// the positions used by bindEntityAudit.
				protected String getSql() {
					return "INSERT INTO license_key_allocation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, license_allocation_id, license_key_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}

		return;
	}

	public void insert(Connection conn, LicenseKeyAllocation value)
			throws SQLException {
		insertEntity(conn, value);
	}

	public static void updateEntity(Connection conn, LicenseKeyAllocation value) throws SQLException {
		// does nothing!
	}

	public void update(Connection conn, LicenseKeyAllocation value) throws SQLException {
		// does nothing !
		updateEntity(conn, value);
	}

	/**
	 * When auditing is on, the row is read before it is deleted, because the audit record needs
	 * the values it held. If no row matches, no audit record is written, but the DELETE below
	 * still runs.
	 */
	public static void deleteEntity(Connection conn, final int licenseAllocationId,
			final int licenseKeyId) throws SQLException {


		// check that we need audit
		if (AuditScope.isTableAuditable(conn, "license_key_allocation", 1)) {
			// read the object for audit purposes
			LicenseKeyAllocation value = (LicenseKeyAllocation) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.license_allocation_id, a1.license_key_id",
							"license_key_allocation a1",
							"(a1.license_allocation_id = ? AND a1.license_key_id = ?)",
							null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, licenseAllocationId);
					stmt.setInt(2, licenseKeyId);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return newLicenseKeyAllocation(rset);
				}
			}.selectOne(false);

			// if object exists
			if(value != null) {
				// get unique id
				final int  auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				// create audit record
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO license_key_allocation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, license_allocation_id, license_key_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException {
						// The audit row is built from the object read above, which carries the
						// values the row held just before this delete.
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// Runs whether or not auditing is enabled and whether or not the row exists; deleting a
		// pair that matches nothing leaves the table unchanged.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM license_key_allocation WHERE license_allocation_id = ? AND license_key_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, licenseAllocationId);
				stmt.setInt(2, licenseKeyId);
			}
		}.update();
	}

	/**
	 * Delegates to deleteEntity, so the audit behaviour is the same whether the instance or the
	 * static method is called.
	 */
	public void delete(Connection conn, int licenseAllocationId, int licenseKeyId) throws SQLException {
		deleteEntity(conn, licenseAllocationId, licenseKeyId);
	}

}
