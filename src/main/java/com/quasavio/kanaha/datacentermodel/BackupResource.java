/*
 * Models a typed backup target that belongs to a software resource, and holds the database
 * operations for it. New instances take their device model from the owning software resource and
 * get their id from the DAO insert. Lookups, creation and deletion go through one shared DAO, and
 * SQLException is rethrown as DataCenterSystemException. Deletion removes dependent backup entries
 * and child objects before the row itself. Backup entries are created against a BackupSystem, and
 * managedBy checks whether that system covers the resource's managed system.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BackupResourceDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class BackupResource extends DcmObject 
{

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\nUS Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor";
    public static final DcmObjectType TYPE = DcmObjectType.getType(BackupResource.class);    
    /**
     * One DAO instance is shared by all static and instance methods for their database access.
     */
    private static BackupResourceDAO dao = new BackupResourceDAO();


    /**
     * Id of the owning SoftwareResource. It is also the key used to look that resource up for the
     * device model and managed system.
     */
    private int softwareResourceId;
    private String description;    
    private String type;    


    /**
     * Leaves every field at its default; values are filled in afterwards through the setters.
     */
    public BackupResource()
    {       
    }
    

    /**
     * @see #createBackupResource(Connection, String, int, String)
     */    
    private BackupResource(Connection conn, String type, int softwareResourceId, String description)
    {
        // The software resource id must be set before initDeviceModel runs, because that method
        // looks the resource up by this id.
        setObjectType(TYPE);
        setType(type);
        setSoftwareResourceId(softwareResourceId);
        setDescription(description);
        initDeviceModel(conn);
    }

    
    private void initDeviceModel(Connection conn)
    {
        // Reads the resource without locking, since forUpdate is false, and copies its device
        // model id onto this object.
        SoftwareResource installation = getSoftwareResource(conn, false);
        setDeviceModelId(installation.getDeviceModelId());
    }

    
    /**
     * Static creator method
     */
	static BackupResource createBackupResource(Connection conn, String type, int softwareResourceId, String description)
	{
	    BackupResource backupResource = new BackupResource(conn, type, softwareResourceId, description);
  	    try
        {
            // The object has no id until the insert returns one. SQL failures surface as the
            // unchecked DataCenterSystemException, and nothing is returned in that case.
            backupResource.setId(dao.insert(conn, backupResource));            
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        } 

        return backupResource;
	}

    
	static Collection findBySoftwareResourceId(Connection conn, int softwareResourceId)
	{
	    try
        {
            // Returns every backup resource stored for the given software resource id.
            return dao.findBySoftwareResource(conn, softwareResourceId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
	}

	
	/**
	 * Find by software resource and type
	 */
	static BackupResource findBySoftwareResourceAndType(Connection conn, int softwareResourceId, String type)
	{
	    try
        {
            // Looks up a single resource by owner and type, returning whatever the DAO yields for
            // that pair.
            return dao.findBySoftwareResourceAndType(conn, softwareResourceId, type);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
	}

	
	/**
	 * Find the backup resources of a software resource that can be used for backups.
	 */
	static Collection findBySoftwareResourceForBackup(Connection conn, int softwareResourceId)
	{
	    try
        {
            return dao.findBySoftwareResourceForBackup(conn, softwareResourceId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
	}

	
    public static BackupResource findById(Connection conn, int id)
    {
        try
        {            
            return dao.findByPrimaryKey(conn, id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }            
    }


    /**
     * @see #delete(Connection)
     */
    static void delete(Connection conn, int id)
    {
        // Order matters here. Backup entries are removed first, each through its own delete. Then
        // child objects and associations are removed, and only then the backup resource row.
        try
        {            
            //Delete all BackupEntries
            Iterator it = getBackupEntries(conn, id).iterator();
            while (it.hasNext())
            {
                BackupEntry backupEntry = (BackupEntry) it.next();
                backupEntry.delete(conn);
            }
            
            //Delete the object
            DcmObject.deleteChildObjectsAndAssociations(conn, id, TYPE);                        
            dao.delete(conn, id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    
    public void delete(Connection conn)
    {
        delete(conn, getId());
    }


    public Collection getBackupEntries(Connection conn)
    {
        return getBackupEntries(conn, getId());
    }


    private static Collection getBackupEntries(Connection conn, int backupResourceId)
    {
        return BackupEntry.findByBackupResource(conn, backupResourceId);
    }
    
    
    /**
     * Get a backup entry. Need to check if the entry belongs to this resource.
     */
    public BackupEntry getBackupEntry(Connection conn, int backupEntryId)
    {
        return getBackupEntry(conn, getId(), backupEntryId);
    }

    
    private static BackupEntry getBackupEntry(Connection conn, int backupResourceId, int backupEntryId)
    {
        BackupEntry backupEntry = BackupEntry.findById(conn, backupEntryId);
        
        // Returns null both when the entry does not exist and when it belongs to another backup
        // resource, so callers cannot tell these two cases apart.
        if (backupEntry != null && backupEntry.getBackupResourceId() == backupResourceId)
            return backupEntry;
        
        return null;
    }

    
    public BackupEntry createBackupEntry(Connection conn, BackupSystem backupSystem, Date date)
	{
	    return BackupEntry.createBackupEntry(conn, this, backupSystem, date);
	}
	
    
    public BackupEntry createBackupEntry(Connection conn, BackupSystem backupSystem)
    {
        // Stamps the entry with the current system time.
        return BackupEntry.createBackupEntry(conn, this, backupSystem, new Date(System.currentTimeMillis()));
    }

    
    public SoftwareResource getSoftwareResource(Connection conn, boolean forUpdate)
    {
        return SoftwareResource.findById(conn, forUpdate, getSoftwareResourceId());
    }

        
    /**
     * Checks if this BackupResource can be managed by the specified backup system, i.e.
     * if the managed system of its SoftwareResource is among the managed systems of the backup system.
     * 
     * @see SoftwareResource#getManagedSystemId()
     * @see BackupSystem#getManagedSystemsId(Connection)
     */
    public boolean managedBy(Connection conn, BackupSystem backupSystem)
    {
        // Reloads the software resource on each call. The result is true only when its managed
        // system id is in the backup system's collection of managed system ids.
        Integer managedSystemId =  getSoftwareResource(conn, false).getManagedSystemId();
        return backupSystem.getManagedSystemsId(conn).contains(managedSystemId);
    }
    
    
    /*===========================================================================
     * Accessors
     */
    public int getSoftwareResourceId()
    {
        return softwareResourceId;
    }

    public void setSoftwareResourceId(int softwareResourceId)
    {
        this.softwareResourceId = softwareResourceId;
    }

    
    public String getDescription()
    {
        return description;
    }
    
    
    public void setDescription(String description)
    {
        this.description = description;
    }

    
    public String getType()
    {
        return type;
    }

    
    public void setType(String type)
    {
        this.type = type;
    }

    
    public String getName()
    {
	    // The name is simply the numeric id as text; for example, id 42 gives "42".
	    return String.valueOf(getId());
    }


}
