/*
 * Maps depot records, stored as a tpm_depot row joined to the dcm_object row with the same id, to
 * and from TpmDepot objects over a caller-supplied JDBC Connection. Each finder builds an
 * anonymous SqlSelectStatementTemplate that supplies the same fifteen-column select list, a filter
 * and its bound value, and hands every row to newTpmDepot. Insert, update and delete write the
 * dcm_object row through DcmObjectDAO and the tpm_depot row here. When AuditScope reports
 * tpm_depot as auditable, they also add a tpm_depot_AUD row whose id comes from sq_audit_id.
 * Transactions and closing the connection are left to the caller.
 */
package com.ibm.tivoli.tpm.infrastructure.model.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.infrastructure.model.TpmDepot;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectIdDAO;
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
 * Implements the TpmDepotDAO interface of the dao package with the same simple name, so inside
 * this file that interface is referred to by its fully qualified name.
 */
public class TpmDepotDAO implements com.ibm.tivoli.tpm.infrastructure.model.dao.TpmDepotDAO {

    /**
     * Builds a TpmDepot from the current row purely by column position, so the order here must
     * match the select list used by every query in this class. Columns 1 to 8 come from dcm_object
     * (id, name, locked_until, device_model_id, physical_container_id, locale, row_version,
     * type_id), and columns 9 to 15 come from tpm_depot. Reordering either side silently puts
     * values into the wrong fields.
     */
    public static TpmDepot newTpmDepot(ResultSet rset) throws SQLException {
        TpmDepot newObject = new TpmDepot();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // locked_until, device_model_id, physical_container_id and depot_id (column 12) are read
        // through SqlStatementHelper instead of the plain ResultSet getters; depot_id is also
        // written through the same helper family in bindEntity and bindEntityAudit.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The numeric type_id is turned into a DcmObjectType through its static lookup rather than
        // being stored as a raw int.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setDescription(rset.getString(9));
        newObject.setServerId(rset.getInt(10));
        newObject.setTpmRegionId(rset.getInt(11));
        newObject.setDepotId(SqlStatementHelper.getInteger(rset, 12));
        newObject.setStatusId(rset.getInt(13));
        newObject.setFileRepositoryId(rset.getInt(14));
        // Column 15 is tpm_depot.inf_type_id, which feeds the depotTypeId property;
        // findByDepotType filters on the same column.
        newObject.setDepotTypeId(rset.getInt(15));
        return newObject;
    }

