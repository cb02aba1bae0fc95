/*
 * Maps rows of the backup_resource_aud audit table to BackupResourceAudit objects and back over
 * JDBC. Writes go through anonymous SqlUpdateStatementTemplate subclasses that supply the SQL and
 * bind its parameters before update() runs it. Reads go through SqlSelectStatementTemplate
 * subclasses that build a SqlStatement from the shared FIELDS column list, the aliased table, an
 * optional where clause and a newest-first ordering, then turn each row into an object with
 * newBackupResourceAudit. Each public finder delegates to a private overload with forUpdate set to
 * false. The column order in FIELDS, the read positions in newBackupResourceAudit and the bind
 * positions in bindBackupResource must all match the INSERT column list.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.BackupResourceAudit;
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
 * The class has no instance fields, and every method works only on the Connection passed in, so
 * several calls can share one connection and whatever transaction the caller has open on it.
 */
public class BackupResourceAuditDAO {
    //
    // SQL Statement:
    //
    protected static final String FIELDS = 
        " BackupResource.audit_id "
        + ",BackupResource.audit_time "
        + ",BackupResource.audit_username "
        + ",BackupResource.audit_business_context "
        + ",BackupResource.audit_operation_type_id "
        + ",BackupResource.backup_resource_id "
        + ",BackupResource.type "
        + ",BackupResource.software_resource_id "
        + ",BackupResource.description";
    //
    // Helper Methods:
    //
    protected BackupResourceAudit newBackupResourceAudit(ResultSet rset) throws SQLException {

        // Columns are read by position, not by name, so this depends on FIELDS listing exactly
        // these nine columns in this order; reordering or inserting a column in FIELDS silently
        // shifts every value below.
        BackupResourceAudit newObject = new BackupResourceAudit();

        newObject.setAuditId(rset.getInt(1));
        // getTimestamp keeps the time of day, which the time-range finders and obsolete compare
        // against.
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        // By the JDBC contract, getInt returns 0 for a SQL NULL, so a missing operation type or
        // software resource id comes back as 0, not null.
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // Column 6 is backup_resource_id, which is stored as the object's own id; the
        // findByDcmObjectID finders filter on this same column.
        newObject.setId(rset.getInt(6));
        newObject.setType(rset.getString(7));
        newObject.setSoftwareResourceId(rset.getInt(8));
        newObject.setDescription(rset.getString(9));
            
        return newObject;
    }

