package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ConfigDriftAuditLogAudit;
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
 * Data access for the config_drift_audit_log_aud table, which holds one row per recorded insert,
 * update or delete of a config_drift_audit_log row. Every finder here orders by audit_time DESC,
 * so the newest entries come first.
 */
public class ConfigDriftAuditLogAuditDAO {

        /**
         * The SQL fields that are required for a find query.
         */
	protected static final String FIELDS =
		" cdal.audit_id " +
		",cdal.audit_time " +
		",cdal.audit_username " +
		",cdal.audit_business_context " +
		",cdal.audit_operation_type_id " +
		",cdal.audit_log_id " +
		",cdal.discovery_state " +
		",cdal.drift_action " +
		",cdal.time_stamp " +
		",cdal.config_drift_id";

	/**
	 * Return a filled out object based on the current position
	 * of the resultset.
	 */
	protected ConfigDriftAuditLogAudit newConfigDriftAuditLogAudit(ResultSet rset) throws SQLException {
		// Columns are read by position, so this order must match FIELDS exactly: audit columns
		// 1-5, then the five copied entity columns 6-10. Adding or reordering a column in FIELDS
		// without changing these indexes silently mixes up values.
		ConfigDriftAuditLogAudit newObject = new ConfigDriftAuditLogAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setAuditLogId(rset.getInt(6));
		newObject.setDiscoveryState(rset.getInt(7));
		newObject.setDriftAction(rset.getInt(8));
		newObject.setTimestamp(rset.getTimestamp(9));
		newObject.setConfigDriftId(rset.getInt(10));
		return newObject;
	}

