/*
 * Reads and writes rows of the template_property_aud table, each a snapshot of a template property
 * plus who changed it, when, under which business context and with which operation type. The
 * insert method picks or allocates an audit id, then binds all ten columns through
 * bindTemplateProperty. Every finder selects FIELDS and maps each row with
 * newTemplatePropertyAudit, so the column order in FIELDS, in that mapper and in insert's column
 * list must stay in step. Finders return rows newest first by audit_time, and each public finder
 * calls a private twin with forUpdate set to false. The delete method removes one audit row by id,
 * and obsolete removes every row up to a cutoff time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TemplatePropertyAudit;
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
 * This class is a Data Access Object for the <tt>template_property_aud</tt> table.
 */
public class TemplatePropertyAuditDAO
{

    /**
     * Shared select list for every finder; newTemplatePropertyAudit reads these columns by
     * position, so adding or reordering a column here needs the same change in that mapper.
     */
    protected static final String FIELDS = " tp.audit_id" +
        " ,tp.audit_time" +
        " ,tp.audit_username" +
        " ,tp.audit_business_context" +
        " ,tp.audit_operation_type_id" +
        " ,tp.template_property_id" +
        " ,tp.name" +
        " ,tp.description" +
        " ,tp.is_array" +
        " ,tp.dcm_object_prop_templ_id";

    /**
     * Reads the current row by position. Pre-incrementing from 0 makes the first read use index 1,
     * because JDBC columns are 1-based, and the tenth read lands on dcm_object_prop_templ_id. The
     * last two columns go through SqlStatementHelper rather than the plain ResultSet getters.
     */
    protected TemplatePropertyAudit newTemplatePropertyAudit(ResultSet rset) throws SQLException {
        TemplatePropertyAudit newObject = new TemplatePropertyAudit();
        int index = 0;
        newObject.setAuditId(rset.getInt(++index));
        newObject.setAuditTime(rset.getTimestamp(++index));
        newObject.setAuditUsername(rset.getString(++index));
        newObject.setAuditBusinessContext(rset.getString(++index));
        newObject.setAuditOperationTypeId(rset.getInt(++index));
        newObject.setId(rset.getInt(++index));
        newObject.setName(rset.getString(++index));
        newObject.setDescription(rset.getString(++index));
        newObject.setIsarray(SqlStatementHelper.getBoolean(rset, ++index));
        newObject.setDcmObjectPropertyTemplateId(SqlStatementHelper.getInteger(rset, ++index));
        return newObject;
    }

    /**
     * Fills the ten placeholders of insert's VALUES list in the same column order. The audit id is
     * a separate argument, so the id chosen by insert is bound even when the value carries a
     * negative one.
     */
    protected void bindTemplateProperty(PreparedStatement stmt, int auditId, TemplatePropertyAudit value) throws SQLException {
        int index = 0;
        stmt.setInt(++index, auditId);
        // The audit time is bound with SqlStatementHelper.setDate, and the finders read it back
        // with getTimestamp.
        SqlStatementHelper.setDate(stmt, ++index, value.getAuditTime());
        stmt.setString(++index, value.getAuditUsername());
        stmt.setString(++index, value.getAuditBusinessContext());
        stmt.setInt(++index, value.getAuditOperationTypeId());
        stmt.setInt(++index, value.getId());
        stmt.setString(++index, value.getName());
        stmt.setString(++index, value.getDescription());
        SqlStatementHelper.setBoolean(stmt, ++index, value.isIsarray());
        SqlStatementHelper.setInteger(stmt, ++index, value.getDcmObjectPropertyTemplateId());
    }

