package com.quasavio.kanaha.resourcebroker;

import com.ibm.tivoli.orchestrator.engine.common.ClusterChangeDetector;
import com.ibm.tivoli.orchestrator.recommendations.Recommendations;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationDeployment;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.ObjectiveAnalyzerInfo;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.resourcebroker.optimizer.ObjectiveAnalyzerManager;
import com.quasavio.kanaha.resourcebroker.optimizer.Optimizer;
import com.quasavio.kanaha.resourcebroker.reservation.ReservationEventType;
import com.quasavio.kanaha.resourcebroker.reservation.ResourceReservationScheduler;
import com.quasavio.kanaha.stabilizer.Stabilizer;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives the periodic resource broker cycle: refresh applications, run reservations, optimise,
 * stabilise, then hand the deltas to the recommendations processor.
 */
public class ResourceBrokerBean implements ResourceBrokerBeanMBean {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Holdings\n" +
		"5724-F75\n" +
		"(C) Copyright Example Holdings  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Holdings"; //$NON-NLS-1$

	private static TIOLogger log =
		TIOLogger.getLogger(ResourceBrokerBean.class.getName());

	private static final String STARTUP_DELAY =
		"resource-broker-startup-delay-msec"; //$NON-NLS-1$
	private static final String ITERATION_PERIOD =
		"resource-broker-iteration-period-msec"; //$NON-NLS-1$
	public static final String AUTHORIZER = "resource-broker"; //$NON-NLS-1$

	private static final int DEFAULT_ITERATION_PERIOD = 30 * 1000;
	private static final int DEFAULT_STARTUP_DELAY = 15 * 1000;

	private int iterationPeriod = 0,
	            startupDelay  = 0;
	
	private Optimizer optimizer  = null;
	private Stabilizer stabilizer = null;
	private ObjectiveAnalyzerManager oaManager = null;
	private ApplicationUC dcm = null;

	private Timer repeatedTimer = null;
	private TimerTask repeatedTimerTask = null;

	private ApplicationList prevApplicationList = new ApplicationList();
	private ApplicationList currentApplicationList = new ApplicationList();
	private ClusterRecommendation[] previousOptNeeds = null;
	private Recommendations recommendations = null;
	private ResourceReservationScheduler reservationScheduler = null;
    private ClusterChangeDetector clusterServerList = ClusterChangeDetector.getInstance();
	/** key is the application id, value is the Cluster[] registered for it by addApplication */
	private HashMap hmClustersByAppId = new HashMap();

	private int fetchPersistedInt(
		Connection conn,
		String key,
		int defaultValue) {
		// A missing or non-numeric property falls back to defaultValue when parsing fails.
		String propertyStr =
			DcmObjectProperty.getProperty(
				conn,
				KanahaComponent.
				RESOURCE_BROKER.
				getId(),
				DcmObjectId.KANAHA.getId(),
				key,
				" ");
		int value;

		try {
			value = Integer.parseInt(propertyStr);
		}
		catch (java.lang.NumberFormatException e) {
			value = defaultValue;
		}
		return value;
	}

	private void persist(String key, int value) throws
		ResourceBrokerException {

		try {
			dcm.setProperty(
				DcmObjectId.KANAHA,
				KanahaComponent.RESOURCE_BROKER.getId(),
				key,
				String.valueOf(value));
		}
		catch (DataCenterException ex) {
			throw new ResourceBrokerException(ex.getErrorCode(), ex);
		}
	}
        
	/**
	 * Optimizer, stabilizer and dcm must be set before this is called, because they are used here
	 * without null checks.
	 */
	public void start() throws ResourceBrokerException{
		oaManager = ObjectiveAnalyzerManager.getInstance();
		oaManager.setDCM(dcm);

		optimizer.setObjectiveAnalyzerManager(oaManager);

		// must be created here because these objects are
		// passed circular object references (to each
		// other.
		reservationScheduler = new ResourceReservationScheduler(this, optimizer);

		//Retrieve configurable values from the persistent store
		Connection conn = ConnectionManager.getConnection();
		try {
			refreshApplicationsFromDatabase(conn);
			recommendations = new Recommendations();

			// Values in milliseconds; defaults are 15000 ms startup delay and 30000 ms period.
			startupDelay = fetchPersistedInt(conn, STARTUP_DELAY, 
					DEFAULT_STARTUP_DELAY);
			iterationPeriod = fetchPersistedInt(conn, ITERATION_PERIOD,
					DEFAULT_ITERATION_PERIOD);
		}
		catch(Exception e) {
			log.error("ResourceBrokerProcessor.start() failed.");		//$NON-NLS-1$
			ResourceBrokerException rbEx = new ResourceBrokerException(
					ErrorCode.COPPEZ079EunexpectedResourceBrokerError, e);
			log.errorMessage(rbEx);
			throw rbEx;
		}
		finally {
			ConnectionManager.closeConnection(conn);
		}
		// The timer is scheduled only after configuration loads, so a failed start leaves nothing
		// running.
		repeatedTimer = new Timer();		
		repeatedTimerTask = new ResourceBrokerPollingTask(this,this);             
		repeatedTimer.schedule(repeatedTimerTask, startupDelay, iterationPeriod);
	}

