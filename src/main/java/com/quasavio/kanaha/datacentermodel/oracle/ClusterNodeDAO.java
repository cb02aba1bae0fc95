/*
 * Maps rows of the cluster_node table to ClusterNode objects and back, with each operation's SQL
 * and parameter binding built inside an anonymous select or update template that runs on the
 * caller's Connection. Reads go through private finders that take a forUpdate flag, and the public
 * overloads always pass false. Every select lists cluster_node_id and then referenced_node_id, so
 * newClusterNode can read them by position. Inserts and updates change cluster_node first and
 * then, when AuditScope reports the table auditable, add a row to cluster_node_AUD under a fresh
 * id from sq_audit_id; deletes read the row first so its audit copy still has its values.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ClusterNode;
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
 * Implements the interface of the same simple name from the dao package, which is why that
 * interface has to be written with its fully qualified name.
 */
public class ClusterNodeDAO implements com.quasavio.kanaha.datacentermodel.dao.ClusterNodeDAO {
    /**
     * Reads the current row by position and does not move the cursor, so every query feeding it
     * must select cluster_node_id first and referenced_node_id second. It is static so that
     * deleteEntity can call it from inside its own template.
     */
    public static ClusterNode newClusterNode(ResultSet rset) throws SQLException {
        ClusterNode newObject = new ClusterNode();
        newObject.setClusterNodeId(rset.getInt(1));
        newObject.setReferencedNodeId(rset.getInt(2));
        return newObject;
    }

