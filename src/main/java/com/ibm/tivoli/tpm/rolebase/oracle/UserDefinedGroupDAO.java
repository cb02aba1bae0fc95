/*
 * Maps rows of USER_DEFINED_GROUP to UserDefinedGroup objects and back, using anonymous
 * SqlSelectStatementTemplate and SqlUpdateStatementTemplate subclasses. Each subclass supplies its
 * SQL and parameter binding, and each select also supplies the conversion of a row. Every select
 * list uses one column order, which newUserDefinedGroup reads by position. Writes go through the
 * static insertEntity, updateEntity and deleteEntity methods. When AuditScope reports the table
 * auditable, each write also adds a row to USER_DEFINED_GROUP_AUD, after an insert or update and
 * before a delete. The caller's Connection is handed to every template, so all statements of one
 * call share it.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.UserDefinedGroup;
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
import java.util.Iterator;

/**
 * SQL DAO class for UserDefinedGroup.
 *
 * <p>
 *
 * This object uses SQL statement templates and subclasses to access
 * the database, writing audit records when the table is auditable.
 */
public class UserDefinedGroupDAO implements com.ibm.tivoli.tpm.rolebase.dao.UserDefinedGroupDAO {

    /**
     * Reads columns 1 to 5 by position, in the order id, display_name, description, type, name
     * that every select list in this class uses. If a select list were reordered without changing
     * this method, the string columns would land in the wrong fields without any error, because
     * all four are read with getString.
     */
    public static UserDefinedGroup newUserDefinedGroup(ResultSet rset) throws SQLException {
        UserDefinedGroup newObject = new UserDefinedGroup();
        newObject.setUserDefinedGroupId(rset.getInt(1));
        newObject.setDisplayName(rset.getString(2));
        newObject.setDescription(rset.getString(3));
        newObject.setType(rset.getString(4));
        newObject.setName(rset.getString(5));
        return newObject;
    }
    
