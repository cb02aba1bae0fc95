package com.quasavio.kanaha.resourcebroker;

/**
 *
 * For the Resource Broker, this object contains the recommended server 
 * increase/decrease for a cluster. 
 * 
 * @see ClusterRecommendation
 */
public interface ClusterRecommendationMBean  {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Holdings\n" +
		"5724-F75\n" +
		"(C) Copyright Example Holdings  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Holdings"; //$NON-NLS-1$

 	/**
 	 * The values match the sign of a server delta, so an action times a count gives the signed
 	 * change.
 	 */
 	public final static int ADD_SERVER = 1; /**<Opt recommends adding a server*/
 	public final static int NO_CHANGE = 0; /**<Opt doesn't recommend adding/removing server*/
 	public final static int REMOVE_SERVER = -1; /**<Opt recommends removing a server*/

	public final static String ADD_SERVER_STR = "Add Server";
	/**
	 * Shown for no change, and for any action value the implementation class does not recognise.
	 */
	public final static String NO_CHANGE_STR = "--";
	public final static String REMOVE_SERVER_STR = "Remove Server";
 
    /**
     * Gets the current recommended actions.
     * The result will be one of:
     * <ul>
     * <li>ADD_SERVER_STR 
     * <li>REMOVE_SERVER_STR
     * <li>NO_CHANGE_STR
     * </ul>
     * 
     * @return the recommended string
     */
	public String getRecommendedActionStr();
	
	/**
	 * Gets the number of servers recommended for adding/removing.
	 * 
	 * @return the number of recommended servers
	 */
	public double getNumberOfServers();
	
	/**
	 * Gets the name of the cluster being checked for adding/removing servers.
	 * 
	 * @return name of the cluster being checked
	 */
	public String getClusterName();
	
    /**
     * Gets the application id.
     * @return the id of the application
     */
    public int getApplicationId(); 
	
	/**
	 * Gets the cluster id.
	 * @return the cluster id
	 */
	public int getClusterId();
	
}
