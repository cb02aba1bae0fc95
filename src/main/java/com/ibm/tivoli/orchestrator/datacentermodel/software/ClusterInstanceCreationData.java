/*
 * A mutable holder for the three values given to its constructor: a parent domain id, a name and a
 * weight. Each value is read and replaced through its own getter and setter.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

public class ClusterInstanceCreationData {
	/**
	 * Field IBM_COPYRIGHT.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private int parentDomainId;
	
	private String name;
	
	private int weight;
	
	/**
	 * Stores the arguments exactly as given, with no checks: a null name stays null, and a zero or
	 * negative weight is kept.
	 */
	public ClusterInstanceCreationData(int parentDomainId, String name, int weight){
		this.parentDomainId= parentDomainId;
		this.name=name;
		this.weight= weight;
	}
	public int getParentDomainId() {
		return parentDomainId;
	}
	public void setParentDomainId(int parentDomainId) {
		this.parentDomainId = parentDomainId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}

}
