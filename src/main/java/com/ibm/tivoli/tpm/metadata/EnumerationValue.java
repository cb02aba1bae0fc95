package com.ibm.tivoli.tpm.metadata;

/**
 * One value of an enumeration of the metadata: its id (a number kept as a string), its name and
 * its description.
 */
public class EnumerationValue {

	/**
	 * Kept as the string from the document. Metadata.getDcmObjectType looks it up with the same
	 * string, so "3" and "03" are different ids.
	 */
	private final String id;

	private final String realName;

	private final String description;

	public EnumerationValue(String id, String realName, String description) {
		this.id = id;
		this.realName = realName;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getRealName() {
		return realName;
	}

	public String getDescription() {
		return description;
	}
}
