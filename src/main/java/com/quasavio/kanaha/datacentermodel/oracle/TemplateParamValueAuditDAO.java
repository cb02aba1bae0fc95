/*
 * Reads and writes rows of the template_param_value_aud table. Each row is a timestamped copy of a
 * template parameter value, together with the user, a business context and an operation type id.
 * Each statement or query is an anonymous subclass of an update or select template: it supplies
 * the SQL, binds parameters by position and, for queries, turns each row into a
 * TemplateParamValueAudit through newTemplateParamValueAudit. Every finder selects FIELDS and
 * orders by audit_time descending, so results come newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TemplateParamValueAudit;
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

public class TemplateParamValueAuditDAO {

    /**
     * Select list shared by every finder. Its order is the contract with
     * newTemplateParamValueAudit, which reads columns 1 to 9 by position, so adding, removing or
     * reordering a column here means changing the reader's indexes too.
     */
    protected static final String FIELDS = " tpv.audit_id " + //
            ",tpv.audit_time " + //
            ",tpv.audit_username " + //
            ",tpv.audit_business_context " + //
            ",tpv.audit_operation_type_id " + //
            ",tpv.template_param_value_id " + //
            ",tpv.value " + //
            ",tpv.is_default " + //
            ",tpv.templ_param_id";

    // bind-by-position
    protected TemplateParamValueAudit newTemplateParamValueAudit(ResultSet rset) throws SQLException {
        // Maps the current row in FIELDS order. Columns 1, 5 and 6 are read with getInt, which by
        // JDBC returns 0 for SQL NULL. is_default and templ_param_id go through SqlStatementHelper
        // instead.
        TemplateParamValueAudit newObject = new TemplateParamValueAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setValue(rset.getString(7));
        newObject.setDefaultValue(SqlStatementHelper.getBoolean(rset, 8));
        newObject.setTemplateParamId(SqlStatementHelper.getInteger(rset, 9));
        return newObject;
    }

    // bind-by-position
    protected void bindTemplateParamValue(PreparedStatement stmt, int auditId, TemplateParamValueAudit value)
            throws SQLException {
        // Positions 1 to 9 follow the column list of the INSERT in insert. The audit id comes from
        // the auditId argument rather than value.getAuditId(), because insert may have drawn a
        // fresh id from the sequence.
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getValue());
        SqlStatementHelper.setBoolean(stmt, 8, value.isDefaultValue());
        SqlStatementHelper.setInteger(stmt, 9, value.getTemplateParamId());
    }

    /**
     * Returns the audit id actually written. A negative id on the value counts as unassigned: a
     * getAuditId() of -1 draws the next number from sq_audit_id, while 0 or 42 is used unchanged.
     * Nothing here calls setAuditId on the value, so a drawn id reaches the caller only through
     * the return value.
     */
    public int insert(final Connection conn, final TemplateParamValueAudit value) throws SQLException {
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,
                "sq_audit_id");
        // The statement runs at once through update(). The anonymous class captures conn, auditId
        // and value, which is why they are final.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Nine placeholders, in the order bindTemplateParamValue fills them.
                return " INSERT INTO template_param_value_aud ( " + "   audit_id, "
                        + "   audit_time, "
                        + "   audit_username, " + "   audit_business_context, "
                        + "   audit_operation_type_id, " + "   template_param_value_id, "
                        + "   value, " + "   is_default, " + "   templ_param_id " + ") VALUES ( "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?" + ")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindTemplateParamValue(stmt, auditId, value);
            }
        }.update();

        return auditId;
    }

    /**
     * Removes the audit entry with the given id; an id with no row deletes nothing.
     */
    public void delete(final Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM template_param_value_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges audit history. The bound is inclusive, so an endTime of midnight removes an entry
     * stamped exactly at midnight as well as every older one.
     */
    public void obsolete(final Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM template_param_value_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * No where clause is given and no bindParams override is supplied, since this query has no
     * placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "template_param_value_aud tpv", null, "tpv.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The public finders always pass forUpdate as false; only the private overloads take the flag.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    private TemplateParamValueAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
            throws SQLException {
        // selectOne yields an Object, hence the cast to the audit type.
        return (TemplateParamValueAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "template_param_value_aud tpv", "tpv.audit_id = ?",
                        "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public TemplateParamValueAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. For a start of 10:00 and an end of 11:00, entries stamped 10:00,
     * 10:30 and 11:00 all match and come back as 11:00, 10:30, 10:00.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "template_param_value_aud tpv",
                        "tpv.audit_time >= ? AND tpv.audit_time <= ?", "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: every entry at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "template_param_value_aud tpv", "tpv.audit_time >= ?",
                        "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range: every entry at or before endTime. This is the same condition obsolete uses
     * to delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "template_param_value_aud tpv", "tpv.audit_time <= ?",
                        "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Exact match on audit_username.
                return new SqlStatement(FIELDS, "template_param_value_aud tpv", "tpv.audit_username = ?",
                        "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user filter with the inclusive time range. Placeholders are bound in
     * where-clause order: username, start, end.
     */
    private Collection findByUserNameAndTime(final Connection conn, boolean forUpdate, final String username,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "template_param_value_aud tpv",
                        "tpv.audit_username = ? AND tpv.audit_time >= ? AND tpv.audit_time <= ?",
                        "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
            throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
