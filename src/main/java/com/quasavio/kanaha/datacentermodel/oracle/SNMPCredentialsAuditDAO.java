/*
 * Reads and writes rows of the credentials_snmp_aud table, where each row records one change to an
 * SNMP credential: who made it, when, the operation type, the credential id and its community
 * string. Every query selects the FIELDS column list and turns each result row into an
 * SNMPCredentialsAudit through newSNMPCredentialsAudit, so that list and the reader's column
 * indexes must stay in step. Community strings are kept encrypted in the table:
 * bindSNMPCredentials encrypts them on the way in and newSNMPCredentialsAudit decrypts them on the
 * way out. Each finder has a private variant that takes a forUpdate flag, and its public wrapper
 * always passes false. Every list query sorts by audit_time DESC, so the newest entry comes first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SNMPCredentialsAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.util.CryptoUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SNMPCredentialsAuditDAO {

    /**
     * fields used by find* methods to populate the new object. This String is
     * included in the 'select' clause in "find*" methods. used by
     * newSNMPCredentialsAudit(ResultSet) method to know which order to put
     * returned values in object properties.
     */
    protected static final String FIELDS = " scred.audit_id " + ",scred.audit_time " + ",scred.audit_username "
            + ",scred.audit_business_context " + ",scred.audit_operation_type_id " + ",scred.id " + ",scred.community";

    /**
     * creates a new `SNMPCredentialsAudit' object and populates with results
     * from ResultSet.
     */
    protected SNMPCredentialsAudit newSNMPCredentialsAudit(ResultSet rset) throws SQLException {
        // Column positions 1 to 7 follow the order of FIELDS: audit_id, audit_time,
        // audit_username, audit_business_context, audit_operation_type_id, id, community.
        // Inserting a column into FIELDS anywhere but at the end shifts every index after it.
        SNMPCredentialsAudit newObject = new SNMPCredentialsAudit();
        newObject.setAuditId(rset.getInt(1));
        // getTimestamp is used rather than getDate so that the time of day within audit_time is
        // kept.
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        // Column 7 holds the encrypted text, so callers receive the plain community string.
        newObject.setCommunity(CryptoUtils.dbDecrypt(rset.getString(7)));
        return newObject;
    }

    /**
     * Sets query parameters according to the fields of SNMPCredentialsAudit
     * object.
     */
    protected void bindSNMPCredentials(PreparedStatement stmt, int auditId,
            SNMPCredentialsAudit value) throws SQLException {
        // Parameter positions match the column list of the INSERT in insert(). The auditId
        // argument is bound instead of value.getAuditId(), so an id drawn from the sequence takes
        // effect without changing value.
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        // The community is encrypted here so that newSNMPCredentialsAudit can decrypt it when the
        // row is read back.
        stmt.setString(7, CryptoUtils.dbEncrypt(value.getCommunity()));
    }

    /**
     * Insert a tuple into the database. The 'auditId' property will be set to
     * newly generated id.
     */
    public int insert(Connection conn, final SNMPCredentialsAudit value) throws SQLException {

        // A non-negative auditId on the value is used as is, so 0 counts as a real id. Only a
        // negative one, such as -1, draws the next number from sq_audit_id. The chosen id is only
        // returned; value's own auditId is not set.
        final int auditId = (value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,
                "sq_audit_id"));

        // The anonymous template supplies the SQL text and the parameter binding, and update() is
        // then invoked on it with the caller's connection.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " INSERT INTO credentials_snmp_aud ("
                        + "    audit_id,    audit_time,    audit_username,    audit_business_context,"
                        + "    audit_operation_type_id,    id,    community"
                        + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSNMPCredentials(stmt, auditId, value);
            }
        }.update();
        // Callers need this returned id to find the row again, because value itself is not
        // updated.
        return auditId;
    }

    /**
     * Delete a tuple from the database.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        // The row is matched on audit_id alone. The method does not check how many rows matched.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " DELETE FROM credentials_snmp_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Delete obsolete tuples from the database, i.e. those with audit_time
     * up to and including endTime.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                // The bound is inclusive. An entry stamped exactly at endTime is removed along
                // with all older ones.
                return " DELETE FROM credentials_snmp_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Return all SNMPCredentialsAudit objects.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

        // The null where clause means every audit row is returned, newest first.
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "credentials_snmp_aud scred", null,
                        "scred.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentialsAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Return all SNMPCredentialsAudit objects.
     */
    public Collection findAll(Connection conn) throws SQLException {
        // forUpdate is always false through this public entry point.
        return findAll(conn, false);
    }

    /**
     * Return one SNMPCredentialsAudit object.
     */
    private SNMPCredentialsAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
            throws SQLException {

        // The cast is needed because selectOne yields Object, and getValueObject always builds an
        // SNMPCredentialsAudit.
        return (SNMPCredentialsAudit) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "credentials_snmp_aud scred", "scred.audit_id = ?",
                        "scred.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The single placeholder is scred.audit_id.
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentialsAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Return one SNMPCredentialsAudit object.
     */
    public SNMPCredentialsAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Return objects by time filter.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Both bounds are inclusive. With startTime 10:00 and endTime 11:00, rows stamped
                // at exactly 10:00 and at 11:00 are both returned. If startTime is later than
                // endTime, no row can satisfy both conditions.
                return new SqlStatement(FIELDS, "credentials_snmp_aud scred",
                        "scred.audit_time >= ? AND scred.audit_time <= ?", "scred.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Parameter 1 is the lower bound and parameter 2 the upper bound, in the same
                // order as the placeholders.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentialsAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, final Date endTime) throws SQLException {
        // forUpdate is always false through this public entry point.
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Return objects by start time filter.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Lower bound only, inclusive: every entry at or after startTime.
                return new SqlStatement(FIELDS, "credentials_snmp_aud scred", "scred.audit_time >= ?",
                        "scred.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentialsAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Return objects by end time filter.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // This is the same condition obsolete() deletes on, so it lists exactly the rows
                // that obsolete(conn, endTime) would remove at that moment.
                return new SqlStatement(FIELDS, "credentials_snmp_aud scred", "scred.audit_time <= ?",
                        "scred.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Bound through SqlStatementHelper.setDate, like every other time parameter in
                // this class.
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentialsAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Return objects from/on a specific user.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Exact string equality: only rows whose audit_username equals the argument are
                // returned.
                return new SqlStatement(FIELDS, "credentials_snmp_aud scred", "scred.audit_username = ?",
                        "scred.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentialsAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Return objects on a user from/on a specific time.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
            final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // There are three placeholders, in the order username, lower time bound, upper
                // time bound. bindParams below must keep that order.
                return new SqlStatement(FIELDS, "credentials_snmp_aud scred",
                        "scred.audit_username = ? AND scred.audit_time >= ? AND scred.audit_time <= ?",
                        "scred.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The username is bound first, then both inclusive time bounds, following the
                // placeholder order.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentialsAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
            throws SQLException {
        // forUpdate is always false through this public entry point.
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
