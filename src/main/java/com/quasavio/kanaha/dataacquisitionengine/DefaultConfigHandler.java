package com.quasavio.kanaha.dataacquisitionengine;

import com.quasavio.kanaha.datacentermodel.CommonUC;

/**
 * Tells the data acquisition engine which driver polls a context and how long
 * to wait between polls. Subclasses name their drivers; this default names
 * none.
 */
public class DefaultConfigHandler {

	/**
	 * 4000 ms, so polls come every 4 seconds unless a subclass overrides getPollingPeriod().
	 */
	private static final long DEFAULT_POLLING_PERIOD_MSEC = 4000L;

	/** the data center model holding the contexts */
	private CommonUC dcm;

	public DefaultConfigHandler(CommonUC dcm) {
		this.dcm = dcm;
	}

	/**
	 * Returns the driver that polls the given context.
	 * @param clusterId the id of the cluster
	 * @param context the context to poll
	 * @return the driver, or null when no driver is configured
	 */
	public Driver getDriver(int clusterId, MetricContext context) {
		// Returns null for every cluster and context; a subclass must override this to supply
		// drivers.
		return null;
	}

	/**
	 * The amount of time to wait between successive polls of the data
	 * acquisition engine.
	 * @return the polling period in milliseconds
	 */
	public long getPollingPeriod() {
		return DEFAULT_POLLING_PERIOD_MSEC;
	}
}
