package com.ibm.tivoli.tpm.infrastructure.model;

import com.quasavio.kanaha.datacentermodel.Dictionary;
import com.quasavio.kanaha.datacentermodel.DictionaryEntry;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class InfrastructureType extends DictionaryEntry implements
		Serializable {
	/**
	 * Must stay above CDS and TMF, since static fields initialize in order and each constant
	 * registers itself in this dictionary while it is built.
	 */
	private static transient Dictionary dictionary = new Dictionary(
			(InfrastructureType.infrastructureTypeClass == null) ? (InfrastructureType.infrastructureTypeClass = classForName("com.ibm.tivoli.tpm.infrastructure.model.InfrastructureType"))
					: InfrastructureType.infrastructureTypeClass, "inf_type");

	/**
	 * Ids 0 and 1 are built in, so extension types need other ids.
	 */
	public static final transient InfrastructureType CDS = new InfrastructureType(
			0, "CDS", "Dynamic Content Delivery");

	public static final transient InfrastructureType TMF = new InfrastructureType(
			1, "TMF", "Tivoli Management Framework");

	/*
	 * default constructor.
	 */
	public InfrastructureType() {
	}

	/*
	 * creates a type and registers it in the dictionary
	 */
	private InfrastructureType(int id, String name, String description) {
		// Registering happens in construction, so every instance made here becomes visible to the
		// lookups.
		super(id, name, description, dictionary);
	}

	/**
	 * The number of InfrastructureType objects in the system.
	 * 
	 * @return the number of InfrastructureType objects in the system.
	 */
	public static int size() {
		return dictionary.size();
	}

	/**
	 * Get the InfrastructureType for the given id.
	 * 
	 * @param id
	 *            the id of the required InfrastructureType
	 * @return the found InfrastructureType, or null if none found
	 */
	public static InfrastructureType getInfrastructureType(int id) {
		// Boxes the id to reuse the Integer lookup.
		return getInfrastructureType(new Integer(id));
	}

	/**
	 * Get the InfrastructureType for the given id.
	 * 
	 * @param id
	 *            the id of the required InfrastructureType
	 * @return the found InfrastructureType, or null if none found
	 */
	public static InfrastructureType getInfrastructureType(Integer id) {
		return (InfrastructureType) dictionary.get(id);
	}

	/**
	 * Get the InfrastructureType for the given id and locale.
	 * 
	 * @param id
	 *            the id of the required InfrastructureType
	 * @param locale
	 *            the locale of the required InfrastructureType
	 * @return the found InfrastructureType, or null if none found
	 */
	public static InfrastructureType getInfrastructureType(int id, Locale locale) {
		return (InfrastructureType) dictionary.get(id, locale);
	}

	/**
	 * Get the InfrastructureType for the given name.
	 * 
	 * @param name
	 *            the name of the required InfrastructureType
	 * @return the found InfrastructureType, or null if none found
	 */
	public static InfrastructureType getInfrastructureType(String name) {
		return (InfrastructureType) dictionary.get(name);
	}

	/**
	 * Equal only to other InfrastructureType objects that the base
	 * dictionary entry comparison also considers equal.
	 * 
	 * @param object
	 *            the object to compare to.
	 * @return true if the two objects are equal
	 */
	public boolean equals(Object object) {
		// The instanceof check keeps entries of other dictionary types with the same id from
		// comparing equal.
		return (object != null && object instanceof InfrastructureType && super
				.equals(object));
	}

	/**
	 * Get all InfrastructureType objects in the system in default locale.
	 * 
	 * @return a collection of all InfrastructureType objects.
	 */
	public static Collection getAll() {
		return dictionary.getAll();
	}

	/**
	 * Get all InfrastructureType objects in the system in the given locale.
	 * 
	 * @param locale
	 *            the locale in which to return the objects.
	 * @return a collection of all InfrastructureType objects.
	 */
	public static Collection getAll(Locale locale) {
		return dictionary.getAll(locale);
	}

	/**
	 * Used to add new InfrastructureType entries by extensions.
	 * 
	 * @param id
	 *            the id of the extension type
	 * @param name
	 *            the name of the extension type
	 * @param description
	 *            the description of the extension type
	 */
	public static void addExtension(int id, String name, String description) {
		// The instance is discarded because construction alone registers the new type.
		new InfrastructureType(id, name, description);
	}

	/**
	 * Filled in lazily by the dictionary initializer above.
	 */
	static Class infrastructureTypeClass;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			// A missing class means this class itself cannot be found, so it is raised as an
			// Error.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
