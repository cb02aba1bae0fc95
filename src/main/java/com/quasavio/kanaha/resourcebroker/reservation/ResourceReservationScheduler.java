package com.quasavio.kanaha.resourcebroker.reservation;

import com.ibm.tivoli.orchestrator.recommendations.Recommendations;
import com.quasavio.ejb.dcm.interaction.ApplicationComponentProxy;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationDeployment;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.OAInstance;
import com.quasavio.kanaha.datacentermodel.OAStatus;
import com.quasavio.kanaha.datacentermodel.OAType;
import com.quasavio.kanaha.datacentermodel.ObjectiveAnalyzerInfo;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.resourcebroker.ClusterRecommendation;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerBean;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerException;
import com.quasavio.kanaha.resourcebroker.optimizer.OptimalCluster;
import com.quasavio.kanaha.resourcebroker.optimizer.Optimizer;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * The Reservation Scheduler acts on the Reservation Requests (approved) for 'live' applications in the DataCenter 
 * at the time when they need to be activated respectively have to be withdrawn.
 * Activation means that the corresponding Objective Analyzer gets started, which then renders resource
 * recommendations for the corresponding application.
 * Withdrawal means that the appropriate Objective Analyzer gets stopped.
 * <p>
 * As part of the activation the scheduler checks whether the required application has already been deployed, and -if not-
 * it deploys it.
 * 
 */
public class ResourceReservationScheduler {
  public static final String  IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
  "5724-F75\n" +
  "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n"+
  "All Rights Reserved\n" +
  "US Government Users Restricted Rights -Use, duplication or \n" +
  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


	private static TIOLogger log = TIOLogger.getTIOLogger(ResourceReservationScheduler.class.getName());

	// The Resource Broker Bean is used to activate/withdraw Objective Analyzers. 
	private ResourceBrokerBean          rb                    = null;

	// The optimizer is used to retrieve the current (however up to date or new) requirements.
	private Optimizer                   optimizer             = null;

	private Recommendations             recommendations       = null;

  // The appReservationList is a list of applications.  The list contains applications which typically
  // have reservations.  Applications which do not have reservations are not required to be put on the list.
  // However, HandleActivateApplications() will add an application to the list if it encounters an application
  // which should have a reservation.
  
  private AppReservationList appReservationList = null;

	/**
	 * Constructor. The scheduler has to be passed a reference to the ResourceBroker in 
	 * order to deploy/undeploy Objective Analyzers.  It also needs a reference to the
	 * optimizer component to interact with Objective Analyzers.
	 * 
	 * @param rb A reference to the ResourceBroker which uses the ResourceReservationScheduler instance
	 * @param optimizer A reference to the optimizer
	 */
	
	public ResourceReservationScheduler(ResourceBrokerBean rb, Optimizer optimizer) {
		this.rb = rb;
		this.optimizer = optimizer;
    appReservationList = new AppReservationList();
		recommendations = new Recommendations();
	}
  
  /**
   * Sets the status of the application's current reservation request both in the database and in
   * the cached entry. Returns false for an unknown applId or when there is no current request.
   */
  public boolean setAppReservationStatus(Connection conn, int applId, OAStatus newState) 
      throws ResourceBrokerException
  {
    log.debug("setAppReservationStatus()" + "appId=" + applId + ","
        + "newOAStatus=" + newState.getId() + "(" + newState.getDescription() + ")");
    AppReservationInfo appResInfo = appReservationList.getAppResInfo(applId);
    if (appResInfo == null)
    {
      log.warn("setAppReservationStatus()" + "unexpected AppId=" + applId);
      return false;
    }

    // -1 marks an entry with no current reservation request.
    if (appResInfo.getCurrentReservationRequestId() == -1)
    {
      log.error(" AppId=" + applId + ", does not have a current reservation request");
      return false;
    }
    
    // The database row is updated first and the cached status second. If the first call throws,
    // the cache keeps its old value.
    OAInstance.setOAStatus(conn, appResInfo.getCurrentReservationRequestId(), newState);
    appResInfo.setReservationRequestStatus(newState);
    return true;
  }
  
