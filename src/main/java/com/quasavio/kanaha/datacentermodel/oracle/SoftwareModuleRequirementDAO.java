/*
 * Implements the SoftwareModuleRequirementDAO interface over the sftw_module_req_assoc table,
 * whose rows link a software module id to a requirement id. Finders map rows with
 * newSoftwareModuleRequirement through anonymous SqlSelectStatementTemplate subclasses, and public
 * finders pass forUpdate as false to private variants. Writes go through the static insertEntity
 * and deleteEntity, which the instance insert and delete forward to. When AuditScope reports the
 * table auditable, these methods also add a row to sftw_module_req_assoc_AUD, filled by
 * bindEntityAudit. Both statements run on the caller's Connection, so whether they commit together
 * depends on that connection's transaction settings.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareModuleRequirement;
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

public class SoftwareModuleRequirementDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareModuleRequirementDAO {
	/**
	 * Reads the two association columns by position, module id first and requirement id second, so
	 * every select here lists them in that order.
	 */
	public static SoftwareModuleRequirement newSoftwareModuleRequirement(ResultSet rset) throws SQLException {
		SoftwareModuleRequirement newObject = new SoftwareModuleRequirement();

		newObject.setSoftwareModuleId(rset.getInt(1));
		newObject.setRequirementId(rset.getInt(2));

		return newObject;
	}

	/**
	 * Looks up the one association identified by both ids, the same pair deleteEntity uses to
	 * remove a row.
	 */
	private SoftwareModuleRequirement findByPrimaryKey(Connection conn, boolean forUpdate, final int softwareModuleId, final int requirementId) throws SQLException {
		return (SoftwareModuleRequirement) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.softw_module_id, a1.requirement_id",
					"sftw_module_req_assoc a1",
					"(a1.softw_module_id = ? AND a1.requirement_id = ?)",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareModuleId);
				stmt.setInt(2, requirementId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirement(rset);
			}
		}.selectOne(forUpdate);
	}

	public SoftwareModuleRequirement findByPrimaryKey(Connection conn, int softwareModuleId, int requirementId) throws SQLException {
		return findByPrimaryKey(conn, false, softwareModuleId, requirementId);
	}

	/**
	 * Returns every association linked to one software module.
	 */
	private Collection findBySoftwareModuleId(Connection conn, boolean forUpdate, final int softwareModuleId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.softw_module_id, a1.requirement_id",
					"sftw_module_req_assoc a1",
					"a1.softw_module_id = ?",
					null
				);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareModuleId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirement(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findBySoftwareModuleId(Connection conn, int softwareModuleId) throws SQLException {
		return findBySoftwareModuleId(conn, false, softwareModuleId);
	}

	private SoftwareModuleRequirement findByRequirementId(Connection conn, boolean forUpdate, final int requirementId) throws SQLException {
		return (SoftwareModuleRequirement) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.softw_module_id, a1.requirement_id",
					"sftw_module_req_assoc a1",
					"a1.requirement_id = ?",
					null
				);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, requirementId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirement(rset);
			}
		}.selectOne(forUpdate);
	}

	public SoftwareModuleRequirement findByRequirementId(Connection conn, int requirementId) throws SQLException {
		return findByRequirementId(conn, false, requirementId);
	}
	
	/**
	 * Returns every association in the table, in no specified order because no ORDER BY is given.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.softw_module_id, a1.requirement_id",
					"sftw_module_req_assoc a1",
					"",
					null
				);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirement(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	
	//inserting entity
	protected static int bindEntity(PreparedStatement stmt, int softwareModuleId, int requirementId, SoftwareModuleRequirement value) throws SQLException {
		// Binds the module and requirement ids to the two INSERT placeholders and returns 2, the
		// count of parameters bound, which would be the last index used.
		stmt.setInt(1, softwareModuleId);
		stmt.setInt(2, requirementId);

		return 2;
	}
	
	/**
	 * Fills the seven audit-table placeholders in the column order of the audit INSERT: audit id,
	 * current time, user name from AuditManager, a fixed business context text, the operation type
	 * id, then the module and requirement ids from value. The method's arguments list the
	 * operation type before the audit id, but the binding puts the audit id first.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareModuleRequirement value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the row is bound, not passed in, so it records when the
		// audit row was written.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getSoftwareModuleId());
		stmt.setInt(7, value.getRequirementId());
	}

	/**
	 * Inserts the association first and writes the audit row only afterwards, so if the insert
	 * throws, no audit record is created.
	 */
	public static void insertEntity(Connection conn, final SoftwareModuleRequirement value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO sftw_module_req_assoc (softw_module_id, requirement_id) VALUES (?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SoftwareModuleRequirementDAO.bindEntity(stmt, value.getSoftwareModuleId(), value.getRequirementId(),value);
			}
		}.update();

		// AuditScope decides auditing on each call for this table name. When it returns false,
		// only the association row is written.
		if (AuditScope.isTableAuditable(conn, "sftw_module_req_assoc", 1)) {
			// A new audit id is drawn for each audited insert.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO sftw_module_req_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id," +
							" softw_module_id, requirement_id) VALUES" +
							" (?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					SoftwareModuleRequirementDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public void insert(Connection conn, SoftwareModuleRequirement value) throws SQLException {
		insertEntity(conn, value);
	}

	public static void updateEntity(Connection conn, SoftwareModuleRequirement value) throws SQLException {
	}
	
	/**
	 * Deletes one association by its pair of ids, writing a DELETE audit row first when the table
	 * is auditable.
	 */
	public static void deleteEntity(Connection conn, final int softwareModuleId, final int requirementId) throws SQLException {
		// deleting entity
		if (AuditScope.isTableAuditable(conn, "sftw_module_req_assoc", 1)) {
			// The row is read before deleting so that an audit record is written only for an
			// association that exists. The audited values come from the database row.
			final SoftwareModuleRequirement value = (SoftwareModuleRequirement) new SqlSelectStatementTemplate (conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.softw_module_id, a1.requirement_id",
							"sftw_module_req_assoc a1",
							"(a1.softw_module_id = ? AND a1.requirement_id = ?)",
							null
					);
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, softwareModuleId);
					stmt.setInt(2, requirementId);
				}
				
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return SoftwareModuleRequirementDAO.newSoftwareModuleRequirement(rset);
				}
			}.selectOne(false);
			
			// When the lookup yields no object, nothing is audited, but the delete below still
			// runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO sftw_module_req_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id," +
								" softw_module_id, requirement_id) VALUES" +
								" (?, ?, ?, ?, ?, ?, ?)";
					}
					
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}	
				}.update();
			}
		}
		
		// The delete runs after the audit insert, so the audit row is written while the
		// association is still present. It runs whether or not auditing is enabled.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM sftw_module_req_assoc" +
					" WHERE softw_module_id = ? AND requirement_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareModuleId);
				stmt.setInt(2, requirementId);
			}
		}.update();
	}

	public void delete(Connection conn, int softwareModuleId, int requirementId) throws SQLException {
		deleteEntity(conn, softwareModuleId, requirementId);
	}

}
