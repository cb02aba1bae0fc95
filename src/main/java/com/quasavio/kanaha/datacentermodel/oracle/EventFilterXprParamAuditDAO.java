/*
 * Reads and writes rows of the event_filter_xpr_param_aud audit table over a JDBC Connection
 * passed in by the caller. Every query selects the FIELDS columns and turns each row into an
 * EventFilterXprParamAudit through newEventFilterXprParamAudit. The column order in FIELDS, the
 * getter indexes in that mapper and the bind order in bindEventFilterXprParam must therefore stay
 * aligned. Each operation is an anonymous SqlSelectStatementTemplate or SqlUpdateStatementTemplate
 * subclass that supplies the SQL and binds its placeholders before the template runs it. Public
 * finders delegate to private overloads with forUpdate set to false, and every multi-row query
 * orders by audit_time descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.EventFilterXprParamAudit;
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
 * The Data Access Object (DAO) is responsible for managing the retrieval and storage of EventFilterXprParamAudit objects.
 */
public class EventFilterXprParamAuditDAO {

    //
    // Data Access Methods
    //

    /** Fields selected by all findXxx methods of this DAO. */
    protected static final String FIELDS =
                                          " efxp.audit_id " +
                                          ",efxp.audit_time " +
                                          ",efxp.audit_username " +
                                          ",efxp.audit_business_context " +
                                          ",efxp.audit_operation_type_id " +
                                          ",efxp.event_filter_xpr_param_id " +
                                          ",efxp.event_filter_xpr_id " +
                                          ",efxp.param_value";

    /** Constructs a new EventFilterXprParamAudit object for the current row in the given ResultSet. */
    protected EventFilterXprParamAudit newEventFilterXprParamAudit(ResultSet rset) throws SQLException {
        // Column indexes follow the order of FIELDS. Index 6 is event_filter_xpr_param_id, which
        // is stored as the object's id, and index 7 is its expression id. A column added to FIELDS
        // must be read here at its new position.
        EventFilterXprParamAudit newObject = new EventFilterXprParamAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setEventFilterXprId(rset.getInt(7));
        newObject.setParamValue(rset.getString(8));
        return newObject;
    }