	public void stop() {
		// Throws NullPointerException if start has not been called, because the timer is still
		// null.
		repeatedTimer.cancel();
	}

	public void setDcm(ApplicationUC dcm) {
		this.dcm = dcm;
	}
	
	/**
	 * Static, so the task holds the bean only through its own fields; errors are logged so one
	 * failed cycle does not stop later runs.
	 */
	private static class ResourceBrokerPollingTask extends TimerTask{

		/*reference to the owning bean*/		
		private final ResourceBrokerBean owner;
        private ResourceBrokerBean resBrokerBean;
		
		public ResourceBrokerPollingTask(
			ResourceBrokerBean owner,ResourceBrokerBean newRb) {    
		    
            this.owner = owner;
            resBrokerBean = newRb;
		}
		
		public synchronized void run(){
            try{
            	resBrokerBean.decideAndDeploy();
            }
            catch (Exception e){
                log.error("Decide and deploy failed in ResourceBrokerProcessor.");		//$NON-NLS-1$
    			ResourceBrokerException rbEx = new ResourceBrokerException(
    					ErrorCode.COPPEZ079EunexpectedResourceBrokerError, e);
    			log.errorMessage(rbEx);
            }
		}
	};

	public void setOptimizer(Optimizer optimizer) {
		this.optimizer = optimizer;
	}
	
	public void setStabilizer(Stabilizer stabilizer) {
		this.stabilizer = stabilizer;
	}


	public int getStartupDelay() {
		return startupDelay;
	}

	public void setStartupDelay(int newStartupDelay) {
		startupDelay = newStartupDelay;
		
		try {
			persist(STARTUP_DELAY, startupDelay);
		}
		catch(ResourceBrokerException ex) {
			log.error("setStartupDelay() failed in ResourceBrokerProcessor."); //$NON-NLS-1$
			log.error(ex.getMessage(), ex);
		}
	}

	public int getIterationPeriod() {
		return iterationPeriod;
	}

	public void setIterationPeriod(int newIterationPeriod) {
		// A cancelled Timer cannot be rescheduled, so a new one is created below. The first run
		// then waits a full period rather than the startup delay.
		repeatedTimer.cancel();
		
		iterationPeriod = newIterationPeriod;
		// A persist failure is only logged; the new period still takes effect in memory.
		try {
			persist(ITERATION_PERIOD, iterationPeriod);
		} 
		catch (ResourceBrokerException ex) {
			log.error("setIterationPeriod() failed in ResourceBrokerProcessor."); //$NON-NLS-1$
			log.error(ex.getMessage(), ex);
		}
		
		repeatedTimer = new Timer();		
		repeatedTimerTask = new ResourceBrokerPollingTask(this,this);             
		repeatedTimer.schedule(repeatedTimerTask, iterationPeriod, iterationPeriod);
	}
	