        /**
         * Bind the ConfigDriftAudit object to the called insert SQL statement.
         */
	protected void bindConfigDriftAuditLog(PreparedStatement stmt, int auditId, ConfigDriftAuditLogAudit value) throws SQLException {
		// Parameter positions follow the column list of the INSERT in insert(), 1 through 10. The
		// auditId argument is bound instead of value.getAuditId(), so a freshly allocated id takes
		// effect without changing the object.
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getAuditLogId());
		stmt.setInt(7, value.getDiscoveryState());
		stmt.setInt(8, value.getDriftAction());
		SqlStatementHelper.setDate(stmt, 9, value.getTimestamp());
		stmt.setInt(10, value.getConfigDriftId());
	}

	/**
	 * Insert the audit into the database.
	 */
	public int insert(Connection conn, final ConfigDriftAuditLogAudit value) throws SQLException {
		// get an audit_id if not provided
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() :
				DatabaseHelper.getNextId(conn, "sq_audit_id");

		// The column order here fixes the parameter positions used by bindConfigDriftAuditLog.
		final String sql = " INSERT INTO config_drift_audit_log_aud (    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    audit_log_id,    discovery_state,    drift_action,    time_stamp,    config_drift_id ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		// The anonymous template supplies only the SQL and the bindings; executing the statement
		// is left to SqlUpdateStatementTemplate.update().
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return sql;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindConfigDriftAuditLog(stmt, auditId, value);
			}
		}.update();
		// The id actually written is returned, because the passed object still holds its negative
		// id when one was allocated from sq_audit_id.
		return auditId;
	}

	/**
	 * Delete a ConfigDriftAudit from the system.
	 * @param conn the connection.
	 * @param auditId audit id.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return
					" DELETE FROM config_drift_audit_log_aud" +
					" WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

		}.update();
	}

	/**
	 * Delete ConfigDriftAudits that are older than the specified date.
	 * @param conn the connection
	 * @param endTime passed date
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		// The bound is inclusive, so a row whose audit_time equals endTime is removed as well.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return
					" DELETE FROM config_drift_audit_log_aud" +
					" WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

		}.update();
	}

	/**
	 * Find all the audits.
	 * @param conn connection.
	 * @param forUpdate for update flag.
	 * @return collection of audits.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		// Without a WHERE clause every audit row is loaded, so the result grows with the whole
		// table.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"config_drift_audit_log_aud cdal",
					null,
					"cdal.audit_time DESC");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newConfigDriftAuditLogAudit(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Find all the audits.
	 * @param conn connection.
	 * @return collection of audits.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		// Public finders always pass forUpdate as false; the row-locking variants are private.
		return findAll(conn, false);
	}

	/**
	 * Find audit based on the ID number.
	 * @param conn connection.
	 * @param forUpdate for update flag.
	 * @return Audit object.
	 */
	private ConfigDriftAuditLogAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		// selectOne is used because audit_id identifies a single row; the ORDER BY has no effect
		// when one row matches.
		return (ConfigDriftAuditLogAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
				 	"config_drift_audit_log_aud cdal",
					"cdal.audit_id = ?",
				 	"cdal.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newConfigDriftAuditLogAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Find audit based on the ID number.
	 * @param conn connection.
	 * @return Audit object.
	 */
	public ConfigDriftAuditLogAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Find audits based on the time.
	 * @param conn connection.
	 * @param forUpdate for update flag.
	 * @param endTime date for the audit entry.
	 * @return collection of audits.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		// Both bounds are inclusive. If startTime is later than endTime, no row can match and the
		// collection is empty.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
				 	"config_drift_audit_log_aud cdal",
					"cdal.audit_time >= ? AND cdal.audit_time <= ?",
				 	"cdal.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Bound in the order of the WHERE clause: the lower bound is parameter 1 and the
				// upper bound is parameter 2.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newConfigDriftAuditLogAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Find audits based on the time.
	 * @param conn connection.
	 * @param startTime date for the search.
	 * @param endTime date for the search.
	 * @return collection of audits.
	 */
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Find audits based on the time.
	 * @param conn connection.
	 * @param forUpdate for update flag.
	 * @param startTime date for the audit entry.
	 * @return collection of audits.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		// Open-ended range: every entry at or after startTime is returned, with no upper limit.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
				 	"config_drift_audit_log_aud cdal",
					"cdal.audit_time >= ?",
				 	"cdal.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newConfigDriftAuditLogAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Find audits based on the time.
	 * @param conn connection.
	 * @param startTime date for the search.
	 * @return collection of audits.
	 */
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Find audits based on the time.
	 * @param conn connection.
	 * @param forUpdate for update flag.
	 * @param endTime date for the audit entry.
	 * @return collection of audits.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		// Open-ended range: every entry at or before endTime is returned. This is the same
		// condition that obsolete() uses to delete.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
				 	"config_drift_audit_log_aud cdal",
					"cdal.audit_time <= ?",
				 	"cdal.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newConfigDriftAuditLogAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Find audits based on the time.
	 * @param conn connection.
	 * @param endTime date for the search.
	 * @return collection of audits.
	 */
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Find audits based on the user who performed the operation.
	 * @param conn connection.
	 * @param forUpdate for update flag.
	 * @param username user who performed the operation.
	 * @return collection of audits.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		// The username is compared exactly with '=', so case and spacing must match the stored
		// value.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
				 	"config_drift_audit_log_aud cdal",
					"cdal.audit_username = ?",
				 	"cdal.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newConfigDriftAuditLogAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Find audits based on the user who performed the operation.
	 * @param conn connection.
	 * @param username user who performed the operation.
	 * @return collection of audits.
	 */
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Find audits based on the user who performed the operation and time.
	 * @param conn connection.
	 * @param forUpdate for update flag.
	 * @param username user who performed the operation.
	 * @param startTime date for the search.
	 * @param endTime date for the search.
	 * @return collection of audits.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
		final Date startTime,final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
				 	"config_drift_audit_log_aud cdal",
					"cdal.audit_username = ? AND cdal.audit_time >= ? AND cdal.audit_time <= ?",
				 	"cdal.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Parameter order follows the WHERE clause: username first, then the lower and
				// upper time bounds.
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newConfigDriftAuditLogAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Find audits based on the user who performed the operation and time.
	 * @param conn connection.
	 * @param username user who performed the operation.
	 * @param startTime date for the search.
	 * @param endTime date for the search.
	 * @return collection of audits.
	 */
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
}
