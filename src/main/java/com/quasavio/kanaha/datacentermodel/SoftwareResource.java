package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.orchestrator.datacentermodel.software.DependencyElement;
import com.ibm.tivoli.orchestrator.datacentermodel.software.DependencyTree;
import com.ibm.tivoli.orchestrator.datacentermodel.software.SoftwareManager;
import com.ibm.tivoli.orchestrator.datacentermodel.software.SoftwareResourceHelper;
import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDAO;
import com.quasavio.kanaha.util.exception.DcmAccessException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.exception.ValidationException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SoftwareResource extends DcmObject {

    /** @hidden */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String SOFTWARE_RESOURCE_DEPENDENCY_QUALIFIER = "DependsOn";

    public static final String INSTALL_PATH = "install-path";

    public static final String RESOURCE_NAME = "resource-name";

    public static final String NAME_SEPARATOR = "/";

    public static final String RESOURCE_TYPE = "SoftwareResource";

    /**
     * This is shared by all instances and is public and not final, so reassigning it changes the
     * data access for every finder.
     */
    public static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDAO dao = new SoftwareResourceDAO();

    /**
     * The class is loaded by name the first time and cached in softwareResourceClass. That field
     * is declared later but defaults to null, so the first check always loads it.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(SoftwareResource.softwareResourceClass == null ? (SoftwareResource.softwareResourceClass = class$("com.quasavio.kanaha.datacentermodel.SoftwareResource")) : SoftwareResource.softwareResourceClass);

    public static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDAO getDAO() {
        return dao;
    }

    private Integer softwareModuleId;

    private Integer srtDefinitionId = null;

    private Integer parentResourceId = null;

    private Integer managedSystemId;

    private Integer resourceTemplateId = null;

    private String displayName = null;

    private Integer observedStateId;

    private Integer desiredStateId;

    public boolean pending = false;

    public SoftwareResource() {
    }

    /**
     * Initialize an array of one or more software resources from given
     * templates.
     * 
     * @param context The database connection.
     * @param nameParam The name for the resource to create
     * @param resourceTemplate The resource template
     * @param parentSoftwareResourceId The parent for the software resource to
     *            create
     * @param hostingResourceId The hosting (or root) resource
     * @param installableId The installable ID
     * @param softwareModuleId The software module ID
     * @param deviceId The device ID
     * @param pending The pending status
     * @return the software resource created
     */
    public static SoftwareResource instantiateTemplates(Connection context, String nameParam, SoftwareResourceTemplate resourceTemplate, Integer parentSoftwareResourceId, Integer hostingResourceId, Integer installableId, Integer softwareModuleId, Integer deviceId, boolean pending) {
        // The root must exist before its children, because each child stores the root's ID as its
        // parent.
        SoftwareResource rootResource = instantiateTemplate(context, nameParam, resourceTemplate, parentSoftwareResourceId, hostingResourceId, installableId, softwareModuleId, deviceId, pending);
        //instantiate the children templates recursively.
        instantiateChildrenTemplates(context, resourceTemplate, hostingResourceId, installableId, softwareModuleId, deviceId, pending, rootResource);
        return rootResource;
    }

    /**
     * Instantiate the child templates of the given template, in the order
     * given by their dependencies.
     * 
     * @param context The database connection.
     * @param resourceTemplate The resource template
     * @param hostingResourceId The hosting (or root) resource
     * @param installableId The installable ID
     * @param softwareModuleId The software module ID
     * @param deviceId The device ID
     * @param pending The pending status
     * @param rootResource The resource created from the template
     */
    protected static void instantiateChildrenTemplates(Connection context, SoftwareResourceTemplate resourceTemplate, Integer hostingResourceId, Integer installableId, Integer softwareModuleId, Integer deviceId, boolean pending, SoftwareResource rootResource) {
        // A null root means nothing was created, so no children are instantiated.
        if (rootResource != null) {
            //go through all the children SRTs and instantiate them
            Integer parentResourceTemplateId = new Integer(resourceTemplate.getId());
            Collection children = SoftwareResourceTemplate.findByParentTemplate(context, false, parentResourceTemplateId);

            //The children are ordered based on their dependencies
            DependencyTree tree = new DependencyTree();
            // Children are sorted by their dependencies so that a child template is instantiated
            // after the templates it depends on.
            tree.buildDeploymentTree(context, children);
            DependencyElement[] orderedElements;

            try {
                orderedElements = tree.getDeploymentOrder(context);
            } catch (ValidationException exception) {
                throw new RuntimeException(exception);
            }
            SoftwareResourceTemplate[] orderedSRTs = new SoftwareResourceTemplate[orderedElements.length];
            //go through all the children SRTs and find the SRTs that they will be used to instantiate them
            for (int i = 0; i < orderedElements.length; i++) {
                DependencyElement element = orderedElements[i];
                // The ordered elements carry only IDs, so each template is reloaded to instantiate
                // it.
                orderedSRTs[i] = SoftwareResourceTemplate.findById(context, false, element.getId());
            }
            for (int i = 0; i < orderedSRTs.length; i++) {
                SoftwareResourceTemplate childSRT = orderedSRTs[i];
                // Each child is parented to the resource just created and recurses through
                // SoftwareManager, so grandchildren follow the same dependency ordering.
                SoftwareManager.instantiateTemplates(context, childSRT, new Integer(rootResource.getId()), hostingResourceId, installableId, softwareModuleId, deviceId, pending);
            }
        }
    }

    /**
     * Create a software resource from template and parameters (from user or from
     * probe)
     * 
     * @param nameParam The name for the resource to create
     * @param resourceTemplate The resource template
     * @param parentSoftwareResourceId The parent for the software resource to
     *            create
     * @param hostingResourceId The hosting (or root) resource
     * @param installableId The installable ID
     * @param softwareModuleId The software module ID
     * @param deviceId The device ID
     * @param pending The pending status
     * @return The newly created software resource
     */
    public static SoftwareResource instantiateTemplate(Connection context, String nameParam, SoftwareResourceTemplate resourceTemplate, Integer parentSoftwareResourceId, Integer hostingResourceId, Integer installableId, Integer softwareModuleId, Integer deviceId, boolean pending) {
        // The resource is inserted first with no locale or states. Everything derived from the
        // template is applied afterwards, once the resource has an ID.
        SoftwareResource resource = createSoftwareResource(context, nameParam, null, softwareModuleId, deviceId, parentSoftwareResourceId, new Integer(resourceTemplate.getId()), null, null, null, pending);
        // The steps inside depend on the stored ID, for example files, backups and dependencies
        // that reference it.
        resource.updateFromSRT(context, nameParam, resourceTemplate, installableId, softwareModuleId);
        return resource;
    }

    protected void updateFromSRT(Connection context, String nameParam, SoftwareResourceTemplate resourceTemplate, Integer installableId, Integer softwareModuleId) {
        //---------------------------------------------------------------------------------
        // Get the Module represented by the software resource
        //---------------------------------------------------------------------------------
        SoftwareModule module = null;
        if (softwareModuleId != null) {
            module = SoftwareModule.findById(context, false, softwareModuleId);
        }
        //---------------------------------------------------------------
        // Create the first file to represent the literal install path
        //---------------------------------------------------------------
        updateInstallPathFromTemplateParam(context, resourceTemplate);
        //---------------------------------------------------------------
        // If supplied in the template parameters, set the name and
        // display name of the software resource
        //---------------------------------------------------------------
        updateResourceNameFromTemplateParam(context, nameParam, resourceTemplate, module);
        //---------------------------------------------------------------------------------
        // Compute the locale by default for the software resource
        //---------------------------------------------------------------------------------
        updateResourceLocale(context, installableId, module);
        //---------------------------------------------------------------------------------
        // Compute the device model for the software resource
        //---------------------------------------------------------------------------------
        updateResourceDeviceModel(context, resourceTemplate);
        //---------------------------------------------------------------------------------
        // Create the backup resources
        //---------------------------------------------------------------------------------
        BackupHelper.createBackupResources(context, this);
        //---------------------------------------------------------------------------------
        // Create the files required for the resource
        //---------------------------------------------------------------------------------
        FileHelper.createFiles(context, this);
        //---------------------------------------------------------------------------------
        // Now create the software resource dependencies, if supported
        //---------------------------------------------------------------------------------
        createDependencies(context);
    }

    /**
     * Create the first file of the resource from the install path parameter
     * of the template, if the template has one.
     * 
     * @param context The database connection.
     * @param resourceTemplate The resource template
     */
    protected void updateInstallPathFromTemplateParam(Connection context, SoftwareResourceTemplate resourceTemplate) {
        TemplateParam installPathParam = resourceTemplate.getParam(context, false, INSTALL_PATH);
        if (installPathParam != null) {
            createFile(context, installPathParam.getValueEx(context), null);
        }
    }

    /**
     * Set the name and display name of the resource from the resource name
     * parameter of the template. Without that parameter, a resource created
     * with no name is named after its software module.
     * 
     * @param context The database connection.
     * @param nameParam The name the resource was created with
     * @param resourceTemplate The resource template
     * @param module The software module, or null
     */
    protected void updateResourceNameFromTemplateParam(Connection context, String nameParam, SoftwareResourceTemplate resourceTemplate, SoftwareModule module) {
        TemplateParam resourceNameParam = resourceTemplate.getParam(context, false, RESOURCE_NAME);
        if (resourceNameParam != null && resourceNameParam.getValueEx(context) != null) {
            setName(resourceNameParam.getValueEx(context));
            setDisplayName(getName());
        } else if (nameParam == null && module != null) {
            setName(module.getName());
        }
        update(context);
    }

    /**
     * Set the locale of the resource to the locale of its installable, or to
     * the locale of its software module when the installable has none.
     * 
     * @param context The database connection.
     * @param installableId The installable ID, or null
     * @param module The software module, or null
     */
    protected void updateResourceLocale(Connection context, Integer installableId, SoftwareModule module) {
        String locale = null;
        if (installableId != null) {
            SoftwareProduct installable = SoftwareProduct.findById(context, installableId.intValue());
            if (installable != null) {
                locale = installable.getLocale();
            }
        }
        if (locale == null && module != null) {
            locale = module.getLocale();
        }
        setLocale(locale);
        update(context);
    }

    /**
     * Set the device model of the resource to the resource device model of
     * its template and store it, so that the template properties of that
     * device model are attached to the resource.
     * 
     * @param context The database connection.
     * @param resourceTemplate The resource template
     */
    protected void updateResourceDeviceModel(Connection context, SoftwareResourceTemplate resourceTemplate) {
        setDeviceModelId(resourceTemplate.getResourceDeviceModelId());
        update(context);
    }

    /**
     * Factory method for creating a software resource.
     * 
     * @param context The database connection.
     * @param nameParam The name of the resource type.
     * @param localeId The locale for displayed names
     * @param softwareModuleId The software module ID
     * @param managedSystemId The managed system ID
     * @param parentResourceId The parent resource ID
     * @param resourceTemplateId The resource template ID
     * @return The created object.
     */
    public static SoftwareResource createSoftwareResource(Connection context, String nameParam, String localeId, Integer softwareModuleId, Integer managedSystemId, Integer parentResourceId, Integer resourceTemplateId) {
        return createSoftwareResource(context, nameParam, localeId, softwareModuleId, managedSystemId, parentResourceId, resourceTemplateId, null, null, null, false);
    }

    /**
     * Factory method for creating a software resource.
     * 
     * @param context The database connection.
     * @param nameParam The name of the resource type.
     * @param localeId The locale for displayed names
     * @param softwareModuleId The software module ID
     * @param managedSystemId The managed system ID
     * @param parentResourceId The parent resource ID
     * @param resourceTemplateId The resource template ID
     * @param displayName The resource display name
     * @param observedState The resource observed state
     * @param desiredState The resource desired state
     * @param pending The pending status
     * @return The created object.
     */
    public static SoftwareResource createSoftwareResource(Connection context, String nameParam, String localeId, Integer softwareModuleId, Integer managedSystemId, Integer parentResourceId, Integer resourceTemplateId, String displayName, String observedState, String desiredState, boolean pending) {

        // We will need to get the srt definition id from the SRT itself
        Integer srtDefinitionId = null;
        // With no template, the definition ID stays null.
        if (resourceTemplateId != null) {
            SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(context, false, resourceTemplateId);
            // This assumes the template exists. A template ID that is not found is not handled
            // here.
            srtDefinitionId = srt.getSrtDefinitionId();
        }

        return createSoftwareResource(context, nameParam, localeId, softwareModuleId, srtDefinitionId, managedSystemId, parentResourceId, resourceTemplateId, displayName, observedState, desiredState, pending);
    }

    /**
     * Create a new software resource.
     * 
     * @param context
     * @param nameParam
     * @param localeId
     * @param softwareModuleId
     * @param srtDefinitionId
     * @param managedSystemId
     * @param parentResourceId
     * @param resourceTemplateId
     * @param displayName
     * @param observedState
     * @param desiredState
     * @param pending
     * @return the created software resource
     */

    public static SoftwareResource createSoftwareResource(Connection context, String nameParam, String localeId, Integer softwareModuleId, Integer srtDefinitionId, Integer managedSystemId, Integer parentResourceId, Integer resourceTemplateId, String displayName, String observedState, String desiredState, boolean pending) {

        // -1 is a placeholder ID until the insert assigns the real one.
        SoftwareResource softwareResource = new SoftwareResource(-1, nameParam, localeId, softwareModuleId, srtDefinitionId, managedSystemId, parentResourceId, resourceTemplateId, displayName, observedState, desiredState, pending);
        softwareResource.setId(createSoftwareResource(context, softwareResource));
        return softwareResource;
    }

    /**
     * Create a new software resource.
     * 
     * @param context
     * @param softwareResource
     * @return the id of the created software resource
     */

    public static int createSoftwareResource(Connection context, SoftwareResource softwareResource) {
        try {
            // The ID is assigned to the object before initialization, because requirements,
            // capabilities and config data are linked by this ID.
            int softwareResourceId = dao.insert(context, softwareResource);
            softwareResource.setId(softwareResourceId);
            initializeSoftwareResource(context, softwareResource);

            // Every new resource gets the default access domain right after it is created.
            AccessControlManager.setDefaultAccessDomain(context, softwareResourceId);
            return softwareResourceId;
        } catch (SQLException e) {
            // SQL failures are turned into the unchecked DataCenterSystemException, the same
            // pattern every finder here follows.
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Create the requirements, capabilities and config data for the software
     * resource based on those declared by its software module and resource
     * template.
     */
    protected static void initializeSoftwareResource(Connection context, SoftwareResource resource) {
        // Requirements and capabilities are created before config data. The module's entries come
        // first and the template's entries are merged over them.
        resource.createRequirements(context);
        resource.createCapabilities(context);
        // Add the config data from the resource template
        SoftwareResourceTemplate resourceTemplate = resource.getResourceTemplate(context);
        if (resourceTemplate != null) {
            // This also copies the template's device model ID onto the resource.
            resource.addCfgData(context, resourceTemplate);
        }
    }

    /**
     * @param context The database connection
     * @return the resource template, or null if none is set
     */
    private SoftwareResourceTemplate getResourceTemplate(Connection context) {
        if (resourceTemplateId == null) {
            return null;
        }
        return SoftwareResourceTemplate.findById(context, false, resourceTemplateId);
    }

    /**
     * Constructs a software resource with supplied attributes.
     * 
     * @param id The ID
     * @param name The resource name
     * @param localeId The locale for displayed names
     * @param softwareModuleId The software module ID
     * @param srtDefinitionId The srtDefinition ID
     * @param managedSystemId The managed system ID
     * @param parentResourceId The parent resource ID
     * @param resourceTemplateId The resource template ID
     * @param displayName The display name
     * @param observedState The observed state
     * @param desiredState The desired state
     * @param pending The pending status
     */
    protected SoftwareResource(int id, String name, String localeId, Integer softwareModuleId, Integer srtDefinitionId, Integer managedSystemId, Integer parentResourceId, Integer resourceTemplateId, String displayName, String observedState, String desiredState, boolean pending) {
        super(id, TYPE, name);

        // The locale is kept by the superclass and is not stored in this class.
        super.setLocale(localeId);

        this.softwareModuleId = softwareModuleId;
        this.managedSystemId = managedSystemId;
        this.parentResourceId = parentResourceId;
        this.resourceTemplateId = resourceTemplateId;
        this.displayName = displayName;
        setObservedState(observedState);
        setDesiredState(desiredState);
        this.pending = pending;
        this.srtDefinitionId = srtDefinitionId;
    }

    /**
     * Constructs a software resource with supplied attributes.
     * 
     * @param id The ID
     * @param dcmObjectType The DCM Object type
     * @param name The resource name
     * @param localeId The locale for displayed names
     * @param softwareModuleId The software module ID
     * @param managedSystemId The managed system ID
     * @param parentResourceId The parent resource ID
     * @param resourceTemplateId The resource template ID
     * @param pending The pending status
     */
    protected SoftwareResource(int id, DcmObjectType dcmObjectType, String name, String localeId, Integer softwareModuleId, Integer managedSystemId, Integer parentResourceId, Integer resourceTemplateId, boolean pending) {
        super(id, dcmObjectType, name);

        super.setLocale(localeId);

        this.softwareModuleId = softwareModuleId;
        this.managedSystemId = managedSystemId;
        this.parentResourceId = parentResourceId;
        this.resourceTemplateId = resourceTemplateId;
        // This constructor uses the name as the display name and leaves the states unset and the
        // definition ID null.
        displayName = name;
        this.pending = pending;
        srtDefinitionId = null;
    }

    /**
     * Constructs a software resource with supplied attributes.
     * 
     * @param id The ID
     * @param dcmObjectType The DCM Object type
     * @param name The resource name
     * @param localeId The locale for displayed names
     * @param softwareModuleId The software module ID
     * @param managedSystemId The managed system ID
     * @param parentResourceId The parent resource ID
     * @param resourceTemplateId The resource template ID
     * @param displayName The display name
     * @param observedState The observed state
     * @param desiredState The desired state
     * @param pending The pending status
     */
    protected SoftwareResource(int id, DcmObjectType dcmObjectType, String name, String localeId, Integer softwareModuleId, Integer managedSystemId, Integer parentResourceId, Integer resourceTemplateId, String displayName, String observedState, String desiredState, boolean pending) {
        super(id, dcmObjectType, name);

        super.setLocale(localeId);

        this.softwareModuleId = softwareModuleId;
        this.managedSystemId = managedSystemId;
        this.parentResourceId = parentResourceId;
        this.resourceTemplateId = resourceTemplateId;
        this.displayName = displayName;
        setObservedState(observedState);
        setDesiredState(desiredState);
        this.pending = pending;
        // The definition ID starts as null, and doUpdate fills it from the template on the next
        // save.
        this.srtDefinitionId = null;
    }

    /**
     * @return Returns the resourceTemplateId.
     */
    public Integer getResourceTemplateId() {
        return resourceTemplateId;
    }

    /**
     * @param resourceTemplateId The resourceTemplateId to set.
     */
    public void setResourceTemplateId(Integer resourceTemplateId) {
        this.resourceTemplateId = resourceTemplateId;
    }

    /**
     * Getter for resourceId property.
     * 
     * @return Value of property resourceId.
     */
    public int getResourceId() {
        return this.getId();
    }

    /**
     * Setter for resourceId property.
     * 
     * @param resourceId The new value of property resourceId.
     */
    public void setResourceId(int resourceId) {
        this.setId(resourceId);
        // Maybe this should only be allowed for internal use?
        setDirty();
    }

    /**
     * Return if the resource is pending
     * 
     * @return pending status
     */
    public boolean isPending() {
        return pending;
    }

    /**
     * Set the pending status
     * 
     * @param pending The pending status
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Getter for managedSystemId property.
     * 
     * @return Value of property managedSystemId.
     */
    public Integer getManagedSystemId() {
        return this.managedSystemId;
    }

    /**
     * Getter for parentResourceId property.
     * 
     * @return Value of property parentResourceId.
     */
    public Integer getParentResourceId() {
        return this.parentResourceId;
    }

    /**
     * Getter for softwareModuleId property.
     * 
     * @return Value of property softwareModuleId.
     */
    public Integer getSoftwareModuleId() {
        return this.softwareModuleId;
    }

    /**
     * Setter for managedSystemId property.
     * 
     * @param managedSystemId The new value of property managedSystemId.
     */
    public void setManagedSystemId(Integer managedSystemId) {
        this.managedSystemId = managedSystemId;
        setDirty();
    }

    /**
     * Setter for parentResourceId property.
     * 
     * @param parentResourceId The new value of property parentResourceId.
     */
    public void setParentResourceId(Integer parentResourceId) {
        this.parentResourceId = parentResourceId;
        setDirty();
    }

    /**
     * Setter for softwareModuleId property.
     * 
     * @param softwareModuleId The new value of property softwareModuleId.
     */
    public void setSoftwareModuleId(Integer softwareModuleId) {
        this.softwareModuleId = softwareModuleId;
        setDirty();
    }

    /**
     * Getter for desiredState property.
     * 
     * @return Value of property desiredState.
     */
    public String getDesiredState() {
        return SoftwareState.getSoftwareState(desiredStateId).getName();
    }

    /**
     * Get the desired state for the given locale.
     * 
     * @param locale the locale of interest
     * @return the desired state
     */
    public String getDesiredState(Locale locale) {
        return SoftwareState.getSoftwareState(desiredStateId.intValue(), locale).getName();
    }

    /**
     * Getter for desiredStateId property.
     * 
     * @return Value of property desiredStateId.
     */
    public Integer getDesiredStateId() {
        return desiredStateId;
    }

    /**
     * Getter for displayName property.
     * 
     * @return Value of property displayName.
     */
    public String getDisplayName() {
        return displayName;
    }

    public String getDetailedName() {
        // The display name is preferred and the name is used when it is null. For display "Web",
        // type "SoftwareResource" and ID 7 the result is "Web (SoftwareResource 7)".
        String dispName = (getDisplayName() != null ? getDisplayName() : getName());
        String detailedName = dispName + " (" + getResourceType() + " " + getResourceId() + ")";
        return detailedName;
    }

    public String getResourceType() {
        return RESOURCE_TYPE;
    }

    /**
     * Getter for observedState property.
     * 
     * @return Value of property observedState.
     */
    public String getObservedState() {
        // A null state ID gives a null name. The desired-state getters have no such check.
        return (observedStateId == null ? null : SoftwareState.getSoftwareState(observedStateId).getName());
    }

    /**
     * Get the observed state for the given locale.
     * 
     * @param locale the locale of interest
     * @return the observed state
     */
    public String getObservedState(Locale locale) {
        return (observedStateId == null ? null : SoftwareState.getSoftwareState(observedStateId.intValue(), locale).getName());
    }

    /**
     * Getter for observedStateId property.
     * 
     * @return Value of property observedStateId.
     */
    public Integer getObservedStateId() {
        return observedStateId;
    }

    /**
     * Setter for desiredState property.
     * 
     * @param desiredState The new value of property desiredState.
     */
    public void setDesiredState(String desiredState) {
        SoftwareState softwareState = SoftwareState.getSoftwareState(desiredState);
        // An unknown or null name is stored as UNKNOWN, so the setter never leaves the ID null.
        if (softwareState == null) {
            softwareState = SoftwareState.UNKNOWN;
        }
        this.desiredStateId = new Integer(softwareState.getId());
        setDirty();
    }

    /**
     * Setter for desiredStateId property.
     * 
     * @param desiredStateId The new value of property desiredStateId.
     */
    public void setDesiredStateId(Integer desiredStateId) {
        // Unlike the name-based setter, this one does not mark the object dirty.
        this.desiredStateId = desiredStateId;
    }

    /**
     * Setter for displayName property.
     * 
     * @param displayName The new value of property displayName.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        setDirty();
    }

    /**
     * Setter for observedState property.
     * 
     * @param observedState The new value of property observedState.
     */
    public void setObservedState(String observedState) {
        SoftwareState softwareState = SoftwareState.getSoftwareState(observedState);
        if (softwareState == null) {
            softwareState = SoftwareState.UNKNOWN;
        }
        this.observedStateId = new Integer(softwareState.getId());
        setDirty();
    }

    /**
     * Setter for observedStateId property.
     * 
     * @param observedStateId The new value of property observedStateId.
     */
    public void setObservedStateId(Integer observedStateId) {
        this.observedStateId = observedStateId;
    }

    /**
     * This method takes a Requirement and returns whether the Capabilities of
     * this resource include a matching Capability. If the Requirement is on an
     * attribute, then the Requirements value must be within the Requirements
     * requested value.
     * 
     * @param conn database connection
     * @param requirement the requirement to check
     * @return true if the requirement is satisfied, false otherwise
     */
    public boolean satisfiesRequirement(Connection conn, Requirement requirement) {
        Capability[] capabilities = this.getAllCapabilities(conn);
        for (int i = 0; i < capabilities.length; i++) {
            Capability capability = capabilities[i];

            // Identify if the Requirement is on an attribute or a capability
            if (requirement.getNameId() == null && requirement.getRequirementTypeId() != null) {
                // Attribute requirement (check the requirement type)
                RequirementTypeData capType = RequirementTypeData.findByRequirementName(conn, capability.getNameId());
                if (capType != null && capType.getTypeId() == requirement.getRequirementTypeId().intValue()) {
                    // Found match!
                    return true;
                }
            } else if (requirement.getNameId() != null && capability.getNameId() == requirement.getNameId().intValue()) {
                // Capability requirement (check exact match)
                return requirement.isValueInRange(capability.getValue());
            }
        }

        // No matches found
        return requirement.isAcceptNonExisting();
    }

    /**
     * This method returns whether this software resource satisfies the given
     * attribute requirement
     * 
     * @param conn database connection
     * @param requirementTypeId the requirement type ID
     * @return true if the requirement type is satisfied, false otherwise
     */
    public boolean isRequirementTypeSatisfied(Connection conn, int requirementTypeId) {
        Capability[] capabilities = this.getAllCapabilities(conn);
        for (int i = 0; i < capabilities.length; i++) {
            Capability capability = capabilities[i];

            RequirementTypeData capType = RequirementTypeData.findByRequirementName(conn, capability.getNameId());
            if (capType != null && capType.getTypeId() == requirementTypeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the requirement with the given name has the given value.
     * 
     * @param conn The database connection
     * @param requirementName The name of the requirement
     * @param value The value of the requirement
     * @return <code>true</code> if the requirement has the given value
     */
    public boolean isRequirementSatisfied(Connection conn, String requirementName, String value) {
        Capability[] capabilities = getAllCapabilities(conn);
        for (int i = 0; i < capabilities.length; i++) {
            Capability capability = capabilities[i];
            if (capability.getName().equals(requirementName)) {
                // Only the first capability with this name is compared, and the comparison is
                // exact and case-sensitive.
                return capability.getValue().equals(value);
            }
        }

        // No match found
        return false;
    }

    /**
     * Load and return the desired object.
     * 
     * @param context The database connection.
     * @param forUpdate True if the object is to be locked for update.
     * @param id Resource ID
     * @return The desired object or null if not found.
     */
    public static SoftwareResource findById(Connection context, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(context, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return software resources with the specified name.
     * 
     * @param context The database connection.
     * @param name Software resource name
     * @return A List of software resources
     */
    public static Collection findSoftwareResourcesByName(Connection context, String name) {
        try {
            return dao.findByName(context, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param context
     * @param name
     * @param srtDefinitionId
     * @return the collection of softwareresources
     */
    public static Collection findSoftwareResourcesByNameAndSRTDefinitionId(Connection context, String name, Integer srtDefinitionId) {
        try {
            return dao.findByNameAndSrtDefinition(context, name, srtDefinitionId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return the software resource with the specified name. Throws an
     * exception if there is not one unique resource with this name.
     * 
     * @param conn The database connection.
     * @param name Software resource name
     * @return A software resource
     */

    public static SoftwareResource findSoftwareResourceByName(Connection conn, String name) {
        Collection resources = findSoftwareResourcesByName(conn, name);
        // More than one match is reported as not unique, and none as not found. Both are
        // ObjectNotFoundException with different error codes.
        if (resources.size() > 1) {
            throw new ObjectNotFoundException(ErrorCode.COPCOM084EdcmRecordNotUnique, name);
        } else if (resources.size() == 0) {
            throw new ObjectNotFoundException(ErrorCode.COPCOM530ESoftwareResourceNotFound, name);
        }

        return (SoftwareResource) resources.iterator().next();
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context The database connection.
     * @param systemId The ID of the system on which to search
     * @return A List of software resources
     */
    public static Collection findByManagedSystemId(Connection context, int systemId) {
        try {
            return dao.findByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context The database connection.
     * @param systemId The ID of the system on which to search
     * @return A List of software resources
     */
    public static Collection findNonPendingByManagedSystemId(Connection context, int systemId) {
        try {
            return dao.findNonPendingByManagedSystemId(context, systemId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context The database connection.
     * @return A List of software resources
     */
    public static Collection findAllInstalledOperatingSystems(Connection context) {
        try {
            return dao.findAllOperatingSystems(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findInstalledOperatingSystemsOnServers(Connection context, Collection servers) {
        Iterator serversIterator = servers.iterator();

        Map serversMap = new HashMap();

        while (serversIterator.hasNext()) {
            Server server = (Server) serversIterator.next();
            // Servers are keyed by their Integer ID so that managed system IDs can be looked up
            // directly.
            serversMap.put(server.getIntegerId(), server);
        }

        Collection allOperatingSystems = findAllInstalledOperatingSystems(context);
        Iterator allOperatingSystemsIterator = allOperatingSystems.iterator();
        while (allOperatingSystemsIterator.hasNext()) {
            SoftwareResource resource = (SoftwareResource) allOperatingSystemsIterator.next();
            // Operating systems with no managed system or on a server not in the list are removed.
            // This mutates the collection returned by the finder.
            if (resource.getManagedSystemId() == null || !serversMap.containsKey(resource.getManagedSystemId())) {
                allOperatingSystemsIterator.remove();
            }
        }
        return allOperatingSystems;
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context
     * @param systemId
     * @param srtDefinitionId
     * @return A List of software resources
     */
    public static Collection findByManagedSystemIdAndSrtDefinitionId(Connection context, int systemId, int srtDefinitionId) {
        try {
            return dao.findByManagedSystemIdAndSrtDefinitionId(context, new Integer(systemId), new Integer(srtDefinitionId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context The database connection.
     * @param systemId The ID of the system on which to search
     * @return A List of software resources
     */
    public static Collection findAllGenericByManagedSystemId(Connection context, int systemId) {
        try {
            return dao.findAllGenericByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context The database connection.
     * @param systemId The ID of the system on which to search
     * @return A List of software resources
     */
    public static Collection findAllGenericInRootByManagedSystemId(Connection context, int systemId) {
        try {
            return dao.findAllGenericInRootByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context The database connection.
     * @param systemId The ID of the system on which to search
     * @return A List of software resources
     */
    public static Collection findAllGenericUnidentifiedInRootByManagedSystemId(Connection context, int systemId) {
        try {
            return dao.findAllGenericUnidentifiedInRootByManagedSystemId(context, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context The database connection.
     * @param hostingResourceId The ID of the hosting resource
     * @return A List of software resources
     */
    public static Collection findAllGenericByResourceDependencyAndType(Connection context, Integer hostingResourceId) {
        try {
            return dao.findAllGenericByResourceDependencyAndType(context, hostingResourceId, SoftwareResourceDependencyType.HOSTING.getId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context The database connection.
     * @param moduleId The software module ID
     * @param systemId The ID of the system on which to search
     * @return A List of software resources
     */
    public static Collection findAllGenericByModuleIdAndSystemId(Connection context, Integer moduleId, int systemId) {
        try {
            return dao.findAllGenericByModuleIdAndSystemId(context, moduleId, new Integer(systemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context The database connection.
     * @param parentResourceId The ID of the parent resource
     * @return A List of software resources
     */
    public static Collection findAllGenericByParentResourceId(Connection context, Integer parentResourceId) {
        try {
            return dao.findAllGenericByParentResourceId(context, parentResourceId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return all resources with matching pending status.
     * 
     * @param context The database connection.
     * @param isPending Whether we should return all pending software resources
     *            or not
     * @return the collection of software resources
     */
    static Collection findByPending(Connection context, boolean isPending) {
        try {
            return dao.findByPending(context, isPending);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Getter for the child resources. Includes any optional pending resources.
     * 
     * @param context The database connection.
     * @param includePending Whether to include pending software resources
     * @return Return the child resources.
     */
    public Collection getChildResources(Connection context, boolean includePending) {
        return SoftwareResource.findByParentResource(context, this.getIntegerId(), includePending);
    }

    /**
     * Load and return the child resources of the given resource, with optional
     * pending support.
     * 
     * @param context The database connection
     * @param parentResourceId The parent resource
     * @param includePending Whether to include the pending child resources
     * @return Return the child resources of the given resource.
     */
    public static Collection findByParentResource(Connection context, Integer parentResourceId, boolean includePending) {
        try {
            Collection resources = dao.findByParentResourceId(context, parentResourceId);
            // Pending filtering happens in memory after the query, which reads the public pending
            // field.
            if (includePending) {
                return resources;
            } else {
                List nonPending = new ArrayList();

                Iterator iterator = resources.iterator();

                while (iterator.hasNext()) {
                    SoftwareResource resource = (SoftwareResource) iterator.next();

                    if (!resource.pending) {
                        nonPending.add(resource);
                    }
                }

                return nonPending;
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Load and return the child resources with given resource and definition,
     * optional pending
     * 
     * @param context
     * @param parentResourceId the parent resource Id
     * @param srtDefinitionId the SRT definition ID
     * @param includePending whether to include pending
     * @return the collection of software resources.
     */

    public static Collection findByParentResourceAndSrtDefinitionId(Connection context, Integer parentResourceId, Integer srtDefinitionId, boolean includePending) {
        try {
            Collection resources = dao.findByParentResourceIdAndSrtDefinitionId(context, parentResourceId, srtDefinitionId);
            if (includePending) {
                return resources;
            } else {
                List nonPending = new ArrayList();

                Iterator iterator = resources.iterator();
                while (iterator.hasNext()) {
                    SoftwareResource resource = (SoftwareResource) iterator.next();

                    if (!resource.pending) {
                        nonPending.add(resource);
                    }
                }

                return nonPending;
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Check for a valid LicenseAllocation for a SoftwareResource
     * 
     * @param context Database connection
     * @param softwareResourceId Software resource ID
     * @return the active license allocation
     */
    public static LicenseAllocation getLicenseAllocation(Connection context, int softwareResourceId) {
        return LicenseAllocation.findActiveBySoftwareResourceId(context, softwareResourceId);
    }

    /**
     * @param context
     * @param resourceTemplateId - The SRT instance id for which we are looking
     *            for SR
     * @return the softwareresource created from the SRT
     */

    public static SoftwareResource findByResourceTemplate(Connection context, int resourceTemplateId) {
        try {
            return dao.findByResourceTemplateId(context, new Integer(resourceTemplateId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Retrieve any child resources of a particular resource type.
     * 
     * @param context the connection to the database.
     * @param includePending Whether to include pending software resources
     * @return Return the child resources for this resource.
     */

    public Collection getTypedChildResources(Connection context, boolean includePending) {
        return SoftwareResourceHelper.getTypedChildResources(context, this.getIntegerId(), includePending);
    }

    /**
     * Load and return the desired objects.
     * 
     * @param context The database connection.
     * @return A List of software resources
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public SoftwareResourceDependency addResourceDependency(Connection conn, int targetResourceId, SoftwareResourceDependencyType type, String qualifier) {
        // Create an instance of a dependency
        SoftwareResourceDependency srd = SoftwareResourceDependency.createSoftwareResourceDependency(conn, type.getId(), this.getId(), targetResourceId, qualifier);
        return srd;
    }

    public void createDependencies(Connection conn) {
        // Dependencies come only from template dependency definitions, so a resource without a
        // template gets none.
        if (this.getResourceTemplateId() != null) {
            SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(conn, false, getResourceTemplateId());
            srt.realizeDependencyTemplates(conn, this);
        }
    }

    public static Integer getAncestorInList(Connection conn, Integer targetId, List treeNodes) {
        // The target counts as its own ancestor when it is in the list.
        if (treeNodes.contains(targetId)) {
            return targetId;
        } else {
            Iterator it = treeNodes.iterator();
            while (it.hasNext()) {
                Integer srtId = (Integer) it.next();
                SoftwareResource sr = SoftwareResource.findById(conn, false, srtId);
                // This returns the first node in list order that is an ancestor of the target, and
                // null if there is none.
                if (sr.isAncestorOf(conn, targetId)) {
                    return sr.getIntegerId();
                }
            }
        }
        return null;
    }

    /**
     * Store any changes to the object in the database.
     * 
     * @param context The database connection.
     */
    protected void doUpdate(Connection context) {
        try {

            // The definition ID is refreshed from the template on every save, which overrides any
            // value set directly. It is left unchanged if the template is gone.
            if (resourceTemplateId != null) {
                SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(context, false, resourceTemplateId);
                if (srt != null) {
                    setSrtDefinitionId(srt.getSrtDefinitionId());
                }
            }

            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Delete the object in the database.
     * 
     * @param context The database connection.
     */
    public void delete(Connection context) {
        delete(context, this.getId());
    }

    /**
     * Delete software resource.
     * 
     * @param connection DB connection
     * @param softwareResourceId Software resource ID
     */
    public static void delete(Connection connection, int softwareResourceId) {
        try {
            // Dependents are removed before the row itself, so nothing is left pointing at a
            // deleted resource.
            deleteDependencies(connection, softwareResourceId);

            // Clean up child objects and associations.
            DcmObject.deleteChildObjectsAndAssociations(connection, softwareResourceId, TYPE);

            dao.delete(connection, softwareResourceId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Delete the software resource dependencies and files owned by the resource
     * and any software resources which are hosted by it.
     * 
     * @param conn The database connection.
     * @param softwareResourceId The software resource being deleted
     */
    protected static void deleteDependencies(Connection conn, int softwareResourceId) {
        // The resource is loaded for update so that its row stays locked while its dependents are
        // deleted. A missing ID throws on the next line.
        SoftwareResource resource = SoftwareResource.findById(conn, true, softwareResourceId);
        SoftwareResourceCfgData[] cfg = resource.getCfgData(conn);
        for (int i = 0; i < cfg.length; i++) {
            SoftwareResourceCfgData d = cfg[i];
            d.delete(conn);
        }

        if (resource.getResourceTemplateId() != null) {
            // The resource's template is deleted together with the resource, so it must not be
            // shared with another resource.
            SoftwareResourceTemplate.delete(conn, resource.getResourceTemplateId().intValue());
        }

        Collection softwareResourceRequirements = SoftwareResourceRequirement.findBySoftwareResourceId(conn, softwareResourceId);
        Iterator it = softwareResourceRequirements.iterator();
        while (it.hasNext()) {
            SoftwareResourceRequirement resourceRequirement = (SoftwareResourceRequirement) it.next();

            int requirementId = resourceRequirement.getRequirementId();

            // Only the requirement is deleted here. This code does not delete the link row.
            Requirement.delete(conn, requirementId);
        }

        Collection softwareResourceCapabilities = SoftwareResourceCapability.findBySoftwareResourceId(conn, softwareResourceId);
        Iterator it1 = softwareResourceCapabilities.iterator();
        while (it1.hasNext()) {
            SoftwareResourceCapability resourceCapability = (SoftwareResourceCapability) it1.next();

            int capabilityId = resourceCapability.getCapabilityId();

            Capability.delete(conn, capabilityId);
        }

        // Delete all resources files
        Iterator it2 = getFiles(conn, softwareResourceId).iterator();
        while (it2.hasNext()) {
            File file = (File) it2.next();
            file.delete(conn);
        }

        // Any software resources for which this is a parent resource
        // must be deleted as well
        Iterator it3 = SoftwareResourceHelper.findTypedResourceByParent(conn, new Integer(softwareResourceId)).iterator();
        while (it3.hasNext()) {
            SoftwareResource childResource = (SoftwareResource) it3.next();
            childResource.delete(conn);
        }

        // Delete any software resources which have a hosting dependency
        // to this
        Iterator depIt = SoftwareResourceHelper.findTypedResourceByHostingResource(conn, new Integer(softwareResourceId)).iterator();
        while (depIt.hasNext()) {
            SoftwareResource hostedResource = (SoftwareResource) depIt.next();
            hostedResource.delete(conn);
        }
        // Dependencies in both directions are removed, those starting at this resource and those
        // pointing to it.
        Iterator it5 = getAllSoftwareDependencies(conn, false, softwareResourceId).iterator();
        while (it5.hasNext()) {
            SoftwareResourceDependency resourceDependency = (SoftwareResourceDependency) it5.next();

            resourceDependency.delete(conn);
        }

        // These are fetched for update because they are deleted right away.
        Iterator rsrdtIterator = getAllResolvedDependencyTemplates(conn, true, softwareResourceId).iterator();
        while (rsrdtIterator.hasNext()) {
            ResolvedSoftwareResourceDependencyTemplate rsrdt = (ResolvedSoftwareResourceDependencyTemplate) rsrdtIterator.next();
            rsrdt.delete(conn);
        }

        // Remove any admin domain memberships for this resource
        Iterator it6 = AdminDomainMembership.findByResourceId(conn, false, softwareResourceId).iterator();
        while (it6.hasNext()) {
            AdminDomainMembership membership = (AdminDomainMembership) it6.next();
            membership.delete(conn);
        }

        // Delete the Backup Resources created for the Software Resource
        deleteBackupResources(conn, softwareResourceId);

        // Delete license allocation for the resource
        deleteLicenseAllocation(conn, softwareResourceId);
    }

    /**
     * Delete all of the License allocated against a SoftwareResource
     * 
     * @param conn Database connection
     * @param softwareResourceId Software resource ID
     */
    public static void deleteLicenseAllocation(Connection conn, int softwareResourceId) {
        Collection allocations = LicenseAllocation.findBySoftwareResourceId(conn, softwareResourceId);
        java.util.Iterator iterator = allocations.iterator();
        while (iterator.hasNext()) {
            LicenseAllocation la = (LicenseAllocation) iterator.next();
            la.delete(conn);
        }
    }

    /**
     * Get all dependencies of a software resource
     * 
     * @param context The database connection.
     * @param forUpdate Whether to get them for update
     * @param resourceId The software resource id.
     * @return The SoftwareResourceDependencies
     */
    public static Collection getSourceSoftwareDependencies(Connection context, boolean forUpdate, int resourceId) {
        return SoftwareResourceDependency.findBySoftwareResource(context, forUpdate, resourceId);
    }

    /**
     * Get all dependencies of a software resource
     * 
     * @param context The database connection.
     * @param forUpdate Whether to get them for update
     * @param targetId The software resource id.
     * @return The SoftwareResourceDependencies
     */
    public static Collection getTargetSoftwareDependencies(Connection context, boolean forUpdate, int targetId) {
        return SoftwareResourceDependency.findByTarget(context, forUpdate, targetId);
    }

    /**
     * Get all dependencies of a software resource
     * 
     * @param context The database connection.
     * @param forUpdate Whether to get them for update
     * @param resourceId The software resource id.
     * @return The SoftwareResourceDependencies
     */
    public static Collection getAllSoftwareDependencies(Connection context, boolean forUpdate, int resourceId) {
        Collection srds = getSourceSoftwareDependencies(context, forUpdate, resourceId);
        // This adds to the collection returned by the source finder, so that collection must be
        // modifiable. Dependencies where this resource is both source and target appear twice.
        srds.addAll(getTargetSoftwareDependencies(context, forUpdate, resourceId));
        return srds;
    }

    /**
     * Get the resolved dependency templates.
     * 
     * @param conn The connection
     * @param forUpdate Whether to get for update
     * @param resourceId The software resource ID
     * @return The resolved dependency templates.
     */
    public static Collection getAllResolvedDependencyTemplates(Connection conn, boolean forUpdate, int resourceId) {
        return ResolvedSoftwareResourceDependencyTemplate.findByTargetResource(conn, forUpdate, resourceId);
    }

    /**
     * Create the requirements for the software resource based on those declared
     * by the software module definition of the software module of this
     * software resource.
     */
    void createRequirements(Connection conn) {
        //-------------------------------------------------------------------
        // Copy the requirements from the software module
        //-------------------------------------------------------------------
        SoftwareModule module = getSoftwareModule(conn, false);
        if (module != null) {
            Requirement[] requirements = module.getRequirements(conn);
            for (int i = 0; i < requirements.length; i++) {
                Requirement moduleRequirement = requirements[i];
                // Module requirements are cloned, so later edits made from the template change
                // this resource's copy and not the module's.
                addRequirement(conn, Requirement.cloneRequirement(conn, moduleRequirement));
            }
        }

        //-------------------------------------------------------------------
        // Copy the requirements from the software resource template (if not
        // already defined in the module). Note if a template defines a
        // requirement that was already defined and the template requirement
        // has a non-blank value (ie: setvalue) then the module's requirement
        // value will be updated to the template's value.
        //-------------------------------------------------------------------
        SoftwareResourceTemplate srt = getResourceTemplate(conn, false);
        if (srt != null) {
            Requirement[] requirements = srt.getRequirements(conn);
            // This is read once, before the loop, so requirements cloned from the template in this
            // loop are not compared against each other. Duplicate names inside the template are
            // each added.
            Requirement[] existingRequirements = getRequirements(conn);
            for (int i = 0; i < requirements.length; i++) {
                Requirement srtRequirement = requirements[i];
                // must be unique, do not allow purely formatted or arithmetic
                // requirements (setvalue == null)
                boolean requirementAlreadyDefined = false;
                for (int counter = 0; counter < existingRequirements.length; counter++) {
                    Requirement existingRequirement = existingRequirements[counter];
                    // Only requirements with a name ID on both sides and a non-null template value
                    // count as already defined. Unnamed, purely formatted or arithmetic
                    // requirements are always cloned as new entries.
                    if (existingRequirement.getNameId() != null && srtRequirement.getNameId() != null && existingRequirement.getNameId().intValue() == srtRequirement.getNameId().intValue() && srtRequirement.getValue() != null) {
                        // An empty template value keeps the module's value but still marks the
                        // requirement as defined, so no duplicate is added.
                        if (srtRequirement.getValue().length() > 0) {
                            // copy over template's value.
                            existingRequirement.setValue(srtRequirement.getValue());
                            existingRequirement.update(conn);
                        }
                        requirementAlreadyDefined = true;
                        break;
                    }
                }
                if (!requirementAlreadyDefined) {
                    addRequirement(conn, Requirement.cloneRequirement(conn, srtRequirement));
                }
            }
        }
    }

    /**
     * Create the capabilities for the software resource based on those declared
     * by the software module definition of the software module of this
     * software resource.
     */
    void createCapabilities(Connection conn) {
        //-------------------------------------------------------------------
        // Copy the capabilities from the software module
        //-------------------------------------------------------------------
        SoftwareModule module = getSoftwareModule(conn, false);
        if (module != null) {
            Capability[] capabilities = module.getCapabilities(conn);
            for (int i = 0; i < capabilities.length; i++) {
                Capability moduleCapability = capabilities[i];
                // These are cloned rather than shared, so template overrides do not reach the
                // module.
                addCapability(conn, Capability.cloneCapability(conn, moduleCapability));
            }
        }

        //-------------------------------------------------------------------
        // Copy the capabilities from the software resource template (if not
        // already defined in the module). Note if a template defines a
        // capability that was already defined and the template capability has
        // a non-blank value (ie: setvalue) then the module's capability value
        // will be updated to the template's value.
        //-------------------------------------------------------------------
        SoftwareResourceTemplate srt = getResourceTemplate(conn, false);
        if (srt != null) {
            Capability[] capabilities = srt.getCapabilities(conn);
            // This snapshot is taken after the module capabilities have been added, so template
            // capabilities are merged over the module ones.
            Capability[] existingCapabilities = getCapabilities(conn);
            for (int i = 0; i < capabilities.length; i++) {
                Capability srtCapability = capabilities[i];
                boolean capabilityAlreadyDefined = false;
                for (int counter = 0; counter < existingCapabilities.length; counter++) {
                    Capability existingCapability = existingCapabilities[counter];
                    // A template capability with a null value never matches an existing one and is
                    // always added as a new clone.
                    if (existingCapability.getNameId() == srtCapability.getNameId() && srtCapability.getValue() != null) {
                        if (srtCapability.getValue().length() > 0) {
                            // copy over template's value.
                            existingCapability.setValue(srtCapability.getValue());
                            existingCapability.update(conn);
                        }
                        capabilityAlreadyDefined = true;
                        break;
                    }
                }
                if (!capabilityAlreadyDefined) {
                    addCapability(conn, Capability.cloneCapability(conn, srtCapability));
                }
            }
        }
    }

    /**
     * Get the requirements for this software resource
     * 
     * @param conn The database connection
     * @return The Requirements
     */
    public Requirement[] getRequirements(Connection conn) {
        Collection requirements = Requirement.findBySoftwareResource(conn, this.getId());
        Requirement[] reqs = (Requirement[]) requirements.toArray(new Requirement[requirements.size()]);
        return reqs;
    }

    /**
     * Get all the capabilities for this software resource including the implied
     * capabilities from the software module
     * 
     * @param conn The database connection
     * @return The Capabilities
     */
    public Capability[] getAllCapabilities(Connection conn) {

        Collection capabilities = Capability.findBySoftwareResource(conn, this.getId());

        if (this.getSoftwareModuleId() != null) {
            SoftwareModule module = SoftwareModule.findById(conn, false, this.getSoftwareModuleId());
            // Implied capabilities come from the module and are not linked to this resource. They
            // take part in matching only, and getCapabilities leaves them out.
            capabilities.addAll(module.getImpliedCapabilities());
        }

        Capability[] capabs = (Capability[]) capabilities.toArray(new Capability[capabilities.size()]);
        return capabs;
    }

    /**
     * Get the managed system of this software resource as a one-element array;
     * the element is null if the system is not set or not found.
     * 
     * @param conn The database connection
     * @return The managed systems
     */
    public ManagedSystem[] getAllManagedSystems(Connection conn) {
        // This is always one element long, and the element is null when no system is set or none
        // is found.
        ManagedSystem[] managedSystems = new ManagedSystem[1];
        if (this.managedSystemId != null) {
            ManagedSystem system = ManagedSystem.findManagedSystemById(conn, this.managedSystemId);
            if (system != null) {
                managedSystems[0] = system;
            }
        }
        return managedSystems;
    }

    /**
     * Get the capabilities for this software resource
     * 
     * @param conn The database connection
     * @return The Capabilities
     */
    public Capability[] getCapabilities(Connection conn) {

        Collection capabilities = Capability.findBySoftwareResource(conn, this.getId());

        Capability[] capabs = (Capability[]) capabilities.toArray(new Capability[capabilities.size()]);
        return capabs;
    }

    /**
     * Link the requirement to the software resource
     * 
     * @param conn The database connection
     * @param requirement The requirement to add
     */
    public void addRequirement(Connection conn, Requirement requirement) {
        SoftwareResourceRequirement.create(conn, this.getId(), requirement.getId());
    }

    /**
     * Link the capability to the software resource
     * 
     * @param conn The database connection
     * @param capability The capability to add
     */
    public void addCapability(Connection conn, Capability capability) {
        SoftwareResourceCapability.create(conn, this.getId(), capability.getCapabilityId());
    }

    /**
     * Create a file for the software resource
     * 
     * @param context The database connection
     * @param path The file's path
     * @param qualifier The file's qualifier
     * @return The created File
     */
    public File createFile(Connection context, String path, String qualifier) {
        return createFile(context, this.getId(), path, qualifier);
    }

    /**
     * Create a file for the software resource
     * 
     * @param context The database connection
     * @param resourceId The ID of the software resource
     * @param path The file's path
     * @param qualifier The file's qualifier
     * @return The created File
     */
    public static File createFile(Connection context, int resourceId, String path, String qualifier) {
        return File.createFile(context, null, null, new Integer(resourceId), path, qualifier, null, null, null);
    }

    /**
     * Get the files of this software resource
     * 
     * @param context the database connection
     * @return The files
     */
    public Collection getFiles(Connection context) {
        return getFiles(context, this.getId());
    }

    /**
     * Get the files of a software resource
     * 
     * @param context the database connection
     * @param id the ID of the software resource
     * @return The files
     */
    public static Collection getFiles(Connection context, int id) {
        return File.findByOwnerId(context, id);
    }

    /**
     * Creates a new managed resource associated with this software resource
     * 
     * @param type - Managed Resource Type
     * @param description - Description of the managed resource
     * @return a BackupResource
     */

    public BackupResource createBackupResource(Connection conn, String type, String description) {
        return BackupResource.createBackupResource(conn, type, this.getId(), description);
    }

    /**
     * Get the backup resources for the software resource
     * 
     * @param conn The database connection
     * @param softwareResourceId The ID of the software resource
     * @return The backup resources
     */
    public static Collection getBackupResources(Connection conn, int softwareResourceId) {
        Collection backupResources = BackupResource.findBySoftwareResourceId(conn, softwareResourceId);
        return backupResources;
    }

    /**
     * Get the backup resources for the software resource
     * 
     * @param conn The database connection
     * @return The backup resources
     */
    public Collection getBackupResources(Connection conn) {
        return getBackupResources(conn, this.getId());
    }

    /**
     * Get the backup resource for the software resource
     * 
     * @param conn The database connection
     * @param backupResourceId The backup resource ID
     * @return The backup resource
     */
    public BackupResource getBackupResource(Connection conn, int backupResourceId) {
        BackupResource backupResource = BackupResource.findById(conn, backupResourceId);
        return backupResource;
    }

    /**
     * Delete the backup resources for the software resource
     * 
     * @param conn The database connection
     */
    public void deleteBackupResources(Connection conn) {
        deleteBackupResources(conn, this.getId());
    }

    /**
     * Delete all the backup resources for a software resource
     * 
     * @param conn the database connection
     * @param softwareResourceId the ID of the software resource
     */
    public static void deleteBackupResources(Connection conn, int softwareResourceId) {
        Collection backupResources = BackupResource.findBySoftwareResourceId(conn, softwareResourceId);
        Iterator it = backupResources.iterator();
        while (it.hasNext()) {
            BackupResource nextBackupResource = (BackupResource) it.next();
            nextBackupResource.delete(conn);
        }
    }

    /**
     * Get the backup resource of the given type attached to the resource
     * 
     * @param conn The database connection
     * @param type The type of the backup resource
     * @return The backup resource
     */
    public BackupResource getBackupResource(Connection conn, String type) {
        return getBackupResource(conn, this.getId(), type);
    }

    /**
     * Get the backup resource of the given type attached to the resource
     * 
     * @param conn The database connection
     * @param softwareResourceId The ID of the software resource
     * @param type The type of the backup resource
     * @return The backup resource
     */
    public static BackupResource getBackupResource(Connection conn, int softwareResourceId, String type) {
        return BackupResource.findBySoftwareResourceAndType(conn, softwareResourceId, type);
    }

    /**
     * Get the backup resources to be backed up for the software resource
     * 
     * @param conn The database connection
     * @return The backup resources
     */
    public Collection getBackupResourcesForBackup(Connection conn) {
        return BackupResource.findBySoftwareResourceForBackup(conn, this.getId());
    }

    /**
     * Retrieves SystemResources to be backed up on the given system.
     * 
     * @param conn The database connection.
     * @param managedSystemId The ID of the preferred managed system.
     * @return The software resources to back up on this system.
     */
    static Collection findByManagedSystemForBackup(Connection conn, int managedSystemId) {
        try {
            return dao.findByManagedSystemForBackup(conn, new Integer(managedSystemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Getter for software resource template property.
     * 
     * @param conn The database connection.
     * @param forUpdate True if the object is to be locked for update.
     * @return Value of property resourceTemplate.
     */
    public SoftwareResourceTemplate getResourceTemplate(Connection conn, boolean forUpdate) {
        if (this.getResourceTemplateId() != null) {
            return SoftwareResourceTemplate.findById(conn, forUpdate, this.getResourceTemplateId());
        } else {
            return null;
        }
    }

    /**
     * Getter for software module property.
     * 
     * @param conn The database connection.
     * @param forUpdate True if the object is to be locked for update.
     * @return Value of property softwareModule.
     */
    public SoftwareModule getSoftwareModule(Connection conn, boolean forUpdate) {
        if (this.getSoftwareModuleId() != null) {
            return SoftwareModule.findById(conn, forUpdate, this.getSoftwareModuleId());
        } else {
            return null;
        }
    }

    /**
     * Get all the software module instances defined by a software module.
     * 
     * @param conn The database connection.
     * @param moduleId The software module Id
     * @return Return the related software resources.
     */

    public static Collection findBySoftwareModule(Connection conn, int moduleId) {

        try {
            Collection softwareModules = dao.findByModuleId(conn, new Integer(moduleId));
            return softwareModules;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param conn The database connection
     * @param srtDefinitionId The software resource definition ID
     * @return the collection of softwareresources
     */

    public static Collection findBySrtDefinitionId(Connection conn, int srtDefinitionId) {

        try {
            Collection softwareModules = dao.findBySrtDefinitionId(conn, new Integer(srtDefinitionId));
            return softwareModules;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get the software resources that match the given name and system
     * 
     * @param conn the database connection to use
     * @param softwareResourceName the software resource name to match
     * @param managedSystemId the ID of the managed system
     * @return resources that match the name and systemId
     */
    public static Collection findByNameAndManagedSystemId(Connection conn, String softwareResourceName, int managedSystemId) {
        try {
            return dao.findByNameAndManagedSystemId(conn, softwareResourceName, new Integer(managedSystemId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get the software resources that match the given name and system
     * 
     * @param conn the database connection to use
     * @param softwareResourceName the software resource name to match
     * @param deviceName the name of the managed system
     * @return resources that match the name and system name
     */
    public static Collection findByNameAndManagedSystemName(Connection conn, String softwareResourceName, String deviceName) {
        try {
            return dao.findByNameAndManagedSystemName(conn, softwareResourceName, deviceName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get the software resources that match the given name and system
     * 
     * @param conn The database connection to use
     * @param softwareResourceName The software resource name to match
     * @param deviceName The name of the managed system
     * @param srtDefinitionId SRT Definition ID
     * @return Resources that match the name, system name and definition
     */
    public static Collection findByNameAndManagedSystemNameAndSRTDefinitionId(Connection conn, String softwareResourceName, String deviceName, Integer srtDefinitionId) {
        try {
            return dao.findByNameAndManagedSystemNameAndSrtDefinition(conn, softwareResourceName, deviceName, srtDefinitionId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * This method retrieves software resources from the parent software
     * resource based on the capability type and value passed.
     * 
     * @param conn - The database connection to use
     * @param capabilityTypeValue - The capability based on which software
     *            resources need to be retrieved.
     * @return Return the software resources based on the capability passed and
     *         the parent software resource id
     */

    public Collection getChildResourcesByCapabilityTypeValue(Connection conn, String capabilityTypeValue) {
        try {
            return dao.findByParentResourceIdAndCapabilityTypeId(conn, this.getId(), capabilityTypeValue);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Retrieve all software resource dependencies for this resource and,
     * recursively, its child resources.
     * 
     * @param conn the database connection.
     * @param softwareResourceId the software resource Id.
     * @return Return the related software resource dependencies.
     */

    public static Collection getSRDependencies(Connection conn, Integer softwareResourceId) {
        List dependencies = new ArrayList();
        // Dependencies are collected recursively across non-pending children. Pending children and
        // their subtrees are skipped.
        dependencies.addAll(SoftwareResourceDependency.findBySoftwareResource(conn, false, softwareResourceId.intValue()));
        // recursively retrieve all dependencies for this resource, including
        // child resources
        Iterator srdIterator = findByParentResource(conn, softwareResourceId, false).iterator();
        while (srdIterator.hasNext()) {
            SoftwareResource childResourceId = (SoftwareResource) srdIterator.next();
            dependencies.addAll(getSRDependencies(conn, childResourceId.getIntegerId()));
        }

        return dependencies;
    }

    /**
     * @return the software resources on which this software resource has a
     *         generic hosting dependency
     */
    public SoftwareResource getHostingResource(Connection conn) {
        return SoftwareResourceDependency.findHostingResource(conn, this.getId());
    }

    /**
     * @return the software resources hosted by this software resource
     */
    public SoftwareResource[] getTypedHostedResources(Connection conn) {
        return SoftwareResourceDependency.getTypedHostedResourcesByTarget(conn, this.getId());
    }

    /**
     * @param conn
     * @return SoftwareResource the software resources on which this software
     *         resource has a typed hosting dependency
     */
    public SoftwareResource getTypedHostingResource(Connection conn) {
        return SoftwareResourceDependency.getTypedHostingResource(conn, this);
    }

    /**
     * Determine whether this resource is an ancestor of a specified software
     * resource.
     * 
     * @param conn - The database connection
     * @param resourceId - The resource id to find
     * @return Returns whether this resource is an ancestor of the given resource
     *         or not.
     */
    public boolean isAncestorOf(Connection conn, int resourceId) {
        SoftwareResource resource = SoftwareResource.findById(conn, false, resourceId);
        Integer parentSoftwareResourceId = resource.getParentResourceId();
        // This walks up the parent chain from the given resource. A root resource means this is
        // not its ancestor.
        if (parentSoftwareResourceId == null) {
            return false;
        } else if (parentSoftwareResourceId.equals(this.getIntegerId())) {
            return true;
        } else {
            // A cycle in parent IDs would keep recursing without end.
            return isAncestorOf(conn, parentSoftwareResourceId.intValue());
        }
    }

    /**
     * Returns an array of the deployed on systems
     * 
     * @param conn database connection
     * @return the managed systems
     */
    public ManagedSystem[] getDeployedOnSystems(Connection conn) {
        // Collect up all the managed systems in a list
        List mss = new ArrayList();
        Integer[] deployedOnManagedSystemIds = getDeployedOnManagedSystemIds(conn);
        for (int i = 0; i < deployedOnManagedSystemIds.length; i++) {
            Integer msId = deployedOnManagedSystemIds[i];
            // Unknown IDs from the set are skipped. A system that cannot be found may still add a
            // null element.
            if (msId != null) {
                mss.add(ManagedSystem.findManagedSystemById(conn, msId.intValue()));
            }
        }
        return (ManagedSystem[]) mss.toArray(new ManagedSystem[mss.size()]);
    }

    /**
     * @return the hosted managed system ids
     */
    private Integer[] getDeployedOnManagedSystemIds(Connection conn) {
        Set ids = new HashSet();

        // This resource's own system is collected along with all systems in its non-pending
        // subtree. The set removes duplicates.
        if (managedSystemId != null) {
            // The managed system is hosted, so collect it
            ids.add(managedSystemId);
        }

        // Collect all systems in child resources
        Collection childResources = getChildResources(conn, false);
        Iterator iterator = childResources.iterator();
        while (iterator.hasNext()) {
            SoftwareResource softwareResource = (SoftwareResource) iterator.next();
            ids.addAll(Arrays.asList(softwareResource.getDeployedOnManagedSystemIds(conn)));
        }
        return (Integer[]) ids.toArray(new Integer[ids.size()]);
    }

    /**
     * Returns a computed fully qualified name for the software resource
     * 
     * @param conn database connection
     * @return the fully qualified name
     */
    public String getFullyQualifiedResourceName(Connection conn) {

        String s = getName();
        // A resource without a name cannot be part of a qualified path, so this fails instead of
        // producing "//".
        if (s == null || s.length() == 0) {
            throw new DataCenterSystemException(ErrorCode.COPCOM534ENullOrEmptySoftwareResourceName, "" + getId());
        }
        String result;
        if (this.getParentResourceId() != null) {
            SoftwareResource parent = SoftwareResource.findById(conn, false, this.getParentResourceId());

            if (parent != null) {
                // The name is built from the root down. For parent "App" and name "DB" the result
                // is "/App/DB".
                result = parent.getFullyQualifiedResourceName(conn) + NAME_SEPARATOR + s;
            } else {
                // A parent ID that no longer resolves makes this resource act as the root.
                result = NAME_SEPARATOR + s;
            }
        } else {
            result = NAME_SEPARATOR + s;
        }
        return result;
    }

    /**
     * This method searches for the DCM resource that the qualifiedName string
     * is targeted towards. The name structure is based on using forward slashes
     * to traverse different levels of resources in the model. Example:
     * /Dcm-Inventory Management Application/TMDBMySQL/DCMDB Instance
     * 
     * @param conn the databaseconnection
     * @param managedSystem the managed system to search on, or null
     * @param qualifiedName the qualified name as describe above
     * @return the resource ID found based on name.
     */
    public static Integer findResourceByFullyQualifiedName(Connection conn, ManagedSystem managedSystem, String qualifiedName) {
        return findResourceByNameAndParentIdAndManagedSystem(conn, qualifiedName, null, managedSystem);
    }

    /**
     * Search the database recursively for a resource matching the given
     * qualified name. Keeps calling recursively until the matching resource is
     * found or it is determined that the resource does not exist
     * 
     * @param conn the database connection
     * @param path the fully qualified name of the resource
     * @param parentId the id of the parent resource
     * @param managedSystem the managed system to search on, or null
     */
    private static Integer findResourceByNameAndParentIdAndManagedSystem(Connection conn, String path, Integer parentId, ManagedSystem managedSystem) {
        // An empty or null path yields null, so the top-level lookup also returns null for "".
        if (path == null || path.length() == 0) {
            return null;
        } else {
            // Drops the first character on the assumption that it is the leading separator, so
            // every path handed to this method, including the remainder passed on recursion, must
            // start with "/". For "/A/B" the first pass reads "A" and recurses with "/B".
            path = path.substring(1);

            // Pull out the first part before the next slash and the rest of
            // the path
            int idx = path.indexOf(NAME_SEPARATOR);
            String resourceName, rest = null;
            boolean lastElement = false;
            if (idx == -1) {
                resourceName = path;
                lastElement = true;
            } else {
                resourceName = path.substring(0, idx);
                // The remainder keeps its leading separator because the recursive call strips
                // exactly one character before it parses the next name.
                rest = path.substring(idx);
            }

            SoftwareResource resource = null;

            if (managedSystem == null) {
                // Without a managed system the name must be unique across all resources, and the
                // parent is not checked. Zero matches or more than one match throws rather than
                // returning null.
                resource = findSoftwareResourceByName(conn, resourceName);
            } else {
                Collection resources = SoftwareResource.findByNameAndManagedSystemId(conn, resourceName, managedSystem.getId());
                Iterator resourceIter = resources.iterator();
                while (resourceIter.hasNext()) {
                    SoftwareResource currentResource = (SoftwareResource) resourceIter.next();
                    // A candidate matches only if its parent equals the resource found at the
                    // previous level. At the top level both parentId and the candidate's parent
                    // must be null.
                    if (((parentId == null) && (currentResource.getParentResourceId() == null)) || ((parentId != null) && (currentResource.getParentResourceId() != null) && parentId.equals(currentResource.getParentResourceId()))) {
                        if (resource == null) {
                            resource = currentResource;
                        } else {
                            // A second candidate under the same parent on the same system makes
                            // the path ambiguous, so the search fails instead of picking one.
                            throw new DcmAccessException(ErrorCode.COPCOM084EdcmRecordNotUnique, resourceName);
                        }
                    }
                }
            }

            if (resource == null) {
                return null;
            } else {
                // Each level descends under the resource just found. Any level without a match
                // ends the whole search with null.
                return (lastElement ? resource.getIntegerId() : findResourceByNameAndParentIdAndManagedSystem(conn, rest, resource.getIntegerId(), managedSystem));
            }
        }
    }

    /**
     * @param conn
     * @return config data
     */

    public SoftwareResourceCfgData[] getCfgData(Connection conn) {
        try {
            Collection cfg = SoftwareResourceCfgData.getDAO().findBySoftwareResource(conn, this.getId());
            return (SoftwareResourceCfgData[]) cfg.toArray(new SoftwareResourceCfgData[cfg.size()]);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param conn
     * @param paramName
     * @param paramValue
     * @param isEncrypted
     * @return config data
     */
    public SoftwareResourceCfgData addCfgData(Connection conn, String paramName, String paramValue, boolean isEncrypted) {
        return SoftwareResourceCfgData.createSoftwareResourceCfgData(conn, this.getId(), paramName, paramValue, isEncrypted);
    }

    /**
     * @param conn
     * @param template
     */
    public void addCfgData(Connection conn, SoftwareResourceTemplate template) {
        TemplateParam[] params = template.getParams(conn);
        for (int i = 0; i < params.length; i++) {
            // Each template parameter becomes config data with the value resolved through the
            // connection, keeping its encrypted flag.
            this.addCfgData(conn, params[i].getName(), params[i].getValueEx(conn), params[i].isEncrypted());
        }
        // Setting the device model here does not call update, so it persists only if the resource
        // is saved afterwards.
        this.setDeviceModelId(template.getResourceDeviceModelId());
    }

    /**
     * Validate this software resource against the list of requirements
     * 
     * @param conn database connection
     * @param reqs a list of requirements
     * @return true of the hosting requirements match otherwise false
     */
    public boolean satisfiesHostingRequirements(Connection conn, Requirement[] reqs) {
        return satisfiesRequirements(conn, reqs, true);
    }

    /**
     * Validate this software resource against the list of non hosting
     * requirements
     * 
     * @param conn database connection
     * @param reqs the requirements to match
     * @return true of the non hosting requirements match otherwise false
     */
    public boolean satisfiesNonHostingRequirements(Connection conn, Requirement[] reqs) {
        return satisfiesRequirements(conn, reqs, false);
    }

    private boolean satisfiesRequirements(Connection conn, Requirement[] reqs, boolean isHosting) {
        for (int i = 0; i < reqs.length; i++) {
            Requirement req = reqs[i];
            // Validate the requirement
            if (isHosting && req.isHosting() && !satisfiesRequirement(conn, req)) {
                return false;
            } else if (!isHosting && (!(req.isHosting())) && !satisfiesRequirement(conn, req)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return Returns the srtDefinitionId.
     */
    public Integer getSrtDefinitionId() {
        return srtDefinitionId;
    }

    /**
     * @param srtDefinitionId The srtDefinitionId to set.
     */
    public void setSrtDefinitionId(Integer srtDefinitionId) {
        // This does not mark the object dirty, and doUpdate recomputes the value from the template
        // anyway.
        this.srtDefinitionId = srtDefinitionId;
    }

    /**
     * @param conn
     * @return SRT definition name
     */
    public String getSRTDefinitionName(Connection conn) {
        if (srtDefinitionId != null) {
            SRTDefinition definitionTemplate = SRTDefinition.findById(conn, false, srtDefinitionId);
            if (definitionTemplate != null) {
                return definitionTemplate.getName();
            }
        }
        return null;
    }

    /**
     * Get all but nodegroups
     * 
     * @param conn
     * @param parentId
     * @return the non-pending child resources that are not node groups
     */
    public static Collection getFilteredResourcesNoGroups(Connection conn, Integer parentId) {
        Collection resources = findByParentResource(conn, parentId, false);
        // This relies on equality between resources and node groups to remove them, and it mutates
        // the collection returned by the finder.
        resources.removeAll(AdminDomain.getNodeGroups(conn, parentId));
        return resources;
    }

    /**
     * This method renames the software resource name recursively. This is used
     * specially, where a software resource is cloned and the name of the
     * cloned resource is same as the original resource. The new name can simply
     * be concatenated to the original one.
     * 
     * @param context
     * @param prefix
     * @param addPrefix
     */
    public void renameRecursively(Connection context, String prefix, boolean addPrefix) {
        if (addPrefix) {
            // For prefix "copy_" and name "db", the new name is "copy_db".
            setName(new StringBuffer().append(prefix).append(getName()).toString());
        } else {
            // This assumes the current name starts with prefix, the reverse of an earlier call
            // with addPrefix true. Only the length of prefix is used, so it removes that many
            // characters whether they match or not. A name shorter than prefix throws.
            setName(getName().substring(prefix.length(), getName().length()));
        }
        // The new name is stored before descending, so hosted and child resources are renamed
        // after their parent is already saved.
        update(context);
        SoftwareResource[] hostedResources = this.getTypedHostedResources(context);
        for (int i = 0; i < hostedResources.length; i++) {
            SoftwareResource hostedResource = hostedResources[i];
            hostedResource.renameRecursively(context, prefix, addPrefix);
        }

        // Pending children are renamed as well, so the whole subtree stays consistent.
        for (Iterator it = this.getChildResources(context, true).iterator(); it.hasNext();) {
            SoftwareResource resource = (SoftwareResource) it.next();
            resource.renameRecursively(context, prefix, addPrefix);
        }
    }

    // Loads a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A missing class is rethrown as an error so that static initialization fails loudly.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static Class softwareResourceClass;
}
