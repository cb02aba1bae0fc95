/*
 * Package-private holder that pairs an InheritanceNode with a relationship string and an enabled
 * flag, all set by the one constructor and reachable only as package-private fields.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

class ClassNode {
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	String relationship;
	InheritanceNode node;
	boolean enabled;
	
	ClassNode(String relationship, InheritanceNode node, boolean enabled) {
		this.relationship = relationship;
		this.node = node;
		this.enabled = enabled;
	}
	
}
