/*
 * Reads and writes rows of the workloadmodel_processor_in_aud audit table, where each row records
 * one change to a processor info entry: who made it, when, the operation type id, and the entry's
 * id, processor id and cluster id at that moment. Every finder builds its query from FIELDS
 * through an anonymous SqlSelectStatementTemplate and maps each row with newProcessorInfoAudit, so
 * the column order of FIELDS and the read positions must stay in step. Writes go through
 * SqlUpdateStatementTemplate. Each public finder delegates to a private variant with forUpdate set
 * to false, and every query orders by audit_time descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ProcessorInfoAudit;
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

public class ProcessorInfoAuditDAO {
	
	/**
	 * Select list shared by every finder. The position of each column here is the index
	 * newProcessorInfoAudit reads it from, so reordering or inserting a column means shifting
	 * those indexes too; for example audit_username is third and is read with getString(3).
	 */
	protected static final String FIELDS = " info.audit_id ,info.audit_time ,info.audit_username ,info.audit_business_context ,info.audit_operation_type_id ,info.processor_info_id ,info.processor_id ,info.cluster_id";
	
	/**
	 * Builds one audit object from the current result row by positions 1 to 8, following FIELDS.
	 * Integer columns come through getInt, which under JDBC yields 0 for SQL NULL, so a missing
	 * cluster_id reads back as 0 rather than failing.
	 */
	protected ProcessorInfoAudit newProcessorInfoAudit(ResultSet rset) throws SQLException {
		ProcessorInfoAudit newObject = new ProcessorInfoAudit();
	
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		// Column 6 is processor_info_id, the id of the audited entry, which is stored as the
		// object's own id while the audit row's key is held separately in auditId.
		newObject.setId(rset.getInt(6));
		newObject.setProcessorId(rset.getInt(7));
		newObject.setClusterId(rset.getInt(8));
		
		return newObject;
	}
	
	/**
	 * Binds the eight placeholders of the INSERT in insert, in the same order as its column list.
	 * The audit id arrives as a separate argument rather than being read from value, so a freshly
	 * drawn id can be used without changing value.
	 */
	protected void bindProcessorInfo(PreparedStatement stmt, final int auditId, ProcessorInfoAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getProcessorId());
		stmt.setInt(8, value.getClusterId());
	}

	/**
	 * Stores one audit row and returns the audit id used. An auditId of zero or more is kept as
	 * given, while a negative one makes DatabaseHelper.getNextId supply a new id for sq_audit_id;
	 * for example -1 leads to a fresh id, but 0 is written as 0. The drawn id is not set back on
	 * value, so callers must use the return value.
	 */
	public int insert(Connection conn, final ProcessorInfoAudit value) throws SQLException {
		final int auditId = value.getAuditId() >=0 ?
				value.getAuditId()
				: DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO workloadmodel_processor_in_aud ("
					 + "    audit_id,"
					 + "    audit_time,"
					 + "    audit_username,"
					 + "    audit_business_context,"
					 + "    audit_operation_type_id,"
					 + "    processor_info_id,"
					 + "    processor_id,"
					 + "    cluster_id"
					 + " ) VALUES ("
					 + " ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindProcessorInfo(stmt, auditId, value);
			}
		}.update();
		return auditId;
	}

	/**
	 * Removes audit rows whose audit_id equals the argument; an unknown id matches no rows in the
	 * DELETE.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM workloadmodel_processor_in_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges old history: every audit row with audit_time at or before endTime is deleted. The
	 * bound is inclusive, so a row stamped exactly at endTime goes too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM workloadmodel_processor_in_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	
	/**
	 * Unlike the other finders, passes null for the condition and binds no parameters, asking only
	 * for the ordering.
	 */
	private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"workloadmodel_processor_in_aud info",
						null, 
						"info.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorInfoAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Always passes forUpdate as false.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	
	/**
	 * Looks up one audit row by its key through selectOne and casts the single mapped object back
	 * to ProcessorInfoAudit.
	 */
	private ProcessorInfoAudit findByAuditId(Connection conn, final boolean forUpdate,
			final int auditId) throws SQLException {
		return (ProcessorInfoAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"workloadmodel_processor_in_aud info",
						"info.audit_id = ?", 
						"info.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorInfoAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	public ProcessorInfoAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}
	
	/**
	 * Both bounds are inclusive: a row is returned when startTime <= audit_time <= endTime. For
	 * example, with start 10:00 and end 10:00 only rows stamped exactly 10:00 match, and a start
	 * later than the end matches none.
	 */
	private Collection findByTime(Connection conn, final boolean forUpdate,
			final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"workloadmodel_processor_in_aud info",
						"info.audit_time >= ? AND info.audit_time <= ?", 
						"info.audit_time DESC");
			}
			// Placeholder 1 is the lower bound and 2 the upper, matching the order of the two
			// conditions in the SQL.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorInfoAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}
	
	/**
	 * Open-ended range that returns every row at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, final boolean forUpdate,
			final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"workloadmodel_processor_in_aud info",
						"info.audit_time >= ?", 
						"info.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorInfoAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	 * Open-ended range that returns every row at or before endTime. This is the same set of rows
	 * that obsolete with the same endTime would delete.
	 */
	private Collection findByEndTime(Connection conn, final boolean forUpdate,
			final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"workloadmodel_processor_in_aud info",
						"info.audit_time <= ?", 
						"info.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorInfoAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}
	
	/**
	 * Matches the username by plain SQL equality; no pattern matching is applied.
	 */
	private Collection findByUserName(Connection conn, final boolean forUpdate,
			final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"workloadmodel_processor_in_aud info",
						"info.audit_username = ?", 
						"info.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorInfoAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}
	
	/**
	 * Combines the username filter with the inclusive time range. The three binds follow the order
	 * username, start, end, as they appear in the condition.
	 */
	private Collection findByUserNameAndTime(Connection conn, final boolean forUpdate,
			final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"workloadmodel_processor_in_aud info",
						"info.audit_username = ? AND info.audit_time >= ? AND info.audit_time <= ?", 
						"info.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorInfoAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, final String username,
			final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
}
