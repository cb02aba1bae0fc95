package com.quasavio.kanaha.util.logging;

import org.apache.log4j.Level;

/**
 * The MessageLevel extends the org.apache.log4j.Level to provide a couple more
 * logging levels which are used to log only messages to TIO's trace file and
 * system log.
 */
public class MessageLevel extends Level {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Statically define a level corresponding to the MSG_ERROR level intended
	 * to be used as the "toLevel" for a given kanahaerror message
	 */
	public static final int MSG_ERROR_INT = 80000;
	/**
	 * Statically define a level corresponding to the MSG_WARN level intended to
	 * be used as the "toLevel" for a given kanahawarning message
	 */
	public static final int MSG_WARN_INT = 70000;
	/**
	 * Statically define a level corresponding to the MSG_INFO level intended to
	 * be used as the "toLevel" for a given kanahainfo message
	 */
	public static final int MSG_INFO_INT = 60000;

	private static final String MSG_ERROR_STR = "MSG_ERROR";
	private static final String MSG_WARN_STR = "MSG_WARN";
	private static final String MSG_INFO_STR = "MSG_INFO";
	/**
	 * Statically define a MSG_ERROR level with value = MSG_ERROR_INT and
	 * trace level = ERROR
	 */
	public static final MessageLevel MSG_ERROR = new MessageLevel(
			MSG_ERROR_INT, MSG_ERROR_STR, 0, Level.ERROR);
	/**
	 * Statically define a MSG_WARN level with value = MSG_WARN_INT and trace
	 * level = WARN
	 */
	public static final MessageLevel MSG_WARN = new MessageLevel(MSG_WARN_INT,
			MSG_WARN_STR, 0, Level.WARN);
	/**
	 * Statically define a MSG_INFO level with value = MSG_INFO_INT and trace
	 * level = INFO
	 */
	public static final MessageLevel MSG_INFO = new MessageLevel(MSG_INFO_INT,
			MSG_INFO_STR, 0, Level.INFO);

	/**
	 * The standard log4j level used when the same message is written to the trace file in English.
	 */
	private Level traceLevel;

	public Level getTraceLevel() {
		return traceLevel;
	}

	/**
	 * syslogEquiv is passed as 0 for all three constants defined here.
	 */
	protected MessageLevel(final int level, final String strLevel,
			final int syslogEquiv, final Level traceLevel) {
		super(level, strLevel, syslogEquiv);
		this.traceLevel = traceLevel;
	}

	/**
	 * Unknown names fall back to DEBUG, matching log4j's own single-argument toLevel.
	 */
	public static Level toLevel(final String sArg) {
		return toLevel(sArg, Level.DEBUG);
	}

	/**
	 * Convert the given string to a MessageLevel. If the provided string does
	 * not match a strLevel constant for a MessageLevel, then the passed in
	 * defaultValue will be returned.
	 * 
	 * @param sArg
	 * @param defaultValue
	 * @return either an appropriate MessageLevel or the default level.
	 * @see org.apache.log4j.Level
	 */
	public static Level toLevel(final String sArg, final Level defaultValue) {
		if (sArg == null) {
			return defaultValue;
		}
		// Matching is case-insensitive, so "msg_warn" yields MSG_WARN; the original string, not
		// the upper-cased one, goes to log4j for other names.
		final String stringVal = sArg.toUpperCase();

		if (stringVal.equals(MSG_ERROR_STR)) {
			return MessageLevel.MSG_ERROR;
		} else if (stringVal.equals(MSG_WARN_STR)) {
			return MessageLevel.MSG_WARN;
		} else if (stringVal.equals(MSG_INFO_STR)) {
			return MessageLevel.MSG_INFO;
		}
		// Any name other than the three message levels is resolved by log4j, including its own
		// default handling.
		return Level.toLevel(sArg, defaultValue);
	}

	/**
	 * Returns the MessageLevel equivalent of an integer value.
	 * 
	 * @param level
	 * @return corresponding MessageLevel
	 * @see org.apache.log4j.Level
	 */
	public static Level toLevel(int level) throws IllegalArgumentException {
		switch (level) {
		case MessageLevel.MSG_ERROR_INT:
			return MSG_ERROR;
		case MessageLevel.MSG_INFO_INT:
			return MSG_INFO;
		case MessageLevel.MSG_WARN_INT:
			return MSG_WARN;
		default:
			// Integers other than 80000, 70000 and 60000 are resolved by log4j, which may return
			// its own default for unknown values.
			return Level.toLevel(level);
		}
	}
}
