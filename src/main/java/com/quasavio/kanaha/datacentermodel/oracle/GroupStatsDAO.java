/*
 * Maps rows of the group_stats table to GroupStats objects and back, and can also write audit rows
 * to group_stats_AUD. Every query selects the same eleven columns in the same order, so
 * newGroupStats can read them by position. bindEntity and bindEntityAudit fill statement
 * parameters in the column order of the SQL they serve. Each finder is a private method that takes
 * a forUpdate flag, wrapped by a public method that passes false. Insert, update and delete write
 * the main table and, when AuditScope reports group_stats as auditable, also write an audit row on
 * the same connection with an id from DatabaseHelper.getNextId.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.GroupStats;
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

public class GroupStatsDAO implements com.quasavio.kanaha.datacentermodel.dao.GroupStatsDAO {
    /**
     * Reads by position, so columns 1 to 11 must come in the order time, group_id, min_value,
     * max_value, total, available, assigned, pool_name, cluster_name, application_name,
     * customer_name. Every select list in this class, including the one in deleteEntity, uses that
     * order; reordering one of them without changing this method would put values into the wrong
     * fields.
     */
    public static GroupStats newGroupStats(ResultSet rset) throws SQLException {
        GroupStats newObject = new GroupStats();

        newObject.setTimestamp(rset.getTimestamp(1));
        newObject.setGroupID(SqlStatementHelper.getInteger(rset, 2));
        newObject.setMin(SqlStatementHelper.getInteger(rset, 3));
        newObject.setMax(SqlStatementHelper.getInteger(rset, 4));
        newObject.setTotal(SqlStatementHelper.getInteger(rset, 5));
        newObject.setAvailable(SqlStatementHelper.getInteger(rset, 6));
        newObject.setAssigned(SqlStatementHelper.getInteger(rset, 7));
        newObject.setPoolName(rset.getString(8));
        newObject.setClusterName(rset.getString(9));
        newObject.setApplicationName(rset.getString(10));
        newObject.setCustomerName(rset.getString(11));
        return newObject;
    }

    /**
     * Has no bindParams override, so the query takes no parameters; each row becomes a GroupStats
     * through newGroupStats.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.time, a1.group_id, a1.min_value, a1.max_value, a1.total, a1.available, " +
                			"a1.assigned, a1.pool_name, a1.cluster_name, a1.application_name, a1.customer_name", "group_stats a1", "", "a1.time");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStats(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The public finders pass false as forUpdate and otherwise hand their arguments straight to
     * the private versions.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Matches one group at one exact time. Parameter 1 is the group ID and parameter 2 the
     * timestamp, the same order as the placeholders in the where clause, and selectOne turns the
     * match into a single GroupStats.
     */
    private GroupStats findByGroupIdAndTimestamp(Connection conn, boolean forUpdate, final Integer groupID, final Date timestamp) throws SQLException {
        return (GroupStats) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.time, a1.group_id, a1.min_value, a1.max_value, a1.total, a1.available, " +
            			"a1.assigned, a1.pool_name, a1.cluster_name, a1.application_name, a1.customer_name", "group_stats a1", "(a1.group_id = ? AND a1.time = ?)", "a1.time");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, groupID);
                SqlStatementHelper.setDate(stmt, 2, timestamp);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStats(rset);
            }
        }.selectOne(forUpdate);
    }

    public GroupStats findByGroupIdAndTimestamp(Connection conn, Integer groupID, Date timestamp) throws SQLException {
        return findByGroupIdAndTimestamp(conn, false, groupID, timestamp);
    }

    /**
     * Returns, as GroupStats objects, all rows whose group_id equals the bound value.
     */
    private Collection findByGroupId(Connection conn, boolean forUpdate, final Integer groupID) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.time, a1.group_id, a1.min_value, a1.max_value, a1.total, a1.available, " +
            			"a1.assigned, a1.pool_name, a1.cluster_name, a1.application_name, a1.customer_name", "group_stats a1", "a1.group_id = ?", "a1.time");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, groupID);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStats(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByGroupId(Connection conn, Integer groupID) throws SQLException {
        return findByGroupId(conn, false, groupID);
    }

    /**
     * The subquery finds the newest time for the given group, and the outer filter matches both
     * that group and that time.
     */
    private Collection findLatestByGroupID(Connection conn, boolean forUpdate, final Integer groupID) throws SQLException {
        // A Collection is returned because every row of the group that shares the newest time
        // matches; two rows at that time both come back. A group with no rows gives a max(time) of
        // NULL, which equals nothing, so the result is empty.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("groupStats.time, groupStats.group_id, groupStats.min_value, groupStats.max_value, groupStats.total, groupStats.available, " +
        			"groupStats.assigned, groupStats.pool_name, groupStats.cluster_name, groupStats.application_name, groupStats.customer_name", "group_stats groupStats", "groupStats.group_id = ? AND groupStats.time = (select max(time) from GROUP_STATS where GROUP_ID = ?)", null);
            }
            // The same groupID is bound twice, first for the outer filter and then for the
            // subquery, following the placeholder order.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, groupID);
                SqlStatementHelper.setInteger(stmt, 2, groupID);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStats(rset);
            }
        }.select(forUpdate);
    }

    public Collection findLatestByGroupID(Connection conn, Integer groupID) throws SQLException {
        return findLatestByGroupID(conn, false, groupID);
    }

    /**
     * Filters on time alone, so the group plays no part in this key, and a timestamp shared by
     * rows of two groups matches rows of both.
     */
    private GroupStats findByPrimaryKey(Connection conn, boolean forUpdate, final Date timestamp) throws SQLException {
        return (GroupStats) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.time, a1.group_id, a1.min_value, a1.max_value, a1.total, a1.available, " +
	        			"a1.assigned, a1.pool_name, a1.cluster_name, a1.application_name, a1.customer_name", "group_stats a1", "a1.time = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, timestamp);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStats(rset);
            }
        }.selectOne(forUpdate);
    }

    public GroupStats findByPrimaryKey(Connection conn, Date timestamp) throws SQLException {
        return findByPrimaryKey(conn, false, timestamp);
    }

    /**
     * Binds the ten value fields as parameters 1 to 10 and the timestamp as 11. That is the column
     * order of the INSERT, and also the SET list followed by WHERE time = ? in the UPDATE, so one
     * method serves both statements. col is not incremented after the last bind, so 11 is
     * returned.
     */
    protected static int bindEntity(PreparedStatement stmt, Date timestamp, GroupStats value) throws SQLException {
        int col = 1;
        SqlStatementHelper.setInteger(stmt, col++, value.getGroupID());
        SqlStatementHelper.setInteger(stmt, col++, value.getMin());
        SqlStatementHelper.setInteger(stmt, col++, value.getMax());
        SqlStatementHelper.setInteger(stmt, col++, value.getTotal());
        SqlStatementHelper.setInteger(stmt, col++, value.getAvailable());
        SqlStatementHelper.setInteger(stmt, col++, value.getAssigned());
        stmt.setString(col++, value.getPoolName());
        stmt.setString(col++, value.getClusterName());
        stmt.setString(col++, value.getApplicationName());
        stmt.setString(col++, value.getCustomerName());
        SqlStatementHelper.setDate(stmt, col, timestamp);
        return col;
    }

    /**
     * Parameters 1 to 5 are the audit columns: audit id, the current time, the user from
     * AuditManager, a fixed business-context text and the operation type. Parameter 6 is the row's
     * own timestamp and 7 to 16 the ten fields, matching the sixteen placeholders of the
     * group_stats_AUD insert. Here the timestamp comes before group_id, unlike in bindEntity,
     * because the audit insert lists time first.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, GroupStats value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The audit time is taken when the parameters are bound, not from the entity.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);

        int col = 6;
        SqlStatementHelper.setDate(stmt, col++, value.getTimestamp());
        SqlStatementHelper.setInteger(stmt, col++, value.getGroupID());
        SqlStatementHelper.setInteger(stmt, col++, value.getMin());
        SqlStatementHelper.setInteger(stmt, col++, value.getMax());
        SqlStatementHelper.setInteger(stmt, col++, value.getTotal());
        SqlStatementHelper.setInteger(stmt, col++, value.getAvailable());
        SqlStatementHelper.setInteger(stmt, col++, value.getAssigned());
        stmt.setString(col++, value.getPoolName());
        stmt.setString(col++, value.getClusterName());
        stmt.setString(col++, value.getApplicationName());
        stmt.setString(col++, value.getCustomerName());
    }

    /**
     * The main insert runs first; if it throws, the method stops and no audit row is written. Both
     * statements use the same connection, so whether they commit together depends on the
     * transaction settings of conn.
     */
    public static void insertEntity(Connection conn, final GroupStats value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO group_stats (group_id, min_value, max_value, total, available, assigned, pool_name, cluster_name, application_name, customer_name, time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getTimestamp(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "group_stats", 1)) {
            // The audit id is fetched only inside the auditable branch, so no id is drawn when
            // auditing does not apply.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO group_stats_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, time, group_id, min_value, max_value, total, available, assigned, pool_name, cluster_name, application_name, customer_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void insert(Connection conn, GroupStats value) throws SQLException {
        insertEntity(conn, value);
    }

    /**
     * Finds rows by time alone and overwrites all other columns, group_id included, of every row
     * at that time. The audit row records the new values from value, not the ones they replaced.
     */
    public static void updateEntity(Connection conn, final GroupStats value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE group_stats SET group_id = ?, min_value = ?, max_value = ?, total = ?, available = ?, assigned = ?, pool_name = ?, cluster_name = ?, application_name = ?, customer_name = ? WHERE time = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getTimestamp(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "group_stats", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO group_stats_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, time, group_id, min_value, max_value, total, available, assigned, pool_name, cluster_name, application_name, customer_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * When the table is auditable, the row is read before the DELETE runs, because the audit row
     * needs its values and nothing would be left to read afterwards.
     */
    public static void deleteEntity(final Connection conn, final Date timestamp) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "group_stats", 1)) {
            final GroupStats value = (GroupStats) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.time, a1.group_id, a1.min_value, a1.max_value, a1.total, a1.available, " +
		        			"a1.assigned, a1.pool_name, a1.cluster_name, a1.application_name, a1.customer_name", "group_stats a1", "a1.time = ?", null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, timestamp);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newGroupStats(rset);
                }
            }.selectOne(false);
            // If no row exists at that time, no audit row and no audit id are produced.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO group_stats_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, time, group_id, min_value, max_value, total, available, assigned, pool_name, cluster_name, application_name, customer_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The DELETE runs whether or not auditing applies, and removes every row with that time
        // regardless of group.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM group_stats WHERE time = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, timestamp);
            }
        }.update();
    }
}
