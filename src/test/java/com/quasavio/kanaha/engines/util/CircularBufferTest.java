/*
 * Captures what CircularBuffer.main prints and checks that each group lists the newest value at
 * get(1), then older ones.
 */
package com.quasavio.kanaha.engines.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CircularBufferTest {

	@Test
	public void mainPrintsNewestValuesFirst() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			CircularBuffer.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// CRLF is turned into LF so the comparison holds on any platform.
		assertEquals("buf.get(1)=3.0\nbuf.get(2)=2.0\nbuf.get(3)=1.0\n"
				+ "buf.get(1)=5.0\nbuf.get(2)=4.0\nbuf.get(3)=3.0\n", out.toString().replace("\r\n", "\n"));
	}
}
