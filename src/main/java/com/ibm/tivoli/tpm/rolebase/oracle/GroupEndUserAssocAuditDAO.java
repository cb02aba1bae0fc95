package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.GroupEndUserAssocAudit;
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
 * Data access for the GROUP_END_USER_ASSOC_aud audit table. Every query reads the columns in
 * FIELDS order through newGroupEndUserAssocAudit, and every query returns rows newest first by
 * audit_time.
 */
public class GroupEndUserAssocAuditDAO {

    // Construct the String of all the sql fields
    protected static final String FIELDS = " groupEndUserAssoc.audit_id ,"
            + "groupEndUserAssoc.audit_time ," + "groupEndUserAssoc.audit_username ,"
            + "groupEndUserAssoc.audit_business_context ,"
            + "groupEndUserAssoc.audit_operation_type_id ,"
            + "groupEndUserAssoc.group_end_user_assoc_id ,"
            + "groupEndUserAssoc.user_defined_group_id ," + "groupEndUserAssoc.end_user_id";

    /**
     * Populates the "value object" with the fields read from a JDBC ResultSet. The order of the
     * columns in the ResultSet must match the order of the properties in FIELDS above.
     * 
     * @param rset
     *            The ResultSet to read
     * @return A populated GroupEndUserAssocAudit
     * @exception SQLException
     */
    protected GroupEndUserAssocAudit newGroupEndUserAssocAudit(ResultSet rset) throws SQLException {
        // Columns are read by position, not by name, so this numbering must stay in step with
        // FIELDS and with the INSERT column list. For example, index 2 is audit_time and index 8
        // is end_user_id.
        GroupEndUserAssocAudit newObject = new GroupEndUserAssocAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setGroupEndUserAssocId(rset.getInt(6));
        // Column 7 is user_defined_group_id, but it is stored through setUserDefinedRoleId, and
        // bindGroupEndUserAssoc reads it back through getUserDefinedRoleId, so the value still
        // round-trips between row and object. Rename both sides together or not at all.
        newObject.setUserDefinedRoleId(rset.getInt(7));
        newObject.setEndUserId(rset.getInt(8));
        return newObject;
    }

    /**
     * Assigns the values of a GroupEndUserAssocAudit object to a PreparedStatement using the
     * order of fields given in FIELDS
     * 
     * @param stmt
     *            The PreparedStatement to bind to
     * @param auditId
     *            The audit ID
     * @param value
     *            The value object to read from
     * @exception SQLException
     */
    protected void bindGroupEndUserAssoc(PreparedStatement stmt, int auditId,
            GroupEndUserAssocAudit value) throws SQLException {
        // Parameter positions 1 to 8 follow the column order of the INSERT statement in insert.
        // The audit id comes from the caller instead of value.getAuditId(), so a
        // sequence-generated id can be bound in its place.
        stmt.setInt(1, auditId);
        // audit_time is bound through SqlStatementHelper.setDate, not a plain setter, the same way
        // every time filter in this class binds it.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getGroupEndUserAssocId());
        stmt.setInt(7, value.getUserDefinedRoleId());
        stmt.setInt(8, value.getEndUserId());
    }

