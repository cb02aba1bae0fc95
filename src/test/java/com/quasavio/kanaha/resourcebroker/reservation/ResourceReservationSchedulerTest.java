/*
 * Checks that the reservation scheduler declines an application reservation the optimizer cannot
 * staff, and removes the application from the broker only once. The example-s1 script and three
 * inserted rows give application 101 a reservation whose span holds the present. The broker and
 * optimizer are stubs: one counts removals and the other always returns the same cluster. The
 * scheduler runs once, is then given a no-change recommendation twice, and finally the removal
 * count and the stored status are checked.
 */
package com.quasavio.kanaha.resourcebroker.reservation;

import static org.junit.Assert.assertEquals;

import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.OAInstance;
import com.quasavio.kanaha.datacentermodel.OAStatus;
import com.quasavio.kanaha.datacentermodel.ObjectiveAnalyzerInfo;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.resourcebroker.ClusterRecommendation;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerBean;
import com.quasavio.kanaha.resourcebroker.optimizer.OptimalCluster;
import com.quasavio.kanaha.resourcebroker.optimizer.OptimizerServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.sql.Connection;

import org.junit.Test;

public class ResourceReservationSchedulerTest {

	/**
	 * An application reservation that the optimizer leaves below the cluster's minimum is declined
	 * and its application removed from the broker once, not again in every later cycle (the
	 * broker's removal of an application already removed throws).
	 */
	@Test
	public void reservationDeclinedForWantOfServersIsWithdrawnOnce() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			DerbyTestDatabase.runScript(conn, new FileInputStream("sql/cloudscape/example-s1.sql"));
			// The reservation started a minute ago and ends in an hour, so the scheduler's run
			// sees it as current.
			DerbyTestDatabase.runScript(conn, new ByteArrayInputStream((
				"INSERT INTO oa_type (id, name, oa_class_name) VALUES (1, 'Application reservation', 'com.ibm.tivoli.orchestrator.objectiveAnalyzer.reservation.AppResObjectiveAnalyzer');\n"
				+ "INSERT INTO dcm_object (id, name, type_id, row_version) VALUES (411, 'App res', 58, 0);\n"
				+ "INSERT INTO oa_instance (id, oa_type_id, application_id, start_datetime, end_datetime, oa_status_id) VALUES (411, 1, 101, "
				+ "{fn TIMESTAMPADD(SQL_TSI_MINUTE, -1, CURRENT_TIMESTAMP)}, {fn TIMESTAMPADD(SQL_TSI_HOUR, 1, CURRENT_TIMESTAMP)}, 5);\n").getBytes("UTF-8")));
			// Committed so the scheduler's work starts from these rows.
			conn.commit();

			// A one-element array lets the anonymous broker raise a count that the test reads
			// afterwards.
			final int[] removals = new int[1];
			ResourceBrokerBean broker = new ResourceBrokerBean() {
				// Reservation events are ignored; only removals are counted.
				public void onReservationEvent(Connection c, int objectId, ObjectiveAnalyzerInfo oaInfo, ReservationEventType eventType) {
				}
				public void removeApplication(Connection c, int applicationId) {
					removals[0]++;
				}
			};
			// cluster 105 of the example: one server, at least two
			final OptimalCluster cluster = new OptimalCluster(105, 1, 3, 2, 101, 1, true, true);
			OptimizerServer optimizer = new OptimizerServer() {
				public OptimalCluster getOptimalCluster(int clusterId) {
					return cluster;
				}
			};
			ResourceReservationScheduler scheduler = new ResourceReservationScheduler(broker, optimizer);
			// The application is registered before the run that handles its reservation.
			scheduler.addApplication(conn, 101);
			scheduler.run(conn);
			conn.commit();
			ClusterRecommendation[] noChange = { new ClusterRecommendation(0, cluster) };
			// Given twice; the second call must not remove the application again.
			scheduler.hasInsufficientResources(noChange);
			scheduler.hasInsufficientResources(noChange);

			// One removal in all, and the reservation is stored as DECLINED.
			assertEquals(1, removals[0]);
			assertEquals(OAStatus.DECLINED.getId(), OAInstance.findById(conn, 411).getOaStatusId());
		} finally {
			ConnectionManager.closeConnection(conn);
		}
	}
}
