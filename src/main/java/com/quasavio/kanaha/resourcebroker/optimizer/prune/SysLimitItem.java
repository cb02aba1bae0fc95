package com.quasavio.kanaha.resourcebroker.optimizer.prune;

/** This is used by SysLimitPrune to hold the system limits.
 * SysLimitPrune will prune the search space based on the System limits.
 */
public class SysLimitItem {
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
    private int maxServers;
    private int minServers;
    private int serverClass;

    private static final int HASH_FACTOR = 31;
            
    /**
     *
     * @param newClusterId The Id of the cluster being limited
     * @param newServerClass The server class of the cluster being limited
     * @param newMaxServers The maximum number servers moved to this cluster/serverClass
     * @param newMinServers The minimum number servers moved to this cluster/serverClass
     */
    public SysLimitItem(int newClusterId, int newServerClass,int newMaxServers, int newMinServers) {
        // Setters run in this order but none depend on another, so the order has no effect.
        setClusterId(newClusterId);
        setMaxServers(newMaxServers);
        setMinServers(newMinServers);
        setServerClass(newServerClass);
    }

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int newClusterId) {
        clusterId = newClusterId;
    }

    public void setMaxServers(int newMaxServers) {
        maxServers = newMaxServers;
    }

    public int getMaxServers() {
        return maxServers;
    }
    public void setMinServers(int newMinServers) {
        minServers = newMinServers;
    }

    public int getMinServers() {
        return minServers;
    }

    public void setServerClass(int newServerClass) {
        serverClass = newServerClass;
    }

    public int getServerClass() {
        return serverClass;
    }

    /**
     * Two items match only when all four fields match, while hashCode uses just clusterId and
     * serverClass; items differing only in limits share a hash, which is allowed.
     */
    public boolean equals(Object destObj) {
        if (!(destObj instanceof SysLimitItem)) {
            return false;
        }
    
        SysLimitItem destItem = (SysLimitItem)destObj;
        if (this.getServerClass() != destItem.getServerClass()) {
            return false;
        }
        
        if (this.getClusterId() != destItem.getClusterId()) {
            return false;
        }
        
        if (this.getMaxServers() != destItem.getMaxServers()) {
            return false;
        }
        
        if (this.getMinServers() != destItem.getMinServers()) {
            return false;
        }
                
        return true;
    }
    
    public int hashCode() {
        // For example clusterId 3 and serverClass 1 give 3*31+1 = 94. Overflow on large ids wraps
        // silently.
        return clusterId*HASH_FACTOR + serverClass;
    }

}
