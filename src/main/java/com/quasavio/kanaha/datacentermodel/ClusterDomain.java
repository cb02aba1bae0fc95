package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.orchestrator.datacentermodel.software.SoftwareResourceHelper;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.ClusterDomainDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Represents cluster domain.
 */
public class ClusterDomain extends SoftwareResource {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Systems\n5724-F75\n(C) Copyright Example Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Systems.";

    /**
     * Order type - this is how the orchestrator identifies objects of this type.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(ClusterDomain.class);

    public static final String RESOURCE_TYPE = "ClusterDomain";
    
    /**
     * This one DAO instance is shared by all static and instance methods, so it must hold no
     * per-call state.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.ClusterDomainDAO dao = new ClusterDomainDAO();
    
    private String clusterType;
    private Integer adminSoftwareModuleId;

    /**
     * Returns the adminSoftwareModuleId.
     *
     * @return Integer
     */
    public Integer getAdminSoftwareModuleId() {
        return adminSoftwareModuleId;
    }

    /**
     * Returns the clusterType.
     *
     * @return String
     */
    public String getClusterType() {
        return clusterType;
    }

    /**
     * Returns the parentDomainId.
     *
     * @return Integer
     */
    public Integer getParentDomainId() {
       return getParentResourceId();
    }
    
    /**
     * Sets the adminSoftwareModuleId.
     *
     * @param adminSoftwareModuleId The adminSoftwareModuleId to set
     */
    public void setAdminSoftwareModuleId(Integer adminSoftwareModuleId) {
        this.adminSoftwareModuleId = adminSoftwareModuleId;
        setDirty();
    }

    /**
     * Sets the clusterType.
     *
     * @param clusterType The clusterType to set
     */
    public void setClusterType(String clusterType) {
        this.clusterType = clusterType;
        setDirty();
    }

    /**
     * Sets the parentDomainId.
     *
     * @param parentDomainId The parentDomainId to set
     */
    public void setParentDomainId(Integer parentDomainId) {
        // The parent domain is stored as the generic parent resource id, with no field of its own
        // in this class.
        setParentResourceId(parentDomainId);
    }

    /**
     * Method getResourceType.
     */
    @Override
    public String getResourceType() {
        return RESOURCE_TYPE;
    }

    public ClusterDomain() {
        // The id of -1 marks an unsaved instance; every other field starts as null.
        this(-1, null, null, null, null, null, null, null, null, null);
    }

    private ClusterDomain(int id, String name, String locale, String clusterType,
            String displayName, String observedState, String desiredState,
            Integer parentDomainId, Integer softwareModuleId, Integer adminSoftwareModuleId) {
        // Null is passed for the base fields this class does not set, and the instance is created
        // not pending. Callers use setPending to change that.
        super(id, TYPE, name, locale, softwareModuleId, null, parentDomainId, null, displayName,
                observedState, desiredState, false);
        this.clusterType = clusterType;
        this.adminSoftwareModuleId = adminSoftwareModuleId;
    }
    
    public static ClusterDomain createClusterDomain(Connection conn, String name,
            String clusterType, String displayName, String observedState, String desiredState,
            Integer parentDomainId) {
        // A null software module and a null admin software module are passed on.
        return createClusterDomain(conn, name, clusterType, displayName, observedState,
                desiredState, parentDomainId, null, null);
    }     
    
        
    /**
     * Create new cluster domain under the given parent domain.
     * 
     * This implementation sets:
     * <ul>
     * <li>name and displayName to the supplied value</li>
     * <li>state to {@code SoftwareState.UNKNOWN}</li>
     * <li>clusterType to {@code ClusterDomainType.MGT_SRV_DOMAIN}</li>
     * </ul>
     * 
     * @param conn JDBC connection.
     * @param name ClusterDomain name.
     * @param softwareModuleId software module id.
     * @param pending is this object pending.
     * @return new ClusterDomain object.
     */
    public static ClusterDomain createClusterDomain(Connection conn, String name, String locale,
            Integer softwareModuleId, Integer parentDomainId, Integer softwareResourceTemplateId, boolean pending) {
        // The id of -1 marks an object not yet persisted; the real id is assigned by the insert
        // below. The cluster type is always MGT_SRV_DOMAIN here, both states start as UNKNOWN, and
        // the display name equals the name.
        ClusterDomain clusterDomain = new ClusterDomain(-1, // id
                name, // name
                locale, // locale
                ClusterDomainType.MGT_SRV_DOMAIN.getName(), // clusterType
                name, // displayName
                SoftwareState.UNKNOWN.getName(), // observedState
                SoftwareState.UNKNOWN.getName(), // desiredState
                parentDomainId,
                softwareModuleId, // softwareModuleId
                null); // admin software module
        clusterDomain.setPending(pending);
        clusterDomain.setDisplayName(name);
        clusterDomain.setResourceTemplateId(softwareResourceTemplateId);
        // The template's definition id is copied before the insert, so it is stored with the first
        // write. No lookup happens when no template id is given.
        if (clusterDomain.getResourceTemplateId() != null) {            
            SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(conn, false, clusterDomain.getResourceTemplateId());
            clusterDomain.setSrtDefinitionId(srt.getSrtDefinitionId());
        }        
        clusterDomain.setId(createClusterDomain(conn, clusterDomain));
        return clusterDomain;
    }
    
