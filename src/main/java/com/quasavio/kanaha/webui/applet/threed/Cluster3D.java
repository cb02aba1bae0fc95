/*
 * Models a cluster as a rack sitting on its application's box, sized by capacity. It keeps the
 * application and pool IDs that Datacenter3D uses to route deployments and highlight related
 * objects.
 */
package com.quasavio.kanaha.webui.applet.threed;

/**
 * 
 * <p>
 * 
 * This class represents a three-dimensional Cluster in our Graphics environment.
 * </p>
 */
class Cluster3D extends Rack3D {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor Inc.  2003, 2004" + "\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or " + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

    // the IDs of the Application and Pool used by this Cluster
    int applicationId, poolId;

    Cluster3D(int applicationIndex, int clusterIndex, int id, String name, int applicationId, int poolId, int capacity, double utilization, String description, String url) {

        // The cluster is inset 0.2 from its application's X and starts at Y -7.8, the top of the
        // 0.2-high application at -8.0. It steps 0.8 along Z per cluster, and its height is 0.2
        // per capacity unit, so capacity 4 gives 0.8.
        super(
            1.2f * applicationIndex + 0.19999999f,
            -7.8f,
            0.8f * clusterIndex + 0.19999999f,
            0.5f, 
            0.2f * capacity, 
            0.5f, 
            capacity
            );
        this.id = id;
        this.name = name;
        this.applicationId = applicationId;
        this.poolId = poolId;
        this.utilization = utilization;
        this.description = description;
        this.url = url;
    }

    protected String[] getText() {
        
        return new String[] { this.description };
    }
}
