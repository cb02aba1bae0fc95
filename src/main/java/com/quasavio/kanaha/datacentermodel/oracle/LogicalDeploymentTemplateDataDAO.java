/*
 * Stores logical deployment templates (id, name and XML content) in logical_deployment_template.
 * When AuditScope reports the table as auditable, a copy of the row is also written to
 * logical_deployment_templat_AUD: after an insert or update, and before a delete. The static
 * *Entity methods hold the SQL, and the instance methods delegate to them. bindEntity binds name,
 * xml and id in that order, which lets the same binder serve both the INSERT and the UPDATE. Audit
 * rows are filled by bindEntityAudit.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.LogicalDeploymentTemplateData;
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
 * Data access object (DAO) for the LogicalDeploymentTemplateData value object.
 *
 * @see LogicalDeploymentTemplateData
 */
public class LogicalDeploymentTemplateDataDAO implements com.quasavio.kanaha.datacentermodel.dao.LogicalDeploymentTemplateDataDAO {

    /**
     * Create a new LogicalDeploymentTemplateData from a ResultSet containing a1.ldt_id, a1.ldt_name, a1.xml_content.
     */
    public static LogicalDeploymentTemplateData newLogicalDeploymentTemplateData(ResultSet rset) throws SQLException {
        // Reads the columns by position as id, name and XML. Each query in this class selects
        // a1.ldt_id, a1.ldt_name and a1.xml_content in that order.
        LogicalDeploymentTemplateData newObject = new LogicalDeploymentTemplateData();
        int i = 1;
        newObject.setId(rset.getInt(i++));
        newObject.setName(rset.getString(i++));
        newObject.setXml(SqlStatementHelper.getClob(rset, i++));
        return newObject;
    }

    /**
     * Find LogicalDeploymentTemplateData by primary key.
     */
    private LogicalDeploymentTemplateData findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (LogicalDeploymentTemplateData) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Looks up a single row by ldt_id; no ORDER BY is given.
                return new SqlStatement("a1.ldt_id, a1.ldt_name, a1.xml_content",
                    "logical_deployment_template a1",
                    "a1.ldt_id = ?",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalDeploymentTemplateData(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Find LogicalDeploymentTemplateData by primary key.
     */
    public LogicalDeploymentTemplateData findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Find all LogicalDeploymentTemplateDatas.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // An empty WHERE string means no filter here. Results are sorted by ldt_id in
                // ascending order.
                return new SqlStatement("a1.ldt_id, a1.ldt_name, a1.xml_content",
                    "logical_deployment_template a1",
                    "",
                    "a1.ldt_id"
                );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalDeploymentTemplateData(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Find all LogicalDeploymentTemplateDatas.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Find LogicalDeploymentTemplateData by Name.
     */
    private LogicalDeploymentTemplateData findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (LogicalDeploymentTemplateData) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Selects a single template whose ldt_name equals the argument.
                return new SqlStatement("a1.ldt_id, a1.ldt_name, a1.xml_content",
                    "logical_deployment_template a1",
                    "a1.ldt_name = ?",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalDeploymentTemplateData(rset); 
            }
        }.selectOne(forUpdate);
    }

    /**
     * Find LogicalDeploymentTemplateData by Name.
     */
    public LogicalDeploymentTemplateData findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }
    
    /**
     * Bind property values to the parameters of a PreparedStatement.
     * This method assumes the use of the field list { LDT_NAME, XML_CONTENT, LDT_ID }
     */
    protected static int bindEntity(PreparedStatement stmt, int id, LogicalDeploymentTemplateData value) throws SQLException {
        // The order name, xml, id suits both statements. The INSERT lists its columns in that
        // order, and in the UPDATE the two SET placeholders come before the WHERE ldt_id
        // placeholder.
        int i = 1;
        stmt.setString(i++, value.getName());
         SqlStatementHelper.setClob(stmt, i++, value.getXml());
        // The id argument is bound, not value.getId(); every caller in this class passes
        // value.getId().
        stmt.setInt(i++, id);
        // Returns the number of bound parameters: i ends at 4, so the result is 3.
        return i - 1;
    }

