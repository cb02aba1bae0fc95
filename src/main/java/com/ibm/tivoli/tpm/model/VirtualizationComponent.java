/*
 * Defines the callbacks that tell the virtualization component about deleted servers and compute
 * resources and about software associations being created or deleted. Each callback identifies the
 * object by an int id and runs on the caller's JDBC connection. ComponentFactory supplies either
 * the loaded implementation or NULL.
 */
package com.ibm.tivoli.tpm.model;

import com.quasavio.kanaha.datacentermodel.DataCenterException;

import java.sql.Connection;

public interface VirtualizationComponent {
    static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
            "5724-F75\n" +
            "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -" +
            "Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * No-op implementation used when no virtualization implementation class can be loaded. Every
     * method returns at once and throws nothing, so these notifications are dropped.
     */
    static final VirtualizationComponent NULL = new VirtualizationComponent() {
        public void onDeleteServer(Connection conn, int id)
                throws DataCenterException {
        }

        public void onDeleteResource(Connection conn, int id)
                throws DataCenterException {
        }

        public void onCreateSoftwareAssociation(Connection conn, int id) {
        }

        public void onDeleteSoftwareAssociation(Connection conn, int id)
                throws DataCenterException {
        }
    };

    /**
     * Callback when a server is deleted.
     */
    void onDeleteServer(Connection conn, int id) throws DataCenterException;

    /**
     * Callback when a compute resource is deleted.
     */
    void onDeleteResource(Connection conn, int id) throws DataCenterException;

    /**
     * Callback when a software association is created.
     */
    void onCreateSoftwareAssociation(Connection conn, int resourceId);

    /**
     * Callback when a software association is deleted.
     */
    void onDeleteSoftwareAssociation(Connection conn, int resourceId)
            throws DataCenterException;
}
