package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * This class models a dictionary entry for the event filter expression type.
 */
public final class
EventFilterXprType extends
	DictionaryEntry
	implements Serializable {
	/**
	 * The dictionary holding all entries of this type.
	 */
	private static transient Dictionary dictionary =
		new Dictionary(
			EventFilterXprType.class,
			"event_filter_xpr_type");

	/**
	 * Fixed entries with ids 1 to 3. Creating each one registers it in the dictionary through the
	 * superclass constructor, so the dictionary field must be initialised before these lines.
	 */
	public static final transient EventFilterXprType SOURCE = new EventFilterXprType(1, "source", "Source");
	public static final transient EventFilterXprType REPORTER = new EventFilterXprType(2, "reporter", "Reporter");
	public static final transient EventFilterXprType SOURCE_TYPE = new EventFilterXprType(3, "source-type", "Source-Type");

	/**
	 * Public no-argument constructor. It does not register anything in the dictionary.
	 */
	public EventFilterXprType
	() {
		super();
	}

	/**
	 * Private, so new entries come only from the constants above or from addExtension.
	 */
	private
	EventFilterXprType
		(
		int id,
		String name, String description) {
		super(id, name, description, dictionary);
	}

	/**
	 * Returns the number of dictionary entries.
	 * @return Number of all dictionary entries.
	 */
	public static int
	size () {
		return dictionary.size();
	}

	/**
	 * Get an event filter xpr type by it's identifier.
	 * @param id The identifier of the event filter xpr type.
	 * @return The event filter xpr type object. Null, if no matching
	 *         object could be found.
	 */
	public static EventFilterXprType
	getEventFilterXprType
		(int id) {
		// Boxes the int and delegates to the Integer overload, so both overloads look up the same
		// key.
		return getEventFilterXprType (new Integer(id));
	}

	/**
	 * Get an event filter xpr type by it's identifier.
	 * @param id The identifier of the event filter xpr type.
	 * @return The event filter xpr type object. Null, if no matching
	 *         object could be found.
	 */
	public static EventFilterXprType
	getEventFilterXprType(
		Integer id
	) {
		return ((EventFilterXprType)dictionary.get(id));
	}

	/**
	 * Get an event filter xpr type by it's identifier.
	 * @param id The identifier of the event filter xpr type.
	 * @param locale The locale.
	 * @return The event filter xpr type object. Null, if no matching
	 *         object could be found.
	 */
	public static EventFilterXprType
	getEventFilterXprType
		(
		int id,
		Locale locale) {
		return ((EventFilterXprType)dictionary.get(id, locale));
	}

	/**
	 * Get an event filter xpr type by it's name.
     * @param eventflterXprType The name of the event filter xpr type.
	 * @return The event filter xpr type object. Null, if no matching
	 *         object could be found.
	 */
	public static EventFilterXprType
	getEventFilterXprType(
		String eventflterXprType
	) {
		// Looks up by name, such as "source-type", not by description.
		return ((EventFilterXprType)dictionary.get(eventflterXprType));
	}

	/**
	 * Return, if the specified object is equal to this object.
	 * @param object The object that is to be compared to this object.
	 * @return <i>True</i>, if the objects are equals.
	 *         <i>False</i>, otherwise.
	 */
	public boolean
	equals
		(Object object) {
		// Requires the exact class before the superclass comparison, so an entry of another
		// dictionary type is never equal to this one, even with the same id.
		return
			(object != null) &&
			(object instanceof EventFilterXprType) &&
			(super.equals(object));
	}

	/**
	 * Returns a collection of all dictionary entries as objects
	 * of this class. The dictionary is unlocalized, this means all
	 * dictionary entries are returned in their default translation.
	 * @return Collection containing all dictionary entry items.
	 */
	public static Collection
	getAll () {
		return dictionary.getAll();
	}

	/**
	 * Returns a collection of all dictionary entries as objects
	 * of this class. The dictionary is localized, this means all
	 * dictionary entry items are returned in the specified
	 * locale.
	 * @param locale The locale.
	 * @return Collection containing all dictionary entry items.
	 */
	public static Collection
	getAll
		(Locale locale) {
		return dictionary.getAll(locale);
	}

	/**
	 * Add a (local) extension item to the dictionary.
	 * @param id The numeric identifier of the dictionary entry.
	 * @param name The name of the dictionary entry.
	 * @param description The description of the dictionary entry.
	 */
	public static void
	addExtension(int id, String name, String description) {
		// The new instance is discarded. It matters only because the constructor registers it in
		// the dictionary, after which it can be found by id or name.
		new EventFilterXprType(id, name, description);
	}
}
