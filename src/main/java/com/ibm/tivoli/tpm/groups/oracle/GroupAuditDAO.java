/*
 * Reads and writes rows of the BASIC_GROUP_aud audit table as GroupAudit objects, over a JDBC
 * Connection the caller supplies. Every query selects the same twelve columns listed in FIELDS,
 * and newGroupAudit maps them back by position, while bindGroup fills the twelve INSERT
 * placeholders in that same order. Writes go through anonymous SqlUpdateStatementTemplate
 * subclasses and reads through SqlSelectStatementTemplate subclasses, each overriding getSql and,
 * where needed, bindParams and getValueObject. Each public finder calls a private twin with
 * forUpdate set to false, and every select orders rows by audit_time descending.
 */
package com.ibm.tivoli.tpm.groups.oracle;

import com.ibm.tivoli.tpm.groups.GroupAudit;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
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
 * Holds no instance state, so one instance can serve any number of calls; every method works only
 * on the connection passed to it.
 */
public class GroupAuditDAO {
	/**
	 * Column order here is a contract: newGroupAudit reads these by position 1 to 12, so
	 * reordering, adding or removing a column means changing that method's indices too.
	 */
	protected static final String FIELDS =
			" bgroup.audit_id "
			+",bgroup.audit_time "
			+",bgroup.audit_username "
			+",bgroup.audit_business_context "
			+",bgroup.audit_operation_type_id "
			+",bgroup.Group_Id "
			+",bgroup.DESCRIPTION "
			+",bgroup.MEMBER_TYPE "
			+",bgroup.QUERY_OBJECT_ID "
			+",bgroup.ACCESSDOMAIN_ID "
			+",bgroup.GROUP_SOURCE_TYPE_ID "
			+",bgroup.HIDDEN";

	/**
	 * Expects the cursor on a row whose columns follow the FIELDS order; it does not advance the
	 * ResultSet.
	 */
	protected GroupAudit newGroupAudit(ResultSet rset) throws SQLException
	{
		GroupAudit newObject = new GroupAudit();

		// Columns 1, 5 and 6 are read with getInt, which under JDBC yields 0 for an SQL NULL, so a
		// missing id cannot be told apart from a real 0 here.
		newObject.setAuditId ( rset.getInt( 1 ) );
		newObject.setAuditTime ( rset.getTimestamp( 2 ) );
		newObject.setAuditUsername ( rset.getString( 3 ) );
		newObject.setAuditBusinessContext ( rset.getString( 4 ) );
		newObject.setAuditOperationTypeId ( rset.getInt( 5 ) );
		newObject.setId ( rset.getInt( 6 ) );
		newObject.setDescription ( rset.getString( 7 ) );
		// Columns 8 to 11 go through SqlStatementHelper.getInteger rather than getInt, keeping the
		// nullable foreign-key style columns as Integer objects.
		newObject.setMemberTypeId (SqlStatementHelper.getInteger(rset , 8) );
		newObject.setQueryObjectId (SqlStatementHelper.getInteger(rset ,9) );
		newObject.setAccessDomainId (SqlStatementHelper.getInteger(rset ,10) );
		newObject.setGroupSourceTypeId (SqlStatementHelper.getInteger(rset ,11) );
		newObject.setHidden (SqlStatementHelper.getBoolean(rset ,12) );
		return newObject;
	}

