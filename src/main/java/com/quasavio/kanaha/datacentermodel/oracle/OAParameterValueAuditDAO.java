/*
 * Reads, writes and purges rows of the oa_parameter_value_aud table, which holds one snapshot of a
 * parameter value per audited change. Each query is an anonymous SqlSelectStatementTemplate or
 * SqlUpdateStatementTemplate subclass that supplies its SQL and binds its parameters, and every
 * select maps each row through newOAParameterValueAudit, which depends on the column order of
 * FIELDS. Each public finder delegates to a private twin with forUpdate set to false, and all
 * finders sort newest first by audit_time. Writes are insert, delete by audit id, and obsolete,
 * which purges by age.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.OAParameterValueAudit;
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

public class OAParameterValueAuditDAO {

	/**
	 * Column list shared by every select here; the mapping is positional, so
	 * newOAParameterValueAudit reads column 1 as audit_id through column 9 as value, and
	 * reordering or inserting a column here shifts every later getter.
	 */
	protected static final String FIELDS =
		" oapv.audit_id" +
		" ,oapv.audit_time" +
		" ,oapv.audit_username" +
		" ,oapv.audit_business_context" +
		" ,oapv.audit_operation_type_id" +
		" ,oapv.id" +
		" ,oapv.oa_parameter_id" +
		" ,oapv.oa_instance_id" +
		" ,oapv.value";
		
	/**
	 * Builds one audit object from the current row without moving the cursor. Integer columns come
	 * from getInt, which under JDBC yields 0 for SQL NULL, so a null oa_instance_id reads back as
	 * 0.
	 */
	protected OAParameterValueAudit newOAParameterValueAudit(ResultSet rset) throws SQLException {
		OAParameterValueAudit newObject = new OAParameterValueAudit();

		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setOaParameterId(rset.getInt(7));
		newObject.setOaInstanceId(rset.getInt(8));
		newObject.setValue(rset.getString(9));
		return newObject;
	}

	/**
	 * Binds the nine placeholders of the insert statement in the order of its column list. The
	 * audit id comes from the auditId argument rather than from value, so a sequence-drawn id
	 * chosen by insert is the one stored.
	 */
	protected void bindOAParameterValue(PreparedStatement stmt,
									int auditId,
									OAParameterValueAudit value)
		throws SQLException {

		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt,2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getOaParameterId());
		stmt.setInt(8, value.getOaInstanceId());
		stmt.setString(9, value.getValue());
	}
	
	/**
	 * Writes one audit row and returns the audit id actually used. That id is not written back
	 * into value, so a caller passing a negative id must keep the return value to find the row
	 * again.
	 */
	public int insert(Connection conn, final OAParameterValueAudit value)
		throws SQLException {

		// a negative audit id means a new one is taken from the audit sequence
		final int auditId = value.getAuditId()>=0?value.getAuditId():DatabaseHelper.getNextId(conn, "sq_audit_id");

		// The anonymous subclass hands its SQL and bindings to the template; auditId and value are
		// final so that it can capture them.
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				final String sql = 
					" INSERT INTO oa_parameter_value_aud (" +
					"    audit_id," +
					"    audit_time," +
					"    audit_username," +
					"    audit_business_context," +
					"    audit_operation_type_id," +
					"    id," +
					"    oa_parameter_id," +
					"    oa_instance_id," +
					"    value " +
					") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				return sql;
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindOAParameterValue(stmt, auditId, value);
			}

		}.update();
		
		return auditId;
	}

	/**
	 * Removes audit entries whose audit_id equals the argument.
	 */
	public void delete(Connection conn, final int auditId)
		throws SQLException {

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				final String sql = 
					" DELETE FROM oa_parameter_value_aud WHERE audit_id = ?";
				return sql;
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

		}.update();
	}

	/**
	 * Purges audit history up to and including endTime, since the comparison is <=; a row whose
	 * audit_time equals endTime is removed too, while later rows are kept.
	 */
	public void obsolete(Connection conn, final Date endTime)
		throws SQLException {

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				final String sql = 
					" DELETE FROM oa_parameter_value_aud WHERE audit_time <= ?";
				return sql;
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt,1, endTime);
			}

		}.update();
	}

	/**
	 * Returns every audit row, newest first; with no WHERE clause the result grows with the whole
	 * table.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
		throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					FIELDS,
					"oa_parameter_value_aud oapv",
					null,
					"oapv.audit_time DESC"
				);
				return stmt;
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValueAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findAll(Connection conn)
		throws SQLException {

		return findAll(conn, false);
	}

	/**
	 * Looks up one entry by audit id through selectOne; the ORDER BY only matters if more than one
	 * row shares that id.
	 */
	private OAParameterValueAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
		throws SQLException {

		return (OAParameterValueAudit)new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					FIELDS,
					"oa_parameter_value_aud oapv",
					"oapv.audit_id = ?",
					"oapv.audit_time DESC"
				);
				return stmt;
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValueAudit(rset);
			}

		}.selectOne(forUpdate);
	}

	public OAParameterValueAudit findByAuditId(Connection conn, final int auditId)
		throws SQLException {

		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive, so a row stamped exactly at startTime or endTime is returned. If
	 * startTime is after endTime no row can meet both conditions.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
		throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					FIELDS,
					"oa_parameter_value_aud oapv",
					"oapv.audit_time >= ? AND oapv.audit_time <= ?",
					"oapv.audit_time DESC"
				);
				return stmt;
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValueAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, final Date startTime, final Date endTime)
		throws SQLException {

		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open on the upper side: every row at or after startTime.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
		throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					FIELDS,
					"oa_parameter_value_aud oapv",
					"oapv.audit_time >= ?",
					"oapv.audit_time DESC"
				);
				return stmt;
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValueAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, final Date startTime)
		throws SQLException {

		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Open on the lower side: every row at or before endTime, the same set that obsolete would
	 * delete for that time.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
		throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					FIELDS,
					"oa_parameter_value_aud oapv",
					"oapv.audit_time <= ?",
					"oapv.audit_time DESC"
				);
				return stmt;
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValueAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, final Date endTime)
		throws SQLException {

		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Exact match on audit_username; the stored value must equal username under the database's
	 * comparison rules.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
		throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					FIELDS,
					"oa_parameter_value_aud oapv",
					"oapv.audit_username = ?",
					"oapv.audit_time DESC"
				);
				return stmt;
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValueAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, final String username)
		throws SQLException {

		return findByUserName(conn, false, username);
	}

	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
		throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					FIELDS,
					"oa_parameter_value_aud oapv",
					"oapv.audit_username = ? AND oapv.audit_time >= ? AND oapv.audit_time <= ?",
					"oapv.audit_time DESC"
				);
				return stmt;
			}

			// Placeholder order is username, then start, then end, matching the WHERE clause left
			// to right; the time bounds are inclusive as in findByTime.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValueAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime)
		throws SQLException {

		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

}
