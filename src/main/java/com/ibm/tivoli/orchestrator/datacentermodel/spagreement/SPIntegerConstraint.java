package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

import org.jdom.Element;

/**
 * A constraint whose value must be an integer within a range, read from
 * &lt;Item type="Integer" name="..."&gt;&lt;Minimum&gt;1&lt;/Minimum&gt;&lt;Maximum&gt;10&lt;/Maximum&gt;&lt;/Item&gt;.
 * Both bounds are inclusive.
 */
public class SPIntegerConstraint implements SPConstraint {

	private String constraintName;
	private Integer minimum;
	private Integer maximum;

	public SPIntegerConstraint(String constraintName) {
		this.constraintName = constraintName;
	}

	/**
	 * Reads the bounds from the Item's Minimum and Maximum children; a missing one is left unset.
	 * @throws IllegalArgumentException if the Item is of another constraint type
	 * @throws NumberFormatException if a bound is not an integer
	 */
	public void readConstraint(Element constraintElement) {
		// The type attribute must be exactly "Integer"; an Item with no type attribute is rejected
		// too.
		if (!getConstraintType().equals(constraintElement.getAttributeValue("type"))) {
			throw new IllegalArgumentException(constraintElement.getAttributeValue("type"));
		}
		// An absent child gives null and leaves the bound unset. An empty child gives "", which
		// fails to parse.
		String min = constraintElement.getChildTextTrim("Minimum");
		String max = constraintElement.getChildTextTrim("Maximum");
		minimum = (min == null) ? null : Integer.valueOf(min);
		maximum = (max == null) ? null : Integer.valueOf(max);
	}

	public Element getConstraintElement() {
		Element itemElement = new Element("Item");
		itemElement.setAttribute("type", getConstraintType());
		if (constraintName != null) {
			itemElement.setAttribute("name", constraintName);
		}
		if (minimum != null) {
			itemElement.addContent(new Element("Minimum").setText(minimum.toString()));
		}
		if (maximum != null) {
			itemElement.addContent(new Element("Maximum").setText(maximum.toString()));
		}
		return itemElement;
	}

	public String getConstraintName() {
		return constraintName;
	}

	/**
	 * Valid when it has a name and both bounds, the minimum not above the maximum.
	 */
	public boolean isConstraintValid() {
		// A minimum equal to the maximum is valid, and it allows exactly one value.
		return constraintName != null && constraintName.trim().length() > 0
			&& minimum != null && maximum != null && minimum.intValue() <= maximum.intValue();
	}

	public boolean isConstraintCompliant(String constraintValue) {
		// A constraint that is not valid accepts no value.
		if (!isConstraintValid() || constraintValue == null) {
			return false;
		}
		try {
			// Surrounding spaces are trimmed, so " 5 " passes with bounds 1 to 10. "5.0", or a
			// number beyond the int range, fails.
			int value = Integer.parseInt(constraintValue.trim());
			// Both bounds are inclusive: with bounds 1 to 10, the values 1 and 10 pass and 11
			// fails.
			return value >= minimum.intValue() && value <= maximum.intValue();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String getConstraintType() {
		return SPConstraintType.INTEGER_CONSTRAINT.getName();
	}
}