  /* returns true if applId is already in the appReservationList and it is not in
   * the ACTIVE state. */
  public boolean hasInactiveAppReservation(int applId) 
  {
    AppReservationInfo appResInfo = appReservationList.getAppResInfo(applId);
    if (appResInfo == null)
    {
      return false;
    }
    
    if (appResInfo.getState() == AppReservationInfo.ACTIVE)
    {
      return false;
    }
    
    return true;        
  }
  
  // adds applId to the list of applications for which the scheduler will carry out 
  // reservations. By gathering the application's current reservation request.
  // Returns false if the application has no reservations.
  public boolean addApplication(Connection conn, int applId)
  {
    // ignore applId unless it has reservations
    if (Application.hasOAInstances(conn, applId) == false)
    {
      log.debug("addApplication():" + "ignoring " + "applId=" + applId + " for No ApplicationReservations");
      return false;
    }
    
    // Picks the reservation current at this moment. A null result is still stored, and the entry
    // then has no current request.
    OAInstance currentReservationRequest = OAInstance.findCurrentAppOAInstance(conn, applId, new Date());
    log.debug("addApplication():" + "adding " + "applId=" + applId);
    
    if (currentReservationRequest == null)
    {
      log.debug("\tcurrentAppReservation: null.");
    }
    else
    {
      log.debug("\tcurrentAppReservation: " 
          + "resId="    + currentReservationRequest.getId()
          + ", type="   + currentReservationRequest.getOaTypeId() 
          + ", status=" + resStatusString(currentReservationRequest)
          + ", start="  + currentReservationRequest.getStartDatetime()
          + ", end="    + currentReservationRequest.getEndDatetime());
    }
    
    appReservationList.update(applId, currentReservationRequest);        
    return true;
  }
  
  private String resStatusString(OAInstance reservation)
  {
    return OAStatus.getOAStatus(reservation.getOaStatusId()).getName();
  }
    
  public boolean removeApplication(int applId)
  {
    log.debug("removing " + "applId=" + applId);
    return appReservationList.remove(applId);
  }
  
  /**
   * Activation runs before withdrawal in each pass. Always returns null.
   */
  public Object run(Connection conn) throws Exception
  {
    log.debug("run():checking reservations.");
    
    // activate apps or oas which are due to be active
    handleActivateApplications(conn);

    // withdraw apps or oas which are no longer active and which need to be withdrawn
    handleWithdrawApplications(conn);
    
    return null;
  }

