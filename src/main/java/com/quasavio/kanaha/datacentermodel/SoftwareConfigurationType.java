package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * Defines valid types of software configurations of a software resource template.
 */
public final class SoftwareConfigurationType extends DictionaryEntry implements Serializable {
	/**
	 * Must be initialised before the constants below, since each constructor registers itself in
	 * this dictionary.
	 */
	private static transient Dictionary dictionary = new Dictionary(SoftwareConfigurationType.class, "software_configuration_type");

	/**
	 * Registered under id 1 when the class loads, so getSoftwareConfigurationType(1) returns this
	 * constant.
	 */
	public static final transient SoftwareConfigurationType REGULAR = new SoftwareConfigurationType(1, "Regular", "Regular configuration");

	/**
	 * Takes no id, name or dictionary, unlike the private constructor.
	 */
	public SoftwareConfigurationType() {
	}

	/**
	 * Creates a software configuration type and registers it in the dictionary.
	 */
	private SoftwareConfigurationType(int id, String name, String description) {
		super(id, name, description, dictionary);
	}

	/**
	 * Returns the SoftwareConfigurationType for the specified id in the default locale.
	 */
	public static SoftwareConfigurationType getSoftwareConfigurationType(int id) {
		return (SoftwareConfigurationType)dictionary.get(id);
	}

	/**
	 * Compares this object to the specified object.
	 */
	public boolean equals(Object obj) {
		// instanceof already rejects null. Both checks keep other DictionaryEntry types unequal
		// even when super.equals would match.
		return (obj != null && obj instanceof SoftwareConfigurationType && super.equals(obj));
	}
}
