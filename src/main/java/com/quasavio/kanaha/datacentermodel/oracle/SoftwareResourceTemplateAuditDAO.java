/*
 * Stores, deletes and queries rows of the software_resource_template_aud audit table over a JDBC
 * Connection that the caller passes into every call. Each method builds an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate subclass: getSql supplies the
 * statement, bindParams fills its placeholders, and getValueObject turns each result row into a
 * SoftwareResourceTemplateAudit through newSoftwareResourceTemplateAudit. The only shared state is
 * the FIELDS constant, whose column order must match the positional reads in
 * newSoftwareResourceTemplateAudit. The INSERT column list must likewise match the positional
 * binds in bindSoftwareResourceTemplate. Each public finder delegates to a private overload with
 * forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateAudit;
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
 * Has no instance fields, so every method's result depends only on its arguments and the table
 * contents.
 */
public class SoftwareResourceTemplateAuditDAO {
    
    /**
     * Select list for every finder, so every query must alias the table as srt. Its order fixes
     * the column positions 1 to 21 that newSoftwareResourceTemplateAudit reads. A new column must
     * be added here and in the reader at the same position, or later fields shift by one.
     */
    protected static final String FIELDS = 
          " srt.audit_id "
        + ",srt.audit_time "
        + ",srt.audit_username "
        + ",srt.audit_business_context "
        + ",srt.audit_operation_type_id "
        + ",srt.software_resource_template_id "
        + ",srt.name "
        + ",srt.software_resource_type_id "
        + ",srt.software_module_id "
        + ",srt.srt_definition_id "
        + ",srt.result_device_model_id "
        + ",srt.parent_template_id "
        + ",srt.source_template_id "
        + ",srt.multiplicity_type "
        + ",srt.software_config_type_id "
        + ",srt.broker_id "
        + ",srt.is_definition "
        + ",srt.option_group_name "
        + ",srt.is_selected "
        + ",srt.is_default "
        + ",srt.is_deployable";

