package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterResourceInFailoverDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Association of a cluster resource with a failover cluster resource.
 */
public class ClusterResourceInFailover extends DomainObject {

	// The DAO to access this type
	private static com.quasavio.kanaha.datacentermodel.dao.ClusterResourceInFailoverDAO dao = new ClusterResourceInFailoverDAO();

	private int id = NEW_DOMAIN_OBJECT_ID;
	/**
	 * Id of the failover cluster resource that holds the member.
	 */
	private int failoverClusterResourceId;
	/**
	 * Id of the member cluster resource.
	 */
	private int clusterResourceId;

	public ClusterResourceInFailover() {
	}

	/**
	 * Builds the object in memory only; createClusterResourceInFailover inserts it.
	 */
	private ClusterResourceInFailover(int id, int failoverClusterResourceId, int clusterResourceId) {
		this.id = id;
		this.failoverClusterResourceId = failoverClusterResourceId;
		this.clusterResourceId = clusterResourceId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		setDirty();
	}

	public int getFailoverClusterResourceId() {
		return failoverClusterResourceId;
	}

	public void setFailoverClusterResourceId(int failoverClusterResourceId) {
		this.failoverClusterResourceId = failoverClusterResourceId;
		setDirty();
	}

	public int getClusterResourceId() {
		return clusterResourceId;
	}

	public void setClusterResourceId(int clusterResourceId) {
		this.clusterResourceId = clusterResourceId;
		setDirty();
	}

	/**
	 * Puts the cluster resource into the failover cluster resource.
	 * @return the new association, holding the id given by the insert
	 */
	public static ClusterResourceInFailover createClusterResourceInFailover(Connection context,
			int failoverClusterResourceId, int clusterResourceId) {
		// Starts as NEW_DOMAIN_OBJECT_ID; the id returned by the insert replaces it.
		ClusterResourceInFailover association = new ClusterResourceInFailover(NEW_DOMAIN_OBJECT_ID,
				failoverClusterResourceId, clusterResourceId);
		try {
			// setId also marks the object dirty. If the insert throws, no association is returned.
			association.setId(dao.insert(context, association));
			return association;
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @return the associations of the failover cluster resource
	 */
	public static Collection findByFailoverClusterResourceId(Connection context, int failoverClusterResourceId) {
		try {
			return dao.findByFailoverClusterResourceId(context, failoverClusterResourceId);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}

	public void delete(Connection context) {
		try {
			// Deletes the row by id only; this object keeps its id and fields.
			dao.delete(context, getId());
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}
}
