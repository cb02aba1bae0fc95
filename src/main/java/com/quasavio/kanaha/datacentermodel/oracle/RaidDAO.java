/*
 * Stores RAID entities split across two tables: a dcm_object row holding the common fields and a
 * raid row holding only the id, joined on id for every read. Reads go through anonymous
 * SqlSelectStatementTemplate instances that select the same eight columns and map each row with
 * newRaid. Writes run in a fixed order: insert writes the dcm_object row through DcmObjectDAO
 * before the raid row, and delete removes the raid row before the dcm_object row. When AuditScope
 * reports the raid table as auditable, insert and delete also add a row to the audit table
 * recording operation type, user and time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Raid;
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

public class RaidDAO implements com.quasavio.kanaha.datacentermodel.dao.RaidDAO
{

	public RaidDAO()
	{
	}

	/**
	 * Reads eight columns by position, in the order every finder selects them: the raid id, then
	 * name, lock time, model, container, locale, row version and type from dcm_object. The type id
	 * is converted to a DcmObjectType.
	 */
	public static Raid newRaid(ResultSet rset) throws SQLException
	{
		int column = 1;
		Raid newObject = new Raid();
		newObject.setId(rset.getInt(column++));
		newObject.setName(rset.getString(column++));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, column++));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, column++));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, column++));
		newObject.setLocale(rset.getString(column++));
		newObject.setRowVersion(rset.getInt(column++));
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(column++)));
		return newObject;
	}

	/**
	 * Joins raid to dcm_object on id, so only ids present in both tables are found. Returns the
	 * result of selectOne cast to Raid.
	 */
	private Raid findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
	throws SQLException
	{
		return (Raid) new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						"a1.id"
						+ ", a2.name"
						+ ", a2.locked_until"
						+ ", a2.device_model_id"
						+ ", a2.physical_container_id"
						+ ", a2.locale"
						+ ", a2.row_version"
						+ ", a2.type_id",
						"raid a1, dcm_object a2",
						"a1.id = ?"
						+ " AND a1.id = a2.id",
						null);
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				int column = 1;
				stmt.setInt(column++, id);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaid(rset);
			}
		}.selectOne(forUpdate);
	}

	public Raid findByPrimaryKey(Connection conn, int id) throws SQLException
	{
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * The name lives on dcm_object, so the filter applies to a2, while the join keeps only objects
	 * that also have a raid row.
	 */
	private Raid findByName(Connection conn, boolean forUpdate, final String name)
	throws SQLException
	{
		return (Raid) new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						"a1.id"
						+ ", a2.name"
						+ ", a2.locked_until"
						+ ", a2.device_model_id"
						+ ", a2.physical_container_id"
						+ ", a2.locale"
						+ ", a2.row_version"
						+ ", a2.type_id",
						"raid a1, dcm_object a2",
						"a1.id = a2.id"
						+ " AND a2.name = ?",
						null);
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				int column = 1;
				stmt.setString(column++, name);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaid(rset);
			}
		}.selectOne(forUpdate);
	}

	public Raid findByName(Connection conn, String name) throws SQLException
	{
		return findByName(conn, false, name);
	}

	/**
	 * Returns every raid joined with its dcm_object row, ordered by name.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			@Override
			protected SqlStatement getSql()
			{
				return new SqlStatement(
						"a1.id"
						+ ", a2.name"
						+ ", a2.locked_until"
						+ ", a2.device_model_id"
						+ ", a2.physical_container_id"
						+ ", a2.locale"
						+ ", a2.row_version"
						+ ", a2.type_id",
						"raid a1, dcm_object a2",
						"a1.id = a2.id",
						"a2.name");
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRaid(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * Binds only the id at placeholder 1, the one column the raid insert writes, and returns that
	 * column index.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, Raid value)
	throws SQLException
	{
		int column = 1;
		stmt.setInt(column, id);
		return column;
	}

	/**
	 * Fills the six audit placeholders in the column order of the audit insert. The time is taken
	 * at the moment of binding and the business context is always the fixed text, so callers
	 * supply only the operation type, audit id and entity.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId,
			int auditOperationId, Raid value) throws SQLException
			{
		int column = 1;
		stmt.setInt(column++, auditOperationId);
		SqlStatementHelper.setDate(stmt, column++, new Date());
		stmt.setString(column++, AuditManager.getAuditUserName());
		stmt.setString(column++, "No business context");
		stmt.setInt(column++, auditOperationTypeId);
		stmt.setInt(column++, value.getId());
			}

	/**
	 * Needs value to carry its final id already, because both the dcm_object row and the raid row
	 * are written with value.getId(); insert sets it before calling here.
	 */
	public static void insertEntity(Connection conn, final Raid value) throws SQLException
			{
		//
		// call super insert
		//
		DcmObjectDAO.insertEntity(conn, value);

		//
		// insert this entity
		//
		new SqlUpdateStatementTemplate(conn)
		{
			@Override
			protected String getSql()
			{
				return "INSERT INTO raid"
				+ " ("
				+ "id"
				+ ") VALUES ("
				+ "?"
				+ ")";
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		//
		// create audit record
		//
		if (AuditScope.isTableAuditable(conn, "raid", 1)
		)
		{
			// The audit id comes from sq_audit_id, a different sequence from the sq_object_id used
			// for entity ids.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn)
			{
				@Override
				protected String getSql()
				{
					return "INSERT INTO raid"
					+ "_AUD ("
					+ "audit_id"
					+ ", audit_time"
					+ ", audit_username"
					+ ", audit_business_context"
					+ ", audit_operation_type_id"
					+ ", id"
					+ ") VALUES ("
					+ "?"
					+ ", ?"
					+ ", ?"
					+ ", ?"
					+ ", ?"
					+ ", ?"
					+ ")";
				}

				@Override
				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId,
							value);
				}
			}.update();
		}
			}

	/**
	 * A non-negative id on value is kept. A negative one, such as -1, is replaced by the next
	 * sq_object_id value, which is written back into value before insertEntity reads it and is
	 * then returned.
	 */
	public int insert(Connection conn, Raid value) throws SQLException
	{
		int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn,
				"sq_object_id");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Only the dcm_object row changes, since the raid table holds nothing but the id in these
	 * statements.
	 */
	public static void updateEntity(Connection conn, final Raid value) throws SQLException
	{
		//
		// call super update
		//
		DcmObjectDAO.updateEntity(conn, value);
	}

	public void update(Connection conn, Raid value) throws SQLException
	{
		updateEntity(conn, value);
	}

	/**
	 * The audit step runs first because the old row must be read before it is removed; after the
	 * deletes, the join would find nothing.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException
	{
		//
		// create audit record
		//
		if (AuditScope.isTableAuditable(conn, "raid", 1)
		)
		{
			// retrieve old value
			final Raid value = (Raid) new SqlSelectStatementTemplate(conn)
			{
				@Override
				protected SqlStatement getSql()
				{
					return new SqlStatement(
							"a1.id"
							+ ", a2.name"
							+ ", a2.locked_until"
							+ ", a2.device_model_id"
							+ ", a2.physical_container_id"
							+ ", a2.locale"
							+ ", a2.row_version"
							+ ", a2.type_id",
							"raid a1, dcm_object a2",
							"a1.id = ?"
							+ " AND a1.id = a2.id",
							null);
				}

				@Override
				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					int column = 1;
					stmt.setInt(column++, id);
				}

				@Override
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
					return newRaid(rset);
				}

			}.selectOne(false);

			// If no raid with that id exists, no audit row is written, but the deletes below still
			// run.
			if (value != null)
			{
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn)
				{
					@Override
					protected String getSql()
					{
						return "INSERT INTO raid"
						+ "_AUD ("
						+ "audit_id"
						+ ", audit_time"
						+ ", audit_username"
						+ ", audit_business_context"
						+ ", audit_operation_type_id"
						+ ", id"
						+ ") VALUES ("
						+ "?"
						+ ", ?"
						+ ", ?"
						+ ", ?"
						+ ", ?"
						+ ", ?"
						+ ")";
					}

					@Override
					protected void bindParams(PreparedStatement stmt) throws SQLException
					{
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId,
								value);
					}
				}.update();
			}
		}

		//
		// delete this entity
		//
		new SqlUpdateStatementTemplate(conn)
		{
			@Override
			protected String getSql()
			{
				return "DELETE FROM raid WHERE "
				+ "id"
				+ " = ?";
			}

			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				int column = 1;
				stmt.setInt(column++, id);
			}
		}.update();

		//
		// call super delete
		//
		DcmObjectDAO.deleteEntity(conn, id);
	}

	/**
	 * Public entry point that runs the audit, raid delete and dcm_object delete steps in
	 * deleteEntity's order.
	 */
	public void delete(Connection conn, int id) throws SQLException
	{
		deleteEntity(conn, id);
	}
}
