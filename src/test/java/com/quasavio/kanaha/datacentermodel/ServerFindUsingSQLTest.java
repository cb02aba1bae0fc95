package com.quasavio.kanaha.datacentermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.util.Collection;

import org.junit.Test;

public class ServerFindUsingSQLTest {

	/**
	 * Servers found through the custom finder come back with every column in its place, whether
	 * the caller's fragments name only the finder's own tables or join further ones, which would
	 * otherwise repeat a server once per joined row.
	 */
	@Test
	public void findsServersByCustomSQL() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server.createServer(conn, "meta-a", false, true, 22, null, null, null);
			Server.createServer(conn, "meta-b", false, false, 80, null, null, null);

			// The fragment uses the finder's own table names, server and DcmObject; of the two
			// servers only meta-a has port 22.
			Collection found = Server.findUsingSQL(conn, null, "server.tcp_port = 22 AND DcmObject.name LIKE 'meta-%'", null);
			assertEquals(1, found.size());
			Server server = (Server) found.iterator().next();
			assertEquals("meta-a", server.getName());
			assertEquals(22, server.getTcpPort());
			assertTrue(server.isFailed());
			assertSame(Server.TYPE, server.getObjectType());

			// Joining dcm_object again as other yields each server once per meta- row, so a count
			// of two shows the finder drops the repeats; DESC puts meta-b first.
			found = Server.findUsingSQL(conn, ", dcm_object other", "AND other.name LIKE 'meta-%' AND DcmObject.name LIKE 'meta-%'",
					"ORDER BY DcmObject.name DESC");
			assertEquals(2, found.size());
			assertEquals("meta-b", ((Server) found.iterator().next()).getName());
		} finally {
			// The rollback removes both servers, so later tests on the same database do not find
			// them.
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
