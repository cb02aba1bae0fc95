package com.ibm.tivoli.orchestrator.engines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.RecommendationType;
import com.quasavio.kanaha.datacentermodel.inprocess.ApplicationUCImpl;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerBean;
import com.quasavio.kanaha.resourcebroker.optimizer.OptimizerServer;
import com.quasavio.kanaha.simulator.Simulator;
import com.quasavio.kanaha.stabilizer.StabilizerBean;

import java.io.FileInputStream;
import java.sql.Connection;
import java.util.Collection;
import java.util.Properties;

import org.junit.Test;

public class PolicyEngineTest {

	/** the managed cluster of sql/cloudscape/example-s1.sql, one server under its minimum */
	private static final int CLUSTER_ID = 105;
	/** the customer and the spare pool of sql/cloudscape/example-s1.sql */
	private static final int CUSTOMER_ID = 100;
	private static final int POOL_ID = 102;

	/**
	 * The first decision cycle recommends a server for the example's cluster. Once an application
	 * the broker manages is deleted, later cycles still run and take up an application added
	 * meanwhile.
	 */
	@Test
	public void firstDecisionCycleRecommendsAddingAServerToAClusterUnderItsMinimum() throws Exception {
		int goneAppId;
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			DerbyTestDatabase.runScript(conn, new FileInputStream("sql/cloudscape/example-s1.sql"));
			goneAppId = Application.createApplication(conn, "gone-app", 1.0, false, CUSTOMER_ID).getId();
			// This cluster uses the same spare pool as the example's cluster.
			Cluster.createCluster(conn, "gone-cluster", 1, true, 0, 3, false, goneAppId, new Integer(POOL_ID));
			// The setup is committed because the engines read through connections of their own.
			conn.commit();
		} finally {
			ConnectionManager.closeConnection(conn);
		}
		ApplicationUCImpl appUC = new ApplicationUCImpl();
		// Stored as the broker's own setters store them: the first cycle starts at once instead of
		// after the 15 s default, and no second one follows until the test shortens the period.
		appUC.setProperty(DcmObjectId.KANAHA, KanahaComponent.RESOURCE_BROKER.getId(), "resource-broker-startup-delay-msec", "0");
		appUC.setProperty(DcmObjectId.KANAHA, KanahaComponent.RESOURCE_BROKER.getId(), "resource-broker-iteration-period-msec", "3600000");

		// wired and started as PolicyEngine.main does
		OptimizerServer optimizer = new OptimizerServer();
		optimizer.setDcm(appUC);
		optimizer.start();
		StabilizerBean stabilizer = new StabilizerBean();
		stabilizer.setDcm(appUC);
		stabilizer.start();
		Simulator simulator = new Simulator();
		simulator.setDcm(appUC);
		simulator.start();
		ResourceBrokerBean resourceBroker = new ResourceBrokerBean();
		resourceBroker.setDcm(appUC);
		resourceBroker.setOptimizer(optimizer);
		resourceBroker.setStabilizer(stabilizer);
		resourceBroker.start();

		Collection current, added, later;
		try {
			// Waits up to 10 s for the first cycle to write a recommendation.
			current = waitForCurrentRecommendations(CLUSTER_ID, 10000);

			int addedClusterId;
			conn = ConnectionManager.getConnection();
			try {
				// The delete happens while the broker is running. The cycles that follow must keep
				// going without the application.
				Application.delete(conn, goneAppId);
				int addedAppId = Application.createApplication(conn, "added-app", 1.0, false, CUSTOMER_ID).getId();
				addedClusterId = Cluster.createCluster(conn, "added-cluster", 1, true, 1, 3, false, addedAppId, new Integer(POOL_ID)).getId();
				conn.commit();
				// The analyzer is created only after the commit that makes the new application
				// visible.
				appUC.createObjectiveAnalyzerInstance(addedAppId, "Minimum servers", "TIO", new Properties());
			} finally {
				ConnectionManager.closeConnection(conn);
			}
			// Without this, the next cycle would wait the hour set at 588 and the wait below would
			// time out.
			resourceBroker.setIterationPeriod(200);
			added = waitForCurrentRecommendations(addedClusterId, 10000);
			conn = ConnectionManager.getConnection();
			try {
				later = Recommendation.findCurrentByCluster(conn, CLUSTER_ID);
			} finally {
				ConnectionManager.closeConnection(conn);
			}
		} finally {
			// The broker is stopped even when a wait or query fails.
			resourceBroker.stop();
		}
		assertEquals(1, current.size());
		Recommendation recommendation = (Recommendation) current.iterator().next();
		assertEquals(RecommendationType.OVERFLOW_ADD, recommendation.getRecommendationTypeId());
		assertEquals(1, recommendation.getNumberOfServers());
		assertTrue(recommendation.getDescription(),
			recommendation.getDescription().indexOf("Cluster has fewer than minServers.") >= 0);
		// the example's fitness curve gives the analyzer's breach probability at two servers, 0.5,
		// its maximum: the best node the optimizer recommends
		assertTrue(recommendation.getDescription(),
			recommendation.getDescription().indexOf("best-node=\"10.0\"") >= 0);

		assertEquals(1, added.size());
		assertEquals(RecommendationType.OVERFLOW_ADD, ((Recommendation) added.iterator().next()).getRecommendationTypeId());
		// the example's cluster shared its pool with the deleted application's cluster and is still
		// recommended for
		assertEquals(1, later.size());
		// A different id shows that a later cycle made a new current recommendation for the
		// cluster.
		assertTrue(((Recommendation) later.iterator().next()).getId() != recommendation.getId());
	}

	/**
	 * Polls every 100 ms. It returns the first non-empty result, or the last, possibly empty, read
	 * once the timeout has passed. At least one read is always made.
	 */
	private static Collection waitForCurrentRecommendations(int clusterId, long timeoutMsec) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMsec;
		while (true) {
			Connection conn = ConnectionManager.getConnection();
			try {
				Collection current = Recommendation.findCurrentByCluster(conn, clusterId);
				if (!current.isEmpty() || System.currentTimeMillis() > end) {
					return current;
				}
			} finally {
				ConnectionManager.closeConnection(conn);
			}
			// The sleep comes after the connection is closed, so no connection is held while
			// waiting.
			Thread.sleep(100);
		}
	}
}
