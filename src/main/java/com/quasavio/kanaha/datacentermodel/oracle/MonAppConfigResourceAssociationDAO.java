/*
 * Reads and writes rows of the mon_app_config_resource_assoc table as
 * MonAppConfigResourceAssociation objects over a Connection the caller supplies. Each finder
 * builds an anonymous SqlSelectStatementTemplate that gives the column list, table and condition,
 * binds the parameters, and maps each row through newMonAppConfigResourceAssociation. Insert,
 * update and delete run their statement and, when AuditScope reports the table auditable, add a
 * row to mon_app_config_resource_as_AUD whose id comes from DatabaseHelper.getNextId. The public
 * instance methods delegate to private or static methods, and the finders pass forUpdate false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.MonAppConfigResourceAssociation;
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
 * The implemented interface has the same simple name as this class, so it is written with its full
 * package name.
 */
public class MonAppConfigResourceAssociationDAO implements
		com.quasavio.kanaha.datacentermodel.dao.MonAppConfigResourceAssociationDAO {
	/**
	 * Reads by position, so every select list in this class must keep the order monitor_app_id,
	 * resource_dcm_object_id, deployed_mon_config_id, monitor_state_id. Column 3 goes through
	 * SqlStatementHelper.getInteger rather than getInt, because JDBC getInt turns SQL NULL into 0.
	 */
	public static MonAppConfigResourceAssociation newMonAppConfigResourceAssociation(
			ResultSet rset) throws SQLException {
		MonAppConfigResourceAssociation newObject = new MonAppConfigResourceAssociation();

		newObject.setMonitorAppId(rset.getInt(1));
		newObject.setResourceDcmObjectId(rset.getInt(2));
		newObject.setDeployedMonitorConfigId(SqlStatementHelper.getInteger(rset,
				3));
		newObject.setMonitorStateId(rset.getInt(4));

		return newObject;
	}

	/**
	 * Matches on both key columns, so at most one row is expected; selectOne takes the caller's
	 * forUpdate flag. The query is the same as the one in findByPrimaryKey.
	 */
	public MonAppConfigResourceAssociation findByMonitorAppResourceId(
			final Connection conn, boolean forUpdate, final int monitorAppId,
			final int resourceDcmObjectId) throws SQLException {
		return (MonAppConfigResourceAssociation) new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.monitor_app_id, a1.resource_dcm_object_id, a1.deployed_mon_config_id, a1.monitor_state_id",
						"mon_app_config_resource_assoc a1", "(a1.monitor_app_id = ? AND a1.resource_dcm_object_id = ?)", null);
			}

			// Index 1 binds monitor_app_id and index 2 binds resource_dcm_object_id, in the order
			// the placeholders appear in the condition.
			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
		
			stmt.setInt(1, monitorAppId);
			stmt.setInt(2, resourceDcmObjectId);
			} 

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return MonAppConfigResourceAssociationDAO
						.newMonAppConfigResourceAssociation(rset);
			}
		}.selectOne(forUpdate);
	} 

	/**
	 * Convenience form that reads without requesting a row lock.
	 */
	public MonAppConfigResourceAssociation findByMonitorAppResourceId(
			final Connection conn, final int monitorAppId,
			final int resourceDcmObjectId) throws SQLException {
		return findByMonitorAppResourceId(conn, false, monitorAppId,
				resourceDcmObjectId);
	}

	/**
	 * Returns a raw Collection holding one association object per matching row; select receives
	 * the forUpdate flag.
	 */
	private Collection findByDeployedMonitorConfigId(final Connection conn,
			boolean forUpdate, 
			final Integer deployedMonitorConfigId)
	throws SQLException {
return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.monitor_app_id, a1.resource_dcm_object_id, a1.deployed_mon_config_id, a1.monitor_state_id",
						"mon_app_config_resource_assoc a1", "a1.deployed_mon_config_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
		// The id is an Integer rather than an int, so it is bound through
		// SqlStatementHelper.setInteger, the same path bindEntity uses for this column.
		SqlStatementHelper.setInteger(stmt, 1, deployedMonitorConfigId);
			} 

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return MonAppConfigResourceAssociationDAO
						.newMonAppConfigResourceAssociation(rset);
			}
		}.select(forUpdate);
	} 

	/**
	 * Always passes forUpdate false.
	 */
	public Collection findByDeployedMonitorConfigId(final Connection conn,
			final Integer deployedMonitorConfigId) throws SQLException {
		return findByDeployedMonitorConfigId(conn, false, deployedMonitorConfigId);
	}

	/**
	 * Lists every resource associated with one monitor app id, one object per row.
	 */
	private Collection findByMonitorAppId(final Connection conn,
			boolean forUpdate, 
			final int monitorAppId)
	throws SQLException {
return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.monitor_app_id, a1.resource_dcm_object_id, a1.deployed_mon_config_id, a1.monitor_state_id",
						"mon_app_config_resource_assoc a1", "a1.monitor_app_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
		
			stmt.setInt(1, monitorAppId);
			} 

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return MonAppConfigResourceAssociationDAO
						.newMonAppConfigResourceAssociation(rset);
			}
		}.select(forUpdate);
	} 

	public Collection findByMonitorAppId(final Connection conn,
			final int monitorAppId) throws SQLException {
		return findByMonitorAppId(conn, false, monitorAppId);
	}

	/**
	 * Lists every monitor app association for one resource id, one object per row.
	 */
	private Collection findByResourceDcmObjectId(final Connection conn,
			boolean forUpdate, 
			final int resourceDcmObjectId)
	throws SQLException {
return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.monitor_app_id, a1.resource_dcm_object_id, a1.deployed_mon_config_id, a1.monitor_state_id",
						"mon_app_config_resource_assoc a1", "a1.resource_dcm_object_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
		
			stmt.setInt(1, resourceDcmObjectId);
			} 

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return MonAppConfigResourceAssociationDAO
						.newMonAppConfigResourceAssociation(rset);
			}
		}.select(forUpdate);
	} 

	public Collection findByResourceDcmObjectId(final Connection conn,
			final int resourceDcmObjectId) throws SQLException {
		return findByResourceDcmObjectId(conn, false, resourceDcmObjectId);
	}

	/**
	 * The condition string is empty and there is no bindParams override, because the statement has
	 * no placeholders.
	 */
	private Collection findAll(final Connection conn, boolean forUpdate)
	throws SQLException {
			return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.monitor_app_id, a1.resource_dcm_object_id, a1.deployed_mon_config_id, a1.monitor_state_id",
						"mon_app_config_resource_assoc a1", "", null);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return MonAppConfigResourceAssociationDAO
						.newMonAppConfigResourceAssociation(rset);
			}
		}.select(forUpdate);
	} 

	public Collection findAll(final Connection conn)
	throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Same query and binding as findByMonitorAppResourceId; both key columns together identify a
	 * single row.
	 */
	private MonAppConfigResourceAssociation findByPrimaryKey(
			final Connection conn, boolean forUpdate, final int monitorAppId,
			final int resourceDcmObjectId) throws SQLException {
		return (MonAppConfigResourceAssociation) new SqlSelectStatementTemplate(
				conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.monitor_app_id, a1.resource_dcm_object_id, a1.deployed_mon_config_id, a1.monitor_state_id",
						"mon_app_config_resource_assoc a1", "(a1.monitor_app_id = ? AND a1.resource_dcm_object_id = ?)", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
		
			stmt.setInt(1, monitorAppId);
			stmt.setInt(2, resourceDcmObjectId);
			} 

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return MonAppConfigResourceAssociationDAO
						.newMonAppConfigResourceAssociation(rset);
			}
		}.selectOne(forUpdate);
	} 

	/**
	 * Public form that reads without requesting a row lock.
	 */
	public MonAppConfigResourceAssociation findByPrimaryKey(
			final Connection conn, final int monitorAppId,
			final int resourceDcmObjectId) throws SQLException {
		return findByPrimaryKey(conn, false, monitorAppId, resourceDcmObjectId);
	}

	/**
	 * Binds the non-key values first and the keys last, an order that fits both statements using
	 * it. For INSERT, positions 1 to 4 are deployed_mon_config_id, monitor_state_id,
	 * monitor_app_id and resource_dcm_object_id. For UPDATE, 1 and 2 fill the SET clause and 3 and
	 * 4 fill the WHERE clause. Returns the last index bound, which is 4.
	 */
	protected static int bindEntity(PreparedStatement stmt, final int monitorAppId,
			final int resourceDcmObjectId, MonAppConfigResourceAssociation value)
			throws SQLException {
		int col = 0;
		// Write data values
		SqlStatementHelper.setInteger(stmt, ++col, value
				.getDeployedMonitorConfigId());
		stmt.setInt(++col, value.getMonitorStateId());
		stmt.setInt(++col, monitorAppId);
		stmt.setInt(++col, resourceDcmObjectId);

		return col;
	} 
	/**
	 * Binds the nine audit columns in the order of the audit INSERT. Positions 1 to 5 hold the
	 * audit id, the current time, the audit user name, a fixed context text and the operation
	 * type. Positions 6 and 7 hold the keys, read from value rather than passed in as bindEntity
	 * takes them, and 8 and 9 hold the data.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
			final int auditOperationTypeId, final int auditOperationId, MonAppConfigResourceAssociation value)
			throws SQLException {
		int col = 0;

		stmt.setInt(++col, auditOperationId);
		// The timestamp comes from the application clock when the statement is bound, not from the
		// database.
		SqlStatementHelper.setDate(stmt, ++col, new Date());
		stmt.setString(++col,AuditManager.getAuditUserName());
		// Every audit row written by this class gets this same literal text as its business
		// context.
		stmt.setString(++col, "No business context");
		stmt.setInt(++col, auditOperationTypeId);
		// Primary keys
		stmt.setInt(++col, value.getMonitorAppId());
		stmt.setInt(++col, value.getResourceDcmObjectId());

		// Data
		SqlStatementHelper.setInteger(stmt, ++col, value
				.getDeployedMonitorConfigId());
		stmt.setInt(++col, value.getMonitorStateId());
			}

	/**
	 * Writes the main row first and then, only if the table is auditable, writes an audit row of
	 * type INSERT that copies the same values.
	 */
	public static void insertEntity(final Connection conn,
			final MonAppConfigResourceAssociation value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO mon_app_config_resource_assoc (deployed_mon_config_id, monitor_state_id, monitor_app_id, resource_dcm_object_id) VALUES (?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				
        			
				// Write data values
				MonAppConfigResourceAssociationDAO.bindEntity(stmt, value.getMonitorAppId(), value.getResourceDcmObjectId(), value);
			} 
		}.update();
		if (AuditScope.isTableAuditable(conn,"mon_app_config_resource_assoc",1)) {
		// The audit id is fetched only inside the auditable branch, so no id is requested when
		// auditing is off.
		int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");	
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO mon_app_config_resource_as_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, monitor_app_id, resource_dcm_object_id, deployed_mon_config_id, monitor_state_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			// Passes the INSERT operation type id and the freshly fetched audit id to
			// bindEntityAudit.
			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				        			
				// Write data values
				MonAppConfigResourceAssociationDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
			} 
		}.update();
		} 
		}
	

	/**
	 * Entry point for the DAO interface; all of the work, including the audit, happens in the
	 * static insertEntity.
	 */
	public void insert(final Connection conn,
			final MonAppConfigResourceAssociation value) throws SQLException {
		
		insertEntity(conn, value);
		
	}

	/**
	 * Changes only the two non-key columns of the row found by its key pair. If the table is
	 * auditable, it then records the new values with operation type UPDATE.
	 */
	public static void updateEntity(final Connection conn,
			final MonAppConfigResourceAssociation value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The key columns appear only in the WHERE clause, so this statement cannot change
				// an association's keys.
				return "UPDATE mon_app_config_resource_assoc SET deployed_mon_config_id = ?, monitor_state_id = ? WHERE monitor_app_id = ? AND resource_dcm_object_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				
        			
				// Write data values
				MonAppConfigResourceAssociationDAO.bindEntity(stmt, value.getMonitorAppId(), value.getResourceDcmObjectId(), value);
			} 
		}.update();
		// The audit check runs after the UPDATE, so the audit row records the values just written.
		if (AuditScope.isTableAuditable(conn,"mon_app_config_resource_assoc",1)) {
		int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");	
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO mon_app_config_resource_as_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, monitor_app_id, resource_dcm_object_id, deployed_mon_config_id, monitor_state_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				        			
				// Write data values
				MonAppConfigResourceAssociationDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
			} 
		}.update();
		} 
		}
	

	/**
	 * Entry point for the DAO interface; delegates to the static updateEntity.
	 */
	public void update(final Connection conn,
			final MonAppConfigResourceAssociation value) throws SQLException {
		
		updateEntity(conn, value);
		
	}

	/**
	 * When auditing is on, the row is read before it is deleted, because after the DELETE its
	 * values can no longer be copied into the audit row. When auditing is off, only the DELETE
	 * runs.
	 */
	public static void deleteEntity(final Connection conn, final int monitorAppId,
			final int resourceDcmObjectId) throws SQLException {
		// read the value object before deleting it, needed for audit
		if (AuditScope.isTableAuditable(conn,"mon_app_config_resource_assoc",1)) {
			// The row is read with selectOne(false), so no row lock is requested before the
			// DELETE.
			MonAppConfigResourceAssociation value = (MonAppConfigResourceAssociation)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.monitor_app_id, a1.resource_dcm_object_id, a1.deployed_mon_config_id, a1.monitor_state_id",
						"mon_app_config_resource_assoc a1", "(a1.monitor_app_id = ? AND a1.resource_dcm_object_id = ?)", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
		
			stmt.setInt(1, monitorAppId);
			stmt.setInt(2, resourceDcmObjectId);
			} 

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return MonAppConfigResourceAssociationDAO
						.newMonAppConfigResourceAssociation(rset);
			}
		}.selectOne(false);
	// If no row matches the keys, no audit row is written. The DELETE below still runs and removes
	// nothing.
	if (value != null) {
		int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");	
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO mon_app_config_resource_as_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, monitor_app_id, resource_dcm_object_id, deployed_mon_config_id, monitor_state_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				        			
				// Write data values
				MonAppConfigResourceAssociationDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
			} 
		}.update();
		} 
		} 
		// Runs in every case, whether or not the table is auditable and whether or not a row was
		// found.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM mon_app_config_resource_assoc WHERE monitor_app_id = ? AND resource_dcm_object_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
		
	stmt.setInt(1, monitorAppId);
	stmt.setInt(2, resourceDcmObjectId);
			} //end bindParams 
		}.update();
		} //end delete

	/**
	 * Entry point for the DAO interface; delegates to the static deleteEntity.
	 */
	public void delete(final Connection conn, final int monitorAppId,
			final int resourceDcmObjectId) throws SQLException {
		
		deleteEntity(conn, monitorAppId, resourceDcmObjectId);
		}
}
