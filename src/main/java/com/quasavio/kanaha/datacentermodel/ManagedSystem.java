/*
 * Data-access facade for managed systems: static finders and accessors keyed by a system id, plus
 * instance methods that pass this object's own id to the same static code. Lookups by address,
 * name, interface or installed software go through one shared DAO, and each SQLException is
 * rethrown as an unchecked DataCenterSystemException. Other accessors delegate to the finders of
 * related types such as NICs, interface cards, protocol endpoints, hardware and software
 * resources, and metric snapshots. Deletion is driven by deleteChildObjectsAndAssociations, which
 * clears dependent rows in a fixed order before handing off to DcmObject. Resources allocated to
 * virtual servers come from a class that is loaded by reflection, and its handles are cached in
 * static fields.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.software.RecommendationsStack;
import com.ibm.tivoli.orchestrator.datacentermodel.software.SoftwareResourceHelper;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.ibm.tivoli.tpm.networking.base.model.NetworkInterface;
import com.ibm.tivoli.tpm.networking.base.model.Nic;
import com.ibm.tivoli.tpm.virtualization.model.ResourceAllocationInterface;
import com.quasavio.kanaha.datacentermodel.inprocess.CommonUCImpl;
import com.quasavio.kanaha.datacentermodel.oracle.ManagedSystemDAO;
import com.quasavio.kanaha.datacentermodel.util.FinderHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 *  Represents a managed system in the DataCenterModel.
 */
public class ManagedSystem extends ManagedElement {

	/**
	 * A single DAO instance shared by every static finder, backed by the Oracle implementation; it
	 * keeps no per-call state, because the connection is passed in on each call.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ManagedSystemDAO dao = new ManagedSystemDAO();
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The class object is cached in managedSystemClass through classForName. The field
	 * declarations at the end of the class have no initializers, so static initialization does not
	 * reset the cached value afterwards.
	 */
	public static final DcmObjectType TYPE = DcmObjectType.getType(ManagedSystem.managedSystemClass == null ? (ManagedSystem.managedSystemClass = classForName("com.quasavio.kanaha.datacentermodel.ManagedSystem")) : ManagedSystem.managedSystemClass);
	
	/**
	 * Filled on the first call to getAllocatedResource and reused after that, so the class lookup
	 * and the method lookup each happen once.
	 */
	private static Class resourceAllocationClass = null; 
	private static Method resAllFind = null;

    public ManagedSystem() {
        super();
    }

    public ManagedSystem(
            int id,
            DcmObjectType dcmObjectType,
            String name) {
        super(id, dcmObjectType, name);
    }

