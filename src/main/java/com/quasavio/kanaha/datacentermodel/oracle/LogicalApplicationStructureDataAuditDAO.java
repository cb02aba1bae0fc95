/*
 * Reads and writes rows of the logical_application_struct_aud table, where each row is an audit
 * snapshot of a logical application structure: audit id, time, user, business context, operation
 * type, structure id, name and XML. Every query selects the FIELDS columns and turns each row into
 * a LogicalApplicationStructureDataAudit through newLogicalApplicationStructureDataAudit, which
 * reads them by position, so the column list and the mapper must stay in the same order. Writes go
 * through SqlUpdateStatementTemplate and reads through SqlSelectStatementTemplate, and an
 * anonymous subclass supplies each one's SQL and bound parameters. All calls run on the Connection
 * the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.LogicalApplicationStructureDataAudit;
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

public class LogicalApplicationStructureDataAuditDAO {

	/**
	 * This column list is shared by every finder, and its eight positions are what
	 * newLogicalApplicationStructureDataAudit reads as 1 to 8, so adding or reordering a column
	 * means changing both. Each column is qualified with the alias las, which every finder gives
	 * the table in its FROM part.
	 */
	protected static final String FIELDS = " las.audit_id " +
			",las.audit_time " +
			",las.audit_username " +
			",las.audit_business_context " +
			",las.audit_operation_type_id " +
			",las.las_id " +
			",las.name " +
			",las.xml_content";
	
	/**
	 * Maps the current row to a new audit object, reading by column index in FIELDS order and
	 * reading the XML as a CLOB through SqlStatementHelper. It never advances the cursor, so the
	 * template that calls it controls row iteration.
	 */
	protected LogicalApplicationStructureDataAudit newLogicalApplicationStructureDataAudit(ResultSet rset) throws SQLException {
		LogicalApplicationStructureDataAudit newObject = new LogicalApplicationStructureDataAudit();
		newObject.setAuditId(rset.getInt (1));
		newObject.setAuditTime(rset.getTimestamp (2));
		newObject.setAuditUsername(rset.getString (3));
		newObject.setAuditBusinessContext(rset.getString (4));
		newObject.setAuditOperationTypeId(rset.getInt (5));		
		newObject.setId(rset.getInt (6));
		newObject.setName(rset.getString (7));
		newObject.setXml(SqlStatementHelper.getClob(rset, 8));
		return newObject;
	}

	/**
	 * Binds the eight INSERT placeholders in the order of the column list in insert. The audit id
	 * comes from the parameter rather than from the value, because insert may draw it from the
	 * sequence without storing it on the value.
	 */
	protected void bindLogicalApplicationStructureData(PreparedStatement stmt, final int auditId, final LogicalApplicationStructureDataAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());	 
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getName());
		SqlStatementHelper.setClob(stmt,8, value.getXml());
	}
	
	public int insert(Connection conn, final LogicalApplicationStructureDataAudit value) throws SQLException {
		// The value's own audit id is kept when it is zero or more, and a negative id draws the
		// next number from sq_audit_id. For example, an id of -1 with the sequence returning 57
		// inserts and returns 57, while the value object still holds -1.
		final int auditId = (value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,"sq_audit_id"));
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				StringBuffer sql = new StringBuffer();
				sql.append(" INSERT INTO logical_application_struct_aud (");
				sql.append( "    audit_id," );
				sql.append( "    audit_time," );
				sql.append( "    audit_username," );
				sql.append( "    audit_business_context," );
				sql.append( "    audit_operation_type_id," );
				sql.append( "    las_id," );
				sql.append( "    name," );
				sql.append( "    xml_content");
				sql.append( " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)");
				return sql.toString();
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindLogicalApplicationStructureData(stmt, auditId, value);
			}
		}.update();
		return auditId;
	}

	/**
	 * Removes one audit entry by its id, and an id with no row deletes nothing.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM logical_application_struct_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges audit history up to and including endTime, the same inclusive bound that
	 * findByEndTime uses, so an entry stamped exactly at endTime is removed.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM logical_application_struct_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt,1,endTime);
			}
		}.update();
	}	
	
	/**
	 * Each private finder takes a forUpdate flag and hands it to the template's select, and every
	 * public wrapper passes false. This finder passes null where the others pass a condition, so
	 * it lists the whole table newest first.
	 */
	private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"logical_application_struct_aud las", 
										null,
										"las.audit_time DESC");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newLogicalApplicationStructureDataAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll (Connection conn) throws SQLException {
		return findAll(conn,false);
	}
	
	/**
	 * Returns a single object through selectOne rather than a collection, and keeps the same
	 * newest-first ordering as the other finders.
	 */
	private LogicalApplicationStructureDataAudit findByAuditId(Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
		return (LogicalApplicationStructureDataAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"logical_application_struct_aud las", 
										"las.audit_id = ?", 
										"las.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newLogicalApplicationStructureDataAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	public LogicalApplicationStructureDataAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn,false,auditId);
	}
	
	/**
	 * Both bounds are inclusive, so startTime 10:00 and endTime 11:00 return entries stamped
	 * exactly 10:00 and 11:00 as well as those between them, newest first.
	 */
	private Collection findByTime(Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"logical_application_struct_aud las", 
										"las.audit_time >= ? AND las.audit_time <= ?",
										"las.audit_time DESC");
			}

			// The placeholders are bound in the order of the condition: the start bound first,
			// then the end bound.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newLogicalApplicationStructureDataAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn,Date startTime, Date endTime) throws SQLException {
		return findByTime(conn,false,startTime,endTime);
	}	
	
	/**
	 * Open-ended range from startTime onward, with startTime itself included.
	 */
	private Collection findByStartTime(Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"logical_application_struct_aud las", 
										"las.audit_time >= ?",
										"las.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);				
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newLogicalApplicationStructureDataAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn,Date startTime) throws SQLException {
		return findByStartTime(conn,false,startTime);
	}		
	
	/**
	 * Returns everything up to and including endTime, which is the same set of rows that obsolete
	 * deletes.
	 */
	private Collection findByEndTime(Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"logical_application_struct_aud las", 
										"las.audit_time <= ?",
										"las.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);				
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newLogicalApplicationStructureDataAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn,Date endTime) throws SQLException {
		return findByEndTime(conn,false,endTime);
	}		
	
	/**
	 * Matches the user name with a plain equality test and no pattern matching.
	 */
	private Collection findByUserName(Connection conn, final boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"logical_application_struct_aud las", 
										"las.audit_username = ?",
										"las.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);				
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newLogicalApplicationStructureDataAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn,false,username);
	}			
	
	/**
	 * Combines the user filter with the inclusive time range, binding user, start and end in that
	 * order to match the three placeholders.
	 */
	private Collection findByUserNameAndTime(Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
										"logical_application_struct_aud las", 
										"las.audit_username = ? AND las.audit_time >= ? AND las.audit_time <= ?",
										"las.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);				
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);				
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newLogicalApplicationStructureDataAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn,false,username,startTime,endTime);
	}		

}
