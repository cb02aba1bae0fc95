package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.AdminDomain;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.ClusterDomain;
import com.quasavio.kanaha.datacentermodel.DCMObjectWorkflowAssoc;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.DcmObjectPropertyValueOption;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.MultiplicityType;
import com.quasavio.kanaha.datacentermodel.Requirement;
import com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplate;
import com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail;
import com.quasavio.kanaha.datacentermodel.ServerTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareApplicationData;
import com.quasavio.kanaha.datacentermodel.SoftwareApplicationDeployment;
import com.quasavio.kanaha.datacentermodel.SoftwareConfiguration;
import com.quasavio.kanaha.datacentermodel.SoftwareConfigurationType;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallableRequirement;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallation;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallationMechanism;
import com.quasavio.kanaha.datacentermodel.SoftwareInstance;
import com.quasavio.kanaha.datacentermodel.SoftwareModule;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareResource;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependency;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyType;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceType;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.TemplateParam;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaIllegalArgumentException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Contains various helper methods for software module resolution.
 * 
 */

public class SoftwareManager {
	
	//constants
	private static final String NODE_NAME = "node-name";

	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String SOFTWARE_STATE = "SOFTWARE_STATE";
	public static final String SOFTWARE_RESOURCE_TEMPLATE = "SOFTWARE_RESOURCE_TEMPLATE";
	public static final String SOFTWARE_INSTALLATION_MECHANISM = "SOFTWARE_INSTALLATION_MECHANISM";
	public static final String DEFAULT_SOFTWARE_RESOURCE_TEMPLATE = "DEFAULT_SOFTWARE_RESOURCE_TEMPLATE";

	public static final String CLUSTER_MEMBER_ID_PARAM = "cluster-member-id";
	public static final String CLUSTER_MEMBER_NAME_PARAM = "cluster-member-name";
	public static final String CLUSTER_MEMBER_WEIGHT_PARAM = "cluster-member-weight";

	public static final String CLUSTER_MEMBER_PARENT_DOMAIN_ID_PARAM = "parent-node-id";
	public static final String MEMBER_INFO="cluster-member-data";
	public static final String HOSTING_RESOURCE_ID = "hosting-resource-id";
	
	/**
	 * This method collects all software stack entries for the root stack with id 
	 * stackId. If a child stack entry is found, the method is recursively called.
	 * 
	 * @param conn The connection to the database.
	 * @param stackId The root stack id.
	 * @return A list of software stack entries.
	 */
	public static List collectEntriesForRootStack(
            Connection conn, 
            int stackId) 
            {
	    List result = new ArrayList();
	    
        Collection stackEntries = SoftwareStack.getSoftwareStackEntries(conn, stackId);
        for(Iterator iterStackEntry = stackEntries.iterator(); iterStackEntry.hasNext(); ) {
            SoftwareStackEntry stackEntry = (SoftwareStackEntry)iterStackEntry.next();
            int childStackId = stackEntry.getModuleId();
            // An entry whose module id is itself a stack id is a nested stack and is expanded in
            // place. The result is a depth-first, ordered list of leaf entries. A stack that
            // contains itself would recurse without end.
            if (SoftwareStack.findSoftwareStackById(conn, true, childStackId) == null) {
                result.add(stackEntry);
            } else {
                result.addAll(collectEntriesForRootStack(conn, childStackId));
            }
        }
        return result;
       }
	/**
	 * The fuction creates software resources based on the given image stack id, device id and application id.
	 *  
	 * @param conn The connection to the database.
	 * @param applicationId The application id.
	 * @param imageStackId The image stack id.
	 * @param deviceId The device id.
	 * @param pending Whether the created resources are flagged as pending.
	 * @return SoftwareResource The resolved software resource, or <code>null</code> if a stack was expanded.
	 */
	public static SoftwareResource createSoftwareResourcesWithoutSrt(Connection conn, int applicationId, Integer imageStackId, Integer deviceId, boolean pending)
	{
		// A null id, or an id that is not a stack, yields one installation for that module. Only a
		// stack id is expanded into one installation per leaf entry.
		if(imageStackId == null || SoftwareStack.findSoftwareStackById(conn, false, imageStackId) == null) 
		{
			return SoftwareInstallation.createSoftwareInstallation(
					conn, 
					null,
					null, 
					imageStackId, 
					new Integer(deviceId.intValue()),
					null, 
					new Integer(applicationId), 
					null,
					pending);
		}
		else
		{
			List entries = collectEntriesForRootStack(conn, imageStackId.intValue());
            for (Iterator iter = entries.iterator(); iter.hasNext();) 
            {
            	SoftwareStackEntry entry = (SoftwareStackEntry)iter.next();
            	SoftwareModule module = SoftwareModule.findById(conn, false, entry.getModuleId());
            	SoftwareInstallation.createSoftwareInstallation(
    					conn, 
    					null,
    					null, 
    					new Integer(module.getId()), 
    					new Integer(deviceId.intValue()),
    					null, 
    					new Integer(applicationId), 
    					null,
    					pending);            	
            }
    		// When a stack is expanded, several installations are created and none is returned.
    		// Callers must accept null here.
    		return null;
		}
	}
	
	/**
	 * Sets the pending flag on the software resource and, recursively, on all its child resources.
	 * 
	 * @param conn The connection to the database.
	 * @param softwareResourceId The software resource id.
	 * @param pending The new pending flag.
	 */
	public static void updateResourceFlag(Connection conn, int softwareResourceId, boolean pending) {
		// The parent is updated before its children, so a failure part way leaves the upper levels
		// already changed.
		SoftwareResource resource = SoftwareResource.findById(conn,true,softwareResourceId);
		resource.setPending(pending);
		resource.update(conn);
		Collection childrenResources = SoftwareResource.findByParentResource(conn, new Integer(softwareResourceId), true);
		for (Iterator it= childrenResources.iterator(); it.hasNext();) {
			SoftwareResource child = (SoftwareResource) it.next();
			updateResourceFlag(conn,child.getId(),pending);
		}
	}
	
