/*
 * Maps rows of the software_resource_dependency table to SoftwareResourceDependency objects and
 * back. Each operation is an anonymous SqlSelectStatementTemplate or SqlUpdateStatementTemplate
 * subclass that supplies the SQL text, binds the parameters and, for selects, maps each row
 * through newSoftwareResourceDependency. Every query selects the same six columns in the order
 * that mapper reads them, so the column lists and the mapper must change together. Writes go
 * through the static insertEntity, updateEntity and deleteEntity. When AuditScope reports the
 * table as auditable, each of them also adds a row to software_resource_dependen_AUD, keyed by a
 * value from sq_audit_id. Every method works on the Connection the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependency;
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
 * Oracle implementation of SoftwareResourceDependencyDAO.
 */
public class SoftwareResourceDependencyDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDependencyDAO{

	/**
	 * Creates a new SoftwareResourceDependency object for the current row of the result set.
	 */
	public static SoftwareResourceDependency newSoftwareResourceDependency(ResultSet rset) throws SQLException {
		// Reads columns by position, so positions 1 to 6 must match the order of the select list
		// used by every query in this class; reordering that list without changing this mapper
		// would silently swap fields.
		SoftwareResourceDependency newObject = new SoftwareResourceDependency();
		// JDBC getInt returns 0 for SQL NULL, so a NULL in any of the four integer columns arrives
		// here as 0 rather than failing.
		newObject.setResourceDependencyId(rset.getInt(1));
		newObject.setResourceDependencyTypeId(rset.getInt(2));
		newObject.setSoftwareResourceId(rset.getInt(3));
		newObject.setTargetId(rset.getInt(4));
		// Qualifier and relationship name use getString, which keeps SQL NULL as a Java null.
		newObject.setQualifier(rset.getString(5));
		newObject.setRelationshipName(rset.getString(6));
		return newObject;
	}

