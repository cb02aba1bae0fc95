package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * A constraint whose value must be one of a list of strings, read from
 * &lt;Item type="Enumeration" name="..."&gt;&lt;Enumeration&gt;a&lt;/Enumeration&gt;...&lt;/Item&gt;.
 */
public class SPEnumerationConstraint implements SPConstraint {

	private String constraintName;
	private List values = new ArrayList();

	public SPEnumerationConstraint(String constraintName) {
		this.constraintName = constraintName;
	}

	/**
	 * Replaces the allowed values with the texts of the Item's Enumeration children.
	 * @throws IllegalArgumentException if the Item is of another constraint type
	 */
	public void readConstraint(Element constraintElement) {
		// The type attribute must be exactly "Enumeration". An Item with no type attribute is also
		// rejected, with the message "null".
		if (!getConstraintType().equals(constraintElement.getAttributeValue("type"))) {
			throw new IllegalArgumentException(constraintElement.getAttributeValue("type"));
		}
		// The list is cleared first, so reading again replaces the values instead of appending to
		// them.
		values.clear();
		for (Iterator iter = constraintElement.getChildren("Enumeration").iterator(); iter.hasNext();) {
			// The text is trimmed, and an empty Enumeration child adds "".
			values.add(((Element) iter.next()).getTextTrim());
		}
	}

	public Element getConstraintElement() {
		Element itemElement = new Element("Item");
		itemElement.setAttribute("type", getConstraintType());
		if (constraintName != null) {
			itemElement.setAttribute("name", constraintName);
		}
		for (Iterator iter = values.iterator(); iter.hasNext();) {
			// Values are written in the order they were read.
			itemElement.addContent(new Element("Enumeration").setText((String) iter.next()));
		}
		return itemElement;
	}

	public String getConstraintName() {
		return constraintName;
	}

	/**
	 * Valid when it has a name and at least one allowed value.
	 */
	public boolean isConstraintValid() {
		return constraintName != null && constraintName.trim().length() > 0 && !values.isEmpty();
	}

	public boolean isConstraintCompliant(String constraintValue) {
		// The match is exact and case sensitive, and the value is not trimmed. For example, " a"
		// does not match "a", and null never matches.
		return values.contains(constraintValue);
	}

	public String getConstraintType() {
		return SPConstraintType.ENUMERATION_CONSTRAINT.getName();
	}
}
