package com.quasavio.kanaha.simulator.traffic;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class SinFunctionTest {

	/**
	 * A sine function read from its tdnetwork.xml element rises to its amplitude a quarter period
	 * after its start and gives zero, not a negative rate, in the second half of the period.
	 */
	@Test
	public void rateIsANonNegativeSineOfTheTimeSinceItsStart() throws Exception {
		Element element = new SAXBuilder().build(new StringReader(
			"<function function_type='SinFunction' amplitude='20' period='40000' duration='80000'/>")).getRootElement();
		SinFunction function = new SinFunction(element, 60000);
		assertEquals(0.0, function.getArrivalRate(0), 1e-9);
		// 5000 is an eighth of the 40000 period, a phase of pi/4.
		assertEquals(20 * Math.sin(Math.PI / 4), function.getArrivalRate(5000), 1e-9);
		// 50000 is a period and a quarter, at the sine's peak.
		assertEquals(20.0, function.getArrivalRate(50000), 1e-9);
		// 30000 is three quarters of a period, where the sine is -1, so the rate is held at zero.
		assertEquals(0.0, function.getArrivalRate(30000), 1e-9);
	}
}
