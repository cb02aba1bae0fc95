package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;

public class SPAgreementConstraints {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	

    private static TIOLogger log
            = TIOLogger.getTIOLogger(SPAgreementConstraints.class.getName());
	
	ArrayList constraintList = new ArrayList();

	/**
	 * Creates a new SPAgreementConstraints object.
	 */
	public SPAgreementConstraints() {
	
	}
	
	/**
	 * Creates a new SPAgreementConstraints object.
	 * @param agreementDoc JDOM Document containing the SPAgreement information
	 * @exception SPAgreementException
	 */
	public SPAgreementConstraints(Document agreementDoc) throws SPAgreementException {
		readAgreementConstraints(agreementDoc);
	}
	
	/**
	 * Reads the information in an agreement XML document and adds it into the constraint list.
	 * @param agreementDoc JDOM Document containing the SPAgreement information
	 * @exception SPAgreementException
	 */
	public void readAgreementConstraints(Document agreementDoc) throws SPAgreementException {
		// A null document or root is ignored and leaves the list unchanged.
		Element constraintsElement = null;
		Element rootElement = null;
		
		if (agreementDoc != null) {
			// If there is an agreement document then get the root element
			rootElement = agreementDoc.getRootElement();
			
			if (rootElement != null) {
				// If there is a root element then get the CreationConstraints element
				constraintsElement = rootElement.getChild("CreationConstraints");
				readConstraintsElement(constraintsElement);
			}
		}
	}
	
	/**
	 * Reads the information in an constraints XML element and adds it into the constraint list.
	 * @param constraintsElement Element containing Constraints information
	 * @exception SPAgreementException
	 */
	public void readConstraintsElement(Element constraintsElement) throws SPAgreementException {
		// Constraints are appended as read and earlier ones stay, so calling this twice does not
		// replace the list; duplicate names are not checked here, unlike addAgreementConstraint.
		Element itemElement = null;
		String typeName = null;
		String constraintName = null;
		SPConstraint spConstraint = null;
		
		if (constraintsElement != null) {
			// If there is a constraint element then get each of the items in the constraint
			Collection items = constraintsElement.getChildren("Item");
			
			Iterator iterItems = items.iterator();
			while (iterItems.hasNext()) {
				itemElement = (Element)iterItems.next();
				if (itemElement != null) {
					// Get each attribute name and value and create an SPConstraint with it
					typeName = itemElement.getAttributeValue("type");
					constraintName = itemElement.getAttributeValue("name");
					// The factory choosing a constraint from type and name decides which item
					// types are supported; an unknown one aborts the read partway, keeping items
					// already added.
					spConstraint = SPConstraintFactory.getConstraint(typeName, constraintName);
					if (spConstraint != null) {
						// After the SPConstraint is made read it in, and add it to the list
						spConstraint.readConstraint(itemElement);
						constraintList.add(spConstraint);
					} else {
						// Only the constraint name goes into the message, not the type that could
						// not be created.
						throw new SPAgreementException(ErrorCode.COPCOM375EcannotCreateSPConstraintWithConstraintType_,
													   constraintName);
					}
				}
			}
		}

	}
	
	/**
	 * Returns the agreement information as an Element.
	 * @return Element containing the agreement information
	 */
	public Element getAgreementConstraintsElement() {
		SPConstraint aConstraint = null;		
		Element constraintsElement = new Element("CreationConstraints");
		Element constraintElement = null;		
		
		// Null entries are skipped so the element only holds real constraints, in list order.
		Iterator iterConstraints = constraintList.iterator();
		while (iterConstraints.hasNext()) {
			aConstraint = (SPConstraint)iterConstraints.next();
			if (aConstraint != null) {
				constraintElement = aConstraint.getConstraintElement();				
				constraintsElement.addContent(constraintElement);
			}
		}
				
		return constraintsElement;
	}
	
