/*
 * Maps rows of the GROUP_END_USER_ASSOC table, each linking a user-defined group id to an end-user
 * id, to GroupEndUserAssoc objects and back over JDBC. Each read builds an anonymous
 * SqlSelectStatementTemplate that supplies the column list, table and where clause and binds int
 * keys. Every query selects the same three columns in the same order, so newGroupEndUserAssoc can
 * turn any row into an object. Writes go through the static insertEntity, updateEntity and
 * deleteEntity, which the instance methods wrap. When AuditScope reports the table auditable, each
 * write also adds a row to GROUP_END_USER_ASSOC_AUD, keyed by a value from the sq_audit_id
 * sequence.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.rolebase.GroupEndUserAssoc;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public class GroupEndUserAssocDAO implements com.ibm.tivoli.tpm.rolebase.dao.GroupEndUserAssocDAO
{
	/**
	 * Reads columns by position, so the select lists must keep the order id, group, end user;
	 * column 2, user_defined_group_id, is stored as the object's userDefinedRoleId.
	 */
	public static GroupEndUserAssoc newGroupEndUserAssoc(ResultSet rset) throws SQLException
	{
		GroupEndUserAssoc newObject = new GroupEndUserAssoc();
		
		newObject.setGroupEndUserAssocId(rset.getInt(1));
		newObject.setUserDefinedRoleId(rset.getInt(2));
		newObject.setEndUserId(rset.getInt(3));
		return newObject;
	}
	
	/**
	 * Looks up one association by its primary key; forUpdate is handed to selectOne so a caller
	 * inside a transaction can ask for a locking read.
	 */
	public GroupEndUserAssoc findById(Connection conn, boolean forUpdate, int groupEndUserAssocId) throws SQLException
	{
		return (GroupEndUserAssoc)new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn)
		{
			protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql()
			{
				return (new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
					  "a1.group_end_user_assoc_id, a1.user_defined_group_id, a1.end_user_id"
					, "GROUP_END_USER_ASSOC a1"
					, "a1.group_end_user_assoc_id = ?"
					, null ));
			}
		
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				stmt.setInt(1, groupEndUserAssocId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newGroupEndUserAssoc(rset);
			}
		}.selectOne(forUpdate);
	}
	
	/**
	 * Plain read without the forUpdate request.
	 */
	public GroupEndUserAssoc findById(Connection conn, int groupEndUserAssocId) throws SQLException
	{
		return findById(conn, false, groupEndUserAssocId);
	}
	
	/**
	 * Uses select rather than selectOne because one group can be linked to many end users, so the
	 * result is a Collection of GroupEndUserAssoc.
	 */
	private java.util.Collection findByUserDefinedRoleId(Connection conn, boolean forUpdate, int userDefinedRoleId) throws SQLException
	{
		return new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn)
		{
			protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql()
			{
				return (new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
					  "a1.group_end_user_assoc_id, a1.user_defined_group_id, a1.end_user_id"
					, "GROUP_END_USER_ASSOC a1"
					, "a1.user_defined_group_id = ?"
					, null ));
			}
		
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				stmt.setInt(1, userDefinedRoleId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newGroupEndUserAssoc(rset);
			}
		}.select(forUpdate);
	}
	
	public java.util.Collection findByUserDefinedRoleId(Connection conn, int userDefinedRoleId) throws SQLException
	{
		return findByUserDefinedRoleId(conn, false, userDefinedRoleId);
	}
	
	/**
	 * Loads every association of the group first, then calls delete on each one in turn; when the
	 * group has no links the collection is empty and nothing is deleted.
	 */
	public void deleteByUserDefinedRoleId(Connection conn, int userDefinedRoleId) throws SQLException
	{
        java.util.Collection c = findByUserDefinedRoleId(conn, userDefinedRoleId);
        Iterator it = c.iterator();
        while (it.hasNext()) {
        	GroupEndUserAssoc item = (GroupEndUserAssoc) it.next();
        	item.delete(conn);
		} 		
	}
	
	/**
	 * Same query shape as findByUserDefinedRoleId, but filtered on end_user_id to list every group
	 * the user belongs to.
	 */
	private java.util.Collection findByUserId(Connection conn, boolean forUpdate, int endUserId) throws SQLException
	{
		return new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn)
		{
			protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql()
			{
				return (new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
					  "a1.group_end_user_assoc_id, a1.user_defined_group_id, a1.end_user_id"
					, "GROUP_END_USER_ASSOC a1"
					, "a1.end_user_id = ?"
					, null ));
			}
		
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				stmt.setInt(1, endUserId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newGroupEndUserAssoc(rset);
			}
		}.select(forUpdate);		
	}
	
	public java.util.Collection findByUserId(Connection conn, int endUserId) throws SQLException
	{
		return findByUserId(conn, false, endUserId);
	}
	
	/**
	 * Loads the user's associations first and deletes each one separately; a user with no groups
	 * leads to no deletes.
	 */
	public void deleteByUserId(Connection conn, int endUserId) throws SQLException
	{
        java.util.Collection c = findByUserId(conn, endUserId);
        Iterator it = c.iterator();
        while (it.hasNext()) {
        	GroupEndUserAssoc item = (GroupEndUserAssoc) it.next();
        	item.delete(conn);
		}
	}
	
	/**
	 * Matches on both ids at once, so it finds the single link between one group and one end user.
	 */
	public GroupEndUserAssoc findByUserDefinedRoleAndUserIds(Connection conn, boolean forUpdate, int userDefinedRoleId, int endUserId) throws SQLException
	{
		return (GroupEndUserAssoc)new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn)
		{
			protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql()
			{
				return (new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
					  "a1.group_end_user_assoc_id, a1.user_defined_group_id, a1.end_user_id"
					, "GROUP_END_USER_ASSOC a1"
					, "(a1.user_defined_group_id = ? AND a1.end_user_id = ?)"
					, null ));
			}
		
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				// Parameters follow the placeholder order in the where clause: index 1 is the
				// group id, index 2 the end-user id.
				stmt.setInt(1, userDefinedRoleId);
				stmt.setInt(2, endUserId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newGroupEndUserAssoc(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public GroupEndUserAssoc findByUserDefinedRoleAndUserIds(Connection conn, int userDefinedRoleId, int endUserId) throws SQLException
	{
		return findByUserDefinedRoleAndUserIds(conn, false, userDefinedRoleId, endUserId);
	}
	
	/**
	 * Runs the same query on group_end_user_assoc_id as findById.
	 */
	private GroupEndUserAssoc findByPrimaryKey(Connection conn, boolean forUpdate, int groupEndUserAssocId) throws SQLException
	{
		return (GroupEndUserAssoc)new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn)
		{
			protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql()
			{
				return (new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
					  "a1.group_end_user_assoc_id, a1.user_defined_group_id, a1.end_user_id"
					, "GROUP_END_USER_ASSOC a1"
					, "a1.group_end_user_assoc_id = ?"
					, null ));
			}
		
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				stmt.setInt(1, groupEndUserAssocId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newGroupEndUserAssoc(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public GroupEndUserAssoc findByPrimaryKey(Connection conn, int groupEndUserAssocId) throws SQLException
	{
		return findByPrimaryKey(conn, false, groupEndUserAssocId);
	}
	
	/**
	 * Binds in the order group id, end user, association id, which fits both the INSERT column
	 * list and the UPDATE, where the id is the WHERE parameter after the two SET values. Returns
	 * the number of bound parameters, 3.
	 */
	protected static int bindEntity(PreparedStatement stmt, int groupEndUserAssocId, GroupEndUserAssoc value) throws SQLException
	{
		int paramCount = 0;
		stmt.setInt(++paramCount, value.getUserDefinedRoleId());
		stmt.setInt(++paramCount, value.getEndUserId());
		stmt.setInt(++paramCount, groupEndUserAssocId);
		return paramCount;
	}
	
	/**
	 * Binds the eight values in the order of the audit INSERT column list. The time is taken when
	 * binding runs, the user name comes from AuditManager, and the business context is always the
	 * fixed text "No business context".
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, GroupEndUserAssoc value) throws SQLException
	{
		int paramCount = 0;
		stmt.setInt(++paramCount,auditOperationId);
		SqlStatementHelper.setDate(stmt, ++paramCount, new java.util.Date());
		stmt.setString(++paramCount,AuditManager.getAuditUserName());
		stmt.setString(++paramCount,"No business context");
		stmt.setInt(++paramCount,auditOperationTypeId);
		stmt.setInt(++paramCount, value.getGroupEndUserAssocId());
		stmt.setInt(++paramCount, value.getUserDefinedRoleId());
		stmt.setInt(++paramCount, value.getEndUserId());
	}
	
	/**
	 * Writes the data row before the audit row; the audit row copies the id held in value, so
	 * value must already carry its final id, which insert sets before calling here.
	 */
	public static void insertEntity(Connection conn, final GroupEndUserAssoc value) throws SQLException
	{
		new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return( "INSERT INTO GROUP_END_USER_ASSOC "
					+ "(user_defined_group_id, end_user_id, group_end_user_assoc_id)"
					+ " VALUES"
					+ " (?, ?, ?)"  );
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				bindEntity(stmt, value.getGroupEndUserAssocId(), value);
			}
		}.update();

		//add to Audit
		if (AuditScope.isTableAuditable(conn,"GROUP_END_USER_ASSOC",1)) {
			// The audit id is drawn only when auditing is on, so the sq_audit_id sequence advances
			// only for writes that actually produce an audit row.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO GROUP_END_USER_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, group_end_user_assoc_id, user_defined_group_id, end_user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	
	/**
	 * A negative id in value means none has been assigned yet. For example -1 takes the next value
	 * from sq_tpm_role_id, while 0 or 57 is kept as given. The id actually used is returned.
	 */
	public int insert(Connection conn, GroupEndUserAssoc value) throws SQLException
	{
		int groupEndUserAssocId = value.getGroupEndUserAssocId() >= 0 ?
			value.getGroupEndUserAssocId() : com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_tpm_role_id");
		// Stores the chosen id back into value before insertEntity, because both the data INSERT
		// and the audit row read it from value.
		value.setGroupEndUserAssocId(groupEndUserAssocId);
		insertEntity(conn, value);
		return groupEndUserAssocId;
	}
	
	/**
	 * Rewrites both link columns of the row whose id is held in value. The audit row records the
	 * values passed in, not the ones the row held before.
	 */
	public static void updateEntity(Connection conn, final GroupEndUserAssoc value) throws SQLException
	{
		new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return( "UPDATE GROUP_END_USER_ASSOC SET "
					+ "user_defined_group_id = ?, "
					+ "end_user_id = ?"
					+ " WHERE group_end_user_assoc_id = ?"  );
			}
		
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				// The id is bound last so it lands on the WHERE placeholder that follows the two
				// SET values.
				bindEntity(stmt, value.getGroupEndUserAssocId(), value);
			}
		}.update();

		//add to Audit
		if (AuditScope.isTableAuditable(conn,"GROUP_END_USER_ASSOC",1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO GROUP_END_USER_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, group_end_user_assoc_id, user_defined_group_id, end_user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	
	public void update(Connection conn, GroupEndUserAssoc value) throws SQLException
	{
		updateEntity(conn, value);
	}
	
	/**
	 * The audit step runs before the DELETE because the row's current values are read back from
	 * the table to fill the audit row, and they would be gone once the row is deleted.
	 */
	public static void deleteEntity(Connection conn, final int groupEndUserAssocId) throws SQLException
	{
		//add to Audit
		if (AuditScope.isTableAuditable(conn,"GROUP_END_USER_ASSOC",1)) {
			final GroupEndUserAssoc value = (GroupEndUserAssoc)new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {
				protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
					return (new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
						"a1.group_end_user_assoc_id, a1.user_defined_group_id, a1.end_user_id"
						, "GROUP_END_USER_ASSOC a1"
						, "a1.group_end_user_assoc_id = ?"
						, null));
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, groupEndUserAssocId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newGroupEndUserAssoc(rset);
				}
			}.selectOne(false);
			// When selectOne yields null, no audit row is written, and no audit id is drawn.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO GROUP_END_USER_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, group_end_user_assoc_id, user_defined_group_id, end_user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}		
		}
		// The delete itself runs whether or not the table is auditable.
		new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return( "DELETE FROM GROUP_END_USER_ASSOC"
					+ " WHERE group_end_user_assoc_id = ?"  );
			}
		
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				stmt.setInt(1, groupEndUserAssocId);
			}
		}.update();
	}
	
	/**
	 * Instance form of deleteEntity, which writes the audit entry when auditing is on and then
	 * removes the row.
	 */
	public void delete(Connection conn, int groupEndUserAssocId) throws SQLException
	{
		deleteEntity(conn, groupEndUserAssocId);
	}
	
}
