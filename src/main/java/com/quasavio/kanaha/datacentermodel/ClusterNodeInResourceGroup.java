package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterNodeInResourceGroupDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Association of a cluster node with a resource group, optionally within a cluster domain.
 */
public class ClusterNodeInResourceGroup extends DomainObject {

	// The DAO to access this type
	private static com.quasavio.kanaha.datacentermodel.dao.ClusterNodeInResourceGroupDAO dao = new ClusterNodeInResourceGroupDAO();

	private int id = NEW_DOMAIN_OBJECT_ID;
	private int resourceGroupId;
	private int clusterNodeId;
	/**
	 * Integer rather than int, so that null can mean the association belongs to no cluster domain.
	 */
	private Integer clusterDomainId;

	public ClusterNodeInResourceGroup() {
	}

	/**
	 * Builds the object in memory only; createClusterNodeInResourceGroup inserts it.
	 */
	private ClusterNodeInResourceGroup(int id, int resourceGroupId, int clusterNodeId, Integer clusterDomainId) {
		// Only sets fields; the id stays the placeholder until createClusterNodeInResourceGroup
		// inserts the row.
		this.id = id;
		this.resourceGroupId = resourceGroupId;
		this.clusterNodeId = clusterNodeId;
		this.clusterDomainId = clusterDomainId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		setDirty();
	}

	public int getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(int resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
		setDirty();
	}

	public int getClusterNodeId() {
		return clusterNodeId;
	}

	public void setClusterNodeId(int clusterNodeId) {
		this.clusterNodeId = clusterNodeId;
		setDirty();
	}

	public Integer getClusterDomainId() {
		return clusterDomainId;
	}

	public void setClusterDomainId(Integer clusterDomainId) {
		this.clusterDomainId = clusterDomainId;
		setDirty();
	}

	/**
	 * Puts the cluster node into the resource group.
	 * @return the new association, holding the id given by the insert
	 */
	public static ClusterNodeInResourceGroup createClusterNodeInResourceGroup(Connection context,
			int resourceGroupId, int clusterNodeId, Integer clusterDomainId) {
		ClusterNodeInResourceGroup association = new ClusterNodeInResourceGroup(NEW_DOMAIN_OBJECT_ID,
				resourceGroupId, clusterNodeId, clusterDomainId);
		try {
			// The id returned by the insert replaces NEW_DOMAIN_OBJECT_ID, and setId() marks the
			// object dirty.
			association.setId(dao.insert(context, association));
			return association;
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @return the associations of the resource group within the cluster domain
	 */
	public static Collection findByClusterDomainAndResourceGroup(Connection context,
			Integer clusterDomainId, int resourceGroupId) {
		try {
			// A null clusterDomainId is passed through to the DAO unchanged.
			return dao.findByClusterDomainAndResourceGroupId(context, clusterDomainId, resourceGroupId);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @return the associations within the cluster domain
	 */
	public static Collection findByClusterDomain(Connection context, Integer clusterDomainId) {
		try {
			// Here too, null is handed to the DAO as it is.
			return dao.findByClusterDomain(context, clusterDomainId);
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
			// Deletes by the current id, so an unsaved object passes NEW_DOMAIN_OBJECT_ID.
			dao.delete(context, getId());
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}
}