    /**
     * Bind property values to the parameters of a PreparedStatement.
     * This method assumes the use of the field list { AUDIT_ID, AUDIT_TIME, AUDIT_USERNAME, AUDIT_BUSINESS_CONTEXT, AUDIT_OPERATION_TYPE_ID, LDT_ID, LDT_NAME, XML_CONTENT }
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, LogicalDeploymentTemplateData value) throws SQLException {
        // The parameter order must match the column list of the audit INSERT statements in this
        // class.
        int i = 1;
        stmt.setInt(i++, auditOperationId);
        // The audit time is the moment of binding, not a value taken from the template.
        SqlStatementHelper.setDate(stmt,i++,new Date());
        // The audit user name comes from AuditManager, not from the value object.
        stmt.setString(i++, AuditManager.getAuditUserName());
        // Every audit row written by this class stores this fixed business-context text.
        stmt.setString(i++, "No business context");
        stmt.setInt(i++, auditOperationTypeId);
        // Records the template's id, name and XML as they stand in value when the audit row is
        // bound.
        stmt.setInt(i++, value.getId());
        stmt.setString(i++, value.getName());
        SqlStatementHelper.setClob(stmt, i++, value.getXml());
    }

    /**
     * Insert a LogicalDeploymentTemplateData.
     */
    public static void insertEntity(Connection conn, final LogicalDeploymentTemplateData value) throws SQLException {
        // The main row is inserted first. If its update() throws, the SQLException propagates and
        // no audit row is written.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO logical_deployment_template (ldt_name, xml_content, ldt_id) VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit insert runs only when AuditScope reports this table as auditable.
        if(AuditScope.isTableAuditable(conn,"logical_deployment_template",1)) {
            // Each audit row takes a fresh key from sq_audit_id, the same sequence the audit DAO
            // uses for generated keys.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO logical_deployment_templat_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ldt_id, ldt_name, xml_content) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Tags the audit row with the INSERT operation type.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Insert a LogicalDeploymentTemplateData. If the primary key is not set, a new key is generated.
     * @return the primary key
     */
    public int insert(Connection conn, LogicalDeploymentTemplateData value) throws SQLException {
        // A non-negative id, zero included, is kept; a negative id draws from sq_ldt_id. For
        // example, id -1 becomes the next sequence value.
        final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_ldt_id");
        // Writes the resolved id back, because insertEntity binds value.getId(); this also leaves
        // the caller's object holding the new key.
        value.setId(id);
        
        insertEntity(conn, value);
        
        return id;
    }
    
    /**
     * Update a LogicalDeploymentTemplateData.
     */
    public static void updateEntity(Connection conn, final LogicalDeploymentTemplateData value) throws SQLException {
        // Updates name and XML by ldt_id. The audit row that follows stores these new values, not
        // the row's previous contents.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE logical_deployment_template SET ldt_name = ?, xml_content = ? WHERE ldt_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit check happens after the update statement has run.
        if(AuditScope.isTableAuditable(conn,"logical_deployment_template",1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO logical_deployment_templat_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ldt_id, ldt_name, xml_content) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Tags the audit row with the UPDATE operation type.
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Update a LogicalDeploymentTemplateData.
     */
    public void update(Connection conn, LogicalDeploymentTemplateData value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Delete a LogicalDeploymentTemplateData.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // The audit copy must be made before the DELETE, because the row's contents have to be
        // read while the row still exists.
        if(AuditScope.isTableAuditable(conn,"logical_deployment_template",1)) {

            // Reads the current row with forUpdate set to false, using the same column list and
            // mapper as the finders.
            final LogicalDeploymentTemplateData value = (LogicalDeploymentTemplateData)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.ldt_id, a1.ldt_name, a1.xml_content",
                        "logical_deployment_template a1",
                        "a1.ldt_id = ?",
                        null
                    );
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newLogicalDeploymentTemplateData(rset);
                }
            }.selectOne(false);

            // If no row has this id, no audit row is written, but the DELETE below still runs.
            if(value!=null){
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO logical_deployment_templat_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ldt_id, ldt_name, xml_content) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // Tags the audit row with the DELETE operation type and stores the values
                        // read before deletion.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The DELETE runs whether or not the table is auditable.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM logical_deployment_template WHERE ldt_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Delete a LogicalDeploymentTemplateData.
     */
    public void delete(Connection conn, int id) throws SQLException {
        // Delegates to the static deleteEntity, so audited and unaudited deletes go through the
        // same path.
        deleteEntity(conn, id);
    }

}
