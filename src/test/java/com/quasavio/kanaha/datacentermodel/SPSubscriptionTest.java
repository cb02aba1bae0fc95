/*
 * Tests subscriptions to service-provider offerings on the Derby test database. The first test
 * builds a service, an offering, an agreement document, a subscription, a service instance and an
 * order. It then checks lookups, the free timeslots around one reservation, and deletion. The
 * second test checks that a service instance is tied to its service by name alone. Each test uses
 * one connection and rolls it back at the end. The helpers wrap the timeslot check and compare
 * slot bounds.
 */
package com.quasavio.kanaha.datacentermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tivoli.orchestrator.datacentermodel.spagreement.SPOrderAgreement;
import com.ibm.tivoli.orchestrator.sp.reservation.SPTimeslot;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.oracle.SPOfferingDAO;
import com.quasavio.kanaha.datacentermodel.oracle.SPOrderDAO;
import com.quasavio.kanaha.datacentermodel.oracle.SPServiceDAO;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Test;

public class SPSubscriptionTest {

	/**
	 * One hour in milliseconds; every time below is base plus a multiple of this.
	 */
	private static final long HOUR = 3600000L;

	/**
	 * A subscription made from an order on an offered service is found through the offering; its
	 * agreement, read back from the subscription's order, bounds the slots open to it, and a
	 * booking of the service's only instance takes its time out of them. Once ended, the
	 * subscription is stored as deleted.
	 */
	@Test
	public void subscribesToAnOfferingAndBooksTheService() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			SPService service = new SPService();
			service.setName("sub-web");
			service.setObjectType(DcmObjectType.getType(SPService.class));
			// With at most one instance, the single reservation below takes its whole span out of
			// the free slots.
			service.setMaxInstancesCount(1);
			new SPServiceDAO().insert(conn, service);
			SPOffering offering = new SPOffering();
			offering.setSpServiceId(service.getId());
			offering.setOfferingName("sub-gold");
			new SPOfferingDAO().insert(conn, offering);

			// base is the top of the hour one day ahead. For example, at 10.33 hours since the
			// epoch, integer division gives 10, adding 24 gives 34, and 34 * HOUR is a whole hour
			// in the future.
			long base = (System.currentTimeMillis() / HOUR + 24) * HOUR;
			// The description and the subscriptionName term are what the stored subscription shows
			// below; the service id and the base to base+4h window tie the agreement to the
			// service.
			String orderDoc = "<Agreement><Context><TemplateName>sub-gold</TemplateName>"
				+ "<description>web hosting</description><serviceName>sub-web</serviceName>"
				+ "<serviceId>" + service.getId() + "</serviceId>"
				+ "<offerAvailStartTime>" + new Timestamp(base) + "</offerAvailStartTime>"
				+ "<offerAvailEndTime>" + new Timestamp(base + 4 * HOUR) + "</offerAvailEndTime></Context>"
				+ "<Terms><All><ServiceDescriptionTerm name=\"subscriptionName\">sub-alice</ServiceDescriptionTerm>"
				+ "</All></Terms></Agreement>";
			SPOrderAgreement agreement = new SPOrderAgreement(orderDoc);
			SPSubscription subscription = SPSubscription.createSubscriptionWithNewState(conn, agreement, "alice", "alice",
					SPSubscription.TYPE_SUBSCRIBER, new Timestamp(base), new Timestamp(base + 4 * HOUR));
			int subscriptionId = subscription.getSpSubscriptionId();
			SPServiceInstance instance = SPSubscription.createServiceInstance(conn, agreement, subscriptionId);
			SPOrder order = new SPOrder();
			order.setSpSubscriptionId(new Integer(subscriptionId));
			order.setOrderDoc(orderDoc);
			order.setOrderTime(new Timestamp(System.currentTimeMillis()));
			order.setStatus("Fulfilling");
			new SPOrderDAO().insert(conn, order);

