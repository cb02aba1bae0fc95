package com.quasavio.kanaha.resourcebroker.optimizer;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.ObjectiveAnalyzer;
import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.ibm.tivoli.orchestrator.util.plots.Surface;
import com.quasavio.kanaha.datacentermodel.ApplicationDeployment;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.OAInstance;
import com.quasavio.kanaha.datacentermodel.OAStatus;
import com.quasavio.kanaha.datacentermodel.ObjectiveAnalyzerInfo;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.MessageCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * This is a Singleton, which manages the ObjectiveAnalyzers 
 * per cluster.
 */
public class ObjectiveAnalyzerManager {
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static TIOLogger log = TIOLogger.getLogger(ObjectiveAnalyzerManager.class.getName());

	private ApplicationUC dcm = null;
	
	// map<appId:Integer, HashMap<oaId:Integer, objectiveAnalyzer>
	// HashMap<oaId:Integer, objectiveAnalyzer>
	private HashMap hmOAHashMapByAppId  = null;
	
	// hashMap with all OA Properties
	private HashMap hmOAPropertiesByOA = null;
	
	// map<clusterId:Integer, appId:Integer>
	private HashMap hmAppIdByClusterId;
	
	// hashmap with all surface and OA Properties
	private HashMap hmSurfaceAndPropertiesByClusterId;
	
	/** The singleton instance */
	private static ObjectiveAnalyzerManager theInstance = new ObjectiveAnalyzerManager();

	/**
	 * True only when all four maps are empty, i.e. every application added has been removed again.
	 */
	public boolean allStorageReleased() {
		if (hmOAHashMapByAppId.size()==0 &&
			hmOAPropertiesByOA.size()==0 &&
			hmAppIdByClusterId.size()==0 &&
			hmSurfaceAndPropertiesByClusterId.size()==0) {
			return true;
		}
		return false;		
	}
	
	/**
	 *	Creates the manager with empty maps.
	 */
	public ObjectiveAnalyzerManager() {
		hmOAHashMapByAppId = new HashMap();
		hmOAPropertiesByOA = new HashMap();
		hmAppIdByClusterId = new HashMap();
		hmSurfaceAndPropertiesByClusterId = new HashMap();
	}	
	
	/**
	 * Sets the ApplicationUC used to look up and create Objective Analyzers.
	 * 
	 * @param dcm A specific ApplicationUC.
	 */
	public void setDCM(ApplicationUC dcm) {
		this.dcm = dcm;
	}
	
	/**
	 * Creates the instances (of OA) for one specific application id.
	 * @param applicationId
	 * 
	 */
	public void addApplication(int applicationId) {
		String method = "addApplication(appId="+applicationId+")";
		log.debug(method);

		// Key for hmOAHashMapByAppId; the inner map is created once and reused, so calling this
		// twice for one app keeps existing analyzers.
		Integer appIdObj = new Integer(applicationId);
		// hmOaCollectionByInstanceId is map of OA with instanceId as key
		HashMap hmOaCollectionByInstanceId = (HashMap)hmOAHashMapByAppId.get(appIdObj);

		if (hmOaCollectionByInstanceId == null) {
			hmOaCollectionByInstanceId = new HashMap();
			hmOAHashMapByAppId.put(appIdObj, hmOaCollectionByInstanceId);
		}

		// get list of oa to create
		Collection oaInfoList = dcm.findObjectiveAnalyzerInfoListByApplicationIDStatus(applicationId, OAStatus.DEPLOYED);
		log.debug(method+"creating all OA instances with DEPLOYED status for appId="+applicationId+",size of oaInfolist="+oaInfoList.size());
		Iterator iter = oaInfoList.iterator();
		// j is only a one-based counter for the log lines.
		for (int j=1; iter.hasNext(); j++) {
			ObjectiveAnalyzerInfo oaInfo = (ObjectiveAnalyzerInfo)iter.next();

			log.debug(method+"("+j+")"+"calling addObjectiveAnalyzer(appId="+applicationId+",oaInfoId="+oaInfo.getInstanceIdentifier()+")");
			// Must run after the inner map exists, since addObjectiveAnalyzer logs an error and
			// adds nothing when it is missing.
			addObjectiveAnalyzer(applicationId, oaInfo);
		}
		
		
		/*
		 * update hmAppIdByClusterId, map from clusterId to applicationId
		 */
		Cluster[] appClusters = null;
		Connection conn = ConnectionManager.getConnection();
		// A failure here is logged and treated as no clusters, so the analyzers stay registered
		// but no cluster maps to this app.
		try {
			appClusters = ApplicationDeployment.getClustersForResourceBroker(conn, applicationId);
		}
		catch (Exception ex) {
			log.error(method+"Exception from applicationDeployment.getClustersForResourceBroker(),"+
					"assume NO cluster for appId="+applicationId);
			log.error(method+ex.toString());
		}
		finally {
			// Runs on success and on failure so the connection is always handed back.
			ConnectionManager.closeConnection(conn);
		}
		
		if (appClusters != null) {
			for (int i=0; i < appClusters.length; i++) {
				Cluster cluster = appClusters[i];
				// map of all clusterid and local applicationId
				hmAppIdByClusterId.put(new Integer(cluster.getId()), new Integer(applicationId));
				log.debug(method+"mapping clusterId="+cluster.getId()+
						", appId="+applicationId);
			}
		}
	}


