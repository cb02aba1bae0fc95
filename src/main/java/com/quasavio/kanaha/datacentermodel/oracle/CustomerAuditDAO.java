/*
 * Reads and writes customer audit records in the customer_aud table over a JDBC connection
 * supplied by the caller. Each operation builds an anonymous subclass of an update or select
 * template. The subclass supplies the SQL and binds its parameters, and select rows become
 * CustomerAudit objects through newCustomerAudit, which relies on the column order in FIELDS. An
 * insert takes its audit id from the value or from a database sequence. Deletes remove one record
 * by id or every record up to a cutoff time, and each finder has a private form taking a forUpdate
 * flag plus a public form that passes false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.CustomerAudit;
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
 * Has no fields besides the FIELDS constant, so an instance keeps no state between calls, and each
 * method works only through the Connection it is given.
 */
public class CustomerAuditDAO {
    
    /**
     * Shared select list for every finder. Each column is qualified by the alias customer, so
     * every query's from clause must name customer_aud with that alias. The column order here
     * fixes the 1-based indexes read in newCustomerAudit.
     */
    protected static final String FIELDS =
        " customer.audit_id "
        +",customer.audit_time "
        +",customer.audit_username "
        +",customer.audit_business_context "
        +",customer.audit_operation_type_id "
        +",customer.customer_id";
    
    
    /**
     * Reads the current row by column position, not by name: index 1 is audit_id and index 6 is
     * customer_id, matching FIELDS. Reordering FIELDS without changing these indexes would put
     * values into the wrong properties.
     */
    protected CustomerAudit newCustomerAudit(ResultSet rset)
        throws SQLException {
        CustomerAudit newObject = new CustomerAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // The customer_id column is what ends up in setId, so a CustomerAudit's id is the
        // customer's id, not the audit id.
        newObject.setId(rset.getInt(6));
        return newObject;
    }
    
