package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.DiscoveryDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * 'Discovery' domain object. A 'Discovery' groups together managed systems, for
 * the purpose of discovering objects and doing other operations such as
 * sending and applying credentials.
 *
 */
public class Discovery extends DcmObject {
    /**
     * One shared DAO serves every Discovery; all static finders and writes go through it, so it
     * must carry no per-call state.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.DiscoveryDAO dao = new DiscoveryDAO();    
    /**
     * copyright statement.
     */
    public static final String IBM_COPYRIGHT 
        = "Licensed Materials - Property of Acme Systems\n5724-F75\n(C) Copyright Acme Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    /**
     * static TYPE constant for this class.
     */
    public static final DcmObjectType TYPE = 
            DcmObjectType.getType(Discovery.discoveryClass == null ?
                (Discovery.discoveryClass = classForName("com.quasavio.kanaha.datacentermodel.Discovery")) :
                Discovery.discoveryClass);

    // Valid scan options:
    public static final String SCAN_OPTION_SOFTWARE = "Software Scan";
    /**
     * The scan option values are plain strings matched by equality, so any change to their wording
     * breaks matching against values that were already stored.
     */
    public static final String SCAN_OPTION_HARDWARE = "Hardware Scan";
    public static final String SCAN_OPTION_NETWORK = "Network Scan";
    public static final String SCAN_OPTION_REGISTRY = "Registry Scan";
    public static final String SCAN_OPTION_SIGNATURE = "Software Signature Scan";
    public static final String SCAN_OPTION_ALL_SIGNATURES = "Scan All Software Signatures";
    public static final String SCAN_OPTION_SEL_SIGNATURES = "Selected Software Signatures";
    
    /**
     * The description of this Discovery.
     */
    private String description;
    /**
     * The associated server id.
     */
    private Integer serverId = null;

    /** The default access domain id of this Discovery. */
    private Integer defaultAccessDomainId;
    
    /** SDI device model property indicating whether a Server is required. */
    private static final String REQUIRES_SERVER_PROP_NAME = "Requires Server";

    /** SDI device model property indicating whether discovery policies are supported. */
    private static final String SUPPORTS_DISCOVERY_POLICIES_PROP_NAME = "Supports Discovery Policies";    
    /**
     * default empty constructor.
     */
    public Discovery() {
        super();
    }
    
    /**
     * Private constructor.
     */
    private Discovery(int id, String name, String description) {
        super(id, TYPE, name);
        setDescription(description);
    }    
    
    /**
     * Passing -1 as the id lets the insert assign the key. The returned object then carries the
     * generated id, not -1.
     */
    public static Discovery createDiscovery(Connection conn, String name, 
        String description) {
        return createDiscovery(conn, -1, name, description);
    }

    public static Discovery createDiscovery(Connection conn, int id, String name, 
        String description) {
        Discovery disc = new Discovery(id, name, description);
        // The id given to the constructor is replaced by whatever the insert returns. An explicit
        // id passed in counts only as far as dao.insert honours it.
        disc.setId(createDiscovery(conn, disc));
        return disc;
    }
    
    public static Discovery createDiscovery(
            Connection conn, 
            String name, 
            String description,
            Integer serverId,
            Integer defaultAccessDomainId,
            String locale) {
        return createDiscovery(conn, -1, 
            name, description, serverId, defaultAccessDomainId, locale);
    }
    
    /**
     * The setters run before the insert so that server, access domain and locale are written with
     * the row. Each setter marks the object dirty, but no separate update is issued here.
     */
    private static Discovery createDiscovery(Connection conn, 
            int id, 
            String name, 
            String description,
            Integer serverId,
            Integer defaultAccessDomainId,
            String locale) {
        Discovery disc = new Discovery(id, name, description);
        disc.setServerId(serverId);
        disc.setDefaultAccessDomainId(defaultAccessDomainId);
        disc.setLocale(locale);
        disc.setId(createDiscovery(conn, disc));
        return disc;        
    }
    
