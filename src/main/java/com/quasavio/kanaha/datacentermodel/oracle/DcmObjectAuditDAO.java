/*
 * Reads and writes rows of the dcm_object_aud audit table, turning each row into a DcmObjectAudit
 * and back. insert takes an audit id from the sq_audit_id sequence unless the value already
 * carries a non-negative one. delete removes one row by that id, and obsolete removes every row up
 * to a cutoff time. Every query selects the FIELDS column list from the table aliased DcmObject,
 * sorts newest first by audit_time, and maps each row with newDcmObjectAudit. Each public finder
 * calls a private overload with forUpdate set to false. That private overload hands the SQL, the
 * parameter binding and the row mapping to an anonymous template subclass, which runs on the
 * caller's connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DcmObjectAudit;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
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
 * Data Access Object (DAO) for DcmObjectAudit value objects.
 */
public class DcmObjectAuditDAO {
    /**
     * The order of these columns is a positional contract with newDcmObjectAudit, which reads by
     * index: audit_time is column 2, id is column 6 and type_id is column 12. A new column must be
     * appended here and read at the matching index there, or every finder will map values into the
     * wrong setters.
     */
    protected static final String FIELDS =
        " DcmObject.audit_id ," +
        "DcmObject.audit_time ," +
        "DcmObject.audit_username ," +
        "DcmObject.audit_business_context ," +
        "DcmObject.audit_operation_type_id ," +
        "DcmObject.id ," +
        "DcmObject.name ," +
        "DcmObject.locked_until ," +
        "DcmObject.device_model_id ," +
        "DcmObject.physical_container_id ," +
        "DcmObject.locale ," +
        "DcmObject.type_id";

