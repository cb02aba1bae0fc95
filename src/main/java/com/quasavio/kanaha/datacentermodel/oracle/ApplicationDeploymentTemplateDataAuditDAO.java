/*
 * Stores, finds and purges rows of the app_deployment_template_aud table. Each row is a snapshot
 * of a deployment template's id, name, ldt_id and ntt_id, plus an audit id, time, username,
 * business context and operation type id. Each operation builds an anonymous
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate that supplies the SQL text, binds
 * parameters and maps rows. The template's select, selectOne or update then runs it on the
 * caller's connection. Every public finder passes forUpdate false to a private overload and sorts
 * newest audit_time first. The class keeps no state besides the FIELDS constant.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ApplicationDeploymentTemplateDataAudit;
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

public class ApplicationDeploymentTemplateDataAuditDAO {

    protected static final String FIELDS;

    static {
        // The nine columns carry the adt alias, so they only work with a FROM clause that aliases
        // the table as adt, as every query here does. Their order is the column index order read
        // by newApplicationDeploymentTemplateDataAudit, so reordering one means reordering the
        // other.
        FIELDS = " adt.audit_id " + ",adt.audit_time " + ",adt.audit_username " + ",adt.audit_business_context " + ",adt.audit_operation_type_id "
                + ",adt.adt_id " + ",adt.adt_name " + ",adt.ldt_id " + ",adt.ntt_id";
    }

    /**
     * Reads by position, not by name, so it assumes the FIELDS order: audit id in column 1 through
     * ntt_id in column 9. Through JDBC getInt, a SQL NULL in an int column comes back as 0.
     */
    protected ApplicationDeploymentTemplateDataAudit newApplicationDeploymentTemplateDataAudit(ResultSet rset) throws SQLException {
        ApplicationDeploymentTemplateDataAudit newObject = new ApplicationDeploymentTemplateDataAudit();

        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        newObject.setLdtId(rset.getInt(8));
        newObject.setNttId(rset.getInt(9));

        return newObject;
    }

    /**
     * Binds the nine placeholders in the order of the insert's column list. The audit id is passed
     * separately because insert may have drawn it from the sequence, and the value's own audit id
     * is not read here.
     */
    protected void bindApplicationDeploymentTemplateData(final PreparedStatement stmt, int auditId, final ApplicationDeploymentTemplateDataAudit value)
            throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setInt(8, value.getLdtId());
        stmt.setInt(9, value.getNttId());
    }

    /**
     * Inserts a new row in the table.
     */
    public int insert(final Connection conn, final ApplicationDeploymentTemplateDataAudit value) throws SQLException {
        // A non-negative audit id on the value is kept, so 0 is kept as 0. A negative one, such as
        // -1, is replaced by the next sq_audit_id value. The new id is not written back to the
        // value, so callers must use the returned id.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " INSERT INTO app_deployment_template_aud (" + "    audit_id," + "    audit_time," + "    audit_username,"
                        + "    audit_business_context," + "    audit_operation_type_id," + "    adt_id," + "    adt_name," + "    ldt_id,"
                        + "    ntt_id " + ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(final PreparedStatement stmt) throws SQLException {
                bindApplicationDeploymentTemplateData(stmt, auditId, value);
            }
        }.update();
        // Returns the id actually written, whichever of the two sources it came from.
        return auditId;
    }

    /**
     * Removes the single audit entry with this id. An id that matches no row leaves the table
     * unchanged.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " DELETE FROM app_deployment_template_aud" + " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

        }.update();
    }

    /**
     * Purges audit history up to and including endTime, because the comparison is <=. A row
     * stamped exactly at endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " DELETE FROM app_deployment_template_aud" + " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

        }.update();
    }

    /**
     * Passes null as the where clause, so every audit row is returned, newest first.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "app_deployment_template_aud adt", null, "adt.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateDataAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return this.findAll(conn, false);
    }

    /**
     * audit_id is the key written by insert, so at most one row is expected. The ordering clause
     * has no effect on a single row.
     */
    private ApplicationDeploymentTemplateDataAudit findByAuditId(Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
        return (ApplicationDeploymentTemplateDataAudit) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "app_deployment_template_aud adt", "adt.audit_id = ?", "adt.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateDataAudit(rset);
            }

        }.selectOne(forUpdate);
    }

    public ApplicationDeploymentTemplateDataAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With a start of 10:00 and an end of 11:00, rows stamped exactly
     * 10:00 or 11:00 are included. If start is after end, no row can match.
     */
    private Collection findByTime(Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "app_deployment_template_aud adt", "adt.audit_time >= ? AND adt.audit_time <= ?",
                        "adt.audit_time DESC");
            }

            // The bind order, start then end, matches the order of the >= and <= placeholders.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateDataAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range with an inclusive lower bound: every entry at or after startTime.
     */
    private Collection findByStartTime(Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "app_deployment_template_aud adt", "adt.audit_time >= ?", "adt.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateDataAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range with an inclusive upper bound: the same rows that obsolete would delete for
     * this endTime, read instead of removed.
     */
    private Collection findByEndTime(Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "app_deployment_template_aud adt", "adt.audit_time <= ?", "adt.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateDataAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * The database does the exact equality test on audit_username, so case and trailing spaces
     * matter as the database compares them.
     */
    private Collection findByUserName(Connection conn, final boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "app_deployment_template_aud adt", "adt.audit_username = ?", "adt.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateDataAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time window. All three conditions must hold.
     */
    private Collection findByUserNameAndTime(Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "app_deployment_template_aud adt",
                        "adt.audit_username = ? AND adt.audit_time >= ? AND adt.audit_time <= ?", "adt.audit_time DESC");
            }

            // Bind positions 1 to 3 follow the placeholder order: username, then start, then end.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateDataAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
