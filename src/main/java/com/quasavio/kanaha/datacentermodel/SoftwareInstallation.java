/*
 * Models one software installation on a managed system and persists it through a single shared
 * DAO, turning every SQLException into DataCenterSystemException. Creation builds the object with
 * a placeholder id of -1, copies the template's definition id when a resource template is set,
 * inserts the row, stores the generated id and only then runs the inherited resource
 * initialisation. The many finders are thin pass-throughs that box int ids into Integer for the
 * DAO. Deletion clears dependencies, backup systems, child objects and compliance data before
 * removing the row. Template instantiation chains creation with install path, name, locale, device
 * model, backups, files and dependencies.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.SoftwareInstallationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Represents a software installation on a managed system, either at the root
 * level or nested.
 * 
 */
public class SoftwareInstallation extends SoftwareResource {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Cached class reference, resolved lazily for TYPE
	static Class softwareInstallationClass;

	/**
	 * Static fields initialise in declaration order, so the class cache is still null here.
	 * classForName resolves this class by its full name, and the same expression caches the
	 * result. If the lookup failed, class initialisation would end with NoClassDefFoundError.
	 */
	public static final DcmObjectType TYPE = DcmObjectType
			.getType(softwareInstallationClass == null ? softwareInstallationClass = classForName(
					"com.quasavio.kanaha.datacentermodel.SoftwareInstallation")
					: softwareInstallationClass);

	/**
	 * Returned unchanged by getResourceType for every instance.
	 */
	public static final String RESOURCE_TYPE = "SoftwareInstallation";

	/**
	 * One DAO instance is shared by all static and instance methods of this class; each call takes
	 * the caller's Connection, so the caller owns the transaction scope.
	 */
	private static SoftwareInstallationDAO dao = new SoftwareInstallationDAO();

	/**
	 * Product id stored beside the inherited resource fields; instantiateTemplate fills it from
	 * the installable id.
	 */
	private Integer softwareProductId;

	public SoftwareInstallation() {
	}

	/**
	 * Always passes TYPE to the superclass, so every installation built here carries this class's
	 * object type.
	 */
	private SoftwareInstallation(int id, String name, String locale,
			Integer softwareModuleId, Integer managedSystemId, Integer parentResourceId,
			Integer softwareProductId, Integer resourceTemplateId,
			boolean pending) {
		super(id, TYPE, name, locale, softwareModuleId, managedSystemId,
				parentResourceId, resourceTemplateId, pending);
		this.softwareProductId = softwareProductId;
	}

	public static SoftwareInstallation createSoftwareInstallation(
			Connection connContext, String name, String locale,
			Integer softwareModuleId, Integer managedSystemId,
			Integer parentResourceId, Integer softwareProductId,
			Integer resourceTemplateId, boolean pending) {
	    
		// The -1 id stands only until the insert returns the real key; the setId below repeats the
		// id the inner create has already set.
		SoftwareInstallation softwareInstallation = new SoftwareInstallation(
				-1, name, locale, softwareModuleId,
				managedSystemId, parentResourceId, softwareProductId,
				resourceTemplateId, pending);
		softwareInstallation.setId(createSoftwareInstallation(connContext,
				softwareInstallation));
		return softwareInstallation;
	}

	/**
	 * Order matters here. The definition id is copied before the insert so it is written with the
	 * row, and initializeSoftwareResource runs after setId so it sees the generated key.
	 */
	public static int createSoftwareInstallation(Connection connContext,
			SoftwareInstallation softwareInstallation) {
		try {
			if (softwareInstallation.getResourceTemplateId() != null) {
				SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(
						connContext, false, softwareInstallation
								.getResourceTemplateId());
	
				
				softwareInstallation.setSrtDefinitionId(srt
						.getSrtDefinitionId());
			}
			int softwareInstallationId = dao.insert(connContext,
					softwareInstallation);
			softwareInstallation.setId(softwareInstallationId);

			initializeSoftwareResource(connContext, softwareInstallation);

			return softwareInstallationId;
		} catch (SQLException e) {
			// The method declares no throws clause, so the wrapping exception must be unchecked
			// and callers receive database failures as runtime exceptions.
			throw new DataCenterSystemException(e);
		}
	}

