package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.EventFilterXprAudit;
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
 * 
 *         This is a DAO implementation class to access EventFilterXprAudit
 *         domain object table. EventFilterXprAudit Object.
 */

public class EventFilterXprAuditDAO {

	/**
	 * Column order here fixes the positions read by newEventFilterXprAudit, so every query built
	 * from FIELDS must keep these eight columns in this order.
	 */
	protected static final String FIELDS = " efx.audit_id"
			+ " ,efx.audit_time" + " ,efx.audit_username"
			+ " ,efx.audit_business_context"
			+ " ,efx.audit_operation_type_id" + " ,efx.event_filter_xpr_id"
			+ " ,efx.event_subscription_id"
			+ " ,efx.event_filter_xpr_type_id";

	/**
	 * Creates a new EventFilterXprAudit object from a row fetched from database.
	 */
	protected EventFilterXprAudit newEventFilterXprAudit(ResultSet rset)
			throws SQLException {
		EventFilterXprAudit newObject = new EventFilterXprAudit();
		// Positions 1 to 8 follow the order of FIELDS; reordering either side silently puts values
		// in the wrong setters.
		newObject.setAuditId(rset.getInt(1));
		// The time is read as a timestamp, so the time of day kept in the row is carried into the
		// object.
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		// The event_filter_xpr_id column becomes the object's own id, so the audit copy carries
		// the id of the row it records.
		newObject.setId(rset.getInt(6));
		newObject.setEventSubscriptionId(rset.getInt(7));
		newObject.setEventFilterXprTypeId(rset.getInt(8));

		return newObject;
	}

	/**
	 * Binds the audit row columns to the insert statement parameters.
	 */
	protected void bindEventFilterXpr(PreparedStatement stmt, int auditId,
			final EventFilterXprAudit value) throws SQLException {
		// The auditId argument is bound, not value.getAuditId(), because insert may have just
		// drawn a fresh id from the sequence.
		stmt.setInt(1, auditId);
		// Parameter positions 1 to 8 match the column list of the INSERT in insert; both must
		// change together.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getEventSubscriptionId());
		stmt.setInt(8, value.getEventFilterXprTypeId());
	}

	/**
	 * Inserts a new row in the event_filter_xpr_aud table.
	 */
	public int insert(Connection conn, final EventFilterXprAudit value)
			throws SQLException {
		// --- Generate the primary key value if needed
		final int auditId = (value.getAuditId() >= 0) ? value.getAuditId()
				: DatabaseHelper.getNextId(conn, "sq_audit_id");

		// The template builds the statement from getSql and bindParams and runs it with update().
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO event_filter_xpr_aud ("
						+ "    audit_id," + "    audit_time,"
						+ "    audit_username," + "    audit_business_context,"
						+ "    audit_operation_type_id,"
						+ "    event_filter_xpr_id,"
						+ "    event_subscription_id,"
						+ "    event_filter_xpr_type_id" + " ) VALUES ( "
						+ "?, " + "?, " + "?, " + "?, " + "?, " + "?, "
						+ "?, " + "?" + ")";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// auditId is final so the anonymous template can capture it.
				bindEventFilterXpr(stmt, auditId, value);
			}

		}.update();

		// The returned id is the one stored, whether supplied by the caller or drawn from
		// sq_audit_id; value itself is left unchanged.
		return auditId;
	}

	/**
	 * To delete an event_filter_xpr_aud row given the audit id
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// No row matching the id is not treated as an error here.
				return " DELETE FROM event_filter_xpr_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, auditId);
			}

		}.update();
	}

	/**
	 * Deletes the audit rows recorded at or before the given time.
	 */
	public void obsolete(Connection conn, final Date endTime)
			throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The bound is inclusive, so a row stamped exactly at endTime is also removed.
				return " DELETE FROM event_filter_xpr_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

		}.update();
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// A null where clause selects every row; newest rows come first.
				return new SqlStatement(FIELDS, "event_filter_xpr_aud efx",
						null, "efx.audit_time DESC");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventFilterXprAudit(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		// Public finders never lock rows; forUpdate is always false from here.
		return findAll(conn, false);
	}

	private EventFilterXprAudit findByAuditId(Connection conn,
			boolean forUpdate, final int auditId) throws SQLException {
		return (EventFilterXprAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// audit_id is expected to be unique, so the ordering only matters if several rows
				// share one id.
				return new SqlStatement(FIELDS, "event_filter_xpr_aud efx",
						"efx.audit_id = ?", "efx.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventFilterXprAudit(rset);
			}

		}.selectOne(forUpdate);
	}

	/**
	 * To find an event_filter_xpr_audit row given the audit id.
	 */
	public EventFilterXprAudit findByAuditId(Connection conn, int auditId)
			throws SQLException {
		// Only a read without locking is offered to callers.
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate,
			final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Both bounds are inclusive; a start later than the end returns no rows.
				return new SqlStatement(FIELDS, "event_filter_xpr_aud efx",
						"efx.audit_time >= ? AND efx.audit_time <= ?",
						"efx.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// Parameter 1 is the lower bound and 2 the upper, matching the order of the
				// placeholders.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventFilterXprAudit(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	public Collection findByTime(Connection conn, Date startTime, Date endTime)
			throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate,
			final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Lower bound only, inclusive; rows are returned newest first.
				return new SqlStatement(FIELDS, "event_filter_xpr_aud efx",
						"efx.audit_time >= ?", "efx.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventFilterXprAudit(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	public Collection findByStartTime(Connection conn, Date startTime)
			throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate,
			final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Upper bound only, inclusive, the same range that obsolete deletes.
				return new SqlStatement(FIELDS, "event_filter_xpr_aud efx",
						"efx.audit_time <= ?", "efx.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventFilterXprAudit(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	public Collection findByEndTime(Connection conn, Date endTime)
			throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate,
			final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The name is compared with plain equality, so case and spacing must match the
				// stored value.
				return new SqlStatement(FIELDS, "event_filter_xpr_aud efx",
						"efx.audit_username = ?", "efx.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventFilterXprAudit(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	public Collection findByUserName(Connection conn, String username)
			throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	private Collection findByUserNameAndTime(Connection conn,
			boolean forUpdate, final String username, final Date startTime,
			final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS,
						"event_filter_xpr_aud efx",
						"efx.audit_username = ? AND efx.audit_time >= ? AND efx.audit_time <= ?",
						"efx.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// Binding order is name, start, end, matching the three placeholders in the where
				// clause.
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventFilterXprAudit(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * To find set of event_filter_xpr_audit rows given the some criteria.
	 */
	public Collection findByUserNameAndTime(Connection conn, String username,
			Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
}
