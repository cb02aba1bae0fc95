/*
 * Converts software resource types to and from XML with JDOM. For writing, getAsXml builds one
 * software-resource-type element per type, holding its name, an optional extends attribute, one
 * property element per property and a child-types list of name-only references; the repository
 * form wraps one such element per registered type in a single root, and getXmlFromElement renders
 * the result as indented text. For reading, buildElementFromString parses the text and
 * populateRepositoryFromXmlString walks each type element. Every name it meets is resolved through
 * getOrCreateResourceType, so a supertype or child that has not been read yet gets an empty type,
 * which is filled in later when its own element is read.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software.resourcetype;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ResourceTypeXmlAdapter
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	

	/**
	 * Used both for top-level type elements and for the name-only references inside child-types;
	 * reading tells the two apart only by where they sit.
	 */
	public static final String SOFTWARE_RES_TYPE = "software-resource-type";
	public static final String SOFTWARE_RES_TYPE_NAME = "type-name";

	public static final String EXTENDS = "extends";
	public static final String PROPERTY = "property";
	public static final String PROPERTY_NAME = "name";
	public static final String CHILD_TYPES = "child-types";
	public static final String PROPERTY_MAPPED_TO = "mapped-to";
	public static final String INHERITED = "inherited";
	public static final String TRUE = "true";

	public static String getAsXmlString(SoftwareResourceType softwareResourceType)
	{
		Element resTypeE = getAsXml(softwareResourceType);
		return getXmlFromElement(resTypeE);
	}

	/**
	 * Property names come from getPropertyNames, so the supertype's names are included, and each
	 * gets an inherited flag from isPropertyInherited. For example, if the supertype has "port"
	 * and this type adds "path", the output has port with inherited="true" and path with
	 * inherited="false".
	 */
	private static Element getAsXml(SoftwareResourceType softwareResourceType)
	{
		Element resTypeE = new Element(SOFTWARE_RES_TYPE);

		resTypeE.setAttribute(SOFTWARE_RES_TYPE_NAME, softwareResourceType.getResourceTypeName());
		final SoftwareResourceType superType = softwareResourceType.getSupertype();
		if(superType != null)
		{
			resTypeE.setAttribute(EXTENDS, superType.getResourceTypeName());
		}

		Set propertyNames = softwareResourceType.getPropertyNames();
		if(propertyNames != null && propertyNames.size() > 0)
		{
			for(Iterator iterator = propertyNames.iterator(); iterator.hasNext(); )
			{
				String propName = (String) iterator.next();
				final Element propE = new Element(PROPERTY);
				propE.setAttribute(PROPERTY_NAME, propName);
				propE.setAttribute(INHERITED, String.valueOf(softwareResourceType.isPropertyInherited(propName)));
				final String propMapping = softwareResourceType.getPropertyMapping(propName);
				if(propMapping != null)
				{
					propE.setAttribute(PROPERTY_MAPPED_TO, propMapping);
				}
				resTypeE.addContent(propE);
			}
		}

		// Children are written by name only; their own properties and supertype appear in their
		// own top-level element when the whole repository is written.
		SoftwareResourceType[] childTypes = softwareResourceType.getChildTypes();
		if(childTypes.length != 0)
		{
			Element childrenE = new Element(CHILD_TYPES);
			for(int i = 0; i < childTypes.length; i++)
			{
				SoftwareResourceType childType = childTypes[i];
				Element childE = new Element(SOFTWARE_RES_TYPE);
				childE.setAttribute(SOFTWARE_RES_TYPE_NAME, childType.getResourceTypeName());
				childrenE.addContent(childE);
			}
			resTypeE.addContent(childrenE);
		}

		return resTypeE;
	}

	/**
	 * Types appear in the order the repository's hash map yields them, which is not the order they
	 * were registered.
	 */
	public static Element getRepositoryAsXml(SoftwareResourceTypesRepository repository)
	{
		Element repE = new Element("software-resource-types-repository");
		SoftwareResourceType[] softwareResourceTypes = repository.getAllResourceTypes();
		for(int i = 0; i < softwareResourceTypes.length; i++)
		{
			SoftwareResourceType softwareResourceType = softwareResourceTypes[i];
			repE.addContent(getAsXml(softwareResourceType));
		}
		return repE;
	}

	/**
	 * Uses JDOM's pretty format, which indents nested elements and puts each on its own line.
	 */
	public static String getXmlFromElement(Element xmlE)
	{
		StringWriter writer = new StringWriter();
		final XMLOutputter outputter = new XMLOutputter();
		outputter.setFormat(Format.getPrettyFormat());
		try
		{
			outputter.output(xmlE, writer);
		}
		catch(IOException e)
		{
			//can't happen
		}
		return writer.toString();
	}

	public static String getRepositoryAsXmlString(SoftwareResourceTypesRepository repositoryInstance)
	{
		return getXmlFromElement(getRepositoryAsXml(repositoryInstance));
	}

	/**
	 * Merges into the given repository without clearing it: a type already registered under the
	 * same name is reused, and the new data is added to it. The root element's own name is not
	 * checked, and only its direct software-resource-type children are read.
	 */
	public static void populateRepositoryFromXmlString(SoftwareResourceTypesRepository repository, String repositoryAsXml)
	{
		Element repE = buildElementFromString(repositoryAsXml);
		List resTypeEs = repE.getChildren(SOFTWARE_RES_TYPE);
		for(int i = 0; i < resTypeEs.size(); i++)
		{
			Element typeE = (Element) resTypeEs.get(i);
			String typeName = typeE.getAttributeValue(SOFTWARE_RES_TYPE_NAME);
			SoftwareResourceType registeredResourceType = repository.getOrCreateResourceType(typeName);
			loadDataInResourceType(registeredResourceType, typeE, repository);
		}
	}

	private static void loadDataInResourceType(SoftwareResourceType resourceType, Element typeE, SoftwareResourceTypesRepository repository)
	{
		// The supertype is set before the properties are read because setSupertype replaces the
		// mapping table, so any mapping added earlier would be lost.
		final String extendsAttribute = typeE.getAttributeValue(EXTENDS);
		if(extendsAttribute != null)
		{
			resourceType.setSupertype(repository.getOrCreateResourceType(extendsAttribute));
		}
		List propertiesEs = typeE.getChildren(PROPERTY);
		for(int i = 0; i < propertiesEs.size(); i++)
		{
			Element propE = (Element) propertiesEs.get(i);
			String propertyName = propE.getAttributeValue(PROPERTY_NAME);
			// Boolean.valueOf yields true only for "true" in any letter case; a missing or other
			// value counts as false, so the property is stored as non-inherited.
			final boolean inherited = Boolean.valueOf(propE.getAttributeValue(INHERITED));
			// Inherited names are not stored on this type, because they come back through the
			// supertype; only their mapping is kept. An inherited property with no mapped-to
			// attribute leaves nothing behind.
			if(inherited)
			{
				final String mapping = propE.getAttributeValue(PROPERTY_MAPPED_TO);
				if(mapping != null)
				{
					resourceType.addPropertyMapping(propertyName, mapping);
				}
			}
			else
			{
				// Skipped if the name is already among this type's or its supertype's properties.
				resourceType.addNonInheritedPropertyName(propertyName);
			}
		}
		Element childTypeEs = typeE.getChild(CHILD_TYPES);
		if(childTypeEs != null)
		{
			List childrenEs = childTypeEs.getChildren(SOFTWARE_RES_TYPE);
			for(int i = 0; i < childrenEs.size(); i++)
			{
				Element childResE = (Element) childrenEs.get(i);
				String typeName = childResE.getAttributeValue(SOFTWARE_RES_TYPE_NAME);
				// An unknown child name creates an empty registered type that a later type element
				// can fill in.
				resourceType.addChildType(repository.getOrCreateResourceType(typeName));
			}
		}
	}

	/**
	 * Parses the whole string and returns only its root element. A parse or read failure is
	 * rethrown as DataCenterSystemException with the XML-parse error code.
	 */
	public static Element buildElementFromString(String xmlString)
	{
		Document doc;
		SAXBuilder builder = new SAXBuilder();
		// external entities are never resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try
		{
			doc = builder.build(new StringReader(xmlString));
		}
		catch(JDOMException e)
		{
			throw new DataCenterSystemException(ErrorCode.COPCOM041EcltFailedToParseXML, e);
		}
		catch(IOException e)
		{
			throw new DataCenterSystemException(ErrorCode.COPCOM041EcltFailedToParseXML, e);
		}
		return doc.getRootElement();
	}
}
