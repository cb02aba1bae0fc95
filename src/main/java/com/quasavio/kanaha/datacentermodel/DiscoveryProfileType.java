/*
 * Defines the discovery profile types as dictionary entries. Every entry is built with the one
 * shared Dictionary, and the static getters read entries back from it by id, name or locale. Four
 * types are predefined as constants with ids 1 to 4, and addExtension adds a further type just by
 * building one.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class DiscoveryProfileType extends DictionaryEntry implements Serializable {
	/**
	 * Must stay above the constants: static fields are initialised in textual order, so moving it
	 * below PROFILE would give the first constructors a null dictionary.
	 */
	private static transient Dictionary dictionary = new Dictionary(DiscoveryProfileType.class, "discovery_profile_type");
	
	public static final transient DiscoveryProfileType PROFILE = new DiscoveryProfileType(1, "PROFILE", "Discovery profile");
	public static final transient DiscoveryProfileType SIGNATURE = new DiscoveryProfileType(2, "SIGNATURE", "Software signature");
	public static final transient DiscoveryProfileType SCRIPTS = new DiscoveryProfileType(3, "SCRIPTS", "Discovery custom scripts");
	public static final transient DiscoveryProfileType CUSTOM = new DiscoveryProfileType(4, "CUSTOM", "Custom profile");
	
	public DiscoveryProfileType() {
		super();
	}

	/**
	 * Private, so new entries come only from the constants and addExtension.
	 */
	private DiscoveryProfileType(int id, String name, String description) {
		super(id, name, description, dictionary);
	}
    
    public static int size() {
    	return dictionary.size();
    }
        
	public static DiscoveryProfileType getDiscoveryProfileType(int id) {
		return getDiscoveryProfileType(new Integer(id));
	}
    
	public static DiscoveryProfileType getDiscoveryProfileType(Integer id) {
		return (DiscoveryProfileType) dictionary.get(id);
	}

	public static DiscoveryProfileType getDiscoveryProfileType(int id, Locale locale) {
		return (DiscoveryProfileType) dictionary.get(id, locale);
	}

	public static DiscoveryProfileType getDiscoveryProfileType(String name) {
		return (DiscoveryProfileType) dictionary.get(name);
	}

	/**
	 * Requires the same runtime type before the DictionaryEntry comparison, so an entry of another
	 * DictionaryEntry subclass is never equal to this one.
	 */
	public boolean equals(Object object) {
		return object != null && object instanceof DiscoveryProfileType && super.equals(object);
	}
	
	public static Collection getAll() {
		return dictionary.getAll();
	}
	
	public static Collection getAll(Locale locale) {
		return dictionary.getAll(locale);
	}
	
	/**
	 * The new object is not kept here; like the built-in constants, it is passed the shared
	 * dictionary when it is built.
	 */
	public static void addExtension(int id, String name, String description) {
		new DiscoveryProfileType(id, name, description);
	}
}
