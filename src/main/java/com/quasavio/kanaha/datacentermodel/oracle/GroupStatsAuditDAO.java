/*
 * Stores and reads audit records of group statistics in the group_stats_aud table, one row per
 * audited snapshot of a group's min, max, total, available and assigned counts plus pool, cluster,
 * application and customer names. Writes go through anonymous SqlUpdateStatementTemplate
 * subclasses that supply SQL text and parameter binding; reads go through
 * SqlSelectStatementTemplate subclasses that share the FIELDS column list, so newGroupStatsAudit
 * can read every query's rows by fixed position. Each public finder calls a private overload with
 * forUpdate set to false, and every query sorts newest audit_time first. The caller owns the
 * Connection passed to each method.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.GroupStatsAudit;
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
 * Has no instance state besides the shared column constant, so one instance can serve any number
 * of calls and connections.
 */
public class GroupStatsAuditDAO {

    /**
     * The order here is a contract with newGroupStatsAudit, which reads columns 1 to 16 by index;
     * inserting or reordering a column means renumbering every getter there, or values land in the
     * wrong properties.
     */
    protected static final String FIELDS = " " +
        "groupStats.audit_id ," +
        "groupStats.audit_time ," +
        "groupStats.audit_username ," +
        "groupStats.audit_business_context ," +
        "groupStats.audit_operation_type_id ," +
        "groupStats.time ," +
        "groupStats.group_id ," +
        "groupStats.min_value ," +
        "groupStats.max_value ," +
        "groupStats.total ," +
        "groupStats.available ," +
        "groupStats.assigned ," +
        "groupStats.pool_name ," +
        "groupStats.cluster_name ," +
        "groupStats.application_name ," +
        "groupStats.customer_name";

    /**
     * Maps the current row without moving the cursor, so the select template must already have
     * positioned it. Audit id and operation type use getInt, which under JDBC yields 0 for SQL
     * NULL. The six numeric statistics columns go through SqlStatementHelper.getInteger instead.
     */
    protected GroupStatsAudit newGroupStatsAudit(ResultSet rset) throws SQLException {
        GroupStatsAudit newObject = new GroupStatsAudit();

        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setTimestamp(rset.getTimestamp(6));
        newObject.setGroupID(SqlStatementHelper.getInteger(rset, 7));
        newObject.setMin(SqlStatementHelper.getInteger(rset, 8));
        newObject.setMax(SqlStatementHelper.getInteger(rset, 9));
        newObject.setTotal(SqlStatementHelper.getInteger(rset, 10));
        newObject.setAvailable(SqlStatementHelper.getInteger(rset, 11));
        newObject.setAssigned(SqlStatementHelper.getInteger(rset, 12));
        newObject.setPoolName(rset.getString(13));
        newObject.setClusterName(rset.getString(14));
        newObject.setApplicationName(rset.getString(15));
        newObject.setCustomerName(rset.getString(16));

        return newObject;
    }

    /**
     * Placeholders 1 to 16 follow the INSERT column list in insert, not FIELDS, though both happen
     * to share the same order. The id comes in as a separate argument so that a sequence-generated
     * id is bound instead of the value's own negative one.
     */
    protected void bindGroupStats(PreparedStatement stmt, int auditId, final GroupStatsAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        SqlStatementHelper.setDate(stmt, 6, value.getTimestamp());
        SqlStatementHelper.setInteger(stmt, 7, value.getGroupID());
        SqlStatementHelper.setInteger(stmt, 8, value.getMin());
        SqlStatementHelper.setInteger(stmt, 9, value.getMax());
        SqlStatementHelper.setInteger(stmt, 10, value.getTotal());
        SqlStatementHelper.setInteger(stmt, 11, value.getAvailable());
        SqlStatementHelper.setInteger(stmt, 12, value.getAssigned());
        stmt.setString(13, value.getPoolName());
        stmt.setString(14, value.getClusterName());
        stmt.setString(15, value.getApplicationName());
        stmt.setString(16, value.getCustomerName());
    }


