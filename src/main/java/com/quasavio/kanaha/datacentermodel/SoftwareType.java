/*
 * Defines five software types as plain int ids, from 0 for software up to 4 for image. A static
 * block builds a SoftwareType object for each and passes one Dictionary for the software_type
 * table to each of them. Callers keep the ints and turn them into objects through the static
 * lookups; for example, getSoftwareType(OPERATING_SYSTEM) boxes 1 and fetches that entry from the
 * dictionary.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Class used to hold the defined software types for a resource.
 */

public final class SoftwareType extends DictionaryEntry implements Serializable {
    private static transient Dictionary dictionary = new Dictionary(
            SoftwareType.cachedClass != null ? SoftwareType.cachedClass : (SoftwareType.cachedClass = classForName("com.quasavio.kanaha.datacentermodel.SoftwareType")),
            "software_type");
    /**
     * Unlike the other dictionary classes, these constants are ints rather than entries, so
     * comparisons use the id and the object comes from getSoftwareType.
     */
    public static final transient int SOFTWARE = 0;
    public static final transient int OPERATING_SYSTEM = 1;
    public static final transient int SOFTWARE_PATCH = 2;
    public static final transient int HOST_PLATFORM = 3;
    public static final transient int IMAGE = 4;

    static Class cachedClass;
    static {
        new SoftwareType(SOFTWARE, "SOFTWARE", "Software");
        new SoftwareType(OPERATING_SYSTEM, "OPERATING_SYSTEM", "Operating system");
        new SoftwareType(SOFTWARE_PATCH, "SOFTWARE_PATCH", "Software Patch");
        new SoftwareType(HOST_PLATFORM, "HOST_PLATFORM", "Host Platform");
        new SoftwareType(IMAGE, "IMAGE", "Image");
    }

    public SoftwareType() {
    }

    private SoftwareType(int id, String name, String description) {
        super(id, name, description, dictionary);
    }

    public static int size() {
        return dictionary.size();
    }

    public static SoftwareType getSoftwareType(int id) {
        return getSoftwareType(new Integer(id));
    }

    public static SoftwareType getSoftwareType(Integer id) {
        return (SoftwareType) dictionary.get(id);
    }

    public static SoftwareType getSoftwareType(int id, Locale locale) {
        return (SoftwareType) dictionary.get(id, locale);
    }

    public static SoftwareType getSoftwareType(String name) {
        return (SoftwareType) dictionary.get(name);
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof SoftwareType && super.equals(object);
    }

    public static Collection getAll() {
        return dictionary.getAll();
    }

    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }

    public static void addExtension(int id, String name, String description) {
        new SoftwareType(id, name, description);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
