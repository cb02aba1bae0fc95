/*
 * Exposes the data center model to in-process callers, mostly by wrapping one static finder,
 * update or delete call on a model class such as Server, Cluster, SoftwareStack, Recommendation or
 * DataCentreFragment. Most methods build a fresh anonymous TransactionTemplate whose transaction()
 * body stores its result in the inherited value field. The object handed back by select() or
 * update() is then cast to the declared type, and primitive results are boxed in Integer or
 * Boolean inside the body and unboxed afterwards. A few methods chain several model calls inside
 * one body, such as cloning a stack and then saving its description, or saving a config drift and
 * then writing its audit log, so those steps share one connection. The three setConfigDriftState
 * wrappers delegate to one method with fixed action and state pairs, and findDcmObjectId turns a
 * missing name into a DataCenterException.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperation;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.CompatibleAppProtocol;
import com.quasavio.kanaha.datacentermodel.ConfigDrift;
import com.quasavio.kanaha.datacentermodel.ConfigDriftAuditLog;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCentreFragment;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.DiscoveryAssociation;
import com.quasavio.kanaha.datacentermodel.DiscoveryDriftAction;
import com.quasavio.kanaha.datacentermodel.DiscoveryState;
import com.quasavio.kanaha.datacentermodel.InterfaceCard;
import com.quasavio.kanaha.datacentermodel.InterfaceCardPort;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.ModuleType;
import com.quasavio.kanaha.datacentermodel.MonAppConfigGroupAssociation;
import com.quasavio.kanaha.datacentermodel.MonAppConfigResourceAssociation;
import com.quasavio.kanaha.datacentermodel.MonitoringApplication;
import com.quasavio.kanaha.datacentermodel.MonitoringConfiguration;
import com.quasavio.kanaha.datacentermodel.OAInstance;
import com.quasavio.kanaha.datacentermodel.OAType;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.PowerUnit;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.RecommendationRequest;
import com.quasavio.kanaha.datacentermodel.RequirementName;
import com.quasavio.kanaha.datacentermodel.Resource;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareCategory;
import com.quasavio.kanaha.datacentermodel.SoftwareModule;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.TerminalServer;
import com.quasavio.kanaha.datacentermodel.ThirdPartySoftwarePackage;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * In-process implementation of CommonUC. Each method runs its database work in a
 * TransactionTemplate on its own connection; select() is used for reads and update() for writes.
 */
public class CommonUCImpl implements CommonUC {

