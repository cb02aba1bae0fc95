/*
 * Reads and writes rows of the processor audit table workloadmodel_processor_aud, where each row
 * is a snapshot of a processor's id and metric class name plus who changed it, when, and with
 * which operation type. Every query selects FIELDS and maps each row through
 * newProcessorTemplateAudit, and inserts bind through bindProcessorTemplate, so FIELDS, the INSERT
 * column list and both mappers must stay in the same column order. Each public finder delegates to
 * a private twin with forUpdate fixed to false, and every finder orders results newest first by
 * audit_time. Every statement runs on the Connection the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ProcessorTemplateAudit;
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
 * Holds no state of its own: each call builds a fresh anonymous statement template on the given
 * connection, so one instance can serve many connections.
 */
public class ProcessorTemplateAuditDAO {

    /**
     * Shared select list for all finders; positions 1 to 7 are exactly what
     * newProcessorTemplateAudit reads, so reordering or adding a column here means changing those
     * getter indexes too. The processor prefix must match the table alias given in each
     * SqlStatement.
     */
    protected static final String FIELDS =
        " processor.audit_id "
        + ",processor.audit_time "
        + ",processor.audit_username "
        + ",processor.audit_business_context "
        + ",processor.audit_operation_type_id "
        + ",processor.processor_id "
        + ",processor.metric_classname";

    /**
     * Builds one audit object from the row the cursor is on, reading by position rather than by
     * column name, so it only works with FIELDS as the select list; metric_classname at position 7
     * becomes the processor class.
     */
    protected ProcessorTemplateAudit newProcessorTemplateAudit(ResultSet rset) throws SQLException {
        ProcessorTemplateAudit newObject = new ProcessorTemplateAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setProcessorId(rset.getInt(6));
        newObject.setProcessorClass(rset.getString(7));
        return newObject;
    }

