/*
 * Stores and queries rows of the DOMAIN_ROLE_aud audit table. Each row holds an audit id, time,
 * user name, business context and operation type, plus domain role, instance access role and
 * access domain ids. Writes take every audited value from the DomainRoleAudit passed in. Reads
 * select FIELDS and map each row through newDomainRoleAudit, which relies on FIELDS keeping its
 * column order. Lookups filter by audit id, time range, user name or user and time together,
 * newest first, and obsolete purges entries at or before a cutoff. Each public finder forwards to
 * a private variant with forUpdate false.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.DomainRoleAudit;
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
 * Implements no interface; its row mapping and binding are instance methods, reached from the
 * anonymous templates through the outer instance.
 */
public class DomainRoleAuditDAO {

    public DomainRoleAuditDAO() {}
    
    /*
     * Default fields for this object
     */
    protected static final String FIELDS =
        " domainRole.audit_id ,domainRole.audit_time ,domainRole.audit_username ,domainRole.audit_business_context ,domainRole.audit_operation_type_id ,domainRole.domain_role_id ,domainRole.instance_access_role_id ,domainRole.access_domain_id";

    /**
     * Maps positions 1 to 8 in the order of FIELDS: audit id, timestamp, user name, business
     * context, operation type id, then domain role, instance access role and access domain ids.
     * Reordering FIELDS without changing this mapping would put values into the wrong properties.
     */
    protected DomainRoleAudit newDomainRoleAudit(ResultSet rset) throws SQLException {
        DomainRoleAudit newObject =
                new DomainRoleAudit();
        newObject.setAuditId(rset.getInt( 1 ));
        newObject.setAuditTime(rset.getTimestamp( 2 ));
        newObject.setAuditUsername(rset.getString( 3 ));
        newObject.setAuditBusinessContext(rset.getString( 4 ));
        newObject.setAuditOperationTypeId(rset.getInt( 5 ));
        newObject.setDomainRoleId(rset.getInt( 6 ));
        newObject.setInstanceAccessRoleId(rset.getInt( 7 ));
        newObject.setAccessDomainId(rset.getInt( 8 ));
        return newObject;
    }

    /**
     * Binds the eight insert placeholders in their column order, with auditId taking the first
     * slot. Time, user name and business context come from value as given; nothing is generated
     * here.
     */
    protected void bindDomainRole(PreparedStatement stmt, final int auditId, final DomainRoleAudit value)
            throws SQLException {
        int col = 1;
        stmt.setInt(col++, auditId);
        SqlStatementHelper.setDate(stmt, col++, value.getAuditTime());
        stmt.setString(col++, value.getAuditUsername());
        stmt.setString(col++, value.getAuditBusinessContext());
        stmt.setInt(col++, value.getAuditOperationTypeId());
        stmt.setInt(col++, value.getDomainRoleId());
        stmt.setInt(col++, value.getInstanceAccessRoleId());
        stmt.setInt(col++, value.getAccessDomainId());
    }


