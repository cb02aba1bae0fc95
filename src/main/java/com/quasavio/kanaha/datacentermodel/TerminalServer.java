/*
 * Models a terminal server as a managed system that also carries a failed flag, and keeps all of
 * its persistence in static methods that delegate to one shared DAO. Every DAO SQLException is
 * rethrown as an unchecked DataCenterSystemException, so callers don't need to catch it. Creation
 * inserts the row and then assigns a default access domain using the new id. Updates and deletes
 * first call assertCanUpdate. findById returns null for a server the caller may not read. Deletion
 * notifies the networking component, then removes child objects and associations, and only then
 * deletes the row.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.TerminalServerDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class TerminalServer extends ManagedSystem implements Failable {
    
	private static com.quasavio.kanaha.datacentermodel.dao.TerminalServerDAO dao = new TerminalServerDAO();
    
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
                                               "5724-F75\n" +
											   "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
											   "All Rights Reserved\n" +
											   "US Government Users Restricted Rights -" +
                                               "Use, duplication or \n" +
                                               "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * This type is passed to the private constructor and to deleteChildObjectsAndAssociations, so
     * created objects and child cleanup are both tied to this class's type.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(TerminalServer.class);        
	private boolean failed;

    public TerminalServer() {
        super();
    }
    
    private TerminalServer(int id,DcmObjectType type,String name) {
        super(id,type,name);
    }
    
    public boolean isFailed() {
        return failed;
    }    

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

	/**
	 * The permission check comes before the write, so a refused caller never reaches dao.update.
	 */
	protected void doUpdate(Connection context) {
        assertCanUpdate(context,getId());
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
    public static Collection findAll(Connection context, boolean forUpdate){
        try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * This bounded variant returns a TruncatedCollection built by the DAO with at most maxResults
     * entries.
     */
    public static TruncatedCollection findAll(Connection conn, int maxResults){
        try {
            return dao.findAll(conn, maxResults);
        }catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }        
    }

    public static TerminalServer createTerminalServer(Connection context,String name) {
        // The -1 here is only a placeholder; the three-argument overload replaces it with the id
        // returned by the insert.
        return createTerminalServer(context,-1,name);
    }
    
    public static TerminalServer createTerminalServer(Connection context,int id, String name) {
        TerminalServer tServer = new TerminalServer(id, TYPE, name);
        // The id returned by the insert overwrites whatever id the constructor received, so the
        // caller always gets back the inserted id.
        tServer.setId(createTerminalServer(context, tServer));
        return tServer;
    }
    
    public static int createTerminalServer(Connection context, TerminalServer tServer) {
		try {
			int tServerId = dao.insert(context, tServer);
			// The access domain is set immediately, using the id just returned. If the insert
			// throws, this line is skipped and no domain is assigned.
			AccessControlManager.setDefaultAccessDomain(context, tServerId);
			return tServerId;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    public static TerminalServer findById(Connection context, boolean forUpdate,int id) {
		try {
			TerminalServer server = dao.findByPrimaryKey(context, id);
			// A server the caller may not read comes back as null, so the caller can't tell a
			// hidden server from a missing one.
			return canRead(context,server) ? server : null;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }    
    
	/**
	 * Delete a Terminal Server and its child objects and associations
	 */
    public void delete(Connection context) throws DataCenterException {
    	delete(context, getId());
    }    

	/**
	 * Delete a Terminal Server and its child objects and associations
	 */
	public static void delete(Connection context, int id) throws DataCenterException {
        // The check runs before any deletion step, so a refused caller leaves the networking data,
        // the children and the row untouched.
        assertCanUpdate(context,id);
		try {
			// The order matters: dependents are cleared first and the row goes last. This method
			// does no rollback, so if a later step throws, the earlier steps stay applied unless
			// the connection's transaction is rolled back.
			ComponentFactory.getNetworkingComponent().onDeleteTerminalServer(context, id);
			ManagedSystem.deleteChildObjectsAndAssociations(context, id, TYPE);
			dao.delete(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    public static Collection findByNameSearch(Connection conn, String name) {
        try {
            return dao.findByNameSearch(conn, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

   /**
    * Same name search as the unbounded overload, but the result is capped at maxResults and
    * returned as a TruncatedCollection.
    */
   public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
        try {
            return dao.findByNameSearch(conn, maxResults, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }   
}
