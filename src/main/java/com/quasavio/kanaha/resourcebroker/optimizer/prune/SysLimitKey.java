/*
 * Pairs a cluster id with a server class so that the pair can serve as a HashMap key, as
 * SysLimitPrune does when it looks up limits.
 */
package com.quasavio.kanaha.resourcebroker.optimizer.prune;

/** Key used by the SysLimitPrune system */

public class SysLimitKey {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "5724-F75\n" +
        "(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract " +
        "with Example Vendor Ltd.";
    

    private int clusterId;
    private int serverClass;

    private static final int HASH_FACTOR = 31;

    /**
     * 
     * @param newClusterId The ID of the cluster to be used as a key.
     * @param newServerClass The serverclass of the cluster to be used as a key
     */
    public SysLimitKey(int newClusterId, int newServerClass) {
        setClusterId(newClusterId);
        setServerClass(newServerClass);
    }

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int newClusterId) {
        clusterId = newClusterId;
    }



    public void setServerClass(int newServerClass) {
        serverClass = newServerClass;
    }

    public int getServerClass() {
        return serverClass;
    }

    /**
     * Two keys match only when both fields match. Only other SysLimitKey instances can be equal,
     * so a SysLimitItem never equals a key.
     */
    public boolean equals(Object destObj) {
        if (!(destObj instanceof SysLimitKey)) {
            return false;
        }
    
        SysLimitKey destKey = (SysLimitKey)destObj;
        if (this.getServerClass() != destKey.getServerClass()) {
            return false;
        }
        
        if (this.getClusterId() != destKey.getClusterId()) {
            return false;
        }
                
        return true;
    }
    
    /**
     * Stays consistent with equals because it mixes the same two fields. For example, (2, 0)
     * hashes to 62, as does (1, 31), and equals then tells them apart. Calling a setter on a key
     * already stored in a map changes its hash, so later lookups may miss it.
     */
    public int hashCode() {
        return clusterId*HASH_FACTOR + serverClass;
    }

}
