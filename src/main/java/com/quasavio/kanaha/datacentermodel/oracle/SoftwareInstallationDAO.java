/*
 * Reads and writes software installation records stored across three tables:
 * software_installation, software_resource and dcm_object, which share one id per record. Every
 * finder builds an anonymous SqlSelectStatementTemplate that supplies the SQL, binds the
 * parameters and turns each row into an object through newSoftwareInstallation. For that to work,
 * every SELECT lists the same 18 columns in the same order. Writes go through static insertEntity,
 * updateEntity and deleteEntity. Each one calls SoftwareResourceDAO for the shared parent rows,
 * changes the software_installation row, and adds a software_installation_AUD row when AuditScope
 * reports the table as auditable.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallation;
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
 * Oracle-package implementation of the SoftwareInstallationDAO interface. It has no fields, so all
 * state lives in the Connection passed to each call. The public finders delegate to private
 * overloads that take a forUpdate flag, and every public wrapper here passes false.
 */
public class SoftwareInstallationDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareInstallationDAO
{

    /**
     * Holds no state, so any instance behaves the same as any other.
     */
    public SoftwareInstallationDAO()
    {
    }

    /**
     * Builds one SoftwareInstallation from the current row, reading columns by position 1 to 18.
     * Every SELECT in this class, including the DISTINCT and aliased variants, must keep that
     * exact column order, or values land in the wrong setters. The cursor must already be on a
     * row; this method does not advance it.
     */
    public static SoftwareInstallation newSoftwareInstallation(ResultSet rset)
        throws SQLException
    {
        SoftwareInstallation newObject = new SoftwareInstallation();
        // getInt returns 0 for SQL NULL under JDBC. The id comes from the join key, though, so it
        // is present on any row these joins return.
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // Nullable columns go through the SqlStatementHelper readers rather than the primitive
        // ResultSet getters. Those getters would turn a NULL into 0 or false.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The numeric type_id from dcm_object is converted to a DcmObjectType through its lookup
        // method, not stored as a raw int.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setParentResourceId(SqlStatementHelper.getInteger(rset, 9));
        newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 10));
        newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 11));
        newObject.setResourceTemplateId(SqlStatementHelper.getInteger(rset, 12));
        newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 13));
        // is_pending is read as a boolean. Other queries in this class compare the same column
        // with the literals 'Y' and 'N', so it holds a character flag.
        newObject.setPending(SqlStatementHelper.getBoolean(rset, 14));
        newObject.setDisplayName(rset.getString(15));
        newObject.setObservedStateId(SqlStatementHelper.getInteger(rset, 16));
        newObject.setDesiredStateId(SqlStatementHelper.getInteger(rset, 17));
        // Only this last column comes from software_installation itself. Columns 2 to 8 come from
        // dcm_object and columns 9 to 17 from software_resource.
        newObject.setSoftwareProductId(SqlStatementHelper.getInteger(rset, 18));
        return newObject;
    }

    /**
     * Loads one installation by id. When forUpdate is true, it first runs a forUpdate lookup of
     * the same id through DcmObjectIdDAO and discards the returned value. The installation SELECT
     * itself is always run with selectOne(false), so the flag only controls whether that
     * preliminary call happens.
     */
    public SoftwareInstallation findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
        throws SQLException
    {
        // Runs before the main SELECT. Moving it after the SELECT would change the order in which
        // the two statements reach the connection.
        if (forUpdate) new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
        
        return (SoftwareInstallation)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // Joins the subtype row to its resource and base object on the shared id:
                    // software_installation_id = software_resource_id = dcm_object.id. A record
                    // missing any one of the three rows is not returned.
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = ? AND a1.software_installation_id = a2.software_resource_id AND a2.software_resource_id = a3.id" + "",
                        null);
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Binds a primitive int, so this parameter can't be NULL, unlike the Integer
                    // parameters used by the other finders.
                    stmt.setInt(1, id);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    // The mapper is shared by every finder, so a change to the column list must be
                    // made in all of the SQL strings together.
                    return newSoftwareInstallation(rset);
                }
            }.selectOne(false);
    }
    
    /**
     * Plain lookup without the preliminary DcmObjectIdDAO call.
     */
    public SoftwareInstallation findByPrimaryKey(Connection conn, int id)
        throws SQLException
    {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Returns every installation whose software_resource row points at the given managed system,
     * as a Collection built by select.
     */
    private Collection findByManagedSystemId(Connection conn, boolean forUpdate, final Integer managedSystemId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // Rows whose managed_system_id is NULL can't match, because a SQL equality
                    // test against NULL is not true.
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND a2.managed_system_id = ? AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Binds through the helper because the id is a boxed Integer and may be null.
                    SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findByManagedSystemId(Connection conn, Integer managedSystemId)
        throws SQLException
    {
        return findByManagedSystemId(conn, false, managedSystemId);
    }

    /**
     * Narrows the managed-system lookup to installations whose pending flag equals the given
     * boolean.
     */
    private Collection findByManagedSystemIdAndPending(Connection conn, boolean forUpdate, final Integer managedSystemId, final boolean pending)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND"
                        + " (a2.managed_system_id = ? AND a2.is_pending = ?) AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                    // The boolean goes through SqlStatementHelper.setBoolean to be compared with
                    // the character flag in is_pending. Other queries in this file write 'Y' or
                    // 'N' into the SQL directly instead.
                    SqlStatementHelper.setBoolean(stmt, 2, pending);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findByManagedSystemIdAndPending(Connection conn, Integer managedSystemId, boolean pending)
        throws SQLException
    {
        return findByManagedSystemIdAndPending(conn, false, managedSystemId, pending);
    }

    /**
     * Finds installations that use a given software module on a given managed system; both
     * conditions must hold.
     */
    private Collection findByModuleIdAndSystemId(Connection conn, boolean forUpdate, final Integer softwareModuleId, final Integer managedSystemId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND"
                        + " (a2.software_module_id = ? AND a2.managed_system_id = ?) AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The bind order must follow the placeholders: module id first, then managed
                    // system id.
                    SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                    SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findByModuleIdAndSystemId(Connection conn, Integer softwareModuleId, Integer managedSystemId)
        throws SQLException
    {
        return findByModuleIdAndSystemId(conn, false, softwareModuleId, managedSystemId);
    }

    /**
     * Matches on a1.software_product_id, a column of software_installation rather than
     * software_resource, together with the managed system.
     */
    private Collection findByInstallableIdAndSystemId(Connection conn, boolean forUpdate, final Integer softwareProductId, final Integer managedSystemId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // The product id is tested on a1, but the managed system is tested on a2, so
                    // the join on the shared id is what relates the two conditions.
                    return new SqlStatement(
                         "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND (a1.software_product_id = ? AND a2.managed_system_id = ?) AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setInteger(stmt, 1, softwareProductId);
                    SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findByInstallableIdAndSystemId(Connection conn, Integer softwareProductId, Integer managedSystemId)
        throws SQLException
    {
        return findByInstallableIdAndSystemId(conn, false, softwareProductId, managedSystemId);
    }

    /**
     * Finds the single non-pending installation on a managed system that carries a capability
     * whose requirement type value is 'OS' and whose requirement name value is 'os.family'. It
     * returns one object through selectOne.
     */
    private SoftwareInstallation findOperatingSystemByManagedSystemId(Connection conn, boolean forUpdate, final Integer managedSystemId)
        throws SQLException
    {
        return (SoftwareInstallation)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // DISTINCT is needed because the chain requirement_type, requirement_name,
                    // capability and sftw_res_capab_assoc can yield several identical rows for one
                    // installation. The aliases shift to a5, a6 and a7, but the column order still
                    // matches newSoftwareInstallation.
                    return new SqlStatement(
                        "DISTINCT a5.software_installation_id, a7.name, a7.locked_until, a7.device_model_id,"
                        + " a7.physical_container_id, a7.locale, a7.row_version, a7.type_id, a6.parent_software_resource_id,"
                        + " a6.software_module_id, a6.srt_definition_id, a6.resource_template_id, a6.managed_system_id,"
                        + " a6.is_pending, a6.display_name, a6.observed_state_id, a6.desired_state_id, a5.software_product_id",
                        "requirement_type a1, requirement_name a2, capability a3, sftw_res_capab_assoc a4, software_installation a5, software_resource a6, dcm_object a7", 
                        "a1.value = 'OS' AND a1.requirement_type_id = a2.requirement_type_id AND a2.value = 'os.family' AND"
                        + " a2.name_id = a3.name_id AND a3.capability_id = a4.capability_id AND a4.software_resource_id = a5.software_installation_id AND"
                        + " a5.software_installation_id = a6.software_resource_id AND (a6.managed_system_id = ? AND a6.is_pending = 'N') AND"
                        + " a6.software_resource_id = a7.id",
                        null);
                }

                // The single placeholder is the managed system id; the pending flag is fixed to
                // 'N' in the SQL.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.selectOne(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public SoftwareInstallation findOperatingSystemByManagedSystemId(Connection conn, Integer managedSystemId)
        throws SQLException
    {
        return findOperatingSystemByManagedSystemId(conn, false, managedSystemId);
    }

    /**
     * Returns the top-level installations on a managed system, meaning those with no parent
     * software resource.
     */
    private Collection findAllInRootByManagedSystemId(Connection conn, boolean forUpdate, final Integer managedSystemId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // IS NULL is required here; "= NULL" would match no rows.
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND"
                        + " (a2.managed_system_id = ? AND a2.parent_software_resource_id IS NULL) AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findAllInRootByManagedSystemId(Connection conn, Integer managedSystemId)
        throws SQLException
    {
        return findAllInRootByManagedSystemId(conn, false, managedSystemId);
    }

    /**
     * Like the root lookup, but it also requires software_module_id to be NULL. The result is the
     * top-level installations on the system that have no module assigned.
     */
    private Collection findAllUnidentfiedInRootByManagedSystemId(Connection conn, boolean forUpdate, final Integer managedSystemId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // Both IS NULL tests and the managed system test sit in one parenthesised
                    // group, so all three must hold.
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND"
                        + " (a2.managed_system_id = ? AND a2.parent_software_resource_id IS NULL AND a2.software_module_id IS NULL) AND"
                        + " a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findAllUnidentfiedInRootByManagedSystemId(Connection conn, Integer managedSystemId)
        throws SQLException
    {
        return findAllUnidentfiedInRootByManagedSystemId(conn, false, managedSystemId);
    }

    /**
     * Returns the direct children of a software resource, one level only; nested descendants are
     * not followed.
     */
    private Collection findByParentResourceId(Connection conn, boolean forUpdate, final Integer parentResourceId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // A null parentResourceId cannot be used to find root entries through this
                    // method, because "= ?" never matches a NULL parent. The root finders use IS
                    // NULL for that case.
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND a2.parent_software_resource_id = ? AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setInteger(stmt, 1, parentResourceId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findByParentResourceId(Connection conn, Integer parentResourceId)
        throws SQLException
    {
        return findByParentResourceId(conn, false, parentResourceId);
    }

    /**
     * Returns the installations that are the dependent side of a software_resource_dependency row
     * with the given target and dependency type. For example, a row with software_resource_id 7,
     * target_id 42 and sr_dependency_type_id 3 makes findByResourceDependencyAndType(conn, 42, 3)
     * return installation 7, provided 7 is an installation.
     */
    private Collection findByResourceDependencyAndType(Connection conn, boolean forUpdate, final int targetId, final int srDependencyTypeId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // The dependency table is a1 here, so the installation, resource and object
                    // aliases move to a2, a3 and a4. The column order is unchanged.
                    return new SqlStatement(
                        "a2.software_installation_id, a4.name, a4.locked_until, a4.device_model_id,"
                        + " a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, a3.parent_software_resource_id,"
                        + " a3.software_module_id, a3.srt_definition_id, a3.resource_template_id, a3.managed_system_id,"
                        + " a3.is_pending, a3.display_name, a3.observed_state_id, a3.desired_state_id, a2.software_product_id",
                        "software_resource_dependency a1, software_installation a2, software_resource a3, dcm_object a4", 
                        "(a1.target_id = ? AND a1.sr_dependency_type_id = ?) AND a1.software_resource_id = a2.software_installation_id AND a2.software_installation_id = a3.software_resource_id AND a3.software_resource_id = a4.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Both parameters are primitive ints, so they can't be null.
                    stmt.setInt(1, targetId);
                    stmt.setInt(2, srDependencyTypeId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findByResourceDependencyAndType(Connection conn, int targetId, int srDependencyTypeId)
            throws SQLException
    {
        return findByResourceDependencyAndType(conn, false, targetId, srDependencyTypeId);
    }

    
    
    /**
     * Returns every installation of one software product, across all managed systems.
     */
    private Collection findByProductId(Connection conn, boolean forUpdate, final Integer softwareProductId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_product_id = ? AND a1.software_installation_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setInteger(stmt, 1, softwareProductId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }
    

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findByProductId(Connection conn, Integer softwareProductId)
            throws SQLException
    {
        return findByProductId(conn, false, softwareProductId);
    }    
    
    /**
     * Same filter as findByInstallableIdAndSystemId, limited to rows whose pending flag is 'Y'.
     */
    private Collection findPendingByInstallableIdAndSystemId(Connection conn, boolean forUpdate, final Integer softwareProductId, final Integer managedSystemId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // The pending value is a literal in the SQL, so only two placeholders are
                    // bound: product, then managed system.
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id"
                        + " AND (a1.software_product_id = ? AND a2.managed_system_id = ? AND a2.is_pending = 'Y') AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setInteger(stmt, 1, softwareProductId);
                    SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findPendingByInstallableIdAndSystemId(Connection conn, Integer softwareProductId, Integer managedSystemId)
        throws SQLException
    {
        return findPendingByInstallableIdAndSystemId(conn, false, softwareProductId, managedSystemId);
    }

    /**
     * Finds the pending installation built from a resource template on a managed system. It uses
     * selectOne and returns a single object rather than a Collection.
     */
    private SoftwareInstallation findPendingByTemplateIdAndSystemId(Connection conn, boolean forUpdate, final Integer resourceTemplateId, final Integer managedSystemId)
        throws SQLException
    {
        return (SoftwareInstallation)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id"
                        + " AND (a2.resource_template_id = ? AND a2.managed_system_id = ? AND a2.is_pending = 'Y') AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The template id binds to placeholder 1 and the managed system id to
                    // placeholder 2, matching the WHERE order.
                    SqlStatementHelper.setInteger(stmt, 1, resourceTemplateId);
                    SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.selectOne(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public SoftwareInstallation findPendingByTemplateIdAndSystemId(Connection conn, Integer resourceTemplateId, Integer managedSystemId)
        throws SQLException
    {
        return findPendingByTemplateIdAndSystemId(conn, false, resourceTemplateId, managedSystemId);
    }

    /**
     * Looks up an installation by the name stored in dcm_object and returns a single object
     * through selectOne.
     */
    private SoftwareInstallation findByName(Connection conn, boolean forUpdate, final String name)
        throws SQLException
    {
        return (SoftwareInstallation)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND a2.software_resource_id = a3.id AND a3.name = ?",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Bound with setString, so the comparison in SQL is an exact equality with no
                    // pattern matching.
                    stmt.setString(1, name);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.selectOne(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public SoftwareInstallation findByName(Connection conn, String name)
        throws SQLException
    {
        return findByName(conn, false, name);
    }

    /**
     * Name lookup scoped to one managed system. Unlike findByName, it returns a Collection of all
     * matches.
     */
    private Collection findByManagedSystemAndName(Connection conn, boolean forUpdate, final Integer managedSystemId, final String name)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id,"
                        + " a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id,"
                        + " a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id,"
                        + " a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND a2.software_resource_id = a3.id"
                        + " AND (a2.managed_system_id = ? AND a3.name = ?)",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The managed system id binds to placeholder 1 and the name to placeholder 2,
                    // in the order they appear in the WHERE clause.
                    SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                    stmt.setString(2, name);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findByManagedSystemAndName(Connection conn, Integer managedSystemId, String name)
        throws SQLException
    {
        return findByManagedSystemAndName(conn, false, managedSystemId, name);
    }

    /**
     * Returns every installation that references the given software module, on any managed system.
     */
    private Collection findByModuleId(Connection conn, boolean forUpdate, final Integer softwareModuleId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // Same 18 columns as the other finders, written as one string; the order must
                    // still match newSoftwareInstallation.
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND a2.software_module_id = ? AND a2.software_resource_id = a3.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findByModuleId(Connection conn, Integer softwareModuleId)
        throws SQLException
    {
        return findByModuleId(conn, false, softwareModuleId);
    }

    /**
     * Returns every installation that has matching software_resource and dcm_object rows.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // The WHERE clause holds only join conditions and no placeholders, which is
                    // why this template has no bindParams override.
                    return new SqlStatement(
                        "a1.software_installation_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                        "software_installation a1, software_resource a2, dcm_object a3", 
                        "a1.software_installation_id = a2.software_resource_id AND a2.software_resource_id = a3.id",
                        null);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findAll(Connection conn)
        throws SQLException
    {
        return findAll(conn, false);
    }

    /**
     * Returns the installations on a managed system whose parent resource is an application
     * deployment. The inner join to sftw_appl_deployment drops every installation whose parent id
     * has no row there, including those with no parent.
     */
    private Collection findDeployedResourcesBySystemId(Connection conn, boolean forUpdate, final Integer managedSystemId)
        throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // Uses descriptive aliases instead of a1 to a3, but selects the same 18
                    // columns in the order newSoftwareInstallation expects.
                    return new SqlStatement(
                        "softwareInstallation.software_installation_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, softwareResource.parent_software_resource_id, softwareResource.software_module_id, softwareResource.srt_definition_id,"
                        + " softwareResource.resource_template_id, softwareResource.managed_system_id, softwareResource.is_pending, softwareResource.display_name, softwareResource.observed_state_id, softwareResource.desired_state_id,"
                        + " softwareInstallation.software_product_id",
                        "software_installation softwareInstallation,"
                        + " software_resource softwareResource,"
                        + " dcm_object DcmObject,"
                        + " sftw_appl_deployment parentApplicationDeploymentResource ", 
                        "softwareInstallation.software_installation_id = softwareResource.software_resource_id AND"
                        + " softwareResource.software_resource_id = DcmObject.id AND"
                        + " softwareResource.managed_system_id = ? AND"
                        + " softwareResource.parent_software_resource_id = parentApplicationDeploymentResource.sftw_appl_deployment_id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The only placeholder is the managed system id. The deployment table is
                    // linked by a join condition, not by a parameter.
                    SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                }
                    
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallation(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Public entry point; it passes forUpdate false to the private overload.
     */
    public Collection findDeployedResourcesBySystemId(Connection conn, Integer managedSystemId)
        throws SQLException
    {
        return findDeployedResourcesBySystemId(conn, false, managedSystemId);
    }

    /**
     * Binds the two software_installation columns in one fixed order: product id at index 1 and id
     * at index 2. Both the INSERT column list and the UPDATE "SET software_product_id = ? WHERE
     * software_installation_id = ?" put these placeholders in that order, so one binder serves
     * both statements.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareInstallation value)
        throws SQLException
    {
            SqlStatementHelper.setInteger(stmt, 1, value.getSoftwareProductId());
            stmt.setInt(2, id);
            // Returns the last parameter index used. No caller in this class reads the value.
            return 2;
    }

    /**
     * Fills the seven placeholders of the software_installation_AUD insert in its column order:
     * audit id, time, user name, business context, operation type, installation id, product id.
     * The same binder serves insert, update and delete; only the operation type id differs.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareInstallation value )
        throws SQLException
    {
        stmt.setInt(1, auditOperationId);
        // The audit time is taken when the statement is bound, not when the data row was written.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        // Every audit row written by this class gets this same fixed business context text.
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // The installation id is read from the value object. For deletes, that object is the row
        // reloaded just before deletion.
        stmt.setInt(6, value.getId());
        SqlStatementHelper.setInteger(stmt, 7, value.getSoftwareProductId());
    }

    /**
     * Inserts a record whose id is already set on value. It writes the parent rows through
     * SoftwareResourceDAO, then the software_installation row under the same id, then an audit row
     * if the table is auditable.
     */
    public static void insertEntity(Connection conn, final SoftwareInstallation value)
        throws SQLException
    {
        // The parent rows must exist before the subtype row is written under the same id, so this
        // call comes first.
        SoftwareResourceDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO software_installation (software_product_id, software_installation_id) VALUES (?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // bindEntity reads the id from value, so value.getId() must already hold the final
                // id. insert() sets it before calling here.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row is written only when AuditScope reports the table as auditable, and only
        // after the data row has been inserted.
        if(AuditScope.isTableAuditable(conn, "software_installation", 1)) {
            // Each audit row takes a fresh id from the sq_audit_id sequence, separate from the
            // object id sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");            
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_installation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_installation_id, software_product_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Records the insert with operation type INSERT, using the values just
                    // written.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId,value);
                }
            }.update();
        }       
    }

    /**
     * Assigns an id if needed, inserts the record and returns the id it used. The id is also
     * written back into value.
     */
    public int insert(Connection conn, SoftwareInstallation value)
        throws SQLException
    {
        // A negative id means none is assigned yet. For example, -1 is replaced by the next value
        // of sq_object_id, while 0 or 57 are kept as given, because the test is >= 0.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // The id is stored on value before insertEntity so that the resource rows, the
        // installation row and the audit row all use the same id.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates a record in the same layered order as insertEntity: parent rows through
     * SoftwareResourceDAO, then the software_product_id column keyed by id, then an UPDATE audit
     * row if auditable. The number of rows changed is not checked here.
     */
    public static void updateEntity(Connection conn, final SoftwareInstallation value)
        throws SQLException
    {
        // The parent rows are updated first; only software_product_id belongs to the
        // software_installation table itself.
        SoftwareResourceDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE software_installation SET software_product_id = ? WHERE software_installation_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // Like insertEntity, an audit row is added only when the table is auditable, and each one
        // gets a new sq_audit_id value.
        if(AuditScope.isTableAuditable(conn, "software_installation", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");            
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_installation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_installation_id, software_product_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Logs the values held in value after the update, with operation type UPDATE.
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId,value);
                }
            }.update();
        }       
    }

    /**
     * Instance entry point for the static updateEntity; it adds no behaviour of its own.
     */
    public void update(Connection conn, SoftwareInstallation value)
        throws SQLException
    {
        updateEntity(conn, value);
    }

    /**
     * Deletes a record by id. When the table is auditable, it first reloads the current row so the
     * audit entry can record its last product id. It then deletes the software_installation row
     * and the parent rows through SoftwareResourceDAO, the reverse of the insert order.
     */
    public static void deleteEntity(Connection conn, final int id)
        throws SQLException
    {
        // The reload and audit insert must come before the DELETE statements, because the row
        // can't be selected once it has been removed.
        if(AuditScope.isTableAuditable(conn, "software_installation", 1)) {       
            // Repeats the findByPrimaryKey query inline because this method is static and can't
            // call that instance method.
            final SoftwareInstallation value = (SoftwareInstallation)
                new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                            "a1.software_installation_id, a3.name, a3.locked_until, "
                            + "a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, "
                            + "a2.parent_software_resource_id, a2.software_module_id, a2.srt_definition_id, "
                            + "a2.resource_template_id, a2.managed_system_id, a2.is_pending, a2.display_name, "
                            + "a2.observed_state_id, a2.desired_state_id, a1.software_product_id",
                            "software_installation a1, software_resource a2, dcm_object a3",
                            "a1.software_installation_id = ? AND a1.software_installation_id = a2.software_resource_id "
                            + "AND a2.software_resource_id = a3.id",
                            null);
                    }
                
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, id);
                    }
                
                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return newSoftwareInstallation(rset);
                    }
                }.selectOne(false);
            // If no row exists for the id, no audit row is written, but the DELETE statements
            // below still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");            
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO software_installation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_installation_id, software_product_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }
                    
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // The audit row records operation type DELETE with the reloaded values.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId,value);
                    }
                }.update();
            }
        }
           
        
        // The subtype row is removed first, mirroring insertEntity, which writes it after the
        // parent rows.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM software_installation WHERE software_installation_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // Removes the shared parent rows for the same id once the software_installation row is
        // gone.
        SoftwareResourceDAO.deleteEntity(conn, id);
    }

    /**
     * Instance entry point for the static deleteEntity; it adds no behaviour of its own.
     */
    public void delete(Connection conn, int id)
        throws SQLException
    {
        deleteEntity(conn, id);
    }

}
