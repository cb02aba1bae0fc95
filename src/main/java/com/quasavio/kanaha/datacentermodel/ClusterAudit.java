/*
 * Holds a snapshot of a cluster's settings together with the audit details that AuditBase keeps:
 * audit id, time, user name, business context and operation type. Every static method hands its
 * work to one shared DAO and rethrows any SQLException as an unchecked DataCenterSystemException,
 * so callers need not handle SQLException. createClusterAudit is the write path. It builds the
 * record, inserts it and stores the generated audit id on the object. The finders read records
 * back by audit id, time range, user name or audited object id. Updating a record always fails, so
 * records can only be inserted, deleted or obsoleted.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ClusterAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75" + "\n" + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + "All Rights Reserved"
			+ "\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * One DAO instance is shared by all static methods of the class, and it holds no per-call
     * state in the code shown here.
     */
    private static ClusterAuditDAO dao = new ClusterAuditDAO();


    /**
     * Id of the audited cluster, kept apart from the auditId that the constructor passes to the
     * base class; findByDcmObjectID queries on this value.
     */
    private int id;

    private int tier;

    private boolean managed;

    private int minServers;

    private int maxServers;

    private int applicationId;

    private Integer poolId;

    private Integer clusterDomainId;

    private boolean ignoredByResourceBroker;

    /**
     * Constructs a ClusterAudit object with the specified parameters.
     * 
     * @param id
     * @param tier
     * @param managed
     * @param minServers
     * @param maxServers
     * @param applicationId
     * @param poolId
     * @param clusterDomainId
     * @param ignoredByResourceBroker
     * @param auditId -
     *            the id of this object
     * @param auditTime -
     *            the creation time of this object
     * @param auditUsername -
     *            the user name used to create this object
     * @param auditBusinessContext -
     *            the business context used to create this object
     * @param auditOperationTypeId -
     *            the type of operation used to create this object
     */
    private ClusterAudit(int id, int tier, boolean managed, int minServers, int maxServers,
            int applicationId, Integer poolId, Integer clusterDomainId, boolean ignoredByResourceBroker, int auditId,
            Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {

        // Only the audit details go to the base class; the cluster fields below are stored in this
        // class.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.tier = tier;
        this.managed = managed;
        this.minServers = minServers;
        this.maxServers = maxServers;
        this.applicationId = applicationId;
        this.poolId = poolId;
        this.clusterDomainId = clusterDomainId;
        this.ignoredByResourceBroker = ignoredByResourceBroker;

    }


    /**
     * The no-argument constructor sets the audit id to -1; nothing here assigns a real one until
     * setAuditId is called, as createClusterAudit does after an insert.
     */
    public ClusterAudit() {

        super();
        setAuditId(-1);

    }

    public int getId() {
        return id;

    }


    /**
     * These setters only store the value and, unlike Cluster's setters, mark nothing dirty, so
     * changing a field never triggers a write.
     */
    public void setId(int id) {
        this.id = id;

    }


    public int getTier() {
        return tier;

    }


    public void setTier(int tier) {
        this.tier = tier;

    }


    public boolean isManaged() {
        return managed;

    }


    public void setManaged(boolean managed) {
        this.managed = managed;

    }


    public int getMinServers() {
        return minServers;

    }


    public void setMinServers(int minServers) {
        this.minServers = minServers;

    }


    public int getMaxServers() {
        return maxServers;

    }


    public void setMaxServers(int maxServers) {
        this.maxServers = maxServers;

    }


    public int getApplicationId() {
        return applicationId;

    }


    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;

    }


    public Integer getPoolId() {
        return poolId;

    }


    public void setPoolId(Integer poolId) {
        this.poolId = poolId;

    }

    public Integer getClusterDomainId() {
        return clusterDomainId;
    }

    public void setClusterDomainId(Integer clusterDomainId) {
        this.clusterDomainId = clusterDomainId;
    }
    
    
    public boolean isIgnoredByResourceBroker() {

            return ignoredByResourceBroker;
    }

    public void setIgnoredByResourceBroker(boolean ignoredByResourceBroker) {

            this.ignoredByResourceBroker = ignoredByResourceBroker;
    }



    /**
     * The auditId argument only seeds the object; it is replaced by whatever id dao.insert
     * returns. For example, passing 0 and getting 57 back from the insert yields an object whose
     * audit id is 57.
     */
    public static ClusterAudit createClusterAudit(Connection connContext, int id, int tier, boolean managed, int minServers,
            int maxServers, int applicationId, Integer poolId, Integer clusterDomainId, boolean ignoredByResourceBroker,
            int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {

        ClusterAudit auditObject = new ClusterAudit(id, tier, managed, minServers, maxServers,
                applicationId, poolId, clusterDomainId, ignoredByResourceBroker, auditId, auditTime, auditUsername,
                auditBusinessContext, auditOperationTypeId);

        try {
            // The insert has to run before setAuditId, because the id being set is the value
            // returned by that insert.
            auditObject.setAuditId(dao.insert(connContext, auditObject));

        } catch (SQLException e) {
            // If the insert fails, no object is returned; the caller gets the wrapped exception
            // instead, with the original SQLException as its cause.
            throw new DataCenterSystemException(e);

        }

        return auditObject;

    }


    /**
     * Deletes by the id passed in, handed straight to the DAO; nothing here checks whether any
     * record matches it.
     */
    public static void delete(Connection connContext, int id) {

        try {

            dao.delete(connContext, id);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }


    /**
     * Hands the cut-off date to the DAO's obsolete operation, with the same wrapping of
     * SQLException.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }


    public static Collection findAll(Connection connContext, boolean forUpdate) {

        try {
            return dao.findAll(connContext);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }


    /**
     * Returns whatever the DAO yields for the audit id, with no access check, unlike
     * Cluster.findById.
     */
    public static ClusterAudit findByAuditId(Connection connContext, boolean forUpdate,
            int auditId) {

        try {
            return dao.findByAuditId(connContext, auditId);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }


    public static Collection findByEndTime(Connection connContext, boolean forUpdate,
            Date endTime) {

        try {
            return dao.findByEndTime(connContext, endTime);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }


    public static Collection findByStartTime(Connection connContext, boolean forUpdate,
            Date startTime) {

        try {
            return dao.findByStartTime(connContext, startTime);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }


    /**
     * Passes both bounds of the time range to the DAO unchanged; no check here that startTime
     * comes before endTime.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime,
            Date endTime) {

        try {
            return dao.findByTime(connContext, startTime, endTime);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }


    public static Collection findByUserName(Connection connContext, boolean forUpdate,
            String userName) {

        try {
            return dao.findByUserName(connContext, userName);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }


    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate,
            String userName, Date startTime, Date endTime) {

        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }


    /**
     * Looks up audit records by the audited object's id rather than by audit id, so one cluster
     * can match many records.
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        
        try {
            
            return dao.findByDcmObjectID(connContext, dcmObjectId);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }

    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime,
            Date endTime) {

        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }

    }

    /**
     * Combines the object id, user name and time-range filters into a single DAO query.
     */
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext,
                    int dcmObjectId, String username, Date startTime,
                    Date endTime) {

        try {
                return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);

        } catch (SQLException e) {
                throw new DataCenterSystemException(e);

        }

    }

    /**
     * Always throws, so any update call on an audit record fails with the update-not-supported
     * error code and names this class in the message.
     */
    protected void doUpdate(Connection connContext) {
    
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ClusterAudit");
    
    }

}
