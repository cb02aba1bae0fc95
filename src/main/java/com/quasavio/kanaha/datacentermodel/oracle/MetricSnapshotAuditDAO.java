package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.MetricSnapshotAudit;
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
 * <p/> DAO for metric_snapshot_aud table
 */
public class MetricSnapshotAuditDAO
{
    /**
     * Column list in the order newMetricSnapshotAudit reads by position, 1 to 8. The find methods
     * below spell the same list out inline and do not use this constant, so a column change must
     * be made in every copy or reads will shift by index.
     */
    protected static final String FIELDS = " metric_snapshot.audit_id" + " ,metric_snapshot.audit_time"
            + " ,metric_snapshot.audit_username" + " ,metric_snapshot.audit_business_context"
            + " ,metric_snapshot.audit_operation_type_id" + " ,metric_snapshot.system_id"
            + " ,metric_snapshot.time_stamp" + " ,metric_snapshot.value";

    /**
     * Create a MetricSnapshotAudit using data from the provided result set.
     *
     * @param rset the result set to pull data from
     * @return a fully populated MetricSnapshotAudit
     * @throws SQLException if there is a problem extracting the value
     */
    protected MetricSnapshotAudit newMetricSnapshotAudit(ResultSet rset) throws SQLException
    {
        // Reads by position, so the select list must put audit_id first and value eighth. A NULL
        // in an int or double column comes back as 0, not null, so a missing id or value cannot be
        // told apart from a zero.
        MetricSnapshotAudit newObject = new MetricSnapshotAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setSystemId(rset.getInt(6));
        newObject.setTimestamp(rset.getTimestamp(7));
        newObject.setValue(rset.getDouble(8));
        return newObject;
    }

    /**
     * Bind all fields of the specified MetricSnapshotAudit to the prepared statement starting at column 1.
     *
     * @param stmt    the prepared statement to bind
     * @param auditId the audit id to bind in column 1
     * @param value   the value to pull data from to bind
     * @throws SQLException if there is a problem binding the value
     */
    protected void bindMetricSnapshot(PreparedStatement stmt, int auditId, MetricSnapshotAudit value)
            throws SQLException
    {
        // Parameter order must match the column order of the INSERT in insert(). The id is passed
        // in rather than read from value, so a sequence-assigned id gets bound even though value
        // still holds its negative id.
        stmt.setInt(1, auditId);
        // Both dates go through SqlStatementHelper.setDate instead of a plain setter, the same way
        // as every other time bind in this class.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getSystemId());
        SqlStatementHelper.setDate(stmt, 7, value.getTimestamp());
        stmt.setDouble(8, value.getValue());
    }

