/*
 * Defines a fixed set of policy actions as DictionaryEntry constants held in one Dictionary under
 * "policy_action", and looks them up by id, name or locale.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class PolicyAction extends DictionaryEntry implements
		Serializable {

	/**
	 * Must be initialised before the constants below, since static initialisers run in source
	 * order and each constant passes this field to super; moved lower, it would still be null.
	 */
	private static transient Dictionary dictionary = new Dictionary(
			PolicyAction.class, "policy_action");

	public static final transient PolicyAction DRIFT = new PolicyAction(
			1, "DRIFT", "Track Configuration Change");

//Drift Actions
	 	 public static final transient PolicyAction INSERT = new PolicyAction( 2, "INSERT", "Add Device" );
		 public static final transient PolicyAction UPDATE = new PolicyAction( 3, "UPDATE", "Update Device" );
		 public static final transient PolicyAction DELETE = new PolicyAction( 4, "DELETE", "Delete Device" );

	public PolicyAction() {
		super();
	}

	private PolicyAction(int id, String name, String description) {
		super(id, name, description, dictionary);
	}

	public static int size() {
		return dictionary.size();
	}

	public static PolicyAction getPolicyAction(int id) {
		// Boxes the id and delegates to the Integer overload.
		return getPolicyAction(new Integer(id));
	}

	public static PolicyAction getPolicyAction(Integer id) {
		return (PolicyAction) dictionary.get(id);
	}

	public static PolicyAction getPolicyAction(int id, Locale locale) {
		return (PolicyAction) dictionary.get(id, locale);
	}

	public static PolicyAction getPolicyAction(String name) {
		return (PolicyAction) dictionary.get(name);
	}

	public boolean equals(Object object) {
		// Only a PolicyAction can be equal; the rest of the comparison is left to DictionaryEntry.
		return object != null && object instanceof PolicyAction
				&& super.equals(object);
	}

	public static Collection getAll() {
		return dictionary.getAll();
	}

	public static Collection getAll(Locale locale) {
		return dictionary.getAll(locale);
	}

	// The constructor registers the new entry in the dictionary.
	public static void addExtension(int id, String name, String description) {
		// The new instance is not kept here; once registered, it appears in getAll and the lookups
		// like the four constants.
		new PolicyAction(id, name, description);
	}
}
