package com.quasavio.kanaha.util.logging;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.util.exception.MessageCode;
import com.quasavio.kanaha.util.exception.MessageExtractor;
import com.quasavio.kanaha.util.logging.cbe.CBEFactory;
import com.quasavio.kanaha.util.logging.cbe.logger.CBELogger;

import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;

/**
 * The TIOLogger extends the org.apache.log4j.Logger to provide additional
 * methods, which are used to log only messages to TIO's trace file and system
 * log. These messages handles the externalization.
 */
public class TIOLogger extends Logger {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	static Class tioLoggerClass;
	/**
	 * Passed as the caller class name to log4j so location information points at the code that
	 * called this logger, not at this wrapper.
	 */
	private static final String fullyQualifiedClassname = (tioLoggerClass == null ? (tioLoggerClass = classForName("com.quasavio.kanaha.util.logging.TIOLogger"))
			: tioLoggerClass).getName();

	private TIOLogger(String name) {
		super(name);
	}

	public static TIOLogger getTIOLogger(final Class clazz) {
		return getTIOLogger(clazz.getName());
	}

	public static TIOLogger getTIOLogger(final String name) {
		// The cast holds only if the name was first created through this factory; a logger already
		// made elsewhere under the same name is a plain Logger and the cast throws
		// ClassCastException.
		return (TIOLogger) getLogger(name);
	}

	public static TIOLogger getLogger(final String name) {
		// The factory is consulted only when no logger with this name exists yet; otherwise the
		// existing instance is returned unchanged.
		return (TIOLogger) LogManager.getLogger(name, new LoggerFactory() {
			public Logger makeNewLoggerInstance(String loggerName) {
				return new TIOLogger(loggerName);
			}
		});
	}

