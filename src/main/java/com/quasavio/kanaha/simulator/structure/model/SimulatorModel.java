package com.quasavio.kanaha.simulator.structure.model;

import com.ibm.tivoli.orchestrator.engine.common.ClusterChangeDetector;
import com.ibm.tivoli.orchestrator.resource.ClusterChangeListener;
import com.ibm.tivoli.tpm.networking.model.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jdom.Element;

/**
 * 
 * 
 * The root object for the simulation instrumentation structure for a DCM
 */
public class SimulatorModel implements ClusterChangeListener {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static TIOLogger log = TIOLogger
            .getTIOLogger(SimulatorModel.class.getName());

    /**
     * Each list holds SimPeerAssociation entries and is searched linearly by id; all four are
     * rebuilt from scratch by initAllPeers.
     */
    ArrayList appMap = null;

    ArrayList clusMap = null;

    ArrayList svrMap = null;

    ArrayList lbMap = null;

    private ApplicationUC dcm;

    /**
     * The simElement argument is not read here.
     */
    public SimulatorModel(ApplicationUC appUC, Element simElement) {
        dcm = appUC;
        initAllPeers();
    }

    /**
     * method to init all Peers and associate them to TPM objects
     * 
     *  
     */
    public void initAllPeers() {
        appMap = new ArrayList();
        svrMap = new ArrayList();
        clusMap = new ArrayList();
        lbMap = new ArrayList();

        // get all the DCM Applications
        Collection appset = dcm.findAllApplications();

        // With no applications the lists stay empty and the listener is never registered, so later
        // server moves are not tracked.
        if (appset == null) {
            log.warn("Cannot find any Applications in the DCM!");
            return;
        }

        Iterator iter = appset.iterator();
        // One connection is shared by all load balancer lookups and is always closed in the
        // finally block, even when the walk throws.
        Connection conn = ConnectionManager.getConnection();
        try {
            while (iter.hasNext()) {
                Application dcmapp = (Application) iter.next();
                // Applications the resource broker ignores get no SimApp and none of their
                // clusters, load balancers or servers are mapped.
                if (dcmapp.isIgnoredByResourceBroker()) continue;

                // Creates a SimApp for each TPM Application
                SimApp simapp = new SimApp(dcm, dcmapp);

                // Creates a SimPeerAssociation for each TPM Application->
                // SimApp
                appMap.add(new SimPeerAssociation(dcmapp.getId(), dcmapp,
                        simapp));

                // A cluster under more than one application is added once per application, and
                // lookups return the first match.
                Collection clusterList = dcm.findClustersByApplicationId(dcmapp
                        .getId());

                Iterator iterCluster = clusterList.iterator();

                while (iterCluster.hasNext()) {
                    Cluster dcmclus = (Cluster) iterCluster.next();

                    // Creates a SimPeerAssociation for each TPM Cluster ->
                    // SimCluster
                    SimCluster simclus = new SimCluster(dcmclus.getId());
                    clusMap.add(new SimPeerAssociation(dcmclus.getId(),
                            dcmclus, simclus));

                    Collection lbalancerList = LoadBalancer.findByCluster(conn,
                            dcmclus.getId());
                    Iterator lbalancerIter = lbalancerList.iterator();

                    while (lbalancerIter.hasNext()) {
                        LoadBalancer dcmlb = (LoadBalancer) lbalancerIter.next();
                        SimPeer simlb = new SimPeer(dcmlb.getId());
                        // Keyed by cluster id, not load balancer id, so the two-argument
                        // getClusterPeer can match on both cluster and balancer.
                        lbMap.add(new SimPeerAssociation(dcmclus.getId(),
                                dcmlb, simlb));
                    }

                    Collection serverList = dcm.findServersByClusterId(dcmclus
                            .getId());
                    Iterator iterServer = serverList.iterator();

                    // Creates a SimPeerAssociation for each TPM Server ->
                    // SimPeer
                    while (iterServer.hasNext()) {
                        Server dcmsvr = (Server) iterServer.next();
                        log
                                .debug("creating SimPeerAssociation for serverID "
                                        + dcmsvr.getId());
                        SimPeer simsvr = new SimPeer(dcmsvr.getId());
                        svrMap
                                .add(new SimPeerAssociation(dcmsvr.getId(),
                                        dcmsvr, simsvr));
                    }
                }
            }
        } finally {
            ConnectionManager.closeConnection(conn);
        }
        // Registered only after all lists are filled, so events cannot arrive against half-built
        // lists.
        ClusterChangeDetector.getPublisher().addListener(this);
    }

