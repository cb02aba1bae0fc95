package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.ClusterDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Cluster represents an instance of a cluster in the data center model, a clustered
 * configuration of ManagedSystems.
 */
public class Cluster extends DcmObject implements ResourceBrokerIgnorable
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75" + "\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006" + "\n" + "All Rights Reserved"
            + "\n"
            + "US Government Users Restricted Rights -Use, duplication or "
            + "\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Shared DAO for every Cluster lookup and write; it is public and non-final, so other code can
     * replace it and change how every static finder and delete reaches the database.
     */
    public static com.quasavio.kanaha.datacentermodel.dao.ClusterDAO dao = new ClusterDAO();
    
    public static final DcmObjectType TYPE = DcmObjectType.getType(Cluster.class);
    
    private int m_tier;
    
    private boolean m_managed;
    
    private int m_minServers;
    
    private int m_maxServers;
    
    private boolean m_ignoredByResourceBroker;
    
    private int m_applicationId;
    
    private Integer m_poolId;

    private Integer m_clusterDomainId;
    
    public Cluster(int id, String name, int tier, boolean managed, int minServers, int maxServers,
            boolean ignoredByResourceBroker, int applicationId, Integer poolId)
    {
        super(id, TYPE, name);
        m_tier = tier;
        m_managed = managed;
        m_minServers = minServers;
        m_maxServers = maxServers;
        m_ignoredByResourceBroker = ignoredByResourceBroker;
        m_applicationId = applicationId;
        m_poolId = poolId;
    }

    /**
     * No-argument constructor leaves the fields at Java defaults (0, false, null pool and cluster
     * domain); the DAO presumably fills them through the setters.
     */
    public Cluster()
    {
    }

    public int getTier()
    {
        return m_tier;
    }

    public void setTier(int tier)
    {
        // Each setter marks the object dirty only on a real change, so setting the current value
        // again causes no database update.
        if(m_tier != tier)
        {
            dirty = true;
            m_tier = tier;
        }
    }

    public boolean isManaged()
    {
        return m_managed;
    }

    public void setManaged(boolean managed)
    {
        if(m_managed != managed)
        {
            dirty = true;
            m_managed = managed;
        }
    }

    public int getMinServers()
    {
        return m_minServers;
    }

    public void setMinServers(int minServers)
    {
        if(m_minServers != minServers)
        {
            dirty = true;
            m_minServers = minServers;
        }
    }

    public int getMaxServers()
    {
        return m_maxServers;
    }

    public void setMaxServers(int maxServers)
    {
        if(m_maxServers != maxServers)
        {
            dirty = true;
            m_maxServers = maxServers;
        }
    }

    public boolean isIgnoredByResourceBroker()
    {
        return m_ignoredByResourceBroker;
    }

    public void setIgnoredByResourceBroker(boolean ignoredByResourceBroker)
    {
        if(m_ignoredByResourceBroker != ignoredByResourceBroker)
        {
            dirty = true;
            m_ignoredByResourceBroker = ignoredByResourceBroker;
        }
    }

    public int getApplicationId()
    {
        return m_applicationId;
    }

    public void setApplicationId(int applicationId)
    {
        if(m_applicationId != applicationId)
        {
            dirty = true;
            m_applicationId = applicationId;
        }
    }

    public Integer getPoolId()
    {
        return m_poolId;
    }

    public void setPoolId(Integer poolId)
    {
        // Compares Integer references, not values: two equal pool ids held in different Integer
        // objects still count as a change and set dirty. A null pool id is allowed and counts as a
        // change from any non-null id.
        if(m_poolId != poolId)
        {
            dirty = true;
            m_poolId = poolId;
        }
    }
    
    public Integer getClusterDomainId()
    {
        return m_clusterDomainId;
    }
    
    public void setClusterDomainId(Integer clusterDomainId)
    {
        // Same reference comparison as setPoolId; equal but distinct Integer values mark the
        // cluster dirty.
        if(m_clusterDomainId != clusterDomainId)
        {
            dirty = true;
            m_clusterDomainId = clusterDomainId;
        }
    }

    static public Cluster findById(Connection context, int id)
    {
        return findById(context, false, id);
    }

    /**
     * Returns null both when no row exists and when the caller may not read the cluster, so
     * callers cannot tell the two cases apart.
     */
    static public Cluster findById(Connection context, boolean forUpdate, int id)
    {
        try
        {
            Cluster cluster = dao.findByPrimaryKey(context, forUpdate, id);
            return canRead(context, cluster) ? cluster : null;
            
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    static public Cluster findByName(Connection context, String name)
    {
        try
        {
            Cluster cluster = dao.findByName(context, name);
            return canRead(context, cluster) ? cluster : null;            
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Unlike findById and findByName, the collection finders apply no canRead filter and return
     * what the DAO returns.
     */
    static public Collection findByClusterDomain(Connection context, Integer clusterDomainId)
    {
        try
        {
            return dao.findByClusterDomainId(context, clusterDomainId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    static public Collection findAll(Connection context)
    {
        try
        {
            return dao.findAll(context);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    // Find all web clusters by ApplicationId
    static Collection findWebByApplicationId(Connection context, int applicationId) 
    {
        try
        {
            // The trailing 0 is passed straight to the DAO; its meaning is defined there.
            return dao.findWebClusterbyApplicationId(context, applicationId, 0);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByApplication(Connection context, int applicationId) 
    {
        try
        {
            return dao.findByApplicationId(context, applicationId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    static Collection findByCustomerId(Connection context, int customerId)
    {
        try
        {
            return dao.findByCustomerId(context, customerId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    static Collection findByPoolId(Connection context, int poolId)
    {
        try
        {
            return dao.findByPoolId(context, new Integer(poolId));
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static Cluster createCluster(Connection context, String name, int tier, boolean managed,
            int minServers, int maxServers, boolean ignoredByResourceBroker, int applicationId, Integer poolId)
    {
        // An id of -1 is passed as the placeholder; createCluster replaces it with the id returned
        // by the insert.
        return createCluster(context, -1, name, tier, managed, minServers, maxServers,
                ignoredByResourceBroker, applicationId, poolId);
    }

    public static Cluster createCluster(Connection context, int id, String name, int tier,
            boolean managed, int minServers, int maxServers, boolean ignoredByResourceBroker,
            int applicationId, Integer poolId)
    {
        Cluster cluster = new Cluster(id, name, tier, managed, minServers, maxServers,
                ignoredByResourceBroker, applicationId, poolId);

        // The in-memory object carries the placeholder id until the insert returns the generated
        // id.
        cluster.setId(createCluster(context, cluster));

        return cluster;
    }

    /**
     * createCluster inserts the given Cluster object into the database of the Data Center Model
     * and assigns it the default access domain.
     * 
     * @return int - the newly generated id.
     */
    public static int createCluster(Connection context, Cluster cluster)
    {
        try
        {
            // The insert runs before the access domain is assigned because the domain is keyed on
            // the new cluster id. If setDefaultAccessDomain fails, the inserted row stays unless
            // the caller rolls back the connection.
            int clusterId = dao.insert(context, cluster);
            AccessControlManager.setDefaultAccessDomain(context, clusterId);
            return clusterId;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
     
    }

    /**
     * Updates this Cluster object in the database of the DataCenterModel after checking that the
     * caller may update it.
     */
    protected void doUpdate(Connection context)
    {
        // The permission check runs before any SQL, so a denied update never reaches the DAO.
        assertCanUpdate(context, getId());
        try
        {
            dao.update(context, this);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * Get all dedicated servers associated with a cluster.
     */
    public static Collection getDedicatedServers(Connection context, boolean forUpdate, int clusterId)
    {
        // The forUpdate flag is accepted but not passed on; the lookup does not lock rows.
        return Server.findDedicatedByClusterId(context, clusterId);
    }

    /**
     * Get all dead servers associated with a cluster.
     */
    public static Collection getDeadServers(Connection context, boolean forUpdate, int clusterId)
    {
        return Server.findDeadByClusterId(context, clusterId);
    }

    /**
     * Get all servers associated with a cluster.
     */
    public static Collection getServers(Connection context, boolean forUpdate, int id)
    {
        return Server.findByCluster(context, id);
    }

    /**
     * Get the count of all servers associated with a cluster.
     */
    public static int getServerCount(Connection context, int id)
    {
        // Loads the full server collection just to count it; a null result counts as 0.
        Collection coll = getServers(context, false, id);
        if (coll != null) { return coll.size(); }
        return 0;
    }

    /**
     * Get all recommendations associated with a cluster.
     */
    public static Collection getRecommendations(Connection context, int clusterId)
    {
        return Recommendation.findByCluster(context, clusterId);
    }

    /**
     * Get all in-progress recommendations associated with a cluster.
     */
    public static Collection getInProgressRecommendations(Connection context, int clusterId)
    {
        return Recommendation.findInProgressByCluster(context, clusterId);
    }

    /**
     * Get all pending recommendations associated with a cluster within a given period of time.
     */
    public static Collection getPendingRecommendationsByPeriod(Connection context, int id,
            Date from, Date to)
    {
        return Recommendation.findPendingByClusterAndPeriod(context, id, from, to);
    }

    /**
     * Get all in-progress recommendations associated with a cluster within a given period of time.
     */
    public static Collection getInProgressRecommendationsByPeriod(Connection context, int id,
            Date from, Date to)
    {
        return Recommendation.findInProgressByClusterAndPeriod(context, id, from, to);
    }

    /**
     * Get all deployed recommendations associated with a cluster within a given period of time.
     */
    public static Collection getDeployedRecommendationsByPeriod(Connection context, int id,
            Date from, Date to)
    {
        return Recommendation.findDeployedByClusterAndPeriod(context, id, from, to);
    }

    /**
     * Get all deployed-with-failure recommendations associated with a cluster within a given period
     * of time.
     */
    public static Collection getDeployedWithFailureRecommendationsByPeriod(Connection context,
            int id, Date from, Date to)
    {
        return Recommendation.findDeployedWithFailureByClusterAndPeriod(context, id, from, to);
    }

    /**
     * Get all obsolete recommendations associated with a cluster within a given period of time.
     */
    public static Collection getObsoleteRecommendationsByPeriod(Connection context, int id,
            Date from, Date to)
    {
        return Recommendation.findObsoleteByClusterAndPeriod(context, id, from, to);
    }

    /**
     * Get all cancelled recommendations associated with a cluster within a given period of time.
     */
    public static Collection getCancelledRecommendationsByPeriod(Connection context, int id,
            Date from, Date to)
    {
        return Recommendation.findCancelledByClusterAndPeriod(context, id, from, to);
    }

    /**
     * Get all recommendations,no matter what status, associated with a cluster within a given
     * period of time.
     */
    public static Collection getAllRecommendationsByPeriod(Connection context, int id, Date from,
            Date to)
    {
        return Recommendation.findAllByClusterAndPeriod(context, id, from, to);
    }

    /**
     * Get all overflow servers associated with a cluster.
     */
    public static Collection getOverflowServers(Connection context, boolean forUpdate,
            int clusterId)
    {
        // As with the other server getters, forUpdate is ignored here.
        return Server.findOverflowServersByCluster(context, clusterId);
    }

    /**
     * Get the count of all overflow servers associated with a cluster.
     */
    public static int getOverflowServerCount(Connection context, int id)
    {
        Collection coll = getOverflowServers(context, false, id);
        if (coll != null) { return coll.size(); }
        return 0;
    }

    /**
     * Get all Protocol End Points associated with a cluster.
     */
    static Collection getProtocolEndPoints(Connection context, int clusterId)
    {
        return ProtocolEndPoint.findByManagedSystem(context, clusterId);
    }

    /**
     * Delete this cluster from the DataCenterModel.
     */
    public void delete(Connection context) throws DataCenterException
    {
        delete(context, getId());
    }

    /**
     * Removes cluster with the given id. A <code>DataCenterException</code> is thrown if
     * operation failed.
     * 
     * @param context
     * @param id of the cluster to be removed
     * @throws DataCenterException <code>DataCenterException</code>
     */
    public static void delete(Connection context, int id) throws 
        DataCenterException
    {
        // Permission is checked once for the whole cascade; the child deletes below rely on this
        // check.
        assertCanUpdate(context, id);
        try
        {
            // check if cluster still have overflow servers
            Collection overFlowServerCollection = getOverflowServers(context, false, id);
            // Refuses to delete a cluster that still has overflow servers and reports the cluster
            // id in the error. The result is used without a null check, unlike
            // getOverflowServerCount.
            if (!overFlowServerCollection.isEmpty()) { throw new DataCenterException(
                    ErrorCode.COPCOM057EdcmClusterHasOverflowServers,
                    new String[]
                    { Integer.toString(id) }); }
            // Cleanup all recommendations associated with the cluster
            Cluster.deleteRecommendations(context, id);
            // Delete the protocol end points
            Cluster.deleteProtocolEndPoints(context, id);
            // Deleting all dedicated servers
            Cluster.deleteDedicatedServers(context, id);
            // Remove owner information in ServerTemplate table
            Cluster.removeServerTemplateOwnership(context, id);
            // delete processor info
            deleteProcessorInfo(context, id);
            // delete service level objectives
            deleteServiceLevelObjectives(context, id);
            
            // Lets the networking component clear its cluster-specific data while the cluster row
            // still exists.
            ComponentFactory.getNetworkingComponent().onDeleteCluster(context, id);
            
            // Delete child objects, associations and software stack
            Cluster.deleteChildObjectsAndAssociations(context, id, TYPE);
            DcmObject.deleteDcmObjectSoftwareStack(context, id);
            
            ManagedSystem.deleteMetricSnapshot(context, id);
            SparePool.deleteMonAppConfigGroupAssociations(context, id);

            // The cluster row itself is deleted last, after every dependent record is gone.
            dao.delete(context, id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * deleteServiceLevelObjectives
     * 
     * @param context
     */
    private static void deleteServiceLevelObjectives(Connection context, int id)
    {
        // Deletes each objective one at a time through its own delete, so any cleanup that delete
        // does also runs.
        Iterator sloIter = getServiceLevelObjectives(context, true, new Integer(id)).iterator();
        while (sloIter.hasNext())
        {
            ServiceLevelObjective slo = (ServiceLevelObjective) sloIter.next();
            slo.delete(context);
        }
    }

    /**
     * Delete all processor infos associated with a cluster.
     */
    private static void deleteProcessorInfo(Connection context, int id)
    {
        Iterator pinfoIter = getProcessorInfos(context, id).iterator();
        while (pinfoIter.hasNext())
        {
            ProcessorInfo info = (ProcessorInfo) pinfoIter.next();
            info.delete(context);
        }
    }

    /**
     * Method to remove the ownership information from the associated server templates
     * @param context - SQL Connection
     * @param id - Cluster ID of which the server template associations should be removed
     * @throws DataCenterSystemException
     */
    private static void removeServerTemplateOwnership(Connection context, int id) {
        // Server templates are not deleted, only detached: the owner is cleared and each template
        // is saved, so the templates outlive the cluster.
        Collection serverTemplates = Cluster.getServerTemplates(context, true, new Integer(id));
        if(serverTemplates != null && !serverTemplates.isEmpty()) {
            Iterator it = serverTemplates.iterator();
            while(it.hasNext()) {
                ServerTemplate serverTemplate = (ServerTemplate) it.next();
                serverTemplate.setOwnerId(null);
                serverTemplate.update(context);
            }
        }
    }

    /**
     * Delete all dedicated servers associated with a cluster.
     * 
     * @throws DataCenterException
     */
    private static void deleteDedicatedServers(Connection context, int id)
    throws DataCenterException
    {
    // Dedicated servers are deleted outright, unlike server templates. Overflow servers were
    // already rejected above.
    Iterator serverIter = getDedicatedServers(context, true, id).iterator();
    while (serverIter.hasNext())
    {
        Server server = (Server) serverIter.next();
        server.delete(context);
    }
    }
    
    /**
     * Delete all protocol end points associated with a cluster.
     */
    private static void deleteProtocolEndPoints(Connection context, int id)
    {
        Collection protocolEndPoints = getProtocolEndPoints(context, id);
        Iterator iterator = protocolEndPoints.iterator();
        while (iterator.hasNext()) {
            ProtocolEndPoint endPoint = (ProtocolEndPoint)iterator.next();
            endPoint.delete(context);
        }
    }

    /**
     * Delete all recommendations associated with a cluster.
     */
    private static void deleteRecommendations(Connection context, int id) {
        Collection recommendations = getRecommendations(context, id); 
        Iterator iterator = recommendations.iterator();
        while (iterator.hasNext())
        {
            Recommendation recomm = (Recommendation)iterator.next();
            recomm.delete(context);
        }
    }

    public static Collection getServerTemplates(Connection context, boolean forUpdate, Integer id)
    {
        return ServerTemplate.findByOwner(context, id);
    }

    public static Collection getProcessorInfos(Connection context, int id)
    {
        return ProcessorInfo.findByCluster(context, id);
    }

    /**
     * @param context
     * @param forUpdate
     * @param id -
     *            Cluster's id
     * @return - service level objectives (SLO) that are attached to this cluster
     */
    public static Collection getServiceLevelObjectives(Connection context, boolean forUpdate,
            Integer id)
    {
        return ServiceLevelObjective.findByCluster(context, id);
    }

    /**
     * Verify if a Cluster exists.
     * 
     * @param conn
     * @param forUpdate
     * @param clusterId
     * @return Cluster
     * @throws ObjectNotFoundException
     */
    public static Cluster verifyCluster(Connection conn, boolean forUpdate, int clusterId)
    throws ObjectNotFoundException
    {
        // Turns the null from findById, whether the row is missing or unreadable, into an
        // ObjectNotFoundException naming the type and id.
        Cluster cluster = Cluster.findById(conn, forUpdate, clusterId);
        if( cluster != null)
            return cluster;
        else throw new ObjectNotFoundException(ErrorCode.COPJEE031EdcmObjectNotFound, new
                String[] { TYPE.getName(), Integer.toString(clusterId) });
    }
    
    /**
     * Get the ServerTemplate associated with this Cluster
     * 
     * @param conn
     * @return ServerTemplate
     * @see com.quasavio.kanaha.datacentermodel.ServerTemplate
     */
    public ServerTemplate getAssociatedServerTemplate(Connection conn)
    {
        // Only the first owned template is returned; which one is first depends on the order of
        // the collection from findByOwner.
        Collection ownedServerTemplates = ServerTemplate.findByOwner(conn, this
                .getIntegerId());
        
        // Returns the first owned ServerTemplate, or null if there is none
        if(ownedServerTemplates == null || ownedServerTemplates.size() == 0)
            return null;
        
        return (ServerTemplate) ownedServerTemplates.iterator().next();
    }
    
    /**
     * A SQLException is wrapped like the other finders; there is no read-permission filter.
     */
    public static Collection findByNameSearch(Connection conn, String name)
    {
        
        Collection colObjects = null;
        try
        {
            colObjects = dao.findByNameSearch(conn, name);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
        
        return colObjects;
    }
}
