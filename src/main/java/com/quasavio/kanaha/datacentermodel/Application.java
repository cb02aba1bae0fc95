/*
 * Models one application in the data center model and provides static lookup, creation, update and
 * cascading deletion for it. Instance state is the priority, the customer id and the resource
 * broker flag. Each setter marks the inherited dirty flag only when the value really changes, and
 * doUpdate writes the object back through the shared DAO after an update-permission check. Lookups
 * by id and name return null for rows that canRead rejects, and findAll passes its results through
 * filter. Many of the static methods just forward an application id to finders on related model
 * classes such as clusters, recommendations and objective analyzer instances.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.ApplicationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * An Application groups the data center model resources that belong to an application.
 */
public class Application extends DcmObject implements ResourceBrokerIgnorable {

	/**
	 * Single DAO instance shared by every static and instance method here. Every call on it is
	 * wrapped so that an SQLException is rethrown as DataCenterSystemException.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ApplicationDAO dao = new ApplicationDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n"+
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n"+
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Resolves the model type once, at class initialisation. The Class object is loaded by name
	 * through classForName and cached in applicationClass, so a missing class surfaces as
	 * NoClassDefFoundError instead of a checked exception.
	 */
	public static final DcmObjectType TYPE = DcmObjectType.getType((Application.applicationClass == null ? (Application.applicationClass = Application.classForName("com.quasavio.kanaha.datacentermodel.Application")) : Application.applicationClass));

	private double priority;
    private boolean ignoredByResourceBroker;
    private int customerId;

	public Application() {
		super();
	}

	/**
	 * Builds an in-memory object without touching the database; createApplication is what inserts
	 * it.
	 */
	public Application(int id, String name, double priority, boolean ignoredByResourceBroker, int customerId) {
		super(id, TYPE, name);
		this.priority = priority;
		this.customerId = customerId;
		this.ignoredByResourceBroker = ignoredByResourceBroker;
	}

	public double getPriority() {
		return priority;
	}

	/**
	 * Marks dirty only on an actual change. For example, setPriority(2.0) when priority is already
	 * 2.0 leaves both the field and dirty as they were.
	 */
	public void setPriority(double priority) {
		if (this.priority != priority) {
			dirty = true;
			this.priority = priority;
		}
	}

	public boolean isIgnoredByResourceBroker() {
		return ignoredByResourceBroker;
	}

	public int getCustomerId() {
		return customerId;
	}

	/**
	 * Uses the same change check as setPriority, so writing the current customer id back does not
	 * set dirty.
	 */
	public void setCustomerId(int customerId) {
		if (this.customerId != customerId) {
			dirty = true;
			this.customerId = customerId;
		}
	}

    public static SignalDescriptor getSignalDescriptor(Connection context, int applicationId, String signalName) {
        return SignalDescriptor.findByApplicationAndName(context, applicationId, signalName);  	
    }

    public static SignalDescriptor createSignalDescriptor(Connection context, int applicationId, String signalName) {
        return SignalDescriptor.createSignalDescriptor(context, applicationId, signalName);    	
    }

    public static Collection findOAInstancesByApplicationIDStatus(Connection context, int applicationId, OAStatus status) {
        return OAInstance.findByApplicationIDStatus(context, applicationId, status);    	
    }

    public static Collection findObjectiveAnalyzerInfoListByApplicationIDStatus(Connection context, int applicationId, OAStatus status) {
        return OAInstance.findObjectiveAnalyzerInfoListByApplicationIDStatus(context, applicationId, status);    	
    }

    /**
     * Non-locking lookup that applies the same read check as the three-argument form.
     */
    public static Application findById(Connection conn, int id) {
        return findById(conn, false, id);
    }
    
