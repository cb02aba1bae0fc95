/*
 * Reads and writes rows of the software_prov_app_aud audit table through JDBC. Each audit row
 * holds audit fields (id, time, user, business context, operation type) and a snapshot of one
 * application's columns. Inserts and deletes give anonymous SqlUpdateStatementTemplate subclasses
 * their SQL and bind code. Queries give SqlSelectStatementTemplate subclasses the shared FIELDS
 * list, a WHERE clause, newest-first ordering and a row mapper. Each public finder calls a private
 * twin with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareDistributionApplicationAudit;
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

public class SoftwareDistributionApplicationAuditDAO  {
	/**
	 * Select list under the alias spa, which every query uses. Its order must match the column
	 * order in newSoftwareDistributionApplicationAudit. Adding, removing or reordering a column
	 * here without changing that method shifts every later value into the wrong setter.
	 */
	protected static final String FIELDS = " spa.audit_id " +
										",spa.audit_time " +
										",spa.audit_username " +
										",spa.audit_business_context " +
										",spa.audit_operation_type_id " +
										",spa.software_prov_app_id " +
										",spa.description " +
										",spa.version " +
										",spa.vendor " +
										",spa.host_server_id " +
										",spa.is_discovery_app";

	/**
	 * Maps the current row of a result built from FIELDS into a new audit object. It reads columns
	 * by position, so it only works with that select list.
	 */
	protected SoftwareDistributionApplicationAudit newSoftwareDistributionApplicationAudit(
			ResultSet rset) throws SQLException {
		SoftwareDistributionApplicationAudit newObject = new SoftwareDistributionApplicationAudit();

		// Each read uses the running counter and then increments it, so column 1 is audit_id and
		// column 11 is is_discovery_app.
		int column = 1;
		newObject.setAuditId(rset.getInt(column ++));
		newObject.setAuditTime(rset.getTimestamp(column ++));
		newObject.setAuditUsername(rset.getString(column ++));
		newObject.setAuditBusinessContext(rset.getString(column ++));
		newObject.setAuditOperationTypeId(rset.getInt(column ++));
		
		// Column 6, software_prov_app_id, is stored as the object's own id. Audit fields stop at
		// column 5.
		newObject.setId(rset.getInt(column++));
		newObject.setDescription(rset.getString(column ++));
		newObject.setVersion(rset.getString(column ++));
		newObject.setVendor(rset.getString(column ++));
		// The host server id and discovery flag are read through the helper, not rset.getInt or
		// getBoolean. Their setters take whatever the helper returns for a nullable column.
		newObject.setAppHostServerId(SqlStatementHelper.getInteger(rset, column ++));
		newObject.setDiscoveryApp(SqlStatementHelper.getBoolean(rset, column ++));
		
		return newObject;
	}

	/**
	 * Fills all 11 placeholders of the INSERT in insert(), in the same order as its column list.
	 * The auditId argument is used in place of value.getAuditId(), so a generated id can be bound.
	 */
	protected void bindSoftwareDistributionApplication(final PreparedStatement stmt,
			int auditId, SoftwareDistributionApplicationAudit value) throws SQLException {
		int column = 1;
		stmt.setInt(column ++, auditId);
		// Audit time is bound through the helper, so its Date-to-SQL conversion applies here. The
		// query methods bind their time bounds the same way.
		SqlStatementHelper.setDate(stmt, column ++, value.getAuditTime());
		stmt.setString(column ++, value.getAuditUsername());
		stmt.setString(column ++, value.getAuditBusinessContext());
		stmt.setInt(column ++, value.getAuditOperationTypeId());
		
		// Binds column 6, software_prov_app_id, from the object's own id. This mirrors the read in
		// the row mapper.
		stmt.setInt(column ++, value.getId());
		stmt.setString(column ++, value.getDescription());
		stmt.setString(column ++, value.getVersion());
		stmt.setString(column ++, value.getVendor());
		SqlStatementHelper.setInteger(stmt, column ++, value.getAppHostServerId());
		SqlStatementHelper.setBoolean(stmt, column ++, value.isDiscoveryApp());
	}

	/**
	 * Writes one audit row and returns the audit_id used, whether the caller supplied it or the
	 * sequence made it.
	 */
	public int insert(Connection conn, final SoftwareDistributionApplicationAudit value) throws SQLException {

		int auditId;
		// A non-negative id is kept as given, so an object with audit id 0 is inserted with 0.
		// Only a negative value, such as -1, draws the next value from the sq_audit_id sequence.
		if (value.getAuditId() >= 0) {
			auditId = value.getAuditId();
		} else {
			// The id comes from the sq_audit_id sequence before the INSERT, so it is known before
			// the row is written and can be returned.
			auditId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		}

		// The template gets its SQL from getSql and its bound values from bindParams. Calling
		// update() runs the INSERT on the caller's connection.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO software_prov_app_aud (" +
					   "    audit_id," +
					   "    audit_time," +
					   "    audit_username," +
					   "    audit_business_context," +
					   "    audit_operation_type_id," +
					   "    software_prov_app_id," +
					   "    description," +
					   "    version," +
					   "    vendor," +
					   "    host_server_id," +
					   "    is_discovery_app" +
					   " ) VALUES (" +
					   " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				// The qualified this reaches the DAO's bind method from inside the anonymous
				// class, passing the chosen id rather than the one on value.
				SoftwareDistributionApplicationAuditDAO.this.bindSoftwareDistributionApplication(stmt, auditId, value);
			}
		}.update();
		
		// Returns the id chosen above, not value.getAuditId(). After a sequence insert, only this
		// return value holds the new id.
		return auditId;
	}

	/**
	 * Removes the single audit row whose audit_id matches. It runs the statement even when no row
	 * matches.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM software_prov_app_aud WHERE audit_id = ?";
			}

			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}
	
	/**
	 * Purges history: deletes every audit row with audit_time at or before endTime.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The comparison is inclusive, so a row stamped exactly at endTime is also
				// deleted.
				return " DELETE FROM software_prov_app_aud WHERE audit_time <= ?";
			}

			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * Selects every audit row, newest first, mapping each through
	 * newSoftwareDistributionApplicationAudit. forUpdate is passed on to the template's select.
	 */
	private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// A null WHERE argument means no filter, and no bindParams is overridden because
				// there are no placeholders.
				return new SqlStatement(
							SoftwareDistributionApplicationAuditDAO.FIELDS,
							"software_prov_app_aud spa",
							null,
							"spa.audit_time DESC"
						);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareDistributionApplicationAuditDAO.this.newSoftwareDistributionApplicationAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point that always reads without forUpdate.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Fetches the one row with the given audit_id through selectOne and casts the result to the
	 * audit type.
	 */
	private SoftwareDistributionApplicationAudit findByAuditId(Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
		// The cast relies on getValueObject below returning the audit type for each row.
		return (SoftwareDistributionApplicationAudit)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
							SoftwareDistributionApplicationAuditDAO.FIELDS,
							"software_prov_app_aud spa",
							"spa.audit_id = ?",
							"spa.audit_time DESC"
						);
			}

			// The single placeholder is the audit id. Ordering by time has little effect on a
			// lookup by one id.
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareDistributionApplicationAuditDAO.this.newSoftwareDistributionApplicationAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Public entry point that reads without forUpdate.
	 */
	public SoftwareDistributionApplicationAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Returns rows whose audit_time lies in the closed range from startTime to endTime, newest
	 * first.
	 */
	private Collection findByTime(Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
							SoftwareDistributionApplicationAuditDAO.FIELDS,
							"software_prov_app_aud spa",
							"spa.audit_time >= ? AND spa.audit_time <= ?",
							"spa.audit_time DESC"
						);
			}

			// Placeholder order follows the WHERE text: startTime is parameter 1 and endTime is
			// parameter 2. Swapping them turns the range inside out, and most such queries then
			// match nothing.
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareDistributionApplicationAuditDAO.this.newSoftwareDistributionApplicationAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point that reads without forUpdate.
	 */
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Returns rows at or after startTime, with no upper bound, newest first.
	 */
	private Collection findByStartTime(Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
							SoftwareDistributionApplicationAuditDAO.FIELDS,
							"software_prov_app_aud spa",
							"spa.audit_time >= ?",
							"spa.audit_time DESC"
						);
			}

			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareDistributionApplicationAuditDAO.this.newSoftwareDistributionApplicationAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point that reads without forUpdate.
	 */
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	 * Returns rows at or before endTime, newest first. This is the same set that obsolete would
	 * delete for that time.
	 */
	private Collection findByEndTime(Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
							SoftwareDistributionApplicationAuditDAO.FIELDS,
							"software_prov_app_aud spa",
							"spa.audit_time <= ?",
							"spa.audit_time DESC"
						);
			}

			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareDistributionApplicationAuditDAO.this.newSoftwareDistributionApplicationAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point that reads without forUpdate.
	 */
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Returns rows whose audit_username equals the given string exactly, newest first.
	 */
	private Collection findByUserName(Connection conn, final boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
							SoftwareDistributionApplicationAuditDAO.FIELDS,
							"software_prov_app_aud spa",
							"spa.audit_username = ?",
							"spa.audit_time DESC"
						);
			}

			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareDistributionApplicationAuditDAO.this.newSoftwareDistributionApplicationAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point that reads without forUpdate.
	 */
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Combines the username match with the closed time range. All three conditions must hold.
	 */
	private Collection findByUserNameAndTime(Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
							SoftwareDistributionApplicationAuditDAO.FIELDS,
							"software_prov_app_aud spa",
							"spa.audit_username = ? AND spa.audit_time >= ? AND spa.audit_time <= ?",
							"spa.audit_time DESC"
						);
			}

			// The username goes to parameter 1, ahead of the two dates, matching its position in
			// the WHERE text.
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareDistributionApplicationAuditDAO.this.newSoftwareDistributionApplicationAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point that reads without forUpdate.
	 */
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * Returns the audit history of one application: the dcmObjectId is matched against
	 * software_prov_app_id, the value the row mapper stores as the object's id.
	 */
	private Collection findByDcmObjectID(Connection conn, final boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
							SoftwareDistributionApplicationAuditDAO.FIELDS,
							"software_prov_app_aud spa",
							"spa.software_prov_app_id = ?",
							"spa.audit_time DESC"
						);
			}

			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareDistributionApplicationAuditDAO.this.newSoftwareDistributionApplicationAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point that reads without forUpdate.
	 */
	public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Narrows one application's history to the closed range from startTime to endTime.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, final boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
							SoftwareDistributionApplicationAuditDAO.FIELDS,
							"software_prov_app_aud spa",
							"spa.software_prov_app_id = ? AND spa.audit_time >= ? AND spa.audit_time <= ?",
							"spa.audit_time DESC"
						);
			}

			// The application id is parameter 1, then the start and end dates, in the order they
			// appear in the WHERE text.
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareDistributionApplicationAuditDAO.this.newSoftwareDistributionApplicationAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point that reads without forUpdate.
	 */
	public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Most specific filter: one application, one user and the closed time range, newest first.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, final boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
							SoftwareDistributionApplicationAuditDAO.FIELDS,
							"software_prov_app_aud spa",
							"spa.software_prov_app_id = ? AND spa.audit_username = ? AND spa.audit_time >= ? AND spa.audit_time <= ?",
							"spa.audit_time DESC"
						);
			}

			// Four placeholders bound in WHERE order: application id, username, start time, end
			// time.
			protected void bindParams(final PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareDistributionApplicationAuditDAO.this.newSoftwareDistributionApplicationAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point that reads without forUpdate.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}
}
