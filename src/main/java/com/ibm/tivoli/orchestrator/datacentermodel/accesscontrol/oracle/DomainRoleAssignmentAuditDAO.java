/*
 * Reads and writes rows of the DOMAIN_ROLE_ASSIGNMENT_aud table through JDBC and turns each row
 * into a DomainRoleAssignmentAudit object. Every statement is built inside an anonymous
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate that supplies the SQL, binds the
 * parameters and, for selects, maps rows through newDomainRoleAssignmentAudit. Inserts use the
 * object's own audit id or draw one from the sq_audit_id sequence. Deletes remove one row by id,
 * or every row up to a cut-off time. Each public finder calls a private variant with forUpdate set
 * to false, and every finder orders its rows by audit_time, newest first.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.DomainRoleAssignmentAudit;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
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
 * Holds no state of its own, so the caller supplies the Connection on every call and one instance
 * can serve many calls.
 */
public class DomainRoleAssignmentAuditDAO {

    /**
     * Select list shared by every finder. Its eight columns are read by position 1 to 8 in
     * newDomainRoleAssignmentAudit, so adding, removing or reordering a column here needs the same
     * change there. The domainRoleAssignment prefix must match the table alias used in each
     * finder's FROM text.
     */
    protected static final String FIELDS = 
           " domainRoleAssignment.audit_id "
        + ",domainRoleAssignment.audit_time "
        + ",domainRoleAssignment.audit_username "
        + ",domainRoleAssignment.audit_business_context "
        + ",domainRoleAssignment.audit_operation_type_id "
        + ",domainRoleAssignment.domain_role_assignment_id "
        + ",domainRoleAssignment.domain_role_id "
        + ",domainRoleAssignment.end_user_id";

    /**
     * Reads the current row by column index rather than by name, so it depends on the FIELDS
     * order. The caller's template must already have moved the cursor onto a row. JDBC getInt
     * returns 0 for a SQL NULL, so a null id column comes back as 0.
     */
    protected DomainRoleAssignmentAudit newDomainRoleAssignmentAudit(ResultSet rset) throws SQLException {
        
        DomainRoleAssignmentAudit newObject = new DomainRoleAssignmentAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setDomainRoleAssignmentId(rset.getInt(6));
        newObject.setDomainRoleId(rset.getInt(7));
        // The end_user_id column fills the userId property, so the column and property names
        // differ.
        newObject.setUserId(rset.getInt(8));

        return newObject;
    }
        
