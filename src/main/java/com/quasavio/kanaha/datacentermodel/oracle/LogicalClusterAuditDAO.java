/*
 * Reads and writes rows of the logical_cluster_aud table, one row per recorded change to a logical
 * cluster. Each query is an anonymous SqlSelectStatementTemplate or SqlUpdateStatementTemplate
 * that supplies its SQL and its parameter binding. The select templates turn each row into a
 * LogicalClusterAudit through newLogicalClusterAudit, which depends on FIELDS listing the columns
 * in a fixed order. Every finder orders its results by audit_time descending, so the newest change
 * comes first. Private finders take a forUpdate flag, and every public wrapper passes false for
 * it.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.LogicalClusterAudit;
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

public class LogicalClusterAuditDAO
{
    /**
     * Select list shared by every finder. Its order fixes the column indexes that
     * newLogicalClusterAudit reads, so adding or moving a column here means renumbering the
     * getters there. The lc alias must match the table alias that each SqlStatement gives.
     */
    protected static final String FIELDS =
          " lc.audit_id " 
        + ",lc.audit_time " 
        + ",lc.audit_username " 
        + ",lc.audit_business_context " 
        + ",lc.audit_operation_type_id " 
        + ",lc.logical_cluster_id " 
        + ",lc.vip_id " 
        + ",lc.module_id"
    ;

    /**
     * Builds one audit object from the current row by position, not by name: index 1 is audit_id
     * and index 8 is module_id, following FIELDS. vip_id and module_id are read through
     * SqlStatementHelper.getInteger, while the other integer columns use plain getInt.
     */
    protected LogicalClusterAudit newLogicalClusterAudit(ResultSet rset) throws SQLException 
    {
        LogicalClusterAudit newObject = new LogicalClusterAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setLogicalClusterId(rset.getInt(6));
        newObject.setVipId(SqlStatementHelper.getInteger(rset, 7));
        newObject.setModuleId(SqlStatementHelper.getInteger(rset, 8));
        return newObject;
    }

    /**
     * Binds the eight placeholders in the column order of the INSERT in insert. Position 1 takes
     * the auditId argument rather than value.getAuditId(), so the id chosen in insert is the one
     * that gets stored.
     */
    protected void bindLogicalCluster(PreparedStatement stmt, final int auditId, final LogicalClusterAudit value) throws SQLException
    {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getLogicalClusterId());
        SqlStatementHelper.setInteger(stmt, 7, value.getVipId());
        SqlStatementHelper.setInteger(stmt, 8, value.getModuleId());
    }

    /**
     * Stores one audit row and returns the audit id it used. The value object itself is not
     * changed, so a caller that needs a generated id must take it from the return value.
     */
    public int insert(Connection conn, final LogicalClusterAudit value) throws SQLException
    {
        // A non-negative id is kept as given, and a negative one draws the next value of
        // sq_audit_id. For example, -1 becomes the sequence value, while 0 is stored as 0.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous template only supplies the SQL and the bindings; the statement runs when
        // update() is called on it.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO logical_cluster_aud (" 
                    + "    audit_id," 
                    + "    audit_time," 
                    + "    audit_username," 
                    + "    audit_business_context," 
                    + "    audit_operation_type_id," 
                    + "    logical_cluster_id," 
                    + "    vip_id," 
                    + "    module_id" 
                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindLogicalCluster(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    public void delete(Connection conn, final int auditId) throws SQLException 
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM logical_cluster_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges old history by deleting every row whose audit_time is at or before endTime. The bound
     * is inclusive, so a row stamped exactly at endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException 
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM logical_cluster_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Returns every audit row, newest first. It is the only finder here that passes null for the
     * condition, so no placeholders are bound.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "logical_cluster_aud lc", 
                    null,
                    "lc.audit_time DESC"
                );
            }
            // All select templates map rows through the same newLogicalClusterAudit, so every
            // finder yields LogicalClusterAudit objects.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The public finders run their private versions with forUpdate set to false.
     */
    public Collection findAll(Connection conn) throws SQLException 
    {
        return findAll(conn, false);
    }
    
    /**
     * Looks up one row by audit id through selectOne, which is why the result is cast. The ORDER
     * BY only matters if more than one row shares the id.
     */
    private LogicalClusterAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException 
    {
        return (LogicalClusterAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "logical_cluster_aud lc", 
                    "lc.audit_id = ?",
                    "lc.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalClusterAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public LogicalClusterAudit findByAuditId(Connection conn, int auditId) throws SQLException 
    {
        return findByAuditId(conn, false, auditId);
    }
    
    /**
     * Both bounds are inclusive, so a row at exactly startTime or exactly endTime is returned. If
     * startTime is later than endTime, the condition matches no row. The start date binds to
     * position 1 and the end date to position 2, matching the placeholder order.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "logical_cluster_aud lc", 
                    "lc.audit_time >= ? AND lc.audit_time <= ?",
                    "lc.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException 
    {
        return findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * Open-ended range that returns every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "logical_cluster_aud lc", 
                    "lc.audit_time >= ?",
                    "lc.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException 
    {
        return findByStartTime(conn, false, startTime);
    }
    
    /**
     * Mirror of findByStartTime that returns every row at or before endTime. These are the same
     * rows that obsolete would delete for the same date.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "logical_cluster_aud lc", 
                    "lc.audit_time <= ?",
                    "lc.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException 
    {
        return findByEndTime(conn, false, endTime);
    }
    
    /**
     * Matches audit_username by an exact equality test and returns every change recorded for that
     * user.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "logical_cluster_aud lc", 
                    "lc.audit_username = ?",
                    "lc.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException 
    {
        return findByUserName(conn, false, username);
    }
    
    /**
     * Combines the user match with the inclusive time range. The binding order (username, then
     * start, then end) must follow the three placeholders from left to right.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "logical_cluster_aud lc", 
                    "lc.audit_username = ? AND lc.audit_time >= ? AND lc.audit_time <= ?",
                    "lc.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException 
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
}
