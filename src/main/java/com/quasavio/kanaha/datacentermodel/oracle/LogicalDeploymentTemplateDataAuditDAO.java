/*
 * Reads and writes rows of the logical_deployment_templat_aud table, turning each row into a
 * LogicalDeploymentTemplateDataAudit. Every query selects the FIELDS column list, and
 * newLogicalDeploymentTemplateDataAudit reads the result columns by position in that order. Each
 * statement is an anonymous SqlUpdateStatementTemplate or SqlSelectStatementTemplate subclass that
 * supplies the SQL, binds the parameters and, for selects, maps each row. The class keeps no
 * state: the caller's Connection is passed into every method. Each public finder delegates to a
 * private overload with forUpdate set to false, and every finder orders its rows newest first by
 * audit_time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.LogicalDeploymentTemplateDataAudit;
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
 * Data access object (DAO) for the LogicalDeploymentTemplateDataAudit value object.
 *
 * @see LogicalDeploymentTemplateDataAudit
 */
public class LogicalDeploymentTemplateDataAuditDAO {
    /**
     * Column positions here are a contract: audit_id is column 1 and xml_content is column 8. The
     * row mapper reads by these positions, and the binder and the INSERT use the same order, so
     * reordering this list means changing all three together.
     */
    protected static final String FIELDS =
        " ldt.audit_id " +
        ",ldt.audit_time " +
        ",ldt.audit_username " +
        ",ldt.audit_business_context " +
        ",ldt.audit_operation_type_id " +
        ",ldt.ldt_id " +
        ",ldt.ldt_name " +
        ",ldt.xml_content"
        ;

    /**
     * Create a new LogicalDeploymentTemplateDataAudit from a ResultSet containing FIELDS.
     */
    protected LogicalDeploymentTemplateDataAudit newLogicalDeploymentTemplateDataAudit(ResultSet rset) throws SQLException {
        LogicalDeploymentTemplateDataAudit newObject = new LogicalDeploymentTemplateDataAudit();
            // JDBC columns are numbered from 1, and each getter advances i, so the k-th column of
            // FIELDS feeds the k-th setter.
            int i = 1;
        newObject.setAuditId(rset.getInt(i++));
        newObject.setAuditTime(rset.getTimestamp(i++));
        newObject.setAuditUsername(rset.getString(i++));
        newObject.setAuditBusinessContext(rset.getString(i++));
        newObject.setAuditOperationTypeId(rset.getInt(i++));
        // ldt_id and ldt_name go into the plain id and name properties of the audit object.
        newObject.setId(rset.getInt(i++));
        newObject.setName(rset.getString(i++));
        // xml_content is read as a CLOB through SqlStatementHelper rather than with getString.
        newObject.setXml(SqlStatementHelper.getClob(rset, i++));

        return newObject;
    }

    /**
     * Bind LogicalDeploymentTemplateDataAudit values to the parameters of a PreparedStatement.
     * This method assumes the field order of FIELDS.
     */
    protected void bindLogicalDeploymentTemplateData(PreparedStatement stmt, int auditId, LogicalDeploymentTemplateDataAudit value) throws SQLException {
        // Binds eight parameters in FIELDS order. The key is passed in separately as auditId so
        // that insert can bind a generated key without changing the value object.
        int i = 1;
        // value.getAuditId() is not read here; the caller's resolved auditId is bound instead.
        stmt.setInt(i++, auditId);
        SqlStatementHelper.setDate(stmt, i++, value.getAuditTime());
        stmt.setString(i++, value.getAuditUsername());
        stmt.setString(i++, value.getAuditBusinessContext());
        stmt.setInt(i++, value.getAuditOperationTypeId());
        stmt.setInt(i++, value.getId());
        stmt.setString(i++, value.getName());
        SqlStatementHelper.setClob(stmt, i++, value.getXml());
    }

