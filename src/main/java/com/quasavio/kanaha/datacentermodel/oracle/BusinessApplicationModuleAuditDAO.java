/*
 * Reads and writes rows of the business_application_modul_aud audit table through the shared
 * statement templates, each of which supplies its SQL, binds its placeholders and turns each
 * result row into a value object. Every query selects the column list in FIELDS, and
 * newBusinessApplicationModuleAudit reads those columns back by position, so the two must keep the
 * same order. The insert path picks an audit id, binds eight values in the order of its own column
 * list, and returns that id. Each finder has a private variant that takes a forUpdate flag and a
 * public wrapper that always passes false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.BusinessApplicationModuleAudit;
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
 * This is a Data Access Object (DAO).  This class contains all database handling that is needed
 * to permanently store and retrieve <CODE>BusinessApplicationModuleAudit</CODE> object instances.
 *
 */

public class BusinessApplicationModuleAuditDAO {


	/**
	 * Builds one audit object from the current result row by column position. Positions 1 to 8
	 * follow the order of FIELDS, so column 6, business_application_module_id, becomes the
	 * object's id, while columns 7 and 8 hold the business application and application module ids.
	 */
	protected BusinessApplicationModuleAudit newBusinessApplicationModuleAudit(ResultSet rset) throws SQLException {
		BusinessApplicationModuleAudit newObject = new BusinessApplicationModuleAudit();
		newObject.setAuditId(rset.getInt(1));;
		newObject.setAuditTime(rset.getTimestamp(2));;
		newObject.setAuditUsername(rset.getString(3));;
		newObject.setAuditBusinessContext(rset.getString(4));;
		newObject.setAuditOperationTypeId(rset.getInt(5));;
		newObject.setId(rset.getInt(6));;
		newObject.setBusinessApplicationId(rset.getInt(7));;
		newObject.setApplicationModuleId(rset.getInt(8));;
		return newObject;
	}

	/**
	 * Shared select list for every finder in this class. Reordering it without changing the
	 * positional reads in newBusinessApplicationModuleAudit would put values into the wrong
	 * properties.
	 */
	static final protected String FIELDS =
		  " bam.audit_id "
		+ ",bam.audit_time "
		+ ",bam.audit_username "
		+ ",bam.audit_business_context "
		+ ",bam.audit_operation_type_id "
		+ ",bam.business_application_module_id "
		+ ",bam.business_application_id "
		+ ",bam.application_module_id";

	/**
	 * Binds the eight insert placeholders in the order of the insert's column list. The audit id
	 * comes from the parameter rather than from the value, so the id chosen in insert is the one
	 * stored.
	 */
	protected void bindBusinessApplicationModule(PreparedStatement stmt, int auditId, BusinessApplicationModuleAudit value) throws SQLException {
	    stmt.setInt(1, auditId);
	    // The audit time is taken from the value object, so the caller decides when the change is
	    // recorded.
	    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
	    stmt.setString(3, value.getAuditUsername());
	    stmt.setString(4, value.getAuditBusinessContext());
	    stmt.setInt(5, value.getAuditOperationTypeId());
	    // The value's id fills the business_application_module_id column, matching how the reader
	    // maps column 6.
	    stmt.setInt(6, value.getId());
	    stmt.setInt(7, value.getBusinessApplicationId());
	    stmt.setInt(8, value.getApplicationModuleId());
	}

