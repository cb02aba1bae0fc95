/*
 * Reads, writes and purges rows of application_protocol_aud, each a snapshot of an application
 * protocol plus who changed it, when, and with which operation type. Every query selects the
 * eleven FIELDS columns in one fixed order. newApplicationProtocolAudit reads them back by
 * position, so the select list, the row mapper and bindApplicationProtocol must keep the same
 * column order. Each finder is a private variant taking a forUpdate flag, wrapped by a public
 * method that passes false. Every list query returns rows newest audit_time first, and writes go
 * through SqlUpdateStatementTemplate subclasses on the caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocolAudit;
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

public class ApplicationProtocolAuditDAO {

	/**
	 * Column list shared by every select here; its order defines the 1-based indexes used in
	 * newApplicationProtocolAudit, so inserting or reordering a column shifts every later getter.
	 * The ap alias must match the table alias passed to each SqlStatement.
	 */
	protected static final String FIELDS =
		  " ap.audit_id "
		+ ",ap.audit_time "
		+ ",ap.audit_username "
		+ ",ap.audit_business_context "
		+ ",ap.audit_operation_type_id "
		+ ",ap.id "
		+ ",ap.protocol_type_id "
		+ ",ap.name "
		+ ",ap.description "
		+ ",ap.default_client_port "
		+ ",ap.default_host_port"
	;

	protected ApplicationProtocolAudit newApplicationProtocolAudit(
		ResultSet rset
	) throws SQLException {
		ApplicationProtocolAudit newObject = new ApplicationProtocolAudit();

		// Reads by position: index 1 is ap.audit_id, 2 is ap.audit_time, and so on through 11,
		// ap.default_host_port, mirroring FIELDS.
		newObject.setAuditId(rset.getInt(1));

		// Read with getTimestamp so the time of day is kept, not just the date.
		newObject.setAuditTime(rset.getTimestamp(2));

		newObject.setAuditUsername(rset.getString(3));

		newObject.setAuditBusinessContext(rset.getString(4));

		newObject.setAuditOperationTypeId(rset.getInt(5));

		newObject.setId(rset.getInt(6));

		// The protocol_type_id column is stored through setTypeId.
		newObject.setTypeId(rset.getInt(7));

		newObject.setName(rset.getString(8));

		newObject.setDescription(rset.getString(9));

		// Ports are read via SqlStatementHelper.getInteger rather than getInt, so SQL NULL
		// handling is decided by that helper instead of JDBC's getInt, which yields 0 for NULL.
		newObject.setDefaultClientPort(SqlStatementHelper.getInteger(rset, 10));

		newObject.setDefaultHostPort(SqlStatementHelper.getInteger(rset, 11));

		return newObject;
	}

	/**
	 * Binds all eleven placeholders of the INSERT in insert, in the same column order as its
	 * column list and as FIELDS. The audit id comes from the auditId argument, not from
	 * value.getAuditId(), so a sequence-generated id is what gets stored.
	 */
	protected void bindApplicationProtocol(
		PreparedStatement stmt,
		int auditId,
		ApplicationProtocolAudit value
	) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getTypeId());
		stmt.setString(8, value.getName());
		stmt.setString(9, value.getDescription());
		SqlStatementHelper.setInteger(stmt, 10, value.getDefaultClientPort());
		SqlStatementHelper.setInteger(stmt, 11, value.getDefaultHostPort());
	}

	public int insert(
		Connection conn,
		ApplicationProtocolAudit value
	) throws SQLException {
		// A non-negative audit id on the value is kept as given, including 0; a negative one, e.g.
		// -1, draws the next value from the sq_audit_id sequence. The resolved id is returned but
		// not written back to value.
		int auditId =
			(value.getAuditId() >= 0)
			? value.getAuditId()
			: DatabaseHelper.getNextId(conn, "sq_audit_id");

		// The anonymous template captures auditId and value, so both must stay effectively final.
		new SqlUpdateStatementTemplate(conn) {

			@Override
			protected String getSql() {
				return
					" INSERT INTO application_protocol_aud (" +
					"    audit_id," +
					"    audit_time," +
					"    audit_username," +
					"    audit_business_context," +
					"    audit_operation_type_id," +
					"    id," +
					"    protocol_type_id," +
					"    name," +
					"    description," +
					"    default_client_port," +
					"    default_host_port" +
					" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			@Override
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				bindApplicationProtocol(stmt, auditId, value);
			}

		}.update();

		return auditId;
	}

	/**
	 * Removes audit rows whose audit_id equals auditId; a non-matching id deletes nothing.
	 */
	public void delete(
		Connection conn,
		int auditId
	) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			@Override
			protected String getSql() {
				return
					" DELETE FROM application_protocol_aud" +
					" WHERE audit_id = ?";
			}

			@Override
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				stmt.setInt(1, auditId);
			}

		}.update();
	}

	/**
	 * Purges every audit row recorded at or before endTime; the bound is inclusive, so a row
	 * stamped exactly at endTime is removed too.
	 */
	public void obsolete(
		Connection conn,
		final Date endTime
	) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			@Override
			protected String getSql() {
				return
					" DELETE FROM application_protocol_aud" +
					" WHERE audit_time <= ?";
			}

			@Override
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

		}.update();
	}

	// findAll ---------------------------------------------------

	private Collection findAll(Connection conn, boolean forUpdate)
		throws SQLException {
		// Lists every audit row; the null where clause applies no filter, and ordering by
		// audit_time DESC puts the newest change first.
		return new SqlSelectStatementTemplate(conn) {

			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"application_protocol_aud ap",
					null,
					"ap.audit_time DESC"
				);
			}

			@Override
			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newApplicationProtocolAudit(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Each public finder passes forUpdate=false, so the locking variants are reachable only inside
	 * this class.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	// findByAuditId ---------------------------------------------------

	private ApplicationProtocolAudit findByAuditId(
		Connection conn,
		boolean forUpdate,
		final int auditId
	) throws SQLException {
		// Looks up one audit row by audit_id; the selectOne result is cast, so getValueObject must
		// keep returning ApplicationProtocolAudit.
		return (ApplicationProtocolAudit)new SqlSelectStatementTemplate(conn) {

			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"application_protocol_aud ap",
					"ap.audit_id = ?",
					"ap.audit_time DESC"
				);
			}

			@Override
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				stmt.setInt(1, auditId);
			}

			@Override
			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newApplicationProtocolAudit(rset);
			}

		}.selectOne(forUpdate);
	}

	public ApplicationProtocolAudit findByAuditId(
		Connection conn,
		final int auditId
	) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	// findByTime ---------------------------------------------------

	private Collection findByTime(
		Connection conn,
		boolean forUpdate,
		final Date startTime,
		final Date endTime
	) throws SQLException {
		// Both bounds are inclusive, startTime binding the first placeholder and endTime the
		// second. With start 10:00 and end 12:00, rows at exactly 10:00 and 12:00 are both
		// returned; swapping the arguments would match nothing unless the two are equal.
		return new SqlSelectStatementTemplate(conn) {

			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"application_protocol_aud ap",
					"ap.audit_time >= ? AND ap.audit_time <= ?",
					"ap.audit_time DESC"
				);
			}

			@Override
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newApplicationProtocolAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByTime(
		Connection conn,
		final Date startTime,
		final Date endTime
	) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	// findByStartTime ---------------------------------------------------

	private Collection findByStartTime(
		Connection conn,
		boolean forUpdate,
		final Date startTime
	) throws SQLException {
		// Open-ended window: every row at or after startTime.
		return new SqlSelectStatementTemplate(conn) {

			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"application_protocol_aud ap",
					"ap.audit_time >= ?",
					"ap.audit_time DESC"
				);
			}

			@Override
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newApplicationProtocolAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByStartTime(
		Connection conn,
		final Date startTime
	) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	// findByEndTime ---------------------------------------------------

	private Collection findByEndTime(
		Connection conn,
		boolean forUpdate,
		final Date endTime
	) throws SQLException {
		// Open-ended window: every row at or before endTime, the same rows obsolete would delete
		// for that time.
		return new SqlSelectStatementTemplate(conn) {

			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"application_protocol_aud ap",
					"ap.audit_time <= ?",
					"ap.audit_time DESC"
				);
			}

			@Override
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newApplicationProtocolAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByEndTime(
		Connection conn,
		final Date endTime
	) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	// findByUserName ---------------------------------------------------

	private Collection findByUserName(
		Connection conn,
		boolean forUpdate,
		final String username
	) throws SQLException {
		// Matches audit_username by exact equality.
		return new SqlSelectStatementTemplate(conn) {

			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"application_protocol_aud ap",
					"ap.audit_username = ?",
					"ap.audit_time DESC"
				);
			}

			@Override
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				stmt.setString(1, username);
			}

			@Override
			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newApplicationProtocolAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByUserName(
		Connection conn,
		final String username
	) throws SQLException {
		return findByUserName(conn, false, username);
	}

	// findByUserNameAndTime ---------------------------------------------------

	private Collection findByUserNameAndTime(
		Connection conn,
		boolean forUpdate,
		final String username,
		final Date startTime,
		final Date endTime
	) throws SQLException {
		// Combines the user and time filters; the three binds follow the placeholder order
		// username, startTime, endTime.
		return new SqlSelectStatementTemplate(conn) {

			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"application_protocol_aud ap",
					"ap.audit_username = ? AND ap.audit_time >= ? AND ap.audit_time <= ?",
					"ap.audit_time DESC"
				);
			}

			@Override
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newApplicationProtocolAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(
		Connection conn,
		final String username,
		final Date startTime,
		final Date endTime
	) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

}
