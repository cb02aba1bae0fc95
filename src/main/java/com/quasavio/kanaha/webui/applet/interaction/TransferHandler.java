/*
 * Swing drag-and-drop support that lets the user link on-screen objects by dragging them onto
 * another object. Starting a drag packs every selected object of the presentation layer into a
 * TransferableCollection. canImport checks that collection's per-type flavors against a fixed set
 * of allowed type pairs. importData then adds a link from each dragged object to the drop target
 * and repaints. Only move actions are offered, and exportDone clears the source's highlight once
 * the drag ends.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

class TransferHandler extends javax.swing.TransferHandler
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor Corp.  2003, 2004, 2005\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";
    private PresentationLayer presentationLayer = null;
    /**
     * Keys are "draggedType:targetType" pairs built in canImport, e.g. a server dropped on a vlan
     * gives "server:vlan" and is accepted, while "vlan:server" is refused.
     */
    private HashSet allowedImports = new HashSet();

    TransferHandler(PresentationLayer presentationLayer)
    {
        this.presentationLayer = presentationLayer;

        allowedImports.add("bootServer:vlan");
        allowedImports.add("bladeAdminServer:vlan");
        allowedImports.add("loadBalancer:vlan");
        allowedImports.add("server:vlan");
        allowedImports.add("switchPort:vlan");
    }

    public int getSourceActions(JComponent c)
    {
        return MOVE;
    }

    protected Transferable createTransferable(JComponent c)
    {
        if (c instanceof OnScreenObject)
        {
            OnScreenObject ooo = (OnScreenObject) c;
            // Dragging a non-selected item replaces the current selection with it.
            if (!ooo.selected)
            {
                presentationLayer.deselectAll();
                ooo.setSelected(true);
            }
            // Gathers every selected object, including the one being dragged, in the map's
            // iteration order.
            ArrayList list = new ArrayList();
            Iterator i = presentationLayer.objects.values().iterator();
            while (i.hasNext())
            {
                Object o = i.next();
                if (o instanceof OnScreenObject && ((OnScreenObject) o).selected)
                {
                    list.add(o);
                }
            }
            return new TransferableCollection(list);
        }
        return super.createTransferable(c);
    }

    public boolean canImport(JComponent c, DataFlavor[] dataFlavors)
    {
        if (c instanceof OnScreenObject)
        {
            OnScreenObject ooo = (OnScreenObject) c;
            // Every flavor must pass, so one disallowed type rejects the whole drop: dragging a
            // server together with a vlan onto a vlan fails on "vlan:vlan". An empty flavor array
            // returns true.
            for (int i = dataFlavors.length - 1; i >= 0; i--)
            {
                String type = dataFlavors[i].getHumanPresentableName();
                // String.valueOf turns a null presentable name into "null", which matches no
                // allowed key.
                if (!TransferableCollection.MIME_TYPE.equals(dataFlavors[i].getMimeType())
                    || !allowedImports.contains(new StringBuffer(String.valueOf(type)).append(':').append(ooo.type).toString()))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean importData(JComponent c, Transferable t)
    {
        try
        {
            // DataFlavor equality compares MIME type and representation class, not the presentable
            // name, so this flavor matches any of the per-type flavors. An empty collection offers
            // no flavors and throws UnsupportedFlavorException here.
            Object o = t.getTransferData(TransferableCollection.DEFAULT_FLAVOR);
            if (c instanceof OnScreenObject && o instanceof List)
            {
                OnScreenObject to = (OnScreenObject) c;
                List l = (List) o;
                for (int i = l.size() - 1; i >= 0; i--)
                {
                    OnScreenObject ooo = (OnScreenObject) l.get(i);
                    // Skips the drop target itself so no object is linked to itself.
                    if (!to.equals(ooo))
                    {
                        // Clear the highlight before linking the object.
                        if (ooo.highlighted)
                        {
                            ooo.setHighlighted(false);
                        }
                        // Each dragged object becomes the source of a new link whose destination
                        // is the drop target.
                        presentationLayer.links.add(new Link(ooo, to, "newLink", null, true));
                    }
                }
                presentationLayer.forceRepaint();
                return true;
            }
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
        }
        catch (UnsupportedFlavorException unsupportedFlavorException)
        {
            unsupportedFlavorException.printStackTrace();
        }
        // Reached when the target is not an OnScreenObject, the data is not a list, or reading it
        // failed.
        return super.importData(c, t);
    }

    protected void exportDone(JComponent source, Transferable data, int action)
    {
        if (source instanceof OnScreenObject)
        {
            OnScreenObject ooo = (OnScreenObject) source;
            // The highlight is cleared whatever action ended the drag, including a cancelled one.
            if (ooo.highlighted)
            {
                ooo.setHighlighted(false);
            }
        }
    }
}
