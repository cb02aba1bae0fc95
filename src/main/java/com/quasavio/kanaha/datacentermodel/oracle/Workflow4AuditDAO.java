/*
 * Stores and reads audit records of workflow changes in the workflow4_aud table: it inserts rows,
 * deletes them by id or by age, and loads them back as Workflow4Audit objects through several
 * filters. Each operation builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate subclass that supplies the SQL and binds parameters, and for selects
 * also maps rows; the template then runs it on the caller's connection. Every select uses FIELDS
 * as its column list and newWorkflow4Audit to build objects. So the column order in FIELDS, the
 * INSERT column list, bindWorkflow4 and newWorkflow4Audit must stay aligned position by position.
 * Each public finder calls a private variant with forUpdate fixed to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.Workflow4Audit;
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
 * Keeps no per-instance state; every method works only on the Connection passed in, and the
 * transaction on that connection is left to the caller.
 */
public class Workflow4AuditDAO {

    /**
     * Fourteen columns qualified by the alias taudit, so each select must name the table as
     * "workflow4_aud taudit"; positions 1 to 14 here are the indexes newWorkflow4Audit reads.
     */
    protected static final String FIELDS = 
        " taudit.audit_id " +
        ",taudit.audit_time " +
        ",taudit.audit_username " +
        ",taudit.audit_business_context " +
        ",taudit.audit_operation_type_id " +
        ",taudit.workflow_id " +
        ",taudit.workflow_name " +
        ",taudit.implements_ldo " +
        ",taudit.legacy_workflow_id " +
        ",taudit.source_code " +
        ",taudit.locale_sensitive " +
        ",taudit.tcdriver_id " +
        ",taudit.is_editable " +
        ",taudit.is_logical_operation";

    /**
     * Maps the current row by column position, not by name, so it relies on FIELDS being the
     * select list; it reads only the row the cursor is on and never moves it.
     */
    protected com.quasavio.kanaha.datacentermodel.Workflow4Audit newWorkflow4Audit(ResultSet rset)
    throws SQLException {
        com.quasavio.kanaha.datacentermodel.Workflow4Audit newObject =
            new com.quasavio.kanaha.datacentermodel.Workflow4Audit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setWorkflowId(rset.getLong(6));
        newObject.setWorkflowName(rset.getString(7));
        newObject.setImplementsLdo(rset.getString(8));
        newObject.setLegacyWorkflowId(rset.getString(9));
        // source_code is read as a CLOB through the helper rather than with getString, and
        // bindWorkflow4 writes it back with the matching setClob.
        newObject.setSourceCode(SqlStatementHelper.getClob(rset, 10));
        // The boolean columns 11, 13 and 14 go through SqlStatementHelper both when read and when
        // bound, so their stored form is whatever that helper defines; keep both directions on the
        // helper.
        newObject.setLocaleSensitive(SqlStatementHelper.getBoolean(rset, 11));
        newObject.setTcDriverId(rset.getInt(12));
        newObject.setEditable(SqlStatementHelper.getBoolean(rset, 13));
        newObject.setLogicalOperation(SqlStatementHelper.getBoolean(rset, 14));
        return newObject;
    }

    /**
     * Binds the 14 INSERT parameters in the column order of the INSERT statement. The id comes
     * from the auditId argument rather than from value, so insert can bind a sequence-generated id
     * when value carries a negative one; value must not be null because its getters are called.
     */
    protected void bindWorkflow4(PreparedStatement stmt, int auditId, com.quasavio.kanaha.datacentermodel.Workflow4Audit value)
    throws SQLException {
        stmt.setInt(1, auditId);
        // Audit time is bound with the same helper the time filters use, so stored and queried
        // times are bound the same way.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setLong(6, value.getWorkflowId());
        stmt.setString(7, value.getWorkflowName());
        stmt.setString(8, value.getImplementsLdo());
        stmt.setString(9, value.getLegacyWorkflowId());
        SqlStatementHelper.setClob(stmt, 10, value.getSourceCode());
        SqlStatementHelper.setBoolean(stmt, 11, value.isLocaleSensitive());
        stmt.setInt(12, value.getTcDriverId());
        SqlStatementHelper.setBoolean(stmt, 13, value.isEditable());
        SqlStatementHelper.setBoolean(stmt, 14, value.isLogicalOperation());
    }

