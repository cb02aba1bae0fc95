/*
 * Reads and writes server records, each spread over three tables that share one id: server
 * (server_id), managed_system (managed_system_id) and dcm_object (id). Each finder builds an
 * anonymous SqlSelectStatementTemplate that supplies the SQL, binds the parameters and turns each
 * row into a Server through newServer, which reads sixteen selected columns by position. Most
 * finders pair a private form taking a forUpdate flag with a public form that passes false.
 * insertEntity and updateEntity call ManagedSystemDAO first and then write the server row through
 * bindEntity. deleteEntity removes the server row before calling ManagedSystemDAO. When AuditScope
 * reports the server table as auditable, each write also adds a server_AUD row built by
 * bindEntityAudit.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.CustomSelectStatement;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Server;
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
 * Implements the dao-package ServerDAO contract against the server, managed_system and dcm_object
 * tables. The class keeps no state between calls except the shared entity field used by
 * findUsingSQL, so each call depends only on the Connection passed in and the database contents.
 */
public class ServerDAO implements com.quasavio.kanaha.datacentermodel.dao.ServerDAO{

	/**
	 * Builds a Server from the current row of a result set by column position, not by column name.
	 * Every select list in this class therefore puts server_id first, then the six dcm_object
	 * columns, type_id and the eight server columns, in exactly this order. Reordering or
	 * inserting a column in any query would shift every later field.
	 */
	public static Server newServer(ResultSet rset) throws SQLException {
		Server newObject = new Server();
		// Column 1 is server_id in every query. getDcmObjectId also reads it as the row's object
		// id.
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		// locked_until, device_model_id and physical_container_id are read through
		// SqlStatementHelper. tcp_port and row_version use plain getInt, which JDBC defines to
		// return 0 for SQL NULL.
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		// type_id is stored as an int and converted to a DcmObjectType here, so a row whose
		// type_id has no DcmObjectType mapping gets whatever getDcmObjectType returns for it.
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setTcpPort(rset.getInt(9));
		newObject.setOwnerId(SqlStatementHelper.getInteger(rset, 10));
		newObject.setOwnerTypeId(SqlStatementHelper.getInteger(rset, 11));
		newObject.setClusterId(SqlStatementHelper.getInteger(rset, 12));
		newObject.setBladeAdminServerId(SqlStatementHelper.getInteger(rset, 13));
		newObject.setBladeSlot(rset.getString(14));
		// The two flag columns are compared against 'N' in findSpareByPoolId, so they are stored
		// as character flags and converted to booleans by the helper.
		newObject.setIgnoredByResourceBroker(SqlStatementHelper.getBoolean(rset, 15));
		newObject.setFailed(SqlStatementHelper.getBoolean(rset, 16));
		return newObject;
	}

	/**
	 * Finds one server by id. When forUpdate is true, it first calls
	 * DcmObjectIdDAO.findByPrimaryKey with true on the same connection, and only then runs the
	 * joined select. The select itself always passes false to selectOne, so the forUpdate request
	 * reaches the database only through that first call.
	 */
	public Server findByPrimaryKey(final Connection conn, boolean forUpdate, final int id) throws SQLException {
		if (forUpdate) {
			// The result of this call is discarded; only its side effect on the connection matters
			// here.
			new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
		}
		return (Server) new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				// Three-table join: a1 is the server row, a2 its managed_system row and a3 its
				// dcm_object row, chained on equal ids. A server with no matching managed_system
				// or dcm_object row is not returned.
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.server_id = ?" +
					" AND a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The id is bound as a primitive int, so this finder cannot be asked to match a
				// NULL key.
				stmt.setInt(1, id);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			// The template gets each row's object id from column 1, the same server_id that
			// newServer stores with setId.
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			// Names the key column with its table alias. Finders whose query aliases the server
			// table differently return a matching string, for example a2.server_id or
			// server.server_id.
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			// Each anonymous template instance looks up the Server entity metadata once, when it
			// is constructed, and returns that same object from getEntity.
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(false);
	}

