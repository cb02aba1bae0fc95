package com.quasavio.kanaha.datacentermodel;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Single facade for reading and writing the data center model: properties, applications, clusters,
 * servers, protocols, software, recommendations, drift and fragments. Lookups of one object return
 * null when nothing matches, where their docs say so. Collection lookups are documented to return
 * an empty collection rather than null. Methods that change the model declare DataCenterException,
 * so callers must handle failed writes.
 */
public interface CommonUC {
    
  /**
   * Interface fields are implicitly public, static and final, so this text is a compile-time
   * constant shared by every implementor. It holds no behaviour.
   */
  final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"+
  "5724-F75\n(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"+
  "US Government Users Restricted Rights -Use, duplication or \n"+
  "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

  /**
   * Implicitly public static final like every interface field. Code that refers to the SOAP
   * service by this name depends on the exact value "model", so renaming it changes that name for
   * every user at once.
   */
  public final static String SOAP_SERVICE = "model";

  /**
   * Obtains a customizable property for a specified object.
   * @param dcmObjectType one of the dcm object types
   * @param id corresponds to dcm object id
   * @param name name of the property to retrieve
   * @return value of the property when found, else null   
   */
    public String getProperty(int dcmObjectType, int id, String name) ;
    
  /**
   * Obtains a customizable property for a specified object.
   * @param id id of the object
   * @param name name of the property to retrieve
   * @return value of the property when found, else null   
   */
    public String getProperty(int id, String name) ;
    
  /**
   * Obtains a customizable property for a specified object.
   * @param dcmObjectId specifies the dcm object by DcmObjectId
   * @param propName name of property
   * @param defaultValue value to be used if property not found
   * @return Value of property or defaultValue if property not found   
   */
    public String getProperty(DcmObjectId dcmObjectId, int id, String propName, String defaultValue);
    
  /**
   * Obtains all customizable properties for an object.
   * @param dcmObjectId
   * @return Map of properties for the specified object, or an
   * empty Map if there are no properties or object doesn't exist.   
   */
    public Map getProperties(DcmObjectId dcmObjectId, int id, String value);
    
  /**
   * Obtains all customizable properties for an object.
   * @param dcmObjectId
   * @return Collection of properties for the specified object, or an
   * empty Collection if there are no properties or object doesn't exist.   
   */
    public Collection getProperties(DcmObjectId dcmObjectId);
    
  /**
   * Adds or updates customizable property for a specified object.
   * @param dcmObjectId
   * @param name
   * @param value
   */
    public void setProperty(DcmObjectId dcmObjectId, int objectType, String name, String value) throws DataCenterException;
    
  /**  
   * Find a DcmObject given its id.
   * 
   * @param id DCM object id
   * @return corresponding DcmObject or null if the DcmObject could not be found
   */
    public DcmObject findDcmObject(int id);
	/**  
	 * 
	 * Find a DcmObject given its DataCenterModel object type and id.
	 * 
	 * @param dcmObjectId DcmObjectId including dcm object type and id
	 * @return corresponding DcmObject or null if the DcmObject could not be found
	 */
    public DcmObject findDcmObject(DcmObjectId dcmObjectId);
    
  /**  
   * Find a DcmObject given its DataCenterModel object type and id.
   * 
   * @param dcmObjectType DCM object type
   * @param dcmObjectId DCM object ID
   * @return corresponding DcmObject or null if the DcmObject could not be found
   */
    public DcmObject findDcmObject(DcmObjectType dcmObjectType, int dcmObjectId);
    
  /**  
   * Find a DcmObject given its DataCenterModel object type and id.
   * 
   * @param dcmObjectType DCM object type
   * @param dcmObjectId DCM object ID
   * @return corresponding DcmObject or null if the DcmObject could not be found
   */
    public DcmObject findDcmObject(String dcmObjectType, int dcmObjectId);
    
  /**
   * For a DCM entity that is specified by its external resource name
   * find finds its DcmObjectId
   * 
   * @param dcmObjName
   * @param typeName
   * @return dcmObjectId
   * @throws DataCenterException
   */
    public int findDcmObjectId(String dcmObjName, String typeName) throws DataCenterException;
    
    
    // -- START: access to application model --
    
  /**
   * Find all existing application
   * 
   * @return all applications
   */
    public Collection findAllApplications();
    
  /**
   * Find an existing application by its name
   * 
   * @param id name of the application to find
   * @return application with specified name
   */
    public Application findApplication(String id);
    
  /**
   * Find an existing application by its Dcm object id
   * 
   * @param id Dcm object id of the application to find
   * @return application with specified id
   */
    public Application findApplication(int id);
    
  /**
   * Find an existing cluster by its id
   * 
   * @param id id of the cluster to find
   * @return cluster with specified id
   */
    public Cluster findCluster(int id);
    
  /**
   * Find an existing cluster by its id
   * 
   * @param clusterId id of the cluster to find
   * @return cluster with specified id
   */
    public Cluster findCluster(String clusterId);
    
  /**
   * Find all existing cluster by the application id
   * 
   * @param appId application id of the cluster to find
   * @return clusters of the specified application
   */
    public Collection findClustersByApplicationId(int appId);
    
