/*
 * Stores and reads audit records of software patches in the software_patch_aud table over JDBC,
 * each row holding a patch's restart, reboot, coexist, status and severity values plus the audit
 * id, time, user name, business context and operation type. Every write and every query builds an
 * anonymous SqlUpdateStatementTemplate or SqlSelectStatementTemplate on the caller's connection,
 * supplying its SQL text and binding its parameters by position. All queries select the FIELDS
 * column list and sort by audit_time descending, so newest records come first.
 * newSoftwarePatchAudit maps each row back in that column order, and bindSoftwarePatch fills
 * insert parameters in the matching order. Each public finder delegates to a private variant with
 * forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwarePatchAudit;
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

public class SoftwarePatchAuditDAO {
	
	/**
	 * Column order here is a contract with newSoftwarePatchAudit, which reads by index 1 to 11:
	 * inserting, removing or reordering a column shifts every later getter. The softwarePatch
	 * prefix must match the table alias given in each query's FROM text.
	 */
	protected static final String FIELDS = 
		" softwarePatch.audit_id " +
		",softwarePatch.audit_time " +
		",softwarePatch.audit_username " +
		",softwarePatch.audit_business_context " +
		",softwarePatch.audit_operation_type_id " +
		",softwarePatch.software_patch_id " +
		",softwarePatch.restart " +
		",softwarePatch.reboot " +
		",softwarePatch.coexist " +
		",softwarePatch.software_patch_status_id " +
		",softwarePatch.severity";
	
	/**
	 * Reads by position, not by name, so it only works on result sets whose columns follow FIELDS.
	 * Column 6, software_patch_id, becomes the object's id. Restart, reboot, coexist and severity
	 * go through SqlStatementHelper, while the other numeric columns use plain rset.getInt.
	 */
	protected SoftwarePatchAudit newSoftwarePatchAudit(ResultSet rset)
		throws SQLException {
		SoftwarePatchAudit newObject = new SoftwarePatchAudit();
		
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setRestart(SqlStatementHelper.getBoolean(rset, 7));
		newObject.setReboot(SqlStatementHelper.getBoolean(rset, 8));
		newObject.setCoexist(SqlStatementHelper.getBoolean(rset, 9));
		newObject.setStatusId(rset.getInt(10));
		newObject.setSeverity(SqlStatementHelper.getInteger(rset, 11));
		
		return newObject;
	}
	
	/**
	 * Parameter positions follow the INSERT column list one for one. The audit id arrives
	 * separately, so the id chosen by insert is bound instead of value.getAuditId(), which may be
	 * negative.
	 */
	protected void bindSoftwarePatch(PreparedStatement stmt, final int auditId, final SoftwarePatchAudit value)
		throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		SqlStatementHelper.setBoolean(stmt, 7, value.isRestart());
		SqlStatementHelper.setBoolean(stmt, 8, value.isReboot());
		SqlStatementHelper.setBoolean(stmt, 9, value.isCoexist());
		stmt.setInt(10, value.getStatusId());
		SqlStatementHelper.setInteger(stmt, 11, value.getSeverity());
	}
	
	public int insert(Connection conn, final SoftwarePatchAudit value)
		throws SQLException {
		// A non-negative audit id, zero included, is kept as given; only a negative one makes
		// DatabaseHelper.getNextId fetch a new id for the name sq_audit_id. For example,
		// getAuditId() of 42 inserts with id 42, while -1 inserts with the fetched id. The id must
		// be final so the anonymous template can capture it.
		final int auditId = (value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, ("sq_audit_id")));
		SqlUpdateStatementTemplate aud = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The eleven placeholders must stay in step with this column list and with the
				// positions set in bindSoftwarePatch; a mismatch puts values into the wrong
				// columns or fails at bind time.
				return
				" INSERT INTO software_patch_aud (" +
				"    audit_id," +
				"    audit_time," +
				"    audit_username," +
				"    audit_business_context," +
				"    audit_operation_type_id," +
				"    software_patch_id," +
				"    restart," +
				"    reboot," +
				"    coexist," +
				"    software_patch_status_id," +
				"    severity" +
				" ) VALUES (" +
				" ?" +
				", ?" +
				", ?" +
				", ?" +
				", ?" +
				", ?" +
				", ?" +
				", ?" +
				", ?" + 
				", ?" + 
				", ?)";
			}
			
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				bindSoftwarePatch(stmt, auditId, value);
			}
		};
		
		// The returned id is the one that was bound, not read back from the table, and value
		// itself is never given it, so callers that need the id must take the return value.
		aud.update();
		
		return auditId;
	}
	
	/**
	 * Removes the row with the given audit_id. The method returns nothing, so a caller cannot tell
	 * whether any row matched.
	 */
	public void delete(Connection conn, final int auditId)
		throws SQLException {
		SqlUpdateStatementTemplate aud = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM software_patch_aud WHERE audit_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				stmt.setInt(1, auditId);
			}
		};
		
		aud.update();
	}
	
	/**
	 * Deletes every audit row whose audit_time is at or before endTime. The bound is inclusive:
	 * with endTime at noon, a row stamped exactly noon is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime)
		throws SQLException {
		SqlUpdateStatementTemplate aud = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM software_patch_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		};
		
		aud.update();
	}
	
	/**
	 * Lists every audit row with no filter, newest first. forUpdate is passed to template.select;
	 * the public overload always passes false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
		throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			// The null third argument sits where the other finders pass their WHERE text, which is
			// why no rows are filtered.
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"software_patch_aud softwarePatch",
					null,
					"softwarePatch.audit_time DESC");
			}
			
			protected Object getValueObject(ResultSet rset)
				throws SQLException {
				return newSoftwarePatchAudit(rset);
			}
		};
		
		Collection results = template.select(forUpdate);
		
		return results;
	}
	
	public Collection findAll(Connection conn)
		throws SQLException {
		return findAll(conn, false);
	}
	
	/**
	 * Fetches the row for one audit id through selectOne and casts it to SoftwarePatchAudit. The
	 * sort clause is kept only to match the other queries.
	 */
	private SoftwarePatchAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
		throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
					"software_patch_aud softwarePatch",
					"softwarePatch.audit_id = ?",
					"softwarePatch.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				stmt.setInt(1, auditId);
			}
			
			protected Object getValueObject(ResultSet rset)
				throws SQLException {
				return newSoftwarePatchAudit(rset);
			}
		};

		return (SoftwarePatchAudit) template.selectOne(forUpdate);
	}
	
	public SoftwarePatchAudit findByAuditId(Connection conn, final int auditId)
		throws SQLException {
		return findByAuditId(conn, false, auditId);
	}
	
	/**
	 * Both bounds are inclusive. With start 10:00 and end 11:00, rows stamped exactly 10:00 and
	 * 11:00 are included, listed with 11:00 first. If start is after end, no row can satisfy both
	 * conditions.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
		throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"software_patch_aud softwarePatch",
					"softwarePatch.audit_time >= ? AND " +
					"softwarePatch.audit_time <= ?",
					"softwarePatch.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The running col counter ties each bind to the order of the question marks in the
				// WHERE text, so start must be bound before end.
				int col = 1;
				SqlStatementHelper.setDate(stmt, col++, startTime);
				SqlStatementHelper.setDate(stmt, col++, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchAudit(rset);
			}
		};
		
		Collection results = template.select(forUpdate);
		
		return results;
	}
	
	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}
	
	/**
	 * Open-ended window: every row at or after startTime, inclusive.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"software_patch_aud softwarePatch",
					"softwarePatch.audit_time >= ?",
					"softwarePatch.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int col = 1;	
				SqlStatementHelper.setDate(stmt, col++, startTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchAudit(rset);
			}
		};
		
		Collection results = template.select(forUpdate);
		
		return results;
	}
	
	public Collection findByStartTime(Connection conn, final Date startTime)
		throws SQLException {	
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	 * Uses the same audit_time <= ? test as obsolete, so it lists exactly the rows that obsolete
	 * would delete for the same endTime.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"software_patch_aud softwarePatch",
					"softwarePatch.audit_time <= ?",
					"softwarePatch.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int col = 1;
				SqlStatementHelper.setDate(stmt, col++, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchAudit(rset);
			}
		};
		
		Collection results = template.select(forUpdate);
		
		return results;
	}
	
	public Collection findByEndTime(Connection conn, final Date endTime)
		throws SQLException {	
		return findByEndTime(conn, false, endTime);
	}
	
	/**
	 * Matches audit_username exactly. Passing null binds SQL NULL, and an equality test against
	 * NULL matches no row in standard SQL, so the result is then empty.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
		throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"software_patch_aud softwarePatch",
					"softwarePatch.audit_username = ?",
					"softwarePatch.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchAudit(rset);
			}
		};
		
		Collection results = template.select(forUpdate);
		
		return results;
	}
	
	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}
	
	/**
	 * The bind order is username, then start, then end, following the placeholders in the WHERE
	 * text; both time bounds are inclusive.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
		throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"software_patch_aud softwarePatch",
					"softwarePatch.audit_username = ? AND " +
					"softwarePatch.audit_time >= ? AND " +
					"softwarePatch.audit_time <= ?",
					"softwarePatch.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int col = 1;
				stmt.setString(col++, username);
				SqlStatementHelper.setDate(stmt, col++, startTime);
				SqlStatementHelper.setDate(stmt, col++, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchAudit(rset);
			}
		};
		
		Collection results = template.select(forUpdate);
		
		return results;
	}
	
	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime)
		throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
	
	/**
	 * dcmObjectId is compared with software_patch_id, the column that newSoftwarePatchAudit stores
	 * as the object's id. The result is therefore the audit history of one patch, newest first.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId)
		throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"software_patch_aud softwarePatch",
					"softwarePatch.software_patch_id = ?",
					"softwarePatch.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchAudit(rset);
			}
		};
		
		Collection results = template.select(forUpdate);
		
		return results;
	}
	
	public Collection findByDcmObjectID(Connection conn, final int dcmObjectId)
		throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}
	
	/**
	 * Narrows one patch's history to an inclusive time window. The id is bound first, then start
	 * and end, in placeholder order.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId,	final Date startTime, final Date endTime)
		throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"software_patch_aud softwarePatch",
					"softwarePatch.software_patch_id = ? AND " +
					"softwarePatch.audit_time >= ? AND " +
					"softwarePatch.audit_time <= ?",
					"softwarePatch.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int col = 1;
				stmt.setInt(col++, dcmObjectId);
				SqlStatementHelper.setDate(stmt, col++, startTime);
				SqlStatementHelper.setDate(stmt, col++, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchAudit(rset);
			}
		};
		
		Collection results = template.select(forUpdate);
		
		return results;
	}
	
	public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId,	final Date startTime, final Date endTime)
	throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}
	
	/**
	 * Combines all three filters, patch id, user name and inclusive time window, so every
	 * condition must hold for a row to match. The four binds follow the placeholder order: id,
	 * username, start, end.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime)
		throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"software_patch_aud softwarePatch",
					"softwarePatch.software_patch_id = ? AND " +
					"softwarePatch.audit_username = ? AND " +
					"softwarePatch.audit_time >= ? AND " +
					"softwarePatch.audit_time <= ?",
					"softwarePatch.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int col = 1;
				stmt.setInt(col++, dcmObjectId);
				stmt.setString(col++, username);
				SqlStatementHelper.setDate(stmt, col++, startTime);
				SqlStatementHelper.setDate(stmt, col++, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchAudit(rset);
			}
		};
		
		Collection results = template.select(forUpdate);
		
		return results;
	}
	
	/**
	 * Read-only entry point that passes forUpdate as false to the private variant.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId,	final String username, final Date startTime, final Date endTime)
	throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}
}