	/**
	 * Returns an SPConstraint given the name of the constraint.
	 * @param inConstraintName name of the SPConstraint to return
	 * @return SPConstraint with the given name, null if there is no such constraint
	 */
	public SPConstraint getAgreementConstraintByName(String inConstraintName) {
		// Lookup is by exact, case-sensitive name and returns the first match; blank or
		// whitespace-only names never match.
		SPConstraint aConstraint = null;
		
		if ((inConstraintName == null)
		  || (inConstraintName.trim().length() <= 0)) {
			return null;
		}
		
		Iterator iterConstraints = constraintList.iterator();
		while (iterConstraints.hasNext()) {
			aConstraint = (SPConstraint)iterConstraints.next();
			if (aConstraint != null) {
				String constraintName = aConstraint.getConstraintName();
				if (constraintName != null) {
					if (constraintName.equals(inConstraintName)) {
						// Found the constraint with the given name, return it
						return aConstraint;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Adds an SPConstraint to the agreement constraint list.
	 * @param inConstraint SPConstraint to add
	 */
	public void addAgreementConstraint(SPConstraint inConstraint) {
		String inConstraintName = null;
		
		if (inConstraint == null) {
			return;
		}

		// Check to see if there is already a constraint with this name.
		// If not add the new constraint, if so only log a warning
		inConstraintName = inConstraint.getConstraintName();
		
		// A constraint whose name is null or blank always passes this check, so several such
		// constraints can be added.
		if (getAgreementConstraintByName(inConstraintName) == null) {
			constraintList.add(inConstraint);
		} else {
			log.warnMessage(ErrorCode.COPCOM376WSPConstraintWithName_wasNotAddedToExistingOne,
							inConstraintName);
		}
		
	}

	/**
	 * Updates an SPConstraint that already exists in the constraint list.
	 * @param inConstraint SPConstraint to update
	 */
	public void updateAgreementConstraint(SPConstraint inConstraint) {
		String inConstraintName = null;
		
		if (inConstraint == null) {
			return;
		}

		// First delete the old and then add the new
		inConstraintName = inConstraint.getConstraintName();
		// Delete runs first so the list holds one entry for the name; a constraint not already
		// present is simply added.
		deleteAgreementConstraint(inConstraintName);
		constraintList.add(inConstraint);
	}
	
	/**
	 * Deletes an SPConstraint given the name of the constraint.
	 * @param inConstraintName name of the SPConstraint to delete
	 */
	public void deleteAgreementConstraint(String inConstraintName) {
		SPConstraint aConstraint = null;
		
		if (inConstraintName == null) {
			return;
		}

		aConstraint = getAgreementConstraintByName(inConstraintName);
		if (aConstraint != null) {
			// Only the first constraint with this name is removed.
			constraintList.remove(aConstraint);
		}		
	}
	
	/**
	 * Checks to see if all the contained SPConstraints are in a valid state.
	 * @return boolean indicating if all the constraints are in a valid state
	 */
	public boolean isConstraintsValid() {
		// An empty constraint list counts as valid.
		boolean isValid = true;
		
		Collection invalidList = getInvalidConstraints();
		if (invalidList.isEmpty() == true) {
			isValid = true;
		} else {
			isValid = false;
		}
		
		return isValid;
	}
	
	/**
	 * Returns a collection of the invalid SPConstraints objects.
	 * @return collection of invalid SPConstraints objects
	 */
	public Collection getInvalidConstraints() {
		// Unlike the other loops, this one does not skip null entries, so a null in the list
		// raises NullPointerException.
		ArrayList invalidConstraintList  = new ArrayList();
		SPConstraint constraint = null;
		
		Iterator iterConstraints = constraintList.iterator();
		while (iterConstraints.hasNext()) {
			constraint = (SPConstraint)iterConstraints.next();
			if (constraint.isConstraintValid() == false) {
				invalidConstraintList.add(constraint);
			}
		}
		
		return invalidConstraintList;
	}
}
