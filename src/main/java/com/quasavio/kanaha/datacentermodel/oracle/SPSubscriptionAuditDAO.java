/*
 * Reads and writes rows of the sp_subscription_aud audit table through a JDBC Connection passed in
 * by the caller. Every query selects the same seventeen columns named in FIELDS under the table
 * alias subscription. newSPSubscriptionAudit maps each result row back by column position, and
 * bindSPSubscription fills the insert's seventeen placeholders in that same order. Each operation
 * builds an anonymous SqlSelectStatementTemplate or SqlUpdateStatementTemplate that supplies the
 * SQL, binds the parameters and, for selects, converts each row; the template then runs the
 * statement. Each public finder delegates to a private overload with forUpdate set to false, and
 * every select orders its rows by audit_time, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SPSubscriptionAudit;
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
 * Has no instance state, so each method depends only on the Connection and arguments it receives,
 * and one instance can serve any number of connections.
 */
public class SPSubscriptionAuditDAO {

    /**
     * Column order here is a contract with newSPSubscriptionAudit, which reads positions 1 to 17.
     * Adding, removing or reordering a column means changing both in step. Three columns map to
     * differently named properties: subscriber_dn goes to subscriberId, owner_dn to ownerId, and
     * last_modified_time to lastModifiedStatusTime.
     */
    protected static final String FIELDS = 
        " subscription.audit_id ,"
        + "subscription.audit_time ,"
        + "subscription.audit_username ,"
        + "subscription.audit_business_context ,"
        + "subscription.audit_operation_type_id ,"
        + "subscription.sp_subscription_id ,"
        + "subscription.subscription_name ,"
        + "subscription.description ,"
        + "subscription.subscriber_dn ,"
        + "subscription.owner_dn ,"
        + "subscription.owner_type ,"
        + "subscription.subscribe_date ,"
        + "subscription.status ,"
        + "subscription.last_modified_time ,"
        + "subscription.start_time ,"
        + "subscription.end_time ,"
        + "subscription.contract_key";

    /**
     * Reads purely by index, so it is only correct for a result set whose select list is FIELDS.
     * By standard JDBC, getInt returns 0 for a SQL NULL audit id, operation type or subscription
     * id, while NULL strings and timestamps come back as null.
     */
    protected SPSubscriptionAudit newSPSubscriptionAudit(ResultSet rset) throws SQLException {
        SPSubscriptionAudit newObject = new SPSubscriptionAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setSpSubscriptionId(rset.getInt(6));
        newObject.setSubscriptionName(rset.getString(7));
        newObject.setDescription(rset.getString(8));
        newObject.setSubscriberId(rset.getString(9));
        newObject.setOwnerId(rset.getString(10));
        newObject.setOwnerType(rset.getString(11));
        newObject.setSubscribeDate(rset.getTimestamp(12));
        newObject.setStatus(rset.getString(13));
        newObject.setLastModifiedStatusTime(rset.getTimestamp(14));
        newObject.setStartTime(rset.getTimestamp(15));
        newObject.setEndTime(rset.getTimestamp(16));
        newObject.setContractKey(rset.getString(17));
        return newObject;
    }