    /**
     * Method createClusterDomain
     * @param conn
     * @param name
     * @param clusterType
     * @param displayName
     * @param observedState
     * @param desiredState
     * @param parentDomainId
     * @param softwareModuleId
     * @param adminSoftwareModuleId
     * @return the new cluster domain
     */
    public static ClusterDomain createClusterDomain(Connection conn, String name,
            String clusterType, String displayName, String observedState, String desiredState,
            Integer parentDomainId, Integer softwareModuleId, Integer adminSoftwareModuleId) {
        // A null locale is passed on to the full overload.
        return createClusterDomain(conn, name, null, clusterType, displayName,
                observedState, desiredState, parentDomainId, softwareModuleId, adminSoftwareModuleId);
    }
    
    /**
     * Method createClusterDomain
     * @param conn
     * @param name
     * @param locale
     * @param clusterType
     * @param displayName
     * @param observedState
     * @param desiredState
     * @param parentDomainId
     * @param softwareModuleId
     * @param adminSoftwareModuleId
     * @return the new cluster domain
     */
    public static ClusterDomain createClusterDomain(Connection conn, String name,
            String locale, String clusterType, String displayName,
            String observedState, String desiredState,
            Integer parentDomainId, Integer softwareModuleId, Integer adminSoftwareModuleId) {
        ClusterDomain clusterDomain = new ClusterDomain(-1, name, locale, clusterType, displayName,
                observedState, desiredState, parentDomainId, softwareModuleId, adminSoftwareModuleId);
        clusterDomain.setId(createClusterDomain(conn, clusterDomain));
        return clusterDomain;
    }