    /**
     * Inserts the value object as a row into GROUP_END_USER_ASSOC_AUD
     * 
     * @param conn
     *            The JDBC connection to use
     * @param value
     *            The value object to insert
     * @exception SQLException
     */
    public int insert(Connection conn, final GroupEndUserAssocAudit value) throws SQLException {
        // A negative audit id means "not yet assigned", so a fresh id is drawn from sq_audit_id.
        // Zero and positive ids are written exactly as given, so an id of 0 is inserted as 0 and
        // does not trigger the sequence.
        int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper
                .getNextId(conn, "sq_audit_id");
        // The anonymous template below can only capture final locals, so the chosen id is copied
        // here before the subclass is built.
        final int f_auditId = auditId;
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO GROUP_END_USER_ASSOC_aud ("
                        + "    audit_id," + "    audit_time," + "    audit_username,"
                        + "    audit_business_context," + "    audit_operation_type_id,"
                        + "    group_end_user_assoc_id," + "    user_defined_group_id,"
                        + "    end_user_id " + ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindGroupEndUserAssoc(stmt, f_auditId, value);
            }
        }.update();
        // Returns the id that was actually inserted, whether it was passed in or taken from the
        // sequence. The value object's own auditId is left unchanged.
        return auditId;
    }

    /**
     * Deletes a single row from GROUP_END_USER_ASSOC_AUD
     * 
     * @param conn
     *            The JDBC connection to use
     * @param auditId
     *            The audit_id of the row to delete
     * @exception SQLException
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Removes only the row with this exact audit_id. If no row matches, nothing is
                // deleted.
                return " DELETE FROM GROUP_END_USER_ASSOC_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Remove obsolete data business objects from GROUP_END_USER_ASSOC_AUD
     * 
     * @param conn
     *            The JDBC connection to use
     * @param endTime
     *            The data at or before endTime will be removed
     * @exception SQLException
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The bound is inclusive, so rows stamped exactly at endTime are removed as well.
                return " DELETE FROM GROUP_END_USER_ASSOC_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            // Return the SQL query statement
            protected SqlStatement getSql() {
                // A null where clause applies no filter, so every audit row is returned, newest
                // first.
                return new SqlStatement(FIELDS, "GROUP_END_USER_ASSOC_aud groupEndUserAssoc",
                        null, "groupEndUserAssoc.audit_time DESC");
            }

            // Retrieve the next data from the ResultSet
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupEndUserAssocAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * @param conn
     *            The JDBC connection to use
     * @return A collection of GroupEndUserAssocAudit objects
     * @exception SQLException
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Public lookups always pass forUpdate as false, so none of them lock the rows they read.
        return findAll(conn, false);
    }

    private GroupEndUserAssocAudit findByAuditId(Connection conn, boolean forUpdate,
            final int auditId) throws SQLException {
        // selectOne expects at most one row per audit_id. The cast relies on getValueObject always
        // returning a GroupEndUserAssocAudit.
        return (GroupEndUserAssocAudit) new SqlSelectStatementTemplate(conn) {

            // Return the sql query statement
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "GROUP_END_USER_ASSOC_aud groupEndUserAssoc",
                        "groupEndUserAssoc.audit_id = ?", "groupEndUserAssoc.audit_time DESC");
            }

            // Bind parameters to the prepared statement
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            // Retrieve the next data from the ResultSet
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupEndUserAssocAudit(rset);
            }

        }.selectOne(forUpdate);
    }

    /**
     * Finds the GROUP_END_USER_ASSOC_AUD with a particular audit_id
     * 
     * @param conn
     *            The JDBC connection to use
     * @param auditId
     *            The audit_id
     * @return The found business object data
     * @exception SQLException
     */
    public GroupEndUserAssocAudit findByAuditId(Connection conn, final int auditId)
            throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime,
            final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            // Return the SQL query statement
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "GROUP_END_USER_ASSOC_aud groupEndUserAssoc",
                        "groupEndUserAssoc.audit_time >= ? AND groupEndUserAssoc.audit_time <= ?",
                        "groupEndUserAssoc.audit_time DESC");
            }

            // Bind parameters to the prepared statement
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The parameter order must match the placeholders above: startTime first, then
                // endTime.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            // Retrieve the next data from the ResultSet
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupEndUserAssocAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find business object data within a time frame
     * 
     * @param conn
     *            The JDBC connection to use
     * @param startTime
     *            The earliest time
     * @param endTime
     *            The latest time
     * @return A collection of GroupEndUserAssocAudit objects
     * @exception SQLException
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime)
            throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            // Return the SQL query statement
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "GROUP_END_USER_ASSOC_aud groupEndUserAssoc",
                        "groupEndUserAssoc.audit_time >= ?", "groupEndUserAssoc.audit_time DESC");
            }

            // Bind parameters to the prepared statement
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            // Retrieve the next data from the ResultSet
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupEndUserAssocAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find business object data after a particular time
     * 
     * @param conn
     *            The JDBC connection to use
     * @param startTime
     *            The earliest time
     * @return A collection of GroupEndUserAssocAudit objects
     * @exception SQLException
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            // Return the SQL query statement
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "GROUP_END_USER_ASSOC_aud groupEndUserAssoc",
                        "groupEndUserAssoc.audit_time <= ?", "groupEndUserAssoc.audit_time DESC");
            }

            // Bind parameters to the prepared statement
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            // Retrieve the next data from the ResultSet
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupEndUserAssocAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find business object data before a particular time
     * 
     * @param conn
     *            The JDBC connection to use
     * @param endTime
     *            The latest time
     * @return A collection of GroupEndUserAssocAudit objects
     * @exception SQLException
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            // Return the SQL query statement
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "GROUP_END_USER_ASSOC_aud groupEndUserAssoc",
                        "groupEndUserAssoc.audit_username = ?", "groupEndUserAssoc.audit_time DESC");
            }

            // Bind parameters to the prepared statement
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            // Retrieve the next data from the ResultSet
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupEndUserAssocAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find business object data for a data center user
     * 
     * @param conn
     *            The JDBC connection to use
     * @param username
     *            The data center user name
     * @return A collection of GroupEndUserAssocAudit objects
     * @exception SQLException
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
            final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            // Return the SQL query statement
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "GROUP_END_USER_ASSOC_aud groupEndUserAssoc",
                        "groupEndUserAssoc.audit_username = ? AND groupEndUserAssoc.audit_time >= ? AND groupEndUserAssoc.audit_time <= ?",
                        "groupEndUserAssoc.audit_time DESC");
            }

            // Bind parameters to the prepared statement
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The username takes position 1, so the two time parameters shift to positions 2
                // and 3.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            // Retrieve the next data from the ResultSet
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupEndUserAssocAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find business object data for a data center user within a time frame
     * 
     * @param conn
     *            The JDBC connection to use
     * @param username
     *            The data center user name
     * @param startTime
     *            The earliest time
     * @param endTime
     *            The latest time
     * @return A collection of GroupEndUserAssocAudit objects
     * @exception SQLException
     */
    public Collection findByUserNameAndTime(Connection conn, final String username,
            final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
