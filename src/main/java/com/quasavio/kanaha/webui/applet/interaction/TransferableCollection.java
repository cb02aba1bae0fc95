/*
 * Transferable that carries a list of on-screen objects by JVM-local reference for drag and drop.
 * It offers one flavor per distinct object type, all sharing one MIME type, with the type as the
 * presentable name. A drop target can therefore see which types are dragged without reading the
 * data. getTransferData returns the same list for any supported flavor.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TransferableCollection implements Transferable
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor Corp.  2003, 2004, 2005\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";
    static final String MIME_TYPE = new StringBuffer("application/x-java-jvm-local-objectref; class=").append(OnScreenObject.class.getName()).toString();
    static DataFlavor DEFAULT_FLAVOR;

    /**
     * DataFlavor(String) may throw ClassNotFoundException; DEFAULT_FLAVOR is then left null.
     */
    static
    {
        DataFlavor flavor = null;
        try
        {
            flavor = new DataFlavor(MIME_TYPE);
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            classNotFoundException.printStackTrace();
        }
        DEFAULT_FLAVOR = flavor;
    }

    /**
     * Built on first call and reused, so later changes to the object list do not change the
     * offered flavors.
     */
    private DataFlavor[] flavors = null;
    private List objects = null;

    TransferableCollection(List objects)
    {
        this.objects = objects;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        if (flavors == null)
        {
            HashSet hs = new HashSet();
            for (int i = objects.size() - 1; i >= 0; i--)
            {
                Object o = objects.get(i);
                if (o instanceof OnScreenObject)
                {
                    hs.add(((OnScreenObject) o).type);
                }
            }
            // Two servers and a vlan give two flavors. Their order follows HashSet iteration,
            // filled from the last slot.
            flavors = new DataFlavor[hs.size()];
            Iterator types = hs.iterator();
            for (int i = flavors.length - 1; i >= 0; i--)
            {
                flavors[i] = new DataFlavor(MIME_TYPE, String.valueOf(types.next()));
            }
        }

        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Calling getTransferDataFlavors first ensures the cached field is populated before it is
        // read directly.
        for (int i = getTransferDataFlavors().length - 1; i >= 0; i--)
        {
            if (flavors[i].equals(flavor))
            {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (isDataFlavorSupported(flavor))
        {
            // The caller receives the list itself, not a copy.
            return objects;
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
