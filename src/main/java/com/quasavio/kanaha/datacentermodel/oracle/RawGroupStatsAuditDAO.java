/*
 * Reads and writes rows of the RAW_GROUP_STATS_aud table, where each row is a RAW_GROUP_STATS row
 * plus five audit columns. Every query selects the shared FIELDS list and maps rows with
 * newRawGroupStatsAudit, and insert binds through bindRawGroupStats in the same column order, so
 * these three must stay aligned. Each statement runs on the caller's Connection through an
 * anonymous SqlUpdateStatementTemplate or SqlSelectStatementTemplate subclass that supplies the
 * SQL, the parameter bindings and the row mapping. Each public finder delegates to a private
 * variant with forUpdate false, and its results are ordered newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RawGroupStatsAudit;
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
 * The RawGroupStatsAuditDAO class provides methods for
 * accessing the audit table of RAW_GROUP_STATS.
 */
public class RawGroupStatsAuditDAO {

	/**
	 * newRawGroupStatsAudit reads columns by position in this order: five audit columns, then the
	 * four entity columns. Adding or reordering a column means changing both. The rawGroupStats
	 * prefix must match the table alias in every finder's FROM clause.
	 */
	protected static final String FIELDS =
		" rawGroupStats.audit_id ," +
		"rawGroupStats.audit_time ," +
		"rawGroupStats.audit_username ," +
		"rawGroupStats.audit_business_context ," +
		"rawGroupStats.audit_operation_type_id ," +
		"rawGroupStats.id ," +
		"rawGroupStats.TIME ," +
		"rawGroupStats.GROUP_ID ," +
		"rawGroupStats.TOTAL";

	/**
	 * Reads the current row by 1-based index, with n advancing after each read, so index 1 is
	 * audit_id and index 9 is TOTAL. GROUP_ID goes through SqlStatementHelper.getInteger because
	 * its setter takes the nullable Integer form. The other int columns use getInt, which returns
	 * 0 for SQL NULL.
	 */
	protected RawGroupStatsAudit newRawGroupStatsAudit(ResultSet rset) throws SQLException {
		RawGroupStatsAudit newObject = new RawGroupStatsAudit();
		int n = 1;
		newObject.setAuditId(rset.getInt(n++));
		newObject.setAuditTime(rset.getTimestamp(n++));
		newObject.setAuditUsername(rset.getString(n++));
		newObject.setAuditBusinessContext(rset.getString(n++));
		newObject.setAuditOperationTypeId(rset.getInt(n++));
		newObject.setId(rset.getInt(n++));
		newObject.setTimestamp(rset.getTimestamp(n++));
		newObject.setGroupID(SqlStatementHelper.getInteger(rset, n++));
		newObject.setTotal(rset.getInt(n++));
		return newObject;
	}

	/**
	 * Fills the nine INSERT placeholders in FIELDS order. Position 1 takes the auditId argument,
	 * not value.getAuditId(), so insert can bind an id it generated.
	 */
	protected void bindRawGroupStats(PreparedStatement stmt, int auditId, RawGroupStatsAudit value) throws SQLException {
		int n = 1;
		stmt.setInt(n++, auditId);
		SqlStatementHelper.setDate(stmt, n++, value.getAuditTime());
		stmt.setString(n++, value.getAuditUsername());
		stmt.setString(n++, value.getAuditBusinessContext());
		stmt.setInt(n++, value.getAuditOperationTypeId());
		stmt.setInt(n++, value.getId());
		SqlStatementHelper.setDate(stmt, n++, value.getTimestamp());
		SqlStatementHelper.setInteger(stmt, n++, value.getGroupID());
		stmt.setInt(n++, value.getTotal());
	}

