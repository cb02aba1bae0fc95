/*
 * Maintains the workloadmodel_processor_info table, whose rows link a processor id to a cluster id
 * under their own processor_info_id. Each insert, update and delete is mirrored into the audit
 * table that ProcessorInfoAuditDAO reads; that table is written here in upper case, which unquoted
 * SQL treats as the same name. Before writing an audit row, the write methods ask AuditScope
 * whether the table is audited. Only then do they get an id for sq_audit_id and bind the row
 * through bindEntityAudit. Instance methods implement the dao interface by delegating to public
 * static methods.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ProcessorInfo;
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

public class ProcessorInfoDAO implements
		com.quasavio.kanaha.datacentermodel.dao.ProcessorInfoDAO {	
	
	/**
	 * Maps a result row by position in the order processor_info_id, processor_id, cluster_id,
	 * which is the select list used by every query in this class.
	 */
	public static ProcessorInfo newProcessorInfo(ResultSet rset) throws SQLException {
		ProcessorInfo newObject = new ProcessorInfo();
		newObject.setId(rset.getInt(1));
		
		newObject.setProcessorId(rset.getInt(2));
		
		newObject.setClusterId(rset.getInt(3));
		
		return newObject;
	}
	
	/**
	 * Returns all entries for one cluster. No ordering is requested, so results come in whatever
	 * order the database returns them.
	 */
	private Collection findByClusterId(Connection conn,final boolean forUpdate, final int clusterId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.processor_info_id, a1.processor_id, a1.cluster_id",
						"workloadmodel_processor_info a1",
						"a1.cluster_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, clusterId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorInfo(rset);
			}
		}.select(forUpdate);
		
	}

	public Collection findByClusterId(Connection conn, final int clusterId) throws SQLException {
		return findByClusterId(conn, false, clusterId);
	}

	/**
	 * Fetches one entry by primary key through selectOne and casts the mapped object.
	 */
	private ProcessorInfo findByPrimaryKey(Connection conn,
			final boolean forUpdate, final int id) throws SQLException {
		return (ProcessorInfo) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.processor_info_id, a1.processor_id, a1.cluster_id",
						"workloadmodel_processor_info a1",
						"a1.processor_info_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorInfo(rset);
			}
		}.selectOne(forUpdate);
	}

	public ProcessorInfo findByPrimaryKey(Connection conn, int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	//[INSERT, DELETE, UPDATE]-----------------------------------------------------------------------
	
	protected static int bindEntity(PreparedStatement stmt, final int id,
			ProcessorInfo value) throws SQLException {
		// Binds processor_id, then cluster_id, then the id last, and returns the count 3. That
		// order fits both the INSERT column list and the UPDATE, whose SET holds two values and
		// whose WHERE holds the id, so one binder serves both statements.
		stmt.setInt(1, value.getProcessorId());
		stmt.setInt(2, value.getClusterId());
		stmt.setInt(3, id);
		return 3;
	}
	
	/**
	 * Fills the eight audit columns in the order of the audit INSERT. The time is new Date() taken
	 * at bind time, the user comes from AuditManager.getAuditUserName, and the business context is
	 * always the fixed text No business context. The entity columns copy value as passed, so for
	 * updates they hold the new values.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId,
			final int auditOperationId, ProcessorInfo value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getProcessorId());
		stmt.setInt(8, value.getClusterId());
	}
	
	/**
	 * Inserts the row using value's id as it stands, so the id must already be set; insert takes
	 * care of that. The audit row is written only after the main insert, and only when the table
	 * is auditable, with the INSERT operation type.
	 */
	public static void insertEntity(Connection conn, final ProcessorInfo value)
			throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO workloadmodel_processor_info (processor_id, cluster_id, processor_info_id) VALUES (?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		
		if (AuditScope.isTableAuditable(conn, "workloadmodel_processor_info", 
				1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO workloadmodel_processor_in_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, processor_info_id, processor_id, cluster_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Keeps an id of zero or more and otherwise draws one for sq_object_id; for example -1 becomes
	 * a fresh id. The id is written back into value before insertEntity runs, so the stored row,
	 * the audit row and the returned id all agree. This also changes the caller's object.
	 */
	public int insert(Connection conn, ProcessorInfo value) throws SQLException {
		int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Overwrites processor_id and cluster_id of the row with value's id. If the table is audited,
	 * it then records an UPDATE audit row holding the new values; the earlier state is not
	 * captured.
	 */
	public static void updateEntity(Connection conn, final ProcessorInfo value)
			throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE workloadmodel_processor_info SET processor_id = ?, cluster_id = ? WHERE processor_info_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		
		if (AuditScope.isTableAuditable(conn, "workloadmodel_processor_info", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO workloadmodel_processor_in_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, processor_info_id, processor_id, cluster_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public void update(Connection conn, ProcessorInfo value)
			throws SQLException {
		updateEntity(conn, value);
	}
	
	/**
	 * Reads the row before deleting it, because the DELETE audit entry needs the row's last
	 * values, which are gone once the DELETE runs. If auditing is on but no row is found, no audit
	 * row is written and the DELETE still runs. If auditing is off, the row is not read at all.
	 */
	public static void deleteEntity(Connection conn, final int id)
	throws SQLException {
		if (AuditScope.isTableAuditable(conn, "workloadmodel_processor_info",
				1)) {
			final ProcessorInfo value = (ProcessorInfo) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.processor_info_id, a1.processor_id, a1.cluster_id",
							"workloadmodel_processor_info a1",
							"a1.processor_info_id = ?", null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newProcessorInfo(rset);
				}
			}.selectOne(false);
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO workloadmodel_processor_in_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, processor_info_id, processor_id, cluster_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			} 
		}
		
		// The main delete runs last, after any audit insert, whether or not an audit row was
		// written.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM workloadmodel_processor_info WHERE processor_info_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}
	
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}
}
