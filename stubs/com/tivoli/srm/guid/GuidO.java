/*
 * Stand-in for com.tivoli.srm.guid.GuidO of the GUID library that GUIDGenerator uses;
 * the library is not served by Maven Central.
 */
package com.tivoli.srm.guid;

/**
 * A 128-bit globally unique identifier. Its canonical text is 32 upper-case hexadecimal digits.
 */
public class GuidO {

	private final byte[] bytes;

	GuidO(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Parses a GUID from its text: 32 hexadecimal digits in either case, dashes ignored.
	 */
	public GuidO(String value) throws GuidStatusException {
		String digits = value == null ? "" : value.replaceAll("-", "");
		if (!digits.matches("[0-9a-fA-F]{32}")) {
			throw new GuidStatusException(GuidStatusException.INVALID_FORMAT, "Not a GUID: " + value);
		}
		bytes = new byte[16];
		for (int i = 0; i < 16; i++) {
			bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		}
	}

	public String toString() {
		StringBuffer text = new StringBuffer(32);
		for (int i = 0; i < bytes.length; i++) {
			text.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0xF, 16)));
			text.append(Character.toUpperCase(Character.forDigit(bytes[i] & 0xF, 16)));
		}
		return text.toString();
	}
}
