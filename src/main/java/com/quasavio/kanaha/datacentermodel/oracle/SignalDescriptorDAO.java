/*
 * Stores SignalDescriptor objects in the signal_descriptor table and, when the table is marked
 * auditable, also writes a row to signal_descriptor_AUD for each insert, update and delete. Reads
 * share newSignalDescriptor, which reads a fixed six-column order that every select list here
 * repeats. The static insertEntity, updateEntity and deleteEntity do the work, and the instance
 * methods insert, update and delete wrap them; insert first assigns an id. bindEntity serves both
 * insert and update because both statements put signal_id last. bindEntityAudit fills every audit
 * insert with the same eleven-column layout.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SignalDescriptor;
import com.quasavio.kanaha.datacentermodel.SignalType;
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
 * Class SignalDescriptorDAO provides methods to manipulate SignalDescriptor objects in the signal_descriptor table.
 */
public class SignalDescriptorDAO implements com.quasavio.kanaha.datacentermodel.dao.SignalDescriptorDAO
{
    /**
     * Builds a descriptor from the current row by position: signal id, application id, and signal
     * type id mapped through SignalType.getSignalType, then the three timestamps. Every select
     * list in this class names the columns in exactly this order. Being public and static, it can
     * be called without an instance.
     */
    public static SignalDescriptor newSignalDescriptor(ResultSet rset) throws SQLException {
        SignalDescriptor newObject = new SignalDescriptor();
        newObject.setId(rset.getInt(1));
        newObject.setApplicationId(rset.getInt(2));
        newObject.setSignalType(SignalType.getSignalType(rset.getInt(3)));
        newObject.setBestPeriodStart(rset.getTimestamp(4));
        newObject.setBestPeriodEnd(rset.getTimestamp(5));
        newObject.setLastTrained(rset.getTimestamp(6));
        return newObject;
    }
    
