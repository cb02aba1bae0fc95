/*
 * Models one software application data resource as a kind of SoftwareResource and stores it
 * through a shared static DAO. Creation builds the object with id -1 and, when a resource template
 * is set, copies the template's definition id. It then inserts the row, takes the generated id and
 * runs the shared software resource initialization. Updates refresh the definition id from the
 * template before writing, and deletion removes dependencies, then child objects and associations,
 * then the row. The template methods build a resource, and its children, from a
 * SoftwareResourceTemplate, and SQLExceptions are rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareApplicationDataDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwareApplicationData extends SoftwareResource {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Type tag passed to SoftwareResource on construction and to the child-object deletion in
     * delete, so both use the same object type.
     */
    public static final DcmObjectType TYPE = DcmObjectType
			.getType(SoftwareApplicationData.class);

    public static final String RESOURCE_TYPE = "SoftwareApplicationData";

    private static SoftwareApplicationDataDAO dao = new SoftwareApplicationDataDAO();

    public SoftwareApplicationData() {
    }

    private SoftwareApplicationData(int id, String name, String locale,
    		Integer softwareModuleId, Integer hostId, Integer parentResourceId, Integer resourceTemplateId,  boolean pending) {

        super(id, TYPE, name, locale, softwareModuleId, hostId, parentResourceId, resourceTemplateId, pending);
    }

    public static SoftwareApplicationData createSoftwareApplicationData(
            Connection context,
            String name,
            String locale,
            Integer softwareModuleId,
            Integer hostId,
            Integer parentResourceId,
            Integer resourceTemplateId,
            boolean pending) {

        // -1 stands for not yet stored; the real id comes from the insert in the overload below.
        SoftwareApplicationData softwareApplicationData = new SoftwareApplicationData(
                -1, name, locale, softwareModuleId, hostId,
                parentResourceId, resourceTemplateId, pending);
        int id = createSoftwareApplicationData(context, softwareApplicationData);
        softwareApplicationData.setId(id);
        return softwareApplicationData;
    }

    public static int createSoftwareApplicationData(
            Connection context,
            SoftwareApplicationData softwareApplicationData) {
        try {
        	// With a template id set, the template's definition id is copied onto the object
        	// before the insert so the stored row carries it; without one, the definition id is
        	// left as it is.
        	if (softwareApplicationData.getResourceTemplateId() != null) {
        		SoftwareResourceTemplate srt =
        			SoftwareResourceTemplate.findById(context, false, softwareApplicationData.getResourceTemplateId());
        		
                softwareApplicationData.setSrtDefinitionId(srt.getSrtDefinitionId());
        	}
            // The generated id is set on the object before initializeSoftwareResource runs, so
            // that step works with the stored id instead of -1.
            int id = dao.insert(context, softwareApplicationData);
            softwareApplicationData.setId(id);
            initializeSoftwareResource(context, softwareApplicationData);
            return id;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public int getApplicationDataId() {
        return getId();
    }

    public void setApplicationDataId(int applicationDataId) {
    	setId(applicationDataId);
        setDirty();
    }

    @Override
    public String getResourceType() {
        return SoftwareApplicationData.RESOURCE_TYPE;
    }


    public static SoftwareApplicationData findSoftwareApplicationDataById(
            Connection context, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(context,
                    forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareApplicationData findSoftwareApplicationDataByName(
            Connection context, String name) {
        try {
            return dao.findByName(context, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAllInRootByManagedSystemId(
    		Connection context, int hostId) {
        try {
            return dao.findAllInRootByManagedSystemId(context, new Integer(hostId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAllUnidentifiedInRootByManagedSystemId(
    		Connection context, int hostId) {
        try {
            return dao.findAllUnidentfiedInRootByManagedSystemId(context, new Integer(hostId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    public static Collection findByManagedSystemId(Connection context, int hostId) {
        try {
            return dao.findByManagedSystemId(context, new Integer(hostId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The DAO takes the module id first and the host id second; hostId is boxed here and moduleId
     * is passed on exactly as given.
     */
    public static Collection findByManagedSystemIdAndModuleId(Connection context, int hostId, Integer moduleId) {
        try {
            return dao.findByModuleIdAndSystemId(context, moduleId, new Integer(hostId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByParentResource (Connection context, Integer parentResourceId) {
        try {
            return dao.findByParentResourceId(context, parentResourceId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds resources linked to the given resource by a dependency of the HOSTING type, passing
     * that type's numeric id to the DAO.
     */
    public static Collection findByHostingResource (Connection context, Integer hostingResourceId) {
        try {
            return dao.findByResourceDependencyAndType(context, hostingResourceId, SoftwareResourceDependencyType.HOSTING.getId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findAll(Connection context) {
		try { return dao.findAll(context); }
		catch (SQLException e) { throw new DataCenterSystemException(e); }
    }

	@Override
	protected void doUpdate(Connection context) {
		try {
        	// A template id that matches no template leaves the current definition id in place;
        	// the row is written in either case.
        	if (getResourceTemplateId() != null) {
        		SoftwareResourceTemplate srt =
        			SoftwareResourceTemplate.findById(context, false, getResourceTemplateId());

        		if (srt != null) {
        			setSrtDefinitionId(srt.getSrtDefinitionId());
        		}
        	}
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

	}

	@Override
	public void delete(Connection context) {
		// Delegates to the static delete with this object's id, so both paths run the same
		// three-step removal.
		delete (context, getId());
	}

	public static void delete(Connection context, int applicationDataId) {
		try {
			// The steps run in this order and stop at the first SQLException, so later steps do
			// not run once an earlier one fails.
			deleteDependencies(context, applicationDataId);

			//Delete parts of this application data
			DcmObject.deleteChildObjectsAndAssociations(context, applicationDataId, TYPE);

			dao.delete(context, applicationDataId);

		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Creates the resource for the template itself first, then hands that new resource to
	 * instantiateChildrenTemplates so child templates are built beneath it, and returns the top
	 * resource.
	 */
	public static SoftwareResource instantiateTemplates(
			Connection conn,
			String name,
			SoftwareResourceTemplate resourceTemplate,
			Integer parentSoftwareResourceId,
            Integer hostingResourceId,
			Integer installableId, Integer softwareModuleId, Integer deviceId,
			boolean pendingResources) {

		SoftwareResource resource = instantiateTemplate(conn, name, resourceTemplate,
				parentSoftwareResourceId, hostingResourceId, installableId,
				softwareModuleId, deviceId, pendingResources);
		
		instantiateChildrenTemplates(conn, resourceTemplate, hostingResourceId,
				installableId, softwareModuleId, deviceId, pendingResources, resource);

		return resource;
	}

	/**
	 * Creates the resource with a null locale, systemId (deviceId in instantiateTemplates) as its
	 * host id and the template's id boxed as resourceTemplateId, so creation copies the template's
	 * definition id. updateFromSRT then applies the template using the name, installable id and
	 * module id.
	 */
	public static SoftwareResource instantiateTemplate(Connection conn, String name,
			SoftwareResourceTemplate resourceTemplate,
			Integer parentSoftwareResourceId, Integer hostingResourceId,
			Integer installableId, Integer softwareModuleId, Integer systemId,
			boolean pendingResources) {
		SoftwareApplicationData resource =
			SoftwareApplicationData.createSoftwareApplicationData(conn,
					name,
                    null,
					softwareModuleId, systemId,
					parentSoftwareResourceId,
					new Integer(resourceTemplate.getId()), pendingResources);
		
		resource.updateFromSRT(conn, name, resourceTemplate, installableId, softwareModuleId);
		return resource;
	}


}
