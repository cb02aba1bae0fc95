package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategoryMembershipAudit;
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
 * Reads and writes rows of DEVICE_MODEL_CATEG_MEMBER_aud, the audit trail for device model
 * category memberships. Each row is a snapshot of one membership plus when, by whom and with which
 * operation type it was recorded.
 */
public class DeviceModelCategoryMembershipAuditDAO {

	/**
	 * Column order here is the contract for newDeviceModelCategoryMembershipAudit, which reads by
	 * position 1 to 8. Reordering, adding or removing a column here means changing that mapping
	 * too.
	 */
	protected static final String FIELDS = " membership.audit_id "
			+ ",membership.audit_time "
			+ ",membership.audit_username "
			+ ",membership.audit_business_context "
			+ ",membership.audit_operation_type_id "
			+ ",membership.device_model_categ_member_id "
			+ ",membership.device_model_id "
			+ ",membership.category_id";

	/**
	 * Create a new DeviceModelCategoryMembershipAudit from JDBC ResultSet
	 * 
	 * @param rset
	 *            JDBC ResultSet includes fields from baseline select
	 * @return A new DeviceModelCategoryMembershipAudit instance
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	protected DeviceModelCategoryMembershipAudit newDeviceModelCategoryMembershipAudit(
			ResultSet rset) throws SQLException {
		// Reads by column index, so the ResultSet must come from a select using FIELDS. Numeric
		// columns that are SQL NULL come back as 0 through getInt, not null.
		DeviceModelCategoryMembershipAudit newObject = new DeviceModelCategoryMembershipAudit();

		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		// Column 6 is device_model_categ_member_id, the id of the audited membership row, and it
		// goes into the object's plain id, not its audit id.
		newObject.setId(rset.getInt(6));
		newObject.setDeviceModelId(rset.getInt(7));
		newObject.setCategoryId(rset.getInt(8));

		return newObject;
	}

	/**
	 * Bind the specified value object with the specified JDBC
	 * PreparedStatement. This is used to bind all attributes before passing
	 * the statement.
	 * 
	 * @param stmt
	 *            JDBC PreparedStatement where the specified parameters
	 *            must be bound
	 * @param auditId audit id
	 * @param value
	 *            DeviceModelCategoryMembershipAudit to use as parameters for
	 *            statement
	 * @throws java.sql.SQLException
	 *             Thrown when setting data into JDBC PreparedStatement
	 *             object, from the specified object, fails
	 */
	protected void bindDeviceModelCategoryMembership(
			PreparedStatement stmt,
			int auditId,
			DeviceModelCategoryMembershipAudit value) throws SQLException {
		
		// Parameter order must match the column list of the INSERT in insert: audit_id,
		// audit_time, audit_username, audit_business_context, audit_operation_type_id,
		// device_model_categ_member_id, device_model_id, category_id.
		stmt.setInt(1, auditId);
		// Timestamps are bound through SqlStatementHelper rather than stmt.setDate, so whatever
		// time precision and null handling that helper applies holds for every audit time written
		// here.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		// The audit's own id was bound at position 1 from auditId. This position takes the id of
		// the membership being audited.
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getDeviceModelId());
		stmt.setInt(8, value.getCategoryId());
	}

	/**
	 * Insert new row into the database
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param value
	 *            DeviceModelCategoryMembershipAudit object to insert
	 * @return id of new created database row
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public int insert(Connection conn, final DeviceModelCategoryMembershipAudit value)
			throws SQLException {
		// A negative audit id on the value means "not assigned", so a fresh one is drawn from
		// sq_audit_id. Zero or any positive value is used as given. For example, -1 draws from the
		// sequence, while 0 or 42 is stored as is. The value object itself is not updated with a
		// drawn id, so callers must use the returned id.
		final int auditId = value.getAuditId() >= 0? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				// Eight placeholders in the same column order that
				// bindDeviceModelCategoryMembership binds.
				return " INSERT INTO DEVICE_MODEL_CATEG_MEMBER_aud ( "
						+ "   audit_id, "
						+ "   audit_time, "
						+ "   audit_username, "
						+ "   audit_business_context, "
						+ "   audit_operation_type_id, "
						+ "   device_model_categ_member_id, "
						+ "   device_model_id, "
						+ "   category_id "
						+ ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindDeviceModelCategoryMembership(stmt, auditId, value);
			}
		}.update();
		
		// Returned only after update() completes without throwing. A failed insert propagates the
		// SQLException and no id is returned, although a sequence value may already have been
		// consumed.
		return auditId;
	}

	/**
	 * Delete row with specified primary keys
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param auditId audit id
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public void delete(Connection conn,
	final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				// Removes at most the one audit row with this id. A missing id is not an error
				// here; the statement simply affects no rows.
				return " DELETE FROM DEVICE_MODEL_CATEG_MEMBER_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}
	
	/**
	 * Delete all audit rows recorded at or before the specified time
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param endTime Audit end time
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				// Bound is inclusive: a row stamped exactly at endTime is deleted too, matching
				// the <= used by findByEndTime.
				return " DELETE FROM DEVICE_MODEL_CATEG_MEMBER_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	/**
	 * Load all rows
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param forUpdate
	 *            whether or not lock row
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	private Collection findAll(Connection conn,
    final boolean forUpdate) throws SQLException {
		// With no WHERE clause this reads the whole audit table. With forUpdate set it locks every
		// row returned. Results are newest first.
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS, 
				"DEVICE_MODEL_CATEG_MEMBER_aud membership",
				null,
				"membership.audit_time DESC");
			}

			// Rows are mapped through the same positional reader, so the select list must stay
			// FIELDS.
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDeviceModelCategoryMembershipAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Load all rows
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public Collection findAll(Connection conn)
			throws SQLException {
				return findAll(conn, false);
	}

	/**
	 * Load row with specified audit id
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param forUpdate
	 *            whether or not lock row
	 * @param auditId audit id   
	 * @return DeviceModelCategoryMembershipAudit object with all attribute fields filled
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	private DeviceModelCategoryMembershipAudit findByAuditId(Connection conn,
	boolean forUpdate,
	final int auditId) throws SQLException {
		// audit_id selects at most one row, and the ORDER BY has no effect on the result.
		// selectOne's result is cast directly, so the template's value for "no row" is what
		// callers get back.
		return (DeviceModelCategoryMembershipAudit) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS, 
				"DEVICE_MODEL_CATEG_MEMBER_aud membership",
				"membership.audit_id = ?",
				"membership.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDeviceModelCategoryMembershipAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Load row with specified audit id
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param auditId audit id   
	 * @return DeviceModelCategoryMembershipAudit object with all attribute fields filled
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public DeviceModelCategoryMembershipAudit findByAuditId(Connection conn,
	int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Load rows audited within the specified time range
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param forUpdate
	 *            whether or not lock row
	 * @param startTime Audit start time
	 * @param endTime Audit end time    
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	private Collection findByTime(Connection conn,
	boolean forUpdate,
	final Date startTime,
	final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// Both bounds are inclusive. If startTime is later than endTime, no row matches
				// and the collection is empty.
				return new SqlStatement(
				FIELDS, 
				"DEVICE_MODEL_CATEG_MEMBER_aud membership",
				"membership.audit_time >= ? AND membership.audit_time <= ?",
				"membership.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binding order follows the two ? in the WHERE clause: start first, then end.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDeviceModelCategoryMembershipAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Load rows audited within the specified time range
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param startTime Audit start time
	 * @param endTime Audit end time    
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public Collection findByTime(Connection conn,
	Date startTime,
	Date endTime) throws SQLException {
				return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Load rows audited at or after the specified time
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param forUpdate
	 *            whether or not lock row
	 * @param startTime Audit start time
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	private Collection findByStartTime(Connection conn,
	boolean forUpdate,
	final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS, 
				"DEVICE_MODEL_CATEG_MEMBER_aud membership",
				"membership.audit_time >= ?",
				"membership.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDeviceModelCategoryMembershipAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Load rows audited at or after the specified time
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param startTime Audit start time
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public Collection findByStartTime(Connection conn,
	Date startTime) throws SQLException {
				return findByStartTime(conn, false, startTime);
	}

	/**
	 * Load rows audited at or before the specified time
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param forUpdate
	 *            whether or not lock row
	 * @param endTime Audit end time    
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	private Collection findByEndTime(Connection conn,
	boolean forUpdate,
	final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS, 
				"DEVICE_MODEL_CATEG_MEMBER_aud membership",
				"membership.audit_time <= ?",
				"membership.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDeviceModelCategoryMembershipAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Load rows audited at or before the specified time
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param endTime Audit end time    
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public Collection findByEndTime(Connection conn,
	Date endTime) throws SQLException {
				return findByEndTime(conn, false, endTime);
	}

	/**
	 * Load rows audited for the specified user
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param forUpdate
	 *            whether or not lock row
	 * @param username Audit username    
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	private Collection findByUserName(Connection conn,
	boolean forUpdate,
	final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// Exact, case-sensitive-as-stored match on the username column. A null username
				// binds SQL NULL, and "= NULL" never matches, so such rows are not returned.
				return new SqlStatement(
				FIELDS, 
				"DEVICE_MODEL_CATEG_MEMBER_aud membership",
				"membership.audit_username = ?",
				"membership.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDeviceModelCategoryMembershipAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Load rows audited for the specified user
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param username Audit username    
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public Collection findByUserName(Connection conn,
	String username) throws SQLException {
				return findByUserName(conn, false, username);
	}

	/**
	 * Load rows audited for the specified user within the specified time range
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param forUpdate
	 *            whether or not lock row
	 * @param username Audit username 
	 * @param startTime Audit start time
	 * @param endTime Audit end time    
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	private Collection findByUserNameAndTime(Connection conn,
	boolean forUpdate,
	final String username,
	final Date startTime,
	final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// Combines the username match with the inclusive time range. The same null and
				// empty-range rules as findByUserName and findByTime apply.
				return new SqlStatement(
				FIELDS, 
				"DEVICE_MODEL_CATEG_MEMBER_aud membership",
				"membership.audit_username = ? AND membership.audit_time >= ? AND membership.audit_time <= ?",
				"membership.audit_time DESC");
			}

			// Positions follow the WHERE clause: username, then start, then end.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDeviceModelCategoryMembershipAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Load rows audited for the specified user within the specified time range
	 * 
	 * @param conn
	 *            JDBC Connection to use to access data store
	 * @param username Audit username 
	 * @param startTime Audit start time
	 * @param endTime Audit end time    
	 * @return collection includes DeviceModelCategoryMembershipAudit objects
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public Collection findByUserNameAndTime(Connection conn,
	String username,
	Date startTime,
	Date endTime) throws SQLException {
				return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

}
