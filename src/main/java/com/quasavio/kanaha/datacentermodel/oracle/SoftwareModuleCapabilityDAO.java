/*
 * Maintains the sftw_module_capability_assoc table, which links a software module id to a
 * capability id, and mirrors inserts and deletes into the audit table read by
 * SoftwareModuleCapabilityAuditDAO. Lookups build anonymous SqlSelectStatementTemplate subclasses
 * that select the two id columns and map rows through newSoftwareModuleCapability. Writes are
 * static methods, with instance wrappers for the DAO interface. When AuditScope reports the table
 * as auditable, a write draws an id from sq_audit_id and inserts an audit row bound by
 * bindEntityAudit. Inserts are audited after the row is added, and deletes before it is removed,
 * because the pair being deleted must be read back first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareModuleCapability;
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
 * Implements the dao-package SoftwareModuleCapabilityDAO interface. It keeps no state, and every
 * call runs on the Connection it is given.
 */
public class SoftwareModuleCapabilityDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareModuleCapabilityDAO {

	/**
	 * Public and static so the static write methods can map rows too. It reads column 1 as the
	 * module id and column 2 as the capability id, which is the order every select list in this
	 * class uses.
	 */
	public static SoftwareModuleCapability newSoftwareModuleCapability(ResultSet rset) throws SQLException {
		SoftwareModuleCapability newObject = new SoftwareModuleCapability();
		newObject.setSoftwareModuleId(rset.getInt(1));
		newObject.setCapabilityId(rset.getInt(2));
		return newObject;
	}



