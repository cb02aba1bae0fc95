/*
 * Dictionary named cluster_domain_type holding a single constant, MGT_SRV_DOMAIN.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * Defines the types of cluster domains.
 */
public final class ClusterDomainType extends DictionaryEntry implements Serializable {

	/**
	 * Must stay above the constant, or it would still be null when the constant's constructor
	 * passes it to super.
	 */
	private static transient Dictionary dictionary = new Dictionary(ClusterDomainType.class, "cluster_domain_type");

	public static final transient ClusterDomainType MGT_SRV_DOMAIN = new ClusterDomainType(1, "MGT_SRV_DOMAIN", "Management server domain");

	public ClusterDomainType() {
	}

	private ClusterDomainType(int id, String name, String description) {
		super(id, name, description, dictionary);
	}
}
