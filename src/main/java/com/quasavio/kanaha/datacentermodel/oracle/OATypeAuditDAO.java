/*
 * Reads and writes rows of the oa_type_aud audit table, each a copy of an oa_type row plus its
 * audit id, time, user, business context and operation type. Writes go through anonymous
 * SqlUpdateStatementTemplate subclasses that supply the SQL and bind its parameters. Reads go
 * through SqlSelectStatementTemplate subclasses whose getValueObject hands each result row to
 * newOATypeAudit. Every query selects the same nine columns in the same order, so newOATypeAudit
 * can read them by position, and every query sorts by audit_time, newest first. Each private
 * finder takes a forUpdate flag, and its public wrapper always passes false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.OATypeAudit;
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

public class OATypeAuditDAO {
    /**
     * Lists the nine audit columns in the order newOATypeAudit reads them by index. The queries
     * below repeat the same list inline, so a column change must be made in every copy, in
     * newOATypeAudit and in bindOAType.
     */
    protected static final String FIELDS = " oatype.audit_id ,oatype.audit_time ,oatype.audit_username ,oatype.audit_business_context ,oatype.audit_operation_type_id ,oatype.id ,oatype.name ,oatype.oa_class_name ,oatype.description";

    /**
     * Maps the current result row to a new OATypeAudit by column positions 1 to 9, so it depends
     * on the query selecting columns in exactly the FIELDS order. It reads the current row only
     * and never advances the cursor.
     */
    protected OATypeAudit newOATypeAudit(ResultSet rset) throws SQLException {
        OATypeAudit newObject = new OATypeAudit();
        // Under JDBC, getInt yields 0 for a SQL NULL, so a missing audit id, operation type or id
        // reads as 0 rather than null.
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        newObject.setOaClassName(rset.getString(8));
        newObject.setDescription(rset.getString(9));
        return newObject;
    }

    /**
     * Binds the nine INSERT placeholders in the column order of insert's SQL. The audit id is
     * passed separately because insert may have generated it, while value still holds its own,
     * possibly negative, audit id.
     */
    protected void bindOAType(final PreparedStatement stmt, final int auditId,
            final OATypeAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setString(8, value.getOaClassName());
        stmt.setString(9, value.getDescription());
    }

    /**
     * Writes one audit row and returns the audit id it used. A non-negative audit id on value is
     * kept as is, 0 included. A negative one such as -1 is replaced by whatever
     * DatabaseHelper.getNextId returns for sq_audit_id. For example, if that returns 5012, then
     * 5012 is bound and returned. The chosen id is not stored back into value, so callers must
     * take it from the return value.
     */
    public int insert(Connection conn, final OATypeAudit value)
            throws SQLException {
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId()
                : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous template reads auditId and value from the enclosing method, which is why
        // both are declared final.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO oa_type_aud (    audit_id,    audit_time,"
                    + "    audit_username,    audit_business_context,"
                    + "    audit_operation_type_id,    id,    name,"
                    + "    oa_class_name,    description"
                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindOAType(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the audit row whose audit_id equals the given id.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM oa_type_aud WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    
    /**
     * Purges audit history up to and including endTime. Because the test is <=, a row stamped
     * exactly at endTime is deleted too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM oa_type_aud WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }   

    /**
     * Returns every audit row, newest first. No condition is given, and forUpdate is passed to
     * select unchanged.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        " oatype.audit_id ,oatype.audit_time ,oatype.audit_username ,oatype.audit_business_context ,oatype.audit_operation_type_id ,oatype.id ,oatype.name ,oatype.oa_class_name ,oatype.description",
                        "oa_type_aud oatype",
                        null,
                        "oatype.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOATypeAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry point that always reads with forUpdate false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up the audit row with the given audit id through selectOne and casts the result to
     * OATypeAudit.
     */
    private OATypeAudit findByAuditId(Connection conn, boolean forUpdate,
            final int auditId) throws SQLException {
        return (OATypeAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        " oatype.audit_id ,oatype.audit_time ,oatype.audit_username ,oatype.audit_business_context ,oatype.audit_operation_type_id ,oatype.id ,oatype.name ,oatype.oa_class_name ,oatype.description",
                        "oa_type_aud oatype",
                        "oatype.audit_id = ?",
                        "oatype.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOATypeAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public OATypeAudit findByAuditId(Connection conn, int auditId)
            throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. When startTime equals endTime, the query returns rows stamped at
     * exactly that instant. When startTime is later than endTime, no row can match.
     */
    private Collection findByTime(Connection conn, boolean forUpdate,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        " oatype.audit_id ,oatype.audit_time ,oatype.audit_username ,oatype.audit_business_context ,oatype.audit_operation_type_id ,oatype.id ,oatype.name ,oatype.oa_class_name ,oatype.description",
                        "oa_type_aud oatype",
                        "oatype.audit_time >= ? AND oatype.audit_time <= ?",
                        "oatype.audit_time DESC");
            }

            // Placeholder 1 takes the lower bound and placeholder 2 the upper, following the order
            // of the >= and <= tests in the condition.
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOATypeAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime)
            throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
        
    /**
     * Open-ended range that returns every row at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate,
            final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        " oatype.audit_id ,oatype.audit_time ,oatype.audit_username ,oatype.audit_business_context ,oatype.audit_operation_type_id ,oatype.id ,oatype.name ,oatype.oa_class_name ,oatype.description",
                        "oa_type_aud oatype",
                        "oatype.audit_time >= ?",
                        "oatype.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOATypeAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime)
            throws SQLException {
        return findByStartTime(conn, false, startTime);
    }        
    
    /**
     * Returns every row at or before endTime, the same rows that obsolete would delete for that
     * time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate,
            final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        " oatype.audit_id ,oatype.audit_time ,oatype.audit_username ,oatype.audit_business_context ,oatype.audit_operation_type_id ,oatype.id ,oatype.name ,oatype.oa_class_name ,oatype.description",
                        "oa_type_aud oatype",
                        "oatype.audit_time <= ?",
                        "oatype.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOATypeAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime)
            throws SQLException {
        return findByEndTime(conn, false, endTime);
    }    
    
    /**
     * Selects the rows recorded under one audit user name. Under SQL's = comparison, a NULL
     * parameter matches no row.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate,
            final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        " oatype.audit_id ,oatype.audit_time ,oatype.audit_username ,oatype.audit_business_context ,oatype.audit_operation_type_id ,oatype.id ,oatype.name ,oatype.oa_class_name ,oatype.description",
                        "oa_type_aud oatype",
                        "oatype.audit_username = ?",
                        "oatype.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOATypeAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username)
            throws SQLException {
        return findByUserName(conn, false, username);
    }
    
    /**
     * Combines the user name test with the inclusive time window, and a row must meet all three
     * conditions.
     */
    private Collection findByUserNameAndTime(Connection conn,
            boolean forUpdate, final String username, final Date startTime,
            final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        " oatype.audit_id ,oatype.audit_time ,oatype.audit_username ,oatype.audit_business_context ,oatype.audit_operation_type_id ,oatype.id ,oatype.name ,oatype.oa_class_name ,oatype.description",
                        "oa_type_aud oatype",
                        "oatype.audit_username = ? AND oatype.audit_time >= ? AND oatype.audit_time <= ?",
                        "oatype.audit_time DESC");
            }

            // Binds the username first, then the start time, then the end time, following the
            // order of the condition text.
            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOATypeAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username,
            Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
