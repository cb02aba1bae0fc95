/*
 * Tests end-point credentials, configuration drift and allocated resources on the shared test
 * database. The credential tests build a server and an end point through CredentialsHelper, then
 * check encryption in storage, the refusal of a taken search key and the copying of end points to
 * another server. The drift test commits its row before handing over to CommonUC and reads the
 * outcome on a fresh connection. The other tests roll back.
 */
package com.quasavio.kanaha.datacentermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.oracle.ConfigDriftDAO;
import com.quasavio.kanaha.datacentermodel.util.CredentialsHelper;
import com.quasavio.kanaha.util.CryptoUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Date;

import org.junit.Test;

public class CredentialsAndConfigDriftTest {

	/**
	 * Password credentials of an end point are stored encrypted, in the table and in its audit
	 * twin, and come back decrypted through the end point.
	 */
	@Test
	public void storesPasswordCredentialsEncrypted() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server server = Server.createServer(conn, "cred-server");
			// The end point is attached to the server's id with protocol IPV4; the credentials
			// below are created on it.
			ProtocolEndPoint pep = CredentialsHelper.getValidPep(conn, 7, ProtocolType.IPV4.getId(), server.getId(), 22, null,
					"cred-ssh", true, null, null, false);
			// Search key "default", user "root", a password and an enable password.
			PasswordCredentials created = CredentialsHelper.getValidPassCred(conn, "default", "root", "s3cret", "en4ble", null, pep);

			// Read back through the end point, both passwords come back as plain text.
			Collection found = ProtocolEndPoint.getPasswordCredentials(conn, pep.getId());
			assertEquals(1, found.size());
			PasswordCredentials read = (PasswordCredentials) found.iterator().next();
			assertEquals(created.getId(), read.getId());
			assertEquals("root", read.getUsername());
			assertEquals("s3cret", read.getPassword());
			assertEquals("en4ble", read.getEnablePassword());

			// Reading the raw columns skips the model's decryption, so the stored form can be
			// checked in the table and in its audit twin.
			String[] tables = { "credentials_password", "credentials_password_aud" };
			for (int i = 0; i < tables.length; i++) {
				PreparedStatement stmt = conn.prepareStatement("SELECT password, enable_password FROM " + tables[i] + " WHERE id = ?");
				stmt.setInt(1, created.getId());
				ResultSet rset = stmt.executeQuery();
				assertTrue(rset.next());
				// The stored value must differ from the plain text, and dbDecrypt must turn it
				// back into it.
				assertFalse(rset.getString(1).equals("s3cret"));
				assertEquals("s3cret", CryptoUtils.dbDecrypt(rset.getString(1)));
				assertEquals("en4ble", CryptoUtils.dbDecrypt(rset.getString(2)));
				// Closing the statement also closes its result set before the next table is read.
				stmt.close();
			}
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A search key already used on the end point gives no second password credential, and one
	 * held by a password credential is refused to an RSA credential.
	 */
	@Test
	public void refusesTakenSearchKey() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server server = Server.createServer(conn, "key-server");
			ProtocolEndPoint pep = CredentialsHelper.getValidPep(conn, 7, ProtocolType.IPV4.getId(), server.getId(), 22, null,
					"key-ssh", true, null, null, false);
			// This first credential takes the search key "default" on the end point.
			CredentialsHelper.getValidPassCred(conn, "default", "root", "one", null, null, pep);

