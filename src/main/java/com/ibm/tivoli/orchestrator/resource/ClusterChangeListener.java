package com.ibm.tivoli.orchestrator.resource;

/**
 * Is told when a server joins or leaves a cluster and when a cluster is
 * turned to managed or unmanaged. Registered with the ClusterChangePublisher.
 */
public interface ClusterChangeListener {

	/**
	 * Called when a server is added to a cluster.
	 * 
	 * @param clusterId the id of the cluster
	 * @param serverId the id of the server
	 */
	void addServerToCluster(int clusterId, int serverId);

	/**
	 * Called when a server is removed from a cluster.
	 * 
	 * @param clusterId the id of the cluster
	 * @param serverId the id of the server
	 */
	void removeServerFromCluster(int clusterId, int serverId);

	/**
	 * Called when the managed flag of a cluster changes.
	 * 
	 * @param clusterId the id of the cluster
	 * @param managed the new value of the flag
	 */
	void onClusterManagedEvent(int clusterId, boolean managed);
}
