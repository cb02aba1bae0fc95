/*
 * Stores, removes and queries audit rows in the tcdriver_aud table, mapping each row to a
 * TCDriverAudit. Every operation defines a local subclass of SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate that supplies the SQL and binds parameters from the enclosing
 * method's final arguments. Queries also turn each row into an object through newTCDriverAudit.
 * The insert relies on bindTCDriver for its eight parameters, and every query selects the FIELDS
 * list so the column positions read by newTCDriverAudit line up. Each finder has a private
 * overload taking a forUpdate flag and a public one that passes false, and every query orders by
 * audit_time descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TCDriverAudit;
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
 * DAO class to manage tcdriver_aud table
 */
public class TCDriverAuditDAO {

    /**
     * Column list shared by every query. newTCDriverAudit reads columns 1 through 8 by position in
     * exactly this order, so adding or reordering a column means changing both together. The
     * TCDriver prefix matches the alias each query gives to tcdriver_aud in its table clause.
     */
    protected static final String FIELDS = " TCDriver.audit_id " + ",TCDriver.audit_time " + ","
            + "TCDriver.audit_username " + "," + "TCDriver.audit_business_context " + ","
            + "TCDriver.audit_operation_type_id " + "," + "TCDriver.tcdriver_id " + "," + "TCDriver.version " + ","
            + "TCDriver.descriptor";

    /**
     * Builds one TCDriverAudit from the current row of a result set selected with FIELDS. It reads
     * by position only, so the cursor must already sit on a row and the select list must follow
     * FIELDS exactly.
     */
    protected TCDriverAudit newTCDriverAudit(ResultSet rset) throws SQLException {
        TCDriverAudit newObject = new TCDriverAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // Column 6 is tcdriver_id, and it goes into the object's id, not into a separate field for
        // the audited object.
        newObject.setId(rset.getInt(6));
        newObject.setVersion(rset.getString(7));
        // The descriptor column is read through the CLOB helper instead of getString.
        newObject.setDescriptor(SqlStatementHelper.getClob(rset, 8));
        return newObject;
    }

