/*
 * Stores audit records for software stacks: each record holds a stack id and stack type on top of
 * the audit fields kept by AuditBase. Every static method passes its arguments to one shared
 * SoftwareStackAuditDAO and returns that DAO's result. Any SQLException it throws comes back as an
 * unchecked DataCenterSystemException. Records can be inserted, found and deleted, but not
 * updated, because doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareStackAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareStackAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    /**
     * One DAO instance, created when the class loads, serves every static method here.
     */
    private static SoftwareStackAuditDAO dao = new SoftwareStackAuditDAO();

    /**
     * Stack id, held apart from the audit id that AuditBase keeps for the audit row itself.
     */
    private int id;
    private int stackType;

    /**
     * The audit id starts at -1 and keeps that value until a caller sets it; this constructor does
     * not touch the database.
     */
    public SoftwareStackAudit() {
        super();
        this.setAuditId(-1);
    }

    /**
     * Audit time, user, business context and operation type go to AuditBase, and only the stack id
     * and type are stored here; in this class only createSoftwareStackAudit calls this
     * constructor.
     */
    private SoftwareStackAudit(int id, int stackType, int auditId, Date auditTime, String auditUsername,
            String auditBusinessContext, int auditOperationTypeId ) 
    {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
        this.id = id;
        this.stackType = stackType;
    }

    /**
     * @return Returns the stackId.
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The stackId to set.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return Returns the stackType.
     */
    public int getStackType() {
        return stackType;
    }

    /**
     * @param stackType The stackType to set.
     */
    public void setStackType(int stackType) {
        this.stackType = stackType;
    }

    // create new SoftwareStackAudit object
    public static SoftwareStackAudit createSoftwareStackAudit(Connection connContext, int id, int stackType,
            int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId )
    {

        SoftwareStackAudit auditObject = new SoftwareStackAudit(id, stackType, auditId, auditTime, auditUsername,
                auditBusinessContext, auditOperationTypeId );

        try {
            // The auditId argument is replaced by the value dao.insert returns, so the caller's
            // value does not survive. For example, passing -1 and getting 57 back from the insert
            // leaves the object's audit id at 57. If the insert fails, no object is returned and
            // the SQLException is rethrown wrapped.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Removes, through the DAO, the row keyed by the given int. No object has to be loaded first.
     */
    public static void delete(Connection connContext, int id) {

        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Hands the date to the DAO's obsolete operation unchanged; which rows it affects is decided
     * there.
     */
    public static void obsolete(Connection connContext, Date e_date) {

        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The forUpdate flag is not passed on here or in the other finders below, so every one of them
     * calls the DAO with only the connection and its search values.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareStackAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
     * Both dates reach the DAO unchanged, and no check is made here that startTime comes before
     * endTime.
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

    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName,
            Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Each of these three finders looks up audit rows by the id of the audited data center model
     * object. The later two narrow the result by time range, and the last also by user name.
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId)
    {
        try {
            return dao.findByDcmObjectID(connContext,dcmObjectId);
        } catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }  
    }
    
    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, 
            Date startTime, Date endTime)
    {
        try {
            return dao.findByDcmObjectIDAndTime(connContext,dcmObjectId, startTime, endTime);
        } catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }  
    }
    
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username,
            Date startTime, Date endTime)
    {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext,dcmObjectId,username, startTime, endTime);
        } catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }  
    }
    
    
    /**
     * Always throws with the update-not-supported error code and the class name. As a result, any
     * attempt to save changes through the DomainObject update path fails; audit rows can only be
     * inserted or deleted.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareStackAudit");
    }

}