			SPSubscription stored = SPSubscription.findById(conn, subscriptionId);
			assertEquals("sub-alice", stored.getSubscriptionName());
			assertEquals("web hosting", stored.getDescription());
			assertEquals(SPSubscription.STATUS_NEW, stored.getStatus());
			// The stored start is TWO_MINUTES after the requested base, not base itself.
			assertEquals(new Timestamp(base + SPSubscription.TWO_MINUTES), stored.getStartTime());
			// Looked up through the offering, which finds exactly this one subscription.
			Collection found = SPSubscription.getSubscriptionsByOfferingId(conn, offering.getSpOfferingId());
			assertEquals(1, found.size());
			assertEquals(subscriptionId, ((SPSubscription) found.iterator().next()).getSpSubscriptionId());

			// Before any booking, base+1h to base+2h is free.
			assertTrue(isFree(conn, base + HOUR, base + 2 * HOUR, subscriptionId, instance));
			ResourceReservation.createResourceReservation(conn, service.getId(), subscriptionId, 1,
					new Timestamp(base + HOUR), new Timestamp(base + 2 * HOUR));
			// Asked for base to base+4h, the free slots come back as the two parts around the
			// booking, in time order.
			Iterator slots = SPService.getAvailableTimeSlots(conn, service.getId(), new Timestamp(base),
					new Timestamp(base + 4 * HOUR), HOUR / 2).iterator();
			assertSlot(base, base + HOUR, (SPTimeslot) slots.next());
			assertSlot(base + 2 * HOUR, base + 4 * HOUR, (SPTimeslot) slots.next());
			assertFalse(slots.hasNext());
			// +0.5h to +1.5h overlaps the booking, so it is not free. +2h to +3h lies inside the
			// second slot. +3h to +5h runs past base+4h, where the offer and subscription end.
			assertFalse(isFree(conn, base + HOUR / 2, base + 3 * HOUR / 2, subscriptionId, instance));
			assertTrue(isFree(conn, base + 2 * HOUR, base + 3 * HOUR, subscriptionId, instance));
			assertFalse(isFree(conn, base + 3 * HOUR, base + 5 * HOUR, subscriptionId, instance));

			stored.setStatus(SPSubscription.STATUS_INACTIVE_EXPIRED);
			stored.update(conn);
			SPSubscription.deleteSubscription(conn, subscriptionId);
			// The row is still found after deletion, now with status DELETED.
			assertEquals(SPSubscription.STATUS_DELETED, SPSubscription.findById(conn, subscriptionId).getStatus());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * An agreement that names its service but gives no service id gets an instance of the service
	 * of that name.
	 */
	@Test
	public void findsTheServiceByNameWithoutServiceId() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			SPService service = new SPService();
			service.setName("sub-named");
			service.setObjectType(DcmObjectType.getType(SPService.class));
			new SPServiceDAO().insert(conn, service);
			// The Context gives only a serviceName and no serviceId.
			SPOrderAgreement agreement = new SPOrderAgreement("<Agreement><Context><serviceName>sub-named</serviceName>"
				+ "</Context></Agreement>");
			SPServiceInstance instance = SPSubscription.createServiceInstance(conn, agreement, 1);
			assertEquals(service.getId(), instance.getSpServiceId());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Builds a timeslot from millisecond bounds and asks whether the subscription can book it on
	 * the instance.
	 */
	private static boolean isFree(Connection conn, long start, long end, int subscriptionId, SPServiceInstance instance) {
		return SPSubscription.isAdditionalTimeslotAvailable(conn, new SPTimeslot(new Timestamp(start), new Timestamp(end)),
				subscriptionId, instance);
	}

	private static void assertSlot(long start, long end, SPTimeslot slot) {
		assertEquals(new Timestamp(start), slot.getStartTime());
		assertEquals(new Timestamp(end), slot.getEndTime());
	}
}
