/*
 * Maps the EXTERNAL_ROLE table to ExternalRole objects. When AuditScope reports the table as
 * auditable, it also mirrors each insert, update and delete into EXTERNAL_ROLE_AUD. Writes go
 * through the static methods insertEntity, updateEntity and deleteEntity; insert, update and
 * delete delegate to them, and insert first settles the role id. Each audit row takes a fresh id
 * from sq_audit_id, the current time and the user from AuditManager. The audit row is written
 * after an insert or update, but before a delete.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.ExternalRole;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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
import java.util.Iterator;

/**
 * Data Access Object (DAO) for table: EXTERNAL_ROLE
 */
public class ExternalRoleDAO implements com.ibm.tivoli.tpm.rolebase.dao.ExternalRoleDAO {

	/**
	 * Instantiates a new ExternalRole object from the current ResultSet row.
	 */
	public static ExternalRole newExternalRole (ResultSet rset) throws SQLException {
		// Column positions follow the select list used by every query here: id, name, description,
		// external_id_string.
		ExternalRole newObject = new ExternalRole ();
		newObject.setExternalRoleId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setDescription(rset.getString(3));
		newObject.setExternalIdString(rset.getString(4));
		return newObject;
	}

	/**
	 * Finds all rows in the EXTERNAL_ROLE table.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
	    return new SqlSelectStatementTemplate(conn) {
	        protected SqlStatement getSql() {
	            // Empty WHERE and no order argument: every role is returned, in no order set by
	            // this query.
	            return new SqlStatement("a1.external_role_id, a1.name, a1.description, a1.external_id_string",
								"EXTERNAL_ROLE a1", "", null);
	        }
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newExternalRole(rset);
	        }
	    }.select(forUpdate);
	}
	
	public Collection findAll (Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Finds rows in the EXTERNAL_ROLE table by external_role_id.
	 */
	public ExternalRole findById(Connection conn, boolean forUpdate, 
			final int externalRoleId) throws SQLException {
		// Same query as findByPrimaryKey, but public, with the forUpdate flag exposed to callers.
		return (ExternalRole)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.external_role_id, a1.name, a1.description, a1.external_id_string",
					"EXTERNAL_ROLE a1", "a1.external_role_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, externalRoleId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newExternalRole(rset);
			}
		} .selectOne(forUpdate);
	}
	
	public ExternalRole findById(Connection conn, int externalRoleId)
			throws SQLException {
		return findById(conn, false , externalRoleId);
	}
	
	/**
	 * Finds rows in the EXTERNAL_ROLE table by name.
	 */
	private Collection findByName(Connection conn, boolean forUpdate, 
			final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Name is matched by equality and is not treated as unique here, so a Collection
				// is returned.
				return new SqlStatement("a1.external_role_id, a1.name, a1.description, a1.external_id_string",
					"EXTERNAL_ROLE a1", "a1.name = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newExternalRole(rset);
			}
		} .select(forUpdate);
	}
	
	public Collection findByName(Connection conn, String name)
			throws SQLException {
		return findByName(conn, false , name);
	}
	
	public void deleteByName(Connection conn, String name) throws SQLException {
		// Reads the matches through the public finder, so without forUpdate, then deletes each one
		// through the ExternalRole's own delete method on this connection. If nothing matches, the
		// loop does nothing.
		Collection c = findByName(conn, name);
		Iterator it = c.iterator();
		while (it.hasNext()) {
			ExternalRole item = (ExternalRole)it.next();
			item.delete(conn);
		}
	}

	/**
	 * Finds a row in the EXTERNAL_ROLE table by primary key.
	 */
	private ExternalRole findByPrimaryKey(Connection conn, boolean forUpdate, 
			final int externalRoleId) throws SQLException {
		return (ExternalRole)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.external_role_id, a1.name, a1.description, a1.external_id_string",
					"EXTERNAL_ROLE a1", "a1.external_role_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, externalRoleId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newExternalRole(rset);
			}
		} .selectOne(forUpdate);
	}
	
	public ExternalRole findByPrimaryKey(Connection conn, int externalRoleId)
			throws SQLException {
		return findByPrimaryKey(conn, false , externalRoleId);
	}

	/**
	 * Shared by the INSERT and UPDATE statements. Both put name, description and
	 * external_id_string in positions 1 to 3 and the id last: in the column list for INSERT and in
	 * the WHERE clause for UPDATE. Returns the count of parameters bound.
	 */
	protected static int bindEntity(
			PreparedStatement stmt,
			int externalRoleId,
			ExternalRole value)
	throws SQLException {
		stmt.setString(1, value.getName());
		stmt.setString(2, value.getDescription());
		stmt.setString(3, value.getExternalIdString());
		stmt.setInt(4, externalRoleId);
		return 4;
	}

	/**
	 * Fills the nine placeholders of each EXTERNAL_ROLE_AUD insert in this class, in that
	 * statement's column order, which matches the audit DAO's FIELDS.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId,
			ExternalRole value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the statement is bound, not from the entity, so each audit
		// row carries the moment it was written.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		// The business context is always this fixed text for audit rows written by this class.
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		// The role id is read from value, so value must already carry its final external_role_id
		// when audited.
		stmt.setInt(6, value.getExternalRoleId());
		stmt.setString(7, value.getName());
		stmt.setString(8, value.getDescription());
		stmt.setString(9, value.getExternalIdString());
	}

	/**
	 * Inserts a new row in the EXTERNAL_ROLE table.
	 */
	public static void insertEntity(
			Connection conn, final ExternalRole value)
	throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO EXTERNAL_ROLE"
					+ " (name, description, external_id_string, external_role_id)"
					+ " VALUES (?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// bindEntity reads the id from value, so callers of this static method must set it
				// first; insert() does this before calling.
				bindEntity(stmt, value.getExternalRoleId(), value);
			}
		}.update();
		
		// Reached only after the EXTERNAL_ROLE insert has run without an exception. An audit id is
		// drawn from sq_audit_id only when auditing is on.
		if (AuditScope.isTableAuditable(conn, "EXTERNAL_ROLE", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO EXTERNAL_ROLE_AUD"
						+ " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, external_role_id, name, description, external_id_string)"
						+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Records the values just inserted, tagged with the INSERT operation type.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}                                                     
	}

	/**
	 * Inserts a new row in the EXTERNAL_ROLE table.
	 */
	public int insert(Connection conn, final ExternalRole value) throws SQLException {
		// Zero or any positive id is kept; a negative id takes the next value of
		// sq_external_role_id. For example, an ExternalRole with id -1 gets, say, 57, which is
		// written back to value, inserted and returned.
		int externalRoleId = value.getExternalRoleId() >= 0 ? value.getExternalRoleId() :
			DatabaseHelper.getNextId(conn, "sq_external_role_id");
		// Writing the id back before insertEntity is needed because bindEntity and bindEntityAudit
		// both read it from value.
		value.setExternalRoleId(externalRoleId);
		insertEntity(conn, value);
		return externalRoleId;
	}

	/**
	 * Updates one or more rows in the EXTERNAL_ROLE table
	 * that match the specified primary key.
	 */
	public static void updateEntity(Connection conn, final ExternalRole value)
	throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE EXTERNAL_ROLE SET"
					+ " name = ?, description = ?, external_id_string = ?"
					+ " WHERE external_role_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The id goes into the WHERE clause; positions 1 to 3 overwrite name, description
				// and external_id_string.
				bindEntity(stmt, value.getExternalRoleId(), value);
			}
		}.update();
		
		if (AuditScope.isTableAuditable(conn, "EXTERNAL_ROLE", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO EXTERNAL_ROLE_AUD"
						+ " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, external_role_id, name, description, external_id_string)"
						+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Audits the new values from value, not what the row held before the update.
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}                                                     
	}
	
	public void update(Connection conn, ExternalRole value) throws SQLException {
		updateEntity(conn, value);
	}
	
	/**
	 * Deletes a row from the EXTERNAL_ROLE table.
	 */
	public static void deleteEntity(Connection conn, final int externalRoleId) 
		throws SQLException {
		
		// Unlike insert and update, the audit step comes first here. The old values must be read
		// while the row still exists; doing this after the DELETE would find nothing to record.
		if (AuditScope.isTableAuditable(conn, "EXTERNAL_ROLE", 1)) {
			//
			// Save the old values in the audit table
			//
			final ExternalRole value = (ExternalRole)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.external_role_id, a1.name, a1.description, a1.external_id_string",
						"EXTERNAL_ROLE a1", "a1.external_role_id = ?", null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, externalRoleId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newExternalRole(rset);
				}
			} .selectOne(false);
			
			// When no row is found for this id, no audit row is written, but the DELETE below
			// still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO EXTERNAL_ROLE_AUD"
							+ " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, external_role_id, name, description, external_id_string)"
							+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// Runs whether or not auditing is enabled; with auditing on, it follows the audit insert
		// on the same connection.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM EXTERNAL_ROLE"
					+ " WHERE external_role_id = ?";
			}
			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, externalRoleId);
			}
		}.update();                                                        
	}
	
	public void delete(Connection conn, int externalRoleId)
			throws SQLException {
		deleteEntity(conn, externalRoleId);
	}
	
}
