/*
 * Maps rows of the dcm_object_disc_by table to DiscoveredBy objects and back, over a JDBC
 * connection the caller supplies. Each query is an anonymous SqlSelectStatementTemplate that
 * supplies the select list, table, where clause and bound parameters, and it hands every row to
 * newDiscoveredBy. Writes use SqlUpdateStatementTemplate. Insert, update and delete also add a row
 * to dcm_object_disc_by_AUD when AuditScope reports the table as auditable, filled through
 * bindEntityAudit with the matching AuditOperationType. Public instance methods delegate to static
 * or private ones, so the static entity methods can also be called without an instance.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DiscoveredBy;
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
 * Implements the DiscoveredByDAO interface from the dao package, which has the same simple name,
 * so the implements clause has to use the fully qualified name.
 */
public class DiscoveredByDAO implements com.quasavio.kanaha.datacentermodel.dao.DiscoveredByDAO {
	/**
	*@param rset JDBC result set
	*@return a DiscoveredBy object	*@throws SQLException when database errors happen
	*/
	public static DiscoveredBy newDiscoveredBy(ResultSet rset) throws SQLException {
		// Reads columns by position, so columns 1 to 4 must stay in the order that every select
		// list here uses: id, discovery_id, dcm_object_id, is_found. is_found is read through
		// SqlStatementHelper.getBoolean rather than a plain JDBC getter.
		DiscoveredBy newObject = new DiscoveredBy();
		newObject.setId(rset.getInt(1));
		newObject.setDiscoveryId(rset.getInt(2));
		newObject.setDcmObjectId(rset.getInt(3));
		newObject.setFound(SqlStatementHelper.getBoolean(rset, 4));
		return newObject; 
	}