    /**
     * Fetches the descriptor whose signal_id matches, using selectOne with the given forUpdate
     * flag.
     */
    private SignalDescriptor findByPrimaryKey(Connection conn, boolean forUpdate, final int id) 
        throws SQLException 
    {

        return (SignalDescriptor) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.signal_id, a1.application_id, a1.signal_type_id, a1.best_period_start, a1.best_period_end, a1.last_trained"
                , "signal_descriptor a1", "a1.signal_id = ?"
                , null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            } 

            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newSignalDescriptor(rset);
            }
        }.selectOne(forUpdate);
    }

    public SignalDescriptor findByPrimaryKey(Connection conn, int id) 
        throws SQLException 
    {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Finds the descriptor for one application and signal type pair. selectOne is used, so callers
     * get a single descriptor rather than a collection. The signal type must be non-null because
     * its id is bound directly.
     */
    private SignalDescriptor findByApplicationIdAndSignalType(Connection conn, boolean forUpdate, final int applicationId, final SignalType signalType) 
        throws SQLException 
    {

        return (SignalDescriptor) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.signal_id, a1.application_id, a1.signal_type_id, a1.best_period_start, a1.best_period_end, a1.last_trained"
                , "signal_descriptor a1", "(a1.application_id = ? AND a1.signal_type_id = ?)"
                , null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, applicationId);
                stmt.setInt(2, signalType.getId());
            } 

            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newSignalDescriptor(rset);
            }
        }.selectOne(forUpdate);
    }

    public SignalDescriptor findByApplicationIdAndSignalType(Connection conn, int applicationId, SignalType signalType) 
        throws SQLException 
    {
        return findByApplicationIdAndSignalType(conn, false, applicationId, signalType);
    }

    /**
     * Returns all descriptors belonging to one application. No ORDER BY is given, so the order is
     * whatever the database returns.
     */
    private Collection findByApplicationId(Connection conn, boolean forUpdate, final int applicationId) 
        throws SQLException 
    {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.signal_id, a1.application_id, a1.signal_type_id, a1.best_period_start, a1.best_period_end, a1.last_trained"
                , "signal_descriptor a1", "a1.application_id = ?"
                , null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, applicationId);
            } 

            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newSignalDescriptor(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByApplicationId(Connection conn, int applicationId) 
        throws SQLException 
    {
        return findByApplicationId(conn, false, applicationId);
    }


    
    /**
     * Binds five data columns and then the id as parameter 6, returning the last index used (6).
     * The same order fits both the INSERT, whose column list ends in signal_id, and the UPDATE,
     * whose SET list is followed by WHERE signal_id = ?. Reordering either statement breaks the
     * other unless this method changes too.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SignalDescriptor value) 
        throws SQLException 
    {
        int i = 0;
        stmt.setInt(++i, value.getApplicationId());
        stmt.setInt(++i, value.getSignalType().getId());
        SqlStatementHelper.setDate(stmt, ++i, value.getBestPeriodStart());
        SqlStatementHelper.setDate(stmt, ++i, value.getBestPeriodEnd());
        SqlStatementHelper.setDate(stmt, ++i, value.getLastTrained());
        stmt.setInt(++i, id);
        return i;
    }
    
    /**
     * Binds the eleven audit parameters: the audit id, the current time taken at binding, the
     * audit user name from AuditManager, a fixed business-context text and the operation type id,
     * followed by the descriptor's six fields. The order must match the signal_descriptor_AUD
     * column list used in insertEntity, updateEntity and deleteEntity.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SignalDescriptor value) 
            throws SQLException 
    {
        int i = 0;
        stmt.setInt(++i, auditOperationId);
        SqlStatementHelper.setDate(stmt, ++i, new Date());
        stmt.setString(++i, AuditManager.getAuditUserName());
        stmt.setString(++i, "No business context");
        stmt.setInt(++i, auditOperationTypeId);

        stmt.setInt(++i, value.getId());
        stmt.setInt(++i, value.getApplicationId());
        stmt.setInt(++i, value.getSignalType().getId());
        SqlStatementHelper.setDate(stmt, ++i, value.getBestPeriodStart());
        SqlStatementHelper.setDate(stmt, ++i, value.getBestPeriodEnd());
        SqlStatementHelper.setDate(stmt, ++i, value.getLastTrained());
    }
    
    /**
     * Inserts the row using the id already on value, so the id must be set first, as insert does.
     * Only after that insert returns, and only if AuditScope reports the table auditable, is a
     * fresh audit id drawn from sq_audit_id and an INSERT-type audit row written from the same
     * value.
     */
    public static void insertEntity(Connection conn, final SignalDescriptor value)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {   
            protected String getSql() {
                return  "INSERT INTO signal_descriptor (" 
                    + "application_id, " 
                    + "signal_type_id, " 
                    + "best_period_start, " 
                    + "best_period_end, " 
                    + "last_trained, " 
                    + "signal_id"
                    + ") VALUES (?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException { 
                bindEntity(stmt, value.getId(), value);
            } 
        }.update();

        // Insert audit record
        if ( AuditScope.isTableAuditable(conn, "signal_descriptor", 1) ) { 
            // Audit ids come from the same sq_audit_id sequence that
            // SignalDescriptorAuditDAO.insert draws from when given a negative id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {   
            	protected String getSql() {
                    return  "INSERT INTO signal_descriptor_AUD (" 
                         + "audit_id, " 
                         + "audit_time, " 
                         + "audit_username, " 
                         + "audit_business_context, " 
                         + "audit_operation_type_id, " 

                    	 + "signal_id, " 
                         + "application_id, " 
                         + "signal_type_id, " 
                         + "best_period_start, " 
                         + "best_period_end, " 
                         + "last_trained" 
                         + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException { 
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                } 

            }.update();
        }
    }

    /**
     * Assigns the id and delegates to insertEntity. An id of zero or more is kept. A negative id,
     * say -1, is replaced by the next sq_signal_id value, for example 42. That number is written
     * back onto value before insertEntity reads it, stored as signal_id 42 and returned.
     */
    public int insert(Connection conn, SignalDescriptor value)
        throws SQLException
    {
        int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_signal_id");
        value.setId(id);
        
        insertEntity(conn, value);
        
        return id;
    }
    
    /**
     * Overwrites all five data columns of the row matching value's id. The audit step below runs
     * whenever the table is auditable, without checking how many rows the UPDATE changed.
     */
    public static void updateEntity(Connection conn, final SignalDescriptor value)
        throws SQLException 
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE signal_descriptor SET " 
                     + "application_id = ?, " 
                     + "signal_type_id = ?, " 
                     + "best_period_start = ?, " 
                     + "best_period_end = ?, " 
                     + "last_trained = ? " 
                    + "WHERE signal_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException { 
                bindEntity(stmt, value.getId(), value);
            } 
        }.update();

        // Insert audit record
        if ( AuditScope.isTableAuditable(conn, "signal_descriptor", 1) ) { 
            // The audit row captures the values just written, that is the state after the update,
            // tagged with AuditOperationType.UPDATE.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {   
            	protected String getSql() {
                    return  "INSERT INTO signal_descriptor_AUD (" 
                         + "audit_id, " 
                         + "audit_time, " 
                         + "audit_username, " 
                         + "audit_business_context, " 
                         + "audit_operation_type_id, " 

                    	 + "signal_id, " 
                         + "application_id, " 
                         + "signal_type_id, " 
                         + "best_period_start, " 
                         + "best_period_end, " 
                         + "last_trained" 
                         + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException { 
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                } 

            }.update();
        }
    }

    public void update(Connection conn, SignalDescriptor value) 
        throws SQLException 
    {
        updateEntity(conn, value);
    }
    
    /**
     * Deletes the row with the given id, auditing first when the table is auditable. The current
     * row must be read before the DELETE, since afterwards its values are gone; the audit row then
     * records the state being removed, tagged DELETE. The DELETE runs whether or not auditing
     * applies.
     */
    public static void deleteEntity(Connection conn, final int id)
        throws SQLException 
    {
        // Insert audit record
        if ( AuditScope.isTableAuditable(conn, "signal_descriptor", 1) ) {

            // Retrieve value for audit purpose
            final SignalDescriptor value = (SignalDescriptor) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.signal_id, a1.application_id, a1.signal_type_id, a1.best_period_start, a1.best_period_end, a1.last_trained"
                    , "signal_descriptor a1", "a1.signal_id = ?"
                    , null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
    			} 

            	protected Object getValueObject(ResultSet rset) throws SQLException { 
                    return newSignalDescriptor(rset);
                }
            }.selectOne(false);
                
  			// A null result here means the lookup found no row for this id. Skipping the audit
  			// then avoids bindEntityAudit calling methods on a null value; the DELETE below still
  			// runs.
  			if ( value != null ) { 
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {   
                	protected String getSql() {
                        return  "INSERT INTO signal_descriptor_AUD (" 
                             + "audit_id, " 
                             + "audit_time, " 
                             + "audit_username, " 
                             + "audit_business_context, " 
                             + "audit_operation_type_id, " 

                        	 + "signal_id, " 
                             + "application_id, " 
                             + "signal_type_id, " 
                             + "best_period_start, " 
                             + "best_period_end, " 
                             + "last_trained" 
                             + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException { 
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    } 
    
                }.update();
            }
        }

        // Delete record
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM signal_descriptor WHERE signal_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
			} 
        }.update();
    }

    public void delete(Connection conn, final int id) 
        throws SQLException 
    {
        deleteEntity(conn, id);
    }

}
