package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwarePatchApplicability;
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
 * This class implements the data access object design pattern for {@link SoftwarePatchApplicability} objects.
 * 
 */
public class SoftwarePatchApplicabilityDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwarePatchApplicabilityDAO { 
	
	/**
	 * Maps a row by position: column 1 is the id, 2 the module id and 3 the patch id, which is why
	 * every select in this class lists its columns in that order.
	 */
	public static SoftwarePatchApplicability newSoftwarePatchApplicability(ResultSet rset) throws SQLException {
		SoftwarePatchApplicability newObject = new SoftwarePatchApplicability();
		newObject.setSoftwarePatchApplicabilityId(rset.getInt(1));
		newObject.setSoftwareModuleId(rset.getInt(2));
		newObject.setSoftwarePatchId(rset.getInt(3));
		return newObject;
	}
	
	/**
	 * Returns the single row with this id, or whatever selectOne yields when no row matches.
	 */
	private SoftwarePatchApplicability findByPrimaryKey(Connection conn, boolean forUpdate, final int softwarePatchApplicabilityId) throws SQLException {
		return (SoftwarePatchApplicability) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sftw_patch_applicability_id, a1.module_id, a1.software_patch_id", "sftw_patch_applicability a1", "a1.sftw_patch_applicability_id = ?", null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwarePatchApplicabilityId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchApplicability(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public SoftwarePatchApplicability findByPrimaryKey(Connection conn, int softwarePatchApplicabilityId) throws SQLException {
		return findByPrimaryKey(conn, false, softwarePatchApplicabilityId );
	}
	
