/*
 * Simulates performance signals for each application's clusters, servers and load balancers, using
 * per-cluster-type parameters read from the simulator XML settings. A caller passes the
 * data-center model to updatePerformanceData, which stores it in a field that every later lookup
 * reads. For each application, the load object's arrival rate flows through its clusters in turn,
 * scaled by the output ratio between tiers. Each cluster gets a noisy arrival rate, a response
 * time and a CPU figure per operational server. Its load balancers get an equal share of that
 * arrival rate. Peer updates run inside a lock on the shared simulator model.
 */
package com.quasavio.kanaha.simulator.structure;

import com.ibm.tivoli.tpm.networking.model.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SignalType;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.simulator.structure.model.SimApp;
import com.quasavio.kanaha.simulator.structure.model.SimCluster;
import com.quasavio.kanaha.simulator.structure.model.SimPeer;
import com.quasavio.kanaha.simulator.structure.model.SimulatorModel;
import com.quasavio.kanaha.simulator.traffic.LoadObject;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * Simulator logic that derives arrival rate, response time and CPU utilization
 * for clusters, servers and load balancers from the load of each application.
 */
public class TestLogic implements SimulatorLogic {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static TIOLogger log=TIOLogger.getTIOLogger(TestLogic.class);

    /**
     * Default CPU utilization is constant + scale × per-server arrival rate, capped at max; these
     * defaults apply wherever the XML gives no value.
     */
    private static final double DEFAULT_cpuUtililizationScale    = 0.0129;
    private static final double DEFAULT_cpuUtililizationConstant = 0.0037;
    private static final double DEFAULT_cpuUtililizationMax      = 1.0;

    /**
     * Default response time is scale / (constant − per-server rate) below the constant, and max at
     * or above it.
     */
    private static final double DEFAULT_responseTimeScale        = 1.0;
    private static final double DEFAULT_responseTimeConstant     = 77.0;
    private static final double DEFAULT_responseTimeMax          = 100.0;

    /**
     * A noise scale of zero means arrival rates pass through unchanged, and a ratio of 1.0 gives
     * every tier the same rate.
     */
    private static final double DEFAULT_arrivalRateNoiseScale    = 0.0;
    private static final double DEFAULT_arrivalRateOutputRatio   = 1.0;

	/**
	 * Replaced on every updatePerformanceData call, so the private helpers must only run after
	 * that call has set it.
	 */
	private ApplicationUC        dcm = null;
	/**
	 * Keys are the "name" attributes of cluster-type elements; a later element with the same name
	 * replaces an earlier one.
	 */
	private HashMap hmSimParams = new HashMap();
	private SimulatorModel simulatorModel = null;

	public TestLogic(SimulatorModel simulatorModel) {
		this.simulatorModel = simulatorModel;

		Element e = XmlSetting.getSimulatorElement();
		// With no simulator element the map stays empty, and every lookup then falls back to
		// default parameters.
		if(e==null) return;

		List /*Element*/ clusterTypesList = e.getChildren("cluster-type");

		for (Iterator iter=clusterTypesList.iterator(); iter.hasNext(); ) {
			Element clusterTypeElement = (Element) iter.next();
			String name = clusterTypeElement.getAttributeValue("name");
			SimulatorParameters sp = new SimulatorParameters();
			loadClusterTypeParameters(clusterTypeElement, sp);
			hmSimParams.put(name, sp);
		}
	}

