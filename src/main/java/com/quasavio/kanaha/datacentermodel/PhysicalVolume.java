package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.PhysicalVolumeDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Disk resource attached to a server. The server id is kept as the resource's system id, and
 * database changes are paired with storage component callbacks.
 */
public class PhysicalVolume extends Resource {
	
	private static PhysicalVolumeDAO dao = new PhysicalVolumeDAO();
	public static final String IBM_COPYRIGHT =
	  "Licensed Materials - Property of IBM\n" +
	  "5724-F75\n" +
	  "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	  "All Rights Reserved\n" +
	  "US Government Users Restricted Rights -Use, duplication or \n" + 
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." ;
	
	/**
	 * The DCM object type of physical volumes.
	 */
	public static final DcmObjectType TYPE = DcmObjectType.getType (PhysicalVolume.class);
	
	/**
	 * The size is a long, so values beyond the int range are kept as they are.
	 */
	private long totalSize;
	/**
	 * These ids are Integer rather than int, so null can mean "no association". The finders by
	 * volume container and storage volume also take Integer for the same reason.
	 */
	private Integer storageVolumeId;
	private Integer volumeContainerId;
	private Integer hostLunNumber;
	private String deviceFileName;
	/**
	 * Creates a new PhysicalVolume instance.
	 */
	public PhysicalVolume() {
		// Every physical volume is a DISK resource. This constructor and the private one both set
		// that type and the DCM object type.
		setResourceType(ResourceType.DISK.getId());
		setObjectType(TYPE);
	}

	/**
	 * Creates a new PhysicalVolume instance.
	 */
	private PhysicalVolume(int id, String name, int serverId, String groupName) {
    // The two flags passed to Resource are fixed for every volume built this way.
    super (id, name, serverId, ResourceType.DISK.getId(), groupName, true, false);
		setObjectType(TYPE);
		// The server id has no field of its own. getServerId and setServerId both go through the
		// system id.
		setSystemId(serverId);
	}

	/**
	 * Returns the server id.
	 */
	public int getServerId() {
		return getSystemId();
	}

	/**
	 * Returns the storage volume id.
	 */
	public Integer getStorageVolumeId() {
		return storageVolumeId;
	}

	/**
	 * Returns the size.
	 */
	public long getTotalSize() {
		return totalSize;
	}
	/**
	 * Sets the server id
	 * @param serverId The serverId to set.
	 */
	public void setServerId(int serverId) {
		setSystemId(serverId);
	}
	/**
	 * Sets the storage volume id.
	 */
	public void setStorageVolumeId(Integer storageVolumeId) {
		this.storageVolumeId = storageVolumeId;
	}
	/**
	 * Sets the size.
	 */
	public void setTotalSize(long size) {
		totalSize = size;
	}
	
	public Integer getVolumeContainerId() {
		return volumeContainerId;
	}

	public void setVolumeContainerId(Integer volumeContainerId) {
		this.volumeContainerId = volumeContainerId;
	}

	/**
	 * @return Returns the hostLunNumber.
	 */
	public Integer getHostLunNumber() {
		return hostLunNumber;
	}

	/**
	 * @param hostLunNumber The hostLunNumber to set.
	 */
	public void setHostLunNumber(Integer hostLunNumber) {
		this.hostLunNumber = hostLunNumber;
	}

	/**
	 * @return Returns the deviceFileName.
	 */
	public String getDeviceFileName() {
		return deviceFileName;
	}

	/**
	 * @param deviceFileName The deviceFileName to set.
	 */
	public void setDeviceFileName(String deviceFileName) {
		this.deviceFileName = deviceFileName;
	}

