package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.PortConnection;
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
 * An implementation of the streamlined PortConnectionDAO.
 *
 */
public class PortConnectionDAO
implements com.quasavio.kanaha.datacentermodel.dao.PortConnectionDAO {
	
	// Create a new PortConnection from a result set.
	public static PortConnection newPortConnection(ResultSet rset) throws SQLException {
		// Reads by position in the order connection_id, port_id1, port_id2, which every SELECT in
		// this class lists the same way.
		PortConnection newObject = new PortConnection();
		newObject.setConnectionId(rset.getInt(1));
		newObject.setPortId1(rset.getInt(2));
		newObject.setPortId2(rset.getInt(3));
		return newObject;
	}
	
	// Find a PortConnection by specified key.
	private PortConnection findByConnectionId(Connection conn, boolean forUpdate,final int connectionId) throws SQLException {
		// Uses the same query as findByPrimaryKey; both look up the single row for a connection
		// id.
		return (PortConnection) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.connection_id, a1.port_id1, a1.port_id2",
						"port_connection a1",
						"a1.connection_id = ?",
						null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, connectionId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPortConnection(rset);
			}
		}
		.selectOne(forUpdate);
	}
	
	/**
	* Find a PortConnection by specified key.
	* @param conn the db connection
	* @param connectionId -- primary key (port_connection)
	* @throws SQLException
	*/
	public PortConnection findByConnectionId(Connection conn, int connectionId) throws SQLException {
		return findByConnectionId(conn, false, connectionId);
	}
	
	// Find a PortConnection by specified key.
	private PortConnection findByPortId1(Connection conn, boolean forUpdate,final int portId1) throws SQLException {
		// selectOne expects at most one match, so this lookup assumes a port appears in port_id1
		// of no more than one connection.
		return (PortConnection) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.connection_id, a1.port_id1, a1.port_id2",
						"port_connection a1",
						"a1.port_id1 = ?",
						null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, portId1);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPortConnection(rset);
			}
		}
		.selectOne(forUpdate);
	}
	
	/**
	* Find a PortConnection by specified key.
	* @param conn the db connection
	* @param portId1 -- foreign key (port_connection)
	* @throws SQLException
	*/
	public PortConnection findByPortId1(Connection conn, int portId1) throws SQLException {
		return findByPortId1(conn, false, portId1);
	}
	
	// Find a PortConnection by specified key.
	private PortConnection findByPortId2(Connection conn, boolean forUpdate,final int portId2) throws SQLException {
		// Same single-row assumption as findByPortId1, but on the port_id2 side; a port stored in
		// port_id1 is not found here.
		return (PortConnection) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.connection_id, a1.port_id1, a1.port_id2",
						"port_connection a1",
						"a1.port_id2 = ?",
						null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, portId2);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPortConnection(rset);
			}
		}
		.selectOne(forUpdate);
	}
	
	/**
	* Find a PortConnection by specified key.
	* @param conn the db connection
	* @param portId2 -- foreign key (port_connection)
	* @throws SQLException
	*/
	public PortConnection findByPortId2(Connection conn, int portId2) throws SQLException {
		return findByPortId2(conn, false, portId2);
	}
	
	// Find a PortConnection by specified key.
	private PortConnection findByPortIds(Connection conn, boolean forUpdate,final int portId1, final int portId2) throws SQLException {
		// Matches only the given orientation: the pair (a, b) does not find a row stored as (b,
		// a).
		return (PortConnection) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.connection_id, a1.port_id1, a1.port_id2",
						"port_connection a1",
						"(a1.port_id1 = ? AND a1.port_id2 = ?)",
						null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, portId1);
				stmt.setInt(2, portId2);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPortConnection(rset);
			}
		}
		.selectOne(forUpdate);
	}
	
	/**
	* Find a PortConnection by specified key.
	* @param conn the db connection
	* @param portId1 -- foreign key (port_connection)
	* @param portId2 -- foreign key (port_connection)
	* @throws SQLException
	*/
	public PortConnection findByPortIds(Connection conn, int portId1, int portId2) throws SQLException {
		return findByPortIds(conn, false, portId1, portId2);
	}
	
	/**
	 * An empty WHERE string is passed here where other finders pass null for "no order"; both
	 * lists have no ordering, so row order is whatever the database returns.
	 */
	private java.util.Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.connection_id, a1.port_id1, a1.port_id2",
						"port_connection a1",
						"",
						null);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPortConnection(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	* Find all PortConnection objects.
	* @param conn the db connection
	* @return collection of found PortConnection objects
	* @throws SQLException
	*/
	public java.util.Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	
	// Find a PortConnection by primary key.
	private PortConnection findByPrimaryKey(Connection conn, boolean forUpdate,final int connectionId) throws SQLException {
		return (PortConnection) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.connection_id, a1.port_id1, a1.port_id2",
						"port_connection a1",
						"a1.connection_id = ?",
						null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, connectionId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPortConnection(rset);
			}
		}.selectOne(forUpdate);
	}
	
	/**
	* Find a PortConnection by primary key.
	* @param conn the db connection
	* @param connectionId the primary key
	* @throws SQLException
	*/
	public PortConnection findByPrimaryKey(Connection conn, int connectionId) throws SQLException {
		return findByPrimaryKey(conn, false, connectionId);
	}
	
	// Binds entity fields to a prepared statement.
	protected static int bindEntity(PreparedStatement stmt, int connectionId, PortConnection value) throws SQLException {
		// Binding order is port_id1, port_id2, then the key last, which fits both the INSERT
		// column list and the UPDATE's SET ... WHERE connection_id = ? placeholder order, letting
		// one binder serve both statements. The return value is the count of parameters bound.
		stmt.setInt(1, value.getPortId1());
		stmt.setInt(2, value.getPortId2());
		stmt.setInt(3, connectionId);
		return 3;
	}
	
	// Binds audit record fields to a prepared statement.
	protected static void bindEntityAudit( PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, PortConnection value) throws SQLException { int col = 1;
		// Stamps the audit row with the current time and the user AuditManager reports, with a
		// fixed business-context text; ids and ports come from value as it stands, so the audit
		// row shows the state after an insert or update.
		stmt.setInt(col++, auditOperationId);
		SqlStatementHelper.setDate(stmt, col++, new Date());
		stmt.setString(col++, AuditManager.getAuditUserName());
		stmt.setString(col++, "No business context");
		stmt.setInt(col++, auditOperationTypeId);
		stmt.setInt(col++, value.getConnectionId());
		stmt.setInt(col++, value.getPortId1());
		stmt.setInt(col++, value.getPortId2());
	}
	
	// Insert a new PortConnection
	public static void insertEntity(Connection conn, final PortConnection value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO port_connection (port_id1, port_id2, connection_id) VALUES (?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The connectionId argument is taken from value itself, so insert() must set the
				// key on value before calling this.
				bindEntity(stmt,  value.getConnectionId(),  value);
			}
		}.update();
		
		// check if dcm audit is enabled
		if(AuditScope.isTableAuditable(conn, "port_connection", 1)){
			// get the next audit id -- AUDIT_ID field is same, sequence is same: sq_audit_id
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");	
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO port_connection_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, connection_id, port_id1, port_id2) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	
	/**
	* Insert a new PortConnection.
	* @param conn the db connection
	* @param value the object holding PortConnection data
	* @return the connection id assigned to the object
	* @throws SQLException
	*/
	public int insert(Connection conn, PortConnection value) throws SQLException {
		// A negative connection id means "not yet assigned"; zero or positive ids are kept as
		// given. The chosen id is written back onto value before insertEntity because both the
		// entity insert and the audit row read it from there.
		int connectionId = value.getConnectionId() >= 0 ? value.getConnectionId() : DatabaseHelper.getNextId(conn, "sq_port_connection_id");
		value.setConnectionId(connectionId);
		insertEntity(conn, value);
		return connectionId;
	}
	
	// Update an existing PortConnection
	public static void updateEntity(Connection conn, final PortConnection value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// No audit id or port reshuffling here: an id that matches no row updates nothing,
				// yet an UPDATE audit row is still written when auditing is on.
				return "UPDATE port_connection SET port_id1 = ?, port_id2 = ? WHERE connection_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt,  value.getConnectionId(),  value);
			}
		}.update();
		
		// check if dcm audit is enabled
		if(AuditScope.isTableAuditable(conn, "port_connection", 1)){
			// get the next audit id -- AUDIT_ID field is same, sequence is same: sq_audit_id
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");	
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO port_connection_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, connection_id, port_id1, port_id2) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	
	/**
	* Update an existing PortConnection.
	* @param conn the db connection
	* @param value the object holding the updated data
	* @throws SQLException
	*/
	public void update(Connection conn, PortConnection value) throws SQLException {
		updateEntity(conn, value);
	}
	
	// Delete a specified PortConnection
	public static void deleteEntity(Connection conn,final int connectionId) throws SQLException {

		// check if dcm audit is enabled
		if(AuditScope.isTableAuditable(conn, "port_connection", 1)){
			// Find the object being deleted
			final PortConnection value = (PortConnection) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.connection_id, a1.port_id1, a1.port_id2",
							"port_connection a1",
							"a1.connection_id = ?",
							null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, connectionId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newPortConnection(rset);
				}
			}.selectOne(false);
			
			// A missing row writes no audit record, but the DELETE below still runs and simply
			// affects no rows.
			if (value != null) {
				// And audit
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO port_connection_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, connection_id, port_id1, port_id2) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		
		// Finally, delete the object
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM port_connection WHERE connection_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, connectionId);
			}
		}
		.update();
	}
	
	
	/**
	* Delete a specified PortConnection.
	* @param conn the db connection
	* @param connectionId -- primary key (port_connection)
	* @throws SQLException
	*/
	public void delete(Connection conn, int connectionId) throws SQLException {
		deleteEntity(conn, connectionId);
	}
	
}
