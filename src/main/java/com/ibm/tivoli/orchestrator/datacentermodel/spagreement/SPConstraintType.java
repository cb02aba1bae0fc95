package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

/**
 * The kinds of constraint an agreement's CreationConstraints can hold. The name is the value of an
 * Item's type attribute.
 */
public final class SPConstraintType {

	/**
	 * A value chosen from a list of allowed strings.
	 */
	public static final SPConstraintType ENUMERATION_CONSTRAINT = new SPConstraintType("Enumeration");

	/**
	 * An integer value within a range.
	 */
	public static final SPConstraintType INTEGER_CONSTRAINT = new SPConstraintType("Integer");

	private final String name;

	/**
	 * The constructor is private, so the two constants are the only instances. Types are compared
	 * by their name string.
	 */
	private SPConstraintType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
