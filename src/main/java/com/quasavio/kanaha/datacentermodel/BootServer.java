package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.BootServerDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.exception.DcmAccessException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * The <code>BootServer</code> represents a server which is able 
 * to provide boot capabilities to other servers of the data center.
 */
public class BootServer extends ManagedSystem implements Failable {
    /**
     * Boot servers carry a type id and a failed flag in addition to the managed-system fields.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final DcmObjectType TYPE = DcmObjectType.getType(BootServer.class);

    private static com.quasavio.kanaha.datacentermodel.dao.BootServerDAO dao = new BootServerDAO();

    private int typeId;
    
    /**
     * Whether this boot server is marked as failed.
     */
    private boolean failed;
    
    /**
     * Default constructor - use {@link #createBootServer(Connection, String, int, boolean)}
     * to create and persist a new boot server.
     */
    public BootServer() {
        super();
    }

    /**
     * Private so creation goes through createBootServer, which persists the row and assigns an
     * access domain.
     */
    private BootServer(int id,String name,int bootServerTypeId, boolean failed) {
        super(id, TYPE, name);
        this.typeId = bootServerTypeId;
        this.failed = failed;
    }

    /**
     * Creates a new BootServer 
     * @param context Connection
     * @param name name of the Bootserver
     * @return newly created Bootserver
     */
    public static BootServer createBootServer(Connection context, String name, int bootServerTypeId, boolean failed) {
    	return createBootServer(context, -1, name, bootServerTypeId, failed);
    }
    
    /**
     * Passing -1 lets the insert choose the id; the returned id is written back to the object.
     */
    public static BootServer createBootServer(Connection context, int id, String name, int bootServerTypeId, boolean failed) {
        BootServer bServer = new BootServer(id, name, bootServerTypeId, failed);

        bServer.setId(createBootServer(context, bServer));
        return bServer;
    }

