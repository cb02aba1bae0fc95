package com.ibm.tivoli.orchestrator.recommendations;

import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.RecommendationStatus;
import com.quasavio.kanaha.datacentermodel.RecommendationType;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.util.Date;
import java.util.Iterator;

/**
 * Records the server changes the resource broker recommends for its clusters
 * as recommendations in the data center model.
 */
public class Recommendations {

	private static TIOLogger log = TIOLogger.getTIOLogger(Recommendations.class);

	/** the model keeps no operating mode for the recommendations made here */
	private static final int MODE = 0;

	public Recommendations() {
	}

	/**
	 * Records one recommendation per cluster. The current recommendations of
	 * each cluster given become obsolete; a delta other than 0 becomes the new
	 * current recommendation, adding (delta &gt; 0) or removing (delta &lt; 0)
	 * that many overflow servers. The caller commits the connection.
	 * 
	 * @param conn the connection to use
	 * @param clusterIds the ids of the clusters
	 * @param deltaServers the number of servers to add or remove, per cluster
	 * @param reasons the description of each recommendation
	 */
	public void processRecommendations(Connection conn, int[] clusterIds, int[] deltaServers, String[] reasons) {
		// One timestamp for the whole call, so every recommendation made here carries the same
		// creation time.
		Date now = new Date();
		// deltaServers and reasons are read at the same index as clusterIds, so both must be at
		// least as long as clusterIds.
		for (int i = 0; i < clusterIds.length; i++) {
			// This runs before the zero check, so a delta of 0 still retires the cluster's current
			// recommendations and leaves the cluster with none current.
			obsoleteCurrentRecommendations(conn, clusterIds[i]);
			if (deltaServers[i] == 0) {
				continue;
			}
			// The sign selects the type and the stored count is the absolute value. For example,
			// -3 becomes OVERFLOW_REMOVE of 3 servers.
			int type = (deltaServers[i] > 0) ? RecommendationType.OVERFLOW_ADD : RecommendationType.OVERFLOW_REMOVE;
			Recommendation recommendation = Recommendation.create(conn, clusterIds[i], type, null,
					Math.abs(deltaServers[i]), RecommendationStatus.CURRENT, MODE, now, null, null, null,
					reasons[i]);
			log.debug("recommendationId=" + recommendation.getId() + " clusterId=" + clusterIds[i]
					+ " deltaServers=" + deltaServers[i]);
		}
	}

	/**
	 * Marks every CURRENT recommendation of the cluster OBSOLETE on the caller's connection. A
	 * cluster with none is left unchanged.
	 */
	private void obsoleteCurrentRecommendations(Connection conn, int clusterId) {
		Iterator iter = Recommendation.findCurrentByCluster(conn, clusterId).iterator();
		while (iter.hasNext()) {
			Recommendation recommendation = (Recommendation) iter.next();
			Recommendation.setRecommendationStatus(conn, recommendation.getId(), RecommendationStatus.OBSOLETE);
		}
	}
}
