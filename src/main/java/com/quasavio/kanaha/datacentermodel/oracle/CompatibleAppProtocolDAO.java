/*
 * Reads and writes rows of compatible_app_protocol, a table whose rows pair a client protocol id
 * with a host protocol id and have no other columns. Each finder subclasses
 * SqlSelectStatementTemplate to supply the select list, the aliased from clause, the where clause
 * and the parameter binding, and newCompatibleAppProtocol turns each row into a
 * CompatibleAppProtocol. Inserts and deletes subclass SqlUpdateStatementTemplate. When AuditScope
 * reports the table auditable, they also write a copy of the pair into compatible_app_protocol_AUD
 * under an id drawn from sq_audit_id. Insert writes the row and then the audit copy, while delete
 * reads and audits the row before removing it.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.CompatibleAppProtocol;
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

public class CompatibleAppProtocolDAO implements
		com.quasavio.kanaha.datacentermodel.dao.CompatibleAppProtocolDAO {

	/**
	 * Reads by column position: column 1 is the client id and column 2 the host id. Every select
	 * list given to this mapper must therefore name client_protocol_id before host_protocol_id, as
	 * all the SqlStatement strings in this class do.
	 */
	public static CompatibleAppProtocol newCompatibleAppProtocol(ResultSet rset) throws SQLException {
		CompatibleAppProtocol newObject = new CompatibleAppProtocol();
		newObject.setClientAppProtocolID(rset.getInt(1));
		newObject.setHostAppProtocolID(rset.getInt(2));
		return newObject;
	}

	/**
	 * The forUpdate flag is handed straight to selectOne. The public overload always passes false,
	 * so callers outside the class never request a locking read through it.
	 */
	private CompatibleAppProtocol findByPrimaryKey(final Connection conn, boolean forUpdate, final int clientAppProtocolID, final int hostAppProtocolID) throws SQLException {
		return (CompatibleAppProtocol) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// Both key columns are matched, so a lookup with client 3 and host 7 only finds
				// the row holding exactly that pair, not a row where either id appears alone.
				return new SqlStatement("a1.client_protocol_id, a1.host_protocol_id", "compatible_app_protocol a1", "(a1.client_protocol_id = ? AND a1.host_protocol_id = ?)", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, clientAppProtocolID);
				stmt.setInt(2, hostAppProtocolID);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return CompatibleAppProtocolDAO.newCompatibleAppProtocol(rset);
			}

		}.selectOne(forUpdate);
	}

	/**
	 * Returns the object from selectOne unchanged. deleteEntity checks the same kind of lookup for
	 * null, so callers should be ready for a null when no row holds the pair.
	 */
	public CompatibleAppProtocol findByPrimaryKey(Connection conn, int clientAppProtocolID, int hostAppProtocolID) throws SQLException {
		return findByPrimaryKey(conn, false, clientAppProtocolID, hostAppProtocolID);
	}

	/**
	 * Matches on the client id alone, so the collection holds one object for every host protocol
	 * paired with that client. It is empty-handed in content when there are no such rows.
	 */
	private Collection findByClientProtocol(final Connection conn, boolean forUpdate, final int clientAppProtocolID) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.client_protocol_id, a1.host_protocol_id", "compatible_app_protocol a1", "a1.client_protocol_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, clientAppProtocolID);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return CompatibleAppProtocolDAO.newCompatibleAppProtocol(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByClientProtocol(Connection conn, int clientAppProtocolID) throws SQLException {
		return findByClientProtocol(conn, false, clientAppProtocolID);
	}

	/**
	 * Mirror of findByClientProtocol with the filter on host_protocol_id, giving every client
	 * paired with the given host.
	 */
	private Collection findByHostProtocol(final Connection conn, boolean forUpdate, final int hostAppProtocolID) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement("a1.client_protocol_id, a1.host_protocol_id", "compatible_app_protocol a1", "a1.host_protocol_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, hostAppProtocolID);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return CompatibleAppProtocolDAO.newCompatibleAppProtocol(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByHostProtocol(Connection conn, int hostAppProtocolID) throws SQLException {
		return findByHostProtocol(conn, false, hostAppProtocolID);
	}

	/**
	 * Binds the two key ids at positions 1 and 2 and returns 2, the number of positions filled,
	 * which a caller could use to continue binding at the next position.
	 */
	protected static int bindEntity(PreparedStatement stmt, int clientAppProtocolID, int hostAppProtocolID, CompatibleAppProtocol value) throws SQLException {
		stmt.setInt(1, clientAppProtocolID);
		stmt.setInt(2, hostAppProtocolID);
		return 2;
	}

	/**
	 * Fills the seven placeholders in the column order of the audit INSERT. Those are audit id,
	 * current time, the name from AuditManager, a fixed business context text, the operation type
	 * id, and then the entity's own two ids. For example, auditing the delete of pair (3, 7) under
	 * audit id 500 binds 500, now, the user, the fixed text, DELETE's id, 3 and 7.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, CompatibleAppProtocol value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getClientAppProtocolID());
		stmt.setInt(7, value.getHostAppProtocolID());
	}

	/**
	 * <p>
	 * Direct insert of entities should be used under special circumstances since no validation will be done by invoking this method directly.
	 * </p>
	 */
	public static void insertEntity(final Connection conn, final CompatibleAppProtocol value) throws SQLException {
		/* standard operation */
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return "INSERT INTO compatible_app_protocol (client_protocol_id, host_protocol_id) VALUES (?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				CompatibleAppProtocolDAO.bindEntity(stmt, value.getClientAppProtocolID(), value.getHostAppProtocolID(), value);
			}

		}.update();
		// Auditing follows the main insert. If that insert throws, no audit id is drawn and no
		// audit row is written.
		if (AuditScope.isTableAuditable(conn, "compatible_app_protocol", 1)) {
			/* audit operation */
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {

				protected String getSql() {
					return "INSERT INTO compatible_app_protocol_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, client_protocol_id, host_protocol_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					CompatibleAppProtocolDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}

			}.update();
		}
	}

	/**
	 * <p>
	 * Direct update of entities should be used under special circumstances since no validation will be done by invoking this method directly.
	 * </p>
	 */
	public static void updateEntity(Connection conn, final CompatibleAppProtocol value) throws SQLException {
	}

	/**
	 * <p>
	 * Direct delete of entities should be used under special circumstances since no validation will be done by invoking this method directly.
	 * </p>
	 */
	public static void deleteEntity(Connection conn, final int clientAppProtocolID, final int hostAppProtocolID) throws SQLException {
		/* audit operation */
		if (AuditScope.isTableAuditable(conn, "compatible_app_protocol", 1)) {
			// The row is read back before the DELETE further down because the audit copy is built
			// from its stored values. Once the delete has run, there would be nothing left to
			// copy.
			final CompatibleAppProtocol value = (CompatibleAppProtocol) new SqlSelectStatementTemplate(conn) {

				protected SqlStatement getSql() {
					return new SqlStatement("a1.client_protocol_id, a1.host_protocol_id", "compatible_app_protocol a1", "(a1.client_protocol_id = ? AND a1.host_protocol_id = ?)", null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, clientAppProtocolID);
					stmt.setInt(2, hostAppProtocolID);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return CompatibleAppProtocolDAO.newCompatibleAppProtocol(rset);
				}

			}.selectOne(false);
			// When no row holds the pair, no audit id is drawn and no audit row is written. The
			// DELETE below still runs and simply removes nothing.
			if (null != value) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {

					protected String getSql() {
						return "INSERT INTO compatible_app_protocol_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, client_protocol_id, host_protocol_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						CompatibleAppProtocolDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}

				}.update();
			}
		}
		/* standard operation */
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return "DELETE FROM compatible_app_protocol WHERE client_protocol_id = ? AND host_protocol_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, clientAppProtocolID);
				stmt.setInt(2, hostAppProtocolID);
			}

		}.update();
	}

}// end CompatibleAppProtocolDAO
