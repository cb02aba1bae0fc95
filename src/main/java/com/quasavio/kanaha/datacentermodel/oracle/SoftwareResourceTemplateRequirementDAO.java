/*
 * Maintains the sftw_res_template_req_assoc table, which pairs a software resource template id
 * with a requirement id. It also writes matching rows into the audit table when AuditScope reports
 * the table as auditable. Finders build SqlSelectStatementTemplate subclasses that select both key
 * columns and map each row with newSoftwareResourceTemplateRequirement, and the public finders
 * always pass forUpdate as false. insertEntity writes the link first and then its audit row.
 * deleteEntity works the other way round: it reads and audits the current row before the DELETE
 * runs, since afterwards nothing would be left to read. Each audit row gets its id from the
 * sq_audit_id sequence, plus the current time and the audit user name.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateRequirement;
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
 * Each instance method delegates to a static counterpart, so insertEntity and deleteEntity can
 * also be called without an instance.
 */
public class SoftwareResourceTemplateRequirementDAO  implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceTemplateRequirementDAO {


	/**
	 * Returns the SoftwareResourceTemplateRequirement record associated with the current row in the specified <code>ResultSet</code>.
	 */
	public static SoftwareResourceTemplateRequirement newSoftwareResourceTemplateRequirement (ResultSet rset) throws SQLException {
		SoftwareResourceTemplateRequirement newObject = new SoftwareResourceTemplateRequirement();
		// Column 1 is read as the template id and column 2 as the requirement id, matching the
		// "a1.sftw_res_template_id, a1.requirement_id" order that every select here uses.
		newObject.setSoftwareResourceTemplateId(rset.getInt(1));
		newObject.setRequirementId(rset.getInt(2));
		return newObject;
	}

	/**
	 * Finds the SoftwareResourceTemplateRequirement record with the specified primary key in the table.
	 */
	private SoftwareResourceTemplateRequirement findByPrimaryKey (Connection conn, boolean forUpdate, final int softwareResourceTemplateId, final int requirementId) throws SQLException {
		return (SoftwareResourceTemplateRequirement) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// Both key columns must match; the null last argument requests no ordering.
				return new SqlStatement("a1.sftw_res_template_id, a1.requirement_id", "sftw_res_template_req_assoc a1", "(a1.sftw_res_template_id = ? AND a1.requirement_id = ?)", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt (1, softwareResourceTemplateId);
				stmt.setInt (2, requirementId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateRequirement (rset);
			}

		}.selectOne(forUpdate);
	}

	public SoftwareResourceTemplateRequirement findByPrimaryKey(Connection conn, final int softwareResourceTemplateId, final int requirementId) throws SQLException {
		return findByPrimaryKey(conn, false, softwareResourceTemplateId, requirementId);
	}

