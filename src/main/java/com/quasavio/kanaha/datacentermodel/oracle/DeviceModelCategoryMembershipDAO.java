package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategoryMembership;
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
 * JDBC access to DEVICE_MODEL_CATEG_MEMBER, which links device models to categories. Insert,
 * update and delete also write a row to DEVICE_MODEL_CATEG_MEMBER_AUD on the same connection
 * whenever AuditScope says the table is audited.
 */
public class DeviceModelCategoryMembershipDAO implements com.quasavio.kanaha.datacentermodel.dao.DeviceModelCategoryMembershipDAO {

	/**
	 * Create a new DeviceModelCategoryMembership from JDBC ResultSet
	 * 
	 * @param rset
	 *            JDBC ResultSet includes fields from baseline select
	 * @return A new DeviceModelCategoryMembership instance
	 * @throws java.sql.SQLException
	 *             Thrown when accessing data fails
	 */
	public static DeviceModelCategoryMembership newDeviceModelCategoryMembership(ResultSet rset) throws SQLException {

		{

			DeviceModelCategoryMembership newObject = new DeviceModelCategoryMembership();

			// Positional read; every select in this class lists member id, device model id and
			// category id in this order.
			newObject.setId(rset.getInt(1));
			newObject.setDeviceModelId(rset.getInt(2));
  		newObject.setCategoryId(rset.getInt(3));

			return newObject;
		}
	}

