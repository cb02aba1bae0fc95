/*
 * Reads and writes rows of the INSTANCE_PERMISSION_aud table, which holds audit records of
 * instance permissions, through anonymous SqlUpdateStatementTemplate and
 * SqlSelectStatementTemplate subclasses that each supply the SQL text and the parameter binding.
 * Every finder selects the FIELDS column list and maps each row with newInstancePermissionAudit,
 * so the column order in FIELDS and the getter indexes there must stay in step. Each public finder
 * delegates to a private overload with forUpdate false, and every finder orders its results newest
 * first by audit_time. Writes are insert, delete by audit id, and obsolete, which purges rows by
 * time.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstancePermissionAudit;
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

public class InstancePermissionAuditDAO {

    /**
     * Select list shared by every finder. The alias instancePermission must match the alias each
     * finder gives the table, and position n in this list is read as column n by
     * newInstancePermissionAudit.
     */
    protected static final String FIELDS=
        " instancePermission.audit_id " +
        ",instancePermission.audit_time " +
        ",instancePermission.audit_username " +
        ",instancePermission.audit_business_context " +
        ",instancePermission.audit_operation_type_id " +
        ",instancePermission.instance_permission_id " +
        ",instancePermission.description " +
        ",instancePermission.name";

    /**
     * Builds one audit object from the current row by column position, 1 to 8 in FIELDS order, so
     * it only works on rows selected with FIELDS and not with a differently ordered list.
     */
    protected InstancePermissionAudit newInstancePermissionAudit(ResultSet rset) throws SQLException {
        InstancePermissionAudit newObject = new InstancePermissionAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setInstancePermissionId(rset.getInt(6));
        newObject.setDescription(rset.getString(7));
        newObject.setName(rset.getString(8));
        return newObject;
    }

    /**
     * Binds the eight placeholders of the INSERT in insert's column order. The audit id comes from
     * the auditId argument, not from value, so the id chosen by insert reaches the row even when
     * value still holds a negative id.
     */
    protected void bindInstancePermission(PreparedStatement stmt, int auditId, InstancePermissionAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getInstancePermissionId());
        stmt.setString(7, value.getDescription());
        stmt.setString(8, value.getName());
    }

    public int insert(Connection conn, final InstancePermissionAudit value) throws SQLException {
        // A non-negative id on value is used as given, including 0; a negative id such as -1 makes
        // the next value of the sq_audit_id sequence be drawn instead. value itself is not updated
        // with the drawn id, so callers must use the returned number.
        final int auditId = value.getAuditId() >= 0? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO INSTANCE_PERMISSION_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    instance_permission_id," +
                    "    description," +
                    "    name" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindInstancePermission(stmt, auditId, value);
            }
        }.update();

        return auditId;
    }

    /**
     * Removes the rows whose audit_id equals the argument; an id with no row simply matches
     * nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM INSTANCE_PERMISSION_aud" +
                    " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges old audit history: every row whose audit_time is at or before endTime is deleted, so
     * a row stamped exactly at endTime goes too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM INSTANCE_PERMISSION_aud" +
                    " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Lists the whole table with a null condition, newest audit_time first; forUpdate is handed
     * straight to select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INSTANCE_PERMISSION_aud instancePermission", null,
                    "instancePermission.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermissionAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry point; like every public finder here it calls the private overload with
     * forUpdate false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up one audit row by id through selectOne and casts its Object result to
     * InstancePermissionAudit.
     */
    private InstancePermissionAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (InstancePermissionAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INSTANCE_PERMISSION_aud instancePermission",
                    "instancePermission.audit_id = ?", "instancePermission.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermissionAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public InstancePermissionAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows stamped exactly
     * 10:00 and 11:00 are returned, while a startTime later than endTime matches no rows.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INSTANCE_PERMISSION_aud instancePermission",
                    "instancePermission.audit_time >= ? AND instancePermission.audit_time <= ?",
                    "instancePermission.audit_time DESC");
            }

            // Index 1 is the lower bound and 2 the upper, in the order the placeholders appear in
            // the condition.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermissionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INSTANCE_PERMISSION_aud instancePermission",
                    "instancePermission.audit_time >= ?", "instancePermission.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermissionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Mirror of findByStartTime: every row at or before endTime, the same rows that obsolete would
     * delete for that time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INSTANCE_PERMISSION_aud instancePermission",
                    "instancePermission.audit_time <= ?", "instancePermission.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermissionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username by equality, not by pattern.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INSTANCE_PERMISSION_aud instancePermission",
                    "instancePermission.audit_username = ?", "instancePermission.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermissionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user filter with the inclusive time window.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INSTANCE_PERMISSION_aud instancePermission",
                    "instancePermission.audit_username = ?" +
                    " AND instancePermission.audit_time >= ?" +
                    " AND instancePermission.audit_time <= ?",
                    "instancePermission.audit_time DESC");
            }

            // The three placeholders are bound in condition order: username, then start, then end.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInstancePermissionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