    /**
     * Method createClusterDomain
     * @param conn
     * @param clusterDomain
     * 
     * @return id of the inserted cluster domain
     */
    public static int createClusterDomain(Connection conn, 
                                          ClusterDomain clusterDomain) {
        try {
            // The id returned by the insert is set on the object before the following calls,
            // because both use the new id. This method is the single insert path shared by the
            // public create overloads.
            int clusterDomainId = dao.insert(conn, clusterDomain);
            clusterDomain.setId(clusterDomainId);
            
            // The software resource base data is initialized only after the row exists, so it can
            // refer to the new id.
            initializeSoftwareResource(conn, clusterDomain);
            // Every new domain receives the default access domain keyed by its new id.
            AccessControlManager.setDefaultAccessDomain(conn, clusterDomainId);
            
            return clusterDomainId;
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Associates the given cluster node with this cluster domain.
     */
    public ClusterNodeInClusterDomain createClusterNodeInClusterDomain(Connection conn,
            int clusterNodeId, String nodeDisplayName,
            boolean isManagementNode, String nodeObservedState, String nodeDesiredState) {

        return ClusterNodeInClusterDomain.createClusterNodeInClusterDomain(conn,
                clusterNodeId, getId(), nodeDisplayName, isManagementNode,
                nodeObservedState, nodeDesiredState);
    }

    /**
     * Method doUpdate.
     * @param context JDBC connection to database.
     */
    protected void doUpdate(Connection context) {
        try {
            // The SRT definition id is refreshed from the current template before each update. If
            // the template is not found, the previously stored definition id is kept.
            if (getResourceTemplateId() != null) {
                SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(
                        context, false, getResourceTemplateId());
                if (srt != null)
                    setSrtDefinitionId(srt.getSrtDefinitionId());
            }            
            dao.update(context, this);
        } catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }
    }

    /**
     * Deletes cluster domain.
     *
     * @param conn JDBC connection to the database.
     */
    public void delete(Connection conn) {
        delete(conn, getId());
    }
    
    /**
     * Method delete.
     * @param conn
     * @param clusterDomainId
     */
    public static void delete(Connection conn, int clusterDomainId) {
        // Teardown order matters here. Child domains are removed first and recursively, so each
        // subtree is torn down before its parent. The domain row itself is deleted last, after
        // every dependent row that refers to it is gone. Any SQLException is wrapped in
        // DataCenterSystemException.
        try {
            deleteChildrenDomains(conn, clusterDomainId);
            
            deleteDependencies(conn, clusterDomainId);
            // This must run before deleteClusterDomainAppTierAssoc's neighbour
            // deleteClusterNodeInClusterDomain further down. It finds cluster resources through
            // the domain's node associations, and once those associations are removed it would
            // find nothing.
            deleteClusterResource(conn, clusterDomainId);
            deleteClusterResourceGroup(conn, clusterDomainId);
            // A null node id removes every node-to-resource-group association of the domain, not
            // only those of one node.
            deleteNodeGroupAssoc(conn, clusterDomainId, null);

            deleteClusterDomainAppTierAssoc(conn, clusterDomainId);
            deleteFailoverResourceAssoc(conn, clusterDomainId);
            ComponentFactory.getNetworkingComponent().onDeleteClusterDomain(conn, clusterDomainId);
            deleteClusterDomainProperties(conn, clusterDomainId);
            // Node associations go after the resources and resource groups that were looked up
            // through them. Nodes left with no remaining use are deleted here too.
            deleteClusterNodeInClusterDomain(conn, clusterDomainId);

            // Generic child objects and associations are cleared only after the typed cleanups
            // above, just before the domain row is removed.
            DcmObject.deleteChildObjectsAndAssociations(conn, clusterDomainId, TYPE);
            
            // Delete the config drift object
            DcmObject.deleteConfigDriftByObjectId(conn, clusterDomainId, true, true, true, TYPE.getName());
            
            dao.delete(conn, clusterDomainId);
        } catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }
    }

    /**
     * Removes the node associations of the domain and deletes nodes no longer in use.
     * @param conn
     * @param clusterDomainId
     */
    private static void deleteClusterNodeInClusterDomain(Connection conn, int clusterDomainId) {
        // For each association, the node id is read before the association is deleted. The node's
        // in-use check then sees the state without this domain's link.
        Collection clusterDomainNodeMarriages = getClusterNodesInClusterDomain(conn,
                clusterDomainId);

        Iterator clusterDomainNodeAssociationIter = clusterDomainNodeMarriages.iterator();
        while (clusterDomainNodeAssociationIter.hasNext()) {
            ClusterNodeInClusterDomain association = (ClusterNodeInClusterDomain) clusterDomainNodeAssociationIter.next();
            int clusterNodeId = association.getClusterNodeId();
            association.delete(conn);

            ClusterNode clusterNode = ClusterNode.findById(conn, clusterNodeId);
            // A node is deleted only when no other association still uses it. Nodes shared with
            // other domains survive.
            if (!clusterNode.isInUse(conn)) {
                clusterNode.delete(conn);
            }
        }
    }

    /**
     * @param conn
     * @return node associations of this domain
     */
    public Collection getClusterNodesInClusterDomain(Connection conn) {
        return getClusterNodesInClusterDomain(conn, getId());
    }
    
    /**
     * Method getClusterNodesInClusterDomain
     * @param conn
     * @param clusterDomainId
     * 
     * @return node associations of the domain
     */
    public static Collection getClusterNodesInClusterDomain(Connection conn,
                                                            int clusterDomainId) {
        return ClusterNodeInClusterDomain.findByClusterDomain(conn, clusterDomainId);
    }

    /**
     * Method getClusterNodes.
     * @param conn
     * @return ClusterNode[]
     */
    public ClusterNode[] getClusterNodes(Connection conn) {
        List nodes = new ArrayList();
        
        Iterator it = getClusterNodesInClusterDomain(conn).iterator();
        while (it.hasNext()) {
            ClusterNodeInClusterDomain nodeInDomain = (ClusterNodeInClusterDomain)it.next();
            nodes.add(ClusterNode.findById(conn, nodeInDomain.getClusterNodeId()));
        }
        
        return (ClusterNode[]) nodes.toArray(new ClusterNode[nodes.size()]);
    }
    
