/*
 * Reads, writes and purges rows of the requirement_predfn_value_aud table, each of which records
 * one change to a requirement predefined value with when, by whom and as which operation it
 * happened. Every query selects the FIELDS column list and turns each row into an object through
 * newRequirementPredefinedValueAudit. The insert method binds the same eight values in the same
 * order through bindRequirementPredefinedValue. Each public finder delegates to a private overload
 * with forUpdate set to false, and anonymous SqlSelectStatementTemplate or
 * SqlUpdateStatementTemplate subclasses supply the statement text, the parameter binding and the
 * row mapping. Every select orders by audit_time descending, so the newest changes come first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RequirementPredefinedValueAudit;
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

public class RequirementPredefinedValueAuditDAO {

    /**
     * Column list shared by every select here; its order fixes the 1-based positions read in
     * newRequirementPredefinedValueAudit, so adding or reordering a column means changing both
     * together. The rpv prefix relies on each query aliasing the table as rpv.
     */
    protected static final String FIELDS = " rpv.audit_id ,rpv.audit_time ,rpv.audit_username ,rpv.audit_business_context ,rpv.audit_operation_type_id ,rpv.requirement_predfn_value_id ,rpv.requirement_name_id ,rpv.value";

    /**
     * Maps the current row by position, not by column name: position 1 is the audit's own id,
     * while position 6, requirement_predfn_value_id, becomes the id of the audited value. JDBC
     * getInt returns 0 for SQL NULL, so a null integer column reads as 0.
     */
    protected RequirementPredefinedValueAudit newRequirementPredefinedValueAudit(ResultSet rset) throws SQLException {
        RequirementPredefinedValueAudit newObject = new RequirementPredefinedValueAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setRequirementNameId(rset.getInt(7));
        newObject.setValue(rset.getString(8));
        return newObject;
    }

    /**
     * Fills the eight INSERT placeholders in the column order of the insert statement. The audit
     * id comes from the parameter rather than from the value, so insert can pass an id drawn from
     * the sequence without changing the object.
     */
    protected void bindRequirementPredefinedValue(PreparedStatement stmt, int auditId,
            RequirementPredefinedValueAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getRequirementNameId());
        stmt.setString(8, value.getValue());
    }

    /**
     * Returns the audit id actually written; the value object's auditId is not updated, so a
     * caller that needs a generated id must use the return value.
     */
    public int insert(Connection conn, final RequirementPredefinedValueAudit value) throws SQLException {
        // A non-negative audit id is kept as supplied, so 0 or 17 are written as is, while -1 or
        // any other negative number takes the next id from the sq_audit_id sequence.
        int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO requirement_predfn_value_aud (    audit_id," + "    audit_time,"
                        + "    audit_username," + "    audit_business_context," + "    audit_operation_type_id,"
                        + "    requirement_predfn_value_id," + "    requirement_name_id," + "    value"
                        + " ) VALUES (" + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?" + ")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindRequirementPredefinedValue(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Deletes by audit id only, so the audited value's own row in requirement_predfn_value is
     * untouched.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM requirement_predfn_value_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges history up to and including endTime: the comparison is <=, so a row stamped exactly
     * at endTime is deleted too. Rows of every user and operation type are removed, since no other
     * condition applies.
     */
    public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM requirement_predfn_value_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Loads every audit row; the public overload passes forUpdate as false, which select receives
     * unchanged.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "requirement_predfn_value_aud rpv", null, "rpv.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValueAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up one audit row by its audit id; the cast of the selectOne result holds because
     * getValueObject only ever builds this audit type.
     */
    private RequirementPredefinedValueAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
            throws SQLException {
        return (RequirementPredefinedValueAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "requirement_predfn_value_aud rpv", "rpv.audit_id = ?",
                        "rpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValueAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public RequirementPredefinedValueAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive, so a start and end at the same instant match rows stamped exactly
     * then, and a start later than the end matches no row.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final java.util.Date startTime,
            final java.util.Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "requirement_predfn_value_aud rpv", "rpv.audit_time >= ? AND "
                        + "rpv.audit_time <= ?", "rpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValueAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, final java.util.Date startTime, final java.util.Date endTime)
            throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended form of findByTime: only the inclusive lower bound applies, so every row from
     * startTime onward is returned.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final java.util.Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "requirement_predfn_value_aud rpv", "rpv.audit_time >= ?",
                        "rpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValueAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, final java.util.Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Counterpart of findByStartTime with only the inclusive upper bound; it selects the same rows
     * that obsolete would delete for the same endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final java.util.Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "requirement_predfn_value_aud rpv", "rpv.audit_time <= ?",
                        "rpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValueAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, final java.util.Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the user name by SQL equality, so the database's string comparison rules decide
     * case, and a null name matches no row because a comparison with NULL is never true.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "requirement_predfn_value_aud rpv", "rpv.audit_username = ?",
                        "rpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValueAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
            final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "requirement_predfn_value_aud rpv", "rpv.audit_username = ? AND "
                        + "rpv.audit_time >= ? AND " + "rpv.audit_time <= ?", "rpv.audit_time DESC");
            }

            // Parameter positions follow the where clause: the name first, then the start bound,
            // then the end bound.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValueAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Combines the user filter with the inclusive time range of findByTime; all three conditions
     * must hold for a row to be returned.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final java.util.Date startTime,
            final java.util.Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
// Local Variables:
// mode: java
// c-basic-offset: 4
// tab-width:4
// End:
