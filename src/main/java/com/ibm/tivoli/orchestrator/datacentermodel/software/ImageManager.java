/*
 * Copies a boot-server image onto another boot server. It first creates a new image from the
 * source's attributes, then rebuilds what hangs off the source. If the source has an installation
 * mechanism with a positive module id, that software stack is cloned with its entries, definition
 * templates and capabilities, and linked to the new image. The device model, the first server
 * template, the service access points, requirements, properties and workflows are copied last.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.BootServer;
import com.quasavio.kanaha.datacentermodel.Capability;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.Image;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.ServerTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallationMechanism;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.util.exception.DcmAccessException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class ImageManager {
    /**
	 * Field IBM_COPYRIGHT.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";  
	/**
	 * Returns the id of the new image. Both lookups run before anything is created, so a missing
	 * source or target throws ObjectNotFoundException with no new rows.
	 */
	public static int replicateImage(Connection conn, int srcImageId, int targetBootServerId) throws DataCenterException, DcmAccessException {
		Image srcImage= Image.findImageById(conn, srcImageId);
		if(srcImage == null){
			throw new ObjectNotFoundException(srcImageId);
		}
		BootServer bs= BootServer.findById(conn, targetBootServerId);
		if(bs == null){
			throw new ObjectNotFoundException(targetBootServerId);
		}
	    Image dupimage = BootServer.createImage(conn,
                 srcImage.getLocale(), 
                 srcImage.getName(), 
                 true, 
                 srcImage.getDescription(),
                 srcImage.getVersion(), 
                 srcImage.getCreateUser(), 
                 srcImage.getCreationDatetime(), 
                 srcImage.getImageTypeId(), 
				 targetBootServerId, 
                 srcImage.getFileRepositoryId(),
                 srcImage.getStatusId(), 
                 srcImage.isDraft(), 
                 srcImage.getSourceServerId());
      	
		// clone si mechanism if stack is associated
		int moduleId = 0;
		// Only the first mechanism the collection yields is used. With several, iteration order
		// decides which module is cloned. An empty collection leaves moduleId at 0, so no stack is
		// cloned.
		Collection srcSiMechanisms = SoftwareInstallationMechanism.findByProductId(conn,new Integer(srcImageId));
		if (srcSiMechanisms.size() > 0) {	
			moduleId = ((SoftwareInstallationMechanism) srcSiMechanisms.iterator().next()).getModuleId();
		}
		
		if (moduleId > 0) {
			SoftwareStack clonedStack = createSoftwareStack(conn, moduleId);
			// The new image's mechanism gets a priority one above the cloned stack's current
			// maximum. For example, a maximum of 3 gives priority 4.
			int maxPriority = clonedStack.getInstallationMechanismMaxPriority(conn);
			SoftwareInstallationMechanism.createSoftwareInstallationMechanism(conn, (clonedStack.getId()), new Integer(dupimage.getId()), ++maxPriority);
		}
		
		// update the device model id
		Integer srcImageDeviceModelId = srcImage.getDeviceModelId();        
		// The device model is copied only when the source has one; update(conn) writes the change
		// set after creation.
		if (srcImageDeviceModelId != null)
		{
				dupimage.setDeviceModelId(srcImageDeviceModelId);
				dupimage.update(conn);
		}
		// clone the first server template associated with the source image (if any)
         ServerTemplate srcImageServerTemplate = ServerTemplate.findFirstByOwner( conn, srcImage.getIntegerId());
         // Only the first server template found for the source is cloned. It keeps the same name
         // and locale, and its owner is the new image's id.
         if (srcImageServerTemplate != null)
         {
            String clonedServerTemplateName = srcImageServerTemplate.getName();
            ServerTemplate.createServerTemplate( conn,
                                                           clonedServerTemplateName,
                                                           dupimage.getIntegerId(),
                                                           srcImageServerTemplate.getLocale());
         }
         
         //Copy SAPs
         ProtocolEndPoint.copySAPs(conn, srcImageId, dupimage.getId());
         //copy requirements
         SoftwareManager.copySourceImageReqsToDestImage(conn, srcImageId, dupimage.getId());
         //copy properties
         SoftwareManager.copySourceImagePropertiesToDestImage(conn, srcImageId, dupimage.getId());  
         //copy workflows
         SoftwareManager.copySourceImageWorkflowsToDestImage(conn, srcImageId, dupimage.getId());
         // This is the id of the new image, not the source.
         return dupimage.getId();
    }
    
	/**
	 * Receives the module id from replicateImage and looks it up as a stack id. It builds a new
	 * stack from the source's name, locale, version, vendor, title, description, type and draft
	 * flag.
	 */
	private static SoftwareStack createSoftwareStack(Connection conn, int stackId) throws DataCenterException {		
		SoftwareStack stack = SoftwareStack.findSoftwareStackById(conn, false,stackId);
		SoftwareStack clonedStack = SoftwareStack.createSoftwareStack(conn,
				stack.getName(), 
				stack.getLocale(), 
				stack.getVersion(), 
				stack.getVendor(), 
				stack.getTitle(), 
				stack.getDescription(), 
				stack.getStackType(), 
				stack.isDraft());
				
		// The lock time is not among the create arguments, so it is set afterwards and saved with
		// update(conn).
		clonedStack.setLockedUntil(stack.getLockedUntil());
		clonedStack.update(conn);
		
		// clone all the stack entries
		Collection stackEntries = stack.getSoftwareStackEntries(conn);
	    Iterator itStackEntries = stackEntries.iterator();
	    while(itStackEntries.hasNext()){
	    	SoftwareStackEntry stackEntry = (SoftwareStackEntry) itStackEntries.next();
	    	// Each entry keeps its position, module id, expected state and installation mechanism
	    	// id, so the cloned entries point at the same modules as the originals.
	    	clonedStack.createSoftwareStackEntry(conn,
	    										stackEntry.getPosition(), 
	    										stackEntry.getModuleId(), 
	    										stackEntry.getExpectedState(), 
	    										stackEntry.getInstallationMechanismId()) ;	 
	    }
		
		//Clone SRTs
		Collection srts = SoftwareResourceTemplate.findAllDefinitionTemplates(conn, false, stack.getIntegerId());
	    Iterator itSrts = srts.iterator();
	    while(itSrts.hasNext()){
	    	// Each definition template is cloned and then moved to the cloned stack by its module
	    	// id, leaving the source stack's templates in place.
	    	SoftwareResourceTemplate clonedSrt = ((SoftwareResourceTemplate) itSrts.next()).clone(conn);
	    	//attach RT to clone software stack
	    	clonedSrt.setSoftwareModuleId(clonedStack.getIntegerId()); 	
	    	clonedSrt.update(conn);
	    }
	    
	    //clone Capabilities
	    Collection capabilities = Arrays.asList(stack.getCapabilities(conn));
	    Iterator itCaps = capabilities.iterator();
	    while(itCaps.hasNext()){
	    	Capability capability = (Capability) itCaps.next();
	    	// A new Capability with the same name id and value is created for each source
	    	// capability, so the two stacks do not share capability objects.
	    	Capability clonedCapability = Capability.create(conn, capability.getNameId(), capability.getValue()) ;
	    	clonedStack.addCapability(conn, clonedCapability);
	    }
	    
		return clonedStack;
	}

}
