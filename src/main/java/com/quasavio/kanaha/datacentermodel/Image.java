package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.ImageDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * This represents an image.
 * <p>
 */
public class Image extends SoftwareProduct {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    public static final DcmObjectType TYPE = DcmObjectType.getType(Image.class);
    
    public static com.quasavio.kanaha.datacentermodel.dao.ImageDAO dao = new ImageDAO();

    /**
     * Names of the GOLDEN_MASTER and SNAPSHOT image types.
     */
    public static final String GOLDEN_MASTER = "Golden_Master";
    public static final String SNAPSHOT = "Snapshot";
    private boolean isDefault;
    private Timestamp creationDatetime;
    private String createUser;
    private int imageTypeId;  // refers to the enumeration value in IMAGE_TYPE
    private int bootServerId; // the id of the boot server that controls this image
    private boolean pending;
	private Integer sourceServerId;


    public Image() {
    }
    
    /**
     * Create a Image -should only be used by the static create method
     */
    private Image(int dbId, String name, String display, boolean pending, String softwareProductDescription, String runtimeProductVersionId, String runtimeProductBuildId, String createUser, Timestamp creationDate, int imageTypeId, int bootServerId, Integer fileRepositoryId, int status, boolean isDraft, Integer sourceServerId) {
        // The 4 and the three nulls and false are fixed for every image; only the id, names,
        // description, version, build, repository, status and draft flag vary.
        super(dbId, display, name, softwareProductDescription, runtimeProductVersionId, runtimeProductBuildId, null, null, null, false, 4, fileRepositoryId,status,isDraft);
        this.createUser=createUser;
        this.creationDatetime=creationDate;
        setObjectType(TYPE);
        this.imageTypeId = imageTypeId;
        this.bootServerId = bootServerId;
        // The pending flag is set from the pending argument, while the isDefault field stays false
        // until setDefault is called.
        this.pending = pending;
        this.sourceServerId = sourceServerId;
    }

    /**
     * Creates and stores a Image
     * @param locale
     * @param name
     * @param createUser
     * @param creationDate
     * @param imageTypeId
     * @param bootServerId
     * @return resulting Image object
     */
    static Image createImage(Connection dbConn, int id, String locale, String name, boolean pending, String description, String version, String buildNumber, String createUser, Timestamp creationDate, int imageTypeId, int bootServerId, Integer fileRepositoryId, int status, boolean isDraft, Integer sourceServerId) {
        // Here locale is passed as the constructor's name and name as its display, so the first
        // string lands in the name slot.
        Image theImage = new Image(id, locale, name, pending, description, version, buildNumber, createUser, creationDate, imageTypeId, bootServerId, fileRepositoryId,status,isDraft,sourceServerId);
        // The id passed in is replaced by the one the DAO insert returns, so -1 from the shorter
        // overload is only a placeholder.
        theImage.setId(createImage(dbConn,theImage));
        return theImage;
    }
    
    static Image createImage(Connection dbConn, int id, String locale, String name, boolean pending, String description, String version, String createUser, Timestamp creationDate, int imageTypeId, int bootServerId, Integer fileRepositoryId, int status, boolean isDraft, Integer sourceServerId) {
        // Shorthand for the full form with a null build number.
        return createImage(dbConn,id,locale,name,pending,description,version,null,createUser,creationDate,imageTypeId,bootServerId,fileRepositoryId,status,isDraft,sourceServerId);
    }
    
    static Image createImage(Connection dbConn, String locale, String name, boolean pending, String description, String version, String createUser, Timestamp creationDate, int imageTypeId, int bootServerId, Integer fileRepositoryId, int status, boolean isDraft, Integer sourceServerId) {
        // Shorthand that passes -1 as the id; the real id comes from the insert.
        return createImage(dbConn,-1,locale,name,pending,description,version,createUser,creationDate,imageTypeId,bootServerId,fileRepositoryId,status,isDraft,sourceServerId);
    }
    
    /**
     * Add an Image to the DB and set its default access domain
     * @param dbConn
     * @param theImage
     * @return the ID  
     */
    public static int createImage(Connection dbConn, Image theImage) {
        try {
			int theImageId = dao.insert(dbConn, theImage);
	        // The access domain is set with the new id in the same connection, so a failure here
	        // leaves the inserted row for the caller's transaction to roll back.
	        AccessControlManager.setDefaultAccessDomain(dbConn, theImageId);
            return theImageId;
        }
        catch (SQLException e) {
            // SQL failures are rethrown unchecked so callers need no SQLException handling; the
            // same wrapping is used by every DAO call in this class.
            throw new DataCenterSystemException(e);
        }
    }

