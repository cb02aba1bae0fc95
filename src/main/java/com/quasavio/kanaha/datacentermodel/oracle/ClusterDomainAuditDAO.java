/*
 * Maps rows of the cluster_domain_aud audit table to ClusterDomainAudit objects and back, using
 * JDBC through the project's statement templates. Each public method takes a caller-owned
 * Connection and builds an anonymous SqlUpdateStatementTemplate or SqlSelectStatementTemplate that
 * supplies the SQL and binds the parameters. All selects share FIELDS and the cd alias, and they
 * all hand each row to newClusterDomainAudit. Inserts bind through bindClusterDomain. Every public
 * finder delegates to a private overload with forUpdate fixed to false, and every query orders by
 * audit_time DESC, so the newest entries come first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterDomainAudit;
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
 * Manages access to the <code>cluster_domain_aud</code> table.
 *
 * This class is responsible for mapping the columns in the database into the java
 * type and effectively hides the underlying data types from the external
 * data model.
 */
public class ClusterDomainAuditDAO {
    /**
     * The columns in each row in the form used in select queries. Each column
     * is aliased to 'cd' table.
     * Includes only those fields that this DAO reads and writes.
     */
    protected static final String FIELDS =
        // The cd prefix keeps the column names distinct when this select is combined
        // with other tables that have the same column names
        " cd.audit_id " +
        ",cd.audit_time " +
        ",cd.audit_username " +
        ",cd.audit_business_context " +
        ",cd.audit_operation_type_id " +
        ",cd.cluster_domain_id " +
        ",cd.cluster_type " +
        ",cd.admin_software_module_id";

    /**
     * Creates a DataCenterModelObject out of the results of a select query.
     */
    protected ClusterDomainAudit newClusterDomainAudit(final ResultSet rset) throws SQLException
    {
        // Reads by column position, so the index order here must match the order of the columns in
        // FIELDS; adding or reordering a column there means renumbering every getter below.
        final ClusterDomainAudit newObject = new ClusterDomainAudit();

        // The rset.getXXX methods that return primitives return 0 if a null
        // was selected, so nullable columns are read through SqlStatementHelper.

        newObject.setAuditId(rset.getInt(1));
        // Both getTimestamp and getString return null for a SQL NULL, so these three columns need
        // no helper.
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        // A NULL operation type arrives as 0 here, which cannot be told apart from a real 0.
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // The cluster_domain_id column becomes the object's id, which is the value
        // findByDcmObjectID later filters on.
        newObject.setId(rset.getInt(6));
        newObject.setClusterType(rset.getString(7));
        // Only the admin software module column is read through the helper and kept as an Integer,
        // so a NULL there stays null instead of becoming 0.
        newObject.setAdminSoftwareModuleId(SqlStatementHelper.getInteger(rset, 8));

        // The object holds only the eight selected columns; any other property keeps whatever the
        // no-argument constructor set.
        return newObject;
    }

    /**
     * Binds the DataCenterModelObject values to a PreparedStatement
     */
    protected void bindClusterDomain(final PreparedStatement stmt, int auditId, final ClusterDomainAudit value) throws SQLException
    {
        // Nullable values are bound through SqlStatementHelper, which
        // calls setNull when the value is null.

        stmt.setInt( 1,auditId);
        // The audit time goes through the helper so that a null time is bound as a NULL parameter
        // and not passed to a setter that needs an object.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        // The username and business context are bound directly with setString.
        stmt.setString( 3,value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        // The primitive int getters are bound with setInt, so these columns are never bound as
        // NULL from this method.
        stmt.setInt( 5,value.getAuditOperationTypeId());
        // The object's id goes into cluster_domain_id, mirroring newClusterDomainAudit, so a row
        // written here reads back with the same id.
        stmt.setInt( 6,value.getId());
        stmt.setString( 7,value.getClusterType());
        // The positions 1 to 8 must follow the column list of the INSERT in insert; auditId comes
        // from the parameter rather than from value because insert may have drawn it from the
        // sequence.
        SqlStatementHelper.setInteger(stmt, 8, value.getAdminSoftwareModuleId());
    }

    /**
     * Insert statement
     */
    public int insert(final Connection conn, final ClusterDomainAudit  value) throws SQLException
    {
        // If the primary key is set, use that id otherwise get a
        // new one from the sequence
        final int auditId = value.getAuditId() >= 0 ?
                value.getAuditId() :
                DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous subclass supplies the SQL text and the binding, and update() is called on
        // it at once, so the row is written before the id is returned.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return
                " INSERT INTO cluster_domain_aud" +
                " (" +
                "    audit_id," +
                "    audit_time," +
                "    audit_username," +
                "    audit_business_context," +
                "    audit_operation_type_id," +
                "    cluster_domain_id," +
                "    cluster_type," +
                "    admin_software_module_id" +
                " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            // The local auditId is used instead of value.getAuditId(), because the latter may
            // still be negative when the sequence supplied the key.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindClusterDomain(stmt, auditId, value);
            }
        }.update();

