/*
 * Stand-in for com.tivoli.srm.guid.GuidOFactory of the GUID library that GUIDGenerator uses;
 * the library is not served by Maven Central.
 */
package com.tivoli.srm.guid;

import java.security.SecureRandom;

/**
 * Makes random GUIDs.
 */
public class GuidOFactory {

	private final SecureRandom random;

	public GuidOFactory() throws GuidStatusException {
		random = new SecureRandom();
	}

	public GuidO generateGuid() throws GuidStatusException {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return new GuidO(bytes);
	}
}
