/*
 * Holds one audit row for a service level objective type: its id, internal flag, name and
 * description, on top of the audit fields that AuditBase keeps. Within this class, rows are
 * inserted only by createServiceLevelObjectiveTypeAudit, which builds the object, stores it
 * through the shared static DAO and then takes the key that the insert returns as its audit id.
 * The remaining static methods delegate to the same DAO with the caller's connection and rethrow
 * any SQLException as a DataCenterSystemException. doUpdate always throws, so an audit row stays
 * as it was inserted.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ServiceLevelObjectiveTypeAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Java object wrapper for a service level objective type audit record.
 * <p/>
 * <p/>
 * Attributes 
 * {@link #id id}
 * {@link #internal internal}
 * {@link #name name}
 * {@link #description description}
 */

public class ServiceLevelObjectiveTypeAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Shared by all static methods; callers supply the Connection on every call.
     */
    private static ServiceLevelObjectiveTypeAuditDAO dao = new ServiceLevelObjectiveTypeAuditDAO();

    private int id;
    private boolean internal;
    private String name;
    private String description;

    public ServiceLevelObjectiveTypeAudit() {
        // Audit id -1 marks an object that did not come from the factory method, which never uses
        // this constructor.
        setAuditId(-1);
    }

    /**
     * Private, so the only way to get a populated instance from outside is the factory method,
     * which also inserts the row.
     */
    private ServiceLevelObjectiveTypeAudit(int id, boolean internal, String name, String description, int auditId,
                                  Date auditTime, String auditUsername,
                                  String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        
        this.id = id;
        this.internal = internal;
        this.name = name;
        this.description = description;

    }

    public int getId() {
        return id;
    }

    /**
     * Plain field setters with no dirty flag; they change only this copy, since doUpdate rejects
     * any write.
     */
    public void setId(int id) {
        this.id = id;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    
    /**
     * For example, built with auditId 0, the object comes back with whatever key dao.insert
     * returns, say 12, because the given id is overwritten after the insert.
     */
    public static ServiceLevelObjectiveTypeAudit createServiceLevelObjectiveTypeAudit(Connection connContext,
            int id, boolean internal, String name,
            String description, int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext, 
            int auditOperationTypeId) {
        ServiceLevelObjectiveTypeAudit auditObject = new ServiceLevelObjectiveTypeAudit(
                id, internal, name, description, auditId, 
                auditTime, auditUsername, auditBusinessContext, 
                auditOperationTypeId);
        try {
            // Order matters: the insert sees the provisional audit id, and only a successful
            // insert reaches setAuditId and the return.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * Deletes by key through the DAO; a database failure becomes a DataCenterSystemException.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * Forwards the cutoff date unchanged; the DAO decides which rows e_date affects.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
 
    
   /**
    * forUpdate is not passed on, and the raw Collection from the DAO is returned without copying
    * or element casts.
    */
   public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * Returns the DAO's result for the audit key directly, including its result when no row
     * exists.
     */
    public static ServiceLevelObjectiveTypeAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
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
     * Start and end are forwarded in that order; the range semantics live in the DAO.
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
     * The user-name and time filters are applied together in one DAO call.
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
        // The class name in the exception identifies which audit type refused the update.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ServiceLevelObjectiveTypeAudit");
    }
}
