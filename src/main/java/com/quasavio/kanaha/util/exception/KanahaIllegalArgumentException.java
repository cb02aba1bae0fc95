package com.quasavio.kanaha.util.exception;

/**
 * Signals an illegal argument, with an error code.
 */
public class KanahaIllegalArgumentException extends KanahaSystemException {

	/**
	 * Unchecked, so callers need no throws clause; the argument is the only message parameter.
	 */
	public KanahaIllegalArgumentException(ErrorCode errorCode, String messageParameter) {
		super(errorCode, messageParameter);
	}
}
