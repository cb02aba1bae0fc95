package com.quasavio.kanaha.dataacquisitionengine;

import com.quasavio.kanaha.datacentermodel.DataAcquisitionEngineUC;

/**
 * Polls the metrics of one context. A driver is given its context with
 * setContext(), then preparePoll() and doPoll() are called for each poll.
 */
public abstract class Driver {

	/** the context polled, null until setContext() is called */
	protected MetricContext context = null;

	/**
	 * The context stays null until setContext() is called.
	 */
	public Driver() {
	}

	/**
	 * Copy constructor.
	 * @param driver the driver to copy
	 */
	public Driver(Driver driver) {
		// Copies only the reference, so both drivers share one MetricContext object. A null driver
		// throws NullPointerException.
		this.context = driver.context;
	}

	/**
	 * Sets the context from which the driver will poll, to be followed by a call to doPoll().
	 * @param context the context from which the driver will poll
	 * @param dcm a DataCenterModel containing the context
	 * @throws DriverException if an error occurs
	 */
	public void setContext(MetricContext context, DataAcquisitionEngineUC dcm) throws DriverException {
		// Replaces any earlier context. This base version records only the context; subclasses
		// that override it may also use dcm.
		this.context = context;
	}

	/**
	 * Returns a copy of this object.
	 */
	public abstract Driver cloneInstance();

	/**
	 * Cancels an ongoing operation.
	 */
	public abstract void cancel();

	/**
	 * Prepares this Driver to poll selected metrics from the resource in the context.
	 */
	public abstract void preparePoll();

	/**
	 * Retrieves metrics from the resource designated by the context.
	 * @throws DriverException if an unrecoverable error occurs
	 */
	public abstract void doPoll() throws DriverException;

	/**
	 * Returns an XML description of this driver.
	 */
	public abstract String getXmlString();
}
