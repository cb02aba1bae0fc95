/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.ContentHandler of the Eclipse Hyades (TPTP)
 * Common Base Event logging library, which Maven Central does not serve.
 */
package org.eclipse.hyades.logging.events.cbe;

/**
 * Fills in the content of an event when the event is completed.
 */
public interface ContentHandler {

	/**
	 * Completes the given event; called by {@link CommonBaseEvent#complete()}.
	 */
	void completeEvent(CommonBaseEvent event) throws CompletionException;
}