    public int insert(Connection conn, final TemplatePropertyAudit value) throws SQLException {
        // A non-negative audit id on the value, including 0, is used as given. A negative one, for
        // example -1, is replaced by the next value from the sq_audit_id sequence. The value
        // object itself is not updated, so only the return value carries an allocated id.
        int auditId = (value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"));
        // The anonymous template supplies the SQL and the parameter binding, and update() runs the
        // statement on the caller's connection.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO template_property_aud ( " +
                        " audit_id," +
                        " audit_time," +
                        " audit_username," +
                        " audit_business_context," +
                        " audit_operation_type_id," +
                        " template_property_id," +
                        " name," +
                        " description," +
                        " is_array," +
                        " dcm_object_prop_templ_id" +
                        " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindTemplateProperty(stmt, auditId, value);
            }
        }.update();
        // Callers that let the sequence choose the id must keep this return value, since the value
        // object still holds its original negative id.
        return auditId;
    }

    /**
     * Removes the single audit row whose audit_id matches; the count of deleted rows is not looked
     * at here.
     */
    public void delete (Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM template_property_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                stmt.setInt(++index, auditId);
            }
        }.update();
    }

    /**
     * Purges history: every audit row with audit_time at or before endTime is deleted, with the
     * bound inclusive.
     */
    public void obsolete (Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM template_property_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                SqlStatementHelper.setDate(stmt, ++index, endTime);
            }
        }.update();
    }

    /**
     * Selects every audit row with no filter, so nothing needs binding and no bindParams override
     * is given.
     */
    private Collection findAll(java.sql.Connection conn, boolean forUpdate)
        throws SQLException {

        // The SqlStatement arguments, as used throughout, are the select list, the table with its
        // alias tp, the WHERE condition (null here) and the ORDER BY clause.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "template_property_aud tp",
                    null,
                    "tp.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point; it passes forUpdate as false.
     */
    public java.util.Collection findAll(java.sql.Connection conn)
        throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Fetches through selectOne with an exact audit_id match, and the result is cast to
     * TemplatePropertyAudit. The ORDER BY only matters if several rows share the id.
     */
    private TemplatePropertyAudit findByAuditId(java.sql.Connection conn, boolean forUpdate, final int auditId)
                throws SQLException {
        TemplatePropertyAudit result = (TemplatePropertyAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "template_property_aud tp",
                    "tp.audit_id = ?",
                    "tp.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                stmt.setInt(++index, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyAudit(rset);
            }
        }.selectOne(forUpdate);

        return result;
    }
    /**
     * Read-only entry point for the lookup by audit id.
     */
    public TemplatePropertyAudit findByAuditId(java.sql.Connection conn, final int auditId)
        throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive, so rows with startTime <= audit_time <= endTime are returned. If
     * startTime is later than endTime, no row can match.
     */
    private Collection findByTime(java.sql.Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "template_property_aud tp",
                    "tp.audit_time >= ? AND tp.audit_time <= ?",
                    "tp.audit_time DESC");
            }

            // Binding order must follow the placeholders in the WHERE clause, start time first and
            // then end time.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                SqlStatementHelper.setDate(stmt, ++index, startTime);
                SqlStatementHelper.setDate(stmt, ++index, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for the time-range search.
     */
    public Collection findByTime(java.sql.Connection conn, final Date startTime, final Date endTime)
        throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range covering every row at or after startTime, newest first.
     */
    private Collection findByStartTime(java.sql.Connection conn, boolean forUpdate, final Date startTime)
        throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "template_property_aud tp",
                    "tp.audit_time >= ?",
                    "tp.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                SqlStatementHelper.setDate(stmt, ++index, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for the search from a start time.
     */
    public Collection findByStartTime(java.sql.Connection conn, final Date startTime)
        throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Uses the same audit_time <= ? test as obsolete, so at a given moment it lists exactly the
     * rows obsolete would delete for the same endTime.
     */
    private Collection findByEndTime(java.sql.Connection conn, boolean forUpdate, final Date endTime)
        throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "template_property_aud tp",
                    "tp.audit_time <= ?",
                    "tp.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                SqlStatementHelper.setDate(stmt, ++index, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for the search up to an end time.
     */
    public Collection findByEndTime(java.sql.Connection conn, final Date endTime)
        throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact, case-as-stored match on audit_username. In SQL a comparison with NULL is never true,
     * so a null username finds no rows.
     */
    private Collection findByUserName(java.sql.Connection conn, boolean forUpdate, final String username)
        throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "template_property_aud tp",
                    "tp.audit_username = ?",
                    "tp.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                stmt.setString(++index, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for the search by username.
     */
    public Collection findByUserName(java.sql.Connection conn, final String username)
        throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time range, so all three conditions must hold
     * for a row to be returned.
     */
    private Collection findByUserNameAndTime(java.sql.Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
        throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "template_property_aud tp",
                    "tp.audit_username = ? AND tp.audit_time >= ? AND tp.audit_time <= ?",
                    "tp.audit_time DESC");
            }

            // Parameters are bound in WHERE-clause order: username, then start time, then end
            // time.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                stmt.setString(++index, username);
                SqlStatementHelper.setDate(stmt, ++index, startTime);
                SqlStatementHelper.setDate(stmt, ++index, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for the search by username and time range.
     */
    public Collection findByUserNameAndTime(java.sql.Connection conn, final String username, final Date startTime, final Date endTime)
        throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }


}
