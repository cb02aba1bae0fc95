/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.SituationType of the Eclipse Hyades (TPTP)
 * Common Base Event logging library, which Maven Central does not serve.
 */
package org.eclipse.hyades.logging.events.cbe;

/**
 * The type of a situation; the concrete kinds extend it.
 */
public abstract class SituationType {

	/**
	 * The name the formatter writes as the type of this situation.
	 */
	public abstract String getTypeName();
}
