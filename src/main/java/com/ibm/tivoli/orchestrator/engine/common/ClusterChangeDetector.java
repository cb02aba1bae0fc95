package com.ibm.tivoli.orchestrator.engine.common;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the servers and the managed flag of the clusters the resource broker
 * watches, as read from the data center model, and tells the listeners of its
 * publisher what changed since the last notification.
 */
public class ClusterChangeDetector {

	private static TIOLogger log = TIOLogger.getTIOLogger(ClusterChangeDetector.class);

	/**
	 * There is a single detector, because the constructor is private.
	 */
	private static final ClusterChangeDetector instance = new ClusterChangeDetector();

	private final ClusterChangePublisher publisher = new ClusterChangePublisher();

	/** key is the cluster id, value is the ClusterState read last */
	private HashMap hmClusters = new HashMap();

	private ClusterChangeDetector() {
	}

	public static ClusterChangeDetector getInstance() {
		return instance;
	}

	public static ClusterChangePublisher getPublisher() {
		return instance.publisher;
	}

	/**
	 * Starts watching a cluster. Its servers are read now and taken as known to
	 * the listeners, so no event is sent for them.
	 */
	public void addCluster(Connection conn, Cluster cluster) {
		// The database is read before the lock is taken, so a slow read does not block
		// notifyServerChanges.
		Set serverIds = readServerIds(conn, cluster.getId());
		synchronized (this) {
			ClusterState state = new ClusterState(cluster.isManaged(), serverIds);
			// The initial managed flag counts as already told, so no managed event is sent for it.
			state.publishedManaged = state.managed;
			hmClusters.put(new Integer(cluster.getId()), state);
			// The publisher gets the same servers, so the next notify reports no additions for
			// them.
			publisher.setServers(cluster.getId(), serverIds);
		}
		log.debug("addCluster: clusterId=" + cluster.getId() + " numServers=" + serverIds.size());
	}

	/**
	 * Stops watching a cluster.
	 */
	public synchronized void removeCluster(Cluster cluster) {
		hmClusters.remove(new Integer(cluster.getId()));
		publisher.removeCluster(cluster.getId());
	}

	/**
	 * Reads again the servers and the managed flag of every watched cluster.
	 * The listeners learn about the changes through notifyServerChanges().
	 */
	public void refreshFromDatabase(Connection conn) {
		Integer[] clusterIds;
		synchronized (this) {
			// The ids are copied under the lock, and the database reads below run without holding
			// it.
			clusterIds = (Integer[]) hmClusters.keySet().toArray(new Integer[hmClusters.size()]);
		}
		for (int i = 0; i < clusterIds.length; i++) {
			int clusterId = clusterIds[i].intValue();
			Cluster cluster = Cluster.findById(conn, clusterId);
			// A cluster that is missing from the database keeps its last state and stays watched.
			if (cluster == null) {
				log.debug("refreshFromDatabase: clusterId=" + clusterId + " not found.");
				continue;
			}
			Set serverIds = readServerIds(conn, clusterId);
			synchronized (this) {
				ClusterState state = (ClusterState) hmClusters.get(clusterIds[i]);
				// the cluster may have been removed meanwhile
				if (state != null) {
					state.managed = cluster.isManaged();
					// The server set is replaced, not merged. The listeners see the difference
					// only at the next notifyServerChanges.
					state.serverIds = serverIds;
				}
			}
		}
	}

	/**
	 * Tells the listeners which servers joined or left each watched cluster and
	 * which clusters changed their managed flag since the last notification.
	 */
	public void notifyServerChanges() {
		ArrayList changes = new ArrayList();
		synchronized (this) {
			for (Iterator iter = hmClusters.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				int clusterId = ((Integer) entry.getKey()).intValue();
				ClusterState state = (ClusterState) entry.getValue();

				// This is a copy, so the removeAll below leaves the publisher's set unchanged. It
				// is not null, because addCluster sets the servers under the same lock.
				Set published = publisher.getServers(clusterId);
				// For example, if {1,2} was published and {2,3} was read, then added is {3} and
				// removed is {1}.
				Set added = new HashSet(state.serverIds);
				added.removeAll(published);
				Set removed = published;
				removed.removeAll(state.serverIds);
				boolean managedChanged = state.managed != state.publishedManaged;
				if (added.isEmpty() && removed.isEmpty() && !managedChanged) {
					continue;
				}
				// The publisher is updated before the listeners are called, so size() already
				// holds the change when they run.
				publisher.setServers(clusterId, state.serverIds);
				state.publishedManaged = state.managed;
				changes.add(new Change(clusterId, added, removed, managedChanged, state.managed));
			}
		}
		// listeners are called without holding this lock
		for (Iterator iter = changes.iterator(); iter.hasNext();) {
			Change change = (Change) iter.next();
			log.debug("notifyServerChanges: clusterId=" + change.clusterId + " added=" + change.added
					+ " removed=" + change.removed);
			publisher.publishServerChanges(change.clusterId, change.added, change.removed);
			// A managed event follows the server events of the same cluster.
			if (change.managedChanged) {
				publisher.publishManagedEvent(change.clusterId, change.managed);
			}
		}
	}

	private static Set readServerIds(Connection conn, int clusterId) {
		Set serverIds = new HashSet();
		// A null collection gives an empty set.
		Collection servers = Cluster.getServers(conn, false, clusterId);
		if (servers != null) {
			for (Iterator iter = servers.iterator(); iter.hasNext();) {
				serverIds.add(new Integer(((Server) iter.next()).getId()));
			}
		}
		return serverIds;
	}

	/**
	 * The servers and managed flag of a cluster as read last, and the managed
	 * flag the listeners were told.
	 */
	private static class ClusterState {
		boolean managed;
		boolean publishedManaged;
		/**
		 * The Integer ids of the servers as read last.
		 */
		Set serverIds;

		ClusterState(boolean managed, Set serverIds) {
			this.managed = managed;
			this.serverIds = serverIds;
		}
	}

	/**
	 * What changed in one cluster since the last notification.
	 */
	private static class Change {
		final int clusterId;
		final Set added;
		final Set removed;
		final boolean managedChanged;
		final boolean managed;

		Change(int clusterId, Set added, Set removed, boolean managedChanged, boolean managed) {
			this.clusterId = clusterId;
			this.added = added;
			this.removed = removed;
			this.managedChanged = managedChanged;
			this.managed = managed;
		}
	}
}
