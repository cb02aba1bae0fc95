/*
 * Maps rows of the cluster_domain_node_assoc table to ClusterNodeInClusterDomain objects and
 * writes them back on Oracle. Each finder supplies an anonymous SqlSelectStatementTemplate with a
 * select list, a table, a where clause, an optional order column and parameter bindings, and turns
 * each row into an object with newClusterNodeInClusterDomain. Inserts and updates share one
 * parameter layout through bindEntity. When AuditScope reports the table as auditable, each write
 * also adds a snapshot row to cluster_domain_node_assoc_AUD, filled by bindEntityAudit under an id
 * taken from sq_audit_id. The caller supplies the Connection, and every statement here runs on it.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ClusterNodeInClusterDomain;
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
 * Oracle DAO for ClusterNodeInClusterDomain.
 */
public  class ClusterNodeInClusterDomainDAO implements com.quasavio.kanaha.datacentermodel.dao.ClusterNodeInClusterDomainDAO {

    /**
     * Creates a new ClusterNodeInClusterDomain based on the current position in the ResultSet.
     */
    public static ClusterNodeInClusterDomain newClusterNodeInClusterDomain(ResultSet rset) throws SQLException {
        // Reads seven columns by position, so these setters must follow the column order of every
        // SELECT in this class: association id, node id, domain id, display name, management flag,
        // observed state, desired state. It reads only the current row and never moves the cursor.
        ClusterNodeInClusterDomain newObject = new ClusterNodeInClusterDomain();
        int i = 1;
        newObject.setId(rset.getInt(i++));
        newObject.setClusterNodeId(rset.getInt(i++));
        newObject.setClusterDomainId(rset.getInt(i++));
        newObject.setDisplayName(rset.getString(i++));
        // The management flag is read through SqlStatementHelper rather than rset.getBoolean, and
        // bindEntity writes it back with the matching SqlStatementHelper.setBoolean, so both
        // directions use that helper's column format.
        newObject.setManagementNode(SqlStatementHelper.getBoolean(rset, i++));
        newObject.setObservedState(rset.getString(i++));
        newObject.setDesiredState(rset.getString(i++));
        return newObject;
    }

