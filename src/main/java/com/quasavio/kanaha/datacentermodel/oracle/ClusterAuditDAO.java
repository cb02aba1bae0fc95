/*
 * Reads and writes audit rows of the cluster_of_servers_aud table, mapping each row to a
 * ClusterAudit. Inserts and deletes run through anonymous SqlUpdateStatementTemplate subclasses
 * that supply the SQL text and bind its parameters. Queries run through SqlSelectStatementTemplate
 * subclasses that build a SqlStatement from the shared FIELDS column list and turn each row into
 * an object with newClusterAudit. Column positions 1 to 14 must stay aligned across FIELDS,
 * newClusterAudit, the INSERT column list and bindCluster. The class keeps no state besides FIELDS
 * and takes its Connection from the caller on every call.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterAudit;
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
 * DAO class for cluster auditing
 */
public class ClusterAuditDAO {

    /**
     * Select list shared by every query, qualified with the alias clustr that each SqlStatement
     * below gives the table. The order fixes the index newClusterAudit reads: audit_id is column 1
     * and resource_broker_ignore is column 14, so a new column has to be appended here and read at
     * the matching position.
     */
    protected static final String FIELDS
        = " clustr.audit_id"
        + " ,clustr.audit_time"
        + " ,clustr.audit_username"
        + " ,clustr.audit_business_context"
        + " ,clustr.audit_operation_type_id"
        + " ,clustr.cluster_id"
        + " ,clustr.tier"
        + " ,clustr.managed"
        + " ,clustr.min_servers"
        + " ,clustr.max_servers"
        + " ,clustr.application_id"
        + " ,clustr.pool_id"
        + " ,clustr.cluster_domain_id"
        + " ,clustr.resource_broker_ignore";

    /**
     * Reads the current row purely by position, so it only works on result sets whose select list
     * is FIELDS. Managed, pool id, cluster domain id and the resource broker flag go through
     * SqlStatementHelper; the other numeric columns use plain getInt, which under JDBC yields 0
     * for an SQL NULL.
     */
    protected ClusterAudit newClusterAudit(ResultSet rset) throws SQLException {
        ClusterAudit newObject = new ClusterAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setTier(rset.getInt(7));
        newObject.setManaged(SqlStatementHelper.getBoolean(rset, 8));
        newObject.setMinServers(rset.getInt(9));
        newObject.setMaxServers(rset.getInt(10));
        newObject.setApplicationId(rset.getInt(11));
        newObject.setPoolId(SqlStatementHelper.getInteger(rset, 12));
        newObject.setClusterDomainId(SqlStatementHelper.getInteger(rset, 13));
        newObject.setIgnoredByResourceBroker(SqlStatementHelper.getBoolean(rset, 14));
        return newObject;
    }

