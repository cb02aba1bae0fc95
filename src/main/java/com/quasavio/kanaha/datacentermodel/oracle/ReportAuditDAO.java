package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ReportAudit;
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
 * Data access for rows of the REPORT_aud table, read and written through the Report alias. Each
 * row carries five audit columns followed by the seven report columns, and the column order in
 * FIELDS, newReportAudit and bindReport must stay the same.
 */
public class ReportAuditDAO
{
    //-----------------------------------------------------------------------
    // Field level methods
    //-----------------------------------------------------------------------

    protected static final String FIELDS =
          " Report.audit_id ,Report.audit_time ,Report.audit_username ,Report.audit_business_context ,Report.audit_operation_type_id ,Report.report_id ,Report.report_name ,Report.report_description ,Report.report_category_id ,Report.report_start_url ,Report.report_end_url ,Report.report_user_name";
    
    
    /**
     * Populate using the fields from the given result set.
     *
     * @param rset the result set to use
     * @return the created value object
     * @throws SQLException if a SQL error occurs
     */
    protected ReportAudit newReportAudit(ResultSet rset)
        throws SQLException
    {
        ReportAudit newObject = new ReportAudit();

        // Columns are read by position, so the indexes here follow the column order of FIELDS: the
        // audit columns come first as 1 to 5, then the report columns as 6 to 12. Adding or
        // reordering a column in FIELDS shifts every later index.
        newObject.setAuditId(rset.getInt(1));
        // getTimestamp keeps the time of day, whereas getDate would cut it off. Range queries and
        // obsolete compare audit_time to the instant, so the full value is needed.
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        // getInt returns 0 for a SQL NULL, so a missing operation type, report id or category id
        // reads back as 0, not as null.
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        newObject.setDescription(rset.getString(8));
        newObject.setCategoryId(rset.getInt(9));
        newObject.setStartUrl(rset.getString(10));
        newObject.setEndUrl(rset.getString(11));
        newObject.setUserName(rset.getString(12));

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
    protected void bindReport(PreparedStatement stmt, int auditId, ReportAudit value)
        throws SQLException
    {
        // The parameter order must match the column list of the INSERT in insert: audit_id is
        // first and report_user_name is twelfth. The audit id comes from the caller, not from the
        // value, so insert can pass in an id taken from the sequence.
        stmt.setInt(1, auditId );
        // The audit time is bound through the helper, in the same way the time filters are bound,
        // so that stored and compared values are handled alike.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername() );
        stmt.setString(4, value.getAuditBusinessContext() );
        stmt.setInt(5, value.getAuditOperationTypeId() );
        stmt.setInt(6, value.getId() );
        stmt.setString(7, value.getName() );
        stmt.setString(8, value.getDescription() );
        stmt.setInt(9, value.getCategoryId() );
        stmt.setString(10, value.getStartUrl() );
        stmt.setString(11, value.getEndUrl() );
        stmt.setString(12, value.getUserName() );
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
    public int insert(final Connection conn, final ReportAudit value) throws SQLException
    {
        // Use the given audit id, or the next available one if it is negative
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The SQL statement to insert a row
        new SqlUpdateStatementTemplate(conn) {            
            protected String getSql() {
                return " INSERT INTO REPORT_aud (" +
                       "    audit_id," +
                       "    audit_time," +
                       "    audit_username," +
                       "    audit_business_context," +
                       "    audit_operation_type_id," +
                       "    report_id," +
                       "    report_name," +
                       "    report_description," +
                       "    report_category_id," +
                       "    report_start_url," +
                       "    report_end_url," +
                       "    report_user_name" +
                       " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                ReportAuditDAO.this.bindReport(stmt, auditId, value);
            }
        }.update();
    
        // The returned id is the one actually written. It differs from value.getAuditId() whenever
        // that was negative, and the value object itself is not updated.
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
        // This deletes at most the rows whose audit_id equals the argument. An id that matches no
        // row deletes nothing and raises no error.
        new SqlUpdateStatementTemplate(conn) {            
            protected String getSql() {
                return " DELETE FROM REPORT_aud WHERE audit_id = ?";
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
                // The bound is inclusive, so a row stamped exactly at endTime is also removed.
                // This matches findByEndTime, which uses the same <= test.
                return " DELETE FROM REPORT_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * With no where clause, every audit row is returned, newest first. The forUpdate flag is
     * passed straight to select, and the public overload always passes false.
     */
    private Collection findAll(final Connection conn, boolean forUpdate)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "REPORT_aud Report",  null, "Report.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportAudit(rset);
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
     * selectOne expects at most one row per audit_id. The ordering only matters if duplicate ids
     * exist.
     */
    private ReportAudit findByAuditId(final Connection conn, boolean forUpdate, final int auditId)
        throws SQLException
    {
        return (ReportAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "REPORT_aud Report", "Report.audit_id = ?", "Report.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportAudit(rset);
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
    public ReportAudit findByAuditId(final Connection conn, final int auditId)
        throws SQLException
    {
        return findByAuditId( conn, false, auditId);
    }    


    private Collection findByTime(final Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Both bounds are inclusive. If startTime is later than endTime, the range is
                // empty and no rows come back.
                return new SqlStatement(FIELDS, 
                                        "REPORT_aud Report", 
                                        "Report.audit_time >= ? AND Report.audit_time <= ?", 
                                        "Report.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportAudit(rset);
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
                                        "REPORT_aud Report", 
                                        "Report.audit_time >= ?", 
                                        "Report.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportAudit(rset);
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
                                        "REPORT_aud Report", 
                                        "Report.audit_time <= ?", 
                                        "Report.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportAudit(rset);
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
                // This is a plain equality test on audit_username, with no pattern matching or
                // case folding. A null username binds SQL NULL, and = NULL matches no row.
                return new SqlStatement(FIELDS, 
                                        "REPORT_aud Report", 
                                        "Report.audit_username = ?", 
                                        "Report.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportAudit(rset);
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
                // The order of the placeholders fixes the bind order: the username is parameter 1,
                // then the start time, then the end time. Both time bounds are inclusive.
                return new SqlStatement(FIELDS,
                                        "REPORT_aud Report", 
                                        "Report.audit_username = ? AND Report.audit_time >= ? AND Report.audit_time <= ?", 
                                        "Report.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportAudit(rset);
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
