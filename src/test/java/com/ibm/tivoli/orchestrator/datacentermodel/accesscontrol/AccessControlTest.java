package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.Customer;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.security.Principal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

public class AccessControlTest {

	/**
	 * With access control switched on, a user holding a nested role in one access domain sees
	 * and updates the objects of that domain and of its child domain, gets the objects she creates
	 * put into her default domain, and is refused another domain's object, which leaves an
	 * invalid-access audit row behind; a superuser sees everything.
	 */
	@Test
	public void userSeesAndUpdatesOnlyObjectsOfGrantedDomains() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			// Alice's role lives in east; lab becomes its child below, so her grant reaches lab
			// too.
			AccessDomain east = grant(conn, "ac-alice", "ac-east");
			AccessDomain lab = AccessDomain.createAccessDomain(conn, "ac-east-lab", "lab");
			lab.setParent(east);
			lab.update(conn);
			AccessDomain west = AccessDomain.createAccessDomain(conn, "ac-west", "west");
			User.createUser(conn, "ac-root", true, west);
			east.addObject(conn, Customer.createCustomer(conn, "ac-cust-east").getId());
			lab.addObject(conn, Customer.createCustomer(conn, "ac-cust-lab").getId());
			Customer westCustomer = Customer.createCustomer(conn, "ac-cust-west");
			west.addObject(conn, westCustomer.getId());
			// Switched on only after every object exists and has its domain.
			enableAccessControl(conn);

			AccessControlManager.pushPrincipal(principal("ac-alice"));
			try {
				// The lab customer is visible through the child domain, not through a grant of its
				// own.
				assertEquals(names("ac-cust-east", "ac-cust-lab"), names(Customer.findAll(conn)));
				assertNull(Customer.findByName(conn, "ac-cust-west"));
				// Hidden even from a lookup by id.
				assertNull(DcmObject.findDcmObjectById(conn, false, westCustomer.getId()));
				Customer labCustomer = Customer.findByName(conn, "ac-cust-lab");
				labCustomer.setName("ac-cust-lab-renamed");
				labCustomer.update(conn);
				Customer created = Customer.createCustomer(conn, "ac-cust-new");
				// A new object goes into the creator's default domain, east.
				assertNotNull(AccessDomainMembership.findByDomainAndObjectId(conn, false, east.getAccessDomainId(), created.getId()));
				// The west customer was loaded before access control was on, so the refusal is met
				// at update time.
				westCustomer.setName("ac-cust-west-renamed");
				try {
					westCustomer.update(conn);
					fail("update outside the granted domains accepted");
				} catch (InstanceAccessDeniedException expected) {
				}
			} finally {
				// Popped in a finally block so a failed assertion never leaves alice as the
				// thread's principal.
				AccessControlManager.popPrincipal();
			}
			// The one refused update leaves exactly one invalid-access row for alice.
			assertEquals(1, countDenied(conn, westCustomer.getId(), "ac-alice"));

