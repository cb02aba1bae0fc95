/*
 * Reads and writes rows of the child_inheritance_aud audit table over a JDBC Connection that the
 * caller supplies. Each operation builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate and runs it at once with update, select or selectOne. In that
 * template, getSql supplies the statement and bindParams fills its placeholders. For selects,
 * getValueObject turns each row into a value object through newAccessGroupInheritanceChildAudit.
 * Every select uses the shared FIELDS column list under the table alias childDcmType and returns
 * rows ordered by audit_time, newest first. Each public finder delegates to a private overload
 * that also takes a forUpdate flag, passing false.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceChildAudit;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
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
 *            Table: child_inheritance_aud
 */
public class AccessGroupInheritanceChildAuditDAO {
    /**
     * The column order here must match the col++ order in newAccessGroupInheritanceChildAudit,
     * which reads columns by position, so reordering only one of them hands values to the wrong
     * setters. Because every column is qualified with childDcmType, any FROM clause that uses
     * FIELDS must give the table that alias.
     */
    protected static final String FIELDS = " childDcmType.audit_id " + ",childDcmType.audit_time " + ",childDcmType.audit_username " + ",childDcmType.audit_business_context " + ",childDcmType.audit_operation_type_id " + ",childDcmType.child_inheritance_id " + ",childDcmType.dcm_type_id";

    public AccessGroupInheritanceChildAuditDAO() {
    }

    /**
     * Maps the current row by position, columns 1 to 7 in FIELDS order, and leaves the cursor
     * where it is. Per JDBC, an SQL NULL comes back as 0 from getInt and as null from getTimestamp
     * and getString.
     */
    protected AccessGroupInheritanceChildAudit newAccessGroupInheritanceChildAudit(ResultSet rset) throws SQLException {
	int col = 1;
        AccessGroupInheritanceChildAudit newObject = new AccessGroupInheritanceChildAudit();
            newObject.setAuditId(rset.getInt(col++));
            newObject.setAuditTime(rset.getTimestamp(col++));
            newObject.setAuditUsername(rset.getString(col++));
            newObject.setAuditBusinessContext(rset.getString(col++));
            newObject.setAuditOperationTypeId(rset.getInt(col++));
            newObject.setChildInheritanceId(rset.getInt(col++));
            newObject.setDcmTypeId(rset.getInt(col++));
        return newObject;
    }

    /**
     * Fills the seven INSERT placeholders in the order of its column list. The separate auditId
     * argument is bound in place of value.getAuditId(), so the row stores the id that insert
     * chose, not necessarily the one held by the object.
     */
    protected void bindAccessGroupInheritanceChild(PreparedStatement stmt, final int auditId, final AccessGroupInheritanceChildAudit value) throws SQLException {
	int col = 1;
        stmt.setInt(col++, auditId);
        SqlStatementHelper.setDate(stmt, col++, value.getAuditTime());
        stmt.setString(col++, value.getAuditUsername());
        stmt.setString(col++, value.getAuditBusinessContext());
        stmt.setInt(col++, value.getAuditOperationTypeId());
        stmt.setInt(col++, value.getChildInheritanceId());
        stmt.setInt(col++, value.getDcmTypeId());
    }

    /**
     * Picks the id before building the statement: a non-negative id on value, 0 included, is used
     * as given, and a negative one draws the next number from sq_audit_id. For example,
     * getAuditId() of -1 with the sequence at 42 stores and returns 42. value itself is never
     * given the new id, so callers must use the return value.
     */
    public int insert(Connection conn, final AccessGroupInheritanceChildAudit value) throws SQLException {
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // auditId and value are final so that this anonymous template can capture them; the
        // template runs right away through update().
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO child_inheritance_aud (" +
                       "    audit_id," + 
                       "    audit_time," + 
                       "    audit_username," + 
                       "    audit_business_context," + 
                       "    audit_operation_type_id," + 
                       "    child_inheritance_id," + 
                       "    dcm_type_id" + 
                       " )" + " VALUES (" + 
                       " ?," + 
                       " ?," + 
                       " ?," + 
                       " ?," + 
                       " ?," + 
                       " ?," + 
                       " ?" + 
                       ")";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindAccessGroupInheritanceChild(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the audit row whose audit_id equals the given id; nothing is read back.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM child_inheritance_aud WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Delete all rows which are obsolete
     * 
     * @param endTime
     * @throws SQLException
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        // The cutoff is inclusive: with endTime at 12:00, a row stamped exactly 12:00 is deleted
        // along with every earlier row.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM child_inheritance_aud" + " WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * The null where argument means no row filter, so every audit row comes back, newest first;
     * forUpdate is passed straight to select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "child_inheritance_aud childDcmType",
                    null,
                    "childDcmType.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceChildAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public read without the forUpdate flag.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Filters on audit_id and returns one object through selectOne, cast from the Object the
     * template returns; the ORDER BY is shared with the other finders.
     */
    private AccessGroupInheritanceChildAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (AccessGroupInheritanceChildAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "child_inheritance_aud childDcmType",
                    "childDcmType.audit_id = ?",
                    "childDcmType.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceChildAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public lookup of one audit row by id, without the forUpdate flag.
     */
    public AccessGroupInheritanceChildAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive, so rows stamped exactly at startTime or endTime match. If
     * startTime is later than endTime, no row can satisfy both comparisons.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "child_inheritance_aud childDcmType",
                    "childDcmType.audit_time >= ? AND childDcmType.audit_time <= ?",
                    "childDcmType.audit_time DESC");
            }

            // The placeholder positions 1 and 2 follow the order of the two comparisons in the
            // where text above.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceChildAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public time-window search, without the forUpdate flag.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Only a lower bound, inclusive: rows at or after startTime match.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "child_inheritance_aud childDcmType",
                    "childDcmType.audit_time >= ?",
                    "childDcmType.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceChildAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Only an upper bound, inclusive, the same test that obsolete deletes by. At any one moment,
     * findByEndTime(conn, t) lists exactly the rows that obsolete(conn, t) would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "child_inheritance_aud childDcmType",
                    "childDcmType.audit_time <= ?",
                    "childDcmType.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceChildAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username by exact equality; the results keep the newest-first order.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "child_inheritance_aud childDcmType",
                    "childDcmType.audit_username = ?",
                    "childDcmType.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceChildAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user match with the inclusive time window.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "child_inheritance_aud childDcmType",
                    "childDcmType.audit_username = ? AND childDcmType.audit_time >= ? AND childDcmType.audit_time <= ?",
                    "childDcmType.audit_time DESC");
            }

            // Positions 1 to 3 follow the order username, start, end in the where text; changing
            // that text means renumbering these binds.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessGroupInheritanceChildAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public combined search, without the forUpdate flag.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
