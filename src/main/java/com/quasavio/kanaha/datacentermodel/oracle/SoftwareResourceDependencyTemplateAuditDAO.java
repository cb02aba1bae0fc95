/*
 * Maps rows of the sr_dependcy_templ_aud audit table to SoftwareResourceDependencyTemplateAudit
 * objects and back, over a caller-supplied JDBC connection. Writes and deletes go through
 * anonymous SqlUpdateStatementTemplate subclasses that supply the SQL and bind its parameters, and
 * reads go through SqlSelectStatementTemplate subclasses that also turn each row into an object.
 * Every query selects FIELDS from the table aliased srdt and orders by audit_time descending, so
 * the newest entries come first. Each public finder delegates to a private overload with forUpdate
 * set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyTemplateAudit;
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

public class SoftwareResourceDependencyTemplateAuditDAO {

    /**
     * Constant for the list of columns to select from the sr_dependcy_templ_aud table. 
     * The list of columns appear in the order in which newSoftwareResourceDependencyTemplateAudit reads them.
     */
    protected static final String FIELDS = " srdt.audit_id"
    + " ,srdt.audit_time"
    + " ,srdt.audit_username"
    + " ,srdt.audit_business_context"
    + " ,srdt.audit_operation_type_id"
    + " ,srdt.sr_dependcy_templ_id"
    + " ,srdt.sr_dependency_type_id"
    + " ,srdt.source_template_id"
    + " ,srdt.target_template_id";


    /**
     * Reads by position, not by name, so the nine indexes must stay in step with the column order
     * in FIELDS; adding a column means changing both.
     */
    protected SoftwareResourceDependencyTemplateAudit newSoftwareResourceDependencyTemplateAudit (ResultSet rset) throws SQLException {
        SoftwareResourceDependencyTemplateAudit newObject = new SoftwareResourceDependencyTemplateAudit ();
        // Under standard JDBC, getInt returns 0 when the column is SQL NULL, so a null integer
        // column reads back as 0, while getString and getTimestamp return null.
        newObject.setAuditId (rset.getInt (1));
        newObject.setAuditTime (rset.getTimestamp (2));
        newObject.setAuditUsername (rset.getString (3));
        newObject.setAuditBusinessContext (rset.getString(4));
        newObject.setAuditOperationTypeId (rset.getInt (5));
        // Column 6 is the id of the audited dependency template, stored as the object's plain id,
        // apart from the audit entry's own audit_id in column 1.
        newObject.setId(rset.getInt (6));
        newObject.setResourceDependencyTypeId(rset.getInt (7));
        newObject.setSourceTemplateId(rset.getInt (8));
        newObject.setTargetTemplateId(rset.getInt (9));
        return newObject;
    }

    /**
     * Binds nine parameters from index 1 in the same order as the INSERT column list; the index++
     * after each call means a reordered or removed line shifts every later parameter.
     */
    protected void bindSoftwareResourceDependencyTemplate(PreparedStatement stmt, int auditId, SoftwareResourceDependencyTemplateAudit value) throws SQLException {
        int index = 1;
        stmt.setInt (index++, auditId);
        // The time goes through SqlStatementHelper.setDate instead of a direct setter, matching
        // how every time parameter in this class is bound.
        SqlStatementHelper.setDate (stmt, index++, value.getAuditTime ());
        stmt.setString (index++, value.getAuditUsername ());
        stmt.setString (index++, value.getAuditBusinessContext());
        stmt.setInt (index++, value.getAuditOperationTypeId ());
        stmt.setInt (index++, value.getId ());
        stmt.setInt (index++, value.getResourceDependencyTypeId ());
        stmt.setInt (index++, value.getSourceTemplateId ());
        stmt.setInt (index++, value.getTargetTemplateId ());
    }

    /**
     * Returns the audit id that was written, which can differ from value.getAuditId() when a new
     * one is taken from the sequence; the value object itself is left unchanged.
     */
    public int insert (Connection conn, final SoftwareResourceDependencyTemplateAudit value) throws SQLException {
        // Any non-negative id is kept as given, so 0 is inserted as 0; only a negative one, such
        // as -1, draws the next number from sq_audit_id before the insert runs.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate (conn) {
            protected String getSql() {
                // The nine placeholders map one to one onto the columns listed, in the order
                // bindSoftwareResourceDependencyTemplate fills them.
                return " INSERT INTO sr_dependcy_templ_aud (" +
                "    audit_id," +
                "    audit_time," +
                "    audit_username," +
                "    audit_business_context," +
                "    audit_operation_type_id," +
                "    sr_dependcy_templ_id," +
                "    sr_dependency_type_id," +
                "    source_template_id," +
                "    target_template_id" +
                " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            // auditId is the resolved id from the enclosing method, not value.getAuditId(), so a
            // sequence-drawn id is what reaches the row.
            protected void bindParams (PreparedStatement stmt) throws SQLException {
                bindSoftwareResourceDependencyTemplate (stmt, auditId, value);
            }
        }.update ();
        // The id is returned after update() runs; if the insert throws, the SQLException
        // propagates and nothing is returned.
        return auditId;
    }

    /**
     * Removes at most the rows whose audit_id equals the argument; an id with no row deletes
     * nothing and raises no error here.
     */
    public void delete (Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate (conn) {
            protected String getSql() {
                return " DELETE FROM sr_dependcy_templ_aud WHERE audit_id = ?";
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt (1, auditId);
            }
        }.update ();
    }

    /**
     * Purges every audit entry at or before endTime, so an entry stamped exactly at endTime is
     * removed as well.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sr_dependcy_templ_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }
    
    private Collection findAll (Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql() {
                // A null where clause makes this a read of the whole table, newest first.
                return new SqlStatement (FIELDS, "sr_dependcy_templ_aud srdt", null, "srdt.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateAudit (rset);
            }
        }.select (forUpdate);
    }

    /**
     * Always reads without row locking, since forUpdate is fixed to false.
     */
    public Collection findAll (Connection conn) throws SQLException {
        return findAll (conn, false);
    }

    /**
     * Uses selectOne, so one row maps to one object, cast back from the Object the template
     * returns.
     */
    private SoftwareResourceDependencyTemplateAudit findByAuditId (Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (SoftwareResourceDependencyTemplateAudit) new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql() {
                // audit_id identifies a single entry, so the ordering clause only keeps the
                // statement shape the same as the other finders.
                return new SqlStatement (FIELDS, "sr_dependcy_templ_aud srdt", "srdt.audit_id = ?", "srdt.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt (1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateAudit (rset);
            }
        }.selectOne (forUpdate);
    }


    /**
     * Finds a value object by auditId
     */
    public SoftwareResourceDependencyTemplateAudit findByAuditId (Connection conn, int auditId) throws SQLException {
        // Passes forUpdate as false, so the row is read without locking.
        return findByAuditId (conn, false, auditId);
    }

    private Collection findByTime (Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql() {
                // Both bounds are inclusive: with start 10:00 and end 11:00, entries at exactly
                // 10:00 and 11:00 are both returned.
                return new SqlStatement (FIELDS, "sr_dependcy_templ_aud srdt", "srdt.audit_time >= ? AND srdt.audit_time <= ?", "srdt.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                // Parameter 1 is the lower bound and 2 the upper bound, matching the order of the
                // two placeholders in the where clause.
                SqlStatementHelper.setDate (stmt, 1, startTime);
                SqlStatementHelper.setDate (stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateAudit (rset);
            }
        }.select (forUpdate);
    }

    /**
     * Finds value objects by startTime and endTime
     */
    public Collection findByTime (Connection conn, Date startTime, Date endTime) throws SQLException {
        // Passing a start later than the end makes the two conditions unsatisfiable, so the result
        // holds no rows.
        return findByTime (conn, false, startTime, endTime);
    }

    private Collection findByStartTime (Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql() {
                // Open-ended on the upper side: every entry at or after startTime is returned,
                // newest first.
                return new SqlStatement (FIELDS, "sr_dependcy_templ_aud srdt", "srdt.audit_time >= ?", "srdt.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate (stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateAudit (rset);
            }
        }.select (forUpdate);
    }

    /**
     * Finds value objects by startTime
     */
    public Collection findByStartTime (Connection conn, Date startTime) throws SQLException {
        return findByStartTime (conn, false, startTime);
    }

    /**
     * Mirrors findByStartTime with the bound reversed, returning entries at or before endTime.
     */
    private Collection findByEndTime (Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql() {
                // Selects the same rows that obsolete would delete for the same endTime, since
                // both use audit_time <= ?.
                return new SqlStatement (FIELDS, "sr_dependcy_templ_aud srdt", "srdt.audit_time <= ?", "srdt.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate (stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateAudit (rset);
            }
        }.select (forUpdate);
    }

    /**
     * Finds value objects by endTime
     */
    public Collection findByEndTime (Connection conn, Date endTime) throws SQLException {
        return findByEndTime (conn, false, endTime);
    }

    private Collection findByUserName (Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql() {
                // Matches the user name exactly with =; under SQL comparison rules a null username
                // binds as NULL and matches no row.
                return new SqlStatement (FIELDS, "sr_dependcy_templ_aud srdt", "srdt.audit_username = ?", "srdt.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setString (1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateAudit (rset);
            }
        }.select (forUpdate);
    }


    /**
     * Finds value objects by username
     */
    public Collection findByUserName (Connection conn, String username) throws SQLException {
        return findByUserName (conn, false, username);
    }

    private Collection findByUserNameAndTime (Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql() {
                // Combines the exact user name match with the inclusive time window used by
                // findByTime, so all three conditions must hold.
                return new SqlStatement (FIELDS, "sr_dependcy_templ_aud srdt", "srdt.audit_username = ? AND srdt.audit_time >= ? AND srdt.audit_time <= ?", "srdt.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                // The username is parameter 1, ahead of the two time bounds, following the
                // placeholder order in the where clause.
                stmt.setString (1, username);
                SqlStatementHelper.setDate (stmt, 2, startTime);
                SqlStatementHelper.setDate (stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateAudit (rset);
            }
        }.select (forUpdate);
    }

    /**
     * Finds value objects by username, startTime and endTime
     */
    public Collection findByUserNameAndTime (Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        // Like the other public finders, reads without locking by fixing forUpdate to false.
        return findByUserNameAndTime (conn, false, username, startTime, endTime);
    }

}
