package com.ibm.tivoli.tpm.metadata;

/**
 * A Java package that holds entities and enumerations of the metadata.
 */
public class MetadataPackage {

	private final String name;

	/**
	 * Link back to the metadata the package was read into.
	 */
	private final Metadata metadata;

	public MetadataPackage(String name, Metadata metadata) {
		this.name = name;
		this.metadata = metadata;
	}

	/**
	 * @return the Java package name
	 */
	public String getName() {
		return name;
	}

	public Metadata getMetadata() {
		return metadata;
	}
}
