/*
 * Data object for a reservation request: start and end times, policy metaclass, application,
 * optional cluster, creation time, creator, approver and status, each read and written through its
 * own accessor. Its name falls back to the numeric id when none is set, and doUpdate refuses any
 * update.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.Timestamp;

public class ReservationRequest extends DcmObject
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Start and end times are stored as given; nothing here checks that the start comes before the
     * end.
     */
    private Timestamp startDatetime;
    private Timestamp endDatetime;
    private int policyMetaclassID;
    private int applicationID;
    /**
     * Integer rather than int, so unlike the other ids the cluster may be null.
     */
    private Integer clusterID;
    private Timestamp creationDatetime;
    private String createdByUser;
    private String approvedByUser;
    private int reservationStatusID;

    public int getApplicationID()
    {
        return applicationID;
    }

    public String getApprovedByUser()
    {
        return approvedByUser;
    }

    public Integer getClusterID()
    {
        return clusterID;
    }

    public String getCreatedByUser()
    {
        return createdByUser;
    }

    public Timestamp getCreationDatetime()
    {
        return creationDatetime;
    }

    public Timestamp getEndDatetime()
    {
        return endDatetime;
    }

    public int getPolicyMetaclassID()
    {
        return policyMetaclassID;
    }

    public int getReservationStatusID()
    {
        return reservationStatusID;
    }

    /**
     * @return the start datetime
     */
    public Timestamp getStartDatetime()
    {
        return startDatetime;
    }

    public void setApplicationID(int applicationID)
    {
        this.applicationID = applicationID;
    }

    public void setApprovedByUser(String approvedByUser)
    {
        this.approvedByUser = approvedByUser;
    }

    public void setClusterID(Integer clusterID)
    {
        this.clusterID = clusterID;
    }

    public void setCreatedByUser(String createdByUser)
    {
        this.createdByUser = createdByUser;
    }

    public void setCreationDatetime(Timestamp creationDatetime)
    {
        this.creationDatetime = creationDatetime;
    }

    public void setEndDatetime(Timestamp endDatetime)
    {
        this.endDatetime = endDatetime;
    }

    public void setPolicyMetaclassID(int policyMetaclassID)
    {
        this.policyMetaclassID = policyMetaclassID;
    }

    public void setReservationStatusID(int reservationStatusID)
    {
        this.reservationStatusID = reservationStatusID;
    }

    /**
     * @param startDatetime the start datetime to set
     */
    public void setStartDatetime(Timestamp startDatetime)
    {
        this.startDatetime = startDatetime;
    }

    /**
     * Example: with no name and id 42 the result is "42"; with no name and id -1 the result is
     * null, because super.getName() is returned again. A name that is set is returned as is.
     */
    public String getName()
    {
        // without a name, the id (when set) serves as the name
        return super.getName() == null ? ( getId() > -1 ? String.valueOf( getId() ) : super.getName() ) : super.getName();
    }
    
    /* (non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.DcmObject#doUpdate(java.sql.Connection)
     */
    protected void doUpdate(Connection context)
    {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "ReservationRequest");
                
    }

}
