package com.ibm.tivoli.tpm.model;

import com.quasavio.kanaha.datacentermodel.DataCenterException;

import java.sql.Connection;

/**
 * Interface used to isolate compliance compontent from the rest of DCM.
 */
public interface ComplianceComponent {
    static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
            "5724-F75\n" +
            "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -" +
            "Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * No-op implementation returned by ComponentFactory when the compliance implementation class
     * is not on the classpath, so callers can invoke every callback without a null check.
     */
    static final ComplianceComponent NULL = new ComplianceComponent() {
        // Does nothing and never throws, although the interface allows DataCenterException.
        public void onDeleteServer(Connection conn, int id)
                throws DataCenterException {
        }

        public void onDeleteSoftwareModule(Connection conn, int id) {
        }

        public void onDeleteSoftwareInstallation(Connection conn, int id) {
        }

        public void onDeleteFile(Connection conn, int id) {
        }

        public void onDeleteGroup(Connection conn, int id) {
        }

        public void onDeleteTaskDefinition(Connection conn, int id) {
        }
    };

    /**
     * Callback when a server is deleted.
     */
    void onDeleteServer(Connection conn, int id) throws DataCenterException;

    /**
     * Callback when a software module is deleted.
     */
    void onDeleteSoftwareModule(Connection conn, int id);

    /**
     * Callback when a software installation is deleted.
     */
    void onDeleteSoftwareInstallation(Connection conn, int id);

    /**
     * Callback when a file object is deleted.
     */
    void onDeleteFile(Connection conn, int id);

    /**
     * Callback when a group object is deleted.
     */
    void onDeleteGroup(Connection conn, int id);

    /**
     * Callback when a task definition is deleted.
     */
    void onDeleteTaskDefinition(Connection conn, int id);
}