    /**
     * method called when TPM adds a server to a cluster.
     * 
     * @param clusterId
     *            integer cluster id
     * @param serverId
     *            integer server id
     */
    public void addServerToCluster(int clusterId, int serverId) {

        // clusterId is not used: the server goes into the single server list whatever its cluster.
        Server server = UCFactory.newApplicationUC().findServer(serverId);

        if (server == null) {
            log.warn("Invalid serverId.");
            return;
        }

        addServer(serverId);
    }
    
    /**
     * method called when TPM removes a server from a cluster.
     * 
     * @param clusterId
     *            integer cluster id
     * @param serverId
     *            integer server id
     */
    public void removeServerFromCluster(int clusterId, int serverId) {

        // The server must still exist in the DCM for it to be dropped from the model.
        Server server = UCFactory.newApplicationUC().findServer(serverId);

        if (server == null) {
            log.warn("Invalid serverId.");
            return;
        }

        removeServer(serverId);
    }

    /* (non-Javadoc)
     * @see com.ibm.tivoli.orchestrator.resource.ClusterChangeListener#onClusterManagedEvent(int, boolean)
     */
    public void onClusterManagedEvent(int clusterId, boolean managed) {
    }

    /**
     * method to get a SimApp given its id
     * 
     * @param appId:
     *            the id of the SimApp's TPM Application
     * @return the SimApp for the requested TPM Application or null if not found
     */
    public SimApp getApplicationPeer(int appId) {
        for (int iCnt = 0; iCnt < appMap.size(); iCnt++) {
            SimPeerAssociation mapobj = (SimPeerAssociation) appMap.get(iCnt);
            if (((Application) (mapobj.getDCMObject())).getId() == appId) {
                return (SimApp) (mapobj.getPeerObject());
            }
        }
        return null;
    }

    /**
     * method to get all Application SimPeerAssociations
     * 
     * @return the collection of Application SimPeerAssociations
     */
    public Collection getApplicationPeerAssociations() {
        return appMap;
    }

    /**
     * method to get a SimCluster given its id
     * 
     * @param clusterId:
     *            the id of the SimCluster's TPM Cluster
     * @return the SimCluster for the requested TPM Cluster or null if not found
     */
    public SimCluster getClusterPeer(int clusterId) {
        for (int iCnt = 0; iCnt < clusMap.size(); iCnt++) {
            SimPeerAssociation mapobj = (SimPeerAssociation) clusMap.get(iCnt);
            if (((Cluster) (mapobj.getDCMObject())).getId() == clusterId) {
                return ((SimCluster) (mapobj.getPeerObject()));
            }
        }
        return null;
    }
    
    /**
     * method to get a Load Balancer SimPeer given its id
     * 
     * @param clusterId:
     *            the id of the TPM Cluster
     * @param lbalancerId:
     *            the id of the SimPeer's TPM Load Balancer
     * @return the SimPeer for the requested TPM Load Balancer or given TPM
     *         Cluster if not found
     */
    public SimPeer getClusterPeer(int clusterId, int lbalancerId) {
        SimPeerAssociation mapobj;
        for (int iCnt = 0; iCnt < lbMap.size(); iCnt++) {
            mapobj = (SimPeerAssociation) lbMap.get(iCnt);
            // Needs both ids to match; with no match it falls back to the cluster's own peer,
            // which may itself be null.
            if (mapobj.getDCMObject().getId() == lbalancerId
                    && mapobj.getId() == clusterId) {
                return mapobj.getPeerObject();
            }
        }
        return getClusterPeer(clusterId);
    }

