/*
 * A thread appends a policy engine heartbeat line to a temporary log every 200 ms while
 * HeartBeatStat runs for pe against that log, and the report HeartBeatStat logs must start with
 * COPCOM423I.
 */
package com.quasavio.kanaha.util.heartbeat;

import static org.junit.Assert.assertTrue;

import com.quasavio.kanaha.util.logging.TIOLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class HeartBeatStatTest {

	@Test
	public void reportsPolicyEngineStartedOnItsHeartbeat() throws Exception {
		File log = Files.createTempFile("pe", ".log").toFile();
		// The path of the log HeartBeatStat reads is passed through this property.
		System.setProperty("pe.heartbeat.log", log.getPath());
		StringWriter report = new StringWriter();
		// The layout writes each message alone on a line, so the report can be matched by its
		// first characters.
		TIOLogger.getTIOLogger(HeartBeatStat.class).addAppender(new WriterAppender(new PatternLayout("%m%n"), report));

		Thread engine = new Thread() {
			public void run() {
				try {
					while (!isInterrupted()) {
						try (FileWriter writer = new FileWriter(log, true)) {
							writer.write("INFO HeartBeatTimerTask - COPPEZ122IpolicyEngineHeartBeat\n");
						}
						Thread.sleep(200);
					}
				} catch (Exception e) {
					// stopped
				}
			}
		};
		engine.start();
		try {
			HeartBeatStat.main(new String[] { "pe" });
		} finally {
			// Interrupting in finally stops the writer whether or not main throws; the interrupted
			// sleep lands in the catch and ends the loop.
			engine.interrupt();
		}
		assertTrue(report.toString(), report.toString().startsWith("COPCOM423I"));
	}
}
