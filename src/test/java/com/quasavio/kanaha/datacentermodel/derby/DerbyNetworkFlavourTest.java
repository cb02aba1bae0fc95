/*
 * Starts a Derby Network Server on a free localhost port and builds a database there from the
 * project's cloudscape scripts. It then writes a configuration file that points the model at that
 * database. The test checks that ConnectionManager connects through the client URL and can create
 * and read back an application. All files go in a temporary directory, and the server is shut down
 * in the finally block whatever the outcome.
 */
package com.quasavio.kanaha.datacentermodel.derby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Test;

public class DerbyNetworkFlavourTest {

	/**
	 * Run in array order against the new database.
	 */
	private static final String[] SCRIPTS = {
		"sql/cloudscape/schema.sql", "sql/cloudscape/sequences.sql", "sql/cloudscape/seed.sql" };

	/**
	 * With type derby, the model reaches a database of a Derby Network Server on localhost
	 * through the client driver.
	 */
	@Test
	public void runsTheModelOnANetworkServer() throws Exception {
		File dir = Files.createTempDirectory("kanaha-net").toFile();
		// Set before the server starts, so its databases and its log go into the temporary
		// directory.
		System.setProperty("derby.system.home", dir.getPath());
		System.setProperty("derby.stream.error.file", new File(dir, "derby.log").getPath());
		// Port 0 lets the system choose a free port. The socket is closed so the server can bind
		// that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("localhost"), port);
		server.start(null);
		try {
			// The server may not answer at once, so ping is tried up to 51 times, 100 ms apart
			// (about five seconds), and the last failure is rethrown.
			for (int i = 0; ; i++) {
				try {
					server.ping();
					break;
				} catch (Exception e) {
					if (i == 50) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
			String url = "jdbc:derby://localhost:" + port + "/dcmnet";
			// create=true makes the dcmnet database on first connect.
			Connection conn = DriverManager.getConnection(url + ";create=true", "tioadmin", "tioadmin");
			for (int i = 0; i < SCRIPTS.length; i++) {
				DerbyTestDatabase.runScript(conn, new FileInputStream(SCRIPTS[i]));
			}
			conn.close();
			Files.write(new File(dir, "tdnetwork.xml").toPath(), ("<config>\n"
				+ "  <datacentermodel><database>\n"
				+ "    <type>derby</type>\n"
				+ "    <url>" + url + "</url>\n"
				+ "    <name>dcmnet</name>\n"
				+ "    <home>" + dir.getPath() + "</home>\n"
				+ "    <username>tioadmin</username>\n"
				+ "    <password>tioadmin</password>\n"
				+ "  </database></datacentermodel>\n"
				+ "  <crypto><configuration-key></configuration-key></crypto>\n"
				+ "</config>\n").getBytes(StandardCharsets.UTF_8));
			// Points the model's configuration at the directory that holds the file just written.
			System.setProperty("kanaha.config", "file:" + dir.getAbsolutePath());

			conn = ConnectionManager.getConnection();
			try {
				// Shows the connection came through the network URL built above.
				assertTrue(conn.getMetaData().getURL().startsWith("jdbc:derby://localhost:" + port + "/dcmnet"));
				int id = Application.createApplication(conn, "net-app", 1, false, 0).getId();
				conn.commit();
				assertEquals("net-app", Application.findById(conn, true, id).getName());
			} finally {
				ConnectionManager.closeConnection(conn);
			}
		} finally {
			server.shutdown();
		}
	}
}