    /**
     * Fetches one association by its own id and passes forUpdate straight to selectOne. The public
     * overload below always passes false.
     */
    private ClusterNodeInClusterDomain findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (ClusterNodeInClusterDomain) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The four SqlStatement arguments are the select list, the from clause, the where
                // clause and the order column. Order is null here because the where clause matches
                // on the association id.
                return new SqlStatement("a1.cluster_domain_node_assoc_id, a1.cluster_node_id, a1.cluster_domain_id, a1.display_name, " +
                    "a1.is_management_node, a1.observed_state, a1.desired_state",
                    "cluster_domain_node_assoc a1",
                    "a1.cluster_domain_node_assoc_id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                // The single placeholder is bound at position 1.
                stmt.setInt(i++, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomain(rset);
            }
        }.selectOne(forUpdate);
    }

    public ClusterNodeInClusterDomain findById(Connection conn, int id) throws SQLException {
        return findById(conn, false, id);
    }

    /**
     * Returns every association row for one cluster node, ordered by association id through the
     * fourth SqlStatement argument. The result comes from select rather than selectOne, so several
     * rows can be returned.
     */
    private Collection findByClusterNodeId(Connection conn, boolean forUpdate, final int clusterNodeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.cluster_domain_node_assoc_id, a1.cluster_node_id, a1.cluster_domain_id, a1.display_name, " +
                    "a1.is_management_node, a1.observed_state, a1.desired_state",
                    "cluster_domain_node_assoc a1",
                    "a1.cluster_node_id = ?",
                    "a1.cluster_domain_node_assoc_id");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, clusterNodeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomain(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByClusterNodeId(Connection conn, int clusterNodeId) throws SQLException {
        return findByClusterNodeId(conn, false, clusterNodeId);
    }

    /**
     * Same shape as findByClusterNodeId, but filters on the domain column, so it returns the nodes
     * attached to one domain, ordered by association id.
     */
    private Collection findByClusterDomainId(Connection conn, boolean forUpdate, final int clusterDomainId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.cluster_domain_node_assoc_id, a1.cluster_node_id, a1.cluster_domain_id, a1.display_name, " +
                    "a1.is_management_node, a1.observed_state, a1.desired_state",
                    "cluster_domain_node_assoc a1",
                    "a1.cluster_domain_id = ?",
                    "a1.cluster_domain_node_assoc_id");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, clusterDomainId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomain(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByClusterDomainId(Connection conn, int clusterDomainId) throws SQLException {
        return findByClusterDomainId(conn, false, clusterDomainId);
    }

    /**
     * Matches on both the domain and the node id and returns a single object through selectOne.
     */
    private ClusterNodeInClusterDomain findByClusterDomainAndNodeId(Connection conn, boolean forUpdate, final int clusterDomainId, final int clusterNodeId) throws SQLException {
        return (ClusterNodeInClusterDomain) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.cluster_domain_node_assoc_id, a1.cluster_node_id, a1.cluster_domain_id, a1.display_name, " +
                    "a1.is_management_node, a1.observed_state, a1.desired_state",
                    "cluster_domain_node_assoc a1",
                    "(a1.cluster_domain_id = ? AND a1.cluster_node_id = ?)",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
        // Binding order must follow the placeholders in the where clause: domain id first, then
        // node id. Swapping them would compare each value with the wrong column.
        stmt.setInt(i++, clusterDomainId);

        stmt.setInt(i++, clusterNodeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomain(rset);
            }
        }.selectOne(forUpdate);
    }

    public ClusterNodeInClusterDomain findByClusterDomainAndNodeId(Connection conn, int clusterDomainId, int clusterNodeId) throws SQLException {
        return findByClusterDomainAndNodeId(conn, false, clusterDomainId, clusterNodeId);
    }

    /**
     * Looks up a node inside one domain by its display name instead of its node id, using the same
     * two-placeholder pattern as findByClusterDomainAndNodeId.
     */
    private ClusterNodeInClusterDomain findByClusterDomainAndNodeName(Connection conn, boolean forUpdate, final int clusterDomainId, final String displayName) throws SQLException {
        return (ClusterNodeInClusterDomain) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.cluster_domain_node_assoc_id, a1.cluster_node_id, a1.cluster_domain_id, a1.display_name, " +
                    "a1.is_management_node, a1.observed_state, a1.desired_state",
                    "cluster_domain_node_assoc a1",
                    "(a1.cluster_domain_id = ? AND a1.display_name = ?)",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
        stmt.setInt(i++, clusterDomainId);

                // The name is matched with SQL equality, so the comparison follows the database's
                // string rules.
                stmt.setString(i++, displayName);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomain(rset);
            }
        }.selectOne(forUpdate);
    }

    public ClusterNodeInClusterDomain findByClusterDomainAndNodeName(Connection conn, int clusterDomainId, String displayName) throws SQLException {
        return findByClusterDomainAndNodeName(conn, false, clusterDomainId, displayName);
    }

    /**
     * The where clause is an empty string and there is no bindParams override, because the query
     * has no placeholders. Rows come back ordered by association id.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.cluster_domain_node_assoc_id, a1.cluster_node_id, a1.cluster_domain_id, a1.display_name, " +
                    "a1.is_management_node, a1.observed_state, a1.desired_state",
                    "cluster_domain_node_assoc a1",
                    "",
                    "a1.cluster_domain_node_assoc_id");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomain(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Issues the same query as findById, keyed on cluster_domain_node_assoc_id.
     */
    private ClusterNodeInClusterDomain findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (ClusterNodeInClusterDomain) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.cluster_domain_node_assoc_id, a1.cluster_node_id, a1.cluster_domain_id, a1.display_name, " +
                    "a1.is_management_node, a1.observed_state, a1.desired_state",
                    "cluster_domain_node_assoc a1",
                    "a1.cluster_domain_node_assoc_id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomain(rset);
            }
        }.selectOne(forUpdate);
    }

    public ClusterNodeInClusterDomain findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Sets the values from the ClusterNodeInClusterDomain into the fields of the PreparedStatement.
     *
     * @returns number of bound columns.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ClusterNodeInClusterDomain value) throws SQLException {
        // Binds seven parameters. Trace: index starts at 1 and ends at 8 after the last setInt, so
        // --index returns 7. The id argument is bound last, where it fills
        // cluster_domain_node_assoc_id, the last column of the INSERT list, and also the WHERE
        // placeholder of the UPDATE. That lets both statements share this one method. The id is
        // taken from the parameter, not from value.getId().
        int index = 1;
        stmt.setInt(index++, value.getClusterNodeId());
        stmt.setInt(index++, value.getClusterDomainId());
        stmt.setString(index++, value.getDisplayName());
        SqlStatementHelper.setBoolean(stmt,index++, value.isManagementNode());
        stmt.setString(index++, value.getObservedState());
        stmt.setString(index++, value.getDesiredState());
        stmt.setInt(index++, id);
        return --index;
    }

    /**
     * Sets the values from the ClusterNodeInClusterDomain into the fields of the PreparedStatement.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ClusterNodeInClusterDomain value) throws SQLException {
        // Fills the twelve placeholders of the audit INSERT in its column order. The first five
        // are audit metadata and the last seven are a snapshot of the entity.
        int index = 1;
        stmt.setInt(index++, auditOperationId);
        // The audit time is taken from the JVM clock when the statement is bound, not from the
        // database.
        SqlStatementHelper.setDate(stmt, index++, new Date());
        stmt.setString(index++, AuditManager.getAuditUserName());
        // Every audit row from this class stores this fixed business-context text.
        stmt.setString(index++, "No business context");
        stmt.setInt(index++, auditOperationTypeId);
        // Unlike bindEntity, the key here comes from value.getId(), so the value object must
        // already carry its id.
        stmt.setInt(index++, value.getId());

        stmt.setInt(index++, value.getClusterNodeId());

        stmt.setInt(index++, value.getClusterDomainId());

        stmt.setString(index++, value.getDisplayName());

        SqlStatementHelper.setBoolean(stmt,index++, value.isManagementNode());

        stmt.setString(index++, value.getObservedState());

        stmt.setString(index++, value.getDesiredState());

    }

    /**
     * Writes the row under value.getId() as it stands; insert is the path that assigns an id
     * first.
     */
    public static void insertEntity(Connection conn, final ClusterNodeInClusterDomain value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO cluster_domain_node_assoc " +
                    "(cluster_node_id, cluster_domain_id, display_name, is_management_node, observed_state, desired_state, cluster_domain_node_assoc_id) " +
                    "VALUES " +
                    "(?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                ClusterNodeInClusterDomainDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit check runs only after the main insert, so an insert that throws leaves no
        // audit row. The third argument, 1, is passed through to AuditScope as is.
        if(AuditScope.isTableAuditable(conn, "cluster_domain_node_assoc", 1)) {
            // Each audit row draws its own id from sq_audit_id, separate from the association id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO cluster_domain_node_assoc_AUD " +
                        "(audit_id, audit_time, audit_username, audit_business_context, " +
                        "audit_operation_type_id, cluster_domain_node_assoc_id, cluster_node_id, cluster_domain_id, display_name, is_management_node, observed_state, desired_state) " +
                        "VALUES " +
                        "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    ClusterNodeInClusterDomainDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }


    public int insert(Connection conn, final ClusterNodeInClusterDomain value) throws SQLException {
        // Any id of zero or more is kept as given; a negative id is replaced by the next
        // sq_cluster_domain_nd_assoc_id value. For example, an id of -1 becomes the next sequence
        // number, while an id of 0 is stored as 0.
        final int id = (value.getId()>=0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_cluster_domain_nd_assoc_id");
        // The id is set on the object before insertEntity runs, because both the main row and the
        // audit row read it from value. The caller also sees the stored id on its own object.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites all six data columns of the row whose key is value.getId() with the object's
     * fields, so fields the caller left unset are written as they are.
     */
    public static void updateEntity(Connection conn, final ClusterNodeInClusterDomain value) throws SQLException  {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE cluster_domain_node_assoc " +
                    "SET cluster_node_id = ?, cluster_domain_id = ?, display_name = ?, is_management_node = ?, observed_state = ?, desired_state = ? " +
                    "WHERE cluster_domain_node_assoc_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                ClusterNodeInClusterDomainDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row is written after the update and records the new values, tagged with the
        // UPDATE operation type.
        if(AuditScope.isTableAuditable(conn, "cluster_domain_node_assoc", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO cluster_domain_node_assoc_AUD " +
                        "(audit_id, audit_time, audit_username, audit_business_context, " +
                        "audit_operation_type_id, cluster_domain_node_assoc_id, cluster_node_id, cluster_domain_id, display_name, is_management_node, observed_state, desired_state) " +
                        "VALUES " +
                        "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    ClusterNodeInClusterDomainDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * The instance methods delegate to the static ones, so other code can call the static forms
     * without an instance of this DAO.
     */
    public void update(Connection conn, ClusterNodeInClusterDomain value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Only the id is given, so when auditing is on the current row is read first and its snapshot
     * is audited. The row is deleted whether or not auditing applies.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException  {
        if(AuditScope.isTableAuditable(conn, "cluster_domain_node_assoc", 1)) {
            // This read must come before the DELETE below; once the row is gone there would be
            // nothing to put in the audit table. It reads with forUpdate false.
            final ClusterNodeInClusterDomain value = (ClusterNodeInClusterDomain) new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement("a1.cluster_domain_node_assoc_id, a1.cluster_node_id, a1.cluster_domain_id, a1.display_name, " +
                        "a1.is_management_node, a1.observed_state, a1.desired_state",
                        "cluster_domain_node_assoc a1",
                        "a1.cluster_domain_node_assoc_id = ?",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    int i = 1;
                    stmt.setInt(i++, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newClusterNodeInClusterDomain(rset);
                }
            }.selectOne(false);
            // If no row has this id, no audit row is written, and the DELETE still runs.
            if(value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO cluster_domain_node_assoc_AUD " +
                            "(audit_id, audit_time, audit_username, audit_business_context, " +
                            "audit_operation_type_id, cluster_domain_node_assoc_id, cluster_node_id, cluster_domain_id, display_name, is_management_node, observed_state, desired_state) " +
                            "VALUES " +
                            "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        ClusterNodeInClusterDomainDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs after the audit branch on every call.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM cluster_domain_node_assoc WHERE cluster_domain_node_assoc_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, id);
            }
        }.update();
    }

    /**
     * Delegates to the static deleteEntity.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