    /**
     * The row is inserted first, and the default access domain is assigned using the new key. If
     * the insert fails, no access domain is set. If setDefaultAccessDomain fails with an
     * SQLException, the row is already inserted and the same wrapped exception is thrown.
     */
    public static int createDiscovery(Connection conn, Discovery disc) {
        try {
            /*
             * Insert into table and return the new key.
             */
            int discId = dao.insert(conn, disc);
            AccessControlManager.setDefaultAccessDomain(conn, discId);
            return discId;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Sets the id of this Discovery.
     * @param discoveryId
     */
    public void setDiscoveryId(int discoveryId) {
        setId(discoveryId);
    }
    
    /**
     * Returns the id of this Discovery.
     * 
     * @return int
     */
    public int getDiscoveryId() {
        return getId();
    }

    /**
     * Getter method for description.
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Setter method for description.
     * @param description the description to set.
     */
    public void setDescription(String description) {
        // Dirty is set whenever the current value is null, even when the new value is also null.
        // So setting null twice still marks the object dirty. An equal non-null value does not.
        if ((this.description == null) 
                || !this.description.equals(description)) {
            setDirty();
            this.description = description;
        }
    }

    /**
     * Getter method for the associated server id.
     *
     * @return the associated server id.
     */
    public Integer getServerId() {
        return serverId;
    }

    /**
     * Setter for the associated server id.
     *
     * @param serverId the associated server id.
     */
    public void setServerId(Integer serverId) {
        // Same rule as setDescription: a null current value always marks dirty, including null to
        // null.
        if ((this.serverId == null) || !this.serverId.equals(serverId)) {
            setDirty();
            this.serverId = serverId;
        }
    }

    /**
     * Writes this Discovery to the data center model.
     *
     * @param conn 
     * the JDBC <code>Connection</code> used to interact with the
     * data center model.
     *
     *
     * @see DcmObject#doUpdate(Connection)
     */
    protected void doUpdate(Connection conn) {
        // The permission check runs before any SQL, so a denied caller never reaches the update.
        assertCanUpdate(conn, getId());
        try {
            dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Locate all Discoveries in the context.
     * @param conn 
     * the JDBC <code>Connection</code> used to interact with the
     * data center model.
     * @return 
     * {@link Collection} of Discoveries
     */
    public static Collection findAll(Connection conn) {
        try {
            return dao.findAll(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Locate all Discoveries in the context.
     * @param conn 
     * the JDBC <code>Connection</code> used to interact with the
     * data center model.
     * @param maxResults
     * the maximum number of elements to fetch.
     * @return 
     * TruncatedCollection
     */
    public static TruncatedCollection findAll(Connection conn, int maxResults) {
        try {
            return dao.findAll(conn, maxResults);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Deletes this Discovery together with its last scans, associations,
     * executions, child objects, policies and discovered-by records.
     * @param conn 
     * the JDBC <code>Connection</code> used to interact with the
     * data center model.
     */
    public void delete(Connection conn) {
        delete(conn, getId());
    }
    
    /**
     * Deletes the Discovery with the given id together with its last scans,
     * associations, executions, child objects, policies and discovered-by records.
     *
     * @param conn 
     * the JDBC <code>Connection</code> used to interact with the
     * data center model.
     * @param id the id of the Discovery to delete.
     */
    public static void delete(Connection conn, int id) {
        // Permission is checked once, up front, and then the dependents are removed before the
        // Discovery row itself. The last statement deletes the row because dependent records
        // reference this id and must be gone first. Any SQLException stops the sequence partway;
        // the steps already done are undone only if the caller's connection rolls back.
        assertCanUpdate(conn, id);
        try {
            DiscoveryLastScan.deleteByDiscovery(conn, id);
            deleteDiscoveryAssociation(conn, id);
            deleteDiscoveryExecutions(conn, id);
            DcmObject.deleteChildObjectsAndAssociations(conn, id, TYPE);
            
            // Delete any associated Policies.
            deleteDcmPolicy(conn, id);
            deleteDiscoveredByForDiscovery(conn, id);
            deletePropertyDiscoveredBy(conn, id);
            deleteDiscoverObjectType(conn, id);
            deleteSoftwareResourceDiscovery(conn, id);
            /*
             * Delete the row from the table.
             */            
          dao.delete(conn, id);
            
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Removes <code>SoftwareResourceDiscovery</code> entries for a discovery.
     * 
     * @param connection The Data Center Model database connection
     * @param discoveryId The discovery ID
     */
    static void deleteSoftwareResourceDiscovery(Connection connection, int discoveryId) {
      // The rows are loaded first and then deleted one at a time, so this costs one delete per
      // row. An empty result does nothing.
      Iterator swResourceDiscIter = SoftwareResourceDiscovery.findByDiscoveryId(connection, discoveryId).iterator();
      while (swResourceDiscIter.hasNext()) {
        SoftwareResourceDiscovery swResourceDisc = (SoftwareResourceDiscovery) swResourceDiscIter.next();
        swResourceDisc.delete(connection);
      }
    }
    
    /**
     * Delete the discover Object Type.
     * @param conn
     * @param discoveryId
     */
    static void deleteDiscoverObjectType(Connection conn, int discoveryId) {
        Collection discObjectTypeColl = 
            DiscoverObjectType.findByDicoveryId(conn, discoveryId);        
        
        for (Iterator discObjectTypeIter = discObjectTypeColl.iterator();
                discObjectTypeIter.hasNext();) {
            DiscoverObjectType discObjectType = 
                (DiscoverObjectType) discObjectTypeIter.next();
            discObjectType.delete(conn);            
        }
    }
    
    /**
     * Delete the DiscoveredBy objects for this discovery.
     * @param conn
     * @param discoveryId
     */
    static void deleteDiscoveredByForDiscovery(Connection conn, int discoveryId) {
        Collection discoveredByColl = 
            DiscoveredBy.findByDiscoveryId(conn, discoveryId);        
        
        for (Iterator discoveredByIter = discoveredByColl.iterator();
                discoveredByIter.hasNext();) {
            DiscoveredBy discoveredBy = 
                (DiscoveredBy) discoveredByIter.next();
            discoveredBy.delete(conn);            
        }
    }

    /**
     * Delete the PropertyDiscoveredBy objects for this discovery.
     * @param conn
     * @param discoveryId
     */
    static void deletePropertyDiscoveredBy(Connection conn, int discoveryId) {
        Collection discoveredByColl = 
            PropertyDiscoveredBy.findByDiscoveryId(conn, discoveryId);        
        
        for (Iterator discoveredByIter = discoveredByColl.iterator();
                discoveredByIter.hasNext();) {
            PropertyDiscoveredBy discoveredBy = 
                (PropertyDiscoveredBy) discoveredByIter.next();
            discoveredBy.delete(conn);            
        }
    }

    
    /**
     * Getter for DiscoveryAssociation of this discovery and a 
     * Managed System Id.
     * @param conn
     * @param id
     * @param systemId
     * @return
     */
    public static DiscoveryAssociation getDiscoveryAssociation(Connection conn, 
        int id, int systemId) {             
        return DiscoveryAssociation.findByDiscoveryAndManagedSystem(conn, id, 
            systemId);
    }
    
    /**
     * getter for associated discovery objects.
     * @param conn
     * @param id
     * @return
     */
    public static Collection getDiscoveryAssociations(Connection conn, int id) {            
        return DiscoveryAssociation.findByDiscovery(conn, id);
    }
    
    /**
     * getter for associated DCM objects.
     * @param conn
     * @param discoveryId
     * @return
     */
	public static Collection getAssociatedDcmObjects(Connection conn, int discoveryId) {
        return DcmObject.findByAssociatedDiscovery(conn, discoveryId);
	}
    
    /**
     * Deletes all DiscoveryAssociations of a discovery.
     * @param conn
     * @param id
     */
    public static void deleteDiscoveryAssociation(Connection conn, int id) {
        Collection collDiscoveryAssociation = getDiscoveryAssociations(conn, id);           

        for (Iterator iterDiscoveryAssociation = collDiscoveryAssociation.iterator();
                iterDiscoveryAssociation.hasNext();) {                          

            DiscoveryAssociation discoveryAssociation = 
                (DiscoveryAssociation) iterDiscoveryAssociation.next();

            discoveryAssociation.delete(conn);                
        }       
    }
    
    /**
     * Getter for DiscoveryExecution of this object.
     * @param conn
     * @param id
     * @return
     */
    static  Collection getDiscoveryExecutions(Connection conn, int id) {            
        return DiscoveryExecution.findByDiscovery(conn, id);
    }
    
    /**
     * Deletes DiscoveryExecutions of this object.
     * @param conn
     * @param id
     */
    public static void deleteDiscoveryExecutions(Connection conn, int id) {
        Collection collDiscoveryExecutions = getDiscoveryExecutions(conn, id);            

        for (Iterator iterDiscoveryExecutions = collDiscoveryExecutions.iterator();
                iterDiscoveryExecutions.hasNext();) {                           

            DiscoveryExecution discoveryExecution = 
                (DiscoveryExecution) iterDiscoveryExecutions.next();

            discoveryExecution.delete(conn);                
        }       
    }
    
    /**
     * Delete all discovery policies for this discovery.
     * @param conn
     * @param id
     */
    public static void deleteDcmPolicy(Connection conn, int id) {
        Collection collDcmPolicy = getDcmPolicy(conn, false, id);               

        for (Iterator iterDcmPolicy = collDcmPolicy.iterator();
                iterDcmPolicy.hasNext();) {                         

            DcmPolicy dcmPolicy = 
                (DcmPolicy) iterDcmPolicy.next();

            dcmPolicy.delete(conn);                
        }       

    }         
    


    /**
     * Locates a <code>Discovery</code> entity by id.
     * @param conn
     * JDBC connection to the data center model DB.
     * @param id
     * id of the Discovery to locate.
     * @return
     * a <code>Discovery</code>.
     */
    public static Discovery findById(Connection conn, int id) {
        try {
            return dao.findByPrimaryKey(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Discovery findByName(Connection conn, String name) {
        try {
            return dao.findByName(conn, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByNameSearch(Connection conn, String name) {
        try {
            return dao.findByNameSearch(conn, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static TruncatedCollection findByNameSearch(Connection conn,
            int maxResults, String name) {
    	try {
    		return dao.findByNameSearch(conn, maxResults, name);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

	/**
	 * Finds all the discoveries for a given managed system id
	 *
	 * @param conn 
	 * JDBC connection to the Data Center Model DB.
	 */
	public static Collection findByManagedSystem(Connection conn, int id) {
		try {
			return dao.findByManagedSystem(conn, new Integer(id));
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
    public static Collection findByDeviceModelId(Connection conn,
            Integer deviceModelId) {
            try {
                return dao.findByDeviceModelId(conn, deviceModelId);
            } catch (SQLException e) {
                throw new DataCenterSystemException(e);
            }
    }
    
    public static TruncatedCollection findByDeviceModelId(Connection conn,
            int maxResults, Integer deviceModelId) {
    	try {
    		return dao.findByDeviceModelId(conn, maxResults, deviceModelId);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    public static DiscoveryExecution 
        getDiscoveryExecutionByManagedSystem(Connection conn, 
        int id, int systemId) {  
    
    
    return DiscoveryExecution.findByDiscoveryAndManagedSystem(conn, 
        id, systemId);
    }

    /**
     * Getter for Default Access Domain of this object.
     * @return
     */
    public Integer getDefaultAccessDomainId() {
        return defaultAccessDomainId;
    }

    /**
     * Setter for Default Access Domain of this object.
     * @param defaultAccessDomainId
     */
    public void setDefaultAccessDomainId(Integer defaultAccessDomainId) {
        // This follows the same dirty rule as the other setters, but here the value is assigned
        // before setDirty rather than after.
        if ((this.defaultAccessDomainId == null)
            || (!this.defaultAccessDomainId.equals(
                        defaultAccessDomainId))) {
            this.defaultAccessDomainId = defaultAccessDomainId;
            setDirty();
        }
    }

	
    /**
     * getter for the last scan time.
     */
    public static Collection getLastScanByDiscovery(Connection conn,
            int discoveryId) {
        return DiscoveryLastScan.findByDiscoveryId(conn, discoveryId);
    }    
    
    /**
     * getter for the last scan time.
     */
    public static Collection getLastScanByDiscoveryAndManagedSystem(Connection conn,
        int discoveryId, Integer mangedSystemId) {
        return DiscoveryLastScan.findByDiscoveryAndSystemId(conn, discoveryId, 
            mangedSystemId);        
    }

    /**
     * getter for the last scan time.
     */
    public static DiscoveryLastScan 
        getLastScanByDiscoveryAndManagedSystemAndScanType(
        Connection conn, int discoveryId, Integer mangedSystemId, String scanType) {
        return DiscoveryLastScan.findByDiscoveryAndSystemIdAndScanType(conn, discoveryId,
            mangedSystemId, scanType);        
    }

    
    /**
     * getter for the last scan time.
     */
    public static Collection getLastScanByManagedSystem(Connection conn,
        Integer mangedSystemId) {
        return DiscoveryLastScan.findBySystemId(conn, mangedSystemId);
    }

    /**
     * getter for the last scan time.
     */
    public static Collection getLastScanByDiscoveryWithNullSystem(Connection conn, int discoveryId) {
        // This returns only the records stored without a managed system, such as those written by
        // the two-argument updateLastScan.
        return DiscoveryLastScan.findByDiscoveryAndNullSystem(conn, discoveryId);
    }

    
    /**
     * updates or creates a row describing the last scan time.
     */
    public static DiscoveryLastScan updateLastScan(Connection conn, int discoveryId,
            Integer managedSystemId, String scanType, Date lastScanTime) {
        return DiscoveryLastScan.updateLastScan(conn, discoveryId,
            managedSystemId, scanType, lastScanTime);
    }

    
    /**
     * updates or creates a row describing the last scan time.
     */
    public static DiscoveryLastScan updateLastScan(Connection conn, int discoveryId,
            Date lastScanTime) {
        // Null system and null scan type record a discovery-wide last scan time.
        // getLastScanByDiscoveryWithNullSystem reads these rows back.
        return DiscoveryLastScan.updateLastScan(conn, discoveryId,
            null, null, lastScanTime);       
    }    



    /**
     * Returns whether this Discovery requires a server, according to the
     * 'Requires Server' property of its device model. A server is assumed
     * to be required unless that property is "false".
     * 
     * @param conn database connection
     * @return true if this Discovery requires a server, false otherwise.
     */
    public boolean requiresServer(Connection conn) {
        // A missing device model gives true rather than false. Only an explicit "false" property,
        // in any case, turns the requirement off. A null or unexpected property value still counts
        // as true.
        Integer deviceModelId = getDeviceModelId();
        if (deviceModelId == null) {
            // If the device model id is not set, then play it safe and assume
            // that a server is required.
            return true;
        }
        String sRequiresServer =
            DcmObjectProperty.getProperty(conn, KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                                          deviceModelId.intValue(), REQUIRES_SERVER_PROP_NAME);
        if ("false".equalsIgnoreCase(sRequiresServer)) {
            return false; // explicitely marked as not requiring a server
        } else {
            return true;  // assume a server is required by default
        }
    }

    /**
     * Returns whether this Discovery supports Discovery Policies, according
     * to the 'Supports Discovery Policies' property of its device model.
     * Discovery policies are supported unless that property is "false".
     * 
     * @param conn database connection
     * @return true if this Discovery supports discovery policies, false otherwise.
     */
    public boolean supportsDiscoveryPolicies(Connection conn) {
        // This uses the same default-true rule as requiresServer: only a case-insensitive "false"
        // disables discovery policies.
        Integer deviceModelId = getDeviceModelId();
        if (deviceModelId == null) {
            // If the device model id is not set, then play it safe and assume
            // that discovery policies are supported.
            return true;
        }
        String sSupportsDiscoveryPolicies =
            DcmObjectProperty.getProperty(
                    conn, 
                    KanahaComponent.DEPLOYMENT_ENGINE.getId(), 
                    deviceModelId.intValue(), 
                    SUPPORTS_DISCOVERY_POLICIES_PROP_NAME);
        if ("false".equalsIgnoreCase(sSupportsDiscoveryPolicies)) {
            return false; // explicitely marked as not supporting Discovery Policies
        } else {
            return true; // discovery policies are supported by default
        }
    }
    
    /**
     * Return all the Discoveries that correspond to a certain device model name.
     * 
     * @param conn  database connection
     * @param deviceModelName the device model name to search for
     * @return Collection of Discoveries that belong to the specified device model (empty if none found)
     */
    public static Collection getDiscoveries (Connection conn, String deviceModelName) {
        // First, find device model id for this name
        DeviceModel deviceModel = DeviceModel.findByName(conn, deviceModelName);
        // An unknown device model name gives an empty mutable list, not null.
        if (deviceModel == null) {
            // Device model not found
            return new ArrayList();
        }
        int deviceModelId = deviceModel.getId();
        
        Collection matchingDiscoveries = new ArrayList();
        
        // Iterate over all discoveries, check their device model id
        Collection allDiscoveries = Discovery.findAll(conn);
        // All discoveries are loaded and filtered in memory, so the cost grows with the total
        // number of discoveries, not with the number that match. Discoveries with no device model
        // never match.
        Iterator discoveriesIte = allDiscoveries.iterator();
        while (discoveriesIte.hasNext()) {
            Discovery discovery = (Discovery) discoveriesIte.next();
            if (discovery.getDeviceModelId() != null && deviceModelId == discovery.getDeviceModelId().intValue()) { 
                matchingDiscoveries.add(discovery);
            }
        }
        
        return matchingDiscoveries;
    }

    /** Cached Class object of this class, used to resolve TYPE. */
    static Class discoveryClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, so a failure while resolving TYPE
     * surfaces as an Error during class initialisation.
     */
    static Class classForName(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
