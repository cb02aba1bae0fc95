package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplate;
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
 * Data access object (DAO) for ResolvedSoftwareResourceDependencyTemplate domain objects.
 */
public class ResolvedSoftwareResourceDependencyTemplateDAO implements com.quasavio.kanaha.datacentermodel.dao.ResolvedSoftwareResourceDependencyTemplateDAO {
	
	/**
	 * A transformer that constructs an instance of ResolvedSoftwareResourceDependencyTemplate from the current
	 * row in a result set.
	 */
	public static ResolvedSoftwareResourceDependencyTemplate newResolvedSoftwareResourceDependencyTemplate(final ResultSet rset)
	throws SQLException {
		ResolvedSoftwareResourceDependencyTemplate newObject = new ResolvedSoftwareResourceDependencyTemplate();
		// Column reads depend on the order of the SELECT list used by every finder in this class:
		// resolved_srdt_id, sr_dependency_type_id, source_template_id, target_resource_id. Any
		// change to that list must be matched here.
		int column = 1;
		newObject.setId(rset.getInt(column++));
		newObject.setResourceDependencyTypeId(rset.getInt(column++));
		newObject.setSourceTemplateId(rset.getInt(column++));
		newObject.setTargetResourceId(rset.getInt(column++));
		return newObject;
	}

	
	/**
	 * Return the value object corresponding to the specified primary key.
	 * @param conn the DB connection to use
	 * @param forUpdate true if the row should be locked
	 * @param id the <code>int</code>
	 * @return the value object or null if not found
	 */
	public ResolvedSoftwareResourceDependencyTemplate findByPrimaryKey(Connection conn, boolean forUpdate,
	final int id)
	throws SQLException {
		// selectOne is used because the query is by primary key, so at most one row is expected.
		// The result is null when there is no match.
		return (ResolvedSoftwareResourceDependencyTemplate) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.resolved_srdt_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_resource_id",
					"resolved_srdt a1",
					"a1.resolved_srdt_id = ?",
					null);
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplate(rset);
			}
		}.selectOne(forUpdate);
	}
	
	/**
	 * Return the value object corresponding to the specified primary key.
	 * @param conn the DB connection to use
	 * @param id the <code>int</code>
	 * @return the value object or null if not found
	 */
	public ResolvedSoftwareResourceDependencyTemplate findByPrimaryKey(Connection conn, final int id)
	throws SQLException {
	    // This overload reads the row without locking it, so forUpdate is false.
	    return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Return a collection of value objects with the specified sr_dependency_type_id.
	 * @param conn the DB connection to use
	 * @param forUpdate true if the row should be locked
	 * @param resourceDependencyTypeId the target <code>ResourceDependencyType</code> to search for
	 * @return collection of value objects
	 */
	public Collection findByType(Connection conn, boolean forUpdate,
	final int resourceDependencyTypeId)
	throws SQLException {
	    return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.resolved_srdt_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_resource_id",
					"resolved_srdt a1",
					"a1.sr_dependency_type_id = ?",
					null);
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, resourceDependencyTypeId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplate(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Return a collection of value objects with the specified sr_dependency_type_id.
	 * @param conn the DB connection to use
	 * @param resourceDependencyTypeId the target <code>ResourceDependencyType</code> to search for
	 * @return collection of value objects
	 */
	public Collection findByType(Connection conn,
	final int resourceDependencyTypeId)
	throws SQLException {
	    // This overload reads the rows without locking them.
	    return findByType(conn, false, resourceDependencyTypeId);
	}

	/**
	 * Return a collection of value objects with the specified source_template_id.
	 * @param conn the DB connection to use
	 * @param forUpdate true if the row should be locked
	 * @param sourceTemplateId the source <code>Template</code> to search for
	 * @return collection of value objects
	 */
	public Collection findBySourceTemplateId(Connection conn, boolean forUpdate,
	final int sourceTemplateId)
	throws SQLException {
	    return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.resolved_srdt_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_resource_id",
					"resolved_srdt a1",
					"a1.source_template_id = ?",
					null);
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, sourceTemplateId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplate(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Return a collection of value objects with the specified source_template_id.
	 * @param conn the DB connection to use
	 * @param sourceTemplateId the source <code>Template</code> to search for
	 * @return collection of value objects
	 */
	public Collection findBySourceTemplateId(Connection conn,
	final int sourceTemplateId)
	throws SQLException {
	    // This overload reads the rows without locking them.
	    return findBySourceTemplateId(conn, false, sourceTemplateId);
	}

	/**
	 * Return a collection of value objects with the specified target_resource_id.
	 * @param conn the DB connection to use
	 * @param forUpdate true if the row should be locked
	 * @param targetResourceId the target <code>Resource</code> to search for
	 * @return collection of value objects
	 */
	public Collection findByTargetResourceId(Connection conn, boolean forUpdate,
	final int targetResourceId)
	throws SQLException {
	    return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.resolved_srdt_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_resource_id",
					"resolved_srdt a1",
					"a1.target_resource_id = ?",
					null);
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, targetResourceId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplate(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Return a collection of value objects with the specified target_resource_id.
	 * @param conn the DB connection to use
	 * @param targetResourceId the target <code>Resource</code> to search for
	 * @return collection of value objects
	 */
	public Collection findByTargetResourceId(Connection conn,
	final int targetResourceId)
	throws SQLException {
	    // This overload reads the rows without locking them.
	    return findByTargetResourceId(conn, false, targetResourceId);
	}

	/**
	 * Return a collection of value objects with the specified source_template_id and sr_dependency_type_id.
	 * @param conn the DB connection to use
	 * @param forUpdate true if the row should be locked
	 * @param sourceTemplateId the source <code>Template</code> to search for
	 * @param resourceDependencyTypeId the <code>ResourceDependencyType</code> to search for
	 * @return collection of value objects
	 */
	public Collection findBySourceTemplateIdAndType(Connection conn, boolean forUpdate,
	final int sourceTemplateId,
	final int resourceDependencyTypeId)
	throws SQLException {
	    return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.resolved_srdt_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_resource_id",
					"resolved_srdt a1",
					"(a1.source_template_id = ? AND a1.sr_dependency_type_id = ?)",
					null);
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The order of the placeholders matches the WHERE clause: the source template
				// first, then the dependency type.
				stmt.setInt(1, sourceTemplateId);
				stmt.setInt(2, resourceDependencyTypeId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplate(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Return a collection of value objects with the specified source_template_id and sr_dependency_type_id.
	 * @param conn the DB connection to use
	 * @param sourceTemplateId the source <code>Template</code> to search for
	 * @param resourceDependencyTypeId the <code>ResourceDependencyType</code> to search for
	 * @return collection of value objects
	 */
	public Collection findBySourceTemplateIdAndType(Connection conn,
	final int sourceTemplateId,
	final int resourceDependencyTypeId)
	throws SQLException {
	    // This overload reads the rows without locking them.
	    return findBySourceTemplateIdAndType(conn, false, sourceTemplateId, resourceDependencyTypeId);
	}

	/**
	 * Return a collection of value objects with the specified target_resource_id and sr_dependency_type_id.
	 * @param conn the DB connection to use
	 * @param forUpdate true if the row should be locked
	 * @param targetResourceId the target <code>Resource</code> to search for
	 * @param resourceDependencyTypeId the <code>ResourceDependencyType</code> to search for
	 * @return collection of value objects
	 */
	public Collection findByTargetResourceIdAndType(Connection conn, boolean forUpdate,
	final int targetResourceId,
	final int resourceDependencyTypeId)
	throws SQLException {
	    return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.resolved_srdt_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_resource_id",
					"resolved_srdt a1",
					"(a1.target_resource_id = ? AND a1.sr_dependency_type_id = ?)",
					null);
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The order of the placeholders matches the WHERE clause: the target resource
				// first, then the dependency type.
				stmt.setInt(1, targetResourceId);
				stmt.setInt(2, resourceDependencyTypeId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplate(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Return a collection of value objects with the specified target_resource_id and sr_dependency_type_id.
	 * @param conn the DB connection to use
	 * @param targetResourceId the target <code>Resource</code> to search for
	 * @param resourceDependencyTypeId the <code>ResourceDependencyType</code> to search for
	 * @return collection of value objects
	 */
	public Collection findByTargetResourceIdAndType(Connection conn,
	final int targetResourceId,
	final int resourceDependencyTypeId)
	throws SQLException {
	    // This overload reads the rows without locking them.
	    return findByTargetResourceIdAndType(conn, false, targetResourceId, resourceDependencyTypeId);
	}

	/**
	 * Return the value object corresponding to the specified source_template_id, target_resource_id and sr_dependency_type_id.
	 * @param conn the DB connection to use
	 * @param forUpdate true if the row should be locked
	 * @param sourceTemplateId the source <code>Template</code> to search for
	 * @param targetResourceId the target <code>Resource</code> to search for
	 * @param resourceDependencyTypeId the <code>ResourceDependencyType</code> to search for
	 * @return the value object or null if not found
	 */
	public ResolvedSoftwareResourceDependencyTemplate findBySourceTargetAndTypeId(Connection conn, boolean forUpdate,
	final int sourceTemplateId,
	final int targetResourceId,
	final int resourceDependencyTypeId)
	throws SQLException {
	    // This lookup expects that the combination of source template, target resource and
	    // dependency type identifies at most one row. selectOne returns null when no row matches.
	    return (ResolvedSoftwareResourceDependencyTemplate) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.resolved_srdt_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_resource_id",
					"resolved_srdt a1",
					"(a1.source_template_id = ? AND a1.target_resource_id = ? AND a1.sr_dependency_type_id = ?)",
					null);
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The order of the placeholders matches the WHERE clause: the source template,
				// then the target resource, then the dependency type.
				stmt.setInt(1, sourceTemplateId);
				stmt.setInt(2, targetResourceId);
				stmt.setInt(3, resourceDependencyTypeId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newResolvedSoftwareResourceDependencyTemplate(rset);
			}
		}.selectOne(forUpdate);
	}
	
	/**
	 * Return the value object corresponding to the specified source_template_id, target_resource_id and sr_dependency_type_id.
	 * @param conn the DB connection to use
	 * @param sourceTemplateId the source <code>Template</code> to search for
	 * @param targetResourceId the target <code>Resource</code> to search for
	 * @param resourceDependencyTypeId the <code>ResourceDependencyType</code> to search for
	 * @return the value object or null if not found
	 */
	public ResolvedSoftwareResourceDependencyTemplate findBySourceTargetAndTypeId(Connection conn,
	final int sourceTemplateId,
	final int targetResourceId,
	final int resourceDependencyTypeId)
	throws SQLException {
	    // This overload reads the row without locking it.
	    return findBySourceTargetAndTypeId(conn, false, sourceTemplateId, targetResourceId, resourceDependencyTypeId);
	}

	/**
	 * A helper method that sets the various fields of an instance
	 * of ResolvedSoftwareResourceDependencyTemplate in a prepared statement object.
	 * @param stmt the prepared statement
	 * @param id the <code>int</code> key value
	 * @param value the value object
	 * @return the index of the last parameter set
	 */
	protected static int bindEntity(final PreparedStatement stmt, final int id,
	final ResolvedSoftwareResourceDependencyTemplate value)
	throws SQLException {
		// Binding order must match the SQL that uses this helper: the three data columns first,
		// then the key last. That fits both the INSERT column list, which ends with
		// resolved_srdt_id, and the UPDATE, whose WHERE clause comes last. Reordering either the
		// SQL or these calls will put values in the wrong columns.
		int column = 1;
		stmt.setInt(column++, value.getResourceDependencyTypeId());
		stmt.setInt(column++, value.getSourceTemplateId());
		stmt.setInt(column++, value.getTargetResourceId());
	
		// The key goes into slot 4 with no post-increment. The returned column is therefore the
		// index of the last parameter set, which is 4, not the next free slot.
		stmt.setInt(column, id);
		return column;
	}
	
	/**
	 * A helper method that sets the various fields of an instance
	 * of ResolvedSoftwareResourceDependencyTemplate for auditing and change tracking.
	 * @param stmt the prepared statement
	 * @param auditOperationTypeId the audit operation type going to be applied to the entity
	 * @param auditOperationId the value of the audit identifier
	 * @param value the entity object
	 */
	protected static void bindEntityAudit(final PreparedStatement stmt, final int auditOperationTypeId, 
	final int auditOperationId, final ResolvedSoftwareResourceDependencyTemplate value)
						throws SQLException {
		// Parameter order must follow the column list of the resolved_srdt_AUD INSERT statements.
		// Those columns are audit_id, audit_time, audit_username, audit_business_context and
		// audit_operation_type_id, then the entity's key and its three data columns, nine in all.
		int column = 1;
		stmt.setInt(column++, auditOperationId);
		// The audit time is taken when the audit row is bound, not read from the database. Every
		// audit row records the time on this JVM at that moment.
		SqlStatementHelper.setDate(stmt, column++, new Date());
		stmt.setString(column++, AuditManager.getAuditUserName());
		// Every audit row written by this DAO stores this same fixed business-context text.
		stmt.setString(column++, "No business context");
	
		stmt.setInt(column++, auditOperationTypeId);
		stmt.setInt(column++, value.getId());
		stmt.setInt(column++, value.getResourceDependencyTypeId());
		stmt.setInt(column++, value.getSourceTemplateId());
		stmt.setInt(column++, value.getTargetResourceId());
	
	}
	
	/**
	 * Insert the specified value object in the datastore.
	 * @param conn the DB connection to use
	 * @param value the value object to insert
	 */
	public static void insertEntity(final Connection conn, final ResolvedSoftwareResourceDependencyTemplate value)
	throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return
					"INSERT INTO resolved_srdt" +
					" (sr_dependency_type_id," +
					" source_template_id," +
					" target_resource_id," +
					" resolved_srdt_id)" +
					" VALUES (?, ?, ?, ?)";
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The key is bound last, to match resolved_srdt_id, which is the last column in
				// the INSERT list.
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		// The audit row is written only after the main INSERT has succeeded. If that INSERT
		// throws, no audit entry is made. Both statements use the same connection, so they share
		// whatever transaction the caller holds on it.
		if (AuditScope.isTableAuditable(conn, "resolved_srdt", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
	
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return
						"INSERT INTO resolved_srdt_AUD" +
						" (audit_id," +
						" audit_time," +
						" audit_username," +
						" audit_business_context," +
						" audit_operation_type_id," +
						" resolved_srdt_id," +
						" sr_dependency_type_id," +
						" source_template_id," +
						" target_resource_id)" +
						" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	
	  /**
	   * Insert a new ResolvedSoftwareResourceDependencyTemplate.
	   * @param conn the DB connection to use
	   * @param value the value object to insert; a negative id requests a new one from the sequence
	   * @return the primary key of the new instance
	   */
	  public int insert(Connection conn, ResolvedSoftwareResourceDependencyTemplate value)
		throws SQLException {
	    // A negative id asks for a fresh key from the sq_resolved_srdt_id sequence, while zero or
	    // any positive id is kept as given. For example, -1 becomes the next sequence value, but 0
	    // is inserted as key 0.
	    int id = (value.getId() >= 0)? value.getId(): DatabaseHelper.getNextId(conn, "sq_resolved_srdt_id");
		// The id is written back to the value object before insertEntity runs, because
		// insertEntity binds value.getId() as the key. The audit row also reads that same id.
		value.setId(id);
		insertEntity(conn, value);
	    return id;
		  }


	/**
	 * Update an existing instance in the persistent store.
	 * @param conn the DB connection
	 * @param value the value object
	 */
	public static void updateEntity(final Connection conn, final ResolvedSoftwareResourceDependencyTemplate value)
	throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return
					"UPDATE resolved_srdt SET" +
					" sr_dependency_type_id = ?," +
					" source_template_id = ?," +
					" target_resource_id = ?" +
					" WHERE resolved_srdt_id = ?";
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The key is bound last, to fill the WHERE placeholder.
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		// As with insert, the audit row is written only after the UPDATE statement has run. It
		// records the values from the object passed in, not values read back from the table.
		if (AuditScope.isTableAuditable(conn, "resolved_srdt", 1)) {
			// Each audited change takes its own value from the sq_audit_id sequence.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
	
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return
						"INSERT INTO resolved_srdt_AUD" +
						" (audit_id," +
						" audit_time," +
						" audit_username," +
						" audit_business_context," +
						" audit_operation_type_id," +
						" resolved_srdt_id," +
						" sr_dependency_type_id," +
						" source_template_id," +
						" target_resource_id)" +
						" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Delete an existing instance from the persistent store.
	 * @param conn the DB connection
	 * @param id the primary key of the instance to delete
	 */
	public static void deleteEntity(final Connection conn, final int id)
	throws SQLException {
		// The row has to be read before the DELETE runs, so its column values can be copied into
		// the audit table. Once the DELETE has run, they can no longer be fetched.
		if (AuditScope.isTableAuditable(conn, "resolved_srdt", 1)) {
			ResolvedSoftwareResourceDependencyTemplate value = (ResolvedSoftwareResourceDependencyTemplate)
				new SqlSelectStatementTemplate(conn) {
					protected SqlStatement getSql() {
						return new SqlStatement(
							"a1.resolved_srdt_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_resource_id",
							"resolved_srdt a1",
							"a1.resolved_srdt_id = ?",
							null);
					}
	
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						stmt.setInt(1, id);
					}
	
					protected Object getValueObject(ResultSet rset) throws SQLException {
						return newResolvedSoftwareResourceDependencyTemplate(rset);
					}
				}.selectOne(false);
	
			// If the id has no row, no audit entry is written. The DELETE below still runs and
			// simply affects no rows.
			if (value != null) {
				// An audit id is drawn from the sequence only when an audit row will really be
				// written.
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
	
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return
							"INSERT INTO resolved_srdt_AUD" +
							" (audit_id," +
							" audit_time," +
							" audit_username," +
							" audit_business_context," +
							" audit_operation_type_id," +
							" resolved_srdt_id," +
							" sr_dependency_type_id," +
							" source_template_id," +
							" target_resource_id)" +
							" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		// The DELETE runs whether or not the table is auditable and whether or not the row was
		// found.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM resolved_srdt WHERE resolved_srdt_id = ?";
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}

    /**
     * Deletes the row with the given primary key. When the table is auditable, an audit row
     * recording the deleted values is written first.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
	}
}
