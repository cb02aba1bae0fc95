package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The agreement held in an order document: its Context, its Terms and its CreationConstraints.
 */
public class SPOrderAgreement {

	private SPAgreementContext context;
	private SPAgreementTerms terms;

	/**
	 * Parses the order document.
	 * @throws SPAgreementException if a creation constraint has an unknown type
	 */
	public SPOrderAgreement(String orderDoc) throws JDOMException, IOException, SPAgreementException {
		// A malformed document raises JDOMException, and a read error raises IOException; neither
		// is caught here.
		Document document = new SAXBuilder().build(new StringReader(orderDoc));
		// The Context and the Terms are read before the constraints are checked.
		context = new SPAgreementContext(document);
		terms = new SPAgreementTerms(document);
		// Reading the creation constraints rejects a document with a constraint of unknown type.
		new SPAgreementConstraints(document);
	}

	public SPAgreementTerms getAgreementTerms() {
		return terms;
	}

	/**
	 * The name of the offering the order was made from, the agreement's template name.
	 */
	public String getOfferName() {
		return context.getTemplateName();
	}

	public String getDescription() {
		return context.getDescription();
	}

	public String getServiceName() {
		return context.getServiceName();
	}

	/**
	 * Returns -1 if the context has no valid service id.
	 */
	public int getServiceId() {
		return context.getServiceId();
	}

	public Timestamp getOfferAvailStartTime() {
		return context.getOfferAvailStartTime();
	}

	public Timestamp getOfferAvailEndTime() {
		return context.getOfferAvailEndTime();
	}
}