	/*
	 * helper function to log string of recommendations
	 */
	private void logInfo(String source,ClusterRecommendation[] crs) {
		//printout the recommendatons at the end of each processing cycle
		if (log.isInfoEnabled()){
			boolean noChanges = true;
			for (int i=0; i<crs.length; i++){
				ClusterRecommendation cr = crs[i];
				if (cr.getRecommendedAction() != ClusterRecommendationMBean.NO_CHANGE ){
					noChanges = false;					
					log.info(source + " clusterId="+cr.getClusterId() + " action=" +cr.getRecommendedActionStr()
									+ " numServers=" +cr.getNumberOfServers());
				}
			}
			if (noChanges) {
				log.info(source + " no changes");
			}
		}		
	}
	/**
	 * Called by the periodic timer task that is scheduled in start();
	 *
	 */
	private void decideAndDeploy() throws ResourceBrokerException {
		try {
			log.info(" ");
			log.info("*** new decision cycle ***");
			
			// Serialises the cycle with reservation events, which lock the same bean.
			synchronized (this) {
				Connection conn = ConnectionManager.getConnection();
				try {
					refreshApplicationsFromDatabase(conn);
					reservationScheduler.run(conn);
					// The refresh and the reservation run are committed together before
					// optimisation reads the model.
					conn.commit();
				} catch (SQLException e) {
					throw new DataCenterSystemException(e);
				} finally {
					ConnectionManager.closeConnection(conn);
					conn = null;
				}
				
				//1st pass
				ClusterRecommendation[] optNeeds = optimizer.optimizeResource();
				logInfo("Optimizer :",optNeeds);
	
				//If an app cluster (part of a reservation) has insufficient capacity, 
				//then run the optimizer again
				if (reservationScheduler.hasInsufficientResources(optNeeds)) {
					//2nd pass
					optNeeds = optimizer.optimizeResource();
					logInfo("Optimizer 2nd pass:",optNeeds);
				}
				
				conn = ConnectionManager.getConnection();
				try {
					optNeeds = reservationScheduler.filterRecommendations(optNeeds);
					reservationScheduler.deployReservedApplications(conn);
					
					// Stabilising runs after reservation filtering so it only sees recommendations
					// that survive the filter.
					optNeeds = stabilizer.stabilizeResource(optNeeds);
					logInfo("Stabilizer:", optNeeds);
					previousOptNeeds = optNeeds;

	                // Pass the stabilized recommendations on as server deltas per cluster.

	                int[] clusters = new int[optNeeds.length];
	                int[] deltas = new int[optNeeds.length];
	                String[] reasons = new String[optNeeds.length];

	                for (int i=0; i<optNeeds.length; i++){
	                    clusters[i] = optNeeds[i].getClusterId();
	                    reasons[i]  = optNeeds[i].getDescription();

	                    // NO_CHANGE leaves the delta at 0. A fractional count is truncated, e.g.
	                    // 2.7 becomes 2.
	                    switch(optNeeds[i].getRecommendedAction()){
	                    case  ClusterRecommendationMBean.REMOVE_SERVER: 
	                        deltas[i] = (-1*(int) optNeeds[i].getNumberOfServers()); 
	                        break;
	                    case ClusterRecommendationMBean.ADD_SERVER: 
	                        deltas[i] = ((int) optNeeds[i].getNumberOfServers());
	                        break;
	                    }
	                }

	                recommendations.processRecommendations(conn, clusters, deltas, reasons);
					conn.commit();
				}
				catch(SQLException e) {
					throw new DataCenterSystemException(e);
				}
				finally {
					ConnectionManager.closeConnection(conn);
				}
			}
		}
		catch(Exception e) {
			// Broker and runtime exceptions are rethrown unchanged; any other exception is wrapped
			// with the generic error code.
			if(e instanceof ResourceBrokerException) {
				throw (ResourceBrokerException)e;
			}
			if(e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
			throw new ResourceBrokerException(ErrorCode.COPPEZ079EunexpectedResourceBrokerError, e);
		}
	}

	/**
	 * Handles a reservation event by adding or removing the application or
	 * its objective analyzer.
	 *
	 * @param conn
	 * @param objectId
	 * @param oaInfo
	 * @param eventType
	 */
	public void onReservationEvent(Connection conn, int objectId, ObjectiveAnalyzerInfo oaInfo,  ReservationEventType eventType) {
		// Requires a non-null oaInfo even for application events, because its identifier is
		// logged.
		log.debug("onReservationEvent(objectId="+objectId+",oaId="+oaInfo.getInstanceIdentifier()+",eventType="+eventType.getName()+")");

		//figure out the event type and handle appropriately.
		try {
			// Only application changes lock the bean; objective analyzer changes run without the
			// lock.
			if(ReservationEventType.APP_RESERVATION_ACTIVATION.equals(eventType)) {
				synchronized (this) {
					addApplication(conn,objectId,true);
				}
			}
			else if(ReservationEventType.APP_RESERVATION_WITHDRAWAL.equals(eventType)) {
				synchronized (this) {
					removeApplication(conn,objectId);
				}
			}
			else if(ReservationEventType.ADD_OBJECTIVE_ANALYZER.equals(eventType)) {
				processObjectiveAnalyzer(objectId, oaInfo, true);
			}
			else if(ReservationEventType.REMOVE_OBJECTIVE_ANALYZER.equals(eventType)) {
				processObjectiveAnalyzer(objectId, oaInfo, false);
			}
		}
		catch(ResourceBrokerException e) {
			log.error(e.getMessage(),e);
		}
	}

	public void processObjectiveAnalyzer(int reservationId, ObjectiveAnalyzerInfo oaInfo, boolean create) throws ResourceBrokerException {
		if(!create) {
			oaManager.removeObjectiveAnalyzer(dcm.findOAInstanceByID(reservationId).getApplicationId(), oaInfo.getInstanceIdentifier());
		}
		else {
			oaManager.addObjectiveAnalyzer(dcm.findOAInstanceByID(reservationId).getApplicationId(), oaInfo);
		}
	}

	/**
	 * Reloads the application list from the database and registers the
	 * applications that have been added or removed since the last refresh.
	 *
	 * @param conn
	 */
	private void refreshApplicationsFromDatabase(Connection conn) throws ResourceBrokerException {
		//swap the current and previous application lists.  we will reuse the
		//previous list by refreshing it from the database.
		ApplicationList temp = prevApplicationList;
		prevApplicationList = currentApplicationList;
		currentApplicationList = temp;

		//refresh the application list from the Database
		currentApplicationList.refreshFromDatabase(conn);

		//current list is refreshed and ready.  compare the current application list
		//(from database) with the previous one to see which
		//applications have been removed from the database.
		Collection removedApps = currentApplicationList.haveBeenRemoved(prevApplicationList);
		Iterator iter = removedApps.iterator();
		while(iter.hasNext()) {
			Application app = (Application) iter.next();

			//ask the reservation scheduler to remove the reservations for these applications.
			this.reservationScheduler.removeApplication(app.getId());
			this.removeApplication(conn,app.getId());
		}

		//compare the current application list
		//with the previous one to see which applications have been added.
		Collection addedApps = currentApplicationList.haveBeenAdded(prevApplicationList);
		iter = addedApps.iterator();
		while(iter.hasNext()) {
			Application app = (Application) iter.next();

			//we need to check the resources to see if there are reservations defined
			//for this application
			boolean hasAppReservation = this.reservationScheduler.addApplication(conn,app.getId());

			//register the application and its clusters
			this.addApplication(conn,app.getId(),hasAppReservation);
		}

		// Refresh the cluster server list when the application list changes
    	// so that we know if servers were added/removed from clusters
    	clusterServerList.refreshFromDatabase(conn);        
        clusterServerList.notifyServerChanges();
	}

	public void addApplication(Connection conn, int applicationId, boolean hasAppReservation) throws ResourceBrokerException {

		oaManager.addApplication(applicationId);

		stabilizer.addApplication(applicationId);

		Cluster[] clusters = ApplicationDeployment.
		getClustersForResourceBroker(conn, applicationId);

		// A null cluster array means the application is not in the data center model; the analyzer
		// and stabilizer have already registered it by this point.
		if (clusters == null) {
			throw new ResourceBrokerException(
					ErrorCode.COPPEZ100EresourceBrokerErrorAppId_NotInDCM,
					applicationId + "");
		}
		hmClustersByAppId.put(new Integer(applicationId), clusters);

		for (int i=0; i<clusters.length; i++) {
			Cluster cluster = clusters[i];

			Application app = Application.findById(conn,applicationId);

			clusterServerList.addCluster(conn,cluster);

			optimizer.addCluster(conn, app, cluster, hasAppReservation);
		}
	}

	/**
	 * Removes the application from the objective analyzer manager and the
	 * stabilizer, and its clusters from the cluster server list and the optimizer.
	 * @param conn
	 * @param applicationId
	 * @throws ResourceBrokerException
	 */
	public void removeApplication(Connection conn,int applicationId) throws ResourceBrokerException {
		oaManager.removeApplication(applicationId);

		stabilizer.removeApplication(applicationId);

		// The clusters registered by addApplication, which the database no longer has once the
		// application is deleted; none when it was never added.
		Cluster[] clusters = (Cluster[]) hmClustersByAppId.remove(new Integer(applicationId));
		if (clusters == null) {
			return;
		}
		for (int i=0; i<clusters.length; i++) {
			Cluster cluster = clusters[i];
			log.debug(" in removeApplication for appid="+applicationId+" removing cluster id=" +cluster.getId());  
			clusterServerList.removeCluster(cluster);
			optimizer.removeCluster(cluster);
		}
	}

}