    /**
     * Looks up a depot by its id, which is both tpm_depot_id and the joined dcm_object id. When
     * forUpdate is true, the id is first looked up with forUpdate through DcmObjectIdDAO. The
     * joined select that follows is then always run with false.
     */
    public TpmDepot findByPrimaryKey(final Connection conn, boolean forUpdate,
            final int id) throws SQLException {
        if (forUpdate) {
            (new DcmObjectIdDAO()).findByPrimaryKey(conn, true, id);
        }
        // The anonymous template supplies the SQL parts, parameter binding, row mapping, the id
        // column and the metadata entity, and selectOne turns the result into at most one object.
        return (TpmDepot) (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The SqlStatement arguments are select list, from clause, where clause and a
                // fourth part that is null here. The where clause both filters on the id and joins
                // tpm_depot to dcm_object.
                return new SqlStatement(
                        "a1.tpm_depot_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, "
                                + "a1.description, a1.server_id, a1.tpm_region_id, a1.depot_id, a1.status_id, a1.file_repository_id, a1.inf_type_id",
                        "tpm_depot a1, dcm_object a2",
                        "a1.tpm_depot_id = ?" + " AND a1.tpm_depot_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmDepot(rset);
            }

            // Reports column 1, the tpm_depot_id, as the dcm object id of each row, which is
            // consistent with the join condition a1.tpm_depot_id = a2.id.
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.tpm_depot_id";
            }

            // Resolved from MetadataSingleton each time a template instance is created, so every
            // finder call looks up the TpmDepot entity once.
            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("TpmDepot");

            protected Entity getEntity() {
                return entity;
            }
        }).selectOne(false);
    }

    /**
     * Public form of the primary-key lookup, which never takes the forUpdate path.
     */
    public TpmDepot findByPrimaryKey(final Connection conn, final int id)
            throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Matches the exact, case-sensitive value of dcm_object.name. findByNameSearch is the
     * case-insensitive pattern variant.
     */
    private TpmDepot findByName(Connection conn, boolean forUpdate,
            final String name) throws SQLException {
        return (TpmDepot) (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.tpm_depot_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, "
                                + "a1.description, a1.server_id, a1.tpm_region_id, a1.depot_id, a1.status_id, a1.file_repository_id, a1.inf_type_id",
                        "tpm_depot a1, dcm_object a2",
                        "a1.tpm_depot_id = a2.id" + " AND a2.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmDepot(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.tpm_depot_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("TpmDepot");

            protected Entity getEntity() {
                return entity;
            }
        }).selectOne(forUpdate);
    }

    /**
     * Public exact-name lookup, always with forUpdate false.
     */
    public TpmDepot findByName(Connection conn, final String name)
            throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Returns every depot as a collection built by select rather than selectOne. This is the only
     * query here that fills the fourth SqlStatement part, with a2.name; the others pass null.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.tpm_depot_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, "
                                + "a1.description, a1.server_id, a1.tpm_region_id, a1.depot_id, a1.status_id, a1.file_repository_id, a1.inf_type_id",
                        "tpm_depot a1, dcm_object a2",
                        "a1.tpm_depot_id = a2.id", "a2.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmDepot(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.tpm_depot_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("TpmDepot");

            protected Entity getEntity() {
                return entity;
            }
        }).select(forUpdate);
    }

    /**
     * Public form of findAll, always with forUpdate false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Returns all depots whose tpm_region_id equals the given id, so one region can yield several
     * depots or none.
     */
    private Collection findByRegion(Connection conn, boolean forUpdate,
            final int tpmRegionId) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.tpm_depot_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, "
                                + "a1.description, a1.server_id, a1.tpm_region_id, a1.depot_id, a1.status_id, a1.file_repository_id, a1.inf_type_id",
                        "tpm_depot a1, dcm_object a2",
                        "a1.tpm_region_id = ?"
                                + " AND a1.tpm_depot_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, tpmRegionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmDepot(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.tpm_depot_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("TpmDepot");

            protected Entity getEntity() {
                return entity;
            }
        }).select(forUpdate);
    }

    /**
     * Public region lookup, always with forUpdate false.
     */
    public Collection findByRegion(Connection conn, final int tpmRegionId)
            throws SQLException {
        return findByRegion(conn, false, tpmRegionId);
    }

    /**
     * Filters on tpm_depot.depot_id, a column distinct from the primary key tpm_depot_id. The
     * single-result selectOne is used for it.
     */
    private TpmDepot findByDepotId(Connection conn, boolean forUpdate,
            final Integer depotId) throws SQLException {
        return (TpmDepot) (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.tpm_depot_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, "
                                + "a1.description, a1.server_id, a1.tpm_region_id, a1.depot_id, a1.status_id, a1.file_repository_id, a1.inf_type_id",
                        "tpm_depot a1, dcm_object a2",
                        "a1.depot_id = ?" + " AND a1.tpm_depot_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // depotId is an Integer, so it is bound through SqlStatementHelper.setInteger
                // rather than stmt.setInt, matching how the same column is read and written
                // elsewhere in this class.
                SqlStatementHelper.setInteger(stmt, 1, depotId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmDepot(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.tpm_depot_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("TpmDepot");

            protected Entity getEntity() {
                return entity;
            }
        }).selectOne(forUpdate);
    }

    /**
     * Public depot_id lookup, always with forUpdate false.
     */
    public TpmDepot findByDepotId(Connection conn, final Integer depotId)
            throws SQLException {
        return findByDepotId(conn, false, depotId);
    }

    /**
     * Filters on tpm_depot.server_id and expects a single depot through selectOne.
     */
    private TpmDepot findByServerId(Connection conn, boolean forUpdate,
            final int serverId) throws SQLException {
        return (TpmDepot) (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.tpm_depot_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, "
                                + "a1.description, a1.server_id, a1.tpm_region_id, a1.depot_id, a1.status_id, a1.file_repository_id, a1.inf_type_id",
                        "tpm_depot a1, dcm_object a2",
                        "a1.server_id = ?" + " AND a1.tpm_depot_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, serverId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmDepot(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.tpm_depot_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("TpmDepot");

            protected Entity getEntity() {
                return entity;
            }
        }).selectOne(forUpdate);
    }

    /**
     * Public server lookup, always with forUpdate false.
     */
    public TpmDepot findByServerId(Connection conn, final int serverId)
            throws SQLException {
        return findByServerId(conn, false, serverId);
    }

    /**
     * Returns every depot whose file_repository_id equals the given id, as a collection.
     */
    private Collection findByFileRepositoryId(Connection conn,
            boolean forUpdate, final int fileRepositoryId) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.tpm_depot_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, "
                                + "a1.description, a1.server_id, a1.tpm_region_id, a1.depot_id, a1.status_id, a1.file_repository_id, a1.inf_type_id",
                        "tpm_depot a1, dcm_object a2",
                        "a1.file_repository_id = ?"
                                + " AND a1.tpm_depot_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, fileRepositoryId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmDepot(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.tpm_depot_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("TpmDepot");

            protected Entity getEntity() {
                return entity;
            }
        }).select(forUpdate);
    }

    /**
     * Public file-repository lookup, always with forUpdate false.
     */
    public Collection findByFileRepositoryId(Connection conn,
            final int fileRepositoryId) throws SQLException {
        return findByFileRepositoryId(conn, false, fileRepositoryId);
    }

    /**
     * Case-insensitive pattern search: both sides of the LIKE are lowercased, so a caller pattern
     * of "Dep%" is bound as "dep%" and matches a name such as "DEPOT-A". Wildcards are not added
     * here and must be part of the argument.
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate,
            final String name) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.tpm_depot_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, "
                                + "a1.description, a1.server_id, a1.tpm_region_id, a1.depot_id, a1.status_id, a1.file_repository_id, a1.inf_type_id",
                        "tpm_depot a1, dcm_object a2",
                        "a1.tpm_depot_id = a2.id"
                                + " AND LOWER(a2.name) LIKE ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // A null name fails with NullPointerException at toLowerCase, before anything is
                // bound.
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmDepot(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.tpm_depot_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("TpmDepot");

            protected Entity getEntity() {
                return entity;
            }
        }).select(forUpdate);
    }

    /**
     * Public name search, always with forUpdate false.
     */
    public Collection findByNameSearch(Connection conn, final String name)
            throws SQLException {
        return findByNameSearch(conn, false, name);
    }

    /**
     * Filters on tpm_depot.inf_type_id, the column that newTpmDepot maps to depotTypeId.
     */
    private Collection findByDepotType(Connection conn, boolean forUpdate,
            final int depotTypeId) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.tpm_depot_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, "
                                + "a1.description, a1.server_id, a1.tpm_region_id, a1.depot_id, a1.status_id, a1.file_repository_id, a1.inf_type_id",
                        "tpm_depot a1, dcm_object a2",
                        "a1.inf_type_id = ?" + " AND a1.tpm_depot_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, depotTypeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmDepot(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.tpm_depot_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("TpmDepot");

            protected Entity getEntity() {
                return entity;
            }
        }).select(forUpdate);
    }

    /**
     * Public depot-type lookup, always with forUpdate false.
     */
    public Collection findByDepotType(Connection conn, final int depotTypeId)
            throws SQLException {
        return findByDepotType(conn, false, depotTypeId);
    }

    /**
     * Binds the seven tpm_depot data columns at positions 1 to 7 and the id at position 8. That
     * layout fits both statements that use it. In the INSERT, tpm_depot_id is listed last among
     * the columns. In the UPDATE, the seven SET columns come first and tpm_depot_id = ? is the
     * WHERE condition. The returned 8 is the number of parameters bound; the shown callers discard
     * it.
     */
    protected static int bindEntity(PreparedStatement stmt, int id,
            TpmDepot value) throws SQLException {
        stmt.setString(1, value.getDescription());
        stmt.setInt(2, value.getServerId());
        stmt.setInt(3, value.getTpmRegionId());
        SqlStatementHelper.setInteger(stmt, 4, value.getDepotId());
        stmt.setInt(5, value.getStatusId());
        stmt.setInt(6, value.getFileRepositoryId());
        stmt.setInt(7, value.getDepotTypeId());
        stmt.setInt(8, id);
        return 8;
    }

    /**
     * Fills the 13 placeholders of the tpm_depot_AUD insert. Positions 1 to 5 are audit metadata:
     * the sequence-based audit id, the current time, the name from AuditManager, a fixed
     * business-context text and the operation type. Positions 6 to 13 repeat the entity id and the
     * same seven data values that bindEntity writes.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            int auditOperationTypeId, int auditOperationId, TpmDepot value)
            throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getDescription());
        stmt.setInt(8, value.getServerId());
        stmt.setInt(9, value.getTpmRegionId());
        SqlStatementHelper.setInteger(stmt, 10, value.getDepotId());
        stmt.setInt(11, value.getStatusId());
        stmt.setInt(12, value.getFileRepositoryId());
        stmt.setInt(13, value.getDepotTypeId());
    }

    /**
     * Writes the dcm_object part first, through DcmObjectDAO, and then the tpm_depot row with the
     * same id. Every finder here joins on a1.tpm_depot_id = a2.id, so a tpm_depot row without its
     * dcm_object row would never be returned. The value must already carry its id; insert assigns
     * one when needed.
     */
    public static void insertEntity(Connection conn, final TpmDepot value)
            throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        (new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "INSERT INTO tpm_depot (description, server_id, tpm_region_id, depot_id, "
                        + "status_id, file_repository_id, inf_type_id, tpm_depot_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }).update();
        // The audit row is written only when AuditScope says the table is auditable for the given
        // argument. It then takes a fresh id from the sq_audit_id sequence and records an INSERT
        // operation with the values just stored.
        if (AuditScope.isTableAuditable(conn, "tpm_depot", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            (new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "INSERT INTO tpm_depot_AUD (audit_id, audit_time, audit_username, "
                            + "audit_business_context, audit_operation_type_id, "
                            + "tpm_depot_id, description, server_id, tpm_region_id, depot_id, status_id, file_repository_id, "
                            + "inf_type_id) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
                            auditOperationId, value);
                }
            }).update();
        }
    }

    /**
     * Keeps any caller-supplied id that is zero or greater and draws a new one from sq_object_id
     * only for negative ids. For example, a value with id -1 gets the next sequence number, that
     * number is written back into the object before the insert, and the same number is returned.
     */
    public int insert(Connection conn, TpmDepot value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId()
                : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates the dcm_object columns through DcmObjectDAO, then the tpm_depot columns matched by
     * id. If auditing is enabled, it appends an audit row of type UPDATE that holds the new
     * values.
     */
    public static void updateEntity(Connection conn, final TpmDepot value)
            throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        (new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "UPDATE tpm_depot SET description = ?, server_id = ?, tpm_region_id = ?, depot_id = ?, "
                        + "status_id = ?, file_repository_id = ?, inf_type_id = ? WHERE tpm_depot_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }).update();
        // The audit check, the sequence draw and the audit insert follow the same pattern as
        // insertEntity; only the operation type differs.
        if (AuditScope.isTableAuditable(conn, "tpm_depot", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            (new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "INSERT INTO tpm_depot_AUD (audit_id, audit_time, audit_username, "
                            + "audit_business_context, audit_operation_type_id, "
                            + "tpm_depot_id, description, server_id, tpm_region_id, depot_id, status_id, file_repository_id, "
                            + "inf_type_id) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
                            auditOperationId, value);
                }
            }).update();
        }
    }

    /**
     * Delegates to the static updateEntity.
     */
    public void update(Connection conn, TpmDepot value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Removes a depot in two steps: the tpm_depot row first, then the dcm_object row through
     * DcmObjectDAO. When auditing is on, the current values are read before anything is deleted,
     * because afterwards there would be nothing left to copy into the DELETE audit row.
     */
    public static void deleteEntity(Connection conn, final int id)
            throws SQLException {
        if (AuditScope.isTableAuditable(conn, "tpm_depot", 1)) {
            // This pre-delete read uses the same select list and join as findByPrimaryKey and maps
            // the row with newTpmDepot.
            final TpmDepot value = (TpmDepot) (new SqlSelectStatementTemplate(
                    conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.tpm_depot_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, "
                                    + "a1.description, a1.server_id, a1.tpm_region_id, a1.depot_id, a1.status_id, a1.file_repository_id, a1.inf_type_id",
                            "tpm_depot a1, dcm_object a2",
                            "a1.tpm_depot_id = ?"
                                    + " AND a1.tpm_depot_id = a2.id", null);
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset)
                        throws SQLException {
                    return newTpmDepot(rset);
                }
            }).selectOne(false);
            // When the select yields null, for instance because the id has no matching joined row,
            // no audit row is written, but the delete statements below still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn,
                        "sq_audit_id");
                (new SqlUpdateStatementTemplate(conn) {

                    protected String getSql() {
                        return "INSERT INTO tpm_depot_AUD (audit_id, audit_time, audit_username, "
                                + "audit_business_context, audit_operation_type_id, "
                                + "tpm_depot_id, description, server_id, tpm_region_id, depot_id, status_id, file_repository_id, "
                                + "inf_type_id) "
                                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                        bindEntityAudit(stmt,
                                AuditOperationType.DELETE.getId(),
                                auditOperationId, value);
                    }
                }).update();
            }
        }
        (new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "DELETE FROM tpm_depot WHERE tpm_depot_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }
        }).update();
        // The shared dcm_object row is removed last, after the tpm_depot row that joins to it is
        // gone.
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates to the static deleteEntity.
     */
    public void delete(Connection conn, final int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
