/*
 * Reads and writes rows of the blade_admin_server_aud table as BladeAdminServerAudit objects over
 * a JDBC Connection that the caller supplies. Writes run through anonymous
 * SqlUpdateStatementTemplate subclasses, which supply the SQL text and bind the parameters before
 * update() runs. Reads run through SqlSelectStatementTemplate subclasses, which also turn each row
 * into an object through newBladeAdminServerAudit. The FIELDS column order must match that
 * reader's column positions, and the INSERT column order must match bindBladeAdminServer's
 * parameter positions. Every query has a private variant that takes a forUpdate flag and a public
 * wrapper that passes false, and every query sorts by audit_time, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.BladeAdminServerAudit;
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

public class BladeAdminServerAuditDAO {

	/**
	 * Every select uses this column list under the alias "admin". The reader below reads columns
	 * by position, so reordering or inserting a column here shifts every value it reads.
	 */
	protected static final String FIELDS = " admin.audit_id ," + "admin.audit_time ," + "admin.audit_username ,"
			+ "admin.audit_business_context ," + "admin.audit_operation_type_id ,"
			+ "admin.blade_admin_server_id";

	/**
	 * Reads columns 1 to 6 in FIELDS order. The last column, blade_admin_server_id, goes into
	 * setId rather than into a field named for the blade admin server.
	 */
	protected BladeAdminServerAudit newBladeAdminServerAudit(ResultSet rset) throws SQLException {
		BladeAdminServerAudit newObject = new BladeAdminServerAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		return newObject;
	}

	/**
	 * Parameter positions 1 to 6 follow the column order of the INSERT in insert(). The audit id
	 * is bound from the auditId argument instead of value.getAuditId(), so a sequence-generated id
	 * is written even though value still holds the old one.
	 */
	protected void bindBladeAdminServer(PreparedStatement stmt, final int auditId, BladeAdminServerAudit value)
			throws SQLException {
		stmt.setInt(1, auditId);
		// The helper binds the java.util.Date here, and the reader gets it back with getTimestamp.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
	}

	/**
	 * Returns the audit id actually stored. Callers need this return value to learn an id taken
	 * from the sequence, because this method does not write the id back into value.
	 */
	public int insert(Connection conn, final BladeAdminServerAudit value) throws SQLException {
		// Any id of zero or more is kept as given, so 0 is inserted as 0. Only a negative id, for
		// example -1, makes the code fetch the next value of sequence "sq_audit_id" on the same
		// connection before the insert runs.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,
				"sq_audit_id");

		// update() runs the SQL below with the parameters bound by bindParams. The anonymous class
		// captures auditId and value, which is why both are final.
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				StringBuffer buf = new StringBuffer();
				buf.append(" INSERT ").append("INTO blade_admin_server_aud (").append("    audit_id,")
						.append("    audit_time,").append("    audit_username,").append(
								"    audit_business_context,").append("    audit_operation_type_id,").append(
								"    blade_admin_server_id )")
						.append(" VALUES ( ?, ?, ?, ?, ?, ?)");

				return buf.toString();
			}

			// The binding code is shared, so the SQL above and bindBladeAdminServer must agree on
			// column order.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindBladeAdminServer(stmt, auditId, value);
			}
		}.update();

		return auditId;
	}

	/**
	 * Deletes at most the rows whose audit_id equals the argument. An id with no matching row
	 * produces no error in this code.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				StringBuffer buf = new StringBuffer();
				buf.append(" DELETE ").append("FROM blade_admin_server_aud ").append("WHERE audit_id = ?");

				return buf.toString();
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Deletes every audit row with audit_time at or before endTime, endpoint included. A row
	 * stamped exactly at endTime is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				StringBuffer buf = new StringBuffer();
				buf.append(" DELETE ").append("FROM blade_admin_server_aud ").append("WHERE audit_time <= ?");

				return buf.toString();
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * Passes null as the where part of the statement, so no filter condition is supplied and no
	 * bindParams override is needed. Rows come back newest first.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"blade_admin_server_aud admin",
						null,
						"admin.audit_time DESC");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBladeAdminServerAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Locking is never requested here, because forUpdate is fixed at false.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Unlike the other finders, this one calls selectOne, and its result is cast to the audit
	 * type. The audit_time ordering still appears in the statement, though the audit_id filter
	 * already narrows the match.
	 */
	private BladeAdminServerAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
			throws SQLException {
		return (BladeAdminServerAudit) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"blade_admin_server_aud admin",
						"admin.audit_id = ?",
						"admin.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBladeAdminServerAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Wraps the private lookup with forUpdate set to false.
	 */
	public BladeAdminServerAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive. A row at exactly startTime or exactly endTime is returned.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"blade_admin_server_aud admin",
						"admin.audit_time >= ? AND admin.audit_time <= ?",
						"admin.audit_time DESC");
			}

			// Binding order must follow the placeholders: position 1 is the lower bound and
			// position 2 is the upper bound. Swapping them turns the range around, so it matches
			// only when the two dates are equal.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBladeAdminServerAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Filters on the lower bound only (audit_time >= startTime), with no upper limit.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"blade_admin_server_aud admin",
						"admin.audit_time >= ?",
						"admin.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBladeAdminServerAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Filters on the upper bound only (audit_time <= endTime), using the same inclusive test as
	 * obsolete(), but it reads rows instead of deleting them.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"blade_admin_server_aud admin",
						"admin.audit_time <= ?",
						"admin.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBladeAdminServerAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Matches the username exactly through a bound string parameter, with no wildcard handling.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"blade_admin_server_aud admin",
						"admin.audit_username = ?",
						"admin.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBladeAdminServerAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Combines the exact username match with the inclusive time range. The bound parameters run in
	 * order: username, start, end.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
			final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"blade_admin_server_aud admin",
						"admin.audit_username = ? AND admin.audit_time >= ? AND admin.audit_time <= ?",
						"admin.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBladeAdminServerAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime,
			final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * dcmObjectId is compared with the blade_admin_server_id column, the same column that
	 * newBladeAdminServerAudit stores through setId.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"blade_admin_server_aud admin",
						"admin.blade_admin_server_id = ?",
						"admin.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBladeAdminServerAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Adds the inclusive audit_time range to the blade_admin_server_id filter. Parameter 1 is the
	 * id, then come the two dates.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId,
			final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"blade_admin_server_aud admin",
						"admin.blade_admin_server_id = ? AND admin.audit_time >= ? AND admin.audit_time <= ?",
						"admin.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBladeAdminServerAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime,
			final Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Applies all three filters together, with four placeholders bound in order: id, username,
	 * start, end. A null date or name reaches SqlStatementHelper or setString unchanged.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId,
			final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"blade_admin_server_aud admin",
						"admin.blade_admin_server_id = ? AND admin.audit_username = ? AND admin.audit_time >= ? AND admin.audit_time <= ?",
						"admin.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBladeAdminServerAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Like every other public finder in this class, it passes forUpdate as false.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username,
			final Date startTime, final Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}
}
