/*
 * Checks SPCompositeResource and SPScheduledResource: the text main prints, refusing a booking
 * that does not fit at its own start, dropping common free windows shorter than a request, and,
 * through ResourceReservation in a Derby test database, the free slots two booked objects share.
 * Reservations are built as start, duration and units, as the expected values below show.
 */
package com.ibm.tivoli.orchestrator.sp.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.ResourceReservation;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class SPCompositeResourceTest {

	private static final long HOUR = 3600000L;

	/**
	 * main prints to System.out, so the stream is swapped for a buffer and restored in finally
	 * even if main throws.
	 */
	@Test
	public void mainFindsTheWindowFreeOnEveryResource() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			SPCompositeResource.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString();
		// Only the first availability printed is compared: it starts at 20 and lasts 105, so it
		// ends at 125.
		assertTrue(printed, printed.startsWith("Availability [\nStart:\t 20 \tDuration: 105 \tUnits: 1 \tEndTime: 125]"));
	}

	/** A booking must fit at its own start, not at some later start within its duration. */
	@Test
	public void refusesABookingThatOverfillsItsStart() {
		SPScheduledResource cpu = new SPScheduledResource(4);
		// At 250 the first booking (100 for 200, 2 units) and the second (200 for 200, 1 unit)
		// both run, 3 units; 2 more would make 5, above the 4 given to the resource, so the third
		// booking is refused and only two remain.
		assertTrue(cpu.addReservation(new SPReservation(100, 200, 2)));
		assertTrue(cpu.addReservation(new SPReservation(200, 200, 1)));
		assertFalse(cpu.addReservation(new SPReservation(250, 100, 2)));
		assertEquals(2, cpu.getReservations().size());
		// The anonymous subclass asks 2 units of each resource for any reservation, so the
		// composite check at 250 meets the same overfill and also answers false.
		SPCompositeResource composite = new SPCompositeResource(new Object[] {cpu}) {
			public int getUnitsForResource(SPReservation r, int resource) { return 2; }
		};
		assertFalse(composite.isAvailable(new SPReservation(250, 100, 2)));
	}

	/** Common windows shorter than the requested duration are no answer. */
	@Test
	public void dropsCommonWindowsShorterThanTheRequest() {
		SPScheduledResource a = new SPScheduledResource(1);
		// a is busy from 250 to 400 and b from 0 to 150; both are free from 150 to 250, only 100
		// long and shorter than the 150 requested, and from 400 on, so only the window starting at
		// 400 is returned.
		a.add(new SPReservation(250, 150, 1));
		SPScheduledResource b = new SPScheduledResource(1);
		b.add(new SPReservation(0, 150, 1));
		SPCompositeResource composite = new SPCompositeResource(new Object[] {a, b}) {
			public int getUnitsForResource(SPReservation r, int resource) { return 1; }
		};
		List found = composite.findAvailableReservations(1, 150, 0, SPReservation.FOREVER);
		assertEquals(1, found.size());
		assertEquals(new SPReservation(400, SPReservation.FOREVER, 1), found.get(0));
	}

	/** Through the model: two booked objects share no free hour before their later booking ends. */
	@Test
	public void modelOffersOnlySlotsFreeOnBothObjectsForTheWholePeriod() {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			// Truncating to the hour and adding 24 puts base on an hour boundary a day ahead, so
			// both bookings lie in the future.
			long base = (System.currentTimeMillis() / HOUR + 24) * HOUR;
			// 9101 is booked from base+1h to base+2h and 9102 from base to base+30min; the only
			// span free on both that lasts a full hour within base to base+4h starts at base+2h,
			// since base+30min to base+1h is too short.
			ResourceReservation.createResourceReservation(conn, 9101, 1, 1, new Timestamp(base + HOUR), new Timestamp(base + 2 * HOUR));
			ResourceReservation.createResourceReservation(conn, 9102, 1, 1, new Timestamp(base), new Timestamp(base + HOUR / 2));
			Collection slots = ResourceReservation.getAvailableTimeSlotsFromComposite(conn, new int[] {9101, 9102},
					new int[] {1, 1}, 1, new Timestamp(base), new Timestamp(base + 4 * HOUR), HOUR);
			Iterator i = slots.iterator();
			SPTimeslot slot = (SPTimeslot) i.next();
			assertEquals(new Timestamp(base + 2 * HOUR), slot.getStartTime());
			assertEquals(new Timestamp(base + 4 * HOUR), slot.getEndTime());
			assertFalse(i.hasNext());
		} finally {
			// The rollback is wrapped so a failure there still lets the connection close.
			try { conn.rollback(); } catch (Exception e) {}
			ConnectionManager.closeConnection(conn);
		}
	}
}
