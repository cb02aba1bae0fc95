package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Defines the operations an audit row records.
 */
public final class AuditOperationType extends DictionaryEntry implements Serializable {

	/**
	 * Must be initialised before the constants below, since each constructor registers itself in
	 * this dictionary.
	 */
	private static transient Dictionary dictionary = new Dictionary(AuditOperationType.class, "audit_operation_type");

	/**
	 * Ids 1 to 4 are the keys that getAuditOperationType looks up; changing an id changes which
	 * constant that id returns.
	 */
	public static final transient AuditOperationType INSERT = new AuditOperationType(1, "INSERT", "Insert");
	public static final transient AuditOperationType UPDATE = new AuditOperationType(2, "UPDATE", "Update");
	public static final transient AuditOperationType DELETE = new AuditOperationType(3, "DELETE", "Delete");
	public static final transient AuditOperationType INVALID_OBJECT_ACCESS = new AuditOperationType(4, "INVALID_OBJECT_ACCESS", "Invalid object access");

	public AuditOperationType() {
	}

	private AuditOperationType(int id, String name, String description) {
		super(id, name, description, dictionary);
	}

	/**
	 * Returns the AuditOperationType for the specified id in the default locale.
	 */
	public static AuditOperationType getAuditOperationType(int id) {
		// The int is boxed because this lookup is keyed by Integer.
		return (AuditOperationType) dictionary.get(new Integer(id));
	}

	/**
	 * Returns the AuditOperationType for the specified id and locale.
	 */
	public static AuditOperationType getAuditOperationType(int id, Locale locale) {
		return (AuditOperationType) dictionary.get(id, locale);
	}

	public boolean equals(Object obj) {
		// Only another AuditOperationType can be equal; the remaining field comparison is left to
		// DictionaryEntry.equals.
		return (obj != null && obj instanceof AuditOperationType && super.equals(obj));
	}

	/**
	 * Returns a Collection of all audit operation types.
	 */
	public static Collection getAll() {
		// Holds every entry registered in dictionary, including the four constants above.
		return dictionary.getAll();
	}
}
