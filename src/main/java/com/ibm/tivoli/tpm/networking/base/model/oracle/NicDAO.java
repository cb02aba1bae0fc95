/*
 * Reads and writes network interface card records that are spread across three joined tables. The
 * nic table holds the card's MAC address and its netboot, management and failed flags, while
 * dcm_resource and dcm_object hold the shared resource and object fields. Every finder builds a
 * SqlSelectStatementTemplate with the same seventeen columns in the same order, binds its
 * parameters and hands each row to newNic, so that select list and newNic's column indexes must
 * change together. Writes update the shared fields through ResourceDAO and then the nic table.
 * When the nic table is auditable, each write also appends a nic_AUD row with the values and the
 * operation type.
 */
package com.ibm.tivoli.tpm.networking.base.model.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.networking.base.model.Nic;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.oracle.ResourceDAO;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Implements the model-level NicDAO interface against SQL; each public finder delegates to a
 * private overload that takes a forUpdate flag, and the public overloads always pass false.
 */
public class NicDAO implements com.ibm.tivoli.tpm.networking.base.model.dao.NicDAO {

	/**
	 * Returns a Object containing all the object properties from the ResultSet
	 */
	public static Nic newNic(java.sql.ResultSet rset) throws java.sql.SQLException
	{
		// Column indexes follow the select list shared by the finders: 1 is nic_id, 2 to 8 come
		// from dcm_object, 9 to 13 from dcm_resource and 14 to 17 from nic.
		Nic newObject = new Nic();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		// Columns 3 to 5 are read through SqlStatementHelper rather than the plain ResultSet
		// getters, which would return 0 for a SQL NULL.
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		// The stored type_id integer is turned into a DcmObjectType through its lookup rather than
		// kept as a raw number.
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setSystemId(rset.getInt(9));
		newObject.setResourceType(rset.getInt(10));
		newObject.setGroupName(rset.getString(11));
		// Flag columns 12, 13 and 15 to 17 are converted to booleans by SqlStatementHelper; the
		// finders below filter the nic flag columns by comparing them to 'Y'.
		newObject.setManaged(SqlStatementHelper.getBoolean(rset, 12));
		newObject.setPartitionable(SqlStatementHelper.getBoolean(rset, 13));
		newObject.setMacaddress(rset.getString(14));
		newObject.setNetbootEnabled(SqlStatementHelper.getBoolean(rset, 15));
		newObject.setManagement(SqlStatementHelper.getBoolean(rset, 16));
		newObject.setFailed(SqlStatementHelper.getBoolean(rset, 17));
		return newObject;
	}
/**
 * Locks the object row first when forUpdate is set.
 */
public Nic findByPrimaryKey(java.sql.Connection conn, boolean forUpdate, int id)
	throws java.sql.SQLException
{
	// With forUpdate, the DcmObjectIdDAO lookup runs with its own lock flag set and its result is
	// discarded, so it is there only for the lock; the nic query below still runs with
	// selectOne(false).
	if (forUpdate)
	{
		(new com.quasavio.kanaha.datacentermodel.oracle.DcmObjectIdDAO()).findByPrimaryKey(conn, true, id);
	}
	// The anonymous template supplies the SQL parts, the parameter binding and the row mapping;
	// selectOne runs it and the mapped result comes back as Object, hence the cast to Nic.
	return (Nic)new SqlSelectStatementTemplate(conn)
	{
		protected SqlStatement getSql()
		{
			// Select list, FROM list and WHERE clause are passed separately; the WHERE clause both
			// filters on the id and joins nic to dcm_resource and dcm_object on that same id.
			return new SqlStatement(
				"a1.nic_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.macaddress, a1.netboot_enabled, a1.is_management, a1.failed",
				"nic a1, dcm_resource a2, dcm_object a3",
				"a1.nic_id = ? AND a1.nic_id = a2.resource_id AND a2.resource_id = a3.id",
				null);
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException
		{
			stmt.setInt(1, id);
		}

		protected Object getValueObject(ResultSet rset)
			throws SQLException
		{
			return newNic(rset);
		}
	}.selectOne(false);
}
public Nic findByPrimaryKey(java.sql.Connection conn, int id)
	throws java.sql.SQLException
{
	return findByPrimaryKey(conn, false, id);
}
private java.util.Collection findBySystemId(java.sql.Connection conn, boolean forUpdate, final int systemId)
	throws java.sql.SQLException
{
	// Returns a collection of every nic whose dcm_resource row carries this system_id, each row
	// mapped through newNic.
	return new SqlSelectStatementTemplate(conn)
	{
		protected SqlStatement getSql()
		{
			return new SqlStatement(
				"a1.nic_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.macaddress, a1.netboot_enabled, a1.is_management, a1.failed",
				"nic a1, dcm_resource a2, dcm_object a3",
				"a1.nic_id = a2.resource_id AND a2.system_id = ? AND a2.resource_id = a3.id",
				null);
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException
		{
			stmt.setInt(1, systemId);
		}

		protected Object getValueObject(ResultSet rset)
			throws SQLException
		{
			return newNic(rset);
		}
	}.select(forUpdate);
}
public java.util.Collection findBySystemId(java.sql.Connection conn, int systemId)
	throws java.sql.SQLException
{
	return findBySystemId(conn, false, systemId);
}
private java.util.Collection findManagementBySystemId(java.sql.Connection conn, boolean forUpdate, final int systemId)
	throws java.sql.SQLException
{
	return new SqlSelectStatementTemplate(conn)
	{
		protected SqlStatement getSql()
		{
			// Same join as findBySystemId, narrowed to cards whose is_management flag is 'Y', so a
			// system can yield several management nics.
			return new SqlStatement(
				"a1.nic_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.macaddress, a1.netboot_enabled, a1.is_management, a1.failed",
				"nic a1, dcm_resource a2, dcm_object a3",
				"a1.nic_id = a2.resource_id AND (a2.system_id = ? AND a1.is_management = 'Y') AND a2.resource_id = a3.id",
				null);
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException
		{
			stmt.setInt(1, systemId);
		}

		protected Object getValueObject(ResultSet rset)
			throws SQLException
		{
			return newNic(rset);
		}
	}.select(forUpdate);
}
public java.util.Collection findManagementBySystemId(java.sql.Connection conn, int systemId)
	throws java.sql.SQLException
{
	return findManagementBySystemId(conn, false, systemId);
}
private Nic findNetbootBySystemId(java.sql.Connection conn, boolean forUpdate, final int systemId)
	throws java.sql.SQLException
{
	return (Nic)new SqlSelectStatementTemplate(conn)
	{
		protected SqlStatement getSql()
		{
			// Unlike the management finder, this one expects a single netboot-enabled nic per
			// system and so ends in selectOne rather than select.
			return new SqlStatement(
				"a1.nic_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.macaddress, a1.netboot_enabled, a1.is_management, a1.failed",
				"nic a1, dcm_resource a2, dcm_object a3",
				"a1.nic_id = a2.resource_id AND (a2.system_id = ? AND a1.netboot_enabled = 'Y') AND a2.resource_id = a3.id",
				null);
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException
		{
			stmt.setInt(1, systemId);
		}

		protected Object getValueObject(ResultSet rset)
			throws SQLException
		{
			return newNic(rset);
		}
	}.selectOne(forUpdate);
}
public Nic findNetbootBySystemId(java.sql.Connection conn, int systemId)
	throws java.sql.SQLException
{
	return findNetbootBySystemId(conn, false, systemId);
}
private java.util.Collection findByMacaddress(java.sql.Connection conn, boolean forUpdate, final String macaddress)
	throws java.sql.SQLException
{
	return new SqlSelectStatementTemplate(conn)
	{
		protected SqlStatement getSql()
		{
			// The query does not restrict by system, so the same MAC address on several systems
			// yields several rows, which is why a collection is returned;
			// findByMacaddressAndSystemId narrows the lookup to one.
			return new SqlStatement(
				"a1.nic_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.macaddress, a1.netboot_enabled, a1.is_management, a1.failed",
				"nic a1, dcm_resource a2, dcm_object a3",
				"a1.macaddress = ? AND a1.nic_id = a2.resource_id AND a2.resource_id = a3.id",
				null);
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException
		{
			stmt.setString(1, macaddress);
		}

		protected Object getValueObject(ResultSet rset)
			throws SQLException
		{
			return newNic(rset);
		}
	}.select(forUpdate);
}
public java.util.Collection findByMacaddress(java.sql.Connection conn, String macaddress)
	throws java.sql.SQLException
{
	return findByMacaddress(conn, false, macaddress);
}
private Nic findByMacaddressAndSystemId(java.sql.Connection conn, boolean forUpdate, final String macaddress, final int systemId)
	throws java.sql.SQLException
{
	return (Nic)new SqlSelectStatementTemplate(conn)
	{
		protected SqlStatement getSql()
		{
			return new SqlStatement(
				"a1.nic_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.macaddress, a1.netboot_enabled, a1.is_management, a1.failed",
				"nic a1, dcm_resource a2, dcm_object a3",
				"a1.nic_id = a2.resource_id AND (a1.macaddress = ? AND a2.system_id = ?) AND a2.resource_id = a3.id",
				null);
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException
		{
			// Binding order must follow the WHERE clause: the MAC address fills the first
			// placeholder and the system id the second.
			stmt.setString(1, macaddress);
			stmt.setInt(2, systemId);
		}

		protected Object getValueObject(ResultSet rset)
			throws SQLException
		{
			return newNic(rset);
		}
	}.selectOne(forUpdate);
}
public Nic findByMacaddressAndSystemId(java.sql.Connection conn, String macaddress, int systemId)
	throws java.sql.SQLException
{
	return findByMacaddressAndSystemId(conn, false, macaddress, systemId);
}
private java.util.Collection findAll(java.sql.Connection conn, boolean forUpdate) throws java.sql.SQLException {
	return new SqlSelectStatementTemplate(conn)
	{
		protected SqlStatement getSql()
		{
			// The query has no placeholders, so this template overrides no bindParams.
			return new SqlStatement(
				"a1.nic_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.macaddress, a1.netboot_enabled, a1.is_management, a1.failed",
				"nic a1, dcm_resource a2, dcm_object a3",
				"a1.nic_id = a2.resource_id AND a2.resource_id = a3.id",
				null);
		}

		protected Object getValueObject(ResultSet rset)
			throws SQLException
		{
			return newNic(rset);
		}
	}.select(forUpdate);
}
public java.util.Collection findAll(java.sql.Connection conn) throws java.sql.SQLException {
	return findAll(conn, false);
}
private java.util.Collection findBySystemIdWithNoNetworkInterface(java.sql.Connection conn, boolean forUpdate, final int systemId)
	throws java.sql.SQLException
{
	return new SqlSelectStatementTemplate(conn)
	{
		protected SqlStatement getSql()
		{
			// Full table names are used as aliases here instead of a1 to a3, but the seventeen
			// columns stay in the order newNic expects. The IS NOT NULL filter in the subquery
			// matters: with NOT IN, a single NULL nic_id in network_interface would make the
			// condition unknown for every row and return no nics at all.
			return new SqlStatement(
				"nic.nic_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, DcmResource.system_id, DcmResource.resource_type, DcmResource.group_name, DcmResource.managed, DcmResource.partitionable, nic.macaddress, nic.netboot_enabled, nic.is_management, nic.failed",
				"nic nic, dcm_resource DcmResource, dcm_object DcmObject",
				"nic.nic_id = DcmResource.resource_id AND DcmResource.resource_id = DcmObject.id AND DcmResource.system_id = ? AND Nic.nic_id NOT IN (select nic_id from network_interface WHERE nic_id IS NOT NULL)",
				null);
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException
		{
				stmt.setInt(1, systemId);
		}

		protected Object getValueObject(ResultSet rset)
			throws SQLException
		{
			return newNic(rset);
		}
	}.select(forUpdate);
}
public java.util.Collection findBySystemIdWithNoNetworkInterface(java.sql.Connection conn, int systemId)
	throws java.sql.SQLException
{
	return findBySystemIdWithNoNetworkInterface(conn, false, systemId);
}
/**
 * Binds the nic columns followed by the id; returns the last parameter index.
 */
protected static int bindEntity(PreparedStatement stmt, int id, Nic value) throws SQLException
{
	// Placeholder order matches both the INSERT column list and the UPDATE SET list followed by
	// WHERE nic_id, which is why the id is bound last at index 5 for both statements; the callers
	// here ignore the returned index.
	stmt.setString(1, value.getMacaddress());
	SqlStatementHelper.setBoolean(stmt, 2, value.isNetbootEnabled());
	SqlStatementHelper.setBoolean(stmt, 3, value.isManagement());
	SqlStatementHelper.setBoolean(stmt, 4, value.isFailed());
	stmt.setInt(5, id);
	return 5;
}
protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, Nic value) throws SQLException
{
	// Binds the ten nic_AUD placeholders in order: audit id, the current time, the audit user from
	// AuditManager, a fixed business-context text, the operation type, then the nic id and its
	// four nic columns as held in value.
	stmt.setInt(1, auditOperationId);
	SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
	stmt.setString(3, AuditManager.getAuditUserName());
	stmt.setString(4, "No business context");
	stmt.setInt(5, auditOperationTypeId);
	stmt.setInt(6, value.getId());
	stmt.setString(7, value.getMacaddress());
	SqlStatementHelper.setBoolean(stmt, 8, value.isNetbootEnabled());
	SqlStatementHelper.setBoolean(stmt, 9, value.isManagement());
	SqlStatementHelper.setBoolean(stmt, 10, value.isFailed());
}
public static void insertEntity(java.sql.Connection conn, final Nic value) throws java.sql.SQLException
{
	// The shared resource fields are written first through ResourceDAO, and the nic row is
	// inserted after them with the same id taken from value.
	ResourceDAO.insertEntity(conn, value);
	new SqlUpdateStatementTemplate(conn)
	{
		protected String getSql()
		{
			return "INSERT INTO nic (macaddress, netboot_enabled, is_management, failed, nic_id) VALUES (?, ?, ?, ?, ?)";
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException
		{
			bindEntity(stmt, value.getId(), value);
		}
	}.update();
	// The audit row is written only when AuditScope reports the nic table as auditable; each
	// audited write draws a fresh audit id from the sq_audit_id sequence.
	if (AuditScope.isTableAuditable(conn, "nic", 1))
	{
		final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO nic_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, nic_id, macaddress, netboot_enabled, is_management, failed) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
			}
		}.update();
	}
}
/**
 * Uses the value's id if set, otherwise takes the next object id.
 */
public int insert(java.sql.Connection conn, Nic value) throws java.sql.SQLException
{
	// An id of zero or more is kept as given, and a negative id draws the next value from
	// sq_object_id; for example, getId() of -1 becomes the sequence's next number, while 42 stays
	// 42.
	int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
	// The id is stored back on value before insertEntity, since insertEntity binds value.getId()
	// as nic_id, and the caller also sees the assigned id on the object.
	value.setId(id);
	insertEntity(conn, value);
	return id;
}
public static void updateEntity(final java.sql.Connection conn, final Nic value) throws java.sql.SQLException
{
	// Resource fields are updated first, then the nic columns matched by nic_id; the audit row
	// below records the values just written, tagged with the UPDATE operation type.
	ResourceDAO.updateEntity(conn, value);
	new SqlUpdateStatementTemplate(conn)
	{
		protected String getSql()
		{
			return "UPDATE nic SET macaddress = ?, netboot_enabled = ?, is_management = ?, failed = ? WHERE nic_id = ?";
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException
		{
			bindEntity(stmt, value.getId(), value);
		}
	}.update();
	if (AuditScope.isTableAuditable(conn, "nic", 1))
	{
		final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO nic_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, nic_id, macaddress, netboot_enabled, is_management, failed) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
			}
		}.update();
	}
}
/**
 * Instance entry point for the interface, delegating to the static updateEntity so both paths run
 * the same statements.
 */
public void update(java.sql.Connection conn, Nic value) throws java.sql.SQLException
{
	updateEntity(conn, value);
}
/**
 * Writes an audit row for the existing nic, if auditable, before deleting it.
 */
public static void deleteEntity(java.sql.Connection conn, final int id) throws java.sql.SQLException
{
	if (AuditScope.isTableAuditable(conn, "nic", 1))
	{
		// The row is re-read without locking, using the same query as findByPrimaryKey, so the
		// audit row holds the values as they were before the delete.
		final Nic value =
			(Nic)new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
					return new SqlStatement(
						"a1.nic_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.macaddress, a1.netboot_enabled, a1.is_management, a1.failed",
						"nic a1, dcm_resource a2, dcm_object a3",
						"a1.nic_id = ? AND a1.nic_id = a2.resource_id AND a2.resource_id = a3.id",
						null);
				}

				protected void bindParams(PreparedStatement stmt)
					throws SQLException
				{
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset)
					throws SQLException
				{
					return newNic(rset);
				}
			}.selectOne(false);
		// If no nic has this id, no audit row is written, but the DELETE below and the ResourceDAO
		// delete still run.
		if (value != null)
		{
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					return "INSERT INTO nic_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, nic_id, macaddress, netboot_enabled, is_management, failed) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
					throws SQLException
				{
					// The operation type is DELETE; otherwise the audit row has the same layout as
					// for insert and update.
					bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	new SqlUpdateStatementTemplate(conn)
	{
		protected String getSql()
		{
			return "DELETE FROM nic WHERE nic_id = ?";
		}

		protected void bindParams(PreparedStatement stmt)
			throws SQLException
		{
			stmt.setInt(1, id);
		}
	}.update();
	// The nic row is removed before the shared resource fields, the reverse of the order
	// insertEntity uses.
	ResourceDAO.deleteEntity(conn, id);
}
/**
 * Instance entry point for the interface, delegating to the static deleteEntity the same way
 * insert and update delegate to their entity methods.
 */
public void delete(java.sql.Connection conn, int id) throws java.sql.SQLException
{
	deleteEntity(conn, id);
}
}
