/*
 * Maps a relationship name to a new AccessGroupInheritanceHandler. The spare-pool-and-server name
 * and the cluster-and-server name each produce a fresh handler, and any other name returns null.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

public class AccessGroupInheritanceFactory {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" + 
        "5724-F75" + "\n" + 
        "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n" + 
        "All Rights Reserved" + "\n" + 
        "US Government Users Restricted Rights -Use, duplication or " + "\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
	private final static String POOL_SERVER = "SPAREPOOL-SERVER";
	private final static String TIER_SERVER = "cluster-SERVER";
	
	public static AccessGroupInheritanceHandler getInstance(String relationship) {
		// The comparison ignores case, so "cluster-server" also selects the cluster handler. A
		// null relationship throws a NullPointerException at toUpperCase.
		if (relationship.toUpperCase().equalsIgnoreCase(POOL_SERVER)) {
			return new SparePoolAndServer();
		} else if (relationship.toUpperCase().equalsIgnoreCase(TIER_SERVER)) {
			return new ClusterAndServerInheritance();
		} 
		return null;
	}
}
