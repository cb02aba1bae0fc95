package com.quasavio.kanaha.dataacquisitionengine;

/**
 * A driver that reads the metrics of a server.
 */
public interface ServerDriver {

	/**
	 * Returns the CPU utilization of the context server, as read by the last poll.
	 */
	double getCpuUtilization();
}
