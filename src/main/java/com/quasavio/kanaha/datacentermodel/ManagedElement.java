package com.quasavio.kanaha.datacentermodel;

/**
 * The common superclass of the elements of a data centre that are managed: managed systems,
 * their resources and network interfaces. It has no table of its own; its objects are stored in
 * dcm_object.
 */
public class ManagedElement extends DcmObject {

	public ManagedElement() {
		super();
	}

	/**
	 * Passes the id, type and name straight to DcmObject; nothing else is stored here.
	 */
	public ManagedElement(int id, DcmObjectType dcmObjectType, String name) {
		super(id, dcmObjectType, name);
	}
}
