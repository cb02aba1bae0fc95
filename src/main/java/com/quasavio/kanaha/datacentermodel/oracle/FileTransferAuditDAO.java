package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.FileTransferAudit;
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

public class FileTransferAuditDAO
{
    /**
     * Column order here is the contract for newFileTransferAudit, which reads by position 1 to 13;
     * inserting or reordering a column means renumbering every getter there to match.
     */
    protected static final String FIELDS = " ft.audit_id "
        + ",ft.audit_time "
        + ",ft.audit_username "
        + ",ft.audit_business_context "
        + ",ft.audit_operation_type_id "
        + ",ft.file_transfer_id "
        + ",ft.file_id "
        + ",ft.package_identifier "
        + ",ft.task_id "
        + ",ft.transfer_type_id "
        + ",ft.transfer_status_id "
        + ",ft.target_list_id "
        + ",ft.file_repository_id";


    /**
     * Reads one row selected with FIELDS by column index, not by name, so it only works with
     * result sets built from that exact projection.
     */
    protected FileTransferAudit newFileTransferAudit(ResultSet rset) throws SQLException 
    {
        FileTransferAudit newObject = new FileTransferAudit();
        newObject.setAuditId( rset.getInt(1) );
        newObject.setAuditTime( rset.getTimestamp(2) );
        newObject.setAuditUsername( rset.getString(3) );
        newObject.setAuditBusinessContext( rset.getString(4) );
        newObject.setAuditOperationTypeId( rset.getInt(5) );
        newObject.setFileTransferId( rset.getInt(6) );
        newObject.setFileId( rset.getInt(7) );
        newObject.setPackageIdentifier( rset.getString(8) );
        // task_id may be NULL, so it goes through the helper into an Integer rather than
        // rset.getInt, which would turn NULL into 0.
        newObject.setTaskId( SqlStatementHelper.getInteger(rset, 9) );
        newObject.setTransferTypeId( rset.getInt(10) );
        newObject.setTransferStatusId( rset.getInt(11) );
        // target_list_id is nullable in the same way as task_id and is kept as an Integer so a
        // missing list stays distinct from id 0.
        newObject.setTargetListId( SqlStatementHelper.getInteger(rset, 12) );
        newObject.setFileRepositoryId( rset.getInt(13) );
        return newObject;
    }
    
    
    /**
     * Parameter positions 1 to 13 must follow the column list of the INSERT in insert(); the audit
     * id is passed separately because insert() may replace the one held by the value.
     */
    protected void bindFileTransfer(PreparedStatement stmt, int auditId, FileTransferAudit value) throws SQLException
    {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getFileTransferId());
		stmt.setInt(7, value.getFileId());
		stmt.setString(8, value.getPackageIdentifier());
		// Binds through the helper so a null task id reaches the database as NULL instead of
		// failing on unboxing.
		SqlStatementHelper.setInteger(stmt, 9, value.getTaskId());
		stmt.setInt(10, value.getTransferTypeId());
		stmt.setInt(11, value.getTransferStatusId());
		SqlStatementHelper.setInteger(stmt, 12, value.getTargetListId());
		stmt.setInt(13, value.getFileRepositoryId());
    }
    

	/**
	 * Inserts one audit row and returns the id actually stored, which is a new sequence value when
	 * the caller left the id negative.
	 */
	public int insert(Connection conn, final FileTransferAudit value) throws SQLException 
	{
		// A non-negative id on the value is kept as given, including 0; only a negative id draws
		// the next value from sq_audit_id, so callers wanting a generated id must set it below
		// zero.
		final int auditId = value.getAuditId() >= 0
		    ? value.getAuditId()
		    : DatabaseHelper.getNextId(conn, "sq_audit_id");
		
		// The id is computed before the statement is built so the anonymous class can bind it and
		// the same number can be returned afterwards.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql() 
			{
				return " INSERT INTO file_transfer_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    file_transfer_id,"
                    + "    file_id,"
                    + "    package_identifier,"
                    + "    task_id,"
                    + "    transfer_type_id,"
                    + "    transfer_status_id,"
                    + "    target_list_id,"
                    + "    file_repository_id"
                    + " ) VALUES ("
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException 
			{
				bindFileTransfer(stmt, auditId, value);
			}
		}.update();
		
		// The value object is not updated with a generated id; callers must use this return value.
		return auditId;
	}
	

	/**
	 * Removes the single row with this audit id; no row matching is not treated as an error here.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException 
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql() 
			{
				return " DELETE FROM file_transfer_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException 
			{
				stmt.setInt(1, auditId);
			}
		}.update();
	}
	

	/**
	 * Deletes file transfer audit records obsoleted as of the specified timestamp.
	 *
	 * @param conn
	 * @param endTime such records with audit_time <= endTime will be deleted.
	 * @throws SQLException
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException 
	{
		// The bound is inclusive, so a row stamped exactly at endTime is deleted too.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql() 
			{
				return " DELETE FROM file_transfer_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException 
			{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	

	/**
	 * Shared query for findAll; forUpdate is passed through to the template so a locking variant
	 * can reuse the same SQL, and results come newest first.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql() 
            {
				return
                        new SqlStatement( FIELDS,
                                            "file_transfer_aud ft",
                                            null,
                                            "ft.audit_time DESC" );
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
            {
				return newFileTransferAudit(rset);
			}
		}.select(forUpdate);
    }
    
    
    /**
     * Returns a collection of all file transfer audit records.
     *
     * @param conn
     * @return a collection of all file transfer audit records
     * @throws SQLException
     */
    public Collection findAll(Connection conn) throws SQLException 
    {
        return findAll(conn, false);
    }
    
    
    /**
     * Returns at most one record through selectOne; the ORDER BY is kept only so the query matches
     * the other finders.
     */
    private FileTransferAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException 
    {
	    return (FileTransferAudit) new SqlSelectStatementTemplate(conn)
		{
	        protected SqlStatement getSql() 
	        {
				return
                        new SqlStatement( FIELDS,
                                            "file_transfer_aud ft",
                                            "ft.audit_id = ?",
                                            "ft.audit_time DESC" );
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException 
			{
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException 
			{
				return newFileTransferAudit( rset );
			}
		}.selectOne( forUpdate );
    }

    /**
    * Find a file transfer audit record for a given audit id.
    *
    * @param conn
    * @param auditId
    * @return a file transfer audit record with a given id value
    * @throws SQLException
    */
    public FileTransferAudit findByAuditId(Connection conn, int auditId) throws SQLException
    {
        return findByAuditId(conn, false, auditId);
    }

	/**
	 * Both ends of the interval are inclusive, so a record at exactly startTime or endTime is
	 * returned.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException 
	{
        // Results are ordered by audit_time descending, newest first, like every finder in this
        // class.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return
                        new SqlStatement( FIELDS,
                                            "file_transfer_aud ft",
                                            "ft.audit_time >= ? AND ft.audit_time <= ?",
                                            "ft.audit_time DESC" );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Parameter order must follow the two placeholders in the WHERE clause: start
                // bound first, end bound second.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newFileTransferAudit(rset);
            }
        }.select(forUpdate);
	}
    
    
    /**
     * Returns a collection of file transfer audit records in a specified time interval.
     *
     * @param conn
     * @param startTime
     * @param endTime
     * @return a collection of file transfer audit records within a time interval
     * @throws SQLException
     */
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
	{
		return findByTime(conn, false, startTime, endTime);
	}


    /**
     * Inclusive lower bound, so a record stamped exactly at startTime is included, not only later
     * ones.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return
                        new SqlStatement( FIELDS,
                                            "file_transfer_aud ft",
                                            "ft.audit_time >= ?",
                                            "ft.audit_time DESC" );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newFileTransferAudit(rset);
            }
        }.select(forUpdate);
    }


    /**
     * Returns a collection of file transfer audit records which occurred after a given timestamp.
     *
     * @param conn
     * @param startTime
     * @return a collection of file transfer audit records which occurred after a given timestamp.
     * @throws SQLException
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
    {
        return findByStartTime(conn, false, startTime);
    }


    /**
     * Inclusive upper bound, so a record stamped exactly at endTime is included, not only earlier
     * ones.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return
                        new SqlStatement( FIELDS,
                                            "file_transfer_aud ft",
                                            "ft.audit_time <= ?",
                                            "ft.audit_time DESC" );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newFileTransferAudit(rset);
            }
        }.select(forUpdate);
    }


    /**
     * Returns a collection of file transfer audit records which occurred before a given timestamp.
     *
     * @param conn
     * @param endTime
     * @return a collection of file transfer audit records which occurred before a given timestamp.
     * @throws SQLException
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
    {
        return findByEndTime(conn, false, endTime);
    }


    /**
     * Matches the username exactly with an equals comparison; no pattern matching is applied.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return
                        new SqlStatement( FIELDS,
                                            "file_transfer_aud ft",
                                            "ft.audit_username = ?",
                                            "ft.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newFileTransferAudit(rset);
            }
        }.select(forUpdate);
    }


    /**
    * Returns a collection of all file transfer audit records which were made by a given user.
    *
    * @param conn
    * @param username
    * @return a collection of all file transfer audit records which were made by a given user
    * @throws SQLException
    */
    public Collection findByUserName(Connection conn, String username) throws SQLException
    {
        return findByUserName(conn, false, username);
    }


    /**
     * Combines the exact username match with the inclusive time interval used by findByTime.
     */
    private Collection findByUserNameAndTime(
        Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime
    ) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return
                        new SqlStatement( FIELDS,
                                            "file_transfer_aud ft",
                                            "ft.audit_username = ? AND ft.audit_time >= ? AND ft.audit_time <= ?",
                                            "ft.audit_time DESC" );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Binding order is username, then start, then end, matching the three placeholders
                // in the WHERE clause.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newFileTransferAudit(rset);
            }
        }.select(forUpdate);
    }


    /**
    * Returns a collection of all file transfer audit records which were made by a given user
    * in a specified time interval.
    *
    * @param conn
    * @param username
    * @param startTime
    * @param endTime
    * @return a collection of all file transfer audit records which were made by a given user
    *         in a specified time interval
    * @throws SQLException
    */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
            throws SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
}
