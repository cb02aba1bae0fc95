/*
 * Reads and writes rows of the resolved_srdt_detail_aud table through a Connection that the caller
 * supplies. Each operation builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate. The template gives the SQL and binds the parameters, and the
 * trailing update(), select() or selectOne() call runs it. Every query reads the shared FIELDS
 * column list, and the row mapper reads those columns back by position, so the two must stay in
 * step. Each public finder delegates to a private overload with forUpdate set to false, and every
 * finder orders its rows newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetailAudit;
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

public class ResolvedSoftwareResourceDependencyTemplateDetailAuditDAO {

	/**
	 * The eight columns are qualified with the alias rsrdtd, so every FROM clause that uses this
	 * list must declare the table as "resolved_srdt_detail_aud rsrdtd". Their order fixes the
	 * indexes 1 to 8 that the row mapper reads.
	 */
	protected static final String FIELDS =
		  " rsrdtd.audit_id"
		+ " ,rsrdtd.audit_time"
		+ " ,rsrdtd.audit_username"
		+ " ,rsrdtd.audit_business_context"
		+ " ,rsrdtd.audit_operation_type_id"
		+ " ,rsrdtd.resolved_srdt_detail_id"
		+ " ,rsrdtd.resolved_srdt_id"
		+ " ,rsrdtd.name";
	
	// ======================================================================

	protected ResolvedSoftwareResourceDependencyTemplateDetailAudit newResolvedSoftwareResourceDependencyTemplateDetailAudit(ResultSet rset) throws SQLException {
		// Maps the current row by column position, so a column inserted anywhere but the end of
		// FIELDS shifts every index below it. resolved_srdt_detail_id goes to setId and
		// resolved_srdt_id goes to setDependencyTemplateId. Under JDBC, getInt yields 0 for a SQL
		// NULL, while getString and getTimestamp yield null.
		ResolvedSoftwareResourceDependencyTemplateDetailAudit newObject = new ResolvedSoftwareResourceDependencyTemplateDetailAudit();
		newObject.setAuditId( rset.getInt(1) );
		newObject.setAuditTime( rset.getTimestamp(2) );
		newObject.setAuditUsername( rset.getString(3) );
		newObject.setAuditBusinessContext( rset.getString(4) );
		newObject.setAuditOperationTypeId( rset.getInt(5) );
		newObject.setId( rset.getInt(6) );
		newObject.setDependencyTemplateId( rset.getInt(7) );
		newObject.setName( rset.getString(8) );
		return newObject;
	}
	
	// ======================================================================

	protected void bindResolvedSoftwareResourceDependencyTemplateDetail(PreparedStatement stmt, int auditId, ResolvedSoftwareResourceDependencyTemplateDetailAudit value) throws SQLException {
		// The id comes in as its own argument rather than from value.getAuditId(), because insert
		// may have drawn a new id from the sequence without storing it on value. The eight
		// positions follow the column order of the INSERT statement.
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime() );
		stmt.setString(3, value.getAuditUsername() );
		stmt.setString(4, value.getAuditBusinessContext() );
		stmt.setInt(5, value.getAuditOperationTypeId() );
		stmt.setInt(6, value.getId() );
		stmt.setInt(7, value.getDependencyTemplateId() );
		stmt.setString(8, value.getName() );
	}
	
	// ======================================================================

	public int insert(Connection conn, final ResolvedSoftwareResourceDependencyTemplateDetailAudit value) throws SQLException {
		// A negative audit id means none has been assigned. For example, -1 draws the next value
		// from sq_audit_id, while 0 or any positive id is kept as it is. The id is never written
		// back to value.
		final int auditId = (value.getAuditId() >= 0)? value.getAuditId(): DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The anonymous subclass supplies the statement and its binder, and update() runs them
		// against conn.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO resolved_srdt_detail_aud ("
					+ "    audit_id,"
					+ "    audit_time,"
					+ "    audit_username,"
					+ "    audit_business_context,"
					+ "    audit_operation_type_id,"
					+ "    resolved_srdt_detail_id,"
					+ "    resolved_srdt_id,"
					+ "    name"
					+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindResolvedSoftwareResourceDependencyTemplateDetail(stmt, auditId, value);
			}
		}.update();
		// Callers must use this returned id, since value still holds whatever id it came in with.
		return auditId;
	}
	
	// ======================================================================
	
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// Removes only the row or rows whose audit_id equals the bound id. A non-matching
				// id simply affects no rows in SQL.
				return " DELETE FROM resolved_srdt_detail_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}
	
	// ======================================================================
	
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		// delete audit records which are older than end time.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The bound is inclusive, so a record stamped exactly at endTime is also deleted.
				// This is the same condition that findByEndTime reads, so that call lists exactly
				// the rows this delete would remove.
				return " DELETE FROM resolved_srdt_detail_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	
	// ======================================================================

	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		// The condition slot of the SqlStatement is null here, unlike the other finders, so no
		// filter is applied and every audit row is returned.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					  FIELDS
					, "resolved_srdt_detail_aud rsrdtd"
					, null
					, "rsrdtd.audit_time DESC"
				);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplateDetailAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * The forUpdate flag is passed straight to select(). This public entry point, like the other
	 * public finders, always passes false.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	
	// ======================================================================
	
	private ResolvedSoftwareResourceDependencyTemplateDetailAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		// The cast is needed because the template hands back its value object as Object.
		return (ResolvedSoftwareResourceDependencyTemplateDetailAudit)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					  FIELDS
					, "resolved_srdt_detail_aud rsrdtd"
					, "rsrdtd.audit_id = ?"
					, "rsrdtd.audit_time DESC"
				);
			}
			// Binds the only placeholder, the audit_id in the condition.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplateDetailAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public ResolvedSoftwareResourceDependencyTemplateDetailAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}
	
	// ======================================================================

	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Both bounds are inclusive. For example, with start 10:00 and end 11:00, rows
				// stamped at exactly 10:00 or 11:00 are included. A start later than the end
				// matches no rows.
				return new SqlStatement(
					  FIELDS
					, "resolved_srdt_detail_aud rsrdtd"
					, "rsrdtd.audit_time >= ? AND rsrdtd.audit_time <= ?"
					, "rsrdtd.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binding order follows the placeholder order, with the lower bound first and the
				// upper bound second.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplateDetailAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}
	
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		// The range is open at the top, so every row stamped at or after startTime is returned.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					  FIELDS
					, "resolved_srdt_detail_aud rsrdtd"
					, "rsrdtd.audit_time >= ?"
					, "rsrdtd.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplateDetailAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}
	
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		// The range is open at the bottom, covering every row stamped at or before endTime.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					  FIELDS
					, "resolved_srdt_detail_aud rsrdtd"
					, "rsrdtd.audit_time <= ?"
					, "rsrdtd.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplateDetailAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}
	
	// ======================================================================

	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					  FIELDS
					, "resolved_srdt_detail_aud rsrdtd"
					, "rsrdtd.audit_username = ?"
					, "rsrdtd.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// This is an exact equality match. Under SQL rules a comparison with NULL is never
				// true, so a null username returns no rows.
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplateDetailAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}
	
	// ======================================================================

	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					  FIELDS
					, "resolved_srdt_detail_aud rsrdtd"
					, "rsrdtd.audit_username = ? AND rsrdtd.audit_time >= ? AND rsrdtd.audit_time <= ?"
					, "rsrdtd.audit_time DESC"
				);
			}
			// Parameters are bound in the order their placeholders appear in the condition: the
			// username first, then the start and end bounds.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplateDetailAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Combines the username filter with the inclusive time window of findByTime. The result is
	 * newest first, like the other finders.
	 */
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
	
	// ======================================================================
	
}
