/*
 * Reads and writes the event_type_aud audit table over a caller-supplied JDBC Connection. Each
 * statement is an inline subclass of SqlSelectStatementTemplate or SqlUpdateStatementTemplate.
 * Every select uses the shared FIELDS column list, whose order newEventTypeAudit relies on when
 * reading by position, and every multi-row query returns newest rows first. Rows can be inserted,
 * removed one at a time by audit id, or purged in bulk by cut-off time. Each private finder takes
 * a forUpdate flag, and its public counterpart always passes false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.EventTypeAudit;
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

public class EventTypeAuditDAO {

    /**
     * The column order here is a contract: newEventTypeAudit reads positions 1 to 9 in exactly
     * this sequence, so inserting or reordering a column means changing both.
     */
    protected static final String FIELDS = " et.audit_id "
                    + ",et.audit_time "
                    + ",et.audit_username "
                    + ",et.audit_business_context "
                    + ",et.audit_operation_type_id "
                    + ",et.event_type_id "
                    + ",et.parent_event_type_id "
                    + ",et.name "
                    + ",et.description";

    /**
     * Maps one row selected with FIELDS: five audit metadata columns, then the event type
     * snapshot.
     */
    protected EventTypeAudit newEventTypeAudit(ResultSet rset) throws SQLException
    {
        EventTypeAudit newObject = new EventTypeAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        // Parent event type id is read through SqlStatementHelper.getInteger rather than getInt,
        // mirroring setInteger on the write path.
        newObject.setParentEventTypeId(SqlStatementHelper.getInteger(rset, 7));
        newObject.setName(rset.getString(8));
        newObject.setDescription(rset.getString(9));
        return newObject;
    }

    /**
     * Binds the nine placeholders of the INSERT in its column order. The audit id comes from the
     * argument rather than from value, so insert can pass a sequence-generated id.
     */
    protected void bindEventType(PreparedStatement stmt, 
                                    final int auditId,
                                    final EventTypeAudit value) throws SQLException
    {
        stmt.setInt(1, auditId);
        // Audit time is taken from the value object, so the caller decides the timestamp.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        SqlStatementHelper.setInteger(stmt, 7, value.getParentEventTypeId());
        stmt.setString(8, value.getName());
        stmt.setString(9, value.getDescription());
    }

    /**
     * Inserts one audit row and returns the audit id it used.
     */
    public int insert(Connection conn, final EventTypeAudit value) throws SQLException 
    {
        // A non-negative audit id on value is kept. A negative one, for example -1, is replaced by
        // the next sq_audit_id value.
        int auditId = value.getAuditId() >= 0 ? 
            value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate (conn)
            {
                protected String getSql()
                {
                    return " INSERT INTO event_type_aud (    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    event_type_id,    parent_event_type_id,    name,    description ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    bindEventType(stmt, auditId, value);
                }
            }
            .update(); 
        // The returned id is the only place a generated id surfaces, because it is not written
        // back onto value.
        return auditId;
    }

    /**
     * Removes the single audit row whose audit_id matches.
     */
    public void delete(Connection conn, final int auditId) throws SQLException 
    {
        new SqlUpdateStatementTemplate (conn)
            {
                protected String getSql()
                {
                    return " DELETE FROM event_type_aud WHERE audit_id = ?";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    stmt.setInt(1, auditId);
                }
            }
            .update(); 
    }

    /**
     * Purges old audit history in one statement.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException 
    {
        new SqlUpdateStatementTemplate (conn)
            {
                protected String getSql()
                {
                    // The comparison is inclusive, so with an end time of 12:00 a row stamped
                    // exactly 12:00 is also deleted.
                    return " DELETE FROM event_type_aud WHERE audit_time <= ?";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    SqlStatementHelper.setDate(stmt, 1, endTime);
                }
            }
            .update(); 
    }

    /**
     * Returns every audit row, newest first.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws  SQLException
    {
        return new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql() 
                {
                    // A null where clause is passed, so no filter applies.
                    return new SqlStatement(FIELDS, "event_type_aud et", 
                        null, "et.audit_time DESC");
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return newEventTypeAudit(rset);
                }
            }
            .select(forUpdate);
    }

    /**
     * Public form that always passes false for forUpdate.
     */
    public Collection findAll(Connection conn)
        throws  SQLException
    {
        return findAll(conn, false);
    }

    /**
     * Fetches the row for one audit id and returns the object mapped by selectOne; the ordering
     * clause is carried along as in the other queries.
     */
    private EventTypeAudit findByAuditId(Connection conn, boolean forUpdate, 
                    final int auditId) 
        throws  SQLException
    {
        return (EventTypeAudit)new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql() 
                {
                    return new SqlStatement(FIELDS, "event_type_aud et", 
                        "et.audit_id = ?", "et.audit_time DESC");
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    stmt.setInt(1, auditId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return newEventTypeAudit(rset);
                }
            }
            .selectOne(forUpdate);
    }

    /**
     * Public form that always passes false for forUpdate.
     */
    public EventTypeAudit findByAuditId(Connection conn, final int auditId) 
        throws  SQLException
    {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Returns rows whose audit time lies in a closed range, newest first.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, 
                    final Date startTime, final Date endTime)
        throws  SQLException
    {
        return new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                    // Both ends are inclusive: with a start of 10:00 and an end of 11:00, rows at
                    // exactly 10:00 and 11:00 are returned. A start later than the end matches no
                    // rows.
                    return new SqlStatement(FIELDS, "event_type_aud et", 
                    "et.audit_time >= ? AND et.audit_time <= ?", "et.audit_time DESC");
                }

                // The placeholder order in the where clause fixes the binding order: start time is
                // parameter 1 and end time is parameter 2.
                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                    SqlStatementHelper.setDate(stmt, 2, endTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return newEventTypeAudit(rset);
                }
            }
            .select(forUpdate);
    }

    /**
     * Public form that always passes false for forUpdate.
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime)
        throws  SQLException
    {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Returns rows stamped at or after startTime, with no upper bound, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, 
                    final Date startTime)
        throws  SQLException
    {
        return new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                    return new SqlStatement(FIELDS, "event_type_aud et", 
                    "et.audit_time >= ?", "et.audit_time DESC");
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return newEventTypeAudit(rset);
                }
            }
            .select(forUpdate);
    }

    /**
     * Public form that always passes false for forUpdate.
     */
    public Collection findByStartTime(Connection conn, final Date startTime)
        throws  SQLException
    {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Returns rows stamped at or before endTime. This is the same cut-off that obsolete uses, so
     * it lists exactly the rows a purge with that time would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, 
                    final Date endTime)
        throws  SQLException
    {
        return new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                    return new SqlStatement(FIELDS, "event_type_aud et", 
                    "et.audit_time <= ?", "et.audit_time DESC");
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    SqlStatementHelper.setDate(stmt, 1, endTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return newEventTypeAudit(rset);
                }
            }
            .select(forUpdate);
    }

    /**
     * Public form that always passes false for forUpdate.
     */
    public Collection findByEndTime(Connection conn, final Date endTime)
        throws  SQLException
    {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Returns rows whose stored audit username equals the argument under an SQL equality test,
     * newest first.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, 
                    final String username)
        throws  SQLException
    {
        return new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                    return new SqlStatement(FIELDS, "event_type_aud et", 
                    "et.audit_username = ?", "et.audit_time DESC");
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    stmt.setString(1, username);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return newEventTypeAudit(rset);
                }
            }
            .select(forUpdate);
    }

    /**
     * Public form that always passes false for forUpdate.
     */
    public Collection findByUserName(Connection conn, final String username)
        throws  SQLException
    {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time range of findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, 
                    final String username, final Date startTime,
                    final Date endTime)
        throws  SQLException
    {
        return new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                    return new SqlStatement(FIELDS, "event_type_aud et", 
                    "et.audit_username = ? AND et.audit_time >= ? AND et.audit_time <= ?",
                    "et.audit_time DESC");
                }

                // Username must be bound first, then start and end times, to follow the where
                // clause's placeholder order.
                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    stmt.setString(1, username);
                    SqlStatementHelper.setDate(stmt, 2, startTime);
                    SqlStatementHelper.setDate(stmt, 3, endTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return newEventTypeAudit(rset);
                }
            }
            .select(forUpdate);
    }

    /**
     * Public form that always passes false for forUpdate.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, 
                    final Date startTime, final Date endTime)
        throws  SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
