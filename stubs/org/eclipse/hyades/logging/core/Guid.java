/*
 * Stand-in for org.eclipse.hyades.logging.core.Guid of the Eclipse Hyades (TPTP)
 * Common Base Event logging library, which Maven Central does not serve.
 * Only the member the project calls is here.
 */
package org.eclipse.hyades.logging.core;

import java.util.UUID;

/**
 * Generates globally unique identifiers for Common Base Events.
 */
public final class Guid {

	private Guid() {
	}

	/**
	 * Returns a new random GUID as 32 upper-case hexadecimal digits.
	 */
	public static String generate() {
		UUID uuid = UUID.randomUUID();
		return (toHex(uuid.getMostSignificantBits()) + toHex(uuid.getLeastSignificantBits())).toUpperCase();
	}

	private static String toHex(long value) {
		String hex = Long.toHexString(value);
		while (hex.length() < 16) {
			hex = "0" + hex;
		}
		return hex;
	}
}
