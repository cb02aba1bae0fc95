/*
 * Reads and writes rows of the network_interface_aud table as NetworkInterfaceAudit objects over a
 * JDBC Connection the caller passes in. Every query selects the same FIELDS column list and turns
 * each row into an object through newNetworkInterfaceAudit. insert fills its fifteen placeholders
 * through bindNetworkInterface, so the FIELDS order, the INSERT column list and both positional
 * mappings must stay aligned. Each finder is an anonymous SqlSelectStatementTemplate that supplies
 * its SQL, binds values in the order its placeholders appear, and sorts rows by audit_time, newest
 * first. Private finders take a forUpdate flag that their public wrappers set to false, while the
 * findBySystemID family exposes that flag publicly.
 */
package com.ibm.tivoli.tpm.networking.base.model.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.networking.base.model.NetworkInterfaceAudit;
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

public class NetworkInterfaceAuditDAO {

	/**
	 * Positions 1 to 5 are the audit metadata and positions 6 to 15 copy the interface's own
	 * columns. Every column is prefixed with the alias iface, so each query's FROM text must keep
	 * declaring network_interface_aud under that alias.
	 */
	protected static final String FIELDS = ""
		+ " iface.audit_id ,iface.audit_time ,iface.audit_username ,iface.audit_business_context ,iface.audit_operation_type_id"
		+ " ,iface.iface_id ,iface.managed ,iface.is_management ,iface.ipaddress ,iface.iftype ,iface.system_id ,iface.nic_id ,iface.subnet_id ,iface.failed ,iface.is_dynamic_ipaddress";

