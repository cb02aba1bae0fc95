package com.quasavio.kanaha.util.logging.cbe.logger;

import com.quasavio.kanaha.util.logging.TIOLogger;

import org.apache.log4j.Level;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;

/**
 * Passes Common Base Events to the system log: the log4j logger named after this class, whose
 * appenders render them with <code>CBERenderer</code>.
 */
public class CBELogger {

	/**
	 * One logger for all calls, so the log4j setup for this class name decides where every event
	 * goes.
	 */
	private static TIOLogger log = TIOLogger.getTIOLogger(CBELogger.class);

	private CBELogger() {
	}

	/**
	 * Logs the event at the given level.
	 */
	public static void logCBE(Level level, CommonBaseEvent cbe) {
		log.logCBE(level, cbe);
	}
}
