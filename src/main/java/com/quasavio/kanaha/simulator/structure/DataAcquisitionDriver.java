package com.quasavio.kanaha.simulator.structure;

import com.quasavio.kanaha.dataacquisitionengine.ClusterDriver;
import com.quasavio.kanaha.dataacquisitionengine.Driver;
import com.quasavio.kanaha.dataacquisitionengine.DriverException;
import com.quasavio.kanaha.dataacquisitionengine.MetricContext;
import com.quasavio.kanaha.dataacquisitionengine.ServerDriver;
import com.quasavio.kanaha.datacentermodel.DataAcquisitionEngineUC;
import com.quasavio.kanaha.datacentermodel.SignalType;
import com.quasavio.kanaha.simulator.Simulator;
import com.quasavio.kanaha.simulator.structure.model.SimPeer;
import com.quasavio.kanaha.simulator.structure.model.SimulatorModel;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.NoSuchElementException;

/**
 * Driver serving both cluster and server contexts from simulator state; values hold whatever the
 * last doPoll stored.
 */
public class DataAcquisitionDriver extends Driver implements ServerDriver, ClusterDriver {

	public static final String IBM_COPYRIGHT = 
	        "Licensed Materials - Property of Example Corp\n" +
	        "5724-F75\n" + 
	        "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
	        "All Rights Reserved\n" +
	        "US Government Users Restricted Rights -" +
	        "Use, duplication or \n" +
	        "disclosure restricted by GSA ADP Schedule Contract" +
	        " with Example Corp.";
		
	private static TIOLogger log = TIOLogger.getTIOLogger(DataAcquisitionDriver.class);
	
	private double arrivalRate = 0.0;
	private double cpuUtilization = 0.0;
	private double responseTime = 0.0;

	Simulator simulator = null;
	public void setSimulator(Simulator simulator) {
		this.simulator = simulator;
	}
	
	/**
	 * Default constructor.
	 */
	public DataAcquisitionDriver() {
		super();
	}

	/**
	 * Copy constructor.
	 * @param snmpDriver the driver to copy
	 */
	public DataAcquisitionDriver(DataAcquisitionDriver snmpDriver) {
		// Copies the cached metrics and shares the same simulator reference, so the clone polls
		// the same model.
		super(snmpDriver);
		this.arrivalRate = snmpDriver.arrivalRate;	
		this.cpuUtilization = snmpDriver.cpuUtilization;
		this.responseTime = snmpDriver.responseTime;
		this.simulator = snmpDriver.simulator;
	}


	/**
	 * Returns a copy of this object.
	 * @return a new DataAcquisitionDriver
	 */
	public Driver cloneInstance() {
		return new DataAcquisitionDriver(this);
	}

	/**
	 * Cancels an ongoing operation. Context-sensitive.
	 */
	public void cancel() {
		// Nothing is interrupted; the call is only logged.
		log.warn("cancel()");
	}
	/**
	 * Prepares this Driver to poll selected metrics from the resource in the context. 
	 */
	public void preparePoll() {
	//	Do nothing
	}
	/**
	 * Sets the context from which the driver will poll, to be followed by a call to doPoll().
	 * @param context the context from which the driver will poll
	 * @param dcm a DataCenterModel containing the context 
	 * @throws DriverException if an error occurs
	 */
	public void setContext(MetricContext context, DataAcquisitionEngineUC dcm) throws DriverException {
		super.setContext(context, dcm);		
	}

	/**
	 * Retrieves metrics from the resource designated by the context. 
	 * @throws DriverException if an unrecoverable error occurs
	 */
	public void doPoll() throws DriverException {
		// Locking on the simulator keeps its model from changing while the three values are read;
		// a null simulator here throws NullPointerException.
		synchronized (simulator) {
			SimulatorModel simulatorModel = simulator.getSimModel();			
			if (context.isCluster()) {
				// Cluster peers are looked up by both the context id and the id of the context's
				// data center object.
				SimPeer simPeer = simulatorModel.getClusterPeer(context.getId(), context.getDcmObject().getId());
				// A missing peer resets the cluster values to 0.0 rather than keeping stale
				// readings.
				if (simPeer == null) {
					log.warn("doPoll(): Null simCluster for Cluster id=" + context.getId());
					arrivalRate = 0.0;
					responseTime = 0.0;
				} else {				
					arrivalRate = simPeer.getPerformanceData(SignalType.ARRIVAL_RATE);
					responseTime = simPeer.getPerformanceData(SignalType.RESPONSE_TIME);
				}
			} 			

			// Not an else branch: a context that is both cluster and server updates all three
			// values in one poll.
			if (context.isServer()) {
				SimPeer simServer = simulatorModel.getServerPeer(context.getId());
				// Likewise a missing server peer resets CPU utilization to 0.0.
				if (simServer == null){
					log.warn("doPoll(): Null SimPeer for Server id=" + context.getId());
					cpuUtilization = 0.0;
				} else {
					cpuUtilization = simServer.getPerformanceData(SignalType.CPU_UTILIZATION);
					log.debug("doPoll(): Server id=" + context.getId() + ", simPeer id=" + simServer.getId() 
							+ ", signal=" + SignalType.CPU_UTILIZATION.getName() + ", value=" + cpuUtilization);
				}
			}
		}
	}

	/**
	 * Returns an XML description of this driver.
	 * @return a String with the driver description
	 */
	public String getXmlString() {
		return "<simulator-driver context='" + context.toString() + "'/>";
	}

	/**
	 * Returns the Arrival Rate of transactions for the context cluster. 
	 * @return the arrival rate
	 */	
	public double getArrivalRate() {
		// Cluster-only metric: asking it of a non-cluster context throws NoSuchElementException.
		if (! context.isCluster()) {
			throw new NoSuchElementException();
		}
		return arrivalRate;
	}

	/**
	 * Returns the mean response time of transactions handled by the context cluster. 
	 * @return double result
	 */
	public double getResponseTime() {
		if (! context.isCluster()) {
			throw new NoSuchElementException();
		}
		return responseTime;
	}

	/**
	 * Returns the CPU utilization for the context server.
	 * @return double utilization
	 */
	public double getCpuUtilization() throws NoSuchElementException {
		// Server-only metric: a non-server context throws NoSuchElementException.
		if (!context.isServer()) { 
			throw new NoSuchElementException(); 
		} 
		return cpuUtilization;
	}
}
