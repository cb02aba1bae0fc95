package com.quasavio.kanaha.util.logging.cbe;

import com.quasavio.kanaha.util.exception.KanahaException;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.eclipse.hyades.logging.core.Guid;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.CompletionException;
import org.eclipse.hyades.logging.events.cbe.ComponentIdentification;
import org.eclipse.hyades.logging.events.cbe.EventFactory;
import org.eclipse.hyades.logging.events.cbe.EventFactoryHome;
import org.eclipse.hyades.logging.events.cbe.ReportSituation;
import org.eclipse.hyades.logging.events.cbe.Situation;

public class CBEFactory {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String DEFAULT_TEMPLATE_NAME = "com.quasavio";

	private static String localHostIP = null;
	static Class kanahaExceptionClass;

	static {
		try {
			// Resolved once per class load; a failed lookup falls back to the loopback address.
			localHostIP = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException ex) {
			localHostIP = "127.0.0.1";
		}
	}

	/*
	 * This method will try to determine if you provided a logger, and if its
	 * parent is something other then the default root. If it is something other
	 * then root, the parent's name is used as the template name when creating
	 * the event, to identify the source of the event.
	 * 
	 * Otherwise the default template name is used when creating the event.
	 */
	private static String getTemplateName(Logger lgr) {
		// Get the logger that called to make this event
		Category logger = lgr;

		// A null logger, a logger without a parent, or one whose parent is named "root" all yield
		// the default template name.
		if (logger != null) {
			// get the parent of their logger
			logger = logger.getParent();
			if (logger != null) {
				// get the parent's name
				String callerName = logger.getName();
				// if they set their logger to something other then the default
				// root,
				// we will use the callers parent's name.
				if (callerName != null
						&& !callerName.equalsIgnoreCase("root")) {
					return callerName;
				}
			}
		}

		return DEFAULT_TEMPLATE_NAME;
	}

	/**
	 * Creates a completed report-situation event for the given message,
	 * throwable and severity.
	 */
	static public CommonBaseEvent createLoggingEvent(Logger logger,
			String msg, Throwable t, short severity) {
		CommonBaseEvent cbe = null;

		// A new factory home is built for every event, so the template file is looked up on each
		// call.
		EventFactoryHome eventFactoryHome = new DefaultEventFactoryHomeImpl();
		EventFactory eventFactory = eventFactoryHome
				.getEventFactory(getTemplateName(logger));

		ReportSituation reportSituation = eventFactory
				.createReportSituation();
		reportSituation.setReasoningScope("INTERNAL");
		reportSituation.setReportCategory("LOG");

		Situation situation = eventFactory.createSituation();
		situation.setCategoryName("ReportSituation");
		situation.setSituationType(reportSituation);

		cbe = eventFactory.createCommonBaseEvent();
		cbe.setCreationTimeAsLong(System.currentTimeMillis());

		cbe.setSituation(situation);
		cbe.setMsg(msg);
		cbe.setSeverity(severity);

		// extract the error code for the data elements
		String errorCode = null;
		// Only messages starting with "COP" whose first space is at index 1 to 19 yield a code;
		// for "COPXX123E Disk full" the code is "COPXX123E".
		if (msg != null && msg.startsWith("COP")) {
			int idx = msg.indexOf(" ");
			if (idx > 0 && idx < 20) {
				errorCode = msg.substring(0, idx);
			}
		}

		String paramInfo[] = new String[0];
		// look for a msg params in the exception
		if (t != null
				&& (kanahaExceptionClass == null ? (kanahaExceptionClass = classForName("com.quasavio.kanaha.util.exception.KanahaException"))
						: kanahaExceptionClass).isAssignableFrom(t.getClass())) {
			KanahaException ke = (KanahaException) t;
			// A null parameter array is treated as empty, so paramInfo then holds just the error
			// code name.
			String p[] = ke.getMessageParameters() == null ? new String[0] : ke
					.getMessageParameters();

			// extracted catalog code info into comp. types
			paramInfo = new String[1 + p.length];
			paramInfo[0] = ke.getErrorCode().getName();
			for (int i = 0; i < p.length; i++)
				paramInfo[i + 1] = p[i];
		}

		// set message and its data on the event
		if (errorCode != null || paramInfo.length != 0) {
			cbe.setMsgDataElement(null, null, paramInfo, null, errorCode, null,
					"en-US");
		}

		// mark the cbe complete
		if (!eventFactory.getCompleteEvent())
			try {
				cbe.complete();
			} catch (CompletionException ce) {
				// ignore
			}

		ComponentIdentification srcComponentId = cbe.getSourceComponentId();
		// When no template supplied a source component, a fixed identity with the local IP and
		// current thread name is filled in, plus a fresh global instance id.
		if (srcComponentId == null) {
			cbe.setSourceComponentId("TIO", "TIO", null, "WAS5.1",
					"Application", null, "CBE Event", localHostIP, "IPV4",
					null, Thread.currentThread().getName());
			cbe.setGlobalInstanceId(Guid.generate());
		}

		return cbe;
	}

	/**
	 * With no logger the default template name is used.
	 */
	static public CommonBaseEvent createLoggingEvent(String msg, Throwable t,
			short severity) {
		return createLoggingEvent(null, msg, t, severity);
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
