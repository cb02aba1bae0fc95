/*
 * Tests the data center model's core objects against the Derby test database: create, find, update
 * and delete with audit rows, refusal of stale updates, duplicate-key error reporting, and cloning
 * of event subscriptions. The audit user is set on the thread before any write. countAudit counts
 * one object's audit rows under that user. ddl commits schema changes on its own connection, so
 * they outlive the rollback each test does in its finally block.
 */
package com.quasavio.kanaha.datacentermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

public class ModelCrudTest {

	/**
	 * A customer with an application, a cluster holding a dedicated server and a spare pool holding
	 * a server are created, found by id and name, updated and deleted; deleting the application
	 * takes its cluster and the cluster's server with it, and every write leaves its audit row
	 * under the thread's request user.
	 */
	@Test
	public void createsFindsUpdatesAndDeletesWithAudit() throws Exception {
		// Set before any write so each audit row carries crud-tester, the user countAudit filters
		// on.
		AuditManager.setThreadDeploymentRequestUser("crud-tester");
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Customer customer = Customer.createCustomer(conn, "crud-customer");
			// A second customer ensures findAll has more than one row, which the paging check at
			// 498 needs.
			Customer.createCustomer(conn, "crud-customer-2");
			Application app = Application.createApplication(conn, "crud-app", 1.0, false, customer.getId());
			SparePool pool = SparePool.createSparePool(conn, "crud-pool");
			Cluster cluster = Cluster.createCluster(conn, "crud-cluster", 1, true, 1, 3, false, app.getId(),
					new Integer(pool.getId()));
			// The dedicated server sits in the cluster; the idle one at 487 sits in the spare
			// pool.
			Server dedicated = Server.createServer(conn, "crud-dedicated", false, false, 22,
					new Integer(cluster.getId()), new Integer(Cluster.TYPE.getId()), new Integer(cluster.getId()));
			Server idle = Server.createServer(conn, "crud-idle", false, false, 22,
					new Integer(pool.getId()), new Integer(SparePool.TYPE.getId()), null);

			assertEquals("crud-customer", Customer.findById(conn, customer.getId()).getName());
			assertEquals(customer.getId(), Customer.findByName(conn, "crud-customer").getId());
			assertEquals(customer.getId(), Application.findByName(conn, "crud-app").getCustomerId());
			assertEquals(pool.getId(), SparePool.findByName(conn, "crud-pool").getId());
			assertEquals(cluster.getId(), ((Cluster) Cluster.findByApplication(conn, app.getId()).iterator().next()).getId());
			assertEquals(dedicated.getId(), Server.findByName(conn, "crud-dedicated").getId());
			// A page size of 1 returns one customer, while getTotalSize still counts every
			// customer, equal to the unpaged findAll at 499.
			TruncatedCollection page = Customer.findAll(conn, 1);
			assertEquals(1, page.size());
			assertTrue(page.getTotalSize() > 1);
			assertEquals(Customer.findAll(conn).size(), page.getTotalSize());

			Customer stored = Customer.findById(conn, customer.getId());
			stored.setName("crud-customer-renamed");
			stored.update(conn);
			assertEquals(customer.getId(), Customer.findByName(conn, "crud-customer-renamed").getId());

			// Deleting the application takes its cluster and the cluster's server, but the pool's
			// server stays, as 510 checks.
			app.delete(conn);
			assertNull(Application.findById(conn, app.getId()));
			assertTrue(Cluster.findByApplication(conn, app.getId()).isEmpty());
			assertNull(Server.findById(conn, dedicated.getId()));
			assertNotNull(Server.findById(conn, idle.getId()));
			stored.delete(conn);
			assertNull(Customer.findById(conn, customer.getId()));

			// The customer was created, renamed and deleted; dcm_object_aud holds a row for each
			// of these three writes, one of them the update.
			assertEquals(2, countAudit(conn, "customer_aud", "customer_id", customer.getId()));
			assertEquals(3, countAudit(conn, "dcm_object_aud", "id", customer.getId()));
			// The table argument already holds a WHERE clause ending in AND, so countAudit appends
			// only the id test and the user filter.
			assertEquals(1, countAudit(conn, "dcm_object_aud WHERE audit_operation_type_id = " + AuditOperationType.UPDATE.getId() + " AND", "id", customer.getId()));
			assertEquals(2, countAudit(conn, "application_aud", "application_id", app.getId()));
			assertEquals(2, countAudit(conn, "cluster_of_servers_aud", "cluster_id", cluster.getId()));
			assertEquals(2, countAudit(conn, "server_aud", "server_id", dedicated.getId()));
			// The idle server and the pool at 521 were only created, never deleted, so each has
			// one audit row.
			assertEquals(1, countAudit(conn, "server_aud", "server_id", idle.getId()));
			assertEquals(1, countAudit(conn, "spare_pool_aud", "pool_id", pool.getId()));
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * An update made from a copy read before another update of the same object is refused.
	 */
	@Test
	public void staleUpdateIsRefused() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Customer customer = Customer.createCustomer(conn, "crud-stale");
			Customer first = Customer.findById(conn, customer.getId());
			// Both copies are read before either update, so both start from the same state.
			Customer second = Customer.findById(conn, customer.getId());
			first.setName("crud-stale-first");
			first.update(conn);
			second.setName("crud-stale-second");
			try {
				// The second copy was read before the first update was stored, so its update is
				// refused with StaleObjectStateException.
				second.update(conn);
				fail("stale update accepted");
			} catch (StaleObjectStateException expected) {
			}
			// The first copy's name stands after the refused update.
			assertEquals("crud-stale-first", Customer.findById(conn, customer.getId()).getName());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A duplicate key comes back as the model's exception carrying the SQL exception that the
	 * Derby formatter rewrote with the name of the violated index. The schema holds no keys, so the
	 * test adds a unique index of its own.
	 */
	@Test
	public void duplicateKeyComesBackThroughDerbyFormatter() throws Exception {
		// The index is committed on a separate connection before the test connection opens; the
		// finally block drops it again after rollback, since a rollback does not undo committed
		// DDL.
		ddl("CREATE UNIQUE INDEX crud_unique_name ON dcm_object (name)");
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Customer.createCustomer(conn, "crud-twice");
			try {
				// The second customer with the same name breaks the unique index.
				Customer.createCustomer(conn, "crud-twice");
				fail("duplicate accepted");
			} catch (DataCenterSystemException e) {
				SQLException sql = e.getSqlException();
				// 23505 is the SQL state for a unique constraint violation.
				assertEquals("23505", sql.getSQLState());
				// Derby stores unquoted identifiers in upper case, so the index name appears as
				// CRUD_UNIQUE_NAME.
				assertTrue(sql.getMessage(), sql.getMessage().endsWith("DETAILS: CRUD_UNIQUE_NAME"));
			}
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
			ddl("DROP INDEX crud_unique_name");
		}
	}

