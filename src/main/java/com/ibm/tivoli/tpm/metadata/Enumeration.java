package com.ibm.tivoli.tpm.metadata;

/**
 * An enumeration of the metadata: a Dictionary class of the model, found by the table name that
 * prefixes the keys of its localized names.
 */
public class Enumeration {

	private final String name;

	private final MetadataPackage metadataPackage;

	public Enumeration(String name, MetadataPackage metadataPackage) {
		this.name = name;
		this.metadataPackage = metadataPackage;
	}

	public MetadataPackage getPackage() {
		return metadataPackage;
	}

	/**
	 * @return the Java class name of the enumeration, e.g.
	 *         com.quasavio.kanaha.datacentermodel.DcmObjectType
	 */
	public String getPackageQualifiedName() {
		// The package name and the simple name joined by a dot.
		return metadataPackage.getName() + "." + name;
	}
}
