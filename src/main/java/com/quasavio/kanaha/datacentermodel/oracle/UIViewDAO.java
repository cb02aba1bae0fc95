/*
 * Gives create, read, update and delete access to the ui_view table. When AuditScope reports the
 * table as auditable, it also writes a matching snapshot row into ui_view_AUD for every insert,
 * update and delete. Read paths share newUIView, which maps a six-column select list by position.
 * Write paths share bindEntity for the main row and bindEntityAudit for the audit row, whose
 * column order is the same one UIViewAuditDAO reads back. Insert and update write the main row
 * first and then the audit row, while delete writes its audit row before removing the main row.
 * All statements run on the caller's Connection, so transaction boundaries belong to the caller.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.UIView;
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
 * Each finder comes in two overloads. The shorter one always passes forUpdate as false, and the
 * longer one lets callers ask the template for a locking select.
 */
public class UIViewDAO implements com.quasavio.kanaha.datacentermodel.dao.UIViewDAO {

    /**
     * Maps columns 1 to 6 by position, so every query feeding it must select ui_view_id, name,
     * parent_id, user_name, xml_definition and public_view in exactly that order. It is public and
     * static so deleteEntity and other code can reuse it without an instance.
     */
    public static UIView newUIView(ResultSet rset) throws SQLException {
        UIView newObject = new UIView();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setParentId(SqlStatementHelper.getInteger(rset, 3));
        newObject.setUsername(rset.getString(4));
        newObject.setXmlDefinition(SqlStatementHelper.getClob(rset, 5));
        newObject.setPublicView(SqlStatementHelper.getBoolean(rset, 6));
        return newObject;
    }

