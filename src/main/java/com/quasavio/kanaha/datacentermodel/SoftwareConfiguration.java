/*
 * Software configurations are software resources whose type is fixed to this class's
 * DcmObjectType. When a configuration is created with a resource template id, the template's SRT
 * definition id is copied onto it before the DAO insert. The key returned by insert becomes the
 * id, and initializeSoftwareResource then runs with that id. doUpdate repeats the template copy
 * before writing. Deletion removes dependencies, then child objects and associations, then the row
 * itself. instantiateTemplates creates one configuration from a template, fills it with
 * updateFromSRT, then instantiates the template's children beneath it.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareConfigurationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Represents a configuration of installed software.
 */
public class SoftwareConfiguration extends SoftwareResource {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5724-F75\n" +
        "(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    /**
     * Resolved once when the class loads. The private constructor passes it to SoftwareResource,
     * so every configuration built here carries this type.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(SoftwareConfiguration.class);

    /**
     * This constant is the value getResourceType returns for every instance.
     */
    public static final String RESOURCE_TYPE = "SoftwareConfiguration";

    /**
     * One DAO instance serves every static and instance method of the class.
     */
    private static SoftwareConfigurationDAO dao = new SoftwareConfigurationDAO();

    public SoftwareConfiguration() {
        super();
    }

    /**
     * Forwards to SoftwareResource with TYPE inserted as the second argument. This constructor is
     * used only by the factory below.
     */
    private SoftwareConfiguration(int id,
            String name,
            String locale,
            Integer softwareModuleId,
            Integer managedSystemId,
            Integer parentResourceId,
            Integer resourceTemplateId,
            boolean pending) {
        super(id,
                TYPE,
                name,
                locale,
                softwareModuleId,
                managedSystemId,
                parentResourceId,
                resourceTemplateId,
                pending);
    }

    public static SoftwareConfiguration createSoftwareConfiguration(Connection context,
            String name,
            String locale,
            Integer softwareModuleId,
            Integer managedSystemId,
            Integer parentResourceId,
            Integer resourceTemplateId,
            boolean pending) {
        // The -1 id is a placeholder that the insert inside the int-returning overload replaces.
        SoftwareConfiguration softwareConfiguration = new SoftwareConfiguration(-1,
                name,
                locale,
                softwareModuleId,
                managedSystemId,
                parentResourceId,
                resourceTemplateId,
                pending);

        // The overload has already set the id on the object, so this stores the same key again and
        // returns the object itself.
        softwareConfiguration.setId(createSoftwareConfiguration(context, softwareConfiguration));

        return softwareConfiguration;
    }


