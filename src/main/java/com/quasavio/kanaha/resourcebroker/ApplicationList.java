package com.quasavio.kanaha.resourcebroker;

import com.quasavio.kanaha.datacentermodel.Application;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds the applications the resource broker manages, as loaded by the last refresh, and computes
 * the differences against another list.
 */
public class ApplicationList {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Holdings\n" +
            "5724-F75\n" +
            "(C) Copyright Example Holdings  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Holdings"; //$NON-NLS-1$

    /**
     * A set, so an application appears at most once; membership relies on Application's equals and
     * hashCode.
     */
    Set applications = new HashSet();

    /**
     * Repopulates my contents by querying the application information from the
     * database.  Applications flagged as "ignored" by the resource broker are
     * left out of the application list
     *
     * @param conn
     */
    public void refreshFromDatabase(Connection conn) {
        // Cleared first so the list reflects only the latest query; nothing from an earlier
        // refresh survives.
        applications.clear();
        Collection allApps = Application.findAll(conn);
        Iterator iter = allApps.iterator();
        while(iter.hasNext()) {
            Application app = (Application) iter.next();
            // Ignored applications never enter the set, so the diff methods treat them as removed
            // or never added.
            if(app.isIgnoredByResourceBroker()) {
                continue;
            }

            applications.add(app);
        }
    }

    /**
     * Returns a list of applications in the reference list that are missing
     * from the calling object.
     *
     * @param reference
     * @return
     */
    public Collection haveBeenRemoved(ApplicationList reference) {
        ArrayList removedApplications = new ArrayList();

        //look through the reference list to see what applications 
        //don't exist here
        Iterator iter = reference.iterator();
        while(iter.hasNext()) {
            Application refApp = (Application) iter.next();
            // Membership is tested here, so a reference entry that is also present here is not
            // reported; an empty reference list yields an empty result.
            if(!this.contains(refApp)) {
                //the referenced application doesn't exist here,
                //so it has been removed from the collection.
                //add it to the collection of results.
                removedApplications.add(refApp);
            }
        }
        return removedApplications;
    }

    /**
     * Returns a list of applications that exist in the calling object, but
     * not in the reference list.
     *
     * @param reference
     * @return
     */
    public Collection haveBeenAdded(ApplicationList reference) {
        ArrayList addedApplications = new ArrayList();
        //look through the current list to locate applications
        //that don't exist in the reference list
        Iterator iter = this.iterator();
        while(iter.hasNext()) {
            Application app = (Application) iter.next();
            // Inverse of haveBeenRemoved: both lists are read and neither is changed.
            if(!reference.contains(app)) {
                addedApplications.add(app);
            }
        }
        return addedApplications;
    }

    public boolean contains(Application app) {
        // A null application is never stored, so report false without consulting the set.
        if(app == null) {
            return false;
        }
        return applications.contains(app);
    }

    public Iterator iterator() {
        // Iterates the live set; refreshing the list during iteration would disturb the iterator.
        return applications.iterator();
    }
}