	/**
	 * Find number of servers running within a cluster
	 */
    public int findNumberOfServersByClusterId(int id);
    
	/**
	 * Find the number of overflow servers in a cluster.
	 */
    public int findNumberOfOverflowServersByClusterId(int id);
    
	/**
	 * Find all clusters
	 *
	 * @return a collection of clusters
	 */
    public Collection findAllClusters();
    
  /**
   * Find an existing server by its id
   * 
   * @param id id of the server to find
   * @return server with specified id
   */
    public Server findServer(int id);
    
  /**
   * Find an existing server by its name
   * 
   * @param serverName name of the server to find
   * @return server with specified name
   */
    public Server findServer(String serverName);
    
  /**
   * Find all existing servers (or hosts) by the application id that they run
   * 
   * @param appId application id
   * @return corresponding servers or an empty collection if none are found
   */
    public Collection findServersByApplicationId(int appId);
    
  /**
   * Find all servers associated with a cluster.
   * @param clusterId
   * @return Collection of Server objects.
   */
    public Collection findServersByClusterId(int clusterId);
    
	/**
	* Find all servers assocatied with the blade admin server.
	*/
    public Collection findServersByBladeAdminServerId(int id);
    
  /**
   * Find an existing power unit by the server id
   * 
   * @param serverId server id
   * @return power unit associate to specified server or null if power unit not found
   */
    public PowerUnit findPowerUnit(int serverId);
    
  /**
   * Find all power outlets associated with a controllable device.
   * @param deviceId
   */
    public Collection findPowerOutletsByDeviceId(int deviceId);
    
  /**
   * Find an existing spare pool by the pool id
   *
   * @param spId pool id
   * @return spare pool with specified id or null if spare pool not found
   */
    public SparePool findSparePool(int spId);
    
  /**
   * Find an existing spare pool by the spare pool name
   *
   * @param spareName pool name
   * @return spare pool with specified name or null if spare pool not found
   */
    public SparePool findSparePool(String spareName);
    
  /**
   * Find number of idle servers within a spare pool
   * 
   * @param sparePoolId spare pool id
   * @return the number of idle servers within the spare pool
   */
    public int findNumberOfIdleServersBySparePoolId(int sparePoolId);
    
  /**
   * Find an existing TERMINAL_SERVER by the id
   * 
   * @param id TERMINAL_SERVER id
   * @return TERMINAL_SERVER with specified id or null if not found
   */
    public TerminalServer findTerminalServer(int id);
    
    
    // END: access to application model  
    
    
    // START: Default Protocol EndPoint
    
  /**
   * Insert one or more new rows that describe default protocol end points
   */
    public void updateDefaultProtocolEndPoint(DefaultProtocolEndPoint dpep) throws DataCenterException;
    
  /**
   * Delete one or more rows that describe default protocol end points
   */
    public void deleteDefaultProtocolEndPoint(int srcProtoId, int dstProtoId) throws DataCenterException;

    
  /**
   * Find the default protocol end point for a pair of protocols.
   */
    public DefaultProtocolEndPoint findDefaultProtocolEndPoint(int srcProtoId, int dstProtoId);
    
    /**
     * Unlike the two-argument form, which returns at most one end point for a protocol pair, this
     * overload takes only the source protocol. It returns a Collection, so callers must be ready
     * for zero or several entries.
     */
    public Collection findDefaultProtocolEndPoint(int srcProtoId);
    
    // END: Default Protocol EndPoint
    
    
    // START: protocol endpoint
    
  /**
   * Update a protocol endpoint.
   * @param protoEndPoint
   * @throws DataCenterException
   */
    public void updateProtocolEndPoint(ProtocolEndPoint protoEndPoint) throws DataCenterException;
    
  /**
   * Find a ProtocolEndPoint by id.
   */
    public ProtocolEndPoint findProtocolEndPoint(int protoEndPointId);
    
  /**
   * Find all protocol endpoints by a device id
   * @param deviceId is the device id.
   */
    public Collection findProtocolEndPointsByDevice(int deviceId);
    
  /**
   * Find all protocol endpoints by protocol id and device id
   * @param protocolID the protocol id (foreign key)
   * @param deviceId the device id (foreign key)
   */
    public Collection findProtocolEndPointsByTypeAndSystemId(int protocolID, int deviceId);

  /**
   * Find a ProtocolEndPoint by the combination of system id, application protocol, port
   *   and a 'context' which is something specific to a particular protocol (e.g.
   *   the role is very relevant to an RSA context, but not the SNMP protocol or
   *   the IPMI protocol)
   * @param systemId
   * @param appProtoID
   * @param portID
   * @param context
   * @return a ProtocolEndPoint that matches the criteria
   */
    public ProtocolEndPoint findProtocolEndPointBySystemAppProtocolPortContext(int systemId,
        int appProtoID, int portID, String context);

    /**
     * Find protocol end points by the combination of system id, application protocol,
     *   and a 'context' which is something specific to a particular protocol (e.g.
     *   the role is very relevant to an RSA context, but not the SNMP protocol or
     *   the IPMI protocol)
     * @param systemId
     * @param appProtoID
     * @param context
     * @return a collection of ProtocolEndPoint objects that match the criteria
     */
    public Collection findProtocolEndPointBySystemAppProtocolContext(int systemId, int appProtoID, String context);

