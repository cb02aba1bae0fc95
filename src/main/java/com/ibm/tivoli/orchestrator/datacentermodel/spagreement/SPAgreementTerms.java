package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This class represents the Terms child element of a ContractTemplate or
 * Agreement document 
*/

public class SPAgreementTerms {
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
	 * This member represents the collection of terms that
	 * together define this agreement
	 */

	private ArrayList termList = new ArrayList();

	/**
	 * Default constructor for SPAgreementTerms
	 */

	public SPAgreementTerms() {
	}

	/**
	 * Constructor for SPAgreementTerms that reads the terms
	 * from the document passed in as a parameter
	 */

	public SPAgreementTerms(Document agreementDoc) {
		// Only Terms/All/ServiceDescriptionTerm children of the root are read. A null document or
		// a missing element leaves the list empty.
		readAgreementTerms(agreementDoc);
	}

	/**
	 * Read the agreement terms from the document passed in as
	 * a parameter into the list of terms
	 */

	public void readAgreementTerms(Document agreementDoc) {
		if (agreementDoc != null) {
			Element rootElement = agreementDoc.getRootElement();
			if (rootElement != null) {
				Element termsElement = rootElement.getChild("Terms");
				readTermsElement(termsElement);
			}
		}


	}

	/**
	 * Read all the terms from the passed in element
	 * into a list of terms that the SPAgreementTerms
	 * object will keep track off and associate with
	 * the agreement
	 * @param termsElement
	 */
	public void readTermsElement(Element termsElement) {
		// Terms are appended to whatever the list already holds. Unlike insertAgreementTerm, no
		// duplicate-name check is made, so reading twice, or reading repeated names, yields
		// duplicates.
		if (termsElement != null) {
			Element allElement = termsElement.getChild("All");
			if(allElement != null){
				Collection terms = allElement.getChildren("ServiceDescriptionTerm");
				if (!terms.isEmpty()) {
					Iterator iterTerms = terms.iterator();
					while (iterTerms.hasNext()) {
						Element termElement = (Element) iterTerms.next();
						if (termElement != null) {
							SPTerm spTerm = new SPTerm(termElement);
							termList.add(spTerm);
						}
					}
				}	
			}
			
		}
	}

	/**
	 * This method returns an element representing all the
	 * terms of the agreement.  It is used to create a Terms
	 * element that  will be inserted into an agreement document
	 */
	public Element getAgreementTermsElement() {
		// A Terms/All pair is always returned, even when there are no terms, so the output has the
		// shape readTermsElement expects.
		Element allElement = new Element("All");
		Iterator iterTerms = termList.iterator();
		while (iterTerms.hasNext()) {
			SPTerm aTerm = (SPTerm) iterTerms.next();
			if (aTerm != null) {
				Element termElement = aTerm.getTermElement();
				allElement.addContent(termElement);
			}
		}
		Element termsElement = new Element("Terms");
		termsElement.addContent(allElement);
		return termsElement;
	}

	/**
	 * This method will scan through the list of terms in this
	 * agreement looking for terms that have a resolve time
	 * that is the same as the value passed in as an argument
	 * and returns all such terms in a Collection
	 * @param inResolveTime
	 */
	public Collection getAgreementTermsByResolveTime(String inResolveTime) {
		// Matching is exact and case-sensitive. A null argument matches nothing, and terms without
		// a resolve time are never returned. The result is a new list, apart from the stored one.
		ArrayList tempList = new ArrayList();
		Iterator iterTerms = termList.iterator();
		while (iterTerms.hasNext()) {
			SPTerm aTerm = (SPTerm) iterTerms.next();
			if (aTerm != null) {
				String resolveTime = aTerm.getResolveTime();
				if (resolveTime != null) {
					if (resolveTime.equals(inResolveTime)) {
						tempList.add(aTerm);
					}
				}
			}
		}

		return tempList;

	}
	/**
	 * Add the given SPTerm object into the list of terms that
	 * make up the agreement, unless a term with the same name exists
	 * @param newTerm
	 */

	public void insertAgreementTerm(SPTerm newTerm) {
		if (newTerm != null) {
			String inName = newTerm.getTermName();
			// A null or blank name never finds a match, so a term with such a name is always
			// added, even repeatedly.
			if (getAgreementTermByName(inName) == null) {
				termList.add(newTerm);
			}

		}
	}

	/**
	 * This method returns the first SPTerm object whose
	 * name matches the name passed in as a parameter
	 * @param inTermName
	 */
	public SPTerm getAgreementTermByName(String inTermName) {
		if (inTermName == null || inTermName.trim().length() <= 0) {
			return null;
		}

		Iterator iterTerms = termList.iterator();
		while (iterTerms.hasNext()) {
			SPTerm aTerm = (SPTerm) iterTerms.next();
			if (aTerm != null) {
				String termName = aTerm.getTermName();
				if (termName != null) {
					if (termName.equals(inTermName)) {
						return aTerm;
					}
				}
			}
		}

		return null;
	}

	/**
	 * This method returns all of the SPTerm objects that together
	 * represent the agreement in a Collection which can then be
	 * iterated through by a caller.
	 */

	public Collection getAllAgreementTerms() {
		// This returns the stored list itself, so changes a caller makes through it alter this
		// object's terms.
		return termList;
	}

	/**
	 * This method updates the given SPTerm object in the list of terms
	 * associated with the agreement. If a term with the same name already
	 * exists, it is replaced with the given term object, otherwise the
	 * given term is added to the list of terms for the agreement.
	 * @param inTerm
	 */
	public void updateAgreementTerm(SPTerm inTerm) {
		if(inTerm != null){
			String inTermName = inTerm.getTermName();
			// Only the first term with that name is removed, and the new term goes at the end, so
			// an update moves the term to the last position.
			deleteAgreementTerm(inTermName);
			termList.add(inTerm);
		}
		
	}
	
	/**
	 * This method deletes the SPTerm object corresponding to a given name.
	 * If no term by the given name is found, it does nothing
	 * @param inTermName
	 */
	public void deleteAgreementTerm(String inTermName) {
		if(inTermName != null){
			SPTerm aTerm = getAgreementTermByName(inTermName);
			if(aTerm != null){
				termList.remove(aTerm);
			}
		}
	}
}
