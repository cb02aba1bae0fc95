package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.SparePoolDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Data center model object for a spare pool.
 */
public class SparePool extends DcmObject
{
    /**
     * Shared by every SparePool call; the static methods below reach the database only through
     * this field, so replacing it redirects all of them.
     */
    public static com.quasavio.kanaha.datacentermodel.dao.SparePoolDAO dao = new SparePoolDAO();
    
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
            + "5724-F75\n"
            + "(C) Copyright Examplesoft  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    /**
     * Resolved once at class load and passed to the superclass by the id-and-name constructor, so
     * every pool built that way carries this type.
     */
    public final static DcmObjectType TYPE = DcmObjectType.getType(SparePool.class);

    /**
     * The default constructor.
     */
    public SparePool()
    {
        super();
    }

    /**
     * 
     * @param anId
     * @param sparePoolName
     */
    public SparePool(int anId, String sparePoolName)
    {
        super(anId, TYPE, sparePoolName);
    }

    /**
     * Creates a SparePool in the database with a newly assigned id.
     * 
     * @param context
     *            Database connection to use
     * @param name
     *            SparePoolName
     * @return SparePool
     */
    public static SparePool createSparePool(Connection context,
            String name)
    {
        // An id of -1 only serves as the starting value; the three-argument overload replaces it
        // with the id returned by the insert.
        return createSparePool(context, -1, name);
    }

    /**
     * Creates a SparePool in the database using the given id.
     * 
     * @param context
     *            Database connection to use
     * @param anId
     *            Object Primary Key
     * @param name
     *            SparePoolName
     * @return the created SparePool
     */
    public static SparePool createSparePool(Connection context,
            int anId, String name)
    {
        SparePool sparePool = new SparePool(anId, name);
        // The id passed in is overwritten here by the one the insert returns, so callers should
        // read the id from the returned object.
        sparePool.setId(createSparePool(context, sparePool));
        return sparePool;
    }

