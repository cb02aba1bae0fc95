package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.ibm.tivoli.tpm.groups.Group;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallation;
import com.quasavio.kanaha.datacentermodel.SoftwareModule;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwarePatchApplicability;
import com.quasavio.kanaha.datacentermodel.SoftwareResource;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Patch Manager is a singleton class that deals with all the general operation on patch.
 * 
 */
public class PatchManager {
    
    /**
     * Copyright notice
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    private static TIOLogger log = TIOLogger.getTIOLogger(PatchManager.class);

	/**
	 * Singleton
	 */
	private static PatchManager instance = new PatchManager();

	/**
	 * protected class constructor
	 */
	protected PatchManager() {		
	}

	/**
	 * @return the singleton instance
	 */
	public static PatchManager getInstance() {
		return instance;
	}

	/**
	 * Retrieve the virtual stack that holds the missing OS patch modules for the server.
	 * @param serverId
	 * @return the OS patch stack, or null if none is found
	 */
	public static SoftwareStack getMissingOSPatchStackForServer(Connection conn, int serverId) {
		// Returns null when the server has no stack association, when the associated stack id does
		// not resolve, or when no entry is named like one of this server's OS patch stacks.
		SoftwareStack stack = null;
		
		DcmObjectSoftwareStack serverStackAssc = DcmObjectSoftwareStack.findByDcmObject( conn, serverId);

		log.debug("serverStackAssc = " + serverStackAssc);
		if ( serverStackAssc == null ) {
			// no stack is attached to this managed system.
			return stack;
		}
		int swStackId = serverStackAssc.getStackId();
		log.debug("swStackId = " + swStackId);
		stack = SoftwareStack.findSoftwareStackById(conn,false,swStackId);
		log.debug("stack = " + stack);
		if ( stack == null )
			// no stack attached to this managed system
			return stack;
			
		// get the expected names of our stacks
		Collection patchStackNames = getOSPatchStackNames(conn, serverId);
	
		// get the stack entries for this stack
		Collection stackEntries = stack.getSoftwareStackEntries(conn);
		Iterator stackEntriesIte = stackEntries.iterator();
		SoftwareStack osPatchStack = null;
		// loop through all entries, checking to see if they are to be patch stacks
		while (stackEntriesIte.hasNext() ) {
			SoftwareStackEntry aEntry = (SoftwareStackEntry) stackEntriesIte.next();
			int swId = aEntry.getModuleId();
			SoftwareStack aStack = SoftwareStack.findSoftwareStackById(conn, false, swId);
			if ( isOSPatchStack(conn, aStack, patchStackNames) ) {
				osPatchStack = aStack;
			}
		}
		return osPatchStack;
	}

	/**
	 * delete all the patch stacks for this server.
	 * @param conn
	 * @param serverId
	 */
	public static void deletePatchStacksForServer(Connection conn,
			int serverId)
	{
		DcmObjectSoftwareStack serverStackAssc = DcmObjectSoftwareStack.findByDcmObject( conn, serverId);

		if ( serverStackAssc == null ) {
			// no stack is attached to this managed system.
			// nothing to do.
			return;
		}
		SoftwareStack stack = null;
		int swStackId = serverStackAssc.getStackId();
		stack = SoftwareStack.findSoftwareStackById(conn,false,swStackId);
		if ( stack == null )
			// no stack attached to this managed system
			// nothing to do
			return;
			
		// The server's stack and its entries are only deleted when at least one entry is an OS
		// patch stack for this server. Other stacks attached to the server are left untouched.
		if ( !isPatchStack ( conn, serverId, stack) ) {
			// not a patch stack associated with the server.
			// nothing to do.
			return;
		}
		// get the stack entries for this stack
		Collection stackEntries = stack.getSoftwareStackEntries(conn);
		Iterator stackEntriesIte = stackEntries.iterator();
		// loop through all entries, deleting them
		while (stackEntriesIte.hasNext() ) {
			SoftwareStackEntry aEntry = (SoftwareStackEntry) stackEntriesIte.next();
			SoftwareStack st = SoftwareStack.findSoftwareStackById(conn,false, aEntry.getModuleId());
			if ( st != null ) {
				st.delete(conn);
			}
		}
		// we've deleted all of the entries.
		// now delete the actual stack object.
		stack.delete(conn);
	}

