/*
 * Reads and writes audit rows in the event_consumer_wkf_aud table over a JDBC Connection supplied
 * by the caller. Each public method builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate that supplies the SQL and binds its placeholders. Every finder
 * selects the FIELDS columns, maps each row through newEventConsumerWkfAudit and sorts by
 * audit_time descending. Each public finder is a thin wrapper that calls a private variant with
 * forUpdate set to false. insert and bindEventConsumerWkf share one fixed six-column order.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.EventConsumerWkfAudit;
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

public class EventConsumerWkfAuditDAO {
	/**
	 * The column order here is the positional contract for newEventConsumerWkfAudit, which reads
	 * indexes 1 to 6. Moving, adding or removing a column means changing those indexes too. The
	 * ecw alias must match the table alias written in every SqlStatement below.
	 */
	protected static final String FIELDS =
		" ecw.audit_id "
		+ ",ecw.audit_time "
		+ ",ecw.audit_username "
		+ ",ecw.audit_business_context "
		+ ",ecw.audit_operation_type_id "
		+ ",ecw.event_consumer_wkf_id";

	/**
	 * Maps the current row by position only. Column 6, event_consumer_wkf_id, goes into setId, so
	 * the returned object's id is the audited workflow's id, while the audit row's own key goes
	 * into setAuditId.
	 */
	protected EventConsumerWkfAudit newEventConsumerWkfAudit (ResultSet rset) throws SQLException {
		EventConsumerWkfAudit newObject = new EventConsumerWkfAudit ();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		return newObject;
	}

	/**
	 * Binds the six INSERT placeholders in the column order written in insert. auditId is passed
	 * separately rather than read from value, so the id chosen in insert is the one stored. The
	 * time is bound through SqlStatementHelper.setDate rather than a plain setter.
	 */
	protected void bindEventConsumerWkf (PreparedStatement stmt, int auditId, EventConsumerWkfAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
	}

	public int insert (Connection conn, final EventConsumerWkfAudit value) throws SQLException {
		// A non-negative audit id already in value, such as 0 or 42, is used as it is. A negative
		// one, such as -1, is replaced by the next number from the sq_audit_id sequence. value
		// itself is not given the chosen id; only the return value carries it.
		final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_audit_id");

		new SqlUpdateStatementTemplate (conn) {
			protected String getSql () {
				return " INSERT INTO event_consumer_wkf_aud ("
					+ "    audit_id,"
					+ "    audit_time,"
					+ "    audit_username,"
					+ "    audit_business_context,"
					+ "    audit_operation_type_id,"
					+ "    event_consumer_wkf_id"
					+ " ) VALUES ("
					+ " ?,"
					+ " ?,"
					+ " ?,"
					+ " ?,"
					+ " ?,"
					+ " ?)";
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				bindEventConsumerWkf (stmt, auditId, value);
			}
		}.update();
		// Returns the id that was actually bound, which is the only way the caller learns a
		// sequence-drawn id.
		return auditId;
	}

	/**
	 * Removes the audit row or rows whose audit_id equals the given id.
	 */
	public void delete (Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate (conn) {
			protected String getSql () {
				return " DELETE FROM event_consumer_wkf_aud WHERE audit_id = ?";
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges every audit row at or before endTime; the bound is inclusive, so a row stamped
	 * exactly at endTime is deleted too.
	 */
	public void obsolete (Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate (conn) {
			protected String getSql () {
				return " DELETE FROM event_consumer_wkf_aud WHERE audit_time <= ?";
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * A null where clause means no filter, so every audit row is returned, newest first. forUpdate
	 * is forwarded unchanged to select.
	 */
	private Collection findAll (Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (FIELDS, "event_consumer_wkf_aud ecw", null, "ecw.audit_time DESC");
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkfAudit (rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll (Connection conn) throws SQLException {
		return findAll (conn, false);
	}

	/**
	 * selectOne is used because audit_id identifies one row; the untyped result is cast back to
	 * EventConsumerWkfAudit.
	 */
	private EventConsumerWkfAudit findByAuditId (Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (EventConsumerWkfAudit) new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (FIELDS, "event_consumer_wkf_aud ecw", "ecw.audit_id = ?", "ecw.audit_time DESC");
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkfAudit (rset);
			}
		}.selectOne(forUpdate);
	}

	public EventConsumerWkfAudit findByAuditId (Connection conn, int auditId) throws SQLException {
		return findByAuditId (conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive, so rows stamped exactly at startTime or endTime are included. If
	 * startTime is later than endTime, no row can satisfy both conditions and the result is empty.
	 */
	private Collection findByTime (Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (FIELDS, "event_consumer_wkf_aud ecw", 
				    "ecw.audit_time >= ? AND ecw.audit_time <= ?", "ecw.audit_time DESC");
			}
	
			protected void bindParams (PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkfAudit (rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime (Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime (conn, false, startTime, endTime);
	}

	/**
	 * One-sided, inclusive range: every row at or after startTime.
	 */
	private Collection findByStartTime (Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (FIELDS, "event_consumer_wkf_aud ecw", 
				    "ecw.audit_time >= ?", "ecw.audit_time DESC");
			}
	
			protected void bindParams (PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
	
			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkfAudit (rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime (Connection conn, Date startTime) throws SQLException {
		return findByStartTime (conn, false, startTime);
	}

	/**
	 * One-sided, inclusive range: every row at or before endTime, the same rows that obsolete
	 * would delete.
	 */
	private Collection findByEndTime (Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (FIELDS, "event_consumer_wkf_aud ecw", 
				    "ecw.audit_time <= ?", "ecw.audit_time DESC");
			}
	
			protected void bindParams (PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
	
			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkfAudit (rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime (Connection conn, Date endTime) throws SQLException {
		return findByEndTime (conn, false, endTime);
	}

	/**
	 * Exact equality match on the user name. Binding null gives audit_username = NULL, which under
	 * SQL rules matches no row.
	 */
	private Collection findByUserName (Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (FIELDS, "event_consumer_wkf_aud ecw", 
				    "ecw.audit_username = ?", "ecw.audit_time DESC");
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkfAudit (rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName (Connection conn, String username) throws SQLException {
		return findByUserName (conn, false, username);
	}

	/**
	 * Placeholder order is username, start, end, and the indexes 1, 2 and 3 in bindParams must
	 * follow it.
	 */
	private Collection findByUserNameAndTime (Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (FIELDS, "event_consumer_wkf_aud ecw", 
				    "ecw.audit_username = ? AND ecw.audit_time >= ? AND ecw.audit_time <= ?", "ecw.audit_time DESC");
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkfAudit (rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime (Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime (conn, false, username, startTime, endTime);
	}

	/**
	 * dcmObjectId is compared with event_consumer_wkf_id, the column that newEventConsumerWkfAudit
	 * puts into setId. This returns the audit history of one workflow object.
	 */
	private Collection findByDcmObjectID (Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (FIELDS, "event_consumer_wkf_aud ecw", 
				    "ecw.event_consumer_wkf_id = ?", "ecw.audit_time DESC");
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkfAudit (rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDcmObjectID (Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectID (conn, false, dcmObjectId);
	}

	/**
	 * Combines the workflow id filter with the inclusive time window; the placeholders are bound
	 * in the order id, start, end.
	 */
	private Collection findByDcmObjectIDAndTime (Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (FIELDS, "event_consumer_wkf_aud ecw", 
				    "ecw.event_consumer_wkf_id = ? AND ecw.audit_time >= ? AND ecw.audit_time <= ?", "ecw.audit_time DESC");
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkfAudit (rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDcmObjectIDAndTime (Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime (conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Four placeholders bound in the order id, user name, start, end. Reordering the where clause
	 * requires renumbering bindParams to match.
	 */
	private Collection findByDcmObjectIDUserAndTime (Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (FIELDS, "event_consumer_wkf_aud ecw", 
				    "ecw.event_consumer_wkf_id = ? AND ecw.audit_username = ? AND ecw.audit_time >= ? AND ecw.audit_time <= ?", "ecw.audit_time DESC");
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkfAudit (rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDcmObjectIDUserAndTime (Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime (conn, false, dcmObjectId, username, startTime, endTime);
	}
}
