/*
 * Stores, deletes and searches rows of the terminal_server_aud table, turning each row into a
 * TerminalServerAudit. Every query shares the FIELDS column list and the newTerminalServerAudit
 * mapping, so the column order and the read indexes must stay in step. Each operation builds an
 * anonymous SqlUpdateStatementTemplate or SqlSelectStatementTemplate on the caller's connection.
 * The subclass supplies the SQL and binds the parameters, then update, select or selectOne runs
 * it. Each public finder calls a private overload with forUpdate set to false, and every query
 * sorts by audit_time descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TerminalServerAudit;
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

public class TerminalServerAuditDAO
{
    /**
     * The column order here sets the 1-based positions read in newTerminalServerAudit. The
     * "terminal" prefix is the alias that each finder gives terminal_server_aud in its FROM
     * argument.
     */
    protected static final String FIELDS = " terminal.audit_id "+
        ",terminal.audit_time "+
        ",terminal.audit_username "+
        ",terminal.audit_business_context "+
        ",terminal.audit_operation_type_id "+
        ",terminal.id";


    /**
     * Reads the current row by position: 1 audit_id, 2 audit_time as a timestamp, 3 username, 4
     * business context, 5 operation type id, 6 id. A column added to or moved in FIELDS must be
     * matched here. JDBC getInt returns 0 for SQL NULL, so a null id or operation type comes back
     * as 0.
     */
    protected TerminalServerAudit newTerminalServerAudit( ResultSet rset )
        throws SQLException
    {
        TerminalServerAudit newObject = new TerminalServerAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        return newObject;
    }

    /**
     * Fills the six placeholders of the INSERT built in insert, in the same order as its column
     * list. The audit id comes from the auditId argument, not from value, so an id drawn from the
     * sequence is stored without changing the object.
     */
    protected void bindTerminalServer( PreparedStatement stmt, int auditId,
            TerminalServerAudit value )
        throws SQLException
    {
        stmt.setInt(1,auditId);
        // The audit time is bound through SqlStatementHelper.setDate, like every other date in
        // this class, rather than by a direct setTimestamp on the statement.
        SqlStatementHelper.setDate(stmt, 2,value.getAuditTime());
        stmt.setString(3,value.getAuditUsername());
        stmt.setString(4,value.getAuditBusinessContext());
        stmt.setInt(5,value.getAuditOperationTypeId());
        stmt.setInt(6,value.getId());
    }

    public int insert( Connection conn, final TerminalServerAudit value )
        throws SQLException
    {
        // A non-negative id already on the object is used as given. A negative one, such as -1,
        // takes the next value of sq_audit_id. Zero counts as given, so an object still holding 0
        // is inserted with audit_id 0.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() :
           DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous subclass supplies only the SQL and the binding. Executing the statement is
        // left to the template's update().
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO terminal_server_aud (" +
                    "    audit_id" +
                    ",    audit_time" +
                    ",    audit_username" +
                    ",    audit_business_context" +
                    ",    audit_operation_type_id" +
                    ",    id" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindTerminalServer(stmt, auditId, value);
            }
        }.update();
        // Returns the id that was actually written. The object passed in still holds its old id,
        // for example -1, so a caller that needs the generated key must use this return value.
        return auditId;
    }

    /**
     * Removes the row whose audit_id equals the argument, using a single bound parameter.
     */
    public void delete( Connection conn, final int auditId )
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM terminal_server_aud WHERE " +
                      "audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1,auditId);            }
        }.update();
    }

    /**
     * Deletes every audit row with audit_time at or before endTime. The bound is inclusive, so a
     * row stamped exactly at endTime is removed too.
     */
    public void obsolete( Connection conn, final Date endTime )
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM terminal_server_aud WHERE " +
                      "audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1,endTime);            }
        }.update();
    }

    /**
     * Passing null as the condition gives a query over the whole table, sorted newest first.
     * forUpdate is passed straight through to the template's select.
     */
    private Collection findAll( Connection conn, boolean forUpdate )
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "terminal_server_aud terminal", null, "terminal.audit_time DESC");
            }
            protected Object getValueObject( ResultSet rset )
                    throws SQLException {
                return newTerminalServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Reads every audit row without the forUpdate option.
     */
    public Collection findAll( Connection conn )
        throws SQLException
    {
        return findAll(conn, false);
    }

    /**
     * selectOne yields a single object. The cast holds because getValueObject always builds a
     * TerminalServerAudit.
     */
    private TerminalServerAudit findByAuditId( Connection conn, boolean forUpdate, final int auditId )
        throws SQLException
    {
        return (TerminalServerAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "terminal_server_aud terminal", "terminal.audit_id = ?", "terminal.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                    throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject( ResultSet rset )
                    throws SQLException {
                return newTerminalServerAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Looks up one audit entry by its audit_id, without the forUpdate option.
     */
    public TerminalServerAudit findByAuditId( Connection conn, int auditId )
        throws SQLException
    {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With a start of 10:00 and an end of 11:00, rows stamped exactly
     * 10:00 or 11:00 are both returned. The bind order (start, end) must match the order of the
     * placeholders in the condition.
     */
    private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime, final Date endTime )
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "terminal_server_aud terminal", "terminal.audit_time >= ? AND terminal.audit_time <= ?", "terminal.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject( ResultSet rset )
                    throws SQLException {
                return newTerminalServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns the entries inside the inclusive [startTime, endTime] window, without the forUpdate
     * option.
     */
    public Collection findByTime( Connection conn, Date startTime, Date endTime )
        throws SQLException
    {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Has only a lower bound: rows at or after startTime, with no upper limit.
     */
    private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime )
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "terminal_server_aud terminal", "terminal.audit_time >= ?", "terminal.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject( ResultSet rset )
                    throws SQLException {
                return newTerminalServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns the entries at or after startTime, without the forUpdate option.
     */
    public Collection findByStartTime( Connection conn, Date startTime )
        throws SQLException
    {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Has only an upper bound: rows at or before endTime. This is the same filter that obsolete
     * deletes by, so it lists the rows obsolete would remove for the same endTime.
     */
    private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime )
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "terminal_server_aud terminal", "terminal.audit_time <= ?", "terminal.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject( ResultSet rset )
                    throws SQLException {
                return newTerminalServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns the entries at or before endTime, without the forUpdate option.
     */
    public Collection findByEndTime( Connection conn, Date endTime )
        throws SQLException
    {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username exactly through one bound string, newest entries first.
     */
    private Collection findByUserName( Connection conn, boolean forUpdate, final String username )
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "terminal_server_aud terminal", "terminal.audit_username = ?", "terminal.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                    throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject( ResultSet rset )
                    throws SQLException {
                return newTerminalServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns the entries for one user name, without the forUpdate option.
     */
    public Collection findByUserName( Connection conn, String username )
        throws SQLException
    {
        return findByUserName(conn, false, username);
    }

    /**
     * The three placeholders are bound in condition order: username first, then the inclusive
     * start and end times.
     */
    private Collection findByUserNameAndTime( Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime )
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "terminal_server_aud terminal", "terminal.audit_username = ? AND terminal.audit_time >= ? AND terminal.audit_time <= ?", "terminal.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                    throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject( ResultSet rset )
                    throws SQLException {
                return newTerminalServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Combines the user filter with the inclusive time window, without the forUpdate option.
     */
    public Collection findByUserNameAndTime( Connection conn, String username, Date startTime, Date endTime )
        throws SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * Matches dcmObjectId against the id column, the same column that newTerminalServerAudit
     * stores with setId.
     */
    private Collection findByDcmObjectID( Connection conn, boolean forUpdate, final int dcmObjectId )
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "terminal_server_aud terminal", "terminal.id = ?", "terminal.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                    throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }
            protected Object getValueObject( ResultSet rset )
                    throws SQLException {
                return newTerminalServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns the entries recorded for one object id, without the forUpdate option.
     */
    public Collection findByDcmObjectID( Connection conn, int dcmObjectId )
        throws SQLException
    {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * The placeholders are bound as object id, start time and end time, following their order in
     * the condition. Both time bounds are inclusive.
     */
    private Collection findByDcmObjectIDAndTime( Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime )
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "terminal_server_aud terminal", "terminal.id = ? AND terminal.audit_time >= ? AND terminal.audit_time <= ?", "terminal.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                    throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject( ResultSet rset )
                    throws SQLException {
                return newTerminalServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns the entries for one object id inside the inclusive time window, without the
     * forUpdate option.
     */
    public Collection findByDcmObjectIDAndTime( Connection conn, int dcmObjectId, Date startTime, Date endTime )
        throws SQLException
    {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * The most selective finder, with four placeholders bound in condition order: object id,
     * username, start and end. Reordering the condition string means reordering these binds.
     */
    private Collection findByDcmObjectIDUserAndTime( Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime )
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "terminal_server_aud terminal", "terminal.id = ? AND terminal.audit_username = ? AND terminal.audit_time >= ? AND terminal.audit_time <= ?", "terminal.audit_time DESC");
            }
            protected void bindParams( PreparedStatement stmt )
                    throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }
            protected Object getValueObject( ResultSet rset )
                    throws SQLException {
                return newTerminalServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Applies all four filters, without the forUpdate option. Each result is built by
     * newTerminalServerAudit like every other finder's.
     */
    public Collection findByDcmObjectIDUserAndTime( Connection conn, int dcmObjectId, String username, Date startTime, Date endTime )
        throws SQLException
    {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
}
