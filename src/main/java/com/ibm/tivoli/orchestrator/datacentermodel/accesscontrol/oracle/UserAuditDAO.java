/*
 * Reads and writes end_user_aud, an audit table with one row per recorded operation on an end
 * user. Each row holds audit metadata and a snapshot of the user's id, superuser flag, name and
 * default access domain. Inserts bind columns through bindUser and take the audit time and audit
 * user name from the UserAudit itself rather than from the clock. Every finder selects FIELDS from
 * end_user_aud under the alias end_user, orders by audit_time descending and maps rows with
 * newUserAudit; each public finder delegates to a private overload with forUpdate false. The
 * obsolete method purges all rows up to a cutoff time.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.UserAudit;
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
 * Data access object for audits of user entities.
 * This is a DAO class where the SQL statements for the end_user_aud table are located.
 */


public class UserAuditDAO {
    /**
     * Lists nine columns in the positions newUserAudit reads, 1 through 9, so reordering them here
     * needs the same change there. Each name is qualified with the end_user alias used in every
     * finder's from clause.
     */
    protected static final String FIELDS = " end_user.audit_id " +
                    ",end_user.audit_time " +
                    ",end_user.audit_username " +
                    ",end_user.audit_business_context " +
                    ",end_user.audit_operation_type_id " +
                    ",end_user.end_user_id " +
                    ",end_user.is_superuser " +
                    ",end_user.name " +
                    ",end_user.default_access_domain_id";

    /**
     * Maps is_superuser through SqlStatementHelper.getBoolean rather than ResultSet.getBoolean,
     * pairing with setBoolean in bindUser so reading and writing use the same helper.
     */
    protected UserAudit newUserAudit(final ResultSet rset) throws SQLException {
        UserAudit newObject = new UserAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setUserId(rset.getInt(6));
        newObject.setSuperuser(SqlStatementHelper.getBoolean(rset,7));
        newObject.setName(rset.getString(8));
        newObject.setDefaultAccessDomainId(rset.getInt(9));
        return newObject;
    }

    /**
     * Parameter positions follow the column list of the INSERT in insert. The auditId is passed
     * separately, so an id drawn from the sequence is bound without being written into value.
     */
    protected void bindUser(final PreparedStatement stmt, final int auditId, UserAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getUserId());
        SqlStatementHelper.setBoolean(stmt, 7, value.isSuperuser());
        stmt.setString(8, value.getName());
        stmt.setInt(9, value.getDefaultAccessDomainId());
    }

    /**
     * Inserts an instance of {@link UserAudit}
     * @param conn the DB connection to use
     * @param value the instance to save
     * @return the audit ID of the inserted instance
     * @throws SQLException
     */
    public int insert(final Connection conn, UserAudit value) throws SQLException {
        // Keeps a non-negative audit id from value and otherwise draws from sq_audit_id, the same
        // sequence PermissionRoleAssocDAO uses for its audit rows. Unlike
        // PermissionRoleAssocDAO.insert, the chosen id is not stored back into value. For example,
        // an audit id of -1 with the sequence returning 100 binds and returns 100, while value
        // still holds -1.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO end_user_aud (" +
                        "    audit_id," +
                        "    audit_time," +
                        "    audit_username," +
                        "    audit_business_context," +
                        "    audit_operation_type_id," +
                        "    end_user_id," +
                        "    is_superuser," +
                        "    name," +
                        "    default_access_domain_id" +
                        " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindUser(stmt, auditId, value);
            }
        }.update();
        // Returns the id actually bound, whether supplied by the caller or drawn from the
        // sequence.
        return auditId;
    }

    public void delete(final Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM end_user_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges audit rows whose audit_time is at or before endTime. The bound is inclusive, so a row
     * stamped exactly at endTime is removed too.
     */
    public void obsolete(final Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM end_user_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Returns every audit row, newest first, with no filter and no bound parameters.
     */
    private Collection findAll(final Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "end_user_aud end_user",
                                        null,
                                        "end_user.audit_time DESC");
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newUserAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds all instances of {@link UserAudit}
     * @param conn The DB connection to use
     * @return a collection of {@link UserAudit}
     * @throws SQLException
     */
    public Collection findAll(final Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Returns the row that selectOne yields for this audit id; the public overload documents null
     * when no row matches.
     */
    private UserAudit findByAuditId(final Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (UserAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "end_user_aud end_user",
                                        "end_user.audit_id = ?",
                                        "end_user.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newUserAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Finds instance of {@link UserAudit} by a given audit ID
     * @param conn The DB connection to use
     * @param auditId the audit ID
     * @return the matching {@link UserAudit}, or null if there is none
     * @throws SQLException
     */
    public UserAudit findByAuditId(final Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive, so rows stamped exactly at startTime or endTime are returned.
     * When startTime is later than endTime, no row can meet both conditions and the collection
     * comes back without rows.
     */
    private Collection findByTime(final Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "end_user_aud end_user",
                                        "end_user.audit_time >= ? AND end_user.audit_time <= ?",
                                        "end_user.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newUserAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds all user audits between given start and end time
     * @param conn The DB connection to use
     * @return a collection of {@link UserAudit}
     * @throws SQLException
     */
    public Collection findByTime(final Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: every row at or after startTime, newest first.
     */
    private Collection findByStartTime(final Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "end_user_aud end_user",
                                        "end_user.audit_time >= ?",
                                        "end_user.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newUserAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds all {@link UserAudit} records started from the start time
     * @param conn The DB connection to use
     * @return a collection of {@link UserAudit}
     * @throws SQLException
     */
    public Collection findByStartTime(final Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range: every row at or before endTime, which is the same set that obsolete
     * deletes for the same endTime.
     */
    private Collection findByEndTime(final Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "end_user_aud end_user",
                                        "end_user.audit_time <= ?",
                                        "end_user.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newUserAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds all {@link UserAudit} records ending until the end time
     * @param conn The DB connection to use
     * @return a collection of {@link UserAudit}
     * @throws SQLException
     */
    public Collection findByEndTime(final Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Filters on audit_username rather than on the name column that holds the audited user's name.
     * Under SQL equality, a null username matches no row.
     */
    private Collection findByUserName(final Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "end_user_aud end_user",
                                        "end_user.audit_username = ?",
                                        "end_user.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newUserAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds all {@link UserAudit} by given username
     * @param conn The DB connection to use
     * @return a collection of {@link UserAudit}
     * @throws SQLException
     */
    public Collection findByUserName(final Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username filter with the inclusive time range. Placeholders are bound in
     * where-clause order: username at 1, startTime at 2, endTime at 3.
     */
    private Collection findByUserNameAndTime(final Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "end_user_aud end_user",
                                        "end_user.audit_username = ? AND end_user.audit_time >= ? AND end_user.audit_time <= ?",
                                        "end_user.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newUserAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds all audits of user with certain username for a given range of start and end time
     * @param conn The DB connection to use
     * @return a collection of {@link UserAudit}
     * @throws SQLException
     */
    public Collection findByUserNameAndTime(final Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
