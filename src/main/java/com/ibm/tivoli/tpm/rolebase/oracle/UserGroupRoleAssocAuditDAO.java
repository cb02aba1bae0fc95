/*
 * Reads and writes audit rows in the USER_GROUP_ROLE_ASSOC_aud table, each of which records an
 * operation on a pairing of a user group with a role. Every query selects the eight columns listed
 * in FIELDS, and newUserGroupRoleAssocAudit maps them back by position, so the order in FIELDS,
 * the INSERT column list and bindUserGroupRoleAssoc must stay aligned. Each public finder calls a
 * private overload with forUpdate set to false. That overload builds an anonymous
 * SqlSelectStatementTemplate supplying the SQL, the parameter binding and the row mapping. Writes
 * use SqlUpdateStatementTemplate the same way, and every finder orders its results by audit_time
 * descending, newest first.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.UserGroupRoleAssocAudit;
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

public class UserGroupRoleAssocAuditDAO {
    /**
     * Shared select list, qualified with the alias userGroupRoleAssoc that every FROM clause below
     * declares; its order fixes the column positions 1 to 8 that newUserGroupRoleAssocAudit reads,
     * so reordering or inserting a column here shifts every mapped field.
     */
    protected static final String FIELDS = " userGroupRoleAssoc.audit_id "
            + ",userGroupRoleAssoc.audit_time "
            + ",userGroupRoleAssoc.audit_username "
            + ",userGroupRoleAssoc.audit_business_context "
            + ",userGroupRoleAssoc.audit_operation_type_id "
            + ",userGroupRoleAssoc.user_group_role_assoc_id "
            + ",userGroupRoleAssoc.tpm_role_id "
            + ",userGroupRoleAssoc.user_group_id";

    /**
     * Builds one audit object from the current row purely by column index, trusting FIELDS for the
     * order; under JDBC, getInt yields 0 for a SQL NULL, so a missing id or type arrives as 0
     * rather than null.
     */
    protected UserGroupRoleAssocAudit newUserGroupRoleAssocAudit(ResultSet rset)
            throws SQLException {
        UserGroupRoleAssocAudit newObject = new UserGroupRoleAssocAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setUserGroupRoleAssocId(rset.getInt(6));
        newObject.setTpmRoleId(rset.getInt(7));
        newObject.setUserGroupId(rset.getInt(8));
        return newObject;
    }

    /**
     * Binds the eight INSERT placeholders in the same order as the column list in insert; auditId
     * is passed separately instead of read from value, so the id chosen in insert is the one
     * stored even when value still holds a negative id.
     */
    protected void bindUserGroupRoleAssoc(PreparedStatement stmt,
            int auditId, UserGroupRoleAssocAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2,value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getUserGroupRoleAssocId());
        stmt.setInt(7, value.getTpmRoleId());
        stmt.setInt(8, value.getUserGroupId());
    }

    /**
     * Returns the id actually written, which callers need when it came from the sequence, since
     * value itself is not updated with it.
     */
    public int insert(Connection conn, final UserGroupRoleAssocAudit value)
            throws SQLException {
        // A negative id such as -1 draws the next number from the sq_audit_id sequence; any id of
        // 0 or more, including 0, is kept as given.
        final int auditId = (value.getAuditId() >= 0 ? value.getAuditId()
                : DatabaseHelper.getNextId(conn, "sq_audit_id"));

        // The template runs the SQL from getSql with the parameters set by bindParams when
        // update() is called; auditId and value are final so the anonymous class can capture them.
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return " INSERT INTO USER_GROUP_ROLE_ASSOC_aud"
                        + " (    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,"
                        + "    user_group_role_assoc_id,    tpm_role_id,    user_group_id"
                        + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindUserGroupRoleAssoc(stmt, auditId, value);
            }
        }.update();

        return auditId;
    }

    /**
     * Deletes the single audit entry with the given audit_id; an id that matches no row leaves the
     * table unchanged.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM USER_GROUP_ROLE_ASSOC_aud WHERE audit_id = ?";
            }

            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges all audit rows whose audit_time is at or before endTime, inclusive; it uses the same
     * boundary as findByEndTime, so that query lists exactly the rows this call would remove at
     * that moment.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return " DELETE FROM USER_GROUP_ROLE_ASSOC_aud WHERE "
                        + "audit_time <= ?";
            }

            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1,endTime);
            }
        }.update();
    }

    /**
     * Passing null as the filter argument of SqlStatement leaves the query unfiltered, so every
     * audit row is returned, newest first.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                        "USER_GROUP_ROLE_ASSOC_aud userGroupRoleAssoc",
                        null,
                        "userGroupRoleAssoc.audit_time DESC");
            }

            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserGroupRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry for the full listing; always selects with forUpdate false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne rather than select, and the single object it returns is cast to the audit
     * type; the ORDER BY is carried along only because SqlStatement takes it in the same shape as
     * the other finders.
     */
    private UserGroupRoleAssocAudit findByAuditId(Connection conn,
            boolean forUpdate, final int auditId) throws SQLException {
        return (UserGroupRoleAssocAudit) new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "USER_GROUP_ROLE_ASSOC_aud userGroupRoleAssoc",
                        "userGroupRoleAssoc.audit_id = ?",
                        "userGroupRoleAssoc.audit_time DESC");
            }

            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, auditId);
            }

            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserGroupRoleAssocAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public lookup by id; the result comes from selectOne with forUpdate false.
     */
    public UserGroupRoleAssocAudit findByAuditId(Connection conn, int auditId)
            throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows stamped exactly
     * 10:00 or 11:00 are returned, and a startTime later than endTime matches no rows.
     */
    private Collection findByTime(Connection conn,
            boolean forUpdate, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "USER_GROUP_ROLE_ASSOC_aud userGroupRoleAssoc",
                        "userGroupRoleAssoc.audit_time >= ? AND "
                                + "userGroupRoleAssoc.audit_time <= ?",
                        "userGroupRoleAssoc.audit_time DESC");
            }

            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Parameter 1 is the lower bound and 2 the upper, matching the order of the two
                // placeholders in the WHERE clause above.
                SqlStatementHelper.setDate(stmt, 1,startTime);
                SqlStatementHelper.setDate(stmt, 2,endTime);
            }

            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserGroupRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public time-window query; passes both dates through unchanged with forUpdate false.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime)
            throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended window: every row at or after startTime, including rows stamped exactly at
     * startTime.
     */
    private Collection findByStartTime(Connection conn,
            boolean forUpdate, final Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "USER_GROUP_ROLE_ASSOC_aud userGroupRoleAssoc",
                        "userGroupRoleAssoc.audit_time >= ?",
                        "userGroupRoleAssoc.audit_time DESC");
            }

            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserGroupRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime)
            throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended window ending at endTime inclusive; this is the same row set that obsolete
     * deletes for the same date.
     */
    private Collection findByEndTime(Connection conn,
            boolean forUpdate, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "USER_GROUP_ROLE_ASSOC_aud userGroupRoleAssoc",
                        "userGroupRoleAssoc.audit_time <= ?",
                        "userGroupRoleAssoc.audit_time DESC");
            }

            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserGroupRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime)
            throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username exactly with SQL equality, so no wildcard or case folding is applied
     * here.
     */
    private Collection findByUserName(Connection conn,
            boolean forUpdate, final String username)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "USER_GROUP_ROLE_ASSOC_aud userGroupRoleAssoc",
                        "userGroupRoleAssoc.audit_username = ?",
                        "userGroupRoleAssoc.audit_time DESC");
            }

            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setString(1, username);
            }

            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserGroupRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username)
       throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the exact username match with the inclusive time window of findByTime; all three
     * conditions must hold for a row to be returned.
     */
    private Collection findByUserNameAndTime(Connection conn,
            boolean forUpdate, final String username,
            final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "USER_GROUP_ROLE_ASSOC_aud userGroupRoleAssoc",
                        "userGroupRoleAssoc.audit_username = ? AND "
                                + "userGroupRoleAssoc.audit_time >= ? AND "
                                + "userGroupRoleAssoc.audit_time <= ?",
                        "userGroupRoleAssoc.audit_time DESC");
            }

            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // The username is bound first because its placeholder comes first in the WHERE
                // clause, followed by the lower and then the upper time bound.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserGroupRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form of the combined query; like the other finders it selects with forUpdate false.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, 
                                              Date startTime, Date endTime)
            throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
