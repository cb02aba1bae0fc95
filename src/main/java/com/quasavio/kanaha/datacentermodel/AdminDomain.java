package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.orchestrator.datacentermodel.software.DependencyElement;
import com.ibm.tivoli.orchestrator.datacentermodel.software.DependencyTree;
import com.ibm.tivoli.orchestrator.datacentermodel.software.SoftwareManager;
import com.ibm.tivoli.orchestrator.datacentermodel.software.SoftwareResourceHelper;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.exception.DcmAccessException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ValidationException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * An administrative domain is a software resource whose parent resource is its parent domain, so
 * domains form a tree, and it groups other software resources through membership records.
 */
public class AdminDomain extends SoftwareResource 
{ 

	/**
	 * Return the ID of the parent domain of this domain.
	 * Its parent ID is the parent resource ID
	 * 
	 * @return Parent Resource ID
	 */
	public Integer getParentDomainId() {
		return getParentResourceId();
	}

	/**
	 * Set the ID of the parent domain of this domain.
	 * Its parent ID is the parent resource ID
	 * 
	 * @param parentDomainId Parent Resource ID
	 */
	public void setParentDomainId(Integer parentDomainId) {
		setParentResourceId(parentDomainId);
	}
	
	/**
	 * Return true if this domain has a parent domain.
	 */
	public boolean isChildDomain() {
		return (getParentDomainId() != null);
	}
	
	public static final String RESOURCE_TYPE = "AdminDomain";
	
	/*
	 * Accessing Dynamic Software Resource TEMPLATE Parameter (RESOURCE_NAME)
	 */
	public static final String RESOURCE_NAME = "resource-name";

	/*
	 * Accessing Dynamic Software Resource TEMPLATE Parameter (DEVICE_NAME)
	 */
	public static final String DEVICE_NAME = "device-name";

	public static final String NODE_GROUP_DEFINITION_TEMPLATE = "was.NodeGroup"; 	   
	   
	public static final String ADMIN_DOMAIN_RESOURCE_MEMBERSHIP =
			"Admin Domain Resource Membership";
	
	public AdminDomain() {
		// An id of -1 marks a domain that has not been inserted yet; every other field starts out
		// null.
		this(-1, null, null, null, null, null, null, null, null);
	}
	
	private AdminDomain(int id, String name, String locale, String displayName, 
			String observedState, String desiredState, Integer parentDomainId, 
			Integer softwareModuleId, Integer managedSystemId) {
		
		// The display name, observed state and desired state passed here become the new resource's
		// fields, and the closing false is passed on to the software resource constructor
		// unchanged.
		super(id, TYPE, name, locale, softwareModuleId, 
				managedSystemId, parentDomainId, null, displayName, 
				observedState, desiredState, false);
	}

	public static AdminDomain createAdministrativeDomain(Connection conn, String name, String locale,
			String displayName, Integer parentDomainId, Integer softwareModuleId) {
		return createAdministrativeDomain(conn, -1, name, locale, displayName, 
				parentDomainId, softwareModuleId, null);
	}
	
	public static AdminDomain createAdministrativeDomain(Connection conn, String name, String locale,
			String displayName, Integer parentDomainId, Integer softwareModuleId, 
			Integer managedSystemId) {
		return createAdministrativeDomain(conn, -1, name, locale, displayName, parentDomainId, 
				softwareModuleId, managedSystemId);
	}
	
	public static AdminDomain createAdministrativeDomain(Connection conn, int id, String name, String locale,
			String displayName, Integer parentDomainId, Integer softwareModuleId, Integer managedSystemId) {
		// A new domain starts with both observed and desired state UNKNOWN.
		AdminDomain adminDomain = new AdminDomain(id, name, locale, displayName, 
				SoftwareState.UNKNOWN.getName(), SoftwareState.UNKNOWN.getName(), parentDomainId, 
				softwareModuleId, managedSystemId);
		
		// The template id is still null straight after construction, so this lookup runs only if
		// the superclass constructor sets one; if findById returns null, this throws
		// NullPointerException because there is no null check.
		if (adminDomain.getResourceTemplateId() != null) {
			SoftwareResourceTemplate srt = 
				SoftwareResourceTemplate.findById(conn, false, adminDomain.getResourceTemplateId());
			
			adminDomain.setSrtDefinitionId(srt.getSrtDefinitionId());
		}
		
		// database insert
		adminDomain.setId(createAdminDomain(conn, adminDomain));		
			
		return adminDomain;
	}