	/**
	 * This routine will be called when a cluster moves in or out of
	 * the managed state.
	 */
	public void onManagedEvent(int clusterId, boolean isManaged) {
		// Forwards the managed-state change to every analyzer of the cluster's application; an
		// unknown cluster is logged and ignored.
		Iterator iter = null;

		try {
			iter = getObjectiveAnalyzers(clusterId).iterator();
		} catch (ResourceBrokerException e) {
			log.error("getObjectiveAnalyzers failed for clusterId=" + clusterId, e);
			return;
		}

		while (iter.hasNext()) {
			ObjectiveAnalyzer oa = (ObjectiveAnalyzer) iter.next();
			if (oa != null) {
				try {
					// One analyzer failing is logged and the rest still receive the event.
					oa.onManagedEvent(clusterId, isManaged);
				} catch (ObjectiveAnalyzerException e) {
					log.error("onManagedEvent failed for clusterId=" + clusterId, e);
				}
			}
		}
	}

	/**
	 * Null unless startDecisionCycle has run for this cluster and endDecisionCycle has not yet
	 * removed the list.
	 */
	public Collection getSurfaceAndPropertiesList(int clusterId) {
		return (Collection) hmSurfaceAndPropertiesByClusterId.get(new Integer(clusterId));
	}

	/**
	 * This routine loads and creates a new Objective Analyzer object.
	 * It's called by addObjectiveAnalyzer.
	 * 
	 * @param classname - Fully qualified name of the Objective Analyzer class.
	 * @param dcmObjectId - Id for DCM to call back.
	 * @param startupParameters - Properties passed to the analyzer's init.
	 * @return An instance of the Objective Analyzer.
	 * @throws ResourceBrokerException
	 */
	private ObjectiveAnalyzer createObjectiveAnalyzer(String classname, int dcmObjectId, Properties startupParameters) throws ResourceBrokerException {

		ObjectiveAnalyzer objectiveAnalyzer = null;

		// A null classname skips loading and falls through to the COPPEZ096E error below.
		if (classname != null) {
			try {
				Class objectiveAnalyzerClass = Class.forName(classname);
				// Needs a public no-argument constructor; otherwise IllegalAccessException or
				// InstantiationException becomes a ResourceBrokerException.
				objectiveAnalyzer = (ObjectiveAnalyzer) objectiveAnalyzerClass.newInstance();
				objectiveAnalyzer.init(dcm, dcmObjectId, startupParameters);
			} catch (ClassNotFoundException exc) {
				log.warn("Cannot find ObjectiveAnalyzer class " + classname);
				throw new ResourceBrokerException(ErrorCode.COPPEZ079EunexpectedResourceBrokerError, exc);
			} catch (IllegalAccessException exc) {
				throw new ResourceBrokerException(ErrorCode.COPPEZ079EunexpectedResourceBrokerError, exc);
			} catch (InstantiationException exc) {
				throw new ResourceBrokerException(ErrorCode.COPPEZ079EunexpectedResourceBrokerError, exc);
			} catch (ObjectiveAnalyzerException exc) {
				throw new ResourceBrokerException(ErrorCode.COPPEZ079EunexpectedResourceBrokerError, exc);
			} catch (RuntimeException exc) {
				// Catches runtime failures from loading, the cast or init, so callers see only
				// ResourceBrokerException.
				throw new ResourceBrokerException(ErrorCode.COPPEZ079EunexpectedResourceBrokerError, exc);
			}
		}

		if (objectiveAnalyzer == null) {
			throw new ResourceBrokerException(ErrorCode.COPPEZ096EcreateOAInstanceError, 
					new String [] {String.valueOf(dcmObjectId), classname});
		}
		return objectiveAnalyzer;
	}