  /**
   * Find a collection of host protocol end points.
   * @param serverID If less than 0, return collection for all servers,
   *   otherwise return only for a particular server.
   * @param operationID For switch end points, the operation_id is used
   *   to distinguish between an end point that will be used to 'deploy'
   *   something versus one that is used to 'undeploy' something.
   * @return collection of objects of type ProtocolEndPoint
   */
    public Collection findHostProtocolEndPointsBySystemAndOperationType(int serverID, int operationID);
    
  /**
   * Find a collection of protocol end points that offer a particular application protocol
   * @param serverID If less than 0, return collection for all servers,
   *   otherwise return only for a particular server.
   * @param appProtocolID If less than 0, return collection for all protocols, otherwise
   *   return only for a particular protocol.
   * @param clientSide If true, return only the client side end points,
   *   otherwise return only the host side end points for a particular server.
   * @return a collection of ProtocolEndPoint or an empty collection if no matching end points are found
   */
    public Collection findProtocolEndPointsBySystemAppProtocolHost(int serverID,
        int appProtocolID, boolean clientSide);
    
  /**
   * Find collection of ApplicationProtocol objects if an operation type is supported.
   * Example, operation type 'DEPLOYWAR' is supported by the RSA-Deploy protocol
   * @param operationTypeID Operation type.
   * @return Collection of ApplicationProtocol objects that support the requested
   *   operation. Empty collection if none found.
   */
    public Collection findAppProtocolByOperationType(int operationTypeID);
    
  /**
   * Find application protocols that are compatible with a client side protocol.
   * Example, find all client side complementary protocols which are compatible
   * with 'RSA-Edit'.
   */
    public Collection findCompatibleAppProtocolByClientProtocol(int clientProtocolID);
    
  /**
   * Find application protocols that are compatible with a host side protocol.
   * For example, find all host side complementary protocols which are compatible
   * with 'RSA-WAS-Deploy'.
   * @param hostProtocolID Searches for client application protocols which can interact
   *   with this application protocol
   * @return collection of ApplicationProtocol obects, or empty collection if no
   *   protocols found
   */
    public Collection findCompatibleAppProtocolByHostProtocol(int hostProtocolID);
    
  /**
   * Find the application protocol specified by the protocol ID.
   * If the application protocol has not been discovered, then the protocol_id will
   * be less than 0.
   * @param applicationProtoID
   * @return One application protocol object or null if no such object found
   */
    public ApplicationProtocol findApplicationProtocol(int applicationProtoID);
    
  /**
   * Find an application protocol object by protocol name.
   * @param applicationProtoName
   * @return An application protocol object or null if no such object found
   */
    public ApplicationProtocol findApplicationProtocolByName(String applicationProtoName);
    
    // start: software product
    
    /**
     * Find a product by product id.
     */
    public SoftwareProduct findSoftwareProduct(int softwareProductId);
  
    /**
     * Find a product by product id.
     */
    public SoftwareProduct findSoftwareProductByProductId(int id);

    /**
     * Find a module by module id.
     */
      public SoftwareProduct findSoftwareProductByModuleId(int moduleId);

    /**
     * Find all product associated to overall product and all modules
     */
    public Collection findAllSoftwareProductsNotIncludingPatches();
    
    /**
     * Find the overall product and all module versions.
     * @return product with an empty collection if there are not object.
     */
    public Collection findAllSoftwareProducts();
    
    /**
     * Find assocatied modules (versions,products) by stack id.
     *
     * @param stackId
     * @param onlyEnablePatches
     * @return product with an empty collection if there are not object.
     */
    public Collection findAllModulesByParentStackId(int stackId, boolean onlyEnablePatches);

    /**
     * Find assocatied products (versions,products) by stack id.
     *
     * @param stackId
     * @param onlyEnablePatches
     * @return product with an empty collection if there are not object.
     */
    public Collection findAllProductsByParentStackId(int stackId, boolean onlyEnablePatches);

    /**
     * Find a software product by name.
     */
    public SoftwareProduct findSoftwareProductByName(String name);

    /**
     * Update a module with product id and version id.
     * @param sp the specified product.
     */
    public void updateSoftwareProduct(SoftwareProduct sp) throws DataCenterException;

    /**
     * Detete a module.
     * @param id the product id (foreign key)
     */
    public void deleteSoftwareProduct(int id) throws DataCenterException;
    
    
    /**
     * Find all module categories.
     * @return module categories with an empty collection if there are not object.
     */
    public Collection findAllSoftwareProductCategory();

    /**
     * Find a software category by id.
     */
    public SoftwareCategory findSoftwareProductCategory(int categoryId);

    
    /**
     * Find a software category by name.
     */
    public SoftwareCategory findSoftwareCategoryByName(String name);

    // end: software product
    
    
    // start: software patch
    
    /**
     * Find a patch by patch id.
     */
    public SoftwarePatch findSoftwarePatch(int patchId);
    
    /**
     * Find all patch.
     */
    public Collection findAllSoftwarePatches();
    
