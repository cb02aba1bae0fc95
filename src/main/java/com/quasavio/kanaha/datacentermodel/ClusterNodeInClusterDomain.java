package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterNodeInClusterDomainDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Association of a cluster node with a cluster domain, with the node's display name, management
 * flag and states within that domain.
 */
public class ClusterNodeInClusterDomain extends DomainObject {

	// The DAO to access this type
	private static com.quasavio.kanaha.datacentermodel.dao.ClusterNodeInClusterDomainDAO dao = new ClusterNodeInClusterDomainDAO();

	/**
	 * Holds NEW_DOMAIN_OBJECT_ID until createClusterNodeInClusterDomain stores the id that the
	 * insert returns.
	 */
	private int id = NEW_DOMAIN_OBJECT_ID;
	private int clusterNodeId;
	private int clusterDomainId;
	private String displayName;
	private boolean managementNode;
	/**
	 * The observed and desired states are free strings; nothing here checks them or requires them
	 * to differ.
	 */
	private String observedState;
	private String desiredState;

	public ClusterNodeInClusterDomain() {
	}

	/**
	 * Builds the object in memory only; createClusterNodeInClusterDomain inserts it.
	 */
	private ClusterNodeInClusterDomain(int id, int clusterNodeId, int clusterDomainId, String displayName,
			boolean managementNode, String observedState, String desiredState) {
		this.id = id;
		this.clusterNodeId = clusterNodeId;
		this.clusterDomainId = clusterDomainId;
		this.displayName = displayName;
		this.managementNode = managementNode;
		this.observedState = observedState;
		this.desiredState = desiredState;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		// Every setter assigns the field first and then calls setDirty(), even when the value is
		// unchanged.
		this.id = id;
		setDirty();
	}

	public int getClusterNodeId() {
		return clusterNodeId;
	}

	public void setClusterNodeId(int clusterNodeId) {
		this.clusterNodeId = clusterNodeId;
		setDirty();
	}

	public int getClusterDomainId() {
		return clusterDomainId;
	}

	public void setClusterDomainId(int clusterDomainId) {
		this.clusterDomainId = clusterDomainId;
		setDirty();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		setDirty();
	}

	public boolean isManagementNode() {
		return managementNode;
	}

	public void setManagementNode(boolean managementNode) {
		this.managementNode = managementNode;
		setDirty();
	}

	public String getObservedState() {
		return observedState;
	}

	public void setObservedState(String observedState) {
		this.observedState = observedState;
		setDirty();
	}

	public String getDesiredState() {
		return desiredState;
	}

	public void setDesiredState(String desiredState) {
		this.desiredState = desiredState;
		setDirty();
	}

	/**
	 * Associates the cluster node with the cluster domain.
	 * @return the new association, holding the id given by the insert
	 */
	public static ClusterNodeInClusterDomain createClusterNodeInClusterDomain(Connection context,
			int clusterNodeId, int clusterDomainId, String displayName, boolean managementNode,
			String observedState, String desiredState) {
		// Built with NEW_DOMAIN_OBJECT_ID because the real id exists only after the insert.
		ClusterNodeInClusterDomain association = new ClusterNodeInClusterDomain(NEW_DOMAIN_OBJECT_ID,
				clusterNodeId, clusterDomainId, displayName, managementNode, observedState, desiredState);
		try {
			// Replaces the placeholder id with the one the insert returns; setId() also marks the
			// new object dirty.
			association.setId(dao.insert(context, association));
			return association;
		} catch (SQLException ex) {
			// On failure no association is returned, and the SQLException is wrapped unchecked.
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @return the associations of the cluster domain, ordered by association id
	 */
	public static Collection findByClusterDomain(Connection context, int clusterDomainId) {
		try {
			// The DAO decides the ordering by association id; an empty result comes back as
			// whatever collection the DAO returns.
			return dao.findByClusterDomainId(context, clusterDomainId);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @return the associations of the cluster node, ordered by association id
	 */
	public static Collection findByClusterNode(Connection context, int clusterNodeId) {
		try {
			return dao.findByClusterNodeId(context, clusterNodeId);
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
			// Deletes by the current id, so an object that was never inserted passes
			// NEW_DOMAIN_OBJECT_ID.
			dao.delete(context, getId());
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}
}
