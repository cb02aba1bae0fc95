/*
 * Defines the software resource dependency types as shared constants HOSTING (0), NON_HOSTING (1)
 * and COMMUNICATION (2), each built with the same dictionary named sr_dependency_type. Lookups by
 * integer id, by id and locale, or by string, as well as size and getAll, all read that one
 * dictionary. addExtension lets other code create further entries with the same private
 * constructor at run time.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class SoftwareResourceDependencyType extends DictionaryEntry implements Serializable {

    /**
     * This must stay above the constants: static fields initialise in textual order, and each
     * constant's constructor passes this dictionary to the superclass, so moving it lower would
     * hand them null. The class reference is still null at this point, so loadClass runs and its
     * result is cached in dependencyTypeClass.
     */
    private static transient Dictionary dictionary =
    	new Dictionary(
    		SoftwareResourceDependencyType.dependencyTypeClass == null
    			? dependencyTypeClass =
    			loadClass("com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyType")
    			: SoftwareResourceDependencyType.dependencyTypeClass,
    		"sr_dependency_type");

    public static final transient SoftwareResourceDependencyType HOSTING =
        new SoftwareResourceDependencyType(0, "HOSTING",
            "Hosting software resource dependencies");
    public static final transient SoftwareResourceDependencyType NON_HOSTING =
        new SoftwareResourceDependencyType(1, "NON_HOSTING",
             "Non hosting software resource dependencies");
    public static final transient SoftwareResourceDependencyType COMMUNICATION =
        new SoftwareResourceDependencyType(2, "COMMUNICATION",
             "Communication software resource dependencies");

    /**
     * Set by the dictionary initializer above; with no initializer of its own, this declaration
     * does not reset that value when its turn comes.
     */
    static Class dependencyTypeClass;

    public SoftwareResourceDependencyType() {
    }

    private SoftwareResourceDependencyType(int typeId, String typeName, String defaultDescription) {
        super(typeId, typeName, defaultDescription, dictionary);
    }

    public static int size() {
        return dictionary.size();
    }

    public static SoftwareResourceDependencyType getSoftwareResourceDependencyType(int id) {
        // Boxes the int so that the lookup takes the same path as the Integer overload.
        return getSoftwareResourceDependencyType(new Integer(id));
    }

    public static SoftwareResourceDependencyType getSoftwareResourceDependencyType(Integer id) {
        return (SoftwareResourceDependencyType) dictionary.get(id);
    }

    public static SoftwareResourceDependencyType getSoftwareResourceDependencyType(int id, Locale locale) {
        return (SoftwareResourceDependencyType) dictionary.get(id, locale);
    }

    public static SoftwareResourceDependencyType getSoftwareResourceDependencyType(String s) {
        return (SoftwareResourceDependencyType) dictionary.get(s);
    }

    public boolean equals(Object obj) {
        // Null and any object that is not of this type are unequal before the superclass
        // comparison runs.
        return obj == null || !(obj instanceof SoftwareResourceDependencyType) ? false: super.equals(obj);
    }

    public static Collection getAll() {
        return dictionary.getAll();
    }

    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }

    public static void addExtension(int typeId, String typeName, String defaultDescription) {
        // The new object is not kept here; its constructor hands it the shared dictionary through
        // the superclass, and what happens to the entry there is up to that constructor.
        new SoftwareResourceDependencyType(typeId, typeName, defaultDescription);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error, because the static
            // initializer that calls this cannot throw a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