    /**
     * Binds parameters 1 to 17 in the insert's column order. The id comes in as a separate
     * argument instead of value.getAuditId() because insert may have drawn a fresh id from the
     * sequence, and the value object still holds its old negative id. Date columns go through
     * SqlStatementHelper.setDate rather than a direct setter call.
     */
    protected void bindSPSubscription(PreparedStatement stmt, int auditId, final SPSubscriptionAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getSpSubscriptionId());
        stmt.setString(7, value.getSubscriptionName());
        stmt.setString(8, value.getDescription());
        stmt.setString(9, value.getSubscriberId());
        stmt.setString(10, value.getOwnerId());
        stmt.setString(11, value.getOwnerType());
        SqlStatementHelper.setDate(stmt, 12, value.getSubscribeDate());
        stmt.setString(13, value.getStatus());
        SqlStatementHelper.setDate(stmt, 14, value.getLastModifiedStatusTime());
        SqlStatementHelper.setDate(stmt, 15, value.getStartTime());
        SqlStatementHelper.setDate(stmt, 16, value.getEndTime());
        stmt.setString(17, value.getContractKey());
    }

    public int insert(Connection conn, final SPSubscriptionAudit value) throws SQLException
    {
        // A negative id means no id has been assigned yet. For example, -1 makes this draw the
        // next value of sq_audit_id, while 0 or 42 are stored exactly as given. The chosen id is
        // not written back into value.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // bindParams captures the final auditId computed above, so the id must be settled before
        // this statement is built; update() then runs the INSERT on conn.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql() {
                return " INSERT INTO sp_subscription_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    sp_subscription_id,"
                    + "    subscription_name,"
                    + "    description,"
                    + "    subscriber_dn,"
                    + "    owner_dn,"
                    + "    owner_type,"
                    + "    subscribe_date,"
                    + "    status,"
                    + "    last_modified_time,"
                    + "    start_time,"
                    + "    end_time,"
                    + "    contract_key"
                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSPSubscription(stmt, auditId, value);
            }
        }.update();

        // Returning the id is the only way a caller learns a sequence-generated id, because value
        // keeps its original audit id.
        return auditId;
    }


    /**
     * Deletes every row whose audit_id equals the given id, using the same update template as
     * insert.
     */
    public void delete(Connection conn, final int auditId) throws SQLException 
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql() {
                return " DELETE FROM sp_subscription_aud WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges audit history: removes all rows whose audit_time is at or before endTime, inclusive.
     * This uses the same boundary as findByEndTime, so for a given time that finder lists exactly
     * the rows this would delete.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql() {
                return " DELETE FROM sp_subscription_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Passing null as the where clause leaves the query unfiltered, so every audit row is
     * returned, newest first. The raw Collection holds SPSubscriptionAudit objects built by
     * getValueObject, and forUpdate is handed straight to select().
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "sp_subscription_aud subscription", 
                    null, 
                    "subscription.audit_time DESC");
            }
            
            // Called by the template once for each row of the result.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSPSubscriptionAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException
    {
        return findAll(conn, false);
    }


    ////////////////////////////////////////////////////////////////////////////////
    //// FOR AUDIT_ID
    ////////////////////////////////////////////////////////////////////////////////
    private SPSubscriptionAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
    {
        // selectOne yields a single Object, which is cast back to the audit type. The where clause
        // has one placeholder, filled by bindParams below.
        return (SPSubscriptionAudit)new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "sp_subscription_aud subscription", 
                    "subscription.audit_id = ?", 
                    "subscription.audit_time DESC");
            }

            // Placeholder 1 is the audit id; the order here must match the question marks in
            // getSql.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPSubscriptionAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public entry point for a plain read by id, without the forUpdate option.
     */
    public SPSubscriptionAudit findByAuditId(Connection conn, final int auditId) throws SQLException
    {
        return findByAuditId(conn, false, auditId);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //// FOR AUDIT_TIME
    ////////////////////////////////////////////////////////////////////////////////
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException 
    {
        // Both bounds are inclusive. For example, with startTime 10:00 and endTime 11:00, a row
        // stamped exactly 11:00 is returned. If startTime is later than endTime, no row can
        // satisfy both conditions and the result holds nothing.
        return new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "sp_subscription_aud subscription", 
                    "subscription.audit_time >= ?" +
                    " AND subscription.audit_time <= ?", 
                    "subscription.audit_time DESC");
            }
            
            // Binds startTime to the >= placeholder and endTime to the <= placeholder; swapping
            // these lines would silently invert the window.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPSubscriptionAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Public form of the inclusive time-window search.
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //// FOR STARTTIME
    ////////////////////////////////////////////////////////////////////////////////
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException 
    {
        // Lower bound only: returns every row stamped at or after startTime, newest first.
        return new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "sp_subscription_aud subscription", 
                    "subscription.audit_time >= ?", 
                    "subscription.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPSubscriptionAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Public form of the open-ended search from startTime onward.
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //// FOR ENDTIME
    ////////////////////////////////////////////////////////////////////////////////
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException 
    {
        // Upper bound only: returns every row stamped at or before endTime. This is the same set
        // that obsolete deletes for the same argument.
        return new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "sp_subscription_aud subscription", 
                    "subscription.audit_time <= ?", 
                    "subscription.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPSubscriptionAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Public form of the search up to and including endTime.
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //// FOR USERNAME
    ////////////////////////////////////////////////////////////////////////////////
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException 
    {
        // Matches audit_username by exact equality, so the string must equal the stored value,
        // including its case and spacing as the database compares them.
        return new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "sp_subscription_aud subscription", 
                    "subscription.audit_username = ?", 
                    "subscription.audit_time DESC");
            }
            
            // Binds the username as the only parameter of the query.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPSubscriptionAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Public form of the username search, newest first.
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //// FOR USERNAME AND AUDIT_TIME
    ////////////////////////////////////////////////////////////////////////////////
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException 
    {
        // Combines the username match with the inclusive time window used by findByTime. A row
        // must satisfy all three conditions to be returned.
        return new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS, 
                    "sp_subscription_aud subscription", 
                    "subscription.audit_username = ? AND subscription.audit_time >= ? AND subscription.audit_time <= ?", 
                    "subscription.audit_time DESC");
            }
            
            // Parameter order is username, then startTime, then endTime, matching the three
            // question marks in getSql from left to right.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPSubscriptionAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Public form of the combined username and time search; it always passes forUpdate as false.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException  {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
