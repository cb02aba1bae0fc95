/*
 * Links spare pools and servers for access group inheritance. A pool's children are its servers,
 * and a server's parent is the spare pool it belongs to, if it has one. When a server is updated
 * and moves away from a pool, the handler reports that former pool's id. All lookups go through
 * the SparePool and Server finders on the given connection.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementation of {@link AccessGroupInheritanceHandler} for spare pool and server.
 */
public class SparePoolAndServer implements AccessGroupInheritanceHandler {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
            + "5724-F75\n"
            + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule "
            + "Contract with Example Vendor.";

    /*
     * (non-Javadoc)
     * @see com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceHandler#getImmediatedChildren(java.sql.Connection,
     *      int)
     */
    public DcmObject[] getImmediatedChildren(Connection conn, int poolId) {
        // The pool's servers are copied into a typed DcmObject array, so a pool with no servers
        // yields an empty array rather than null.
        Collection coll = SparePool.getServers(conn, false, poolId);
        return (DcmObject[]) coll.toArray(new DcmObject[0]);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceHandler#getImmediateParents(java.sql.Connection,
     *      int)
     */
    public DcmObject[] getImmediateParents(Connection conn, int serverId) {
        Server server = Server.findById(conn, false, serverId);
        // A server with no pool has no parent, so an empty array is returned instead of calling
        // the pool finder with a missing id.
        if (server.getPoolId() == null) {
            return new DcmObject[0];
        }
        DcmObject dcmObj = SparePool.findById(conn, server.getPoolId().intValue());
        DcmObject[] parents = { dcmObj };
        return parents;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceHandler#getParentIdForPreUpdate(java.sql.Connection,
     *      com.quasavio.kanaha.datacentermodel.DcmObject,
     *      com.quasavio.kanaha.datacentermodel.DcmObject)
     */
    public Integer[] getParentIdForPreUpdate(Connection conn, DcmObject preUpdate, DcmObject postUpdate) {
        ArrayList parentIds = new ArrayList();
        Integer prePoolId = ((Server) preUpdate).getPoolId();
        Integer postPoolId = ((Server) postUpdate).getPoolId();
        // This is a null-safe test for a changed pool: pre 5, post 7 and pre 5, post null both
        // count as changed, while pre 5, post 5 does not.
        if (prePoolId == null ? postPoolId != null : !prePoolId.equals(postPoolId)) {
            Server server = (Server) preUpdate;
            // The change test also passes when the pool goes from null to 7, and then there is no
            // former pool to report, so the result stays empty.
            if (server.getPoolId() != null) {
                parentIds.add(server.getPoolId()); 
            }
        }
        // The result holds at most one id, the server's former pool.
        return (Integer[]) parentIds.toArray(new Integer[0]);
    }

}
