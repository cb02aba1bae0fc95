package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ServerTemplate;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Implementation of ServerTemplateDAO interface.
 */
public class ServerTemplateDAO implements
		com.quasavio.kanaha.datacentermodel.dao.ServerTemplateDAO {

	/**
	 * Creates new ServerTemplate object with data from the current row in given result
	 * set. Result set must contain the selected server template columns in this order.
	 */
	public static ServerTemplate newServerTemplate(ResultSet rset) throws SQLException {
	    // The column positions used here must match the select list shared by every query in this
	    // class: server_template_id, name, locked_until, device_model_id, physical_container_id,
	    // locale, row_version, type_id, owner_id, storage_template_id.
	    ServerTemplate newObject = new ServerTemplate();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		// Nullable columns go through SqlStatementHelper so SQL NULL stays null; the plain getInt
		// calls for id, row_version and type_id give 0 for NULL.
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setOwnerId(SqlStatementHelper.getInteger(rset, 9));
		newObject.setStorageTemplateId(SqlStatementHelper.getInteger(rset, 10));
		return newObject;
	}
	

	// Select statements
	/**
	 * Returns object with given identifier.
	 * @param conn connection
	 * @param forUpdate when true object with given identifier is locked
	 * @param id server template identifier
	 * @return server template object or null if object was not found
	 * @throws SQLException if there was an error during query execution
	 */
	public ServerTemplate findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
	  	if (forUpdate) {
			// lock in dcm_object table instead of using SELECT FOR UPDATE
		    DcmObjectIdDAO dcmObjectDAO = new DcmObjectIdDAO();
			// The lock is taken on the shared dcm_object row, so every DAO that locks through that
			// table serializes on the same row for this id.
			dcmObjectDAO.findByPrimaryKey(conn, true, id);
		}
	  	return (ServerTemplate) new SqlSelectStatementTemplate(conn) { 
			protected SqlStatement getSql() {
			    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
			    		"a1.server_template_id = ? AND a1.server_template_id = a2.id", 
						null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);		
			}
						
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServerTemplate(rset);		    
			}
		}.selectOne(false);
	}
	
	/**
	 * Returns object with given identifier.
	 * @param conn connection
	 * @param id server template identifier
	 * @return server template object or null if object was not found
	 * @throws SQLException if there was an error during query execution
	 */
	public ServerTemplate findByPrimaryKey(Connection conn, int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}
	
	/**
	 * Finds all server templates in system.
	 * @param conn connection
	 * @param forUpdate when true returned objects are locked
	 * @return collection of all server templates in a system
	 * @throws SQLException if there was an error during query execution
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
			    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
			    		"a1.server_template_id = a2.id", 
						"a2.name");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServerTemplate(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Finds all server templates in system.
	 * @param conn connection
	 * @return collection of all server templates in a system
	 * @throws SQLException if there was an error during query execution
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Finds all server templates in system. If more objects are found than 
	 * maxResults, only maxResults objects are returned.
	 * @param conn connection
	 * @param maxResults maximal number of objects returned in collection
	 * @return collection of all server templates in a system
	 * @throws SQLException if there was an error during query execution
	 */
	public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException {
  	    return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
			    // The results are ordered by name, so the maxResults cut keeps the first names
			    // alphabetically.
			    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
			    		"a1.server_template_id = a2.id", 
						"a2.name");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServerTemplate(rset);
			}
	  	}.select(maxResults);
	}
		
	/**
	 * Finds server templates with given owner.
	 * @param conn connection
	 * @param forUpdate when true returned objects are locked
	 * @param ownerId - owner id for which objects are found
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	private Collection findByOwnerId(Connection conn, boolean forUpdate, final Integer ownerId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
			    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
			    		"a1.owner_id = ? AND a1.server_template_id = a2.id", 
						"a1.server_template_id");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// A null ownerId binds SQL NULL, and "owner_id = NULL" matches no row, so
				// findWithNoOwner is the way to find unowned templates.
				SqlStatementHelper.setInteger(stmt, 1, ownerId);		
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServerTemplate(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Finds server templates with given owner.
	 * @param conn connection
	 * @param ownerId - owner id for which objects are found
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	public Collection findByOwnerId(Connection conn, Integer ownerId)
			throws SQLException {
		return findByOwnerId(conn, false, ownerId);
	}
			
	/**
	 * Returns server templates that have owner property null.
	 * @param conn connection
	 * @param forUpdate when true returned objects are locked
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	private Collection findWithNoOwner(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
			    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
			    		"a1.owner_id IS NULL AND a1.server_template_id = a2.id", 
						"a1.server_template_id");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServerTemplate(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Returns server templates that have owner property null.
	 * @param conn connection
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	public Collection findWithNoOwner(Connection conn) throws SQLException {
		return findWithNoOwner(conn, false);
	}
				
	/**
	 * Returns all server templates that have no owner or are assigned to given owner.
	 * @param conn connection
	 * @param forUpdate when true returned objects are locked
	 * @param ownerId id of owner for which objects are returned
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	private Collection findByIdAndWithNoOwner(Connection conn, boolean forUpdate, final Integer ownerId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
			    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
			    		"(a1.owner_id IS NULL OR a1.owner_id = ?) AND a1.server_template_id = a2.id", 
						"a1.server_template_id");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, ownerId);		
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServerTemplate(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Returns all server templates that have no owner or are assigned to given owner.
	 * @param conn connection
	 * @param ownerId id of owner for which objects are returned
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	public Collection findByIdAndWithNoOwner(Connection conn, Integer ownerId)
			throws SQLException {
		return findByIdAndWithNoOwner(conn, false, ownerId);
	}
			
	/**
	 * Returns server templates that use given storage template.
	 * @param conn connection
	 * @param forUpdate when true returned objects are locked
	 * @param storageTemplateId storage template identifier
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	private Collection findByStorageTemplateId(Connection conn, boolean forUpdate, final Integer storageTemplateId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
			    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
			    		"a1.storage_template_id = ? AND a1.server_template_id = a2.id", 
						"a2.name");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// A null storageTemplateId matches nothing, so findWithNoStorageTemplateId is the
				// way to find templates without one.
				SqlStatementHelper.setInteger(stmt, 1, storageTemplateId);		
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServerTemplate(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Returns server templates that use given storage template.
	 * @param conn connection
	 * @param storageTemplateId storage template identifier
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	public Collection findByStorageTemplateId(Connection conn
			, Integer storageTemplateId)
			throws SQLException {
		return findByStorageTemplateId(conn, false, storageTemplateId);
	}
				
	/**
	 * Returns server templates that have storage template property null.
	 * @param conn connection
	 * @param forUpdate when true returned objects are locked
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	private Collection findWithNoStorageTemplateId(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
			    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
			    		"a1.storage_template_id IS NULL AND a1.server_template_id = a2.id", 
						"a2.name");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServerTemplate(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Returns server templates that have storage template property null.
	 * @param conn connection
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	public Collection findWithNoStorageTemplateId(Connection conn
			)
			throws SQLException {
		return findWithNoStorageTemplateId(conn, false);
	}

	/**
	 * Finds server templates with names like given one.
	 * @param conn connection
	 * @param forUpdate when true returned objects are locked
	 * @param name name of server template
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
			    // No ORDER BY is given, so the order of matches is whatever the database returns.
			    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
			    		"a1.server_template_id = a2.id AND LOWER(a2.name) LIKE ?", 
						null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The pattern is lower-cased to match LOWER(a2.name), which makes the search
				// case-insensitive; any LIKE wildcards must be supplied by the caller, and a null
				// name throws NullPointerException.
				stmt.setString(1, name.toLowerCase());
			}			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServerTemplate(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Finds server templates with names like given one.
	 * @param conn connection
	 * @param name name of server template
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	public Collection findByNameSearch(Connection conn, String name) throws SQLException {
		return findByNameSearch(conn, false, name);
	}

	/**
	 * Finds server templates with names like given one. If more objects are found than 
	 * maxResults, only maxResults objects are returned.
	 * @param conn connection
	 * @param maxResults maximal number of objects returned in collection
	 * @param name name of server template
	 * @return collection of found server templates
	 * @throws SQLException if there was an error during query execution
	 */
	public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
  	    return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
			    // With no ORDER BY, which rows survive the maxResults cut is not fixed.
			    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
			    		"a1.server_template_id = a2.id AND LOWER(a2.name) LIKE ?", 
						null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The pattern is lower-cased to match LOWER(a2.name), and a null name throws
				// NullPointerException.
				stmt.setString(1, name.toLowerCase());
			}			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServerTemplate(rset);
			}
	  	}.select(maxResults);
	}
		
	// Insert, update and delete statements

	/**
	 * Binds parameters of ServerTemplate entity to prepared statement.
	 * @param stmt prepared statement to which parameters are binded
	 * @param id primary key of ServerTemplate entity
	 * @param value object from which parameters are binded
	 * @return index of last parameter to which object is binded
	 * @throws SQLException if a parameter could not be bound
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, ServerTemplate value) throws SQLException {
	  	// The parameter order owner_id, storage_template_id, server_template_id matches both the
	  	// INSERT column list and the UPDATE SET ... WHERE clause, so both statements can share
	  	// this binder.
	  	SqlStatementHelper.setInteger(stmt, 1, value.getOwnerId());
		SqlStatementHelper.setInteger(stmt, 2, value.getStorageTemplateId());
		stmt.setInt(3, id);
		// The returned 3 is the index of the last bound parameter, the id in the key position.
		return 3;		
	}
	
	/**
	 * Binds parameters of ServerTemplate audit entity to prepared statement.
	 * @param stmt prepared statement to which parameters are binded
	 * @param auditOperationTypeId operation type of audit entity
	 * @param auditOperationId identifier of audit record
	 * @param value object from which parameters are binded
	 * @throws SQLException if a parameter could not be bound
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ServerTemplate value) throws SQLException {
	  	// The positions 1 to 8 must match the column order of the server_template_AUD INSERT
	  	// statements: audit_id, audit_time, audit_username, audit_business_context,
	  	// audit_operation_type_id, server_template_id, owner_id, storage_template_id.
	  	stmt.setInt(1, auditOperationId);
	  	// Each audit row is stamped with the application clock at bind time, not with a database
	  	// timestamp.
	  	SqlStatementHelper.setDate(stmt, 2, new Date());
	  	stmt.setString(3, AuditManager.getAuditUserName());
	  	stmt.setString(4, "No business context");
  	  	stmt.setInt(5, auditOperationTypeId);
	  	stmt.setInt(6, value.getId());
		SqlStatementHelper.setInteger(stmt, 7, value.getOwnerId());
		SqlStatementHelper.setInteger(stmt, 8, value.getStorageTemplateId());
	}
	
	/**
	 * Creates new entity in database with data from given value object. 
	 * @param conn connection
	 * @param value object with new value for server template
	 * @throws SQLException if there was an error during insertion
	 */
	public static void insertEntity(Connection conn, final ServerTemplate value) throws SQLException {
        // The dcm_object row is written first because the server_template row shares its id;
        // reversing the order would insert a subtype row with no base object.
        DcmObjectDAO.insertEntity(conn, value);
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO server_template (owner_id, storage_template_id, server_template_id) VALUES (?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);		
			}
		}.update();
		// An audit row is written only when the table is auditable, and it takes a fresh id from
		// sq_audit_id for each change.
		if (AuditScope.isTableAuditable(conn, "server_template", 1)) {
	  	    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO server_template_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, server_template_id, owner_id, storage_template_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}	
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);		
				}
			}.update();
	    }
	}
	
	/**
	 * Insert the given ServerTemplate object into a database.
	 * @param conn connection
	 * @param value object to be inserted
	 * @return server template identifier
	 * @throws SQLException if there was an error during insertion
	 */
	public int insert(Connection conn, ServerTemplate value) throws SQLException {
		// A negative id means none has been assigned, so a new one is drawn from sq_object_id; an
		// id of zero or more is kept as given and must not already exist.
		int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Updates entity in database with data from given value object. 
	 * @param conn connection
	 * @param value object with new value for server template
	 * @throws SQLException if there was an error during updation
	 */
	public static void updateEntity(Connection conn, final ServerTemplate value) throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE server_template SET owner_id = ?, storage_template_id = ? WHERE server_template_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		// The audit row records the values after the update, since it is bound from the same value
		// object.
		if (AuditScope.isTableAuditable(conn, "server_template", 1)) {
	  	    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO server_template_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, server_template_id, owner_id, storage_template_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}	
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);		
				}
			}.update();
	    }
	}

	/**
	 * Updates the given ServerTemplate object in the database.
	 * @param conn database connection
	 * @param value object with updated server template data
	 * @throws SQLException if there was an error during updation
	 */
	public void update(Connection conn, ServerTemplate value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Delete entity from database. 
	 * @param conn connection
	 * @param id identifier of deleted object
	 * @throws SQLException if there was an error during deletion
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "server_template", 1)) {
			// The current row is read before the delete so the audit record holds the values as
			// they stood; this read happens only when the table is auditable.
			final ServerTemplate value = (ServerTemplate) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
				    return new SqlStatement("a1.server_template_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.storage_template_id", "server_template a1, dcm_object a2",
				    		"a1.server_template_id = ? AND a1.server_template_id = a2.id", 
							null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);		
				}			
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newServerTemplate(rset);
				}
			}.selectOne(false);
			// If no row exists for the id, no audit record is written, but the deletes below still
			// run and simply affect no rows.
			if (value != null) {
		  	    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO server_template_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, server_template_id, owner_id, storage_template_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}	
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);		
					}
				}.update();
			}
	    }
		// The server_template row is deleted before the dcm_object row, the reverse of insertion,
		// so the subtype row never outlives its base object.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM server_template WHERE server_template_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);		
			}
		}.update();
		DcmObjectDAO.deleteEntity(conn, id);
	}

	/**
	 * Deletes the object with given identifier from the database.
	 * @param conn database connection
	 * @param id server template identifier
	 * @throws SQLException if there was an error during deletion
	 */
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
