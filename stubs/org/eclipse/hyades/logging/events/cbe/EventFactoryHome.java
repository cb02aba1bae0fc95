/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.EventFactoryHome of the Eclipse Hyades (TPTP)
 * Common Base Event logging library, which Maven Central does not serve.
 */
package org.eclipse.hyades.logging.events.cbe;

/**
 * Hands out event factories by template name.
 */
public interface EventFactoryHome {

	EventFactory getEventFactory(String factoryName);
}