	/**
	 * HandleActivateApplications is used by the scheduler to activate those Objective
	 * Analyzers which are due to be started now. It is called at regular intervals
	 * to ensure that Objective Analyzers are started at the correct point in time.
	 * @param conn connection to DB
	 * @throws ResourceBrokerException
	 */
	
	
	public void handleActivateApplications(Connection conn) throws ResourceBrokerException {
	  String apiName = "handleActivateApplications()";
	  Collection reservations = OAInstance.findAllOAInstancesReadyToActivate(conn);
	  log.debug(apiName + "got "+reservations.size()+" reservationRequest");
	  Iterator iter = reservations.iterator();
	  
	  int i = 1;
	  while(iter.hasNext()) {
	  	OAInstance res = (OAInstance)iter.next();
	  	int resId = res.getId();
	  	int applId = res.getApplicationId();
	  	
	  	/* get app */
      Application app = Application.findById(conn, applId);
	  	// Reservations of applications in maintenance are skipped without any status change, so
	  	// they are found again on the next run.
	  	boolean appInMaintenance = app.isIgnoredByResourceBroker();
	  	
	  	log.debug(apiName + "(" + i +")" 
	  	    + "oaId=" + resId
	  	    + ","
	  	    + "appId=" + applId
	  	    + ","
	  	    + "oaType=" + res.getOaTypeId()
	  	    + ","
	  	    + "appInMaintenance=" + appInMaintenance);

	  	if (appInMaintenance == false)
	  	{
	  	  // OA info is read before any reservation event is raised for this reservation.
	  	  ObjectiveAnalyzerInfo oaInfo =OAInstance.findObjectiveAnalyzerInfo(conn, resId); // retrieve OA info
	  	  
	  	  boolean appReservation = false;
	  	  boolean appTobeStartedByReservation = true;
	  	  
	  	  /*
	  	   * if it's an application reservation (oaType 1) then do some bookkeeping
	  	   */
	  	  if (res.getOaTypeId() == OAType.RESERVE_APPLICATION)
	  	  {
	  	    appReservation = true;
	  	    
	  	    // retrieve/create appResInfo
	  	    AppReservationInfo appResInfo = appReservationList.getAppResInfo(applId);
	  	    if (appResInfo == null)
	  	    {
	  	      // app deployment has been created already if it is a new app with DP
	  	      ApplicationDeployment applicationDeployment = ApplicationDeployment.findById(conn, applId);
	  	      if ( (applicationDeployment != null) && (applicationDeployment.isInitialized() == false))
	  	      {
	  	        // this is a brand new app. The deployment is not initialized and ResourceRequirements
	  	        // haven't been updated. thus we can do nothing more.
              log.debug(apiName + "(" + i +")" 
                  + "oaId=" + resId
                  + ","
                  + "appReservationList not contain " + "applId=" + applId 
                  + ","
                  + "but new app with DP to be deployed");
	  	      }
	  	      else
	  	      {
	  	        //appl is not expected to be driven via reservations.
              log.debug(apiName + "(" + i +")" 
                  + "oaId=" + resId
                  + ","
                  + "appReservationList not contain " + "applId=" + applId
                  + ","
                  + "app already running before reservation");

	  	        // The application was already running before its reservation. No activation event
	  	        // is sent, but the OA is still created below and the status is set to DEPLOYED.
	  	        appTobeStartedByReservation = false;
	  	      }
	  	    }

	  	    // The entry is registered or refreshed with this reservation before the activation
	  	    // event. setState(READY_TO_DEPLOY) below looks the entry up again after this update.
	  	    appReservationList.update(applId, res);
	  	    if (appTobeStartedByReservation ) {
	  	    	log.debug(apiName + "(" + i +")" + "activating application Id=" + applId
	  	    			+ " for reservationId=" + resId);
	  	    	// Application-level events are keyed by applId with an empty OA info (id -1). OA
	  	    	// events below are keyed by the reservation id.
	  	    	rb.onReservationEvent(conn, applId, new ObjectiveAnalyzerInfo(-1, null, null), ReservationEventType.APP_RESERVATION_ACTIVATION);
	  	    	appReservationList.getAppResInfo(applId).setState(AppReservationInfo.READY_TO_DEPLOY);
	  	    }
	  	  }
	  	  
	  	  /*
	  	   * create/start the oa
	  	   */
	  	  log.debug(apiName + "(" + i +")" + "creating objective analyzer for applId=" + applId
	  	      + ",reservationId=" + resId);
	  	  rb.onReservationEvent(conn, resId, oaInfo, ReservationEventType.ADD_OBJECTIVE_ANALYZER);
	  	  
	  		/*
	  		 * now set the status to deployed
	  		 */    
	  		log.debug(apiName + "(" + i +")" + "oaId=" + resId
	  		    + ", applId=" + applId
	  		    + ", done creating OA for "
	  		    + "oaType=" + res.getOaTypeId()
	  		    + ", set oaStatus to DEPLOYED");
	  		if (appReservation)
	  		{
	  		  // Application reservations go through setAppReservationStatus so the cached status
	  		  // is kept in step with the database. This returns false, and sets nothing, when the
	  		  // entry is missing or has no current request.
	  		  setAppReservationStatus(conn, applId, OAStatus.DEPLOYED);            
	  		}
	  		else
	  		{
	  		  OAInstance.setOAStatus(conn, resId, OAStatus.DEPLOYED);            
	  		}
	  	}
	  	else
	  	{
	  	  log.debug(apiName + "(" + i +")" + "Ignore reservation " + resId + " since appl " + applId + " is inMaintenance");	  	  
	  	}
	  	i++;
	  }
	  log.debug(apiName + "done");
  }

	
	/**
	 * HandleWithdrawApplications is used by the scheduler to withdraw those Objective
	 * Analyzers which are due to be ended now. 

	 * @param conn connection to DB
	 * @throws ResourceBrokerException
	 */
	public void handleWithdrawApplications(Connection conn) throws ResourceBrokerException, DcmInteractionException {
		String apiName = "handleWithdrawApplications()";
	  Collection reservations = OAInstance.findAllOAInstancesReadyToWithdraw(conn);
	  log.debug(apiName + "got " + reservations.size() + " records");
	  Iterator iter = reservations.iterator();
    
	  int i = 1;
	  while(iter.hasNext()) {
	  	OAInstance res = (OAInstance)iter.next();
			int applId = res.getApplicationId();
			int resId = res.getId();
			int resStatus = res.getOaStatusId();
			boolean appReservation = false;

			log.debug(apiName + "(" + i +")" 
			    + "oaId=" + resId
			    + ","
			    + "appId=" + applId
			    + ","
			    + "oaType=" + res.getOaTypeId()
			    + ","
			    + "oaStatus=" + resStatus);

			// if the application was not deployed when the reservation came into effect,
			// then we should reset its status and not do anything else.
			if (resStatus == OAStatus.APPROVED.getId())
			{
			  log.debug(apiName + "setting status from APPROVED to NOACTION for reservation " + resId);
	  	  OAInstance.setOAStatus(conn, res.getId(), OAStatus.NOACTION);
			}
			else if (resStatus == OAStatus.DEPLOYED.getId())
			{
			  log.debug(apiName + "(" + i +")" + "shutting down OA id=" + resId + " for applId=" + applId);
			  rb.onReservationEvent(conn, resId, OAInstance.findObjectiveAnalyzerInfo(conn, resId), ReservationEventType.REMOVE_OBJECTIVE_ANALYZER);
			  
			  /*************************************************************************************************
			   * if this reservation is an 'application' reservation (oaType 1), then it refers to the OA used
			   * to drive an application.  Thus, we also have to undeploy (stop) the application.
			   *************************************************************************************************/
        if (res.getOaTypeId() == OAType.RESERVE_APPLICATION)
        {
          appReservation = true;
          // retrieve appResInfo
          AppReservationInfo appResInfo = appReservationList.getAppResInfo(applId);
          if (appResInfo == null)
          {
            log.debug(apiName + "(" + i +")" + "ignore resId " + resId + ", cannot find in AppReservationInfo appId " + applId);
            // The continue skips i++ and the COMPLETED update below. The OA has already been
            // stopped, but the reservation keeps its DEPLOYED status.
            continue;
          }
          
          appReservationList.update(applId, res);
          log.debug(apiName + "(" + i +")" 
              + "withdrawing reservation for applId=" + applId);            
          rb.onReservationEvent(conn, applId, new ObjectiveAnalyzerInfo(-1, null, null), ReservationEventType.APP_RESERVATION_WITHDRAWAL);
          appResInfo.setState(AppReservationInfo.INACTIVE);
          undeployApplication(applId, resId);
        }
        // oaType 2: master OA
        else if (res.getOaTypeId() == OAType.RESERVE_SERVER)
        {
          undeployServers(conn, OAInstance.findObjectiveAnalyzerInfo(conn, resId));
        }
                          
			  /** now set status to completed*/
			  log.debug(apiName + "(" + i +")" 
			      + "set reservationStatus to COMPLETED for reservationId=" + resId
			      + ", applId=" + applId);
			  if (appReservation)
			  {
          setAppReservationStatus(conn, applId, OAStatus.COMPLETED);
			  }
			  else
			  {
          OAInstance.setOAStatus(conn, resId, OAStatus.COMPLETED);
			  }          
			}
			i++;
		}
	  log.debug(apiName + "done");
	}

