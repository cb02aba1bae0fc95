/*
 * Stores and queries session audit records in the single table tc_session_aud, with no joins.
 * Every finder selects the columns in FIELDS and maps each row positionally with
 * newTCSessionAudit. Every finder orders its results by audit_time DESC, so the newest entries
 * come first. Each public finder delegates to a private overload with forUpdate set to false, and
 * each builds an anonymous SqlSelectStatementTemplate that supplies its SQL, bindings and row
 * mapping. Writes use SqlUpdateStatementTemplate: insert adds one record, delete removes one
 * record by audit_id, and obsolete purges every record at or before a cutoff time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TCSessionAudit;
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
 * The TCSessionAudit DAO is used to manage TCSessionAudit records in the
 * tc_session_aud table.
 */

public class TCSessionAuditDAO 
{
    /**
     * The standard SELECT list of attributes
     */
    protected static final String FIELDS =
        " taudit.audit_id " +
        ",taudit.audit_time " +
		",taudit.audit_username " +
        ",taudit.audit_business_context " +
        ",taudit.audit_operation_type_id " +
        ",taudit.success " +
        ",taudit.entry_point";
    
    /**
     * Converts a resultset object containing the current record into a
     * TCSessionAudit javabean and returns it.
     * @param rset java.sql.ResultSet the java.sql.ResultSet
     * @return com.quasavio.kanaha.datacentermodel.TCSessionAudit
     * @throws SQLException
     */
    protected TCSessionAudit newTCSessionAudit( ResultSet rset )
       throws SQLException
    {
        // Column indexes 1 to 7 follow the order of FIELDS, so reordering FIELDS requires
        // reordering these reads.
        TCSessionAudit newObject = new TCSessionAudit();
        newObject.setAuditId( rset.getInt(1) );
        newObject.setAuditTime( rset.getTimestamp(2) );
        newObject.setAuditUsername( rset.getString(3) );
        newObject.setAuditBusinessContext( rset.getString(4) );
        newObject.setAuditOperationTypeId( rset.getInt(5) );
        // The success flag is read through SqlStatementHelper.getBoolean rather than
        // rset.getBoolean.
        newObject.setSuccess( SqlStatementHelper.getBoolean(rset, 6) );
        newObject.setEntryPoint( rset.getString(7));
        
        return newObject;
    }

    /**
     * Binds the seven placeholders in the column order of the INSERT in insert. The id is passed
     * separately because insert may have drawn a new one that is not stored on value.
     */
    protected void bindTCSession(PreparedStatement         stmt, 
                                 final int                 auditId, 
                                 final TCSessionAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        // Unlike the tcdriver audit binding, the timestamp comes from value rather than from the
        // current time.
        SqlStatementHelper.setDate(stmt,2,value.getAuditTime());
        stmt.setString(3,value.getAuditUsername());
        stmt.setString(4,value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        SqlStatementHelper.setBoolean(stmt,6,value.isSuccess());
        stmt.setString(7, value.getEntryPoint());
    }
    
    /**
     * Creates a new TCSessionAudit record in the database.
     * @param conn java.sql.Connection the database connection
     * @param value com.quasavio.kanaha.datacentermodel.TCSessionAudit
     *              the new object to create
     * @return The audit id of the new record
     * @throws SQLException
     */
    public int insert( Connection        conn,
                       final TCSessionAudit value )
       throws SQLException
    {
        // An audit id of 0 or more is used as given, and a negative id draws the next value from
        // sq_audit_id. For example, 5 stays 5 and -1 becomes the next sequence value. value is not
        // updated with the chosen id, so the return value is the only way the caller learns it.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return
                   " INSERT INTO tc_session_aud ("                         +
                   "    audit_id,"                                         +
                   "    audit_time,"                                       +
                   "    audit_username,"                                    +
                   "    audit_business_context,"                                    +
                   "    audit_operation_type_id,"                                     +
                   "    success,"                                     +
                   "    entry_point"                                    +
                   " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
               throws SQLException
            {
                bindTCSession( stmt, auditId, value );
            }
        }.update();
     
        return auditId;
    }
    
    /**
     * Removes at most the one record whose audit_id matches.
     */
    public void delete( Connection conn, final int auditId )
    throws SQLException
    {
        new SqlUpdateStatementTemplate( conn )
        {
            protected String getSql()
            {
                return
                    " DELETE FROM tc_session_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                stmt.setInt( 1, auditId );
            }
        }.update();
    }

    /**
     * Purges every record whose audit_time is at or before endTime. The comparison is inclusive,
     * so a record stamped exactly at endTime is deleted too.
     */
    public void obsolete( Connection conn, final Date endTime )
    throws SQLException
    {
        
        new SqlUpdateStatementTemplate( conn )
        {
        protected String getSql()
        {
            return
                " DELETE FROM tc_session_aud WHERE audit_time <= ?";
        }
        protected void bindParams(PreparedStatement stmt)
            throws SQLException
        {
            SqlStatementHelper.setDate(stmt, 1, endTime);
        }
    }.update();
    }

    /**
     * The WHERE argument is null, so there are no placeholders and no bindParams override.
     */
    private Collection findAll(Connection conn, boolean forUpdate)                   
    throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                        FIELDS,
                        "tc_session_aud taudit", null,
                        "taudit.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTCSessionAudit(rset);
            }
        }.select( forUpdate );
    }
    
    public Collection findAll(Connection conn) throws SQLException
    {
        return findAll(conn, false);
    }

    /**
     * Looks up a single record by audit_id through selectOne. The ORDER BY repeats the class-wide
     * newest-first order.
     */
    private TCSessionAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) 
    throws SQLException
    {
        return (TCSessionAudit) new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "tc_session_aud taudit", 
                    "taudit.audit_id = ?", 
                    "taudit.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                stmt.setInt( 1, auditId );
            }
            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newTCSessionAudit( rset );
            }
        }.selectOne(forUpdate);
    }

    public TCSessionAudit findByAuditId(Connection conn, int auditId) throws SQLException
    {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive, so a record whose audit_time equals startTime or endTime is
     * returned. startTime binds to index 1 and endTime to index 2, matching the order of the
     * placeholders.
     */
    private Collection findByTime	(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
    throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS, 
                     "tc_session_aud taudit",
                    "taudit.audit_time >= ? AND taudit.audit_time <= ?",
                    "taudit.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTCSessionAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
    {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * One-sided range that returns every record at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) 
    throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS, 
                    "tc_session_aud taudit",
                    "taudit.audit_time >= ?",
                    "taudit.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTCSessionAudit(rset);
            }
        }.select(forUpdate);
       
    }
    
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
    {
        return findByStartTime(conn, false, startTime);
    }
    
    /**
     * One-sided range that returns every record at or before endTime, the same rows that obsolete
     * would delete for the same cutoff.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) 
    throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS, 
                    "tc_session_aud taudit",
                    "taudit.audit_time <= ?",
                    "taudit.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTCSessionAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
    {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username exactly, returning that user's records newest first.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) 
    throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS, 
                    "tc_session_aud taudit",
                    "taudit.audit_username = ?",
                    "taudit.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTCSessionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException
    {
        return findByUserName(conn, false, username);
    }
    
    /**
     * The placeholders bind in the order username, startTime, endTime. This combines
     * findByUserName with the inclusive range of findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) 
    throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS, 
                    "tc_session_aud taudit",
                    "taudit.audit_username = ? AND taudit.audit_time >= ? AND taudit.audit_time <= ?",
                    "taudit.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                throws SQLException
            {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTCSessionAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Delegates with forUpdate false, like the other public finders in this class.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