	public static AdminDomain createAdministrativeDomain(Connection conn, String name, String locale,
			Integer softwareModuleId, Integer parentDomainId,
			Integer softwareResourceTemplateId, boolean pending) {
		// The name is used as the display name too, and no managed system is set.
		AdminDomain adminDomain = new AdminDomain(-1, name, locale, name, 
				SoftwareState.UNKNOWN.getName(), SoftwareState.UNKNOWN.getName(), parentDomainId, softwareModuleId, null);
		
		adminDomain.setPending(pending);
		// The template id is set before the insert so that it is stored with the row; unlike the
		// other overloads, the SRT definition id is not derived here.
		adminDomain.setResourceTemplateId(softwareResourceTemplateId);
		
		// database insert
		adminDomain.setId(createAdminDomain(conn, adminDomain));
		
		return adminDomain;
	}
	
	public static AdminDomain createAdministrativeDomain(Connection conn, String name, String locale,
			Integer softwareModuleId, Integer parentDomainId,
			Integer softwareResourceTemplateId, Integer managedSystemId, boolean pending) {
		AdminDomain adminDomain = new AdminDomain(-1, name, locale, name, 
				SoftwareState.UNKNOWN.getName(), SoftwareState.UNKNOWN.getName(), parentDomainId, 
				softwareModuleId, managedSystemId);
		
		adminDomain.setPending(pending);
		adminDomain.setResourceTemplateId(softwareResourceTemplateId);
		
		// database insert
		adminDomain.setId(createAdminDomain(conn, adminDomain));
		
		return adminDomain;
	}
		
