/*
 * Defines the software patch statuses as DictionaryEntry constants held in one class-wide
 * Dictionary, which is built with this class and a table key. The lookups by int, Integer, name or
 * locale and both getAll methods read that Dictionary. addExtension builds further entries at run
 * time. Static fields initialise in textual order, so dictionary exists before NEW, APPROVED and
 * DISCONTINUED pass it to the DictionaryEntry constructor.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class SoftwarePatchStatus extends DictionaryEntry implements Serializable {
	/**
	 * Caches the Class object; it is null on first load, so the dictionary initialiser fills it
	 * through classForName.
	 */
	static Class statusClass;
	/**
	 * Must stay declared above the constants; otherwise they would pass a null dictionary to the
	 * superclass.
	 */
	private static transient Dictionary dictionary = new Dictionary(statusClass == null ? (statusClass = classForName("com.quasavio.kanaha.datacentermodel.SoftwarePatchStatus")) : statusClass, "software_patch_status"); //$NON-NLS-1$
	public static final transient SoftwarePatchStatus NEW = new SoftwarePatchStatus(0, "NEW", "Not Approved"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final transient SoftwarePatchStatus APPROVED = new SoftwarePatchStatus(1, "APPROVED", "Approved"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final transient SoftwarePatchStatus DISCONTINUED = new SoftwarePatchStatus(2, "DISCONTINUED", "Discontinued"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Passes no dictionary or values, unlike the private constructor the constants use.
	 */
	public SoftwarePatchStatus() {
	}

	private SoftwarePatchStatus(final int id, final String name, final String description) {
		super(id, name, description, dictionary);
	}

	public static int size() {
		return dictionary.size();
	}

    /**
     * Boxes the int and defers to the Integer lookup, so both forms return the same entry.
     */
    public static SoftwarePatchStatus getSoftwarePatchStatus(final int id) {
		return getSoftwarePatchStatus(new Integer(id));
	}

	public static SoftwarePatchStatus getSoftwarePatchStatus(final Integer id) {
		return (SoftwarePatchStatus)dictionary.get(id);
        }

	/**
	 * Passes the int and locale straight to the Dictionary, without boxing through the Integer
	 * overload.
	 */
	public static SoftwarePatchStatus getSoftwarePatchStatus(int id, final Locale locale) {
                return (SoftwarePatchStatus)dictionary.get(id, locale);
	}

	public static SoftwarePatchStatus getSoftwarePatchStatus(final String name) {
		return (SoftwarePatchStatus)dictionary.get(name);
        }

	/**
	 * Requires the other object to be a SoftwarePatchStatus before deferring to DictionaryEntry's
	 * comparison.
	 */
	public boolean equals(final Object object) {
		return object != null && object instanceof SoftwarePatchStatus && super.equals(object);
}

	public static Collection getAll() {
		return dictionary.getAll();
}

	public static Collection getAll(final Locale locale) {
		return dictionary.getAll(locale);
}

    /**
     * The new instance is discarded, so whatever the DictionaryEntry constructor does with the
     * dictionary is the method's only effect.
     */
    public static void addExtension(final int id, final String name, final String description) {
		new SoftwarePatchStatus(id, name, description);
}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so it can be
	 * called from a static field initialiser.
	 */
	static Class classForName(String className) {
		try {
	    	return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		}
}
