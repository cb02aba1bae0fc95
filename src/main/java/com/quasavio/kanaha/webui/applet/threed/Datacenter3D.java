package com.quasavio.kanaha.webui.applet.threed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * 
 * <p>
 * 
 * This class represents a three-dimensional Datacenter in our Graphics environment.
 * </p>
 */
class Datacenter3D {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor Inc.  2003, 2004" + "\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or " + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

    // the surface areas in the data center
    protected Polygon3D terrain, highway, appDriveways, poolDriveways;

    // decorations in the data center (dashes separating pools, stops at every entrance)
    protected Path3D dashMarkings, stopMarkings;

    // the hash map of visible Applications in the data center, indexed by object ID
    protected HashMap applications = new HashMap();

    // the hash map of visible Clusters in the data center, indexed by object ID, link to Applications and Pools
    protected HashMap clusters = new HashMap();

    // the hash map of visible deployments in the data center, indexed by object ID, link to Clusters and Pools
    protected HashMap deployments = new HashMap();

    // the hash map of deployment paths in the data center, indexed by deployment ID
    protected HashMap deploymentPaths = new HashMap();

    // the hash map of visible Pools in the data center, indexed by object ID
    protected HashMap pools = new HashMap();

    // the bottom layer of this data center (Applications and Pools)
    protected Box3D[] groundObjects;

    // the second layer of this data center (Clusters, Pools and Deployments)
    protected Box3D[] secondLevelObjects;

    // the item (if any) selected by the user (so that it can be displayed highlighted)
    Base3D selected;

    // the range (maximum and minimum X, Y, and Z coordinates) for this data center
    float[] absoluteRange;

    // create a complete data center based upon the data retrieved from the server
    Datacenter3D(URL url, String urlSuffix) {

        // All flat surfaces and markings lie at height -8, the same as the ground boxes' base.
        this.terrain = new Polygon3D(-8.0f);
        this.highway = new Polygon3D(-8.0f);
        this.appDriveways = new Polygon3D(-8.0f);
        this.poolDriveways = new Polygon3D(-8.0f);
        this.dashMarkings = new Path3D(-8.0f);
        this.stopMarkings = new Path3D(-8.0f);

        // Loading must finish first, since the coordinates are computed from the loaded objects.
        loadData(url, urlSuffix);
        calculateCoordinates();
    }

