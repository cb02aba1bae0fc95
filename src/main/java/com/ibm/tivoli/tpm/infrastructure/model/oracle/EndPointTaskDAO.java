package com.ibm.tivoli.tpm.infrastructure.model.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.infrastructure.model.EndPointTask;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO;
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
 * Internal use only. Implements the datastore-related operations of
 * {@code EndPointTask}.
 * 
 */
public class EndPointTaskDAO implements com.ibm.tivoli.tpm.infrastructure.model.dao.EndPointTaskDAO
{
	/**
	 * Create and initialize a new {@code EndPointTask} from the specified result
	 * set. The expected arguments are as follows:
	 * <p>
	 * <blockquote> <i>index</i> : <b>columns</b>
	 * <br>1 : <b>a1.end_point_task_id</b>
	 * <br>2 : <b>a2.name</b>
	 * <br>3 : <b>a2.locked_until</b>
	 * <br>4 : <b>a2.device_model_id</b>
	 * <br>5 : <b>a2.physical_container_id</b>
	 * <br>6 : <b>a2.locale</b>
	 * <br>7 : <b>a2.row_version</b>
	 * <br>8 : <b>a2.type_id</b>
	 * <br>9 : <b>a1.task_name</b>
	 * <br>10 : <b>a1.description</b>
	 * <br>11 : <b>a1.gid</b>
	 * <br>12 : <b>a1.userid</b>
	 * <br>13 : <b>a1.implements_ldo</b>
	 * <br></blockquote>
	 * 
	 * @param rset the result set positioned on the row to read.
	 * @return a new {@code EndPointTask}.
	 * @throws SQLException
	 */
	public static EndPointTask newEndPointTask(ResultSet rset) throws SQLException
	{
		EndPointTask newObject = new EndPointTask();
		// Column positions must match the select list used by every finder in this class; adding
		// or reordering a column means changing this method and all of those select lists
		// together.
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		// Nullable numeric columns go through the helper instead of getInt or getLong, so an SQL
		// NULL stays null on the object rather than becoming 0.
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		// Column 8 is the numeric type id from dcm_object, turned into the matching DcmObjectType
		// here.
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setTaskName(rset.getString(9));
		newObject.setDescription(rset.getString(10));
		newObject.setGid(rset.getString(11));
		newObject.setUid(rset.getString(12));
		newObject.setImplementsLogicalOperation(rset.getString(13));
		return newObject;
	}