	/**
	 * Inserts the row, then links the resource to its parent and creates a default access domain.
	 * The id must be set before those two steps because both use it. Any SQLException is wrapped
	 * as an unchecked DataCenterSystemException.
	 */
	public static int createAdminDomain(Connection conn, AdminDomain adminDomain) {
		try {
			int adminDomainId = dao.insert(conn, adminDomain);
			adminDomain.setId(adminDomainId);
			
			// create the association between Software Resource and parent 
			// for which they are deployed
			initializeSoftwareResource(conn, adminDomain);
			
			// create default access domain for this new admin domain
			AccessControlManager.setDefaultAccessDomain(conn, adminDomainId);			
			
			return adminDomainId;
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}
	
	public String getResourceType() {
		return RESOURCE_TYPE;
	}
	
	protected void doUpdate(Connection context) {
		try {
			// Keeps the SRT definition id in step with the current template before saving; a
			// template id that no longer resolves leaves the old definition id as it is.
			if (getResourceTemplateId() != null) {
				SoftwareResourceTemplate srt = 
					SoftwareResourceTemplate.findById(context, false, getResourceTemplateId());
				
				if (srt != null) {
					setSrtDefinitionId(srt.getSrtDefinitionId());
				}
			}
			
			dao.update(context, this);
		}
		catch (SQLException exc) {
			throw new DataCenterSystemException(exc); 
		}
	}
	
	public void delete(Connection conn) {
		// Deletes by id, so the whole subtree of children is removed as well.
		delete(conn, getId());
	}
	
	/* 
	 * Remove this Administrative Domain
	 * 		1st) Remove all children domains and associated resources
	 * 		2nd) Remove resource associations with this administrative domain
	 * 		3rd) Remove all the dependencies of this administrative domain
	 * 		4th) Remove properties of this administrative domain
	 * 		5th) Remove related object with this administrative domain
	 * 		6th) Finally, remove this administrative domain
	 */
	public static void delete(Connection conn, int administrativeDomainId) {
		try {
			//	1st
			deleteChildrenDomains(conn, administrativeDomainId);			

			// 2nd
			deleteResourceAssociations(conn, administrativeDomainId);
			
			// 3rd
			deleteDependencies(conn, administrativeDomainId);
			
			// 4th
			DcmObjectProperty.delete(conn, administrativeDomainId);
			
			// 5th
			DcmObject.deleteChildObjectsAndAssociations(conn, administrativeDomainId, TYPE);
			
            // Delete Config Drift and related tbls
            DcmObject.deleteConfigDriftByObjectId(conn, administrativeDomainId, 
                                                    true, true, true, TYPE.getName());
			
			// 6th
			dao.delete(conn, administrativeDomainId);
		}
		catch (SQLException exc) {
			throw new DataCenterSystemException(exc); 
		}
	}
	
	public static AdminDomain findById(Connection conn, int administrativeDomainId) {
		try {
            return dao.findById(conn, administrativeDomainId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 		                             
	}
	
	public static AdminDomain findByName(Connection conn, String name) {
		try {
            return dao.findByName(conn, name);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 		                             
	}
    
    public static Collection findByDisplayName(Connection conn, String displayName) {
        try {
            return dao.findByDisplayName(conn, displayName);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }                                                        
    }
    
    public static Collection findByManagedSystemId(Connection context, int systemId) {
		try {
			return dao.findByManagedSystemId(context, new Integer(systemId));
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}  		                             
	}
	
	public static Collection findAll(Connection conn) {
		try {
			return dao.findAll(conn);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 		                             
	}
    
    public static Collection findByParentResource(Connection context, Integer parentResourceId) {
    	try {
			return dao.findByParentResourceId(context, parentResourceId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}                                                         
    }
    
    public static Collection findByMemberResource(Connection conn, int memberResourceId) {
        try {
            return dao.findByMemberResourceId(conn, memberResourceId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
    
    /**
     * This method will give the direct children AdminDomains of this AdminDomain.
     * 
     * @param conn
     * @return A collection of children AdminDomains, the collection is empty if
     * 		   there are no children domains.
     */
    public Collection getChildrenDomains(Connection conn) {
    	// The same as findByParentDomain with this domain's id; the result is never null here and
    	// is empty when there are no children.
    	return findByParentDomain(conn, getIntegerId());
    }
    
    /**
     * This method will give the direct children AdminDomains of the given
     * AdminDomain.
     * 
     * @param conn
     * @return A collection of children AdminDomains, the collection is empty if
     * 		   there are no children domains.
     */
    public static Collection getChildrenDomains(Connection conn, int administrativeDomainId) {
    	return findByParentDomain(conn, new Integer(administrativeDomainId));
    }
    
    public Collection findByParentDomain(Connection conn) {
        // This returns the siblings of this domain, not its children, because it queries by this
        // domain's parent id. With a null parent it goes through the same lookup as root domains.
        return findByParentDomain(conn, getParentDomainId());
    }

	public static Collection findByParentDomain(Connection conn, Integer parentDomainId) {
		try {
			return dao.findByParentResourceId(conn, parentDomainId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 		                             
	}		
    
    public static Collection findBySoftwareModule(Connection conn, int moduleId) {
	    try {
	        return dao.findByModuleId(conn, new Integer(moduleId));
	    }
	    catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    } 
	}
	
	public static Collection findAllWithoutParent(Connection conn) {
	    try {
	        return dao.findByNullParent(conn);
	    }
	    catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    } 		                             
	}

    public static Collection findAllInRootByManagedSystemId(Connection context, int systemId) {
		try {
			return dao.findAllInRootByManagedSystemId(context, new Integer(systemId));
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}  		                             
	}
	
	/**
	 * Root domains, capped at maxResults; the returned TruncatedCollection carries the limit
	 * applied.
	 */
	public static TruncatedCollection findAllWithoutParent(Connection conn, int maxResults) {
	    try {
	        return dao.findByNullParent(conn, maxResults);
	    }
	    catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    } 		                             
	}
	
	public AdminDomain createChildDomain(Connection conn, String name, String locale,
			String displayName, Integer softwareModuleId) {
		// The child inherits this domain's managed system.
		return AdminDomain.createAdministrativeDomain(conn, name, locale, displayName, 
				getIntegerId(), softwareModuleId, getManagedSystemId());
	}
	
	public AdminDomain createChildDomain(Connection conn, String name, String locale,
			String displayName, Integer softwareModuleId, Integer managedSystemId) {
		return AdminDomain.createAdministrativeDomain(conn, name, locale, displayName, 
				getIntegerId(), softwareModuleId, managedSystemId);
	}
	
	private static void deleteChildrenDomains(Connection conn, int administrativeDomainId) {
		// get all the children domains of this domain, which can be empty
		Collection children = AdminDomain.findByParentDomain(conn, new Integer(administrativeDomainId));
        
        Iterator<AdminDomain> it = children.iterator();
        
		while (it.hasNext()) {
			// Each child delete recurses to grandchildren, so a deep tree means deep recursion.
			AdminDomain cd = it.next();
			cd.delete(conn);
		}
	}
	
	private static void deleteResourceAssociations(Connection conn, int adminDomainId) {
		// find all the resource membership associations of this domain, which can
		// be empty
		Collection resourceAssociations = AdminDomainMembership.findByDomainId(conn, adminDomainId);
		
		// delete all resource membership association of this domain
		// if any 
        Iterator<AdminDomainMembership> it = resourceAssociations.iterator();
		while (it.hasNext()) {
			AdminDomainMembership membership = it.next();
			membership.delete(conn);
		}
	}

	public AdminDomainMembership addResourceAsMember(Connection conn, int memberResourceId) {
		// check whether specified member resource id is a software resource or not,
		// The SoftwareResource#findById() method will return NULL if a resource,
		// specified by the member resource id, is a dependency or installable according
		// to the optional flag, includeInstallablesAndDependencies set to false
		if (SoftwareResource.findById(conn, false, memberResourceId) == null){
			throw new DataCenterSystemException(
					ErrorCode.COPCOM530ESoftwareResourceNotFound, memberResourceId + "");
		}
		
		return AdminDomainMembership.createAdminDomainMembership(conn, getId(), memberResourceId);
	}
	
	public void removeMemberResource(Connection conn, int resourceId) {
		AdminDomainMembership memberId = AdminDomainMembership.findByDomainAndResourceId(conn,
				false, getId(), resourceId);
		
		// Removing a resource that is not a member is an error rather than a no-op.
		if (memberId == null) {
			throw new DataCenterSystemException(
					ErrorCode.COPCOM531ESoftwareResourceNotMemberOfAdminDomain, 
					new String[] {resourceId +"", getId() +""});
		}
		
		memberId.delete(conn);
	}

	/*
	 * This is the interface to get the immediate members of an AdminDomain
	 * 
	 * A member of an AdminDomain can be a HostingDomain, ClusterDomain or 
	 * any InstallableInstance that is a valid member of an AdminDomain.
	 */
	public static SoftwareResource[] getImmediateMembers(Connection conn, int adminDomainId){
        List memberResources = new ArrayList<SoftwareResource>();

		Collection memberships = AdminDomainMembership.findByDomainId(conn, adminDomainId);
	
		if (!memberships.isEmpty()) {
			Iterator it = memberships.iterator();
			
			while (it.hasNext()) {
				AdminDomainMembership adm = (AdminDomainMembership) it.next();
				
				// Each member is loaded as its concrete subtype. An entry can be null if the
				// lookup finds nothing, and it is still added to the array.
				SoftwareResource resource = SoftwareResourceHelper.findTypedSoftwareResourceById(conn, false, adm.getResourceId());
				memberResources.add(resource);
			}
		}
		
		return (SoftwareResource[]) memberResources.toArray(new SoftwareResource[memberResources.size()]);
	}

	/*
	 * This is the interface to get the immediate members of the AdminDomain
	 * 
	 * A member of an AdminDomain can be a HostingDomain, ClusterDomain or 
	 * any InstallableInstance that is a valid member of an AdminDomain.
	 */	
	public SoftwareResource[] getImmediateMembers(Connection conn) {
		return AdminDomain.getImmediateMembers(conn, getId());
	}	
	
	/*
	 * This is the interface to get the immediate members, which can only be a ClusterDomain, 
	 * of an AdminDomain
	 */	
	public ClusterDomain[] getClusterDomains(Connection conn) {
		// Cluster domains are found by parent resource, not through membership records.
		Collection clusters = ClusterDomain.findByParentDomain(conn, getIntegerId());
		return (ClusterDomain[]) clusters.toArray(new ClusterDomain[clusters.size()]);
	}
	
	/*
	 * Getting all members of this AdminDomain which can only be a HostingDomain or InstallableInstance
	 * 
	 * It does not include AdminDomain and ClusterDomain.
	 */
	public Collection getTypedReqularSoftwareResources(Connection conn, boolean includePending) {
		Collection<SoftwareResource> childrenResources = getTypedChildResources(conn, includePending);
		for(Iterator<SoftwareResource> childrenResourcesIterator = childrenResources.iterator(); childrenResourcesIterator.hasNext();) {
			SoftwareResource childResource = childrenResourcesIterator.next();
			// Drops admin and cluster domains so that only hosting domains and installable
			// instances are left. The compare is by type name, and the removal changes the
			// collection returned by getTypedChildResources.
			if(childResource.getResourceType().equals(AdminDomain.RESOURCE_TYPE) ||
					childResource.getResourceType().equals("ClusterDomain")) {
				childrenResourcesIterator.remove();
			}
		}
		return childrenResources;
	}
	
	/*
	 * Getting all members of the AdminDomain: its immediate members and,
	 * recursively, the members of all its children domains
	 */	
	public static Collection getAllMembers(Connection conn, int adminDomainId){
		// Member arrays from the whole subtree are gathered here. A resource that belongs to
		// several domains in the subtree shows up once for each domain, because nothing removes
		// duplicates.
		List terminalResources = new ArrayList();
		
		SoftwareResource[] directChildren = getImmediateMembers(conn, adminDomainId);
		terminalResources.addAll(Arrays.asList(directChildren));
	
		Collection childrenDomains = getChildrenDomains(conn, adminDomainId);
        
        Iterator<AdminDomain> it = childrenDomains.iterator();
		while(it.hasNext()) {
			AdminDomain childDomain = it.next();
			terminalResources.addAll(childDomain.getAllMembers(conn));
		}
		
		return terminalResources;
	}
	
	public Collection getAllMembers(Connection conn) {
		return getAllMembers(conn, getId());
	}

	public static Collection findByNameSearch(Connection conn, String name) {
		try {
			return dao.findByNameSearch(conn, name);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}                                                 
	}
	
	public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
		try {
			return dao.findByNameSearch(conn, maxResults, name);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}                                                 
	}


/////////////// Support of Dynamic SR actions types ///////////////////////////
	
    /**
	 * This method is defined to support the creation of Dynamic Software Resources, it will instantiate a complete DOAC
	 * starting from a given DOAC template.
	 * All the children of the DOAC template will be created as well.
	 * 
	 * @param conn
	 *            Database connection
	 * @param name
	 *            DON name of the SR to be created
	 * @param resourceTemplate
	 *            SoftwareResourceTemplate to be used as base template for the SoftwareResource that will be created.
	 * @param parentSoftwareResourceId
	 *            parent of the SoftwareResource that will be created.
	 * @param hostingResourceId
	 *            if a Hosting SoftwareResource is specified, a deployment dependency between the SR that will be
	 *            created and this Hosting SR will be created. If NULL no dependencies will be created.
	 * @param installableId
	 *            installable ID used to create associated software install. If NULL but parentSoftwareResourceId and
	 *            hostingResourceId are not NULL, the parent's software instance will be used.
	 * @param softwareModuleId
	 *            module of the new instance
	 * @param deviceId
	 *            device of the new instance
	 * @param pendingResources
	 *            indicates whether resources created should be considered as pending changes.
	 */
    public static SoftwareResource instantiateTemplates(Connection conn,
                                                        String name,
                                                        SoftwareResourceTemplate resourceTemplate,
                                                        Integer parentSoftwareResourceId,
                                                        Integer hostingResourceId,
                                                        Integer installableId,
                                                        Integer softwareModuleId,
                                                        Integer deviceId,
                                                        boolean pendingResources) {
		
		// Create the DOAC and resolve the installable template dependencies
		SoftwareResource resource = instantiateTemplate(conn, name, resourceTemplate, parentSoftwareResourceId, hostingResourceId, installableId,
				softwareModuleId, deviceId, pendingResources);
		
		// Now we need to recursively create all the children resources to completely materialize the dynamic DOAC template
		if (resource != null) {
			// Only the direct child templates are read here; deeper levels are created by
			// SoftwareManager for each child.
			Integer parentResourceTemplateId = new Integer(resourceTemplate.getId());
        	Collection children = SoftwareResourceTemplate.findByParentTemplate(conn, false, parentResourceTemplateId);
        	
        	// Remove from the children collection all the resources with SRT definition 'Admin Domain Resource Membership'
        	int adminDomainMembershipDefinitionId = SRTDefinition.findByNameNoParent(conn, ADMIN_DOMAIN_RESOURCE_MEMBERSHIP).getId();
        	for (Iterator it = children.iterator(); it.hasNext();) {
				SoftwareResourceTemplate childSRT = (SoftwareResourceTemplate) it.next();
				if (childSRT.getSrtDefinitionId() != null && childSRT.getSrtDefinitionId().intValue() == adminDomainMembershipDefinitionId) {
					it.remove();					
				}
			}
        	
		    DependencyTree tree = new DependencyTree();
		    // Child templates are created in dependency order, so that a template is instantiated
		    // after those it depends on.
		    tree.buildDeploymentTree(conn, children);
	    	DependencyElement[] orderedElements;
			try {
				orderedElements = tree.getDeploymentOrder(conn);
			} catch (ValidationException exception) {
				// A dependency cycle or invalid tree is rethrown unchecked. Resources created
				// before this point are not rolled back here.
				throw new RuntimeException(exception);
			}
    	
		    SoftwareResourceTemplate[] orderedSRTs = new SoftwareResourceTemplate[orderedElements.length];
		    for (int i = 0; i < orderedElements.length; i++) {
				DependencyElement element = orderedElements[i];
				orderedSRTs[i] = SoftwareResourceTemplate.findById(conn, false, element.getId());
		    }
		    for (int i = 0; i < orderedSRTs.length; i++) {
				SoftwareResourceTemplate childSRT = orderedSRTs[i];
				SoftwareManager.instantiateTemplates(conn, childSRT, new Integer(resource.getId()), 
						hostingResourceId, installableId, softwareModuleId, deviceId, pendingResources);
		    }
		}
        
        return resource;
	}

	/**
	 * This method is defined to support the creation of Dynamic Software Resources, it will instantiate a DOAC from a
	 * given DOAC template and resolve the dependencies with Installable SoftwareResourceTemplate.
	 * The dependencies with Installable Templates will be associated with appropriate Installable Instances created
	 * from templates.
	 * 
	 * @param conn
	 *            Database connection
	 * @param name
	 *            DON name of the SR to be created
	 * @param resourceTemplate
	 *            SoftwareResourceTemplate to be used as base template for the SoftwareResource that will be created.
	 * @param parentSoftwareResourceId
	 *            parent of the SoftwareResource that will be created.
	 * @param hostingResourceId
	 *            if a Hosting SoftwareResource is specified, a deployment dependency between the SR that will be
	 *            created and this Hosting SR will be created. If NULL no dependencies will be created.
	 * @param installableId
	 *            installable ID used to create associated software install. If NULL but parentSoftwareResourceId and
	 *            hostingResourceId are not NULL, the parent's software instance will be used.
	 * @param softwareModuleId
	 *            module of the new instance
	 * @param deviceId
	 *            device of the new instance
	 * @param pendingResources
	 *            indicates whether resources created should be considered as pending changes.
	 */
	public static SoftwareResource instantiateTemplate(Connection conn,
                                                       String name,
                                                       SoftwareResourceTemplate resourceTemplate,
                                                       Integer parentSoftwareResourceId,
                                                       Integer hostingResourceId,
                                                       Integer installableId,
                                                       Integer softwareModuleId,
                                                       Integer deviceId,
                                                       boolean pendingResources) {
		
        // The device id is stored as the managed system id, and the template id is recorded on the
        // new domain.
        AdminDomain resource = createAdministrativeDomain(conn, name, null, softwareModuleId, parentSoftwareResourceId, new Integer(resourceTemplate
                .getId()), deviceId, pendingResources);

		resource.updateFromSRT(conn, name, resourceTemplate, installableId, softwareModuleId);

		Iterator it = resourceTemplate.getChildrenBySRTDefinitionName(conn, ADMIN_DOMAIN_RESOURCE_MEMBERSHIP).iterator();
		while (it.hasNext()) {
			SoftwareResourceTemplate childSRT = (SoftwareResourceTemplate) it.next();
			
			// Each membership template names the resource to link. Its device name, if present,
			// narrows the search to one managed system.
			TemplateParam res = childSRT.getParam(conn, false, RESOURCE_NAME);
			String resourceName = null;
			if (res != null)
				resourceName = res.getValue();
			
			TemplateParam device = childSRT.getParam(conn, false, DEVICE_NAME);				
			Collection softwareResources = null;
			if (device != null)
				softwareResources = SoftwareResource.findByNameAndManagedSystemName(conn, resourceName, device.getValue());
			else 
				softwareResources = SoftwareResource.findSoftwareResourcesByName(conn, resourceName);

			// Exactly one match is required. No match throws COPCOM530E and more than one throws
			// COPCOM084E; either way the domain created above stays in place unless the caller
			// rolls back.
			if (softwareResources.size() == 0)
				throw new DcmAccessException(ErrorCode.COPCOM530ESoftwareResourceNotFound, resourceName);
			else if (softwareResources.size() > 1)
				throw new DcmAccessException(ErrorCode.COPCOM084EdcmRecordNotUnique, resourceName);
			else {
				int softwareResourceId = ((SoftwareResource) softwareResources.iterator().next()).getId();
				resource.addResourceAsMember(conn, softwareResourceId);
			}
		}
		
		return resource;
	}

	/*
	 * Return true if this AdminDomain is a node group:
	 * a node group is a group of WebSphere Application Server nodes 
	 */	
	public boolean isNodeGroup(Connection conn) {
		// A domain is a node group only when its SRT definition name is exactly this template
		// name; with no definition it is not a node group.
		return NODE_GROUP_DEFINITION_TEMPLATE.equals(getSRTDefinitionName(conn));
	}

	/*
	 * Find node groups that are children of specified parent
	 */	
	public static Collection getNodeGroups(Connection conn, Integer parentId) {
		Collection nodeGroups = new ArrayList();
		// Each child costs an extra lookup for its SRT definition name.
		Collection childrenDomains = findByParentDomain(conn, parentId);
		for (Iterator<AdminDomain> childrenDomainsIter = childrenDomains.iterator(); childrenDomainsIter.hasNext();) {
			AdminDomain adminDomain = childrenDomainsIter.next();
			if (adminDomain.isNodeGroup(conn)) {
				nodeGroups.add(adminDomain);
			}
		}
		return nodeGroups;
	}


	////////////////  Variable Declarations /////////////////////////

    public final static DcmObjectType TYPE = DcmObjectType.getType(AdminDomain.class);

	private static com.quasavio.kanaha.datacentermodel.dao.AdminDomainDAO dao
    	= new com.quasavio.kanaha.datacentermodel.oracle.AdminDomainDAO();
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
