/*
 * Shared base class that gives its subclasses a way to turn a DCM object type name into that
 * type's numeric id.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.quasavio.kanaha.datacentermodel.DcmObjectType;

public class AccessGroupInheritanceBase {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" + 
        "5724-F75" + "\n" + 
        "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n" + 
        "All Rights Reserved" + "\n" + 
        "US Government Users Restricted Rights -Use, duplication or " + "\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor";

	/**
	 * Looks up the DcmObjectType by name and returns its id boxed as an Integer. If no type
	 * matches, it returns null, so callers must check for null before unboxing.
	 */
	protected static Integer getDcmTypeId(String name) {
		DcmObjectType dot = DcmObjectType.getDcmObjectType(name);
		if (dot != null) return new Integer(dot.getId());
		return null;
	}

};
