/*
 * Records and reads audit rows for report user specifications: it inserts one row per audit event,
 * deletes rows singly or by age, and fetches them by audit id, time window or auditing username.
 * Every read reuses FIELDS as the select list and newReportUserSpecificationAudit to map rows, so
 * that column order, the row mapper, the INSERT column list and bindReportUserSpecification must
 * stay aligned by position. Writes run through SqlUpdateStatementTemplate and reads through
 * SqlSelectStatementTemplate, each as an anonymous subclass supplying SQL, parameter binding and,
 * for reads, row mapping. Each public finder delegates to a private variant with forUpdate fixed
 * to false, and the Connection always comes from the caller.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ReportUserSpecificationAudit;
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

public class ReportUserSpecificationAuditDAO
{
    /**
     * Thirteen columns, all qualified by the alias UserSpec, which every SqlStatement below
     * declares in its FROM text; newReportUserSpecificationAudit reads them by index 1 to 13 in
     * exactly this order, so inserting or reordering a column shifts every later index.
     */
    protected static final String FIELDS =
        " UserSpec.audit_id " +
        ",UserSpec.audit_time " +
        ",UserSpec.audit_username " +
        ",UserSpec.audit_business_context " +
        ",UserSpec.audit_operation_type_id " +
        ",UserSpec.report_user_spec_id " +
        ",UserSpec.report_id " +
        ",UserSpec.report_name " +
        ",UserSpec.user_name " +
        ",UserSpec.spec_name " +
        ",UserSpec.spec_description " +
        ",UserSpec.spec_xml " +
        ",UserSpec.spec_creation_date";

    /**
     * Maps the result set's current row by column position without moving the cursor;
     * report_user_spec_id becomes the id, spec_name the name and spec_description the description,
     * while spec_xml is read through SqlStatementHelper.getClob rather than getString.
     */
    protected ReportUserSpecificationAudit newReportUserSpecificationAudit( ResultSet rset )
        throws SQLException
    {
        ReportUserSpecificationAudit newObject = new ReportUserSpecificationAudit();

        newObject.setAuditId( rset.getInt( 1 ) );
        newObject.setAuditTime( rset.getTimestamp( 2 ) );
        newObject.setAuditUsername( rset.getString( 3 ) );
        newObject.setAuditBusinessContext( rset.getString( 4 ) );
        newObject.setAuditOperationTypeId( rset.getInt( 5 ) );
        newObject.setId( rset.getInt( 6 ) );
        newObject.setReportId( rset.getInt( 7 ) );
        newObject.setReportName( rset.getString( 8 ) );
        newObject.setUserName( rset.getString( 9 ) );
        newObject.setName( rset.getString( 10 ) );
        newObject.setDescription( rset.getString( 11 ) );
        newObject.setXml( SqlStatementHelper.getClob( rset, 12 ) );
        newObject.setCreationDate( rset.getTimestamp( 13 ) );

        return newObject;
    }

    /**
     * Binds the thirteen INSERT placeholders in the same order as FIELDS; the audit id is a
     * separate argument rather than value.getAuditId(), so the sequence-generated id from insert
     * is the one stored.
     */
    protected void bindReportUserSpecification( PreparedStatement stmt,
            final int auditId,
            final ReportUserSpecificationAudit value )
        throws SQLException
    {
        stmt.setInt( 1, auditId );
        // Both timestamps, here and at position 13, go through SqlStatementHelper.setDate instead
        // of a direct JDBC setter.
        SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
        stmt.setString( 3, value.getAuditUsername() );
        stmt.setString( 4, value.getAuditBusinessContext() );
        stmt.setInt( 5, value.getAuditOperationTypeId() );
        stmt.setInt( 6, value.getId() );
        stmt.setInt( 7, value.getReportId() );
        stmt.setString( 8, value.getReportName() );
        stmt.setString( 9, value.getUserName() );
        stmt.setString( 10, value.getName() );
        stmt.setString( 11, value.getDescription() );
        // The XML goes through SqlStatementHelper.setClob, mirroring getClob on the read side.
        SqlStatementHelper.setClob( stmt, 12, value.getXml() );
        SqlStatementHelper.setDate( stmt, 13, value.getCreationDate() );
    }

    public int insert( Connection conn,
            final ReportUserSpecificationAudit value )
        throws SQLException
    {
        // A non-negative audit id on the value is kept; only a negative one draws the next number
        // from sq_audit_id. For example, -1 triggers the sequence while 0 is stored as 0. The
        // generated id is not written back into value, so callers must use the return value.
        final int auditId =
            value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId( conn,
                    "sq_audit_id" );
        new SqlUpdateStatementTemplate( conn )
        {
            protected String getSql()
            {
                // Column order here must match the bind positions in bindReportUserSpecification,
                // since placeholders are filled purely by index.
                return " INSERT INTO REPORT_USER_SPEC_aud" + " (" + "    audit_id," + "    audit_time," + "    audit_username," + "    audit_business_context," + "    audit_operation_type_id," + "    report_user_spec_id," + "    report_id," + "    report_name," + "    user_name," + "    spec_name," + "    spec_description," + "    spec_xml," + "    spec_creation_date" + " )"
                    + " VALUES (" + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?)";
            }

            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                bindReportUserSpecification( stmt, auditId, value );
            }
        }.update();

        // Returns the id actually written, either the caller's own or the one taken from the
        // sequence.
        return auditId;
    }

    /**
     * Removes the audit row or rows whose audit_id equals the given id.
     */
    public void delete( Connection conn,
            final int auditId )
        throws SQLException
    {
        new SqlUpdateStatementTemplate( conn )
        {
            protected String getSql()
            {
                return " DELETE FROM REPORT_USER_SPEC_aud" + " WHERE audit_id = ?";
            }

            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                stmt.setInt( 1, auditId );
            }

        }.update();
    }

    /**
     * Purges every audit row with audit_time at or before endTime; the bound is inclusive, the
     * same comparison findByEndTime uses, so anything findByEndTime returns for that time is
     * deleted here.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM REPORT_USER_SPEC_aud" + " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

        }.update();
    }

    /**
     * Reads the whole audit table, newest audit_time first; forUpdate is handed to select, but the
     * public overload always passes false.
     */
    private Collection findAll( Connection conn, boolean forUpdate )
        throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                // The third argument, which carries the condition in the other finders, is null
                // here, so no filter is supplied.
                return new SqlStatement( FIELDS, "REPORT_USER_SPEC_aud UserSpec",
                        null, "UserSpec.audit_time DESC" );
            }

            protected Object getValueObject( ResultSet rset )
                throws SQLException
            {
                return newReportUserSpecificationAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findAll( Connection conn )
        throws SQLException {
        return findAll( conn, false );
    }

    /**
     * Fetches through selectOne and casts its result to ReportUserSpecificationAudit; the single
     * placeholder takes the audit id.
     */
    private ReportUserSpecificationAudit findByAuditId( Connection conn, boolean forUpdate,
            final int auditId )
        throws SQLException
    {
        return (ReportUserSpecificationAudit) new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( FIELDS,"REPORT_USER_SPEC_aud UserSpec",
                        "UserSpec.audit_id = ?", "UserSpec.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                stmt.setInt( 1, auditId );
            }

            protected Object getValueObject( ResultSet rset )
                throws SQLException
            {
                return newReportUserSpecificationAudit( rset );
            }
        }.selectOne( forUpdate );
    }

    /**
     * Public lookup by audit id that never requests a locking read.
     */
    public ReportUserSpecificationAudit findByAuditId( Connection conn, int auditId )
        throws SQLException {
        return findByAuditId( conn, false, auditId );
    }

    /**
     * Both bounds are inclusive: a window from 10:00 to 11:00 returns rows stamped exactly 10:00
     * and exactly 11:00. A start later than the end matches no rows.
     */
    private Collection findByTime( Connection conn, boolean forUpdate,
            final Date startTime, final Date endTime )
        throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( FIELDS,"REPORT_USER_SPEC_aud UserSpec",
                        "UserSpec.audit_time >= ? AND UserSpec.audit_time <= ?",
                        "UserSpec.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                // Start is bound first and end second, matching the order of the ? marks in the
                // condition text.
                SqlStatementHelper.setDate( stmt, 1, startTime );
                SqlStatementHelper.setDate( stmt, 2, endTime );
            }

            protected Object getValueObject( ResultSet rset )
                throws SQLException
            {
                return newReportUserSpecificationAudit( rset );
            }
        }.select( forUpdate );
    }

    /**
     * Public time-window query that never requests a locking read.
     */
    public Collection findByTime( Connection conn, Date startTime, Date endTime )
        throws SQLException {
        return findByTime( conn, false, startTime, endTime );
    }
    
    /**
     * Lower bound only: returns every row with audit_time at or after startTime, newest first.
     */
    private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime )
    throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( FIELDS,"REPORT_USER_SPEC_aud UserSpec",
                        "UserSpec.audit_time >= ?",
                        "UserSpec.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                SqlStatementHelper.setDate( stmt, 1, startTime );
            }

            protected Object getValueObject( ResultSet rset )
                throws SQLException
            {
                return newReportUserSpecificationAudit( rset );
            }
        }.select( forUpdate );
    }

    /**
     * Public variant of the lower-bound query with forUpdate fixed to false.
     */
    public Collection findByStartTime( Connection conn, Date startTime )
        throws SQLException {
        return findByStartTime( conn, false, startTime );
    }
    
    /**
     * Upper bound only, inclusive: returns every row with audit_time at or before endTime, the
     * same set obsolete would delete.
     */
    private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime )
    throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( FIELDS,"REPORT_USER_SPEC_aud UserSpec",
                        "UserSpec.audit_time <= ?",
                        "UserSpec.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                SqlStatementHelper.setDate( stmt, 1, endTime );
            }

            protected Object getValueObject( ResultSet rset )
                throws SQLException
            {
                return newReportUserSpecificationAudit( rset );
            }
        }.select( forUpdate );
    }

    /**
     * Public variant of the upper-bound query with forUpdate fixed to false.
     */
    public Collection findByEndTime( Connection conn, Date endTime )
        throws SQLException {
        return findByEndTime( conn, false, endTime );
    }

    /**
     * Filters on audit_username, the account recorded for the audit event, not on user_name, the
     * specification's own user stored in column 9.
     */
    private Collection findByUserName( Connection conn, boolean forUpdate,
            final String username )
        throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( FIELDS,"REPORT_USER_SPEC_aud UserSpec",
                        "UserSpec.audit_username = ?", "UserSpec.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                stmt.setString( 1, username );
            }

            protected Object getValueObject( ResultSet rset )
                throws SQLException
            {
                return newReportUserSpecificationAudit( rset );
            }
        }.select( forUpdate );
    }

    /**
     * Public username query that never requests a locking read.
     */
    public Collection findByUserName( Connection conn, String username )
        throws SQLException {
        return findByUserName( conn, false, username );
    }
    
    /**
     * Combines the username filter with the inclusive time window; all three conditions must hold
     * for a row to be returned.
     */
    private Collection findByUserNameAndTime( Connection conn, boolean forUpdate,
            final String username, final Date startTime, final Date endTime )
        throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( FIELDS,"REPORT_USER_SPEC_aud UserSpec",
                        "UserSpec.audit_username = ? AND UserSpec.audit_time >= ? AND UserSpec.audit_time <= ?",
                        "UserSpec.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                // Binding order is username, then start, then end, matching the placeholders left
                // to right in the condition.
                stmt.setString( 1, username );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }

            protected Object getValueObject( ResultSet rset )
                throws SQLException
            {
                return newReportUserSpecificationAudit( rset );
            }
        }.select( forUpdate );
    }

    /**
     * Public entry point for the combined username-and-window query, always without row locking.
     */
    public Collection findByUserNameAndTime( Connection conn, String username, Date startTime, Date endTime )
        throws SQLException {
        return findByUserNameAndTime( conn, false, username, startTime, endTime );
    }

}
