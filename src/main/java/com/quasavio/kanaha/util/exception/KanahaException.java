package com.quasavio.kanaha.util.exception;

/**
 * Common view of the product's checked and unchecked exceptions: an error code and the
 * parameters of its message.
 */
public interface KanahaException {

	ErrorCode getErrorCode();

	/**
	 * Null when the exception was created without message parameters.
	 */
	String[] getMessageParameters();
}
