/*
 * Exercises groups in a Derby test database: a dynamic server group whose members come from a
 * stored query, a static group nesting a server group, and the cleanup when a member server or a
 * server group is deleted. Memberships are checked both through Group finders and through
 * GroupMembership rows, which record direct and indirect membership. Each test creates its objects
 * on one connection and rolls it back in a finally block.
 */
package com.ibm.tivoli.tpm.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tivoli.tpm.report.Query;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

public class GroupTest {

	/**
	 * A dynamic server group takes as members the servers its query selects, and they report it
	 * among their groups; members cannot be added to it by hand.
	 */
	@Test
	public void dynamicServerGroupTakesItsMembersFromItsQuery() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			// The ports 2201 and 2202 given to dyn-a and dyn-b match the query's tcp_port IN list;
			// dyn-other's 80 does not, so it is left out of the group.
			Server a = Server.createServer(conn, "dyn-a", false, false, 2201, null, null, null);
			Server.createServer(conn, "dyn-b", false, false, 2202, null, null, null);
			Server other = Server.createServer(conn, "dyn-other", false, false, 80, null, null, null);
			Query query = Query.createQuery(conn, "<query name='dyn-q' primary-id-field='srv.server_id'>"
				+ "<select><field name='srv.server_id'/></select><join firstTable='server srv'/>"
				+ "<where><condition name='srv.tcp_port' operation='IN'><values><value name='2201'/><value name='2202'/></values></condition></where>"
				+ "</query>");
			// The group is created from the query's id instead of a member list, which makes it a
			// dynamic group.
			ServerGroup group = ServerGroup.createServerGroup(conn, "dyn-group", null, query.getIntegerId());

			Collection names = new HashSet();
			for (Iterator i = group.findTopLevelServers(conn).iterator(); i.hasNext();) {
				names.add(((Server) i.next()).getName());
			}
			assertEquals(new HashSet(Arrays.asList(new String[] { "dyn-a", "dyn-b" })), names);
			// The dynamic membership shows from the server's side as well: dyn-a reports the
			// group, dyn-other reports none.
			assertTrue(Group.findGroupsWithDCMObject(conn, a.getId()).contains(Group.findById(conn, group.getId())));
			assertTrue(Group.findGroupsWithDCMObject(conn, other.getId()).isEmpty());
			try {
				// A hand-added member must raise DataCenterSystemException with
				// COPGRP008ECannotAddMemberToDynamicGroup; reaching fail means the group took the
				// member.
				group.add(conn, other);
				fail("a dynamic group took a member");
			} catch (DataCenterSystemException expected) {
				assertSame(ErrorCode.COPGRP008ECannotAddMemberToDynamicGroup, expected.getErrorCode());
			}
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A static group holding a server and a nested server group records direct and indirect
	 * memberships, finds its members at every depth, and forgets a server deleted from the model.
	 */
	@Test
	public void staticGroupKeepsDirectAndIndirectMemberships() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server a = Server.createServer(conn, "st-a", false, false, 22, null, null, null);
			Server c = Server.createServer(conn, "st-c", false, false, 22, null, null, null);
			// c belongs to inner directly; outer will hold inner and a, so c reaches outer only
			// through inner.
			ServerGroup inner = ServerGroup.createServerGroup(conn, "st-inner", null, Arrays.asList(new Server[] { c }));
			Group outer = Group.createGroup(conn, "st-outer", null, Group.UNTYPED_GROUP);
			assertTrue(outer.add(conn, inner.getId()));
			assertTrue(outer.add(conn, a.getId()));

			assertTrue(GroupMembership.findbyGroupIdAndObjectId(conn, inner.getId(), c.getId(), true) != null);
			// The true flag above fetched c's direct row in inner; false fetches c's indirect row
			// in outer, whose count is 1 because only inner leads c into outer.
			GroupMembership indirect = GroupMembership.findbyGroupIdAndObjectId(conn, outer.getId(), c.getId(), false);
			assertEquals(1, indirect.getIndirectMemberRefCount());
			// The type finder returns only a, the server outer holds directly, while
			// findAllNestedNonGroupsForGroup also returns c through inner and leaves out the group
			// itself.
			assertEquals(new HashSet(Arrays.asList(new Integer[] { a.getIntegerId() })),
				Group.findDcmObjectIdsInGroupByDcmObjectType(conn, outer.getId(), Server.TYPE));
			assertEquals(new HashSet(Arrays.asList(new Integer[] { a.getIntegerId(), c.getIntegerId() })),
				Group.findAllNestedNonGroupsForGroup(conn, outer.getId()));
			// c is counted in one group only, inner; its indirect membership of outer is not
			// reported here.
			assertEquals(1, Group.findGroupsWithDCMObject(conn, c.getId()).size());

			// Deleting c removes its memberships, direct and indirect, so only a is left among
			// outer's nested non-groups.
			Server.delete(conn, c.getId());
			assertTrue(GroupMembership.findAllByObjectId(conn, c.getId()).isEmpty());
			assertEquals(new HashSet(Arrays.asList(new Integer[] { a.getIntegerId() })),
				Group.findAllNestedNonGroupsForGroup(conn, outer.getId()));
			// remove answers true for each member present; after removing both, outer is empty.
			assertTrue(outer.remove(conn, a.getId()));
			assertTrue(outer.remove(conn, inner.getId()));
			assertTrue(outer.isEmpty(conn));
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Deleting a server group deletes the memberships it holds: the server group nested in it is
	 * top level again and the servers keep only their memberships of the groups still there.
	 */
	@Test
	public void deletedServerGroupLeavesNoMembershipPointingAtIt() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server web = Server.createServer(conn, "del-web", false, false, 80, null, null, null);
			Server db = Server.createServer(conn, "del-db", false, false, 5432, null, null, null);
			ServerGroup dbTier = ServerGroup.createServerGroup(conn, "del-db-tier", null, Arrays.asList(new Server[] { db }));
			ServerGroup webFarm = ServerGroup.createServerGroup(conn, "del-web-farm", null, Arrays.asList(new Server[] { web }));
			Group everything = Group.createGroup(conn, "del-everything", null, Group.UNTYPED_GROUP);
			// dbTier goes into webFarm and webFarm into everything, so dbTier is no longer top
			// level.
			assertTrue(webFarm.add(conn, dbTier.getId()));
			assertTrue(everything.add(conn, webFarm.getId()));
			assertFalse(dbTier.isTopLevel(conn));

			// Deleting webFarm removes the memberships it holds (web and dbTier) and its own
			// membership of everything, so web has none left.
			ServerGroup.delete(conn, webFarm.getId());
			assertTrue(GroupMembership.findAllByGroupId(conn, webFarm.getId()).isEmpty());
			assertTrue(GroupMembership.findAllByObjectId(conn, web.getId()).isEmpty());
			// db keeps one membership, in dbTier; the indirect ones through webFarm and everything
			// are gone.
			assertEquals(1, GroupMembership.findAllByObjectId(conn, db.getId()).size());
			// dbTier is nested in no group now, while db still reaches exactly one group, dbTier.
			assertTrue(Group.findGroupsWithDCMObjectNested(conn, dbTier.getId()).isEmpty());
			assertTrue(Group.findGroupsWithDCMObjectNested(conn, db.getId()).contains(Group.findById(conn, dbTier.getId())));
			assertEquals(1, Group.findGroupsWithDCMObjectNested(conn, db.getId()).size());
			assertTrue(dbTier.isTopLevel(conn));
			assertTrue(Group.findTopLevelGroups(conn).contains(Group.findById(conn, dbTier.getId())));
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