  public boolean hasInsufficientResources(
    ClusterRecommendation[] optimizerRecommendations) throws ResourceBrokerException {
    boolean hasInsufficientResources = false;

    // This overload owns its connection. It commits on success, wraps SQLException as
    // DataCenterSystemException, and always closes the connection.
    Connection conn = ConnectionManager.getConnection();
    try {
      hasInsufficientResources = hasInsufficientResources(conn, optimizerRecommendations);
      conn.commit();
      return hasInsufficientResources;
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    } finally {
      ConnectionManager.closeConnection(conn);
    }
  }
  
  
  
	/**
	 * Checks whether there are enough servers available in order to able to satisfy the requirements
	 *  of all applications which have a reservation.  
	 * For each cluster supplied by the Optimizer it is checked whether the cluster's server count,
	 * adjusted by the Optimizer's recommended start/stop delta, stays at or above its minimum.
	 * If there are not enough servers for an active application, its reservation is declined
	 * and the application is removed from the resource broker.
	 *
	 * @param optimizerRecommendations Recommendations from the Optimizer including the clusters to which these apply
	 * @return true if there are insufficient servers to satisfy the requirements of all reservations
	 * @throws ResourceBrokerException
	 */
  
  private boolean hasInsufficientResources(Connection conn, ClusterRecommendation[] optimizerRecommendations) throws ResourceBrokerException {
    String methodName = "hasInsufficientResources()";
    boolean foundInsufficientResources = false;
    
		for (int i = 0; i < optimizerRecommendations.length; i++) {
      
		  // determine application id
    	ClusterRecommendation cr = optimizerRecommendations[i];
			int clusterId = cr.getClusterId();
			
			// Clusters unknown to the optimizer are logged and skipped. They do not count as
			// insufficient.
			OptimalCluster  optCluster = optimizer.getOptimalCluster(clusterId);
			if (optCluster == null)
			{
				log.error(methodName + "unknown clusterId=" + clusterId);
				continue;
			}
			int applId = optCluster.getAppId();

      // skip non-reservable apps
      // Master OA optimizes many clusters. We are concerned only with
      // the clusters owned by apps which are reservable.
			AppReservationInfo appResInfo = appReservationList.getAppResInfo(applId); 
			if (appResInfo == null)
			{
			  // not expected to have a reservation
			  continue;
			}			


			// calculate the new total of servers for this cluster (incl. delta servers) 			
			double totalServers = optCluster.getNumberOfServers();
			double deltaServers = cr.getNumberOfServers();
			int action = cr.getRecommendedAction();
			
			// action 1: start servers, action -1: stop servers
			if (action == 1)
			{
			  // Action 1 adds the delta and action -1 subtracts it. Any other action leaves the
			  // current count as it is. For example, 3 servers with a stop of 2 gives 1, which is
			  // below a minimum of 2.
			  totalServers += deltaServers;
			}
			else if (action == -1)
			{
			  totalServers -= deltaServers;
			}			  
			
			log.debug(methodName + "checking clusterId=" + clusterId 
			    + " total=" + totalServers 
			    + "minServers=" + optCluster.getActualMinServers()
			    + " state=" + appResInfo.getState());
			
			// do we have enough servers?
			if (totalServers < optCluster.getActualMinServers() && appResInfo.getState() == AppReservationInfo.READY_TO_DEPLOY)
			{
			  log.debug(methodName + "applId=" + applId 
			      + ", clusterId=" + clusterId 
			      + " has insufficient resources (total=" + totalServers + ").");
			  appResInfo.setState(AppReservationInfo.DECLINED);
			  foundInsufficientResources = true;
			}
		}

		/*************************************************************************************
		 * Set the status of OAInstance to 'Declined' and withdraw the OA for all APPs in this state.
		 *************************************************************************************/
	  Iterator iter = appReservationList.iterator();
	    
	  while(iter.hasNext()) {
	    AppReservationInfo appResInfo = (AppReservationInfo)iter.next();
	    // declined once: its application is already removed, and removing it again throws
	    if (appResInfo.getState() == AppReservationInfo.DECLINED && !OAStatus.DECLINED.equals(appResInfo.getReservationRequestStatus()))
	    {
	      setAppReservationStatus(conn, appResInfo.getApplId(), OAStatus.DECLINED);  
	      rb.removeApplication(conn, appResInfo.getApplId());	      
	    }	    
	  }
		return foundInsufficientResources;
	}

