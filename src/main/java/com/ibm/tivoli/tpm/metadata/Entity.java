package com.ibm.tivoli.tpm.metadata;

/**
 * An entity of the data-centre model: a Java class and the table that holds its own columns. A
 * subclass entity's table is joined to its superclass entity's table on their primary keys, so an
 * object of a subclass is read through the tables of its whole superclass chain, each under the
 * entity's fixed alias.
 */
public class Entity {

	private final String name;

	private final MetadataPackage metadataPackage;

	private final String table;

	private final String alias;

	private final String primaryKey;

	/**
	 * The entity's own data columns (primary key excluded) in the order its DAO reads them; empty
	 * for entities that no custom finder selects.
	 */
	private final String[] columns;

	/**
	 * Null for an entity without a superclass entity (DcmObject and the entities outside the DCM).
	 */
	private final EntityReference superclass;

	private final AccessControlPolicy accessControlPolicy;

	private final boolean audited;

	/**
	 * Null for an entity whose objects carry no DCM object type.
	 */
	private DcmObjectTypeValue dcmObjectType;

	public Entity(String name, MetadataPackage metadataPackage, String table, String alias, String primaryKey,
			String[] columns, EntityReference superclass, AccessControlPolicy accessControlPolicy, boolean audited) {
		this.name = name;
		this.metadataPackage = metadataPackage;
		this.table = table;
		this.alias = alias;
		this.primaryKey = primaryKey;
		this.columns = columns;
		this.superclass = superclass;
		this.accessControlPolicy = accessControlPolicy;
		this.audited = audited;
	}

	/**
	 * @return the simple Java class name
	 */
	public String getName() {
		return name;
	}

	public MetadataPackage getPackage() {
		return metadataPackage;
	}

	public String getTable() {
		return table;
	}

	public String getAlias() {
		return alias;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public String[] getColumns() {
		return columns;
	}

	public EntityReference getSuperclass() {
		return superclass;
	}

	/**
	 * @return true if the given entity is a superclass, direct or not, of this entity
	 */
	public boolean inheritedFrom(Entity entity) {
		// Each superclass reference is resolved by name. Every name in the chain must name an
		// entity of the same metadata, and the chain must not loop.
		for (EntityReference ref = superclass; ref != null; ref = ref.getEntity().getSuperclass()) {
			// Identity comparison, and the entity itself is not counted, since the walk starts at
			// its superclass.
			if (ref.getEntity() == entity) {
				return true;
			}
		}
		return false;
	}

	public AccessControlPolicy getAccessControlPolicy() {
		return accessControlPolicy;
	}

	/**
	 * @return true if the entity's changes are recorded by the class named after it with the suffix
	 *         Audit
	 */
	public boolean isAudited() {
		return audited;
	}

	public DcmObjectTypeValue getDcmObjectType() {
		return dcmObjectType;
	}

	/**
	 * Package-private so that only Metadata sets it while reading the document.
	 */
	void setDcmObjectType(DcmObjectTypeValue dcmObjectType) {
		this.dcmObjectType = dcmObjectType;
	}
}
