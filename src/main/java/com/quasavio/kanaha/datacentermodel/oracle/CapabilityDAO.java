package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.Capability;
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
 * DAO implementation class for entity Capability.
 *
 */
public class CapabilityDAO implements com.quasavio.kanaha.datacentermodel.dao.CapabilityDAO {
    /**
     * Creates a new instance of Capability from the current row in the given ResultSet object.
     *
     * @param  rset a ResultSet object that is positioned on the row from which an entity instance should be created
     * @return      a new Capability instance for the current row of the ResultSet object
     * @throws SQLException if a database access error occurs
     */
    public static Capability newCapability(ResultSet rset) throws SQLException {
        // Columns are read by position: 1 is capability_id, 2 is name_id and 3 is value. Every
        // SELECT in this class lists its columns in that order.
        Capability newObject = new Capability();
        newObject.setCapabilityId(rset.getInt(1));
        newObject.setNameId(rset.getInt(2));
        newObject.setValue(rset.getString(3));
        return newObject;
    }

    private Capability findByPrimaryKey(Connection conn, boolean forUpdate, final int capabilityId) throws SQLException {
        // forUpdate is passed to selectOne; the public overload always passes false.
        return (Capability) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.capability_id, a1.name_id, a1.value", "capability a1", "a1.capability_id = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, capabilityId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCapability(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Returns an instance of Capability for a given primary key.
     *
     * @param  conn         the connection to the data source
     * @param  capabilityId a primary key to find the entity for
     * @return              the entity instance, or <code>null</code> if the entity object is not found
     * @throws SQLException if a database access error occurs
     */
    public Capability findByPrimaryKey(Connection conn, int capabilityId) throws SQLException {
        return findByPrimaryKey(conn, false, capabilityId);        
    }

    private Collection findByNameId(Connection conn, boolean forUpdate, final int nameId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Results are ordered by capability_id.
                return new SqlStatement(
                    "a1.capability_id, a1.name_id, a1.value", "capability a1", "a1.name_id = ?", "a1.capability_id");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, nameId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCapability(rset);
            }
        }.select(forUpdate);        
    }

    /**
     * Returns a Collection containing Capability entity instances
     * that match the specified value of "nameId" attribute.
     *
     * @param  conn   the connection to the data source
     * @param  nameId a value of the corresponding attribute
     * @return        a Collection of entity instances matching the specified attribute values
     * @throws SQLException if a database access error occurs
     */
    public Collection findByNameId(Connection conn, int nameId) throws SQLException {
        return findByNameId(conn, false, nameId);
    }

