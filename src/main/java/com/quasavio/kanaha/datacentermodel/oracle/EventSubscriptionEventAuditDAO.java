/*
 * Stores and queries rows of event_subscription_event_aud, an audit table whose rows pair an event
 * subscription with an event type. Rows are added by insert, removed one at a time by delete, or
 * removed in bulk by obsolete up to a cut-off time. Finders read rows by audit id, by audit-time
 * bounds, by user name, or by user name together with a time range. Each finder combines the
 * FIELDS select list with an anonymous SqlSelectStatementTemplate and maps rows through
 * newEventSubscriptionEventAudit, always ordering by audit_time with the newest first. Unlike the
 * subscription DAO's own audit rows, the time, user and business context come entirely from the
 * value object passed to insert.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.EventSubscriptionEventAudit;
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

public class EventSubscriptionEventAuditDAO
{

    
    /**
     * The select list shared by every finder; each one names the table with the alias ese so these
     * qualified columns resolve, and the column order must match the positions read in
     * newEventSubscriptionEventAudit.
     */
    protected final static String  FIELDS =
        " ese.audit_id"
        + " ,ese.audit_time"
        + " ,ese.audit_username"
        + " ,ese.audit_business_context"
        + " ,ese.audit_operation_type_id"
        + " ,ese.event_subscription_id"
        + " ,ese.event_type_id";

    /**
     * Maps one row by position, 1 audit id to 7 event type id, in the same order as FIELDS.
     */
    protected EventSubscriptionEventAudit newEventSubscriptionEventAudit(ResultSet rset)
        throws SQLException
    {
        EventSubscriptionEventAudit newObject = new EventSubscriptionEventAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setEventSubscriptionId(rset.getInt(6));
        newObject.setEventTypeId(rset.getInt(7));

        return newObject;
    }

    /*===========================================
     * DATABASE MANAGEMENT
     *===========================================*/

    protected void bindEventSubscriptionEvent(PreparedStatement stmt, int auditId, EventSubscriptionEventAudit value)
        throws SQLException
    {
        // Positions follow the column list of the INSERT in insert. The audit id comes from the
        // argument rather than from value, so the id that insert resolved is the one that gets
        // stored.
        stmt.setInt                    (1, auditId );
        SqlStatementHelper.setDate     (stmt, 2, value.getAuditTime());
        stmt.setString                 (3, value.getAuditUsername());
        stmt.setString                 (4, value.getAuditBusinessContext());
        stmt.setInt                    (5, value.getAuditOperationTypeId());
        stmt.setInt                    (6, value.getEventSubscriptionId());
        stmt.setInt                    (7, value.getEventTypeId());
    }

    /**
     * Insert a new row into the database.
     * 
     * @param conn       data base connection object.
     * @param value      value object.
     */
    public int insert(Connection conn, final EventSubscriptionEventAudit value)
        throws SQLException
    {
        // A negative audit id means "assign one" from the sq_audit_id sequence, the same sequence
        // EventSubscriptionDAO uses for its audit ids. Zero or any positive id is kept as given.
        // Unlike EventSubscriptionDAO.insert, the chosen id is not written back into value; the
        // caller only learns it from the return value.
        final int auditId = ( value.getAuditId() >= 0 ) ? value.getAuditId() : 
                                   DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " INSERT INTO event_subscription_event_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    event_subscription_id,"
                    + "    event_type_id"
                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                bindEventSubscriptionEvent(stmt, auditId, value);
            }
        }.update();

        // Returns the id that was actually stored, whether given or newly drawn.
        return auditId;
    }

    /**
     * Delete an EventSubscriptionEventAudit.
     * 
     * @param auditId    auditId.
     */
    public void delete(Connection conn, final int auditId)
         throws SQLException
    {
        // Removes the single row with this audit id; an id with no row deletes nothing.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM event_subscription_event_aud"
                          + " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Delete all events before endTime from event_subscription_event_aud
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException 
    {
        // Purges every row with audit_time at or before endTime; the bound is inclusive, so a row
        // stamped exactly at endTime is removed too.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM event_subscription_event_aud" + " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /*===========================================
     * FIND METHODS
     *===========================================*/
   
    /**
     * Find all EventSubscriptionEventAudit.
     */
    private Collection findAll(Connection conn, final boolean forUpdate)
        throws SQLException
    {
        // Returns every audit row, newest first. The where argument is null here because there is
        // no filter, and the template has no bindParams override because the query has no
        // placeholders.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "event_subscription_event_aud ese",
                    null,
                    "ese.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newEventSubscriptionEventAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find all EventSubscriptionEventAudit.
     */
    public Collection findAll(Connection conn) throws SQLException
    {
        // Public form of findAll; the forUpdate flag is always false on this path.
        return findAll(conn, false);
    }

    /**
     * Find a EventSubscriptionEventAudit by primary key.
     * 
     * @param conn           database connection object
     * @param forUpdate      forUpdate
     * @param auditId        auditId
     * @return EventSubscriptionEventAudit   EventSubscriptionEventAudit object
     */
    private EventSubscriptionEventAudit findByAuditId(Connection conn, final boolean forUpdate, final int auditId)
        throws SQLException
    {
        // Looks up the single row with this audit id through selectOne and casts the result to
        // EventSubscriptionEventAudit.
        return (EventSubscriptionEventAudit)new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "event_subscription_event_aud ese",
                    "ese.audit_id = ?", 
                    "ese.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject (ResultSet rset)
                throws SQLException
            {
                return newEventSubscriptionEventAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Find a EventSubscriptionEventAudit by primary key.
     * 
     * @param conn           database connection object
     * @param auditId        auditId
     * @return EventSubscriptionEventAudit   EventSubscriptionEventAudit object
     */
    public EventSubscriptionEventAudit findByAuditId(Connection conn, final int auditId)
        throws SQLException
    {
        // Public key lookup; the forUpdate flag is always false on this path.
        return findByAuditId(conn, false, auditId );
    }

    /**
     * Find EventSubscriptionEventAudit by audit_time.
     * 
     * @param conn           database connection object
     * @param forUpdate      forUpdate
     * @param startTime      startTime
     * @param endTime        endTime
     * @return Collection   EventSubscriptionEventAudit object
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException
    {
        // Both bounds are inclusive. For example, a start of 10:00 and an end of 11:00 return rows
        // stamped at exactly 10:00 and 11:00, and a start later than the end matches no rows.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "event_subscription_event_aud ese",
                    "ese.audit_time >= ? AND ese.audit_time <= ?",
                    "ese.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
            	// Binding order follows the placeholders: the lower bound first, then the upper
            	// bound.
            	SqlStatementHelper.setDate(stmt, 1, startTime);
            	SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newEventSubscriptionEventAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Find EventSubscription Event by the time range.
     * 
     * @param startTime      startTime
     * @param endTime        endTime
     * @return  the collection of EventSubscriptionEventAudit.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime)
        throws SQLException
    {
        // Public time-range search; the forUpdate flag is always false on this path.
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Find EventSubscriptionEventAudit by audit_time.
     * 
     * @param conn           database connection object
     * @param forUpdate      forUpdate
     * @param startTime      startTime
     * @return Collection   EventSubscriptionEventAudit object
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
        throws SQLException
    {
        // Open-ended search that returns every row stamped at or after startTime, newest first.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "event_subscription_event_aud ese",
                    "ese.audit_time >= ?",
                    "ese.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
            	SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newEventSubscriptionEventAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Find EventSubscription Event by the time range.
     * 
     * @param startTime      startTime
     * @return  the collection of EventSubscriptionEventAudit.
     */
    public Collection findByStartTime(Connection conn, Date startTime)
        throws SQLException
    {
        // Public start-time search; the forUpdate flag is always false on this path.
        return findByStartTime(conn, false, startTime);
    }
    
    /**
     * Find EventSubscriptionEventAudit by audit_time.
     * 
     * @param conn           database connection object
     * @param forUpdate      forUpdate
     * @param endTime        endTime
     * @return Collection   EventSubscriptionEventAudit object
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
        throws SQLException
    {
        // Open-ended search for every row stamped at or before endTime. It uses the same condition
        // as obsolete, so it returns exactly the rows that obsolete would delete for the same
        // date.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "event_subscription_event_aud ese",
                    "ese.audit_time <= ?",
                    "ese.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
            	SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newEventSubscriptionEventAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Find EventSubscription Event by the time range.
     * 
     * @param endTime      endTime
     * @return  the collection of EventSubscriptionEventAudit.
     */
    public Collection findByEndTime(Connection conn, Date endTime)
        throws SQLException
    {
        // Public end-time search; the forUpdate flag is always false on this path.
        return findByEndTime(conn, false, endTime);
    }
    
    /**
     * Find EventSubscriptionEventAudit by audit_username.
     * 
     * @param conn           database connection object
     * @param forUpdate      forUpdate
     * @param username       username
     * @return Collection   EventSubscriptionEventAudit object
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
        throws SQLException
    {
        // Matches audit_username exactly, so case and spacing must agree with the stored name.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "event_subscription_event_aud ese",
                    "ese.audit_username = ?",
                    "ese.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
            	stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newEventSubscriptionEventAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Find EventSubscription Event by the user name.
     * 
     * @param username   audit user
     * @return  the collection of EventSubscriptionEventAudit.
     */
    public Collection findByUserName(Connection conn, String username)
        throws SQLException
    {
        // Public user-name search; the forUpdate flag is always false on this path.
        return findByUserName(conn, false, username);
    }

    /**
     * Find EventSubscriptionEventAudit by audit_username and audit_time.
     * 
     * @param conn           database connection object
     * @param forUpdate      forUpdate
     * @param username       username
     * @param startTime      startTime
     * @param endTime        endTime
     * @return Collection   EventSubscriptionEventAudit object
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
        throws SQLException
    {
        // Combines the exact user-name match with the inclusive time range, so each row returned
        // satisfies all three conditions.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "event_subscription_event_aud ese",
                    "ese.audit_username = ? AND ese.audit_time >= ? AND ese.audit_time <= ?",
                    "ese.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
            	// Binding order must follow the where clause: the user name, then the start time,
            	// then the end time.
            	stmt.setString(1, username);
            	SqlStatementHelper.setDate(stmt, 2, startTime);
            	SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newEventSubscriptionEventAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Find EventSubscription Event by the user name and the time range.
     * 
     * @param username   audit user
     * @param startTime  audit start time
     * @param endTime    audit end time
     * @return  the collection of EventSubscriptionEventAudit.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
        throws SQLException
    {
        // Public combined search; the forUpdate flag is always false on this path.
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
