package com.ibm.tivoli.tpm.metadata;

/**
 * A reference by name to an entity of the same metadata, resolved when it is followed.
 */
public class EntityReference {

	private final Metadata metadata;

	private final String name;

	public EntityReference(Metadata metadata, String name) {
		this.metadata = metadata;
		this.name = name;
	}

	public Entity getEntity() {
		// Resolved on every call, so a superclass may appear after its subclass in the document.
		// Null when no entity has the name.
		return metadata.getEntity(name);
	}
}