    /** Binds the given EventFilterXprParamAudit object into the given PreparedStatement. */
    protected void bindEventFilterXprParam(PreparedStatement stmt, int auditId, EventFilterXprParamAudit value) throws SQLException {
        // Placeholder positions follow the column list of the INSERT in insert, which matches
        // FIELDS. The auditId argument is bound in place of value.getAuditId() so that a
        // sequence-generated key can be written without changing the object.
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getEventFilterXprId());
        stmt.setString(8, value.getParamValue());
    }

    /** Inserts a new EventFilterXprParamAudit into the database using the values of the given EventFilterXprParamAudit. */
    public int insert(Connection conn, final EventFilterXprParamAudit value) throws SQLException {
        // A non-negative audit id on the object is used as given, so 0 counts as supplied. Any
        // negative value, such as -1, draws the next number from sq_audit_id instead. The object
        // itself is not updated, so the caller learns a generated key only from the return value.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The template calls getSql and bindParams on this anonymous subclass and executes the
        // statement when update() is invoked.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO event_filter_xpr_param_aud (" +
                       "    audit_id," +
                       "    audit_time," +
                       "    audit_username," +
                       "    audit_business_context," +
                       "    audit_operation_type_id," +
                       "    event_filter_xpr_param_id," +
                       "    event_filter_xpr_id," +
                       "    param_value" +
                       " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // auditId is a final local, which lets this inner class capture it and bind the
                // same key that insert returns.
                bindEventFilterXprParam(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /** Deletes an existing EventFilterXprParamAudit from the database using its primary key. */
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Removes the row or rows with this audit_id; the affected row count is not examined here.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM event_filter_xpr_param_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /** Deletes existing obsolete records whose AuditTime field is older than or equal to the given value. */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        // The comparison is inclusive: with endTime at noon, a record stamped exactly at noon is
        // removed along with all earlier ones. Rows with a NULL audit_time never satisfy <= in SQL
        // and are kept.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM event_filter_xpr_param_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // endTime is bound through the same SqlStatementHelper.setDate that insert uses
                // for audit_time, so both sides of the comparison are bound the same way.
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /** Returns a collection of all EventFilterXprParamAudit instances found. */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // The null where clause selects every row, and forUpdate is passed through to select
        // unchanged.
        return new SqlSelectStatementTemplate(conn) { 
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "event_filter_xpr_param_aud efxp",
                    null,
                    "efxp.audit_time DESC");
            }
            // Every finder converts rows with the shared mapper, so all of them return objects
            // filled the same way.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventFilterXprParamAudit(rset);
            }
        }.select(forUpdate);
    }

    /** Returns a collection of all EventFilterXprParamAudit instances found. */
    public Collection findAll(Connection conn) throws SQLException {
        // The public form always passes forUpdate as false.
        return findAll(conn, false);
    }

    /** Returns an EventFilterXprParamAudit instance by AuditId. */
    private EventFilterXprParamAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        // selectOne yields an Object, so the result is cast back to EventFilterXprParamAudit.
        return (EventFilterXprParamAudit)new SqlSelectStatementTemplate(conn) { 
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "event_filter_xpr_param_aud efxp",
                    "efxp.audit_id = ?",
                    "efxp.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The single placeholder is the audit_id in the where clause.
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventFilterXprParamAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /** Returns an EventFilterXprParamAudit instance by AuditId. */
    public EventFilterXprParamAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /** Returns a collection of EventFilterXprParamAudit instances by AuditTime. */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        // Both bounds are inclusive. A start later than the end matches no rows, because no time
        // can be both at or after the start and at or before the end.
        return new SqlSelectStatementTemplate(conn) { 
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "event_filter_xpr_param_aud efxp",
                    "efxp.audit_time >= ? AND efxp.audit_time <= ?",
                    "efxp.audit_time DESC");
            }
            // Placeholder 1 is the lower bound and placeholder 2 the upper, matching the order of
            // the two conditions; swapping them would invert the range.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventFilterXprParamAudit(rset);
            }
        }.select(forUpdate);
    }

    /** Returns a collection of EventFilterXprParamAudit instances by AuditTime. */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /** Returns a collection of EventFilterXprParamAudit instances by AuditTime with a start point. */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        // Only the lower bound applies, and it is inclusive, so every record stamped at or after
        // startTime is returned.
        return new SqlSelectStatementTemplate(conn) { 
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "event_filter_xpr_param_aud efxp",
                    "efxp.audit_time >= ?",
                    "efxp.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventFilterXprParamAudit(rset);
            }
        }.select(forUpdate);
    }

    /** Returns a collection of EventFilterXprParamAudit instances by AuditTime with a start point. */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /** Returns a collection of EventFilterXprParamAudit instances by AuditTime with an end point. */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        // Only the upper bound applies, with the same audit_time <= ? condition that obsolete
        // uses. For a given endTime, this selects exactly the rows that obsolete would delete.
        return new SqlSelectStatementTemplate(conn) { 
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "event_filter_xpr_param_aud efxp",
                    "efxp.audit_time <= ?",
                    "efxp.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventFilterXprParamAudit(rset);
            }
        }.select(forUpdate);
    }

    /** Returns a collection of EventFilterXprParamAudit instances by AuditTime with an end point. */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /** Returns a collection of EventFilterXprParamAudit instances by AuditUserName. */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        // Matches audit_username by SQL equality, so only exact values are returned, newest first.
        return new SqlSelectStatementTemplate(conn) { 
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "event_filter_xpr_param_aud efxp",
                    "efxp.audit_username = ?",
                    "efxp.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventFilterXprParamAudit(rset);
            }
        }.select(forUpdate);
    }

    /** Returns a collection of EventFilterXprParamAudit instances by AuditUserName. */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /** Returns a collection of EventFilterXprParamAudit instances by AuditUserName and AuditTime. */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        // All three conditions must hold. For example, username admin with a start of 9:00 and an
        // end of 17:00 returns that user's records stamped from 9:00 through 17:00 inclusive.
        return new SqlSelectStatementTemplate(conn) { 
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "event_filter_xpr_param_aud efxp",
                    "efxp.audit_username = ? AND efxp.audit_time >= ? AND efxp.audit_time <= ?",
                    "efxp.audit_time DESC");
            }
            // Bind order follows the where clause: the username at 1, the start at 2 and the end
            // at 3.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventFilterXprParamAudit(rset);
            }
        }.select(forUpdate);
    }

    /** Returns a collection of EventFilterXprParamAudit instances by AuditUserName and AuditTime. */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        // Delegates with forUpdate set to false, like the other public finders.
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
