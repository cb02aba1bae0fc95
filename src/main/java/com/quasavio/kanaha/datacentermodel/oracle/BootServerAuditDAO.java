/*
 * Reads and writes rows of the boot_server_aud audit table over a JDBC connection supplied by the
 * caller, and maps each row to a BootServerAudit. Writes go through anonymous
 * SqlUpdateStatementTemplate subclasses, which supply the SQL text and bind its parameters. Reads
 * go through SqlSelectStatementTemplate subclasses, which also turn each result row into an object
 * by calling newBootServerAudit. Every finder selects the FIELDS column list, filters on some mix
 * of audit id, boot server id, username and an inclusive time window, and orders the rows newest
 * first. Each public finder delegates to a private twin with forUpdate set to false, and the class
 * keeps no instance fields.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.BootServerAudit;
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

public class BootServerAuditDAO {
    /**
     * Column list shared by every finder. Its order must stay in step with the positional reads in
     * newBootServerAudit, so adding or reordering a column here shifts every index there. The boot
     * alias must match the from clause that each finder builds.
     */
    protected static final String FIELDS = " boot.audit_id ,boot.audit_time ,boot.audit_username ,boot.audit_business_context ,boot.audit_operation_type_id ,boot.boot_server_id ,boot.boot_server_type_id ,boot.failed";

    /**
     * Builds one audit object from the current row by position, not by column name. It therefore
     * works only with result sets whose columns follow FIELDS: 1 audit id, 2 time, 3 username, 4
     * business context, 5 operation type, 6 boot server id, 7 boot server type id, 8 failed flag.
     */
    protected BootServerAudit newBootServerAudit(ResultSet rset) throws SQLException {
        BootServerAudit newObject = new BootServerAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // The boot_server_id column goes into the object's general id, and boot_server_type_id
        // goes into its type id, not into the audit-specific fields.
        newObject.setId(rset.getInt(6));
        newObject.setTypeId(rset.getInt(7));
        // The failed flag is read through SqlStatementHelper rather than rset.getBoolean, which
        // leaves the column's storage form to that helper.
        newObject.setFailed(SqlStatementHelper.getBoolean(rset, 8));
        return newObject;
    }

    /**
     * Fills the eight placeholders of the insert statement in the same order as its column list.
     * The audit id is a separate argument because insert may replace the object's own id with a
     * sequence value.
     */
    protected void bindBootServer(PreparedStatement stmt, final int auditId, final BootServerAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        // Time is bound through SqlStatementHelper.setDate, the same helper the time filters below
        // use, so stored values and compared values are bound the same way.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getTypeId());
        SqlStatementHelper.setBoolean(stmt, 8, value.isFailed());
    }

    /**
     * Adds one audit row and returns the audit id actually written. The object passed in does not
     * receive a generated id, so callers that need it must use the return value.
     */
    public int insert(Connection conn, final BootServerAudit value) throws SQLException {
        // An id of zero or more is kept as given; a negative id means a fresh value is fetched
        // from sq_audit_id first. For example, getAuditId() of -1 yields the next sequence value,
        // while 0 is written as 0.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous template captures auditId and value, which is why both are final.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO boot_server_aud (    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    boot_server_id,    boot_server_type_id,    failed ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindBootServer(stmt, auditId, value);
            }
        }
        .update();
        return auditId;
    }

    /**
     * Removes the audit row with the given id. An id that matches no row deletes nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM boot_server_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }
        .update();
    }

    /**
     * Purges every audit row stamped at or before endTime. The bound is inclusive, so a row whose
     * time equals endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM boot_server_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }
        .update();
    }

    /**
     * Lists the table's rows newest first. It passes null as the condition argument, where the
     * other finders pass their filter text.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "" + "boot_server_aud boot", null, "boot.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServerAudit(rset);
            }
        }
        .select(forUpdate);
    }

    /**
     * Reads without the forUpdate flag; every public finder here does the same.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up one row by its audit id through selectOne and casts the template's Object result to
     * the audit type. The ordering clause is kept for uniformity with the other finders.
     */
    private BootServerAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (BootServerAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "" + "boot_server_aud boot", "" + "boot.audit_id = ?", "boot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServerAudit(rset);
            }
        }
        .selectOne(forUpdate);
    }

    public BootServerAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: a window from 10:00 to 11:00 returns rows stamped at exactly
     * 10:00 and at exactly 11:00. If startTime is later than endTime, no row can pass both tests,
     * and the result holds none.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "" + "boot_server_aud boot", "" + "boot.audit_time >= ? AND boot.audit_time <= ?", "boot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServerAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended window that returns rows stamped at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "" + "boot_server_aud boot", "" + "boot.audit_time >= ?", "boot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServerAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Rows stamped at or before endTime. This is the same test obsolete uses to delete, so the
     * result lists what an obsolete call with the same time would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "" + "boot_server_aud boot", "" + "boot.audit_time <= ?", "boot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServerAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the username exactly as bound; this query adds no pattern matching or case folding.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "" + "boot_server_aud boot", "" + "boot.audit_username = ?", "boot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServerAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time window. Parameter positions follow the
     * condition text: username first, then start time, then end time.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "" + "boot_server_aud boot", "" + "boot.audit_username = ? AND boot.audit_time >= ? AND boot.audit_time <= ?", "boot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServerAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * Despite the parameter name, the id is compared against boot_server_id, so this returns the
     * audit trail of one boot server.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "" + "boot_server_aud boot", "" + "boot.boot_server_id = ?", "boot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServerAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Same boot server filter plus the inclusive time window. The id binds at position 1 and the
     * two times at positions 2 and 3.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "" + "boot_server_aud boot", "" + "boot.boot_server_id = ? AND boot.audit_time >= ? AND boot.audit_time <= ?", "boot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServerAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * Narrowest filter: boot server, user and inclusive window together. The four binds must stay
     * in the order the condition names them, because each placeholder is positional.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "" + "boot_server_aud boot", "" + "boot.boot_server_id = ? AND boot.audit_username = ? AND boot.audit_time >= ? AND boot.audit_time <= ?", "boot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServerAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
}
