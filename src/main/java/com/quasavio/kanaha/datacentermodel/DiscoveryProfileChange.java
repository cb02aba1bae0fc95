/*
 * Tracks, for each discovery, device and profile type, whether a profile change row is flagged as
 * updated, and stores these rows through one shared static DAO. create builds a row, inserts it
 * and copies the generated id back onto the object. doUpdate writes the object's current fields
 * through the same DAO. markDiscoveryProfileChanged loads the PROFILE rows of a discovery, and
 * also its SIGNATURE rows when asked, then sets each flag to true and saves each row with its own
 * update. Every SQLException is rethrown as the unchecked DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoveryProfileChangeDAO;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class DiscoveryProfileChange extends DomainObject {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static TIOLogger log = TIOLogger.getTIOLogger(SoftwareSignature.class);
	/**
	 * Declared with the dao package's DAO type but created from the oracle package's class; every
	 * static method and doUpdate share this one instance.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.DiscoveryProfileChangeDAO profileChangeDao = new com.quasavio.kanaha.datacentermodel.oracle.DiscoveryProfileChangeDAO();
	
	private int id;
    private int discoveryId;
    private int deviceId;
    private int profileTypeId;
    private boolean isUpdated;
    
    public DiscoveryProfileChange() {
    	super();
    }
    
    /**
     * Private, so only create uses it; the id starts at -1 and create replaces it with the id the
     * insert returns.
     */
    private DiscoveryProfileChange(int discoveryId, int deviceId, int profileTypeId, boolean isUpdated) {
    	this.id = -1;
    	this.discoveryId = discoveryId;
    	this.deviceId = deviceId;
    	this.profileTypeId = profileTypeId;
    	this.isUpdated = isUpdated;
    }
    
    /**
     * Inserts the new row, stores the returned id on the object and flags it updatable in
     * DomainObject before returning it. Example: create(conn, 7, 12,
     * DiscoveryProfileType.PROFILE.getId(), false) inserts a row for discovery 7, device 12 and
     * type 1 with the flag false, and returns that row carrying its new id.
     */
    public static DiscoveryProfileChange create(Connection context, int discoveryId, int deviceId, int profileTypeId, boolean isUpdated) {
    	log.debug("Create DiscoveryProfileChange....Starting...");
    	DiscoveryProfileChange profileChange = new DiscoveryProfileChange(discoveryId, deviceId, profileTypeId, isUpdated);
    	try {
    		int profileChangeId = profileChangeDao.insert(context,profileChange);
    		profileChange.setId(profileChangeId);
    		// Reached only after a successful insert; if the insert throws, the object is never
    		// flagged or returned.
    		profileChange.setUpdatable(true);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
		log.debug("Create DiscoveryProfileChange....Successfullly.");
		return profileChange;
    }
    /* (non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
     */
    protected void doUpdate(Connection conn) {
    	try {
    		profileChangeDao.update(conn, this);
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
    }

    /**
     * Deletes by this object's own id, so it relies on that id having been set by create or a
     * finder.
     */
    public void delete(Connection conn) {
    	delete(conn, this.id);
    }
    
    public static void delete(Connection conn, int scanId) {
    	try {
			profileChangeDao.delete(conn, scanId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    /**
     * Flags every PROFILE row of the discovery as updated and, only when isSignatureScan is true,
     * every SIGNATURE row as well. Each row gets its own update call, so n matching rows cost n
     * writes, rows that are already true are written again, and no matching rows means nothing is
     * written. Example: discovery 5 with PROFILE rows for devices 1 and 2 and a signature scan
     * ends with both of those rows, and any SIGNATURE rows of discovery 5, set to true.
     */
    public static void markDiscoveryProfileChanged(Connection conn, int discoveryId, boolean isSignatureScan) {
		int profileTypeId = DiscoveryProfileType.PROFILE.getId();
		Collection changeRecords = DiscoveryProfileChange.findByDiscoveryIdAndProfileTypeId(conn, discoveryId, profileTypeId);
		Iterator changeItr = changeRecords.iterator();
		DiscoveryProfileChange dpc = null;
		while (changeItr.hasNext()) {
			dpc = (DiscoveryProfileChange)changeItr.next();
			dpc.setIsUpdated(true);
			dpc.update(conn);
		}
		// Rows of the SCRIPTS and CUSTOM types are never touched by this method.
		if(isSignatureScan) {
			profileTypeId = DiscoveryProfileType.SIGNATURE.getId();
			Collection signatureRecords = DiscoveryProfileChange.findByDiscoveryIdAndProfileTypeId(conn, discoveryId, profileTypeId);
			changeItr = signatureRecords.iterator();
			while (changeItr.hasNext()) {
				dpc = (DiscoveryProfileChange)changeItr.next();
				dpc.setIsUpdated(true);
				dpc.update(conn);
			}
		}
    }
    
    public static DiscoveryProfileChange findById(Connection context, boolean forUpdate, int id) {
			try {
	    		// forUpdate is passed through, unlike the audit finders.
	    		return profileChangeDao.findByPrimaryKey(context, forUpdate, id);
			} catch (SQLException e) {
				throw new DataCenterSystemException(e);
			}
    }
    
    public static Collection findByDiscoveryId(Connection context, int discoveryId) {
    	try {
    		return profileChangeDao.findByDiscoveryId(context, discoveryId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}    
    }
    
    public static Collection findByDiscoveryIdAndProfileTypeId(Connection context, int discoveryId, int profileTypeId) {
    	try {
    		return profileChangeDao.findByDiscoveryIdAndProfileTypeId(context, discoveryId, profileTypeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}    
    }

    /**
     * Returns one object for the discovery, device and type triple; the DAO decides what comes
     * back when no row matches.
     */
    public static DiscoveryProfileChange findByDiscoveryIdAndDeviceIdAndProfileTypeId(Connection context, int discoveryId, int deviceId, int profileTypeId) {
    	try {
    		return profileChangeDao.findByDiscoveryIdAndDeviceIdAndProfileTypeId(context, discoveryId, deviceId, profileTypeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}    
    }
    
    public static Collection findByProfileTypeId(Connection context, int profileTypeId) {
    	try {
    		return profileChangeDao.findByProfileTypeId(context, profileTypeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}    
    }
    
    public static Collection findAll(Connection context) {
    	try {
    		return profileChangeDao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}    
    }
    
	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getDiscoveryId() {
		return discoveryId;
	}

	public void setDiscoveryId(int discoveryId) {
		this.discoveryId = discoveryId;
	}

	public boolean isIsUpdated() {
		return isUpdated;
	}

	public void setIsUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	public int getId() {
		return id;
	}

	public void setId(int profileChangeId) {
		this.id = profileChangeId;
	}

	public int getProfileTypeId() {
		return profileTypeId;
	}

	public void setProfileTypeId(int profileTypeId) {
		this.profileTypeId = profileTypeId;
	}
}
