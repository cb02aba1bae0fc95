/*
 * Reads and writes the SPARE_POOL table through GroupStatsSparePool objects, which hold its
 * POOL_ID column as their group ID. findAll maps each row with newGroupStatsSparePool. The write
 * methods run through the shared update template, with bindEntity supplying the single parameter.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.GroupStatsSparePool;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class GroupStatsSparePoolDAO implements com.quasavio.kanaha.datacentermodel.dao.GroupStatsSparePoolDAO {
    public static GroupStatsSparePool newGroupStatsSparePool(ResultSet rset) throws SQLException {
        GroupStatsSparePool newObject = new GroupStatsSparePool();

        // getInt returns 0 for SQL NULL, so a NULL POOL_ID arrives as group ID 0.
        newObject.setGroupID(rset.getInt(1));
        return newObject;
    }

    /**
     * Selects only POOL_ID, which newGroupStatsSparePool reads at position 1; the query binds no
     * parameters.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.POOL_ID", "SPARE_POOL a1", "", null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupStatsSparePool(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds the group ID as parameter 1 and returns 1; in the INSERT that value becomes POOL_ID.
     */
    protected static int bindEntity(PreparedStatement stmt, GroupStatsSparePool value) throws SQLException {
        int col = 1;
        stmt.setInt(col, value.getGroupID());
        return col;
    }

    /**
     * Inserts one SPARE_POOL row whose POOL_ID is the value's group ID.
     */
    public static void insertEntity(Connection conn, final GroupStatsSparePool value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO SPARE_POOL (POOL_ID) VALUES (?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value);
            }
        }.update();
    }

    public static void updateEntity(Connection conn, final GroupStatsSparePool value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE SPARE_POOL SET POOL_ID = ? WHERE ";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value);
            }
        }.update();
    }

    /**
     * Takes no key and binds no parameters.
     */
    public static void deleteEntity(Connection conn) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM SPARE_POOL WHERE ";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            }
        }.update();
    }
}
