package com.ibm.tivoli.orchestrator.engine.common;

import com.ibm.tivoli.orchestrator.resource.ClusterChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds the listeners of cluster changes and the servers each watched cluster
 * has, as last told to the listeners. The ClusterChangeDetector fills it.
 */
public class ClusterChangePublisher {

	/** ClusterChangeListener objects */
	private ArrayList listeners = new ArrayList();

	/** key is the cluster id, value is the Set of its server ids (Integer) */
	private HashMap hmClusterServers = new HashMap();

	/**
	 * Package-private, so only classes in this package, such as the detector, create it.
	 */
	ClusterChangePublisher() {
	}

	/**
	 * Registers a listener; a listener already registered is not added twice.
	 */
	public synchronized void addListener(ClusterChangeListener listener) {
		// The duplicate check uses the listener's equals.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Returns the number of servers the cluster has, 0 for a cluster that is
	 * not watched.
	 * 
	 * @param clusterId the id of the cluster
	 */
	public synchronized int size(int clusterId) {
		Set servers = (Set) hmClusterServers.get(new Integer(clusterId));
		return (servers == null) ? 0 : servers.size();
	}

	/**
	 * Returns a copy of the server ids the cluster has, null for a cluster that
	 * is not watched.
	 */
	synchronized Set getServers(int clusterId) {
		Set servers = (Set) hmClusterServers.get(new Integer(clusterId));
		// A copy is returned, so the caller may change it.
		return (servers == null) ? null : new HashSet(servers);
	}

	synchronized void setServers(int clusterId, Set serverIds) {
		// The caller's set is copied, so later changes to it do not alter what counts as
		// published.
		hmClusterServers.put(new Integer(clusterId), new HashSet(serverIds));
	}

	synchronized void removeCluster(int clusterId) {
		hmClusterServers.remove(new Integer(clusterId));
	}

	/**
	 * An array snapshot, so listeners are called without this lock and may register listeners
	 * meanwhile.
	 */
	private synchronized ClusterChangeListener[] getListeners() {
		return (ClusterChangeListener[]) listeners.toArray(new ClusterChangeListener[listeners.size()]);
	}

	/**
	 * Tells every listener about the servers added to and removed from a
	 * cluster. The counts the listeners read through size() already hold the
	 * change.
	 */
	void publishServerChanges(int clusterId, Set addedServerIds, Set removedServerIds) {
		ClusterChangeListener[] current = getListeners();
		for (int i = 0; i < current.length; i++) {
			// Each listener gets all of the additions and then all of the removals, with listeners
			// taken in registration order.
			for (Iterator iter = addedServerIds.iterator(); iter.hasNext();) {
				current[i].addServerToCluster(clusterId, ((Integer) iter.next()).intValue());
			}
			for (Iterator iter = removedServerIds.iterator(); iter.hasNext();) {
				current[i].removeServerFromCluster(clusterId, ((Integer) iter.next()).intValue());
			}
		}
	}

	/**
	 * Tells every listener that the managed flag of a cluster changed.
	 */
	void publishManagedEvent(int clusterId, boolean managed) {
		ClusterChangeListener[] current = getListeners();
		for (int i = 0; i < current.length; i++) {
			// Listeners are called in registration order, outside the lock.
			current[i].onClusterManagedEvent(clusterId, managed);
		}
	}
}
