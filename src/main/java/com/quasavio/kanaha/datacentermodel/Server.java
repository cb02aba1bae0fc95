package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlInheritance;
import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.orchestrator.datacentermodel.software.PatchManager;
import com.ibm.tivoli.tpm.infrastructure.base.model.AgentType;
import com.ibm.tivoli.tpm.infrastructure.base.model.TpmAgent;
import com.ibm.tivoli.tpm.infrastructure.model.TpmDepot;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.ServerDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * An individual managed server for the Resource Broker.
 */
public class Server
	extends ManagedSystem
	implements Failable, ResourceBrokerIgnorable {

	/**
	 * The dao to use for data access
	 */
	public static com.quasavio.kanaha.datacentermodel.dao.ServerDAO dao = new ServerDAO();

	/**
	 * The copyright notice.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The object type constant for this class.
	 */
	public static final DcmObjectType TYPE = DcmObjectType.getType(Server.class);

	/**
	 * The TCP port on which the agent is listening.
	 */
	private int tcpPort;

	// the id of the owning object
	private Integer ownerId;

	// the type id of the owning object
	private Integer ownerTypeId;

	/**
	 * Whether this server can be ignored by the Resource Broker.
	 */
	private boolean ignoredByResourceBroker;

	/**
	 * Whether this server has failed.
	 */
	private boolean failed;

	// the id of the cluster to which this server is assigned
	private Integer clusterId;

	// the id of the blade admin server
	private Integer bladeAdminServerId;

	// the blade slot
	private String bladeSlot;

	public Server() {
		super();
	}

	/**
	 * Creates a new Server with the specified initial values.
	 *
	 * @param id				The id of the server
	 * @param name				The String name of the server
	 * @param ignoredByResourceBroker	If True, the resource broker will ignore the server
	 * @param failed			If True, the server is flagged as failed
	 * @param tcpPort			The port that can be used to reference this server over TCP
	 * @param ownerId			The id of the owning object
	 * @param ownerTypeId		The type id of the owning object
	 * @param clusterId			The id of the cluster to which this server is assigned
	 */
	public Server(int id, String name, boolean ignoredByResourceBroker, boolean failed,
				  int tcpPort, Integer ownerId, Integer ownerTypeId, Integer clusterId){
		this(id, name, ignoredByResourceBroker, failed, tcpPort, ownerId, ownerTypeId, clusterId, null, null, null);
	}

	/**
	 * Locale goes through setLocale rather than a field, because its storage belongs to the parent
	 * class.
	 */
	private Server(int id, String name, boolean ignoredByResourceBroker, boolean failed,
				  int tcpPort, Integer ownerId, Integer ownerTypeId, Integer clusterId, String locale,
                  Integer bladeAdminServerId, String bladeSlot){
		super(id, TYPE, name);
		this.ignoredByResourceBroker= ignoredByResourceBroker;
		this.failed= failed;
		this.tcpPort= tcpPort;
		this.ownerId= ownerId;
		this.ownerTypeId= ownerTypeId;
		this.clusterId= clusterId;
		setLocale(locale);
        this.bladeAdminServerId= bladeAdminServerId;
        this.bladeSlot= bladeSlot;
	}

	/**
	 * Inserts a new server into the model using defaults.
	 *
	 * @param conn The connection to use
	 * @param serverName The name of the server to be entered.
	 * @return The new server within the data center model.
	 */
	public static Server createServer(Connection conn, String serverName){
		// Defaults: not ignored by the broker, not failed, port -1, no owner and no cluster.
		return Server.createServer(conn, serverName, false, false, -1, null, null, null);
	}

	/**
	 * Inserts a new server into the model using the specified parameter values.
	 *
	 * @param conn The connection to use
	 * @param name The name of the server
	 * @param ignoredByResourceBroker If True the Resource Broker cannot use this server
	 * @param failed If True the server is flagged as unavailable
	 * @param tcpPort TCP port to use when communicating with this server
	 * @param ownerId Id of the owner of this server
	 * @param ownerTypeId Type of the owner of this server
	 * @param clusterId id of the cluster using this server
	 *
	 * @return The new Server within the data center model
	 */
	public static Server createServer(Connection conn, String name, boolean ignoredByResourceBroker,
					boolean failed, int tcpPort, Integer ownerId, Integer ownerTypeId, Integer clusterId){
		return Server.createServer(conn, -1, name, ignoredByResourceBroker, failed, tcpPort, ownerId, ownerTypeId, clusterId,
                null, null, null);
	}

	/**
	 * Inserts a new server into the model using the specified parameter values.
	 *
	 * @param conn The connection to use
	 * @param name The name of the server
	 * @param ignoredByResourceBroker If True the Resource Broker cannot use this server
	 * @param failed If True the server is flagged as unavailable
	 * @param tcpPort TCP port to use when communicating with this server
	 * @param ownerId Id of the owner of this server
	 * @param ownerTypeId Type of the owner of this server
	 * @param clusterId id of the cluster using this server
	 * @param locale The locale of the server
	 * @param bladeAdminServerId id of the blade admin server
	 * @param bladeSlot The blade slot
	 *
	 * @return The new Server within the data center model
	 */
	public static Server createServer(Connection conn, String name, boolean ignoredByResourceBroker,
					boolean failed, int tcpPort, Integer ownerId, Integer ownerTypeId, Integer clusterId,
                    String locale, Integer bladeAdminServerId, String bladeSlot){
		return Server.createServer(conn, -1, name, ignoredByResourceBroker, failed, tcpPort, ownerId, ownerTypeId, clusterId,
                locale, bladeAdminServerId, bladeSlot);
	}

	public static Server createServer(Connection conn, int id, String name, boolean ignoredByResourceBroker,
			boolean failed, int tcpPort, Integer ownerId, Integer ownerTypeId, Integer clusterId){
        return Server.createServer(conn, id, name, ignoredByResourceBroker, failed, tcpPort, ownerId, ownerTypeId, clusterId,
                null, null, null);
    }

    public static Server createServer(Connection conn, int id, String name, boolean ignoredByResourceBroker,
			boolean failed, int tcpPort, Integer ownerId, Integer ownerTypeId, Integer clusterId,
            String locale, Integer bladeAdminServerId, String bladeSlot){
		// The id passed in is only a starting value; it is overwritten with the id returned by the
		// insert, so callers must use the returned server's id. The overloads without an id pass
		// -1.
		Server server= new Server(id, name, ignoredByResourceBroker,
                    failed, tcpPort, ownerId, ownerTypeId, clusterId,
                    locale, bladeAdminServerId, bladeSlot);
		id= createServer(conn, server);
		server.setId(id);
		return server;
	}

	/**
	 * Inserts the row and then assigns the default access domain using the id the dao generated.
	 * Both steps share the caller's connection, and an SQLException from either is rethrown as an
	 * unchecked DataCenterSystemException.
	 */
	public static int createServer(Connection conn, Server server){
		try {
			int id= dao.insert(conn, server);
			AccessControlManager.setDefaultAccessDomain(conn, id);
			return id;

		} catch (SQLException e) {
	   	 	throw new DataCenterSystemException(e);
	    }
	}

	/**
	 * Gets the TCP port on which the agent is listening
	 *
	 * @return The TCP port on which the agent is listening
	 */
	public int getTcpPort() {
		return tcpPort;
	}

	/**
	 * Sets the TCP port on which the agent is listening
	 *
	 * @param tcpPort The TCP port on which the agent is listening
	 */
	public void setTcpPort(int tcpPort) {
		this.tcpPort= tcpPort;
	}

	/**
	 * Gets the unique id of the owner of this server.
	 * @return the owner id
	 */
	public Integer getOwnerId() {
		return ownerId;
	}

	/**
	 * Sets the unique id of the owner of this server.
	 * @param ownerId the new id
	 */
	public void setOwnerId(Integer ownerId) {
		this.ownerId= ownerId;
	}

	/**
	 * Gets the type of the owner of this server.
	 * @return the type id
	 */
	public Integer getOwnerTypeId() {
		return ownerTypeId;
	}

	/**
	 * Sets the type of the owner of this server.
	 * @param ownerTypeId the new owner type id
	 */
	public void setOwnerTypeId(Integer ownerTypeId) {
		this.ownerTypeId= ownerTypeId;
	}

	/**
	 * Sets the owner's id and type.
	 * @param id the id of the owner
	 * @param type the type id of the owner
	 */
	public void setOwner(Integer id, Integer type){
		this.ownerId= id;
		this.ownerTypeId= type;
	}

	/**
	 * Sets the owner's id and infers the type.
	 * @param conn the connection to use
	 * @param serverId the server
	 * @param ownerId the id of the owner to assign, may be null
	 */
	public static void setOwner(Connection conn, int serverId, Integer ownerId){
		// The server is read with forUpdate true, presumably so the row is locked until update()
		// commits. The lookup result is not checked, so an unknown serverId would fail at the
		// setOwner call below.
		Server server= null;
		try{
			server= dao.findByPrimaryKey(conn, true, serverId);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
		Integer ownerTypeId= null;
		// A null ownerId clears both the owner id and the owner type. Otherwise the type is taken
		// from the owner's own object type, so any kind of DCM object can become the owner.
		if (ownerId != null){
			DcmObject owner= DcmObject.findDcmObjectById(conn, false, ownerId);
			ownerTypeId= new Integer(owner.getObjectType().getId());
		}
		server.setOwner(ownerId, ownerTypeId);
		server.update(conn);
	}

	/**
	 * Gets the id of this server's spare pool.
	 * @return the id or null if the owner is not a spare pool
	 */
	public Integer getPoolId() {
		// The owner is stored as an id plus a type id. This returns the owner id only when the
		// owner type is SparePool, and null for any other owner or for no owner.
		return (ownerTypeId != null &&
				(ownerTypeId.intValue() == SparePool.TYPE.getId())) ?
						ownerId :
						null;
	}

	/**
	 * Sets the id of this server's spare pool.
	 * @param poolId the new id
	 */
	public void setPoolId(int poolId){
		// Sets both fields together, so the server stops being owned by whatever owned it before,
		// including a dedicated cluster.
		ownerId= new Integer(poolId);
		ownerTypeId= new Integer(SparePool.TYPE.getId());
	}

	/**
	 * Gets the id of this server's dedicated Cluster.
	 * @return the id or null if the owner is not a cluster
	 */
	public Integer getDedicatedClusterId() {
		// Same pattern as getPoolId, but for Cluster owners. This is separate from clusterId,
		// which records assignment and not ownership.
		return (ownerTypeId != null &&
				(ownerTypeId.intValue() == Cluster.TYPE.getId())) ?
						ownerId :
						null;
	}

	/**
	 * Sets the id of this server's dedicated Cluster.
	 * @param dedicatedClusterId the new id
	 */
	public void setDedicatedClusterId(int dedicatedClusterId){
		// Replaces any existing owner, including a spare pool, with the given cluster.
		ownerId= new Integer(dedicatedClusterId);
		ownerTypeId= new Integer(Cluster.TYPE.getId());
	}

	public boolean isIgnoredByResourceBroker() {
		return ignoredByResourceBroker;
	}
	public void setIgnoredByResourceBroker(boolean ignoredByResourceBroker) {
		this.ignoredByResourceBroker= ignoredByResourceBroker;
	}
	public boolean isFailed() {
		return failed;
	}
	public void setFailed(boolean failed) {
		this.failed= failed;
	}

	/**
	 * Gets the id of the cluster to which this server is assigned.
	 * @return the id of the cluster or null if unassigned
	 */
	public Integer getClusterId() {
		return clusterId;
	}

	/**
	 * Sets the id of the cluster to which this server is assigned.
	 * @param clusterId the id of the cluster, may be null
	 */
	public void setClusterId(Integer clusterId) {
		this.clusterId= clusterId;
	}

	/**
	 * Determines if the server is dedicated to a cluster.
	 * @return True if the server is dedicated to a cluster
	 */
	public boolean isDedicated(){
		// Dedicated means owned by a cluster, through ownerTypeId. This is independent of
		// isAssigned, which looks only at clusterId.
		if (this.ownerTypeId == null)
			return false;
		else
			return (this.ownerTypeId.intValue() == Cluster.TYPE.getId());
	}

	/**
	 * Determines if the server is assigned to a cluster.
	 * @return True if the server is assigned to a cluster
	 */
	public boolean isAssigned(){
		// Assignment is tracked in clusterId alone, so a server can be assigned without being
		// dedicated, and the reverse is also possible.
		return this.clusterId != null;
	}

	/**
     * @return Returns the bladeAdminServerId.
     */
    public Integer getBladeAdminServerId() {
        return bladeAdminServerId;
    }

    /**
     * @param bladeAdminServerId the bladeAdminServerId to set
     */
    public void setBladeAdminServerId(Integer bladeAdminServerId) {
        this.bladeAdminServerId = bladeAdminServerId;
    }

    /**
     * @return Returns the bladeSlot.
     */
    public String getBladeSlot() {
        return bladeSlot;
    }

    /**
     * @param bladeSlot the bladeSlot to set
     */
    public void setBladeSlot(String bladeSlot) {
        this.bladeSlot = bladeSlot;
    }

    /**
	 * Gets a server by its id.
	 *
	 * @param conn The connection to use
	 * @param id The id of a server
	 * @return The server in the data center model with the specified id or null if there is not one
	 */
	public static Server findById(Connection conn, int id){
		return findById(conn, false, id);
	}

	/**
	 * Gets a server by its id.
	 *
	 * @param conn The connection to use
	 * @param forUpdate Whether the server will be updated later
	 * @param id The id of a server
	 * @return The server in the data center model with the specified id or null if there is not one
	 */
	public static Server findById(Connection conn, boolean forUpdate, int id){
		try {
			return dao.findByPrimaryKey(conn, forUpdate, id);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets a server by its name.
	 *
	 * @param conn The connection to use
	 * @param name The name of the server.
	 * @return The server in the data center model with the specified name or null if there is not one
	 */
	public static Server findByName(Connection conn, String name){
		try {
			return dao.findByName(conn, name);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets all of the servers in the data center model.
	 *
	 * @param conn The connection to use
	 * @return All of the servers in a Collection
	 */
	public static Collection findAll(Connection conn){
		try {
			return dao.findAll(conn);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Merges the changes to this server back into the data center model.
	 * @param conn The connection to use
	 */
	protected void doUpdate(Connection conn){
		// The pre-update copy is read before the write so access-group inheritance can compare the
		// old owner and cluster values with the new ones. Reading it after the update would make
		// both copies identical.
		assertCanUpdate(conn, getId());
		try {
		    Server preUpdateServer = dao.findByPrimaryKey(conn, getId());
			dao.update(conn, this);
			AccessControlInheritance.updateInheritanceAccessGroupMembership(conn, preUpdateServer, this);
		} catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets a collection of servers that the Resource Broker can ignore.
	 * @param conn The connection to use
	 * @return A Collection of servers that the Resource Broker can ignore.
	 */
	public static Collection findIgnoredByResourceBroker(Connection conn){
		try {
			return dao.findByIgnoredByResourceBroker(conn, true);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets a Collection of servers dedicated to the specified cluster.
	 * @param conn The connection to use
	 * @param clusterId A cluster id
	 * @return A Collection of servers dedicated to the specified cluster
	 */
	public static Collection findDedicatedByClusterId(Connection conn, int clusterId){
		try {
			return dao.findDedicatedByClusterId(conn, new Integer(clusterId));
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets a Collection of servers assigned to the specified cluster.
	 * @param conn The connection to use
	 * @param clusterId The id of a cluster
	 * @return The Collection of servers assigned to to the specified cluster
	 */
	public static Collection findByCluster(Connection conn, int clusterId){
		try {
			return dao.findByClusterId(conn, new Integer(clusterId));
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets a Collection of dead servers assigned to the specified cluster.
	 * @param conn The connection to use
	 * @param clusterId The id of a cluster
	 * @return The Collection of dead servers assigned to to the specified cluster
	 */
	static Collection findDeadByClusterId(Connection conn, int clusterId){
		try {
			return dao.findDeadByClusterId(conn, new Integer(clusterId));
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets a Collection of servers assigned to the specified spare pool.
	 * @param conn The connection to use
	 * @param poolId The id of a spare pool
	 * @return The Collection of servers assigned to to the specified spare pool
	 */
	public static Collection findByPoolId(Connection conn, int poolId){
		try {
			return dao.findByPoolId(conn, new Integer(poolId));
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets a Collection of blades managed by the specified server.
	 * @param conn The connection to use
	 * @param serverId The id of a blade admin server
	 * @return The Collection of blades managed by the specified server
	 */
	public static Collection findByBladeAdminServer(Connection conn, int serverId){
		try {
			return dao.findByBladeAdminServerId(conn, new Integer(serverId));
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets servers running the specified Application
	 * @param conn The connection to use
	 * @param appId The id of an Application
	 * @return The Collection of servers running the specified Application
	 */
	static Collection findByApplication(Connection conn, int appId){
		try {
			return dao.findByApplicationId(conn, appId);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets servers not managed by an owner.
	 * @param conn The connection to use
	 * @return The Collection of unmanaged servers
	 */
	public static Collection findNotOwned(Connection conn){
		try {
			return dao.findNonOwner(conn);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Searches for servers using a set of additional SQL conditions.
	 *
	 * @param conn The connection to use
	 * @param from A comma separated list of tables to join servers with (should always start with a comma)
	 * @param where An additional SQL condition that must be met (should always start with AND)
	 * @param orderBy Order by criteria such as ORDER BY NAME
	 * @return The servers that matched the condition
	 */
	public static Collection findUsingSQL(Connection conn, String from, String where, String orderBy){
		try {
			// from must begin with a comma and where with AND, because they are appended to the
			// dao's own query.
			return dao.findUsingSQL(conn, from, where, orderBy);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns all of the discovered Servers.
	 * @param conn The connection to use
	 * @return The Collection of discovered Servers
	 */
	public static Collection findAllDiscovered(Connection conn){
		try {
			return dao.findAllDiscovered(conn);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByDiscoveredAndNameSearch(Connection conn, String name){
		try {
			return dao.findByDiscoveredAndName(conn, name);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets the servers available in the spare pool.
	 * @param conn The connection to use
	 * @param poolId The id of a spare pool
	 * @return A Collection of available servers from the spare pool
	 */
	static Collection findIdleByPool(Connection conn, int poolId){
		try {
			return dao.findSpareByPoolId(conn, new Integer(poolId));
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets the servers in the spare pool that overflow the allowable spares for the specified cluster.
	 * @param conn The connection to use
	 * @param clusterId A cluster id
	 * @return A Collection of servers which overflow the spare pool for the specified cluster
	 */
	static Collection findOverflowServersByCluster(Connection conn, int clusterId){
		try {
			return dao.findOverflowByClusterId(conn, new Integer(clusterId));
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Gets a Collection of servers backup eligible.
	 * @param conn The connection to use
	 * @return The Collection of servers backup eligible
	 */
	public static Collection findForBackup(Connection conn){
		try {
			return dao.findForBackup(conn);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Determines whether this server is eligible for backup.
	 * @param conn the connection to use in reading from the database
	 * @return True if this server is eligible for backup
	 */
	public boolean isBackupEligible(Connection conn){
		// Loads every backup-eligible server and tests membership, so the cost grows with the
		// number of such servers. The result depends on how equals is defined in the parent
		// classes.
		Collection backupServers= Server.findForBackup(conn);
		return backupServers.contains(this);
	}

	/**
	 * Get pending recommendations for the specified server
	 * during the specified time interval.
	 *
	 * @param conn The connection to use
	 * @param id The server id value.
	 * @param from The interval start time.
	 * @param to The interval end time.
	 * @return static Collection The pending recommendations
	 */
	public static Collection getPendingRecommendationsByPeriod(Connection conn, int id, Date from, Date to){
		return Recommendation.findPendingByServerAndPeriod(conn, id, from, to);
	}

	/**
	 * Get in-progress recommendations for the specified server
	 * during the specified time interval.
	 *
	 * @param conn The connection to use
	 * @param id The server id value.
	 * @param from The interval start time.
	 * @param to The interval end time.
	 * @return static Collection The in-progress recommendations
	 */
	public static Collection getInProgressRecommendationsByPeriod(Connection conn, int id, Date from, Date to){
		return Recommendation.findInProgressByServerAndPeriod(conn, id, from, to);
	}

	/**
	 * Get deployed recommendations for the specified server
	 * during the specified time interval.
	 *
	 * @param conn The connection to use
	 * @param id The server id value.
	 * @param from The interval start time.
	 * @param to The interval end time.
	 * @return static Collection The deployed recommendations
	 */
	public static Collection getDeployedRecommendationsByPeriod(Connection conn, int id, Date from, Date to){
		return Recommendation.findDeployedByServerAndPeriod(conn, id, from, to);
	}


	/**
	 * Get deployed with failure recommendations for the specified server
	 * during the specified time interval.
	 *
	 * @param conn The connection to use
	 * @param id The server id value.
	 * @param from The interval start time.
	 * @param to The interval end time.
	 * @return static Collection The deployed with failure recommendations
	 */
	public static Collection getDeployedWithFailureRecommendationsByPeriod(Connection conn, int id, Date from, Date to){
		return Recommendation.findDeployedWithFailureByServerAndPeriod(conn, id, from, to);
	}

	/**
	 * Get obsolete recommendations for the specified server
	 * during the specified time interval.
	 *
	 * @param conn The connection to use
	 * @param id The server id value.
	 * @param from The interval start time.
	 * @param to The interval end time.
	 * @return static Collection The obsolete recommendations
	 */
	public static Collection getObsoleteRecommendationsByPeriod(Connection conn, int id, Date from, Date to){
		return Recommendation.findObsoleteByServerAndPeriod(conn, id, from, to);
	}


	/**
	 * Get cancelled  recommendations for the specified server
	 * during the specified time interval.
	 *
	 * @param conn The connection to use
	 * @param id The server id value.
	 * @param from The interval start time.
	 * @param to The interval end time.
	 * @return static Collection The cancelled recommendations
	 */
	public static Collection getCancelledRecommendationsByPeriod(Connection conn, int id, Date from, Date to){
		return Recommendation.findCancelledByServerAndPeriod(conn, id, from, to);
	}

	/**
	 * Get all recommendations for the specified server
	 * during the specified time interval.
	 *
	 * @param conn The connection to use
	 * @param id The server id value.
	 * @param from The interval start time.
	 * @param to The interval end time.
	 * @return static Collection The recommendations
	 */
	public static Collection getAllRecommendationsByPeriod(Connection conn, int id, Date from, Date to){
		return Recommendation.findAllByServerAndPeriod(conn, id, from, to);
	}

	/**
	 * Get all current active recommendations for the specified server.
	 *
	 * @param conn The connection to use
	 * @param id The server id value.
	 * @return static Collection The recommendations
	 */
	public static Collection getCurrentRecommendations(Connection conn, int id){
		return Recommendation.findCurrentByServer(conn, id);
	}

	/**
	 * Gets a Collection of servers in the specified physical container.
	 *
	 * @param conn The connection to use
	 * @param physicalContainerId the id of a physical container
	 * @return A Collection of servers in the specified physical container
	 */
	public static Collection findByPhysicalContainer(Connection conn, int physicalContainerId){
		try {
			return dao.findByPhysicalContainerId(conn, new Integer(physicalContainerId));
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the physical volumes associated with the specified server.
	 *
	 * @param conn The connection to use
	 * @param id The id of the server
	 * @return The physical volumes associated with the specified server
	 */
	public static Collection getPhysicalVolumes(Connection conn, int id){
		return PhysicalVolume.findByServer(conn, id);
	}

	/**
	 * Returns the RecommendationRequests for the specified server.
	 *
	 * @param conn The connection to use
	 * @param id The id of the server
	 * @return The recommendation requests for the specified server
	 */
	public static Collection getRecommendationRequests(Connection conn, int id){
		return RecommendationRequest.findByServer(conn, id);
	}

	public void delete(Connection conn) throws DataCenterException  {
		  delete(conn, getId());
    }

	private static void deleteDCFAssociation(Connection conn, int id){
		// Removes the server from every data centre fragment that contains it. A null id
		// collection is treated as no fragments.
		Collection col = DataCentreFragment.findIdsByDcmObject(conn, id);
		if (col != null){
			Iterator iter = col.iterator();
			while (iter.hasNext()){
				DataCentreFragment.removeDcmObjectFromDataCenterFragment(conn, id, (Integer)iter.next());
			}
		}
	}

  /**
   * Deletion order matters: dependents are detached or removed first and the server row itself is
   * removed last. A server hosting a TpmDepot is refused before anything is touched, so a rejected
   * delete leaves no partial cleanup behind.
   */
  public static void delete(Connection conn, int id) throws DataCenterException {
    assertCanUpdate(conn, id);
    try {
			TpmDepot depot= TpmDepot.findByServerId(conn, id);

			// The depot check must stay first; moving it after any cleanup step would let a
			// refused delete still strip associations from the server.
			if (depot != null) {
				String depotName = depot.getName();
				throw new DataCenterSystemException(ErrorCode.COPCOM555EdeleteTpmDepot,depotName);
			}

		// remove dcfs
		deleteDCFAssociation(conn, id);

			ComponentFactory.getNetworkingComponent().onDeleteServer(conn, id);

			ComponentFactory.getVirtualizationComponent().onDeleteServer(conn, id);

			// Delete server-based configuration drift records
			DcmObject.deleteConfigDriftByObjectId( conn, id, true, true, true, TYPE.getName() );

			// delete physical volumes
			deletePhysicalVolumes(conn, id);

			// remove software from the server
			PatchManager.deletePatchStacksForServer(conn, id);
			DcmObject.deleteDcmObjectSoftwareStack(conn, id);

			// remove the server from its backup systems
			deleteBackupSystems(conn, id);

			// delete recommendation requests
			deleteRecommendationRequests(conn, id);

			// Delete metric snapshots, if any
			deleteMetricSnapshot(conn, id);

      ComponentFactory.getStorageComponent().onDeleteServer(conn, id);

      ComponentFactory.getComplianceComponent().onDeleteServer(conn, id);

      // Delete associations with MonitoringApplication objects
      MonitoringApplication.removeServerAssociations(conn, new Integer(id));

			// delete the child objects and associations of the server
			ManagedSystem.deleteChildObjectsAndAssociations(conn, id, TYPE);

      SoftwareDistributionApplication.removeHostServerAssociations(conn, id);

		// Delete the associated TPMAgent (if it exists).
    deleteTpmAgentForServer(conn, id);

			// Templates and images are kept and only lose their reference to the server, unlike
			// physical volumes, agents and recommendation requests, which are deleted.
			unlinkServerTemplates(conn, id);
			disassociateImages(conn, id);
			
			// delete the Server record
			dao.delete(conn, id);
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

    /**
	 * Breaks the link between the server templates associated to a server.
	 *
	 * @param conn The connection to use
	 * @param id The id of the server
	 */

    private static void unlinkServerTemplates(Connection conn, int id){

        // find the server templates
        Collection serverTemplates = ServerTemplate.findByOwner(conn, new Integer(id));
        
        // A null or empty result means there is nothing to unlink.
        if (serverTemplates != null && !serverTemplates.isEmpty()){
            Iterator it = serverTemplates.iterator();
            while (it.hasNext()){
                ServerTemplate serverTemplate = (ServerTemplate)it.next();
                // set the owner id to null
                serverTemplate.setOwnerId(null);
                serverTemplate.update(conn);
            }
        }
	    
	}
    
    private static void disassociateImages(Connection conn, int serverId) {
        Collection images= Image.findBySourceServer(conn, new Integer(serverId));
        // Each image keeps existing; only its source-server reference is cleared and saved.
        Iterator itImages= images.iterator();
        while (itImages.hasNext()) {
            Image image= (Image)itImages.next();
            image.setSourceServerId(null);
            image.update(conn);
        }
    }

    /**
	 * Deletes the physical volumes associated with the specified server
	 *
	 * @param conn The connection to use
	 * @param id The id of the server
	 */
	private static void deletePhysicalVolumes(Connection conn, int id) throws DataCenterException {
		// Each volume is deleted through its own delete method, not in one bulk statement.
		Iterator pvIter = Server.getPhysicalVolumes(conn, id).iterator();
		while(pvIter.hasNext()){
		  PhysicalVolume pv = (PhysicalVolume) pvIter.next();
		  pv.delete(conn);
		}
	}

	/**
	 * Deletes the RecommendationRequests for the specified server.
	 * Deletes Recommendation if there are no RecommendationRequests for it.
	 *
	 * @param conn The connection to use
	 * @param id The id of the server
	 */
	private static void deleteRecommendationRequests(Connection conn, int id){
		// After deleting each request, the linked recommendation is deleted only once it has no
		// requests left. A recommendation shared with other servers survives until its last
		// request goes.
		Iterator recommendationRequestIter = Server.getRecommendationRequests(conn, id).iterator();
		while(recommendationRequestIter.hasNext()){
		  RecommendationRequest recommendationRequest = (RecommendationRequest) recommendationRequestIter.next();
		  recommendationRequest.delete(conn);
		  Recommendation recommendation = null;
		  // Requests without a recommendation id are deleted and no recommendation lookup is made.
		  if (recommendationRequest.getRecommendationId() != null) {
            recommendation = Recommendation.findById(conn, true, recommendationRequest.getRecommendationId().intValue());
        }
		  if (recommendation != null){
		    Collection c = Recommendation.getRecommendationRequests(conn, recommendation.getId());
		    // The count is taken after the current request has been deleted, so that request is
		    // not counted against removing the recommendation.
		    if (!c.iterator().hasNext()){
		      recommendation.delete(conn);
		    }
		  }
		}
	}

	/**
	 * Delete the BackupSystem records assoicated with this managed system.
	 * @param conn The connection to use
	 */
	public void deleteBackupSystems(Connection conn) {
		deleteBackupSystems(conn, getId());
	}

	/**
	 * Removes the managed system from each of its backup systems.
	 *
	 * @param conn The connection to use
	 * @param managedSystemId The id of the managed system owning the backup systems
	 */
	public static void deleteBackupSystems(Connection conn, int managedSystemId) {
		// Each backup system drops this managed system; the backup systems themselves are kept.
		Iterator backupSystems = getBackupSystems(conn, managedSystemId).iterator();

		while (backupSystems.hasNext()) {
			BackupSystem nextBackupSystem = (BackupSystem)backupSystems.next();
			nextBackupSystem.removeManagedSystem(conn, managedSystemId);
		}
	}



	/**
	 * Returns the BackupSystem objects of the given type for the specified server.
	 *
	 * @param conn The connection to use
	 * @param serverId The id of the server
	 * @param type The backup system type
	 * @return A Collection of BackupSystem objects
	 */
	public static Collection getBackupSystems(Connection conn, int serverId, String type) {

		// Unlike the untyped lookup, this variant fails with a not-found error when the server
		// does not exist, instead of returning an empty result.
		if (findById(conn, false, serverId) != null) {
			return BackupSystem.findByManagedSystemAndType(conn, serverId, type);
		} else {
			throw new KanahaSystemException(ErrorCode.COPCOM085EdcmServer_NotFound, String.valueOf(serverId));
		}
	}

	/**
	 * Returns the BackupSystem objects of the given type for this server.
	 *
	 * @param conn The connection to use
	 * @param type The backup system type
	 * @return A Collection of BackupSystem objects
	 */
	public Collection getBackupSystems(Connection conn, String type) {
		return getBackupSystems(conn, getId(), type);
	}

	/**
	 * Returns the BackupSystem objects corresponding to this managed system.
	 *
	 * @param conn The connection to use
	 * @return A Collection of BackupSystem objects
	 */
	public Collection getBackupSystems(Connection conn) {
		return getBackupSystems(conn, getId());
	}



	/**
	 * Returns the BackupSystem objects corresponding to the specified managed system.
	 *
	 * @param conn The connection to use
	 * @param serverId The id of the managed system
	 * @return A Collection of BackupSystem objects
	 */
	private static Collection getBackupSystems(Connection conn, int serverId) {
		return BackupSystem.findByManagedSystem(conn, serverId);
	}


	/**
	 * Returns the SoftwareResources to be backed up for the system.
	 *
	 * @param conn The connection to use
	 * @return A Collection of SoftwareResources
	 */
	public Collection getSoftwareResourcesForBackup(Connection conn){
		return SoftwareResource.findByManagedSystemForBackup(conn, getId());
	}


	/**
	 * Returns the Id's of all of the sofware modules that are installed on this server.
	 *
	 * @param conn The connection to use
	 * @return Integer[] The Id's of all of the installed software modules
	 */
	public Integer[] getInstalledSoftwareModulesIds(Connection conn){
		List modulesIds= new ArrayList();
		SoftwareInstallation[] softwareInstallations= this.getSoftwareInstallations(conn);
		for (int i=0; i<softwareInstallations.length; i++){
			SoftwareInstallation softwareInstallation= softwareInstallations[i];
			// Installations with no software module id are skipped, so the array can be shorter
			// than the installation list.
			if (softwareInstallation.getSoftwareModuleId() != null){
				modulesIds.add(softwareInstallation.getSoftwareModuleId());
			}
		}
		// An empty installation list gives an empty array, never null.
		return (Integer[])modulesIds.toArray(new Integer[modulesIds.size()]);
	}

  /**
   * Returns the server for the given ID.
   *
   * @param conn The connection to use
   * @param serverId The id of the server
   * @return the server
   * @throws ObjectNotFoundException the server does not exist
   *         for the given ID
   */
  public static Server verifyServer(Connection conn, int serverId)
  throws ObjectNotFoundException {
    return verifyServer(conn, false, serverId);
  }

  /**
   * Returns the server for the given ID.
   *
   * @param conn The connection to use
   * @param forUpdate Whether the server will be updated later
   * @param serverId The id of the server
   * @return the server
   * @throws ObjectNotFoundException the server does not exist
   *         for the given ID
   */
  public static Server verifyServer(Connection conn, boolean forUpdate, int serverId)
  throws ObjectNotFoundException{
    // Same as findById, except that a missing server raises ObjectNotFoundException instead of
    // returning null.
    Server server = Server.findById(conn, forUpdate, serverId);
    if (server != null) {
      return server;
    } else {
        String[] args = {TYPE.getName(), Integer.toString(serverId)};
        throw new ObjectNotFoundException(ErrorCode.COPJEE031EdcmObjectNotFound, args);
    }
  }

  /**
  * Returns the server template attached to this server, its cluster or its owner
  *
  * @param conn The connection to use
  * @return The server template, or null if there is none
  */
  public ServerTemplate getServerTemplate(Connection conn){
    // Lookup order is the server itself, then its assigned cluster, then its owner; the first
    // match wins. The cluster id and owner id may be null.
    ServerTemplate serverTemplate = ServerTemplate.findFirstByOwner(conn, this.getIntegerId());
    if(serverTemplate==null)
    {
      serverTemplate = ServerTemplate.findFirstByOwner(conn, this.getClusterId());
      if(serverTemplate==null){
        serverTemplate = ServerTemplate.findFirstByOwner(conn, this.getOwnerId());
        
      }
    }
    return serverTemplate;
  }
  
  /**
   * Deletes the TPM agents for the server specified by the serverId
   * @param conn The connection to use
   * @param serverId The id of the server
   */
  public static void deleteTpmAgentForServer(Connection conn, int serverId) {
  
      // Delete the associated TPMAgent (if it exists).
     Iterator tpmAgents = TpmAgent.findByServerId(conn, serverId).iterator();
     // Deletes every agent recorded for the server; when there are none this does nothing.
     while ( tpmAgents.hasNext() ) {
         TpmAgent agent = (TpmAgent) tpmAgents.next();
         agent.delete(conn);
     }
 }

 /**
	 * Gets a server with the specified unique agent id.
	 *
	 * @param conn The connection to use
	 * @param agentType The agent type to search by
	 * @param uniqueId The unique id of the server agent to search by
	 * @return The server with the specified unique agent id
	 */
	public static Server findByTpmAgentTypeAndUniqueId(Connection conn, AgentType agentType, String uniqueId){
		try {
			// The match uses both the agent type id and the unique id, so the same unique id under
			// another agent type does not match.
			return dao.findByAgentTypeUniqueId(conn, agentType.getId(), uniqueId);
		}
		catch (SQLException e) {
		 	throw new DataCenterSystemException(e);
		}
	}

    /**
     * Gets all of the servers in the data center model.
     *
     * @param conn The connection to use
     * @param maxResults The maximum number of results before it is considered truncated
     * @return All of the servers in a TruncatedCollection
     */
    public static TruncatedCollection findAll(Connection conn, int maxResults){
        try {
            // maxResults is the limit past which the dao marks the result as truncated.
            return dao.findAll(conn, maxResults);
        }
        catch (SQLException e) {
             throw new DataCenterSystemException(e);
        }
    }

    /**
     * Searches for servers using a set of additional SQL conditions.
     *
     * @param conn The connection to use
     * @param maxResults The maximum number of results before it is considered truncated
     * @param from A comma separated list of tables to join servers with (should always start with a comma)
     * @param where An additional SQL condition that must be met (should always start with AND)
     * @param orderBy Order by criteria such as ORDER BY NAME
     * @return The servers that matched the condition
     */
    public static TruncatedCollection findUsingSQL(Connection conn, int maxResults, String from, String where, String orderBy){
        try {
            return dao.findUsingSQL(conn, maxResults, from, where, orderBy);
        }
        catch (SQLException e) {
             throw new DataCenterSystemException(e);
        }
    }

    /**
     * Treats any DCM object id that has no server row as not a server. The lookup does not lock
     * the row.
     */
    public static boolean isAServer(Connection conn, int dcmObjectId){
        Server server = findById(conn, false, dcmObjectId);
        return server != null;
    }

    /**
     * Returns a collection of servers whose name contains the supplied string
     * @param conn The connection to use
     * @param name The string to search for
     * @return The matching servers
     */
    public static Collection findByNameSearch(Connection conn, String name){
        try {
            return dao.findByNameSearch(conn, name);
        }
        catch (SQLException e) {
         throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns a truncated collection of servers whose name contains the supplied string
     * @param conn The connection to use
     * @param maxResults the maximum number of results to return
     * @param name The string to search for
     * @return The matching servers
     */
    public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name){
        try {
            return dao.findByNameSearch(conn, maxResults, name);
        }
        catch (SQLException e) {
         throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns a truncated collection of servers matching the software resource details
     * @param conn The connection to use
     * @param maxResults the maximum number of results to return
     * @param requirementNameId The id of the requirement name
     * @param capabilityValue The capability value to match
     * @return The matching servers
     */
    public static TruncatedCollection findBySoftwareResourceCapability(Connection conn, int maxResults,
                                            int requirementNameId, String capabilityValue){
        try {
            return dao.findBySoftwareResourceCapability(conn, maxResults, requirementNameId, capabilityValue);
        }
        catch (SQLException e) {
         throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns a truncated collection of servers matching the name and software resource details
     * @param conn The connection to use
     * @param maxResults the maximum number of results to return
     * @param name The string to search for
     * @param requirementNameId The id of the requirement name
     * @param capabilityValue The capability value to match
     * @return The matching servers
     */
    public static TruncatedCollection findByNameAndSoftwareResourceCapability(Connection conn, int maxResults,
            String name,
            int requirementNameId, String capabilityValue){
        try {
            return dao.findByNameAndSoftwareResourceCapability(conn, maxResults, name, requirementNameId, capabilityValue);
        }
        catch (SQLException e) {
         throw new DataCenterSystemException(e);
        }
    }
}
