/*
 * Builds, in a Derby test database, a source boot server whose image is installed through a stack
 * and carries a requirement, a property and a workflow. It then calls ImageManager.replicateImage
 * toward a second boot server and reads the copy back to check its name, boot server, stack,
 * requirement, property and workflow. Every row is written on one connection that is rolled back
 * in a finally block, so names such as "im-source" and "im-stack" do not outlast the test.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasavio.kanaha.datacentermodel.BootServer;
import com.quasavio.kanaha.datacentermodel.BootServerType;
import com.quasavio.kanaha.datacentermodel.DCMObjectWorkflowAssoc;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.Image;
import com.quasavio.kanaha.datacentermodel.ImageType;
import com.quasavio.kanaha.datacentermodel.InstallableStatus;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.Requirement;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallableRequirement;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallationMechanism;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Collection;

import org.junit.Test;

public class ImageManagerTest {

	/**
	 * An image installed through a stack is copied to another boot server with its own copy of
	 * the stack, and with the image's requirements, properties and workflows.
	 */
	@Test
	public void replicatesAnImageToAnotherBootServer() throws Exception {
		// The same uncommitted connection is passed to every create, replicate and find call, so
		// the copy is read back inside the transaction that made it.
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			int type = BootServerType.KICKSTART.getId();
			BootServer source = BootServer.createBootServer(conn, "im-source", type, false);
			BootServer target = BootServer.createBootServer(conn, "im-target", type, false);
			Image image = BootServer.createImage(conn, null, "im-image", false, "an image", "1", "tester",
					new Timestamp(System.currentTimeMillis()), ImageType.GOLDEN_MASTER.getId(), source.getId(), null,
					InstallableStatus.NOT_TESTED.getId(), false, null);
			SoftwareStack stack = SoftwareStack.createSoftwareStack(conn, "im-stack", null, null, null, null, null,
					SoftwareStackType.DECLARED.getId(), false);
			// Links the stack to the image as its installation mechanism, with the image's integer
			// id as the product; the copy is expected to get exactly one such mechanism of its
			// own.
			SoftwareInstallationMechanism.createSoftwareInstallationMechanism(conn, stack.getId(), image.getIntegerId(), 1);
			// The requirement is created inline and only its id is kept, because the copy is
			// checked by counting its requirement rows, not by comparing them.
			SoftwareInstallableRequirement.create(conn, image.getId(), Requirement.createRequirement(conn,
					"TIVOLI_NODE_INTERP", "node.interp", new String[] { "perl" }, false, false, null).getId());
			DcmObjectProperty.createProperty(conn, KanahaComponent.KANAHA.getId(), image.getId(), "im-key", "im-value");
			DCMObjectWorkflowAssoc.createDCMObjectWorkflowAssoc(conn, image.getId(), "im-workflow");

			// replicateImage returns the id of the new image, and every lookup below on the copy's
			// requirements, property and workflow goes through that id rather than the original's.
			int copyId = ImageManager.replicateImage(conn, image.getId(), target.getId());
			Image copy = Image.findImageById(conn, copyId);
			assertEquals("im-image", copy.getName());
			assertEquals(target.getId(), copy.getBootServerId());
			Collection mechanisms = SoftwareInstallationMechanism.findByProductId(conn, copy.getIntegerId());
			assertEquals(1, mechanisms.size());
			int copiedStackId = ((SoftwareInstallationMechanism) mechanisms.iterator().next()).getModuleId();
			// A different stack id that still carries the name "im-stack" shows the stack was
			// duplicated for the copy instead of being shared with the original image.
			assertTrue(copiedStackId != stack.getId());
			assertEquals("im-stack", SoftwareStack.findSoftwareStackById(conn, false, copiedStackId).getName());
			assertEquals(1, SoftwareInstallableRequirement.findBySoftwareInstallableId(conn, copyId).size());
			assertEquals("im-value", DcmObjectProperty.getProperty(conn, KanahaComponent.KANAHA.getId(), copyId, "im-key"));
			// Only the first workflow association is read; the source image has exactly one,
			// "im-workflow".
			assertEquals("im-workflow", ((DCMObjectWorkflowAssoc) DcmObject.getDCMObjectWorkflowAssociations(conn, copyId)
					.iterator().next()).getWorkflowName());
		} finally {
			// Rolling back before closing discards all rows the test created, including the copy
			// made by replicateImage.
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