	/**
	 * determine is this stack is a OS Patch Stack
	 * @param conn - the database connection.
	 * @param serverId - the server id to search for.
	 * @param stack - the stack to consider as the OS Patch Stack.
	 * @return true, iff this stack is a patch stack.
	 */
	private static boolean isPatchStack(Connection conn, int serverId,
			SoftwareStack stack) {
		Collection patchStackNames = getOSPatchStackNames(conn, serverId);

		// get the stack entries for this stack
		Collection stackEntries = stack.getSoftwareStackEntries(conn);
		Iterator stackEntriesIte = stackEntries.iterator();
		// loop through all entries, checking if any are OS Patch Stacks.
		// if so then it is cosnidered, by inference, to be a patch stack.
		while (stackEntriesIte.hasNext() ) {
			SoftwareStackEntry aEntry = (SoftwareStackEntry) stackEntriesIte.next();
			SoftwareStack aStack = SoftwareStack.findSoftwareStackById(conn, false, aEntry.getModuleId());
			if ( isOSPatchStack(conn, aStack, patchStackNames) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method takes a list of stack names for the possible OS Patch Stack
	 * for this server and checks to see if this stack is one of them.
	 * @param conn - the database connection
	 * @param stack - the stack to check to see if it is an OS Patch Stack for the server.
	 * @param patchStackNames - the possible names this stack might have.
	 * @return true iff the stack is the OS Patch Stack.
	 */
	private static boolean isOSPatchStack(Connection conn, SoftwareStack stack, Collection patchStackNames) {
		// Entry ids that do not resolve to a stack are treated as not being a patch stack, instead
		// of failing.
		if ( stack == null ) 
			return false;
		String stackName = stack.getName();
		// Matching is exact string equality against the generated names. Renaming a server
		// therefore stops its existing patch stacks from matching.
		return patchStackNames.contains(stackName);
	}

	/**
	 * This private method determines the expected names for all of the OS Patch Stack
	 * that could be associated with this server.
	 * 
	 * @param conn - the database connection.
	 * @param serverId - the server id to get the types for.
	 * @return a collection of the possible OS Patch Stack names that could be associated with this server.
	 */
	private static Collection getOSPatchStackNames(Connection conn, int serverId) {
		Collection patchStackNames = new ArrayList();
		Server server = Server.findById(conn, serverId);
		// in the unlikely event that the serverId was bogus, then just return
		if ( server == null )
			return patchStackNames;

		String serverName = server.getName();
		log.debug("serverName = " + serverName);
		// determine the names of the stacks for all the patch solution types for a single server
		String WUA_STACK_NAME = getWUAStackName(serverId, serverName);
		String AIX_STACK_NAME = getAIXStackName(serverId, serverName);
		String SOLARIS_STACK_NAME = getSolarisStackName(serverId, serverName);
		String LINUX_STACK_NAME = getLinuxStackName(serverId, serverName);
		String HPUX_STACK_NAME = getHPUXStackName(serverId, serverName);
		patchStackNames.add(WUA_STACK_NAME);
		patchStackNames.add(AIX_STACK_NAME);
		patchStackNames.add(SOLARIS_STACK_NAME);
		patchStackNames.add(LINUX_STACK_NAME);
		patchStackNames.add(HPUX_STACK_NAME);
		log.debug("patchStackNames = " + patchStackNames);
		return patchStackNames;
	}

	/**
	 * construct the Stack Name for the virtual stack for patches related to the server
	 * @param serverId
	 * @param serverName
	 * @return
	 */
	public static String getLinuxStackName(int serverId, String serverName) {
		// Example: server "web01" with id 42 gives "Red Hat - Missing Updates for Device web01
		// (id:42)". The other name builders use the same pattern with a different prefix.
		String LINUX_STACK_NAME = "Red Hat - Missing Updates for Device "+serverName+" (id:"+serverId+")";
		return LINUX_STACK_NAME;
	}
	/**
	 * construct the Stack Name for the virtual stack for patches related to the server
	 * @param serverId
	 * @param serverName
	 * @return
	 */
	public static String getSolarisStackName(int serverId, String serverName) {
		String SOLARIS_STACK_NAME = "Sun Update Connection - Missing Updates for Device "+serverName+" (id:"+serverId+")";
		return SOLARIS_STACK_NAME;
	}
	/**
	 * construct the Stack Name for the virtual stack for patches related to the server
	 * @param serverId
	 * @param serverName
	 * @return
	 */
	public static String getAIXStackName(int serverId, String serverName) {
		String AIX_STACK_NAME = "AIX - Missing Updates for Device "+serverName+" (id:"+serverId+")";
		return AIX_STACK_NAME;
	}
	/**
	 * construct the Stack Name for the virtual stack for patches related to the server
	 * @param serverId
	 * @param serverName
	 * @return
	 */
	public static String getWUAStackName(int serverId, String serverName) {
		String WUA_STACK_NAME = "Microsoft WUA - Missing Updates for Device "+serverName+" (id:"+serverId+")";
		return WUA_STACK_NAME;
	}
	/**
	 * construct the Stack Name for the virtual stack for patches related to the server
	 * @param serverId
	 * @param serverName
	 * @return
	 */
	public static String getHPUXStackName(int serverId, String serverName) {
		String WUA_STACK_NAME = "HP SD-UX - Missing Updates for Device "+serverName+" (id:"+serverId+")";
		return WUA_STACK_NAME;
	}

	/**
	 * construct the Stack Name for the virtual stack for patches related to the server
	 * @param conn
	 * @param serverId
	 * @return
	 */
	public static String getLinuxStackName(Connection conn, int serverId) {
		// Returns null when the server id does not resolve, instead of building a name with no
		// server name.
		Server server = Server.findById(conn, serverId);
		if ( server == null)
			return null;

		String serverName = server.getName();
		return getLinuxStackName(serverId, serverName);
	}
	/**
	 * construct the Stack Name for the virtual stack for patches related to the server
	 * @param conn
	 * @param serverId
	 * @return
	 */
	public static String getSolarisStackName(Connection conn, int serverId) {
		Server server = Server.findById(conn, serverId);
		if ( server == null)
			return null;

		String serverName = server.getName();
		return getSolarisStackName(serverId, serverName);
	}
	/**
	 * construct the Stack Name for the virtual stack for patches related to the server
	 * @param conn
	 * @param serverId
	 * @return
	 */
	public static String getAIXStackName(Connection conn, int serverId) {
		Server server = Server.findById(conn, serverId);
		if ( server == null)
			return null;

		String serverName = server.getName();
		return getAIXStackName(serverId, serverName);
	}
	/**
	 * construct the Stack Name for the virtual stack for patches related to the server
	 * @param conn
	 * @param serverId
	 * @return
	 */
	public static String getWUAStackName(Connection conn, int serverId) {
		Server server = Server.findById(conn, serverId);
		if ( server == null)
			return null;

		String serverName = server.getName();
		return getWUAStackName(serverId, serverName);
	}
	/**
	 * construct the Stack Name for the virtual stack for patches related to the server
	 * @param conn
	 * @param serverId
	 * @return
	 */
	public static String getHPUXStackName(Connection conn, int serverId) {
		Server server = Server.findById(conn, serverId);
		if ( server == null)
			return null;

		String serverName = server.getName();
		return getHPUXStackName(serverId, serverName);
	}

	
	/**
	 * delete the missing patch stack for this server
	 * @param conn
	 * @param serverId
	 */
	public static void deleteMissingPatchStack(Connection conn, int serverId){
		// Only the OS patch substack is deleted. The parent stack and its entry pointing at that
		// substack are left in place.
		SoftwareStack st = getMissingOSPatchStackForServer(conn, serverId);
		if ( st != null ) {
			st.delete(conn);
		}		
	}

	/**
	 * Retrieve the group associated with the given identity property.
	 */
	public static Group getGroupByIdentity(Connection conn, String key, String value) {
		// Looks up properties attached to the KANAHA component's id that have the given key and
		// value. The object id of the match is treated as a group id.
		Collection resultCol = DcmObjectProperty.getProperties(conn, KanahaComponent.KANAHA.getId(), key, value);
		if ( resultCol != null && resultCol.size() > 0 ) {
			// Duplicate matches only produce a warning, and the first property returned by the
			// iterator is used.
			if ( resultCol.size() != 1 )
				log.warn("There is more than one group associated with the identity " + value);
			DcmObjectProperty groupPropertyAssoc = (DcmObjectProperty) resultCol.iterator().next();
			int groupId = groupPropertyAssoc.getObjectId();
			Group group = Group.findById(conn, groupId);
			return group;
		}
		return null;
	}

	/**
	 * Return applicable patches of a module for a server
	 * @param serverId
	 * @param moduleId
	 * @return
	 */
	public SoftwarePatch[] getApplicablePatchesForModuleAndServer(Connection conn,  int serverId, int moduleId)  {
		SoftwarePatch[] patchesForModule = findPatchesForModule(conn, moduleId);
		// The installed set comes from the managed system with this id, and already-installed
		// patches are removed by id.
		return filterAlreadyInstalled(patchesForModule, findAllInstalledPatches(conn, serverId));
	}
	
	/**
	 * Return applicable patches for a server
	 * @param serverId
	 * @return
	 */
	public SoftwarePatch[] getApplicablePatchesForServer(Connection conn, int serverId)  {
		// If the server id does not resolve, the null server causes a failure further down instead
		// of an empty result.
		Server server = Server.findById(conn, false, serverId);
		return getApplicablePatchesForServer(conn, server);
	}
	
	/**
	 * Return applicable patches for a server
	 * @param server
	 * @return
	 */
	public SoftwarePatch[] getApplicablePatchesForServer(Connection conn, Server server)  {
		SoftwarePatch[] allPatchesForServer = getAllPatchesForServer(conn, server);
		SoftwarePatch[] allInstalledPatches = findAllInstalledPatches(conn, server);
		return filterAlreadyInstalled(allPatchesForServer, allInstalledPatches);
	}

	/**
	 * Return all patches for a server, whether installed or not
	 * @param server
	 * @return
	 */
	public SoftwarePatch[] getAllPatchesForServer(Connection conn, Server server)  {
		List patches = new ArrayList();
		
		SoftwareInstallation[] softwareInstallations = server.getSoftwareInstallations(conn);
		for (int i = 0; i < softwareInstallations.length; i++) {
			SoftwareInstallation installation = softwareInstallations[i];
			
			// Pending installations are skipped, so patches are only collected for modules that
			// are actually in place. Modules that share patches contribute them more than once, so
			// the result can contain duplicates.
			if (installation.isPending()) {
				continue;
			}
			
			Integer softwareModuleId = installation.getSoftwareModuleId();
			if (softwareModuleId != null) { // skip installations without a software module
				SoftwarePatch[] modulePatches = findPatchesForModule(conn, softwareModuleId.intValue());
				patches.addAll(Arrays.asList(modulePatches));
			}
		}
		
		return (SoftwarePatch[]) patches.toArray(new SoftwarePatch[patches.size()]);
	}
	
	/**
	 * Return all patches installed on the system
	 * @param conn
	 * @param systemId
	 * @return
	 */
	public SoftwarePatch[] findAllInstalledPatches(Connection conn, int systemId) {
		return findAllInstalledPatches(conn, ManagedSystem.findManagedSystemById(conn, systemId));
	}
	
	/**
	 * Return all patches installed on the system
	 * @param conn
	 * @param system
	 * @return
	 */
	private SoftwarePatch[] findAllInstalledPatches(Connection conn, ManagedSystem system) {
		// An installation counts as an installed patch when its module id is also the primary key
		// of a SoftwarePatch. Keying the map by that id drops duplicates.
		SoftwareInstallation[] allInstalledSoftware = system.getSoftwareInstallations(conn);
		
		Map patches = new HashMap();
		for (int i = 0; i < allInstalledSoftware.length; i++) {
			SoftwareInstallation softwareInstallation = allInstalledSoftware[i];
			Integer softwareModuleId = softwareInstallation.getSoftwareModuleId();
			if (softwareModuleId != null) { // skip installations without a software module
				SoftwarePatch patch = SoftwarePatch.findByPrimaryKey(conn, false, softwareModuleId);
				if (patch != null) {
					patches.put(softwareModuleId, patch);
				}
			}
		}
		
		return (SoftwarePatch[]) patches.values().toArray(new SoftwarePatch[patches.size()]);
	}
	
	/**
	 * Return all patches that apply to this module
	 * @param conn
	 * @param sm
	 * @return
	 */
	public static SoftwarePatch[] findPatchesForModule(Connection conn, SoftwareModule sm) {
		int moduleId = sm.getId();
		return findPatchesForModule(conn, moduleId);
	}
	
	/**
	 * Return all patches that apply to the module
	 * @param conn
	 * @param moduleId
	 * @return
	 */
	public static SoftwarePatch[] findPatchesForModule(Connection conn, int moduleId) {
		List applicablePatches = new ArrayList();
		
		// This reads the applicability cache that buildApplicabilityCache fills, so the result is
		// empty until the cache has been built for this module.
		Collection patchApplicabilities = SoftwarePatchApplicability.findBysoftwareModuleId(conn, moduleId);
		for (Iterator iterator = patchApplicabilities.iterator(); iterator.hasNext();) {
			SoftwarePatchApplicability patchApplicability = (SoftwarePatchApplicability) iterator.next();
			// A cache row that points at a removed patch is skipped.
			SoftwarePatch applicablePatch = SoftwarePatch.findByPrimaryKey(conn, false, patchApplicability.getSoftwarePatchId());
			if (applicablePatch != null) {
				applicablePatches.add(applicablePatch);
			}
			
		}
		
		return (SoftwarePatch[]) applicablePatches.toArray(new SoftwarePatch[applicablePatches.size()]);
	}
	
	/**
	 * @param conn
	 * @param resourceId
	 * @return
	 */
	public SoftwarePatch[] getApplicablePatchesForResource(Connection conn, int resourceId) {
		SoftwareResource resource = SoftwareResource.findById(conn, false, resourceId);
		if (resource != null) {
			return getApplicablePatchesForResource(conn, resource);
		}
		return new SoftwarePatch[0];
	}
	
	/**
	 * @param conn
	 * @param resource
	 * @return
	 */
	public SoftwarePatch[] getApplicablePatchesForResource(Connection conn, SoftwareResource resource) {
		// A resource with no software module has no applicable patches, and an empty array is
		// returned instead of null.
		Integer softwareModuleId = resource.getSoftwareModuleId();
		if (softwareModuleId != null) {
			
			int serverId = resource.getManagedSystemId();
			int moduleId = softwareModuleId.intValue();
			return getApplicablePatchesForModuleAndServer(conn, serverId, moduleId);
		}
		return new SoftwarePatch[0];
	}
	
	/**
	 * Return only the available patches that are not already installed
	 * @param availablePatches
	 * @param installedPatches
	 * @return
	 */
	private SoftwarePatch[] filterAlreadyInstalled(SoftwarePatch[] availablePatches, SoftwarePatch[] installedPatches) {
		List result = new ArrayList();
		
		// Ids are compared as Integer values through equals. The contains check is linear, so the
		// filter costs available times installed.
		List installedIds = new ArrayList();
		for (int i = 0; i < installedPatches.length; i++) {
			installedIds.add(installedPatches[i].getIntegerId());
		}
		
		for (int i = 0; i < availablePatches.length; i++) {
			SoftwarePatch availablePatch = availablePatches[i];
			if (!installedIds.contains(availablePatch.getIntegerId())) {
				result.add(availablePatch);
			}
		}
		
		return (SoftwarePatch[]) result.toArray(new SoftwarePatch[result.size()]);
	}

	/**
	 * Return whether server is compliant to stack given as referenceStack
	 * @param server
	 * @param referenceStack
	 * @return
	 */
	public boolean isServerPatchCompliant(Connection conn, Server server, SoftwareStack referenceStack)  {
		SoftwarePatch[] stackPatches = referenceStack.getSoftwarePatches(conn, false);
		SoftwarePatch[] allInstalledPatches = findAllInstalledPatches(conn, server);
		// The server is compliant only when every patch in the reference stack is installed. A
		// stack with no patches is always compliant.
		return filterAlreadyInstalled(stackPatches, allInstalledPatches).length == 0;
	}
	
	/**
	 * This method will build (or rebuild on demand) the applicability cache: a table that will make patch applicability lookups very fast
	 * Patches patch_A and patch_B are applicable to a module if there is an entry (moduleID, patch_a_id) and (moduleId, patch_b_id) in the applicability cache
	 * This method will loads and evaluate all patches again and populate the applicability cache accordingly
	 */
	public static void buildApplicabilityCache(Connection conn) {
		Collection allPatches = SoftwarePatch.findGenericPatches(conn); 
		for (Iterator iterator = allPatches.iterator(); iterator.hasNext();) { // iterate over all generic SoftwarePatches
			SoftwarePatch patch = (SoftwarePatch) iterator.next();
			buildApplicabilityCache(conn, patch);
		}
	}
	
	/**
	 * This method will build (or rebuild on demand) the applicability cache: a table that will make patch applicability lookups very fast
	 * Patches patch_A and patch_B are applicable to a module if there is an entry (moduleID, patch_a_id) and (moduleId, patch_b_id) in the applicability cache
	 * This method will loads and evaluate a patch again and populate the applicability cache accordingly
	 */
	public static void buildApplicabilityCache(Connection conn, SoftwarePatch patch) {
		// The patch's old cache rows are cleared first, so a rebuild never leaves stale or
		// duplicate pairs. Every module is then tested against this one patch.
		deleteApplicabilityCache(conn, patch);
		Collection allModules = SoftwareModule.findAll(conn);
		for (Iterator iterator = allModules.iterator(); iterator.hasNext();) { // iterate over all SoftwareModules
			SoftwareModule softwareModule = (SoftwareModule) iterator.next();
			if (patch.isGenericallyApplicable(conn,softwareModule)) { // if there is a match
				// record the module-patch applicability
				SoftwarePatchApplicability.create(conn,softwareModule.getId(), patch.getId());
			}
		}
	}

	private static void deleteApplicabilityCache(Connection conn, SoftwarePatch patch) {
		// Removes every cached module pairing for this patch, one row at a time.
		Collection oldCache = SoftwarePatchApplicability.findBySoftwarePatchId(conn, patch.getId());
		for (Iterator iterator = oldCache.iterator(); iterator.hasNext();) {
			SoftwarePatchApplicability applicability = (SoftwarePatchApplicability) iterator.next();
			applicability.delete(conn);
		}
	}
}
