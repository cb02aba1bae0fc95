/*
 * Runs IIRFilter.main with System.out redirected and checks fixed lines of the output: the line
 * count, two early step-response values, a header, and a final low-pass value near 1.
 */
package com.quasavio.kanaha.engines.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class IIRFilterTest {

	@Test
	public void mainPrintsStepResponsesThatSettleAtOne() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			IIRFilter.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// Splits on an optional CR, so the line indices hold on any platform's line ending.
		String[] lines = out.toString().split("\r?\n");
		assertEquals(78, lines.length);
		assertEquals("0.0", lines[1]);
		assertEquals("1.0", lines[6]);
		assertEquals("testing LOW_PASS_ONE_TENTH with unit step input.", lines[14]);
		// the last of 31 values of the 0.2 pi low pass
		assertEquals(1.0, Double.parseDouble(lines[45]), 0.01);
	}
}
