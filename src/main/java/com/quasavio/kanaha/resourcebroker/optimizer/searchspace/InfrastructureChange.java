package com.quasavio.kanaha.resourcebroker.optimizer.searchspace;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class stores the infrastructure change that results in a single move in the search space
 * It can store more than one change such that modification / deletion of already applied changes can be run through the filter
 */
public class InfrastructureChange {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n"
                                             + "5724-F75\n" + "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"
                                             + "All Rights Reserved\n"
                                             + "US Government Users Restricted Rights -Use, duplication or \n"
                                             + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /** List of InfrastructureChangeItem objects */
    private ArrayList changeList;

    public InfrastructureChange (int newClusterid,
                                 int newServerType,
                                 int newDeltaServer) {
        addChangeItem (newClusterid, newServerType, newDeltaServer);
    }

    /**
     * Only the first item counts; -1 is returned when there are no items.
     */
    public int getClusterid() {
        if ((changeList == null) ||
            (changeList.size() == 0)) {
            return -1;
        } else {
            return ((InfrastructureChangeItem)
                    changeList.get(0)).getClusterid();
        }
    } //getClusterid()

    public int getServerType() {
        if ((changeList == null) ||
            (changeList.size() == 0)) {
            return -1;
        } else {
            return ((InfrastructureChangeItem)
                    changeList.get(0)).getServerType();
        }
    } //getServerType()

    /**
     * The -1 returned for no items cannot be told apart from a real removal of one server.
     */
    public int getDeltaServer() {
        if ((changeList == null) ||
            (changeList.size() == 0)) {
            return -1;
        } else {
            return ((InfrastructureChangeItem)
                    changeList.get(0)).getDeltaServer();
        }
    } //getDeltaServer()


    /**
     * True if any item has the same cluster and type as the change's first item and moves in the
     * opposite direction.
     */
    public boolean isOppositeBehaviour(InfrastructureChange change) {
        if ((changeList == null) ||
            (changeList.size() == 0)) {
            return false;
        } else {
            for (int iIdx = 0; iIdx < changeList.size(); iIdx++) {
                InfrastructureChangeItem auc = (InfrastructureChangeItem) changeList.get(iIdx);

                if (auc.isOppositeBehaviour (change)) {
                    return true;
                }
             }
            return false;
        }
    } //isOppositeBehaviour()

    /*
     * getTotalServersChanged works as follows.
     * if (totalServerChanged == 0) then
     *     The item has not touched the operational system at all.
     *
     * if (totalServerChanged > 0) then
     *     Servers were added
     * else
     *      Servers were removed
     */
    public int getTotalServersChanged() {
        // Sums the deltas of all items. Example: items of +2 and -1 give +1. Unlike the other
        // getters, this one does not check for a null list.
        int iChange = 0;
        for (int iIdx = 0; iIdx < changeList.size(); iIdx++) {
            InfrastructureChangeItem auc =
                (InfrastructureChangeItem) changeList.get(iIdx);
            iChange = iChange + auc.getDeltaServer();
        }

        return iChange;
    } //getTotalServersChanged


    /**
     * Returns the live list, so callers can change this object through it.
     */
    public Collection getInfrastructureChangeItem() {
        return changeList;
    } //getInfrastructureChangeItem()

    public void addChangeItem (int newClusterid,
                               int newServerType,
                               int newDeltaServer) {
        if (changeList == null) {
            changeList = new ArrayList();
        }

        InfrastructureChangeItem auc;
        auc = new InfrastructureChangeItem (newClusterid,
                                            newServerType,
                                            newDeltaServer);
        changeList.add(auc);

    } //addChangeItem()

} //InfrastructureChange
