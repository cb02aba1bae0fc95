/*
 * Reads and writes rows of the templ_param_value_xpr_oper_aud audit table. Each row records one
 * operand change (expression parameter id, position in the expression, value parameter id) along
 * with its audit id, time, user, business context and operation type. Writes and deletes are
 * anonymous SqlUpdateStatementTemplate subclasses that supply the SQL and its bindings and then
 * call update() on the caller's connection. Reads use SqlSelectStatementTemplate subclasses that
 * select FIELDS and turn each row into an audit object through
 * newTemplateParamValueXprOperandAudit. Every finder orders by audit_time descending, and each
 * private finder takes a forUpdate flag that its public overload sets to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TemplateParamValueXprOperandAudit;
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

public class TemplateParamValueXprOperandAuditDAO {
    
    /**
     * Select list shared by all finders; its order fixes the column indexes 1 to 8 read back in
     * newTemplateParamValueXprOperandAudit, so adding or moving a column means changing both
     * places together.
     */
    protected static final String FIELDS = " tpvxo.audit_id "
        + ",tpvxo.audit_time "
        + ",tpvxo.audit_username "
        + ",tpvxo.audit_business_context "
        + ",tpvxo.audit_operation_type_id "
        + ",tpvxo.xpr_param_id "
        + ",tpvxo.position_in_xpr "
        + ",tpvxo.value_param_id";
    
    /**
     * Maps one row selected with FIELDS by position, so column 6, xpr_param_id, lands in the
     * XprParamValueId property. The audit time is read with getTimestamp, which keeps its time of
     * day rather than only the date.
     */
    protected TemplateParamValueXprOperandAudit newTemplateParamValueXprOperandAudit(ResultSet rset) throws SQLException {
        TemplateParamValueXprOperandAudit newObject = new TemplateParamValueXprOperandAudit();
        newObject.setAuditId(rset.getInt(1));
	    newObject.setAuditTime( rset.getTimestamp(2) );
	    newObject.setAuditUsername( rset.getString(3) );
	    newObject.setAuditBusinessContext( rset.getString(4) );
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setXprParamValueId(rset.getInt(6));
        newObject.setPositionInXpr(rset.getInt(7));
        newObject.setValueParamId(rset.getInt(8));
        return newObject;
    }
    
    /**
     * Binds the eight placeholders in the order of the insert column list. The audit id comes from
     * the auditId argument, not from the object, which lets insert bind an id drawn from the
     * sequence without first writing it back into the value.
     */
    protected void bindTemplateParamValueXprOperand(PreparedStatement stmt, int auditId, TemplateParamValueXprOperandAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime() );
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getXprParamValueId());
        stmt.setInt(7, value.getPositionInXpr());
        stmt.setInt(8, value.getValueParamId());
    }
    
    
    
	
    public int insert(final Connection conn, final TemplateParamValueXprOperandAudit value) throws SQLException {
        // A non-negative audit id on the value is kept as given, and a negative one is replaced by
        // the next value of sq_audit_id; for example -1 draws a fresh id, while 0 is inserted as
        // 0.
        final int auditId = value.getAuditId()>=0
            ?value.getAuditId()
            :DatabaseHelper.getNextId(conn,"sq_audit_id");
        // The anonymous template only supplies the SQL and the binding; update() runs the
        // statement on the connection passed in.
        new SqlUpdateStatementTemplate(conn){
            protected String getSql(){
                return " INSERT INTO templ_param_value_xpr_oper_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    xpr_param_id,"
                    + "    position_in_xpr,"
                    + "    value_param_id"
                    + " ) VALUES ("
                    + " ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindTemplateParamValueXprOperand(stmt, auditId, value);
            }
        }.update();
        // Returns the id actually stored, which differs from value.getAuditId() whenever that was
        // negative; the value object itself still holds the old id.
        return auditId;
    }

    /**
     * Removes the rows whose audit_id equals the given id; an id with no row leaves the table
     * unchanged.
     */
    public void delete(final Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn){
            protected String getSql(){
                return " DELETE FROM templ_param_value_xpr_oper_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    
 
	/**
	 * Purges audit history by time: every row stamped at or before endTime is deleted, so the
	 * bound is inclusive.
	 */
	public void obsolete(final Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn){
            protected String getSql(){
                return " DELETE FROM templ_param_value_xpr_oper_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    		    SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }
    
    
    
    
    /**
     * Returns every audit row, newest first; the forUpdate flag is passed straight to select().
     */
    private Collection findAll(boolean forUpdate, Connection conn) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"templ_param_value_xpr_oper_aud tpvxo", null, 
										"tpvxo.audit_time DESC");
			}
			
            // Each selected row becomes one audit object through the shared mapper.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The public finders pass false as forUpdate; only the private variants take the flag.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(false, conn);
    }
    
    
    
    
    /**
     * Looks up by audit id through selectOne(); the DESC ordering only has an effect if more than
     * one row shares the id.
     */
    private TemplateParamValueXprOperandAudit findByAuditId(boolean forUpdate, Connection conn, final int auditId) throws SQLException {
        return (TemplateParamValueXprOperandAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"templ_param_value_xpr_oper_aud tpvxo", 
										"tpvxo.audit_id = ?", 
										"tpvxo.audit_time DESC");
			}
	
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    		    stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueXprOperandAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public TemplateParamValueXprOperandAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(false,conn, auditId);
    }
	
	
	
	/**
	 * Both bounds are inclusive, so a row stamped exactly at startTime or endTime is returned. If
	 * startTime is later than endTime, no row can satisfy both tests and the result is empty.
	 */
	private Collection findByTime(boolean forUpdate, Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"templ_param_value_xpr_oper_aud tpvxo", 
										"tpvxo.audit_time >= ? AND tpvxo.audit_time <= ?", 
										"tpvxo.audit_time DESC");
			}
			 
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    		    SqlStatementHelper.setDate(stmt, 1, startTime);
    		    SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(false,conn, startTime, endTime);
    }
	
	/**
	 * Open-ended range from startTime onward, inclusive of startTime itself.
	 */
	private Collection findByStartTime(boolean forUpdate, Connection conn, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"templ_param_value_xpr_oper_aud tpvxo", 
										"tpvxo.audit_time >= ?", 
										"tpvxo.audit_time DESC");
			}
			 
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    		    SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(false,conn, startTime);
    }
	
	/**
	 * Open-ended range up to and including endTime; for the same time it matches exactly the rows
	 * that obsolete deletes.
	 */
	private Collection findByEndTime(boolean forUpdate, Connection conn, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"templ_param_value_xpr_oper_aud tpvxo", 
										"tpvxo.audit_time <= ?", 
										"tpvxo.audit_time DESC");
			}
			 
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    		    SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(false,conn, endTime);
    }
	
	
	/**
	 * Matches the username by plain equality, so the value must equal the stored name exactly.
	 */
	private Collection findByUserName(boolean forUpdate, Connection conn, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"templ_param_value_xpr_oper_aud tpvxo", 
										"tpvxo.audit_username = ?", 
										"tpvxo.audit_time DESC");
			}
			 
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    		    stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(false,conn, username);
    }

	
	/**
	 * Combines the username match with the inclusive time range; the binding order username,
	 * start, end must follow the placeholder order in the where clause.
	 */
	private Collection findByUserNameAndTime(boolean forUpdate, Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"templ_param_value_xpr_oper_aud tpvxo", 
										"tpvxo.audit_username = ? AND tpvxo.audit_time >= ? AND tpvxo.audit_time <= ?", 
										"tpvxo.audit_time DESC");
			}
				
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    		    stmt.setString(1, username);
    		    SqlStatementHelper.setDate(stmt, 2, startTime);
    		    SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(false,conn, username, startTime, endTime);
    }
	
}
