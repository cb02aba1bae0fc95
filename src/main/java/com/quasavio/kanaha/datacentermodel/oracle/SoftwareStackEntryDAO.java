/*
 * Reads and writes rows of the software_stack_entry table as SoftwareStackEntry objects over a
 * connection the caller supplies. Each finder builds an anonymous SqlSelectStatementTemplate that
 * gives the same six-column select list, a where clause and an optional order, binds its
 * parameters and maps each row through newSoftwareStackEntry. selectOne yields one object and
 * select yields a Collection. Insert and update bind their parameters through bindEntity. When
 * AuditScope reports the table auditable, insert, update and delete each also write a copy of the
 * row to software_stack_entry_AUD through bindEntityAudit, keyed by a new id from sq_audit_id.
 * Delete reads the row before removing it, so its audit copy holds the values that are about to
 * vanish.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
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
  * DAO class for SoftwareStackEntry
  */
public class SoftwareStackEntryDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareStackEntryDAO
{
	// Creates a SoftwareStackEntry from a result set with at least the following columns: 
	//  entryId
	//  moduleId
	//  position
	//  expectedState
	//  stackId
	//  installationMechanismId
	public static SoftwareStackEntry newSoftwareStackEntry(ResultSet rset) throws SQLException
	{
		SoftwareStackEntry newObject = new SoftwareStackEntry();

		// Columns are read by position, so every select list must keep the order id, module_id,
		// position, expected_state_id, stack_id, sftw_installation_mech_id, as all the queries in
		// this class do.
		newObject.setEntryId(rset.getInt(1));
		newObject.setModuleId(rset.getInt(2));
		newObject.setPosition(rset.getInt(3));
		// Expected state and installation mechanism go through SqlStatementHelper.getInteger into
		// Integer setters, while the other columns use getInt, which JDBC turns into 0 for a NULL
		// column.
		newObject.setExpectedState(SqlStatementHelper.getInteger(rset, 4));
		newObject.setStackId(rset.getInt(5));
		newObject.setInstallationMechanismId(SqlStatementHelper.getInteger(rset, 6));

		return newObject;
	}


