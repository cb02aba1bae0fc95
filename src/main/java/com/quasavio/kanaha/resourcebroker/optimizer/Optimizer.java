/*
 * Contract for a component that holds clusters grouped for optimization and, on each
 * optimizeResource call, returns recommendations for them. Clusters are registered with addCluster
 * and withdrawn with removeCluster. The objective analyzer manager is supplied through its setter.
 */
package com.quasavio.kanaha.resourcebroker.optimizer;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.resourcebroker.ClusterRecommendation;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerException;

import java.sql.Connection;

public interface Optimizer {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  ClusterRecommendation[] optimizeResource() throws ResourceBrokerException;

  void addCluster(Connection conn, Application app, Cluster cluster, boolean applReservation) throws ResourceBrokerException;
  
  void removeCluster(Cluster cluster);
  
  void setObjectiveAnalyzerManager(ObjectiveAnalyzerManager manager);

  OptimalCluster getOptimalCluster(int clusterId);
}
