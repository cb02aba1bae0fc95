/*
 * Reads and writes rows of the INVALID_DCMOBJECT_ACCESS_aud audit table through JDBC, turning each
 * row into an ObjectInvalidAccessAudit. Every statement is an anonymous subclass of an update or
 * select template. The subclass supplies the SQL text and binds parameters in placeholder order,
 * and for selects it maps each row with newObjectInvalidAccessAudit, so FIELDS, that mapper and
 * bindObjectInvalidAccess must keep one column order. insert takes its id from the value or from
 * the sq_audit_id sequence and returns it, while the other writes delete by id or by age. Each
 * public finder delegates to a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ObjectInvalidAccessAudit;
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
 * This class provide data access support for retrieving the data from
 * "INVALID_DCMOBJECT_ACCESS_aud" table.
 */
public class ObjectInvalidAccessAuditDAO {
    /**
     * Select list shared by every finder; the taudit alias must match the alias each SqlStatement
     * gives the table, and the column order here is the order newObjectInvalidAccessAudit reads by
     * position, so adding or moving a column means changing both.
     */
    static final protected String FIELDS = " taudit.audit_id "
                                           + ",taudit.audit_time "
                                           + ",taudit.audit_username "
                                           + ",taudit.audit_business_context "
                                           + ",taudit.audit_operation_type_id "
                                           + ",taudit.object_id "
                                           + ",taudit.details";
    /**
     * Builds one audit object from the current row by column index 1 to 7, relying on the FIELDS
     * order: audit_id, audit_time, audit_username, business context, operation type, object_id,
     * details. It does not advance the cursor; the caller positions it on a row first.
     */
    protected ObjectInvalidAccessAudit newObjectInvalidAccessAudit(ResultSet rset) throws SQLException {
        ObjectInvalidAccessAudit newObject = new ObjectInvalidAccessAudit();
        int i = 1;
        // audit_time is read as a Timestamp, so the time of day is kept along with the date.
        newObject.setAuditId(rset.getInt(i++));
        newObject.setAuditTime(rset.getTimestamp(i++));
        newObject.setAuditUsername(rset.getString(i++));
        newObject.setAuditBusinessContext(rset.getString(i++));
        newObject.setAuditOperationTypeId(rset.getInt(i++));
        newObject.setObjectId(rset.getLong(i++));
        newObject.setDetails(rset.getString(i++));
        return newObject;
    }
    /**
     * Binds the seven INSERT placeholders in the order of the column list in insert's SQL. The id
     * comes from the auditId argument rather than value.getAuditId(), so a sequence-generated id
     * is what gets written even though the value object still holds its original id.
     */
    protected void bindObjectInvalidAccess(PreparedStatement stmt, int auditId, ObjectInvalidAccessAudit value) throws SQLException {
        int i = 1;
        stmt.setInt(i++, auditId);
        SqlStatementHelper.setDate(stmt, i++, value.getAuditTime());
        stmt.setString(i++, value.getAuditUsername());
        stmt.setString(i++, value.getAuditBusinessContext());
        stmt.setInt(i++, value.getAuditOperationTypeId());
        stmt.setLong(i++, value.getObjectId());
        stmt.setString(i++, value.getDetails());
    }
    /**
     * Insert an object into "INVALID_DCMOBJECT_ACCESS_aud" table
     */
    public int insert(Connection conn, ObjectInvalidAccessAudit value) throws SQLException {
        // Copy held in a final local so the anonymous template class below can refer to it, since
        // the parameter itself is not declared final.
        final ObjectInvalidAccessAudit value_final = value;
        // A non-negative id on the value is kept as given, including 0; a negative id is replaced
        // by the next value of the sq_audit_id sequence. Example: getAuditId() of 42 inserts and
        // returns 42, while -1 draws a fresh sequence number.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The template's update() runs the SQL from getSql with parameters set by bindParams; its
        // result is not used here.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO INVALID_DCMOBJECT_ACCESS_aud ("
                       + "    audit_id,"
                       + "    audit_time,"
                       + "    audit_username,"
                       + "    audit_business_context,"
                       + "    audit_operation_type_id,"
                       + "    object_id,"
                       + "    details"
                       + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindObjectInvalidAccess(stmt, auditId, value_final);
            }
        }.update();
        // Returns the id actually written, which callers need when it came from the sequence,
        // because the passed value is never updated with it.
        return auditId;
    }
    /**
     * Delete an audit based on the audit ID
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Deletes every row whose audit_id equals the argument.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM INVALID_DCMOBJECT_ACCESS_aud"
                       + " WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, auditId);
            }
        }.update();
    }
    /**
     * Obsolete audit information
     * @param conn
     * @param endTime Audit time up to which data get obsoleted (inclusive)
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        // Deletes by age: every row with audit_time at or before endTime is removed, including
        // rows stamped exactly at the boundary. It uses the same <= test as findByEndTime, so that
        // finder called with the same endTime lists exactly the rows this call would delete at
        // that moment.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM INVALID_DCMOBJECT_ACCESS_aud"
                       + " WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                SqlStatementHelper.setDate(stmt, i++, endTime);
            }
        }.update();
    }
    /**
     * Full-table query, newest audit_time first; the null where argument means there is no row
     * filter and nothing to bind, which is why no bindParams is supplied.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INVALID_DCMOBJECT_ACCESS_aud taudit", null, "taudit.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newObjectInvalidAccessAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Retrieve all records in the audit table.
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Passes forUpdate as false, as every public finder in this class does.
        return findAll(conn, false);
    }
    /**
     * Looks up rows by audit_id through selectOne and casts the single mapped object; the
     * audit_time ordering matters only if several rows share the id.
     */
    private ObjectInvalidAccessAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (ObjectInvalidAccessAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INVALID_DCMOBJECT_ACCESS_aud taudit", "taudit.audit_id = ?", "taudit.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newObjectInvalidAccessAudit(rset);
            }
        }.selectOne(forUpdate);
    }
    /**
     * Find an audit by the audit Id
     * @param auditId
     */
    public ObjectInvalidAccessAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    /**
     * Both bounds are inclusive and are bound in placeholder order, start then end. Example: a
     * start of 10:00 and an end of 10:00 return only rows stamped exactly 10:00, and a start after
     * the end matches nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INVALID_DCMOBJECT_ACCESS_aud taudit", "taudit.audit_time >= ? AND taudit.audit_time <= ?", "taudit.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                SqlStatementHelper.setDate(stmt, i++, startTime);
                SqlStatementHelper.setDate(stmt, i++, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newObjectInvalidAccessAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Find audits by given time range
     * @param startTime inclusive 
     * @param endTime inclusive
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    /**
     * Open-ended range: rows at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INVALID_DCMOBJECT_ACCESS_aud taudit", "taudit.audit_time >= ?", "taudit.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                SqlStatementHelper.setDate(stmt, i++, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newObjectInvalidAccessAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Find audits by given start time 
     * @param startTime inclusive 
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    /**
     * Rows at or before endTime, newest first; this is the same condition obsolete uses for
     * deletion.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INVALID_DCMOBJECT_ACCESS_aud taudit", "taudit.audit_time <= ?", "taudit.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                SqlStatementHelper.setDate(stmt, i++, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newObjectInvalidAccessAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Find audits by given end time 
     * @param endTime inclusive
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
    /**
     * Exact match on audit_username, newest first.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INVALID_DCMOBJECT_ACCESS_aud taudit", "taudit.audit_username = ?", "taudit.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setString(i++, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newObjectInvalidAccessAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Find all audits for given user
     * @param username
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
    /**
     * Combines the user filter with the inclusive time window; the binding order of username,
     * startTime and endTime must follow the three placeholders in the where text.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INVALID_DCMOBJECT_ACCESS_aud taudit", "taudit.audit_username = ? AND taudit.audit_time >= ? AND taudit.audit_time <= ?", "taudit.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setString(i++, username);
                SqlStatementHelper.setDate(stmt, i++, startTime);
                SqlStatementHelper.setDate(stmt, i++, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newObjectInvalidAccessAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Find all audits for given user and within given time range
     * @param username
     * @param startTime inclusive
     * @param endTime inclusive
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    /**
     * Unlike the other finders, this one passes null as the ordering, so rows come back in
     * whatever order the database returns them and callers must not assume newest first.
     */
    private Collection findByObjectId(Connection conn, boolean forUpdate, final long objectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "INVALID_DCMOBJECT_ACCESS_aud taudit", "taudit.object_id = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setLong(i++, objectId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newObjectInvalidAccessAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Find all audits for given object Id
     * @param objectId 
     */
    public Collection findByObjectId(Connection conn, long objectId) throws SQLException {
        return findByObjectId(conn, false, objectId);
    }
}
// END OF FILE