	/**
	 * Load rows with specified device model id
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param forUpdate
	             whether or not lock row
	 * @param deviceModelId Device model identifier    
	 * @return collection includes DeviceModelCategoryMembership objects
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	private Collection findByDeviceModelId(Connection conn,
	boolean forUpdate,
	final int deviceModelId) throws SQLException {
                // No ORDER BY, so the order of the returned memberships is whatever the database
                // yields.
                return new SqlSelectStatementTemplate(conn) {

							protected SqlStatement getSql() {
								return new SqlStatement("a1.device_model_categ_member_id" 
									+ ", a1.device_model_id" 
									+ ", a1.category_id", 
									"DEVICE_MODEL_CATEG_MEMBER a1", 
									"a1.device_model_id = ?", null);
							}

							protected void bindParams(PreparedStatement stmt) throws SQLException {
								stmt.setInt(1, deviceModelId);
							}

							protected Object getValueObject(ResultSet rset) throws SQLException {
								return DeviceModelCategoryMembershipDAO.newDeviceModelCategoryMembership(rset);
							}
						}.select(forUpdate);
	}

	/**
	 * Load rows with specified device model id
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param deviceModelId Device model identifier    
	 * @return collection includes DeviceModelCategoryMembership objects
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	public Collection findByDeviceModelId(Connection conn,
	int deviceModelId) throws SQLException {
		return findByDeviceModelId(conn, false, deviceModelId);
	}

	/**
	 * Delete rows with specified device model id
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param deviceModelId Device model identifier    
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	public void deleteByDeviceModelId(Connection conn,
	int deviceModelId) throws SQLException {
		
		// Deletes row by row through each item's own delete instead of one bulk DELETE. This lets
		// every removal go through the per-row path that can write its own audit record; a bulk
		// statement would bypass it. No matching rows means nothing happens.
		Collection c = findByDeviceModelId(conn, deviceModelId);
		Iterator it = c.iterator();
		while (it.hasNext()) {
			DeviceModelCategoryMembership item = (DeviceModelCategoryMembership)it.next();
			item.delete(conn);
		}		
	}

	/**
	 * Load rows with specified category id
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param forUpdate
	             whether or not lock row
	 * @param categoryId Category ID    
	 * @return collection includes DeviceModelCategoryMembership objects
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	private Collection findByCategoryId(Connection conn,
	boolean forUpdate,
	final int categoryId) throws SQLException {
                return new SqlSelectStatementTemplate(conn) {

							protected SqlStatement getSql() {
								return new SqlStatement("a1.device_model_categ_member_id" 
									+ ", a1.device_model_id" 
									+ ", a1.category_id", 
									"DEVICE_MODEL_CATEG_MEMBER a1", 
									"a1.category_id = ?", null);
							}

							protected void bindParams(PreparedStatement stmt) throws SQLException {
								stmt.setInt(1, categoryId);
							}

							protected Object getValueObject(ResultSet rset) throws SQLException {
								return DeviceModelCategoryMembershipDAO.newDeviceModelCategoryMembership(rset);
							}
						}.select(forUpdate);
	}

	/**
	 * Load rows with specified category id
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param categoryId Category ID    
	 * @return collection includes DeviceModelCategoryMembership objects
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	public Collection findByCategoryId(Connection conn,
	int categoryId) throws SQLException {
		return findByCategoryId(conn, false, categoryId);
	}

	/**
	 * Delete rows with specified category id
	 * 
	 * @param conn
	 * 						 JDBC Connection to use to access data store
	 * @param categoryId Category ID
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	public void deleteByCategoryId(Connection conn,
	int categoryId) throws SQLException {

		// Row-by-row for the same reason as deleteByDeviceModelId: each removal keeps its own
		// audit entry.
		Collection c = findByCategoryId(conn, categoryId);
		Iterator it = c.iterator();
		while (it.hasNext()) {
			DeviceModelCategoryMembership item = (DeviceModelCategoryMembership)it.next();
			item.delete(conn);
		}
	}

	/**
	 * Load row with specified device model id and category id
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param forUpdate
	             whether or not lock row
	 * @param deviceModelId Device model identifier    
	 * @param categoryId Category ID    
	 * @return DeviceModelCategoryMembership object, or null if none found
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	private DeviceModelCategoryMembership findByDeviceModelIdAndCategoryId(Connection conn,
	boolean forUpdate,
	final int deviceModelId,
	final int categoryId) throws SQLException {
				         // Uses selectOne, which expects the pair of device model id and category
				         // id to identify at most one membership.
				         return (DeviceModelCategoryMembership)new SqlSelectStatementTemplate(conn) {

							protected SqlStatement getSql() {
								return new SqlStatement("a1.device_model_categ_member_id" 
									+ ", a1.device_model_id" 
									+ ", a1.category_id", 
									"DEVICE_MODEL_CATEG_MEMBER a1", 
									"(a1.device_model_id = ? AND a1.category_id = ?)", null);
							}

							protected void bindParams(PreparedStatement stmt) throws SQLException {
								stmt.setInt(1, deviceModelId);
								stmt.setInt(2, categoryId);
							}

							protected Object getValueObject(ResultSet rset) throws SQLException {
								return DeviceModelCategoryMembershipDAO.newDeviceModelCategoryMembership(rset);
							}
						}.selectOne(forUpdate);
	}

	/**
	 * Load row with specified device model id and category id
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param deviceModelId Device model identifier    
	 * @param categoryId Category ID    
	 * @return DeviceModelCategoryMembership object, or null if none found
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	public DeviceModelCategoryMembership findByDeviceModelIdAndCategoryId(Connection conn,
	int deviceModelId,
	int categoryId) throws SQLException {
		return findByDeviceModelIdAndCategoryId(conn, false, deviceModelId, categoryId);
	}

	/**
	 * Load row with specified primary key
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param forUpdate
	             whether or not lock row
	 * @param id DeviceModelCategoryMembership ID    
	 * @return DeviceModelCategoryMembership object, or null if none found
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	private DeviceModelCategoryMembership findByPrimaryKey(Connection conn,
	boolean forUpdate, 
	final int id) throws SQLException {
		
		return (DeviceModelCategoryMembership) new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement("a1.device_model_categ_member_id" 
				+ ", a1.device_model_id" 
				+ ", a1.category_id", 
				"DEVICE_MODEL_CATEG_MEMBER a1", 
				"a1.device_model_categ_member_id = ?", 
				null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return DeviceModelCategoryMembershipDAO.newDeviceModelCategoryMembership(rset);
			}
		}.selectOne(forUpdate);
	}
	
	/**
	 * Load row with specified primary key
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param id DeviceModelCategoryMembership ID    
	 * @return DeviceModelCategoryMembership object, or null if none found
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	public DeviceModelCategoryMembership findByPrimaryKey(Connection conn, 
	int id) throws SQLException {

		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Bind the specified value object with the specified JDBC
	 * PreparedStatement. This is used to bind all attributes before passing
	 * the statement.
	 * 
	 * @param stmt
	             JDBC PreparedStatement where the specified parameters
	             must be bound
	 * @param id
	             DeviceModelCategoryMembership ID
	 * @param value
	             DeviceModelCategoryMembership to use as parameters for
	             statement
	 * @return number of bound parameters
	 * @throws java.sql.SQLException
	             Thrown when setting data into JDBC PreparedStatement
	             object, from the specified object, fails
	 */
	protected static int bindEntity(PreparedStatement stmt,
	int id,
	DeviceModelCategoryMembership value) throws SQLException {
		{
		// The order device_model_id, category_id, id serves both statements: the INSERT lists its
		// columns in that order, and the UPDATE binds its two SET values and then the WHERE key.
		// Changing either SQL string without this breaks the other.
		stmt.setInt(1, value.getDeviceModelId());
		stmt.setInt(2, value.getCategoryId());
		stmt.setInt(3, id);

		}
		// Count of parameters bound, so callers could append more parameters after position 3.
		return 3;
	}