	public static SoftwareInstallation findSoftwareInstallationById(
			Connection connContext, boolean forUpdate, int softwareInstallationId) {
		try {
			return dao
					.findByPrimaryKey(connContext, forUpdate,
							softwareInstallationId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static SoftwareInstallation findSoftwareInstallationByName(
			Connection connContext, String softwareInstallationName) {
		try {
			return dao.findByName(connContext, softwareInstallationName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAllInRootByManagedSystemId(
			Connection connContext, int managedSystemId) {
		try {
			// Like the finders below, this boxes the int id with new Integer because the DAO takes
			// Integer keys; any SQLException surfaces as DataCenterSystemException.
			return dao.findAllInRootByManagedSystemId(connContext, new Integer(
					managedSystemId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAllNonPendingByManagedSystemId(
			Connection connContext, int managedSystemId) {
		try {
			// The false flag limits the results to installations whose pending flag is clear.
			return dao.findByManagedSystemIdAndPending(connContext, new Integer(
					managedSystemId), false);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Package-private, so only classes in this package can list deployed resources this way.
	 */
	static Collection findAllDeployedResourcesBySystemId(
			Connection connContext, int managedSystemId) {
		try {
			return dao.findDeployedResourcesBySystemId(connContext, new Integer(
					managedSystemId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAllUnidentifiedInRootByManagedSystemId(
			Connection connContext, int managedSystemId) {
		try {
			return dao.findAllUnidentfiedInRootByManagedSystemId(connContext,
					new Integer(managedSystemId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByManagedSystemIdAndModuleId(
			Connection connContext, int managedSystemId, Integer softwareModuleId) {
		try {
			// The argument order flips at the DAO: the module id goes first and the system id
			// second.
			return dao.findByModuleIdAndSystemId(connContext, softwareModuleId,
					new Integer(managedSystemId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByProductId(Connection connContext,
			Integer softwareProductId) {
		try {
			return dao.findByProductId(connContext, softwareProductId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findBySoftwareModule(Connection conn,
			int softwareModuleId) {
		try {
			return dao.findByModuleId(conn, new Integer(softwareModuleId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByManagedSystemIdAndInstallableId(
			Connection connContext, int managedSystemId, Integer installableId) {
		try {
			return dao.findByInstallableIdAndSystemId(connContext,
					installableId, new Integer(managedSystemId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findPendingByInstallableIdAndSystemId(
			Connection connContext, Integer installableId, int systemId) {
		try {
			return dao.findPendingByInstallableIdAndSystemId(connContext,
					installableId, new Integer(systemId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Unlike the installable-id variant above, this returns a single installation rather than a
	 * Collection.
	 */
	public static SoftwareInstallation findPendingByTemplateIdAndSystemId(
			Connection connContext, Integer resourceTemplateId, int systemId) {
		try {
			return dao.findPendingByTemplateIdAndSystemId(connContext,
					resourceTemplateId, new Integer(systemId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByManagedSystemId(Connection connContext,
			int managedSystemId) {
		try {
			return dao.findByManagedSystemId(connContext, new Integer(
					managedSystemId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByManagedSystemIdAndName(Connection conn,
			int managedSystemId, String softwareInstallationName) {
		try {
			return dao
					.findByManagedSystemAndName(conn, new Integer(
							managedSystemId), softwareInstallationName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByParentResource(Connection connContext,
			Integer parentResourceId) {
		try {
			return dao.findByParentResourceId(connContext, parentResourceId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static SoftwareInstallation findOperatingSystemByManagedSystemId(
			Connection connContext, int managedSystemId) {
		try {
			return dao.findOperatingSystemByManagedSystemId(connContext,
					new Integer(managedSystemId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByHostingResource(Connection connContext,
			Integer hostingResourceId) {
		try {
			// Hosted installations are found as resource dependencies of type HOSTING, passed to
			// the DAO by that type's numeric id.
			return dao.findByResourceDependencyAndType(connContext,
					hostingResourceId, SoftwareResourceDependencyType.HOSTING
							.getId());
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAll(Connection connContext) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Re-reads the template on every update so the stored definition id follows the current
	 * template. If the template is not found, the previous definition id is kept; with no template
	 * id, it is left untouched.
	 */
	protected void doUpdate(Connection connContext) {
		try {
			if (this.getResourceTemplateId() != null) {
				SoftwareResourceTemplate srt = SoftwareResourceTemplate
						.findById(connContext, false, this
								.getResourceTemplateId());

				if (srt != null) {
					this.setSrtDefinitionId(srt.getSrtDefinitionId());
				}
			}
			dao.update(connContext, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public void delete(Connection conn) {
		delete(conn, getId());
	}

	/**
	 * Related data goes first: dependencies, then backup systems, then child objects and
	 * associations of this TYPE. The compliance component is then notified while the installation
	 * row still exists, and that row is removed last. An SQLException stops the steps that have
	 * not yet run.
	 */
	public static void delete(Connection connection, int softwareInstallationId) {
		try {
			deleteDependencies(connection, softwareInstallationId);
			deleteBackupSystems(connection, softwareInstallationId);
			DcmObject.deleteChildObjectsAndAssociations(connection,
			        softwareInstallationId, TYPE);
            ComponentFactory.getComplianceComponent().onDeleteSoftwareInstallation(connection,
                    softwareInstallationId);
			dao.delete(connection, softwareInstallationId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public Integer getSoftwareProductId() {
		return softwareProductId;
	}

	public void setSoftwareProductId(Integer softwareProductId) {
		this.softwareProductId = softwareProductId;
	}

	public String getResourceType() {
		return RESOURCE_TYPE;
	}

	/**
	 * The installation id is the inherited object id; there is no separate field.
	 */
	public int getInstallationId() {
		return getId();
	}

	public void setInstallationId(int installationId) {
		// Marks the object dirty after changing its id, so the change is known to need saving.
		setId(installationId);
		setDirty();
	}

	public BackupSystem createBackupSystem(Connection conn, String backupType,
			String description) {
		return BackupSystem.createBackupSystem(conn, backupType, getId(),
				description);
	}

	public static BackupSystem getBackupSystem(Connection conn,
			int softwareInstallationId, String backupType) {
		return BackupSystem.findBySoftwareInstallationAndType(conn,
				softwareInstallationId, backupType);
	}

	public BackupSystem getBackupSystem(Connection conn, String backupType) {
		return getBackupSystem(conn, getId(), backupType);
	}

	public static Collection getBackupSystems(Connection conn,
			int softwareInstallationId) {
		return BackupSystem
				.findBySoftwareInstallationId(conn, softwareInstallationId);
	}

	public Collection getBackupSystems(Connection conn) {
		return getBackupSystems(conn, getId());
	}

	/**
	 * The lookup uses only backupSystemId; this installation's id plays no part in it.
	 */
	public BackupSystem getBackupSystem(Connection conn, int backupSystemId) {
		return BackupSystem.findById(conn, backupSystemId);
	}

	public void deleteBackupSystems(Connection conn) {
		deleteBackupSystems(conn, getId());
	}

	/**
	 * Loads every backup system of the installation and deletes each through its own delete; an
	 * empty collection does nothing.
	 */
	public static void deleteBackupSystems(Connection conn,
			int softwareInstallationId) {
		Collection backupSystems = BackupSystem
				.findBySoftwareInstallationId(conn, softwareInstallationId);

		for (Iterator it = backupSystems.iterator(); it.hasNext();) {
			BackupSystem nextBackupSystem = (BackupSystem) it
					.next();
			nextBackupSystem.delete(conn);
		}
	}

	/**
	 * A linear scan that skips null entries and entries without a module id. For example, module 7
	 * checked against [null, entry with null module, entry with module 7] returns true on the
	 * third entry. An empty array returns false, and the array itself must not be null.
	 */
	public static boolean isSoftwareAmongInstallations(
			int softwareModuleId, SoftwareInstallation[] softInstallations) {
		for (int i = 0; i < softInstallations.length; i++) {
			SoftwareInstallation installation = softInstallations[i];
			if (installation == null
					|| installation.getSoftwareModuleId() == null)
				continue;
			if (softwareModuleId == installation.getSoftwareModuleId()
					.intValue())
				return true;
		}
		return false;
	}

	/**
	 * Children are the SoftwareInstance resources whose parent resource is this installation; a
	 * null result becomes an empty array, so callers can loop without a null check.
	 */
	public SoftwareInstance[] getInstances(Connection conn) {
		Collection instances = SoftwareInstance.findByParentResource(conn,
				(getIntegerId()));
		if (instances != null) {
			return (SoftwareInstance[]) instances
					.toArray(new SoftwareInstance[instances.size()]);
		}
		return new SoftwareInstance[0];
	}

	/**
	 * Creates the top resource first, then hands it to instantiateChildrenTemplates as the parent
	 * of the subresources. The same hosting, installable, module, device and pending values flow
	 * to both calls.
	 */
	public static SoftwareResource instantiateTemplates(Connection conn,
			String name, SoftwareResourceTemplate resourceTemplate,
			Integer parentSoftwareResourceId, Integer hostingResourceId,
			Integer installableId, Integer softwareModuleId, Integer deviceId, boolean pendingResources) {
		
		SoftwareResource resource = instantiateTemplate(conn, name, resourceTemplate,
				parentSoftwareResourceId, hostingResourceId,
				installableId, softwareModuleId,
				deviceId, pendingResources);
		// Subresources
		instantiateChildrenTemplates(conn, resourceTemplate, hostingResourceId,
				installableId, softwareModuleId, deviceId, pendingResources, resource);
		
		return resource;
	}
	
    /**
     * Instantiates the resource template, including its parameters, installpath,
     * resource name, backup systems and links to files
     */
    public static SoftwareResource instantiateTemplate(Connection conn,
            String name, SoftwareResourceTemplate resourceTemplate,
            Integer parentSoftwareResourceId, Integer hostingResourceId,
            Integer installableId, Integer softwareModuleId, Integer deviceId, boolean pendingResources) {
        // Parameter mapping: deviceId becomes the managed system id and installableId becomes the
        // software product id. The template's id is stored as the resource template id, and the
        // locale is left null.
        final SoftwareInstallation resource;
        
        // Resource instance
        resource = createSoftwareInstallation(conn, name, null, softwareModuleId,
        		deviceId, parentSoftwareResourceId, installableId, new Integer(
        				resourceTemplate.getId()), pendingResources);
        
        // The module stays null when no module id is given, and the name and locale updates below
        // then receive null.
        SoftwareModule module = null;
        if (softwareModuleId != null) {
            module = SoftwareModule.findById(conn, false, softwareModuleId);
        }

        // These steps all run on the row inserted above, so they can use its generated id. The
        // template drives the install path, name and device model; the installable id and module
        // drive the locale.
        resource.updateInstallPathFromTemplateParam(conn, resourceTemplate);
        resource.updateResourceNameFromTemplateParam(conn, name, resourceTemplate,
                module);
        resource.updateResourceLocale(conn, installableId,
                module);
        resource.updateResourceDeviceModel(conn, resourceTemplate);
        
        // Backup systems are created before backup resources, and files and dependencies follow
        // afterwards.
        BackupHelper.createBackupSystems(conn, resource);

        BackupHelper.createBackupResources(conn, resource);
                
        /* Create the links to files */
        FileHelper.createFiles(conn, resource);
        
        /* Create the dependencies */
        resource.createDependencies(conn);
        
        // Returns the same object created above, typed as SoftwareResource by the signature.
        return resource;
    }

	// Internal methods

	static Class classForName(final String className) {
		// Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so this
		// method can be used from a static field initialiser such as TYPE.
		try {
			return Class.forName(className);
		} catch (final ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
