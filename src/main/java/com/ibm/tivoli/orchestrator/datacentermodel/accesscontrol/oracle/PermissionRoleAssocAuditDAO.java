/*
 * Reads and writes audit rows for permission-role associations in the PERMISSION_ROLE_ASSOC_aud
 * table, always over a JDBC Connection the caller supplies. Writes go through anonymous
 * SqlUpdateStatementTemplate subclasses and reads through SqlSelectStatementTemplate subclasses;
 * each subclass supplies the SQL, binds the parameters and, for reads, maps each row with
 * newPermissionRoleAssocAudit. Each public finder calls a private overload with forUpdate set to
 * false. Two orderings must stay in step: the column order in FIELDS with the indices read in
 * newPermissionRoleAssocAudit, and the insert column list with the positions bound in
 * bindPermissionRoleAssoc.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.PermissionRoleAssocAudit;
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

public class PermissionRoleAssocAuditDAO {

    /**
     * Select list shared by every finder; its eight columns are read back by position 1 to 8, and
     * the alias permissionRoleAssoc must match the alias given to the table in each SqlStatement.
     */
    protected static final String FIELDS = " permissionRoleAssoc.audit_id ,permissionRoleAssoc.audit_time ,permissionRoleAssoc.audit_username ,permissionRoleAssoc.audit_business_context ,permissionRoleAssoc.audit_operation_type_id ,permissionRoleAssoc.permission_role_assoc_id ,permissionRoleAssoc.instance_permission_id ,permissionRoleAssoc.instance_access_role_id";
    
    /**
     * Builds one audit object from the current row purely by column index, so it depends on the
     * order in FIELDS; under JDBC, getInt returns 0 for a SQL NULL, so a null id column becomes 0
     * here.
     */
    protected PermissionRoleAssocAudit newPermissionRoleAssocAudit(ResultSet rset) throws SQLException {
        PermissionRoleAssocAudit newObject = new PermissionRoleAssocAudit();
        
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setPermissionRoleAssocId(rset.getInt(6));
        newObject.setInstancePermissionId(rset.getInt(7));
        newObject.setInstanceAccessRoleId(rset.getInt(8));

        return newObject;
    }

    /**
     * Binds the eight insert placeholders in the order of the INSERT column list; the id comes
     * from the auditId argument rather than from value, so that a sequence-generated id is stored
     * when the object's own id is negative.
     */
    protected void bindPermissionRoleAssoc(PreparedStatement stmt, int auditId, PermissionRoleAssocAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getPermissionRoleAssocId());
        stmt.setInt(7, value.getInstancePermissionId());
        stmt.setInt(8, value.getInstanceAccessRoleId());
    }

    /**
     * Stores one audit row and returns the id that was written; value's own auditId is not changed
     * here, so callers that need the generated id must use the return value.
     */
    public int insert(Connection conn, final PermissionRoleAssocAudit value) throws SQLException {
        // Get the next sequential id
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        
        // insert the instance
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO PERMISSION_ROLE_ASSOC_aud (" +
                       "    audit_id," +
                       "    audit_time," +
                       "    audit_username," +
                       "    audit_business_context," +
                       "    audit_operation_type_id," +
                       "    permission_role_assoc_id," +
                       "    instance_permission_id," +
                       "    instance_access_role_id" +
                       " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindPermissionRoleAssoc(stmt, auditId, value);
            }
        }.update();
        
        // return the new id
        return auditId;
    }

    /**
     * Removes the audit row whose audit_id equals the given id.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM PERMISSION_ROLE_ASSOC_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges old audit history: the comparison is inclusive, so a row stamped exactly at endTime
     * is deleted too; it matches the same rows that findByEndTime(conn, endTime) returns.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM PERMISSION_ROLE_ASSOC_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Lists every audit row, newest first; the null condition argument leaves the query without a
     * filter, and forUpdate is handed to the template's select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "PERMISSION_ROLE_ASSOC_aud permissionRoleAssoc", null, "permissionRoleAssoc.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPermissionRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only variant of findAll, with no row locking requested.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up a single row through selectOne; the cast holds because getValueObject always builds
     * a PermissionRoleAssocAudit.
     */
    private PermissionRoleAssocAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (PermissionRoleAssocAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "PERMISSION_ROLE_ASSOC_aud permissionRoleAssoc", "permissionRoleAssoc.audit_id = ?", "permissionRoleAssoc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPermissionRoleAssocAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Read-only lookup by audit id.
     */
    public PermissionRoleAssocAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive; with a start of 10:00 and an end of 11:00, rows stamped at
     * exactly 10:00 and at 11:00 are both returned, newest first.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "PERMISSION_ROLE_ASSOC_aud permissionRoleAssoc", "permissionRoleAssoc.audit_time >= ? AND permissionRoleAssoc.audit_time <= ?", "permissionRoleAssoc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The start time is bound first because the >= placeholder comes first in the
                // condition text.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPermissionRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only variant of the time-range query.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Lower bound only and inclusive: every row at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "PERMISSION_ROLE_ASSOC_aud permissionRoleAssoc", "permissionRoleAssoc.audit_time >= ?", "permissionRoleAssoc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPermissionRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only variant of the start-time query.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Upper bound only and inclusive: every row at or before endTime, the same set that obsolete
     * would delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "PERMISSION_ROLE_ASSOC_aud permissionRoleAssoc", "permissionRoleAssoc.audit_time <= ?", "permissionRoleAssoc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPermissionRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only variant of the end-time query.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact match on the stored username; binding a null username makes the comparison = NULL,
     * which SQL never treats as true, so no rows come back.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "PERMISSION_ROLE_ASSOC_aud permissionRoleAssoc", "permissionRoleAssoc.audit_username = ?", "permissionRoleAssoc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPermissionRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only variant of the username query.
     */
    public Collection findByUserName(Connection conn, String username)
            throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username filter with the inclusive time range, results newest first.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "PERMISSION_ROLE_ASSOC_aud permissionRoleAssoc", "permissionRoleAssoc.audit_username = ? AND permissionRoleAssoc.audit_time >= ? AND permissionRoleAssoc.audit_time <= ?", "permissionRoleAssoc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Positions 1 to 3 follow the placeholder order in the condition: username, then
                // start, then end.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPermissionRoleAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only variant of the combined username and time query.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
            throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