    protected void loadData(URL url, String urlSuffix) {

        BufferedReader br = null;
        // The indices start at -1 so the first record of each kind gets index 0.
        int poolIndex = -1, applicationIndex = -1, clusterIndex = -1;
        try {
            br = new BufferedReader(new InputStreamReader(new URL(url, urlSuffix).openStream(), "UTF-8"));
            String s;
            while ((s = br.readLine()) != null) {
                // Fields are tab-separated; empty lines are skipped.
                StringTokenizer st = new StringTokenizer(s, "\t\r\n");
                int n = st.countTokens();
                if (n == 0)
                    continue;
                // Tokens are read in argument order, so the field order in each record must match
                // the add method's parameters.
                s = st.nextToken();
                try {
                    // the token count includes the leading record type
                    if ("pool".equals(s) && n >= 7) {
                        poolIndex++;
                        addPool(
                            poolIndex,
                            Integer.parseInt(st.nextToken()),
                            st.nextToken(),
                            Integer.parseInt(st.nextToken()),
                            Integer.parseInt(st.nextToken()),
                            st.nextToken(),
                            st.nextToken());
                    }
                    else if ("application".equals(s) && n >= 6) {
                        applicationIndex++;
                        addApplication(
                            applicationIndex,
                            Integer.parseInt(st.nextToken()),
                            st.nextToken(),
                            Integer.parseInt(st.nextToken()),
                            st.nextToken(),
                            st.nextToken());
                        // Cluster numbering restarts for each application, so clusters must follow
                        // the application they belong to.
                        clusterIndex = -1;
                    }
                    else if ("cluster".equals(s) && n >= 9) {
                        // Clusters take the latest applicationIndex; a cluster before any
                        // application gets index -1.
                        clusterIndex++;
                        addCluster(
                            applicationIndex,
                            clusterIndex,
                            Integer.parseInt(st.nextToken()),
                            st.nextToken(),
                            Integer.parseInt(st.nextToken()),
                            Integer.parseInt(st.nextToken()),
                            Integer.parseInt(st.nextToken()),
                            Double.parseDouble(st.nextToken()),
                            st.nextToken(),
                            st.nextToken());
                    }
                    else if ("deployment".equals(s) && n >= 10) {
                        // A deployment whose cluster or pool is not yet loaded is dropped, so it
                        // must come after both.
                        addDeployment(
                            Integer.parseInt(st.nextToken()),
                            st.nextToken(),
                            Integer.parseInt(st.nextToken()),
                            Integer.parseInt(st.nextToken()),
                            Integer.parseInt(st.nextToken()),
                            Integer.parseInt(st.nextToken()),
                            st.nextToken(),
                            st.nextToken(),
                            st.nextToken());
                    }
                    else if ("switchFabric".equals(s) && n >= 3) {
                        this.highway.name = st.nextToken();
                        this.highway.url = st.nextToken();
                    }
                }
                catch (NumberFormatException e) {
                }
            }
        }
        catch (Exception e) {
            // Any read failure ends loading and keeps whatever was parsed so far.
            e.printStackTrace();
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void calculateCoordinates() {

        // The starting range already covers X 0 to 0, Y -8 and Z -1 to 0, so the driveway area
        // stays inside it even with no objects.
        this.absoluteRange =
            new float[] { 0.0f, 0.0f, -8.0f, -8.0f, 0.0f, -1.0f };
        // add each object in this data center and update the range with its extent
        java.util.Collection as = this.applications.values();
        java.util.Collection cs = this.clusters.values();
        java.util.Collection ds = this.deployments.values();
        java.util.Collection ps = this.pools.values();
        java.util.Iterator i;
        Pool3D p3d;
        // add all the Application and Pool objects
        int objectCount = as.size() + ps.size();
        // Arrays are filled from the end backwards with --objectCount; the counts must match the
        // collections exactly.
        this.groundObjects = new Box3D[objectCount];
        i = as.iterator();
        while (i.hasNext()) {
            this.groundObjects[--objectCount] = (Box3D) i.next();
            this.groundObjects[objectCount].getAbsoluteRange(this.absoluteRange);
        }
        i = ps.iterator();
        while (i.hasNext()) {
            p3d = (Pool3D) i.next();
            // The ground layer gets a new flat base box under each pool, at the pool's X and Z,
            // rather than the pool itself.
            this.groundObjects[--objectCount] =
                new Box3D(
                    p3d.absoluteXYZ[0],
                    -8.0f,
                    p3d.absoluteXYZ[2],
                    0.5f,
                    0.2f,
                    0.5f);
            this.groundObjects[objectCount].getAbsoluteRange(this.absoluteRange);
        }
        // add all the Cluster, Pool, and Deployment objects
        objectCount = cs.size() + ps.size() + ds.size();
        this.secondLevelObjects = new Box3D[objectCount];
        i = cs.iterator();
        while (i.hasNext()) {
            this.secondLevelObjects[--objectCount] = (Box3D) i.next();
            this.secondLevelObjects[objectCount].getAbsoluteRange(this.absoluteRange);
        }
        i = ps.iterator();
        while (i.hasNext()) {
            this.secondLevelObjects[--objectCount] = (Box3D) i.next();
            this.secondLevelObjects[objectCount].getAbsoluteRange(this.absoluteRange);
        }
        i = ds.iterator();
        while (i.hasNext()) {
            this.secondLevelObjects[--objectCount] = (Box3D) i.next();
            this.secondLevelObjects[objectCount].getAbsoluteRange(this.absoluteRange);
        }
        // Each += and -= also updates absoluteRange, widening the X and Z extent by 0.5 on each
        // side before later lines read it.
        this.terrain
            .add(this.absoluteRange[0] += 0.5f, this.absoluteRange[4] += 0.5f)
            .add(this.absoluteRange[0], this.absoluteRange[5] -= 0.5f)
            .add(this.absoluteRange[1] -= 0.5f, this.absoluteRange[5])
            .add(this.absoluteRange[1], this.absoluteRange[4]);
        // The dashed centre line and highway span the widened X range, inset 0.07 at both ends for
        // the highway.
        this.dashMarkings.add(this.absoluteRange[0], -1.2f, this.absoluteRange[1], -1.2f);
        this.highway
            .add(this.absoluteRange[0] + 0.07f, -0.7f)
            .add(this.absoluteRange[0] + 0.07f, -1.7f)
            .add(this.absoluteRange[1] - 0.07f, -1.7f)
            .add(this.absoluteRange[1] - 0.07f, -0.7f);
    }

    protected Application3D addApplication(int index, int id, String name, int numberOfClusters, String description, String url) {

        Application3D a3d = new Application3D(index, id, name, numberOfClusters, description, url);
        this.applications.put(new Integer(id), a3d);
        // The driveway is 0.5 wide, offset 0.2 into the application, reaching from Z 0 to -1.2;
        // its dash runs down its centre line.
        float x = a3d.absoluteXYZ[0] + 0.19999999f;
        this.appDriveways
            .add(x, -1.2f)
            .add(x, 0.0f)
            .add(x += 0.5f, 0.0f)
            .add(x, -1.2f);
        this.dashMarkings.add(x -= 0.25f, 0.0f, x, -0.63f);
        this.stopMarkings.add(x, -0.63f, x + 0.2f, -0.63f);
        return a3d;
    }

    protected Cluster3D addCluster(
        int applicationIndex,
        int clusterIndex,
        int id,
        String name,
        int applicationId,
        int poolId,
        int capacity,
        double utilization,
        String description,
        String url) {
        Cluster3D c3d =
            new Cluster3D(applicationIndex, clusterIndex, id, name, applicationId, poolId, capacity, utilization, description, url);
        this.clusters.put(new Integer(id), c3d);
        return c3d;
    }

    protected Deployment3D addDeployment(
        int id,
        String name,
        int type,
        int clusterId,
        int step,
        int totalSteps,
        String status,
        String description,
        String url) {
        Cluster3D c3d = (Cluster3D) this.clusters.get(new Integer(clusterId));
        if (c3d == null)
            return null;
        Pool3D p3d = (Pool3D) this.pools.get(new Integer(c3d.poolId));
        if (p3d == null)
            return null;
        // Only the lowest bit of type is kept, so it is always 0 or 1, which indexes
        // DEPLOYMENT_PATH_COLOR.
        type &= 1;
        float clusterX = c3d.absoluteXYZ[0] + 0.25f;
        float poolX = p3d.absoluteXYZ[0] + 0.25f;
        Deployment3D d =
            new Deployment3D(
                clusterX,
                poolX,
                id,
                name,
                type,
                clusterId,
                p3d.id,
                step,
                totalSteps,
                status,
                description,
                url);
        this.deployments.put(new Integer(id), d);
        float y = d.absoluteXYZ[2] + 0.1f;
        Path3D p = new Path3D(-8.0f);
        // Type 0 paths shift 0.125 left of the cluster and pool centres, type 1 right, so
        // opposite-direction paths do not overlap.
        p
            .add(clusterX += 0.5f / (type == 0 ? -4 : 4), 0.0f, clusterX, y)
            .add(clusterX, y, poolX += 0.5f / (type == 0 ? -4 : 4), y)
            .add(poolX, y, poolX, -2.4f);
        this.deploymentPaths.put(new Integer(id), p);
        return d;
    }

    protected Pool3D addPool(int index, int id, String name, int capacity, int available, String url, String description) {

        Pool3D p3d = new Pool3D(index, id, name, capacity, available, description, url);
        this.pools.put(new Integer(id), p3d);
        // X comes from element 9 of the pool's coordinates, which depends on Pool3D's point
        // layout.
        float x = p3d.absoluteXYZ[9] + 0.0f;
        float y = -1.7f;
        this.poolDriveways
            .add(x, y + 0.5f)
            .add(x, y - 0.7f)
            .add(x += 0.5f, y - 0.7f)
            .add(x, y + 0.5f);
        this.dashMarkings.add(x -= 0.25f, y - 0.07f, x, y - 0.7f - 0.07f);
        this.stopMarkings.add(x, y - 0.07f, x - 0.2f, y - 0.07f);
        return p3d;
    }

    // transform all the objects in this data center with the given matrix: the primary objects (Applications and
    // Pools), the secondary objects (Clusters, Pools and Deployments), the deployment paths, and the decorative
    // surfaces (terrain, highway, driveways, and markings)
    void transform(Matrix3D xyMatrix, int halfScreenWidth, int halfScreenHeight) {

        // Sorting after transform puts the nearest Z first; each layer is sorted separately.
        for (int i = 0; i < this.groundObjects.length; i++)
            this.groundObjects[i].transform(xyMatrix, halfScreenWidth, halfScreenHeight);
        java.util.Arrays.sort(this.groundObjects);
        for (int i = 0; i < this.secondLevelObjects.length; i++)
            this.secondLevelObjects[i].transform(xyMatrix, halfScreenWidth, halfScreenHeight);
        java.util.Arrays.sort(this.secondLevelObjects);
        java.util.Iterator i = this.deploymentPaths.values().iterator();
        while (i.hasNext())
            ((Path3D) i.next()).transform(xyMatrix, halfScreenWidth, halfScreenHeight);
        this.terrain.transform(xyMatrix, halfScreenWidth, halfScreenHeight);
        this.highway.transform(xyMatrix, halfScreenWidth, halfScreenHeight);
        // Driveways are transformed only when they have points.
        if (!this.applications.isEmpty())
            this.appDriveways.transform(xyMatrix, halfScreenWidth, halfScreenHeight);
        if (!this.pools.isEmpty())
            this.poolDriveways.transform(xyMatrix, halfScreenWidth, halfScreenHeight);
        this.dashMarkings.transform(xyMatrix, halfScreenWidth, halfScreenHeight);
        this.stopMarkings.transform(xyMatrix, halfScreenWidth, halfScreenHeight);
    }

    // display all the elements in this data center on the specified graphics object
    void draw(Graphics2D g) {

        // Later drawing covers earlier: terrain, pavement, markings, then ground boxes and
        // second-level boxes on top.
        this.terrain.draw(g, Display3D.TERRAIN_COLOR);
        // the highway, appDriveways, and poolDriveways are drawn in one area, so that the borders
        // are not displayed where they overlap
        Area a = new Area(this.highway.bounds);
        // This assumes every driveway polygon has bounds set even when it has no points.
        a.add(this.appDriveways.bounds);
        a.add(this.poolDriveways.bounds);
        g.setColor(Display3D.PAVEMENT_COLOR);
        g.fill(a);
        g.setColor(Display3D.PAVEMENT_BORDER_COLOR);
        g.draw(a);
        Stroke oldStroke = g.getStroke();
        // Setting a stroke changes shared graphics state, so the old stroke is restored before the
        // boxes are drawn.
        g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] { 3.0f, 3.0f }, 0.0f));
        this.dashMarkings.draw(g, Display3D.PAVEMENT_MARKINGS_COLOR);
        g.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
        this.stopMarkings.draw(g, Display3D.PAVEMENT_MARKINGS_COLOR);
        if (this.selected != null && this.selected instanceof Deployment3D) {
            g.setStroke(
                new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] { 4.0f, 4.0f }, 0.0f));
            Path3D p3d =
                (Path3D) this.deploymentPaths.get(new Integer(((Deployment3D) this.selected).id));
            if (p3d != null)
                p3d.draw(g, Display3D.DEPLOYMENT_PATH_COLOR[((Deployment3D) this.selected).type]);
        }
        g.setStroke(oldStroke);
        // draw the Applications and the Pools
        for (int i = 0; i < this.groundObjects.length; i++) {
            Box3D b3d = this.groundObjects[i];
            // Pool base boxes are never highlighted; only applications show selection on the
            // ground layer.
            b3d.draw(
                g,
                (b3d instanceof Application3D)
                    ? ((b3d == this.selected) ? Display3D.APPLICATION_SELECTED : Display3D.APPLICATION_NORMAL)
                    : Display3D.POOL_BASE);
        }
        // draw the Clusters, the Pools, and the Deployments
        for (int i = 0; i < this.secondLevelObjects.length; i++) {
            Box3D b3d = this.secondLevelObjects[i];
            // A cluster, deployment or pool is highlighted if it is selected or linked to the
            // selected object by cluster, pool or application ID.
            b3d.draw(
                g,
                (b3d instanceof Cluster3D)
                    ? ((b3d == this.selected
                        || (this.selected instanceof Pool3D && ((Cluster3D) b3d).poolId == ((Pool3D) this.selected).id)
                        || (this.selected instanceof Deployment3D && ((Deployment3D) this.selected).clusterId == ((Cluster3D) b3d).id)
                        || (this.selected instanceof Application3D && ((Cluster3D) b3d).applicationId == ((Application3D) this.selected).id))
                        ? Display3D.CLUSTER_SELECTED
                        : Display3D.CLUSTER_NORMAL)
                    : (b3d instanceof Deployment3D)
                    ? ((b3d == this.selected
                        || (this.selected instanceof Pool3D && ((Deployment3D) b3d).poolId == ((Pool3D) this.selected).id)
                        || (this.selected instanceof Cluster3D && ((Deployment3D) b3d).clusterId == ((Cluster3D) this.selected).id))
                        ? Display3D.CLUSTER_SELECTED
                        : Display3D.DEPLOYMENT_COLORS[((Deployment3D) b3d).colorIndex])
                    : ((b3d == this.selected
                        || (this.selected instanceof Cluster3D && ((Cluster3D) this.selected).poolId == ((Pool3D) b3d).id)
                        || (this.selected instanceof Deployment3D && ((Deployment3D) this.selected).poolId == ((Pool3D) b3d).id))
                        ? Display3D.POOL_SELECTED
                        : Display3D.POOL_NORMAL));
        }

    }

    protected Base3D findSelected(Box3D[] boxes, int x, int y) {
        // Searches from the end of the sorted array, which holds the farthest Z, down to the
        // nearest.
        for (int i = boxes.length - 1; i >= 0; i--)
            if (boxes[i].contains(x, y))
                return boxes[i];
        return null;
    }

    // determine which element (if any) the user has selected at the specified coordinates
    boolean updateSelection(int x, int y) {

        Base3D oldSelected = this.selected;
        // the selected item may be a Deployment or Cluster (on top), or a Pool or Application, or the highway, or null
        // (nothing)
        // so we check them in priority order (top-down), so we don't miss the correct one
        this.selected = findSelected(this.secondLevelObjects, x, y);
        if (this.selected == null) {
            this.selected = findSelected(this.groundObjects, x, y);
            if (this.selected == null && this.highway.contains(x, y))
                this.selected = this.highway;
        }
        // Returns true only when the selected object changed, so callers can skip a redraw.
        return (this.selected != oldSelected);
    }
}
