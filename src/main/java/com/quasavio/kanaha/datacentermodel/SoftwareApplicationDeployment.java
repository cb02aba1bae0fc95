/*
 * Models an application deployment as a software resource row. Creation copies the software
 * resource template's definition id onto the object, inserts it, stores the generated id and then
 * initialises it as a software resource. Deletion removes child objects, associations and
 * dependencies before the row itself. Template instantiation builds one deployment from a template
 * and then its child templates under it. Lookups and updates go through one shared DAO, each
 * SQLException is rethrown as an unchecked DataCenterSystemException, and the object type constant
 * is resolved once, at class load, by reflection on this class's own name.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareApplicationDeploymentDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This class has all the methods needed to deal with an application deployment
 * in the datacenter.
 * 
 */
public class SoftwareApplicationDeployment
		extends
			SoftwareResource {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Resolved during static initialisation while the cache field is still null, so loadClass runs
	 * once, and its result is both cached and passed to getType. A missing class surfaces as
	 * NoClassDefFoundError from loadClass.
	 */
	public final static DcmObjectType TYPE = DcmObjectType
			.getType((SoftwareApplicationDeployment.softwareApplicationDeploymentClass == null)
					? (SoftwareApplicationDeployment.softwareApplicationDeploymentClass = loadClass("com.quasavio.kanaha.datacentermodel.SoftwareApplicationDeployment"))
					: SoftwareApplicationDeployment.softwareApplicationDeploymentClass);
	/**
	 * Returned by getResourceType to identify this resource kind.
	 */
	public final static String RESOURCE_TYPE = "SoftwareApplicationDeployment";

	private static SoftwareApplicationDeploymentDAO dao = new SoftwareApplicationDeploymentDAO();

	public SoftwareApplicationDeployment() {
		super();
	}

	/**
	 * Always tags the object with TYPE and passes null for the argument between the software
	 * module id and the parent id.
	 */
	private SoftwareApplicationDeployment(int id, String name, String locale,
			Integer softwareModuleId,
			Integer parentId,
			Integer resourceTemplateId,
			boolean pending) {
		super(id, TYPE, name, locale, softwareModuleId, null, parentId,
				resourceTemplateId, pending);
	}

	/**
	 * Starts from id -1 and lets the persisting overload insert and initialise the row, then
	 * stores the returned id on the object, so callers receive a deployment that is already
	 * stored.
	 */
	public static SoftwareApplicationDeployment createSoftwareApplicationDeployment(
			Connection context, String name, String locale,
			Integer softwareModuleId,
			Integer parentId,
			Integer resourceTemplateId,
			boolean pending) {

		SoftwareApplicationDeployment softwareApplicationDeployment = new SoftwareApplicationDeployment(
				-1, name, locale, softwareModuleId, parentId,
				resourceTemplateId, pending);
		softwareApplicationDeployment.setId(SoftwareApplicationDeployment
				.createSoftwareApplicationDeployment(context, softwareApplicationDeployment));
		return softwareApplicationDeployment;
	}

	/**
	 * Creates a new application deployment for this data center. Application
	 * deployments are just a specific type of resource.
	 * 
	 * @return softwareApplicationDeploymentId the id of the application
	 *         deployment that has been created
	 */
	public static int createSoftwareApplicationDeployment(Connection context,
			SoftwareApplicationDeployment softwareApplicationDeployment) {
		// The template's definition id is copied before the insert so the stored row carries it;
		// with a null template id, the object's definition id is left as it is.
		try {

			if (softwareApplicationDeployment.getResourceTemplateId() != null) {
				SoftwareResourceTemplate srt = SoftwareResourceTemplate.findById(
						context, false, softwareApplicationDeployment.getResourceTemplateId());
				softwareApplicationDeployment.setSrtDefinitionId(srt
						.getSrtDefinitionId());
			}
	
			int softwareApplicationDeploymentId = dao.insert(context,
					softwareApplicationDeployment);
			// Set before initializeSoftwareResource so that call sees the generated id rather than
			// -1.
			softwareApplicationDeployment.setId(softwareApplicationDeploymentId);
			SoftwareResource.initializeSoftwareResource(context,
					softwareApplicationDeployment);
			return softwareApplicationDeploymentId;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}

	public int getApplicationDeploymentId() {
		return super.getId();
	}

	public String getResourceType() {
		return SoftwareApplicationDeployment.RESOURCE_TYPE;
	}

	/**
	 * Unlike a plain setId, this also marks the object dirty.
	 */
	public void setApplicationDeploymentId(int applicationDeploymentId) {
		setId(applicationDeploymentId);
		setDirty();
	}

	public static SoftwareApplicationDeployment findSoftwareApplicationDeploymentById(
			Connection context, boolean forUpdate, int id) {

		try {
			return dao.findByPrimaryKey(context,
					forUpdate, id);

		} catch (SQLException e) {
			throw new DataCenterSystemException(e);

		}
	}

	/**
	 * Find an existing application deployment with a given name in the
	 * datacenter.
	 * 
	 * @param name The name of the application that we are searching for.
	 * @return applicationDeployment the application deployment that we found
	 *         with the given name in the datacenter.
	 */
	public static SoftwareApplicationDeployment findSoftwareApplicationDeploymentByName(
			Connection context, String name) {

		try {
			return dao.findByName(context, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByParentResource(Connection context,
			Integer parentId) {
		try {
			return dao.findByParentResourceId(context, parentId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAll(Connection context) {
		try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Refreshes the definition id from the current template before writing, so a changed template
	 * id is reflected in the update. When the template lookup returns null, the previous
	 * definition id is kept.
	 */
	protected void doUpdate(Connection context) {
		try {

			if (getResourceTemplateId() != null) {
				SoftwareResourceTemplate srt = SoftwareResourceTemplate
						.findById(context, false, getResourceTemplateId());
				if (srt != null) {
					setSrtDefinitionId(srt.getSrtDefinitionId());
				}
			}
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Deletes an existing resource from the database.
	 * 
	 * @param context a context with which we can communicate with the database
	 */
	public void delete(Connection context) {

		// Delegates to the static delete with this object's id, so instance deletes and id-based
		// deletes run the same three steps.
		SoftwareApplicationDeployment.delete(context, getId());
	}

	/**
	 * Delete an application deployment from the datacenter.
	 * 
	 * @param softwareApplicationDeploymentId The id of the application
	 *            deployment that is going to be deleted.
	 */
	public static void delete(Connection context, int softwareApplicationDeploymentId)
	{
	    try {
	        // Order matters here: child objects, associations and dependencies are removed while
	        // the deployment row still exists, and the row itself goes last. If any step throws,
	        // the later steps do not run.
	        DcmObject.deleteChildObjectsAndAssociations(context, softwareApplicationDeploymentId, TYPE);
	        SoftwareResource.deleteDependencies(context, softwareApplicationDeploymentId);
	        dao.delete(context, softwareApplicationDeploymentId);
	    } catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}
	
	/**
	 * Creates the deployment for the template first and then hands it to
	 * instantiateChildrenTemplates as the parent, so the children are built against a row that
	 * already has its id.
	 */
	static public SoftwareResource instantiateTemplates(Connection conn, String name,
			SoftwareResourceTemplate resourceTemplate,
			Integer parentSoftwareResourceId, Integer hostingResourceId,
			Integer installableId, Integer softwareModuleId,Integer deviceId,
			boolean pendingResources) {
		SoftwareResource resource = instantiateTemplate(conn, name, resourceTemplate,
				parentSoftwareResourceId, hostingResourceId, installableId,
				softwareModuleId, deviceId, pendingResources);

		instantiateChildrenTemplates(conn, resourceTemplate,
				hostingResourceId, installableId, softwareModuleId, deviceId, pendingResources, resource);
		return resource;
	}

	static public SoftwareResource instantiateTemplate(Connection conn, String name,
			SoftwareResourceTemplate resourceTemplate,
			Integer parentSoftwareResourceId, Integer hostingResourceId,
			Integer installableId, Integer softwareModuleId, Integer deviceId,
			boolean pendingResources) {
		// Created with a null locale and the template's id as the resource template id, so the
		// create path copies the template's definition id. updateFromSRT is then called with the
		// name, template, installable id and module id.
		SoftwareApplicationDeployment resource = SoftwareApplicationDeployment
				.createSoftwareApplicationDeployment(conn, name, null,
						softwareModuleId, parentSoftwareResourceId, new Integer(resourceTemplate
								.getId()), pendingResources);
		resource.updateFromSRT(conn, name, resourceTemplate, installableId, softwareModuleId);
		return resource;
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError with the same message, which lets it
	 * run inside a static field initializer without a checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * This field has no initializer, which matters: static fields initialise in textual order, so
	 * an explicit null here would run after TYPE and wipe the cached class.
	 */
	static Class softwareApplicationDeploymentClass;
}
