/*
 * Reads and writes rows of the sr_dependcy_detail_aud table, where each row is an audit record of
 * one dependency-detail row: audit id, time, user, business context and operation type, plus
 * copies of the detail's own columns. Every statement is an anonymous subclass of a select or
 * update template; the subclass supplies the SQL and binds the parameters, and for selects it maps
 * each row through the shared positional mapper. All selects use the FIELDS column list and order
 * results newest first by audit_time. Each public finder calls a private overload with forUpdate
 * fixed to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyDetailAudit;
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

public class SoftwareResourceDependencyDetailAuditDAO {

    /**
     * The mapper reads these columns by position from 1 to 8, so adding or reordering a column
     * here also means changing the indexes in newSoftwareResourceDependencyDetailAudit.
     */
    protected static final String FIELDS = " srdd.audit_id "
            + ",srdd.audit_time "
            + ",srdd.audit_username "
            + ",srdd.audit_business_context "
            + ",srdd.audit_operation_type_id "
            + ",srdd.sr_dependcy_detail_id "
            + ",srdd.dependency_id "
            + ",srdd.name";

    // Creates a valueobject from ResultSet
    protected SoftwareResourceDependencyDetailAudit newSoftwareResourceDependencyDetailAudit(ResultSet rset) throws SQLException {
        // Reads by column index rather than by name, so this only works with a select that lists
        // FIELDS first and in that order; per JDBC, getInt yields 0 for a SQL NULL.
        SoftwareResourceDependencyDetailAudit newObject = new SoftwareResourceDependencyDetailAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // Column 6, sr_dependcy_detail_id, goes into id, so id here is the audited detail row's
        // id, while the audit record's own key is auditId.
        newObject.setId(rset.getInt(6));
        newObject.setDependencyId(rset.getInt(7));
        newObject.setName(rset.getString(8));
        
        return newObject;
    }

    /**
     * The placeholders are bound in the same order as the INSERT column list in insert. The audit
     * id comes in as a separate argument so that a sequence-generated id can replace the value's
     * own audit id.
     */
    protected void bindSoftwareResourceDependencyDetail(PreparedStatement stmt,int auditId,final SoftwareResourceDependencyDetailAudit value) throws SQLException {
        stmt.setInt(1,auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3,value.getAuditUsername());
        stmt.setString(4,value.getAuditBusinessContext());
        stmt.setInt(5,value.getAuditOperationTypeId());
        stmt.setInt(6,value.getId());
        stmt.setInt(7,value.getDependencyId());
        stmt.setString(8,value.getName());
        return;
    }

    public int insert(Connection conn, final SoftwareResourceDependencyDetailAudit value) throws SQLException {
        // A negative audit id means none has been assigned yet. For example, -1 draws the next
        // value from sq_audit_id, while 0 or 42 is used as given. The generated id is not written
        // back into value, so the caller learns it only from the return value.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The template calls getSql and bindParams when update() runs; the anonymous class
        // captures auditId and value, which is why both are final.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO sr_dependcy_detail_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    sr_dependcy_detail_id,"
                    + "    dependency_id,"
                    + "    name"
                    + " ) VALUES ("
                    + " ?, ?, ?, ?, ?, ?, ?, ?"
                    + ")";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	bindSoftwareResourceDependencyDetail(stmt,auditId,value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the audit row with this audit id; if no row matches, the DELETE simply affects
     * nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sr_dependcy_detail_aud"
                    + " WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row at or before endTime, and the bound is inclusive: a row whose
     * audit_time equals endTime is deleted too. findByEndTime with the same date returns exactly
     * the rows this would remove.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sr_dependcy_detail_aud"
                    + " WHERE audit_time <= ?";
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * The null condition means no WHERE clause, so this returns every audit row, newest first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sr_dependcy_detail_aud srdd",
                    null,
                    "srdd.audit_time DESC");
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyDetailAudit(rset);
            }            
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * selectOne yields a single mapped object, cast back to the audit type; what happens when
     * nothing matches is up to the template.
     */
    private SoftwareResourceDependencyDetailAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (SoftwareResourceDependencyDetailAudit)new SqlSelectStatementTemplate(conn) {            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sr_dependcy_detail_aud srdd",
                    "srdd.audit_id = ?",
                    "srdd.audit_time DESC");
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyDetailAudit(rset);
            }            
        }.selectOne(forUpdate);
    }

    public SoftwareResourceDependencyDetailAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both ends of the window are inclusive. For example, with start 10:00 and end 11:00, rows
     * stamped exactly 10:00 or 11:00 are both returned.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sr_dependcy_detail_aud srdd",
                    "srdd.audit_time >= ?"
                    + " AND srdd.audit_time <= ?",
                    "srdd.audit_time DESC");
            }            
            // The bind order must match the placeholder order in the WHERE clause: start first,
            // then end.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	SqlStatementHelper.setDate(stmt, 1, startTime);
            	SqlStatementHelper.setDate(stmt, 2, endTime);
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyDetailAudit(rset);
            }            
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended window from startTime onward, inclusive, with no upper limit.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sr_dependcy_detail_aud srdd",
                    "srdd.audit_time >= ?",
                    "srdd.audit_time DESC");
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	SqlStatementHelper.setDate(stmt, 1, startTime);
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyDetailAudit(rset);
            }            
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Everything up to and including endTime, with no lower limit.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sr_dependcy_detail_aud srdd",
                    "srdd.audit_time <= ?",
                    "srdd.audit_time DESC");
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	SqlStatementHelper.setDate(stmt, 1, endTime);
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyDetailAudit(rset);
            }            
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the username by exact string equality against audit_username.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sr_dependcy_detail_aud srdd",
                    "srdd.audit_username = ?",
                    "srdd.audit_time DESC");
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyDetailAudit(rset);
            }            
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time window. The three placeholders are bound
     * in order: username, start, end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sr_dependcy_detail_aud srdd",
                    "srdd.audit_username = ? AND srdd.audit_time >= ? AND srdd.audit_time <= ?",
                    "srdd.audit_time DESC");
            }            
            // Index 1 is the string; indexes 2 and 3 are the dates, set through SqlStatementHelper
            // like every other date here.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setString(1, username);
            	SqlStatementHelper.setDate(stmt, 2, startTime);
            	SqlStatementHelper.setDate(stmt, 3, endTime);
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyDetailAudit(rset);
            }            
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