	/**
	 * Private form that carries the forUpdate flag through to selectOne. The id is captured as a
	 * final parameter so the anonymous template can bind it to the only placeholder.
	 */
	private DiscoveredBy findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (DiscoveredBy)
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.dcm_object_disc_by_id, a1.discovery_id, a1.dcm_object_id, a1.is_found",
						"dcm_object_disc_by a1",
							"a1.dcm_object_disc_by_id = ?",
						null
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveredBy(rset);
				}
			}.selectOne(forUpdate);
	}

	/**
	*@param conn database connection
	*@param id - int - searching criteria for this element.
	*@return a DiscoveredBy object	*@throws SQLException when database errors happen
	*/
	public DiscoveredBy findByPrimaryKey(Connection conn, int id) throws SQLException {
		// Every public lookup in this class passes forUpdate as false.
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Both keys must match together. bindParams binds discoveryId first and dcmObjectId second,
	 * following the placeholder order in the where clause.
	 */
	private DiscoveredBy findByDiscoveryIdDcmObjectId(Connection conn, boolean forUpdate, final int discoveryId, final int dcmObjectId) throws SQLException {
		return (DiscoveredBy)
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.dcm_object_disc_by_id, a1.discovery_id, a1.dcm_object_id, a1.is_found",
						"dcm_object_disc_by a1",
							"(a1.discovery_id = ? AND a1.dcm_object_id = ?)",
						null
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, discoveryId);
					stmt.setInt(2, dcmObjectId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveredBy(rset);
				}
			}.selectOne(forUpdate);
	}

	/**
	*@param conn database connection
	*@param discoveryId - int - searching criteria for this element.
	*@param dcmObjectId - int - searching criteria for this element.
	*@return a DiscoveredBy object	*@throws SQLException when database errors happen
	*/
	public DiscoveredBy findByDiscoveryIdDcmObjectId(Connection conn, int discoveryId, int dcmObjectId) throws SQLException {
		return findByDiscoveryIdDcmObjectId(conn, false, discoveryId, dcmObjectId);
	}

	/**
	 * Uses select rather than selectOne, so every row for the object comes back as a Collection of
	 * DiscoveredBy.
	 */
	private Collection findByDcmObjectId(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.dcm_object_disc_by_id, a1.discovery_id, a1.dcm_object_id, a1.is_found",
						"dcm_object_disc_by a1",
							"a1.dcm_object_id = ?",
						null
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, dcmObjectId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveredBy(rset);
				}
			}.select(forUpdate);
	}

	/**
	*@param conn database connection
	*@param dcmObjectId - int - searching criteria for this element.
	*@return a collection of DiscoveredBy objects	*@throws SQLException when database errors happen
	*/
	public Collection findByDcmObjectId(Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectId(conn, false, dcmObjectId);
	}

	/**
	 * Same shape as findByDcmObjectId but filtered on discovery_id, so it returns every row
	 * recorded for one discovery.
	 */
	private Collection findByDiscoveryId(Connection conn, boolean forUpdate, final int discoveryId) throws SQLException {
		return
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.dcm_object_disc_by_id, a1.discovery_id, a1.dcm_object_id, a1.is_found",
						"dcm_object_disc_by a1",
							"a1.discovery_id = ?",
						null
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, discoveryId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveredBy(rset);
				}
			}.select(forUpdate);
	}

	/**
	*@param conn database connection
	*@param discoveryId - int - searching criteria for this element.
	*@return a collection of DiscoveredBy objects	*@throws SQLException when database errors happen
	*/
	public Collection findByDiscoveryId(Connection conn, int discoveryId) throws SQLException {
		return findByDiscoveryId(conn, false, discoveryId);
	}

	/**
	 * Passes an empty where clause and overrides no bindParams, since this query has no
	 * placeholders.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.dcm_object_disc_by_id, a1.discovery_id, a1.dcm_object_id, a1.is_found",
						"dcm_object_disc_by a1",
							"",
						null
					);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveredBy(rset);
				}
			}.select(forUpdate);
	}

	/**
	*@param conn database connection
	*@return a collection of DiscoveredBy objects	*@throws SQLException when database errors happen
	*/
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * The parameter order matches both the INSERT column list and the UPDATE SET list followed by
	 * its WHERE key, which is why the INSERT names dcm_object_disc_by_id last. In both statements
	 * the id goes in slot 4. Returns 4, the number of parameters bound.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, DiscoveredBy value) throws SQLException {
		stmt.setInt(1, value.getDiscoveryId());
		stmt.setInt(2, value.getDcmObjectId());
		SqlStatementHelper.setBoolean(stmt, 3, value.isFound());
		stmt.setInt(4, id);
		return 4;
	}

	/**
	 * Fills the nine audit columns in the order of the _AUD INSERT. These are the audit id, the
	 * current time taken here, the user name from AuditManager, a fixed business-context text and
	 * the operation type, followed by a snapshot of the entity's id, keys and found flag.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, DiscoveredBy value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getDiscoveryId());
		stmt.setInt(8, value.getDcmObjectId());
		SqlStatementHelper.setBoolean(stmt, 9, value.isFound());
	}

	/**
	 * Binds value.getId() as given, so the id must already be set before this is called; insert
	 * does that.
	 */
	public static void insertEntity(Connection conn, final DiscoveredBy value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO dcm_object_disc_by (discovery_id, dcm_object_id, is_found, dcm_object_disc_by_id) VALUES (?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// The audit row is written after the data insert, with an audit id drawn from sq_audit_id.
		// When the table is not reported as auditable, only the data row is written.
		if (AuditScope.isTableAuditable(conn, "dcm_object_disc_by", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO dcm_object_disc_by_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcm_object_disc_by_id, discovery_id, dcm_object_id, is_found) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	*@param conn JDBC connection
	*@param value a DiscoveredBy object
	*@return the primary key values
	*@throws SQLException when database errors happen
	*/
	public int insert(Connection conn, DiscoveredBy value) throws SQLException {
		// A non-negative id is kept and a negative one draws the next sq_disc_id value. For
		// example, getId() of 0 stays 0, while -1 becomes the sequence value. The id is stored
		// back on value before insertEntity binds it, so the caller's object carries the key that
		// was used.
		int id = (value.getId() >= 0)? value.getId() : DatabaseHelper.getNextId(conn, "sq_disc_id");
		value.setId(id);
		insertEntity(conn, value);

		return id;
	}

	/**
	 * Rewrites every non-key column of the row whose id equals value.getId(); the key itself is
	 * never changed here.
	 */
	public static void updateEntity(Connection conn, final DiscoveredBy value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE dcm_object_disc_by SET discovery_id = ?, dcm_object_id = ?, is_found = ? WHERE dcm_object_disc_by_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// Records the values as passed in, after the update has run, tagged with the UPDATE
		// operation type.
		if (AuditScope.isTableAuditable(conn, "dcm_object_disc_by", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO dcm_object_disc_by_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcm_object_disc_by_id, discovery_id, dcm_object_id, is_found) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	*@param conn JDBC connection
	*@param value a DiscoveredBy object
	*@throws SQLException when database errors happen
	*/
	public void update(Connection conn, DiscoveredBy value) throws SQLException {
		updateEntity(conn, value);
	}

	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		// For deletes the audit row must be built before the DELETE runs, because its values are
		// read back from the table rather than passed in.
		if (AuditScope.isTableAuditable(conn, "dcm_object_disc_by", 1)) {
			final DiscoveredBy value = (DiscoveredBy)
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.dcm_object_disc_by_id, a1.discovery_id, a1.dcm_object_id, a1.is_found",
						"dcm_object_disc_by a1",
							"a1.dcm_object_disc_by_id = ?",
						null
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveredBy(rset);
				}
			}.selectOne(false);

			// value is null when no row had this id. In that case no audit row is written, and the
			// DELETE below still runs against a key that matched nothing.
			if (null != value) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO dcm_object_disc_by_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcm_object_disc_by_id, discovery_id, dcm_object_id, is_found) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// Runs whether or not auditing applies to the table.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM dcm_object_disc_by WHERE dcm_object_disc_by_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}

	/**
	*@param conn JDBC connection
	*@param id - int - searching criteria for this element.
	*@throws SQLException when database errors happen
	*/
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
