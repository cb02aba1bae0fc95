/*
 * Stores one link between a backup system and a managed system as its own row with a generated id.
 * Rows are made by create and removed by the pair-based delete, which first resolves the pair to a
 * row id. The class has no in-place update, so moving a link means deleting it and creating a new
 * one. Every call goes through one shared DAO, with SQLException rethrown as
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BackupSystemManagedSystemAssocDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class BackupSystemManagedSystemAssoc extends DomainObject {
    
    /**
     * Constant containing the copyright notice
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
            + "5724-F75\n" //$NON-NLS-1$
            + "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
            + "All Rights Reserved\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
    
    private static BackupSystemManagedSystemAssocDAO dao = new BackupSystemManagedSystemAssocDAO();

    private int id;
    private int backupSystemId;
    private int managedSystemId;    
    
    public BackupSystemManagedSystemAssoc() {
    }
        
    /**
     * The id starts at -1 and stays there until create stores the key that the insert returns.
     */
    private BackupSystemManagedSystemAssoc(int backupSystemId, int managedSystemId) {
        super();
        
        this.id = -1;
        this.backupSystemId = backupSystemId;
        this.managedSystemId = managedSystemId;
    }
    
    /**
     * Inserts the link at once, with no check for an existing row for the same pair.
     */
    static BackupSystemManagedSystemAssoc create(Connection conn, int backupSystemId, int managedSystemId) {
        BackupSystemManagedSystemAssoc assoc = new BackupSystemManagedSystemAssoc(backupSystemId, managedSystemId);
        try {
            assoc.setId(dao.insert(conn, assoc));
            return assoc;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
    
    /**
     * Deletes by this object's pair of ids, not by its own id, so the row found for that pair is
     * the one removed.
     */
    public void delete(Connection conn) {
        delete(conn, this.getBackupSystemId(), this.getManagedSystemId());
    }
    
    /**
     * Looks up the pair first and deletes by the row id it finds. A pair that has no row deletes
     * nothing and does not throw.
     */
    static void delete(Connection conn, int backupSystemId, int managedSystemId) {
        try {
            BackupSystemManagedSystemAssoc assoc = dao.findByBackupSystemAndManagedSystem(conn, backupSystemId, managedSystemId);
            if (assoc != null) {
                dao.delete(conn, assoc.getId());
            }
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
    
    static Collection findByBackupSystem(Connection conn, int backupSystemId) {
        try {
            return dao.findByBackupSystem(conn, backupSystemId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }    

    static BackupSystemManagedSystemAssoc findByBackupSystemAndManagedSystem(Connection conn, int backupSystemId, int managedSystemId) {
        try {
            return dao.findByBackupSystemAndManagedSystem(conn, backupSystemId, managedSystemId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }    
    
    public int getManagedSystemId() {
        return managedSystemId;
    }

    public int getBackupSystemId() {
        return backupSystemId;
    }

    public int getId() {
        return id;
    }

    public void setManagedSystemId(int i) {
        managedSystemId = i;
    }

    public void setBackupSystemId(int i) {
        backupSystemId = i;
    }

    public void setId(int i) {
        id = i;
    }
    
    /**
     * Always throws UnsupportedOperationException, so a link cannot be changed in place. To move a
     * link, delete it and create a new one.
     */
    protected void doUpdate(Connection context) {
        throw new UnsupportedOperationException();
    }

}
