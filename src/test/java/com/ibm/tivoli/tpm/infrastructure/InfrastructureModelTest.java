/*
 * Tests the infrastructure model against the shared in-memory test database. The one test builds a
 * server with a region, zone, depot, agent, NIC and network interface, and checks each lookup that
 * leads back to the server. It then checks the delete rules and, separately, an end-point task
 * holding a script file. The depot has to go before the server, because the server delete is
 * refused while the depot is hosted on it. The finally block rolls the connection back, so none of
 * the rows made here outlast the test.
 */
package com.ibm.tivoli.tpm.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tivoli.tpm.infrastructure.base.model.AgentType;
import com.ibm.tivoli.tpm.infrastructure.base.model.TpmAgent;
import com.ibm.tivoli.tpm.infrastructure.model.DepotStatus;
import com.ibm.tivoli.tpm.infrastructure.model.EndPointTask;
import com.ibm.tivoli.tpm.infrastructure.model.FileRequirementAssoc;
import com.ibm.tivoli.tpm.infrastructure.model.InfrastructureType;
import com.ibm.tivoli.tpm.infrastructure.model.TpmDepot;
import com.ibm.tivoli.tpm.infrastructure.model.TpmRegion;
import com.ibm.tivoli.tpm.infrastructure.model.TpmZone;
import com.ibm.tivoli.tpm.infrastructure.model.ZoneType;
import com.ibm.tivoli.tpm.model.ComplianceComponent;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.ibm.tivoli.tpm.model.NetworkingComponent;
import com.ibm.tivoli.tpm.model.StorageComponent;
import com.ibm.tivoli.tpm.model.VirtualizationComponent;
import com.ibm.tivoli.tpm.networking.base.model.NetworkInterface;
import com.ibm.tivoli.tpm.networking.base.model.Nic;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.File;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.util.Collection;

import org.junit.Test;

public class InfrastructureModelTest {

	/**
	 * A server carrying an agent, a depot in a region, a NIC and an interface is found by its
	 * agent; its networking is found as ManagedSystem joins it; deleting it is refused while it
	 * hosts the depot and, once the depot is gone, takes its agent, NIC and interface with it,
	 * with the absent optional components standing by as no-ops. An end-point task keeps its files
	 * with their interpreter requirement.
	 */
	@Test
	public void serverJoinsItsAgentDepotAndNetworking() throws Exception {
		// The helper builds the database on first use; everything below uses this one connection
		// and is undone by the rollback in the finally block.
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server server = Server.createServer(conn, "infra-server");
			int id = server.getId();
			// Zone and depot are both created in this region, so each findByRegion lookup below
			// has just the one row made here to return.
			TpmRegion region = TpmRegion.createTpmRegion(conn, "infra-region", null, null, InfrastructureType.CDS.getId());
			TpmZone zone = TpmZone.createTpmZone(conn, "infra-zone", null, region.getId(), ZoneType.DOMAIN.getId(), null);
			// The depot is hosted on the server's id; this link is what makes the first
			// Server.delete below throw.
			TpmDepot depot = TpmDepot.createTpmDepot(conn, "infra-depot", null, id, region.getId(), null,
					DepotStatus.INSTALLED.getId(), 0, InfrastructureType.CDS.getId());
			// The agent is registered as CAS under the unique id "infra-agent"; the next two
			// lookups show that both type and id have to match.
			TpmAgent.create(conn, id, AgentType.CAS, "infra-agent");
			Nic nic = Nic.createNic(conn, "eth0", "00:11:22:33:44:55", true, true, false, id);
			// The interface is tied both to the server id and to the NIC's integer id, so it can
			// be reached through the managed system.
			NetworkInterface.createNetworkInterface(conn, "eth0", true, true, false, "10.1.2.3", id, nic.getIntegerId(), null);

			assertEquals(id, Server.findByTpmAgentTypeAndUniqueId(conn, AgentType.CAS, "infra-agent").getId());
			// The same unique id under TMF_OBJECT_ID gives null, so the lookup filters on the
			// agent type as well as the id.
			assertNull(Server.findByTpmAgentTypeAndUniqueId(conn, AgentType.TMF_OBJECT_ID, "infra-agent"));
			assertEquals(zone.getId(), ((TpmZone) TpmZone.findByRegion(conn, region.getId()).iterator().next()).getId());
			assertEquals(depot.getId(), ((TpmDepot) TpmDepot.findByRegion(conn, region.getId()).iterator().next()).getId());
			// The server's id is used as a managed-system id, so the generic ManagedSystem finders
			// see its NIC and interface.
			assertEquals(nic.getId(), ((Nic) ManagedSystem.getNics(conn, id).iterator().next()).getId());
			Collection interfaces = ManagedSystem.getNetworkIntefaces(conn, id);
			assertEquals(1, interfaces.size());
			assertEquals("10.1.2.3", ((NetworkInterface) interfaces.iterator().next()).getIpaddress());

			// The delete must throw DataCenterSystemException carrying COPCOM555EdeleteTpmDepot;
			// reaching fail means the server was deleted while still hosting the depot.
			try {
				Server.delete(conn, id);
				fail("server hosting a depot deleted");
			} catch (DataCenterSystemException e) {
				assertSame(ErrorCode.COPCOM555EdeleteTpmDepot, e.getErrorCode());
			}
			// With the depot removed, the same server delete below is expected to succeed.
			depot.delete(conn);
			// The factory hands out the NULL component for networking, virtualization, storage and
			// compliance, so the server delete that follows runs with those components doing
			// nothing.
			assertSame(NetworkingComponent.NULL, ComponentFactory.getNetworkingComponent());
			assertSame(VirtualizationComponent.NULL, ComponentFactory.getVirtualizationComponent());
			assertSame(StorageComponent.NULL, ComponentFactory.getStorageComponent());
			assertSame(ComplianceComponent.NULL, ComponentFactory.getComplianceComponent());
			// After this delete, the server, its agents, its NICs and its interfaces are each
			// looked up again and must be gone.
			Server.delete(conn, id);
			assertNull(Server.findById(conn, id));
			assertTrue(TpmAgent.findByServerId(conn, id).isEmpty());
			assertTrue(Nic.findByManagedSystem(conn, id).isEmpty());
			assertTrue(NetworkInterface.findBySystemId(conn, id).isEmpty());

			File script = File.createFile(conn, "infra-task.sh", null, null, "/opt", null, null, null, null);
			// The parallel arrays pair each file with its interpreter, here one script with
			// "bash". The checks below read the file back through the task and find one
			// FileRequirementAssoc row for it.
			EndPointTask task = EndPointTask.createTask(conn, "infra-task", "0", "0", null, "Task.Run",
					new File[] { script }, new String[] { "bash" });
			EndPointTask found = EndPointTask.findByName(conn, "infra-task");
			assertEquals(task.getId(), found.getId());
			assertEquals(script.getId(), ((File) found.findFileResources(conn).iterator().next()).getId());
			assertEquals(1, FileRequirementAssoc.findByFileId(conn, script.getId()).size());
		} finally {
			// Rolling back before closing keeps these rows out of the database that every other
			// test shares.
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
