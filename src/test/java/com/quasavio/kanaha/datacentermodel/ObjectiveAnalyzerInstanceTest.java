/*
 * Tests objective-analyzer instances on the Derby test database in three ways: creation through
 * the application use case with read-back as broker info, the scheduler's activate and withdraw
 * queries over start and end times, and a find by id while another connection holds an uncommitted
 * change. Setup rows are committed and their connection closed before the use case runs, because
 * the use case is given no connection to share. The window test rolls its rows back instead. The
 * private helpers build instances with a given span and compare id sets limited to one
 * application, so rows from other tests cannot change the expected sets.
 */
package com.quasavio.kanaha.datacentermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;

public class ObjectiveAnalyzerInstanceTest {

	/**
	 * Class name stored on each test type; the first test expects it back unchanged as the info's
	 * class name.
	 */
	private static final String OA_CLASS = "com.ibm.tivoli.orchestrator.objectiveAnalyzer.reservation.AppResObjectiveAnalyzer";

	/**
	 * An objective-analyzer instance created through the application use case holds a value for
	 * every parameter of its type (given value over default), and the resource broker reads it
	 * back as the type's class name and the values by parameter name, as a DEPLOYED instance.
	 */
	@Test
	public void createsInstanceAndReadsItBackAsTheResourceBroker() throws Exception {
		int applicationId;
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Customer customer = Customer.createCustomer(conn, "oa-customer");
			applicationId = Application.createApplication(conn, "oa-app", 1.0, false, customer.getId()).getId();
			OAType type = OAType.createOAType(conn, "oa-test-type", "test analyzer", OA_CLASS);
			OAParameter weighting = OAType.createOAParameter(conn, type.getId(), "weighting");
			// weighting gets a default of "1" and is never put in params, so its read-back value
			// can only come from this default.
			weighting.setDefaultValueOrDomain("1");
			weighting.update(conn);
			// cluster-id has no default, so its value must come from params.
			OAType.createOAParameter(conn, type.getId(), "cluster-id");
			// Committed so the rows outlive this connection and are there for the use case below.
			conn.commit();
		} finally {
			ConnectionManager.closeConnection(conn);
		}

		ApplicationUC dcm = UCFactory.newApplicationUC();
		Properties params = new Properties();
		params.setProperty("cluster-id", "42");
		// Not a parameter of the type; the read-back size of 2 shows it is not stored.
		params.setProperty("not-a-parameter", "x");
		int instanceId = dcm.createObjectiveAnalyzerInstance(applicationId, "oa-test-type", "TIO", params);

		// Only the type's two parameters come back: weighting from its default and cluster-id from
		// params.
		Collection infos = dcm.findObjectiveAnalyzerInfoListByApplicationIDStatus(applicationId, OAStatus.DEPLOYED);
		assertEquals(1, infos.size());
		ObjectiveAnalyzerInfo info = (ObjectiveAnalyzerInfo) infos.iterator().next();
		assertEquals(instanceId, info.getInstanceIdentifier());
		assertEquals(OA_CLASS, info.getClassName());
		Properties read = info.getOaProperties();
		assertEquals(2, read.size());
		assertEquals("1", read.getProperty("weighting"));
		assertEquals("42", read.getProperty("cluster-id"));
		// The new instance is DEPLOYED, so asking for APPROVED instances of the same application
		// finds none.
		assertTrue(dcm.findObjectiveAnalyzerInfoListByApplicationIDStatus(applicationId, OAStatus.APPROVED).isEmpty());

		OAInstance instance = dcm.findOAInstanceByID(instanceId);
		assertEquals(applicationId, instance.getApplicationId());
		assertEquals(OAInstance.TYPE, instance.getObjectType());

