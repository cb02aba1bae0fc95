/*
 * Supplies the inheritance links between clusters and servers: a cluster's children are its
 * servers, and a server's only parent is the cluster it belongs to, if any. When a server is
 * updated, getParentIdForPreUpdate reports the cluster it belonged to before, but only if the
 * update changed its cluster id.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.Server;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;

public class ClusterAndServerInheritance implements AccessGroupInheritanceHandler {

    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public DcmObject[] getImmediatedChildren(Connection conn, int id) {
        // Here id is a cluster id; the returned array has one entry per server found and is empty
        // when the cluster has none.
        Collection servers = Cluster.getServers(conn, false, id);
        return (DcmObject[])servers.toArray(new DcmObject[0]);
    }

    public Integer[] getParentIdForPreUpdate(Connection conn, DcmObject preUpdate,
            DcmObject postUpdate) {
        ArrayList parentIds = new ArrayList();
        // Both objects must be Server instances, or the casts throw ClassCastException.
        Integer preClusterId = ((Server)preUpdate).getClusterId();
        Integer postClusterId = ((Server)postUpdate).getClusterId();
        // Null-safe inequality test. Pre 5 and post null returns [5]. Pre 5 and post 7 returns
        // [5]. Pre null and post 7 counts as a change but adds nothing, since there was no old
        // cluster. Pre 5 and post 5 returns an empty array.
        if (preClusterId == null ? postClusterId != null : !preClusterId.equals(postClusterId)) {
            Server server = (Server)preUpdate;
            if (server.getClusterId() != null) {
                parentIds.add(server.getClusterId());
            }
        }
        return (Integer[])parentIds.toArray(new Integer[0]);

    }

    public DcmObject[] getImmediateParents(Connection conn, int id) {
        // Here id is a server id; the parent lookup goes server, then cluster id, then Cluster.
        Server server = Server.findById(conn, false, id);
        // A server with no cluster yields an empty array rather than null, so callers can iterate
        // without a check.
        if (server.getClusterId() == null) {
            return new DcmObject[0];
        } else {
            DcmObject dcmObj = Cluster.findById(conn, server.getClusterId().intValue());    
            DcmObject[] parents = new DcmObject[1];
            parents[0] = dcmObj;
            return parents;
        }
    }

}
