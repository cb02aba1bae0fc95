/*
 * Maps RepositoryAudit objects to rows of the repository_aud table: it inserts rows, deletes them
 * by id or by age, and reads them back under various filters. Every read builds its query from
 * FIELDS and turns each row into an object with newRepositoryAudit, which depends on the column
 * order FIELDS fixes. Each query is an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate that supplies the SQL and binds the parameters, and the template runs
 * it on the caller's Connection. Each public finder delegates to a private overload with forUpdate
 * set to false, and every finder sorts newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RepositoryAudit;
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

/***
 * Object mapping:
 * RepositoryAudit->repository_aud
 */
public class RepositoryAuditDAO {

    public RepositoryAuditDAO() {
    }

    /**
     * Select list whose order fixes the column indexes read in newRepositoryAudit, so reordering,
     * adding or removing a column here means changing those indexes too. Each column carries the
     * alias rep, so every query that uses this list must name the table as "repository_aud rep".
     */
    protected static final String FIELDS =
        " rep.audit_id "
            + ",rep.audit_time "
            + ",rep.audit_username "
            + ",rep.audit_business_context "
            + ",rep.audit_operation_type_id "
            + ",rep.repository_id "
            + ",rep.description "
            + ",rep.created_by "
            + ",rep.created_date "
            + ",rep.modified_by "
            + ",rep.modified_date "
            + ",rep.server_id "
            + ",rep.is_server_auth_required "
            + ",rep.last_catalog_update_date";

    /**
     * Reads the current row by position, one through fourteen, in the order of FIELDS. Column 6,
     * repository_id, goes into setId, while column 1 becomes the audit id. The int columns read
     * with plain getInt come back as 0 when the database holds NULL. Columns 12 and 13 are read
     * through SqlStatementHelper rather than getInt and getBoolean.
     */
    protected RepositoryAudit newRepositoryAudit(ResultSet rset)
        throws SQLException
    {
        RepositoryAudit newObject = new RepositoryAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setDescription(rset.getString(7));
        newObject.setCreatedBy(rset.getString(8));
        newObject.setCreatedOn(rset.getTimestamp(9));
        newObject.setModifiedBy(rset.getString(10));
        newObject.setModifiedOn(rset.getTimestamp(11));
        newObject.setServerId(SqlStatementHelper.getInteger(rset, 12));
        newObject.setServerAuthenticationRequired(SqlStatementHelper.getBoolean(rset, 13));
        newObject.setLastCatalogUpdate(rset.getTimestamp(14));
        return newObject;
    }

