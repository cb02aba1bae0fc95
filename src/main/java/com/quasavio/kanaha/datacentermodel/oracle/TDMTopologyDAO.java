/*
 * Persists topologies in tdm_topology and, when AuditScope reports the table as auditable, writes
 * a matching snapshot row into tdm_topology_AUD on the same connection for each insert, update and
 * delete. The static insertEntity, updateEntity and deleteEntity do the work; the instance methods
 * insert, update and delete wrap them, with insert choosing the id first. Finders share
 * newTDMTopology, which reads id, name and XML by position, and bindEntity's parameter order
 * serves both the INSERT and the UPDATE statement. Audit rows are filled by bindEntityAudit with
 * the current time and user.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.TDMTopology;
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

public class TDMTopologyDAO
	implements com.quasavio.kanaha.datacentermodel.dao.TDMTopologyDAO  
{
	/**
	 * Builds a topology from the first three columns in the order id, name, XML; every select in
	 * this class lists its columns in that order.
	 */
	public static TDMTopology newTDMTopology(ResultSet rset)
		throws SQLException
	{
		TDMTopology newObject = new TDMTopology();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setXml(SqlStatementHelper.getClob(rset, 3));
		return newObject;
	}


	public TDMTopology findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
		throws SQLException
	{
		// When forUpdate is true, first asks DcmObjectIdDAO for the same id with forUpdate set,
		// then reads the topology row itself through selectOne with forUpdate false.
		if (forUpdate) 
		{
			new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
		}

		return (TDMTopology) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.tdm_topology_id, " +
					"a1.name, " +
					"a1.xml_content",
					"tdm_topology a1",
					"a1.tdm_topology_id = ?",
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
				return newTDMTopology(rset);
			}
		}.selectOne(false);
	}

	public TDMTopology findByPrimaryKey(Connection conn, final int id)
		throws SQLException
	{
		return findByPrimaryKey(conn, false, id);
	}


	/**
	 * Returns every topology whose name equals the argument exactly; the result is a collection
	 * because the query puts no uniqueness on name.
	 */
	private Collection findByName(Connection conn, boolean forUpdate, final String name)
		throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.tdm_topology_id, " +
					"a1.name, " +
					"a1.xml_content",
					"tdm_topology a1",
					"a1.name = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				stmt.setString(1, name);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException
			{
				return newTDMTopology(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByName(Connection conn, final String name)
		throws SQLException
	{
		return findByName(conn, false, name);
	}


	private Collection findAll(Connection conn, boolean forUpdate)
		throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.tdm_topology_id, " +
					"a1.name, " +
					"a1.xml_content",
					"tdm_topology a1",
					"",
					"a1.tdm_topology_id");
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException
			{
				return newTDMTopology(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn)
		throws SQLException
	{
		return findAll(conn, false);
	}


	
	/**
	 * Binds name, XML and id as parameters 1, 2 and 3; both the INSERT in insertEntity and the
	 * UPDATE in updateEntity list their placeholders in that order, which is why the id comes
	 * last. Returns 3, the count of parameters bound.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, TDMTopology value)
		throws SQLException
	{
		stmt.setString(1, value.getName());
		SqlStatementHelper.setClob(stmt, 2, value.getXml());
		stmt.setInt(3, id);
		return 3;
	}

	/**
	 * Binds the eight audit columns in the order of the tdm_topology_AUD insert used by all three
	 * writers: audit id, timestamp, user from AuditManager, a fixed business-context text,
	 * operation type, then the topology's id, name and XML.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, TDMTopology value)
		throws SQLException
	{
		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the parameters are bound, not from the value, so it
		// reflects when the write ran.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getName());
		SqlStatementHelper.setClob(stmt, 8, value.getXml());
	}

	/**
	 * Uses the id already on the value as tdm_topology_id; insert sets it before calling.
	 */
	public static void insertEntity(Connection conn, final TDMTopology value)
		throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return 
					"INSERT INTO tdm_topology (" +
					"name, xml_content, " +
					"tdm_topology_id" +
					") VALUES (" +
					"?, ?, " +
					"?" +
					")";
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// Auditing happens only after the main insert has run, so if that insert throws no audit
		// row is written; the audit row copies the inserted values under a fresh id from
		// sq_audit_id.
		if (AuditScope.isTableAuditable(conn, "tdm_topology", 1)) 
		{
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return 
						"INSERT INTO tdm_topology_AUD (" +
						"audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
						"tdm_topology_id, name, xml_content" +
						") VALUES (" +
						"?, ?, ?, ?, ?, " +
						"?, ?, ?" +
						")";
				}
				protected void bindParams(PreparedStatement stmt)
					throws SQLException
				{
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	
	
	public int insert(Connection conn, final TDMTopology value)
		throws SQLException
	{
		// A non-negative id on the value is kept; a negative one is replaced by the next
		// sq_object_id value. For example getId() of -1 gives the sequence value, while 0 is
		// inserted as 0.
		int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		// Writes the chosen id back onto the caller's object, because insertEntity and its audit
		// row both read the id from value.
		value.setId(id);

		insertEntity(conn, value);
		return id;
	}


	public static void updateEntity(Connection conn, final TDMTopology value)
		throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return 
					"UPDATE tdm_topology SET " +
					"name = ?, " +
					"xml_content = ? " +
					"WHERE tdm_topology_id = ?" ;
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
		}.update();		

		// The audit check runs after the update, so the audit row stores the new name and XML, not
		// the previous ones.
		if (AuditScope.isTableAuditable(conn, "tdm_topology", 1)) 
		{
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return 
						"INSERT INTO tdm_topology_AUD (" +
						"audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
						"tdm_topology_id, name, xml_content" +
						") VALUES (" +
						"?, ?, ?, ?, ?, " +
						"?, ?, ?" +
						")";
				}
				protected void bindParams(PreparedStatement stmt)
					throws SQLException
				{
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	
	
	public void update(Connection conn, TDMTopology value)
		throws SQLException
	{
		updateEntity(conn, value);
	}


	public static void deleteEntity(Connection conn, final int id)
		throws SQLException
	{
		// Reads the row before deleting it so the DELETE audit row can hold the last stored name
		// and XML; this read happens only when the table is auditable.
		if (AuditScope.isTableAuditable(conn, "tdm_topology", 1)) {
			//get Value
			final TDMTopology value  = (TDMTopology) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.tdm_topology_id, " +
							"a1.name, " +
							"a1.xml_content",
							"tdm_topology a1",
							"a1.tdm_topology_id = ?",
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
					return newTDMTopology(rset);
				}
			}.selectOne(false);
			
			// When the lookup returns null no audit row is written, but the delete below still
			// runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");			
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return 
							"INSERT INTO tdm_topology_AUD (" +
							"audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
							"tdm_topology_id, name, xml_content" +
							") VALUES (" +
							"?, ?, ?, ?, ?, " +
							"?, ?, ?" +
							")";
					}
					protected void bindParams(PreparedStatement stmt)
						throws SQLException
					{
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// Runs whether or not auditing is on; it comes after the audit insert because the audit
		// needed the row's values first.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM tdm_topology WHERE tdm_topology_id = ?";
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				stmt.setInt(1, id);
			}
		}.update();		
	}
	
	
	public void delete(Connection conn, int id)
		throws SQLException
	{
		deleteEntity(conn, id);
	}

	

}
