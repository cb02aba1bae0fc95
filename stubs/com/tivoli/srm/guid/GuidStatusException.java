/*
 * Stand-in for com.tivoli.srm.guid.GuidStatusException of the GUID library that
 * GUIDGenerator uses; the library is not served by Maven Central.
 */
package com.tivoli.srm.guid;

/**
 * Thrown when a GUID cannot be made or parsed; the status tells why.
 */
public class GuidStatusException extends Exception {

	/** The text given is not a GUID. */
	public static final int INVALID_FORMAT = 1;

	private final int status;

	public GuidStatusException(int status, String message) {
		super(message);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