    /**
     * Binds the seven INSERT placeholders in the column order of insert's SQL; the audit id comes
     * from the argument rather than from value, because insert may have just drawn a fresh id from
     * the sequence.
     */
    protected void bindProcessorTemplate(PreparedStatement stmt, int auditId, final ProcessorTemplateAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getProcessorId());
        stmt.setString(7, value.getProcessorClass());
    } //bindProcessorTemplate

    /**
     * Writes one audit row and returns the id it was stored under. A non-negative id already on
     * value is reused, and a negative one draws the next value of sequence sq_audit_id: an id of
     * 42 stores and returns 42, an id of -1 stores and returns whatever the sequence yields, and
     * an id of 0 is kept as 0. The new id is not written back into value, so callers must use the
     * return value.
     */
    public int insert(Connection conn, final ProcessorTemplateAudit value) throws SQLException {
        int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO "
                    + "workloadmodel_processor_aud"
                    + " ("
                    + "    audit_id"
                    + ",    audit_time"
                    + ",    audit_username"
                    + ",    audit_business_context"
                    + ",    audit_operation_type_id"
                    + ",    processor_id"
                    + ",    metric_classname"
                    + " ) VALUES ("
                    + " ?"
                    + ", ?"
                    + ", ?"
                    + ", ?"
                    + ", ?"
                    + ", ?"
                    + ", ?"
                    + ")";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindProcessorTemplate(stmt, auditId, value);
            }
        }.update();
        return auditId;
    } //insert

    /**
     * Removes the audit row with this id; an id that matches no row deletes nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM "
                + "workloadmodel_processor_aud"
                + " WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    } //delete

    /**
     * 
     * @param conn a database connection
     * @param endTime delete items up to this date
     * @throws SQLException
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        // The cut-off is inclusive, so a row stamped exactly at endTime is deleted too, and rows
        // of every processor and user are affected.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM "
                    + "workloadmodel_processor_aud"
                    + " WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    } //obsolete

    /**
     * Selects every audit row with no filter, newest audit_time first, and turns each row into an
     * object through newProcessorTemplateAudit; forUpdate is passed straight to the template's
     * select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "workloadmodel_processor_aud" + " processor",
                    null,
                    "processor.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProcessorTemplateAudit(rset);
            }
        }.select(forUpdate);
    } //findAll

    /**
     * Read-only form of the full scan; the forUpdate variant is private, so callers outside this
     * class cannot ask for it.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    } //findAll

    /**
     * Fetches the row for one audit id through selectOne, with the filter's single placeholder
     * bound in bindParams.
     */
    private ProcessorTemplateAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (ProcessorTemplateAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "workloadmodel_processor_aud" + " processor",
                    "processor.audit_id = ?",
                    "processor.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProcessorTemplateAudit(rset);
            }
        }.selectOne(forUpdate);
    } //findByAuditId

    public ProcessorTemplateAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    } //findByAuditId

    /**
     * 
     * @param conn a database connection
     * @param startTime return items between this date and the specified end time
     * @param endTime return items between this date and the specified start time
     * @throws SQLException
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        // Both bounds are inclusive, so rows at exactly startTime or endTime are returned; if
        // startTime is later than endTime, no row can pass both tests and the result is empty.
        // Placeholder 1 is the lower bound and 2 the upper, matching the order in the filter text.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "workloadmodel_processor_aud" + " processor",
                    "processor.audit_time >= ? AND processor.audit_time <= ?",
                    "processor.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProcessorTemplateAudit(rset);
            }
        }.select(forUpdate);
    } //findByTime

    /**
     * 
     * @param conn a database connection
     * @param startTime return items between this date and the specified end time
     * @param endTime return items between this date and the specified start time
     * @throws SQLException
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    } //findByTime

    /**
     * 
     * @param conn a database connection
     * @param startTime return items back to this date
     * @throws SQLException
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        // Open-ended range: every row at or after startTime, newest first, with the bound
        // inclusive.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "workloadmodel_processor_aud" + " processor",
                    "processor.audit_time >= ?",
                    "processor.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProcessorTemplateAudit(rset);
            }
        }.select(forUpdate);
    } //findByStartTime

    /**
     * 
     * @param conn a database connection
     * @param startTime return items back to this date
     * @throws SQLException
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    } //findByStartTime

    /**
     * 
     * @param conn a database connection
     * @param endTime return items up to this date
     * @throws SQLException
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        // Uses the same inclusive comparison as obsolete, so for a given endTime this lists
        // exactly the rows obsolete would delete.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "workloadmodel_processor_aud" + " processor",
                    "processor.audit_time <= ?",
                    "processor.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProcessorTemplateAudit(rset);
            }
        }.select(forUpdate);
    } //findByEndTime

    /**
     * 
     * @param conn a database connection
     * @param endTime return items up to this date
     * @throws SQLException
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    } //findByEndTime

    /**
     * 
     * @param conn a database connection
     * @param username return all Audit entries with matching username
     * @throws SQLException
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        // Matches audit_username by plain equality, so there is no wildcard or partial matching;
        // results are newest first.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "workloadmodel_processor_aud" + " processor",
                    "processor.audit_username = ?",
                    "processor.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProcessorTemplateAudit(rset);
            }
        }.select(forUpdate);
    } //findByUserName

    /**
     * 
     * @param conn a database connection
     * @param username return all Audit entries with matching username
     * @throws SQLException
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    } //findByUserName

    /**
     * Combines the user filter with the inclusive time range. The three placeholders bind in
     * filter order (username first, then start, then end), so reordering the filter text requires
     * reordering bindParams.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "workloadmodel_processor_aud" + " processor",
                    "processor.audit_username = ? AND processor.audit_time >= ? AND processor.audit_time <= ?",
                    "processor.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProcessorTemplateAudit(rset);
            }
        }.select(forUpdate);
    } //findByUserNameAndTime

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    } //findByUserNameAndTime

} //ProcessorTemplateAuditDAO
