/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.CompletionException of the Eclipse Hyades
 * (TPTP) Common Base Event logging library, which Maven Central does not serve.
 */
package org.eclipse.hyades.logging.events.cbe;

/**
 * Thrown when a content handler cannot complete an event.
 */
public class CompletionException extends Exception {

	public CompletionException(String message) {
		super(message);
	}
}
