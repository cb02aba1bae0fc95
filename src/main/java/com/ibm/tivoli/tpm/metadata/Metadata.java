package com.ibm.tivoli.tpm.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.jdom.Element;

/**
 * The entities and enumerations of the data-centre model, read from a metadata document:
 * 
 * <pre>
 * &lt;metadata&gt;
 *   &lt;package name="java.package"&gt;
 *     &lt;entity name="Class" superclass="Entity" table="t" alias="a" primaryKey="pk"
 *             columns="c1, c2" accessControl="ON|OFF|MIXED" audited="true|false"&gt;
 *       &lt;dcmObjectType id="3" name="class" description="..."/&gt;
 *     &lt;/entity&gt;
 *     &lt;enumeration name="Class" table="bundle_prefix"/&gt;
 *   &lt;/package&gt;
 * &lt;/metadata&gt;
 * </pre>
 */
public class Metadata {

	private final List entities = new ArrayList();

	private final Map entitiesByName = new HashMap();

	private final Map entitiesByClassName = new HashMap();

	private final List dcmObjectTypes = new ArrayList();

	private final Map dcmObjectTypesById = new HashMap();

	private final Map enumerationsByTable = new HashMap();

	/**
	 * Protected: MetadataSingleton supplies the parsed root of the classpath document.
	 */
	protected Metadata(Element root) {
		for (Iterator packages = root.getChildren("package").iterator(); packages.hasNext();) {
			Element packageElement = (Element) packages.next();
			MetadataPackage metadataPackage = new MetadataPackage(packageElement.getAttributeValue("name"), this);

			for (Iterator iter = packageElement.getChildren("entity").iterator(); iter.hasNext();) {
				addEntity((Element) iter.next(), metadataPackage);
			}
			for (Iterator iter = packageElement.getChildren("enumeration").iterator(); iter.hasNext();) {
				Element e = (Element) iter.next();
				// Keyed by table; a second enumeration with the same table replaces the first.
				enumerationsByTable.put(e.getAttributeValue("table"), new Enumeration(e.getAttributeValue("name"),
						metadataPackage));
			}
		}
	}

	private void addEntity(Element e, MetadataPackage metadataPackage) {
		String superclass = e.getAttributeValue("superclass");
		List columns = new ArrayList();
		String columnList = e.getAttributeValue("columns");
		if (columnList != null) {
			// Commas, spaces, tabs and line breaks all separate names, and empty tokens are
			// dropped. For example, "c1, c2" gives [c1, c2].
			for (StringTokenizer st = new StringTokenizer(columnList, ", \t\r\n"); st.hasMoreTokens();) {
				columns.add(st.nextToken());
			}
		}
		// accessControl is required: valueOf throws on a missing or unknown value. audited is true
		// only for the exact text "true".
		Entity entity = new Entity(e.getAttributeValue("name"), metadataPackage, e.getAttributeValue("table"),
				e.getAttributeValue("alias"), e.getAttributeValue("primaryKey"),
				(String[]) columns.toArray(new String[columns.size()]),
				superclass == null ? null : new EntityReference(this, superclass),
				AccessControlPolicy.valueOf(e.getAttributeValue("accessControl")),
				"true".equals(e.getAttributeValue("audited")));

		Element typeElement = e.getChild("dcmObjectType");
		if (typeElement != null) {
			// Created after the entity because it points back to it.
			DcmObjectTypeValue type = new DcmObjectTypeValue(typeElement.getAttributeValue("id"),
					typeElement.getAttributeValue("name"), typeElement.getAttributeValue("description"), entity);
			entity.setDcmObjectType(type);
			dcmObjectTypes.add(type);
			// A repeated id replaces the map entry, but both types stay in the list.
			dcmObjectTypesById.put(type.getId(), type);
		}
		entities.add(entity);
		// Keyed by simple name, so two packages with the same entity name leave the later one
		// here. The class-name map keeps both.
		entitiesByName.put(entity.getName(), entity);
		entitiesByClassName.put(metadataPackage.getName() + "." + entity.getName(), entity);
	}

	/**
	 * @param name the simple Java class name of the entity
	 * @return the entity, or null if there is none of that name
	 */
	public Entity getEntity(String name) {
		return (Entity) entitiesByName.get(name);
	}

	/**
	 * @return the entity of the given class, or null if there is none
	 */
	public Entity getEntity(Class c) {
		return (Entity) entitiesByClassName.get(c.getName());
	}

	public Entity[] getEntities() {
		// A new array on each call; changing it does not change the metadata.
		return (Entity[]) entities.toArray(new Entity[entities.size()]);
	}

	/**
	 * @return every DCM object type, in the order of the metadata document
	 */
	public DcmObjectTypeValue[] getDcmObjectTypes() {
		return (DcmObjectTypeValue[]) dcmObjectTypes.toArray(new DcmObjectTypeValue[dcmObjectTypes.size()]);
	}

	/**
	 * @return the DCM object type with the given id, or null if there is none
	 */
	public DcmObjectTypeValue getDcmObjectType(String id) {
		return (DcmObjectTypeValue) dcmObjectTypesById.get(id);
	}

	/**
	 * @return the DCM object types whose entity has the given access control policy
	 */
	public DcmObjectTypeValue[] getDcmObjectTypes(AccessControlPolicy policy) {
		List result = new ArrayList();
		for (Iterator iter = dcmObjectTypes.iterator(); iter.hasNext();) {
			DcmObjectTypeValue type = (DcmObjectTypeValue) iter.next();
			if (type.getDcmObjectEntity().getAccessControlPolicy() == policy) {
				result.add(type);
			}
		}
		return (DcmObjectTypeValue[]) result.toArray(new DcmObjectTypeValue[result.size()]);
	}

	/**
	 * @param table the table name that prefixes the keys of the enumeration's localized names
	 * @return the enumeration, or null if there is none for that table
	 */
	public Enumeration getEnumerationByTable(String table) {
		return (Enumeration) enumerationsByTable.get(table);
	}
}