	/* Filter out applications not active. This is because reservable application's
	 * OA which have been deployed remain alive.  DetermineOptimalNeeds returns results for those OAs
	 * as well.  If this isn't
	 * done then it looks like application have enough servers without reservation.
	 * When applications have insufficient servers, the server count is driven by
	 * application reservation recommendations.  Thus those deployed (but not pending reservation)
	 * recommendations have to be removed.
	 */
	
	public ClusterRecommendation[] filterRecommendations(ClusterRecommendation[] optNeeds) {
	  log.debug("filterRecommendations() " + ((optNeeds != null) ? optNeeds.length + "" : null));
	  ArrayList newOptNeeds = new ArrayList();
	   
	  for (int i = 0; i < optNeeds.length; i++)
	  {
	    log.debug("optneeds[" + i + "]=" + optNeeds[i]);
	    AppReservationInfo appResInfo = appReservationList.getAppResInfo(optNeeds[i].getApplicationId());
	    log.debug("appResInfo=" + appResInfo);
	    if (appResInfo != null)
	    {	      
      	if (appResInfo.getState() != AppReservationInfo.ACTIVE)
      	{
      		log.debug("appResInfo filtered out because its state was not " + "ACTIVE" + " but " + appResInfo.getState());
      		continue;
      	}
	    }
      
      newOptNeeds.add(optNeeds[i]);
	  }
    
    return (ClusterRecommendation[])newOptNeeds.toArray(new ClusterRecommendation[0]);
	}
	