    /**
     * The audit id is passed separately instead of read from value because insert may have
     * replaced a negative id with a sequence value; positions 1 to 9 follow the INSERT column list
     * in order.
     */
    protected void bindBackupResource(PreparedStatement stmt, int auditId, BackupResourceAudit value)
        throws SQLException
    {
        stmt.setInt(1, auditId);
        // Every date parameter in this class is bound through this same SqlStatementHelper call,
        // so a change to how dates are bound applies to inserts, deletes and finders alike.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        // setInt takes a primitive, so these integer columns are always written with a number; a 0
        // read back for a NULL is written as 0.
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getType());
        stmt.setInt(8, value.getSoftwareResourceId());
        stmt.setString(9, value.getDescription());
    }

    //
    // Public Methods:
    //
    public int insert(Connection conn, final BackupResourceAudit value) throws SQLException {
        // A zero or positive audit id on the value is kept as given; only a negative one draws a
        // fresh value from the sq_audit_id sequence. For example, -1 is replaced by the next
        // sequence number, while 0 is inserted as 0.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() 
                                                : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // auditId and value are final so the anonymous template can capture them; calling update()
        // at the end of the expression is what actually runs the statement.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO backup_resource_aud ("
                    + "    audit_id"
                    + ",    audit_time"
                    + ",    audit_username"
                    + ",    audit_business_context"
                    + ",    audit_operation_type_id"
                    + ",    backup_resource_id"
                    + ",    type"
                    + ",    software_resource_id"
                    + ",    description"
                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindBackupResource(stmt, auditId, value);
            }
        }.update();

       // Returns the id actually written, which is the only way a caller learns a generated id,
       // since value itself is not updated.
       return auditId;
    }
    
    /**
     * Removes the rows whose audit_id equals the given id, using the same template pattern as
     * insert.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM backup_resource_aud"
                    + " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    
    /**
     * Purges every audit row stamped at or before endTime; the bound is inclusive, so a row whose
     * audit_time equals endTime exactly is deleted too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM backup_resource_aud"
                    + " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }
    
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            // The alias BackupResource is required because every column in FIELDS is prefixed with
            // it; the null where clause selects every row, newest first.
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "backup_resource_aud BackupResource", null,
                        "BackupResource.audit_time DESC");
            }

            // Called once per result row, so each row becomes a new, independent
            // BackupResourceAudit.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResourceAudit(rset);
            }
        }.select(forUpdate); 
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false); 
    }

    private BackupResourceAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) 
        throws SQLException 
    {
        // selectOne is used here instead of select, and its result is cast to the single audit
        // type; the ordering clause is kept for consistency with the other finders.
        return (BackupResourceAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "backup_resource_aud BackupResource", 
                        "BackupResource.audit_id = ?", "BackupResource.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResourceAudit(rset);
            }
        }.selectOne(forUpdate); 
    }

    public BackupResourceAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, 
            final Date endTime) throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Both bounds are inclusive. For example, a start of 10:00 and an end of 11:00
                // return rows stamped exactly 10:00 and exactly 11:00; a start later than the end
                // matches nothing.
                return new SqlStatement(FIELDS, "backup_resource_aud BackupResource", 
                                        "BackupResource.audit_time >= ? AND BackupResource.audit_time <= ?", 
                                        "BackupResource.audit_time DESC");
            }

            // Bind positions follow the order of the placeholders in the where clause: start
            // first, then end.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResourceAudit(rset);
            }
        }.select(forUpdate); 
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) 
        throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Only a lower bound is applied, so this returns every row from startTime onward,
                // including rows at exactly startTime.
                return new SqlStatement(FIELDS, "backup_resource_aud BackupResource", 
                        "BackupResource.audit_time >= ?", "BackupResource.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResourceAudit(rset);
            }
        }.select(forUpdate); 
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) 
        throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Only an upper bound is applied; this matches the same rows that obsolete with
                // the same endTime would delete.
                return new SqlStatement(FIELDS, "backup_resource_aud BackupResource", 
                        "BackupResource.audit_time <= ?", "BackupResource.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResourceAudit(rset);
            }
        }.select(forUpdate); 
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) 
        throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The comparison is exact equality; under SQL rules, a null username binds NULL,
                // and "= NULL" matches no rows.
                return new SqlStatement(FIELDS, "backup_resource_aud BackupResource", 
                        "BackupResource.audit_username = ?", "BackupResource.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResourceAudit(rset);
            }
        }.select(forUpdate); 
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, 
            final String username, final Date startTime, final Date endTime) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "backup_resource_aud BackupResource", 
                        "BackupResource.audit_username = ? AND BackupResource.audit_time >= ? AND BackupResource.audit_time <= ?", 
                        "BackupResource.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResourceAudit(rset);
            }
        }.select(forUpdate); 
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime,
            Date endTime) throws SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) 
        throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The DCM object id is compared against backup_resource_id, the column mapped to
                // the object's id in newBackupResourceAudit.
                return new SqlStatement(FIELDS, "backup_resource_aud BackupResource", 
                        "BackupResource.backup_resource_id = ?", "BackupResource.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResourceAudit(rset);
            }
        }.select(forUpdate); 
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate,
            final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The trailing space after the first placeholder keeps it separated from AND once
                // the two string pieces are joined.
                return new SqlStatement(FIELDS, "backup_resource_aud BackupResource", "BackupResource.backup_resource_id = ? "
                        + "AND BackupResource.audit_time >= ? AND BackupResource.audit_time <= ?", "BackupResource.audit_time DESC"); 
            }

            // The object id is bound first, then the time bounds, matching the placeholder order
            // in the clause above.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResourceAudit(rset);
            }
        }.select(forUpdate); 
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime,
            Date endTime) throws SQLException
    {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, 
            final String username, final Date startTime, final Date endTime) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Combines all three filters: object id, exact username, and an inclusive time
                // range, joined with AND, so a row must meet all of them.
                return new SqlStatement(FIELDS, "backup_resource_aud BackupResource", "BackupResource.backup_resource_id = ? " 
                        + "AND BackupResource.audit_username = ? AND BackupResource.audit_time >= ? AND BackupResource.audit_time <= ?", 
                        "BackupResource.audit_time DESC");
            }

            // Four placeholders are bound in clause order: object id, username, start time and end
            // time; shifting any one of them mismatches types or filters.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResourceAudit(rset);
            }
        }.select(forUpdate); 
    }

    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username,
            Date startTime, Date endTime) throws SQLException
    {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
}
