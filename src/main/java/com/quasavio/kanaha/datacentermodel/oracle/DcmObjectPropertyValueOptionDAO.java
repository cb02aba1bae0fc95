package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectPropertyValueOption;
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
 * This table allows the user to constrain property values to specific value choices
 *
 * to provide a collection of options from which to choose from when setting
 * properties 
 */
public class DcmObjectPropertyValueOptionDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmObjectPropertyValueOptionDAO {

    /**
     * Create a new DcmObjectPropertyValueOption from a result set
     * @param rset
     * @return entity object
     * @throws SQLException
     */
    public static DcmObjectPropertyValueOption newDcmObjectPropertyValueOption(ResultSet rset) throws SQLException {
        DcmObjectPropertyValueOption newObject = new DcmObjectPropertyValueOption();
        
        // Columns are read by position, so every select feeding this method must list id, value,
        // is_default and properties_id in exactly that order.
        newObject.setId(rset.getInt(1));
        newObject.setValue(rset.getString(2));
        // is_default is read through the helper rather than getBoolean, so the stored form of the
        // flag is decided by SqlStatementHelper and must match what setBoolean writes.
        newObject.setDefaultValue(SqlStatementHelper.getBoolean(rset, 3));
        newObject.setPropertyId(rset.getInt(4));
        return newObject;
    }
    
