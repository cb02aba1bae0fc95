package com.quasavio.kanaha.resourcebroker;

import com.quasavio.kanaha.resourcebroker.optimizer.OptimalCluster;

import java.io.Serializable;

/**
 *
 * For the Resource Broker, this object contains the recommended server
 * increase/decrease for a cluster.
 *
 * @see ClusterRecommendationMBean
 * @see com.quasavio.kanaha.resourcebroker.optimizer.OptimalCluster
 */
public class ClusterRecommendation implements ClusterRecommendationMBean, Serializable {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Holdings\n" +
            "5724-F75\n" +
            "(C) Copyright Example Holdings  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Holdings"; //$NON-NLS-1$

    private int action;
    private double numberOfServers;
    private String clusterName;
    private int applicationId;
    private int clusterId;

    /*The description field contains XML formatted information indicating
    the reason for the recommendation.*/
    private StringBuffer description = new StringBuffer();
    private static final String newLine = "\r\n";

    /**
     * Action is derived from the sign of the change and the count is kept as a magnitude, e.g.
     * -2.0 gives REMOVE_SERVER with numberOfServers 2.0, and 3.0 gives ADD_SERVER with 3.0.
     */
    public ClusterRecommendation(double numberOfServers, String clusterName, int applicationId, int clusterId) {
        this.numberOfServers = numberOfServers;
        // A NaN change matches no branch, so action stays at its default of 0, which equals
        // NO_CHANGE, and the count stays NaN.
        if (numberOfServers == 0.0) {
            this.action = NO_CHANGE;
        } else if (numberOfServers > 0.0) {
            this.action = ADD_SERVER;
        } else if (numberOfServers < 0.0) {
            this.action = REMOVE_SERVER;
            // Negated so getNumberOfServers is never negative for a removal.
            this.numberOfServers = -1.0 * numberOfServers;
        }
        this.clusterName = clusterName;
        this.applicationId = applicationId;
        this.clusterId = clusterId;
    }

    /**
     * Copies identity from ref but uses the given action and count as they are; no sign
     * normalisation is done here.
     */
    public ClusterRecommendation(int action, double numberOfServers, ClusterRecommendation ref) {
        this.numberOfServers = numberOfServers;
        this.action = action;
        this.clusterName = ref.clusterName;
        this.applicationId = ref.applicationId;
        this.clusterId = ref.clusterId;
        // The description buffer is shared with ref rather than copied, so later reasons appended
        // to either object show up in both.
        this.description = ref.description;
    }

    /**
     * Creates a recommendation based on a cluster's "optimally" needed servers.  The recommendation
     * can be 1 of 3 possible actions:
     * <ul>
     * <li>ADD_SERVER, when numberOfServers > 0.0
     * <li>REMOVE_SERVER, when numberOfServers < 0.0 (optimal number of servers is lower than the current number)
     * <li>NO_CHANGE, when numberOfServers == 0.0
     * </ul>
     *
     * Please note that the numberOfServers field is positive and indicates the
     * number of servers to either add or remove, *not* the final number of
     * servers needed in the cluster
     *
     * @param numberOfServers the "optimal" change in the number of servers for this cluster
     * @param ref The cluster that the recommendation is for.
     */
    public ClusterRecommendation(double numberOfServers, OptimalCluster ref) {
        this.numberOfServers = numberOfServers;
        if (numberOfServers == 0.0) {
            this.action = NO_CHANGE;
        } else if (numberOfServers > 0.0) {
            this.action = ADD_SERVER;
        } else if (numberOfServers < 0.0) {
            this.action = REMOVE_SERVER;
            this.numberOfServers = -1.0 * numberOfServers;
        }
        this.clusterName = ref.getName();
        this.applicationId = ref.getAppId();
        this.clusterId = ref.getClusterId();
    }

    public int getRecommendedAction() {
        return action;
    }

    /**
     * Any action other than ADD_SERVER or REMOVE_SERVER is reported as NO_CHANGE_STR.
     */
    public String getRecommendedActionStr() {
        String actionStr = NO_CHANGE_STR;
        if (action == ADD_SERVER) {
            actionStr = ADD_SERVER_STR;
        } else if (action == REMOVE_SERVER) {
            actionStr = REMOVE_SERVER_STR;
        }
        return actionStr;
    }

    public double getNumberOfServers() {
        return this.numberOfServers;
    }