    /**
     * Reads the current row by column position, not by name, so it depends on the FIELDS order.
     * Columns read with plain getInt (1, 5, 6, 8, 14, 15) yield 0 for SQL NULL under JDBC. The
     * nullable ids (9 to 13 and 16) and the flags (17, 19 to 21) go through SqlStatementHelper
     * instead.
     */
    protected SoftwareResourceTemplateAudit newSoftwareResourceTemplateAudit(ResultSet rset) throws SQLException {
        SoftwareResourceTemplateAudit newObject = new SoftwareResourceTemplateAudit();
        
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // Column 6 is software_resource_template_id, so the audited template's id lands in the
        // plain id property, not in the audit id.
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        newObject.setSoftwareResourceType(rset.getInt(8));
        newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 9));
        newObject.setSrtDefinitionId(SqlStatementHelper.getInteger(rset, 10));
        // Column 11 is result_device_model_id, stored under the differently named
        // ResourceDeviceModelId property.
        newObject.setResourceDeviceModelId(SqlStatementHelper.getInteger(rset, 11));
        newObject.setParentTemplateId(SqlStatementHelper.getInteger(rset, 12));
        newObject.setSourceTemplateId(SqlStatementHelper.getInteger(rset, 13));
        newObject.setMultiplicityType(rset.getInt(14));
        newObject.setSoftwareConfigurationType(rset.getInt(15));
        newObject.setBrokerId(SqlStatementHelper.getInteger(rset, 16));
        newObject.setDefinition(SqlStatementHelper.getBoolean(rset, 17));
        newObject.setOptionGroupName(rset.getString(18));
        newObject.setSelected(SqlStatementHelper.getBoolean(rset, 19));
        newObject.setDefaultDefinition(SqlStatementHelper.getBoolean(rset, 20));
        newObject.setDeployable(SqlStatementHelper.getBoolean(rset, 21));
        
        return newObject;
    }
    
    /**
     * Binds the 21 INSERT placeholders in the same order as the column list in insert. The audit
     * id is passed separately because insert may have drawn it from a sequence; value.getAuditId()
     * is never read here.
     */
    protected void bindSoftwareResourceTemplate(PreparedStatement stmt, final int auditId, final SoftwareResourceTemplateAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        // The audit time is bound through SqlStatementHelper.setDate, while it is read back with
        // getTimestamp at position 2.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime()); 
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setInt(8, value.getSoftwareResourceType());
        // Nullable ids go through SqlStatementHelper.setInteger because PreparedStatement.setInt
        // takes a primitive and cannot take a null Integer.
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
     * Returns the audit id that was written. The passed object is not updated with an id drawn
     * from the sequence, so callers must use the return value.
     */
    public int insert(Connection conn, final SoftwareResourceTemplateAudit value) throws SQLException {
        // Any id of zero or more is used as given: with 17 the row gets 17, and with 0 it gets 0.
        // Only a negative id, such as -1, makes DatabaseHelper.getNextId draw the next value from
        // sq_audit_id.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // update() runs getSql and bindParams on the template. Its result is discarded, so the
        // inserted row count is not checked here.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The 21 columns are paired with 21 placeholders (6 + 6 + 6 + 3), and their order
                // must match the indices in bindSoftwareResourceTemplate.
                return 
                    " INSERT INTO software_resource_template_aud ("
                        + "    audit_id,"
                        + "    audit_time,"
                        + "    audit_username,"
                        + "    audit_business_context,"
                        + "    audit_operation_type_id,"
                        + "    software_resource_template_id,"
                        + "    name,"
                        + "    software_resource_type_id,"
                        + "    software_module_id,"
                        + "    srt_definition_id,"
                        + "    result_device_model_id,"
                        + "    parent_template_id,"
                        + "    source_template_id,"
                        + "    multiplicity_type,"
                        + "    software_config_type_id,"
                        + "    broker_id,"
                        + "    is_definition,"
                        + "    option_group_name,"
                        + "    is_selected,"
                        + "    is_default,"
                        + "    is_deployable"
                        + " ) VALUES ("
                        + " ?, ?, ?, ?, ?, ?,"
                        + " ?, ?, ?, ?, ?, ?,"
                        + " ?, ?, ?, ?, ?, ?,"
                        + " ?, ?, ?"
                        + ")";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSoftwareResourceTemplate(stmt, auditId, value);
            }
            
        }.update();
        return auditId;
    }
    
    /**
     * Removes every row whose audit_id equals the argument. When none match, nothing is removed,
     * and this method does not check the update count.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM software_resource_template_aud WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            
        }.update();
    }
    
    /**
     * Purges all audit rows at or before endTime. The bound is inclusive, so a row stamped exactly
     * at endTime is deleted too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM software_resource_template_aud WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            
        }.update();
    }
    
    /**
     * The null where clause selects every row, ordered newest first by audit_time. forUpdate is
     * handed to select, but the public wrapper only ever passes false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "software_resource_template_aud srt",
                    null,
                    "srt.audit_time DESC"
                );
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Read-only entry point; the locking variant stays private.
     */
    public Collection findAll(Connection conn) throws SQLException { 
        return findAll(conn, false);
    }
    
    /**
     * Matches on the audit id and returns through selectOne; what happens when zero or several
     * rows match is decided by SqlSelectStatementTemplate.
     */
    private SoftwareResourceTemplateAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (SoftwareResourceTemplateAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "software_resource_template_aud srt",
                    "srt.audit_id = ?",
                    "srt.audit_time DESC"
                );
            }
            
            // Single placeholder, taken from the final auditId captured by the anonymous class.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateAudit(rset);
            }
            
        }.selectOne(forUpdate);
    }
    
    public SoftwareResourceTemplateAudit findByAuditId(Connection conn, int auditId) throws SQLException { 
        return findByAuditId(conn, false, auditId);
    }
    
    /**
     * Both bounds are inclusive, and startTime fills the first placeholder. If startTime and
     * endTime are equal, only rows stamped at exactly that instant come back. If startTime is
     * later than endTime, no row can satisfy both conditions and the result holds no rows.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_resource_template_aud srt",
                    "srt.audit_time >= ?"
                        + " AND srt.audit_time <= ?",
                    "srt.audit_time DESC"
                );
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Placeholder order must follow the where clause: 1 is the lower bound and 2 is
                // the upper bound.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException { 
        return findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * Open-ended range: every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_resource_template_aud srt",
                    "srt.audit_time >= ?",
                    "srt.audit_time DESC"
                );
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException { 
        return findByStartTime(conn, false, startTime);
    }   
    
    /**
     * Open-ended range: every row at or before endTime, newest first. It selects the same rows
     * that obsolete deletes for the same endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_resource_template_aud srt",
                    "srt.audit_time <= ?",
                    "srt.audit_time DESC"
                );
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException { 
        return findByEndTime(conn, false, endTime);
    }   
    
    /**
     * Exact, case-as-stored match on audit_username. A null username bound by setString makes the
     * comparison with = match no rows under SQL null semantics.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_resource_template_aud srt",
                    "srt.audit_username = ?",
                    "srt.audit_time DESC"
                );
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    public Collection findByUserName(Connection conn, String username) throws SQLException { 
        return findByUserName(conn, false, username);
    }   
    
    /**
     * Combines the username match with the inclusive time range. The placeholders are bound in
     * where-clause order: username, then start, then end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_resource_template_aud srt",
                    "srt.audit_username = ?"
                        + " AND srt.audit_time >= ?"
                        + " AND srt.audit_time <= ?",
                    "srt.audit_time DESC"
                );
            }
            
            // Reordering these binds without also reordering the where clause would compare the
            // username against a timestamp column.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Public read-only form: it passes forUpdate as false and otherwise forwards its arguments
     * unchanged.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException { 
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }   

}