	private SoftwareModuleCapability findByPrimaryKey(Connection conn, 
					  boolean forUpdate,
					  final int softwareModuleId,
					  final int capabilityId
					  ) throws SQLException {
		return (SoftwareModuleCapability)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Matches on both ids together, the same pair that deleteEntity uses to identify a
				// row.
				return new SqlStatement(
					"a1.software_module_id, "
					+ "a1.capability_id", 
					"sftw_module_capability_assoc" + " a1",
					"(a1.software_module_id = ? AND a1.capability_id = ?)",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareModuleId);
				stmt.setInt(2, capabilityId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapability(rset);
			}
		}.selectOne(forUpdate);
	}
	public SoftwareModuleCapability findByPrimaryKey(Connection conn, 
							  final int softwareModuleId,
							  final int capabilityId
							  ) throws SQLException {
		return findByPrimaryKey(conn, false, softwareModuleId, capabilityId);
	}

	private Collection findBySoftwareModuleId(Connection conn, 
					  boolean forUpdate,
					  final int softwareModuleId
					  ) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Only the module id is constrained, so this returns every capability linked to
				// that module. The order-by argument is null, so row order is left to the
				// database.
				return new SqlStatement(
					"a1.software_module_id, "
					+ "a1.capability_id", 
					"sftw_module_capability_assoc" + " a1",
					"a1.software_module_id = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareModuleId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapability(rset);
			}
		}.select(forUpdate);
	}
	public Collection findBySoftwareModuleId(Connection conn, 
							  final int softwareModuleId
							  ) throws SQLException {
		return findBySoftwareModuleId(conn, false, softwareModuleId);
	}

	private SoftwareModuleCapability findByCapabilityId(Connection conn, 
					  boolean forUpdate,
					  final int capabilityId
					  ) throws SQLException {
		// Constrains only capability_id and reads the result with selectOne, which returns a
		// single mapped association cast from Object.
		return (SoftwareModuleCapability)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.software_module_id, "
					+ "a1.capability_id", 
					"sftw_module_capability_assoc" + " a1",
					"a1.capability_id = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, capabilityId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapability(rset);
			}
		}.selectOne(forUpdate);
	}
	public SoftwareModuleCapability findByCapabilityId(Connection conn, 
							  final int capabilityId
							  ) throws SQLException {
		return findByCapabilityId(conn, false, capabilityId);
	}

	private Collection findAll(Connection conn, 
								  boolean forUpdate
							  ) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Backs findAll; the null order-by argument leaves row order to the database.
				return new SqlStatement(
					"a1.software_module_id, "
					+ "a1.capability_id", 
					"sftw_module_capability_assoc" + " a1",
					"",
					null);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapability(rset);
			}
		}.select(forUpdate);
	}
	public Collection findAll(Connection conn
							  ) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Binds the two ids to placeholders 1 and 2 of the association INSERT and returns 2, the
	 * number of positions filled, so any further parameter would start at position 3.
	 */
	protected static int bindEntity(PreparedStatement stmt, 
					 final int softwareModuleId, 
					 final int capabilityId, 
					 final SoftwareModuleCapability value) throws SQLException {
		stmt.setInt(1, softwareModuleId);
		stmt.setInt(2, capabilityId);
		return 2;
	}

	/**
	 * Fills the seven audit placeholders in the column order of the audit INSERT. The timestamp is
	 * taken at bind time with new Date(), the user name comes from AuditManager, and the business
	 * context is the fixed text "No business context". The module and capability ids are read from
	 * value.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, 
					 final int auditOperationTypeId,
					 final int auditOperationId, 
					 final SoftwareModuleCapability value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getSoftwareModuleId());
		stmt.setInt(7, value.getCapabilityId());
	}

	public static void insertEntity(Connection conn, 
					  final SoftwareModuleCapability value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO sftw_module_capability_assoc (software_module_id, capability_id) VALUES (?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getSoftwareModuleId(), value.getCapabilityId(), value);
			}
		}.update();

        // Auditing
        final boolean isSqlCommandAuditable = AuditScope.isTableAuditable(conn, "sftw_module_capability_assoc", 1);
		// The audit check runs only after the association INSERT has returned. If that insert
		// throws, no audit row is written and no sequence number is taken.
		if (isSqlCommandAuditable) {
            // Each audited write draws a fresh id from sq_audit_id, the same sequence that
            // SoftwareModuleCapabilityAuditDAO.insert uses when its value has a negative id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					// The table name differs only in case from the one in
					// SoftwareModuleCapabilityAuditDAO. Unquoted SQL identifiers are not
					// case-sensitive, so both names refer to the same table.
					return "INSERT INTO sftw_module_capability_ass_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_module_id, capability_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
    	            bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId,value);
				}
			}.update();
		}
	}
	/**
	 * Interface entry point that delegates to the static insertEntity, so interface callers and
	 * static callers share one path, including the audit step.
	 */
	public void insert(Connection conn, 
					  final SoftwareModuleCapability value) throws SQLException {
		insertEntity(conn, value);
	}

	
	public static void updateEntity(Connection conn, 
					  final SoftwareModuleCapability value) throws SQLException {
					  
	}
	
	public static void deleteEntity(Connection conn, 
					   final int softwareModuleId, 
					   final int capabilityId) throws SQLException {
        // Auditing
        final boolean isSqlCommandAuditable = AuditScope.isTableAuditable(conn, "sftw_module_capability_assoc", 1);
		// Auditing has to happen before the DELETE below, because the audit row is built from the
		// association as read from the table, and the row no longer exists afterwards.
		if (isSqlCommandAuditable) {
            // Get the Audited Value Object
            SoftwareModuleCapability value = (SoftwareModuleCapability)new SqlSelectStatementTemplate(conn) {
	            protected SqlStatement getSql() {
	                return new SqlStatement(
	                    "a1.software_module_id, "
	                    + "a1.capability_id", 
	                    "sftw_module_capability_assoc" + " a1",
	                    "(a1.software_module_id = ? AND a1.capability_id = ?)",
	                    null);
	            }
	            protected void bindParams(PreparedStatement stmt) throws SQLException {
	                stmt.setInt(1, softwareModuleId);
	                stmt.setInt(2, capabilityId);
	            }
	            protected Object getValueObject(ResultSet rset) throws SQLException {
	                return newSoftwareModuleCapability(rset);
	            }
	        }.selectOne(false);
            
			// If no association matches the two ids, no audit row is written and no sequence
			// number is drawn. The DELETE below still runs and simply removes nothing.
			if (value != null) {  
	            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
	            new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO sftw_module_capability_ass_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_module_id, capability_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
	    	            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId,value);
					}
				}.update();
			}
        }
	
		// Runs whether or not the table is auditable.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM sftw_module_capability_assoc WHERE software_module_id = ? AND capability_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareModuleId);
				stmt.setInt(2, capabilityId);
			}
		}.update();
	}
	/**
	 * Interface entry point that delegates to deleteEntity.
	 */
	public void delete(Connection conn, 
					   final int softwareModuleId, 
					   final int capabilityId) throws SQLException {
		deleteEntity(conn, softwareModuleId, capabilityId);
	}


}
