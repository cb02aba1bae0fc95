/*
 * Maps rows of the tpm_region_aud table to TpmRegionAudit objects and back. Each method builds an
 * anonymous subclass of a statement template that supplies the SQL text, the parameter binding
 * and, for queries, the row conversion. Writes go through insert, delete and obsolete, which call
 * update on their template; reads go through public finders that each delegate to a private
 * variant with forUpdate set to false. Every query selects the FIELDS column list, hands each row
 * to newTpmRegionAudit and orders by audit_time descending, so column positions in FIELDS,
 * newTpmRegionAudit, the INSERT column list and bindTpmRegion must stay in step.
 */
package com.ibm.tivoli.tpm.infrastructure.model.oracle;

import com.ibm.tivoli.tpm.infrastructure.model.TpmRegionAudit;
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
 * Has no instance fields; each method receives the Connection it works on.
 */
public class TpmRegionAuditDAO {

    /**
     * Select list shared by all the finders; the trailing numbers are the 1-based positions
     * newTpmRegionAudit reads, so adding, removing or reordering a column means changing those
     * reads to match. Every column carries the alias region, so each query using FIELDS must name
     * the table with that alias, as all the finders here do.
     */
    protected static final String FIELDS =
        " region.audit_id"                                       +  // 1
        " ,region.audit_time"                                    +  // 2
        " ,region.audit_username"                                +  // 3
        " ,region.audit_business_context"                        +  // 4
        " ,region.audit_operation_type_id"                       +  // 5
        " ,region.tpm_region_id"                                 +  // 6
        " ,region.description"                                   +  // 7
        " ,region.region_id"                                     +  // 8
        " ,region.inf_type_id";                                     // 9

    /**
     * Builds one audit object from the current row of rset by column position, not by name, so it
     * only fits result sets whose columns come from FIELDS in that order. It never calls next, so
     * the caller must already have positioned the row.
     */
    protected TpmRegionAudit newTpmRegionAudit(ResultSet rset) throws SQLException {

        TpmRegionAudit newObject = new TpmRegionAudit();

        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // Column 6 is tpm_region_id, which becomes the object's id; findByDcmObjectID filters on
        // the same column.
        newObject.setId(rset.getInt(6));
        newObject.setDescription(rset.getString(7));
        // region_id is read through the helper instead of getInt, unlike the other integer
        // columns, and is written back through the matching setInteger in bindTpmRegion.
        newObject.setRegionId(SqlStatementHelper.getInteger(rset, 8));
        newObject.setRegionTypeId(rset.getInt(9));
        return newObject;
    }