	/**
	 * Placeholder positions 1 to 12 must match the column list in the INSERT built by insert.
	 */
	protected void bindGroup(PreparedStatement stmt, int auditId, final GroupAudit value) throws SQLException
	{
		// Binds the auditId argument rather than value.getAuditId(), because insert may have drawn
		// a fresh id from the sequence that the value object never received.
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getDescription() );
		SqlStatementHelper.setInteger( stmt, 8, value.getMemberTypeId() );
		SqlStatementHelper.setInteger( stmt, 9, value.getQueryObjectId() );
		SqlStatementHelper.setInteger( stmt, 10,value.getAccessDomainId() );
		SqlStatementHelper.setInteger( stmt, 11,value.getGroupSourceTypeId() );
		SqlStatementHelper.setBoolean( stmt, 12,value.isHidden() );
	}

	/**
	 * Returns the audit_id actually written, which callers need when the id came from the
	 * sequence.
	 */
	public int insert(Connection conn, final GroupAudit value	) throws SQLException
	{
		// A value of 0 or more is kept as given, while a negative one draws the next number from
		// sq_audit_id; for example -1 leads to a sequence lookup, but 0 is inserted as id 0.
		final int auditId = value.getAuditId()>= 0
				? value.getAuditId()
				: DatabaseHelper.getNextId( conn, "sq_audit_id");

		// The anonymous template captures auditId and value, which is why both are final.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return " INSERT INTO BASIC_GROUP_aud "
						+ " ( "
						+ "    audit_id"
						+ "    ,audit_time"
						+ "    ,audit_username"
						+ "    ,audit_business_context"
						+ "    ,audit_operation_type_id"
						+ "    ,Group_Id"
						+ "    ,DESCRIPTION"
						+ "    ,MEMBER_TYPE"
						+ "    ,QUERY_OBJECT_ID"
						+ "    ,ACCESSDOMAIN_ID"
						+ "    ,GROUP_SOURCE_TYPE_ID"
						+ "    ,HIDDEN"
						+ " ) "
						+ " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Reuses the shared binder so the insert and the column order stay defined in one
				// place.
				bindGroup(stmt, auditId, value);
			}

		}.update();

		// The passed GroupAudit is not updated with this id; only the return value carries it.
		return auditId;
	}

	/**
	 * Removes the single audit row with this audit_id; an id with no row leaves the table
	 * unchanged.
	 */
	public void delete(Connection conn, final int auditId	) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return " DELETE FROM BASIC_GROUP_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, auditId);
			}

		}.update();
	}


    	/**
    	 * Purges every audit row stamped at or before endTime, the bound being inclusive, so a row
    	 * timed exactly at endTime is deleted too.
    	 */
    	public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {
        	new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM BASIC_GROUP_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The time is bound through SqlStatementHelper.setDate, the same helper used for
                // every time bound in this class.
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

   	/**
   	 * forUpdate is handed to the template's select and decides whether rows are read for update;
   	 * the public overload always passes false.
   	 */
   	private Collection findAll(Connection conn, boolean forUpdate	) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn )
		{
			protected SqlStatement getSql()
			{
				// The third argument, the WHERE part, is null here, so no filter is given and the
				// whole table is returned, newest first.
				return new SqlStatement( FIELDS, "BASIC_GROUP_aud bgroup" , null, "bgroup.audit_time DESC");
			}

			protected Object getValueObject( ResultSet rset) throws SQLException
			{
				return newGroupAudit( rset );
			}

		}.select(forUpdate);
	}

    	/**
    	 * Read-only entry point for the full history of group audits.
    	 */
    	public Collection findAll(Connection conn	) throws SQLException
	{
		return findAll(conn , false );
	}

  	/**
  	 * Uses selectOne, so the result is a single object cast to GroupAudit rather than a
  	 * Collection.
  	 */
  	private GroupAudit findByAuditId(Connection conn, boolean forUpdate , final int auditId	) throws SQLException
	{
		return (GroupAudit)new SqlSelectStatementTemplate(conn )
		{
			protected SqlStatement getSql()
			{
				// audit_id is the key matched here, so at most one row is expected even though an
				// ORDER BY is still given.
				return new SqlStatement( FIELDS, "BASIC_GROUP_aud bgroup" , "bgroup.audit_id = ?", "bgroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException
			{
				return newGroupAudit( rset );
			}

		}.selectOne(forUpdate);
	}

    public GroupAudit findByAuditId(Connection conn, int auditId) throws SQLException
	{
		return findByAuditId(conn , false , auditId );
	}

	/**
	 * Both bounds are inclusive, for example a start and end of the same instant return only rows
	 * stamped exactly at that time.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate , final Date startTime, final Date endTime	) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn )
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement( FIELDS, "BASIC_GROUP_aud bgroup" , "bgroup.audit_time >= ?" + " AND bgroup.audit_time <= ?", "bgroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Bind order must follow the placeholder order in the WHERE text: the lower bound
				// first, then the upper.
				SqlStatementHelper.setDate( stmt, 1, startTime);
				SqlStatementHelper.setDate( stmt, 2, endTime);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException
			{
				return newGroupAudit( rset );
			}

		}.select(forUpdate);
	}

    	public Collection findByTime(Connection conn , Date startTime, Date endTime) throws SQLException
	{
		return findByTime(conn , false ,  startTime, endTime );
	}

	/**
	 * Open-ended range: every row at or after startTime, with no upper limit.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate , final Date startTime	) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn )
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement( FIELDS, "BASIC_GROUP_aud bgroup" , "bgroup.audit_time >= ?", "bgroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate( stmt, 1, startTime);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException
			{
				return newGroupAudit( rset );
			}

		}.select(forUpdate);
	}

    	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
	{
		return findByStartTime(conn , false ,  startTime );
	}

 	/**
 	 * Open-ended range: every row at or before endTime, the same rows obsolete would delete.
 	 */
 	private Collection findByEndTime(Connection conn, boolean forUpdate , final Date endTime	) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn )
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement( FIELDS, "BASIC_GROUP_aud bgroup" , "bgroup.audit_time <= ?", "bgroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate( stmt, 1, endTime);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException
			{
				return newGroupAudit( rset );
			}

		}.select(forUpdate);
	}

      public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
	{
		return findByEndTime(conn , false , endTime );
	}

 	/**
 	 * Matches the user name exactly through an equals test, so case and surrounding spaces must
 	 * agree with the stored value.
 	 */
 	private Collection findByUserName(Connection conn, boolean forUpdate , final String username	) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn )
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement( FIELDS, "BASIC_GROUP_aud bgroup" , "bgroup.audit_username = ?", "bgroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, username);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException
			{
				return newGroupAudit( rset );
			}

		}.select(forUpdate);
	}

    public Collection findByUserName(Connection conn, String username) throws SQLException
	{
		return findByUserName(conn , false , username );
	}

  	/**
  	 * Combines an exact user name match with the inclusive time window used by findByTime.
  	 */
  	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate , final String username, final Date startTime, final Date endTime	) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn )
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement( FIELDS, "BASIC_GROUP_aud bgroup" , "bgroup.audit_username = ?" + " AND bgroup.audit_time >= ?" + " AND bgroup.audit_time <= ?", "bgroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Position 1 is the user name and positions 2 and 3 the time bounds, following the
				// order of the conditions in the WHERE text.
				stmt.setString(1, username);
				SqlStatementHelper.setDate( stmt, 2, startTime);
				SqlStatementHelper.setDate( stmt, 3, endTime);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException
			{
				return newGroupAudit( rset );
			}

		}.select(forUpdate);
	}

    public Collection findByUserNameAndTime(Connection conn,  String username, Date startTime, Date endTime) throws SQLException
	{
		return findByUserNameAndTime(conn , false , username,  startTime, endTime );
	}

  	/**
  	 * The dcmObjectId is matched against Group_Id, so this returns the history of one group.
  	 */
  	private Collection findByDcmObjectID(Connection conn, boolean forUpdate , final int dcmObjectId	) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn )
		{
			protected SqlStatement getSql()
			{
				// The ORDER BY gives the group's newest change first.
				return new SqlStatement( FIELDS,  "BASIC_GROUP_aud bgroup" , "bgroup.Group_Id = ?", "bgroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, dcmObjectId);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException
			{
				return newGroupAudit( rset );
			}

		}.select(forUpdate);
	}

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException
	{
		return findByDcmObjectID(conn , false , dcmObjectId );
	}

    	/**
    	 * Narrows the history of one group to an inclusive time window.
    	 */
    	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate , final int dcmObjectId, final Date startTime, final Date endTime	) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn )
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement( FIELDS, "BASIC_GROUP_aud bgroup" , "bgroup.Group_Id = ?" + " AND bgroup.audit_time >= ?" + " AND bgroup.audit_time <= ?", "bgroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Bind order mirrors the WHERE text: group id, then start time, then end time.
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate( stmt, 2, startTime);
				SqlStatementHelper.setDate( stmt, 3, endTime);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException
			{
				return newGroupAudit( rset );
			}

		}.select(forUpdate);
	}

    	public Collection findByDcmObjectIDAndTime(Connection conn,  int dcmObjectId, Date startTime, Date endTime) throws SQLException
	{
		return findByDcmObjectIDAndTime(conn , false , dcmObjectId,  startTime, endTime );
	}

   	 /**
   	  * The most specific filter here, combining group id, exact user name and an inclusive time
   	  * window.
   	  */
   	 private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate , final int dcmObjectId, final String username, final Date startTime, final Date endTime	) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn )
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement( FIELDS, "BASIC_GROUP_aud bgroup" , "bgroup.Group_Id = ?" + " AND bgroup.audit_username = ?" + " AND bgroup.audit_time >= ?" + " AND bgroup.audit_time <= ?", "bgroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Four placeholders, bound in WHERE order: group id, user name, start time, end
				// time.
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate( stmt, 3, startTime);
				SqlStatementHelper.setDate( stmt, 4, endTime);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException
			{
				return newGroupAudit( rset );
			}

		}.select(forUpdate);
	}

   	 public Collection findByDcmObjectIDUserAndTime(Connection conn,  int dcmObjectId, String username , Date startTime, Date endTime) throws SQLException
	{
		return findByDcmObjectIDUserAndTime(conn , false , dcmObjectId, username, startTime, endTime );
	}

}
