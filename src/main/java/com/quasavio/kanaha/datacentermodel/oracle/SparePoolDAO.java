package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SparePool;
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
 * Oracle dependent implementation for SparePool Data access
 */
public class SparePoolDAO implements com.quasavio.kanaha.datacentermodel.dao.SparePoolDAO {
    /////////////////////////////////////////// utility methods ///////////////////////////////////////////

    /**
     * Helper method that creates a new SparePool from the given record.
     *
     * @param rset The record to get values from. Not null.
     * @return SparePool
     * @throws SQLException
     */
    public static SparePool newSparePool(ResultSet rset) throws SQLException {
        // Columns are read by position, so every SELECT passed to this method must list them in
        // this order: id, name, locked_until, device_model_id, physical_container_id, locale,
        // row_version, type_id.
        SparePool newObject = new SparePool();

        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // These nullable columns go through SqlStatementHelper rather than getInt or getLong,
        // which would turn SQL NULL into 0.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));

        return newObject;
    }

    //////////////////////////////////////////// queries /////////////////////////////////////////////


    /**
     * Find the SparePool with the given primary key.
     *
     * @param conn The connection to the database.
     * @param forUpdate
     * @param id Key
     * @return The object that matches or null if there is none.
     * @throws SQLException
     */
    private SparePool findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (SparePool) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
                    "spare_pool a1, dcm_object a2",
                    "a1.pool_id = ? AND a1.pool_id = a2.id", (String) null);
            }
            // The single placeholder is bound to the pool id, so a missing id yields null from
            // selectOne.
            protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, id);}
            protected Object getValueObject(ResultSet rset) throws SQLException { return newSparePool(rset); }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.pool_id"; }
            // The SparePool metadata entity is looked up once per template instance. It is then
            // passed to the template through getEntity.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("SparePool");
            protected Entity getEntity() { return entity; }
        }.selectOne(forUpdate);
    }

    /**
     * Find the SparePool with the given primary key.
     *
     * @param conn The connection to the database.
     * @param id Key
     * @return The object that matches or null if there is none.
     * @throws SQLException
     */
    public SparePool findByPrimaryKey(Connection conn, int id) throws SQLException {
        // This is a plain read: the public finders never request row locks.
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Find the SparePool with the given unique name.
     *
     * @param conn The connection to the database.
     * @param forUpdate
     * @param name Key
     * @return The object that matches or null if there is none.
     */
    private SparePool findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (SparePool) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
                    "spare_pool a1, dcm_object a2",
                    "a1.pool_id = a2.id AND a2.name = ?", (String) null);
            }
            // Names are matched exactly here. The query expects at most one row, because selectOne
            // is used.
            protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setString(1, name);}
            protected Object getValueObject(ResultSet rset) throws SQLException { return newSparePool(rset); }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.pool_id"; }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("SparePool");
            protected Entity getEntity() { return entity; }
        }.selectOne(forUpdate);
    }

    /**
     * Find the SparePool with the given unique name.
     *
     * @param conn The connection to the database.
     * @param name Key
     * @return The object that matches or null if there is none.
     */
    public SparePool findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Get all SparePool instances.
     *
     * @param conn The connection to the database.
     * @param forUpdate
     * @return Collection
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
                    "spare_pool a1, dcm_object a2", "a1.pool_id = a2.id", (String) null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException { return newSparePool(rset); }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.pool_id"; }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("SparePool");
            protected Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    /**
     * Get all SparePool instances.
     *
     * @param conn The connection to the database.
     * @return Collection
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Get max_results SparePool instances.
     *
     * @param conn The connection to the database.
     * @param max_results the maximum number of entities to return
     * @return TruncatedCollection
     * @throws SQLException
     */
    public TruncatedCollection findAll(Connection conn, final int max_results) throws SQLException {
        // The result holds at most max_results pools, returned as a TruncatedCollection instead of
        // a plain list.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
                    "spare_pool a1, dcm_object a2", "a1.pool_id = a2.id", (String) null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException { return newSparePool(rset); }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.pool_id"; }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("SparePool");
            protected Entity getEntity() { return entity; }
        }.select(max_results);
    }


    /**
     * Find all SparePools associated with the clusters of an Application.
     *
     * @param conn The connection to the database.
     * @param forUpdate
     * @param applicationId Key to a existing Application
     * @return Collection of type SparePool
     */
    private Collection findByApplicationId(Connection conn, boolean forUpdate, final int applicationId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // DISTINCT is needed because several clusters of one application can share a pool.
                // Without it, that pool would appear once per cluster.
                return new SqlStatement(
                    "DISTINCT a2.pool_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id",
                    "cluster_of_servers a1, spare_pool a2, dcm_object a3",
                    "a1.application_id = ? AND a1.pool_id = a2.pool_id AND a2.pool_id = a3.id", (String) null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, applicationId);}
            protected Object getValueObject(ResultSet rset) throws SQLException { return newSparePool(rset); }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            // The primary key alias is a2 here, because spare_pool is the second table in this
            // join.
            protected String getPkAliasAndName() { return "a2.pool_id"; }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("SparePool");
            protected Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    /**
     * Find all SparePools associated with the clusters of an Application.
     *
     * @param conn The connection to the database.
     * @param applicationId Key to a existing Application
     * @return Collection of type SparePool
     */
    public Collection findByApplicationId(Connection conn, int applicationId) throws SQLException {
        return findByApplicationId(conn, false, applicationId);
    }

    /**
     * Find all SparePools associated with the clusters of the applications of a Customer.
     *
     * @param conn The connection to the database.
     * @param forUpdate
     * @param customerId Key to a existing Customer
     * @return Collection of type SparePool
     */
    private Collection findByCustomerId(Connection conn, boolean forUpdate, final int customerId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // DISTINCT is needed because a customer's applications and clusters can reach the
                // same pool more than once.
                return new SqlStatement(
                    "DISTINCT a3.pool_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id",
                    "application a1, cluster_of_servers a2, spare_pool a3, dcm_object a4",
                    "a1.customer_id = ? AND a1.application_id = a2.application_id AND a2.pool_id = a3.pool_id AND a3.pool_id = a4.id", (String) null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, customerId);}
            protected Object getValueObject(ResultSet rset) throws SQLException { return newSparePool(rset); }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            // The primary key alias is a3 here, because spare_pool is the third table in this
            // join.
            protected String getPkAliasAndName() { return "a3.pool_id"; }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("SparePool");
            protected Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    /**
     * Find all SparePools associated with the clusters of the applications of a Customer.
     *
     * @param conn The connection to the database.
     * @param customerId Key to a existing Customer
     * @return Collection of type SparePool
     */
    public Collection findByCustomerId(Connection conn, int customerId) throws SQLException {
        return findByCustomerId(conn, false, customerId);
    }

    /**
     * Find the SparePool with the given name search.
     *
     * @param conn The connection to the database.
     * @param forUpdate
     * @param name Name Search
     * @return The collection that matches or null if there is none.
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
                    "spare_pool a1, dcm_object a2",
                    "a1.pool_id = a2.id AND LOWER(a2.name) LIKE ?", (String) null);
            }
            // Both sides are lowercased, which makes the match case-insensitive. The caller
            // supplies any LIKE wildcards in name, and a null name throws before the query runs.
            protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setString(1, name.toLowerCase());}
            protected Object getValueObject(ResultSet rset) throws SQLException { return newSparePool(rset); }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.pool_id"; }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("SparePool");
            protected Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    /**
     * Find all SparePool instances matching the given name (case-insensitive) search.
     *
     * @param conn The connection to the database.
     * @param name Name Search
     * @return The collection that matches or null if there is none.
     */
    public Collection findByNameSearch(Connection conn, String name) throws SQLException {
        return findByNameSearch(conn, false, name);
    }

    /**
     * Find all SparePool instances matching the given name (case-insensitive) search.
     *
     * @param conn The connection to the database.
     * @param max_results
     * @param name Name Search
     * @return TruncatedCollection
     */
    public TruncatedCollection findByNameSearch(Connection conn, final int max_results, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
                    "spare_pool a1, dcm_object a2",
                    "a1.pool_id = a2.id AND LOWER(a2.name) LIKE ?", (String) null);
            }
            // This is the same case-insensitive LIKE as the unbounded search. A null name throws
            // here too.
            protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setString(1, name.toLowerCase());}
            protected Object getValueObject(ResultSet rset) throws SQLException { return newSparePool(rset); }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.pool_id"; }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("SparePool");
            protected Entity getEntity() { return entity; }
        }.select(max_results);
    }

    //////////////////////////////////////////// update methods ////////////////////////////////////////////

    protected static int bindEntity(PreparedStatement stmt, int id, SparePool value) throws SQLException {
        // Only pool_id is bound, because spare_pool holds no other column written here. The return
        // value is the number of parameters bound.
        stmt.setInt(1, id);
        return 1;
    }

    /**
     * Audit parameters are bound in the column order of the spare_pool_AUD insert. That order is
     * audit_id, time (now), user, a fixed business context, the operation type, and pool_id. Here
     * id is the audit id, not the pool id; the pool id comes from value.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int dmlType, int id, SparePool value) throws SQLException {
        stmt.setInt(1, id);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, dmlType);
        stmt.setInt(6, value.getId());
    }

    public static void insertEntity(Connection conn, final SparePool value) throws SQLException {
        // The dcm_object row must exist before the spare_pool row, because spare_pool.pool_id
        // takes its id from it. So the id has to be set on value before this call, which insert()
        // does.
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO spare_pool (pool_id) VALUES (?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException { bindEntity(stmt, value.getId(), value); }
        }.update();
        // An audit row is written only when spare_pool is flagged auditable for this scope. Each
        // audit row gets its own id from sq_audit_id, separate from the object id sequence.
        if (AuditScope.isTableAuditable(conn, "spare_pool", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO spare_pool_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, pool_id) VALUES (?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException { bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value); }
            }.update();
        }
    }

    /**
     * Create a new SparePool in the database and returns the id.
     *
     * @param conn The connection to the database.
     * @param value The value object to create in the database.
     * @return int
     */
    public int insert(Connection conn, SparePool value) throws SQLException {
        // A negative id means none has been given yet, so one is taken from sq_object_id. Any id
        // of zero or more is kept as supplied. For example, -1 becomes the next sequence value,
        // while 42 stays 42.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // The chosen id is written back onto value, because insertEntity and DcmObjectDAO read it
        // from there.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    public static void updateEntity(Connection conn, final SparePool value) throws SQLException {
        // Every field that can change (name, lock, model, container, locale) lives in dcm_object,
        // so the update is delegated entirely. spare_pool itself has no updatable column.
        DcmObjectDAO.updateEntity(conn, value);
    }

    /**
     * Update the values for the SparePool in the database to match the
     * given value objects.
     *
     * @param conn The connection to the database.
     * @param value The value object to update in the database.
     */
    public void update(Connection conn, SparePool value) throws SQLException {
        updateEntity(conn, value);
    }

    //////////////////////////////////////////// delete methods ///////////////////////////////////////////

    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // Before the delete, the pool is read back so an audit row can be written while it still
        // exists. The lookup runs only when the table is auditable for this operation. If no row
        // matches, no audit row is written, but both deletes below still run.
        if (AuditScope.isTableAuditable(conn, "spare_pool", 1)) {
            final SparePool value = (SparePool) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
                        "spare_pool a1, dcm_object a2",
                        "a1.pool_id = ? AND a1.pool_id = a2.id", (String) null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, id);}
                protected Object getValueObject(ResultSet rset) throws SQLException { return newSparePool(rset); }
            }.selectOne(false);
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO spare_pool_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, pool_id) VALUES (?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException { bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value); }
                }.update();
            }
        }
        // The spare_pool row goes before the dcm_object row it points to through pool_id = id.
        // Reversing the order would remove the parent row while the child still refers to it.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM spare_pool WHERE pool_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, id); }
        }.update();
        // The shared dcm_object row is removed last. A spare pool always has a dcm_object row with
        // the same id, which is the join every query here relies on.
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delete the SparePool  with the given unique identifier.
     *
     * @param conn The connection to the database.
     * @param id ID
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
