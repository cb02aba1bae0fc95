/*
 * Combines several resources so that one reservation takes a share of each at the same time. add
 * splits a request into one reservation per sub-resource, with units from getUnitsForResource, and
 * rolls back if any sub-resource refuses. It records the parts in a map keyed by the request so
 * that remove can undo them. findAvailableReservations asks every sub-resource for its free
 * windows and intersects them one resource at a time with SPReservation.overlap, keeping only
 * windows long enough for the request.
 */
package com.ibm.tivoli.orchestrator.sp.reservation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SPCompositeResource implements SPResource {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"	+
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule" +
        " Contract with Acme Corp.";
        
    /**
     * Sub-resources, in the index order that getUnitsForResource and the int[] search follow; the
     * caller's array is kept, not copied.
     */
    private Object[] resources;
    /**
     * Maps each request given to add to the per-resource parts made for it; keys match by start,
     * duration and units, and the map is also the lock for add, remove and both searches.
     */
    private Map reservations = new HashMap();
    
    public SPCompositeResource(Object[] sPResources) {
        resources = sPResources;
    }

    /**
     * The default asks every resource for the same units as the request. Overrides may scale them
     * by index. findAvailableReservations passes a null reservation, so an override must handle
     * null.
     */
    public int getUnitsForResource(SPReservation r, int resource) {
        return r == null ? 1 : r.getUnits();
    }
    /* (non-Javadoc)
     * @see com.ibm.tivoli.orchestrator.sp.reservation.SPResource#add(com.ibm.tivoli.orchestrator.sp.reservation.SPReservation)
     */
    public boolean add(SPReservation r){
        synchronized (reservations) {
            SPReservation resourceReservations[] = new SPReservation[resources.length];
            for (int i=0; i<resources.length; i++) {
                
                // Each part keeps the request's start and duration and only its units vary, e.g.
                // the demo override turns 2 units into 2, 20 and 40.
                SPReservation newReservation = new SPReservation(r.getStartTime(), r.getDuration(),getUnitsForResource(r, i));

                SPResource spResource = (SPResource)resources[i];
                if ( ! spResource.add(newReservation)){
                    // Rolls back the parts already added, so a refused request leaves nothing
                    // booked; slots from this index on are still null and are passed to remove as
                    // they are.
                    _remove(resourceReservations);
                    return false;
                }
                
                resourceReservations[i] = newReservation; 
            }
            reservations.put(r, resourceReservations);
            return true;
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tivoli.orchestrator.sp.reservation.SPResource#findAvailableReservations(int, long, long, long)
     */
    public List findAvailableReservations(int requiredUnits, long duration, long startSearch, long range) {
        List result =  new LinkedList();
        synchronized (reservations) {
            List resourceAvailability[] = new List[resources.length];
            for(int i=0; i<resources.length; i++){
                SPResource spResource = (SPResource)resources[i];
                // The sub-searches ask for getUnitsForResource(null, i), not requiredUnits, which
                // only sets the units of windows that pass through _overlaps.
                resourceAvailability[i] = spResource.findAvailableReservations(getUnitsForResource(null,i), duration, startSearch, range);                    
            }
            
            /* Find the overlap */
            List currentIntersection = new LinkedList(resourceAvailability[0]);
            // Resource 0's windows seed the intersection, so at least one resource is required,
            // and the loop stops once no window remains. Example from main: each empty resource
            // offers start 20, duration 105, and the result is that one window with 1 unit.
            for (int i=1; i<resourceAvailability.length && currentIntersection.size() != 0; i++) {
                List newIntersection = new LinkedList();
                Iterator ri = currentIntersection.iterator();
                while (ri.hasNext()) {
                    SPReservation r=(SPReservation)ri.next();                    
                    // Each pairwise overlap at least as long as the request becomes a candidate
                    // window. One window may split into several, and duplicates are kept.
                    newIntersection.addAll(_overlaps(r, resourceAvailability[i], requiredUnits, duration));
                }
                currentIntersection = newIntersection;
            }
            result = currentIntersection;
        }
        return result;
    }
 
    
    /*
     * Same as findAvailableReservations(int, long, long, long), with the required units given per resource.
     */
    public List findAvailableReservations(int[] requiredUnits, long duration, long startSearch, long range) {
        List result =  new LinkedList();
        synchronized (reservations) {
            List resourceAvailability[] = new List[resources.length];
            for(int i=0; i<resources.length; i++){
                // Every sub-resource must be an SPScheduledResource here, and requiredUnits needs
                // an entry for each index; no getUnitsForResource scaling applies.
                SPScheduledResource spSR = (SPScheduledResource)resources[i];
                resourceAvailability[i] = spSR.findAvailableReservations(requiredUnits[i], duration, startSearch, range);                    
            }
            
            /* Find the overlap */
            List currentIntersection = new LinkedList(resourceAvailability[0]);
            for (int i=1; i<resourceAvailability.length && currentIntersection.size() != 0; i++) {
                List newIntersection = new LinkedList();
                Iterator ri = currentIntersection.iterator();
                while (ri.hasNext()) {
                    SPReservation r=(SPReservation)ri.next();                    
                    // Windows end up carrying the requiredUnits of the last resource intersected.
                    newIntersection.addAll(_overlaps(r, resourceAvailability[i], requiredUnits[i], duration));
                }
                currentIntersection = newIntersection;
            }
            result = currentIntersection;
        }
        return result;
    }
    
    /* Similar but not functionally equivalent to addAll in Set 
     */
    private List _overlaps(SPReservation r, List availability, int useUnits, long duration) {
        // Overlaps shorter than duration are dropped unless they are open-ended; overlap never
        // returns a duration below FOREVER, so a duration of FOREVER keeps every overlap.
        List result = new ArrayList();
        Iterator i = availability.iterator();
        while (i.hasNext()) {
            SPReservation resourceReservation = (SPReservation)i.next();
            // Null when the two windows are disjoint; otherwise the shared interval, stamped with
            // useUnits instead of either window's units.
            SPReservation overlap = r.overlap(resourceReservation, useUnits);
            if (overlap != null && (overlap.isForever() || overlap.getDuration() >= duration)) {
                result.add(overlap);
            }
        }

        return result;
    }

    /* (non-Javadoc)
     * @see com.ibm.tivoli.orchestrator.sp.reservation.SPResource#isAvailable(com.ibm.tivoli.orchestrator.sp.reservation.SPReservation)
     */
    public boolean isAvailable(SPReservation r) {
        // Range 0 restricts each sub-search to windows that can hold r from its own start time.
        List availability = findAvailableReservations(r.getUnits(), r.getDuration(), r.getStartTime(), 0);
        return availability.size() != 0;
    }
    

    /* (non-Javadoc)
     * @see com.ibm.tivoli.orchestrator.sp.reservation.SPResource#getReservations()
     */
    public List getReservations() {
        // Returns the requests as they were passed to add, not their per-resource parts, in
        // HashMap order.
        return new ArrayList(reservations.keySet());
    }
    
    private void _remove(SPReservation resourceReservations[]) {
        for (int i=0; i<resources.length; i++) {
            SPResource spResource = (SPResource)resources[i];
            spResource.remove(resourceReservations[i]);
        }
    }
    /* (non-Javadoc)
     * @see com.ibm.tivoli.orchestrator.sp.reservation.SPResource#remove(com.ibm.tivoli.orchestrator.sp.reservation.SPReservation)
     */ 
    public boolean remove(SPReservation r) {
        synchronized (reservations) {
            if ( reservations.containsKey(r) ) {
                SPReservation resourceReservations[] =(SPReservation[])reservations.get(r);
                // A request that was never added, or was already removed, returns false and leaves
                // the sub-resources untouched.
                _remove(resourceReservations);
                reservations.remove(r);
                return true;
            }
            
            return false;
        }
    }
    
    // Test case 
    
    public static void main(String[] argv) {
        SPScheduledResource processors = new SPScheduledResource(4);
        SPScheduledResource memory = new SPScheduledResource(1024);
        SPScheduledResource dasd = new SPScheduledResource(2048);
        
        // Demo override: asks 1, 10 and 20 units per requested unit from the three resources; for
        // a null request, as the searches pass, it asks the base amount.
        SPCompositeResource cr = new SPCompositeResource(new SPResource[] {processors, memory, dasd  }) {
            public int getUnitsForResource(SPReservation r, int resource) {
                int[] units = new int[] {1,10,20};
                return r == null ? units[resource] : r.getUnits()*units[resource];
            }
        };
        
        // With no bookings each sub-search returns one window from 20, lasting 105 here and
        // FOREVER in the later calls where duration or range is -1, so each call prints a single
        // window.
        System.out.println("Availability "+ cr.findAvailableReservations(1,5,20,100) );
        System.out.println("Availability "+ cr.findAvailableReservations(1,-1,20,100) );
        System.out.println("Availability "+ cr.findAvailableReservations(1,5,20,-1) );
        System.out.println("Availability "+ cr.findAvailableReservations(1,-1,20,-1) );


    }
    
}
