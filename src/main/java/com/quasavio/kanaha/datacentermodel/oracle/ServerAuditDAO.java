/*
 * Reads and writes rows of the server_aud table, where each row holds a server's fields together
 * with audit data: id, time, user, business context and operation type. insert chooses an audit id
 * and gives the SQL and a binding callback to an anonymous SqlUpdateStatementTemplate. delete and
 * obsolete remove rows by id or by age in the same way. Each finder builds an anonymous
 * SqlSelectStatementTemplate that selects FIELDS, binds its own filter values and turns each row
 * into a ServerAudit through newServerAudit. Each public finder calls a private overload and
 * passes false for forUpdate.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ServerAudit;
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
 * Has no fields other than the FIELDS constant, so each call works only with the Connection and
 * values passed to it.
 */
public class ServerAuditDAO {
    /**
     * Column list that every finder shares. newServerAudit reads results by position, so this
     * order decides which index each column lands on, and adding, removing or reordering a column
     * means changing those indexes too. The columns use the "server" alias that each query gives
     * the table.
     */
    protected static final String FIELDS =
        " server.audit_id "
            + ",server.audit_time "
            + ",server.audit_username "
            + ",server.audit_business_context "
            + ",server.audit_operation_type_id "
            + ",server.server_id "
            + ",server.tcp_port "
            + ",server.owner_id "
            + ",server.owner_type_id "
            + ",server.cluster_id "
            + ",server.blade_admin_server_id "
            + ",server.blade_slot "
            + ",server.resource_broker_ignore "
            + ",server.failed";

    /**
     * Maps the current row to a new ServerAudit, reading indexes 1 to 14 in FIELDS order, with
     * server_id going to the object's id. Columns read with getInt give 0 for SQL NULL, as JDBC
     * defines. The owner, owner type, cluster and blade admin ids and the two flags are read
     * through SqlStatementHelper instead. The cursor must already be on a row, because this method
     * does not move it.
     */
    protected ServerAudit newServerAudit(ResultSet rset) throws SQLException {
        ServerAudit newObject = new ServerAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setTcpPort(rset.getInt(7));
        newObject.setOwnerId(SqlStatementHelper.getInteger(rset, 8));
        newObject.setOwnerTypeId(SqlStatementHelper.getInteger(rset, 9));
        newObject.setClusterId(SqlStatementHelper.getInteger(rset, 10));
        newObject.setBladeAdminServerId(SqlStatementHelper.getInteger(rset, 11));
        newObject.setBladeSlot(rset.getString(12));
        newObject.setIgnoredByResourceBroker(SqlStatementHelper.getBoolean(rset, 13));
        newObject.setFailed(SqlStatementHelper.getBoolean(rset, 14));
        return newObject;
    }