    /**
     * Maps the current result-set row, read by position in FIELDS order. Under standard JDBC, the
     * columns read with getInt (audit id, operation type id, object id, type id) come back as 0
     * when the database value is NULL. Three nullable-looking columns are instead read through
     * SqlStatementHelper.
     */
    protected DcmObjectAudit newDcmObjectAudit(ResultSet rset)
            throws SQLException {
        DcmObjectAudit newObject = new DcmObjectAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 8));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 9));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 10));
        newObject.setLocale(rset.getString(11));
        // Looks up the DcmObjectType for the stored numeric type_id. This is the inverse of the
        // getId call in bindDcmObject.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(12)));
        return newObject;
    }

    /**
     * Binds all twelve INSERT parameters in the same order as the column list in insert. The
     * post-increment makes the first call use index 1 and the last use index 12. The id comes from
     * the auditId argument, not from value.getAuditId(), so a sequence-generated id is the one
     * written. value.getObjectType() must not be null, or getId() throws a NullPointerException.
     */
    protected void bindDcmObject(PreparedStatement stmt, final int auditId, final DcmObjectAudit value)
            throws SQLException {
        int col = 1;
        stmt.setInt(col++, auditId);
        // The timestamp is written with SqlStatementHelper.setDate, the same helper the finders
        // and obsolete use to bind their time bounds.
        SqlStatementHelper.setDate(stmt, col++, value.getAuditTime());
        stmt.setString(col++, value.getAuditUsername());
        stmt.setString(col++, value.getAuditBusinessContext());
        stmt.setInt(col++, value.getAuditOperationTypeId());
        stmt.setInt(col++, value.getId());
        stmt.setString(col++, value.getName());
        // The same helper class binds the nullable columns, mirroring the getters used when
        // reading them back.
        SqlStatementHelper.setLong(stmt, col++, value.getLockedUntil());
        SqlStatementHelper.setInteger(stmt, col++, value.getDeviceModelId());
        SqlStatementHelper.setInteger(stmt, col++, value.getPhysicalContainerId());
        stmt.setString(col++, value.getLocale());
        stmt.setInt(col++, value.getObjectType().getId());
    }

    /**
     * Returns the audit id actually written. A value whose auditId is -1 gets the next value of
     * sq_audit_id, while 0 or any positive id is used unchanged. The id is not stored back into
     * value, so callers must take it from the return.
     */
    public int insert(Connection conn,final DcmObjectAudit value)
            throws SQLException {
        final int auditId = (value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper
                .getNextId(conn, "sq_audit_id"));
        // The anonymous template supplies only the statement text and its parameter binding, and
        // update() runs it on conn.
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                // This column order must stay in step with bindDcmObject, which binds by position.
                return " INSERT INTO dcm_object_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    id," +
                    "    name," +
                    "    locked_until," +
                    "    device_model_id," +
                    "    physical_container_id," +
                    "    locale," +
                    "    type_id" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // auditId is the final local worked out above and captured by the inner class, so
                // both branches of the id choice are bound the same way.
                bindDcmObject(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes at most the row whose audit_id matches. The returned update count is not checked, so
     * an unknown id completes without error.
     */
    public void delete(Connection conn,final int auditId)
            throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return " DELETE FROM dcm_object_aud WHERE audit_id = ?";
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Deletes every audit row with audit_time at or before endTime; the bound is inclusive. For a
     * given cutoff it targets exactly the rows findByEndTime returns.
     */
    public void obsolete(Connection conn,final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return " DELETE FROM dcm_object_aud WHERE audit_time <= ?";
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Has no WHERE clause (null is passed), so it returns the whole table, newest first. forUpdate
     * is passed through to select, and only the private overloads can set it.
     */
    private Collection findAll(Connection conn,boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                // The arguments are the field list, the table with its DcmObject alias used in
                // FIELDS, the WHERE condition, and the ORDER BY clause.
                return new SqlStatement(FIELDS, "dcm_object_aud DcmObject", null,
                        "DcmObject.audit_time DESC");
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Always uses a plain select (forUpdate false). A row-locking variant is reachable only from
     * inside this class.
     */
    public Collection findAll(Connection conn)
            throws SQLException {
        return findAll(conn,false);
    }

    /**
     * Uses selectOne, and its result is cast to DcmObjectAudit. The ORDER BY is kept even though
     * the match is on a single audit id.
     */
    private DcmObjectAudit findByAuditId(Connection conn,boolean forUpdate,final int auditId)
            throws SQLException {
        return (DcmObjectAudit) new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "dcm_object_aud DcmObject", "DcmObject.audit_id = ?",
                        "DcmObject.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // The single placeholder is the audit id, which is not the id of the audited
                // object.
                stmt.setInt(1, auditId);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public wrapper that asks for a non-locking single-row lookup by audit id.
     */
    public DcmObjectAudit findByAuditId(Connection conn,final int auditId)
            throws SQLException {
        return findByAuditId(conn,false,auditId);
    }

    /**
     * Both bounds are inclusive. With start 10:00 and end 11:00, rows stamped exactly 10:00 or
     * 11:00 are included. If start is later than end, no rows match.
     */
    private Collection findByTime(Connection conn,boolean forUpdate,final Date startTime,final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "dcm_object_aud DcmObject",
                        "DcmObject.audit_time >= ? AND DcmObject.audit_time <= ?",
                        "DcmObject.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // The counter keeps bind order equal to placeholder order: startTime fills the >=
                // placeholder and endTime fills the <= placeholder.
                int col = 1;
                SqlStatementHelper.setDate(stmt, col++, startTime);
                SqlStatementHelper.setDate(stmt, col++, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn,final Date startTime,final Date endTime)
            throws SQLException {
        return findByTime(conn,false,startTime,endTime);
    }

    /**
     * Open-ended lower bound: returns every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn,boolean forUpdate,final Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "dcm_object_aud DcmObject",
                        "DcmObject.audit_time >= ?",
                        "DcmObject.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn,final Date startTime)
            throws SQLException {
        return findByStartTime(conn,false,startTime);
    }

    /**
     * Inclusive upper bound with the same predicate as obsolete. Calling it with a cutoff first
     * shows which rows obsolete would delete at that moment.
     */
    private Collection findByEndTime(Connection conn,boolean forUpdate,final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "dcm_object_aud DcmObject",
                        "DcmObject.audit_time <= ?", "DcmObject.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn,final Date endTime) throws SQLException {
        return findByEndTime(conn,false,endTime);
    }

    /**
     * Uses exact equality on audit_username. Under SQL comparison rules, binding a null username
     * yields no rows, not the rows whose user is NULL.
     */
    private Collection findByUserName(Connection conn,boolean forUpdate,final String username)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "dcm_object_aud DcmObject",
                        "DcmObject.audit_username = ?", "DcmObject.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                int col = 1;
                stmt.setString(col++, username);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn,final String username)
            throws SQLException {
        return findByUserName(conn,false,username);
    }

    /**
     * Combines the username match with the inclusive time window. All three conditions must hold.
     */
    private Collection findByUserNameAndTime(Connection conn,boolean forUpdate,final String username,final Date startTime,final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "dcm_object_aud DcmObject",
                        "DcmObject.audit_username = ? AND DcmObject.audit_time >= ? AND DcmObject.audit_time <= ?",
                        "DcmObject.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Bind order follows the WHERE text: username first, then the start bound, then
                // the end bound.
                int col = 1;
                stmt.setString(col++, username);
                SqlStatementHelper.setDate(stmt, col++, startTime);
                SqlStatementHelper.setDate(stmt, col++, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn,final String username,final Date startTime,final Date endTime)
            throws SQLException {
        return findByUserNameAndTime(conn,false,username,startTime,endTime);
    }

    /**
     * Matches the audited object's id column, not audit_id, so the result is that object's full
     * change history, newest first.
     */
    private Collection findByDcmObjectID(Connection conn,boolean forUpdate,final int dcmObjectId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "dcm_object_aud DcmObject", "DcmObject.id = ?",
                        "DcmObject.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Binds the object id to the one placeholder in DcmObject.id = ?.
                stmt.setInt(1, dcmObjectId);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn,final int dcmObjectId)
            throws SQLException {
        return findByDcmObjectID(conn,false,dcmObjectId);
    }

    /**
     * Narrows one object's history to an inclusive time window. For example, object 7 between
     * 10:00 and 11:00 returns only its rows stamped in that span, including both endpoints.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn,boolean forUpdate,final int dcmObjectId,final Date startTime,
            final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "dcm_object_aud DcmObject",
                        "DcmObject.id = ? AND DcmObject.audit_time >= ? AND DcmObject.audit_time <= ?",
                        "DcmObject.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // The object id comes first because it is the first placeholder, followed by the
                // two time bounds.
                int col = 1;
                stmt.setInt(col++, dcmObjectId);
                SqlStatementHelper.setDate(stmt, col++, startTime);
                SqlStatementHelper.setDate(stmt, col++, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn,final int dcmObjectId,final Date startTime,final Date endTime)
            throws SQLException {
        return findByDcmObjectIDAndTime(conn,false,dcmObjectId,startTime,endTime);
    }

    /**
     * The narrowest finder: object id, username and inclusive time window must all match.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn,boolean forUpdate,final int dcmObjectId,
            final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "dcm_object_aud DcmObject",
                        "DcmObject.id = ? AND DcmObject.audit_username = ? AND DcmObject.audit_time >= ? AND DcmObject.audit_time <= ?",
                        "DcmObject.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Four placeholders are bound in WHERE order: object id, username, start time, end
                // time. Reordering the condition text without reordering these calls would bind
                // values to the wrong columns.
                int col = 1;
                stmt.setInt(col++, dcmObjectId);
                stmt.setString(col++, username);
                SqlStatementHelper.setDate(stmt, col++, startTime);
                SqlStatementHelper.setDate(stmt, col++, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public non-locking entry point for the four-condition query.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn,final int dcmObjectId,
            final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn,false,dcmObjectId,username, startTime, endTime);
    }


}
