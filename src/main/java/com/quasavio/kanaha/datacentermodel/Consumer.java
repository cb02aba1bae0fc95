package com.quasavio.kanaha.datacentermodel;

import java.sql.Connection;

/**
 * Implemented by model objects that own Requirements. Most getters read the database directly, so
 * unsaved in-memory changes are not seen.
 */
public interface Consumer {
	
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n" + 
		"5724-F75\n" + 
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
		"All Rights Reserved\n" + 
		"US Government Users Restricted Rights -Use, duplication or \n" + 
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Answer an array of all the Requirements for the receiver.
	 * This only interrogates the DBMS, so local changes are not reflected.
	 */
	Requirement[] getRequirements(Connection connContext);
	/**
	 * Answer a filtered array of Requirements for the receiver.
	 */
	Requirement[] getFilteredRequirements(boolean forUpdate, Connection connContext);
	/**
	 * Add the given requirement.
	 */
	void addRequirement(Connection connContext, Requirement requirement);
	/**
	 * Answer an array of the Requirements which the receiver
	 * owns, and which have at least one child Requirement.
	 * This only interrogates the DBMS, so local changes are not reflected.
	 */
	Requirement[] getHostingRequirements(Connection connContext);
	/**
	 * Answer an array of all the Requirements for the receiver, which have no
	 * children Requirements which are deployable.  ie all of the Requirements which
	 * are not represented with a Tier in the Hosting table used by the boot sequencer.
	 * This only interrogates the DBMS, so local changes are not reflected.
	 */
	Requirement[] getNonCachedRequirements(Connection connContext);
}
