package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ResourceAudit;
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
 * Reads and writes rows of dcm_resource_aud. Every finder selects FIELDS and sorts newest first by
 * audit_time; each public finder calls a private twin with forUpdate set to false.
 */
public class ResourceAuditDAO {

	// columns selected by every finder, in the order read by newResourceAudit
	protected static final String FIELDS = //
	  " DcmResource.audit_id" //
	  + " ,DcmResource.audit_time" //
	  + " ,DcmResource.audit_username" //
	  + " ,DcmResource.audit_business_context" //
	  + " ,DcmResource.audit_operation_type_id" //
	  + " ,DcmResource.resource_id" //
	  + " ,DcmResource.system_id" //
	  + " ,DcmResource.resource_type" //
	  + " ,DcmResource.group_name" //
	  + " ,DcmResource.managed" //
	  + " ,DcmResource.partitionable";

	/**
	  * Returns a ResourceAudit object from the rset
	  */
	protected ResourceAudit newResourceAudit(ResultSet rset) throws SQLException {
		ResourceAudit newObject = new ResourceAudit();
	
		// Positions 1 to 11 follow the column order of FIELDS; adding, removing or reordering a
		// column there means renumbering every read here in step.
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setSystemId(rset.getInt(7));
		newObject.setResourceType(rset.getInt(8));
		newObject.setGroupName(rset.getString(9));
		// managed and partitionable go through SqlStatementHelper rather than rset.getBoolean, so
		// the stored form of these flags is decided in one place and must match what bindResource
		// writes.
		newObject.setManaged(SqlStatementHelper.getBoolean(rset, 10));
		newObject.setPartitionable(SqlStatementHelper.getBoolean(rset, 11));
	
		return newObject;
	}
	

	/** 
	 * Binds the parameters 
	 */
	protected void bindResource(PreparedStatement stmt, final int auditId, final ResourceAudit value) throws SQLException {
		// begin binding params
		stmt.setInt(1, auditId);
		// Parameter positions 1 to 11 match the column list of the INSERT in insert(); the two
		// must change together. The audit id is bound from the argument, not from value, so a
		// sequence id chosen in insert() is the one stored.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getSystemId());
		stmt.setInt(8, value.getResourceType());
		stmt.setString(9, value.getGroupName());
		// Written through the same helper that newResourceAudit reads with, so a flag round-trips
		// unchanged.
		SqlStatementHelper.setBoolean(stmt, 10, value.isManaged());
		SqlStatementHelper.setBoolean(stmt, 11, value.isPartitionable());
	}

    /**
     * Inserts a new record. If user sets audit id in value object, that id
     * will be used; otherwise a new id will be calculated using a sequence.
     * 
     * @param conn the db connectioin to use
     * @param value the value object to insert from
     * @return the new audit_id inserted
     */
	public int insert(Connection conn, final ResourceAudit value) throws SQLException {
		// A negative audit id means "not set" and takes the next value of sq_audit_id; zero or any
		// positive id is inserted as given, so a caller that leaves the id at 0 gets 0, not a
		// sequence value. The id is fixed here, before the statement runs, so the returned value
		// always matches the inserted row.
		final int auditId = value.getAuditId() >= 0 ?
				value.getAuditId() :
	    			DatabaseHelper.getNextId(conn, "sq_audit_id");
	    
		// Create the SqlStatement and execute it to insert a row
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return ""
				  + " INSERT INTO dcm_resource_aud ("
				  + "    audit_id,"
				  + "    audit_time,"
				  + "    audit_username,"
				  + "    audit_business_context,"
				  + "    audit_operation_type_id,"
				  + "    resource_id,"
				  + "    system_id,"
				  + "    resource_type,"
				  + "    group_name,"
				  + "    managed,"
				  + "    partitionable"
				  + " ) VALUES ("
				  + " ?," // auditId
				  + " ?," // auditTime timestamp
				  + " ?," // auditUsername
				  + " ?," // auditBusinessContext
				  + " ?," // auditOperationTypeId
				  + " ?," // id
				  + " ?," // systemId
				  + " ?," // resourceType
				  + " ?," // groupName
				  + " ?," // managed
				  + " ?"  // partitionable
				  + ")";
			}
	
