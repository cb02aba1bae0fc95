/*
 * Renders the current Datacenter3D into an off-screen image, copies that image to the screen, and
 * turns mouse input into rotation, hover selection and navigation. The applet's collector thread
 * swaps in a new scene through d3d and calls forceRepaint. paint then rebuilds the model-to-screen
 * matrix only when transformationNeeded is set, and redraws the buffer only when repaintNeeded is
 * set. Dragging changes the stored angles and rebuilds displayMatrix, hovering updates the scene's
 * selection, and clicking a selected item opens its url.
 */
package com.quasavio.kanaha.webui.applet.threed;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class represents the canvas on which the data center we build gets rendered.
 * It handles the rotation and the tooltip pop-ups.
 */
public class DatacenterCanvas extends Canvas implements MouseListener, MouseMotionListener {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * The full model-to-screen transform, rebuilt in paint from displayMatrix, the scene extents
     * and the buffer size.
     */
    protected Matrix3D dataMatrix = new Matrix3D();
    /**
     * Holds the user rotation only: a y rotation by yAngle followed by an x rotation by xAngle,
     * rebuilt in the same order on every drag.
     */
    protected Matrix3D displayMatrix = new Matrix3D();
    protected Matrix3D rotationMatrix = new Matrix3D();

    /**
     * The last pointer position during a press or drag, used to turn movement into angle changes.
     */
    protected int mouseX = 0;
    protected int mouseY = 0;
    /**
     * Angles are in degrees; mouseDragged keeps xAngle between -90 and -10.
     */
    protected float xAngle = -16.0F;
    protected float yAngle = -30.0F;
    /**
     * transformationNeeded forces the projection to be recomputed and repaintNeeded forces the
     * buffer to be redrawn; paint clears each one once that work is done.
     */
    protected boolean transformationNeeded = true;
    protected boolean repaintNeeded = true;    
    
    /**
     * The off-screen image, its size and its graphics are replaced together in createBufferImage
     * whenever the canvas size changes.
     */
    protected BufferedImage bufferImage = null;
    protected Dimension bufferSize = null;
    protected Graphics2D bg = null;
    
    protected RenderingHints rh;

    Datacenter3D d3d;
    
    protected Applet parent;
    
    DatacenterCanvas(Applet parent) {
        this.parent = parent;
        displayMatrix.yrot(yAngle);
        displayMatrix.xrot(xAngle);
        addMouseListener(this);
        addMouseMotionListener(this);
        rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }
    
    protected synchronized void createBufferImage() {
        bufferSize = getSize();
        bufferImage = new BufferedImage(bufferSize.width, bufferSize.height, BufferedImage.TYPE_INT_RGB);
        // The old graphics is released before the new one replaces it.
        if (bg != null) bg.dispose();
        bg = bufferImage.createGraphics();
        bg.setRenderingHints(rh);
        // Scaling depends on the buffer size, so a new buffer needs both a new projection and a
        // full redraw.
        transformationNeeded = true;
        repaintNeeded = true;
    }
    
    void forceRepaint(boolean transformationNeeded) {
        repaintNeeded = true;
        // OR-ing keeps a pending projection update when a hover repaint passes false before paint
        // has run.
        this.transformationNeeded |= transformationNeeded;
        repaint();
    }
    
    public void update(Graphics g) {
        // Overriding update skips the default background clear, because paint covers the whole
        // area with the buffer; the area is cleared only before the first buffer exists.
        if (bufferImage == null) g.clearRect(0, 0, getSize().width, getSize().height); paint(g);
    }