    /**
     * Get all DcmObjectPropertyValueOption by searching on the properties_id
     * @param conn
     * @param propertyId
     * @return Collection of DcmObjectPropertyValueOption
     * @throws SQLException
     */
    public Collection findByPropertyId(Connection conn, boolean forUpdate, final int propertyId) throws SQLException {
        // Filters only on properties_id, so the result holds every option of one property, default
        // and non-default alike; an unknown id gives an empty collection.
        final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.property_value_option_id, a1.value, a1.is_default, a1.properties_id",
                        "property_value_option a1",
                        "a1.properties_id = ?",
                        null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, propertyId);
            }
            
            protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
                return DcmObjectPropertyValueOptionDAO.newDcmObjectPropertyValueOption(rset);
            }
        };
        // forUpdate is passed straight to the template, so a caller that asks for it may lock the
        // matching option rows until its transaction ends.
        return stmt.select(forUpdate);
    }
    
    /**
     * Get all DcmObjectPropertyValueOption by searching on the properties_id
     * @param conn
     * @param propertyId
     * @return Collection of DcmObjectPropertyValueOption
     * @throws SQLException
     */
    public Collection findByPropertyId(Connection conn, final int propertyId) throws SQLException {
        return this.findByPropertyId(conn, false, propertyId);
    }
    
    /**
     * Get all DcmObjectPropertyValueOption by searching on the value
     * @param conn
     * @param value
     * @return Collection of DcmObjectPropertyValueOption
     * @throws SQLException
     */
    public Collection findByValue(Connection conn, boolean forUpdate, final java.lang.String value) throws SQLException {
        // Matches value exactly through a bound parameter, so the same value text used under
        // several properties returns one option per property.
        final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.property_value_option_id, a1.value, a1.is_default, a1.properties_id",
                        "property_value_option a1",
                        "a1.value = ?",
                        null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, value);
            }
            
            protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
                return DcmObjectPropertyValueOptionDAO.newDcmObjectPropertyValueOption(rset);
            }
        };
        return stmt.select(forUpdate);
    }
    
    /**
     * Get all DcmObjectPropertyValueOption by searching on the value
     * @param conn
     * @param value
     * @return Collection of DcmObjectPropertyValueOption
     * @throws SQLException
     */
    public Collection findByValue(Connection conn, final java.lang.String value) throws SQLException {
        return this.findByValue(conn, false, value);
    }
    
	/**
     * Get a find a DcmObjectPropertyValueOption by the primary key
     * @param conn
     * @param id
     * @return DcmObjectPropertyValueOption
	 * @throws SQLException
     */
    public DcmObjectPropertyValueOption findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
		// The same column list as the other finders is required here, because the rows are mapped
		// by the shared positional reader.
		final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.property_value_option_id, a1.value, a1.is_default, a1.properties_id",
						"property_value_option a1",
						"a1.property_value_option_id = ?",
						null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
			
			protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
				return DcmObjectPropertyValueOptionDAO.newDcmObjectPropertyValueOption(rset);
			}
		};
		
		// selectOne yields a single entity; a missing id comes back as whatever selectOne returns
		// for no row, and deleteEntity treats that as null.
		return (DcmObjectPropertyValueOption) stmt.selectOne(forUpdate);
    }
    
	/**
     * Get a find a DcmObjectPropertyValueOption by the primary key
     * @param conn
     * @param id
     * @return DcmObjectPropertyValueOption
	 * @throws SQLException
     */
    public DcmObjectPropertyValueOption findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return this.findByPrimaryKey(conn, false, id);
    }
	
    /**
     * Bind (insert) the DcmObjectPropertyValueOption into the prepared statement
     * @param stmt
     * @param id
     * @param value
     * @return statement parameter index
     * @throws SQLException
     */
    protected static int bindEntity(PreparedStatement stmt, final int id, DcmObjectPropertyValueOption value) throws SQLException {
        // The bind order must follow the column order of both the INSERT and the UPDATE, which
        // both place the id last, so one binder serves both statements.
        int paramIndex = 0;
        
		stmt.setString(++paramIndex, value.getValue());
		SqlStatementHelper.setBoolean(stmt, ++paramIndex, value.isDefaultValue());
		stmt.setInt(++paramIndex, value.getPropertyId());
        // The id comes last so it fills property_value_option_id in the INSERT and the WHERE
        // clause in the UPDATE; returns 4 as the count of bound parameters.
        stmt.setInt(++paramIndex, id);
        
        return paramIndex;
	}
        
    /**
     *@param stmt
     *@throws SQLException
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, DcmObjectPropertyValueOption value) throws SQLException {
    	// Positions 1 to 9 follow the column list of the property_value_option_AUD inserts, so the
    	// audit SQL and this binder must change together.
    	stmt.setInt(1, auditOperationId);
    	// The audit time is taken when the statement is bound, not from the entity, so it records
    	// when the change was written.
    	SqlStatementHelper.setDate(stmt, 2, new Date());
    	stmt.setString(3, AuditManager.getAuditUserName());
    	stmt.setString(4, "No business context");
    	stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getValue());
		SqlStatementHelper.setBoolean(stmt, 8, value.isDefaultValue());
		stmt.setInt(9, value.getPropertyId());
    }
        
    /**
     * Insert the DcmObjectPropertyValueOption into the database by the exact id
     * @param conn
     * @param value
     * @throws SQLException
     */
    public static void insertEntity(Connection conn, final DcmObjectPropertyValueOption value) throws SQLException {
    	// The main row is written before the audit row, so a failing insert leaves no audit entry
    	// behind.
    	new SqlUpdateStatementTemplate(conn) {
    		protected String getSql() {
    			return "INSERT INTO property_value_option (value, is_default, properties_id, property_value_option_id) VALUES (?, ?, ?, ?)";
    		}
    		
    		protected void bindParams(PreparedStatement stmt) throws SQLException {
                DcmObjectPropertyValueOptionDAO.bindEntity(stmt, value.getId(), value);
    		}
    	}.update();
    	
		// The audit row is written only when the table is auditable at the level checked here;
		// otherwise only the main row is written.
		if (AuditScope.isTableAuditable(conn, "property_value_option", 1)) {
			// Each audit row takes a fresh id from sq_audit_id, so repeated changes to one option
			// give separate audit entries.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO property_value_option_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, property_value_option_id, value, is_default, properties_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					DcmObjectPropertyValueOptionDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}				
			}.update();
		}
    }
    
    /**
     * Insert the DcmObjectPropertyValueOption into the database
     * @param value
     * @return id
     * @throws SQLException
     */
    public int insert(Connection conn, DcmObjectPropertyValueOption value) throws SQLException {
        // A non-negative id is kept as given, so id 0 is inserted as 0; only a negative id draws a
        // new value from sq_prop_value_id. For example, -1 becomes the next sequence value.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_prop_value_id");
		// The id is written back into the caller's object before the insert, so the object keeps
		// the id even if the insert then fails.
		value.setId(id);
		DcmObjectPropertyValueOptionDAO.insertEntity(conn, value);
		return id;
    }
	
	/**
	 * Update the DcmObjectPropertyValueOption in the database
	 * @param conn
	 * @param value
	 */
    public static void updateEntity(Connection conn, final DcmObjectPropertyValueOption value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Every column is overwritten from the object, so the caller must pass a fully
                // loaded option and not only the changed fields.
                return "UPDATE property_value_option SET value = ?, is_default = ?, properties_id = ? WHERE property_value_option_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                DcmObjectPropertyValueOptionDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
		
		if (AuditScope.isTableAuditable(conn, "property_value_option", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO property_value_option_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, property_value_option_id, value, is_default, properties_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// The UPDATE audit row records the new values taken from the object, not the
					// values stored before the change.
					DcmObjectPropertyValueOptionDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}				
			}.update();
		}
    }
	
	/**
	 * Update the DcmObjectPropertyValueOption in the database
	 * @param conn
	 * @param value
	 * @throws SQLException
     */
    public void update(Connection conn, DcmObjectPropertyValueOption value) throws SQLException {
		updateEntity(conn, value);
    }
	
    /**
     * Delete the DcmObjectPropertyValueOption from the database
     * @param conn
     * @param id
     * @throws SQLException
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
		// The row must be read before the DELETE, because once it is gone there is nothing left to
		// copy into the audit table.
		if (AuditScope.isTableAuditable(conn, "property_value_option", 1)) {
			final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.property_value_option_id, a1.value, a1.is_default, a1.properties_id",
							"property_value_option a1",
							"a1.property_value_option_id = ?",
							null);
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
				
				protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
					return DcmObjectPropertyValueOptionDAO.newDcmObjectPropertyValueOption(rset);
				}
			};
			final DcmObjectPropertyValueOption value = (DcmObjectPropertyValueOption) stmt.selectOne(false);
			// An id with no row writes no audit entry; the DELETE below still runs and simply
			// removes nothing.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO property_value_option_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, property_value_option_id, value, is_default, properties_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						DcmObjectPropertyValueOptionDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}				
				}.update();
			}
		}
        
        // The delete runs whether or not auditing is on and whether or not the row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM property_value_option WHERE property_value_option_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
	}
	
	/**
	 * Delete the DcmObjectPropertyValueOption from the database
	 * @param id
	 * @throws SQLException
     */
    public void delete(Connection conn, final int id) throws SQLException {
		deleteEntity(conn, id);
    }
}
