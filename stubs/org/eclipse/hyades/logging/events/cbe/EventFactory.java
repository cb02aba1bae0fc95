/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.EventFactory of the Eclipse Hyades (TPTP)
 * Common Base Event logging library, which Maven Central does not serve.
 */
package org.eclipse.hyades.logging.events.cbe;

/**
 * Creates events and their parts; the events it creates are completed by its content handler.
 */
public class EventFactory {

	private final ContentHandler contentHandler;

	public EventFactory(ContentHandler contentHandler) {
		this.contentHandler = contentHandler;
	}

	public CommonBaseEvent createCommonBaseEvent() {
		return new CommonBaseEvent(contentHandler);
	}

	public ReportSituation createReportSituation() {
		return new ReportSituation();
	}

	public Situation createSituation() {
		return new Situation();
	}

	/**
	 * Whether the factory completes each event as it creates it. This one does not: the caller
	 * completes an event with {@link CommonBaseEvent#complete()}.
	 */
	public boolean getCompleteEvent() {
		return false;
	}
}
