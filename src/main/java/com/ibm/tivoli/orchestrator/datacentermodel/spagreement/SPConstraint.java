package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

import org.jdom.Element;

/**
 * This interface is to be implemented by classes which provide
 * a specific type of constraint on service provider constraints
 * that can be used to resolve a Term
 * This interface specifies an abstract definition of a Constraint
 * that can be used to restrict and access a service instance's attribute
 * Particularly, it can be one of the following:
 * Enumeration: A limited set of strings from which a value for
 *              an attribute can be chosen.
 * Integer Constraint: An integer range within which an integer attribute
 * 					   must fall.
 */

public interface SPConstraint{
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
	 * This method fills in the members of the Constraint from
	 * information in the given Element.  For example, if it's
	 * an Enumeration Constraint, then it will walk through the
	 * Enumeration elements and populate it's list of names with
	 * these enumerated members.
	 * If a given Element does not represent the kind of Constraint
	 * this implementor represents, then an Exception should be thrown
	 */
	void readConstraint(Element constraintElement);

	
	/**
	 * This method returns a JDOM Element object representing the Constraint.
	 * For example, for an Enumeration Constraint, it will construct a new
	 * XML Element object using the names within the Enumeration and return
	 * this Element.
	 */
	Element getConstraintElement();


	/**
	 * This method returns the name of the Constraint.
	 */
	String getConstraintName();

	/**
	 * This is an auxiliary method that checks if the object is
	 * properly constructed; ie., if all it's relevant members have
	 * proper values set.  This can be helpful, for example,
	 * when validating if an Enumeration Constraint has members set
	 */

	boolean isConstraintValid();

	
	/**
	 * This method must check if a given attribute value to verify
	 * if it satisfies this constraint
	 * For example, to verify a String attribute value against an
	 * Enumeration Constraint, this method will scan the list of
	 * Enumeration names to see if this value matches one of the Enumeration
	 * Keys.
	 * In case of an Integer Constraint, it will convert the argument
	 * to an integer value and then check if this integer falls within
	 * the given range.
	 * In the case a constraintValue cannot be parsed properly within the
	 * context of this constraint this method must return false.
	 * It must return true only if it can be assured that the constraintValue
	 * satisfies the Constraint.
	 * @param constraintValue
	 */
	boolean isConstraintCompliant(String constraintValue);
	
	/**
	 * This method returns the type name of this constraint
	 */
	public String getConstraintType();
}
