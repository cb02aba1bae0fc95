/*
 * Adds slot lines to a box: each face is outlined with a thick stroke, and faces other than 0 and
 * 5 are then divided into capacity equal bands.
 */
package com.quasavio.kanaha.webui.applet.threed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

class Rack3D extends Box3D {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * The number of bands per face; a value of 1 or less draws no dividers.
     */
    protected int capacity;
    
    Rack3D(float x, float y, float z, float sizeX, float sizeY, float sizeZ, int capacity) {
        super(x, y, z, sizeX, sizeY, sizeZ);
        this.capacity = capacity;
    }
    
    protected void drawPlane(Graphics2D g, int i) {
        Stroke oldStroke = g.getStroke();
        g.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(boxPlanes[i]);
        g.setStroke(oldStroke);
        if (i == 0 || i == 5) return;
        // The four vertex indices of this face; displayXY holds x, y pairs, so vertex v sits at 2v
        // and 2v+1.
        int[] vertexIndices = planePoints[i];
        for (int j = 1; j < capacity; j++) {
            // Each divider joins the point at this fraction along the edge from vertex 0 to vertex
            // 3 with the point at the same fraction from vertex 1 to vertex 2. Example: capacity 4
            // draws three lines, at 0.25, 0.5 and 0.75.
            float fraction = ((float)j / capacity);
            g.drawLine(
                displayXY[vertexIndices[0] * 2] + (int)(fraction * (displayXY[vertexIndices[3] * 2] - displayXY[vertexIndices[0] * 2])),
                displayXY[vertexIndices[0] * 2 + 1] + (int)(fraction * (displayXY[vertexIndices[3] * 2 + 1] - displayXY[vertexIndices[0] * 2 + 1])),
                displayXY[vertexIndices[1] * 2] + (int)(fraction * (displayXY[vertexIndices[2] * 2] - displayXY[vertexIndices[1] * 2])),
                displayXY[vertexIndices[1] * 2 + 1] + (int)(fraction * (displayXY[vertexIndices[2] * 2 + 1] - displayXY[vertexIndices[1] * 2 + 1])));
        }
    }
}
