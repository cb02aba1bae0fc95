/*
 * Records one audit row for a DCM policy, storing the object id, policy type, assertion, action
 * and DCM object type as nullable Integer ids beside the audit fields of AuditBase. Unlike
 * DcmPolicy, it holds ids rather than referenced objects, and its setters track no changes, so
 * values are stored as given. createDcmPolicyAudit builds the row with the private constructor,
 * inserts it through the shared DAO and stores the returned audit id. delete, obsolete and the
 * finders forward to the same DAO and rewrap SQLException as DataCenterSystemException. Stored
 * rows cannot be updated.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DcmPolicyAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/** 
  * DcmPolicyAudit Object
  *
  */
public class DcmPolicyAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Corp\n" +
        "5724-F75\n" +
        "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule" +
        " Contract with Example Corp.";

    // The data access object related to this class
    private static DcmPolicyAuditDAO dao = 
        new DcmPolicyAuditDAO();

    /**
     * Plain int, so it defaults to 0; the no-arg constructor sets only the audit id.
     */
    private int id;

    /**
     * The five reference ids are Integer so that each can be null, matching the nullable *Id
     * getters of DcmPolicy.
     */
    private Integer dcmObjectId;
    private Integer policyTypeId;
    private Integer policyAssertionId;
    private Integer policyActionId;
    private Integer dcmObjectTypeId;
    
    public DcmPolicyAudit() {
        // Sets the audit id to -1; the Integer fields stay null and id stays 0 until set.
        this.setAuditId(-1);
    }
    
    /**
     * Creates a DcmPolicyAudit with all of its fields set.
     *
     * @param   id                      unique DcmPolicyAudit ID.
     * @param   dcmObjectId             unique identification of the DcmObject
     * @param   policyTypeId            Type of the policy
     * @param   policyAssertionId       Assertion of the policy
     * @param   policyActionId          Action of the policy
     * @param   dcmObjectTypeId         DcmObjectType ID
     * @param	auditId                 unique identification of a row.
     * @param	auditTime               time in which the audited action occurred.
     * @param	auditUsername           username of user who initiated the audited action.
     * @param	auditBusinessContext    context that originated the audited action.
     * @param	auditOperationTypeId    the audit operation type id
     */
    private DcmPolicyAudit(int id, 
                           Integer dcmObjectId, 
                           Integer policyTypeId, 
                           Integer policyAssertionId, 
                           Integer policyActionId, 
                           Integer dcmObjectTypeId, 
                           int auditId, 
                           Date auditTime, 
                           String auditUsername, 
                           String auditBusinessContext, 
                           int auditOperationTypeId)
    {
        // The audit values go to AuditBase first, as Java requires the super call before this
        // class assigns its own fields.
        super(auditId, auditTime, auditUsername, auditBusinessContext, 
              auditOperationTypeId);
        this.id                  = id;
        this.dcmObjectId         = dcmObjectId;
        this.policyTypeId        = policyTypeId;
        this.policyAssertionId   = policyAssertionId;
        this.policyActionId      = policyActionId;
        this.dcmObjectTypeId     = dcmObjectTypeId;
    }

    /**
     * These are the getter and setter methods
     */

    public int getId() {
        return this.id;
    }
    public void setId(int id) {
        // The setters in this class assign directly and never call setDirty, unlike those of
        // DcmPolicy.
        this.id = id;
    }

    public Integer getDcmObjectId() {
        return this.dcmObjectId;
    }
    public void setDcmObjectId(Integer dcmObjectId) {
        this.dcmObjectId = dcmObjectId;
    }

    public Integer getPolicyTypeId() {
        return this.policyTypeId;
    }
    public void setPolicyTypeId(Integer policyTypeId) {
        this.policyTypeId = policyTypeId;
    }
    
    public Integer getPolicyAssertionId() {
    	return this.policyAssertionId;
    }
    public void setPolicyAssertionId(Integer policyAssertionId) {
    	this.policyAssertionId = policyAssertionId;
    }

    public Integer getPolicyActionId() {
    	return this.policyActionId;
    }
    public void setPolicyActionId(Integer policyActionId) {
    	this.policyActionId = policyActionId;
    }
    
    
    public Integer getDcmObjectTypeId() {
        return this.dcmObjectTypeId;
    }
    public void setDcmObjectTypeId(Integer dcmObjectTypeId) {
        this.dcmObjectTypeId = dcmObjectTypeId;
    }



    /**
     * The auditId argument is carried into the insert and then replaced by the DAO's return value;
     * example: auditId -1 goes in, the DAO returns 12, and the returned object carries 12. The
     * five Integers must come in the order object id, type, assertion, action, then object type;
     * swapping two goes unnoticed by the compiler, since all share one type.
     */
    public static DcmPolicyAudit createDcmPolicyAudit(Connection connContext,
                                                      int id, 
                                                      Integer dcmObjectId, 
                                                      Integer policyTypeId, 
                                                      Integer policyAssertionId, 
                                                      Integer policyActionId, 
                                                      Integer dcmObjectTypeId, 
                                                      int auditId, 
                                                      Date auditTime, 
                                                      String auditUsername, 
                                                      String auditBusinessContext, 
                                                      int auditOperationTypeId) 
    {

        DcmPolicyAudit auditObject = new DcmPolicyAudit(
            id, dcmObjectId, policyTypeId, policyAssertionId, policyActionId, 
            dcmObjectTypeId, auditId, auditTime, auditUsername, 
            auditBusinessContext, auditOperationTypeId);

        // Insert this object into the database and set the audit id
        try {
            // setAuditId runs only if the insert returns normally; otherwise no object reaches the
            // caller.
            auditObject.setAuditId( dao.insert(connContext, auditObject) );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

        return auditObject;
    }

    public static void delete(Connection connContext, int id) {
        try {
            // Deletes by the given id through the DAO without loading the row first.
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // Forwards the date unchanged; a null date reaches the DAO as is.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection connContext, 
                                    boolean forUpdate) 
    {
        try {
            // Returns the DAO's collection directly, with no copy or filtering here.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static DcmPolicyAudit findByAuditId(Connection connContext, 
                                               boolean forUpdate, 
                                               int auditId)
    {
        try {
            // Returns the single object the DAO finds for this audit id.
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByEndTime(Connection connContext, 
                                           boolean forUpdate, 
                                           Date endTime)
    {
        try {
            // Filters on the end-time bound only; the comparison is done in the DAO.
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByStartTime(Connection connContext, 
                                             boolean forUpdate, 
                                             Date startTime)
    {
        try {
            // Filters on the start-time bound only, passed to the DAO unchanged.
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByTime(Connection connContext, 
                                        boolean forUpdate, 
                                        Date startTime, 
                                        Date endTime)
    {
        try {
            // Passes the bounds in the order start, then end.
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserName(Connection connContext, 
                                            boolean forUpdate, 
                                            String userName)
    {
        try {
            // Filters on the user name recorded with each audit row.
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserNameAndTime(Connection connContext, 
                                                   boolean forUpdate, 
                                                   String userName, 
                                                   Date startTime,
                                                   Date endTime)
    {
        try {
            // Combines the user-name filter with both time bounds in one DAO call.
            return dao.findByUserNameAndTime(connContext, userName, startTime, 
                                             endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /*******************************************************************
     * Audit records cannot be updated; doUpdate() always throws an
     * exception.
     *******************************************************************/
    protected void doUpdate(Connection connContext) {
        // The class name passed with the error code identifies which audit type refused the
        // update.
        throw new DataCenterSystemException(
            ErrorCode.COPCOM168EdcmUpdateNotSupported,
            "DcmPolicyAudit");
    }
}