	/**
	 * Fills the given parameters from each simulation-parameters child whose name matches a signal
	 * type; unmatched names are ignored.
	 */
	private void loadClusterTypeParameters(Element clusterTypeElement, SimulatorParameters sp) {
		List /*Element*/ parametersList = clusterTypeElement.getChildren("simulation-parameters");

		if(parametersList==null)
			return;

		// One try around the whole loop means a missing attribute (a null dereference) or a
		// non-numeric value ends parsing. Values set before the error are kept, and later elements
		// are skipped.
		try {
			for (Iterator iter=parametersList.iterator(); iter.hasNext(); ) {
				Element parameterElement = (Element) iter.next();
				String name = parameterElement.getAttributeValue("name");

				if(name.equals(SignalType.CPU_UTILIZATION.getName())) {
					sp.setCpuUtililizationScale(
							parameterElement.getAttribute("scale").getDoubleValue());
					sp.setCpuUtililizationConstant(
							parameterElement.getAttribute("constant").getDoubleValue());
					sp.setCpuUtililizationMax(
							parameterElement.getAttribute("max").getDoubleValue());

				} else if(name.equals(SignalType.RESPONSE_TIME.getName())) {
					sp.setResponseTimeScale(
							parameterElement.getAttribute("scale").getDoubleValue());
					sp.setResponseTimeConstant(
							parameterElement.getAttribute("constant").getDoubleValue());
					sp.setResponseTimeMax(
							parameterElement.getAttribute("max").getDoubleValue());

				} else if(name.equals(SignalType.ARRIVAL_RATE.getName())) {
					sp.setArrivalRateNoiseScale(
							parameterElement.getAttribute("noise-scale").getDoubleValue());
					sp.setArrivalRateOutputRatio(
							parameterElement.getAttribute("output-ratio").getDoubleValue());
					
				}
			}
		} catch (DataConversionException e) {
			log.warn("invalid format in 'simulation-parameters' section of XML file.");
			log.warn(e.toString());
		} catch (RuntimeException e) {
			log.warn("invalid format in 'simulation-parameters' section of XML file.");
			log.warn(e.toString());
		}
	}

	/**
	 * A non-null application updates only that application; null updates every application except
	 * those the resource broker ignores.
	 */
	public void updatePerformanceData(ApplicationUC initDcm, Application application) {
		this.dcm = initDcm;
		if(application != null)
			updateDataForApp(application);
		else {
			Collection appset = this.dcm.findAllApplications();
			for(Iterator iter = appset.iterator(); iter.hasNext(); ) {
				Application app = (Application)iter.next();
				if( app.isIgnoredByResourceBroker() )
					continue;
				updateDataForApp(app);
			}
		}
	}
		
	/**
	 * Example with output ratio 0.5 and a load-object rate of 100: the first cluster sees 100, the
	 * second 50, the third 25, in the order the model returns the clusters.
	 */
	private void updateDataForApp(Application application) {
		Collection clusters = dcm.findClustersByApplicationId(application.getId());
		SimApp simApp = simulatorModel.getApplicationPeer(application.getId());
		if(simApp == null) {
			log.warn("No Simulator configuration for application ID="+application.getId()+" name="+application.getName());
			return;
		}
		LoadObject loadObject = simApp.getLoadObject();
		// An application without a load object drives its clusters with a rate of zero.
		double arrivalRate = 0.0;
		if( loadObject != null ) {
			arrivalRate = loadObject.getArrivalRate();
		}
		for (Iterator iterCluster=clusters.iterator(); iterCluster.hasNext(); ) {
			Cluster cluster = (Cluster) iterCluster.next();
			updateDataForCluster(arrivalRate, cluster);
			SimulatorParameters sp = getSimulatorParameters(cluster);
			arrivalRate = sp.calcNextTierArrivalRate(arrivalRate);
		}
	}

