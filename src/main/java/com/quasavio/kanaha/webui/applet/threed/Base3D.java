package com.quasavio.kanaha.webui.applet.threed;

import java.awt.geom.Area;

/**
 * 
 * <p>
 * 
 * This class represents the basic 3D drawing routines used by all other three-dimensional classes.
 * </p>
 */
class Base3D implements Comparable {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor Inc.  2003, 2004" + "\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or " + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

    // the absolute X-, Y-, and Z-coordinates of the points that define the shape
    float[] absoluteXYZ;

    // the transformed X-, Y-, and Z-coordinates of the points that define the shape
    protected int[] transformedXYZ;

    // the screen X and Y coordinates of the projected points that define the shape
    protected int[] displayXY;

    // the index of the point with the lowest transformed Z-coordinate
    protected int minZ;

    // the maximum X- and Y-coordinates in the projected drawing area
    protected int maxX, maxY;

    // the bounding area of the object when drawn
    Area bounds;

    // identifying details of the object
    int id;

    String name;

    String url;

    String description;

    protected void init() {

        throw new UnsupportedOperationException();
    }

    // add an object's extent to a range of the coordinate system 
    float[] getAbsoluteRange(float[] range) {

        // Coordinates are built lazily; subclasses must override init, since the base version
        // throws.
        if (this.absoluteXYZ == null)
            init();
        // Each max slot starts at negative infinity and each min slot at positive infinity, so the
        // first point sets both.
        if (range == null) {
            range =
                new float[] {
                    Float.NEGATIVE_INFINITY,
                    Float.POSITIVE_INFINITY,
                    Float.NEGATIVE_INFINITY,
                    Float.POSITIVE_INFINITY,
                    Float.NEGATIVE_INFINITY,
                    Float.POSITIVE_INFINITY };
        }
        // The range is laid out as max X, min X, max Y, min Y, max Z, min Z; j walks these pairs
        // in step with the X, Y, Z of each point and wraps after Z.
        int j = 0;
        for (int i = 0; i < this.absoluteXYZ.length; i++) {
            float n = this.absoluteXYZ[i];
            if (range[j] < n)
                range[j] = n;
            j++;
            if (range[j] > n)
                range[j] = n;
            j = (j + 1) % 6;
        }
        return range;
    }

    // transform an object with the given matrix and project its points onto the screen
    void transform(Matrix3D xyMatrix, int halfScreenWidth, int halfScreenHeight) {

        if (this.absoluteXYZ == null)
            init();
        // Three ints per point; displayXY holds two ints per point, so both arrays must be sized
        // for the same point count.
        int n = this.transformedXYZ.length / 3;
        xyMatrix.transform(this.absoluteXYZ, this.transformedXYZ, n);
        // minZ starts at point 0, whose Z is index 2, and only a strictly smaller Z replaces it,
        // so ties keep the earlier point.
        this.minZ = 0;
        int minZValue = this.transformedXYZ[2];
        // maxX and maxY start at 0, so they never go below 0 even when every projected point is
        // negative.
        this.maxX = 0;
        this.maxY = 0;
        for (int i = 0; i < n; i++) {
            int j = i * 3;
            int k = i << 1;
            int x = this.transformedXYZ[j + 0];
            int y = this.transformedXYZ[j + 1];
            int z = this.transformedXYZ[j + 2];
            this.displayXY[k] = Display3D.screenX(x, z, halfScreenWidth);
            this.displayXY[k + 1] = Display3D.screenY(y, z, halfScreenHeight);
            if (this.maxX < this.displayXY[k])
                this.maxX = this.displayXY[k];
            if (this.maxY < this.displayXY[k + 1])
                this.maxY = this.displayXY[k + 1];
            if (minZValue > z) {
                minZValue = z;
                this.minZ = i;
            }
        }
    }

    // return true if the specified coordinates fall within the drawing area of an object
    boolean contains(int x, int y) {

        // An object whose bounds have not been set is never hit.
        if (this.bounds != null && this.bounds.contains(x, y))
            return true;
        return false;
    }

    // compare two objects based on their minimum Z coordinates
    public int compareTo(Object o) throws ClassCastException {

        // Orders by the nearest (lowest) transformed Z, so transform must run on both objects
        // first; a non-Base3D argument throws ClassCastException.
        Base3D b3d = (Base3D) o;
        int z1 = this.transformedXYZ[this.minZ * 3 + 2];
        int z2 = b3d.transformedXYZ[b3d.minZ * 3 + 2];
        return z1 == z2 ? 0 : z1 < z2 ? -1 : 1;
    }
}