    /**
     * Binds the six INSERT placeholders in the same order as the column list in insert. auditId is
     * passed separately because insert may have taken it from the sequence rather than from value.
     */
    protected void bindCustomer(PreparedStatement stmt, int auditId, CustomerAudit value)
        throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
    }
    
    public int insert(final Connection conn, final CustomerAudit value)
        throws SQLException {
        // A non-negative audit id on the value is kept as given, so 0 or 42 is inserted unchanged.
        // A negative one such as -1 makes the row take the next number from sq_audit_id instead.
        final int auditId = (value.getAuditId()>=0)?value.getAuditId():DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The method parameters are final so this anonymous subclass can read them; calling
        // update() on the new instance runs the INSERT on conn.
        new SqlUpdateStatementTemplate(conn) {
            
            protected String getSql() {
                return " INSERT INTO customer_aud ("
                    +"    audit_id,"
                    +"    audit_time,"
                    +"    audit_username,"
                    +"    audit_business_context,"
                    +"    audit_operation_type_id,"
                    +"    customer_id"
                    +" ) VALUES ( ?, ?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindCustomer(stmt, auditId, value);
            }
        }.update();
        // Returns the id that was actually written. The value object is not given this id here, so
        // a caller that needs a sequence-drawn id must use the return value.
        return auditId;
    }
    
    /**
     * Removes the row or rows whose audit_id equals the argument; the only placeholder is bound at
     * index 1.
     */
    public void delete(Connection conn, final int auditId)
        throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            
            protected String getSql() {
                return " DELETE FROM customer_aud WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    
    /**
     * Deletes audit rows of every customer whose time is at or before endTime. The comparison is
     * inclusive, so a row stamped exactly at endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime)
        throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            
            protected String getSql() {
                return " DELETE FROM customer_aud WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }
    
    /**
     * Returns every audit row of all customers, newest first. The null where argument to
     * SqlStatement means no filter, which is why no bindParams is overridden here.
     */
    private Collection findAll(Connection conn, final boolean forUpdate)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "customer_aud customer",
                    null,
                    "customer.audit_time DESC"
                ); 
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCustomerAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Passes forUpdate as false, like every other public finder.
     */
    public Collection findAll(Connection conn)
        throws SQLException {
        return findAll(conn, false);
    }
    
    /**
     * Looks up a single record by audit id through selectOne and casts the result to
     * CustomerAudit. The where clause has one placeholder, filled at index 1 with auditId.
     */
    private CustomerAudit findByAuditId(Connection conn, final boolean forUpdate, final int auditId)
        throws SQLException {
        return (CustomerAudit)new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "customer_aud customer",
                    "customer.audit_id = ?",
                    "customer.audit_time DESC"
                ); 
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCustomerAudit(rset);
            }
        }.selectOne(forUpdate);
    }
    
    /**
     * Read-only lookup: passes forUpdate as false.
     */
    public CustomerAudit findByAuditId(Connection conn, final int auditId)
        throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    
    /**
     * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows at 10:00, 10:30 and
     * 11:00 all match. Bind order must follow the where clause, start first and then end.
     */
    private Collection findByTime(Connection conn, final boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "customer_aud customer",
                    "customer.audit_time >= ? AND customer.audit_time <= ?",
                    "customer.audit_time DESC"
                ); 
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCustomerAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Read-only form of the inclusive time-range query.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime)
        throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * Open-ended range: matches every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, final boolean forUpdate, final Date startTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "customer_aud customer",
                    "customer.audit_time >= ?",
                    "customer.audit_time DESC"
                ); 
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCustomerAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByStartTime(Connection conn, Date startTime)
        throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    
    /**
     * Matches every row at or before endTime. obsolete deletes rows on the same condition, so for
     * the same endTime this lists exactly the rows that obsolete would remove.
     */
    private Collection findByEndTime(Connection conn, final boolean forUpdate, final Date endTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "customer_aud customer",
                    "customer.audit_time <= ?",
                    "customer.audit_time DESC"
                ); 
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCustomerAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByEndTime(Connection conn, Date endTime)
        throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
    
    /**
     * Exact match on audit_username, ordered by audit time with the newest first.
     */
    private Collection findByUserName(Connection conn, final boolean forUpdate, final String username)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "customer_aud customer",
                    "customer.audit_username = ?",
                    "customer.audit_time DESC"
                ); 
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCustomerAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Read-only form of the username query.
     */
    public Collection findByUserName(Connection conn, String username)
        throws SQLException {
        return findByUserName(conn, false, username);
    }
    
    /**
     * username is bound at index 1, followed by the inclusive time range at 2 and 3. If the order
     * of conditions in the where clause changes, these indexes must change with it.
     */
    private Collection findByUserNameAndTime(Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "customer_aud customer",
                    "customer.audit_username = ? AND customer.audit_time >= ? AND customer.audit_time <= ?",
                    "customer.audit_time DESC"
                ); 
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCustomerAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
        throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
    /**
     * Filters on customer_id, the column that newCustomerAudit stores through setId, so
     * dcmObjectId is compared with the customer's id and not with an audit id.
     */
    private Collection findByDcmObjectID(Connection conn, final boolean forUpdate, final int dcmObjectId)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "customer_aud customer",
                    "customer.customer_id = ?",
                    "customer.audit_time DESC"
                ); 
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCustomerAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Read-only form of the customer id query.
     */
    public Collection findByDcmObjectID(Connection conn, int dcmObjectId)
        throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }
    
    /**
     * Combines the customer id match with an inclusive time range. The customer id goes to index
     * 1, then start and end to 2 and 3.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, final boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "customer_aud customer",
                    "customer.customer_id = ? AND customer.audit_time >= ? AND customer.audit_time <= ?",
                    "customer.audit_time DESC"
                ); 
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCustomerAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Read-only form of the customer id and time query.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime)
        throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }
    
    /**
     * Applies all four filters together: customer id, username, and both time bounds. Indexes 1 to
     * 4 follow the order of the where clause, and only rows meeting every condition are returned.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, final boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime)
        throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "customer_aud customer",
                    "customer.customer_id = ? AND customer.audit_username = ? AND customer.audit_time >= ? AND customer.audit_time <= ?",
                    "customer.audit_time DESC"
                ); 
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCustomerAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Read-only form of the combined customer, username and time query.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime)
        throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
}