	public int insert(Connection conn, final RawGroupStatsAudit value) throws SQLException {
		// A negative audit id on the value means none is set, and one is fetched from
		// DatabaseHelper.getNextId under the name sq_audit_id. Zero or positive ids are used as
		// given, so an id of 0 is inserted as 0. The result is final so that the anonymous
		// template can bind it.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				return " INSERT INTO RAW_GROUP_STATS_aud" +
					" (" +
					"    audit_id," +
					"    audit_time," +
					"    audit_username," +
					"    audit_business_context," +
					"    audit_operation_type_id," +
					"    id," +
					"    TIME," +
					"    GROUP_ID," +
					"    TOTAL" +
					" )" +
					" VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			};

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindRawGroupStats(stmt, auditId, value);
			}
		}.update();
		// Returns the id actually written, which differs from value.getAuditId() when one was
		// generated. The value object itself is not given the new id.
		return auditId;
	}

	/**
	 * Matches only on audit_id, so it removes audit history rows and leaves RAW_GROUP_STATS
	 * untouched.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				return " DELETE FROM RAW_GROUP_STATS_aud" +
					" WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * The bound is inclusive (<=), so an endTime of exactly midnight also purges a row stamped at
	 * midnight. endTime is bound with the same SqlStatementHelper.setDate call that insert uses
	 * for audit_time.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				return " DELETE FROM RAW_GROUP_STATS_aud" +
					" WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * A null where clause makes this an unfiltered scan of the whole audit table. forUpdate is
	 * passed through to select, and the public overload passes false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"RAW_GROUP_STATS_aud rawGroupStats",
					null,
					"rawGroupStats.audit_time DESC");
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRawGroupStatsAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Returns a collection of all RawGroupStats audit records.
	 * @return Collection of RawGroupStatsAudit
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * selectOne yields a single mapped object, which is cast to RawGroupStatsAudit. The ORDER BY
	 * matters only if several rows share one audit_id.
	 */
	private RawGroupStatsAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (RawGroupStatsAudit) new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"RAW_GROUP_STATS_aud rawGroupStats",
					"rawGroupStats.audit_id = ?",
					"rawGroupStats.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRawGroupStatsAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Finds the RawGroupStatsAudit record with field values equal to the specified primary key.
	 * @return a RawGroupStatsAudit value object
	 */
	public RawGroupStatsAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive. With startTime 09:00 and endTime 10:00, rows stamped exactly
	 * 09:00 and 10:00 are both returned. A startTime later than endTime matches no rows.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"RAW_GROUP_STATS_aud rawGroupStats",
					"rawGroupStats.audit_time >= ? AND rawGroupStats.audit_time <= ?",
					"rawGroupStats.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Placeholder 1 is the lower bound and placeholder 2 the upper, matching the order
				// of the where clause.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRawGroupStatsAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Returns a collection of RawGroupStatsAudit records whose audit time is between startTime and endTime.
	 * @return Collection of RawGroupStatsAudit 
	 */
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * The range is open-ended upward, so it includes audit rows written after the call starts if
	 * they become visible to this connection.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"RAW_GROUP_STATS_aud rawGroupStats",
					"rawGroupStats.audit_time >= ?",
					"rawGroupStats.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRawGroupStatsAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Returns a collection of RawGroupStatsAudit records whose audit time is not before startTime.
	 * @return Collection of RawGroupStatsAudit 
	 */
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * The inclusive upper bound matches the condition obsolete deletes with, so for the same
	 * endTime this returns exactly the rows obsolete would remove.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"RAW_GROUP_STATS_aud rawGroupStats",
					"rawGroupStats.audit_time <= ?",
					"rawGroupStats.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRawGroupStatsAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Returns a collection of RawGroupStatsAudit records whose audit time is not after endTime.
	 * @return Collection of RawGroupStatsAudit 
	 */
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Compares audit_username with plain equality, so case and trailing spaces must match the
	 * stored value.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"RAW_GROUP_STATS_aud rawGroupStats",
					"rawGroupStats.audit_username = ?",
					"rawGroupStats.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRawGroupStatsAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Returns a collection of RawGroupStatsAudit records whose username is equal to username.
	 * @return Collection of RawGroupStatsAudit 
	 */
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"RAW_GROUP_STATS_aud rawGroupStats",
					"rawGroupStats.audit_username = ? AND rawGroupStats.audit_time >= ? AND rawGroupStats.audit_time <= ?",
					"rawGroupStats.audit_time DESC");
			}

			// Binding order must follow the where clause: username first, then the start and end
			// bounds, both inclusive.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRawGroupStatsAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Returns a collection of RawGroupStatsAudit records whose username is equal to username and audit time is between startTime and endTime.
	 * @return Collection of RawGroupStatsAudit 
	 */
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		// The public variant never requests row locks. A locking read would need a call to the
		// private overload with forUpdate true.
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
}
