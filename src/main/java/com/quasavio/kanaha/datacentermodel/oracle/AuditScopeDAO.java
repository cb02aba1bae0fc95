/*
 * Manages the audit_scope table, whose rows pair a table name with an audit level, and writes a
 * history row into audit_scope_aud on insert, update and delete when the audit check on
 * audit_scope at level 1 passes. Finders run a SqlSelectStatementTemplate over the same three
 * columns and map rows with newAuditScope; writes go through SqlUpdateStatementTemplate, with
 * bindEntity binding the main row and bindEntityAudit the history row. The row named 'default' is
 * handled apart: most finders exclude it, findByDefaultMode fetches only it, and findByPrimaryKey
 * and deleteEntity do not filter on it. Public instance methods forward to private or static
 * versions, passing forUpdate false for reads.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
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

/**
 * DAO for audit_scope table
 *
 */
public class AuditScopeDAO 
	implements com.quasavio.kanaha.datacentermodel.dao.AuditScopeDAO {
	
	public AuditScopeDAO() {
		super();
	}
	
	/**
	 * Maps the current row by position, so every query it serves must select audit_scope_id,
	 * table_name and audit_level in that order; it is static so the static deleteEntity can use
	 * it.
	 */
	public static AuditScope newAuditScope(ResultSet rset) throws SQLException {
		AuditScope newObject = new AuditScope();
		newObject.setScopeId(rset.getLong(1));
		newObject.setTableName(rset.getString(2));
		newObject.setAuditLevel(rset.getInt(3));
		return newObject;
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByAuditScopeId(java.sql.Connection, 	
	 * 			boolean, long)
	 */	
	private AuditScope findByAuditScopeId(Connection conn, boolean forUpdate,
			final long scopeId) throws SQLException {
		// Even with a matching id the 'default' row is not returned here; findByPrimaryKey is the
		// lookup that does return it.
		return (AuditScope) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.audit_scope_id, a1.table_name, " +
						"a1.audit_level", 
						"audit_scope a1", 
						"(a1.audit_scope_id = ? AND a1.table_name != 'default')", 
						null);
			}
			
			protected void bindParams (PreparedStatement stmt) throws SQLException {
			    stmt.setLong(1, scopeId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScope(rset);
			}
		}.selectOne(forUpdate);				
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByAuditScopeId(java.sql.Connection, 	
	 * 			long)
	 */	
	public AuditScope findByAuditScopeId(Connection conn, long scopeId) throws SQLException {
		return findByAuditScopeId(conn, false, scopeId);
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByTableName(java.sql.Connection, 	
	 * 			boolean, java.lang.String)
	 */	
	private AuditScope findByTableName(Connection conn, boolean forUpdate,
			final String tableName) throws SQLException {
		// Asking for the table name 'default' cannot match, because the same condition also
		// requires the name to differ from 'default'; findByDefaultMode is the way to reach that
		// row.
		return (AuditScope) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.audit_scope_id, a1.table_name, " +
                        "a1.audit_level", 
						"audit_scope a1", 
						"(a1.table_name = ? AND a1.table_name != 'default')", 
						null);
			}
			
			protected void bindParams (PreparedStatement stmt) throws SQLException {
			    stmt.setString(1, tableName);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScope(rset);
			}
		}.selectOne(forUpdate);				
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByTableName(java.sql.Connection, 	
	 * 			java.lang.String)
	 */	
	public AuditScope findByTableName(Connection conn, String tableName) throws SQLException {
		return findByTableName(conn, false, tableName);
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByAuditLevel(java.sql.Connection, 
	 * 			boolean, int)
	 */
	private Collection findByAuditLevel(Connection conn, boolean forUpdate, 
			final int auditLevel) throws SQLException {
		// Exact level match that can return several scopes, with the default row left out.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.audit_scope_id, a1.table_name, " +
						"a1.audit_level", 
						"audit_scope a1", 
						"(a1.audit_level = ? AND a1.table_name != 'default')", 
						null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
			    stmt.setInt(1, auditLevel);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScope(rset);
			}
		}.select(forUpdate);
	}	
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByAuditLevel(java.sql.Connection, 
	 * 			int)
	 */
	public Collection findByAuditLevel(Connection conn, int auditLevel) throws SQLException {
		return findByAuditLevel(conn, false, auditLevel);
	}	
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByDefaultMode(java.sql.Connection, 
	 * 			boolean)
	 */
	private AuditScope findByDefaultMode(Connection conn, boolean forUpdate) throws SQLException {
		// No bindParams override is needed because the condition carries the literal 'default' and
		// has no placeholders.
		return (AuditScope) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.audit_scope_id, a1.table_name, " + 
						"a1.audit_level", 
						"audit_scope a1", 
						"a1.table_name = 'default'", 
						null);
			}
						
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScope(rset);
			}
		}.selectOne(forUpdate);		
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByDefaultMode(java.sql.Connection 
	 * 			)
	 */
	public AuditScope findByDefaultMode(Connection conn) throws SQLException {
		return findByDefaultMode(conn, false);
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByNondefaultTables(java.sql.Connection, 
	 * 			boolean)
	 */
	private Collection findByNondefaultTables(Connection conn, boolean forUpdate) throws SQLException {
		// Every scope except the default row; the ordering slot is null, so no order is requested.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.audit_scope_id, a1.table_name, " + 
						"a1.audit_level", 
						"audit_scope a1", 
						"a1.table_name != 'default'", 
						null);
			}
						
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScope(rset);
			}
		}.select(forUpdate);		
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByNondefaultTables(java.sql.Connection 
	 * 			)
	 */
	public Collection findByNondefaultTables(Connection conn) throws SQLException {
		return findByNondefaultTables(conn, false);
	}
	
	/**
	 * Finds the non-default scopes whose audit level is above 0 and not above the given level.
	 * 
	 * @param conn
	 * @param forUpdate
	 * @param auditLevel
	 * @return
	 * @throws SQLException
	 */
    private Collection findByInclusiveAuditLevel(Connection conn, boolean forUpdate, 
    		final int auditLevel) throws SQLException {
    	// The range excludes 0 and includes the bound: with auditLevel 2, scopes at levels 1 and 2
    	// come back while levels 0 and 3 do not; with auditLevel 0 or less no row can satisfy both
    	// conditions.
    	return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"ascope.audit_scope_id, " +
						"ascope.table_name, " +
						"ascope.audit_level", 
						"audit_scope ascope", 
						"ascope.audit_level <= ? " +
						" AND ascope.audit_level > 0" +
						" AND ascope.table_name <> 'default'", 
						null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditLevel);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScope(rset);
			}
    	}.select(forUpdate);
    }
    
    /**
     * Finds the non-default scopes whose audit level is above 0 and not above the given level.
     */
    public Collection findByInclusiveAuditLevel(Connection conn, int auditLevel)
    	throws SQLException {
    	return findByInclusiveAuditLevel(conn, false, auditLevel);
    }
    
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByPrimaryKey(java.sql.Connection, 
	 * 			boolean, long)
	 */
	private AuditScope findByPrimaryKey(Connection conn, boolean forUpdate,
			final long scopeId) throws SQLException {
		// Unlike findByAuditScopeId this has no 'default' filter, so it can return the default
		// row.
		return (AuditScope) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.audit_scope_id, a1.table_name, " +
						"a1.audit_level", 
						"audit_scope a1", 
						"a1.audit_scope_id = ?", 
						null);
			}
			
			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setLong (1, scopeId);
			}
						
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScope(rset);
			}
		}.selectOne(forUpdate);
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO#findByPrimaryKey(java.sql.Connection, 
	 * 			long)
	 */
	public AuditScope findByPrimaryKey(Connection conn, long scopeId)
	    throws SQLException {
		return findByPrimaryKey(conn, false, scopeId);
	}
	
	/**
	 * @param stmt
	 * @param scopeId
	 * @param value
	 * @return the number of bound parameters
	 * @throws SQLException
	 */
	protected static int bindEntity(final PreparedStatement stmt, 
			long scopeId, final AuditScope value) throws SQLException 
	{
		// Pre-increment makes the first index 1; the order table_name, audit_level, id fits both
		// the INSERT column list in insertEntity and the UPDATE in updateEntity, where the id
		// lands on the WHERE placeholder, so the method returns 3.
		int i = 0;
		stmt.setString(++i, value.getTableName());
		stmt.setInt(++i, value.getAuditLevel());
		stmt.setLong(++i, scopeId);
		return i;
	}
	
	/**
	 * Binds the parameters of an audit row insert. 
	 *
	 * @param stmt
	 * @param auditOperationTypeId
	 * @param auditOperationId
	 * @param value
	 * 		data to audit
	 *
	 * @throws SQLException
	 */
	protected static void bindEntityAudit(final PreparedStatement stmt, 
			final int auditOperationTypeId, final int auditOperationId, final AuditScope value)
			throws SQLException {
		// Binds eight values in the column order of the audit_scope_AUD inserts: new audit id,
		// current time, user from AuditManager, a fixed business-context text, operation type,
		// then the scope's id, table name and level as held by value.
		int i = 0;
		stmt.setInt(++i, auditOperationId);
		// The audit time is taken when parameters are bound, not read from value.
		SqlStatementHelper.setDate(stmt, ++i, new Date());
		stmt.setString(++i, AuditManager.getAuditUserName());
		stmt.setString(++i, "No business context");
		stmt.setInt(++i, auditOperationTypeId);
		//bind primary key fields again
		stmt.setLong(++i, value.getScopeId());
		// now set the actual column values
		stmt.setString(++i, value.getTableName());
		stmt.setInt(++i, value.getAuditLevel());
	}
	
	/**
	 * Writes the main row first and the history row second, both on the same connection.
	 */
	public static void insertEntity(Connection conn, final AuditScope value) 
			throws SQLException 
	{
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO audit_scope (table_name, " +
					"audit_level, audit_scope_id) " +
					"VALUES (?, ?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getScopeId(), value);
            }
		}.update();

        // The history row is written only when this check passes; its id comes from sq_audit_id
        // and is separate from the scope id.
        if (AuditScope.isTableAuditable(conn, "audit_scope", 1)) {
   	        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO audit_scope_AUD (audit_id, audit_time, "
						+ "audit_username, audit_business_context, audit_operation_type_id, audit_scope_id, "
						+ "table_name, audit_level) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            	}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// The operation type marks the row as an insert, and the recorded values are
					// the ones just stored.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
        }
    }
    
    /**
     * Returns the id the row was stored under.
     */
    public long insert(Connection conn, final AuditScope value)
			throws SQLException {
        long scopeId;
        // A non-negative id on value is kept; a negative one, for example -1, is replaced by the
        // next value of sq_audit_id, the same sequence that numbers audit rows, widened to long.
        if (value.getScopeId() >= 0) {
        	scopeId = value.getScopeId();
        } else {
       		scopeId = DatabaseHelper.getNextId(conn, "sq_audit_id");
       	}
        // Must come before insertEntity, which binds value.getScopeId() as the key; it also leaves
        // the chosen id on the caller's object.
        value.setScopeId(scopeId);
        insertEntity(conn, value);
		return scopeId;
    }
	
    /**
     * updates data in the core table, and inserts audit data
     *
     * @param conn
     *  connection
     * @param value
     *  data to update
     * @throws SQLException
     */
	public static void updateEntity(Connection conn, final AuditScope value) 
			throws SQLException 
	{        

		// The result of update() is not inspected, so the history insert below follows whatever
		// number of rows changed.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE audit_scope SET table_name = ?, " +
						"audit_level = ? WHERE audit_scope_id = ?";
				
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getScopeId(), value);
			}
		}.update();
        
        if (AuditScope.isTableAuditable(conn, "audit_scope", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
	
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO audit_scope_AUD (audit_id, audit_time, " +
							"audit_username, audit_business_context, audit_operation_type_id, audit_scope_id, " +
							"table_name, audit_level) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Records the new values held by value, not the ones they replaced.
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
        }        
    }
	
	public void update(Connection conn, final AuditScope value)
			throws SQLException {
		updateEntity(conn, value);
    }
	
	public static void deleteEntity(Connection conn, final long scopeId) throws SQLException {
		// The row is read before the DELETE at the end because the history row records the values
		// being removed, and they could not be read once the row is gone.
		if (AuditScope.isTableAuditable(conn, "audit_scope", 1)) {
			// This lookup has no 'default' filter, so deleting the default row is recorded too.
			final AuditScope value = (AuditScope) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.audit_scope_id, a1.table_name, " + "a1.audit_level",
							"audit_scope a1", "a1.audit_scope_id = ?", null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setLong(1, scopeId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newAuditScope(rset);
				}
			}.selectOne(false);
			// When no row has that id no history row is written, but the DELETE below still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO audit_scope_AUD (audit_id, audit_time, " +
								"audit_username, audit_business_context, audit_operation_type_id, audit_scope_id,"+
								" table_name, audit_level) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(),
								auditOperationId, value);
					}
				}.update();
			}
		}
		
		// Runs whether or not the audit check passed.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM audit_scope WHERE audit_scope_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, scopeId);
			}
		}.update();
    }

	public void delete(Connection conn, final long scopeId) throws SQLException {
		deleteEntity(conn, scopeId);
    }
	
}
