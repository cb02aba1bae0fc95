/*
 * Checked exception carrying an error code and message parameters. Every constructor funnels into
 * the three-argument one. getMessage formats its text through KanahaSystemException's shared
 * helper, so checked and unchecked exceptions produce alike messages.
 */
package com.quasavio.kanaha.util.exception;

/**
 * Checked exception of the product, carrying an error code and the parameters of its message.
 */
public class KanahaApplicationException extends Exception implements KanahaException {

	private final ErrorCode errorCode;

	private final String[] messageParameters;

	public KanahaApplicationException(ErrorCode errorCode) {
		// The cast selects the String[] overload, since a bare null would match both the String
		// and the String[] three-argument constructors.
		this(errorCode, (String[]) null, null);
	}

	public KanahaApplicationException(ErrorCode errorCode, String messageParameter) {
		this(errorCode, new String[] { messageParameter }, null);
	}

	public KanahaApplicationException(ErrorCode errorCode, String messageParameter, Throwable cause) {
		this(errorCode, new String[] { messageParameter }, cause);
	}

	public KanahaApplicationException(ErrorCode errorCode, String[] messageParameters) {
		this(errorCode, messageParameters, null);
	}

	public KanahaApplicationException(ErrorCode errorCode, Throwable cause) {
		this(errorCode, (String[]) null, cause);
	}

	public KanahaApplicationException(ErrorCode errorCode, String[] messageParameters, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
		this.messageParameters = messageParameters;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public String[] getMessageParameters() {
		return messageParameters;
	}

	/**
	 * With a null code the text is just the parameter list, for example "[a, b]", or "[]" when the
	 * parameters are null.
	 */
	public String getMessage() {
		return KanahaSystemException.getMessage(errorCode, messageParameters);
	}
}
