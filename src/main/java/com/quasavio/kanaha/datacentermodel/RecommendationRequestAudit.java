package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RecommendationRequestAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Reflects an entry in the Recommendation_Request_Audit table in the database.
 */
public class RecommendationRequestAudit extends AuditBase {

    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * A single DAO instance is shared by all static methods in this class.
     */
    private static RecommendationRequestAuditDAO dao = new RecommendationRequestAuditDAO();

    /**
     * requestId is a plain int and always has a value; the other ids and successful are boxed and
     * may be null.
     */
    private int requestId;

    private Integer recommendationId;

    private Boolean successful;

    private Date startTime;

    private Date endTime;

    private Integer clusterId;

    private Integer poolId;

    private Integer serverId;

    private String approvedBy;

    private String description;

    /**
     * Creates a new, empty instance of <code>RecommendationRequestAudit</code>.
     */
    public RecommendationRequestAudit() {
        super();
        // The -1 marks an audit row that has not been inserted yet;
        // createRecommendationRequestAudit sets the real id.
        setAuditId(-1);
    }

    /**
     * Actual private constructor for used for all <code>createXXX</code>
     * factories. Initializes a new instance of
     * <code>RecommendationRequestAudit</code> and sets the audit base class
     * properties.
     * 
     * @param ...
     *            recommendation properties
     * 
     * @param ...
     *            auditbase properties
     */
    private RecommendationRequestAudit(int requestId, Integer recommendationId, Boolean successful, Date startTime, Date endTime,
            Integer clusterId, Integer poolId, Integer serverId, String approvedBy, String description, int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

        // AuditBase receives the audit fields first; the auditId given here is provisional and is
        // replaced after the insert.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        this.requestId = requestId;
        this.recommendationId = recommendationId;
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
     * @return Returns the successful.
     */
    public Boolean isSuccessful() {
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
     * @return Returns the startTime.
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * @param startTime
     *            The startTime to set.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * @return Returns the endTime.
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * @param endTime
     *            The endTime to set.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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
     * Constructs the instance from the arguments given.
     * 
     * @param connContext
     *            Database connection used to create this object
     * 
     * @param
     *            ... many arguments, covering all data members.
     * 
     * @return New <code>RecommendationRequestAudit</code> object.
     */
    public static RecommendationRequestAudit createRecommendationRequestAudit(Connection connContext, int requestId,
            Integer recommendationId, Boolean successful, Date startTime, Date endTime, Integer clusterId, Integer poolId, Integer serverId,
            String approvedBy, String description, int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {

        RecommendationRequestAudit auditObject = new RecommendationRequestAudit(requestId, recommendationId, successful, startTime, endTime,
                clusterId, poolId, serverId, approvedBy, description, auditId, auditTime, auditUsername, auditBusinessContext,
                auditOperationTypeId);
        try {
            // The DAO's insert result becomes this object's auditId, replacing the value the
            // caller passed.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        }
        catch (SQLException e) {
            // SQL failures are rethrown unchecked as DataCenterSystemException, the same as in
            // every data method in this class.
            throw new DataCenterSystemException(e);
        }

        // Returned only after a successful insert, so the audit id it carries is the one that was
        // stored.
        return auditObject;
    }

    /**
     * Deletes a single entry in the <i>Recommendation_Request_Audit </i> table
     * by its ID.
     */
    public static void delete(Connection connContext, int id) {
        try {
            // The id goes to the DAO unchanged; deleting an id that does not exist raises no error
            // in this class.
            dao.delete(connContext, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Obsoletes all entries in the <i>Recommendation_Request_Audit </i> table
     * before end_time given.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // The cutoff is forwarded unchanged; per the method comment, rows are compared on
            // end_time.
            dao.obsolete(connContext, e_date);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Answers the collection of all RecommendationRequestAudit objects.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationRequestAudit collection
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // forUpdate is not passed on, so no row locking is requested by any finder in this
            // class.
            return dao.findAll(connContext);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a single entry in the <i>Recommendation_Request_Audit </i> table
     * by audit ID.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationRequestAudit
     * 
     * 
     */
    public static RecommendationRequestAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // Only the connection and the audit id reach the DAO; forUpdate has no effect.
            return dao.findByAuditId(connContext, auditId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Request_Audit
     * </i> table by audit_end_time
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationRequestAudit collection
     * 
     * 
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Request_Audit
     * </i> table by audit_start_time
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationRequestAudit collection
     * 
     * 
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Request_Audit
     * </i> table by looking for any audit entries with a time that falls within
     * the startTime/endTime given.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationRequestAudit collection
     * 
     * 
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            // Both bounds are forwarded; how they are compared is left to the DAO.
            return dao.findByTime(connContext, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Request_Audit
     * </i> table by userName like.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationRequestAudit collection
     * 
     * 
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            // The user name is passed as given for the DAO's like match.
            return dao.findByUserName(connContext, userName);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Request_Audit
     * </i> table by userName like and time
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationRequestAudit collection
     * 
     * 
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime,
            Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Update is not supported for Audit Objects
     */
    protected void doUpdate(Connection connContext) {
        // Audit entries cannot be changed after they are written; an update always throws with
        // this class's name.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RecommendationRequestAudit");
    }

}
