package com.quasavio.kanaha.dataacquisitionengine;

/**
 * A driver that reads the metrics of a cluster.
 */
public interface ClusterDriver {

	/**
	 * Returns the arrival rate of transactions of the context cluster, as read by the last poll.
	 */
	double getArrivalRate();

	/**
	 * Returns the mean response time of the context cluster, as read by the last poll.
	 */
	double getResponseTime();
}
