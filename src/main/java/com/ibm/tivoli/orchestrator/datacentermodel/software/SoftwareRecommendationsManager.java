package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.ServerTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallation;
import com.quasavio.kanaha.datacentermodel.SoftwareModule;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SparePool;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SoftwareRecommendationsManager {

	public static final String IBM_COPYRIGHT  = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
		+ "5724-F75\n" //$NON-NLS-1$
		+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
		+ "All Rights Reserved\n" //$NON-NLS-1$
		+ "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final String TPM_INTERNAL_REC = "TPM";

	/**
	 * Returns recommendations map, which is a map of module lists keyed by recommendation stack name. Modules ignored by
	 * the server template or already included in it are left out, and each module appears only once in the map.
	 * Only the recommendations of the given servers are taken in count.
	 * @param serverTemplate the server template under analysis
	 * @param conn the JDBC connection to be used
	 * @param referencingServers the servers associated with the server 
	 * template, passed as given to optimize the method execution
	 * @return recommendations map
	 */
	public static Map getActiveRecommendationsMap(ServerTemplate serverTemplate, Connection conn, Server[] referencingServers)
	{
		// Result maps a recommendation substack name to its modules. The list of ids to skip
		// starts with the template's ignored and already included modules.
		Map recs = new HashMap();
		List toBeIgnoredRecs=new ArrayList();
		
		if (serverTemplate != null)
		{
			SoftwareModule[] ignoredModules = serverTemplate.getIgnoredModules(conn);
			//modules already in the template
			SoftwareModule[] allSoftwareModules =serverTemplate.getAllSoftwareModules(conn,false);
			
			for (int i = 0; i < ignoredModules.length; i++)
			{
				SoftwareModule module=ignoredModules[i];
				toBeIgnoredRecs.add(module.getIntegerId());
			}
			
			for (int i = 0; i < allSoftwareModules.length; i++)
			{
				SoftwareModule module=allSoftwareModules[i];
				toBeIgnoredRecs.add(module.getIntegerId());
			}
			
		}
		
		for (int i = 0; i < referencingServers.length; i++)
		{
			Server server=referencingServers[i];
			
			RecommendationsStack recommendationsStack = server.getRecommendationsStack(conn);

			if (recommendationsStack!=null && recommendationsStack.getStack()!= null)
			{
			
				SoftwareStack[] recommendationsGroups=recommendationsStack.getRecommendationsSubstacks(conn);
				for (int k=0; k<recommendationsGroups.length; k++)
				{
					SoftwareStack recS=recommendationsGroups[k];
					// Substacks with the same name across servers share one list, so modules from
					// every server accumulate under that name.
					List recModules=(List)recs.get(recS.getName());
					if (recModules==null)
						recModules=new ArrayList();
					
					//filter the software modules
					SoftwareModule[] recM=recS.getAllModules(conn, false);
					
					for (int j = 0; j < recM.length; j++)
					{
						SoftwareModule softwareMod=recM[j];
					
						if(!toBeIgnoredRecs.contains(softwareMod.getIntegerId()))
						{
							recModules.add(softwareMod);
							// Recording the id makes each module appear at most once in the whole
							// map, under the first substack name that offered it. Server and
							// substack order decide where it lands.
							toBeIgnoredRecs.add(softwareMod.getIntegerId());
						}
					}
					// Names that contributed no new modules are left out of the map.
					if(recModules.size()>0)
						recs.put(recS.getName(), recModules);
				}
			}
		}
		
		return recs;
	}
	
	/**
	 * The template owner id is tried as a server, then as a cluster, then as a spare pool. The
	 * first match wins. A null template, a null owner or no match gives an empty array.
	 */
	private static Server[] getReferencingServers(Connection conn,
            ServerTemplate serverTemplate)
	{
		Server[] referencingServers;
		if(serverTemplate==null)
		return new Server[]{};
		
		Integer ownerId=serverTemplate.getOwnerId();
		if(ownerId==null)
		return new Server[]{};
		
		int ownId=ownerId.intValue();
		
		Server serverOwner=Server.findById(conn, false, ownId);
		if(serverOwner!=null)
			return new Server[]{serverOwner};
		
		
		Cluster clusterOwner=Cluster.findById(conn, ownId);
		if(clusterOwner!=null)
		{
			Collection servers =  Cluster.getServers(conn, false, ownId);
			referencingServers=(Server[])servers.toArray(new Server[servers.size()]);
			return referencingServers;
		}
		
		SparePool pool=SparePool.findById(conn, ownId);
		if(pool!=null)
		{
			Collection servers=SparePool.getServers(conn, false, ownId);
			referencingServers=(Server[] )servers.toArray(
				new Server[servers.size()]);
			return referencingServers;
		}
		
		return new Server[]{};
	}
	
	/**
	 * Returns recommendations map, which is a map of module lists keyed by recommendation stack name. Modules ignored by
	 * the server template or already included in it are left out, and each module appears only once in the map.
	 * Only the recommendations of the servers associated with the server template (through its owner) are taken in count.
	 * @param conn the JDBC connection to be used
	 * @param serverTemplate the server template under analysis
	 * @return recommendations map
	 */
	public static Map getActiveRecommendationsMap(Connection conn, ServerTemplate serverTemplate)
	{
		Server[] referencingServers=getReferencingServers(conn,serverTemplate);
		return getActiveRecommendationsMap(serverTemplate, conn,referencingServers);
	}
	
	/**
	 * Returns the modules of the server template that are recommended but not installed
	 * on at least one of the servers associated with the server template
	 * @param conn the JDBC connection to be used
	 * @param st the server template under analysis
	 * @param patchOnly whether only patches are considered
	 * @return all missing modules
	 */
	public static SoftwareModule[] getAggregatedMissingSoftware(Connection conn, ServerTemplate st,boolean patchOnly)
	{
		Server[] referencingServers=getReferencingServers(conn,st);
		return getAggregatedMissingSoftware(conn, st, referencingServers, patchOnly);
	}

	/**
	 * A module counts as missing once any server still needs it. Keying by id removes duplicates,
	 * and HashMap iteration leaves the result order unspecified.
	 */
	public static SoftwareModule[] getAggregatedMissingSoftware(Connection conn, ServerTemplate st, Server[] servers, boolean patchOnly)
	{
		Map missingSoftware = new HashMap();
		SoftwareModule[] allSoftwareModules =st.getAllSoftwareModules(conn,false);
		
		for (int i = 0; i < allSoftwareModules.length; i++)
		{
			SoftwareModule module =allSoftwareModules[i];
			if(!patchOnly || module instanceof SoftwarePatch)
			{
				for (int j = 0; j < servers.length; j++)
				{
					Server server=servers[j];
					if(isModuleNeededForSystem(conn, module.getId(), server.getId()))
					{
						
						missingSoftware.put(module.getIntegerId(),module);
						break;
					}
				}
			}
		}
		
		return (SoftwareModule[])missingSoftware.values().toArray(new SoftwareModule[missingSoftware.size()]);
	}
	
	/**
	 * Update internal recommendations for ALL servers (use with care). It
	 * consists in finding all applicable patches for each server and
	 * recreating the internal recommendations of each server.
	 * 
	 * @param conn the JDBC connection to be used
	 * @throws DataCenterException 
	 */
	public static void updateInternalRecommendations(Connection conn) throws DataCenterException
	{
		Collection allServers = Server.findAll(conn);
		if (allServers != null && allServers.size() > 0)
		{
			for (Iterator iterator = allServers.iterator(); iterator.hasNext();)
			{
				Server server = (Server) iterator.next();
				updateInternalRecommendations(conn, server);
			}
		}
	}

	/**
	 * Update internal recommendations for the Managed System. It consists in
	 * finding all applicable patches for the system and recreating the
	 * internal recommendations substack with them.
	 * 
	 * @param conn the JDBC connection to be used
	 * @param system the managed system to update
	 * @throws DataCenterException 
	 */
	public static void updateInternalRecommendations(Connection conn, ManagedSystem system) throws DataCenterException
	{
		// The stack and the internal substack are created on first use, so the method also works
		// for systems that have never had recommendations.
		RecommendationsStack recommendationsStack = system.getRecommendationsStack(conn);
		
		if (recommendationsStack == null)
		{
			recommendationsStack = RecommendationsStack.createRecommendationStackForSystem(conn, system.getId());
		}
		
		SoftwareStack tpmRecs = recommendationsStack.getRecommendationSubstack(conn, TPM_INTERNAL_REC);
		
		if (tpmRecs==null)
		{
			tpmRecs = recommendationsStack.createRecommendationsSubstack(conn, TPM_INTERNAL_REC);
		}
		
		//erase all information from tpm
		SoftwareStack.deleteStackEntries(conn,tpmRecs.getId());
		
		//get all applicable patch for system
		SoftwarePatch[] applicablePatches = PatchManager.getInstance().getApplicablePatchesForServer(conn,system.getId());
		
		for (int i = 0; i < applicablePatches.length; i++) {
			SoftwarePatch patch = applicablePatches[i];
			// The loop index becomes the entry position, so patches keep the order they were
			// returned in.
			tpmRecs.createSoftwareStackEntry(conn,i,patch.getId(),null,null);
		}
	}

	/**
	 * True only when the module appears anywhere in the system's recommendation stack and is not
	 * installed. Without a stack the answer is always false.
	 */
	public static boolean isModuleNeededForSystem(Connection conn, int moduleId, int systemId)
	{
		ManagedSystem system = ManagedSystem.findManagedSystemById(conn, systemId);
		RecommendationsStack recommendationsStack = system.getRecommendationsStack(conn);
		boolean recommended = false;
		if (recommendationsStack!=null && recommendationsStack.getStack()!= null)
		{
			SoftwareModule[] allModules = recommendationsStack.getStack().getAllModules(conn, false);
			for (int i = 0; i < allModules.length; i++) {
				SoftwareModule module = allModules[i];
				if (module.getId() == moduleId)
					recommended = true;
			}
		}
		return (recommended ? !system.isSoftwareInstalled(conn, moduleId) : false);
	}

	/**
	 * True when any given module is both recommended and absent from the system's installations.
	 * Installations are read once per call, not once per module.
	 */
	public static boolean isAnyModuleNeededForSystem(Connection conn, SoftwareModule[] modules, int systemId)
	{
		ManagedSystem system = ManagedSystem.findManagedSystemById(conn, systemId);
		RecommendationsStack recommendationsStack = system.getRecommendationsStack(conn);
		
		if (recommendationsStack!=null && recommendationsStack.getStack()!= null)
		{
			SoftwareModule[] allModules = recommendationsStack.getStack().getAllModules(conn, false);
			SoftwareInstallation[] installs = system.getSoftwareInstallations(conn);
			for (int i = 0; i < allModules.length; i++)
			{
				SoftwareModule module = allModules[i];
				for (int j = 0; j < modules.length; j++)
				{
					int pId = modules[j].getId();
					if (module.getId() == pId && ! SoftwareInstallation.isSoftwareAmongInstallations(pId, installs))
						return true;
				} 
			}
		}		
		return false;
	}
	
    /**
     * A null collection gives an empty list. Systems keep their input order.
     */
    public static Collection filterSystemsNeedingModules(Connection conn, SoftwareModule[] modules, Collection systems)
    {
    	List result = new ArrayList();
    	if (systems != null)
    	{
    		for (Iterator i = systems.iterator(); i.hasNext(); )
    		{
    			ManagedSystem system = (ManagedSystem) i.next();
    			if (isAnyModuleNeededForSystem(conn, modules, system.getId()))
    			{
    				result.add(system);
    			}
    		}
    	}
    	return result;
    }
	
	
}
