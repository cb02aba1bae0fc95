/*
 * Maps discovery records to and from Discovery objects over a JDBC Connection that the caller
 * supplies. Each record is a row of the discovery table joined on its id to a row of dcm_object.
 * Every finder builds an anonymous SqlSelectStatementTemplate that supplies the same eleven-column
 * select list, binds its one parameter, and passes each result row to newDiscovery, whose column
 * positions depend on that shared list. Writes go through the static insertEntity, updateEntity
 * and deleteEntity. Each pairs its discovery statement with the matching DcmObjectDAO call and,
 * when AuditScope reports the table as auditable, adds a discovery_AUD row numbered from
 * sq_audit_id. The instance methods only delegate to these statics, and the class keeps no fields,
 * so nothing is shared between calls except the database itself.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Discovery;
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
 * DAO class that provides database access for the
 * discovery table.
 */
public class DiscoveryDAO
    implements com.quasavio.kanaha.datacentermodel.dao.DiscoveryDAO {

    /**
     * Builds a Discovery from the current row of rset by position, so indexes 1 through 11 must
     * follow the column order of the select list that every query in this class uses; adding or
     * reordering a column there means shifting these indexes too.
     */
    public static Discovery newDiscovery(ResultSet rset) throws SQLException {
        Discovery newObject = new Discovery();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // locked_until, device_model_id and physical_container_id are read through
        // SqlStatementHelper; by contrast, rset.getInt, used for the id, row_version and type_id,
        // yields 0 when the column is SQL NULL.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The numeric type_id column is turned into a DcmObjectType by
        // DcmObjectType.getDcmObjectType.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setDescription(rset.getString(9));
        newObject.setServerId(SqlStatementHelper.getInteger(rset, 10));
        newObject.setDefaultAccessDomainId(SqlStatementHelper.getInteger(rset, 11));
        return newObject;
    }

    /**
     * Looks up one discovery by id and passes forUpdate on to selectOne; the public overload
     * always passes false, so callers of this class never request the for-update form.
     */
    private Discovery findByPrimaryKey(Connection conn,
                                       boolean forUpdate,
                                       final int id)
        throws SQLException {
        // The cast holds because getValueObject always returns the Discovery built by
        // newDiscovery.
        return (Discovery) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The strings give the select list, the tables aliased a1 and a2, the condition,
                // and null where findAll passes a2.name as its ordering; the single placeholder is
                // filled by bindParams.
                return new SqlStatement(
                    "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id",
                    "discovery a1, dcm_object a2",
                    "a1.discovery_id = ? AND a1.discovery_id = a2.id",
                    null
                );
            }
            // Parameter 1 is the placeholder in discovery_id = ?, the only one in the condition.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscovery(rset);
            }
            // Column 1 is a1.discovery_id, which the join condition makes equal to the dcm_object
            // id, so it serves as the object id given to the template.
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            // Names the key column with its alias, matching the a1 alias used in the FROM list
            // above.
            protected String getPkAliasAndName() {
                return "a1.discovery_id";
            }
            // Fetched from the metadata entry named Discovery once for each template instance,
            // when the instance is constructed, and handed back by getEntity.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Discovery");
            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public single-row lookup by id, always without the for-update option.
     */
    public Discovery findByPrimaryKey(Connection conn, int id)
        throws SQLException {

        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Uses the same SQL, binding and row mapping as findByPrimaryKey, so both return the same row
     * for a given id.
     */
    private Discovery findByDiscoveryId(Connection conn,
                                       boolean forUpdate,
                                       final int id)
        throws SQLException {
        return (Discovery) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id",
                    "discovery a1, dcm_object a2",
                    "a1.discovery_id = ? AND a1.discovery_id = a2.id",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscovery(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            protected String getPkAliasAndName() {
                return "a1.discovery_id";
            }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Discovery");
            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Discovery findByDiscoveryId(Connection conn, int id)
        throws SQLException {

        return findByDiscoveryId(conn, false, id);
    }

    /**
     * Matches dcm_object.name against name as given, with no lowering applied here, unlike
     * findByNameSearch; selectOne is used, so a single Discovery is returned.
     */
    private Discovery findByName(Connection conn,
                                       boolean forUpdate,
                                       final String name)
        throws SQLException {
        return (Discovery) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id",
                    "discovery a1, dcm_object a2",
                    "a1.discovery_id = a2.id AND a2.name = ?",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscovery(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            protected String getPkAliasAndName() {
                return "a1.discovery_id";
            }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Discovery");
            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(forUpdate);
    }

    public Discovery findByName(Connection conn, String name)
        throws SQLException {

        return findByName(conn, false, name);
    }

    /**
     * Pattern search in which both the stored name and the argument are lowered, and the argument
     * is handed to LIKE with no wildcards added, so the caller supplies any % or _. For example,
     * "Disc%" is bound as "disc%" and matches a stored "DISCOVERY-A"; without a wildcard it acts
     * as a case-insensitive exact match. name must be non-null, since toLowerCase is called on it.
     */
    private Collection findByNameSearch(Connection conn,
                                       boolean forUpdate,
                                       final String name)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id", 
                    "discovery a1, dcm_object a2", 
                    "a1.discovery_id = a2.id AND LOWER(a2.name) LIKE ?", 
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The lowering here pairs with LOWER(a2.name) in the condition; dropping either
                // side would make the search case-sensitive.
                stmt.setString(1, name.toLowerCase());
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscovery(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            protected String getPkAliasAndName() {
                return "a1.discovery_id";
            }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Discovery");
            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false and returns every match as a Collection.
     */
    public Collection findByNameSearch(Connection conn, String name)
        throws SQLException {

        return findByNameSearch(conn, false, name);
    }

    /**
     * Runs the same search as the private overload, but passes maxResults to select and returns
     * its TruncatedCollection; it takes no forUpdate flag.
     */
    public TruncatedCollection findByNameSearch(Connection conn, int maxResults,
            final String name)
        throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id", 
                    "discovery a1, dcm_object a2", 
                    "a1.discovery_id = a2.id AND LOWER(a2.name) LIKE ?", 
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name.toLowerCase());
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscovery(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            protected String getPkAliasAndName() {
                return "a1.discovery_id";
            }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Discovery");
            protected Entity getEntity() {
                return entity;
            }
        }.select(maxResults);
    }

    /**
     * Selects every discovery whose own server_id column equals serverId; the Integer is bound
     * through SqlStatementHelper.setInteger rather than setInt.
     */
    private Collection findByManagedSystem(Connection conn,
                                       boolean forUpdate,
                                       final Integer serverId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id",
                    "discovery a1, dcm_object a2",
                    "a1.server_id = ? AND a1.discovery_id = a2.id",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, serverId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscovery(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            protected String getPkAliasAndName() {
                return "a1.discovery_id";
            }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Discovery");
            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByManagedSystem(Connection conn, Integer serverId)
        throws SQLException {

        return findByManagedSystem(conn, false, serverId);
    }

    /**
     * Filters on a2.device_model_id, a column of dcm_object rather than of the discovery table.
     */
    private Collection findByDeviceModelId(Connection conn,
                                       boolean forUpdate,
                                       final Integer deviceModelId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id",
                    "discovery a1, dcm_object a2",
                    "a1.discovery_id = a2.id AND a2.device_model_id = ?",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, deviceModelId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscovery(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            protected String getPkAliasAndName() {
                return "a1.discovery_id";
            }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Discovery");
            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByDeviceModelId(Connection conn, Integer deviceModelId)
        throws SQLException {

        return findByDeviceModelId(conn, false, deviceModelId);
    }

    /**
     * Uses the same filter as the private overload, but passes maxResults to select instead of a
     * forUpdate flag.
     */
    public TruncatedCollection findByDeviceModelId(Connection conn, int maxResults,
            final Integer deviceModelId)
        throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id",
                    "discovery a1, dcm_object a2",
                    "a1.discovery_id = a2.id AND a2.device_model_id = ?",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, deviceModelId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscovery(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            protected String getPkAliasAndName() {
                return "a1.discovery_id";
            }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Discovery");
            protected Entity getEntity() {
                return entity;
            }
        }.select(maxResults);
    }

    /**
     * Unfiltered join of every discovery row with its dcm_object row, ordered by a2.name; it
     * defines no bindParams because the SQL has no placeholder.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id",
                    "discovery a1, dcm_object a2",
                    "a1.discovery_id = a2.id",
                    "a2.name"
                );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscovery(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            protected String getPkAliasAndName() {
                return "a1.discovery_id";
            }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Discovery");
            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findAll(Connection conn)
        throws SQLException {

        return findAll(conn, false);
    }

    /**
     * Uses the same query and ordering as findAll, but hands maxResults to select and returns a
     * TruncatedCollection.
     */
    public TruncatedCollection findAll(Connection conn, int maxResults)
        throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id",
                    "discovery a1, dcm_object a2",
                    "a1.discovery_id = a2.id",
                    "a2.name"
                );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscovery(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            protected String getPkAliasAndName() {
                return "a1.discovery_id";
            }
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Discovery");
            protected Entity getEntity() {
                return entity;
            }
        }.select(maxResults);
    }

    /**
     * Binds the three discovery-owned columns and then id as parameter 4. This order serves both
     * statements that call it: the INSERT lists description, server_id, default_access_domain_id,
     * discovery_id, and the UPDATE sets those three columns and puts discovery_id in its WHERE
     * clause. Both callers pass value.getId() as id. Returns 4, the number of parameters bound.
     */
    protected static int bindEntity(PreparedStatement stmt,
                                    int id,
                                    Discovery value)
        throws SQLException {
        stmt.setString(1, value.getDescription());
        SqlStatementHelper.setInteger(stmt, 2, value.getServerId());
        SqlStatementHelper.setInteger(stmt, 3, value.getDefaultAccessDomainId());
        stmt.setInt(4, id);
        return 4;
    }

    /**
     * Fills the nine placeholders of the discovery_AUD insert in column order. These are the audit
     * id, a timestamp taken at bind time, the user name from AuditManager, a fixed
     * business-context text, and the operation type id, followed by the entity's id and its three
     * discovery columns. Fields kept in dcm_object, such as name, are not recorded in this table.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
                                          int auditOperationTypeId,
                                          int auditOperationId,
                                          Discovery value)
        throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // Parameter 6 takes value.getId(), so the audit row ties to the discovery_id written or
        // read by the caller.
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getDescription());
        SqlStatementHelper.setInteger(stmt, 8, value.getServerId());
        SqlStatementHelper.setInteger(stmt, 9, value.getDefaultAccessDomainId());
    }

    /**
     * Inserts the dcm_object row, then the discovery row with the same id, then an audit row when
     * auditing is on. value.getId() must already hold the final id, which insert guarantees.
     */
    public static void insertEntity(Connection conn, final Discovery value)
        throws SQLException {

        // Done first, so the discovery row's id has its dcm_object counterpart; the finders join
        // on that id and would not return a discovery that lacks it.
        DcmObjectDAO.insertEntity(conn, value);

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO discovery (description, server_id, default_access_domain_id, discovery_id) VALUES (?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit sequence is read only inside this branch, so sq_audit_id advances only for
        // audited writes. The audit row records the values just inserted, tagged with the INSERT
        // operation type.
        if(AuditScope.isTableAuditable(conn, "discovery", 1)) {

            // New audit id
            int auditOperationId =
                DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO discovery_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_id, description, server_id, default_access_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Keeps a caller-chosen id when it is zero or more, and otherwise draws one from sq_object_id.
     * For example, a value.getId() of -1 becomes the next sequence value, while 0 is kept as is.
     * The id is written back to value before insertEntity reads it, and it is also returned.
     */
    public int insert(Connection conn, Discovery value)
        throws SQLException {

        int id = value.getId() >= 0
            ? value.getId()
            : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        
        insertEntity(conn, value);
        
        return id;
    }

    /**
     * Updates dcm_object through DcmObjectDAO, then the three discovery columns of the row matched
     * by discovery_id, then writes an audit row with the UPDATE type when auditing is on.
     */
    public static void updateEntity(Connection conn, final Discovery value)
        throws SQLException {
        
        DcmObjectDAO.updateEntity(conn, value);

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE discovery SET description = ?, server_id = ?, default_access_domain_id = ? WHERE discovery_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        if(AuditScope.isTableAuditable(conn, "discovery", 1)) {

            // New audit id
            int auditOperationId =
                DatabaseHelper.getNextId(conn, "sq_audit_id");

            // The audit row copies value as passed in, not a fresh read of the stored row.
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO discovery_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_id, description, server_id, default_access_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
        
    }

    /**
     * Delegates to updateEntity.
     */
    public void update(Connection conn, Discovery value)
        throws SQLException {
        
        updateEntity(conn, value);
    }

    /**
     * Deletes the discovery row and then its dcm_object row. When auditing is on, the stored row
     * is read before anything is deleted, because the DELETE audit row is built from those stored
     * values, which would be gone afterwards.
     */
    public static void deleteEntity(Connection conn, final int id)
        throws SQLException {
        
        if(AuditScope.isTableAuditable(conn, "discovery", 1)) {

            // This template supplies only the SQL, the binding and the row mapping, and it reads
            // through selectOne(false), without the for-update option.
            Discovery value = (Discovery) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.discovery_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.server_id, a1.default_access_domain_id", 
                        "discovery a1, dcm_object a2", 
                        "a1.discovery_id = ? AND a1.discovery_id = a2.id", 
                        null
                    );
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDiscovery(rset);
                }
            }.selectOne(false);

            // If no row has this id, no audit row is written, but both deletes below still run.
            if (value != null) {
                // New audit id
                int auditOperationId =
                    DatabaseHelper.getNextId(conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO discovery_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_id, description, server_id, default_access_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // Records the values read just above, so the audit row holds the state the
                        // row had before it was deleted.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // The discovery row is deleted before its dcm_object row, the reverse of the order
        // insertEntity uses.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM discovery WHERE discovery_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates to deleteEntity.
     */
    public void delete(Connection conn, int id)
        throws SQLException {
        
        deleteEntity(conn, id);
    }
}
