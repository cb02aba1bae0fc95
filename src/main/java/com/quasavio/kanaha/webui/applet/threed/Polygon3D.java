/*
 * Describes a filled polygon lying flat at floorLevel, built vertex by vertex with add. init lays
 * the vertices out as 3D points. transform projects them through the inherited transform, then
 * turns the screen positions into an Area kept in bounds. draw fills that Area and can outline it,
 * so it needs transform to have run first.
 */
package com.quasavio.kanaha.webui.applet.threed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Area;
import java.util.ArrayList;

class Polygon3D extends Base3D {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    protected float floorLevel;
    /**
     * Each entry is a float[2] of x and z.
     */
    protected ArrayList points;
    
    
    Polygon3D(float floorLevel) { this.floorLevel = floorLevel; points = new ArrayList(); }
    
    Polygon3D add(float x, float y) {
        points.add(new float[] { x, y });
        // Clearing absoluteXYZ makes the next init rebuild the arrays to include the new vertex.
        if (absoluteXYZ != null) absoluteXYZ = null;
        return this;
    }
    
    protected void init() {
        int count = points.size();
        if (absoluteXYZ == null) {
            int j = 0;
            // Three floats per vertex with y fixed at floorLevel, and two display ints per vertex.
            absoluteXYZ = new float[count * 3];
            transformedXYZ = new int[absoluteXYZ.length];
            displayXY = new int[count << 1];
            for (int i = 0; i < count; i++) {
                float[] point = (float[])points.get(i);
                absoluteXYZ[j++] = point[0];
                absoluteXYZ[j++] = floorLevel;
                absoluteXYZ[j++] = point[1];
            }
        }
    }
    
    void transform(Matrix3D m, int halfScreenWidth, int halfScreenHeight) {
        // The loop below reads displayXY, so the inherited projection runs first.
        super.transform(m, halfScreenWidth, halfScreenHeight);
        // Build the screen polygon from the projected points
        int count = points.size();
        int[] x = new int[count];
        int[] y = new int[count];
        for (int i = 0; i < count; i++) {
            // displayXY is interleaved, so vertex i sits at 2i and 2i+1.
            int j = i << 1;
            x[i] = displayXY[j];
            y[i] = displayXY[j+1];
        }
        bounds = new Area(new Polygon(x, y, count));
    }
    
    /**
     * Fill only, with no outline.
     */
    void draw(Graphics2D g, Color c) { draw(g, c, null); }
    
    void draw(Graphics2D g, Color fillColor, Color frameColor) {
        g.setColor(fillColor);
        g.fill(bounds);
        // A null frameColor skips the outline.
        if (frameColor != null) {
            g.setColor(frameColor);
            g.draw(bounds);
        }
    }
}
