/*
 * Models one deployment as a flat box placed partway between a cluster and a pool, according to
 * how many of its steps are done. The constructor fixes its x position, lane and color slot, and
 * drawing uses the outlines inherited from Box3D with a thicker stroke.
 */
package com.quasavio.kanaha.webui.applet.threed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

class Deployment3D extends Box3D {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    int type;
    protected int clusterId;
    protected int poolId;
    protected int step;
    protected int totalSteps;
    protected String status;
    int colorIndex;
    
    Deployment3D(
        float clusterX,
        float poolX,
        int id,
        String name,
        int type,
        int clusterId,
        int poolId,
        int step,
        int totalSteps,
        String status,
        String description,
        String url) {
        // The x position blends clusterX and poolX by step / totalSteps: type 0 starts at the pool
        // and reaches the cluster at the last step, and type 1 runs the other way. Half of
        // APPLICATION_HEIGHT is then subtracted. Example: type 0, step 1 of 4, clusterX 2 and
        // poolX 4 give (1 + 6 - 0.2) / 2 = 3.4. z is -1.1 when type 0 XOR pool right of cluster
        // holds, and -1.6 otherwise, so the direction of travel picks one of two lanes.
        super(
            (2 * clusterX * (type == 0 ? (float)step / totalSteps : 1 - ((float)step / totalSteps))
                + 2 * poolX * (type == 1 ? (float)step / totalSteps : 1 - ((float)step / totalSteps)) - Display3D.APPLICATION_HEIGHT) / 2,
            Display3D.FLOOR_LEVEL,
            -1.1F - ((type == 0 ^ poolX > clusterX) ? 0.0F : 0.5F),
            0.5F,
            0.5F,
            0.2F);
        this.id = id;
        this.name = name;
        this.type = type;
        this.clusterId = clusterId;
        this.poolId = poolId;
        this.step = step;
        this.totalSteps = totalSteps;
        // colorIndex picks a DEPLOYMENT_COLORS entry as type times 3, plus 1 for status U or 2 for
        // any other status; type 1 with status U gives 4.
        colorIndex = type * 3;
        if ("U".equals(status)) colorIndex +=1; else colorIndex += 2;
        this.description = description;
        this.url = url;
    }
    
    protected String[] getText() {
        return new String[] { description };
    }
    
    protected void drawPlane(Graphics2D g, int i) {
        Stroke oldStroke = g.getStroke();
        // The previous stroke is restored afterwards so later drawing keeps its own line width.
        g.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(boxPlanes[i]);
        g.setStroke(oldStroke);
    }
}