	// Find by primary key
	public SoftwareStackEntry findByPrimaryKey(Connection conn, boolean forUpdate, final int entryId) throws SQLException
	{
		// SqlStatement takes the select list, the from clause, the where clause and an order-by,
		// where null gives no ordering. The public overload always passes forUpdate as false.
		SoftwareStackEntry result = (SoftwareStackEntry) (new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
		        	"a1.id, " +
				"a1.module_id, " +
				"a1.position, " +
				"a1.expected_state_id, " +
				"a1.stack_id, " +
				"a1.sftw_installation_mech_id",
		        		"software_stack_entry a1",
		        		"a1.id = ?", null);
		    	}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, entryId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareStackEntry(rset);
			}
		}).selectOne(forUpdate);
		return result;
	}

	// Find by primary key
	public SoftwareStackEntry findByPrimaryKey(Connection conn, int entryId) throws SQLException
	{
		return findByPrimaryKey(conn, false, entryId);
	}


	// Find method for ModuleId column
	private Collection findByModuleId(Connection conn, boolean forUpdate, final int moduleId) throws SQLException
	{
		// Several entries can share a module, so this returns a Collection. With no order-by, the
		// row order is whatever the database yields.
		Collection result = (new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
		        	"a1.id, " +
				"a1.module_id, " +
				"a1.position, " +
				"a1.expected_state_id, " +
				"a1.stack_id, " +
				"a1.sftw_installation_mech_id",
		        		"software_stack_entry a1",
		        		"a1.module_id = ?", null);
		    	}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, moduleId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareStackEntry(rset);
			}
		}).select(forUpdate);
		return result;
	}

	// Find method for ModuleId column
	public Collection findByModuleId(Connection conn, int moduleId) throws SQLException
	{
		return findByModuleId(conn, false, moduleId);
	}


	// Find method for StackId column
	private Collection findByStackId(Connection conn, boolean forUpdate, final int stackId) throws SQLException
	{
		// The order-by on a1.position returns a stack's entries in their position order, for
		// example positions 1, 2 and 3 in that sequence.
		Collection result = (new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
		        	"a1.id, " +
				"a1.module_id, " +
				"a1.position, " +
				"a1.expected_state_id, " +
				"a1.stack_id, " +
				"a1.sftw_installation_mech_id",
		        		"software_stack_entry a1",
		        		"a1.stack_id = ?", "a1.position");
		    	}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, stackId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareStackEntry(rset);
			}
		}).select(forUpdate);
		return result;
	}

	// Find method for StackId column
	public Collection findByStackId(Connection conn, int stackId) throws SQLException
	{
		return findByStackId(conn, false, stackId);
	}


	// Find method for ExpectedState column
	private Collection findByExpectedState(Connection conn, boolean forUpdate, final Integer expectedState) throws SQLException
	{
		// expectedState is an Integer and is bound through SqlStatementHelper.setInteger rather
		// than setInt, matching the nullable column read in newSoftwareStackEntry.
		Collection result = (new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
		        	"a1.id, " +
				"a1.module_id, " +
				"a1.position, " +
				"a1.expected_state_id, " +
				"a1.stack_id, " +
				"a1.sftw_installation_mech_id",
		        		"software_stack_entry a1",
		        		"a1.expected_state_id = ?", "a1.position");
		    	}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// There is one placeholder, so the value binds at index 1.
				SqlStatementHelper.setInteger(stmt, 1, expectedState);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareStackEntry(rset);
			}
		}).select(forUpdate);
		return result;
	}

	// Find method for ExpectedState column
	public Collection findByExpectedState(Connection conn, Integer expectedState) throws SQLException
	{
		return findByExpectedState(conn, false, expectedState);
	}


	// Find method for StackId,ModuleId columns
	private SoftwareStackEntry findByStackIdAndModuleId(Connection conn, boolean forUpdate, final int stackId, final int moduleId) throws SQLException
	{
		// The result is taken with selectOne, so at most one entry per stack and module pair is
		// expected here.
		SoftwareStackEntry result = (SoftwareStackEntry) (new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
		        	"a1.id, " +
				"a1.module_id, " +
				"a1.position, " +
				"a1.expected_state_id, " +
				"a1.stack_id, " +
				"a1.sftw_installation_mech_id",
		        		"software_stack_entry a1",
		        		"(a1.stack_id = ? AND a1.module_id = ?)", null);
		    	}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Parameter order follows the where clause: stack first, then module.
				stmt.setInt(1, stackId);
				stmt.setInt(2, moduleId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareStackEntry(rset);
			}
		}).selectOne(forUpdate);
		return result;
	}

	// Find method for StackId,ModuleId column
	public SoftwareStackEntry findByStackIdAndModuleId(Connection conn,  int stackId, int moduleId) throws SQLException
	{
		return findByStackIdAndModuleId(conn, false, stackId, moduleId);
	}

	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		// The template gets no bindParams override, since this select has no placeholder to bind.
		Collection result = (new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
		        	"a1.id, " +
				"a1.module_id, " +
				"a1.position, " +
				"a1.expected_state_id, " +
				"a1.stack_id, " +
				"a1.sftw_installation_mech_id",
		        		"software_stack_entry a1",
		        		"", null);
		    	}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareStackEntry(rset);
			}
		}).select(forUpdate);
		return result;
	}

	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}


	// Bind columns in a statement, with the ID as the last parameter
	protected static int bindEntity(PreparedStatement stmt, int entryId, final SoftwareStackEntry value) throws SQLException
	{
		// index is pre-incremented, so parameters run from 1 to 6 in the order of the insert
		// column list and the update SET clause, with the id always last. The method returns 6.
		int index = 0;
		stmt.setInt(++index, value.getModuleId());
		stmt.setInt(++index, value.getPosition());
		// The nullable Integer fields go through setInteger, the int fields through setInt.
		SqlStatementHelper.setInteger(stmt, ++index, value.getExpectedState());
		stmt.setInt(++index, value.getStackId());
		SqlStatementHelper.setInteger(stmt, ++index, value.getInstallationMechanismId());
		stmt.setInt(++index, entryId);
		return index;
	}

	// Bind columns in an audit statement template
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, final SoftwareStackEntry value) throws SQLException
	{
		int index = 0;
		// Binds the eleven audit columns in the order of the software_stack_entry_AUD insert lists
		// below: audit metadata first, then the entity's columns.
		stmt.setInt(++index, auditOperationId);
		// audit_time comes from the JVM clock at bind time, not from the database.
		SqlStatementHelper.setDate(stmt, ++index, new Date()); /*CURRENT TIMESTAMP */
		stmt.setString(++index, AuditManager.getAuditUserName());
		// The business context is always this fixed text.
		stmt.setString(++index, "No business context");
		stmt.setInt(++index, auditOperationTypeId);
		// Unlike bindEntity, the id comes from the value itself, so the caller must have set it.
		stmt.setInt(++index, value.getEntryId());
		stmt.setInt(++index, value.getModuleId());
		stmt.setInt(++index, value.getPosition());
		SqlStatementHelper.setInteger(stmt, ++index, value.getExpectedState());
		stmt.setInt(++index, value.getStackId());
		SqlStatementHelper.setInteger(stmt, ++index, value.getInstallationMechanismId());
	}

	// Insert method
	public static void insertEntity(Connection conn, final SoftwareStackEntry value) throws SQLException
	{
		(new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
		    		return "INSERT INTO software_stack_entry (module_id, position, expected_state_id, stack_id, sftw_installation_mech_id, id) VALUES (?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// insert has already stored the chosen id on value, so the id bound here matches
				// the one returned to the caller.
				SoftwareStackEntryDAO.bindEntity(stmt, value.getEntryId(), value);
			}
		}).update();

		// Create audit record
		if (AuditScope.isTableAuditable(conn, "software_stack_entry", 1)) {
			// A new audit id is drawn only when the table is auditable. The audit row is written
			// after the data insert on the same connection.
			int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			(new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
			    		return "INSERT INTO software_stack_entry_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, module_id, position, expected_state_id, stack_id, sftw_installation_mech_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Marks the audit row with the INSERT operation type.
					SoftwareStackEntryDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}).update();
		}
	}

	public int insert(Connection conn, final SoftwareStackEntry value) throws SQLException
	{
		// A negative entryId means none has been assigned, so the next value of
		// sq_dcm_software_stack_id is used; zero or a positive id is kept as it is. For example,
		// -1 takes the next sequence value, while 42 stays 42.
		int entryId = ((value.getEntryId() >= 0) ? value.getEntryId() :
		    DatabaseHelper.getNextId(conn, "sq_dcm_software_stack_id"));
		// Writing the id back onto value lets insertEntity and its audit binding see the final id.
		value.setEntryId(entryId);
		insertEntity(conn, value);
		return entryId;
	}

	


	// Update method
	public static void updateEntity(Connection conn, final SoftwareStackEntry value) throws SQLException
	{
		// Update record with new values
		(new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
		    		// The id in the WHERE clause is the sixth parameter, which bindEntity always
		    		// binds last.
		    		return "UPDATE software_stack_entry SET module_id = ?, position = ?, expected_state_id = ?, stack_id = ?, sftw_installation_mech_id = ? WHERE id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SoftwareStackEntryDAO.bindEntity(stmt, value.getEntryId(), value);
			}
		}).update();

		// Create audit record
		if (AuditScope.isTableAuditable(conn, "software_stack_entry", 1)) {
			// The audit copy is written after the update, so it records the new values under the
			// UPDATE operation type.
			int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			(new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
			    		return "INSERT INTO software_stack_entry_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, module_id, position, expected_state_id, stack_id, sftw_installation_mech_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// value is the caller's object, so the audit row reflects what was written,
					// not a fresh read of the table.
					SoftwareStackEntryDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}).update();
		}
	}

	public void update(Connection conn, SoftwareStackEntry value) throws SQLException
	{
		updateEntity(conn, value);
	}


	// Delete method
	public static void deleteEntity(Connection conn, final int entryId) throws SQLException
	{
		// The row is read before the delete, because its values are needed for the audit copy and
		// are gone once the delete runs.
		if (AuditScope.isTableAuditable(conn, "software_stack_entry", 1)) {
			// Read the value to be deleted for the audit
			SoftwareStackEntry value = (SoftwareStackEntry) (new SqlSelectStatementTemplate(conn) {
			    protected SqlStatement getSql() {
			        return new SqlStatement(
			        	"a1.id, " +
				"a1.module_id, " +
				"a1.position, " +
				"a1.expected_state_id, " +
				"a1.stack_id, " +
				"a1.sftw_installation_mech_id",
			        		"software_stack_entry a1",
			        		"a1.id = ?", null);
			    	}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, entryId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareStackEntry(rset);
				}
			}).selectOne(false);
			// If no row has this id, no audit row is written, but the delete below still runs.
			if (value != null) {
				// Create audit record
				int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				(new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
				    		return "INSERT INTO software_stack_entry_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, module_id, position, expected_state_id, stack_id, sftw_installation_mech_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						SoftwareStackEntryDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}).update();
			}
		}

		(new SqlUpdateStatementTemplate(conn) {
			// The delete runs whether or not the table is audited, always after any audit insert.
			protected String getSql() {
			    	return "DELETE FROM software_stack_entry WHERE id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, entryId);
			}
		}).update();
	}
	
	public void delete(Connection conn, int entryId) throws SQLException
	{
		deleteEntity(conn, entryId);
	}

}
