/*
 * Reads and writes audit rows for template-to-capability associations in the table
 * sftw_res_template_capab_as_aud. Writes are anonymous SqlUpdateStatementTemplate subclasses that
 * supply the SQL text and bind its parameters before update() runs them. Reads are anonymous
 * SqlSelectStatementTemplate subclasses that build a SqlStatement from FIELDS, the table under
 * alias srtc, an optional filter and an ordering. Each result row is turned into an object by
 * newSoftwareResourceTemplateCapabilityAudit, and every query orders rows newest first by
 * audit_time. Each public finder calls a private overload with forUpdate set to false, and insert
 * draws an id from the sq_audit_id sequence when the record has none.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateCapabilityAudit;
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

public class SoftwareResourceTemplateCapabilityAuditDAO {
    
    /**
     * Column order here is a contract: newSoftwareResourceTemplateCapabilityAudit reads columns by
     * position 1 to 7, so any reordered, added or removed column must be matched there.
     */
    protected static final String FIELDS = " srtc.audit_id " +
        ",srtc.audit_time " +
        ",srtc.audit_username " +
        ",srtc.audit_business_context " +
        ",srtc.audit_operation_type_id " +
        ",srtc.sftw_res_template_id " +
        ",srtc.capability_id";
    
    
    
    /**
     * Builds one audit object from the current row of a FIELDS-shaped result; the caller must
     * already have moved the cursor onto a row. Columns are read by position, not name, and by
     * JDBC rules getInt gives 0 for a SQL NULL. The time is read with getTimestamp, so the time of
     * day is kept along with the date.
     */
    protected SoftwareResourceTemplateCapabilityAudit newSoftwareResourceTemplateCapabilityAudit(ResultSet rset) throws SQLException {
        SoftwareResourceTemplateCapabilityAudit newObject = new SoftwareResourceTemplateCapabilityAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setSoftwareResourceTemplateId(rset.getInt(6));
        newObject.setCapabilityId(rset.getInt(7));
        return newObject;
    }
    
    /**
     * Binds the audit id and the audit record's values to the seven
     * parameters of the audit insert statement.
     */
    protected void bindSoftwareResourceTemplateCapability(final PreparedStatement stmt, final int auditId, final SoftwareResourceTemplateCapabilityAudit value) throws SQLException {
        // The auditId argument is bound instead of value.getAuditId(), so the id that insert
        // resolved, possibly taken from the sequence, is the one stored. Parameter positions
        // follow the column list of the insert statement.
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getSoftwareResourceTemplateId());
        stmt.setInt(7, value.getCapabilityId());
    }
    
    
    /**
     * Stores one audit row and returns the id it used. The value object's own id field is never
     * updated here, so a caller that needs the generated id must take it from the return value.
     */
    public int insert(final Connection conn, final SoftwareResourceTemplateCapabilityAudit value) throws SQLException {
        // Any id of zero or more is kept as given, so 0 counts as a real id; only a negative id
        // draws the next value of sq_audit_id. For example, getAuditId() of -1 with a sequence
        // value of 501 inserts and returns 501, while 42 inserts and returns 42 without touching
        // the sequence.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        
        // Insert the audit record
        new SqlUpdateStatementTemplate(conn) {
                // The seven placeholders are filled by bindSoftwareResourceTemplateCapability in
                // the same order as the columns listed here.
                protected String getSql() {
                    return " INSERT INTO sftw_res_template_capab_as_aud (" +
                        "    audit_id," +
                        "    audit_time," +
                        "    audit_username," +
                        "    audit_business_context," +
                        "    audit_operation_type_id," +
                        "    sftw_res_template_id," +
                        "    capability_id " +
                        ") VALUES (" +
                            " ?, ?, ?, ?, ?, ?, ?)";
                }
                // auditId and value are final locals, which lets this anonymous subclass capture
                // them for the deferred bind.
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    bindSoftwareResourceTemplateCapability(stmt, auditId, value);
                }
            }.update();
        return auditId;
    }
    
    
    /**
     * Removes the audit row whose audit_id equals the argument; an id with no matching row simply
     * matches nothing.
     */
    public void delete(final Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return " DELETE FROM sftw_res_template_capab_as_aud WHERE " +
                        "audit_id = ?";
                }
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, auditId);
                }
            }.update();
    }
    
    /**
     * Purges every audit row stamped at or before endTime; the boundary is inclusive, so a row
     * stamped exactly at endTime is removed too.
     */
    public void obsolete(final Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return " DELETE FROM sftw_res_template_capab_as_aud WHERE " +
                        "audit_time <= ?";
                }
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, endTime);
                }
            }.update();
    }
    
    /**
     * Passes null as the filter, so every audit row is returned, newest first; forUpdate is handed
     * through to select().
     */
    private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS,
                            "sftw_res_template_capab_as_aud srtc",
                            null,
                            "srtc.audit_time DESC");
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapabilityAudit(rset);
                }
            }.select(forUpdate);
    }
    
    /**
     * Always passes false for forUpdate.
     */
    public Collection findAll(final Connection conn) throws SQLException {
        return findAll(conn, false);
    }
        
    /**
     * Uses selectOne for a single object and casts the Object that the template returns. The
     * audit_time ordering only matters if more than one row shares an id.
     */
    private SoftwareResourceTemplateCapabilityAudit findByAuditId(final Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
        return (SoftwareResourceTemplateCapabilityAudit)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS,
                            "sftw_res_template_capab_as_aud srtc",
                            "srtc.audit_id = ?",
                            "srtc.audit_time DESC");
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, auditId);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapabilityAudit(rset);
                }
            }.selectOne(forUpdate);
    }
    
    /**
     * Always passes false for forUpdate.
     */
    public SoftwareResourceTemplateCapabilityAudit findByAuditId(final Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
        
    
    /**
     * Both bounds are inclusive: with a start of 10:00 and an end of 11:00, rows stamped exactly
     * 10:00 or 11:00 are included. If startTime is later than endTime, no row can satisfy both
     * tests and the result holds no rows.
     */
    private Collection findByTime(final Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS,
                            "sftw_res_template_capab_as_aud srtc",
                            "srtc.audit_time >= ? AND " +
                            "srtc.audit_time <= ?",
                            "srtc.audit_time DESC");
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    // The bind order must follow the placeholder order in the filter, start first
                    // and then end.
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                    SqlStatementHelper.setDate(stmt, 2, endTime);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapabilityAudit(rset);
                }
            }.select(forUpdate);
    }
    
    public Collection findByTime(final Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * Returns every row stamped at or after startTime, with no upper bound, newest first.
     */
    private Collection findByStartTime(final Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS,
                            "sftw_res_template_capab_as_aud srtc",
                            "srtc.audit_time >= ?",
                            "srtc.audit_time DESC");
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapabilityAudit(rset);
                }
            }.select(forUpdate);
    }
    
    public Collection findByStartTime(final Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    
    /**
     * Returns every row stamped at or before endTime, the same rows that obsolete would delete for
     * that time.
     */
    private Collection findByEndTime(final Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS,
                            "sftw_res_template_capab_as_aud srtc",
                            "srtc.audit_time <= ?",
                            "srtc.audit_time DESC");
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, endTime);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapabilityAudit(rset);
                }
            }.select(forUpdate);
    }
    
    public Collection findByEndTime(final Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
        
    /**
     * Matches audit_username by plain SQL equality, so the name must match exactly, with no
     * pattern matching.
     */
    private Collection findByUserName(final Connection conn, final boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS,
                            "sftw_res_template_capab_as_aud srtc",
                            "srtc.audit_username = ?",
                            "srtc.audit_time DESC");
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    stmt.setString(1, username);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapabilityAudit(rset);
                }
            }.select(forUpdate);
    }
    
    public Collection findByUserName(final Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
    
    /**
     * Combines an exact username match with an inclusive time range; all three conditions must
     * hold for a row to be returned.
     */
    private Collection findByUserNameAndTime(final Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS,
                            "sftw_res_template_capab_as_aud srtc",
                            "srtc.audit_username = ? AND " +
                            "srtc.audit_time >= ? AND " +
                            "srtc.audit_time <= ?",
                            "srtc.audit_time DESC");
                }
                
                protected void bindParams(final PreparedStatement stmt) throws SQLException {
                    // The three binds follow the placeholder order: username first, then start
                    // time, then end time.
                    stmt.setString(1, username);
                    SqlStatementHelper.setDate(stmt, 2, startTime);
                    SqlStatementHelper.setDate(stmt, 3, endTime);
                }
                
                protected Object getValueObject(final ResultSet rset) throws SQLException {
                    return newSoftwareResourceTemplateCapabilityAudit(rset);
                }
            }.select(forUpdate);
    }
    
    public Collection findByUserNameAndTime(final Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
