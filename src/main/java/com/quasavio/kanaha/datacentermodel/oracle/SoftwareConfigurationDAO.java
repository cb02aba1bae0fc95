package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareConfiguration;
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
 * This class defines the DAO oracle implementation for {@link com.quasavio.kanaha.datacentermodel.SoftwareConfiguration}
 */
public class SoftwareConfigurationDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareConfigurationDAO {

    /**
     * SOFTWARE_CONFIGURATION table name
     */
    protected static final String tableName = "software_configuration";

    /**
     * Create a new SoftwareConfiguration from a ResultSet
     * 
     * @param rset
     *            the ResultSet
     * @return SoftwareConfiguration
     */
    public static SoftwareConfiguration newSoftwareConfiguration(ResultSet rset) throws SQLException {
        // Columns are read by position, so the order of the 17 names in every columns string in
        // this class must match these indexes exactly; for example, index 8 must stay type_id and
        // index 9 parent_software_resource_id. Nullable columns are read through
        // SqlStatementHelper so that SQL NULL can become a null wrapper. The id, name, locale, row
        // version, type and display name are read directly.
        SoftwareConfiguration newObject = new SoftwareConfiguration();
        newObject.setId(rset.getInt(1));// SOFTWARE_CONFIGURATION_ID
        newObject.setName(rset.getString(2));// NAME
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));// LOCKED_UNTIL
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));// DEVICE_MODEL_ID
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));// PHYSICAL_CONTAINER_ID
        newObject.setLocale(rset.getString(6));// LOCALE
        newObject.setRowVersion(rset.getInt(7));// ROW_VERSION
        // TYPE_ID is turned into a DcmObjectType through the lookup; the value a row stores must
        // be one that getDcmObjectType knows.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));// TYPE_ID
        newObject.setParentResourceId(SqlStatementHelper.getInteger(rset, 9));// PARENT_SOFTWARE_RESOURCE_ID
        newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 10));// SOFTWARE_MODULE_ID
        newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 11));// SRT_DEFINITION_ID
        newObject.setResourceTemplateId(SqlStatementHelper.getInteger(rset, 12));// RESOURCE_TEMPLATE_ID
        newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 13));// MANAGED_SYSTEM_ID
        newObject.setPending(SqlStatementHelper.getBoolean(rset, 14));// IS_PENDING
        newObject.setDisplayName(rset.getString(15));// DISPLAY_NAME
        newObject.setObservedStateId(SqlStatementHelper.getInteger(rset, 16));// OBSERVED_STATE_ID
        newObject.setDesiredStateId(SqlStatementHelper.getInteger(rset, 17));// DESIRED_STATE_ID
        return newObject;
    }

    /**
     * Retrieve an object from the database by primary key.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            true if you want a write lock on the data
     * @param id
     *            ID for the object
     * @return SoftwareConfiguration
     * @throws SQLException
     *             A database level error occured
     */
    public SoftwareConfiguration findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        if (forUpdate) {
            // A write lock is requested by locking the matching dcm_object row through
            // DcmObjectIdDAO rather than by selecting for update here; that is why the select
            // below always passes false. This lock is taken before the joined read so the data
            // returned cannot change under the caller.
            new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
        }
        return (SoftwareConfiguration) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        // columns
                        "a1.software_configuration_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        // tables
                        "software_configuration a1, software_resource a2, dcm_object a3",
                        // where
                        "a1.software_configuration_id = ? AND a1.software_configuration_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                        // group by
                        null);

            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareConfiguration(rset);
            }

        }.selectOne(false);
    }

    /**
     * Retrieve an object from the database by primary key.
     * 
     * @param conn
     *            the connection
     * @param id
     *            ID for the object
     * @return SoftwareConfiguration
     * @throws SQLException
     *             A database level error occured
     */
    public SoftwareConfiguration findByPrimaryKey(Connection conn, int id) throws SQLException {
        // This uses the non-locking path, which skips the dcm_object lock.
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Get the list of software configurations matching the given managed system id.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            true if you want a write lock on the data
     * @param managedSystemId
     *            the managed system id
     * @return the Collection of software configurations matching the managed system id (empty if none)
     * @throws SQLException
     *             A database level error occured
     */
    private Collection findByManagedSystemId(Connection conn, boolean forUpdate, final Integer managedSystemId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        // columns
                        "a1.software_configuration_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        // tables
                        "software_configuration a1, software_resource a2, dcm_object a3",
                        // where
                        "a1.software_configuration_id = a2.software_resource_id AND a2.managed_system_id = ? AND a2.software_resource_id = a3.id",
                        // group by
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The id is bound through SqlStatementHelper because it is an Integer that may be
                // null. In SQL, "managed_system_id = NULL" is never true, so a null argument
                // returns an empty collection rather than the rows whose column is null.
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareConfiguration(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Get the list of software configurations matching the given managed system id.
     * 
     * @param conn
     *            the connection
     * @param managedSystemId
     *            the managed system id
     * @return the Collection of software configurations matching the managed system id (empty if none)
     * @throws SQLException
     *             A database level error occured
     */
    public Collection findByManagedSystemId(Connection conn, Integer managedSystemId) throws SQLException {
        return findByManagedSystemId(conn, false, managedSystemId);
    }

    /**
     * Retrieve all software configurations matching given software module id and managed system id.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            true if you want a write lock on the data
     * @param softwareModuleId
     *            the software module id
     * @param managedSystemId
     *            the managed system id
     * @return the Collection of software configurations matching given software module id and managed system id (empty
     *         if none)
     * @throws SQLException
     *             A database level error occured
     */
    private Collection findByModuleIdAndSystemId(Connection conn, boolean forUpdate, final Integer softwareModuleId,
            final Integer managedSystemId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        // columns
                        "a1.software_configuration_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        // tables
                        "software_configuration a1, software_resource a2, dcm_object a3",
                        // where
                        "a1.software_configuration_id = a2.software_resource_id AND (a2.software_module_id = ? AND a2.managed_system_id = ?) AND a2.software_resource_id = a3.id",
                        // group by
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareConfiguration(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Retrieve all software configurations matching given software module id and managed system id.
     * 
     * @param conn
     *            the connection
     * @param softwareModuleId
     *            the software module id
     * @param managedSystemId
     *            the managed system id
     * @return the Collection of software configurations matching given software module id and managed system id (empty
     *         if none)
     * @throws SQLException
     *             A database level error occured
     */
    public Collection findByModuleIdAndSystemId(Connection conn, Integer softwareModuleId, Integer managedSystemId)
            throws SQLException {
        return findByModuleIdAndSystemId(conn, false, softwareModuleId, managedSystemId);
    }

    /**
     * Retrieve all software configurations that are in root given managed system id.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            true if you want a write lock on the data
     * @param managedSystemId
     *            the managed system id
     * @return the Collection of software configurations that are in root given managed system id (empty if none)
     * @throws SQLException
     *             A database level error occured
     */
    private Collection findAllInRootByManagedSystemId(Connection conn, boolean forUpdate, final Integer managedSystemId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        // columns
                        "a1.software_configuration_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        // tables
                        "software_configuration a1, software_resource a2, dcm_object a3",
                        // where
                        "a1.software_configuration_id = a2.software_resource_id AND (a2.managed_system_id = ? AND a2.parent_software_resource_id IS NULL) AND a2.software_resource_id = a3.id",
                        // group by
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareConfiguration(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Retrieve all software configurations that are in root given managed system id.
     * 
     * @param conn
     *            the connection
     * @param managedSystemId
     *            the managed system id
     * @return the Collection of software configurations that are in root given managed system id (empty if none)
     * @throws SQLException
     *             A database level error occured
     */
    public Collection findAllInRootByManagedSystemId(Connection conn, Integer managedSystemId) throws SQLException {
        return findAllInRootByManagedSystemId(conn, false, managedSystemId);
    }

    /**
     * Retrieve all unidentified software configurations that are in root given managed system id.
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            true if you want a write lock on the data
     * @param managedSystemId
     *            the managed system id
     * @return the Collection of unidentified software configurations that are in root given managed system id (empty if
     *         none)
     * @throws SQLException
     *             A database level error occured
     */
    private Collection findAllUnidentfiedInRootByManagedSystemId(Connection conn, boolean forUpdate,
            final Integer managedSystemId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        // columns
                        "a1.software_configuration_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        // tables
                        "software_configuration a1, software_resource a2, dcm_object a3",
                        // where
                        "a1.software_configuration_id = a2.software_resource_id AND (a2.managed_system_id = ? AND a2.parent_software_resource_id IS NULL AND a2.software_module_id IS NULL) AND a2.software_resource_id = a3.id",
                        // group by
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareConfiguration(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Retrieve all unidentified software configurations that are in root given managed system id.
     * 
     * @param conn
     *            the connection
     * @param managedSystemId
     *            the managed system id
     * @return the Collection of unidentified software configurations that are in root given managed system id (empty if
     *         none)
     * @throws SQLException
     *             A database level error occured
     */
    public Collection findAllUnidentfiedInRootByManagedSystemId(Connection conn, Integer managedSystemId)
            throws SQLException {
        return findAllUnidentfiedInRootByManagedSystemId(conn, false, managedSystemId);
    }

    /**
     * For a given dependency target id, return the software configurations depending on it with the given dependency
     * type (from SrDependencyType)
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            true if you want a write lock on the data
     * @param targetId
     *            the dependency target id
     * @param srDependencyTypeId
     *            the dependency type
     * @return the Collection of software configurations
     * @throws SQLException
     *             A database level error occured
     */
    private Collection findByResourceDependencyAndType(Connection conn, boolean forUpdate, final int targetId,
            final int srDependencyTypeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The columns follow the same order as in the other finders, but the aliases shift
                // by one because software_resource_dependency takes a1. Here a2 is
                // software_configuration, a3 is software_resource and a4 is dcm_object. A
                // configuration that depends on the same target more than once with this type
                // appears once per dependency row.
                return new SqlStatement(
                        // columns
                        "a2.software_configuration_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, a3.parent_software_resource_id, a3.software_module_id, a3.srt_definition_id, a3.resource_template_id, a3.managed_system_id, a3.is_pending, a3.display_name, a3.observed_state_id, a3.desired_state_id",
                        // tables
                        "software_resource_dependency a1, software_configuration a2, software_resource a3, dcm_object a4",
                        // where
                        "(a1.target_id = ? AND a1.sr_dependency_type_id = ?) AND a1.software_resource_id = a2.software_configuration_id AND a2.software_configuration_id = a3.software_resource_id AND a3.software_resource_id = a4.id",
                        // group by
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, targetId);
                stmt.setInt(2, srDependencyTypeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareConfiguration(rset);
            }

        }.select(forUpdate);
    }

    /**
     * For a given dependency target id, return the software configurations depending on it with the given dependency
     * type (from SrDependencyType)
     * 
     * @param conn
     *            the connection
     * @param targetId
     *            the dependency target id
     * @param srDependencyTypeId
     *            the dependency type
     * @return the Collection of software configurations
     * @throws SQLException
     *             A database level error occured
     */
    public Collection findByResourceDependencyAndType(Connection conn, int targetId, int srDependencyTypeId)
            throws SQLException {
        return findByResourceDependencyAndType(conn, false, targetId, srDependencyTypeId);
    }

    /**
     * Find software configurations, given their parent resource id
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            true if you want a write lock on the data
     * @param parentResourceId
     *            the parent resource id
     * @return the Collection of software configurations
     * @throws SQLException
     *             A database level error occured
     */
    private Collection findByParentResourceId(Connection conn, boolean forUpdate, final Integer parentResourceId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        // columns
                        "a1.software_configuration_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        // tables
                        "software_configuration a1, software_resource a2, dcm_object a3",
                        // where
                        "a1.software_configuration_id = a2.software_resource_id AND a2.parent_software_resource_id = ? AND a2.software_resource_id = a3.id",
                        // group by
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // As with the other Integer binds, a null parent id matches no rows; the root
                // queries use IS NULL for that case instead.
                SqlStatementHelper.setInteger(stmt, 1, parentResourceId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareConfiguration(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find software configurations, given their parent resource id
     * 
     * @param conn
     *            the connection
     * @param parentResourceId
     *            the parent resource id
     * @return the Collection of software configurations
     * @throws SQLException
     *             A database level error occured
     */
    public Collection findByParentResourceId(Connection conn, Integer parentResourceId) throws SQLException {
        return findByParentResourceId(conn, false, parentResourceId);
    }

    /**
     * Find a software configuration, given its name
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            true if you want a write lock on the data
     * @param name
     *            the software configuration name
     * @return software configuration
     * @throws SQLException
     *             A database level error occured
     */
    private SoftwareConfiguration findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (SoftwareConfiguration) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        // columns
                        "a1.software_configuration_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        // tables
                        "software_configuration a1, software_resource a2, dcm_object a3",
                        // where
                        "a1.software_configuration_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND a3.name = ?",
                        // group by
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareConfiguration(rset);
            }

        }.selectOne(forUpdate);
    }

    /**
     * Find a software configuration, given its name
     * 
     * @param conn
     *            the connection
     * @param name
     *            the software configuration name
     * @return software configuration
     * @throws SQLException
     *             A database level error occured
     */
    public SoftwareConfiguration findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Find all software configurations
     * 
     * @param conn
     *            the connection
     * @param forUpdate
     *            true if you want a write lock on the data
     * @return the Collection of software configurations (empty if none)
     * @throws SQLException
     *             A database level error occured
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // No bindParams override is given because this query has no placeholders.
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        // columns
                        "a1.software_configuration_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        // tables
                        "software_configuration a1, software_resource a2, dcm_object a3",
                        // where
                        "a1.software_configuration_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                        // group by
                        null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareConfiguration(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find all software configurations
     * 
     * @param conn
     *            the connection
     * @return the Collection of software configurations (empty if none)
     * @throws SQLException
     *             A database level error occured
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Bind value object primary key
     * 
     * @param stmt
     *            the PreparedStatement
     * @param id
     *            ID for the object
     * @param value
     *            the value object
     * @return the last bound index
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareConfiguration value) throws SQLException {
        // Only the id is bound, because software_configuration has no other columns. The return
        // value is the last index used, which is 1.
        stmt.setInt(1, id);
        return 1;
    }

    /**
     * Bind audit value object primary key
     * 
     * @param stmt
     *            the PreparedStatement
     * @param auditOperationTypeId
     *            the audit operation type
     * @param auditOperationId
     *            the audit operation id
     * @param value
     *            the value object
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId,
            SoftwareConfiguration value) throws SQLException {
        // The bind order must match the column list of the _AUD insert statements in insertEntity
        // and deleteEntity: audit id, time, user, business context, operation type, entity id.
        stmt.setInt(1, auditOperationId);// AUDIT_ID
        // The audit time is the application clock at the moment of binding, not a database
        // timestamp.
        SqlStatementHelper.setDate(stmt, 2, new Date());// AUDIT_TIME
        stmt.setString(3, AuditManager.getAuditUserName());// AUDIT_USERNAME
        // No business context is supplied through this path, so a fixed text is recorded in its
        // place.
        stmt.setString(4, "No business context"); // AUDIT_BUSINESS_CONTEXT
        stmt.setInt(5, auditOperationTypeId);// AUDIT_OPERATION_TYPE_ID
        // The entity id is taken from the value object, so the value must already carry its id;
        // insert sets it before this is reached.
        stmt.setInt(6, value.getId());// SOFTWARE_CONFIGURATION_ID
    }

    /**
     * Insert value object in database
     * 
     * @param conn
     *            the connection
     * @param value
     *            the value object
     */
    public static void insertEntity(Connection conn, final SoftwareConfiguration value) throws SQLException {
        // The parent rows in software_resource (and whatever SoftwareResourceDAO writes beneath
        // it) must exist before the software_configuration row, since software_configuration_id is
        // the same id as software_resource_id and every finder joins on that equality; reversing
        // the order would leave a child row whose id matches no parent.
        SoftwareResourceDAO.insertEntity(conn, value);
        // insert in SOFTWARE_CONFIGURATION
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "INSERT INTO " + tableName + " (software_configuration_id) VALUES (?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SoftwareConfigurationDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // Insert in audit table if needed.
        if (AuditScope.isTableAuditable(conn, tableName, 1)) {
            // Each audit row gets its own id from sq_audit_id, separate from the sq_object_id
            // sequence used for entity ids.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "INSERT INTO " + tableName
                            + "_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_configuration_id) VALUES (?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SoftwareConfigurationDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId,
                            value);
                }
            }.update();
        }
    }

    /**
     * Insert new object containing the SoftwareConfiguration into the database
     * 
     * @param conn
     *            the connection
     * @param value
     *            the object to insert
     */
    public int insert(Connection conn, SoftwareConfiguration value) throws SQLException {
        // A non-negative id on the value object is kept as the row id; a negative id means none
        // was assigned yet and a new one is drawn from sq_object_id. An id of 0 counts as assigned
        // and is used as is. The chosen id is written back into the value before insertEntity,
        // which reads it from there.
        int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id"));
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Update value object in database
     * 
     * @param conn
     *            the connection
     * @param value
     *            the value object
     */
    public static void updateEntity(Connection conn, SoftwareConfiguration value) throws SQLException {
        // software_configuration holds only its id column, so an update changes nothing here;
        // every mutable field lives in software_resource or dcm_object and is written by
        // SoftwareResourceDAO.
        SoftwareResourceDAO.updateEntity(conn, value);
    }

    /**
     * Update the SoftwareConfiguration object in the database
     * 
     * @param conn
     *            the connection
     * @param value
     *            the object to update
     */
    public void update(Connection conn, SoftwareConfiguration value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Delete SoftwareConfiguration object in database
     * 
     * @param conn
     *            the connection
     * @param id
     *            ID for the object
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // Record the deleted row in the audit table if needed
        if (AuditScope.isTableAuditable(conn, tableName, 1)) {
            // The audit row is written from a snapshot read before anything is deleted, because
            // once the DELETE below runs the joined row can no longer be found. The read is not
            // for update, so it takes no lock.
            final SoftwareConfiguration value = (SoftwareConfiguration) new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            // columns
                            "a1.software_configuration_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                            // tables
                            "software_configuration a1, software_resource a2, dcm_object a3",
                            // where
                            "a1.software_configuration_id = ? AND a1.software_configuration_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                            // group by
                            null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareConfiguration(rset);
                }

            }.selectOne(false);
            // If no row exists for this id, no audit entry is written, but the DELETE statements
            // below still run; deleting a missing id therefore records nothing in the audit table.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {

                    protected String getSql() {
                        return "INSERT INTO " + tableName
                                + "_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_configuration_id) VALUES (?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        SoftwareConfigurationDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(),
                                auditOperationId, value);
                    }
                }.update();
            }
        }

        // delete in SOFTWARE_CONFIGURATION entity
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "DELETE FROM " + tableName + " WHERE software_configuration_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // Deletion runs in the reverse order of insertEntity: the software_configuration row is
        // removed first, then SoftwareResourceDAO removes the parent rows. Deleting the parent
        // first would leave this row pointing at an id that no longer exists in software_resource.
        SoftwareResourceDAO.deleteEntity(conn, id);
    }

    /**
     * Delete SoftwareConfiguration object from the database
     * 
     * @param conn
     *            the connection
     * @param id
     *            ID for the object
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