	/**
	 * Finds a row by the primary key and returns it as a SoftwareResourceDependency object.
	 */
	public SoftwareResourceDependency findByPrimaryKey(Connection conn, boolean forUpdate, final int resourceDependencyId) throws SQLException {
		// The forUpdate flag is handed straight to selectOne, and the single result is cast back
		// from Object to the entity type.
		return (SoftwareResourceDependency)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The arguments are the select list, the from clause with alias a1, and the where
				// clause; the where clause carries one placeholder, which bindParams fills.
				return new SqlStatement(
					"a1.sftw_resource_dependency_id, a1.sr_dependency_type_id, a1.software_resource_id, a1.target_id, a1.qualifier, a1.relationship_name"
					, "software_resource_dependency a1"
					, "a1.sftw_resource_dependency_id = ?"
					, null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Parameter 1 is the only placeholder, the primary key taken from the enclosing
				// method's final argument.
				stmt.setInt(1, resourceDependencyId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareResourceDependencyDAO.newSoftwareResourceDependency(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Finds a row by the primary key and returns it as a SoftwareResourceDependency object.
	 */
	public SoftwareResourceDependency findByPrimaryKey(Connection conn, int resourceDependencyId) throws SQLException {
		// Convenience overload that always reads without the forUpdate flag.
		return findByPrimaryKey(conn, false, resourceDependencyId);
	}

	/**
	 * Finds rows by dependency type and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findByType(Connection conn, boolean forUpdate, final int resourceDependencyTypeId) throws SQLException {
		// Uses select rather than selectOne, so each matching row becomes one object in the
		// returned Collection.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.sftw_resource_dependency_id, a1.sr_dependency_type_id, a1.software_resource_id, a1.target_id, a1.qualifier, a1.relationship_name"
					, "software_resource_dependency a1"
					, "a1.sr_dependency_type_id = ?"
					, null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binds the type id to the single placeholder in the where clause.
				stmt.setInt(1, resourceDependencyTypeId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareResourceDependencyDAO.newSoftwareResourceDependency(rset);
			}
		}.select(forUpdate);
	}
	/**
	 * Finds rows by dependency type and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findByType(Connection conn, int resourceDependencyTypeId) throws SQLException {
		return findByType(conn, false, resourceDependencyTypeId);
	}

	/**
	 * Finds rows by software resource id and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findBySoftwareResourceId(Connection conn, boolean forUpdate, final int softwareResourceId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.sftw_resource_dependency_id, a1.sr_dependency_type_id, a1.software_resource_id, a1.target_id, a1.qualifier, a1.relationship_name"
					, "software_resource_dependency a1"
					, "a1.software_resource_id = ?"
					, null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binds the software resource id to the single placeholder in the where clause.
				stmt.setInt(1, softwareResourceId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareResourceDependencyDAO.newSoftwareResourceDependency(rset);
			}
		}.select(forUpdate);
	}
	/**
	 * Finds rows by software resource id and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findBySoftwareResourceId(Connection conn, int softwareResourceId) throws SQLException {
		return findBySoftwareResourceId(conn, false, softwareResourceId);
	}

	/**
	 * Finds rows by software resource id and dependency type and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findBySoftwareResourceIdAndType(Connection conn, boolean forUpdate, final int softwareResourceId, final int resourceDependencyTypeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.sftw_resource_dependency_id, a1.sr_dependency_type_id, a1.software_resource_id, a1.target_id, a1.qualifier, a1.relationship_name"
					, "software_resource_dependency a1"
					, "(a1.software_resource_id = ? AND a1.sr_dependency_type_id = ?)"
					, null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Bind order follows the placeholder order in the where clause: the software
				// resource id first, then the type id.
				stmt.setInt(1, softwareResourceId);
				stmt.setInt(2, resourceDependencyTypeId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareResourceDependencyDAO.newSoftwareResourceDependency(rset);
			}
		}.select(forUpdate);
	}
	/**
	 * Finds rows by software resource id and dependency type and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findBySoftwareResourceIdAndType(Connection conn, int softwareResourceId, int resourceDependencyTypeId) throws SQLException {
		return findBySoftwareResourceIdAndType(conn, false, softwareResourceId, resourceDependencyTypeId);
	}

	/**
	 * Finds rows by target id and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findByTargetId(Connection conn, boolean forUpdate, final int targetId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.sftw_resource_dependency_id, a1.sr_dependency_type_id, a1.software_resource_id, a1.target_id, a1.qualifier, a1.relationship_name"
					, "software_resource_dependency a1"
					, "a1.target_id = ?"
					, null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binds the target id to the single placeholder in the where clause.
				stmt.setInt(1, targetId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareResourceDependencyDAO.newSoftwareResourceDependency(rset);
			}
		}.select(forUpdate);
	}
	/**
	 * Finds rows by target id and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findByTargetId(Connection conn, int targetId) throws SQLException {
		return findByTargetId(conn, false, targetId);
	}

	/**
	 * Finds rows by target id and dependency type and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findByTargetIdAndType(Connection conn, boolean forUpdate, final int targetId, final int resourceDependencyTypeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.sftw_resource_dependency_id, a1.sr_dependency_type_id, a1.software_resource_id, a1.target_id, a1.qualifier, a1.relationship_name"
					, "software_resource_dependency a1"
					, "(a1.target_id = ? AND a1.sr_dependency_type_id = ?)"
					, null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The target id fills the first placeholder and the type id the second, matching
				// the where clause.
				stmt.setInt(1, targetId);
				stmt.setInt(2, resourceDependencyTypeId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareResourceDependencyDAO.newSoftwareResourceDependency(rset);
			}
		}.select(forUpdate);
	}
	/**
	 * Finds rows by target id and dependency type and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findByTargetIdAndType(Connection conn, int targetId, int resourceDependencyTypeId) throws SQLException {
		return findByTargetIdAndType(conn, false, targetId, resourceDependencyTypeId);
	}

	/**
	 * Finds rows by software resource id and target id and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findBySoftwareResourceIdAndTargetId(Connection conn, boolean forUpdate, final int softwareResourceId, final int targetId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.sftw_resource_dependency_id, a1.sr_dependency_type_id, a1.software_resource_id, a1.target_id, a1.qualifier, a1.relationship_name"
					, "software_resource_dependency a1"
					, "(a1.software_resource_id = ? AND a1.target_id = ?)"
					, null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The software resource id fills the first placeholder and the target id the
				// second, matching the where clause.
				stmt.setInt(1, softwareResourceId);
				stmt.setInt(2, targetId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareResourceDependencyDAO.newSoftwareResourceDependency(rset);
			}
		}.select(forUpdate);
	}
	/**
	 * Finds rows by software resource id and target id and returns them as SoftwareResourceDependency objects.
	 */
	public Collection findBySoftwareResourceIdAndTargetId(Connection conn, int softwareResourceId, int targetId) throws SQLException {
		return findBySoftwareResourceIdAndTargetId(conn, false, softwareResourceId, targetId);
	}

	/**
	 * Finds a row by software resource id, target id and dependency type and returns it as a SoftwareResourceDependency object.
	 */
	public SoftwareResourceDependency findBySoftwareResourceTargetAndTypeId(Connection conn, boolean forUpdate, final int softwareResourceId, final int targetId, final int resourceDependencyTypeId) throws SQLException {
		// Apart from the primary key lookup, this is the only finder that calls selectOne and
		// returns one object rather than a Collection.
		return (SoftwareResourceDependency)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.sftw_resource_dependency_id, a1.sr_dependency_type_id, a1.software_resource_id, a1.target_id, a1.qualifier, a1.relationship_name"
					, "software_resource_dependency a1"
					, "(a1.software_resource_id = ? AND a1.target_id = ? AND a1.sr_dependency_type_id = ?)"
					, null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Three placeholders bound in where-clause order: software resource id, target id,
				// then dependency type id.
				stmt.setInt(1, softwareResourceId);
				stmt.setInt(2, targetId);
				stmt.setInt(3, resourceDependencyTypeId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareResourceDependencyDAO.newSoftwareResourceDependency(rset);
			}
		}.selectOne(forUpdate);
	}
	/**
	 * Finds a row by software resource id, target id and dependency type and returns it as a SoftwareResourceDependency object.
	 */
	public SoftwareResourceDependency findBySoftwareResourceTargetAndTypeId(Connection conn, int softwareResourceId, int targetId, int resourceDependencyTypeId) throws SQLException {
		return findBySoftwareResourceTargetAndTypeId(conn, false, softwareResourceId, targetId, resourceDependencyTypeId);
	}

	/**
	 * Finds all rows in the table and returns them as a set of SoftwareResourceDependency objects.
	 */
	public Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		// The where clause is an empty string and there is no bindParams override, because this
		// query has no placeholders.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.sftw_resource_dependency_id, a1.sr_dependency_type_id, a1.software_resource_id, a1.target_id, a1.qualifier, a1.relationship_name"
					, "software_resource_dependency a1"
					, ""
					, null
				);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return SoftwareResourceDependencyDAO.newSoftwareResourceDependency(rset);
			}
		}.select(forUpdate);
	}
	/**
	 * Finds all rows in the table and returns them as a set of SoftwareResourceDependency objects.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Binds parameters in an order that serves both the INSERT and the UPDATE statement. In both,
	 * the five data columns come first and the key comes sixth: in INSERT it is the last column,
	 * and in UPDATE it sits in the WHERE clause. It returns 6, the number of parameters bound.
	 */
	protected static int bindEntity(PreparedStatement stmt, int resourceDependencyId, SoftwareResourceDependency value) throws SQLException {
		stmt.setInt(1, value.getResourceDependencyTypeId());
		stmt.setInt(2, value.getSoftwareResourceId());
		stmt.setInt(3, value.getTargetId());
		stmt.setString(4, value.getQualifier());
		stmt.setString(5, value.getRelationshipName());
		// The key comes from the separate argument, not from the value object; both callers pass
		// value.getResourceDependencyId().
		stmt.setInt(6, resourceDependencyId);
		return 6;
	}

	/**
	 * Fills the 11 placeholders of the audit INSERT in its column order. First come audit id,
	 * time, user, business context and operation type, then the six entity columns with the key
	 * first.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareResourceDependency value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the parameters are bound, not read from the entity.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		// Every audit row written by this class carries this fixed business-context text.
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		// The key is read from the value object itself, so the value must already hold the final
		// primary key when this runs.
		stmt.setInt(6, value.getResourceDependencyId());
		stmt.setInt(7, value.getResourceDependencyTypeId());
		stmt.setInt(8, value.getSoftwareResourceId());
		stmt.setInt(9, value.getTargetId());
		stmt.setString(10, value.getQualifier());
		stmt.setString(11, value.getRelationshipName());
	}

	/**
	 * Inserts with whatever key the value already holds and assigns none itself; insert is the
	 * path that replaces a negative key first.
	 */
	public static void insertEntity(Connection conn, final SoftwareResourceDependency value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO software_resource_dependency (sr_dependency_type_id, software_resource_id, target_id, qualifier, relationship_name, sftw_resource_dependency_id) VALUES (?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SoftwareResourceDependencyDAO.bindEntity(stmt, value.getResourceDependencyId(), value);
			}
		}.update();
		// Checked after the main INSERT, so an audit row is written only once the data row has
		// been inserted.
		if (AuditScope.isTableAuditable(conn, "software_resource_dependency", 1))
		{
			// An audit id is taken from sq_audit_id only when the table is auditable, so no
			// sequence value is used otherwise.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO software_resource_dependen_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_resource_dependency_id, sr_dependency_type_id, software_resource_id, target_id, qualifier, relationship_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Records the operation as INSERT, with the values just written.
					SoftwareResourceDependencyDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Inserts a row in the table for the values in a SoftwareResourceDependency object, including the primary key.
	 * If the value object has a negative primary key, a new one is taken from the object id sequence.
	 */
	public int insert(Connection conn, SoftwareResourceDependency value) throws SQLException {
		// A negative key is replaced by the next value of sq_object_id, while zero or any positive
		// key is kept. For example, -1 becomes the next sequence value, and 0 is inserted as 0.
		final int resourceDependencyId = value.getResourceDependencyId() >= 0 ? value.getResourceDependencyId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		// Writes the chosen key back onto the value before insertEntity runs, because bindEntity
		// and bindEntityAudit both read the key from the value; the caller's object also ends up
		// holding the stored key.
		value.setResourceDependencyId(resourceDependencyId);
		insertEntity(conn, value);
		// Returns the key actually used, which equals the value's key after the write-back above.
		return resourceDependencyId;
	}

	/**
	 * Overwrites all five data columns of the row with the value's key, so a null qualifier or
	 * relationship name in the value becomes NULL in the table.
	 */
	public static void updateEntity(Connection conn, final SoftwareResourceDependency value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE software_resource_dependency SET sr_dependency_type_id = ?, software_resource_id = ?, target_id = ?, qualifier = ?, relationship_name = ? WHERE sftw_resource_dependency_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SoftwareResourceDependencyDAO.bindEntity(stmt, value.getResourceDependencyId(), value);
			}
		}.update();
		// The same auditable check as insertEntity, made after the UPDATE has run.
		if (AuditScope.isTableAuditable(conn, "software_resource_dependency", 1))
		{
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO software_resource_dependen_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_resource_dependency_id, sr_dependency_type_id, software_resource_id, target_id, qualifier, relationship_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Records the operation as UPDATE, and the audit row holds the new values from
					// the value object, not the values the row had before.
					SoftwareResourceDependencyDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Updates the row matching the primary key of the value object with the values in the value object.
	 */
	public void update(Connection conn, SoftwareResourceDependency value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * The audit step comes before the DELETE because it must read the stored row while it still
	 * exists. This way the audit row records the stored values and not anything the caller holds.
	 */
	public static void deleteEntity(Connection conn, final int resourceDependencyId) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "software_resource_dependency", 1))
		{
			// Repeats the primary key query of findByPrimaryKey here, since this method is static
			// and has no instance to call it on.
			SoftwareResourceDependency value = (SoftwareResourceDependency)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.sftw_resource_dependency_id, a1.sr_dependency_type_id, a1.software_resource_id, a1.target_id, a1.qualifier, a1.relationship_name"
						, "software_resource_dependency a1"
						, "a1.sftw_resource_dependency_id = ?"
						, null
					);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, resourceDependencyId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return SoftwareResourceDependencyDAO.newSoftwareResourceDependency(rset);
				}
			}.selectOne(false);
			// When no row has this key, no audit row is written, but the DELETE below still runs.
			if (value != null)
			{
				// The audit id is taken only when a row was found, so a missing row uses no
				// sequence value.
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO software_resource_dependen_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_resource_dependency_id, sr_dependency_type_id, software_resource_id, target_id, qualifier, relationship_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						// Records the operation as DELETE, with the column values as read just
						// before removal.
						SoftwareResourceDependencyDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		// Runs whether or not the table is auditable and whether or not a row was found.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM software_resource_dependency WHERE sftw_resource_dependency_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, resourceDependencyId);
			}
		}.update();
	}

	/**
	 * Deletes the row with the given primary key.
	 */
	public void delete(Connection conn, int resourceDependencyId) throws SQLException {
		// Delegates to the static deleteEntity, which handles both the audit row and the removal.
		deleteEntity(conn, resourceDependencyId);
	}

}
