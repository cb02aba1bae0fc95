/*
 * Reads and writes software resources through JDBC, keeping each one split across the
 * software_resource table and the shared dcm_object table that share one id. Every finder builds
 * an anonymous SqlSelectStatementTemplate that supplies a 17-column select list, a FROM list, a
 * WHERE clause and its parameter bindings. Each result row becomes a SoftwareResource through
 * newSoftwareResource, which reads columns by position. Writes go in a fixed order: DcmObjectDAO
 * handles the dcm_object row, this class handles the software_resource row, and when AuditScope
 * reports the table auditable, a copy goes into software_resource_AUD. Inserts and updates touch
 * dcm_object before software_resource, and deletes touch it after.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareResource;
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
 * Implements the dao.SoftwareResourceDAO contract for this package's database. Most finders come
 * in pairs: a public method without a flag, and an overload taking forUpdate that receives false
 * from the public one. The overloads differ only in their FROM list, WHERE clause, aliases and
 * bound parameters. The column list and the row mapping are the same in every finder.
 */
public class SoftwareResourceDAO implements
        com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDAO {

    /**
     * Builds a SoftwareResource from the current row by position, not by column name. Every select
     * list in this class must therefore keep the same 17-column order: the resource id, seven
     * dcm_object columns ending with type_id, then the nine software_resource columns. Adding or
     * reordering a column means changing every getSql here and this method together. The fixed
     * index 8 used by each getDcmObjectTypeId must change with them.
     */
    public static SoftwareResource newSoftwareResource(ResultSet rset)
            throws SQLException {
        SoftwareResource newObject = new SoftwareResource();
        newObject.setId(rset.getInt(1));              //software_resource_id
        newObject.setName(rset.getString(2));         //name
        // Most columns go through SqlStatementHelper wrappers, while id, row_version and type_id
        // use plain getInt. Under JDBC, getInt returns 0 for SQL NULL, so a null in those three
        // columns would surface as 0.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));        //locked_until
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));   //device_model_id
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset,5)); //physical_container_id
        newObject.setLocale(rset.getString(6));       //locale
        newObject.setRowVersion(rset.getInt(7));      //row_version
        // The numeric type_id becomes a DcmObjectType here; each template's getDcmObjectTypeId
        // returns the same column 8 as a raw int.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));     //type_id
        newObject.setParentResourceId(SqlStatementHelper.getInteger(rset, 9));   //parent_software_resource_id
        newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 10));  //software_module_id
        newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 11));   //srt_definition_id
        newObject.setResourceTemplateId(SqlStatementHelper.getInteger(rset, 12)); //resource_template_id
        newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 13));   //managed_system_id
        newObject.setPending(SqlStatementHelper.getBoolean(rset, 14));           //is_pending        
        newObject.setDisplayName(rset.getString(15));            //display_name
        newObject.setObservedStateId(SqlStatementHelper.getInteger(rset, 16));   //observed_state_id
        newObject.setDesiredStateId(SqlStatementHelper.getInteger(rset, 17));    //desired_state_id
        return newObject;
    }

    /**
     * Loads one resource by id, joining software_resource to dcm_object on the shared id. When
     * forUpdate is true, the id is first passed to DcmObjectIdDAO.findByPrimaryKey with true, and
     * that call's result is discarded. The select that builds the returned object always runs as
     * selectOne(false), so the flag never reaches this template. The cast relies on the template
     * handing back the object built by getValueObject.
     */
    public SoftwareResource findByPrimaryKey(Connection conn,
            final boolean forUpdate, final int id) throws SQLException {
            if(forUpdate)
            	new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
            return (SoftwareResource)
            new SqlSelectStatementTemplate(conn) {

                // The first argument is the select list and the second the FROM list, with a1 for
                // software_resource and a2 for dcm_object. The third is the WHERE clause with one
                // placeholder, and the fourth is passed as null. The join a1.software_resource_id
                // = a2.id is what lets one row carry the fields of both tables.
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                            + 
                            "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                            + 
                            "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                            "software_resource a1, dcm_object a2",
                            "a1.software_resource_id = ? AND a1.software_resource_id = a2.id",
                            null);
                }

                // Binds the primitive id to the only placeholder; as an int it cannot be null.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                // Each row goes to the shared positional reader, which is why the select list
                // above must follow its column order.
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareResource(rset);
                }

                // Column 1 is a1.software_resource_id, which the join makes equal to
                // dcm_object.id, so it serves as the row's DCM object id.
                protected int getDcmObjectId(ResultSet rset) throws SQLException {
                    return rset.getInt(1);
                }

                // Gives the key column with the alias that this query's FROM list uses for
                // software_resource. Queries with other aliases (a3, a5, softwareResource) return
                // their own alias here.
                protected String getPkAliasAndName() {
                    return "a1.software_resource_id";
                }

                // Resolved from the metadata singleton by entity name when this anonymous template
                // is constructed. Each finder call builds a new template, so the lookup runs once
                // per call.
                private final Entity entity = MetadataSingleton.getInstance()
                        .getEntity("SoftwareResource");

                protected Entity getEntity() {
                    return entity;
                }

                // Index 8 is a2.type_id in the select list, the same column newSoftwareResource
                // turns into a DcmObjectType.
                protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                    return rset.getInt(8);
                }

                // Gives the type column with a2, the alias of the dcm_object table that column 8
                // is read from.
                protected String getDcmObjectTypeAliasAndName() {
                    return "a2.type_id";
                }
            }.selectOne(false);
    }

    /**
     * Passes false, so the DcmObjectIdDAO call in the overload is skipped.
     */
    public SoftwareResource findByPrimaryKey(Connection conn, int id)
            throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Lists the resources whose managed_system_id equals the argument. Unlike findByPrimaryKey,
     * the forUpdate flag goes straight to select, and its Collection result is returned as is. The
     * only caller in this class passes false.
     */
    private Collection findByManagedSystemId(Connection conn,
            final boolean forUpdate, final Integer managedSystemId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // Uses the same columns and join as the primary-key lookup; only the filter changes to
            // managed_system_id. If the value is bound as SQL NULL, the equality test is never
            // true under SQL's three-valued logic, so resources without a managed system cannot be
            // found this way.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "a1.managed_system_id = ? AND a1.software_resource_id = a2.id",
                        null);
            }

            // managedSystemId is an Integer, so it goes through SqlStatementHelper.setInteger
            // rather than setInt, which would need unboxing.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByManagedSystemId(Connection conn,
            Integer managedSystemId) throws SQLException {
        return findByManagedSystemId(conn, false, managedSystemId);
    }

    /**
     * Finds resources that have at least one capability whose requirement type value is the
     * literal 'OS'. The joins walk requirement_type to requirement_name to capability to
     * sftw_res_capab_assoc and finally to the resource. No parameters are bound, because the
     * filter is fixed in the SQL text.
     */
    private Collection findAllOperatingSystems(Connection conn, final boolean forUpdate) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // DISTINCT is needed because the join chain yields one row per matching capability
            // association; a resource linked to two such capabilities would otherwise appear
            // twice. Here a5 is software_resource and a6 is dcm_object, but the column order still
            // matches newSoftwareResource.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "DISTINCT a5.software_resource_id, a6.name, a6.locked_until, a6.device_model_id, a6.physical_container_id, a6.locale, a6.row_version, a6.type_id, " 
                        + 
                        "a5.parent_software_resource_id, a5.software_module_id, a5.srt_definition_id, a5.resource_template_id, a5.managed_system_id, " 
                        + 
                        "a5.is_pending, a5.display_name, a5.observed_state_id, a5.desired_state_id",
                        "requirement_type a1, requirement_name a2, capability a3, sftw_res_capab_assoc a4, software_resource a5, dcm_object a6",
                        "a1.value = 'OS' AND a1.requirement_type_id = a2.requirement_type_id AND a2.name_id = a3.name_id AND a3.capability_id = a4.capability_id AND a4.software_resource_id = a5.software_resource_id AND a5.software_resource_id = a6.id",
                        null);
            }

            // This template does not override bindParams, because its WHERE clause has no
            // placeholders.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            // Uses a5 rather than a1, because a1 in this query is requirement_type.
            protected String getPkAliasAndName() {
                return "a5.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            // a6 is the dcm_object alias in this query's FROM list.
            protected String getDcmObjectTypeAliasAndName() {
                return "a6.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findAllOperatingSystems(Connection conn) throws SQLException {
        return findAllOperatingSystems(conn, false);
    }

    /**
     * Narrows the managed-system lookup to one SRT definition id; a row must satisfy both
     * equalities.
     */
    private Collection findByManagedSystemIdAndSrtDefinitionId(Connection conn,
            final boolean forUpdate, final Integer managedSystemId,
            final Integer srtDefinitionId) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // The parentheses only group the two filters; with every term joined by AND they do
            // not change which rows match.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "(a1.managed_system_id = ? AND a1.srt_definition_id = ?) AND a1.software_resource_id = a2.id",
                        null);
            }

            // Placeholders are bound in the order they appear in the WHERE text: managed system
            // first, SRT definition second. Both are integers, so swapping the two lines would
            // still run but would search for the wrong pairing.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                SqlStatementHelper.setInteger(stmt, 2, srtDefinitionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByManagedSystemIdAndSrtDefinitionId(Connection conn,
            Integer managedSystemId, Integer srtDefinitionId)
            throws SQLException {
        return findByManagedSystemIdAndSrtDefinitionId(conn, false,
                managedSystemId, srtDefinitionId);
    }

    /**
     * Lists the resources whose software_module_id equals the argument.
     */
    private Collection findByModuleId(Connection conn,
            final boolean forUpdate, final Integer softwareModuleId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "a1.software_module_id = ? AND a1.software_resource_id = a2.id",
                        null);
            }

            // The single Integer placeholder is software_module_id.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByModuleId(Connection conn, Integer softwareModuleId)
            throws SQLException {
        return findByModuleId(conn, false, softwareModuleId);
    }

    /**
     * Unlike most finders here, the overload that takes forUpdate is public, so callers can pass
     * true through to select.
     */
    public Collection findBySrtDefinitionId(Connection conn,
            final boolean forUpdate, final Integer srtDefinitionId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "a1.srt_definition_id = ? AND a1.software_resource_id = a2.id",
                        null);
            }

            // Binds srtDefinitionId to the only placeholder.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, srtDefinitionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Calls the public overload with forUpdate false.
     */
    public Collection findBySrtDefinitionId(Connection conn,
            Integer srtDefinitionId) throws SQLException {
        return findBySrtDefinitionId(conn, false, srtDefinitionId);
    }

    /**
     * Returns the direct children of one resource, the rows whose parent_software_resource_id
     * equals the argument. There is no recursive walk, so grandchildren are not included.
     */
    private Collection findByParentResourceId(Connection conn,
            final boolean forUpdate, final Integer parentResourceId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {
         protected SqlStatement getSql() {
             return new SqlStatement(
                     "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                     + 
                     "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                     + 
                     "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                     "software_resource a1, dcm_object a2",
                     "a1.parent_software_resource_id = ? AND a1.software_resource_id = a2.id",
                     null);
         }

         // If parentResourceId is bound as SQL NULL, no root resource matches, because = NULL is
         // never true. The root-level queries further down test IS NULL in the SQL text instead.
         protected void bindParams(PreparedStatement stmt) throws SQLException {
             SqlStatementHelper.setInteger(stmt, 1, parentResourceId);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException {
             return newSoftwareResource(rset);
         }

         protected int getDcmObjectId(ResultSet rset) throws SQLException {
             return rset.getInt(1);
         }

         protected String getPkAliasAndName() {
             return "a1.software_resource_id";
         }

         private final Entity entity = MetadataSingleton.getInstance()
                 .getEntity("SoftwareResource");

         protected Entity getEntity() {
             return entity;
         }

         protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
             return rset.getInt(8);
         }

         protected String getDcmObjectTypeAliasAndName() {
             return "a2.type_id";
         }
     }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByParentResourceId(Connection conn,
            Integer parentResourceId) throws SQLException {
        return findByParentResourceId(conn, false, parentResourceId);
    }

    /**
     * Returns the children of one parent, limited to one SRT definition id.
     */
    private Collection findByParentResourceIdAndSrtDefinitionId(
            Connection conn, final boolean forUpdate,
            final Integer parentResourceId, final Integer srtDefinitionId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "(a1.parent_software_resource_id = ? AND a1.srt_definition_id = ?) AND a1.software_resource_id = a2.id",
                        null);
            }

            // The parent id goes to placeholder 1 and the SRT definition id to placeholder 2,
            // following their order in the WHERE clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, parentResourceId);
                SqlStatementHelper.setInteger(stmt, 2, srtDefinitionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByParentResourceIdAndSrtDefinitionId(
            Connection conn, Integer parentResourceId,
            Integer srtDefinitionId) throws SQLException {
        return findByParentResourceIdAndSrtDefinitionId(conn, false,
                parentResourceId, srtDefinitionId);
    }

    /**
     * Looks up the resource tied to one resource template id and returns a single object through
     * selectOne, not a Collection. Unlike findByPrimaryKey, this method passes forUpdate through
     * to selectOne.
     */
    private SoftwareResource findByResourceTemplateId(Connection conn,
            final boolean forUpdate, final Integer resourceTemplateId)
            throws SQLException {
        return (SoftwareResource) 
        	new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "a1.resource_template_id = ? AND a1.software_resource_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, resourceTemplateId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.selectOne(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public SoftwareResource findByResourceTemplateId(Connection conn,
            Integer resourceTemplateId) throws SQLException {
        return findByResourceTemplateId(conn, false, resourceTemplateId);
    }

    /**
     * Finds resources by name. The name is stored in dcm_object, so the filter is on a2.name, not
     * on a software_resource column. The result is a Collection, allowing more than one match.
     */
    private Collection findByName(Connection conn,
            final boolean forUpdate, final String name) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "a1.software_resource_id = a2.id AND a2.name = ?",
                        null);
            }

            // The name is compared with =, so the match is exact and case as the database compares
            // it, not a pattern.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByName(Connection conn, String name)
            throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Combines the dcm_object name with an SRT definition id on the resource.
     */
    private Collection findByNameAndSrtDefinition(Connection conn,
            final boolean forUpdate, final String name,
            final Integer srtDefinitionId) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "a1.software_resource_id = a2.id AND (a2.name = ? AND a1.srt_definition_id = ?)",
                        null);
            }

            // The name is placeholder 1 and the SRT definition id placeholder 2, following their
            // order inside the parenthesised clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                SqlStatementHelper.setInteger(stmt, 2, srtDefinitionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByNameAndSrtDefinition(Connection conn,
            String name, Integer srtDefinitionId) throws SQLException {
        return findByNameAndSrtDefinition(conn, false, name, srtDefinitionId);
    }

    /**
     * Matches the resource name together with the numeric id of its managed system.
     */
    private Collection findByNameAndManagedSystemId(
            Connection conn, final boolean forUpdate, final String name,
            final Integer managedSystemId) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "a1.software_resource_id = a2.id AND (a2.name = ? AND a1.managed_system_id = ?)",
                        null);
            }

            // Binding order follows the WHERE text: name first, then managed system id.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByNameAndManagedSystemId(Connection conn,
            String name, Integer managedSystemId) throws SQLException {
        return findByNameAndManagedSystemId(conn, false, name, managedSystemId);
    }

    /**
     * Also a name lookup, but here the managed system is identified by its own name, which also
     * lives in dcm_object. dcm_object is therefore joined twice: a2 holds the managed system's
     * name and a4 the resource's. a1 is managed_system and a3 is software_resource.
     */
    private Collection findByNameAndManagedSystemName(
            Connection conn, final boolean forUpdate, final String name,
            final String managedSystemName) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // The select list reads from a3 and a4, the resource side of the double join, so the
            // mapped object describes the resource, not the managed system.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a3.software_resource_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, " 
                        + 
                        "a3.parent_software_resource_id, a3.software_module_id, a3.srt_definition_id, a3.resource_template_id, a3.managed_system_id, " 
                        + 
                        "a3.is_pending, a3.display_name, a3.observed_state_id, a3.desired_state_id",
                        "managed_system a1, dcm_object a2, software_resource a3, dcm_object a4",
                        "a1.managed_system_id = a2.id AND a2.name = ? AND a1.managed_system_id = a3.managed_system_id AND a3.software_resource_id = a4.id AND a4.name = ?",
                        null);
            }

            // In the WHERE text, a2.name (the managed system) comes first and a4.name (the
            // resource) second. The resource name is therefore bound to index 2 and the managed
            // system name to index 1, although the lines are written the other way round. For name
            // X and managedSystemName Y, the query tests a2.name = Y and a4.name = X.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(2, name);
                stmt.setString(1, managedSystemName);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            // a3 is the software_resource alias in this query.
            protected String getPkAliasAndName() {
                return "a3.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            // Uses a4, the resource's own dcm_object row, not a2, which belongs to the managed
            // system.
            protected String getDcmObjectTypeAliasAndName() {
                return "a4.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByNameAndManagedSystemName(Connection conn,
            String name, String managedSystemName) throws SQLException {
        return findByNameAndManagedSystemName(conn, false, name,
                managedSystemName);
    }

    /**
     * Adds an SRT definition filter on the resource to the two-name lookup above.
     */
    private Collection findByNameAndManagedSystemNameAndSrtDefinition(
            Connection conn, final boolean forUpdate, final String name,
            final String managedSystemName, final Integer srtDefinitionId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a3.software_resource_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, " 
                        + 
                        "a3.parent_software_resource_id, a3.software_module_id, a3.srt_definition_id, a3.resource_template_id, a3.managed_system_id, " 
                        + 
                        "a3.is_pending, a3.display_name, a3.observed_state_id, a3.desired_state_id",
                        "managed_system a1, dcm_object a2, software_resource a3, dcm_object a4",
                        "a1.managed_system_id = a2.id AND a2.name = ? AND a1.managed_system_id = a3.managed_system_id AND a3.software_resource_id = a4.id AND (a4.name = ? AND a3.srt_definition_id = ?)",
                        null);
            }

            // Indices follow the WHERE text: 1 is the managed system name (a2.name), 2 the
            // resource name (a4.name), and 3 the SRT definition id.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(2, name);
                stmt.setString(1, managedSystemName);
                SqlStatementHelper.setInteger(stmt, 3, srtDefinitionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a3.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a4.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByNameAndManagedSystemNameAndSrtDefinition(
            Connection conn, String name, String managedSystemName,
            Integer srtDefinitionId) throws SQLException {
        return findByNameAndManagedSystemNameAndSrtDefinition(conn, false,
                name, managedSystemName, srtDefinitionId);
    }

    /**
     * Returns every software resource that has a matching dcm_object row; the join is the only
     * condition.
     */
    private Collection findAll(Connection conn,
            final boolean forUpdate) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {
            // This is an inner join, so a software_resource row without a dcm_object row of the
            // same id is left out.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "a1.software_resource_id = a2.id",
                        null);
            }

            // This template has no bindParams override, because the WHERE clause contains no
            // placeholder.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Filters on is_pending using a flag bound through SqlStatementHelper.setBoolean, so either
     * pending or non-pending resources can be fetched.
     */
    private Collection findByPending(Connection conn,
            final boolean forUpdate, final boolean pending)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                        + 
                        "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                        + 
                        "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                        "software_resource a1, dcm_object a2",
                        "a1.is_pending = ? AND a1.software_resource_id = a2.id",
                        null);
            }

            // bindEntity writes is_pending with the same setBoolean helper, so the stored value
            // and the searched value are encoded in one place.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setBoolean(stmt, 1, pending);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByPending(Connection conn, boolean pending)
            throws SQLException {
        return findByPending(conn, false, pending);
    }

    /**
     * Returns the resources of one managed system whose is_pending column equals 'N'. Here the
     * managed system id is a primitive int, unlike the Integer parameters elsewhere.
     */
    private Collection findNonPendingByManagedSystemId(
            Connection conn, final boolean forUpdate, final int managedSystemId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // This query uses the aliases softwareResource and DcmObject instead of a1 and a2, and
            // the alias methods below repeat these names. The 'N' is part of the SQL text rather
            // than bound, so unlike findByPending it does not go through
            // SqlStatementHelper.setBoolean.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "softwareResource.software_resource_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, " 
                        + 
                        "softwareResource.parent_software_resource_id, softwareResource.software_module_id, softwareResource.srt_definition_id, softwareResource.resource_template_id, softwareResource.managed_system_id, " 
                        + 
                        "softwareResource.is_pending, softwareResource.display_name, softwareResource.observed_state_id, softwareResource.desired_state_id",
                        "software_resource softwareResource, dcm_object DcmObject",
                        "softwareResource.software_resource_id = DcmObject.id AND softwareResource.managed_system_id = ? AND softwareResource.is_pending = 'N'",
                        null);
            }

            // setInt is used because managedSystemId is a primitive int.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            // Must name the same softwareResource alias that the FROM list declares.
            protected String getPkAliasAndName() {
                return "softwareResource.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findNonPendingByManagedSystemId(Connection conn,
            int managedSystemId) throws SQLException {
        return findNonPendingByManagedSystemId(conn, false, managedSystemId);
    }

    /**
     * Returns resources whose id is not a key in any of seven other tables: software_installation,
     * software_instance, software_application_data, software_configuration, sftw_appl_deployment,
     * cluster_domain and admin_domain. This variant also requires a given software module and a
     * given managed system.
     */
    private Collection findAllGenericByModuleIdAndSystemId(
            Connection conn, final boolean forUpdate,
            final Integer softwareModuleId, final Integer managedSystemId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // Five of the exclusions use NOT IN subqueries and two use correlated COUNT(*) = 0
            // subqueries; either form leaves a row out when its id is found in the other table. To
            // exclude another table, it would need its own condition here and in the other finders
            // that repeat this list.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "softwareResource.software_resource_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, " 
                        + 
                        "softwareResource.parent_software_resource_id, softwareResource.software_module_id, softwareResource.srt_definition_id, softwareResource.resource_template_id, softwareResource.managed_system_id, " 
                        + 
                        "softwareResource.is_pending, softwareResource.display_name, softwareResource.observed_state_id, softwareResource.desired_state_id",
                        "software_resource softwareResource, dcm_object DcmObject",
                        "softwareResource.software_resource_id = DcmObject.id AND softwareResource.software_module_id = ? AND softwareResource.managed_system_id = ? AND softwareResource.software_resource_id NOT IN (SELECT software_installation_id FROM software_installation) AND softwareResource.software_resource_id NOT IN (SELECT software_instance_id FROM software_instance) AND (SELECT COUNT(*) FROM software_application_data WHERE software_application_data_id = softwareResource.software_resource_id) = 0 AND (SELECT COUNT(*) FROM software_configuration WHERE software_configuration_id = softwareResource.software_resource_id) = 0 AND softwareResource.software_resource_id NOT IN (SELECT sftw_appl_deployment_id FROM sftw_appl_deployment) AND softwareResource.software_resource_id NOT IN (SELECT cluster_domain_id FROM cluster_domain) AND softwareResource.software_resource_id NOT IN (SELECT admin_domain_id FROM admin_domain)",                        
                        null);
            }

            // The module id binds to placeholder 1 and the managed system id to placeholder 2, in
            // WHERE order.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "softwareResource.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findAllGenericByModuleIdAndSystemId(Connection conn,
            Integer softwareModuleId, Integer managedSystemId)
            throws SQLException {
        return findAllGenericByModuleIdAndSystemId(conn, false,
                softwareModuleId, managedSystemId);
    }

    /**
     * Like the managed-system variant below, but only for resources with no parent, that is,
     * parent_software_resource_id IS NULL.
     */
    private Collection findAllGenericInRootByManagedSystemId(
            Connection conn, final boolean forUpdate,
            final Integer managedSystemId) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // IS NULL is written literally in the SQL, because a bound NULL compared with = would
            // never match.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "softwareResource.software_resource_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, " 
                        + 
                        "softwareResource.parent_software_resource_id, softwareResource.software_module_id, softwareResource.srt_definition_id, softwareResource.resource_template_id, softwareResource.managed_system_id, " 
                        + 
                        "softwareResource.is_pending, softwareResource.display_name, softwareResource.observed_state_id, softwareResource.desired_state_id",
                        "software_resource softwareResource, dcm_object DcmObject",
                        "softwareResource.software_resource_id = DcmObject.id AND softwareResource.managed_system_id = ? AND softwareResource.parent_software_resource_id is null AND softwareResource.software_resource_id NOT IN (SELECT software_installation_id FROM software_installation) AND softwareResource.software_resource_id NOT IN (SELECT software_instance_id FROM software_instance) AND (SELECT COUNT(*) FROM software_application_data WHERE software_application_data_id = softwareResource.software_resource_id) = 0 AND (SELECT COUNT(*) FROM software_configuration WHERE software_configuration_id = softwareResource.software_resource_id) = 0 AND softwareResource.software_resource_id NOT IN (SELECT sftw_appl_deployment_id FROM sftw_appl_deployment) AND softwareResource.software_resource_id NOT IN (SELECT cluster_domain_id FROM cluster_domain) AND softwareResource.software_resource_id NOT IN (SELECT admin_domain_id FROM admin_domain)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "softwareResource.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findAllGenericInRootByManagedSystemId(Connection conn,
            Integer managedSystemId) throws SQLException {
        return findAllGenericInRootByManagedSystemId(conn, false,
                managedSystemId);
    }

    /**
     * Like the root query above, but also requires software_module_id IS NULL, so only root
     * resources tied to no module are returned.
     */
    private Collection findAllGenericUnidentifiedInRootByManagedSystemId(
            Connection conn, final boolean forUpdate,
            final Integer managedSystemId) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // Both IS NULL tests are fixed in the SQL text; managed_system_id is the only
            // placeholder before the seven exclusion subqueries.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "softwareResource.software_resource_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, " 
                        + 
                        "softwareResource.parent_software_resource_id, softwareResource.software_module_id, softwareResource.srt_definition_id, softwareResource.resource_template_id, softwareResource.managed_system_id, " 
                        + 
                        "softwareResource.is_pending, softwareResource.display_name, softwareResource.observed_state_id, softwareResource.desired_state_id",
                        "software_resource softwareResource, dcm_object DcmObject",
                        "softwareResource.software_resource_id = DcmObject.id AND softwareResource.managed_system_id = ? AND softwareResource.parent_software_resource_id is null AND softwareResource.software_module_id is null AND softwareResource.software_resource_id NOT IN (SELECT software_installation_id FROM software_installation) AND softwareResource.software_resource_id NOT IN (SELECT software_instance_id FROM software_instance) AND (SELECT COUNT(*) FROM software_application_data WHERE software_application_data_id = softwareResource.software_resource_id) = 0 AND (SELECT COUNT(*) FROM software_configuration WHERE software_configuration_id = softwareResource.software_resource_id) = 0 AND softwareResource.software_resource_id NOT IN (SELECT sftw_appl_deployment_id FROM sftw_appl_deployment) AND softwareResource.software_resource_id NOT IN (SELECT cluster_domain_id FROM cluster_domain) AND softwareResource.software_resource_id NOT IN (SELECT admin_domain_id FROM admin_domain)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "softwareResource.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findAllGenericUnidentifiedInRootByManagedSystemId(
            Connection conn, Integer managedSystemId) throws SQLException {
        return findAllGenericUnidentifiedInRootByManagedSystemId(conn, false,
                managedSystemId);
    }

    /**
     * Applies the seven-table exclusion to every resource of one managed system, with no parent or
     * module condition.
     */
    private Collection findAllGenericByManagedSystemId(Connection conn,
            final boolean forUpdate, final Integer managedSystemId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // Uses the same exclusions as the other finders in this group; the single placeholder
            // is the managed system id.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "softwareResource.software_resource_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, " 
                        + 
                        "softwareResource.parent_software_resource_id, softwareResource.software_module_id, softwareResource.srt_definition_id, softwareResource.resource_template_id, softwareResource.managed_system_id, " 
                        + 
                        "softwareResource.is_pending, softwareResource.display_name, softwareResource.observed_state_id, softwareResource.desired_state_id",
                        "software_resource softwareResource, dcm_object DcmObject",
                        "softwareResource.software_resource_id = DcmObject.id AND softwareResource.managed_system_id = ? AND softwareResource.software_resource_id NOT IN (SELECT software_installation_id FROM software_installation) AND softwareResource.software_resource_id NOT IN (SELECT software_instance_id FROM software_instance) AND (SELECT COUNT(*) FROM software_application_data WHERE software_application_data_id = softwareResource.software_resource_id) = 0 AND (SELECT COUNT(*) FROM software_configuration WHERE software_configuration_id = softwareResource.software_resource_id) = 0 AND softwareResource.software_resource_id NOT IN (SELECT sftw_appl_deployment_id FROM sftw_appl_deployment) AND softwareResource.software_resource_id NOT IN (SELECT cluster_domain_id FROM cluster_domain) AND softwareResource.software_resource_id NOT IN (SELECT admin_domain_id FROM admin_domain)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "softwareResource.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findAllGenericByManagedSystemId(Connection conn,
            Integer managedSystemId) throws SQLException {
        return findAllGenericByManagedSystemId(conn, false, managedSystemId);
    }
    
    /**
     * Applies the seven-table exclusion to the direct children of a given parent resource.
     */
    private Collection findAllGenericByParentResourceId(Connection conn,
            final boolean forUpdate, final Integer parentResourceId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // Only parent_software_resource_id is bound; the exclusions match the managed-system
            // variants.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "softwareResource.software_resource_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, " 
                        + 
                        "softwareResource.parent_software_resource_id, softwareResource.software_module_id, softwareResource.srt_definition_id, softwareResource.resource_template_id, softwareResource.managed_system_id, " 
                        + 
                        "softwareResource.is_pending, softwareResource.display_name, softwareResource.observed_state_id, softwareResource.desired_state_id",
                        "software_resource softwareResource, dcm_object DcmObject",
                        "softwareResource.software_resource_id = DcmObject.id AND softwareResource.parent_software_resource_id = ? AND softwareResource.software_resource_id NOT IN (SELECT software_installation_id FROM software_installation) AND softwareResource.software_resource_id NOT IN (SELECT software_instance_id FROM software_instance) AND (SELECT COUNT(*) FROM software_application_data WHERE software_application_data_id = softwareResource.software_resource_id) = 0 AND (SELECT COUNT(*) FROM software_configuration WHERE software_configuration_id = softwareResource.software_resource_id) = 0 AND softwareResource.software_resource_id NOT IN (SELECT sftw_appl_deployment_id FROM sftw_appl_deployment) AND softwareResource.software_resource_id NOT IN (SELECT cluster_domain_id FROM cluster_domain) AND softwareResource.software_resource_id NOT IN (SELECT admin_domain_id FROM admin_domain)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, parentResourceId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "softwareResource.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findAllGenericByParentResourceId(Connection conn,
            Integer parentResourceId) throws SQLException {
        return findAllGenericByParentResourceId(conn, false, parentResourceId);
    }

    /**
     * Returns resources that have a software_resource_dependency row with the given target id and
     * dependency type id. The dependency table is joined on its software_resource_id, so the
     * results are the resources that depend on the target, not the target itself.
     */
    private Collection findAllGenericByResourceDependencyAndType(Connection conn,
            final boolean forUpdate, final Integer targetId,
            final int srDependencyTypeId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // Besides the join to the dependency table, a resource must be absent from the same
            // seven tables as in the other exclusion queries. No DISTINCT is applied, so a
            // resource with more than one matching dependency row appears once per row.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "softwareResource.software_resource_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, " 
                        + 
                        "softwareResource.parent_software_resource_id, softwareResource.software_module_id, softwareResource.srt_definition_id, softwareResource.resource_template_id, softwareResource.managed_system_id, " 
                        + 
                        "softwareResource.is_pending, softwareResource.display_name, softwareResource.observed_state_id, softwareResource.desired_state_id",
                        "software_resource softwareResource, dcm_object DcmObject, software_resource_dependency softwareResourceDependency ",
                        "softwareResource.software_resource_id = DcmObject.id AND softwareResourceDependency.target_id = ? AND softwareResourceDependency.sr_dependency_type_id = ? AND softwareResource.software_resource_id = softwareResourceDependency.software_resource_id AND softwareResource.software_resource_id NOT IN (SELECT software_installation_id FROM software_installation) AND softwareResource.software_resource_id NOT IN (SELECT software_instance_id FROM software_instance) AND softwareResource.software_resource_id NOT IN (SELECT software_configuration_id FROM software_configuration) AND softwareResource.software_resource_id NOT IN (SELECT software_application_data_id FROM software_application_data) AND (SELECT COUNT(*) FROM software_installation WHERE software_installation_id = softwareResource.software_resource_id) = 0 AND (SELECT COUNT(*) FROM software_instance WHERE software_instance_id = softwareResource.software_resource_id) = 0 AND (SELECT COUNT(*) FROM software_application_data WHERE software_application_data_id = softwareResource.software_resource_id) = 0 AND (SELECT COUNT(*) FROM software_configuration WHERE software_configuration_id = softwareResource.software_resource_id) = 0 AND softwareResource.software_resource_id NOT IN (SELECT sftw_appl_deployment_id FROM sftw_appl_deployment) AND softwareResource.software_resource_id NOT IN (SELECT cluster_domain_id FROM cluster_domain) AND softwareResource.software_resource_id NOT IN (SELECT admin_domain_id FROM admin_domain)",
                        null);
            }

            // targetId is an Integer bound through the helper, and srDependencyTypeId is a
            // primitive bound with setInt. The order matches target_id, then
            // sr_dependency_type_id, in the WHERE text.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, targetId);
                stmt.setInt(2, srDependencyTypeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "softwareResource.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findAllGenericByResourceDependencyAndType(Connection conn,
            Integer targetId, int srDependencyTypeId)
            throws SQLException {
        return findAllGenericByResourceDependencyAndType(conn, false, targetId, srDependencyTypeId);
    }

    /**
     * Returns the resources of one managed system that have a backup_resource row whose type
     * equals the type of a backup_system. That backup system must be associated with the same
     * managed system through bak_sys_mgt_sys_assoc.
     */
    private Collection findByManagedSystemForBackup(Connection conn,
            final boolean forUpdate, final Integer managedSystemId)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // DISTINCT removes the duplicates that arise when several associated backup systems of
            // the same type, or several backup_resource rows, match one resource. Without it, each
            // such combination would produce its own row.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "DISTINCT softwareResource.software_resource_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, " 
                        + 
                        "softwareResource.parent_software_resource_id, softwareResource.software_module_id, softwareResource.srt_definition_id, softwareResource.resource_template_id, softwareResource.managed_system_id, " 
                        + 
                        "softwareResource.is_pending, softwareResource.display_name, softwareResource.observed_state_id, softwareResource.desired_state_id",
                        "software_resource softwareResource, dcm_object DcmObject, bak_sys_mgt_sys_assoc BackupSystemAssoc, backup_system BackupSystem, backup_resource BackupResource ",
                        "softwareResource.software_resource_id = DcmObject.id AND softwareResource.managed_system_id = ? AND BackupSystemAssoc.managed_system_id = softwareResource.managed_system_id AND BackupSystemAssoc.backup_system_id = BackupSystem.backup_system_id AND BackupResource.software_resource_id = softwareResource.software_resource_id AND BackupResource.type = BackupSystem.type",
                        null);
            }

            // Only the managed system id is bound; the backup joins compare columns with each
            // other.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "softwareResource.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByManagedSystemForBackup(Connection conn,
            Integer managedSystemId) throws SQLException {
        return findByManagedSystemForBackup(conn, false, managedSystemId);
    }    

    /**
     * Returns the children of one parent that carry a capability whose requirement type value
     * equals capabilityTypeValue. The second argument is a string compared with
     * requirement_type.value, just as findAllOperatingSystems compares it with the fixed value
     * 'OS'.
     */
    private Collection findByParentResourceIdAndCapabilityTypeId(Connection conn,
            final boolean forUpdate, final int parentResourceId, final String capabilityTypeValue)
            throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {

            // The alias is spelled both softwareResource and SoftwareResource; unquoted SQL
            // identifiers are case-insensitive, so both refer to the same software_resource alias.
            // DISTINCT collapses the duplicates produced when a child has several matching
            // capabilities.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "DISTINCT softwareResource.software_resource_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, " 
                        + 
                        "softwareResource.parent_software_resource_id, softwareResource.software_module_id, softwareResource.srt_definition_id, softwareResource.resource_template_id, softwareResource.managed_system_id, " 
                        + 
                        "softwareResource.is_pending, softwareResource.display_name, softwareResource.observed_state_id, softwareResource.desired_state_id",
                        "software_resource softwareResource, dcm_object DcmObject, requirement_type RequirementType, requirement_name RequirementName, capability Capability, sftw_res_capab_assoc ResourceCapAssoc ",
                        "softwareResource.software_resource_id = DcmObject.id AND SoftwareResource.parent_software_resource_id = ? AND RequirementType.value = ? AND RequirementType.requirement_type_id = RequirementName.requirement_type_id AND RequirementName.name_id = Capability.name_id AND Capability.capability_id = ResourceCapAssoc.capability_id AND ResourceCapAssoc.software_resource_id = SoftwareResource.software_resource_id",
                        null);
            }

            // The parent id (an int) is placeholder 1 and the capability type value is placeholder
            // 2.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, parentResourceId);
                stmt.setString(2, capabilityTypeValue);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResource(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "softwareResource.software_resource_id";
            }

            private final Entity entity = MetadataSingleton.getInstance()
                    .getEntity("SoftwareResource");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate.
     */
    public Collection findByParentResourceIdAndCapabilityTypeId(
            Connection conn, int parentResourceId, String capabilityTypeValue) throws SQLException {
        return findByParentResourceIdAndCapabilityTypeId(conn, false,
                parentResourceId, capabilityTypeValue);
    }

    /**
     * Binds the nine software_resource data columns to indices 1 to 9 and the id to 10, then
     * returns 10. One layout serves both statements: the INSERT lists software_resource_id last,
     * and the UPDATE supplies it last in its WHERE clause. The dcm_object fields, such as name and
     * row_version, are not bound here; DcmObjectDAO writes them.
     */
    protected static int bindEntity(PreparedStatement stmt, int id,
            SoftwareResource value) throws SQLException {
        // id: software_resource_id
        SqlStatementHelper.setInteger(stmt, 1, value.getParentResourceId()); //parent_software_resource_id
        SqlStatementHelper.setInteger(stmt, 2, value.getSoftwareModuleId()); //software_module_id
        SqlStatementHelper.setInteger(stmt, 3, value.getSrtDefinitionId()); //srt_definition_id
        SqlStatementHelper.setInteger(stmt, 4, value.getResourceTemplateId()); //resource_template_id
        SqlStatementHelper.setInteger(stmt, 5, value.getManagedSystemId()); //managed_system_id
        SqlStatementHelper.setBoolean(stmt, 6, value.isPending()); //is_pending
        // display_name uses plain setString, while the integer and flag columns use
        // SqlStatementHelper.
        stmt.setString(7, value.getDisplayName()); //display_name
        SqlStatementHelper.setInteger(stmt, 8, value.getObservedStateId()); //observed_state_id
        SqlStatementHelper.setInteger(stmt, 9, value.getDesiredStateId()); //desired_state_id
        // The id comes from the argument, not from value.getId(). Both callers in this class pass
        // value.getId(), so the two agree.
        stmt.setInt(10, id); //software_resource_id
        // The return value is the index of the last parameter bound.
        return 10;
    }

    /**
     * Fills the 15 placeholders of the software_resource_AUD insert. First come five audit fields
     * (id, time, user, business context, operation type), then the resource id, then the same nine
     * data columns as bindEntity shifted by six. For example, parent_software_resource_id is index
     * 1 there and index 7 here. insertEntity, updateEntity and deleteEntity each call it with
     * their own operation type.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            int auditOperationTypeId, int auditOperationId, SoftwareResource value)
            throws SQLException {
        // Bind audit data:
        stmt.setInt(1, auditOperationId); //audit_id
        // audit_time is the moment of binding, taken from a new Date in the JVM, not from a
        // database clock.
        SqlStatementHelper.setDate(stmt, 2, new Date()); //audit_time
        // The user name is read from AuditManager at bind time.
        stmt.setString(3, AuditManager.getAuditUserName()); //audit_username
        // Every audit row written here carries the same fixed business context text.
        stmt.setString(4, "No business context"); //audit_business_context
        // Distinguishes insert, update and delete rows; the callers pass the id of
        // AuditOperationType.INSERT, UPDATE or DELETE.
        stmt.setInt(5, auditOperationTypeId); //audit_operation_type_id
        // Bind entity data:
        stmt.setInt(6, value.getId()); //software_resource_id
        // From here on, the indices follow the audit table's column list, which repeats the
        // software_resource columns in bindEntity's order.
        SqlStatementHelper.setInteger(stmt, 7, value.getParentResourceId()); //parent_software_resource_id
        SqlStatementHelper.setInteger(stmt, 8, value.getSoftwareModuleId()); //software_module_id
        SqlStatementHelper.setInteger(stmt, 9, value.getSrtDefinitionId()); //srt_definition_id
        SqlStatementHelper.setInteger(stmt, 10, value.getResourceTemplateId()); //resource_template_id
        SqlStatementHelper.setInteger(stmt, 11, value.getManagedSystemId()); //managed_system_id
        SqlStatementHelper.setBoolean(stmt, 12, value.isPending()); //is_pending
        stmt.setString(13, value.getDisplayName()); //display_name
        SqlStatementHelper.setInteger(stmt, 14, value.getObservedStateId()); //observed_state_id
        SqlStatementHelper.setInteger(stmt, 15, value.getDesiredStateId()); //desired_state_id
    }

    /**
     * Writes a resource whose id is already set. The dcm_object row goes first through
     * DcmObjectDAO, then the software_resource row with the same id. Then, only if AuditScope
     * reports software_resource auditable, an audit copy is written. If a later step throws
     * SQLException, the earlier rows have already been sent; whether they stay depends on the
     * connection's transaction handling.
     */
    public static void insertEntity(final Connection conn, final SoftwareResource value)
            throws SQLException {
        // DCM_OBJECT
        DcmObjectDAO.insertEntity(conn, value);
        // INSERT INTO
        new SqlUpdateStatementTemplate(conn) {
            // software_resource_id is the last column, so bindEntity's layout, which puts the id
            // last for the UPDATE's WHERE clause, also fits this statement.
            protected String getSql() {
                return "INSERT INTO software_resource (parent_software_resource_id, software_module_id, " 
                			+
                			"srt_definition_id, resource_template_id, managed_system_id, is_pending, " 
                			+
                			"display_name, observed_state_id, desired_state_id, software_resource_id) " 
                			+
                			"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            // value.getId() must already hold the final id; insert assigns it before calling this
            // method.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SoftwareResourceDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // AUDIT
        if (AuditScope.isTableAuditable(conn, "software_resource", 1)) {
            // A fresh audit id is drawn from the sq_audit_id sequence, and only inside the
            // auditable branch, so inserts that are not audited consume no audit ids.
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            // The audit row is written after the data row, and it records the values taken from
            // value.
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_resource_AUD (audit_id, audit_time, audit_username, " 
                    			+
                    			"audit_business_context, audit_operation_type_id, software_resource_id, " 
                    			+
                    			"parent_software_resource_id, software_module_id, srt_definition_id, " 
                    			+
                    			"resource_template_id, managed_system_id, is_pending, display_name, " 
                    			+
                    			"observed_state_id, desired_state_id) VALUES " 
                    			+
                    			"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The INSERT operation id labels this audit row as an insert.
                    SoftwareResourceDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
                            auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Assigns the id and writes the resource. A non-negative id already on the value is kept, and
     * a negative one is replaced by the next value of sq_object_id. For example, getId() of -1
     * leads to a sequence draw, while 0 or 42 is used as is. The id is stored on the value before
     * insertEntity runs, because both DcmObjectDAO and bindEntity read it from there.
     */
    public int insert(Connection conn, SoftwareResource value)
            throws SQLException {
        int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id"));
        // The caller's object is changed in place, so it carries the assigned id after this method
        // returns.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Rewrites both parts of the resource keyed by value.getId(): dcm_object through DcmObjectDAO,
     * then software_resource. When the table is auditable, an audit row typed as an update
     * follows. The audit row copies the fields from value, the same object just written, not a
     * fresh read from the database.
     */
    public static void updateEntity(final Connection conn, final SoftwareResource value)
            throws SQLException {
        // DCM_OBJECT
        DcmObjectDAO.updateEntity(conn, value);
        // UPDATE
        new SqlUpdateStatementTemplate(conn) {
            // Nine SET columns followed by the WHERE id, matching bindEntity's indices 1 to 9 and
            // 10.
            protected String getSql() {
                return "UPDATE software_resource SET parent_software_resource_id = ?, software_module_id = ?, " 
                			+
                			"srt_definition_id = ?, resource_template_id = ?, managed_system_id = ?, is_pending = ?, " 
                			+
                			"display_name = ?, observed_state_id = ?, desired_state_id = ? WHERE software_resource_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SoftwareResourceDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // AUDIT
        if (AuditScope.isTableAuditable(conn, "software_resource", 1)) {
            // Each audited update draws its own audit id from sq_audit_id.
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_resource_AUD (audit_id, audit_time, audit_username, " 
                    			+
                    			"audit_business_context, audit_operation_type_id, software_resource_id, " 
                    			+
                    			"parent_software_resource_id, software_module_id, srt_definition_id, " 
                    			+
                    			"resource_template_id, managed_system_id, is_pending, display_name, " 
                    			+
                    			"observed_state_id, desired_state_id) VALUES " 
                    			+
                    			"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The UPDATE operation id labels the row, and value supplies the data that was
                    // just sent.
                    SoftwareResourceDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
                            auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Delegates to the static updateEntity.
     */
    public void update(Connection conn, SoftwareResource value)
            throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Removes a resource by id. When the table is auditable, it first reads the current row,
     * because after the delete nothing would remain to copy, and writes a DELETE audit row with
     * those values. The software_resource row is deleted next, and the dcm_object row last, the
     * reverse of insertEntity's order.
     */
    public static void deleteEntity(Connection conn, final int id)
            throws SQLException {
        // AUDIT
        if (AuditScope.isTableAuditable(conn, "software_resource", 1)) {
            // This template overrides only getSql, bindParams and getValueObject, without the
            // entity and alias methods the finders supply, and it reads with selectOne(false).
            final SoftwareResource value = (SoftwareResource) new SqlSelectStatementTemplate(
                    conn) {

                // Uses the same columns, tables and filter as findByPrimaryKey, so
                // newSoftwareResource can map the row.
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.software_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " 
                            + 
                            "a1.parent_software_resource_id, a1.software_module_id, a1.srt_definition_id, a1.resource_template_id, a1.managed_system_id, " 
                            + 
                            "a1.is_pending, a1.display_name, a1.observed_state_id, a1.desired_state_id",
                            "software_resource a1, dcm_object a2",
                            "a1.software_resource_id = ? AND a1.software_resource_id = a2.id",
                            null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareResource(rset);
                }
            }.selectOne(false);
            // If the id has no row, no audit row is written, but the delete statements below still
            // run.
            if(value != null) {
                // An audit id is drawn only after a row was found to record.
                final int auditOperationId = DatabaseHelper.getNextId(conn,
                        "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO software_resource_AUD (audit_id, audit_time, audit_username, " 
                        			+
                        			"audit_business_context, audit_operation_type_id, software_resource_id, " 
                        			+
                        			"parent_software_resource_id, software_module_id, srt_definition_id, " 
                        			+
                        			"resource_template_id, managed_system_id, is_pending, display_name, " 
                        			+
                        			"observed_state_id, desired_state_id) VALUES " 
                        			+
                        			"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // The DELETE operation id labels the row, and value holds the resource as
                        // it was before deletion.
                        SoftwareResourceDAO.bindEntityAudit(stmt,
                                AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // DELETE FROM
        new SqlUpdateStatementTemplate(conn) {
            // Runs whether or not auditing is on and whether or not a row was found. In SQL, a
            // DELETE whose id matches no row affects zero rows.
            protected String getSql() {
                return "DELETE FROM software_resource WHERE software_resource_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // DCM_OBJECT
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates to the static deleteEntity, which also removes the dcm_object row.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