	/**
	 * Method, which takes a localized error code, the level of
	 * the message and the message parameters. Information is looked up in the
	 * message catalog.
	 * 
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param errorCode
	 *            The errorCode of the message.
	 * 
	 */
	public void errorMessage(final ErrorCode errorCode) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_ERROR,
				errorCode.getName(), null, null);
	}

	/**
	 * Method, which takes a localized error code, the level of
	 * the message and the message parameters. Information is looked up in the
	 * message catalog.
	 * 
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param errorCode
	 *            The errorCode of the message.
	 * @param messageParameter
	 *            The parameter of the message.
	 */
	public void errorMessage(final ErrorCode errorCode,
			final Object messageParameter) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_ERROR,
				errorCode.getName(), new Object[] { messageParameter }, null);
	}

	/**
	 * Method, which takes a localized error code, the level of
	 * the message and the message parameters. Information is looked up in the
	 * message catalog.
	 * 
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param errorCode
	 *            The errorCode of the message.
	 * 
	 * @param messageParameters
	 *            The parameters of the message.
	 */
	public void errorMessage(final ErrorCode errorCode,
			final Object[] messageParameters) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_ERROR,
				errorCode.getName(), messageParameters, null);
	}

	/**
	 * Method, which takes a localized error code, the level of
	 * the message and the message parameters. Information is looked up in the
	 * message catalog.
	 * 
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param errorCode
	 *            The errorCode of the message.
	 * 
	 * @param messageParameter
	 *            The parameter of the message.
	 * @param throwable
	 *            The throwable of the message.
	 */
	public void errorMessage(final ErrorCode errorCode,
			final Object messageParameter, final Throwable throwable) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_ERROR,
				errorCode.getName(), new Object[] { messageParameter }, throwable);
	}

	/**
	 * Method, which takes an exception and traces it as an error including
	 * localization.
	 * 
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param exception
	 *            The excpetion message.
	 */
	public void errorMessage(final Exception exception) {
		// Only KanahaException carries an error code and parameters for catalog lookup; other
		// exceptions are logged as plain errors.
		if (exception instanceof KanahaException) {
			final KanahaException kanahaException = (KanahaException) exception;
			final String messageKey = kanahaException.getErrorCode().getName();
			final Object[] messageParameters = kanahaException
					.getMessageParameters();
			logMessage(fullyQualifiedClassname, MessageLevel.MSG_ERROR,
					messageKey, messageParameters, exception);
		} else {
			// Goes through error(Throwable), which uses the exception message as the log text and
			// also emits a CBE event.
			error(exception);
		}
	}

	/**
	 * Method, which takes a localized message code, the level of the message
	 * and the message parameters. Information is looked up in the message
	 * catalog.
	 * <p>
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param msgCode
	 *            The message code.
	 */
	public void warnMessage(final MessageCode msgCode) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_WARN, msgCode
				.getName(), null, null);
	}

	/**
	 * Method, which takes a localized message code, the level of the message
	 * and the message parameters. Information is looked up in the message
	 * catalog.
	 * <p>
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param msgCode
	 *            The message code.
	 * @param param
	 *            The parameter.
	 */
	public void warnMessage(final MessageCode msgCode, final Object param) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_WARN, msgCode
				.getName(), new Object[] { param }, null);
	}

	/**
	 * Method, which takes a localized message code, the level of the message
	 * and the message parameters. Information is looked up in the message
	 * catalog.
	 * <p>
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param msgCode
	 *            The message code.
	 * @param param
	 *            The parameter.
	 */
	public void warnMessage(final ErrorCode msgCode, final Object param) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_WARN, msgCode
				.getName(), new Object[] { param }, null);
	}

	/**
	 * Method, which takes a localized message code, the level of the message
	 * and the message parameters. Information is looked up in the message
	 * catalog.
	 * <p>
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param msgCode
	 *            The message code.
	 * @param params
	 *            The parameter.
	 */
	public void warnMessage(final MessageCode msgCode, final Object[] params) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_WARN, msgCode
				.getName(), params, null);
	}

	/**
	 * Method, which takes a localized message code, the level of the message
	 * and the message parameters. Information is looked up in the message
	 * catalog.
	 * <p>
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param msgCode
	 *            The message code.
	 * @param params
	 *            The parameter.
	 */
	public void warnMessage(final ErrorCode msgCode, final Object[] params) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_WARN, msgCode
				.getName(), params, null);
	}

	/**
	 * Method, which takes a localized message code, the level of the message
	 * and the message parameters. Information is looked up in the message
	 * catalog.
	 * <p>
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param msgCode
	 *            The message code.
	 */
	public void infoMessage(final MessageCode msgCode) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_INFO, msgCode
				.getName(), null, null);
	}

	/**
	 * Method, which takes a localized message code, the level of the message
	 * and the message parameters. Information is looked up in the message
	 * catalog.
	 * <p>
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param msgCode
	 *            The message code.
	 * @param param
	 *            The parameter.
	 */
	public void infoMessage(final MessageCode msgCode, final Object param) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_INFO, msgCode
				.getName(), new Object[] { param }, null);
	}

	/**
	 * Method, which takes a localized message code, the level of the message
	 * and the message parameters. Information is looked up in the message
	 * catalog.
	 * <p>
	 * If the level of the logger is such that at least one of the targets
	 * accepts the message then traces are made in the following order:
	 * <ul>
	 * <li>trace file in en_US</li>
	 * <li>system log in the default locale</li>
	 * <li>system log in en_US if the default locale of the system is not matched
	 * the en_US</li>
	 * </ul>
	 * 
	 * @param msgCode
	 *            The message code.
	 * @param params
	 *            The parameter.
	 */
	public void infoMessage(final MessageCode msgCode, final Object[] params) {
		logMessage(fullyQualifiedClassname, MessageLevel.MSG_INFO, msgCode
				.getName(), params, null);
	}

	/**
	 * Overide of the Error logging methods from the log4j
	 */

	public void error(Object message) {
		logError(fullyQualifiedClassname, Level.ERROR, message, null);
	}

	/**
	 * A null throwable throws NullPointerException here.
	 */
	public void error(Throwable t) {
		error(t.getMessage(), t);
	}

	public void error(Object message, Throwable t) {
		logError(fullyQualifiedClassname, Level.ERROR, message, t);
	}

	/**
	 * Overide of the Fatal loggin methods from the log4j
	 */
	public void fatal(Object message) {
		logError(fullyQualifiedClassname, Level.FATAL, message, null);
	}

	public void fatal(Object message, Throwable t) {
		logError(fullyQualifiedClassname, Level.FATAL, message, t);
	}

	/**
	 * This method creates a CBE event and mesaage trace, and traces it into the
	 * related log files.
	 * 
	 * The trace file uses English as its language; the system log uses the
	 * default locale of the system as the language. If system log can use
	 * English then en_US logs are directed to it as well.
	 */
	private void logMessage(final String callerFQCN,
			final MessageLevel messageLevel, final String messageKey,
			final Object[] messageParameters, final Throwable throwable) {
		// Checked against the message level, not the trace level, so a logger configured at ERROR
		// still emits MSG_INFO because 60000 exceeds ERROR.
		if (isEnabledFor(messageLevel)) {
			// Trace all files except system logs in English
			final String traceMessage = MessageExtractor.getMessage(messageKey,
					messageParameters);
			// The English text goes out at the ordinary trace level, for example ERROR for
			// MSG_ERROR.
			super.log(callerFQCN, messageLevel.getTraceLevel(), traceMessage,
					throwable);

			// if system log is not in English then log for the system language
			// also.
			final String localizedLogMessage = MessageExtractor.getMessage(
					Locale.getDefault(), messageKey, messageParameters);
			// The localized copy is logged only when it differs from the English text, so an
			// English default locale produces one entry, not two.
			if (!localizedLogMessage.equals(traceMessage)) {
				// Logged at the message level itself so appenders filtering on the custom levels
				// receive only the localized copy.
				super.log(callerFQCN, messageLevel, localizedLogMessage,
						throwable);
			}

			// Create CBE event and pass it to the system appender for logging.
			final CommonBaseEvent cbe = CBEFactory
					.createLoggingEvent(this, traceMessage, throwable,
							(short) (messageLevel.toInt() / 1000));
			// Passes the event on even when the trace and localized text were both written above.
			CBELogger.logCBE(messageLevel, cbe);
		}
	}

	/**
	 * Logs a plain message at the given level and passes a matching CBE event
	 * on for logging.
	 */
	private void logError(final String callerFQCN, Level level,
			Object message, Throwable t) {
		if (isEnabledFor(level)) {
			// Trace all files except system logs in English
			super.log(callerFQCN, level, message, t);

			// Create CBE event and pass it to the system appender for logging.
			final CommonBaseEvent cbe = CBEFactory.createLoggingEvent(this,
					(message != null ? message.toString() : "no message"), t,
					(short) (level.toInt() / 1000));
			CBELogger.logCBE(level, cbe);
		}
	}

	/**
	 * Logs a common base event at the given level.
	 */
	public void logCBE(Level level, CommonBaseEvent cbe) {
		// The event object is the log message; rendering it as text depends on the configured
		// object renderer.
		super.log(fullyQualifiedClassname, level, cbe, null);
	}

	/**
	 * Loads a class by name, turning a missing class into a NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