    public String getClusterName() {
        return clusterName;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public int getClusterId() {
        return clusterId;
    }

    /**
     * Each append adds a fragment to the body that getDescription wraps; calls add up and never
     * replace. The item is inserted without XML escaping. Unlike the element setters, no line
     * break follows the closing tag.
     */
    public void setReason(String item) {
        description.append("  <reason>");//$NON-NLS-1$
        description.append(newLine);
        description.append(item);
        description.append(newLine);
        description.append("  </reason>");//$NON-NLS-1$
    }

    public void setSparePoolDesc(int poolId, int numSpareServers) {
        description.append("  <spare-pool pool-id=\"");//$NON-NLS-1$
        description.append(poolId);
        description.append("\" numServers=\"");//$NON-NLS-1$
        description.append(numSpareServers);
        description.append("\" />");//$NON-NLS-1$
        description.append(newLine);
    }

    /**
     * Name is written into an attribute without escaping, so quotes or angle brackets in it would
     * break the XML.
     */
    public void setClusterDesc(String name, double priority, int numServers) {
        description.append("  <cluster name=\"");//$NON-NLS-1$
        description.append(name);
        description.append("\" priority=\"");//$NON-NLS-1$
        description.append(priority);
        description.append("\" numServers=\"");//$NON-NLS-1$
        description.append(numServers);
        description.append("\" />");//$NON-NLS-1$
        description.append(newLine);
    }

    public void setBreachProbabilityDesc(double before, double after) {
        description.append("  <sla-breach-probability-estimate before=\"");//$NON-NLS-1$
        description.append(before);
        description.append("\" after=\"");//$NON-NLS-1$
        description.append(after);
        description.append("\" />");//$NON-NLS-1$
        description.append(newLine);
    }

    public void setFitnessDesc(double startingNodeFitness,
            double bestNodeFitness,
            double clusterFitness) {

        description.append("  <fitness-value starting-node=\"");//$NON-NLS-1$
        description.append(startingNodeFitness);
        description.append("\" best-node=\"");//$NON-NLS-1$
        description.append(bestNodeFitness);
        description.append("\" cluster=\"");//$NON-NLS-1$
        description.append(clusterFitness);
        description.append("\" />");//$NON-NLS-1$
        description.append(newLine);
    }

    public void setAppControllerDesc(int deltaServers, int totalPoolAdds, int totalPoolRemoves) {
        description.append("  <app-controller-recommendations deltaServers=\"");//$NON-NLS-1$
        description.append(deltaServers);

        description.append("\" totalPoolAdds=\"");//$NON-NLS-1$
        description.append(totalPoolAdds);

        description.append("\" totalPoolRemoves=\"");//$NON-NLS-1$
        description.append(totalPoolRemoves);

        description.append("\" />");//$NON-NLS-1$
        description.append(newLine);
    }

    public void setOptimizerBypassDesc() {
        description.append("  <optimizer-bypassed/>");//$NON-NLS-1$
        description.append(newLine);
    }

    /**
     * Like setReason, the item goes in unescaped and no line break follows the closing tag.
     */
    public void setStabilizerReason(String item) {
        description.append("  <stabilizer-reason>");//$NON-NLS-1$
        description.append(newLine);
        description.append(item);
        description.append(newLine);
        description.append("  </stabilizer-reason>");//$NON-NLS-1$
    }

    /**
     * Builds a fresh document on each call, wrapping the accumulated fragments in a recommendation
     * root element; the stored body is left unchanged.
     */
    public String getDescription() {
        StringBuffer temp = new StringBuffer();
        temp.append("<?xml version=\"1.0\"?>");//$NON-NLS-1$
        temp.append(newLine);
        temp.append("<recommendation>");//$NON-NLS-1$
        temp.append(newLine);
        temp.append(description.toString());
        temp.append(newLine);
        temp.append("</recommendation>");//$NON-NLS-1$
        return temp.toString();
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Opens the first value with a backtick and closes it with a quote, and the cluster id
        // appears twice.
        return new StringBuffer().append("id = ").append("`").append(clusterId).append("';").append("Action = ").append("'").append(action).append("';").append("numberOfServers = ").append("'").append(numberOfServers).append("';").append("clusterName = ").append("'").append(clusterName).append("';").append("applicationId = ").append("'").append(applicationId).append("';").append("clusterId = ").append("'").append(clusterId).append("';\n").toString();
    }
}