    /**
     * 
     * @param context
     * @param sparePool
     * @return int with the new created SparePool ID
     */
    public static int createSparePool(Connection context,
            SparePool sparePool)
    {
        try
        {
            // The access domain is set only after the insert has produced an id. If the insert
            // throws, no access domain is set and the caller gets a DataCenterSystemException.
            int sparePoolId = dao.insert(context, sparePool);
            // A failure here follows a completed insert, so the row may remain without a default
            // access domain unless the caller's connection rolls back.
            AccessControlManager.setDefaultAccessDomain(context, sparePoolId);
            return sparePoolId;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Retrieves all SparePools.
     * 
     * @param context
     *            Database connection to use
     * @return Collection of all SparePools
     */
    public static Collection findAll(Connection context)
    {
        try
        {
            // No read-permission filter is applied here, unlike findById and findByName.
            return dao.findAll(context);

        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns all SparePools up to a maximal number.
     * 
     * @param conn
     * @param maxResults
     * @return
     */
    public static TruncatedCollection findAll(Connection conn,
            int maxResults)
    {
        try
        {
            // The DAO caps the result at maxResults and returns it as a TruncatedCollection.
            return dao.findAll(conn, maxResults);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Gets a <code>SparePool</code> object based on its id.
     * 
     * @param context
     *            Database connection to use
     * @param id
     *            id of the desired <code>SparePool</code> object.
     * @return the <code>SparePool</code>, or null if it cannot be read.
     */
    public static SparePool findById(Connection context,
            int id)
    {
        try
        {
            SparePool pool = dao.findByPrimaryKey(context, id);
            // An unreadable pool is reported as null, the same as a missing one, so callers cannot
            // tell the two cases apart.
            return canRead(context, pool) ? pool : null;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Like findById, this returns null both when no pool has the name and when the caller may not
     * read it.
     */
    public static SparePool findByName(Connection context,
            String name)
    {
        try
        {
            SparePool pool = dao.findByName(context, name);
            // The permission check filters the result here, in the same way as findById.
            return canRead(context, pool) ? pool : null;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds all SparePools related to the given Application.
     * 
     * @param context
     *            Database connection to use
     * @param applicationId
     * @return Collection of SparePool with that Application
     */
    static Collection findByApplicationId(Connection context,
            int applicationId)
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

    /**
     * Finds all SparePools related to the given customer.
     * 
     * @param context
     *            Database connection to use
     * @param customerId
     * @return Collection of SparePool for that customer
     */
    static Collection findByCustomerId(Connection context,
            int customerId)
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

    /**
     * Retrieves the group statistics of all SparePools
     * 
     * @param context
     *            Database connection to use
     * @return Collection of group statistics
     */
    public static Collection findGroupStats(Connection context)
    {
        return GroupStatsSparePool.findAll(context);
    }

    /**
     * Retrieves the clusters of the given SparePool
     * 
     * @param context
     *            Database connection to use
     * @param poolId
     *            SparePool id
     * @return Collection of Clusters
     */
    public static Collection getClusters(Connection context,
            int poolId)
    {
        return Cluster.findByPoolId(context, poolId);
    }

    /**
     * Retrieves the servers of the given SparePool; the flag is ignored.
     * 
     * @param context
     * @param notUsed
     * @param poolId
     * @return Collection of Servers
     */
    public static Collection getServers(Connection context,
            boolean notUsed /* forUpdate */,
            int poolId)
    {
        // The flag is ignored; every call returns the same query result whatever is passed.
        return Server.findByPoolId(context, poolId);
    }

    /**
     * Saves any modifications of this SparePool on the database
     */
    protected void doUpdate(Connection context)
    {
        // The permission check comes before the DAO update, so an unauthorised caller changes
        // nothing.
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
     * Retrieves the recommendation requests of the given SparePool within a
     * period.
     * 
     * @param context
     * @param id
     * @param fromDate
     * @param toDate
     * @return
     */
    public static Collection getRecommendationRequestsByPeriod(
            Connection context, int id, Date fromDate, Date toDate)
    {
        return RecommendationRequest
                .findByPoolAndPeriod(context, id, fromDate, toDate);
    }

    /**
     * Retrieves the idle servers of the given SparePool; the flag is ignored.
     * 
     * @param context
     * @param notUsed
     * @param id
     * @return
     */
    public static Collection findIdleServers(Connection context,
            boolean notUsed /* forUpdate */, int id)
    {
        return Server.findIdleByPool(context, id);
    }

    /**
     * Retrieves the server templates owned by the given SparePool; the flag is
     * ignored.
     * 
     * @param context
     * @param notUsed2
     * @param id
     * @return
     */
    public static Collection getServerTemplates(Connection context,
            boolean notUsed2 /* forUpdate */, int id)
    {
        // The owner lookup takes an Integer, so the int id is boxed before the call.
        return ServerTemplate.findByOwner(context, new Integer(id));
    }

    /**
     * Gets all recommendations for a given spare pool
     * 
     * @param context
     * @param id
     * @return
     */
    public static Collection getRecommendations(Connection context, int id)
    {
        return Recommendation.findBySparePool(context, id);
    }

    /**
     * Gets all MonAppConfigGroupAssociations for a given spare pool
     * 
     * @param context
     * @param id
     * @return
     */
    public static Collection getMonAppConfigGroupAssociations(
            Connection context, int id)
    {
        return MonAppConfigGroupAssociation.findByGroupId(context, id);
    }

    /**
     * @param context
     */
    public void delete(Connection context)
    {
        delete(context, getId());
    }

    /**
     * @param context
     * @param id
     */
    public static void delete(Connection context, int id)
    {
        // The permission check runs before any dependent rows are touched, so a refused delete
        // leaves everything in place.
        assertCanUpdate(context, id);
        try
        {
            // Dependents are cleared before the pool row itself, and the pool row is deleted last.
            // If a step throws part way, the earlier steps are not undone here.
            deleteDcmObjectSoftwareStack(context, id);
            // Server templates are kept and their owner is cleared instead of deleting them, so
            // they outlive the pool.
            updateServerTemplateOwner(context, id);
            deleteRecommendations(context, id);
            deleteRecommendationRequests(context, id);
            deleteMonAppConfigGroupAssociations(context, id);
            deleteChildObjectsAndAssociations(context, id, TYPE);
            // The pool row goes last, after every object that refers to it has been removed or
            // detached.
            dao.delete(context, id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * Deletes MonAppConfigGroupAssociations for SparePool.
     * 
     * @param context
     * @param id
     */
    public static void deleteMonAppConfigGroupAssociations(Connection context,
            int id)
    {
        Collection mgas = getMonAppConfigGroupAssociations(context, id);
        Iterator iterator = mgas.iterator();
        while (iterator.hasNext())
        {
            MonAppConfigGroupAssociation assoc = (MonAppConfigGroupAssociation) iterator
                    .next();
            // Each association is deleted one at a time through its own delete method, not in
            // bulk.
            assoc.delete(context);
        }
    }

    /**
     * Deletes Recommendations for SparePool.
     * 
     * @param context
     * @param id
     */
    private static void deleteRecommendations(Connection context, int id)
    {
        Collection recommendations = getRecommendations(context, id);
        Iterator iterator = recommendations.iterator();
        while (iterator.hasNext())
        {
            Recommendation rec = (Recommendation) iterator.next();
            rec.delete(context);
        }
    }

    /**
     * Deletes RecommendationRequests for SparePool
     * 
     * @param context
     * @param id
     */
    private static void deleteRecommendationRequests(Connection context, int id)
    {
        Collection recommendationRequests = RecommendationRequest
                .findByPool(context, id);
        Iterator iterator = recommendationRequests.iterator();
        while (iterator.hasNext())
        {
            RecommendationRequest recommendationRequest = (RecommendationRequest) iterator
                    .next();
            recommendationRequest.delete(context);
        }
    }

    /**
     * Clears the owner of the ServerTemplates owned by the SparePool.
     * 
     * @param context
     * @param id
     */
    private static void updateServerTemplateOwner(Connection context, int id)
    {
        Collection serverTemplates = getServerTemplates(context, true, id);
        // Both a null result and an empty collection skip the loop.
        if ( (serverTemplates != null) && (!serverTemplates.isEmpty()) )
        {
            Iterator it = serverTemplates.iterator();
            while (it.hasNext())
            {
                ServerTemplate serverTemplate = (ServerTemplate) it.next();
                // Clearing the owner with null and then saving is what detaches the template
                // before the pool row is deleted.
                serverTemplate.setOwnerId(null);
                serverTemplate.update(context);
            }
        }

    }

    /**
     * Retrieves the pending recommendations of the SparePool within a period.
     * 
     * @param context
     * @param id
     * @param fromDate
     * @param toDate
     * @return
     */
    public static Collection getPendingRecommendationsByPeriod(
            Connection context, int id, Date fromDate, Date toDate)
    {
        return Recommendation.findPendingBySparePoolAndPeriod(context, id,
                fromDate, toDate);
    }

    /**
     * Retrieves the in-progress recommendations of the SparePool within a
     * period.
     * 
     * @param context
     * @param id
     * @param fromDate
     * @param toDate
     * @return
     */
    public static Collection getInProgressRecommendationsByPeriod(
            Connection context, int id, Date fromDate, Date toDate)
    {
        return Recommendation.findInProgressBySparePoolAndPeriod(context, id,
                fromDate, toDate);
    }

    /**
     * Retrieves the deployed recommendations of the SparePool within a period.
     * 
     * @param context
     * @param id
     * @param fromDate
     * @param toDate
     * @return
     */
    public static Collection getDeployedRecommendationsByPeriod(
            Connection context, int id, Date fromDate, Date toDate)
    {
        return Recommendation.findDeployedBySparePoolAndPeriod(context, id,
                fromDate, toDate);
    }

    /**
     * Retrieves the recommendations of the SparePool deployed with failure
     * within a period.
     * 
     * @param context
     * @param id
     * @param fromDate
     * @param toDate
     * @return
     */
    public static Collection getDeployedWithFailureRecommendationsByPeriod(
            Connection context, int id, Date fromDate, Date toDate)
    {
        return Recommendation.findDeployedWithFailureBySparePoolAndPeriod(
                context, id, fromDate, toDate);
    }

    /**
     * Retrieves the obsolete recommendations of the SparePool within a period.
     * 
     * @param context
     * @param id
     * @param fromDate
     * @param toDate
     * @return
     */
    public static Collection getObsoleteRecommendationsByPeriod(
            Connection context, int id, Date fromDate, Date toDate)
    {
        return Recommendation.findObsoleteBySparePoolAndPeriod(context, id,
                fromDate, toDate);
    }

    /**
     * Retrieves the cancelled recommendations of the SparePool within a
     * period.
     * 
     * @param context
     * @param id
     * @param fromDate
     * @param toDate
     * @return
     */
    public static Collection getCancelledRecommendationsByPeriod(
            Connection context, int id, Date fromDate, Date toDate)
    {
        return Recommendation.findCancelledBySparePoolAndPeriod(context, id,
                fromDate, toDate);
    }

    /**
     * Returns the SparePool with the given id.
     * 
     * @param conn
     * @param poolId
     * @return
     * @throws ObjectNotFoundException
     *             if no readable SparePool has that id
     */
    public static SparePool verifyPool(Connection conn, int poolId)
            throws ObjectNotFoundException
    {
        // findById returns null for both a missing pool and an unreadable one, so both end in the
        // same exception here.
        SparePool pool = SparePool.findById(conn, poolId);
        if (pool != null)
        {
            return pool;
        }
        else
        {
            // The message arguments are the type name and the requested id, for example {TYPE
            // name, "42"}.
            String[] args = { TYPE.getName(), Integer.toString(poolId) };
            throw new ObjectNotFoundException(
                    ErrorCode.COPJEE031EdcmObjectNotFound, args);
        }
    }

    /**
     * Finds all sparePools matching the given name search.
     * 
     * @param conn
     * @param name
     * @return
     */
    public static Collection findByNameSearch(Connection conn, String name)
    {
        try
        {
            return dao.findByNameSearch(conn, name);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds sparePools matching the given name search, up to a maximal number.
     * 
     * @param conn
     * @param maxResults
     * @param name
     * @return
     */
    public static TruncatedCollection findByNameSearch(Connection conn,
            int maxResults, String name)
    {
        try
        {
            return dao.findByNameSearch(conn, maxResults, name);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Determines if this pool has any associated servers
     * 
     * @param conn
     * @return
     */
    public boolean hasAssociatedServers(Connection conn)
    {
        // This fetches the full server collection only to test whether it is empty.
        if (getServers(conn, false, getId()).size() > 0)
        {
            return true;
        }
        return false;
    }

}
