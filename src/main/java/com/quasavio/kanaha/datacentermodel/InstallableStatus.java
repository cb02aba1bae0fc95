/*
 * A fixed set of installable statuses, each registered in one shared Dictionary when it is
 * constructed, because the private constructor passes that dictionary to DictionaryEntry. The
 * static methods look entries up in that dictionary by id, by name or by id with a locale, and
 * list all entries. addExtension adds further entries at runtime through the same constructor.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class InstallableStatus extends DictionaryEntry implements Serializable {

	/**
	 * This must stay above the constants: static fields initialize in source order, so any
	 * constant declared earlier would be built while dictionary was still null.
	 */
	private static transient Dictionary dictionary = new Dictionary(InstallableStatus.class,"installable_status");

	public static final transient InstallableStatus DEPRECATED = new InstallableStatus(0, "deprecated", "superseded" );
	public static final transient InstallableStatus NOT_TESTED = new InstallableStatus(1, "not_tested", "not tested" );
	public static final transient InstallableStatus TESTED = new InstallableStatus(2, "tested", "tested" );
	public static final transient InstallableStatus UNKNOWN = new InstallableStatus(3, "unknown", "unknown" );

	/**
	 * This constructor passes no dictionary, so an instance built with it is not registered for
	 * lookup.
	 */
	public InstallableStatus() {
	}

	private InstallableStatus(int id, String name, String description) {
		super(id, name, description, dictionary);
	}

	public static int size()
	{
		return dictionary.size();
	}

	public static InstallableStatus getInstallableStatus(int type)
	{
		// Boxes the int and delegates to the Integer overload.
		return getInstallableStatus(new Integer(type));
	}

	public static InstallableStatus getInstallableStatus(Integer type)
	{
		return (InstallableStatus)dictionary.get(type);
	}

	public static InstallableStatus getInstallableStatus(int type, Locale locale)
	{
		return (InstallableStatus)dictionary.get(type, locale);
	}

	public static InstallableStatus getInstallableStatus(String name)
	{
		return (InstallableStatus)dictionary.get(name);
	}

	public boolean equals(Object object)
	{
		// Requires the other object to be an InstallableStatus before the DictionaryEntry
		// comparison runs.
		return object != null && object instanceof InstallableStatus && super.equals(object);
	}

	public static Collection getAll()
	{
		return dictionary.getAll();
	}

	public static Collection getAll(Locale locale)
	{
		return dictionary.getAll(locale);
	}

	/**
	 * Registers an additional status; the constructor adds it to the dictionary.
	 */
	public static void addExtension(int id, String name, String description)
	{
		new InstallableStatus(id, name, description);
	}

}
