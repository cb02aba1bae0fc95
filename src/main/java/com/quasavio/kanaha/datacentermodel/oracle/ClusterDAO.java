/*
 * Maps clusters stored across two joined tables, cluster_of_servers and dcm_object, to Cluster
 * objects and writes them back. Each finder builds an anonymous SqlSelectStatementTemplate that
 * supplies the SQL pieces, the parameter binding, the row mapper newCluster and the "Cluster"
 * metadata entity; the public overloads always pass forUpdate=false. Writes go through the static
 * insertEntity, updateEntity and deleteEntity. These pair a DcmObjectDAO call with the
 * cluster_of_servers statement and, when AuditScope reports the table as auditable, add a row to
 * cluster_of_servers_AUD. On insert and update the DcmObjectDAO call comes first; on delete it
 * comes last.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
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
 * Declares no fields, so an instance holds no state and one DAO can serve any number of callers;
 * every method works on the Connection it is given, and transaction control stays with the caller.
 */
public class ClusterDAO implements
        com.quasavio.kanaha.datacentermodel.dao.ClusterDAO {
    public ClusterDAO() {
        super();
    }

    /**
     * Reads columns by position, so every select list in this class must keep the same 16-column
     * order: cluster_id, the six dcm_object columns name through row_version, type_id, then the
     * eight cluster_of_servers columns tier through resource_broker_ignore. The SqlStatementHelper
     * getters are used for the columns whose setters take wrapper types, while rset.getInt returns
     * 0 for an SQL NULL, as JDBC defines.
     */
    public static Cluster newCluster(ResultSet rset) throws SQLException {
        Cluster newObject = new Cluster();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // type_id is turned into a DcmObjectType through the lookup rather than stored as a raw
        // int.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setTier(rset.getInt(9));
        newObject.setManaged(SqlStatementHelper.getBoolean(rset, 10));
        newObject.setMinServers(rset.getInt(11));
        newObject.setMaxServers(rset.getInt(12));
        newObject.setApplicationId(rset.getInt(13));
        newObject.setPoolId(SqlStatementHelper.getInteger(rset, 14));
        newObject.setClusterDomainId(SqlStatementHelper.getInteger(rset, 15));
        newObject.setIgnoredByResourceBroker(SqlStatementHelper.getBoolean(
                rset, 16));
        return newObject;
    }

    /**
     * When forUpdate is true, the same id is first passed to DcmObjectIdDAO.findByPrimaryKey with
     * forUpdate=true and the result is discarded. The join query below then always runs with
     * selectOne(false), unlike the other finders, which hand forUpdate straight to the template.
     */
    public Cluster findByPrimaryKey(Connection conn, boolean forUpdate,
            final int id) throws SQLException {
        if (forUpdate) {
            new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
        }
        SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                // The arguments are select list, from list, where clause and order-by; null leaves
                // the result unordered. The join on cluster_id = dcm_object id pairs each cluster
                // row with its dcm_object row.
                return new SqlStatement(
                        "a1.cluster_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.tier, a1.managed, a1.min_servers, a1.max_servers, a1.application_id, a1.pool_id, a1.cluster_domain_id, a1.resource_broker_ignore",
                        "cluster_of_servers a1, dcm_object a2",
                        "a1.cluster_id = ? AND a1.cluster_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCluster(rset);
            }

            // Column 1 is cluster_id, which the join condition makes equal to the dcm_object id,
            // so it serves as the object id for each row.
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            // Must name the cluster id with the alias used in this statement's from list;
            // findByCustomerId returns a2 because its aliases are shifted.
            protected String getPkAliasAndName() {
                return "a1.cluster_id";
            }

            // The metadata entity is resolved once per template instance, when the anonymous class
            // is constructed, and not on each getEntity call.
            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("Cluster");

            protected Entity getEntity() {
                return entity;
            }
        };
        return (Cluster) template.selectOne(false);
    }

    /**
     * Plain read with no lock request; it delegates with forUpdate=false.
     */
    public Cluster findByPrimaryKey(Connection conn, int id)
            throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Exact, case-sensitive match on dcm_object.name; forUpdate is handed to selectOne, unlike
     * findByPrimaryKey.
     */
    private Cluster findByName(Connection conn, boolean forUpdate,
            final String name) throws SQLException {
        SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.cluster_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.tier, a1.managed, a1.min_servers, a1.max_servers, a1.application_id, a1.pool_id, a1.cluster_domain_id, a1.resource_broker_ignore",
                        "cluster_of_servers a1, dcm_object a2",
                        "a1.cluster_id = a2.id AND a2.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCluster(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.cluster_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("Cluster");

            protected Entity getEntity() {
                return entity;
            }
        };
        return (Cluster) template.selectOne(forUpdate);
    }

    public Cluster findByName(Connection conn, String name)
            throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Case-insensitive pattern search. Both the column and the bound value are lower-cased, and
     * the caller supplies any wildcards. For example, "Web%" is bound as "web%" and matches a
     * cluster named "WebTier". A null name throws NullPointerException in bindParams.
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate,
            final String name) throws SQLException {
        SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.cluster_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.tier, a1.managed, a1.min_servers, a1.max_servers, a1.application_id, a1.pool_id, a1.cluster_domain_id, a1.resource_broker_ignore",
                        "cluster_of_servers a1, dcm_object a2",
                        "a1.cluster_id = a2.id AND LOWER(a2.name) LIKE ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // The value is bound as given apart from lower-casing, so % and _ in the name act
                // as LIKE wildcards.
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCluster(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.cluster_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("Cluster");

            protected Entity getEntity() {
                return entity;
            }
        };
        return template.select(forUpdate);
    }

    public Collection findByNameSearch(Connection conn, String name)
            throws SQLException {
        return findByNameSearch(conn, false, name);
    }

    /**
     * No bindParams override, because the where clause is only the join condition and has no
     * placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.cluster_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.tier, a1.managed, a1.min_servers, a1.max_servers, a1.application_id, a1.pool_id, a1.cluster_domain_id, a1.resource_broker_ignore",
                        "cluster_of_servers a1, dcm_object a2",
                        "a1.cluster_id = a2.id", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCluster(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.cluster_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("Cluster");

            protected Entity getEntity() {
                return entity;
            }
        };
        return template.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Results are ordered by tier, so the clusters of an application come back tier by tier.
     */
    private Collection findByApplicationId(Connection conn,
            boolean forUpdate,
            final int applicationId) throws SQLException {
        SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.cluster_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.tier, a1.managed, a1.min_servers, a1.max_servers, a1.application_id, a1.pool_id, a1.cluster_domain_id, a1.resource_broker_ignore",
                        "cluster_of_servers a1, dcm_object a2",
                        "a1.application_id = ? AND a1.cluster_id = a2.id",
                        "a1.tier");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, applicationId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCluster(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.cluster_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("Cluster");

            protected Entity getEntity() {
                return entity;
            }
        };
        return template.select(forUpdate);
    }

    public Collection findByApplicationId(Connection conn, int applicationId)
            throws SQLException {
        return findByApplicationId(conn, false, applicationId);
    }

    /**
     * Three-table join through application.customer_id. The aliases shift here, with a2 for
     * cluster_of_servers and a3 for dcm_object, but the select list keeps the column order that
     * newCluster reads.
     */
    private Collection findByCustomerId(Connection conn, boolean forUpdate,
            final int customerId) throws SQLException {
        SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a2.cluster_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.tier, a2.managed, a2.min_servers, a2.max_servers, a2.application_id, a2.pool_id, a2.cluster_domain_id, a2.resource_broker_ignore",
                        "application a1, cluster_of_servers a2, dcm_object a3",
                        "a1.customer_id = ? AND a1.application_id = a2.application_id AND a2.cluster_id = a3.id",
                        "a2.tier");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, customerId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCluster(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            // Uses a2 because a1 is the application table in this query.
            protected String getPkAliasAndName() {
                return "a2.cluster_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("Cluster");

            protected Entity getEntity() {
                return entity;
            }
        };
        return template.select(forUpdate);
    }

    public Collection findByCustomerId(Connection conn, int customerId)
            throws SQLException {
        return findByCustomerId(conn, false, customerId);
    }

    /**
     * Filters on both application_id and the given tier value. The result is a collection because
     * nothing in the query limits it to one row.
     */
    private Collection findWebClusterbyApplicationId(Connection conn,
            boolean forUpdate, final int applicationId, final int tier)
            throws SQLException {
        SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.cluster_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.tier, a1.managed, a1.min_servers, a1.max_servers, a1.application_id, a1.pool_id, a1.cluster_domain_id, a1.resource_broker_ignore",
                        "cluster_of_servers a1, dcm_object a2",
                        "(a1.application_id = ? AND a1.tier = ?) AND a1.cluster_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, applicationId);
                stmt.setInt(2, tier);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCluster(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.cluster_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("Cluster");

            protected Entity getEntity() {
                return entity;
            }
        };
        return template.select(forUpdate);
    }

    public Collection findWebClusterbyApplicationId(Connection conn,
            int applicationId,
            int tier) throws SQLException {
        return findWebClusterbyApplicationId(conn, false, applicationId, tier);
    }

    /**
     * Results are ordered by application_id.
     */
    private Collection findByPoolId(Connection conn, boolean forUpdate,
            final Integer poolId) throws SQLException {
        SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.cluster_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.tier, a1.managed, a1.min_servers, a1.max_servers, a1.application_id, a1.pool_id, a1.cluster_domain_id, a1.resource_broker_ignore",
                        "cluster_of_servers a1, dcm_object a2",
                        "a1.pool_id = ? AND a1.cluster_id = a2.id",
                        "a1.application_id");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // poolId is an Integer and may be null, so it is bound through
                // SqlStatementHelper.setInteger instead of stmt.setInt, which would unbox it.
                SqlStatementHelper.setInteger(stmt, 1, poolId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCluster(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.cluster_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("Cluster");

            protected Entity getEntity() {
                return entity;
            }
        };
        return template.select(forUpdate);
    }

    public Collection findByPoolId(Connection conn, Integer poolId)
            throws SQLException {
        return findByPoolId(conn, false, poolId);
    }

    /**
     * Same pattern as findByPoolId with cluster_domain_id, but with no ordering.
     */
    private Collection findByClusterDomainId(Connection conn,
            boolean forUpdate,
            final Integer clusterDomainId) throws SQLException {
        SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.cluster_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.tier, a1.managed, a1.min_servers, a1.max_servers, a1.application_id, a1.pool_id, a1.cluster_domain_id, a1.resource_broker_ignore",
                        "cluster_of_servers a1, dcm_object a2",
                        "a1.cluster_domain_id = ? AND a1.cluster_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, clusterDomainId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCluster(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.cluster_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("Cluster");

            protected Entity getEntity() {
                return entity;
            }
        };
        return template.select(forUpdate);
    }

    public Collection findByClusterDomainId(Connection conn,
            Integer clusterDomainId) throws SQLException {
        return findByClusterDomainId(conn, false, clusterDomainId);
    }

    /**
     * Shared parameter layout for both the INSERT and the UPDATE statement. The eight
     * cluster_of_servers columns take positions 1 to 8 and the id goes last at position 9. This
     * works because the INSERT column list ends with cluster_id and the UPDATE ends with WHERE
     * cluster_id = ?. Returns 9, the last index bound; the callers shown ignore it.
     */
    protected static int bindEntity(PreparedStatement stmt, int id,
            Cluster value) throws SQLException {
        stmt.setInt(1, value.getTier());
        SqlStatementHelper.setBoolean(stmt, 2, value.isManaged());
        stmt.setInt(3, value.getMinServers());
        stmt.setInt(4, value.getMaxServers());
        stmt.setInt(5, value.getApplicationId());
        SqlStatementHelper.setInteger(stmt, 6, value.getPoolId());
        SqlStatementHelper.setInteger(stmt, 7, value.getClusterDomainId());
        SqlStatementHelper.setBoolean(stmt, 8, value.isIgnoredByResourceBroker());
        stmt.setInt(9, id);
        return 9;
    }

    /**
     * Fills the 14 placeholders of the cluster_of_servers_AUD insert: audit id, current time,
     * audit user, a fixed business-context text and operation type, then cluster_id and the same
     * eight columns that bindEntity writes. None of the dcm_object columns, such as name, are part
     * of the audit row.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            int auditOperationTypeId,
            int auditOperationId,
            Cluster value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The timestamp is taken when the parameters are bound, not when the change was requested.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getTier());
        SqlStatementHelper.setBoolean(stmt, 8, value.isManaged());
        stmt.setInt(9, value.getMinServers());
        stmt.setInt(10, value.getMaxServers());
        stmt.setInt(11, value.getApplicationId());
        SqlStatementHelper.setInteger(stmt, 12, value.getPoolId());
        SqlStatementHelper.setInteger(stmt, 13, value.getClusterDomainId());
        SqlStatementHelper.setBoolean(stmt, 14, value.isIgnoredByResourceBroker());
    }

    /**
     * Requires value.getId() to be set already, because both the DcmObjectDAO insert and
     * bindEntity read it; insert() takes care of this. DcmObjectDAO.insertEntity runs before the
     * cluster_of_servers insert.
     */
    public static void insertEntity(Connection conn, final Cluster value)
            throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(
                conn) {
            protected String getSql() {
                return "INSERT INTO cluster_of_servers (tier, managed, min_servers, max_servers, application_id, pool_id, cluster_domain_id, resource_broker_ignore, cluster_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        };
        template.update();
        // Applies the same auditable check as updateEntity and deleteEntity. An audit id is drawn
        // from sq_audit_id only when this check passes.
        if (AuditScope.isTableAuditable(conn, "cluster_of_servers", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            SqlUpdateStatementTemplate audit_template = new SqlUpdateStatementTemplate(
                    conn) {
                protected String getSql() {
                    return "INSERT INTO cluster_of_servers_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_id, tier, managed, min_servers, max_servers, application_id, pool_id, cluster_domain_id, resource_broker_ignore) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
                            auditOperationId, value);
                }
            };
            audit_template.update();
        }
    }

    /**
     * Keeps any id of 0 or more and replaces a negative id with the next value of sq_object_id.
     * For example, an id of -1 becomes a fresh sequence value, while 0 is kept as is. The id is
     * stored on the value before insertEntity runs, and the same id is returned.
     */
    public int insert(Connection conn, Cluster value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(
                conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates through DcmObjectDAO first and then the cluster_of_servers row keyed by
     * value.getId(). The audit row records the values as passed in, without reading them back from
     * the database.
     */
    public static void updateEntity(Connection conn, final Cluster value)
            throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(
                conn) {
            protected String getSql() {
                return "UPDATE cluster_of_servers SET tier = ?, managed = ?, min_servers = ?, max_servers = ?, application_id = ?, pool_id = ?, cluster_domain_id = ?, resource_broker_ignore = ? WHERE cluster_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        };
        template.update();
        if (AuditScope.isTableAuditable(conn, "cluster_of_servers", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            SqlUpdateStatementTemplate audit_template = new SqlUpdateStatementTemplate(
                    conn) {
                protected String getSql() {
                    return "INSERT INTO cluster_of_servers_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_id, tier, managed, min_servers, max_servers, application_id, pool_id, cluster_domain_id, resource_broker_ignore) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
                            auditOperationId, value);
                }
            };
            audit_template.update();
        }
    }

    /**
     * Instance entry point that delegates to the static updateEntity.
     */
    public void update(Connection conn, Cluster value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * When auditing applies, the current row is read before anything is deleted, because the audit
     * snapshot can no longer be read afterwards. The cluster_of_servers row is then deleted, and
     * DcmObjectDAO.deleteEntity runs last.
     */
    public static void deleteEntity(Connection conn, final int id)
            throws SQLException {
        if (AuditScope.isTableAuditable(conn, "cluster_of_servers", 1)) {
            // This template overrides only the SQL, binding and row mapping, without the id,
            // primary-key alias or entity hooks that the finders supply.
            SqlSelectStatementTemplate query = new SqlSelectStatementTemplate(
                    conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.tier, a1.managed, a1.min_servers, a1.max_servers, a1.application_id, a1.pool_id, a1.cluster_domain_id, a1.resource_broker_ignore",
                            "cluster_of_servers a1, dcm_object a2",
                            "a1.cluster_id = ? AND a1.cluster_id = a2.id",
                            null);
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset)
                        throws SQLException {
                    return newCluster(rset);
                }
            };
            final Cluster value = (Cluster) query.selectOne(false);
            // If no row is found, no audit row is written, but the delete statements below still
            // run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn,
                        "sq_audit_id");
                SqlUpdateStatementTemplate audit_template = new SqlUpdateStatementTemplate(
                        conn) {
                    protected String getSql() {
                        return "INSERT INTO cluster_of_servers_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_id, tier, managed, min_servers, max_servers, application_id, pool_id, cluster_domain_id, resource_broker_ignore) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(),
                                auditOperationId, value);
                    }
                };
                audit_template.update();
            }
        }
        SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(
                conn) {
            protected String getSql() {
                return "DELETE FROM cluster_of_servers WHERE cluster_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }
        };
        // Runs whether or not auditing applied.
        template.update();
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Instance entry point that delegates to the static deleteEntity.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
