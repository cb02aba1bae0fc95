package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Dictionary of the known protocol types.
 * 
 */
public final class ProtocolType extends DictionaryEntry implements Serializable {

    /**
     * Constructor for ProtocolType.
     */
    public ProtocolType() {
        super();
    }

    /**
     * The dictionary must be created before the constants below, because static initializers run
     * in text order and each constant's constructor registers itself in it; moving this line after
     * them would pass a null dictionary.
     */
    private static transient Dictionary dictionary = new Dictionary(
        (ProtocolType.protocolTypeClass == null)
            ? (ProtocolType.protocolTypeClass = loadClass("com.quasavio.kanaha.datacentermodel.ProtocolType"))
            : ProtocolType.protocolTypeClass,
        "protocol_type");

    /**
     * Database ids are not contiguous (4 jumps to 14, then 18), so size() counts entries and is
     * not the highest id plus one.
     */
    public static final transient ProtocolType UNKNOWN = new ProtocolType(0, "unknown", "Unknown");
    public static final transient ProtocolType OTHER = new ProtocolType(1, "other", "Other");
    public static final transient ProtocolType IPV4 = new ProtocolType(2, "ipv4", "IPv4");
    public static final transient ProtocolType IPV6 = new ProtocolType(3, "ipv6", "IPv6");
    public static final transient ProtocolType IPX = new ProtocolType(4, "ipx", "IPX");

    public static final transient ProtocolType ETHERNET = new ProtocolType(14, "ethernet", "Ethernet");

    public static final transient ProtocolType FIBRE_CHANNEL = new ProtocolType(18, "fibre-channel", "Fibre Channel");

    /**
     * Constructor
     * 
     * @param databaseId
     *            Identifier used for object persistence.
     * @param name
     *            Unique name
     * @param displayName
     *            Visible name for use in Management Consoles
     */
    private ProtocolType(int databaseId, String name, String displayName) {
        // Registration happens as a side effect of construction, so every instance built here
        // becomes visible to the lookup methods.
        super(databaseId, name, displayName, dictionary);
    }

    /**
     * Returns the number of defined ProtocolTypes.
     * 
     * @return The number of defined ProtocolTypes
     */
    public static int size() {
        return dictionary.size();
    }

    /**
     * Convenience method to get ProtocolType by identifier.
     * 
     * @param databaseId
     *            Identifier used for object persistence.
     * @return The ProtocolType with <code>databaseId</code>.
     */
    public static ProtocolType getProtocolType(int databaseId) {
        // Boxes the id so lookup goes through the Integer overload; both paths use the same
        // dictionary key.
        return getProtocolType(new Integer(databaseId));
    }

    /**
     * Convenience method to get ProtocolType by identifier.
     * 
     * @param databaseId
     *            Identifier used for object persistence.
     * @return The ProtocolType with <code>databaseId</code>.
     */
    public static ProtocolType getProtocolType(Integer databaseId) {
        return (ProtocolType) dictionary.get(databaseId);
    }

    /**
     * Convenience method to get ProtocolType by identifier for a locale.
     * 
     * @param databaseId
     *            Identifier used for object persistence.
     * @param locale
     *            The locale for ProtocolType's display name.
     * @return The ProtocolType with <code>databaseId</code> and using <code>Locale</code> as it's display name.
     */
    public static ProtocolType getProtocolType(int databaseId, Locale locale) {
        // Returns the entry with its display name for the given locale rather than the default
        // one.
        return (ProtocolType) dictionary.get(databaseId, locale);
    }

    /**
     * Convenience method to get ProtocolType by name.
     * 
     * @param name
     *            the name of the ProtocolType
     * @return The ProtocolType with <code>name</code> name.
     */
    public static ProtocolType getProtocolType(String name) {
        return (ProtocolType) dictionary.get(name);
    }

    /**
     * Compare this ProtocolType to another object for equality.
     * 
     * @param rhs
     *            Object to compare to this ProtocolType.
     * @return True if <code>rhs</code> is a <code>ProtocolType</code> that the superclass considers equal.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object rhs) {
        // Requires the same class before deferring to the superclass, so an entry of another
        // dictionary type never equals a ProtocolType.
        return (rhs != null && rhs instanceof ProtocolType && super.equals(rhs));
    }

    /**
     * Returns all of the ProtocolType objects (in the default locale).
     * 
     * @return a collection of ProtocolType objects.
     */
    public static Collection getAll() {
        return dictionary.getAll();
    }

    /**
     * Returns all of the ProtocolType objects in the given locale.
     * 
     * @param aLocale
     *            the locale to be used by the returned set of ProtocolType objects.
     * @return a collection of ProtocolType objects.
     */
    public static Collection getAll(Locale aLocale) {
        return dictionary.getAll(aLocale);
    }

    /**
     * Register a ProtocolType extension.
     * 
     * @param databaseId
     *            The database id of the ProtocolType.
     * @param name
     *            The name of the ProtocolType.
     * @param displayName
     *            The untranslated name of the ProtocolType.
     */
    public static void addExtension(int databaseId, String name, String displayName) {
        // The new object is discarded on purpose; constructing it is what adds the extension. Call
        // this before any lookup that expects the extension.
        new ProtocolType(databaseId, name, displayName); // NOSONAR constructor adds itself to dictionary
    }

    /**
     * Cached class object, resolved by name; a missing class is rethrown as NoClassDefFoundError.
     */
    static Class protocolTypeClass;

    /**
     * Resolves the class by name; a missing class surfaces as an Error, so static initialization
     * of the class fails.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
