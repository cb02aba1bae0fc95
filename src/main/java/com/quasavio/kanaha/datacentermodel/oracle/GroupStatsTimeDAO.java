/*
 * Works on the group_stats table through GroupStatsTime objects, which carry only its time and
 * group_id columns. Finders read those two columns by position through newGroupStatsTime, and the
 * write methods bind them with bindEntity. Lookups, updates and deletes find rows by time alone.
 * findLatestEntry looks up the newest time recorded for a group. Insert, update and delete write
 * the table directly, with no audit step.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.GroupStatsTime;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class GroupStatsTimeDAO implements com.quasavio.kanaha.datacentermodel.dao.GroupStatsTimeDAO {
    /**
     * Reads time and group_id by position; both group IDs come from the one group_id column.
     */
    public static GroupStatsTime newGroupStatsTime(ResultSet rset) throws SQLException {
        GroupStatsTime newObject = new GroupStatsTime();

        newObject.setTimestamp(rset.getTimestamp(1));
        newObject.setGroupID(rset.getInt(2));
        newObject.setSameGroupID(rset.getInt(2));
        return newObject;
    }

    /**
     * sameGroupID filters the outer rows and groupID picks the newest time in the subquery, bound
     * in that order. Passing the same ID twice returns that group's newest row. With different
     * IDs, say 3 and 5, it returns group 3's row at group 5's newest time, if such a row exists.
     */
    private GroupStatsTime findLatestEntry(Connection conn, boolean forUpdate, final int sameGroupID, final int groupID) throws SQLException {
        return (GroupStatsTime) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The unqualified time in the outer filter refers to groupStatsTime.time, the only
                // table of the outer query.
                return new SqlStatement("groupStatsTime.time, groupStatsTime.group_id", "group_stats groupStatsTime", "groupStatsTime.group_id = ? AND time = (select max(time) from GROUP_STATS where GROUP_ID = ?)", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, sameGroupID);
                stmt.setInt(2, groupID);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStatsTime(rset);
            }
        }.selectOne(forUpdate);
    }

    public GroupStatsTime findLatestEntry(Connection conn, int sameGroupID, int groupID) throws SQLException {
        return findLatestEntry(conn, false, sameGroupID, groupID);
    }

    /**
     * Matches on time alone and reads only the time and group_id columns.
     */
    private GroupStatsTime findByPrimaryKey(Connection conn, boolean forUpdate, final Date timestamp) throws SQLException {
        return (GroupStatsTime) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.time, a1.group_id", "group_stats a1", "a1.time = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, timestamp);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStatsTime(rset);
            }
        }.selectOne(forUpdate);
    }

    public GroupStatsTime findByPrimaryKey(Connection conn, Date timestamp) throws SQLException {
        return findByPrimaryKey(conn, false, timestamp);
    }

    /**
     * Binds group ID, then the timestamp as parameter 2; col is not incremented after the last
     * bind, so 2 is returned.
     */
    protected static int bindEntity(PreparedStatement stmt, Date timestamp, GroupStatsTime value) throws SQLException {
        int col = 1;
        stmt.setInt(col++, value.getGroupID());
        SqlStatementHelper.setDate(stmt, col, timestamp);
        return col;
    }

    /**
     * Only group_id and time are named in the INSERT, so the other group_stats columns get
     * whatever the table supplies for unnamed columns.
     */
    public static void insertEntity(Connection conn, final GroupStatsTime value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO group_stats (group_id, time) VALUES (?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getTimestamp(), value);
            }
        }.update();
    }

    public void insert(Connection conn, GroupStatsTime value) throws SQLException {
        insertEntity(conn, value);
    }

    /**
     * Moves every row at the given time to the value's group ID. bindEntity's order, group ID then
     * timestamp, matches the SET placeholder followed by the WHERE placeholder.
     */
    public static void updateEntity(Connection conn, final GroupStatsTime value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE group_stats SET group_id = ? WHERE time = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getTimestamp(), value);
            }
        }.update();
    }

    /**
     * Removes every group_stats row at that time, whatever its group, and writes no audit row.
     */
    public static void deleteEntity(Connection conn, final Date timestamp) throws SQLException {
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
