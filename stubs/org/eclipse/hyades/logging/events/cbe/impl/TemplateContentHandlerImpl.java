/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.impl.TemplateContentHandlerImpl of the
 * Eclipse Hyades (TPTP) Common Base Event logging library, which Maven Central does not serve.
 * The library fills an event from a template event; no template is read here, so the event
 * keeps just the fields it was given.
 */
package org.eclipse.hyades.logging.events.cbe.impl;

import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.CompletionException;
import org.eclipse.hyades.logging.events.cbe.ContentHandler;

/**
 * Completes events from a template; subclasses add their own defaults.
 */
public class TemplateContentHandlerImpl implements ContentHandler {

	public void completeEvent(CommonBaseEvent event) throws CompletionException {
		// no template: nothing to copy into the event
	}
}
