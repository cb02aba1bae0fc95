/*
 * Converts between rows of the ACCESS_DOMAIN_aud audit table and AccessDomainAudit objects over
 * plain JDBC, with each statement written as an anonymous subclass of the update or select
 * template that supplies its SQL, parameter binding and row mapping. Writes go through insert,
 * which binds all ten columns via bindAccessDomain; reads go through finders whose rows are turned
 * into objects by newAccessDomainAudit, reading the columns by position in FIELDS order. Every
 * query sorts newest audit_time first. The caller supplies the connection on each call, and the
 * class keeps no state apart from the column constant.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessDomainAudit;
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

public class AccessDomainAuditDAO {

    /**
     * Select list shared by every finder; its column order fixes the positions 1 to 10 read in
     * newAccessDomainAudit, so reordering or inserting a column here shifts every read. The
     * accessDomain prefix must match the alias given in each finder's table clause.
     */
    protected static final String FIELDS = " accessDomain.audit_id ,accessDomain.audit_time ,accessDomain.audit_username ,"
        + "accessDomain.audit_business_context ,accessDomain.audit_operation_type_id "
        + ",accessDomain.ACCESS_DOMAIN_ID ,accessDomain.DESCRIPTION "
        + ",accessDomain.PARENT_ACCESS_DOMAIN_ID ,accessDomain.NAME ,accessDomain.DERIVED";

    /**
     * Reads by column index, not by name, so it depends on FIELDS order. Columns 8 and 10 go
     * through SqlStatementHelper rather than getInt or getBoolean; the other int columns use
     * getInt, which by JDBC returns 0 for SQL NULL.
     */
    protected AccessDomainAudit newAccessDomainAudit(ResultSet rset) throws SQLException {
        AccessDomainAudit newObject = new AccessDomainAudit();

        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));

        newObject.setAccessDomainId(rset.getInt(6));
        newObject.setDescription(rset.getString(7));
        newObject.setParentAccessDomainId(SqlStatementHelper.getInteger(rset, 8));
        newObject.setName(rset.getString(9));
        newObject.setDerived(SqlStatementHelper.getBoolean(rset, 10));

        return newObject;
    }

    /**
     * Parameters 1 to 10 follow the column order of the INSERT in insert. The audit id comes from
     * the auditId argument, not from value, so a freshly drawn sequence id is written even though
     * value still holds its original id.
     */
    protected void bindAccessDomain(PreparedStatement stmt, int auditId, AccessDomainAudit value) throws SQLException {

        stmt.setInt(1, auditId);

        // The audit time is bound through the helper rather than directly with a JDBC setter.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());

        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());

        stmt.setInt(6, value.getAccessDomainId());
        stmt.setString(7, value.getDescription());
        // The parent domain id goes through SqlStatementHelper, matching the helper read of column
        // 8 in newAccessDomainAudit.
        SqlStatementHelper.setInteger(stmt, 8, value.getParentAccessDomainId());
        stmt.setString(9, value.getName());
        SqlStatementHelper.setBoolean(stmt, 10, value.isDerived());
    }

    /**
     * Writes one audit row and returns the id used for it; value is not updated, so callers that
     * need a generated id must take the return value.
     */
    public int insert(Connection conn, final AccessDomainAudit value) throws SQLException {

        // Any audit id of zero or more is kept as given, so 0 is stored as 0; a negative id such
        // as -1 draws the next value of sequence sq_audit_id instead.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " INSERT INTO ACCESS_DOMAIN_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    ACCESS_DOMAIN_ID,"
                    + "    DESCRIPTION,"
                    + "    PARENT_ACCESS_DOMAIN_ID,"
                    + "    NAME,"
                    + "    DERIVED "
                    + ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Runs inside the template's update call; auditId and value are final so this
                // anonymous class can capture them.
                bindAccessDomain(stmt, auditId, value);
            }
        }).update();
    
        return auditId;

    }

    /**
     * Removes the row with the given audit id; an id that matches nothing deletes no rows.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " DELETE FROM ACCESS_DOMAIN_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }).update();
    }

    /**
     * Purges every audit row whose audit_time is at or before endTime; the bound is inclusive, so
     * a row stamped exactly at endTime is also deleted.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " DELETE FROM ACCESS_DOMAIN_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }).update();
    }

    /**
     * A null where clause makes this query cover the whole table; forUpdate is handed straight to
     * the template's select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "ACCESS_DOMAIN_aud accessDomain",
                    null,
                    "accessDomain.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainAudit(rset);
            }
        }).select(forUpdate);
    }


    /**
     * Public finders all pass forUpdate as false, so the private forUpdate variants are reached
     * only through these wrappers.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne, so a single AccessDomainAudit is returned and cast from the template's
     * Object result; the DESC ordering only matters if the id matches more than one row.
     */
    private AccessDomainAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) 
    throws SQLException {
        return (AccessDomainAudit)(new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "ACCESS_DOMAIN_aud accessDomain",
                    "accessDomain.audit_id = ?",
                    "accessDomain.audit_time DESC");
            }
            // Single placeholder, index 1, matching accessDomain.audit_id = ?.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainAudit(rset);
            }
        }).selectOne(forUpdate);
    }


    public AccessDomainAudit findByAuditId (Connection conn, final int auditId) 
    throws SQLException {
        return findByAuditId (conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows stamped 10:00, 10:30
     * and 11:00 all match. Parameter 1 is the lower bound and 2 the upper, in the order the where
     * clause lists them.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime,
            final Date endTime) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "ACCESS_DOMAIN_aud accessDomain",
                    "accessDomain.audit_time >= ? AND accessDomain.audit_time <= ?",
                    "accessDomain.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainAudit(rset);
            }
        }).select(forUpdate);
    }


    public Collection findByTime(Connection conn, final Date startTime,
            final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: every row stamped at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate,
            final Date startTime) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "ACCESS_DOMAIN_aud accessDomain",
                    "accessDomain.audit_time >= ?",
                    "accessDomain.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainAudit(rset);
            }
        }).select(forUpdate);
    }


    public Collection findByStartTime(Connection conn, final Date startTime) 
    throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Mirrors findByStartTime with the upper bound only; the same inclusive condition is the one
     * obsolete deletes by.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate,
            final Date endTime) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "ACCESS_DOMAIN_aud accessDomain",
                    "accessDomain.audit_time <= ?",
                    "accessDomain.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainAudit(rset);
            }
        }).select(forUpdate);
    }


    public Collection findByEndTime (Connection conn, final Date endTime) 
    throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the username exactly with =, so no wildcard or case folding is done in this SQL.
     */
    private Collection findByUserName (Connection conn, boolean forUpdate, final String username) 
    throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "ACCESS_DOMAIN_aud accessDomain",
                    "accessDomain.audit_username = ?",
                    "accessDomain.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainAudit(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByUserName (Connection conn, final String username) 
    throws SQLException {
        return findByUserName (conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time window used by findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
            final Date startTime, final Date endTime) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "ACCESS_DOMAIN_aud accessDomain",
                    "accessDomain.audit_username = ? AND accessDomain.audit_time >= ? AND accessDomain.audit_time <= ?",
                    "accessDomain.audit_time DESC");
            }
            // Binding order must follow the placeholders: username at 1, start time at 2, end time
            // at 3; swapping the dates would select rows with time >= end and <= start.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAccessDomainAudit(rset);
            }
        }).select(forUpdate);
    }


    /**
     * Returns the rows for one user within the window, newest first, read without forUpdate.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username,
            final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