	/**
	 * Plain lookup without forUpdate. It returns whatever selectOne yields when no row has this
	 * id.
	 */
	public Server findByPrimaryKey(Connection conn, final int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Matches dcm_object.name with plain equality, unlike findByNameSearch, which lowercases both
	 * sides and uses LIKE. A name such as "Web01" must therefore be given exactly as stored.
	 */
	private Server findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
		return (Server) new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id" +
					" AND a3.name = ?",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The name is bound without change. Any % or _ characters are compared literally
				// here because the condition uses = rather than LIKE.
				stmt.setString(1, name);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Public exact-name lookup, always with forUpdate false.
	 */
	public Server findByName(Connection conn, final String name) throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * Returns every server whose cluster_id equals the given value, as a Collection of Server
	 * built by newServer.
	 */
	private Collection findByClusterId(Connection conn, boolean forUpdate, final Integer clusterId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.cluster_id = ?" +
					" AND a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The Integer is bound through SqlStatementHelper. If a null reaches the
				// placeholder as SQL NULL, the = comparison is never true and no row matches.
				// findNonOwner shows the IS NULL form used for that case.
				SqlStatementHelper.setInteger(stmt, 1, clusterId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public cluster lookup with forUpdate false.
	 */
	public Collection findByClusterId(Connection conn, final Integer clusterId) throws SQLException {
		return findByClusterId(conn, false, clusterId);
	}

	/**
	 * Finds servers through their cluster: cluster_of_servers rows with the given application_id
	 * are joined to servers on cluster_id. A server is returned once per matching cluster row,
	 * because the query has no DISTINCT.
	 */
	private Collection findByApplicationId(Connection conn, boolean forUpdate, final int applicationId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				// The extra cluster_of_servers table takes alias a1, so the server, managed_system
				// and dcm_object aliases move to a2, a3 and a4. The column order still matches
				// newServer.
				return new SqlStatement(
					"a2.server_id, a4.name, a4.locked_until, a4.device_model_id," +
					" a4.physical_container_id, a4.locale, a4.row_version, a4.type_id," +
					" a2.tcp_port, a2.owner_id, a2.owner_type_id, a2.cluster_id," +
					" a2.blade_admin_server_id, a2.blade_slot," +
					" a2.resource_broker_ignore, a2.failed",
					"cluster_of_servers a1, server a2, managed_system a3, dcm_object a4",
					"a1.application_id = ?" +
					" AND a1.cluster_id = a2.cluster_id" +
					" AND a2.server_id = a3.managed_system_id" +
					" AND a3.managed_system_id = a4.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, applicationId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				// Must name a2 here because a1 is cluster_of_servers in this query.
				return "a2.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public application lookup with forUpdate false.
	 */
	public Collection findByApplicationId(Connection conn, final int applicationId) throws SQLException {
		return findByApplicationId(conn, false, applicationId);
	}

	/**
	 * Matches servers whose owner_id equals the given value, whatever their owner_type_id, cluster
	 * or flag values are. findSpareByPoolId narrows this same owner_id match.
	 */
	private Collection findByPoolId(Connection conn, boolean forUpdate, final Integer ownerId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.owner_id = ?" +
					" AND a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, ownerId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public owner lookup with forUpdate false.
	 */
	public Collection findByPoolId(Connection conn, final Integer ownerId) throws SQLException {
		return findByPoolId(conn, false, ownerId);
	}

	/**
	 * Returns the servers whose blade_admin_server_id column equals the given value.
	 */
	private Collection findByBladeAdminServerId(Connection conn, boolean forUpdate, final Integer bladeAdminServerId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.blade_admin_server_id = ?" +
					" AND a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, bladeAdminServerId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public blade admin lookup with forUpdate false.
	 */
	public Collection findByBladeAdminServerId(Connection conn, final Integer bladeAdminServerId) throws SQLException {
		return findByBladeAdminServerId(conn, false, bladeAdminServerId);
	}

	/**
	 * Narrows findByPoolId to rows that also have owner_type_id 8, no cluster, failed = 'N' and
	 * resource_broker_ignore = 'N'. All five conditions must hold, so a server with failed = 'Y',
	 * or with any cluster assigned, is left out even when its owner matches.
	 */
	private Collection findSpareByPoolId(Connection conn, boolean forUpdate, final Integer ownerId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"(a1.owner_id = ?" +
					" AND a1.owner_type_id = 8" +
					" AND a1.cluster_id IS NULL" +
					" AND a1.failed = 'N'" +
					" AND a1.resource_broker_ignore = 'N')" +
					" AND a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, ownerId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findSpareByPoolId(Connection conn, final Integer ownerId) throws SQLException {
		return findSpareByPoolId(conn, false, ownerId);
	}

	/**
	 * The clusterId argument is bound to a1.owner_id, not to a1.cluster_id, and the row must also
	 * have owner_type_id 2. A server whose cluster_id equals the argument but whose owner_id does
	 * not is not returned.
	 */
	private Collection findDedicatedByClusterId(Connection conn, boolean forUpdate, final Integer clusterId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"(a1.owner_id = ?" +
					" AND a1.owner_type_id = 2)" +
					" AND a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binds the clusterId parameter into the single owner_id placeholder.
				SqlStatementHelper.setInteger(stmt, 1, clusterId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findDedicatedByClusterId(Connection conn, final Integer clusterId) throws SQLException {
		return findDedicatedByClusterId(conn, false, clusterId);
	}

	/**
	 * Returns every server with no owner_id, ordered by dcm_object name. It takes no argument, so
	 * this anonymous template overrides no bindParams.
	 */
	private Collection findNonOwner(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.owner_id IS NULL" +
					" AND a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					"a3.name");
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findNonOwner(Connection conn) throws SQLException {
		return findNonOwner(conn, false);
	}

	/**
	 * Same owner_id and owner_type_id 2 match as findDedicatedByClusterId, plus cluster_id IS
	 * NULL. Its rows are therefore a subset of that finder's rows for the same argument.
	 */
	private Collection findDeadByClusterId(Connection conn, boolean forUpdate, final Integer clusterId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"(a1.owner_id = ?" +
					" AND a1.owner_type_id = 2" +
					" AND a1.cluster_id IS NULL)" +
					" AND a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// As in findDedicatedByClusterId, the argument fills the owner_id placeholder.
				SqlStatementHelper.setInteger(stmt, 1, clusterId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findDeadByClusterId(Connection conn, final Integer clusterId) throws SQLException {
		return findDeadByClusterId(conn, false, clusterId);
	}

	/**
	 * Matches on a1.cluster_id itself, together with owner_type_id 8. It shares that type value
	 * with findSpareByPoolId, which instead requires cluster_id to be NULL.
	 */
	private Collection findOverflowByClusterId(Connection conn, boolean forUpdate, final Integer clusterId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"(a1.cluster_id = ?" +
					" AND a1.owner_type_id = 8)" +
					" AND a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, clusterId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findOverflowByClusterId(Connection conn, final Integer clusterId) throws SQLException {
		return findOverflowByClusterId(conn, false, clusterId);
	}

	/**
	 * Selects servers by the resource_broker_ignore flag. Passing true or false picks one side of
	 * the flag, so the two results split the rows whose flag holds one of the two values that
	 * setBoolean writes.
	 */
	private Collection findByIgnoredByResourceBroker(Connection conn, boolean forUpdate, final boolean ignoredByResourceBroker) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.resource_broker_ignore = ?" +
					" AND a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The boolean is converted by SqlStatementHelper to the column's stored form, the
				// same form that newServer reads back with getBoolean.
				SqlStatementHelper.setBoolean(stmt, 1, ignoredByResourceBroker);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findByIgnoredByResourceBroker(Connection conn, final boolean ignoredByResourceBroker) throws SQLException {
		return findByIgnoredByResourceBroker(conn, false, ignoredByResourceBroker);
	}

	/**
	 * Returns every server in the three-table join, sorted first by cluster_id and then by name,
	 * so servers of one cluster appear together.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					"a1.cluster_id, a3.name");
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public full listing with forUpdate false.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Same query and ordering as findAll, but passes maxResults to select, which returns a
	 * TruncatedCollection. This form has no forUpdate flag.
	 */
	public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id",
					"a1.cluster_id, a3.name");
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * The container condition is on dcm_object (a3.physical_container_id), not on the server
	 * table.
	 */
	private Collection findByPhysicalContainerId(Connection conn, boolean forUpdate, final Integer physicalContainerId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id" +
					" AND a3.physical_container_id = ?",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, physicalContainerId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findByPhysicalContainerId(Connection conn, final Integer physicalContainerId) throws SQLException {
		return findByPhysicalContainerId(conn, false, physicalContainerId);
	}

	/**
	 * Returns servers whose discoverable row has new_discovered = 'Y', ordered by name. A server
	 * without a discoverable row with the same id is excluded, because the join requires a1.id =
	 * a2.server_id.
	 */
	private Collection findAllDiscovered(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a2.server_id, a4.name, a4.locked_until, a4.device_model_id," +
					" a4.physical_container_id, a4.locale, a4.row_version, a4.type_id," +
					" a2.tcp_port, a2.owner_id, a2.owner_type_id, a2.cluster_id," +
					" a2.blade_admin_server_id, a2.blade_slot," +
					" a2.resource_broker_ignore, a2.failed",
					"discoverable a1, server a2, managed_system a3, dcm_object a4",
					"a1.new_discovered = 'Y'" +
					" AND a1.id = a2.server_id" +
					" AND a2.server_id = a3.managed_system_id" +
					" AND a3.managed_system_id = a4.id",
					"a4.name");
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				// The query puts discoverable at a1, so the server key is a2.server_id.
				return "a2.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findAllDiscovered(Connection conn) throws SQLException {
		return findAllDiscovered(conn, false);
	}

	/**
	 * Case-insensitive pattern search over newly discovered servers. Both the stored name and the
	 * argument are lowercased, and the caller supplies any wildcards. For example, "Web%" is bound
	 * as "web%" and matches a server named "WEB01".
	 */
	private Collection findByDiscoveredAndName(Connection conn, boolean forUpdate, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a2.server_id, a4.name, a4.locked_until, a4.device_model_id," +
					" a4.physical_container_id, a4.locale, a4.row_version, a4.type_id," +
					" a2.tcp_port, a2.owner_id, a2.owner_type_id, a2.cluster_id," +
					" a2.blade_admin_server_id, a2.blade_slot," +
					" a2.resource_broker_ignore, a2.failed",
					"discoverable a1, server a2, managed_system a3, dcm_object a4",
					"a1.new_discovered = 'Y'" +
					" AND a1.id = a2.server_id" +
					" AND a2.server_id = a3.managed_system_id" +
					" AND a3.managed_system_id = a4.id" +
					" AND LOWER(a4.name) LIKE ?",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// toLowerCase throws NullPointerException for a null name before any SQL runs. It
				// uses the default locale's case rules.
				stmt.setString(1, name.toLowerCase());
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a2.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findByDiscoveredAndName(Connection conn, final String name) throws SQLException {
		return findByDiscoveredAndName(conn, false, name);
	}

	/**
	 * Finds at most one server through a tpm_agent row that matches both the agent type id and the
	 * agent's unique name. Both conditions must hold, so the same unique name under a different
	 * type id does not match.
	 */
	private Server findByAgentTypeUniqueId(Connection conn, boolean forUpdate, final int agentTypeId, final String agentUniqueId) throws SQLException {
		return (Server) new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a2.server_id, a4.name, a4.locked_until, a4.device_model_id," +
					" a4.physical_container_id, a4.locale, a4.row_version, a4.type_id," +
					" a2.tcp_port, a2.owner_id, a2.owner_type_id, a2.cluster_id," +
					" a2.blade_admin_server_id, a2.blade_slot," +
					" a2.resource_broker_ignore, a2.failed",
					"tpm_agent a1, server a2, managed_system a3, dcm_object a4",
					"(a1.agent_type_id = ?" +
					" AND a1.agent_unique_name = ?)" +
					" AND a1.server_id = a2.server_id" +
					" AND a2.server_id = a3.managed_system_id" +
					" AND a3.managed_system_id = a4.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, agentTypeId);
				// The second placeholder is compared with tpm_agent.agent_unique_name, so the
				// String parameter named agentUniqueId fills that column's check.
				stmt.setString(2, agentUniqueId);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a2.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Server findByAgentTypeUniqueId(Connection conn, final int agentTypeId, final String agentUniqueId) throws SQLException {
		return findByAgentTypeUniqueId(conn, false, agentTypeId, agentUniqueId);
	}

	/**
	 * Same lowercase LIKE search as findByDiscoveredAndName, but over all servers rather than only
	 * newly discovered ones. For example, "%db%" finds "ProdDB1" and "db-test".
	 */
	private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id" +
					" AND LOWER(a3.name) LIKE ?",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// A null name throws NullPointerException here, as in the other lowercasing
				// finder.
				stmt.setString(1, name.toLowerCase());
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findByNameSearch(Connection conn, final String name) throws SQLException {
		return findByNameSearch(conn, false, name);
	}

	/**
	 * Bounded form of findByNameSearch. It passes maxResults to select and returns a
	 * TruncatedCollection. The query has no ORDER BY, so the database decides which rows fall
	 * within the limit.
	 */
	public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
					" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
					" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
					" a1.blade_admin_server_id, a1.blade_slot," +
					" a1.resource_broker_ignore, a1.failed",
					"server a1, managed_system a2, dcm_object a3",
					"a1.server_id = a2.managed_system_id" +
					" AND a2.managed_system_id = a3.id" +
					" AND LOWER(a3.name) LIKE ?",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name.toLowerCase());
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "a1.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Returns servers that have a backup system association and a backup resource, on one of their
	 * software resources, whose type equals that backup system's type. DISTINCT keeps each server
	 * once, even when several software resources or backup systems match it.
	 */
	private Collection findForBackup(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				// DISTINCT is written at the start of the column-list string because SqlStatement
				// takes the select list as a fragment. It applies to the whole row, and the row
				// begins with server_id.
				return new SqlStatement(
					"DISTINCT server.server_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id," +
					" DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id," +
					" server.tcp_port, server.owner_id, server.owner_type_id, server.cluster_id," +
					" server.blade_admin_server_id, server.blade_slot," +
					" server.resource_broker_ignore, server.failed",
					"server server, managed_system ms, dcm_object DcmObject, bak_sys_mgt_sys_assoc BackupSystemAssoc, backup_system BackupSystem, software_resource SoftwareResource, backup_resource BackupResource ",
					"server.server_id = ms.managed_system_id" +
					" AND ms.managed_system_id = DcmObject.id" +
					" AND BackupSystemAssoc.managed_system_id = server.server_id" +
					" AND BackupSystemAssoc.backup_system_id = BackupSystem.backup_system_id" +
					" AND SoftwareResource.managed_system_id = server.server_id" +
					" AND BackupResource.software_resource_id = SoftwareResource.software_resource_id" + " AND BackupResource.type = BackupSystem.type",
					null);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				// These queries alias the server table as server, so the key is reported as
				// server.server_id.
				return "server.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findForBackup(Connection conn) throws SQLException {
		return findForBackup(conn, false);
	}

	/**
	 * Finds servers with a software resource linked to a capability whose name_id equals
	 * requirementNameId and whose value matches capabilityValue with LIKE. DISTINCT collapses
	 * servers that match through several resources or capabilities.
	 */
	private Collection findBySoftwareResourceCapability(Connection conn, boolean forUpdate, final int requirementNameId, final String capabilityValue) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"DISTINCT server.server_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id," +
					" DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id," +
					" server.tcp_port, server.owner_id, server.owner_type_id, server.cluster_id," +
					" server.blade_admin_server_id, server.blade_slot," +
					" server.resource_broker_ignore, server.failed",
					"server server, managed_system ms, dcm_object DcmObject, capability Capability, sftw_res_capab_assoc ResourceCapAssoc, software_resource Resource ",
					"server.server_id = ms.managed_system_id" +
					" AND ms.managed_system_id = DcmObject.id" +
					" AND Capability.name_id = ?" +
					" AND Capability.value like ?" +
					" AND Capability.capability_id = ResourceCapAssoc.capability_id" +
					" AND ResourceCapAssoc.software_resource_id = Resource.software_resource_id" +
					" AND Resource.managed_system_id = DcmObject.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, requirementNameId);
				// capabilityValue is bound unchanged, with no lowercasing, so any wildcards must
				// already be in the argument, for example "%2.1%".
				stmt.setString(2, capabilityValue);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "server.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findBySoftwareResourceCapability(Connection conn, final int requirementNameId, final String capabilityValue) throws SQLException {
		return findBySoftwareResourceCapability(conn, false, requirementNameId, capabilityValue);
	}

	/**
	 * Bounded form of the capability search. maxResults goes to select, and the template returns a
	 * TruncatedCollection.
	 */
	public TruncatedCollection findBySoftwareResourceCapability(Connection conn, int maxResults, final int requirementNameId, final String capabilityValue) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"DISTINCT server.server_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id," +
					" DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id," +
					" server.tcp_port, server.owner_id, server.owner_type_id, server.cluster_id," +
					" server.blade_admin_server_id, server.blade_slot," +
					" server.resource_broker_ignore, server.failed",
					"server server, managed_system ms, dcm_object DcmObject, capability Capability, sftw_res_capab_assoc ResourceCapAssoc, software_resource Resource ",
					"server.server_id = ms.managed_system_id" +
					" AND ms.managed_system_id = DcmObject.id" +
					" AND Capability.name_id = ?" +
					" AND Capability.value like ?" +
					" AND Capability.capability_id = ResourceCapAssoc.capability_id" +
					" AND ResourceCapAssoc.software_resource_id = Resource.software_resource_id" +
					" AND Resource.managed_system_id = DcmObject.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, requirementNameId);
				stmt.setString(2, capabilityValue);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "server.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Combines the capability search with a LIKE on DcmObject.name. Both patterns are bound
	 * unchanged, so an exact name with no wildcard only matches itself, and "%" matches every
	 * name.
	 */
	private Collection findByNameAndSoftwareResourceCapability(Connection conn, boolean forUpdate, final String name, final int requirementNameId, final String capabilityValue) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"DISTINCT server.server_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id," +
					" DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id," +
					" server.tcp_port, server.owner_id, server.owner_type_id, server.cluster_id," +
					" server.blade_admin_server_id, server.blade_slot," +
					" server.resource_broker_ignore, server.failed",
					"server server, managed_system ms, dcm_object DcmObject, capability Capability, sftw_res_capab_assoc ResourceCapAssoc, software_resource Resource ",
					"server.server_id = ms.managed_system_id" +
					" AND ms.managed_system_id = DcmObject.id" +
					" AND DcmObject.name like ?" +
					" AND Capability.name_id = ?" +
					" AND Capability.value like ?" +
					" AND Capability.capability_id = ResourceCapAssoc.capability_id" +
					" AND ResourceCapAssoc.software_resource_id = Resource.software_resource_id" +
					" AND Resource.managed_system_id = DcmObject.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The name is not lowercased, unlike findByNameSearch. The three bind calls follow
				// the placeholder order: name, then name_id, then capability value.
				stmt.setString(1, name);
				stmt.setInt(2, requirementNameId);
				stmt.setString(3, capabilityValue);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "server.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	/**
	 * Public form with forUpdate false.
	 */
	public Collection findByNameAndSoftwareResourceCapability(Connection conn, final String name, final int requirementNameId, final String capabilityValue) throws SQLException {
		return findByNameAndSoftwareResourceCapability(conn, false, name, requirementNameId, capabilityValue);
	}

	/**
	 * Bounded form of the name-and-capability search, returning a TruncatedCollection limited by
	 * maxResults.
	 */
	public TruncatedCollection findByNameAndSoftwareResourceCapability(Connection conn, int maxResults, final String name, final int requirementNameId, final String capabilityValue) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(
					"DISTINCT server.server_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id," +
					" DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id," +
					" server.tcp_port, server.owner_id, server.owner_type_id, server.cluster_id," +
					" server.blade_admin_server_id, server.blade_slot," +
					" server.resource_broker_ignore, server.failed",
					"server server, managed_system ms, dcm_object DcmObject, capability Capability, sftw_res_capab_assoc ResourceCapAssoc, software_resource Resource ",
					"server.server_id = ms.managed_system_id" +
					" AND ms.managed_system_id = DcmObject.id" +
					" AND DcmObject.name like ?" +
					" AND Capability.name_id = ?" +
					" AND Capability.value like ?" +
					" AND Capability.capability_id = ResourceCapAssoc.capability_id" +
					" AND ResourceCapAssoc.software_resource_id = Resource.software_resource_id" +
					" AND Resource.managed_system_id = DcmObject.id",
					null);
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
				stmt.setInt(2, requirementNameId);
				stmt.setString(3, capabilityValue);
			}
		
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
		
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
		
			protected String getPkAliasAndName() {
				return "server.server_id";
			}
		
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Server");
		
			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Server entity metadata, looked up once per DAO instance. Only the findUsingSQL templates use
	 * it, reaching it through ServerDAO.this.
	 */
	private Entity entity = MetadataSingleton.getInstance().getEntity("Server");

	/**
	 * Runs a caller-built query. The from, where and orderBy fragments are handed to
	 * CustomSelectStatement.customFinder together with the Server entity, and the resulting SQL is
	 * used as is. This template overrides no bindParams, so it binds no parameters of its own.
	 */
	public Collection findUsingSQL(Connection conn, String from, String where, String orderBy) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
		
			protected SqlStatement getSql() {
				// The method parameters are captured by the anonymous class without the final
				// modifier, which the compiler accepts only while they are never reassigned in
				// this method.
				return CustomSelectStatement.customFinder(ServerDAO.this.entity, from, where, orderBy).getSql();
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
			
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
			
			protected String getPkAliasAndName() {
				// Reports server.server_id as the key, the alias form used by the DISTINCT finders
				// rather than the a1 form.
				return "server.server_id";
			}
			
			protected Entity getEntity() {
				return ServerDAO.this.entity;
			}
			
		}.select(false);
	}

	/**
	 * Bounded form of findUsingSQL. It builds the same custom SQL and passes maxResults to select.
	 */
	public TruncatedCollection findUsingSQL(Connection conn, int maxResults, String from, String where, String orderBy) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
		
			protected SqlStatement getSql() {
				return CustomSelectStatement.customFinder(ServerDAO.this.entity, from, where, orderBy).getSql();
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newServer(rset);
			}
			
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
			
			protected String getPkAliasAndName() {
				return "server.server_id";
			}
			
			protected Entity getEntity() {
				return ServerDAO.this.entity;
			}
			
		}.select(maxResults);
	}

	/**
	 * Binds a Server's own columns for both the INSERT and the UPDATE of the server table. Both
	 * statements list the eight data columns in the same order and put server_id ninth, so one
	 * binder serves both. The id is passed separately from value.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, Server value) throws SQLException {
		// tcp_port is bound as a primitive int. The nullable reference columns that follow go
		// through SqlStatementHelper.
		stmt.setInt(1, value.getTcpPort());
		SqlStatementHelper.setInteger(stmt, 2, value.getOwnerId());
		SqlStatementHelper.setInteger(stmt, 3, value.getOwnerTypeId());
		SqlStatementHelper.setInteger(stmt, 4, value.getClusterId());
		SqlStatementHelper.setInteger(stmt, 5, value.getBladeAdminServerId());
		stmt.setString(6, value.getBladeSlot());
		SqlStatementHelper.setBoolean(stmt, 7, value.isIgnoredByResourceBroker());
		SqlStatementHelper.setBoolean(stmt, 8, value.isFailed());
		// server_id fills the last placeholder: the VALUES slot in the INSERT, or the WHERE clause
		// in the UPDATE.
		stmt.setInt(9, id);
		// Returns the last index it bound, 9, which matches the placeholder count of both
		// statements.
		return 9;
	}

	/**
	 * Fills all fourteen server_AUD placeholders. It binds five audit columns first (audit id,
	 * time, user, business context, operation type), then server_id from value.getId(), then the
	 * same eight data columns in the order bindEntity uses, shifted to indexes 7 to 14.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, Server value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the parameters are bound, not when the change to the server
		// row was made.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		// Every audit row written by this class gets the same fixed business-context text.
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		// Unlike bindEntity, the id comes from the Server itself, so value.getId() must already
		// hold the final id.
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getTcpPort());
		SqlStatementHelper.setInteger(stmt, 8, value.getOwnerId());
		SqlStatementHelper.setInteger(stmt, 9, value.getOwnerTypeId());
		SqlStatementHelper.setInteger(stmt, 10, value.getClusterId());
		SqlStatementHelper.setInteger(stmt, 11, value.getBladeAdminServerId());
		stmt.setString(12, value.getBladeSlot());
		SqlStatementHelper.setBoolean(stmt, 13, value.isIgnoredByResourceBroker());
		SqlStatementHelper.setBoolean(stmt, 14, value.isFailed());
	}

	/**
	 * Inserts the parent rows through ManagedSystemDAO.insertEntity before the server row, then
	 * writes the server row, then the audit row. An exception from any step propagates and stops
	 * the later steps, and any rollback is left to the caller's connection.
	 */
	public static void insertEntity(final Connection conn, final Server value) throws SQLException {	ManagedSystemDAO.insertEntity(conn, value);
		new SqlUpdateStatementTemplate(conn) {
			
			protected String getSql() {
				return "INSERT INTO server (tcp_port, owner_id, owner_type_id, cluster_id, blade_admin_server_id," +
							" blade_slot, resource_broker_ignore, failed, server_id)" +
							" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// value.getId() is used as the key, so the id must already be set, as insert does
				// before it calls this.
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// Auditing is decided on each call through AuditScope. When the table is not auditable, no
		// audit id is drawn and no server_AUD row is written.
		if (AuditScope.isTableAuditable(conn, "server", 1)) {
			// A fresh id from the sq_audit_id sequence becomes audit_id. It is final so that the
			// anonymous template can bind it.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				
				protected String getSql() {
					return "INSERT INTO server_AUD" +
							" (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id," +
							" server_id, tcp_port, owner_id, owner_type_id, cluster_id, blade_admin_server_id," +
							" blade_slot, resource_broker_ignore, failed)" +
							" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
			
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Records the inserted values with the INSERT operation type id.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Assigns an id when the Server has none, stores it on the object, inserts everything through
	 * insertEntity and returns the id used.
	 */
	public int insert(Connection conn, Server value) throws SQLException {
		// Any id of 0 or more is kept as is. A negative id, for example -1, is replaced by the
		// next value of sq_object_id. An id of 0 is therefore inserted as 0.
		int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		// The id is set on value before insertEntity runs, because bindEntity and ManagedSystemDAO
		// read it from the object.
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Updates the parent rows through ManagedSystemDAO.updateEntity first, then the server row
	 * matched on server_id, then writes an audit row of the new values when the table is
	 * auditable.
	 */
	public static void updateEntity(final Connection conn, final Server value) throws SQLException {	ManagedSystemDAO.updateEntity(conn, value);
		new SqlUpdateStatementTemplate(conn) {
			
			protected String getSql() {
				return "UPDATE server SET tcp_port = ?, owner_id = ?, owner_type_id = ?, cluster_id = ?, blade_admin_server_id = ?," +
							" blade_slot = ?, resource_broker_ignore = ?, failed = ? WHERE server_id = ?";
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The ninth bound value, value.getId(), is the WHERE key. If no server row has
				// that id, no server row changes, but the audit row is still written when auditing
				// is on.
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		if (AuditScope.isTableAuditable(conn, "server", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				
				protected String getSql() {
					return "INSERT INTO server_AUD" +
							" (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id," +
							" server_id, tcp_port, owner_id, owner_type_id, cluster_id, blade_admin_server_id, blade_slot," +
							" resource_broker_ignore, failed)" +
							" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
			
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// The audit row records the values just written, with the UPDATE operation
					// type id.
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Delegates to the static updateEntity with the same connection.
	 */
	public void update(Connection conn, Server value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Deletes the server row first and then calls ManagedSystemDAO.deleteEntity, the reverse of
	 * the insert order. When auditing is on, the current values are read and audited before
	 * anything is removed, because they are gone after the DELETE.
	 */
	public static void deleteEntity(final Connection conn, final int id) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "server", 1)) {
			// This select template overrides only getSql, bindParams and getValueObject. It uses
			// the same join and column order as findByPrimaryKey and passes false to selectOne.
			final Server value = (Server) new SqlSelectStatementTemplate(conn) {
				
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.server_id, a3.name, a3.locked_until, a3.device_model_id," +
						" a3.physical_container_id, a3.locale, a3.row_version, a3.type_id," +
						" a1.tcp_port, a1.owner_id, a1.owner_type_id, a1.cluster_id," +
						" a1.blade_admin_server_id, a1.blade_slot," +
						" a1.resource_broker_ignore, a1.failed",
						"server a1, managed_system a2, dcm_object a3",
						"a1.server_id = ?" +
						" AND a1.server_id = a2.managed_system_id" +
						" AND a2.managed_system_id = a3.id",
						null);
				}
			
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
			
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newServer(rset);
				}
			}.selectOne(false);
			// When no server has this id, no audit row is written. The DELETE statements below
			// still run.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					
					protected String getSql() {
						return "INSERT INTO server_AUD" +
									" (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id," +
									" server_id, tcp_port, owner_id, owner_type_id, cluster_id, blade_admin_server_id, blade_slot," +
									" resource_broker_ignore, failed)" +
									" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
				
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						// The audit row stores the values as they were before deletion, with the
						// DELETE operation type id.
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// Removes only the server table row. The managed_system and dcm_object rows are handled by
		// the ManagedSystemDAO call that follows.
		new SqlUpdateStatementTemplate(conn) {
			
			protected String getSql() {
				return "DELETE FROM server WHERE server_id = ?";
			}
		
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	
		// Runs after the server row is gone, so the parent rows are removed last.
		ManagedSystemDAO.deleteEntity(conn, id);
	}

	/**
	 * Delegates to the static deleteEntity, which performs the audit read and both deletes on this
	 * connection.
	 */
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
