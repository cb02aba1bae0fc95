/*
 * Keeps the two software stack types, inherited and declared, as DictionaryEntry objects tied to
 * one Dictionary for the software_stack_type table. Static lookups by id, by id and locale, or by
 * name return what that dictionary holds, cast to SoftwareStackType. The dictionary field must
 * stay above the constants, because each constant's constructor hands it to DictionaryEntry during
 * static initialization.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Class used to hold the defined software Stack Types for a resource.
 */

public final class SoftwareStackType extends DictionaryEntry implements Serializable {
    /**
     * cachedClass is still null on first load, so the ternary calls classForName once and stores
     * the result for later use.
     */
    private static transient Dictionary dictionary = new Dictionary(SoftwareStackType.cachedClass != null ? SoftwareStackType.cachedClass
            : (SoftwareStackType.cachedClass = classForName("com.quasavio.kanaha.datacentermodel.SoftwareStackType")),
            "software_stack_type");
    public static final transient SoftwareStackType INHERITED = new SoftwareStackType(1, "Inherited", "inherited stack");
    public static final transient SoftwareStackType DECLARED = new SoftwareStackType(2, "Declared", "declared stack");
    static Class cachedClass;

    public SoftwareStackType() {
    }

    private SoftwareStackType(int id, String name, String description) {
        super(id, name, description, dictionary);
    }

    public static int size() {
        return dictionary.size();
    }

    public static SoftwareStackType getSoftwareStackType(int id) {
        // Boxes the int and goes through the Integer lookup, so both overloads query the
        // dictionary the same way.
        return getSoftwareStackType(new Integer(id));
    }

    public static SoftwareStackType getSoftwareStackType(Integer id) {
        return (SoftwareStackType) dictionary.get(id);
    }

    public static SoftwareStackType getSoftwareStackType(int id, Locale locale) {
        return (SoftwareStackType) dictionary.get(id, locale);
    }

    public static SoftwareStackType getSoftwareStackType(String name) {
        return (SoftwareStackType) dictionary.get(name);
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof SoftwareStackType && super.equals(object);
    }

    public static Collection getAll() {
        return dictionary.getAll();
    }

    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }

    /**
     * The new object is not kept, so any effect comes from the DictionaryEntry constructor
     * receiving the dictionary.
     */
    public static void addExtension(int id, String name, String description) {
        new SoftwareStackType(id, name, description);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