    /**
     * Find the patch by name.
     * @param name is the patch name
     * @return the patch with the specified name.
     */
    public SoftwarePatch findSoftwarePatchByName(String name);
    
    /**
     * Update the specified patch.
     * @param patch module patch to be updated.
     */
    public void updateSoftwarePatch(SoftwarePatch patch) throws DataCenterException;
    
    /**
     * Delete the specified patch.
     */
    public void deleteSoftwarePatch(int patchId) throws DataCenterException;
    
    // end: software patch
    
    // start: software stack
    
    /**
     * Delete stack.
     * @param stackId the stack id
     */
    public void deleteSoftwareStack(int stackId) throws DataCenterException;
    
    /**
     * Delete all stack entries by stack id
     * @param stackId is the declared stack id
     * @throws DataCenterException
     */
    public void deleteAllSoftwareStackEntriesByStackId(int stackId) throws DataCenterException;
    
    /**
     * Find software stack by stack id
     * @param stackId the stack id
     */
    public SoftwareStack findSoftwareStack(int stackId);
    
    /**
     * Find all software stacks.
     * @return collection of SoftwareStack that match the criteria.
     */
    public Collection findAllSoftwareStacks();
    
    /**
     * Find all software declared stacks.
     * @return collection of declared SoftwareStack that match the criteria.
     */
    public Collection findAllDeclaredSoftwareStacks();
    
    /**
     * Find all software stacks by stack type
     */
    public Collection findAllSoftwareStacksByType(int stackTypeCode);
    
    /**
     * Find software stack by parent stack id
     */
    public Collection findChildStacksByParentStackId(int parentStackId, boolean bVersionInfo);
    
    /**
     * Clone software stack.
     *
     * @param srcStackId specifes the source software stack.
     */
    public int cloneSoftwareStack(int srcStackId, String description) throws DataCenterException;
    
    
    /**
     * Looks up stacks that depend on the given stack in the context of a host DCM object. Unlike
     * most finders here it declares DataCenterException, so a lookup failure reaches the caller
     * instead of surfacing as an empty result.
     */
    public Collection findStacksDependentOnStack(int hostDcmObjectId, int stackId) throws DataCenterException;
    
    /**
       Find  a collection of software stack entries that are related with the parent stack id.
     * @param stackId is the parent stack id of the desired stack entries.
     */
    public Collection findStackEntriesByParentStackId(int stackId);
    
    /**
      Find  a collection of software stack entries that are related with product id.
     * @param productId is the product id of the desired stack entries.
     */
    public Collection findStackEntriesByProductId(int productId);
    
    /**
     * Find  a collection of software stack entries that are related with the stack id.
     * @param stackId is the child stack id of the desired stack entries.
     */
    public Collection findStackEntriesByChildStackId(int stackId);
    
    /**
     * Delete stack entries by entry id.
     * @param stackEntryId is entry id.
     */
    public void deleteSoftwareStackEntry(int stackEntryId) throws DataCenterException;
    
    /**
     * Find a stack entry that is related with the parent stack id.
     * @param stackId is the stack id of the desired stack entry.
     * @param productId is the product id of the desired stack entry.
     */
    public SoftwareStackEntry findStackEntryByStackIds(int stackId, int productId) throws DataCenterException;
    
    /**
     * Find a stack entry that is related with the parent stack id.
     * @param stackId is the stack id of the desired stack entry.
     * @param productId is the product id of the desired stack entry.
     */
    public SoftwareStackEntry findStackEntryByParentStackIdAndProductId(int stackId, int productId) throws DataCenterException;
    
    /**
     * Find the value of a software parameter by product id and parameter name.
     */
    public String findSoftwareEntityParameterValueByProductIdAndName(int productId, String parameterName);
    
    /**
     * Find the value of a software parameter by module id and parameter name.
     */
    public String findSoftwareEntityParameterValueByModuleIdAndName(int moduleId, String parameterName);
    
    /**
     * Find the value of a software parameter by stack entry id and parameter name.
     */
    public String findSoftwareEntityParameterValueByEntryIdAndName(int stackEntryId, String parameterName);
    
    /**
     * Find a stack entry by its id.
     */
    public SoftwareStackEntry findSoftwareStackEntry(int stackEntryId);

    /**
      Find installed software stacks by stack id.
      @param stackId is the stack id.
     */
    public Collection findDcmObjectStackByStackId(int stackId);
    
    /**
      Find installed software stacks by dcm object id.
      @param dcmObjectId is the dcm object id of the host or server.
     */
    public DcmObjectSoftwareStack findDcmObjectStackByDcmObjectId(int dcmObjectId);
    
    /**
     * Delete install stacks by stack id.
     * @param stackId is the stack id.
     */
    public void deleteDcmObjectSoftwareStack(int stackId) throws DataCenterException;
    
    // end: software stack
    
    
    // START: Recommendation
    
    /**
     * Find recommendation by its id.
     * @param recommendationId is the recommendation id of the query.
     */
    public Recommendation findRecommendation(int recommendationId);
    
