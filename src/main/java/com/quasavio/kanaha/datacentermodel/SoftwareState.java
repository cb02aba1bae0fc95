/*
 * Defines eleven software states, with ids 1 to 11 running from Installed to Paused, as
 * DictionaryEntry constants tied to one Dictionary for the software_state table. Static lookups by
 * id, by id and locale, or by name cast whatever the dictionary returns to SoftwareState.
 * addExtension builds further entries the same way as the built-in constants.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Class used to hold the defined software states for a resource.
 */

public final class SoftwareState extends DictionaryEntry implements Serializable {
    /**
     * Built first because every constant below passes this dictionary to the DictionaryEntry
     * constructor; if it were moved below them, it would still be null when they are created.
     */
    private static transient Dictionary dictionary = new Dictionary(
            SoftwareState.cachedClass != null ? SoftwareState.cachedClass : (SoftwareState.cachedClass = classForName("com.quasavio.kanaha.datacentermodel.SoftwareState")),
            "software_state");
    public static final transient SoftwareState INSTALLED = new SoftwareState(1, "Installed", "Installed");
    public static final transient SoftwareState RUNNING = new SoftwareState(2, "Running", "Running");
    public static final transient SoftwareState NOT_RUNNING = new SoftwareState(3, "Not-Running", "Not running");
    public static final transient SoftwareState ONLINE = new SoftwareState(4, "Online", "Online");
    public static final transient SoftwareState OFFLINE = new SoftwareState(5, "Offline", "Offline");
    public static final transient SoftwareState FAILED = new SoftwareState(6, "Failed", "Failed");
    public static final transient SoftwareState UNKNOWN = new SoftwareState(7, "Unknown", "Unknown");
    public static final transient SoftwareState STOPPED = new SoftwareState(8, "Stopped", "Stopped");
    public static final transient SoftwareState STARTING = new SoftwareState(9, "Starting", "Starting");
    public static final transient SoftwareState STOPPING = new SoftwareState(10, "Stopping", "Stopping");
    public static final transient SoftwareState PAUSED = new SoftwareState(11, "Paused", "Paused");

    static Class cachedClass;

    public SoftwareState() {
    }

    private SoftwareState(int id, String name, String description) {
        super(id, name, description, dictionary);
    }

    public static int size() {
        return dictionary.size();
    }

    public static SoftwareState getSoftwareState(int id) {
        // The int overload boxes the id and reuses the Integer lookup, while the locale variant
        // below passes the int directly.
        return getSoftwareState(new Integer(id));
    }

    public static SoftwareState getSoftwareState(Integer id) {
        return (SoftwareState) dictionary.get(id);
    }

    public static SoftwareState getSoftwareState(int id, Locale locale) {
        return (SoftwareState) dictionary.get(id, locale);
    }

    public static SoftwareState getSoftwareState(String name) {
        return (SoftwareState) dictionary.get(name);
    }

    @Override
    public boolean equals(Object object) {
        // A null or non-SoftwareState argument yields false before DictionaryEntry's equality
        // runs, so an entry of another dictionary class never equals a SoftwareState, whatever its
        // id.
        return object != null && object instanceof SoftwareState && super.equals(object);
    }

    public static Collection getAll() {
        return dictionary.getAll();
    }

    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }

    public static void addExtension(int id, String name, String description) {
        new SoftwareState(id, name, description);
    }

    static Class classForName(String className) {
        // A missing class becomes NoClassDefFoundError, an Error, which aborts the static
        // initialisation of the dictionary above.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