    /**
     * Fetches the row, passing forUpdate through to the DAO, then returns null when canRead
     * rejects it. Callers therefore cannot tell an unreadable application from a missing one.
     */
    public static Application findById(Connection conn, boolean forUpdate, int id) {

        Application result;

        try {
            result = dao.findByPrimaryKey(conn, forUpdate, id);
            if (!canRead(conn, result)) {
                result = null;
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

        return result;
    }

    /**
     * Follows the same pattern as findById, keyed by name: a row that canRead rejects comes back
     * as null.
     */
    public static Application findByName(Connection context, String name) {

    	Application result;

        try {
            result = dao.findByName(context, name);
            if (!canRead(context, result)) {
                result = null;
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

        return result;
    }

    //
    // Find all apps which are ignored by RB
    //
    public static Collection findIgnoredByResourceBroker(Connection conn) {
        // Passes true to the DAO and returns its collection directly, without the filter step that
        // findAll applies.
        try {
            return dao.findByIgnoredByResourceBroker(conn, true);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public void setIgnoredByResourceBroker(boolean ignoredByResourceBroker) {
        if (this.ignoredByResourceBroker != ignoredByResourceBroker) {
            dirty = true;
            this.ignoredByResourceBroker = ignoredByResourceBroker;
        }
    }

    /**
     * Looks up the ApplicationDeployment that shares the application's id and returns the plan
     * string from getDeploymentPlanByValues.
     */
    public static String getDeploymentPlan(Connection context, int appId) {
        ApplicationDeployment appDep = ApplicationDeployment.findById (context, appId);
        return appDep.getDeploymentPlanByValues();
    }
    
    public static Collection findByCustomer(Connection context, int customerId) {
    	try {
    		// Returns the DAO rows for the customer directly, with no read filter applied.
    		return dao.findByCustomerId(context, customerId);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
    }

	/**
	 * The permission check on this object's id runs before the DAO write. SQL failures from the
	 * write become DataCenterSystemException.
	 */
	protected void doUpdate (Connection context) {

		assertCanUpdate(context, getId());

		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Convenience form that passes -1 as the id. The stored id always comes from the insert.
	 */
	public static Application createApplication(Connection context, String name, double priority, boolean ignoredByResourceBroker, int customerId) {
		return createApplication (context, -1, name, priority, ignoredByResourceBroker, customerId);
	}

	public static Application createApplication(Connection context, int id, String name, double priority, boolean ignoredByResourceBroker, int customerId) {
		// The id given to the constructor is replaced by the one the insert returns, so the
		// returned object carries the database id.
		Application application = new Application(id, name, priority, ignoredByResourceBroker, customerId);
		application.setId(createApplication(context, application));
		return application;
	}

	/**
	 * Inserts the row, then assigns the default access domain to the new id on the same
	 * connection. The id the DAO returns is the one every createApplication overload ends up with.
	 */
	public static int createApplication(Connection context, Application application) {
		try {
			int applicationId = dao.insert(context, application);
			// Runs only after a successful insert, because it needs the id that the insert
			// produced.
			AccessControlManager.setDefaultAccessDomain(context, applicationId);
			return applicationId;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static Collection findWebClusterbyApplicationId(Connection context, int applicationId) {
        return Cluster.findWebByApplicationId(context, applicationId);
    }

    public static Collection getAllPools(Connection context, boolean forUpdate, int applicationId) {
        return SparePool.findByApplicationId(context, applicationId);
    }

    public static Collection getClusters(Connection context, int applicationId) {
        return Cluster.findByApplication(context, applicationId);
    }

    public static Collection getServers(Connection context, boolean forUpdate, int applicationId) {
        return Server.findByApplication(context, applicationId);
    }
    
    public static Collection findRecommendationRequestsByPeriod(Connection context, int appId, Date from, Date to) {
        return RecommendationRequest.findByApplicationAndPeriod(context, appId, from, to);
    }

    public static Collection getPendingRecommendationsByPeriod(Connection context, int id, Date from, Date to) {
        return Recommendation.findPendingByApplicationAndPeriod(context, id, from, to);
    }

    public static Collection getInProgressRecommendationsByPeriod(Connection context, int id, Date from, Date to) {
        return Recommendation.findInProgressByApplicationAndPeriod(context, id, from, to);
    }

    public static Collection getDeployedRecommendationsByPeriod(Connection context, int id, Date from, Date to) {
        return Recommendation.findDeployedByApplicationAndPeriod(context, id, from, to);
    }

    public static Collection getDeployedWithFailureRecommendationsByPeriod(Connection context, int id, Date from, Date to) {
        return Recommendation.findDeployedWithFailureByApplicationAndPeriod(context, id, from, to);
    }

    public static Collection getObsoleteRecommendationsByPeriod(Connection context, int id, Date from, Date to) {
        return Recommendation.findObsoleteByApplicationAndPeriod(context, id, from, to);
    }

    public static Collection getCancelledRecommendationsByPeriod(Connection context, int id, Date from, Date to) {
        return Recommendation.findCancelledByApplicationAndPeriod(context, id, from, to);
    }

    public static Collection getAllRecommendationsByPeriod(Connection context, int id, Date from, Date to) {
        return Recommendation.findAllByApplicationAndPeriod(context, id, from, to);
    }

    public static Collection getOAInstances(Connection context, int appId) {
        return OAInstance.findByApplicationID(context, appId);
    }

    public static Collection getOAInstancesByPeriod(Connection context, int appId, Date start, Date end) {
        return OAInstance.findByApplicationPeriod(context, appId, start, end);
    }

    public static Collection getOAInstancesByStatusPeriod(Connection context, int appId, int statusId, Date start, Date end) {
        return OAInstance.findByApplicationStatusPeriod(context, appId, statusId, start, end);
    }

    public static Collection getRecommendations(Connection context, int applicationId) {
        return Recommendation.findByApplication(context, applicationId);
    }

    /**
     * Unlike the other collection finders here, this one passes the DAO result through filter
     * before returning it.
     */
    public static Collection findAll(Connection context) {
        try {
        	return filter(context, dao.findAll(context));
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * Delegates to the static delete with this object's id.
     */
    public void delete(Connection context) throws DataCenterException {

        delete(context, getId());
    }

    public static void delete(Connection conn, int id) throws DataCenterException {

    	// The update check runs before anything is read or removed.
    	assertCanUpdate(conn, id);
    	
        try {
            // findById also applies the read check. When it yields null, whether the row is absent
            // or unreadable, the whole cascade is skipped and nothing is deleted.
            Application app = findById(conn, id);

            if (app != null) {
                // Dependent records are deleted first, in this order, and the application row
                // itself is removed last by dao.delete.
                deleteServiceLevelObjectives(conn, id);
                deleteServiceLevelAgreement(conn, id);
                deleteSignalDescriptors(conn, id);
                deleteClusters(conn, id);
                deleteOAInstances(conn, id);

            	// The deployment is looked up by the application's own id and deleted only if it
            	// exists.
            	if (ApplicationDeployment.findById (conn, id) != null) {
            		ApplicationDeployment.delete (conn, id);
            	}

                // Removes the generic child objects and associations recorded under this id and
                // type before the row itself goes.
                DcmObject.deleteChildObjectsAndAssociations(conn, id, TYPE);
                
                dao.delete(conn, id);
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Each delete helper loads the related objects for the application id and calls delete on each
     * one. An empty result deletes nothing.
     */
    private static void deleteOAInstances(Connection context, int id) {
        Iterator oaIter = OAInstance.findByApplicationID(context, id).iterator();
        while (oaIter.hasNext()) {
            OAInstance oa = (OAInstance) oaIter.next();
            oa.delete(context);
        }
    }

    private static void deleteClusters(Connection context, int id) throws DataCenterException {
        Iterator clusterIter = Cluster.findByApplication(context, id).iterator();
        while (clusterIter.hasNext()) {
            Cluster cluster = (Cluster) clusterIter.next();
            cluster.delete(context);
        }
    }

    private static void deleteSignalDescriptors(Connection context, int id) {
        Iterator sdescIter = SignalDescriptor.findByApplication(context, id).iterator();
        while (sdescIter.hasNext()) {
            SignalDescriptor desc = (SignalDescriptor) sdescIter.next();
            desc.delete(context);
        }
    }

    /**
     * Looks up a single agreement for the application; null means there is none to delete.
     */
    private static void deleteServiceLevelAgreement(Connection context, int id) {
        ServiceLevelAgreement sla = ServiceLevelAgreement.findByApplication(context, id);
        if (sla != null) {
            sla.delete(context);
        }
    }

    public static ServiceLevelAgreement getServiceLevelAgreement(Connection context, boolean lock, int id) {
        return ServiceLevelAgreement.findByApplication(context, id);
    }

    private static void deleteServiceLevelObjectives(Connection context, int id) {
        Iterator sloIter = ServiceLevelObjective.findServiceLevelObjectivesForApplication(context, id).iterator();
        while (sloIter.hasNext()) {
            ServiceLevelObjective slo = (ServiceLevelObjective) sloIter.next();
            slo.delete(context);
        }
    }

    /**
     * Instance shortcut that uses this object's id.
     */
    public boolean hasOAInstances(Connection context) {
        return hasOAInstances(context, getId());
    }

    public static boolean hasOAInstances(Connection context, int applicationId) {
    	return OAInstance.hasAppOAInstances(context, applicationId);
    }

    public Collection getInstancesByType(Connection connection, boolean lock, String type) {
        return getObjectiveAnalyzerInstancesByType(connection, getId(), type);
        }

    /**
     * Resolves the type name first. An unknown name gives a new empty ArrayList with no instance
     * query; otherwise instances are matched by application id and the type's id.
     */
    public static Collection getObjectiveAnalyzerInstancesByType(Connection connection, int applicationId, String type) {
        OAType _type = OAType.findByName(connection, type);
        if (_type == null) {
            return new ArrayList();
        } else {
            return OAInstance.findByApplicationAndType(connection, applicationId, _type.getId());
        }
    }

    /**
     * Loads a class by name and turns the checked ClassNotFoundException into a
     * NoClassDefFoundError with the same message. This lets it run inside the TYPE initializer.
     */
    static Class classForName( String className )
    {
	    try {
	    	return java.lang.Class.forName( className );
	    } catch( ClassNotFoundException e ) {
	    	throw new NoClassDefFoundError( e.getMessage() );
	    }
    }

    /**
     * Cache for the Class found by classForName. It starts null and is filled when TYPE is
     * initialised.
     */
    static Class applicationClass;
}
