package com.ibm.tivoli.orchestrator.sp.reservation;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SPCompositeResourceTest {

	@Test
	public void mainFindsTheWindowFreeOnEveryResource() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			SPCompositeResource.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString();
		assertTrue(printed, printed.startsWith("Availability [\nStart:\t 20 \tDuration: 105 \tUnits: 1 \tEndTime: 125]"));
	}
}