    /**
     * Joins through requirement_name on name_id, so a capability can appear once for each
     * requirement_name row sharing its name_id. No ORDER BY is given, so the order of results is
     * not fixed.
     */
    private Collection findByRequirementTypeId(Connection conn, boolean forUpdate, final Integer requirementTypeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a2.capability_id, a2.name_id, a2.value", "requirement_name a1, capability a2",
                    "a1.requirement_type_id = ? AND a1.name_id = a2.name_id", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Uses the Integer helper because requirementTypeId is a boxed Integer and may be
                // null.
                SqlStatementHelper.setInteger(stmt, 1, requirementTypeId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCapability(rset);
            }
        }.select(forUpdate);        
    }

    /**
     * Returns a Collection containing Capability entity instances
     * that match the specified value of "requirementTypeId" attribute.
     *
     * @param  conn              the connection to the data source
     * @param  requirementTypeId a value of the corresponding attribute
     * @return                   a Collection of entity instances matching the specified attribute values
     * @throws SQLException if a database access error occurs
     */
    public Collection findByRequirementTypeId(Connection conn, Integer requirementTypeId) throws SQLException {
        return findByRequirementTypeId(conn, false, requirementTypeId);
    }

    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // An empty WHERE string means no filter, so every row is returned, ordered by
                // capability_id.
                return new SqlStatement(
                    "a1.capability_id, a1.name_id, a1.value", "capability a1", "", "a1.capability_id");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCapability(rset);
            }
        }.select(forUpdate);        
    }

    /**
     * Returns a Collection of all Capability entity instances.
     * If there are no entities in the entity set, then an empty Collection is returned.
     *
     * @param  conn the connection to the data source
     * @return      a Collection of all entity instances
     * @throws SQLException if a database access error occurs
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    private Collection findByAssociatedSoftwareModuleId(Connection conn, boolean forUpdate, final int softwareModuleId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Joins through the sftw_module_capability_assoc table; no ORDER BY is given, so
                // the order of results is not fixed.
                return new SqlStatement(
                    "a3.capability_id, a3.name_id, a3.value", 
                    "software_module a1, sftw_module_capability_assoc a2, capability a3", 
                    "a1.module_id = ? AND a1.module_id = a2.software_module_id AND a2.capability_id = a3.capability_id", 
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareModuleId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCapability(rset);
            }
        }.select(forUpdate);        
    }

    /**
     * Returns a Collection containing Capability entity instances
     * that are associated with the specified SoftwareModule entity instance.
     *
     * @param  conn             the connection to the data source
     * @param  softwareModuleId the primary key of the associated SoftwareModule instance
     * @return a Collection of associated entity instances
     * @throws SQLException
     */
    public Collection findByAssociatedSoftwareModuleId(Connection conn, int softwareModuleId) throws SQLException {
        return findByAssociatedSoftwareModuleId(conn, false, softwareModuleId);
    }

    private Collection findByAssociatedSoftwareResourceTemplateId(Connection conn, boolean forUpdate, final int softwareResourceTemplateId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Joins through sftw_res_template_capab_assoc, matching its sftw_res_template_id
                // column; no ORDER BY is given.
                return new SqlStatement(
                    "a3.capability_id, a3.name_id, a3.value", 
                    "software_resource_template a1, sftw_res_template_capab_assoc a2, capability a3", 
                    "a1.software_resource_template_id = ? AND a1.software_resource_template_id = a2.sftw_res_template_id AND a2.capability_id = a3.capability_id", 
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareResourceTemplateId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCapability(rset);
            }
        }.select(forUpdate);        
    }

    /**
     * Returns a Collection containing Capability entity instances
     * that are associated with the specified SoftwareResourceTemplate entity instance.
     *
     * @param  conn                       the connection to the data source
     * @param  softwareResourceTemplateId the primary key of the associated SoftwareResourceTemplate instance
     * @return a Collection of associated entity instances
     * @throws SQLException
     */
    public Collection findByAssociatedSoftwareResourceTemplateId(Connection conn, int softwareResourceTemplateId) throws SQLException {
        return findByAssociatedSoftwareResourceTemplateId(conn, false, softwareResourceTemplateId);
    }

    private Collection findByAssociatedSrtDefinitionId(Connection conn, boolean forUpdate, final int srtDefinitionId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Joins through srt_definition_capab_assoc; no ORDER BY is given.
                return new SqlStatement(
                    "a3.capability_id, a3.name_id, a3.value", 
                    "srt_definition a1, srt_definition_capab_assoc a2, capability a3", 
                    "a1.srt_definition_id = ? AND a1.srt_definition_id = a2.srt_definition_id AND a2.capability_id = a3.capability_id", 
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, srtDefinitionId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCapability(rset);
            }
        }.select(forUpdate);        
    }

    /**
     * Returns a Collection containing Capability entity instances
     * that are associated with the specified SrtDefinition entity instance.
     *
     * @param  conn            the connection to the data source
     * @param  srtDefinitionId the primary key of the associated SrtDefinition instance
     * @return a Collection of associated entity instances
     * @throws SQLException
     */
    public Collection findByAssociatedSrtDefinitionId(Connection conn, int srtDefinitionId) throws SQLException {
        return findByAssociatedSrtDefinitionId(conn, false, srtDefinitionId);
    }

    private Collection findByAssociatedSoftwareResourceId(Connection conn, boolean forUpdate, final int softwareResourceId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Joins through sftw_res_capab_assoc; no ORDER BY is given.
                return new SqlStatement(
                    "a3.capability_id, a3.name_id, a3.value", 
                    "software_resource a1, sftw_res_capab_assoc a2, capability a3", 
                    "a1.software_resource_id = ? AND a1.software_resource_id = a2.software_resource_id AND a2.capability_id = a3.capability_id", 
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareResourceId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCapability(rset);
            }
        }.select(forUpdate);        
    }

    /**
     * Returns a Collection containing Capability entity instances
     * that are associated with the specified SoftwareResource entity instance.
     *
     * @param  conn               the connection to the data source
     * @param  softwareResourceId the primary key of the associated SoftwareResource instance
     * @return a Collection of associated entity instances
     * @throws SQLException
     */
    public Collection findByAssociatedSoftwareResourceId(Connection conn, int softwareResourceId) throws SQLException {
        return findByAssociatedSoftwareResourceId(conn, false, softwareResourceId);
    }

    /**
     * Binds parameters in the order name_id, value, capability_id. Both the INSERT and the UPDATE
     * statements are written so that the id is the third placeholder: last in the INSERT column
     * list and in the WHERE clause of the UPDATE. Changing either SQL string requires keeping that
     * order. Returns 3, the number of parameters bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int capabilityId, Capability value) throws SQLException {
        stmt.setInt(1, value.getNameId());
        stmt.setString(2, value.getValue());
        stmt.setInt(3, capabilityId);
        return 3;
    }

    /**
     * The eight parameters must match the column order of the capability_AUD INSERT statements:
     * audit id, time, user, business context, operation type, then the three entity columns. The
     * audit time is taken when binding happens, not from the entity.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, Capability value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getCapabilityId());
        stmt.setInt(7, value.getNameId());
        stmt.setString(8, value.getValue());
    }

    public static void insertEntity(Connection conn, final Capability value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO capability (name_id, value, capability_id) VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The id is read from the instance; insert() sets it beforehand, but a direct call
                // must supply a valid id.
                bindEntity(stmt, value.getCapabilityId(), value);
            }
        }.update();
        // The audit row is written after the main INSERT succeeds, so a failing INSERT leaves no
        // audit record. Both statements use the same connection, so they share whatever
        // transaction that connection is in.
        if (AuditScope.isTableAuditable(conn, "capability", 1)) {
            // Each audit record draws its own id from sq_audit_id; the capability id is stored
            // separately in the record.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO capability_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, capability_id, name_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Creates the given Capability entity in the data source.
     * If necessary, generates a new unique primary key value and assigns it to the entity instance.
     *
     * @param  conn   the connection to the data source
     * @param  value  an entity instance to be created
     * @return a value of the generated primary key attribute
     * @throws SQLException
     */
    public int insert(Connection conn, Capability value) throws SQLException {
        // A negative id means "not yet assigned", so a new one is drawn; zero or any positive id
        // is kept as given. The sequence used here is sq_requirement_id, not a capability-specific
        // one, so capability ids share their numbering with whatever else draws from that
        // sequence.
        int capabilityId = (value.getCapabilityId() >= 0 ? value.getCapabilityId() : DatabaseHelper.getNextId(conn, "sq_requirement_id"));
        value.setCapabilityId(capabilityId);
        insertEntity(conn, value);
        return capabilityId;
    }

    public static void updateEntity(Connection conn, final Capability value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE capability SET name_id = ?, value = ? WHERE capability_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getCapabilityId(), value);
            }
        }.update();
        // Audits the state after the update, taken from the passed instance rather than read back
        // from the table. An audit row is written even when the UPDATE matched no rows.
        if (AuditScope.isTableAuditable(conn, "capability", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO capability_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, capability_id, name_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Saves the current state of the given Capability entity instance in the data source.
     *
     * @param  conn   the connection to the data source
     * @param  value  the entity instance containing the new state
     * @throws SQLException
     */
    public void update(Connection conn, Capability value) throws SQLException {
        updateEntity(conn, value);
    }

    public static void deleteEntity(Connection conn, final int capabilityId) throws SQLException {
        // The row must be read before the DELETE below, because the audit record stores the
        // deleted values and they cannot be read back once the row is gone. Reordering these steps
        // would leave the audit row without data.
        if (AuditScope.isTableAuditable(conn, "capability", 1)) {
            final Capability value = (Capability) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.capability_id, a1.name_id, a1.value", "capability a1", "a1.capability_id = ?", null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, capabilityId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newCapability(rset);
                }
            }.selectOne(false);
            // When no row has this id, no audit record is written, but the DELETE below still runs
            // and simply affects no rows.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO capability_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, capability_id, name_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not the table is audited.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM capability WHERE capability_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, capabilityId);
            }
        }.update();
    }

    /**
     * Deletes the entity instance having the specified primary key from the data source.
     *
     * @param  conn         the connection to the data source
     * @param  capabilityId the primary key of the entity instance to delete
     * @throws SQLException
     */
    public void delete(Connection conn, int capabilityId) throws SQLException {
        deleteEntity(conn, capabilityId);
    }
}
