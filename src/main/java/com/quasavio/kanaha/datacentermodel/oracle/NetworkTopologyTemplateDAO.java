/*
 * Stores and loads network topology templates, which span two tables: the shared fields are in
 * dcm_object and the XML content is in network_topology_template, joined on ntt_id = id. Every
 * query selects the same nine columns in a fixed order, and newNetworkTopologyTemplate decodes
 * them by position. Insert and update write the dcm_object row through DcmObjectDAO before the
 * template row. Delete runs the other way, removing the template row first and then the dcm_object
 * row. When AuditScope reports the table as auditable, each write also adds a row to
 * network_topology_template_AUD holding the XML and the operation type.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.NetworkTopologyTemplate;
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

public class NetworkTopologyTemplateDAO implements com.quasavio.kanaha.datacentermodel.dao.NetworkTopologyTemplateDAO {
	/**
	 * Reads the current row by column position, so positions 1 to 9 must match the select list
	 * that every query here uses, from a1.ntt_id through a1.xml_content. The three nullable
	 * foreign-key and lock columns go through SqlStatementHelper getters, and type_id is converted
	 * to a DcmObjectType.
	 */
	public static NetworkTopologyTemplate newNetworkTopologyTemplate(ResultSet rset)
		throws SQLException
	{
		NetworkTopologyTemplate newObject = new NetworkTopologyTemplate();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setXml(SqlStatementHelper.getClob(rset, 9));
		return newObject;
	}

	/**
	 * Selects one template by id, joining the template row to its dcm_object row. The public
	 * overload passes forUpdate as false, and selectOne turns the matching row into a template.
	 */
	private NetworkTopologyTemplate findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
		throws SQLException
	{
		return (NetworkTopologyTemplate)(new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.ntt_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id"
					+ ", a1.xml_content",
					"network_topology_template a1, dcm_object a2",
					"a1.ntt_id = ? AND a1.ntt_id = a2.id",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				stmt.setInt(1, id);
			}

			protected Object getValueObject (ResultSet rset)
				throws SQLException
			{
				return newNetworkTopologyTemplate(rset);
			}
		}).selectOne(forUpdate);
	}

	public NetworkTopologyTemplate findByPrimaryKey(Connection conn, int id)
		throws SQLException
	{
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Returns every template that has a matching dcm_object row, ordered by ntt_id.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
		throws SQLException
	{
		return (new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.ntt_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id"
					+ ", a1.xml_content",
					"network_topology_template a1, dcm_object a2",
					"a1.ntt_id = a2.id",
					"a1.ntt_id"
				);
			}

			protected Object getValueObject (ResultSet rset)
				throws SQLException
			{
				return newNetworkTopologyTemplate(rset);
			}
		}).select(forUpdate);
	}

	public Collection findAll(Connection conn)
		throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * Matches on dcm_object.name by exact equality and uses selectOne, so the result is a single
	 * template rather than a collection.
	 */
	private NetworkTopologyTemplate findByName(Connection conn, boolean forUpdate, final String name)
		throws SQLException
	{
		return (NetworkTopologyTemplate)(new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.ntt_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id"
					+ ", a1.xml_content",
					"network_topology_template a1, dcm_object a2",
					"a1.ntt_id = a2.id AND a2.name = ?",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				stmt.setString(1, name);
			}

			protected Object getValueObject (ResultSet rset)
				throws SQLException
			{
				return newNetworkTopologyTemplate(rset);
			}
		}).selectOne(forUpdate);
	}

	public NetworkTopologyTemplate findByName(Connection conn, String name)
		throws SQLException
	{
		return findByName(conn, false, name);
	}

	/**
	 * Binds the XML to parameter 1 and the id to parameter 2, then returns the count, which is 2.
	 * This order fits both the INSERT (xml_content, ntt_id) and the UPDATE ... SET xml_content = ?
	 * WHERE ntt_id = ?, which is why the two statements can share it. The bound id is the
	 * argument, not value.getId().
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, NetworkTopologyTemplate value)
		throws SQLException
	{
		int count = 0;
		SqlStatementHelper.setClob(stmt, ++count, value.getXml());
		stmt.setInt (++count, id);
		return count;
	}

	/**
	 * Fills the seven audit placeholders in the order of the _AUD column list. The audit time is
	 * taken when the statement is bound, and the business context is always the same fixed text.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, NetworkTopologyTemplate value)
		throws SQLException
	{
		int count = 0;
		stmt.setInt(++count, auditOperationId);
		SqlStatementHelper.setDate(stmt, ++count, new Date());
		stmt.setString(++count, AuditManager.getAuditUserName());
		stmt.setString(++count, "No business context");
		stmt.setInt(++count, auditOperationTypeId);
		stmt.setInt(++count, value.getId());
		SqlStatementHelper.setClob(stmt, ++count, value.getXml());
	}

	public static void insertEntity(final Connection conn, final NetworkTopologyTemplate value)
		throws SQLException
	{
		// The dcm_object row is written before the template row, so the join that the finders use
		// on a2.id can find it.
		DcmObjectDAO.insertEntity(conn, value);
		(new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO network_topology_template (xml_content, ntt_id) VALUES (?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
		}).update();

		// The audit id comes from its own sequence, sq_audit_id, separate from the object id
		// sequence. The _AUD row records the XML as it was just inserted.
		if (AuditScope.isTableAuditable(conn, "network_topology_template", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			(new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					return "INSERT INTO network_topology_template_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ntt_id, xml_content) VALUES (?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
					throws SQLException
				{
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}).update();
		}
	}

	public int insert(Connection conn, NetworkTopologyTemplate value)
		throws SQLException
	{
		// A non-negative id on the value is kept as given, including 0. A negative id is replaced
		// by the next value from sq_object_id. For example, if the id is -1 and the sequence
		// yields 42, the value's id becomes 42 and 42 is returned. The id is set on the value
		// before insertEntity runs, because insertEntity binds value.getId().
		int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	public static void updateEntity(final Connection conn, final NetworkTopologyTemplate value)
		throws SQLException
	{
		// Only xml_content changes in the template table, and the remaining fields are updated
		// through DcmObjectDAO. The audit row stores the new XML under the UPDATE operation type.
		DcmObjectDAO.updateEntity(conn, value);
		(new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "UPDATE network_topology_template SET xml_content = ? WHERE ntt_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
		}).update();

		if (AuditScope.isTableAuditable(conn, "network_topology_template", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			(new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					return "INSERT INTO network_topology_template_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ntt_id, xml_content) VALUES (?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
					throws SQLException
				{
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}).update();
		}
	}

	public void update(Connection conn, NetworkTopologyTemplate value)
		throws SQLException
	{
		updateEntity(conn, value);
	}

	public static void deleteEntity(final Connection conn, final int id)
		throws SQLException
	{
		// The row is read before it is deleted so that the DELETE audit row can hold the XML being
		// removed. The read happens only when auditing is on.
		if (AuditScope.isTableAuditable(conn, "network_topology_template", 1)) {
			final NetworkTopologyTemplate value = (NetworkTopologyTemplate)(new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
					return new SqlStatement(
						"a1.ntt_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id"
						+ ", a1.xml_content",
						"network_topology_template a1, dcm_object a2",
						"a1.ntt_id = ? AND a1.ntt_id = a2.id",
						null
					);
				}

				protected void bindParams(PreparedStatement stmt)
					throws SQLException
				{
					stmt.setInt(1, id);
				}

				protected Object getValueObject (ResultSet rset)
					throws SQLException
				{
					return newNetworkTopologyTemplate(rset);
				}
			}).selectOne(false);
			// If no template has this id, no audit row is written. The deletes below still run.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				(new SqlUpdateStatementTemplate(conn)
				{
					protected String getSql()
					{
						return "INSERT INTO network_topology_template_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ntt_id, xml_content) VALUES (?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
						throws SQLException
					{
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}).update();
			}
		}

		(new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "DELETE FROM network_topology_template WHERE ntt_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				stmt.setInt(1, id);
			}
		}).update();
		// The dcm_object row is removed last, which reverses the order used by insertEntity.
		DcmObjectDAO.deleteEntity(conn, id);
	}

	/**
	 * Delegates to deleteEntity, which also writes the DELETE audit row when auditing is on.
	 */
	public void delete(Connection conn, int id)
		throws SQLException
	{
		deleteEntity(conn, id);
	}
}
