/*
 * Holds straight segments lying on a horizontal plane at floorLevel and draws them as lines. add
 * collects the segments, init flattens them into absoluteXYZ with the plane height as y, and draw
 * reads the projected endpoints from displayXY four values at a time.
 */
package com.quasavio.kanaha.webui.applet.threed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

class Path3D extends Base3D {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    protected float floorLevel;
    /**
     * Each entry is a float[4] of x1, z1, x2, z2; the second value of each pair becomes z, not y.
     */
    protected ArrayList points;
    
    Path3D(float floorLevel) {
        this.floorLevel = floorLevel;
        points = new ArrayList();
    }
    
    Path3D add(float x1, float y1, float x2, float y2) {
        points.add(new float[] { x1, y1, x2, y2 });
        if (absoluteXYZ != null) absoluteXYZ = null; // reset so that init() rebuilds the coordinates
        // Returning this lets segments be chained.
        return this;
    }
    
    protected void init() {
        int count = points.size();
        // The arrays are rebuilt only after add has cleared absoluteXYZ, so repeated init calls
        // keep the same arrays.
        if (absoluteXYZ == null) {
            int j = 0;
            // Each segment takes six floats (two 3D endpoints) and four display ints (two screen
            // points). Example: add(1, 2, 3, 4) at floor -8 stores 1, -8, 2, 3, -8, 4.
            absoluteXYZ = new float[count * 3 * 2];
            transformedXYZ = new int[absoluteXYZ.length];
            displayXY = new int[count << 2];
            for (int i = 0; i < count; i++) {
                float[] point = (float[])points.get(i);
                absoluteXYZ[j++] = point[0];
                absoluteXYZ[j++] = floorLevel;
                absoluteXYZ[j++] = point[1];
                absoluteXYZ[j++] = point[2];
                absoluteXYZ[j++] = floorLevel;
                absoluteXYZ[j++] = point[3];
            }
        }
    }
    
    void draw(Graphics2D g, Color c) {
        g.setColor(c);
        // Each group of four values is one segment's projected x1, y1, x2, y2.
        for (int i = 0; i < displayXY.length; i += 4) g.drawLine(displayXY[i], displayXY[i+1], displayXY[i+2], displayXY[i+3]);
    }
}
