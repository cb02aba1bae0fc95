/*
 * Maps rows of the recommendation_request table to RecommendationRequest objects and back, over a
 * JDBC Connection the caller supplies. Each finder builds an anonymous SqlSelectStatementTemplate:
 * getSql gives the select list, from clause, where condition and ordering column; bindParams fills
 * the placeholders; getValueObject turns each row into an object through newRecommendationRequest.
 * Each public finder calls a private variant with forUpdate set to false. Writes go through
 * SqlUpdateStatementTemplate and bindEntity, and when AuditScope reports the table auditable, each
 * insert, update and delete also writes a row to recommendation_request_AUD, bound by
 * bindEntityAudit. The select column order must match the indexes newRecommendationRequest reads,
 * and the insert and update column order must match the order bindEntity binds in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.RecommendationRequest;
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
 * Declares no fields, so every method works only through its arguments and the connection it is
 * given; the instance methods delegate to static ones that can also be called without an instance.
 */
public class RecommendationRequestDAO implements com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestDAO
{

	/**
	 * New instance factory method.
	 */
	public static RecommendationRequest newRecommendationRequest(ResultSet rset) throws SQLException
	{

		// Reads columns by position 1 to 10, so every select in this class must list them in this
		// order: request_id, recommendation_id, success_flag, start_time, end_time, cluster_id,
		// pool_id, server_id, approved_by, description. The period finders use the alias request
		// instead of a1 but keep the same order.
		RecommendationRequest newObject = new RecommendationRequest();
		// request_id is read with plain getInt, while the other id columns go through
		// SqlStatementHelper.getInteger.
		newObject.setRequestId(rset.getInt(1));
		newObject.setRecommendationId(SqlStatementHelper.getInteger(rset, 2));
		// success_flag is compared against NULL, 'Y' and 'N' by the status finders below, and is
		// read here through SqlStatementHelper.getBooleanObject.
		newObject.setSuccessful(SqlStatementHelper.getBooleanObject(rset, 3));
		newObject.setStartTime(rset.getTimestamp(4));
		newObject.setEndTime(rset.getTimestamp(5));
		newObject.setClusterId(SqlStatementHelper.getInteger(rset, 6));
		newObject.setPoolId(SqlStatementHelper.getInteger(rset, 7));
		newObject.setServerId(SqlStatementHelper.getInteger(rset, 8));
		newObject.setApprovedBy(rset.getString(9));
		newObject.setDescription(rset.getString(10));

		return newObject;
	}

	/**
	 * Finds an instance of the DAO entity for the given identifiers.
	 */
	public RecommendationRequest findByPrimaryKey(Connection conn, boolean forUpdate, final int requestId) throws SQLException
	{
		// The cast is needed because getValueObject returns Object; forUpdate is handed straight
		// to selectOne, and the template decides what it does with it.
		return (RecommendationRequest) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql()
			{
				// The fourth argument is null here, so no ordering column is given; the status and
				// server finders pass a1.recommendation_id in that position.
				return new SqlStatement("a1.request_id, a1.recommendation_id, a1.success_flag, a1.start_time, a1.end_time, a1.cluster_id, a1.pool_id, a1.server_id, a1.approved_by, a1.description", "recommendation_request a1", "a1.request_id = ?", null);

			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// requestId is a primitive int, so it is bound with setInt directly; the Integer
				// parameters in other finders go through SqlStatementHelper.setInteger instead.
				stmt.setInt(1, requestId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}

		}.selectOne(forUpdate);
	}

