/*
 * Maps rows of the CLUSTER_POOL_SNAPSHOT table to ClusterPoolSnapshot objects and back, working on
 * a JDBC Connection that the caller supplies. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL pieces, binds the parameters and maps rows, and
 * every row is decoded by newClusterPoolSnapshot from the same fixed 16-column order. Each public
 * finder delegates to a private variant and passes forUpdate as false. Inserts, updates and
 * deletes go through SqlUpdateStatementTemplate. Insert and update share bindEntity, which binds
 * the id last so that one binding order fits both statements.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterPoolSnapshot;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Implements the DAO interface of the same simple name, so the interface is referred to by its
 * fully qualified name to avoid clashing with this class.
 */
public class ClusterPoolSnapshotDAO implements com.quasavio.kanaha.datacentermodel.dao.ClusterPoolSnapshotDAO
{

    /**
     * Reads columns purely by position, so every select list that feeds it must keep the order ID,
     * owner, cluster id/name, pool id/name, server id/name, application id/name, customer id/name,
     * CPU, memory, time in, time out. Reordering a select list would silently load values into the
     * wrong fields.
     */
    public static ClusterPoolSnapshot newClusterPoolSnapshot(ResultSet rset)
        throws SQLException
    {
        ClusterPoolSnapshot newObject = new ClusterPoolSnapshot();
        // The primary key is read with getInt, so a SQL NULL here would become 0 under JDBC rules.
        // The other numeric columns go through SqlStatementHelper.getInteger and are stored as
        // Integer objects.
        newObject.setId(rset.getInt(1));
        newObject.setOwnerId(SqlStatementHelper.getInteger(rset, 2));
        newObject.setClusterId(SqlStatementHelper.getInteger(rset, 3));
        newObject.setClusterName(rset.getString(4));
        newObject.setPoolId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setPoolName(rset.getString(6));
        newObject.setServerId(SqlStatementHelper.getInteger(rset, 7));
        newObject.setServerName(rset.getString(8));
        newObject.setApplicationId(SqlStatementHelper.getInteger(rset, 9));
        newObject.setApplicationName(rset.getString(10));
        newObject.setCustomerId(SqlStatementHelper.getInteger(rset, 11));
        newObject.setCustomerName(rset.getString(12));
        // CPU and memory are read and stored as strings, not numbers.
        newObject.setCpu(rset.getString(13));
        newObject.setMemory(rset.getString(14));
        // Both times are read as timestamps. bindEntity writes them back through
        // SqlStatementHelper.setDate.
        newObject.setTimeIn(rset.getTimestamp(15));
        newObject.setTimeOut(rset.getTimestamp(16));
        return newObject;
    }