	/**
	 * Locate all <code>SoftwarePatchApplicability</code> rows that belong to the specified software module.
	 * @param conn The database connection to use.
	 * @param softwareModuleId the <code>module_id</code> to find entries for.
	 * @param forUpdate true if the selected rows should be selected for update.
	 * @return all matching <code>SoftwarePatchApplicability</code> instances.
	 * @throws SQLException if there is a problem executing the SQL statement.
	 */
	private Collection findBySoftwareModuleId(Connection conn, boolean forUpdate, final int softwareModuleId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sftw_patch_applicability_id, a1.module_id, a1.software_patch_id", "sftw_patch_applicability a1", "a1.module_id = ?", null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareModuleId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchApplicability(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Locate all <code>SoftwarePatchApplicability</code> rows that belong to the specified software module.
	 * @param conn The database connection to use.
	 * @param softwareModuleId the <code>module_id</code> to find entries for.
	 * @return all matching <code>SoftwarePatchApplicability</code> instances.
	 * @throws SQLException if there is a problem executing the SQL statement.
	 */
	public Collection findBySoftwareModuleId(Connection conn, int softwareModuleId) throws SQLException {
		return findBySoftwareModuleId(conn, false, softwareModuleId);
	}

	/**
	 * Locate all <code>SoftwarePatchApplicability</code> rows that belong to the specified patch.
	 * @param conn The database connection to use.
	 * @param softwarePatchId the <code>software_patch_id</code> to find entries for.
	 * @param forUpdate true if the selected rows should be selected for update.
	 * @return all matching <code>SoftwarePatchApplicability</code> instances.
	 * @throws SQLException if there is a problem executing the SQL statement.
	 */
	private Collection findBySoftwarePatchId(Connection conn, boolean forUpdate, final int softwarePatchId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sftw_patch_applicability_id, a1.module_id, a1.software_patch_id", "sftw_patch_applicability a1", "a1.software_patch_id = ?", null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwarePatchId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchApplicability(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Locate all <code>SoftwarePatchApplicability</code> rows that belong to the specified patch.
	 * @param conn The database connection to use.
	 * @param softwarePatchId the <code>software_patch_id</code> to find entries for.
	 * @return all matching <code>SoftwarePatchApplicability</code> instances.
	 * @throws SQLException if there is a problem executing the SQL statement.
	 */
	public Collection findBySoftwarePatchId(Connection conn, int softwarePatchId) throws SQLException {
		return findBySoftwarePatchId(conn, false, softwarePatchId);
	}

	/**
	 * Bind a value object to a <code>PreparedStatement</code>.
	 * @param stmt the statement to bind to.
	 * @param softwarePatchApplicabilityId the id bound as the last parameter.
	 * @param value the value object to bind.
	 * @return the number of bound parameters.
	 * @throws SQLException
	 */
	protected static int bindEntity(PreparedStatement stmt, int softwarePatchApplicabilityId, SoftwarePatchApplicability value) throws SQLException {
		int nextBindIndex = 1;
		stmt.setInt(nextBindIndex++, value.getSoftwareModuleId());
		stmt.setInt(nextBindIndex++, value.getSoftwarePatchId());
		stmt.setInt(nextBindIndex++, softwarePatchApplicabilityId);
		return nextBindIndex - 1;
	}

	/**
	 * Bind a value object to a <code>PreparedStatement</code> for an audit record.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwarePatchApplicability value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getSoftwarePatchApplicabilityId());
		stmt.setInt(7, value.getSoftwareModuleId());
		stmt.setInt(8, value.getSoftwarePatchId());
	}

	/**
	 * Writes the row with the id already set on value, with no id generation here, and then adds
	 * an INSERT audit row only when the table is auditable.
	 */
	public static void insertEntity(Connection conn, final SoftwarePatchApplicability value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO sftw_patch_applicability (module_id, software_patch_id, sftw_patch_applicability_id) VALUES (?, ?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getSoftwarePatchApplicabilityId(), value);
			}
		}.update();	
		// Auditing runs after the main insert, so if the insert throws, no audit row is written;
		// both statements go through the same connection.
		if (AuditScope.isTableAuditable(conn, "sftw_patch_applicability", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO sftw_patch_applicability_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_patch_applicability_id, module_id, software_patch_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
		
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();	
		}
	}
	
	/**
	 * A negative id means none is assigned yet, so the next value of
	 * sq_sftw_patch_applicability_id is drawn; zero or any positive id is kept. The id is stored
	 * back on value before insertEntity, which reads it from there.
	 */
	public int insert(Connection conn, SoftwarePatchApplicability value) throws SQLException {
		int softwarePatchApplicabilityId = (value.getSoftwarePatchApplicabilityId() >= 0 ? value.getSoftwarePatchApplicabilityId() : DatabaseHelper.getNextId(conn, "sq_sftw_patch_applicability_id"));
		value.setSoftwarePatchApplicabilityId(softwarePatchApplicabilityId);
		
		insertEntity(conn, value);
		
		return softwarePatchApplicabilityId;
	}

	/**
	 * Updates module and patch for the row keyed by the value's id, then adds an UPDATE audit row
	 * when auditing is on. The audit row is written whether or not any row matched.
	 */
	public static void updateEntity(Connection conn, final SoftwarePatchApplicability value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE sftw_patch_applicability SET module_id = ?, software_patch_id = ? WHERE sftw_patch_applicability_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getSoftwarePatchApplicabilityId(), value);
			}
		}.update();

		// The audit row records the values after the update, because it is bound from value.
		if (AuditScope.isTableAuditable(conn, "sftw_patch_applicability", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO sftw_patch_applicability_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_patch_applicability_id, module_id, software_patch_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
		
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public void update(Connection conn, SoftwarePatchApplicability value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * When auditing is on, the row is read before deletion so the audit record holds the deleted
	 * values; reordering these steps would leave nothing to read.
	 */
	public static void deleteEntity(Connection conn, final int softwarePatchApplicabilityId) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "sftw_patch_applicability", 1)) {
			final SoftwarePatchApplicability value = (SoftwarePatchApplicability) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.sftw_patch_applicability_id, a1.module_id, a1.software_patch_id", "sftw_patch_applicability a1", "a1.sftw_patch_applicability_id = ?", null);
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, softwarePatchApplicabilityId);
				}
				
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwarePatchApplicability(rset);
				}
			}.selectOne(false);
			
			// A missing row gives no audit record, but the DELETE below still runs and simply
			// affects no rows.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO sftw_patch_applicability_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_patch_applicability_id, module_id, software_patch_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}
			
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM sftw_patch_applicability WHERE sftw_patch_applicability_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwarePatchApplicabilityId);
			}
		}.update();
	}
	
	public void delete(Connection conn, int softwarePatchApplicabilityId) throws SQLException {
		deleteEntity(conn, softwarePatchApplicabilityId);
	}
	
}
