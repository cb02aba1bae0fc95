package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SparePoolAudit;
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
 * This class provides Data Access Object support for the 'spare_pool_aud' table
 */
public class SparePoolAuditDAO {

	/***************************************************************
	 * Fields string that is used by all select statements
	 **************************************************************/ 
	protected static final String FIELDS =
		" pool.audit_id "
		+",pool.audit_time "
		+",pool.audit_username "
		+",pool.audit_business_context "
		+",pool.audit_operation_type_id "
		+",pool.pool_id";

	/**************************************************************
	 * Create and populate a new dcmSparePoolAudit object
	 *************************************************************/ 
	protected SparePoolAudit newSparePoolAudit(ResultSet rset) throws SQLException {
		// Column indexes follow the order of FIELDS, so any change to FIELDS must be mirrored
		// here: index 6 is pool_id and lands in setId, not in the audit id.
		SparePoolAudit newObject = new SparePoolAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		return newObject;
	}

	/**************************************************************
	 * Bind the values in a new dcmSparePoolAudit object
	 *************************************************************/ 
	protected void bindSparePool(PreparedStatement stmt, int auditId, SparePoolAudit value) throws SQLException {
		// Parameter order must match the column list of the INSERT in insert(): audit_id,
		// audit_time, audit_username, audit_business_context, audit_operation_type_id, pool_id.
		// The audit id is passed separately so a sequence-drawn id can replace the one on the
		// value.
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		// The object's id is stored as pool_id, the same column findByDcmObjectID filters on.
		stmt.setInt(6, value.getId());
	}	