    /**
     * Binds all eight placeholders of the insert statement in the order of its column list. The
     * audit id comes from the separate argument, not from the value, so the id that insert
     * resolves is the one that gets stored.
     */
    protected void bindTCDriver(PreparedStatement stmt, final int auditId, final TCDriverAudit value)
            throws SQLException {

        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getVersion());
        // Descriptor is written through the CLOB helper, mirroring how newTCDriverAudit reads it
        // back.
        SqlStatementHelper.setClob(stmt, 8, value.getDescriptor());

    }

    /**
     * Inserts one audit row and returns the audit id actually used for it.
     */
    public int insert(Connection conn, final TCDriverAudit value) throws SQLException {

        // A non-negative id on the value is kept as given, so 0 or 42 is stored unchanged. A value
        // of -1, or any other negative number, makes the code fetch a new id from the sq_audit_id
        // sequence instead. The value object is not given that new id here, so callers must use
        // the return value.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,
                "sq_audit_id");

        // A local class, so getSql and bindParams can reach the final auditId and value from the
        // enclosing method. The base template runs the statement when update is called.
        final class InsertTemplate extends SqlUpdateStatementTemplate {

            InsertTemplate(Connection conn) {
                super(conn);
            }

            protected String getSql() {
                return " INSERT INTO tcdriver_aud ("
                        + "    audit_id,"
                        + "    audit_time,"
                        + "    audit_username,"
                        + "    audit_business_context,"
                        + "    audit_operation_type_id,"
                        + "    tcdriver_id,"
                        + "    version,"
                        + "    descriptor"
                        + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindTCDriver(stmt, auditId, value);
            }

        }

        // Runs the insert. Any SQLException propagates out of insert, and then no id is returned.
        new InsertTemplate(conn).update();

        return auditId;

    }

    /**
     * Removes rows whose audit_id equals the argument. An id with no matching row simply deletes
     * nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {

        final class DeleteTemplate extends SqlUpdateStatementTemplate {

            DeleteTemplate(Connection conn) {
                super(conn);
            }

            protected String getSql() {
                return " DELETE FROM tcdriver_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

        }

        new DeleteTemplate(conn).update();

    }

    /**
     * Purges every audit row at or before endTime. The comparison is inclusive, so a row stamped
     * exactly at endTime is deleted too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {

        // Shares the name DeleteTemplate with the class in delete. Each is local to its own
        // method, so the names do not clash.
        final class DeleteTemplate extends SqlUpdateStatementTemplate {

            DeleteTemplate(Connection conn) {
                super(conn);
            }

            protected String getSql() {
                return " DELETE FROM tcdriver_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

        }

        new DeleteTemplate(conn).update();

    }

    /**
     * Loads the whole table with no filter, newest first. forUpdate is handed to the template's
     * select, and only this private overload can set it to true.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

        final class FindAllTemplate extends SqlSelectStatementTemplate {

            FindAllTemplate(Connection conn) {
                super(conn);
            }

            protected SqlStatement getSql() {
                // Passes null as the condition, so no filter is applied. Every finder below passes
                // a condition string with placeholders instead.
                return new SqlStatement(TCDriverAuditDAO.FIELDS, "tcdriver_aud TCDriver", null,
                        "TCDriver.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTCDriverAudit(rset);
            }

        }

        return new FindAllTemplate(conn).select(forUpdate);

    }

    /**
     * Public entry that always reads with forUpdate false.
     */
    public Collection findAll(Connection conn) throws SQLException {

        return findAll(conn, false);

    }

    /**
     * Looks up rows by audit_id through selectOne rather than select, so the caller gets a single
     * object instead of a collection.
     */
    private TCDriverAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {

        final class FindByPrimaryKeyTemplate extends SqlSelectStatementTemplate {

            FindByPrimaryKeyTemplate(Connection conn) {
                super(conn);
            }

            protected SqlStatement getSql() {
                return new SqlStatement(TCDriverAuditDAO.FIELDS, "tcdriver_aud TCDriver",
                        "TCDriver.audit_id = ?", "TCDriver.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTCDriverAudit(rset);
            }

        }

        // selectOne returns Object. The cast holds because getValueObject always builds a
        // TCDriverAudit.
        return (TCDriverAudit) new FindByPrimaryKeyTemplate(conn).selectOne(forUpdate);

    }

    public TCDriverAudit findByAuditId(Connection conn, int auditId) throws SQLException {

        return findByAuditId(conn, false, auditId);

    }

    /**
     * Returns rows whose audit_time lies between startTime and endTime, with both bounds
     * inclusive. If startTime is later than endTime, no row can pass both tests and the collection
     * holds nothing from the table.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
            throws SQLException {

        final class FindByTimeTemplate extends SqlSelectStatementTemplate {

            FindByTimeTemplate(Connection conn) {
                super(conn);
            }

            protected SqlStatement getSql() {
                return new SqlStatement(TCDriverAuditDAO.FIELDS, "tcdriver_aud TCDriver",
                        "TCDriver.audit_time >= ? AND TCDriver.audit_time <= ?", "TCDriver.audit_time DESC");
            }

            /**
             * Placeholder order follows the condition string: the lower bound first, then the
             * upper.
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTCDriverAudit(rset);
            }

        }

        return new FindByTimeTemplate(conn).select(forUpdate);

    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {

        return findByTime(conn, false, startTime, endTime);

    }

    /**
     * Open-ended range that matches every row at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {

        final class FindByStartTimeTemplate extends SqlSelectStatementTemplate {

            FindByStartTimeTemplate(Connection conn) {
                super(conn);
            }

            protected SqlStatement getSql() {
                return new SqlStatement(TCDriverAuditDAO.FIELDS, "tcdriver_aud TCDriver",
                        "TCDriver.audit_time >= ?", "TCDriver.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTCDriverAudit(rset);
            }

        }

        return new FindByStartTimeTemplate(conn).select(forUpdate);

    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {

        return findByStartTime(conn, false, startTime);

    }

    /**
     * Matches rows at or before endTime, the same predicate obsolete uses to delete. This finder
     * therefore lists exactly the rows obsolete would remove for the same time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {

        final class FindByEndTimeTemplate extends SqlSelectStatementTemplate {

            FindByEndTimeTemplate(Connection conn) {
                super(conn);
            }

            protected SqlStatement getSql() {
                return new SqlStatement(TCDriverAuditDAO.FIELDS, "tcdriver_aud TCDriver",
                        "TCDriver.audit_time <= ?", "TCDriver.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTCDriverAudit(rset);
            }

        }

        return new FindByEndTimeTemplate(conn).select(forUpdate);

    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {

        return findByEndTime(conn, false, endTime);

    }

    /**
     * Filters on exact equality of audit_username. A null username matches no rows, because an SQL
     * equality test against NULL is never true.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {

        final class FindByUserNameTemplate extends SqlSelectStatementTemplate {

            FindByUserNameTemplate(Connection conn) {
                super(conn);
            }

            protected SqlStatement getSql() {
                return new SqlStatement(TCDriverAuditDAO.FIELDS, "tcdriver_aud TCDriver",
                        "TCDriver.audit_username = ?", "TCDriver.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTCDriverAudit(rset);
            }

        }

        return new FindByUserNameTemplate(conn).select(forUpdate);

    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {

        return findByUserName(conn, false, username);

    }

    /**
     * Combines the username filter with the inclusive time window. Parameters are bound as
     * username, then start, then end, matching the three placeholders from left to right.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
            final Date startTime, final Date endTime) throws SQLException {

        final class FindByUserNameAndTimeTemplate extends SqlSelectStatementTemplate {

            FindByUserNameAndTimeTemplate(Connection conn) {
                super(conn);
            }

            protected SqlStatement getSql() {
                return new SqlStatement(TCDriverAuditDAO.FIELDS, "tcdriver_aud TCDriver",
                        "TCDriver.audit_username = ? AND TCDriver.audit_time >= ? AND TCDriver.audit_time <= ?",
                        "TCDriver.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTCDriverAudit(rset);
            }

        }

        return new FindByUserNameAndTimeTemplate(conn).select(forUpdate);

    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
            throws SQLException {

        return findByUserNameAndTime(conn, false, username, startTime, endTime);

    }

    /**
     * dcmObjectId is compared with tcdriver_id, the column newTCDriverAudit stores as the object's
     * id. The result is the audit history of one driver record, newest first.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {

        final class FindByDcmObjectIDTemplate extends SqlSelectStatementTemplate {

            FindByDcmObjectIDTemplate(Connection conn) {
                super(conn);
            }

            protected SqlStatement getSql() {
                return new SqlStatement(TCDriverAuditDAO.FIELDS, "tcdriver_aud TCDriver",
                        "TCDriver.tcdriver_id = ?", "TCDriver.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTCDriverAudit(rset);
            }

        }

        return new FindByDcmObjectIDTemplate(conn).select(forUpdate);

    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {

        return findByDcmObjectID(conn, false, dcmObjectId);

    }

    /**
     * Same driver-id filter, narrowed to an inclusive time window. The id is bound first, then the
     * two time bounds.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId,
            final Date startTime, final Date endTime) throws SQLException {

        final class FindByDcmObjectIDAndTimeTemplate extends SqlSelectStatementTemplate {

            FindByDcmObjectIDAndTimeTemplate(Connection conn) {
                super(conn);
            }

            protected SqlStatement getSql() {
                return new SqlStatement(TCDriverAuditDAO.FIELDS, "tcdriver_aud TCDriver",
                        "TCDriver.tcdriver_id = ? AND TCDriver.audit_time >= ? AND TCDriver.audit_time <= ?",
                        "TCDriver.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTCDriverAudit(rset);
            }

        }

        return new FindByDcmObjectIDAndTimeTemplate(conn).select(forUpdate);

    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime)
            throws SQLException {

        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);

    }

    /**
     * The most specific finder: it filters on driver id, username and both time bounds. These are
     * bound in that order to the four placeholders, and all four tests must hold for a row to be
     * returned.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId,
            final String username, final Date startTime, final Date endTime) throws SQLException {

        final class FindByDcmObjectIDUserAndTimeTemplate extends SqlSelectStatementTemplate {

            FindByDcmObjectIDUserAndTimeTemplate(Connection conn) {
                super(conn);
            }

            protected SqlStatement getSql() {
                return new SqlStatement(TCDriverAuditDAO.FIELDS, "tcdriver_aud TCDriver",
                        "TCDriver.tcdriver_id = ? AND TCDriver.audit_username = ? AND TCDriver.audit_time >= ? AND TCDriver.audit_time <= ?",
                        "TCDriver.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTCDriverAudit(rset);
            }

        }

        return new FindByDcmObjectIDUserAndTimeTemplate(conn).select(forUpdate);

    }

    /**
     * Public form with forUpdate false. Like the other public finders, it returns a raw Collection
     * whose elements are TCDriverAudit objects built by newTCDriverAudit.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime,
            Date endTime) throws SQLException {

        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);

    }

}
