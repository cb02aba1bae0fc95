/*
 * Maps rows of the requirement_name table to RequirementName objects and back over JDBC. Each
 * finder builds an anonymous SqlSelectStatementTemplate that supplies the SQL pieces, binds the
 * parameters and turns each row into an object through newRequirementName, then runs selectOne or
 * select. Every public finder delegates to a private overload with forUpdate set to false. Writes
 * go through the static insertEntity, updateEntity and deleteEntity, which share bindEntity and
 * bindEntityAudit. When AuditScope reports the table auditable, each write also adds a snapshot
 * row to requirement_name_AUD under an id drawn from the sq_audit_id sequence, and every statement
 * runs on the Connection the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.RequirementName;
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

public class RequirementNameDAO implements
		com.quasavio.kanaha.datacentermodel.dao.RequirementNameDAO
{
	/**
	 * Reads by column position, so every select list in this class must name its columns in this
	 * order: name_id, value, requirement_type_id, description. The join finders select from alias
	 * a2 for this reason. The type id is read through SqlStatementHelper.getInteger into an
	 * Integer because the column can hold NULL, as findByRequirementNameAndNullTypeId shows.
	 */
	public static RequirementName newRequirementName(ResultSet rset) throws SQLException
	{
		RequirementName newObject = new RequirementName();
		newObject.setNameId(rset.getInt(1));
		newObject.setValue(rset.getString(2));
		newObject.setRequirementTypeId(SqlStatementHelper.getInteger(rset, 3));
		newObject.setDescription(rset.getString(4));
		return newObject;
	}

	/**
	 * The private overload carries forUpdate through to selectOne, while the public wrapper always
	 * passes false. Callers needing a locking read must therefore add a new public entry point
	 * rather than reuse this one.
	 */
	private RequirementName findByPrimaryKey(Connection conn, boolean forUpdate, final int nameId)
			throws SQLException
	{
		return (RequirementName)
			new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
					return new SqlStatement(
						"a1.name_id, a1.value, a1.requirement_type_id, a1.description",
						"requirement_name a1",
						"a1.name_id = ?",
						null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					stmt.setInt(1, nameId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException
				{
					return RequirementNameDAO.newRequirementName(rset);
				}
			}.selectOne(forUpdate);
	}

	public RequirementName findByPrimaryKey(Connection conn, int nameId) throws SQLException
	{
		return findByPrimaryKey(conn, false, nameId);
	}

	/**
	 * Matches on value alone, so one name that is used under several requirement types comes back
	 * as several objects. This is why the result is a Collection rather than a single object.
	 */
	private Collection findByRequirementName(Connection conn, boolean forUpdate, final String value)
			throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.name_id, a1.value, a1.requirement_type_id, a1.description",
					"requirement_name a1",
					"a1.value = ?",
					null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, value);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return RequirementNameDAO.newRequirementName(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByRequirementName(Connection conn, String value) throws SQLException
	{
		return findByRequirementName(conn, false, value);
	}

	/**
	 * Exists because an equality test against requirement_type_id never matches a NULL column.
	 * Names with no type can only be found here, through IS NULL, and not through
	 * findByRequirementTypeAndName.
	 */
	private RequirementName findByRequirementNameAndNullTypeId(Connection conn,
			boolean forUpdate, final String value) throws SQLException
	{
		return (RequirementName)
			new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
					return new SqlStatement(
						"a1.name_id, a1.value, a1.requirement_type_id, a1.description",
						"requirement_name a1",
						"(a1.value = ? AND a1.requirement_type_id IS NULL)",
						null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					stmt.setString(1, value);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException
				{
					return RequirementNameDAO.newRequirementName(rset);
				}
			}.selectOne(forUpdate);
	}

	public RequirementName findByRequirementNameAndNullTypeId(Connection conn,
			String value) throws SQLException
	{
		return findByRequirementNameAndNullTypeId(conn, false, value);
	}

	/**
	 * Unlike most finders, this one passes a1.value as the fourth SqlStatement argument where the
	 * others pass null. The same applies to a1.name_id in findAll.
	 */
	private Collection findByRequirementType(Connection conn, boolean forUpdate, final Integer requirementTypeId)
			throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.name_id, a1.value, a1.requirement_type_id, a1.description",
					"requirement_name a1",
					"a1.requirement_type_id = ?",
					"a1.value");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// SqlStatementHelper.setInteger is used because the id is an Integer, not an int.
				// Binding a null here still makes the equality fail in SQL, so untyped names are
				// never returned.
				SqlStatementHelper.setInteger(stmt, 1, requirementTypeId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return RequirementNameDAO.newRequirementName(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByRequirementType(Connection conn, Integer requirementTypeId) throws SQLException
	{
		return findByRequirementType(conn, false, requirementTypeId);
	}

	private RequirementName findByRequirementTypeAndName(Connection conn, boolean forUpdate, final Integer requirementTypeId,
			final String value) throws SQLException
	{
		return (RequirementName)
			new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
					return new SqlStatement(
						"a1.name_id, a1.value, a1.requirement_type_id, a1.description",
						"requirement_name a1",
						"(a1.requirement_type_id = ? AND a1.value = ?)",
						null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					SqlStatementHelper.setInteger(stmt, 1, requirementTypeId);
					stmt.setString(2, value);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException
				{
					return RequirementNameDAO.newRequirementName(rset);
				}
			}.selectOne(forUpdate);
	}

	public RequirementName findByRequirementTypeAndName(Connection conn, Integer requirementTypeId, String value) throws SQLException
	{
		return findByRequirementTypeAndName(conn, false, requirementTypeId, value);
	}

	/**
	 * Follows requirement.name_id to its name row. Parameter 1 is a requirement id, not a name id.
	 */
	private RequirementName findByRequirement(Connection conn, boolean forUpdate, final int requirementId)
			throws SQLException
	{
		return (RequirementName)
			new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
					return new SqlStatement(
						"a2.name_id, a2.value, a2.requirement_type_id, a2.description",
						"requirement a1, requirement_name a2",
						"a1.requirement_id = ? AND a1.name_id = a2.name_id",
						null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					stmt.setInt(1, requirementId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException
				{
					return RequirementNameDAO.newRequirementName(rset);
				}
			}.selectOne(forUpdate);
	}

	public RequirementName findByRequirement(Connection conn, int requirementId) throws SQLException
	{
		return findByRequirement(conn, false, requirementId);
	}

	/**
	 * Looks the type up by its value text rather than its id, then joins on requirement_type_id.
	 * The first bound string is the type name and the second is the requirement name, and swapping
	 * them silently finds nothing.
	 */
	private RequirementName findByTypeNameAndName(Connection conn, boolean forUpdate, final String requirementTypeName, final String requirementName)
			throws SQLException
	{
		return (RequirementName)
			new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
					return new SqlStatement(
						"a2.name_id, a2.value, a2.requirement_type_id, a2.description",
						"requirement_type a1, requirement_name a2",
						"a1.value = ? AND a1.requirement_type_id = a2.requirement_type_id AND a2.value = ?",
						null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					stmt.setString(1, requirementTypeName);
					stmt.setString(2, requirementName);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException
				{
					return RequirementNameDAO.newRequirementName(rset);
				}
			}.selectOne(forUpdate);
	}

	public RequirementName findByTypeNameAndName(Connection conn, String requirementTypeName, String requirementName) throws SQLException
	{
		return findByTypeNameAndName(conn, false, requirementTypeName, requirementName);
	}

	/**
	 * Same shape as findByRequirement, but starts from capability.name_id. Capabilities and
	 * requirements therefore share the requirement_name rows.
	 */
	private RequirementName findByCapability(Connection conn, boolean forUpdate, final int capabilityId)
			throws SQLException
	{
		return (RequirementName)
			new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
					return new SqlStatement(
						"a2.name_id, a2.value, a2.requirement_type_id, a2.description",
						"capability a1, requirement_name a2",
						"a1.capability_id = ? AND a1.name_id = a2.name_id",
						null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					stmt.setInt(1, capabilityId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException
				{
					return RequirementNameDAO.newRequirementName(rset);
				}
			}.selectOne(forUpdate);
	}

	public RequirementName findByCapability(Connection conn, int capabilityId) throws SQLException
	{
		return findByCapability(conn, false, capabilityId);
	}

	/**
	 * Passes an empty string as the condition, so every row of the table is selected.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.name_id, a1.value, a1.requirement_type_id, a1.description",
					"requirement_name a1",
					"",
					"a1.name_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return RequirementNameDAO.newRequirementName(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * The binding order is value, requirement_type_id, description, name_id. It fits both the
	 * INSERT column list and the UPDATE statement, whose SET columns come first and whose WHERE
	 * key comes last. Any change to either SQL text must keep that shared order. The return value
	 * 4 is the number of parameters bound.
	 */
	protected static int bindEntity(PreparedStatement stmt, int nameId, final RequirementName value)
			throws SQLException
	{
		stmt.setString(1, value.getValue());
		SqlStatementHelper.setInteger(stmt, 2, value.getRequirementTypeId());
		stmt.setString(3, value.getDescription());
		stmt.setInt(4, nameId);
		return 4;
	}

	/**
	 * Fills the nine placeholders of the requirement_name_AUD insert in column order. Parameters 1
	 * to 5 describe the audit event and parameters 6 to 9 copy the entity's current fields.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId, final RequirementName value)
			throws SQLException
	{
		stmt.setInt(1, auditOperationId);
		// The timestamp is taken when the parameters are bound, not when the data change itself
		// ran.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		// The business context is always this fixed text, whatever the caller is doing.
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getNameId());
		stmt.setString(7, value.getValue());
		SqlStatementHelper.setInteger(stmt, 8, value.getRequirementTypeId());
		stmt.setString(9, value.getDescription());
	}

	/**
	 * Expects value.getNameId() to be set already, because it is bound as the key. insert assigns
	 * it, but direct callers of this static method must set it themselves.
	 */
	public static void insertEntity(Connection conn, final RequirementName value)
			throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO requirement_name (value, requirement_type_id, description, name_id) VALUES (?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				RequirementNameDAO.bindEntity(stmt, value.getNameId(), value);
			}
		}.update();

		// The audit row is written only after the main insert's update() returns, so a failing
		// insert writes no audit row.
		if (AuditScope.isTableAuditable(conn, "requirement_name", 1))
		{
			// Each audit row draws its own sequence value. Inserting two names therefore uses two
			// audit ids.
			final int auditOperationId = DatabaseHelper.getNextId(conn,
				"sq_audit_id");

			new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					return "INSERT INTO requirement_name_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, name_id, value, requirement_type_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException
				{
					RequirementNameDAO.bindEntityAudit(stmt,
						AuditOperationType.INSERT.getId(), auditOperationId,
						value);
				}
			}.update();
		}
	}

	public int insert(Connection conn, RequirementName value) throws SQLException
	{
		// Any id of zero or more is kept as given, while a negative id is replaced by the next
		// value of sq_requirement_id. For example, -1 becomes a fresh sequence value and 0 is
		// stored as 0. The chosen id is written back into value before insertEntity binds it.
		int nameId = value.getNameId() >= 0 ? value.getNameId() : DatabaseHelper.getNextId(conn, "sq_requirement_id");
		value.setNameId(nameId);
		insertEntity(conn, value);

		return nameId;
	}

	/**
	 * The WHERE clause uses value.getNameId(). The audit snapshot records the values passed in,
	 * which are the values just written.
	 */
	public static void updateEntity(Connection conn, final RequirementName value)
			throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "UPDATE requirement_name SET value = ?, requirement_type_id = ?, description = ? WHERE name_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				RequirementNameDAO.bindEntity(stmt, value.getNameId(), value);
			}
		}.update();

		if (AuditScope.isTableAuditable(conn, "requirement_name", 1))
		{
			final int auditOperationId = DatabaseHelper.getNextId(conn,
				"sq_audit_id");

			new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					return "INSERT INTO requirement_name_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, name_id, value, requirement_type_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException
				{
					RequirementNameDAO.bindEntityAudit(stmt,
						AuditOperationType.UPDATE.getId(), auditOperationId,
						value);
				}
			}.update();
		}
	}

	public void update(Connection conn, RequirementName value) throws SQLException
	{
		updateEntity(conn, value);
	}

	/**
	 * When auditing is on, the row is read first. The audit row must record the values being
	 * removed, and it can only be read while the row still exists, so the DELETE has to stay last.
	 */
	public static void deleteEntity(Connection conn, final int nameId)
			throws SQLException
	{
		if (AuditScope.isTableAuditable(conn, "requirement_name", 1))
		{
			final RequirementName value =
				(RequirementName) new SqlSelectStatementTemplate(conn)
					{
						protected SqlStatement getSql()
						{
							return new SqlStatement(
								"a1.name_id, a1.value, a1.requirement_type_id, a1.description",
								"requirement_name a1",
								"a1.name_id = ?",
								null);
						}

						protected void bindParams(PreparedStatement stmt)
								throws SQLException
						{
							stmt.setInt(1, nameId);
						}

						protected Object getValueObject(ResultSet rset)
								throws SQLException
						{
							return RequirementNameDAO.newRequirementName(rset);
						}
					}.selectOne(false);

			// If the select finds no row, no audit row is written, but the DELETE below still runs
			// and affects nothing.
			if (value != null)
			{
				final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");

				new SqlUpdateStatementTemplate(conn)
				{
					protected String getSql()
					{
						return "INSERT INTO requirement_name_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, name_id, value, requirement_type_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException
					{
						RequirementNameDAO.bindEntityAudit(stmt,
							AuditOperationType.DELETE.getId(), auditOperationId,
							value);
					}
				}.update();
			}
		}

		// Runs whether or not the table is auditable. When auditing is off, no select and no audit
		// insert take place.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "DELETE FROM requirement_name WHERE name_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, nameId);
			}
		}.update();
	}

	/**
	 * Like update, this only forwards to the static method, so both entry points behave the same.
	 */
	public void delete(Connection conn, int nameId) throws SQLException
	{
		deleteEntity(conn, nameId);
	}
}
