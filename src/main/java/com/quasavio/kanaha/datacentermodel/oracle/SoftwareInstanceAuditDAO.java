/*
 * Stores and reads audit rows for software instances in the software_instance_aud table. It can
 * insert one row, delete a row by audit id, delete every row up to a cutoff time, and fetch rows
 * by audit id, time range, username, software instance id or a mix of these. Each statement is an
 * anonymous subclass of SqlUpdateStatementTemplate or SqlSelectStatementTemplate that supplies the
 * SQL, binds the parameters and, for selects, maps each row. Every select uses FIELDS as its
 * column list and newSoftwareInstanceAudit to read rows by position, so the two must keep the same
 * column order. Each public finder calls a private overload with forUpdate set to false, and sorts
 * results newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareInstanceAudit;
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

public class SoftwareInstanceAuditDAO
    {
    /**
     * Reads columns by position, 1 through 6, in FIELDS order: audit id, time, username, business
     * context, operation type id, then software_instance_id, which goes into setId. Adding or
     * reordering a column in FIELDS without matching it here would put values into the wrong
     * setters.
     */
    protected SoftwareInstanceAudit newSoftwareInstanceAudit(ResultSet rset) throws SQLException
        {
        SoftwareInstanceAudit newObject = new SoftwareInstanceAudit();
        // A single counter that each getter increments, so the reads follow the select-list order
        // and need no hard-coded indexes.
        int n = 1;
        newObject.setAuditId(rset.getInt(n++));
        newObject.setAuditTime(rset.getTimestamp(n++));
        newObject.setAuditUsername(rset.getString(n++));
        newObject.setAuditBusinessContext(rset.getString(n++));
        newObject.setAuditOperationTypeId(rset.getInt(n++));
        newObject.setId(rset.getInt(n++));
        return newObject;
        }

    /**
     * Shared select list for every finder. The softwareInstance prefix matches the table alias
     * each finder gives in its FROM text. The column order is the contract with
     * newSoftwareInstanceAudit.
     */
    protected static final String FIELDS =
        " softwareInstance.audit_id " +
        ",softwareInstance.audit_time " +
        ",softwareInstance.audit_username " +
        ",softwareInstance.audit_business_context " +
        ",softwareInstance.audit_operation_type_id " +
        ",softwareInstance.software_instance_id";

    /**
     * Binds the six INSERT placeholders in the order of insert's column list. The audit id is
     * passed in separately rather than read from value, so a newly drawn sequence id is the one
     * written.
     */
    protected void bindSoftwareInstance(
        PreparedStatement stmt,
        int auditId,
        SoftwareInstanceAudit value) throws SQLException
        {
        int n = 1;
        stmt.setInt(n++, auditId);
        // Timestamps go through SqlStatementHelper.setDate instead of a direct setter, as every
        // other date bind in this class does.
        SqlStatementHelper.setDate(stmt, n++, value.getAuditTime());
        stmt.setString(n++, value.getAuditUsername());
        stmt.setString(n++, value.getAuditBusinessContext());
        stmt.setInt(n++, value.getAuditOperationTypeId());
        stmt.setInt(n++, value.getId());
        }

    /**
     * Returns the audit id that was written. An id of 0 or more is used as given, including 0, and
     * only a negative id, such as -1, draws a new id from sq_audit_id. The value object's own
     * audit id is not changed here, so callers must use the returned int.
     */
    public int insert(Connection conn, final SoftwareInstanceAudit value) throws SQLException
        {
        // A negative audit id means a new one is taken from the sequence
        final int auditId =
            value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The resolved id is final so the anonymous template can capture it. The sequence is read
        // before the insert runs, so a failed insert still uses up that sequence number.
        new SqlUpdateStatementTemplate(conn)
            {
            protected String getSql()
                {
                // The six placeholders match bindSoftwareInstance's binding order: audit_id,
                // audit_time, audit_username, audit_business_context, audit_operation_type_id,
                // software_instance_id.
                return " INSERT INTO software_instance_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    software_instance_id" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?)";
                }
            protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                bindSoftwareInstance(stmt, auditId, value);
                }
            }.update();
        return auditId;
        }

    /**
     * Removes the audit row with the given id. If no row has that id, the delete affects nothing
     * and throws no error of its own.
     */
    public void delete(Connection conn, final int auditId) throws SQLException
        {
        new SqlUpdateStatementTemplate(conn)
            {
            protected String getSql()
                {
                return " DELETE FROM software_instance_aud WHERE audit_id = ?";
                }
            protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                stmt.setInt(1, auditId);
                }
            }.update();
        }
        
    /**
     * Purges by age. The comparison is inclusive, so with an endTime of 12:00, a row stamped
     * exactly 12:00 is deleted along with every earlier one. It uses the same condition as
     * findByEndTime, so that finder previews which rows this call would remove.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException
        {
        new SqlUpdateStatementTemplate(conn)
            {
            protected String getSql()
                {
                return " DELETE FROM software_instance_aud WHERE audit_time <= ?";
                }
            protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                SqlStatementHelper.setDate(stmt, 1, endTime);
                }
            }.update();
        }    

    /**
     * The only finder that passes null for the condition argument, where every other finder passes
     * WHERE text. It keeps the same column list, alias and newest-first ordering.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
        {
        return
            new SqlSelectStatementTemplate(conn)
                {
                // The SqlStatement arguments are, in order: the select list, the table with its
                // alias, the condition and the ordering.
                protected SqlStatement getSql()
                    {
                    return new SqlStatement(
                        FIELDS,
                        "software_instance_aud softwareInstance",
                        null,
                        "softwareInstance.audit_time DESC");
                    }
                // Delegates row mapping to the shared reader, so every finder returns objects
                // built the same way.
                protected Object getValueObject(ResultSet rset) throws SQLException
                    {
                    return newSoftwareInstanceAudit(rset);
                    }
                }.select(forUpdate);
        }

    /**
     * Public read-only entry point, with forUpdate fixed to false.
     */
    public Collection findAll(Connection conn) throws SQLException
        {
        return findAll(conn, false);
        }

    /**
     * Uses selectOne rather than select and casts the single Object the template returns to
     * SoftwareInstanceAudit.
     */
    private SoftwareInstanceAudit findByAuditId(
        Connection conn,
        boolean forUpdate,
        final int auditId) throws SQLException
        {
        return (SoftwareInstanceAudit)
            new SqlSelectStatementTemplate(conn)
                {
                protected SqlStatement getSql()
                    {
                    return new SqlStatement(
                        FIELDS,
                        "software_instance_aud softwareInstance",
                        "softwareInstance.audit_id = ?",
                        "softwareInstance.audit_time DESC");
                    }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                    // Binds the only placeholder, the audit_id in the condition.
                    stmt.setInt(1, auditId);
                    }
                protected Object getValueObject(ResultSet rset) throws SQLException
                    {
                    return newSoftwareInstanceAudit(rset);
                    }
                }.selectOne(forUpdate);
        }

    /**
     * Looks up one audit row by its id, with forUpdate fixed to false.
     */
    public SoftwareInstanceAudit findByAuditId(Connection conn, int auditId) throws SQLException
        {
        return findByAuditId(conn, false, auditId);
        }

    /**
     * Both bounds are inclusive. With a start of 10:00 and an end of 11:00, rows stamped exactly
     * 10:00 or 11:00 are returned. If the start is later than the end, no row can satisfy both
     * tests.
     */
    private Collection findByTime(
        Connection conn,
        boolean forUpdate,
        final Date startTime,
        final Date endTime)
        throws SQLException
        {
        return
            new SqlSelectStatementTemplate(conn)
                {
                protected SqlStatement getSql()
                    {
                    return new SqlStatement(
                        FIELDS,
                        "software_instance_aud softwareInstance",
                        "softwareInstance.audit_time >= ? AND softwareInstance.audit_time <= ?",
                        "softwareInstance.audit_time DESC");
                    }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                    // The start time binds first and the end time second, matching the >= then <=
                    // placeholders in the condition.
                    int n = 1;
                    SqlStatementHelper.setDate(stmt, n++, startTime);
                    SqlStatementHelper.setDate(stmt, n++, endTime);
                    }
                protected Object getValueObject(ResultSet rset) throws SQLException
                    {
                    return newSoftwareInstanceAudit(rset);
                    }
                }.select(forUpdate);
        }

    /**
     * Public form of the inclusive time-window search.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
        {
        return findByTime(conn, false, startTime, endTime);
        }

    /**
     * Open-ended search for every row at or after startTime, with no upper limit.
     */
    private Collection findByStartTime(
        Connection conn,
        boolean forUpdate,
        final Date startTime)
        throws SQLException
        {
        return
            new SqlSelectStatementTemplate(conn)
                {
                protected SqlStatement getSql()
                    {
                    return new SqlStatement(
                        FIELDS,
                        "software_instance_aud softwareInstance",
                        "softwareInstance.audit_time >= ?",
                        "softwareInstance.audit_time DESC");
                    }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                    int n = 1;
                    SqlStatementHelper.setDate(stmt, n++, startTime);
                    }
                protected Object getValueObject(ResultSet rset) throws SQLException
                    {
                    return newSoftwareInstanceAudit(rset);
                    }
                }.select(forUpdate);
        }

    /**
     * Public form of the start-time search.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
        {
        return findByStartTime(conn, false, startTime);
        }

    /**
     * Open-ended search for every row at or before endTime. It uses the same test as the obsolete
     * delete.
     */
    private Collection findByEndTime(
        Connection conn,
        boolean forUpdate,
        final Date endTime)
        throws SQLException
        {
        return
            new SqlSelectStatementTemplate(conn)
                {
                protected SqlStatement getSql()
                    {
                    return new SqlStatement(
                        FIELDS,
                        "software_instance_aud softwareInstance",
                        "softwareInstance.audit_time <= ?",
                        "softwareInstance.audit_time DESC");
                    }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                    int n = 1;
                    SqlStatementHelper.setDate(stmt, n++, endTime);
                    }
                protected Object getValueObject(ResultSet rset) throws SQLException
                    {
                    return newSoftwareInstanceAudit(rset);
                    }
                }.select(forUpdate);
        }

    /**
     * Public form of the end-time search.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
        {
        return findByEndTime(conn, false, endTime);
        }

    /**
     * Exact equality on audit_username, so no pattern or case folding is applied here.
     */
    private Collection findByUserName(
        Connection conn,
        boolean forUpdate,
        final String username)
        throws SQLException
        {
        return
            new SqlSelectStatementTemplate(conn)
                {
                protected SqlStatement getSql()
                    {
                    return new SqlStatement(
                        FIELDS,
                        "software_instance_aud softwareInstance",
                        "softwareInstance.audit_username = ?",
                        "softwareInstance.audit_time DESC");
                    }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                    stmt.setString(1, username);
                    }
                protected Object getValueObject(ResultSet rset) throws SQLException
                    {
                    return newSoftwareInstanceAudit(rset);
                    }
                }.select(forUpdate);
        }

    /**
     * Public form of the username search.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException
        {
        return findByUserName(conn, false, username);
        }
    /**
     * Combines the exact username match with the inclusive time window. Rows must pass all three
     * tests.
     */
    private Collection findByUserNameAndTime(
        Connection conn,
        boolean forUpdate,
        final String username,
        final Date startTime,
        final Date endTime)
        throws SQLException
        {
        return
            new SqlSelectStatementTemplate(conn)
                {
                protected SqlStatement getSql()
                    {
                    return new SqlStatement(
                        FIELDS,
                        "software_instance_aud softwareInstance",
                        "softwareInstance.audit_username = ? AND softwareInstance.audit_time >= ? AND softwareInstance.audit_time <= ?",
                        "softwareInstance.audit_time DESC");
                    }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                    // The bind order is username, then start, then end, following the placeholders
                    // from left to right.
                    int n = 1;
                    stmt.setString(n++, username);
                    SqlStatementHelper.setDate(stmt, n++, startTime);
                    SqlStatementHelper.setDate(stmt, n++, endTime);
                    }
                protected Object getValueObject(ResultSet rset) throws SQLException
                    {
                    return newSoftwareInstanceAudit(rset);
                    }
                }.select(forUpdate);
        }

    /**
     * Public form of the username-and-window search.
     */
    public Collection findByUserNameAndTime(
        Connection conn,
        String username,
        Date startTime,
        Date endTime)
        throws SQLException
        {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
        }

    /**
     * The dcmObjectId argument is compared with software_instance_id, the column the reader stores
     * through setId.
     */
    private Collection findByDcmObjectID(
        Connection conn,
        boolean forUpdate,
        final int dcmObjectId)
        throws SQLException
        {
        return
            new SqlSelectStatementTemplate(conn)
                {
                protected SqlStatement getSql()
                    {
                    return new SqlStatement(
                        FIELDS,
                        "software_instance_aud softwareInstance",
                        "softwareInstance.software_instance_id = ?",
                        "softwareInstance.audit_time DESC");
                    }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                    // Binds the only placeholder, the software_instance_id in the condition.
                    stmt.setInt(1, dcmObjectId);
                    }
                protected Object getValueObject(ResultSet rset) throws SQLException
                    {
                    return newSoftwareInstanceAudit(rset);
                    }
                }.select(forUpdate);
        }

    /**
     * Public form of the software instance id search.
     */
    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException
        {
        return findByDcmObjectID(conn, false, dcmObjectId);
        }

    /**
     * Restricts one software instance's audit history to the inclusive time window.
     */
    private Collection findByDcmObjectIDAndTime(
        Connection conn,
        boolean forUpdate,
        final int dcmObjectId,
        final Date startTime,
        final Date endTime)
        throws SQLException
        {
        return
            new SqlSelectStatementTemplate(conn)
                {
                protected SqlStatement getSql()
                    {
                    return new SqlStatement(
                        FIELDS,
                        "software_instance_aud softwareInstance",
                        "softwareInstance.software_instance_id = ? AND softwareInstance.audit_time >= ? AND softwareInstance.audit_time <= ?",
                        "softwareInstance.audit_time DESC");
                    }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                    // The integer id binds first, then the two dates, in the order the condition
                    // lists them.
                    int n = 1;
                    stmt.setInt(n++, dcmObjectId);
                    SqlStatementHelper.setDate(stmt, n++, startTime);
                    SqlStatementHelper.setDate(stmt, n++, endTime);
                    }
                protected Object getValueObject(ResultSet rset) throws SQLException
                    {
                    return newSoftwareInstanceAudit(rset);
                    }
                }.select(forUpdate);
        }

    /**
     * Public form of the instance-and-window search.
     */
    public Collection findByDcmObjectIDAndTime(
        Connection conn,
        int dcmObjectId,
        Date startTime,
        Date endTime)
        throws SQLException
        {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
        }

    /**
     * The narrowest finder. It matches instance id, username and the inclusive time window
     * together.
     */
    private Collection findByDcmObjectIDUserAndTime(
        Connection conn,
        boolean forUpdate,
        final int dcmObjectId,
        final String username,
        final Date startTime,
        final Date endTime)
        throws SQLException
        {
        return
            new SqlSelectStatementTemplate(conn)
                {
                protected SqlStatement getSql()
                    {
                    return new SqlStatement(
                        FIELDS,
                        "software_instance_aud softwareInstance",
                        "softwareInstance.software_instance_id = ? AND softwareInstance.audit_username = ? AND softwareInstance.audit_time >= ? AND softwareInstance.audit_time <= ?",
                        "softwareInstance.audit_time DESC");
                    }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                    // Four placeholders bound left to right: instance id, username, start and end.
                    // Swapping any two would compare values against the wrong columns.
                    int n = 1;
                    stmt.setInt(n++, dcmObjectId);
                    stmt.setString(n++, username);
                    SqlStatementHelper.setDate(stmt, n++, startTime);
                    SqlStatementHelper.setDate(stmt, n++, endTime);
                    }
                protected Object getValueObject(ResultSet rset) throws SQLException
                    {
                    return newSoftwareInstanceAudit(rset);
                    }
                }.select(forUpdate);
        }

    /**
     * Public form of the instance, user and window search, with forUpdate fixed to false like the
     * other public finders.
     */
    public Collection findByDcmObjectIDUserAndTime(
        Connection conn,
        int dcmObjectId,
        String username,
        Date startTime,
        Date endTime)
        throws SQLException
        {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
        }

    }