			AccessControlManager.pushPrincipal(principal("ac-root"));
			try {
				// ac-root was created as a superuser and holds no role, yet sees the west
				// customer.
				assertNotNull(Customer.findByName(conn, "ac-cust-west"));
			} finally {
				AccessControlManager.popPrincipal();
			}
		} finally {
			// Rolling back drops every row made here, so the fixed names can be used again on the
			// next run.
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Once spare-pool servers inherit the access domains of their pool, putting a pool into a
	 * domain makes its servers visible to the users of that domain.
	 */
	@Test
	public void poolServersInheritTheDomainsOfTheirPool() throws Exception {
		DerbyTestDatabase.init();
		// Inheritance is global state, so it is undone in the finally block below for the other
		// tests.
		AccessControlInheritance.registerInheritanceRelationship(SparePool.TYPE.getName(), Server.TYPE.getName());
		AccessControlInheritance.turnOnGlobalInheritance();
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			AccessDomain domain = grant(conn, "ac-bob", "ac-pools");
			SparePool pool = SparePool.createSparePool(conn, "ac-pool");
			Server.createServer(conn, "ac-pool-server", false, false, 22, new Integer(pool.getId()),
					new Integer(SparePool.TYPE.getId()), null);
			enableAccessControl(conn);

			AccessControlManager.pushPrincipal(principal("ac-bob"));
			try {
				// Before the pool joins the domain, bob cannot see its server.
				assertNull(Server.findByName(conn, "ac-pool-server"));
			} finally {
				AccessControlManager.popPrincipal();
			}
			// The pool joins the domain while access control is already on.
			domain.addObject(conn, pool.getId());
			AccessControlManager.pushPrincipal(principal("ac-bob"));
			try {
				assertNotNull(Server.findByName(conn, "ac-pool-server"));
			} finally {
				AccessControlManager.popPrincipal();
			}
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
			AccessControlInheritance.turnOffGlobalInheritance();
			AccessControlInheritance.removeInheritanceRelationship(SparePool.TYPE.getName(), Server.TYPE.getName());
		}
	}

	/**
	 * A thread that serves one request user after another writes the audit rows of each request
	 * under that request's user.
	 */
	@Test
	public void auditRowsNameTheCurrentRequestUserOfTheThread() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			AuditManager.setThreadDeploymentRequestUser("ac-first-request");
			// The second call replaces the first; the audit row must name only the second user.
			AuditManager.setThreadDeploymentRequestUser("ac-second-request");
			Customer customer = Customer.createCustomer(conn, "ac-cust-second-request");
			PreparedStatement stmt = conn.prepareStatement("SELECT audit_username FROM customer_aud WHERE customer_id = ?");
			try {
				stmt.setInt(1, customer.getId());
				ResultSet rset = stmt.executeQuery();
				assertTrue(rset.next());
				assertEquals("ac-second-request", rset.getString(1));
			} finally {
				stmt.close();
			}
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Removing a permission a role does not hold leaves the role as it was; removing one it holds
	 * takes it away.
	 */
	@Test
	public void removingAPermissionTheRoleLacksDoesNothing() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			// Permissions must exist before a role can hold them.
			InstancePermission.createAllPermissions(conn);
			InstanceAccessRole role = InstanceAccessRole.createInstanceAccessRole(conn, "ac-viewer", "viewer");
			role.addPermission(conn, InstancePermission.DCM_VIEW);
			// DCM_UPDATE is not held, so this removal leaves the single DCM_VIEW permission.
			role.removePermission(conn, InstancePermission.DCM_UPDATE);
			assertEquals(1, role.getPermissions(conn).size());
			role.removePermission(conn, InstancePermission.DCM_VIEW);
			assertTrue(role.getPermissions(conn).isEmpty());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Creates the permissions, a domain and a user whose default domain it is, and gives the user
	 * in that domain a role that holds DCM_UPDATE and, through a nested role, DCM_VIEW.
	 */
	private static AccessDomain grant(Connection conn, String userName, String domainName) throws Exception {
		InstancePermission.createAllPermissions(conn);
		AccessDomain domain = AccessDomain.createAccessDomain(conn, domainName, domainName);
		User user = User.createUser(conn, userName, false, domain);
		// Role names are built from the user name, so each grant makes its own roles.
		InstanceAccessRole operator = InstanceAccessRole.createInstanceAccessRole(conn, userName + "-operator", "operator");
		operator.addPermission(conn, InstancePermission.DCM_UPDATE);
		InstanceAccessRole viewer = InstanceAccessRole.createInstanceAccessRole(conn, userName + "-viewer", "viewer");
		viewer.addPermission(conn, InstancePermission.DCM_VIEW);
		// Viewer nests under operator, so operator holds DCM_UPDATE directly and DCM_VIEW through
		// viewer.
		viewer.setParent(conn, operator);
		viewer.update(conn);
		DomainRole.createDomainRole(conn, operator, domain).assignTo(conn, user);
		return domain;
	}

	/**
	 * Stores the switch where the code reads it (object 0, component 0) and reads it back.
	 */
	private static void enableAccessControl(Connection conn) {
		AccessControlManager.setAccessControlEnabled(conn, true);
		// Refreshed so the cached switch is read again from the stored value.
		AccessControlManager.refreshCache(conn);
		assertTrue(AccessControlManager.isAccessControlEnabled(conn));
	}

	private static Principal principal(final String name) {
		return new Principal() {
			public String getName() {
				return name;
			}
		};
	}

	/**
	 * A set, so the comparison ignores order.
	 */
	private static Set names(String a, String b) {
		Set names = new HashSet();
		names.add(a);
		names.add(b);
		return names;
	}

	private static Set names(java.util.Collection objects) {
		Set names = new HashSet();
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			names.add(((DcmObject) iter.next()).getName());
		}
		return names;
	}

	private static int countDenied(Connection conn, int objectId, String user) throws Exception {
		PreparedStatement stmt = conn.prepareStatement("SELECT COUNT(*) FROM invalid_dcmobject_access_aud"
				+ " WHERE object_id = ? AND audit_username = ? AND audit_operation_type_id = ?");
		try {
			stmt.setInt(1, objectId);
			stmt.setString(2, user);
			stmt.setInt(3, AuditOperationType.INVALID_OBJECT_ACCESS.getId());
			ResultSet rset = stmt.executeQuery();
			// COUNT(*) always yields one row, so next() needs no check.
			rset.next();
			return rset.getInt(1);
		} finally {
			stmt.close();
		}
	}
}
