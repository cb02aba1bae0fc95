package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.Customer;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * The Data Access Object implementation for the customer table.
 */
public class CustomerDAO implements
		com.quasavio.kanaha.datacentermodel.dao.CustomerDAO {

	/**
	 * Creates an entity object from the current row of the result set.
	 * 
	 * @param rset
	 *            the result set to read from.
	 */
	public static Customer newCustomer(ResultSet rset) throws SQLException {
		Customer newObject = new Customer();

		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		// The lock time and the two foreign ids go through SqlStatementHelper rather than getLong
		// and getInt, which would turn SQL NULL into zero.
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));

		return newObject;
	}

	/**
	 * Finds and fetches an object by primary key.
	 * 
	 * @param conn
	 *            The connection to use for the database access.
	 * @param forUpdate
	 *            if true, the underlying database rows are locked.
	 * @param id
	 *            The primary key to use for the search.
	 * @return The value object.
	 */
	private Customer findByPrimaryKey(Connection conn, boolean forUpdate,
			final int id) throws SQLException {
		return (Customer) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.customer_id, a2.name, a2.locked_until, "
								+ "a2.device_model_id, a2.physical_container_id, "
								+ "a2.locale, a2.row_version, a2.type_id",
						"customer a1, dcm_object a2",
						"a1.customer_id = ? AND a1.customer_id = a2.id", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newCustomer(rset);
			}

			// The dcm_object id returned here is the customer id, since the join makes the two
			// equal.
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.customer_id";
			}

			// The entity metadata is looked up once per template instance, when the anonymous
			// object is built, not on each call.
			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("Customer");

			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Finds and fetches an object by primary key.
	 * 
	 * @param conn
	 *            The connection to use for the database access.
	 * @param id
	 *            The primary key to use for the search.
	 * @return The value object.
	 */
	public Customer findByPrimaryKey(Connection conn, int id)
			throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Finds and fetches an object by name
	 * 
	 * @param conn
	 *            The connection to use for the database access.
	 * @param forUpdate
	 *            if true, the underlying database rows are locked.
	 * @param name
	 *            The name to use for the search.
	 * @return The value object.
	 */
	private Customer findByName(Connection conn, boolean forUpdate,
			final String name) throws SQLException {
		return (Customer) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.customer_id, a2.name, a2.locked_until, "
								+ "a2.device_model_id, a2.physical_container_id, "
								+ "a2.locale, a2.row_version, a2.type_id",
						"customer a1, dcm_object a2",
						"a1.customer_id = a2.id AND a2.name = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newCustomer(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.customer_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("Customer");

			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Finds and fetches an object by name
	 * 
	 * @param conn
	 *            The connection to use for the database access.
	 * @param name
	 *            The name to use for the search.
	 * @return The value object.
	 */
	public Customer findByName(Connection conn, String name)
			throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * Finds and fetches all the object. The collection will not be truncated.
	 * 
	 * @param conn
	 *            The connection to use for the database access.
	 * @param forUpdate
	 *            if true, the underlying database rows are locked.
	 * @return The collection of found objects.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.customer_id, a2.name, a2.locked_until, "
								+ "a2.device_model_id, a2.physical_container_id, "
								+ "a2.locale, a2.row_version, a2.type_id",
						"customer a1, dcm_object a2", "a1.customer_id = a2.id",
						"a2.name");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newCustomer(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.customer_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("Customer");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Finds and fetches all the object. The collection will not be truncated.
	 * 
	 * @param conn
	 *            The connection to use for the database access.
	 * @return The collection of found objects.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Finds and fetches all the object. The collection will be truncated if it
	 * is bigger than the given size.
	 * 
	 * @param conn
	 *            The connection to use for the database access.
	 * @param maxResults
	 *            the maximum number of results.
	 * @return The collection of found objects.
	 */
	public TruncatedCollection findAll(Connection conn, int maxResults)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.customer_id, a2.name, a2.locked_until, "
								+ "a2.device_model_id, a2.physical_container_id, "
								+ "a2.locale, a2.row_version, a2.type_id",
						"customer a1, dcm_object a2", "a1.customer_id = a2.id",
						"a2.name");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newCustomer(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.customer_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("Customer");

			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Finds and fetches all the object that respect the given name search. The
	 * collection will not be truncated.
	 * 
	 * @param conn
	 *            The connection to use for the database access.
	 * @param forUpdate
	 *            if true, the underlying database rows are locked.
	 * @param name
	 *            The name to use for the search.
	 * @return The collection of found objects.
	 */
	private Collection findByNameSearch(Connection conn, boolean forUpdate,
			final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The name pattern is compared case-insensitively by lowering both sides; any LIKE
				// wildcards must already be in the given name, for example "acme%" matches "ACME
				// Corp". A null name fails when the parameters are bound.
				return new SqlStatement(
						"a1.customer_id, a2.name, a2.locked_until, "
								+ "a2.device_model_id, a2.physical_container_id, "
								+ "a2.locale, a2.row_version, a2.type_id",
						"customer a1, dcm_object a2",
						"a1.customer_id = a2.id AND LOWER(a2.name) LIKE ?",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name.toLowerCase());
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newCustomer(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.customer_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("Customer");

			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Finds and fetches all the object that respect the given name search. The
	 * collection will not be truncated.
	 * 
	 * @param conn
	 *            The connection to use for the database access.
	 * @param name
	 *            The name to use for the search.
	 * @return The collection of found objects.
	 */
	public Collection findByNameSearch(Connection conn, String name)
			throws SQLException {
		return findByNameSearch(conn, false, name);
	}

	/**
	 * Finds and fetches all the object that respect the given name search. The
	 * collection will be truncated if it is bigger than the given size.
	 * 
	 * @param conn
	 *            The connection to use for the database access.
	 * @param maxResults
	 *            the maximum number of results.
	 * @param name
	 *            The name to use for the search.
	 * @return The collection of found objects.
	 */
	public TruncatedCollection findByNameSearch(Connection conn,
			int maxResults, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.customer_id, a2.name, a2.locked_until, "
								+ "a2.device_model_id, a2.physical_container_id, "
								+ "a2.locale, a2.row_version, a2.type_id",
						"customer a1, dcm_object a2",
						"a1.customer_id = a2.id AND LOWER(a2.name) LIKE ?",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, name.toLowerCase());
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newCustomer(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.customer_id";
			}

			private final Entity entity = MetadataSingleton.getInstance()
					.getEntity("Customer");

			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Binds only the customer_id column, which is all the customer table stores here. The return
	 * value is the count of parameters bound, so a caller could append further parameters after
	 * it.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id,
			Customer value) throws SQLException {
		stmt.setInt(1, id);

		return 1;
	}

	/**
	 * Parameter order must match the customer_AUD column list: audit id, time, user, business
	 * context, operation type, then customer id. Only the id of the value is recorded, so the
	 * audit row holds no name or other dcm_object fields.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId, Customer value)
			throws SQLException {
		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the parameters are bound, not when the entity changed.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
	}

	public static void insertEntity(final Connection conn,
			final Customer value) throws SQLException {
		// The dcm_object row is inserted first because the customer row reuses its id and every
		// finder joins customer to dcm_object on that id; a customer row without its dcm_object
		// row would never be found.
		DcmObjectDAO.insertEntity(conn, value);

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO customer (" + "customer_id) VALUES ("
						+ "?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// Audit rows are written only when the customer table is configured as auditable; the id
		// from sq_audit_id is drawn only in that case, so disabled auditing consumes no audit ids.
		if (AuditScope.isTableAuditable(conn, "customer", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO customer_AUD ("
							+ "audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
							+ "customer_id) VALUES ("
							+ "?, ?, ?, ?, ?, " + "?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					bindEntityAudit(stmt,
							AuditOperationType.INSERT.getId(),
							auditOperationId, value);
				}
			}.update();
		}
	}

	public int insert(final Connection conn, final Customer value)
			throws SQLException {
		int idTemp = value.getId();
		// A negative id means "not yet assigned", so a fresh one is drawn from sq_object_id; zero
		// or a positive id is kept as given. The chosen id is written back into the value before
		// insertEntity, so the dcm_object row, the customer row and any audit row all share it.
		int id = idTemp >= 0 ? idTemp : DatabaseHelper.getNextId(conn,
				"sq_object_id");
		value.setId(id);

		insertEntity(conn, value);

		return id;
	}

	/**
	 * A customer row holds nothing but its id, so an update only changes the shared dcm_object row
	 * and writes no customer audit row.
	 */
	public static void updateEntity(final Connection conn,
			final Customer value) throws SQLException {
		DcmObjectDAO.updateEntity(conn, value);

	}

	public void update(final Connection conn, final Customer value)
			throws SQLException {
		updateEntity(conn, value);
	}

	public static void deleteEntity(final Connection conn, final int id)
			throws SQLException {
		if (AuditScope.isTableAuditable(conn, "customer", 1)) {
			// The audit is written *before* the row is deleted,
			// so we retrieve it before we delete the row.
			final Customer value = (Customer) new SqlSelectStatementTemplate(
					conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.customer_id, a2.name, a2.locked_until, "
									+ "a2.device_model_id, a2.physical_container_id, "
									+ "a2.locale, a2.row_version, a2.type_id",
							"customer a1, dcm_object a2",
							"a1.customer_id = ? AND a1.customer_id = a2.id",
							null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return newCustomer(rset);
				}
			}.selectOne(false);

			// A missing customer is not an error here; the audit is skipped and the delete
			// statements below simply affect no rows.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn,
						"sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO customer_AUD ("
								+ "audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
								+ "customer_id) VALUES ("
								+ "?, ?, ?, ?, ?, " + "?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE
								.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// Now delete the row
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM customer WHERE customer_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
		// The customer row is removed before its dcm_object row, the reverse of the insert order,
		// so no customer row is ever left pointing at a missing dcm_object id.
		DcmObjectDAO.deleteEntity(conn, id);
	}

	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
