/*
 * Binds a software resource dependency to a cluster node, with an optional cluster domain, and
 * maps that binding to its row through a static DAO shared by all instances.
 * createClusterResourceDependencyInNode builds the object with the new-object id, inserts it and
 * stores the returned id. findByClusterNodeId reads bindings back, while doUpdate and delete write
 * changes and remove rows by id. Every SQLException is rethrown wrapped in a
 * DataCenterSystemException, so callers handle one failure type.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterResourceDependencyInNodeDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A software resource dependency bound to a cluster node, optionally within a cluster domain.
 */
public class ClusterResourceDependencyInNode extends DomainObject {

	// The DAO to access this type
	private static com.quasavio.kanaha.datacentermodel.dao.ClusterResourceDependencyInNodeDAO dao = new ClusterResourceDependencyInNodeDAO();

	/**
	 * Starts as NEW_DOMAIN_OBJECT_ID until an insert supplies the stored id; delete and doUpdate
	 * both work from this value.
	 */
	private int id = NEW_DOMAIN_OBJECT_ID;
	private int clusterNodeId;
	private int softwareResourceDependencyId;
	/**
	 * Integer, so a binding outside any cluster domain stores null.
	 */
	private Integer clusterDomainId;

	public ClusterResourceDependencyInNode() {
	}

	/**
	 * Builds the object in memory only; createClusterResourceDependencyInNode inserts it.
	 */
	private ClusterResourceDependencyInNode(int id, int clusterNodeId, int softwareResourceDependencyId,
			Integer clusterDomainId) {
		this.id = id;
		this.clusterNodeId = clusterNodeId;
		this.softwareResourceDependencyId = softwareResourceDependencyId;
		this.clusterDomainId = clusterDomainId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public int getSoftwareResourceDependencyId() {
		return softwareResourceDependencyId;
	}

	public void setSoftwareResourceDependencyId(int softwareResourceDependencyId) {
		this.softwareResourceDependencyId = softwareResourceDependencyId;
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
	 * Binds the software resource dependency to the cluster node.
	 * @return the new object, holding the id given by the insert
	 */
	public static ClusterResourceDependencyInNode createClusterResourceDependencyInNode(Connection context,
			int clusterNodeId, int softwareResourceDependencyId, Integer clusterDomainId) {
		ClusterResourceDependencyInNode dependency = new ClusterResourceDependencyInNode(NEW_DOMAIN_OBJECT_ID,
				clusterNodeId, softwareResourceDependencyId, clusterDomainId);
		try {
			// The insert runs while the object still holds the new-object id; setId then stores
			// the returned key and also calls setDirty.
			dependency.setId(dao.insert(context, dependency));
			return dependency;
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @return the dependencies bound to the cluster node
	 */
	public static Collection findByClusterNodeId(Connection context, int clusterNodeId) {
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
			// Only this object's id is passed to the DAO, so the current id decides which row is
			// targeted.
			dao.delete(context, getId());
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}
}
