package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ClusterResourceDependencyInNode;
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
 * This DAO provides objects, or elements of objects, of type
 * ClusterResourceDependencyInNode.
 */
public class ClusterResourceDependencyInNodeDAO implements com.quasavio.kanaha.datacentermodel.dao.ClusterResourceDependencyInNodeDAO {

    /**
     * Create a new instance of ClusterResourceDependencyInNode
     * 
     * @param rset
     * @return
     * @throws SQLException
     */
    public static ClusterResourceDependencyInNode newClusterResourceDependencyInNode(ResultSet rset) throws SQLException {
        // Columns are read by position, so every SELECT that feeds this method must list the id,
        // cluster node id, dependency id and cluster domain id in exactly that order.
        ClusterResourceDependencyInNode newObject = new ClusterResourceDependencyInNode();
        int i = 1;
        newObject.setId(rset.getInt(i++));
        newObject.setClusterNodeId(rset.getInt(i++));
        newObject.setSoftwareResourceDependencyId(rset.getInt(i++));
        // Cluster domain id is nullable and is read through the helper as an Integer; the other
        // three columns are read with getInt and yield 0 for SQL NULL.
        newObject.setClusterDomainId(SqlStatementHelper.getInteger(rset, i++));

        return newObject;
    }

    /**
     * Get a ClusterResourceDependencyInNode using the primary key.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            whether to get a lock
     * @param id
     *            the primary key
     * @return ClusterResourceDependencyInNode, og null if non is found.
     * @throws SQLException
     */
    private ClusterResourceDependencyInNode findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // selectOne with the lock flag; returns null when no row has this id.
        return (ClusterResourceDependencyInNode) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.reso_sftw_dep_node_assoc_id, a1.cluster_node_id, a1.sftw_resource_dependency_id, a1.cluster_domain_id", "reso_sftw_dep_node_assoc a1", "a1.reso_sftw_dep_node_assoc_id = ?", /* order by */null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNode(rset);
            }

        }.selectOne(forUpdate);
    }

    /**
     * Public lookups never lock; the forUpdate variants are private.
     */
    public ClusterResourceDependencyInNode findById(Connection conn, final int id) throws SQLException {
        return findById(conn, false, id);
    }

    /**
     * Get a collection of ClusterResourceDependencyInNode using cluster_node_id.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            whether to get a lock
     * @param clusterNodeId
     *            cluster_node_id
     * @return collection of ClusterResourceDependencyInNode found
     * @throws SQLException
     */
    private Collection findByClusterNodeId(Connection conn, boolean forUpdate, final int clusterNodeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Ordered by dependency id, unlike the other list queries, which order by the
                // primary key.
                return new SqlStatement("a1.reso_sftw_dep_node_assoc_id, a1.cluster_node_id, a1.sftw_resource_dependency_id, a1.cluster_domain_id", "reso_sftw_dep_node_assoc a1", "a1.cluster_node_id = ?", /* order by */
                "a1.sftw_resource_dependency_id");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, clusterNodeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNode(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByClusterNodeId(Connection conn, final int clusterNodeId) throws SQLException {
        return findByClusterNodeId(conn, false, clusterNodeId);
    }

    /**
     * Get a collection of ClusterResourceDependencyInNode using sftw_resource_dependency_id.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            whether to get a lock
     * @param softwareResourceDependencyId
     *            sftw_resource_dependency_id
     * @return collection of ClusterResourceDependencyInNode found
     * @throws SQLException
     */
    private Collection findBySoftwareResourceDependencyId(Connection conn, boolean forUpdate, final int softwareResourceDependencyId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.reso_sftw_dep_node_assoc_id, a1.cluster_node_id, a1.sftw_resource_dependency_id, a1.cluster_domain_id", "reso_sftw_dep_node_assoc a1", "a1.sftw_resource_dependency_id = ?", /* order by */
                "a1.reso_sftw_dep_node_assoc_id");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, softwareResourceDependencyId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNode(rset);
            }

        }.select(forUpdate);
    }

    public Collection findBySoftwareResourceDependencyId(Connection conn, final int softwareResourceDependencyId) throws SQLException {
        return findBySoftwareResourceDependencyId(conn, false, softwareResourceDependencyId);
    }

    /**
     * Get a collection of ClusterResourceDependencyInNode using cluster_domain_id, cluster_node_id.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            whether to get a lock
     * @param clusterDomainId
     *            cluster_domain_id
     * @param clusterNodeId
     *            cluster_node_id
     * @return collection of ClusterResourceDependencyInNode found
     * @throws SQLException
     */
    private Collection findByClusterDomainAndClusterNodeId(Connection conn, boolean forUpdate, final Integer clusterDomainId, final int clusterNodeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // If clusterDomainId is null, "cluster_domain_id = ?" is never true in SQL, so
                // rows with a null domain are not matched and the result is empty.
                return new SqlStatement("a1.reso_sftw_dep_node_assoc_id, a1.cluster_node_id, a1.sftw_resource_dependency_id, a1.cluster_domain_id", "reso_sftw_dep_node_assoc a1", "(a1.cluster_domain_id = ? AND a1.cluster_node_id = ?)", /* order by */
                "a1.reso_sftw_dep_node_assoc_id");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                SqlStatementHelper.setInteger(stmt, i++, clusterDomainId);
                stmt.setInt(i++, clusterNodeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNode(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByClusterDomainAndClusterNodeId(Connection conn, final Integer clusterDomainId, final int clusterNodeId) throws SQLException {
        return findByClusterDomainAndClusterNodeId(conn, false, clusterDomainId, clusterNodeId);
    }

    /**
     * Get all ClusterResourceDependencyInNode.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            whether to get a lock
     * @return collection of ClusterResourceDependencyInNode found
     * @throws SQLException
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // An empty WHERE clause selects every row in the table.
                return new SqlStatement("a1.reso_sftw_dep_node_assoc_id, a1.cluster_node_id, a1.sftw_resource_dependency_id, a1.cluster_domain_id", "reso_sftw_dep_node_assoc a1", "", /* order by */
                "a1.reso_sftw_dep_node_assoc_id");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNode(rset);
            }

        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Get a ClusterResourceDependencyInNode using the primary key.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            whether to get a lock
     * @param id
     *            the primary key
     * @return ClusterResourceDependencyInNode, og null if non is found.
     * @throws SQLException
     */
    private ClusterResourceDependencyInNode findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // Same query as findById; both are kept because each is a public entry point.
        return (ClusterResourceDependencyInNode) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.reso_sftw_dep_node_assoc_id, a1.cluster_node_id, a1.sftw_resource_dependency_id, a1.cluster_domain_id", "reso_sftw_dep_node_assoc a1", "a1.reso_sftw_dep_node_assoc_id = ?", /* order by */null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNode(rset);
            }

        }.selectOne(forUpdate);
    }

    public ClusterResourceDependencyInNode findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Bind a ClusterResourceDependencyInNode to a PreparedStatement
     * 
     * @param stmt
     *            the PreparedStatement
     * @param id
     *            the primary key, bound last
     * @param value
     *            the ClusterResourceDependencyInNode to bind
     * @return number of bound parameters
     * @throws SQLException
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ClusterResourceDependencyInNode value) throws SQLException {
        stmt.setInt(1, value.getClusterNodeId());
        stmt.setInt(2, value.getSoftwareResourceDependencyId());
        SqlStatementHelper.setInteger(stmt, 3, value.getClusterDomainId());
        // The primary key is bound last at position 4 so the same binding serves both the INSERT,
        // whose column list ends with the id, and the UPDATE, whose WHERE clause is the fourth
        // placeholder. Changing either statement's column order requires changing this method too.
        stmt.setInt(4, id);

        // Returns 4, the count of bound parameters, matching the placeholders in both statements.
        return 4;
    }

    /**
     * Bind a ClusterResourceDependencyInNode to an audit PreparedStatement
     * 
     * @param stmt
     *            the PreparedStatement
     * @param auditOperationTypeId
     *            audit operation type identifier (insert, update, delete)
     * @param auditOperationId
     *            the AUDIT id
     * @param value
     *            the ClusterResourceDependencyInNode to bind
     * @throws SQLException
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ClusterResourceDependencyInNode value) throws SQLException {
        // Parameter order must match the column list of the reso_sftw_dep_node_assoc_AUD INSERT
        // statements: audit id, time, user, business context, operation type, then the entity
        // columns.
        int i = 1;
        stmt.setInt(i++, auditOperationId);
        // Audit time is taken from the application clock at bind time, not from the database.
        SqlStatementHelper.setDate(stmt, i++, new Date());
        stmt.setString(i++, AuditManager.getAuditUserName());
        // Every audit row gets this fixed business context text.
        stmt.setString(i++, "No business context");
        stmt.setInt(i++, auditOperationTypeId);
        stmt.setInt(i++, value.getId());
        stmt.setInt(i++, value.getClusterNodeId());
        stmt.setInt(i++, value.getSoftwareResourceDependencyId());
        SqlStatementHelper.setInteger(stmt, i++, value.getClusterDomainId());
    }

    /**
     * Insert a ClusterResourceDependencyInNode
     * 
     * @param conn
     *            the connection to use
     * @param value
     *            the ClusterResourceDependencyInNode to insert
     * @throws SQLException
     */
    public static void insertEntity(Connection conn, final ClusterResourceDependencyInNode value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO reso_sftw_dep_node_assoc (cluster_node_id, sftw_resource_dependency_id, cluster_domain_id, reso_sftw_dep_node_assoc_id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row is written after the main INSERT, so if the insert fails no audit row is
        // created. Each audit entry draws its own id from the audit sequence.
        if (AuditScope.isTableAuditable(conn, "reso_sftw_dep_node_assoc", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO reso_sftw_dep_node_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, reso_sftw_dep_node_assoc_id, cluster_node_id, sftw_resource_dependency_id, cluster_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Insert a ClusterResourceDependencyInNode
     * 
     * @param conn
     *            the connection to use
     * @param value
     *            the ClusterResourceDependencyInNode to insert
     * @throws SQLException
     */
    public int insert(Connection conn, ClusterResourceDependencyInNode value) throws SQLException {
        // A negative id means none has been assigned, so one is drawn from the sequence; zero or a
        // positive id is used as given. The chosen id is written back into the value object before
        // the insert so the audit row and the caller see the same key.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_reso_sftw_dep_node_assoc_id");
        value.setId(id);

        insertEntity(conn, value);
        return id;
    }

    /**
     * Update a ClusterResourceDependencyInNode
     * 
     * @param conn
     *            the connection to use
     * @param value
     *            the ClusterResourceDependencyInNode to update
     * @throws SQLException
     */
    public static void updateEntity(Connection conn, final ClusterResourceDependencyInNode value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE reso_sftw_dep_node_assoc SET cluster_node_id = ?, sftw_resource_dependency_id = ?, cluster_domain_id = ? WHERE reso_sftw_dep_node_assoc_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row records the values as given in the object, not as re-read from the table,
        // and is written even when the UPDATE matched no row.
        if (AuditScope.isTableAuditable(conn, "reso_sftw_dep_node_assoc", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO reso_sftw_dep_node_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, reso_sftw_dep_node_assoc_id, cluster_node_id, sftw_resource_dependency_id, cluster_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Update a ClusterResourceDependencyInNode
     * 
     * @param conn
     *            the connection to use
     * @param value
     *            the ClusterResourceDependencyInNode to update
     * @throws SQLException
     */
    public void update(Connection conn, ClusterResourceDependencyInNode value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Delete a ClusterResourceDependencyInNode
     * 
     * @param conn
     *            the connection to use
     * @param id
     *            the primary key
     * @throws SQLException
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "reso_sftw_dep_node_assoc", 1)) {
            // Reads the current row before deletion so the audit record holds the values being
            // removed; no lock is taken on this read.
            final ClusterResourceDependencyInNode value = (ClusterResourceDependencyInNode) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.reso_sftw_dep_node_assoc_id, a1.cluster_node_id, a1.sftw_resource_dependency_id, a1.cluster_domain_id", "reso_sftw_dep_node_assoc a1", "a1.reso_sftw_dep_node_assoc_id = ?", /* order by */
                    null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    int i = 1;
                    stmt.setInt(i++, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newClusterResourceDependencyInNode(rset);
                }

            }.selectOne(false);

            // When no row has this id, no audit record is written, and the delete below affects
            // zero rows without raising an error.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO reso_sftw_dep_node_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, reso_sftw_dep_node_assoc_id, cluster_node_id, sftw_resource_dependency_id, cluster_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The row is deleted only after the audit snapshot is read, since the snapshot must be
        // selected while the row still exists; the delete runs whether or not auditing is on or a
        // row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM reso_sftw_dep_node_assoc WHERE reso_sftw_dep_node_assoc_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Delete a ClusterResourceDependencyInNode
     * 
     * @param conn
     *            the connection to use
     * @param id
     *            the primary key
     * @throws SQLException
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