	/**
	 * Remove the Objective Analyzers for this application.
	 * 
	 * @param applicationId
	 */
	public void removeApplication(int applicationId) {
		String method = "removeApplication()";
		log.debug(method+"removeApplication id=" + applicationId);
		
		HashMap oaHashMap_ = (HashMap)hmOAHashMapByAppId.get(new Integer(applicationId));
		// Iterates a copy because removeObjectiveAnalyzer deletes entries from the live map during
		// the loop; an app never added gives null here and throws.
		HashMap oaHashMap = (HashMap)oaHashMap_.clone();

		if (oaHashMap.isEmpty()) {
			log.debug(method+"Application ID " + applicationId + " does not have any remaining Objective Analyzers!");
			oaHashMap = new HashMap();
		}
		else {

			Set keySet = oaHashMap.keySet();
			log.debug(method+"removing OA for appId="+applicationId+",numOfOA="+keySet.size());

			Iterator iter = keySet.iterator();
			for (int j=1; iter.hasNext(); j++) {
				int oaInstanceId = ((Integer)iter.next()).intValue();

				log.debug(method+"("+j+")"+"calling removeObjectiveAnalyzer(appId="+applicationId+",oaId="+oaInstanceId+")");
				removeObjectiveAnalyzer(applicationId, oaInstanceId);
			}
		}


		// Drops the inner map even when it was already empty.
		hmOAHashMapByAppId.remove(new Integer(applicationId));

		/*
		 * update hmAppIdByClusterId to remove all mapping of {clusterid, applicationId}
		 */
		Collection clusters = dcm.findClustersByApplicationId(applicationId);
		Iterator clusterIterator = clusters.iterator();
		while (clusterIterator.hasNext())
		{
			Cluster cluster = (Cluster) clusterIterator.next();
			hmAppIdByClusterId.remove(new Integer(cluster.getId()));
		}
	}

	// Pairs the analyzer's breach probability surface with its properties; null if there is no surface
	private SurfaceAndProperties buildSurfaceAndProperties(int clusterId, ObjectiveAnalyzer oa) {

		// Analyzers without stored properties get an empty set rather than null.
		Properties prop = (Properties)hmOAPropertiesByOA.get(oa);
		if (prop == null) {
			prop = new Properties();
		}

		Surface surface = null;
		try {
			// A failure is logged and handled like a missing surface, so the analyzer is left out
			// of the list.
			surface = oa.getBreachProbabilitySurface(clusterId);
		} catch (ObjectiveAnalyzerException e) {
			log.error("getBreachProbabilitySurface failed for clusterId=" + clusterId, e);
		}
		if (surface == null) {
			return null;
		}

		// App id can be null if the cluster mapping was removed meanwhile.
		return new SurfaceAndProperties(surface, prop, (Integer)hmAppIdByClusterId.get(new Integer(clusterId)));
	}
	
	/**
	 * Starts the decision cycle for all the Objective Analyzers
	 * associated with the application which this cluster is part
	 * of.
	 * 
	 * @param clusterId
	 */
	public void startDecisionCycle(int clusterId) throws ResourceBrokerException {

		// A surface is still collected when startDecisionCycle failed for that analyzer.
		Collection surfaceAndPropertiesList = new ArrayList();

		log.debug("about to getObjectiveAnalyzers for clusterid="+clusterId);
		Iterator iter = getObjectiveAnalyzers(clusterId).iterator();
		while (iter.hasNext()) {
			ObjectiveAnalyzer oa = (ObjectiveAnalyzer) iter.next();
			if (oa != null) {
				try {
					oa.startDecisionCycle(clusterId);
				} catch (ObjectiveAnalyzerException e) {
					log.error("startDecisionCycle failed for clusterId=" + clusterId, e);
				}
				SurfaceAndProperties surfaceAndProperties = buildSurfaceAndProperties(clusterId, oa);
				if (surfaceAndProperties != null) {
					surfaceAndPropertiesList.add(surfaceAndProperties);
				}
			}
		}
		// Replaces any list from an earlier cycle of this cluster; endDecisionCycle removes it.
		hmSurfaceAndPropertiesByClusterId.put(new Integer(clusterId), surfaceAndPropertiesList);
	}

