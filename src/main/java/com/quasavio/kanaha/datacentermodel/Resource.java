/*
 * Models a resource that sits on a managed system, with a numeric resource type, an optional group
 * name, and managed and partitionable flags. It adds persistence and lookup through a shared DAO
 * and a direct JDBC bulk delete. Sizing reads the physical-volume total size for disks, or else a
 * size property qualified by the resource type name. Requirement checks turn a requirement name
 * into a resource type and then compare that resource's matching property against the
 * requirement's range. Deleting one resource runs a fixed cascade: the virtualization hook, child
 * objects and associations, config drift, and then either the physical volume or the resource row.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.ResourceDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class Resource extends ManagedElement {
    
    /**
     * Shared DAO used by every static finder, insert, update and delete except the bulk delete,
     * which sends its own SQL.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.ResourceDAO dao = new ResourceDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Component id under which getSize looks up the size property.
     */
    public static final int DEFAULT_COMPONENT = KanahaComponent.KANAHA.getId();
    
    public static final String RESOURCE_ALLOCATION_PROPERTY = "resource.allocation.id";
    
    private static final ResourceTypeExtension rte = new ResourceTypeExtension();
    
    public static final String SIZE_PROPERTY_NAME = "size";
    /**
     * Returned by getSize when no physical volume supplies a size and the property is missing or
     * cannot be parsed as a double.
     */
    public static final double DEFAULT_SIZE_VALUE = 1;
    
    public static final DcmObjectType TYPE = DcmObjectType.getType(Resource.class);

    /**
     * The system id is the id of the system on which the resource resides
     */
    private int systemId;

    private int resourceType;

    private String groupName;

    private boolean managed;
    
    private boolean partitionable;
    
    /**
     * A new resource has systemId -1 and its object type set to Resource.TYPE. The protected
     * constructor gets the same type by passing TYPE to the superclass.
     */
    public Resource () {
        systemId = -1;
        setObjectType(Resource.TYPE);
    }
    
    protected Resource(int id, String name, int systemId, int type, String groupName, boolean managed,
            boolean partitionable) {
        super(id, Resource.TYPE, name);
        this.systemId = systemId;
        this.resourceType = type;
        this.groupName = groupName;
        this.managed = managed;
        this.partitionable = partitionable; 
    }

    /**
     * Takes the text before the first dot as the type name. For example "x.y.z" gives "x", and a
     * name with no dot is used whole. A null name throws NullPointerException at indexOf.
     */
    public static ResourceType getResourceType(String requirementName) {
        if (requirementName.indexOf(".") >= 0) {
            String resourceTypeName = requirementName.substring(0, requirementName.indexOf("."));
            return ResourceType.getResourceType(resourceTypeName);
        }
        return ResourceType.getResourceType(requirementName);
    }
    /**
     * @return the id of the system on which the resource resides
     */
    public int getSystemId() {
        return systemId;
    }

    
    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    /**
     * Get the type of the resource.
     * 
     * @return the type of the resource
     */
    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getGroupName() {
        return groupName;
    }

    
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    
    public boolean isManaged() {
        return managed;
    }

    
    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    
    public boolean isPartitionable() {
        return partitionable;
    }

    
    public void setPartitionable(boolean partitionable) {
        this.partitionable = partitionable;
    }

    /**
     *  Get the name of the property corresponding to the given property name for this resource
     */
    public String getQualifiedPropertyName(String propertyName) {
        // Prefixes the property with the name of this resource's type. If the type is named T,
        // "size" becomes "T.size". The type id must resolve, or getName is called on whatever
        // getResourceType returns.
        return new StringBuffer().append(ResourceType.getResourceType(resourceType).getName()).append(".").append(propertyName).toString();
    }

    /**
     * Writes every field of this object through dao.update, and wraps a SQLException like the
     * other DAO calls.
     */
    protected void doUpdate(Connection conn) {
        try {
            dao.update(conn,  this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection getMonAppConfigResourceAssociations(Connection conn, int id) {
        return MonAppConfigResourceAssociation.findByResource(conn, id);
    }

    /**
     * Obtain the numeric sizing information for a Resource.  Disks use the total size of their
     * physical volume; otherwise the qualified "size" property is read.  The size defaults
     * to 1 when the property is missing or not a number.
     */
    public double getSize(Connection conn) {
        try {
            // attempt to use the size from physical_volume if this is a PV
            if (getResourceType() == ResourceType.DISK.getId()){
                // A disk is looked up as a physical volume by the resource's own id. If none
                // exists, the size property below is used.
                PhysicalVolume physicalVolume = PhysicalVolume.findById(conn, getId());
                if (physicalVolume != null) {
                    return physicalVolume.getTotalSize();
                }
            }
            
            // Reads the property under DEFAULT_COMPONENT for this object's id, using the key built
            // by getQualifiedPropertyName("size").
            String resourceSize = getProperty(conn, Resource.DEFAULT_COMPONENT, getObjectId().getId(), getQualifiedPropertyName(SIZE_PROPERTY_NAME));
            if (resourceSize == null) {
                return DEFAULT_SIZE_VALUE;
            } else {
                return Double.parseDouble(resourceSize);
            }
        } catch (NumberFormatException nfe) {
            // Only a value that cannot be parsed falls back to 1. For example "abc" gives 1.0,
            // while "2.5" gives 2.5.
            return DEFAULT_SIZE_VALUE;
        }
    }
    
    public void delete(Connection conn) throws DataCenterException {
        delete(conn, getId());
    }

    public static void deleteByManagedSystemIdExceptNic (Connection conn, int systemId) {
    	// The NIC type id is put straight into the SQL, and only systemId is bound as a parameter.
    	String sql = new StringBuffer("delete from dcm_resource where system_id = ? and resource_type != ").append(ResourceType.NIC.getId()).toString();
        PreparedStatement stmt = null;

		try {
			stmt = conn
					.prepareStatement(sql);
			stmt.setInt(1, systemId);
			// This removes rows directly, so none of the steps in delete(Connection, int) run for
			// these resources: no virtualization hook, no child cleanup, no config drift removal.
			stmt.executeUpdate();
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
		} finally {
            // The statement is closed even when the update fails, and any error while closing is
            // ignored so that it cannot hide the original exception.
            if (stmt != null)
                try {
                    stmt.close();
                } catch (SQLException ignore) {
                }
        }
    };  

    public static void delete(Connection conn, int id) throws DataCenterException {
        try {
            // Give the virtualization component a chance to clean up before the resource is deleted.
            ComponentFactory.getVirtualizationComponent().onDeleteResource(conn, id);
            
            // Child objects and associations are removed while the resource row still exists,
            // before the row itself is deleted below.
            DcmObject.deleteChildObjectsAndAssociations(conn, id, TYPE);
            // Delete associated ConfigDrift records for this resource.
            DcmObject.deleteConfigDriftByObjectId(conn, id, false, true, true, "resource");

            // A resource that is a physical volume is deleted through PhysicalVolume instead.
            PhysicalVolume pv = PhysicalVolume.findById(conn, id);
            if (pv != null) {
                PhysicalVolume.delete(conn, pv.getId());
            } else {
                // Only resources with no physical volume are removed through the resource DAO.
                dao.delete(conn,  id);
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByManagedSystem(Connection conn, int systemId) {
        try {
			return dao.findBySystemId(conn,  systemId);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
    };  

    public static Resource findByManagedSystemAndName(Connection conn, int managedSystemId, String name){
    
		try {
			return dao.findBySystemIdAndName(conn,  managedSystemId, name);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
    }
    
    public static Resource findResourceById(Connection conn, int resourceId)
    {
        try {
			return dao.findByPrimaryKey(conn, resourceId);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
    };
    
    public static Collection findBySystemIdAndResourceType(Connection conn, int systemId, int resourceType)
    {
        try {
			return dao.findBySystemIdAndResourceType(conn,  systemId,  resourceType);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
    };
    
    /**
     * Package-private. The DAO method takes isManaged first, ahead of the system id and type id.
     */
    static Collection findByManagedSystemAndResourceTypeAndManaged(Connection conn, int system_id, int resourceTypeId, boolean isManaged) {
        try {
            return dao.findByManagedAndSystemIdAndResourceType(conn, isManaged, system_id, resourceTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByPhysicalContainerAndManagedSystemAndResourceType(Connection context, int physicalContainerId, int systemId, int resourceTypeId) {
        try {
            // The container id is boxed into an Integer for the DAO call.
            return dao.findByPhysicalContainerAndManagedSystemAndResourceType(context, new Integer(physicalContainerId), systemId, resourceTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Same query as above, narrowed further by group name.
     */
    static Collection findByManagedSystemAndResourceTypeAndManagedAndGroupName(Connection conn, int system_id, int resourceTypeId, boolean isManaged, String groupName) {
        try {
            return dao.findByManagedAndSystemIdAndResourceTypeAndGroupName(conn, isManaged, system_id, resourceTypeId, groupName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Return Collection of distinct group names of all resources. This method will return an empty or non-empty
     * collection, but never null.
     * @return Collection of distinct group names of all resources
     */
    public static Collection getGroupNames(Connection conn) {
        //Get all resources and keep only the non-null group names
        HashMap groupNames = new HashMap();

        // Loads every resource and filters in memory.
        Collection resources = Resource.findAll(conn);
        for (Iterator resourcesIter = resources.iterator(); resourcesIter.hasNext();) {
            Resource resource = (Resource) resourcesIter.next();
            if (resource.getGroupName() != null) {
                // The group name is both key and value, so duplicates collapse to one entry. The
                // returned values follow HashMap order, which is not sorted.
                groupNames.put(resource.getGroupName(), resource.getGroupName());
            }
        }
        return groupNames.values();
    }
    
    public static Collection findAll(Connection conn) {
        try {
            return dao.findAll(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The id argument only seeds the object. It is then replaced by the id that dao.insert
     * returns.
     */
    public static Resource createResource(Connection conn, int id, String name, int systemId, int type, String groupName, boolean managed, boolean partitionable) {
        Resource resource = new Resource(id, name, systemId, type, groupName, managed, partitionable);
        resource.setId(createResource(conn, resource));
        return resource;
    }
    
    /**
     * Inserts an already built resource and returns the new id without setting it on the object.
     */
    public static int createResource(Connection context, Resource resource) {
        try {
            return dao.insert(context, resource);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static boolean isRequirementSatisfied(Connection conn, Collection resources, Requirement requirement) {
        // The requirement name, for example "x.y", selects type "x" and is also the exact property
        // key searched below.
        ResourceType requiredResourceType = getResourceType(requirement.getRequirementName());
        if (requiredResourceType != null) {
            for (Iterator it = resources.iterator(); it.hasNext();) {
                Resource nextResource = (Resource) it.next();
                // Resources of any other type are skipped. If the type name does not resolve, the
                // loop is skipped entirely and the result is false.
                if (nextResource.getResourceType() == requiredResourceType.getId()) {
                    // this is the resource type we are looking for
                    Collection properties = getProperties(conn, nextResource.getId());
                    for (Iterator it2 = properties.iterator(); it2.hasNext();)  {
                        DcmObjectProperty nextProperty= (DcmObjectProperty) it2.next();
                        if (nextProperty.getKey().equals(requirement.getRequirementName())) {
                            // The first property whose key equals the requirement name decides the
                            // result. Later resources are not examined, even when this one is out
                            // of range.
                            return requirement.isValueInRange(nextProperty.getValue());
                        }
                    }
                }
            }
        }
        // False when no resource of the required type has a property with that exact key.
        return false;
    }
}