	/**
	 * Finds an instance of the DAO entity for the given identifiers.
	 */
	public RecommendationRequest findByPrimaryKey(Connection conn, int requestId) throws SQLException
	{
		// Convenience overload that reads without asking for update locks.
		return findByPrimaryKey(conn, false, requestId);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	private Collection findByRecommendationId(Connection conn, boolean forUpdate, final Integer recommendationId) throws SQLException
	{
		// Uses select rather than selectOne, so it yields one RecommendationRequest per matching
		// row.
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql()
			{

				return new SqlStatement("a1.request_id, a1.recommendation_id, a1.success_flag, a1.start_time, a1.end_time, a1.cluster_id, a1.pool_id, a1.server_id, a1.approved_by, a1.description", "recommendation_request a1", "a1.recommendation_id = ?", null);

			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// recommendationId is an Integer and is bound through the helper rather than
				// setInt.
				SqlStatementHelper.setInteger(stmt, 1, recommendationId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	public Collection findByRecommendationId(Connection conn, Integer recommendationId) throws SQLException
	{
		return findByRecommendationId(conn, false, recommendationId);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	private Collection findByPoolId(Connection conn, boolean forUpdate, final Integer poolId) throws SQLException
	{
		// Same pattern as findByRecommendationId, filtering on pool_id.
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql()
			{

				return new SqlStatement("a1.request_id, a1.recommendation_id, a1.success_flag, a1.start_time, a1.end_time, a1.cluster_id, a1.pool_id, a1.server_id, a1.approved_by, a1.description", "recommendation_request a1", "a1.pool_id = ?", null);

			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setInteger(stmt, 1, poolId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	public Collection findByPoolId(Connection conn, Integer poolId) throws SQLException
	{
		return findByPoolId(conn, false, poolId);
	}

	/**
	 * Finds a collection of all instances of entity type.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql()
			{

				// Passes an empty where string rather than null, and the template below has no
				// bindParams override because there are no placeholders.
				return new SqlStatement("a1.request_id, a1.recommendation_id, a1.success_flag, a1.start_time, a1.end_time, a1.cluster_id, a1.pool_id, a1.server_id, a1.approved_by, a1.description", "recommendation_request a1", "", null);

			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds a collection of all instances of entity type.
	 */
	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	private Collection findInProgress(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				// Rows whose success_flag is still NULL, ordered by recommendation_id; no
				// parameters are bound.
				return new SqlStatement("a1.request_id, a1.recommendation_id, a1.success_flag, a1.start_time, a1.end_time, a1.cluster_id, a1.pool_id, a1.server_id, a1.approved_by, a1.description", "recommendation_request a1", "a1.success_flag IS NULL", "a1.recommendation_id");

			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	public Collection findInProgress(Connection conn) throws SQLException
	{
		return findInProgress(conn, false);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	private Collection findSucceeded(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				// Matches only the literal 'Y' in success_flag.
				return new SqlStatement("a1.request_id, a1.recommendation_id, a1.success_flag, a1.start_time, a1.end_time, a1.cluster_id, a1.pool_id, a1.server_id, a1.approved_by, a1.description", "recommendation_request a1", "a1.success_flag = 'Y'", "a1.recommendation_id");

			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	public Collection findSucceeded(Connection conn) throws SQLException
	{
		return findSucceeded(conn, false);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	private Collection findFailed(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				// Matches only the literal 'N' in success_flag.
				return new SqlStatement("a1.request_id, a1.recommendation_id, a1.success_flag, a1.start_time, a1.end_time, a1.cluster_id, a1.pool_id, a1.server_id, a1.approved_by, a1.description", "recommendation_request a1", "a1.success_flag = 'N'", "a1.recommendation_id");

			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	public Collection findFailed(Connection conn) throws SQLException
	{
		return findFailed(conn, false);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	private Collection findFinished(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				// IS NOT NULL takes every row with any flag value, so when the flag only ever
				// holds 'Y' or 'N' this returns the union of findSucceeded and findFailed.
				return new SqlStatement("a1.request_id, a1.recommendation_id, a1.success_flag, a1.start_time, a1.end_time, a1.cluster_id, a1.pool_id, a1.server_id, a1.approved_by, a1.description", "recommendation_request a1", "a1.success_flag IS NOT NULL", "a1.recommendation_id");

			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	public Collection findFinished(Connection conn) throws SQLException
	{
		return findFinished(conn, false);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	private Collection findByServer(Connection conn, boolean forUpdate, final Integer serverId) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql()
			{

				// Filters on server_id and, unlike the pool and recommendation finders, orders by
				// recommendation_id.
				return new SqlStatement("a1.request_id, a1.recommendation_id, a1.success_flag, a1.start_time, a1.end_time, a1.cluster_id, a1.pool_id, a1.server_id, a1.approved_by, a1.description", "recommendation_request a1", "a1.server_id = ?", "a1.recommendation_id");

			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setInteger(stmt, 1, serverId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds a collection of DAO entities relative to the given parameters.
	 */
	public Collection findByServer(Connection conn, Integer serverId) throws SQLException
	{
		return findByServer(conn, false, serverId);
	}

	/*
	 * Returns all the requests for an application Id and a specific period of time
	 */
	private Collection findByApplicationIdAndPeriod(Connection conn, boolean forUpdate, final int applicationId, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				// Joins recommendation_request to cluster_of_servers on cluster_id and filters on
				// the cluster's application_id, so a request whose cluster_id is NULL or has no
				// matching cluster row is never returned. Only successful requests ('Y') whose
				// start_time falls in the range are kept. SQL BETWEEN includes both ends: with
				// start 10:00 and end 12:00, a request starting at exactly 12:00 is returned.
				return new SqlStatement("request.request_id, request.recommendation_id, request.success_flag, request.start_time, request.end_time, request.cluster_id, request.pool_id, request.server_id, request.approved_by, request.description",
						"recommendation_request request, cluster_of_servers clustr ",
						"clustr.application_id = ? AND clustr.cluster_id = request.cluster_id AND request.start_time between ? AND ? AND request.success_flag = 'Y'",
						null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Placeholder order is application id, then range start, then range end. Swapping
				// the two dates makes BETWEEN run from high to low, which matches no rows.
				stmt.setInt(1, applicationId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}
		}.select(forUpdate);

	}

	/*
	 * Returns all the requests for an application Id and a specific period of time
	 */
	public Collection findByApplicationIdAndPeriod(Connection conn, int applicationId, Date startTime, Date endTime) throws SQLException
	{
		return findByApplicationIdAndPeriod(conn, false, applicationId, startTime, endTime);
	}

	/**
	 * Returns successful requests for one pool whose start_time falls between the two dates,
	 * inclusive, read straight from recommendation_request with no join.
	 */
	private Collection findByPoolIdAndPeriod(Connection conn, boolean forUpdate, final int poolId, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				return new SqlStatement("request.request_id, request.recommendation_id, request.success_flag, request.start_time, request.end_time, request.cluster_id, request.pool_id, request.server_id, request.approved_by, request.description",
						"recommendation_request request",
						"request.pool_id = ? AND request.start_time between ? AND ? AND request.success_flag = 'Y'",
						null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Bound in the same order as the where clause: pool id first, then start and end.
				stmt.setInt(1, poolId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newRecommendationRequest(rset);
			}
		}.select(forUpdate);

	}

	/*
	 * Returns all the requests for a pool Id and a specific period of time
	 */
	public Collection findByPoolIdAndPeriod(Connection conn, int poolId, Date startTime, Date endTime) throws SQLException
	{
		return findByPoolIdAndPeriod(conn, false, poolId, startTime, endTime);
	}

	/**
	 * Binds the values of value object into a prepared statement.
	 */
	protected static int bindEntity(PreparedStatement stmt, int requestId, RecommendationRequest value) throws SQLException
	{
		// i counts placeholders from 1. The nine value columns are bound first and requestId last,
		// at index 10. That order fits both the INSERT column list, where request_id comes last,
		// and the UPDATE statement, where request_id is the WHERE placeholder after the nine SET
		// columns.
		int i = 0;
		SqlStatementHelper.setInteger(stmt, ++i, value.getRecommendationId());
		SqlStatementHelper.setBooleanObject(stmt, ++i, value.isSuccessful());
		SqlStatementHelper.setDate(stmt, ++i, value.getStartTime());
		SqlStatementHelper.setDate(stmt, ++i, value.getEndTime());
		SqlStatementHelper.setInteger(stmt, ++i, value.getClusterId());
		SqlStatementHelper.setInteger(stmt, ++i, value.getPoolId());
		SqlStatementHelper.setInteger(stmt, ++i, value.getServerId());
		stmt.setString(++i, value.getApprovedBy());
		stmt.setString(++i, value.getDescription());
		// The key comes from the requestId argument, not from value; both callers in this class
		// pass value.getRequestId().
		stmt.setInt(++i, requestId);

		// Returns the last index bound, 10; the callers shown ignore it.
		return i;
	}

	/**
	 * Binds the audit values of the given DAO entity into a prepared statement.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, RecommendationRequest value) throws SQLException
	{
		// Binds 15 placeholders in the column order of the recommendation_request_AUD insert: five
		// audit columns, then request_id and the same nine value columns bindEntity uses.
		int i = 0;

		stmt.setInt(++i, auditOperationId);
		// audit_time is the moment of binding, independent of the entity's own start and end
		// times.
		SqlStatementHelper.setDate(stmt, ++i, new Date());
		stmt.setString(++i, AuditManager.getAuditUserName());
		// The business context column always receives this fixed text.
		stmt.setString(++i, "No business context");
		stmt.setInt(++i, auditOperationTypeId);
		// Unlike bindEntity, the key here is read from value itself.
		stmt.setInt(++i, value.getRequestId());
		SqlStatementHelper.setInteger(stmt, ++i, value.getRecommendationId());
		SqlStatementHelper.setBooleanObject(stmt, ++i, value.isSuccessful());
		SqlStatementHelper.setDate(stmt, ++i, value.getStartTime());
		SqlStatementHelper.setDate(stmt, ++i, value.getEndTime());
		SqlStatementHelper.setInteger(stmt, ++i, value.getClusterId());
		SqlStatementHelper.setInteger(stmt, ++i, value.getPoolId());
		SqlStatementHelper.setInteger(stmt, ++i, value.getServerId());
		stmt.setString(++i, value.getApprovedBy());
		stmt.setString(++i, value.getDescription());
	}

	/**
	 * Inserts the given DAO entity into the DB system.
	 */
	public static void insertEntity(Connection conn, final RecommendationRequest value) throws SQLException
	{
		//insert the entry

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql()
			{
				// The column order here must stay in step with bindEntity, which binds request_id
				// last.
				return "INSERT INTO recommendation_request (recommendation_id, success_flag, start_time, end_time, cluster_id, pool_id, server_id, approved_by, description, request_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// The key is taken from value.getRequestId(). insertEntity generates no id, so the
				// caller must set it before calling.
				bindEntity(stmt, value.getRequestId(), value);
			}
		}.update();

		// The audit row is written after the main insert on the same connection. Whether the two
		// statements commit together depends on the connection's commit mode, which this code does
		// not set.
		if (AuditScope.isTableAuditable(conn, "recommendation_request", 1)) {
			// An audit id is drawn only when auditing applies, so no ids are used up for tables
			// that are not audited.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql()
				{
					return "INSERT INTO recommendation_request_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, request_id, recommendation_id, success_flag, start_time, end_time, cluster_id, pool_id, server_id, approved_by, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					// Records the inserted values under the INSERT operation type.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Inserts the given DAO entity into the DB system.
	 */
	public void insert(Connection conn, RecommendationRequest value) throws SQLException
	{
		// Instance entry point for the interface; delegates to the static insertEntity.
		insertEntity(conn, value);
	}

	/**
	 * Updates the given entity into the DB system.
	 */
	public static void updateEntity(Connection conn, final RecommendationRequest value) throws SQLException
	{
		//update the entry

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql()
			{
				// Placeholder order must match bindEntity: nine SET columns, then request_id in
				// the WHERE clause.
				return "UPDATE recommendation_request SET recommendation_id = ?, success_flag = ?, start_time = ?, end_time = ?, cluster_id = ?, pool_id = ?, server_id = ?, approved_by = ?, description = ? WHERE request_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// No row count is checked here; the audit step below runs once update() returns.
				bindEntity(stmt, value.getRequestId(), value);
			}
		}.update();

		if (AuditScope.isTableAuditable(conn, "recommendation_request", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql()
				{
					return "INSERT INTO recommendation_request_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, request_id, recommendation_id, success_flag, start_time, end_time, cluster_id, pool_id, server_id, approved_by, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					// The UPDATE audit row holds the new values taken from value, not the values
					// the row held before.
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Updates the given entity into the DB system.
	 */
	public void update(Connection conn, RecommendationRequest value) throws SQLException
	{
		// Instance entry point for the interface; delegates to the static updateEntity.
		updateEntity(conn, value);
	}

	/**
	 * Deletes the given entity from the DB system.
	 */
	public static void deleteEntity(Connection conn, final int requestId) throws SQLException
	{

		// Auditing happens before the delete because the row's current values must be read while
		// it still exists; after the DELETE there would be nothing to record.
		if (AuditScope.isTableAuditable(conn, "recommendation_request", 1)) {
			// Re-reads the row by key without asking for an update lock (selectOne(false)), using
			// the same column order as the finders.
			final RecommendationRequest value = (RecommendationRequest) new SqlSelectStatementTemplate(conn) {

				protected SqlStatement getSql()
				{
					return new SqlStatement("a1.request_id, a1.recommendation_id, a1.success_flag, a1.start_time, a1.end_time, a1.cluster_id, a1.pool_id, a1.server_id, a1.approved_by, a1.description", "recommendation_request a1", "a1.request_id = ?", null);

				}

				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					stmt.setInt(1, requestId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException
				{
					return newRecommendationRequest(rset);
				}

			}.selectOne(false);

			// When no row is found for the key, no audit row is written, but the DELETE below
			// still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql()
					{
						return "INSERT INTO recommendation_request_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, request_id, recommendation_id, success_flag, start_time, end_time, cluster_id, pool_id, server_id, approved_by, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException
					{
						// Records the values the row held just before deletion under the DELETE
						// operation type.
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		//delete the entry

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql()
			{
				// Runs whether or not auditing applies and whether or not the row was found.
				return "DELETE FROM recommendation_request WHERE request_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, requestId);
			}
		}.update();
	}

	/**
	 * Deletes the given entity from the DB system.
	 */
	public void delete(Connection conn, int requestId) throws SQLException
	{
		// Instance entry point for the interface; delegates to the static deleteEntity.
		deleteEntity(conn, requestId);
	}

}