	/**
	 * Ends the decision cycle for all the Objective Analyzers
	 * associated with the application which this cluster is part
	 * of.
	 * 
	 * @param clusterId
	 */
	public void endDecisionCycle(int clusterId) throws ResourceBrokerException {
		// Throws before touching any analyzer when the cluster is unknown, leaving the stored
		// surface list in place.
		Iterator iter = getObjectiveAnalyzers(clusterId).iterator();
		while (iter.hasNext()) {
			ObjectiveAnalyzer oa = (ObjectiveAnalyzer) iter.next();
			if (oa != null) {
				try {
					oa.endDecisionCycle(clusterId);
				} catch (ObjectiveAnalyzerException e) {
					log.error("endDecisionCycle failed for clusterId=" + clusterId, e);
				}
			}
		}
		// Removed even when some analyzers failed to end their cycle.
		hmSurfaceAndPropertiesByClusterId.remove(new Integer(clusterId));
	}


	/**
	 * This routine provides all the Objective Analyzers for a particular Cluster
	 * 
	 * @param clusterId
	 * @exception ResourceBrokerException
	 */
	public Collection getObjectiveAnalyzers(int clusterId) throws ResourceBrokerException {
		// Only clusters registered through addApplication resolve; others throw COPPEZ099E with
		// the cluster id.
		Integer applicationId = (Integer)hmAppIdByClusterId.get(new Integer(clusterId));
		
		if (applicationId == null) {
			throw new ResourceBrokerException(ErrorCode.COPPEZ099EresourceBrokerErrorUnknownClusterId_,
					""+clusterId);
		}

		HashMap hmOaCollectionByInstanceId  = (HashMap)hmOAHashMapByAppId.get(applicationId);

		Collection oaCollection = null;
		// Throws if the app id is mapped but its inner map was removed.
		if (hmOaCollectionByInstanceId.isEmpty()) {
			
			log.warnMessage(MessageCode.COPPEZ108WnoObjectiveAnalyzers, applicationId);
			oaCollection= new ArrayList();
		} else {
			// Live view of the map; changes to the app's analyzers during iteration can make
			// iteration fail.
			oaCollection = hmOaCollectionByInstanceId.values();
		}

		return oaCollection;
	}
	
	

	/**
	 * Add a specific Objective Analyzer to the current list of Objective Analyzers.
	 * Done during creation process. (but only if it's not there.)
	 * 
	 * @param oaInfo - Objective Analyzer 
	 */
	public int addObjectiveAnalyzer(int applicationId, ObjectiveAnalyzerInfo oaInfo) {

		String method = "addObjectiveAnalyzer()";
		// Same properties object is stored per analyzer for buildSurfaceAndProperties.
		Properties prop = oaInfo.getOaProperties();
		String classname = oaInfo.getClassName();
		int instanceIdentifier = oaInfo.getInstanceIdentifier();

		ObjectiveAnalyzer oa = null;

		// get map of oa for this application
		HashMap hmOaCollectionByInstanceId = (HashMap)hmOAHashMapByAppId.get(new Integer(applicationId));
		if (hmOaCollectionByInstanceId == null) {
			log.error(method+"Cannot find hmOaCollectionByInstanceId for appId="+applicationId);
		}
		else {
			Integer oaIdObj = new Integer(instanceIdentifier);
			
			// check if oa already exist
			oa = (ObjectiveAnalyzer)hmOaCollectionByInstanceId.get(oaIdObj);
			if (oa == null) {
				log.debug(method+"creating OA instance: "+
						"appId="+applicationId+",oaInfoId="+instanceIdentifier+",className="+classname);
				try {
					// The analyzer is initialised with the application id as its DCM callback id,
					// not the instance id.
					oa = createObjectiveAnalyzer(classname, applicationId, prop);
				} catch (ResourceBrokerException rbe) {
					log.error(method+"Exception while creating ObjectiveAnalyzer: ", rbe);
					// A failed creation is only logged; the id is still returned and nothing is
					// stored.
					oa = null;
				}

				if (oa != null) {
					log.debug(method+"adding to HashMap OA with Id=" + instanceIdentifier);
					hmOaCollectionByInstanceId.put(oaIdObj, oa);

					hmOAPropertiesByOA.put(oa, prop);
				}
			}
			else {
				log.debug(method+"OA already exist,appId="+applicationId+
						",oaInfoId="+instanceIdentifier+",className="+classname);				
			}
		}
		// Returned whether or not an analyzer was created or already existed.
		return instanceIdentifier;
	}