    /**
     * This method returns the default template
     * for the given SoftwareModule in instance specific mode. The "default" means the one whose name is 
     * "default.<id of software module>".
     *  
     * @param conn The connection to the database.
     * @param softwareModuleId The software module id.
     * @return int the default SoftwareResourceTemplate (instance version) in clone format.
     * @throws ObjectNotFoundException 
     */
    public static int cloneDefaultResourceTemplate(Connection conn, int softwareModuleId) throws ObjectNotFoundException {
    	SoftwareResourceTemplate defaultTemplate = SoftwareResourceTemplate.findDefaultDefinitionTemplate(conn, false, new Integer(softwareModuleId));
    	// If the module has no default definition template, one is created with the name
    	// "default.<module id>", installation type and multiplicity N. The method therefore never
    	// returns without a template.
    	if (defaultTemplate == null) {
    		defaultTemplate = SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, 
    				"default."+softwareModuleId, SoftwareResourceType.INSTALLATION.getId(), new Integer(softwareModuleId), null, null, null, null,
    				MultiplicityType.N.getId(), SoftwareConfigurationType.REGULAR.getId(),true, true, null,null, false, false);
    	}
    	SoftwareResourceTemplate cloneTemplate = defaultTemplate.getInstanceLevelTemplate(conn);
    	return cloneTemplate.getId();
    }
    
    /**
     * This method deletes the pending software instances whose parent is the given software installation.
     *  
     * @param conn The connection to the database.
     * @param softwareInstallationId The software installation id.
     */
	public static void deletePendingSoftwareInstances(Connection conn, int softwareInstallationId) {
		Collection softwareInstances = SoftwareInstance.findByParentResource(conn, new Integer(softwareInstallationId));
		for (Iterator iter = softwareInstances.iterator(); iter.hasNext();) {
			SoftwareInstance element = (SoftwareInstance) iter.next();
			// Only pending instances are removed. Instances already committed under the
			// installation are kept.
			if (element.isPending())
				element.delete(conn);
		}
	}
    
	/**
	 * The function instantiates the resource template. 
	 * 
	 * @param conn
	 * @param resourceTemplate
	 * @param parentSoftwareResourceId
	 * @param hostingResourceId
	 * @param applicationId
	 * @param softwareModuleId
	 * @param deviceId
	 * @param pendingResources
	 * @return
	 */
	public static SoftwareResource instantiateTemplate(
            Connection conn, 
            SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId, 
            Integer hostingResourceId, 
            Integer applicationId,
            int softwareModuleId, 
            Integer deviceId,
            boolean pendingResources) {
	
	    return instantiateTemplate(conn, null, resourceTemplate, parentSoftwareResourceId, 
	            hostingResourceId, applicationId, softwareModuleId, deviceId, 
	            pendingResources);
	}
	
	/**
	 * The function instantiates the resource template. 
	 * 
	 * @param conn
	 * @param resourceTemplate
	 * @param parentSoftwareResourceId
	 * @param hostingResourceId
	 * @param applicationId
	 * @param softwareModuleId
	 * @param deviceId
	 * @param pendingResources
	 * @return
	 */
	public static SoftwareResource instantiateTemplate(
            Connection conn, 
            SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId, 
            Integer hostingResourceId, 
            Integer applicationId,
            Integer softwareModuleId, 
            Integer deviceId,
            boolean pendingResources) {
	
	    return instantiateTemplate(conn, null, resourceTemplate, parentSoftwareResourceId, 
	            hostingResourceId, applicationId, softwareModuleId, deviceId, 
	            pendingResources);
	}
	 
	/**
	 * The function instantiates all the templates. 
	 * 
	 * @param conn
	 * @param resourceTemplate
	 * @param parentSoftwareResourceId
	 * @param hostingResourceId
	 * @param applicationId
	 * @param softwareModuleId
	 * @param deviceId
	 * @param pendingResources
	 * @return
	 */
	public static SoftwareResource instantiateTemplates(
            Connection conn, 
            SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId, 
            Integer hostingResourceId, 
            Integer applicationId,
            Integer softwareModuleId, 
            Integer deviceId,
            boolean pendingResources) {
	
	    return instantiateTemplates(conn, null, resourceTemplate, parentSoftwareResourceId, 
                                    hostingResourceId, applicationId, softwareModuleId, deviceId, 
                                    pendingResources);
	
	}

	/**
	 * The function instantiates all the templates. 
	 * 
	 * @param conn
	 * @param name
	 * @param resourceTemplate
	 * @param parentSoftwareResourceId
	 * @param hostingResourceId
	 * @param applicationId
	 * @param softwareModuleId
	 * @param deviceId
	 * @param pendingResources
	 * @return
	 */
	public static SoftwareResource instantiateTemplates(
            Connection conn,
            String name,
            SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId, 
            Integer hostingResourceId, 
            Integer applicationId,
            Integer softwareModuleId, 
            Integer deviceId,
            boolean pendingResources) {
		// Instantiation is idempotent per template. If a resource is already bound to the
		// template, it is returned and nothing new is created.
		SoftwareResource resource = SoftwareResource.findByResourceTemplate(conn, resourceTemplate.getId());

		//if resource exists, then return the existing resource
		if (resource != null)
			return resource;
		int typeId;

		//handling placeholder template is different, since placeholder template doesn't create any software resource
		if (resourceTemplate.getSoftwareResourceType() == SoftwareResourceType.PLACEHOLDER.getId()) {
			//if the current srt is placeholder type, it will try to instantiate all its children templates
			Collection templates = SoftwareResourceTemplate.findByParentTemplate(conn, false,
					new Integer(resourceTemplate.getId()));
			for (Iterator stackIterator = templates.iterator(); stackIterator.hasNext();) {
				SoftwareResourceTemplate entryTemplate = (SoftwareResourceTemplate) stackIterator.next();
				Integer entryModuleId = entryTemplate.getSoftwareModuleId();
				// Children of a placeholder are created with no parent and no application, keeping
				// only the hosting resource, device and pending flag. Each child must have a
				// module id, because intValue is called on it.
				instantiateTemplate(conn, entryTemplate, null, hostingResourceId, null, entryModuleId.intValue(), deviceId, pendingResources);
			}
		} else {
			// Dispatch is by resource type id. Any type not listed falls through to the generic
			// SoftwareResource instantiation.
			typeId = resourceTemplate.getSoftwareResourceType();
			if (typeId == SoftwareResourceType.INSTALLATION.getId()) {
				resource = SoftwareInstallation.instantiateTemplates(conn, name,resourceTemplate, parentSoftwareResourceId,
						hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.INSTANCE.getId()) {
				resource = SoftwareInstance.instantiateTemplates(conn, name,resourceTemplate, parentSoftwareResourceId,
						hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.CONFIGURATION.getId()) {
				resource = SoftwareConfiguration.instantiateTemplates(conn, name,resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.APPLICATION_DATA.getId()) {
				resource = SoftwareApplicationData.instantiateTemplates(conn, name, resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.APPLICATION_DEPLOYMENT.getId()) {
				resource = SoftwareApplicationDeployment.instantiateTemplates(conn, name, resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.ADMIN_DOMAIN.getId()) {
				resource = AdminDomain.instantiateTemplates(conn, name, resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.CLUSTERDOMAIN.getId()) {
				resource = ClusterDomain.instantiateTemplates(conn, name, resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else {
				resource = SoftwareResource.instantiateTemplates(conn, name, resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			}
		}
		
		return resource;

	}
	
	/**
	 * The function instantiates the resource template. 
	 * 
	 * @param conn
	 * @param name
	 * @param resourceTemplate
	 * @param parentSoftwareResourceId
	 * @param hostingResourceId
	 * @param applicationId
	 * @param softwareModuleId
	 * @param deviceId
	 * @param pendingResources
	 * @return
	 */
	public static SoftwareResource instantiateTemplate(
            Connection conn, 
            String name,
            SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId, 
            Integer hostingResourceId, 
            Integer applicationId,
            int softwareModuleId, 
            Integer deviceId,
            boolean pendingResources) {
        return instantiateTemplate(conn, name, resourceTemplate, parentSoftwareResourceId, 
                                    hostingResourceId, applicationId, new Integer(softwareModuleId), deviceId, 
                                    pendingResources);
	}
	
	/**
	 * The function instantiates the resource template. 
	 * 
	 * @param conn
	 * @param name
	 * @param resourceTemplate
	 * @param parentSoftwareResourceId
	 * @param hostingResourceId
	 * @param applicationId
	 * @param softwareModuleId
	 * @param deviceId
	 * @param pendingResources
	 * @return
	 */
	public static SoftwareResource instantiateTemplate(
            Connection conn, 
            String name,
            SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId, 
            Integer hostingResourceId, 
            Integer applicationId,
            Integer softwareModuleId, 
            Integer deviceId,
            boolean pendingResources) {
		// As in instantiateTemplates, an existing resource bound to this template is returned
		// unchanged.
		SoftwareResource resource = SoftwareResource.findByResourceTemplate(conn, resourceTemplate.getId());

		//if resource exists, then return the existing resource
		if (resource != null)
			return resource;
		int typeId;

		//handling placeholder template is different, since placeholder template doesn't create any software resource
		if (resourceTemplate.getSoftwareResourceType() == SoftwareResourceType.PLACEHOLDER.getId()) {
			//if the current srt is placeholder type, it will try to instantiate all its children templates
			Collection templates = SoftwareResourceTemplate.findByParentTemplate(conn, false,
					new Integer(resourceTemplate.getId()));
			for (Iterator stackIterator = templates.iterator(); stackIterator.hasNext();) {
				SoftwareResourceTemplate entryTemplate = (SoftwareResourceTemplate) stackIterator.next();
				Integer entryModuleId = entryTemplate.getSoftwareModuleId();
				// Placeholder children are instantiated with no parent and no application. The
				// call returns null for the placeholder itself.
				instantiateTemplate(conn, entryTemplate, null, hostingResourceId, null, entryModuleId.intValue(), deviceId, pendingResources);
			}
		} else {
			typeId = resourceTemplate.getSoftwareResourceType();
			if (typeId == SoftwareResourceType.INSTALLATION.getId()) {
				resource = SoftwareInstallation.instantiateTemplate(conn,name, resourceTemplate, parentSoftwareResourceId,
						hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.INSTANCE.getId()) {
				resource = SoftwareInstance.instantiateTemplate(conn,name, resourceTemplate, parentSoftwareResourceId,
						hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.CONFIGURATION.getId()) {
				resource = SoftwareConfiguration.instantiateTemplate(conn,name, resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.APPLICATION_DATA.getId()) {
				resource = SoftwareApplicationData.instantiateTemplate(conn,name, resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.APPLICATION_DEPLOYMENT.getId()) {
				resource = SoftwareApplicationDeployment.instantiateTemplate(conn,name, resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.ADMIN_DOMAIN.getId()) {
				resource = AdminDomain.instantiateTemplate(conn,name, resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else if (typeId == SoftwareResourceType.CLUSTERDOMAIN.getId()) {
				resource = ClusterDomain.instantiateTemplate(conn,name,resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			} else {
				resource = SoftwareResource.instantiateTemplate(conn, name, resourceTemplate,
					parentSoftwareResourceId, hostingResourceId, applicationId, softwareModuleId, deviceId,pendingResources);
			}
		}
		
		return resource;
	}
	
	/**
	 * Returns id of the OS installed on specified device.
	 * 
	 * @param conn Database access object.
	 * @param deviceId Backend system identifier.
	 * @return Identifier of the matching Software Module, or <code>null</code> if no OS is installed.
	 */
	public static Integer getOperatingSystemInstalledOnDeviceId(Connection conn, int deviceId) {
		ManagedSystem managedSystem = ManagedSystem.findManagedSystemById(conn, deviceId);
		// A device with no OS yields null instead of an exception. The three lookups below rely on
		// that.
		SoftwareModule installedOs = managedSystem.getInstalledOs(conn);    
		if (installedOs != null) {
			return installedOs.getIntegerId();
		} else {
			return null;
		}
	}
	
	public static String getOperatingSystemVersionInstalledOnDeviceId(Connection conn, int deviceId)throws DataCenterException {
		Integer softwareModuleId = SoftwareManager.getOperatingSystemInstalledOnDeviceId(conn, deviceId);
		// A null here means no OS is installed, so null is returned instead of a version.
		if (softwareModuleId != null) {
			SoftwareModule softwareModule = SoftwareModule.findById(conn, false, softwareModuleId);
			return softwareModule.getOSVersion(conn);
		} else {
			return null;
		}
	}

	public static String getOperatingSystemServicePackInstalledOnDeviceId(Connection conn, int deviceId)throws DataCenterException {
		Integer softwareModuleId = SoftwareManager.getOperatingSystemInstalledOnDeviceId(conn, deviceId);
		// No installed OS means there is no service pack to report, so null is returned.
		if (softwareModuleId != null) {
			SoftwareModule softwareModule = SoftwareModule.findById(conn, false, softwareModuleId);
			return softwareModule.getOSServicePack(conn);
		} else {
			return null;
		}
	}

	public static String getOperatingSystemFamilyInstalledOnDeviceId(Connection conn, int deviceId)throws DataCenterException {
		Integer softwareModuleId = SoftwareManager.getOperatingSystemInstalledOnDeviceId(conn, deviceId);
		// No installed OS means there is no family to report, so null is returned.
		if (softwareModuleId != null) {
			SoftwareModule softwareModule = SoftwareModule.findById(conn, false, softwareModuleId);
			return softwareModule.getOSFamily(conn);
		} else {
			return null;
		}
	}
    
    /**
     * Returns the ID of a SoftwareResourceTemplate for the given software module and target device.
     * 
     * @param conn connection to database.
     * @param softwareModuleId The software module.
     * @param deviceId The target device.
     * @return ID of a SoftwareResourceTemplate for the given the softwareModule and deviceId.
     */
    public static Integer selectResourceTemplateId(
            Connection conn, 
            int softwareModuleId, 
            int deviceId) {

        Iterator templates = SoftwareResourceTemplate.findByModuleAndType(
                conn, 
                false, 
                new Integer(softwareModuleId), 
                SoftwareResourceType.INSTALLATION.getId()
                ).iterator();
        // The first installation template, in finder order, whose requirements the device
        // satisfies wins. Null means no template fits.
        while (templates.hasNext()) {
            SoftwareResourceTemplate template = (SoftwareResourceTemplate) templates.next();
            if (RequirementsValidator.getInstance().areRequirementsSatisfied(
                    conn, 
                    template.getAllRequirements(conn), 
                    deviceId, 
                    Arrays.asList(template.getAllCapabilities(conn)))) {
                return template.getIntegerId();
            }                
        }
        return null;
    }
    
    /**
     * Returns the ID of a definition SoftwareResourceTemplate for the given software module and target device.
     * 
     * @param conn connection to the database.
     * @param softwareModuleId The software module.
     * @param deviceId The target device.
     * @return ID of a definition SoftwareResourceTemplate for the given the softwareModule and deviceId.
     */
    public static Integer selectDefinitionResourceTemplateId(
            Connection conn, 
            int softwareModuleId, 
            int deviceId) {
        Iterator templates = SoftwareResourceTemplate.findByModuleAndType(
                conn, 
                false, 
                new Integer(softwareModuleId), 
                SoftwareResourceType.INSTALLATION.getId()
                ).iterator();
        while (templates.hasNext()) {
            SoftwareResourceTemplate template = (SoftwareResourceTemplate) templates.next();
            // This is the same search as selectResourceTemplateId, but non-definition templates
            // are skipped.
            if (template.isDefinition() && RequirementsValidator.getInstance().areRequirementsSatisfied(
                    conn, 
                    template.getAllRequirements(conn), 
                    deviceId, 
                    Arrays.asList(template.getAllCapabilities(conn)))) {
                return template.getIntegerId();
            }
        }
        return null;
    }

    /**
     * Checks if SoftwareInstallable can be found for the given combination of SoftwareModule and target managed system.
     * The installation mechanisms of the module are searched in order. 
     * @param conn Database access object.
     * @param softwareModuleId Identifier of the SoftwareModule, must be valid.
     * @param deviceId Identifier of the target device, must be valid.
     * @param ignoreFunctionalValidation Whether to apply or skip module validation phase.
     * @return <code>true</code> if matching SoftwareInstallable found.
     */
    public static boolean canFindSoftwareInstallable(
            Connection conn, 
            int softwareModuleId, 
            int deviceId,
            boolean ignoreFunctionalValidation) {
        // When validation is ignored, the module-level check is skipped entirely because of
        // short-circuit evaluation.
        boolean functionalValidation = ignoreFunctionalValidation || RequirementsValidator
        .validateSoftwareModuleRequirements(conn, softwareModuleId, deviceId, null);
        Collection installationMechanisms = SoftwareInstallationMechanism.findByModuleId(conn, softwareModuleId);
        for (Iterator it = installationMechanisms.iterator(); it.hasNext();) {
            SoftwareInstallationMechanism installationMechanism = (SoftwareInstallationMechanism) it.next();
            Integer softwareInstallableId = installationMechanism.getProductId();
            // A mechanism backed by an installable must pass both the installable's requirements
            // and the module check computed above.
            if (softwareInstallableId != null) {
                if (functionalValidation && RequirementsValidator
                    .validateInstallationRequirements(conn, softwareInstallableId, deviceId, null)) {
                    return true;
                }
            } else {
                // A mechanism without an installable is checked against the module's own
                // requirements. The ignore flag is passed through to that check.
                if (RequirementsValidator.validateRequirements(conn, 
                                                               softwareModuleId,
                                                               null,
                                                               null,
                                                               deviceId,
                                                               ignoreFunctionalValidation,
                                                               null)) {                    
                    return true;
                }
            }
        }
        // False means no mechanism of the module fits this device.
        return false;
    }
    
    /**
     * Selects a software installable for the given combination of software module and target managed system.
     * The installation mechanisms of the module are searched in order. 
     * 
     * @param conn connection to the database.
     * @param softwareModuleId The software module.
     * @param deviceId The target device.     
     * @param ignoreFunctionalValidation Whether to apply or skip module validation phase.
     * @return id of SoftwareInstallable corresponding to the given softwareModule and deviceId, or -1 if none found.
     */
    public static int selectSoftwareInstallableId(Connection conn, 
                                                 int softwareModuleId,
                                                 int deviceId,
                                                 boolean ignoreFunctionalValidation) {
        Collection installationMechanisms = SoftwareInstallationMechanism.findByModuleId(conn, softwareModuleId);
        for (Iterator it = installationMechanisms.iterator(); it.hasNext();) {
            SoftwareInstallationMechanism installationMechanism = (SoftwareInstallationMechanism) it.next();
            Integer softwareInstallableId = installationMechanism.getProductId();
            // Mechanisms without an installable can never be selected here, because there is no
            // installable id to return.
            if (softwareInstallableId != null) {
                if (RequirementsValidator
                    .validateInstallationRequirements(conn, softwareInstallableId, deviceId, null)
                    && (ignoreFunctionalValidation || RequirementsValidator.
                        validateSoftwareModuleRequirements(conn, softwareModuleId, deviceId, null))) {                    
                    return softwareInstallableId.intValue();
                }
            }
        }
        // -1 is the sentinel for "none found". selectSoftwareInstallable turns it into an
        // exception.
        return -1;        
    }

    /**
     * Selects a software installation mechanism for the given combination of software module and target managed system.
     * The installation mechanisms of the module are searched in order. 
     * 
     * @param conn connection to the database.
     * @param softwareModuleId The software module.
     * @param deviceId The target device.     
     * @param ignoreFunctionalValidation Whether to apply or skip module validation phase.
     * @param additionalCapabilities Additional capabilities for functional validation.
     * @return id of the installation mechanism corresponding to the given softwareModule and deviceId
     * @throws ObjectNotFoundException            
     */
    public static int selectSoftwareInstallationMechanismId(Connection conn, 
                                                 int softwareModuleId,
                                                 int deviceId,
                                                 boolean ignoreFunctionalValidation,
                                                 Collection additionalCapabilities) throws ObjectNotFoundException {
        Collection installationMechanisms = SoftwareInstallationMechanism.findByModuleId(conn, softwareModuleId);
        for (Iterator it = installationMechanisms.iterator(); it.hasNext();) {
            SoftwareInstallationMechanism installationMechanism = (SoftwareInstallationMechanism) it.next();
            Integer softwareInstallableId = installationMechanism.getProductId();
            // The installable requirements are checked first. The module check runs only if those
            // pass and validation is not ignored. The additional capabilities feed both checks.
            if (softwareInstallableId != null) {
                if (RequirementsValidator
                    .validateInstallationRequirements(conn, softwareInstallableId, deviceId, additionalCapabilities)
                    && (ignoreFunctionalValidation || RequirementsValidator.
                        validateSoftwareModuleRequirements(conn, softwareModuleId, deviceId, additionalCapabilities))) {                    
                    return installationMechanism.getMechanismId();
                }
            }else{
                // A mechanism without an installable is validated on module requirements alone,
                // and its mechanism id is still returned.
                if (RequirementsValidator.validateRequirements(conn, 
                                                               softwareModuleId,
                                                               null,
                                                               null,
                                                               deviceId,
                                                               ignoreFunctionalValidation,
                                                               additionalCapabilities)) {                    
                    return installationMechanism.getMechanismId();
                }
            }
        }
        // Unlike selectSoftwareInstallableId, finding no match is an error here and not a
        // sentinel.
        throw new ObjectNotFoundException(ErrorCode.COPCOM491EcannotValidateSoftwareInstallable);        
    }
    
    /**
     * Gets the matching id of SoftwareInstallable instance.
     * This method throws exception if id of SoftwareInstallable could not be defined.
     * 
     * @param conn connection to the database.
     * @param softwareModuleId The software module.
     * @param deviceId The target device.
     * @param ignoreFunctionalValidation Whether to apply or skip module validation phase.
     * @return id of SoftwareInstallable corresponding to the given softwareModule and deviceId
     * @throws ObjectNotFoundException 
     */
    public static int selectSoftwareInstallable(Connection conn, 
                                                 int softwareModuleId,
                                                 int deviceId,
                                                 boolean ignoreFunctionalValidation) throws ObjectNotFoundException {
        int installableId = selectSoftwareInstallableId(conn, softwareModuleId, deviceId, ignoreFunctionalValidation);
        // Any id of 0 or more counts as found. Only the -1 sentinel is rejected.
        if (installableId > -1) {
            return installableId;
        }
        throw new ObjectNotFoundException(ErrorCode.COPCOM491EcannotValidateSoftwareInstallable);    
    }

    public static void copySourceImageReqsToDestImage(Connection conn, int imageId, int newImageId) throws ObjectNotFoundException {
        // Each requirement is duplicated, not shared, so the destination image owns its own
        // requirement rows.
        Collection sirs = SoftwareInstallableRequirement.findBySoftwareInstallableId(conn, imageId);
        for (Iterator iterator = sirs.iterator(); iterator.hasNext();) {
            SoftwareInstallableRequirement sir = (SoftwareInstallableRequirement) iterator.next();
            int reqId = sir.getRequirementId();
            Requirement requirement = Requirement.findById(conn, reqId);
            // The value options are copied into an array because createRequirement takes a String
            // array.
            String[] valueOptions = new String[requirement.getValueOptions().size()];
            for (int i=0; i<valueOptions.length;i++) {
                valueOptions[i]=(String)requirement.getValueOptions().get(i);
            }
            Requirement newRequirement = Requirement.createRequirement(
        			conn, 
        			requirement.getRequirementTypeId(), 
        			requirement.getNameId(),
        			valueOptions,
        			requirement.isHosting(),
        			requirement.isAcceptNonExisting(),
        			requirement.getEnforcement());
            // The new requirement is linked to the destination image only after it has been
            // created.
            SoftwareInstallableRequirement.create(conn, newImageId, newRequirement.getId());
        }
    }   
    
    public static void copySourceImagePropertiesToDestImage(Connection conn, int imageId, int newImageId) {
        Collection properties = DcmObjectProperty.getProperties(conn, imageId);
        for (Iterator propsIterator = properties.iterator(); propsIterator.hasNext();) {
            DcmObjectProperty property = (DcmObjectProperty) propsIterator.next();
            // The property is created first and then read back by key, image and component. Driver
            // name, default value and description are set on the stored row and not passed at
            // creation.
            DcmObjectProperty.createProperty(
                    conn,
                    property.getComponent().getId(), 
                    newImageId, 
                    property.getKey(), 
                    property.getValue());
            DcmObjectProperty newProperty = DcmObjectProperty.getProperty(conn, property.getKey(), newImageId, property.getComponent().getId());
            newProperty.setDeviceDriverName(property.getDeviceDriverName());
            newProperty.setDefaultValue(property.getDefaultValue());
            newProperty.setDescription(property.getDescription());
            newProperty.update(conn);
            // The value options are read from the source property id and attached to the new
            // property's id.
            Collection values = DcmObjectPropertyValueOption.findByPropertyId(conn, false, property.getId());
            Iterator valuesIterator = values.iterator();
            while(valuesIterator.hasNext()){
                DcmObjectPropertyValueOption value = (DcmObjectPropertyValueOption)valuesIterator.next();
                DcmObjectPropertyValueOption.createDcmObjectPropertyValueOption(conn, newProperty.getId(), value.getValue(), value.isDefaultValue());
            }
        }        
    }
    
    /**
     * Only workflow names are copied. The destination gets new association rows.
     */
    public static void copySourceImageWorkflowsToDestImage(Connection conn, int imageId, int newImageId) {
        Collection sourceImageWorkflowAssocs = DcmObject.getDCMObjectWorkflowAssociations(conn, imageId);
        for (Iterator sourceImageWorkflowAssocsIterator = sourceImageWorkflowAssocs.iterator(); sourceImageWorkflowAssocsIterator.hasNext();) {
            DCMObjectWorkflowAssoc sourceImageWorkflowAssoc = (DCMObjectWorkflowAssoc) sourceImageWorkflowAssocsIterator.next();
            DCMObjectWorkflowAssoc.createDCMObjectWorkflowAssoc(conn, newImageId, sourceImageWorkflowAssoc.getWorkflowName());
        }       
    }
    
    public static boolean areInstallableHardwareRequirementsSatisfied(
            Connection conn,
            int installableId,
            int destinationDeviceId, 
            boolean checkOptionalRequirements) {
        Collection sirs = SoftwareInstallableRequirement.findBySoftwareInstallableId(
                conn, installableId);
        // The array is sized from the collection, and counter advances once per element, so every
        // slot is filled.
        Requirement[] requirements = new Requirement[sirs.size()];
        int counter=0;
        for (Iterator iterator = sirs.iterator(); iterator.hasNext();counter++) {
            SoftwareInstallableRequirement sir = (SoftwareInstallableRequirement) iterator.next();
            int reqId = sir.getRequirementId();
            requirements[counter] = Requirement.findById(conn, reqId);
        }
        // No NIC count is demanded, so requirements that depend on NICs are checked against zero.
        int noOfNics = 0;
        ManagedSystem destinationDevice = ManagedSystem.findManagedSystemById(conn, destinationDeviceId);
        return destinationDevice.areRequirementsSatisfied(conn, requirements, noOfNics, checkOptionalRequirements);
    }

    /**
     * Finds the value of a SoftwareResourceTemplate parameter identified by its qualified name.
     * @param conn database access object.
     * @param paramName qualified name of the parameter. 
     * @return value of the template parameter.
     * @throws ObjectNotFoundException If parameter could not be found.
     */
    public static String getTemplateParamValueByName(Connection conn, String paramName) throws ObjectNotFoundException {
        TemplateParam p = TemplateParam.findByQualifiedName(conn, false, paramName);
        // A missing parameter is reported with the qualified name that was looked up.
        if (p == null) {
            throw new ObjectNotFoundException(ErrorCode.COPCOM350ETemplateParam_NotFound, paramName);
        } else {
            return p.getValueEx(conn);
        }
    }

    /**
     * Finds the value of a SoftwareResourceTemplate parameter identified by its parent template id and local name. 
     * @param conn database access object.
     * @param srtId id of the parent template
     * @param paramName local name of the parameter 
     * @return value of the parameter
     * @throws ObjectNotFoundException
     */
    public static String getTemplateParamValue(Connection conn, int srtId, String paramName) throws ObjectNotFoundException {
        TemplateParam p = TemplateParam.findByTemplateAndName(conn, false, srtId, paramName);
        // A missing parameter is reported with its local name and not with the template id.
        if (p == null) {
            throw new ObjectNotFoundException(ErrorCode.COPCOM350ETemplateParam_NotFound, paramName);
        } else {
            return p.getValueEx(conn);
        }
    }
    
    /**
     * Finds the value of a SoftwareResourceTemplate parameter identified by its id.
     * @param conn database access object.
     * @param paramId template param identifier
     * @return value of the parameter
     * @throws ObjectNotFoundException
     */
    public static String getTemplateParamValueById(Connection conn, int paramId) throws ObjectNotFoundException {
        TemplateParam p = TemplateParam.findById(conn, false, paramId);
        // The id is turned into text only to build the error message.
        if (p == null) {
            throw new ObjectNotFoundException(ErrorCode.COPCOM350ETemplateParam_NotFound, Integer.toString(paramId));
        } else {
            return p.getValueEx(conn);
        }
    }

    /**
     * Get the first SoftwareModule id associated with the server template of the specified cluster.
     * @param conn database access object.
     * @param clusterId id of the cluster, must exist
     * @return identifier of the SoftwareModule or <code>null</code> if it could not be found.
     * @throws ObjectNotFoundException if unable to find cluster for specified id. 
     */
    public static Integer getStackIdForCluster(Connection conn, int clusterId) throws ObjectNotFoundException {
        Cluster cluster = Cluster.findById(conn, clusterId);
        // An unknown cluster is an error. A cluster without a server template or modules yields
        // null.
        if (cluster == null) {
            throw new ObjectNotFoundException(ErrorCode.COPCOM058EdcmCluster_NotFound, Integer.toString(clusterId));
        } else {
            ServerTemplate st = cluster.getAssociatedServerTemplate(conn);
            if (st != null) {
                SoftwareModule[] softwareModules = st.getAssociatedSoftwareModules(conn, false);
                if (softwareModules != null && softwareModules.length != 0) {
                    // Only the first associated module is used when the template lists several.
                    return softwareModules [0].getIntegerId();
                }
            }
            return null; //No stack is found to host the cluster.
        }
    }

	/**
	 * The method creates a software resource using the
	 * resource templates if they exist. 
	 *  
	 * @param conn The connection to the database.
	 * @param applicationId The application id.
     * @param softwareResourceTemplateId The software resource template id.
     * @param parentResourceId The parent resource id.
     * @param hostingResourceId The hosting resource id.
	 * @param deviceId The device id.
     * @param pending Whether the created resources are flagged as pending.
	 * @return SoftwareResource The resolved software resource.
	 */
	public static SoftwareResource createSoftwareResource(
	        Connection conn, 
	        Integer applicationId, 
	        int softwareResourceTemplateId, 
	        Integer parentResourceId, 
	        Integer hostingResourceId, 
	        Integer deviceId,
	        boolean pending) {

	    Integer moduleId = null;
	    SoftwareResource softwareInstallation;
		SoftwareResourceTemplate resourceTemplate = SoftwareResourceTemplate.findById(conn, false, softwareResourceTemplateId);
		// Without a template, the installation is created with a null module id, because moduleId
		// is only set from a template.
		if(resourceTemplate != null)
		{
			moduleId = resourceTemplate.getSoftwareModuleId();
			softwareInstallation = instantiateTemplate(conn, resourceTemplate, parentResourceId, hostingResourceId, applicationId, moduleId, deviceId, pending);
			return softwareInstallation;
		}
		else
		{
			softwareInstallation = SoftwareInstallation.createSoftwareInstallation(
					conn, 
					null,
					null, 
					moduleId, 
					new Integer(deviceId.intValue()),
					null, 
					applicationId, 
					null,
					pending);
		}
		return softwareInstallation;
	}
	
    /**
     * Creates a new software resource instance for the hosting device and software installable.
     * @param conn database access object.
     * @param applicationId identifier of the software installable
     * @param deviceId identifier of the device which would host the software resource
     * @param pending If <code>true</code>, software resource will be flagged as pending.
     * @return the created software resource
     */
    public static SoftwareResource createSoftwareResource(
            Connection conn, 
            int applicationId, 
            Integer deviceId,
            boolean pending) {
        SoftwareModule module = SoftwareProduct.getSoftwareModule(conn, applicationId);
        // An unknown application is rejected as an illegal argument.
        if (module == null) {
            throw new KanahaIllegalArgumentException(
                    ErrorCode.COPCOM088EdcmSoftwareProduct_NotFound,
                    (new StringBuffer()).append("").append(applicationId).toString());
        }
        Collection resourceTemplates = SoftwareResourceTemplate.findAllDefinitionTemplates(conn, false, new Integer(module.getId()));
        // More than one definition template makes the choice ambiguous and is rejected with the
        // same not-found code as a missing product. Zero templates is allowed.
        if (resourceTemplates.size() > 1) {
            throw new KanahaIllegalArgumentException(
                    ErrorCode.COPCOM088EdcmSoftwareProduct_NotFound,
                    (new StringBuffer()).append("").append(applicationId).toString());
        } 
        if(!resourceTemplates.isEmpty())
        {
        	SoftwareResourceTemplate resourceTemplate = (SoftwareResourceTemplate)resourceTemplates.iterator().next();
        	// The instance-level version of the definition template is instantiated, never the
        	// definition itself.
        	SoftwareResourceTemplate cloneResourceTemplate = resourceTemplate.getInstanceLevelTemplate(conn);
            return instantiateTemplate(conn, 
                    cloneResourceTemplate,
                    null, 
                    null, 
                    new Integer(applicationId), 
                    module.getId(),
                    deviceId,
                    pending);	
        }
        else
        {
            // With no definition template, a bare installation of the module is created on the
            // device.
            SoftwareInstallation softwareResource = SoftwareInstallation.createSoftwareInstallation(
        			                    conn, 
        								null, 
        								null, 
        								new Integer(module.getId()), 
        								new Integer(deviceId.intValue()), 
        								null,
        								new Integer(applicationId), 
        								null,
        								pending);
            return softwareResource;
        }
    }

	/**
	 * The method creates a software resource using the
	 * resource template if they exist. 
	 *  
	 * @param conn The connection to the database.
	 * @param applicationId The application id.
	 * @param moduleId The software module or image stack id.
	 * @param deviceId The device id.
     * @param softwareResourceTemplateId The software resource template id, may be <code>null</code>.
     * @param pending Whether the created resources are flagged as pending.
	 * @return SoftwareResource The resolved software resource.
	 */
	public static SoftwareResource createSoftwareResources(Connection conn, int applicationId, Integer moduleId, Integer deviceId,
                                                           Integer softwareResourceTemplateId, boolean pending) {
        SoftwareResourceTemplate resourceTemplate=null;
        // A null template id skips the lookup. A template id that is not found behaves the same
        // way: the stack/module path is used.
        if( softwareResourceTemplateId != null){
            resourceTemplate = SoftwareResourceTemplate.findById(conn, false, softwareResourceTemplateId);
        }
		if(resourceTemplate != null)
		{
			// The template path ignores moduleId's stack meaning and passes it straight to
			// instantiation.
			SoftwareResource softwareInstallation = instantiateTemplates(conn, resourceTemplate, null, null, new Integer(applicationId), moduleId, deviceId, pending);
			return softwareInstallation;
		}
		else
		{
			return createSoftwareResourcesWithoutSrt(conn, applicationId, moduleId, deviceId, pending);
		}

	}

	/**
	 * The method creates a software resource using the
	 * resource template if they exist. 
	 *  
	 * @param conn The connection to the database.
	 * @param applicationId The application id.
	 * @param softwareResourceTemplateId The software resource template id.
	 * @param parentResourceId The parent resource id.
	 * @param hostingResourceId The hosting resource id.
	 * @param deviceId The device id.
	 * @param pendingResources Whether the created resources are flagged as pending.
	 * @return SoftwareResource The resolved software resource.
	 */
	public static SoftwareResource createSoftwareResources(Connection conn, Integer applicationId, int softwareResourceTemplateId,
                                                           Integer parentResourceId, Integer hostingResourceId, Integer deviceId,
                                                           boolean pendingResources) {
		SoftwareResourceTemplate resourceTemplate = SoftwareResourceTemplate.findById(conn, false, softwareResourceTemplateId);
		// The module id is taken from the template. It is only used on the template path.
		Integer moduleId = resourceTemplate != null ? resourceTemplate.getSoftwareModuleId() : null;
		if(resourceTemplate != null)
		{
			SoftwareResource softwareInstallation = instantiateTemplates(conn, resourceTemplate, parentResourceId, hostingResourceId, applicationId, moduleId, deviceId, pendingResources);
			return softwareInstallation;
		}
		else
		{
			// With no template, the installation is created with no module. Only the device and
			// application are recorded.
			SoftwareInstallation softwareInstallation = SoftwareInstallation.createSoftwareInstallation(
    					conn, 
    					null, 
    					null, 
    					null, 
    					new Integer(deviceId.intValue()), 
    					null,
    					applicationId, 
    					null,
    					pendingResources);
			return softwareInstallation;
		}

	}    
    
    /**
     * This method returns the id of instance level SoftwareResourceTemplate which
     * is used  for connecting SoftwareResourceTemplate to SoftwareResource. If the
     * input SoftwareResourceTemplate id is null, then this method will return the default
     * SoftwareResourceTemplate of specific softwareModuleId in instance specific mode. 
     * The "default" means the one whose name is "default.<id of software module>".
     *  
     * @param conn The connection to the database.
     * @param softwareResourceTemplateId The software resource template id.
     * @param softwareModuleId The software module id.
     * @return int the instance level SoftwareResourceTemplate id.
     * @throws ObjectNotFoundException 
     */
    public static int getInstanceLevelSrtId(
            Connection conn, 
            Integer softwareResourceTemplateId, 
            int softwareModuleId) throws ObjectNotFoundException {
        int templateId;
        // A null template id falls back to the module's "default.<module id>" template, which is
        // created on demand.
        if (softwareResourceTemplateId == null) {
        	templateId = cloneDefaultResourceTemplate(conn, softwareModuleId);
        } else {
        	SoftwareResourceTemplate template = SoftwareResourceTemplate.findById(conn, true, softwareResourceTemplateId);
        	if (template == null) {
        		
        		// A template id that was given but not found is an error. Silently falling back to
        		// the default is not done.
        		throw new ObjectNotFoundException(ErrorCode.COPJEE031EdcmObjectNotFound, 
        				new String[] { 
        				SoftwareManager.SOFTWARE_RESOURCE_TEMPLATE,
        				String.valueOf(softwareResourceTemplateId.intValue())	
        		});
        	}
    	    // If a non-pending resource already uses this template, the resource owns that
    	    // template. A fresh clone is handed out instead. A pending resource or no resource
    	    // lets the template's instance-level version be used.
    	    SoftwareResource resource = SoftwareResource.findByResourceTemplate(conn, softwareResourceTemplateId); 
            if (resource != null && !resource.isPending()) {
    	        templateId = template.clone(conn).getId();
            } else {
            	templateId = template.getInstanceLevelTemplate(conn).getId();
            }
        }
        return templateId;
    }
    
    /**
     * This method returns the id of instance level SoftwareResourceTemplate which
     * is used for connecting SoftwareResourceTemplate to SoftwareResource. If a
     * non-pending resource already uses the template, a clone of the template is
     * returned; otherwise its instance level template is returned.
     *   
     * @param conn The connection to the database.
     * @param softwareResourceTemplateId The software resource template id.
     * @return int the instance level SoftwareResourceTemplate id.
     * @throws ObjectNotFoundException 
     */
    public static int getInstanceLevelSrtId(Connection conn, int softwareResourceTemplateId) throws ObjectNotFoundException {
        SoftwareResourceTemplate template =  SoftwareResourceTemplate.findById(conn, true, softwareResourceTemplateId);
        if (template != null) {
        	int templateId;
    	    // This follows the same rule as the overload above: clone when a non-pending resource
    	    // is bound to the template, otherwise use its instance-level template.
    	    SoftwareResource resource = SoftwareResource.findByResourceTemplate(conn, softwareResourceTemplateId);
            if (resource != null && !resource.isPending()) {
    	        templateId = template.clone(conn).getId();
            } else {
            	templateId = template.getInstanceLevelTemplate(conn).getId();
            }
        	return templateId;
        }
        // This is reached only when the template lookup returned null.
        throw new ObjectNotFoundException(ErrorCode.COPJEE031EdcmObjectNotFound, 
                                          new String[] { 
                                              SoftwareManager.SOFTWARE_RESOURCE_TEMPLATE,
                                              String.valueOf(softwareResourceTemplateId)
                                          });    
    }

    /**
     * Finds list of software modules able to host specified software module.
     * 
     * @param conn db access object.
     * @param hostedModule software module to be hosted.
     * @return list of any matching software modules, empty list if no candidates identified.
     * 
     */
    public static SoftwareModule[] getHostingCandidateModules(Connection conn, SoftwareModule hostedModule) {
        List candidates = new ArrayList();
        // Every module in the model is tested, so the cost grows with the total number of modules.
        Collection allModules = SoftwareModule.findAll(conn); 
        Requirement [] hostingRequirements = hostedModule.getHostingRequirements(conn);
        for(Iterator iterator = allModules.iterator();iterator.hasNext();) {
            SoftwareModule module = (SoftwareModule)iterator.next();
            if (module.areHostingRequirementsSatisfied(conn,hostingRequirements)) {
                candidates.add(module);
            }
        }
        // An empty array, never null, is returned when no module qualifies.
        return (SoftwareModule[])candidates.toArray(new SoftwareModule[candidates.size()]);
    }

    /**
     * Checks if the priority of the installation mechanism is assigned properly.
     * If the installable supersedes another installable but installation mechanism connected
     * to the installable gets lower priority, then change the priority of installation 
     * mechanisms in order to get the right priority.
     * 
     * @param conn
     * @param softwareModuleId
     * @param installMechanismId
     * @throws ObjectNotFoundException
     */
    public static void recalculateInstallMechanismPriority(
            Connection conn, 
            int softwareModuleId, 
            int installMechanismId) throws ObjectNotFoundException {
        // Collects the module's mechanisms that must move down one priority so the new mechanism
        // can take the place of the first one it supersedes. A stack is used so they are
        // renumbered from the last one back to the first.
        Stack downgradedMechanisms = new Stack();
        SoftwareInstallationMechanism instMech = SoftwareInstallationMechanism.findByMechanismId(conn, installMechanismId);
        if (instMech == null) {
            throw new ObjectNotFoundException(
                    ErrorCode.COPJEE031EdcmObjectNotFound,
                    new String[] {
                        SoftwareManager.SOFTWARE_INSTALLATION_MECHANISM, String.valueOf(installMechanismId) 
                    } );
        }
        // A mechanism without an installable has nothing to compare, so priorities are left
        // untouched.
        Integer installableId = instMech.getProductId();
        if(installableId != null) {
            boolean foundInsertPlace = false;
            SoftwareProduct installable = SoftwareProduct.findById(conn, installableId.intValue());
            Collection installationMechanisms = SoftwareModule.getInstallationMechanisms(conn, softwareModuleId);
            for(Iterator iterator = installationMechanisms.iterator();iterator.hasNext();) {
                SoftwareInstallationMechanism mechanism = (SoftwareInstallationMechanism)iterator.next();
                if(mechanism.getProductId() != null) {
                    SoftwareProduct mechInstallable = SoftwareProduct.findById(conn, mechanism.getProductId().intValue());
                    // The insert point is the first mechanism, in the order returned, whose
                    // installable is superseded by this installable. That mechanism and every
                    // product-backed mechanism after it are pushed. Mechanisms without a product
                    // are never moved.
                    if(!foundInsertPlace && installable.supersedesRequirements(conn,mechInstallable)) {
                        foundInsertPlace = true;
                    }
                    if(foundInsertPlace){
                        downgradedMechanisms.push(mechanism);
                    }
                }
            }
            // Popping from the last pushed mechanism shifts each priority up by one before the
            // slot below it is reused. For example, priorities 2, 3 and 4 become 3, 4 and 5, and
            // instMech takes 2.
            while (!downgradedMechanisms.empty()) {
                SoftwareInstallationMechanism mech = (SoftwareInstallationMechanism)downgradedMechanisms.pop();
                int oldPriority = mech.getPriority();
                mech.setPriority(oldPriority + 1);
                mech.update(conn);
                // The last mechanism popped is the superseded one. Its old priority is the slot
                // freed for instMech. If nothing was pushed, instMech keeps its priority.
                if(downgradedMechanisms.empty()) {
                    instMech.setPriority(oldPriority);
                    instMech.update(conn);
                }
            }
        }
    }    
    
    /**
     * Collects the resources affected by uninstalling the software installation:
     * resources depending on it, resources hosted by its instances and its running instances.
     * @param conn database connection.
     * @param softwareInstallationId id of software installation to be uninstalled, must exists.
     * @return the affected resources.
     * @throws ObjectNotFoundException if software installation does not exist.
     */
    public static RelationshipCheckResult canUninstallSoftware(Connection conn, int softwareInstallationId) {
        RelationshipCheckResult relationshipCheckResult = new RelationshipCheckResult();
        SoftwareInstallation installation = SoftwareInstallation.findSoftwareInstallationById(conn, false, softwareInstallationId);
        // A missing installation is an error and never an empty result.
        if (installation == null) throw new ObjectNotFoundException(softwareInstallationId);
        //Add all incoming dependencies into result as the minimum.
        Collection incomingSRDs = SoftwareResourceDependency.findByTarget(conn, false, softwareInstallationId);
        for (Iterator iterator = incomingSRDs.iterator(); iterator.hasNext(); ) {
            SoftwareResourceDependency srd = (SoftwareResourceDependency)iterator.next();
            int sourceResourceId = srd.getSoftwareResourceId();
            //Look for type of source resource.
            SoftwareResource sourceResource = SoftwareResourceHelper.findTypedSoftwareResourceById(conn, false, sourceResourceId);
            if (srd.getResourceDependencyTypeId() == SoftwareResourceDependencyType.HOSTING.getId()) {
                relationshipCheckResult.addAffectedHostedResource(sourceResource);
            } else {
                relationshipCheckResult.addAffectedNonhostedResource(sourceResource);
            }
        }
        SoftwareInstance[] instances = installation.getInstances(conn);
        for (int i = 0; i < instances.length; i++) {
            SoftwareInstance instance = instances[i];
            // Resources hosted by any of the installation's instances are affected as well.
            Collection hostedByInstance = SoftwareInstance.findByHostingResource(conn, instance.getIntegerId()); 
            if (!hostedByInstance.isEmpty()) relationshipCheckResult.addAffectedHostedResources(hostedByInstance);
            // Running instances are listed separately, because uninstalling stops them.
            if (instance.isRunning()) relationshipCheckResult.addAffectedRunningInstance(instance);
        }
        return relationshipCheckResult;
    }
    
    /**
     * Collects the resources affected by stopping the specified software instance:
     * hosted resources and running instances depending on it.
     * @param conn database access object.
     * @param softwareInstanceId id of the instance to be checked.
     * @return the affected resources. 
     * @throws ObjectNotFoundException if specified software instance does not exist.
     */
    public static RelationshipCheckResult canStopInstance(Connection conn, int softwareInstanceId) {
        RelationshipCheckResult relationshipCheckResult = new RelationshipCheckResult();
        SoftwareInstance instance = SoftwareInstance.findSoftwareInstanceById(conn, softwareInstanceId);
        // A missing instance is an error and never an empty result.
        if (instance == null) throw new ObjectNotFoundException(softwareInstanceId);
        //Find all resources hosted by instance and inspect their startability relationship.
        Collection hostedResources = SoftwareResourceHelper.findTypedResourceByHostingResource(conn, new Integer(softwareInstanceId));
        for(Iterator iterator = hostedResources.iterator(); iterator.hasNext(); ) {
            SoftwareResource hostedResource = (SoftwareResource)iterator.next();
            // A hosted instance counts only while it is running. Any other kind of hosted resource
            // always counts.
            if(hostedResource instanceof SoftwareInstance) {
                if (((SoftwareInstance)hostedResource).isRunning()) {
                    relationshipCheckResult.addAffectedHostedResource(hostedResource);
                }
            } else {
                relationshipCheckResult.addAffectedHostedResource(hostedResource);
            }
        }
        //Find all non-hosting resources depending on instance and inspect their target runtime state.
        Collection incomingSRDs = SoftwareResourceDependency.findByTarget(conn, false, softwareInstanceId);
        for (Iterator iterator = incomingSRDs.iterator(); iterator.hasNext(); ) {
            SoftwareResourceDependency dependency = (SoftwareResourceDependency)iterator.next();
            // Sources that are not software instances come back null and are skipped. Only running
            // instances are reported.
            SoftwareInstance source = SoftwareInstance.findSoftwareInstanceById(conn, dependency.getSoftwareResourceId());
            if(source != null && source.isRunning()) {
                relationshipCheckResult.addAffectedNonhostedResource(source);
            }
        }
        return relationshipCheckResult;
    }
    
    /**
     * Depending on type of resource inspects relationships to determine which resources
     * are affected by operating on it: uninstall for {@link SoftwareInstallation} and stop
     * for {@link SoftwareInstance}. Any other resource type yields an empty result.
     * @param conn database access object.
     * @param softwareResourceId id of software resource to apply the operation on.
     * @return the affected resources.
     */
    public static RelationshipCheckResult canInterfereWithResource(Connection conn, int softwareResourceId) {
        SoftwareResource typedSR = SoftwareResourceHelper.findTypedSoftwareResourceById(conn, false, softwareResourceId);
        if (typedSR instanceof SoftwareInstallation) {
            return canUninstallSoftware(conn, softwareResourceId);
        } else if (typedSR instanceof SoftwareInstance) {
            return canStopInstance(conn, softwareResourceId);
        }
        // Any other resource type, or an unknown id, yields an empty result.
        return new RelationshipCheckResult();
    }
    
    /**
     * Generates resolved dependency templates for the software requirements of the software
     * module and resource template, matched against the software resources of the device.
     * @param conn db access object.
     * @param softwareModuleId id of software module to inspect.
     * @param srtId resource template the dependency templates are generated for.
     * @param deviceId id of device whose software resources are matched, must exist.
     * @throws ObjectNotFoundException if software module, software resource template (srtId) or hosting system does not exist.
     */
    public static void generateDependencyTemplates(Connection conn, int softwareModuleId, Integer srtId, int deviceId) throws ObjectNotFoundException {
        SoftwareModule softwareModule = SoftwareModule.findById(conn, false, softwareModuleId);
        // The list is copied into an ArrayList so the template's requirements can be appended to
        // it.
        Collection reqs = new ArrayList(Arrays.asList(softwareModule.getRequirements(conn)));
        //If software resource templates is defined then append them into requests.
        if(srtId != null) {
            SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(conn, false, srtId);
            reqs.addAll(Arrays.asList(srt.getRequirements(conn)));
        }
        // Only software requirements are matched against the device's resources.
        Requirement[] requirements = Requirement.selectSoftwareRequirements(reqs);
        Collection softwareResourcesL = null;
            ManagedSystem device = ManagedSystem.findManagedSystemById(conn, deviceId);
            softwareResourcesL = device.getSoftwareResources(conn);
        SoftwareResource [] softwareResources = (SoftwareResource [])softwareResourcesL.toArray(new SoftwareResource[softwareResourcesL.size()]);
        for (int requirementCounter = 0; requirementCounter < requirements.length; requirementCounter++) {
            Requirement requirement = requirements[requirementCounter];
            // Each requirement binds to the first resource on the device that satisfies it. The
            // break stops any further matches for that requirement.
            for (int resourceCounter = 0; resourceCounter < softwareResources.length; resourceCounter++) {
                SoftwareResource resource = softwareResources[resourceCounter];
                if(resource.satisfiesRequirement(conn, requirement)) {
                	// Hosting requirements give a hosting dependency. All others give a
                	// non-hosting one.
                	int dependencyType = requirement.isHosting() ? 
                            SoftwareResourceDependencyType.HOSTING.getId() :
								SoftwareResourceDependencyType.NON_HOSTING.getId(); 
                    // The dependency template is keyed by this template id, so nothing is
                    // generated when srtId is not set.
                    if (srtId != null)
                        generateResolvedDependencyTemplate(conn, srtId.intValue(), resource, dependencyType, requirement.getName());
                    break;
                }
            }
        }
    }

    /**
     * Generates a resolved dependency template.
     * 
     * @param conn
     * @param srtId
     * @param resource
     * @param dependencyTypeId
	 * @param detail
	 */
	private static void generateResolvedDependencyTemplate(Connection conn, int srtId, SoftwareResource resource, int dependencyTypeId, String detail) {
        // There is at most one resolved template per source template, target resource and type.
        // Requirement names are kept as details on it without duplicates.
        ResolvedSoftwareResourceDependencyTemplate rsrdt = ResolvedSoftwareResourceDependencyTemplate.findBySourceTargetAndTypeId(conn, false, srtId, resource.getId(), dependencyTypeId);
        if (rsrdt != null) {
        	ResolvedSoftwareResourceDependencyTemplateDetail rsrdtDetail = ResolvedSoftwareResourceDependencyTemplateDetail.findByDependencyTemplateAndDetail(conn, rsrdt.getId(), detail);
    		// A detail already present is not added again, so running generation twice leaves the
    		// same details.
    		if (rsrdtDetail == null)
        		rsrdt.addDetail(conn, detail);
        } else {
			// A new resolved template is created only when none exists for this source, target and
			// type, and it is created with its first detail.
			rsrdt = ResolvedSoftwareResourceDependencyTemplate.createResolvedSoftwareResourceDependencyTemplate(conn, dependencyTypeId, srtId, resource.getId());
	        rsrdt.addDetail(conn, detail);
        }
	}
	
    /**
     * Create a customize template clone of input template for customizing the template with cluster member data.
     * A place holder template will also be created with member template as child to enclose the cluster member
     * data.
     * For i^th cluster member:
     *      A SRT of type <code>SoftwareResourceType.INSTANCE</code> is added with name "cluster-node-i-member-i" 
     *      For this SRT, a <code>TemplateParam</code> is added with name "cluster-member-id" denoting ID of the cluster member
     *      For this SRT, a <code>TemplateParam</code> is added with name "cluster-member-name" denoting name of the cluster member
     *      For this SRT, a <code>TemplateParam</code> is added with name "cluster-member-weight" denoting weight of the cluster member
     * 
     * @param conn The connection to the database.
     * @param inputSrtId The input software resource template id.
     * @param memberParameters Cluster member parameters (ie. id, name and weight of the cluster member)
     * @return SRT ID of the cloned customize template
     */
    public static int createcustomizeTemplateCloneForCluster(Connection conn, int inputSrtId, ClusterMemberParameter[] memberParameters) {
        SoftwareResourceTemplate inputSrt = SoftwareResourceTemplate.findById(conn, true, inputSrtId);
        // The customisation is applied to the instance-level template, not to the input template.
        // That instance-level id is what is returned.
        SoftwareResourceTemplate newSrt = inputSrt.getInstanceLevelTemplate(conn);

        // Enclosure template for cluster member
        SoftwareResourceTemplate enclosureSrt = SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, MEMBER_INFO, SoftwareResourceType.PLACEHOLDER.getId(), 
                                                                                             newSrt.getSoftwareModuleId(), null, newSrt.getIntegerId(), null, MultiplicityType.ONE.getId(), 
                                                                                             SoftwareConfigurationType.REGULAR.getId(), false, null, null, false, false);
        // Each Cluster Member Template
        for(int i=0; i<memberParameters.length; i++) {
            ClusterMemberParameter memberParameter = memberParameters[i];
            // Member names are 1-based and repeat the index. The first member, i = 0, becomes
            // "cluster-node-1-member-1".
            SoftwareResourceTemplate clusterMemberSrt = SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, "cluster-node-"+(i+1)+"-member-"+(i+1), SoftwareResourceType.INSTANCE.getId(), 
                                                                                                    inputSrt.getSoftwareModuleId(), null, enclosureSrt.getIntegerId(), null, 
                                                                                                    MultiplicityType.ONE.getId(), SoftwareConfigurationType.REGULAR.getId(), false,
                                                                                                    null, null, false, false);
            // Ids and weights are stored as text, so the ints are concatenated onto an empty
            // string.
            TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), CLUSTER_MEMBER_ID_PARAM, ""+memberParameter.getMemberId(), false);
            TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), CLUSTER_MEMBER_NAME_PARAM, memberParameter.getName(), false);
            TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), CLUSTER_MEMBER_WEIGHT_PARAM, ""+memberParameter.getWeight(), false);
        }
        return newSrt.getId();
    }

    public static int createcustomizeTemplateCloneForCluster(Connection conn, int inputSrtId, ClusterInstanceCreationData[] creationData) {
        SoftwareResourceTemplate inputSrt = SoftwareResourceTemplate.findById(conn, true, inputSrtId);
        SoftwareResourceTemplate newSrt = inputSrt.getInstanceLevelTemplate(conn);

        // Enclosure template for cluster member
        SoftwareResourceTemplate enclosureSrt = SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, MEMBER_INFO, SoftwareResourceType.PLACEHOLDER.getId(), 
                                                                                             newSrt.getSoftwareModuleId(), null, newSrt.getIntegerId(), null, MultiplicityType.ONE.getId(), 
                                                                                             SoftwareConfigurationType.REGULAR.getId(), false, null, null, false, false);
        // Each Cluster Member Template
        for(int i=0; i<creationData.length; i++) {
            ClusterInstanceCreationData instanceCreationData = creationData[i];
            // This name carries only the node number, so the first entry becomes
            // "cluster-node-1-member-".
            SoftwareResourceTemplate clusterMemberSrt = SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, "cluster-node-"+(i+1)+"-member-", SoftwareResourceType.INSTANCE.getId(), 
                                                                                                    inputSrt.getSoftwareModuleId(), null, enclosureSrt.getIntegerId(), null, 
                                                                                                    MultiplicityType.ONE.getId(), SoftwareConfigurationType.REGULAR.getId(), false,
                                                                                                    null, null, false, false);
            TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), CLUSTER_MEMBER_PARENT_DOMAIN_ID_PARAM, ""+instanceCreationData.getParentDomainId(), false);
            TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), CLUSTER_MEMBER_WEIGHT_PARAM, ""+instanceCreationData.getWeight(), true);
        }
        return newSrt.getId();
    }

    public static int createTemplateForClusterDomain(Connection conn, String clusterName, int softwareModuleId, Integer deviceModelId, ClusterInstanceCreationData[] creationData) {
        // The cluster-domain template stands alone with no parent. Its resource name is the
        // cluster name.
        SoftwareResourceTemplate enclosureSrt = SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, SoftwareManager.MEMBER_INFO, SoftwareResourceType.CLUSTERDOMAIN.getId(), 
                                                                                             new Integer(softwareModuleId), deviceModelId, null, null, MultiplicityType.ONE.getId(), 
                                                                                             SoftwareConfigurationType.REGULAR.getId(), false, null, null, false, false);
        TemplateParam.createTemplateParam(conn, enclosureSrt.getId(), "resource-name", clusterName, false);

        for(int i=0; i<creationData.length; i++) {
            ClusterInstanceCreationData instanceCreationData = creationData[i];
            // Members inherit the module of the domain template and are its children. The first is
            // named "cluster-node-1-member-".
            SoftwareResourceTemplate clusterMemberSrt = SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, "cluster-node-"+(i+1)+"-member-", SoftwareResourceType.INSTANCE.getId(), 
                                                                                                    enclosureSrt.getSoftwareModuleId(), null, enclosureSrt.getIntegerId(), null, 
                                                                                                    MultiplicityType.ONE.getId(), SoftwareConfigurationType.REGULAR.getId(), false,
                                                                                                    null, null, false, false);
            TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), CLUSTER_MEMBER_PARENT_DOMAIN_ID_PARAM, ""+instanceCreationData.getParentDomainId(), false);
            TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), CLUSTER_MEMBER_WEIGHT_PARAM, ""+instanceCreationData.getWeight(), true);
            // A null member name is stored as the text "null", because of the string
            // concatenation.
            TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), "resource-name", ""+instanceCreationData.getName(), true);
        }
        
        return enclosureSrt.getId();
    }

    public static int createTemplateForClusterDomainNode(Connection conn, int clusterDomainId, int softwareModuleId, ClusterInstanceCreationData creationData) {
        // The new node is numbered after the existing nodes. With three nodes in the domain, the
        // name is "cluster-node-4-member-".
        int noOfNodes = ClusterDomain.getClusterNodesInClusterDomain(conn, clusterDomainId).size();  
        // The template is created with no parent. Nothing here links it to the cluster domain
        // template.
        SoftwareResourceTemplate clusterMemberSrt = SoftwareResourceTemplate.createSoftwareResourceTemplate(
        		conn, 
        		"cluster-node-"+(noOfNodes+1)+"-member-", 
        		SoftwareResourceType.INSTANCE.getId(), 
                new Integer(softwareModuleId), 
                null,  
                null, 
                null, 
                MultiplicityType.ONE.getId(), 
                SoftwareConfigurationType.REGULAR.getId(), 
                false, 
                null,
                null, 
                false, 
                false);

        TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), CLUSTER_MEMBER_PARENT_DOMAIN_ID_PARAM, ""+creationData.getParentDomainId(), false);
        TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), CLUSTER_MEMBER_WEIGHT_PARAM, ""+creationData.getWeight(), true);
        TemplateParam.createTemplateParam(conn, clusterMemberSrt.getId(), "resource-name", ""+creationData.getName(), true);
        return clusterMemberSrt.getId();
    }
    
    /**
     * Creates subdomain of administrative domain identified by id and adds the software resource as its member.
     * 
     * @param conn database access object.
     * @param parentAdminDomainId id of the parent administrative domain.
     * @param softwareResourceId id of the software resource to add as member.
     * @param srtId id of the template of the subdomain.
     * @return id of the created subdomain.
     * @throws ObjectNotFoundException if the parent domain does not exist.
     */
    public static int createAdminSubdomain(Connection conn, int parentAdminDomainId, int softwareResourceId, int srtId) throws ObjectNotFoundException {
        AdminDomain cell = AdminDomain.findById(conn, parentAdminDomainId);
        if (cell != null){
            // The subdomain is named from this template's node-name parameter. The parameter must
            // exist, otherwise ObjectNotFoundException is raised.
            String nodeName = getTemplateParamValue(conn, srtId, NODE_NAME);
            SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(conn, false, srtId);
	        // The subdomain is created pending and parented to the given domain. The cast assumes
	        // the template is of the admin domain type.
	        AdminDomain node = (AdminDomain)instantiateTemplate(conn, nodeName, srt, 
	                new Integer(parentAdminDomainId), null, null, srt.getSoftwareModuleId().intValue(), null, true);

	        // The resource becomes a member only after the subdomain exists.
	        node.addResourceAsMember(conn, softwareResourceId);
            return node.getId();
        }
        throw new ObjectNotFoundException(parentAdminDomainId);
    }
    
    /**
     * Looks for existing node of cell whose first member satisfies the capability of specified name
     * with value "true" and returns the managed system id of that member. This methods looks only for the first match.
     * 
     * @param conn database access object.
     * @param adminDomainId id of domain to lookup capability alternative. 
     * @param capabilityName name of capability.
     * @return managed system id or <code>null</code>.
     */
    public static Integer getAdminDomainManagementServerId(Connection conn, int adminDomainId, String capabilityName) {
        AdminDomain cell = AdminDomain.findById(conn, adminDomainId);
        if (cell != null){
            // Child domains are scanned in finder order, and the first matching one wins.
            Iterator nodesIterator = AdminDomain.findByParentDomain(conn, new Integer(adminDomainId)).iterator();
            while(nodesIterator.hasNext()) {
                AdminDomain node = (AdminDomain)nodesIterator.next();
                //Only the first member of each node is checked.
                SoftwareResource softwareResource = node.getImmediateMembers(conn)[0];
                // The capability must be present with the value "true".
                if(softwareResource.isRequirementSatisfied(conn,capabilityName, "true")) {
                    return softwareResource.getManagedSystemId();
                }
            }
        }
        return null;   
    }
    
    /**
     * Validates Software Resource Template and the requirements of it and its software module using
     * resolved dependency templates and dependency templates.
     * <p>For each requirement, the resolved dependency templates are searched first for a detail naming
     * the requirement, and the target software resource is checked against it. If none is found, the
     * dependency templates are searched the same way and the target template is checked.
     * If neither is found and the requirement does not accept non-existing, an error is reported.</p>
     * 
     * @param conn database access object.
     * @param srt Software resource template to be validated.
     * @return error messages, empty if all requirements are satisfied.
     */
    public static String [] validateSRTRequirements(Connection conn, SoftwareResourceTemplate srt) {
        ArrayList errorMessages = new ArrayList();
        // The template's own requirements come first. The module's requirements are appended to
        // the same collection.
        Collection requirements = Requirement.findBySoftwareResourceTemplate(conn, srt.getId());
        SoftwareModule module = srt.getSoftwareModule(conn, false);
        if (module != null) {
        	Requirement[] moduleRequirements = module.getRequirements(conn);
            for (int reqIndex = 0; reqIndex < moduleRequirements.length; ++reqIndex) {
                requirements.add(moduleRequirements[reqIndex]);
            }
        }
        for (Iterator reqIter = requirements.iterator(); reqIter.hasNext();) {
            Requirement requirement = (Requirement) reqIter.next();
            boolean checked = false;
            //Let's find resolved component template.
            ResolvedSoftwareResourceDependencyTemplate [] resolvedDependencies = srt.getResolvedDependencyTemplates(conn);
            for (int depIndex = 0; depIndex < resolvedDependencies.length; ++depIndex) {
                String[] depDetails = resolvedDependencies[depIndex].getDetails(conn);
                for (int detailIndex = 0; detailIndex < depDetails.length; ++detailIndex) {
                    String depDetail = depDetails[detailIndex];
                    // A detail matches a requirement by name or by type name, ignoring case. Null
                    // details are skipped.
                    if (depDetail != null && (depDetail.equalsIgnoreCase(requirement.getName()) || depDetail.equalsIgnoreCase(requirement.getRequirementTypeName()))) {
                        SoftwareResource resource = SoftwareResource.findById(
                                conn, false, resolvedDependencies[depIndex].getTargetResourceId());
                        if (!resource.satisfiesRequirement(conn, requirement)) {
                            String errorMessage = new StringBuffer()
                                    .append("Software resource \"")
                                    .append(resource.getName())
                                    .append("\" does not satisfy requirement \"")
                                    .append(requirement.getRequirementTypeName())
                                    .append("/")
                                    .append(requirement.getRequirementName())
                                    .append("\".").toString();
                            errorMessages.add(errorMessage);
                        }
                        // Only the first matching detail is checked. Any later dependency naming
                        // the same requirement is ignored.
                        checked = true;
                        break;
                    }
                }
                if (checked) {
                    break;
                }
            }
            // Plain dependency templates are consulted only when no resolved dependency named the
            // requirement.
            if (!checked) {
                SoftwareResourceDependencyTemplate[] templateDependencies = srt.getDependencyTemplates(conn);
                for (int depIndex = 0; depIndex < templateDependencies.length; ++depIndex) {
                    String[] depDetails = templateDependencies[depIndex].getDetails(conn);
                    for (int detailIndex = 0; detailIndex < depDetails.length; ++detailIndex) {
                        String depDetail = depDetails[detailIndex];
                        if (depDetail != null && (depDetail.equalsIgnoreCase(requirement.getName()) || depDetail.equalsIgnoreCase(requirement.getRequirementTypeName()))) {
                            SoftwareResourceTemplate sourceSRT = SoftwareResourceTemplate.findById(
                                    conn, false, templateDependencies[depIndex].getTargetTemplateId());
                            if (!sourceSRT.satisfiesRequirement(conn, requirement)) {
                                String errorMessage = new StringBuffer()
                                        .append("Software resource template \"")
                                        .append(srt.getName())
                                        .append("\" does not satisfy requirement \"")
                                        .append(requirement.getRequirementTypeName())
                                        .append("/")
                                        .append(requirement.getRequirementName())
                                        .append("\".").toString();
                                errorMessages.add(errorMessage);
                            }
                            checked = true;
                            break;
                        }
                    }   
                    if (checked) {
                        break;
                    }
                }
                // A requirement that no dependency names is an error unless it accepts a missing
                // target.
                if(!checked && !requirement.isAcceptNonExisting()) {
                    String errorMessage = new StringBuffer()
                            .append("Requirement \"")
                            .append(requirement.getRequirementTypeName())
                            .append("/")
                            .append(requirement.getRequirementName())
                            .append("\" is not satisfied by any dependency template.").toString();
                    errorMessages.add(errorMessage);
                }
            }
        }
        // An empty array means every requirement was satisfied.
        return (String[])errorMessages.toArray(new String[errorMessages.size()]);
    }
    
    /**
     * This method takes a list of managed systems and returns a map of operating system 
     * software resources. 
     *
     * Key: managed system ID
     * Value: software resource of server operating system.
     *
     * @param conn database access object.
     * @param servers list of managed systems (servers).
     * @return server mapping.
     */
    public static Map getInstalledOperatingSystemsOnServers(Connection conn, Collection servers) {
        Map map = new HashMap();
        for (Iterator it = SoftwareResource.findInstalledOperatingSystemsOnServers(conn, servers).iterator(); it.hasNext();) {
            SoftwareResource resource = (SoftwareResource) it.next();
            // Resources without a managed system are left out. If two resources share a system,
            // the later one replaces the earlier one in the map.
            if (resource.getManagedSystemId() != null) {
                map.put(resource.getManagedSystemId(), resource);
            }
        }
        return map;
    }



}
