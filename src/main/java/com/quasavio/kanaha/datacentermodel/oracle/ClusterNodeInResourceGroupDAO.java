/*
 * Maps rows of the cluster_grp_node_assoc table to ClusterNodeInResourceGroup objects and writes
 * them back over a JDBC Connection supplied by the caller. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL pieces and the bound parameters, and turns
 * every result row into an object through newClusterNodeInResourceGroup. Inserts and updates go
 * through SqlUpdateStatementTemplate and share bindEntity for their parameters. Public instance
 * methods delegate either to private variants with forUpdate set to false or to the static entity
 * methods. The class has no fields, so nothing is carried between calls.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterNodeInResourceGroup;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class ClusterNodeInResourceGroupDAO implements
        com.quasavio.kanaha.datacentermodel.dao.ClusterNodeInResourceGroupDAO {

    /**
     * Reads the current row by position in the order every finder selects: id, resource group,
     * cluster node, cluster domain. The pre-increment makes the first read use column 1, as JDBC
     * columns are 1-based. Reordering a select list without changing this method would put values
     * in the wrong fields.
     */
    public static ClusterNodeInResourceGroup newClusterNodeInResourceGroup(
            ResultSet rset) throws SQLException {
        ClusterNodeInResourceGroup newObject = new ClusterNodeInResourceGroup();
        int col = 0;
        newObject.setId(rset.getInt(++col));
        newObject.setResourceGroupId(rset.getInt(++col));
        newObject.setClusterNodeId(rset.getInt(++col));
        // The domain id goes through SqlStatementHelper.getInteger rather than rset.getInt,
        // matching the Integer type the finders use for the domain id.
        newObject.setClusterDomainId(SqlStatementHelper.getInteger(rset,++col));
        return newObject;
    }

    // *************** Get by Primary Key ***************
    private ClusterNodeInResourceGroup findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // The SqlStatement arguments are the select list, the from clause, a where clause with one
        // placeholder and a null order clause. selectOne yields a single object, so the result is
        // cast back to the entity type.
        return (ClusterNodeInResourceGroup)(new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.cluster_grp_node_assoc_id, "
                    + "a1.resource_group_id, "
                    + "a1.cluster_node_id, "
                    + "a1.cluster_domain_id",
                    "cluster_grp_node_assoc a1",
                    "a1.cluster_grp_node_assoc_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInResourceGroup(rset);
            }
        }).selectOne(forUpdate);
    }

    /**
     * The public lookup always passes false, so it never asks the template for a locking read.
     */
    public ClusterNodeInResourceGroup findById(Connection conn, int id) throws SQLException {
        return findById(conn, false, id);
    }

    // *************** Get by Cluster Domain And Resource Group Id ***************
    private Collection findByClusterDomainAndResourceGroupId(Connection conn, boolean forUpdate, final Integer clusterDomainId, final int resourceGroupId) throws SQLException {
        // Both conditions must hold. Placeholder 1 is the domain and placeholder 2 is the resource
        // group, which is the order bindParams fills them in.
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.cluster_grp_node_assoc_id, "
                    + "a1.resource_group_id, "
                    + "a1.cluster_node_id, "
                    + "a1.cluster_domain_id",
                    "cluster_grp_node_assoc a1",
                    "(a1.cluster_domain_id = ? AND a1.resource_group_id = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The domain is an Integer, so it is bound through the helper, while the int
                // resource group id is bound directly.
                SqlStatementHelper.setInteger(stmt, 1, clusterDomainId);
                stmt.setInt(2, resourceGroupId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInResourceGroup(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByClusterDomainAndResourceGroupId(Connection conn, Integer clusterDomainId, int resourceGroupId) throws SQLException {
        return findByClusterDomainAndResourceGroupId(conn, false, clusterDomainId, resourceGroupId);
    }

    // *************** Get by Cluster Domain ***************
    private Collection findByClusterDomain(Connection conn, boolean forUpdate, final Integer clusterDomainId) throws SQLException {
        // Returns every association in one cluster domain, whatever its resource group, with no
        // order clause.
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.cluster_grp_node_assoc_id, "
                    + "a1.resource_group_id, "
                    + "a1.cluster_node_id, "
                    + "a1.cluster_domain_id",
                    "cluster_grp_node_assoc a1",
                    "a1.cluster_domain_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The single placeholder takes the domain id, bound the same way as in the
                // combined domain and group lookup.
                SqlStatementHelper.setInteger(stmt, 1, clusterDomainId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInResourceGroup(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByClusterDomain(Connection conn, Integer clusterDomainId) throws SQLException {
        return findByClusterDomain(conn, false, clusterDomainId);
    }

    // *************** Get All ***************
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // The where clause is an empty string with no placeholders, so no bindParams override is
        // given. Unlike the other finders, rows come back sorted by association id.
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.cluster_grp_node_assoc_id, "
                    + "a1.resource_group_id, "
                    + "a1.cluster_node_id, "
                    + "a1.cluster_domain_id",
                    "cluster_grp_node_assoc a1",
                    "",
                    "a1.cluster_grp_node_assoc_id");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInResourceGroup(rset);
            }
        }).select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    //*************** Get by Primary Key ***************
    private ClusterNodeInResourceGroup findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // Issues the same select, key condition and single-row result as the private findById.
        return (ClusterNodeInResourceGroup)(new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.cluster_grp_node_assoc_id, "
                    + "a1.resource_group_id, "
                    + "a1.cluster_node_id, "
                    + "a1.cluster_domain_id",
                    "cluster_grp_node_assoc a1",
                    "a1.cluster_grp_node_assoc_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInResourceGroup(rset);
            }
        }).selectOne(forUpdate);
    }

    public ClusterNodeInResourceGroup findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds the three data columns and then the id, and returns 4, the number of parameters set.
     * This one order fits both statements: the INSERT lists cluster_grp_node_assoc_id last, and
     * the UPDATE binds it in its WHERE clause after the three SET values. Changing the column
     * order in either SQL string needs a matching change here.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ClusterNodeInResourceGroup value) throws SQLException {
        int column = 0;
        stmt.setInt(++column, value.getResourceGroupId());
        stmt.setInt(++column, value.getClusterNodeId());
        SqlStatementHelper.setInteger(stmt, ++column, value.getClusterDomainId());
        stmt.setInt(++column, id);
        return column;
    }

    /**
     * Writes whatever value.getId() holds, so the id must already be assigned. insert does this,
     * but a direct caller of this static method must do it itself.
     */
    public static void insertEntity(Connection conn, final ClusterNodeInResourceGroup value) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO cluster_grp_node_assoc (resource_group_id, cluster_node_id, cluster_domain_id, cluster_grp_node_assoc_id) VALUES (?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }).update();
    }

    public int insert(Connection conn, ClusterNodeInResourceGroup value) throws SQLException {
        // A zero or positive id is kept as given; only a negative one draws the next number from
        // the sq_cluster_grp_node_assoc_id sequence. For example, an id of -1 is replaced by the
        // next sequence value, while an id of 0 is inserted as 0.
        int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_cluster_grp_node_assoc_id");
        // Stores the id on the caller's object before the insert, so the caller sees the key that
        // was written as well as the returned one.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites all three data columns of the row whose id matches value.getId(), so every field
     * of the object must hold its intended value, not just the changed ones.
     */
    public static void updateEntity(Connection conn, final ClusterNodeInResourceGroup value) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE cluster_grp_node_assoc SET resource_group_id = ?, cluster_node_id = ?, cluster_domain_id = ? WHERE cluster_grp_node_assoc_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }).update();
    }

    public void update(Connection conn, ClusterNodeInResourceGroup value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Removes the one association row with the given id; other tables are not touched here.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM cluster_grp_node_assoc WHERE cluster_grp_node_assoc_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }).update();
    }

    /**
     * Delegates to the static deleteEntity on the caller's connection.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
