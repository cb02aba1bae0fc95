package com.quasavio.kanaha.datacentermodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class SequencesSchemaGeneratorTest {

	/**
	 * Runs the tool in its own JVM, since it ends with System.exit, from a folder holding the
	 * given sql/sequences.sql.
	 * @return the exit status
	 */
	private static int generate(File root, String sequences, File stderr) throws Exception {
		// The tool writes sql/cloudscape/sequences.sql under its working folder, which is made
		// beforehand.
		new File(root, "sql/cloudscape").mkdirs();
		Files.write(new File(root, "sql/sequences.sql").toPath(), sequences.getBytes(StandardCharsets.UTF_8));
		// The child JVM uses the same java executable and class path as the test, and root as its
		// working folder, so the relative paths resolve there.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), SequencesSchemaGenerator.class.getName())
				.directory(root).redirectError(stderr).start();
		return process.waitFor();
	}

	/**
	 * The project's sql/sequences.sql gives the shipped sequence seed.
	 */
	@Test
	public void generatesTheShippedSeed() throws Exception {
		File root = Files.createTempDirectory("sequences").toFile();
		String sequences = new String(Files.readAllBytes(new File("sql/sequences.sql").toPath()), StandardCharsets.UTF_8);
		// Output generated from the project's own sql/sequences.sql must match the committed seed
		// exactly.
		assertEquals(0, generate(root, sequences, new File(root, "err.txt")));
		assertEquals(new String(Files.readAllBytes(new File("sql/cloudscape/sequences.sql").toPath()), StandardCharsets.UTF_8),
				new String(Files.readAllBytes(new File(root, "sql/cloudscape/sequences.sql").toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * A statement it cannot parse stops it with a failure status and the line number.
	 */
	@Test
	public void stopsAtALineItCannotParse() throws Exception {
		File root = Files.createTempDirectory("sequences").toFile();
		File stderr = new File(root, "err.txt");
		assertTrue(generate(root, "CREATE SEQUENCE sq_a START WITH 5;\nCREATE SEQUENCE sq_b START AT 5;\n", stderr) != 0);
		assertTrue(new String(Files.readAllBytes(stderr.toPath()), StandardCharsets.UTF_8).startsWith("Parse error in line 2, token = AT"));
	}
}
