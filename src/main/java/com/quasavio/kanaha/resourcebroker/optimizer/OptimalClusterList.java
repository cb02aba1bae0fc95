/*
 * Builds OptimalCluster objects from the data center model and keeps them by cluster id, so later
 * calls can look them up, update their server counts or drop them. Creating a cluster whose id is
 * already present replaces the earlier entry.
 */
package com.quasavio.kanaha.resourcebroker.optimizer;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Server;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;

/*
 * Represents a list of clusters.
 */
public class OptimalClusterList {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Key is the cluster id boxed as an Integer. Iteration follows HashMap order, not insertion
   * order.
   */
  HashMap hmOptimalCluster = new HashMap();

  public OptimalCluster createOptimalCluster(Connection conn, Application app, Cluster cluster, boolean applReservation) {

    // The current count is read through the connection, and the minimum is raised by the number of
    // failed servers. applReservation becomes the flag that makes getMinServers report 0.
    OptimalCluster optimalCluster = new OptimalCluster(cluster.getId(), Cluster.getServerCount(conn, cluster.getId()), cluster.getMaxServers(), adjustMinServers(conn, cluster), app.getId(), app.getPriority(), cluster.isManaged(), applReservation);
    optimalCluster.setName(cluster.getName());
    hmOptimalCluster.put(new Integer(optimalCluster.getClusterId()), optimalCluster);
    return optimalCluster;
  }
  
  private int adjustMinServers(Connection conn, Cluster cluster){
    Iterator serverIter = Server.findByCluster(conn, cluster.getId()).iterator();
    int numberOfFailedServers = 0;
    while(serverIter.hasNext()){
      Server server = (Server)serverIter.next();
      if(server.isFailed()){
        numberOfFailedServers++;
      }
    }
    // A configured minimum of 2 with one failed server in the cluster gives 3.
    return cluster.getMinServers()+numberOfFailedServers;
  }

  public Iterator iterator() {
    return hmOptimalCluster.values().iterator();
  }

  public OptimalCluster get(int clusterId) {
    return (OptimalCluster) hmOptimalCluster.get(new Integer(clusterId));
  }

  public OptimalCluster remove(int clusterId) {
    return (OptimalCluster) hmOptimalCluster.remove(new Integer(clusterId));
  }

  public void setServerCount(int clusterId, int numberOfServers) {
    OptimalCluster oc = get(clusterId);
    // Ids with no entry are ignored without any message.
    if (oc != null) {
      oc.setNumberOfServers(numberOfServers);
    }
  }
}
