/*
 * Stores, deletes and queries audit rows in DCM_OBJECT_WORKFLOW_aud, each pairing a DCM object id
 * with a workflow name plus the audit id, time, user, business context and operation type. Writes
 * are anonymous SqlUpdateStatementTemplate subclasses that supply the SQL and bind its
 * placeholders before update() runs it. Reads are anonymous SqlSelectStatementTemplate subclasses
 * that build a SqlStatement from FIELDS, the aliased table, a where clause and an ordering, then
 * turn each row into a value object through newDCMObjectWorkflowAssocAudit. Every query sorts by
 * audit_time descending, so results come newest first. Each public finder passes a forUpdate flag
 * through to the template, false in the short overloads.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DCMObjectWorkflowAssocAudit;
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

public class DCMObjectWorkflowAssocAuditDAO {
    /**
     * Column list shared by every query, and its order is a contract: the mapper reads columns 1
     * to 7 by position, so a new or moved column must change both places. The ob_wf_assoc prefix
     * only resolves because every SqlStatement below gives the table that same alias.
     */
    protected static final String FIELDS = " ob_wf_assoc.audit_id " + ",ob_wf_assoc.audit_time " + ",ob_wf_assoc.audit_username "
            + ",ob_wf_assoc.audit_business_context " + ",ob_wf_assoc.audit_operation_type_id " + ",ob_wf_assoc.dcm_object_id " + ",ob_wf_assoc.workflow_name";

    /**
     * Builds one value object from the current row by column index, in FIELDS order. Under JDBC,
     * getInt gives 0 for SQL NULL, so a null audit_operation_type_id or dcm_object_id reads as 0,
     * while getTimestamp and getString give null.
     */
    protected DCMObjectWorkflowAssocAudit newDCMObjectWorkflowAssocAudit(ResultSet rset) throws SQLException {
        DCMObjectWorkflowAssocAudit newObject = new DCMObjectWorkflowAssocAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setDcmObjectId(rset.getInt(6));
        newObject.setWorkflowName(rset.getString(7));
        return newObject;
    }

    /**
     * Fills the seven insert placeholders in the same order as the INSERT column list. The audit
     * id comes in as its own argument, not from value, because insert may have drawn a new one
     * that value does not hold.
     */
    protected void bindDCMObjectWorkflowAssoc(PreparedStatement stmt, int auditId, final DCMObjectWorkflowAssocAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getDcmObjectId());
        stmt.setString(7, value.getWorkflowName());
    }

    public int insert(Connection conn, final DCMObjectWorkflowAssocAudit value) throws SQLException {
        // A supplied id of zero or more is kept as is, so 0 counts as a real id. Any negative id,
        // e.g. -1, makes the code fetch the next number from the sq_audit_id sequence instead. The
        // chosen id is never written back into value.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The template calls getSql and bindParams when update() runs. auditId and value are final
        // so the anonymous class can capture them.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO DCM_OBJECT_WORKFLOW_aud (" + "    audit_id," + "    audit_time," + "    audit_username,"
                        + "    audit_business_context," + "    audit_operation_type_id," + "    dcm_object_id," + "    workflow_name"
                        + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The qualified this reaches the outer DAO's binder from inside the anonymous
                // subclass.
                DCMObjectWorkflowAssocAuditDAO.this.bindDCMObjectWorkflowAssoc(stmt, auditId, value);
            }
        }.update();

        // Callers that passed a negative id learn the generated key only through this return
        // value.
        return auditId;
    }

    /**
     * Removes the audit row or rows whose audit_id equals the given id.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM DCM_OBJECT_WORKFLOW_aud WHERE " + "audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges history in bulk: every row stamped at or before endTime is deleted, so the bound is
     * inclusive.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM DCM_OBJECT_WORKFLOW_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * A null where clause means no filter, so this reads the whole table, newest first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "DCM_OBJECT_WORKFLOW_aud ob_wf_assoc", null, "ob_wf_assoc.audit_time DESC");
            }

            // No bindParams override here, since the statement has no placeholders.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDCMObjectWorkflowAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne and casts its result back to the audit type. The descending time order makes
     * no difference to a lookup by a single id but keeps the same shape as the other queries.
     */
    private DCMObjectWorkflowAssocAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (DCMObjectWorkflowAssocAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "DCM_OBJECT_WORKFLOW_aud ob_wf_assoc", "ob_wf_assoc.audit_id = ?", "ob_wf_assoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDCMObjectWorkflowAssocAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public DCMObjectWorkflowAssocAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. If startTime is later than endTime, for example start 10:00 and
     * end 09:00, no row can satisfy both conditions and the result is empty.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "DCM_OBJECT_WORKFLOW_aud ob_wf_assoc", "ob_wf_assoc.audit_time >= ? AND ob_wf_assoc.audit_time <= ?",
                        "ob_wf_assoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The bind order must follow the placeholder order in the where clause: start
                // first, then end.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDCMObjectWorkflowAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended at the top: returns rows stamped at or after startTime, with no upper limit.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "DCM_OBJECT_WORKFLOW_aud ob_wf_assoc", "ob_wf_assoc.audit_time >= ?", "ob_wf_assoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDCMObjectWorkflowAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended at the bottom: returns rows at or before endTime. This matches the rows that
     * obsolete would delete for the same time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "DCM_OBJECT_WORKFLOW_aud ob_wf_assoc", "ob_wf_assoc.audit_time <= ?", "ob_wf_assoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDCMObjectWorkflowAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact, case-as-stored match on audit_username.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "DCM_OBJECT_WORKFLOW_aud ob_wf_assoc", "ob_wf_assoc.audit_username = ?", "ob_wf_assoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDCMObjectWorkflowAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user filter with the inclusive time window. All three conditions must hold, so
     * a row outside the window is excluded even if the user matches.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "DCM_OBJECT_WORKFLOW_aud ob_wf_assoc",
                        "ob_wf_assoc.audit_username = ? AND ob_wf_assoc.audit_time >= ? AND ob_wf_assoc.audit_time <= ?", "ob_wf_assoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Placeholder 1 is the username and placeholders 2 and 3 are the bounds.
                // Reordering the where clause requires reordering these calls.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDCMObjectWorkflowAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * Returns every audit entry for one DCM object, across all its workflows. Unlike most finders,
     * the forUpdate variant is public.
     */
    public Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "DCM_OBJECT_WORKFLOW_aud ob_wf_assoc", "ob_wf_assoc.dcm_object_id = ?", "ob_wf_assoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDCMObjectWorkflowAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Narrows the object's history to the inclusive time window, with both bounds bound after the
     * object id.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "DCM_OBJECT_WORKFLOW_aud ob_wf_assoc",
                        "ob_wf_assoc.dcm_object_id = ? AND ob_wf_assoc.audit_time >= ? AND ob_wf_assoc.audit_time <= ?", "ob_wf_assoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDCMObjectWorkflowAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * The most selective query: object id, user and time window must all match.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String auditUsername,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "DCM_OBJECT_WORKFLOW_aud ob_wf_assoc",
                        "ob_wf_assoc.dcm_object_id = ? AND ob_wf_assoc.audit_username = ? AND ob_wf_assoc.audit_time >= ? AND ob_wf_assoc.audit_time <= ?",
                        "ob_wf_assoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Bind order is object id, username, start, end, mirroring the four placeholders
                // left to right.
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, auditUsername);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDCMObjectWorkflowAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String auditUsername, Date startTime, Date endTime)
            throws SQLException {
        // The short overload reads without the forUpdate flag, like the other public convenience
        // finders.
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, auditUsername, startTime, endTime);
    }

}