    public static int createSoftwareConfiguration(Connection context, SoftwareConfiguration softwareConfiguration) {

        try {
            // Only configurations linked to a template get an SRT definition id; without a
            // template id, the object's current value is inserted as it stands.
            if (softwareConfiguration.getResourceTemplateId() != null) {
                SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(
                        context,
                        false,
                        softwareConfiguration.getResourceTemplateId());

                softwareConfiguration.setSrtDefinitionId(srt.getSrtDefinitionId());
            }

            int softwareConfigurationId = dao.insert(context, softwareConfiguration);

            // Refresh the id
            softwareConfiguration.setId(softwareConfigurationId);
            // The id is set before this call so the initialization works on the newly stored key,
            // not on the placeholder.
            initializeSoftwareResource(context, softwareConfiguration);

            // The new key is also returned, so callers that passed in their own object can use it
            // without reading the object.
            return softwareConfigurationId;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Convenience method that returns the ID that identifies this configuration. This
     * method can be used in place of #getId()
     */
    public int getConfigurationId() {
        return getId();
    }

    /**
     * Update the id that identifies this configuration.
     */
    public void setConfigurationId(int configurationId) {
        setId(configurationId);
        // The id change is followed by setDirty, so the object is flagged as changed.
        setDirty();
    }


    public String getResourceType() {
        return RESOURCE_TYPE;
    }

    public static SoftwareConfiguration findSoftwareConfigurationById(Connection context, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(context, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    public static SoftwareConfiguration findSoftwareConfigurationByName(Connection context, String name) {
        try {
            return dao.findByName(context, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAllInRootByManagedSystemId(Connection context, int systemId) {
        try {
            // The system id is boxed because the DAO takes an Integer.
            return dao.findAllInRootByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAllUnidentifiedInRootByManagedSystemId(Connection context, int systemId) {
        try {
            // The DAO method name is spelled as it appears there.
            return dao.findAllUnidentfiedInRootByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByManagedSystemId(Connection context, int systemId) {
        try {
            return dao.findByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByManagedSystemIdAndModuleId(Connection context, int systemId, Integer moduleId) {
        try {
            // The DAO takes module id first and system id second, the reverse of this method's
            // parameters.
            return dao.findByModuleIdAndSystemId(context, moduleId, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    public static Collection findByParentResource(Connection context, Integer parentResourceId) {
        try {
            return dao.findByParentResourceId(context, parentResourceId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds configurations linked to the given resource by a HOSTING dependency.
     */
    public static Collection findByHostingResource(Connection context, Integer hostingResourceId) {
        try {
            // Only dependencies of the HOSTING type link a configuration to the given resource
            // here.
            return dao.findByResourceDependencyAndType(context, hostingResourceId, SoftwareResourceDependencyType.HOSTING.getId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection context) {
        try {
            // The definition id is refreshed from the template on each update. If the template
            // lookup returns null, the current definition id is kept and the row is still written.
            if (getResourceTemplateId() != null) {
                SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(
                        context,
                        false,
                        getResourceTemplateId());

                if (srt != null) {
                    setSrtDefinitionId(srt.getSrtDefinitionId());
                }
            }
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    public void delete(Connection context) {
        delete(context, getId());
    }

    /**
     * Every step works on the same id, so the static form can delete a configuration without
     * loading it. A failure in any step is rethrown as DataCenterSystemException, and earlier
     * steps are not undone here.
     */
    public static void delete(Connection context, int softwareConfigurationId) {
        try {
            // Remove any dependentSoftwareResource associated
            deleteDependencies(context, softwareConfigurationId);
            // Remove children
            DcmObject.deleteChildObjectsAndAssociations(context, softwareConfigurationId, SoftwareConfiguration.TYPE);
            // Finally delete this resource
            dao.delete(context, softwareConfigurationId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }





    /**
     * The new configuration becomes the parent for the child templates. The same hosting,
     * installable, module, device and pending values are passed down to them.
     */
    public static SoftwareResource instantiateTemplates(
            Connection conn,
            String name,
            SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId,
            Integer hostingResourceId,
            Integer installableId,
            Integer softwareModuleId,
            Integer deviceId,
            boolean pendingResources) {
        // Create this software instance using the values specifed, then copy values from template.
        SoftwareResource resource = instantiateTemplate(conn, name, resourceTemplate, parentSoftwareResourceId, hostingResourceId, installableId, softwareModuleId, deviceId, pendingResources);

        /// Instantiate children elements
        instantiateChildrenTemplates(conn, resourceTemplate, hostingResourceId, installableId, softwareModuleId, deviceId, pendingResources, resource);

        // return the new created resource.
        return resource;
    }

    /**
     * The locale is left null, deviceId becomes the managed system id, and the template's id
     * becomes the resource template id. Because of that, createSoftwareConfiguration copies the
     * template's SRT definition id during the insert. updateFromSRT then fills the remaining
     * common properties from the same template.
     */
    public static SoftwareResource instantiateTemplate(
            Connection conn,
            String name,
            SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId,
            Integer hostingResourceId,
            Integer installableId,
            Integer softwareModuleId,
            Integer deviceId,
            boolean pendingResources) {
        // Create this software instance using the values specifed, then copy values from template.
        SoftwareConfiguration resource = SoftwareConfiguration.createSoftwareConfiguration(
                conn,
                name,
                null,
                softwareModuleId, // module Id
                deviceId,
                parentSoftwareResourceId,
                new Integer(resourceTemplate.getId()), // resourceTemplateID
                pendingResources);

        // Update common properties of all resources
        resource.updateFromSRT(conn, name, resourceTemplate, installableId, softwareModuleId);

        // The result is typed as SoftwareResource, but the object is always the
        // SoftwareConfiguration created above.
        return resource;
    }


}
