/*
 * Holds one cluster's state for a single optimization pass. This includes its id, its current and
 * bounding server counts, its owning application id and priority, and whether it is managed. It
 * also carries values attached during a cycle: the surface-and-properties list, the suggested
 * server count and two fitness values. getDeltaSuggestedServers depends on the suggested count, so
 * that count must be set before the delta is read. The ignoreMinServers flag is fixed at
 * construction and changes only what getMinServers reports.
 */
package com.quasavio.kanaha.resourcebroker.optimizer;

import java.util.Collection;

public class OptimalCluster {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Arguments are stored as given with no range checks, so a minimum above the maximum, or a
   * current count outside the bounds, is kept as is. ignoreMinServers has no setter and cannot
   * change afterwards.
   */
  public OptimalCluster(int newClusterId, int newNumberOfServers, int newMaxServers, int newMinServers, int newAppId, double priority, boolean managed, boolean ignoreMinServers) {
    setClusterId(newClusterId);
    setMaxServers(newMaxServers);
    setMinServers(newMinServers);
    setNumberOfServers(newNumberOfServers);
    setAppId(newAppId);
    setClusterPriority(priority);
    setManaged(managed);
    this.ignoreMinServers = ignoreMinServers;
  }

  private int clusterId;
  private int numberOfServers;
  private int minServers;
  private int maxServers;
  private int appId;
  private String clusterName = null;
  private double clusterPriority;
  /**
   * Both fitness values start at 0 and change only through their setters.
   */
  private double fitnessF0 = 0;
  private double fitnessF1 = 0;
  private boolean managed;
  private boolean ignoreMinServers;

  public int getClusterId() {
    return clusterId;
  }

  public void setClusterId(int newClusterId) {
    clusterId = newClusterId;
  }

  public void setNumberOfServers(int newNumberOfServers) {
    numberOfServers = newNumberOfServers;
  }

  public int getNumberOfServers() {
    return numberOfServers;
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
	// When minimums are ignored, callers see a floor of 0, so a cluster below its configured
	// minimum is not treated as short. getActualMinServers still returns the stored value.
	if(ignoreMinServers){
		return 0;
	}
    return minServers;
  }

  public int getActualMinServers() {
	return minServers;
  }

  public void setAppId(int newAppId) {
    appId = newAppId;
  }

  public int getAppId() {
    return appId;
  }

  public void setClusterPriority(double newClusterPriority) {
    clusterPriority = newClusterPriority;
  }

  public double getClusterPriority() {
    return clusterPriority;
  }

  public String getName() {
    return clusterName;
  }

  public void setName(String newClusterName) {
    clusterName = newClusterName;
  }

  /**
   * Prints the stored minServers, not the value getMinServers may report. It leaves out the name,
   * the managed flag and the fitness values.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("OptimalCluster: ");
    buf.append(" appId=" + appId);
    buf.append(", clusterId=" + clusterId);
    buf.append(", clusterPriority=" + clusterPriority);
    buf.append(", maxServers=" + maxServers);
    buf.append(", minServers=" + minServers);
    buf.append(", numberOfServers=" + numberOfServers);
    return buf.toString();
  }

  public double getFitnessF0() {
    return fitnessF0;
  }

  public void setFitnessF0(double fitnessF0) {
    this.fitnessF0 = fitnessF0;
  }

  public double getFitnessF1() {
    return fitnessF1;
  }

  public void setFitnessF1(double fitnessF1) {
    this.fitnessF1 = fitnessF1;
  }

  /**
   * Null until a decision cycle sets it. Callers handle null differently from an empty collection.
   */
  private Collection surfaceAndPropertiesList = null;

  /**
   * Returns the surfaceAndPropertiesList.
   * 
   * @return Collection
   */
  public Collection getSurfaceAndPropertiesList() {
    return surfaceAndPropertiesList;
  }

  /**
   * Sets the surfaceAndPropertiesList.
   * 
   * @param surfaceAndPropertiesList
   *          The surfaceAndPropertiesList to set
   */
  public void setSurfaceAndPropertiesList(Collection surfaceAndPropertiesList) {
    this.surfaceAndPropertiesList = surfaceAndPropertiesList;
  }

  /**
   * Starts at 0, so until it is set the delta below equals minus the current server count.
   */
  private double suggestedNumberOfServers = 0;

  /**
   * Returns the suggestedNumberOfServers.
   * 
   * @return double
   */
  public double getSuggestedNumberOfServers() {
    return suggestedNumberOfServers;
  }

  /**
   * Sets the suggestedNumberOfServers.
   * 
   * @param suggestedNumberOfServers
   *          The suggestedNumberOfServers to set
   */
  public void setSuggestedNumberOfServers(double suggestedNumberOfServers) {
    this.suggestedNumberOfServers = suggestedNumberOfServers;
  }

  public double getDeltaSuggestedServers() {
    // Positive when more servers are suggested than the cluster has. For example, suggested 5.5
    // and current 4 give 1.5, so the result can be fractional.
    return suggestedNumberOfServers - numberOfServers;
  }

  public boolean isManaged() {
    return managed;
  }

  public void setManaged(boolean managed) {
    this.managed = managed;
  }

}
