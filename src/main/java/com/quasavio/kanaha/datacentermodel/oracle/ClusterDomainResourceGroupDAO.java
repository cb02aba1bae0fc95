/*
 * Maps rows of the cluster_domain_reso_grp link table to ClusterDomainResourceGroup objects and
 * back. Each row pairs a cluster domain id with a resource group id under its own row id. Each
 * lookup builds an anonymous SqlSelectStatementTemplate that supplies the column list, table,
 * filter and ordering, binds the parameters, and turns each row into an object through
 * newClusterDomainResourceGroup, so every select list keeps the same three-column order. Insert,
 * update and delete go through SqlUpdateStatementTemplate. When AuditScope reports the table as
 * auditable, each of them also adds a row to cluster_domain_reso_grp_AUD, with an audit id drawn
 * from the sq_audit_id sequence. All statements run on the Connection the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ClusterDomainResourceGroup;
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

public class ClusterDomainResourceGroupDAO implements com.quasavio.kanaha.datacentermodel.dao.ClusterDomainResourceGroupDAO {

    /**
     * Reads columns by position: 1 is the row id, 2 the cluster domain id and 3 the resource group
     * id, matching the select list of every query in this class; reordering a select list would
     * silently swap fields rather than fail.
     */
    public static ClusterDomainResourceGroup newClusterDomainResourceGroup(ResultSet rset) throws SQLException {
        ClusterDomainResourceGroup newObject = new ClusterDomainResourceGroup();
        newObject.setId(rset.getInt(1));
        newObject.setClusterDomainId(rset.getInt(2));
        newObject.setResourceGroupId(rset.getInt(3));
        return newObject;
    }
    
    /**
     * Retrieve all resource group's for a given cluster domain id
     * 
     * @param conn
     * @return           Collection of all ClusterDomainResourceGroup's
     * @throws SQLException
     */

    private Collection findByClusterDomainId(Connection conn, boolean forUpdate, final int clusterDomainId) throws SQLException {
        // create a template for the select
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Rows are ordered by resource group id, so callers get a stable order for one
                // cluster domain.
                return new SqlStatement("a1.cluster_domain_reso_grp_id, a1.cluster_domain_id, a1.resource_group_id",
                                        "cluster_domain_reso_grp a1", "a1.cluster_domain_id = ?", "a1.resource_group_id");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, clusterDomainId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroup(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry point that always passes false for forUpdate; the private overload keeps the
     * flag so a locking variant can reuse the same query.
     */
    public Collection findByClusterDomainId(Connection conn, int clusterDomainId) throws SQLException {
        return findByClusterDomainId(conn, false, clusterDomainId);
    }

    /**
     * Find the cluster domain by resource group
     * 
     * 
     */
    private Collection findByResourceGroupId(Connection conn, boolean forUpdate, final int resourceGroupId) throws SQLException {
        // create a template for the select
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Ordered by cluster domain id, the mirror of findByClusterDomainId.
                return new SqlStatement("a1.cluster_domain_reso_grp_id, a1.cluster_domain_id, a1.resource_group_id",
                                        "cluster_domain_reso_grp a1", "a1.resource_group_id = ?", "a1.cluster_domain_id");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, resourceGroupId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroup(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByResourceGroupId(Connection conn, int resourceGroupId) throws SQLException {
        return findByResourceGroupId(conn, false, resourceGroupId);
    }

    /** Find the entry linking the given resource group and cluster domain
     * 
     * 
     */
    private ClusterDomainResourceGroup findByClusterDomainAndResourceGroupId(Connection conn, boolean forUpdate,
            final int resourceGroupId, final int clusterDomainId) throws SQLException {
        // create a template for the select
        return (ClusterDomainResourceGroup) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // No ordering is given because the result is read through selectOne.
                return new SqlStatement("a1.cluster_domain_reso_grp_id, a1.cluster_domain_id, a1.resource_group_id",
                                        "cluster_domain_reso_grp a1", "(a1.resource_group_id = ? AND a1.cluster_domain_id = ?)", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The resource group id binds first because it comes first in the where clause;
                // swapping these two lines would match the wrong pair.
                stmt.setInt(1, resourceGroupId);
                stmt.setInt(2, clusterDomainId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroup(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * The first int argument is the resource group id and the second the cluster domain id, the
     * reverse of the order in the method name; for example, (conn, 5, 2) finds the link between
     * resource group 5 and cluster domain 2.
     */
    public ClusterDomainResourceGroup findByClusterDomainAndResourceGroupId(Connection conn, int resourceGroupId, int clusterDomainId) throws SQLException {
        return findByClusterDomainAndResourceGroupId(conn, false, resourceGroupId, clusterDomainId);
    }

    /** Find the entry with the given id
     * 
     * 
     */
    private ClusterDomainResourceGroup findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // create a template for the select
        return (ClusterDomainResourceGroup) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.cluster_domain_reso_grp_id, a1.cluster_domain_id, a1.resource_group_id",
                                        "cluster_domain_reso_grp a1", "a1.cluster_domain_reso_grp_id = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroup(rset);
            }
        }.selectOne(forUpdate);
    }

    public ClusterDomainResourceGroup findById(Connection conn, int id) throws SQLException {
        return findById(conn, false, id);
    }

    /**
     * Runs the same query as findById; both filter on cluster_domain_reso_grp_id.
     */
    private ClusterDomainResourceGroup findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // create a template for the select
        return (com.quasavio.kanaha.datacentermodel.ClusterDomainResourceGroup) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.cluster_domain_reso_grp_id, a1.cluster_domain_id, a1.resource_group_id", "cluster_domain_reso_grp a1",
                                        "a1.cluster_domain_reso_grp_id = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroup(rset);
            }
        }.selectOne(forUpdate);
    }

    public ClusterDomainResourceGroup findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds cluster domain id, resource group id, then the row id as parameter 3, an order that
     * fits both the INSERT, whose column list puts cluster_domain_reso_grp_id last, and the
     * UPDATE, whose WHERE uses the third placeholder. Returns 3, the number of parameters bound;
     * the callers here ignore it.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ClusterDomainResourceGroup value) throws SQLException {
        stmt.setInt(1, value.getClusterDomainId());
        stmt.setInt(2, value.getResourceGroupId());

        stmt.setInt(3, id);

        return 3;
    }

    /**
     * Fills the eight audit columns in the order of the audit INSERT. The time is stamped at bind
     * time, the user comes from AuditManager and the business context is a fixed text. The entity
     * columns come from the passed object, so an update's audit row records the new values.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, final ClusterDomainResourceGroup value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getClusterDomainId());
        stmt.setInt(8, value.getResourceGroupId());

    }

    /**
     * Writes the object with whatever id it already holds, so the id must be set first; insert
     * does this.
     */
    public static void insertEntity(Connection conn, final ClusterDomainResourceGroup value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO cluster_domain_reso_grp " +
                       "(cluster_domain_id, resource_group_id, cluster_domain_reso_grp_id) " +
                       "VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);

            }
        }.update();
        // The audit row is written only after the main INSERT has run, as a separate statement on
        // the same connection; if the INSERT throws, no audit id is drawn.
        if (AuditScope.isTableAuditable(conn, "cluster_domain_reso_grp", 1)) {
            // Insert table audit record
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO cluster_domain_reso_grp_AUD " +
                           "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_domain_reso_grp_id, " +
                           "cluster_domain_id, resource_group_id)" +
                           " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public int insert(Connection conn, final ClusterDomainResourceGroup value) throws SQLException {
        // A non-negative id is kept as given, while a negative one such as -1 draws the next
        // sequence value. Zero counts as a real id because the test is >= 0. setId then writes the
        // chosen id back into the caller's object, which therefore carries it afterwards.
        final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_cluster_domain_reso_grp_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Matches the row by its id and overwrites both foreign key columns.
     */
    public static void updateEntity(Connection conn, final ClusterDomainResourceGroup value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE cluster_domain_reso_grp " +
                       "SET " +
                       "cluster_domain_id = ?, " +
                       "resource_group_id = ? " +
                       "WHERE cluster_domain_reso_grp_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);

            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "cluster_domain_reso_grp", 1)) {
            // Insert table audit record
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO cluster_domain_reso_grp_AUD " +
                           "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_domain_reso_grp_id, " +
                           "cluster_domain_id, resource_group_id)" +
                           " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, final ClusterDomainResourceGroup value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * The audit step must come before the DELETE, because it reads the current row to record its
     * values and that row is gone afterwards.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (com.quasavio.kanaha.datacentermodel.AuditScope.isTableAuditable(conn, "cluster_domain_reso_grp", 1)) {
            // Insert a table audit record
            final ClusterDomainResourceGroup value = (ClusterDomainResourceGroup) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.cluster_domain_reso_grp_id, a1.cluster_domain_id, a1.resource_group_id", "cluster_domain_reso_grp a1",
                                            "a1.cluster_domain_reso_grp_id = ?", null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newClusterDomainResourceGroup(rset);
                }
            }.selectOne(false);
            // When no row has this id, the audit record is skipped, but the DELETE below still
            // runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO cluster_domain_reso_grp_AUD " +
                               "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_domain_reso_grp_id, " +
                               "cluster_domain_id, resource_group_id)" +
                               " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The delete runs whether or not auditing is enabled.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM cluster_domain_reso_grp WHERE cluster_domain_reso_grp_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

    }

    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
