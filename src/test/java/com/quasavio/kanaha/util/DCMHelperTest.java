/*
 * Runs DCMHelper's command-line entry with TYPE and then URL against a configured in-memory Derby
 * database, and expects the type in upper case and the URL as written, each on its own line.
 */
package com.quasavio.kanaha.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class DCMHelperTest {

	@BeforeClass
	public static void writeConfiguration() throws Exception {
		File dir = Files.createTempDirectory("kanaha-config").toFile();
		Files.writeString(new File(dir, "tdnetwork.xml").toPath(),
				"<config><datacentermodel><database><type>derby-embedded</type>"
				+ "<url>jdbc:derby:memory:helperdb</url></database></datacentermodel></config>");
		System.setProperty("kanaha.config", "file:" + dir.getAbsolutePath());
	}

	@Test
	public void printsTypeAndUrlOfTheConfiguredDatabase() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output goes to a buffer so the test can read what main prints, and finally
		// restores it even if main throws.
		System.setOut(new PrintStream(out, true));
		try {
			DCMHelper.main(new String[] { "TYPE" });
			DCMHelper.main(new String[] { "URL" });
		} finally {
			System.setOut(stdout);
		}
		// CRLF is turned into LF so the expected text holds on any platform.
		assertEquals("DERBY-EMBEDDED\njdbc:derby:memory:helperdb\n", out.toString().replace("\r\n", "\n"));
	}
}
