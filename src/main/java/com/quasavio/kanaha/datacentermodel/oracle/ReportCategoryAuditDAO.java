package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ReportCategoryAudit;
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
 * Data access for rows of the REPORT_CATEGORY_aud table, read and written through the
 * ReportCategory alias. Each row carries five audit columns followed by three category columns,
 * and the column order in FIELDS, newReportCategoryAudit and bindReportCategory must stay aligned.
 */
public class ReportCategoryAuditDAO
{
    //-----------------------------------------------------------------------
    // Field level methods
    //-----------------------------------------------------------------------

    protected static final String FIELDS =
          " ReportCategory.audit_id ,ReportCategory.audit_time ,ReportCategory.audit_username ,ReportCategory.audit_business_context ,ReportCategory.audit_operation_type_id ,ReportCategory.report_category_id ,ReportCategory.report_category_name ,ReportCategory.report_category_parent_id";
    
    
    /**
     * Populate using the fields from the given result set.
     *
     * @param rset the result set to use
     * @return the created value object
     * @throws SQLException if a SQL error occurs
     */
    protected ReportCategoryAudit newReportCategoryAudit(ResultSet rset)
        throws SQLException
    {
        ReportCategoryAudit newObject = new ReportCategoryAudit();
        // Columns are read by position, following FIELDS: the audit columns are 1 to 5, the
        // category id is 6, the name is 7 and the parent id is 8. Any change to FIELDS shifts
        // these indexes.
        newObject.setAuditId(rset.getInt(1));
        // getTimestamp is used so that the time of day survives, which the inclusive time
        // comparisons in the finders and in obsolete depend on.
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        // getInt returns 0 for a SQL NULL, so a category with no parent reads back with a parent
        // id of 0.
        newObject.setParentId(rset.getInt(8));

        return newObject;
    }


