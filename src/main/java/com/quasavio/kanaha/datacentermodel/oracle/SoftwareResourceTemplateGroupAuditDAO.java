package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateGroupAudit;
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
 * SoftwareResourceTemplateGroupAuditDAO reads and writes the audit records of
 * the software resource template / group associations for the Oracle database engine.
 * 
 */
public class SoftwareResourceTemplateGroupAuditDAO

{
    /** The select fields for the audit queries. */
    protected final static String FIELDS
		= " srtg.audit_id "
    	+ ",srtg.audit_time "
    	+ ",srtg.audit_username "
    	+ ",srtg.audit_business_context "
    	+ ",srtg.audit_operation_type_id "
		+ ",srtg.srt_id "
		+ ",srtg.group_id";
    
	/**
	 * Create a new SoftwareResourceTemplateGroupAudit from the result set.
	 * @param rset the result set
	 * @return the newly created SoftwareResourceTemplateGroupAudit associated with the current row
	 * @throws SQLException if a database error occurs
	 */
	protected SoftwareResourceTemplateGroupAudit newSoftwareResourceTemplateGroupAudit(ResultSet rset)
			throws SQLException
	{
		// Column indexes 1 to 7 follow the order of FIELDS; reordering FIELDS without changing
		// these reads maps values into the wrong setters.
		final SoftwareResourceTemplateGroupAudit newObject = new SoftwareResourceTemplateGroupAudit();
			newObject.setAuditId(rset.getInt(1));
			newObject.setAuditTime(rset.getTimestamp(2));
			newObject.setAuditUsername(rset.getString(3));
			newObject.setAuditBusinessContext(rset.getString(4));
			newObject.setAuditOperationTypeId(rset.getInt(5));
			newObject.setSoftwareResourceTemplateId(rset.getInt(6));
			newObject.setGroupId(rset.getInt(7));
		return newObject;
	}
	
	/** Set the values of an existing SoftwareResourceTemplateGroupAudit in the prepared statement.
	 * @param stmt 
	 * @param value
	 * @throws SQLException
	 */
	protected void bindSoftwareResourceTemplateGroup(PreparedStatement stmt, final int auditId, final
												 SoftwareResourceTemplateGroupAudit value)
			throws SQLException
	{
		// Parameter positions run 1 to 7 in the column order of the INSERT in insert(); auditId is
		// bound first, and the audit_id stored on value is not used here.
		int i = 1;
		// The caller passes the id it resolved, so a generated sequence value lands in the row
		// even though value still holds its negative id.
		stmt.setInt(i++, auditId);
		SqlStatementHelper.setDate(stmt, i++, value.getAuditTime());
		stmt.setString(i++, value.getAuditUsername());
		stmt.setString(i++, value.getAuditBusinessContext());
		stmt.setInt(i++, value.getAuditOperationTypeId());
		stmt.setInt(i++, value.getSoftwareResourceTemplateId());
		stmt.setInt(i++, value.getGroupId());
	}