    /**
     * Managed systems are never updated through this path; every call throws, whatever the state
     * of the object.
     */
    protected void doUpdate(Connection conn) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ManagedSystem");
    }

    /**
     * Finders of this shape delegate straight to the DAO and wrap a SQLException in
     * DataCenterSystemException, so callers never handle checked SQL errors.
     */
    public static Collection findByIpAddress(Connection conn, String ipaddress) {

        try {
			return dao.findByIpaddress(conn, ipaddress);
		} 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
    }

    public static Collection findByDeviceName(Connection conn, String name) {
        try {
			return dao.findByName(conn, name);
		} 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
    }

    public static ManagedSystem findByNetworkInterface(Connection conn, int id) {
        try {
			return dao.findByNetworkInterface(conn, id);
		} 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}

    }

    public static ManagedSystem findByMacaddressAndIpaddress(Connection conn, String macaddress, String ipaddress) {
        try {
			return dao.findByMacIpaddress(conn, macaddress, ipaddress);
		} 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
    }

    public static ManagedSystem findByMacIpaddressObjectType(Connection conn, String macaddress, String ipaddress, int type) {
        try {
			// The numeric type id is turned into a DcmObjectType before the query, so the DAO
			// receives a type object rather than a raw int.
			return dao.findByMacIpaddressType(conn, macaddress, ipaddress, DcmObjectType.getDcmObjectType(type));
		} 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
	}

    public static Collection findByIpaddressObjectType(Connection conn, String ipaddress, int type) {
        try {
			return dao.findByIpaddressType(conn, ipaddress, DcmObjectType.getDcmObjectType(type));
		} 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
	}

	
    /**
     * Merges the ports of the given type from every interface card on the system into one list.
     * For example, two cards holding 2 and 3 matching ports return 5 ports.
     */
    public static Collection getPortsBySystemIdAndPortType(Connection conn, int managedSystemId, int portType) {
	    Collection cardList;
		ArrayList    portList = new ArrayList();
		InterfaceCard interfaceCard;
		Collection cardPorts;
		
		
		cardList = InterfaceCard.findBySystemId(conn,managedSystemId);
		// When the card finder returns null, the result is an empty list rather than null.
		if (cardList == null) {			   
		    return portList;				
		}
		  
		// get the next InterfaceCard in the collection
		for (Iterator iterator = cardList.iterator(); iterator.hasNext();) {
		      interfaceCard = (InterfaceCard) iterator.next();
		      
		      cardPorts = interfaceCard.getPortsByType(conn, portType);
		      portList.addAll(cardPorts);
		}
      
		return portList;

	}
	

	public static Collection findBySoftwareResourceName(Connection conn, String resourceName)
	{
		try {
			return dao.findBySoftwareResourceName(conn, resourceName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	public static Collection findByInstalledSoftwareModule(Connection conn, Integer softwareModuleId)
	{
		try {
			return dao.findByInstalledModule(conn, softwareModuleId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    public static ManagedSystem findManagedSystemById(Connection conn, int id) {
        try {
            ManagedSystem sys =  dao.findByPrimaryKey(conn, id);
            return sys;
        } 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    //////////////////////////////////////////////////////
    // MetricSnapshot                                   //
    //////////////////////////////////////////////////////

	public static MetricSnapshot getMetricSnapshot(Connection conn, int systemId) {
		MetricSnapshot snapshot = MetricSnapshot.findBySystemId(conn, systemId);
		if(snapshot == null) {
			// When no snapshot exists yet, one is created with the epoch time (Date(0)) and value
			// 0, so callers get a snapshot back instead of null.
			snapshot = createMetricSnapshot(conn, systemId, new Date(0), 0);
		}
		return snapshot;
	}

	public static MetricSnapshot createMetricSnapshot(Connection conn, int systemId, Date timestamp, double value) {
		return MetricSnapshot.createMetricSnapshot(conn, systemId, timestamp, value);
	}

    //////////////////////////////////////////////////////
    // NIC's and network interfaces                     //
    //////////////////////////////////////////////////////

    public static Collection getNics(Connection conn, int id) {
        return Nic.findByManagedSystem(conn, id);
    }

    public static Collection getNetworkIntefaces(Connection conn, int id) {
        return NetworkInterface.findBySystemId(conn, id);
    }

	public static Collection getInterfaceCards(Connection conn, int id) {
		return InterfaceCard.findBySystemId(conn, id);
	}
	
	public static Collection getInterfaceCardsByType(Connection conn, int id, int interfaceCardTypeId) {
		return InterfaceCard.findBySystemIdAndInterfaceCardTypeId(conn, id, interfaceCardTypeId);
	}
	
	public static Collection getProtocolEndPoints(Connection conn,int id) {			
		return ProtocolEndPoint.findByManagedSystem(conn, id);		
	} 
	
	public static Collection getProtocolEndPointsByType(Connection conn,int id,int typeId) {			
		return ProtocolEndPoint.findByManagedSystemAndType(conn, id,typeId);		
	} 

	public static ProtocolEndPoint getProtocolEndPointsByAppProtocolAndPortAndContext(Connection conn,int id,int appProtocol, int port, String ctxt) {			
		return ProtocolEndPoint.findByManagedSystemAndAppProtocolAndPortAndContext(conn, id,appProtocol, port, ctxt);		
	} 
	
	public static Collection getProtocolEndPointsByAppProtocolAndContext(Connection conn,int id,int appProtocol,String ctxt) { 
		return ProtocolEndPoint.findByManagedSystemAndAppProtocolAndContext(conn, id,appProtocol,ctxt);		
	} 
	
	public static Collection getProtocolEndPointsByAppProtocolAndHost(Connection conn,int id,int appProtocol,boolean host) { 
		return ProtocolEndPoint.findByManagedSystemAndAppProtocolAndHost(conn, id,appProtocol,host);		
	} 

	public static Collection getHostProtocolEndPointsByOperationType(Connection conn,int id,int typeId)	{			
		return ProtocolEndPoint.findHostByManagedSystemAndOperationType(conn, id, typeId);		
	}
	
	public static DefaultProtocolEndPoint getDefaultProtocolEndPointByOperationType(Connection conn,int id,int opType)	{	
		return DefaultProtocolEndPoint.findByManagedSystemAndOperationType(conn,id,opType);
	}
	
	/**
	 * Nics are removed first, then network interfaces, then interface cards through
	 * deleteInterfaceCard. Each step reads its collection fresh from the finders.
	 */
	private static void deleteNetworking(Connection conn,int systemId) throws DataCenterException	{
        
        Iterator nicIter = getNics(conn, systemId).iterator();
		while (nicIter.hasNext()) {
			Nic nic = (Nic) nicIter.next();
			nic.delete(conn);
		}
		
		Iterator networkInterfaceIter = getNetworkIntefaces(conn, systemId).iterator();
		while (networkInterfaceIter.hasNext()) {
			NetworkInterface networkInterface = (NetworkInterface) networkInterfaceIter.next();
			networkInterface.delete(conn);
		}

		deleteInterfaceCard(conn, systemId);
	}

	private static void deletePowerOutlets(Connection conn, int systemId) {

		// Passes forUpdate=false, so the outlets are read without the lock-for-update option
		// before each one is deleted.
		Iterator powerOutlets = getPowerOutlets(conn, false, systemId).iterator();
		while (powerOutlets.hasNext()) {
			PowerOutlet powerOutlet = (PowerOutlet) powerOutlets.next();
			powerOutlet.delete(conn);
		}
	}
	
	public static Collection getPowerOutlets(Connection conn, boolean forUpdate, int id) {		
		return PowerOutlet.findByDeviceId(conn, forUpdate, id);
	}
	
	private static void deleteInterfaceCard(Connection conn,int systemId) throws DataCenterException	{
		Iterator interfaceCardsIter = getInterfaceCards(conn, systemId).iterator();
		while (interfaceCardsIter.hasNext()) {
			InterfaceCard interfaceCard = (InterfaceCard) interfaceCardsIter.next();
			interfaceCard.delete(conn);
		}
	}
    //////////////////////////////////////////////////////
    // DiscoveryAssociations                            //
    //////////////////////////////////////////////////////    

	public static Collection getDiscoverys(Connection conn,int id) {
		return DiscoveryAssociation.findByDcmObject(conn, id);
	}

	//////////////////////////////////////////////////////
    // Hardware resources                               //
    ////////////////////////////////////////////////////// 


	/**
	 * Returns a collection of non-virtual and allocated VM resources (managed and unmanaged).
	 */
	public static Collection getResources(Connection conn,int id) {
		// The finder's collection is extended in place. For a virtual server, resources allocated
		// to it through resource allocations are added after its own non-virtual ones.
		Collection resources = Resource.findByManagedSystem(conn, id);
		// A system that is not a Server (findById returns null) or a non-virtual server gets only
		// the resources it owns directly.
		Server server = Server.findById(conn, false, id);
		if(server != null && server.isVirtual()) {
			resources.addAll(ManagedSystem.getAllocatedResource(conn, new Integer(id)));
		}
		return resources;		
	}
    
    public Collection getResources(Connection conn) {
		return getResources(conn, getId());
	}

    public static Resource getResourceByName(Connection conn, int id, String name) {
		return Resource.findByManagedSystemAndName(conn, id, name);

	}
    
    private static Collection getNonVirtualResources(Connection conn,int id) {			
        return Resource.findByManagedSystem(conn, id);
    }
    
    /**
     * Only resources the system owns directly are deleted. Allocated resources that getResources
     * would add for a virtual server are not touched here.
     */
    private static void deleteResources(Connection conn,int systemId) throws DataCenterException {

		Collection resources = getNonVirtualResources(conn, systemId);
		Iterator resourcesIter = resources.iterator();
		while (resourcesIter.hasNext()) {
			Resource resource = (Resource) resourcesIter.next();
			resource.delete(conn);
		}
		
	}
    
    
	public static Collection getManagedResourcesBySystemAndResourceTypeAndGroupName(Connection conn, int systemId, int resourceType, String groupName) {
		
		// assuming resourceType is homogeneous
		if (resourceType == ResourceType.FIBRE_CHANNEL.getId()) {
			// in this case pseudo resources are managed by other resources (InterfaceCard)
			Collection fibreChannels = new ArrayList();
			
			Collection interfaceCards = getInterfaceCards(conn, systemId);
			Iterator iterInterfaceCards = interfaceCards.iterator();
			while(iterInterfaceCards.hasNext()) {
				InterfaceCard interfaceCard = (InterfaceCard)iterInterfaceCards.next();
				// Only managed resources are returned, and groupName filtering behaves as in
				// findResourcesBySystemAndResourceTypeAndGroupNameAndManaged.
				Collection resources = findResourcesBySystemAndResourceTypeAndGroupNameAndManaged(conn, interfaceCard.getId(), ResourceType.FIBRE_CHANNEL.getId(), groupName, true);
				fibreChannels.addAll(resources);
			}
			return fibreChannels; 
		}
		else {
			// Any other resource type is looked up directly under the system id, still limited to
			// managed resources.
			return findResourcesBySystemAndResourceTypeAndGroupNameAndManaged(conn, systemId, resourceType, groupName, true);
		}
	}	
	
	public Collection getResourcesByResourceTypeAndManaged(Connection conn,int resourceType, boolean managed){
		return Resource.findByManagedSystemAndResourceTypeAndManaged(conn, this.getId(), resourceType, managed);
	}
	
	static Collection getResourcesByResourceTypeAndManaged(Connection conn,int ownerId,int resourceType, boolean managed)	{
		return Resource.findByManagedSystemAndResourceTypeAndManaged(conn, ownerId, resourceType, managed);
	}		
	
	static Collection getResourcesByResourceTypeAndManagedAndGroupName(Connection conn,int ownerId,int resourceType, boolean managed, String groupName)	{
		return Resource.findByManagedSystemAndResourceTypeAndManagedAndGroupName(conn, ownerId, resourceType, managed, groupName);
	}
	
	private static Collection findResourcesBySystemAndResourceTypeAndGroupNameAndManaged(Connection conn,int systemId,int resourceType, String groupName, boolean managed) {
		// A null groupName means no group filter; any other value, including an empty string, is
		// passed on as a filter.
		if (groupName == null) {
			return getResourcesByResourceTypeAndManaged(conn,systemId, resourceType, managed);
		} 
		else {
			return getResourcesByResourceTypeAndManagedAndGroupName(conn,systemId, resourceType,managed, groupName);
		}
	}    
    
    //////////////////////////////////////////////////////
    // logical resources                                //
    ////////////////////////////////////////////////////// 
    
	public static InterfaceCard getInterfaceCardBySystemNameAndCardName(Connection conn, String systemName, String cardName) {
		return InterfaceCard.findBySystemNameAndCardName(conn, systemName, cardName);
	}     
    
	//////////////////////////////////////////////////////
    // software resources                               //
    ////////////////////////////////////////////////////// 

	private static void deleteSoftwareResources(Connection conn, int managedSystemId) {
		// The typed resources are loaded once up front, then each one is checked again before it
		// is deleted.
		Collection resCollection = SoftwareResourceHelper.findTypedResourcesForManagedSystem(conn, managedSystemId);
		for(Iterator iterResources = resCollection.iterator(); iterResources.hasNext();) {
			SoftwareResource resObject = (SoftwareResource)iterResources.next();
			// The resource is looked up again by id, and the delete is skipped when it no longer
			// exists, for instance because an earlier delete in this loop already removed it. The
			// originally loaded object is the one deleted.
			SoftwareResource deletedObject = SoftwareResource.findById(conn, false, resObject.getId());
			if(deletedObject != null) {
				resObject.delete(conn);
			}
		}
	}
	
	private static void deleteFiles(Connection conn, int managedSystemId) {
		// Deletes every file the file finder returns for this system id.
		for (Iterator iter = File.findByManagedSystemId(conn, managedSystemId).iterator(); iter.hasNext();) {
			File file = (File) iter.next();
			file.delete(conn);
		} 
	}
    //////////////////////////////////////////////////////
    // Metric Snapshot                                  //
    ////////////////////////////////////////////////////// 

	static void deleteMetricSnapshot(Connection conn, int id) {
		// getMetricSnapshot creates a snapshot when none exists, so with no stored snapshot this
		// call inserts one and then deletes it.
		MetricSnapshot metricSnapshot = getMetricSnapshot(conn, id);
		if(metricSnapshot != null) {
			metricSnapshot.delete(conn);
		}
	}


	//////////////////////////////////////////////////////
    // Discovery  executions                            //
    ////////////////////////////////////////////////////// 
	public static Collection getDiscoveryExecutions(Connection conn, int id) {
		return DiscoveryExecution.findByManagedSystem(conn, id);
	}

	public static Collection getDiscoveryLastScan(Connection conn, int id) {
		// The id is boxed because this finder takes an Integer.
		return DiscoveryLastScan.findBySystemId(conn, new Integer(id));
	}

	//////////////////////////////////////////////////////
    // Other methods                                    //
    //////////////////////////////////////////////////////
	
	public boolean areRequirementsSatisfied(Connection conn, Requirement[] hardwareRequirements, int noOfNics, boolean checkOptionalRequirements) {
		// Counts the NIC-type entries among the resources that getResources returns, which for a
		// virtual server includes allocated resources.
		int serverNicsNo = 0;
		
		Collection resources = getResources(conn, this.getId());
		for(Iterator iterator=resources.iterator(); iterator.hasNext(); ) {
			Resource resource = (Resource)iterator.next();
			if(resource.getResourceType() == ResourceType.NIC.getId()){
				serverNicsNo++;
			}
		}
		// The NIC count is checked before any requirement. For example, asking for 2 NICs on a
		// system with one NIC returns false at once.
		if(noOfNics > serverNicsNo) {
			return false;
		}

		for(int i=0; i < hardwareRequirements.length; i++) {
			// Mandatory requirements are always checked. Optional ones are checked only when
			// checkOptionalRequirements is true. An empty requirements array leaves only the NIC
			// check.
			if(!hardwareRequirements[i].isOptional() || checkOptionalRequirements) {
				if (!Resource.isRequirementSatisfied(conn, resources, hardwareRequirements[i])) {
					return false;
				}
			}
		}
		return true;
	}
	
	public Collection getSoftwareResourcesInRoot(Connection conn, boolean includePending) {
		return getSoftwareResourcesInRoot(conn, getId(), includePending);
	}

	public static Collection getSoftwareResourcesInRoot(Connection conn, int id, boolean includePending) {
		Collection resources = SoftwareResourceHelper.findTypedRootResourcesForServer(conn, id);
		// With includePending the finder's collection is returned as is; otherwise a new list
		// keeps only resources whose isPending() is false, in the finder's order.
		if(includePending) {
			return resources;
		}
		List nonPending = new ArrayList();
		for(Iterator iterator = resources.iterator(); iterator.hasNext(); ) {
			SoftwareResource resource = (SoftwareResource)iterator.next();
			if(!resource.isPending()) {
				nonPending.add(resource);
			}
		}
		return nonPending;
	}

	public Collection getDeployedSoftwareResources(Connection conn, boolean includePending) {
		return getDeployedSoftwareResources(conn, getId(), includePending);
	}

	public static Collection getDeployedSoftwareResources(Connection conn, int id, boolean includePending) {
		Collection resources = SoftwareInstallation.findAllDeployedResourcesBySystemId(conn, id);
		// Uses the same pending filter as getSoftwareResourcesInRoot, applied to every deployed
		// resource of the system rather than only to root resources.
		if(includePending) {
			return resources;
		}
		List nonPending = new ArrayList();
		for(Iterator iterator = resources.iterator(); iterator.hasNext(); ) {
			SoftwareResource resource = (SoftwareResource)iterator.next();
			if(!resource.isPending()) {
				nonPending.add(resource);
			}
		}
		return nonPending;
	}
		
	
	public SoftwareInstallation[] getSoftwareInstallations(Connection conn) {
		Collection installations = SoftwareInstallation.findByManagedSystemId(conn, getId());
		// The collection is copied into a typed array sized to match, so callers get
		// SoftwareInstallation[] rather than Object[].
		return (SoftwareInstallation[])installations.toArray(new SoftwareInstallation[installations.size()]);
	}
	
	public SoftwareInstallation[] getNonPendingSoftwareInstallations(Connection conn) {
		Collection installations = SoftwareInstallation.findAllNonPendingByManagedSystemId(conn, getId());
		return (SoftwareInstallation[])installations.toArray(new SoftwareInstallation[installations.size()]);
	}


	
	public SoftwareInstallation[] getSoftwareInstallationsForModule(Connection conn, Integer moduleId) {
		Collection installations = SoftwareInstallation.findByManagedSystemIdAndModuleId(conn, getId(), moduleId);
		return (SoftwareInstallation[])installations.toArray(new SoftwareInstallation[installations.size()]);
	}
	
	public SoftwareResource createSoftwareResource(Connection conn, String name, String locale, Integer softwareModuleId, 
			Integer parentResourceId, Integer resourceTemplateId) {
		// This system's id is passed as the owning system of the new resource; the parent and
		// template ids are passed through unchanged.
		return SoftwareResource.createSoftwareResource(conn, name, locale, softwareModuleId, new Integer(getId()), parentResourceId, resourceTemplateId);
	}
	
	public SoftwareInstallation createSoftwareInstallation(Connection conn, String name, String locale, Integer softwareModuleId, 
			 Integer parentResourceId, Integer softwareProductId, Integer resourceTemplateId) {
		// The boolean passed to the factory is always false here, as it is in the instance,
		// configuration and application data creators below.
		return SoftwareInstallation.createSoftwareInstallation(conn, name, locale, softwareModuleId, new Integer(getId()), parentResourceId, softwareProductId, resourceTemplateId, false);
	}
	
	public SoftwareInstance createSoftwareInstance(Connection conn, String name, String locale, Integer softwareModuleId, 
			Integer parentResourceId, Integer resourceTemplateId) {
		return SoftwareInstance.createSoftwareInstance(conn, name, locale, softwareModuleId, new Integer(getId()), parentResourceId, resourceTemplateId, false);
	}
	
	public SoftwareConfiguration createSoftwareConfiguration(Connection conn, String name, String locale, Integer softwareModuleId,
			Integer parentResourceId, Integer resourceTemplateId) {
		return SoftwareConfiguration.createSoftwareConfiguration(conn, name, locale, softwareModuleId, new Integer(getId()), parentResourceId, resourceTemplateId, false);
	}
	
	public SoftwareApplicationData createSoftwareApplicationData(Connection conn, String name, String locale, Integer softwareModuleId, 
			Integer parentResourceId, Integer resourceTemplateId) {
		return SoftwareApplicationData.createSoftwareApplicationData(conn, name, locale, softwareModuleId, new Integer(getId()), parentResourceId, resourceTemplateId, false);
	}
	
	public SoftwareModule[] getInstalledSoftwareModules(Connection conn) {
		// Keyed by module id, so several installations of the same module produce one entry.
		Map installedModules = new HashMap(); 
		SoftwareInstallation [] softwareInstallations = getSoftwareInstallations(conn);
		for (int i = 0; i < softwareInstallations.length; i++) {
			SoftwareInstallation softwareInstallation = softwareInstallations[i];
			Integer softwareModuleId = softwareInstallation.getSoftwareModuleId();
			// Installations without a module id, and module ids whose module cannot be found, are
			// skipped.
			if (softwareModuleId != null) {
				SoftwareModule installedModule = SoftwareModule.findById(conn, false, softwareModuleId);
				if (installedModule != null) {
					installedModules.put(installedModule.getIntegerId(), installedModule);			
				}
			}
		}

		// Values come from a HashMap, so the array order does not follow the order of the
		// installations.
		return (SoftwareModule[])installedModules.values().toArray(new SoftwareModule[installedModules.values().size()]);
	}
	
	public SoftwareModule getInstalledOs(Connection conn) {
		return SoftwareModule.findOperatingSystemInstalledOnManagedSystemId(conn, getId());
	}
	
	/**
	 * Finds the latest antivirus check time over all files of all software resources on this
	 * system, and returns null when no file has one. For example, checks at 10:00, null and 12:00
	 * give 12:00.
	 */
	public Timestamp getLastAvCheck(Connection conn) {
		Timestamp ts = null;
		Collection resources = getSoftwareResources(conn);
		for(Iterator iterator = resources.iterator(); iterator.hasNext();) {
			SoftwareResource softwareResource = (SoftwareResource)iterator.next();
			Collection files = softwareResource.getFiles(conn);
			for(Iterator fileIt = files.iterator(); fileIt.hasNext();) {
				File file = (File)fileIt.next();
				Timestamp lastAntivirusCheck = file.getLastAntivirusCheck();
				if(lastAntivirusCheck != null) {
					if(ts != null) {
						// A timestamp equal to the current maximum does not replace it, so only a
						// strictly later time moves ts.
						if(lastAntivirusCheck.after(ts)) {
							ts = lastAntivirusCheck;
						}
					}
					else {
						ts = lastAntivirusCheck;
					}
				}
			}
		}
		return ts;
	}

	public static Collection getAllSoftwareResources(Connection conn, int managedSystemId) {
		// The installations collection is extended in place, so the result lists installations,
		// then instances, configurations and application data, in that order.
		Collection resources = getSoftwareInstallations(conn, managedSystemId);
		resources.addAll(getSoftwareInstances(conn, managedSystemId));
		resources.addAll(getSoftwareConfigurations(conn, managedSystemId));
		resources.addAll(getSoftwareApplicationData(conn, managedSystemId));
		return resources;
	}

	public static Collection getSoftwareResources(Connection conn, int id) {
		return SoftwareResource.findByManagedSystemId(conn, id);
	}

	public static Collection getNonPendingSoftwareResources(Connection conn, int id) {
		return SoftwareResource.findNonPendingByManagedSystemId(conn, id);
	}

	public static Collection getUnidentifiedSoftwareResourcesInRoot(Connection conn, int id) {
		return SoftwareResourceHelper.findTypedUnidentifiedRootResourcesForServer(conn, id);
	}

	public static Collection getSoftwareInstallations(Connection conn, int id) {
		return SoftwareInstallation.findByManagedSystemId(conn, id);
	}

	public static Collection getSoftwareInstances(Connection conn,int id) {
		return SoftwareInstance.findByManagedSystemId(conn, id);
	}

	public static Collection getSoftwareConfigurations(Connection conn, int id) {
		return SoftwareConfiguration.findByManagedSystemId(conn, id);
	}

	public static Collection getSoftwareApplicationData(Connection conn, int id) {
		return SoftwareApplicationData.findByManagedSystemId(conn, id);
	}
	
	public Collection getSoftwareResources(Connection conn) {
		return getSoftwareResources(conn, getId());
	}
	
	public Collection getNonPendingSoftwareResources(Connection conn) {
		return getNonPendingSoftwareResources(conn, getId());
	}

	public Collection getResourcesByModuleId(Connection conn,Integer moduleId) {
		return SoftwareResourceHelper.findTypedResourcesForServerAndModule(conn, getId(), moduleId);
	}
	
	public Collection getSoftwareInstaces(Connection conn) {
		return getSoftwareInstances(conn, getId());
	}
	
	public Collection getSoftwareConfigurations(Connection conn) {
		return getSoftwareConfigurations(conn, getId());
	}
	
	public Collection getSoftwareApplicationData(Connection conn) {
		return getSoftwareApplicationData(conn, getId());
	}
		
    public static Collection findAllManagedSystems(Connection conn) {
    	Collection returnValue = Server.findAll(conn);
    	// The cast to List in the sort below requires Server.findAll to return a List. Each later
    	// finder and component hook appends to that same collection.
    	returnValue.addAll(BootServer.findAll(conn));
    	returnValue.addAll(BladeAdminServer.findAll(conn));
        returnValue.addAll(FileRepository.findAll(conn));
        // The networking and storage components receive the collection and may add their own
        // managed systems to it.
        ComponentFactory.getNetworkingComponent().onFindAllManagedSystems(conn, returnValue);   
        ComponentFactory.getStorageComponent().onFindAllManagedSystems(conn, returnValue);
        returnValue.addAll(PowerUnit.findAll(conn));
        
        Collections.sort( (List<Object> )returnValue, new Comparator() {
            public int compare(Object one, Object two) {
                ManagedSystem msOne = (ManagedSystem)one;
                ManagedSystem msTwo = (ManagedSystem)two;
                // The comparison ignores case, so names such as "web1" and "WEB1" sort as equal
                // and keep their relative order under the stable sort.
                return msOne.getName().compareToIgnoreCase(msTwo.getName());
            }
        }
        
        );
        
        // now remove duplicate ids
        
        ManagedSystem lastOne = null;
        
        for ( Iterator msIter = returnValue.iterator(); msIter.hasNext();  )
        {
            ManagedSystem checkThis = (ManagedSystem)msIter.next();
            // An entry is compared only with the last entry kept. Removal therefore depends on the
            // name sort having placed entries with the same id next to each other, and it keeps
            // the first one.
            if ( checkThis != null && lastOne != null && checkThis.getId() == lastOne.getId() )   // remove the dups!
            {
                msIter.remove();
            }
            else
            {
                lastOne = checkThis;
            }
        }
        
        return returnValue;
	} 
    

    /* discovery */
    private static void removeDiscovery(Connection conn, int id) {
		// Discovery objects are detached rather than deleted: the server id is set to null and
		// each one is written back.
		Collection discoveryColl  = Discovery.findByManagedSystem(conn,id);
		Discovery disc;
		for (Iterator discIter = discoveryColl.iterator(); discIter.hasNext(); ) {
			disc = (Discovery)discIter.next();
			disc.setServerId(null);
			disc.update(conn);
		}
	}
    
   
    public static ManagedSystem findByObjectId(Connection  conn, int id) {
    	// The generic object gives the concrete type name, and FinderHelper uses it to run that
    	// type's finder, so the result is the subclass instance cast to ManagedSystem.
    	DcmObject dcmObject = DcmObject.findDcmObjectById(conn, false, id);
        CommonUC uc = new CommonUCImpl();
    	return (ManagedSystem)FinderHelper.findObject(uc, dcmObject.getObjectType().getName(), new Integer(id));
    }	
    
    public RecommendationsStack getRecommendationsStack(Connection conn) {
    	return RecommendationsStack.findForManagedSystem(conn, getId());
    }
    
    public ServerTemplate getServerTemplate(Connection conn) {
    	// Only the first template owned by this system is returned, looked up by the boxed id.
    	return ServerTemplate.findFirstByOwner(conn, getIntegerId());
    }
    
    public boolean isSoftwareInstalled(Connection conn, int softwareModuleId) {
    	// Loads every installation on the system and lets SoftwareInstallation decide whether the
    	// module is among them.
    	SoftwareInstallation[] softwareInstallations = getSoftwareInstallations(conn);
    	return SoftwareInstallation.isSoftwareAmongInstallations(softwareModuleId, softwareInstallations);    	
    }
    /**
     * The order matters: discovery links are cleared, then networking, owned hardware resources,
     * software resources and files are deleted, then power outlets. The generic DcmObject cleanup
     * runs last, after the dependent rows are gone.
     */
    protected static void deleteChildObjectsAndAssociations(Connection conn, int managedSystemId, DcmObjectType dcmObjectType) {
		// delete discovery objects
		// that is remove the relationship, not the discovery objects themselves
		removeDiscovery(conn, managedSystemId);
		
		try {
	        deleteNetworking(conn,managedSystemId);
	        deleteResources(conn, managedSystemId);
	        deleteSoftwareResources(conn, managedSystemId);
	        deleteFiles(conn, managedSystemId);
		} catch (DataCenterException e) {
			// The networking and resource deletes declare the checked DataCenterException, which
			// is rethrown unchecked, so callers of this method never see it.
			throw new DataCenterSystemException(e);
		}
		
		deletePowerOutlets(conn, managedSystemId);
		
		DcmObject.deleteChildObjectsAndAssociations(conn, managedSystemId, dcmObjectType);
    }
	
	private static Collection getAllocatedResource(Connection conn, Integer id) {
		
		Collection resourceAllocation = null; 
		Collection allocatedRescources = new ArrayList();
		try {
				// ResourceAllocation and its finder are looked up via reflection
				if(resourceAllocationClass == null) {
					// ResourceAllocation is resolved by name at runtime rather than by a
					// compile-time reference, and the class object is cached in the static field.
					resourceAllocationClass = Class.forName("com.ibm.tivoli.tpm.virtualization.model.ResourceAllocation"); 
				}
				
				if(resAllFind == null) {
					// The finder is looked up by its (Connection, Integer) signature, using the
					// cached class objects filled through classForName.
					Class[] parameterTypes = { connectionClass == null ? (connectionClass = classForName("java.sql.Connection")) : connectionClass, integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass};
					resAllFind = resourceAllocationClass.getMethod("findByServer", parameterTypes); 					
				}
				Object[] arguments = { conn, id};
				// The method is invoked with the class object as target. Reflection ignores the
				// target for a static method, so findByServer is called with the connection and
				// the boxed system id.
				resourceAllocation = (Collection) resAllFind.invoke(resourceAllocationClass, arguments);
				for (Iterator allocationIte = resourceAllocation.iterator(); allocationIte.hasNext(); ) {
					ResourceAllocationInterface allocation = (ResourceAllocationInterface) allocationIte.next();
					// Each allocation adds its resources through getResources(conn, false), and
					// all of them are merged into one list.
					allocatedRescources.addAll(allocation.getResources(conn, false));
				}
		}catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		return allocatedRescources;	
	}
	
	/**
	 * A missing class becomes NoClassDefFoundError, an Error rather than a checked exception, so
	 * the call can be used inside static field initializers such as the one for TYPE.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Lazily filled caches for classForName lookups. They have no initializers, so values set
	 * during static initialization stay in place.
	 */
	static Class managedSystemClass;
	static Class connectionClass;
	static Class integerClass;
}
