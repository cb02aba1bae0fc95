/*
 * Loads and stores software application deployments, whose data is spread over three joined
 * tables: sftw_appl_deployment, software_resource and dcm_object. Every finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL parts and binds the parameters, then maps each
 * row through newSoftwareApplicationDeployment. Writes are layered: insert lets
 * SoftwareResourceDAO write the parent rows before adding the child row, and delete removes the
 * child row before the parent rows. When AuditScope reports the table as auditable, insert and
 * delete each add one row to sftw_appl_deployment_AUD under a fresh id from sq_audit_id. Update
 * changes only the parent rows, through SoftwareResourceDAO.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareApplicationDeployment;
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
 * This class is responsible for accessing and updating the sftw_appl_deployment table in the underlying database.
 */

public class SoftwareApplicationDeploymentDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareApplicationDeploymentDAO
{   
    /**
     * Reads columns by position 1 to 17, so every select list in this class must keep exactly this
     * column order; a reordered or extra column silently shifts values into the wrong setters.
     */
    public static SoftwareApplicationDeployment newSoftwareApplicationDeployment(ResultSet rset) throws SQLException 
    {
        SoftwareApplicationDeployment newObject = new SoftwareApplicationDeployment();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The stored numeric type_id is turned into a DcmObjectType through its lookup method
        // rather than kept as a raw int.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setParentResourceId(SqlStatementHelper.getInteger(rset, 9));
        newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 10));
        newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 11));
        newObject.setResourceTemplateId(SqlStatementHelper.getInteger(rset, 12));
        newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 13));
        newObject.setPending(SqlStatementHelper.getBoolean(rset, 14));
        newObject.setDisplayName(rset.getString(15));
        newObject.setObservedStateId(SqlStatementHelper.getInteger(rset, 16));
        newObject.setDesiredStateId(SqlStatementHelper.getInteger(rset, 17));
        return newObject;        
    }

    //
    // Find Methods

    public SoftwareApplicationDeployment findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException
    {
        // For a locking read, DcmObjectIdDAO.findByPrimaryKey is called with forUpdate true and
        // its result is discarded; the joined select below always runs with selectOne(false), so
        // that first call is the only place forUpdate reaches the database.
        if (forUpdate)
        { 
            new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
        }
        return (SoftwareApplicationDeployment)(new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql(){
                // The where clause chains a1 to a2 to a3 by the same id, so a deployment is
                // returned only when its rows exist in all three tables.
                return new SqlStatement(
                        "a1.sftw_appl_deployment_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        "sftw_appl_deployment a1, software_resource a2, dcm_object a3",
                        "a1.sftw_appl_deployment_id = ? AND a1.sftw_appl_deployment_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                        null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binds the single placeholder, the deployment id in the where clause.
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareApplicationDeployment(rset);
            }
        }).selectOne(false);
    }

    /**
     * Non-locking shortcut that passes forUpdate false.
     */
    public SoftwareApplicationDeployment findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return findByPrimaryKey(conn,false,id);
    }
    /**
     * Private variant that passes forUpdate straight to select; the public overload below always
     * passes false.
     */
    private Collection findByModuleIdAndSystemId(Connection conn, boolean forUpdate, final Integer softwareModuleId, final Integer managedSystemId) throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql(){
                return new SqlStatement(
                        "a1.sftw_appl_deployment_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        "sftw_appl_deployment a1, software_resource a2, dcm_object a3",
                        "a1.sftw_appl_deployment_id = a2.software_resource_id AND (a2.software_module_id = ? AND a2.managed_system_id = ?) AND a2.software_resource_id = a3.id",
                        null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Both criteria must match at once; if the helper binds SQL NULL for a null
                // argument, the "= ?" test is never true under SQL rules, so the collection comes
                // back with no rows.
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareApplicationDeployment(rset);
            }
        }).select(forUpdate);
    }
    
    /**
     * Non-locking entry point for the module and managed system lookup.
     */
    public Collection findByModuleIdAndSystemId(Connection conn, Integer softwareModuleId, Integer managedSystemId) throws SQLException
    {
        return findByModuleIdAndSystemId(conn, false, softwareModuleId, managedSystemId);
    }
    
    /**
     * Returns every deployment whose software_resource row names the given parent resource, using
     * the same three-table join and column order as the other finders.
     */
    private Collection findByParentResourceId(Connection conn, boolean forUpdate, final Integer parentResourceId) throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql(){
                return new SqlStatement(
                        "a1.sftw_appl_deployment_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        "sftw_appl_deployment a1, software_resource a2, dcm_object a3",
                        "a1.sftw_appl_deployment_id = a2.software_resource_id AND a2.parent_software_resource_id = ? AND a2.software_resource_id = a3.id",
                        null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Placeholder 1 is the parent resource id; the same rule on a null value applies
                // as in findByModuleIdAndSystemId.
                SqlStatementHelper.setInteger(stmt, 1, parentResourceId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareApplicationDeployment(rset);
            }
        }).select(forUpdate);
    }
    
    public Collection findByParentResourceId(Connection conn, Integer parentResourceId) throws SQLException
    {   
        // Always a non-locking read; the private overload is the only route to a locking one.
        return findByParentResourceId(conn, false, parentResourceId);
    }    

    /**
     * Matches on dcm_object.name and expects a single deployment, so it uses selectOne with the
     * caller's forUpdate flag.
     */
    private SoftwareApplicationDeployment findByName(Connection conn, boolean forUpdate, final String name) throws SQLException
    {
        return (SoftwareApplicationDeployment)(new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql(){
                return new SqlStatement(
                        "a1.sftw_appl_deployment_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        "sftw_appl_deployment a1, software_resource a2, dcm_object a3",
                        "a1.sftw_appl_deployment_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND a3.name = ?",
                        null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The name is bound as a string for an exact equality match.
                stmt.setString(1, name);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareApplicationDeployment(rset);
            }
        }).selectOne(forUpdate);
    }    public SoftwareApplicationDeployment findByName(Connection conn, String name) throws SQLException
    {
        // Non-locking lookup by name.
        return findByName(conn,false,name);
    }
    /**
     * Loads every deployment that has matching rows in all three tables; the where clause has no
     * placeholder, so this template overrides no bindParams.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql(){
                return new SqlStatement(
                        "a1.sftw_appl_deployment_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                        "sftw_appl_deployment a1, software_resource a2, dcm_object a3",
                        "a1.sftw_appl_deployment_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                        null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareApplicationDeployment(rset);
            }
        }).select(forUpdate);
    }    public Collection findAll(Connection conn) throws SQLException
    {
        // Non-locking read of all deployments.
        return findAll(conn,false);
    }
    //
    // Insert Methods 
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareApplicationDeployment value) throws SQLException
    {
        // Only the id column exists in the child insert, so one parameter is bound; the returned 1
        // is the last parameter index used.
        stmt.setInt(1, id);
        return 1;
    }
    
    /**
     * Fills the six audit columns in the order listed by both audit INSERT statements: audit id,
     * time, user, business context, operation type, deployment id.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareApplicationDeployment value) throws SQLException
    {
        // Standard Audit
        stmt.setInt(1, auditOperationId);
        // The audit time is taken when the parameters are bound, not from the stored row.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        // Every audit row written by this class gets the same fixed business-context text.
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
    }

    public static void insertEntity(Connection conn, final SoftwareApplicationDeployment value) throws SQLException
    {
        // Parent rows go in first under the same id; the child row added next shares that id,
        // which is how the finders' join finds it.
        SoftwareResourceDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO sftw_appl_deployment (sftw_appl_deployment_id) VALUES (?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // value.getId() must already be set, since insert assigns it before calling this
                // method.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // An audit row is written only when AuditScope reports the table as auditable; otherwise
        // the insert ends after the child row.
        if (AuditScope.isTableAuditable(conn, "sftw_appl_deployment", 1))
        {
            // Each audit row takes its own id from the sq_audit_id sequence, drawn before the
            // template runs so that bindParams can read it as a final local.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO sftw_appl_deployment_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_appl_deployment_id) VALUES (?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Records the operation as INSERT, using the id that has just been stored.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public int insert(Connection conn, SoftwareApplicationDeployment value) throws SQLException
    {
        // A non-negative id is kept as given, so 0 or 42 is stored unchanged; a negative id such
        // as -1 is replaced by the next sq_object_id value.
        int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id"));
        // The id is written back onto value before insertEntity, so the parent insert, the child
        // insert and the audit row all use the same id.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }
//
    // Update Methods

    public static void updateEntity(Connection conn, SoftwareApplicationDeployment value) throws SQLException
    { 
        // Only the shared parent rows are updated; sftw_appl_deployment holds nothing but the id,
        // and no audit row is written here.
        SoftwareResourceDAO.updateEntity(conn, value);
    }

    public void update(Connection conn, SoftwareApplicationDeployment value) throws SQLException
    {
        // Instance entry point for the static update logic.
        updateEntity(conn,value);
    }
//
    // Delete 

    public static void deleteEntity(Connection conn, final int id) throws SQLException
    {
        // The audit row must be written while the rows still exist, so auditing comes before any
        // delete.
        if (AuditScope.isTableAuditable(conn, "sftw_appl_deployment", 1))
        {
            // Reads the full deployment with the same join as findByPrimaryKey, without a lock, to
            // learn whether it exists before auditing.
            final SoftwareApplicationDeployment value = (SoftwareApplicationDeployment)(new SqlSelectStatementTemplate(conn){
                protected SqlStatement getSql(){
                    return new SqlStatement(
                            "a1.sftw_appl_deployment_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id",
                            "sftw_appl_deployment a1, software_resource a2, dcm_object a3",
                            "a1.sftw_appl_deployment_id = ? AND a1.sftw_appl_deployment_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                            null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareApplicationDeployment(rset);
                }
            }).selectOne(false);
            
            // If the join finds no row, for instance when the id is unknown, no audit row is
            // written, but the deletes below still run.
            if (value != null)
            {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO sftw_appl_deployment_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_appl_deployment_id) VALUES (?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // Records the operation as DELETE, using the id of the row that was read.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The child row is deleted before the parent rows, the reverse of the insert order.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM sftw_appl_deployment WHERE sftw_appl_deployment_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // SoftwareResourceDAO then removes the shared parent rows for the same id.
        SoftwareResourceDAO.deleteEntity(conn, id);
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        // Instance entry point for the static delete logic.
        deleteEntity(conn, id);
    }

}