    /**
     * Looks up a single row by CLUSTER_POOL_SNAPSHOT_ID through selectOne and casts the returned
     * Object to ClusterPoolSnapshot.
     */
    private ClusterPoolSnapshot findByPrimaryKey(Connection conn, final boolean forUpdate, final int id) throws SQLException
    {
        return (ClusterPoolSnapshot) (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The SqlStatement arguments are the select list, the FROM clause with alias a1,
                // the WHERE clause and the ORDER BY clause. Null is passed for ORDER BY because at
                // most one row is expected.
                return new SqlStatement("a1.CLUSTER_POOL_SNAPSHOT_ID, a1.OWNER_ID, a1.CLUSTER_ID, a1.CLUSTER_NAME, a1.POOL_ID, a1.POOL_NAME, a1.SERVER_ID, a1.SERVER_NAME, a1.APPLICATION_ID, a1.APPLICATION_NAME, a1.CUSTOMER_ID, a1.CUSTOMER_NAME, a1.CPU, a1.MEMORY, a1.TIME_IN, a1.TIME_OUT", "CLUSTER_POOL_SNAPSHOT a1", "a1.CLUSTER_POOL_SNAPSHOT_ID = ?", null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The key is a primitive int, so it is bound with setInt directly instead of
                // through the Integer helper.
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterPoolSnapshot(rset);
            }
        }).selectOne(forUpdate);
    }

    /**
     * Public entry point that always passes forUpdate as false.
     */
    public ClusterPoolSnapshot findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return this.findByPrimaryKey(conn, false, id);
    }

    /**
     * Returns every snapshot row as a raw Collection of ClusterPoolSnapshot objects.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // An empty WHERE string selects all rows. Results are ordered by server name and
                // then by time out.
                return new SqlStatement("a1.CLUSTER_POOL_SNAPSHOT_ID, a1.OWNER_ID, a1.CLUSTER_ID, a1.CLUSTER_NAME, a1.POOL_ID, a1.POOL_NAME, a1.SERVER_ID, a1.SERVER_NAME, a1.APPLICATION_ID, a1.APPLICATION_NAME, a1.CUSTOMER_ID, a1.CUSTOMER_NAME, a1.CPU, a1.MEMORY, a1.TIME_IN, a1.TIME_OUT", "CLUSTER_POOL_SNAPSHOT a1", "", "a1.SERVER_NAME, a1.TIME_OUT");
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterPoolSnapshot(rset);
            }
        }).select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException
    {
        return this.findAll(conn, false);
    }

    /**
     * Selects all snapshots for one server, ordered by server name and time out.
     */
    private Collection findByServerID(Connection conn, final boolean forUpdate, final Integer serverId) throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.CLUSTER_POOL_SNAPSHOT_ID, a1.OWNER_ID, a1.CLUSTER_ID, a1.CLUSTER_NAME, a1.POOL_ID, a1.POOL_NAME, a1.SERVER_ID, a1.SERVER_NAME, a1.APPLICATION_ID, a1.APPLICATION_NAME, a1.CUSTOMER_ID, a1.CUSTOMER_NAME, a1.CPU, a1.MEMORY, a1.TIME_IN, a1.TIME_OUT", "CLUSTER_POOL_SNAPSHOT a1", "a1.SERVER_ID = ?", "a1.SERVER_NAME, a1.TIME_OUT");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The boxed Integer is handed to SqlStatementHelper.setInteger rather than
                // stmt.setInt, which the other finders also do for their Integer arguments.
                SqlStatementHelper.setInteger(stmt, 1, serverId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterPoolSnapshot(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByServerID(Connection conn, Integer serverId) throws SQLException
    {
        return this.findByServerID(conn, false, serverId);
    }

    /**
     * Narrows the server query to rows whose TIME_OUT is still NULL.
     */
    private Collection findByServerIDNullOutTime(Connection conn, final boolean forUpdate, final Integer serverId) throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Only server name is used for ordering, because every matching row has a NULL
                // TIME_OUT, so ordering by it would add nothing.
                return new SqlStatement("a1.CLUSTER_POOL_SNAPSHOT_ID, a1.OWNER_ID, a1.CLUSTER_ID, a1.CLUSTER_NAME, a1.POOL_ID, a1.POOL_NAME, a1.SERVER_ID, a1.SERVER_NAME, a1.APPLICATION_ID, a1.APPLICATION_NAME, a1.CUSTOMER_ID, a1.CUSTOMER_NAME, a1.CPU, a1.MEMORY, a1.TIME_IN, a1.TIME_OUT", "CLUSTER_POOL_SNAPSHOT a1", "(a1.SERVER_ID = ? AND a1.TIME_OUT IS NULL)", "a1.SERVER_NAME");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, serverId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterPoolSnapshot(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByServerIDNullOutTime(Connection conn, Integer serverId) throws SQLException
    {
        return this.findByServerIDNullOutTime(conn, false, serverId);
    }

    /**
     * Selects all snapshots belonging to one cluster id, with the same ordering as the server
     * finder.
     */
    private Collection findByClusterID(Connection conn, final boolean forUpdate, final Integer clusterId) throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.CLUSTER_POOL_SNAPSHOT_ID, a1.OWNER_ID, a1.CLUSTER_ID, a1.CLUSTER_NAME, a1.POOL_ID, a1.POOL_NAME, a1.SERVER_ID, a1.SERVER_NAME, a1.APPLICATION_ID, a1.APPLICATION_NAME, a1.CUSTOMER_ID, a1.CUSTOMER_NAME, a1.CPU, a1.MEMORY, a1.TIME_IN, a1.TIME_OUT", "CLUSTER_POOL_SNAPSHOT a1", "a1.CLUSTER_ID = ?", "a1.SERVER_NAME, a1.TIME_OUT");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, clusterId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterPoolSnapshot(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByClusterID(Connection conn, Integer clusterId) throws SQLException
    {
        return this.findByClusterID(conn, false, clusterId);
    }

    private Collection findByOwnerAndServerID(Connection conn, final boolean forUpdate, final Integer ownerId, final Integer serverId) throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The two placeholders are filled in order: owner id first, then server id.
                // bindParams below must keep that order.
                return new SqlStatement("a1.CLUSTER_POOL_SNAPSHOT_ID, a1.OWNER_ID, a1.CLUSTER_ID, a1.CLUSTER_NAME, a1.POOL_ID, a1.POOL_NAME, a1.SERVER_ID, a1.SERVER_NAME, a1.APPLICATION_ID, a1.APPLICATION_NAME, a1.CUSTOMER_ID, a1.CUSTOMER_NAME, a1.CPU, a1.MEMORY, a1.TIME_IN, a1.TIME_OUT", "CLUSTER_POOL_SNAPSHOT a1", "(a1.OWNER_ID = ? AND a1.SERVER_ID = ?)", "a1.SERVER_NAME, a1.TIME_OUT");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, ownerId );
                SqlStatementHelper.setInteger(stmt, 2, serverId );
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterPoolSnapshot(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByOwnerAndServerID(Connection conn, Integer ownerId, Integer serverId) throws SQLException
    {
        return this.findByOwnerAndServerID(conn, false, ownerId, serverId);
    }

    /**
     * Matches on all three of server, application and customer id together.
     */
    private Collection findByServerApplicationCustomerID(Connection conn, final boolean forUpdate, final Integer serverId, final Integer applicationId, final Integer customerId) throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.CLUSTER_POOL_SNAPSHOT_ID, a1.OWNER_ID, a1.CLUSTER_ID, a1.CLUSTER_NAME, a1.POOL_ID, a1.POOL_NAME, a1.SERVER_ID, a1.SERVER_NAME, a1.APPLICATION_ID, a1.APPLICATION_NAME, a1.CUSTOMER_ID, a1.CUSTOMER_NAME, a1.CPU, a1.MEMORY, a1.TIME_IN, a1.TIME_OUT", "CLUSTER_POOL_SNAPSHOT a1", "(a1.SERVER_ID = ? AND a1.APPLICATION_ID = ? AND a1.CUSTOMER_ID = ?)", "a1.SERVER_NAME, a1.TIME_OUT");
            }
            
            // Parameter positions 1, 2 and 3 follow the order of the placeholders in the WHERE
            // clause: server, application, customer.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, serverId );
                SqlStatementHelper.setInteger(stmt, 2, applicationId );
                SqlStatementHelper.setInteger(stmt, 3, customerId );
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterPoolSnapshot(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByServerApplicationCustomerID(Connection conn, Integer serverId, Integer applicationId, Integer customerId) throws SQLException
    {
        return this.findByServerApplicationCustomerID(conn, false, serverId, applicationId, customerId);
    }

    /**
     * Selects all snapshots for one pool id, ordered by server name and time out.
     */
    private Collection findByPoolID(Connection conn, final boolean forUpdate, final Integer poolId) throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.CLUSTER_POOL_SNAPSHOT_ID, a1.OWNER_ID, a1.CLUSTER_ID, a1.CLUSTER_NAME, a1.POOL_ID, a1.POOL_NAME, a1.SERVER_ID, a1.SERVER_NAME, a1.APPLICATION_ID, a1.APPLICATION_NAME, a1.CUSTOMER_ID, a1.CUSTOMER_NAME, a1.CPU, a1.MEMORY, a1.TIME_IN, a1.TIME_OUT", "CLUSTER_POOL_SNAPSHOT a1", "a1.POOL_ID = ?", "a1.SERVER_NAME, a1.TIME_OUT");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, poolId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterPoolSnapshot(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByPoolID(Connection conn, Integer poolId) throws SQLException
    {
        return this.findByPoolID(conn, false, poolId);
    }

    /**
     * Returns the row whose TIME_OUT equals the largest TIME_OUT in the table.
     */
    private ClusterPoolSnapshot findLastSnapshotTime(Connection conn, final boolean forUpdate) throws SQLException
    {
        return (ClusterPoolSnapshot) (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Because MAX ignores NULLs and a comparison with NULL is never true, rows with no
                // TIME_OUT never match. If every TIME_OUT is NULL, the subquery yields NULL and no
                // row matches at all. This query uses the alias clusterPoolSnapshot in place of
                // a1, and its WHERE clause names time_out without the alias.
                return new SqlStatement("clusterPoolSnapshot.CLUSTER_POOL_SNAPSHOT_ID, clusterPoolSnapshot.OWNER_ID, clusterPoolSnapshot.CLUSTER_ID, clusterPoolSnapshot.CLUSTER_NAME, clusterPoolSnapshot.POOL_ID, clusterPoolSnapshot.POOL_NAME, clusterPoolSnapshot.SERVER_ID, clusterPoolSnapshot.SERVER_NAME, clusterPoolSnapshot.APPLICATION_ID, clusterPoolSnapshot.APPLICATION_NAME, clusterPoolSnapshot.CUSTOMER_ID, clusterPoolSnapshot.CUSTOMER_NAME, clusterPoolSnapshot.CPU, clusterPoolSnapshot.MEMORY, clusterPoolSnapshot.TIME_IN, clusterPoolSnapshot.TIME_OUT", "CLUSTER_POOL_SNAPSHOT clusterPoolSnapshot", "time_out = (select max(time_out) from CLUSTER_POOL_SNAPSHOT)", null);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterPoolSnapshot(rset);
            }
        }).selectOne(forUpdate);
    }

    public ClusterPoolSnapshot findLastSnapshotTime(Connection conn) throws SQLException
    {
        return this.findLastSnapshotTime(conn, false);
    }


    /**
     * Binds the 15 data columns at positions 1 to 15, in the column order shared by the INSERT and
     * UPDATE statements, then binds the id at position 16. It returns 16, the number of parameters
     * bound. Both callers pass value.getId() as id.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ClusterPoolSnapshot value) throws SQLException
    {
        SqlStatementHelper.setInteger(stmt, 1, value.getOwnerId());
        SqlStatementHelper.setInteger(stmt, 2, value.getClusterId());
        stmt.setString(3, value.getClusterName());
        SqlStatementHelper.setInteger(stmt, 4, value.getPoolId());
        stmt.setString(5, value.getPoolName());
        SqlStatementHelper.setInteger(stmt, 6, value.getServerId());
        stmt.setString(7, value.getServerName());
        SqlStatementHelper.setInteger(stmt, 8, value.getApplicationId());
        stmt.setString(9, value.getApplicationName());
        SqlStatementHelper.setInteger(stmt, 10, value.getCustomerId());
        stmt.setString(11, value.getCustomerName());
        stmt.setString(12, value.getCpu());
        stmt.setString(13, value.getMemory());
        // Time in and time out are written through SqlStatementHelper.setDate, while
        // newClusterPoolSnapshot reads them back with getTimestamp.
        SqlStatementHelper.setDate(stmt, 14, value.getTimeIn());
        SqlStatementHelper.setDate(stmt, 15, value.getTimeOut());
        // The id goes last because it is the final column of the INSERT list and also the WHERE
        // parameter of the UPDATE, so one binding order fits both statements.
        stmt.setInt(16, id);
        return 16;
    }

    /**
     * Inserts the object with whatever id it already holds. This method does not assign an id
     * itself; insert does that.
     */
    public static void insertEntity(Connection conn, final ClusterPoolSnapshot value) throws SQLException
    {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // CLUSTER_POOL_SNAPSHOT_ID is listed last, not first, so that bindEntity's
                // parameter positions line up with the columns.
                return "INSERT INTO CLUSTER_POOL_SNAPSHOT (OWNER_ID, CLUSTER_ID, CLUSTER_NAME, POOL_ID, POOL_NAME, SERVER_ID, SERVER_NAME, APPLICATION_ID, APPLICATION_NAME, CUSTOMER_ID, CUSTOMER_NAME, CPU, MEMORY, TIME_IN, TIME_OUT, CLUSTER_POOL_SNAPSHOT_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }).update();
    }

    /**
     * Chooses the id, stores it on the object, inserts the row and returns the id.
     */
    public int insert(Connection conn, ClusterPoolSnapshot value) throws SQLException
    {
        // A negative id means an id must be assigned, so the next value is taken from sequence
        // sq_cluster_pool_snapshot_id. For example, an id of -1 becomes the next sequence value,
        // while an id of 0 or 42 is used as it is.
        int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_cluster_pool_snapshot_id");
        // The id has to be stored on the object before insertEntity runs, because bindEntity reads
        // it back through value.getId().
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Rewrites all 15 data columns of the row matching the object's id from the object's current
     * field values, so a maintainer must load the full object before changing only part of it.
     */
    public static void updateEntity(Connection conn, final ClusterPoolSnapshot value) throws SQLException
    {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE CLUSTER_POOL_SNAPSHOT SET OWNER_ID = ?, CLUSTER_ID = ?, CLUSTER_NAME = ?, POOL_ID = ?, POOL_NAME = ?, SERVER_ID = ?, SERVER_NAME = ?, APPLICATION_ID = ?, APPLICATION_NAME = ?, CUSTOMER_ID = ?, CUSTOMER_NAME = ?, CPU = ?, MEMORY = ?, TIME_IN = ?, TIME_OUT = ? WHERE CLUSTER_POOL_SNAPSHOT_ID = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }).update();
    }

    /**
     * Delegates to the static updateEntity, so other code can run the same update without a DAO
     * instance.
     */
    public void update(Connection conn, ClusterPoolSnapshot value) throws SQLException
    {
        updateEntity(conn, value);
    }

    /**
     * Deletes the single row whose CLUSTER_POOL_SNAPSHOT_ID equals id.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException
    {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM CLUSTER_POOL_SNAPSHOT WHERE CLUSTER_POOL_SNAPSHOT_ID = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }).update();
    }

    /**
     * Instance wrapper around the static deleteEntity.
     */
    public void delete(Connection conn, int id) throws SQLException
    {
        deleteEntity(conn, id);
    }

}
