/*
 * Maps rows of the credentials_pep table to UserCredentials objects and writes them back over JDBC
 * through select and update template helpers. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the column list, table, where clause, parameter binding
 * and row mapping through newUserCredentials; the public overloads all pass forUpdate as false.
 * Writes go through the static insertEntity, updateEntity and deleteEntity. When AuditScope
 * reports the table as auditable, each of them also adds a row to credentials_pep_AUD, keyed by an
 * id drawn from sq_audit_id. The caller supplies one Connection, and every statement in a call
 * runs on it, so the data change and its audit row share that connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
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
 * Names its interface with the fully qualified name because that interface has the same simple
 * name as this class.
 */
public class UserCredentialsDAO implements com.quasavio.kanaha.datacentermodel.dao.UserCredentialsDAO {

	/**
	 * Reads columns by position, 1 to 4, so every select here must list id, credentials_type_id,
	 * pep_id and search_key in exactly that order, or fields are filled from the wrong columns. It
	 * reads only the current row; the template positions the cursor. It is static so the static
	 * deleteEntity can use it too.
	 */
	public static UserCredentials newUserCredentials(ResultSet rset) throws SQLException {
		UserCredentials newObject = new UserCredentials();
		newObject.setId(rset.getInt(1));
		newObject.setCredentialsTypeId(rset.getInt(2));
		newObject.setProtocolEndPointId(rset.getInt(3));
		newObject.setSearchKey(rset.getString(4));
		return newObject;
	}