    public void paint(Graphics g) {
        // Nothing is drawn until the collector has supplied a first scene.
        if (d3d == null) return;
        if (!getSize().equals(bufferSize)) createBufferImage();
        if (transformationNeeded) {
            // absoluteRange holds two values per axis, and their difference is that axis's extent.
            // The largest extent over x, y and z ends up in rangeZ and is fitted into 80% of the
            // smaller screen side. Example: a 400x300 canvas with a largest extent of 10 gives 40
            // and 30 pixels per unit, so scaling is 0.8 * 30 = 24.
            float[] ranges = d3d.absoluteRange;
            float rangeX = ranges[0] - ranges[1];
            float rangeY = ranges[2] - ranges[3];
            float rangeZ = ranges[4] - ranges[5];
            if (rangeX > rangeZ) rangeZ = rangeX;
            if (rangeY > rangeZ) rangeZ = rangeY;
            rangeX = bufferSize.width / rangeZ;
            rangeY = bufferSize.height / rangeZ;
            float scaling = 0.80F * (rangeX < rangeY ? rangeX : rangeY);
            dataMatrix.unit();
            // Centre the scene on the origin so the rotation turns it about its middle.
            dataMatrix.translate(-(ranges[0] + ranges[1]) / 2, -(ranges[2] + ranges[3]) / 2, -(ranges[4] + ranges[5]) / 2);
            dataMatrix.mult(displayMatrix);
            // Y is negated because screen y grows downward; z is scaled into the perspective depth
            // range relative to the buffer height.
            dataMatrix.scale(scaling, -scaling, Display3D.Z_PERSPECTIVE_SCALE * scaling / bufferSize.height);
            // Move the origin to the buffer centre and shift z by half the perspective depth,
            // which is 80.
            dataMatrix.translate(bufferSize.width / 2, bufferSize.height / 2, Display3D.Z_PERSPECTIVE_SCALE / 2);
            int halfWidth = bufferSize.width >> 1;
            int halfHeight = bufferSize.height >> 1;
            d3d.transform(dataMatrix, halfWidth, halfHeight);
            transformationNeeded = false;
        }
        if (repaintNeeded) {
            bg.setColor(Color.white);
            bg.fillRect(0, 0, bufferSize.width, bufferSize.height);
            d3d.draw(bg);
            // The tooltip is drawn after the scene so it lies on top.
            if (d3d.selected != null && d3d.selected instanceof Box3D) ((Box3D)d3d.selected).drawTooltip(bg, bufferSize);
            repaintNeeded = false;
        }
        g.drawImage(bufferImage, 0, 0, this);
    }

    public void mouseClicked(MouseEvent e) {
        if (d3d != null && d3d.selected != null && d3d.selected.url != null) {
            // The item's url is resolved against the applet's code base and opened in the same
            // frame.
            try { parent.getAppletContext().showDocument(new URL(parent.getCodeBase(), d3d.selected.url), "_self"); }
            catch (MalformedURLException mue) { mue.printStackTrace(); }
        }
    }

    public void mouseMoved(MouseEvent e) {
        // updateSelection returns true when the hovered item changed. Only then is the buffer
        // redrawn, without a new projection, and the cursor switched to a hand when over an item.
        if (d3d != null && d3d.updateSelection(e.getX(), e.getY())) {
            forceRepaint(false);
            setCursor(Cursor.getPredefinedCursor(d3d.selected == null ? Cursor.DEFAULT_CURSOR: Cursor.HAND_CURSOR));
        }
        e.consume();
    }
    
    public void mouseReleased(MouseEvent e) {
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }
    
    public void mousePressed(MouseEvent e) {
        mouseX = e.getX();
        mouseY = e.getY();
        e.consume();
    }
    
    public void mouseDragged(MouseEvent e) {
        // Rotation happens only while no item is selected, so dragging from an item does not turn
        // the view.
        if (d3d != null && d3d.selected == null) {
            displayMatrix.unit();
            // A full-width drag turns the view 270 degrees about y, and the % 360 applies to this
            // step, not to the total. Example: on a 540-pixel canvas, a 100-pixel drag adds 100 *
            // 0.5 = 50 degrees.
            displayMatrix.yrot(yAngle += (e.getX() - mouseX) * (270.0/getSize().width) % 360);
            // A full-height drag changes xAngle by 180 degrees before the clamp below.
            xAngle += (mouseY - e.getY()) * (180.0/getSize().height);
            if (xAngle > -10.0F) xAngle = -10.0F; else if (xAngle < -90.0F) xAngle = -90.0F;
            displayMatrix.xrot(xAngle);
            // Storing the new position makes each event add only the movement since the previous
            // one.
            mouseX = e.getX();
            mouseY = e.getY();
            forceRepaint(true);
        }
        e.consume();
    }

}
