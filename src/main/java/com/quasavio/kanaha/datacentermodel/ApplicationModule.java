package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.ApplicationModuleDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Defines the relationship between containers and containees (other software
 * modules).
 */
public class ApplicationModule extends SoftwareModule {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Cached class reference, loaded lazily by name.
	 */
	static Class classApplicationModule;

	/**
	 * classApplicationModule is declared above with no initializer, so it is still null here and
	 * loadClass runs to fill it. A missing class fails class initialization with
	 * NoClassDefFoundError.
	 */
	public static final DcmObjectType TYPE =
		DcmObjectType
			.getType(classApplicationModule
				== null
				? (classApplicationModule =
				loadClass(
							"com.quasavio.kanaha.datacentermodel.ApplicationModule"))
				: classApplicationModule);

	/**
	 * Handles persistency.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ApplicationModuleDAO dao =
		new ApplicationModuleDAO();

	public static com.quasavio.kanaha.datacentermodel.dao.ApplicationModuleDAO getDAO() {
		return dao;
	}

	/**
	 * Supports no-args constructor as per the Java Beans (TM) specification.
	 */
	public ApplicationModule() {
		super();
	}

	/**
	 * Convenience constructor.
	 * 
	 * @param name
	 *          Application module name
	 * @param moduleTypeId
	 *          Defines the qualities of this application module.
	 * @param title
	 *          Application module title
	 */
	public ApplicationModule(String name, int moduleTypeId, String title) {
		super();
		//id will be assigned later on
		setId(-1);
		setObjectType(TYPE);
		setName(name);
		setModuleTypeId(moduleTypeId);
		setTitle(title);
	}

	/**
	 * Convenience constructor.
	 * 
	 * @param name
	 *          Application module name
	 * @param moduleTypeId
	 *          Defines the qualities of this application module.
	 * @param version
	 *          Application module version
	 * @param buildNumber
	 *          Build number
	 * @param title
	 *          Application module title
	 */
	public ApplicationModule(
		String name,
		int moduleTypeId,
		String version,
		String buildNumber,
		String title) {
		super();
		//id will be assigned later on
		setId(-1);
		setObjectType(TYPE);
		setName(name);
		setModuleTypeId(moduleTypeId);
		setVersion(version);
		setBuildNumber(buildNumber);
		setTitle(title);
	}