    /**
     * Looks up at most one group by id through selectOne, passing forUpdate on to the template. It
     * runs the same query as findByPrimaryKey.
     */
    public UserDefinedGroup findById(Connection conn, boolean forUpdate, final int userDefinedGroupId) throws SQLException {
        return (UserDefinedGroup) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
	                "a1.user_defined_group_id, a1.display_name, a1.description, a1.type, a1.name",
	                "USER_DEFINED_GROUP a1",
	                "a1.user_defined_group_id = ?",
	                null
                );
            }
	         
	        protected void bindParams(PreparedStatement stmt) throws SQLException {
	            stmt.setInt(1, userDefinedGroupId);
            }
 
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newUserDefinedGroup(rset);
            }
        }.selectOne(forUpdate);
        
    }

    /**
     * Non-locking overload that passes forUpdate as false.
     */
    public UserDefinedGroup findById(Connection conn, final int userDefinedGroupId) throws SQLException {
        return findById(conn, false, userDefinedGroupId);
    }
    
    /**
     * Name is filtered with an equality match but treated as non-unique, so every row with that
     * name is returned in a collection, duplicates included.
     */
    private Collection findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
	                "a1.user_defined_group_id, a1.display_name, a1.description, a1.type, a1.name",
	                "USER_DEFINED_GROUP a1",
	                "a1.name = ?",
	                null
                );
            }
	         
	        protected void bindParams(PreparedStatement stmt) throws SQLException {
	            stmt.setString(1, name);
            }
 
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newUserDefinedGroup(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByName(Connection conn, final String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Removes each match through the group's own delete method rather than with one DELETE
     * statement. When no group has the name, the collection is empty and nothing is deleted. The
     * lookup uses the non-locking overload.
     */
    public void deleteByName(Connection conn, String name) throws SQLException {
        Collection c = findByName(conn, name);
        for(Iterator it = c.iterator(); it.hasNext(); ) {
            UserDefinedGroup item = (UserDefinedGroup)it.next();
            item.delete(conn);
        }
    }

    /**
     * Same query shape as findByName, with the filter on the type column. Several groups can share
     * a type, so a collection is returned.
     */
    private Collection findByType(Connection conn, boolean forUpdate, final String type) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
	                "a1.user_defined_group_id, a1.display_name, a1.description, a1.type, a1.name",
	                "USER_DEFINED_GROUP a1",
	                "a1.type = ?",
	                null
                );
            }
	         
	        protected void bindParams(PreparedStatement stmt) throws SQLException {
	            stmt.setString(1, type);
            }
 
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newUserDefinedGroup(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByType(Connection conn, final String type) throws SQLException {
        return findByType(conn, false, type);
    }

    /**
     * Deletes one group at a time, like deleteByName. With no match it does nothing.
     */
    public void deleteByType(Connection conn, String type) throws SQLException {
        Collection c = findByType(conn, type);
        for(Iterator it = c.iterator(); it.hasNext(); ) {
            UserDefinedGroup item = (UserDefinedGroup)it.next();
            item.delete(conn);
        }
    }

    /**
     * No bindParams override is given, since this select binds no parameter.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
	                "a1.user_defined_group_id, a1.display_name, a1.description, a1.type, a1.name",
	                "USER_DEFINED_GROUP a1",
	                "",
	                null
                );
            }
	         
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newUserDefinedGroup(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Private locking variant with the same select and id filter as findById, returned through
     * selectOne.
     */
    private UserDefinedGroup findByPrimaryKey(Connection conn, boolean forUpdate, final int userDefinedGroupId) throws SQLException {
        return (UserDefinedGroup) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
	                "a1.user_defined_group_id, a1.display_name, a1.description, a1.type, a1.name",
	                "USER_DEFINED_GROUP a1",
	                "a1.user_defined_group_id = ?",
	                null
                );
            }
	         
	        protected void bindParams(PreparedStatement stmt) throws SQLException {
	            stmt.setInt(1, userDefinedGroupId);
            }
 
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newUserDefinedGroup(rset);
            }
        }.selectOne(forUpdate);
    }
    
    public UserDefinedGroup findByPrimaryKey(Connection conn, int userDefinedGroupId) throws SQLException {
        return findByPrimaryKey(conn, false, userDefinedGroupId);
    }

    /**
     * Binds the four data columns first and the id fifth. That order fits both the INSERT column
     * list, where the id comes last, and the UPDATE's "SET ... WHERE user_defined_group_id = ?".
     * The placeholder ends at 6, so the method returns 5, the number of parameters bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int userDefinedGroupId, UserDefinedGroup value) throws SQLException {
        int placeholder = 1;
        stmt.setString(placeholder++, value.getDisplayName());
        stmt.setString(placeholder++, value.getDescription());
        stmt.setString(placeholder++, value.getType());
        stmt.setString(placeholder++, value.getName());
        stmt.setInt(placeholder++, userDefinedGroupId);
        return placeholder - 1;
    }

    /**
     * Fills the ten placeholders of the USER_DEFINED_GROUP_AUD insert in its column order: audit
     * id, current time, audit user name, a fixed business-context text, operation type, then the
     * entity's five columns. Unlike bindEntity, it reads the entity id from value itself.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, UserDefinedGroup value) throws SQLException {
        int placeholder = 1;
        stmt.setInt(placeholder++, auditOperationId);
        SqlStatementHelper.setDate(stmt, placeholder++, new Date());
        stmt.setString(placeholder++, AuditManager.getAuditUserName());
        stmt.setString(placeholder++, "No business context");
        stmt.setInt(placeholder++, auditOperationTypeId);        
        stmt.setInt(placeholder++, value.getUserDefinedGroupId());
        stmt.setString(placeholder++, value.getDisplayName());
        stmt.setString(placeholder++, value.getDescription());
        stmt.setString(placeholder++, value.getType());
        stmt.setString(placeholder++, value.getName());
    }
    
    /**
     * Requires value to carry its final id already, because bindEntity reads it from value.
     * insert() sets that id before calling this method.
     */
    public static void insertEntity(Connection conn, final UserDefinedGroup value) throws SQLException {
        
        new SqlUpdateStatementTemplate(conn) {
	        protected String getSql() {
	            return "INSERT INTO USER_DEFINED_GROUP (display_name, description, type, name, user_defined_group_id) VALUES (?, ?, ?, ?, ?)";
            }
	        protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                bindEntity(stmt, value.getUserDefinedGroupId(), value);
            }
        }.update();

        // The audit row is written after the main insert, so it holds the values that were just
        // stored.
        if (AuditScope.isTableAuditable(conn, "USER_DEFINED_GROUP", 1)) {
        
	        // Each audit row gets its own id, taken from sq_audit_id.
	        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
	        new SqlUpdateStatementTemplate(conn) {
	            protected String getSql() {
	                return "INSERT INTO USER_DEFINED_GROUP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, user_defined_group_id, display_name, description, type, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
	            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
	                bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }        
    }
    
    /**
     * Keeps the group's id when it is zero or more and draws one from sq_tpm_role_id otherwise.
     * For example, an id of -1 is replaced by the next sequence value, while 0 is kept as it is.
     * The id is written back to value before insertEntity runs, because bindEntity reads it from
     * there. The chosen id is returned.
     */
    public int insert(Connection conn, UserDefinedGroup value) throws SQLException {
        
        int userDefinedGroupId = value.getUserDefinedGroupId() >= 0 ? value.getUserDefinedGroupId() : DatabaseHelper.getNextId(conn, "sq_tpm_role_id");
        value.setUserDefinedGroupId(userDefinedGroupId);
        insertEntity(conn, value);
        
        return userDefinedGroupId;
    }

    /**
     * Rewrites all four data columns of the row matched by id. The audit insert below does not
     * depend on how many rows the UPDATE changed, so on an auditable table an audit row is written
     * even when no row has that id.
     */
    public static void updateEntity(Connection conn, final UserDefinedGroup value) throws SQLException {
        
        new SqlUpdateStatementTemplate(conn) {
	        protected String getSql() {
	            return "UPDATE USER_DEFINED_GROUP SET display_name = ?, description = ?, type = ?, name = ? WHERE user_defined_group_id = ?";
            }
	        protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                bindEntity(stmt, value.getUserDefinedGroupId(), value);
            }
        }.update();

        // Records the values that value holds, which are the ones just written, marked with the
        // UPDATE operation type.
        if (AuditScope.isTableAuditable(conn, "USER_DEFINED_GROUP", 1)) {
	        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
	        new SqlUpdateStatementTemplate(conn) {
	            protected String getSql() {
	                return "INSERT INTO USER_DEFINED_GROUP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, user_defined_group_id, display_name, description, type, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
	            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
	                bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    
    /**
     * Delegates to the static updateEntity, which can also be called without an instance.
     */
    public void update(Connection conn, UserDefinedGroup value) throws SQLException {
        
        updateEntity(conn, value);
    }

    /**
     * On an auditable table, reads the current row before deleting it, so the audit record keeps
     * the values being removed. This read has to come before the DELETE, because afterwards the
     * row is gone.
     */
    public static void deleteEntity(Connection conn, final int userDefinedGroupId) throws SQLException {
        
        if (AuditScope.isTableAuditable(conn, "USER_DEFINED_GROUP", 1)) {

	        final UserDefinedGroup value = (UserDefinedGroup) new SqlSelectStatementTemplate(conn) {
	            protected SqlStatement getSql() {
	                return new SqlStatement(
		                "a1.user_defined_group_id, a1.display_name, a1.description, a1.type, a1.name",
		                "USER_DEFINED_GROUP a1",
		                "a1.user_defined_group_id = ?",
		                null
	                );
	            }
		         
		        protected void bindParams(PreparedStatement stmt) throws SQLException {
		            stmt.setInt(1, userDefinedGroupId);
	            }
	 
		        protected Object getValueObject(ResultSet rset) throws SQLException {
		            return newUserDefinedGroup(rset);
	            }
	        }.selectOne(false);
	        // A null result means no row was read, so no audit row is written. The DELETE below
	        // still runs.
	        if (value != null) {
		        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		        new SqlUpdateStatementTemplate(conn) {
		            protected String getSql() {
		                return "INSERT INTO USER_DEFINED_GROUP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, user_defined_group_id, display_name, description, type, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	                }
		            protected void bindParams(PreparedStatement stmt)
	                    throws SQLException {
		                bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
	                }
	            }.update();
	        }
        }
        // Runs whether or not the table is auditable.
        new SqlUpdateStatementTemplate(conn) {
	        protected String getSql() {
	            return "DELETE FROM USER_DEFINED_GROUP WHERE user_defined_group_id = ?";
            }
	        protected void bindParams(PreparedStatement stmt)
                throws SQLException {
	            stmt.setInt(1, userDefinedGroupId);
            }
        }.update();
    }
    
    /**
     * Delegates to the static deleteEntity.
     */
    public void delete(Connection conn, int userDefinedGroupId) throws SQLException {
        
        deleteEntity(conn, userDefinedGroupId);
    }
    
}