	/**
	 * Traverses the reservation list and deploys applications whose state is READY_TO_DEPLOY.
	 *  
	 * @throws ResourceBrokerException 
	 */
	
	public void deployReservedApplications(Connection conn) throws ResourceBrokerException, DcmInteractionException, DataCenterException { 
	  log.debug("deployReservedApplications()");
	  List appsToBeRemoved = new ArrayList();
	  

	  Iterator iter = appReservationList.iterator();
    
	  /********************************************************************************************
	   * deploy the applications:
	   * 1) go through our list of applications
	   * 2) if the state is READY_TO_DEPLOY then deploy it
	   * 3) set the reservation status to DEPLOYED and the state to ACTIVE
	   ********************************************************************************************/
    
	  while(iter.hasNext()) {
	    AppReservationInfo appResInfo = (AppReservationInfo)iter.next();
      if (appResInfo.getState() == AppReservationInfo.READY_TO_DEPLOY)
      {
        log.debug("deployReservedApplications()"
            + "appResInfo.appId=" + appResInfo.getApplId()
            + ","
            + "oaId=" + appResInfo.getCurrentReservationRequestId()
            + ","
            + "oaStatusId=" + appResInfo.getReservationRequestStatus().getId()
            + "," + "state=" + "READY_TO_DEPLOY");
        // deploy and set flag accordingly
        deployApplication(conn, appResInfo.getApplId(), appResInfo.getCurrentReservationRequestId(), appsToBeRemoved);
        // After deployment the reservation is DEPLOYED, and the entry becomes ACTIVE, so
        // filterRecommendations lets it through.
        setAppReservationStatus(conn, appResInfo.getApplId(), OAStatus.DEPLOYED);          
        appResInfo.setState(AppReservationInfo.ACTIVE);
      }
	  }
	  
	  
	  // applications deployed through the application component are dropped from the reservation list
	  for (int i = 0; i < appsToBeRemoved.size(); i++)
	  {
	    int applId = ((Integer)appsToBeRemoved.get(i)).intValue();
	    removeApplication(applId);
	  }
	}
	
	/********************************************************************************************
	 * Deploy/start an application identified by applId.
	 ********************************************************************************************/

