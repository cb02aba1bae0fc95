/*
 * Stores, deletes and queries audit rows for business applications in the business_application_aud
 * table, mapping each row to a BusinessApplicationAudit. Each operation builds an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate that supplies the SQL text and binds
 * the parameters; the template's update, select or selectOne call then runs the statement. Every
 * query selects FIELDS, and newBusinessApplicationAudit reads those columns back by position, so
 * the two must keep the same order. Each finder comes as a private method taking a forUpdate flag
 * plus a public wrapper, and every public wrapper passes false. The caller supplies the
 * Connection, so transaction scope and closing stay with the caller.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.BusinessApplicationAudit;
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

public class BusinessApplicationAuditDAO {

    /**
     * The column order is a contract. newBusinessApplicationAudit reads result columns by index 1
     * to 6 in exactly this sequence, so reordering, inserting or removing a column here shifts
     * every mapped value.
     */
    protected static final String FIELDS    = " ba.audit_id ,"
                                                   + "ba.audit_time ,"
                                                   + "ba.audit_username ,"
                                                   + "ba.audit_business_context ,"
                                                   + "ba.audit_operation_type_id ,"
                                                   + "ba.business_application_id";

    /**
     * Builds one audit object from the current row of a result set whose columns follow FIELDS;
     * the caller positions the cursor, and this method does not advance it.
     */
    protected BusinessApplicationAudit newBusinessApplicationAudit( ResultSet rset ) throws SQLException {
        BusinessApplicationAudit newObject = new BusinessApplicationAudit();

        // Index 1 is ba.audit_id, the first column in FIELDS.
        newObject.setAuditId(rset.getInt(1));

        newObject.setAuditTime(rset.getTimestamp(2));

        newObject.setAuditUsername(rset.getString(3));

        newObject.setAuditBusinessContext(rset.getString(4));

        newObject.setAuditOperationTypeId(rset.getInt(5));

        // Column 6 is ba.business_application_id, and it is stored through setId, so an object's
        // id is the application it audits, not the audit row's own key.
        newObject.setId(rset.getInt(6));

        return newObject;
    }

    /**
     * Binds the six INSERT placeholders in the same column order as the INSERT statement in
     * insert. The key comes from the auditId argument, so a key chosen by insert is written even
     * though the value object still holds its old audit id.
     */
    protected void bindBusinessApplication( PreparedStatement stmt, int auditId, BusinessApplicationAudit value ) throws SQLException {
        stmt.setInt(1, auditId);

        // The audit time goes through SqlStatementHelper.setDate, as every date parameter in this
        // class does, rather than a direct setter.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());

        stmt.setString(3, value.getAuditUsername());

        stmt.setString(4, value.getAuditBusinessContext());

        stmt.setInt(5, value.getAuditOperationTypeId());

        // getId supplies business_application_id, which mirrors the read side, where column 6 is
        // stored through setId.
        stmt.setInt(6, value.getId());
    }

    /**
     * Inserts one audit row and returns the key that was written, which the caller needs when the
     * key was fetched from the sequence.
     */
    public int insert( Connection conn, final BusinessApplicationAudit value ) throws SQLException {
        // Any audit id of zero or more is kept as given; only a negative one triggers a sequence
        // fetch. For example, -1 makes getNextId read sq_audit_id, while 0 or 42 is inserted as
        // is. The value object is not updated with the fetched key.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId()
                                                   : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous template fixes auditId and value through final captures; update() then
        // prepares the SQL from getSql and calls bindParams before it runs.
        new SqlUpdateStatementTemplate(conn) {

            @Override
            protected String getSql() {
                return " INSERT INTO business_application_aud ("
                        + "    audit_id,"
                        + "    audit_time,"
                        + "    audit_username,"
                        + "    audit_business_context,"
                        + "    audit_operation_type_id,"
                        + "    business_application_id"
                        + " ) VALUES ( ?, ?, ?, ?, ?, ?)";
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                // The captured auditId is bound rather than value.getAuditId(), so the sequence
                // key is used when one was fetched.
                bindBusinessApplication(stmt, auditId, value);
            }
        }.update();
        // Returns the key actually inserted, either the caller's own id or the one taken from the
        // sequence.
        return auditId;
    }

    /**
     * Removes the single audit row with the given key. A key that matches no row affects nothing
     * here.
     */
    public void delete( Connection conn, final int auditId ) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            @Override
            protected String getSql() {
                return " DELETE FROM business_application_aud WHERE audit_id = ?";
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Deletes every audit row recorded at or before endTime. The comparison is inclusive, so a row
     * stamped exactly endTime is removed too.
     */
    public void obsolete( Connection conn, final Date endTime ) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            @Override
            protected String getSql() {
                // Uses the same inclusive upper bound as findByEndTime, so the rows that query
                // returns for a given endTime are the ones this statement deletes.
                return " DELETE FROM business_application_aud WHERE audit_time <= ?";
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Returns every audit row, newest first. It passes null for the condition, while each other
     * finder supplies one.
     */
    private Collection findAll( Connection conn, boolean forUpdate ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                // Arguments are the column list, the aliased table, the condition and the
                // ordering. The alias ba must match the prefix used in FIELDS.
                return new SqlStatement(FIELDS, "business_application_aud ba", null, "ba.audit_time DESC");
            }

            @Override
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newBusinessApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public read-only entry point; it always passes forUpdate as false.
     */
    public Collection findAll( Connection conn ) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Fetches one audit by its key through selectOne rather than select, so the caller receives a
     * single object cast from the template's result instead of a collection.
     */
    private BusinessApplicationAudit findByAuditId( Connection conn, boolean forUpdate, final int auditId ) throws SQLException {
        return (BusinessApplicationAudit)new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                // The descending time order is kept for uniformity with the other finders, even
                // though the condition is on the key.
                return new SqlStatement(FIELDS, "business_application_aud ba", "ba.audit_id = ?", "ba.audit_time DESC");
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setInt(1, auditId);
            }

            @Override
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newBusinessApplicationAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public wrapper that passes forUpdate as false.
     */
    public BusinessApplicationAudit findByAuditId( Connection conn, int auditId ) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Returns audits whose time lies in the closed range from startTime to endTime, newest first.
     * If startTime is later than endTime, no row can satisfy both bounds.
     */
    private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                // Both comparisons are inclusive. For example, a range of 10:00 to 11:00 matches
                // rows stamped exactly 10:00 and exactly 11:00.
                return new SqlStatement(FIELDS,
                                        "business_application_aud ba",
                                        "ba.audit_time >= ? AND ba.audit_time <= ?",
                                        "ba.audit_time DESC");
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                // Placeholder 1 is the lower bound and placeholder 2 the upper bound, matching the
                // order of the two question marks in the condition.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            @Override
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newBusinessApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public wrapper with forUpdate set to false.
     */
    public Collection findByTime( Connection conn, Date startTime, Date endTime ) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: all audits at or after startTime, newest first.
     */
    private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "business_application_aud ba",
                                        "ba.audit_time >= ?",
                                        "ba.audit_time DESC");
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            @Override
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newBusinessApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime( Connection conn, Date startTime ) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range: all audits at or before endTime, newest first. It uses the same condition
     * that obsolete deletes with.
     */
    private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "business_application_aud ba",
                                        "ba.audit_time <= ?",
                                        "ba.audit_time DESC");
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            @Override
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newBusinessApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public wrapper with forUpdate set to false.
     */
    public Collection findByEndTime( Connection conn, Date endTime ) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the username by SQL equality, so the match follows the database's string comparison
     * rules.
     */
    private Collection findByUserName( Connection conn, boolean forUpdate, final String username ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "business_application_aud ba",
                                        "ba.audit_username = ?",
                                        "ba.audit_time DESC");
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setString(1, username);
            }

            @Override
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newBusinessApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public wrapper with forUpdate set to false.
     */
    public Collection findByUserName( Connection conn, String username ) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time range; all three conditions must hold.
     */
    private Collection findByUserNameAndTime( Connection conn,
                                              boolean forUpdate,
                                              final String username,
                                              final Date startTime,
                                              final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "business_application_aud ba",
                                        "ba.audit_username = ? AND ba.audit_time >= ? AND ba.audit_time <= ?",
                                        "ba.audit_time DESC");
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                // Binding order is username, then start, then end, following the placeholders from
                // left to right in the condition.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            @Override
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newBusinessApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime( Connection conn, String username, Date startTime, Date endTime )
            throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * Filters on business_application_id, the same column that newBusinessApplicationAudit stores
     * through setId. Passing an object's getId() therefore returns that application's audit
     * history.
     */
    private Collection findByDcmObjectID( Connection conn, boolean forUpdate, final int dcmObjectId ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                // Newest-first ordering lets callers treat the first element as the most recent
                // audit for the application.
                return new SqlStatement(FIELDS,
                                        "business_application_aud ba",
                                        "ba.business_application_id = ?",
                                        "ba.audit_time DESC");
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            @Override
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newBusinessApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID( Connection conn, int dcmObjectId ) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Restricts one application's audits to the inclusive time range; placeholders run id, start
     * time, end time.
     */
    private Collection findByDcmObjectIDAndTime( Connection conn,
                                                 boolean forUpdate,
                                                 final int dcmObjectId,
                                                 final Date startTime,
                                                 final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "business_application_aud ba",
                                        "ba.business_application_id = ? AND ba.audit_time >= ? AND ba.audit_time <= ?",
                                        "ba.audit_time DESC");
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                // Parameter indexes must follow the order of the question marks in the condition;
                // swapping the two dates would select nothing whenever start is earlier than end.
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            @Override
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newBusinessApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime( Connection conn, int dcmObjectId, Date startTime, Date endTime )
            throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * The most specific finder: the application id, the exact username and the inclusive time
     * range must all match.
     */
    private Collection findByDcmObjectIDUserAndTime( Connection conn,
                                                     boolean forUpdate,
                                                     final int dcmObjectId,
                                                     final String username,
                                                     final Date startTime,
                                                     final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "business_application_aud ba",
                                        "ba.business_application_id = ? AND ba.audit_username = ? AND ba.audit_time >= ? AND ba.audit_time <= ?",
                                        "ba.audit_time DESC");
            }

            @Override
            protected void bindParams( PreparedStatement stmt ) throws SQLException {

                // Four placeholders are bound in condition order: id, username, start time, end
                // time.
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            @Override
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newBusinessApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public wrapper that passes forUpdate as false, like every other public finder in this class.
     */
    public Collection findByDcmObjectIDUserAndTime( Connection conn,
                                                    int dcmObjectId,
                                                    String username,
                                                    Date startTime,
                                                    Date endTime ) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
}