    /**
     * Insert the specified MetricSnapshotAudit instance. If MetricSnapshotAudit.getAuditId() returns a negative
     * number, the next audit id is loaded and used.
     *
     * @param conn  transactionally enabled connection to use
     * @param value MetricSnapshotAudit to insert
     * @return the id of the new record
     * @throws SQLException if there is a problem performing the operation
     */
    public int insert(Connection conn, final MetricSnapshotAudit value) throws SQLException
    {
        // An id of zero or more is used as given. Only a negative id draws a fresh one from
        // sq_audit_id, and value is not updated with it, so callers must use the returned id.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,
                "sq_audit_id");
        // The anonymous template supplies SQL and binding, and update() runs it on the caller's
        // connection. No commit happens here; the transaction belongs to the caller.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                // The eight placeholders line up one-to-one with bindMetricSnapshot's indexes 1 to
                // 8.
                return " INSERT INTO metric_snapshot_aud (" + "    audit_id"
                        + ",    audit_time"
                        + ",    audit_username"
                        + ",    audit_business_context"
                        + ",    audit_operation_type_id"
                        + ",    system_id"
                        + ",    time_stamp"
                        + ",    value" +
                        " ) VALUES ( " + "?, ?, ?, ?, ?, ?, ?, ?" + ")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                bindMetricSnapshot(stmt, auditId, value);
            }
        }.update();
        // Returns the id that was actually written, whether it was supplied or taken from the
        // sequence.
        return auditId;
    }

    /**
     * Delete a MetricSnapshotAudit by id.
     *
     * @param conn transactionally enabled connection to use
     * @param auditId the id of the specific MetricSnapshotAudit record to delete
     * @throws SQLException if there is a problem performing the operation
     */
    public void delete(Connection conn, final int auditId) throws SQLException
    {
        // Removes at most the one row with this audit_id. An unknown id deletes nothing and raises
        // no error.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM metric_snapshot_aud" + " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Delete all metric snapshot audit records with an audit time at or before the provided time.
     *
     * @param conn transactionally enabled connection to use
     * @param endTime the latest time of records to delete
     * @throws SQLException if there is a problem performing the operation
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException
    {
        // Purges by audit_time, the time the audit row was written, not by the snapshot's
        // time_stamp. The bound is inclusive: a row stamped exactly at endTime is deleted.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM metric_snapshot_aud" + " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Finds all records.
     *
     * @param conn transactionally enabled connection to use
     * @param forUpdate true to obtain a row lock
     * @return all existing MetricSnapshotAudit objects
     * @throws SQLException if there is a problem performing the operation
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
    {
        // No where clause, so every audit row is loaded into memory at once, newest audit first.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // Same column order as FIELDS. The alias metric_snapshot points at the
                // metric_snapshot_aud table, so the column prefixes name the alias, not the live
                // table.
                return new SqlStatement(" metric_snapshot.audit_id" + " ,metric_snapshot.audit_time"
                        + " ,metric_snapshot.audit_username"
                        + " ,metric_snapshot.audit_business_context"
                        + " ,metric_snapshot.audit_operation_type_id" + " ,metric_snapshot.system_id"
                        + " ,metric_snapshot.time_stamp" + " ,metric_snapshot.value",
                        "metric_snapshot_aud metric_snapshot", null, "metric_snapshot.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMetricSnapshotAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds all records.
     *
     * @param conn transactionally enabled connection to use
     * @return all existing MetricSnapshotAudit objects
     * @throws SQLException if there is a problem performing the operation
     */
    public Collection findAll(Connection conn) throws SQLException
    {
        // Public reads never take row locks. The forUpdate variant is reachable only from inside
        // this class.
        return findAll(conn, false);
    }

    /**
     * Finds a MetricSnapshotAudit by id.
     *
     * @param conn  transactionally enabled connection to use
     * @param forUpdate true to obtain a row lock
     * @param auditId the id of the specific MetricSnapshotAudit record to find
     * @return the MetricSnapshotAudit object
     * @throws SQLException if there is a problem performing the operation
     */
    private MetricSnapshotAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
            throws SQLException
    {
        // selectOne expects at most one row for the id. The cast assumes getValueObject always
        // builds a MetricSnapshotAudit.
        return (MetricSnapshotAudit) new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // An ORDER BY on a single-row lookup by id has no effect on the result.
                return new SqlStatement(""
                        + " metric_snapshot.audit_id"
                        + " ,metric_snapshot.audit_time"
                        + " ,metric_snapshot.audit_username"
                        + " ,metric_snapshot.audit_business_context"
                        + " ,metric_snapshot.audit_operation_type_id"
                        + " ,metric_snapshot.system_id"
                        + " ,metric_snapshot.time_stamp"
                        + " ,metric_snapshot.value",
                        "metric_snapshot_aud metric_snapshot",
                        "metric_snapshot.audit_id = ?",
                        "metric_snapshot.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMetricSnapshotAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Finds a MetricSnapshotAudit by id.
     *
     * @param conn transactionally enabled connection to use
     * @param auditId the id of the specific MetricSnapshotAudit record to find
     * @return the MetricSnapshotAudit object
     * @throws SQLException if there is a problem performing the operation
     */
    public MetricSnapshotAudit findByAuditId(Connection conn, int auditId) throws SQLException
    {
        // Lock-free lookup. The result depends on what selectOne returns when no row matches.
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Finds MetricSnapshotAudit objects by time range.
     *
     * @param conn transactionally enabled connection to use
     * @param forUpdate true to obtain a row lock
     * @param startTime the time to load records after
     * @param endTime the time to load records before
     * @return MetricSnapshotAudit objects matching the criteria
     * @throws SQLException if there is a problem performing the operation
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
            throws SQLException
    {
        // Both bounds are inclusive despite the "after" and "before" wording in the docs. If
        // startTime is later than endTime, no rows can match.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(""
                        + " metric_snapshot.audit_id"
                        + " ,metric_snapshot.audit_time"
                        + " ,metric_snapshot.audit_username"
                        + " ,metric_snapshot.audit_business_context"
                        + " ,metric_snapshot.audit_operation_type_id"
                        + " ,metric_snapshot.system_id"
                        + " ,metric_snapshot.time_stamp"
                        + " ,metric_snapshot.value",
                        "metric_snapshot_aud metric_snapshot",
                        "metric_snapshot.audit_time >= ? AND metric_snapshot.audit_time <= ?",
                        "metric_snapshot.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Binding order follows the two placeholders in the where clause: start first,
                // then end.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMetricSnapshotAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds MetricSnapshotAudit objects by time range.
     *
     * @param conn transactionally enabled connection to use
     * @param startTime the time to load records after
     * @param endTime the time to load records before
     * @return MetricSnapshotAudit objects matching the criteria
     * @throws SQLException if there is a problem performing the operation
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
    {
        // Delegates without a lock. Results come back newest audit time first.
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Finds MetricSnapshotAudit objects by start time.
     *
     * @param conn transactionally enabled connection to use
     * @param forUpdate true to obtain a row lock
     * @param startTime the time to load records after
     * @return MetricSnapshotAudit objects matching the criteria
     * @throws SQLException if there is a problem performing the operation
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
    {
        // Inclusive lower bound on audit_time, with no upper limit.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(""
                        + " metric_snapshot.audit_id"
                        + " ,metric_snapshot.audit_time"
                        + " ,metric_snapshot.audit_username"
                        + " ,metric_snapshot.audit_business_context"
                        + " ,metric_snapshot.audit_operation_type_id"
                        + " ,metric_snapshot.system_id"
                        + " ,metric_snapshot.time_stamp"
                        + " ,metric_snapshot.value",
                        "metric_snapshot_aud metric_snapshot",
                        "metric_snapshot.audit_time >= ?",
                        "metric_snapshot.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMetricSnapshotAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds MetricSnapshotAudit objects by start time.
     *
     * @param conn transactionally enabled connection to use
     * @param startTime the time to load records after
     * @return MetricSnapshotAudit objects matching the criteria
     * @throws SQLException if there is a problem performing the operation
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
    {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Finds MetricSnapshotAudit objects by end time.
     *
     * @param conn transactionally enabled connection to use
     * @param forUpdate true to obtain a row lock
     * @param endTime the time to load records before
     * @return MetricSnapshotAudit objects matching the criteria
     * @throws SQLException if there is a problem performing the operation
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
    {
        // Inclusive upper bound on audit_time. This matches exactly the rows obsolete() would
        // delete for the same time.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(""
                        + " metric_snapshot.audit_id"
                        + " ,metric_snapshot.audit_time"
                        + " ,metric_snapshot.audit_username"
                        + " ,metric_snapshot.audit_business_context"
                        + " ,metric_snapshot.audit_operation_type_id"
                        + " ,metric_snapshot.system_id"
                        + " ,metric_snapshot.time_stamp"
                        + " ,metric_snapshot.value",
                        "metric_snapshot_aud metric_snapshot",
                        "metric_snapshot.audit_time <= ?",
                        "metric_snapshot.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMetricSnapshotAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds MetricSnapshotAudit objects by end time.
     *
     * @param conn transactionally enabled connection to use
     * @param endTime the time to load records before
     * @return MetricSnapshotAudit objects matching the criteria
     * @throws SQLException if there is a problem performing the operation
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
    {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Finds MetricSnapshotAudit objects by username.
     *
     * @param conn transactionally enabled connection to use
     * @param forUpdate true to obtain a row lock
     * @param username the username to load records for
     * @return MetricSnapshotAudit objects matching the criteria
     * @throws SQLException if there is a problem performing the operation
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
    {
        // Exact, case-as-stored match on audit_username. Binding a null never matches, since "=
        // NULL" is not true in SQL.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(""
                        + " metric_snapshot.audit_id"
                        + " ,metric_snapshot.audit_time"
                        + " ,metric_snapshot.audit_username"
                        + " ,metric_snapshot.audit_business_context"
                        + " ,metric_snapshot.audit_operation_type_id"
                        + " ,metric_snapshot.system_id"
                        + " ,metric_snapshot.time_stamp"
                        + " ,metric_snapshot.value",
                        "metric_snapshot_aud metric_snapshot",
                        "metric_snapshot.audit_username = ?",
                        "metric_snapshot.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMetricSnapshotAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds MetricSnapshotAudit objects by username.
     *
     * @param conn transactionally enabled connection to use
     * @param username the username to load records for
     * @return MetricSnapshotAudit objects matching the criteria
     * @throws SQLException if there is a problem performing the operation
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException
    {
        return findByUserName(conn, false, username);
    }

    /**
     * Finds MetricSnapshotAudit objects by username and time range.
     *
     * @param conn transactionally enabled connection to use
     * @param forUpdate true to obtain a row lock
     * @param username the username to load records for
     * @param startTime the time to load records after
     * @param endTime the time to load records before
     * @return MetricSnapshotAudit objects matching the criteria
     * @throws SQLException if there is a problem performing the operation
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
            final Date startTime,
            final Date endTime)
            throws SQLException
    {
        // Combines the username filter with the same inclusive time window as findByTime.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(""
                        + " metric_snapshot.audit_id"
                        + " ,metric_snapshot.audit_time"
                        + " ,metric_snapshot.audit_username"
                        + " ,metric_snapshot.audit_business_context"
                        + " ,metric_snapshot.audit_operation_type_id"
                        + " ,metric_snapshot.system_id"
                        + " ,metric_snapshot.time_stamp"
                        + " ,metric_snapshot.value",
                        "metric_snapshot_aud metric_snapshot",
                        "metric_snapshot.audit_username = ? AND metric_snapshot.audit_time >= ? AND metric_snapshot.audit_time <= ?",
                        "metric_snapshot.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Parameter indexes follow the where clause left to right: username, then start,
                // then end.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMetricSnapshotAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds MetricSnapshotAudit objects by username and time range.
     *
     * @param conn transactionally enabled connection to use
     * @param username the username to load records for
     * @param startTime the time to load records after
     * @param endTime the time to load records before
     * @return MetricSnapshotAudit objects matching the criteria
     * @throws SQLException if there is a problem performing the operation
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
            throws SQLException
    {
        // Delegates without a lock.
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
