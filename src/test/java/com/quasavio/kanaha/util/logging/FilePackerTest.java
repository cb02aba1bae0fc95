/*
 * Packs a log directory and a configuration directory with FilePacker and checks the result.
 * Exactly one zip, named LogPackage with date and time digits, must appear in the working
 * directory. It must hold the log file, plus a Config.zip under the log directory's path.
 */
package com.quasavio.kanaha.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;

public class FilePackerTest {

	@Test
	public void packsLogsAndConfigurationIntoOneZip() throws Exception {
		File dir = Files.createTempDirectory("packer").toFile();
		File logs = new File(dir, "logs");
		File config = new File(dir, "config");
		File run = new File(dir, "run");
		logs.mkdir();
		config.mkdir();
		run.mkdir();
		Files.writeString(new File(logs, "trace.log").toPath(), "log line\n");
		Files.writeString(new File(config, "tdnetwork.xml").toPath(), "<config/>");

		String userDir = System.getProperty("user.dir");
		// user.dir points at an empty directory so the test can list the package by itself, and is
		// restored in finally for later tests.
		System.setProperty("user.dir", run.getPath());
		try {
			// The configuration location is a file: URL, in the same form the kanaha.config
			// property takes in the other tests.
			new FilePacker().packageLogs(logs.getPath(), "file:" + config.getPath(), null, null);
		} finally {
			System.setProperty("user.dir", userDir);
		}

		File[] packages = run.listFiles();
		assertEquals(1, packages.length);
		assertTrue(packages[0].getName().matches("LogPackage\\d{8}_\\d{6}\\.zip"));
		List<String> names = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(packages[0])) {
			names.addAll(Collections.list(zip.entries()).stream().map(e -> e.getName()).toList());
		}
		// Entry names are compared with File paths, so the expected names use the platform's
		// separator.
		assertTrue(names.contains(new File(logs, "trace.log").getPath()));
		assertTrue(names.contains(new File(logs, "Config.zip").getPath()));
	}
}