    /**
     * Returns the id actually written. For example, a value with auditId -1 takes the next number
     * from sq_audit_id, say 57, writes the row with 57 and returns 57. A value with 12, or with 0,
     * since the test is >= 0, is used as is and the sequence is not touched. The value object's
     * own auditId is not changed, so callers need the returned id.
     */
    public int insert(Connection conn, 
                      final com.quasavio.kanaha.datacentermodel.Workflow4Audit value)
    throws SQLException {
        // a negative audit id means a new one is taken from the sequence
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
                
        // The template calls getSql and bindParams and runs the statement on conn.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO workflow4_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    workflow_id," +
                    "    workflow_name," +
                    "    implements_ldo," +
                    "    legacy_workflow_id," +
                    "    source_code," +
                    "    locale_sensitive," +
                    "    tcdriver_id," +
                    "    is_editable," +
                    "    is_logical_operation" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            
            // Uses the resolved auditId captured from insert, not value.getAuditId(), which may
            // still be negative.
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                bindWorkflow4 (stmt, auditId, value);
            }
        }.update  ();
        return auditId;
    }

    /**
     * Removes the audit row whose audit_id equals the given id.
     */
    public void delete(Connection conn, final int auditId)
    throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM workflow4_aud WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update  ();
    }

    /**
     * Purges old audit rows; the bound is inclusive, so a row stamped exactly at endTime is
     * deleted along with all earlier ones.
     */
    public void obsolete(Connection conn, final Date endTime)
    throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM workflow4_aud WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update  ();
    }

    /**
     * Loads every audit row, newest first; with no WHERE condition there are no parameters, so
     * bindParams is not overridden.
     */
    private Collection findAll(Connection conn, boolean forUpdate) 
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The arguments are the select list, the FROM clause with its alias, the condition
                // (null here, for no filter) and the ordering.
                return new SqlStatement (
                    FIELDS, 
                    "workflow4_aud taudit", 
                    null,
                    "taudit.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) 
            throws SQLException {
                return (Object) newWorkflow4Audit(rset);
            }
        }.select (forUpdate);    
    }

    /**
     * Read-only form: forUpdate is always false.
     */
    public Collection findAll(Connection conn) 
    throws SQLException {
        return findAll (conn, false);    
    }

    /**
     * Uses selectOne and casts its single result; what comes back when no row matches is up to the
     * template.
     */
    private com.quasavio.kanaha.datacentermodel.Workflow4Audit findByAuditId(
        Connection conn, boolean forUpdate, final int auditId) 
    throws SQLException {
        return (com.quasavio.kanaha.datacentermodel.Workflow4Audit)
            new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (
                    FIELDS, 
                    "workflow4_aud taudit",
                    "taudit.audit_id = ?",
                    "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) 
            throws SQLException {
                return (Object) newWorkflow4Audit(rset);
            }
        }.selectOne (forUpdate);    
    }

    /**
     * Public lookup by audit id, with forUpdate false.
     */
    public com.quasavio.kanaha.datacentermodel.Workflow4Audit findByAuditId(Connection conn, 
                                                                                 final int auditId) 
    throws SQLException {
        return findByAuditId (conn, false, auditId);    
    }

    /**
     * Both bounds are inclusive. For example, start 10:00 and end 11:00 return rows stamped
     * exactly at 10:00 and at 11:00, newest first; a start later than the end matches nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate,
                                  final Date startTime, final Date endTime) 
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (
                    FIELDS, 
                    "workflow4_aud taudit", 
                    "taudit.audit_time >= ? AND taudit.audit_time <= ?",
                    "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                // Bind order must follow the placeholders: start time first, end time second.
                SqlStatementHelper.setDate (stmt, 1, startTime);
                SqlStatementHelper.setDate (stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) 
            throws SQLException {
                return (Object) newWorkflow4Audit(rset);
            }
        }.select (forUpdate);    
    }

    /**
     * Public time-range search without locking.
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) 
    throws SQLException {
        return findByTime (conn, false, startTime, endTime);    
    }

    /**
     * Open-ended form of findByTime: every row at or after startTime, inclusive.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate,
                                       final Date startTime) 
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (
                    FIELDS, 
                    "workflow4_aud taudit",
                    "taudit.audit_time >= ?",
                    "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                SqlStatementHelper.setDate (stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) 
            throws SQLException {
                return (Object) newWorkflow4Audit(rset);
            }
        }.select (forUpdate);    
    }

    /**
     * Public form, forUpdate false.
     */
    public Collection findByStartTime(Connection conn, final Date startTime) 
    throws SQLException {
        return findByStartTime (conn, false, startTime);    
    }

    /**
     * Open-ended form: every row at or before endTime, inclusive, the same rows that obsolete
     * would delete for that time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate,
                                     final Date endTime) 
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (
                    FIELDS, 
                    "workflow4_aud taudit",
                    "taudit.audit_time <= ?",
                    "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                SqlStatementHelper.setDate (stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) 
            throws SQLException {
                return (Object) newWorkflow4Audit(rset);
            }
        }.select (forUpdate);    
    }

    /**
     * Public form, forUpdate false.
     */
    public Collection findByEndTime(Connection conn, final Date endTime) 
    throws SQLException {
        return findByEndTime (conn, false, endTime);    
    }

    /**
     * Exact, case-as-stored match on audit_username; under SQL rules a null username bound to "=
     * ?" matches no rows.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate,
                                      final String username) 
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (
                    FIELDS, 
                    "workflow4_aud taudit",
                    "taudit.audit_username = ?",
                    "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) 
            throws SQLException {
                return (Object) newWorkflow4Audit(rset);
            }
        }.select (forUpdate);    
    }

    /**
     * Public form, forUpdate false.
     */
    public Collection findByUserName(Connection conn, final String username) 
    throws SQLException {
        return findByUserName (conn, false, username);    
    }

    /**
     * Combines the username match with the inclusive time range; the three parameters are bound in
     * the order they appear in the condition.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
                                             final String username, 
                                             final Date startTime, final Date endTime) 
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (
                    FIELDS, 
                    "workflow4_aud taudit",
                    "taudit.audit_username = ? AND taudit.audit_time >= ? AND taudit.audit_time <= ?",
                    "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                // Username first, then start and end time, matching the placeholder order.
                stmt.setString(1, username);
                SqlStatementHelper.setDate (stmt, 2, startTime);
                SqlStatementHelper.setDate (stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) 
            throws SQLException {
                return (Object) newWorkflow4Audit(rset);
            }
        }.select (forUpdate);    
    }

    /**
     * Public form, forUpdate false.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, 
                                            final Date startTime, final Date endTime) 
    throws SQLException {
        return findByUserNameAndTime (conn, false, username, startTime, endTime);    
    }

    /**
     * Matches a workflow id and an exact audit time, so auditTime must equal the stored timestamp
     * exactly as bound by setDate; no ordering is given because a single row is read with
     * selectOne.
     */
    private com.quasavio.kanaha.datacentermodel.Workflow4Audit findByWorkflowIdAndTime(
        Connection conn, boolean forUpdate, final long workflowId, final Date auditTime) 
    throws SQLException {
        return (com.quasavio.kanaha.datacentermodel.Workflow4Audit)
            new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (
                    FIELDS, 
                    "workflow4_aud taudit",
                    "taudit.workflow_id = ? AND taudit.audit_time = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                // The workflow id is bound as a long, the same type bindWorkflow4 writes and
                // newWorkflow4Audit reads for column 6.
                stmt.setLong(1, workflowId);
                SqlStatementHelper.setDate (stmt, 2, auditTime);
            }

            protected Object getValueObject(ResultSet rset) 
            throws SQLException {
                return (Object) newWorkflow4Audit(rset);
            }
        }.selectOne (forUpdate);    
    }

    /**
     * Public form, forUpdate false; the result is one object as returned by selectOne.
     */
    public com.quasavio.kanaha.datacentermodel.Workflow4Audit findByWorkflowIdAndTime(
        Connection conn, final long workflowId, final Date auditTime) 
    throws SQLException {
        return findByWorkflowIdAndTime (conn, false, workflowId, auditTime);    
    }

}