    /**
     * Fetches one row by id through selectOne and casts the Object it returns. The query and
     * binding are the same as in findByPrimaryKey, so a change to one should be matched in the
     * other.
     */
    private ClusterNode findByClusterNodeId(Connection conn, boolean forUpdate, final int clusterNodeId) throws SQLException {
        return (ClusterNode) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.cluster_node_id, a1.referenced_node_id", 
                    "cluster_node a1",
                    "a1.cluster_node_id = ?",
                    null
                );
            }

            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, clusterNodeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNode(rset);
            }
        }.selectOne(forUpdate);
    }

    
    public ClusterNode findByClusterNodeId(Connection conn, final int clusterNodeId) throws SQLException {
        return findByClusterNodeId(conn, false, clusterNodeId);
    }
    /**
     * Returns a Collection of every cluster node whose referenced_node_id equals the argument. The
     * statement has no ORDER BY, so the order of the results is left to the database.
     */
    private Collection findByReferencedNodeId(Connection conn, boolean forUpdate, final int referencedNodeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.cluster_node_id, a1.referenced_node_id", 
                    "cluster_node a1",
                    "a1.referenced_node_id = ?",
                    null
                );
            }

            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, referencedNodeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNode(rset);
            }
        }.select(forUpdate);
    }

    
    public Collection findByReferencedNodeId(Connection conn, final int referencedNodeId) throws SQLException {
        return findByReferencedNodeId(conn, false, referencedNodeId);
    }
    /**
     * Passes an empty WHERE part and supplies no bindParams, since this statement has no
     * placeholders. Results are ordered by cluster_node_id.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.cluster_node_id, a1.referenced_node_id", 
                    "cluster_node a1", 
                    "", 
                    "a1.cluster_node_id"
                );
            }

            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNode(rset);
            }
        }.select(forUpdate);
    }

    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    /**
     * Runs the same lookup as the private findByClusterNodeId.
     */
    private ClusterNode findByPrimaryKey(Connection conn, boolean forUpdate, final int clusterNodeId) throws SQLException {
        return (ClusterNode) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.cluster_node_id, a1.referenced_node_id", 
                    "cluster_node a1",
                    "a1.cluster_node_id = ?",
                    null
                );
            }

            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, clusterNodeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNode(rset);
            }
        }.selectOne(forUpdate);
    }

    
    public ClusterNode findByPrimaryKey(Connection conn, final int clusterNodeId) throws SQLException {
        return findByPrimaryKey(conn, false, clusterNodeId);
    }
    /**
     * Binds referenced_node_id to parameter 1 and the id to parameter 2. That order fits both the
     * INSERT column list and the UPDATE's SET-then-WHERE placeholders, so both statements share
     * this method. The returned 2 is the number of parameters bound, and both callers ignore it.
     */
    protected static int bindEntity(final PreparedStatement stmt, final int clusterNodeId, final ClusterNode value) throws SQLException {
        stmt.setInt(1, value.getReferencedNodeId());
        stmt.setInt(2, clusterNodeId);

        return 2;
    }

    /**
     * Fills the seven cluster_node_AUD placeholders in column order. These are the audit id, the
     * current time, the user name from AuditManager, a fixed business-context text, the operation
     * type id, and then the entity's two columns taken from value.
     */
    protected static void bindEntityAudit(final PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final ClusterNode value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        
        stmt.setInt(6, value.getClusterNodeId());
        stmt.setInt(7, value.getReferencedNodeId());
    }
    
    
    /**
     * Inserts using the id already set on value, so the caller must assign it first, as insert
     * does. If the main insert throws, the method exits before the audit branch and no audit row
     * is written.
     */
    public static void insertEntity(final Connection conn, final ClusterNode value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO cluster_node (referenced_node_id, cluster_node_id) VALUES (?, ?)";
            }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                ClusterNodeDAO.bindEntity(stmt, value.getClusterNodeId(), value);
                
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "cluster_node", 1)) {
            // The audit id is drawn only when auditing is on, so sq_audit_id is not consumed
            // otherwise.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO cluster_node_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_node_id, referenced_node_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    ClusterNodeDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A negative id means none has been assigned, and a new one is taken from sq_object_id; zero
     * or any positive id is kept. For example, -1 becomes the next sequence value. The chosen id
     * is written back into value before the insert, so the caller's object and the returned int
     * agree.
     */
    public int insert(Connection conn, ClusterNode value) throws SQLException {
        int clusterNodeId = value.getClusterNodeId() >= 0 ? value.getClusterNodeId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setClusterNodeId(clusterNodeId);
        insertEntity(conn, value);
        return clusterNodeId;
    }
    
    
    
    
    /**
     * Sets referenced_node_id on the row whose id is on value, then, if auditing is on, records
     * the UPDATE. The audit copy is built from value, not from re-reading the row.
     */
    public static void updateEntity(final Connection conn, final ClusterNode value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE cluster_node SET referenced_node_id = ? WHERE cluster_node_id = ?";
            }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                ClusterNodeDAO.bindEntity(stmt, value.getClusterNodeId(), value);
                
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "cluster_node", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO cluster_node_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_node_id, referenced_node_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    ClusterNodeDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, ClusterNode value) throws SQLException {
        updateEntity(conn, value);
    }

    
    
    /**
     * The audit lookup must come first, because once the DELETE runs there is no row left to copy.
     * If auditing is on but no row has this id, selectOne yields null and no audit row is written.
     * That read passes false for forUpdate.
     */
    public static void deleteEntity(final Connection conn, final int clusterNodeId) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "cluster_node", 1)) {
            final ClusterNode value = (ClusterNode) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.cluster_node_id, a1.referenced_node_id", 
                        "cluster_node a1",
                        "a1.cluster_node_id = ?",
                        null
                    );
                }

                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, clusterNodeId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newClusterNode(rset);
                }
            }.selectOne(false);
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO cluster_node_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_node_id, referenced_node_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    ClusterNodeDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                }
            }.update();
            }
        }
        
        // The DELETE runs in every case, whether or not auditing is on and whether or not a row
        // was found.
        new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
            return "DELETE FROM cluster_node WHERE cluster_node_id = ?";
        }
    
        protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setInt(1, clusterNodeId);
            
        }
    }.update();    }

    public void delete(Connection conn, final int clusterNodeId) throws SQLException {
        deleteEntity(conn, clusterNodeId);
    }

    
}