    /**
     * Insert a LogicalDeploymentTemplateDataAudit into the database. If the primary key is not set, a new key is generated.
     * @return the primary key
     */
    public int insert(Connection conn, final LogicalDeploymentTemplateDataAudit value) throws SQLException {
        // Any non-negative audit id, zero included, is kept as it is; only a negative id draws a
        // new key from sq_audit_id. For example, auditId -1 inserts the next sequence value, while
        // auditId 0 inserts 0.
        int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " INSERT INTO logical_deployment_templat_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    ldt_id," +
                    "    ldt_name," +
                    "    xml_content" +
                    " ) VALUES (" +
                    " ?," +
                    " ?," +
                    " ?," +
                    " ?," +
                    " ?," +
                    " ?," +
                    " ?," +
                    " ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The parameter order of bindLogicalDeploymentTemplateData matches the column list
                // of the INSERT above.
                bindLogicalDeploymentTemplateData(stmt, auditId, value);
            }
        }.update();

        // A generated key is not written back into value, so this return value is the caller's
        // only way to learn it.
        return auditId;
    }
    /**
     * Delete a LogicalDeploymentTemplateDataAudit from the database.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Removes only the row whose audit_id equals the argument.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM logical_deployment_templat_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row stamped at or before endTime. The boundary is inclusive, so a row
     * stamped exactly at endTime is also deleted.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return  " DELETE FROM logical_deployment_templat_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Time parameters are bound through SqlStatementHelper.setDate, as in every time
                // comparison in this class.
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Find all LogicalDeploymentTemplateDataAudits.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // A null WHERE clause means no filter, so every audit row comes back, newest first.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                     "logical_deployment_templat_aud ldt",
                     null // WHERE
                     ,
                     "ldt.audit_time DESC"
                );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalDeploymentTemplateDataAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Find all LogicalDeploymentTemplateDataAudits.
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Passes forUpdate as false; the public finders in this class never pass true.
        return findAll(conn, false);
    }

    /**
     * Find LogicalDeploymentTemplateDataAudits by primary key.
     */
    private LogicalDeploymentTemplateDataAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        // selectOne returns a single mapped object, which is cast back to the audit type.
        return (LogicalDeploymentTemplateDataAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                     "logical_deployment_templat_aud ldt",
                     "ldt.audit_id = ?",
                     "ldt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalDeploymentTemplateDataAudit(rset);
            }
        }.selectOne(forUpdate);
    }
    
    /**
     * Find LogicalDeploymentTemplateDataAudits by primary key.
     */
    public LogicalDeploymentTemplateDataAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    

    /**
     * Find LogicalDeploymentTemplateDataAudit by Time.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        // Both bounds are inclusive. For example, a range from 10:00 to 11:00 returns rows stamped
        // exactly 10:00 and exactly 11:00.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "logical_deployment_templat_aud ldt",
                    "ldt.audit_time >= ? AND ldt.audit_time <= ?",
                    "ldt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Parameter indexes 1 and 2 follow the order of the placeholders in the WHERE
                // clause.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalDeploymentTemplateDataAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find LogicalDeploymentTemplateDataAudit by Time.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    

    /**
     * Find LogicalDeploymentTemplateDataAudit by Start Time.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        // The range is open-ended: rows from startTime inclusive up to the newest are returned.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "logical_deployment_templat_aud ldt",
                    "ldt.audit_time >= ?",
                    "ldt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalDeploymentTemplateDataAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find LogicalDeploymentTemplateDataAudit by Start Time.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Find LogicalDeploymentTemplateDataAudit by End Time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        // Uses the same predicate as obsolete, so it lists exactly the rows that obsolete would
        // delete for the same endTime.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "logical_deployment_templat_aud ldt",
                    "ldt.audit_time <= ?",
                    "ldt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalDeploymentTemplateDataAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find LogicalDeploymentTemplateDataAudit by End Time.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Find LogicalDeploymentTemplateDataAudit by User Name.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        // Matches audit_username by equality against the given username.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "logical_deployment_templat_aud ldt",
                    "ldt.audit_username = ?",
                    "ldt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalDeploymentTemplateDataAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find LogicalDeploymentTemplateDataAudit by User Name.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
    
    /**
     * Find LogicalDeploymentTemplateDataAudit by User Name And Time.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username , final Date startTime, final Date endTime) throws SQLException {
        // Combines the username match with the inclusive time range used by findByTime.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "logical_deployment_templat_aud ldt",
                    "ldt.audit_username = ? AND ldt.audit_time >= ? AND ldt.audit_time <= ?",
                    "ldt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The binding order is username, then start, then end, matching the placeholder
                // order in the WHERE clause.
                stmt.setString(1, username);                
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalDeploymentTemplateDataAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find LogicalDeploymentTemplateDataAudit by User Name And Time.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
