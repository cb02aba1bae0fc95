/*
 * Stand-in for com.ibm.webahead.downloadgrid.exception.DatabaseException of the content-delivery
 * service, which is not part of this project; FileTransfer catches it around PackageManager.
 */
package com.ibm.webahead.downloadgrid.exception;

/**
 * A failure of the content-delivery database.
 */
public class DatabaseException extends Exception {

	public DatabaseException(String message) {
		super(message);
	}
}
