package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareCategoryAudit;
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
 * SoftwareCategoryAuditDAO
 *
 * <p> Manages the persistent state of SoftwareCategoryAudit objects. </p>
 *
 * @see com.quasavio.kanaha.datacentermodel.SoftwareCategoryAudit
 * 
 */
public class SoftwareCategoryAuditDAO {

    /* Master list of the fields for select */
    protected final static String FIELDS =
        " spc.audit_id" +
        " ,spc.audit_time" +
        " ,spc.audit_username" +
        " ,spc.audit_business_context" +
        " ,spc.audit_operation_type_id" +
        " ,spc.category_id" +
        " ,spc.name" +
        " ,spc.description" +
        " ,spc.parent_category_id";

    /**
     * Creates a SoftwareCategoryAudit from a database record.
     * @param rset a connected, non-empty java.sql.ResultSet
     * @return the SoftwareCategoryAudit 
     * @throws SQLException top level exception
     */
    protected SoftwareCategoryAudit newSoftwareCategoryAudit(ResultSet rset) throws SQLException{
        // Columns are read by position and match the order of FIELDS.
        SoftwareCategoryAudit newObject = new SoftwareCategoryAudit();
        newObject.setAuditId(rset.getInt(1));
        // audit_time is read as a Timestamp, so the time of day is kept.
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        newObject.setDescription(rset.getString(8));
        // parent_category_id may be null, so it is read as an Integer, where null means no parent.
        newObject.setParentCategoryId(SqlStatementHelper.getInteger(rset, 9));
        return newObject;
    }

    /**
     * Bind the value object to a prepared statement.
     * @param stmt the statement to be bound with parameters from the value
     * @param auditId to be used
     * @param value of the data to be inserted into the object
     * @throws SQLException top level exception
     */
    protected void bindSoftwareCategory(PreparedStatement stmt, int auditId, SoftwareCategoryAudit value) throws SQLException {
        // Parameter positions follow the column list in insert, 1 through 9.
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setString(8, value.getDescription());
        // A null parent category is bound through SqlStatementHelper rather than setInt.
        SqlStatementHelper.setInteger(stmt, 9, value.getParentCategoryId());
    }