			// All eleven placeholders are bound by bindResource; any column added to the INSERT
			// needs a matching bind there.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// bind the common parameters
				bindResource(stmt, auditId, value);
			}
		}
		.update();
	    
		// Returned so a caller that let the sequence pick the id can find or delete the row later.
		return auditId;
	}

	/**
	 * Deletes a record
	 * 
	 * @arg conn the db connection to use
	 * @arg auditId the audit_id to delete
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		// Create the SqlStatement and execute it to delete
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return ""
				  + " DELETE FROM dcm_resource_aud WHERE audit_id = ?";
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Deletes at most the rows with this exact audit_id; an id with no row deletes
				// nothing and raises no error.
				stmt.setInt(1, auditId);
			}
		}
		.update();
	}

	/**
	 * Obsolete records up to a specified time
	 * 
	 * @arg conn the db connection to use
	 * @arg endTime the time upwhich to obsolete: audit_time <= endTime
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		// Create the SqlStatement and execute it to delete
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return ""
				  + " DELETE FROM dcm_resource_aud WHERE audit_time <= ?";
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The bound is inclusive, so a row stamped exactly at endTime is removed too.
				// Every row at or before endTime goes, whatever its user or resource.
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}
		.update();
	}

	/**
	 * Find all the records sorted by time
	 * 
	 * @param conn the db connection to use
	 * @param forUpdate whehter to sac the record for UPDATE
	 */ 
	private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
		// Has no WHERE clause, so this reads the whole audit table; results come newest first by
		// audit_time.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
	  			return new SqlStatement(
					FIELDS
					+ ""
					, "" 
                              		+ "dcm_resource_aud DcmResource"
                              		, null
                              		, "" 
                              		+ "DcmResource.audit_time DESC"
				);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceAudit(rset);
			}
		}
		.select(forUpdate);
  	}

	/**
	 * Find all the records sorted by time
	 * 
	 * @param conn the db connection to use
	 */ 
	public Collection findAll(Connection conn) throws SQLException {
		// Public finders never lock rows; the forUpdate variants stay private to this class.
		return findAll(conn, false);
  	}


	/**
	 * Find a record with an audit_id
	 * 
	 * @param conn the db connection to use
	 * @param forUpdate whehter to sac the record for UPDATE
	 * @param auditId the audit_id to find
	 */ 
	private ResourceAudit findByAuditId(Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
		// selectOne is used because audit_id identifies a single row; the ORDER BY has no effect
		// on one row.
		return (ResourceAudit)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
	  			return new SqlStatement(
					FIELDS
					+ ""
					, "" 
                              		+ "dcm_resource_aud DcmResource"
                              		, "" 
                              		+ "DcmResource.audit_id = ?"
                              		, "" 
                              		+ "DcmResource.audit_time DESC"
				);
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The only placeholder in the WHERE clause is the audit id.
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceAudit(rset);
			}
		}
		.selectOne(forUpdate);
  	}

	/**
	 * Find a record with an audit_id
	 * 
	 * @param conn the db connection to use
	 * @param auditId the audit_id to find
	 */ 
	public ResourceAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
  	}


	/**
	 * Find all the records by time interval
	 * 
	 * @param conn the db connection to use
	 * @param forUpdate whehter to sac the record for UPDATE
	 * @param startTime the start time of the interval
	 * @param endTime the end time of the interval
	 */ 
	private Collection findByTime(Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		// Both ends of the interval are inclusive, so rows at exactly startTime or endTime are
		// returned. If startTime is later than endTime the query matches nothing.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
	  			return new SqlStatement(
					FIELDS
					+ ""
					, "" 
                              		+ "dcm_resource_aud DcmResource"
                              		, "" 
                              		+ "DcmResource.audit_time >= ? AND DcmResource.audit_time <= ?"
                              		, "" 
                              		+ "DcmResource.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Bind order follows the placeholders: start time first, end time second.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceAudit(rset);
			}
		}
		.select(forUpdate);
  	}

	/**
	 * Find all the records by time interval
	 * 
	 * @param conn the db connection to use
	 * @param startTime the start time of the interval
	 * @param endTime the end time of the interval
	 */ 
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
  	}


	/**
	 * Find all the records after a time
	 * 
	 * @param conn the db connection to use
	 * @param forUpdate whehter to sac the record for UPDATE
	 * @param startTime the start time of the interval: audit_time >= startTime
	 */ 
	private Collection findByStartTime(Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
		// Inclusive lower bound: a row stamped at exactly startTime is returned.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
	  			return new SqlStatement(
					FIELDS
					+ ""
					, "" 
                              		+ "dcm_resource_aud DcmResource"
                              		, "" 
                              		+ "DcmResource.audit_time >= ?"
                              		, "" 
                              		+ "DcmResource.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceAudit(rset);
			}
		}
		.select(forUpdate);
  	}

	/**
	 * Find all the records after a time
	 * 
	 * @param conn the db connection to use
	 * @param startTime the start time of the interval: audit_time >= startTime
	 */ 
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
  	}


	/**
	 * Find all the records before a time
	 * 
	 * @param conn the db connection to use
	 * @param forUpdate whehter to sac the record for UPDATE
	 * @param endTime the end time of the interval: audit_time <= endTime
	 */ 
	private Collection findByEndTime(Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
		// Inclusive upper bound, the same test obsolete() deletes by, so this lists exactly the
		// rows that obsolete(conn, endTime) would remove.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
	  			return new SqlStatement(
					FIELDS
					+ ""
					, "" 
                              		+ "dcm_resource_aud DcmResource"
                              		, "" 
                              		+ "DcmResource.audit_time <= ?"
                              		, "" 
                              		+ "DcmResource.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceAudit(rset);
			}
		}
		.select(forUpdate);
  	}

	/**
	 * Find all the records before a time
	 * 
	 * @param conn the db connection to use
	 * @param endTime the end time of the interval: audit_time <= endTime
	 */ 
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
  	}


	/**
	 * Find all the records by a user name
	 * 
	 * @param conn the db connection to use
	 * @param forUpdate whehter to sac the record for UPDATE
	 * @param username the username auditted
	 */ 
	private Collection findByUserName(Connection conn, final boolean forUpdate, final String username) throws SQLException {
		// Matches the username with plain equality, so case and spacing must agree with what was
		// stored.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
	  			return new SqlStatement(
					FIELDS
					+ ""
					, "" 
                              		+ "dcm_resource_aud DcmResource"
                              		, "" 
                              		+ "DcmResource.audit_username = ?"
                              		, "" 
                              		+ "DcmResource.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// A null username would make the comparison "= NULL", which SQL never treats as
				// true, so no rows come back.
				stmt.setString(1, username);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceAudit(rset);
			}
		}
		.select(forUpdate);
  	}

	/**
	 * Find all the records by a user name
	 * 
	 * @param conn the db connection to use
	 * @param username the username auditted
	 */ 
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
  	}


	/**
	 * Find all the records by a username and a time interval
	 * 
	 * @param conn the db connection to use
	 * @param forUpdate whehter to sac the record for UPDATE
	 * @param username the username auditted
	 * @param startTime the start time of the interval
	 * @param endTime the end time of the interval
	 */ 
	private Collection findByUserNameAndTime(Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		// The username must match exactly and audit_time must lie in the inclusive interval.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
	  			return new SqlStatement(
					FIELDS
					+ ""
					, "" 
                              		+ "dcm_resource_aud DcmResource"
                              		, "" 
                              		+ "DcmResource.audit_username = ?"
                              		+ " AND DcmResource.audit_time >= ? AND DcmResource.audit_time <= ?"
                              		, "" 
                              		+ "DcmResource.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Position 1 is the username; the two times follow at 2 and 3, in the order of the
				// WHERE clause.
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceAudit(rset);
			}
		}
		.select(forUpdate);
  	}

	/**
	 * Find all the records by a username and a time interval
	 * 
	 * @param conn the db connection to use
	 * @param username the username auditted
	 * @param startTime the start time of the interval
	 * @param endTime the end time of the interval
	 */ 
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
  	}


	/**
	 * Find a record by an Object ID
	 * 
	 * @param conn the db connection to use
	 * @param forUpdate whehter to sac the record for UPDATE
	 * @param dcmObjectId the object id audited
	 */ 
	private Collection findByDcmObjectID(Connection conn, final boolean forUpdate, final int dcmObjectId) throws SQLException {
		// Matches on resource_id, the column that newResourceAudit stores through setId, not on
		// audit_id; a resource may have many audit rows, hence a Collection.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
	  			return new SqlStatement(
					FIELDS
					+ ""
					, "" 
                              		+ "dcm_resource_aud DcmResource"
                              		, "" 
                              		+ "DcmResource.resource_id = ?"
                              		, "" 
                              		+ "DcmResource.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The only placeholder is the resource id.
				stmt.setInt(1, dcmObjectId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceAudit(rset);
			}
		}
		.select(forUpdate);
  	}

	/**
	 * Find a record by an Object ID
	 * 
	 * @param conn the db connection to use
	 * @param dcmObjectId the object id audited
	 */ 
	public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
  	}


	/**
	 * Find a record by an Object ID and a time interval
	 * 
	 * @param conn the db connection to use
	 * @param forUpdate whehter to sac the record for UPDATE
	 * @param dcmObjectId the object id audited
	 * @param startTime the start time of the interval
	 * @param endTime the end time of the interval
	 */ 
	private Collection findByDcmObjectIDAndTime(Connection conn, final boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		// The resource filter comes first and the inclusive time interval after it.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
	  			return new SqlStatement(
					FIELDS
					+ ""
					, "" 
                              		+ "dcm_resource_aud DcmResource"
                              		, "" 
                              		+ "DcmResource.resource_id = ?"
                              		+ " AND DcmResource.audit_time >= ? AND DcmResource.audit_time <= ?"
                              		, "" 
                              		+ "DcmResource.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Bind order is resource id, start time, end time, matching the WHERE clause.
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceAudit(rset);
			}
		}
		.select(forUpdate);
  	}

	/**
	 * Find a record by an Object ID and a time interval
	 * 
	 * @param conn the db connection to use
	 * @param dcmObjectId the object id audited
	 * @param startTime the start time of the interval
	 * @param endTime the end time of the interval
	 */ 
	public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
  	}


	/**
	 * Find a record by an object id, a user name and a time interval
	 * 
	 * @param conn the db connection to use
	 * @param forUpdate whehter to sac the record for UPDATE
	 * @param dcmObjectId the object id audited
	 * @param username the username auditted
	 * @param startTime the start time of the interval
	 * @param endTime the end time of the interval
	 */ 
	private Collection findByDcmObjectIDUserAndTime(Connection conn, final boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		// Combines all three filters: resource id, exact username and the inclusive time interval.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
	  			return new SqlStatement(
					FIELDS
					+ ""
					, "" 
                              		+ "dcm_resource_aud DcmResource"
                              		, "" 
                              		+ "DcmResource.resource_id = ?"
                              		+ " AND DcmResource.audit_username = ?"
                              		+ " AND DcmResource.audit_time >= ? AND DcmResource.audit_time <= ?"
                              		, "" 
                              		+ "DcmResource.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Four placeholders in WHERE order: resource id, username, start time, end time.
				// The public overload takes username before the times, so it passes them through
				// in this order.
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResourceAudit(rset);
			}
		}
		.select(forUpdate);
  	}

	/**
	 * Find a record by an object id, a user name and a time interval
	 * 
	 * @param conn the db connection to use
	 * @param dcmObjectId the object id audited
	 * @param startTime the start time of the interval
	 * @param endTime the end time of the interval
	 * @param username the username auditted
	 */ 
	public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
		// Always reads without locking.
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
  	}


}
