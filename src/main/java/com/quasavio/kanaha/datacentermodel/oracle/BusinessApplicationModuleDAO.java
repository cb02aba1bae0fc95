/*
 * Maps rows of the business_application_module table, which pairs a business application id with
 * an application module id, to BusinessApplicationModule objects and back. Every finder builds an
 * anonymous SqlSelectStatementTemplate that supplies the SQL, binds the parameters and turns each
 * result row into an object through newBusinessApplicationModule. Because of that, all finders
 * must select the same three columns in the same order. Writes go through the static insertEntity,
 * updateEntity and deleteEntity, which change the main row and, when AuditScope reports the table
 * as audited, add a row to business_application_modul_AUD keyed by a fresh id from sq_audit_id.
 * The instance methods insert and delete delegate to these statics; insert first settles the row
 * id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

/**
 * Data access object for the business_application_module table.
 */
public class BusinessApplicationModuleDAO
	implements com.quasavio.kanaha.datacentermodel.dao.BusinessApplicationModuleDAO
{
    /**
     * Builds the object from the current row by column position: 1 is the row id, 2 the business
     * application id and 3 the application module id. Every select in this class must therefore
     * list its columns in that order. A NULL column comes back as 0, as getInt always returns for
     * SQL NULL.
     */
    public static com.quasavio.kanaha.datacentermodel.BusinessApplicationModule newBusinessApplicationModule(java.sql.ResultSet rset)
        throws java.sql.SQLException
    {
	    com.quasavio.kanaha.datacentermodel.BusinessApplicationModule newObject = new com.quasavio.kanaha.datacentermodel.BusinessApplicationModule();
		newObject.setId(rset.getInt(1));
		newObject.setBusinessApplicationId(rset.getInt(2));
		newObject.setApplicationModuleId(rset.getInt(3));        
		return newObject;
    }
    
	
    /** 
     * Fetch the data from DB.
     */
	public com.quasavio.kanaha.datacentermodel.BusinessApplicationModule findById(java.sql.Connection conn, boolean forUpdate, final int id)
        throws java.sql.SQLException
    {
        // forUpdate is passed straight to selectOne so a caller can lock the row it reads; the
        // two-argument overload below always passes false. The cast is needed because the template
        // hands back a plain Object.
        return (com.quasavio.kanaha.datacentermodel.BusinessApplicationModule)new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // The arguments are the select list, the FROM clause with its alias, the WHERE
                // clause and the ordering, which is null here so no ORDER BY is applied.
                return new SqlStatement(
                    "a1.business_application_module_id, a1.business_application_id, " +
                    "a1.application_module_id"
                    ,
                    "business_application_module a1"
                    ,
                    "a1.business_application_module_id = ?"
                    , null
                );
            } 
            
            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
                // JDBC parameter indexes start at 1, so the counter is pre-incremented; with one
                // placeholder the id lands at index 1.
                int setter = 0;
			stmt.setInt(++setter,id);
            }

            protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
            {
                return newBusinessApplicationModule(rset);
            }
        }
        .selectOne(forUpdate);
    } 

    /** 
     * Fetch the data from DB.
     */
	 public com.quasavio.kanaha.datacentermodel.BusinessApplicationModule findById(java.sql.Connection conn, final int id)
	 	throws java.sql.SQLException
	 {
	 	return findById(conn, false, id);
	 }
	 
	 
    /** 
     * Fetch the data from DB.
     */
	private java.util.Collection findByBusinessApplicationId(java.sql.Connection conn, boolean forUpdate, final int businessApplicationId)
		throws java.sql.SQLException
	{
		// Returns every row for one business application, which may be an empty collection when
		// none exist. It uses select rather than selectOne because the WHERE clause does not
		// restrict the result to a single row.
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						"a1.business_application_module_id, a1.business_application_id, " +
						"a1.application_module_id"
						,
						"business_application_module a1"
						,
						"a1.business_application_id = ?"
						, null
				);
			} 
            
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				int setter = 0;
			stmt.setInt(++setter,businessApplicationId);
			}

			protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
			{
				return newBusinessApplicationModule(rset);
			}
		}
		.select(forUpdate);
	}  

    /** 
     * Fetch the data from DB.
     */
	public java.util.Collection findByBusinessApplicationId(java.sql.Connection conn, final int businessApplicationId)
		throws java.sql.SQLException
	{
		return findByBusinessApplicationId(conn, false, businessApplicationId);
	}

	 
    /** 
     * Fetch the data from DB.
     */
	private java.util.Collection findByApplicationModuleId(java.sql.Connection conn, boolean forUpdate, final int applicationModuleId)
		throws java.sql.SQLException
	{
		// Same query shape as the business-application lookup, but it matches on the module side
		// of the pair instead.
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						"a1.business_application_module_id, a1.business_application_id, " +
						"a1.application_module_id"
						,
						"business_application_module a1"
						,
						"a1.application_module_id = ?"
						, null
				);
			} 
            
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				int setter = 0;
			stmt.setInt(++setter,applicationModuleId);
			}

			protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
			{
				return newBusinessApplicationModule(rset);
			}
		}
		.select(forUpdate);
	}  

    /** 
     * Fetch the data from DB.
     */
	public java.util.Collection findByApplicationModuleId(java.sql.Connection conn, final int applicationModuleId)
		throws java.sql.SQLException
	{
		return findByApplicationModuleId(conn, false, applicationModuleId);
	}

	 
    /** 
     * Fetch the data from DB.
     */
	private com.quasavio.kanaha.datacentermodel.BusinessApplicationModule findByBusinessApplicationIdAndApplicationModuleId(java.sql.Connection conn, boolean forUpdate, final int businessApplicationId, final int applicationModuleId)
		throws java.sql.SQLException
	{
		// Matches both halves of the pair and uses selectOne, so the caller gets one object rather
		// than a collection. The parameters bind in WHERE order: business application id at index
		// 1 and module id at index 2.
		return (com.quasavio.kanaha.datacentermodel.BusinessApplicationModule)new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						"a1.business_application_module_id, a1.business_application_id, " +
						"a1.application_module_id"
						,
						"business_application_module a1"
						,
						"(a1.business_application_id = ? AND a1.application_module_id = ?)"
						, null
				);
			} 
            
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				int setter = 0;
			stmt.setInt(++setter,businessApplicationId);
			stmt.setInt(++setter,applicationModuleId);
			}

			protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
			{
				return newBusinessApplicationModule(rset);
			}
		}
		.selectOne(forUpdate);
	}  

    /** 
     * Fetch the data from DB.
     */
	public com.quasavio.kanaha.datacentermodel.BusinessApplicationModule findByBusinessApplicationIdAndApplicationModuleId(java.sql.Connection conn, final int businessApplicationId, final int applicationModuleId)
		throws java.sql.SQLException
	{
		return findByBusinessApplicationIdAndApplicationModuleId(conn, false, businessApplicationId, applicationModuleId);
	}

	 
    /** 
     * Fetch the data from DB.
     */
	private com.quasavio.kanaha.datacentermodel.BusinessApplicationModule findByPrimaryKey(java.sql.Connection conn, boolean forUpdate, final int id)
			throws java.sql.SQLException
	{
		// Runs exactly the same query as findById, so both return the same result for the same id.
		return (com.quasavio.kanaha.datacentermodel.BusinessApplicationModule)new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						"a1.business_application_module_id, a1.business_application_id, " +
						"a1.application_module_id"
						,
						"business_application_module a1"
						,
						"a1.business_application_module_id = ?"
						, null
				);
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
			{
				int setter = 0;
			stmt.setInt(++setter,id);
			}

			protected Object getValueObject(java.sql.ResultSet rset)
					throws java.sql.SQLException
			{
				return newBusinessApplicationModule(rset);
			}
		}
		.selectOne(forUpdate);
	}

	/**
	 * Fetch the data from DB.
	 */
	public com.quasavio.kanaha.datacentermodel.BusinessApplicationModule findByPrimaryKey(java.sql.Connection conn, final int id)
			throws java.sql.SQLException
	{
		return findByPrimaryKey(conn, false, id);
	}

	/**
     * This method is used to bind the java bean to the sql prepared statement.
	 */
	protected static int bindEntity(java.sql.PreparedStatement stmt, int id, com.quasavio.kanaha.datacentermodel.BusinessApplicationModule value)
		throws java.sql.SQLException
	{
        // Binds three parameters in the order business application id, module id, row id, and
        // returns 3, the last index used. The INSERT column list in insertEntity and the UPDATE in
        // updateEntity (two SET columns, then the WHERE key) are both written to fit this order.
        // Changing the order here means changing both statements. Both callers pass value.getId()
        // as id.
        int setter = 0;
        stmt.setInt(++setter, value.getBusinessApplicationId());
        stmt.setInt(++setter, value.getApplicationModuleId());        
        stmt.setInt(++setter,id);
		return setter;
	}


	/**
     * This method is used to bind the java bean to the sql statement.
	 * It sets up parameters for entity audit. 
     */
	protected static void bindEntityAudit(java.sql.PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, com.quasavio.kanaha.datacentermodel.BusinessApplicationModule value)
		throws java.sql.SQLException
	{
        // Fills the eight placeholders of the audit INSERT in its column order: audit id, time,
        // user, business context and operation type, then the row id and the two linked ids. The
        // audit time is the current moment, not anything stored on the value, and the business
        // context is always the fixed text below.
        int idx = 0;
        stmt.setInt(++idx, auditOperationId);
        SqlStatementHelper.setDate(stmt, ++idx, new java.util.Date());
        stmt.setString(++idx, com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager.getAuditUserName());
        stmt.setString(++idx, "No business context");
        stmt.setInt(++idx, auditOperationTypeId);
        stmt.setInt(++idx, value.getId());
        stmt.setInt(++idx, value.getBusinessApplicationId());
        stmt.setInt(++idx, value.getApplicationModuleId());
	}
	
	/**
     * Inserts the row and, if the table is audited, records an INSERT audit entry. 
     */
	public static void insertEntity(java.sql.Connection conn, final com.quasavio.kanaha.datacentermodel.BusinessApplicationModule value)
		throws java.sql.SQLException
	{
		// The main row is written first and the audit row second, on the same connection. If the
		// first update throws, no audit id is drawn and no audit row is written.
		new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return "INSERT INTO business_application_module (business_application_id, application_module_id, business_application_module_id) VALUES (?, ?, ?)";
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
                // Binds whatever id the value carries. insert sets that id first, but a direct
                // caller of this static method has to set it itself.
                bindEntity(stmt, value.getId(), value);
            }
        }
        .update();

		// The audit check runs only after the insert succeeds. An audit id is drawn from
		// sq_audit_id only when the table is audited, so inserts that are not audited consume no
		// audit sequence numbers.
		if (AuditScope.isTableAuditable(conn, "business_application_module", 1)) {
		    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

		    new SqlUpdateStatementTemplate(conn)
	        {
	            protected String getSql()
	            {
	                return "INSERT INTO business_application_modul_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, business_application_module_id, business_application_id, application_module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	            }

	            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
	            {
			        // The audit row copies the values just inserted and tags them with the INSERT
			        // operation type.
			        bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId,  value);
	            }
	        }
	        .update();
		}
	}

    /** 
     * This method is used to persist a BusinessApplicationModule object in the database.
     * Inserts a new row into the business_application_module table. 
     */
	public int insert(java.sql.Connection conn, final com.quasavio.kanaha.datacentermodel.BusinessApplicationModule value)
		throws java.sql.SQLException
	{
    	// Any id of 0 or more is kept as given; only a negative id draws a new one from
    	// sq_business_app_module_id. For example, a value with id -1 gets the next sequence
    	// number, while a value with id 0 is inserted as row 0.
    	int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_business_app_module_id");
    	// The chosen id is written back onto the value before insertEntity runs, because
    	// bindEntity reads it from there. As a result the caller's object carries the new id
    	// afterwards.
    	value.setId(id);

		insertEntity(conn, value);

        return id;
	}

	/**
     * Updates the row and, if the table is audited, records an UPDATE audit entry. 
     */
	public static void updateEntity(java.sql.Connection conn, final com.quasavio.kanaha.datacentermodel.BusinessApplicationModule value)
		throws java.sql.SQLException
	{
		// Rewrites both link columns of the row whose id the value carries. The update count is
		// not checked, so when no such row exists nothing changes, yet an UPDATE audit row is
		// still written if auditing is on.
		new SqlUpdateStatementTemplate(conn)
        {                                         
            protected String getSql()
            {
                return "UPDATE business_application_module SET " + 
                    "business_application_id = ?, application_module_id = ? " + "WHERE business_application_module_id = ?"
                ;
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
				bindEntity(stmt, value.getId(), value);
            }
        }
        .update();
        
        if (AuditScope.isTableAuditable(conn, "business_application_module", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

	        new SqlUpdateStatementTemplate(conn)
	        {
	            protected String getSql()
	            {
	                return "INSERT INTO business_application_modul_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, business_application_module_id, business_application_id, application_module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	            }
	            
	            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
	            {
			        // The audit entry holds the new column values, not the ones they replaced.
			        bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId,  value);
	            }
	        }
	        .update();
		}
	}

	
	/**
     * If the table is audited, records a DELETE audit entry for the existing row; then deletes the row.
	 */
	public static void deleteEntity(java.sql.Connection conn, final int id)
		throws java.sql.SQLException
	{
        // The audit row has to be written before the DELETE, because the old column values are
        // read from the row that is about to disappear.
        if (AuditScope.isTableAuditable(conn, "business_application_module", 1)) {
            // This repeats the findById query, always without locking.
            com.quasavio.kanaha.datacentermodel.BusinessApplicationModule value =
        		(com.quasavio.kanaha.datacentermodel.BusinessApplicationModule)new SqlSelectStatementTemplate(conn)
        		{
        			protected SqlStatement getSql()
        			{
        				return new SqlStatement(
        						"a1.business_application_module_id, a1.business_application_id, " +
        						"a1.application_module_id"
        						,
        						"business_application_module a1"
        						,
        						"a1.business_application_module_id = ?"
        						, null
        				);
        			}

        			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
        			{
                        int setter = 0;
                        stmt.setInt(++setter, id);
        			}

        			protected Object getValueObject(java.sql.ResultSet rset)
                        throws java.sql.SQLException
        			{
        			    return newBusinessApplicationModule(rset);
        			}
        		}
                .selectOne(false);
            // When selectOne yields null there is nothing to record, so the audit step is skipped;
            // the DELETE below still runs either way.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn)
                {
                    protected String getSql()
                    {
                        return "INSERT INTO business_application_modul_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, business_application_module_id, business_application_id, application_module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
                    {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId,  value);
                    }
                }
                .update();
            }
        }

        // The DELETE is issued whether or not the table is audited and whether or not the row
        // existed.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return "DELETE FROM business_application_module WHERE business_application_module_id = ?";
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
                int setter = 0;
                stmt.setInt(++setter, id);
            }
        }
        .update();
	}


    /** 
     * This method is used to delete a BusinessApplicationModule object from the database.
     * Removes a single row from the business_application_module table.
     */
	public void delete(java.sql.Connection conn, final int id)
		throws java.sql.SQLException
	{
		// Goes through the static deleteEntity so that the audit step is applied for instance
		// callers too.
		deleteEntity(conn, id);
	} 
} // end BusinessApplicationModuleDAO