    /**
     * Bind all the fields to the prepared statement
     *
     * @param stmt the prepared statement
     * @param auditId the audit id to bind
     * @param value the value to use
     * @throws SQLException if a SQL error occurs
     */
    protected void bindReportCategory(PreparedStatement stmt, int auditId, ReportCategoryAudit value)
        throws SQLException
    {
        // The parameter positions match the INSERT column list in insert, from audit_id at 1
        // through report_category_parent_id at 8. The audit id is passed separately so that insert
        // can supply an id drawn from the sequence.
        stmt.setInt(1, auditId );
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername() );
        stmt.setString(4, value.getAuditBusinessContext() );
        stmt.setInt(5, value.getAuditOperationTypeId() );
        stmt.setInt(6, value.getId() );
        stmt.setString(7, value.getName() );
        // setInt always binds a number here, so a parent id of 0 is stored as 0, never as NULL.
        stmt.setInt(8, value.getParentId() );
    
    }

    //-----------------------------------------------------------------------
    // CRUD methods
    //-----------------------------------------------------------------------

    /**
     * Insert the given value into the datastore.
     *
     * @param conn the database connection
     * @param value the value object to be inserted
     * @return the audit id used
     */
    public int insert(final Connection conn, final ReportCategoryAudit value) throws SQLException
    {
        // Use the given audit id, or the next available one if it is negative
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The SQL statement to insert a row
        new SqlUpdateStatementTemplate(conn) {            
            protected String getSql() {
                return " INSERT INTO REPORT_CATEGORY_aud (" +
                       "    audit_id," +
                       "    audit_time," +
                       "    audit_username," +
                       "    audit_business_context," +
                       "    audit_operation_type_id," +
                       "    report_category_id," +
                       "    report_category_name," +
                       "    report_category_parent_id" +
                       " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                ReportCategoryAuditDAO.this.bindReportCategory(stmt, auditId, value);
            }
        }.update();
    
        // The id that was actually written is returned. When the value held a negative audit id, a
        // new one is taken from sq_audit_id, the same sequence the report audit rows use. The
        // value object keeps its negative id.
        return auditId;
    }

    /**
     * Remove the value object with the specified keys from the datastore.
     *
     * @param conn the database connection
     * @param auditId the audit id
     */
    public void delete(final Connection conn, final int auditId)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {            
            protected String getSql() {
                // This removes the rows with this audit_id only. If none match, the delete changes
                // nothing and raises no error.
                return " DELETE FROM REPORT_CATEGORY_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Remove all value objects audited at or before the given time from the datastore
     *
     * @param conn the database connection
     * @param endTime the end time
     */
    public void obsolete(final Connection conn, final Date endTime)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {            
            protected String getSql() {
                // The comparison is inclusive, so rows stamped exactly at endTime are removed as
                // well, matching the <= test used in findByEndTime.
                return " DELETE FROM REPORT_CATEGORY_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Every category audit row is returned, newest first. The public overload always passes
     * forUpdate as false.
     */
    private Collection findAll(final Connection conn, boolean forUpdate)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "REPORT_CATEGORY_aud ReportCategory",  null, "ReportCategory.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportCategoryAudit(rset);
            }
                        
        }.select(forUpdate);
    }

    /**
     * Find all value objects in the datastore.
     *
     * @param conn the database connection
     * @return the Collection of matching value objects
     */
    public Collection findAll(final Connection conn)
        throws SQLException
    {
        return findAll( conn, false);
    }

    /**
     * selectOne expects audit_id to identify at most one row.
     */
    private ReportCategoryAudit findByAuditId(final Connection conn, boolean forUpdate, final int auditId)
        throws SQLException
    {
        return (ReportCategoryAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "REPORT_CATEGORY_aud ReportCategory", "ReportCategory.audit_id = ?", "ReportCategory.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportCategoryAudit(rset);
            }
                        
        }.selectOne(forUpdate);
    }

    /**
     * Find the unique value object with the specified keys in the datastore.
     *
     * @param conn the database connection
     * @param auditId the audit id
     * @return the matching value object
     */
    public ReportCategoryAudit findByAuditId(final Connection conn, final int auditId)
        throws SQLException
    {
        return findByAuditId( conn, false, auditId);
    }    


    private Collection findByTime(final Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Both bounds are inclusive. A start time later than the end time yields an empty
                // collection.
                return new SqlStatement(FIELDS, 
                                        "REPORT_CATEGORY_aud ReportCategory", 
                                        "ReportCategory.audit_time >= ? AND ReportCategory.audit_time <= ?", 
                                        "ReportCategory.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportCategoryAudit(rset);
            }
                        
        }.select(forUpdate);
    }

    /**
     * Find by audit time range in the datastore.
     *
     * @param conn the database connection
     * @param startTime the start time
     * @param endTime the end time
     * @return the Collection of matching value objects
     */
    public Collection findByTime(final Connection conn,final Date startTime, final Date endTime)
        throws SQLException
    {
        return findByTime( conn, false, startTime, endTime);
    }

    private Collection findByStartTime(final Connection conn, boolean forUpdate, final Date startTime)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                                        "REPORT_CATEGORY_aud ReportCategory", 
                                        "ReportCategory.audit_time >= ?", 
                                        "ReportCategory.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportCategoryAudit(rset);
            }
                        
        }.select(forUpdate);
    }

    /**
     * Find by audit start time in the datastore.
     *
     * @param conn the database connection
     * @param startTime the time
     * @return the Collection of matching value objects
     */
    public Collection findByStartTime(final Connection conn,final Date startTime)
        throws SQLException
    {
        return findByStartTime( conn, false, startTime);
    }

    private Collection findByEndTime(final Connection conn, boolean forUpdate, final Date endTime)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                                        "REPORT_CATEGORY_aud ReportCategory", 
                                        "ReportCategory.audit_time <= ?", 
                                        "ReportCategory.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportCategoryAudit(rset);
            }
                        
        }.select(forUpdate);
    }

    /**
     * Find by audit end time in the datastore.
     *
     * @param conn the database connection
     * @param endTime the time
     * @return the Collection of matching value objects
     */
    public Collection findByEndTime(final Connection conn,final Date endTime)
        throws SQLException
    {
        return findByEndTime( conn, false, endTime);
    }

    private Collection findByUserName(final Connection conn, boolean forUpdate, final String username)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // This is an exact match on audit_username. Binding a null username matches no
                // rows, because = NULL is never true in SQL.
                return new SqlStatement(FIELDS, 
                                        "REPORT_CATEGORY_aud ReportCategory", 
                                        "ReportCategory.audit_username = ?", 
                                        "ReportCategory.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportCategoryAudit(rset);
            }
                        
        }.select(forUpdate);
    }

    /**
     * Find by user name in the datastore.
     *
     * @param conn the database connection
     * @param username the user name
     * @return the Collection of matching value objects
     */
    public Collection findByUserName(final Connection conn,final String username)
        throws SQLException
    {
        return findByUserName( conn, false, username);
    }  

    private Collection findByUserNameAndTime(final Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The binds are the username first, then the start time, then the end time, in the
                // order of the placeholders. Both time bounds are inclusive.
                return new SqlStatement(FIELDS, 
                                        "REPORT_CATEGORY_aud ReportCategory", 
                                        "ReportCategory.audit_username = ? AND ReportCategory.audit_time >= ? AND ReportCategory.audit_time <= ?", 
                                        "ReportCategory.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportCategoryAudit(rset);
            }
                        
        }.select(forUpdate);
    }

    /**
     * Find by user name and time in the datastore.
     *
     * @param conn the database connection
     * @param username the user name
     * @param startTime the start time
     * @param endTime the end time
     * @return the Collection of matching value objects
     */
    public Collection findByUserNameAndTime(final Connection conn,final String username, final Date startTime, final Date endTime)
        throws SQLException
    {
        return findByUserNameAndTime( conn, false, username, startTime, endTime);
    }  


}
