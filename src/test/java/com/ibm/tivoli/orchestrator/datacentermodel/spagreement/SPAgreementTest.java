/*
 * Parses an agreement order with SPOrderAgreement and with the context, terms and constraints
 * classes built on a JDOM document. The first test checks the values read, checks constraint
 * compliance for values inside and outside an integer range and an enumeration, then builds a new
 * document from the elements the three classes write and reads it again. The second test expects
 * SPAgreementException when a constraint type is unknown to the factory.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.sql.Timestamp;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import org.junit.Test;

public class SPAgreementTest {

	/**
	 * Two terms have resolveTime "order" and subscriptionName has none; numberOfServers is
	 * constrained as an Integer from 1 to 4 and os as an Enumeration of linux and aix.
	 */
	private static final String ORDER = "<Agreement>"
		+ "<Context><AgreementInitiator><Name>alice</Name></AgreementInitiator>"
		+ "<TemplateName>gold-offer</TemplateName><description>two web servers</description>"
		+ "<serviceName>web</serviceName><serviceId>42</serviceId>"
		+ "<offerAvailStartTime>2030-01-01 00:00:00.0</offerAvailStartTime></Context>"
		+ "<Terms><All>"
		+ "<ServiceDescriptionTerm name=\"numberOfServers\" resolveTime=\"order\">2</ServiceDescriptionTerm>"
		+ "<ServiceDescriptionTerm name=\"os\" resolveTime=\"order\">linux</ServiceDescriptionTerm>"
		+ "<ServiceDescriptionTerm name=\"subscriptionName\">web-sub</ServiceDescriptionTerm>"
		+ "</All></Terms>"
		+ "<CreationConstraints>"
		+ "<Item type=\"Integer\" name=\"numberOfServers\"><Minimum>1</Minimum><Maximum>4</Maximum></Item>"
		+ "<Item type=\"Enumeration\" name=\"os\"><Enumeration>linux</Enumeration><Enumeration>aix</Enumeration></Item>"
		+ "</CreationConstraints></Agreement>";

	/**
	 * An order document yields its context and terms through SPOrderAgreement, and its creation
	 * constraints, made by SPConstraintFactory from each Item's type, check the terms' values;
	 * what the three parts write back reads the same again.
	 */
	@Test
	public void readsContextTermsAndConstraintsOfAnOrder() throws Exception {
		SPOrderAgreement order = new SPOrderAgreement(ORDER);
		assertEquals("gold-offer", order.getOfferName());
		assertEquals("two web servers", order.getDescription());
		assertEquals(42, order.getServiceId());
		// The text "2030-01-01 00:00:00.0" reads as that moment; there is no end time element, so
		// the end time is null.
		assertEquals(Timestamp.valueOf("2030-01-01 00:00:00"), order.getOfferAvailStartTime());
		assertNull(order.getOfferAvailEndTime());
		SPAgreementTerms terms = order.getAgreementTerms();
		// Only numberOfServers and os carry resolveTime "order", so the count is 2, not 3.
		assertEquals(2, terms.getAgreementTermsByResolveTime("order").size());

		Document doc = new SAXBuilder().build(new StringReader(ORDER));
		SPAgreementConstraints constraints = new SPAgreementConstraints(doc);
		assertTrue(constraints.isConstraintsValid());
		SPConstraint servers = constraints.getAgreementConstraintByName("numberOfServers");
		SPConstraint os = constraints.getAgreementConstraintByName("os");
		// The ordered value "2" lies between Minimum 1 and Maximum 4.
		assertTrue(servers.isConstraintCompliant(terms.getAgreementTermByName("numberOfServers").getTermValue()));
		// The Maximum is inclusive: "4" complies and "5" does not.
		assertTrue(servers.isConstraintCompliant("4"));
		assertFalse(servers.isConstraintCompliant("5"));
		assertTrue(os.isConstraintCompliant(terms.getAgreementTermByName("os").getTermValue()));
		assertFalse(os.isConstraintCompliant("windows"));

		// A fresh Agreement root receives the context, terms and constraints elements, so the copy
		// holds only what the three classes write out.
		Element root = new Element("Agreement");
		root.addContent(new SPAgreementContext(doc).getContextElement());
		root.addContent(terms.getAgreementTermsElement());
		root.addContent(constraints.getAgreementConstraintsElement());
		Document copy = new Document(root);
		SPAgreementContext context = new SPAgreementContext(copy);
		assertEquals("alice", context.getAgreementInitiatorName());
		assertEquals("web", context.getServiceName());
		// subscriptionName survives the rewrite although it has no resolveTime.
		assertEquals("web-sub", new SPAgreementTerms(copy).getAgreementTermByName("subscriptionName").getTermValue());
		SPAgreementConstraints reread = new SPAgreementConstraints(copy);
		// "0" is below the Minimum of 1, so the reread Integer constraint still holds its range;
		// "aix" is still in the reread enumeration.
		assertFalse(reread.getAgreementConstraintByName("numberOfServers").isConstraintCompliant("0"));
		assertTrue(reread.getAgreementConstraintByName("os").isConstraintCompliant("aix"));
	}

	/**
	 * An order whose constraint has a type the factory does not know is refused.
	 */
	@Test
	public void refusesOrderWithUnknownConstraintType() throws Exception {
		try {
			// "Float" is not a type the factory accepts, so the constructor itself must throw;
			// reaching fail means the order was accepted.
			new SPOrderAgreement("<Agreement><CreationConstraints>"
				+ "<Item type=\"Float\" name=\"cpu\"><Minimum>1</Minimum></Item>"
				+ "</CreationConstraints></Agreement>");
			fail("unknown constraint type accepted");
		} catch (SPAgreementException e) {
			// expected
		}
	}
}
