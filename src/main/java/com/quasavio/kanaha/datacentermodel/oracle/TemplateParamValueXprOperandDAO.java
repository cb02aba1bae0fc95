/*
 * Maintains the templ_param_value_xpr_operand table, whose rows link a value parameter to a
 * position inside an expression parameter, keyed by xpr_param_id and position_in_xpr. Finders
 * select those three columns and build objects with newTemplateParamValueXprOperand. The static
 * insertEntity, updateEntity and deleteEntity change the table and, when AuditScope reports the
 * table auditable, add a row to templ_param_value_xpr_oper_AUD with an id from sq_audit_id, the
 * current time and the audit user. The instance methods required by the DAO interface delegate to
 * these static methods. Insert and update write their audit row after the change, while delete
 * writes it before.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.TemplateParamValueXprOperand;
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

public class TemplateParamValueXprOperandDAO implements com.quasavio.kanaha.datacentermodel.dao.TemplateParamValueXprOperandDAO {
    

    /**
     * Reads columns 1 to 3 as xpr_param_id, position_in_xpr, value_param_id, the select list used
     * by every finder here and by deleteEntity. It is public and static, so it can be called
     * without a DAO instance.
     */
    public static TemplateParamValueXprOperand newTemplateParamValueXprOperand(ResultSet rset) throws SQLException {
        TemplateParamValueXprOperand newObject = new TemplateParamValueXprOperand();
        newObject.setXprParamValueId(rset.getInt(1));
        newObject.setPositionInXpr(rset.getInt(2));
        newObject.setValueParamId(rset.getInt(3));
        return newObject;
    }
    
    
    //Start of finder methods.
    
    
	
	public TemplateParamValueXprOperand findByPrimaryKey(Connection conn, boolean forUpdate, final int xprParamValueId, final int positionInXpr) throws SQLException {
        // Both key columns are bound, so the lookup targets the single operand at one position of
        // one expression, and selectOne() hands back that object.
        return (TemplateParamValueXprOperand) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id", 
										"templ_param_value_xpr_operand a1", 
										"(a1.xpr_param_id = ? AND a1.position_in_xpr = ?)", 
										null);
			}
						 
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    			stmt.setInt(1, xprParamValueId);
    			stmt.setInt(2, positionInXpr);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueXprOperand(rset);
            }
        }.selectOne(forUpdate);
    }

    public TemplateParamValueXprOperand findByPrimaryKey(Connection conn, int xprParamValueId, int positionInXpr) throws SQLException {
        return findByPrimaryKey(conn, false, xprParamValueId, positionInXpr);
    }
	
	/**
	 * Returns the operands of one expression ordered by position_in_xpr, so the collection follows
	 * their order within the expression.
	 */
	public Collection findByXprParamValue(Connection conn, boolean forUpdate, final int xprParamValueId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id", 
										"templ_param_value_xpr_operand a1", 
										"a1.xpr_param_id = ?", 
										"a1.position_in_xpr");
			}
				
			
            // Only the expression id is bound, so every position of that expression matches.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    			stmt.setInt(1, xprParamValueId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueXprOperand(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByXprParamValue(Connection conn, int xprParamValueId) throws SQLException {
        return findByXprParamValue(conn, false, xprParamValueId);
    }
	
	/**
	 * Finds every expression position that uses a given value parameter; no order is given, so the
	 * order of the result is left to the database.
	 */
	public Collection findByValueParam(Connection conn, boolean forUpdate, final int valueParamId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id", 
										"templ_param_value_xpr_operand a1", 
										"a1.value_param_id = ?", 
										null);
			}
			
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    			stmt.setInt(1, valueParamId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueXprOperand(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByValueParam(Connection conn, int valueParamId) throws SQLException {
        return findByValueParam(conn, false, valueParamId);
    }
    
    
    
    
    //Start of insert,delete and update methods.
    
    	
    protected static int bindEntity(PreparedStatement stmt,final int xprParamValueId, final int positionInXpr,
            TemplateParamValueXprOperand value) throws SQLException {
        // Binds value_param_id first and then the two key columns. This one order fits both the
        // INSERT column list and the UPDATE statement, where the SET value precedes the WHERE
        // keys. Returns the number of parameters bound: index ends at 4, so the result is 3.
        int index=1;
        stmt.setInt(index++, value.getValueParamId());
        stmt.setInt(index++, xprParamValueId);
        stmt.setInt(index++, positionInXpr);
        return index-1;
    }
    
    
    /**
     * Fills the eight audit placeholders. The time is taken when the method runs rather than from
     * the entity, the user comes from AuditManager and the business context is a fixed text. Key
     * and value come from the value object, so the caller decides whether new or old data is
     * logged.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            final int auditOperationTypeId, final int auditOperationId, 
            TemplateParamValueXprOperand value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date() );
        stmt.setString(3, AuditManager.getAuditUserName() );
		stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getXprParamValueId());
        stmt.setInt(7, value.getPositionInXpr());
        stmt.setInt(8, value.getValueParamId());
    }


    /**
     * Inserts the row first and audits it second, so if the insert throws, no audit row is
     * written.
     */
    public static void insertEntity(final Connection conn, final TemplateParamValueXprOperand value) throws SQLException {
        new SqlUpdateStatementTemplate(conn){
            protected String getSql(){
                return "INSERT INTO templ_param_value_xpr_operand ("
                    + "value_param_id, xpr_param_id, position_in_xpr"
                    + ") VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getXprParamValueId(), value.getPositionInXpr(), value);
            }
        }.update();
        // Only when auditing is enabled for this table is a sequence id drawn and the INSERT audit
        // row written; otherwise the sequence is not touched.
        if ( AuditScope.isTableAuditable(conn,"templ_param_value_xpr_operand", 1) ) {
        	final int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");
            new SqlUpdateStatementTemplate(conn){
                protected String getSql(){
                    return "INSERT INTO templ_param_value_xpr_oper_AUD ("
                        + "audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
						+ "xpr_param_id, position_in_xpr, value_param_id"
						+ ") VALUES ("
                        + "?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
   }

    /**
     * Interface methods delegate to the static entity methods, so both entry points share one code
     * path.
     */
    public void insert(Connection conn, TemplateParamValueXprOperand value) throws SQLException {
        insertEntity(conn, value);
    }


    /**
     * Only value_param_id changes; the key taken from value picks the row to update.
     */
    public static void updateEntity(final Connection conn, final TemplateParamValueXprOperand value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE templ_param_value_xpr_operand "
                    + "SET value_param_id = ? WHERE xpr_param_id = ? AND position_in_xpr = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getXprParamValueId(), value.getPositionInXpr(), value);
            }
        }.update();
        // The audit row records the new values held in value, tagged with the UPDATE operation
        // type.
        if ( AuditScope.isTableAuditable(conn,"templ_param_value_xpr_operand", 1) ) {
        	final int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");
            new SqlUpdateStatementTemplate(conn){
                protected String getSql(){
                    return "INSERT INTO templ_param_value_xpr_oper_AUD ("
                        + "audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
						+ "xpr_param_id, position_in_xpr, value_param_id"
						+ ") VALUES ("
                        + "?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, TemplateParamValueXprOperand value) throws SQLException {
        updateEntity(conn, value);
    }


    /**
     * The select has to run before the DELETE, because once the row is gone its old values can no
     * longer be read for the audit. The DELETE itself runs whether or not auditing is enabled.
     */
    public static void deleteEntity(final Connection conn, final int xprParamValueId, final int positionInXpr) throws SQLException {
		// If audit of templ_param_value_xpr_operand is set, it logs in auditing tables before deleting
		if ( AuditScope.isTableAuditable(conn,"templ_param_value_xpr_operand", 1) ) {
			// Get old data for delete audit
        	final TemplateParamValueXprOperand value = (TemplateParamValueXprOperand)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id", 
											"templ_param_value_xpr_operand a1", 
											"(a1.xpr_param_id = ? AND a1.position_in_xpr = ?)", 
											null);
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, xprParamValueId);
					stmt.setInt(2, positionInXpr);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
	                return newTemplateParamValueXprOperand(rset);
	            }
			}.selectOne(false); // No need for update of record
			// The audit row is skipped when the lookup returned null. Because value comes from the
			// key-only select, the logged value_param_id is the one stored in the table, not one
			// supplied by the caller.
			if ( null!=value ) {
            	// Log old data in auditing tables
        		final int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");
            	new SqlUpdateStatementTemplate(conn){
	                protected String getSql(){
	                    return "INSERT INTO templ_param_value_xpr_oper_AUD ("
	                        + "audit_id, audit_time, audit_username, audit_business_context, "
	                        + "audit_operation_type_id, xpr_param_id, position_in_xpr, "
	                        + "value_param_id"
	                        + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	                }
	                protected void bindParams(PreparedStatement stmt) throws SQLException {
	                    bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.DELETE.getId(), auditOperationId, value);
	                }
	            }.update();
        	}
		}
		// Delete record in templ_param_value_xpr_operand table
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql(){
                return "DELETE FROM templ_param_value_xpr_operand WHERE xpr_param_id = ? AND position_in_xpr = ?";
            }
            // The key binding mirrors the lookup above, so the row that was audited is the row
            // that gets deleted.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    			stmt.setInt(1, xprParamValueId);
    			stmt.setInt(2, positionInXpr);
            }
        }.update();
  
    }

    public void delete(Connection conn, int xprParamValueId, int positionInXpr) throws SQLException {
        deleteEntity(conn, xprParamValueId, positionInXpr);
    }
    

}
