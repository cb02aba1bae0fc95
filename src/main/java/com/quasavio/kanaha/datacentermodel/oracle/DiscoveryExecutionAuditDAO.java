/*
 * Reads, inserts and deletes rows of the discovery_execution_aud table through anonymous
 * subclasses of the SQL statement templates, each supplying its SQL text, its parameter binding
 * and, for reads, a row mapper. Every query selects the FIELDS column list and orders by
 * audit_time descending, so the newest audit rows come first. newDiscoveryExecutionAudit then maps
 * each row by column position, so FIELDS and that mapper must keep the same order. Writes go
 * through bindDiscoveryExecution, whose parameter positions follow the column list of the INSERT.
 * Each public finder calls a private variant with forUpdate set to false, and no state is kept
 * between calls.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DiscoveryExecutionAudit;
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
 * This is a Data Access Object (DAO) that is used to store, retrieve and
 * delete DiscoveryExecutionAudit records in the discovery_execution_aud table.
 * 
 */
public class DiscoveryExecutionAuditDAO {
	
	// These are the columns retrieved when performing read operations
	protected static final String FIELDS = " de.audit_id "
			+ ",de.audit_time "
			+ ",de.audit_username "
			+ ",de.audit_business_context "
			+ ",de.audit_operation_type_id "
			+ ",de.discovery_execution_id "
			+ ",de.discovery_id "
			+ ",de.dcm_object_id "
			+ ",de.last_drift_check";

	/**
	 * Creates a new DiscoveryExecutionAudit instance from a ResultSet containing data from
	 * the discovery_execution_aud table.
	 * 
	 * @param rset
	 *            The ResultSet object
	 * @return A new DiscoveryExecutionAudit instance
	 * 
	 * @throws SQLException
	 */
	protected DiscoveryExecutionAudit newDiscoveryExecutionAudit(ResultSet rset)
			throws SQLException {
		// Columns are read by position, so this mapper only works on a result set laid out like
		// FIELDS: discovery_execution_id at 6 becomes the id and dcm_object_id at 8 becomes the
		// managed system id. Under JDBC a NULL integer column comes back as 0 and a NULL timestamp
		// as null.
		DiscoveryExecutionAudit newObject = new DiscoveryExecutionAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setDiscoveryId(rset.getInt(7));
		newObject.setManagedSystemId(rset.getInt(8));
		newObject.setLastDriftCheck(rset.getTimestamp(9));
		return newObject;
	}

	/**
	 * Sets the fields for an insert in the prepared statement.
	 * 
	 * @param stmt
	 * @param auditId
	 * @param value
	 * @throws SQLException
	 */
	protected void bindDiscoveryExecution(PreparedStatement stmt, final int auditId, DiscoveryExecutionAudit value)
			throws SQLException {
		// Binds the auditId argument rather than value.getAuditId(), so insert can pass an id
		// taken from the sequence without changing the object.
		stmt.setInt(1, auditId);
		
		// Positions 2 to 9 follow the column list of the INSERT in insert; reordering one side
		// without the other stores values in the wrong columns.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());  
		stmt.setInt(7, value.getDiscoveryId());
		stmt.setInt(8, value.getManagedSystemId());
		SqlStatementHelper.setDate(stmt, 9, value.getLastDriftCheck());
	}

	/**
	 * Performs the INSERT operation using the given DiscoveryExecutionAudit object.
	 * Returns the audit id used: the object's own id if it is not negative,
	 * otherwise the next value of the audit id sequence.
	 * @throws SQLException
	 */
	public int insert(Connection conn, final DiscoveryExecutionAudit value) throws SQLException {
		// An id of 0 or more is kept, so 7 stays 7 and 0 stays 0, while -1 draws the next
		// sq_audit_id value. The chosen id is not written back into value, so callers learn it
		// only from the return value.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId()
				: DatabaseHelper.getNextId(conn, "sq_audit_id");

		// The template subclass supplies the SQL and the binding; update() then runs the statement
		// on the caller's connection.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO "
						+ "discovery_execution_aud "
						+ "("
						+ "    audit_id,"
						+ "    audit_time,"
						+ "    audit_username,"
						+ "    audit_business_context,"
						+ "    audit_operation_type_id,"
						+ "    discovery_execution_id,"
						+ "    discovery_id,"
						+ "    dcm_object_id,"
						+ "    last_drift_check "
						+")"
						+ " VALUES "
						+ "("
						+ " ?,"  
						+ " ?,"
						+ " ?," 
						+ " ?," 
						+ " ?," 
						+ " ?,"
						+ " ?,"
						+ " ?,"
						+ " ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// auditId and value are final so this anonymous class can capture them.
				bindDiscoveryExecution(stmt, auditId, value);
			}
		}.update();
		// Returns the id that was actually bound, which differs from value.getAuditId() whenever
		// the sequence was used.
		return auditId;
	}

	/**
	 * Performs the DELETE operation for the given auditId.
	 * 
	 * @throws SQLException
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		// Removes at most the rows whose audit_id matches; when none match, the method gives no
		// sign of it.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM discovery_execution_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Performs the DELETE operation for all records whose audit time is at or
	 * before a certain date/time value.
	 * @throws SQLException
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The bound is inclusive: with endTime 10:00, a row stamped exactly 10:00 is
				// deleted along with every earlier one.
				return " DELETE FROM discovery_execution_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * A null where clause selects every row of the table.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "discovery_execution_aud de",
						null, "de.audit_time DESC");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryExecutionAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	private DiscoveryExecutionAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
			throws SQLException {

		// The cast relies on getValueObject below always returning a DiscoveryExecutionAudit.
		return (DiscoveryExecutionAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "discovery_execution_aud de",
						"de.audit_id = ?", "de.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryExecutionAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	public DiscoveryExecutionAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
			throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Both bounds are inclusive: for 09:00 to 10:00, rows stamped 09:00 and 10:00 are
				// both returned.
				return new SqlStatement(FIELDS, "discovery_execution_aud de",
						"de.audit_time >= ? AND de.audit_time <= ?", "de.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryExecutionAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
			throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Only a lower bound, inclusive, so every row at or after startTime is returned.
				return new SqlStatement(FIELDS, "discovery_execution_aud de",
						"de.audit_time >= ?", "de.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryExecutionAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
			throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Only an upper bound, inclusive, matching the cut-off used by obsolete.
				return new SqlStatement(FIELDS, "discovery_execution_aud de",
						"de.audit_time <= ?", "de.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryExecutionAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
			throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The user name must match exactly as stored.
				return new SqlStatement(FIELDS, "discovery_execution_aud de",
						"de.audit_username = ?", "de.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryExecutionAudit(rset);
			}
		}.select(forUpdate);

	}

	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, 
			final Date startTime, final Date endTime) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "discovery_execution_aud de",
						"de.audit_username = ? AND de.audit_time >= ? AND de.audit_time <= ?", "de.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryExecutionAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) 
			throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
}