    public void doUpdate(Connection dbConn) {
        // The update permission is checked before any write is attempted.
        assertCanUpdate(dbConn, getId());
        
        try {
            dao.update(dbConn, this);   
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public void delete(Connection dbConn) {
        delete(dbConn, getId());
    }

    /**
     * Find an Image 
     * @param dbConn
     * @param theImageId
     * @return the requested Image
     */
    public static SoftwareProduct findById(Connection dbConn, int theImageId)  {
        try {
            Image image = dao.findByImageId(dbConn, theImageId);
            // Returns null both when no row exists and when the caller may not read the image, so
            // callers cannot tell the two apart.
            return canRead(dbConn, image) ? image : null;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }

    
    /**
     * Delete an Image together with its installation mechanisms, file, requirements,
     * server templates, config drift entries and child objects.
     * @param dbConn
     * @param theImageId
     */
    public static void delete(Connection dbConn, int theImageId) {
        // Permission is checked before any dependent row is removed, so a denied caller leaves
        // everything intact.
        assertCanUpdate(dbConn, theImageId);
        
        try {
            // Dependents are removed first and the image row last, so nothing is left referring to
            // a missing image row.
            deleteSoftwareInstallationMechanisms(dbConn, theImageId);
            deleteFile(dbConn,theImageId);
            deleteRequirementsAssociation(dbConn, theImageId);
            disconnectSoftwareInstallations(dbConn, theImageId);
            deleteStorageAssociations(dbConn, theImageId);
            DcmObject.deleteConfigDriftByObjectId(dbConn, theImageId, true, true, true, Image.TYPE.getName());
            DcmObject.deleteChildObjectsAndAssociations(dbConn, theImageId, TYPE);
            dao.delete(dbConn, theImageId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    static void deleteStorageAssociations(Connection dbConn, int theImageId) {
		// Templates owned by this image are deleted one by one before the storage component is
		// told about any storage template left unused.
		Collection serverTemplates = ServerTemplate.findByOwner(dbConn, new Integer(theImageId));
		for (Iterator itServerTemplates = serverTemplates.iterator(); itServerTemplates.hasNext();) {
			ServerTemplate serverTemplate = (ServerTemplate)itServerTemplates.next();
			// The template is deleted before the lookup below so it is not counted among the
			// remaining users of its storage template.
			serverTemplate.delete(dbConn);
			Integer storageTemplateId = serverTemplate.getStorageTemplateId();
			if (storageTemplateId != null) {
				Collection otherServerTemplates = ServerTemplate.findByStorageTemplateId(dbConn, false, storageTemplateId);
				// The storage component is notified only when this was the last server template
				// using that storage template.
				if (otherServerTemplates.size() == 0) {
					ComponentFactory.getStorageComponent().onDeleteServerTemplate(dbConn, storageTemplateId);
				}
			}
		}
    }
    
    /**
     * Find an Image 
     * @param dbConn
     * @param theImageId
     * @return the requested Image
     */
    public static Image findImageById(Connection dbConn, int theImageId)  {
        try {
            Image image = dao.findByImageId(dbConn, theImageId);
            return canRead(dbConn, image) ? image : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    

    static Collection findByAssociatedModule(Connection dbConn, int theModuleId) {
        try {
            return dao.findByAssociatedModuleId(dbConn, theModuleId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Image findImageByName(Connection dbConn, String name) {
        try {
            Image image = dao.findByName(dbConn, name);
            return canRead(dbConn, image) ? image : null;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }
    
    public static Collection findAll(Connection dbConn) {
        try {
            return dao.findAll(dbConn);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * maxResults caps the rows returned; the collection type can report that more existed.
     */
    public static TruncatedCollection findAll(Connection theDbConn, int maxResults) {
        try {
            return dao.findAll(theDbConn, maxResults);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Find all Image objects of a given type (GOLDEN_MASTER or SNAPSHOT)
     * @param dbConn
     * @param theImageTypeId the type to search on
     * @return a Collection of the Image objects
     */
    public static Collection findAllImagesByType(Connection dbConn, int theImageTypeId)  {
        try {
            return dao.findByType(dbConn, theImageTypeId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find all Image objects for the given boot server ID
     * @param theDbConn
     * @param bootServerId the oid of the server
     * @return a Collection of the Image objects
     */
    public static Collection findAllImagesForBootServer(Connection theDbConn, int bootServerId)
    {
        try {
            return dao.findByBootServerId(theDbConn, bootServerId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find all Image objects for the given boot server ID and of a given type (GOLDEN_MASTER
     * or SNAPSHOT)
     * @param theDbConn
     * @param bootServerId the oid of the server
     * @param imageTypeId the Image type to search on
     * @return a Collection of the Image objects
     */
    public static Collection findAllImagesByTypeForBootServer(Connection theDbConn, int bootServerId,
            int imageTypeId) {
        try {
            return dao.findByBootServerAndType(theDbConn, bootServerId, imageTypeId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find a collection of objects using given FROM, WHERE and ORDER BY clauses
     * 
     * @param conn
     * @param fromClause
     * @param whereClause
     * @param orderByClause
     * @return the matching Image objects
     */
    public static Collection findUsingSQL(Connection conn, String fromClause, String whereClause,
            String orderByClause) {
        try {
            return dao.findUsingSQL(conn, fromClause, whereClause, orderByClause);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * Get the db id for this image
     */
    public int getImageId()
    {
        return getId();
    }

    /**
     * Set the db id for this image
     */
    public void setImageId(int newVal)
    {
        setId(newVal);
    }

	/**
	 * Gets the bootServerId for this image
	 */
	public int getBootServerId() {
	    return bootServerId;
	}
	    
	/**
	 * Sets the bootServerId for this image
	 */
	public void setBootServerId(int newVal) {
		bootServerId = newVal;
		setDirty();
	}

	/**
	 * Get the default flag for this image
	 */
	public boolean isDefault()
	{
	    return isDefault;
	}
	    
	/**
	 * Set the default flag for this image
	 */
	public void setDefault(boolean newVal)
	{
		isDefault = newVal;
		setDirty();
	}

	/**
	 * Get the userId that created this image
	 */
	public String getCreateUser()
	{
	    return createUser;
	}
    
	/**
	 * Set the userId that created this image
	 */
	public void setCreateUser(String newVal)
	{
		createUser = newVal;
		setDirty();
	}

	/**
	 * Get the create timestamp of this image
	 */
	public Timestamp getCreationDatetime()
	{
	    return creationDatetime;
	}
    
	/**
	 * Set the create timestamp of this image
	 */
	public void setCreationDatetime(Timestamp newVal)
	{
		creationDatetime = newVal;
		setDirty();
	}

	public int hashCode() {
		return this.getImageId();
	}

	public String getDeployments() {
		return null;
	}

	/**
	 * Return id of software module associated with image 
	 */
	public Integer getSoftwareModuleId(Connection conn) {
         // Only the first installation mechanism is used; if the image has several, which module
         // is returned depends on the order findByProductId gives.
         Iterator modulesIterator = SoftwareInstallationMechanism.findByProductId(conn,new Integer(getImageId())).iterator();
        if ( modulesIterator.hasNext() ) {
        	SoftwareInstallationMechanism sim = (SoftwareInstallationMechanism) modulesIterator.next();
        	return new Integer(sim.getModuleId());
        } else {
        	return null;
        }
        
        
    }

	public String getAllDeploymentsForAServer() {
		return null;
	}
    
    /**
     * Get the typeId of this image
     */
    public int getImageTypeId() {
        return imageTypeId;
    }
    
    /**
     * Set the typeId of this image
     */
    public void setImageTypeId(int newVal) {
        // Unlike the other setters this one does not call setDirty, so the change may not be
        // picked up as a modification.
        imageTypeId = newVal;
    }
 
    /**
     * Get the pending flag for this image
     */
    public boolean isPending() {
        return pending;
    }
    
    /**
     * Set the pending flag for this image
     */
    public void setPending(boolean newVal) {
        pending = newVal;
    }
    
	/**
	 * Get the sourceServerId from which this snapshot image was taken
	 */
	public Integer getSourceServerId() {
		return sourceServerId;
	}

	/**
	 * Set the sourceServerId from which this snapshot image was taken
	 */
	public void setSourceServerId(Integer sourceServerId) {
		this.sourceServerId = sourceServerId;
	}

	/**
	 * Get Collection of images taken from this source server.
	 */
	public static Collection findBySourceServer(Connection dbConn, Integer sourceServerId) {
		try {
			return dao.findBySourceServer(dbConn, sourceServerId);
		} catch (SQLException sqle) {
			throw new DataCenterSystemException(sqle);
		}
	}

	/**
	 * Get Collection of Images searched by name.
	 */
	public static Collection findByNameSearch(Connection conn, String name) {
		try {
			return dao.findByNameSearch(conn, name);
		} catch (SQLException sqle) {
			throw new DataCenterSystemException(sqle);
		}		
	}

    /**
     * Get Collection of Images searched by name.
     */
    public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
        try {
            return dao.findByNameSearch(conn, maxResults, name);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }       
    }

	public static Collection findToMatch (Connection dbConn, String name, String description, Integer bootServerId, Integer osId, Integer stackId, String sourceServer, Boolean byCreationDate, Date fromDate, Date toDate) {
		try {
			if (byCreationDate == null || !byCreationDate.booleanValue()) {
				// Dates are ignored unless byCreationDate is true, so a date range alone never
				// filters.
				fromDate = toDate = null; 
			}
			
			// '*' is used as a wildcard; otherwise the term is matched as a prefix
			name = (name == null ? "%" : (name.indexOf("*") != -1 ? name.toLowerCase().replace('*', '%') : name.toLowerCase()+ "%"));
			description = (description == null ? "%" : (description.indexOf("*") != -1 ? description.toLowerCase().replace('*', '%') : description.toLowerCase()+ "%"));
			sourceServer = (sourceServer == null ? "%" : (sourceServer.indexOf("*") != -1 ? sourceServer.toLowerCase().replace('*', '%') : sourceServer.toLowerCase()+ "%"));
			// sourceServerIncNull is "%" only when no source server filter was given, which lets
			// the DAO also return images with no source server.
			String sourceServerIncNull = (sourceServer.equals("%") ? "%" : "");
			// Ids of zero or below count as no filter, the same as null.
			bootServerId = (bootServerId == null ? null : (bootServerId.intValue() <= 0 ? null : bootServerId));
			osId = (osId == null ? null : (osId.intValue() <= 0 ? null : osId));
			stackId = (stackId == null ? null : (stackId.intValue() <= 0 ? null : stackId));

			// choose the query matching the combination of criteria given
			if (bootServerId == null && osId == null && stackId == null && fromDate == null) {
				return dao.findToMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull);
			} else if (osId == null && stackId == null && fromDate == null) {
				return dao.findByBootServerAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, bootServerId);
			} else if (osId == null && bootServerId == null && stackId == null) {
				// Only fromDate is tested for the date criterion; toDate may still be null here
				// and is passed through as is.
				return dao.findByDateRangeAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, fromDate, toDate);
			} else if (bootServerId == null && stackId == null && fromDate == null) {
				return dao.findByOsAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, osId);
			} else if (bootServerId == null && osId == null && fromDate == null) {
				return dao.findByStackAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, stackId);
			} else if (osId == null && stackId == null) {
				return dao.findByBootServerDateRangeAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, bootServerId, fromDate, toDate);
			} else if (osId == null && fromDate == null) {
				return dao.findByBootServerStackAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, bootServerId, stackId);
			} else if (stackId == null && fromDate == null) {
				return dao.findByBootServerOsAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, bootServerId, osId);
			} else if (bootServerId == null && stackId == null) {
				return dao.findByOsDateRangeAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, osId, fromDate, toDate);
			} else if (bootServerId == null && fromDate == null) {
				return dao.findByOsStackAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, osId, stackId);
			} else if (osId == null && bootServerId == null) {
				return dao.findByStackDateRangeAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, stackId, fromDate, toDate);
			} else if (osId == null) {
				return dao.findByBootServerStackDateRangeAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, bootServerId, stackId, fromDate, toDate);
			} else if (stackId == null) {
				return dao.findByBootServerOsDateRangeAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, bootServerId, osId, fromDate, toDate);
			} else if (bootServerId == null) {
				return dao.findByOsStackDateRangeAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, osId, stackId, fromDate, toDate);
			} else if (fromDate == null) {
				return dao.findByBootServerOsStackAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, bootServerId, osId, stackId);
			} else {
				return dao.findByBootServerOsStackDateRangeAndMatchCriteria(dbConn, name, description, sourceServer, sourceServerIncNull, bootServerId, osId, stackId, fromDate, toDate);
			}
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
