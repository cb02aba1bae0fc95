package com.ibm.tivoli.orchestrator.engines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;

public class PolicyEngineTest {

	/** the managed cluster of sql/cloudscape/example-s1.sql, one server under its minimum */
	private static final int CLUSTER_ID = 105;

	@Test
	public void firstDecisionCycleRecommendsAddingAServerToAClusterUnderItsMinimum() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			DerbyTestDatabase.runScript(conn, new FileInputStream("sql/cloudscape/example-s1.sql"));
			conn.commit();
		} finally {
			ConnectionManager.closeConnection(conn);
		}
		ApplicationUCImpl appUC = new ApplicationUCImpl();
		// Stored as the broker's own setters store them: the first cycle starts at once instead of
		// after the 15 s default, and no second one follows within the test.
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

		Collection current;
		try {
			current = waitForCurrentRecommendations(10000);
		} finally {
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
	}

	private static Collection waitForCurrentRecommendations(long timeoutMsec) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMsec;
		while (true) {
			Connection conn = ConnectionManager.getConnection();
			try {
				Collection current = Recommendation.findCurrentByCluster(conn, CLUSTER_ID);
				if (!current.isEmpty() || System.currentTimeMillis() > end) {
					return current;
				}
			} finally {
				ConnectionManager.closeConnection(conn);
			}
			Thread.sleep(100);
		}
	}
}