	/**
	 * Reads the named property of object id, passing the KANAHA component id as the component
	 * argument; a new template instance is built per call, so its value field is never shared
	 * between callers.
	 */
	public String getProperty(final int dcmObjectType, final int id, final String name) {
		return (String) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.getProperty(getConnection(), KanahaComponent.KANAHA.getId(), id, name);
			}
		}.select();
	}

	/**
	 * Runs the same DcmObject.getProperty lookup as the three-argument overload, keyed only by the
	 * object id and the property name under the KANAHA component.
	 */
	public String getProperty(final int id, final String name) {
		return (String) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.getProperty(getConnection(), KanahaComponent.KANAHA.getId(), id, name);
			}
		}.select();
	}

	/**
	 * Here id fills the first argument after the connection and dcmObjectId.getId() the second,
	 * with defaultValue forwarded as the fifth; this differs from the order the two overloads
	 * above use.
	 */
	public String getProperty(final DcmObjectId dcmObjectId, final int id, final String propName, final String defaultValue) {
		return (String) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.getProperty(getConnection(), id, dcmObjectId.getId(), propName, defaultValue);
			}
		}.select();
	}

	/**
	 * Returns the Map produced by DcmObject.getProperties for the object id, id and prefix; the
	 * cast relies on that overload returning a Map.
	 */
	public Map getProperties(final DcmObjectId dcmObjectId, final int id, final String prefix) {
		return (Map) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.getProperties(getConnection(), dcmObjectId.getId(), id, prefix);
			}
		}.select();
	}

	/**
	 * This overload of DcmObject.getProperties takes only the object id and is cast to a
	 * Collection, so the two getProperties methods hand back differently shaped results.
	 */
	public Collection getProperties(final DcmObjectId dcmObjectId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.getProperties(getConnection(), dcmObjectId.getId());
			}
		}.select();
	}

	/**
	 * A write, so the body runs under update() instead of select(); transaction() is declared to
	 * throw DataCenterException, matching this method's throws clause.
	 */
	public void setProperty(final DcmObjectId dcmObjectId, final int objectType, final String name, final String propValue) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				DcmObject.setProperty(getConnection(), dcmObjectId.getId(), objectType, name, propValue);
			}
		}.update();
	}

	/**
	 * Looks the object up by its numeric id alone, passing false as the flag argument in the same
	 * way as the other id finders below.
	 */
	public DcmObject findDcmObject(final int id) {
		return (DcmObject) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.findDcmObjectById(getConnection(), false, id);
			}
		}.select();
	}

	/**
	 * Unwraps the DcmObjectId to its int and runs the same findDcmObjectById lookup as
	 * findDcmObject(int).
	 */
	public DcmObject findDcmObject(final DcmObjectId dcmObjectId) {
		return (DcmObject) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.findDcmObjectById(getConnection(), false, dcmObjectId.getId());
			}
		}.select();
	}

	/**
	 * Resolves through findDcmObjectById with the numeric id, so for the same id it yields the
	 * same object as findDcmObject(int).
	 */
	public DcmObject findDcmObject(final DcmObjectType dcmObjectType, final int dcmObjectId) {
		return (DcmObject) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.findDcmObjectById(getConnection(), false, dcmObjectId);
			}
		}.select();
	}

	/**
	 * Same findDcmObjectById lookup by numeric id as the other findDcmObject overloads.
	 */
	public DcmObject findDcmObject(final String dcmObjectType, final int dcmObjectId) {
		return (DcmObject) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.findDcmObjectById(getConnection(), false, dcmObjectId);
			}
		}.select();
	}

	/**
	 * Maps a type name and an object name to an int id in two steps: the type name is turned into
	 * a DcmObjectType with getDcmObjectType, then DcmObjectId.findByTypeAndName runs inside a read
	 * template.
	 */
	public int findDcmObjectId(final String dcmObjName, final String typeName) throws DataCenterException {
		DcmObjectId objectId = (DcmObjectId) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObjectId.findByTypeAndName(getConnection(), DcmObjectType.getDcmObjectType(typeName), dcmObjName);
			}
		}.select();
		// A null result means no object of that type carries the given name; it becomes a
		// DataCenterException with COPCOM079EdcmObjectNameNotFound and the name, so callers never
		// receive a sentinel id.
		if (objectId == null) {
			throw new DataCenterException(ErrorCode.COPCOM079EdcmObjectNameNotFound, dcmObjName);
		}
		// Only reached with a non-null DcmObjectId, whose int id is the method's result.
		return objectId.getId();
	}

	/**
	 * Collection of every application row from Application.findAll.
	 */
	public Collection findAllApplications() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * The String parameter named id is passed to Application.findByName, while
	 * findApplication(int) below looks up by numeric id.
	 */
	public Application findApplication(final String id) {
		return (Application) new TransactionTemplate() {
			protected void transaction() {
				value = Application.findByName(getConnection(), id);
			}
		}.select();
	}

	/**
	 * Numeric lookup through Application.findById.
	 */
	public Application findApplication(final int id) {
		return (Application) new TransactionTemplate() {
			protected void transaction() {
				value = Application.findById(getConnection(), id);
			}
		}.select();
	}

	/**
	 * Cluster lookup by numeric id through Cluster.findById.
	 */
	public Cluster findCluster(final int id) {
		return (Cluster) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.findById(getConnection(), id);
			}
		}.select();
	}

	/**
	 * The String parameter is passed to Cluster.findByName, so this overload finds a cluster by
	 * name.
	 */
	public Cluster findCluster(final String clusterId) {
		return (Cluster) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.findByName(getConnection(), clusterId);
			}
		}.select();
	}

	/**
	 * Clusters linked to application appId, from Cluster.findByApplication.
	 */
	public Collection findClustersByApplicationId(final int appId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.findByApplication(getConnection(), appId);
			}
		}.select();
	}

	/**
	 * The count comes back boxed in an Integer because value holds an object; intValue() unboxes
	 * it once select() returns.
	 */
	public int findNumberOfServersByClusterId(final int id) {
		return ((Integer) new TransactionTemplate() {
			protected void transaction() {
				value = new Integer(Cluster.getServerCount(getConnection(), id));
			}
		}.select()).intValue();
	}

	/**
	 * Same boxing pattern as the server count above, counting through
	 * Cluster.getOverflowServerCount.
	 */
	public int findNumberOfOverflowServersByClusterId(final int id) {
		return ((Integer) new TransactionTemplate() {
			protected void transaction() {
				value = new Integer(Cluster.getOverflowServerCount(getConnection(), id));
			}
		}.select()).intValue();
	}

	/**
	 * Every cluster row, from Cluster.findAll.
	 */
	public Collection findAllClusters() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Server lookup by numeric id.
	 */
	public Server findServer(final int id) {
		return (Server) new TransactionTemplate() {
			protected void transaction() {
				value = Server.findById(getConnection(), id);
			}
		}.select();
	}

	/**
	 * Server lookup by name through Server.findByName.
	 */
	public Server findServer(final String serverName) {
		return (Server) new TransactionTemplate() {
			protected void transaction() {
				value = Server.findByName(getConnection(), serverName);
			}
		}.select();
	}

	/**
	 * Servers of an application are answered by Application.getServers rather than a Server
	 * finder, with false as its flag argument.
	 */
	public Collection findServersByApplicationId(final int appId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.getServers(getConnection(), false, appId);
			}
		}.select();
	}

	/**
	 * Servers in cluster clusterId, from Server.findByCluster.
	 */
	public Collection findServersByClusterId(final int clusterId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Server.findByCluster(getConnection(), clusterId);
			}
		}.select();
	}

	/**
	 * Servers tied to the given blade admin server id, from Server.findByBladeAdminServer.
	 */
	public Collection findServersByBladeAdminServerId(final int id) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Server.findByBladeAdminServer(getConnection(), id);
			}
		}.select();
	}

	/**
	 * The parameter named serverId is passed straight to PowerUnit.findById as the power unit's
	 * id.
	 */
	public PowerUnit findPowerUnit(final int serverId) {
		return (PowerUnit) new TransactionTemplate() {
			protected void transaction() {
				value = PowerUnit.findById(getConnection(), serverId);
			}
		}.select();
	}

	/**
	 * Outlets come from ManagedSystem.getPowerOutlets for deviceId, called with false as its flag
	 * argument.
	 */
	public Collection findPowerOutletsByDeviceId(final int deviceId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ManagedSystem.getPowerOutlets(getConnection(), false, deviceId);
			}
		}.select();
	}

	/**
	 * Spare pool lookup by numeric id.
	 */
	public SparePool findSparePool(final int spId) {
		return (SparePool) new TransactionTemplate() {
			protected void transaction() {
				value = SparePool.findById(getConnection(), spId);
			}
		}.select();
	}

	/**
	 * Spare pool lookup by name through SparePool.findByName.
	 */
	public SparePool findSparePool(final String spareName) {
		return (SparePool) new TransactionTemplate() {
			protected void transaction() {
				value = SparePool.findByName(getConnection(), spareName);
			}
		}.select();
	}

	/**
	 * The whole idle server collection is loaded and only its size kept, so the work grows with
	 * the pool; a pool with no idle servers gives 0.
	 */
	public int findNumberOfIdleServersBySparePoolId(final int sparePoolId) {
		return ((Integer) new TransactionTemplate() {
			protected void transaction() {
				value = new Integer(SparePool.findIdleServers(getConnection(), false, sparePoolId).size());
			}
		}.select()).intValue();
	}

	/**
	 * Terminal server lookup by id, passing false as the flag argument of TerminalServer.findById.
	 */
	public TerminalServer findTerminalServer(final int id) {
		return (TerminalServer) new TransactionTemplate() {
			protected void transaction() {
				value = TerminalServer.findById(getConnection(), false, id);
			}
		}.select();
	}

	/**
	 * Saves dpep through its own update method on the template's connection; the object is written
	 * as passed and is not reloaded afterwards.
	 */
	public void updateDefaultProtocolEndPoint(final DefaultProtocolEndPoint dpep) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				dpep.update(getConnection());
			}
		}.update();
	}

	/**
	 * Default endpoints are addressed by a source and destination protocol pair, so both ids are
	 * needed to remove one.
	 */
	public void deleteDefaultProtocolEndPoint(final int srcProtoId, final int dstProtoId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				DefaultProtocolEndPoint.delete(getConnection(), srcProtoId, dstProtoId);
			}
		}.update();
	}

	/**
	 * Returns at most one endpoint for the exact source and destination pair; the one-argument
	 * overload below returns a Collection for a source id instead.
	 */
	public DefaultProtocolEndPoint findDefaultProtocolEndPoint(final int srcProtoId, final int dstProtoId) {
		return (DefaultProtocolEndPoint) new TransactionTemplate() {
			protected void transaction() {
				value = DefaultProtocolEndPoint.findById(getConnection(), srcProtoId, dstProtoId);
			}
		}.select();
	}

	/**
	 * Overload taking only the source id, answered by DefaultProtocolEndPoint.findByEndPoint and
	 * returned as a Collection.
	 */
	public Collection findDefaultProtocolEndPoint(final int srcProtoId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = DefaultProtocolEndPoint.findByEndPoint(getConnection(), srcProtoId);
			}
		}.select();
	}

	/**
	 * Saves protoEndPoint through its own update method inside a write template.
	 */
	public void updateProtocolEndPoint(final ProtocolEndPoint protoEndPoint) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				protoEndPoint.update(getConnection());
			}
		}.update();
	}

	/**
	 * Protocol endpoint lookup by its id.
	 */
	public ProtocolEndPoint findProtocolEndPoint(final int protoEndPointId) {
		return (ProtocolEndPoint) new TransactionTemplate() {
			protected void transaction() {
				value = ProtocolEndPoint.findById(getConnection(), protoEndPointId);
			}
		}.select();
	}

	/**
	 * deviceId is passed to ProtocolEndPoint.findByManagedSystem as the managed system id.
	 */
	public Collection findProtocolEndPointsByDevice(final int deviceId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ProtocolEndPoint.findByManagedSystem(getConnection(), deviceId);
			}
		}.select();
	}

	/**
	 * Parameters arrive as protocolID then deviceId, but findByManagedSystemAndType takes the
	 * system id first, so the call swaps them; keep that mapping if either signature changes.
	 */
	public Collection findProtocolEndPointsByTypeAndSystemId(final int protocolID, final int deviceId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ProtocolEndPoint.findByManagedSystemAndType(getConnection(), deviceId, protocolID);
			}
		}.select();
	}

	/**
	 * The narrowest endpoint lookup: system, application protocol, port and context together,
	 * giving one ProtocolEndPoint.
	 */
	public ProtocolEndPoint findProtocolEndPointBySystemAppProtocolPortContext(final int systemId, final int appProtoID, final int portID, final String context) {
		return (ProtocolEndPoint) new TransactionTemplate() {
			protected void transaction() {
				value = ProtocolEndPoint.findByManagedSystemAndAppProtocolAndPortAndContext(getConnection(), systemId, appProtoID, portID, context);
			}
		}.select();
	}

	/**
	 * Same criteria without the port; answered by ManagedSystem rather than ProtocolEndPoint and
	 * returned as a Collection.
	 */
	public Collection findProtocolEndPointBySystemAppProtocolContext(final int systemId, final int appProtoID, final String context) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ManagedSystem.getProtocolEndPointsByAppProtocolAndContext(getConnection(), systemId, appProtoID, context);
			}
		}.select();
	}

	/**
	 * serverID and operationID go to ManagedSystem.getHostProtocolEndPointsByOperationType in the
	 * order they are received.
	 */
	public Collection findHostProtocolEndPointsBySystemAndOperationType(final int serverID, final int operationID) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ManagedSystem.getHostProtocolEndPointsByOperationType(getConnection(), serverID, operationID);
			}
		}.select();
	}

	/**
	 * clientSide is negated before the call, so the callee receives the opposite flag: a request
	 * with clientSide true passes false, and clientSide false passes true.
	 */
	public Collection findProtocolEndPointsBySystemAppProtocolHost(final int serverID, final int appProtocolID, final boolean clientSide) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ManagedSystem.getProtocolEndPointsByAppProtocolAndHost(getConnection(), serverID, appProtocolID, !clientSide);
			}
		}.select();
	}

	/**
	 * Application protocols supporting an operation type, from
	 * ApplicationProtocolOperation.findByOperationType.
	 */
	public Collection findAppProtocolByOperationType(final int operationTypeID) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ApplicationProtocolOperation.findByOperationType(getConnection(), operationTypeID);
			}
		}.select();
	}

	/**
	 * Compatibility rows looked up from the client protocol side.
	 */
	public Collection findCompatibleAppProtocolByClientProtocol(final int clientProtocolID) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = CompatibleAppProtocol.findByClientProtocol(getConnection(), clientProtocolID);
			}
		}.select();
	}

	/**
	 * Same compatibility table looked up from the host protocol side.
	 */
	public Collection findCompatibleAppProtocolByHostProtocol(final int hostProtocolID) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = CompatibleAppProtocol.findByHostProtocol(getConnection(), hostProtocolID);
			}
		}.select();
	}

	/**
	 * Application protocol lookup by id.
	 */
	public ApplicationProtocol findApplicationProtocol(final int applicationProtoID) {
		return (ApplicationProtocol) new TransactionTemplate() {
			protected void transaction() {
				value = ApplicationProtocol.findById(getConnection(), applicationProtoID);
			}
		}.select();
	}

	/**
	 * Application protocol lookup by name.
	 */
	public ApplicationProtocol findApplicationProtocolByName(final String applicationProtoName) {
		return (ApplicationProtocol) new TransactionTemplate() {
			protected void transaction() {
				value = ApplicationProtocol.findByName(getConnection(), applicationProtoName);
			}
		}.select();
	}

	/**
	 * Product lookup through SoftwareProduct.findById.
	 */
	public SoftwareProduct findSoftwareProduct(final int softwareProductId) {
		return (SoftwareProduct) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareProduct.findById(getConnection(), softwareProductId);
			}
		}.select();
	}

	/**
	 * Runs the same query as findSoftwareProduct(int): both pass the id to
	 * SoftwareProduct.findById, so they return the same product for the same id.
	 */
	public SoftwareProduct findSoftwareProductByProductId(final int id) {
		return (SoftwareProduct) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareProduct.findById(getConnection(), id);
			}
		}.select();
	}

	/**
	 * A module can be associated with several products; the id is boxed for
	 * getAssociatedSoftwareProducts and only the first product its iterator yields is returned.
	 */
	public SoftwareProduct findSoftwareProductByModuleId(final int moduleId) {
		return (SoftwareProduct) new TransactionTemplate() {
			protected void transaction() {
				Iterator products = SoftwareModule.getAssociatedSoftwareProducts(getConnection(), new Integer(moduleId)).iterator();
				// When the module has no associated product the result is null rather than an
				// exception.
				value = products.hasNext() ? products.next() : null;
			}
		}.select();
	}

	/**
	 * Products from SoftwareProduct.findAllExceptPatches, which leaves patches out, unlike
	 * findAllSoftwareProducts below.
	 */
	public Collection findAllSoftwareProductsNotIncludingPatches() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareProduct.findAllExceptPatches(getConnection());
			}
		}.select();
	}

	/**
	 * Every product row from SoftwareProduct.findAll.
	 */
	public Collection findAllSoftwareProducts() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareProduct.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Modules under stackId are listed through SoftwareStack.getSoftwareModules.
	 */
	public Collection findAllModulesByParentStackId(final int stackId, final boolean onlyEnablePatches) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.getSoftwareModules(getConnection(), false, stackId, true);
			}
		}.select();
	}

	/**
	 * Products under stackId are listed through SoftwareStack.getSoftwareProducts.
	 */
	public Collection findAllProductsByParentStackId(final int stackId, final boolean onlyEnablePatches) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.getSoftwareProducts(getConnection(), false, stackId, true);
			}
		}.select();
	}

	/**
	 * Product lookup by name.
	 */
	public SoftwareProduct findSoftwareProductByName(final String name) {
		return (SoftwareProduct) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareProduct.findByName(getConnection(), name);
			}
		}.select();
	}

	/**
	 * Saves sp through its own update method inside a write template.
	 */
	public void updateSoftwareProduct(final SoftwareProduct sp) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				sp.update(getConnection());
			}
		}.update();
	}

	/**
	 * Removes the product row with SoftwareProduct.delete.
	 */
	public void deleteSoftwareProduct(final int id) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				SoftwareProduct.delete(getConnection(), id);
			}
		}.update();
	}

	/**
	 * Every software category, from SoftwareCategory.findAll.
	 */
	public Collection findAllSoftwareProductCategory() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareCategory.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Category lookup by id.
	 */
	public SoftwareCategory findSoftwareProductCategory(final int categoryId) {
		return (SoftwareCategory) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareCategory.findById(getConnection(), categoryId);
			}
		}.select();
	}

	/**
	 * Category lookup by name.
	 */
	public SoftwareCategory findSoftwareCategoryByName(final String name) {
		return (SoftwareCategory) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareCategory.findByName(getConnection(), name);
			}
		}.select();
	}

	/**
	 * Patch lookup through SoftwarePatch.findByPrimaryKey, with false as its flag argument.
	 */
	public SoftwarePatch findSoftwarePatch(final int patchId) {
		return (SoftwarePatch) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwarePatch.findByPrimaryKey(getConnection(), false, patchId);
			}
		}.select();
	}

	/**
	 * Every patch row from SoftwarePatch.findAll.
	 */
	public Collection findAllSoftwarePatches() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwarePatch.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Patch lookup by name.
	 */
	public SoftwarePatch findSoftwarePatchByName(final String name) {
		return (SoftwarePatch) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwarePatch.findSoftwarePatchByName(getConnection(), name);
			}
		}.select();
	}

	/**
	 * Saves patch through its own update method.
	 */
	public void updateSoftwarePatch(final SoftwarePatch patch) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				patch.update(getConnection());
			}
		}.update();
	}

	/**
	 * Removal goes through SoftwarePatch.deletePatch rather than a generic delete method.
	 */
	public void deleteSoftwarePatch(final int patchId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				SoftwarePatch.deletePatch(getConnection(), patchId);
			}
		}.update();
	}

	/**
	 * Removes the stack with SoftwareStack.delete.
	 */
	public void deleteSoftwareStack(final int stackId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				SoftwareStack.delete(getConnection(), stackId);
			}
		}.update();
	}

	/**
	 * Clears the stack's entries with SoftwareStack.deleteStackEntries; removing the stack itself
	 * is the separate deleteSoftwareStack, each running in its own write template.
	 */
	public void deleteAllSoftwareStackEntriesByStackId(final int stackId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				SoftwareStack.deleteStackEntries(getConnection(), stackId);
			}
		}.update();
	}

	/**
	 * Stack lookup by id through findSoftwareStackById, with false as its flag argument.
	 */
	public SoftwareStack findSoftwareStack(final int stackId) {
		return (SoftwareStack) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.findSoftwareStackById(getConnection(), false, stackId);
			}
		}.select();
	}

	/**
	 * Every stack from SoftwareStack.findAll.
	 */
	public Collection findAllSoftwareStacks() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Stacks from SoftwareStack.findAllDeclared rather than findAll.
	 */
	public Collection findAllDeclaredSoftwareStacks() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.findAllDeclared(getConnection());
			}
		}.select();
	}

	/**
	 * Stacks whose type code equals stackTypeCode, from SoftwareStack.findByStackType.
	 */
	public Collection findAllSoftwareStacksByType(final int stackTypeCode) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.findByStackType(getConnection(), stackTypeCode);
			}
		}.select();
	}

	/**
	 * Child stacks of parentStackId, from SoftwareStack.getChildSoftwareStacks.
	 */
	public Collection findChildStacksByParentStackId(final int parentStackId, final boolean bVersionInfo) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.getChildSoftwareStacks(getConnection(), false, parentStackId, true);
			}
		}.select();
	}

	/**
	 * Clone, description change and save all run inside one update() body, so they share the
	 * template's connection and the new id is read only after the save.
	 */
	public int cloneSoftwareStack(final int srcStackId, final String description) throws DataCenterException {
		return ((Integer) new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				// SoftwareStack.clone receives null as its third argument; the object it returns
				// is the copy whose description is set next.
				SoftwareStack clone = SoftwareStack.clone(getConnection(), srcStackId, null);
				clone.setDescription(description);
				// The description set above is written only by this update call; without it the
				// new text would stay on the in-memory clone.
				clone.update(getConnection());
				// The clone's id is boxed for the template and unboxed with intValue() as this
				// method's int result.
				value = new Integer(clone.getId());
			}
		}.update()).intValue();
	}

	/**
	 * Dependent stacks of stackId, from SoftwareStack.getDependantStacks.
	 */
	public Collection findStacksDependentOnStack(final int hostDcmObjectId, final int stackId) throws DataCenterException {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.getDependantStacks(getConnection(), false, stackId, 0);
			}
		}.select();
	}

	/**
	 * Entries whose parent stack is stackId.
	 */
	public Collection findStackEntriesByParentStackId(final int stackId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.getSoftwareStackEntries(getConnection(), stackId);
			}
		}.select();
	}

	/**
	 * Entries that reference the product, answered from the SoftwareProduct side.
	 */
	public Collection findStackEntriesByProductId(final int productId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareProduct.getSoftwareStackEntries(getConnection(), productId);
			}
		}.select();
	}

	/**
	 * Entries that point at stackId as their child stack.
	 */
	public Collection findStackEntriesByChildStackId(final int stackId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.getSoftwareStackEntrysByChildStackId(getConnection(), stackId);
			}
		}.select();
	}

	/**
	 * Removes one stack entry by its own id.
	 */
	public void deleteSoftwareStackEntry(final int stackEntryId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				SoftwareStackEntry.delete(getConnection(), stackEntryId);
			}
		}.update();
	}

	/**
	 * The parameter named productId is forwarded as the child stack id to
	 * getSoftwareStackEntrysByParentAndChildStackId.
	 */
	public SoftwareStackEntry findStackEntryByStackIds(final int stackId, final int productId) throws DataCenterException {
		return (SoftwareStackEntry) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.getSoftwareStackEntrysByParentAndChildStackId(getConnection(), stackId, productId);
			}
		}.select();
	}

	/**
	 * Entry for a parent stack and a product, from getSoftwareStackEntrysByParentAndProduct.
	 */
	public SoftwareStackEntry findStackEntryByParentStackIdAndProductId(final int stackId, final int productId) throws DataCenterException {
		return (SoftwareStackEntry) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.getSoftwareStackEntrysByParentAndProduct(getConnection(), stackId, productId);
			}
		}.select();
	}

	/**
	 * Product parameters are read as ordinary object properties under the KANAHA component, with
	 * the product id as the object id.
	 */
	public String findSoftwareEntityParameterValueByProductIdAndName(final int productId, final String parameterName) {
		return (String) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.getProperty(getConnection(), KanahaComponent.KANAHA.getId(), productId, parameterName);
			}
		}.select();
	}

	/**
	 * Same property lookup with the module id as the object id.
	 */
	public String findSoftwareEntityParameterValueByModuleIdAndName(final int moduleId, final String parameterName) {
		return (String) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.getProperty(getConnection(), KanahaComponent.KANAHA.getId(), moduleId, parameterName);
			}
		}.select();
	}

	/**
	 * Two lookups in one read: the stack entry is loaded to learn its module id, then that
	 * module's property is read, so entry parameters resolve to module parameters.
	 */
	public String findSoftwareEntityParameterValueByEntryIdAndName(final int stackEntryId, final String parameterName) {
		return (String) new TransactionTemplate() {
			protected void transaction() {
				// getModuleId() on the loaded entry supplies the object id for the property read
				// on the next line.
				int moduleId = SoftwareStackEntry.findByEntryId(getConnection(), stackEntryId).getModuleId();
				value = DcmObject.getProperty(getConnection(), KanahaComponent.KANAHA.getId(), moduleId, parameterName);
			}
		}.select();
	}

	/**
	 * Stack entry lookup by entry id.
	 */
	public SoftwareStackEntry findSoftwareStackEntry(final int stackEntryId) {
		return (SoftwareStackEntry) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStackEntry.findByEntryId(getConnection(), stackEntryId);
			}
		}.select();
	}

	/**
	 * Links between DCM objects and stackId, from SoftwareStack.getDcmObjectSoftwareStacks.
	 */
	public Collection findDcmObjectStackByStackId(final int stackId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SoftwareStack.getDcmObjectSoftwareStacks(getConnection(), stackId);
			}
		}.select();
	}

	/**
	 * The stack link for one DCM object, from DcmObjectSoftwareStack.findByDcmObject.
	 */
	public DcmObjectSoftwareStack findDcmObjectStackByDcmObjectId(final int dcmObjectId) {
		return (DcmObjectSoftwareStack) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObjectSoftwareStack.findByDcmObject(getConnection(), dcmObjectId);
			}
		}.select();
	}

	/**
	 * The parameter named stackId is passed to DcmObjectSoftwareStack.delete.
	 */
	public void deleteDcmObjectSoftwareStack(final int stackId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				DcmObjectSoftwareStack.delete(getConnection(), stackId);
			}
		}.update();
	}

	/**
	 * Recommendation lookup by id, with false as the flag argument of Recommendation.findById.
	 */
	public Recommendation findRecommendation(final int recommendationId) {
		return (Recommendation) new TransactionTemplate() {
			protected void transaction() {
				value = Recommendation.findById(getConnection(), false, recommendationId);
			}
		}.select();
	}

	/**
	 * Recommendations from Recommendation.findInProgress, with no date bounds.
	 */
	public Collection findInProgressRecommendations() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Recommendation.findInProgress(getConnection());
			}
		}.select();
	}

	/**
	 * Requests belonging to one recommendation.
	 */
	public Collection findRecommendationRequestsByRecommendationId(final int recommendationId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Recommendation.getRecommendationRequests(getConnection(), recommendationId);
			}
		}.select();
	}

	/**
	 * Request lookup by id, with false as the flag argument.
	 */
	public RecommendationRequest findRecommendationRequest(final int recommendationRequestId) {
		return (RecommendationRequest) new TransactionTemplate() {
			protected void transaction() {
				value = RecommendationRequest.findById(getConnection(), false, recommendationRequestId);
			}
		}.select();
	}

	/**
	 * Every recommendation request.
	 */
	public Collection findAllRecommendationRequests() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = RecommendationRequest.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Pending recommendations between fromTime and toTime; both dates go unchanged to
	 * Recommendation.findPendingByPeriod, and the period finders below follow the same pattern
	 * with other states.
	 */
	public Collection findPendingRecommendationsByPeriod(final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Recommendation.findPendingByPeriod(getConnection(), fromTime, toTime);
			}
		}.select();
	}

	/**
	 * In-progress recommendations for the period.
	 */
	public Collection findInProgressRecommendationsByPeriod(final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Recommendation.findInProgressByPeriod(getConnection(), fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Deployed recommendations for the period.
	 */
	public Collection findDeployedRecommendationsByPeriod(final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Recommendation.findDeployedByPeriod(getConnection(), fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Recommendations deployed with failure for the period.
	 */
	public Collection findDeployedWithFailureRecommendationsByPeriod(final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Recommendation.findDeployedWithFailureByPeriod(getConnection(), fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Obsolete recommendations for the period.
	 */
	public Collection findObsoleteRecommendationsByPeriod(final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Recommendation.findObsoleteByPeriod(getConnection(), fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Cancelled recommendations for the period.
	 */
	public Collection findCancelledRecommendationsByPeriod(final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Recommendation.findCancelledByPeriod(getConnection(), fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Application-scoped counterpart of the global period finders, keyed by the application's
	 * resource id and answered by Application.
	 */
	public Collection findPendingRecommendationsByApplicationAndPeriod(final int appResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.getPendingRecommendationsByPeriod(getConnection(), appResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * In-progress recommendations for the application in the period.
	 */
	public Collection findInProgressRecommendationsByApplicationAndPeriod(final int appResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.getInProgressRecommendationsByPeriod(getConnection(), appResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Deployed recommendations for the application in the period.
	 */
	public Collection findDeployedRecommendationsByApplicationAndPeriod(final int appResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.getDeployedRecommendationsByPeriod(getConnection(), appResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Recommendations deployed with failure for the application in the period.
	 */
	public Collection findDeployedWithFailureRecommendationsByApplicationAndPeriod(final int appResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.getDeployedWithFailureRecommendationsByPeriod(getConnection(), appResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Obsolete recommendations for the application in the period.
	 */
	public Collection findObsoleteRecommendationsByApplicationAndPeriod(final int appResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.getObsoleteRecommendationsByPeriod(getConnection(), appResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Cancelled recommendations for the application, through getCancelledRecommendationsByPeriod.
	 */
	public Collection findCanceledRecommendationsByApplicationAndPeriod(final int appResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.getCancelledRecommendationsByPeriod(getConnection(), appResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * One Application.getAllRecommendationsByPeriod query rather than a union of the six state
	 * queries, unlike the pool variant further down.
	 */
	public Collection findAllRecommendationsByApplicationAndPeriod(final int appResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.getAllRecommendationsByPeriod(getConnection(), appResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Cluster-scoped period finders, keyed by the cluster's resource id and answered by Cluster.
	 */
	public Collection findPendingRecommendationsByClusterAndPeriod(final int clusterResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.getPendingRecommendationsByPeriod(getConnection(), clusterResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * In-progress recommendations for the cluster in the period.
	 */
	public Collection findInProgressRecommendationsByClusterAndPeriod(final int clusterResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.getInProgressRecommendationsByPeriod(getConnection(), clusterResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Deployed recommendations for the cluster in the period.
	 */
	public Collection findDeployedRecommendationsByClusterAndPeriod(final int clusterResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.getDeployedRecommendationsByPeriod(getConnection(), clusterResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Recommendations deployed with failure for the cluster in the period.
	 */
	public Collection findDeployedWithFailureRecommendationsByClusterAndPeriod(final int clusterResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.getDeployedWithFailureRecommendationsByPeriod(getConnection(), clusterResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Obsolete recommendations for the cluster in the period.
	 */
	public Collection findObsoleteRecommendationsByClusterAndPeriod(final int clusterResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.getObsoleteRecommendationsByPeriod(getConnection(), clusterResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Cancelled recommendations for the cluster in the period.
	 */
	public Collection findCanceledRecommendationsByClusterAndPeriod(final int clusterResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.getCancelledRecommendationsByPeriod(getConnection(), clusterResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * One Cluster.getAllRecommendationsByPeriod query for every state.
	 */
	public Collection findAllRecommendationsByClusterAndPeriod(final int clusterResourceId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Cluster.getAllRecommendationsByPeriod(getConnection(), clusterResourceId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Server-scoped period finders, keyed by the server's DCM object id and answered by Server.
	 */
	public Collection findPendingRecommendationsByServerAndPeriod(final int serverDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Server.getPendingRecommendationsByPeriod(getConnection(), serverDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * In-progress recommendations for the server in the period.
	 */
	public Collection findInProgressRecommendationsByServerAndPeriod(final int serverDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Server.getInProgressRecommendationsByPeriod(getConnection(), serverDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Deployed recommendations for the server in the period.
	 */
	public Collection findDeployedRecommendationsByServerAndPeriod(final int serverDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Server.getDeployedRecommendationsByPeriod(getConnection(), serverDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Recommendations deployed with failure for the server in the period.
	 */
	public Collection findDeployedWithFailureRecommendationsByServerAndPeriod(final int serverDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Server.getDeployedWithFailureRecommendationsByPeriod(getConnection(), serverDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Obsolete recommendations for the server in the period.
	 */
	public Collection findObsoleteRecommendationsByServerAndPeriod(final int serverDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Server.getObsoleteRecommendationsByPeriod(getConnection(), serverDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Cancelled recommendations for the server in the period.
	 */
	public Collection findCanceledRecommendationsByServerAndPeriod(final int serverDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Server.getCancelledRecommendationsByPeriod(getConnection(), serverDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * One Server.getAllRecommendationsByPeriod query for every state.
	 */
	public Collection findAllRecommendationsByServerAndPeriod(final int serverDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Server.getAllRecommendationsByPeriod(getConnection(), serverDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Pool-scoped period finders, keyed by the pool's DCM object id and answered by SparePool.
	 */
	public Collection findPendingRecommendationsByPoolAndPeriod(final int serverPoolDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SparePool.getPendingRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * In-progress recommendations for the pool in the period.
	 */
	public Collection findInProgressRecommendationsByPoolAndPeriod(final int serverPoolDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SparePool.getInProgressRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Deployed recommendations for the pool in the period.
	 */
	public Collection findDeployedRecommendationsByPoolAndPeriod(final int serverPoolDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SparePool.getDeployedRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Recommendations deployed with failure for the pool in the period.
	 */
	public Collection findDeployedWithFailureRecommendationsByPoolAndPeriod(final int serverPoolDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SparePool.getDeployedWithFailureRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Obsolete recommendations for the pool in the period.
	 */
	public Collection findObsoleteRecommendationsByPoolAndPeriod(final int serverPoolDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SparePool.getObsoleteRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Cancelled recommendations for the pool in the period.
	 */
	public Collection findCanceledRecommendationsByPoolAndPeriod(final int serverPoolDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = SparePool.getCancelledRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime);
			}
		}.select();
	}

	/**
	 * Builds the result by running the six per-state SparePool queries in one read: pending, in
	 * progress, deployed, deployed with failure, obsolete and cancelled, in that order.
	 */
	public Collection findAllRecommendationsByPoolAndPeriod(final int serverPoolDcmObjectId, final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				// The ArrayList keeps each state's group contiguous and in call order; it does no
				// deduplication, so a recommendation returned by two queries would appear twice.
				Collection all = new ArrayList();
				all.addAll(SparePool.getPendingRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime));
				all.addAll(SparePool.getInProgressRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime));
				all.addAll(SparePool.getDeployedRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime));
				all.addAll(SparePool.getDeployedWithFailureRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime));
				all.addAll(SparePool.getObsoleteRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime));
				all.addAll(SparePool.getCancelledRecommendationsByPeriod(getConnection(), serverPoolDcmObjectId, fromTime, toTime));
				// If every query returns nothing, the caller gets this empty list.
				value = all;
			}
		}.select();
	}

	/**
	 * All recommendations in the period from one Recommendation.findAllByPeriod query.
	 */
	public Collection findAllRecommendationsByPeriod(final Date fromTime, final Date toTime) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Recommendation.findAllByPeriod(getConnection(), fromTime, toTime);
			}
		}.select();
	}

	/**
	 * User credential lookup by id.
	 */
	public UserCredentials findUserCredential(final int ucid) {
		return (UserCredentials) new TransactionTemplate() {
			protected void transaction() {
				value = UserCredentials.findById(getConnection(), ucid);
			}
		}.select();
	}

	/**
	 * Credentials attached to one protocol endpoint.
	 */
	public Collection findUserCredentialsByProtocolEndPointId(final int protoEndPointId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = UserCredentials.findByProtocolEndpoint(getConnection(), protoEndPointId);
			}
		}.select();
	}

	/**
	 * Interface card lookup by id.
	 */
	public InterfaceCard findInterfaceCard(final int ifaceId) {
		return (InterfaceCard) new TransactionTemplate() {
			protected void transaction() {
				value = InterfaceCard.findById(getConnection(), ifaceId);
			}
		}.select();
	}

	/**
	 * Cards installed in the system systemID.
	 */
	public Collection findInterfaceCardsBySystemId(final int systemID) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = InterfaceCard.findBySystemId(getConnection(), systemID);
			}
		}.select();
	}

	/**
	 * Ports of card ifaceId filtered to portType, answered by InterfaceCard.
	 */
	public Collection findPortsByCardIdAndPortType(final int ifaceId, final int portType) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = InterfaceCard.getInterfaceCardPortsByType(getConnection(), ifaceId, portType);
			}
		}.select();
	}

	/**
	 * Endpoint bound to the port, from InterfaceCardPort.getProtocolEndPoint.
	 */
	public ProtocolEndPoint findProtocolEndPointByInterfaceCardPort(final int portId) throws DataCenterException {
		return (ProtocolEndPoint) new TransactionTemplate() {
			protected void transaction() {
				value = InterfaceCardPort.getProtocolEndPoint(getConnection(), portId);
			}
		}.select();
	}

	/**
	 * Each credential kind has its own finder; this one reads password credentials.
	 */
	public PasswordCredentials findPasswordCredential(final int protoCredentialId) {
		return (PasswordCredentials) new TransactionTemplate() {
			protected void transaction() {
				value = PasswordCredentials.findPasswordCredentialsById(getConnection(), protoCredentialId);
			}
		}.select();
	}

	/**
	 * RSA credential lookup by id.
	 */
	public RsaCredentials findRsaCredential(final int protoCredentialId) {
		return (RsaCredentials) new TransactionTemplate() {
			protected void transaction() {
				value = RsaCredentials.findRsaCredentialsById(getConnection(), protoCredentialId);
			}
		}.select();
	}

	/**
	 * SNMP credential lookup by id.
	 */
	public SNMPCredentials findSNMPCredential(final int protoCredentialId) {
		return (SNMPCredentials) new TransactionTemplate() {
			protected void transaction() {
				value = SNMPCredentials.findSNMPCredentialsById(getConnection(), protoCredentialId);
			}
		}.select();
	}

	/**
	 * Monitoring application lookup by id.
	 */
	public MonitoringApplication findMonitoringApplication(final int id) {
		return (MonitoringApplication) new TransactionTemplate() {
			protected void transaction() {
				value = MonitoringApplication.findById(getConnection(), id);
			}
		}.select();
	}

	/**
	 * Monitoring application lookup by name.
	 */
	public MonitoringApplication findMonitoringApplication(final String monAppName) {
		return (MonitoringApplication) new TransactionTemplate() {
			protected void transaction() {
				value = MonitoringApplication.findByName(getConnection(), monAppName);
			}
		}.select();
	}

	/**
	 * Every monitoring application.
	 */
	public Collection findAllMonitoringApplications() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = MonitoringApplication.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Monitoring configuration lookup by id.
	 */
	public MonitoringConfiguration findMonitoringConfiguration(final int id) {
		return (MonitoringConfiguration) new TransactionTemplate() {
			protected void transaction() {
				value = MonitoringConfiguration.findById(getConnection(), id);
			}
		}.select();
	}

	/**
	 * Every monitoring configuration.
	 */
	public Collection findAllMonitoringConfigurations() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = MonitoringConfiguration.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Configurations that belong to the monitoring application monAppId.
	 */
	public Collection findAllMonitoringConfigurationsByMonitoringApplicationId(final int monAppId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = MonitoringConfiguration.findByMonitoringApplication(getConnection(), monAppId);
			}
		}.select();
	}

	/**
	 * The parameter named monAppInstanceId is passed to
	 * MonAppConfigResourceAssociation.findByResource as the resource id.
	 */
	public Collection findMonAppConfigAssociationsForResource(final int monAppInstanceId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = MonAppConfigResourceAssociation.findByResource(getConnection(), monAppInstanceId);
			}
		}.select();
	}

	/**
	 * Group associations for groupId.
	 */
	public Collection findAllMonAppConfigGroupAssociationsByGroupID(final int groupId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = MonAppConfigGroupAssociation.findByGroupId(getConnection(), groupId);
			}
		}.select();
	}

	/**
	 * Finds the association, then deletes that instance on the same connection within one write
	 * template.
	 */
	public void deleteDiscoveryAssociation(final int discoveryId, final int dcmObjectId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				DiscoveryAssociation.findByDiscoveryAndManagedSystem(getConnection(), discoveryId, dcmObjectId).delete(getConnection());
			}
		}.update();
	}

	/**
	 * Association for a discovery and a DCM object pair.
	 */
	public DiscoveryAssociation findDiscoveryAssociation(final int discoveryId, final int dcmObjectId) {
		return (DiscoveryAssociation) new TransactionTemplate() {
			protected void transaction() {
				value = DiscoveryAssociation.findByDiscoveryAndManagedSystem(getConnection(), discoveryId, dcmObjectId);
			}
		}.select();
	}

	/**
	 * Associations of one discovery.
	 */
	public Collection findDiscoveryAssociationByDiscoveryId(final int discoveryId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = DiscoveryAssociation.findByDiscovery(getConnection(), discoveryId);
			}
		}.select();
	}

	/**
	 * Associations of one DCM object, answered from the DcmObject side.
	 */
	public Collection findDiscoveryAssociationByDcmObjectId(final int dcmObjectId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.getDiscoveryAssociations(getConnection(), dcmObjectId);
			}
		}.select();
	}

	/**
	 * Removes the drift row by id.
	 */
	public void deleteConfigDrift(final int driftId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				ConfigDrift.delete(getConnection(), driftId);
			}
		}.update();
	}

	/**
	 * Core of the drift state changes: configDriftState becomes the drift action, record becomes
	 * the discovery state, and the int returned by createConfigDriftAuditLog is the method's
	 * result.
	 */
	public int setConfigDriftState(final int driftId, final int configDriftState, final int record) throws DataCenterException {
		return ((Integer) new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				// The drift is loaded inside the same update body, so the change and the audit
				// entry that follows run on one connection.
				ConfigDrift drift = ConfigDrift.findById(getConnection(), driftId);
				drift.setDriftAction(configDriftState);
				drift.setDiscoveryState(record);
				// The timestamp is set before saving and read back with getLastUpdated for the
				// audit log, so drift and log carry the same instant.
				drift.setLastUpdated(new Date());
				drift.update(getConnection());
				// The audit row takes record, configDriftState, that timestamp and driftId, and is
				// written only after drift.update has run.
				value = new Integer(ConfigDriftAuditLog.createConfigDriftAuditLog(getConnection(), record, configDriftState, drift.getLastUpdated(), driftId));
			}
		}.update()).intValue();
	}

	/**
	 * REBUILD action with OPEN discovery state.
	 */
	public int setConfigDriftStateRebuild(final int driftId) throws DataCenterException {
		return setConfigDriftState(driftId, DiscoveryDriftAction.REBUILD.getId(), DiscoveryState.OPEN.getId());
	}

	/**
	 * IGNORE action with CLOSED discovery state.
	 */
	public int setConfigDriftStateIgnore(final int driftId) throws DataCenterException {
		return setConfigDriftState(driftId, DiscoveryDriftAction.IGNORE.getId(), DiscoveryState.CLOSED.getId());
	}

	/**
	 * MANUAL action with OPEN state; after setConfigDriftStateManual(7), drift 7 holds
	 * MANUAL.getId() as its action and OPEN.getId() as its state.
	 */
	public int setConfigDriftStateManual(final int driftId) throws DataCenterException {
		return setConfigDriftState(driftId, DiscoveryDriftAction.MANUAL.getId(), DiscoveryState.OPEN.getId());
	}

	/**
	 * Returns the drift action, not the discovery state: after setConfigDriftStateIgnore this
	 * gives DiscoveryDriftAction.IGNORE.getId().
	 */
	public int findConfigDriftLatestState(final int driftId) {
		return ((Integer) new TransactionTemplate() {
			protected void transaction() {
				value = new Integer(ConfigDrift.findById(getConnection(), driftId).getDriftAction());
			}
		}.select()).intValue();
	}

	/**
	 * Every config drift row.
	 */
	public Collection findAllConfigDrift() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ConfigDrift.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * The parameter named state is matched against the drift action by
	 * ConfigDrift.findByDriftAction.
	 */
	public Collection findConfigDriftByDriftAction(final int state) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ConfigDrift.findByDriftAction(getConnection(), state);
			}
		}.select();
	}

	/**
	 * Drifts on one DCM object limited to one attribute name, answered from the DcmObject side.
	 */
	public Collection findConfigDriftByObjectAndAttribute(final int dcmObjectId, final String driftAttributeName) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = DcmObject.getConfigDriftsByAttributeName(getConnection(), dcmObjectId, driftAttributeName);
			}
		}.select();
	}

	/**
	 * Removes one audit log entry by id.
	 */
	public void deleteConfigDriftAuditLog(final int driftAuditId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				ConfigDriftAuditLog.delete(getConnection(), driftAuditId);
			}
		}.update();
	}

	/**
	 * Saves resource through its own update method.
	 */
	public void updateResource(final Resource resource) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				resource.update(getConnection());
			}
		}.update();
	}

	/**
	 * Removes the resource row by id.
	 */
	public void deleteResource(final int resourceId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				Resource.delete(getConnection(), resourceId);
			}
		}.update();
	}

	/**
	 * Resource lookup through Resource.findResourceById.
	 */
	public Resource findResource(final int resourceId) {
		return (Resource) new TransactionTemplate() {
			protected void transaction() {
				value = Resource.findResourceById(getConnection(), resourceId);
			}
		}.select();
	}

	/**
	 * Resources of the managed system whose DCM object id is given.
	 */
	public Collection findResourcesBySystem(final int systemDcmObjectId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Resource.findByManagedSystem(getConnection(), systemDcmObjectId);
			}
		}.select();
	}

	/**
	 * Group names from Resource.getGroupNames.
	 */
	public Collection findAllResourceGroupNames() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Resource.getGroupNames(getConnection());
			}
		}.select();
	}

	/**
	 * Passes appId and current to OAInstance.findCurrentAppOAInstance.
	 */
	public OAInstance findCurrentAppOAInstance(final int appId, final Date current) {
		return (OAInstance) new TransactionTemplate() {
			protected void transaction() {
				value = OAInstance.findCurrentAppOAInstance(getConnection(), appId, current);
			}
		}.select();
	}

	/**
	 * Passes appId and when to OAInstance.findNextAppOAInstance.
	 */
	public OAInstance findNextAppOAInstance(final int appId, final Date when) {
		return (OAInstance) new TransactionTemplate() {
			protected void transaction() {
				value = OAInstance.findNextAppOAInstance(getConnection(), appId, when);
			}
		}.select();
	}

	/**
	 * OA type lookup by id.
	 */
	public OAType findOATypeByID(final int oaId) {
		return (OAType) new TransactionTemplate() {
			protected void transaction() {
				value = OAType.findById(getConnection(), oaId);
			}
		}.select();
	}

	/**
	 * The boolean is wrapped with Boolean.valueOf for the template and unwrapped with
	 * booleanValue().
	 */
	public boolean hasAppOAInstances(final int appId) {
		return ((Boolean) new TransactionTemplate() {
			protected void transaction() {
				value = Boolean.valueOf(Application.hasOAInstances(getConnection(), appId));
			}
		}.select()).booleanValue();
	}

	/**
	 * Same check keyed by app.getId(); app must be non-null, since its id is read inside the
	 * transaction body.
	 */
	public boolean hasAppOAInstances(final Application app) {
		return ((Boolean) new TransactionTemplate() {
			protected void transaction() {
				value = Boolean.valueOf(Application.hasOAInstances(getConnection(), app.getId()));
			}
		}.select()).booleanValue();
	}

	/**
	 * Every requirement name row.
	 */
	public Collection findAllRequirementsNames() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = RequirementName.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * dcfId and dcmObjectId arrive in that order, but addDcmObjectToDataCenterFragment takes the
	 * object id first, so the call swaps them.
	 */
	public void addDcmObjectToDataCenterFragment(final int dcfId, final int dcmObjectId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				DataCentreFragment.addDcmObjectToDataCenterFragment(getConnection(), dcmObjectId, dcfId);
			}
		}.update();
	}

	/**
	 * Removes the fragment row with DataCentreFragment.delete.
	 */
	public void deleteDataCenterFragment(final int dcfId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				DataCentreFragment.delete(getConnection(), dcfId);
			}
		}.update();
	}

	/**
	 * Removes every object association of fragment dcfId through removeAllFromDataCenterFragment.
	 */
	public void deleteAllDcmObjectToDataCenterFragmentAssociations(final int dcfId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				DataCentreFragment.removeAllFromDataCenterFragment(getConnection(), dcfId);
			}
		}.update();
	}

	/**
	 * Arguments are swapped here too: removeDcmObjectFromDataCenterFragment takes the object id
	 * before the fragment id.
	 */
	public void deleteDcmObjectToDataCenterFragmentAssociation(final int dcfId, final int dcmObjectId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				DataCentreFragment.removeDcmObjectFromDataCenterFragment(getConnection(), dcmObjectId, dcfId);
			}
		}.update();
	}

	/**
	 * Saves dcf through its own update method.
	 */
	public void updateDataCenterFragment(final DataCentreFragment dcf) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				dcf.update(getConnection());
			}
		}.update();
	}

	/**
	 * Every fragment.
	 */
	public Collection findAllDataCenterFragments() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = DataCentreFragment.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Fragments for nttId, from DataCentreFragment.findByNttId.
	 */
	public Collection findDataCenterFragmentsByNttId(final int nttId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = DataCentreFragment.findByNttId(getConnection(), nttId);
			}
		}.select();
	}

	/**
	 * Fragment lookup by id.
	 */
	public DataCentreFragment findDataCenterFragment(final int dcfId) {
		return (DataCentreFragment) new TransactionTemplate() {
			protected void transaction() {
				value = DataCentreFragment.findById(getConnection(), dcfId);
			}
		}.select();
	}

	/**
	 * The parameter named repositoryId is passed to DataCentreFragment.findByName.
	 */
	public DataCentreFragment findDataCenterFragment(final String repositoryId) {
		return (DataCentreFragment) new TransactionTemplate() {
			protected void transaction() {
				value = DataCentreFragment.findByName(getConnection(), repositoryId);
			}
		}.select();
	}

	/**
	 * findDcmObjectIdInDcf also takes the object id before the fragment id, and its result is
	 * returned as an Integer without unboxing.
	 */
	public Integer findDcmObjectInDcf(final int dcfId, final int dcmObjectId) {
		return (Integer) new TransactionTemplate() {
			protected void transaction() {
				value = DataCentreFragment.findDcmObjectIdInDcf(getConnection(), dcmObjectId, dcfId);
			}
		}.select();
	}

	/**
	 * Fragment ids that contain the object, from DataCentreFragment.findIdsByDcmObject.
	 */
	public Collection findDataCenterFragmentsByDcmId(final int dcmObjectId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = DataCentreFragment.findIdsByDcmObject(getConnection(), dcmObjectId);
			}
		}.select();
	}

	/**
	 * Runs loadDcmObjectsToDataCenterFragment for the object inside a read template and returns
	 * the fragment it yields.
	 */
	public DataCentreFragment loadDcmObjectToDataCenterFragment(final int dcmObjectId) {
		return (DataCentreFragment) new TransactionTemplate() {
			protected void transaction() {
				value = DataCentreFragment.loadDcmObjectsToDataCenterFragment(getConnection(), dcmObjectId);
			}
		}.select();
	}

	/**
	 * Saves the module type through its own update method.
	 */
	public void updateModuleTypeData(final ModuleType moduleTypeData) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				moduleTypeData.update(getConnection());
			}
		}.update();
	}

	/**
	 * Removes the module type by id.
	 */
	public void deleteModuleTypeData(final int moduleTypeId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				ModuleType.delete(getConnection(), moduleTypeId);
			}
		}.update();
	}

	/**
	 * Module type lookup by id.
	 */
	public ModuleType findModuleTypeData(final int moduleTypeId) {
		return (ModuleType) new TransactionTemplate() {
			protected void transaction() {
				value = ModuleType.findById(getConnection(), moduleTypeId);
			}
		}.select();
	}

	/**
	 * Module type lookup by its type string through ModuleType.findByType.
	 */
	public ModuleType findModuleTypeDataByModuleType(final String moduleType) {
		return (ModuleType) new TransactionTemplate() {
			protected void transaction() {
				value = ModuleType.findByType(getConnection(), moduleType);
			}
		}.select();
	}

	/**
	 * Every module type row.
	 */
	public Collection findAllModuleTypeData() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ModuleType.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Every third party software package.
	 */
	public Collection findAllThirdPartySoftwarePackage() {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ThirdPartySoftwarePackage.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * Package lookup by id through findByThirdPartySoftwarePackageId.
	 */
	public ThirdPartySoftwarePackage findThirdPartySoftwarePackage(final int thirdPartySoftwarePackageId) throws DataCenterException {
		return (ThirdPartySoftwarePackage) new TransactionTemplate() {
			protected void transaction() {
				value = ThirdPartySoftwarePackage.findByThirdPartySoftwarePackageId(getConnection(), thirdPartySoftwarePackageId);
			}
		}.select();
	}

	/**
	 * The application id is boxed in an Integer because the finder takes an object argument.
	 */
	public Collection findAllThirdPartySoftwarePackageBySoftwareDistAppId(final int softwareDistributionAppId) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = ThirdPartySoftwarePackage.findAllThirdPartySoftwarePackagesForSoftwareDistApplication(getConnection(), new Integer(softwareDistributionAppId));
			}
		}.select();
	}

	/**
	 * Saves the package through its own update method.
	 */
	public void updateThirdPartySoftwarePackage(final ThirdPartySoftwarePackage thirdPartySoftwarePackage) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				thirdPartySoftwarePackage.update(getConnection());
			}
		}.update();
	}

	/**
	 * Removes the package by id with ThirdPartySoftwarePackage.delete.
	 */
	public void deleteThirdPartySoftwarePackage(final int thirdPartySoftwarePackageId) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				ThirdPartySoftwarePackage.delete(getConnection(), thirdPartySoftwarePackageId);
			}
		}.update();
	}
}
