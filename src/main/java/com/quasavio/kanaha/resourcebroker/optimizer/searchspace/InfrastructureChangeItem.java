package com.quasavio.kanaha.resourcebroker.optimizer.searchspace;

public class InfrastructureChangeItem {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n"
                                             + "5724-F75\n" + "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"
                                             + "All Rights Reserved\n"
                                             + "US Government Users Restricted Rights -Use, duplication or \n"
                                             + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /** Cluster Identifier, or performance object for the class of servers
    that are desired */
    private int clusterid;
    
    /** serverType specifies the type of server affected by this change.
     */
    private int serverType;

    /** deltaServer specifies the number of servers added to the test cluster
     * (negative when servers are removed)
     */
    private int deltaServer;

    InfrastructureChangeItem (int newClusterid,
                              int newServerType,
                              int newDeltaServer) {
        setClusterid(newClusterid);
        setDeltaServer (newDeltaServer);
        // The type passed in is stored as this item's server type.
        setServerType(newServerType);
    }


    /** getClusterid() 
     * Get the cluster identifier for this spec
     * @return An int that says what the cluster identifier was
     */
    public int getClusterid() {
        return clusterid;
    } //getClusterid()

    public void  setClusterid(int newClusterid) {
        clusterid = newClusterid;
    } //setClusterid()

    /**
     * The serverType is set to the passed in value.
     */
    public void setServerType (int newServerType) {
        serverType = newServerType;
    } //setServerType()

    public int getServerType() {
        return serverType;
    } //getServerType()

    public void setDeltaServer (int newDeltaServer) {
        deltaServer = newDeltaServer;
    } //setDeltaServer()

    public int getDeltaServer() {
        return deltaServer;
    } //getDeltaServer()

    public boolean isOppositeBehaviour (InfrastructureChange change) {
        if ((getClusterid() == change.getClusterid()) &&
            (getServerType() == change.getServerType()) &&
            ((getDeltaServer() * change.getDeltaServer()) < 0)) {
            return true;
        } else {
            return false;
        }
    } //isOppositeBehaviour()

} //InfrastructureChangeItem
