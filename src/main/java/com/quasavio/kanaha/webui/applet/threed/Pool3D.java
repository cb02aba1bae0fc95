/*
 * Places one resource pool as a rack raised on a base above the floor, at x = poolIndex *
 * POOL_SPACING and a fixed z of -2.9. Its height is capacity * POOL_HEIGHT_UNIT, and it has one
 * band per unit of capacity.
 */
package com.quasavio.kanaha.webui.applet.threed;

class Pool3D extends Rack3D {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    protected int available;
    
    Pool3D(int poolIndex, int id, String name, int capacity, int available, String description, String url) {
        super(
            poolIndex * Display3D.POOL_SPACING,
            Display3D.FLOOR_LEVEL + Display3D.POOL_BASE_HEIGHT,
            -2.9F,
            0.5F,
            capacity * Display3D.POOL_HEIGHT_UNIT,
            0.5F,
            capacity);
        this.id = id;
        this.name = name;
        this.available = available;
        // Stored as available divided by capacity, so 3 available out of 5 gives 0.6; the double
        // cast avoids integer division.
        this.utilization = (double)available / capacity;
        this.url = url;
        this.description = description;
    }
    
    protected String[] getText() { return new String[] { description }; }
}
