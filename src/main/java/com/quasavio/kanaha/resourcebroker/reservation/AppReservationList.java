package com.quasavio.kanaha.resourcebroker.reservation;

import com.quasavio.kanaha.datacentermodel.OAInstance;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class contains a list of AppReservationInfo objects keyed by
 * application id.
 * <p>
 */

public class AppReservationList
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n" + "5724-F75"
            + "\n" + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n"
            + "All Rights Reserved" + "\n"
            + "US Government Users Restricted Rights -Use, duplication or " + "\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    private HashMap hmAppInfoByAppId;

    public AppReservationList()
    {
        this.hmAppInfoByAppId = new HashMap();
    }
    
    /*
     * Initialize an AppReservationInfo for the specified application.
     */
    public void update( int applId, OAInstance currentReservation )
    {
        // Replaces any existing entry, discarding its state and status.
        hmAppInfoByAppId.put(new Integer(applId),new AppReservationInfo(applId,currentReservation));
    }
    
    /*
     * Delete the AppReservationInfo for the specified application.
     */
    public boolean remove(int applId)
    {
        // Returns true only when an entry existed for the id.
        Object deletedEntry = hmAppInfoByAppId.remove(new Integer(applId));
        if(deletedEntry!=null)
          return true;
        else
          return false;
    }
    
    /*
     * Get the AppReservationInfo for the specified application
     */
    public AppReservationInfo getAppResInfo( int applId )
    {
        return getAppResInfo(new Integer(applId));
    }

    /*
     * Get the AppReservationInfo for the specified application
     */
    public AppReservationInfo getAppResInfo( Integer applId )
    {
        return (AppReservationInfo)hmAppInfoByAppId.get(applId);
    }
    
    /*
     * Get and return the set of resApplIds.
     */
    public Collection getResAppIds() { return hmAppInfoByAppId.keySet(); }

    /*
     * Check if contains the applId provided.
     */
    public boolean containsApplId(int applId)
    {
        return hmAppInfoByAppId.containsKey(new Integer(applId));
    }
    
    /**
     * Iterates AppReservationInfo values in no defined order, backed by the live map.
     */
    public Iterator iterator() {
        return hmAppInfoByAppId.values().iterator();
    }
    
    /**
     * Platform line separator so the dump prints one application per line.
     */
    private static String CR = System.getProperty("line.separator");

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(CR);
        buffer.append("AppReservationInfo:");
        buffer.append(CR);
        Iterator iter = this.iterator();
        while (iter.hasNext()) {
            AppReservationInfo appResInfo = (AppReservationInfo) iter.next();
            buffer.append(appResInfo.toString());
            buffer.append(CR);
        }
        return buffer.toString();
    }
}
