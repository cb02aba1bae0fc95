/*
 * Stores and reads audit records for resource groups in the resource_group_aud table, turning each
 * row into a ResourceGroupAudit. Each write builds an anonymous SqlUpdateStatementTemplate that
 * supplies its SQL and binds, then calls update(). Each read builds an anonymous
 * SqlSelectStatementTemplate that returns a SqlStatement made from FIELDS, the table with alias
 * crg, an optional where clause and the ordering crg.audit_time DESC. Each row is then converted
 * by newResourceGroupAudit. Every public finder calls a private overload with forUpdate set to
 * false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ResourceGroupAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class ResourceGroupAuditDAO {

	/**
	 * Select list shared by every finder. Its twelve columns are read by position in
	 * newResourceGroupAudit, so reordering, adding or removing a column here requires the same
	 * change there.
	 */
	protected static final String FIELDS =
			" crg.audit_id " +
			",crg.audit_time " +
			",crg.audit_username " +
			",crg.audit_business_context " +
			",crg.audit_operation_type_id " +
			",crg.resource_group_id " +
			",crg.group_type " +
			",crg.display_name " +
			",crg.parent_group_id " +
			",crg.child_group_id " +
			",crg.observed_state " +
			",crg.desired_state";

	/**
	 * Builds one audit object from the current row using column positions 1 to 12, which follow
	 * the FIELDS order. The resource_group_id column is stored through setId.
	 */
	protected ResourceGroupAudit newResourceGroupAudit(ResultSet rset) throws SQLException {
		ResourceGroupAudit newObject = new ResourceGroupAudit();
		int i = 1;
		newObject.setAuditId(rset.getInt(i++));
		newObject.setAuditTime(rset.getTimestamp(i++));
		newObject.setAuditUsername(rset.getString(i++));
		newObject.setAuditBusinessContext(rset.getString(i++));
		newObject.setAuditOperationTypeId(rset.getInt(i++));
		newObject.setId(rset.getInt(i++));
		newObject.setGroupType(rset.getString(i++));
		newObject.setDisplayName(rset.getString(i++));
		// The parent and child group ids go through SqlStatementHelper.getInteger, while the other
		// int columns are read with rset.getInt.
		newObject.setParentGroupId(SqlStatementHelper.getInteger(rset, i++));
		newObject.setChildGroupId(SqlStatementHelper.getInteger(rset, i++));
		newObject.setObservedState(rset.getString(i++));
		newObject.setDesiredState(rset.getString(i++));
		return newObject;
	}

	/**
	 * Binds the twelve insert parameters in the column order of the INSERT in insert, so both must
	 * change together. The audit id is passed in separately, so a sequence value chosen by insert
	 * is bound instead of the value stored on the object.
	 */
	protected void bindResourceGroup(PreparedStatement stmt, final int auditId, final ResourceGroupAudit value) throws SQLException {
		int i = 1;
		stmt.setInt(i++,auditId);
		// The audit time is bound through SqlStatementHelper.setDate, the same helper the finders
		// use for their time bounds.
		SqlStatementHelper.setDate(stmt,i++,value.getAuditTime());
		stmt.setString(i++,value.getAuditUsername());
		stmt.setString(i++,value.getAuditBusinessContext());
		stmt.setInt(i++,value.getAuditOperationTypeId());
		stmt.setInt(i++,value.getId());
		stmt.setString(i++,value.getGroupType());
		stmt.setString(i++,value.getDisplayName());
		SqlStatementHelper.setInteger(stmt,i++,value.getParentGroupId());
		SqlStatementHelper.setInteger(stmt,i++,value.getChildGroupId());
		stmt.setString(i++,value.getObservedState());
		stmt.setString(i++,value.getDesiredState());
	}

	/**
	 * Inserts one audit row and returns the audit id it used. The id is not written back into
	 * value by this method, so callers that need it must take the return value.
	 */
	public int insert(Connection conn, final ResourceGroupAudit value) throws SQLException {
		// A stored id of zero or more is kept as is. For example, 0 inserts with id 0, while -1
		// draws the next value of the sq_audit_id sequence. The variable is final because the
		// anonymous template below captures it.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The template subclass only supplies the statement text and binds. Calling update() runs
		// it against conn.
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				return " INSERT INTO resource_group_aud (" +
					"    audit_id," +
					"    audit_time," +
					"    audit_username," +
					"    audit_business_context," +
					"    audit_operation_type_id," +
					"    resource_group_id," +
					"    group_type," +
					"    display_name," +
					"    parent_group_id," +
					"    child_group_id," +
					"    observed_state," +
					"    desired_state" +
					" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindResourceGroup(stmt,auditId,value);
			}
		}.update();
		// Returns the id actually inserted, whether it came from the caller or from the sequence.
		return auditId;
	}

	/**
	 * Removes every row whose audit_id equals the given id. No row is affected if none matches.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				return " DELETE FROM resource_group_aud WHERE audit_id = ?";
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1,auditId);
			}
		}.update();
	}

	/**
	 * Purges old audit history: deletes every row with audit_time at or before endTime, so a row
	 * stamped exactly at endTime is removed too.
	 */
	public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				return " DELETE FROM resource_group_aud WHERE audit_time <= ?";
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt,1,endTime);
			}
		}.update();
	}

	/**
	 * Returns every audit row, newest first, since the null where clause leaves the rows
	 * unfiltered. The forUpdate flag is handed straight to select.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				// Arguments are the select list, the table with its alias, the where clause (none
				// here) and the ordering.
				return new SqlStatement(FIELDS, "resource_group_aud crg", null, "crg.audit_time DESC");
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
		    		return newResourceGroupAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point. It always reads without the update flag.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Looks up one audit row by its audit id and casts the single object from selectOne to
	 * ResourceGroupAudit.
	 */
	private ResourceGroupAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (ResourceGroupAudit) new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				// Each placeholder in the where clause is filled by bindParams in order, so
				// placeholders and setter indices must match.
				return new SqlStatement(FIELDS, "resource_group_aud crg", "crg.audit_id = ?", "crg.audit_time DESC");
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
		    		return newResourceGroupAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	public ResourceGroupAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Returns rows whose audit_time lies in the closed range from startTime to endTime. If
	 * startTime is later than endTime, no row can satisfy both bounds.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				// Placeholder 1 is the lower bound and 2 the upper bound, matching the setDate
				// calls below.
				return new SqlStatement(FIELDS, "resource_group_aud crg", "crg.audit_time >= ? AND crg.audit_time <= ?", "crg.audit_time DESC");
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
		    		return newResourceGroupAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Reads without the update flag and returns the rows in the range, newest first.
	 */
	public Collection findByTime(Connection conn, java.util.Date startTime, java.util.Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open-ended variant: keeps rows at or after startTime, with no upper limit.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final java.util.Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "resource_group_aud crg", "crg.audit_time >= ?", "crg.audit_time DESC");
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
		    		return newResourceGroupAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, java.util.Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Keeps rows at or before endTime. It uses the same condition as obsolete, so it lists exactly
	 * the rows that obsolete with the same date would delete.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final java.util.Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "resource_group_aud crg", "crg.audit_time <= ?", "crg.audit_time DESC");
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
		    		return newResourceGroupAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, java.util.Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Matches the username exactly through an equality test, so no pattern matching is applied.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "resource_group_aud crg", "crg.audit_username = ?", "crg.audit_time DESC");
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
		    		return newResourceGroupAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Combines the username match with the closed time range. The three placeholders are bound as
	 * username, then start, then end.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "resource_group_aud crg", "crg.audit_username = ? AND crg.audit_time >= ? AND crg.audit_time <= ?", "crg.audit_time DESC");
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
		    		return newResourceGroupAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, String username, java.util.Date startTime, java.util.Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * Filters on resource_group_id, the column that newResourceGroupAudit stores through setId.
	 * This returns the full audit trail of one group, newest first.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				// The where clause has one placeholder, bound with setInt at index 1.
				return new SqlStatement(FIELDS, "resource_group_aud crg", "crg.resource_group_id = ?", "crg.audit_time DESC");
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
		    		return newResourceGroupAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Group filter combined with the closed time range. Index 1 is the group id, and indexes 2 and
	 * 3 are the time bounds.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "resource_group_aud crg", "crg.resource_group_id = ? AND crg.audit_time >= ? AND crg.audit_time <= ?", "crg.audit_time DESC");
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
		    		return newResourceGroupAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, java.util.Date startTime, java.util.Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * The narrowest filter: group id, exact username and closed time range all must match.
	 * Parameters are bound in the order group id, username, start, end.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				// Placeholder order here fixes the indexes used in bindParams, so changing the
				// clause means renumbering those setters.
				return new SqlStatement(FIELDS, "resource_group_aud crg", "crg.resource_group_id = ? AND crg.audit_username = ? AND crg.audit_time >= ? AND crg.audit_time <= ?", "crg.audit_time DESC");
			}
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
		    		return newResourceGroupAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public form of the combined filter. Like the other finders, it reads without the update
	 * flag.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, java.util.Date startTime, java.util.Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}

}
