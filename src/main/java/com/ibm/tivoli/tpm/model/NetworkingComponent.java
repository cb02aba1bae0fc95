package com.ibm.tivoli.tpm.model;

import com.quasavio.kanaha.datacentermodel.DataCentreFragment;
import com.quasavio.kanaha.datacentermodel.DcmObject;

import java.sql.Connection;
import java.util.Collection;

/**
 * Interface used to isolate networking compontent from the rest of DCM.
 */
public interface NetworkingComponent {
    static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
            "5724-F75\n" +
            "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -" +
            "Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * No-op implementation used when the networking implementation class is absent; every delete
     * and find callback does nothing.
     */
    static final NetworkingComponent NULL = new NetworkingComponent() {
        public void onDeleteCustomer(Connection conn, int customerId) {
        }

        // Returns null, so callers must already handle an object that is not found.
        public DcmObject findTypedDCMObjectById(
                Connection context, int type, int id) {
            return null;
        }

        public void onDeleteTerminalServer(Connection conn, int terminalServerId) {
        }

        public void onDeleteServer(Connection conn, int serverId) {
        }

        public void onDeleteServerTemplate(Connection connection,
                int serverTemplateId) {
        }

        // Leaves the passed collection unchanged.
        public void onFindAllManagedSystems(Connection conn,
                Collection managedSystems) {
        }

        // Leaves the passed fragment unchanged.
        public void onCreateDynamicDataCentreFragmentWithAllDcm(Connection conn, DataCentreFragment extent) {
        }

        public void onDeleteClusterDomain(Connection conn, int clusterDomainId) {
        }

        public void onDeleteCluster(Connection conn, int clusterId) {
        }

        public void onDeleteBootServer(Connection conn, int serverId) {
        }

        public void onDeleteNetworkInterface(Connection conn, int networkInterfaceId) {
        }

        public void onDeleteNic(Connection conn, int nicId) {
        }

        public void onDeleteLogicalCluster(Connection conn, int logicalClusterId) {
        }
    };

    /**
     * Callback when an customer object is deleted.
     */
    void onDeleteCustomer(Connection conn, int customerId);

    /**
     * Find the object with the specified DCM type and id.
     */
    DcmObject findTypedDCMObjectById(
            Connection context, int type, int id);

    /**
     * Callback when a terminal server is deleted.
     */
    void onDeleteTerminalServer(Connection conn, int terminalServerId);

    /**
     * Callback when a server is deleted.
     */
    void onDeleteServer(Connection conn, int serverId);

    /**
     * Callback when a server template is deleted.
     */
    void onDeleteServerTemplate(Connection conn, int serverTemplateId);

    /**
     * Callback when managed systems are found
     */
    void onFindAllManagedSystems(Connection conn, Collection managedSystems);

    /**
     * Callback when DataCentreFragments are created
     */
    void onCreateDynamicDataCentreFragmentWithAllDcm(Connection conn, DataCentreFragment extent);

    /**
     * Callback when ClusterDomain is deleted
     */
    void onDeleteClusterDomain(Connection conn,int clusDomId);

    /**
     * Callback when Cluster is deleted
     */
    void onDeleteCluster(Connection conn,int clusterId);
    
    /**
     * Callback when boot server is deleted
     */
    void onDeleteBootServer(Connection conn, int serverId);

    /**
     * Callback when network interface is deleted
     */
    void onDeleteNetworkInterface(Connection conn, int networkInterfaceId);

    /**
     * Callback when network interface card is deleted
     */
    void onDeleteNic(Connection conn, int nicId);

    /**
     * Callback when LogicalCluster is deleted
     */
    void onDeleteLogicalCluster(Connection conn, int clusterId);
}