    /**
     * Binds all nine placeholders of the INSERT in the same order as its column list. The audit id
     * comes in as a separate argument because insert may have replaced the object's own value with
     * a sequence number, and only the argument holds the value actually stored.
     */
    protected void bindTpmRegion(PreparedStatement stmt, final int auditId, final TpmRegionAudit value) throws SQLException {

        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getDescription());
        SqlStatementHelper.setInteger(stmt, 8, value.getRegionId());
        stmt.setInt(9, value.getRegionTypeId());
    }

    /**
     * Writes one audit row and returns the audit id stored with it. The object passed in is only
     * read, so a caller that needs a generated id must take it from the return value. For example,
     * an object with audit id -1 gets the next sq_audit_id value, while an object with audit id 0
     * is stored with id 0, because the test is >= 0.
     */
    public int insert(Connection conn, final TpmRegionAudit value) throws SQLException {

    	// a negative audit id means a new one is taken from the sequence
    	final int auditId = (value.getAuditId() >= 0)
    	                     ? value.getAuditId()
    	                     : DatabaseHelper.getNextId(conn,"sq_audit_id");

        // The template is built and update is called on it straight away, so the row is written
        // before the id is returned.
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                // The nine columns listed here must match the indices bound in bindTpmRegion; they
                // currently follow the same order as FIELDS as well.
                return " INSERT INTO tpm_region_aud"+
                               " (    audit_id,"                       +  // 1
                               "    audit_time,"                     +  // 2
                               "    audit_username,"                 +  // 3
                               "    audit_business_context,"         +  // 4
                               "    audit_operation_type_id,"        +  // 5
                               "    tpm_region_id,"                  +  // 6
                               "    description,"                    +  // 7
                               "    region_id,"                      +  // 8
                               "    inf_type_id"                     +  // 9
                               " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindTpmRegion(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the rows whose audit_id equals the argument, using a single bound parameter.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {

        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return " DELETE FROM tpm_region_aud"+
                               " WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges audit history up to and including endTime: rows whose audit_time equals endTime are
     * deleted too, because the comparison is <=. For example, obsolete at 12:00 removes a row
     * stamped 12:00 and keeps one stamped 12:01.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {

        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return " DELETE FROM tpm_region_aud"+
                               " WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Lists every audit row, newest first. The null filter leaves the statement without a
     * condition, so there is nothing to bind and no bindParams override is given.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                // Arguments are, in order, the select list, the table with its alias, the filter
                // and the ordering; the other finders change only the filter.
                return new SqlStatement(
                    FIELDS,
                    "tpm_region_aud region",
                    null,
                    "region.audit_time DESC");
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegionAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry for the full list; it always asks for a plain read by passing false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up audit rows by id through selectOne and casts its result to TpmRegionAudit.
     */
    private TpmRegionAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {

        // The cast holds because getValueObject builds every row through newTpmRegionAudit.
        return (TpmRegionAudit) new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "tpm_region_aud region",
                    "region.audit_id = ?",
                    "region.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                stmt.setInt(1, auditId);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegionAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Returns whatever selectOne yields for the id; what happens when no row matches is decided by
     * the template.
     */
    public TpmRegionAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Returns rows whose audit_time lies in the closed range from startTime to endTime, newest
     * first. For example, a range of 10:00 to 11:00 includes rows stamped exactly 10:00 and 11:00;
     * if startTime is after endTime, no row can satisfy both conditions.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "tpm_region_aud region",
                    "region.audit_time >= ? AND region.audit_time <= ?",
                    "region.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                // Parameter indices follow the order of the placeholders in the filter: first the
                // lower bound, then the upper.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended form of findByTime: only the lower bound applies, so every row from startTime
     * onward, including that instant, is returned.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "tpm_region_aud region",
                    "region.audit_time >= ?",
                    "region.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Only the upper bound applies, with the same condition obsolete uses, so for a given endTime
     * this lists exactly the rows obsolete would delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "tpm_region_aud region",
                    "region.audit_time <= ?",
                    "region.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username by equality on the bound string, with results ordered newest first.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "tpm_region_aud region",
                    "region.audit_username = ?",
                    "region.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                stmt.setString(1, username);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user filter with the inclusive time range; the three placeholders are bound
     * user first, then start, then end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "tpm_region_aud region",
                    "region.audit_username = ? AND region.audit_time >= ? AND region.audit_time <= ?",
                    "region.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * Filters on tpm_region_id, the column newTpmRegionAudit stores as the object's id, so the
     * result is every audit row recorded for that one id, newest first.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "tpm_region_aud region",
                    "region.tpm_region_id = ?",
                    "region.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                stmt.setInt(1, dcmObjectId);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Narrows findByDcmObjectID to the inclusive time range; the int id is bound first, then the
     * start and end times.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "tpm_region_aud region",
                    "region.tpm_region_id = ? AND region.audit_time >= ? AND region.audit_time <= ?",
                    "region.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * Applies all three filters at once: region id, user name and the inclusive time range, each
     * as its own placeholder.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "tpm_region_aud region",
                    "region.tpm_region_id = ? AND region.audit_username = ? AND region.audit_time >= ? AND region.audit_time <= ?",
                    "region.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                // Four placeholders are bound in filter order; adding a condition to the filter
                // means shifting every later index here.
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegionAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Like the other public finders, passes false for forUpdate and otherwise forwards its
     * arguments unchanged.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
}
