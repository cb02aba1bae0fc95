/*
 * Reads and writes rows of the ACCESS_DOMAIN_MEMBERSHIP_aud audit table over a JDBC connection
 * that the caller supplies. Each operation builds an anonymous subclass of an update or select
 * template. The subclass supplies the SQL text and the parameter bindings, then calls update,
 * select or selectOne on it. Every read uses the shared FIELDS column list, maps rows through
 * newAccessDomainMembershipAudit and orders by audit_time, newest first. Each public finder passes
 * forUpdate=false to a private overload, and the class keeps no state beyond that constant column
 * list.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessDomainMembershipAudit;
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

public class AccessDomainMembershipAuditDAO {

    /**
     * Columns are listed in the exact order that newAccessDomainMembershipAudit reads by index, 1
     * through 8. The accessDomainMembership prefix must match the table alias given in every
     * SqlStatement's from clause below.
     */
    protected static final String FIELDS = " accessDomainMembership.audit_id "
            + ",accessDomainMembership.audit_time "
            + ",accessDomainMembership.audit_username "
            + ",accessDomainMembership.audit_business_context "
            + ",accessDomainMembership.audit_operation_type_id "
            + ",accessDomainMembership.access_domain_membership_id "
            + ",accessDomainMembership.access_domain_id "
            + ",accessDomainMembership.dcm_object_id";

    /**
     * Maps the current row by position rather than by column name, so it only works with a select
     * list laid out like FIELDS. Reordering FIELDS without changing these indexes would feed
     * values into the wrong setters. Under JDBC, getInt returns 0 for a SQL NULL, so a null id
     * column arrives here as 0 rather than raising an error.
     */
    protected AccessDomainMembershipAudit newAccessDomainMembershipAudit(ResultSet rset) throws SQLException {
        AccessDomainMembershipAudit newObject = new AccessDomainMembershipAudit();

        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setAccessDomainMembershipId(rset.getInt(6));
        newObject.setAccessDomainId(rset.getInt(7));
        newObject.setDcmObjectId(rset.getInt(8));

        return newObject;
    }

    /**
     * Binds positions 1 to 8 in the same order as the INSERT column list. The audit id is passed
     * separately from the value because insert may have drawn a new id from the sequence in place
     * of the value's own.
     */
    protected void bindAccessDomainMembership(PreparedStatement stmt, int auditId, AccessDomainMembershipAudit value)
            throws SQLException {
        stmt.setInt(1, auditId);
        // The audit time is bound through SqlStatementHelper.setDate instead of a plain JDBC
        // setter, the same way as every other date parameter in this class.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getAccessDomainMembershipId());
        stmt.setInt(7, value.getAccessDomainId());
        stmt.setInt(8, value.getDcmObjectId());
    }

    public int insert(Connection conn, final AccessDomainMembershipAudit value) throws SQLException {
        // Any id of zero or above is kept, so 0 counts as a real id; only a negative id draws from
        // the sq_audit_id sequence. For example, getAuditId() = 7 inserts and returns 7, while
        // getAuditId() = -1 inserts and returns the sequence's next value. The value object is not
        // given that new id here, so callers must use the returned one.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn,
                                                                                                      "sq_audit_id");

        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                // The eight placeholders line up one to one with the column list and with the
                // positions set in bindAccessDomainMembership.
                return " INSERT INTO ACCESS_DOMAIN_MEMBERSHIP_aud (    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    access_domain_membership_id,    access_domain_id,    dcm_object_id ) VALUES (" + " ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindAccessDomainMembership(stmt, auditId, value);
            }

        }.update();

        // This is the id actually written, whether it was supplied by the caller or drawn from the
        // sequence.
        return auditId;
    }

    /**
     * Removes the rows whose audit_id equals the given id, running through the same update
     * template that insert uses.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " DELETE FROM ACCESS_DOMAIN_MEMBERSHIP_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

        }.update();
    }

    /**
     * Purges every audit row stamped at or before endTime; the boundary is inclusive. It uses the
     * same <= test as findByEndTime, so that finder lists exactly the rows this call would delete.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM ACCESS_DOMAIN_MEMBERSHIP_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

        }.update();
    }

    /**
     * Passes null as the where clause, so the whole table is returned newest first. No bindParams
     * override is given because the statement has no placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "ACCESS_DOMAIN_MEMBERSHIP_aud accessDomainMembership",
                                        null,
                                        "accessDomainMembership.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainMembershipAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Always reads without locking, by passing forUpdate=false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Returns a single object through selectOne. The descending time order only matters if more
     * than one row carries the same audit_id.
     */
    private AccessDomainMembershipAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
            throws SQLException {
        return (AccessDomainMembershipAudit) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "ACCESS_DOMAIN_MEMBERSHIP_aud accessDomainMembership",
                                        "accessDomainMembership.audit_id = ?",
                                        "accessDomainMembership.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainMembershipAudit(rset);
            }

        }.selectOne(forUpdate);
    }

    public AccessDomainMembershipAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With a start of 10:00 and an end of 11:00, rows stamped exactly
     * 10:00 or 11:00 are included. A start later than the end matches no rows.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "ACCESS_DOMAIN_MEMBERSHIP_aud accessDomainMembership",
                                        "accessDomainMembership.audit_time >= ? AND accessDomainMembership.audit_time <= ?",
                                        "accessDomainMembership.audit_time DESC");
            }

            // Parameters are bound in placeholder order: the start time fills the >= test and the
            // end time fills the <= test.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainMembershipAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Always reads without locking, by passing forUpdate=false.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Uses only an inclusive lower bound, so every row from startTime onward is returned, newest
     * first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "ACCESS_DOMAIN_MEMBERSHIP_aud accessDomainMembership",
                                        "accessDomainMembership.audit_time >= ?",
                                        "accessDomainMembership.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainMembershipAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Uses only an inclusive upper bound, the same condition that obsolete deletes by.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "ACCESS_DOMAIN_MEMBERSHIP_aud accessDomainMembership",
                                        "accessDomainMembership.audit_time <= ?",
                                        "accessDomainMembership.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainMembershipAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the username exactly with =. Under JDBC, a null username is bound as SQL NULL, and
     * by SQL rules that comparison matches no row.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "ACCESS_DOMAIN_MEMBERSHIP_aud accessDomainMembership",
                                        "accessDomainMembership.audit_username = ?",
                                        "accessDomainMembership.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainMembershipAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the exact username match with the inclusive time window used by findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "ACCESS_DOMAIN_MEMBERSHIP_aud accessDomainMembership",
                                        "accessDomainMembership.audit_username = ? AND accessDomainMembership.audit_time >= ? AND accessDomainMembership.audit_time <= ?",
                                        "accessDomainMembership.audit_time DESC");
            }

            // The three bindings must follow the placeholder order in the where string: username
            // first, then start time, then end time.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainMembershipAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Always reads without locking, by passing forUpdate=false.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
            throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
