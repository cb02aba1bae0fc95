/*
 * Represents a resource group (display name, group type, parent and child group ids, desired and
 * observed state) as a DcmObject persisted through one static ResourceGroupDAO. Every setter marks
 * the object dirty, and doUpdate passes the whole object to the DAO's update. The
 * createResourceGroup overloads build a group with id -1, insert it, give the new row the default
 * access domain and only then store the returned id. Finders and delete forward to the same DAO;
 * dependency and node helpers delegate to ClusterResourceGroupDependency and
 * ClusterNodeInResourceGroup. SQLExceptions are rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.ResourceGroupDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class ResourceGroup extends DcmObject {


    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Acme\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Ltd.  2003, 2004, 2005, 2006\n"+
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA " +
        "ADP Schedule Contract with Acme Ltd.";

    /**
     * Type descriptor computed once from the class and passed to every DcmObject constructor call
     * here.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(ResourceGroup.class);

    /**
     * Declared as the dao interface type but built from the oracle implementation imported above;
     * shared by all static and instance methods.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.ResourceGroupDAO resourceGroupDAO = new ResourceGroupDAO();
    
    
	/**
	 * Also passed as the third DcmObject constructor argument; setDisplayName changes only this
	 * field.
	 */
	private String displayName;
	/**
	 * Nullable Integer ids, so a group can have no parent or child; a null value is passed on to
	 * the DAO as it is.
	 */
	private Integer parentGroupId;
	private Integer childGroupId;
	private String groupType;
	
	public Integer getChildGroupId() {
		return childGroupId;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	
	public String getGroupType() {
		return groupType;
	}

	public Integer getParentGroupId() {
		return parentGroupId;
	}

	public void setChildGroupId(Integer childGroupId) {
		this.childGroupId = childGroupId;
		// Every setter ends with setDirty after the assignment, so the change is recorded on the
		// inherited dirty state.
		setDirty();
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
		setDirty();
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		setDirty();
	}

	public void setParentGroupId(Integer parentGroupId) {
		this.parentGroupId = parentGroupId;
		setDirty();
	}

	
	/**
	 * Free-form state strings; only the seven-argument constructor and the setters fill them, so a
	 * group made by the five-argument factory starts with both set to null.
	 */
	private String desiredState;
	private String observedState;	
	
	public String getDesiredState() {
		return desiredState;
	}

	public String getObservedState() {
		return observedState;
	}

	/**
	 * @param desiredState
	 */
	public void setDesiredState(String desiredState) {
		this.desiredState = desiredState;
		setDirty();
	}

	/**
	 * @param observedState
	 */
	public void setObservedState(String observedState) {
		this.observedState = observedState;
		setDirty();
	}

    /**
     * Constructs the object, initializing its parent object type.
     */
    public ResourceGroup() {
        // Id -1 and a null third argument mark a group not yet stored; the caller then fills the
        // fields through the setters, each of which marks the object dirty.
        super(-1, TYPE, null);
    }

    /**
     * @param id
     * @param groupType
     * @param displayName
     * @param parentGroupId
     * @param childGroupId
     */
    private ResourceGroup(int id, String groupType, String displayName,Integer parentGroupId, Integer childGroupId ) {
        super(id, TYPE, displayName);
		// Fields are assigned directly rather than through the setters, so a newly built group is
		// not marked dirty.
		this.groupType = groupType;        
        this.displayName = displayName;
		this.parentGroupId = parentGroupId;
		this.childGroupId =  childGroupId;
    }

	/**
	 * @param id
	 * @param groupType
	 * @param displayName
	 * @param parentgroupId
	 * @param childid
	 * @param observedState
	 * @param desiredState
	 */
	private ResourceGroup(int id, String groupType, String displayName, Integer parentgroupId, Integer childid, String observedState, String desiredState) {
        super(id, TYPE, displayName);
		this.groupType = groupType;        
		this.displayName = displayName;	
		// As in the shorter constructor, no setter runs here, so nothing is flagged dirty.
		parentGroupId = parentgroupId;
		childGroupId = childid;
		this.observedState = observedState;
		this.desiredState = desiredState;
	}

	/**
     * @param context
     * @param groupType
     * @param displayName
     * @param parentGroupId
     * @param childGroupId
     */
    public static ResourceGroup createResourceGroup(Connection context, String groupType, String displayName, Integer parentGroupId, Integer childGroupId) {
        // Built with id -1 because the real id only exists once the row has been inserted.
        ResourceGroup  resourceGroup = new  ResourceGroup(
        		-1,
				groupType,
				displayName, 
				parentGroupId,
				childGroupId);
        // setId runs only after both the insert and the access domain step succeed; if either
        // fails, the exception propagates and no group is returned.
        resourceGroup.setId(createResourceGroup(context, resourceGroup));
        return resourceGroup;
    }

	/**
	 * @param context
	 * @param groupType
	 * @param displayName
	 * @param parentGroupId
	 * @param childGroupId
	 * @param observedState
	 * @param desiredState
	 * @return the created resource group
	 */
	public static ResourceGroup createResourceGroup(
		Connection context,
		String groupType,
		String displayName,
		Integer parentGroupId,
		Integer childGroupId,
		String observedState,
		String desiredState)
	{
        ResourceGroup  resourceGroup = new  ResourceGroup(
				-1,
				groupType, 
				displayName, 
				parentGroupId,
				childGroupId, 
				observedState,
				desiredState);
        // Same sequence as the five-argument overload, except that both state strings are also
        // stored.
        resourceGroup.setId(createResourceGroup(context, resourceGroup));
        return resourceGroup;
	}

	/**
	 * Inserts the resource group and assigns it the default access domain.
	 * @param context
	 * @param resourceGroup
	 * @return the id of the inserted resource group
	 */
	public static int createResourceGroup(Connection context, ResourceGroup resourceGroup)
	{
		try {
			// Insert first, because the access domain is attached using the new row's id.
			int resourceGroupId = resourceGroupDAO.insert(context, resourceGroup);
			// Uses the same connection as the insert, so every group made by these factories gets
			// the default access domain as part of the caller's work.
			AccessControlManager.setDefaultAccessDomain(context, resourceGroupId);
			return resourceGroupId;
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

        
    /**
     * @param conn
     * @param resourceGroupId
     * @param resourceGroupDependencyId
     * @param qualifier
     * @param relationshipName
     * @param clusterDomainId
     */
    public ClusterResourceGroupDependency createResourceGroupDependency(Connection conn,
            int resourceGroupId,
            int resourceGroupDependencyId,
            String qualifier,
            String relationshipName,
            Integer clusterDomainId) {
        // The group id comes from the argument, not from this object, so it need not equal
        // getId().
        return ClusterResourceGroupDependency.createClusterResourceGroupDependency(conn, resourceGroupId, resourceGroupDependencyId, qualifier, relationshipName, clusterDomainId);
    }

    
    /**
     * @param conn
     * @param resourceGroupId
     * @param clusterNodeId
     * @param clusterDomainId
     */
    public ClusterNodeInResourceGroup createClusterNodeInResourceGroup(Connection conn,int resourceGroupId, int clusterNodeId, Integer clusterDomainId) {
        // Delegates entirely, with the group id again taken from the argument; clusterDomainId may
        // be null.
        return ClusterNodeInResourceGroup.createClusterNodeInResourceGroup(conn, resourceGroupId, clusterNodeId,clusterDomainId);
    }

    protected void doUpdate(Connection context) {
		try {
			// Passes the whole object to the DAO's update.
			resourceGroupDAO.update(context, this);
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
    }


    public void delete(Connection context) {
        // Deletes by this object's id; on a group that was never inserted, that id is still -1.
        delete(context, getId());
    }
    public static void delete(Connection context, int repositoryId) {
		try {
			resourceGroupDAO.delete(context, repositoryId );
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
    }
    
	public static ResourceGroup findById(Connection context, int clusterResourceGroupId) {
		try {
			// Returns the DAO's result for this id; the result when no group matches is the DAO's.
			return resourceGroupDAO.findById(context, clusterResourceGroupId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static ResourceGroup findByName(Connection context, String name) {
		try {
			// findByName and findByDisplayName are separate DAO lookups; the column each one
			// matches is set in the DAO.
			return resourceGroupDAO.findByName(context, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static ResourceGroup findByDisplayName(Connection context, String displayName) {
		try {
			return resourceGroupDAO.findByDisplayName(context, displayName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    public static Collection findByGroupType(Connection context, String groupType) {
        try {
            // Returns every group of the given type as the DAO's Collection, unfiltered here.
            return resourceGroupDAO.findByGroupType(context, groupType);
        } catch (SQLException e) {
              throw new DataCenterSystemException(e);
        }
      }

	public static Collection findAll(Connection context) {
		try {
			// Returns every group as the DAO's Collection, without copying.
			return resourceGroupDAO.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByParentGroup(Connection context, Integer parentGroupId) {
		try {
			// A null parentGroupId is passed to the DAO unchanged.
			return resourceGroupDAO.findByParentGroupId(context, parentGroupId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
    /**
     * Returns the resource group dependencies that have the resource group 
     * passed as a parameter as a source
     * 
     * @param conn
     * @param resourceGroupId
     * @return collection of ClusterResourceGroupDependency
     */
    public static Collection getClusterResourceGroupDependenciesBySource(Connection conn, int resourceGroupId) {
        // Source side of the dependency relation; getClusterResourceGroupDependenciesByTarget
        // gives the opposite side.
        return ClusterResourceGroupDependency.findBySourceResourceGroup(conn, resourceGroupId);
    }
    
    /**
     * Returns the resource group dependencies that have the resource group 
     * passed as a parameter as a target
     * 
     * @param conn
     * @param resourceGroupId
     * @return collection of ClusterResourceGroupDependency
     */
    public static Collection getClusterResourceGroupDependenciesByTarget(Connection conn,int resourceGroupId) {
        // Target side of the dependency relation, found by a separate lookup rather than derived
        // from the source query.
        return ClusterResourceGroupDependency.findByTargetResourceGroup(conn, resourceGroupId);
    }
}
