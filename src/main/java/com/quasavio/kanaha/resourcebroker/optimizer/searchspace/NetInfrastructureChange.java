package com.quasavio.kanaha.resourcebroker.optimizer.searchspace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

/**
 *         This class holds the second partition change in all zones and
 *         server pools.
 */
public class NetInfrastructureChange implements Cloneable {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor"
      + "\n"
      + "5724-F75"
      + "\n"
      + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006"
      + "\n"
      + "All Rights Reserved"
      + "\n"
      + "US Government Users Restricted Rights -Use, duplication or "
      + "\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  // change items keyed and ordered by cluster id
  private TreeMap clusterList = null;

  //cache the value of the hash code
  private volatile int hashCode = 0;

  /**
   * initial hash code
   */
  private static final int INITIAL_HASH_VALUE = 17;
  /**
   * multiplier hash code
   */
  private static final int HASH_MULTIPLIER = 37;

  /**
   * Constructor of Net Infrastructure that takes in a list of server changes in
   * all zones and pools
   * 
   * @param newClusterList
   *          Collection of NetInfrastructureChangeItem
   */
  public NetInfrastructureChange(Collection newClusterList) {
      // Keys are Integer cluster ids, so iteration over values runs in ascending cluster id order;
      // equals and hashCode rely on that order.
      clusterList = new TreeMap(new Comparator() {
        public int compare(Object o1,Object o2) {
          int clusterId1 = ((Integer)o1).intValue();
          int clusterId2 = ((Integer)o2).intValue();

          // Subtraction can overflow for ids far apart in sign, e.g. Integer.MIN_VALUE against 1,
          // giving a wrong ordering.
          return (clusterId1 - clusterId2);
        }
      });

    // A null collection yields an empty change; items sharing a cluster id keep only the last one
    // put.
    if (newClusterList != null) {
      Iterator iter = newClusterList.iterator();
      while (iter.hasNext()) {
        NetInfrastructureChangeItem nici = (NetInfrastructureChangeItem) iter.next();
        clusterList.put(new Integer(nici.getClusterId()), nici);
      }
    }
  }

  /**
   * Set the net infrastructure change item for one cluster. 
   * 
   * @param nici
   */
  public void setNetInfrastructureChangeItem(NetInfrastructureChangeItem nici) {

    // Reset the cached hash so the next hashCode call recomputes it from the new contents.
    hashCode = 0;
    clusterList.put(new Integer(nici.getClusterId()), nici);
  }

  /**
   * Get the net infrastructure change item for one cluster.
   * 
   * @param clusterId
   *          the int identifier for a cluster
   * @return the change item of the cluster, or null if there is none
   */
  public NetInfrastructureChangeItem getNetInfrastructureChangeItem(int clusterId) {
    NetInfrastructureChangeItem nici = (NetInfrastructureChangeItem) clusterList.get(new Integer(clusterId));

    return nici;
  }

  /**
   * Hash code must be changed to represent two partitions' state change
   */
  public int hashCode() {
    // Zero marks "not computed"; a contents hash that really is zero is recomputed on each call.
    // Changes made through a held item's setters do not reset this cache.
    if (hashCode == 0) {
      int result = INITIAL_HASH_VALUE;

      Iterator iter = clusterList.values().iterator();
      while (iter.hasNext()) {
        NetInfrastructureChangeItem nici = (NetInfrastructureChangeItem) iter.next();

        // Order-dependent fold over items in cluster id order, e.g. one item with hash 5 gives
        // 37*17+5 = 634.
        result = HASH_MULTIPLIER * result + nici.hashCode();
      }
      hashCode = result;
    }
    return hashCode;
  }

  /**
   * Test if this net infrastructure change is equal to the other net
   * infrastructure change
   * 
   * @param otherObj
   *          Object
   * @return boolean
   */
  public boolean equals(Object otherObj) {

    if (!(otherObj instanceof NetInfrastructureChange)) {
      return false;
    }

    NetInfrastructureChange other = (NetInfrastructureChange) otherObj;
    // Collections of different size cannot match, and the paired walk below needs equal sizes.
    if (clusterList.size() != other.getClusterList().size()) {
      return false;
    }

    Iterator localIterator = clusterList.values().iterator();
    // Both collections are TreeMap values in ascending cluster id, so items are compared pairwise
    // by position.
    Iterator otherIterator = other.getClusterList().iterator();
    
    
    while (localIterator.hasNext()) {
      NetInfrastructureChangeItem localChange = (NetInfrastructureChangeItem) localIterator.next();
      NetInfrastructureChangeItem otherChange = (NetInfrastructureChangeItem) otherIterator.next();
      
      if (!localChange.equals(otherChange)) {
        return false;
      }
    }
    
    return true;
  }

  /**
   * return the cluster list that defines the partition change on all clusters
   * 
   * @return Collection collection of NetInfrastructureChangeItem
   */
  public Collection getClusterList() {
    return clusterList.values();
  }

  /**
   * Show the partition change
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();

    buf.append("NetInfrastructureChange (clusterId, delta): ");

    for (Iterator iter = clusterList.values().iterator(); iter.hasNext();) {
      NetInfrastructureChangeItem nici = (NetInfrastructureChangeItem) iter.next();

      buf.append(" (" + nici.getClusterId());
      // Only the delta of server type 0 is shown; an item with an empty array would throw here.
      buf.append("," + nici.getServersChanged(0) + ")");
    }

    return buf.toString();

  }

  /**
   * Deep copy: each change item is cloned as well.
   */
  public Object clone() {
    // Items are cloned before being handed to the constructor so the copy shares no item or array
    // with this one.
    ArrayList newNiciList = new ArrayList(clusterList.values().size());
    
    for(Iterator iter = clusterList.values().iterator(); iter.hasNext();) {
      NetInfrastructureChangeItem nici = (NetInfrastructureChangeItem) iter.next();
      
      newNiciList.add(nici.clone());
    }
    
    NetInfrastructureChange newNd = new NetInfrastructureChange(newNiciList);
    
    return newNd;
  }  
}