	/***************************************************************
	 * Insert a new dcmSparePoolAudit into the database
	 **************************************************************/
	public int insert(Connection conn, final SparePoolAudit value) throws SQLException { 
		// A non-negative audit id on the value is kept as given; only a negative one draws a fresh
		// id from the sq_audit_id sequence, so callers that preassign an id must keep it unique
		// themselves. An id of 0 counts as preassigned and is inserted as 0.
		final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO spare_pool_aud ("
						+ "    audit_id,"
						+ "    audit_time,"
						+ "    audit_username,"
						+ "    audit_business_context,"
						+ "    audit_operation_type_id,"
						+ "    pool_id"
						+ " ) VALUES ("
						+ " ?, ?, ?, ?, ?, ?)";		
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindSparePool(stmt, auditId, value);
			}
		}.update();
		// Returns the id actually written, which differs from value.getAuditId() whenever a
		// sequence id was drawn; the value object itself is not updated with it.
		return auditId;
	}

	/***************************************************************
	 * Delete a dcmSparePoolAudit data for the given audit_id
	 **************************************************************/
	public void delete(Connection conn, final int auditId) throws SQLException { 
		// Deletes by exact audit_id; an id with no row deletes nothing and raises no error here.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM spare_pool_aud WHERE audit_id = ?";	
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/***************************************************************
	 * Delete all dcmSparePool audits that are older than a given date
	 **************************************************************/
	public void obsolete(Connection conn, final Date endTime) throws SQLException { 
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The bound is inclusive, so a row stamped exactly at endTime is deleted too.
				return " DELETE FROM spare_pool_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/***************************************************************
	 * Select all dcmSparePoolAudit properties.
	 **************************************************************/
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException { 
		// No WHERE clause, so every audit row is read; results come newest first by audit_time.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
												"spare_pool_aud pool",
												null,
												"pool.audit_time DESC");	
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSparePoolAudit(rset);
			}
		}.select(forUpdate);
	}

	/***************************************************************
	 * Select all dcmSparePoolAudit properties.
	 **************************************************************/
	public Collection findAll(Connection conn) throws SQLException {
		// Always reads without requesting locks.
		return findAll(conn, false);
	}

	/***************************************************************
	 * Select the dcmSparePoolAudit data for the given audit_id
	 **************************************************************/
	private SparePoolAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (SparePoolAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Ordering is kept only for a uniform statement shape; audit_id is matched by
				// equality so at most one row is expected here.
				return new SqlStatement(FIELDS,
												"spare_pool_aud pool",
												"pool.audit_id = ?",
												"pool.audit_time DESC" );	
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSparePoolAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	/***************************************************************
	 * Select the dcmSparePoolAudit data for the given audit_id
	 **************************************************************/
	public SparePoolAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits that
	 * are younger than a given start time but older than a given end time
	 **************************************************************/
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Both bounds are inclusive; with startTime later than endTime no row can match
				// and the result is empty.
				return new SqlStatement(FIELDS,
												"spare_pool_aud pool",
												"pool.audit_time >= ? AND pool.audit_time <= ?",
												"pool.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSparePoolAudit(rset);
			}
		}.select(forUpdate);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits that
	 * are younger than a given start time and older than a given end time
	 **************************************************************/
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits that
	 * are younger than a given start time
	 **************************************************************/
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Inclusive lower bound; rows at exactly startTime are returned.
				return new SqlStatement(FIELDS,
												"spare_pool_aud pool",
												"pool.audit_time >= ?",
												"pool.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSparePoolAudit(rset);
			}
		}.select(forUpdate);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits that
	 * are younger than a given start time
	 **************************************************************/
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits that
	 * are older than a given end time
	 **************************************************************/
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
												"spare_pool_aud pool",
												"pool.audit_time <= ?",
												"pool.audit_time DESC");
				
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSparePoolAudit(rset);
			}
		}.select(forUpdate);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits that
	 * are older than a given end time
	 **************************************************************/
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits for
	 * a given userName
	 **************************************************************/
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
												"spare_pool_aud pool",
												"pool.audit_username = ?",
												"pool.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Matched with SQL equality, so a null username binds a NULL that equals nothing
				// and yields no rows.
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSparePoolAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits for
	 * a given userName
	 **************************************************************/
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}
	
	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits for
	 * a given userName that are younger than a given startTime but older than a
	 * given endTime
	 **************************************************************/
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
												"spare_pool_aud pool",
												"pool.audit_username = ? AND pool.audit_time >= ? AND pool.audit_time <= ?",
												"pool.audit_time DESC");
			}
			// Placeholder order is username, then start, then end, matching the WHERE clause left
			// to right.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSparePoolAudit(rset);
			}
		}.select(forUpdate);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits for
	 * a given userName that are younger than a given startTime but older than a
	 * given endTime
	 **************************************************************/
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits for
	 * a given dcmObjectID
	 **************************************************************/
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
												"spare_pool_aud pool",
												"pool.pool_id = ?",
												"pool.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSparePoolAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits for
	 * a given dcmObjectID
	 **************************************************************/
	public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits for
	 * a given dcmObject that are younger than a given startTime but older than a
	 * given endTime
	 **************************************************************/
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
												"spare_pool_aud pool",
												"pool.pool_id = ? AND pool.audit_time >= ? AND pool.audit_time <= ?",
												"pool.audit_time DESC");
			}
			// Placeholder order is pool id, start, end, matching the WHERE clause left to right.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSparePoolAudit(rset);
			}
		}.select(forUpdate);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits for
	 * a given dcm Object that are younger than a given startTime but older than a
	 * given endTime
	 **************************************************************/
	public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}
	
	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits for
	 * a given dcmObject and user that are younger than a given startTime but older than a
	 * given endTime
	 **************************************************************/
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
												"spare_pool_aud pool",
												"pool.pool_id = ? AND pool.audit_username = ?" 
												+" AND pool.audit_time >= ? AND pool.audit_time <= ?",
												"pool.audit_time DESC");
			}
			// Four placeholders in WHERE order: pool id, username, start time, end time.
			// Reordering the clause requires renumbering these binds.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSparePoolAudit(rset);
			}
		}.select(forUpdate);
	}

	/***************************************************************
	 * Select data for all dcmSparePoolAudit elements that have audits for
	 * a given dcmObject and user that are younger than a given startTime but older than a
	 * given endTime
	 **************************************************************/
	public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}
	
}
