/*
 * Loads resource types from an XML string into the shared SoftwareResourceTypesRepository
 * singleton, then checks supertype, property order, property mapping and child types. The
 * repository is written back to XML, cleaned, reloaded from that text and written again, and the
 * two writes must match.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software.resourcetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class ResourceTypeXmlAdapterTest {

	/**
	 * Resource types read from XML, one extending another that is declared after it and mapping
	 * an inherited property, are registered once each and written back the same way.
	 */
	@Test
	public void readsResourceTypesFromXmlAndWritesThemBack() {
		// rt-app appears only nested as a child type, yet is fetched by name below, so child types
		// are registered in the repository too; rt-base is referenced by extends before its own
		// declaration.
		String xml = "<software-resource-types-repository>"
			+ "<software-resource-type type-name='rt-server' extends='rt-base'>"
			+ "<property name='port'/><property name='home' inherited='true' mapped-to='server/home'/>"
			+ "<child-types><software-resource-type type-name='rt-app'/></child-types>"
			+ "</software-resource-type>"
			+ "<software-resource-type type-name='rt-base'><property name='home'/></software-resource-type>"
			+ "</software-resource-types-repository>";
		SoftwareResourceTypesRepository repository = SoftwareResourceTypesRepository.getInstance();
		ResourceTypeXmlAdapter.populateRepositoryFromXmlString(repository, xml);

		SoftwareResourceType server = repository.getRegisteredResourceType("rt-server");
		assertSame(repository.getRegisteredResourceType("rt-base"), server.getSupertype());
		// The expected order, home before port, differs from the XML order, where port comes first
		// and home is the inherited property.
		assertEquals(Arrays.asList(new String[] { "home", "port" }), Arrays.asList(server.getPropertyNames().toArray()));
		assertEquals("server/home", server.getPropertyMapping("home"));
		assertSame(repository.getRegisteredResourceType("rt-app"), server.getChildTypes()[0]);

		String written = ResourceTypeXmlAdapter.getRepositoryAsXmlString(repository);
		// clean empties the singleton so the reload starts from nothing; equal writes before and
		// after show that writing and reading lose nothing, including the mapping "server/home".
		repository.clean();
		ResourceTypeXmlAdapter.populateRepositoryFromXmlString(repository, written);
		assertEquals(written, ResourceTypeXmlAdapter.getRepositoryAsXmlString(repository));
		assertEquals("server/home", repository.getRegisteredResourceType("rt-server").getPropertyMapping("home"));
	}
}
