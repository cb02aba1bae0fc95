package com.quasavio.kanaha.datacentermodel;

import static org.junit.Assert.assertEquals;

import com.quasavio.kanaha.datacentermodel.inprocess.TransactionTemplate;

import org.junit.Test;

public class CommonUCTest {

	/**
	 * Builds a customer's application with a cluster fed by a spare pool of two servers, moves one
	 * server from the pool into the cluster, and reads the counts back through CommonUC. CommonUC
	 * has no create methods for these objects, so they are made with the entity classes in a
	 * transaction, as a caller does.
	 */
	@Test
	public void movesAServerFromThePoolToTheCluster() throws Exception {
		// init runs first so that kanaha.config points at the test database before the use case
		// reads the configuration.
		DerbyTestDatabase.init();
		CommonUC uc = UCFactory.newCommonUC();
		// The anonymous transaction can only write to a final array. It holds the pool id in [0],
		// the cluster id in [1] and the first server's id in [2].
		final int[] ids = new int[3];
		// These rows are read back through CommonUC and are not rolled back by the test, so the
		// uc- names must stay distinct from those used in other tests.
		new TransactionTemplate() {
			protected void transaction() {
				Customer customer = Customer.createCustomer(getConnection(), "uc-customer");
				Application app = Application.createApplication(getConnection(), "uc-app", 1.0, false, customer.getId());
				SparePool pool = SparePool.createSparePool(getConnection(), "uc-pool");
				Cluster cluster = Cluster.createCluster(getConnection(), "uc-cluster", 1, true, 0, 2, false,
						app.getId(), new Integer(pool.getId()));
				Integer poolType = new Integer(SparePool.TYPE.getId());
				ids[0] = pool.getId();
				ids[1] = cluster.getId();
				ids[2] = Server.createServer(getConnection(), "uc-server-1", false, false, -1, new Integer(pool.getId()), poolType, null).getId();
				Server.createServer(getConnection(), "uc-server-2", false, false, -1, new Integer(pool.getId()), poolType, null);
			}
		}.update();

		assertEquals(2, uc.findNumberOfIdleServersBySparePoolId(ids[0]));
		assertEquals(0, uc.findServersByClusterId(ids[1]).size());
		// TrafficGenerator looks applications up by name.
		assertEquals(uc.findCluster(ids[1]).getApplicationId(), uc.findApplication("uc-app").getId());

		final Server server = uc.findServer(ids[2]);
		// Setting the cluster id alone moves the server. After the update the pool's idle count
		// drops from 2 to 1 and the cluster holds that one server.
		server.setClusterId(new Integer(ids[1]));
		new TransactionTemplate() {
			protected void transaction() {
				// The server was read outside this transaction and is written through the
				// transaction's connection.
				server.update(getConnection());
			}
		}.update();

		assertEquals(1, uc.findNumberOfIdleServersBySparePoolId(ids[0]));
		assertEquals(ids[2], ((Server) uc.findServersByClusterId(ids[1]).iterator().next()).getId());
		assertEquals(1, uc.findNumberOfServersByClusterId(ids[1]));
	}
}
