/*
 * Stores and queries audit records of software resource dependency changes in the
 * software_resource_dependen_aud table, using a Connection that the caller supplies. Each public
 * method builds an anonymous template subclass. That subclass supplies the SQL, binds the
 * parameters and, for queries, maps each row; the template's update, select or selectOne call then
 * runs it. Reads share the FIELDS column list and the positional mapper, so the two must keep the
 * same column order. Every query sorts newest audit_time first. Each public finder delegates to a
 * private variant with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyAudit;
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
 * DAO for the software_resource_dependen_aud audit table on Oracle databases.
 */
public class SoftwareResourceDependencyAuditDAO {

    /**
     * Eleven columns, qualified by the table alias that every query here declares in its FROM
     * text. newSoftwareResourceDependencyAudit reads them by position, so a column added, removed
     * or reordered here must be matched there.
     */
    protected static final String FIELDS = " softwareResourceDependency.audit_id" + //$NON-NLS-1$
            " ,softwareResourceDependency.audit_time" + //$NON-NLS-1$
            " ,softwareResourceDependency.audit_username" + //$NON-NLS-1$
            " ,softwareResourceDependency.audit_business_context" + //$NON-NLS-1$
            " ,softwareResourceDependency.audit_operation_type_id" + //$NON-NLS-1$
            " ,softwareResourceDependency.sftw_resource_dependency_id" + //$NON-NLS-1$
            " ,softwareResourceDependency.sr_dependency_type_id" + //$NON-NLS-1$
            " ,softwareResourceDependency.software_resource_id" + //$NON-NLS-1$
            " ,softwareResourceDependency.target_id" + //$NON-NLS-1$
            " ,softwareResourceDependency.qualifier" + //$NON-NLS-1$
            " ,softwareResourceDependency.relationship_name"; //$NON-NLS-1$

    /**
     * Copies the current row only and does not move the cursor; the templates call it once per
     * row. Index n reads the nth entry of FIELDS, so index 6 is sftw_resource_dependency_id and
     * index 7 is sr_dependency_type_id. Under JDBC rules, a SQL NULL in an int column comes back
     * as 0, and a NULL string column comes back as null.
     */
    protected SoftwareResourceDependencyAudit newSoftwareResourceDependencyAudit(ResultSet rset) throws SQLException {
        SoftwareResourceDependencyAudit newObject = new SoftwareResourceDependencyAudit();

        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setResourceDependencyId(rset.getInt(6));
        newObject.setResourceDependencyTypeId(rset.getInt(7));
        newObject.setSoftwareResourceId(rset.getInt(8));
        newObject.setTargetId(rset.getInt(9));
        newObject.setQualifier(rset.getString(10));
        newObject.setRelationshipName(rset.getString(11));

        return newObject;
    }