    /**
     * Method findById.
     * @param conn JDBC database connection object.
     * @param clusterDomainId Object unique identifier.
     * @return ClusterDomain
     */
    public static ClusterDomain findById(Connection conn, int clusterDomainId) {
        try {
            return dao.findById(conn, clusterDomainId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Method findByName.
     * @param conn JDBC database connection object.
     * @param name Object name.
     * @return ClusterDomain
     */
    public static ClusterDomain findByName(Connection conn, String name) {
        try {
            return dao.findByName(conn, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find ALL object of specified type by display name.
     * 
     * @param conn JDBCconnection object
     * @param displayName display name of objects
     * @return Collection of <code>ClusterDomain</code>.
     */
    public static Collection findByDisplayName(Connection conn, String displayName) {
        try {
            return dao.findByDisplayName(conn, displayName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Method findAll.
     * @param conn JDBC database connection object.
     * @return Collection of cluster domains.
     */
    public static Collection findAll(Connection conn) {
        try {
            return dao.findAll(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Method findAllDescendants.
     * @param conn
     * @return Collection 
     */
    public Collection findAllDescendants(Connection conn) {
        return findAllDescendants(conn, getId());
    }

    /**
     * Method findAllDescendants.
     * @param conn
     * @param clusterDomainId
     * @return Collection
     */
    public static Collection findAllDescendants(Connection conn, int clusterDomainId) {
        try {
            // The result is a nested list, not a flat one. Each child ClusterDomain is followed,
            // when it has descendants of its own, by a Collection holding them. Callers must
            // therefore check each element's type. Example: for A with child B, and B with child
            // C, the result for A is [B, [C]].
            List c = new ArrayList();
            Collection descendants = dao.findByParentResourceId(conn, new Integer(clusterDomainId));
            
            Iterator it = descendants.iterator();
            while (it.hasNext()) {
                ClusterDomain cd = (ClusterDomain)it.next();
                c.add(cd);
                Collection d = cd.findAllDescendants(conn);
                // Empty descendant collections are not added, so leaf domains add no extra
                // element.
                if (d.size() > 0) c.add(d);
            }
            
            return c;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Method findByParentResource.
     * @param context JDBC database connection object.
     * @param parentResourceId id of parent resource for search
     * @return Collection of cluster domains.
     */
    public static Collection findByParentResource(Connection context,
                                                  Integer parentResourceId) {
        try {
            return dao.findByParentResourceId(context, parentResourceId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Method getResourcesForTerminalNodes.
     * @param conn
     * @return Collection
     */
    public Collection getResourcesForTerminalNodes(Connection conn) {
        return getSoftwareResourcesForTerminalNodes(conn, getId());
    }

    /**
     * Method getSoftwareResourcesForTerminalNodes.
     * @param conn
     * @param clusterDomainId
     * 
     * @return software resources of the nodes of the domain and its children domains
     */
    public static Collection getSoftwareResourcesForTerminalNodes(Connection conn,
            int clusterDomainId) {
        // Resources come from this domain's node associations first, then recursively from each
        // child domain. Node ids are looked up as typed software resources, and ids with no
        // matching resource are skipped.
        List terminalResources = new ArrayList();
     
        Collection directChildren = getClusterNodesInClusterDomain(conn, clusterDomainId);
        Iterator it = directChildren.iterator();
        while (it.hasNext()) {
            ClusterNodeInClusterDomain nodeInClusterDomain =
                (ClusterNodeInClusterDomain)it.next();
            int resourceId = nodeInClusterDomain.getClusterNodeId();
            SoftwareResource resource =
                SoftwareResourceHelper.findTypedSoftwareResourceById(conn, false, resourceId);
            if (resource != null) terminalResources.add(resource);
        }
        
        Collection childrenDomains = getChildrenDomains(conn, clusterDomainId);
        Iterator it1 = childrenDomains.iterator();
        while (it1.hasNext()) {
            ClusterDomain cd = (ClusterDomain)it1.next();
            terminalResources.addAll(cd.getResourcesForTerminalNodes(conn));
        }
        
        return terminalResources;
    }

    /**
     * Method getChildrenDomains.
     * @param conn
     * 
     * @return children domains of this domain
     */
    public Collection getChildrenDomains(Connection conn) {
        // This uses the Integer id, the same query as the static getChildrenDomains(conn, id).
        return findByParentDomain(conn, getIntegerId());
    }

    /**
     * Method getAllManagedSystems.
     * @param conn
     * 
     * @return managed systems of this domain and its children domains
     */
    public ManagedSystem[] getAllManagedSystems(Connection conn) {
        // Only systems of this domain's own nodes are checked with contains. Systems collected
        // from subdomains are appended as they are.
        List managedSystems = new ArrayList();
        
        ClusterNode[] nodes = getClusterNodes(conn);
        for (int i = 0; i < nodes.length; i++) {
            ClusterNode node = nodes[i];
            ManagedSystem system = node.getManagedSystem(conn);
            
            // contains depends on ManagedSystem's equals, so the duplicate check is only as strict
            // as that method.
            if (!managedSystems.contains(system)) managedSystems.add(system);
        }
        
        // process all children domains
        Iterator subdomainIterator = getChildrenDomains(conn, getId()).iterator();
        while (subdomainIterator.hasNext()) {
            ClusterDomain domain = (ClusterDomain)subdomainIterator.next();
            List subdomainManagedSystems =
                Arrays.asList(domain.getAllManagedSystems(conn));
            managedSystems.addAll(subdomainManagedSystems);
        }
        
        return (ManagedSystem[])managedSystems.toArray(new ManagedSystem[managedSystems.size()]);
    }

    
    /**
     * Method getChildrenDomains.
     * @param conn
     * @param clusterDomainId
     * @return Collection
     */
    public static Collection getChildrenDomains(Connection conn, int clusterDomainId) {
        return findByParentDomain(conn, new Integer(clusterDomainId));
    }

    /**
     * Method findByParentDomain.
     * @param conn JDBC database connection object.
     * @return Collection of cluster domains.
     */
    public Collection findByParentDomain(Connection conn) {
        // This queries by this domain's parent id, so it returns the domains that share that
        // parent, including this one. It does not return this domain's children.
        return findByParentDomain(conn, getParentDomainId());
    }
    
    /**
     * Method findByParentDomain.
     * @param conn JDBC database connection object.
     * @return Collection of cluster domains.
     */
    public static Collection findByParentDomain(Connection conn, 
                                                Integer parentDomainId) {
        try {
            return dao.findByParentResourceId(conn, parentDomainId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Method findByParentAdminDomain.
     * @param conn JDBC database connection object.
     * @return Collection of cluster domains.
     */
    public static Collection findByParentAdminDomain(Connection conn) {
        try {
            return dao.findByAdminDomainParent(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByManagedSystemId(Connection context, int systemId)
    {
        try {
            return dao.findByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Method findByParentAdminDomain.
     * @param conn JDBC database connection object.
     * @param maxResults maximum number of results
     * @return TruncatedCollection of results.
     */
    public static TruncatedCollection findByParentAdminDomain(Connection conn, int maxResults) {
        try {
            return dao.findByAdminDomainParent(conn, maxResults);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Method findBySoftwareModule.
     * @param conn JDBC database connection object.
     * @param moduleId id of the software module to query.
     * @return Collection
     */
    public static Collection findBySoftwareModule(Connection conn,
            int moduleId) {
        try {
            return dao.findByModuleId(conn, new Integer(moduleId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find cluster domains with parent id <code>null</code>.
     * @param conn database connection
     * @return Collection of cluster domains.
     */
    public static Collection findByNullParent(Connection conn) {
        try {
            return dao.findByNullParent(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find cluster domains with parent id <code>null</code>.
     * @param conn database connection
     * @return Collection of cluster domains.
     */
    public static TruncatedCollection findByNullParent(Connection conn, int maxResults) {
        try {
            return dao.findByNullParent(conn, maxResults);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Method getClusterNodeInResourceGroupsByResourceGroup.
     * @param clusterDomainId
     * @param resourceGroupId
     * @return Collection
     */
    public static Collection getClusterNodeInResourceGroupsByResourceGroup(Connection conn,
                                                                           Integer clusterDomainId,
                                                                           int resourceGroupId) {
        return ClusterNodeInResourceGroup.findByClusterDomainAndResourceGroup(conn, 
                                                                              clusterDomainId, 
                                                                              resourceGroupId);
    }
    
    /**
     * Method getClusterNodeInResourceGroups.
     * @param conn
     * @param clusterDomainId ID of the cluster domain to query.
     * 
     * @return node-in-resource-group associations of the domain
     */
    public static Collection getClusterNodeInResourceGroups(Connection conn,
                                                            Integer clusterDomainId) {
        return ClusterNodeInResourceGroup.findByClusterDomain(conn, clusterDomainId);
    }
    
    /**
     * Method getClusterResourceGroupDependencies.
     * @param conn
     * @param clusterDomainId ID of the cluster domain to query.
     * 
     * @return resource group dependencies of the domain
     */
    public static Collection getClusterResourceGroupDependencies(Connection conn,
                                                                         Integer clusterDomainId) {
        return ClusterResourceGroupDependency.findByClusterDomain(conn, clusterDomainId);
    }
    
    /**
     * Method getClusterResourceGroupDependenciesByRelationshipName.
     * @param conn
     * @param clusterDomainId
     * @param relationshipName
     * 
     * @return matching resource group dependency
     */
    public static ClusterResourceGroupDependency getClusterResourceGroupDependenciesByRelationshipName(Connection conn,
                                                                                                       Integer clusterDomainId,
                                                                                                       String relationshipName) {
        return ClusterResourceGroupDependency.findByClusterDomainAndRelationshipName(conn, 
                                                                                     clusterDomainId, 
                                                                                     relationshipName);
    }
    
    /**
     * Method deleteClusterResourceGroup.
     * @param conn JDBC database connection object.
     * @param id id of cluster domain.
     */
    private static void deleteClusterResourceGroup(Connection conn,
                                                   int id) {
        Collection collection = ClusterDomainResourceGroup.findByClusterDomainId(conn, id);
        Iterator iter = collection.iterator();
        while (iter.hasNext()) {
            ClusterDomainResourceGroup cnicd = (ClusterDomainResourceGroup) iter.next();
            cnicd.delete(conn);
        }
    }
    
    /**
     * Method deleteNodeGroupAssoc.
     * @param conn
     * @param id
     * @param clusterNodeId
     */
    private static void deleteNodeGroupAssoc(Connection conn, int id,
                                             Integer clusterNodeId) {
        Collection collection = getClusterNodeInResourceGroups(conn, new Integer(id));
        Iterator iter = collection.iterator();
        while (iter.hasNext()) {
            ClusterNodeInResourceGroup cnirg = (ClusterNodeInResourceGroup) iter.next();
            // A null clusterNodeId means all associations of the domain are deleted. Otherwise
            // only associations of that node are deleted.
            if (clusterNodeId == null) {
                cnirg.delete(conn);
            } else if (cnirg.getClusterNodeId() == clusterNodeId.intValue()) {
                cnirg.delete(conn);
            }
        }
    }
    
    /**
     * Method deleteClusterDomainAppTierAssoc.
     * @param conn JDBC database connection object.
     * @param id ID of the cluster domain to query.
     */
    private static void deleteClusterDomainAppTierAssoc(Connection conn,
                                                        int id) {
        Collection coll = Cluster.findByClusterDomain(conn, new Integer(id));
        Iterator iter = coll.iterator();
        while (iter.hasNext()) {
            Cluster c = (Cluster) iter.next();
            // Clusters that point at this domain are detached rather than deleted. Their domain id
            // is set to null and saved.
            c.setClusterDomainId(null);
            c.update(conn);
        }
    }

    /**
     * Method deleteFailoverResourceAssoc.
     * @param conn JDBC database connection object.
     * @param id ID of the cluster domain to query.
     */
    private static void deleteFailoverResourceAssoc(Connection conn, int id) {
        // All failover resources are loaded and filtered in memory by domain id. The intValue call
        // expects every failover resource to carry a non-null domain id.
        Collection collection = FailoverClusterResource.findAll(conn);
        Iterator iter = collection.iterator();
        while (iter.hasNext()) {
            FailoverClusterResource fov = (FailoverClusterResource) iter.next();
            if (fov.getClusterDomainId().intValue() == id) {
                fov.delete(conn);
            }
        }
    }
    
    
    /**
     * Method deleteClusterDomainProperties.
     * @param conn JDBC database connection object.
     * @param id ID of the cluster domain to query.
     */
    private static void deleteClusterDomainProperties(Connection conn,
                                                      int id) {
        DcmObjectProperty.delete(conn, id);
    }    
    
    /**
     * Method deleteClusterResource.
     * @param conn JDBC database connection object.
     * @param id ID of the cluster domain to query.
     */
    private static void deleteClusterResource(Connection conn,
                                              int id) {
        Collection collection = ClusterNodeInClusterDomain.findByClusterDomain(conn, id);
        Iterator iter = collection.iterator();
        
        while (iter.hasNext()) {
            ClusterNodeInClusterDomain cnicd = (ClusterNodeInClusterDomain) iter.next();
            int nodeId = cnicd.getClusterNodeId();
            // Cluster resources are matched per domain and node pair, so only resources of nodes
            // in this domain are removed.
            Collection crs = ClusterResource.findByDomainIdAndClusterNodeId(conn, id, new Integer(nodeId));
            Iterator rsIter = crs.iterator();
            
            while (rsIter.hasNext()) {
                ClusterResource cr = (ClusterResource) rsIter.next();
                cr.delete(conn);
            }
        }
    }
    
    /**
     * Delete all children domains of the domain <code>clusterDomainId</code>.
     * @param conn
     * @param clusterDomainId
     */
    private static void deleteChildrenDomains(Connection conn, int clusterDomainId) {
        Collection children = findByParentDomain(conn, new Integer(clusterDomainId));
        
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ClusterDomain cd = (ClusterDomain)it.next();
            // Each child's delete recurses through the static delete, which removes that child's
            // own children first.
            cd.delete(conn);
        }        
    }
    
    public static Collection findByNameSearch(Connection conn, String name) {
        try {
            return dao.findByNameSearch(conn, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }     
   
    public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
        try {
            return dao.findByNameSearch(conn, maxResults, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }        
    
    /**
     * Instantiate ClusterDomain and its children from Software Resource Template.
     * 
     * @param name - name of the object instance
     * @param resourceTemplate - template to use for instantiation.
     * @param parentSoftwareResourceId - parent of the created cluster domain
     * @param hostingResourceId - hosting resource for the top of hierarchy.
     * @param installableId installable id for the hosted object.
     * @param softwareModuleId - software module
     * @param deviceId - device id
     * @return Instantiated object.
     */
    public static SoftwareResource instantiateTemplates(
            Connection conn, String name,
            SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId,
            Integer hostingResourceId, Integer installableId,
            Integer softwareModuleId,
            Integer deviceId,
            boolean pendingResources) {
    	SoftwareResource resource =
            instantiateTemplate(conn, name, resourceTemplate,
                    parentSoftwareResourceId, hostingResourceId, installableId, 
                    softwareModuleId,
                    deviceId,
                    pendingResources);

        // Children are instantiated after the domain itself exists, because they are attached to
        // the created resource.
        instantiateChildrenTemplates(conn, resourceTemplate, hostingResourceId,
                installableId, softwareModuleId, deviceId, pendingResources, resource);
        
        return resource;    	
    }
    
    /**
     * Instantiate ClusterDomain from Software Resource Template.
     * 
     * @param name - name of the object instance
     * @param resourceTemplate - template to use for instantiation.
     * @param parentSoftwareResourceId - parent of the created cluster domain
     * @param hostingResourceId - hosting resource for the top of hierarchy.
     * @param installableId installable id for the hosted object.
     * @param softwareModuleId - software module
     * @param deviceId - device id
     * @return Instantiated object.
     */
    public static SoftwareResource instantiateTemplate(
            Connection conn, String name,
            SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId,
            Integer hostingResourceId, Integer installableId,
            Integer softwareModuleId,
            Integer deviceId, // not applicable to cluster domain
            boolean pendingResources) {

        // Locale is left null, and deviceId is not used for cluster domains. The template id is
        // passed on so its definition id is stored at insert time.
        ClusterDomain resource = createClusterDomain(conn, name, null,
                softwareModuleId, parentSoftwareResourceId, 
                new Integer(resourceTemplate.getId()), pendingResources);

        // Template-driven attributes are applied after the insert, when the object already has its
        // id.
        resource.updateFromSRT(conn, name, resourceTemplate,
                installableId, softwareModuleId);

        return resource;

    }   
}