	/**
	 * Bind the specified value object with the specified JDBC
	 * PreparedStatement. This is used to bind all attributes before passing
	 * the statement.
	 * 
	 * @param stmt
	             JDBC PreparedStatement where the specified parameters
	             must be bound
	 * @param auditOperationTypeId
	             audit operation type
	 * @param auditOperationId
	             audit id
	 * @param value
	             DeviceModelCategoryMembership to use as parameters for
	             statement
	 * @throws java.sql.SQLException
	             Thrown when setting data into JDBC PreparedStatement
	             object, from the specified object, fails
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
	int auditOperationTypeId,
	int auditOperationId,
	DeviceModelCategoryMembership value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		// The audit time is the moment of binding, not the time of the change recorded in the
		// value.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		// Audit rows written by this class always carry this fixed business-context text.
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getDeviceModelId());
		stmt.setInt(8, value.getCategoryId());
	}
                                  
	/**
	 * Insert new row into the database
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param value
	             DeviceModelCategoryMembership object to insert
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	public static void insertEntity(Connection conn, final DeviceModelCategoryMembership value) throws SQLException {
                  
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return "INSERT INTO DEVICE_MODEL_CATEG_MEMBER" + " (" 
				+ "device_model_id" 
				+ ", category_id" 
				+ ", device_model_categ_member_id" 
				+ ") VALUES (?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The id bound is the one already on value; insertEntity does not assign ids, so
				// callers must set it first, as insert does.
				DeviceModelCategoryMembershipDAO.bindEntity(stmt, value.getId(), value);
			}
		}.update();
		
		// Test if audit table
		if (AuditScope.isTableAuditable(conn, "DEVICE_MODEL_CATEG_MEMBER", 1)) {
			// Audit ids come from sq_audit_id, separate from the object ids in sq_object_id.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {

	          protected String getSql() {
	              return "INSERT INTO DEVICE_MODEL_CATEG_MEMBER_AUD"
		              + " ("
		  						+ "audit_id"
		  						+ ", audit_time"
		  						+ ", audit_username"
		  						+ ", audit_business_context"
		  				   + ", audit_operation_type_id" 
		  				   + ", device_model_categ_member_id"
		  						+ ", device_model_id"
		  						+ ", category_id"
		  				 	+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	          }

	                                    protected void bindParams(PreparedStatement stmt) throws SQLException {
	              bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
	          }
	      }.update();
      }
 }
                  
	/**
	 * Insert new row into the database
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param value
	             DeviceModelCategoryMembership object to insert
	 * @return inserted primary key
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	public int insert(Connection conn, DeviceModelCategoryMembership value) throws SQLException {
		// A negative id means "not assigned" and draws a new one from sq_object_id. Zero or above
		// is kept, so 0 is treated as a real id.
		int id = (value.getId() >= 0? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id"));

		// The chosen id is written back before insertEntity, which binds value.getId() as the
		// primary key.
		value.setId(id);

		insertEntity(conn, value);

		return id;
	}

	/**
	 * Update row in the database.
	 * 
	 * @param conn
	             JDBC Connection to use to access data store
	 * @param value
	             DeviceModelCategoryMembership object to update
	 * @throws java.sql.SQLException
	             Thrown when accessing data fails
	 */
	public static void updateEntity(Connection conn, final DeviceModelCategoryMembership value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				// Only device_model_id and category_id change; the member id is the key and is
				// never rewritten. If no row has that id, nothing is updated, but an audit row is
				// still written when auditing is on.
				return "UPDATE DEVICE_MODEL_CATEG_MEMBER" + " SET "  
				+ "device_model_id = ?" 
  			+ ", category_id = ?"
				+ " WHERE device_model_categ_member_id = ?"
				;
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				DeviceModelCategoryMembershipDAO.bindEntity(stmt, value.getId(), value);
			}
		}.update();
		
		// Test if audit table
		if (AuditScope.isTableAuditable(conn, "DEVICE_MODEL_CATEG_MEMBER", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {

				                          protected String getSql() {
				                              return "INSERT INTO DEVICE_MODEL_CATEG_MEMBER_AUD"
					                              + " ("
					                              + "audit_id"
					                              + ", audit_time"
					                              + ", audit_username"
					                              + ", audit_business_context"
					                      		   + ", audit_operation_type_id" 
					                      		   + ", device_model_categ_member_id"
					                              + ", device_model_id"
					                              + ", category_id"
					                              + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				                          }

				                          protected void bindParams(PreparedStatement stmt) throws SQLException {
				                              // The audit records the values passed in, not a
				                              // re-read of the row after the update.
				                              bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, 
			                                         value);
				                          }
				                      }.update();
			
				                  }
			                  }

	/**
	 * Delete row with specified primary keys
	 * 
	 * @param conn
			 JDBC Connection to use to access data store
	 * @param id DeviceModelCategoryMembership Id    
	 * @throws java.sql.SQLException
			 Thrown when accessing data fails
	 */
	public static void deleteEntity(Connection conn,
			final int id) throws SQLException {
		
		// Test if audit table
        if (AuditScope.isTableAuditable(conn, "DEVICE_MODEL_CATEG_MEMBER", 1)) {
            // Plain read, not locked, so another writer could change the row between this read and
            // the delete below.
            final DeviceModelCategoryMembership value = (DeviceModelCategoryMembership)new SqlSelectStatementTemplate(conn) {


				protected SqlStatement getSql() {
					return new SqlStatement("a1.device_model_categ_member_id" 
							+ ", a1.device_model_id" 
							+ ", a1.category_id", 
							"DEVICE_MODEL_CATEG_MEMBER a1", 
							"a1.device_model_categ_member_id = ?", 
							null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return DeviceModelCategoryMembershipDAO.newDeviceModelCategoryMembership(rset);
				}
			}.selectOne(false);
            
            // A missing row produces no audit entry, and the delete below then affects no rows.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    
                    protected String getSql() {
                        return "INSERT INTO DEVICE_MODEL_CATEG_MEMBER_AUD"
                        + " ("
                        + "audit_id"
                        + ", audit_time"
                        + ", audit_username"
                        + ", audit_business_context"
                        + ", audit_operation_type_id" 
                        + ", device_model_categ_member_id"
                        + ", device_model_id"
                        + ", category_id"
                        + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId,
                                value);
                    }
                }.update();
            }
        }  

		// Runs whether or not auditing is enabled, and after the audit insert, so a failing audit
		// insert stops the delete.
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return "DELETE FROM DEVICE_MODEL_CATEG_MEMBER" 
					+ " WHERE device_model_categ_member_id = ?"
					;
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
      }

	/**
	 * Delete row with specified primary keys
	 * 
	 * @param conn
			 JDBC Connection to use to access data store
	 * @param id DeviceModelCategoryMembership Id    
	 * @throws java.sql.SQLException
			 Thrown when accessing data fails
	 */
	public void delete(Connection conn,
	int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
