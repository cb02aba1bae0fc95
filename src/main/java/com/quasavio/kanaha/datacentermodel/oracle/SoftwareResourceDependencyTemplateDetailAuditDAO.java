/*
 * Reads and writes rows of the sr_dependcy_templ_detail_aud audit table, where each row records a
 * user, a time, a business context and an operation type for one software resource dependency
 * template detail. Every query selects the FIELDS column list and turns each row into an audit
 * object through newSoftwareResourceDependencyTemplateDetailAudit, so the column order in FIELDS
 * and the getter positions there must stay in step. Writes go through SqlUpdateStatementTemplate
 * subclasses that supply SQL and bind parameters. Reads go through SqlSelectStatementTemplate
 * subclasses that also map rows. Each public finder delegates to a private overload with forUpdate
 * set to false, and every list query orders by audit_time descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyTemplateDetailAudit;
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
 * Holds no state of its own; every method takes the connection to use, so transaction scope is
 * decided by the caller.
 */
public class SoftwareResourceDependencyTemplateDetailAuditDAO {

    /**
     * Maps one result row to a new audit object by column position, 1 through 8, in the same order
     * as FIELDS; reordering either side silently puts values into the wrong properties.
     */
    protected SoftwareResourceDependencyTemplateDetailAudit newSoftwareResourceDependencyTemplateDetailAudit(ResultSet rset) throws SQLException {
        SoftwareResourceDependencyTemplateDetailAudit newObject = new SoftwareResourceDependencyTemplateDetailAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setDependencyTemplateId(rset.getInt(7));
        newObject.setName(rset.getString(8));
        return newObject;
    }

    /**
     * The srdtd alias used here must match the alias given with the table name in every finder
     * below.
     */
    protected static final String FIELDS =
        " srdtd.audit_id " +
        ",srdtd.audit_time " +
        ",srdtd.audit_username " +
        ",srdtd.audit_business_context " +
        ",srdtd.audit_operation_type_id " +
        ",srdtd.sr_dependcy_templ_detail_id " +
        ",srdtd.dependency_template_id " +
        ",srdtd.name";

    // binds fields to insert statement
    protected void bindSoftwareResourceDependencyTemplateDetail(PreparedStatement stmt, int auditId, SoftwareResourceDependencyTemplateDetailAudit value) throws SQLException {
        // 1. audit_id
        stmt.setInt(1, auditId);

        // 2. audit_time
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());

        // 3. audit_username
        stmt.setString(3, value.getAuditUsername());

        // 4. audit_business_context
        stmt.setString(4, value.getAuditBusinessContext());

        // 5. audit_operation_type_id
        stmt.setInt(5, value.getAuditOperationTypeId());

        // 6. sr_dependcy_templ_detail_id
        stmt.setInt(6, value.getId());

        // 7. dependency_template_id
        stmt.setInt(7, value.getDependencyTemplateId());

        // 8. name
        stmt.setString(8, value.getName());

    }

    /**
     * Insert a new SoftwareResourceDependencyTemplateDetailAudit object into the database.
     */
    public int insert(Connection conn, SoftwareResourceDependencyTemplateDetailAudit value) throws SQLException {

        // A non-negative audit id on the value is kept as given, while a negative one such as -1
        // draws the next number from the sq_audit_id sequence instead; zero counts as given and is
        // inserted as is.
        int auditId = ((value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"));

        // The anonymous template supplies the SQL and the parameter binding, and update() carries
        // out the insert on the caller's connection.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                // The column order here matches the eight positions bound by
                // bindSoftwareResourceDependencyTemplateDetail.
                return " INSERT INTO sr_dependcy_templ_detail_aud ( " +
                    "   audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    sr_dependcy_templ_detail_id," +
                    "    dependency_template_id," +
                    "    name " +
                    ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binds the resolved auditId rather than value.getAuditId(), so a sequence-drawn
                // id reaches the row even though the value object keeps its negative id.
                bindSoftwareResourceDependencyTemplateDetail(stmt, auditId, value);
            }

        }.update();

        // Returns the id actually written, which is how a caller learns a sequence-drawn id, since
        // value is not changed.
        return auditId;
    }

    /**
     * Delete the audit record with the given id
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                // Removes every row whose audit_id equals the given id.
                return " DELETE FROM sr_dependcy_templ_detail_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

        }.update();
    }

    /**
     * Delete obsolete audit records
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                // The bound is inclusive, so a record stamped exactly at endTime is deleted along
                // with all earlier ones.
                return " DELETE FROM sr_dependcy_templ_detail_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

        }.update();
    }

    /**
     * Lists every audit record unfiltered; the null third argument leaves out the WHERE condition,
     * and forUpdate is handed on to select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "sr_dependcy_templ_detail_aud srdtd",
                                        null,
                                        "srdtd.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Reuses the shared row mapper, which expects the columns in FIELDS order.
                return newSoftwareResourceDependencyTemplateDetailAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Returns a collection of all audit records of type SoftwareResourceDependencyTemplateDetailAudit.
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Public callers get a read with forUpdate false.
        return findAll(conn, false);
    }

    /**
     * Fetches one audit record through selectOne; the ORDER BY by time only decides which row
     * comes first should several share the id.
     */
    private SoftwareResourceDependencyTemplateDetailAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (SoftwareResourceDependencyTemplateDetailAudit) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "sr_dependcy_templ_detail_aud srdtd",
                                        "srdtd.audit_id = ?",
                                        "srdtd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateDetailAudit(rset);
            }

        }.selectOne(forUpdate);
    }

    public SoftwareResourceDependencyTemplateDetailAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        // Returns whatever selectOne yields for this id, read with forUpdate false.
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive, so a startTime equal to endTime selects records stamped at
     * exactly that instant, and a startTime later than endTime matches nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "sr_dependcy_templ_detail_aud srdtd",
                                        "srdtd.audit_time >= ? AND srdtd.audit_time <= ?",
                                        "srdtd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Parameter 1 is the lower bound and 2 the upper, in the order the WHERE clause
                // names them.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateDetailAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: every record at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "sr_dependcy_templ_detail_aud srdtd",
                                        "srdtd.audit_time >= ?",
                                        "srdtd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateDetailAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Every record at or before endTime, the same rows that obsolete with the same endTime would
     * delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "sr_dependcy_templ_detail_aud srdtd",
                                        "srdtd.audit_time <= ?",
                                        "srdtd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateDetailAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact match on audit_username, newest first.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "sr_dependcy_templ_detail_aud srdtd",
                                        "srdtd.audit_username = ?",
                                        "srdtd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateDetailAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username filter with the inclusive time range; parameters 1 to 3 follow the
     * WHERE clause, so username, then start, then end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "sr_dependcy_templ_detail_aud srdtd",
                                        "srdtd.audit_username = ? AND srdtd.audit_time >= ? AND srdtd.audit_time <= ?",
                                        "srdtd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateDetailAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
