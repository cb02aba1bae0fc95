/*
 * Reads and writes rows of the sftw_res_template_req_asso_aud audit table, mapping each row to a
 * SoftwareResourceTemplateRequirementAudit. Writes go through anonymous SqlUpdateStatementTemplate
 * subclasses that supply the SQL text and bind its parameters. Reads go through
 * SqlSelectStatementTemplate subclasses that share the FIELDS column list and turn each result row
 * into an object with newSoftwareResourceTemplateRequirementAudit. Each public finder delegates to
 * a private overload with forUpdate fixed to false, and every select orders by audit_time
 * descending, newest first. The caller supplies the Connection on each call, and no state is kept
 * between calls.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateRequirementAudit;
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

public class SoftwareResourceTemplateRequirementAuditDAO {

    /**
     * Column list shared by every select. newSoftwareResourceTemplateRequirementAudit reads
     * columns by position in this order, so reordering or inserting a column here also means
     * changing those index numbers.
     */
    protected static final String FIELDS =  " srtr.audit_id" +
                                            " ,srtr.audit_time" +
                                            " ,srtr.audit_username" +
                                            " ,srtr.audit_business_context" +
                                            " ,srtr.audit_operation_type_id" +
                                            " ,srtr.sftw_res_template_id" +
                                            " ,srtr.requirement_id";

    /**
     * Creates a new <code>SoftwareResourceTemplateRequirementAudit</code> instance
     * from the current row in <code>rset</code>.
     */
    protected SoftwareResourceTemplateRequirementAudit newSoftwareResourceTemplateRequirementAudit (ResultSet rset) throws SQLException {
        // Columns are read by position 1 to 7 in the order FIELDS lists them, so only result sets
        // selected with FIELDS map correctly. getTimestamp keeps the time of day of audit_time,
        // and getInt returns 0 for a SQL NULL in any integer column.
        SoftwareResourceTemplateRequirementAudit newObject = new SoftwareResourceTemplateRequirementAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setSoftwareResourceTemplateId(rset.getInt(6));
        newObject.setRequirementId(rset.getInt(7));
        return newObject;
    }

    /**
     * Non-static way to bind SoftwareResourceTemplateRequirementAudit value into a PreparedStatement.
     */
    protected void bindSoftwareResourceTemplateRequirement (PreparedStatement stmt, int auditId, SoftwareResourceTemplateRequirementAudit value) throws SQLException {
        // Positions 1 to 7 follow the column order of the INSERT in insert. auditId comes in as
        // its own argument rather than from value, so an id drawn from the sequence is written
        // even when value still holds a negative id.
        stmt.setInt (1, auditId);
        SqlStatementHelper.setDate (stmt, 2, value.getAuditTime());
        stmt.setString (3, value.getAuditUsername());
        stmt.setString (4, value.getAuditBusinessContext());
        stmt.setInt (5, value.getAuditOperationTypeId());
        stmt.setInt (6, value.getSoftwareResourceTemplateId());
        stmt.setInt (7, value.getRequirementId());
    }

    /**
     * Inserts a new row into the <code>sftw_res_template_req_asso_aud</code> table.
     */
    public int insert (final Connection conn, final SoftwareResourceTemplateRequirementAudit value) throws SQLException {
        // use the given id, or get the next id from the sequence
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // insert in to database
        new SqlUpdateStatementTemplate(conn) {
            // The auditId test above runs before the template is built, and the result is a final
            // local that the anonymous class can read.
            protected String getSql()
            {
                // The seven placeholders are filled by bindSoftwareResourceTemplateRequirement in
                // this column order, so adding a column means changing both places.
                return "" +
                    " INSERT INTO sftw_res_template_req_asso_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    sftw_res_template_id," +
                    "    requirement_id" +
                    " ) VALUES (" +
                    " ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                bindSoftwareResourceTemplateRequirement (stmt, auditId, value);
            }
        }.update();

        // Returns the id actually written. If getAuditId() is -1, this is a fresh value from the
        // sq_audit_id sequence; if it is 42, it is 42 itself. 0 counts as a given id because the
        // test is >= 0.
        return auditId;
    }
    /**
     * Delete a row from the <code>sftw_res_template_req_asso_aud</code> table by audit id.
     */
    public void delete (Connection conn, final int auditId) throws SQLException {
        // Removes every row whose audit_id equals auditId. The method returns nothing, so callers
        // cannot tell whether any row matched.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sftw_res_template_req_asso_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Delete all rows from the <code>sftw_res_template_req_asso_aud</code> table with time stamps prior to or equal to endTime.
     */
    public void obsolete (Connection conn, final Date endTime) throws SQLException {
        // The cutoff is inclusive, so a row stamped exactly at endTime is deleted as well.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sftw_res_template_req_asso_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Finds all SoftwareResourceTemplateRequirementAudit instances in the table.
     */
    private Collection findAll (Connection conn, boolean forUpdate) throws SQLException {
        // No condition is given, so every audit row is returned newest first. forUpdate is passed
        // straight to select, and the public overload always sets it to false.
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement (FIELDS, "sftw_res_template_req_asso_aud srtr", null, "srtr.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findAll (Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    /**
     * Finds the SoftwareResourceTemplateRequirementAudit record by audit id in the table.
     */
    private SoftwareResourceTemplateRequirementAudit findByAuditId (Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        // The cast relies on selectOne handing back the object built by getValueObject below.
        return (SoftwareResourceTemplateRequirementAudit) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Uses the same column list and table alias as the other finders; only the
                // condition on audit_id differs.
                return new SqlStatement (FIELDS, "sftw_res_template_req_asso_aud srtr", "srtr.audit_id = ?", "srtr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt (1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateRequirementAudit (rset);
            }

        }.selectOne(forUpdate);
    }

    public SoftwareResourceTemplateRequirementAudit findByAuditId (Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    /**
     * Finds the SoftwareResourceTemplateRequirementAudit records within a time range
     */
    private Collection findByTime (Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Both bounds are inclusive. For startTime 10:00 and endTime 11:00, rows stamped
                // at 10:00, at 11:00 and anywhere between are returned. Placeholder 1 takes
                // startTime and placeholder 2 takes endTime, matching bindParams.
                return new SqlStatement(FIELDS, "sftw_res_template_req_asso_aud srtr",
                        "srtr.audit_time >= ? AND srtr.audit_time <= ?", "srtr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByTime (Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    /**
     * Finds the SoftwareResourceTemplateRequirementAudit records after a specified time
     */
    private Collection findByStartTime (Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The bound is inclusive, so a row stamped exactly at startTime is returned.
                return new SqlStatement(FIELDS, "sftw_res_template_req_asso_aud srtr", "srtr.audit_time >= ?", "srtr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByStartTime (Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    /**
     * Finds the SoftwareResourceTemplateRequirementAudit records before a specified time
     */
    private Collection findByEndTime (Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Uses the same inclusive condition that obsolete deletes with, so
                // findByEndTime(conn, t) lists the rows that obsolete(conn, t) would remove at
                // that moment.
                return new SqlStatement(FIELDS, "sftw_res_template_req_asso_aud srtr", "srtr.audit_time <= ?", "srtr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByEndTime (Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
    /**
     * Finds the SoftwareResourceTemplateRequirementAudit records by user name
     */
    private Collection findByUserName (Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Matches on exact equality. A null username bound here matches no row, because
                // SQL equality with NULL is never true.
                return new SqlStatement(FIELDS, "sftw_res_template_req_asso_aud srtr", "srtr.audit_username = ?", "srtr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString (1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByUserName (Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
    /**
     * Finds the SoftwareResourceTemplateRequirementAudit records by user name and time
     */
    private Collection findByUserNameAndTime (Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Parameter order is username, startTime, endTime, and bindParams must follow it;
                // both time bounds are inclusive.
                return new SqlStatement(FIELDS, "sftw_res_template_req_asso_aud srtr",
                        "srtr.audit_username = ? AND srtr.audit_time >= ? AND srtr.audit_time <= ?", "srtr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString (1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceTemplateRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime (Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
