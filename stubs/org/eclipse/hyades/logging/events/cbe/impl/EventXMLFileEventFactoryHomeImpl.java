/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.impl.EventXMLFileEventFactoryHomeImpl of the
 * Eclipse Hyades (TPTP) Common Base Event logging library, which Maven Central does not serve.
 * The library reads an event template file per factory name; no template files exist here, so
 * each factory completes its events through the content handler alone.
 */
package org.eclipse.hyades.logging.events.cbe.impl;

import org.eclipse.hyades.logging.events.cbe.ContentHandler;
import org.eclipse.hyades.logging.events.cbe.EventFactory;
import org.eclipse.hyades.logging.events.cbe.EventFactoryHome;

/**
 * Hands out event factories whose events are completed by {@link #resolveContentHandler()}.
 */
public class EventXMLFileEventFactoryHomeImpl implements EventFactoryHome {

	public EventFactory getEventFactory(String factoryName) {
		return new EventFactory(resolveContentHandler());
	}

	/**
	 * The content handler of the factories; subclasses return their own.
	 */
	public ContentHandler resolveContentHandler() {
		return new TemplateContentHandlerImpl();
	}
}
