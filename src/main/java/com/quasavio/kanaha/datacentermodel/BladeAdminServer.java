/*
 * Models a blade admin server as a ManagedSystem whose lifecycle goes through a shared static DAO.
 * Creation inserts the row and then gives the new id the default access domain. Lookups by id or
 * name return null unless canRead allows the result. Update and delete call assertCanUpdate before
 * touching the database, and delete removes child objects and associations before the row itself.
 * SQL failures are rethrown as unchecked DataCenterSystemException, and the servers under a blade
 * admin server are fetched through Server rather than through this DAO.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.BladeAdminServerDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class BladeAdminServer extends ManagedSystem
{
	private static com.quasavio.kanaha.datacentermodel.dao.BladeAdminServerDAO dao = new BladeAdminServerDAO();
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Type descriptor given to the superclass by the private constructor and to
     * deleteChildObjectsAndAssociations on delete.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(BladeAdminServer.class);
    
    public BladeAdminServer()
	{
		super();
	}
    
    /**
     * Used only by the factory below, so every object it builds carries TYPE.
     */
    private BladeAdminServer(int id, String name)
	{
        super(id, TYPE, name);
	}

	public static Collection findAll(Connection context)
    {
        try
        {
            return dao.findAll(context);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Bounded form of findAll: maxResults goes to the DAO, which hands back a TruncatedCollection
	 * instead of a plain Collection.
	 */
	public static TruncatedCollection findAll(Connection conn, int maxResults)
	{
		try {
			return dao.findAll(conn, maxResults);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Delegates to Server with no canRead check and no SQLException handling in this method.
	 */
	public static Collection getServers(Connection context, boolean forUpdate, int bladeAdminServerId) {
		return Server.findByBladeAdminServer(context, bladeAdminServerId);
	}
    
    public static BladeAdminServer findById(Connection context, int id)
	{
		try {
			BladeAdminServer server = dao.findByPrimaryKey(context,id);
			// A row that canRead rejects is returned as null, so callers must handle null even for
			// an id they know exists.
			return canRead(context, server) ? server : null;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
    public static BladeAdminServer findByName(Connection context, String name)
    {
        try
        {
            BladeAdminServer result = dao.findByName(context, name);
            return canRead(context, result) ? result : null;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }    
    
    /**
     * The access check runs before the DAO write, so the row is only written once assertCanUpdate
     * has returned.
     */
    protected void doUpdate(Connection context) {
        // Check whether we can update this blade admin server.
    	assertCanUpdate(context, getId());
    	try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e); 
		}
    }

    
    /**
     * Passes -1 as the id; the returned object carries the id from the insert, not -1.
     */
    public static BladeAdminServer createBladeAdminServer(Connection context, String name) {
    	return createBladeAdminServer(context, -1, name);
    }
    
    public static BladeAdminServer createBladeAdminServer(Connection context, int id, String name) {
    	BladeAdminServer bladeAdminServer = new BladeAdminServer(id, name);
        
        // setId receives the DAO-assigned id, which can differ from the id given to the
        // constructor.
        bladeAdminServer.setId(createBladeAdminServer(context, bladeAdminServer));
        return bladeAdminServer;
    }
	
	public static int createBladeAdminServer(Connection context, BladeAdminServer bladeAdminServer)
	{
		try {
			// The insert has to come first, because setDefaultAccessDomain is keyed by the new
			// row's id.
			int bladeAdminServerId = dao.insert(context, bladeAdminServer);
			// Assign the default access domain to the new object
	        AccessControlManager.setDefaultAccessDomain(context, bladeAdminServerId);
	        return bladeAdminServerId;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e); 
		}
	}
	
	/**
	 * Instance shortcut for the static delete, using this object's own id, so the same access
	 * check applies.
	 */
	public void delete(Connection context)
	{
		delete(context, getId());
	}
	
	
	/**
	 * Children and associations are removed before the row itself so no dependent rows are left
	 * pointing at a deleted id. Update access is checked first, as in BootServer.delete.
	 */
	public static void delete(Connection context, int id) {
		// Check whether we can update this blade admin server.
		assertCanUpdate(context, id);
		try {
			// Delete child objects and associations
        	deleteChildObjectsAndAssociations(context,id,BladeAdminServer.TYPE);
			dao.delete(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The search name is passed to the DAO unchanged, and unlike findById and findByName the
	 * results are not filtered through canRead.
	 */
	public static Collection findByNameSearch(Connection conn, String name) {
		try {
			return dao.findByNameSearch(conn, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Same search, with the result count bounded by maxResults and returned as a
	 * TruncatedCollection.
	 */
	public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
		try {
			return dao.findByNameSearch(conn, maxResults, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
}