    /**
     * Binds the 14 placeholders of the INSERT in its column order. The audit id comes in as a
     * separate argument rather than from value, because insert may have drawn a fresh id from the
     * sequence while value still carries its negative id.
     */
    protected void bindCluster(PreparedStatement stmt, int auditId, ClusterAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getTier());
        SqlStatementHelper.setBoolean(stmt, 8, value.isManaged());
        stmt.setInt(9, value.getMinServers());
        stmt.setInt(10, value.getMaxServers());
        stmt.setInt(11, value.getApplicationId());
        SqlStatementHelper.setInteger(stmt, 12, value.getPoolId());
        SqlStatementHelper.setInteger(stmt, 13, value.getClusterDomainId());
        SqlStatementHelper.setBoolean(stmt, 14, value.isIgnoredByResourceBroker());
    }

    public int insert(final Connection conn, final ClusterAudit value) throws SQLException {
        // A non-negative id on the value is used as is, so 0 is kept. A negative one, for example
        // -1, makes the sequence sq_audit_id supply the next id. The generated id is not written
        // back into value, so callers learn it only from the return value.
        final int auditId = (value.getAuditId() >= 0)? value.getAuditId()
            : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous subclass supplies the statement text and the parameter binding, and
        // update() then executes them on the caller's connection.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The fourteen column names and the fourteen question marks must line up with the
                // indexes used in bindCluster; adding a column means changing all three together.
                return " INSERT INTO cluster_of_servers_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    cluster_id,"
                    + "    tier,"
                    + "    managed,"
                    + "    min_servers,"
                    + "    max_servers,"
                    + "    application_id,"
                    + "    pool_id,"
                    + "    cluster_domain_id,"
                    + "    resource_broker_ignore )"
                    + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            // Captures the final locals auditId and value from insert, which is why both are
            // declared final.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindCluster(stmt, auditId, value);
            }
        }.update();
        // Returns the id actually written, whether supplied by the caller or generated, so the
        // caller can look the row up later with findByAuditId.
        return auditId;
    }

    /**
     * Removes the audit row with the given id.
     */
    public void delete(final Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM cluster_of_servers_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges old audit history with an inclusive bound: with endTime at 12:00, a row stamped
     * exactly 12:00 is deleted along with every earlier one.
     */
    public void obsolete(final Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM cluster_of_servers_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Lists every audit row, newest first. The forUpdate flag is handed to select; the public
     * overload always passes false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The four arguments, as used throughout this class, are the column list, the
                // table with its alias, the condition (null here, so no filter) and the ordering.
                return new SqlStatement(FIELDS, "cluster_of_servers_aud clustr", null, "clustr.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point that always asks for no update intent.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Fetches the audit row for one id through selectOne and casts the single result to
     * ClusterAudit. The descending time order matters only if more than one row carried the same
     * id.
     */
    private ClusterAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (ClusterAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "cluster_of_servers_aud clustr",
                                        "clustr.audit_id = ?",
                                        "clustr.audit_time DESC");
            }
            // The only placeholder is the audit id in the condition.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public form that always passes forUpdate as false.
     */
    public ClusterAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With a start of 10:00 and an end of 11:00, rows stamped exactly
     * 10:00 and 11:00 are both returned, newest first.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "cluster_of_servers_aud clustr",
                                        "clustr.audit_time >= ? AND clustr.audit_time <= ?",
                                        "clustr.audit_time DESC");
            }
            // Parameter 1 is the lower bound and parameter 2 the upper bound, matching the order
            // of the two conditions in the SQL text.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: every row stamped at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "cluster_of_servers_aud clustr",
                                        "clustr.audit_time >= ?",
                                        "clustr.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Uses the same filter as obsolete, audit_time at or before endTime, but reads the rows
     * instead of deleting them, so it can preview what a purge with the same time would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "cluster_of_servers_aud clustr",
                                        "clustr.audit_time <= ?",
                                        "clustr.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the user name by exact equality in SQL, so case and spacing have to agree with what
     * was stored at insert.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "cluster_of_servers_aud clustr",
                                        "clustr.audit_username = ?",
                                        "clustr.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user filter with an inclusive time range. Three placeholders are bound in
     * condition order: user name, then start, then end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "cluster_of_servers_aud clustr",
                                        "clustr.audit_username = ? AND clustr.audit_time >= ? AND clustr.audit_time <= ?",
                                        "clustr.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * The DCM object id is compared with cluster_id, the same column newClusterAudit stores
     * through setId, so this returns the audit history of one cluster, newest first.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "cluster_of_servers_aud clustr",
                                        "clustr.cluster_id = ?",
                                        "clustr.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * History of one cluster limited to an inclusive time window. Parameters are bound as cluster
     * id, start and end, matching the condition text.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "cluster_of_servers_aud clustr",
                                        "clustr.cluster_id = ? AND clustr.audit_time >= ? AND clustr.audit_time <= ?",
                                        "clustr.audit_time DESC");
            }
            // Index 1 is the integer cluster id, and the two dates follow at indexes 2 and 3.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * The narrowest filter here: one cluster, one user and an inclusive time window, with four
     * placeholders bound in the order cluster id, user name, start, end.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username,  final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "cluster_of_servers_aud clustr",
                                        "clustr.cluster_id = ? AND clustr.audit_username = ? AND clustr.audit_time >= ? AND clustr.audit_time <= ?",
                                        "clustr.audit_time DESC");
            }
            // The binding order must follow the condition text exactly. Swapping the user name and
            // cluster id indexes would bind a string where an integer column is compared.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username,  final Date startTime, final Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }

}
