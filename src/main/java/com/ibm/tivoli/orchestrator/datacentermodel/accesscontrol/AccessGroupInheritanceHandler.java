/*
 * Contract for the handlers returned by the factory. Given an object's id, an implementation
 * returns that object's immediate children or its immediate parents. From an object's old and new
 * states it also computes parent ids before an update.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.quasavio.kanaha.datacentermodel.DcmObject;

import java.sql.Connection;

public interface AccessGroupInheritanceHandler {
    String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" + 
        "5724-F75" + "\n" + 
        "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n" + 
        "All Rights Reserved" + "\n" + 
        "US Government Users Restricted Rights -Use, duplication or " + "\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
	public DcmObject[] getImmediatedChildren(Connection conn, int id);
	public DcmObject[] getImmediateParents(Connection conn, int id);
	public Integer[] getParentIdForPreUpdate(Connection conn, DcmObject oldObject, DcmObject newObject);
}