	/**
	 * Updates this physical volume in the database and notifies the storage component.
	 */
	protected void doUpdate(Connection context) {
		try {
			// The old row must be read before dao.update overwrites it. Otherwise the storage
			// component would receive the new storage volume id in place of the previous one.
			PhysicalVolume  oldPhysicalVolume = findById(context, getId());
			dao.update(context, this);
			// The callback runs after the update on the same connection, so the component can read
			// the new row and compare it with the old storage volume id.
			ComponentFactory.getStorageComponent().onUpdatePhysicalVolume(context,
        getId(), oldPhysicalVolume.getStorageVolumeId());
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Finds the physical volume with the given id and returns it.
	 */
	public static PhysicalVolume findById(Connection context, int id) {

		try {
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Finds the physical volume with the given physical volume name and returns it.
	 */
	public static PhysicalVolume findByName(Connection context, String physicalVolumeName) {

		try {
			return dao.findByName(context, physicalVolumeName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Finds all matching objects.
	 */
	public static Collection findAll(Connection context) {
		try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Resolves volume container association by retrieving all physical volumes associated
	 * with a given volume container
	 * @param context database connection context
	 * @param vcId volume container id
	 * @return result collection
	 */
	public static Collection findByVolumeContainer(Connection context, Integer vcId) {
		try {
			return dao.findByVolumeContainerId(context, vcId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByVolumeContainerAndServer(Connection context, Integer vcId, int serverId) {
		try {
			return dao.findByVolumeContainerIdAndServerId(context, vcId, serverId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}		
	}

	/**
	 * Resolves storage volume association by retrieving all physical volumes associated
	 * with a given storage volume
	 * @param context database connection context
	 * @param svId volume id
	 * @return result collection
	 */
	public static Collection findByStorageVolume(Connection context, Integer svId) {
		try {
			return dao.findByStorageVolume(context, svId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Resoves server - target volume association by retrieving all physical volumes associated
	 * with a given server
	 * @param context database connection context
	 * @param serverId server id
	 * @return result collection
	 */
	public static Collection findByServer(Connection context, int serverId) {
		
		try {
			return dao.findByServer(context, serverId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public void delete(Connection context) throws DataCenterException {
		delete(context, getId());
	}
	
	/**
	 * Removes all child objects and associations of the physical volume, then deletes it.
	 */
	public static void delete(Connection context, int id) throws DataCenterException {
		try {			
			// Child objects and associations go first, so nothing is left pointing at a row that
			// no longer exists.
			DcmObject.deleteChildObjectsAndAssociations(context, id, TYPE);
			
      // Need to call the component before deleting the database entry,
      // That way, data is not lost in case something goes wrong.
      ComponentFactory.getStorageComponent().onDeletePhysicalVolume(context, id);
      
			// The row is deleted last. If the storage component callback throws, the database
			// entry stays in place.
			dao.delete(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Create a new physical volume with given name, and insert it into the database. Returns the
	 * created object with allocated id.
	 */
	public static PhysicalVolume createPhysicalVolume(Connection context, String name, int serverId, String groupName) {
    
		// -1 is a placeholder id. It is replaced by the id that the insert allocates.
		PhysicalVolume physicalVolume = new PhysicalVolume(-1, name, serverId, groupName);

    // Delegates to the overload, so the storage component is notified on this path too.
    physicalVolume.setId(createPhysicalVolume(context, physicalVolume));
    
    return physicalVolume; 
  } // end create PhysicalVolume
  
	/**
	 * Create a persistent instance of a physical volume and notify the storage component.
	 * Returns the id of the new physical volume.
	 */
	public static int createPhysicalVolume(Connection context, PhysicalVolume physicalVolume) {

    try {
      // The insert must come first, because the component callback needs the newly allocated id.
      int physicalVolumeId = dao.insert(context, physicalVolume);
     
      // If the callback throws, the row has already been inserted. Whether it is kept depends on
      // how the caller's transaction is handled.
      ComponentFactory.getStorageComponent().onCreatePhysicalVolume(context, physicalVolumeId);
      
      return physicalVolumeId;
      
    } catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    
  } // end createPhysicalVolume

  /**
   * Search for the physical volume by server and name.
   */
  public static PhysicalVolume findByServerAndName(Connection context, int serverId, String name) {
    try {
      return dao.findByServerAndName(context,serverId, name);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

}
