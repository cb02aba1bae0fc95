/*
 * Hosts the 3D data center view in an applet. init lays out a drawing canvas with a
 * refresh-interval selector above it, and start launches a background thread that keeps rebuilding
 * the scene from the DATA parameter and asking the canvas to repaint. The selector and the thread
 * talk through interrupts: changing the choice wakes a sleeping thread so the new interval applies
 * at once, or starts a new thread when refresh had been switched off. The doRun flag and the
 * dataCollector reference are shared between the UI thread and the collector.
 */
package com.quasavio.kanaha.webui.applet.threed;

import com.quasavio.kanaha.webui.applet.resources.AppletBundles;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Locale;

/**
 * This is the main applet class.  It takes care of applet initialization, layout, and controls the auto-refresh data collection and drawing thread.
 */
public class DatacenterApplet extends Applet implements ItemListener, Runnable {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + "5724-F75\n" + "(C) Copyright IBM Corp.  2003, 2004\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    protected DatacenterCanvas datacenterCanvas;

    protected static final String PARAM_LOCALE = "locale";

    protected Choice refreshControl;
    /**
     * Refresh intervals in seconds, matched to the choice entries by index; index 0 holds 0 and is
     * shown as the off entry, which makes run stop after one load.
     */
    protected static final int[] REFRESH_VALUES = { 0, 5, 10, 20, 30, 60, 90 };
    protected boolean doRun = true;
    protected Thread dataCollector = null;

    public void init() {
        setLayout(new BorderLayout(0, 0));
        add(datacenterCanvas = new DatacenterCanvas(this), "Center");
        // The locale is set before any label is built, because each label text below is looked up
        // with getLocale().
        setLocale(new Locale(getParameter(PARAM_LOCALE)));
        Panel p = new Panel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        add(p, "North");
        p.add(new Label(AppletBundles.getString(getLocale(), "refresh")));
        p.add(refreshControl = new Choice());
        for (int i = 0; i < REFRESH_VALUES.length; i++)
            refreshControl.add(i == 0 ? AppletBundles.getString(getLocale(), "refresh-off") : AppletBundles.getString(getLocale(), "refresh-sec", new String[] { String.valueOf(REFRESH_VALUES[i])}));
        // Index 4 makes 30 seconds the starting interval.
        refreshControl.select(4);
        refreshControl.addItemListener(this);
    }

    public void destroy() {
        refreshControl.removeItemListener(this);
    }

    public void start() {
        // doRun is reset before the thread starts, so an earlier stop does not end the new loop at
        // once.
        doRun = true; dataCollector = new Thread(this); dataCollector.start();
    }

    public void stop() {
        // The interrupt wakes a sleeping collector; with doRun false, the loop then ends at its
        // next check.
        if (dataCollector != null) dataCollector.interrupt(); doRun = false;
    }

    public void run() {
        URL codeBase = getCodeBase();
        String data = getParameter("DATA");
        // Each pass builds a fresh Datacenter3D and hands it to the canvas, then reads the current
        // selection to decide whether to wait and for how long; with the default index 4 the sleep
        // is 30 * 1000 = 30000 ms.
        while (doRun) {
            datacenterCanvas.d3d = new Datacenter3D(codeBase, data);
            datacenterCanvas.forceRepaint(true);
            int selectedIndex = refreshControl.getSelectedIndex();
            if (selectedIndex == 0) break;
            try { Thread.sleep(REFRESH_VALUES[selectedIndex] * 1000); }
            catch (InterruptedException e) { if (refreshControl.getSelectedIndex() == 0) break; }
        }
        // Clearing the reference tells itemStateChanged that no collector is running, so choosing
        // an interval later starts a new one.
        dataCollector = null;
    }

    public void itemStateChanged(ItemEvent e) {
        // A running collector is woken so the new choice applies; otherwise a new one is started,
        // which loads once and stops again if the choice is off.
        if (dataCollector != null) dataCollector.interrupt(); else start();
    }

}
