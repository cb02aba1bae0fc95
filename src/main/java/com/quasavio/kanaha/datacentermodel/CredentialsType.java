package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * Defines the kinds of credentials a protocol end point can hold: password, RSA key or SNMP
 * community.
 */
public final class CredentialsType extends DictionaryEntry implements Serializable {

	/**
	 * Must be initialised before the constants below, since each constructor registers itself in
	 * this dictionary.
	 */
	private static transient Dictionary dictionary = new Dictionary(CredentialsType.class, "credentials_type");

	/**
	 * Each constant registers itself in the dictionary; ids 1 to 3 and names are fixed.
	 */
	public static final transient CredentialsType PASSWORD = new CredentialsType(1, "password", "Password");
	public static final transient CredentialsType RSA = new CredentialsType(2, "rsa", "RSA");
	public static final transient CredentialsType SNMP = new CredentialsType(3, "snmp", "SNMP");

	public CredentialsType() {
	}

	/**
	 * Creates a credentials type and registers it in the dictionary.
	 */
	private CredentialsType(int id, String name, String description) {
		super(id, name, description, dictionary);
	}

	/**
	 * Compares this object to the specified object.
	 */
	public boolean equals(Object obj) {
		// Equal only to another CredentialsType that super.equals also accepts.
		return (obj != null && obj instanceof CredentialsType && super.equals(obj));
	}
}
