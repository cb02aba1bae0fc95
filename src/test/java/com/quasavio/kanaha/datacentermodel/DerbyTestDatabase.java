package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Base64;

import javax.crypto.KeyGenerator;

import org.apache.derby.tools.ij;

/**
 * Test helper: an in-memory embedded Derby database built once per JVM from the project's
 * sql/cloudscape files (schema, sequences, seed), and a tdnetwork.xml in a temporary folder that
 * points the data center model at it. The system property kanaha.config is set to that folder, so
 * call init or getConnection before anything reads the configuration.
 */
public final class DerbyTestDatabase {

	/**
	 * An in-memory database lives only as long as the JVM. Every test in the JVM shares it,
	 * including rows that tests commit.
	 */
	private static final String URL = "jdbc:derby:memory:dcm";
	private static final String USER = "tioadmin";
	private static final String[] SCRIPTS = {
		"sql/cloudscape/schema.sql", "sql/cloudscape/sequences.sql", "sql/cloudscape/seed.sql" };

	/**
	 * Read and written only inside the synchronized init. It is set last, only after every step
	 * has succeeded.
	 */
	private static boolean created = false;

	private DerbyTestDatabase() {
	}

	/**
	 * Creates the database and the configuration, the first time only.
	 */
	public static synchronized void init() {
		if (created) {
			return;
		}
		try {
			File dir = Files.createTempDirectory("kanaha-config").toFile();
			// Derby reads this property when it boots, so it must be set before the first
			// connection.
			System.setProperty("derby.stream.error.file", new File(dir, "derby.log").getPath());
			// The data source drops ";create=true" from the configured URL, so the database is
			// created here first.
			Connection conn = DriverManager.getConnection(URL + ";create=true", USER, "");
			try {
				// The order matters: the schema comes first, then the sequences, then the seed
				// rows.
				for (int i = 0; i < SCRIPTS.length; i++) {
					runScript(conn, new FileInputStream(SCRIPTS[i]));
				}
			} finally {
				conn.close();
			}
			// A new DESede key is made per JVM. Values encrypted with it can only be read within
			// the same run, which matches the lifetime of the in-memory database.
			KeyGenerator keys = KeyGenerator.getInstance("DESede");
			Writer config = new FileWriter(new File(dir, "tdnetwork.xml"));
			try {
				config.write("<config>\n"
					+ "  <datacentermodel><database>\n"
					+ "    <type>derby-embedded</type>\n"
					+ "    <url>" + URL + "</url>\n"
					+ "    <name>dcm</name>\n"
					+ "    <home>" + dir.getPath() + "</home>\n"
					+ "    <username>" + USER + "</username>\n"
					+ "    <password></password>\n"
					+ "  </database></datacentermodel>\n"
					+ "  <crypto>\n"
					+ "    <configuration-key></configuration-key>\n"
					+ "    <database-key>" + Base64.getEncoder().encodeToString(keys.generateKey().getEncoded()) + "</database-key>\n"
					+ "  </crypto>\n"
					+ "  <simulator enable=\"false\"/>\n"
					+ "</config>\n");
			} finally {
				config.close();
			}
			// This property is set only after tdnetwork.xml is written, so a reader never finds
			// the folder without its file. The "file:" prefix gives it URL form.
			System.setProperty("kanaha.config", "file:" + dir.getAbsolutePath());
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create the test database", e);
		}
		created = true;
	}

	/**
	 * Runs an SQL script through Derby's ij on the connection and closes the stream; the caller
	 * commits.
	 *
	 * @throws IllegalStateException with ij's output when a statement fails
	 */
	public static void runScript(Connection conn, InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// ij returns the number of failed statements, so any nonzero count fails with the
			// collected output.
			if (ij.runScript(conn, in, "UTF-8", out, "UTF-8") != 0) {
				throw new IllegalStateException("script failed:\n" + out.toString("UTF-8"));
			}
		} finally {
			// The stream is closed even when the script fails. The connection is left to the
			// caller.
			in.close();
		}
	}

	/**
	 * @return a connection from the project's ConnectionManager, auto-commit off; hand it back
	 *         with ConnectionManager.closeConnection
	 */
	public static Connection getConnection() {
		init();
		return ConnectionManager.getConnection();
	}
}
