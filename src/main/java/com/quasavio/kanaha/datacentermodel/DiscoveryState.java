package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * The possible valid Discovery States
 * 		<IL>
 * 		<LI>CLOSED - Discovery configuration change closed.</LI>
 * 		<LI>OPEN - Discovery configuration change open.</LI>
 * 		</IL>
 */
public final class DiscoveryState extends DictionaryEntry implements Serializable {
  // This statement must be before any of the static variable declarations.
  private static transient Dictionary dictionary = new Dictionary(DiscoveryState.class, "discovery_state");

  // Static Instances
  public static final transient DiscoveryState CLOSED = new DiscoveryState(0, "CLOSED", "Discovery Configuration Change Closed");
  /**
   * Ids 0 and 1 are taken by the built-in states, so an extension registered through addExtension
   * needs an id other than these.
   */
  public static final transient DiscoveryState OPEN = new DiscoveryState(1, "OPEN", "Discovery Configuration Change Open");

  /**
   * Public Constructor. Creates a new empty instance of the class.
   */
  public DiscoveryState() {
    super();
  }

  /**
   * Only this constructor registers the entry, passing the shared dictionary to the superclass.
   * The public no-arg constructor adds nothing to the dictionary.
   */
  private DiscoveryState(int id, String name, String description) {
    super(id, name, description, dictionary);
  }

  public static int size() {
    return dictionary.size();
  }

  public static DiscoveryState getDiscoveryState(int id) {
    // The Integer overload and the locale overload both look up the same dictionary. Both return
    // null-or-whatever the dictionary gives for an unknown id, cast to DiscoveryState.
    return getDiscoveryState(new Integer(id));
  }

  public static DiscoveryState getDiscoveryState(Integer id) {
    return (DiscoveryState)dictionary.get(id);
  }

  public static DiscoveryState getDiscoveryState(int id, Locale locale) {
    return (DiscoveryState)dictionary.get(id, locale);
  }

  public static DiscoveryState getDiscoveryState(String name) {
    return (DiscoveryState)dictionary.get(name);
  }

  public boolean equals(Object object) {
    // The instanceof check keeps a different dictionary entry type with the same id from being
    // counted as equal.
    return (object != null) && (object instanceof DiscoveryState) && super.equals(object);
  }

  public static Collection getAll() {
    return dictionary.getAll();
  }

  public static Collection getAll(Locale locale) {
    return dictionary.getAll(locale);
  }

  /**
   * Registers an additional state; the constructor adds it to the dictionary.
   */
  public static void addExtension(int id, String name, String description) {
    // The instance is discarded because the constructor has already stored it in the dictionary.
    new DiscoveryState(id, name, description);
  }
}
