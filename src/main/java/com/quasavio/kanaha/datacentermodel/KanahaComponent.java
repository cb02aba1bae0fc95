/*
 * Defines the system components as a fixed set of dictionary entries: each constant is built with
 * an id, a name and a description, and handed to one shared Dictionary. Static lookups find an
 * entry by Integer or int id, by id with a Locale, or by name, and getAll returns the whole set
 * with or without a Locale. addExtension adds further entries at runtime through the same
 * constructor.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
    * KanahaComponent which brings together the enumeration and the
    * Dictionary entry pieces
   */
public final class KanahaComponent extends DictionaryEntry implements Serializable {
   
    /**
     * Must stay above the constants, because static fields initialise in source order and each
     * constant's constructor passes this dictionary; if it were declared below them, the constants
     * would receive null.
     */
    private static transient Dictionary dictionary =
        new Dictionary(KanahaComponent.class, "kanaha_component");
       
    /**
     * Ids run 0 to 8 across the nine built-in constants, and each id is used once.
     */
    public final static transient KanahaComponent KANAHA =
        new KanahaComponent( 0, "KANAHA", "Entire system" );
    public final static transient KanahaComponent WORKLOADMODEL =
        new KanahaComponent( 1, "WORKLOADMODEL", "Application workload model" );
    public final static transient KanahaComponent SIMULATOR =
        new KanahaComponent( 2, "SIMULATOR", "Simulator" );
    public final static transient KanahaComponent RESOURCE_BROKER =
        new KanahaComponent( 3, "RESOURCE_BROKER", "Resource broker" );
    public final static transient KanahaComponent APPLICATION_CONTROLLER =
        new KanahaComponent( 4, "APPLICATION_CONTROLLER", "Application controller" );
    public final static transient KanahaComponent DEPLOYMENT_ENGINE =
        new KanahaComponent( 5, "DEPLOYMENT_ENGINE", "Deployment engine" );
    public final static transient KanahaComponent DATA_ACQUISITION_ENGINE =
        new KanahaComponent( 6, "DATA_ACQUISITION_ENGINE", "Data acquisition engine" );
    public final static transient KanahaComponent USER_DEFINED =
        new KanahaComponent( 7, "USER_DEFINED", "User defined" );
    public final static transient KanahaComponent COMPLIANCE =
        new KanahaComponent( 8, "COMPLIANCE", "Configuration compliance" );	   
   
    /**
     * Public no-argument constructor that sets nothing, leaving any id, name and description to
     * DictionaryEntry defaults.
     */
    public KanahaComponent() {
    }
   
    private KanahaComponent( final int id, 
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
    static public KanahaComponent getKanahaComponent(final int id) {
       // Boxes the int and reuses the Integer lookup, so both overloads resolve through the same
       // dictionary get.
       return getKanahaComponent(new Integer(id));
    }
   
    /**
     * Retrieve an instance from the enumeration given its uniqueID.
     */
    static public KanahaComponent getKanahaComponent(final Integer id) {
       return (KanahaComponent)dictionary.get(id);
    }
   
    static public KanahaComponent getKanahaComponent(final int id, Locale locale) {
       // The locale lookup passes the int id directly together with the Locale.
       return (KanahaComponent)dictionary.get(id, locale);
    }
   
    /**
     * Retrieve an instance from the enumeration given its name.
     */
    static public KanahaComponent getKanahaComponent( final String name ) {
       return (KanahaComponent)dictionary.get(name);
    }
     
    public boolean equals(Object o) {
       // Requires the other object to be a KanahaComponent before the DictionaryEntry comparison,
       // so an entry of another dictionary type never counts as equal even if its fields match.
       return o != null && o instanceof KanahaComponent && super.equals(o);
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
    
    public static void addExtension(int id, String name, String description) {
        // The new object is not kept here; the entry is stored only through the dictionary the
        // constructor hands it to.
        new KanahaComponent(id, name, description);
    }
}
