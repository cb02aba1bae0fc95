package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareInstanceDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Represents a software resource instance on a managed system.
 */
public class SoftwareInstance extends SoftwareResource {

    public SoftwareInstance() {
    }

    /**
     * Private constructor
     */
    private SoftwareInstance(int id, String name, String locale, Integer softwareModuleId,
            Integer managedSystemId, Integer parentResourceId, Integer resourceTemplateId,
            boolean pending) {
        // TYPE fixes the DCM object type, so every instance built here is stored as a
        // SoftwareInstance.
        super(id, TYPE, name, locale, softwareModuleId, managedSystemId, parentResourceId,
                resourceTemplateId, pending);
    }

    /**
     * Create a software instance
     */
    public static SoftwareInstance createSoftwareInstance(Connection context, String name,
            String locale, Integer softwareModuleId, Integer managedSystemId, Integer parentResourceId,
            Integer resourceTemplateId, boolean pending) {
        SoftwareInstance softwareInstance = new SoftwareInstance(-1, name, locale, softwareModuleId,
                managedSystemId, parentResourceId, resourceTemplateId, pending);

        // Overwrites the -1 placeholder with the id from the insert.
        softwareInstance.setId(createSoftwareInstance(context, softwareInstance));
        return softwareInstance;
    }

    /**
     * Create the object, set the Id and return the id
     * 
     * @return the id
     */
    public static int createSoftwareInstance(Connection context, SoftwareInstance softwareInstance) {
        try {

            // The SRT definition id is copied from the current template before the insert so the
            // stored row matches it. Unlike doUpdate there is no null check, so a template id with
            // no matching template fails here with a NullPointerException.
            if (softwareInstance.getResourceTemplateId() != null) {
                SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(context, false,
                        softwareInstance.getResourceTemplateId());
                // Set the SRT definition id from the current srt
                softwareInstance.setSrtDefinitionId(srt.getSrtDefinitionId());
            }

            int softwareInstanceId = dao.insert(context, softwareInstance);
            softwareInstance.setId(softwareInstanceId);
            // Runs only after setId, because the setup works on a resource that already has its
            // id.
            initializeSoftwareResource(context, softwareInstance);
            return softwareInstanceId;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @return the instanceId
     */
    public int getInstanceId() {
        return getId();
    }

    /**
     * @param instanceId the instanceId to set
     */
    public void setInstanceId(int instanceId) {
        // setDirty flags the change so the object is written again on the next update.
        setId(instanceId);
        setDirty();
    }

    public String getResourceType() {
        return RESOURCE_TYPE;
    }

    /**
     * Get the software instance by id
     * 
     * @param context
     * @param id
     * @return SoftwareInstance
     */
    public static SoftwareInstance findSoftwareInstanceById(Connection context, int id) {
        try {
            return dao.findByPrimaryKey(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get the software instance with in the root resource tree by managed system id
     * 
     * @param context
     * @param systemId
     * @return Collection
     */
    public static Collection findAllInRootByManagedSystemId(Connection context, int systemId) {
        try {
            return dao.findAllInRootByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get the unidentified software instances with in the root resource tree by managed system id
     * 
     * @param context
     * @param systemId
     * @return Collection
     */
    public static Collection findAllUnidentifiedInRootByManagedSystemId(Connection context, int systemId) {
        try {
            return dao.findAllUnidentfiedInRootByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get the software instance by managed system id & module id
     * 
     * @param context
     * @param systemId
     * @param moduleId
     * @return Collection
     */
    public static Collection findByManagedSystemIdAndModuleId(Connection context, int systemId,
            Integer moduleId) {
        try {
            // The DAO takes the arguments in the opposite order, module first and then system.
            return dao.findByModuleIdAndSystemId(context, moduleId, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get the software instances by managed system id
     * 
     * @param context
     * @param systemId
     * @return Collection
     */
    public static Collection findByManagedSystemId(Connection context, int systemId) {
        try {
            return dao.findByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get the software instance by name
     * 
     * @param context
     * @param name
     * @return SoftwareInstance
     */
    public static SoftwareInstance findSoftwareInstanceByName(Connection context, String name) {
        try {
            return dao.findByName(context, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find all the software instances
     * 
     * @param context
     * @return Collection
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find all the software instances which has the specified parent Id
     * 
     * @param context
     * @param parentResourceId
     * @return Collection
     */
    public static Collection findByParentResource(Connection context, Integer parentResourceId) {
        try {
            return dao.findByParentResourceId(context, parentResourceId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find all software instances linked by a HOSTING dependency to the resource with the id passed in
     * 
     * @param context
     * @param hostingResourceId
     * @return Collection containing all found SoftwareInstance objects
     */
    public static Collection findByHostingResource(Connection context, Integer hostingResourceId) {
        try {
            // Only dependencies of type HOSTING are matched; other dependency types are ignored.
            return dao.findByResourceDependencyAndType(context, hostingResourceId,
                    SoftwareResourceDependencyType.HOSTING.getId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection context) {
        try {
            // The definition id is refreshed on every update so it follows the template; if the
            // template is gone the old value is kept.
            if (getResourceTemplateId() != null) {
                // Update the SRT definition id from the current srt
                SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(context, false,
                        getResourceTemplateId());
                if (srt != null)
                    setSrtDefinitionId(srt.getSrtDefinitionId());
            }
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Delete the object
     * 
     * @param context
     */
    public void delete(Connection context) {
        delete(context, getId());
    }

    /**
     * Delete the object
     * 
     * @param context
     * @param softwareInstanceId
     */
    public static void delete(Connection context, int softwareInstanceId) {
        // Order matters: dependencies and then child objects and associations are removed before
        // the instance row itself, so nothing is left pointing at a deleted row.
        try {
            deleteDependencies(context, softwareInstanceId);
            DcmObject.deleteChildObjectsAndAssociations(context, softwareInstanceId, TYPE);
            dao.delete(context, softwareInstanceId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns whether this software instance is running
     * 
     * @return true if the software instance is running
     */
    public boolean isRunning() {
        // Compares by state name; a null observed state counts as not running.
        return getObservedState() != null && getObservedState().equals(SoftwareState.RUNNING.getName());
    }

    /**
     * Instantiate a software resource template together with its children templates.
     * 
     * @param conn
     * @param name
     * @param resourceTemplate
     * @param parentSoftwareResourceId
     * @param hostingResourceId
     * @param installableId
     * @param softwareModuleId
     * @param deviceId
     * @param pendingResources
     */
    public static SoftwareResource instantiateTemplates(Connection conn, String name, SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId, Integer hostingResourceId, Integer installableId, Integer softwareModuleId,
            Integer deviceId, boolean pendingResources) {
        // Create the software resource
        SoftwareResource resource = SoftwareInstance.instantiateTemplate(conn, name, resourceTemplate,
                parentSoftwareResourceId, hostingResourceId, installableId, softwareModuleId, deviceId, pendingResources);
        
        // Children are created after the parent so that each child can point at the resource just
        // made.
        instantiateChildrenTemplates(conn, resourceTemplate, hostingResourceId, installableId, softwareModuleId,
                deviceId, pendingResources, resource);
        return resource;
    }

    /**
     * Instantiate a single software resource template
     */
    public static SoftwareResource instantiateTemplate(Connection conn, String name,
            SoftwareResourceTemplate resourceTemplate, Integer parentSoftwareResourceId, Integer hostingResourceId, Integer installableId,
            Integer softwareModuleId, Integer deviceId, boolean pendingResources) {
        
        // Locale is left null; updateFromSRT then fills in the rest from the template, so the row
        // is written twice.
        SoftwareInstance resource = SoftwareInstance.createSoftwareInstance(conn, name,
              null,
              softwareModuleId, deviceId, parentSoftwareResourceId,
              new Integer(resourceTemplate.getId()), pendingResources);

        // Update the resource information
        resource.updateFromSRT(conn, name, resourceTemplate, installableId, softwareModuleId);
        return resource;
    }

    private static SoftwareInstanceDAO dao = new SoftwareInstanceDAO();

    public static final DcmObjectType TYPE = DcmObjectType.getType(SoftwareInstance.class);
    /**
     * Name returned by getResourceType; it matches the simple class name.
     */
    public static final String RESOURCE_TYPE = "SoftwareInstance";
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

}
