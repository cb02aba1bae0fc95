package com.quasavio.kanaha.webui.applet.threed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;

/**
 * 
 * <p>
 * 
 * This class represents a three-dimensional box in our Graphics environment, optionally filled up
 * to its utilization.
 * </p>
 */
class Box3D extends Base3D {
    // the corners of each plane (bottom, four sides, top), counter-clockwise seen from outside;
    // each side starts with its two bottom corners, followed by the top corners above them in reverse
    static final int[][] planePoints = {
        { 0, 1, 2, 3 },
        { 1, 0, 4, 5 },
        { 2, 1, 5, 6 },
        { 3, 2, 6, 7 },
        { 0, 3, 7, 4 },
        { 4, 7, 6, 5 } };

    // the fraction of the box that is filled (0 to 1)
    double utilization;

    // the projected planes of the box, in the order of planePoints
    Shape[] boxPlanes = new Shape[6];

    // true for the planes facing the viewer
    protected boolean[] front = new boolean[6];

    // create a box with its lowest corner at x, y, z; corners 0-3 form the bottom (x,z), (x+sx,z),
    // (x+sx,z+sz), (x,z+sz), and corners 4-7 the top above them
    Box3D(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {

        // Eight corners of three coordinates each.
        this.absoluteXYZ = new float[24];
        for (int i = 0; i < 8; i++) {
            int j = i * 3;
            // k is the corner's place in its face, the same for a bottom corner and the top corner
            // above it: i = 6 gives k = 2, so x + sizeX, y + sizeY, z + sizeZ.
            int k = i & 3;
            this.absoluteXYZ[j] = (k == 1 || k == 2) ? x + sizeX : x;
            this.absoluteXYZ[j + 1] = (i < 4) ? y : y + sizeY;
            this.absoluteXYZ[j + 2] = (k >= 2) ? z + sizeZ : z;
        }
        this.transformedXYZ = new int[24];
        // Eight corners of two screen coordinates each.
        this.displayXY = new int[16];
    }

    // project the box and build its planes and bounds
    void transform(Matrix3D xyMatrix, int halfScreenWidth, int halfScreenHeight) {

        super.transform(xyMatrix, halfScreenWidth, halfScreenHeight);
        this.bounds = new Area();
        for (int i = 0; i < 6; i++) {
            Polygon p = getPlane(this.displayXY, i);
            this.boxPlanes[i] = p;
            // Depends on the winding set by planePoints; reordering its corners swaps front and
            // back.
            this.front[i] = isFront(p);
            // The bounds are the union of all six projected planes, hidden ones included.
            this.bounds.add(new Area(p));
        }
    }

    // the polygon of a plane from the given screen points
    protected Polygon getPlane(int[] xy, int i) {

        int[] points = planePoints[i];
        Polygon p = new Polygon();
        for (int j = 0; j < points.length; j++)
            p.addPoint(xy[points[j] * 2], xy[points[j] * 2 + 1]);
        return p;
    }

    // the Y axis is mirrored on the screen, so a plane facing the viewer turns clockwise there
    protected boolean isFront(Polygon p) {

        long area = 0;
        for (int j = 0; j < p.npoints; j++) {
            int k = (j + 1) % p.npoints;
            // Doubled signed area of the polygon; the long casts keep the products from
            // overflowing int. A plane seen edge-on gives 0 and counts as facing away.
            area += (long) p.xpoints[j] * p.ypoints[k] - (long) p.xpoints[k] * p.ypoints[j];
        }
        return area < 0;
    }

    // draw the box: the planes facing away, the filler, then the planes facing the viewer
    void draw(Graphics2D g, BoxColors colors) {

        // Planes facing away come first so the filler and the front planes paint over them.
        drawPlanes(g, colors, false);
        Color filler = colors.getFillerColor(this.utilization);
        if (filler != null && this.utilization > 0) {
            // the filler's top corners lie the utilized fraction up the vertical edges
            float f = (float) Math.min(this.utilization, 1.0);
            int[] xy = new int[16];
            for (int i = 0; i < 8; i++) {
                // b is the bottom corner below corner i; bottom corners stay put. With f = 0.5, a
                // bottom y of 100 and a top y of 40, the filler top lies at 70.
                int b = (i & 3) * 2;
                xy[i * 2] = this.displayXY[b] + (int) (f * (this.displayXY[i * 2] - this.displayXY[b]));
                xy[i * 2 + 1] = this.displayXY[b + 1] + (int) (f * (this.displayXY[i * 2 + 1] - this.displayXY[b + 1]));
            }
            g.setColor(filler);
            // The filler's bottom and sides are filled only where they face the viewer.
            for (int i = 0; i < 5; i++)
                if (this.front[i])
                    g.fill(getPlane(xy, i));
            // The filler's top is always filled, in the colour for whether the box top faces the
            // viewer.
            g.setColor(this.front[5] ? colors.getSurfaceTopColor() : colors.getSurfaceBottomColor());
            g.fill(getPlane(xy, 5));
        }
        drawPlanes(g, colors, true);
    }

    protected void drawPlanes(Graphics2D g, BoxColors colors, boolean front) {

        for (int i = 0; i < 6; i++) {
            if (this.front[i] != front)
                continue;
            // The body is filled before the frame is drawn, so the outline stays visible.
            g.setColor(colors.getBodyColor());
            g.fill(this.boxPlanes[i]);
            g.setColor(colors.getFrameColor());
            drawPlane(g, i);
        }
    }

    // draw the outline of a plane in the current color
    protected void drawPlane(Graphics2D g, int i) {

        g.draw(this.boxPlanes[i]);
    }

    // the lines shown below the name in the tooltip
    protected String[] getText() {

        // Subclasses return their own lines; null entries are skipped when drawn.
        return new String[0];
    }

    // show the name and text of this box beside its lower right corner, kept inside the screen
    void drawTooltip(Graphics2D g, Dimension size) {

        String[] text = getText();
        String[] lines = new String[text.length + 1];
        lines[0] = this.name;
        System.arraycopy(text, 0, lines, 1, text.length);
        FontMetrics fm = g.getFontMetrics();
        int width = 0, count = 0;
        for (int i = 0; i < lines.length; i++) {
            // A null name or line takes no space; with nothing left, no tooltip is drawn.
            if (lines[i] == null)
                continue;
            width = Math.max(width, fm.stringWidth(lines[i]));
            count++;
        }
        if (count == 0)
            return;
        int lineHeight = fm.getHeight();
        // Four pixels of padding on each side and two above and below the lines.
        int w = width + 8, h = count * lineHeight + 4;
        // Placed at maxX and maxY where it fits, shifted left or up otherwise, and never past 0
        // even when wider than the screen.
        int x = Math.max(0, Math.min(this.maxX, size.width - w - 1));
        int y = Math.max(0, Math.min(this.maxY, size.height - h - 1));
        g.setColor(new Color(0xFFFFE0));
        g.fillRect(x, y, w, h);
        g.setColor(Color.black);
        g.drawRect(x, y, w, h);
        // The baseline of the first line.
        int ty = y + 2 + fm.getAscent();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null)
                continue;
            g.drawString(lines[i], x + 4, ty);
            ty += lineHeight;
        }
    }
}