	public int insert(Connection conn, final BusinessApplicationModuleAudit value) throws SQLException {
		SqlUpdateStatementTemplate sql;
		// A non-negative audit id on the value is kept as it is; only a negative one draws a fresh
		// number from the sq_audit_id sequence. For example, an audit id of -1 gets the next
		// sequence value, while 0 is stored as 0.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		sql = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO business_application_modul_aud ("
					   	+ "    audit_id,"
						+ "    audit_time,"
						+ "    audit_username,"
						+ "    audit_business_context,"
						+ "    audit_operation_type_id,"
						+ "    business_application_module_id,"
						+ "    business_application_id,"
						+ "    application_module_id"
						+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			// The id is passed into the bind step rather than set on the value, so the value
			// object keeps its original audit id and callers must use the returned one.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindBusinessApplicationModule(stmt, auditId, value);
			}
		};
		sql.update();
		// Returns the id actually written, which differs from value.getAuditId() whenever a
		// sequence number was drawn.
		return auditId;
	}

	/**
	 * <CODE>delete</CODE> deletes the specified <CODE>BusinessApplicationModuleAudit</CODE> from
	 * the database.
	 *
	 * @param auditId       The audit id of the bean to be deleted
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		// Removes at most the rows whose audit_id equals the given id; an id with no matching row
		// deletes nothing.
		SqlUpdateStatementTemplate sql;
		sql = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM business_application_modul_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		};
		sql.update();
	}

	/**
	 * Purges every audit row recorded at or before endTime, since the comparison is inclusive.
	 */
	public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {
		SqlUpdateStatementTemplate sql;
		sql = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM business_application_modul_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	// The date goes through SqlStatementHelper.setDate, the same helper used when
		    	// audit times are written and searched, so the purge compares against the same
		    	// kind of value.
		    	SqlStatementHelper.setDate(stmt, 1, endTime );
			}
		};
		sql.update();
	}

	/**
	 * <CODE>findAll</CODE> returns a <CODE>Collection</CODE> of all
	 * <CODE>BusinessApplicationModuleAudit</CODE> objects.
	 *
	 * @return All stored <CODE>BusinessApplicationModuleAudit</CODE> objects
	 */

	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		// No where clause is given, so every audit row is returned, newest first by audit_time.
		SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"business_application_modul_aud bam",
						null,
						"bam.audit_time DESC"
				);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBusinessApplicationModuleAudit(rset);
			}
		};
		return sql.select(forUpdate);
	}

	/**
	 * Always reads without the forUpdate flag.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * <CODE>findByAuditId</CODE> returns a <CODE>BusinessApplicationModuleAudit</CODE> object
	 * based on its <CODE>auditId</CODE>.
	 *
	 * @param auditId       The audit id of an <CODE>BusinessApplicationModuleAudit</CODE> object that will be returned
	 * @return The specified <CODE>BusinessApplicationModuleAudit</CODE> object based on its <CODE>auditId</CODE>
	 */

	private BusinessApplicationModuleAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		// Looks up a single audit row by its audit_id through selectOne, using the shared column
		// list and reader.
		SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"business_application_modul_aud bam",
						"bam.audit_id = ?",
						"bam.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			};
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBusinessApplicationModuleAudit(rset);
			}
		};
		return (BusinessApplicationModuleAudit) sql.selectOne(forUpdate);
	}

	/**
	 * Public lookup that always passes false for forUpdate.
	 */
	public BusinessApplicationModuleAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Returns rows whose audit_time lies in the closed range from startTime to endTime, newest
	 * first. If startTime is later than endTime, no row can match.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"business_application_modul_aud bam",
						"bam.audit_time >= ? AND bam.audit_time <= ?",
						"bam.audit_time DESC"
				);
			}
			// The start time fills the first placeholder and the end time the second, following
			// the order of the conditions in the where clause.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	SqlStatementHelper.setDate(stmt, 1, startTime );
		    	SqlStatementHelper.setDate(stmt, 2, endTime );
			};
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBusinessApplicationModuleAudit(rset);
			}
		};
		return sql.select(forUpdate);
	}
	
	/**
	 * Always reads without the forUpdate flag.
	 */
	public Collection findByTime(Connection conn, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}
	
	/**
	 * Open-ended range: every row at or after startTime, inclusive, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final java.util.Date startTime) throws SQLException {
		SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"business_application_modul_aud bam",
						"bam.audit_time >= ?",
						"bam.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	SqlStatementHelper.setDate(stmt, 1, startTime );
			};
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBusinessApplicationModuleAudit(rset);
			}
		};
		return sql.select(forUpdate);
	}
	
	/**
	 * Always reads without the forUpdate flag.
	 */
	public Collection findByStartTime(Connection conn, final java.util.Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Open-ended range: every row at or before endTime, inclusive, newest first. It uses the same
	 * bound as obsolete, so it lists exactly the rows that obsolete would delete for the same
	 * endTime.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final java.util.Date endTime) throws SQLException {
		SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"business_application_modul_aud bam",
						"bam.audit_time <= ?",
						"bam.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	SqlStatementHelper.setDate(stmt, 1, endTime );
			};
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBusinessApplicationModuleAudit(rset);
			}
		};
		return sql.select(forUpdate);
	}
	
	/**
	 * Always reads without the forUpdate flag.
	 */
	public Collection findByEndTime(Connection conn, final java.util.Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Matches audit_username by exact equality, so only rows with that exact stored name are
	 * returned, newest first.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"business_application_modul_aud bam",
						"bam.audit_username = ?",
						"bam.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	stmt.setString(1, username );
			};
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBusinessApplicationModuleAudit(rset);
			}
		};
		return sql.select(forUpdate);
	}
	
	/**
	 * Always reads without the forUpdate flag.
	 */
	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * <CODE>findByUserNameAndTime</CODE> returns a <CODE>Collection</CODE> of all
	 * <CODE>BusinessApplicationModuleAudit</CODE> objects with a specific user name
	 * within a time range.
	 *
	 * @param username      The user name of the <CODE>BusinessApplicationModuleAudit</CODE> objects to be returned
	 * @param startTime     The earliest audit time
	 * @param endTime       The latest audit time
	 * @return All stored <CODE>BusinessApplicationModuleAudit</CODE> objects with the specified user name in the time range
	 */

	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		// Combines the user name match with the closed time range; a row must meet all three
		// conditions to be returned.
		SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"business_application_modul_aud bam",
						"bam.audit_username = ? AND bam.audit_time >= ? AND bam.audit_time <= ?",
						"bam.audit_time DESC"
				);
			}
			// The bind order of user name, then start time, then end time has to follow the order
			// of the placeholders in the where clause.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	stmt.setString(1, username);
		    	SqlStatementHelper.setDate(stmt, 2, startTime );
		    	SqlStatementHelper.setDate(stmt, 3, endTime );
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBusinessApplicationModuleAudit(rset);
			}
		};
		return sql.select(forUpdate);
	}

	/**
	 * Always reads without the forUpdate flag.
	 */
	public Collection findByUserNameAndTime(Connection conn, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

}
