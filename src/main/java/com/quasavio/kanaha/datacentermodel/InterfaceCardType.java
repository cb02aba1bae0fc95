package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
    * InterfaceCardType which brings together the enumeration and the
    * Dictionary entry pieces
   */
public final class InterfaceCardType extends DictionaryEntry implements Serializable {

    /**
     * Must be declared before the constants below: each constant's constructor registers itself
     * into this dictionary during static initialisation.
     */
    private static transient Dictionary dictionary =
        new Dictionary(InterfaceCardType.class, "interface_card_type");

    /**
     * Ids 0 and 1 are the built-in card types; other ids arrive through addExtension.
     */
    public final static transient InterfaceCardType SERIAL =
        new InterfaceCardType(0, "Serial", "Serial");
    public final static transient InterfaceCardType FIBRECHANNEL =
        new InterfaceCardType(1, "FibreChannel", "Fibre Channel");

    /**
     * Public no-argument constructor, used for serialization; it does not register an entry.
     */
    public InterfaceCardType() {
    }

    private InterfaceCardType( final int id, 
                                              final String name,
                                              final String description ) {
       super(id, name, description, dictionary);
    }

    public static int size() {
       return dictionary.size();
    }

    /**
     * Retrieve an instance from the enumeration given its uniqueID.
     */
    static public InterfaceCardType getInterfaceCardType(final int id) {
       return getInterfaceCardType(new Integer(id));
    }

    /**
     * Retrieve an instance from the enumeration given its uniqueID.
     */
    static public InterfaceCardType getInterfaceCardType(final Integer id) {
       return (InterfaceCardType)dictionary.get(id);
    }

    static public InterfaceCardType getInterfaceCardType(final int id, Locale locale) {
       return (InterfaceCardType)dictionary.get(id, locale);
    }

    /**
     * Retrieve an instance from the enumeration given its name.
     */
    static public InterfaceCardType getInterfaceCardType( final String name ) {
       return (InterfaceCardType)dictionary.get(name);
    }

    /**
     * Restricts equality to this type before the shared comparison in the base class.
     */
    public boolean equals(Object o) {
       return o != null && o instanceof InterfaceCardType && super.equals(o);
    }

    /**
     * Return a Collection of all of the enumerations.
     */
    public static Collection getAll() {
      return dictionary.getAll();
    }

    public static Collection getAll(Locale locale) {
      return dictionary.getAll(locale);
    }

    /**
     * The new instance is discarded because the constructor registers it in the dictionary as a
     * side effect.
     */
    public static void addExtension(int id, String name, String description) {
        new InterfaceCardType(id, name, description);
    }
}