    /**
     * An audit id of 0 or more is kept; a negative one is replaced by the next sq_audit_id value.
     * For example, -1 becomes 57 if the sequence yields 57. The chosen id is returned but not
     * stored back into value.
     */
    public int insert(Connection conn, final DomainRoleAudit value)
            throws SQLException {
        final int auditId = value.getAuditId()>=0 ? value.getAuditId():
                                DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
            " INSERT INTO DOMAIN_ROLE_aud (" +
    "    audit_id," +
    "    audit_time," +
    "    audit_username," +
    "    audit_business_context," +
    "    audit_operation_type_id," +
    "    domain_role_id," +
    "    instance_access_role_id," +
    "    access_domain_id" +
    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // bindDomainRole receives the resolved auditId rather than value's own id, so a
                // negative id on value never reaches the table.
                bindDomainRole(stmt, auditId, value);
            }
        }.update();
                return auditId;
    }
       

    /**
     * Removes the single entry whose audit id matches.
     */
    public void delete(Connection conn, final int auditId)
            throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM DOMAIN_ROLE_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, auditId);
            }
        }.update();
    }

    /**
     * Deletes every entry with audit_time at or before endTime, so an entry stamped exactly at the
     * cutoff is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn)
        {
        protected String getSql()
        {
            return " DELETE FROM " +
                    "DOMAIN_ROLE_aud" +
                    " WHERE audit_time <= ?";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException
        {
            SqlStatementHelper.setDate(stmt, 1, endTime);
        }
        }.update();
    }

    /**
     * The null where clause returns all entries, ordered by audit_time descending. No bindParams
     * is given because there are no placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            FIELDS,
                            "DOMAIN_ROLE_aud domainRole",
                            null,
                            "domainRole.audit_time DESC"
                            );
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    // DomainRoleAuditDAO.this is required because inside the anonymous template,
                    // this refers to the template, while newDomainRoleAudit belongs to the outer
                    // DAO.
                    return DomainRoleAuditDAO.this.newDomainRoleAudit(rset);
                }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn)
            throws SQLException {
        return findAll(conn, false);
    }


    /**
     * Looks up one entry by audit id through selectOne. The descending time order carries over
     * from the other queries.
     */
    private DomainRoleAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
    {
        return (DomainRoleAudit)
            new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                return new SqlStatement(
                           FIELDS,
                           "DOMAIN_ROLE_aud domainRole",
                           "domainRole.audit_id = ?",
                           "domainRole.audit_time DESC"
                 );
             }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    stmt.setInt(1, auditId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return DomainRoleAuditDAO.this.newDomainRoleAudit(rset);
                }
            }.selectOne(forUpdate);
    }

    public DomainRoleAudit findByAuditId(Connection conn, final int auditId) throws SQLException
    {
        return findByAuditId(conn, false, auditId);
    }


    /**
     * Both bounds are inclusive, so an entry stamped exactly at startTime or endTime is returned.
     * If startTime is later than endTime, no row can match.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                return new SqlStatement(
                           FIELDS,
                           "DOMAIN_ROLE_aud domainRole",
                           "domainRole.audit_time >= ? AND domainRole.audit_time <= ?",
                           "domainRole.audit_time DESC"
                 );
             }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                     // Placeholder 1 is the lower bound and 2 the upper, matching the order of the
                     // where clause.
                     SqlStatementHelper.setDate(stmt, 1, startTime);
                     SqlStatementHelper.setDate(stmt, 2, endTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return DomainRoleAuditDAO.this.newDomainRoleAudit(rset);
                }

        }.select(forUpdate);

    }

    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException
    {
        return findByTime(conn, false, startTime, endTime);
    }


    /**
     * Filters on the lower bound only, inclusive, returning everything from startTime onward,
     * newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                return new SqlStatement(
                           FIELDS,
                           "DOMAIN_ROLE_aud domainRole",
                           "domainRole.audit_time >= ?",
                           "domainRole.audit_time DESC"
                 );
             }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return DomainRoleAuditDAO.this.newDomainRoleAudit(rset);
                }

        }.select(forUpdate);

    }

    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException
    {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Filters on the upper bound only, inclusive, so it returns exactly the rows that obsolete
     * with the same endTime would delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                return new SqlStatement(
                            FIELDS,
                           "DOMAIN_ROLE_aud domainRole",
                           "domainRole.audit_time <= ?",
                           "domainRole.audit_time DESC"
                 );
             }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                     SqlStatementHelper.setDate( stmt, 1, endTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return DomainRoleAuditDAO.this.newDomainRoleAudit(rset);
                }

        }.select(forUpdate);

    }

    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException
    {
        return findByEndTime(conn, false, endTime);
    }


    /**
     * Matches audit_username exactly. For rows written by the assignment DAO, that value came from
     * AuditManager's user name.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                return new SqlStatement(
                           FIELDS,
                           "DOMAIN_ROLE_aud domainRole",
                           "domainRole.audit_username = ?",
                           "domainRole.audit_time DESC"
                 );
             }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    stmt.setString(1, username);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return DomainRoleAuditDAO.this.newDomainRoleAudit(rset);
                }

        }.select(forUpdate);

    }

    public Collection findByUserName(Connection conn, final String username) throws SQLException
    {
        return findByUserName(conn, false, username);
    }


    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
    {
        return
            new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                return new SqlStatement(
                           FIELDS,
                           "DOMAIN_ROLE_aud domainRole",
                           "domainRole.audit_username = ? AND domainRole.audit_time >= ? AND domainRole.audit_time <= ?",
                           "domainRole.audit_time DESC"
                 );
             }

                // The col counter binds user name, start and end in the same order as the three
                // placeholders in the where clause.
                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                     int col = 1;
                     stmt.setString(col++, username);
                     SqlStatementHelper.setDate(stmt, col++, startTime);
                     SqlStatementHelper.setDate(stmt, col++, endTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return DomainRoleAuditDAO.this.newDomainRoleAudit(rset);
                }

        }.select(forUpdate);

    }

    /**
     * Combines the user filter with the inclusive time range; all three parameters must be given
     * to narrow the result.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
