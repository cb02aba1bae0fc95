/*
 * Reads and writes rows of the USER_GROUP_ROLE_ASSOC table, each linking one role id to one user
 * group id, over a JDBC Connection the caller supplies. Every finder builds an SqlStatement from a
 * select list, a table alias and a where clause, binds its int keys, and turns each row into an
 * object through newUserGroupRoleAssoc; single-row lookups use selectOne and the others use
 * select. Insert, update and delete run their statement and, when AuditScope reports the table as
 * auditable, also add a row to USER_GROUP_ROLE_ASSOC_AUD under a fresh id from sq_audit_id. The
 * class keeps no state of its own, so commit and rollback are left to whoever owns the connection.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.UserGroupRoleAssoc;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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

public class UserGroupRoleAssocDAO implements com.ibm.tivoli.tpm.rolebase.dao.UserGroupRoleAssocDAO 
{
	/**
	 * Reads columns by position: 1 is the association id, 2 the role id, 3 the group id. Every
	 * select list below names the columns in that order; changing one list without changing this
	 * would silently swap the ints.
	 */
	public static UserGroupRoleAssoc newUserGroupRoleAssoc(ResultSet rset) throws SQLException
	{
		UserGroupRoleAssoc newObject = new UserGroupRoleAssoc();
		newObject.setUserGroupRoleAssocId(rset.getInt( 1));
		newObject.setTpmRoleId(rset.getInt( 2));
		newObject.setUserGroupId(rset.getInt( 3));
		return newObject;
	}
	/**
	 * When forUpdate is true, the flag is passed to selectOne so the read can lock the row for the
	 * caller's transaction.
	 */
	public UserGroupRoleAssoc findById( Connection conn, boolean forUpdate, final int userGroupRoleAssocId) throws SQLException
	{
		return (UserGroupRoleAssoc)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.user_group_role_assoc_id, a1.tpm_role_id, a1.user_group_id", "USER_GROUP_ROLE_ASSOC a1", "a1.user_group_role_assoc_id = ?", null); 
				}
			protected void bindParams(PreparedStatement _stmt) throws SQLException{
				_stmt.setInt(1, userGroupRoleAssocId);
				}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return UserGroupRoleAssocDAO.newUserGroupRoleAssoc(rset); 
				}
			}.selectOne(forUpdate);
		}
		
	/**
	 * Plain read: the same lookup with forUpdate fixed to false.
	 */
	public UserGroupRoleAssoc findById( Connection conn, final int userGroupRoleAssocId) throws SQLException
	{
		return findById( conn, false, userGroupRoleAssocId);
		}
		
	/**
	 * Private, so outside callers reach this query only through the overload that never asks for a
	 * lock.
	 */
	private Collection findByTpmRoleId( Connection conn, boolean forUpdate, final int tpmRoleId) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.user_group_role_assoc_id, a1.tpm_role_id, a1.user_group_id", "USER_GROUP_ROLE_ASSOC a1", "a1.tpm_role_id = ?", null); 
				}
			protected void bindParams(PreparedStatement _stmt) throws SQLException{
				_stmt.setInt(1, tpmRoleId);
				}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return UserGroupRoleAssocDAO.newUserGroupRoleAssoc(rset); 
				}
			}.select(forUpdate);
		}
		
	public Collection findByTpmRoleId( Connection conn, final int tpmRoleId) throws SQLException
	{
		return findByTpmRoleId( conn, false, tpmRoleId);
		}
		
	/**
	 * Same pattern as the role lookup, filtering on the group column instead.
	 */
	private Collection findByUserGroupId( Connection conn, boolean forUpdate, final int userGroupId) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.user_group_role_assoc_id, a1.tpm_role_id, a1.user_group_id", "USER_GROUP_ROLE_ASSOC a1", "a1.user_group_id = ?", null); 
				}
			protected void bindParams(PreparedStatement _stmt) throws SQLException{
				_stmt.setInt(1, userGroupId);
				}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return UserGroupRoleAssocDAO.newUserGroupRoleAssoc(rset); 
				}
			}.select(forUpdate);
		}
		
	public Collection findByUserGroupId( Connection conn, final int userGroupId) throws SQLException
	{
		return findByUserGroupId( conn, false, userGroupId);
		}
		
	/**
	 * The role id comes before the group id, although the name lists the group first; the two
	 * binds follow the order of the placeholders in the where clause.
	 */
	public UserGroupRoleAssoc findByUserGroupAndTpmRoleIds( Connection conn, boolean forUpdate, final int tpmRoleId, final int userGroupId) throws SQLException
	{
		return (UserGroupRoleAssoc)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.user_group_role_assoc_id, a1.tpm_role_id, a1.user_group_id", "USER_GROUP_ROLE_ASSOC a1", "(a1.tpm_role_id = ? AND a1.user_group_id = ?)", null); 
				}
			protected void bindParams(PreparedStatement _stmt) throws SQLException{
				_stmt.setInt(1, tpmRoleId);
				_stmt.setInt(2, userGroupId);
				}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return UserGroupRoleAssocDAO.newUserGroupRoleAssoc(rset); 
				}
			}.selectOne(forUpdate);
		}
		
	public UserGroupRoleAssoc findByUserGroupAndTpmRoleIds( Connection conn, final int tpmRoleId, final int userGroupId) throws SQLException
	{
		return findByUserGroupAndTpmRoleIds( conn, false, tpmRoleId, userGroupId);
		}
		
	/**
	 * Runs the same query as findById.
	 */
	private UserGroupRoleAssoc findByPrimaryKey( Connection conn, boolean forUpdate, final int userGroupRoleAssocId) throws SQLException
	{
		return (UserGroupRoleAssoc)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.user_group_role_assoc_id, a1.tpm_role_id, a1.user_group_id", "USER_GROUP_ROLE_ASSOC a1", "a1.user_group_role_assoc_id = ?", null); 
				}
			protected void bindParams(PreparedStatement _stmt) throws SQLException{
				_stmt.setInt(1, userGroupRoleAssocId);
				}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return UserGroupRoleAssocDAO.newUserGroupRoleAssoc(rset); 
				}
			}.selectOne(forUpdate);
		}
		
	public UserGroupRoleAssoc findByPrimaryKey( Connection conn, final int userGroupRoleAssocId) throws SQLException
	{
		return findByPrimaryKey( conn, false, userGroupRoleAssocId);
		}
		
	/**
	 * Binds role, group, then id, matching both the INSERT column list and the UPDATE "SET role,
	 * group WHERE id" layout, so one binder serves both statements. It returns the last index
	 * used, which is 3.
	 */
	protected static int bindEntity(PreparedStatement _stmt, int userGroupRoleAssocId, final UserGroupRoleAssoc value) throws SQLException
	{
		int index=0;
		_stmt.setInt(++index, value.getTpmRoleId());
		_stmt.setInt(++index, value.getUserGroupId());
		_stmt.setInt(++index, userGroupRoleAssocId);
		return index;
	}
	/**
	 * Positions 1 to 8 follow the column list of the audit INSERT. The time is taken when the
	 * statement is bound, and the business context is always the same fixed text. The entity id is
	 * read from value, so value must already carry its final id.
	 */
	protected static void bindEntityAudit(PreparedStatement _stmt, int auditOperationTypeId, int auditOperationId, final UserGroupRoleAssoc value) throws SQLException
	{
        _stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate (_stmt, 2, new Date() );
        _stmt.setString(3, AuditManager.getAuditUserName());
        _stmt.setString(4, "No business context");
		_stmt.setInt(5, auditOperationTypeId);
		_stmt.setInt(6, value.getUserGroupRoleAssocId());
		_stmt.setInt(7, value.getTpmRoleId());
		_stmt.setInt(8, value.getUserGroupId());
	}
	public static void insertEntity(Connection conn, final UserGroupRoleAssoc value) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) {
		protected String getSql() {
			return "INSERT INTO USER_GROUP_ROLE_ASSOC (tpm_role_id, user_group_id, user_group_role_assoc_id) VALUES (?, ?, ?)"; 
			}
		protected void bindParams(PreparedStatement _stmt) throws SQLException{
			bindEntity(_stmt, value.getUserGroupRoleAssocId(), value);
			}
		}.update();
		// The audit check runs only after the main insert returns, so an insert that throws never
		// leaves an audit row behind.
		if ( AuditScope.isTableAuditable (conn, "USER_GROUP_ROLE_ASSOC", 1) )
        {
            // Each audit row draws its own id from the sequence, separate from the entity's id.
            final int auditOperationId = DatabaseHelper.getNextId ( conn, "sq_audit_id" );
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO USER_GROUP_ROLE_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, user_group_role_assoc_id, tpm_role_id, user_group_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"; 
                    }
                protected void bindParams(PreparedStatement _stmt) throws SQLException{
                    bindEntityAudit( _stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                    }
                }.update();
        }
	}
	public int insert(Connection conn, final UserGroupRoleAssoc value) throws SQLException
	{
		// Any id of zero or above is kept as it is: 0 stays 0 and 42 stays 42. A negative id, such
		// as -1, is replaced by the next value of sq_tpm_role_id.
		int userGroupRoleAssocId = (value.getUserGroupRoleAssocId() >= 0)? value.getUserGroupRoleAssocId(): DatabaseHelper.getNextId(conn, "sq_tpm_role_id");
		// Writes the chosen id back into the caller's object before insertEntity runs, because
		// both bindEntity and bindEntityAudit read the id from value.
		value.setUserGroupRoleAssocId(userGroupRoleAssocId);
		insertEntity(conn, value);
		return userGroupRoleAssocId;
	}
	/**
	 * The audit row records the values from the passed object, which are the new values, and is
	 * written whenever the table is auditable, whether or not the UPDATE matched a row.
	 */
	public static void updateEntity(Connection conn, final UserGroupRoleAssoc value) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) {
		protected String getSql() {
			return "UPDATE USER_GROUP_ROLE_ASSOC SET tpm_role_id = ?, user_group_id = ? WHERE user_group_role_assoc_id = ?"; 
			}
		protected void bindParams(PreparedStatement _stmt) throws SQLException{
			bindEntity(_stmt, value.getUserGroupRoleAssocId(), value);
			}
		}.update();
		// The same auditable check and audit insert as insertEntity, tagged with the UPDATE
		// operation type.
		if ( AuditScope.isTableAuditable (conn, "USER_GROUP_ROLE_ASSOC", 1) )
        {
            final int auditOperationId = DatabaseHelper.getNextId ( conn, "sq_audit_id" );
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO USER_GROUP_ROLE_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, user_group_role_assoc_id, tpm_role_id, user_group_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"; 
                    }
                protected void bindParams(PreparedStatement _stmt) throws SQLException{
                    bindEntityAudit( _stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                    }
                }.update();
        }
	
	}
	/**
	 * Instance method for the DAO interface, delegating to the static version.
	 */
	public void update(Connection conn, final UserGroupRoleAssoc value) throws SQLException
	{
		updateEntity(conn, value);
	}
	/**
	 * The row is read before it is deleted so the audit record can keep the old role and group
	 * ids; after the DELETE those values are gone.
	 */
	public static void deleteEntity(Connection conn, final int userGroupRoleAssocId) throws SQLException
	{
		if ( AuditScope.isTableAuditable (conn, "USER_GROUP_ROLE_ASSOC", 1) )
        {
            // Read without a lock (false) only to copy the row's values into the audit table.
            final UserGroupRoleAssoc value = ( UserGroupRoleAssoc ) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.user_group_role_assoc_id, a1.tpm_role_id, a1.user_group_id", "USER_GROUP_ROLE_ASSOC a1", "a1.user_group_role_assoc_id = ?", null); 
                    }
                protected void bindParams(PreparedStatement _stmt) throws SQLException{
                    _stmt.setInt(1, userGroupRoleAssocId);
                    }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return UserGroupRoleAssocDAO.newUserGroupRoleAssoc(rset); 
                    }
                }.selectOne(false);
            // When the lookup returns null, no audit row is written, but the DELETE below still
            // runs.
            if ( value != null)
            {
                final int auditOperationId = DatabaseHelper.getNextId ( conn, "sq_audit_id" );
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO USER_GROUP_ROLE_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, user_group_role_assoc_id, tpm_role_id, user_group_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"; 
                        }
                    protected void bindParams(PreparedStatement _stmt) throws SQLException{
                        bindEntityAudit( _stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                        }
                    }.update();
            }
        }
		// Runs whether or not auditing applied.
		new SqlUpdateStatementTemplate(conn) {
		protected String getSql() {
			return "DELETE FROM USER_GROUP_ROLE_ASSOC WHERE user_group_role_assoc_id = ?"; 
			}
		protected void bindParams(PreparedStatement _stmt) throws SQLException{
			_stmt.setInt(1, userGroupRoleAssocId);
			}
		}.update();
	}
	/**
	 * Instance method for the DAO interface, delegating to the static deleteEntity.
	 */
	public void delete(Connection conn, final int userGroupRoleAssocId) throws SQLException
	{
		deleteEntity(conn, userGroupRoleAssocId);
	}
}
