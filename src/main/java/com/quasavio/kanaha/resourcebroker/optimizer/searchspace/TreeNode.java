package com.quasavio.kanaha.resourcebroker.optimizer.searchspace;

/**
 * TreeNode represents a tree node. The interface supports encapsulated
 * interfaces for getting and setting attributes to include node objects to hold
 * depth, pools, zones and partition and n-items.
 * 
 * <p>
 */

public interface TreeNode {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n"
			+ "5724-F75" + "\n" + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006"
			+ "\n"
			+ "All Rights Reserved"
			+ "\n" + "US Government Users Restricted Rights -Use, duplication or "
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Get and return this node's last change, e.g., cluster assignment.
	 * 
	 * @return InfrastructureChange.
	 */
	public InfrastructureChange getLastChange();
	
	/**
	 * @return the net infrastructure change of this node
	 */
	public NetInfrastructureChange getNetInfrastructureChange();
	
    /**
     * Fitness score used to rank nodes during the search.
     */
    public double getFitnessValue();
    
    public void setFitnessValue(double fitnessValue);
    
    /**
     * Declared so implementations define hashing consistently with their change state.
     */
    public int hashCode();
}
