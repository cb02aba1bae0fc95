/*
 * Maps rows of the software_resource_template table to SoftwareResourceTemplate objects and back,
 * and copies each insert, update and delete into software_resource_template_AUD whenever
 * AuditScope reports the table as auditable. Every finder builds an anonymous
 * SqlSelectStatementTemplate that supplies three things: the SQL parts, the parameter binding and
 * a row mapper that always delegates to newSoftwareResourceTemplate, so every select list must
 * keep the same sixteen columns in the same order. Single-row finders end in selectOne and
 * multi-row finders end in select, each handed the caller's forUpdate flag, and each overload
 * without that flag passes false. Writes go through SqlUpdateStatementTemplate, with bindEntity
 * shared by insert and update and bindEntityAudit shared by all three audit inserts. The caller
 * supplies the Connection for every call and the class keeps no state between calls.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplate;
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
 * Implements the dao-package interface that has the same simple name, which is why that interface
 * is written fully qualified: this class's own name would otherwise hide it inside this file. The
 * class declares no fields, so each method works only through its arguments and the Connection it
 * is given.
 */
public class SoftwareResourceTemplateDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceTemplateDAO {

    /**
     * Builds one template from the row the cursor is currently on, reading by column position
     * rather than by name. Every select list in this class therefore starts with exactly these
     * sixteen columns in this order: id, name, resource type, module, srt definition,
     * result_device_model_id, parent, source, multiplicity, config type, broker, then the four
     * flag columns. Adding, removing or reordering a column means changing every query string and
     * this mapper together. The method never moves the cursor.
     */
    public static SoftwareResourceTemplate newSoftwareResourceTemplate(ResultSet rset) throws SQLException {
        SoftwareResourceTemplate newObject = new SoftwareResourceTemplate();
        // getInt returns 0 for a SQL NULL under JDBC, so this id and the other getInt columns
        // (type, multiplicity, config type) cannot tell NULL apart from 0; the nullable foreign
        // keys instead go through SqlStatementHelper.getInteger.
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setSoftwareResourceType(rset.getInt(3));
        // Columns 4 through 8 and 11 are the optional references, which is why they use the helper
        // and Integer-typed setters rather than getInt and primitive setters.
        newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 5));
        // Column 6 is result_device_model_id while the property is resourceDeviceModelId; the same
        // pairing recurs in every select list, in the where clause of findByResourceDeviceModelId
        // and in both binders, so any rename has to touch all of them.
        newObject.setResourceDeviceModelId(SqlStatementHelper.getInteger(rset, 6));
        newObject.setParentTemplateId(SqlStatementHelper.getInteger(rset, 7));
        newObject.setSourceTemplateId(SqlStatementHelper.getInteger(rset, 8));
        newObject.setMultiplicityType(rset.getInt(9));
        newObject.setSoftwareConfigurationType(rset.getInt(10));
        newObject.setBrokerId(SqlStatementHelper.getInteger(rset, 11));
        // Columns 12 and 14 to 16 are flag columns read through SqlStatementHelper.getBoolean;
        // several where clauses below compare these same columns with the literal 'Y'.
        newObject.setDefinition(SqlStatementHelper.getBoolean(rset, 12));
        // Option group name is a plain string and sits between two flag columns, so it is read
        // with getString at position 13; swapping its position with a flag would make getBoolean
        // read a group name.
        newObject.setOptionGroupName(rset.getString(13));
        newObject.setSelected(SqlStatementHelper.getBoolean(rset, 14));
        // The is_default column feeds the defaultDefinition property;
        // findDefaultDefinitionTemplate filters on this column.
        newObject.setDefaultDefinition(SqlStatementHelper.getBoolean(rset, 15));
        newObject.setDeployable(SqlStatementHelper.getBoolean(rset, 16));
        return newObject;
    }

    /**
     * Loads one template by primary key. The anonymous subclass overrides getSql, bindParams and
     * getValueObject, and selectOne receives forUpdate unchanged. The result is cast from Object,
     * which holds because getValueObject below only ever produces SoftwareResourceTemplate
     * instances.
     */
    public SoftwareResourceTemplate findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
        throws SQLException {
        return (SoftwareResourceTemplate)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // SqlStatement receives the select list, the from clause and the where clause as
                // separate strings; the fourth argument is null in every query of this class.
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "a1.software_resource_template_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The where clause has one placeholder, so the primary key is bound at index 1
                // with setInt because the id is a primitive int.
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Every getValueObject in this class calls the same static mapper, which is what
                // keeps the sixteen-column order binding across all finders.
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public SoftwareResourceTemplate findByPrimaryKey(Connection conn, int id)
        throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Looks up the template with a given name under a given module and parent. Rows whose
     * parent_template_id is NULL never satisfy parent_template_id = ?, whatever is bound there, so
     * top-level templates are reached through findByModuleAndNullParentAndName instead. The result
     * comes from selectOne, so at most one object is returned to the caller.
     */
    public SoftwareResourceTemplate findByModuleAndParentAndName(Connection conn, boolean forUpdate, final Integer softwareModuleId, final Integer parentTemplateId, final String name)
        throws SQLException {
        return (SoftwareResourceTemplate)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.software_module_id = ? AND a1.parent_template_id = ? AND a1.name = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Placeholder indexes follow the where clause: module at 1, parent at 2 and name
                // at 3; the Integer ids go through SqlStatementHelper while the name is bound with
                // plain setString.
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                SqlStatementHelper.setInteger(stmt, 2, parentTemplateId);
                stmt.setString(3, name);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Same lookup with forUpdate false; argument order is module, parent, name, matching the full
     * form.
     */
    public SoftwareResourceTemplate findByModuleAndParentAndName(Connection conn, final Integer softwareModuleId, final Integer parentTemplateId, final String name)
        throws SQLException {
        return findByModuleAndParentAndName(conn, false, softwareModuleId, parentTemplateId, name);
    }

    /**
     * Finds a top-level template by module and name. The parent test is written as the literal IS
     * NULL with no placeholder, because an equality comparison against a NULL column is never true
     * in SQL.
     */
    public SoftwareResourceTemplate findByModuleAndNullParentAndName(Connection conn, boolean forUpdate, final Integer softwareModuleId, final String name)
        throws SQLException {
        return (SoftwareResourceTemplate)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.software_module_id = ? AND a1.name = ? AND a1.parent_template_id IS NULL)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Name moves to index 2 because the IS NULL condition binds nothing; if a parent
                // placeholder were ever added in between, these indexes would have to shift.
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                stmt.setString(2, name);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public SoftwareResourceTemplate findByModuleAndNullParentAndName(Connection conn, final Integer softwareModuleId, final String name)
        throws SQLException {
        return findByModuleAndNullParentAndName(conn, false, softwareModuleId, name);
    }

    /**
     * Returns every top-level template of one module as a Collection built by select, each element
     * produced by newSoftwareResourceTemplate. Nested templates of the same module are left out by
     * the IS NULL condition; findBySoftwareModuleId returns both.
     */
    public Collection findByModuleAndNullParent(Connection conn, boolean forUpdate, final Integer softwareModuleId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.software_module_id = ? AND a1.parent_template_id IS NULL)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByModuleAndNullParent(Connection conn, final Integer softwareModuleId)
        throws SQLException {
        return findByModuleAndNullParent(conn, false, softwareModuleId);
    }

    /**
     * Selects by resource type alone. The type is a primitive int bound with setInt, so callers
     * cannot pass null here; findByParentTemplateAndType and findByModuleAndType narrow the same
     * condition by parent or module.
     */
    public Collection findBySoftwareResourceTypeId(Connection conn, boolean forUpdate, final int softwareResourceType)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "a1.software_resource_type_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareResourceType);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findBySoftwareResourceTypeId(Connection conn, final int softwareResourceType)
        throws SQLException {
        return findBySoftwareResourceTypeId(conn, false, softwareResourceType);
    }

    /**
     * Returns all templates of a module at any depth, since no parent condition is applied.
     */
    public Collection findBySoftwareModuleId(Connection conn, boolean forUpdate, final Integer softwareModuleId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "a1.software_module_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findBySoftwareModuleId(Connection conn, final Integer softwareModuleId)
        throws SQLException {
        return findBySoftwareModuleId(conn, false, softwareModuleId);
    }

    /**
     * The one finder with a join: srt_definition (alias a1) is matched by name and linked to
     * software_resource_template (alias a2) through srt_definition_id, then restricted to one
     * parent. The select list is taken entirely from a2 in the usual order, so the positions
     * newSoftwareResourceTemplate reads still line up. Example: if the named definition has id 7
     * and the parent is 12, each template row with srt_definition_id 7 and parent_template_id 12
     * is returned; if two definitions share the name, templates of both appear.
     */
    public Collection findByParentTemplateAndSRTDefinitionName(Connection conn, boolean forUpdate, final String srtDefinitionName, final Integer parentTemplateId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a2.software_resource_template_id, a2.name, a2.software_resource_type_id, a2.software_module_id, a2.srt_definition_id, a2.result_device_model_id, a2.parent_template_id, a2.source_template_id, a2.multiplicity_type, a2.software_config_type_id, a2.broker_id, a2.is_definition, a2.option_group_name, a2.is_selected, a2.is_default, a2.is_deployable",
                    "srt_definition a1, software_resource_template a2",
                    "a1.name = ? AND a1.srt_definition_id = a2.srt_definition_id AND a2.parent_template_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binding order follows the where clause, not table order: the definition name is
                // placeholder 1 and the parent id placeholder 2.
                stmt.setString(1, srtDefinitionName);
                SqlStatementHelper.setInteger(stmt, 2, parentTemplateId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false, keeping the name-then-parent argument order.
     */
    public Collection findByParentTemplateAndSRTDefinitionName(Connection conn, final String srtDefinitionName, final Integer parentTemplateId)
        throws SQLException {
        return findByParentTemplateAndSRTDefinitionName(conn, false, srtDefinitionName, parentTemplateId);
    }

    /**
     * Returns every template linked to one srt definition, whatever its module or parent.
     */
    public Collection findBySrtDefinitionId(Connection conn, boolean forUpdate, final Integer srtDefinitionId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "a1.srt_definition_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, srtDefinitionId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findBySrtDefinitionId(Connection conn, final Integer srtDefinitionId)
        throws SQLException {
        return findBySrtDefinitionId(conn, false, srtDefinitionId);
    }

    /**
     * Narrows findBySrtDefinitionId to one module; both ids are Integer and bound through
     * SqlStatementHelper in where-clause order.
     */
    public Collection findBySoftwareModuleAndSrtDefinition(Connection conn, boolean forUpdate, final Integer softwareModuleId, final Integer srtDefinitionId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.software_module_id = ? AND a1.srt_definition_id = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                SqlStatementHelper.setInteger(stmt, 2, srtDefinitionId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findBySoftwareModuleAndSrtDefinition(Connection conn, final Integer softwareModuleId, final Integer srtDefinitionId)
        throws SQLException {
        return findBySoftwareModuleAndSrtDefinition(conn, false, softwareModuleId, srtDefinitionId);
    }

    /**
     * Returns the single selected template for a module, parent and srt definition. The selection
     * flag is compared with the literal 'Y' inside the SQL rather than bound, so only the three
     * ids are placeholders; selectOne makes this a single-object finder even though the same three
     * ids without the flag can match several rows.
     */
    public SoftwareResourceTemplate findSelectedBySoftwareModuleAndParentAndSRTDefinition(Connection conn, boolean forUpdate, final Integer softwareModuleId, final Integer parentTemplateId, final Integer srtDefinitionId)
        throws SQLException {
        return (SoftwareResourceTemplate)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.software_module_id = ? AND a1.parent_template_id = ? AND a1.srt_definition_id = ? AND a1.is_selected = 'Y')",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                SqlStatementHelper.setInteger(stmt, 2, parentTemplateId);
                SqlStatementHelper.setInteger(stmt, 3, srtDefinitionId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public SoftwareResourceTemplate findSelectedBySoftwareModuleAndParentAndSRTDefinition(Connection conn, final Integer softwareModuleId, final Integer parentTemplateId, final Integer srtDefinitionId)
        throws SQLException {
        return findSelectedBySoftwareModuleAndParentAndSRTDefinition(conn, false, softwareModuleId, parentTemplateId, srtDefinitionId);
    }

    /**
     * Unlike the finders that compare flag columns with the literal 'Y', this one binds the flag
     * through SqlStatementHelper.setBoolean, so passing false selects the rows whose is_definition
     * holds whatever that helper writes for false, and true selects the other rows of the
     * definition.
     */
    public Collection findBySrtDefinitionIdAndDefinition(Connection conn, boolean forUpdate, final Integer srtDefinitionId, final boolean definition)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.srt_definition_id = ? AND a1.is_definition = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, srtDefinitionId);
                // The boolean is placeholder 2, after the definition id, matching the order of the
                // two conditions.
                SqlStatementHelper.setBoolean(stmt, 2, definition);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findBySrtDefinitionIdAndDefinition(Connection conn, final Integer srtDefinitionId, final boolean definition)
        throws SQLException {
        return findBySrtDefinitionIdAndDefinition(conn, false, srtDefinitionId, definition);
    }

    /**
     * Filters on result_device_model_id, the column that backs the resourceDeviceModelId property.
     */
    public Collection findByResourceDeviceModelId(Connection conn, boolean forUpdate, final Integer resourceDeviceModelId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "a1.result_device_model_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, resourceDeviceModelId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByResourceDeviceModelId(Connection conn, final Integer resourceDeviceModelId)
        throws SQLException {
        return findByResourceDeviceModelId(conn, false, resourceDeviceModelId);
    }

    /**
     * Returns the direct children of one template; grandchildren are not included because only
     * parent_template_id is compared.
     */
    public Collection findByParentTemplateId(Connection conn, boolean forUpdate, final Integer parentTemplateId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "a1.parent_template_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, parentTemplateId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByParentTemplateId(Connection conn, final Integer parentTemplateId)
        throws SQLException {
        return findByParentTemplateId(conn, false, parentTemplateId);
    }

    /**
     * Children of one parent restricted to one srt definition; unlike
     * findSelectedBySoftwareModuleAndParentAndSRTDefinition this ignores the module and the
     * selection flag and returns a Collection.
     */
    public Collection findByParentTemplateAndSrtDefinition(Connection conn, boolean forUpdate, final Integer parentTemplateId, final Integer srtDefinitionId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.parent_template_id = ? AND a1.srt_definition_id = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, parentTemplateId);
                SqlStatementHelper.setInteger(stmt, 2, srtDefinitionId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByParentTemplateAndSrtDefinition(Connection conn, final Integer parentTemplateId, final Integer srtDefinitionId)
        throws SQLException {
        return findByParentTemplateAndSrtDefinition(conn, false, parentTemplateId, srtDefinitionId);
    }

    /**
     * Children of one parent with a given resource type; the parent is an Integer bound through
     * the helper and the type a primitive int bound with setInt.
     */
    public Collection findByParentTemplateAndType(Connection conn, boolean forUpdate, final Integer parentTemplateId, final int softwareResourceType)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.parent_template_id = ? AND a1.software_resource_type_id = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, parentTemplateId);
                stmt.setInt(2, softwareResourceType);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByParentTemplateAndType(Connection conn, final Integer parentTemplateId, final int softwareResourceType)
        throws SQLException {
        return findByParentTemplateAndType(conn, false, parentTemplateId, softwareResourceType);
    }

    /**
     * Templates of one module with a given resource type, at any depth in the module since no
     * parent condition is applied.
     */
    public Collection findByModuleAndType(Connection conn, boolean forUpdate, final Integer softwareModuleId, final int softwareResourceType)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.software_module_id = ? AND a1.software_resource_type_id = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                stmt.setInt(2, softwareResourceType);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByModuleAndType(Connection conn, final Integer softwareModuleId, final int softwareResourceType)
        throws SQLException {
        return findByModuleAndType(conn, false, softwareModuleId, softwareResourceType);
    }

    /**
     * Children of one parent that share an option group name; the group name is compared by plain
     * equality, so a template whose option_group_name is NULL never matches.
     */
    public Collection findByParentTemplateAndOptionGroupName(Connection conn, boolean forUpdate, final Integer parentTemplateId, final String optionGroupName)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.parent_template_id = ? AND a1.option_group_name = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, parentTemplateId);
                stmt.setString(2, optionGroupName);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByParentTemplateAndOptionGroupName(Connection conn, final Integer parentTemplateId, final String optionGroupName)
        throws SQLException {
        return findByParentTemplateAndOptionGroupName(conn, false, parentTemplateId, optionGroupName);
    }

    /**
     * Returns a Collection rather than a single template, because only parent and name are
     * compared and the module is left open, so several modules can contribute a match.
     */
    public Collection findByParentAndName(Connection conn, boolean forUpdate, final Integer parentTemplateId, final String name)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.parent_template_id = ? AND a1.name = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, parentTemplateId);
                stmt.setString(2, name);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByParentAndName(Connection conn, final Integer parentTemplateId, final String name)
        throws SQLException {
        return findByParentAndName(conn, false, parentTemplateId, name);
    }

    /**
     * Returns the templates whose source_template_id points at the given template, that is, rows
     * recorded as taken from it.
     */
    public Collection findBySourceTemplateId(Connection conn, boolean forUpdate, final Integer sourceTemplateId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "a1.source_template_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, sourceTemplateId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findBySourceTemplateId(Connection conn, final Integer sourceTemplateId)
        throws SQLException {
        return findBySourceTemplateId(conn, false, sourceTemplateId);
    }

    /**
     * Returns the templates that reference the given broker id.
     */
    public Collection findByBrokerId(Connection conn, boolean forUpdate, final Integer brokerId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "a1.broker_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, brokerId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByBrokerId(Connection conn, final Integer brokerId)
        throws SQLException {
        return findByBrokerId(conn, false, brokerId);
    }

    /**
     * Children of one parent within one module with a given configuration type; the config type is
     * a primitive int and therefore bound with setInt at index 3.
     */
    public Collection findByModuleAndParentAndConfigType(Connection conn, boolean forUpdate, final Integer softwareModuleId, final Integer parentTemplateId, final int softwareConfigurationType)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.software_module_id = ? AND a1.parent_template_id = ? AND a1.software_config_type_id = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
                SqlStatementHelper.setInteger(stmt, 2, parentTemplateId);
                stmt.setInt(3, softwareConfigurationType);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByModuleAndParentAndConfigType(Connection conn, final Integer softwareModuleId, final Integer parentTemplateId, final int softwareConfigurationType)
        throws SQLException {
        return findByModuleAndParentAndConfigType(conn, false, softwareModuleId, parentTemplateId, softwareConfigurationType);
    }

    /**
     * Returns the template of a module whose is_default column equals 'Y', at any depth since the
     * parent is not tested. The flag value is a literal in the SQL, so only the module id is
     * bound, and selectOne makes this a single-object result.
     */
    public SoftwareResourceTemplate findDefaultDefinitionTemplate(Connection conn, boolean forUpdate, final Integer softwareModuleId)
        throws SQLException {
        return (SoftwareResourceTemplate)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.software_module_id = ? AND a1.is_default = 'Y')",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public SoftwareResourceTemplate findDefaultDefinitionTemplate(Connection conn, final Integer softwareModuleId)
        throws SQLException {
        return findDefaultDefinitionTemplate(conn, false, softwareModuleId);
    }

    /**
     * Returns the top-level templates of a module whose is_definition column equals 'Y'; both the
     * parent and the flag tests are literals, leaving the module id as the only placeholder.
     */
    public Collection findAllDefinitionTemplates(Connection conn, boolean forUpdate, final Integer softwareModuleId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.software_module_id = ? AND a1.parent_template_id IS NULL AND a1.is_definition = 'Y')",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findAllDefinitionTemplates(Connection conn, final Integer softwareModuleId)
        throws SQLException {
        return findAllDefinitionTemplates(conn, false, softwareModuleId);
    }

    /**
     * Same shape as findAllDefinitionTemplates but filters on is_deployable, so a top-level
     * template can appear in both results when both flags hold 'Y'.
     */
    public Collection findAllDeployableTemplates(Connection conn, boolean forUpdate, final Integer softwareModuleId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "(a1.software_module_id = ? AND a1.parent_template_id IS NULL AND a1.is_deployable = 'Y')",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findAllDeployableTemplates(Connection conn, final Integer softwareModuleId)
        throws SQLException {
        return findAllDeployableTemplates(conn, false, softwareModuleId);
    }

    /**
     * Reads every row of the table. The where clause is the empty string, so there are no
     * placeholders and this subclass overrides no bindParams. It is private and reached only
     * through the public findAll, which always passes false.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                    "software_resource_template a1",
                    "",
                    null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns the whole table; the result grows with the table, as no filter is applied.
     */
    public Collection findAll(Connection conn)
        throws SQLException {
        return findAll(conn, false);
    }


    /**
     * Binds the sixteen placeholders shared by the INSERT in insertEntity and the UPDATE in
     * updateEntity. Positions 1 to 15 follow the column lists of both statements, and the id goes
     * last because the INSERT lists software_resource_template_id last and the UPDATE uses it as
     * the sixteenth placeholder in its WHERE clause. Reordering a column in either SQL string
     * requires reordering it here too.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareResourceTemplate value)
        throws SQLException {
        stmt.setString(1, value.getName());
        stmt.setInt(2, value.getSoftwareResourceType());
        SqlStatementHelper.setInteger(stmt, 3, value.getSoftwareModuleId());
        SqlStatementHelper.setInteger(stmt, 4, value.getSrtDefinitionId());
        SqlStatementHelper.setInteger(stmt, 5, value.getResourceDeviceModelId());
        SqlStatementHelper.setInteger(stmt, 6, value.getParentTemplateId());
        SqlStatementHelper.setInteger(stmt, 7, value.getSourceTemplateId());
        stmt.setInt(8, value.getMultiplicityType());
        stmt.setInt(9, value.getSoftwareConfigurationType());
        SqlStatementHelper.setInteger(stmt, 10, value.getBrokerId());
        SqlStatementHelper.setBoolean(stmt, 11, value.isDefinition());
        stmt.setString(12, value.getOptionGroupName());
        SqlStatementHelper.setBoolean(stmt, 13, value.isSelected());
        SqlStatementHelper.setBoolean(stmt, 14, value.isDefaultDefinition());
        SqlStatementHelper.setBoolean(stmt, 15, value.isDeployable());
        // The id comes from the parameter rather than from value; both callers in this class pass
        // value.getId(), so the two agree.
        stmt.setInt(16, id);
        // Returns the number of placeholders bound; the callers in this class ignore the value.
        return 16;
    }

    /**
     * Binds the twenty-one placeholders of the audit insert: five audit columns first, then the
     * template id, then the same fifteen data columns as bindEntity shifted by six places.
     * Example: name is placeholder 1 in bindEntity and placeholder 7 here, and is_deployable moves
     * from 15 to 21.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareResourceTemplate value)
        throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The audit time is the moment of binding, not a value from the template or the database
        // clock.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        // The business context column always receives this fixed text; no caller in this class can
        // supply another.
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // Unlike bindEntity, the id is read from value itself, so the template must already carry
        // its final id when this runs.
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setInt(8, value.getSoftwareResourceType());
        SqlStatementHelper.setInteger(stmt, 9, value.getSoftwareModuleId());
        SqlStatementHelper.setInteger(stmt, 10, value.getSrtDefinitionId());
        SqlStatementHelper.setInteger(stmt, 11, value.getResourceDeviceModelId());
        SqlStatementHelper.setInteger(stmt, 12, value.getParentTemplateId());
        SqlStatementHelper.setInteger(stmt, 13, value.getSourceTemplateId());
        stmt.setInt(14, value.getMultiplicityType());
        stmt.setInt(15, value.getSoftwareConfigurationType());
        SqlStatementHelper.setInteger(stmt, 16, value.getBrokerId());
        SqlStatementHelper.setBoolean(stmt, 17, value.isDefinition());
        stmt.setString(18, value.getOptionGroupName());
        SqlStatementHelper.setBoolean(stmt, 19, value.isSelected());
        SqlStatementHelper.setBoolean(stmt, 20, value.isDefaultDefinition());
        SqlStatementHelper.setBoolean(stmt, 21, value.isDeployable());
    }

    /**
     * Writes the row with whatever id value already holds, then adds an audit copy. It does not
     * allocate an id; insert does that first, so callers of this static form must set the id
     * themselves.
     */
    public static void insertEntity(Connection conn, final SoftwareResourceTemplate value)
        throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO software_resource_template "
                    + "(name, software_resource_type_id, software_module_id, srt_definition_id, result_device_model_id, parent_template_id, source_template_id, multiplicity_type, software_config_type_id, broker_id, is_definition, option_group_name, is_selected, is_default, is_deployable, software_resource_template_id) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // bindEntity places the id at index 16, which matches the last column of the
                // INSERT list above.
                SoftwareResourceTemplateDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit check runs only after the main insert returned; if that insert throws, no
        // audit id is drawn and no audit row is written.
        if (AuditScope.isTableAuditable(conn, "software_resource_template", 1)) {
            // Audit ids come from sq_audit_id, a separate sequence from sq_object_id, which
            // supplies template ids in insert.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_resource_template_AUD "
                        + "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_resource_template_id, name, software_resource_type_id, software_module_id, srt_definition_id, result_device_model_id, parent_template_id, source_template_id, multiplicity_type, software_config_type_id, broker_id, is_definition, option_group_name, is_selected, is_default, is_deployable) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The operation type passed in is what marks this audit row as an insert; the
                    // update and delete paths pass their own types to the same binder.
                    SoftwareResourceTemplateDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Keeps a caller-supplied id when it is 0 or more and otherwise draws the next value from
     * sq_object_id. Example: value with id -1 gets a new sequence id; value with id 0 or 42 keeps
     * it. The id is written back into value before insertEntity runs, because both bindEntity and
     * bindEntityAudit read it from there. The same id is returned to the caller.
     */
    public int insert(Connection conn, final SoftwareResourceTemplate value)
        throws SQLException {
        final int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        SoftwareResourceTemplateDAO.insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites all fifteen data columns from value, so any property left unset on value is
     * written too; callers should load the row, change it and pass the whole object back.
     */
    public static void updateEntity(Connection conn, final SoftwareResourceTemplate value)
        throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE software_resource_template SET name = ?, software_resource_type_id = ?, software_module_id = ?, srt_definition_id = ?, result_device_model_id = ?, parent_template_id = ?, source_template_id = ?, multiplicity_type = ?, software_config_type_id = ?, broker_id = ?, is_definition = ?, option_group_name = ?, is_selected = ?, is_default = ?, is_deployable = ? "
                    + "WHERE software_resource_template_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The same binder as the insert works here because the UPDATE's WHERE id is
                // placeholder 16.
                SoftwareResourceTemplateDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit copy records the values passed in after the update statement has run; its
        // operation type is UPDATE.
        if (AuditScope.isTableAuditable(conn, "software_resource_template", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_resource_template_AUD "
                        + "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_resource_template_id, name, software_resource_type_id, software_module_id, srt_definition_id, result_device_model_id, parent_template_id, source_template_id, multiplicity_type, software_config_type_id, broker_id, is_definition, option_group_name, is_selected, is_default, is_deployable) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SoftwareResourceTemplateDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Delegates to the static form, which both writes the row and records the audit copy.
     */
    public void update(Connection conn, final SoftwareResourceTemplate value)
        throws SQLException {
        SoftwareResourceTemplateDAO.updateEntity(conn, value);
    }

    /**
     * Deletes one template by id, recording the row's last values first when the table is
     * auditable. The snapshot has to be read before the DELETE below, because afterwards there is
     * no row left to copy into the audit table.
     */
    public static void deleteEntity(Connection conn, final int id)
        throws SQLException {
        if (AuditScope.isTableAuditable(conn, "software_resource_template", 1)) {
            // This read uses the same select list as the finders and passes false to selectOne
            // regardless of any caller preference.
            final SoftwareResourceTemplate value = (SoftwareResourceTemplate)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.software_resource_template_id, a1.name, a1.software_resource_type_id, a1.software_module_id, a1.srt_definition_id, a1.result_device_model_id, a1.parent_template_id, a1.source_template_id, a1.multiplicity_type, a1.software_config_type_id, a1.broker_id, a1.is_definition, a1.option_group_name, a1.is_selected, a1.is_default, a1.is_deployable",
                        "software_resource_template a1",
                        "a1.software_resource_template_id = ?",
                        null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return SoftwareResourceTemplateDAO.newSoftwareResourceTemplate(rset);
                }
            }.selectOne(false);
            // When no row has that id, no audit id is drawn and no audit row is written, but the
            // DELETE below still runs and removes nothing.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO software_resource_template_AUD "
                            + "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_resource_template_id, name, software_resource_type_id, software_module_id, srt_definition_id, result_device_model_id, parent_template_id, source_template_id, multiplicity_type, software_config_type_id, broker_id, is_definition, option_group_name, is_selected, is_default, is_deployable) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // The audit row is built from the snapshot read above, so it holds the
                        // values the row had just before removal.
                        SoftwareResourceTemplateDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The DELETE runs whether or not the table is auditable; only the snapshot and audit
        // insert depend on that check.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM software_resource_template WHERE software_resource_template_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Delegates to the static form, which handles the audit snapshot before deleting.
     */
    public void delete(Connection conn, final int id)
        throws SQLException {
        SoftwareResourceTemplateDAO.deleteEntity(conn, id);
    }

}
