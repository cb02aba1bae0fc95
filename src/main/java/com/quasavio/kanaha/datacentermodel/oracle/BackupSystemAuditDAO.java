/*
 * Stores and reads audit rows of the backup_system_aud table: one insert, a delete by audit id, a
 * bulk delete of rows up to a cut-off time, and a set of filtered read queries. Each operation
 * builds an anonymous SqlUpdateStatementTemplate or SqlSelectStatementTemplate on the caller's
 * connection. The anonymous class gives the SQL text and binds its placeholders, and the selects
 * also turn each row into an object; update(), select() or selectOne() then runs it. Every select
 * reuses FIELDS, the table alias BackupSystem and newest-first ordering on audit_time. Each public
 * finder calls a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.BackupSystemAudit;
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

public class BackupSystemAuditDAO {
	
	/**
	 * Column order here fixes the positions 1 to 9 that newBackupSystemAudit reads. The
	 * BackupSystem prefix must match the alias in the "backup_system_aud BackupSystem" table
	 * clause that every select passes.
	 */
	protected static final String FIELDS = " BackupSystem.audit_id "
		+ ",BackupSystem.audit_time "
		+ ",BackupSystem.audit_username "
		+ ",BackupSystem.audit_business_context "
		+ ",BackupSystem.audit_operation_type_id "
		+ ",BackupSystem.backup_system_id "
		+ ",BackupSystem.type "
		+ ",BackupSystem.software_installation_id "
		+ ",BackupSystem.description";
	
	/**
	 * Reads by position, so reordering FIELDS silently shifts values into the wrong setters.
	 * backup_system_id goes into setId. By JDBC rules, getInt turns SQL NULL into 0, so a null
	 * software_installation_id comes back as 0; getString and getTimestamp give null instead.
	 */
	protected BackupSystemAudit newBackupSystemAudit(final ResultSet rset) throws SQLException {
		final BackupSystemAudit newObject = new BackupSystemAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setType(rset.getString(7));
		newObject.setSoftwareInstallationId(rset.getInt(8));
		newObject.setDescription(rset.getString(9));
		return newObject;
	}
	
	/**
	 * Placeholder positions follow the column order of the INSERT in insert(). The audit id is
	 * taken from the auditId argument, not from value, because insert may have drawn a fresh id
	 * from the sequence. audit_time is bound through SqlStatementHelper.setDate rather than
	 * directly on the statement.
	 */
	protected void bindBackupSystem(final PreparedStatement stmt,
								   final int auditId,
								   final BackupSystemAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getType());
		stmt.setInt(8, value.getSoftwareInstallationId());
		stmt.setString(9, value.getDescription());
	}
	
	/**
	 * Returns the audit id actually written. The passed object is not updated with a generated id,
	 * so callers must use the return value.
	 */
	public int insert(final Connection conn, final BackupSystemAudit value) throws SQLException {
		// Any id of zero or more is kept as given, so 0 is inserted as 0 and 42 as 42. Only a
		// negative id, such as -1, makes DatabaseHelper.getNextId draw the next value from
		// sq_audit_id.
		final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn,"sq_audit_id"); 
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO backup_system_aud ("
					+	"    audit_id,"
					+	"    audit_time,"
					+	"    audit_username,"
					+	"    audit_business_context,"
					+	"    audit_operation_type_id,"
					+	"    backup_system_id,"
					+	"    type,"
					+	"    software_installation_id,"
					+	"    description"
					+	" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				// Binds the local auditId captured above, so a generated id reaches the statement
				// even though value still holds the negative one.
				bindBackupSystem(stmt, auditId, value);
			}
		}.update();
		return auditId;
	}
	
	/**
	 * Removes the single row whose audit_id matches. The update's result is not returned, so an id
	 * with no row ends the call the same way as a real delete.
	 */
	public void delete(final Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM backup_system_aud"
					+	" WHERE audit_id = ?";
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}
	
	/**
	 * Deletes every audit row stamped at or before endTime, inclusive. A row whose audit_time
	 * equals endTime is removed as well, and later rows are kept.
	 */
	public void obsolete(final Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM backup_system_aud"
					+	" WHERE audit_time <= ?";
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	
	/**
	 * Passes null as the filter argument to SqlStatement, so the query has no condition and
	 * returns the whole table, newest first. forUpdate is forwarded to select().
	 */
	private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"backup_system_aud BackupSystem",
										null,
										"BackupSystem.audit_time DESC");
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException {
				return newBackupSystemAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Read-only entry point that always passes forUpdate as false.
	 */
	public Collection findAll(final Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	
	/**
	 * Same pattern as the other finders, but runs selectOne and casts its single result to
	 * BackupSystemAudit.
	 */
	private BackupSystemAudit findByAuditId(final Connection conn,
											final boolean forUpdate,
											final int auditId) throws SQLException {
		return (BackupSystemAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"backup_system_aud BackupSystem",
										"BackupSystem.audit_id = ?",
										"BackupSystem.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException {
				return newBackupSystemAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	
	/**
	 * Public lookup by audit id, always with forUpdate false.
	 */
	public BackupSystemAudit findByAuditId(final Connection conn, final int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}
	
	/**
	 * Both bounds are inclusive. For example, startTime equal to endTime returns only rows stamped
	 * at exactly that instant.
	 */
	private Collection findByTime(final Connection conn,
								 final boolean forUpdate,
								 final Date startTime,
								 final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"backup_system_aud BackupSystem",
										"BackupSystem.audit_time >= ? AND BackupSystem.audit_time <= ?",
										"BackupSystem.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				// Binding order must follow the placeholders: start time for the >= test, then end
				// time for the <= test.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException {
				return newBackupSystemAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByTime(final Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}
	
	/**
	 * Lower bound only: every row at or after startTime, newest first.
	 */
	private Collection findByStartTime(final Connection conn,
									   final boolean forUpdate,
									   final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"backup_system_aud BackupSystem",
										"BackupSystem.audit_time >= ?",
										"BackupSystem.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException {
				return newBackupSystemAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByStartTime(final Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	 * Upper bound only: every row at or before endTime. It is the same condition that obsolete()
	 * deletes with.
	 */
	private Collection findByEndTime(final Connection conn,
									 final boolean forUpdate,
									 final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"backup_system_aud BackupSystem",
										"BackupSystem.audit_time <= ?",
										"BackupSystem.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException {
				return newBackupSystemAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByEndTime(final Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}
	
	/**
	 * Exact match on audit_username, one string parameter.
	 */
	private Collection findByUserName(final Connection conn,
									  final boolean forUpdate,
									  final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"backup_system_aud BackupSystem",
										"BackupSystem.audit_username = ?",
										"BackupSystem.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException {
				return newBackupSystemAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserName(final Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}
	
	/**
	 * Combines the username test with the inclusive time window; all three conditions must hold.
	 */
	private Collection findByUserNameAndTime(final Connection conn,
											final boolean forUpdate,
											final String username,
											final Date startTime,
											final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"backup_system_aud BackupSystem",
										"BackupSystem.audit_username = ? AND BackupSystem.audit_time >= ? AND BackupSystem.audit_time <= ?",
										"BackupSystem.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				// Parameter order must stay username, then start, then end, matching the order of
				// the placeholders in the condition.
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException {
				return newBackupSystemAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserNameAndTime(final Connection conn,
											final String username,
											final Date startTime,
											final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
	
	/**
	 * dcmObjectId is compared against backup_system_id, the column that newBackupSystemAudit
	 * stores through setId.
	 */
	private Collection findByDcmObjectID(final Connection conn,
		  								  final boolean forUpdate,
		  								  final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"backup_system_aud BackupSystem",
										"BackupSystem.backup_system_id = ?",
										"BackupSystem.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException {
				return newBackupSystemAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByDcmObjectID(final Connection conn, final int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}
	
	/**
	 * The backup system id test joined with the inclusive audit_time window.
	 */
	private Collection findByDcmObjectIDAndTime(final Connection conn,
		   									    final boolean forUpdate,
		   									    final int dcmObjectId,
		   									    final Date startTime,
		   									    final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"backup_system_aud BackupSystem",
										"BackupSystem.backup_system_id = ? AND BackupSystem.audit_time >= ? AND BackupSystem.audit_time <= ?",
										"BackupSystem.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				// Position 1 is the integer id, and positions 2 and 3 are the window bounds in
				// start-then-end order.
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException {
				return newBackupSystemAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByDcmObjectIDAndTime(final Connection conn,
	   									   	   final int dcmObjectId,
	   									   	   final Date startTime,
	   									   	   final Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}
	
	/**
	 * The narrowest filter: backup system id, username and the inclusive time window must all
	 * match.
	 */
	private Collection findByDcmObjectIDUserAndTime(final Connection conn,
 												   	 final boolean forUpdate,
 												   	 final int dcmObjectId,
 												   	 final String username,
 												   	 final Date startTime,
 												   	 final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"backup_system_aud BackupSystem",
										"BackupSystem.backup_system_id = ? AND BackupSystem.audit_username = ? AND BackupSystem.audit_time >= ? AND BackupSystem.audit_time <= ?",
										"BackupSystem.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				// Four placeholders bound in condition order: id, username, start time, end time.
				// Swapping any two changes which rows match, or fails on a type mismatch.
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException {
				return newBackupSystemAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Public form of the four-condition query, always with forUpdate false.
	 */
	public Collection findByDcmObjectIDUserAndTime(final Connection conn,
	 								   				final int dcmObjectId,
	 								   				final String username,
	 								   				final Date startTime,
	 								   				final Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}
}
