/*
 * Audit records for a requirement value option, each holding a requirement value id, a requirement
 * id and an option value beside the audit fields kept by AuditBase.
 * createRequirementValueOptionAudit builds and stores a record in one step, taking its audit id
 * from the DAO insert. The other static methods pass deletes, obsoleting and lookups by audit id,
 * time or user name to one shared DAO. Each SQLException is rewrapped as
 * DataCenterSystemException, and updating a stored record is refused.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RequirementValueOptionAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class RequirementValueOptionAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO instance serves every static method of the class; this class adds only the error
     * rewrapping around its calls.
     */
    private static RequirementValueOptionAuditDAO dao = new RequirementValueOptionAuditDAO();

    private int requirementValueId;
    private int requirementId;
    private String optionValue;

    /**
     * A record built this way carries audit id -1 until something assigns one; only the factory
     * below sets it from an insert.
     */
    public RequirementValueOptionAudit() {
        setAuditId(-1);
    }

    /**
     * Private, so callers go through the factory, which also inserts the row; the last five
     * arguments are handed to AuditBase.
     */
    private RequirementValueOptionAudit(int requirementValueId, int requirementId, String optionValue, int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.requirementValueId = requirementValueId;
        this.requirementId = requirementId;
        this.optionValue = optionValue;
    }

    public int getRequirementValueId() {
        return requirementValueId;
    }

    public void setRequirementValueId(int requirementValueId) {
        this.requirementValueId = requirementValueId;
    }

    

    public int getRequirementId() {
        return requirementId;
    }

    

    public void setRequirementId(int requirementId) {
        this.requirementId = requirementId;
    }

    

    public String getOptionValue() {
        return optionValue;
    }

    

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    /**
     * Builds the record, inserts it, then overwrites the auditId argument with the id the insert
     * returns, so the caller gets the stored id rather than the one passed in. If the insert
     * throws, the SQLException is rewrapped and no object is returned.
     */
    public static RequirementValueOptionAudit createRequirementValueOptionAudit(Connection connContext, int requirementValueId, int requirementId, String optionValue, int auditId,
            Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        RequirementValueOptionAudit auditObject = new RequirementValueOptionAudit(requirementValueId, requirementId, optionValue, auditId, auditTime, auditUsername, auditBusinessContext,
                auditOperationTypeId);
        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return auditObject;
    }

    /**
     * Removes the audit row with the given id through the DAO; an SQL failure surfaces as
     * DataCenterSystemException.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * e_date is passed unchanged to the DAO's obsolete operation, which decides which rows it
     * affects.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * This and the finders below hand their filter values to the matching DAO query and return its
     * result as it comes back, rewrapping SQL failures.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static RequirementValueOptionAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Both bounds go to the DAO together; how they are compared with audit times is decided there.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Stored audit records cannot be changed this way: the call always throws with the
     * update-not-supported code and this class name.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "RequirementValueOptionAudit");
    }
}
