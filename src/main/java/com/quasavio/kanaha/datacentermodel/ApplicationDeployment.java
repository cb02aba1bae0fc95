package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ApplicationDeploymentDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The deployment of an application: its logical application structure, the application
 * deployment template it was made from and its deployment plan. The key is the application id.
 */
public class ApplicationDeployment extends DomainObject {
	/**
	 * All instances share this one DAO; every read, update and delete goes through it.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ApplicationDeploymentDAO dao = new ApplicationDeploymentDAO();

	/**
	 * The key is the application id, so the field has no NEW_DOMAIN_OBJECT_ID default and stays 0
	 * until setId() is called.
	 */
	private int id;
	private int lasId;
	private int adtId;
	private String deploymentPlan;
	private String deploymentPlanByValues;
	/**
	 * False until setInitialized(true) is called.
	 */
	private boolean initialized;

	public ApplicationDeployment() {
	}

	/**
	 * The id of the application this deployment belongs to.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		// Every setter sets dirty, even when the new value equals the old one.
		dirty = true;
		this.id = id;
	}

	public int getLasId() {
		return lasId;
	}

	public void setLasId(int lasId) {
		dirty = true;
		this.lasId = lasId;
	}

	public int getAdtId() {
		return adtId;
	}

	public void setAdtId(int adtId) {
		dirty = true;
		this.adtId = adtId;
	}

	public String getDeploymentPlan() {
		return deploymentPlan;
	}

	public void setDeploymentPlan(String deploymentPlan) {
		dirty = true;
		this.deploymentPlan = deploymentPlan;
	}

	public String getDeploymentPlanByValues() {
		return deploymentPlanByValues;
	}

	public void setDeploymentPlanByValues(String deploymentPlanByValues) {
		dirty = true;
		this.deploymentPlanByValues = deploymentPlanByValues;
	}

	/**
	 * False for a new application whose deployment has not been set up yet.
	 */
	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		dirty = true;
		this.initialized = initialized;
	}

	/**
	 * Returns the deployment of the application, or null if it has none.
	 */
	public static ApplicationDeployment findById(Connection context, int applicationId) {
		try {
			return dao.findByPrimaryKey(context, applicationId);
		} catch (SQLException e) {
			// The SQLException is rethrown wrapped in DataCenterSystemException, so callers do not
			// declare or catch SQLException.
			throw new DataCenterSystemException(e);
		}
	}

	public static void delete(Connection context, int applicationId) {
		try {
			dao.delete(context, applicationId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the clusters of the application that the resource broker manages, that is those not
	 * ignored by it, or null if the application is not in the data center model.
	 */
	public static Cluster[] getClustersForResourceBroker(Connection context, int applicationId) {
		// Returning null rather than an empty array separates a missing application from one whose
		// clusters are all ignored.
		if (Application.findById(context, applicationId) == null) {
			return null;
		}
		Collection clusters = new ArrayList();
		for (Iterator iter = Cluster.findByApplication(context, applicationId).iterator(); iter.hasNext();) {
			Cluster cluster = (Cluster) iter.next();
			if (!cluster.isIgnoredByResourceBroker()) {
				clusters.add(cluster);
			}
		}
		// The array is sized to the filtered list, so it is empty when every cluster is ignored by
		// the resource broker.
		return (Cluster[]) clusters.toArray(new Cluster[clusters.size()]);
	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
