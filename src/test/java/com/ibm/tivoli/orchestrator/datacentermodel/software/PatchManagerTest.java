/*
 * Exercises PatchManager, SoftwareRecommendationsManager and WindowsPatchManager against a Derby
 * test database: which patches a server still lacks, how a server's recommendation and patch
 * stacks are deleted, and how a patch is recognised as a Microsoft patch and its approval
 * time-stamped. Two helpers create a patch and record an installation of a module on a server.
 * Each test uses one connection and rolls it back in a finally block, so its servers, modules and
 * groups vanish afterwards.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tivoli.tpm.groups.Group;
import com.quasavio.kanaha.datacentermodel.Capability;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.Requirement;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallation;
import com.quasavio.kanaha.datacentermodel.SoftwareModule;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwarePatchStatus;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;

import org.junit.Test;

public class PatchManagerTest {

	/**
	 * Creates a patch with status NEW whose name is also passed as its title, with version "1" and
	 * vendor "vendor"; all other arguments are fixed, so the patches the tests make differ only by
	 * name.
	 */
	private static SoftwarePatch patch(Connection conn, String name) {
		return SoftwarePatch.createSoftwarePatch(conn, name, null, "1", "vendor", name, null, true, false, false, null,
				SoftwarePatchStatus.NEW.getId(), false);
	}

	/**
	 * Records an installation of the module on the server by their integer ids, leaving every
	 * other field null or false; a SoftwarePatch is passed here as well, which is how the first
	 * test marks the patch installed.
	 */
	private static void install(Connection conn, SoftwareModule module, Server server) {
		SoftwareInstallation.createSoftwareInstallation(conn, null, null, module.getIntegerId(), server.getIntegerId(), null, null, null, false);
	}

	/**
	 * A patch whose hosting requirement an installed module meets is applicable to the server
	 * until it is installed there; the server's internal recommendations list it while it is
	 * missing.
	 */
	@Test
	public void findsMissingPatchesAndRecommendsThem() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server server = Server.createServer(conn, "pm-server");
			SoftwareModule os = SoftwareModule.createSoftwareModule(conn, "pm-os", null, "1", "vendor", "title", null, false);
			// The OS module's capability has the same category, name and value ("perl") as the
			// requirement added to the patch, which is what lets the patch apply to this server.
			os.addCapability(conn, Capability.create(conn, "TIVOLI_NODE_INTERP", "node.interp", "perl"));
			install(conn, os, server);
			SoftwarePatch patch = patch(conn, "pm-patch");
			patch.addRequirement(conn, Requirement.createRequirement(conn, "TIVOLI_NODE_INTERP", "node.interp",
					new String[] { "perl" }, true, false, null));
			// The cache is built here, after the OS installation and the patch requirement exist
			// and before any applicability lookup.
			PatchManager.buildApplicabilityCache(conn);

			SoftwarePatch[] applicable = PatchManager.getInstance().getApplicablePatchesForServer(conn, server.getId());
			assertEquals(1, applicable.length);
			assertEquals(patch.getId(), applicable[0].getId());
			// Recommendations are refreshed for the server before isModuleNeededForSystem is asked
			// about the patch.
			SoftwareRecommendationsManager.updateInternalRecommendations(conn, server);
			assertTrue(SoftwareRecommendationsManager.isModuleNeededForSystem(conn, patch.getId(), server.getId()));

			// Once the patch itself is installed it is neither applicable nor needed; the check
			// below runs without calling updateInternalRecommendations again.
			install(conn, patch, server);
			assertEquals(0, PatchManager.getInstance().getApplicablePatchesForServer(conn, server.getId()).length);
			assertFalse(SoftwareRecommendationsManager.isModuleNeededForSystem(conn, patch.getId(), server.getId()));
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * The stack of missing updates a patch scan leaves under a server is found by its name and
	 * deleted with the server's stack; a module listed in that stack stays.
	 */
	@Test
	public void deletesThePatchStacksOfAServer() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server server = Server.createServer(conn, "pm-scanned");
			// The server's recommendation stack is created first and the patch sub-stack under it,
			// named by getWUAStackName for this server, which is the name
			// getMissingOSPatchStackForServer looks for.
			RecommendationsStack stack = RecommendationsStack.createRecommendationStackForSystem(conn, server.getId());
			SoftwareStack missing = stack.createRecommendationsSubstack(conn, PatchManager.getWUAStackName(conn, server.getId()));
			SoftwareModule tool = SoftwareModule.createSoftwareModule(conn, "pm-tool", null, "1", "vendor", "title", null, false);
			// A module entered directly in the server's stack shows that deleting the stacks
			// removes the stacks but not the modules they list.
			stack.getStack().createSoftwareStackEntry(conn, tool.getId(), null, null);
			assertEquals(missing.getId(), PatchManager.getMissingOSPatchStackForServer(conn, server.getId()).getId());

			// After this call the sub-stack, the server's stack and its RecommendationsStack are
			// all gone, while "pm-tool" is still found.
			PatchManager.deletePatchStacksForServer(conn, server.getId());
			assertNull(SoftwareStack.findSoftwareStackById(conn, false, missing.getId()));
			assertNull(SoftwareStack.findSoftwareStackById(conn, false, stack.getStack().getId()));
			assertNull(RecommendationsStack.findForManagedSystem(conn, server.getId()));
			assertNotNull(SoftwareModule.findById(conn, false, tool.getId()));
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A patch in the group that carries the Microsoft update identity is a Microsoft patch, and
	 * approving it records when the approved patch list changed.
	 */
	@Test
	public void approvingAMicrosoftPatchRecordsThePolicyChange() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Group group = Group.createGroup(conn, "wpm-microsoft", null, Group.UNTYPED_GROUP);
			// A group property named UPDATE_ID_PROPERTY_NAME with value WSSSCAN_COMPANY_UPDATE_ID
			// is what makes patches in the group Microsoft patches; "wpm-other" is never added to
			// the group, so it is not one.
			DcmObjectProperty.createProperty(conn, KanahaComponent.KANAHA.getId(), group.getId(),
					WindowsPatchManager.UPDATE_ID_PROPERTY_NAME, WindowsPatchManager.WSSSCAN_COMPANY_UPDATE_ID);
			SoftwarePatch patch = patch(conn, "wpm-patch");
			group.add(conn, patch.getId());
			assertTrue(WindowsPatchManager.isMicrosoftPatch(conn, patch));
			assertFalse(WindowsPatchManager.isMicrosoftPatch(conn, patch(conn, "wpm-other")));
			// No policy change timestamp exists before any Microsoft patch is approved in this
			// transaction.
			assertNull(WindowsPatchManager.getPolicyChangeTimeStamp(conn));

			// The new status is stored through update, and only after that call is a policy change
			// timestamp expected.
			patch.setStatusId(SoftwarePatchStatus.APPROVED.getId());
			patch.update(conn);
			assertNotNull(WindowsPatchManager.getPolicyChangeTimeStamp(conn));
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
