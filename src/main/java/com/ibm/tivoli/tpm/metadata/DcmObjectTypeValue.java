package com.ibm.tivoli.tpm.metadata;

/**
 * A DCM object type: the value stored in dcm_object.type_id for the objects of one concrete
 * entity. The name is the entity's class name starting in lower case.
 */
public class DcmObjectTypeValue extends EnumerationValue {

	/**
	 * Link back to the owning entity. Metadata.getDcmObjectTypes(policy) filters on this entity's
	 * policy.
	 */
	private final Entity dcmObjectEntity;

	public DcmObjectTypeValue(String id, String realName, String description, Entity dcmObjectEntity) {
		super(id, realName, description);
		this.dcmObjectEntity = dcmObjectEntity;
	}

	/**
	 * @return the entity whose objects carry this type
	 */
	public Entity getDcmObjectEntity() {
		return dcmObjectEntity;
	}
}
