package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.ApplicationModule;
import com.quasavio.kanaha.datacentermodel.Capability;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.Requirement;
import com.quasavio.kanaha.datacentermodel.RequirementTypeData;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallationMechanism;
import com.quasavio.kanaha.datacentermodel.SoftwareModule;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareResource;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class RequirementsValidator {

	public static final String IBM_COPYRIGHT  = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
		+ "5724-F75\n" //$NON-NLS-1$
		+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
		+ "All Rights Reserved\n" //$NON-NLS-1$
		+ "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private RequirementsValidator()
	{
		
	}
	
    private static RequirementsValidator validator = new RequirementsValidator();
    
    public static RequirementsValidator getInstance()
    {
    	return validator;
    }
	
	/**
     * Checks whether an installation request can be carried on based on the installable requirements and the target device requirements:
	 * All (no accept non-existing requirement) hardware requirements of the given installable
	 * must be satisfied by (included/joined in) the hardware resources of the given device.
	 * All (no accept non-existing requirement) software requirements of the given installable
	 * must be satisfied by (included/joined in) the software resources of the given device or its capabilities.
     * @param connection the connection to be used
     * @param iInstallableId the ID of the installable
     * @param iDeviceId the ID of the target device
     * @param additionalCapabilities capabilities considered in addition to the device software resources
     */
    public boolean areInstallRequirementsSatisfied(Connection connection, int iInstallableId, int iDeviceId, Collection additionalCapabilities) {
		
		SoftwareProduct installable = SoftwareProduct.findById(connection, iInstallableId);
		
		return areRequirementsSatisfied(connection, installable.getRequirements(connection), iDeviceId, additionalCapabilities);
	}
    
    /**
     * Checks whether a functional capability can be installed on a server.
     * 
     * All requirements have to be satisfied to return true.
     * 
     * @param connection the connection to be used
     * @param iSoftwareModuleId the ID of the software module
     * @param iDeviceId the id of the server we want to check the requirements for
     * @param additionalCapabilities capabilities considered in addition to the device software resources
     */
    public boolean areFunctionalRequirementsSatisfied(Connection connection, int iSoftwareModuleId, int iDeviceId, Collection additionalCapabilities) {
    	SoftwareModule softwareModule = SoftwareModule.findById(connection, false, iSoftwareModuleId);
		return areRequirementsSatisfied(connection, softwareModule.getRequirements(connection), iDeviceId, additionalCapabilities);
	}
    
    public boolean areSRTRequirementsSatisfied(Connection connection, int srtId, int iDeviceId, Collection additionalCapabilities)
	{
		SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(connection, false, srtId);
		return areRequirementsSatisfied(connection, srt.getRequirements(connection), iDeviceId, additionalCapabilities);
	}

	/**
	 * Shared check behind the three public entry points. An empty requirement array is satisfied
	 * without touching the device. Hardware requirements are checked first, so the device's
	 * software resources are never loaded when any hardware requirement fails.
	 */
	public boolean areRequirementsSatisfied(Connection connection,
											Requirement[] input_requirements,
											int iDeviceId,
											Collection additionalCapabilities) {
		if (input_requirements.length > 0)
		{
			Requirement[] hardReqs = Requirement.selectHardwareRequirements(Arrays.asList(input_requirements));
			if (hardReqs.length > 0)
			{
				ManagedSystem managedSystem = ManagedSystem.findManagedSystemById(connection, iDeviceId);
				if (!managedSystem.areRequirementsSatisfied(connection, hardReqs, 0, true))
					return false;
			}
			
			Requirement[] softRequirements = Requirement.selectSoftwareRequirements(Arrays.asList(input_requirements));
			if (softRequirements.length > 0)
			{
				//Find existing software resources for target device:
				Collection softwareResources = ManagedSystem.getNonPendingSoftwareResources(connection, iDeviceId);
				//Check if these software resources satisfy the requirements:
				for (int i = 0; i < softRequirements.length; i++)
				{
					Requirement softRequirement = softRequirements[i];
					// A software requirement fails only when it is not marked accept-non-existing
					// and neither the device's non-pending resources nor the additional
					// capabilities satisfy it. The first such requirement ends the loop with
					// false.
					if (!softRequirement.isAcceptNonExisting()
                        && !isSoftwareRequirementSatisfiedByResources(connection, softRequirement, softwareResources)
                        && !isSoftwareRequirementSatisfiedByCapabilities(connection, softRequirement, additionalCapabilities))
                    {
						return false;
					}
					
				}	
			}
		}
		return true;
	}

    /**
     * A null collection satisfies nothing. With only a type id set, any capability whose name maps
     * to that type is enough. With a name id set, any capability of the same name whose value
     * is in range is enough.
     */
    private boolean isSoftwareRequirementSatisfiedByCapabilities(Connection connection, Requirement softRequirement, Collection capabilities)
    {
        if (capabilities != null)
        {
            for (Iterator i = capabilities.iterator(); i.hasNext(); )
            {
                Capability capability = (Capability) i.next();
                if (softRequirement.getNameId() == null && softRequirement.getRequirementTypeId() != null)
                {
                    // only a requirement type is given: any capability whose name belongs to that type satisfies it
                    RequirementTypeData capType = RequirementTypeData.findByRequirementName(connection, capability.getNameId());
                    if (capType != null && capType.getTypeId() == softRequirement.getRequirementTypeId().intValue())
                    {
                        return true;
                    }
                }
                else if (softRequirement.getNameId() != null && capability.getNameId() == softRequirement.getNameId().intValue())
                {
                    // Any capability of the same name with a value in range satisfies it.
                    if (softRequirement.isValueInRange(capability.getValue()))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * Any one resource satisfying the requirement is enough, and an empty collection gives false.
	 * Unlike the capability check, a null collection is not guarded here.
	 */
	private boolean isSoftwareRequirementSatisfiedByResources(Connection connection, Requirement softRequirement, Collection resources)
	{
		for (Iterator resourcesIterator = resources.iterator(); resourcesIterator.hasNext();)
		{
			SoftwareResource resource = (SoftwareResource) resourcesIterator.next();
			if (resource.satisfiesRequirement(connection, softRequirement))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the installation requirements of an installable against a device.
	 * @param connection the connection to be used
	 * @param installableId the ID of the installable
	 * @param deviceId the ID of the target device
     * @param additionalCapabilities capabilities considered in addition to the device software resources
	 */
	public static boolean validateInstallationRequirements(Connection connection, int installableId, int deviceId, Collection additionalCapabilities)
    {
        return getInstance().areInstallRequirementsSatisfied(connection, installableId, deviceId, additionalCapabilities);
    }

	/**
	 * Checks the functional requirements of a software module against a device.
	 * @param connection the connection to be used
	 * @param softwareModuleId the ID of the software module
	 * @param deviceId the ID of the target device
     * @param additionalCapabilities capabilities considered in addition to the device software resources
	 */
	public static boolean validateSoftwareModuleRequirements(Connection connection, int softwareModuleId, int deviceId, Collection additionalCapabilities)
    {
        return getInstance().areFunctionalRequirementsSatisfied(connection, softwareModuleId, deviceId, additionalCapabilities);
    }

    /**
     * Checks Software Resource Template requirements
     * @see #validateInstallationRequirements(Connection, int, int, Collection)
     * @param connection the connection to be used
     * @param srtId the ID of the Software Resource Template
     * @param deviceId the ID of the target device
     * @param additionalCapabilities capabilities considered in addition to the device software resources
     */
    public static boolean validateSRTRequirements(Connection connection, int srtId, int deviceId, Collection additionalCapabilities)
	{
		return getInstance().areSRTRequirementsSatisfied(connection, srtId, deviceId, additionalCapabilities);
	}

	/**
	 * Checks the functional, installable and Software Resource Template requirements of a module for a device.
	 * @param connection the connection to be used
	 * @param softwareModuleId the ID of module to be installed
	 * @param softwareInstallableId the ID of software installable used (optional)
	 * @param srtId the ID of the target Software Resource Template (optional)
	 * @param deviceId the ID of the device on which the module will be installed
	 * @param ignoreFunctionalRequirements whether the functional requirements of the module are skipped
     * @param additionalCapabilities capabilities considered in addition to the device software resources
	 */
	public static boolean validateModuleRequirements(Connection connection,
                                                   int softwareModuleId,
                                                   Integer softwareInstallableId,
                                                   Integer srtId,
                                                   int deviceId,
                                                   boolean ignoreFunctionalRequirements,
                                                   Collection additionalCapabilities)
	{
		
        // Each step runs only while the result is still true, so a failing functional check skips
        // the installable and template lookups. A null installable or template id, or ignoring
        // functional requirements, counts as passed.
        boolean retVal=true;
        retVal = retVal && (ignoreFunctionalRequirements || validateSoftwareModuleRequirements(connection, softwareModuleId, deviceId, additionalCapabilities));
        retVal = retVal && (softwareInstallableId == null || validateInstallationRequirements(connection, softwareInstallableId.intValue(), deviceId, additionalCapabilities));
        retVal = retVal && (srtId == null || validateSRTRequirements(connection, srtId.intValue(), deviceId, additionalCapabilities));
        return retVal;
	}

	/**
     * Checks if the given module (software module, patch, application module or software stack)
     * and installable combination can be installed on the given device.
     *
     * @param connection the connection to be used
     * @param softwareModuleId the ID of module to be installed
     * @param softwareInstallableId the ID of software installable used
     * @param srtId the ID of the target Software Resource Template (optional)
     * @param deviceId the ID of the device on which the module will be installed
     * @param additionalCapabilities a collection of Capability objects completing the capabilities of deviceId. 
     * This argument should not repeat any device capability. 
     * For software stacks, the capabilities of the stack entries are added to this collection, 
     * so it will be modified by the method execution.
     */
    public static boolean validateRequirements(Connection connection,
                                             int softwareModuleId,
                                             Integer softwareInstallableId,
                                             Integer srtId,
                                             int deviceId,
                                             boolean ignoreFunctionalRequirements,
                                             Collection additionalCapabilities) throws ObjectNotFoundException
	{
		// Dispatches on the stored object type. Any type other than module, patch, application
		// module or stack yields false. For stacks the method recurses through nested entries,
		// passing the same capability collection along.
		DcmObjectType objectType = DcmObject.findDcmObjectById(connection, false, softwareModuleId).getObjectType();
		
        if(objectType.equals(SoftwareModule.TYPE) || objectType.equals(SoftwarePatch.TYPE))
		{
            return validateModuleRequirements(connection, softwareModuleId, softwareInstallableId, srtId, deviceId, ignoreFunctionalRequirements,additionalCapabilities);
		}
		else if(objectType.equals(ApplicationModule.TYPE))
		{
            //nothing much to be done here for now		
            return true;
		}
		else if(objectType.equals(SoftwareStack.TYPE))
        {
           // Created here so stack entries can accumulate capabilities. A caller passing null
           // never sees the additions.
           if(additionalCapabilities==null){
            	additionalCapabilities=new ArrayList();
            } 
	
            // Get a handle to the stack.
            SoftwareStack stack = SoftwareStack.findStackById(connection, softwareModuleId);
            SoftwareResourceTemplate stackSrt = null;
		
            if (srtId!=null)
            	stackSrt = SoftwareResourceTemplate.findById(connection, false, srtId.intValue());
            
            Collection  softwareStackEntries = SoftwareStack.getSoftwareStackEntries(connection, softwareModuleId);
		
            for (Iterator it=softwareStackEntries.iterator(); it.hasNext();)
            {				
            	SoftwareStackEntry entry = (SoftwareStackEntry) it.next();
            	int entryModuleId = entry.getModuleId();
            	SoftwareModule module=SoftwareModule.findById(connection, false, entryModuleId);
            	Collection capabilities = Arrays.asList(module.getCapabilities(connection));
            	// Capabilities are added before the entry is validated, so an entry's own
            	// capabilities and those of all earlier entries count toward its requirements.
            	// Entry order in the stack therefore matters.
            	if (!capabilities.isEmpty())
            		additionalCapabilities.addAll(capabilities);

            	DcmObjectType entryObjectType = DcmObject.findDcmObjectById(connection, false, entryModuleId).getObjectType();
            	
            	if (entryObjectType.equals(SoftwareModule.TYPE) || entryObjectType.equals(SoftwarePatch.TYPE))
            	{
            		Integer installationMechanismId = entry.getInstallationMechanismId();
            		
            		if (installationMechanismId != null)
            		{
            			SoftwareInstallationMechanism installationMechanism = SoftwareInstallationMechanism.findByMechanismId(connection, installationMechanismId);
            			if (installationMechanism != null)
            			{
            				// A mechanism without a product id is skipped and its entry is treated
            				// as satisfied.
            				if (installationMechanism.getProductId() != null)
            				{
            					//Find the applicable SRT:
            					Integer entrySRTId = null;
            					// The entry's template is derived from the stack template, which
            					// may be null when no template id was given.
            					SoftwareResourceTemplate entrySrt = stack.getTemplateForStackEntry(connection, stackSrt, entry);
            					if (entrySrt != null)
            						entrySRTId = entrySrt.getIntegerId();
            						
            					if (!validateModuleRequirements(connection, module.getId(), installationMechanism.getProductId(), entrySRTId, deviceId, ignoreFunctionalRequirements, additionalCapabilities))
            						return false;
            				}
            			}
            			else
            			{
            				// A mechanism id on the entry that does not resolve is an error rather
            				// than a failed check.
            				throw new ObjectNotFoundException(ErrorCode.COPJEE031EdcmObjectNotFound, new String[]{"softwareInstallationMechanism" , String.valueOf(installationMechanismId.intValue())});  //$NON-NLS-1$
            			}
            		}
            		else
            		{
            			//If no installation mechanism is defined, then verify that the functional requirements will be met
            			if (softwareInstallableId != null)
            			{
							// With an installable given for the stack, the entry is only checked
							// for its functional requirements, with no installable and no
							// template.
							if (!validateRequirements(connection, module.getId(), null, null, deviceId, ignoreFunctionalRequirements, additionalCapabilities))
								return false;
            			}
            			else
            			{
            				// an installation will be needed: select an installation mechanism for the module
	            			int softwareInstallationMechanism = SoftwareManager.selectSoftwareInstallationMechanismId(connection, module.getId(), deviceId, ignoreFunctionalRequirements, additionalCapabilities);
	            			
            				//Find the applicable installable:
	            			SoftwareInstallationMechanism installationMechanism = SoftwareInstallationMechanism.findByMechanismId(connection, softwareInstallationMechanism);
	            			Integer installableId = installationMechanism.getProductId();
	            			if (!validateRequirements(connection, module.getId(), installableId, null, deviceId, ignoreFunctionalRequirements, additionalCapabilities))
            					return false;
	            			
            			}
            		}
            	}
            	else if (entryObjectType.equals(SoftwareStack.TYPE))
            	{
            		if (softwareInstallableId != null)
            		{
            			//We have to validate that all functional module requirements will be satisfied
						if (!validateRequirements(connection, module.getId(), null, null, deviceId, ignoreFunctionalRequirements, additionalCapabilities))
							return false;
            		}
            		else
            		{
	                    // an installation will be needed: the nested stack must be installable on the device
	                    // through at least one of its installation mechanisms
	            		if (!canInstallModule(connection, module.getId(), deviceId, ignoreFunctionalRequirements, additionalCapabilities))
		            		return false;
            		}
            	}
            	else if (entryObjectType.equals(ApplicationModule.TYPE))
            	{
            		//nothing much to be done here for now
            	}
            }	
            return true;
        }
		else
			return false;
	}
    
	/**
	 * True as soon as any mechanism of the module validates. A module with no mechanisms gives
	 * false. A mechanism without a product id checks only the module requirements. The shared
	 * capability collection may grow with each attempt, including failed ones.
	 */
	public static boolean canInstallModule(Connection conn, int moduleId, int targetServerId, boolean ignoreFunctionalValidation, Collection capabilities) throws ObjectNotFoundException
	{
		Collection installationMechanisms = SoftwareInstallationMechanism.findByModuleId(conn, moduleId);
		for (Iterator it = installationMechanisms.iterator(); it.hasNext();)
		{
			SoftwareInstallationMechanism installationMechanism = (SoftwareInstallationMechanism) it.next();
			Integer softwareInstallableId = installationMechanism.getProductId();
			if (softwareInstallableId != null)
			{
				//Check installable requirements and module requirements (on given device) :
				if (validateRequirements(conn, moduleId, softwareInstallableId, null, targetServerId, ignoreFunctionalValidation,capabilities))
					return true;
			}
			else
			{
				//Check module requirements only:
				if (validateRequirements(conn, moduleId, null, null, targetServerId, ignoreFunctionalValidation,capabilities))
					return true;
			}
		}
		return false;
	}


}