	/**
	 * Convenience method
	 * 
	 * @param conn
	 *          Database connection
	 * @param am
	 *          Application Module entity to be created
	 * @return Identifier of the newly created application module
	 */
	public static int createApplicationModule(Connection conn, ApplicationModule am) {
		// The insert and the default access-domain call share the caller's connection. If the
		// second step fails, the inserted row is not removed here, so undoing it is left to the
		// caller's transaction. SQL failures from either step surface as
		// DataCenterSystemException.
		int amId;
		try {
			amId = dao.insert(conn, am);
			//Set the default access control for ApplicationModule
			AccessControlManager.setDefaultAccessDomain(conn, amId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return amId;
	}

	/**
	 * Convenience method
	 * 
	 * @param conn
	 *          Database connection
	 * @param name
	 *          Application module name
	 * @param moduleTypeId
	 *          Defines the qualities of this application module.
	 * @param title
	 *          Application module title
	 * @param version
	 *          Application module version
	 * @param buildNumber
	 *          Internal build number
	 * @param description
	 *          Description
	 * @param vendor
	 *          Vendor
	 * @return Newly created application module
	 */
	public static ApplicationModule createApplicationModule(
		Connection conn,
		String name,
		int moduleTypeId,
		String title,
		String version,
		String buildNumber,
		String description,
		String vendor) {
		ApplicationModule am = new ApplicationModule(name, moduleTypeId, title);
		am.setVersion(version);
		am.setBuildNumber(buildNumber);
		am.setDescription(description);
		am.setVendor(vendor);
		// Copies the id returned by the insert onto the object, replacing the -1 set by the
		// constructor.
		am.setId(createApplicationModule(conn, am));
		return am;
	}

	/**
	 * Convenience method
	 * 
	 * @param conn
	 *          Database connection
	 * @param name
	 *          Application module name
	 * @param moduleTypeId
	 *          Defines the qualities of this application module.
	 * @param title
	 *          Application module title
	 * @param version
	 *          Application module version
	 * @param description
	 *          Description
	 * @param vendor
	 *          Vendor string
	 * @return Newly created application module
	 */
	public static ApplicationModule createApplicationModule(
		Connection conn,
		String name,
		int moduleTypeId,
		String title,
		String version,
		String description,
		String vendor) {
		// Same as the full overload, with no build number.
		return createApplicationModule(
			conn,
			name,
			moduleTypeId,
			title,
			version,
			null,
			description,
			vendor);
	}

	/**
	 * Convenience method
	 * 
	 * @param conn
	 *          Database connection
	 * @param name
	 *          Application module name
	 * @param moduleType
	 *          Application module type
	 * @param title
	 *          Application module title
	 * @param version
	 *          Application module version
	 * @param description
	 *          Description
	 * @param vendor
	 *          Vendor
	 * @return Newly created application module
	 */
	public static ApplicationModule createApplicationModule(
		Connection conn,
		String name,
		String moduleType,
		String title,
		String version,
		String description,
		String vendor) {
		// Resolves the type name to its id, then delegates to the id-based overload.
		int moduleTypeId = ModuleType.findByType(conn, moduleType).getTypeId();
		return createApplicationModule(conn, name, moduleTypeId, title, version, description, vendor);
	}

	/**
	 * Convenience method
	 * 
	 * @param conn
	 *          Database connection
	 * @param name
	 *          Application module name
	 * @param moduleTypeId
	 *          Defines the qualities of this application module.
	 * @param title
	 *          Application module title
	 * @return Newly created application module
	 */
	public static ApplicationModule createApplicationModule(
		Connection conn,
		String name,
		int moduleTypeId,
		String title) {
		ApplicationModule am = new ApplicationModule(name, moduleTypeId, title);
		am.setId(createApplicationModule(conn, am));
		return am;
	}

	/**
	 * Convenience method
	 * 
	 * @param conn
	 *          Database connection
	 * @param name
	 *          Application module name
	 * @param moduleType
	 *          Application module type
	 * @param title
	 *          Application module title
	 * @return Newly created application module
	 */
	public static ApplicationModule createApplicationModule(
		Connection conn,
		String name,
		String moduleType,
		String title) {
		// Unboxing with intValue throws NullPointerException if the type id is null.
		Integer moduleTypeId = ModuleType.findByType(conn, moduleType).getIntegerTypeId();
		return createApplicationModule(conn, name, moduleTypeId.intValue(), title);
	}

	/**
	 * Find all contained modules
	 * 
	 * @param conn
	 *          Database connection
	 * @return Contained software modules
	 */
	public SoftwareModule[] getChildModules(Connection conn) {
		// One lookup per entry, so the array has one element per entry, in the order
		// findByAppModuleId returns them.
		List modules = new ArrayList();
		ApplicationModuleEntry[] ameCol = ApplicationModuleEntry.findByAppModuleId(conn, getId());

		for (int i = 0; i < ameCol.length; i++) {
			ApplicationModuleEntry applicationModuleEntry = ameCol[i];
			SoftwareModule sm =
				SoftwareModule.findById(conn, false, applicationModuleEntry.getModuleId());
			modules.add(sm);
		}

		return (SoftwareModule[]) modules.toArray(new SoftwareModule[modules.size()]);
	}

	public ApplicationModuleEntry[] getEntries(Connection conn) {
		return ApplicationModuleEntry.findByAppModuleId(conn, getId());
	}

	//////////////////////////// Module related methods
	/**
	 * Finds a contained module based on its name.
	 * 
	 * @param conn
	 *          Database connection
	 * @param moduleName
	 *          Module name to be searched
	 * @return Software module if it is contained in this application module, or null
	 */
	public SoftwareModule getChildModule(Connection conn, String moduleName) {
		// Returns the module only if an entry links it to this application module. A module of
		// that name that is not a child gives null.
		SoftwareModule sm =
			SoftwareModule.findByName(conn,
				moduleName);
		ApplicationModuleEntry ame =
			ApplicationModuleEntry.findByAppModuleIdAndSoftwarModuleId(conn, getId(), sm
				.getId());
		if (ame != null) {
			return sm;
		}
		return null;
	}

	/**
	 * Add a software module to this application module
	 * 
	 * @param conn
	 *          Database connection
	 * @param child
	 *          Software module to be added
	 * @return Newly created entry
	 */
	public ApplicationModuleEntry addChildModule(Connection conn, SoftwareModule child) {
		// next available position based ON THE CHILD ENTRIES
		SoftwareModule[] children = this.getChildModules(conn);
		// The new position is the child count plus one, or getNextAvailablePosition if that is
		// larger, so it is always past the highest existing position. The
		// position is not checked against isPositionAvailable here.
		return ApplicationModuleEntry.createApplicationModuleEntry(
			conn,
			this.getId(),
			child.getId(),
			Math.max(children.length + 1, getNextAvailablePosition(conn)));
	}

	/**
	 * Returns the highest existing position plus one, or 0 when there are no entries. For
	 * positions {1, 4} it returns 5.
	 */
	public int getNextAvailablePosition(Connection conn) {
		ApplicationModuleEntry[] entries = this.getEntries(conn);
		int maxPosition = -1;
		for (int i = 0; i < entries.length; i++) {
			ApplicationModuleEntry entry = entries[i];
			if (entry.getPosition() > maxPosition)
				maxPosition = entry.getPosition();
		}
		maxPosition++;
		return maxPosition;
	}

	/**
	 * True when no entry of this application module holds the position, including when there are
	 * no entries at all.
	 */
	public boolean isPositionAvailable(Connection conn, int position) {
		ApplicationModuleEntry[] entries = this.getEntries(conn);
		for (int i = 0; i < entries.length; i++) {
			ApplicationModuleEntry entry = entries[i];
			if (entry.getPosition() == position) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Delete this application module
	 * 
	 * @param context
	 *          Database connection
	 */
	public void delete(Connection context) {
		delete(context, getId());
	}

	/**
	 * Order matters here. The update check and the business-application check run before anything
	 * is deleted. Every dependent is removed before the module's own row.
	 */
	public static void delete(Connection conn, int id) {
		assertCanUpdate(conn, id);
		try {
			/*If any applications are present with this software module, don't allow delete*/
			Collection c =
				com
					.quasavio
					.kanaha
					.datacentermodel
					.BusinessApplicationModule
					.getDAO()
					.findByApplicationModuleId(conn, id);
			// Refuses deletion while any business application references this module; the id is
			// passed as the message argument.
			if (c.size() > 0) {
				throw new DataCenterSystemException(
					ErrorCode.COPJEE392ESoftwareDeleteFailedOnApplications,
					new String[] { id + "" });
			}

			ApplicationModuleEntry[] ames =
				ApplicationModuleEntry.findByAppModuleId(conn, id);

			for (int i = 0; i < ames.length; i++) {
				ApplicationModuleEntry ame =
					ames[i];
				ame.delete(conn);

			}

			SoftwareModule.deleteAggregatedEntities(conn, id);
			SoftwareModule.decoupleSoftwareResources(conn, id);
			DcmObject.deleteChildObjectsAndAssociations(conn, id, TYPE);
			dao.delete(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Convenience static method to find an application module by its id.
	 * 
	 * @param context
	 *          Database connection
	 * @param id
	 *          Object id
	 * @return Domain object for the specific object id
	 */
	public static ApplicationModule findById(Connection context, int id) {
		try {
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Convenience static method to find an application module by its name.
	 * 
	 * @param context
	 *          Database connection
	 * @param name
	 *          The Application Module name
	 * @return Domain object for the specific object name
	 */
	public static ApplicationModule findByAppplicationName(Connection context, String name) {
		try {
			return dao.findByName(context, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Convenience static method to find all application modules.
	 * 
	 * @param context
	 *          Database connection
	 * @return A Collection of application modules
	 */
	public static Collection findAll(Connection context) {
		try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	//////////////////////////// Java methods

	/**
	 * Format this object as a String.
	 * 
	 * @return String representation of this object.
	 */
	public String toString() {
		return "ApplicationModule{" + "name='" + getName() + ", moduleTypeId=" + moduleTypeId + "}";
	}

	/**
	 * Remove a child software module from the application module. This will also remove any
	 * child templates of the definition templates that are linked to the child module.
	 */
	public void removeChild(Connection connection, int childModuleId) {
		// A missing entry is skipped, but the definition-template cleanup below still runs.
		ApplicationModuleEntry entry =
			ApplicationModuleEntry.findByAppModuleIdAndSoftwarModuleId(
				connection,
				getId(),
				childModuleId);
		if (entry != null) {
			entry.delete(connection);
		}

		// For each definition template of this module, deletes its child template for the removed
		// module, if there is one.
		Collection definitionTemplates =
			SoftwareResourceTemplate.findAllDefinitionTemplates(
				connection,
				false,
				getIntegerId());
		Iterator i = definitionTemplates.iterator();
		while (i.hasNext()) {
			SoftwareResourceTemplate template = (SoftwareResourceTemplate) i.next();
			SoftwareResourceTemplate childModuleTemplate =
				template.getChildTemplateForModule(connection, childModuleId);
			if (childModuleTemplate != null) {
				childModuleTemplate.delete(connection);
			}
		}
	}
	

	/** 
	 * Finds the first direct child software module that satisfies the given
	 * non-hosting requirements.
	 * 
	 * @param reqs
	 *          the requirements.
	 * @return the matching software module, or null if none matches
	 */
	public SoftwareModule getNonHostingRequirementsProvider(Connection conn, Requirement[] reqs)
		{
		// Returns the first match in getChildModules order, so entry order decides which module is
		// returned.
		SoftwareModule[] modules = this.getChildModules(conn);
		for (int i = 0; i < modules.length; i++) {
			if (modules[i].satisfiesNonHostingRequirements(conn, reqs)) {
				return modules[i];
			}
		}
		return null;
	}

	/**
	 * Finds the first direct child template of the given application module template that
	 * satisfies the given requirements.
	 * 
	 * @param reqs
	 *          the requirements.
	 * @return the matching child template, or null if none matches
	 */
	public SoftwareResourceTemplate getNonHostingRequirementsSRTProvider(
		Connection conn,
		SoftwareResourceTemplate applicationModuleTemplate,
		Requirement[] reqs)
		{
		Iterator it =
			applicationModuleTemplate.getChildrenTemplates(conn, false).iterator();
		while (it.hasNext()) {
			SoftwareResourceTemplate childSRT = (SoftwareResourceTemplate) it.next();
			// The first matching child template wins, in the order getChildrenTemplates returns
			// them.
			if (childSRT.satisfiesRequirements(conn, reqs, false)) {
				return childSRT;
			}
		}
		return null;
	}

	/**
	 * Loads a class and throws NoClassDefFoundError if it does not exist.
	 * 
	 * @param s
	 *          Class name
	 * @return Returns the loaded class
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
