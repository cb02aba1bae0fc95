/*
 * Maps rows of the resource_grp_dependency table to ClusterResourceGroupDependency objects and
 * back, running JDBC statements on the caller's Connection through the select and update template
 * helpers. Each finder builds an anonymous SqlSelectStatementTemplate that supplies the select
 * list, table, where clause and ordering, binds its arguments, and turns each row into an object
 * with newClusterResourceGroupDependency. Each public finder calls a private overload and passes
 * forUpdate as false. Insert, update and delete use SqlUpdateStatementTemplate, and insert and
 * update share bindEntity, so both statements must list the key column last. The class holds no
 * state of its own.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterResourceGroupDependency;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class ClusterResourceGroupDependencyDAO
implements com.quasavio.kanaha.datacentermodel.dao.ClusterResourceGroupDependencyDAO {
    /**
     * Reads columns by position, so every finder's select list must keep this order: key, resource
     * group, target, qualifier, relationship name, cluster domain. Column 6 goes through
     * SqlStatementHelper.getInteger because the cluster domain is held as an Integer, while getInt
     * on columns 1 to 3 would give 0 for a SQL NULL.
     */
    public static ClusterResourceGroupDependency newClusterResourceGroupDependency(ResultSet rset)
    throws SQLException {
        ClusterResourceGroupDependency newObject = new ClusterResourceGroupDependency();
        newObject.setId( rset.getInt(1) );
        newObject.setResourceGroupId( rset.getInt(2) );
        newObject.setTargetId( rset.getInt(3) );
        newObject.setQualifier( rset.getString(4) );
        newObject.setRelationshipName( rset.getString(5) );
        newObject.setClusterDomainId( SqlStatementHelper.getInteger(rset, 6) );
        return newObject;
    }

    /**
     * Looks up one row by key and passes forUpdate on to selectOne. The cast is needed because the
     * template hands back rows as Object.
     */
    private ClusterResourceGroupDependency findById(Connection conn, boolean forUpdate, final int id)
    throws SQLException {
        return (ClusterResourceGroupDependency) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.resource_grp_dependency_id, a1.resource_group_id, a1.target_id, a1.qualifier, a1.relationship_name, a1.cluster_domain_id", //$NON-NLS-1$
                    "resource_grp_dependency a1", //$NON-NLS-1$
                    "a1.resource_grp_dependency_id = ?", //$NON-NLS-1$
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset)
            throws SQLException {
                return newClusterResourceGroupDependency(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Runs the same SQL as findByPrimaryKey, without a row lock request.
     */
    public ClusterResourceGroupDependency findById(Connection conn, int id)
    throws SQLException {
        return findById(conn, false, id);
    }

    /**
     * The cluster domain is bound through SqlStatementHelper.setInteger because it is an Integer
     * rather than an int. Because the where clause compares with =, rows whose cluster_domain_id
     * is NULL are never matched by this query.
     */
    private Collection findByClusterDomainId(Connection conn, boolean forUpdate, final Integer clusterDomainId)
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.resource_grp_dependency_id, a1.resource_group_id, a1.target_id, a1.qualifier, a1.relationship_name, a1.cluster_domain_id", //$NON-NLS-1$
                    "resource_grp_dependency a1", //$NON-NLS-1$
                    "a1.cluster_domain_id = ?", //$NON-NLS-1$
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, clusterDomainId);
            }
            protected Object getValueObject(ResultSet rset)
            throws SQLException {
                return newClusterResourceGroupDependency(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByClusterDomainId(Connection conn, Integer clusterDomainId)
    throws SQLException {
        return findByClusterDomainId(conn, false, clusterDomainId);
    }

    /**
     * Source here means the resource_group_id column, the group that holds the dependency, as
     * opposed to target_id.
     */
    private Collection findBySourceResourceGroupId(Connection conn, boolean forUpdate, final int resourceGroupId)
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.resource_grp_dependency_id, a1.resource_group_id, a1.target_id, a1.qualifier, a1.relationship_name, a1.cluster_domain_id", //$NON-NLS-1$
                    "resource_grp_dependency a1", //$NON-NLS-1$
                    "a1.resource_group_id = ?", //$NON-NLS-1$
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                stmt.setInt(1, resourceGroupId);
            }
            protected Object getValueObject(ResultSet rset)
            throws SQLException {
                return newClusterResourceGroupDependency(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns every dependency whose resource_group_id equals the argument, via select rather than
     * selectOne.
     */
    public Collection findBySourceResourceGroupId(Connection conn, int resourceGroupId)
    throws SQLException {
        return findBySourceResourceGroupId(conn, false, resourceGroupId);
    }

    /**
     * Matches on target_id, the other end of the dependency from resource_group_id.
     */
    private Collection findByTargetResourceGroupId(Connection conn, boolean forUpdate, final int targetId)
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.resource_grp_dependency_id, a1.resource_group_id, a1.target_id, a1.qualifier, a1.relationship_name, a1.cluster_domain_id", //$NON-NLS-1$
                    "resource_grp_dependency a1", //$NON-NLS-1$
                    "a1.target_id = ?", //$NON-NLS-1$
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                stmt.setInt(1, targetId);
            }
            protected Object getValueObject(ResultSet rset)
            throws SQLException {
                return newClusterResourceGroupDependency(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTargetResourceGroupId(Connection conn, int targetId)
    throws SQLException {
        return findByTargetResourceGroupId(conn, false, targetId);
    }

    /**
     * Both conditions must hold, and the result goes through selectOne, so it expects at most one
     * dependency per cluster domain and relationship name pair.
     */
    private ClusterResourceGroupDependency findByClusterDomainAndRelationshipName(Connection conn, boolean forUpdate, final Integer clusterDomainId, final String relationshipName)
    throws SQLException {
        return (ClusterResourceGroupDependency) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.resource_grp_dependency_id, a1.resource_group_id, a1.target_id, a1.qualifier, a1.relationship_name, a1.cluster_domain_id", //$NON-NLS-1$
                    "resource_grp_dependency a1", //$NON-NLS-1$
                    "(a1.cluster_domain_id = ? AND a1.relationship_name = ?)", //$NON-NLS-1$
                    null
                );
            }
            // Parameter order follows the where clause: cluster domain first, then relationship
            // name.
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, clusterDomainId);
                stmt.setString(2, relationshipName);
            }
            protected Object getValueObject(ResultSet rset)
            throws SQLException {
                return newClusterResourceGroupDependency(rset);
            }
        }.selectOne(forUpdate);
    }

    public ClusterResourceGroupDependency findByClusterDomainAndRelationshipName(Connection conn, Integer clusterDomainId, String relationshipName)
    throws SQLException {
        return findByClusterDomainAndRelationshipName(conn, false, clusterDomainId, relationshipName);
    }

    /**
     * The where clause is empty and no bindParams override is given, since the statement has no
     * placeholders; rows come back ordered by key.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.resource_grp_dependency_id, a1.resource_group_id, a1.target_id, a1.qualifier, a1.relationship_name, a1.cluster_domain_id", //$NON-NLS-1$
                    "resource_grp_dependency a1", //$NON-NLS-1$
                    "", //$NON-NLS-1$
                    "a1.resource_grp_dependency_id" //$NON-NLS-1$
                );
            }
            protected Object getValueObject(ResultSet rset)
            throws SQLException {
                return newClusterResourceGroupDependency(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn)
    throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Same SQL and binding as findById; both exist on the public interface.
     */
    private ClusterResourceGroupDependency findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
    throws SQLException {
        return (ClusterResourceGroupDependency) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.resource_grp_dependency_id, a1.resource_group_id, a1.target_id, a1.qualifier, a1.relationship_name, a1.cluster_domain_id", //$NON-NLS-1$
                    "resource_grp_dependency a1", //$NON-NLS-1$
                    "a1.resource_grp_dependency_id = ?", //$NON-NLS-1$
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset)
            throws SQLException {
                return newClusterResourceGroupDependency(rset);
            }
        }.selectOne(forUpdate);
    }

    public ClusterResourceGroupDependency findByPrimaryKey(Connection conn, int id)
    throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds the five data columns as parameters 1 to 5 and the key as parameter 6, returning 6,
     * the number of parameters bound. This works for both statements because INSERT lists
     * resource_grp_dependency_id last in its column list and UPDATE puts it in the WHERE clause
     * after the five SET columns. The key is passed separately from value, so a caller could bind
     * a different id.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ClusterResourceGroupDependency value)
    throws SQLException {
        stmt.setInt(1, value.getResourceGroupId());
        stmt.setInt(2, value.getTargetId());
        stmt.setString(3, value.getQualifier());
        stmt.setString(4, value.getRelationshipName());
        SqlStatementHelper.setInteger(stmt, 5, value.getClusterDomainId());
        stmt.setInt(6, id);
        return 6;
    }

    /**
     * Uses value.getId() as the key as given, so the id must already be set; insert takes care of
     * that before calling here.
     */
    public static void insertEntity(Connection conn, final ClusterResourceGroupDependency value)
    throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO resource_grp_dependency (resource_group_id, target_id, qualifier, relationship_name, cluster_domain_id, resource_grp_dependency_id) VALUES (?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    public int insert(Connection conn, ClusterResourceGroupDependency value)
    throws SQLException {
        // A key of zero or more is kept; a negative one is replaced by the next value of
        // sq_resource_grp_dependency_id. For example, id -1 becomes the drawn sequence number,
        // while id 42 is inserted as 42.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_resource_grp_dependency_id"); //$NON-NLS-1$
        // Writes the chosen key back so the caller's object carries the id now stored in the row.
        value.setId( id );
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites all five data columns of the row whose key is value's id; if no row has that id
     * the statement changes nothing.
     */
    public static void updateEntity(Connection conn, final ClusterResourceGroupDependency value)
    throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE resource_grp_dependency SET resource_group_id = ?, target_id = ?, qualifier = ?, relationship_name = ?, cluster_domain_id = ? WHERE resource_grp_dependency_id = ?";
            }
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    public void update(Connection conn, ClusterResourceGroupDependency value)
    throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Removes at most the one row with the given key, since the key column identifies a single
     * dependency.
     */
    public static void deleteEntity(Connection conn, final int id)
    throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM resource_grp_dependency WHERE resource_grp_dependency_id = ?";
            }
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    public void delete(Connection conn, int id)
    throws SQLException {
        deleteEntity(conn, id);
    }
}
