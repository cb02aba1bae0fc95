package com.quasavio.kanaha.util.exception;

/**
 * Unchecked exception of the product, carrying an error code and the parameters of its message.
 * A throwable given to a constructor becomes the cause.
 */
public class KanahaSystemException extends RuntimeException implements KanahaException {

	private final ErrorCode errorCode;

	private final String[] messageParameters;

	public KanahaSystemException(ErrorCode errorCode) {
		// The cast picks the String[] constructor; a bare null would be ambiguous.
		this(errorCode, (String[]) null, null);
	}

	public KanahaSystemException(ErrorCode errorCode, String messageParameter) {
		this(errorCode, new String[] { messageParameter }, null);
	}

	public KanahaSystemException(ErrorCode errorCode, String messageParameter, Throwable cause) {
		this(errorCode, new String[] { messageParameter }, cause);
	}

	public KanahaSystemException(ErrorCode errorCode, String[] messageParameters) {
		this(errorCode, messageParameters, null);
	}

	public KanahaSystemException(ErrorCode errorCode, Throwable cause) {
		this(errorCode, (String[]) null, cause);
	}

	public KanahaSystemException(ErrorCode errorCode, String[] messageParameters, Throwable cause) {
		// The cause is kept for stack traces; its own message is not used, since getMessage is
		// overridden.
		super(cause);
		this.errorCode = errorCode;
		this.messageParameters = messageParameters;
	}

	/**
	 * Rethrows a checked exception unchecked, with its code and parameters.
	 */
	public KanahaSystemException(KanahaApplicationException cause) {
		// Code and parameter array are shared with the checked exception, which stays reachable as
		// the cause.
		this(cause.getErrorCode(), cause.getMessageParameters(), cause);
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public String[] getMessageParameters() {
		return messageParameters;
	}

	public String getMessage() {
		return getMessage(errorCode, messageParameters);
	}

	/**
	 * The message text of a code; the code's name and its parameters when no bundle holds it.
	 */
	static String getMessage(ErrorCode errorCode, String[] messageParameters) {
		// Without a code the message is only the parameter list, e.g. "[a, b]", or "[]" when there
		// are none.
		if (errorCode == null) {
			return String.valueOf(java.util.Arrays.asList(messageParameters == null ? new String[0] : messageParameters));
		}
		return MessageExtractor.getMessage(errorCode.getName(), messageParameters);
	}
}
