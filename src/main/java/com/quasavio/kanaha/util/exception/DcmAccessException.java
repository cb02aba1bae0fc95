package com.quasavio.kanaha.util.exception;

/**
 * Signals that an object of the data-centre model cannot be accessed.
 */
public class DcmAccessException extends KanahaSystemException {

	public DcmAccessException(ErrorCode errorCode) {
		super(errorCode);
	}

	public DcmAccessException(ErrorCode errorCode, String messageParameter) {
		super(errorCode, messageParameter);
	}

	public DcmAccessException(ErrorCode errorCode, String[] messageParameters) {
		super(errorCode, messageParameters);
	}

	/**
	 * No message parameters are kept here, so the message comes from the error code alone.
	 */
	public DcmAccessException(ErrorCode errorCode, Throwable cause) {
		super(errorCode, cause);
	}
}