			// A second password credential with the same key returns null instead of throwing,
			// while the RSA attempt below has to throw DataCenterException.
			assertNull(CredentialsHelper.getValidPassCred(conn, "default", "admin", "two", null, null, pep));
			try {
				CredentialsHelper.getValidRsaCred(conn, "default", "root", "phrase", null, null, pep);
				fail("search key taken by a password credential");
			} catch (DataCenterException e) {
				// expected
			}
			// Still one credential, so neither refused attempt left a row behind.
			assertEquals(1, ProtocolEndPoint.getPasswordCredentials(conn, pep.getId()).size());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Copying the end points of a server keeps every copy of two end points that share their
	 * protocol and role.
	 */
	@Test
	public void copiesEndPointsSharingProtocolAndRole() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server source = Server.createServer(conn, "copy-source");
			Server target = Server.createServer(conn, "copy-target");
			CredentialsHelper.getValidPep(conn, 7, ProtocolType.IPV4.getId(), source.getId(), 22, null, "copy-ssh", true, null,
					null, false);
			// The second end point differs from the first only in port (2222 against 22) and in
			// name.
			CredentialsHelper.getValidPep(conn, 7, ProtocolType.IPV4.getId(), source.getId(), 2222, null, "copy-ssh-2", true,
					null, null, false);
			ProtocolEndPoint.copySAPs(conn, source.getId(), target.getId());
			// Both copies must exist on the target; collapsing them into one would leave a count
			// of 1.
			assertEquals(2, ProtocolEndPoint.findByManagedSystem(conn, target.getId()).size());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A drift recorded for a server is found by the server and attribute, and ignoring it closes
	 * it and logs the change.
	 */
	@Test
	public void recordsConfigDriftForServer() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		// The ids are declared outside the try so that the checks after the connection is closed
		// can use them.
		int serverId;
		int driftId;
		try {
			serverId = Server.createServer(conn, "drift-server").getId();
			// The drift row is built by hand and inserted directly through the DAO.
			ConfigDrift drift = new ConfigDrift();
			drift.setCreated(new Date());
			drift.setLastUpdated(drift.getCreated());
			drift.setDriftAction(DiscoveryDriftAction.MANUAL.getId());
			drift.setDiscoveryState(DiscoveryState.OPEN.getId());
			drift.setDeviceId(new Integer(serverId));
			drift.setObjectId(new Integer(serverId));
			drift.setObjectType(Server.TYPE.getName());
			drift.setAttributeName("name");
			drift.setNewValue("drift-renamed");
			driftId = new ConfigDriftDAO().insert(conn, drift);
			// The commit makes the row outlast this connection, which is closed before CommonUC
			// reads it. With no rollback, the row stays in the in-memory database for the rest of
			// the run.
			conn.commit();
		} finally {
			ConnectionManager.closeConnection(conn);
		}

		CommonUC uc = UCFactory.newCommonUC();
		Collection found = uc.findConfigDriftByObjectAndAttribute(serverId, "name");
		assertEquals(1, found.size());
		assertEquals("drift-renamed", ((ConfigDrift) found.iterator().next()).getNewValue());

		// Ignoring the drift is expected to make IGNORE its latest state, set its discovery state
		// to CLOSED and write one audit log row.
		uc.setConfigDriftStateIgnore(driftId);
		assertEquals(DiscoveryDriftAction.IGNORE.getId(), uc.findConfigDriftLatestState(driftId));
		// A fresh connection reads the state that CommonUC wrote.
		conn = DerbyTestDatabase.getConnection();
		try {
			assertEquals(DiscoveryState.CLOSED.getId(), ConfigDrift.findById(conn, driftId).getDiscoveryState());
			assertEquals(1, new com.quasavio.kanaha.datacentermodel.oracle.ConfigDriftAuditLogDAO().findByConfigDriftId(conn, driftId).size());
		} finally {
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A virtual server's resources include the host resources its allocations hold, found through
	 * the allocation class that ManagedSystem loads by name.
	 */
	@Test
	public void virtualServerListsAllocatedResources() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server host = Server.createServer(conn, "ra-host");
			Server vm = Server.createServer(conn, "ra-vm");
			// The host becomes the virtual server's physical container, and the update stores that
			// link.
			vm.setPhysicalContainerId(new Integer(host.getId()));
			vm.update(conn);
			Resource cpu = Resource.createResource(conn, -1, "ra-cpu", host.getId(), ResourceType.CPU.getId(), null, true, false);
			// The allocation row is written by plain SQL with the fixed id 901.
			PreparedStatement stmt = conn.prepareStatement("INSERT INTO resource_allocation (resource_allocation_id, server_id, resource_type, how_many) VALUES (?, ?, ?, 1)");
			stmt.setInt(1, 901);
			stmt.setInt(2, vm.getId());
			stmt.setInt(3, ResourceType.CPU.getId());
			stmt.executeUpdate();
			stmt.close();
			// The property on the CPU holds the allocation id as the string "901"; this is the
			// link getResources follows.
			DcmObject.setProperty(conn, cpu.getId(), Resource.DEFAULT_COMPONENT, Resource.RESOURCE_ALLOCATION_PROPERTY, "901");

			// The virtual server owns no resource directly, so the single result can only come
			// through the allocation.
			Collection resources = ManagedSystem.getResources(conn, vm.getId());
			assertEquals(1, resources.size());
			assertEquals(cpu.getId(), ((Resource) resources.iterator().next()).getId());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
