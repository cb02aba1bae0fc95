/*
 * Maps rows of the requirement_aud table to RequirementAudit objects and back, using JDBC through
 * SQL template helpers. Writes bind a value object's fields in a fixed column order through
 * bindRequirement, and reads turn each result row into an object through newRequirementAudit,
 * which reads columns in the order listed in FIELDS. Each public finder calls a private overload
 * with forUpdate set to false, and every finder sorts by audit_time, newest first. The FIELDS
 * order, the reader's column order, the INSERT column list and the binder's order must all stay in
 * step, because columns are matched by position and not by name.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RequirementAudit;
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
 * Data Access Object (DAO) for the <code>requirement_aud</code> database table.
 */
public class RequirementAuditDAO {

    /** The fields that are mapped on RequirementAudit. */
    protected static final String FIELDS = " rd.audit_id ,rd.audit_time ,rd.audit_username ,rd.audit_business_context ,rd.audit_operation_type_id ,rd.requirement_id ,rd.name_id ,rd.requirement_type_id ,rd.enforcement ,rd.hosting ,rd.accept_non_existing";


    /** Creates RequirementAudit value object from the result set. */
    protected RequirementAudit newRequirementAudit(ResultSet rset) throws SQLException {
        RequirementAudit newObject = new RequirementAudit();
        // The running column index depends on the column order in FIELDS, so adding or reordering
        // a column there means changing the setters here in the same way.
        int col = 1;
        newObject.setAuditId(rset.getInt(col++));
        newObject.setAuditTime(rset.getTimestamp(col++));
        newObject.setAuditUsername(rset.getString(col++));
        newObject.setAuditBusinessContext(rset.getString(col++));
        newObject.setAuditOperationTypeId(rset.getInt(col++));
        newObject.setRequirementId(rset.getInt(col++));
        // These columns are read through SqlStatementHelper instead of plain getInt or getBoolean.
        // This matches the helper-based binding of the same columns in bindRequirement.
        newObject.setNameId(SqlStatementHelper.getInteger(rset, col++));
        newObject.setRequirementTypeId(SqlStatementHelper.getInteger(rset, col++));
        newObject.setEnforcement(rset.getString(col++));
        newObject.setHosting(SqlStatementHelper.getBoolean(rset, col++));
        newObject.setAcceptNonExisting(SqlStatementHelper.getBoolean(rset, col++));
        return newObject;
    }


    /** Binds RequirementAudit object onto the prepared statement. */
    protected void bindRequirement(PreparedStatement stmt, int auditId, RequirementAudit value) throws SQLException {
        // The parameter order must match the INSERT column list in insert. auditId is passed
        // separately instead of being read from value, because insert may have taken a new id from
        // the sequence that the value object does not hold.
        int col = 1;
        stmt.setInt(col++, auditId);
        SqlStatementHelper.setDate(stmt, col++, value.getAuditTime());
        stmt.setString(col++, value.getAuditUsername());
        stmt.setString(col++, value.getAuditBusinessContext());
        stmt.setInt(col++, value.getAuditOperationTypeId());
        stmt.setInt(col++, value.getRequirementId());
        SqlStatementHelper.setInteger(stmt, col++, value.getNameId());
        SqlStatementHelper.setInteger(stmt, col++, value.getRequirementTypeId());
        stmt.setString(col++, value.getEnforcement());
        SqlStatementHelper.setBoolean(stmt, col++, value.isHosting());
        SqlStatementHelper.setBoolean(stmt, col++, value.isAcceptNonExisting());
    }


