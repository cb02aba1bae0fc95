package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoveryExecutionDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Data-access class for the execution of a discovery on a managed system.
 */

public class DiscoveryExecution extends DomainObject {

    /**
     * Declared as the DAO interface type but built from the Oracle implementation; one shared
     * instance serves all calls.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.DiscoveryExecutionDAO dao =
        new DiscoveryExecutionDAO();
    
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private int id;
    private int discoveryId;
    private int managedSystemId;
    private Date lastDriftCheck;

	/**
     * Default constructor.
     */
    public DiscoveryExecution() {
    }

    /**
     * Private constructor.
     *  
     */
    
    private DiscoveryExecution(int id, int discoveryId, int managedSystemId, Date lastDriftCheck) {
    		// No database work happens here; the factory methods insert the row after building the
    		// object.
    		this.id = id;
		this.discoveryId = discoveryId;
		this.managedSystemId = managedSystemId;
        this.lastDriftCheck = lastDriftCheck;
    }
    
    /**
     * @return Returns the discoveryId.
     */
    public int getDiscoveryId() {
        return discoveryId;
    }
    /**
     * @return Returns the managedSystemId.
     */
    public int getManagedSystemId() {
        return managedSystemId;
    }
    
    /**
     * @return Returns the lastDriftCheck.
     */
    public Date getLastDriftCheck() {
        return lastDriftCheck;
    }
    
    /**
     * @param discoveryId The discoveryId to set.
     */
    public void setDiscoveryId(int discoveryId) {
        this.discoveryId = discoveryId;
    }
    /**
     * @param managedSystemId The managedSystemId to set.
     */
    public void setManagedSystemId(int managedSystemId) {
        this.managedSystemId = managedSystemId;
    }
    
    /**
     * @param lastDriftCheck The lastDriftCheck to set.
     */
    public void setLastDriftCheck(Date lastDriftCheck) {
        this.lastDriftCheck = lastDriftCheck;
    }
    
    /**
     * Finds a discovery execution with given id.
     * 
     * @param context Database connection to use.
     * @param id Id of discovery execution to find.
     * @return Requested discovery execution.
     */
    public static DiscoveryExecution findById(Connection context, int id) {
        try {
            // Returns what the DAO returns, so the result for an unknown ID depends on the DAO.
            return dao.findByPrimaryKey(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
  
    /**
     * Finds discovery executions for a managed system
     * 
     * @param context Database connection to use.
     * @param systemId Id of managed system.
     * @return Requested discovery executions.
     */
    public static Collection findByManagedSystem(Connection context, int systemId) {
        try {
            return dao.findByManagedSystemId(context, systemId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByDiscovery(Connection context, int id){
    	try {
            return dao.findByDiscoveryId(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Writes this discovery execution back to the database.
     *  
     */
    protected void doUpdate(Connection context) {

        try {
            // Saves every field of this object, so the in-memory values replace the stored row.
            dao.update(context,this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
	 * Delete a discovery execution from the EDCM.
     * 
     * @param context Connection to the EDCM.
     */
    public void delete(Connection context) {
        // Deletes by this object's ID; the object itself is left as is and should not be used
        // afterwards.
        delete(context, id);
    }

    /**
	 * Delete a discovery execution from the EDCM.
     * 
     * @param context Connection to the EDCM.
     * @param id Id of the discovery execution.
     */
    public static void delete(Connection context, int id) {

        try {
            dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Factory method for creating discovery execution.
     * 
     * @param context Database connection.
     * @param discoveryId Id of discovery.
     * @param managedSystemId Id of managed system.
     * @param lastDriftCheck Time of last drift check or execution of discovery.
     * @return DiscoveryExecution object for the created discovery execution.
     */
    public static DiscoveryExecution createDiscoveryExecution(Connection context, int discoveryId, int managedSystemId,Date lastDriftCheck) {
    	// Passes -1 as the ID, the value used for an object with no ID assigned yet.
    	return createDiscoveryExecution(context, -1,  discoveryId, managedSystemId, lastDriftCheck);
    }
    
    /**
     * Factory method for creating discovery execution.
     * 
     * @param context Database connection.
     * @param id Id of discovery execution.
     * @param discoveryId Id of discovery.
     * @param managedSystemId Id of managed system.
     * @param lastDriftCheck Time of last drift check or execution of discovery.
     * @return DiscoveryExecution object for the created discovery execution.
     */
    public static DiscoveryExecution createDiscoveryExecution(Connection context, int id, int discoveryId, int managedSystemId,Date lastDriftCheck) {

        DiscoveryExecution discoveryExecution =
            new DiscoveryExecution(id, discoveryId, managedSystemId, lastDriftCheck);

        try {
			// Unlike the audit classes, the insert result is not read back, so the object keeps
			// the ID it was built with, including -1 from the overload above.
			dao.insert(context, discoveryExecution);
		} catch (SQLException e) {
		    throw new DataCenterSystemException(e);
		}
		
        return discoveryExecution;
    }

	public static DiscoveryExecution findByDiscoveryAndManagedSystem(Connection context, int discoveryId, int systemId) {
        try {
            // Looks up the single execution for a discovery and managed-system pair; the return
            // type allows at most one.
            return dao.findByDiscoveryAndManagedSystemId(context, discoveryId,systemId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}

	public int getId() {
		return id;
	}

	public void setId(int i) {
		id = i;
	}
}