	/**
	 * Allows the DCM to permanently remove an Objective Analyzer
	 * from a particular application. When the Objective Analyzer
	 * is removed, it is shut down and no longer attached to the application.
	 */
	public void removeObjectiveAnalyzer(int applicationId, int oaInstanceId) {
		String method = "removeObjectiveAnalyzer()";

		HashMap hmOaCollectionByInstanceId = (HashMap)hmOAHashMapByAppId.get(new Integer(applicationId));
		// Missing app map means the application was already removed; nothing to do.
		if (hmOaCollectionByInstanceId == null) {
			log.info(method+"cannot find hmOaCollectionByInstanceId in hmOAHashMapByAppId for appId="+applicationId+",probably removed by toMaintenance");
			return;
		}

		ObjectiveAnalyzer oa = (ObjectiveAnalyzer)hmOaCollectionByInstanceId.get(new Integer(oaInstanceId));
		if (oa == null) {
			log.error(method+"AppID " + applicationId + " does not have any Objective Analyzers instance with Id " + oaInstanceId);
		}
		else {
			try {
				log.debug(method+"shutting down OA id="+oaInstanceId+" for appId="+applicationId);
				// A shutdown failure is logged and the analyzer is still unregistered.
				oa.shutdown();
			} catch (ObjectiveAnalyzerException e) {
				log.error(method+"OA shutdown failed for appId="+applicationId+",oaId="+oaInstanceId, e);
			}

			hmOAPropertiesByOA.remove(oa);
		}

		// Also clears a null entry under this id, if one exists.
		hmOaCollectionByInstanceId.remove(new Integer(oaInstanceId));
	}

	/**
	 * Every time this is referenced, returns the same instance.
	 * The instance is created eagerly.
	 * 
	 * @returns The Singleton instance.
	 */
	public static ObjectiveAnalyzerManager getInstance() {
		// One instance per class loader, created when the class loads.
		return theInstance;
	}


	/**
	 * Adjusts the number of instances of a specific Objective Analyzer
	 * type in an application, creating or deleting instances as needed.
	 * @param applicationId The id of the application we are looking in.
	 * @param objectiveAnalyzerType The type we're looking for.
	 * @param howMany The total number of instances we want.
	 * @exception DataCenterException
	 */
	public void cloneObjectiveAnalyzerInstance(
			int applicationId,
			String objectiveAnalyzerType,
			int howMany)
	throws DataCenterException
	{
		Collection objectiveAnalyzers =
			dcm.findObjectiveAnalyzerInstancesByApplicationAndType(applicationId, objectiveAnalyzerType);
		// Example: 2 existing and howMany 5 gives delta 3, creating three instances; howMany 1
		// gives delta -1, deleting one.
		int delta = howMany - objectiveAnalyzers.size();

		if (delta == 0) {
			return;
		}
		else if (delta > 0) {
			for ( ; delta > 0; delta--) {
				// Each new DCM instance is registered in memory right away so the running set
				// matches the DCM.
				int instanceId = dcm.createObjectiveAnalyzerInstance(applicationId, objectiveAnalyzerType, "TIO", null);
				this.addObjectiveAnalyzer(applicationId, dcm.findObjectiveAnalyzerInfo(instanceId));
			}
		}
		else {
			Iterator objectiveAnalyzersIter = objectiveAnalyzers.iterator();
			for ( ; delta < 0; delta++) {
				// Deletes in the collection's iteration order; the DCM row goes first, then the
				// in-memory analyzer is shut down.
				int instanceId = ((OAInstance)objectiveAnalyzersIter.next()).getId();
				dcm.deleteObjectiveAnalyzerInstance(instanceId);
				removeObjectiveAnalyzer(applicationId, instanceId);
			}
		}
	}

}