    /**
     * method to get a SimPeer given a server id
     * 
     * @param serverId:
     *            the id of the SimPeer's TPM Server
     * @return the SimPeer for the requested TPM Server or null if not found
     */
    public SimPeer getServerPeer(int serverId) {
        for (int iCnt = 0; iCnt < svrMap.size(); iCnt++) {
            SimPeerAssociation mapobj = (SimPeerAssociation) svrMap.get(iCnt);
            if (((Server) (mapobj.getDCMObject())).getId() == serverId) {
                return (mapobj.getPeerObject());
            }
        }
        return null;
    }


    /**
     * method to get a SimPeer for a DcmObject associated with that SimPeer
     * 
     * @param maplist the ArrayList of SimPeerAssociation objects to search
     * @param id      the id of the SimPeer's TPM object
     * @return        the SimPeer for the requested DcmObject or null if not found
     */
    public SimPeer getPeerObjectFromId(ArrayList maplist, long id) {
        // Compares against the association id, which for load balancer entries is the cluster id,
        // not the balancer's own id.
        for (int iCnt = 0; iCnt < maplist.size(); iCnt++) {
            SimPeerAssociation mapobj = (SimPeerAssociation) maplist.get(iCnt);
            if (mapobj.getId() == id) {
                return (mapobj.getPeerObject());
            }
        }
        return null;
    }


    /**
     * method to find a Server Simulator Peer given its name.
     * 
     * @param svrname
     *            the DCM Name of the Server to find
     * @return the DCM SimPeer
     */
    public SimPeer findServerByName(String svrname) {
        for (int iCnt = 0; iCnt < svrMap.size(); iCnt++) {
            SimPeerAssociation mapobj = (SimPeerAssociation) svrMap.get(iCnt);
            Object obj = mapobj.getDCMObject();

            // Entries whose DCM object is not a Server are skipped; names are compared ignoring
            // case.
            if (obj instanceof Server) {
                Server svr = (Server) obj;
                if (svr.getName().equalsIgnoreCase(svrname)) {
                    return (mapobj.getPeerObject());
                }
            }
        }
        return null;
    } // end of findServerByName

    /**
     * Add a sever to the SimulatorModel, creating SimPeer, SimPeerAssociation
     * and adding them to the list
     * 
     * @param serverId
     */
    private void addServer(int serverId) {
        // A server already present is not added twice, so repeated add events are harmless.
        if ((this.getServerPeer(serverId)) != null) { // Check if SimPeer exists
            // for serverId
            log.warn("serverId " + serverId
                    + " already added to SimulatorModel.");
            return;
        }

        // The association is keyed by the serverId passed in, matching the id getServerPeer and
        // removeServer search on.
        Server dcmsvr = dcm.findServer(serverId);
        SimPeer simsvr = new SimPeer(serverId);
        svrMap.add(new SimPeerAssociation(serverId, dcmsvr, simsvr));
        log.debug("added SimPeerAssociation for serverID " + serverId);
    }

    /**
     * Remove a sever from the SimulatorModel, by removing SimPeer,
     * SimPeerAssociation and entries from the list
     * 
     * @param serverId
     */
    private void removeServer(int serverId) {
        // Removal shifts later entries down; the index still advances, so an entry right after a
        // removed one is not checked.
        for (int iSimSvr = 0; iSimSvr < svrMap.size(); iSimSvr++) {
            SimPeerAssociation spa = (SimPeerAssociation) svrMap.get(iSimSvr);
            if (spa.getId() == serverId) {
                log
                        .debug("removing SimPeerAssociation for serverID "
                                + serverId);
                svrMap.remove(iSimSvr);
            }
        }
    }
}
