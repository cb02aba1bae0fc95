/*
 * An immutable holder for a member id, a name and a weight, all set once in the constructor; with
 * no setters, an instance never changes after it is built.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

public class ClusterMemberParameter {
	/**
	 * Field IBM_COPYRIGHT.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private int memberId;
	
	private String name;
	
	private int weight;
	
	/**
	 * Nothing is validated here, so a null name or any int weight is stored unchanged.
	 */
	public ClusterMemberParameter(int memberId, String name, int weight){
		this.memberId= memberId;
		this.name= name;
		this.weight=weight;
	}

	public int getMemberId() {
		return memberId;
	}

	public String getName() {
		return name;
	}

	public int getWeight() {
		return weight;
	}
	

}