	/**
	 * A cloned event subscription keeps its source's filter expressions, so it lets through the
	 * same events.
	 */
	@Test
	public void clonedSubscriptionFiltersEventsLikeItsSource() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			EventSubscription source = EventSubscription.createEventSubscription(conn, 1, "crud-subscription", false, true);
			// Gives the source one REPORTER filter with the parameter probe-a.
			EventFilterXpr.createEventFilterXpr(conn, source.getId(), EventFilterXprType.REPORTER.getId())
					.createEventFilterXprParam(conn, "probe-a");
			EventSubscription clone = source.clone(conn);
			// The clone lets probe-a through and rejects probe-b at 592, the same as its source's
			// filter.
			assertTrue(EventFilterXpr.applyEventFilterXpr(conn, clone.getId(), 0, "probe-a"));
			assertFalse(EventFilterXpr.applyEventFilterXpr(conn, clone.getId(), 0, "probe-b"));
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Counts audit rows for one id and the crud-tester user. Without " WHERE " in the table text,
	 * WHERE is added. For example "server_aud" becomes "SELECT COUNT(*) FROM server_aud WHERE
	 * server_id = ? AND audit_username = 'crud-tester'". Table and column are pasted into the SQL,
	 * so only literals from this class go there; the id is bound.
	 */
	private static int countAudit(Connection conn, String table, String idColumn, int id) throws SQLException {
		String where = table.indexOf(" WHERE ") < 0 ? table + " WHERE" : table;
		PreparedStatement stmt = conn.prepareStatement("SELECT COUNT(*) FROM " + where + " " + idColumn
				+ " = ? AND audit_username = 'crud-tester'");
		try {
			stmt.setInt(1, id);
			ResultSet rset = stmt.executeQuery();
			// COUNT(*) returns exactly one row, so next() is not checked.
			rset.next();
			return rset.getInt(1);
		} finally {
			stmt.close();
		}
	}

	/**
	 * Runs one statement on a fresh connection and commits it, so the change stays after the test
	 * connection rolls back; the connection is closed even if the statement fails.
	 */
	private static void ddl(String sql) throws SQLException {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Statement stmt = conn.createStatement();
			stmt.execute(sql);
			stmt.close();
			conn.commit();
		} finally {
			ConnectionManager.closeConnection(conn);
		}
	}
}
