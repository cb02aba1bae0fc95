/*
 * Models a backup system as a data center object tied to one software installation, and keeps
 * track of the systems it backs up. Creating one builds the object and copies the installation's
 * device model onto it. It then inserts the row and takes the DAO key as its id. Links to managed
 * systems are separate BackupSystemManagedSystemAssoc rows, added and removed through that class.
 * Deleting a backup system removes its backup entries, those links and its generic child objects
 * before its own row. One static BackupSystemDAO serves all queries, and SQLException is rethrown
 * as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BackupSystemDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class BackupSystem extends DcmObject {
	
    /**
     * Constant containing the copyright notice
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
    			+ "5724-F75\n" //$NON-NLS-1$
    			+ "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
    			+ "All Rights Reserved\n" //$NON-NLS-1$
    			+ "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
    			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/**
	 * Object type for this class. It is stamped on each new instance and passed to the generic
	 * child-object cleanup in delete.
	 */
	public static final DcmObjectType TYPE = DcmObjectType.getType(BackupSystem.class);
	
	private static BackupSystemDAO dao = new BackupSystemDAO();
	
	private int softwareInstallationId;
	private String description;
	private String type;

	public BackupSystem() {	
	}	
	
	/**
	 * The order matters: the installation id must be set before initDeviceModel runs, because that
	 * method reads the id back to load the installation. The constructor therefore queries the
	 * database even though nothing has been inserted yet.
	 */
	private BackupSystem(Connection conn, String type, int softwareInstallationId, String description) {
		super();
        
		setObjectType(TYPE);
        setType(type);
		setSoftwareInstallationId(softwareInstallationId);
		setDescription(description);
        
		initDeviceModel(conn);
	}
	
	
	/**
	 * Copies the device model id from the linked software installation onto this object, reading
	 * the installation with forUpdate set to false.
	 */
	private void initDeviceModel(Connection conn) {
		SoftwareResource installation=getSoftwareInstallation(conn, false);
		setDeviceModelId(installation.getDeviceModelId());		
	}
	
    /**
     * The object gets its id from the key that the insert returns. If the installation lookup in
     * the constructor throws, no insert happens.
     */
    static BackupSystem createBackupSystem(Connection conn, String type, int softwareInstallationId, String description) {
		
		BackupSystem backupSystem = new BackupSystem(conn, type, softwareInstallationId, description);
		
        try {
			backupSystem.setId(dao.insert(conn, backupSystem));
			return backupSystem;
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
	
    /**
     * Creates the link row straight away, with no existence check, unlike removeManagedSystem.
     */
    static BackupSystemManagedSystemAssoc addManagedSystem(Connection conn, int backupSystemId, int managedSystemId) {
        return BackupSystemManagedSystemAssoc.create(conn, backupSystemId, managedSystemId);
    }
    
    /**
     * Only the managed system's id is used, so any DcmObject can be linked.
     */
    public BackupSystemManagedSystemAssoc addManagedSystem(Connection conn, DcmObject managedSystem) {
        return addManagedSystem(conn, this.getId(), managedSystem.getId());
    }
	
    public BackupSystemManagedSystemAssoc addManagedSystem(Connection conn, int managedSystemId) {
        return addManagedSystem(conn, this.getId(), managedSystemId);
    }
	
	/**
	 * Removing a pair that is not linked does nothing. The existence check skips the delete, and
	 * the association's own delete looks the pair up again before it deletes by row id.
	 */
	static void removeManagedSystem(Connection conn, int backupSystemId, int managedSystemId) {
        if (BackupSystemManagedSystemAssoc.findByBackupSystemAndManagedSystem(conn, backupSystemId, managedSystemId) != null) {
            BackupSystemManagedSystemAssoc.delete(conn, backupSystemId, managedSystemId);
        }
    }
	
    public void removeManagedSystem(Connection conn, int managedSystemId) {
        removeManagedSystem(conn, this.getId(), managedSystemId);
	}
    
	static BackupSystem findBySoftwareInstallationAndType(Connection conn, int softwareInstallationId, String type) {
        try {
			return dao.findBySoftwareInstallationAndType(conn, softwareInstallationId, type);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }

	static Collection findBySoftwareInstallationId(Connection conn, int softwareInstallationId) {
        try {
			return dao.findBySoftwareInstallation(conn, softwareInstallationId);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
	
	static Collection findByManagedSystem(Connection conn, int managedSystemId) {
        try {
			return dao.findByManagedSystem(conn, managedSystemId);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
    
	static Collection findByManagedSystemAndType(Connection conn, int managedSystemId, String type) {
        try {
			return dao.findByManagedSystemAndType(conn, managedSystemId, type);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
    
	public static BackupSystem findById(Connection conn, int id) {
        try {
            return dao.findByPrimaryKey(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
	
    /**
     * Runs in this order: backup entries, then managed-system links, then generic children and
     * associations, and the backup system row last. That way each dependent is gone before the row
     * it refers to is removed.
     */
    static void delete(Connection conn, int id) {
        try {
            // delete back-up entries
            Iterator it = getBackupEntries(conn, id).iterator();
            while (it.hasNext()) {
                BackupEntry backupEntry = (BackupEntry)it.next();
                backupEntry.delete(conn);
            }
            
            // delete the managed system associations
            it = BackupSystemManagedSystemAssoc.findByBackupSystem(conn, id).iterator();
            while (it.hasNext()) {
                BackupSystemManagedSystemAssoc nextAssoc = (BackupSystemManagedSystemAssoc)it.next();
                nextAssoc.delete(conn);
            }
            
            // delete child objects and associations for this backup system 
            DcmObject.deleteChildObjectsAndAssociations(conn, id, TYPE);
            
            // delete the backup system itself
			dao.delete(conn, id);
			
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }

    /**
     * Instance form of the static delete, keyed on this object's id.
     */
    public void delete(Connection conn) {
        delete(conn, this.getId());
    }

    public SoftwareInstallation getSoftwareInstallation(Connection conn, boolean forUpdate) {
        return SoftwareInstallation.findSoftwareInstallationById(conn, forUpdate, getSoftwareInstallationId());
    }

    public Collection getBackupEntries(Connection conn) {
        return getBackupEntries(conn, this.getId());
    }

    private static Collection getBackupEntries(Connection conn, int backupSystemId) {
    	return BackupEntry.findByBackupSystem(conn, backupSystemId);
    }
    
    /**
     * Returns a new list of Integer ids, one for each association, in the order the finder returns
     * them, and an empty list when nothing is linked. For example, links to systems 7 and 9 give
     * [7, 9].
     */
    public Collection getManagedSystemsId(Connection conn) {
        List ids = new ArrayList();
        Collection associations = BackupSystemManagedSystemAssoc.findByBackupSystem(conn, this.getId());
        Iterator it = associations.iterator();
        while (it.hasNext()) {
            BackupSystemManagedSystemAssoc assoc = (BackupSystemManagedSystemAssoc)it.next();
            ids.add(new Integer(assoc.getManagedSystemId()));
        }
        return ids;
    }
    
	public int getSoftwareInstallationId() {
		return softwareInstallationId;
	}
	
    public void setSoftwareInstallationId(int softwareInstallationId) {
		this.softwareInstallationId = softwareInstallationId;
	}
	
    public String getDescription() {
		return description;
	}
	
    public void setDescription(String description) {
		this.description = description;
	}

    public String getType() {
		return type;
	}
    
    public void setType(String newType) {
        type = newType;
    }
    
    /**
     * Uses the numeric id as the name, so a backup system with id 42 is named "42".
     */
    public String getName() {
        return String.valueOf(this.getId());
    }
}