	/**
	 * Derives the cluster's signals from its incoming rate, then pushes per-server CPU and
	 * per-balancer arrival rates to their peers.
	 */
	private void updateDataForCluster(double arrivalRate, Cluster cluster) {
		Connection conn = ConnectionManager.getConnection();
		// The connection is taken before the try, so the finally block also closes it on the early
		// return for a cluster without a peer.
		try {
			SimCluster simCluster = simulatorModel.getClusterPeer(cluster.getId());
			if(simCluster==null)
				return;
			
			SimulatorParameters sp = getSimulatorParameters(cluster);

			double clusterArrivalRate = sp.calcArrivalRateWithNoise(arrivalRate);
			simCluster.setPerformanceData(SignalType.ARRIVAL_RATE, clusterArrivalRate);

			double arrivalRatePerServer = 0.0;
			double responseTime         = 0.0;
			double cpuUtilization       = 0.0;
			// With no operational servers, response time is not set, and CPU stays 0.0 for every
			// server.
			int serverCount = getNumberOfOperationalServers(cluster.getId());
			if(serverCount>0) {
				// Example with defaults: 100 across 4 servers gives 25 each. Response time is
				// 1/(77−25) ≈ 0.0192, and CPU is 0.0037 + 0.0129×25 = 0.3262.
				arrivalRatePerServer = clusterArrivalRate / serverCount;
				responseTime         = sp.calcResponseTime(arrivalRatePerServer);
				simCluster.setPerformanceData(SignalType.RESPONSE_TIME, responseTime);
				cpuUtilization       = sp.calcCpuUtilization(arrivalRatePerServer);
				log.debug("clusterId="+cluster.getId()+" numServers="+serverCount +" AR="+clusterArrivalRate+" CPU="+cpuUtilization+" RT="+responseTime);
			}

			Collection servers = dcm.findServersByClusterId(cluster.getId());
			for (Iterator iterServer=servers.iterator(); iterServer.hasNext(); ) {
				Server server = (Server) iterServer.next();
				synchronized (simulatorModel) {
					SimPeer simServer = simulatorModel.getServerPeer(server.getId());
					if (simServer != null) {
						// Failed servers report zero CPU, and every other server reports the same
						// per-server figure.
						simServer.setPerformanceData(SignalType.CPU_UTILIZATION,
							server.isFailed() ? 0.0 : cpuUtilization);
					}
					else {
						log.debug("serverID " + server.getId() + " does not have a simServer entry!");
					}
				}
			}

			// balance the load among the operational load balancers
			// (currently, just the identical amount of load to each LB)
			int lbalancerCount = 0;
			Collection lbalancers = LoadBalancer.findByCluster(conn, cluster.getId());
			for (Iterator lbalancerIter=lbalancers.iterator(); lbalancerIter.hasNext(); ) {
				LoadBalancer lbalancer = (LoadBalancer)lbalancerIter.next();
				if( ! lbalancer.isFailed() )
					lbalancerCount++;
			}
			double arrivalRatePerLbalancer = 0.0;
			// Example: a rate of 90 with three balancers, one failed, gives 45 to each of the two
			// working ones and 0 to the failed one.
			if( lbalancerCount > 0 )
				arrivalRatePerLbalancer = clusterArrivalRate / lbalancerCount;
			for (Iterator lbalancerIter=lbalancers.iterator(); lbalancerIter.hasNext(); ) {
				LoadBalancer lbalancer = (LoadBalancer)lbalancerIter.next();
				synchronized (simulatorModel) {
					SimPeer simLabalancer = simulatorModel.getClusterPeer(cluster.getId(), lbalancer.getId());
					// A balancer lookup that yields the cluster's own peer is skipped, so the
					// cluster's noisy arrival rate is not overwritten.
					if (simLabalancer != null && simLabalancer != simCluster) {
						simLabalancer.setPerformanceData(SignalType.ARRIVAL_RATE,
							lbalancer.isFailed() ? 0.0 : arrivalRatePerLbalancer);
					}
				}
			}
		} finally {
			ConnectionManager.closeConnection(conn);
		}
	}