	private void deployApplication(Connection conn, int applId, int oaInstanceId, List appsToBeRemoved) 
	  throws DcmInteractionException, ResourceBrokerException, DataCenterException {
		String apiName = "deployApplication()";
		log.debug(apiName + "applId=" + applId + ","
		    + "oaInstanceId=" + oaInstanceId);
		
		/*******************************************************************************************************
		 * This application may never have been deployed before, in which case a DP may be used to deploy it.
		 * We detect this case by checking the enterprise application installer deployment for the application.
		 * If this deployment wasn't initialized then it hasn't been deployed, and thus we make a call to
		 * the DCM to deploy it.
		 *******************************************************************************************************/

	  ApplicationDeployment applicationDeployment = ApplicationDeployment.findById(conn, applId);
	  // if appl has not been deployed before, then we call on the application component to deploy it.
		if (applicationDeployment != null && applicationDeployment.isInitialized() == false)
		{
		  // The caller removes these ids from appReservationList after its loop.
		  appsToBeRemoved.add(new Integer(applId));
		  this.rb.removeApplication(conn, applId);
		  
		  log.debug("calling Application.Deploy() for " + applId);
		  
		  ApplicationComponentProxy applicationComponentProxy = new ApplicationComponentProxy();
		  applicationComponentProxy.deploy(applId);
		  
		  log.debug("called Application.Deploy() for " + applId);
		}
		else
		{
		  /* 
		   * call AIO to start Servers
		   */
		  Collection clusters = Cluster.findByApplication(conn, applId);
		  int[] clusterIds  = new int[clusters.size()];
		  int[] deltaServers = new int[clusters.size()];
		  String[] reasons = new String[clusters.size()];
		  int i = 0;
		  
		  for(Iterator iter = clusters.iterator(); iter.hasNext(); ){
		    Cluster cluster = (Cluster) iter.next();
				// skip unmanaged clusters
				if(! cluster.isManaged()) {
				  continue;
				}
				clusterIds[i] = cluster.getId();
				// Brings each managed cluster up to its minimum. For example, min 4 and 1 server
				// now gives +3. If the cluster already holds more than its minimum, the delta is
				// negative.
				deltaServers[i] = cluster.getMinServers() - Cluster.getServerCount(conn, clusterIds[i]);
				
				reasons[i] = "ReservationAgent: deploy Application Id=" + applId + ";oaInstanceId=" + oaInstanceId;
        log.debug(apiName + "cluster "+i + ":" + "clusterid=" + clusterIds[i]+",deltaServer="+deltaServers[i]+",reason="+reasons[i]);
  			i++;
    	}
			// With no managed clusters, i stays 0 and no recommendation is sent.
			if (i > 0) {
				log.debug(apiName + "processing "+ i + " recommendations out of " + "clusters.size()=" + clusters.size());
				// Make things fit.
				int[] finalClusterIds = new int[i];
				int[] finalDeltaServers = new int[i];
				String[] finalReasons = new String[i];
				for ( int j = 0 ; j < i ; j++) {
          finalClusterIds[j] = clusterIds[j];
          finalDeltaServers[j] = deltaServers[j];
          finalReasons[j] = new String(reasons[j]);
				}
				log.debug(apiName + "calling " + "recommendations.processRecommendations()"); 
				recommendations.processRecommendations(conn, finalClusterIds, finalDeltaServers, finalReasons);
			}
			log.debug(apiName + "Done " + "deploy applId=" + applId + "," + "oaInstanceId=" + oaInstanceId);
		}
	}
	
	/**
	 * Looks the deployment up on its own short-lived connection. An uninitialized deployment has
	 * its servers stopped; otherwise, including when no deployment is found, the application
	 * component undeploys the application.
	 */
	private void undeployApplication(int applId, int oaInstanceId) throws DcmInteractionException {
		String apiName = "undeployApplication()";
		log.debug(apiName + "applId=" + applId + ","
		    + "oaInstanceId=" + oaInstanceId);
		/* call the appropriate DCM api to stop (undeploy) the application 
		 * or stop the servers if the application deployment was not initialized */
			
		    Connection conn  = ConnectionManager.getConnection();
    
		    ApplicationDeployment applicationDeployment;
		    try
		    {
		      applicationDeployment = ApplicationDeployment.findById(conn, applId);
		    }
		    finally
		    {
		      ConnectionManager.closeConnection(conn);
		    }
        
		    if (applicationDeployment != null && applicationDeployment.isInitialized() == false)
		    {
		  		/* 
		  		 * call AIO to stop Servers
		  		 */
		  		// the connection above is closed: the clusters are read on a new one
		  		conn = ConnectionManager.getConnection();
		  		Collection clusters = Cluster.findByApplication(conn, applId);
		  		int[] clusterIds  = new int[clusters.size()];
		  		int[] deltaServers = new int[clusters.size()];
		  		String[] reasons = new String[clusters.size()];
		  		int i = 0;
		  		try {
		  		for(Iterator iter = clusters.iterator(); iter.hasNext(); ){
		  		    Cluster cluster = (Cluster) iter.next();
		  			// skip unmanaged clusters
		  			if(! cluster.isManaged()) {
		  				continue;
		  			}
		  			clusterIds[i] = cluster.getId();
		  			// Asks to stop every server the cluster currently has. For example, 3 servers
		  			// gives a delta of -3, so the cluster is emptied rather than reduced to its
		  			// minimum.
		  			deltaServers[i] = -Cluster.getServerCount(conn, clusterIds[i]);
		  			reasons[i] = "ReservationAgent: undeploy Application Id=" + applId + ";oaInstanceId=" + oaInstanceId;
	                log.debug(apiName + "cluster "+i + ":" + "clusterid=" + clusterIds[i]+",deltaServer="+deltaServers[i]+",reason="+reasons[i]); 
		  			i++;
		  		}
		  		} finally {
		  			ConnectionManager.closeConnection(conn);
		  		}
		  		// With no managed clusters, i stays 0, no connection is opened and nothing is
		  		// sent.
		  		if (i > 0) {
		  			log.debug(apiName + "processing "+ i + " recommendations out of " + "clusters.size()=" + clusters.size());
		  			// Make things fit.
		  			int[] finalClusterIds = new int[i];
		  			int[] finalDeltaServers = new int[i];
		  			String[] finalReasons = new String[i];
		  			for ( int j = 0 ; j < i ; j++) {
						finalClusterIds[j] = clusterIds[j];
						finalDeltaServers[j] = deltaServers[j];
						finalReasons[j] = new String(reasons[j]);	
		  			}
		  			log.debug(apiName + "calling " + "recommendations.processRecommendations()"); 
               // A fresh connection is opened for the recommendations. It is committed, wrapped as
               // DataCenterSystemException on SQLException, and always closed.
               conn = ConnectionManager.getConnection();
               try {
                   recommendations.processRecommendations(conn, finalClusterIds, finalDeltaServers, finalReasons);
                   conn.commit();
               } catch (SQLException e) {
                   throw new DataCenterSystemException(e);
               } finally {
                   ConnectionManager.closeConnection(conn);
               }
		  		}
		  		log.debug(apiName + "Done " + "undeploy applId=" + applId + "," + "oaInstanceId=" + oaInstanceId);
		    }
		    else
		    {
		      
        	  	    log.debug("calling Application.Undeploy() for " + applId);
        	  	    ApplicationComponentProxy applicationComponentProxy = new ApplicationComponentProxy();
                    applicationComponentProxy.unDeploy(applId);
                    log.debug("called Application.Undeploy() for " + applId);
		    }
	}
	
	
  /*
   * Undeploys servers when a master OA reservation is withdrawn.
   * The cluster is taken from the "cluster-id" property of the OA info.
   */
  