	/**
	 * The template's selectOne returns an Object, which is cast here. deleteEntity checks the
	 * result of the same kind of call for null and treats null as no matching row.
	 */
	private UserCredentials findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (UserCredentials) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement( 
					"a1.id, a1.credentials_type_id, a1.pep_id, a1.search_key",
					"credentials_pep a1",
					"a1.id = ?",
					null
				);
			}
			// Binds the id to the only placeholder, in a1.id = ?.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUserCredentials(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Every public finder delegates with forUpdate false, so the private variants are only ever
	 * reached with false from this class.
	 */
	public UserCredentials findById(Connection conn, final int id) throws SQLException {
		return findById(conn, false, id);
	}

	/**
	 * The where clause is empty and there is no bindParams override, because the query has no
	 * placeholders.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement( 
					"a1.id, a1.credentials_type_id, a1.pep_id, a1.search_key",
					"credentials_pep a1",
					"",
					null
				);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUserCredentials(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	private Collection findByProtocolEndPoint(Connection conn, boolean forUpdate, final int protocolEndPointId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement( 
					"a1.id, a1.credentials_type_id, a1.pep_id, a1.search_key",
					"credentials_pep a1",
					"a1.pep_id = ?",
					null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, protocolEndPointId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUserCredentials(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByProtocolEndPoint(Connection conn, final int protocolEndPointId) throws SQLException {
		return findByProtocolEndPoint(conn, false, protocolEndPointId);
	}

	/**
	 * search_key is compared with =, so under standard SQL a null searchKey matches no row rather
	 * than rows with a null key.
	 */
	private UserCredentials findByProtocolEndPointAndSearchKey(Connection conn, boolean forUpdate, final int protocolEndPointId, final String searchKey) throws SQLException {
		return (UserCredentials) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement( 
					"a1.id, a1.credentials_type_id, a1.pep_id, a1.search_key",
					"credentials_pep a1",
					"(a1.pep_id = ? AND a1.search_key = ?)",
					null
				);
			}
			// Placeholder indexes follow the where clause: pep_id is 1 and search_key is 2.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, protocolEndPointId);
				stmt.setString(2, searchKey);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUserCredentials(rset);
			}
		}.selectOne(forUpdate);
	}

	public UserCredentials findByProtocolEndPointAndSearchKey(Connection conn, final int protocolEndPointId, final String searchKey) throws SQLException {
		return findByProtocolEndPointAndSearchKey(conn, false, protocolEndPointId, searchKey);
	}

	/**
	 * Returns every row with this credentials type, across all protocol end points.
	 */
	private Collection findByCredentialsType(Connection conn, boolean forUpdate, final int credentialsTypeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement( 
					"a1.id, a1.credentials_type_id, a1.pep_id, a1.search_key",
					"credentials_pep a1",
					"a1.credentials_type_id = ?",
					null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, credentialsTypeId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUserCredentials(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByCredentialsType(Connection conn, final int credentialsTypeId) throws SQLException {
		return findByCredentialsType(conn, false, credentialsTypeId);
	}

	private Collection findByProtocolEndPointAndCredentialsType(Connection conn, boolean forUpdate, final int protocolEndPointId, final int credentialsTypeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement( 
					"a1.id, a1.credentials_type_id, a1.pep_id, a1.search_key",
					"credentials_pep a1",
					"(a1.pep_id = ? AND a1.credentials_type_id = ?)",
					null
				);
			}
			// Placeholder indexes follow the where clause: pep_id is 1 and credentials_type_id is
			// 2.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, protocolEndPointId);
				stmt.setInt(2, credentialsTypeId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUserCredentials(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByProtocolEndPointAndCredentialsType(Connection conn, final int protocolEndPointId, final int credentialsTypeId) throws SQLException {
		return findByProtocolEndPointAndCredentialsType(conn, false, protocolEndPointId, credentialsTypeId);
	}

	/**
	 * Matches on all three non-id columns and expects at most one row through selectOne.
	 */
	private UserCredentials findByAllAttributes(Connection conn, boolean forUpdate, final int protocolEndPointId, final int credentialsTypeId, final String searchKey) throws SQLException {
		return (UserCredentials) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement( 
					"a1.id, a1.credentials_type_id, a1.pep_id, a1.search_key",
					"credentials_pep a1",
					"(a1.pep_id = ? AND a1.credentials_type_id = ? AND a1.search_key = ?)",
					null
				);
			}
			// Placeholders are bound in where-clause order: pep_id, credentials_type_id,
			// search_key.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, protocolEndPointId);
				stmt.setInt(2, credentialsTypeId);
				stmt.setString(3, searchKey);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUserCredentials(rset);
			}
		}.selectOne(forUpdate);
	}

	public UserCredentials findByAllAttributes(Connection conn, final int protocolEndPointId, final int credentialsTypeId, final String searchKey) throws SQLException {
		return findByAllAttributes(conn, false, protocolEndPointId, credentialsTypeId, searchKey);
	}

	/**
	 * Runs the same query as findById, keyed on a1.id.
	 */
	private UserCredentials findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (UserCredentials) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement( 
					"a1.id, a1.credentials_type_id, a1.pep_id, a1.search_key",
					"credentials_pep a1",
					"a1.id = ?",
					null
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUserCredentials(rset);
			}
		}.selectOne(forUpdate);
	}

	public UserCredentials findByPrimaryKey(Connection conn, final int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * The binding order credentials_type_id, pep_id, search_key, id fits both the INSERT column
	 * list and the UPDATE SET ... WHERE id = ? form, which is why id comes last. index ends at 5,
	 * so the method returns 4, the number of values bound; callers here ignore it.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, UserCredentials value) throws SQLException {
		int index = 1;
		stmt.setInt(index++, value.getCredentialsTypeId());
		stmt.setInt(index++, value.getProtocolEndPointId());
		stmt.setString(index++, value.getSearchKey());
		stmt.setInt(index++, id);
		return index - 1;
	}

	/**
	 * Binds the nine values in the column order of the credentials_pep_AUD INSERT: audit id, time,
	 * user, a fixed business context, operation type, then the entity's four columns. It reads
	 * value.getId(), so value must already carry its id.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, UserCredentials value) throws SQLException {
		int index = 1;
		stmt.setInt(index++, auditOperationId);
		// The timestamp is taken when the statement is bound, a moment after the data statement
		// ran.
		SqlStatementHelper.setDate(stmt, index++, new Date());
		stmt.setString(index++, AuditManager.getAuditUserName());
		stmt.setString(index++, "No business context");
		stmt.setInt(index++, auditOperationTypeId);
		stmt.setInt(index++, value.getId());
		stmt.setInt(index++, value.getCredentialsTypeId());
		stmt.setInt(index++, value.getProtocolEndPointId());
		stmt.setString(index++, value.getSearchKey());
	}
	
	/**
	 * Writes the id that value already holds and never allocates one; insert does that first. The
	 * audit row is written only after the data INSERT succeeds, because an exception from update()
	 * ends the method.
	 */
	public static void insertEntity(Connection conn, final UserCredentials value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO credentials_pep (credentials_type_id, pep_id, search_key, id) VALUES (?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt,value.getId(), value);
			}
		}.update();
		// Auditability is checked on every call through the connection, so it can differ from call
		// to call.
		if (AuditScope.isTableAuditable(conn, "credentials_pep", 1)) {
			// An audit id is drawn only when auditing is on, so sq_audit_id is not consumed
			// otherwise.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO credentials_pep_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, credentials_type_id, pep_id, search_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt,AuditOperationType.INSERT.getId(),auditOperationId,value);
				}
			}.update();
		}
	}

	public int insert(Connection conn, final UserCredentials value) throws SQLException {
		// A non-negative id is kept and a negative one is replaced from sq_credentials. For
		// example, getId() of -1 takes the next sequence value, while 0 is kept as 0.
		final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_credentials");
		// The id is written back before insertEntity runs, because bindEntity and bindEntityAudit
		// read it from value.
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * The row to change is chosen by value.getId(). The audit row is added whenever the table is
	 * auditable, whatever number of rows the UPDATE changed.
	 */
	public static void updateEntity(Connection conn, final UserCredentials value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE credentials_pep SET credentials_type_id = ?, pep_id = ?, search_key = ? WHERE id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt,value.getId(), value);
			}
		}.update();
		if (AuditScope.isTableAuditable(conn, "credentials_pep", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO credentials_pep_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, credentials_type_id, pep_id, search_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt,AuditOperationType.UPDATE.getId(),auditOperationId,value);
				}
			}.update();
		}
	}

	/**
	 * Delegates to the static form so callers without a DAO instance run the same statements.
	 */
	public void update(Connection conn, final UserCredentials value) throws SQLException {
		updateEntity(conn, value);
	}
	
	/**
	 * For auditing, the row is read before the DELETE, because its last values must be copied into
	 * the audit table while the row still exists.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "credentials_pep", 1)) {
			final UserCredentials value = (UserCredentials) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement( 
						"a1.id, a1.credentials_type_id, a1.pep_id, a1.search_key",
						"credentials_pep a1",
						"a1.id = ?",
						null
					);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newUserCredentials(rset);
				}
			}.selectOne(false);
			// When no row has this id, no audit row is written; the DELETE below still runs and
			// removes nothing.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO credentials_pep_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, credentials_type_id, pep_id, search_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt,AuditOperationType.DELETE.getId(),auditOperationId,value);
					}
				}.update();
			}
		}
		// Runs whether or not the table is auditable, and after any audit insert.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM credentials_pep WHERE id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();	
	}
	/**
	 * Delegates to deleteEntity, so the audit and delete steps are the same as for static callers.
	 */
	public void delete(Connection conn, final int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
