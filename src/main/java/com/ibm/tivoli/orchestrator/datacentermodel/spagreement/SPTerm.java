package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

import org.jdom.Element;

/**
 * One term of an agreement, read from a ServiceDescriptionTerm element of the form
 * &lt;ServiceDescriptionTerm name="numberOfServers" resolveTime="..."&gt;2&lt;/ServiceDescriptionTerm&gt;.
 * The resolve time tells when the term's value is settled; it may be absent.
 */
public class SPTerm {

	private String termName;
	private String termValue;
	private String resolveTime;

	public SPTerm(Element termElement) {
		// An absent attribute gives null, and getTermElement then leaves that attribute out.
		termName = termElement.getAttributeValue("name");
		resolveTime = termElement.getAttributeValue("resolveTime");
		// The trimmed text is never null; an empty element gives "".
		termValue = termElement.getTextTrim();
	}

	/**
	 * Returns a new ServiceDescriptionTerm element holding this term, with no parent.
	 */
	public Element getTermElement() {
		// Only values that are present are written, so an absent resolveTime stays absent after a
		// round trip.
		Element termElement = new Element("ServiceDescriptionTerm");
		if (termName != null) {
			termElement.setAttribute("name", termName);
		}
		if (resolveTime != null) {
			termElement.setAttribute("resolveTime", resolveTime);
		}
		if (termValue != null) {
			termElement.setText(termValue);
		}
		return termElement;
	}

	public String getTermName() {
		return termName;
	}

	public String getTermValue() {
		return termValue;
	}

	public String getResolveTime() {
		return resolveTime;
	}
}
