/*
 * Maintains the application_protocol table and, when AuditScope reports that table as auditable,
 * records inserts, updates and deletes into application_protocol_AUD on the same Connection.
 * Finders share newApplicationProtocol, which maps the six-column select list by position; writes
 * share bindEntity for the base row and bindEntityAudit for the eleven-column audit row. The
 * static *Entity methods hold the logic, and the instance methods implementing the dao interface
 * delegate to them, with insert first resolving the id. Audit rows are written after the base
 * insert or update but before the base delete, so each captures the values after the change or
 * just before removal.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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

public class ApplicationProtocolDAO
implements com.quasavio.kanaha.datacentermodel.dao.ApplicationProtocolDAO {

	/**
	 * Reads columns by position in the order of the select list every finder uses: id,
	 * protocol_type_id, name, description, then the two ports, which go through
	 * SqlStatementHelper.getInteger rather than getInt.
	 */
	public static ApplicationProtocol newApplicationProtocol(ResultSet rset) throws SQLException {
		ApplicationProtocol newObject = new ApplicationProtocol();

		newObject.setId(rset.getInt(1));

		newObject.setTypeId(rset.getInt(2));

		newObject.setName(rset.getString(3));

		newObject.setDescription(rset.getString(4));

		newObject.setDefaultClientPort(SqlStatementHelper.getInteger(rset, 5));

		newObject.setDefaultHostPort(SqlStatementHelper.getInteger(rset, 6));

		return newObject;
	}

	private ApplicationProtocol findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
		// Looks up by id with no ORDER BY; the selectOne result is cast to ApplicationProtocol.
		return (ApplicationProtocol)new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.id, a1.protocol_type_id, a1.name, a1.description, a1.default_client_port, a1.default_host_port", 
					"application_protocol a1", 
					"a1.id = ?",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newApplicationProtocol(rset);
			}

		}.selectOne(forUpdate);
	}

	public ApplicationProtocol findByPrimaryKey(Connection conn, final int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	private ApplicationProtocol findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
		// Looks up a single protocol by exact name.
		return (ApplicationProtocol)new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.id, a1.protocol_type_id, a1.name, a1.description, a1.default_client_port, a1.default_host_port", 
					"application_protocol a1", 
					"a1.name = ?",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newApplicationProtocol(rset);
			}

		}.selectOne(forUpdate);
	}

	public ApplicationProtocol findByName(Connection conn, final String name) throws SQLException {
		return findByName(conn, false, name);
	}

	private Collection findByTypeId(Connection conn, boolean forUpdate, final int typeId) throws SQLException {
		// Returns all protocols of one protocol type, sorted by name.
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.id, a1.protocol_type_id, a1.name, a1.description, a1.default_client_port, a1.default_host_port", 
					"application_protocol a1", 
					"a1.protocol_type_id = ?",
					"a1.name"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, typeId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newApplicationProtocol(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByTypeId(Connection conn, final int typeId) throws SQLException {
		return findByTypeId(conn, false, typeId);
	}

	private Collection findAll(Connection conn, boolean forUpdate)
		throws SQLException {
		// The empty where clause applies no filter; results are sorted by name.
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.id, a1.protocol_type_id, a1.name, a1.description, a1.default_client_port, a1.default_host_port", 
					"application_protocol a1", 
					"",
					"a1.name"
				);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newApplicationProtocol(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Like every public finder here, passes forUpdate=false.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}




	/**
	 * Binds in the order both write statements need: the five data columns at 1 to 5 and id at 6,
	 * which fits the INSERT column list (id last) and the UPDATE's SET list followed by WHERE id =
	 * ?. Returns 6, the last index bound. The id argument, not value.getId(), is what gets bound.
	 */
	protected static int bindEntity(
		PreparedStatement stmt, 
		int id,
		ApplicationProtocol value
	) throws SQLException {
		stmt.setInt(1, value.getTypeId());
		stmt.setString(2, value.getName());
		stmt.setString(3, value.getDescription());
		SqlStatementHelper.setInteger(stmt, 4, value.getDefaultClientPort());
		SqlStatementHelper.setInteger(stmt, 5, value.getDefaultHostPort());
		stmt.setInt(6, id);
		return 6;
	}

	/**
	 * Fills the eleven audit columns in the order of the AUD INSERT. The audit time is the moment
	 * of binding, the user comes from AuditManager, and the business context is a fixed text;
	 * columns 6 to 11 copy the protocol's current values.
	 */
	protected static void bindEntityAudit(
		PreparedStatement stmt,
		int auditOperationTypeId,
		int auditOperationId,
		ApplicationProtocol value
	) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getTypeId());
		stmt.setString(8, value.getName());
		stmt.setString(9, value.getDescription());
		SqlStatementHelper.setInteger(stmt, 10, value.getDefaultClientPort());
		SqlStatementHelper.setInteger(stmt, 11, value.getDefaultHostPort());
	}






	/**
	 * Writes the base row using value.getId() as given, so the id must already be resolved, which
	 * insert does. The audit row is written only after the base insert, and only if AuditScope
	 * reports the table as auditable.
	 */
	public static void insertEntity(
		Connection conn,
		final ApplicationProtocol value
	) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return 
					"INSERT INTO application_protocol " +
					"(protocol_type_id, name, description, default_client_port, default_host_port, id) VALUES " +
					"(?, ?, ?, ?, ?, ?)";
			}
	
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();


		if (AuditScope.isTableAuditable(
			conn,
			"application_protocol",
			1
		)) {
			// Each audit row draws its own id from sq_audit_id, separate from the sq_dictionary_id
			// sequence used for protocol ids.
			final int auditOperationId =
				DatabaseHelper.getNextId(conn, "sq_audit_id");


			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return 
						"INSERT INTO application_protocol_AUD " +
						"(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, protocol_type_id, name, description, default_client_port, default_host_port) VALUES " +
						"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
	
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public int insert(
		Connection conn,
		ApplicationProtocol value
	) throws SQLException {
		// A non-negative id, including 0, is kept; a negative one, e.g. -1, is replaced by the
		// next sq_dictionary_id value. The id is stored on value before insertEntity because that
		// method binds value.getId(), so the caller's object is changed.
		int id = 
			(value.getId() >= 0) 
				? value.getId()
				: DatabaseHelper.getNextId(conn, "sq_dictionary_id");

		value.setId(id);
		insertEntity(conn, value);
		return id;
	}




	/**
	 * Overwrites all five data columns of the row matching value.getId(), then, if auditing
	 * applies, records an UPDATE audit row holding the new values.
	 */
	public static void updateEntity(
		Connection conn,
		final ApplicationProtocol value
	) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return 
					"UPDATE application_protocol " +
					"SET protocol_type_id = ?, name = ?, description = ?, default_client_port = ?, default_host_port = ? " +
					"WHERE id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();


		if (AuditScope.isTableAuditable(
				conn,
				"application_protocol",
				1
		)) {
			final int auditOperationId =
				DatabaseHelper.getNextId(conn, "sq_audit_id");


			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return 
						"INSERT INTO application_protocol_AUD " +
						"(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, protocol_type_id, name, description, default_client_port, default_host_port) VALUES " +
						"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
	
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public void update(Connection conn, ApplicationProtocol value) throws SQLException {
		updateEntity(conn, value);
	}


	public static void deleteEntity(
		Connection conn,
		final int id
	) throws SQLException {
		// When the table is auditable, the existing row is read first so its values can be copied
		// into the DELETE audit row before the row disappears; reversing the order would leave
		// nothing to copy.
		if (AuditScope.isTableAuditable(
				conn,
				"application_protocol",
				1
		)) {
			ApplicationProtocol value = (ApplicationProtocol)new SqlSelectStatementTemplate(conn) {
	
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.id, a1.protocol_type_id, a1.name, a1.description, a1.default_client_port, a1.default_host_port", 
						"application_protocol a1", 
						"a1.id = ?",
						null
					);
				}
	
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

	
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newApplicationProtocol(rset);
				}
	
			}.selectOne(false);


			// No audit row is written when no protocol was read for this id; the base DELETE below
			// still runs. value is captured by the anonymous template, so it must stay effectively
			// final.
			if (value != null) {
				final int auditOperationId =
					DatabaseHelper.getNextId(conn, "sq_audit_id");

				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return 
							"INSERT INTO application_protocol_AUD " +
							"(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, protocol_type_id, name, description, default_client_port, default_host_port) VALUES " +
							"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
		
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}


		// Runs whether or not auditing is enabled.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM application_protocol WHERE id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}

	/**
	 * Delegates to the static deleteEntity, which also handles auditing.
	 */
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
