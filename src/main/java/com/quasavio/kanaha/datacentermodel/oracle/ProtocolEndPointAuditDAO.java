/*
 * Stores, lists and purges audit rows of the protocol_end_point_aud table over a caller-supplied
 * JDBC Connection, turning each row into a ProtocolEndPointAudit. Reads and the insert share one
 * column order: FIELDS lists the columns, newProtocolEndPointAudit reads them by position, and
 * bindProtocolEndPoint fills the insert placeholders in that same order. Each query or update is
 * an anonymous template subclass that supplies its SQL text, binds its placeholders and, for
 * reads, maps each row, then runs at once. Every list query sorts by audit_time descending, and
 * each public finder calls a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPointAudit;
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

public class ProtocolEndPointAuditDAO {
	/**
	 * Seventeen columns, each under the alias pep that every select below gives the table. Their
	 * positions 1 to 17 are the indexes read in newProtocolEndPointAudit, so adding or moving a
	 * column here means changing that method in step.
	 */
	protected static final String FIELDS = " pep.audit_id " +
											",pep.audit_time " +
											",pep.audit_username " +
											",pep.audit_business_context " +
											",pep.audit_operation_type_id " +
											",pep.id " +
											",pep.domain " +
											",pep.protocol_type_id " +
											",pep.app_protocol_id " +
											",pep.context " +
											",pep.authentication " +
											",pep.host " +
											",pep.managed_system_id " +
											",pep.other_type_description " +
											",pep.default_credentials_id " +
											",pep.port " +
											",pep.ic_port_id";

	/**
	 * Maps the current row by column position, not by name. Plain JDBC getInt returns 0 for SQL
	 * NULL, so a null audit_operation_type_id, id, protocol_type_id, app_protocol_id or port comes
	 * back as 0. Columns 11, 12, 13, 15 and 17 are read through SqlStatementHelper instead of
	 * getInt.
	 */
	protected ProtocolEndPointAudit newProtocolEndPointAudit(ResultSet rset) throws SQLException {
		ProtocolEndPointAudit newObject = new ProtocolEndPointAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setDomain(rset.getString(7));
		newObject.setProtocolTypeId(rset.getInt(8));
		newObject.setAppProtocolId(rset.getInt(9));
		newObject.setContext(rset.getString(10));
		newObject.setAuthentication(SqlStatementHelper.getBoolean(rset, 11));
		newObject.setHost(SqlStatementHelper.getBoolean(rset, 12));
		newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 13));
		newObject.setOtherTypeDescription(rset.getString(14));
		newObject.setDefaultCredentialsId(SqlStatementHelper.getInteger(rset, 15));
		newObject.setPort(rset.getInt(16));
		newObject.setIcPortId(SqlStatementHelper.getInteger(rset, 17));
		return newObject;
	}

	/**
	 * Binds the seventeen insert placeholders in the order of FIELDS. auditId is a separate
	 * argument rather than value.getAuditId(), because insert may have drawn a fresh id from the
	 * sequence that is not stored back into value. Parameters 2, 11, 12, 13, 15 and 17 go through
	 * SqlStatementHelper, matching the columns read through it.
	 */
	protected void bindProtocolEndPoint(PreparedStatement stmt,
											final int auditId,	
											ProtocolEndPointAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getDomain());
		stmt.setInt(8, value.getProtocolTypeId());
		stmt.setInt(9, value.getAppProtocolId());
		stmt.setString(10, value.getContext());
		SqlStatementHelper.setBoolean(stmt, 11, value.isAuthentication());
		SqlStatementHelper.setBoolean(stmt, 12, value.isHost());
		SqlStatementHelper.setInteger(stmt, 13, value.getManagedSystemId());
		stmt.setString(14, value.getOtherTypeDescription());
		SqlStatementHelper.setInteger(stmt, 15, value.getDefaultCredentialsId());
		stmt.setInt(16, value.getPort());
		SqlStatementHelper.setInteger(stmt, 17, value.getIcPortId());
	}

	/**
	 * Writes one audit row and returns the audit id used.
	 */
	public int insert(Connection conn,
					   final ProtocolEndPointAudit value) throws SQLException {
		// Zero or more means the caller chose the id and it is used as is, so 0 is written as 0.
		// Only a negative id, for example -1, makes the code fetch the next value of sq_audit_id.
		final int auditId = value.getAuditId() >= 0 ?
							value.getAuditId() :
							DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The column list in getSql must stay in the same order as the indexes in
		// bindProtocolEndPoint. update() runs as soon as the anonymous template is built.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO protocol_end_point_aud ( " +
					"   audit_id," +
					"   audit_time," +
					"   audit_username," +
					"   audit_business_context," +
					"   audit_operation_type_id," +
					"   id," +
					"   domain," +
					"   protocol_type_id," +
					"   app_protocol_id," +
					"   context," +
					"   authentication," +
					"   host," +
					"   managed_system_id," +
					"   other_type_description," +		
					"   default_credentials_id," +
					"   port," +
					"   ic_port_id " +
					") VALUES ( " +
					"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {				
				bindProtocolEndPoint(stmt, auditId, value);
			}
		}.update();
		// The value object still holds the old negative id when one was generated, so callers must
		// take the id from this return value.
		return auditId;
	}

	/**
	 * Removes the audit rows whose audit_id equals the given id.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM protocol_end_point_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			 }
		}.update();
	}

	 /**
	  * Purges every audit row stamped at or before endTime. The bound is inclusive, the same test
	  * findByEndTime uses, so findByEndTime with the same date lists exactly the rows this
	  * deletes.
	  */
	 public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM protocol_end_point_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	 }

	/**
	 * A null where clause in the SqlStatement leaves the table unfiltered, so every audit row
	 * comes back, newest first. forUpdate is passed on to select().
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
	  throws SQLException  {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "protocol_end_point_aud pep", null, "pep.audit_time DESC");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProtocolEndPointAudit(rset);
			}	
		}.select(forUpdate);
	}

	/**
	 * Reads all rows without locking them.
	 */
	public Collection findAll(Connection conn)
	  throws SQLException  {
		return findAll(conn, false);
	}

	/**
	 * selectOne yields a single object, which is cast to ProtocolEndPointAudit. With one audit id
	 * the ordering clause has nothing to sort.
	 */
	private ProtocolEndPointAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
	  throws SQLException  {
		return (ProtocolEndPointAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "protocol_end_point_aud pep", "pep.audit_id = ?", "pep.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProtocolEndPointAudit(rset);
			}	
		}.selectOne(forUpdate);
	}

	public ProtocolEndPointAudit findByAuditId(Connection conn, int auditId)
	  throws SQLException  {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive. With a start of 10:00 and an end of 11:00, a row stamped exactly
	 * 11:00 is returned. startTime fills the first placeholder and endTime the second, matching
	 * the order in the where clause.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
	  throws SQLException  {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "protocol_end_point_aud pep", "pep.audit_time >= ? AND pep.audit_time <= ?", "pep.audit_time DESC");
			}
			   
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			   
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProtocolEndPointAudit(rset);
			}	
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, Date startTime, Date endTime)
	  throws SQLException  {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Returns rows stamped at or after startTime, with no upper bound.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
	  throws SQLException  {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "protocol_end_point_aud pep", "pep.audit_time >= ?", "pep.audit_time DESC");
			}
			   
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			   
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProtocolEndPointAudit(rset);
			}	
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, Date startTime)
	  throws SQLException  {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Returns rows stamped at or before endTime, with no lower bound.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
	  throws SQLException  {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "protocol_end_point_aud pep", "pep.audit_time <= ?", "pep.audit_time DESC");
			}
			   
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			   
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProtocolEndPointAudit(rset);
			}	
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, Date endTime)
	  throws SQLException  {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Matches the username exactly through a bound parameter. Under standard SQL a comparison with
	 * NULL is never true.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "protocol_end_point_aud pep", "pep.audit_username = ?", "pep.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProtocolEndPointAudit(rset);
			}	
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Placeholders are bound in the order they appear in the where text: username first, then
	 * startTime, then endTime. Both time bounds are inclusive.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
		final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"protocol_end_point_aud pep",
										"pep.audit_username = ? AND pep.audit_time >= ? AND pep.audit_time <= ?",
										"pep.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProtocolEndPointAudit(rset);
			}	
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
	
	/**
	 * Filters on pep.id, the id of the audited end point, not on audit_id. It returns that one
	 * object's audit history, newest first.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "protocol_end_point_aud pep", "pep.id = ?", "pep.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProtocolEndPointAudit(rset);
			}	
		}.select(forUpdate);
	}

	public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Combines the object-id filter with the inclusive time window. Placeholder 1 is the object
	 * id, and 2 and 3 are the start and end times.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate,
		final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"protocol_end_point_aud pep",
										"pep.id = ? AND pep.audit_time >= ? AND pep.audit_time <= ?",
										"pep.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProtocolEndPointAudit(rset);
			}	
		}.select(forUpdate);
	}

	public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Applies all four filters together. Bind indexes follow the where text: object id, username,
	 * start time, end time. Adding a condition in the middle means renumbering every later setter.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate,
		final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"protocol_end_point_aud pep",
										"pep.id = ? AND pep.audit_username = ? AND pep.audit_time >= ? AND pep.audit_time <= ?",
										"pep.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newProtocolEndPointAudit(rset);
			}	
		}.select(forUpdate);
	}

	/**
	 * Unlocked read of one object's audit rows by one user within an inclusive time range.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}

}