	/**
	 * Finds the SoftwareResourceTemplateRequirement records with the specified foreign key field(s) in the table.
	 */
	private Collection findBySoftwareResourceTemplateId (Connection conn, boolean forUpdate, final int softwareResourceTemplateId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// Returns every requirement linked to one template. No ordering is requested, so
				// the row order is left to the database.
				return new SqlStatement("a1.sftw_res_template_id, a1.requirement_id", "sftw_res_template_req_assoc a1", "a1.sftw_res_template_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareResourceTemplateId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateRequirement (rset);
			}

		}.select(forUpdate);
	}

	public Collection findBySoftwareResourceTemplateId(Connection conn, final int softwareResourceTemplateId) throws SQLException {
		return findBySoftwareResourceTemplateId(conn, false, softwareResourceTemplateId);
	}

	/**
	 * Finds the SoftwareResourceTemplateRequirement records with the specified foreign key field(s) in the table.
	 */
	private SoftwareResourceTemplateRequirement findByRequirementId (Connection conn, boolean forUpdate, final int requirementId) throws SQLException {
		return (SoftwareResourceTemplateRequirement) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.sftw_res_template_id, a1.requirement_id", "sftw_res_template_req_assoc a1",
					"a1.requirement_id = ?",
					null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, requirementId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateRequirement (rset);
			}

		}.selectOne(forUpdate);
	}

	public SoftwareResourceTemplateRequirement findByRequirementId(Connection conn, final int requirementId) throws SQLException {
		return findByRequirementId(conn, false, requirementId);
	}

	/**
	 * Finds all SoftwareResourceTemplateRequirement instances in the table.
	 */
	private Collection findAll (Connection conn, boolean forUpdate) throws SQLException {
		// Returns every link in the table, with no ordering requested.
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.sftw_res_template_id, a1.requirement_id", "sftw_res_template_req_assoc a1", "", null);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateRequirement (rset);
			}

		}.select(forUpdate);
	}

	public Collection findAll (Connection conn) throws SQLException{
		return findAll(conn, false);
	}

	/**
	 * Binds the SoftwareResourceTemplateRequirement key values into a PreparedStatement and returns the last bound position.
	 */
	protected static int bindEntity (PreparedStatement stmt, final int softwareResourceTemplateId, final int requirementId, SoftwareResourceTemplateRequirement value) throws SQLException {
		// Binds only the two key columns; value is accepted but not read. The returned 2 is the
		// last position used, so a caller extending the statement would continue binding at
		// position 3.
		stmt.setInt(1, softwareResourceTemplateId);
		stmt.setInt(2, requirementId);
		int bindPos = 2;
		return bindPos;
	}

	protected static void bindEntityAudit (PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareResourceTemplateRequirement value) throws SQLException{
		// Fills the seven audit columns in the order of the audit INSERT text used by insertEntity
		// and deleteEntity. audit_time is taken at bind time, the user comes from AuditManager,
		// and the business context is the fixed text "No business context". The audit id and
		// operation type come from the caller, so one binder serves both the INSERT and DELETE
		// audits.
		stmt.setInt (1, auditOperationId);
		SqlStatementHelper.setDate (stmt, 2, new Date());
		stmt.setString (3, AuditManager.getAuditUserName());
		stmt.setString (4, "No business context");
		stmt.setInt (5, auditOperationTypeId);
		stmt.setInt (6, value.getSoftwareResourceTemplateId());
		stmt.setInt (7, value.getRequirementId());
	}

	/**
	 * Inserts a new row into the <code>sftw_res_template_req_assoc</code> table.
	 */
	public static void insertEntity (final Connection conn, final SoftwareResourceTemplateRequirement value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The two placeholders are filled by bindEntity, template id first and then
				// requirement id.
				return "INSERT INTO sftw_res_template_req_assoc (sftw_res_template_id, requirement_id) VALUES (?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity (stmt, value.getSoftwareResourceTemplateId(), value.getRequirementId(), value);
			}
		}.update();

		// process audit if configured
		if (AuditScope.isTableAuditable(conn, "sftw_res_template_req_assoc", 1)) {
			// An audit id is drawn only when auditing is on, so the sequence is not advanced
			// otherwise. Because the link row is inserted first, a failure there throws before any
			// audit row is written.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO sftw_res_template_req_asso_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_res_template_id, requirement_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Records the operation as AuditOperationType.INSERT, using the id drawn just
					// above.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}

	}

	public void insert (Connection conn, SoftwareResourceTemplateRequirement value) throws SQLException {
		insertEntity(conn, value);
	}

	/**
	 * Updates a row in the <code>sftw_res_template_req_assoc</code> table.
	 */
	public static void updateEntity (Connection conn, SoftwareResourceTemplateRequirement value) throws SQLException
	{
		//this table had no fields which could be updated
	}

	/**
	 * Deletes a row from <code>sftw_res_template_req_assoc</code> table.
	 */
	public static void deleteEntity (final Connection conn, final int softwareResourceTemplateId, final int requirementId) throws SQLException {
		// process audit if configured
		if (AuditScope.isTableAuditable(conn, "sftw_res_template_req_assoc", 1)) {
			// Reads the row before deleting it so the audit record can carry its values; this
			// select must stay ahead of the DELETE below.
			final SoftwareResourceTemplateRequirement value =
				(SoftwareResourceTemplateRequirement) new SqlSelectStatementTemplate(conn) {

					protected SqlStatement getSql() {
						return new SqlStatement("a1.sftw_res_template_id, a1.requirement_id", "sftw_res_template_req_assoc a1", "(a1.sftw_res_template_id = ? AND a1.requirement_id = ?)", null);
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						stmt.setInt (1, softwareResourceTemplateId);
						stmt.setInt (2, requirementId);
					}

					protected Object getValueObject(ResultSet rset) throws SQLException {
						return newSoftwareResourceTemplateRequirement (rset);
					}

				}.selectOne(false);
			// If no row matches the keys, no audit row is written and no sequence value is drawn,
			// but the DELETE below still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		        new SqlUpdateStatementTemplate(conn) {
		            protected String getSql() {
		                return "INSERT INTO sftw_res_template_req_asso_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_res_template_id, requirement_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
		            }
		            protected void bindParams(PreparedStatement stmt) throws SQLException {
		            	// Records the operation as AuditOperationType.DELETE, with the values read
		            	// before the row is removed.
		            	bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
		            }
		        }.update();
			}
		}

		// Runs whether or not auditing is on, and always after any audit row has been written.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM sftw_res_template_req_assoc WHERE sftw_res_template_id = ? AND requirement_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareResourceTemplateId);
				stmt.setInt(2, requirementId);
			}
		}.update();
	}

	public void delete(Connection conn, final int softwareResourceTemplateId, final int requirementId) throws SQLException {
		deleteEntity(conn, softwareResourceTemplateId, requirementId);
	}

}
