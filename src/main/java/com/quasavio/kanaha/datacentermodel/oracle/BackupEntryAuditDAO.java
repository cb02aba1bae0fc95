/*
 * Reads and writes rows of the backup_entry_aud audit table over a Connection the caller supplies.
 * Each statement is an anonymous subclass of SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate. The subclass supplies the SQL and binds the parameters, and for
 * selects it turns each row into a BackupEntryAudit through newBackupEntryAudit. Reads and writes
 * go by column position, so FIELDS, newBackupEntryAudit, bindBackupEntry and the insert column
 * list must keep the same nine-column order. Each public finder calls a private overload with
 * forUpdate set to false, and every select sorts by audit_time descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.BackupEntryAudit;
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

public class BackupEntryAuditDAO {

    /**
     * Select list shared by every finder, qualified with the BackupEntry alias that each query
     * gives the table. Its order fixes the positions that newBackupEntryAudit reads: audit_id is
     * 1, backup_entry_id is 6 and created_time is 9. Adding or reordering a column means changing
     * the index reads to match.
     */
    protected static final String FIELDS
        = " BackupEntry.audit_id "
        + ",BackupEntry.audit_time "
        + ",BackupEntry.audit_username "
        + ",BackupEntry.audit_business_context "
        + ",BackupEntry.audit_operation_type_id "
        + ",BackupEntry.backup_entry_id "
        + ",BackupEntry.backup_resource_id "
        + ",BackupEntry.backup_system_id "
        + ",BackupEntry.created_time";

    /**
     * Builds one object from the current row by column index, following the order of FIELDS.
     * Column 6, backup_entry_id, goes into setId and not into an audit field. Under JDBC, getInt
     * gives 0 for an SQL NULL and getTimestamp gives null, so a missing id shows up as 0.
     */
    protected BackupEntryAudit newBackupEntryAudit(ResultSet rset)
            throws SQLException {
        BackupEntryAudit newObject = new BackupEntryAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setBackupResourceId(rset.getInt(7));
        newObject.setBackupSystemId(rset.getInt(8));
        newObject.setCreated(rset.getTimestamp(9));
        return newObject;
    }

    /**
     * Binds the nine insert parameters in the order of the INSERT column list. The audit id is
     * passed separately instead of read from value, so insert can bind a sequence-generated id
     * without changing the object. value.getId() is bound to backup_entry_id, the reverse of the
     * mapping in newBackupEntryAudit.
     */
    protected void bindBackupEntry(PreparedStatement stmt, int auditId, BackupEntryAudit value)
            throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getBackupResourceId());
        stmt.setInt(8, value.getBackupSystemId());
        SqlStatementHelper.setDate(stmt, 9, value.getCreated());
    }

    /**
     * Inserts one audit row and returns the audit id actually written. The caller learns a
     * generated id only from this return value, because the passed object keeps whatever audit id
     * it had.
     */
    public int insert(Connection conn, final BackupEntryAudit value)
            throws SQLException {
        // An id of zero or more is used as given, and only a negative one draws from the
        // sq_audit_id sequence. For example, getAuditId() of 0 inserts with id 0, and -1 inserts
        // with the next sequence value. The local is final so the anonymous template below can
        // capture it.
        final int auditId =
                (value.getAuditId() >= 0) ?
                        value.getAuditId()
                      : DatabaseHelper.getNextId(conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO backup_entry_aud"
                     + " ("
                     + "    audit_id,"
                     + "    audit_time,"
                     + "    audit_username,"
                     + "    audit_business_context,"
                     + "    audit_operation_type_id,"
                     + "    backup_entry_id,"
                     + "    backup_resource_id,"
                     + "    backup_system_id,"
                     + "    created_time"
                     + " ) VALUES ("
                     + " ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Passes the resolved auditId, not value.getAuditId(), which for a generated id
                // would still be negative.
                bindBackupEntry(stmt, auditId, value);
            }
        }.update();

        return auditId;
    }

    /**
     * Deletes the audit row with the given audit id. The method returns nothing, so a caller
     * cannot tell from it whether any row matched.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM backup_entry_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges the audit history up to endTime inclusive, since it removes every row whose
     * audit_time is at or before that moment. It uses the same condition as findByEndTime, so
     * findByEndTime(conn, t) lists exactly the rows that obsolete(conn, t) would remove, barring
     * changes in between.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM backup_entry_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Returns every audit row, newest first, as a raw Collection of BackupEntryAudit. The filter
     * argument is null because no condition applies. forUpdate is handed to select, and the only
     * caller in this class passes false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "backup_entry_aud BackupEntry",
                        null,
                        "BackupEntry.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for the full audit listing.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up one row by audit id and casts the single result of selectOne to BackupEntryAudit.
     * The ordering clause is kept even though the filter is on the audit id alone.
     */
    private BackupEntryAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
            throws SQLException {
        return (BackupEntryAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "backup_entry_aud BackupEntry",
                        "BackupEntry.audit_id = ?",
                        "BackupEntry.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntryAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public lookup by audit id that delegates with forUpdate set to false.
     */
    public BackupEntryAudit findByAuditId(Connection conn, int auditId)
            throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Finds rows with audit_time inside [startTime, endTime], with both ends inclusive. With a
     * start of 10:00 and an end of 11:00, rows stamped exactly 10:00 or 11:00 are included. If
     * startTime is after endTime, no row can meet both conditions.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "backup_entry_aud BackupEntry",
                        "BackupEntry.audit_time >= ? AND BackupEntry.audit_time <= ?",
                        "BackupEntry.audit_time DESC");
            }

            // Binding order must follow the placeholders: the lower bound goes to 1 and the upper
            // bound to 2.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public time-window query that delegates with forUpdate set to false.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime)
            throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Finds rows at or after startTime, with no upper bound.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "backup_entry_aud BackupEntry",
                        "BackupEntry.audit_time >= ?",
                        "BackupEntry.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public lower-bound query that delegates with forUpdate set to false.
     */
    public Collection findByStartTime(Connection conn, Date startTime)
            throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Finds rows at or before endTime, which is the same set that obsolete deletes.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "backup_entry_aud BackupEntry",
                        "BackupEntry.audit_time <= ?",
                        "BackupEntry.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public upper-bound query that delegates with forUpdate set to false.
     */
    public Collection findByEndTime(Connection conn, Date endTime)
            throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username by SQL equality, so no wildcard or partial matching applies.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "backup_entry_aud BackupEntry",
                        "BackupEntry.audit_username = ?",
                        "BackupEntry.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public username query that delegates with forUpdate set to false.
     */
    public Collection findByUserName(Connection conn, String username)
            throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Narrows the username match to the inclusive time window. The three placeholders are bound as
     * username, then start, then end, and that must stay in step with the order in the condition
     * string.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
            final String username, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "backup_entry_aud BackupEntry",
                        "BackupEntry.audit_username = ? AND BackupEntry.audit_time >= ? AND BackupEntry.audit_time <= ?",
                        "BackupEntry.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public username-and-window query that delegates with forUpdate set to false.
     */
    public Collection findByUserNameAndTime(Connection conn,
            String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * dcmObjectId is compared with backup_entry_id, the column that newBackupEntryAudit loads into
     * setId. The result is therefore the audit history of one backup entry, found by that entry's
     * id, and not a lookup by audit id.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "backup_entry_aud BackupEntry",
                        "BackupEntry.backup_entry_id = ?",
                        "BackupEntry.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public per-entry history query that delegates with forUpdate set to false.
     */
    public Collection findByDcmObjectID(Connection conn, int dcmObjectId)
            throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Per-entry history limited to the inclusive time window. Parameters 1 to 3 are the entry id,
     * the start and the end.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate,
            final int dcmObjectId, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                          FIELDS,
                          "backup_entry_aud BackupEntry",
                          "BackupEntry.backup_entry_id = ?"
                        + " AND BackupEntry.audit_time >= ?"
                        + " AND BackupEntry.audit_time <= ?",
                        "BackupEntry.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public per-entry windowed query that delegates with forUpdate set to false.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime)
            throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * The narrowest filter here, combining entry id, username and an inclusive time window. All
     * four conditions must hold, and the placeholders bind in the order entry id, username, start,
     * end.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate,
            final int dcmObjectId, final String username, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                          FIELDS,
                          "backup_entry_aud BackupEntry",
                          "BackupEntry.backup_entry_id = ?"
                        + " AND BackupEntry.audit_username = ?"
                        + " AND BackupEntry.audit_time >= ?"
                        + " AND BackupEntry.audit_time <= ?",
                        "BackupEntry.audit_time DESC");
            }

            // Changing the order of the AND clauses above means renumbering these four binds to
            // match.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry point for the combined filter, delegating with forUpdate set to false.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime)
            throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }


}
