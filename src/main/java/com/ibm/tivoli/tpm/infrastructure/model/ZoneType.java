/*
 * Holds the zone-type lookup table: a dictionary named zone_type with two built-in entries,
 * IPRange and Domain, plus any entries added through addExtension, with static lookups by id, name
 * and locale.
 */
package com.ibm.tivoli.tpm.infrastructure.model;

import com.quasavio.kanaha.datacentermodel.Dictionary;
import com.quasavio.kanaha.datacentermodel.DictionaryEntry;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class ZoneType extends DictionaryEntry implements Serializable {
    /**
     * Must stay above IPRANGE and DOMAIN, because static fields initialize in text order and their
     * constructors pass this dictionary to DictionaryEntry, which would otherwise receive null.
     */
    private static transient Dictionary dictionary = new Dictionary(
            ZoneType.zoneTypeClass == null ? (ZoneType.zoneTypeClass = loadClass("com.ibm.tivoli.tpm.infrastructure.model.ZoneType"))
                    : ZoneType.zoneTypeClass, "zone_type");

    public static final transient ZoneType IPRANGE = new ZoneType(0, "IPRange",
            "");
    public static final transient ZoneType DOMAIN = new ZoneType(1, "Domain",
            "");
    static Class zoneTypeClass;
    
    public ZoneType() {
    }

    private ZoneType(int id, String name, String description) {
        super(id, name, description, dictionary);
    }

    public static int size() {
        return dictionary.size();
    }

    public static ZoneType getZoneType(int id) {
        return getZoneType(new Integer(id));
    }

    public static ZoneType getZoneType(Integer id) {
        return (ZoneType) dictionary.get(id);
    }

    public static ZoneType getZoneType(int id, Locale locale) {
        return (ZoneType) dictionary.get(id, locale);
    }

    public static ZoneType getZoneType(String name) {
        return (ZoneType) dictionary.get(name);
    }

    /**
     * Matches only other ZoneType instances, then defers to DictionaryEntry's equality.
     */
    public boolean equals(Object object) {
        return object != null && object instanceof ZoneType
                && super.equals(object);
    }

    public static Collection getAll() {
        return dictionary.getAll();
    }

    // Get a list of ZoneType with specified locale.
    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }

    /**
     * The new entry is discarded here; its only lasting effect is whatever DictionaryEntry's
     * constructor does with the dictionary it is given.
     */
    public static void addExtension(int id, String name, String description) {
        new ZoneType(id, name, description);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