    /**
     * Insert a new valueObject.
     * @param conn the connection to be used
     * @param value of the data to be inserted into the object
     * @return the audit id of the inserted record
     * @throws SQLException top level exception
     */
    public int insert(Connection conn, final SoftwareCategoryAudit value) throws SQLException {
        // A negative auditId means unassigned, and a new one is drawn from sq_audit_id. Zero or
        // more is used as given. For example, -1 becomes the next sequence value.
        final int auditId = (value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"));
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " INSERT INTO software_category_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    category_id," +
                    "    name," +
                    "    description," +
                    "    parent_category_id" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSoftwareCategory(stmt, auditId, value);
            }
        }.update();
        // Returns the id actually used, which differs from value's auditId when that was negative.
        return auditId;
    }

    /**
     * Delete an existing valueObject
     * @param conn the connection to be used
     * @param auditId of the object to be deleted
     * @throws SQLException top level exception
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Deletes at most the rows with this audit_id. A missing id deletes nothing and
                // raises no error here.
                return " DELETE FROM software_category_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Delete valueObjects up to an endTime
     * @param conn the connection to be used
     * @param endTime to be used
     * @throws SQLException top level exception
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The bound is inclusive, so a record stamped exactly at endTime is removed too.
                return " DELETE FROM software_category_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Finds all of the SoftwareCategoryAudits.
     * @param conn the connection to be used
     * @param forUpdate if the results will be used for updates
     * @return a Collection of SoftwareCategoryAudits ordered by auditTime
     * @throws SQLException top level exception
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // No WHERE clause, so every audit row is loaded, newest first.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_category_aud spc",
                    null,
                    "spc.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategoryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds all of the SoftwareCategoryAudits.
     * @param conn the connection to be used
     * @return a Collection of SoftwareCategoryAudits ordered by auditTime
     * @throws SQLException top level exception
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Finds a SoftwareCategoryAudit by its auditId
     * @param conn the connection to be used
     * @param forUpdate if the results will be used for updates
     * @param auditId to be found
     * @return the SoftwareCategoryAudit or null not found
     * @throws SQLException top level exception
     */
    private SoftwareCategoryAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        // The result is sorted even though it is fetched with selectOne; the newest row comes
        // first if the id matches more than one.
        return (SoftwareCategoryAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_category_aud spc",
                    "spc.audit_id = ?",
                    "spc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategoryAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Finds a SoftwareCategoryAudit by its auditId
     * @param conn the connection to be used
     * @param auditId to be found
     * @return the SoftwareCategoryAudit or null not found
     * @throws SQLException top level exception
     */
    public SoftwareCategoryAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Finds a SoftwareCategoryAudits between two times.
     * @param conn the connection to be used
     * @param forUpdate if the results will be used for updates
     * @param startTime to start from
     * @param endTime to end at
     * @throws SQLException top level exception
     * @return a Collection of SoftwareCategoryAudit objects ordered by auditTime
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Both bounds are inclusive. If startTime is after endTime, nothing is returned.
                return new SqlStatement(
                    FIELDS,
                    "software_category_aud spc",
                    "spc.audit_time >= ? AND spc.audit_time <= ?",
                    "spc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Both dates go through SqlStatementHelper.setDate, the same as the audit_time
                // written on insert.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategoryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds a SoftwareCategoryAudits between two times.
     * @param conn the connection to be used
     * @param startTime to start from
     * @param endTime to end at
     * @return a Collection of SoftwareCategoryAudit objects ordered by auditTime
     * @throws SQLException top level exception
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Finds SoftwareCategoryAudits on or after a certain time.
     * @param conn the connection to be used
     * @param forUpdate if the results will be used for updates
     * @param startTime to start from
     * @return a Collection of SoftwareCategoryAudit objects ordered by auditTime
     * @throws SQLException top level exception
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        // Lower bound only, inclusive, newest first.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_category_aud spc",
                    "spc.audit_time >= ?",
                    "spc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategoryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds SoftwareCategoryAudits on or after a certain time.
     * @param conn the connection to be used
     * @param startTime to start from
     * @return a Collection of SoftwareCategoryAudit objects ordered by auditTime
     * @throws SQLException top level exception
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Finds SoftwareCategoryAudits on or before a certain time.
     * @param conn the connection to be used
     * @param forUpdate if the results will be used for updates
     * @param endTime to end at
     * @return a Collection of SoftwareCategoryAudit objects ordered by auditTime
     * @throws SQLException top level exception
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        // Upper bound only, inclusive, newest first. This matches the rows obsolete would remove
        // for the same endTime.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_category_aud spc",
                    "spc.audit_time <= ?",
                    "spc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategoryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds SoftwareCategoryAudits on or before a certain time.
     * @param conn the connection to be used
     * @param endTime to end at
     * @return a Collection of SoftwareCategoryAudit objects ordered by auditTime
     * @throws SQLException top level exception
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Finds SoftwareCategoryAudits by specifying the auditUsername.
     * @param conn the connection to be used
     * @param forUpdate if the results will be used for updates
     * @param username to be searched
     * @return a Collection of SoftwareCategoryAudit objects ordered by auditTime
     * @throws SQLException top level exception
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        // Exact, case-sensitive match on the stored username, as the database compares it.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_category_aud spc",
                    "spc.audit_username = ?",
                    "spc.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategoryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds SoftwareCategoryAudits by specifying the auditUsername.
     * @param conn the connection to be used
     * @param username to be searched
     * @return a Collection of SoftwareCategoryAudit objects ordered by auditTime
     * @throws SQLException top level exception
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Finds SoftwareCategoryAudits of a certain auditUsername between 
     * two times
     * @param conn the connection to be used
     * @param forUpdate if the results will be used for updates
     * @param username to be searched
     * @param startTime to start from
     * @param endTime to end at
     * @return a Collection of SoftwareCategoryAudit objects ordered by auditTime
     * @throws SQLException top level exception
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "software_category_aud spc",
                    "spc.audit_username = ? AND spc.audit_time >= ? AND spc.audit_time <= ?",
                    "spc.audit_time DESC");
            }
            // Binding order follows the WHERE clause: username, then start, then end.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategoryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds SoftwareCategoryAudits of a certain auditUsername between 
     * two times
     * @param conn the connection to be used
     * @param username to be searched
     * @param startTime to start from
     * @param endTime to end at
     * @return a Collection of SoftwareCategoryAudit objects ordered by auditTime
     * @throws SQLException top level exception
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