	/**
	 * Finds the {@code EndPointTask} with the specified primary key.
	 * 
	 * @param conn the database connection.
	 * @param forUpdate specifies if the result set should be created with update concurrency.
	 * @param id the {@code end_point_task_id} column of the {@code end_point_task}
	 * table.
	 * @return the value object or {@code null} if the object was not found.
	 * @throws SQLException if a data constraint is violated.
	 */
	private EndPointTask findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException
	{
		// The row is built from a join of end_point_task with dcm_object on the shared id, so a
		// task row with no dcm_object row is not found and the result is null.
		return (EndPointTask) new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.end_point_task_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
						"a2.row_version, a2.type_id, a1.task_name, a1.description, a1.gid, a1.userid, a1.implements_ldo",
					"end_point_task a1, dcm_object a2",
					"a1.end_point_task_id = ? AND a1.end_point_task_id = a2.id",
					null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, id);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return EndPointTaskDAO.newEndPointTask(rset);
			}

		}.selectOne(forUpdate);
	}

	/**
	 * Finds the {@code EndPointTask} with the specified primary key.
	 * 
	 * @param conn the database connection.
	 * @param id the {@code end_point_task_id} column of the {@code end_point_task}
	 * table.
	 * @return the value object or {@code null} if the object was not found.
	 * @throws SQLException if a data constraint is violated.
	 */
	public EndPointTask findByPrimaryKey(Connection conn, int id) throws SQLException
	{
		// Public lookups always read without update concurrency; the forUpdate variant is
		// reachable only inside this class.
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Finds the {@code EndPointTask} with the specified candidate key.
	 * 
	 * @param conn the database connection.
	 * @param forUpdate specifies if the result set should be created with update concurrency.
	 * @param name the {@code name} column of the {@code dcm_object} table.
	 * @return the value object or {@code null} if the object was not found.
	 * @throws SQLException if a data constraint is violated.
	 */
	private EndPointTask findByName(Connection conn, boolean forUpdate, final String name) throws SQLException
	{
		return (EndPointTask) new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				// The name lives in dcm_object, not end_point_task, so matching on it needs the
				// same join as the primary-key lookup.
				return new SqlStatement(
					"a1.end_point_task_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
						"a2.row_version, a2.type_id, a1.task_name, a1.description, a1.gid, a1.userid, a1.implements_ldo",
					"end_point_task a1, dcm_object a2",
					"a1.end_point_task_id = a2.id AND a2.name = ?",
					null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, name);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return EndPointTaskDAO.newEndPointTask(rset);
			}

		}.selectOne(forUpdate);
	}

	/**
	 * Finds the {@code EndPointTask} with the specified candidate key.
	 * 
	 * @param conn the database connection.
	 * @param name the {@code name} column of the {@code dcm_object} table.
	 * @return the value object or {@code null} if the object was not found.
	 * @throws SQLException if a data constraint is violated.
	 */
	public EndPointTask findByName(Connection conn, String name) throws SQLException
	{
		return findByName(conn, false, name);
	}

	/**
	 * Finds the {@code EndPointTasks} whose name matches the specified LIKE pattern.
	 * Case insensitive.
	 * 
	 * @param conn the database connection.
	 * @param forUpdate specifies if the result set should be created with update concurrency.
	 * @param name the LIKE pattern for the {@code name} column of the {@code dcm_object} table.
	 * @return the collection of EndPointTask objects.
	 * @throws SQLException if a data constraint is violated.
	 */
	private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.end_point_task_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
						"a2.row_version, a2.type_id, a1.task_name, a1.description, a1.gid, a1.userid, a1.implements_ldo",
					"end_point_task a1, dcm_object a2",
					"a1.end_point_task_id = a2.id AND LOWER(a2.name) LIKE ?",
					null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Both sides are lowercased, so the match ignores case; the caller supplies any
				// LIKE wildcards. A null name throws here, before the query runs.
				stmt.setString(1, name.toLowerCase());
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return EndPointTaskDAO.newEndPointTask(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds the {@code EndPointTasks} whose name matches the specified LIKE pattern.
	 * Case insensitive.
	 * 
	 * @param conn the database connection.
	 * @param name the LIKE pattern for the {@code name} column of the {@code dcm_object} table.
	 * @return the collection of EndPointTask objects.
	 * @throws SQLException if a data constraint is violated.
	 */
	public Collection findByNameSearch(Connection conn, String name) throws SQLException
	{
		return findByNameSearch(conn, false, name);
	}

	/**
	 * Finds all {@code EndPointTask} objects.
	 * 
	 * @param conn the database connection.
	 * @param forUpdate specifies if the result set should be created with update concurrency.
	 * @return the collection of EndPointTask objects.
	 * @throws SQLException if a data constraint is violated.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.end_point_task_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
						"a2.row_version, a2.type_id, a1.task_name, a1.description, a1.gid, a1.userid, a1.implements_ldo",
					"end_point_task a1, dcm_object a2",
					"a1.end_point_task_id = a2.id",
					null);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return EndPointTaskDAO.newEndPointTask(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds all {@code EndPointTask} objects.
	 * 
	 * @param conn the database connection.
	 * @return the collection of EndPointTask objects.
	 * @throws SQLException if a data constraint is violated.
	 */
	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * Binds the parameters for an INSERT or UPDATE statement.
	 * 
	 * @param stmt the prepared statement.
	 * @param id the {@code end_point_task_id} column of the {@code end_point_task}
	 * table.
	 * @param value the {@code EndPointTask} object.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, EndPointTask value) throws SQLException
	{
		// Positions 1 to 5 are the data columns and position 6 is the id, because UPDATE puts the
		// key last in its WHERE clause; the INSERT column list uses the same order so both
		// statements can share this binding.
		stmt.setString(1, value.getTaskName());
		stmt.setString(2, value.getDescription());
		stmt.setString(3, value.getGid());
		stmt.setString(4, value.getUid());
		stmt.setString(5, value.getImplementsLogicalOperation());
		stmt.setInt(6, id);
		// The value returned is the count of bound parameters, which is also the last index used.
		return 6;
	}

	/**
	 * Binds the parameters for an INSERT into the audit table.
	 * 
	 * @param stmt the prepared statement.
	 * @param auditOperationTypeId the id of the audited operation type.
	 * @param auditOperationId the id of the audit record.
	 * @param value the {@code EndPointTask} object.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, EndPointTask value) throws SQLException
	{
		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the parameters are bound, not read from the entity.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getTaskName());
		stmt.setString(8, value.getDescription());
		stmt.setString(9, value.getGid());
		stmt.setString(10, value.getUid());
		stmt.setString(11, value.getImplementsLogicalOperation());
	}

	/**
	 * Creates the {@code EndPointTask} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param value the {@code EndPointTask} object.
	 * @throws SQLException if a data constraint is violated.
	 */
	public static void insertEntity(Connection conn, final EndPointTask value) throws SQLException
	{
		// The dcm_object row is written first because end_point_task_id is the dcm_object id, and
		// the task row depends on that shared id.
		DcmObjectDAO.insertEntity(conn, value);

		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO end_point_task (task_name, description, gid, userid, implements_ldo, end_point_task_id) " +
						"VALUES (?, ?, ?, ?, ?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
			
		}.update();

		// The audit row is written only when end_point_task is auditable, and it comes after the
		// data insert so it records values that were actually stored.
		if (AuditScope.isTableAuditable(conn, "end_point_task", 1))
		{
			// Each audit record draws its own id from sq_audit_id, separate from the object id
			// sequence.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					return "INSERT INTO end_point_task_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
						"end_point_task_id, task_name, description, gid, userid, implements_ldo) " +
						"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
				
			}.update();
		}
	}

	/**
	 * Creates the {@code EndPointTask} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param value the {@code EndPointTask} object.
	 * @throws SQLException if a data constraint is violated.
	 */
	public int insert(Connection conn, EndPointTask value) throws SQLException
	{
		// A negative id means "not yet assigned" and takes the next value from sq_object_id; any
		// id of zero or more is kept as given. For example, -1 becomes the next sequence value,
		// while 42 stays 42.
		int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		// The id is written back to the caller's object before insertEntity, because insertEntity
		// and the audit row both read it from the object.
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Updates the {@code EndPointTask} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param value the {@code EndPointTask} object.
	 * @throws SQLException if a data constraint is violated.
	 */
	public static void updateEntity(Connection conn, final EndPointTask value) throws SQLException
	{
		// The shared dcm_object columns are updated first, then the task-specific columns,
		// mirroring the order used for insert.
		DcmObjectDAO.updateEntity(conn, value);

		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "UPDATE end_point_task SET task_name = ?, description = ?, gid = ?, userid = ?, implements_ldo = ? " +
						"WHERE end_point_task_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
			
		}.update();

		// The audit snapshot comes from the caller's object, not from a re-read of the database.
		if (AuditScope.isTableAuditable(conn, "end_point_task", 1))
		{
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					return "INSERT INTO end_point_task_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
						"end_point_task_id, task_name, description, gid, userid, implements_ldo) " +
						"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
				
			}.update();
		}
	}

	/**
	 * Updates the {@code EndPointTask} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param value the {@code EndPointTask} object.
	 * @throws SQLException if a data constraint is violated.
	 */
	public void update(Connection conn, EndPointTask value) throws SQLException
	{
		updateEntity(conn, value);
	}

	/**
	 * Deletes the {@code EndPointTask} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param id the {@code end_point_task_id} column of the {@code end_point_task}
	 * table.
	 * @throws SQLException if a data constraint is violated.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException
	{
		// The row has to be read back before deleting so the audit record can hold its last
		// values; nothing is read when the table is not audited.
		if (AuditScope.isTableAuditable(conn, "end_point_task", 1))
		{
			final EndPointTask value = (EndPointTask) new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
					return new SqlStatement(
						"a1.end_point_task_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
							"a2.row_version, a2.type_id, a1.task_name, a1.description, a1.gid, a1.userid, a1.implements_ldo",
						"end_point_task a1, dcm_object a2",
						"a1.end_point_task_id = ? AND a1.end_point_task_id = a2.id",
						null);
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					stmt.setInt(1, id);
				}
				
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
					return EndPointTaskDAO.newEndPointTask(rset);
				}

			}.selectOne(false);

			// If no row matches the id, no audit record is written, but the delete statements
			// below still run.
			if (value != null)
			{
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

				new SqlUpdateStatementTemplate(conn)
				{
					protected String getSql()
					{
						return "INSERT INTO end_point_task_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
							"end_point_task_id, task_name, description, gid, userid, implements_ldo) " +
							"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					
					protected void bindParams(PreparedStatement stmt) throws SQLException
					{
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
					
				}.update();
			}
		}

		// The end_point_task row is removed before its dcm_object row, the reverse of the insert
		// order, so the task row never outlives the shared row it depends on.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "DELETE FROM end_point_task WHERE end_point_task_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, id);
			}
			
		}.update();

		DcmObjectDAO.deleteEntity(conn, id);
	}

	/**
	 * Deletes the {@code EndPointTask} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param id the {@code end_point_task_id} column of the {@code end_point_task}
	 * table.
	 * @throws SQLException if a data constraint is violated.
	 */
	public void delete(Connection conn, int id) throws SQLException
	{
		deleteEntity(conn, id);
	}

}
