/*
 * Reads and writes cluster domain records kept across three joined tables, cluster_domain,
 * software_resource and dcm_object, which share one id per record. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL, binds any placeholder and turns each row into
 * a ClusterDomain through newClusterDomain. Every select list must therefore keep the 19-column
 * order that newClusterDomain reads by position. Writes go in layers: insert and update call
 * SoftwareResourceDAO first and then touch cluster_domain, while delete removes the cluster_domain
 * row before calling SoftwareResourceDAO. Insert and update also add a row to cluster_domain_AUD
 * when AuditScope reports the table as auditable; delete does so only when the row still exists to
 * be read.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ClusterDomain;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Implements the DAO interface of the same simple name from the dao package, hence the fully
 * qualified name after implements. The public instance methods (findBy..., insert, update, delete)
 * are thin wrappers, while the static newClusterDomain, bindEntity, bindEntityAudit, insertEntity,
 * updateEntity and deleteEntity carry the work and can be called without an instance.
 */
public class ClusterDomainDAO implements com.quasavio.kanaha.datacentermodel.dao.ClusterDomainDAO {

    /**
     * Maps the current row to a new ClusterDomain by column position, not by name, so it relies on
     * each query listing its 19 columns in exactly this order: the dcm_object fields in positions
     * 2 to 8, the software_resource fields in 9 to 17, and the cluster_domain fields in 18 and 19.
     * Adding or moving a column in any select list without changing this method shifts every later
     * field. It only reads the current row and never advances the cursor; the caller positions it.
     */
    public static ClusterDomain newClusterDomain(ResultSet rset) throws SQLException {
        ClusterDomain newObject = new ClusterDomain();
        // Column 1 is cluster_domain_id, which the join makes equal to software_resource_id and
        // dcm_object.id, so the object gets the shared id. It is read with getInt, which in JDBC
        // yields 0 for SQL NULL.
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // Nullable numeric columns go through SqlStatementHelper rather than ResultSet.getInt or
        // getLong, which would turn SQL NULL into 0. The same applies to every helper read below.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        // row_version is read as a plain int, so a NULL in this column would arrive as 0.
        newObject.setRowVersion(rset.getInt(7));
        // type_id is stored as a number and turned into a DcmObjectType through its lookup method
        // before it is set.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setParentResourceId(SqlStatementHelper.getInteger(rset, 9));
        newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 10));
        newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 11));
        newObject.setResourceTemplateId(SqlStatementHelper.getInteger(rset, 12));
        newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 13));
        // is_pending is read through the helper as a Boolean value rather than as a raw column
        // value.
        newObject.setPending(SqlStatementHelper.getBoolean(rset, 14));
        newObject.setDisplayName(rset.getString(15));
        newObject.setObservedStateId(SqlStatementHelper.getInteger(rset, 16));
        newObject.setDesiredStateId(SqlStatementHelper.getInteger(rset, 17));
        // Only positions 18 and 19 come from the cluster_domain table itself; all earlier fields
        // belong to the inherited software resource and dcm object layers.
        newObject.setClusterType(rset.getString(18));
        newObject.setAdminSoftwareModuleId(SqlStatementHelper.getInteger(rset, 19));
        return newObject;
    }

    /**
     * select all columns by dcm object id 
     */
    private ClusterDomain findById(Connection conn, boolean forUpdate, final int id) throws SQLException {

        // Each call builds a new anonymous template whose overrides the base class uses to run the
        // query. The captured id must be final for the anonymous class to read it.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                // Joins the three tables on one shared id and filters on a1.cluster_domain_id. The
                // fourth SqlStatement argument is null here, as in every finder except findAll.
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = ? AND a1.cluster_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                        null);
                }

                // Binds the single placeholder, the cluster domain id, at index 1.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                // Delegates row mapping to the shared static mapper so this query and all others
                // build objects the same way.
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                // Reports the dcm object id of a row from column 1, which the join makes equal to
                // dcm_object.id.
                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                // Gives the template the primary key qualified with this query's alias; it must
                // match the alias used in getSql, which is a1 here.
                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                // This initializer runs each time the anonymous template is created, so the
                // metadata lookup for the ClusterDomain entity happens once per finder call.
                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        // selectOne returns a plain Object, which is cast to ClusterDomain. forUpdate is passed
        // through unchanged.
        return (ClusterDomain) template.selectOne(forUpdate);
    }

    /**
     * Public lookup by id without the forUpdate flag; it always passes false to the private
     * variant.
     */
    public ClusterDomain findById(Connection conn, int id) throws SQLException {
        return findById(conn, false, id);
    }
    /**
     * select all columns by ClusterDomain.managedSystemId 
     */
    private Collection findByManagedSystemId(Connection conn, boolean forUpdate, final Integer managedSystemId) throws SQLException {

        // Same three-table join and column list as findById, but filtered on
        // software_resource.managed_system_id. Many cluster domains can share one managed system,
        // so the result is a collection.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = a2.software_resource_id AND a2.managed_system_id = ? AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // managedSystemId is an Integer, so it is bound through the helper rather than
                    // with setInt. An SQL equality test never matches a NULL column, so rows with
                    // no managed system are not found by value.
                    SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        // Returns the template's collection of ClusterDomain objects rather than a single object,
        // because the filter column is not unique.
        return template.select(forUpdate);
    }

    /**
     * Public variant that always reads without the forUpdate flag.
     */
    public Collection findByManagedSystemId(Connection conn, Integer managedSystemId) throws SQLException {
        return findByManagedSystemId(conn, false, managedSystemId);
    }
    /**
     * select all columns by ClusterDomain.name 
     */
    private ClusterDomain findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {

        // Filters on dcm_object.name and returns one object through selectOne. A name that matches
        // several rows relies on how selectOne handles that.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND a3.name = ?",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Binds the name exactly as given: the comparison is a plain equality, so case
                    // and spaces must match the stored value.
                    stmt.setString(1, name);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        // Cast from selectOne's Object result, as in findById.
        return (ClusterDomain) template.selectOne(forUpdate);
    }

    /**
     * Public variant that always passes false for forUpdate.
     */
    public ClusterDomain findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }
    /**
     * select all columns by ClusterDomain.displayName 
     */
    private Collection findByDisplayName(Connection conn, boolean forUpdate, final String displayName) throws SQLException {

        // Filters on software_resource.display_name and, unlike findByName, returns a collection,
        // since the display name is compared without any uniqueness assumption.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = a2.software_resource_id AND a2.display_name = ? AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Binds the display name unchanged; the match is exact and case-sensitive as
                    // far as the database compares strings.
                    stmt.setString(1, displayName);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        // Collection result for all rows that carry this display name.
        return template.select(forUpdate);
    }

    public Collection findByDisplayName(Connection conn, String displayName) throws SQLException {
        return findByDisplayName(conn, false, displayName);
    }
    /**
     * select all columns by ClusterDomain.parentResourceId 
     */
    private Collection findByParentResourceId(Connection conn, boolean forUpdate, final Integer parentResourceId) throws SQLException {

        // Filters on software_resource.parent_software_resource_id, returning the cluster domains
        // directly under one parent resource.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = a2.software_resource_id AND a2.parent_software_resource_id = ? AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // SQL equality never matches NULL, so passing null here does not return
                    // parentless domains; findByNullParent uses IS NULL for that case.
                    SqlStatementHelper.setInteger(stmt, 1, parentResourceId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        return template.select(forUpdate);
    }

    public Collection findByParentResourceId(Connection conn, Integer parentResourceId) throws SQLException {
        return findByParentResourceId(conn, false, parentResourceId);
    }
    /**
     * select all columns of cluster domains without a parent resource
     */
    private Collection findByNullParent(Connection conn, boolean forUpdate) throws SQLException {

        // Selects cluster domains whose software resource has no parent. The WHERE clause has no
        // placeholder, so this template does not override bindParams.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = a2.software_resource_id AND a2.parent_software_resource_id IS NULL AND a2.software_resource_id = a3.id",
                        null);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        return template.select(forUpdate);
    }

    /**
     * Public variant that always passes false for forUpdate and returns every parentless cluster
     * domain.
     */
    public Collection findByNullParent(Connection conn) throws SQLException {
        return findByNullParent(conn, false);
    }

    /**
     * Capped variant of findByNullParent: it returns a TruncatedCollection from select(maxResults)
     * instead of taking a forUpdate flag. Its SQL is identical to the private method's.
     */
    public TruncatedCollection findByNullParent(Connection conn, int maxResults) throws SQLException {
        // The template duplicates the parentless query rather than reusing the private method,
        // because the result comes from a different select overload.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = a2.software_resource_id AND a2.parent_software_resource_id IS NULL AND a2.software_resource_id = a3.id",
                        null);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };        return template.select(maxResults);

    }
    /**
     * select all columns of cluster domains whose parent is an admin domain
     */
    private Collection findByAdminDomainParent(Connection conn, boolean forUpdate) throws SQLException {

        // Returns cluster domains whose parent software resource is also an admin_domain row.
        // admin_domain takes part only as a join filter; none of its columns are selected.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                // Aliases shift by one in this query: a1 is admin_domain, a2 is cluster_domain, a3
                // is software_resource and a4 is dcm_object. The 19 selected columns still follow
                // the order newClusterDomain reads.
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a2.cluster_domain_id, " +
                            "a4.name, " +
                            "a4.locked_until, " +
                            "a4.device_model_id, " +
                            "a4.physical_container_id, " +
                            "a4.locale, " +
                            "a4.row_version, " +
                            "a4.type_id, " +
                            "a3.parent_software_resource_id, " +
                            "a3.software_module_id, " +
                            "a3.srt_definition_id, " +
                            "a3.resource_template_id, " +
                            "a3.managed_system_id, " +
                            "a3.is_pending, " +
                            "a3.display_name, " +
                            "a3.observed_state_id, " +
                            "a3.desired_state_id, " +
                            "a2.cluster_type, " +
                            "a2.admin_software_module_id",
                        "admin_domain a1, cluster_domain a2, software_resource a3, dcm_object a4",
                        "a2.cluster_domain_id = a3.software_resource_id AND a1.admin_domain_id = a3.parent_software_resource_id AND a3.software_resource_id = a4.id",
                        null);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                // Primary key alias is a2 here, not a1, because a1 is the admin_domain table in
                // this join.
                protected String getPkAliasAndName() {
                    return "a2.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        return template.select(forUpdate);
    }

    /**
     * Public variant that always passes false for forUpdate.
     */
    public Collection findByAdminDomainParent(Connection conn) throws SQLException {
        return findByAdminDomainParent(conn, false);
    }

    /**
     * Capped variant returning a TruncatedCollection of at most the requested size through
     * select(maxResults). It repeats the four-table join of the private method.
     */
    public TruncatedCollection findByAdminDomainParent(Connection conn, int maxResults) throws SQLException {
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a2.cluster_domain_id, " +
                            "a4.name, " +
                            "a4.locked_until, " +
                            "a4.device_model_id, " +
                            "a4.physical_container_id, " +
                            "a4.locale, " +
                            "a4.row_version, " +
                            "a4.type_id, " +
                            "a3.parent_software_resource_id, " +
                            "a3.software_module_id, " +
                            "a3.srt_definition_id, " +
                            "a3.resource_template_id, " +
                            "a3.managed_system_id, " +
                            "a3.is_pending, " +
                            "a3.display_name, " +
                            "a3.observed_state_id, " +
                            "a3.desired_state_id, " +
                            "a2.cluster_type, " +
                            "a2.admin_software_module_id",
                        "admin_domain a1, cluster_domain a2, software_resource a3, dcm_object a4",
                        "a2.cluster_domain_id = a3.software_resource_id AND a1.admin_domain_id = a3.parent_software_resource_id AND a3.software_resource_id = a4.id",
                        null);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                // Must stay a2.cluster_domain_id to match this query's aliases; a1 here would name
                // the admin_domain table.
                protected String getPkAliasAndName() {
                    return "a2.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };        return template.select(maxResults);

    }
    /**
     * select all columns
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

        // Selects every cluster domain through the three-table join with no filter and no
        // placeholder, so there is no bindParams override.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                // Only this query passes a column, a1.cluster_domain_id, as the fourth
                // SqlStatement argument; every other finder here passes null.
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                        "a1.cluster_domain_id");
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        return template.select(forUpdate);
    }

    /**
     * Public variant that always passes false for forUpdate.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    /**
     * select all columns by ClusterDomain.softwareModuleId 
     */
    private Collection findByModuleId(Connection conn, boolean forUpdate, final Integer softwareModuleId) throws SQLException {

        // Filters on software_resource.software_module_id and returns every cluster domain built
        // from that module.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = a2.software_resource_id AND a2.software_module_id = ? AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The module id is an Integer bound through the helper; as with the other
                    // equality filters, null does not match NULL rows.
                    SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        return template.select(forUpdate);
    }

    /**
     * Public variant that always passes false for forUpdate.
     */
    public Collection findByModuleId(Connection conn, Integer softwareModuleId) throws SQLException {
        return findByModuleId(conn, false, softwareModuleId);
    }
    /**
     * select all columns whose lower-cased ClusterDomain.name matches a LIKE pattern
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {

        // Case-insensitive LIKE search on dcm_object.name. Both sides are lower-cased, the column
        // with SQL LOWER and the argument in Java, so for example the pattern "Web%" becomes
        // "web%" and matches a stored name "WebCluster1".
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND LOWER(a3.name) LIKE ?",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The caller supplies any % or _ wildcards; without them LIKE acts as a
                    // case-insensitive equality. name must not be null, since toLowerCase on null
                    // throws NullPointerException.
                    stmt.setString(1, name.toLowerCase());
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        return template.select(forUpdate);
    }

    /**
     * Public variant that always passes false for forUpdate.
     */
    public Collection findByNameSearch(Connection conn, String name) throws SQLException {
        return findByNameSearch(conn, false, name);
    }

    /**
     * Capped version of the name search that returns at most maxResults rows as a
     * TruncatedCollection. The same lower-casing rules apply.
     */
    public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND LOWER(a3.name) LIKE ?",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Same lower-casing as the uncapped search, so both forms return matching rows
                    // for the same pattern.
                    stmt.setString(1, name.toLowerCase());
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };        return template.select(maxResults);

    }
    /**
     * select by primary key
     */
    private ClusterDomain findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {

        // Same SQL, binding and mapping as findById: both filter on a1.cluster_domain_id = ? and
        // return one object through selectOne.
        SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.cluster_domain_id, " +
                            "a3.name, " +
                            "a3.locked_until, " +
                            "a3.device_model_id, " +
                            "a3.physical_container_id, " +
                            "a3.locale, " +
                            "a3.row_version, " +
                            "a3.type_id, " +
                            "a2.parent_software_resource_id, " +
                            "a2.software_module_id, " +
                            "a2.srt_definition_id, " +
                            "a2.resource_template_id, " +
                            "a2.managed_system_id, " +
                            "a2.is_pending, " +
                            "a2.display_name, " +
                            "a2.observed_state_id, " +
                            "a2.desired_state_id, " +
                            "a1.cluster_type, " +
                            "a1.admin_software_module_id",
                        "cluster_domain a1, software_resource a2, dcm_object a3",
                        "a1.cluster_domain_id = ? AND a1.cluster_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return ClusterDomainDAO.newClusterDomain(rset);
                }

                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                protected String getPkAliasAndName() {
                    return "a1.cluster_domain_id";
                }

                private  final Entity entity = MetadataSingleton.getInstance().getEntity("ClusterDomain");

                protected Entity getEntity() {
                    return entity;
                }
            };
        return (ClusterDomain) template.selectOne(forUpdate);
    }

    /**
     * Public variant that always passes false for forUpdate.
     */
    public ClusterDomain findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }
    /**
     * Binds the cluster_domain columns for both the INSERT and the UPDATE statement, which list
     * cluster_type, admin_software_module_id and then cluster_domain_id in the same order. The id
     * comes from its own parameter rather than from value, and the return value 3 is the number of
     * parameters bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ClusterDomain value) throws SQLException {
        stmt.setString(1, value.getClusterType());
        // admin_software_module_id is an Integer bound through the helper, while cluster_type goes
        // straight to setString.
        SqlStatementHelper.setInteger(stmt, 2, value.getAdminSoftwareModuleId());
        // The id goes last to match both statements: it is the third INSERT column and the WHERE
        // key of the UPDATE.
        stmt.setInt(3, id);
        return 3;
    }

    /**
     * Fills the eight placeholders of the cluster_domain_AUD insert, in the same order as its
     * column list. The record id is taken from value.getId(), and the current time, user name and
     * business context are added.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ClusterDomain value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // audit_time is the moment of binding, taken from a fresh java.util.Date, not a time
        // carried by the value.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        // audit_username comes from AuditManager for the current context; nothing in this class
        // sets it.
        stmt.setString(3, AuditManager.getAuditUserName());
        // audit_business_context is always this fixed text for rows written by this class.
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // The audited record id is read from the object, so callers must set the id on value
        // before auditing; insert does so before calling insertEntity.
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getClusterType());
        SqlStatementHelper.setInteger(stmt, 8, value.getAdminSoftwareModuleId());
    }


    /**
     * Writes a new cluster domain in two layers: SoftwareResourceDAO writes the inherited parent
     * data first, then this method inserts the cluster_domain row with the same id. If an insert
     * throws SQLException, the later steps do not run.
     */
    public static void insertEntity(Connection conn, final ClusterDomain value) throws SQLException {

        // The parent layer goes first because the cluster_domain row reuses its id as
        // cluster_domain_id.
        SoftwareResourceDAO.insertEntity(conn, value);

        {
            // The anonymous template supplies the SQL and binding, and update() runs the statement
            // at once.
            new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "INSERT INTO cluster_domain (cluster_type, admin_software_module_id, cluster_domain_id) VALUES (?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntity(stmt, value.getId(), value);
                }
            }.update();

            // The audit row is written only when AuditScope reports the cluster_domain table as
            // auditable for this connection.
            if (AuditScope.isTableAuditable(conn, "cluster_domain", 1)) {
                // Each audit row takes a fresh id from the sq_audit_id sequence. The local must
                // stay effectively final because the anonymous template below reads it.
                int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {

                    protected String getSql() {
                        return "INSERT INTO cluster_domain_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_domain_id, cluster_type, admin_software_module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // Tags the audit row with the INSERT operation type so it can be told
                        // apart from update and delete rows in the same table.
                        bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

    }

    /**
     * generate a new unique id if the value has none and insert into database
     */
    public int insert(Connection conn, ClusterDomain value) throws SQLException {
        // A negative id means none has been assigned and a new one is taken from the sq_object_id
        // sequence; zero or any positive id is kept. For example, -1 becomes the next sequence
        // value, while 42 stays 42.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // The id is stored on the value before insertEntity, because bindEntityAudit and the
        // parent-layer insert read it from the object.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates the inherited layers through SoftwareResourceDAO first, then overwrites cluster_type
     * and admin_software_module_id in the cluster_domain row whose id matches value.getId().
     */
    public static void updateEntity(Connection conn, final ClusterDomain value) throws SQLException {

        SoftwareResourceDAO.updateEntity(conn, value);
        {
            // Reuses bindEntity, since the UPDATE places the id last as the WHERE key, matching
            // the binder's order.
            new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "UPDATE cluster_domain SET cluster_type = ?, admin_software_module_id = ? WHERE cluster_domain_id = ?";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntity(stmt, value.getId(), value);
                }
            }.update();

            // Same audit rule as insertEntity: one new cluster_domain_AUD row, here tagged UPDATE,
            // only when the table is auditable.
            if (AuditScope.isTableAuditable(conn, "cluster_domain", 1)) {
                int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {

                    protected String getSql() {
                        return "INSERT INTO cluster_domain_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_domain_id, cluster_type, admin_software_module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // The audit row records the new values just written, taken from value.
                        bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
    }

    /**
     * Interface entry point; all the work is in the static updateEntity.
     */
    public void update(Connection conn, final ClusterDomain value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes a cluster domain in the reverse order of insertEntity: it audits if needed, removes
     * the cluster_domain row and then has SoftwareResourceDAO remove the parent layer with the
     * same id.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        {


            // The audit must be taken before the DELETE, because the audit row needs the current
            // values and the row is gone afterwards.
            if (AuditScope.isTableAuditable(conn, "cluster_domain", 1)) {
                // A reduced template that overrides only getSql, bindParams and getValueObject; it
                // repeats the findById join to load the row about to be removed.
                SqlSelectStatementTemplate template =
                    new SqlSelectStatementTemplate(conn) {

                        protected SqlStatement getSql() {
                            return new SqlStatement(
                                    "a1.cluster_domain_id, " +
                                    "a3.name, " +
                                    "a3.locked_until, " +
                                    "a3.device_model_id, " +
                                    "a3.physical_container_id, " +
                                    "a3.locale, " +
                                    "a3.row_version, " +
                                    "a3.type_id, " +
                                    "a2.parent_software_resource_id, " +
                                    "a2.software_module_id, " +
                                    "a2.srt_definition_id, " +
                                    "a2.resource_template_id, " +
                                    "a2.managed_system_id, " +
                                    "a2.is_pending, " +
                                    "a2.display_name, " +
                                    "a2.observed_state_id, " +
                                    "a2.desired_state_id, " +
                                    "a1.cluster_type, " +
                                    "a1.admin_software_module_id",
                                "cluster_domain a1, software_resource a2, dcm_object a3",
                                "a1.cluster_domain_id = ? AND a1.cluster_domain_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                                null);
                        }

                        protected void bindParams(PreparedStatement stmt) throws SQLException {
                            stmt.setInt(1, id);
                        }

                        protected Object getValueObject(ResultSet rset) throws SQLException {
                            return ClusterDomainDAO.newClusterDomain(rset);
                        }
                    };

                // Reads without the forUpdate flag. A missing row gives null, and the cast of null
                // is allowed.
                ClusterDomain value = (ClusterDomain) template.selectOne(false);
                // When no row exists for the id, no audit row is written, but the DELETE below
                // still runs.
                if(value != null) {
                    int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                    // Writes a DELETE-tagged audit row holding the values read just above. value
                    // is effectively final, so the anonymous binder can read it.
                    new SqlUpdateStatementTemplate(conn) {

                        protected String getSql() {
                            return "INSERT INTO cluster_domain_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, cluster_domain_id, cluster_type, admin_software_module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                        }

                        protected void bindParams(PreparedStatement stmt) throws SQLException {
                            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                        }
                    }.update();
                }
            }

            // Runs whether or not auditing is on; if there is no matching row, it deletes nothing.
            new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "DELETE FROM cluster_domain WHERE cluster_domain_id = ?";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
            }.update();
        }

        // The parent layer is removed last, after its cluster_domain row, mirroring insertEntity,
        // which writes the parent first.
        SoftwareResourceDAO.deleteEntity(conn, id);
    }

    /**
     * Interface entry point that delegates to the static deleteEntity.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