    /**
     * Binds the eight placeholders in the same order as the INSERT column list. auditId is passed
     * separately because insert may have drawn it from the sequence rather than taking it from
     * value, and value itself is never given that id.
     */
    protected void bindDomainRoleAssignment(
        PreparedStatement stmt, 
        int auditId, 
        DomainRoleAssignmentAudit value) throws SQLException {

        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getDomainRoleAssignmentId());
        stmt.setInt(7, value.getDomainRoleId());
        stmt.setInt(8, value.getUserId());
    }

    /**
     * Returns the audit id actually written. Callers that let the sequence choose the id must use
     * this return value, because the passed object keeps its old id.
     */
    public int insert(Connection conn, final DomainRoleAssignmentAudit value) throws SQLException {
        
        // Any non-negative id, including 0, is used as given. Only a negative id, for example -1,
        // makes the code fetch the next value of sq_audit_id before the insert runs.
        final int auditId = value.getAuditId() >= 0 ? 
            value.getAuditId() : 
            DatabaseHelper.getNextId(conn,"sq_audit_id");
        
        (new SqlUpdateStatementTemplate(conn) {
        
            // The column order here fixes the placeholder indices 1 to 8 that
            // bindDomainRoleAssignment fills.
            protected String getSql() {
                return 
                    " INSERT INTO DOMAIN_ROLE_ASSIGNMENT_aud" +
                    " (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    domain_role_assignment_id," +
                    "    domain_role_id," +
                    "    end_user_id" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The anonymous class can use auditId and value only because both are final.
                bindDomainRoleAssignment(stmt, auditId, value);
            }
        }).update();

        return auditId;
    }

    /**
     * Removes the single audit row whose audit_id matches; nothing here checks how many rows were
     * removed.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {

        (new SqlUpdateStatementTemplate(conn) {
        
            protected String getSql() {
                return 
                    " DELETE FROM DOMAIN_ROLE_ASSIGNMENT_aud" +
                    " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }).update();
    }

    /**
     * Purges every audit row whose audit_time is at or before endTime. The bound is inclusive, so
     * a row stamped exactly at endTime is deleted too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {

        (new SqlUpdateStatementTemplate(conn) {
        
            protected String getSql() {
                return 
                    " DELETE FROM DOMAIN_ROLE_ASSIGNMENT_aud" +
                    " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }).update();
    }

    /**
     * Passes no WHERE clause, so every audit row is returned, newest audit_time first. forUpdate
     * is handed straight to the template's select.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {

        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "DOMAIN_ROLE_ASSIGNMENT_aud domainRoleAssignment",
                    null,
                    "domainRoleAssignment.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDomainRoleAssignmentAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Public entry point that always reads without forUpdate.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne instead of select, and casts its single result to the audit type. audit_id is
     * the value insert writes as the row's id.
     */
    private DomainRoleAssignmentAudit findByAuditId(Connection conn, final boolean forUpdate, final int auditId) throws SQLException {

        return (DomainRoleAssignmentAudit) (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "DOMAIN_ROLE_ASSIGNMENT_aud domainRoleAssignment",
                    "domainRoleAssignment.audit_id = ?",
                    "domainRoleAssignment.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDomainRoleAssignmentAudit(rset);
            }
        }).selectOne(forUpdate);
    }

    /**
     * Public lookup by id that always passes forUpdate as false.
     */
    public DomainRoleAssignmentAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With startTime equal to endTime, only rows stamped at exactly
     * that instant match. startTime is bound to the first placeholder and endTime to the second,
     * matching their order in the WHERE text.
     */
    private Collection findByTime(Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {

        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "DOMAIN_ROLE_ASSIGNMENT_aud domainRoleAssignment",
                    "domainRoleAssignment.audit_time >= ? AND domainRoleAssignment.audit_time <= ?",
                    "domainRoleAssignment.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDomainRoleAssignmentAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Public range query that always passes forUpdate as false.
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: returns rows at or after startTime, with no upper limit.
     */
    private Collection findByStartTime(Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {

        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "DOMAIN_ROLE_ASSIGNMENT_aud domainRoleAssignment",
                    "domainRoleAssignment.audit_time >= ?",
                    "domainRoleAssignment.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDomainRoleAssignmentAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Public variant that always passes forUpdate as false.
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range: returns rows at or before endTime. This is the same condition that
     * obsolete deletes, so it can preview what a purge with the same endTime would remove.
     */
    private Collection findByEndTime(Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {

        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "DOMAIN_ROLE_ASSIGNMENT_aud domainRoleAssignment",
                    "domainRoleAssignment.audit_time <= ?",
                    "domainRoleAssignment.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDomainRoleAssignmentAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Public variant that always passes forUpdate as false.
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username by plain equality, so there is no wildcard or case-insensitive
     * matching here.
     */
    private Collection findByUserName(Connection conn, final boolean forUpdate, final String username) throws SQLException {

        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "DOMAIN_ROLE_ASSIGNMENT_aud domainRoleAssignment",
                    "domainRoleAssignment.audit_username = ?",
                    "domainRoleAssignment.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDomainRoleAssignmentAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Public variant that always passes forUpdate as false.
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time range used by findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {

        return (new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "DOMAIN_ROLE_ASSIGNMENT_aud domainRoleAssignment",
                    "domainRoleAssignment.audit_username = ? " +
                    "AND domainRoleAssignment.audit_time >= ? " +
                    "AND domainRoleAssignment.audit_time <= ?",
                    "domainRoleAssignment.audit_time DESC");
            }

            // Indices follow the placeholder order in the WHERE text: username first, then
            // startTime, then endTime. Swapping them would compare the wrong values.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDomainRoleAssignmentAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Public variant that always passes forUpdate as false.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
