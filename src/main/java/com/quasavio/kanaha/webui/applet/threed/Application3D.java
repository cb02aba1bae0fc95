/*
 * Models an application as a ground-level box, placed 1.2 apart along X by load order.
 * Datacenter3D builds one per application record and reads its X to lay driveways.
 */
package com.quasavio.kanaha.webui.applet.threed;

/**
 * 
 * <p>
 * 
 * This class represents a three-dimensional Application in our Graphics environment.
 * </p>
 */
class Application3D extends Box3D {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor Inc.  2003, 2004" + "\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or " + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

    Application3D(int applicationIndex, int id, String name, int numberOfClusters, String description, String url) {
        // The last size grows 0.8 per cluster beyond the first. For example, three clusters give
        // 0.9 + 1.6 = 2.5, which covers the cluster Z offsets 0.2, 1.0 and 1.8 plus their 0.5
        // width.
        super(
            1.2f * applicationIndex,
            -8.0f,
            0.0f, 
            0.9f, 
            0.2f, 
            0.9f + 0.8f * (numberOfClusters - 1)
        );
        this.id = id;
        this.name = name;
        this.description = description;
        this.url = url;
    }

    protected String[] getText() {
        
        return new String[] { this.description };
    }
}
