/*
 * Reads and writes rows of the oa_instance_aud audit table over a JDBC connection that the caller
 * supplies. Each operation builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate and overrides it to supply the SQL text and the parameter binding.
 * The template then runs the statement. Reads select the FIELDS column list against the alias oai,
 * sort the newest audit_time first, and turn each row into an object through newOAInstanceAudit.
 * Writes bind through bindOAInstance. Every public finder delegates to a private overload and
 * passes forUpdate as false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.OAInstanceAudit;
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

public class OAInstanceAuditDAO {
	/**
	 * The order of these columns fixes the result positions 1 to 14 that newOAInstanceAudit reads.
	 * Adding or reordering a column means changing both places. The oai prefix depends on every
	 * select naming the table "oa_instance_aud oai".
	 */
	protected static final String FIELDS =
		" oai.audit_id " +
		",oai.audit_time " +
		",oai.audit_username " +
		",oai.audit_business_context " +
		",oai.audit_operation_type_id " +
		",oai.id " +
		",oai.oa_type_id " +
		",oai.application_id " +
		",oai.start_datetime " +
		",oai.end_datetime " +
		",oai.creation_datetime " +
		",oai.created_by_user " +
		",oai.approved_by_user " +
		",oai.oa_status_id";

	/**
	 * Copies the current row into a new audit object by column position, not by name, so it only
	 * works for queries that select FIELDS in its declared order. Under JDBC, getInt returns 0 for
	 * a SQL NULL, so a null id or status arrives as 0. getTimestamp and getString return null.
	 */
	protected OAInstanceAudit newOAInstanceAudit(ResultSet rset) throws SQLException {
		OAInstanceAudit newObject = new OAInstanceAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setOaTypeId(rset.getInt(7));
		newObject.setApplicationId(rset.getInt(8));
		newObject.setStartDatetime(rset.getTimestamp(9));
		newObject.setEndDatetime(rset.getTimestamp(10));
		newObject.setCreationDatetime(rset.getTimestamp(11));
		newObject.setCreatedByUser(rset.getString(12));
		newObject.setApprovedByUser(rset.getString(13));
		newObject.setOaStatusId(rset.getInt(14));
		return newObject;
	}

	/**
	 * Parameter positions follow the column order of the INSERT in insert. The audit id is passed
	 * separately rather than read from value because insert may have just taken it from a
	 * sequence.
	 */
	protected void bindOAInstance(PreparedStatement stmt, 
		final int auditId, final OAInstanceAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getOaTypeId());
		stmt.setInt(8, value.getApplicationId());
		SqlStatementHelper.setDate(stmt, 9, value.getStartDatetime());
		SqlStatementHelper.setDate(stmt, 10, value.getEndDatetime());
		SqlStatementHelper.setDate(stmt, 11, value.getCreationDatetime());
		stmt.setString(12, value.getCreatedByUser());
		stmt.setString(13, value.getApprovedByUser());
		stmt.setInt(14, value.getOaStatusId());
	}

	/**
	 * Chooses the audit id first. A value of zero or more is used as given; for example, 0 stays
	 * 0. A negative value, such as -1, is replaced by the next number from the sq_audit_id
	 * sequence. The chosen id is returned, but this method does not write it back into value, so
	 * callers must keep the return value.
	 */
	public int insert(Connection conn, final OAInstanceAudit value) throws SQLException {
		final int auditId = value.getAuditId() >= 0
			? value.getAuditId()
			: DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The template calls getSql for the statement text and bindParams for its parameters when
		// update() runs. The captured auditId and value are final so that the anonymous class can
		// use them.
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO oa_instance_aud (" +
					"    audit_id," +
					"    audit_time," +
					"    audit_username," +
					"    audit_business_context," +
					"    audit_operation_type_id," +
					"    id," +
					"    oa_type_id," +
					"    application_id," +
					"    start_datetime," +
					"    end_datetime," +
					"    creation_datetime," +
					"    created_by_user," +
					"    approved_by_user," +
					"    oa_status_id" +
					" ) VALUES (" +
					" ?," + // audit_id
					" ?," + // audit_time
					" ?," + // audit_username
					" ?," + // audit_business_context
					" ?," + // audit_operation_type_id
					" ?," + // id
					" ?," + // oa_type_id
					" ?," + // application_id
					" ?," + // start_datetime
					" ?," + // end_datetime
					" ?," + // creation_datetime
					" ?," + // created_by_user
					" ?," + // approved_by_user
					" ?" + // oa_status_id
					")";
			}
			// Reuses the shared binder so that the column order of the insert and the binding
			// cannot drift apart within this method.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindOAInstance(stmt, auditId, value);
			}
		};
		// Runs the INSERT before the id is returned. If the statement fails, the SQLException
		// propagates and no id comes back.
		template.update();
		return auditId;
	}
	
	/**
	 * Removes the single audit entry with this audit_id. If no row matches, the statement deletes
	 * nothing.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM oa_instance_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		};
		template.update();
	}

	/**
	 * Purges every audit entry whose audit_time is at or before endTime. The bound is inclusive,
	 * so an entry stamped exactly at endTime is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM oa_instance_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		};
		template.update();
	}

	/**
	 * Passes a null where clause, so the query has no filter and returns the whole table, newest
	 * first. The forUpdate flag is handed to template.select; the public overload always passes
	 * false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "oa_instance_aud oai", null, "oai.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newOAInstanceAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Non-locking entry point for the full audit listing.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	
	/**
	 * Looks up one entry by its audit_id through selectOne. The Object result is cast to the audit
	 * type.
	 */
	private OAInstanceAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "oa_instance_aud oai", "oai.audit_id = ?", "oai.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newOAInstanceAudit(rset);
			}
		};
		return (OAInstanceAudit)template.selectOne(forUpdate);
	}

	/**
	 * Non-locking entry point for looking up a single audit entry.
	 */
	public OAInstanceAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive. For example, with a start of 10:00 and an end of 11:00, entries
	 * at exactly 10:00 and exactly 11:00 are both returned. Bind positions 1 and 2 must stay in
	 * the same order as the two placeholders.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "oa_instance_aud oai", "oai.audit_time >= ? AND oai.audit_time <= ?", "oai.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newOAInstanceAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Non-locking entry point for the time-window search.
	 */
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}
	
	/**
	 * Applies only the lower bound, inclusive, and returns everything from startTime onward.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "oa_instance_aud oai", "oai.audit_time >= ?", "oai.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newOAInstanceAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Non-locking entry point for the search by start time.
	 */
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	 * Applies only the inclusive upper bound. This is the same predicate that obsolete deletes by,
	 * so with the same endTime it lists exactly the rows a purge would remove.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "oa_instance_aud oai", "oai.audit_time <= ?", "oai.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newOAInstanceAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Non-locking entry point for the search by end time.
	 */
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Matches audit_username exactly with "= ?". Under SQL semantics, a null username matches no
	 * rows.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "oa_instance_aud oai", "oai.audit_username = ?", "oai.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newOAInstanceAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Non-locking entry point for the search by user name.
	 */
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}
	
	/**
	 * Placeholders are bound in the order username, startTime, endTime. Both time bounds are
	 * inclusive, as in findByTime.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "oa_instance_aud oai", "oai.audit_username = ? AND oai.audit_time >= ? AND oai.audit_time <= ?", "oai.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newOAInstanceAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Non-locking entry point for the search by user and time window.
	 */
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * Filters on oai.id, the audited object's own id in column 6, not on audit_id. It returns
	 * every audit entry recorded for that object, newest first.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "oa_instance_aud oai", "oai.id = ?", "oai.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newOAInstanceAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Non-locking entry point for an object's audit history.
	 */
	public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Narrows an object's history to an inclusive time window. The bind order is object id, start
	 * time, end time.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "oa_instance_aud oai", "oai.id = ? AND oai.audit_time >= ? AND oai.audit_time <= ?", "oai.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newOAInstanceAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Non-locking entry point for an object's history within a time window.
	 */
	public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Combines all three filters. The four placeholders are bound in the order object id,
	 * username, start time, end time. Any change to the where clause must keep this binding in
	 * step.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "oa_instance_aud oai", "oai.id = ? AND oai.audit_username = ? AND oai.audit_time >= ? AND oai.audit_time <= ?", "oai.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newOAInstanceAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Non-locking entry point for the combined object, user and time search.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}

}
