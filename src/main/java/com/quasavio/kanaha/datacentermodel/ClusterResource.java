package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterResourceDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A software resource managed by a cluster domain, optionally on one of its nodes and in one of
 * its resource groups. The resource type is stored with each resource.
 */
public class ClusterResource extends SoftwareResource {

	// The DAO to access this type
	private static com.quasavio.kanaha.datacentermodel.dao.ClusterResourceDAO dao = new ClusterResourceDAO();

	/**
	 * Always set; unlike the node and group ids it cannot be null.
	 */
	private int clusterDomainId;
	/**
	 * Null when the resource is not placed on a particular node.
	 */
	private Integer clusterNodeId;
	private String resourceType;
	/**
	 * Null when the resource is in no resource group.
	 */
	private Integer resourceGroupId;

	public ClusterResource() {
	}

	public int getClusterDomainId() {
		return clusterDomainId;
	}

	public void setClusterDomainId(int clusterDomainId) {
		this.clusterDomainId = clusterDomainId;
		setDirty();
	}

	public Integer getClusterNodeId() {
		return clusterNodeId;
	}

	public void setClusterNodeId(Integer clusterNodeId) {
		this.clusterNodeId = clusterNodeId;
		setDirty();
	}

	/**
	 * @return the resource type stored with this cluster resource
	 */
	@Override
	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
		setDirty();
	}

	public Integer getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(Integer resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
		setDirty();
	}

	/**
	 * @return the cluster resources of the cluster domain on the given node
	 */
	public static Collection findByDomainIdAndClusterNodeId(Connection context, int clusterDomainId,
			Integer clusterNodeId) {
		try {
			// The node id goes to the DAO as given, null included.
			return dao.findByDomainIdAndClusterNodeId(context, clusterDomainId, clusterNodeId);
		} catch (SQLException e) {
			// The SQLException is wrapped in DataCenterSystemException, which needs no throws
			// clause, so callers need none either.
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection context) {
		try {
			// As for every software resource, the SRT definition id follows the current template.
			if (getResourceTemplateId() != null) {
				SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(context, false, getResourceTemplateId());
				// If no template is found, the current SRT definition id is kept.
				if (srt != null) {
					setSrtDefinitionId(srt.getSrtDefinitionId());
				}
			}
			// The SRT definition id is set before this write, so the row stores the new value.
			dao.update(context, this);
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}

	/**
	 * Deletes the dependencies, child objects and associations of the resource, then the resource
	 * itself.
	 */
	@Override
	public void delete(Connection context) {
		try {
			// Dependencies and child objects go first; the resource row is deleted last.
			deleteDependencies(context, getId());
			DcmObject.deleteChildObjectsAndAssociations(context, getId(), getObjectType());
			// If an earlier step throws, this delete does not run, and the earlier deletions are
			// not undone here.
			dao.delete(context, getId());
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}
}
