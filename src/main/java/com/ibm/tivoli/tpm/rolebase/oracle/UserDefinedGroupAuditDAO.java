/*
 * Stores, lists and purges rows of the USER_DEFINED_GROUP_aud audit table over a caller-supplied
 * JDBC connection. Each operation builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate that supplies its SQL and parameter binding. Every select reads the
 * columns in FIELDS and turns each row into a UserDefinedGroupAudit through
 * newUserDefinedGroupAudit, ordered newest audit_time first. Each public finder calls a private
 * overload with forUpdate set to false.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.UserDefinedGroupAudit;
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

public class UserDefinedGroupAuditDAO
{
	/**
	 * Column list shared by every select. Its order fixes the 1-based indexes read in
	 * newUserDefinedGroupAudit, so adding or moving a column means changing both. The
	 * userDefinedGroup prefix must match the table alias given in each SqlStatement.
	 */
	protected static final String FIELDS = " userDefinedGroup.audit_id "
			+ ",userDefinedGroup.audit_time "
			+ ",userDefinedGroup.audit_username "
			+ ",userDefinedGroup.audit_business_context "
			+ ",userDefinedGroup.audit_operation_type_id "
			+ ",userDefinedGroup.user_defined_group_id "
			+ ",userDefinedGroup.display_name "
			+ ",userDefinedGroup.description "
			+ ",userDefinedGroup.type "
			+ ",userDefinedGroup.name";

	/**
	 * Reads the current row by position, not by column name, so columns 1 to 10 must follow
	 * FIELDS. Under JDBC, getInt returns 0 for SQL NULL, so a null operation type id or group id
	 * comes back as 0.
	 */
	protected UserDefinedGroupAudit newUserDefinedGroupAudit(ResultSet rset) throws SQLException
	{
		UserDefinedGroupAudit newObject = new UserDefinedGroupAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setUserDefinedGroupId(rset.getInt(6));
		newObject.setDisplayName(rset.getString(7));
		newObject.setDescription(rset.getString(8));
		newObject.setType(rset.getString(9));
		newObject.setName(rset.getString(10));
		return newObject;
	}

	/**
	 * Binds the ten INSERT placeholders in the same order as the column list in insert. auditId is
	 * passed separately because insert may have drawn it from the sequence instead of taking it
	 * from value.
	 */
	protected void bindUserDefinedGroup(PreparedStatement stmt, int auditId, UserDefinedGroupAudit value) throws SQLException
	{
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getUserDefinedGroupId());
		stmt.setString(7, value.getDisplayName());
		stmt.setString(8, value.getDescription());
		stmt.setString(9, value.getType());
		stmt.setString(10, value.getName());
	}

	/**
	 * Returns the audit id actually written. An id of zero or more on value is kept; a negative
	 * one causes a new id to be drawn from sq_audit_id. Example: a value holding -1 might get 42
	 * from the sequence, and 42 is inserted and returned. A value holding 7 is inserted with 7.
	 * value itself is not given the generated id.
	 */
	public int insert(Connection conn, final UserDefinedGroupAudit value) throws SQLException
	{
		// Declared final so the anonymous template's bindParams can capture it.
		final int auditId;
		if (value.getAuditId() >= 0)
			auditId = value.getAuditId();
		else
			auditId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			// update() executes the statement that getSql and bindParams describe.
			new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					return " INSERT INTO USER_DEFINED_GROUP_aud ("
							+ "    audit_id,"
							+ "    audit_time,"
							+ "    audit_username,"
							+ "    audit_business_context,"
							+ "    audit_operation_type_id,"
							+ "    user_defined_group_id,"
							+ "    display_name,"
							+ "    description,"
							+ "    type,"
							+ "    name"
							+ " ) VALUES ("
							+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					bindUserDefinedGroup(stmt, auditId, value);
				}
			}.update();
		return auditId;
	}

	/**
	 * The WHERE clause matches only rows whose audit_id equals the given id.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException
	{
			new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					return " DELETE FROM USER_DEFINED_GROUP_aud WHERE audit_id = ?";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					stmt.setInt(1, auditId);
				}
			}.update();
	}

    /**
     * Deletes every audit row at or before endTime, with the boundary included: a row stamped
     * exactly at endTime is removed. findByEndTime with the same time lists the rows this would
     * delete.
     */
    public void obsolete(Connection conn, final Date endTime)  throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql(){
                return " DELETE FROM USER_DEFINED_GROUP_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

	/**
	 * The null condition argument gives a select with no WHERE clause, so every row in the table
	 * is read. forUpdate is passed through to select. The public wrapper always passes false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
                                        "USER_DEFINED_GROUP_aud userDefinedGroup",
                                        null,
                                        "userDefinedGroup.audit_time DESC");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newUserDefinedGroupAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * The cast works because getValueObject returns a UserDefinedGroupAudit. selectOne handles the
	 * single matching row, if any.
	 */
	private UserDefinedGroupAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
	{
		return (UserDefinedGroupAudit)new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
                                        "USER_DEFINED_GROUP_aud userDefinedGroup",
                                        "userDefinedGroup.audit_id = ?",
                                        "userDefinedGroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newUserDefinedGroupAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	public UserDefinedGroupAudit findByAuditId(Connection conn, final int auditId) throws SQLException
	{
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both ends are inclusive. Example: start 10:00 and end 11:00 include rows stamped at exactly
	 * 10:00 and 11:00. Placeholder 1 takes startTime and placeholder 2 takes endTime, matching the
	 * >= and <= in the condition.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
	{
	    return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
                                        "USER_DEFINED_GROUP_aud userDefinedGroup",
                                        "userDefinedGroup.audit_time >= ? AND userDefinedGroup.audit_time <= ?",
                                        "userDefinedGroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// The dates go through SqlStatementHelper.setDate, the same helper insert uses for
				// audit_time, so comparisons use the same conversion as the stored values.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newUserDefinedGroupAudit(rset);
			}
		}.select(forUpdate);
	}

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException   {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Returns rows stamped at or after startTime, with no upper bound.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
	{
	    return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
                                        "USER_DEFINED_GROUP_aud userDefinedGroup",
                                        "userDefinedGroup.audit_time >= ?",
                                        "userDefinedGroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newUserDefinedGroupAudit(rset);
			}
		}.select(forUpdate);
	}

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException   {
        return findByStartTime(conn, false, startTime);
    }

	/**
	 * Returns rows stamped at or before endTime. This is the same condition obsolete uses for
	 * deletion.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
	{
	    return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
                                        "USER_DEFINED_GROUP_aud userDefinedGroup",
                                        "userDefinedGroup.audit_time <= ?",
                                        "userDefinedGroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newUserDefinedGroupAudit(rset);
			}
		}.select(forUpdate);
	}

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException   {
        return findByEndTime(conn, false, endTime);
    }
	/**
	 * Matches audit_username by SQL equality, so matching is exact. In standard SQL, a null
	 * username compares as unknown and matches no row.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
	{
	    return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
                                        "USER_DEFINED_GROUP_aud userDefinedGroup",
                                        "userDefinedGroup.audit_username = ?",
                                        "userDefinedGroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newUserDefinedGroupAudit(rset);
			}
		}.select(forUpdate);
	}

    public Collection findByUserName(Connection conn, String username) throws SQLException   {
        return findByUserName(conn, false, username);
    }

	/**
	 * Combines the user filter with the inclusive time window. The three placeholders are bound in
	 * the order they appear in the WHERE clause: username, then startTime, then endTime.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
	{
	    return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
                                        "USER_DEFINED_GROUP_aud userDefinedGroup",
                                        "userDefinedGroup.audit_username = ? AND userDefinedGroup.audit_time >= ? AND userDefinedGroup.audit_time <= ?",
                                        "userDefinedGroup.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Username must be bound first because its placeholder comes first in the
				// condition string. Reordering the condition would require reordering these three
				// calls.
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newUserDefinedGroupAudit(rset);
			}
		}.select(forUpdate);
	}

    /**
     * Public entry point that delegates to the private overload with forUpdate set to false.
     * Results are newest first, like every other finder here.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException   {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
