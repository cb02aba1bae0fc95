/*
 * Reads and writes rows of the ADMIN_DOMAIN_MEMBERSHIP_aud audit table over a JDBC Connection that
 * the caller supplies. Each operation builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate subclass: getSql gives the SQL, bindParams fills the placeholders,
 * and getValueObject turns each result row into an AdminDomainMembershipAudit through
 * newAdminDomainMembershipAudit. Every select uses FIELDS, whose column order must match the
 * positional reads in that mapper, and every finder sorts by audit_time descending. Each public
 * finder calls a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AdminDomainMembershipAudit;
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

public class AdminDomainMembershipAuditDAO {

	
	/**
	 * Columns in the exact order newAdminDomainMembershipAudit reads them, positions 1 to 8.
	 * Adding, removing or reordering a column here shifts every later getter. The prefix is a
	 * table alias, so each FROM clause that uses FIELDS must give the table the alias
	 * adminDomainMembership.
	 */
	protected static final String FIELDS =
	" adminDomainMembership.audit_id "
	+",adminDomainMembership.audit_time ,adminDomainMembership.audit_username ,adminDomainMembership.audit_business_context"
	+" ,adminDomainMembership.audit_operation_type_id"
	+" ,adminDomainMembership.admin_domain_membership_id ,adminDomainMembership.admin_domain_id"
	+" ,adminDomainMembership.resource_id";

	
	/**
	 * Create a new AdminDomainMembershipAudit instance from the current row in rset
	 * @param rset
	 * @return AdminDomainMembershipAudit
	 * @throws SQLException
	 */
	protected AdminDomainMembershipAudit newAdminDomainMembershipAudit(ResultSet rset) throws SQLException {
		AdminDomainMembershipAudit newObject = new AdminDomainMembershipAudit();
		// Columns are read by position, not by name, so this mapper is correct only while FIELDS
		// keeps audit_id first and resource_id eighth. Under JDBC, getInt returns 0 for an SQL
		// NULL, so a null id column becomes 0 here.
		newObject.setAuditId(rset.getInt(1));
				
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setAdminDomainMembershipId(rset.getInt(6));
		newObject.setAdminDomainId(rset.getInt(7));
		newObject.setResourceId(rset.getInt(8));
		
		return newObject;
	}


	/**
	 * Fill in the parameters for inserting a AdminDomainMembershipAudit using an insert
	 * statement
	 * @param stmt
	 * @param auditId
	 * @param value
	 * @throws SQLException
	 */
	protected void bindAdminDomainMembership(PreparedStatement stmt, int auditId, final AdminDomainMembershipAudit value) throws SQLException {
		// The id comes in as a separate argument because insert may have drawn a new one from the
		// sequence while value still holds a negative id. Positions 1 to 8 follow the column list
		// of the INSERT in insert.
		stmt.setInt(1,auditId);
		
		// This goes through SqlStatementHelper rather than stmt directly, like every date bind in
		// this class.
		SqlStatementHelper.setDate(stmt,2,value.getAuditTime());
		stmt.setString(3,value.getAuditUsername());
		stmt.setString(4,value.getAuditBusinessContext());
		stmt.setInt(5,value.getAuditOperationTypeId());
		stmt.setInt(6,value.getAdminDomainMembershipId());
		stmt.setInt(7,value.getAdminDomainId());
		stmt.setInt(8,value.getResourceId());
	}
	

	/**
	 * Insert a row into the AdminDomainMembership audit table
	 * @param conn
	 * @param value
	 * @return int
	 * @throws SQLException
	 */
	public int insert(Connection conn, final AdminDomainMembershipAudit value) throws SQLException {

		// An id of zero or more on value is used as it stands. Any negative id draws the next
		// value of sequence sq_audit_id. For example, an id of 7 inserts and returns 7, and an id
		// of -1 inserts and returns whatever the sequence yields. The generated id is not written
		// back into value, so callers must use the return value.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,"sq_audit_id");

		// The template calls getSql and bindParams when update runs. Both hooks capture the final
		// locals auditId and value.
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				return " INSERT INTO ADMIN_DOMAIN_MEMBERSHIP_aud ("
						+"    audit_id"
						+",    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    admin_domain_membership_id,    admin_domain_id,    resource_id"
						+" ) VALUES ("
						+" ?, ?, ?, ?, ?, ?, ?, ?"
						+")";
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindAdminDomainMembership(stmt,auditId,value);
			}
		};
		// The INSERT runs here. The only database access before it is the sequence fetch, and only
		// when the id was negative.
		template.update();
		
		// Returns the id actually written, whether it was supplied or generated.
		return auditId;
	}



	/**
	 * Delete a row from the AdminDomainMembership audit table using the primary key.
	 * @param conn
	 * @param auditId
	 * @throws SQLException
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		// This method does not look at the result of update, so it gives no sign of whether a row
		// with auditId existed.
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				return " DELETE FROM ADMIN_DOMAIN_MEMBERSHIP_aud WHERE audit_id = ?";
			}
			
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1,auditId);
			}
		};
		template.update();
	}

	/**
	 * Delete rows from the table that are audits at the end time are older
	 * 
	 * @param conn
	 * @param endTime
	 *            - the latest date to be deleted, inclusively
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				// The bound is inclusive, so a row stamped exactly at endTime is removed along
				// with all earlier ones.
				return " DELETE FROM ADMIN_DOMAIN_MEMBERSHIP_aud WHERE audit_time <= ?";
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt,1,endTime);
			}
		};
		template.update();
	}
	/**
	 * forUpdate is passed on to template.select, and its effect is decided there. The only caller,
	 * the public findAll, passes false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// A null WHERE part means no filter, so every audit row is returned, newest first.
				return new SqlStatement(
					FIELDS
					,"ADMIN_DOMAIN_MEMBERSHIP_aud adminDomainMembership"
					,null
					,"adminDomainMembership.audit_time DESC"
				);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomainMembershipAudit(rset);
			}
		};
		return template.select(forUpdate);
	}
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn,false);
	}
	/**
	 * forUpdate is passed on to selectOne. The only caller, the public findByAuditId, passes
	 * false.
	 */
	private AdminDomainMembershipAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS
					,"ADMIN_DOMAIN_MEMBERSHIP_aud adminDomainMembership"
					,"adminDomainMembership.audit_id = ?"
					,"adminDomainMembership.audit_time DESC"
				);
			}
			@Override
			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setInt(1,auditId);
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomainMembershipAudit(rset);
			}
		};
		// The object from selectOne is cast to the audit type, which holds because getValueObject
		// builds only that type.
		return (AdminDomainMembershipAudit)template.selectOne(forUpdate);
	}
	public AdminDomainMembershipAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn,false,auditId);
	}
	/**
	 * Both ends of the time range are inclusive. If startTime is later than endTime, no row can
	 * satisfy both comparisons, so the result is empty.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS
					,"ADMIN_DOMAIN_MEMBERSHIP_aud adminDomainMembership"
					,"adminDomainMembership.audit_time >= ? AND adminDomainMembership.audit_time <= ?"
					,"adminDomainMembership.audit_time DESC"
				);
			}

			@Override
			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				// The bind order must follow the placeholders: 1 is the lower bound and 2 is the
				// upper bound.
				SqlStatementHelper.setDate(stmt,1,startTime);
				SqlStatementHelper.setDate(stmt,2,endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomainMembershipAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Public entry point that never locks rows.
	 */
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn,false,startTime, endTime);
	}

	/**
	 * Lower bound only, inclusive: rows at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS
					,"ADMIN_DOMAIN_MEMBERSHIP_aud adminDomainMembership"
					,"adminDomainMembership.audit_time >= ?"
					,"adminDomainMembership.audit_time DESC"
				);
			}

			@Override
			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				SqlStatementHelper.setDate(stmt,1,startTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomainMembershipAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Public entry point that never locks rows.
	 */
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn,false,startTime);
	}

	/**
	 * Upper bound only, inclusive. This selects the same rows that obsolete would delete for the
	 * same endTime.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS
					,"ADMIN_DOMAIN_MEMBERSHIP_aud adminDomainMembership"
					,"adminDomainMembership.audit_time <= ?"
					,"adminDomainMembership.audit_time DESC"
				);
			}

			@Override
			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				SqlStatementHelper.setDate(stmt,1,endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomainMembershipAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Public entry point that never locks rows.
	 */
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn,false,endTime);
	}

	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS
					,"ADMIN_DOMAIN_MEMBERSHIP_aud adminDomainMembership"
					,"adminDomainMembership.audit_username = ?"
					,"adminDomainMembership.audit_time DESC"
				);
			}

			@Override
			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setString(1,username);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomainMembershipAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Public entry point that never locks rows.
	 */
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn,false, username);
	}

	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS
					,"ADMIN_DOMAIN_MEMBERSHIP_aud adminDomainMembership"
					,"adminDomainMembership.audit_username = ? AND adminDomainMembership.audit_time >= ? AND adminDomainMembership.audit_time <= ?"
					,"adminDomainMembership.audit_time DESC"
				);
			}

			@Override
			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				// Placeholder order is username, then startTime, then endTime, matching the WHERE
				// clause from left to right.
				stmt.setString(1,username);
				SqlStatementHelper.setDate(stmt,2,startTime);
				SqlStatementHelper.setDate(stmt,3,endTime);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAdminDomainMembershipAudit(rset);
			}
		};
		return template.select(forUpdate);
	}

	/**
	 * Public entry point that never locks rows.
	 */
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn,false,username, startTime, endTime);
	}
}
