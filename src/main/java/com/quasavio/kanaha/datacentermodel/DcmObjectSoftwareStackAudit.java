/*
 * Represents one audit row that links a DCM object id and a software stack id, on top of the audit
 * fields kept by AuditBase, and maps its storage onto one shared DAO.
 * createDcmObjectSoftwareStackAudit is the only method here that inserts: it builds the object
 * with the private constructor, inserts it and stores the DAO-returned audit id on it. The static
 * delete, obsolete and finder methods pass their arguments straight to that DAO. They rewrap any
 * SQLException in DataCenterSystemException, which they throw without declaring it, so it is
 * unchecked. Updates are refused, so a stored row can only be read, deleted or obsoleted.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectSoftwareStackAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * DcmObjectSoftwareStackAudit object
 *
 */
public class DcmObjectSoftwareStackAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Corp\n" +
        "5724-F75\n" +
        "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule" +
        " Contract with Example Corp.";

    /** The data access object related to this class */
    private static DcmObjectSoftwareStackAuditDAO dao =
        new DcmObjectSoftwareStackAuditDAO();

    /** Field id. */
    private int id;
    /** Field dcmId. */
    private int dcmId;
    /** Field stackId. */
    private int stackId;


    /** Constructor. */
    public DcmObjectSoftwareStackAudit() 
    {
        // Starts the audit id at -1 rather than the int default 0; id, dcmId and stackId stay 0
        // until their setters run.
        this.setAuditId(-1);
    }

    /** Constructor.
     *  @param      id      DCM ID.
     *  @param      dcmId   The DCM object ID.
     *  @param      stackId The stack ID.
     *  @param	auditId                 unique identification of a row.
     *  @param	auditTime               time in which the audited action occurred.
     *  @param	auditUsername           username of user who initiated the audited action.
     *  @param	auditBusinessContext    context that originated the audited action.
     *  @param	auditOperationTypeId    the audit operation type id
     */
    private DcmObjectSoftwareStackAudit(int id,
                                        int dcmId,
                                        int stackId,
                                        int auditId,
                                        Date auditTime,
                                        String auditUsername,
                                        String auditBusinessContext,
                                        int auditOperationTypeId) {
        // The five audit values go to AuditBase first, because Java requires the super call before
        // this class assigns its own fields.
        super(auditId, auditTime, auditUsername, auditBusinessContext, 
            auditOperationTypeId);
        this.id = id;
        this.dcmId = dcmId;
        this.stackId = stackId;
    }

    /** Get the id.
     *  @return     DCM object id.
     */
    public int getId() {
        return this.id;
    }

    /** Set the id.
     *  @param  id  DCM object id.
     */
    public void setId(int id) {
      
        this.id = id;
    }

    /** Get the DCM ID.
     *  @return DCM ID.
     */
    public int getDcmId() {
        return this.dcmId;
    }

    /** Set the DCM Id.
     *  @param  dcmId   DCM ID.
     */
    public void setDcmId(int dcmId) {
      
        this.dcmId = dcmId;
    }

    /** Get the stackId.
     *
     *  @return  Software stack ID.
     */
    public int getStackId() {
        return this.stackId;
    }

    /** Set the stackId.
     *
     * @param  stackId    Software stack ID.
     */
    public void setStackId(int stackId) {
      
        this.stackId = stackId;
    }


    /**
     * Builds the audit object, inserts it through the DAO on the given connection and returns it
     * holding the audit id that the insert reports. The auditId argument is only the value the
     * object carries into the insert and is replaced afterwards. Example: called with auditId -1,
     * if the DAO insert returns 57, the returned object holds audit id 57.
     */
    public static DcmObjectSoftwareStackAudit createDcmObjectSoftwareStackAudit(
        Connection connContext,
        int id,
        int dcmId,
        int stackId,
        int auditId,
        Date auditTime,
        String auditUsername,
        String auditBusinessContext,
        int auditOperationTypeId) {

        DcmObjectSoftwareStackAudit auditObject = new DcmObjectSoftwareStackAudit(
                                                id,
                                                dcmId,
                                                stackId,
                                                auditId,
                                                auditTime,
                                                auditUsername,
                                                auditBusinessContext,
                                                auditOperationTypeId
                                                );         

        // Insert this object into the database and set the audit id
        try {
            auditObject.setAuditId( dao.insert(connContext, auditObject) );
        } catch (SQLException e) {
            // When insert throws, setAuditId is never reached and no object is returned; the
            // caller gets the unchecked wrapper instead of the SQLException.
            throw new DataCenterSystemException(e);
        }
        return auditObject;
    }

    /**
     * Deletes through the DAO by the given id without building or loading an object first.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Forwards the date unchanged; nothing is checked here, so a null date reaches the DAO as is.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the DAO's collection directly, with no copy or filtering in this method.
     */
    public static Collection findAll(Connection connContext,
                                     boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the single object the DAO finds for this audit id; the case of an id with no row is
     * settled entirely by the DAO.
     */
    public static DcmObjectSoftwareStackAudit findByAuditId(
                                            Connection connContext,
                                            boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId  );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
  
    /**
     * Filters on the end-time bound only; how the bound is compared is decided in the DAO.
     */
    public static Collection findByEndTime(Connection connContext,
                                           boolean forUpdate, 
                                           Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime  );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Filters on the start-time bound only, passed to the DAO unchanged.
     */
    public static Collection findByStartTime(Connection connContext,
                                             boolean forUpdate, 
                                             Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime  );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Passes both bounds in the order start, then end; swapping the arguments changes the query
     * the DAO receives.
     */
    public static Collection findByTime(Connection connContext,
                                        boolean forUpdate, 
                                        Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime  );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Filters on the user name recorded with each audit row, passed to the DAO as given.
     */
    public static Collection findByUserName(Connection connContext,
                                            boolean forUpdate, 
                                            String userName) {
        try {
            return dao.findByUserName(connContext, userName  );
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Combines the user-name filter with both time bounds in a single DAO call rather than
     * intersecting two separate results.
     */
    public static Collection findByUserNameAndTime(Connection connContext,
                                                   boolean forUpdate,
                                                   String userName, 
                                                   Date startTime, 
                                                   Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, 
                                             startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /*******************************************************************
     * Audit records cannot be updated; doUpdate() always throws an
     * exception.
     *******************************************************************/
    protected void doUpdate(Connection connContext) {
        // The class name passed with the error code lets the message show which audit type refused
        // the update.
        throw new DataCenterSystemException(
        ErrorCode.COPCOM168EdcmUpdateNotSupported,
        "DcmObjectSoftwareStackAudit");
    }
}
