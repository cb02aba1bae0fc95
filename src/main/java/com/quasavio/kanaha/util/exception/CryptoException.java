/*
 * Unchecked exception for crypto failures, built either from a cause or from an error code.
 */
package com.quasavio.kanaha.util.exception;

/**
 * Signals a failure to encrypt, decrypt or generate keys.
 */
public class CryptoException extends KanahaSystemException {

	public CryptoException(Throwable cause) {
		// A product exception given as cause keeps its own code; any other cause gets the generic
		// crypto code.
		super(cause instanceof KanahaException ? ((KanahaException) cause).getErrorCode()
				: ErrorCode.COPCOM119EsecCryptoException, cause);
	}

	public CryptoException(ErrorCode errorCode) {
		super(errorCode);
	}

	public CryptoException(ErrorCode errorCode, String messageParameter) {
		super(errorCode, messageParameter);
	}
}
