/*
 * Reads and writes rows of the app_protocol_operation_aud audit table over a JDBC Connection the
 * caller supplies. Each operation builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate: getSql supplies the statement and bindParams fills its placeholders.
 * Selects also supply getValueObject, which hands each row to
 * newApplicationProtocolOperationAudit. Every finder selects the FIELDS column list, so that list
 * and the mapper's column positions must stay in step. Each finder has a private overload taking
 * forUpdate behind a public one that passes false, and every select orders by audit_time
 * descending.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperationAudit;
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

public class ApplicationProtocolOperationAuditDAO {

    /**
     * Seven columns in the exact order newApplicationProtocolOperationAudit reads them by index.
     * The apo prefix requires each FROM clause using this list to alias the table as apo, as all
     * finders here do.
     */
    protected static final String FIELDS =
        " apo.audit_id "
        +",apo.audit_time "
        +",apo.audit_username "
        +",apo.audit_business_context "
        +",apo.audit_operation_type_id "
        +",apo.app_protocol_id "
        +",apo.operation_type_id";
    /**
     * Return a new ApplicationProtocolOperationAudit object.
     */
    protected ApplicationProtocolOperationAudit newApplicationProtocolOperationAudit(
        ResultSet rset) throws SQLException {
        // Maps the current row by position, not by name: index 1 is audit_id and index 7 is
        // operation_type_id, matching FIELDS. Reordering a column or inserting one into FIELDS
        // shifts every later index. Integer columns that are SQL NULL come back as 0 from getInt.
        ApplicationProtocolOperationAudit newObject = new ApplicationProtocolOperationAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setAppProtocolID(rset.getInt(6));
        newObject.setOperationTypeID(rset.getInt(7));
        return newObject;
    }
    /**
     * Bind an ApplicationProtocolOperationAudit to a PreparedStatement.
     */
    protected void bindApplicationProtocolOperation(PreparedStatement stmt,
        int auditId,
        final ApplicationProtocolOperationAudit value) throws SQLException {
        // Placeholders 1 to 7 follow the column list of the INSERT in insert. The id comes from
        // auditId rather than value.getAuditId(), so a sequence-generated id can be written
        // without being set on value.
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getAppProtocolID());
        stmt.setInt(7, value.getOperationTypeID());
    }
    /**
     * Insert a new ApplicationProtocolOperationAudit within the database.
     */
    public int insert(Connection conn, final ApplicationProtocolOperationAudit value) throws SQLException {
        // A non-negative id on value is used as is, and a negative one draws the next number from
        // the sq_audit_id sequence. For example, getAuditId() of 42 writes 42, 0 writes 0, and -1
        // writes whatever the sequence yields. The variable is final so the anonymous template can
        // capture it.
        final int auditId =
            (value.getAuditId() >= 0)
            ?   value.getAuditId()
            :   DatabaseHelper.getNextId(conn, "sq_audit_id");
        SqlUpdateStatementTemplate t = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " INSERT INTO app_protocol_operation_aud ("
                    +"    audit_id,"
                    +"    audit_time,"
                    +"    audit_username,"
                    +"    audit_business_context,"
                    +"    audit_operation_type_id,"
                    +"    app_protocol_id,"
                    +"    operation_type_id"
                    +" ) VALUES ("
                    +" ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindApplicationProtocolOperation(stmt, auditId, value);
            }
        };
        // Runs the INSERT. Callers learn a sequence-generated id only through the returned value,
        // since value itself is not updated.
        t.update();
        return auditId;
    }
    /**
     * Delete an existing ApplicationProtocolOperationAudit from the database.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Removes rows whose audit_id equals the argument; an id with no row deletes nothing.
        SqlUpdateStatementTemplate t = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " DELETE"
                    +" FROM app_protocol_operation_aud"
                    +" WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        };
        t.update();
    }
    /**
     * Delete existing ApplicationProtocolOperationAudits up to the specified end time.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        // The boundary is inclusive, so a row stamped exactly at endTime is deleted too.
        // findByEndTime uses the same predicate, so it lists the rows this call would remove.
        SqlUpdateStatementTemplate t = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " DELETE"
                    +" FROM app_protocol_operation_aud"
                    +" WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        };
        t.update();
    }
    /**
     * Find all ApplicationProtocolOperationAudits.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // A null where clause selects the whole table. Rows come back newest first, and forUpdate
        // is handed straight to select.
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "app_protocol_operation_aud apo",
                    null,
                    "apo.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Called by the template for each row; every finder here routes through the same
                // mapper.
                return newApplicationProtocolOperationAudit(rset);
            }
        };
        return t.select(forUpdate);
    }
    /**
     * Find all ApplicationProtocolOperationAudits.
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Public lookups always pass false for forUpdate, and every public overload below does the
        // same.
        return findAll(conn, false);
    }
    /**
     * Finds one ApplicationProtocolOperationAudit with the given AuditId.
     */
    private ApplicationProtocolOperationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        // Filters on audit_id and casts the single object returned by selectOne to the audit type.
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "app_protocol_operation_aud apo",
                    "apo.audit_id = ?",
                    "apo.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationProtocolOperationAudit(rset);
            }
        };
        return (ApplicationProtocolOperationAudit) t.selectOne(forUpdate);
    }
    /**
     * Finds one ApplicationProtocolOperationAudit with the given AuditId.
     */
    public ApplicationProtocolOperationAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    /**
     * Finds zero or more ApplicationProtocolOperationAudits between the specified
     * start and end times.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        // Both bounds are inclusive. Placeholder 1 takes startTime and placeholder 2 takes
        // endTime, so swapped arguments yield no rows: with a start of 10:00 and an end of 09:00,
        // no audit_time can be both >= 10:00 and <= 09:00.
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "app_protocol_operation_aud apo",
                    "apo.audit_time >= ? AND apo.audit_time <= ?",
                    "apo.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationProtocolOperationAudit(rset);
            }
        };
        return t.select(forUpdate);
    }
    /**
     * Finds zero or more ApplicationProtocolOperationAudits between the specified
     * start and end times.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    /**
     * Finds zero or more ApplicationProtocolOperationAudits since the specified start time.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        // Open-ended range: every row at or after startTime, newest first.
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "app_protocol_operation_aud apo",
                    "apo.audit_time >= ?",
                    "apo.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationProtocolOperationAudit(rset);
            }
        };
        return t.select(forUpdate);
    }
    /**
     * Finds zero or more ApplicationProtocolOperationAudits since the specified start time.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    /**
     * Finds zero or more ApplicationProtocolOperationAudits up to the specified end time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        // Every row at or before endTime; obsolete deletes on this same condition.
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "app_protocol_operation_aud apo",
                    "apo.audit_time <= ?",
                    "apo.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationProtocolOperationAudit(rset);
            }
        };
        return t.select(forUpdate);
    }
    /**
     * Finds zero or more ApplicationProtocolOperationAudits up to the specified end time.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
    /**
     * Finds zero or more ApplicationProtocolOperationAudits by username.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        // Equality match on audit_username. A null username binds SQL NULL, and NULL never
        // satisfies =, so no rows match.
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "app_protocol_operation_aud apo",
                    "apo.audit_username = ?",
                    "apo.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationProtocolOperationAudit(rset);
            }
        };
        return t.select(forUpdate);
    }
    /**
     * Finds zero or more ApplicationProtocolOperationAudits by username.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
    /**
     * Finds zero or more audits by user name between the given start
     * and end times.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
            final String username, final Date startTime, final Date endTime)
            throws SQLException {
        // Combines the username filter with the inclusive time range. The bind order of username,
        // startTime and endTime must follow the order of the three placeholders in the where
        // clause.
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "app_protocol_operation_aud apo",
                    "apo.audit_username = ? AND"
                    +" apo.audit_time >= ? AND apo.audit_time <= ?",
                    "apo.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationProtocolOperationAudit(rset);
            }
        };
        return t.select(forUpdate);
    }
    /**
     * Finds zero or more audits by user name between the given start
     * and end times.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