  private void undeployServers(Connection conn, ObjectiveAnalyzerInfo oaInfo)
      throws DcmInteractionException
  {
    String apiName = "undeployServers()";

    Properties prop = oaInfo.getOaProperties();
    String classname = oaInfo.getClassName();
    int oaInstanceId = oaInfo.getInstanceIdentifier();
    
    log.debug(apiName + "oaInstanceId=" + oaInstanceId + "," + "className=" + classname);
    
    // find cluster
    String clusterIdStr = prop.getProperty("cluster-id");
    // Without a cluster-id property nothing happens. A value that is not an integer makes parseInt
    // throw NumberFormatException.
    if (clusterIdStr != null)
    {
      Cluster cluster = Cluster.findById(conn, Integer.parseInt(clusterIdStr));
      int curNumOfServers = Cluster.getServerCount(conn, cluster.getId());
      
      log.debug(apiName + "clusterId=" + cluster.getId() 
          + "," + "curServers=" + curNumOfServers 
          + "," + "resServers=" + prop.getProperty("number-of-servers"));          
 
      if(!cluster.isManaged())
      {
        log.debug(apiName + "clusterId=" + cluster.getId() 
            + " not managed, no action.");
        return;
      }

      int[] clusterIds  = new int[1];
      int[] deltaServers = new int[1];
      String[] reasons = new String[1];
      
      // bring the cluster back to its minimum server count
      clusterIds[0] = cluster.getId();
      // Returns the cluster to its minimum rather than to zero. For example, min 2 and 5 servers
      // now gives -3; min 4 and 1 server gives +3.
      deltaServers[0] = cluster.getMinServers() - curNumOfServers;
      reasons[0] = "ReservationAgent: undeploy servers for Cluster Id=" 
          + cluster.getId() + ";oaInstanceId=" + oaInstanceId;
      log.debug(apiName + "clusterid=" + clusterIds[0]
                + ",deltaServer=" + deltaServers[0]
                + ",reason=" + reasons[0]
                + ",min=" + cluster.getMinServers());

      recommendations.processRecommendations(conn, clusterIds, deltaServers, reasons);

      log.debug(apiName + "Done " + "undeploy servers for clusterId="
          + cluster.getId() + "," + "oaInstanceId=" + oaInstanceId);
    }
    else
    {
      log.debug(apiName + "clusterId not found in oaInfo. No action");      
    }
  }
}