    /**
     * Find all in progress recommendations.
     */
    public Collection findInProgressRecommendations();
    
    
    /**
     * Find recommendation request that are related with the specified recommendation id.
     * @param recommendationId is the recommendation id of the query.
     */
    public Collection findRecommendationRequestsByRecommendationId(int recommendationId);
    
    /**
     * Find a recommendation request that are related with the specified id.
     * @param recommendationRequestId is the recommendation request id of the query.
     */
    public RecommendationRequest findRecommendationRequest(int recommendationRequestId);
    
    /**
     * Find all recommendation requests.
     */
    public Collection findAllRecommendationRequests();
    
    /**
     * Find pending recommendations within the given period.
     */
    public Collection findPendingRecommendationsByPeriod(Date fromTime, Date toTime);
    
    /**
     * Find in progress recommendations within the given period.
     */
    public Collection findInProgressRecommendationsByPeriod(Date fromTime, Date toTime);
    
    /**
     * Find deployed recommendations within the given period.
     */
    public Collection findDeployedRecommendationsByPeriod(Date fromTime, Date toTime);
    
    /**
     * Find recommendations deployed with failure within the given period.
     */
    public Collection findDeployedWithFailureRecommendationsByPeriod(Date fromTime, Date toTime);
    
    /**
     * Find obsolete recommendations within the given period.
     */
    public Collection findObsoleteRecommendationsByPeriod(Date fromTime, Date toTime);
    
    /**
     * Find cancelled recommendations within the given period.
     */
    public Collection findCancelledRecommendationsByPeriod(Date fromTime, Date toTime);
    
