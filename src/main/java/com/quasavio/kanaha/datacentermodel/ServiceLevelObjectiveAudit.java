/*
 * Holds one audit row for a service level objective: the objective's id, type id, SLA id, optional
 * cluster id and value, on top of the audit fields that AuditBase keeps. Within this class, rows
 * are inserted only by createServiceLevelObjectiveAudit, which builds the object, stores it
 * through the shared static DAO and then records the audit key that the insert returns. The other
 * static methods pass the caller's connection straight to that DAO. Every SQLException is rethrown
 * as a DataCenterSystemException, and doUpdate always throws, so a stored row is never changed
 * through this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ServiceLevelObjectiveAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Java object wrapper for a service level objective audit record.
 * <p/>
 * <p/>
 * Attributes
 * {@link #id id}
 * {@link #typeId typeId}
 * {@link #slaId slaId}
 * {@link #clusterId clusterId}
 * {@link #value value}
 */

public class ServiceLevelObjectiveAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO instance is shared by every static method; each call hands it the caller's
     * Connection, so nothing here opens or closes connections.
     */
    private static ServiceLevelObjectiveAuditDAO dao = new ServiceLevelObjectiveAuditDAO();

    private int id;
    private int typeId;
    private int slaId;
    /**
     * Boxed, unlike the other ids, so that an objective with no cluster can be recorded as null.
     */
    private Integer clusterId;
    private double value;

    public ServiceLevelObjectiveAudit() {
        // An object made this way starts with audit id -1; the factory method below does not use
        // this constructor and sets its audit id from dao.insert instead.
        setAuditId(-1);
    }

    /**
     * Private so that callers go through the factory method, which persists the row; the audit
     * fields go to AuditBase first, then the objective fields are copied.
     */
    private ServiceLevelObjectiveAudit(int id, int typeId, int slaId, Integer clusterId, double value, int auditId,
            Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        this.id = id;
        this.typeId = typeId;
        this.slaId = slaId;
        this.clusterId = clusterId;
        this.value = value;
    }

    /**
     * Unique ID for this objective
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the primary key for this objective
     *
     * @param id Key value
     */
    public void setId(int id) {
        // Audit setters change only the in-memory copy and, unlike those of ServiceLevelObjective,
        // set no dirty flag; doUpdate refuses to write them anyway.
        this.id = id;
    }

    /**
     * Returns the id of the type of this objective.
     */
    public int getTypeId() {
        return typeId;
    }

    /**
     * Sets the type of this objective
     *
     * @param typeId Type id
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getSlaId() {
        return slaId;
    }

    public void setSlaId(int slaId) {
        this.slaId = slaId;
    }

    /**
     * Returns the id of the cluster for which this objective applies. May be null.
     */
    public Integer getClusterId() {
        return clusterId;
    }

    /**
     * Sets the cluster for which this objective applies.
     *
     * @param clusterId Cluster id, may be null
     */
    public void setClusterId(Integer clusterId) {
        this.clusterId = clusterId;
    }

    /**
     * Returns the value associated to this objective.
     */
    public double getValue() {
        return value;
    }

    /**
     * Sets the value associated with this objective
     */
    public void setValue(double value) {
        this.value = value;
    }

    
    /**
     * The auditId passed in is only provisional: if a caller passes 0 and the insert returns 57,
     * the object handed back has audit id 57.
     */
    public static ServiceLevelObjectiveAudit createServiceLevelObjectiveAudit(Connection connContext,
            int id, int typeId, int slaId, Integer clusterId, double value, 
            int auditId, Date auditTime, String auditUsername, String auditBusinessContext, 
            int auditOperationTypeId) {
        ServiceLevelObjectiveAudit auditObject = new ServiceLevelObjectiveAudit(
                id, typeId, slaId, clusterId, value, 
                auditId, auditTime, auditUsername, auditBusinessContext, 
                auditOperationTypeId);
        try {
            // The insert runs before setAuditId, so the DAO sees the caller's auditId on the
            // object; the key it returns then replaces that value. On SQLException nothing is
            // returned.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * Deletes by the given key through the DAO; a database failure surfaces as a
     * DataCenterSystemException rather than a checked exception.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * Passes the cutoff date straight to dao.obsolete; which rows count as obsolete relative to
     * e_date is decided in the DAO.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
 
    
   /**
    * The forUpdate flag does not reach the DAO; the raw Collection is returned as the DAO built
    * it, so callers cast the elements themselves.
    */
   public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * Single-row lookup by audit key; whatever the DAO yields when no row matches is returned
     * unchanged.
     */
    public static ServiceLevelObjectiveAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * Time filters are applied by the DAO; this method adds nothing beyond wrapping SQLException.
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * Both bounds are handed to the DAO in start, end order; keep that order if the signature
     * changes.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * Combines the user-name and time-range filters in one DAO query rather than intersecting the
     * results of the separate finders.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * Updates are not supported for audit records; always throws.
     * @param connContext
     */
    protected void doUpdate(Connection connContext) {
        // The error code plus the class name tells the caller which audit type rejected the
        // update.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ServiceLevelObjectiveAudit");
    }
}