    /**
     * Fills placeholders 1 to 11 in the order of the INSERT column list. The audit id is a
     * separate argument rather than value.getAuditId(), so insert can pass an id drawn from the
     * sequence.
     */
    protected void bindSoftwareResourceDependency(PreparedStatement stmt, int auditId, final SoftwareResourceDependencyAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getResourceDependencyId());
        stmt.setInt(7, value.getResourceDependencyTypeId());
        stmt.setInt(8, value.getSoftwareResourceId());
        stmt.setInt(9, value.getTargetId());
        stmt.setString(10, value.getQualifier());
        stmt.setString(11, value.getRelationshipName());
    }

    /**
     * Writes one audit row and returns the audit id actually used, which may differ from the one
     * on the value object.
     */
    public int insert(Connection conn, final SoftwareResourceDependencyAudit value) throws SQLException {
        // A negative id means none is assigned yet, so the next value is taken from the
        // sq_audit_id sequence. Any id of zero or more is kept as given. For example, -1 becomes
        // the next sequence value, while 0 and 42 are inserted unchanged.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"); //$NON-NLS-1$

        // The anonymous subclass only supplies the statement text and its parameters; calling
        // update() is what runs it.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Eleven columns against eleven placeholders. The order here must match
                // bindSoftwareResourceDependency.
                return " INSERT INTO software_resource_dependen_aud (" + //$NON-NLS-1$
                        "    audit_id," + //$NON-NLS-1$
                        "    audit_time," + //$NON-NLS-1$
                        "    audit_username," + //$NON-NLS-1$
                        "    audit_business_context," + //$NON-NLS-1$
                        "    audit_operation_type_id," + //$NON-NLS-1$
                        "    sftw_resource_dependency_id," + //$NON-NLS-1$
                        "    sr_dependency_type_id," + //$NON-NLS-1$
                        "    software_resource_id," + //$NON-NLS-1$
                        "    target_id," + //$NON-NLS-1$
                        "    qualifier," + //$NON-NLS-1$
                        "    relationship_name" + //$NON-NLS-1$
                        " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?," + //$NON-NLS-1$
                        " ?)"; //$NON-NLS-1$
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSoftwareResourceDependency(stmt, auditId, value);
            }
        }.update();

        // The value object's own audit id is not updated here, so a caller that let the sequence
        // choose the id must use this return value.
        return auditId;
    }

    /**
     * Removes the single row with the given audit id. An id with no row deletes nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM software_resource_dependen_aud WHERE audit_id = ?"; //$NON-NLS-1$
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges old history in bulk. The comparison is inclusive, so a row whose audit_time equals
     * endTime is also deleted.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Unlike the finders, this statement has no table alias, so the bare column name
                // is used.
                return " DELETE FROM software_resource_dependen_aud WHERE audit_time <= ?"; //$NON-NLS-1$
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * The WHERE argument is null and there are no placeholders, so no bindParams override is
     * needed. The forUpdate flag is passed on to the template's select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       FIELDS,
                       "software_resource_dependen_aud softwareResourceDependency", //$NON-NLS-1$
                           null,
                       "softwareResourceDependency.audit_time DESC"); //$NON-NLS-1$
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns every audit row, newest first, without asking for row locks.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * The template returns Object, hence the cast. The ORDER BY clause matters only if more than
     * one row shares the audit id.
     */
    private SoftwareResourceDependencyAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (SoftwareResourceDependencyAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       FIELDS,
                       "software_resource_dependen_aud softwareResourceDependency", //$NON-NLS-1$
                           "softwareResourceDependency.audit_id = ?", //$NON-NLS-1$
                       "softwareResourceDependency.audit_time DESC"); //$NON-NLS-1$
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Looks up one audit record by id, without asking for row locks.
     */
    public SoftwareResourceDependencyAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }


    /**
     * Both ends of the range are inclusive. If startTime falls after endTime, no row can satisfy
     * both conditions and the result is empty.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       FIELDS,
                       "software_resource_dependen_aud softwareResourceDependency", //$NON-NLS-1$
                           "softwareResourceDependency.audit_time >= ? AND softwareResourceDependency.audit_time <= ?", //$NON-NLS-1$
                       "softwareResourceDependency.audit_time DESC"); //$NON-NLS-1$
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The first placeholder is the lower bound and the second is the upper bound,
                // matching the order of the WHERE text.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns records timed within the inclusive range, newest first.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * An open-ended range that matches every record at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       FIELDS,
                       "software_resource_dependen_aud softwareResourceDependency", //$NON-NLS-1$
                           "softwareResourceDependency.audit_time >= ?", //$NON-NLS-1$
                       "softwareResourceDependency.audit_time DESC"); //$NON-NLS-1$
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns records at or after startTime, newest first, without asking for row locks.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * An open-ended range that matches every record at or before endTime. It selects the same rows
     * that obsolete would delete for the same date.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       FIELDS,
                       "software_resource_dependen_aud softwareResourceDependency", //$NON-NLS-1$
                           "softwareResourceDependency.audit_time <= ?", //$NON-NLS-1$
                       "softwareResourceDependency.audit_time DESC"); //$NON-NLS-1$
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns records at or before endTime, newest first, without asking for row locks.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * The username is compared by exact equality, so any pattern or case folding must be applied
     * by the caller.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       FIELDS,
                       "software_resource_dependen_aud softwareResourceDependency", //$NON-NLS-1$
                           "softwareResourceDependency.audit_username = ?", //$NON-NLS-1$
                       "softwareResourceDependency.audit_time DESC"); //$NON-NLS-1$
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns all records for one username, newest first.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username filter with the inclusive time range; a row must pass all three
     * conditions.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       FIELDS,
                       "software_resource_dependen_aud softwareResourceDependency", //$NON-NLS-1$
                           "softwareResourceDependency.audit_username = ? AND softwareResourceDependency.audit_time >= ? AND softwareResourceDependency.audit_time <= ?", //$NON-NLS-1$
                       "softwareResourceDependency.audit_time DESC"); //$NON-NLS-1$
            }

            // Parameter positions follow the WHERE text: username is 1, the start time is 2 and
            // the end time is 3. Reordering either side breaks the query.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns one user's records within the inclusive range, newest first, without asking for row
     * locks.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }


}
