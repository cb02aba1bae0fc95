/*
 * Reads and writes rows of the event_consumer_java_aud audit table over a JDBC Connection passed
 * in by the caller. Each public operation builds an anonymous subclass of an update or select
 * template that supplies the SQL text and the parameter binding. Reads also supply a row mapper,
 * newEventConsumerJavaAudit, which depends on the column order fixed by FIELDS. Writes go through
 * bindEventConsumerJava, which fills the seven INSERT placeholders in that same column order.
 * Every public finder delegates to a private overload with forUpdate set to false, and every
 * select orders by audit_time descending so the newest entries come first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.EventConsumerJavaAudit;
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
 * Holds no instance fields, so one instance can serve any number of connections; commit and
 * rollback stay with whoever owns the Connection.
 */
public class EventConsumerJavaAuditDAO {
    /**
     * Select list shared by every finder. Its seven columns are read back by position, so adding,
     * removing or reordering a column here needs the same change to the indexes in
     * newEventConsumerJavaAudit. The ecj prefix must match the table alias that each finder passes
     * to SqlStatement.
     */
    protected static final String FIELDS = " ecj.audit_id " +
                                           ",ecj.audit_time " +
                                           ",ecj.audit_username " +
                                           ",ecj.audit_business_context " +
                                           ",ecj.audit_operation_type_id " +
                                           ",ecj.event_consumer_java_id " +
                                           ",ecj.classname";
                                                          
    /**
     * Maps the current row of a result set built from FIELDS into a new audit object; it only
     * reads columns and leaves cursor movement to the select template.
     */
    protected EventConsumerJavaAudit newEventConsumerJavaAudit(ResultSet rset) throws SQLException {
        EventConsumerJavaAudit newObject = new EventConsumerJavaAudit();

        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // Column 6 is event_consumer_java_id, the id of the audited consumer, and it is stored in
        // the object's plain id property.
        newObject.setId(rset.getInt(6));
        newObject.setClassname(rset.getString(7));

        return newObject;
    }

    /**
     * Fills parameters 1 to 7 in the column order of the INSERT in insert. The audit id is passed
     * separately rather than read from the value, so insert can substitute a generated id without
     * touching the object.
     */
    protected void bindEventConsumerJava(PreparedStatement stmt, final int auditId, final EventConsumerJavaAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        // The audit time is bound through the helper rather than a direct setTimestamp call, the
        // same way every other date parameter in this class is bound.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getClassname());
    }

    /**
     * Writes one audit row and returns the audit id that was actually stored.
     */
    public int insert(Connection conn, final EventConsumerJavaAudit valueP) throws SQLException {
        // A non-negative id on the object is kept as is, so 0 or 17 is written directly. A
        // negative id such as -1 makes the helper supply the next value for the sq_audit_id name.
        // The chosen id is not written back into valueP, so callers must use the return value.
        final int auditId = valueP.getAuditId()>=0 ? valueP.getAuditId() :
            DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous template provides the SQL and the binding, and update() runs the statement
        // on conn.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO event_consumer_java_aud (" +
                       "    audit_id," +
                       "    audit_time," +
                       "    audit_username," +
                       "    audit_business_context," +
                       "    audit_operation_type_id," +
                       "    event_consumer_java_id," +
                       "    classname" +
                       " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // auditId and valueP are final so that this inner class can capture them.
                bindEventConsumerJava(stmt, auditId, valueP);
            }
        }.update();

        // Reached only after update() returns; if the insert throws, the SQLException propagates
        // and no id is returned.
        return auditId;
    }

    /**
     * Removes the rows whose audit_id equals the argument. This method does not itself look at how
     * many rows were removed.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM event_consumer_java_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges old audit history in a single statement.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The comparison is inclusive, so a row stamped exactly at endTime is deleted as
                // well; passing the current time clears every row up to now.
                return " DELETE FROM event_consumer_java_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Returns every audit row, newest first, with no filter. The where argument is null because
     * there is nothing to bind, which is why this template has no bindParams override.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "event_consumer_java_aud ecj",
                                        null,
                                        "ecj.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventConsumerJavaAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry point; it passes false for forUpdate, as every public finder in this class
     * does.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up the row for one audit id. selectOne is used because one row is expected per id, and
     * its Object result is cast to the audit type.
     */
    private EventConsumerJavaAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (EventConsumerJavaAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "event_consumer_java_aud ecj",
                                        "ecj.audit_id = ?",
                                        "ecj.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventConsumerJavaAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public EventConsumerJavaAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    
    /**
     * Both bounds are inclusive. When startTime equals endTime, only rows stamped at exactly that
     * instant are returned; a startTime later than endTime matches nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime,
                                  final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "event_consumer_java_aud ecj",
                                        "ecj.audit_time >= ? AND ecj.audit_time <= ?",
                                        "ecj.audit_time DESC");
            }

            // Placeholder 1 takes the lower bound and placeholder 2 the upper bound, in the order
            // they appear in the where text.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventConsumerJavaAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: returns every row at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "event_consumer_java_aud ecj",
                                        "ecj.audit_time >= ?",
                                        "ecj.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventConsumerJavaAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    
    /**
     * Open-ended range: returns every row at or before endTime. This is the same condition
     * obsolete deletes with, so it lists exactly the rows an obsolete call with the same time
     * would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "event_consumer_java_aud ecj",
                                        "ecj.audit_time <= ?",
                                        "ecj.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventConsumerJavaAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
	
    /**
     * Matches the username exactly through a bound parameter; the equality comparison does no
     * wildcard matching.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String userName) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "event_consumer_java_aud ecj",
                                        "ecj.audit_username = ?",
                                        "ecj.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, userName);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventConsumerJavaAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String userName) throws SQLException {
        return findByUserName(conn, false, userName);
    }

    /**
     * Combines the username filter with the inclusive time range; the three placeholders bind in
     * the order username, start, end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String userName, 
                                             final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "event_consumer_java_aud ecj",
                                        "ecj.audit_username = ? AND ecj.audit_time >= ? AND ecj.audit_time <= ?",
                                        "ecj.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, userName);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventConsumerJavaAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String userName, 
                                            Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, userName, startTime, endTime);
    }
    
    /**
     * The DCM object id is matched against event_consumer_java_id, which gives the audit history
     * of one consumer.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "event_consumer_java_aud ecj", 
                                        "ecj.event_consumer_java_id = ?",
                                        "ecj.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventConsumerJavaAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Narrows one consumer's history to an inclusive time window, with the id bound first and then
     * the two bounds.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, 
                                                final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "event_consumer_java_aud ecj", 
                                        "ecj.event_consumer_java_id = ? AND ecj.audit_time >= ? AND ecj.audit_time <= ?",
                                        "ecj.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventConsumerJavaAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, 
                                               Date startTime, final Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * Applies every filter at once: consumer id, username and inclusive time range.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String userName,
                                                    final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "event_consumer_java_aud ecj", 
                                        "ecj.event_consumer_java_id = ? AND ecj.audit_username = ? AND ecj.audit_time >= ? AND ecj.audit_time <= ?",
                                        "ecj.audit_time DESC");
            }

            // The binding order must follow the where clause text: id, username, start time, end
            // time. Swapping any two would compare the values against the wrong columns.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, userName);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newEventConsumerJavaAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Last public wrapper. Like the others, it passes false for forUpdate and returns the
     * template's collection unchanged.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String userName,
                                                   Date startTime, final Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, userName, startTime, endTime);
    }
}
