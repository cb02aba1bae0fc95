/*
 * Defines a fixed set of discovery drift actions as shared constants, each built with an id, name
 * and description and tied to one static Dictionary named "discovery_drift_action". Lookups by id,
 * name or locale and the getAll listings all go through that dictionary, and addExtension adds
 * further entries at run time by constructing an instance.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class DiscoveryDriftAction extends DictionaryEntry implements Serializable {
    /**
     * This field must stay above the constants, because static initializers run in text order and
     * the constructors below read it; placed later, it would still be null when they run. The
     * class lookup reads discoveryDriftActionClass, which has no initializer and so is null here,
     * then caches the loaded class in it.
     */
    private static transient Dictionary dictionary =
        new Dictionary((DiscoveryDriftAction.discoveryDriftActionClass == null) ? (DiscoveryDriftAction.discoveryDriftActionClass = loadClass("com.quasavio.kanaha.datacentermodel.DiscoveryDriftAction")) : DiscoveryDriftAction.discoveryDriftActionClass, "discovery_drift_action");
    
    public static final transient DiscoveryDriftAction DRIFT = new DiscoveryDriftAction(0, "DRIFT", "Discover configuration change found");
    public static final transient DiscoveryDriftAction MANUAL = new DiscoveryDriftAction(1, "MANUAL", "Repair manually");
    /**
     * The ids skip 2, and lookups by id use these exact numbers, not positions.
     */
    public static final transient DiscoveryDriftAction REBUILD = new DiscoveryDriftAction(3, "REBUILD", "Rebuild of device");
    public static final transient DiscoveryDriftAction IGNORE = new DiscoveryDriftAction(4, "IGNORE", "Ignore discovered configuration change permanently");
    public static final transient DiscoveryDriftAction UPDATEDCM = new DiscoveryDriftAction(5, "UPDATEDCM", "Update the datacenter model");
    
    public final static transient DiscoveryDriftAction AUTOINSERT = new DiscoveryDriftAction(6,"AUTOINSERT", "Automatic insertion to the datacenter model");
    public final static transient DiscoveryDriftAction AUTOUPDATE = new DiscoveryDriftAction(7,"AUTOUPDATE", "Automatic update of the datacenter model");
    public final static transient DiscoveryDriftAction AUTODELETE = new DiscoveryDriftAction(8,"AUTODELETE", "Automatic removal from the datacenter model");
    
    /**
     * Unlike the private constructor, this one does not hand the dictionary to the superclass.
     */
    public DiscoveryDriftAction() {
        super();
    }

    private DiscoveryDriftAction(int id, String name, String description) {
        super(id, name, description, dictionary);
    }

    public static int size() {
        return dictionary.size();
    }
    
    public static DiscoveryDriftAction getDiscoveryDriftAction(int id) {
        return getDiscoveryDriftAction(new Integer(id));
    }
    
    public static DiscoveryDriftAction getDiscoveryDriftAction(Integer id) {
        return (DiscoveryDriftAction)dictionary.get(id);
    }
    
    public static DiscoveryDriftAction getDiscoveryDriftAction(int id, Locale locale) {
        return (DiscoveryDriftAction)dictionary.get(id, locale);
    }

    public static DiscoveryDriftAction getDiscoveryDriftAction(String name) {
        return (DiscoveryDriftAction)dictionary.get(name);
    }

    /**
     * Equal only to another DiscoveryDriftAction that the superclass also considers equal.
     */
    public boolean equals(Object object) {
        return 
            object != null && 
            object instanceof DiscoveryDriftAction && 
            super.equals(object);
    }

    public static Collection getAll() {
        return dictionary.getAll();
    }

    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }

    /**
     * Registers an additional drift action in the dictionary.
     * 
     * @param id
     * @param name
     * @param description
     */
    public static void addExtension(int id, String name, String description) {
        // The new object is not kept, so the call has effect only through what the superclass
        // constructor does with the dictionary it is given.
        new DiscoveryDriftAction(id, name, description);
    }
	static Class discoveryDriftActionClass;
	
	/**
	 * A ClassNotFoundException becomes NoClassDefFoundError, which is an Error, so it propagates
	 * unwrapped out of this class's static initialization.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
