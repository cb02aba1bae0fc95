/*
 * Maintains rows of sftw_res_template_capab_assoc, each pairing a software resource template id
 * with a capability id, and writes audit rows to the matching audit table when AuditScope reports
 * the table as auditable. Reads use SqlSelectStatementTemplate subclasses that select the two id
 * columns under alias a1 and map each row with newSoftwareResourceTemplateCapability. Insert
 * writes the association first and then its audit row; delete reads the existing row and writes
 * its audit row before removing the association. The static entity methods hold the logic, and the
 * instance methods that implement the DAO interface delegate to them.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateCapability;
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

public class SoftwareResourceTemplateCapabilityDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceTemplateCapabilityDAO {
    
    /**
     * Reads the template id from column 1 and the capability id from column 2, matching the select
     * list used by every query in this class.
     */
    public static SoftwareResourceTemplateCapability newSoftwareResourceTemplateCapability(final ResultSet rset) throws SQLException {
        SoftwareResourceTemplateCapability newObject = new SoftwareResourceTemplateCapability();
        newObject.setSoftwareResourceTemplateId(rset.getInt(1));
        newObject.setCapabilityId(rset.getInt(2));
        return newObject;
    }
    
    /**
     * Looks up one association by both ids together and returns it through selectOne.
     */
    private SoftwareResourceTemplateCapability findByPrimaryKey(final Connection conn, final boolean forUpdate, final int softwareResourceTemplateId, final int capabilityId) throws SQLException {
        return (SoftwareResourceTemplateCapability)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.sftw_res_template_id, a1.capability_id",
                            "sftw_res_template_capab_assoc a1",
                            "(a1.sftw_res_template_id = ? AND a1.capability_id = ?)",
                            null);
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, softwareResourceTemplateId);
                    stmt.setInt(2, capabilityId);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapability(rset);
                }
            }.selectOne(forUpdate);
    }
    
    /**
     * Always passes false for forUpdate.
     */
    public SoftwareResourceTemplateCapability findByPrimaryKey(final Connection conn, final int softwareResourceTemplateId, final int capabilityId) throws SQLException {
        return findByPrimaryKey(conn, false, softwareResourceTemplateId, capabilityId);
    }
    
    /**
     * Returns every association row for one template, with no ordering given.
     */
    private Collection findBySoftwareResourceTemplateId(final Connection conn, final boolean forUpdate, final int softwareResourceTemplateId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.sftw_res_template_id, a1.capability_id",
                            "sftw_res_template_capab_assoc a1",
                            "a1.sftw_res_template_id = ?",
                            null);
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, softwareResourceTemplateId);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapability(rset);
                }
            }.select(forUpdate);
    }
    
    public Collection findBySoftwareResourceTemplateId(final Connection conn, final int softwareResourceTemplateId) throws SQLException {
        return findBySoftwareResourceTemplateId(conn, false, softwareResourceTemplateId);
    }
    
    /**
     * Filters on the capability id alone but returns a single object through selectOne rather than
     * a collection.
     */
    private SoftwareResourceTemplateCapability findByCapabilityId(final Connection conn, final boolean forUpdate, final int capabilityId) throws SQLException {
        return (SoftwareResourceTemplateCapability)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.sftw_res_template_id, a1.capability_id",
                            "sftw_res_template_capab_assoc a1",
                            "a1.capability_id = ?",
                            null);
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, capabilityId);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapability(rset);
                }
            }.selectOne(forUpdate);
    }
    
    public SoftwareResourceTemplateCapability findByCapabilityId(final Connection conn, final int capabilityId) throws SQLException {
        return findByCapabilityId(conn, false, capabilityId);
    }
    
    /**
     * Selects every association row; the filter is passed as an empty string and no ordering is
     * given.
     */
    private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.sftw_res_template_id, a1.capability_id",
                            "sftw_res_template_capab_assoc a1",
                            "",
                            null);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapability(rset);
                }
            }.select(forUpdate);
    }
    
    public Collection findAll(final Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    
    
    
    /**
     * Binds the two key ids to placeholders 1 and 2 and returns 2, the number of placeholders it
     * filled. The ids come from the separate arguments, not from value.
     */
    protected static int bindEntity(final PreparedStatement stmt, final int softwareResourceTemplateId, final int capabilityId, final SoftwareResourceTemplateCapability value) throws SQLException {
        int index = 0;
        stmt.setInt(1, softwareResourceTemplateId);
        stmt.setInt(2, capabilityId);
        index += 2;
        return index;
    }
    
    /**
     * Fills the seven placeholders of the audit insert in column order. The time is taken when the
     * binding runs, the user name comes from AuditManager, and the business context is always the
     * fixed text below. The association ids come from value.
     */
    protected static void bindEntityAudit(final PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final SoftwareResourceTemplateCapability value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getSoftwareResourceTemplateId());
        stmt.setInt(7, value.getCapabilityId());
    }
    
    /**
     * Inserts the association and then, only if auditing applies, one audit row. Both statements
     * use the same connection, so whether they commit together depends on that connection's
     * transaction settings.
     */
    public static void insertEntity(final Connection conn, final SoftwareResourceTemplateCapability value) throws SQLException {
        
        new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO sftw_res_template_capab_assoc (sftw_res_template_id, capability_id) VALUES (?, ?)";
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    bindEntity(stmt, value.getSoftwareResourceTemplateId(), value.getCapabilityId(), value);
                }
            }.update();
        
        
        // The auditing check happens only after the association insert has run, so the association
        // row is written whether or not auditing is on.
        if (AuditScope.isTableAuditable(conn, "sftw_res_template_capab_assoc", 1)) {
            // Draws the audit id from the same sq_audit_id sequence that the audit DAO uses, so
            // ids stay unique across both writers.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO sftw_res_template_capab_as_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_res_template_id, capability_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }
                    
                    protected void bindParams(final PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                    }
                }.update();
        }
    }
    
    /**
     * Implements the interface method by delegating to the static insertEntity.
     */
    public void insert(final Connection conn, final SoftwareResourceTemplateCapability value) throws SQLException {
        insertEntity(conn, value);
    }
    
    public static void updateEntity(final Connection conn, final SoftwareResourceTemplateCapability value) throws SQLException {
        
    }
    
    /**
     * When auditing applies, first reads the row that is about to be deleted so the audit entry
     * records its values, then deletes it. Without auditing, only the delete runs.
     */
    public static void deleteEntity(final Connection conn, final int softwareResourceTemplateId, final int capabilityId) throws SQLException {
        
        if (AuditScope.isTableAuditable(conn, "sftw_res_template_capab_assoc", 1)) {
            // Reads the row with selectOne(false), outside any forUpdate mode, using the same
            // two-key filter as findByPrimaryKey.
            SoftwareResourceTemplateCapability value = (SoftwareResourceTemplateCapability)new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement("a1.sftw_res_template_id, a1.capability_id",
                                "sftw_res_template_capab_assoc a1",
                                "(a1.sftw_res_template_id = ? AND a1.capability_id = ?)",
                                null);
                    }
                    
                    protected void bindParams(final PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, softwareResourceTemplateId);
                        stmt.setInt(2, capabilityId);
                    }
                    
                    protected Object getValueObject(final ResultSet rset) throws SQLException {
                        return newSoftwareResourceTemplateCapability(rset);
                    }
                }.selectOne(false);
            
            
            // A pair with no existing row produces no audit entry and takes no id from the
            // sequence; the delete below still runs and matches nothing.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                        protected String getSql() {
                            return "INSERT INTO sftw_res_template_capab_as_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_res_template_id, capability_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                        }
                        
                        protected void bindParams(final PreparedStatement stmt) throws SQLException {
                            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                        }
                    }.update();
            }
        }
        
        
        // Runs after any audit insert, so the audit entry is written while the row still exists.
        new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "DELETE FROM sftw_res_template_capab_assoc WHERE sftw_res_template_id = ? AND capability_id = ?";
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, softwareResourceTemplateId);
                    stmt.setInt(2, capabilityId);
                }
            }.update();
    }
    
    /**
     * Implements the interface method by delegating to the static deleteEntity.
     */
    public void delete(final Connection conn, final int softwareResourceTemplateId, final int capabilityId) throws SQLException {
        deleteEntity(conn, softwareResourceTemplateId, capabilityId);
    }
    
}
