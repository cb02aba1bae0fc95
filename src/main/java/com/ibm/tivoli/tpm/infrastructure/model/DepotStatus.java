package com.ibm.tivoli.tpm.infrastructure.model;

import com.quasavio.kanaha.datacentermodel.Dictionary;
import com.quasavio.kanaha.datacentermodel.DictionaryEntry;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class DepotStatus extends DictionaryEntry implements Serializable {
	/**
	 * The dictionary must be declared before the constants below, because static initializers run
	 * in textual order and each constant registers itself in it during construction.
	 */
	private static transient Dictionary dictionary = new Dictionary((DepotStatus.depotStatusClass==null)?(DepotStatus.depotStatusClass=classForName("com.ibm.tivoli.tpm.infrastructure.model.DepotStatus")):DepotStatus.depotStatusClass, "depot_status");

	/**
	 * Ids 0 to 2 are taken by these built-in statuses, so an extension passed to addExtension
	 * needs a different id.
	 */
	public static final transient DepotStatus NOT_INSTALLED = new DepotStatus(0, "not-installed", "Depot Not Installed");
	
	public static final transient DepotStatus INSTALLED = new DepotStatus(1, "installed", "Depot Installed");
	
	public static final transient DepotStatus FAILED_INSTALLED = new DepotStatus(2, "failed-installed", "Depot Install Failed");
	
	
	/*
	 * default constructor.
	 */
	public DepotStatus() {
	}
	
	/*
	 * creates a status and registers it in the dictionary
	 */
	private DepotStatus(int id, String name, String description) {
		// Passing the shared dictionary makes every constructed status register itself, which is
		// how the constants and extensions become visible to the lookups.
		super(id, name, description, dictionary);
	}
	
	/**
	 * The number of DepotStatus objects in the system.
	 * @return the number of DepotStatus objects in the system.
	 */
	public static int size() {
		return dictionary.size();
	}
	
	/**
	 * Get the DepotStatus for the given id.
	 * @param id the id of the required DepotStatus
	 * @return the found DepotStatus, or null if none found
	 */
	public static DepotStatus getDepotStatus(int id) {
		// Boxes the id so it goes through the same Integer lookup as the overload below.
		return getDepotStatus(new Integer(id));
	}

	/**
	 * Get the DepotStatus for the given id.
	 * @param id the id of the required DepotStatus
	 * @return the found DepotStatus, or null if none found
	 */
	public static DepotStatus getDepotStatus(Integer id) {
		return (DepotStatus)dictionary.get(id);
	}

	/**
	 * Get the DepotStatus for the given id and locale.
	 * @param id the id of the required DepotStatus
	 * @param locale the locale of the required DepotStatus
	 * @return the found DepotStatus, or null if none found
	 */
	public static DepotStatus getDepotStatus(int id, Locale locale) {
		// Unlike the int overload, this passes the primitive id straight to the dictionary
		// together with the locale.
		return (DepotStatus)dictionary.get(id, locale);
	}

	/**
	 * Get the DepotStatus for the given name.
	 * @param name the name of the required DepotStatus
	 * @return the found DepotStatus, or null if none found
	 */
	public static DepotStatus getDepotStatus(String name) {
		return (DepotStatus)dictionary.get(name);
	}
	
	/**
	 * Equal only to other DepotStatus objects that the base
	 * dictionary entry comparison also considers equal.
	 * @param object the object to compare to.
	 * @return true if the two objects are equal
	 */
	public boolean equals(Object object) {
		// The instanceof check keeps an entry of another dictionary type with the same id from
		// comparing equal to a status.
		return (object != null && object instanceof DepotStatus && super.equals(object));
	}

	/**
	 * Get all DepotStatus objects in the system in default locale.
	 * @return a collection of all DepotStatus objects.
	 */
	public static Collection getAll() {
		return dictionary.getAll();
	}

	/**
	 * Get all DepotStatus objects in the system in the given locale.
	 * @param locale the locale in which to return the objects.
	 * @return a collection of all DepotStatus objects.
	 */
	public static Collection getAll(Locale locale) {
		return dictionary.getAll(locale);
	}

    /**
     * Used to add new DepotStatus entries by extensions.
     *
     * @param id the id of the extension status
     * @param name the name of the extension status
     * @param description the description of the extension status
     */
	public static void addExtension(int id, String name, String description) {
		// The new instance is discarded here, since constructing it is what registers it in the
		// dictionary.
		new DepotStatus(id, name, description);
	}

	/**
	 * Filled in lazily by the dictionary initializer above the first time the class object is
	 * needed.
	 */
	static Class depotStatusClass;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			// A missing class here means this very class cannot be found, so it is raised as an
			// Error instead of a checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
}
