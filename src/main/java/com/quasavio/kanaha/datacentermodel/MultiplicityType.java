/*
 * Defines the multiplicity values as entries in one shared Dictionary, against which lookups by
 * id, name and locale run. The six constants are registered as the class initializes. addExtension
 * registers more at runtime by calling the private constructor, which hands the dictionary to
 * DictionaryEntry.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * A multiplicity type with id, name and description
 */
public final class MultiplicityType extends DictionaryEntry implements Serializable
{
    // Create a dictionary
    private static transient Dictionary dictionary = new Dictionary(MultiplicityType.class$com$quasavio$kanaha$datacentermodel$MultiplicityType == null ? (class$com$quasavio$kanaha$datacentermodel$MultiplicityType = class$("com.quasavio.kanaha.datacentermodel.MultiplicityType")) : MultiplicityType.class$com$quasavio$kanaha$datacentermodel$MultiplicityType,
            "multiplicity_type");

    // Pre-defined multiplicity types
    public static final transient MultiplicityType ONE = new MultiplicityType(1, "One", "One instance only");

    /**
     * Static fields initialize in textual order, so these constants see an already created
     * dictionary; moving the dictionary below them would pass null to the constructor.
     */
    public static final transient MultiplicityType ZERO_OR_ONE = new MultiplicityType(2, "Zero_Or_One", "Zero or one instance");

    public static final transient MultiplicityType ZERO_OR_MORE = new MultiplicityType(3, "Zero_Or_More", "Zero or more instances");

    public static final transient MultiplicityType ONE_OR_MORE = new MultiplicityType(4, "One_Or_More", "One or more instances");

    public static final transient MultiplicityType N = new MultiplicityType(5, "N", "Unlimited number of instances");

    public static final transient MultiplicityType UNSPECIFIED = new MultiplicityType(6, "Unspecified", "Number of instance is not specified");

    /**
     * Default MultiplicityType constructor.
     */
    public MultiplicityType() {
        // Unlike the private constructor, this one passes no dictionary to the base class.
        super();
    }

    /**
     * Private constructor for pre-defined multiplicity type objects
     */
    private MultiplicityType(int id, String name, String description) {
        // Passing the dictionary to the base constructor is what registers the entry; addExtension
        // relies on this.
        super(id, name, description, dictionary);
    }

    public static int size() {
        return dictionary.size();
    }

    public static MultiplicityType getMultiplicityType(int id) {
        // Boxes the id so the lookup goes through the Integer overload.
        return getMultiplicityType(new Integer(id));
    }

    public static MultiplicityType getMultiplicityType(Integer id) {
        return (MultiplicityType) dictionary.get(id);
    }

    public static MultiplicityType getMultiplicityType(int id, Locale locale) {
        return (MultiplicityType) dictionary.get(id, locale);
    }

    public static MultiplicityType getMultiplicityType(String name) {
        return (MultiplicityType) dictionary.get(name);
    }

    public boolean equals(Object object) {
        // Returns false for null and for any object that is not a MultiplicityType; otherwise the
        // base class comparison decides.
        return object != null && object instanceof MultiplicityType ? super.equals(object) : false;
    }

    public static Collection getAll() {
        return dictionary.getAll();
    }

    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }

    /**
     * Creates and adds a MultiplicityType to the dictionary.
     */
    public static void addExtension(int id, String name, String description) {
        // The new object is discarded; the registration in the constructor is the only effect.
        new MultiplicityType(id, name, description);
    }

    /**
     * Resolves the class by name for the dictionary field, turning ClassNotFoundException into
     * NoClassDefFoundError.
     */
    static /* synthetic */Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static /* synthetic */Class class$com$quasavio$kanaha$datacentermodel$MultiplicityType;
}