	/** Insert a new SoftwareResourceTemplateGroupAudit.
	 * @param conn
	 * @param value The data to be inserted
	 * @return the newly generated ID of the object inserted in the db
	 * @throws SQLException
	 */
	public int insert(Connection conn, final SoftwareResourceTemplateGroupAudit value)
			throws SQLException
	{
		// A negative audit id means "not yet assigned" and takes the next value of sq_audit_id;
		// zero or any positive id is inserted as given, so a caller reusing an id gets whatever
		// the table's key rules do with a duplicate.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : 
			DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The anonymous template supplies the SQL and bindings and runs the statement when
		// update() is called.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return " INSERT INTO srt_group_assoc_aud ("
					 + "   audit_id,"
					 + "   audit_time,"
					 + "   audit_username,"
					 + "   audit_business_context,"
					 + "   audit_operation_type_id,"
					 + "   srt_id,"
					 + "   group_id"
					 + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				// auditId is final so the inner class can capture it, and it is bound in place of
				// value.getAuditId().
				bindSoftwareResourceTemplateGroup(stmt, auditId, value);
			}
		}.update();
		// Returns the id actually written, which differs from value.getAuditId() whenever a
		// sequence value was drawn.
		return auditId;
	}

	/**  Delete the data with the given ID.
	 * @param conn
	 * @param auditId
	 * @throws SQLException
	 */
	public void delete(Connection conn, final int auditId)
			throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				// Removes at most the one row with this audit_id; no row matching is not treated
				// as an error here.
				return " DELETE FROM srt_group_assoc_aud WHERE audit_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/** Delete the data recorded up to the given end time.
	 * @param conn
	 * @param endTime
	 * @throws SQLException
	 */
	public void obsolete(Connection conn, final Date endTime)
			throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				// The bound is inclusive, so a record stamped exactly at endTime is removed too.
				return " DELETE FROM srt_group_assoc_aud WHERE audit_time <= ?";
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				int i = 1;
				SqlStatementHelper.setDate(stmt, i++, endTime);
			}
		}.update();
	}

	/** Retrieve all the data.
	 * @param conn
	 * @param forUpdate
	 * @return a collection of SoftwareResourceTemplateGroupAudit value objects
	 * @throws SQLException
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException
	{
		// Rows come back newest first by audit_time; passing no where clause selects every row.
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  FIELDS
					, "srt_group_assoc_aud srtg"
					, null /* whereClause */
					, "srtg.audit_time DESC" /* orderByClause */
					);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroupAudit(rset);
			}
		}.select(forUpdate); 
	}

	/** Retrieve all the data.
	 * @param conn
	 * @return a collection of SoftwareResourceTemplateGroupAudit value objects
	 * @throws SQLException
	 */
	public Collection findAll(Connection conn)
			throws SQLException
	{
		return findAll(conn, false);
	}

	/** Retrieve data by ID.
	 * @param conn
	 * @param forUpdate
	 * @return An instance of SoftwareResourceTemplateGroupAudit data
	 * @throws SQLException
	 */
	private SoftwareResourceTemplateGroupAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
			throws SQLException
	{
		// selectOne is expected to yield a single object for the id; the cast is needed because
		// the template returns Object.
		return (SoftwareResourceTemplateGroupAudit)(new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  FIELDS
					, "srt_group_assoc_aud srtg"
					, "srtg.audit_id = ?" /* whereClause */
					, "srtg.audit_time DESC" /* orderByClause */
					);
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				stmt.setInt(1, auditId);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroupAudit(rset);
			}
		}.selectOne(forUpdate));
	}

	/** Retrieve data by ID.
	 * @param conn
	 * @return An instance of SoftwareResourceTemplateGroupAudit data
	 * @throws SQLException
	 */
	public SoftwareResourceTemplateGroupAudit findByAuditId(Connection conn, final int auditId)
			throws SQLException
	{
		return findByAuditId(conn, false, auditId);
	}

	/** Retrieve data by specified start time and end time.
	 * @param conn
	 * @param forUpdate
	 * @return A collection of SoftwareResourceTemplateGroupAudit data which fall in the specified range
	 * @throws SQLException
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
			throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  FIELDS
					, "srt_group_assoc_aud srtg"
					, "srtg.audit_time >= ? AND srtg.audit_time <= ?" /* whereClause */
					, "srtg.audit_time DESC" /* orderByClause */
					);
			}
			
			// The two placeholders are bound in the order they appear in the where clause: start
			// first, then end.
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				int i = 1;
				SqlStatementHelper.setDate(stmt, i++, startTime);
				SqlStatementHelper.setDate(stmt, i++, endTime);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroupAudit(rset);
			}
		}.select(forUpdate); 
	}

	/** Retrieve data by specified start time and end time.
	 * @param conn
	 * @return A collection of SoftwareResourceTemplateGroupAudit data which fall in the specified range
	 * @throws SQLException
	 */
	public Collection findByTime(Connection conn, final Date startTime, final Date endTime)
			throws SQLException
	{
		return findByTime(conn, false, startTime, endTime);
	}

	/** Retrieve data by specified start time.
	 * @param conn
	 * @param forUpdate
	 * @return A collection of SoftwareResourceTemplateGroupAudit data which fall after the specified start time 
	 * @throws SQLException
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
			throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  FIELDS
					, "srt_group_assoc_aud srtg"
					, "srtg.audit_time >= ?" /* whereClause */
					, "srtg.audit_time DESC" /* orderByClause */
					);
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				int i = 1;
				SqlStatementHelper.setDate(stmt, i++, startTime);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroupAudit(rset);
			}
		}.select(forUpdate); 
	}

	/** Retrieve data by specified start time.
	 * @param conn
	 * @return A collection of SoftwareResourceTemplateGroupAudit data which fall after the specified start time 
	 * @throws SQLException
	 */
	public Collection findByStartTime(Connection conn, final Date startTime)
			throws SQLException
	{
		return findByStartTime(conn, false, startTime);
	}

	/** Retrieve data by specified end time.
	 * @param conn
	 * @param forUpdate
	 * @return A collection of SoftwareResourceTemplateGroupAudit data which fall before the specified end time 
	 * @throws SQLException
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
			throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  FIELDS
					, "srt_group_assoc_aud srtg"
					, "srtg.audit_time <= ?" /* whereClause */
					, "srtg.audit_time DESC" /* orderByClause */
					);
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				int i = 1;
				SqlStatementHelper.setDate(stmt, i++, endTime);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroupAudit(rset);
			}
		}.select(forUpdate); 
	}

	/** Retrieve data by specified end time.
	 * @param conn
	 * @return A collection of SoftwareResourceTemplateGroupAudit data which fall before the specified end time 
	 * @throws SQLException
	 */
	public Collection findByEndTime(Connection conn, final Date endTime)
			throws SQLException
	{
		return findByEndTime(conn, false, endTime);
	}

	/** Retrieve data by specified user.
	 * @param conn
	 * @param forUpdate
	 * @param username
	 * @return A collection of SoftwareResourceTemplateGroupAudit data which were done by the specified user 
	 * @throws SQLException
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
			throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  FIELDS
					, "srt_group_assoc_aud srtg"
					, "srtg.audit_username = ?" /* whereClause */
					, "srtg.audit_time DESC" /* orderByClause */
					);
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				int i = 1;
				stmt.setString(i++, username);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroupAudit(rset);
			}
		}.select(forUpdate); 
	}

	/** Retrieve data by specified user.
	 * @param conn
	 * @param username
	 * @return A collection of SoftwareResourceTemplateGroupAudit data which were done by the specified user 
	 * @throws SQLException
	 */
	public Collection findByUserName(Connection conn, final String username)
			throws SQLException
	{
		return findByUserName(conn, false, username);
	}

	/** Retrieve data by specified user, start time and end time.
	 * @param conn
	 * @param forUpdate
	 * @param username
	 * @param startTime
	 * @param endTime
	 * @return A collection of SoftwareResourceTemplateGroupAudit data which were done by the specified user 
	 * in the specified range
	 * @throws SQLException
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
			throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  FIELDS
					, "srt_group_assoc_aud srtg"
					, "srtg.audit_username = ? AND srtg.audit_time >= ? AND srtg.audit_time <= ?" /* whereClause */
					, "srtg.audit_time DESC" /* orderByClause */
					);
			}
			
			// Binding order must match the where clause: username, then start time, then end time.
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				int i = 1;
				stmt.setString(i++, username);
				SqlStatementHelper.setDate(stmt, i++, startTime);
				SqlStatementHelper.setDate(stmt, i++, endTime);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroupAudit(rset);
			}
		}.select(forUpdate); 
	}

	/** Retrieve data by specified user, start time and end time.
	 * @param conn
	 * @param username
	 * @param startTime
	 * @param endTime
	 * @return A collection of SoftwareResourceTemplateGroupAudit data which were done by the specified user 
	 * in the specified range
	 * @throws SQLException
	 */
	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime)
			throws SQLException
	{
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

}