	private int getNumberOfOperationalServers(int clusterId) {
		int count = 0;
		Collection servers = dcm.findServersByClusterId(clusterId);
		for (Iterator iterServer=servers.iterator(); iterServer.hasNext(); ) {
			Server server = (Server) iterServer.next();

			if( ! server.isFailed() ) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The key is always the fixed name "UNKNOWN", so the cluster argument does not change the
	 * result. If that type is absent, a fresh default instance, with its own Random, is built on
	 * each call.
	 */
	private SimulatorParameters getSimulatorParameters(Cluster cluster) {
		SimulatorParameters sp = (SimulatorParameters) hmSimParams.get("UNKNOWN");
		if(sp==null) {
			sp = new SimulatorParameters();
		}
		return sp;
	}

	/**
	 * Holds one cluster type's formulas. It is an inner class, so each instance belongs to a
	 * TestLogic and reads its default constants.
	 */
	class SimulatorParameters {
		private Random rnd = new Random();
		private double cpuUtililizationScale    = DEFAULT_cpuUtililizationScale;
		private double cpuUtililizationConstant = DEFAULT_cpuUtililizationConstant;
		private double cpuUtililizationMax      = DEFAULT_cpuUtililizationMax;

		private double responseTimeScale        = DEFAULT_responseTimeScale;
		private double responseTimeConstant     = DEFAULT_responseTimeConstant;
		private double responseTimeMax          = DEFAULT_responseTimeMax;

		private double arrivalRateNoiseScale    = DEFAULT_arrivalRateNoiseScale;
		private double arrivalRateOutputRatio   = DEFAULT_arrivalRateOutputRatio;
		
		public SimulatorParameters() {}
		
		public double getCpuUtililizationScale()    { return cpuUtililizationScale;   }
		public double getCpuUtililizationConstant() { return cpuUtililizationConstant;}
		public double getCpuUtililizationMax()      { return cpuUtililizationMax;     }

		public double getResponseTimeScale()        { return responseTimeScale;       }
		public double getResponseTimeConstant()     { return responseTimeConstant;    }
		public double getResponseTimeMax()          { return responseTimeMax;         }

		public double getArrivalRateNoiseScale()     { return arrivalRateNoiseScale;    }
		public double getArrivalRateOutputRatio()    { return arrivalRateOutputRatio;   }

		public void setCpuUtililizationScale(double value)    { cpuUtililizationScale   = value; }
		public void setCpuUtililizationConstant(double value) { cpuUtililizationConstant = value; }
		public void setCpuUtililizationMax(double value)      { cpuUtililizationMax     = value; }

		public void setResponseTimeScale(double value)        { responseTimeScale       = value; }
		public void setResponseTimeConstant(double value)     { responseTimeConstant    = value; }
		public void setResponseTimeMax(double value)          { responseTimeMax         = value; }

		public void setArrivalRateNoiseScale(double value)    { arrivalRateNoiseScale   = value; }
		public void setArrivalRateOutputRatio(double value)   { arrivalRateOutputRatio  = value; }

		/**
		 * Adds scale × a standard normal sample, then clamps at zero so noise never yields a
		 * negative rate.
		 */
		public double calcArrivalRateWithNoise(double arrivalRate) {
			// apply Gaussian noise
			arrivalRate += rnd.nextGaussian() * getArrivalRateNoiseScale();
			if(arrivalRate<0.0)
				arrivalRate = 0.0;
			return arrivalRate;
		}

		public double calcResponseTime(double arrivalRatePerServer) {
			double responseTime = getResponseTimeMax();

			// At or above the constant the denominator would be zero or negative, so the max value
			// is returned instead.
			if(arrivalRatePerServer < getResponseTimeConstant() )
				responseTime = getResponseTimeScale() /
				               ( getResponseTimeConstant() - arrivalRatePerServer);

			return responseTime;
		}

		public double calcCpuUtilization(double arrivalRatePerServer) {
			double cpuUtilization =
				getCpuUtililizationConstant()+(getCpuUtililizationScale()*arrivalRatePerServer);
			// Example with defaults: a per-server rate of 80 gives 0.0037 + 1.032 = 1.0357, which
			// is capped to 1.0.
			if(cpuUtilization > getCpuUtililizationMax())
				cpuUtilization = getCpuUtililizationMax();
			return cpuUtilization;
		}

		public double calcNextTierArrivalRate(double arrivalRate) {
			return arrivalRate * getArrivalRateOutputRatio();
		}
	}
}
