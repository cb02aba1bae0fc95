package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RecommendationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Reflects an entry in the Recommendation_Audit table in the database.
 */
public class RecommendationAudit extends AuditBase {

    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO instance is shared by every static finder and factory in this class, so it must hold
     * no per-call state.
     */
    private static RecommendationAuditDAO dao = new RecommendationAuditDAO();

    private int id;

    /**
     * Boxed so that an audit row with no server can carry null, while clusterId is a plain int and
     * always has a value.
     */
    private Integer serverId;

    private int clusterId;

    private int recommendationTypeId;

    private int numberOfServers;

    private int status;

    private int mode;

    private Date creationTime;

    private Date approvalTime;

    private Date completionTime;

    private String approvedBy;

    private String description;

    /**
     * Creates a new, empty instance of <code>RecommendationAudit</code>.
     */
    public RecommendationAudit() {
        super();
        // The -1 marks an audit row that has not been inserted yet; the factory replaces it with
        // the id returned by the insert.
        setAuditId(-1);
    }

    /**
     * Actual private constructor for used for all <code>createXXX</code>
     * factories. Initializes a new instance of
     * <code>RecommendationAudit</code> and sets the audit base class
     * properties.
     * 
     * @param ...
     *            recommendation properties
     * 
     * @param ...
     *            auditbase properties
     */
    private RecommendationAudit(int id, Integer serverId, int clusterId, int recommendationTypeId, int numberOfServers, int status,
            int mode, Date creationTime, Date approvalTime, Date completionTime, String approvedBy, String description, int auditId,
            Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

        // The audit fields go to AuditBase first; the auditId passed here is only provisional,
        // since the insert result overwrites it.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.serverId = serverId;
        this.clusterId = clusterId;
        this.recommendationTypeId = recommendationTypeId;
        this.numberOfServers = numberOfServers;
        this.status = status;
        this.mode = mode;
        this.creationTime = creationTime;
        this.approvalTime = approvalTime;
        this.completionTime = completionTime;
        this.approvedBy = approvedBy;
        this.description = description;
    }

    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(int id) {
        this.id = id;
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
     * @return Returns the clusterId.
     */
    public int getClusterId() {
        return clusterId;
    }

    /**
     * @param clusterId
     *            The clusterId to set.
     */
    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    /**
     * @return Returns the recommendationTypeId.
     */
    public int getRecommendationTypeId() {
        return recommendationTypeId;
    }

    /**
     * @param recommendationTypeId
     *            The recommendationTypeId to set.
     */
    public void setRecommendationTypeId(int recommendationTypeId) {
        this.recommendationTypeId = recommendationTypeId;
    }

    /**
     * @return Returns the numberOfServers.
     */
    public int getNumberOfServers() {
        return numberOfServers;
    }

    /**
     * @param numberOfServers
     *            The numberOfServers to set.
     */
    public void setNumberOfServers(int numberOfServers) {
        this.numberOfServers = numberOfServers;
    }

    /**
     * @return Returns the status.
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status
     *            The status to set.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return Returns the mode.
     */
    public int getMode() {
        return mode;
    }

    /**
     * @param mode
     *            The mode to set.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return Returns the creationTime.
     */
    public Date getCreationTime() {
        return creationTime;
    }

    /**
     * @param creationTime
     *            The creationTime to set.
     */
    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * @return Returns the approvalTime.
     */
    public Date getApprovalTime() {
        return approvalTime;
    }

    /**
     * @param approvalTime
     *            The approvalTime to set.
     */
    public void setApprovalTime(Date approvalTime) {
        this.approvalTime = approvalTime;
    }

    /**
     * @return Returns the completionTime.
     */
    public Date getCompletionTime() {
        return completionTime;
    }

    /**
     * @param completionTime
     *            The completionTime to set.
     */
    public void setCompletionTime(Date completionTime) {
        this.completionTime = completionTime;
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
     * @return New <code>RecommendationAudit</code> object.
     */
    public static RecommendationAudit createRecommendationAudit(Connection connContext, int id, Integer serverId, int clusterId,
            int recommendationTypeId, int numberOfServers, int status, int mode, Date creationTime, Date approvalTime, Date completionTime,
            String approvedBy, String description, int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {

        // The object is fully built before the insert so the DAO can read every field from it.
        RecommendationAudit auditObject = new RecommendationAudit(id, serverId, clusterId, recommendationTypeId, numberOfServers, status,
                mode, creationTime, approvalTime, completionTime, approvedBy, description, auditId, auditTime, auditUsername,
                auditBusinessContext, auditOperationTypeId);
        try {
            // The id that the DAO returns on insert replaces the auditId given by the caller, so
            // the returned object carries the stored row's id.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        }
        catch (SQLException e) {
            // SQLException is wrapped in the unchecked DataCenterSystemException so callers need
            // not declare it; every data method here follows the same rule.
            throw new DataCenterSystemException(e);
        }

        // Reached only when the insert succeeded; on failure the exception above propagates and no
        // object is returned.
        return auditObject;
    }

    /**
     * Deletes a single entry in the <i>Recommendation_Audit </i> table by
     * its ID.
     */
    public static void delete(Connection connContext, int id) {
        try {
            // The id is passed to the DAO unchanged; this class does not check whether a matching
            // row exists.
            dao.delete(connContext, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Obsoletes all entries in the <i>Recommendation_Audit </i> table before
     * time given.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // The cutoff date goes to the DAO unchanged; which rows count as before it is decided
            // there.
            dao.obsolete(connContext, e_date);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Answers the collection of all RecommendationAudit objects.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationAudit collection
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // forUpdate is accepted but not passed on, so this lookup never asks the DAO to lock
            // rows.
            return dao.findAll(connContext);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a single entry in the <i>Recommendation_Audit </i> table by
     * audit ID.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationAudit
     * 
     * 
     */
    public static RecommendationAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // forUpdate is ignored here as well; the DAO call takes only the connection and the
            // audit id.
            return dao.findByAuditId(connContext, auditId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Audit </i>
     * table by audit_end_time.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationAudit collection
     * 
     * 
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            // As in the other finders, forUpdate has no effect on the query.
            return dao.findByEndTime(connContext, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Audit </i>
     * table by audit_start_time.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationAudit collection
     * 
     * 
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            // forUpdate has no effect; only the start time reaches the DAO.
            return dao.findByStartTime(connContext, startTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Audit </i>
     * table by looking for any audit entries with a time that falls within the
     * startTime/endTime given.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationAudit collection
     * 
     * 
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            // Both bounds are passed straight through; how an entry's time is compared with them
            // is left to the DAO.
            return dao.findByTime(connContext, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Audit </i>
     * table by audit_username like.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationAudit collection
     * 
     * 
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            // The user name is passed as given; per the method comment, the DAO does a like match
            // rather than an exact one.
            return dao.findByUserName(connContext, userName);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Audit </i>
     * table by audit_username like and using start and end times.
     * 
     * @param connContext
     * @param forUpdate
     * @return RecommendationAudit collection
     * 
     * 
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime,
            Date endTime) {
        try {
            // forUpdate is dropped; the user name and both time bounds go to the DAO unchanged.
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
        // Audit rows are written only once, so any update attempt fails with the not-supported
        // error code naming this class.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RecommendationAudit");
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Audit </i>
     * table by their serverId.
     * 
     * @param conn
     *            The JDBC Connection to use.
     * @param serverId
     *            The serverId to match.
     * @return The collection of matched <code>RecommendationAudit</code>
     *         entries.
     */
    public static Collection findByServerID(Connection conn, Integer serverId) {
        try {
            // serverId is boxed, so a null can reach the DAO; what it matches on null is decided
            // there.
            return dao.findByServerID(conn, serverId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Audit </i>
     * table by their clusterId.
     * 
     * @param conn
     *            The JDBC Connection to use.
     * @param clusterId
     *            The clusterId to match.
     * @return The collection of matched <code>RecommendationAudit</code>
     *         entries.
     */
    public static Collection findByClusterID(Connection conn, int clusterId) {
        try {
            // Unlike findByServerID, clusterId is a plain int here, so null cannot be passed.
            return dao.findByClusterID(conn, clusterId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Audit </i>
     * table by their clusterId and start and end times.
     * 
     * @param conn
     *            The JDBC Connection to use.
     * @param clusterId
     *            The clusterId to match.
     * @return The collection of matched <code>RecommendationAudit</code>
     *         entries.
     */
    public static Collection findByClusterIDAndTime(Connection conn, int clusterId, Date auditStartTime, Date auditEndTime) {
        try {
            // The cluster id and the time bounds are forwarded as given; this class does not check
            // that start comes before end.
            return dao.findByClusterIDAndTime(conn, clusterId, auditStartTime, auditEndTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects a collection of entries in the <i>Recommendation_Audit </i>
     * table by their clusterId, AuditUsername and start and end times.
     * 
     * @param conn
     *            The JDBC Connection to use.
     * @param clusterId
     *            The clusterId to match.
     * @return The collection of matched <code>RecommendationAudit</code>
     *         entries.
     */
    public static Collection findByClusterIDUserAndTime(Connection conn, int clusterId, String auditUsername, Date auditStartTime,
            Date auditEndTime) {
        try {
            // Combines the cluster, user name and time filters in a single DAO call.
            return dao.findByClusterIDUserAndTime(conn, clusterId, auditUsername, auditStartTime, auditEndTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
