package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.RawGroupStats;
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
 * Data access methods for the RawGroupStats entity.
 *
 * <p>This is the implementation for the Oracle database.
 * </p>
 */
public class RawGroupStatsDAO implements com.quasavio.kanaha.datacentermodel.dao.RawGroupStatsDAO {

	/**
	 * Creates a new RawGroupStats and sets its fields using data retrieved from the specified result set.
	 * @param rset A SQL result set from which this object will extract its state.
	 * @return a ValueObject representing the state of a RawGroupStats.
	 * @exception SQLException if a SQL error occurs.
	 */
	public static RawGroupStats newRawGroupStats(ResultSet rset) throws SQLException {
		// Reads columns 1 to 4 by position, so every select passed here must list id, TIME,
		// GROUP_ID and TOTAL in that order.
		RawGroupStats newObject = new RawGroupStats();
		int n = 1;
		newObject.setId(rset.getInt(n++));
		newObject.setTimestamp(rset.getTimestamp(n++));
		// GROUP_ID is nullable, so it is read as an Integer to keep NULL apart from zero.
		newObject.setGroupID(SqlStatementHelper.getInteger(rset, n++));
		newObject.setTotal(rset.getInt(n++));
		return newObject;
	}

	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				// The empty where string means no filter. Rows come back grouped by GROUP_ID and
				// then in time order within each group.
				return new SqlStatement(
					"a1.id, a1.TIME, a1.GROUP_ID, a1.TOTAL",
					"RAW_GROUP_STATS a1",
					"",
					"a1.GROUP_ID, a1.TIME");
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRawGroupStats(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Finds all of the RawGroupStats records.
	 * @return Collection of RawGroupStats
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	private Collection findByGroupID(Connection conn, boolean forUpdate, final Integer groupID) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.id, a1.TIME, a1.GROUP_ID, a1.TOTAL",
					"RAW_GROUP_STATS a1",
					"a1.GROUP_ID = ?",
					"a1.GROUP_ID, a1.TIME");
			}

			protected void bindParams(PreparedStatement stm) throws SQLException {
				SqlStatementHelper.setInteger(stm, 1, groupID);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRawGroupStats(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Finds all of the RawGroupStats records with field values equal to the specified search values.
	 * @param groupID matching value must be equal to this value
	 * @return Collection of RawGroupStats
	 */
	public Collection findByGroupID(Connection conn, Integer groupID) throws SQLException {
		return findByGroupID(conn, false, groupID);
	}

	private RawGroupStats findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (RawGroupStats) new SqlSelectStatementTemplate(conn) {
			@Override
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.id, a1.TIME, a1.GROUP_ID, a1.TOTAL",
					"RAW_GROUP_STATS a1",
					"a1.id = ?",
					null);
			}

			protected void bindParams(PreparedStatement stm) throws SQLException {
				stm.setInt(1, id);
			}

			@Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRawGroupStats(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Finds the RawGroupStats record with field values equal to the specified primary key.
	 * @return a RawGroupStats value object
	 */
	public RawGroupStats findByPrimaryKey(Connection conn, int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Binds in the order TIME, GROUP_ID, TOTAL, id. The INSERT and the UPDATE both list the id
	 * last so that one binder can serve both. It returns the number of parameters bound, which is
	 * 4.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, RawGroupStats value) throws SQLException {
		int n = 1;
		SqlStatementHelper.setDate(stmt, n++, value.getTimestamp());
		SqlStatementHelper.setInteger(stmt, n++, value.getGroupID());
		stmt.setInt(n++, value.getTotal());
		stmt.setInt(n++, id);
		return n-1;
	}

	/**
	 * Fills the nine audit columns. The audit time is the moment of binding, not the row's own
	 * TIME, and the business context is always the fixed text given here.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, RawGroupStats value) throws SQLException {
		int n = 1;
		stmt.setInt(n++, auditOperationId);
		SqlStatementHelper.setDate(stmt, n++, new Date());
		stmt.setString(n++, AuditManager.getAuditUserName());
		stmt.setString(n++, "No business context");
		stmt.setInt(n++, auditOperationTypeId);
		stmt.setInt(n++, value.getId());		
		SqlStatementHelper.setDate(stmt, n++, value.getTimestamp());
		SqlStatementHelper.setInteger(stmt, n++, value.getGroupID());
		stmt.setInt(n++, value.getTotal());
	}
	
	/**
	 * Creates a new RawGroupStats record using the values from the specified value object.
	 *
	 * @param value RawGroupStats which contains the record attributes and primary key.
	 * @exception SQLException if a SQL error occurs.
	 */
	public static void insertEntity(Connection conn, final RawGroupStats value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				// The id comes from the value object; it is not generated here.
				return "INSERT INTO RAW_GROUP_STATS (TIME, GROUP_ID, TOTAL, id) VALUES (?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		// The audit row is written only after the base insert succeeds, and only when auditing is
		// switched on for this table. It uses the same connection, so both writes share one
		// transaction if the caller holds one.
		if (AuditScope.isTableAuditable(conn, "RAW_GROUP_STATS", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
			@Override
				protected String getSql() {
					return "INSERT INTO RAW_GROUP_STATS_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, TIME, GROUP_ID, TOTAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Updates RawGroupStats fields using value object field values. The value object can be previously retrieved from
	 * a get or find method, or created anew. The primary key field of the value object identifies the row to update.
	 *
	 * @param value RawGroupStats which contains the record attributes and matching primary key.
	 * @exception SQLException if a SQL error occurs.
	 */
	public static void updateEntity(Connection conn, final RawGroupStats value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				return "UPDATE RAW_GROUP_STATS SET TIME = ?, GROUP_ID = ?, TOTAL = ? WHERE id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		// The audit row records the new values, taken from the value object, not the values that
		// were replaced.
		if (AuditScope.isTableAuditable(conn, "RAW_GROUP_STATS", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
			@Override
				protected String getSql() {
					return "INSERT INTO RAW_GROUP_STATS_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, TIME, GROUP_ID, TOTAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Removes a RawGroupStats record given its primary key.
	 * @param id matching value must be equal to this value
	 * @exception SQLException if a SQL error occurs.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		// For a delete, the row must be read before it is removed, so that the audit record can
		// hold the values being deleted.
		if (AuditScope.isTableAuditable(conn, "RAW_GROUP_STATS", 1)) {
			final RawGroupStats value = (RawGroupStats) new SqlSelectStatementTemplate(conn) {
			@Override
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.id, a1.TIME, a1.GROUP_ID, a1.TOTAL",
						"RAW_GROUP_STATS a1",
						"a1.id = ?",
						null);
				}

				protected void bindParams(PreparedStatement stm) throws SQLException {
					stm.setInt(1, id);
				}
					
				@Override
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newRawGroupStats(rset);
				}
			}.selectOne(false);
			// When no row has this id, no audit record is written, but the DELETE below still runs
			// and affects no rows.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					@Override
					protected String getSql() {
						return "INSERT INTO RAW_GROUP_STATS_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, TIME, GROUP_ID, TOTAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
											
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		// This runs whether or not auditing is enabled.
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() {
				return "DELETE FROM RAW_GROUP_STATS WHERE id = ?";
			}

			protected void bindParams(PreparedStatement stm) throws SQLException {
				stm.setInt(1, id);
			}
		}.update();
	}

	/** @see com.quasavio.kanaha.datacentermodel.dao.RawGroupStatsDAO#delete(java.sql.Connection, int) */
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}
}
