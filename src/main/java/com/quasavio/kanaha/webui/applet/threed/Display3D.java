/*
 * Collects the scene's layout sizes, perspective factors and colors in one place, along with two
 * helpers that apply depth to projected screen coordinates.
 */
package com.quasavio.kanaha.webui.applet.threed;

import java.awt.Color;

/**
 * This class holds the graphical constants used by other classes.
 */
class Display3D {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    // Floor
    static final float FLOOR_LEVEL = -8.0F;
    
    // Application sizing & placement
    static final float APPLICATION_SPACING = 1.2F;
    static final float APPLICATION_WIDTH = 0.9F;
    /**
     * Deployment3D subtracts half of APPLICATION_HEIGHT from its blended x position.
     */
    static final float APPLICATION_HEIGHT = 0.2F;
    
    // Cluster sizing & placement
    static final float CLUSTER_SPACING = 0.8F;
    static final float CLUSTER_SIZE = 0.5F;
    static final float CLUSTER_HEIGHT_UNIT = 0.2F;

    // Pool sizing & placement
    static final float POOL_SPACING = 1.0F;
    static final float POOL_SIZE = 0.5F;
    /**
     * Pool3D makes each pool capacity * POOL_HEIGHT_UNIT tall and sets it POOL_BASE_HEIGHT above
     * FLOOR_LEVEL; capacity 5 gives a pool 1.0 tall whose bottom is at -7.8.
     */
    static final float POOL_HEIGHT_UNIT = 0.2F;
    static final float POOL_BASE_HEIGHT = 0.2F;

    // Deployment paths
    static final float DRIVEWAY_LENGTH = 0.7F;
    static final float DRIVEWAY_WIDTH = 0.5F;
    static final float HIGHWAY_WIDTH = 1.0F;
    static final float PAVEMENT_OVERLAP = 0.07F;
    static final float TERRAIN_BORDER = 0.5F;

    // Perspective projection
    static final float X_PERSPECTIVE_SCALE = 200.0F;
    static final float Y_PERSPECTIVE_SCALE = 200.0F;
    /**
     * The canvas transform scales z by Z_PERSPECTIVE_SCALE * scaling / height and shifts it by
     * half of Z_PERSPECTIVE_SCALE; the X and Y scales are the focus distances used by screenX and
     * screenY.
     */
    static final float Z_PERSPECTIVE_SCALE = 160.0F;
    /**
     * The number of pixels by which screenY lifts every point.
     */
    static final int Y_DISPLAY_OFFSET = 30;

    // Color definitions
    static final BoxColors APPLICATION_NORMAL = new BoxColors(new Color(0xC0C0C0), new Color(0x40FFFFFF, true));
    static final BoxColors APPLICATION_SELECTED = new BoxColors(new Color(0xC8B090), new Color(0x40FFFFFF, true));
    static final BoxColors CLUSTER_NORMAL = new BoxColors(
        new Color(0x50C0C0FF, true),
        new Color(0xC08080C0, true),
        new Color(0xB000A000, true),
        new Color(0xB0FFF000, true),
        new Color(0xB0F04000, true));
    static final BoxColors CLUSTER_SELECTED = new BoxColors(
        new Color(0x30F0C080, true),
        new Color(0x80B8A080, true),
        new Color(0xB000A000, true),
        new Color(0xB0FFF000, true),
        new Color(0xB0F04000, true));
    // Indexed by Deployment3D.colorIndex
    static final BoxColors[] DEPLOYMENT_COLORS = new BoxColors[] {
        new BoxColors(
            new Color(0x806060A0, true),
            new Color(0xC08080C0, true)),
        new BoxColors(
            new Color(0x80C0C060, true),
            new Color(0xC08080C0, true)),
        new BoxColors(
            new Color(0x80C06060, true),
            new Color(0xC08080C0, true)),
        new BoxColors(
            new Color(0x20FFFFFF, true),
            new Color(0xC0606060, true)),
        new BoxColors(
            new Color(0x80C0C060, true),
            new Color(0xC0606060, true)),
        new BoxColors(
            new Color(0x80C06060, true),
            new Color(0xC0606060, true)),
        };
    static final BoxColors POOL_NORMAL = new BoxColors(
        new Color(0x40FFFFFF, true),
        new Color(0xC0606060, true),
        new Color(0xC06060C0, true),
        new Color(0xC06060C0, true),
        new Color(0xC06060C0, true));
    static final BoxColors POOL_SELECTED = new BoxColors(
        new Color(0x30F0C080, true),
        new Color(0x80B8A080, true),
        new Color(0xC08080C0, true),
        new Color(0xC08080C0, true),
        new Color(0xC08080C0, true));
    static final BoxColors POOL_BASE = new BoxColors(
        new Color(0x606060),
        new Color(0x40A0A0A0, true));
    static final Color TERRAIN_COLOR = new Color(0x008000);
    static final Color PAVEMENT_COLOR = new Color(0x404040);
    static final Color PAVEMENT_BORDER_COLOR = Color.white;
    static final Color PAVEMENT_MARKINGS_COLOR = new Color(0xFFFF00);
    static final Color[] DEPLOYMENT_PATH_COLOR = { new Color(0x8080E0), new Color(0xC0C0C0) };
    
    /**
     * Moves x away from or toward the screen centre by sqrt(k / (k - z)) with k = 200, so positive
     * z spreads points outward and negative z pulls them inward. Example: half width 200, x 300
     * and z 100 give a factor of about 1.414, so x' = 200 + 141 = 341; z 0 leaves x unchanged. For
     * z above 200 the square root is NaN, the cast yields 0, and the point lands on the centre.
     */
    static int screenX(int x, int z, int halfScreenWidth) {
        // k = focus
        // x' = (x - halfScreenWidth) * sqrt(k / (k - z)) + halfScreenWidth
        return halfScreenWidth + (int)(Math.sqrt(Display3D.X_PERSPECTIVE_SCALE / (Display3D.X_PERSPECTIVE_SCALE - z)) * (x - halfScreenWidth));
    }

    /**
     * Applies the same depth factor to y, then lifts the result by Y_DISPLAY_OFFSET; y 300 at z 0
     * with half height 150 gives 300 - 30 = 270.
     */
    static int screenY(int y, int z, int halfScreenHeight) {
        // k = focus
        // y' = (y - halfScreenHeight) * sqrt(k / (k - z)) + halfScreenHeight - offset
        return halfScreenHeight + (int)(Math.sqrt(Display3D.Y_PERSPECTIVE_SCALE / (Display3D.Y_PERSPECTIVE_SCALE - z)) * (y - halfScreenHeight)) - Display3D.Y_DISPLAY_OFFSET;
    }
}
