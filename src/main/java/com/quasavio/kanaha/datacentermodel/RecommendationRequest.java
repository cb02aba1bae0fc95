/*
 * Holds one recommendation request and maps it to the database through a single shared DAO. Static
 * finders, the two insert factories and the delete methods all call that DAO with the caller's
 * connection and rethrow any SQLException as an unchecked DataCenterSystemException. Deleting a
 * request first removes its RecommendationRequestResource children one by one and then removes the
 * request row. doUpdate writes an instance's current fields back through the same DAO.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RecommendationRequestDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class RecommendationRequest extends DomainObject {

    /**
     * Public, static and not final, so every method in this class uses whatever instance is
     * assigned here; reassigning it redirects all reads and writes. The declared type is the
     * dao-package interface, while the instance is the oracle implementation.
     */
    public static com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestDAO dao = new RecommendationRequestDAO();

    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Nullable; equals treats two null recommendation ids as matching.
     */
    private Integer recommendationId;

    /**
     * Primitive, so a request built with the no-arg constructor has id 0 until set;
     * delete(Connection) uses this value as the key.
     */
    private int requestId;

    /**
     * Three states: TRUE, FALSE or null; equals compares it null-safely.
     */
    private Boolean successful;

    private Date startTime;

    private Date endTime;

    /**
     * clusterId, poolId and serverId are all nullable and take part in equals and toString.
     */
    private Integer clusterId;

    private Integer poolId;

    private Integer serverId;

    /**
     * approvedBy and description, like the two times, are ignored by equals and toString.
     */
    private String approvedBy;

    private String description;

    /**
     * Leaves every reference field null and requestId at 0.
     */
    public RecommendationRequest() {
        super();
    }

    /**
     * @param recommendationId
     * @param requestId
     * @param successful
     * @param startTime
     * @param endTime
     * @param clusterId
     * @param poolId
     * @param serverId
     * @param approvedBy
     * @param description
     */
    public RecommendationRequest(Integer recommendationId, int requestId, Boolean successful, Date startTime, Date endTime,
            Integer clusterId, Integer poolId, Integer serverId, String approvedBy, String description) {
        // Stores the given references directly, so later changes to the passed Date objects show
        // through the getters.
        super();
        this.recommendationId = recommendationId;
        this.requestId = requestId;
        this.successful = successful;
        this.startTime = startTime;
        this.endTime = endTime;
        this.clusterId = clusterId;
        this.poolId = poolId;
        this.serverId = serverId;
        this.approvedBy = approvedBy;
        this.description = description;
    }

    /**
     * @return Returns the recommendationId.
     */
    public Integer getRecommendationId() {
        return recommendationId;
    }

    /**
     * @param recommendationId
     *            The recommendationId to set.
     */
    public void setRecommendationId(Integer recommendationId) {
        this.recommendationId = recommendationId;
    }

    /**
     * @return Returns the requestId.
     */
    public int getRequestId() {
        return requestId;
    }

    /**
     * @param requestId
     *            The requestId to set.
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * @return Returns the successful.
     */
    public Boolean isSuccessful() {
        // Returns the wrapper, which may be null; unboxing it in a boolean test would throw
        // NullPointerException.
        return successful;
    }

    /**
     * @param successful
     *            The successful to set.
     */
    public void setSuccessful(Boolean successful) {
        this.successful = successful;
    }

    /**
     * @return Returns the clusterId.
     */
    public Integer getClusterId() {
        return clusterId;
    }

    /**
     * @param clusterId
     *            The clusterId to set.
     */
    public void setClusterId(Integer clusterId) {
        this.clusterId = clusterId;
    }

    /**
     * @return Returns the endTime.
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * @param endDate
     *            The endTime to set.
     */
    public void setEndTime(Date endDate) {
        this.endTime = endDate;
    }

    /**
     * @return Returns the poolId.
     */
    public Integer getPoolId() {
        return poolId;
    }

    /**
     * @param poolId
     *            The poolId to set.
     */
    public void setPoolId(Integer poolId) {
        this.poolId = poolId;
    }

    /**
     * @return Returns the serverId.
     */
    public Integer getServerId() {
        return serverId;
    }

    /**
     * @param serverId
     *            The serverId to set.
     */
    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    /**
     * @return Returns the startTime.
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * @param startDate
     *            The startTime to set.
     */
    public void setStartTime(Date startDate) {
        this.startTime = startDate;
    }

    /**
     * @return Returns the approvedBy.
     */
    public String getApprovedBy() {
        return approvedBy;
    }

    /**
     * @param approvedBy
     *            The approvedBy to set.
     */
    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Equality covers only recommendationId, requestId, successful, serverId, poolId and
     * clusterId. For example, two requests with requestId 12 and the same ids that differ only in
     * description or start time compare equal.
     */
    public boolean equals(Object other) {
        boolean rv = false;
        if (other != null && other instanceof RecommendationRequest) {
            RecommendationRequest rr = (RecommendationRequest) other;
            // Each nullable field follows one pattern: if this side is null the other must be null
            // too, otherwise the values are compared with equals.
            rv = (getRecommendationId() == null ? rr.getRecommendationId() == null : getRecommendationId().equals(rr.getRecommendationId()))
                    && rr.getRequestId() == getRequestId()
                    && (isSuccessful() == null ? rr.isSuccessful() == null : isSuccessful().equals(rr.isSuccessful()))
                    && (getServerId() == null ? rr.getServerId() == null : getServerId().equals(rr.getServerId()))
                    && (getPoolId() == null ? rr.getPoolId() == null : getPoolId().equals(rr.getPoolId()))
                    && (getClusterId() == null ? rr.getClusterId() == null : getClusterId().equals(rr.getClusterId()));
        }
        return rv;
    }

    @Override
    public String toString() {
        // Prints the same six fields equals compares, e.g. "[clusterId=3, poolId=null,
        // recommendationId=7, requestId=12, serverId=null, successfull=true]"; null fields print
        // as "null".
        StringBuffer s = new StringBuffer();
        s.append("[clusterId=").append(clusterId).append(", poolId=").append(poolId).append(", recommendationId=").append(recommendationId)
                .append(", requestId=").append(requestId).append(", serverId=").append(serverId).append(", successfull=").append(successful)
                .append("]");
        return s.toString();
    }

    /**
     * Passes the whole object to the DAO, so all current field values are written; a SQLException
     * becomes an unchecked DataCenterSystemException.
     */
    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The date bounds are passed to the DAO unchanged; how they bound the period is decided there.
     */
    public static Collection findByApplicationAndPeriod(Connection context, int appId, Date from, Date to) {
        try {
            return dao.findByApplicationIdAndPeriod(context, appId, from, to);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByPoolAndPeriod(Connection context, int poolId, Date from, Date to) {
        try {
            return dao.findByPoolIdAndPeriod(context, poolId, from, to);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByPool(Connection context, int poolId) {
        try {
            // Boxes the int because this DAO lookup takes an Integer.
            return dao.findByPoolId(context, new Integer(poolId));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Package-private, so only classes in this package can look up requests by recommendation.
     */
    static Collection findByRecommendation(Connection context, int recId) {
        try {
            return dao.findByRecommendationId(context, new Integer(recId));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Also package-private; boxes the server id for the DAO.
     */
    static Collection findByServer(Connection context, int serverId) {
        try {
            return dao.findByServer(context, new Integer(serverId));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Goes through RecommendationRequestResource rather than this class's DAO, so it throws no
     * SQLException of its own.
     */
    public static Collection getRecommendationRequestResources(Connection context, int reqId) {
        return RecommendationRequestResource.findByRequestId(context, reqId);
    }

    /**
     * Deletes this request, together with its request resources, from the
     * backing store.
     * 
     * @param context
     *            jdbc connection object
     */
    public void delete(Connection context) {
        // Deletes by the current requestId field; on an instance whose id was never set this
        // targets id 0.
        delete(context, getRequestId());
    }

    /**
     * Deletes the request resources of the given request and then the request
     * itself.
     * 
     * @param context
     * @param id
     *            request id
     */
    public static void delete(Connection context, int id) {
        // Children are deleted before the request row. If a child delete fails, the exception
        // propagates and the request row stays; nothing here rolls back the children already
        // removed.
        try {
            deleteRecommendationRequestResources(context, id);
            dao.delete(context, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Deletes every request resource belonging to the given request.
     * 
     * @param context
     * @param id
     *            request id
     */
    private static void deleteRecommendationRequestResources(Connection context, int id) {
        // Loads the resources for the request and deletes each through its own delete method; an
        // empty collection leaves nothing to do.
        Iterator recommendationRequestResourceIter = getRecommendationRequestResources(context, id).iterator();
        while (recommendationRequestResourceIter.hasNext()) {
            RecommendationRequestResource recommendationRequestResource = (RecommendationRequestResource) recommendationRequestResourceIter
                    .next();
            recommendationRequestResource.delete(context);
        }
    }

    /**
     * Creates a new business object.
     * 
     * @param context
     *            The connection context.
     * @param recommendationId
     * @param requestId
     * @param successful
     * @param startTime
     * @param endTime
     * @param clusterId
     * @param poolId
     * @param serverId
     * @param approvedBy
     * @param description
     */
    public static RecommendationRequest createRecommendationRequest(Connection context, Integer recommendationId, int requestId,
            Boolean successful, Date startTime, Date endTime, Integer clusterId, Integer poolId, Integer serverId, String approvedBy,
            String description) {
        // The object is built first and returned only if the insert succeeds; on a SQLException
        // the caller gets the wrapped exception instead.
        RecommendationRequest rec = new RecommendationRequest(recommendationId, requestId, successful, startTime, endTime, clusterId, poolId,
                serverId, approvedBy, description);
        try {
            dao.insert(context, rec);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

        return rec;
    }

    /**
     * Inserts the given RecommendationRequest object into the database.
     * 
     * @param context
     *            database connection
     * @param rec
     *            the request to insert
     * @return the request id
     */
    public static int createRecommendationRequest(Connection context, RecommendationRequest rec) {

        try {
            // Inserts the caller's object as is; no new instance is created.
            dao.insert(context, rec);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

        // Returns whatever requestId the object holds once the insert has run.
        return rec.getRequestId();

    }

    public static RecommendationRequest findById(Connection context, boolean forUpdate, int id) {
        try {
            // Unlike the other finders, forUpdate is passed on to the DAO.
            return dao.findByPrimaryKey(context, forUpdate, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds all business objects.
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The finished, in-progress, failed and succeeded finders differ only in the DAO query they
     * call; the selection rules live in the DAO.
     */
    public static Collection findFinished(Connection context) {
        try {
            return dao.findFinished(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findInProgress(Connection context) {
        try {
            return dao.findInProgress(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findFailed(Connection context) {
        try {
            return dao.findFailed(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findSucceeded(Connection context) {
        try {
            return dao.findSucceeded(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
