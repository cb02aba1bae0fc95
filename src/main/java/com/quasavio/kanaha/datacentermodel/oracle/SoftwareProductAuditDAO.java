/*
 * Stores and reads audit rows for software products in the software_product_aud table, one row per
 * SoftwareProductAudit. Writes (insert, delete by audit id, purge up to a time) run through
 * SqlUpdateStatementTemplate subclasses that supply the SQL and bind its parameters before
 * update() executes it. Reads run through SqlSelectStatementTemplate subclasses that build a
 * SqlStatement from the shared FIELDS list, the aliased table, a WHERE clause and newest-first
 * ordering, then turn each row into an object via newSoftwareProductAudit. Each public finder
 * delegates to a private overload with forUpdate set to false. The caller passes in the Connection
 * for every call, and the class keeps no state of its own.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareProductAudit;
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

public class SoftwareProductAuditDAO {
    
    /**
     * Column list shared by every finder; the "sp" prefix must match the "software_product_aud sp"
     * alias each finder passes, and the order fixes the positions 1 to 17 that
     * newSoftwareProductAudit reads, so adding or moving a column means changing both places.
     */
    protected static final String FIELDS = " sp.audit_id " +
    		",sp.audit_time " +
    		",sp.audit_username " +
    		",sp.audit_business_context " +
    		",sp.audit_operation_type_id " +
    		",sp.product_id " +
    		",sp.description " +
    		",sp.version " +
    		",sp.build_number " +
    		",sp.installable_status_id " +
    		",sp.install_dir " +
    		",sp.configuration_data " +
    		",sp.licence_file " +
    		",sp.service " +
    		",sp.is_draft " +
    		",sp.software_type_id " +
    		",sp.file_repository_id";

    /**
     * Maps the current row by position, not by name, so it relies on the SELECT using FIELDS in
     * its given order; product_id lands in id, installable_status_id in statusId and install_dir
     * in installPath.
     */
    protected SoftwareProductAudit newSoftwareProductAudit(ResultSet rset) throws SQLException {
        SoftwareProductAudit newObject = new SoftwareProductAudit();
        // Plain getInt calls (positions 1, 5, 6 and 10) return 0 for an SQL NULL under JDBC, so a
        // null there cannot be told apart from a stored zero.
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setDescription(rset.getString(7));
        newObject.setVersion(rset.getString(8));
        newObject.setBuildNumber(rset.getString(9));
        newObject.setStatusId(rset.getInt(10));
        newObject.setInstallPath(rset.getString(11));
        newObject.setConfigurationData(rset.getString(12));
        newObject.setLicenceFile(rset.getString(13));
        // Positions 14 to 17 go through SqlStatementHelper rather than the plain getters, and the
        // setters take the helper's results directly.
        newObject.setService(SqlStatementHelper.getBoolean(rset, 14));
        newObject.setDraft(SqlStatementHelper.getBoolean(rset, 15));
        newObject.setTypeId(SqlStatementHelper.getInteger(rset, 16));
        newObject.setFileRepositoryId(SqlStatementHelper.getInteger(rset, 17));
        return newObject;
    }
    
    /**
     * Binds values in the column order of the INSERT in insert, positions 1 to 17; auditId is
     * passed separately instead of read from value because insert may have taken it from the
     * sequence, and the object's own audit id field is not changed here.
     */
    protected void bindSoftwareProduct(PreparedStatement stmt, int auditId, SoftwareProductAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        // The product id is written to product_id, the column the product finders filter on.
        stmt.setInt(6,  value.getId());
        stmt.setString(7,  value.getDescription());
        stmt.setString(8,  value.getVersion());
        stmt.setString(9,  value.getBuildNumber());
        stmt.setInt(10,  value.getStatusId());
        stmt.setString(11,  value.getInstallPath());
        stmt.setString(12,  value.getConfigurationData());
        stmt.setString(13,  value.getLicenceFile());
        // Boolean and nullable integer columns go through SqlStatementHelper, the counterpart of
        // the getters used in newSoftwareProductAudit.
        SqlStatementHelper.setBoolean(stmt, 14, value.isService());
        SqlStatementHelper.setBoolean(stmt, 15, value.isDraft());
        SqlStatementHelper.setInteger(stmt, 16, value.getTypeId());
        SqlStatementHelper.setInteger(stmt, 17,  value.getFileRepositoryId());
    }
    
    /**
     * Adds one audit row and returns the audit id used; for example a value whose audit id is 0 is
     * stored with id 0, while one with -1 gets the next value of sq_audit_id.
     */
    public int insert(Connection conn, final SoftwareProductAudit value) throws SQLException {
        // a non-negative audit id is kept, otherwise the next one is taken from the sequence
        final int auditId = value.getAuditId()>=0?value.getAuditId():DatabaseHelper.getNextId(conn, "sq_audit_id");
        
        // The anonymous template supplies SQL and bindings; update() at the end runs the statement
        // on conn.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The 17 placeholders must stay in step with the 17 positions bound by
                // bindSoftwareProduct; a mismatch would bind a value to the wrong column or leave
                // one unbound.
                return " INSERT INTO software_product_aud " +
                		"( " +
                		"   audit_id, " +
                		"   audit_time, " +
                		"   audit_username, " +
                		"   audit_business_context, " +
                		"   audit_operation_type_id, " +
                		"   product_id, " +
                		"   description, " +
                		"   version, " +
                		"   build_number, " +
                		"   installable_status_id, " +
                		"   install_dir, " +
                		"   configuration_data, " +
                		"   licence_file, " +
                		"   service, " +
                		"   is_draft, " +
                		"   software_type_id, " +
                		"   file_repository_id " + 
                		") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            
            // auditId and value are final so this anonymous class can capture them.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSoftwareProduct(stmt, auditId, value);
            }
            
        }.update();
        
        // Returning the id is the only way a caller learns a sequence-generated value, since the
        // passed object still holds its original audit id.
        return auditId;
    }
    
    /**
     * Removes the rows whose audit_id equals the given id; if none match, the statement affects no
     * rows and no error is raised by this code.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM software_product_aud " +
                		"WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            
        }.update();
    }
    
    /**
     * Purges old history: every row with audit_time at or before endTime is deleted, the bound
     * being inclusive, so a row stamped exactly at endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM software_product_aud " +
                        "WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            
        }.update();
    }

    

    /**
     * Passes null as the WHERE clause, so the whole table is returned, newest audit first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, 
                        "software_product_aud sp", 
                        null, 
                        "sp.audit_time DESC");
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareProductAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Lists all audit rows for every product without locking them.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    
    /**
     * Uses selectOne and casts its result, as only one object is expected for a given audit id;
     * the ordering clause is kept for the same SqlStatement form as the other finders.
     */
    private SoftwareProductAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (SoftwareProductAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, 
                        "software_product_aud sp", 
                        "sp.audit_id = ?", 
                        "sp.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareProductAudit(rset);
            }
            
        }.selectOne(forUpdate);
    }
    
    /**
     * Looks up one audit row by its audit id without locking it.
     */
    public SoftwareProductAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    
    

    /**
     * Both bounds are inclusive; with startTime later than endTime no row can satisfy both
     * conditions, so the result is empty.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, 
                        "software_product_aud sp", 
                        "sp.audit_time >= ? AND sp.audit_time <= ?", 
                        "sp.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Bound in the same order as the placeholders: start for audit_time >= ?, end for
                // audit_time <= ?.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareProductAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Returns the audit rows whose time falls in the closed range from startTime to endTime.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    
    

    /**
     * Open-ended upward: all rows stamped at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, 
                        "software_product_aud sp", 
                        "sp.audit_time >= ?", 
                        "sp.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareProductAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Returns rows stamped at or after startTime, newest first.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    
    

    /**
     * Same condition as obsolete uses, so it lists exactly the rows an obsolete call with the same
     * endTime would delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, 
                        "software_product_aud sp", 
                        "sp.audit_time <= ?", 
                        "sp.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareProductAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Returns rows stamped at or before endTime, newest first.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
    
    

    /**
     * Matches audit_username by SQL equality, so the comparison follows the database's rules for
     * case and trailing spaces.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, 
                        "software_product_aud sp", 
                        "sp.audit_username = ?", 
                        "sp.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareProductAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Returns every audit row recorded under the given user name.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    

    /**
     * Combines the user filter with the inclusive time range; all three conditions must hold for a
     * row to be returned.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, 
                        "software_product_aud sp", 
                        "sp.audit_username = ? AND " +
                        "sp.audit_time >= ? AND " +
                        "sp.audit_time <= ?", 
                        "sp.audit_time DESC");
            }
            
            // Placeholder order is username, start, end, matching the WHERE clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareProductAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Returns one user's audit rows within the closed time range.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }


    /**
     * The dcmObjectId argument is compared with product_id, the column filled from the product's
     * id in bindSoftwareProduct, so this lists the full history of one product.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, 
                        "software_product_aud sp", 
                        "sp.product_id = ?", 
                        "sp.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareProductAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Returns every audit row for one product, newest first.
     */
    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    

    /**
     * Narrows a product's history to the closed range from startTime to endTime.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, 
                        "software_product_aud sp", 
                        "sp.product_id = ? AND " +
                        "sp.audit_time >= ? AND " +
                        "sp.audit_time <= ?", 
                        "sp.audit_time DESC");
            }
            
            // Binds product id first, then start and end, the order of the three placeholders.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareProductAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Returns one product's audit rows within the closed time range.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    
    
    /**
     * The narrowest filter: product, user and inclusive time range together, four placeholders in
     * all.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, 
                        "software_product_aud sp", 
                        "sp.product_id = ? AND " +
                        "sp.audit_username = ? AND " +                        
                        "sp.audit_time >= ? AND " +
                        "sp.audit_time <= ?", 
                        "sp.audit_time DESC");
            }
            
            // Bind positions 1 to 4 follow the WHERE clause order of product_id, audit_username,
            // lower time bound, upper time bound.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareProductAudit(rset);
            }
            
        }.select(forUpdate);
    }
    
    /**
     * Returns the rows one user recorded for one product within the closed time range.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }

}
