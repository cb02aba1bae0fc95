/*
 * Maintains the processor table workloadmodel_processor, which maps a processor id to its metric
 * class name, and mirrors each insert, update and delete into the audit table when AuditScope
 * reports the table as auditable. Reads map rows through newProcessorTemplate, data writes bind
 * through bindEntity, and audit rows bind through bindEntityAudit, whose order matches the audit
 * INSERT column list. Audit ids come from the same sq_audit_id sequence that
 * ProcessorTemplateAuditDAO.insert draws from. The write methods are static and run the data
 * statement and the audit statement on the caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ProcessorTemplate;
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

public class ProcessorTemplateDAO implements com.quasavio.kanaha.datacentermodel.dao.ProcessorTemplateDAO {
        
    /**
     * Maps columns 1 and 2 of the current row, so any select feeding it must list processor_id
     * before metric_classname, as all three selects in this class do.
     */
    public static ProcessorTemplate newProcessorTemplate( ResultSet rset ) throws SQLException {
    	ProcessorTemplate newObject = new ProcessorTemplate();
	    newObject.setProcessorId(rset.getInt(1));
	    newObject.setProcessorClass(rset.getString(2));
	    return newObject;
    } //newProcessorTemplate
    
    /**
     * Fetches one processor by id through selectOne; deleteEntity repeats this same query inline
     * to take its pre-delete snapshot.
     */
    private ProcessorTemplate findByPrimaryKey(Connection conn, boolean forUpdate, final int processorId) throws SQLException {
		return (ProcessorTemplate)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement( "a1.processor_id, a1.metric_classname", "workloadmodel_processor" + " a1", "a1.processor_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, processorId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorTemplate(rset);
			}
		}.selectOne(forUpdate);
	} //findByPrimaryKey

	public ProcessorTemplate findByPrimaryKey(Connection conn, int processorId) throws SQLException {
		return findByPrimaryKey(conn, false, processorId);
	} //findByPrimaryKey

    /**
     * The statement has no ORDER BY, so the row order is whatever the database returns.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.processor_id, a1.metric_classname", "workloadmodel_processor" + " a1", "", null);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProcessorTemplate(rset);
			}
		}.select(forUpdate);
	} //findAll

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn,false);
    } //findAll

    /**
     * Binds metric_classname and then processor_id, which matches both the INSERT column list and
     * the UPDATE's SET-then-WHERE order, so one binder serves both writes. It returns the number
     * of parameters bound: i starts at 1, is incremented twice to 3, and 3 minus 1 gives 2.
     */
    protected static int bindEntity(PreparedStatement stmt, int processorId, ProcessorTemplate value) throws SQLException {
        int i=1;
        stmt.setString(i++, value.getProcessorClass());
        stmt.setInt(i++, processorId);
        return i-1;
    } //bindEntity

    /**
     * Fills the seven audit columns in the order of the audit INSERT. The timestamp is taken when
     * binding, the user comes from AuditManager, and the business context is a fixed text. The
     * processor id is read from value, not from a separate argument, so value must carry it.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ProcessorTemplate value ) throws SQLException {
    	int i=1;    	
    	stmt.setInt(i++, auditOperationId);
    	SqlStatementHelper.setDate(stmt, i++, new Date());
    	stmt.setString(i++, AuditManager.getAuditUserName());
    	stmt.setString(i++, "No business context");
    	stmt.setInt(i++,   auditOperationTypeId);    
    	stmt.setInt(i++, value.getProcessorId());
    	stmt.setString(i++, value.getProcessorClass());
    }
    
	/**
	 * Inserts the processor row and then, only if auditing is on for this table, an INSERT audit
	 * row; a new audit id is drawn only in that case. If the data insert throws, the method exits
	 * before any audit row is written or sequence value taken.
	 */
	public static void insertEntity(Connection conn, final ProcessorTemplate value) throws SQLException {

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO " + "workloadmodel_processor" + " (metric_classname, processor_id) VALUES (?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getProcessorId(), value);
			}
		}.update();
		
		if (AuditScope.isTableAuditable(conn, "workloadmodel_processor", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			
			//ADD AUDIT TRAIL INFORMATION
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO " + "workloadmodel_processor_AUD" + " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, processor_id, metric_classname) VALUES (?, ?, ?, ?, ?, ?, ?)"; 
				}
	    		
				protected void bindParams(PreparedStatement stmt) throws SQLException {		
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();	
		}
	} //insertEntity
  
	/**
	 * Rewrites the class name of the row with value's processor id, then logs an UPDATE audit row
	 * that records the new state rather than the old one.
	 */
	public static void updateEntity(Connection conn, final ProcessorTemplate value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE " + "workloadmodel_processor" + " SET metric_classname = ? WHERE processor_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getProcessorId(), value);				
			}
		}.update() ;
		
		if (AuditScope.isTableAuditable(conn, "workloadmodel_processor", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			//ADD AUDIT TRAIL INFORMATION				
    		new SqlUpdateStatementTemplate(conn) {
    			protected String getSql() {
    				return "INSERT INTO " + "workloadmodel_processor_AUD" + " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, processor_id, metric_classname) VALUES (?, ?, ?, ?, ?, ?, ?)"; 
    			}
        		
    			protected void bindParams(PreparedStatement stmt) throws SQLException {		
    				bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
    			}
    		}.update();		
		}
	} //updateEntity

	/**
	 * Deletes a processor, first saving its last state as a DELETE audit row when auditing is on.
	 * The snapshot read and the audit insert must come before the DELETE, because after it the row
	 * can no longer be read.
	 */
	public static void deleteEntity(Connection conn, final int processorId) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "workloadmodel_processor", 1)) {
			//RETRIEVE THE ENTITY STATE ON THE MOMENT OF EXPLICIT DELETION, AND ADD IT TO AUDIT TABLE
			final ProcessorTemplate value = (ProcessorTemplate) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement( "a1.processor_id, a1.metric_classname", "workloadmodel_processor" + " a1", "a1.processor_id = ?", null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, processorId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newProcessorTemplate(rset);
				}
			}.selectOne(false);
			

			// A null lookup means no processor had this id, so no audit row is written and no
			// sequence value is taken; the DELETE below still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
    			new SqlUpdateStatementTemplate(conn) {
    				protected String getSql() {
    					return "INSERT INTO " + "workloadmodel_processor_AUD" + " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, processor_id, metric_classname) VALUES (?, ?, ?, ?, ?, ?, ?)"; 
    				}
            		
    				protected void bindParams(PreparedStatement stmt) throws SQLException {		
    					bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
    				}
    			}.update();			    				
			}
		}
		
		// Runs in every case: whether or not auditing is on, and whether or not a row was found.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM " + "workloadmodel_processor" + " WHERE processor_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, processorId);
			}
		}.update();
	} //deleteEntity
	
} //ProcessorTemplateDAO
