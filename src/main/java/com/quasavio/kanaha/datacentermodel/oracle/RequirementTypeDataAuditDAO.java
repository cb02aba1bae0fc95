/*
 * Reads and writes rows of the requirement_type_aud table, which holds one audit entry per
 * recorded change to a requirement type. Every query selects the shared FIELDS column list and
 * maps rows back through newRequirementTypeDataAudit, so the select order and the column indexes
 * read there must stay in step. Inserts bind through bindRequirementTypeData in the same
 * eight-column order. Each public finder delegates to a private overload with forUpdate set to
 * false, and every query sorts by audit_time descending so the newest entries come first. Rows can
 * be deleted one audit_id at a time, or as every entry up to a cutoff time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RequirementTypeDataAudit;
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
 * A simple data access object (DAO) for the RequirementTypeDataAudit entity.
 *
 */
public class RequirementTypeDataAuditDAO {

    /**
     * Select list shared by every finder. The rt prefix matches the alias given to
     * requirement_type_aud in each query, and each column's position is the index read in
     * newRequirementTypeDataAudit, so reordering here silently shifts values into the wrong
     * fields.
     */
    protected static final String FIELDS =
        " rt.audit_id" +
        " ,rt.audit_time" +
        " ,rt.audit_username" +
        " ,rt.audit_business_context" +
        " ,rt.audit_operation_type_id" +
        " ,rt.requirement_type_id" +
        " ,rt.value" +
        " ,rt.description";

    /**
     * Builds one audit object from the current result row by column position 1 to 8, following
     * FIELDS. The cursor is not moved here; the select templates call this once per row through
     * getValueObject.
     */
    protected RequirementTypeDataAudit newRequirementTypeDataAudit(ResultSet rset) throws SQLException {
        RequirementTypeDataAudit newObject = new RequirementTypeDataAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // Column 6 is requirement_type_id, stored as the type id of the audit object.
        newObject.setTypeId(rset.getInt(6));
        newObject.setValue(rset.getString(7));
        newObject.setDescription(rset.getString(8));
        return newObject;
    }

    /**
     * Binds the eight insert parameters in the same order as the column list in insert. The audit
     * id is passed separately rather than read from value, because insert may have taken a fresh
     * id from the sequence that value does not hold.
     */
    protected void bindRequirementTypeData(PreparedStatement stmt, int auditId,
        RequirementTypeDataAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getTypeId());
        stmt.setString(7, value.getValue());
        stmt.setString(8, value.getDescription());
    }

    public int insert(Connection conn, final RequirementTypeDataAudit value) throws SQLException {
        // A negative audit id asks for a new one from the sq_audit_id sequence, while zero or any
        // positive id is used as given. For example, getAuditId() of -1 takes the next sequence
        // number, while 42 inserts with 42. The chosen id is returned but not written back into
        // value.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() :
            DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " INSERT INTO requirement_type_aud ("+
                    "    audit_id,"+
                    "    audit_time,"+
                    "    audit_username,"+
                    "    audit_business_context,"+
                    "    audit_operation_type_id,"+
                    "    requirement_type_id,"+
                    "    value,"+
                    "    description"+
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindRequirementTypeData(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the audit row with the given audit_id.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM requirement_type_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges old audit history by deleting every row whose audit_time is at or before endTime, so
     * the cutoff itself is inclusive.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM requirement_type_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Returns every audit row, newest first, with no where clause passed.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "requirement_type_aud rt",
                    null,
                    "rt.audit_time DESC"
                );
            }
            // Each row is mapped through the shared column-position reader.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementTypeDataAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry point that always calls the private overload with forUpdate false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up one audit entry by its id through selectOne, so the result is a single object
     * rather than a collection.
     */
    private RequirementTypeDataAudit findByAuditId(Connection conn, boolean forUpdate,
    	final int auditId) throws SQLException {
        return (RequirementTypeDataAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "requirement_type_aud rt",
                    "rt.audit_id = ?",
                    "rt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementTypeDataAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public RequirementTypeDataAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive, so an entry stamped exactly at startTime or endTime is returned.
     * startTime binds to the first placeholder and endTime to the second, matching the order in
     * the where clause.
     */
    private Collection findByTime(Connection conn, boolean forUpdate,
    		final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "requirement_type_aud rt",
                    "rt.audit_time >= ? AND rt.audit_time <= ?",
                    "rt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementTypeDataAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range that returns entries at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate,
    	final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "requirement_type_aud rt",
                    "rt.audit_time >= ?",
                    "rt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementTypeDataAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Returns entries at or before endTime, which are the same rows obsolete would delete for that
     * time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate,
    	final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "requirement_type_aud rt",
                    "rt.audit_time <= ?",
                    "rt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementTypeDataAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Filters by an exact match on audit_username.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate,
    	final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "requirement_type_aud rt",
                    "rt.audit_username = ?",
                    "rt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementTypeDataAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user filter with the same inclusive time window as findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
    		final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "requirement_type_aud rt",
                    "rt.audit_username = ? AND rt.audit_time >= ? AND rt.audit_time <= ?",
                    "rt.audit_time DESC"
                );
            }
            // Parameter order must follow the where clause: username first, then the lower and
            // upper time bounds.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementTypeDataAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username,
    		Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