    /**
     * The default access domain can only be set once the insert has produced the new id.
     */
    public static int createBootServer(Connection context, BootServer bServer) {
        try {
        	int bServerId = dao.insert(context, bServer);
        	AccessControlManager.setDefaultAccessDomain(context, bServerId);
			return bServerId;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection context) {
        // Check whether we can update this boot server
    	assertCanUpdate(context, getId());
        try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
    }

    public void delete(Connection context) {
        delete(context, getId());
    }
    
    /**
     * Delete a BootServer
     * @param context Connection
     * @param bootServerId id of Bootserver to delete
     */
    public static void delete(Connection context, int bootServerId) {
    	// Check whether we can update this boot server
    	assertCanUpdate(context, bootServerId);
        try {
        	// Remove references to the boot server from file repositories.
        	Collection fileRepositories = FileRepository.findByBootServerId(context, new Integer(bootServerId));
        	Iterator fileRepositoriesIterator = fileRepositories.iterator();
        	while (fileRepositoriesIterator.hasNext()) {
        		FileRepository fileRepository = (FileRepository)fileRepositoriesIterator.next();
	        	// Null entries in the repository collection are skipped rather than failing the
	        	// delete.
	        	if (fileRepository != null) {
	        		// The repository is detached and kept; only its link to this boot server is
	        		// cleared and saved.
	        		fileRepository.setBootServerId(null);
	        		fileRepository.update(context);
	        	}
        	}
            deleteImages(context, bootServerId);
            
            /* delegate to networking component for further clean-up work */
            ComponentFactory.getNetworkingComponent().onDeleteBootServer(context,bootServerId);
            //delete child objects
        	deleteChildObjectsAndAssociations(context,bootServerId,BootServer.TYPE);
        	//delete bootServer
            dao.delete(context, bootServerId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the BootServer with the given id.
     * @param context Connection
     * @param id the Bootserver id.
     * @return The BootServer with the given id.
     */
    public static BootServer findById(Connection context, int id) {
        try {
			BootServer bs = dao.findByPrimaryKey(context,id);
			// An unreadable boot server is reported as null, the same as a missing one.
			return canRead(context, bs) ? bs : null;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
    }

    /**
     * Returns the BootServer with the given name.
     * @param context Connection
     * @param name the Bootserver name.
     * @return The BootServer with the given name.
     */
    public static BootServer findByName(Connection context, String name) {
        try {
        	BootServer result = dao.findByName(context, name);
    		return canRead(context, result) ? result : null;
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    public static Collection findByType(Connection context, int typeId) {
        try {
			return dao.findByType(context, typeId);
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

	public static TruncatedCollection findAll(Connection conn, int maxResults) {
		try {
			return dao.findAll(conn, maxResults);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    public static Collection findAllDiscovered(Connection context) {
        try {
            return dao.findAllDiscovered(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Creates a new image instance.
     * @param context Connection
     * @param locale
     * @param name
     * @param pending
     * @param description
     * @param version
     * @param creator
     * @param creationDatetime
     * @param imageTypeId
     * @param bootServerId
     * @param fileRepositoryId
     * @param statusId
     * @param draft
     * @param sourceServerId
     * @return the newly created image
     */
    public static Image createImage(Connection context, String locale, String name, boolean pending, String description,
            String version, String creator, Timestamp creationDatetime, int imageTypeId, int bootServerId,
            Integer fileRepositoryId, int statusId, boolean draft, Integer sourceServerId) {
        return createImage(context, locale, name, pending, description, version, null, creator, creationDatetime, 
                imageTypeId, bootServerId, fileRepositoryId, statusId, draft, sourceServerId);
    }
    
    /**
     * Creates a new image instance.
     * @param context Connection
     * @param locale
     * @param name
     * @param pending
     * @param description
     * @param version
     * @param buildNumber
     * @param creator
     * @param creationDatetime
     * @param imageTypeId
     * @param bootServerId
     * @param fileRepositoryId
     * @param statusId
     * @param draft
     * @param sourceServerId
     * @return the newly created image
     */
    public static Image createImage(Connection context, String locale, String name, boolean pending, String description,
            String version, String buildNumber, String creator, Timestamp creationDatetime, int imageTypeId, int bootServerId,
            Integer fileRepositoryId, int statusId, boolean draft, Integer sourceServerId) {
        return Image.createImage(context, -1, locale, name, pending, description, version, buildNumber, creator, 
                creationDatetime, imageTypeId, bootServerId, fileRepositoryId, statusId, draft, sourceServerId);
    }
    /**
     * Deletes all of the images for a boot server.
     * @param context Connection
     * @param bootServerId Bootserver id
     */
    private static void deleteImages(Connection context, int bootServerId) {
        Collection images = Image.findAllImagesForBootServer(context, bootServerId);
        for (Iterator iterator = images.iterator(); iterator.hasNext();) {
            Image image = (Image)iterator.next();
            image.delete(context);
        }
    }
    /**
     * Finds all the images for a bootServer.
     * @param context Connection
     * @param bootServerId id of the Bootserver
     * @return the collection of images for the bootServer.
     */
    public static Collection getImagesForBootServer(Connection context, int bootServerId) {
        return Image.findAllImagesForBootServer(context, bootServerId);
    }
    /**
     * Finds the image with the given id.
     * @param context Connection
     * @param imageId id of the image.
     * @return the image with the given id.
     */
    public Image getImage(Connection context, int imageId) {
        return Image.findImageById(context, imageId);
    }
    
    /**
     * Find all images by type for an instance of a 
     * bootServer 
     * @param context Connection
     * @param bootServerId Bootserver id
     * @param imageTypeId id of type to get
     * @return all the images for the Bootserver of specified type
     */
    public static Collection getImagesByTypeForBootServer(Connection context, int bootServerId, int imageTypeId) {
        return Image.findAllImagesByTypeForBootServer(context, bootServerId, imageTypeId);
    }

    /**
     * Gets the type id of the BootServer
     * @return the type id.
     */
    public int getTypeId() {
        return typeId;
    }

    /**
     * Sets the type of the bootserver.
     * @param typeId
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
        // Marks the object dirty so the new type id is written on the next update.
        setDirty();
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.Failable#isFailed()
     */
    public boolean isFailed() {
        return failed;
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.Failable#setFailed(boolean)
     */
    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * Captures an image from an existing server. The locale comes from the server's installed OS,
     * or is null if there is none. The image starts pending, not tested, not draft, stamped with
     * the current time, with the server recorded as its source.
     */
    public static Image createImage(Connection conn, int bootServerId, int serverId, int imageTypeId, String imageName) throws DcmAccessException {
        // A missing server id makes server null here, and the next line then fails with a
        // NullPointerException.
        Server server = Server.findById(conn, false, serverId);
        SoftwareModule osModule = server.getInstalledOs(conn);;
        Image image = BootServer.createImage(conn, osModule == null ? null : osModule.getLocale(), imageName, true, null, null, null, new Timestamp(new Date().getTime()), imageTypeId, bootServerId, null, InstallableStatus.NOT_TESTED.getId(), false, new Integer(serverId));
        	DeviceModel deviceModel = DeviceModel.findByName(conn, "image");
        	// The device model is only set when a model named "image" exists; otherwise the image
        	// keeps none and no extra update is made.
        	if (deviceModel != null) {
        		image.setDeviceModelId(deviceModel.getIntegerId());
        		image.update(conn);
        	}
        // Service access points are copied from the source server onto the new image after it has
        // been created, because the copy needs the image id.
        ProtocolEndPoint.copySAPs(conn, serverId, image.getId());
        return image;
    }

	public static Collection findByNameSearch(Connection conn, String name) {
		try {
			return dao.findByNameSearch(conn, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
		try {
			return dao.findByNameSearch(conn, maxResults, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
}
