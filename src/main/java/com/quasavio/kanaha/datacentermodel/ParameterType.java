/*
 * Registers the data types of template parameters in the parameter_type dictionary; STRING, with
 * id 1, is the one constant declared.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * Defines the data types of template parameters.
 */
public final class ParameterType extends DictionaryEntry implements Serializable {

	/**
	 * This field must come before STRING, because static fields are set up in order and the
	 * constructor passes the dictionary on.
	 */
	private static transient Dictionary dictionary = new Dictionary(ParameterType.class, "parameter_type");

	public static final transient ParameterType STRING = new ParameterType(1, "String", "A text value");

	public ParameterType() {
	}

	private ParameterType(int id, String name, String description) {
		super(id, name, description, dictionary);
	}
}