        // Returns the key that was actually written. For example, an audit id of 42 gives 42, and
        // -1 gives the next sq_audit_id value; value itself is not given the new id here.
        return auditId;
    }

    /**
     * Delete statement
     */    
    public void delete(final Connection conn, final int auditId) throws SQLException
    {
        // Removes at most the single row whose primary key equals auditId.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return
                " DELETE" +
                " FROM cluster_domain_aud" +
                " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The id is a primitive, so it cannot be bound as NULL.
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Bulk purge that deletes every audit row at or before endTime. For example, an endTime of
     * 12:00 also removes a row stamped exactly 12:00.
     */
    public void obsolete(final Connection conn, final Date endTime) throws SQLException
    {
        // Runs as one DELETE statement on the caller's connection; this method neither commits nor
        // rolls back.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return
                " DELETE" +
                " FROM cluster_domain_aud" +
                " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // If the helper binds a null endTime as SQL NULL, the comparison matches no row
                // under standard SQL and nothing is removed.
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * All cluster domain audits sorted by audit time.
     */
    private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException
    {
        // The third SqlStatement argument is null, which unlike the other finders passes no
        // condition, so the whole table is returned.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_aud cd",
                    null,
                    "cd.audit_time DESC");
            }

            // Each fetched row is turned into an object by the shared row mapper.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Callers always get a plain read; the forUpdate variant stays private.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }



    /**
     * Find Cluster Domain Audit by primary key
     */
    private ClusterDomainAudit findByAuditId(final Connection conn, final boolean forUpdate, final int auditId) throws SQLException
    {
        // The cast is needed because selectOne returns Object; the mapper always produces
        // ClusterDomainAudit, so the cast matches.
        return (ClusterDomainAudit )
              new SqlSelectStatementTemplate(conn) {
                // The ordering clause has no practical effect here, because audit_id is matched by
                // equality.
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        FIELDS,
                        "cluster_domain_aud cd",
                        "cd.audit_id = ?",
                        "cd.audit_time DESC");
                }

                // The single placeholder takes the primary key.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, auditId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newClusterDomainAudit(rset);
                }
            }.selectOne(forUpdate);
    }

    /**
     * Performs the primary-key lookup without locking.
     */
    public ClusterDomainAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    
    /**
     * Find Cluster Domain Audit by time
     */
    private Collection findByTime(final Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
    {
        // Both bounds are inclusive. For example, a window of 10:00 to 11:00 includes rows stamped
        // exactly 10:00 or 11:00, and a start later than the end returns no rows.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_aud cd",                    
                    "cd.audit_time >= ? AND cd.audit_time <= ?",
                    "cd.audit_time DESC");
            }

            // The binding order must match the placeholders: start first, then end.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }
    

    /**
     * Read-only entry point for the time-window search.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * Find Cluster Domain Audit by Start Time
     */
    private Collection findByStartTime(final Connection conn, final boolean forUpdate, final Date startTime) throws SQLException
    {
        // Open-ended search that returns every row at or after startTime, newest first.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_aud cd",                    
                    "cd.audit_time >= ?",
                    "cd.audit_time DESC");
            }

            // The start time fills the single placeholder.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }    
    
    /**
     * Read-only form of the start-time search.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    
    
    /**
     * Find Cluster Domain Audit by End Time
     */
    private Collection findByEndTime(final Connection conn, final boolean forUpdate, final Date endTime) throws SQLException
    {
        // Open-ended search that returns every row at or before endTime, using the same inclusive
        // comparison that obsolete uses to delete.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_aud cd",                    
                    "cd.audit_time <= ?",
                    "cd.audit_time DESC");
            }

            // The end time fills the single placeholder.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }    

    /**
     * Read-only form of the end-time search.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }    
    

    /**
     * Find by UserName 
     */
    private Collection findByUserName(final Connection conn, final boolean forUpdate, final String username) throws SQLException
    {
        // Matches the username by exact equality, so differences in case or padding count as
        // different users under the usual database comparison.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_aud cd",                    
                    "cd.audit_username = ?",
                    "cd.audit_time DESC");
            }

            // The username is bound directly with setString rather than through the helper.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }    

    /**
     * Read-only form of the username search.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }        
    
    /**
     * Find by UserName and Time
     */    
    private Collection findByUserNameAndTime(final Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
    {
        // Combines the username match with the same inclusive time window that findByTime uses.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_aud cd",                    
                    "cd.audit_username = ? AND cd.audit_time >= ? AND cd.audit_time <= ?",
                    "cd.audit_time DESC");
            }

            // Three placeholders: the username, then the start time, then the end time.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }       
    
    /**
     * Read-only form of the username-and-time search.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
    
    /**
     * Find by Cluster Domain (by identifier) 
     */
    private Collection findByDcmObjectID(final Connection conn, final boolean forUpdate, final int dcmObjectId) throws SQLException
    {
        // Filters on cluster_domain_id, which the row mapper stores as the object's id, so this
        // returns the audit history of one cluster domain.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_aud cd",                    
                    "cd.cluster_domain_id = ?",
                    "cd.audit_time DESC");
            }

            // The domain id is a primitive, so it is never bound as NULL.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    } 
    
    /**
     * Read-only form of the domain history search.
     */
    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }    

    
    /**
     * Find by Cluster Domain (by identifier) and Time Interval
     */
    private Collection findByDcmObjectIDAndTime(final Connection conn, final boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException
    {
        // Narrows one domain's history to an inclusive time window.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_aud cd",                    
                    "cd.cluster_domain_id = ? AND cd.audit_time >= ? AND cd.audit_time <= ?",
                    "cd.audit_time DESC");
            }

            // The domain id comes first, then the start and end times, in the order of the
            // placeholders.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }     
    
    /**
     * Read-only form of the domain-and-time search.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }    
    

    /**
     * Find by Cluster Domain (by identifier), user name and time interval 
     */
    private Collection findByDcmObjectIDUserAndTime(final Connection conn, final boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException
    {
        // The most specific query: one domain, one user and an inclusive time window, all joined
        // with AND, so a row must satisfy all four conditions.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_aud cd",                    
                    "cd.cluster_domain_id = ? AND cd.audit_username = ? AND cd.audit_time >= ? AND cd.audit_time <= ?",
                    "cd.audit_time DESC");
            }

            // Four placeholders in order: the domain id, the username, the start time and the end
            // time.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }     
    
    /**
     * Read-only form of the domain, user and time search, with forUpdate fixed to false like every
     * other public finder.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
}
