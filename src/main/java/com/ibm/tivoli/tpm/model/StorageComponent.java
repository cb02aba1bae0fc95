package com.ibm.tivoli.tpm.model;

import com.quasavio.kanaha.datacentermodel.DataCenterException;

import java.sql.Connection;
import java.util.Collection;

/**
 * Interface used to isolate storage compontent from the rest of DCM.
 */
public interface StorageComponent {
    static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
            "5724-F75\n" +
            "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -" +
            "Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * No-op implementation used when the storage implementation class is absent; nothing is
     * created, deleted or added to collections.
     */
    static final StorageComponent NULL = new StorageComponent() {
        public void onCreatePhysicalVolume(Connection conn, int id) {
        }

        public void onDeleteInterfaceCard(Connection conn, int id)
                throws DataCenterException {
        }

        public void onDeleteInterfaceCardPort(Connection conn, int id)
                throws DataCenterException {
        }

        public void onDeletePhysicalVolume(Connection conn, int id)
                throws DataCenterException {
        }

        public void onDeleteServer(Connection conn, int id)
                throws DataCenterException {
        }

        // Leaves the passed collection unchanged.
        public void onFindAllManagedSystems(Connection conn,
                Collection managedSystems) {
        }

        // The old storage volume id may be null, and this implementation ignores it either way.
        public void onUpdatePhysicalVolume(Connection conn,
                int physicalVolumeId, Integer oldStorageVolumeId) {
        }

		public void onDeleteServerTemplate(Connection conn, int id) {        	
        }        
    };

    /**
     * Callback when a physical volume is created.
     */
    void onCreatePhysicalVolume(Connection conn, int id);

    /**
     * Callback when a interface card is deleted.
     */
    void onDeleteInterfaceCard(Connection conn, int id)
            throws DataCenterException;

    /**
     * Callback when a interface card port is deleted.
     */
    void onDeleteInterfaceCardPort(Connection conn, int id)
            throws DataCenterException;

    /**
     * Callback when a physical volume is deleted.
     */
    void onDeletePhysicalVolume(Connection conn, int id)
            throws DataCenterException;

    /**
     * Callback when a server is deleted.
     */
    void onDeleteServer(Connection conn, int id) throws DataCenterException;

    /**
     * Callback when managed systems are found.
     */
    void onFindAllManagedSystems(Connection conn, Collection managedSystems);

    /**
     * Callback after a physical volume is updated.
     */
    void onUpdatePhysicalVolume(Connection conn, int physicalVolumeId,
            Integer oldStorageVolumeId);

    /**
     * Callback when a server template is deleted.
     */
    void onDeleteServerTemplate(Connection conn, int serverTemplateId);    
}