    /**
     * Find pending recommendations of an application within the given period.
     * @param appResourceId is the app resource id of the query.
     */
    public Collection findPendingRecommendationsByApplicationAndPeriod(int appResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find in progress recommendations of an application within the given period.
     * @param appResourceId is the app resource id of the query.
     */
    public Collection findInProgressRecommendationsByApplicationAndPeriod(int appResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find deployed recommendations of an application within the given period.
     * @param appResourceId is the app resource id of the query.
     */
    public Collection findDeployedRecommendationsByApplicationAndPeriod(int appResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find recommendations of an application deployed with failure within the given period.
     * @param appResourceId is the app resource id of the query.
     */
    public Collection findDeployedWithFailureRecommendationsByApplicationAndPeriod(int appResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find obsolete recommendations of an application within the given period.
     * @param appResourceId is the app resource id of the query.
     */
    public Collection findObsoleteRecommendationsByApplicationAndPeriod(int appResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find canceled recommendations of an application within the given period.
     * @param appResourceId is the app resource id of the query.
     */
    public Collection findCanceledRecommendationsByApplicationAndPeriod(int appResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find all recommendations of an application within the given period.
     * @param appResourceId is the app resource id of the query.
     */
    public Collection findAllRecommendationsByApplicationAndPeriod(int appResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find pending recommendations of a cluster within the given period.
     * @param clusterResourceId is the id of the cluster resource.
     */
    public Collection findPendingRecommendationsByClusterAndPeriod(int clusterResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find in progress recommendations of a cluster within the given period.
     * @param clusterResourceId is the id of the cluster resource.
     */
    public Collection findInProgressRecommendationsByClusterAndPeriod(int clusterResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find deployed recommendations of a cluster within the given period.
     * @param clusterResourceId is the id of the cluster resource.
     */
    public Collection findDeployedRecommendationsByClusterAndPeriod(int clusterResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find recommendations of a cluster deployed with failure within the given period.
     * @param clusterResourceId is the id of the cluster resource.
     */
    public Collection findDeployedWithFailureRecommendationsByClusterAndPeriod(int clusterResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find obsolete recommendations of a cluster within the given period.
     * @param clusterResourceId is the id of the cluster resource.
     */
    public Collection findObsoleteRecommendationsByClusterAndPeriod(int clusterResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find canceled recommendations of a cluster within the given period.
     * @param clusterResourceId is the id of the cluster resource.
     */
    public Collection findCanceledRecommendationsByClusterAndPeriod(int clusterResourceId,
        Date fromTime, Date toTime);

    /**
     * Find all recommendations of a cluster within the given period.
     * @param clusterResourceId is the id of the cluster resource.
     */
    public Collection findAllRecommendationsByClusterAndPeriod(int clusterResourceId,
        Date fromTime, Date toTime);
    
    /**
     * Find pending recommendations of a server within the given period.
     * @param serverDcmObjectId is the server's dcm object id.
     */
    public Collection findPendingRecommendationsByServerAndPeriod(int serverDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find in progress recommendations of a server within the given period.
     * @param serverDcmObjectId is the server's dcm object id.
     */
    public Collection findInProgressRecommendationsByServerAndPeriod(int serverDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find deployed recommendations of a server within the given period.
     * @param serverDcmObjectId is the server's dcm object id.
     */
    public Collection findDeployedRecommendationsByServerAndPeriod(int serverDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find recommendations of a server deployed with failure within the given period.
     * @param serverDcmObjectId is the server's dcm object id.
     */
    public Collection findDeployedWithFailureRecommendationsByServerAndPeriod(int serverDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find obsolete recommendations of a server within the given period.
     * @param serverDcmObjectId is the server's dcm object id.
     */
    public Collection findObsoleteRecommendationsByServerAndPeriod(int serverDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find canceled recommendations of a server within the given period.
     * @param serverDcmObjectId is the server's dcm object id.
     */
    public Collection findCanceledRecommendationsByServerAndPeriod(int serverDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find all recommendations of a server within the given period.
     * @param serverDcmObjectId is the server's dcm object id.
     */
    public Collection findAllRecommendationsByServerAndPeriod(int serverDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find pending recommendations of a server pool within the given period.
     * @param serverPoolDcmObjectId is the server pool's object id.
     */
    public Collection findPendingRecommendationsByPoolAndPeriod(int serverPoolDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find in progress recommendations of a server pool within the given period.
     * @param serverPoolDcmObjectId is the server pool's object id.
     */
    public Collection findInProgressRecommendationsByPoolAndPeriod(int serverPoolDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find deployed recommendations of a server pool within the given period.
     * @param serverPoolDcmObjectId is the server pool's object id.
     */
    public Collection findDeployedRecommendationsByPoolAndPeriod(int serverPoolDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find recommendations of a server pool deployed with failure within the given period.
     * @param serverPoolDcmObjectId is the server pool's object id.
     */
    public Collection findDeployedWithFailureRecommendationsByPoolAndPeriod(int serverPoolDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find obsolete recommendations of a server pool within the given period.
     * @param serverPoolDcmObjectId is the server pool's object id.
     */
    public Collection findObsoleteRecommendationsByPoolAndPeriod(int serverPoolDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find canceled recommendations of a server pool within the given period.
     * @param serverPoolDcmObjectId is the server pool's object id.
     */
    public Collection findCanceledRecommendationsByPoolAndPeriod(int serverPoolDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find all recommendations of a server pool within the given period.
     * @param serverPoolDcmObjectId is the server pool's object id.
     */
    public Collection findAllRecommendationsByPoolAndPeriod(int serverPoolDcmObjectId,
        Date fromTime, Date toTime);
    
    /**
     * Find all recommendations within the given period.
     */
    public Collection findAllRecommendationsByPeriod(Date fromTime, Date toTime);
    
    // END: Recommendation
    
    
    // START: User Credentials for Protocol
    
  /**
   * Find user credentials by user credential id (ucid)
   * @param ucid
   * @return UserCredentials object or null if not found
   */
    public UserCredentials findUserCredential(int ucid);
    
  /**
   * Find all user credentials that are associated to a protocol end point.
   * @param protoEndPointId
   * @return collection of UserCredentials object or empty collection if no
   *   user credentials were found.
   */
    public Collection findUserCredentialsByProtocolEndPointId(int protoEndPointId);
    
    // END: User Credentials for Protocol
    
    
    // START InterfaceCards
    
  /**
   * Find an existing interface card by the id
   *
   * @param ifaceId id of the interface card
   * @return interface card with specified id or null if inferace card not found
   */
    public InterfaceCard findInterfaceCard(int ifaceId);
    
  /**
   * Find all interface cards for a particular system.
   */
    public Collection findInterfaceCardsBySystemId(int systemID);
    
  /**
   * Find ports of a specified type within an interface card. Note, that a
   * port can also be sockets used by a terminal server.
   * @param ifaceId The interface card identifier
   * @param portType The port type identifier
   */
    public Collection findPortsByCardIdAndPortType(int ifaceId, int portType);
    
  /**
   * Find the protocol end point of an interface card port.
   * @param portId The interface card port identifier
   */
    public ProtocolEndPoint findProtocolEndPointByInterfaceCardPort(int portId) throws DataCenterException;
    
    // END: InterfaceCards
    
    // START -- Credentials

    /** Find password credentials. */
    public PasswordCredentials findPasswordCredential(int protoCredentialId);

    /** Find rsa credentials. */
    public RsaCredentials findRsaCredential(int protoCredentialId);

    /** Find snmp credentials. */
    public SNMPCredentials findSNMPCredential(int protoCredentialId);

    // END -- Credentials
    
    // START: Monitoring Application
    
    /**
     * Find the monitoring application by the application id
     * 
	 * @param id monitoring application id
	 * @return monitoring application with specified it, or null if 
	 * 		   specified monitoring application does not exist.
	 */
    public MonitoringApplication findMonitoringApplication (int id);
    
    /**
	 * Find the monitoring application by the application name
	 * 
	 * @param monAppName monitoring application name
	 * @return monitoring application with specified name, or null if 
	 * 		   specified monitoring application does not exist.
	 */
    public MonitoringApplication findMonitoringApplication (String monAppName);
    
	/**
	 * Find all monitoring applications
	 * 
	 * @return all monitoring applications, or an empty collection if no 
	 * 		   monitoring application exists.
	 */
    public Collection findAllMonitoringApplications ();
    
	// END: Monitoring Application
	
	// START: Monitoring Configuration
    
	/**
	 * Find the monitoring configuration by the configuration id
	 * 
	 * @param id monitoring configuration id
	 * @return monitoring configuration with specified it, or null if 
	 * 		   specified monitoring configuration does not exist.
	 */
	public MonitoringConfiguration findMonitoringConfiguration (int id);
	
	/**
	 * Find all monitoring configuration
	 * 
	 * @return all monitoring configuration, or an empty collection if no 
	 * 		   monitoring configuration exists.
	 */
	public Collection findAllMonitoringConfigurations ();
	
	/**
	 * Find all monitoring configuration by the monitoring application
	 * 
	 * @param monAppId monitoring application id
	 * @return all monitoring configuration, or an empty collection if no 
	 * 		   monitoring configuration exists.
	 */
    public Collection findAllMonitoringConfigurationsByMonitoringApplicationId (int monAppId);
    
	/**
	 * Find all monitoring application configuration associations by the application instance id
	 * 
	 * @param monAppInstanceId monitoring application instance id
	 *
	 * @return all monitoring application configuration associations, or an empty collection if no 
	 * 		   monitoring application configuration association exists.
	 */
    public Collection findMonAppConfigAssociationsForResource(int monAppInstanceId);
    
	/**
	 * Find all the monitoring application configuration group associations by the group id
	 * 
	 * @param groupId group id
	 * 
	 * @return all the monitoring application configuration group associations, 
	 * 		   or an empty collection if no monitoring application configuration group association exists.
	 */
    public Collection findAllMonAppConfigGroupAssociationsByGroupID(int groupId);
	
	// END: Monitoring Configuration
	
	// START: INFERRED ASSOCIATIONS

  /**
   * Delete a discovery association
   * 
   * @param discoveryId discovery ID
   * @param dcmObjectId DCM object ID 
   */
  public void deleteDiscoveryAssociation(int discoveryId, int dcmObjectId) throws DataCenterException;
    
  /**
   * Find the discovery association
   * 
   * @param discoveryId discovery ID
   * @param dcmObjectId DCM object ID
   * 
   * @return a DiscoveryAssociation object
   */
  public DiscoveryAssociation findDiscoveryAssociation(int discoveryId, int dcmObjectId);
    
  /**
   * Find all the discovery associations by a discovery id
   * 
   * @param discoveryId discovery ID
   * 
   * @return all discovery associations if successes, or an empty collection if no result return.
   */
  public Collection findDiscoveryAssociationByDiscoveryId(int discoveryId);
  
  /**
   * Find all the discovery associations by a DCM object id
   * 
   * @param dcmObjectId DCM object ID
   * 
   * @return all discovery associations if successes, or an empty collection if no result return.
   */
  public Collection findDiscoveryAssociationByDcmObjectId(int dcmObjectId);
  
  
  // END: INFERRED ASSOCIATIONS


  // START: CONFIG DRIFT

  /**
   * Delete a config drift object
   *
   * @param driftId
   */
  public void deleteConfigDrift(int driftId) throws DataCenterException;

	/**
	 * Write a state transition for a config drift object
	 *
	 * @param driftId
	 * @param configDriftState
	 * @param record
	 */
  public int setConfigDriftState(int driftId, int configDriftState, int record) throws DataCenterException;

	/**
	 * Set the state of a config drift attribute to rebuild.
	 *
	 * @param driftId
	 */
  public int setConfigDriftStateRebuild(int driftId) throws DataCenterException;

  /**
   * Same contract as the rebuild and manual setters around it, but sets the ignore state. It
   * returns an int and may throw DataCenterException on a failed write.
   */
  public int setConfigDriftStateIgnore(int driftId) throws DataCenterException;
  
	/**
	 * Set the state of a config drift attribute to manual.
	 *
	 * @param driftId
	 */
  public int setConfigDriftStateManual(int driftId) throws DataCenterException;

	/**
	 * Retrieve the latest state value for a drift attribute
	 *
	 * @param driftId
	 */
  public int findConfigDriftLatestState(int driftId);

  /**
   * Retrieve all config drift audit items.
   * 
   * @return a Collection of ConfigDriftAuditLog objects if successe, or an empty collection if no result return.
   * 
   */
  public Collection findAllConfigDrift();
  
  /**
   * Retrieve all drift audit items associated with a particular drift state value
   *
   * @param state
   *
   * @return a Collection of ConfigDriftAuditLog objects.
   */
  public Collection findConfigDriftByDriftAction(int state);
  
  /**
   * Retrieve all drift audit items associated with a particular object and attribute
   * 
   * @param dcmObjectId
   * @param driftAttributeName
   * 
   * @return java.util.Collection
   */
  public Collection findConfigDriftByObjectAndAttribute(int dcmObjectId, String driftAttributeName);

  // END: CONFIG DRIFT


  // START: CONFIG DRIFT AUDIT DATA

  /**
   * Delete a config drift audit object
   *
   * @param driftAuditId
   */
  public void deleteConfigDriftAuditLog(int driftAuditId) throws DataCenterException;

  // END: CONFIG DRIFT AUDIT DATA

  /**
	 * Updates or inserts the given resource
	 */
public void updateResource(Resource resource) throws DataCenterException;
	
	/**
	 * Deletes a persistent resource given the id of the resource.
	 */
public void deleteResource(int resourceId) throws DataCenterException;
	
	/**
	 * Finds the resource given its id.
	 */
public Resource findResource(int resourceId);
	
	/**
	 * Finds resources associated with a system ID.
	 */
public Collection findResourcesBySystem(int systemDcmObjectId); 

	/**
	 * Finds all distinct resource groups.
	 */
public Collection findAllResourceGroupNames();

	// START: OperationalArea Hierarchy, returns: null => not found
public OAInstance findCurrentAppOAInstance(int appId, Date current);
/**
 * Returns null when no instance is found, per the section note above. The Date parameter is the
 * point in time from which the next instance is sought. Callers must test for null before use.
 */
public OAInstance findNextAppOAInstance(int appId, Date when);
/**
 * Returns null when no operational area type has this id.
 */
public OAType findOATypeByID(int oaId);
/**
 * Boolean form of the lookup for an application given by id. Callers that only need existence can
 * use it and avoid null handling.
 */
public boolean hasAppOAInstances(int appId);
/**
 * Same question as the int overload, but takes the Application object itself. Callers must pass a
 * non-null app if the implementation reads its id.
 */
public boolean hasAppOAInstances(Application app);
	// END: OperationalArea Hierarchy

    // START: ----------------------- DCF START ------------------------

    /**
     * Find the all requirements name.
     */
    public Collection findAllRequirementsNames();
    
    /**
     * Adds a DcmObject to a DataCentreFragment. Build the associations
     * @param dcfId
     * @param dcmObjectId
     */
    public void addDcmObjectToDataCenterFragment(int dcfId, int dcmObjectId) throws DataCenterException;

    /**
     * Delete the encompassing dcm object and associated objects.
     */
    public void deleteDataCenterFragment(int dcfId) throws DataCenterException;

    /**
     * Remove all DCMObject from the DataCenterFragment
     * @param dcfId
     */
    public void deleteAllDcmObjectToDataCenterFragmentAssociations(int dcfId) throws DataCenterException;

    /**
     * Remove DCMObject from the DataCenterFragment
     * @param dcfId
     * @param dcmObjectId
     */
    public void deleteDcmObjectToDataCenterFragmentAssociation(int dcfId, int dcmObjectId) throws DataCenterException;

    /**
     * Given an object, update it in the repository.
     */
    public void updateDataCenterFragment(DataCentreFragment dcf) throws DataCenterException;
    /**
     * Find all data center fragments
     * @return Collection of DataCentreFragment instances.
     */
    public Collection findAllDataCenterFragments();

    /**
     * Find data center fragments by NTT id
     * @return Collection of DataCentreFragment instances.
     */
    public Collection findDataCenterFragmentsByNttId(int nttId);

    /**
     * Find a single data center fragment
     * @return DataCentreFragment instance, loaded appropriately or null.
     */
    public DataCentreFragment findDataCenterFragment(int dcfId);


    /**
     * Find a single data center fragments.
     * @param repositoryId
     * @return DataCentreFragment instance, loaded appropriately or null.
     */
    public DataCentreFragment findDataCenterFragment(String repositoryId);

    /**
     * Find a DCM object within a data center fragment.
     */
    public Integer findDcmObjectInDcf(int dcfId, int dcmObjectId);

    /**
     * Find all data center fragments containing the DCM object.
     * @return Collection of DataCentreFragment instances.
     */
    public Collection findDataCenterFragmentsByDcmId(int dcmObjectId);

    /**
     * Find groups that the DCM object belongs.
     * @return DataCentreFragment instance, loaded appropriately or null.
     */
    public DataCentreFragment loadDcmObjectToDataCenterFragment(int dcmObjectId);

    // ----------------------- MODULE TYPE START ------------------------
    /**
     * Given an object, update it in the repository.
     */
    public void updateModuleTypeData(ModuleType moduleTypeData) throws DataCenterException;

    /**
     * Delete the encompassing module type data and associated objects.
     */
    public void deleteModuleTypeData(int moduleTypeId) throws DataCenterException;

    /**
     * Find a ModuleType by its id.
     */
    public ModuleType findModuleTypeData(int moduleTypeId);

    /**
     * Find a ModuleType by its module type name.
     */
    public ModuleType findModuleTypeDataByModuleType(String moduleType);

    /**
     * Find all module type data
     */
    public Collection findAllModuleTypeData();
    
	// ----------------------- THIRD PARTY SOFTWARE PACKAGE START ------------------------
    /**
     * Find all third pary software packages.
     */
    public Collection findAllThirdPartySoftwarePackage();

    /**
     * Find an third pary software package by its id.
     */
    public ThirdPartySoftwarePackage findThirdPartySoftwarePackage(int thirdPartySoftwarePackageId) throws DataCenterException;
    
    /**
     * Find all third pary software packages of a software distribution application.
     * @param softwareDistributionAppId
     */
    public Collection findAllThirdPartySoftwarePackageBySoftwareDistAppId(int softwareDistributionAppId);

    /**
     * Given an object, update it in the repository.
     */
    public void updateThirdPartySoftwarePackage(ThirdPartySoftwarePackage thirdPartySoftwarePackage) throws DataCenterException;

    /**
     * Given an object, delete it in the repository.
     */
    public void deleteThirdPartySoftwarePackage(int thirdPartySoftwarePackageId) throws DataCenterException;

}
