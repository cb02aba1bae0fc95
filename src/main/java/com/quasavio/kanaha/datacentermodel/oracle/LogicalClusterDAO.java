/*
 * Persists LogicalCluster rows in the logical_cluster table. When AuditScope reports the table as
 * auditable, it also writes a history row into logical_cluster_AUD for each insert, update and
 * delete. Queries are built from anonymous SqlSelectStatementTemplate and
 * SqlUpdateStatementTemplate subclasses: every select maps rows through newLogicalCluster, and
 * every audit row is bound through bindEntityAudit in the same eight-column layout that
 * LogicalClusterAuditDAO reads. The static insertEntity, updateEntity and deleteEntity do the
 * work, and the interface methods insert, update and delete delegate to them, with insert first
 * settling the id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.LogicalCluster;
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

public class LogicalClusterDAO
    implements com.quasavio.kanaha.datacentermodel.dao.LogicalClusterDAO {
    /**
     * Maps the current row by position: 1 is logical_cluster_id, 2 is vip_id and 3 is module_id,
     * the order every select list in this class uses. Because it is public and static, it can map
     * rows without a DAO instance, and changing a select list means changing these indexes.
     */
    public static LogicalCluster newLogicalCluster(ResultSet rset) throws SQLException {
        LogicalCluster newObject = new LogicalCluster();
        newObject.setLogicalClusterId(rset.getInt(1));
        newObject.setVipId(SqlStatementHelper.getInteger(rset, 2));
        newObject.setModuleId(SqlStatementHelper.getInteger(rset, 3));

        return newObject;
    }

    /**
     * Fetches one cluster by id through selectOne. No ORDER BY is given because the condition is
     * on the id column.
     */
    private LogicalCluster findByPrimaryKey(Connection conn, boolean forUpdate,
        final int logicalClusterId) throws SQLException {
        return (LogicalCluster) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.logical_cluster_id, a1.vip_id, a1.module_id",
                    "logical_cluster a1", "a1.logical_cluster_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, logicalClusterId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalCluster(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Each public finder runs its private version with forUpdate set to false.
     */
    public LogicalCluster findByPrimaryKey(Connection conn, int logicalClusterId)
        throws SQLException {
        return findByPrimaryKey(conn, false, logicalClusterId);
    }

    /**
     * A module may have several clusters, so this returns a collection ordered by
     * logical_cluster_id.
     */
    private Collection findBySoftwareModuleId(Connection conn, boolean forUpdate,
        final Integer moduleId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.logical_cluster_id, a1.vip_id, a1.module_id",
                    "logical_cluster a1", "a1.module_id = ?", "a1.logical_cluster_id");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, moduleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalCluster(rset);
            }
        }.select(forUpdate);
    }

    public Collection findBySoftwareModuleId(Connection conn, Integer moduleId)
        throws SQLException {
        return findBySoftwareModuleId(conn, false, moduleId);
    }

    /**
     * Uses selectOne, so the lookup by vip_id yields a single cluster rather than a collection.
     */
    private LogicalCluster findByVipId(Connection conn, boolean forUpdate, final Integer vipId)
        throws SQLException {
        return (LogicalCluster) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.logical_cluster_id, a1.vip_id, a1.module_id",
                    "logical_cluster a1", "a1.vip_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, vipId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalCluster(rset);
            }
        }.selectOne(forUpdate);
    }

    public LogicalCluster findByVipId(Connection conn, Integer vipId) throws SQLException {
        return findByVipId(conn, false, vipId);
    }

    /**
     * Both the module id and the vip id must match, with the parentheses grouping the two
     * conditions as one.
     */
    private LogicalCluster findBySoftwareIdAndVipId(Connection conn, boolean forUpdate,
        final Integer moduleId, final Integer vipId) throws SQLException {
        return (LogicalCluster) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.logical_cluster_id, a1.vip_id, a1.module_id",
                    "logical_cluster a1", "(a1.module_id = ? AND a1.vip_id = ?)", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, moduleId);
                SqlStatementHelper.setInteger(stmt, 2, vipId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalCluster(rset);
            }
        }.selectOne(forUpdate);
    }

    public LogicalCluster findBySoftwareIdAndVipId(Connection conn, Integer moduleId, Integer vipId)
        throws SQLException {
        return findBySoftwareIdAndVipId(conn, false, moduleId, vipId);
    }

    /**
     * Unlike the other finders, it passes an empty string rather than null as the condition, binds
     * nothing, and orders every row by logical_cluster_id.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.logical_cluster_id, a1.vip_id, a1.module_id",
                    "logical_cluster a1", "", "a1.logical_cluster_id");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalCluster(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * One binder serves both the INSERT and the UPDATE, since each lists vip_id, module_id and
     * then the cluster id, so positions 1 to 3 line up in both statements. The id comes from the
     * argument, not from value. The returned 3 is the count of parameters bound, and the callers
     * here ignore it.
     */
    protected static int bindEntity(PreparedStatement stmt, final int logicalClusterId,
        final LogicalCluster value) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, value.getVipId());
        SqlStatementHelper.setInteger(stmt, 2, value.getModuleId());
        stmt.setInt(3, logicalClusterId);

        return 3;
    }

    /**
     * Fills the eight audit placeholders in the column order of the logical_cluster_AUD inserts
     * below. The timestamp is the current time at binding, the user comes from AuditManager, and
     * the business context is a fixed text. The cluster fields are copied from value, so the row
     * records the state that was passed in.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId,
        final int auditOperationId, final LogicalCluster value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getLogicalClusterId());
        SqlStatementHelper.setInteger(stmt, 7, value.getVipId());
        SqlStatementHelper.setInteger(stmt, 8, value.getModuleId());
    }

    /**
     * Writes the cluster row, then an audit row if auditing is on. The id must already be set on
     * value, as insert does, because this method reads it from there and draws no id of its own.
     */
    public static void insertEntity(Connection conn, final LogicalCluster value)
        throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO logical_cluster (vip_id, module_id, logical_cluster_id) VALUES (?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getLogicalClusterId(), value);
            }
        }.update();

        // The audit step runs only after the data insert, so if that insert throws, no audit row
        // is written. Each audit row takes a fresh id from sq_audit_id.
        if (AuditScope.isTableAuditable(conn, "logical_cluster", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO logical_cluster_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, logical_cluster_id, vip_id, module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A non-negative id on value is kept, and a negative one is replaced by the next
     * sq_logical_cluster_id value. For example, -1 becomes the sequence value while 0 stays 0.
     */
    public int insert(Connection conn, LogicalCluster value) throws SQLException {
        int logicalClusterId = (value.getLogicalClusterId() >= 0)
            ? value.getLogicalClusterId() : DatabaseHelper.getNextId(conn,
                "sq_logical_cluster_id");
        // The id is written back to value before insertEntity because both the row binding and the
        // audit binding read it from value. As a result, the caller also sees the assigned id on
        // its own object.
        value.setLogicalClusterId(logicalClusterId);

        insertEntity(conn, value);

        return logicalClusterId;
    }

    /**
     * Overwrites vip_id and module_id for the row whose id is on value. If auditing is on, it then
     * records the new values under the UPDATE operation type.
     */
    public static void updateEntity(Connection conn, final LogicalCluster value)
        throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE logical_cluster SET vip_id = ?, module_id = ? WHERE logical_cluster_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getLogicalClusterId(), value);
            }
        }.update();

        // The audit row is written after the UPDATE, so it holds the values just stored, not the
        // ones they replaced.
        if (AuditScope.isTableAuditable(conn, "logical_cluster", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO logical_cluster_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, logical_cluster_id, vip_id, module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, LogicalCluster value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes one cluster row. When auditing is on, the row is read first so its last values can
     * be copied into a DELETE audit row.
     */
    public static void deleteEntity(Connection conn, final int logicalClusterId)
        throws SQLException {
        // The read must come before the DELETE below, since afterwards there is nothing left to
        // copy. selectOne(false) reads without the forUpdate flag.
        if (AuditScope.isTableAuditable(conn, "logical_cluster", 1)) {
            LogicalCluster value = (LogicalCluster) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.logical_cluster_id, a1.vip_id, a1.module_id",
                        "logical_cluster a1", "a1.logical_cluster_id = ?", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, logicalClusterId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newLogicalCluster(rset);
                }
            }.selectOne(false);

            // If no row has this id, no audit row is written, but the DELETE below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO logical_cluster_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, logical_cluster_id, vip_id, module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId,
                            value);
                    }
                }.update();
            }
        }

        // Runs whether or not auditing is on and whether or not a row with this id was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM logical_cluster WHERE logical_cluster_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, logicalClusterId);
            }
        }.update();
    }

    public void delete(Connection conn, int logicalClusterId) throws SQLException {
        deleteEntity(conn, logicalClusterId);
    }
}