    public int insert(Connection conn, final GroupStatsAudit value) throws SQLException {

        // A non-negative id on the value is kept as given, so 42 is written as 42 and 0 also
        // counts as supplied; any negative value, such as -1, makes the code fetch the next number
        // from the sq_audit_id sequence before the insert runs.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous template only supplies the SQL and the binding step; update() then runs
        // the statement against the caller's connection.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return    " INSERT INTO group_stats_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    time," +
                    "    group_id," +
                    "    min_value," +
                    "    max_value," +
                    "    total," +
                    "    available," +
                    "    assigned," +
                    "    pool_name," +
                    "    cluster_name," +
                    "    application_name," +
                    "    customer_name" +
                    " ) VALUES (" +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" ;
            }
            // Captures the effectively final auditId computed above, which is why it is declared
            // final outside the template.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindGroupStats(stmt, auditId, value);
            }
        }.update();

        // The value object's own auditId is not changed here, so a caller that let the sequence
        // choose the id must use this return value to find the row again.
        return auditId;
    }

    /**
     * Removes the single audit row keyed by the given id; other rows for the same group are
     * untouched.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM group_stats_aud" +
                    " WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row stamped at or before endTime, inclusive, making this the retention
     * cleanup for the table.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM group_stats_aud" +
                    " WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * forUpdate is passed straight to the template's select; within this class every caller passes
     * false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // A null where clause means no filter, so no bindParams override is needed and the
                // whole table is returned newest first.
                return new SqlStatement(
                    FIELDS,
                    "group_stats_aud groupStats",
                    null,
                    "groupStats.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStatsAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {

        return findAll(conn, false);
    }


    /**
     * Uses selectOne because the lookup is by audit id; the DESC ordering only decides which row
     * comes first if more than one row matches.
     */
    private GroupStatsAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {

        return (GroupStatsAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "group_stats_aud groupStats",
                    "groupStats.audit_id = ?",
                    "groupStats.audit_time DESC");
            }
            // The single placeholder in the where clause takes the id.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStatsAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public GroupStatsAudit findByAuditId(Connection conn, final int auditId) throws SQLException {

        return findByAuditId(conn, false, auditId);
    }


    /**
     * Both bounds are inclusive, so a row stamped exactly at startTime or at endTime is returned.
     * If startTime is later than endTime, no row can satisfy both conditions and the result is
     * empty.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "group_stats_aud groupStats",
                    "groupStats.audit_time >= ? AND groupStats.audit_time <= ?",
                    "groupStats.audit_time DESC");
            }
            // Binding order matches the where clause: lower bound first, then upper bound.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStatsAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Convenience form for read-only range queries; it always passes forUpdate as false.
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {

        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: every row at or after startTime, with no upper limit.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "group_stats_aud groupStats",
                    "groupStats.audit_time >= ?",
                    "groupStats.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStatsAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the open-ended query, with forUpdate fixed at false.
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {

        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range: every row at or before endTime, the same condition obsolete uses for
     * deletion, so it can preview what a purge would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "group_stats_aud groupStats",
                    "groupStats.audit_time <= ?",
                    "groupStats.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStatsAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the preview query, with forUpdate fixed at false.
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {

        return findByEndTime(conn, false, endTime);
    }


    /**
     * Matches the username exactly as stored, with plain SQL equality and no pattern matching.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "group_stats_aud groupStats",
                    "groupStats.audit_username = ?",
                    "groupStats.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStatsAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the username lookup, with forUpdate fixed at false.
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {

        return findByUserName(conn, false, username);
    }



    /**
     * Combines the username match with the inclusive time range; all three conditions must hold
     * for a row to be returned.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "group_stats_aud groupStats",
                    "groupStats.audit_username = ? AND groupStats.audit_time >= ? AND groupStats.audit_time <= ?",
                    "groupStats.audit_time DESC");
            }
            // Parameter order must follow the where clause: username, then the lower time bound,
            // then the upper one.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStatsAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the combined filter, with forUpdate fixed at false.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {

        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