    /**
     * Fetches at most one view by ui_view_id through selectOne. forUpdate is forwarded unchanged
     * to the template.
     */
    public UIView findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (UIView) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
		    	return new SqlStatement(
					"a1.ui_view_id, a1.name, a1.parent_id, a1.user_name, a1.xml_definition, a1.public_view",
					"ui_view a1",
					"a1.ui_view_id = ?",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIView(rset);
			}        	
        }.selectOne(forUpdate);
    }
    
    public UIView findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Looks up by exact name through selectOne. The schema's uniqueness rules for name are not
     * shown here, so this method relies on the template's single-row behaviour.
     */
    public UIView findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (UIView) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
		    	return new SqlStatement(
					"a1.ui_view_id, a1.name, a1.parent_id, a1.user_name, a1.xml_definition, a1.public_view",
					"ui_view a1",
					"a1.name = ?",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIView(rset);
			}        	
        }.selectOne(forUpdate);
    }
    
    public UIView findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }
    
    /**
     * Returns the views whose parent_id equals the given id. parentId is bound through
     * SqlStatementHelper.setInteger because it is a nullable Integer.
     */
    public Collection findByParentId(Connection conn, boolean forUpdate, final Integer parentId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
		    	return new SqlStatement(
					"a1.ui_view_id, a1.name, a1.parent_id, a1.user_name, a1.xml_definition, a1.public_view",
					"ui_view a1",
					"a1.parent_id = ?",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, parentId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIView(rset);
			}        	
        }.select(forUpdate);
    }
    
    public Collection findByParentId(Connection conn, Integer parentId) throws SQLException {
        return findByParentId(conn, false, parentId);
    }
    
    /**
     * Unfiltered listing with no ordering, so callers should not depend on row order.
     */
    public Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
		    	return new SqlStatement(
					"a1.ui_view_id, a1.name, a1.parent_id, a1.user_name, a1.xml_definition, a1.public_view",
					"ui_view a1",
   					"",
					null
				);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIView(rset);
			}        	
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }    
    
    /**
     * Filters on the view owner's user_name column.
     */
    public Collection findByUsername(Connection conn, boolean forUpdate, final String username) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
		    	return new SqlStatement(
					"a1.ui_view_id, a1.name, a1.parent_id, a1.user_name, a1.xml_definition, a1.public_view",
					"ui_view a1",
					"a1.user_name = ?",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIView(rset);
			}        	
        }.select(forUpdate);
    }
    
    public Collection findByUsername(Connection conn, String username) throws SQLException {
        return findByUsername(conn, false, username);
    }
    
    /**
     * The boolean is bound with SqlStatementHelper.setBoolean, the same helper used when writing
     * public_view, so the query's representation matches what insert and update store.
     */
    public Collection findByPublicView(Connection conn, boolean forUpdate, final boolean publicView) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
		    	return new SqlStatement(
					"a1.ui_view_id, a1.name, a1.parent_id, a1.user_name, a1.xml_definition, a1.public_view",
					"ui_view a1",
					"a1.public_view = ?",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setBoolean(stmt,1,publicView);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIView(rset);
			}        	
        }.select(forUpdate);
    }
    
    public Collection findByPublicView(Connection conn, boolean publicView) throws SQLException {
        return findByPublicView(conn, false, publicView);
    }    
    
    /**
     * Binds name, parent, owner, XML and public flag at positions 1 to 5 and the id last at 6.
     * This one layout serves both the INSERT, whose column list ends with ui_view_id, and the
     * UPDATE, whose WHERE clause is the sixth placeholder. It returns 6, the number of parameters
     * bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, UIView value) throws SQLException {
        stmt.setString(1, value.getName());
        SqlStatementHelper.setInteger(stmt, 2, value.getParentId());
        stmt.setString(3, value.getUsername());
        SqlStatementHelper.setClob(stmt, 4, value.getXmlDefinition());
        SqlStatementHelper.setBoolean(stmt, 5, value.isPublicView());
        stmt.setInt(6, id);
        return 6;
    }
    
    /**
     * Fills the eleven audit columns in the order UIViewAuditDAO reads them. The audit time is the
     * current clock time, the audit user comes from AuditManager, and the business context is a
     * fixed text. Positions 6 to 11 copy the view's state as passed in, so the caller decides
     * whether that is the new state or the state before deletion.
     */
    protected static void bindEntityAudit (PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, UIView value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        SqlStatementHelper.setInteger(stmt, 8, value.getParentId());
        stmt.setString(9, value.getUsername());
        SqlStatementHelper.setClob(stmt, 10, value.getXmlDefinition());
        SqlStatementHelper.setBoolean(stmt, 11, value.isPublicView());
    }
    
    /**
     * Uses value.getId() as given, with no sequence fallback; insert assigns the id before calling
     * this. If the main INSERT throws, the exception propagates before the audit check, so no
     * audit row is written for a failed insert.
     */
    public static void insertEntity(Connection conn, final UIView value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return "INSERT INTO ui_view (name, parent_id, user_name, xml_definition, public_view, ui_view_id) VALUES (?, ?, ?, ?, ?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
        }.update();
        // An audit id is drawn from sq_audit_id only when auditing is on, so the audit sequence
        // does not advance for tables that are not audited.
        if (AuditScope.isTableAuditable(conn, "ui_view", 1)) {
        	final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {

    			protected String getSql() {
    				return "INSERT INTO ui_view_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ui_view_id, name, parent_id, user_name, xml_definition, public_view) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    			}
    			
    			protected void bindParams(PreparedStatement stmt) throws SQLException {
    				bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
    			}
            }.update();
        }
    }
            
    /**
     * An id of zero or more is kept, and a negative id is replaced by the next sq_ui_view_id
     * value. For example, -1 might become 57. The new id is stored back into value before
     * insertEntity, so the main row, the audit row and the caller's object all carry the same id.
     */
    public int insert(Connection conn, final UIView value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_ui_view_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }
     
    /**
     * Rewrites every non-key column of the row whose ui_view_id equals value.getId(). An id with
     * no row updates nothing, but when auditing is on an UPDATE audit row is still inserted, since
     * the update count is not checked.
     */
    public static void updateEntity(Connection conn, final UIView value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return "UPDATE ui_view SET name = ?, parent_id = ?, user_name = ?, xml_definition = ?, public_view = ? WHERE ui_view_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
        }.update();
        // The audit row records the values just written, taken from value rather than re-read from
        // the table.
        if (AuditScope.isTableAuditable(conn, "ui_view", 1)) {
        	final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {

    			protected String getSql() {
    				return "INSERT INTO ui_view_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ui_view_id, name, parent_id, user_name, xml_definition, public_view) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    			}
    			
    			protected void bindParams(PreparedStatement stmt) throws SQLException {
    				bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
    			}
            }.update();
        }
    }

    /**
     * Instance entry point for the DAO interface, delegating to the static implementation.
     */
    public void update(Connection conn, UIView value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Reads the current row before deleting it, because once the DELETE runs nothing is left to
     * copy into the audit record. The read and the audit insert happen only when auditing is on.
     * The delete itself runs in every case.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "ui_view", 1)) {
	        final UIView value = 
	        	(UIView) new SqlSelectStatementTemplate(conn) {
					protected SqlStatement getSql() {
				    	return new SqlStatement(
							"a1.ui_view_id, a1.name, a1.parent_id, a1.user_name, a1.xml_definition, a1.public_view",
							"ui_view a1",
							"a1.ui_view_id = ?",
							null
						);
					}
		
					protected void bindParams(PreparedStatement stmt) throws SQLException {
		                stmt.setInt(1, id);
					}
		
					protected Object getValueObject(ResultSet rset) throws SQLException {
						return newUIView(rset);
					}        	
		        }.selectOne(false);
	        // No row was found for this id, so no DELETE audit record is written. The DELETE below
	        // still runs and matches nothing.
	        if (value != null) {
		    	final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		        new SqlUpdateStatementTemplate(conn) {
	
					protected String getSql() {
						return "INSERT INTO ui_view_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ui_view_id, name, parent_id, user_name, xml_definition, public_view) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
		        }.update();
	        }
        }
        // Runs after the audit insert, so the snapshot was taken while the row still existed.
        new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return "DELETE FROM ui_view WHERE ui_view_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
			}
        }.update();
    }

    /**
     * Instance entry point for the DAO interface, delegating to deleteEntity.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