	/**
	  *
	  * create a new network interface audit object from this query 
	  *
	  */
	protected NetworkInterfaceAudit newNetworkInterfaceAudit(ResultSet rset) throws SQLException {
		// Columns are read by position, not by name, so index n here is the n-th entry of FIELDS.
		// Inserting or reordering a column in FIELDS shifts every later index in this method.
		NetworkInterfaceAudit newObject = new NetworkInterfaceAudit();
		
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));

		// Position 6 is iface_id, the interface's own id, which the object stores through setId
		// rather than a separate field.
		newObject.setId(rset.getInt(6));
		newObject.setManaged(SqlStatementHelper.getBoolean(rset, 7));
		newObject.setManagement(SqlStatementHelper.getBoolean(rset, 8));
		newObject.setIpaddress(rset.getString(9));
		newObject.setIftype(rset.getString(10));
		newObject.setSystemId(rset.getInt(11));
		// nic_id and subnet_id go through SqlStatementHelper.getInteger. system_id at position 11
		// uses rset.getInt, which under JDBC returns 0 for a SQL NULL, so a null system_id would
		// come back as 0.
		newObject.setNicId(SqlStatementHelper.getInteger(rset, 12));
		newObject.setSubnetworkId(SqlStatementHelper.getInteger(rset, 13));
		newObject.setFailed(SqlStatementHelper.getBoolean(rset, 14));
                // Position 15 is the last column of FIELDS; a new column would become position 16
                // here and in bindNetworkInterface.
                newObject.setDynamicIpaddress(SqlStatementHelper.getBoolean(rset,15));

		return newObject;
	}

	/**
	* 
	* bind all parameters based on the below insert and update statements
	*
	*/
	protected void bindNetworkInterface(PreparedStatement stmt, final int auditId, final NetworkInterfaceAudit value) throws SQLException {	
		// The audit id comes from the auditId argument, not from value.getAuditId(), so insert can
		// store an id drawn from the sequence. For example, if value holds -1 and the sequence
		// yields 500, the row gets 500 while value still holds -1, because nothing here calls
		// setAuditId.
		stmt.setInt(1, auditId);
		// Placeholders 1 to 5 fill the audit columns in the same order as the INSERT column list;
		// the time is bound through the helper rather than directly.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());

		// Placeholder 6 is iface_id, taken from value.getId(), mirroring position 6 in
		// newNetworkInterfaceAudit.
		stmt.setInt(6, value.getId());
		SqlStatementHelper.setBoolean(stmt, 7, value.isManaged());
		SqlStatementHelper.setBoolean(stmt, 8, value.isManagement());
		stmt.setString(9, value.getIpaddress());
		stmt.setString(10, value.getIftype());
		stmt.setInt(11, value.getSystemId());
		// nic_id and subnet_id are bound through setInteger, the counterpart of the getInteger
		// reads, while system_id at placeholder 11 is bound as a plain int.
		SqlStatementHelper.setInteger(stmt, 12, value.getNicId());
		SqlStatementHelper.setInteger(stmt, 13, value.getSubnetworkId());
		SqlStatementHelper.setBoolean(stmt, 14, value.isFailed());
                SqlStatementHelper.setBoolean(stmt, 15, value.isDynamicIpaddress());
	}
	
	/**
	  *
	  * insert a new 'network_interface_aud' object into the database 
	  *
	  */
	public int insert(Connection conn, final NetworkInterfaceAudit value) throws SQLException {
		// A non-negative id is kept as given, and only a negative one draws the next value of
		// sq_audit_id. For example, 42 stays 42 with no sequence call, and -1 triggers
		// DatabaseHelper.getNextId. Zero counts as a supplied id. The id is settled here so the
		// anonymous template below can capture it as a final local.
		final int auditId = (value.getAuditId()>=0) ?  value.getAuditId() : DatabaseHelper.getNextId(conn,"sq_audit_id");
		
		// The anonymous template supplies the SQL through getSql and the parameter binding through
		// bindParams, and the statement is started by calling update() on it.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The column order here is the positional contract with bindNetworkInterface:
				// fifteen columns, fifteen placeholders, filled 1 to 15 in this order.
				return " INSERT INTO network_interface_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    iface_id," +
                    "    managed," +
                    "    is_management," +
                    "    ipaddress," +
                    "    iftype," +
                    "    system_id," +
                    "    nic_id," +
                    "    subnet_id," +
                    "    failed," +
                    "    is_dynamic_ipaddress" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindNetworkInterface(stmt, auditId, value);
			}
		}.update();
		
		// Returns the id actually written. Callers need it when the sequence supplied the id,
		// because value itself is not updated.
		return auditId;
	}
	
	/**
	  *
	  * delete an existing 'network_interface_aud' object from the database based on the primary key 
	  *
	  */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// Rows are matched on audit_id, the same value insert returns, so passing that
				// return value here targets exactly what insert wrote.
				return " DELETE FROM network_interface_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}
	
	/**
	  *
	  * delete all 'network_interface_aud' object from the database up until the specified timestamp
	  *
	  */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The bound is inclusive, so a row whose audit_time equals endTime is deleted too.
				// This is the same predicate findByEndTime uses, so findByEndTime(conn, t) lists
				// the rows obsolete(conn, t) would remove.
				return " DELETE FROM network_interface_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	
	/**
	  *
	  * read all rows from the 'network_interface_aud' object from the database 
	  *
	  */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		// With no WHERE argument (null below), the whole table is returned, newest audit_time
		// first.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// A null third argument means no filter, unlike the other finders, which pass a
				// condition string here.
				return new SqlStatement(FIELDS, "network_interface_aud iface", null, "iface.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newNetworkInterfaceAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	  *
	  * read all rows from the 'network_interface_aud' object from the database 
	  *
	  */
	public Collection findAll(Connection conn) throws SQLException {
		// Public callers always get a plain read; the forUpdate variant is private.
		return findAll(conn, false);
	}
	
	/**
	  *
	  * read an existing 'network_interface_aud' object from the database based on the primary key 
	  *
	  */
	private NetworkInterfaceAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		// The template yields an Object, so the single result from selectOne is cast back to
		// NetworkInterfaceAudit.
		return (NetworkInterfaceAudit)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// audit_id is the only filter, and the shared ordering clause is kept so every
				// finder builds its SqlStatement the same way.
				return new SqlStatement(FIELDS, "network_interface_aud iface", "iface.audit_id = ?", "iface.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newNetworkInterfaceAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	  *
	  * read an existing 'network_interface_aud' object from the database based on the primary key 
	  *
	  */
	public NetworkInterfaceAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database in the specified time range
	  *
	  */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		// Returns the audit rows whose time falls within the range, newest first.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Both ends are inclusive: a range from 10:00 to 11:00 returns rows stamped
				// exactly 10:00 and exactly 11:00. If startTime is later than endTime, no row can
				// satisfy both comparisons, so the result is empty.
				return new SqlStatement(FIELDS, 
                		                "network_interface_aud iface", 
			                        "iface.audit_time >= ? AND iface.audit_time <= ?", "iface.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The binding order must follow the placeholder order: the lower bound first, then
				// the upper.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newNetworkInterfaceAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database in the specified time range
	  *
	  */
	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
		// Public wrapper that always passes forUpdate as false.
		return findByTime(conn, false, startTime, endTime);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database as of the specified time
	  *
	  */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Only a lower bound, inclusive, so every row from startTime onward is returned,
				// including rows at startTime itself.
				return new SqlStatement(FIELDS, "network_interface_aud iface", "iface.audit_time >= ?", "iface.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newNetworkInterfaceAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database as of the specified time
	  *
	  */
	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
		// Public wrapper that always passes forUpdate as false.
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database up until the specified time
	  *
	  */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Only an inclusive upper bound: every row up to and including endTime.
				return new SqlStatement(FIELDS, "network_interface_aud iface", "iface.audit_time <= ?", "iface.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newNetworkInterfaceAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database up until the specified time
	  *
	  */
	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
		// Public wrapper that always passes forUpdate as false.
		return findByEndTime(conn, false, endTime);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database for the specified username
	  *
	  */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Matches the username exactly with =, so there is no pattern or partial matching.
				return new SqlStatement(FIELDS, "network_interface_aud iface", "iface.audit_username = ?", "iface.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newNetworkInterfaceAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	  *
	  * read any 'network_interface_aud' object from the database for the specified username
	  *
	  */
	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		// Public wrapper that always passes forUpdate as false.
		return findByUserName(conn, false, username);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database for the specified username and time 
	  *
	  */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Combines the exact username match with the same inclusive time range used by
				// findByTime.
				return new SqlStatement(FIELDS, 
                                                "network_interface_aud iface", 
                                                "iface.audit_username = ? AND iface.audit_time >= ? AND iface.audit_time <= ?", "iface.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Placeholder 1 is the username, and placeholders 2 and 3 are the start and end
				// times, in the order they appear in the condition.
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newNetworkInterfaceAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database for the specified username and time 
	  *
	  */
	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	  *
	  * read any 'network_interface_aud' object from the database for the specified DCM Object ID 
	  *
	  */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The DCM object id is compared with iface_id, the interface's own id (position
				// 6), not with system_id.
				return new SqlStatement(FIELDS, "network_interface_aud iface", "iface.iface_id = ?", "iface.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newNetworkInterfaceAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database for the specified DCM Object ID 
	  *
	  */
	public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
		// Public wrapper that always passes forUpdate as false.
		return findByDcmObjectID(conn, false, dcmObjectId);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database for the specified DCM Object ID and time 
	  *
	  */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The interface id plus the inclusive time range; the placeholders are bound in
				// this order below.
				return new SqlStatement(FIELDS, "network_interface_aud iface", 
                                                "iface.iface_id = ? AND iface.audit_time >= ? AND iface.audit_time <= ?", "iface.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newNetworkInterfaceAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database for the specified DCM Object ID and time 
	  *
	  */
	public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		// Public wrapper that always passes forUpdate as false.
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	  *
	  * read any 'network_interface_aud' object from the database for the specified DCM Object ID, username and time
	  *
	  */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Uses four placeholders: interface id, username, start time and end time, and
				// bindParams below fills them in exactly that order.
				return new SqlStatement(FIELDS, "network_interface_aud iface", 
                                                "iface.iface_id = ? AND iface.audit_username = ? AND iface.audit_time >= ? AND iface.audit_time <= ?", "iface.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newNetworkInterfaceAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	  *
	  * read any 'network_interface_aud' object from the database for the specified DCM Object ID, username and time
	  *
	  */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		// Public wrapper that always passes forUpdate as false.
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}
	
        /**
         * Filters on system_id rather than iface_id, so it returns the history of every interface
         * recorded under one system. Unlike the other finders, this overload is public and lets
         * the caller choose forUpdate.
         */
        public Collection findBySystemID(Connection conn,boolean forUpdate,final int systemId) throws SQLException{
            return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS, "network_interface_aud iface", "iface.system_id = ?", "iface.audit_time DESC");
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, systemId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newNetworkInterfaceAudit(rset);
                }
            }.select(forUpdate);
 
        }
        /**
         * Convenience overload that reads without forUpdate.
         */
        public Collection findBySystemID(Connection conn,final int systemId) throws SQLException{
            return findBySystemID(conn, false, systemId);
        }
       
        /**
         * for a system 
         */
        public Collection findBySystemIDAndTime(Connection conn,boolean forUpdate,final int systemId,final Date auditStartTime,final Date auditEndTime)throws SQLException{
            // Same system_id filter with the inclusive range used elsewhere; the forUpdate flag
            // goes straight to select.
            return new SqlSelectStatementTemplate(conn){
                protected SqlStatement getSql(){
                    return new SqlStatement(FIELDS,"network_interface_aud iface","iface.system_id = ? AND iface.audit_time >= ? AND iface.audit_time <= ?","iface.audit_time DESC");
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException{
                    // Placeholder 1 is the system id, followed by the start and end times,
                    // matching the order in the condition.
                    stmt.setInt(1, systemId);
                    SqlStatementHelper.setDate(stmt,2,auditStartTime);
                    SqlStatementHelper.setDate(stmt,3,auditEndTime);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException{
                    return newNetworkInterfaceAudit(rset);
                }
            }.select(forUpdate);            
        }
        /**
         * Convenience overload that reads without forUpdate.
         */
        public Collection findBySystemIDAndTime(Connection conn,final int systemId,final Date auditStartTime,final Date auditEndTime) throws SQLException{
            return findBySystemIDAndTime(conn, false, systemId, auditStartTime, auditEndTime);
        }
        public Collection findBySystemIDUserAndTime(Connection conn,boolean forUpdate,final int systemId,final String auditUsername,final Date auditStartTime,final Date auditEndTime)throws SQLException{
            // Adds an exact username match to the system and time filter, and the forUpdate flag
            // is passed through as given.
            return new SqlSelectStatementTemplate(conn){
                protected SqlStatement getSql(){
                    return new SqlStatement(FIELDS,"network_interface_aud iface","iface.system_id = ? AND iface.audit_username = ? AND iface.audit_time >= ? AND iface.audit_time <= ?","iface.audit_time DESC");
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException{
                    // The binding order system id, username, start, end must follow the four
                    // placeholders in the condition above.
                    stmt.setInt(1, systemId);
                    stmt.setString(2, auditUsername);
                    SqlStatementHelper.setDate(stmt, 3, auditStartTime);
                    SqlStatementHelper.setDate(stmt, 4, auditEndTime);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException{
                    return newNetworkInterfaceAudit(rset);
                }
            }.select(forUpdate);
        }
        /**
         * Convenience overload that reads without forUpdate.
         */
        public Collection findBySystemIDUserAndTime(Connection conn,final int systemId,final String auditUsername,final Date auditStartTime,final Date auditEndTime) throws SQLException{
            return findBySystemIDUserAndTime(conn, false, systemId, auditUsername, auditStartTime, auditEndTime);
        }
}