		dcm.deleteObjectiveAnalyzerInstance(instanceId);
		// After deletion the info lookup returns null rather than throwing.
		assertNull(dcm.findObjectiveAnalyzerInfo(instanceId));
	}

	/**
	 * The reservation scheduler activates APPROVED instances whose span holds the present (an
	 * open start or end counts as holding it) and withdraws APPROVED or DEPLOYED instances whose
	 * end has passed; any other instance is left alone.
	 */
	@Test
	public void findsReservationsReadyToActivateAndToWithdraw() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			int appId = Application.createApplication(conn, "oa-window-app", 1.0, false,
					Customer.createCustomer(conn, "oa-window-customer").getId()).getId();
			int typeId = OAType.createOAType(conn, "oa-window-type", null, OA_CLASS).getId();
			long now = System.currentTimeMillis();
			// One hour either side of now gives spans that plainly hold or exclude the present.
			Timestamp past = new Timestamp(now - 3600000L);
			Timestamp future = new Timestamp(now + 3600000L);
			// Each status and span pair covers one case. running (past to future) and open (no
			// bounds) are ready to activate. notYet starts in the future. missed and ended have
			// past ends and are withdrawn whether APPROVED or DEPLOYED. active is DEPLOYED and
			// current, so it is in neither list. done is COMPLETED and is ignored despite its past
			// end.
			int running = create(conn, typeId, appId, OAStatus.APPROVED, past, future);
			int open = create(conn, typeId, appId, OAStatus.APPROVED, null, null);
			int notYet = create(conn, typeId, appId, OAStatus.APPROVED, future, null);
			int missed = create(conn, typeId, appId, OAStatus.APPROVED, past, past);
			int ended = create(conn, typeId, appId, OAStatus.DEPLOYED, past, past);
			int active = create(conn, typeId, appId, OAStatus.DEPLOYED, past, future);
			int done = create(conn, typeId, appId, OAStatus.COMPLETED, past, past);

			// idsOf keeps only this application's instances, so rows of other applications in the
			// database cannot change the comparison.
			assertEquals(ids(running, open), idsOf(OAInstance.findAllOAInstancesReadyToActivate(conn), appId));
			assertEquals(ids(missed, ended), idsOf(OAInstance.findAllOAInstancesReadyToWithdraw(conn), appId));

			// Once running is DEPLOYED, it leaves the activate list while its span still holds
			// now.
			OAInstance.setOAStatus(conn, running, OAStatus.DEPLOYED);
			assertEquals(ids(open), idsOf(OAInstance.findAllOAInstancesReadyToActivate(conn), appId));
			assertEquals(OAStatus.DEPLOYED.getId(), OAInstance.findById(conn, running).getOaStatusId());
		} finally {
			// Rolled back so none of these rows reach other tests.
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * While one connection holds an uncommitted status change of a reservation, as the scheduler
	 * does on the resource broker's connection, another finds a different reservation by its id
	 * without waiting on the locked row.
	 */
	@Test
	public void findsAReservationByIdWhileAnotherIsBeingUpdated() throws Exception {
		int changed, other;
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			int appId = Application.createApplication(conn, "oa-lock-app", 1.0, false,
					Customer.createCustomer(conn, "oa-lock-customer").getId()).getId();
			int typeId = OAType.createOAType(conn, "oa-lock-type", null, OA_CLASS).getId();
			Timestamp now = new Timestamp(System.currentTimeMillis());
			changed = OAInstance.createOAInstance(conn, typeId, appId, OAStatus.APPROVED.getId(), now, "TIO").getId();
			other = OAInstance.createOAInstance(conn, typeId, appId, OAStatus.APPROVED.getId(), now, "TIO").getId();
			// Sets Derby's lock wait to two seconds, so a find that blocked on the locked row
			// would fail with an error within seconds rather than hang.
			conn.createStatement().execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.locks.waitTimeout', '2')");
			// Committed so both reservations are visible to the two connections below.
			conn.commit();
		} finally {
			ConnectionManager.closeConnection(conn);
		}
		Connection updating = DerbyTestDatabase.getConnection();
		Connection finding = DerbyTestDatabase.getConnection();
		try {
			// Left uncommitted, so updating keeps its lock on changed's row until it is closed.
			OAInstance.setOAStatus(updating, changed, OAStatus.DEPLOYED);
			// other still reads as APPROVED; a wait on updating's lock would end in a timeout
			// error instead.
			assertEquals(OAStatus.APPROVED.getId(), OAInstance.findById(finding, other).getOaStatusId());
		} finally {
			ConnectionManager.closeConnection(finding);
			ConnectionManager.closeConnection(updating);
		}
	}

	/**
	 * Creates an instance and then sets its span in a separate update, because createOAInstance is
	 * given no start or end; a null start or end is stored as null.
	 */
	private static int create(Connection conn, int typeId, int appId, OAStatus status, Timestamp start, Timestamp end) {
		OAInstance instance = OAInstance.createOAInstance(conn, typeId, appId, status.getId(), new Timestamp(System.currentTimeMillis()), "TIO");
		instance.setStartDatetime(start);
		instance.setEndDatetime(end);
		instance.update(conn);
		return instance.getId();
	}

	/**
	 * Boxed Integers in a HashSet, so equality with idsOf's result ignores order.
	 */
	private static Set ids(int first, int second) {
		Set ids = ids(first);
		ids.add(new Integer(second));
		return ids;
	}

	private static Set ids(int id) {
		Set ids = new HashSet();
		ids.add(new Integer(id));
		return ids;
	}

	/**
	 * Collects the boxed ids of the instances that belong to appId, skipping every other instance.
	 */
	private static Set idsOf(Collection instances, int appId) {
		Set ids = new HashSet();
		for (Iterator iter = instances.iterator(); iter.hasNext();) {
			OAInstance instance = (OAInstance) iter.next();
			if (instance.getApplicationId() == appId) {
				ids.add(new Integer(instance.getId()));
			}
		}
		return ids;
	}
}
