/*
 * Checks that a cluster node placed in a cluster domain, and in one of that domain's resource
 * groups, is found again through the domain's node and managed-system lookups and through the
 * domain's resource-group links. The chain leads back to the server the node was made for. The
 * connection is rolled back at the end.
 */
package com.quasavio.kanaha.datacentermodel;

import static org.junit.Assert.assertEquals;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.util.Collection;

import org.junit.Test;

public class ClusterDomainNodeTest {

	/**
	 * A node put into a cluster domain and into one of the domain's resource groups is found again
	 * through the domain and through the group, and leads back to the server it stands for.
	 */
	@Test
	public void findsNodeThroughDomainAndResourceGroup() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			// The UNKNOWN state name fills both state arguments of the domain and both of the
			// node's domain membership.
			String unknown = SoftwareState.UNKNOWN.getName();
			ClusterDomain domain = ClusterDomain.createClusterDomain(conn, "cnode2-domain",
					ClusterDomainType.MGT_SRV_DOMAIN.getName(), "cnode2 domain", unknown, unknown, null);
			Server server = Server.createServer(conn, "cnode2-server", false, false, 22, null, null, null);
			// The node is made from the server's id; getAllManagedSystems below maps it back to
			// that server.
			ClusterNode node = ClusterNode.createClusterNode(conn, server.getId());
			domain.createClusterNodeInClusterDomain(conn, node.getClusterNodeId(), "node 1", true, unknown, unknown);
			ResourceGroup group = ResourceGroup.createResourceGroup(conn, "failover", "cnode2-group", null, null);
			ClusterDomainResourceGroup.createClusterDomainResourceGroup(conn, domain.getId(), group.getId());
			// Membership in the group also carries the domain's integer id, and the lookup by
			// resource group below filters on both ids.
			group.createClusterNodeInResourceGroup(conn, group.getId(), node.getClusterNodeId(), domain.getIntegerId());

			ClusterDomain found = ClusterDomain.findByName(conn, "cnode2-domain");
			ClusterNode[] nodes = found.getClusterNodes(conn);
			assertEquals(1, nodes.length);
			assertEquals(node.getClusterNodeId(), nodes[0].getClusterNodeId());
			ManagedSystem[] systems = found.getAllManagedSystems(conn);
			assertEquals(1, systems.length);
			// One node gives one managed system, the server created above.
			assertEquals(server.getId(), systems[0].getId());

			Collection groups = ClusterDomainResourceGroup.findByClusterDomainId(conn, found.getId());
			assertEquals(1, groups.size());
			int groupId = ((ClusterDomainResourceGroup) groups.iterator().next()).getResourceGroupId();
			assertEquals("cnode2-group", ResourceGroup.findById(conn, groupId).getDisplayName());
			// Both the domain's integer id and the group id are needed; the single member found
			// must be the node created above.
			Collection members = ClusterDomain.getClusterNodeInResourceGroupsByResourceGroup(conn, found.getIntegerId(), groupId);
			assertEquals(1, members.size());
			assertEquals(node.getClusterNodeId(), ((ClusterNodeInResourceGroup) members.iterator().next()).getClusterNodeId());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