    /**
     * Binds all fourteen placeholders of the INSERT in insert, in the same order as its column
     * list. Parameter 1 takes the id argument, not value.getAuditId(), so a negative audit id on
     * the object is replaced by the one insert resolved. Parameter 6 takes value.getId(), the
     * repository id, matching the mapping in newRepositoryAudit.
     */
    protected void bindRepository(
        PreparedStatement stmt,
        int id,
        RepositoryAudit value)
        throws SQLException {
        stmt.setInt(1, id);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getDescription());
        stmt.setString(8, value.getCreatedBy());
        SqlStatementHelper.setDate(stmt, 9, value.getCreatedOn());
        stmt.setString(10, value.getModifiedBy());
        SqlStatementHelper.setDate(stmt, 11, value.getModifiedOn());
        SqlStatementHelper.setInteger(stmt, 12, value.getServerId());
        SqlStatementHelper.setBoolean(stmt, 13, value.isServerAuthenticationRequired());
        SqlStatementHelper.setDate(stmt, 14, value.getLastCatalogUpdate());
    }

    /**
     * Stores one audit row and returns the audit id it used.
     */
    public int insert(Connection conn, final RepositoryAudit value)
        throws SQLException
    {
        // An audit id of zero or more is kept as given. A negative one, for example -1, is
        // replaced by the next value of the sq_audit_id sequence. The object itself is not updated
        // with that id, so callers must use the return value.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO repository_aud (" +
                "    audit_id," +
                "    audit_time," +
                "    audit_username," +
                "    audit_business_context," +
                "    audit_operation_type_id," +
                "    repository_id," +
                "    description," +
                "    created_by," +
                "    created_date," +
                "    modified_by," +
                "    modified_date," +
                "    server_id," +
                "    is_server_auth_required," +
                "    last_catalog_update_date " +
                ") VALUES (" +
                " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            // Uses the final auditId resolved above, so the sequence is read once and the same id
            // is both stored and returned.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindRepository(stmt, auditId, value);
            }

        }.update();
        return auditId;
    }

    /**
     * Removes the single audit row with this audit_id. An id that matches no row makes the DELETE
     * affect nothing.
     */
    public void delete(Connection conn, final int auditId)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM repository_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

        }.update();
    }

    /**
     * Purges every audit row with audit_time at or before endTime. The bound is inclusive, so a
     * row stamped exactly at endTime is deleted too.
     */
    public void obsolete(Connection conn, final Date endTime)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM repository_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

        }.update();
    }

    /**
     * Lists every audit row with no filter. The null where argument to SqlStatement leaves the
     * query unrestricted, and the result is ordered newest first. forUpdate is handed to select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "repository_aud rep", null, "rep.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRepositoryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Always reads without forUpdate.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Fetches one audit row by its audit id through selectOne, and casts the returned Object back
     * to RepositoryAudit. The ORDER BY has no effect on which row is chosen when audit_id holds a
     * single match.
     */
    private RepositoryAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (RepositoryAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "repository_aud rep", "rep.audit_id = ?", "rep.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRepositoryAudit(rset);
            }

        }.selectOne(forUpdate);
    }

    /**
     * Reads without forUpdate.
     */
    public RepositoryAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Returns rows whose audit_time lies in the closed range from startTime to endTime. Both ends
     * are included, and a startTime later than endTime matches nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "repository_aud rep", "rep.audit_time >= ? AND rep.audit_time <= ?", "rep.audit_time DESC");
            }

            // Binding order must follow the placeholders: index 1 is the lower bound, index 2 the
            // upper.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRepositoryAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Reads without forUpdate.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Returns rows stamped at or after startTime, with no upper bound, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "repository_aud rep", "rep.audit_time >= ?", "rep.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRepositoryAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Reads without forUpdate.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Returns rows stamped at or before endTime. This is the same condition obsolete uses to
     * delete, so it lists exactly the rows that obsolete(conn, endTime) would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "repository_aud rep", "rep.audit_time <= ?", "rep.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRepositoryAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Reads without forUpdate.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Returns the rows whose audit_username equals userName exactly, as the database compares
     * strings with "=".
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String userName)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "repository_aud rep", "rep.audit_username = ?", "rep.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, userName);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRepositoryAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Reads without forUpdate.
     */
    public Collection findByUserName(Connection conn, String userName) throws SQLException {
        return findByUserName(conn, false, userName);
    }

    /**
     * Combines the username match with the closed time range. Both bounds are inclusive.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String userName,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "repository_aud rep", "rep.audit_username = ? AND rep.audit_time >= ? AND rep.audit_time <= ?",
                        "rep.audit_time DESC");
            }

            // Index 1 is the username and indexes 2 and 3 are the time bounds, in the order the
            // where clause lists them.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, userName);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRepositoryAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Reads without forUpdate and passes the username through unchanged.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
            throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * Returns the audit rows for one repository by matching repository_id, the column that
     * newRepositoryAudit stores through setId, not the audit id.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectID)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "repository_aud rep", "rep.repository_id = ?", "rep.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectID);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRepositoryAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Reads without forUpdate.
     */
    public Collection findByDcmObjectID(Connection conn, int dcmObjectID) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectID);
    }

    /**
     * Limits one repository's rows to the closed range from startTime to endTime, newest first.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectID,
            final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "repository_aud rep", "rep.repository_id = ? AND rep.audit_time >= ? AND rep.audit_time <= ?",
                        "rep.audit_time DESC");
            }

            // Index 1 is the repository id and indexes 2 and 3 are the time bounds.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectID);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRepositoryAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Reads without forUpdate.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectID, Date startTime, Date endTime)
    throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectID, startTime, endTime);
    }

    /**
     * Applies all three filters together: repository id, exact username and inclusive time range.
     * A row must satisfy every condition.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectID,
            final String userName, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "repository_aud rep", "rep.repository_id = ? AND rep.audit_username = ? AND rep.audit_time >= ? AND rep.audit_time <= ?",
                        "rep.audit_time DESC");
            }

            // Four parameters bound in the order the where clause lists them. Swapping any two
            // would compare the wrong column.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectID);
                stmt.setString(2, userName);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRepositoryAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Reads without forUpdate and forwards the arguments in the same order.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectID, String userName,
            Date startTime, Date endTime)
    throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectID, userName, startTime, endTime);
    }

}
