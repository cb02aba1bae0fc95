package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

/**
 * Provides a means to construct various different kinds of constraints
 * on one or more Service provider attributes.
 * This acts as a helper class that can be invoked to obtain an object
 * representing a constraint of a given type.
 */

public class SPConstraintFactory {
	/**
	 * This contains the Copyright Statement
	 */

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
	"5724-F75\n" +
	"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";


	/**
	 * Given a string representing the contraint type name and the
	 * constraint name, this method will return a new constraint object
	 * of that type with the given name, or null if the type name is
	 * empty or unknown.
	 */
	public static SPConstraint getConstraint(String constraintTypeName, String constraintName){
		// A null, empty or whitespace-only type name returns null, and the constraint name is not
		// examined.
		if(constraintTypeName == null || constraintTypeName.trim().length() <= 0){
			return null;
		}

		SPConstraint constraint = null;
		
		// Type names must equal the SPConstraintType names exactly, including case and any
		// surrounding spaces, because trimming above is only for the blank test. Any other name
		// yields null, and the constraint name is passed on unchecked.
		if(constraintTypeName.equals(SPConstraintType.ENUMERATION_CONSTRAINT.getName())){
			constraint = new SPEnumerationConstraint(constraintName);
		}
		else if( constraintTypeName.equals(SPConstraintType.INTEGER_CONSTRAINT.getName())){
			constraint = new SPIntegerConstraint(constraintName);
		}

		return constraint;
	}

}
