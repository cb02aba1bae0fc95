package com.quasavio.kanaha.resourcebroker.reservation;

import com.quasavio.kanaha.datacentermodel.OAInstance;
import com.quasavio.kanaha.datacentermodel.OAStatus;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.Date;

/**
 * This class contains the reservation info for an application.
 * 
 * <p>
 */

public class AppReservationInfo
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n" + "5724-F75"
            + "\n" + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n"
            + "All Rights Reserved" + "\n"
            + "US Government Users Restricted Rights -Use, duplication or " + "\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    // request id used when there is no current reservation
    final static int NO_CURRENT_RESERVATION = -1;
    
    // Contains the current state of an application
    // with respect to resource allocation
    final static int INACTIVE = 1; // app is not and never was active
    /**
     * Numeric states stored in the state field; ACTIVE and INACTIVE are the only ones set by the
     * constructor.
     */
    final static int READY_TO_DEPLOY = 2; // reservation request has state==1 &&
                                          // validFrom design satisfied
    final static int BEING_DEPLOYED = 3; // app is being deployed by activator
    final static int ACTIVE = 4; // the app is actively deployed
    final static int BEING_UNDEPLOYED = 5; // app is being withdrawn by activator
    final static int RETRY_IN_PROGRESS = 6; // deployment failed temporarily and retry
                                             // under way
    final static int DECLINED = 7; // allocation by TRM declined

    /**
     * Logger used for constructor trace output.
     */
    private static TIOLogger log = TIOLogger.getLogger(AppReservationInfo.class.getName());

    int applId;
    /**
     * Holds NO_CURRENT_RESERVATION when the application has no reservation; deallocation must skip
     * that value.
     */
    int currentReservationRequestId ; // This can be -1 indicating
                                       // there is no reservation request,
                                       // so do not try to deallocate if this
                                       // field is -1.
    OAStatus oaStatus;
    int state;
    /**
     * Never set by shown code, so it stays null unless assigned from within the package.
     */
    Date endTime;
    
    public String toString()
    {
        // Throws if oaStatus has been set to null through setReservationRequestStatus.
        return
               "  applId=" + applId +
               ", currResReqId=" + currentReservationRequestId +
               ", state=" + state +
               ", reqStatus=" + oaStatus.getName() +
               ", endTime=" + endTime;
    }
    
    /*
     * Create an AppReservationInfo.
     */
    public AppReservationInfo(int applId,OAInstance currentReservation)
    {
        this.applId = applId;
        log.debug("AppReservationInfo() for appId=" + applId + ", currentReservation=" + currentReservation);
        if (currentReservation == null) {
            // No reservation means a new, inactive application with the sentinel request id.
            currentReservationRequestId = NO_CURRENT_RESERVATION;
            // if there is no reservation
            // this not active
            state = INACTIVE;
            oaStatus = OAStatus.NEW;
        } else {
            this.currentReservationRequestId = currentReservation.getId();
            this.oaStatus = OAStatus.getOAStatus(currentReservation.getOaStatusId());
            // Only a DEPLOYED reservation counts as active; any other status starts as inactive.
            if (oaStatus.equals(OAStatus.DEPLOYED)) {
                state = ACTIVE;
            } else {
                state = INACTIVE;
            }
        }
    }

    public int getApplId() { return applId; }
    public int getCurrentReservationRequestId() { return currentReservationRequestId; }
    public OAStatus getReservationRequestStatus() { return oaStatus; }
    public void setReservationRequestStatus(OAStatus status) { this.oaStatus = status; }
    public Date getEndTime() { return endTime; }
    public int getState() { return state; }
    public void setState(int i) { state = i; }
}
