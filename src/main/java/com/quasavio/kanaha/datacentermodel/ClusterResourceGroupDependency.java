package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterResourceGroupDependencyDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Dependency of a source resource group on a target resource group, named by its relationship
 * within a cluster domain.
 */
public class ClusterResourceGroupDependency extends DomainObject {

	// The DAO to access this type
	private static com.quasavio.kanaha.datacentermodel.dao.ClusterResourceGroupDependencyDAO dao = new ClusterResourceGroupDependencyDAO();

	private int id = NEW_DOMAIN_OBJECT_ID;
	/**
	 * Id of the source resource group; targetId below is the group it depends on.
	 */
	private int resourceGroupId;
	private int targetId;
	private String qualifier;
	private String relationshipName;
	/**
	 * Null when the dependency belongs to no cluster domain.
	 */
	private Integer clusterDomainId;

	public ClusterResourceGroupDependency() {
	}

	/**
	 * Builds the object in memory only; createClusterResourceGroupDependency inserts it.
	 */
	private ClusterResourceGroupDependency(int id, int resourceGroupId, int targetId, String qualifier,
			String relationshipName, Integer clusterDomainId) {
		this.id = id;
		this.resourceGroupId = resourceGroupId;
		this.targetId = targetId;
		this.qualifier = qualifier;
		this.relationshipName = relationshipName;
		this.clusterDomainId = clusterDomainId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		setDirty();
	}

	/**
	 * @return the id of the source resource group
	 */
	public int getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(int resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
		setDirty();
	}

	/**
	 * @return the id of the target resource group
	 */
	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
		setDirty();
	}

	public String getQualifier() {
		return qualifier;
	}

	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
		setDirty();
	}

	public String getRelationshipName() {
		return relationshipName;
	}

	public void setRelationshipName(String relationshipName) {
		this.relationshipName = relationshipName;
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
	 * Makes the resource group depend on the target resource group.
	 * @return the new dependency, holding the id given by the insert
	 */
	public static ClusterResourceGroupDependency createClusterResourceGroupDependency(Connection context,
			int resourceGroupId, int targetId, String qualifier, String relationshipName,
			Integer clusterDomainId) {
		// Starts as NEW_DOMAIN_OBJECT_ID; the id returned by the insert replaces it.
		ClusterResourceGroupDependency dependency = new ClusterResourceGroupDependency(NEW_DOMAIN_OBJECT_ID,
				resourceGroupId, targetId, qualifier, relationshipName, clusterDomainId);
		try {
			// setId also marks the object dirty. If the insert throws, no dependency is returned.
			dependency.setId(dao.insert(context, dependency));
			return dependency;
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	public static Collection findByClusterDomain(Connection context, Integer clusterDomainId) {
		try {
			// The domain id is an Integer and goes to the DAO as given, null included.
			return dao.findByClusterDomainId(context, clusterDomainId);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	public static ClusterResourceGroupDependency findByClusterDomainAndRelationshipName(Connection context,
			Integer clusterDomainId, String relationshipName) {
		try {
			// Returns a single dependency for the domain and relationship name, not a collection.
			return dao.findByClusterDomainAndRelationshipName(context, clusterDomainId, relationshipName);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @return the dependencies whose source is the resource group
	 */
	public static Collection findBySourceResourceGroup(Connection context, int resourceGroupId) {
		try {
			// Matches on the source side only; findByTargetResourceGroup matches the other side.
			return dao.findBySourceResourceGroupId(context, resourceGroupId);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @return the dependencies whose target is the resource group
	 */
	public static Collection findByTargetResourceGroup(Connection context, int resourceGroupId) {
		try {
			// Matches on the target side only; findBySourceResourceGroup matches the other side.
			return dao.findByTargetResourceGroupId(context, resourceGroupId);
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
}
