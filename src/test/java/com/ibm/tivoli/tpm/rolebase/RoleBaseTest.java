/*
 * Tests the role-based access model: user-defined groups, their nesting, the users they hold, the
 * predefined roles given to them and the external roles mapped onto those roles. The first test
 * creates each link and reads it back through its finder, then deletes a mapping and a nesting.
 * The second deletes a group in the middle of a nesting chain and checks that no association row
 * still names it. Both tests roll back at the end, so the fixed names used here stay free for the
 * next run.
 */
package com.ibm.tivoli.tpm.rolebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessDomain;
import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;

import org.junit.Test;

public class RoleBaseTest {

	/**
	 * A user-defined group nested in another, holding a user, with a predefined role given to the
	 * outer group and an external role mapped onto that role, is found back through each link;
	 * the mapping and the nesting can be deleted again, leaving the groups in place.
	 */
	@Test
	public void userDefinedGroupsNestHoldUsersAndTakeRoles() throws Exception {
		// All rows below live only in this connection's transaction and are undone in the finally
		// block.
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			UserDefinedGroup parent = UserDefinedGroup.createUserDefinedGroup(conn, "rb-admins", "admins");
			// This form takes a display name as its last argument, which the lookup below reads
			// back as "Night shift".
			UserDefinedGroup child = UserDefinedGroup.createUserDefinedGroup(conn, "rb-night", "night shift", "Night shift");
			// A user needs an access domain, so one is created inline.
			User user = User.createUser(conn, "rb-bob", false, AccessDomain.createAccessDomain(conn, "rb-domain", null));
			TPMPredefinedGroup role = TPMPredefinedGroup.createTPMPredefinedGroup(conn, "rb-operator", "operators");
			ExternalRole external = ExternalRole.createExternalRole(conn, "rb-ldap-ops", "from LDAP", "cn=ops");

			// Parent id comes first and child id second; the lookup by child below must return the
			// parent as its parent id.
			NestingGroupAssoc nesting = NestingGroupAssoc.createNestingGroupAssoc(conn, parent.getUserDefinedGroupId(), child.getUserDefinedGroupId());
			// User id comes first, then the group id; the user is placed in the child group, not
			// the parent.
			GroupEndUserAssoc.createGroupEndUserAssoc(conn, user.getUserId(), child.getUserDefinedGroupId());
			// The role id comes first, then the group id; the role is given to the outer group.
			UserGroupRoleAssoc.createUserGroupRoleAssoc(conn, role.getTpmPredefinedGroupId(), parent.getUserDefinedGroupId());
			// The mapping is kept so that it can be deleted by its id further down.
			TPMExternalRoleAssoc mapping = TPMExternalRoleAssoc.createTPMExternalRoleAssoc(conn, role.getTpmPredefinedGroupId(), external.getExternalRoleId());

			// findByName returns a collection; inside this transaction only one group has this
			// name.
			UserDefinedGroup found = (UserDefinedGroup) UserDefinedGroup.findByName(conn, "rb-night").iterator().next();
			assertEquals("Night shift", found.getDisplayName());
			// No type was passed when the group was created, yet it reads back as "NORMAL".
			assertEquals("NORMAL", found.getType());
			assertEquals(parent.getUserDefinedGroupId(),
				((NestingGroupAssoc) NestingGroupAssoc.findByChildUserGroupId(conn, found.getUserDefinedGroupId()).iterator().next()).getParentUserGroupId());
			// The group a user belongs to is read through getUserDefinedRoleId, which must equal
			// the child group's id.
			assertEquals(found.getUserDefinedGroupId(),
				((GroupEndUserAssoc) GroupEndUserAssoc.findByUserId(conn, user.getUserId()).iterator().next()).getUserDefinedRoleId());
			assertEquals(role.getTpmPredefinedGroupId(),
				((UserGroupRoleAssoc) UserGroupRoleAssoc.findByuserGroupId(conn, parent.getUserDefinedGroupId()).iterator().next()).getTpmRoleId());
			assertEquals(role.getTpmPredefinedGroupId(),
				((TPMExternalRoleAssoc) TPMExternalRoleAssoc.findByExternalRoleId(conn, external.getExternalRoleId()).iterator().next()).getTpmRoleId());
			assertEquals("cn=ops", ((ExternalRole) ExternalRole.findByName(conn, "rb-ldap-ops").iterator().next()).getExternalIdString());

			// The mapping is deleted through the static method by id, while the nesting below is
			// deleted through its own instance.
			TPMExternalRoleAssoc.delete(conn, mapping.getTpmExternalRoleId());
			assertTrue(TPMExternalRoleAssoc.findByExternalRoleId(conn, external.getExternalRoleId()).isEmpty());
			nesting.delete(conn);
			// The pair lookup gives null once the nesting is gone, while the child group itself is
			// still found.
			assertNull(NestingGroupAssoc.findByParentChildUserGroupIds(conn, parent.getUserDefinedGroupId(), child.getUserDefinedGroupId()));
			assertNotNull(UserDefinedGroup.findById(conn, child.getUserDefinedGroupId()));
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Deleting a user-defined group deletes its users, its nestings on either side and its roles.
	 */
	@Test
	public void deletedUserDefinedGroupLeavesNoRowPointingAtIt() throws Exception {
		// Rolled back in the finally block like the test above.
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			UserDefinedGroup parent = UserDefinedGroup.createUserDefinedGroup(conn, "del-admins", "admins");
			UserDefinedGroup group = UserDefinedGroup.createUserDefinedGroup(conn, "del-ops", "ops");
			UserDefinedGroup child = UserDefinedGroup.createUserDefinedGroup(conn, "del-night", "night shift");
			User user = User.createUser(conn, "del-bob", false, AccessDomain.createAccessDomain(conn, "del-domain", null));
			TPMPredefinedGroup role = TPMPredefinedGroup.createTPMPredefinedGroup(conn, "del-operator", "operators");
			// These two nestings form parent, group, child, so the group is a child in one row and
			// a parent in the other.
			NestingGroupAssoc.createNestingGroupAssoc(conn, parent.getUserDefinedGroupId(), group.getUserDefinedGroupId());
			NestingGroupAssoc.createNestingGroupAssoc(conn, group.getUserDefinedGroupId(), child.getUserDefinedGroupId());
			GroupEndUserAssoc.createGroupEndUserAssoc(conn, user.getUserId(), group.getUserDefinedGroupId());
			UserGroupRoleAssoc.createUserGroupRoleAssoc(conn, role.getTpmPredefinedGroupId(), group.getUserDefinedGroupId());

			// One delete is expected to clear all four association rows. The checks look each link
			// up from its other end or by the old id, since the group row itself is gone.
			group.delete(conn);
			assertTrue(NestingGroupAssoc.findByParentUserGroupId(conn, parent.getUserDefinedGroupId()).isEmpty());
			assertTrue(NestingGroupAssoc.findByChildUserGroupId(conn, child.getUserDefinedGroupId()).isEmpty());
			assertTrue(GroupEndUserAssoc.findByUserId(conn, user.getUserId()).isEmpty());
			assertTrue(UserGroupRoleAssoc.findByuserGroupId(conn, group.getUserDefinedGroupId()).isEmpty());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
