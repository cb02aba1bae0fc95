/*
 * Maps rows of the raid_aud audit table to RaidAudit objects and back, offering insert, single-row
 * delete, a time-cutoff purge and a set of filtered queries. Each query builds an anonymous
 * SqlSelectStatementTemplate. Its getSql supplies the shared FIELDS list, the aliased table, a
 * filter and a newest-first ordering, bindParams fills the filter's placeholders, and
 * getValueObject turns each row into a RaidAudit through newRaidAudit. Writes use
 * SqlUpdateStatementTemplate the same way, with getSql and bindParams. Each public finder
 * delegates to a private overload and passes forUpdate as false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RaidAudit;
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

public class RaidAuditDAO
{

	/**
	 * Column order here is the contract for newRaidAudit, which reads by position 1 to 6, so
	 * reordering or inserting a column shifts every getter there. All finders share this list and
	 * rely on the table being aliased as raid.
	 */
	protected static final String FIELDS = " raid.audit_id "
			+ ",raid.audit_time "
			+ ",raid.audit_username "
			+ ",raid.audit_business_context "
			+ ",raid.audit_operation_type_id "
			+ ",raid.id";

	/**
	 * Builds one RaidAudit from the current row of a result set whose columns follow FIELDS. It
	 * does not call next, so moving through the rows is left to the calling template.
	 */
	protected RaidAudit newRaidAudit(ResultSet rset) throws SQLException
	{
		RaidAudit newObject = new RaidAudit();

		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));

		return newObject;
	}

	/**
	 * Binds the six insert placeholders in the order of the insert's column list: audit id, time,
	 * user name, business context, operation type and the audited object's id. The audit id is
	 * passed as a separate argument rather than read from value, so insert can bind an id drawn
	 * from the sequence without changing the object.
	 */
	protected void bindRaid(PreparedStatement stmt, int auditId, RaidAudit value)
			throws SQLException
			{
		int column = 1;

		stmt.setInt(column++, auditId);
		SqlStatementHelper.setDate(stmt, column++, value.getAuditTime());
		stmt.setString(column++, value.getAuditUsername());
		stmt.setString(column++, value.getAuditBusinessContext());
		stmt.setInt(column++, value.getAuditOperationTypeId());
		stmt.setInt(column++, value.getId());
			}

	public int insert(Connection conn, final RaidAudit value) throws SQLException
			{
		// A non-negative audit id on the value is used as given, zero included. A negative one,
		// such as -1, draws the next value of sq_audit_id instead.
		final int auditId =
			(value.getAuditId() >= 0) ?
					value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

					new SqlUpdateStatementTemplate(conn)
					{
						@Override
						protected String getSql()
						{
							// This column list must stay in the same order as the bindings in
							// bindRaid.
							return " INSERT INTO raid_aud ("
							+ "    audit_id"
							+ ",    audit_time"
							+ ",    audit_username"
							+ ",    audit_business_context"
							+ ",    audit_operation_type_id"
							+ ",    id"
							+ " ) VALUES ("
							+ " ?, ?, ?, ?, ?, ?)";
						}

						@Override
						protected void bindParams(PreparedStatement stmt) throws SQLException
						{
							bindRaid(stmt, auditId, value);
						}
					}.update();

					// The chosen id is returned but never written back to value, so a caller that
					// passed a negative id must take the id from the return value.
					return auditId;
			}

	/**
	 * Removes the audit row carrying that audit id; an id that matches no row deletes nothing.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			@Override
			protected String getSql()
			{
				return " DELETE FROM raid_aud"
				+ " WHERE audit_id = ?";
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges every audit row stamped at or before endTime. The bound is inclusive, so a row
	 * stamped exactly at endTime is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			@Override
			protected String getSql()
			{
				return " DELETE FROM raid_aud"
				+ " WHERE audit_time <= ?";
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * Returns every audit row, newest first. No filter is passed, so there are no placeholders and
	 * no bindParams override.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						FIELDS,
						"raid_aud raid",
						null,
				"raid.audit_time DESC");
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaidAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * Fetches one row through selectOne and casts the result to RaidAudit. The descending-time
	 * ordering is kept only for consistency with the other finders.
	 */
	private RaidAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
	throws SQLException
	{
		return (RaidAudit) new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						FIELDS,
						"raid_aud raid",
						"raid.audit_id = ?",
				"raid.audit_time DESC");
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, auditId);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaidAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	public RaidAudit findByAuditId(Connection conn, int auditId) throws SQLException
	{
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive: a start of 10:00 and an end of 11:00 return rows stamped at
	 * 10:00, at 11:00 and anything between, newest first. Placeholder 1 is the start and 2 the
	 * end, matching their order in the filter.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime,
			final Date endTime) throws SQLException
			{
		return new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						FIELDS,
						"raid_aud raid",
						"raid.audit_time >= ? AND raid.audit_time <= ?",
				"raid.audit_time DESC");
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaidAudit(rset);
			}
		}.select(forUpdate);
			}

	public Collection findByTime(Connection conn, Date startTime, Date endTime)
	throws SQLException
	{
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open-ended query that returns every row at or after startTime, inclusive.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
	throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						FIELDS,
						"raid_aud raid",
						"raid.audit_time >= ?",
				"raid.audit_time DESC");
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaidAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
	{
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Open-ended the other way: every row at or before endTime, inclusive, which is the same set
	 * obsolete would delete for that time.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
	throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						FIELDS,
						"raid_aud raid",
						"raid.audit_time <= ?",
				"raid.audit_time DESC");
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaidAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
	{
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Matches the user name exactly as bound with setString.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
	throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						FIELDS,
						"raid_aud raid",
						"raid.audit_username = ?",
				"raid.audit_time DESC");
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, username);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaidAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, String username) throws SQLException
	{
		return findByUserName(conn, false, username);
	}

	/**
	 * Combines the user match with the inclusive time window. Placeholders are bound in filter
	 * order: user name, then start, then end.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
			final String username, final Date startTime, final Date endTime) throws SQLException
			{
		return new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						FIELDS,
						"raid_aud raid",
						"raid.audit_username = ? AND raid.audit_time >= ? AND raid.audit_time <= ?",
				"raid.audit_time DESC");
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaidAudit(rset);
			}
		}.select(forUpdate);
			}

	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime,
			Date endTime) throws SQLException
			{
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
			}

	/**
	 * Filters on raid.id, the id of the audited object rather than the audit id, so it returns
	 * every audit row recorded for one object.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate,
			final int dcmObjectId) throws SQLException
			{
		return new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						FIELDS,
						"raid_aud raid",
						"raid.id = ?",
				"raid.audit_time DESC");
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, dcmObjectId);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaidAudit(rset);
			}
		}.select(forUpdate);
			}

	public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException
	{
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Limits one object's audit rows to the inclusive window. Bind order follows the filter:
	 * object id, start, end.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate,
			final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException
			{
		return new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						FIELDS,
						"raid_aud raid",
						"raid.id = ? AND raid.audit_time >= ? AND raid.audit_time <= ?",
				"raid.audit_time DESC");
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaidAudit(rset);
			}
		}.select(forUpdate);
			}

	public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime,
			Date endTime) throws SQLException
			{
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
			}

	/**
	 * Applies all three filters at once. Its four placeholders are bound in filter order: object
	 * id, user name, start, end.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate,
			final int dcmObjectId, final String username, final Date startTime, final Date endTime)
	throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						FIELDS,
						"raid_aud raid",
						"raid.id = ? AND raid.audit_username = ? AND raid.audit_time >= ? AND raid.audit_time <= ?",
				"raid.audit_time DESC");
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaidAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point; it always passes forUpdate as false.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId,
			String username, Date startTime, Date endTime) throws SQLException
			{
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime,
				endTime);
			}
}
