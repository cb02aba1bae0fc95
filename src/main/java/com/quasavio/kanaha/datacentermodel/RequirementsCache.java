/*
 * Holds a map of a consumer's requirements that is filled on first request and reused until reset
 * clears it, after which the next request loads it again.
 */
package com.quasavio.kanaha.datacentermodel;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * A class that cache the requirements. 
 * 
 * <p>
 * not thread safe
 * 
 *
 */
public class RequirementsCache {
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    protected Map cachedRequirements;

    /**
     * Only the first call after construction or reset reads through the consumer; later calls
     * return the same map even when given another consumer or connection. Keys join name and
     * nameId, so name "cpu" with nameId 3 gives "cpu3", and a later requirement with an equal key
     * replaces the earlier one.
     */
    public Map getCachedRequirements(Connection conn, Consumer consumer) {               
        if (cachedRequirements == null) {
            cachedRequirements = new HashMap();
            Requirement[] nonCachedRequirements = consumer.getNonCachedRequirements(conn);
            for (int i = 0; i < nonCachedRequirements.length; i++) {
                Requirement requirement = nonCachedRequirements[i];
                cachedRequirements.put(requirement.getName() + requirement.getNameId(), requirement);
            }
        }
        return cachedRequirements;
    }
    
    public void reset() {
        cachedRequirements = null;
    }
}
