/*
 * Reads and writes audit rows for end-point tasks in the end_point_task_aud table: insert, delete
 * by audit id, purge by time, and lookups filtered by audit id, time range, user name and task id.
 * Every query selects the FIELDS column list, and each row is turned into an EndPointTaskAudit by
 * newEndPointTaskAudit using column positions. The insert binds the same eleven positions through
 * bindEndPointTask. Each public finder calls a private variant with forUpdate set to false, and
 * each operation runs an anonymous statement template that supplies the SQL, the parameter
 * bindings and the row mapping on the caller's connection.
 */
package com.ibm.tivoli.tpm.infrastructure.model.oracle;

import com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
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

public class EndPointTaskAuditDAO {

	/**
	 * Column order here fixes the indexes read in newEndPointTaskAudit, so a column added, removed
	 * or moved must be changed in both places. The ept alias must match the table alias used in
	 * every query below.
	 */
	protected static final String FIELDS =
		" ept.audit_id " +
		",ept.audit_time " +
		",ept.audit_username " +
		",ept.audit_business_context " +
		",ept.audit_operation_type_id " +
		",ept.end_point_task_id " +
		",ept.task_name " +
		",ept.description " +
		",ept.gid " +
		",ept.userid " +
		",ept.implements_ldo";

	/**
	 * Reads the current row by position, 1 to 11, in FIELDS order. Column 6 (end_point_task_id)
	 * goes to setId and column 10 (userid) goes to setUid. Under JDBC, getInt yields 0 for an SQL
	 * NULL, so a null audit_id or operation type shows up as 0.
	 */
	protected EndPointTaskAudit newEndPointTaskAudit(ResultSet rset) throws SQLException {
		EndPointTaskAudit newObject = new EndPointTaskAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setTaskName(rset.getString(7));
		newObject.setDescription(rset.getString(8));
		newObject.setGid(rset.getString(9));
		newObject.setUid(rset.getString(10));
		newObject.setImplementsLogicalOperation(rset.getString(11));
		return newObject;
	}

	/**
	 * Binds in the same order as the INSERT column list. The audit id comes in as a separate
	 * argument rather than from value, so an id drawn from the sequence is the one written.
	 */
	protected void bindEndPointTask(PreparedStatement stmt, int auditId, EndPointTaskAudit value) throws SQLException {
	    stmt.setInt(1, auditId); 
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
	    stmt.setInt(6, value.getId()); 
		stmt.setString(7, value.getTaskName());
		stmt.setString(8, value.getDescription());
		stmt.setString(9, value.getGid());
		stmt.setString(10, value.getUid());
		stmt.setString(11, value.getImplementsLogicalOperation());
	}

	public int insert(Connection conn, final EndPointTaskAudit value) throws SQLException {
		// A negative audit id means none is assigned yet, so the next value of sq_audit_id is
		// taken. For example, -1 draws from the sequence, while 0 or 42 is kept as given because
		// only values below zero trigger it.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The template takes its SQL from getSql and its parameters from bindParams, and update()
		// runs the statement on conn.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return
				" INSERT INTO end_point_task_aud (" +
				"    audit_id," +
				"    audit_time," +
				"    audit_username," +
				"    audit_business_context," +
				"    audit_operation_type_id," +
				"    end_point_task_id," +
				"    task_name," +
				"    description," +
				"    gid," +
				"    userid," +
				"    implements_ldo" +
				" ) VALUES (" +
				" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" +
				")";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEndPointTask(stmt, auditId, value);
			}
		}.update();
		// Returns the id actually written; value keeps whatever audit id it held before, so
		// callers must use this result to learn a generated id.
		return auditId;
	}

	/**
	 * Removes the row or rows whose audit_id equals the argument; no other filter applies.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM end_point_task_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges every audit row stamped at or before endTime, because the comparison is <= and the
	 * bound is inclusive.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM end_point_task_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * Passing null as the filter selects every row, newest first by audit_time; forUpdate is
	 * passed straight to select.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"end_point_task_aud ept",
				null,
				"ept.audit_time DESC");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEndPointTaskAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Always reads without the for-update option.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Uses selectOne and casts its result to EndPointTaskAudit. The audit id is the only filter.
	 */
	private EndPointTaskAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (EndPointTaskAudit)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"end_point_task_aud ept",
				"ept.audit_id = ?",
				"ept.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEndPointTaskAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public EndPointTaskAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive, so a row stamped exactly at startTime or endTime is returned. A
	 * startTime later than endTime matches nothing.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"end_point_task_aud ept",
				"ept.audit_time >= ? AND ept.audit_time <= ?",
				"ept.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEndPointTaskAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open-ended range: rows at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"end_point_task_aud ept",
				"ept.audit_time >= ?",
				"ept.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEndPointTaskAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Open-ended range: rows at or before endTime, the same set that obsolete would delete.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"end_point_task_aud ept",
				"ept.audit_time <= ?",
				"ept.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEndPointTaskAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

    /**
     * Exact match on audit_username through a bound parameter, so no wildcard matching applies.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                FIELDS,
                "end_point_task_aud ept",
                "ept.audit_username = ?",
                "ept.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEndPointTaskAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate false.
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

	/**
	 * Placeholders are bound in WHERE order: the user name first, then the inclusive start and end
	 * of the time range.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"end_point_task_aud ept",
				"ept.audit_username = ? AND ept.audit_time >= ? AND ept.audit_time <= ?",
				"ept.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEndPointTaskAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * The dcmObjectId argument is compared with end_point_task_id, the same column that
	 * newEndPointTaskAudit copies into setId.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"end_point_task_aud ept",
				"ept.end_point_task_id = ?",
				"ept.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEndPointTaskAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Bind order follows the WHERE clause: the task id at position 1, then the inclusive start and
	 * end times at positions 2 and 3.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"end_point_task_aud ept",
				"ept.end_point_task_id = ? AND ept.audit_time >= ? AND ept.audit_time <= ?",
				"ept.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEndPointTaskAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Combines every filter: task id, exact user name and an inclusive time range. The four
	 * placeholders are bound in that order, so reordering the WHERE clause requires reordering
	 * bindParams too.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"end_point_task_aud ept",
				"ept.end_point_task_id = ? AND ept.audit_username = ? AND ept.audit_time >= ? AND ept.audit_time <= ?",
				"ept.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEndPointTaskAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate false.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}

}