    /**
     * Binds the fourteen INSERT parameters in the same column order as the INSERT statement and
     * FIELDS. The audit id comes from the auditId argument, not from value, so an id drawn from
     * the sequence in insert is the one that gets stored. The columns bound through
     * SqlStatementHelper are the same ones newServerAudit reads through it.
     */
    protected void bindServer(PreparedStatement stmt, final int auditId, final ServerAudit value)
        throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getTcpPort());
        SqlStatementHelper.setInteger(stmt, 8, value.getOwnerId());
        SqlStatementHelper.setInteger(stmt, 9, value.getOwnerTypeId());
        SqlStatementHelper.setInteger(stmt, 10, value.getClusterId());
        SqlStatementHelper.setInteger(stmt, 11, value.getBladeAdminServerId());
        stmt.setString(12, value.getBladeSlot());
        SqlStatementHelper.setBoolean(stmt, 13, value.isIgnoredByResourceBroker());
        SqlStatementHelper.setBoolean(stmt, 14, value.isFailed());
    }

    public int insert(Connection conn, final ServerAudit value) throws SQLException {
        // A non-negative audit id on the object is kept as given, 0 included. Any negative one,
        // such as -1, is replaced by the next value of sq_audit_id. The id must be final because
        // the anonymous template below captures it.
        final int auditId =
            (value.getAuditId() >= 0)
                ? value.getAuditId()
                : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // getSql supplies the statement and bindParams fills its placeholders, then update runs it
        // once for this call.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO server_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    server_id,"
                    + "    tcp_port,"
                    + "    owner_id,"
                    + "    owner_type_id,"
                    + "    cluster_id,"
                    + "    blade_admin_server_id,"
                    + "    blade_slot,"
                    + "    resource_broker_ignore,"
                    + "    failed"
                    + " ) VALUES ("
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binds with the resolved auditId rather than value.getAuditId(), which may be
                // negative.
                bindServer(stmt, auditId, value);
            }
        }.update();
        // Returns the id that was written. This method does not store it back into value, so a
        // caller that passed a negative id must use this return value to find the row again.
        return auditId;
    }

    /**
     * Removes the row with the given audit id. An id that matches no row deletes nothing, and the
     * result of update is not checked here.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM server_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Deletes every audit row whose time is at or before endTime. The bound is inclusive, so a row
     * stamped exactly at endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM server_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Selects every row, newest first by audit_time. The third SqlStatement argument, where the
     * other finders pass their condition, is null here. There is no bindParams override because
     * the query has no placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "server_aud server",
                    null,
                    "server.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Like every public finder in this class, this passes false for forUpdate.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    private ServerAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
        throws SQLException {
        // Uses selectOne and casts its result to ServerAudit, because an audit_id selects a single
        // row. The descending time order is kept only to match the other finders.
        return (ServerAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "server_aud server",
                    "server.audit_id = ?",
                    "server.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Returns the audit row with the given id, as produced by the template's selectOne.
     */
    public ServerAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both time bounds are inclusive. For example, a startTime of 10:00 and an endTime of 11:00
     * match rows stamped at 10:00, at 11:00 and anything between, returned newest first.
     */
    private Collection findByTime(
        Connection conn,
        boolean forUpdate,
        final Date startTime,
        final Date endTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "server_aud server",
                    "server.audit_time >= ? AND server.audit_time <= ?",
                    "server.audit_time DESC");
            }

            // Placeholder indexes follow the left-to-right order of the ? marks in the condition,
            // start first and then end. Swapping them would give an empty result whenever start is
            // before end.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns rows within the inclusive range, or none when startTime is after endTime.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime)
        throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range that matches every row at or after startTime, inclusive.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "server_aud server",
                    "server.audit_time >= ?",
                    "server.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Matches every row at or before endTime, inclusive. These are the same rows obsolete would
     * delete for that time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "server_aud server",
                    "server.audit_time <= ?",
                    "server.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact match on audit_username, with the value bound as a string.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "server_aud server",
                    "server.audit_username = ?",
                    "server.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user match with the inclusive time range, and all three conditions must hold
     * for a row to be returned.
     */
    private Collection findByUserNameAndTime(
        Connection conn,
        boolean forUpdate,
        final String username,
        final Date startTime,
        final Date endTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "server_aud server",
                    "server.audit_username = ? AND server.audit_time >= ? AND server.audit_time <= ?",
                    "server.audit_time DESC");
            }

            // Index 1 is the username, and 2 and 3 are the time bounds, matching the order of the
            // placeholders in the condition.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(
        Connection conn,
        String username,
        Date startTime,
        Date endTime)
        throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * Filters on server_id, the column newServerAudit puts into the object's id, so this returns
     * the audit rows of one server_id, newest first.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "server_aud server",
                    "server.server_id = ?",
                    "server.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Matches on server_id and also applies the inclusive time range used by findByTime.
     */
    private Collection findByDcmObjectIDAndTime(
        Connection conn,
        boolean forUpdate,
        final int dcmObjectId,
        final Date startTime,
        final Date endTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "server_aud server",
                    "server.server_id = ? AND server.audit_time >= ? AND server.audit_time <= ?",
                    "server.audit_time DESC");
            }

            // Binds the server id first, then the start and end times, in the order of the
            // placeholders in the condition.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(
        Connection conn,
        int dcmObjectId,
        Date startTime,
        Date endTime)
        throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * The narrowest finder: server_id, username and the inclusive time range must all match.
     */
    private Collection findByDcmObjectIDUserAndTime(
        Connection conn,
        boolean forUpdate,
        final int dcmObjectId,
        final String username,
        final Date startTime,
        final Date endTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "server_aud server",
                    "server.server_id = ? AND server.audit_username = ? AND server.audit_time >= ? AND server.audit_time <= ?",
                    "server.audit_time DESC");
            }

            // Binds four placeholders in condition order: server id, username, start time, end
            // time.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public wrapper that passes false for forUpdate like the other finders.
     */
    public Collection findByDcmObjectIDUserAndTime(
        Connection conn,
        int dcmObjectId,
        String username,
        Date startTime,
        Date endTime)
        throws SQLException {
        return findByDcmObjectIDUserAndTime(
            conn,
            false,
            dcmObjectId,
            username,
            startTime,
            endTime);
    }

}
