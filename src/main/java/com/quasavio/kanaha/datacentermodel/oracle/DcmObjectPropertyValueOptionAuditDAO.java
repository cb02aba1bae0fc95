/*
 * Stores, reads and prunes rows of the property_value_option_aud table. Each row is a snapshot of
 * a property value option, tagged with audit id, time, user, business context and operation type.
 * FIELDS fixes the select column order that newDcmObjectPropertyValueOptionAudit reads by
 * position, and the INSERT column list follows the same order as bindDcmObjectPropertyValueOption.
 * Each finder is a private method taking a forUpdate flag, wrapped by a public overload that
 * always passes false, and every multi-row finder sorts newest audit time first. Deletion works
 * either on one audit id or, through obsolete, on everything up to a cut-off time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DcmObjectPropertyValueOptionAudit;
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
 * Data access object (DAO) for DCM aud entity <code>DcmObjectPropertyValueOption</code>.
 */
public class DcmObjectPropertyValueOptionAuditDAO {

    protected static final String DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE = "property_value_option_aud";
    
    /**
     * Select list using the pvo alias. Its nine columns must stay in the order
     * newDcmObjectPropertyValueOptionAudit reads them, and every finder pairs it with the table
     * name followed by " pvo".
     */
    protected static final String FIELDS =
        " pvo.audit_id " +
        ",pvo.audit_time " +
        ",pvo.audit_username " +
        ",pvo.audit_business_context " +
        ",pvo.audit_operation_type_id " +
        ",pvo.property_value_option_id " +
        ",pvo.value " +
        ",pvo.is_default " +
        ",pvo.properties_id";
        
	/**
	 * Maps positions 1 to 9 of FIELDS onto an audit object. Column 6, property_value_option_id,
	 * becomes the object's id, and column 9 becomes its property id. is_default is read through
	 * SqlStatementHelper.getBoolean instead of a plain ResultSet getter.
	 */
	protected DcmObjectPropertyValueOptionAudit newDcmObjectPropertyValueOptionAudit(ResultSet rset) throws SQLException {
		DcmObjectPropertyValueOptionAudit newObject = new DcmObjectPropertyValueOptionAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setValue(rset.getString(7));
		newObject.setDefaultValue(SqlStatementHelper.getBoolean(rset, 8));
		newObject.setPropertyId(rset.getInt(9));
		return newObject;
	}
	
	/**
	 * Binds the nine INSERT parameters in the INSERT column order. The audit id comes from the
	 * auditId argument rather than from value, so the id chosen in insert is the one stored. The
	 * audit time is whatever value carries, not the current clock.
	 */
	protected void bindDcmObjectPropertyValueOption(PreparedStatement stmt, int auditId, DcmObjectPropertyValueOptionAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getValue());
		SqlStatementHelper.setBoolean(stmt, 8, value.isDefaultValue());
		stmt.setInt(9, value.getPropertyId());
	}
	
	public int insert(Connection conn, final DcmObjectPropertyValueOptionAudit value) throws SQLException {
		// A non-negative audit id on value is used as given, and a negative one draws the next
		// number from sq_audit_id. For example, -1 becomes the sequence value, and 7 stays 7.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {      
			protected String getSql() {
				return " INSERT INTO " + DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE + " (" +
					   "    audit_id" +
					   ",    audit_time" +
					   ",    audit_username" +
					   ",    audit_business_context" +
					   ",    audit_operation_type_id" +
					   ",    property_value_option_id" +
					   ",    value" +
					   ",    is_default" +
					   ",    properties_id" +
					   " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
				bindDcmObjectPropertyValueOption(stmt, auditId, value);
			}
		}.update();
		
		// The chosen id is only returned, not set on value, so a caller that let the sequence pick
		// it must take it from this return value.
		return auditId;
	}

	/**
	 * Removes the audit row with that audit id; an id with no row changes nothing.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM " + DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE +
					   " WHERE audit_id = ?";
			}      
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Prunes audit history by deleting every row whose audit_time is at or before endTime. The
	 * bound is inclusive, so a row stamped exactly at endTime is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM " + DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE +
					   " WHERE audit_time <= ?";
				}      
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * With no WHERE clause, all audit rows come back, newest audit time first.
	 */
	private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
									   FIELDS,
									   DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE + " pvo",
									   null, "pvo.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDcmObjectPropertyValueOptionAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
    
    /**
     * Matches on audit_id and returns the single entry produced by selectOne.
     */
    private DcmObjectPropertyValueOptionAudit findByAuditId(Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
		return (DcmObjectPropertyValueOptionAudit)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
									   FIELDS,
									   DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE + " pvo",
									   "pvo.audit_id = ?", "pvo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDcmObjectPropertyValueOptionAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public DcmObjectPropertyValueOptionAudit findByAuditId(Connection conn, final int auditId) throws SQLException {		
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive. A startTime equal to endTime selects rows stamped at exactly that
	 * instant, and a startTime after endTime matches no rows.
	 */
	private Collection findByTime(Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
									   FIELDS,
									   DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE + " pvo",
									   "pvo.audit_time >= ? AND pvo.audit_time <= ?", "pvo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDcmObjectPropertyValueOptionAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {		
		return findByTime(conn, false, startTime, endTime);
	}
    
    /**
     * Lower bound only, inclusive: rows stamped at or after startTime.
     */
    private Collection findByStartTime(Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
									   FIELDS,
									   DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE + " pvo",
									   "pvo.audit_time >= ?", "pvo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDcmObjectPropertyValueOptionAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {		
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Upper bound only, inclusive, so it selects the same rows that obsolete would delete for the
	 * same endTime.
	 */
	private Collection findByEndTime(Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
									   FIELDS,
									   DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE + " pvo",
									   "pvo.audit_time <= ?", "pvo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDcmObjectPropertyValueOptionAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {		
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Exact match on audit_username, newest first.
	 */
	private Collection findByUserName(Connection conn, final boolean forUpdate, final String userName) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
									   FIELDS,
									   DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE + " pvo",
									   "pvo.audit_username = ?", "pvo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
				stmt.setString(1, userName);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDcmObjectPropertyValueOptionAudit(rset);
			}
		}.select(forUpdate);
	}
    
	public Collection findByUserName(Connection conn, final String userName) throws SQLException {		
		return findByUserName(conn, false, userName);
	}

    /**
     * Parameters bind in WHERE order: user name at 1, start time at 2, end time at 3. Both time
     * bounds are inclusive, as in findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, final boolean forUpdate, final String userName, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                       FIELDS,
                                       DCMOBJECTPROPERTYVALUEOPTION_AUD_TABLE + " pvo",
                                       "pvo.audit_username = ? AND pvo.audit_time >= ? AND pvo.audit_time <= ?", "pvo.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt)  throws SQLException {
                stmt.setString(1, userName);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectPropertyValueOptionAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByUserNameAndTime(Connection conn, final String userName, final Date startTime, final Date endTime) throws SQLException {        
        return findByUserNameAndTime(conn, false, userName, startTime, endTime);
    }

}