    /** Inserts the value object. */
    public int insert(Connection conn, final RequirementAudit value) throws SQLException {
        // A non-negative id on the value object is used as it is, so 0 or 17 is inserted
        // unchanged. A negative id such as -1 makes the method take the next number from the
        // sq_audit_id sequence instead.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous template subclass supplies the statement text and the parameter binding,
        // and the update() call runs the write on the caller's connection.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The eleven placeholders match the eleven columns named here and the eleven
                // parameters that bindRequirement sets, in the same order.
                return " INSERT INTO requirement_aud ("
                       + "    audit_id," +
                       "    audit_time," +
                       "    audit_username," +
                       "    audit_business_context," +
                       "    audit_operation_type_id," +
                       "    requirement_id," +
                       "    name_id," +
                       "    requirement_type_id," +
                       "    enforcement," +
                       "    hosting," +
                       "    accept_non_existing" + " )"
                       + " VALUES ("
                       + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + ")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // auditId is the final local resolved above, so the id from the sequence reaches
                // the binder without changing the value object.
                bindRequirement(stmt, auditId, value);
            }
        }.update();
        // The id actually used is returned, so a caller that passed a negative id learns the id
        // taken from the sequence.
        return auditId;
    }

    /** Deletes the value object. */
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Removes the rows whose audit_id equals the given id. Rows with any other id are left
        // untouched.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM requirement_aud"
                       + " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /** Deletes obsolete records. */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        // Purges audit rows whose audit_time is at or before endTime. The test is inclusive, so a
        // row stamped exactly at endTime is deleted as well.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM requirement_aud"
                       + " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /** Finds all from database. */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // The null where clause means no filter is applied, so every row in the table is read and
        // sorted newest first.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (FIELDS,
                                         "requirement_aud rd",
                                         null,
                                         "rd.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Passes false for forUpdate, so this public path never asks the template to select for
     * update.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return this.findAll(conn, false);
    }

    /** Finds by audit id. */
    private RequirementAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        // selectOne returns Object, so its result is cast to RequirementAudit here. The match is
        // on the single audit_id value.
        return (RequirementAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (FIELDS,
                                         "requirement_aud rd",
                                         "rd.audit_id = ?",
                                         "rd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binds the only placeholder, the one in the audit_id condition.
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementAudit(rset);
            }
        }.selectOne(forUpdate);
    }
    /**
     * Read-only lookup that delegates with forUpdate set to false.
     */
    public RequirementAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /** Finds by audit time range. */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        // Both bounds are inclusive. For example, with a start of 10:00 and an end of 11:00, rows
        // stamped exactly 10:00 and exactly 11:00 are both returned.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (FIELDS,
                                         "requirement_aud rd",
                                         "rd.audit_time >= ? AND rd.audit_time <= ?",
                                         "rd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Placeholders are filled in the order they appear in the where clause, so index 1
                // is the lower bound and index 2 is the upper bound.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Read-only form that delegates with forUpdate set to false.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return this.findByTime(conn, false, startTime, endTime);
    }

    /** Finds records audited at or after the start time. */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        // One-sided range: only a lower bound on audit_time, inclusive.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (FIELDS,
                                         "requirement_aud rd",
                                         "rd.audit_time >= ?",
                                         "rd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Read-only form that delegates with forUpdate set to false.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return this.findByStartTime(conn, false, startTime);
    }

    /** Finds records audited at or before the end time. */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        // One-sided range: only an upper bound on audit_time, inclusive. This is the same
        // condition that obsolete uses for deletion, so this finder shows the rows that obsolete
        // would remove for the same endTime.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (FIELDS,
                                         "requirement_aud rd",
                                         "rd.audit_time <= ?",
                                         "rd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Read-only form that delegates with forUpdate set to false.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return this.findByEndTime(conn, false, endTime);
    }

    /** Finds by audit user name. */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Matches the user name by exact equality, with no pattern or case folding in the
                // SQL text.
                return new SqlStatement (FIELDS,
                                         "requirement_aud rd",
                                         "rd.audit_username = ?",
                                         "rd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Read-only form that delegates with forUpdate set to false.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return this.findByUserName(conn, false, username);
    }

    /** Finds by audit user name and audit time range. */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Combines the user-name match with the inclusive time range. All three conditions
                // must hold for a row to be returned.
                return new SqlStatement (FIELDS,
                                         "requirement_aud rd",
                                         "rd.audit_username = ? AND rd.audit_time >= ? AND rd.audit_time <= ?",
                                         "rd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Indexes follow the where clause: 1 is the user name, 2 is the start time and 3
                // is the end time. Reordering the conditions requires renumbering these.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementAudit(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Read-only form that delegates with forUpdate set to false.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return this.findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
